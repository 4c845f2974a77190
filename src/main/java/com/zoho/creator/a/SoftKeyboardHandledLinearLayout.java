/*
 * Infers whether the soft keyboard is visible and tells a listener when it appears or disappears.
 * isKeyboardShown is the shared state: onMeasure sets it from the window's visible height, the
 * pre-IME back key clears it when an edit text has focus, and setKeyboardShown lets callers set it
 * directly. The host context's class decides which measuring strategy runs. Notifications fire
 * only when the state changes, not on every measure pass.
 */
package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

public class SoftKeyboardHandledLinearLayout extends LinearLayout {
	private Context context = null;

	public interface SoftKeyboardVisibilityChangeListener {
		public void onSoftKeyboardShow();

		public void onSoftKeyboardHide();
	}

	public interface OnBackPressedListener {
		public void onBackKeyPressed();
	}

	private Rect r = new Rect();
	private SoftKeyboardVisibilityChangeListener listener;
	private int deviceHeight = 0;
	private int heightDiff = 0;
	private boolean isKeyboardShown;
	private OnBackPressedListener backKeyListener = null;

	public SoftKeyboardHandledLinearLayout(Context context) {
		super(context);
		this.context = context;
	}

	public SoftKeyboardHandledLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@SuppressLint("NewApi")
	public SoftKeyboardHandledLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// The back key is seen here before the IME consumes it. The back listener is called first,
		// then a focused ProximaNovaEditText in a known host activity is taken to mean the
		// keyboard was open.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (backKeyListener != null) {
				backKeyListener.onBackKeyPressed();
			}
			if (context.getClass() == FormActivity.class) {
				if (((FormActivity) context).getCurrentFocus() instanceof ProximaNovaEditText) {
					isKeyboardShown = true;
				}
			} else if (context.getClass() == ApplicationDashBoardActivity.class) {
				if (((ApplicationDashBoardActivity) context).getCurrentFocus() instanceof ProximaNovaEditText) {
					isKeyboardShown = true;
				}
			} else if (context instanceof ZCBaseActivity) {
				if (((ZCBaseActivity) context).getCurrentFocus() instanceof ProximaNovaEditText) {
					isKeyboardShown = true;
				}
			} else if (context instanceof PageDisplayActivity) {
				if (((ZCBaseActivity) context).getCurrentFocus() instanceof ProximaNovaEditText) {
					isKeyboardShown = true;
				}
			}
			// Hide is reported once and the state is reset, so a repeated back press without an
			// edit text focused sends nothing.
			if (isKeyboardShown) {
				isKeyboardShown = false;
				if (listener != null)
					listener.onSoftKeyboardHide();
			}
		}
		// The event is still passed to the superclass, so the back key is observed rather than
		// consumed.
		return super.dispatchKeyEventPreIme(event);
	}
	
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
		final int actualHeight = getHeight();
		
		// The exact-class checks exclude subclasses of these activities. For them, the visible
		// frame height is taken from the screen height: a 1000 px tall frame on a 1920 px screen
		// gives a heightDiff of 920, and the keyboard counts as shown when this exceeds 200 dp
		// converted by MobileUtil.dp2px.
		if(context.getClass() == FormActivity.class 
				|| context.getClass() == ApplicationDashBoardActivity.class
				|| context.getClass() == ListReportActivity.class){
			getWindowVisibleDisplayFrame(r);
			deviceHeight = getResources().getDisplayMetrics().heightPixels;
			heightDiff = deviceHeight - (r.bottom - r.top);
			if (heightDiff > MobileUtil.dp2px(200, context)) {
				if (!isKeyboardShown) {
					isKeyboardShown = true;
					if (listener != null)
						listener.onSoftKeyboardShow();
				}
			} else {
				if (isKeyboardShown) {
					isKeyboardShown = false;
					if (listener != null)
						listener.onSoftKeyboardHide();
				}
			}

		} else {
			// Other hosts compare the current height with the proposed one and treat a shrink of
			// more than 200 raw pixels as the keyboard showing. This branch never reports hide,
			// which comes only from the back key or setKeyboardShown.
			if(actualHeight > proposedheight){
				if((actualHeight - proposedheight) > 200){
					if(!isKeyboardShown){
						isKeyboardShown = true;
						if(listener != null){
							listener.onSoftKeyboardShow();
						}
					}
						
				}
			}
		}
		// The superclass measure runs last, so getHeight above still returned the size from before
		// this pass.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setOnSoftKeyboardVisibilityChangeListener(
			SoftKeyboardVisibilityChangeListener listener) {
		this.listener = listener;
	}

	public void setOnBackPressedListener(OnBackPressedListener listener) {
		backKeyListener = listener;
	}

	/**
	 * Changes the state without notifying the listener.
	 */
	public void setKeyboardShown(boolean isShown) {
		isKeyboardShown = isShown;
	}

	public boolean getKeyboardState() {
		return isKeyboardShown;
	}

}
