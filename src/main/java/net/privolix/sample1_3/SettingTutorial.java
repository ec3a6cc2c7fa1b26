/*
 * Pages through tutorial images in a ViewFlipper by horizontal swipes, and a back button closes
 * the screen. One onTouch listener serves four page layouts. ACTION_DOWN stores the start X,
 * ACTION_MOVE measures the drag from it, and ACTION_UP clears isFlip so the next gesture can flip
 * again.
 */
package net.privolix.sample1_3;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

public class SettingTutorial extends Activity implements View.OnTouchListener,View.OnClickListener {
    /**
     * Shared by all four pages, and cleared only on ACTION_UP.
     */
    private boolean isFlip = false;

    private ImageView firstImageView;
    private ImageView secondImageView;
    private ImageView thirdImageView;
    private ImageView fourthImageView;
    private ImageView fifthImageView;

    private ViewFlipper viewFlipper;
    private float firstTouch;
    private float secondTouch;
    private float thirdTouch;
    private float fourthTouch;
    private float fifthTouch;

    private Button back;

	public void onDestroy() {
		super.onDestroy();

		viewFlipper = null;
		back.setOnClickListener(null);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_tutorial);

        viewFlipper = (ViewFlipper) findViewById(R.id.flipper);

        firstImageView = (ImageView) findViewById(R.id.imageview_first);
        secondImageView = (ImageView) findViewById(R.id.imageview_second);
        thirdImageView = (ImageView) findViewById(R.id.imageview_sard);
        fourthImageView = (ImageView) findViewById(R.id.imageview_force);

        back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);

        findViewById(R.id.layout_first).setOnTouchListener(this);
        findViewById(R.id.layout_second).setOnTouchListener(this);
        findViewById(R.id.layout_sard).setOnTouchListener(this);
        findViewById(R.id.layout_force).setOnTouchListener(this);
    }

    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();

        // Raw X is in screen coordinates, so the measured drag does not depend on where the page
        // itself sits.
        int x = (int) event.getRawX();

        switch(v.getId()) {
        case R.id.layout_first:
        case R.id.layout_second:
        case R.id.layout_sard:
        case R.id.layout_force:
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_MOVE measures the drag from firstTouch.
                firstTouch = event.getRawX();
                secondTouch = event.getRawX();
                thirdTouch = event.getRawX();
                fourthTouch = event.getRawX();
                fifthTouch = event.getRawX();
                // Returning true claims the gesture, which is what makes Android deliver the
                // following MOVE and UP events to this listener.
                return true;
            case MotionEvent.ACTION_UP:
                isFlip = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Flip at most once per gesture when the horizontal drag exceeds 50px
                if (isFlip == false) {
                    // Example: a touch down at 200 that moves to 260 gives 60 > 50, so the
                    // previous page shows. Down at 300 and moved to 240 gives 60 the other way, so
                    // the next page shows. A drag of exactly 50 px flips nothing.
                    if ((x - firstTouch) > 50) {
                        isFlip = true;
                        viewFlipper.showPrevious();
                    } else if ((firstTouch - x) > 50) {
                        isFlip = true;
                        viewFlipper.showNext();
                    }
                }
                return false;
            }
        }
        // Touches on other views, and other actions such as ACTION_CANCEL, fall through to here
        // unhandled.
        return false;

    }

	@Override
	public void onClick(View v)
	{
		if(v == back)
		{
			// Requests a collection, runs pending finalizers and requests another collection
			// before finishing, as Setting does.
			System.gc();
			System.runFinalization();
			System.gc();
			finish();
		}
	}
}
