/*
 * Runs a swipe-driven walkthrough over a ViewFlipper of four pages, with each page layout sending
 * its touches to the single onTouch handler. A horizontal drag of more than 50 pixels, in raw
 * screen coordinates, flips the page. Dragging left moves forward, and dragging right on the later
 * pages moves back. Dragging left on the last page opens AuthSelect and closes the tutorial.
 * isFlip limits each gesture to one flip until the finger lifts.
 */
package net.privolix.sample1_3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

public class StartupTutorial extends Activity implements View.OnTouchListener{

	private ViewFlipper viewFlipper;
	private ImageView firstImageView;
	private ImageView secondImageView;
	private ImageView thirdImageView;
	private ImageView fourthImageView;

	/**
	 * firstTouch holds the raw x of the ACTION_DOWN that started the current gesture, and each
	 * move is measured from it.
	 */
	private float firstTouch, secondTouch, thirdTouch, fourthTouch,fifthTouch;
	/**
	 * Set once a drag passes the threshold and cleared on ACTION_UP, so a long swipe moves only
	 * one page.
	 */
	private boolean isFlip = false;

	@Override
	public void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial);

		viewFlipper = (ViewFlipper) findViewById(R.id.flipper);
		firstImageView = (ImageView) findViewById(R.id.imageview_first);
		secondImageView = (ImageView) findViewById(R.id.imageview_second);
		thirdImageView = (ImageView)findViewById(R.id.imageview_sard);
		fourthImageView = (ImageView)findViewById(R.id.imageview_force);

		findViewById(R.id.layout_first).setOnTouchListener(this);
		findViewById(R.id.layout_second).setOnTouchListener(this);
		findViewById(R.id.layout_sard).setOnTouchListener(this);
		findViewById(R.id.layout_force).setOnTouchListener(this);
	}

	public boolean onTouch(View v, MotionEvent event){
		switch(v.getId()){
		case R.id.layout_first:
			// The raw position is cast to int, which drops fractional pixels before the comparison
			// with the float start point.
			int x = (int) event.getRawX();
			switch(event.getAction()){
			// Returning true on down makes the view keep receiving the move and up events of this
			// gesture; the other events return false at the end.
			case MotionEvent.ACTION_DOWN:
				firstTouch = event.getRawX();
				secondTouch = event.getRawX();
				thirdTouch = event.getRawX();
				fourthTouch= event.getRawX();
				fifthTouch = event.getRawX();
				return true;
			case MotionEvent.ACTION_UP:
				isFlip = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if(!isFlip){
					// Example: down at x=300 and a move to x=360 gives 60 > 50. The first page has
					// nothing before it, so this only sets isFlip.
					if((x - firstTouch) > 50){
						isFlip = true;
					}
					else if((firstTouch - x) > 50){
						isFlip = true;
						viewFlipper.showNext();

					}
				}
				break;
			}
			break;

		case R.id.layout_second:

			int secondX = (int) event.getRawX();
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				firstTouch = event.getRawX();
				secondTouch = event.getRawX();
				thirdTouch = event.getRawX();
				fourthTouch= event.getRawX();
				fifthTouch = event.getRawX();
				return true;
			case MotionEvent.ACTION_UP:
				isFlip = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if(!isFlip){
					// A rightward drag goes back one page; a leftward drag goes forward one.
					if((secondX - firstTouch) > 50){
						isFlip = true;
						viewFlipper.showPrevious();

					}
					else if((firstTouch - secondX) > 50){
						isFlip = true;
						viewFlipper.showNext();

					}
				}
				break;
			}

		case R.id.layout_sard:
			int thirdX = (int) event.getRawX();
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				firstTouch = event.getRawX();
				secondTouch = event.getRawX();
				thirdTouch = event.getRawX();
				fourthTouch= event.getRawX();
				fifthTouch = event.getRawX();
				return true;
			case MotionEvent.ACTION_UP:
				isFlip = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if(!isFlip){
					if((thirdX - firstTouch) > 50){
						isFlip = true;
						viewFlipper.showPrevious();

					}
					else if((firstTouch - thirdX) > 50){
						isFlip = true;
						viewFlipper.showNext();
					}
				}
				break;
			}

		case R.id.layout_force:
			int fourthX = (int) event.getRawX();
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				firstTouch = event.getRawX();
				secondTouch = event.getRawX();
				thirdTouch = event.getRawX();;
				fourthTouch= event.getRawX();
				fifthTouch = event.getRawX();
				return true;
			case MotionEvent.ACTION_UP:
				isFlip = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if(!isFlip){
					if((fourthX - firstTouch) > 50){
						isFlip = true;
						viewFlipper.showPrevious();

					}
					else if((firstTouch - fourthX) > 50){
						isFlip = true;
						Intent intent = new Intent(getApplication(),AuthSelect.class);
						startActivity(intent);
						finish();
					}

				}
				break;
			}
			break;
		}
		return false;
	}


}
