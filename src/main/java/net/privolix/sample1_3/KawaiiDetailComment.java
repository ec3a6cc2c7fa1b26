/*
 * Lets the user write a comment on a picture and post it. onCreate reads the picture "id" and
 * "kawaiilevel" extras, binds the comment field and buttons, and hides the two sharing buttons.
 * The send button calls transmit(), which shows a dialog for an empty comment or else posts the
 * text with both extras through PicturePost and closes the screen. onDestroy detaches the button
 * listeners.
 */
package net.privolix.sample1_3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import net.privolix.api.PicturePost;
import net.privolix.api.PictureView;

public class KawaiiDetailComment extends Activity {

	public ImageView imgView;
	public EditText comment;
	int id;
	int kawaiilevel;
	boolean iskawaii;
	Button transmit;
	Button back;
	Button fb;
	Button twitter;
	PicturePost pp;
	PictureView pv;
	
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		back.setOnClickListener(null);
		transmit.setOnClickListener(null);
		fb.setOnClickListener(null);
		twitter.setOnClickListener(null);
		back.setOnClickListener(null);
	}
	
	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		
		// Shows the soft keyboard as soon as the screen appears, so typing can start at once.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		setContentView(R.layout.transmits);

		Bundle extras = getIntent().getExtras();
		// The starting intent must carry extras, since getExtras() returns null otherwise; a
		// missing key reads as 0.
		id = extras.getInt("id");
		kawaiilevel=extras.getInt("kawaiilevel");

		comment=(EditText) this.findViewById(R.id.coment);
		back=(Button)this.findViewById(R.id.back);

		back.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				finish();

			}

		});

		pp= new PicturePost();

		//transmit button
		transmit = (Button) this.findViewById(R.id.sousinbutton);
		fb = (Button)this.findViewById(R.id.transmits_fb);
		twitter = (Button)this.findViewById(R.id.transmits_twitter);


		// INVISIBLE rather than GONE keeps the sharing buttons' space in the layout.
		fb.setVisibility(View.INVISIBLE);
		twitter.setVisibility(View.INVISIBLE);

		transmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				transmit();

			}
		});
		Bitmap b=(Bitmap) getIntent().getParcelableExtra("bitmap");
		
	}
	

	

	
	
	public void transmit(){

		// Only a completely empty field is refused; a comment of only spaces is posted.
		if(comment.getText().toString().equals("")){

			new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon)
			.setMessage("Please Comment!")

			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.cancel();
				}
			})
			.show();
		}else{

			pp.PostComment(comment.getText().toString(), kawaiilevel, id);
			finish();
		}	
	}
}
