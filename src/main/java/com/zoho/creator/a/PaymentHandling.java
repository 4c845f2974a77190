package com.zoho.creator.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.components.ZCComponent;

/**
 * The payment step of a form that has a payment URL: once the record is submitted the form shows
 * this screen in place of its usual after-submit steps. The payment service itself is not part of
 * this app (a billing service is not rebuilt), so the screen says the payment could not be made:
 * the record stays unpaid, and nothing here reports a payment as done. Back closes the screen and
 * the form.
 */
public class PaymentHandling implements ZCTaskInvoker {

	private final Activity mActivity;
	private final FormFragment formFragment;
	private final String formLinkName;
	private final Toolbar toolbar;
	private View paymentView;
	private int progressBarId = 0;

	public PaymentHandling(Activity mActivity, FormFragment formFragment, String appOwner, String appLinkName, String formLinkName, String paymentURL, Toolbar toolbar) {
		this.mActivity = mActivity;
		this.formFragment = formFragment;
		this.formLinkName = formLinkName;
		this.toolbar = toolbar;
	}

	/** Builds the payment screen over the activity's content; it stays hidden until show(). */
	public void initialize() {
		float scale = mActivity.getResources().getDisplayMetrics().density;
		LinearLayout layout = new LinearLayout(mActivity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(mActivity.getResources().getColor(R.color.bg));
		layout.setClickable(true);
		int padding = (int) (24 * scale + 0.5f);
		layout.setPadding(padding, padding, padding, padding);

		ProximaNovaTextView messageTextView = new ProximaNovaTextView(mActivity);
		messageTextView.setGravity(Gravity.CENTER);
		messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		messageTextView.setTextColor(Color.DKGRAY);
		messageTextView.setText("The record of " + formLinkName + " is saved, but its payment can't be made in this app: the payment service is not available, so the record stays unpaid.");
		layout.addView(messageTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		ProximaNovaTextView closeTextView = new ProximaNovaTextView(mActivity);
		closeTextView.setGravity(Gravity.CENTER);
		closeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		closeTextView.setTextColor(MobileUtil.getThemeColor(mActivity));
		closeTextView.setText(R.string.ui_label_ok);
		closeTextView.setPadding(padding, padding, padding, padding);
		closeTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		layout.addView(closeTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		layout.setVisibility(View.GONE);
		ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
		content.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		paymentView = layout;
	}

	public void show() {
		if (paymentView == null) {
			initialize();
		}
		if (toolbar != null) {
			toolbar.setTitle("");
		}
		paymentView.setVisibility(View.VISIBLE);
		paymentView.bringToFront();
	}

	public boolean isVisible() {
		return paymentView != null && paymentView.getVisibility() == View.VISIBLE;
	}

	public View getFragmentView() {
		return paymentView;
	}

	/**
	 * While this screen shows, the form's own open-url for a component waits: no payment callback
	 * can come, so none is opened.
	 */
	public boolean blockOpenURLForComponent(ZCComponent component) {
		return isVisible();
	}

	/** Hides the screen and leaves the form, the way a form leaves after its submit. */
	public void onBackPressed() {
		if (paymentView != null) {
			paymentView.setVisibility(View.GONE);
		}
		if (mActivity instanceof FormActivity) {
			mActivity.setResult(Activity.RESULT_OK);
			mActivity.finish();
		} else {
			formFragment.reloadComponent();
		}
	}

	@Override
	public void doInBackground() throws ZCException, CloneNotSupportedException {
	}

	@Override
	public void onPostExecute() {
	}

	@Override
	public Context getContext() {
		return mActivity;
	}

	@Override
	public int getProgressBarId() {
		return progressBarId;
	}

	@Override
	public void setProgressBarId(int progressBarId) {
		this.progressBarId = progressBarId;
	}

	@Override
	public int getReloadPageId() {
		return 0;
	}

	@Override
	public boolean getShowCrouton() {
		return false;
	}
}
