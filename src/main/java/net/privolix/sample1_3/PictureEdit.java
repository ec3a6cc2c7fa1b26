/*
 * Shows a photo whose file path arrives in the "Uri" intent extra, applies one effect per button
 * tap, then saves or discards the result. Each effect starts by reading that file again through
 * getBitmap, so effects never stack. A color effect hands the fresh bitmap and the image view to a
 * FilterTask or BihakuTask, while an overlay effect is drawn right here on a canvas. The static
 * bitmap field holds the current image, and the confirm button writes it out as a JPEG, records
 * the saved path in shared preferences and opens the comment screen. An out-of-memory error during
 * any tap is caught, and the image cache is cleared.
 */
package net.privolix.sample1_3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.privolix.adapter.BihakuTask;
import net.privolix.adapter.FilterTask;
import net.privolix.adapter.ImageCache;

public class PictureEdit extends Activity implements View.OnClickListener{
	
	/**
	 * Static, so every instance shares it and setBitmap can replace it from outside. It holds the
	 * image that is shown and later saved, and getBitmap leaves it as it was when a read fails.
	 */
	public static Bitmap bitmap;
	public boolean tw_bool;

	public Bitmap bitmap2;
	public Bitmap newBitmap;
	public File file;
	public FileInputStream fis;
	public ImageView imgView;

	/**
	 * Pixel size of the photo as decoded in onCreate. Every effect and overlay sizes its output
	 * with these two values.
	 */
	int height;
	int width;

	double P = 3.0;
	
	public Button RGB;
	public Button RGB2;
	
	public ImageButton back;
	public Button soft;
	public Button vintage;
	public Button most_bihaku;
	
	public Button bihaku_normal;
	public Button bihaku_more;
	public Button cancel;
	public Button agree;
	
	public Button sepia;
	public Button letro;
	public Button brightness;
	public Button sunset;
	public Button film;
	public Button filter;
	public Button filter1;
	public Button filter2;
	public Button filter3;
	public Button filter4;
	public Button reset;
	private BihakuTask task;
	int i = 1;
	public boolean fb_bool;

	public File TriFile;
	public File dstfile;

	private SharedPreferences sp;
	private SharedPreferences fn;
	private SharedPreferences.Editor editor;

	public ProgressDialog progressDialog = null;
	public Handler mHandler = new Handler();


	// 画像のBitmapを取得
	public Bitmap getBitmap(){
		// Reads the file named by the "Uri" extra on every call, so each effect starts from the
		// unedited photo. On an I/O error or out-of-memory the static field is not reassigned, and
		// that older value is returned.
		Intent intent = getIntent();
		file = new File(intent.getStringExtra("Uri"));
		try {
			fis = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
		}catch (IOException e) {
			e.printStackTrace();
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main); // 画像加工用画面の呼び出し

		// Runs the collector around finalization before the photo is decoded, so memory held by
		// earlier screens can be reclaimed first.
		System.gc();
		System.runFinalization();	
		System.gc();

		// //ボタンの設定
		soft = (Button) findViewById(R.id.soft); // やわらかめ
		soft.setOnClickListener(this);
		vintage = (Button) findViewById(R.id.vintage); // ビンテージ
		vintage.setOnClickListener(this);
		imgView = (ImageView) findViewById(R.id.imageview_id);
		cancel = (Button)findViewById(R.id.gazou_cancel); //キャンセル
		cancel.setOnClickListener(this);
		agree = (Button)findViewById(R.id.gazou_kettei);
		agree.setOnClickListener(this);//決定
		
		sepia = (Button) findViewById(R.id.sepia);
		sepia.setOnClickListener(this);
		letro = (Button) findViewById(R.id.letro);
		letro.setOnClickListener(this);
		brightness = (Button) findViewById(R.id.brightness);
		brightness.setOnClickListener(this);
		film = (Button) findViewById(R.id.film); // フィルム風
		film.setOnClickListener(this);
		sunset = (Button) findViewById(R.id.sunset); // サンセット風
		sunset.setOnClickListener(this);
		filter1 = (Button) findViewById(R.id.girly);
		filter1.setOnClickListener(this);
		filter2 = (Button) findViewById(R.id.fancy);
		filter2.setOnClickListener(this);
		filter3 = (Button) findViewById(R.id.hearts);
		filter3.setOnClickListener(this);
		reset = (Button)findViewById(R.id.gazou_reset);
		reset.setOnClickListener(this);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		bihaku_normal = (Button)findViewById(R.id.bihaku_normal);
		bihaku_normal.setOnClickListener(this);
		bihaku_more = (Button)findViewById(R.id.bihaku_more);
		bihaku_more.setOnClickListener(this);
		most_bihaku = (Button)findViewById(R.id.bihaku_most);
		most_bihaku.setOnClickListener(this);
		// This first decode also fixes width and height below, and those values stay for the life
		// of this screen.
		bitmap = getBitmap();
		imgView.setImageBitmap(bitmap); //表示

		// 画像表示サイズ用の高さと幅
		height = bitmap.getHeight();
		width = bitmap.getWidth();

	}

	//ボタンクリック時の処理
	public void onClick(View view) {
		
	// Each branch compares the tapped view by identity, and the branches are independent ifs, so
	// at most one matches per tap. The whole chain sits in one try, so an out-of-memory from any
	// effect drops that tap instead of ending the activity.
	try {
			// SEPIA効果
			if (view == sepia) {
				bitmap = getBitmap();		
				// The effect name string selects the filter inside FilterTask. The freshly read
				// bitmap goes both to the constructor and to execute.
				FilterTask Filter = new FilterTask(this, imgView, width, height, bitmap, "sepia");
				Filter.execute(new Bitmap[] {
						bitmap			});	
			}


			// SOFT効果
			if (view == soft) {
				bitmap = getBitmap();
				FilterTask Filter = new FilterTask(this, imgView, width, height, bitmap, "soft");
				Filter.execute(new Bitmap[] {
						bitmap			});
			}
		
			// LETRO効果
			if (view == letro) {
				bitmap = getBitmap();
				FilterTask Filter = new FilterTask(this, imgView, width, height, bitmap, "letro");
				Filter.execute(new Bitmap[] {
						bitmap			});		
			}
	
			// 明るくする
			if (view == brightness) {
				bitmap = getBitmap();
				FilterTask Filter = new FilterTask(this, imgView, width, height, bitmap, "brightness");
				Filter.execute(new Bitmap[] {
						bitmap			});
			}

			// FILM効果
			if (view == film) {
				bitmap = getBitmap();
				FilterTask Filter = new FilterTask(this, imgView, width, height, bitmap, "film");
				Filter.execute(new Bitmap[] {
						bitmap			});
			}

			// SUNSET効果
			if (view == sunset) {
				bitmap = getBitmap();
				FilterTask Filter = new FilterTask(this, imgView, width, height, bitmap, "sunset");
				Filter.execute(new Bitmap[] {
						bitmap			});
			}

			// VINTAGE効果
			if (view == vintage) {
				bitmap = getBitmap();
				FilterTask Filter = new FilterTask(this, imgView, width, height, bitmap, "vintage");
				Filter.execute(new Bitmap[] {
						bitmap			});
			}
			
			
			// Overlays are composed on the UI thread. The drawable is scaled to the photo's size
			// (a 420×420 photo gets a 420×420 overlay). The photo is drawn first and the overlay
			// second onto a new ARGB_8888 bitmap, so the overlay sits on top and its transparent
			// parts show the photo.
			if (view == filter1) {
				bitmap = getBitmap();
				// Bitmapの読み込み
				Bitmap filter = BitmapFactory.decodeResource(getResources(), R.drawable.filter1);
				// Bitmapリサイズ
				filter = Bitmap.createScaledBitmap(filter, width, height, true);
				// メモリ確保
				Bitmap newbitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				// 描画元となるキャンバスを用意
				Canvas canvas = new Canvas(newbitmap);
				// 画像の描画
				canvas.drawBitmap(bitmap, 0, 0, null);
				canvas.drawBitmap(filter, 0, 0, null);
				// The composite replaces the static bitmap, so confirming now saves the overlaid
				// image.
				bitmap = newbitmap;
				imgView.setImageBitmap(bitmap);// 表示
			}
			
			
			// Same composition as the first overlay, with another drawable.
			if (view == filter2) {
				bitmap = getBitmap();
				// Bitmapの読み込み
				Bitmap filter = BitmapFactory.decodeResource(getResources(),R.drawable.filter02);
				// Bitmapリサイズ
				filter = Bitmap.createScaledBitmap(filter, width, height, true);
				// メモリ確保
				Bitmap newbitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				// 描画元となるキャンバスを用意
				Canvas canvas = new Canvas(newbitmap);
				// 画像の描画
				canvas.drawBitmap(bitmap, 0, 0, null);
				canvas.drawBitmap(filter, 0, 0, null);
				bitmap = newbitmap;
				imgView.setImageBitmap(bitmap);// 表示
			}

		
			
			if (view == filter3) {
				bitmap = getBitmap();
				// Bitmapの読み込み
				Bitmap filter = BitmapFactory.decodeResource(getResources(),R.drawable.filter03);
				// Bitmapリサイズ
				filter = Bitmap.createScaledBitmap(filter, width, height, true);
				// メモリ確保
				Bitmap newbitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				// 描画元となるキャンバスを用意
				Canvas canvas = new Canvas(newbitmap);
				// 画像の描画
				canvas.drawBitmap(bitmap, 0, 0, null);
				canvas.drawBitmap(filter, 0, 0, null);
				bitmap = newbitmap;
				imgView.setImageBitmap(bitmap);// 表示
			}

		
			if (view == filter4) {
				bitmap = getBitmap();
				// Bitmapの読み込み
				Bitmap filter = BitmapFactory.decodeResource(getResources(),R.drawable.filter04);
				// Bitmapリサイズ
				filter = Bitmap.createScaledBitmap(filter, width, height, true);
				// メモリ確保
				Bitmap newbitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				// 描画元となるキャンバスを用意
				Canvas canvas = new Canvas(newbitmap);
				// 画像の描画
				canvas.drawBitmap(bitmap, 0, 0, null);
				canvas.drawBitmap(filter, 0, 0, null);
				bitmap = newbitmap;
				imgView.setImageBitmap(bitmap);// 表示
			}


			// Reset only reads the file again. Every effect also rereads the file, so this just
			// restores the screen and the static bitmap to the original.
			if (view == reset) {
				bitmap = getBitmap();
				imgView.setImageBitmap(bitmap);
			}

			if (view == cancel) {
				// CLEAR_TOP removes any activities stacked above an existing tab screen in the
				// task, and then this screen finishes.
				startActivity(new Intent(this,Tabactivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
			}

			if (view == agree) {
			
			//SDカードに加工画像を保存
				String dirname = Environment.getExternalStorageDirectory().getPath()+ "/"+"KawaiiPic";
				File baseDir = new File(dirname);
				if (!baseDir.exists()) {
					baseDir.mkdir();
				}
				Date mDate = new Date();
				SimpleDateFormat dateFormat=new SimpleDateFormat("yyyyMMdd_HHmmss");
				try {
					dstfile = new File(baseDir, "Kawaii" + dateFormat.format(mDate) + ".jpg");
					FileOutputStream fos = new FileOutputStream(dstfile);
					Log.d("fileoutputStream", fos.toString());
					// The JPEG, at quality 100, holds whatever the static bitmap is at this
					// moment. That is the last result of an overlay, a reset or setBitmap.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				// Asks the media scanner to pick up the new file.
				MediaScannerConnection.scanFile(this, new String[] {dstfile.getPath()}, null, null);

				// A file that could not be written stays on this screen; only a saved one is
				// handed to PictureComment.
				SharedPreferences pref = getSharedPreferences("bitmap", MODE_PRIVATE);
				// The saved path is stored under "filename" in the "bitmap" preferences, and
				// commit writes it before the next screen is started.
				SharedPreferences.Editor e = pref.edit();
				e.putString("filename", dstfile.toString());
				e.commit();
				
				Intent intent = new Intent(getApplication(),PictureComment.class);
				startActivity(intent);				
			}
			// 戻る
			if (view == back) {
				// Deletes the working file before leaving, then has the media scanner drop it from
				// the media index.
				file.delete();
				MediaScannerConnection.scanFile(this, new String[] {file.getPath()}, null, null);
				finish();
			}
			
			// 美白ボタン
			if (view == bihaku_more) {
				bitmap = getBitmap();
			    
				// The integer picks the variant inside BihakuTask: 1 for the normal button, 2
				// here, 3 for the strongest.
				task = new BihakuTask(this,imgView,2,bitmap);
			task.execute(new Bitmap[] {
					bitmap			});	
			}

			// MOST美白ボタン
			if (view == most_bihaku) {
				bitmap = getBitmap();

				task = new BihakuTask(this, imgView, 3, bitmap);
				task.execute(new Bitmap[] {
						bitmap			});	
			}
	
			// 美白ボタン
			if (view == bihaku_normal) {
				bitmap = getBitmap();
				task = new BihakuTask(this, imgView, 1, bitmap);
				task.execute(new Bitmap[] {
						bitmap			});		
			}
			}catch (OutOfMemoryError e) {
				// Clearing the shared image cache and collecting frees memory. The tapped effect
				// is not retried, and the screen keeps its last image.
				ImageCache.clearCache();
				System.gc();
				System.runFinalization();
				System.gc();
				System.runFinalization();
				System.gc();
				
				

			}

	}

	

	
	@Override
	public void onDestroy(){

		// Only button references are dropped. The static bitmap is not cleared here and outlives
		// this activity.
		super.onDestroy();	
		RGB = null;
		RGB2 = null;
		sepia = null;
		bihaku_more=null;
		soft = null;
		vintage = null;
		cancel = null;
		agree = null;
		reset = null;
		letro = null;
		brightness = null;
		film = null;
		sunset = null;
		filter = null;
		filter1 = null;
		filter2 = null;
		filter3 = null;
		filter4 = null;
		bihaku_normal= null;
		most_bihaku = null;	
		
	}
	
	
	/**
	 * Replaces the shared image from code outside this activity. The image view is not updated by
	 * this call.
	 */
	public static void setBitmap(Bitmap edited) {
		bitmap = edited;

	}


}
