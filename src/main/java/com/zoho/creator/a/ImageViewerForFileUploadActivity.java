/*
 * Shows the image held by a form's image field and lets the user replace it from the gallery, the
 * system camera or the app's own camera screen, then returns the chosen bitmap to the caller. Data
 * moves through shared user objects kept by MobileUtil: the caller places the current bitmap and
 * field record there, and the Done button writes the final bitmap back under "BITMAPIMAGE" before
 * finishing with RESULT_OK. When the form fragment has no cached copy of the image, a background
 * task downloads it, shows it and adds it to that fragment's cache. Each image source returns
 * through onActivityResult by request code, and camera launches may wait on a permission callback
 * that replays a stored intent.
 */
package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera.CameraInfo;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.manageengine.creator.a.R;
import com.zoho.creator.a.camera.CameraUtil;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCUserInput;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageViewerForFileUploadActivity extends ZCBaseActivity{
	private Bitmap bitmap;
	private int height = 0;
	private ImageView imgViewer = null;
	/**
	 * Camera intent and request code kept by storeCameraDetails so that onRequestPermissionsResult
	 * can launch the camera after the permission dialog is answered.
	 */
	private Intent cameraIntent = null;
	private int cameraRequestCode = 0;
	/**
	 * Font scale seen when the screen was built; onConfigurationChanged compares against it to
	 * decide whether text sizes must be reapplied.
	 */
	private float activityFontScale = 0;
	/**
	 * Kept so onBackPressed can cancel a download that is still running.
	 */
	private OriginalBitmapDownloadTask orgBitmapDownloadTask;
	private  RelativeLayout cancelLayout = null;
	private ZCUserInput zcUserInput;
	private ZCRecordValue recvalue;
	private String zcFieldDisplayName;
	/**
	 * Controls whether the toolbar cancel button is visible; it starts from the launching intent
	 * and becomes true after a system-camera or gallery pick.
	 */
	private Boolean isCancelBtnRequired;
	/**
	 * Form fragment of the calling screen, or null when it could not be found; used as the bitmap
	 * cache source and passed to the download task.
	 */
	private FormFragment formFragmentInstance = null;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the early return below so the field always holds a real scale for later
		// comparisons.
		activityFontScale = Settings.System.getFloat(this.getContentResolver(),
				Settings.System.FONT_SCALE, 1);
		// When this returns true the app is being restarted from its splash screen, so no layout
		// or state is built here.
		if (MobileUtil.startAppFromSplashIfAppKilled(this)) {
			return;
		}

		MobileUtil.setTheme(ZOHOCreator.getCurrentApplication().getThemeColor(),this);

		setContentView(R.layout.activity_image_viewer_for_file_upload);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		MobileUtil.setTitleBarFromTheme(this, toolbar, 2, "");
		setListenerForToolbarButtons(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		LayoutInflater inflater = LayoutInflater.from(this);
		zcFieldDisplayName = getIntent().getStringExtra("ZCFIELD_DISPLAY_NAME");
		isCancelBtnRequired = getIntent().getBooleanExtra("IS_CANCEL_REQUIRED",false);

		ProximaNovaTextView titleTextView = (ProximaNovaTextView) findViewById(R.id.actionBarTitle);
		titleTextView.setText(zcFieldDisplayName);
		titleTextView.setTextStyle(ProximaNovaTextStyle.SEMI_BOLD);

		// Starting image is whatever the caller stored; it is replaced below by the form
		// fragment's cached bitmap when one exists.
		bitmap = (Bitmap) MobileUtil.getUserObject("BITMAPIMAGE");
		recvalue = (ZCRecordValue) MobileUtil.getUserObject("CAMERA_FIELD");
		if(recvalue != null){
			zcUserInput = recvalue.getField().getZCUserInput();
		}

		// Stays false when the calling screen, record, fragment or cache entry is missing, which
		// makes the code further down start a download when a record is present.
		boolean IsImageExist = false;
		Object obj = MobileUtil.getUserObject("FORMACTIVITY");
		if(obj != null && recvalue != null){

			AppCompatActivity mActivity = (AppCompatActivity) obj;
			// The calling activity is taken from a shared user object and its fragment in
			// R.id.fragment_place is used only if it is a FormFragment.
			Fragment fragment = mActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_place);
			if(fragment instanceof FormFragment){
				formFragmentInstance = (FormFragment) fragment;
				if(formFragmentInstance.getCacheKeyForBitmap(recvalue.getField()) != null){
					Bitmap value = formFragmentInstance.getBitmapFromCache(formFragmentInstance.getCacheKeyForBitmap(recvalue.getField()));
					if(value != null){
						bitmap  = value;
						IsImageExist = true;
					} else{                                     
						IsImageExist = false;
					}
				}
			}
		}
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int height = displayMetrics.heightPixels;
		imgViewer = (ImageView) findViewById(R.id.imgViewer);
		imgViewer.setVisibility(View.VISIBLE);
		imgViewer.setImageBitmap(bitmap);
		imgViewer.setAdjustViewBounds(true);
		int statusbarHeinght = getStatusBarHeight();
		int sizefixed = dpToPx(170);
		// Caps the image so the toolbar, bottom buttons and status bar still fit. Example: 1920 px
		// screen, 170 dp is 340 px at 320 xdpi, status bar 48 px, giving 1920 - (340 + 48) = 1532
		// px.
		imgViewer.setMaxHeight(height-(sizefixed+statusbarHeinght));
		TextView textViewGallery = (ProximaNovaTextView) findViewById(R.id.textViewGallery);
		TextView textViewCamera = (ProximaNovaTextView) findViewById(R.id.textViewCamera);
		textViewGallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Gallery picks come back to onActivityResult with request code 999.
				Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 999);
			}
		});
		// With a configured image-field input, the app's camera screen is used (request 997) and
		// the gallery option is hidden if the field disallows gallery images; otherwise the system
		// camera is used (request 998).
		if (MobileUtil.isImageFieldZCUserInputConfigured(zcUserInput)) {
			if (!zcUserInput.isImageFromGalleryAllowed()) {
				findViewById(R.id.seperatorView).setVisibility(View.GONE);
				textViewGallery.setVisibility(View.GONE);
			}
			textViewCamera.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// The record is stored both under "CAMERA_FIELD" and under its field name,
					// because the 997 and 996 result branches look it up by the field name the
					// camera screen returns.
					MobileUtil.setUserObject("CAMERA_FIELD", recvalue);
					MobileUtil.setUserObject(recvalue.getField().getFieldName(),recvalue);
					Intent cameraIntent = CameraUtil.getCameraIntent(ImageViewerForFileUploadActivity.this);
					cameraIntent.putExtra("FIELD_ID", recvalue.getField().getFieldName());
					if (zcUserInput != null) {
						cameraIntent.putExtra("DEFAULT_CAMERA", zcUserInput.getDefaultCamera());
						cameraIntent.putExtra("COMPONENT_DISP_NAME", zcFieldDisplayName);
						cameraIntent.putExtra("IS_CAMEAR_SWITCHING_ALLOWED", zcUserInput.isCameraSwitchAllowed());
						cameraIntent.putExtra("IS_IMG_FROM_GALLERY_ALLOWED", zcUserInput.isImageFromGalleryAllowed());
						cameraIntent.putExtra("IS_SELF_TIMER_ENABLED", zcUserInput.isTimerEnabled());
					}
					// Stored before the permission check so a later grant can replay this exact
					// intent and request code.
					storeCameraDetails(cameraIntent, 997);
					// If the check does not return true, the camera starts from
					// onRequestPermissionsResult once request 100 is granted.
					if (AppPermissionsUtil.checkAppPermission(ImageViewerForFileUploadActivity.this,null,100, 995, true)) {
						startActivityForResult(cameraIntent, 997);
					}
				}
			});
		} else {
			textViewCamera.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					// The system camera writes to a fixed image.jpg in external storage; the 998
					// result branch reads the same path.
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "image.jpg")));
					startActivityForResult(cameraIntent, 998);
				}
			});
		}
		// Downloads the full image only when no cached bitmap was found and a record exists to
		// build the file URL from.
		if(!IsImageExist){
			if(recvalue != null){
				orgBitmapDownloadTask = new OriginalBitmapDownloadTask(recvalue.getField(),imgViewer,formFragmentInstance);
				orgBitmapDownloadTask.execute();
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Both menu callbacks reapply the cancel button's visibility so it matches the current
		// flag whenever the menu is rebuilt.
		setCancelButtonVisibility(isCancelBtnRequired);
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		setCancelButtonVisibility(isCancelBtnRequired);
		return true;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if(id == R.id.action_done_image){
			Intent returnIntent = new Intent();
			// The picture path is passed back unchanged from the launching intent, while
			// IS_IMAGE_SET_PROCESS here comes from the launching intent's flag, whereas the
			// toolbar Done button reports the current field.
			returnIntent.putExtra("PICTURE_PATH", getIntent().getExtras().getString("PICTURE_PATH"));
			returnIntent.putExtra("IS_IMAGE_SET_PROCESS", getIntent().getBooleanExtra("IS_CANCEL_REQUIRED",false));
			// The result bitmap travels through the shared user object rather than the result
			// intent.
			MobileUtil.setUserObject("BITMAPIMAGE", bitmap);
			setResult(Activity.RESULT_OK, returnIntent);
			finish();
		} else if(id == R.id.action_cancel_image){
			Intent returnIntent = new Intent();
			setResult(Activity.RESULT_CANCELED, returnIntent);
			finish();
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		// System camera result: decode the fixed file, then undo EXIF rotation. Only 90, 180 and
		// 270 are handled; any other orientation, or an EXIF read failure, leaves the decoded
		// bitmap as it is.
		case 998:
			if(resultCode == Activity.RESULT_OK)  {
				// A new image was chosen, so the cancel option is shown to allow discarding it.
				isCancelBtnRequired = true;
				setCancelButtonVisibility(isCancelBtnRequired);
				File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "image.jpg");
				// The decode is given 900 by 900 as its size arguments.
				bitmap = MobileUtil.decodeBitmapFromFile(filePath.getAbsolutePath(), 900, 900);
				try {
					ExifInterface exif = new ExifInterface(filePath.getAbsolutePath());
					Matrix matrix = new Matrix();
					int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

					switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						matrix.postRotate(90);
						bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						matrix.postRotate(180);
						bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						matrix.postRotate(270);
						bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
						break;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				imgViewer.setImageBitmap(bitmap);		          	
			}
			break;
		// Result from the app's camera screen, which returns the saved file path, the field name
		// and optional facing and orientation values.
		case 997:
			if (resultCode == Activity.RESULT_OK && data != null) {
				String filePath = data.getExtras().getString("CAPTURED_IMAGE_FILE_PATH");
				String fieldId = data.getExtras().getString("FIELD_ID");
				int cameraFacingType = -1, cameraOrientation = -1;

				if (data.hasExtra("CAMERA_FACING")) {
					cameraFacingType = data.getIntExtra("CAMERA_FACING", -1);
				}

				if (data.hasExtra("CAMERA_ORIENTATION")) {
					// When the extra is present its value is used; 100 is only the fallback for a
					// missing int of that key.
					cameraOrientation = data.getIntExtra("CAMERA_ORIENTATION", 100);
				}

				// When this flag is set the EXIF orientation decides the rotation; otherwise the
				// facing and orientation extras do.
				boolean isAutoTimerEnabled = data.getBooleanExtra("IS_FROM_CAMERA",false);

				bitmap = MobileUtil.decodeBitmapFromFile(filePath, 900, 900);
				if (isAutoTimerEnabled) {
					int orientation;
					try {
						ExifInterface exifInterface = new ExifInterface(filePath);
						// A failed EXIF read falls back to ORIENTATION_UNDEFINED so rotateBitmap
						// still receives a value.
						orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
					} catch (IOException e1) {
						e1.printStackTrace();
						orientation = ExifInterface.ORIENTATION_UNDEFINED;
					}
					bitmap = MobileUtil.rotateBitmap(bitmap, orientation);
				} else {
					Matrix matrix = new Matrix();
					// Back camera: orientation value 100 turns the image 90 degrees and 102 turns
					// it 180 degrees; any other value, or a missing one (-1), leaves it unrotated.
					if (cameraFacingType == CameraInfo.CAMERA_FACING_BACK) {
						if (cameraOrientation != -1) {
							if (cameraOrientation == 100) {
								matrix.postRotate(90);
								bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
							} else if (cameraOrientation == 102) {
								matrix.postRotate(180);
								bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
							}
						}

						// On one specific device model the back-camera image gets a further
						// 180-degree turn after the step above.
						if (Build.MANUFACTURER.equals("LGE") && Build.MODEL.equals("Nexus 5X")) {
							Matrix matrix1 = new Matrix();
							matrix1.postRotate(180);
							bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix1, true);
						}
					} else if (cameraFacingType == CameraInfo.CAMERA_FACING_FRONT) {
						if (cameraOrientation != -1) {
							if (cameraOrientation == 100) {
								matrix.postRotate(270);
								bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
							} else if (cameraOrientation == 102) {
								matrix.postRotate(180);
								bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
							}
						} 
					}
				}

				// The record stored under the field name by the camera click handler decides
				// whether a preview step runs and for how long.
				ZCRecordValue value = (ZCRecordValue) MobileUtil.getUserObject(fieldId);
				int prevDuration = 0;
				boolean isOnloadCall = false;
				if (value != null) {
					prevDuration = value.getField().getZCUserInput().getPreViewDuration();
					isOnloadCall = value.getField().getZCUserInput().isPreViewEnabled();
				}
				if (isOnloadCall) {
					MobileUtil.setUserObject(fieldId, value);
					// The preview screen and the 996 branch exchange the captured bitmap through
					// this key built from the field name.
					MobileUtil.setUserObject("CapturedImage"+value.getField().getFieldName(), bitmap);
					Intent intent = new Intent(this,PreviewActivity.class);
					intent.putExtra("FIELD_ID", fieldId);
					intent.putExtra("PREVIEW_DURATION", prevDuration);
					intent.putExtra("IS_ONLOAD_PERVIEW", false);
					startActivityForResult(intent, 996);
				} else {
					imgViewer.setImageBitmap(bitmap);
				}
			}
			break;
		// Preview result: on retake the camera is launched again with the same settings, otherwise
		// the previewed bitmap is fetched back from the shared object and shown.
		case 996:
			if (resultCode == Activity.RESULT_OK && data != null) {
				String fieldId = data.getExtras().getString("FIELD_ID");
				ZCField field = null;
				ZCUserInput userInput = null;
				ZCRecordValue value = (ZCRecordValue) MobileUtil.getUserObject(fieldId);
				if (value != null) {
					field = value.getField();
					userInput = field.getZCUserInput();
				}
				boolean isRetake = data.getBooleanExtra("IS_RETAKE", false);
				if (field != null && userInput != null) {
					if (isRetake) {
						Intent cameraIntent = CameraUtil.getCameraIntent(this);
						cameraIntent.putExtra("FIELD_ID", fieldId);
						cameraIntent.putExtra("DEFAULT_CAMERA", userInput.getDefaultCamera());
						cameraIntent.putExtra("COMPONENT_DISP_NAME", field.getDisplayName());
						cameraIntent.putExtra("IS_CAMEAR_SWITCHING_ALLOWED", userInput.isCameraSwitchAllowed());
						cameraIntent.putExtra("IS_IMG_FROM_GALLERY_ALLOWED", userInput.isImageFromGalleryAllowed());
						cameraIntent.putExtra("IS_SELF_TIMER_ENABLED", userInput.isTimerEnabled());
						// Marks this camera launch as coming from a retake rather than the field's
						// first load.
						cameraIntent.putExtra("IS_ONLOAD_CALL",false);
						storeCameraDetails(cameraIntent, 997);
						if (AppPermissionsUtil.checkAppPermission(ImageViewerForFileUploadActivity.this,null,100, 995, true)) {
							startActivityForResult(cameraIntent, 997);
						}
					} else {
						bitmap = (Bitmap) MobileUtil.getUserObject("CapturedImage" + value.getField().getFieldName());
						imgViewer.setImageBitmap(bitmap);
					}
				}
			}
			break;
		// Gallery result: the picked content URI is turned into a file path through the MediaStore
		// DATA column so its EXIF data can be read.
		case 999:
			if(resultCode == Activity.RESULT_OK && data != null)  {   
				Uri uri = data.getData();
				isCancelBtnRequired = true;
				// The cancel button is shown before the path lookup, so it stays visible even when
				// the lookup fails and nothing changes.
				setCancelButtonVisibility(isCancelBtnRequired);
				String[] filePath = { MediaStore.Images.Media.DATA};
				Cursor cursor = getContentResolver().query(uri, filePath, null, null, null);
				String picturePath = null;
				if (cursor != null) {
					try {
						int columnIndex = cursor.getColumnIndex(filePath[0]);
						if (columnIndex >= 0 && cursor.moveToFirst()) {
							picturePath = cursor.getString(columnIndex);
						}
					} finally {
						cursor.close();
					}
				}
				// No readable path (no cursor, no column or an empty result) leaves the current
				// image in place.
				if (picturePath == null) {
					break;
				}
				// Stays 0 if EXIF reading fails, which equals ORIENTATION_UNDEFINED.
				int orientation = 0;
				try {
					ExifInterface exifInterface = new ExifInterface(picturePath);
					orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
				} catch (IOException e) {
					e.printStackTrace();
				} 
				bitmap = MobileUtil.decodeBitmapFromFile(picturePath, 900, 900);
				bitmap = MobileUtil.rotateBitmap(bitmap, orientation);
				imgViewer.setImageBitmap(bitmap);
			}
			break;
		}
	}     

	/**
	 * Converts dp to pixels using horizontal dpi over the 160 dpi baseline. Example: xdpi 320
	 * gives 170 dp * 2 = 340 px.
	 */
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));       
		return px;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Window focus is the first point where the root layout reliably has a measured height.
		updateSizeInfo();
	}

	private void updateSizeInfo() {
		RelativeLayout imageViewerActivityLayout = (RelativeLayout) findViewById(R.id.imageViewActivityParent);
		height = imageViewerActivityLayout.getHeight();
	}

	/**
	 * Looks up the platform's status bar dimension by name; returns 0 when the resource does not
	 * exist.
	 */
	private int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}	

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		// Metrics are updated from the new configuration first; a font-scale change then reapplies
		// the button text sizes in pixels from the dimension resource.
		MobileUtil.changeDisplayMetricsForConfiguration(this, config);
		float fontScale = Settings.System.getFloat(this.getContentResolver(),
				Settings.System.FONT_SCALE, 1);
		if (fontScale != activityFontScale) {
			activityFontScale = fontScale;
			Resources res = this.getResources();
			Configuration currentConfig = res.getConfiguration();
			MobileUtil.changeDisplayMetricsForConfiguration(this, currentConfig);
			ProximaNovaTextView textViewGallery = (ProximaNovaTextView) findViewById(R.id.textViewGallery);
			ProximaNovaTextView textViewCamera = (ProximaNovaTextView) findViewById(R.id.textViewCamera);

			if (textViewGallery != null && textViewCamera != null) {
				textViewGallery.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.camera_or_galery_size));
				textViewCamera.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.camera_or_galery_size));
			}
		}
		// The image height cap is recomputed on every configuration change because screen height
		// can change, as when rotating.
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int statusbarHeinght = getStatusBarHeight();
		int height = displayMetrics.heightPixels;
		int sizefixed = dpToPx(170);
		imgViewer.setMaxHeight(height - (sizefixed + statusbarHeinght));
	}

	public void storeCameraDetails(Intent cameraIntent, int requestCode) {
		this.cameraIntent = cameraIntent;
		this.cameraRequestCode = requestCode;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only a granted request 100 replays the stored camera intent; a denial or an empty result
		// array does nothing.
		if ((requestCode == 100) && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			startActivityForResult(cameraIntent, cameraRequestCode);
		}
	}

	@Override
	public void onResume() { 
		super.onResume();
		// If the app's configuration has drifted from the system one while away, the change
		// handler is replayed with the system configuration.
		if(MobileUtil.isAppConfigurationDifferentFromSystem(this)) {
			Configuration config = Resources.getSystem().getConfiguration();
			onConfigurationChanged(config);
		}
	}

	/**
	 * Done and cancel are custom layouts inside the toolbar, not menu items, so their clicks are
	 * wired here.
	 */
	private void setListenerForToolbarButtons(Toolbar toolbar) {
		if(toolbar != null){
			RelativeLayout doneRelativeLyt = (RelativeLayout) toolbar.findViewById(R.id.doneActionLayout);
			// Kept in a field so setCancelButtonVisibility can toggle it later.
			cancelLayout = (RelativeLayout) toolbar.findViewById(R.id.backCancelActionLayout);
			ProximaNovaTextView cancelTextView = (ProximaNovaTextView) cancelLayout.findViewById(R.id.backCancelActionTextView);
			doneRelativeLyt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent returnIntent = new Intent();
					returnIntent.putExtra("PICTURE_PATH", getIntent().getExtras().getString("PICTURE_PATH"));
					// Reports the current flag, which is true once the user picked a new image
					// through the system camera or gallery here.
					returnIntent.putExtra("IS_IMAGE_SET_PROCESS", isCancelBtnRequired);
					MobileUtil.setUserObject("BITMAPIMAGE", bitmap);
					setResult(Activity.RESULT_OK, returnIntent);
					finish();
				}
			});

			cancelLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent returnIntent = new Intent();
					setResult(Activity.RESULT_CANCELED, returnIntent);
					finish();
				}
			});
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps the toolbar layout's spacing unchanged; nothing happens
	 * before the toolbar has been wired.
	 */
	private void setCancelButtonVisibility(boolean isIntentCancelRequired){
		if(cancelLayout != null){
			if(isIntentCancelRequired){
				cancelLayout.setVisibility(View.VISIBLE);
			}
			else{
				cancelLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onToggleOfflineAndOnlineMode(boolean isNotToCallOnResumeOrOnPause, boolean offlineModeChanged) {

	}
	@Override
	public void onBackPressed() {
		// Cancelling with interrupt lets a running download stop before it could update the closed
		// screen.
		if(orgBitmapDownloadTask != null && orgBitmapDownloadTask.getStatus() != AsyncTask.Status.FINISHED){
			orgBitmapDownloadTask.cancel(true);
		}
		super.onBackPressed();
	}

	/**
	 * Static and holding the ImageView weakly so the task does not keep the activity alive while
	 * downloading.
	 */
	static class OriginalBitmapDownloadTask extends AsyncTask<Object,Object,Object>{
		ZCField zcField;
		WeakReference<ImageView> imageViewReference;
		String value;
		FormFragment formFragmentInstance;
		ZCReport zcReport;

		/**
		 * Reads the field's display value and the current report on the calling thread; both are
		 * used later to build the URL and the cache key.
		 */
		public OriginalBitmapDownloadTask(ZCField zcField,ImageView imageView,FormFragment formFragmentInstance) {
			this.zcField = zcField;
			this.formFragmentInstance = formFragmentInstance;
			imageViewReference = new WeakReference<ImageView>(imageView);
			ZCRecordValue zcRecordValue = zcField.getRecordValue();
			value = zcRecordValue.getDisplayValue();
			zcReport = ZOHOCreator.getCurrentView();
		}

		@Override
		protected Object doInBackground(Object... params) {
			Bitmap bitmap = null;
			try {
				URL downLoadURl = null;
				if (value != null && value.length() > 0 && (value.startsWith("/") || !value.contains("/"))) {
					String fileId = null;
					String tempString[] = value.split("/");
					fileId = tempString[tempString.length-1];
					String resizeHeight = "710";
					// Asks the server for a version resized to height 710.
					downLoadURl = new URL(ZOHOCreator.getFileDownloadURL(fileId, zcReport.getAppOwner(), zcReport.getAppLinkName(), zcReport.getComponentLinkName(), true, zcField.getFieldName(), resizeHeight, null));
				}
				if(downLoadURl != null){
					bitmap = MobileUtil.downloadBitmapFromUrl(downLoadURl,true,false,zcReport.getComponentName(), true , true);
				}
			} catch (MalformedURLException exception) {
				exception.printStackTrace();
			} catch (OutOfMemoryError exception) {
				exception.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Object result) {
			// A null result, from a skipped value or a failed download, leaves the view and cache
			// untouched.
			if(result != null && imageViewReference != null){
				Bitmap bitmap = (Bitmap)result;
				ImageView imageView = imageViewReference.get();
				// The view may have been collected if the activity was destroyed; the cache is
				// still filled in that case.
				if (imageView != null) {
					imageView.setImageBitmap(bitmap);
				}
				if(ZOHOCreator.getCurrentView() != null && zcField != null) {
					String tempString[] = value.split("/");
					String fileId= tempString[tempString.length-1];
					// Cache key is owner, app link name, component link name, field name and file
					// id joined by underscores.
					String name = ZOHOCreator.getCurrentView().getAppOwner()
							+ "_" + ZOHOCreator.getCurrentView().getAppLinkName()
							+ "_" + ZOHOCreator.getCurrentView().getComponentLinkName()
							+ "_" + zcField.getFieldName() + "_" + fileId;
					if(formFragmentInstance != null){
						// Only stored when the form fragment was found at launch, so reopening
						// this screen from that form can use the cached copy.
						formFragmentInstance.addBitmapToCache(name, bitmap);
					}
				}
			}
		}	
	}
}
