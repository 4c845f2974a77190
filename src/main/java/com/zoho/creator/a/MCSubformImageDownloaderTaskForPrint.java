/*
 * Downloads one subform image for a print layout on a background thread and places it in an
 * ImageView held only weakly, so a destroyed view is not kept alive. The URL is the first execute
 * argument. The current view's component name is captured at construction and passed to the
 * download. If the task is cancelled or the URL is malformed, nothing is shown. execute(boolean,
 * ...) chooses between the shared ZCAsyncTask executor and the default AsyncTask executor.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.google.android.flexbox.FlexboxLayout;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

public class MCSubformImageDownloaderTaskForPrint extends AsyncTask<String, Void, Bitmap> {

	private final WeakReference<View> imageViewReference;
	String compDisplayName;
	private int imageHeight = 0;
	private float subFormDisplayWidth;
	private final float scale;
	private final double printWidthRatio;

	public MCSubformImageDownloaderTaskForPrint(ImageView imageView, Context context, float subFormDisplayWidth, double printWidthRatio) {

		if (imageView == null) {
			this.imageViewReference = null;
		} else {
			this.imageViewReference = new WeakReference<View>(imageView);
		}
		this.compDisplayName = ZOHOCreator.getCurrentView().getComponentName();
		this.subFormDisplayWidth = subFormDisplayWidth;
		this.scale = context.getResources().getDisplayMetrics().density;
		this.printWidthRatio = printWidthRatio;
	}

	// Download image in background.
	@Override
	protected Bitmap doInBackground(String... params) {
		if (isCancelled()) {
			return null;
		}
		Bitmap bitmap = null;
		try {
			URL url = new URL(params[0]);
			bitmap = MobileUtil.downloadBitmapFromUrl(url, false, true, compDisplayName, true, true);
			if(bitmap != null) {
				// Set only when a bitmap arrives, so getImageHeight returns 0 before the task
				// finishes or after a failed download.
				imageHeight = bitmap.getHeight();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	// Once complete, see if ImageView is still around and set bitmap.
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (isCancelled()) {
			return;
		}

		if (imageViewReference != null && bitmap != null) {
			final View imageView = imageViewReference.get();
			if (imageView != null) {
				if (subFormDisplayWidth > 0) {
					// Makes the view a square of 100 dp scaled by printWidthRatio, e.g. density 2
					// and ratio 0.5 give 100 x 100 px; the subform width only decides whether to
					// resize.
					imageView.setLayoutParams(new FlexboxLayout.LayoutParams((int) ((100*scale)*printWidthRatio), (int) ((100*scale)*printWidthRatio)));
				}
				((ImageView) imageView).setImageBitmap(bitmap);
			}
		}
	}

	public AsyncTask execute(boolean shouldSubformImage, String... params) {
		if (shouldSubformImage) {
			return this.executeOnExecutor(ZCAsyncTask.getZcAsyncExecutor(), params);
		} else {
			return super.execute(params);
		}
	}

	public int getImageHeight() {
		return imageHeight;
	}

}
