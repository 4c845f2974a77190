package com.zoho.creator.a.camera;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the app's picture taking screen. Callers add the field's extras ("FIELD_ID",
 * "DEFAULT_CAMERA", "COMPONENT_DISP_NAME", "IS_IMG_FROM_GALLERY_ALLOWED", "IS_ONLOAD_CALL"...) and
 * read "CAPTURED_IMAGE_FILE_PATH", "FIELD_ID", "IS_FROM_CAMERA" and "IS_ONLOAD_CALL" from the
 * result.
 */
public class CameraUtil {

	public static Intent getCameraIntent(Context context) {
		return new Intent(context, CameraCaptureActivity.class);
	}
}
