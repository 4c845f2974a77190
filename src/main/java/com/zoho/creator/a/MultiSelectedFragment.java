/*
 * Shows the choices already picked for a multi-select field, as a list with a count in the toolbar
 * title. The selection is read from the shared user object "choiceValue" each time the view is
 * built. The toolbar's add and delete items swap this fragment for a picker or a delete screen in
 * the same container, on the back stack. The back/cancel button returns to the caller with
 * RESULT_OK.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.form.ZCChoice;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.List;

public class MultiSelectedFragment extends ZCFragment {
	private ZCBaseActivity mActivity = null;
	private ListView listViewMulSelected = null;
	private ZCRecordValue recordValue = null;
	Toolbar mToolbar;
	View multiSelectedFragmentView = null;
	/**
	 * System font scale from the device settings, 1 when the setting cannot be read.
	 */
	private float activityFontScale = 0;
	/**
	 * Stays 0 unless the hosting intent carries a "formLayout" extra; it is passed to the list
	 * adapter.
	 */
	private int formLayoutType = 0;
	private ProximaNovaTextView titleTextView;
	private Display display;
	float scale = 0;
	private Context context;

	public MultiSelectedFragment() {
		// Needed so the host calls onCreateOptionsMenu for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	View getFragmentView() {
		return multiSelectedFragmentView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// When MobileUtil.startAppFromSplashIfAppKilled returns true, onCreate stops here.
		if(MobileUtil.startAppFromSplashIfAppKilled(getActivity())){
			return;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = (ZCBaseActivity) getActivity();
		scale = getResources().getDisplayMetrics().density;
		display = mActivity.getWindowManager().getDefaultDisplay();
		context = getContext();
		activityFontScale = android.provider.Settings.System.getFloat(
				mActivity.getContentResolver(),
				android.provider.Settings.System.FONT_SCALE, 1);
		MobileUtil.setTheme(ZOHOCreator.getCurrentApplication().getThemeColor(), mActivity);
		multiSelectedFragmentView = inflater.inflate(
				R.layout.list_of_selected_items, container, false);
		// The toolbar belongs to the activity layout, not to this fragment's view. Its own title
		// is cleared because the count is shown in the custom actionBarTitle view.
		mToolbar = ((Toolbar) getActivity().findViewById(R.id.toolBar));
		mToolbar.setTitle("");
		mActivity.setSupportActionBar(mToolbar);
		MobileUtil.setTitleBarFromTheme(mActivity,mToolbar,1,"");
		setListenerForToolbarButtons(mToolbar);
		// Hides the default home, logo and title, and shows only the custom view.
		mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		mActivity.getSupportActionBar().setDisplayShowHomeEnabled(false);
		mActivity.getSupportActionBar().setDisplayShowCustomEnabled(true);
		mActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
		mActivity.getSupportActionBar().setDisplayUseLogoEnabled(false);
		mActivity.getSupportActionBar().setDisplayShowHomeEnabled(false);
		titleTextView = (ProximaNovaTextView) mActivity
				.findViewById(R.id.actionBarTitle);
		if (mActivity.getIntent().hasExtra("formLayout")) {
			formLayoutType = mActivity.getIntent().getIntExtra("formLayout", -1);
		}
		// A null value means the caller passed no selection, so the activity closes with
		// RESULT_CANCELED and no list is built.
		recordValue = (ZCRecordValue) MobileUtil
				.getUserObject("choiceValue");
		String strTitle = "";
		if (recordValue == null) {
			mActivity.setResult(Activity.RESULT_CANCELED);
			mActivity.finish();
		} else {
			List<ZCChoice> valueStrings = recordValue
					.getChoiceValues();

			// For example, 1 choice gives "1 " plus choice_selected and 3 give "3 " plus
			// choices_selected.
			if (recordValue.getChoiceValues().size() > 0) {
				if (recordValue.getChoiceValues().size() == 1) {
					strTitle = recordValue.getChoiceValues().size() + " "
							+ getResources().getString(R.string.choice_selected);
				} else {
					strTitle = recordValue.getChoiceValues().size() + " "
							+ getResources().getString(R.string.choices_selected);
				}

			} else {
				// With an empty selection the activity finishes with RESULT_OK. The lines below
				// still run, so an empty title and an empty adapter are set.
				mActivity.setResult(Activity.RESULT_OK);
				mActivity.finish();
			}
			titleTextView.setText(strTitle);
			SelectedChoiceArrayAdapter adapter = new SelectedChoiceArrayAdapter(
					mActivity, valueStrings, formLayoutType);
			listViewMulSelected = (ListView) multiSelectedFragmentView
					.findViewById(R.id.listview);
			listViewMulSelected.setAdapter(adapter);
		}
		// Rebuilds the options menu so the add and delete items are inflated against the toolbar
		// just installed.
		mActivity.supportInvalidateOptionsMenu();
		return multiSelectedFragmentView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		/*
		 * Inflate the menu; this adds items to the action bar if it is present.
		 */
		inflater.inflate(R.menu.add_and_delete_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
		MenuItem addRecordMenuItem = menu.findItem(R.id.action_add_record);
		MenuItem deleteChoicesMenuItem = menu.findItem(R.id.action_delete_choices);
		addRecordMenuItem.setIcon(new FontIconDrawable(mActivity,
				getString(R.string.icon_add),
				17, Color.WHITE));
		deleteChoicesMenuItem.setIcon(new FontIconDrawable(mActivity,
				getString(R.string.icon_delete),
				17, Color.WHITE));
		// Order of precedence: white by default, then the application's theme color when a current
		// application exists, then any ZCTheme menu icon color starting with "#", which overrides
		// both.
		int menuIconColor = Color.WHITE;
		if(ZOHOCreator.getCurrentApplication()!=null) {
			menuIconColor = MobileUtil.getThemeColor(ZOHOCreator.getCurrentApplication().getThemeColor(),mActivity);
		}
		if (ZCTheme.getMenuIconColor().startsWith("#")) {
		  menuIconColor = Color.parseColor(ZCTheme.getMenuIconColor());
		}

		if (addRecordMenuItem.getIcon() != null) {
			// SRC_ATOP tints only the glyph's drawn pixels, so the icon keeps its shape.
			addRecordMenuItem.getIcon().setColorFilter(menuIconColor, PorterDuff.Mode.SRC_ATOP);
		}
		if (deleteChoicesMenuItem.getIcon() != null) {
			deleteChoicesMenuItem.getIcon().setColorFilter(menuIconColor, PorterDuff.Mode.SRC_ATOP);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both actions replace the same container and add to the back stack, so Back returns here.
		// This fragment's view is rebuilt then, rereading "choiceValue" and refreshing the count.
		if (item.getItemId() == R.id.action_delete_choices) {

			DeleteMultipleChoiceFragment fragment = new DeleteMultipleChoiceFragment();
			FragmentTransaction transaction = mActivity
					.getSupportFragmentManager().beginTransaction();
			transaction
					.replace(R.id.fragmentForMultiSelectListItems, fragment);
			transaction.addToBackStack(null);
			transaction.commit();
			return true;
		}else if (item.getItemId() == R.id.action_add_record) {
			MultiSelectFragment fragment = new MultiSelectFragment();
			FragmentTransaction transaction = mActivity
					.getSupportFragmentManager().beginTransaction();
			transaction
					.replace(R.id.fragmentForMultiSelectListItems, fragment);
			transaction.addToBackStack(null);
			transaction.commit();
			return true;

		}
		return super.onOptionsItemSelected(item);
	}

	public void setListenerForToolbarButtons(Toolbar toolbar) {
		if (toolbar != null) {
			RelativeLayout backCancelLayout = (RelativeLayout) toolbar
					.findViewById(R.id.backCancelActionLayout);
			// The done button is hidden because this screen has nothing to confirm.
			RelativeLayout doneActionLayout = (RelativeLayout) toolbar.findViewById(R.id.doneActionLayout);
			doneActionLayout.setVisibility(View.GONE);
			backCancelLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					mActivity.setResult(Activity.RESULT_OK);
					// Result is set first so it is in place if onBackPressed finishes the activity
					// instead of popping a fragment.
					mActivity.onBackPressed();
				}
			});

		}
	}

	/**
	 * Does nothing for this screen.
	 */
	@Override
	void reloadComponent() {
	}
}
