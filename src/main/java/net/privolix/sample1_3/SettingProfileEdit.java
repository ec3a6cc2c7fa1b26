/*
 * Lets the user edit their profile text. onCreate fetches the account with PictureView.MyAccount()
 * and fills the EditText from its "profile" parameter. The decision button asks for confirmation
 * first: on Yes, PicturePost.EditProfile receives the edited text and the screen finishes. No only
 * closes the dialog, and back leaves without sending anything.
 */
package net.privolix.sample1_3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import net.privolix.api.ParameterData;
import net.privolix.api.PicturePost;
import net.privolix.api.PictureView;

public class SettingProfileEdit extends Activity implements View.OnClickListener
{

	public Button decision,back;
	EditText profile,name;
	String send;

	PicturePost pp;

	PictureView pv;
	ParameterData user;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_setting);

		pp = new PicturePost();
		pv = new PictureView();
		// The fetch runs inside onCreate on the main thread, so the views are filled only after
		// MyAccount returns.
		user = pv.MyAccount();

		decision = (Button)findViewById(R.id.sousinbutton);
		decision.setOnClickListener(this);

		back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);

		profile = (EditText)findViewById(R.id.profile_profile_setting);
		profile.setText(user.getParameter("profile"));

		// The confirmation message comes from the sendprofile string resource, so it can be
		// localized apart from the code.
		send = getString(R.string.sendprofile);

	}
	@Override
	public void onClick(View v)
	{
		if(v == decision)
		{
			new AlertDialog.Builder(SettingProfileEdit.this)
			   .setIcon(R.drawable.icon)
			   .setMessage(send)
			   .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog,int which){
					   // The first argument is a single space. The second is the text as it stands
					   // when Yes is pressed, not when the dialog opened.
					   pp.EditProfile(" ", profile.getText().toString());
					   finish();
				   }
			   })
			 .setNegativeButton("No",new DialogInterface.OnClickListener(){
			     public void onClick(DialogInterface dialog,int which){
			            //ボタンクリック時の処理<キャンセル>
			            dialog.cancel();
			        }
			    })
			   .show();
		}

		else if(v == back)
		{
			finish();
		}

	}

}
