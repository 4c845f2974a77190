/*
 * Shows one passcode position as either a digit or a bullet character; setDigit shows the digit,
 * and setDigitAsBullet shows the bullet and raises the flag read through isBullet.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PinView extends TextView {
    int digit;
    String passcodeBullet = "\u2022";
    boolean isBullet;

    public PinView(Context context) {
        super(context);
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this three-argument constructor starts out showing the bullet.
     */
    public PinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setText(passcodeBullet);
    }

    public void setDigit(int digit) {
        this.digit = digit;
        setText(Integer.toString(digit));
    }

    public void setDigitAsBullet() {
        setText(passcodeBullet);
        isBullet = true;
    }

    public boolean isBullet() {
        return isBullet;
    }
}
