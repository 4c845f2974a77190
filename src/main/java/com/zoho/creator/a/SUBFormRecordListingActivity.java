/*
 * Builds its layout in code: a toolbar, a list that fills the height left over, and an optional
 * add label. Entries are opened in FormActivity with "isSubFormEntry", and for an edit also with
 * the row's index. The list adapter holds the field's own entry list, so every change to that list
 * needs only notifyDataSetChanged. Rows are redrawn after any result from FormActivity, on resume
 * when the static flag is set, and after a delete.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCForm;

/**
 * The entries of a subform field, one row each: the form is the "LOADEDFORM" user object and the
 * subform field the "BASESUBFORMFIELD" one under the form's link name. A row opens its entry for
 * editing, "add new entry" opens an empty one, a long press removes one; back returns RESULT_OK
 * to the form, which shows the new count.
 */
public class SUBFormRecordListingActivity extends ZCBaseActivity {

	/** Set when an entry was changed behind this screen, so it redraws its rows when shown. */
	public static boolean subFormRecordListingStateModified = false;

	/**
	 * onActivityResult does not tell these codes apart; both lead to the same redraw.
	 */
	private static final int EDIT_ENTRY = 1;
	private static final int ADD_ENTRY = 2;

	private ZCField baseSubFormField;
	private SubFormRecordListingArrayAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MobileUtil.startAppFromSplashIfAppKilled(this)) {
			// After a restart from the splash screen, nothing more is set up here.
			return;
		}
		ZCForm loadedForm = (ZCForm) MobileUtil.getUserObject("LOADEDFORM");
		if (loadedForm != null) {
			// The key joins the prefix and the form's link name, so a form "orders" looks up
			// "BASESUBFORMFIELDorders".
			baseSubFormField = (ZCField) MobileUtil.getUserObject("BASESUBFORMFIELD" + loadedForm.getComponentLinkName());
		}
		// This also covers a missing form, since the field is then never looked up.
		if (baseSubFormField == null) {
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}
		float scale = getResources().getDisplayMetrics().density;
		// Converts 16dp to pixels, rounding to the nearest one. Example: density 2.0 gives 32.5,
		// which becomes 32.
		int padding = (int) (16 * scale + 0.5f);
		LinearLayout contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(getResources().getColor(R.color.white));
		Toolbar toolbar = (Toolbar) getLayoutInflater().inflate(R.layout.include_custom_toolbar, contentLayout, false);
		contentLayout.addView(toolbar);

		ListView entriesListView = new ListView(this);
		adapter = new SubFormRecordListingArrayAdapter(this, baseSubFormField.getSubFormEntries(), baseSubFormField);
		entriesListView.setAdapter(adapter);
		// A height of 0 with weight 1 lets the list take all the space between the toolbar and the
		// add label.
		contentLayout.addView(entriesListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		if (!baseSubFormField.isSubformAddEntryHidden()) {
			ProximaNovaTextView addEntryTextView = new ProximaNovaTextView(this);
			addEntryTextView.setText(R.string.form_label_addnewentry);
			addEntryTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			addEntryTextView.setTextColor(MobileUtil.getThemeColor(this));
			addEntryTextView.setGravity(Gravity.CENTER);
			addEntryTextView.setPadding(padding, padding, padding, padding);
			addEntryTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int maximumRows = baseSubFormField.getMaximumRows();
					// A limit of 0 or less means no limit. Example: with a maximum of 5 and 5
					// entries, the tap does nothing.
					if (maximumRows > 0 && baseSubFormField.getSubFormEntriesSize() >= maximumRows) {
						return;
					}
					startActivityForResult(getEntryIntent(), ADD_ENTRY);
				}
			});
			contentLayout.addView(addEntryTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		setContentView(contentLayout);
		// The toolbar is made the action bar only after the layout holding it has been set.
		setSupportActionBar(toolbar);
		MobileUtil.setTitleBarFromTheme(this, toolbar, 1, baseSubFormField.getDisplayName());
		toolbar.findViewById(R.id.backCancelActionLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		entriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = getEntryIntent();
				intent.putExtra("isSubFormEditEntry", true);
				// The row position is sent as the index of the entry to edit.
				intent.putExtra("subformRecordIndex", position);
				startActivityForResult(intent, EDIT_ENTRY);
			}
		});
		if (!baseSubFormField.isSubformDeleteEntryHidden()) {
			entriesListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
					new AlertDialog.Builder(SUBFormRecordListingActivity.this)
							.setMessage(R.string.form_subform_deleteconformation)
							.setNegativeButton(R.string.ui_label_cancel, null)
							.setPositiveButton(R.string.ui_label_ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Removes the entry from the field itself, then redraws so the
									// rows match the shorter list.
									baseSubFormField.removeSubFormEntry(position);
									adapter.notifyDataSetChanged();
								}
							}).show();
					// Returning true consumes the long press, so the row's click does not also
					// open the entry.
					return true;
				}
			});
		}
	}

	private Intent getEntryIntent() {
		// The same base intent serves adding and editing; an edit adds its two extras on top.
		Intent intent = new Intent(this, FormActivity.class);
		intent.putExtra("isSubFormEntry", true);
		return intent;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before the redraw, so one change causes one refresh. The adapter is
		// null when onCreate returned early.
		if (subFormRecordListingStateModified && adapter != null) {
			subFormRecordListingStateModified = false;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Redraws even when the entry screen was cancelled.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onBackPressed() {
		// Back always reports RESULT_OK, even when nothing changed, so the form rereads the count.
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	protected void onToggleOfflineAndOnlineMode(boolean isOfflineMode, boolean isNetworkAvailable) {
	}
}
