/*
 * Runs a three-layer photo effect off the UI thread while a blocking spinner is shown.
 * onPreExecute opens a dialog that cannot be cancelled. doInBackground builds the result from the
 * first bitmap passed to execute. onPostExecute closes the dialog, shows the result in the
 * ImageView and passes it to PictureEdit.setBitmap. From the bottom up, the result stacks a copy
 * of the input, a tone-curve version drawn at an alpha chosen by level, and a copy despeckled six
 * times drawn at alpha 147.
 */
package net.privolix.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.jabistudio.androidjhlabs.filter.Curve;
import com.jabistudio.androidjhlabs.filter.CurvesFilter;
import com.jabistudio.androidjhlabs.filter.DespeckleFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

import net.privolix.sample1_3.PictureEdit;

public class BihakuTask extends AsyncTask<Bitmap, Integer, Bitmap> {

    private ProgressDialog progress;
    private ImageView imageview;
    private Activity activity;
    /**
     * Expected to be 1, 2 or 3. Any other value sets no curve on the filter and leaves the curve
     * overlay at the drawable's default alpha.
     */
    private int level;
    private Bitmap BMP;

    public BihakuTask(Activity activity, ImageView imageView, int level, Bitmap bitmap) {
        this.imageview = imageView;
        this.activity = activity;
        this.level = level;
        this.BMP = bitmap;
    }

    @Override
    protected void onPreExecute() {
        progress = new ProgressDialog(this.activity);
        progress.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Swallow the search and back keys while the task runs
                if (KeyEvent.KEYCODE_SEARCH == keyCode || KeyEvent.KEYCODE_BACK == keyCode) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setMessage("Now loading");
        // Together with the key listener, this keeps the dialog on screen until onPostExecute
        // dismisses it.
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        // A mutable ARGB_8888 copy of the input. It is never modified, and it feeds both the
        // bottom layer and the despeckle pass.
        Bitmap bitmap = params[0].copy(Bitmap.Config.ARGB_8888, true);
        Bitmap srcbitmap = bitmap;
        int[] src = AndroidUtils.bitmapToIntArray(srcbitmap);
        CurvesFilter cf = new CurvesFilter();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Curve meido = new Curve();
        if (level == 1) {
            meido.x = new float[]{0f, 0.15686275f, 0.22745098f, 0.32156864f, 0.47058824f, 0.6666667f, 0.93333334f, 1f};
            meido.y = new float[]{0f, 0.1764706f, 0.32941177f, 0.50980395f, 0.68235296f, 0.8156863f, 0.9490196f, 1f};
            cf.setCurve(meido);

        } else if (level == 2) {
            meido.x = new float[]{0f, 0.16078432f, 0.18039216f, 0.2901961f, 0.44313726f, 0.6784314f, 0.89411765f, 1f};
            meido.y = new float[]{0f, 0.21176471f, 0.3647059f, 0.6f, 0.79607844f, 0.8666667f, 0.98039216f, 1f};
            cf.setCurve(meido);

        } else if (level == 3) {
            meido.x = new float[]{0f, 0.15294118f, 0.1764706f, 0.25882354f, 0.39215687f, 0.6392157f, 0.93333334f, 1f};
            meido.y = new float[]{0f, 0.21960784f, 0.41960785f, 0.6901961f, 0.88235295f, 1f, 1f, 1f};
            cf.setCurve(meido);
        }
        // The filter works on an int array copy, so bitmap is left unchanged. After srcbitmap is
        // reassigned below, bitmap still holds the original pixels.
        src = cf.filter(src, width, height);
        srcbitmap = Bitmap.createBitmap(src, width, height, Bitmap.Config.ARGB_8888);
        srcbitmap = srcbitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap dstbitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas cvs = new Canvas(dstbitmap);
        BitmapDrawable drawable = new BitmapDrawable(srcbitmap);
        // Alpha runs from 0 to 255, so level 1 draws the curve layer at about 49% opacity, level 2
        // at about 63% and level 3 at about 71%, onto a transparent canvas.
        if (level == 1) {
            drawable.setAlpha((125));
        } //濃度
        else if (level == 2) {
            drawable.setAlpha((160));
        } else if (level == 3) {
            drawable.setAlpha((180));
        }
        drawable.setBounds(0, 0, width, height);
        drawable.draw(cvs);

        // Despeckling starts from the unmodified copy, not from the curve result. The six passes
        // each feed the next.
        Bitmap filter = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        int[] src_filter = AndroidUtils.bitmapToIntArray(filter);
        DespeckleFilter desp = new DespeckleFilter();
        for (int i = 0; i < 6; i++) {
            src_filter = desp.filter(src_filter, width, height);
        }

        filter = Bitmap.createBitmap(src_filter, width, height, Bitmap.Config.ARGB_8888);
        filter = filter.copy(Bitmap.Config.ARGB_8888, true);

        Bitmap filterbitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas filtercanvas = new Canvas(filterbitmap);
        BitmapDrawable drawable1 = new BitmapDrawable(filter);
        // 147 of 255 is about 58% opacity, the same for every level.
        drawable1.setAlpha((147));
        drawable1.setBounds(0, 0, width, height);
        drawable1.draw(filtercanvas);


        Bitmap bihakubitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bihakubitmap);
        // A null paint gives plain source-over blending, so the semi-transparent curve layer mixes
        // with the original beneath it.
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawBitmap(dstbitmap, 0, 0, null);

        Bitmap bihakubitmap2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(bihakubitmap2);
        // Adds the despeckled layer on top of the first composite, so the drawing order decides
        // which layer covers which.
        canvas2.drawBitmap(bihakubitmap, 0, 0, null);
        canvas2.drawBitmap(filterbitmap, 0, 0, null);

        return bihakubitmap2;
    }

    @Override
    protected void onPostExecute(Bitmap result) {

        // Runs on the UI thread, so the dialog and the ImageView can be touched here.
        progress.dismiss();
        imageview.setImageBitmap(result);
        PictureEdit.setBitmap(result);

    }
}
