/*
 * Shows a list of reactions for one item. The "id" integer from the starting intent is handed to
 * ReactionListAdapter, which feeds the ListView, and the back button closes the screen. The
 * activity registers itself as the list's scroll listener, but both scroll callbacks have empty
 * bodies.
 */
package net.privolix.sample1_3;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import net.privolix.adapter.ReactionListAdapter;
import net.privolix.api.ParameterData;
import net.privolix.api.PicturePost;
import net.privolix.api.PictureView;

public class ReactionList extends Activity implements View.OnClickListener , AbsListView.OnScrollListener{

    int id;
    public Context con;
    public ListView listView;
    public Button back;
    public ImageView public_list_image;
    ParameterData pic;
    ReactionListAdapter adapter ;


    View mFooter;

    PicturePost pp;
    PictureView pv;

    ConnectivityManager cm;
    /**
     * Static, so one value is shared by every instance and is visible to other classes in the
     * package.
     */
    static public boolean Scroll;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reactionlist_original);

        Bundle extras = getIntent().getExtras();
        // Reset to true each time this screen is created, whatever an earlier instance left in it.
        Scroll = true;
        // getInt returns 0 when the key is absent from the bundle, so the adapter would then
        // receive 0.
        id = extras.getInt("id");

        pv = new PictureView();
        listView = (ListView) findViewById(R.id.public_listview);
        adapter = new ReactionListAdapter(getApplicationContext(),id);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);

        back = (Button)findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }

    }

}
