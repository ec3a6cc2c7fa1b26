/*
 * Runs the settings screen. Each onStart rebuilds the layout from the "sns" preferences, and
 * onClick routes each tap to another screen, a preference write or an upload toggle. A friend
 * search for a linked account shows a blocking spinner and runs run() on a new thread, which
 * fetches the list into the static pic_sns and then posts message 0 to handler. On the main
 * thread, handler closes the spinner and then either shows the prepared "no new friends" dialog or
 * opens SNSFriends. SNSSelect, sns, pv_sns and builder must all be set before the thread starts,
 * because run() and handleMessage read them.
 */
package net.privolix.sample1_3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import net.privolix.api.ParameterData;
import net.privolix.api.PicturePost;
import net.privolix.api.PictureView;

public class Setting extends Activity implements View.OnClickListener, Runnable
{

    public ImageButton search_fb,search_tw,black,setting_tw,setting_profile,push,tutorial;
    public ImageButton upload_tp,upload_yf,setting_fb,news,logout,code;

    /**
     * The upload toggles live only in these fields. A new instance starts with tp on and yf off,
     * and onStart paints the buttons from these fields rather than from stored data.
     */
    public boolean tp = true;
    public boolean yf = false;

    private SharedPreferences authsp;
    private SharedPreferences sp;
    public SharedPreferences.Editor editor;

    String SNSSelect;
    Context context;
    /**
     * Static, so the last fetched result is shared across instances. The worker thread writes it
     * just before sending the message that makes handleMessage read it.
     */
    static ParameterData pic_sns;
    PictureView pv_sns;
    PicturePost pp;
    /**
     * The service code passed to FriendListFromSNS: 1 for the Tw search and 2 for the Fb search.
     */
    int sns;
    private boolean tw, fb;

    private ProgressDialog dialog;
    AlertDialog.Builder builder;

    /**
     * Created with the no-argument constructor while the activity is built on the main thread.
     * That ties it to the main looper, so handleMessage may touch views and start activities.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A worker that finishes after the screen is destroyed has nothing left to show.
            if (isDestroyed()) {
                return;
            }
            // The spinner cannot be cancelled by the user, so this dismiss and the one in
            // onDestroy are the only ways it closes.
            dialog.dismiss();
            if (Setting.pic_sns == null) {
                builder.show();
            } else {
                Intent intent = new Intent(
                        getApplication(),
                        SNSFriends.class);
                intent.putExtra("SNS", SNSSelect);
                startActivity(intent);
            }
        };
    };

    /**
     * Calls super first, then closes the spinner if a search ever created one, since dialog stays
     * null until the first search. Finally it drops the view and PicturePost references.
     */
    public void onDestroy() {

        super.onDestroy();
        if(dialog != null)
        {
            dialog.dismiss();
        }

        search_fb = null;
        search_tw = null;
        black =null;
        setting_tw = null;
        setting_fb = null;
        upload_tp = null;
        upload_yf = null;
        tutorial = null;
        news = null;
        setting_profile = null;
        push = null;
        logout = null;
        code = null;
        pp = null;
    }

    /**
     * Runs every time the screen comes back to the front, not only at creation. setContentView
     * therefore re-inflates the layout, and every lookup and listener is redone. This lets changes
     * to the "sns" preferences made on another screen show up here.
     */
    public void onStart()
    {
        super.onStart();
        context = getBaseContext();


        // Requests a collection, runs pending finalizers, then requests a collection again; the
        // runtime is free to treat these as hints.
        System.gc();
        System.runFinalization();
        System.gc();

        setContentView(R.layout.setting);


        search_fb = (ImageButton)findViewById(R.id.search_facebook);
        search_fb.setOnClickListener(this);


        search_tw = (ImageButton)findViewById(R.id.search_twitter);
        search_tw.setOnClickListener(this);

        black = (ImageButton)findViewById(R.id.blacklist);
        black.setOnClickListener(this);

        setting_tw = (ImageButton)findViewById(R.id.setting_twitter);


        setting_fb = (ImageButton)findViewById(R.id.setting_facebook);

        upload_tp = (ImageButton)findViewById(R.id.upload_twitpic);
        upload_tp.setOnClickListener(this);
        upload_yf = (ImageButton)findViewById(R.id.upload_yflog);
        upload_yf.setOnClickListener(this);

        setting_profile = (ImageButton)findViewById(R.id.setting_profile);
        setting_profile.setOnClickListener(this);

        logout = (ImageButton)findViewById(R.id.setting_logout);
        logout.setOnClickListener(this);


        tutorial = (ImageButton)findViewById(R.id.howtouse);
        tutorial.setOnClickListener(this);
        code = (ImageButton)findViewById(R.id.code);
        code.setOnClickListener(this);
        news = (ImageButton)findViewById(R.id.information);
        news.setOnClickListener(this);

        pp = new PicturePost();
        // Missing keys read as false, so an account counts as linked only after "tw" or "fb" has
        // been stored as true.
        sp=getSharedPreferences("sns",MODE_PRIVATE);
        tw = sp.getBoolean("tw", false);
        fb = sp.getBoolean("fb", false);

        if(yf == true)
        {
            upload_yf.setBackgroundResource(R.drawable.btn_yflog_check);
        }


        if(tp == true)
        {
            upload_tp.setBackgroundResource(R.drawable.btn_twitpic_check);
        }

        // An unlinked account's button gets the click listener that opens Cooperation. A linked
        // one only gets the "ok" background on the freshly inflated view, with no listener, so
        // tapping it does nothing.
        if(fb == false)
        {
            setting_fb.setOnClickListener(this);
        }
        else if(fb == true)
        {
            setting_fb.setBackgroundResource(R.drawable.btn_setting_facebook_ok_);
        }

        if(tw == false)
        {
            setting_tw.setOnClickListener(this);
        }
        else if(tw == true)
        {
            setting_tw.setBackgroundResource(R.drawable.btn_setting_twitter_ok_);
        }


    }

    @Override
    public void onClick(View v)
    {

        if(v==search_fb)
        {
            if(fb == true)
            {
                SNSSelect="Fb";
                // The "nothing found" dialog is only built here; handleMessage shows it later, and
                // only when pic_sns comes back null.
                builder = new AlertDialog.Builder(Setting.this)
                .setIcon(R.drawable.icon)
                .setMessage("No new Facebook friends are on Kawaii pic.")
                .setNegativeButton("OK",new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog,int which){
                        dialog.cancel();
                    }
                });

                pv_sns = new PictureView();
                sns = 2;

                dialog = new ProgressDialog(this);
                // Returning true for the Search and Back keys consumes them; every other key gets
                // default handling.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){ public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {if ((KeyEvent.KEYCODE_SEARCH == keyCode) || (KeyEvent.KEYCODE_BACK == keyCode))
                {return true;}else{return false;}}});
                dialog.setIndeterminate(false);
                dialog.setCancelable(false);
                dialog.setMessage("NowLoading...");
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.show();
                // The new thread executes run(). Each tap that reaches this point starts another
                // thread, using the sns and pv_sns values set just above.
                Thread thread = new Thread(this);
                thread.start();
            }
            else if(fb == false)
            {
                // With no linked Fb account, only this notice appears and no fetch starts.
                new AlertDialog.Builder(this)
                .setIcon(R.drawable.icon)
                .setMessage("Please setting Facebook account.")
                .setNegativeButton("OK",new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog,int which){
                dialog.cancel();
                }
                })
                .show();

            }
        }

        else if(v==search_tw)
        {
            if(tw==true)
            {
                SNSSelect="Tw";
                builder = new AlertDialog.Builder(Setting.this)
                .setIcon(R.drawable.icon)
                .setMessage("No new Twitter friends are on Kawaii pic.")
                .setNegativeButton("OK",new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog,int which){
                dialog.cancel();
                }
                });

                pv_sns = new PictureView();
                sns = 1;

                dialog = new ProgressDialog(this);
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){ public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {if ((KeyEvent.KEYCODE_SEARCH == keyCode) || (KeyEvent.KEYCODE_BACK == keyCode))
                {return true;}else{return false;}}});
                dialog.setIndeterminate(false);
                dialog.setCancelable(false);
                dialog.setMessage("NowLoading...");
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.show();
                Thread thread = new Thread(this);
                thread.start();
            }
            else if(tw==false)
            {
                new AlertDialog.Builder(this)
                .setIcon(R.drawable.icon)
                .setMessage("Please setting Twitter account")
                .setNegativeButton("OK",new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog,int which){
                dialog.cancel();
                }
                })
                .show();
            }
        }

        else if(v==setting_profile)
        {
            startActivity(new Intent(getApplication(), SettingProfileEdit.class));
        }


        else if(v==news)
        {
            startActivity(new Intent(getApplication(), News.class));
        }

        else if(v==code)
        {
        startActivity(new Intent(getApplication(), SettingAgreement.class));
        }


        else if(v==setting_tw)
        {
            if(tw==false)
            {
                Intent intent = new Intent(getApplication(),Cooperation.class);
                intent.putExtra("SNS","Tw");
                startActivity(intent);
            }
        }
        else if(v==setting_fb)
        {
            // Opens Cooperation with "Fb" without checking fb again; onStart attaches this
            // listener only when fb was false.
            Intent intent = new Intent(getApplication(),Cooperation.class);
            intent.putExtra("SNS","Fb");
            startActivity(intent);
        }

        else if(v==upload_tp)
        {
            // Flips tp and passes the change to PicturePost.photoservice(0, state), where state is
            // 1 for on and 0 for off. Example: tp is true, the user taps, tp becomes false and
            // photoservice(0,0) is called.
            if(tp==true)
            {
                tp = false;
                pp.photoservice(0,0);
                upload_tp.setBackgroundResource(R.drawable.btn_twitpic);
            }
            else if(tp==false)
            {
                tp = true;
                pp.photoservice(0,1);
                upload_tp.setBackgroundResource(R.drawable.btn_twitpic_check);
            }
        }
        else if(v==upload_yf)
        {
            // The same toggle for service index 1. Example: yf is false, the user taps, yf becomes
            // true, photoservice(1,1) is called and the checked background is set.
            if(yf==true)
            {
                yf =false;
                pp.photoservice(1,0);
                upload_yf.setBackgroundResource(R.drawable.btn_yflog);
            }
            else if(yf==false)
            {
                yf = true;
                pp.photoservice(1,1);
                upload_yf.setBackgroundResource(R.drawable.btn_yflog_check);
            }
        }

        else if(v == logout)
        {
            // Overwrites the stored uid and apikey in the "auth" preferences. commit() writes
            // synchronously, so the values are saved before AuthSelect starts and this screen
            // finishes.
            authsp=getSharedPreferences("auth",MODE_PRIVATE);
            this.editor=authsp.edit();
            editor.putInt("uid", 0);
            editor.putString("apikey","");
            editor.commit();
            startActivity(new Intent(getApplication(), AuthSelect.class));

            finish();
        }

        else if(v==black)
        {
            Intent intent;

            intent =new Intent(getApplication(),BlackList.class);
            // With FLAG_ACTIVITY_CLEAR_TOP, if BlackList is already in the task, the activities
            // above it, including this one, are closed. It then comes to the front instead of a
            // second copy being stacked on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        else if(v==tutorial)
        {

            // The same collect, finalize, collect request as in onStart, made just before the
            // tutorial opens.
            System.gc();
            System.runFinalization();
            System.gc();

            startActivity(new Intent(getApplication(), SettingTutorial.class));

        }

    }

    @Override
    public void run() {
        pic_sns = pv_sns.FriendListFromSNS(sns, 0, 0);
        handler.sendEmptyMessage(0);

    }


}
