/*
 * Hosts the main dashboard screen: a toolbar, a content area that swaps between the application
 * list and several option screens, and a bottom bar of five items of which four are shown. Each
 * bottom-bar tap goes through setSelectedItemInBottomBarLayout, which recolours the items, records
 * the choice in the bar's tag and hands the item code to selectOptionInDashboardOption to run the
 * fragment transaction. The application-list fragment is kept hidden on the back stack while other
 * screens are shown, so returning to it pops the stack instead of rebuilding it. Messages carried
 * by notification intents are stored in fields and shown later as dialogs by
 * showAlertDialogForMessageFromNotification.
 */
package com.zoho.creator.a;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.List;

public class ZohoCreatorDashBoardActivity extends ZCBaseActivity {

	/**
	 * Not read anywhere in this class.
	 */
	private List<Integer> options = new ArrayList<Integer>();

	private boolean isSignOutMenuShowing = false;
	/**
	 * When true, the sign-out option (code 5) does nothing; toggled by enableActions and
	 * disableActions.
	 */
	private boolean isActionsAreDisabled = false;

	boolean isFileDownloadDialogShown = false;

	private Toolbar customToolbar = null;

	private LinearLayout bottomBarLayout = null, applicationsLayoutInBottomBar = null, favoritesLayoutInBottomBar = null,
			settingsLayoutInBottomBar = null, recentlyVisitedLayoutInBottomBar = null, notificationLayoutInBottomBar = null;

	private SoftKeyboardHandledLinearLayout softKeyboardHandledLinearLayout = null;

	/**
	 * Passed as LOAD_APPS_FROM_CACHE when the notifications screen (code 3) is opened.
	 */
	private boolean isNotificationAccessed = false;
	/**
	 * Both messages are filled from notification intent extras and cleared once the user taps the
	 * dialog's neutral button, so each is shown at most once per delivery.
	 */
	private String customMessageToShownToUserFromNotification = null;
	private String rateUsMessage = null;

	/**
	 * Static, so it is shared by every instance of this activity and outlives any single one until
	 * onDestroy resets it.
	 */
	static boolean isCustomMessageShownToUser = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The files path is stored when it is missing or empty; a non-empty value set earlier is
		// kept.
		if(ZOHOCreator.getProperty("FILES_DIR_PATH") == null) {
			ZOHOCreator.setProperty("FILES_DIR_PATH", getFilesDir().getPath().toString());
		} else if(ZOHOCreator.getProperty("FILES_DIR_PATH") != null && ZOHOCreator.getProperty("FILES_DIR_PATH").length() == 0) {
			ZOHOCreator.setProperty("FILES_DIR_PATH", getFilesDir().getPath().toString());
		}
		// Set before super.onCreate so it is already in place if the base class reads it during
		// its own creation.
		isFixedFontScale = true;
		super.onCreate(savedInstanceState);
		super.setIsActivityCanChangeToOfflineMode(false);
		if (getIntent().getBooleanExtra("EXTERNAL_NOTIFICATION", false)) {
			ZOHOCreator.setIsAppMemoryNotCleared(true);
		}
		// If the helper restarts the app from the splash screen, setup stops here and every view
		// field stays null.
		if (MobileUtil.startAppFromSplashIfAppKilled(this)) {
			return;
		}
		setContentView(R.layout.activity_zoho_creator_dashboard);
		// A new records database helper is made when there is none or when all its tables have
		// been deleted.
		if (ZOHOCreator.getRecordDBHelper() == null || ZOHOCreator.getRecordDBHelper().isAllTablesDeleted()) {
			ZOHOCreator.setRecordsDBHelper(new RecordsDBHelper(ZohoCreatorDashBoardActivity.this));
		}

		customToolbar = (Toolbar) findViewById(R.id.activityToolBar);
		setSupportActionBar(customToolbar);

		MobileUtil.setZCThemeForDashboardTheme();

		MobileUtil.setTitleBarFromTheme(this, customToolbar, 0, "");

		// The notification texts are only stored here; they are shown later, unlike onNewIntent,
		// which shows them at once.
		if (getIntent().getBooleanExtra("EXTERNAL_NOTIFICATION", false)) {
			customMessageToShownToUserFromNotification = getIntent().getStringExtra("Description");
			rateUsMessage = getIntent().getStringExtra("Rate_us_message");
		}

		AppShortcutsUtil.initializeAppShortcuts(this);
		Fragment creatorDashBoardFragment = new CreatorDashboardFragment();
		Bundle arguments = new Bundle();
		// The first screen always loads the application list from cache, the same arguments used
		// for bottom-bar code 1.
		arguments.putBoolean("LOAD_APPS_FROM_CACHE", true);
		creatorDashBoardFragment.setArguments(arguments);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.main_Content_Layout, creatorDashBoardFragment);
		transaction.commit();

		bottomBarLayout = (LinearLayout) findViewById(R.id.activity_Dashboard_Bottom_Bar_Layout);

		applicationsLayoutInBottomBar = (LinearLayout) findViewById(R.id.activity_Dashboard_Bottom_Bar_Applications_Layout);
		ProximaNovaTextView applicationsTextView = (ProximaNovaTextView) findViewById(R.id.activity_Dashboard_Bottom_Bar_Applications_Textview);
		applicationsTextView.setText(getResources().getString(R.string.creatordashboard_label_applications));

		favoritesLayoutInBottomBar = (LinearLayout) findViewById(R.id.activity_Dashboard_Bottom_Bar_Favorites_Layout);
		ProximaNovaTextView favoritesTextView = (ProximaNovaTextView) findViewById(R.id.activity_Dashboard_Bottom_Bar_Favorites_Textview);
		favoritesTextView.setText(getResources().getString(R.string.creatordashboard_label_Favorites));

		settingsLayoutInBottomBar = (LinearLayout) findViewById(R.id.activity_Dashboard_Bottom_Bar_Settings_Layout);
		ProximaNovaTextView settingsTextView = (ProximaNovaTextView) findViewById(R.id.activity_Dashboard_Bottom_Bar_Settings_Textview);
		settingsTextView.setText(getResources().getString(R.string.ui_label_settings));

		recentlyVisitedLayoutInBottomBar = (LinearLayout) findViewById(R.id.activity_Dashboard_Bottom_Bar_Recently_Visited_Layout);
		ProximaNovaTextView recentlyVisitedTextView = (ProximaNovaTextView) findViewById(R.id.activity_Dashboard_Bottom_Bar_Recently_Visited_Textview);
		recentlyVisitedTextView.setText(getResources().getString(R.string.creatordashboard_label_recents));

		notificationLayoutInBottomBar = (LinearLayout) findViewById(R.id.activity_Dashboard_Bottom_Bar_Notification_Layout);
		ProximaNovaTextView notificationTextView = (ProximaNovaTextView) findViewById(R.id.activity_Dashboard_Bottom_Bar_Notification_Textview);
		notificationTextView.setText(getResources().getString(R.string.appsettings_label_notifications));

		softKeyboardHandledLinearLayout = (SoftKeyboardHandledLinearLayout) findViewById(R.id.activity_Dashboard_SoftKeyboardHandledLinearLayout);
		// While the keyboard is up for a text field, the bottom bar is hidden and any background
		// refresh loader is suppressed; both are restored when it goes away.
		softKeyboardHandledLinearLayout.setOnSoftKeyboardVisibilityChangeListener(new SoftKeyboardHandledLinearLayout.SoftKeyboardVisibilityChangeListener() {
			@Override
			public void onSoftKeyboardShow() {
				if (getCurrentFocus() != null && getCurrentFocus() instanceof EditText) {
					Fragment fragmentTobeReplaced = getSupportFragmentManager().findFragmentById(R.id.main_Content_Layout);
					if (fragmentTobeReplaced instanceof CreatorDashboardFragment) {
						CreatorDashboardFragment creatorDashboardFragment = (CreatorDashboardFragment) fragmentTobeReplaced;
						if (creatorDashboardFragment.isBackgroundAppRefreshRunning()) {
							creatorDashboardFragment.hideAppRefreshLoader();
						}
					}
					// Only reached when an EditText has focus, so other focus changes leave the
					// bar as it is.
					toggleBottomBarVisibility(false);
				}
			}

			@Override
			public void onSoftKeyboardHide() {
				Fragment fragmentTobeReplaced = getSupportFragmentManager().findFragmentById(R.id.main_Content_Layout);
				if (fragmentTobeReplaced instanceof CreatorDashboardFragment) {
					CreatorDashboardFragment creatorDashboardFragment = (CreatorDashboardFragment) fragmentTobeReplaced;
					if (creatorDashboardFragment.isBackgroundAppRefreshRunning()) {
						// The loader comes back only if the refresh is still running when the
						// keyboard closes.
						creatorDashboardFragment.checkAndShowAppRefreshLoader();
					}
				}
				if (getCurrentFocus() != null && getCurrentFocus() instanceof EditText) {
					toggleBottomBarVisibility(true);
				}
			}
		});

		// Ripple backgrounds need Lollipop or later; older devices keep the layout's own
		// backgrounds.
		int api = Build.VERSION.SDK_INT;
		if (api >= Build.VERSION_CODES.LOLLIPOP) {
			applicationsLayoutInBottomBar.setBackground(MobileUtil.getRippleDrawable(null));
			recentlyVisitedLayoutInBottomBar.setBackground(MobileUtil.getRippleDrawable(null));
			favoritesLayoutInBottomBar.setBackground(MobileUtil.getRippleDrawable(null));
			notificationLayoutInBottomBar.setBackground(MobileUtil.getRippleDrawable(null));
			settingsLayoutInBottomBar.setBackground(MobileUtil.getRippleDrawable(null));
		}

		GradientDrawable whiteColorDrawable = new GradientDrawable();
		whiteColorDrawable.setColor(Color.parseColor("#fafafa"));

		GradientDrawable grayColorDrawable = new GradientDrawable();
		grayColorDrawable.setColor(Color.parseColor("#B2B2B2"));

		// Layer 0 is the gray base and layer 1 the near-white top.
		Drawable[] layers = new Drawable[] { grayColorDrawable, whiteColorDrawable };

		LayerDrawable finalLayerDrawable = new LayerDrawable(layers);
		// Layer 1 is inset 1 pixel from the top, so a 1-pixel gray strip shows above the white,
		// drawing a thin divider line along the bar's top edge.
		finalLayerDrawable.setLayerInset(1, 0, 1, 0, 0);

		// setBackground exists from Jelly Bean on; earlier versions need the older
		// setBackgroundDrawable.
		if (api >= Build.VERSION_CODES.JELLY_BEAN) {
			bottomBarLayout.setBackground(finalLayerDrawable);
		} else {
			bottomBarLayout.setBackgroundDrawable(finalLayerDrawable);
		}

		// Child 0 is the icon and child 1 the label; both are painted black to mark applications
		// as the selected item at start.
		if (applicationsLayoutInBottomBar != null) {
			ProximaNovaTextView imageView = (ProximaNovaTextView) applicationsLayoutInBottomBar.getChildAt(0);
			ProximaNovaTextView textView = (ProximaNovaTextView) applicationsLayoutInBottomBar.getChildAt(1);
			imageView.setTextColor(Color.BLACK);
			textView.setTextColor(Color.BLACK);
		}
		// The tag holds the code of the selected item; starting it at 1 matches the
		// application-list fragment committed above, so tapping applications first does nothing.
		bottomBarLayout.setTag(1);
		bottomBarLayout.setVisibility(View.VISIBLE);
		applicationsLayoutInBottomBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectedItemInBottomBarLayout(1);
			}
		});
		favoritesLayoutInBottomBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectedItemInBottomBarLayout(2);
			}
		});
		settingsLayoutInBottomBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectedItemInBottomBarLayout(4);
			}
		});
		recentlyVisitedLayoutInBottomBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CreatorJAnalyticsUtil.addEvent("Dashboard", "Accessing Recents");
				setSelectedItemInBottomBarLayout(6);
			}
		});
		notificationLayoutInBottomBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CreatorJAnalyticsUtil.addEvent("Dashboard", "Accessing Notification List");
				setSelectedItemInBottomBarLayout(3);
			}
		});
		// The notifications item is hidden, leaving applications, favorites, recents and settings
		// visible.
		notificationLayoutInBottomBar.setVisibility(View.GONE);

		bottomBarLayout.setWeightSum(4);

	}

	/**
	 * <p>Selects the applications item in the bottom bar and shows the application list</p>
	 */
	public void openApplicationsList() {
		// Does nothing when applications is already the selected item, because of the early return
		// in setSelectedItemInBottomBarLayout.
		setSelectedItemInBottomBarLayout(1);
	}

	/**
	 * Maps an item code to a screen: 1 is the application list, 2, 3, 4 and 6 open the options
	 * fragment with a LOAD_SCREEN value, and 5 signs out. Code 5 and any unlisted code leave
	 * fragment null, so no transaction runs.
	 */
	private void selectOptionInDashboardOption(Integer selectedValue) {
		Fragment fragment = null;
		Bundle arguments = null;
		switch (selectedValue) {
			case 1 :
				fragment = new CreatorDashboardFragment();
				arguments = new Bundle();
				arguments.putBoolean("LOAD_APPS_FROM_CACHE", true);
				break;

			case 2 :
				fragment = new DashboardOptionsFragment();
				arguments = new Bundle();
				arguments.putInt("LOAD_SCREEN", 104);
				break;

			case 4 :
				fragment = new DashboardOptionsFragment();
				arguments = new Bundle();
				arguments.putInt("LOAD_SCREEN", 105);
				break;

			case 5 :
				if (!isActionsAreDisabled) {
					// The sign-out is posted to the main thread queue rather than run inside the
					// click callback.
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							MobileUtil.signOut(ZohoCreatorDashBoardActivity.this, false);
						}
					});
				}
				break;

			case 6 :
				fragment = new DashboardOptionsFragment();
				arguments = new Bundle();
				arguments.putInt("LOAD_SCREEN", 100);
				break;

			case 3 :
				fragment = new DashboardOptionsFragment();
				arguments = new Bundle();
				arguments.putInt("LOAD_SCREEN", 102);
				arguments.putBoolean("LOAD_APPS_FROM_CACHE", isNotificationAccessed);
				break;

		}
		if (fragment != null) {
			fragment.setArguments(arguments);
			FragmentManager manager = getSupportFragmentManager();
			Fragment fragmentTobeReplaced = manager.findFragmentById(R.id.main_Content_Layout);
			FragmentTransaction transaction = manager.beginTransaction();
			// Leaving the application list: its views are cleared and it is hidden, not removed,
			// with the new screen added on top and the step recorded on the back stack so the list
			// can be restored later.
			if (fragmentTobeReplaced instanceof CreatorDashboardFragment) {
				((CreatorDashboardFragment) fragmentTobeReplaced).clearAllViews();
				transaction.add(R.id.main_Content_Layout, fragment);
				transaction.hide(fragmentTobeReplaced);
				transaction.addToBackStack("creatorDashboardFragment");
				transaction.commit();
			} else {
				// Going back to the application list from an option screen.
				if (fragment instanceof CreatorDashboardFragment) {
					manager.getBackStackEntryCount();
					// A back stack entry means the earlier list fragment is still hidden
					// underneath; the current screen is removed now and the stack popped to show
					// it again.
					if (manager.getBackStackEntryCount() > 0) {
						transaction.remove(fragmentTobeReplaced);
						transaction.commitNowAllowingStateLoss();

						try {
							// An IllegalStateException from the pop is logged and reported, and
							// the code below then checks what is actually in the container.
							manager.popBackStackImmediate();
						} catch (IllegalStateException e) {
							e.printStackTrace();
							MobileUtil.addJAnalyticsNonFatalException("selectOptionInDashboardOption Old Fragment which is to be replaced" + fragmentTobeReplaced, e);
						}
						Toolbar toolbar = (Toolbar) findViewById(R.id.activityToolBar);
						Fragment creatorDashboardFragment = manager.findFragmentById(R.id.main_Content_Layout);
						// If the popped-back list fragment is present and attached, its toolbar,
						// menu and search state are restored rather than making a new one.
						if (creatorDashboardFragment != null && (creatorDashboardFragment instanceof CreatorDashboardFragment) && creatorDashboardFragment.isAdded()) {
							CreatorDashboardFragment fragment2 = (CreatorDashboardFragment) creatorDashboardFragment;
							fragment2.constructLayoutForToolbar(toolbar);
							fragment2.setMenuShouldShown(true);
							fragment2.clearSearch();
							invalidateOptionsMenu();
						} else {
							// Otherwise the fresh fragment built above replaces whatever the
							// container holds.
							transaction = manager.beginTransaction();
							transaction.replace(R.id.main_Content_Layout, fragment);
							transaction.commitNowAllowingStateLoss();
						}
					} else {
						// With an empty back stack there is no hidden list to return to, so the
						// new list fragment simply replaces the current screen.
						transaction.replace(R.id.main_Content_Layout, fragment);
						transaction.commitNowAllowingStateLoss();
					}
				} else {
					// Switching between two option screens swaps them directly without touching
					// the back stack, so only the hidden list entry is ever on it.
					transaction.remove(fragmentTobeReplaced);
					transaction.add(R.id.main_Content_Layout, fragment);
					transaction.commitNowAllowingStateLoss();
				}
			}
		}
	}

	/**
	 * Tapping the item already selected returns early, so the same screen is never reloaded.
	 * Otherwise the previous item is dimmed, the tag updated, the screen switched and the new item
	 * painted black.
	 */
	private void setSelectedItemInBottomBarLayout(int selectedItem) {
		Object object = bottomBarLayout.getTag();
		if (object != null) {
			int viewToDeselect = (Integer) object;
			if (viewToDeselect == selectedItem) {
				return;
			}
			ViewGroup layoutTobeFaded = getViewGroupForBottomBarLayout(viewToDeselect);
			if (layoutTobeFaded != null) {
				ProximaNovaTextView imageView = (ProximaNovaTextView) layoutTobeFaded.getChildAt(0);
				ProximaNovaTextView textView = (ProximaNovaTextView) layoutTobeFaded.getChildAt(1);
				// Unselected items use the fiftyfour_percent_black colour; selected ones use plain
				// black.
				imageView.setTextColor(getResources().getColor(R.color.fiftyfour_percent_black));
				textView.setTextColor(getResources().getColor(R.color.fiftyfour_percent_black));
			}
		}
		// The tag is set before the transaction, so code 5 is also recorded even though it has no
		// bar item; for it the lookup below returns null and no item is painted.
		bottomBarLayout.setTag(selectedItem);
		selectOptionInDashboardOption(selectedItem);
		ViewGroup layoutTobeFaded = getViewGroupForBottomBarLayout(selectedItem);
		if (layoutTobeFaded != null) {
			ProximaNovaTextView imageView = (ProximaNovaTextView) layoutTobeFaded.getChildAt(0);
			ProximaNovaTextView textView = (ProximaNovaTextView) layoutTobeFaded.getChildAt(1);

			imageView.setTextColor(Color.BLACK);
			textView.setTextColor(Color.BLACK);
		}
	}

	/**
	 * Returns null for 5 or any code that has no bar item, and callers skip recolouring in that
	 * case.
	 */
	private ViewGroup getViewGroupForBottomBarLayout(int markedLabel) {
		ViewGroup layoutTobeFaded = null;
		if (markedLabel == 1) {
			layoutTobeFaded = applicationsLayoutInBottomBar;
		} else if (markedLabel == 2) {
			layoutTobeFaded = favoritesLayoutInBottomBar;
		} else if (markedLabel == 6) {
			layoutTobeFaded = recentlyVisitedLayoutInBottomBar;
		} else if (markedLabel == 3) {
			layoutTobeFaded = notificationLayoutInBottomBar;
		} else if (markedLabel == 4) {
			layoutTobeFaded = settingsLayoutInBottomBar;
		}
		return layoutTobeFaded;
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_Content_Layout);
		if (fragment instanceof CreatorDashboardFragment) {
			((CreatorDashboardFragment) fragment).onBackPressed();
		} else if (fragment instanceof DashboardOptionsFragment) {
			((DashboardOptionsFragment) fragment).onBackPressed();
		}
	}

	@Override
	protected void onToggleOfflineAndOnlineMode(boolean isOfflineModeEnabled, boolean isOnToggleActionIntimatedToUser) {

	}

	@Override
	public void onResume() {
		// The current application and its configuration are reset and the dashboard theme
		// reapplied before super.onResume, so the base class resumes with dashboard settings
		// rather than those of an application opened earlier.
		ZOHOCreator.setCurrentApplication(null);
		ZCAppConfiguration.resetAppConfigurationSettings();
		MobileUtil.setZCThemeForDashboardTheme();

		super.onResume();

		toggleBottomBarVisibility(true);

		// Clears the offline file download notification if its download has finished.
		SaveOfflineFileDownloadNotification.cancelSaveOfflineFileDownloadNotificationIfCompleted(this);

		SharedPreferences prefs = getSharedPreferences("BAIHUI", Context.MODE_PRIVATE);
		// With the ISBAIHUI preference on, the language and country of the system locale are used,
		// for example "en_US"; otherwise only the language of the device locale, for example "en".
		if (prefs.getBoolean("ISBAIHUI", false) == true) {
			String languageToBeChanged = Resources.getSystem().getConfiguration().locale.getLanguage() + "_" + Resources.getSystem().getConfiguration().locale.getCountry();
			MobileUtil.changeLang(languageToBeChanged, ZohoCreatorDashBoardActivity.this);
		} else {
			String languageToBeChanged = ZOHOCreator.getDeviceLocale().getLanguage();
			MobileUtil.changeLang(languageToBeChanged, ZohoCreatorDashBoardActivity.this);
		}

		// Reapplies the system configuration when the app's configuration has drifted from it,
		// reusing the same path as a real configuration change.
		if (MobileUtil.isAppConfigurationDifferentFromSystem(this)) {
			onConfigurationChanged(Resources.getSystem().getConfiguration());
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		MobileUtil.changeDisplayMetricsForConfiguration(this, newConfig);
	}

	public void touchEventEmptyOnSpaceGridView() {

	}

	public void showLayoutForOfflineOrFailedEntriesIfEntryExists() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_Content_Layout);
		if (fragment instanceof CreatorDashboardFragment) {
			((CreatorDashboardFragment) fragment).showLayoutForOfflineOrFailedEntriesIfEntryExists();
		}
	}

	/**
	 * Re-enables the sign-out option blocked by disableActions.
	 */
	public void enableActions() {
		isActionsAreDisabled = false;
	}

	public void disableActions() {
		isActionsAreDisabled = true;
	}

	/**
	 * Showing is delayed by 300 milliseconds while hiding is immediate; a hide made within that
	 * delay is undone when the delayed show runs. The keyboard flag is reset at once when showing.
	 */
	public void toggleBottomBarVisibility(boolean isVisible) {
		if (isVisible) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (bottomBarLayout != null) {
						bottomBarLayout.setVisibility(View.VISIBLE);
					}
				}
			}, 300);
			if (softKeyboardHandledLinearLayout != null) {
				softKeyboardHandledLinearLayout.setKeyboardShown(false);
			}
		} else {
			// This branch does not check for null, unlike the delayed show above.
			bottomBarLayout.setVisibility(View.GONE);
		}
	}

	public void setNotificationAccessed(boolean isNotificationAccessed) {
		this.isNotificationAccessed = isNotificationAccessed;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns true when a dialog was shown. The rate-us message takes priority; the custom message
	 * is shown only when there is no non-empty rate-us message, and null or empty values show
	 * nothing.
	 */
	public boolean showAlertDialogForMessageFromNotification() {
		if (rateUsMessage != null && !rateUsMessage.isEmpty()) {
			final AlertDialog alertDialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(
					ZohoCreatorDashBoardActivity.this, "",
					rateUsMessage,
					getResources().getString(R.string.creatordashboard_settings_label_rateus));
			Button okBtn = MobileUtil.getAlertDialogButton(alertDialog, DialogInterface.BUTTON_NEUTRAL);
			// Replacing the button's click listener also replaces the dialog's own dismiss on
			// click, which is why the handler dismisses the dialog itself.
			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Opens the app's store page through the store app; if no activity handles
					// that scheme, the same page is opened as a web address through a chooser.
					intent.setData(Uri.parse("market://details?id=com.zoho.creator.a"));

					try {
						startActivity(intent);
					} catch (ActivityNotFoundException anfe) {
						anfe.printStackTrace();
						intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.zoho.creator.a"));
						startActivity(Intent.createChooser(intent, getString(R.string.generalinfo_choosermessage_choosetocompleteaction)));
					}
					// Cleared only here, so closing the dialog another way leaves the message in
					// place to be shown again by a later call.
					rateUsMessage = null;
					alertDialog.dismiss();
				}
			});
			return true;
		} else if (customMessageToShownToUserFromNotification != null && !customMessageToShownToUserFromNotification.isEmpty()) {
			final AlertDialog alertDialog = MobileUtil.showAlertDialog(ZohoCreatorDashBoardActivity.this, customMessageToShownToUserFromNotification, "");
			Button button = MobileUtil.getAlertDialogButton(alertDialog, DialogInterface.BUTTON_NEUTRAL);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing the message stops it from being shown again on a later call.
					customMessageToShownToUserFromNotification = null;
					alertDialog.dismiss();
				}
			});
			return true;
		}
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new notification intent replaces both stored messages; a missing extra gives null,
		// which clears that message, and the dialog is shown at once.
		if (intent.getBooleanExtra("EXTERNAL_NOTIFICATION", false)) {
			customMessageToShownToUserFromNotification = intent.getStringExtra("Description");
			rateUsMessage = intent.getStringExtra("Rate_us_message");
			showAlertDialogForMessageFromNotification();
		}
	}

	public void setCustomMessageToShownToUserFromNotification(String customMessageToShownToUserFromNotification) {
		this.customMessageToShownToUserFromNotification = customMessageToShownToUserFromNotification;
	}

	public void setRateUsMessage(String rateUsMessage) {
		this.rateUsMessage = rateUsMessage;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resetting the static flag lets a later instance of this activity show a custom message
		// again.
		if (isCustomMessageShownToUser) {
			isCustomMessageShownToUser = false;
		}
	}
}
