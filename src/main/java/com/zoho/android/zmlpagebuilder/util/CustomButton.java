/*
 * Draws a button whose corners are clipped to a fixed radius or to a pill shape, with an optional
 * square-cornered border on top of its content. On API 21 and above, setCornerRadius or
 * setRoundedCorners installs an outline provider, and that provider reads the view's current size
 * each time it is asked. On API 20 and below, draw renders into an offscreen layer and erases the
 * pixels that a rounded-rect path covers. That path depends on width and height, so onSizeChanged
 * rebuilds it, and roundedCorners chooses which shape it becomes. maxHeight is only stored and
 * returned.
 */
package com.zoho.android.zmlpagebuilder.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatButton;

import com.zoho.android.zmlpagebuilder.ui.IView;

public class CustomButton extends androidx.appcompat.widget.AppCompatButton implements IView {

  private int cornerRadius;
  private Path cornersMask; // creates a mask for the corners
  private Paint paint; // paint colour is not absorbed at corners
  private int maxHeight;
  /**
   * One CLEAR mode is shared by every instance, and any pixel drawn with it becomes transparent.
   */
  private static PorterDuffXfermode pdMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
  /**
   * A null value means no border, and drawBorder then draws nothing; a boxed Integer lets null
   * stand apart from a width of 0.
   */
  private Integer borderWidth = null;
  private int borderColor;
  private Paint borderPaint;
  /**
   * Moves only the left and top edges of the outline inward, while the right and bottom edges stay
   * at the view's edges.
   */
  private int extraPadding;
  /**
   * Pill mode takes priority over cornerRadius when onSizeChanged rebuilds the mask;
   * setCornerRadius switches pill mode off and setRoundedCorners switches it on.
   */
  private boolean roundedCorners;

  public CustomButton(Context context) {
    super(context);
    cornersMask = new Path();
    paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    maxHeight = 0;
  }

  @Override
  public void draw(Canvas canvas) {
    // saveLayer needs a non-zero size. Drawing into a separate layer lets CLEAR erase only this
    // button's pixels, not what lies behind it.
    if(getWidth() > 0 && getHeight() > 0 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
      int sc = canvas.saveLayer(0, 0, this.getWidth(), this.getHeight(), null, Canvas.ALL_SAVE_FLAG);
      super.draw(canvas);
      drawBorder(canvas);
      // The mask has an inverse fill type, so filling it erases everything outside the rounded
      // rect, including the border's corners.
      paint.setXfermode(pdMode);
      canvas.drawPath(cornersMask, paint);
      // restoreToCount composites the clipped layer back onto the canvas. The xfermode is then
      // removed so the shared paint is not left in CLEAR mode.
      canvas.restoreToCount(sc);
      paint.setXfermode(null);
    } else {
      // On API 21 and above the outline clips the button, so no mask is drawn here.
      super.draw(canvas);
      drawBorder(canvas);
    }
  }

  private void drawBorder(Canvas canvas) {
    if (borderWidth != null) {
      borderPaint.setColor(borderColor);
      borderPaint.setStyle(Paint.Style.STROKE);
      borderPaint.setStrokeWidth(borderWidth);
      int width = getWidth();
      int height = getHeight();
      // A stroke is centred on its path, so the rect is inset by half the stroke to keep it inside
      // the view. For example, width 100 with border 4 gives a rect from 2 to 98, and the stroke
      // covers 0 to 100. With integer division, a border of 3 is inset by only 1.
      canvas.drawRect(borderWidth / 2, borderWidth / 2, width - borderWidth / 2, height - borderWidth / 2, borderPaint);
    }
  }

  public int getCornerRadius() {
    return cornerRadius;
  }

  /**
   * Rebuilds the clip shape at once; the pre-Lollipop mask takes the current size and is built
   * again whenever the size changes.
   */
  public void setCornerRadius(int cornerRadius) {
    this.cornerRadius = cornerRadius;
    roundedCorners = false;
    initCorners();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // On API 21 and above the outline provider reads the size itself, so only the pre-Lollipop
    // mask needs rebuilding.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      if (roundedCorners) {
        initRoundedCorners();
      } else if (cornerRadius > 0) {
        initCorners();
      }
    }
  }

  public void setExtraPaddingForElevation(int extraPadding) {
    this.extraPadding = extraPadding;
  }

  /**
   * With a positive radius this installs the clip for the running API level; with zero or less it
   * puts back a bounds-shaped outline on API 21 and above.
   */
  private void initCorners() {
    if(cornerRadius > 0) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        setClipToOutline(true);
        setOutlineProvider(new ViewOutlineProvider() {

          @Override
          public void getOutline(View view, Outline outline) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
              // A square view whose radius is half its width becomes a circle: for 80×80 with
              // radius 40, an oval is used. Any other size gets a rounded rect that starts at
              // (extraPadding, extraPadding).
              if(cornerRadius == getWidth() / 2 && getWidth() == getHeight()){
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
              }else if(cornerRadius > 0) {
                outline.setRoundRect(extraPadding, extraPadding, view.getWidth(), view.getHeight(), cornerRadius + 4);
              }else{
                outline.setRect(0, 0, view.getWidth(), view.getHeight());
              }
            }
          }
        });
      } else {
        // The path uses the size at the time of the call, which is 0×0 before layout;
        // onSizeChanged builds it again once a real size exists.
        cornersMask = new Path();
        cornersMask.addRoundRect(
                new RectF(0, 0, getWidth(), getHeight()),
                cornerRadius,
                cornerRadius,
                Path.Direction.CW
        );
        cornersMask.setFillType(Path.FillType.INVERSE_WINDING);
      }
    }else{
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          setOutlineProvider(ViewOutlineProvider.BOUNDS);
        }
      }
    }
  }

  /**
   * Pill shape: the corner radius follows half the current height, so a height of 48 gives radius
   * 24.
   */
  public void setRoundedCorners() {
    initRoundedCorners();
  }

  private void initRoundedCorners() {
    roundedCorners = true;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      setClipToOutline(true);
      setOutlineProvider(new ViewOutlineProvider() {

        @Override
        public void getOutline(View view, Outline outline) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int width = view.getWidth();
            int height = view.getHeight();
            // The radius is worked out again on each call, so the pill follows any change in
            // height.
            outline.setRoundRect(extraPadding, extraPadding, view.getWidth(), view.getHeight(), view.getHeight() / 2);
          }
        }
      });
    } else {
      cornersMask = new Path();
      cornersMask.addRoundRect(
              new RectF(0, 0, getWidth(), getHeight()),
              getHeight() / 2,
              getHeight() / 2,
              Path.Direction.CW
      );
      cornersMask.setFillType(Path.FillType.INVERSE_WINDING);
    }
  }

  @Override
  public void setBackground(Drawable background) {
      // All background changes go through setBackgroundDrawable, so an override of that one method
      // sees calls made to either setter.
      setBackgroundDrawable(background);
  }

  @Override
  public void setMaxHeight(int maxHeight) {
      this.maxHeight = maxHeight;
  }

  @Override
  public int getMaxHeight() {
      return maxHeight;
  }

  /**
   * The new width takes effect on the next draw, because this setter does not invalidate the view.
   */
  public void setBorderWidth(Integer borderWidth) {
    this.borderWidth = borderWidth;
  }

  public Integer getBorderWidth() {
    return borderWidth;
  }

  public void setBorderColor(int borderColor){
    this.borderColor = borderColor;
  }
}
