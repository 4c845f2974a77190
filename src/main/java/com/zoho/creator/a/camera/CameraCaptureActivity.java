package com.zoho.creator.a.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.manageengine.creator.a.R;
import com.zoho.creator.a.ZCToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes one picture for an image field with the device's camera app (or, when
 * "IS_IMG_FROM_GALLERY_ALLOWED" is set and no camera app answers, picks one from the gallery) and
 * returns the file it was written to in "CAPTURED_IMAGE_FILE_PATH", with "IS_FROM_CAMERA" set so
 * the caller turns it by its EXIF orientation. "FIELD_ID" and "IS_ONLOAD_CALL" come back as they
 * were given.
 */
public class CameraCaptureActivity extends Activity {

	private static final int REQUEST_CAPTURE = 1;
	private static final int REQUEST_GALLERY = 2;
	private static final String STATE_FILE_PATH = "CAPTURED_IMAGE_FILE_PATH";

	private File imageFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getString(STATE_FILE_PATH) != null) {
			imageFile = new File(savedInstanceState.getString(STATE_FILE_PATH));
			return;
		}
		File directory = new File(getCacheDir(), "CapturedImages");
		directory.mkdirs();
		imageFile = new File(directory, "IMG_" + System.currentTimeMillis() + ".jpg");
		Uri outputUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", imageFile);
		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		if (getIntent().getIntExtra("DEFAULT_CAMERA", 0) == 1) {
			captureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
		}
		try {
			startActivityForResult(captureIntent, REQUEST_CAPTURE);
		} catch (ActivityNotFoundException e) {
			if (getIntent().getBooleanExtra("IS_IMG_FROM_GALLERY_ALLOWED", false)) {
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
			} else {
				ZCToast.makeText(this, getString(R.string.commonerror_erroroccured), Toast.LENGTH_SHORT).show();
				cancel();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (imageFile != null) {
			outState.putString(STATE_FILE_PATH, imageFile.getAbsolutePath());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		boolean isCaptured = resultCode == RESULT_OK && imageFile.exists() && imageFile.length() > 0;
		if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK && data != null && data.getData() != null) {
			isCaptured = copyToImageFile(data.getData());
		}
		if (!isCaptured) {
			cancel();
			return;
		}
		Intent result = new Intent();
		result.putExtra("CAPTURED_IMAGE_FILE_PATH", imageFile.getAbsolutePath());
		result.putExtra("FIELD_ID", getIntent().getStringExtra("FIELD_ID"));
		result.putExtra("IS_FROM_CAMERA", true);
		result.putExtra("IS_ONLOAD_CALL", getIntent().getBooleanExtra("IS_ONLOAD_CALL", false));
		setResult(RESULT_OK, result);
		finish();
	}

	/**
	 * No picture. A picture asked for when the form opened is skipped (RESULT_FIRST_USER with
	 * "FIELD_ID"), so that the form goes on to its next field.
	 */
	private void cancel() {
		if (getIntent().getBooleanExtra("IS_ONLOAD_CALL", false)) {
			Intent result = new Intent();
			result.putExtra("FIELD_ID", getIntent().getStringExtra("FIELD_ID"));
			setResult(RESULT_FIRST_USER, result);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private boolean copyToImageFile(Uri uri) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			out = new FileOutputStream(imageFile);
			byte[] buffer = new byte[16 * 1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
