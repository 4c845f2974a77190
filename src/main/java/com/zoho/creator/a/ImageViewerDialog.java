/*
 * Shows one image full screen in a dialog with a zoomable image view and a back label that closes
 * it. onCreate picks the image in order: the form fragment's bitmap cache, then the record's local
 * file, and otherwise the bitmap passed in while a download task is started. Tapping the image
 * flips isVisible through toggle, and system UI visibility changes also show or hide the back
 * label. The download task is kept in a field so that a back press can cancel it before the dialog
 * closes.
 */
package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.manageengine.creator.a.R;
import com.ortiz.touch.TouchImageView;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;

public class ImageViewerDialog extends Dialog {

	private TouchImageView previewImageview = null;
	/**
	 * toggle reads this flag to choose between hiding and showing the back label, and the system
	 * UI listener also rewrites it.
	 */
	private boolean isVisible = false;
	private TextView backImageView = null;
	private final Handler mHideHandler = new Handler();
	private Bitmap bitmap = null;
	private ZCRecordValue recordValue;
	/**
	 * Kept so cancelAsyncTask can stop the download while it is still running; it stays null when
	 * no download is started.
	 */
	private ImageViewerForFileUploadActivity.OriginalBitmapDownloadTask originalImageLoadTask;
	private Context context = null;
	private final Runnable mHidePart2Runnable = new Runnable() {

		@SuppressLint("InlinedApi")
		@Override
		public void run() {
			previewImageview.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
			previewImageview.setClickable(true);
		}
	};
	private final Runnable mShowPart2Runnable = new Runnable() {

		@Override
		public void run() {
			isVisible = true;

			previewImageview.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
			previewImageview.setClickable(true);
		}
	};

	/**
	 * The bitmap is shown as a placeholder while a download runs, and alone when recordValue is
	 * null. When recordValue is non-null, context must be an AppCompatActivity because it is cast
	 * to look up the form fragment.
	 */
	public ImageViewerDialog(Context context, int theme, Bitmap bitmap, ZCRecordValue recordValue) {
		super(context, theme);
		this.context = context;
		this.bitmap = bitmap;
		this.recordValue = recordValue;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.full_screen_image_viewer_dialog_layout);
		isVisible = true;
		previewImageview = (TouchImageView) findViewById(R.id.previewImageview);
		// The layout's back view is cast to ProximaNovaTextView, so the layout must supply that
		// type or onCreate throws a ClassCastException.
		this.backImageView = (ProximaNovaTextView) findViewById(R.id.toolbar_back_imageview);
		((ProximaNovaTextView) backImageView).setTextColor(Color.WHITE);
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		previewImageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The transparent status bar, together with the LAYOUT_FULLSCREEN flag below, lets the
			// image draw under the status bar.
			getWindow().setStatusBarColor(context.getResources().getColor(R.color.transparent));	
		}
		previewImageview.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		FormFragment mFormFragment = null;
		// The form fragment is looked up only when there is a record value, and the cast needs an
		// AppCompatActivity context; any other fragment in fragment_place leaves mFormFragment
		// null.
		if(context != null && recordValue != null){
			Fragment fragment = (((AppCompatActivity)context).getSupportFragmentManager().findFragmentById(R.id.fragment_place));
			if(fragment instanceof FormFragment){
				mFormFragment = (FormFragment)fragment;
			}
		}
		
		Bitmap bitmapFromCache = null;
		if(mFormFragment !=null){	
			// A null cache key skips the cache lookup, and the image then comes from the file path
			// or the download.
			if(mFormFragment.getCacheKeyForBitmap(recordValue.getField()) != null){
				bitmapFromCache = mFormFragment.getBitmapFromCache(mFormFragment.getCacheKeyForBitmap(recordValue.getField()));
			}
		}
		previewImageview.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						// OR-ing in FULLSCREEN leaves the value unchanged only when that flag is
						// already set: a visibility of FULLSCREEN passes, while 0 fails because 0
						// | FULLSCREEN differs from 0.
						if ((visibility | View.SYSTEM_UI_FLAG_FULLSCREEN) == visibility) {
							isVisible = true;
							if(backImageView != null){
								backImageView.setVisibility(View.GONE);
							}
						} else {
							isVisible = false;
							if(backImageView != null){
								backImageView.setVisibility(View.VISIBLE);
							}
						}
					}
				});

		// The second source is the record's local file, tried only on a cache miss and when the
		// path is non-empty.
		if(bitmapFromCache == null && recordValue != null && recordValue.getFilePath() != null && !recordValue.getFilePath().isEmpty()){
			bitmapFromCache = MobileUtil.getFinalImageFromPath(recordValue.getFilePath());
		}
		
		// With no cached or file image, the passed bitmap is shown as a placeholder. The download
		// task, which receives the image view and the form fragment, starts only when a record
		// exists.
		if(bitmapFromCache == null) {
			if(recordValue != null){
				originalImageLoadTask = new ImageViewerForFileUploadActivity.OriginalBitmapDownloadTask(recordValue.getField(),previewImageview,mFormFragment);
				originalImageLoadTask.execute();
			}
			previewImageview.setImageBitmap(bitmap);
		} else {
			previewImageview.setImageBitmap(bitmapFromCache);
		}
		// The dialog always ends onCreate in the hidden state with the back label gone, so the
		// first tap shows the label.
		isVisible = false;
		if(backImageView != null){
			backImageView.setVisibility(View.GONE);
		}
	}

	public void toggle() {
		if (isVisible) {
			hideSystemBar();
		} else {
			showSystemBar();
		}
	}

	private void hideSystemBar() {
		isVisible = false;

		if (backImageView != null) {
			backImageView.setVisibility(View.GONE);
		}
	}

	@SuppressLint("InlinedApi")
	private void showSystemBar() {
		isVisible = true;

		if (backImageView != null) {
			backImageView.setVisibility(View.VISIBLE);
		}
	}
	
	public void cancelAsyncTask(){
		// Only an unfinished task is cancelled. cancel(true) lets a running task be interrupted.
		if(originalImageLoadTask != null && originalImageLoadTask.getStatus() != AsyncTask.Status.FINISHED){
			originalImageLoadTask.cancel(true);
		}
	}
	
	@Override
	public void onBackPressed() {
		// The download is cancelled before the dialog is dismissed, so a back press ends the
		// pending task.
		cancelAsyncTask();
		super.onBackPressed();
	}
}
