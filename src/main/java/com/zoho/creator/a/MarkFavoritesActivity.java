package com.zoho.creator.a;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks components as favourites. The applications come from the caller (ZCAPPLICATIONLIST); the
 * chooser at the top picks one, and its components are listed with a check for each favourite.
 * Done stores the checks that changed and returns RESULT_OK; close returns without changes.
 */
public class MarkFavoritesActivity extends ZCBaseActivity implements ZCTaskInvoker {

	private List<ZCApplication> zcApplicationList = new ArrayList<ZCApplication>();
	private ZCApplication zcApplication = null;
	private List<ZCComponent> zcComponentList = new ArrayList<ZCComponent>();
	private List<ZCComponent> favoriteComponents = new ArrayList<ZCComponent>();
	private ListView componentsListView;
	private ProximaNovaTextView appNameTextView;
	private ProximaNovaTextView noComponentsTextView;
	private ZCAsyncTask asyncTask = null;
	private int progressBarId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setIsActivityCanChangeToOfflineMode(false);
		if (MobileUtil.startAppFromSplashIfAppKilled(this)) {
			return;
		}
		setContentView(R.layout.activity_mark_favorite_layout);
		Toolbar toolbar = (Toolbar) findViewById(R.id.activityToolBar);
		MobileUtil.setZCThemeForDashboardTheme();
		MobileUtil.setTitleBarFromTheme(this, toolbar, 3, getString(R.string.creatordashboard_label_Favorites));
		((RelativeLayout) toolbar.findViewById(R.id.backCancelActionLayout)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		((RelativeLayout) toolbar.findViewById(R.id.doneActionLayout)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveFavorites();
			}
		});

		final LinearLayout appChooseLayout = (LinearLayout) findViewById(R.id.mark_Favorite_App_Choose_Layout);
		appNameTextView = (ProximaNovaTextView) findViewById(R.id.mark_Favorite_App_Name);
		componentsListView = (ListView) findViewById(R.id.mark_Favorite_Components_ListView);
		componentsListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		noComponentsTextView = (ProximaNovaTextView) findViewById(R.id.mark_Favorite_No_Components_TextView);
		appChooseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showApplicationChooser(appChooseLayout);
			}
		});

		List<ZCApplication> applications = getIntent().getParcelableArrayListExtra("ZCAPPLICATIONLIST");
		if (applications != null) {
			zcApplicationList = applications;
		}
		if (zcApplicationList.isEmpty()) {
			appChooseLayout.setVisibility(View.GONE);
			noComponentsTextView.setText(getString(R.string.creatordashboard_message_noapps));
			noComponentsTextView.setVisibility(View.VISIBLE);
			return;
		}
		loadComponents(zcApplicationList.get(0));
	}

	private void loadComponents(ZCApplication application) {
		if (asyncTask != null) {
			asyncTask.cancel(true);
		}
		zcApplication = application;
		appNameTextView.setText(application.getAppName());
		componentsListView.setAdapter(null);
		noComponentsTextView.setVisibility(View.GONE);
		asyncTask = new ZCAsyncTask(this);
		asyncTask.execute();
	}

	private void showApplicationChooser(View anchor) {
		View chooserLayout = getLayoutInflater().inflate(R.layout.spinnerlayout, null);
		ListView chooserListView = (ListView) chooserLayout.findViewById(R.id.spinnerlistView);
		List<String> appNames = new ArrayList<String>();
		for (ZCApplication application : zcApplicationList) {
			appNames.add(application.getAppName());
		}
		chooserListView.setAdapter(new ArrayAdapter<String>(this, R.layout.layout_for_mark_favorite_choose_app_popup, R.id.mark_Favorite_Choose_App_Popup_TextView, appNames));
		final PopupWindow popupWindow = new PopupWindow(chooserLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dashboard_app_filter_popup_bg));
		chooserListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupWindow.dismiss();
				loadComponents(zcApplicationList.get(position));
			}
		});
		popupWindow.showAsDropDown(anchor, 0, 0);
	}

	@Override
	public void doInBackground() throws ZCException {
		List<ZCComponent> components = new ArrayList<ZCComponent>();
		List<ZCSection> sections = ZOHOCreator.getSectionList(zcApplication, false);
		if (sections != null) {
			for (ZCSection section : sections) {
				if (!section.isHidden()) {
					components.addAll(section.getComponents());
				}
			}
		}
		zcComponentList = components;
		List<ZCComponent> favorites = ZOHOCreator.getRecordDBHelper().getFavoriteComponentsList();
		favoriteComponents = favorites != null ? favorites : new ArrayList<ZCComponent>();
	}

	@Override
	public void onPostExecute() {
		if (zcComponentList.isEmpty()) {
			noComponentsTextView.setText(getString(R.string.sectionlist_nocomponents));
			noComponentsTextView.setVisibility(View.VISIBLE);
			return;
		}
		List<String> componentNames = new ArrayList<String>();
		for (ZCComponent component : zcComponentList) {
			componentNames.add(component.getComponentName());
		}
		componentsListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, componentNames));
		for (int index = 0; index < zcComponentList.size(); index++) {
			componentsListView.setItemChecked(index, isFavorite(zcComponentList.get(index)));
		}
	}

	private boolean isFavorite(ZCComponent component) {
		for (ZCComponent favorite : favoriteComponents) {
			if (MobileUtil.isComponentEquels(favorite, component)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Stores the components whose check differs from what is stored, and closes with RESULT_OK.
	 */
	private void saveFavorites() {
		ZCRecordsDBHelper dbHelper = ZOHOCreator.getRecordDBHelper();
		if (componentsListView.getAdapter() != null) {
			for (int index = 0; index < zcComponentList.size(); index++) {
				ZCComponent component = zcComponentList.get(index);
				boolean isChecked = componentsListView.isItemChecked(index);
				if (isChecked && !isFavorite(component)) {
					dbHelper.setComponentAsFavorite(component);
				} else if (!isChecked && isFavorite(component)) {
					dbHelper.removeComponentFromFavorites(component);
				}
			}
		}
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		if (asyncTask != null) {
			asyncTask.cancel(true);
		}
		super.onBackPressed();
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public int getProgressBarId() {
		return progressBarId;
	}

	@Override
	public void setProgressBarId(int progressBarId) {
		this.progressBarId = progressBarId;
	}

	@Override
	public int getReloadPageId() {
		return 0;
	}

	@Override
	public boolean getShowCrouton() {
		return false;
	}

	@Override
	protected void onToggleOfflineAndOnlineMode(boolean isOfflineMode, boolean isNetworkAvailable) {
	}
}
