/*
 * Hooks a TextWatcher and an editor action listener onto itself in the constructor. Typing a comma
 * runs checkLastValue on the entry it closes. A rejected entry loses its comma and raises
 * isErrorDisplayed, and the next text change lowers the flag and calls onUserInteractionStarted.
 * The comma checks need an OnLimitExceedListener; without one, no entry is examined.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The search value input. With multiple value input on, the text is a comma-separated list of
 * values of at most maxCountLimit entries, each new one checked against the others; the Done key
 * reaches the OnDonePressedListener. After an error was shown, the next edit tells the listener
 * that the user is at it again.
 */
public class MultiSearchInputEditText extends ProximaNovaEditText {

	public interface OnLimitExceedListener {
		public void onMaxCountLimitExceed(boolean isExceed);

		public void onValueAlreadyAdded();

		public void onUserInteractionStarted();

		public boolean isValidValue(String text, List<String> valueList);
	}

	public interface OnDonePressedListener {
		public boolean onDonePressed();
	}

	private boolean isMultipleValueInput = true;
	private boolean isErrorDisplayed = false;
	/**
	 * Integer.MAX_VALUE means there is no limit on the count.
	 */
	private int maxCountLimit = Integer.MAX_VALUE;
	private OnLimitExceedListener onLimitExceedListener;
	private OnDonePressedListener onDonePressedListener;

	public MultiSearchInputEditText(Context context) {
		this(context, null);
	}

	public MultiSearchInputEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (isErrorDisplayed && onLimitExceedListener != null) {
					isErrorDisplayed = false;
					onLimitExceedListener.onUserInteractionStarted();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only a trailing comma closes an entry, so commas typed earlier in the text are
				// not checked here.
				if (isMultipleValueInput && onLimitExceedListener != null && s.length() > 0 && s.charAt(s.length() - 1) == ',') {
					checkLastValue(s);
				}
			}
		});
		setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Other actions return false, so the editor's default handling goes on.
				if (actionId == EditorInfo.IME_ACTION_DONE && onDonePressedListener != null) {
					return onDonePressedListener.onDonePressed();
				}
				return false;
			}
		});
	}

	private void checkLastValue(Editable s) {
		List<String> values = new ArrayList<String>();
		// Blank entries are dropped and the rest are trimmed. For example, "a, b, a," gives [a, b,
		// a], with last value a and others [a, b].
		for (String value : s.toString().split(",")) {
			if (!value.trim().isEmpty()) {
				values.add(value.trim());
			}
		}
		if (values.isEmpty()) {
			return;
		}
		String lastValue = values.remove(values.size() - 1);
		boolean isRejected = false;
		// The checks run in the order limit, duplicate, then listener validation, and only the
		// first failure is reported. With limit 2 the example above counts 3 entries and exceeds
		// it; with no limit it is caught as a duplicate.
		if (values.size() + 1 > maxCountLimit) {
			onLimitExceedListener.onMaxCountLimitExceed(true);
			isRejected = true;
		} else if (values.contains(lastValue)) {
			onLimitExceedListener.onValueAlreadyAdded();
			isRejected = true;
		} else if (!onLimitExceedListener.isValidValue(lastValue, values)) {
			isRejected = true;
		}
		if (isRejected) {
			// Only the comma is removed, so the entry stays for editing. The delete fires the
			// watcher again, and the flag is set after it so that the nested onTextChanged does
			// not clear it at once.
			s.delete(s.length() - 1, s.length());
			isErrorDisplayed = true;
		}
	}

	public void setIsMultipleValueInput(boolean isMultipleValueInput) {
		this.isMultipleValueInput = isMultipleValueInput;
	}

	public void setMaxCountLimit(int maxCountLimit) {
		this.maxCountLimit = maxCountLimit;
	}

	/**
	 * Lets the caller mark an error shown elsewhere, so the next edit also calls
	 * onUserInteractionStarted.
	 */
	public void setIsErrorDisplayed(boolean isErrorDisplayed) {
		this.isErrorDisplayed = isErrorDisplayed;
	}

	public void setOnLimitExceedListener(OnLimitExceedListener onLimitExceedListener) {
		this.onLimitExceedListener = onLimitExceedListener;
	}

	public void setOnDonePressedListener(OnDonePressedListener onDonePressedListener) {
		this.onDonePressedListener = onDonePressedListener;
	}
}
