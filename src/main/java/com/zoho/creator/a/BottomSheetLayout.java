package com.zoho.creator.a;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The table report's record summary sheet: at the bottom in portrait, at the right in landscape.
 * State 0 is closed, 1 open. Dragging its leading edge (top, or left in landscape) resizes it
 * between its configured size and its maximum size, telling the listener as the drag starts,
 * goes on and ends.
 */
public class BottomSheetLayout extends FrameLayout {

	public interface BottomSheetInterface {
		public void onDragStart();

		public void onDrag();

		public void onDragEnd();
	}

	private static final int DRAG_EDGE_DP = 32;

	private BottomSheetInterface bottomSheetListener;
	private int bottomSheetState = 0;
	private boolean isLandscapeMode = false;
	private int bottomSheetSize = 0;
	private int minSize = 0;
	private int maxSize = 0;
	private float lastTouch;
	private boolean isDragging = false;

	public BottomSheetLayout(Context context) {
		super(context);
	}

	public BottomSheetLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBottomSheetListener(BottomSheetInterface bottomSheetListener) {
		this.bottomSheetListener = bottomSheetListener;
	}

	public int getBottomSheetState() {
		return bottomSheetState;
	}

	public void setBottomSheetState(int bottomSheetState) {
		this.bottomSheetState = bottomSheetState;
	}

	public void setIsLandscapeMode(boolean isLandscapeMode) {
		this.isLandscapeMode = isLandscapeMode;
	}

	/**
	 * size is the sheet's height (portrait) or width (landscape) as it opens; it can be dragged up
	 * to maxSize and back.
	 */
	public void setBottomSheetConfigs(int size, int maxSize) {
		this.bottomSheetSize = size;
		this.minSize = size;
		this.maxSize = Math.max(size, maxSize);
	}

	public int getBottomSheetHeight() {
		return bottomSheetSize;
	}

	public int getBottomSheetWidth() {
		return bottomSheetSize;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float edgeDistance = isLandscapeMode ? event.getX() : event.getY();
			if (edgeDistance <= DRAG_EDGE_DP * getResources().getDisplayMetrics().density) {
				lastTouch = isLandscapeMode ? event.getRawX() : event.getRawY();
				isDragging = true;
				if (bottomSheetListener != null) {
					bottomSheetListener.onDragStart();
				}
				return true;
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isDragging) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				float touch = isLandscapeMode ? event.getRawX() : event.getRawY();
				int newSize = Math.max(minSize, Math.min(maxSize, bottomSheetSize - (int) (touch - lastTouch)));
				lastTouch = touch;
				if (newSize != bottomSheetSize) {
					bottomSheetSize = newSize;
					ViewGroup.LayoutParams params = getLayoutParams();
					if (isLandscapeMode) {
						params.width = newSize;
					} else {
						params.height = newSize;
					}
					requestLayout();
					if (bottomSheetListener != null) {
						bottomSheetListener.onDrag();
					}
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isDragging = false;
				if (bottomSheetListener != null) {
					bottomSheetListener.onDragEnd();
				}
				return true;
			default:
				return true;
		}
	}
}
