package com.zoho.creator.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.manageengine.creator.a.R;

/**
 * Stand-in for the bar code and QR code scanner of a field's user input: this build has no
 * barcode decoding library, so the code is typed here as it reads ("SCAN_MODE" says which kind,
 * "COMPONENT_DISP_NAME" names the field). OK returns RESULT_OK with "SCAN_RESULT",
 * "SCAN_RESULT_FORMAT", "FIELD_ID" and "IS_ONLOAD_CALL"; cancel returns RESULT_CANCELED with
 * "IS_ONLOAD_CALL".
 */
public class ZCScannerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		float scale = getResources().getDisplayMetrics().density;
		int padding = (int) (16 * scale + 0.5f);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(getResources().getColor(R.color.white));
		layout.setPadding(padding, padding, padding, padding);

		ProximaNovaTextView titleTextView = new ProximaNovaTextView(this);
		String fieldName = getIntent().getStringExtra("COMPONENT_DISP_NAME");
		titleTextView.setText(fieldName != null ? fieldName : "");
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		layout.addView(titleTextView);

		final ProximaNovaEditText codeEditText = new ProximaNovaEditText(this);
		codeEditText.setSingleLine(true);
		codeEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		codeEditText.setHint("QR_CODE_MODE".equals(getIntent().getStringExtra("SCAN_MODE")) ? "QR code" : "Bar code");
		layout.addView(codeEditText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout buttonsLayout = new LinearLayout(this);
		buttonsLayout.setGravity(Gravity.END);
		ProximaNovaTextView cancelButton = new ProximaNovaTextView(this);
		cancelButton.setText(R.string.ui_label_cancel);
		cancelButton.setPadding(padding, padding, padding, padding);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		ProximaNovaTextView okButton = new ProximaNovaTextView(this);
		okButton.setText(R.string.ui_label_ok);
		okButton.setTextColor(MobileUtil.getThemeColor(this));
		okButton.setPadding(padding, padding, padding, padding);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = codeEditText.getText().toString().trim();
				if (code.isEmpty()) {
					return;
				}
				Intent result = new Intent();
				result.putExtra("SCAN_RESULT", code);
				result.putExtra("SCAN_RESULT_FORMAT", "QR_CODE_MODE".equals(getIntent().getStringExtra("SCAN_MODE")) ? "QR_CODE" : "TEXT");
				result.putExtra("FIELD_ID", getIntent().getStringExtra("FIELD_ID"));
				result.putExtra("IS_ONLOAD_CALL", getIntent().getBooleanExtra("IS_ONLOAD_CALL", false));
				setResult(Activity.RESULT_OK, result);
				finish();
			}
		});
		buttonsLayout.addView(cancelButton);
		buttonsLayout.addView(okButton);
		layout.addView(buttonsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(layout);
	}

	@Override
	public void onBackPressed() {
		cancel();
	}

	/** Nothing read; an on-load scan is told so, so that the form goes on to its next field. */
	private void cancel() {
		Intent result = new Intent();
		result.putExtra("IS_ONLOAD_CALL", getIntent().getBooleanExtra("IS_ONLOAD_CALL", false));
		setResult(Activity.RESULT_CANCELED, result);
		finish();
	}
}
