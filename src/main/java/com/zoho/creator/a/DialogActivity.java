/*
 * The whole dialog layout is built in code: a title with the field's display name, the value's
 * display text, and a row of borderless buttons at the end. Remove clears the record value's
 * choice in place and returns RESULT_OK with DESELECT. The other button returns RESULT_CANCELED
 * and leaves the value as it was.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;

/**
 * Shows the value of an external (CRM) field, shown as a dialog. The value comes in the user object
 * "choiceValue". From a record summary (ISFROMRECORDSUMMARY) it is only shown; from a form it can
 * also be removed, which returns RESULT_OK with DESELECT so the form empties the field.
 */
public class DialogActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This may be null; each use is guarded, and the dialog then shows empty texts.
		final ZCRecordValue recordValue = (ZCRecordValue) MobileUtil.getUserObject("choiceValue");
		boolean isFromRecordSummary = getIntent().getBooleanExtra("ISFROMRECORDSUMMARY", false);
		// 20 dp in pixels; the bottom padding and the value's vertical padding use half of it.
		int padding = MobileUtil.dp2px(20, this);

		LinearLayout contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setPadding(padding, padding, padding, padding / 2);
		ProximaNovaTextView titleView = new ProximaNovaTextView(this);
		titleView.setTextSize(18);
		titleView.setTextStyle(ProximaNovaTextStyle.SEMI_BOLD);
		titleView.setText(recordValue != null && recordValue.getField() != null ? recordValue.getField().getDisplayName() : "");
		contentLayout.addView(titleView);
		ProximaNovaTextView valueView = new ProximaNovaTextView(this);
		valueView.setTextSize(15);
		valueView.setPadding(0, padding / 2, 0, padding / 2);
		valueView.setText(recordValue != null ? recordValue.getDisplayValue() : "");
		contentLayout.addView(valueView);

		LinearLayout buttonsLayout = new LinearLayout(this);
		buttonsLayout.setGravity(Gravity.END);
		// The remove button exists only outside a record summary.
		if (!isFromRecordSummary) {
			Button removeButton = new Button(this, null, android.R.attr.borderlessButtonStyle);
			removeButton.setText(R.string.ui_label_remove);
			removeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (recordValue != null) {
						recordValue.setChoiceValue(null);
						// The value is cleared and flagged as changed before the activity
						// finishes; with no record value, only the result is sent.
						recordValue.setChoiceValueChange(true);
					}
					Intent result = new Intent();
					result.putExtra("DESELECT", true);
					setResult(Activity.RESULT_OK, result);
					finish();
				}
			});
			buttonsLayout.addView(removeButton);
		}
		Button closeButton = new Button(this, null, android.R.attr.borderlessButtonStyle);
		// The one closing button reads OK in a summary and Cancel in a form.
		closeButton.setText(isFromRecordSummary ? R.string.ui_label_ok : R.string.ui_label_cancel);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});
		buttonsLayout.addView(closeButton);
		// Full width, so the END gravity pushes the buttons to the far edge.
		contentLayout.addView(buttonsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(contentLayout);
	}
}
