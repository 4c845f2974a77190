/*
 * A ProgressBar that can draw itself as a filled pie, step its progress one unit per frame toward
 * a target, keep advancing on a timer, and tint its indeterminate spinner from the current screen
 * or app theme. setProgress and setProgressByAnimation record a target in newProgress. With
 * animation, each draw moves currentProgress one step closer and leads to the next draw until the
 * target is reached. currentProgress is what getProgress reports and what pie mode draws, and draw
 * notifies the max-reached listener whenever it is at or above getMax().
 * setProgressByAnimationAndMoveToNextProgress adds a Timer-driven task that feeds successive
 * targets back in through the UI thread.
 */
package com.zoho.creator.a;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.Timer;
import java.util.TimerTask;

public class CustomProgressBar extends ProgressBar {
    private static final int ANDROID_DEFAULT_GREEN_COLOR = Color.parseColor("#009688");
    int backGroundColor = Color.BLACK;
    int progressBarColor = Color.parseColor("#B65A6F");
    int mViewSize;
    Paint mPaint;
    Paint mBackgroundPaint;
    RectF mInnerRectF;
    /**
     * Mode 2 selects the pie drawing in draw; any other value uses the standard ProgressBar
     * rendering.
     */
    int progressBarMode = 0;
    /**
     * Target of the current animation, while currentProgress holds the value shown so far.
     */
    int newProgress = 0;
    int currentProgress = 0;
    /**
     * Decides the direction of each single step in increaseProgressToTargetProgress.
     */
    boolean isDecreasingProgress = false;
    boolean isIncreaseProgressByAnimation = false;
    public interface OnMaxReachedListener
    {
        void onMaxReached(View view);
    }
    OnMaxReachedListener onMaxReachedListener = null;
    MoveProgressTimerTask moveProgressTimerTask = null;
    private boolean isZCAppSpecificProgressBar = true;

    public CustomProgressBar(Context context) {
        super(context);
        init();
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(progressBarColor);
        mPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint.setColor(backGroundColor);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mInnerRectF = new RectF();
        // Field initializers such as isZCAppSpecificProgressBar take effect only after the
        // superclass constructor has run. Re-applying the current drawable here lets the tint
        // logic run with those fields in place.
        setIndeterminateDrawable(getIndeterminateDrawable());
    }

    @Override
    public void setProgress(int progress) {
        setProgressByAnimation(progress, false);
    }

    public void setProgressByAnimation(int progress, boolean isIncreaseProgressByAnimation) {
        newProgress = progress;
        if(currentProgress > newProgress) {
            isDecreasingProgress = true;
        }
        else {
            isDecreasingProgress = false;
        }
        this.isIncreaseProgressByAnimation = isIncreaseProgressByAnimation;
        // With animation, only one step is taken here, and draw keeps taking further steps until
        // the target is reached.
        if(isIncreaseProgressByAnimation == true) {
            increaseProgressToTargetProgress();
        }
        else {
            super.setProgress(progress);
            this.currentProgress = progress;
            // In pie mode the drawing depends on currentProgress rather than on the standard
            // drawable, so a redraw is requested explicitly.
            if (progressBarMode == 2) {
                invalidate();
            }
        }
    }

    public void setCustomProgressBarBackgroundColor(int progressBarBackGroundColor)
    {
        backGroundColor = progressBarBackGroundColor;
        mBackgroundPaint.setColor(backGroundColor);
    }

    public void setProgressColor(int progressBarColor)
    {
        this.progressBarColor = progressBarColor;
        mPaint.setColor(progressBarColor);
    }

    public void setProgressBarMode(int progressBarMode)
    {
        this.progressBarMode = progressBarMode;

        // Removing the progress drawable leaves only the arcs drawn in draw.
        if(progressBarMode == 2) {                              //i.e, Circular progressBar
            setProgressDrawable(null);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if(progressBarMode == 2) {
            // The pie uses the shorter side and is centred; for example, a 200 by 100 view gives a
            // 100 px circle offset 50 px horizontally.
            mViewSize = Math.min(getWidth(), getHeight());
            // set bound of inner oval
            mInnerRectF.set(0, 0, mViewSize, mViewSize);
            // adjust position
            mInnerRectF.offset((getWidth() - mViewSize) / 2, (getHeight() - mViewSize) / 2);
            // draw background arc
            canvas.drawArc(mInnerRectF, 0, 360, true, mBackgroundPaint);
            // draw progress arc
            float sweepAngle = currentProgress * 360 / 100;
            // The sweep is computed in integer arithmetic on a scale of 100 before becoming a
            // float, so progress 45 gives 162 degrees and 33 gives 118. Drawing starts at -90, the
            // top of the circle.
            canvas.drawArc(mInnerRectF, -90, sweepAngle, true, mPaint);
        }
        else {
            super.draw(canvas);
        }
        // This runs on every draw, so the listener can be called repeatedly while progress stays
        // at or above the maximum.
        if(currentProgress >= getMax()) {
            if(onMaxReachedListener != null) {
                onMaxReachedListener.onMaxReached(this);
            }
        }
        else {
            // Each frame below the maximum advances one more step, which makes the animation move
            // one unit per drawn frame.
            if(isIncreaseProgressByAnimation) {
                increaseProgressToTargetProgress();
            }
        }
    }

    private void increaseProgressToTargetProgress() {
        if(isDecreasingProgress) {
            // A step is taken only if it does not pass the target, so the value stops exactly on
            // newProgress.
            if(currentProgress - 1 >= newProgress) {
                currentProgress --;
                super.setProgress(currentProgress);
                if(progressBarMode == 2) {
                    invalidate();
                }
            }
        }
        else {
            if (currentProgress + 1 <= newProgress) {
                currentProgress++;
                super.setProgress(currentProgress);
                if (progressBarMode == 2) {
                    invalidate();
                }
            }
        }
    }

    public void setOnMaxReachedListener(OnMaxReachedListener onMaxReachedListener) {
        this.onMaxReachedListener = onMaxReachedListener;
    }

    public void setProgressByAnimationAndMoveToNextProgress(int progress, boolean isIncreaseProgressByAnimation, int mayBeFurtherAdditionalProgress, long additionalProgressFrequencyTime) {
        // Stops any earlier task and its timer, so two tasks never feed targets at the same time.
        if(moveProgressTimerTask != null) {
            moveProgressTimerTask.cancel();
            moveProgressTimerTask.getTimer().cancel();
        }
        setProgressByAnimation(progress, isIncreaseProgressByAnimation);
        // A period of -1 turns off the follow-up movement. Otherwise a task runs only when the
        // start lies below the further target and the period is positive.
        if(additionalProgressFrequencyTime != -1) {
            if(progress < mayBeFurtherAdditionalProgress && additionalProgressFrequencyTime > 0) {
                moveProgressTimerTask = new MoveProgressTimerTask(progress, mayBeFurtherAdditionalProgress, this);
                // The first run is immediate and then repeats every
                // additionalProgressFrequencyTime ms. From 40 to 43, for example, it posts targets
                // 40, 41, 42 and 43, then cancels its timer on the fifth run.
                moveProgressTimerTask.getTimer().scheduleAtFixedRate(moveProgressTimerTask, 0,additionalProgressFrequencyTime);
            }
        }
    }

    /**
     * Reports the animated value shown so far rather than the latest target.
     */
    @Override
    public int getProgress() {
        return currentProgress;
    }

    /**
     * Runs on the Timer thread and posts each update to the view's UI thread. After passing the
     * target it cancels its timer.
     */
    class MoveProgressTimerTask extends TimerTask {

        /**
         * The task's own counter, separate from the bar's currentProgress; it walks from the start
         * value to targetProgress inclusive.
         */
        int currentProgress = 0;
        int targetProgress = 0;
        CustomProgressBar progressBar;
        /**
         * Each task owns its Timer, which lets both the bar and the task itself cancel it.
         */
        Timer timer = new Timer();

        MoveProgressTimerTask(int currentProgress, int targetProgress, CustomProgressBar progressBar) {
            this.currentProgress = currentProgress;
            this.targetProgress = targetProgress;
            this.progressBar = progressBar;
        }
        @Override
        public void run() {
            if(progressBar != null) {
                if(currentProgress <= targetProgress) {
                    final int progressToSet = currentProgress;
                    // setProgressByAnimation touches views, so each value is posted to the UI
                    // thread instead of being set from the timer thread.
                    progressBar.post(new Runnable() {
                        @Override
                        public void run() {
                            if(progressBar != null) {
                                progressBar.setProgressByAnimation(progressToSet, true);
                            }
                        }
                    });
                    currentProgress++;
                }
                else {
                    timer.cancel();
                }
            }
        }

        public Timer getTimer() {
            return timer;
        }
    }

    @Override
    public void setIndeterminateDrawable(Drawable d) {
        ZCApplication zcApplication = ZOHOCreator.getCurrentApplication();
        Context context = getContext();
        // Tinting happens only with a context and when app-specific coloring is on; otherwise the
        // drawable is passed on unchanged.
        if(context != null && isZCAppSpecificProgressBar == true) {
            if ((context instanceof SplashScreen) || (context instanceof SplashScreenForOnPremise) || (context instanceof ZohoCreatorDashBoardActivity) || (context instanceof DashboardOptionsActivity)) {
                // mutate gives this drawable its own state, so the color filter does not spread to
                // other users of the same resource.
                d.mutate();
                d.setColorFilter(ANDROID_DEFAULT_GREEN_COLOR, PorterDuff.Mode.SRC_ATOP);
            } else if (zcApplication != null) {
                d.mutate();
                // Offline ZCBaseActivity screens get black, and other screens get the app theme
                // color resolved by MobileUtil, which needs the context to be an Activity.
                d.setColorFilter((context instanceof ZCBaseActivity) && ((ZCBaseActivity) context).isOfflineMode() ? Color.BLACK : MobileUtil.getThemeColor(zcApplication.getThemeColor(), (Activity) context), PorterDuff.Mode.SRC_ATOP);
            }
        }
        super.setIndeterminateDrawable(d);
    }

    public void setZCAppSpecificProgressBar(boolean zcAppSpecificProgressBar) {
        isZCAppSpecificProgressBar = zcAppSpecificProgressBar;
    }
}
