/*
 * Uploads a picture with a comment and optional sharing flags. onCreate reads the upload file
 * path, a second file path to delete afterwards, the auth values and the sharing flags from shared
 * preferences. The send button shows a spinner the user can't dismiss and runs runnable on a new
 * thread. runnable posts a multipart request and reports back through handler, which dismisses the
 * spinner on the UI thread and shows either the completion dialog held in builder or a failure
 * message. The Facebook and Twitter buttons flip the flags that decide which "off" parts the
 * request carries.
 */
package net.privolix.sample1_3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import net.privolix.api.ApiCalling;
import net.privolix.api.PicturePost;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 写真に対するアクティビティクラスです
 * PictureCommentは写真に対するアクティビティクラスです。
 *       transmits.xmlをロードします。
 */
public class PictureComment extends Activity {

	/**
	 * Completion dialog, built by the send button's listener and shown by handler only after a
	 * successful post.
	 */
	public AlertDialog.Builder builder;

	//FIXME imgViewを利用していない
	public ImageView imgView;
	public EditText comment;
	public File file;
	public Bitmap bitmap;
	public Button fb;
	/**
	 * When false, the request includes isFacebook=off; when true, no such part is sent. tw_bool
	 * works the same way for isTwitter.
	 */
	public boolean fb_bool;
	public Button tw;
	public boolean tw_bool;
	public Button back;

	public FileInputStream fis;


	PicturePost pp;

	private SharedPreferences Pref,sp,fn;
    private SharedPreferences auth;
	/**
	 * File deleted after a successful post; it is named by the "picturename" key and is not the
	 * file that gets uploaded.
	 */
	public File TriFile;

	/*
	 * Thread作成 runnableでHttpPostをパス、画像ファイルの削除を行う
	 */
	private Runnable runnable = new Runnable() {

		// Runs off the UI thread; it must end with handler.sendEmptyMessage so the spinner is
		// dismissed and the result dialog shown: 0 when the upload went through, 1 when it failed.
		public void run() {


			HttpClient httpClient = new DefaultHttpClient();
			HttpPost post = new HttpPost(ApiCalling.getDomain() + "newpost.php");

			MultipartEntity entity=new MultipartEntity();
			try {

				entity.addPart("name", new FileBody(file));		
				// Only the comment is given an explicit UTF-8 charset; the other text parts use
				// StringBody's default.
				entity.addPart("comment", new StringBody(comment.getText().toString(), Charset.forName("UTF-8")));
				if (!tw_bool) {

					entity.addPart("isTwitter", new StringBody("off"));
				}
				if (!fb_bool) {

					entity.addPart("isFacebook", new StringBody("off"));
				}

                entity.addPart("uid",new StringBody(Integer.toString(auth.getInt("uid",0))));
				entity.addPart("apikey",new StringBody(auth.getString("apikey","")));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			post.setEntity(entity);	


			boolean sent = false;
			// sent becomes true whenever execute returns, whatever the HTTP status, since the
			// response is not inspected.
			try {
				httpClient.execute(post);
				sent = true;

			} catch (ClientProtocolException e) {
				mProgress.dismiss();
				e.printStackTrace();

			} catch (IOException e) {
				e.printStackTrace();
			} 
			httpClient.getConnectionManager().shutdown();
			if (sent) {
				//テンプンファイルの削除
				TriFile.delete();

				// Has the media scanner drop the deleted file from media listings.
				MediaScannerConnection.scanFile(PictureComment.this, new String[] {TriFile.getPath()}, null, null);
			}

			handler.sendEmptyMessage(sent ? 0 : 1);
		}
	};

	/*
	 * ProgressDialogを利用して実装してみた
	 * message:Please wait
	 */
	private ProgressDialog mProgress;
	/**
	 * Created while the activity is constructed on the UI thread, so handleMessage runs there and
	 * can touch views on behalf of the upload thread.
	 */
	public Handler handler =new Handler(){

		@Override
				public void handleMessage(Message message) {
	    	mProgress.dismiss();
	    	mProgress=null;
	    	if (message.what == 0) {
	          builder.show();
	    	} else {
	    		new AlertDialog.Builder(PictureComment.this).setMessage("transmit failed")
	    				.setPositiveButton("OK", null).show();
	    	}
				}
	};

    public void onDestroy(){
    	super.onDestroy();
    	imgView=null;
    	comment=null;
    	file=null;
    }

	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		System.gc();
		System.gc();
		Pref=getSharedPreferences("bitmap", MODE_PRIVATE);
		sp=getSharedPreferences("sns", MODE_PRIVATE);
		file = new File(Pref.getString("filename",""));
		fn=getSharedPreferences("filename", MODE_PRIVATE);
        auth = getSharedPreferences("auth", MODE_PRIVATE);
		TriFile=new File(fn.getString("picturename", ""));
		pp=new PicturePost();
		// Flags come from the "sns" preferences, default false, and decide both the initial button
		// images and which listeners are set below.
		fb_bool=sp.getBoolean("fb", false);
		tw_bool=sp.getBoolean("tw", false);

		setContentView(R.layout.transmits);
		//transmit button
		Button transmit = (Button)this.findViewById(R.id.sousinbutton);
		comment=(EditText) this.findViewById(R.id.coment);

		transmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				mProgress = new ProgressDialog(PictureComment.this);
				mProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Swallowing back and search, together with setCancelable(false), keeps
						// the spinner up until handler dismisses it.
						if(KeyEvent.KEYCODE_SEARCH == keyCode || KeyEvent.KEYCODE_BACK == keyCode) {
							return true;
						} else {
							return false;
						}
					}
				});
				mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgress.setMessage("Please wait...");
				mProgress.setCancelable(false);
				mProgress.setCanceledOnTouchOutside(false);
				mProgress.show();
				Thread th=new Thread(runnable);
				th.start();


				builder=new AlertDialog.Builder(PictureComment.this)
				.setMessage("transmit complete")
				.setPositiveButton("OK" ,new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						//インテントの設定

						System.gc();
						System.runFinalization();
						System.gc();
						Intent intent =
							new Intent(getApplicationContext(), Tabactivity.class);
						// FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing
						// Tabactivity in the task; finish() then ends this one.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);

						finish();
					}
				});

			}
		});
		back=(Button)this.findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		
		
		
		back.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				finish();
				
			}
			
		});
		
		
		
		//共有ボタンにはフェイスブックとツイッターが用意されている
		tw=(Button)findViewById(R.id.transmits_twitter);
		// With the flag off at start, the Twitter button shows its off image and ignores taps, so
		// sharing to Twitter can't be turned on from here.
		if(tw_bool==false){
			tw.setBackgroundResource(R.drawable.tw_off);
			tw.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){}
			});

		}else{
			tw.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					tw();
				}
			});
		}

		fb = (Button)findViewById(R.id.transmits_fb);
		// With the flag off at start, a tap opens Cooperation with SNS set to "Fb" instead of
		// toggling; the v==fb check always holds because this listener is set only on fb.
		if(fb_bool==false){
			fb.setBackgroundResource(R.drawable.fb_off);
			fb.setOnClickListener(new View.OnClickListener(){

				public void onClick(View v){
					if(v==fb){
						Intent intent = new Intent(getApplicationContext(),Cooperation.class);
						intent.putExtra("SNS", "Fb");
						startActivity(intent);}
				}
			});


		}else{
			fb.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					fb();

				}
			});

		}

	}

	/**
	 * Flips only the in-memory flag and the image; nothing is written back to the "sns"
	 * preferences, so the next onCreate reads the stored value again.
	 */
	public void fb(){

		if(fb_bool){ 		
			fb_bool = false;
			fb.setBackgroundResource(R.drawable.fb_off);
		}else if(!(fb_bool)){				
			fb_bool = true;
			fb.setBackgroundResource(R.drawable.fb);
		}
	}


	public void tw(){
		if(tw_bool){ 		
			tw_bool = false;
			tw.setBackgroundResource(R.drawable.tw_off);
		}else if(!(tw_bool)){				
			tw_bool = true;
			tw.setBackgroundResource(R.drawable.tw);
		}
	}
	//端末のキー押下時のイベント
		public boolean onKeyDown(int keyCode, KeyEvent msg) {
			// Returns false for the back key without calling super, so Activity's own back
			// handling in onKeyDown is skipped; the on-screen back button calls finish() instead.
			return (keyCode==KeyEvent.KEYCODE_BACK)?false:super.onKeyDown(keyCode, msg);
		}
}
