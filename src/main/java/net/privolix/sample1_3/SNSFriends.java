/*
 * Lists friends from one linked account. The "SNS" string extra picks the adapter: "Tw" uses
 * SNSFriendAdapterTwitter and "Fb" uses SNSFriendAdapterFB. With any other value no adapter is
 * set, so the list stays empty. The back button finishes the activity.
 */
package net.privolix.sample1_3;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import net.privolix.adapter.SNSFriendAdapterFB;
import net.privolix.adapter.SNSFriendAdapterTwitter;

public class SNSFriends extends Activity implements AdapterView.OnItemClickListener , View.OnClickListener
{
   SNSFriendAdapterTwitter TwAdapter;
   SNSFriendAdapterFB FbAdapter;
   ImageButton back;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.followlist);

		String SNS = getIntent().getStringExtra("SNS");
		ListView listview = (ListView) findViewById(R.id.followlist);
		   listview.setOnItemClickListener(this);
		   // Turns off the ListView's scrolling drawing cache, so rows are drawn directly while
		   // the list scrolls.
		   listview.setScrollingCacheEnabled(false);
		   this.back = (ImageButton)findViewById(R.id.back);
		   this.back.setOnClickListener(this);

		   if(SNS.equals("Tw"))
		   {
			   this.TwAdapter = new SNSFriendAdapterTwitter(getApplication());
			   listview.setAdapter(TwAdapter);
		   }

		   else if(SNS.equals("Fb"))
		   {
		       this.FbAdapter = new SNSFriendAdapterFB(getApplication());
		       listview.setAdapter(FbAdapter);
		   }
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onClick(View v) {
		if(v == back)
		{
			finish();
		}

	}

}
