/*
 * Shows the digits of a passcode as they are typed, as a row of PinView children: each new digit
 * is visible briefly and then turns into a bullet. Delete and clear remove the digits again.
 * addDigit inflates and appends a view, animates the previous digit into a bullet and schedules
 * the new one to become a bullet later; deleteDigit and clearPin remove views from the end. The
 * children counter is kept beside the real child count, and it is what clearPin's animated loop
 * reads. The view must be created with an AppLockActivity as its context, because initialization
 * casts the context to that type.
 */
package com.zoho.creator.a;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.github.orangegangsters.lollipin.lib.managers.AppLockActivity;
import com.manageengine.creator.a.R;

public class CustomPasscodeEntryView extends LinearLayout {
    private Context mContext;
    /**
     * Number of digits entered: addDigit raises it by one, deleteDigit lowers it down to zero, and
     * a non-animated clear resets it.
     */
    int children = 0;
    /**
     * White by default; initializeView switches it to black unless the lock activity reports type
     * 4.
     */
    private int mTextColorId = getResources().getColor(R.color.lp_white_text);
    /**
     * Display density, used to turn the 25 dp bullet size into pixels.
     */
    float scale = 0;

    public CustomPasscodeEntryView(Context context) {
        super(context);
        mContext = context;
        initializeView();
    }


    public CustomPasscodeEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initializeView();
    }

    public CustomPasscodeEntryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initializeView();
    }

    public void initializeView() {
        scale = getResources().getDisplayMetrics().density;
        // The cast throws ClassCastException if the view is inflated in any other kind of context.
        AppLockActivity activity = ((AppLockActivity)mContext);
        if(activity.getType() != 4) {
            mTextColorId = getResources().getColor(R.color.black);
        }
        LayoutTransition transition = new LayoutTransition();

        // Short durations keep removals, and the shifting of the remaining digits, quick while
        // typing.
        transition.setDuration(LayoutTransition.DISAPPEARING, 75);
        transition.setDuration(LayoutTransition.CHANGING, 100);

        // Layout transitions are only installed above API 21. Appearing animations are disabled
        // there, so new digits are animated only by addDigit's own animators.
        if (Build.VERSION.SDK_INT > 21) {
            transition.disableTransitionType(LayoutTransition.APPEARING);
            setLayoutTransition(transition);
        }
    }

    public void addDigit(int pDigit) {
        children ++;
        // Each digit view is a square of 25 dp; at a density of 2.0 that is 50 by 50 pixels.
        final LayoutParams layoutParams = new LayoutParams((int) (25 * scale), (int) (25 * scale));
        PinView np = (PinView) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.password_bullet_view, null);

        final Animator disappearNew = AnimatorInflater.loadAnimator(mContext, R.animator.lp_expand_letter);
        final Animator appearBullet = AnimatorInflater.loadAnimator(mContext, R.animator.lp_expand_bullet);
        final Animator disappear = AnimatorInflater.loadAnimator(mContext, R.animator.lp_contract_letter);

        np.setDigit(pDigit);
        np.setTextColor(mTextColorId);

        // Read before the new view is added, so this is the previously typed digit, or null when
        // the row is empty.
        final PinView prev = (PinView) getChildAt(getChildCount() - 1);
        // A previous digit still shown as a number is contracted, switched to a bullet, and
        // expanded again once its contract animation ends.
        if (prev != null && !prev.isBullet()) {
            disappear.setTarget(prev);
            appearBullet.setTarget(prev);
        }

        addView(np, layoutParams);
        np.setVisibility(View.VISIBLE);
        disappearNew.setTarget(np);

        // After the new digit's expand animation ends, a handler waits 1500 ms. If the digit is
        // still not a bullet, it is contracted, becomes a bullet when the contraction ends, and
        // expands again after a 200 ms delay.
        disappearNew.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator arg0) {
                final Animator disappearNew = AnimatorInflater.loadAnimator(mContext, R.animator.lp_contract_letter);
                final Animator appearAfterDelay = AnimatorInflater.loadAnimator(mContext, R.animator.lp_expand_letter);
                AnimatorSet animatorSet = new AnimatorSet();

                // Turn the shown digit into a bullet after a delay
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Skips the conversion when a later addDigit has already turned this digit
                        // into a bullet.
                        if (!np.isBullet()) {

                            disappearNew.setTarget(np);
                            appearAfterDelay.setTarget(np);

                            disappearNew.addListener(new Animator.AnimatorListener() {

                                @Override
                                public void onAnimationStart(Animator arg0) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator arg0) {
                                }

                                @Override
                                public void onAnimationEnd(Animator arg0) {
                                    np.setDigitAsBullet();

                                }

                                @Override
                                public void onAnimationCancel(Animator arg0) {
                                }
                            });

                            appearAfterDelay.setStartDelay(200);
                            animatorSet.playTogether(disappearNew, appearAfterDelay);
                            animatorSet.start();

                        }
                    }
                }, 1500);

            }


            @Override
            public void onAnimationCancel(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationStart(Animator arg0) {

            }
        });

        disappear.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                if (prev != null) {
                    prev.setDigitAsBullet();
                    appearBullet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });

        AnimatorSet set = new AnimatorSet();
        // On API 21 and below no animation runs: the previous digit becomes a bullet at once, and
        // the new digit stays a number until the next addDigit.
        if (Build.VERSION.SDK_INT > 21) {
            if (prev != null) {
                disappearNew.setStartDelay(0);
                set.playTogether(disappearNew, disappear);
                set.start();
            } else {
                set.playTogether(disappearNew);
                set.start();
            }
        }
        else {
            if (prev != null) {
                prev.setDigitAsBullet();
            }
        }
    }

    /**
     * Pops a digit off the viewstack. If all digits are gone it does nothing.
     */
    public void deleteDigit() {

        // The counter never goes below zero, even when called with no digits.
        if(children > 0){
            children --;
        }
        AnimatorInflater.loadAnimator(mContext, R.animator.lp_contract_letter);
        // Removes the last digit view, so digits leave in the reverse order of entry.
        if(getChildCount() > 0) {
            removeView(getChildAt(getChildCount() - 1));
        }
    }

    /**
     * Pops all digits off the viewstack.
     *
     * @param animated Whether digits are removed one by one through deleteDigit instead of all at once.
     */
    public void clearPin(boolean animated) {
        if (animated) {
            // The loop tests the counter rather than the child count. Each deleteDigit call lowers
            // the counter by one, so the loop ends after that many removals.
            while (getChildren() > 0) {
                deleteDigit();
            }
        } else {
            removeAllViews();
            children = 0;
        }
    }

    public int getChildren() {
        return children;
    }


}
