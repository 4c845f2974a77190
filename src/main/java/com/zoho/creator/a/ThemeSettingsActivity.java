package com.zoho.creator.a;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.List;

public class ThemeSettingsActivity extends ZCBaseActivity {
	private ListView mthemesItemListview = null;
	/**
	 * Row labels shown in the list; the click handler also reads them to decide which setting was
	 * tapped.
	 */
	private List<String> themeItems = new ArrayList<String>();
	private AppSettingsAdapter mAdapter;
	private Toolbar mToolbar;
	/**
	 * Baseline theme color and font, compared in onActivityResult and updated once a change has
	 * been applied.
	 */
	private int themeColor;
	private String fontFamily;
	private ZCApplication currentApplication;


	@Override
	protected void onToggleOfflineAndOnlineMode(boolean networkStatus,boolean isSwitchToOnlineModeAlert) {
		//do nothing

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.isFixedFontScale = true;
		super.onCreate(savedInstanceState);

		currentApplication = ZOHOCreator.getCurrentApplication();

	    if(MobileUtil.startAppFromSplashIfAppKilled(this)){
			return;
		}

		if(currentApplication == null) {
			return;
		}

		MobileUtil.setTheme(currentApplication.getThemeColor(), this);
		themeColor = currentApplication.getThemeColor();
		fontFamily =currentApplication.getFont();
		
		setContentView(R.layout.activity_theme_settings);

		mToolbar = (Toolbar) findViewById(R.id.theme_settings_toolbar);
		setSupportActionBar(mToolbar);

		MobileUtil.setTitleBarFromTheme(this, mToolbar, 1, getString(R.string.sectionsettings_label_themes));

		setListenerForToolBarButtons();

		mthemesItemListview = (ListView) findViewById(R.id.themes_listview);

		mAdapter = new AppSettingsAdapter(ThemeSettingsActivity.this,getThemesItemList());

		mthemesItemListview.setAdapter(mAdapter);
		mthemesItemListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

				int selectedItem = 0;

				// Rows are matched by their label text, case-insensitively, rather than by
				// position, so the mapping holds even if the row order changes.
				if (themeItems.get(position).equalsIgnoreCase(getResources().getString(R.string.sectionsettings_theme_label_font))) {
					selectedItem = 3000;
				} else if (themeItems.get(position).equalsIgnoreCase(getResources().getString(R.string.sectionsettings_theme_label_fontsize))) {
					selectedItem = 3001;
				}else if (themeItems.get(position).equalsIgnoreCase(getResources().getString(R.string.sectionsettings_theme_label_themecolor))) {
					selectedItem = 3002;
				} else {
					/*Nothing to add*/
				}

				// A label that matches none of the three settings leaves the code at 0, and
				// nothing is opened.
				if (selectedItem != 0) {
					moveToSelectedTheme(ThemeSelectionActivity.class,selectedItem);
				}
			}
		});
	}


	private void moveToSelectedTheme(Class<?> selectedClass,int selectedType) {
		Intent selectedClassIntent = new Intent(ThemeSettingsActivity.this,selectedClass);
		selectedClassIntent.putExtra("THEME_SELECTED_ITEM", selectedType);
		// The request code equals the setting code. onActivityResult checks neither it nor the
		// result code and reruns its comparisons on every return.
		startActivityForResult(selectedClassIntent, selectedType);
	}

	/**
	 * Refills the same list instance in place, so the adapter and the click handler share it. It
	 * holds two labels, font and theme color.
	 */
	private List<String> getThemesItemList() {
		if(themeItems == null){
			themeItems = new ArrayList<String>();
		}
		themeItems.clear();
		themeItems.add(getString(R.string.sectionsettings_theme_label_font));
		themeItems.add(getString(R.string.sectionsettings_theme_label_themecolor));
		return themeItems;
	}


	private void setListenerForToolBarButtons(){
		if(mToolbar != null){
			RelativeLayout cancel = (RelativeLayout) mToolbar.findViewById(R.id.backCancelActionLayout);
			if(cancel != null){
				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// currentApplication is null when onCreate returned early, and in that case nothing is
		// reapplied.
		if(currentApplication != null){
		
//			if user changed the theme color, reapply the theme and toolbar color
			if (currentApplication.getThemeColor() != themeColor) {
				MobileUtil.setTheme(currentApplication.getThemeColor(), this);
				MobileUtil.changeToolbarDrawable(this, mToolbar, false, false);
				themeColor = currentApplication.getThemeColor();
			}
	
//			if user changed the font, update the font of the container
			if (!currentApplication.getFont().equals(fontFamily)) {
				fontFamily = currentApplication.getFont();
				MobileUtil.updateFontFamily(findViewById(R.id.themesettings_container), currentApplication.getFont());
			}
		}
	}

}
