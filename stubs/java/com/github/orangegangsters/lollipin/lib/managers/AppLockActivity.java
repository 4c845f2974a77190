// Stand-in for lollipin's AppLockActivity (the library is not served here): the passcode screen.
// Its "type" extra says what it does: 0 sets a new 4-digit passcode (typed twice), 1 removes the
// passcode after it is entered, 4 (the default) unlocks the app with it. A right passcode ends
// with RESULT_OK; a wrong one is counted and cleared. Back from the unlock screen opened on
// return to the app (no "requestCode" extra) leaves the app in the background instead of
// passing the lock. The digits show in the app's CustomPasscodeEntryView.
package com.github.orangegangsters.lollipin.lib.managers;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.creator.a.CustomPasscodeEntryView;

public abstract class AppLockActivity extends AppCompatActivity {

    /**
     * Fixed at four digits here, whereas lollipin's lock screen lets a subclass change the length
     * by overriding getPinLength.
     */
    private static final int PIN_LENGTH = 4;

    protected LockManager mLockManager;
    private int type;
    private int requestCode;
    private int attempts;
    private String pin = "";
    private String firstPin;
    private TextView title;
    private CustomPasscodeEntryView entryView;

    public abstract void showForgotDialog();

    public abstract void onPinSuccess(int attempts);

    public abstract void onPinFailure(int attempts);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLockManager = LockManager.getInstance();
        type = getIntent().getIntExtra("type", AppLock.UNLOCK_PIN);
        requestCode = getIntent().getIntExtra("requestCode", -1);
        setContentView(buildView());
        showTitle();
    }

    public int getType() {
        return type;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * The screen is built in code, so the layout and style resources that lollipin's lock screen
     * reads play no part here.
     */
    private View buildView() {
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (24 * density);
        root.setPadding(pad, pad, pad, pad);
        AppLock appLock = mLockManager.getAppLock();
        if (appLock != null && appLock.getLogoId() != 0) {
            ImageView logo = new ImageView(this);
            logo.setImageResource(appLock.getLogoId());
            root.addView(logo, new LinearLayout.LayoutParams((int) (64 * density), (int) (64 * density)));
        }
        title = new TextView(this);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(title);
        entryView = new CustomPasscodeEntryView(this);
        entryView.setGravity(Gravity.CENTER);
        root.addView(entryView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (40 * density)));
        GridLayout keys = new GridLayout(this);
        keys.setColumnCount(3);
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "\u232b"};
        for (final String label : labels) {
            Button key = new Button(this);
            key.setText(label);
            key.setEnabled(!label.isEmpty());
            key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(label);
                }
            });
            keys.addView(key, new GridLayout.LayoutParams());
        }
        root.addView(keys);
        if (type != AppLock.ENABLE_PINLOCK) {
            TextView forgot = new TextView(this);
            forgot.setText("Forgot passcode?");
            forgot.setTextColor(Color.BLUE);
            forgot.setPadding(0, pad / 2, 0, 0);
            forgot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showForgotDialog();
                }
            });
            root.addView(forgot);
        }
        return root;
    }

    private void showTitle() {
        if (type == AppLock.ENABLE_PINLOCK) {
            title.setText(firstPin == null ? "Enter a new passcode" : "Enter the passcode again");
        } else {
            title.setText("Enter your passcode");
        }
    }

    private void onKey(String label) {
        if ("\u232b".equals(label)) {
            if (!pin.isEmpty()) {
                pin = pin.substring(0, pin.length() - 1);
                entryView.deleteDigit();
            }
            return;
        }
        if (pin.length() >= PIN_LENGTH) {
            return;
        }
        pin += label;
        entryView.addDigit(Integer.parseInt(label));
        if (pin.length() == PIN_LENGTH) {
            onPinEntered(pin);
        }
    }

    private void onPinEntered(String entered) {
        pin = "";
        entryView.clearPin(false);
        AppLock appLock = mLockManager.getAppLock();
        if (type == AppLock.ENABLE_PINLOCK) {
            if (firstPin == null) {
                firstPin = entered;
            } else if (firstPin.equals(entered)) {
                appLock.setPasscode(entered);
                succeed();
                return;
            } else {
                firstPin = null;
                fail();
            }
            showTitle();
            return;
        }
        // Every type other than ENABLE_PINLOCK only checks the passcode in this stub, so a type
        // meant for changing the passcode, which in lollipin goes on to ask for a new one, ends
        // here after the check.
        if (appLock.checkPasscode(entered)) {
            if (type == AppLock.DISABLE_PINLOCK) {
                appLock.setPasscode(null);
            }
            succeed();
        } else {
            fail();
        }
    }

    private void succeed() {
        attempts++;
        onPinSuccess(attempts);
        setResult(RESULT_OK);
        finish();
    }

    private void fail() {
        attempts++;
        onPinFailure(attempts);
        title.setText("Wrong passcode, try again");
    }

    @Override
    public void onBackPressed() {
        if (type == AppLock.UNLOCK_PIN && requestCode == -1) {
            moveTaskToBack(true);
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
