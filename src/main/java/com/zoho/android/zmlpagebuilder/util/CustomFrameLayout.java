/*
 * Frame layout that clips its children to a rounded rect or circle, draws a border that matches
 * the clip, caps its measured height and reports background replacements. On API 21 and above an
 * outline provider does the clipping. On API 20 and below, a positive radius makes draw use an
 * offscreen layer and erase the area outside a rounded-rect mask, and onSizeChanged rebuilds that
 * mask. The border is drawn only in the non-layer branch. setBackground and setBackgroundDrawable
 * both end in the override that tells the listener which drawable was replaced.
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
import android.widget.FrameLayout;

import com.zoho.android.zmlpagebuilder.ui.IView;

public class CustomFrameLayout extends FrameLayout implements IView {

  private int cornerRadius;
  private Path cornersMask; // creates a mask for the corners
  private Paint paint; // paint colour is not absorbed at corners
  private int maxHeight;
  private static PorterDuffXfermode pdMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
  /**
   * A plain int, so a border stroke is set up on every non-layer draw, even at the default 0.
   */
  private int borderWidth;
  private int borderColor;
  private Paint borderPaint;
  /**
   * Receives the background that was just replaced, which may be null.
   */
  private OnImageChangeListener onImageChangeListener;

  public CustomFrameLayout(Context context) {
    super(context);
    cornersMask = new Path();
    paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    maxHeight = 0;
  }

  @Override
  public void draw(Canvas canvas) {
    // The layer is used only when there is a radius to clip, and no border is drawn in this
    // branch.
    if(cornerRadius > 0 && getWidth() > 0 && getHeight() > 0 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
      int sc = canvas.saveLayer(0, 0, this.getWidth(), this.getHeight(), null, Canvas.ALL_SAVE_FLAG);
      super.draw(canvas);
      paint.setXfermode(pdMode);
      canvas.drawPath(cornersMask, paint);
      canvas.restoreToCount(sc);
      paint.setXfermode(null);
    } else {
      super.draw(canvas);
      borderPaint.setColor(borderColor);
      borderPaint.setStyle(Paint.Style.STROKE);
      borderPaint.setStrokeWidth(borderWidth);
      int width = getWidth();
      int height = getHeight();
      if(cornerRadius > 0){
        // The border becomes a circle under the same test as the outline: a 60×60 view with radius
        // 30 gets an oval.
        if(cornerRadius == width / 2 && width == height){
          canvas.drawOval(borderWidth / 2, borderWidth / 2, width - borderWidth / 2, height - borderWidth / 2, borderPaint);
        }else{
          // The corner radius is reduced by half the stroke, like the rect inset. For example,
          // radius 16 with border 4 draws the path at radius 14 inside a rect inset by 2.
          canvas.drawRoundRect(borderWidth / 2, borderWidth / 2, width - borderWidth / 2, height - borderWidth / 2, cornerRadius - borderWidth / 2, cornerRadius - borderWidth / 2, borderPaint);
        }
      }else{
        canvas.drawRect(borderWidth / 2, borderWidth / 2, width - borderWidth / 2, height - borderWidth / 2, borderPaint);
      }
    }
  }

  public int getCornerRadius() {
    return cornerRadius;
  }

  public void setCornerRadius(int cornerRadius) {
    this.cornerRadius = cornerRadius;
    initCorners();
  }

  private void initCorners() {
    if(cornerRadius > 0) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        setClipToOutline(true);
        setOutlineProvider(new ViewOutlineProvider() {

          @Override
          public void getOutline(View view, Outline outline) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
              // Same shape rules as the border in draw, but with no padding offset.
              if(cornerRadius == getWidth() / 2 && getWidth() == getHeight()){
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
              }else if(cornerRadius > 0) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius + 4);
              }else{
                outline.setRect(0, 0, view.getWidth(), view.getHeight());
              }
            }
          }
        });
      } else {
        // The path uses the current size, so an unlaid view gets a 0×0 mask until onSizeChanged
        // builds it again.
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

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // A mask is needed only when there is a radius, and only below API 21.
    if (cornerRadius > 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      initCorners();
    }
  }

  @Override
  public void setBackground(Drawable background) {
      // Passing this through setBackgroundDrawable makes the listener fire for setBackground calls
      // as well.
      setBackgroundDrawable(background);
  }

  public void setMaxHeight(int maxHeight) {
      this.maxHeight = maxHeight;
  }

  public int getMaxHeight() {
      return maxHeight;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The spec size is the parent's limit. For example, maxHeight 200 with AT_MOST 500 becomes
    // AT_MOST 200. An UNSPECIFIED spec with size 0 fails the check, so it is not capped.
    int maxHeightInPixels = MeasureSpec.getSize(heightMeasureSpec);
    int maxHeightInPx = maxHeight;
    int heightSpec = heightMeasureSpec;
    if(maxHeightInPx > 0 && maxHeightInPx < maxHeightInPixels){
      // The parent's mode is kept and only the size shrinks, so EXACTLY 500 becomes EXACTLY 200.
      heightSpec = MeasureSpec.makeMeasureSpec(maxHeightInPx, MeasureSpec.getMode(heightMeasureSpec));
    }
    super.onMeasure(widthMeasureSpec, heightSpec);
  }

  public void setOnImageChangeListener(OnImageChangeListener onImageChangeListener) {
    this.onImageChangeListener = onImageChangeListener;
  }

  @Override
  public void setBackgroundDrawable(Drawable background) {
    // The old drawable is read before super replaces it, so the listener gets the previous
    // background.
    Drawable oldDrawable = getBackground();
    super.setBackgroundDrawable(background);
    if(onImageChangeListener != null) {
      onImageChangeListener.onImageChange(oldDrawable);
    }
  }

  @Override
  public void setForeground(Drawable foreground) {
    super.setForeground(foreground);
  }
}
