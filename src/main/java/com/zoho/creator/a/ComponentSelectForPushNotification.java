/*
 * Builds a checked list of every report component in the sections stored in the user object, with
 * each check starting from the component's current notification flag. On Done, saveSelection
 * compares the checks with those flags and puts only the changed components into toEnable and
 * toDisable. The async task then makes at most two server calls and updates the flags, and
 * onPostExecute sets RESULT_OK and finishes. When nothing changed, the activity finishes without a
 * call and without setting a result.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * The application's reports with a check for each one that sends push notifications. The sections
 * come from the user object COMPONENTSELECTFORPUSHNOTIFICATION_ZCSECTIONS. Done asks the server to
 * enable the newly checked reports and disable the unchecked ones, then returns RESULT_OK.
 */
public class ComponentSelectForPushNotification extends ZCBaseActivity implements ZCTaskInvoker {

	/**
	 * Positions in this list match the list view's row positions, which saveSelection relies on.
	 */
	private final List<ZCComponent> reportComponents = new ArrayList<ZCComponent>();
	/**
	 * Rebuilt on each Done and read by doInBackground.
	 */
	private final List<ZCComponent> toEnable = new ArrayList<ZCComponent>();
	private final List<ZCComponent> toDisable = new ArrayList<ZCComponent>();
	private ListView componentsListView;
	private ZCAsyncTask asyncTask = null;
	private int progressBarId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When this returns true, onCreate stops before any view is set up.
		if (MobileUtil.startAppFromSplashIfAppKilled(this)) {
			return;
		}
		// The layout also holds an app chooser, which is hidden below.
		setContentView(R.layout.activity_mark_favorite_layout);
		Toolbar toolbar = (Toolbar) findViewById(R.id.activityToolBar);
		MobileUtil.setTitleBarFromTheme(this, toolbar, 3, getString(R.string.sectionsettings_label_pushnotification));
		((RelativeLayout) toolbar.findViewById(R.id.backCancelActionLayout)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		((RelativeLayout) toolbar.findViewById(R.id.doneActionLayout)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveSelection();
			}
		});
		findViewById(R.id.mark_Favorite_App_Choose_Layout).setVisibility(View.GONE);
		componentsListView = (ListView) findViewById(R.id.mark_Favorite_Components_ListView);
		// Multiple choice mode lets saveSelection read each row's check with isItemChecked.
		componentsListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		// A missing user object leaves the list empty, so the no-components message is shown.
		List<ZCSection> sections = (List<ZCSection>) MobileUtil.getUserObject("COMPONENTSELECTFORPUSHNOTIFICATION_ZCSECTIONS");
		if (sections != null) {
			for (ZCSection section : sections) {
				for (ZCComponent component : section.getComponents()) {
					if (component.isReportComponent()) {
						reportComponents.add(component);
					}
				}
			}
		}
		if (reportComponents.isEmpty()) {
			findViewById(R.id.mark_Favorite_No_Components_TextView).setVisibility(View.VISIBLE);
			return;
		}
		List<String> names = new ArrayList<String>();
		for (ZCComponent component : reportComponents) {
			names.add(component.getComponentName());
		}
		componentsListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		// These initial checks are the baseline saveSelection compares against.
		for (int index = 0; index < reportComponents.size(); index++) {
			componentsListView.setItemChecked(index, reportComponents.get(index).isNotificationEnabled());
		}
	}

	private void saveSelection() {
		toEnable.clear();
		toDisable.clear();
		for (int index = 0; index < reportComponents.size(); index++) {
			ZCComponent component = reportComponents.get(index);
			boolean isChecked = componentsListView.isItemChecked(index);
			// A row that is checked and already enabled, or unchecked and already disabled, goes
			// into neither list.
			if (isChecked && !component.isNotificationEnabled()) {
				toEnable.add(component);
			} else if (!isChecked && component.isNotificationEnabled()) {
				toDisable.add(component);
			}
		}
		if (toEnable.isEmpty() && toDisable.isEmpty()) {
			// No result is set here, so the caller receives the default RESULT_CANCELED.
			finish();
			return;
		}
		MobileUtil.setLoaderType(999);
		asyncTask = new ZCAsyncTask(this);
		asyncTask.execute();
	}

	@Override
	public void doInBackground() throws ZCException {
		if (!toEnable.isEmpty()) {
			// The app link name and owner come from the first component in the list; the flags are
			// changed only after the call returns without throwing.
			ZOHOCreator.enablePushNotificationForReport(toEnable, toEnable.get(0).getAppLinkName(), toEnable.get(0).getAppOwner(), "enable");
			for (ZCComponent component : toEnable) {
				component.setNotificationEnabled(true);
			}
		}
		// If the enable call throws, this disable call does not run.
		if (!toDisable.isEmpty()) {
			ZOHOCreator.enablePushNotificationForReport(toDisable, toDisable.get(0).getAppLinkName(), toDisable.get(0).getAppOwner(), "disable");
			for (ZCComponent component : toDisable) {
				component.setNotificationEnabled(false);
			}
		}
	}

	@Override
	public void onPostExecute() {
		// Reached only after the background calls, so RESULT_OK means the changes were sent.
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Cancels a request still in progress when the user leaves.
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

	/**
	 * Switching between offline and online mode changes nothing on this screen.
	 */
	@Override
	protected void onToggleOfflineAndOnlineMode(boolean isOfflineMode, boolean isNetworkAvailable) {
	}
}
