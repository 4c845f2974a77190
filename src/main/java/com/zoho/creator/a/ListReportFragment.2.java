package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.view.MenuItemCompat;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCActionType;
import com.zoho.creator.framework.model.components.report.ZCRecordAction;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;
import java.util.ArrayList;
import java.util.List;

public class ListReportFragment extends InlineViewFragment implements ZCTaskInvoker, AbsListView.OnScrollListener, ZCViewInterface {
	
	private ZCComponent zcComponent = null;
	private SwipeMenuListView lstView = null;
	private ZCReport zcReport = null;
	private ZCReport dummyZCReport;	
	private int recordPosition = -1;
	private Menu menu = null;
	private SubMenu subMenu = null;
	private boolean menuVisibility = false;
	
	private boolean isFromMap = false;		
	private View fragmentView = null;
	private int grpPosition = -1;
	private ZCBaseActivity mactivity;
	private String titleString = "";
	private boolean isOfflineEntries = false;
	@SuppressLint("NewApi")
	private void setTitleView(int type){
		ProximaNovaTextView titleView = (ProximaNovaTextView) mactivity.findViewById(R.id.actionBarTitle);
		TextView secondaryTitleview = (ProximaNovaTextView) mactivity.findViewById(R.id.actionBarSecondaryTitleView);

		
		MobileUtil.setTitleTextViewPropertiesFromTheme(titleView,
				true, null, false, !MobileUtil.isNetworkAvailable(mactivity));
		
		// Type 99 shows a plain title with no dropdown icon. Type 100 shows a horizontally
		// scrolling title with a dropdown icon.
		if (type == 99) {
			if (zcComponent != null
					&& zcComponent.getComponentName() != null && mactivity.getClass()!=PageDisplayActivity.class) {
				if(!titleString.equals("")){
					titleView.setText(titleString);
				}else{
					titleView.setText(zcComponent.getComponentName());
				}
			} else if (isOfflineEntries) {
				String[] offlineTitles = mactivity.getIntent()
						.getStringExtra("TOCONSTRUCTCOMP").split("_split_");
				// The intent extra must split on "_split_" into at least four parts; the fourth
				// one is the title.
				titleView.setText(offlineTitles[3]);
			}
			titleView.setVisibility(View.VISIBLE);
			titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			TextView dropdownTextView = (ProximaNovaTextView) mactivity.findViewById(R.id.dropdown);
			if(dropdownTextView!=null)
				dropdownTextView.setVisibility(View.GONE);

		} else if (type == 100) {

			// Unlike type 99, this branch does not check zcComponent for null, so callers must set
			// it first.
			if (zcComponent.getComponentName() != null) {
				if(!titleString.equals("")){
					titleView.setText(titleString);
				}else{
					titleView.setText(zcComponent.getComponentName());
				}
			}
			titleView.setHorizontallyScrolling(true);
			titleView.setScrollX(0);
			titleView
					.setMovementMethod(ScrollingMovementMethod.getInstance());

			ProximaNovaTextView dropdownTextview = (ProximaNovaTextView) mactivity
					.findViewById(R.id.dropdown);
			// This branch requires the dropdown view to be in the activity layout; type 99
			// tolerates its absence.
			dropdownTextview.setVisibility(View.GONE);
			titleView.setPadding(0, 0,MobileUtil.dp2px(12, mactivity),0);

			FontIconDrawable dropdownDrawable = new FontIconDrawable(mactivity,
					getString(R.string.icon_dropdown),
					6, -1);
			dropdownDrawable.setPadding(0, (int) (5 * scale), 0, 0);
			// Mutate before tinting so the color filter does not change other drawables that share
			// the same constant state.
			dropdownDrawable.mutate();
			dropdownDrawable.setColorFilter(-1,
					PorterDuff.Mode.SRC_ATOP);
			titleView
					.setCompoundDrawablesWithIntrinsicBounds(null, null, dropdownDrawable, null);
			titleView.setCompoundDrawablePadding(MobileUtil.dp2px(5, mactivity));
			titleView.setVisibility(View.VISIBLE);
		}
	}

	public void setDummyZCReport(ZCReport dummyZCReport){
		this.dummyZCReport = dummyZCReport;
	}			
	float scale;

	View overFlowView;

	private PopupWindow popup=null;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.navigation_menu, menu);
		this.menu = menu;
		// navigation_menu must have at least two items, and the second one must carry the submenu.
		subMenu = menu.getItem(1).getSubMenu();
		if (zcReport != null) {
			addMenuOptions();
		}		
		super.onCreateOptionsMenu(menu, menuInflater);
	}

	@Override
	public View getFragmentView() {				
		return fragmentView;
	}		
	private ZCAction action;

	@SuppressLint("NewApi") private void addMenuOptions() {		
		// Map-launched lists get no navigation menu; inline views build theirs separately below.
		if (!isInlineView && !isFromMap) {
			// Start each rebuild from a hidden state. Only the branches below make either item
			// visible again, and menuVisibility becomes true only when the overflow item is built.
			menuVisibility=false;
			if(subMenu != null )
				subMenu.clear();			
			if(menu != null ){
				menu.getItem(0).setVisible(false);
				menu.getItem(1).setVisible(false);
			}
			if (zcReport != null && menu != null) {
				ZCApplication currentApplication = ZOHOCreator
						.getCurrentApplication();
				int iconColor = Color.WHITE;
				int iconBackgroundColor = Color.BLACK;
				// With an application present, the icon and the badge background both start from
				// its theme color. Without one they stay white and black.
				if (currentApplication != null) {
					iconColor = iconBackgroundColor = MobileUtil
							.getThemeColor(
									currentApplication.getThemeColor(),
									mactivity);
				}
				// A theme value overrides the default only when it starts with "#", so other
				// values keep the application theme color.
				if (ZCTheme.getMenuIconColor().startsWith("#")) {
					iconColor = Color.parseColor(ZCTheme
							.getMenuIconColor());
				}
				if (ZCTheme
						.getRecordListingHeaderNotificationTextBackgroundColor()
						.startsWith("#")) {
					iconBackgroundColor = Color
							.parseColor(ZCTheme
									.getRecordListingHeaderNotificationTextBackgroundColor());
				}
				/**
				 * if first action is add reveal as menu icon if navigation menu
				 * has only one action reveal it as menu icon if navigation has
				 * more than one action reveal the other actions on clicking the
				 * overflow button
				 */
				ZCRecordAction navAction = ZCViewUtil.getNavigationMenuAction(
						zcReport, zcHtmlTag, isInlineView, mactivity);
				// An offline or online toggle as the first action is never promoted to the
				// standalone icon.
				boolean isNotRenderVisible = false;
				if (navAction != null && navAction.getActions().size() > 0) {
					ZCActionType type = navAction.getActions().get(0).getType();
					if (type.equals(ZCActionType.SAVE_OFFLINE)
							|| type.equals(ZCActionType.REMOVE_OFFLINE)
							|| type.equals(ZCActionType.GO_OFFLINE)
							|| type.equals(ZCActionType.GO_ONLINE)) {
						isNotRenderVisible = true;						
					}
				}
				boolean isFirstActionRevealAsIcon = !isNotRenderVisible;
				// Because && binds tighter than ||, this reads as (at least one action, reveal
				// flag set and first action is ADD) or exactly one action. Both parts also need
				// the offline guard, a non-bulk screen and a non-null navAction. So a lone EDIT
				// action becomes the icon even without the reveal flag.
				if (isFirstActionRevealAsIcon && !zcReport.isBulkActionScreen()
						&& navAction != null
						&& (navAction.getActions().size() > 0 && navAction
								.isRevealFirstAction()
								&& navAction.getActions().get(0).getType() == ZCActionType.ADD || navAction
								.getActions().size() == 1)) {
					MenuItem menuItem = menu.getItem(0);
					// This local shadows the field action. The bulk-action branch below reads the
					// field, not this value.
					final ZCAction action = navAction.getActions().get(0);
					ZCActionType actionType = action.getType();
					MenuItemCompat.setActionView(menuItem,
							R.layout.layout_for_menu_icon);
					RelativeLayout actionView = (RelativeLayout) MenuItemCompat
							.getActionView(menuItem);
					ProximaNovaTextView actionbarNotifcationtextview = (ProximaNovaTextView) actionView
							.findViewById(R.id.actionbar_notifcation_textview);
					actionbarNotifcationtextview.setIsFixedFontSize(true);
					ProximaNovaTextView actionMenuImageTextView = (ProximaNovaTextView) actionView
							.findViewById(R.id.actionbar_menu_image);
					menuItem.setTitle(action.getActionDisplayName());
					actionMenuImageTextView.setText(ZCViewUtil
							.getStringForActionType(actionType, mactivity));
					actionMenuImageTextView.setTextColor(iconColor);
					actionbarNotifcationtextview
							.setTextColor(Color.parseColor(ZCTheme
									.getRecordListingHeaderNotificationTextColor()));
					GradientDrawable drawable = (GradientDrawable) actionbarNotifcationtextview
							.getBackground();
					// The layout must give this text view a GradientDrawable background, or the
					// cast fails.
					drawable.setColor(iconBackgroundColor);

					// Known action types replace the display name set above with a fixed label.
					// Any other type keeps the display name. NOTIFY shows the opposite of the
					// report's current notification state.
					if (actionType == ZCActionType.NOTIFY) {
						if (zcReport.isNotificationEnabled()) {
							menuItem.setTitle(getResources().getString(
									R.string.recordlisting_pushnotification_label_disablepushnotification));
						} else {
							menuItem.setTitle(getResources().getString(
									R.string.recordlisting_pushnotification_label_enablepushnotification));
						}
					} else if (actionType == ZCActionType.ADD) {
						menuItem.setTitle(mactivity.getResources().getString(
								R.string.ui_label_addrecord));
					} else if (actionType == ZCActionType.BULK_EDIT
							|| actionType == ZCActionType.EDIT) {
						menuItem.setTitle(mactivity.getResources().getString(
								R.string.ui_label_edit));
					} else if (actionType == ZCActionType.DELETE) {
						menuItem.setTitle(mactivity.getResources().getString(
								R.string.ui_label_delete));
					} else if (actionType == ZCActionType.DUPLICATE) {
						menuItem.setTitle(mactivity.getResources().getString(
								R.string.ui_label_duplicate));
					} else if (actionType == ZCActionType.SAVE_OFFLINE) {
						menuItem.setTitle(mactivity
								.getResources()
								.getString(
										R.string.downloadsoffline_label_saveoffline));
					} else if (actionType == ZCActionType.GO_OFFLINE) {
						menuItem.setTitle(mactivity
								.getResources()
								.getString(
										R.string.downloadsoffline_label_gooffline));
					} else if (actionType == ZCActionType.REMOVE_OFFLINE) {
						menuItem.setTitle(mactivity
								.getResources()
								.getString(
										R.string.downloadsoffline_label_removeoffline));
					} else if (actionType == ZCActionType.GO_ONLINE) {
						menuItem.setTitle(mactivity.getResources().getString(
								R.string.downloadsoffline_label_goonline));
					} else if (actionType == ZCActionType.PRINT) {
						menuItem.setTitle(mactivity.getResources().getString(
								R.string.ui_label_print));
					} else if (actionType == ZCActionType.ENABLE_PUSH_NOTIFICATION) {
						menuItem.setTitle(mactivity.getResources().getString(
								R.string.recordlisting_pushnotification_label_enablepushnotification));
					} else if (actionType == ZCActionType.DISABLE_PUSH_NOTIFICATION) {
						menuItem.setTitle(mactivity.getResources().getString(
								R.string.recordlisting_pushnotification_label_disablepushnotification));
					} else if (actionType == ZCActionType.EXPORT) {
						menuItem.setTitle(mactivity.getResources().getString(
								R.string.ui_label_export));
					} else if (actionType == ZCActionType.SEND_AS_LINK) {
						menuItem.setTitle(mactivity.getResources().getString(
								R.string.ui_label_copylink));
					}

					actionView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Taps are ignored while the loader type is 1000.
							if (MobileUtil.getLoaderType() != 1000) {
								dismissSnackBar();
								ZCViewUtil.executeAction(mactivity,
										ListReportFragment.this, action,
										recordPosition, grpPosition, -1,
										lstView,
										zcReport,
										true, ListReportFragment.this);
							}
						}
					});
					menuItem.setVisible(true);
				} else if (zcReport.isBulkActionScreen() && action != null) {
					MenuItem menuItem = menu.getItem(0);
					ZCActionType actionType = action.getType();
					MenuItemCompat.setActionView(menuItem,
							R.layout.layout_for_menu_icon);
					RelativeLayout actionView = (RelativeLayout) MenuItemCompat
							.getActionView(menuItem);
					ProximaNovaTextView actionbarNotifcationtextview = (ProximaNovaTextView) actionView
							.findViewById(R.id.actionbar_notifcation_textview);
					actionbarNotifcationtextview.setIsFixedFontSize(true);
					ProximaNovaTextView actionMenuImageTextView = (ProximaNovaTextView) actionView
							.findViewById(R.id.actionbar_menu_image);
					// Without a navigation action the item keeps the title it already has.
					if (navAction != null) {
						menuItem.setTitle(action.getActionDisplayName());
					}
					actionMenuImageTextView.setText(ZCViewUtil
							.getStringForActionType(actionType, mactivity));
					actionMenuImageTextView.setTextColor(iconColor);
					actionbarNotifcationtextview
							.setTextColor(Color.parseColor(ZCTheme
									.getRecordListingHeaderNotificationTextColor()));
					GradientDrawable drawable = (GradientDrawable) actionbarNotifcationtextview
							.getBackground();
					drawable.setColor(iconBackgroundColor);

					actionView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (MobileUtil.getLoaderType() != 1000) {
								dismissSnackBar();
								actionMenuClickOperations(action);
							}
						}
					});
					menuItem.setVisible(true);
				}
				// The overflow button appears only on non-bulk screens with more than one
				// navigation action. A single action is always handled as the icon above.
				if (!zcReport.isBulkActionScreen() && navAction != null
						&& navAction.getActions().size() > 1) {
					menuVisibility = true;
					MenuItem menuItem = menu.getItem(1);
					MenuItemCompat.setActionView(menuItem,
							R.layout.layout_for_menu_icon);
					RelativeLayout actionView = (RelativeLayout) MenuItemCompat
							.getActionView(menuItem);
					// Width is 40 scaled units; with scale 2 that is 80 px.
					actionView.getLayoutParams().width = (int) (scale * 40);
					actionView.setGravity(Gravity.LEFT);
					ProximaNovaTextView actionbarNotifcationtextview = (ProximaNovaTextView) actionView
							.findViewById(R.id.actionbar_notifcation_textview);
					actionbarNotifcationtextview.setIsFixedFontSize(true);
					actionbarNotifcationtextview.setVisibility(View.GONE);
					ProximaNovaTextView actionMenuImageTextView = (ProximaNovaTextView) actionView
							.findViewById(R.id.actionbar_menu_image);
					actionMenuImageTextView.setGravity(Gravity.CENTER);
					actionMenuImageTextView
							.setWidth(MobileUtil.dp2px(35, mactivity));
					actionMenuImageTextView
							.setText(mactivity.getResources().getString(
									R.string.icon_more));
					actionMenuImageTextView.setTextColor(iconColor);
					actionbarNotifcationtextview
							.setTextColor(Color.parseColor(ZCTheme
									.getRecordListingHeaderNotificationTextColor()));
					GradientDrawable drawable = (GradientDrawable) actionbarNotifcationtextview
							.getBackground();
					drawable.setColor(iconBackgroundColor);

					actionView.setOnClickListener(new View.OnClickListener() {
						@SuppressLint("ResourceAsColor")
						@Override
						public void onClick(final View v) {
							// The tapped view is stored even when the tap is then ignored by the
							// loader check.
							overFlowView = v;
							if (MobileUtil.getLoaderType() != 1000) {
								dismissSnackBar();
								int skip = 0;
								// Skip the first action in the popup only when it is already shown
								// as the icon through the reveal-and-ADD rule. With [ADD, EDIT,
								// DELETE] and reveal set, the popup lists EDIT and DELETE, and
								// tapping position 0 runs index 1.
								if (isFirstActionRevealAsIcon
										&& navAction.isRevealFirstAction()
										&& navAction.getActions().get(0)
												.getType() == ZCActionType.ADD) {
									skip = 1;
								}

								// A new popup is built on every tap and kept in the popup field so
								// the item listener can dismiss it.
								popup = new PopupWindow(mactivity);
								View view = mactivity.getLayoutInflater()
										.inflate(R.layout.action_more_popup,
												null);
								ListView lv = (ListView) view
										.findViewById(R.id.action_more_popup_window);
								ProximaNovaTextView titleView = (ProximaNovaTextView) view
										.findViewById(R.id.action_more_titleView);
								titleView.setIsFixedFontSize(true);
								titleView.setVisibility(View.GONE);
								List<String> actionDisplayNames = new ArrayList<String>();
								List<ZCAction> actionsList = new ArrayList<ZCAction>();
								for (int i = skip; i < navAction.getActions()
										.size(); i++) {
									actionDisplayNames.add(navAction
											.getActions().get(i)
											.getActionDisplayName());
									actionsList.add(navAction.getActions()
											.get(i));
								}
								MobileUtil.ActionsListViewAdapter adapter = new MobileUtil.ActionsListViewAdapter(
										mactivity, actionDisplayNames, true,
										zcReport,
										actionsList);
								lv.setDivider(null);
								lv.setAdapter(adapter);
								// skip is reassigned above, so the listener needs this final copy
								// to add the same offset back when mapping a tapped row to an
								// action.
								final int skip_copy = skip;

								lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View itemView,
											int position, long id) {
										// Export only runs when the permission check passes.
										// Otherwise nothing is executed here, but the popup is
										// still dismissed.
										if (navAction
												.getActions()
												.get(skip_copy + position).getType() == ZCActionType.EXPORT) {
											boolean isPermissionGranted = AppPermissionsUtil
													.checkAppPermission(
															mactivity,
															ListReportFragment.this,
															103,
															212, true);
											if (isPermissionGranted) {
												constructLayoutForMenuScrollViewItem(v);
											}
										} else {
											// Overflow actions are not tied to a record, so every
											// position argument is -1.
											ZCViewUtil
													.executeAction(
															mactivity,
															ListReportFragment.this,
															navAction
																	.getActions()
																	.get(position
																			+ skip_copy),
															-1, -1, -1, lstView,
															zcReport, true,
															ListReportFragment.this);
										}
										popup.dismiss();
									}
								});
								// Half of the shorter screen side is used in both orientations.
								// Height is the short side in landscape. A 1080x1920 portrait
								// display gives 540 px.
								if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
									popup.setWidth(mactivity.getWindowManager().getDefaultDisplay().getHeight() / 2);
								} else {
									popup.setWidth(mactivity
											.getWindowManager()
											.getDefaultDisplay()
											.getWidth() / 2);
								}
								popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
								popup.setOutsideTouchable(true);
								popup.setFocusable(true);
								popup.setContentView(view);
								popup.setAnimationStyle(R.style.popup_overflow_animation);
								// setElevation exists only from API 21, so older devices get a
								// different background without elevation.
								if (android.os.Build.VERSION.SDK_INT >= 21) {
									popup.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.bg_single_line_edittext_round_corner));
									popup.setElevation(MobileUtil.dp2px(7,
											getContext()));
								} else {
									popup.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.profile_view_bg));
								}
								// Anchor the popup to the top-right corner. With display width
								// 1080, popup width 540 and scale 2, margin is 8, so x is 532 and
								// y is the status bar height plus 8.
								int margin = (int) (4 * scale);
								popup.showAtLocation(v, Gravity.NO_GRAVITY,
										mactivity.getWindowManager()
												.getDefaultDisplay().getWidth()
												- popup.getWidth() - margin,
										MobileUtil
												.getStatusBarHeight(getContext())
												+ margin);
							}
						}
					});

				}
				// The overflow item is shown only when the overflow branch ran during this
				// rebuild.
				menu.getItem(1).setVisible(menuVisibility);
			}
		} else if (isInlineView) {
			setInlineViewNavigationMenu(fragmentView);
		}
	}
}
