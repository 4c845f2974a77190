/*
 * Shows a speech-bubble view with an arrow. In type 10 it is its own window, added through a
 * WindowManager next to an anchor view; in type 11 it is laid out by a parent. For type 10,
 * callers set it up with the setters and withMessage, then call show, which builds the window
 * params once, adds the content child and adds the window. When the window's size is set,
 * onSizeChanged computes x, y and the arrow position from the measured size, updates the window
 * layout and rebuilds the outline path. The path is painted by a shadowed background when
 * elevation is positive, otherwise in onDraw, and the back key, outside taps and configuration
 * changes dismiss it.
 */
package com.zoho.android.zmlpagebuilder.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.zoho.android.zmlpagebuilder.R;

public class Tooltip extends FrameLayout {
  /**
   * Built once by computeAndSetWindowFlags and kept across shows; computeTooltipPosition rewrites
   * its gravity, x and y on every size change.
   */
  private WindowManager.LayoutParams mLayoutParams ;
  private View anchorView ;
  // 1: above the anchor (arrow at bottom), 2: below the anchor (arrow at top), 3: arrow right, 4: arrow left
  private int tooltipPosition = 2 ;

  /*zml widget params*/
  private int arrowHeight = 0 ;
  private int arrowWidth = 0 ;
  private int cornerRadius = 0 ;
  /**
   * Radius of the quadratic curve that rounds the arrow tip.
   */
  private int arrowRadius;
  private int elevation = 0 ;
  private int bgColor = Color.WHITE;
  private View mContentView ;
  private Path mTooltipPath;

  private Context mContext;
  private boolean isBackgroundTouchable = false;
  /**
   * Reused buffers for the visible frame and for the location of the app root and the anchor, so
   * positioning allocates nothing.
   */
  private Rect mWindowDisplayFrame = new Rect();
  private int[] mAnchorPosition = new int[2];
  private int[] mAppWindowPosition = new int[2];
  private Paint mTooltipPaint;
  // 10: widget, 11: zml
  private int mTooltipType = 10;
  /**
   * Arrow centre, measured from the left edge of the inner rectangle, and passed to getTooltipPath
   * as mTarget.
   */
  private int mTooltipArrowX = 0;
  private boolean isTransitioningToDismiss = false;
  /**
   * Inset of the bubble body from the view edges; each side includes elevation so the shadow has
   * room inside the view.
   */
  private Rect offsets  = new Rect(0,0,0,0);
  private Rect padding = new Rect(0,0,0,0);
  private boolean isNeedShadow = true;
  /**
   * Wanted gap from the frame edges; 0 turns the rule off.
   */
  private int maxXOffset = 0;
  private int textColor = Color.BLACK;
  private float textSize= 15f;
  private int yOffset = 0;

  private int xOffset = 0;
  private WindowManager windowManager = null;


  /**
   * Holds the Path reference given at construction, so it draws the path that was current when
   * setShadow built it.
   */
  private static class TooltipShape extends Shape {
    private Path tooltipPath;

    public TooltipShape(Path tooltipPath) {
      this.tooltipPath = tooltipPath;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
      if (tooltipPath != null) {
        canvas.drawPath(tooltipPath, paint);
      }
    }
  }

  public Tooltip(@NonNull Context context) {
    super(context);
    init(context);
  }

  public Tooltip(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public Tooltip(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public Tooltip(@NonNull Context context, @Nullable AttributeSet attrs,
                 int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context);
  }


  public static Tooltip create(Context context) {
    Tooltip tooltip = new Tooltip(context);
    return tooltip;
  }

  /**
   * Defaults are in pixels, converted with the system density rather than this context's.
   */
  private void init(Context context) {
    this.mContext = context;
    padding.set(dp2px(15f),dp2px(14f),dp2px(15f),dp2px(16f));
    // FrameLayout skips onDraw by default; this is needed for the path to be painted when there is
    // no elevation.
    setWillNotDraw(false);
    arrowRadius = dp2px(2);
    arrowHeight = dp2px(14);
    arrowWidth = dp2px(20);
    cornerRadius = dp2px(8);
    elevation = dp2px(4) ;
  }

  public void setWindowManager(WindowManager windowManager) {
    this.windowManager = windowManager;
  }
  /**
   * An explicit manager wins; computeTooltipPosition also uses window coordinates when one was set
   * and screen coordinates otherwise.
   */
  private WindowManager getWindowManager() {
    if (windowManager != null) {
      return windowManager;
    }
    return (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
  }
  public void setArrowRadius(int radius) {
    arrowRadius = radius;
  }
  /**
   * The early return fixes the flags at the first show, so setBackgroundTouchable only counts if
   * called before it. Offsets set earlier are replaced here by 4dp sideways plus elevation.
   */
  private void computeAndSetWindowFlags() {
    if (mLayoutParams != null) {
      return;
    }
    mLayoutParams = new WindowManager.LayoutParams();
    mLayoutParams.packageName = mContext.getPackageName();
    mLayoutParams.type = 1000;
    mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    mLayoutParams.format = PixelFormat.TRANSLUCENT;
    // Makes taps elsewhere arrive as ACTION_OUTSIDE in onTouchEvent, which dismisses.
    mLayoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
    mLayoutParams.windowAnimations = R.style.TooltipAnimation;
    // Without FLAG_NOT_FOCUSABLE the window can take key focus, which is how the back key reaches
    // dispatchKeyEvent. With it, touches outside pass to the windows behind, but keys no longer
    // come here.
    if (!isBackgroundTouchable) {
      mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
    } else {
      mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    }

    setLayoutParams(mLayoutParams);
    setOffsets(dp2px(4f), 0, dp2px(4f), 0);
    setMinimumHeight(arrowHeight + dp2px(30));
    setMinimumWidth(dp2px(100));
  }
  /**
   * Elevation is added to every side. Example: left 4 with elevation 10 gives offsets.left 14.
   */
  public void setOffsets(int left,int top,int right,int bottom) {
    offsets.left = left + elevation;
    offsets.top = top + elevation;
    offsets.right = right + elevation;
    offsets.bottom = bottom + elevation;
  }
  private void changeOffsets(int change) {
    offsets.left +=change;
    offsets.top +=change;
    offsets.right +=change;
    offsets.bottom +=change;
  }
  /**
   * Takes out the old elevation before adding the new one, so offsets stay equal to the base plus
   * the current elevation. Example: left 14 with elevation 10, then set to 6, gives 14 - 10 + 6 =
   * 10.
   */
  public void setTooltipElevation(int elevation) {
    changeOffsets(-this.elevation);
    this.elevation = elevation;
    changeOffsets(elevation);
  }

  public void setCornerRadius(int cornerRadius) {
    this.cornerRadius = cornerRadius;
  }

  /**
   * With elevation, a ShapeDrawable of the current path becomes the background and carries a
   * shadow layer. The view is switched to a software layer so that shadow is rendered, and onDraw
   * then skips painting so the path is not drawn twice.
   */
  private void setShadow() {
    if (elevation <= 0) {
      ViewCompat.setBackground(this, null);
      return;
    }
    ShapeDrawable shapeDrawable = new ShapeDrawable();
    shapeDrawable.getPaint().setColor(bgColor);
    shapeDrawable.getPaint().setShadowLayer(elevation, 0.0f, (float) ((double) elevation * 0.2), Color.parseColor("#c0999999"));
    setLayerType(View.LAYER_TYPE_SOFTWARE, shapeDrawable.getPaint());
    TooltipShape tooltipShape = new TooltipShape(mTooltipPath);
    shapeDrawable.setShape(tooltipShape);
    LayerDrawable localLayerDrawable = new LayerDrawable(new Drawable[]{shapeDrawable});
    ViewCompat.setBackground(this, localLayerDrawable);

  }

  /**
   * Uses the current text color, size and padding; the new view is added on the next show when it
   * has no parent.
   */
  public Tooltip withMessage(String message) {
    TextView textView = new TextView(mContext);
    textView.setText(message);
    textView.setTextColor(textColor);
    textView.setTextSize(textSize);
    textView.setPadding(padding.left,padding.top,padding.right,padding.bottom);
    mContentView = textView;
    return this;
  }

  public void setTooltipColor(int color) {
    this.bgColor = color;
  }
  /**
   * Negative sizes are clamped to 0.
   */
  public void setTooltipArrowParams(int width , int height) {
    arrowWidth = width >=0 ? width : 0;
    arrowHeight = height >= 0 ? height : 0;
  }

  public void setTooltipType(int type) {
    if (type == 10 || type == 11) {
      mTooltipType = type;
    } else {
      throw new IllegalArgumentException(" Tooltip type not valid ");
    }
  }

  /**
   * Does nothing for a null anchor, missing content or a tooltip already showing; any type other
   * than 10 throws.
   */
  public void show(@NonNull View anchor) {
    if (mTooltipType != 10) {
      throw new UnsupportedOperationException("tooltip.show() should be while using it as widget " );
    }
    if (anchor == null || mContentView == null || isShowing()) {
      return ;
    }
    // Must run before setMarginForContainer, because the margins read offsets set there.
    computeAndSetWindowFlags();
    this.anchorView = anchor ;
    if(mContentView.getParent() == null) {
      removeAllViews();
      addView(mContentView);
    }
    WindowManager wm = getWindowManager();
    // tooltipPosition still holds its earlier value here; onSizeChanged reapplies margins once the
    // side is chosen.
    setMarginForContainer(mContentView);
    // Adding the window triggers measuring and layout, which leads to onSizeChanged and the real
    // position.
    wm.addView(this, mLayoutParams);
  }

  private void computeTooltipPosition(View anchor, WindowManager.LayoutParams layoutParams) {
    // Without a root view the params keep their previous gravity, x and y.
    View appView = getAppRootView(anchor);
    if (appView == null) {
      return;
    }
    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
    appView.getWindowVisibleDisplayFrame(mWindowDisplayFrame);
    // A frame with negative left and top is replaced by the whole display below the status bar,
    // whose height comes from the platform dimen resource when one exists.
    if (mWindowDisplayFrame.left < 0 && mWindowDisplayFrame.top < 0) {
      Resources res = mContext.getResources();
      int statusBarHeightId = res.getIdentifier("status_bar_height", "dimen", "android");
      int statusBarHeight = 0;
      if (statusBarHeightId != 0) {
        statusBarHeight = res.getDimensionPixelSize(statusBarHeightId);
      }
      DisplayMetrics dm = res.getDisplayMetrics();
      mWindowDisplayFrame.set(0, statusBarHeight, dm.widthPixels, dm.heightPixels);
    }

    if (windowManager != null) {
      appView.getLocationInWindow(mAppWindowPosition);
      anchor.getLocationInWindow(mAnchorPosition);
    } else {
      appView.getLocationOnScreen(mAppWindowPosition);
      anchor.getLocationOnScreen(mAnchorPosition);
    }

    // The anchor is now relative to the app root, the same space as layoutParams.x and y.
    mAnchorPosition[0] -= mAppWindowPosition[0];
    mAnchorPosition[1] -= mAppWindowPosition[1];
    // == content measured data ==
    int tooltipHeight = getMeasuredHeight();
    int tooltipWidth = getMeasuredWidth();
    // Smallest arrow x: one and a half corner radii plus half the arrow, so the arrow stays off
    // the rounded corner. Example: radius 24 and arrowWidth 60 give 36 + 30 = 66.
    int screenWidthHalf = (int) ((int) (cornerRadius * 1.5) + (arrowWidth / 2));
    // Largest arrow x, the same margin kept from the right side of the inner width.
    int maxWidth = tooltipWidth - offsets.left - offsets.right - screenWidthHalf;
    mTooltipArrowX = (tooltipWidth - offsets.left - offsets.right) / 2;
    //center arrow to child
    //center tooltip to child
    int anchorXCenter = mAnchorPosition[0] + anchor.getMeasuredWidth() / 2;
    // Centres the bubble on the anchor before the edge checks.
    layoutParams.x = anchorXCenter - (tooltipWidth / 2) + xOffset;
    //check left bounds
    int x = Math.abs(mWindowDisplayFrame.left - mAppWindowPosition[0]);
    // Shifting the bubble right moves the arrow left by the same amount, so it still points at the
    // anchor. Example: x 0, params.x -40, arrow 200 gives params.x 0 and arrow 160.
    if (layoutParams.x < (x)) {
      mTooltipArrowX -= Math.abs(layoutParams.x - x);
      layoutParams.x = x;
      //check right bounds
    } else if (layoutParams.x +
            (tooltipWidth) > (mWindowDisplayFrame.right - mWindowDisplayFrame.left + x)) {
      // Arrow moves right by the overflow past the frame's right edge while the bubble is pulled
      // back inside.
      mTooltipArrowX += (layoutParams.x + mWindowDisplayFrame.left + tooltipWidth - x - (mWindowDisplayFrame.right));
      layoutParams.x = (mWindowDisplayFrame.right - mWindowDisplayFrame.left + x) - tooltipWidth;
    }
    /*maxXOffset*/
    if (maxXOffset > 0 && (mWindowDisplayFrame.right - mWindowDisplayFrame.left) >= ((maxXOffset * 2) + tooltipWidth)) {
      int startRight = (mWindowDisplayFrame.right - mWindowDisplayFrame.left + x) - maxXOffset - tooltipWidth;
      int previousX = layoutParams.x;
      if (previousX < x + maxXOffset && (anchorXCenter - screenWidthHalf - offsets.left > (x + maxXOffset))) {
        layoutParams.x = x + maxXOffset;
        // Arrow moves left by the distance the bubble moved right. Example: x 0, gap 20, previousX
        // 5 gives x 20 and arrow -15.
        mTooltipArrowX -= maxXOffset - previousX + x;
      } else if (previousX > startRight && (anchorXCenter + screenWidthHalf + offsets.right) <= (x + (mWindowDisplayFrame.right  - mWindowDisplayFrame.left) - maxXOffset)) {
          layoutParams.x = startRight;
          mTooltipArrowX += previousX - startRight;
      }
    }
    //check arrow bounds
    if(mTooltipArrowX < screenWidthHalf) {
      mTooltipArrowX = screenWidthHalf;
    }else if(mTooltipArrowX > maxWidth) {
      mTooltipArrowX = maxWidth;
    }
    //compute tooltip position
    if (mAnchorPosition[1] + anchor.getMeasuredHeight() + tooltipHeight >= mWindowDisplayFrame.bottom - mWindowDisplayFrame.top) {
      layoutParams.y = mAnchorPosition[1] - tooltipHeight;
      tooltipPosition = 1;
      layoutParams.y = layoutParams.y+ yOffset;
    } else {
      layoutParams.y = mAnchorPosition[1] + anchor.getMeasuredHeight();
      tooltipPosition = 2;
      layoutParams.y = layoutParams.y -  yOffset;
    }
  }

  public void setyOffset(int yOffset) {
    this.yOffset = yOffset;
  }

  public void setXOffset(int xOffset) {
    this.xOffset = xOffset;
  }

  /**
   * Stored for later withMessage calls; applied now only to TextView content.
   */
  public void setTextPadding(int left, int top, int right, int bottom) {
    padding.set(left, top, right, bottom);
    if(mContentView instanceof TextView) {
      ((TextView) mContentView).setPadding(left, top, right, bottom);
    }
  }
  public void dismiss() {
    if (!isShowing()) {
      return;
    }
    if (getParent() != null) {
      WindowManager wm = getWindowManager();
      // Takes the window off at once rather than on a later frame.
      wm.removeViewImmediate(this);
    }
  }

  public boolean isShowing() {
    return getParent() != null;
  }

  /**
   * Truncates. Example: 15dp at density 2.625 is 39.375, giving 39.
   */
  private static int dp2px(float dpValue) {
    float scale = Resources.getSystem().getDisplayMetrics().density;
    return (int) (dpValue * scale);
  }

  /**
   * The same radius is used on all four corners; setShadow then rebuilds the background around the
   * new path.
   */
  private void computeTooltipPath(int w, int h,int mTarget) {
    RectF rect = new RectF(offsets.left,
            offsets.top,
            w - offsets.right,
            h - offsets.bottom);
    mTooltipPath = getTooltipPath(rect,
            cornerRadius,
            cornerRadius,
            cornerRadius,
            cornerRadius,
            mTarget);
    setShadow();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // The position depends on the measured size, so it is computed here and the window updated,
    // then the path is built with the new arrow x.
    if (mTooltipType == 10) {
      computeTooltipPosition(anchorView, mLayoutParams);
      setMarginForContainer(mContentView);
      WindowManager wm = getWindowManager();
      wm.updateViewLayout(this, mLayoutParams);
      computeTooltipPath(w, h, mTooltipArrowX);
    } else if(mTooltipType == 11) {
      if (mContentView != null && mContentView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
        setMarginForContainer(mContentView);
      }
      // -1 makes getTooltipPath centre the arrow; margins are only set when the content has margin
      // params.
      computeTooltipPath(w, h, -1);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // With elevation the background ShapeDrawable already draws the path.
    if (elevation > 0) {
      return;
    }
    if (mTooltipPath == null) {
      return;
    }
    checkAndInitTooltipPaint();
    canvas.drawPath(mTooltipPath, mTooltipPaint);
  }

  /**
   * The paint is created once, but its color is refreshed on each call so setTooltipColor applies
   * on the next draw.
   */
  private void checkAndInitTooltipPaint() {
    if (mTooltipPaint == null) {
      mTooltipPaint = new Paint();
      mTooltipPaint.setAntiAlias(true);
    }
    mTooltipPaint.setStyle(Paint.Style.FILL);
    mTooltipPaint.setColor(bgColor);
  }

  /**
   * The arrow side gets arrowHeight extra, so the content sits outside the arrow strip. The cast
   * requires margin layout params, which views added to this FrameLayout have.
   */
  private void setMarginForContainer(View mContentView) {
    ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams)mContentView.getLayoutParams());
    params.setMargins(offsets.left + (tooltipPosition == 4 ? arrowHeight : 0),
            offsets.top + (tooltipPosition == 2 ? arrowHeight : 0),
            offsets.right + (tooltipPosition == 3 ? arrowHeight : 0),
            offsets.bottom + (tooltipPosition == 1 ? arrowHeight : 0));
  }

  /**
   * Traces the outline clockwise from the top-left corner, with negative radii clamped to 0. The
   * inner rectangle gives up arrowHeight on the arrow side, and the arrow tip reaches back out to
   * the outer rect edge.
   */
  private Path getTooltipPath(RectF rect, float tlRadius, float trRadius, float brRadius,
                             float blRadius, int mTarget) {
    Path path = new Path();
    if (tlRadius < 0) {
      tlRadius = 0;
    }
    if (trRadius < 0) {
      trRadius = 0;
    }
    if (blRadius < 0) {
      blRadius = 0;
    }
    if (brRadius < 0) {
      brRadius = 0;
    }

    int paddingLeft = tooltipPosition == 4 ? arrowHeight : 0;
    int paddingTop = (int) (tooltipPosition == 2 ? arrowHeight : 0);
    int paddingRight = (int) (tooltipPosition == 3 ? arrowHeight : 0);
    int paddingBottom = (int) (tooltipPosition == 1 ? arrowHeight : 0);

    float l = rect.left + paddingLeft;
    float t = rect.top + paddingTop;
    float r = rect.right - paddingRight;
    float b = rect.bottom - paddingBottom;


    // A non-positive mTarget falls back to the middle of the inner width. A positive one is
    // measured from l.
    float target = mTarget <= 0 ? (l + (r - l) / 2) : l + mTarget;

    path.moveTo(l + tlRadius, (float) (t ));
    //to right
    if (tooltipPosition == 2) {
      // The arrow base is arrowWidth wide around target; the tip curve starts arrowRadius to each
      // side and bends through the outer edge as control point.
      path.lineTo(target - (arrowWidth / 2), (float) (t));
      path.lineTo(target - arrowRadius, (float) (rect.top + arrowRadius));
      path.quadTo((float) ((float) target),
          (float) (rect.top),
          (float) (target + arrowRadius),
          (float) (rect.top + arrowRadius));
      path.lineTo(target + (arrowWidth / 2), (float) (t));
    }
    path.lineTo(r - trRadius, (float) (t));
    // Each corner is a quadratic curve with the corner point as its control point.
    path.quadTo(r, (float) (t),r, (float) (t + trRadius));
    //to bottom
    if (tooltipPosition == 3) {
      // Side arrows are placed around b/2, with their tip on the outer rect edge.
      path.lineTo(r,(float) ((b/2) - arrowWidth / 2));
      path.lineTo(rect.right,(float) ((b/2)));
      path.lineTo(r,(float) ((b/2) + arrowWidth / 2));
    }

    path.lineTo(r, (float) (b - brRadius));
    path.quadTo(r, (float) (b), (float) (r - brRadius), b);
    //to left
    if (tooltipPosition == 1) {
      path.lineTo(target + (arrowWidth / 2), (float) (b));
      path.lineTo(target + arrowRadius, (float) (rect.bottom - arrowRadius));
      path.quadTo((float) (target),
              (float) (rect.bottom),
              (float) (target - arrowRadius),
              (float) (rect.bottom - arrowRadius));
      path.lineTo(target - (arrowWidth / 2), (float) (b));
    }

    path.lineTo(l + blRadius, b);
    path.quadTo(l, b, l, b - blRadius);
    //to top
    if (tooltipPosition == 4) {
      path.lineTo(l,(float) ((b/2) + arrowWidth / 2));
      path.lineTo(rect.left,(float) ((b/2)));
      path.lineTo(l,(float) ((b/2) - arrowWidth / 2));
    }
    path.lineTo(l, t + tlRadius);
    path.quadTo(l, t, l + tlRadius, t);
    path.close();
    return path;
  }
  /**
   * Prefers the root view when its window is an application window; otherwise walks the
   * ContextWrapper chain to an Activity and uses its decor view, falling back to the root view.
   */
  private View getAppRootView(View view) {
    View rootView = view.getRootView();
    ViewGroup.LayoutParams lp = rootView.getLayoutParams();
    if ((lp instanceof WindowManager.LayoutParams)
            && ((WindowManager.LayoutParams)lp).type == WindowManager.LayoutParams.TYPE_APPLICATION) {
      return rootView;
    }
    Context context = view.getContext();
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) {
        return ((Activity)context).getWindow().getDecorView();
      }
      context = ((ContextWrapper)context).getBaseContext();
    }
    return rootView;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      KeyEvent.DispatcherState state = getKeyDispatcherState();
      if (state == null) {
        return super.dispatchKeyEvent(event);
      }
      if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
        state.startTracking(event, this);
        return true;
      }
      if (event.getAction() == KeyEvent.ACTION_UP && state.isTracking(event) && !event.isCanceled()) {
        dismiss();
        return true;
      }
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int x = (int) event.getX();
    int y = (int) event.getY();
    if (event.getAction() == MotionEvent.ACTION_DOWN
            && ((x < 0)
            || (x >= getWidth())
            || (y < 0)
            || (y >= getHeight()))) {
      dismiss();
      return true;
    } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
      dismiss();
      return true;
    } else {
      return super.onTouchEvent(event);
    }
  }
  public float getDeviceScale() {
    float scale = Resources.getSystem().getDisplayMetrics().density;
    return scale;
  }
  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    dismiss();
  }

  public void setMaxXOffset(int maxXOffset) {
    this.maxXOffset = maxXOffset;
  }

  public int getMaxXOffset()
  {
    return maxXOffset;
  }

  public void setTextColor(int textColor) {
    this.textColor = textColor;
    if(mContentView instanceof TextView) {
      ((TextView) mContentView).setTextColor(this.textColor);
    }
  }
  public void setTextSize(float textSize) {
    this.textSize = textSize;
    if(mContentView instanceof TextView) {
      ((TextView) mContentView).setTextSize(this.textSize);
    }
  }

  public void setBackgroundTouchable(boolean isTouchable){
    isBackgroundTouchable = isTouchable;
  }

  /**
   * The listener covers the whole tooltip, not just its content.
   */
  public void setTooltipClickListener(View.OnClickListener clickListener) {
    setOnClickListener(clickListener);
  }
}
