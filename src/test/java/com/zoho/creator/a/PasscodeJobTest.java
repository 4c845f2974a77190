/*
 * Tests the passcode lock. It signs in, opens passcode settings from the dashboard's settings tab,
 * enables the lock and keys 1234 twice on the new-passcode screen, whose result goes back to
 * settings. After AppHost.leaveAndComeBack, the lock screen must appear. A wrong code must leave
 * it open, and the right one must close it.
 */
package com.zoho.creator.a;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import com.manageengine.creator.a.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The passcode lock (J18). */
@RunWith(RobolectricTestRunner.class)
public class PasscodeJobTest {

	@Test
	public void aPasscodeSetInSettingsIsAskedForOnReturnAndTheRightOneLetsIn() throws Exception {
		Activity dashboard = AppHost.signIn();
		dashboard.findViewById(R.id.activity_Dashboard_Bottom_Bar_Settings_Layout).performClick();
		AppHost.settle();
		dashboard.findViewById(R.id.settings_screen_passcode_layout).performClick();
		Activity settings = AppHost.next(dashboard);
		settings.findViewById(R.id.enable_pin_layout).performClick();
		Activity newPasscode = AppHost.next(settings);
		// The same code is keyed twice before the result is returned; the checked toggle shows it
		// was accepted.
		type(newPasscode, "1234");
		type(newPasscode, "1234");
		AppHost.returnResult(settings, newPasscode);
		assertTrue(((CompoundButton) settings.findViewById(R.id.enable_applock_toggle_button)).isChecked());

		AppHost.leaveAndComeBack(settings);
		Activity lock = AppHost.next(settings);
		assertTrue(lock instanceof CustomPinActivity);
		// The wrong code 4321 must leave the lock screen open.
		type(lock, "4321");
		assertFalse(lock.isFinishing());
		type(lock, "1234");
		assertTrue(lock.isFinishing());
	}

	/** Taps the keys of the passcode screen. */
	private static void type(Activity activity, String code) {
		// Each character clicks the button labelled with that digit. A label with no button makes
		// key return null and the click throw.
		for (char digit : code.toCharArray()) {
			key(activity.getWindow().getDecorView(), String.valueOf(digit)).performClick();
		}
	}

	/**
	 * Depth-first, returns the first Button whose text equals the label, or null if there is none.
	 */
	private static View key(View view, String label) {
		if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = key(((ViewGroup) view).getChildAt(i), label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
