/*
 * Builds its whole screen in code, with either the scanned text or the captured picture filling
 * the space above a two-button row. The Retake button, the OK button and the optional timer all
 * lead to answer, which uses isAnswered so that only one result is ever set. Then the activity
 * finishes. onDestroy clears the handler so that a timer still pending cannot run after the screen
 * is gone.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;

/**
 * Shows what a field's camera or scanner just read before it is kept: the picture (the
 * "CapturedImage" and field name user object, the field found from the "FIELD_ID" user object)
 * or the scanned text ("SCAN_RESULT"). Keep returns RESULT_OK with the same extras; retake returns
 * RESULT_OK with "IS_RETAKE". With "PREVIEW_DURATION" above 0 the read value is kept on its own
 * after that many seconds.
 */
public class PreviewActivity extends Activity {

	/**
	 * Created with the activity, so the delayed keep runs on the thread that builds the screen;
	 * answer and onDestroy both clear it.
	 */
	private final Handler handler = new Handler();
	/**
	 * Set by the first answer call, so a tap that races the timer, or a double tap, yields one
	 * result.
	 */
	private boolean isAnswered = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		float scale = getResources().getDisplayMetrics().density;
		// Converts 16dp to pixels, rounded to the nearest pixel: density 2.0 gives 16 * 2 + 0.5 =
		// 32.5, cast to 32 px; density 1.5 gives 24.5, cast to 24 px.
		int padding = (int) (16 * scale + 0.5f);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(getResources().getColor(R.color.white));

		// A non-null SCAN_RESULT chooses the text branch; otherwise the image branch runs, even
		// when no picture can be found.
		String scanResult = getIntent().getStringExtra("SCAN_RESULT");
		if (scanResult != null) {
			ProximaNovaTextView resultTextView = new ProximaNovaTextView(this);
			resultTextView.setText(scanResult);
			resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			resultTextView.setGravity(Gravity.CENTER);
			resultTextView.setPadding(padding, padding, padding, padding);
			// A height of 0 with weight 1 makes the content take all the height left over after
			// the button row.
			layout.addView(resultTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		} else {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// When this lookup gives null, no bitmap is set and the image view stays blank while
			// both buttons still work.
			ZCRecordValue recordValue = (ZCRecordValue) MobileUtil.getUserObject(getIntent().getStringExtra("FIELD_ID"));
			if (recordValue != null) {
				imageView.setImageBitmap((Bitmap) MobileUtil.getUserObject("CapturedImage" + recordValue.getField().getFieldName()));
			}
			layout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		}

		LinearLayout buttonsLayout = new LinearLayout(this);
		buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Equal weights split the row in half; the left button passes true, so tapping it reports
		// a retake.
		buttonsLayout.addView(getButton("Retake", true, padding), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttonsLayout.addView(getButton(getString(R.string.ui_label_ok), false, padding), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttonsLayout);
		setContentView(layout);

		// The duration is in seconds, and an absent extra reads as 0, which disables the automatic
		// keep; 3 becomes 3 * 1000L = 3000 ms, computed in long arithmetic.
		int previewDuration = getIntent().getIntExtra("PREVIEW_DURATION", 0);
		if (previewDuration > 0) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The timer always keeps the value and never asks for a retake.
					answer(false);
				}
			}, previewDuration * 1000L);
		}
	}

	private View getButton(String label, final boolean isRetake, int padding) {
		ProximaNovaTextView button = new ProximaNovaTextView(this);
		button.setText(label);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setTextColor(MobileUtil.getThemeColor(this));
		button.setPadding(padding, padding, padding, padding);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answer(isRetake);
			}
		});
		return button;
	}

	private void answer(boolean isRetake) {
		// A later call, from the other button or from the timer, is ignored once a result is set.
		if (isAnswered) {
			return;
		}
		isAnswered = true;
		// Cancels a timer that has not fired yet, so it cannot post another call after a button
		// answered.
		handler.removeCallbacksAndMessages(null);
		Intent result = new Intent();
		// The field id is passed back unchanged so that the caller knows which field the result
		// belongs to.
		result.putExtra("FIELD_ID", getIntent().getStringExtra("FIELD_ID"));
		// Passed through as received; it is false when the starting intent lacked it.
		result.putExtra("IS_ONLOAD_PERVIEW", getIntent().getBooleanExtra("IS_ONLOAD_PERVIEW", false));
		result.putExtra("IS_RETAKE", isRetake);
		// Only a scan preview copies the text back; a picture preview's result has no SCAN_RESULT.
		if (getIntent().hasExtra("SCAN_RESULT")) {
			result.putExtra("SCAN_RESULT", getIntent().getStringExtra("SCAN_RESULT"));
		}
		setResult(Activity.RESULT_OK, result);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Leaving by back before the timer fires skips answer, and removing the callbacks stops
		// the keep from running on the destroyed activity.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
