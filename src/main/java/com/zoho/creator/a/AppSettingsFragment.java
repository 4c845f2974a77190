/*
 * Builds the settings list for the current application and opens the matching screen when a row is
 * tapped. The rows are push notification or language selection, depending on the translation type,
 * plus themes. When the push notification picker returns OK with request code 1, the current
 * sections, minus hidden or empty ones, are saved as a user object. If the app is being restarted
 * from the splash screen or there is no current application, the inflated layout is returned with
 * no list set up.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.ZCTranslation;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.List;

public class AppSettingsFragment extends Fragment{

	private Activity mActivity;
	private View fragmentView = null;
	/**
	 * Kept as a field, so its entries survive onCreateView being called again; the checks below
	 * stop labels from being added twice.
	 */
	List<String> appSettingsList = new ArrayList<String>();
	private ZOHOUser zohoUser;
	Toolbar toolbar = null;
	private int themeColor;
	private String fontFamily;
	private ZCApplication currentApplication;
	private ZCTranslation zcTranslation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.appsettings_layout, null);
		currentApplication = ZOHOCreator.getCurrentApplication();
		mActivity = getActivity();
		if(!MobileUtil.startAppFromSplashIfAppKilled(getActivity()) && currentApplication != null){
			themeColor = currentApplication
					.getThemeColor();
			fontFamily = currentApplication.getFont();
			zohoUser = (ZOHOUser) mActivity.getIntent().getParcelableExtra("ZOHOUSER");
			ListView settingsListView = (ListView) fragmentView.findViewById(R.id.app_settings_list_view);
			mActivity.getIntent().getExtras().getInt("GROUPPOSITION", 0);
			mActivity.getIntent().getBooleanExtra("ISFROMAPPLISTACTIVITY", false);
			zcTranslation = currentApplication.getTranslation();

				// Translation type "3" shows language selection in place of push notification. The
				// push entry is added only to an empty list, and the other entries only when their
				// label is absent.
				if (zcTranslation == null || !zcTranslation.getTranslationType().equals(3 + "")){
						if (appSettingsList.size() == 0) {
							appSettingsList.add(getString(R.string.sectionsettings_label_pushnotification));
						}

				}else{
					if (!appSettingsList.contains(getResources().getString(R.string.sectionsettings_label_selectlanguage))) {
						appSettingsList.add(getResources().getString(R.string.sectionsettings_label_selectlanguage));
					}
				}
				if (!appSettingsList.contains(getString(R.string.sectionsettings_label_themes))) {
					appSettingsList.add(getString(R.string.sectionsettings_label_themes));
				}


			
			AppSettingsAdapter settingsAdapter = new AppSettingsAdapter(mActivity, appSettingsList);
			settingsListView.setAdapter(settingsAdapter);
			settingsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// Rows are matched by their label text, ignoring case, so each label must
					// equal its string resource exactly.
					if(appSettingsList.get(position).equalsIgnoreCase(getResources().getString(R.string.sectionsettings_label_pushnotification))){
						Intent intent = new Intent(mActivity,ComponentSelectForPushNotification.class);
						startActivityForResult(intent, 1);
					}
					else if(appSettingsList.get(position).equalsIgnoreCase(getResources().getString(R.string.sectionsettings_label_selectlanguage))){

						// "def" is put first in the language list when it is absent, giving the
						// dialog a default choice; a null list is passed to the dialog as it is.
						List<String> languageList = ZOHOCreator.getCurrentApplication().getTranslation().getLanguagesList();
						if(languageList != null && !languageList.contains("def")){
							languageList.add(0,"def");
						}
						MobileUtil.showLanguageDialog(mActivity, languageList);
					}
					else if(appSettingsList.get(position).equalsIgnoreCase(getResources().getString(R.string.sectionsettings_label_themes))){
						Intent intent = new Intent(mActivity,ThemeSettingsActivity.class);
						startActivityForResult(intent, 4);
					}
					
				}
			});
		}
		return fragmentView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK && requestCode == 1){
			if(ZOHOCreator.getCurrentSectionList() != null){
				// The shared section list is copied, so the filtering below does not change it.
				List<ZCSection> selectedZCSections = new ArrayList<>(ZOHOCreator.getCurrentSectionList());
				// Removing at i shifts the next section into index i, so i is stepped back to
				// check that slot again. Example: [hidden, A] removes index 0, i goes to -1 and
				// then 0, and A is checked.
				for(int i = 0; i < selectedZCSections.size(); i++){
					if(selectedZCSections.get(i).isHidden() || selectedZCSections.get(i).getComponents().size() == 0){
						selectedZCSections.remove(i);
						i--;
					}
				}
				MobileUtil.setUserObject("COMPONENTSELECTFORPUSHNOTIFICATION_ZCSECTIONS", selectedZCSections);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	

}
