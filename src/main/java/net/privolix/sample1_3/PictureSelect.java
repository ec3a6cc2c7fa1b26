/*
 * Lets the user pick a photo from the gallery or shoot one with the camera, has a crop activity
 * square it, and hands the cropped file to PictureEdit. Both paths end in onActivityResult. A pick
 * or capture result launches the crop with an output file in a Trimming folder, and a crop result
 * records that file's path in preferences and starts the editor with it as the "Uri" extra.
 * mImageUri, fromCamera and mFile carry state between these steps and are saved across recreation.
 * After a successful crop, the camera's original MediaStore entry is deleted.
 */
package net.privolix.sample1_3;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.privolix.adapter.ImageCache;

/*
 * カメラ撮影と端末からの選択
 */

public class PictureSelect extends Activity implements View.OnClickListener {
	/**
	 * Request codes tell onActivityResult which step is returning: picking, capturing or cropping.
	 */
	private static final int PICK_PICTURE = 0;
	private static final int CROP_IMAGE = 1;
	private static final int IMAGE_CAPTURE = 2;
	private static final int REQUEST_IMAGE_CAPTURE = 2;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private ImageButton camera;
	private ImageButton album;
	private File mFile;

	private SharedPreferences fn;
	public ImageView anime_view;
	public ImageCache cache;

	public Uri uri;
	public Uri mImageUri;
	/**
	 * Set true by the camera button and false by the album button. It decides whether the source
	 * image is deleted after cropping.
	 */
	private boolean fromCamera = false;
	public ImageView imgView;



	@Override
	public void onDestroy() {
		super.onDestroy();
		album = null;
		camera = null;
		mFile = null;

	}


	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.photographing);
		album = (ImageButton) findViewById(R.id.button2);
		album.setOnClickListener(this);
		camera = (ImageButton) findViewById(R.id.button1);
		camera.setOnClickListener(this);
		cache = new ImageCache();	
		// A screen rebuilt while the camera or crop app was in front gets its flow back.
		if (bundle != null) {
			mImageUri = bundle.getParcelable("mImageUri");
			fromCamera = bundle.getBoolean("CAMERA");
			mFile = (File) bundle.getSerializable("mFile");
		}
	}

	/**
	 * These three fields are the ones onActivityResult reads once the external activities return.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("mImageUri", mImageUri);
		outState.putBoolean("CAMERA", fromCamera);
		outState.putSerializable("mFile", mFile);
	}




	//インテントの受け渡し
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// ギャラリー・カメラからの返り値
		if ((requestCode == PICK_PICTURE || requestCode == IMAGE_CAPTURE)
				&& resultCode == Activity.RESULT_OK) {
			// A gallery result carries the picked image's URI. For a capture, mImageUri already
			// points at the MediaStore entry the camera wrote into.
			if(requestCode == PICK_PICTURE){
				mImageUri = data.getData();
			}			
			Intent intent = new Intent("com.android.camera.action.CROP"); 
			
			Date date = new Date();
	        // A timestamp with milliseconds names the crop output, and mkdirs also creates any
	        // missing parent folders.
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS"); 
	        String filename = sdf.format(date) + ".jpg"; 
			String dirPath = Environment.getExternalStorageDirectory()
					.getPath() + "/Trimming";
			File dirFile = new File(dirPath);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			mFile = new File(dirPath + "/" + filename ); 
			
			// The extras ask the crop activity for a 1:1 square, scaled to 420×420 and written as
			// a JPEG into mFile rather than returned in the intent.
			intent.setData(mImageUri); 
			intent.putExtra("outputX", 420); 
			intent.putExtra("outputY", 420); 
			intent.putExtra("aspectX", 1); 
			intent.putExtra("aspectY", 1); 
			intent.putExtra("scale", true); 
			intent.putExtra("noFaceDetection", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(mFile)); 
			intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.name());
			startActivityForResult(intent, CROP_IMAGE); 
		}

		// クロップ画面からの返り値
		if (requestCode == CROP_IMAGE && resultCode == Activity.RESULT_OK) {

			//カメラで写真撮影をした場合は該当写真を削除
			if (fromCamera == true) {
				// The camera's full-size original is removed from MediaStore, so only the cropped
				// copy under Trimming remains.
				ContentResolver content = getContentResolver();
				content.delete(mImageUri, null, null);
			}
			//今加工する画像をその次の画面に引き渡す
			fn = getSharedPreferences("filename", android.content.Context.MODE_PRIVATE);
			editor = fn.edit();
			editor.putString("picturename", mFile.toString());
			editor.commit();
			
			Intent intent = new Intent(getApplication(),PictureEdit.class);
			intent.putExtra("Uri", mFile.toString());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

    
	//ボタンの処理
	@Override
	public void onClick(View view) {

		// アルバムからの選択
		if (view == album) {
			System.gc();
			System.runFinalization();
			System.gc();

			ImageCache.clearCache();
			fromCamera = false;
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_PICK);
			startActivityForResult(intent, PICK_PICTURE);

		}

		// カメラでの撮影
		if (view == camera) {
			
			
			System.gc();
			System.runFinalization();
			System.gc();

			ImageCache.clearCache();
			// A MediaStore row is inserted first so the camera writes the photo into it through
			// EXTRA_OUTPUT. Its URI is also kept in this activity's own preferences.
			ContentValues values = new ContentValues();
			String photoPath = getPhotoPath();
			values.put(MediaStore.Images.Media.TITLE, photoPath);
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

			mImageUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

			sp = getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("pictureUrl", mImageUri.toString());
			editor.commit();

			fromCamera = true;
			Intent intent = new Intent();
			intent.setAction(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			intent.addCategory(intent.CATEGORY_DEFAULT);
			intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, mImageUri);
			startActivityForResult(intent, IMAGE_CAPTURE);

		}

	}

	/**
	 * File name built from the current time to the millisecond, used as the MediaStore title.
	 */
	private String getPhotoPath() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".jpg";
	}

}
