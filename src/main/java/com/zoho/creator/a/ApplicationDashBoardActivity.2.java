package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCNotification;
import com.zoho.creator.framework.model.components.report.ZCDatablock;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.List;

public class ApplicationDashBoardActivity extends ZCBaseActivity implements ZCTaskInvoker {

	
	/**
	 * The first match wins. Each section's visible components are searched before its hidden ones,
	 * section by section, and section link names come last. The found component's query string is
	 * overwritten, even with null. A null or empty link name returns null.
	 */
	public static ZCComponent getComponentFromLinkName(List<ZCSection> zcSectionList, String compLinkName, String queryString){
		if(compLinkName == null || compLinkName.isEmpty()){
			return null;
		}
		for (int k = 0; k < zcSectionList.size(); k++) {
			List<ZCComponent> curZCCompList = zcSectionList.get(k).getComponents();
			for (int l = 0; l < curZCCompList.size(); l++) {
				ZCComponent curZCComp = curZCCompList.get(l);
				if (curZCComp.getComponentLinkName().equals(compLinkName)) {
					curZCComp.setQueryString(queryString);
					return curZCComp;
				}
			}
			List<ZCComponent> curZCHiddenCompList = zcSectionList.get(k).getHiddenComponents();
			for (int l = 0; l < curZCHiddenCompList.size(); l++) {
				ZCComponent curZCComp = curZCHiddenCompList.get(l);
				if (curZCComp.getComponentLinkName().equals(compLinkName)) {
					curZCComp.setQueryString(queryString);
					return curZCComp;
				}
			}
		}
		
		// This pass is reached only when no visible or hidden component anywhere matches. A
		// section whose link name matches resolves to its first visible component. If that section
		// is empty, null is returned at once and later sections are not checked.
		for (int k = 0; k < zcSectionList.size(); k++) {
			ZCSection curZCSec = zcSectionList.get(k);
			if(curZCSec.getSectionLinkName().equals(compLinkName)){
				List<ZCComponent> currenZCComps = curZCSec.getComponents();
				if (currenZCComps.size() > 0) {
					ZCComponent curZCComp = currenZCComps.get(0);
					curZCComp.setQueryString(queryString);
					return curZCComp;
				} else {
					return null;
				}
			}
		}
		
		return null;
	}
	private Toolbar mToolbar;
	private List<ZCSection> zcSections = new ArrayList<ZCSection>();
	private List<ZCComponent> zcComponents = new ArrayList<ZCComponent>();
	private int layoutType = 1;
	SwipeRefreshLayout swiperefreshlayout = null;
	private Menu optionsMenu;
	private ProximaNovaTextView navigationIcon;
	private LinearLayout navigationLayout;
	private boolean isConfigurationChangeFlow = false;
	private int state = 1;
	private boolean isFromNotificationBack = false;
	private boolean isNotificationBackHandled = false;
	private ZCComponent notificationComponent;
	private String intentNotificationCompLinkName = null;
	private ZCNotification zcNotification = null;
	FrameLayout searchLayoutInToolbar;
	private boolean showSearchMenu = true;
	private boolean isShowSearchMenuAfterActivityStart = false;
	private boolean isOfflineToOnlineSwitching = false;
	private boolean isStartComponentCalledAtLoad = false;
	private String componentToLoadFromDeeplinking = null;
	private String queryStringFromDeepLinking = null;
	private ZCComponent openUrlZCComponent = null;
	private boolean isFromSectionOpenUrl = false;
	private boolean isSectionsLayoutUpdateCancelled = false;
	
	@SuppressLint("NewApi")
	@Override
	public void onPostExecute() {
		boolean isLoadingChanged = false;
		// While switching from offline to online, only the hamburger layout is updated. The state
		// switch and the tail below are skipped, so zcNotification survives and the menu is not
		// invalidated. The flag is cleared so the next call proceeds normally.
		if (isOfflineToOnlineSwitching) {
			setHamburgerLayoutDuringOfflineToOnlineSwitching();
			isOfflineToOnlineSwitching = false;
			return;
		}
		switch (state) {
		case 1:
		case 15:
			layoutType = ZCTheme.getSectionListingType();
			// Only visible components are collected, in section order, and they are appended to
			// zcComponents.
			if (zcSections.size() > 0) {
				for (int i = 0; i < zcSections.size(); i++) {
					List<ZCComponent> curComp = zcSections.get(i).getComponents();
					for (int j = 0; j < curComp.size(); j++) {
						zcComponents.add(curComp.get(j));
					}
				}
			}
			if (state == 1) {
				if (zcSections.size() > 0 && zcComponents.size() > 0) {
					if (layoutType != 1 && layoutType != 6) {
						if ((swiperefreshlayout == null) || (swiperefreshlayout != null && !swiperefreshlayout.isRefreshing())) {
							if (!isOfflineToOnlineSwitching) {
								String compLinkNameToOpen = null;

								// The component to open is chosen in this order: the notification
								// link, then the deep link, then openUrlZCComponent, then the
								// first component. A named link that is not found also falls back
								// to the first component. The deep-link query string is applied to
								// whichever component matched.
								if(zcNotification != null && zcNotification.getCompLinkName() != null){
									compLinkNameToOpen = zcNotification.getCompLinkName();
								}else{
									 if(this.componentToLoadFromDeeplinking != null){
										 compLinkNameToOpen = this.componentToLoadFromDeeplinking;
									 }
								}
								
								if(compLinkNameToOpen != null){
									boolean isCompLinkFound = false;
									for (int k = 0; k < zcComponents.size(); k++) {
										ZCComponent curZCComp = zcComponents.get(k);
										if (curZCComp.getComponentLinkName().equals(compLinkNameToOpen)) {
											ZOHOCreator.setCurrentComponent(curZCComp);
											if(queryStringFromDeepLinking != null){
												curZCComp.setQueryString(queryStringFromDeepLinking);
											}
											isCompLinkFound = true;	
											break;
										}
									}
									if(isCompLinkFound == false){
										ZOHOCreator.setCurrentComponent(zcComponents.get(0));
									}
								}else {
									if(openUrlZCComponent != null){
										ZOHOCreator.setCurrentComponent(openUrlZCComponent);
									}else{
										ZOHOCreator.setCurrentComponent(zcComponents.get(0));	
									}
								}
							}
						}
					}
				}
				// mToolbar is used right below, so the toolbar is configured first.
				configureToolbar();
				if (layoutType == 3 || layoutType == 4 || layoutType == 1 || layoutType == 6 || layoutType == 100 || layoutType == 101) {
					if (MobileUtil.isIndividualMobileCreatorApp(getContext()) || MobileUtil.isCustomerPortalApp(this)) {
						MobileUtil.setTitleBarFromTheme(this, mToolbar, 0, "");
						LinearLayout navlayout = (LinearLayout) mToolbar.findViewById(R.id.navigationLayout);
						navlayout.setVisibility(View.VISIBLE);
						RelativeLayout profileViewLayout =  (RelativeLayout) findViewById(R.id.activityProfileViewLayout);
						setListenerForProfileViewLayout(navlayout, profileViewLayout);
					}else{
						MobileUtil.setTitleBarFromTheme(this, mToolbar, 1, "");
						RelativeLayout backCancelActionLayout = (RelativeLayout)mToolbar.findViewById(R.id.backCancelActionLayout);
						backCancelActionLayout.setOnClickListener(new View.OnClickListener() {
	                        public void onClick(View v) {
	                        	onBackPressed();
	                        }
	                    });
					}
					
				} else if (layoutType == 5) {
					MobileUtil.setTitleBarFromTheme(this, mToolbar, 0, "");
					navigationLayout = (LinearLayout) mToolbar.findViewById(R.id.navigationLayout);
					navigationIcon = (ProximaNovaTextView) mToolbar.findViewById(R.id.navigationIcon);
					RelativeLayout backCancelActionLayout = (RelativeLayout)mToolbar.findViewById(R.id.backCancelActionLayout);
					backCancelActionLayout.setVisibility(View.GONE);
				}
				if (layoutType == 3) {
					LinearLayout partitionsLayout = (LinearLayout) findViewById(R.id.layoutForDispOfCompBtn);
					buildBottomBarWithScroll(zcSections, partitionsLayout);
				} else if (layoutType == 5) {
					buildHamburgerNew();
				} else if (layoutType == 4) {
					buildBottomBarWithoutScroll();
				} else if (layoutType == 100) {
					CustomLinearLayout partitionsLayout = (CustomLinearLayout) findViewById(R.id.layoutForDispOfCompBtn);
					buildBottomBarWithScrollAndComponentsInPopup(zcSections, partitionsLayout);
				} else if (layoutType == 101) {
					LinearLayout topBarLayout = (LinearLayout) findViewById(R.id.topBarlayout);
					buildTopBarLayout(zcSections, topBarLayout);
				} else if (layoutType == 1 || layoutType == 6) {
					// The flag is set before the lookup, so a notification back-navigation is
					// handled at most once, and only for layout type 1. An unknown link falls back
					// to the current component.
					if (isFromNotificationBack && !isNotificationBackHandled && layoutType == 1) {
						isNotificationBackHandled = true;
						notificationComponent = getComponentFromLinkName(ZOHOCreator.getCurrentSectionList(), intentNotificationCompLinkName,null);
						if (notificationComponent != null) {
							startComponentIntent(notificationComponent, false,true);
						} else {
							setUpFragmentForComponent(ZOHOCreator.getCurrentComponent());
						}
					}else if(componentToLoadFromDeeplinking != null){
						notificationComponent = getComponentFromLinkName(ZOHOCreator.getCurrentSectionList(), this.componentToLoadFromDeeplinking,this.queryStringFromDeepLinking);
						if (notificationComponent != null) {
							if(queryStringFromDeepLinking != null){
								notificationComponent.setQueryString(queryStringFromDeepLinking);								
							}
							startComponentIntent(notificationComponent, false,true);
						} else {
							setUpFragmentForComponent(ZOHOCreator.getCurrentComponent());
						}
					}else {
						if(!isConfigurationChangeFlow){
							if (!isFromSectionOpenUrl && !isStartComponentCalledAtLoad) {
								// Auto-opening happens only in two cases: one section with one
								// component, or two sections with two components in total.
								if (zcComponents.size() > 0 && zcComponents.size() <= 2) {
									ZCComponent firstZComponent = null;
									if (zcSections.size() == 1 && zcComponents.size() == 1) {
										firstZComponent = zcComponents.get(0);
									} else if (zcSections.size() == 2 && zcComponents.size() == 2) {
										// The last section that is not the "others" section is the one to open
										boolean isOthersSecFound = false;
										ZCSection requiredSection = null;
										for (int i = 0; i < zcSections.size(); i++) {
											ZCSection sectionObj = zcSections.get(i);
											if (sectionObj != null && sectionObj.getSectionName().equals(getString(R.string.sectionsettings_label_others))) {
												isOthersSecFound = true;
											} else {
												requiredSection = sectionObj;
											}
										}
										if (isOthersSecFound && requiredSection != null) {
											List<ZCComponent> requiredSecComponents = requiredSection.getComponents();
											if (requiredSecComponents.size() > 0) {
												firstZComponent = requiredSecComponents.get(0);
											}
										}
									}
									if (firstZComponent != null) {
										// This keeps the current component's fragment from being
										// set up below. It also leaves the search menu hidden,
										// because isShowSearchMenuAfterActivityStart stays false.
										isLoadingChanged = true;
										final ZCComponent finalZCComponentToLoad = firstZComponent;
										Handler h = new Handler();
										// The 100 ms delay runs after the current pass finishes.
										// isStartComponentCalledAtLoad is checked again at run
										// time because it may have been set during the delay. With
										// exactly one component, the dashboard closes itself after
										// the start, except in customer-portal and
										// individual-creator apps.
										h.postDelayed(new Runnable() {
									        public void run() {
									        	if(!isStartComponentCalledAtLoad){
									        		startComponentIntent(finalZCComponentToLoad, false,false,true);	
									        	}									        	
									        	if(zcComponents.size() == 1){
									        		if(!MobileUtil.isCustomerPortalApp(ApplicationDashBoardActivity.this) && !MobileUtil.isIndividualMobileCreatorApp(ApplicationDashBoardActivity.this)){
									        			finish();
									        		}
									        	}
									        }
										}, 100);
									}
								}
							}
							if (!isLoadingChanged) {
								setUpFragmentForComponent(ZOHOCreator.getCurrentComponent());
							}
						}
					}
				}
				if(MobileUtil.isCustomerPortalApp(this) || MobileUtil.isIndividualMobileCreatorApp(this)){
					setOfflineEntriesLayout();
					showDialogForZAnalytics();
				}
				
			} else if (state == 15) {
				if(!isSectionsLayoutUpdateCancelled){
					if (MobileUtil.isCustomerPortalApp(this) || MobileUtil.isIndividualMobileCreatorApp(this)) {
						setOfflineEntriesLayout();
					}
					if (layoutType == 1 || layoutType == 6) {
						// The cast assumes fragment_place already holds the one-column list
						// fragment. Its adapter is refreshed in place rather than replaced.
						OneColumnComponentsListFragment componentsListFragment = (OneColumnComponentsListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_place);
						componentsListFragment.setAdpterForListView(zcSections);
					} else {
						// The open toolbar search and the keyboard are closed before the layout is
						// rebuilt.
						if (searchLayoutInToolbar != null && searchLayoutInToolbar.getVisibility() == View.VISIBLE) {
							searchLayoutInToolbar.setVisibility(View.GONE);
							View view = getCurrentFocus();
							if (view != null) {
								InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
								view.clearFocus();
							}
						}
						// Rebuild the sections layout
						state = 1;
						onPostExecute();
					}
				}
	
			}
			break;
		case 14:
			Fragment fragment;
			// A table fragment is used for grid views, or for layouts with exactly one quick-view
			// datablock that has at least one field. Anything else gets the list report.
			if (ZOHOCreator.getCurrentView().isGridView() || (ZOHOCreator.getCurrentView().isLayoutsTagFound() && ZOHOCreator.getCurrentView().getQuickViewDatablocksList().size() == 1 && ((ZCDatablock) ZOHOCreator.getCurrentView().getQuickViewDatablocksList().get(0)).getDatablockFieldsStringList().size() > 0)) {
				fragment = new TableViewFragment();
			} else {
				fragment = new ListReportFragment();
			}
			Bundle bundle = new Bundle();
			bundle.putBoolean("IS_VIEW_ALREADY_FETCHED", true);
			fragment.setArguments(bundle);
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.fragment_place, fragment);
			// Unlike commit(), this does not throw if it runs after the activity's state has been
			// saved. The change can then be lost on restore.
			fragmentTransaction.commitAllowingStateLoss();
			break;
		}
		// A notification is consumed by a single pass, whatever the state.
		zcNotification = null;
		if (!isLoadingChanged) {
			isShowSearchMenuAfterActivityStart = true;
		}
		invalidateOptionsMenu();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater mmenuInflater = getMenuInflater();
		mmenuInflater.inflate(R.menu.sectionlist_menu, menu);
		optionsMenu = menu;
		float dencity = getResources().getDisplayMetrics().density;
		MenuItem searchMenuItem = optionsMenu.findItem(R.id.sectionlist_search);
		ProximaNovaTextView searchMenuTextView = new ProximaNovaTextView(this, null);
		searchMenuTextView.setFontIcon(true);
		searchMenuTextView.setGravity(Gravity.CENTER);
		searchMenuTextView.setText(getString(R.string.icon_search));
		searchMenuTextView.setTextColor(Color.parseColor("#ffffff"));
		searchMenuTextView.setTextSize(16f);
		searchMenuTextView.setGravity(Gravity.CENTER);
		// The width is 38 dp converted to pixels. For example, at density 2.0 it is 76 px.
		ActionBar.LayoutParams params = new ActionBar.LayoutParams((int) (38 * dencity), ActionBar.LayoutParams.MATCH_PARENT);
		searchMenuTextView.setLayoutParams(params);

		searchMenuItem.setActionView(searchMenuTextView);

		searchMenuTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The search field opens empty and focused with the keyboard shown. The menu item
				// is then hidden through showSearchMenu and a menu refresh.
				searchLayoutInToolbar.setVisibility(View.VISIBLE);
				EditText searchEditText = (EditText) searchLayoutInToolbar.findViewById(R.id.custom_Search_Layout_Search_EditText);
				searchEditText.setText("");
				searchEditText.requestFocus();
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
				showSearchMenu = false;
				invalidateOptionsMenu();
			}
		});
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (menu != null) {
			if (layoutType == 1 || layoutType == 6) {
				MenuItem searchMenuItem = optionsMenu.findItem(R.id.sectionlist_search);
				// The item shows only after a load pass has finished without deferring to a
				// delayed component start, and while the toolbar search is not open. Other layout
				// types leave its visibility unchanged.
				if (showSearchMenu && isShowSearchMenuAfterActivityStart) {
					searchMenuItem.setVisible(true);
				} else {
					searchMenuItem.setVisible(false);
				}
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * The bar is shown only when there are components, but hiding it is unconditional.
	 */
	void showOrHideBottomBar(boolean isShow) {
		if (isShow) {
			if (zcComponents != null && zcComponents.size() > 0) {
				LinearLayout bottomBarContainer = (LinearLayout) findViewById(R.id.bottomBarContainer);
				bottomBarContainer.setVisibility(View.VISIBLE);
			}
		} else {
			LinearLayout bottomBarContainer = (LinearLayout) findViewById(R.id.bottomBarContainer);
			bottomBarContainer.setVisibility(View.GONE);
		}
	}

	
}
