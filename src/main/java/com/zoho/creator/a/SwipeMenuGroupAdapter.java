/*
 * Wraps another sectioned adapter so that each record row of a grouped report either shows swipe
 * action menus on both sides or, on a bulk action screen, can be selected with a checkbox or a
 * card marker. The wrapped adapter draws the record content and the section headers. This class
 * places that content inside a swipe layout or a card, builds the menus from each record's swipe
 * actions, and installs tap, long-press and menu-click listeners on the list view. A flat list
 * position is turned into a group index and a position within the group through the report's map
 * of "groupIndex##positionInGroup" strings, and records are read from a local copy of the report's
 * groups. When the groups change, setGroupMapAndRefreshList must be used so that the copy and the
 * map stay in step.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RotateDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuLayout;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuView;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCActionType;
import com.zoho.creator.framework.model.components.report.ZCGroup;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordAction;
import com.zoho.creator.framework.model.components.report.ZCRecordActionType;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * Implements the swipe menu item listener so that the menu views built here report their taps back
 * through onItemClick.
 */
public class SwipeMenuGroupAdapter extends SectionedBaseAdapter implements SwipeMenuView.OnSwipeItemClickListener {

	/**
	 * Hold the menu views built by the latest setLeftAndRightMenu call; each bind replaces them
	 * before they are handed to the row's layout.
	 */
	private SwipeMenuView menuViewRight;
	private SwipeMenuView menuViewLeft;
	private boolean isConvertviewNullFlow;
	private SectionedBaseAdapter mAdapter;
	private Context mContext;
	private LayoutInflater inflater;

	/**
	 * Swipe actions of the record bound most recently; they are overwritten on every bind and only
	 * read while that bind builds its menus.
	 */
	private ZCRecordAction onRightSwipeRecordAction = null;
	private ZCRecordAction onLeftSwipeRecordAction = null;
	private boolean isPadding = false;
	private float scale = 0;
	private int padding;
	/**
	 * Item counts and More flags of the last menu built for each side; each stays -1 until a menu
	 * has been built for that side.
	 */
	private int rightMenuSize = -1;
	private int leftMenuSize = -1;
	private boolean isRightMenuHasMore = false;
	private boolean isLeftMenuHasMore = false;

	private SwipeMenuListView.OnLeftMenuItemClickListener onLeftMenuItemClickListener;
	private SwipeMenuListView.OnRightMenuItemClickListener onRightMenuItemClickListener;
	/**
	 * Maps a flat row position to a "groupIndex##positionInGroup" string. It is replaced from the
	 * report in init and in setGroupMapAndRefreshList, and getItemView scans it to find a row's
	 * flat position.
	 */
	HashMap<Integer, String> groupPositionHashMap = new HashMap<Integer, String>();
	private ZCFragment zcFragment;
	private ZCReport zcReport;
	private boolean isCalendarFrag = false;
	/**
	 * Private copy of the report's groups; every record lookup in this class uses it.
	 */
	private List<ZCGroup> zcGroups;
	private int topPaddingForFirstCell;
	private int dividerColor;
	private int dividerLeftPadding;
	private boolean isBulkActionScreen = false;
	private int strokeWidth = 1;
	private int cellBorderColor;
	private int selectionColor;
	private int cellBGColor;
	private int topPadding;
	private int leftPadding;
	private int bottomPadding;
	private int rightPadding;
	private ZCViewInterface zcViewInterface = null;

	/**
	 * The wrapped adapter must be a SectionedBaseAdapter and the context must be an Activity,
	 * because both are cast later. zcReport must be non-null, since its padding flag and groups
	 * are read here before init runs its null checks.
	 */
	public SwipeMenuGroupAdapter(Context context, ZCFragment zcFragment, ListAdapter adapter, ZCReport zcReport, ZCViewInterface zcViewInterface) {
		mAdapter = (SectionedBaseAdapter) adapter;
		mContext = context;
		this.zcFragment = zcFragment;
		this.zcReport = zcReport;
		isPadding = zcReport.isPadding();
		scale = this.mContext.getResources().getDisplayMetrics().density;
		padding = (int) (10 * scale) - 6;
		// Copying the list keeps later additions or removals in the report's own list from
		// shifting rows until setGroupMapAndRefreshList is called.
		zcGroups = new ArrayList<ZCGroup>(zcReport.getGroups());
		this.zcViewInterface = zcViewInterface;
		// init must run after zcReport, mContext and zcGroups are set, because it reads all three.
		init();
	}

	/**
	 * Reads the theme once into pixel and colour fields so that binding rows does no parsing; each
	 * colour string goes through Color.parseColor, which throws on a value it cannot parse.
	 */
	private void init() {
		if (zcReport != null && zcReport.isGrouped()) {
			// For an ungrouped report the field keeps its empty map, so getItemView finds no flat
			// position and leaves it at -1.
			groupPositionHashMap = zcReport.getGroupPostionHashMap();
		}

		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Only a CalenderActivity host sets isCalendarFrag, which switches the first-cell top
		// padding below and the header padding in getSectionHeaderView.
		if (mContext instanceof ApplicationDashBoardActivity || mContext instanceof CalenderActivity) {
			if (mContext instanceof ApplicationDashBoardActivity) {
				((ApplicationDashBoardActivity) mContext).getSupportFragmentManager().findFragmentById(R.id.fragment_place);
			} else if (mContext instanceof CalenderActivity) {
				((CalenderActivity) mContext).getSupportFragmentManager().findFragmentById(R.id.fragment_place);
				isCalendarFrag = true;
			}
		}

		// Cell paddings come from theme dp values; setMenu also uses the left and right ones to
		// shrink the menu width in card mode.
		topPadding = MobileUtil.dp2px(ZCTheme.getRecordListingCellPaddingTop(), mContext);
		leftPadding = MobileUtil.dp2px(ZCTheme.getRecordListingCellPaddingLeft(), mContext);
		bottomPadding = MobileUtil.dp2px(ZCTheme.getRecordListingCellPaddingBottom(), mContext);
		rightPadding = MobileUtil.dp2px(ZCTheme.getRecordListingCellPaddingRight(), mContext);

		// The calendar screen uses its own gap value, which getSectionHeaderView applies as the
		// header's top padding.
		topPaddingForFirstCell = MobileUtil.dp2px(ZCTheme.getRecordListingWidthBetweenTitlebarToListview(), mContext);
		if (isCalendarFrag) {
			topPaddingForFirstCell = MobileUtil.dp2px(ZCTheme.getCalendarRecordListingWidthBetweenTitlebarToListview(), mContext);
		}

		dividerColor = Color.parseColor(ZCTheme.getRecordListingDividerColor());
		// Adding 0.5 before the int cast rounds to the nearest pixel: 16 dp at density 2.625 gives
		// 42.0 + 0.5, so 42.
		dividerLeftPadding = (int) ((ZCTheme.getRecordListingDividerLeftPadding() * scale) + 0.5);
		cellBorderColor = Color.parseColor(ZCTheme.getRecordListingCellBorderColor());
		cellBGColor = Color.parseColor(ZCTheme.getRecordListingCardBackgroundColor());

		if (zcReport != null) {
			isBulkActionScreen = zcReport.isBulkActionScreen();
		}

		// A bulk action screen starts with no record selected, so this clears the flag on every
		// record of every group. zcGroups was copied from the same list in the constructor, so the
		// two sizes match.
		if (isBulkActionScreen) {
			for (int i = 0; i < zcReport.getGroups().size(); i++) {
				List<ZCRecord> groupRecords = zcGroups.get(i).getGroupRecords();
				for (int j = 0; j < groupRecords.size(); j++) {
					ZCRecord zcRecord = groupRecords.get(j);
					zcRecord.setSelected(false);
				}
			}
		}

		// A theme value starting with '#' is parsed as a colour. Any other value falls back to the
		// activity's theme colour, which requires mContext to be an Activity.
		if (ZCTheme.getBulkActionScreenSelectionColor().startsWith("#")) {
			selectionColor = Color.parseColor(ZCTheme.getBulkActionScreenSelectionColor());
		} else {
			selectionColor = MobileUtil.getThemeColor((Activity) mContext);
		}

		float dpi = mContext.getResources().getDisplayMetrics().density;
		// Example: density 3.0 gives 4 px, and density 1.0 gives 1 px after truncation.
		strokeWidth = (int) (1.5 * dpi);
	}

	/**
	 * Fills the two given menus from the record's swipe actions and wraps them in new menu views.
	 * With setLayout true, on a row's first bind, it builds a new SwipeMenuLayout around view;
	 * otherwise it swaps the menu views into the existing swipeMenuLayout. The caller must keep
	 * the returned layout in its holder.
	 */
	private SwipeMenuLayout setLeftAndRightMenu(ZCRecord record, SwipeMenu mRightMenu, SwipeMenu mLeftMenu, SwipeMenuListView listView, View view, boolean setLayout, SwipeMenuLayout swipeMenuLayout) {
		onRightSwipeRecordAction = record.getOnRightSwipeRecordAction();
		onLeftSwipeRecordAction = record.getOnLeftSwipeRecordAction();

		// Both menus are rebuilt on every bind. A side without a swipe action gets an empty menu,
		// so a row never keeps the views of another row. Those views are what the layout
		// receives below.
		// A recycled row passes in its old menu. Clearing it first stops items from piling up
		// on each rebind.
		mRightMenu.getMenuItems().removeAll(mRightMenu.getMenuItems());
		if (onRightSwipeRecordAction != null) {
			// setMenu fills and returns the same menu object it was given, with at most three
			// items.
			mRightMenu = setMenu(onRightSwipeRecordAction, listView, mRightMenu, true);
		}
		// Each side always gets a fresh menu view, even an empty one, with this adapter set as its
		// item click listener.
		menuViewRight = new SwipeMenuView(mRightMenu);
		menuViewRight.setOnSwipeItemClickListener(this);

		mLeftMenu.getMenuItems().removeAll(mLeftMenu.getMenuItems());
		if (onLeftSwipeRecordAction != null) {
			mLeftMenu = setMenu(onLeftSwipeRecordAction, listView, mLeftMenu, false);
		}

		menuViewLeft = new SwipeMenuView(mLeftMenu);
		menuViewLeft.setOnSwipeItemClickListener(this);

		// The list-wide listeners below are installed each time a new row is created, and each
		// install replaces the previous listener. They resolve the record from the tapped position
		// on every call, so they do not depend on which row installed them.
		if (setLayout) {
			listView.setOnRightMenuItemClickListener(new SwipeMenuListView.OnRightMenuItemClickListener() {
				@Override
				public boolean onRightMenuItemClick(int position, SwipeMenu menu, int index, View view) {
					ZCAction zcActionForRecord = null;
					int groupIndex = -1;
					int postionInGroup = -1;
					HashMap<Integer, String> groupPositionHashMap = new HashMap<Integer, String>();
					// Lookups only work for a grouped report; otherwise both indexes stay -1 and
					// the tap does nothing.
					if (zcReport != null && zcReport.isGrouped()) {
						groupPositionHashMap = zcReport.getGroupPostionHashMap();
						// The size check treats the map's keys as running from 0 to size - 1; a
						// position outside that range leaves both indexes at -1.
						if (groupPositionHashMap != null && position < groupPositionHashMap.size()) {
							// map values are stored as "groupIndex##positionInGroup"
							String groupPostion = groupPositionHashMap.get(position);
							String[] arr = groupPostion.split("##");
							groupIndex = Integer.parseInt(arr[0]);
							postionInGroup = Integer.parseInt(arr[1]);

						}
					}
					if (postionInGroup != -1 && groupIndex != -1) {
						List<ZCRecord> groupRecords = zcGroups.get(groupIndex).getGroupRecords();
						ZCRecord zcRecord = groupRecords.get(postionInGroup);
						ZCRecordAction recordEditMenuAction = zcRecord.getOnRightSwipeRecordAction();
						if (recordEditMenuAction != null && recordEditMenuAction.getActions().size() != 0) {
							// At most three buttons are shown; with more than three actions, the
							// last button becomes More.
							int actionSize = Math.min(3, recordEditMenuAction.getActions().size());
							boolean hasMore = false;
							// right menu items are added in reverse order
							int actionIndex = actionSize - index - 1;
							if (recordEditMenuAction.getActions().size() > 3) {
								hasMore = true;
							}
							// Example with five actions: actionSize is 3. Index 0 gives
							// actionIndex 2, the More slot, so the marker value 100 sends the tap
							// to the dialog. Index 2 gives actionIndex 0, the first action.
							if (hasMore && actionIndex == (actionSize - 1)) {
								actionIndex = 100;
							}

							if (hasMore && actionIndex == 100) {
								// actionSize - 1, here 2, is the number of real action buttons
								// shown before More.
								ZCViewUtil.setMoreActionsDialog((Activity) mContext, zcFragment, zcRecord.getOnRightSwipeRecordAction(), actionSize - 1, position, groupIndex, postionInGroup, listView, zcReport, false, zcViewInterface);
							} else {
								zcActionForRecord = zcRecord.getOnRightSwipeRecordAction().getActions().get(actionIndex);
								ZCViewUtil.executeAction((Activity) mContext, zcFragment, zcActionForRecord, position, groupIndex, postionInGroup, listView, zcReport, false, zcViewInterface);
							}

						}
					}
					return false;
				}
			});

			listView.setOnLeftMenuItemClickListener(new SwipeMenuListView.OnLeftMenuItemClickListener() {

				@Override
				public boolean onLeftMenuItemClick(int position, SwipeMenu menu, int index, View view) {
					ZCAction zcActionForRecord = null;
					int groupIndex = -1;
					int postionInGroup = -1;
					HashMap<Integer, String> groupPositionHashMap = new HashMap<Integer, String>();
					if (zcReport != null && zcReport.isGrouped()) {
						groupPositionHashMap = zcReport.getGroupPostionHashMap();
						if (groupPositionHashMap != null && position < groupPositionHashMap.size()) {
							String groupPostion = groupPositionHashMap.get(position);
							String[] arr = groupPostion.split("##");
							groupIndex = Integer.parseInt(arr[0]);
							postionInGroup = Integer.parseInt(arr[1]);
						}
					}
					if (postionInGroup != -1 && groupIndex != -1) {
						List<ZCRecord> groupRecords = zcGroups.get(groupIndex).getGroupRecords();
						ZCRecord zcRecord = groupRecords.get(postionInGroup);
						ZCRecordAction recordEditMenuAction = zcRecord.getOnLeftSwipeRecordAction();
						if (recordEditMenuAction != null && recordEditMenuAction.getActions().size() != 0) {
							// The left menu is built in action order, so the tapped index is the
							// action index. Example with four actions: index 2 is the More slot
							// and opens the dialog, while index 1 runs the second action.
							int actionSize = Math.min(3, recordEditMenuAction.getActions().size());
							boolean hasMore = false;
							int actionIndex = index;
							if (recordEditMenuAction.getActions().size() > 3) {
								hasMore = true;
							}
							if (hasMore && (actionIndex == (actionSize - 1))) {
								actionIndex = 100;
							}
							if (hasMore && (actionIndex == 100)) {
								ZCViewUtil.setMoreActionsDialog((Activity) mContext, zcFragment, zcRecord.getOnLeftSwipeRecordAction(), actionSize - 1, position, groupIndex, postionInGroup, listView, zcReport, false, zcViewInterface);
							} else {
								zcActionForRecord = zcRecord.getOnLeftSwipeRecordAction().getActions().get(actionIndex);
								ZCViewUtil.executeAction((Activity) mContext, zcFragment, zcActionForRecord, position, groupIndex, postionInGroup, listView, zcReport, false, zcViewInterface);
							}

						}
					}
					return false;
				}
			});

			// Returning true consumes every long press, including those on bulk screens and on
			// rows where nothing runs.
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					if (zcReport != null && !zcReport.isBulkActionScreen()) {
						// One is subtracted from the adapter position here, while the tap listener
						// subtracts the list's header count instead.
						position = position - 1;
						HashMap<Integer, String> groupPositionHashMap = new HashMap<Integer, String>();
						ZCRecord zcRecord = null;
						int groupIndex = -1;
						int postionInGroup = -1;
						if (zcReport != null && zcReport.isGrouped()) {
							groupPositionHashMap = zcReport.getGroupPostionHashMap();
							if (groupPositionHashMap != null && position >= 0 && position < groupPositionHashMap.size()) {
								String groupPostion = groupPositionHashMap.get(position);
								String[] arr = groupPostion.split("##");
								groupIndex = Integer.parseInt(arr[0]);
								postionInGroup = Integer.parseInt(arr[1]);
							}
						}
						// Acts only while the list's isMenuClosed flag is false, and only for a
						// record whose long-press action is set, is not DO_NOTHING and has at
						// least one action.
						if (!listView.isMenuClosed && postionInGroup != -1 && groupIndex != -1) {
							List<ZCRecord> groupRecords = zcGroups.get(groupIndex).getGroupRecords();
							zcRecord = groupRecords.get(postionInGroup);
							if (zcRecord.getOnLongPressRecordAction() != null && zcRecord.getOnLongPressRecordAction().getRecordActionType() != ZCRecordActionType.DO_NOTHING) {
								if (zcRecord.getOnLongPressRecordAction().getActions().size() > 0) {
									// SHOW_HEADER_OR_PERFORM_ACTION runs the first action at once;
									// every other type opens the more actions dialog.
									if (zcRecord.getOnLongPressRecordAction().getRecordActionType() == ZCRecordActionType.SHOW_HEADER_OR_PERFORM_ACTION) {
										ZCViewUtil.executeAction((Activity) mContext, zcFragment, zcRecord.getOnLongPressRecordAction().getActions().get(0), position, groupIndex, postionInGroup, listView, zcReport, false, zcViewInterface);
									} else {
										ZCViewUtil.setMoreActionsDialog((Activity) mContext, zcFragment, zcRecord.getOnLongPressRecordAction(), 0, position, groupIndex, postionInGroup, listView, zcReport, false, zcViewInterface);
									}
								}
							}
						}
					}
					return true;
				}

			});

		}
		// The layout's record index comes from List.indexOf over the report's records. It is -1
		// for a record missing from that list, and the first match if the record appears twice.
		if (setLayout) {
			swipeMenuLayout = new SwipeMenuLayout(zcFragment, view, menuViewRight, menuViewLeft, listView, ZCViewUtil.getRecords(zcReport).indexOf(record), mContext, isPadding, zcReport);
		} else {
			swipeMenuLayout.setMenuView(menuViewRight, menuViewLeft, ZCViewUtil.getRecords(zcReport).indexOf(record));
		}
		return swipeMenuLayout;
	}

	/**
	 * Splits the available row width among up to three items built from the action list and adds
	 * them to zcSwipeMenu, last item first for the right side. With no actions, nothing is added
	 * and the side's size is recorded as 0.
	 */
	private SwipeMenu setMenu(ZCRecordAction zcRecordAction, SwipeMenuListView listView, SwipeMenu zcSwipeMenu, boolean isRightMenu) {
		// The width comes from the list view, so it is 0 before the list is laid out, and every
		// item then gets width 0.
		int screenWidth = listView.getWidth();
		if (isPadding) {
			// Card rows subtract both horizontal paddings twice. Example: a 1080 px list with 16
			// px side paddings leaves 1080 - 64 = 1016 px.
			screenWidth = listView.getWidth() - ((leftPadding + rightPadding) * 2);
		}

		// Types other than SHOW_HEADER_OR_PERFORM_ACTION use 80 percent of that width, truncated,
		// so 1016 px becomes 812 px.
		if (!zcRecordAction.getRecordActionType().equals(ZCRecordActionType.SHOW_HEADER_OR_PERFORM_ACTION)) {
			double width = 0.8 * screenWidth;
			screenWidth = (int) width;
		}
		List<ZCAction> actions = zcRecordAction.getActions();

		int[] widthWithWeight = new int[3];
		String[] visibleMenuItems = new String[3];
		Drawable[] visibleMenuItemDrawablesWithWeight = new Drawable[3];
		int numberOfVisibleMenuItems = 0;
		boolean hasMore = false;

		// Three or more actions give three items of equal width. Example: 812 px has remainder 2,
		// so 810 px is split into 270 px per item; 900 px splits into 300 px each.
		if (actions.size() >= 3) {
			int widthOfZerothAndFirstIndexes = screenWidth % 3;

			if (widthOfZerothAndFirstIndexes == 0) {
				int rightActionWidth = (screenWidth / 3);
				widthWithWeight[0] = rightActionWidth;
				widthWithWeight[1] = rightActionWidth;
				widthWithWeight[2] = rightActionWidth;

			} else {
				int widthAfterBeingDividedByZerothAndFirstIndexes = screenWidth - widthOfZerothAndFirstIndexes;
				int rightActionWidth = widthAfterBeingDividedByZerothAndFirstIndexes / 3;

				widthWithWeight[0] = rightActionWidth;
				widthWithWeight[1] = rightActionWidth;

				int widthOflastIndex = widthAfterBeingDividedByZerothAndFirstIndexes % 3;
				int thirdActionWidth = rightActionWidth + widthOflastIndex;
				widthWithWeight[2] = thirdActionWidth;
			}

			// Both branches show three items; the flag only decides whether the third one is
			// labelled More.
			if (actions.size() > 3) {
				hasMore = true;
				numberOfVisibleMenuItems = 3;
			} else {
				hasMore = false;
				numberOfVisibleMenuItems = 3;
			}
		} else if (actions.size() == 2) {
			// Example: 813 px with two actions leaves 812 px, which is split into 406 px per item.
			int widthOfZerothAndFirstIndexes = screenWidth % 2;

			if (widthOfZerothAndFirstIndexes == 0) {
				int rightActionWidth = (screenWidth / 2);
				widthWithWeight[0] = rightActionWidth;
				widthWithWeight[1] = rightActionWidth;

			} else {
				int widthAfterBeingDividedByZerothAndFirstIndexes = screenWidth - widthOfZerothAndFirstIndexes;
				int rightActionWidth = widthAfterBeingDividedByZerothAndFirstIndexes / 2;

				widthWithWeight[0] = rightActionWidth;

				int widthOflastIndex = widthAfterBeingDividedByZerothAndFirstIndexes % 2;
				int thirdActionWidth = rightActionWidth + widthOflastIndex;
				widthWithWeight[1] = thirdActionWidth;
			}

			numberOfVisibleMenuItems = 2;

		} else if (actions.size() == 1) {
			// A single action takes the whole width, and zero actions leave
			// numberOfVisibleMenuItems at 0.
			widthWithWeight[0] = screenWidth;
			numberOfVisibleMenuItems = 1;
		}

		// Every item but the last takes its action's name. In card mode the first of these gets a
		// side-specific rounded background; all the others get the centre background.
		for (int i = 0; i < numberOfVisibleMenuItems; i++) {
			if (i != (numberOfVisibleMenuItems - 1)) {
				visibleMenuItems[i] = actions.get(i).getActionDisplayName();
				if (i == 0 && isPadding) {
					if (isRightMenu) {
						visibleMenuItemDrawablesWithWeight[i] = mContext.getResources().getDrawable(R.drawable.round_corner_right_action_right);
					} else {
						visibleMenuItemDrawablesWithWeight[i] = mContext.getResources().getDrawable(R.drawable.round_corner_right_action_left);
					}
				} else {
					visibleMenuItemDrawablesWithWeight[i] = mContext.getResources().getDrawable(R.drawable.round_corner_right_action_center);
				}
			} else {
				// The last item is labelled More when actions were cut off, so with four or more
				// actions the third action gets no button of its own.
				if (hasMore) {
					visibleMenuItems[i] = mContext.getResources().getString(R.string.ui_label_more);
				} else {
					visibleMenuItems[i] = actions.get(i).getActionDisplayName();
				}
				// A lone SHOW_HEADER_OR_PERFORM_ACTION item in card mode gets its own drawable,
				// and setSwipeMenuItem then looks up the matching layer id in it.
				if (numberOfVisibleMenuItems == 1 && isPadding && zcRecordAction.getRecordActionType() == ZCRecordActionType.SHOW_HEADER_OR_PERFORM_ACTION) {
					visibleMenuItemDrawablesWithWeight[i] = mContext.getResources().getDrawable(R.drawable.round_corner_right_performaction);
				} else {
					visibleMenuItemDrawablesWithWeight[i] = mContext.getResources().getDrawable(R.drawable.round_corner_right_action_center);
				}
			}
		}

		if (numberOfVisibleMenuItems > 0) {
			if (isRightMenu) {
				// The right menu receives its items in reverse, so its item 0 is the last visible
				// item; the right-menu click listener undoes this with actionSize - index - 1.
				for (int i = numberOfVisibleMenuItems; i > 0; i--) {
					zcSwipeMenu.addMenuItem(setSwipeMenuItem(i - 1, visibleMenuItems, widthWithWeight, visibleMenuItemDrawablesWithWeight, numberOfVisibleMenuItems, 1, isRightMenu));
				}
			} else {
				for (int i = 0; i < numberOfVisibleMenuItems; i++) {
					zcSwipeMenu.addMenuItem(setSwipeMenuItem(i, visibleMenuItems, widthWithWeight, visibleMenuItemDrawablesWithWeight, numberOfVisibleMenuItems, 1, isRightMenu));
				}
			}
		}

		// These fields keep the last menu built for each side, so they reflect the row bound most
		// recently.
		if (isRightMenu) {
			rightMenuSize = numberOfVisibleMenuItems;
			isRightMenuHasMore = hasMore;
		} else {
			leftMenuSize = numberOfVisibleMenuItems;
			isLeftMenuHasMore = hasMore;
		}
		return zcSwipeMenu;
	}

	/**
	 * Builds one menu item with its title, its width from widthWithWeight, title size 16 and
	 * colours from setColorForLayouts. In card mode the background must be a LayerDrawable whose
	 * layer ids match the item's slot, because the cast and the lookups below rely on it. The
	 * first item gets no divider, and every later one gets dividerSize.
	 */
	private SwipeMenuItem setSwipeMenuItem(int i, String[] visibleMenuItems, int[] widthWithWeight, Drawable[] visibleMenuItemDrawablesWithWeight, int actionSize, int dividerSize, boolean isRightMenu) {
		SwipeMenuItem item1 = new SwipeMenuItem(mContext);
		item1.setTitle(visibleMenuItems[i]);
		if (isPadding) {
			item1.setBackground(visibleMenuItemDrawablesWithWeight[i]);
			LayerDrawable layerDrawable = (LayerDrawable) item1.getBackground();
			GradientDrawable gdForBackground = null;
			if (actionSize > 1) {
				if (i == 0) {
					if (isRightMenu) {
						gdForBackground = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.shape_right_action_right);
					} else {
						gdForBackground = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.shape_right_action_left);
					}

					item1.setDividerWidth(0);
				} else {
					gdForBackground = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.shape_right_action_center);

					item1.setDividerWidth(dividerSize);
				}
			} else {
				if (i == 0) {
					gdForBackground = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.shape_right_performaction);
					item1.setDividerWidth(0);
				} else {
					gdForBackground = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.shape_right_action_center);
					item1.setDividerWidth(dividerSize);
				}
			}
			// Only the looked-up shape is recoloured, so the other layers of the background stay
			// as drawn in the resource.
			setColorForLayouts(gdForBackground, item1);
		} else {
			// Outside card mode the item gets a plain colour background and a divider, even when
			// it is the first item.
			setColorForLayouts(null, item1);
			item1.setDividerWidth(dividerSize);
		}

		item1.setTitleSize(16);
		item1.setWidth(widthWithWeight[i]);

		return item1;
	}

	/**
	 * The literal colours are only starting values. The text and divider colours are always
	 * replaced from the theme, and the background keeps its starting value only when the theme
	 * value does not start with '#' and no current application is set.
	 */
	private void setColorForLayouts(GradientDrawable gd, SwipeMenuItem item) {
		int generalMenuItemBackgroundColor = Color.parseColor("#1f2024");

		int menuItemTextColor = Color.parseColor("#ffffff");

		int menuItemDividerColor = Color.parseColor("#404040");

		if (ZCTheme.getRecordListingMenuItemBackgroundColor().startsWith("#")) {
			generalMenuItemBackgroundColor = Color.parseColor(ZCTheme.getRecordListingMenuItemBackgroundColor());
		} else {
			ZCApplication thisApplication = ZOHOCreator.getCurrentApplication();
			if (thisApplication != null) {
				int themeColor = thisApplication.getThemeColor();
				generalMenuItemBackgroundColor = MobileUtil.getThemeColor(themeColor, (Activity) mContext);
			}
		}

		menuItemTextColor = Color.parseColor(ZCTheme.getRecordListingMenuItemTextColor());

		menuItemDividerColor = Color.parseColor(ZCTheme.getRecordListingMenuItemDividerColor());

		// With a shape, the colour goes into that layer of the existing background; without one,
		// the item's background is replaced outright.
		if (gd != null) {
			gd.setColor(generalMenuItemBackgroundColor);
		} else {
			item.setBackground(new ColorDrawable(generalMenuItemBackgroundColor));
		}
		item.setTitleColor(menuItemTextColor);
		item.setDividerColor(menuItemDividerColor);
	}

	/**
	 * Forwards a menu view tap to whichever of the two listener fields is set, or to both if both
	 * are, using the position stored on the menu view.
	 */
	@Override
	public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
		if (onLeftMenuItemClickListener != null) {
			onLeftMenuItemClickListener.onLeftMenuItemClick(view.getPosition(), menu, index, view);
		}
		if (onRightMenuItemClickListener != null) {
			onRightMenuItemClickListener.onRightMenuItemClick(view.getPosition(), menu, index, view);
		}
	}

	/**
	 * Observer registration and the flags below go to the wrapped adapter, while counts and items
	 * come from zcGroups.
	 */
	public void registerDataSetObserver(DataSetObserver observer) {
		((SectionedBaseAdapter) mAdapter).registerDataSetObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		((SectionedBaseAdapter) mAdapter).unregisterDataSetObserver(observer);
	}

	public boolean areAllItemsEnabled() {
		return ((SectionedBaseAdapter) mAdapter).areAllItemsEnabled();
	}

	public boolean isEnabled(int position) {
		return ((SectionedBaseAdapter) mAdapter).isEnabled(position);
	}

	public boolean hasStableIds() {
		return ((SectionedBaseAdapter) mAdapter).hasStableIds();
	}

	public boolean isEmpty() {
		return ((SectionedBaseAdapter) mAdapter).isEmpty();
	}

	// -------------------SectionBaseAdapter

	@Override
	public Object getItem(int section, int position) {
		// Reads from the local group copy, which matches the position map only after
		// setGroupMapAndRefreshList.
		return zcGroups.get(section).getGroupRecords().get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public int getSectionCount() {
		return zcGroups.size();
	}

	@Override
	public int getCountForSection(int section) {
		return zcGroups.get(section).getGroupRecords().size();
	}

	/**
	 * Builds or rebinds one record row in one of three shapes. Normal screens get a swipe row;
	 * bulk screens without card mode get a plain row with a checkbox; bulk screens in card mode
	 * get a card with a corner marker. An out-of-range section or position falls through to the
	 * end, which returns convertView or a new empty container.
	 */
	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		long start = System.currentTimeMillis();
		if (zcGroups.size() > section) {
			if (zcGroups.get(section).getGroupRecords().size() > position) {
				SwipeMenu leftSwipeMenu = null;
				SwipeMenu rightSwipeMenu = null;
				int flatPosition = -1;
				ZCRecord zcRecord = (ZCRecord) zcGroups.get(section).getGroupRecords().get(position);

				int groupIndex = section;
				int postitonInGroup = position;
				if (groupPositionHashMap != null) {
					if (groupIndex >= 0 && postitonInGroup >= 0) {
						// Finds the flat position by scanning every map entry for the matching
						// string, so each bind costs one pass over the map. Example: section 1,
						// position 2 matches the value "1##2". No match leaves -1, and with
						// duplicate values the last one visited wins.
						for (Map.Entry<Integer, String> entry : groupPositionHashMap.entrySet()) {
							Integer key = entry.getKey();
							if (entry.getValue().equals(groupIndex + "##" + postitonInGroup)) {
								flatPosition = key;
							}
						}
					}
				}

				if (!isBulkActionScreen) {

					ViewHolder holder;
					if (convertView == null) {
						isConvertviewNullFlow = true;

						// The container is inflated with no parent; the record content and the
						// swipe layout are added to it in code.
						convertView = inflater.inflate(R.layout.recordlisting_itemview_container, null);

						holder = setHolderViews(convertView, section, position, parent);

						rightSwipeMenu = new SwipeMenu(mContext);
						leftSwipeMenu = new SwipeMenu(mContext);

						// Passing setLayout true creates the SwipeMenuLayout around the content
						// view and installs the list's menu and long-press listeners.
						holder.swipeMenulayout = setLeftAndRightMenu(zcRecord, rightSwipeMenu, leftSwipeMenu, holder.listView, holder.singleRecordContentView, true, holder.swipeMenulayout);

						setDrawablesAndListeners(holder, flatPosition, groupIndex, postitonInGroup, zcRecord, convertView);

						// When bulk mode is being switched off, a plain row's checkbox animates
						// closed if the list asks for animation and is hidden otherwise; card rows
						// hide their marker.
						if (ZCViewUtil.isBulkActionToRecordListing) {
							if (!isPadding) {
								if (holder.listView.isRunAnimationForMultiselect()) {
									holder.bulkSelectionCheckboxContainer.setVisibility(View.VISIBLE);
									ZCViewUtil.runCloseAnimationForRecordListBulkSelection(mContext, holder.bulkSelectionCheckboxContainer);
								} else {
									holder.bulkSelectionCheckboxContainer.setVisibility(View.GONE);
								}
							} else {
								holder.cardLayoutBulkScreenCheckBoxContainer.setVisibility(View.GONE);
							}
						}

						setDefaultConfigurationToItemView(holder.swipeMenulayout);

						// Index 0 puts the swipe layout below any views the container already
						// holds.
						holder.recordContainer.addView(holder.swipeMenulayout, 0);
						if (holder.singleRecordMenuRelLayout != null) {
							if (zcRecord.getRecordMenuAction() != null && zcRecord.getRecordMenuAction().getActions().size() > 0) {
								holder.singleRecordMenuRelLayout.setVisibility(View.VISIBLE);
								// bringToFront keeps the record menu button above the content so
								// that it still receives taps.
								holder.singleRecordMenuRelLayout.bringToFront();
							} else {
								holder.singleRecordMenuRelLayout.setVisibility(View.GONE);
							}
						}

						setListenersForListView(holder.listView);

					} else {

						isConvertviewNullFlow = false;

						// A recycled view carries its holder as a tag, set by
						// setDrawablesAndListeners when the view was created.
						holder = (ViewHolder) convertView.getTag();

						setDrawablesAndListeners(holder, flatPosition, groupIndex, postitonInGroup, zcRecord, convertView);

						// The return value is ignored, so the wrapped adapter must redraw the
						// record into the view passed in.
						mAdapter.getItemView(section, position, holder.singleRecordContentView, parent);

						// leftSwipeMenu receives the right menu and is passed below as the
						// right-menu argument, so each side's menu object is refilled for its own
						// side.
						leftSwipeMenu = holder.swipeMenulayout.getMenuViewRight().getSwipeMenu();
						rightSwipeMenu = holder.swipeMenulayout.getMenuViewLeft().getSwipeMenu();
						holder.swipeMenulayout = setLeftAndRightMenu(zcRecord, leftSwipeMenu, rightSwipeMenu, holder.listView, holder.singleRecordContentView, false, holder.swipeMenulayout);
						if (holder.singleRecordMenuRelLayout != null) {
							if (zcRecord.getRecordMenuAction() != null && zcRecord.getRecordMenuAction().getActions().size() > 0) {
								holder.singleRecordMenuRelLayout.setVisibility(View.VISIBLE);
								holder.singleRecordMenuRelLayout.bringToFront();
							} else {
								if (holder.singleRecordMenuRelLayout != null) {
									holder.singleRecordMenuRelLayout.setVisibility(View.GONE);

								}
							}
						}

					}
					// Runs after both the new and the recycled path so that the layout always
					// carries this bind's flat position, which is -1 when the map has no entry.
					holder.swipeMenulayout.setPosition(flatPosition);

				} else {

					// On a bulk screen without card mode the content view sits directly in the
					// container with no swipe layout, so no swipe menus exist here.
					if (isBulkActionScreen && !isPadding) {
						boolean isMultiSelectChecked = false;

						if (convertView == null) {
							isConvertviewNullFlow = true;

							convertView = inflater.inflate(R.layout.recordlisting_itemview_container, null);

							ViewHolder holder = setHolderViews(convertView, section, position, parent);

							holder.recordContainer.addView(holder.singleRecordContentView, 0);
							setSelectorForItemView(holder.recordContainer);
							setDrawablesAndListeners(holder, flatPosition, groupIndex, postitonInGroup, zcRecord, convertView);

							// The list decides whether the checkboxes slide in or simply appear.
							if (holder.listView.isRunAnimationForMultiselect()) {
								ZCViewUtil.runAnimationForRecordListBulkSelection(mContext, holder.bulkSelectionCheckboxContainer);
							} else {
								holder.bulkSelectionCheckboxContainer.setVisibility(View.VISIBLE);

							}

							setListenersForListView(holder.listView);

						} else {
							isConvertviewNullFlow = false;

							ViewHolder holder = (ViewHolder) convertView.getTag();

							setDrawablesAndListeners(holder, flatPosition, groupIndex, postitonInGroup, zcRecord, convertView);

							mAdapter.getItemView(section, position, holder.singleRecordContentView, parent);

						}

						isMultiSelectChecked = zcRecord.isSelected();

						if (convertView != null) {
							ViewHolder holder = (ViewHolder) convertView.getTag();
							if (holder != null) {
								if (holder.bulkSelectionCheckbox != null) {
									CheckBox checkBox = holder.bulkSelectionCheckbox;
									// The checkbox stays enabled unless the report's bulk action
									// has a related custom action with criteria that this record
									// fails.
									ZCAction bulkAction = zcReport.getBulkAction();
									ZCAction relatedCustomAction = zcReport.getRelatedCustomActionForAction(bulkAction);
									if (bulkAction != null && relatedCustomAction != null && relatedCustomAction.isCriteriaSet()) {
										boolean isCriteriaSatisfied = zcRecord.isRecordSatisfyCriteriaForCustomActionsWithCriteria(relatedCustomAction);
										if (isCriteriaSatisfied) {
											checkBox.setEnabled(true);
										} else {
											checkBox.setEnabled(false);
										}
									} else {
										checkBox.setEnabled(true);
									}
								}
								if (holder.bulkSelectionCheckbox != null) {
									CheckBox bulkSelectionCheckbox = holder.bulkSelectionCheckbox;
									// The checked state is set on every bind so that a recycled
									// view never shows another record's selection.
									bulkSelectionCheckbox.setChecked(isMultiSelectChecked);
								}
							}
						}
					} else if (isBulkActionScreen && isPadding) {

						boolean isMultiSelectChecked = false;

						if (convertView == null) {
							isConvertviewNullFlow = true;
							convertView = inflater.inflate(R.layout.recordlisting_itemview_container, null);

							ViewHolder holder = setHolderViews(convertView, section, position, parent);

							// Card mode wraps the content in a new CardView. Only views built on
							// this path have bulkScreenItemViewContainer set, and the tap handler
							// checks for it.
							holder.bulkScreenItemViewContainer = new CardView(mContext);

							setDefaultConfigurationToItemView(holder.bulkScreenItemViewContainer);

							holder.bulkScreenItemViewContainer.addView(holder.singleRecordContentView);

							// From Lollipop on, the content view draws the selection border;
							// before that, the card's background colour is used instead, as the
							// bind code below shows.
							if (MobileUtil.IS_ABOVE_LOLLIPOP) {
								holder.singleRecordContentView.setBorderEnabled(true);
								holder.singleRecordContentView.setBorderWidth(dp2px(1));
								holder.singleRecordContentView.setBorderCornerRadius(dp2px(ZCTheme.getRecordListingCardCornerRadius()));
							} else {
								holder.singleRecordContentView.setBorderEnabled(false);
								holder.bulkScreenItemViewContainer.setMaxCardElevation(0);
								holder.bulkScreenItemViewContainer.setUseCompatPadding(true);
							}

							holder.recordContainer.addView(holder.bulkScreenItemViewContainer, 0);

							setDrawablesAndListeners(holder, flatPosition, groupIndex, postitonInGroup, zcRecord, convertView);

							setListenersForListView(holder.listView);

							holder.cardLayoutBulkScreenCheckBoxContainer.setVisibility(View.VISIBLE);
							holder.cardLayoutBulkScreenCheckBoxContainer.bringToFront();

							holder.cardLayoutBulkScreenCheckBoxView.setTextColor(Color.WHITE);

						} else {
							isConvertviewNullFlow = false;
							ViewHolder holder = (ViewHolder) convertView.getTag();
							setDrawablesAndListeners(holder, flatPosition, groupIndex, postitonInGroup, zcRecord, convertView);
							mAdapter.getItemView(section, position, holder.singleRecordContentView, parent);

						}

						if (convertView != null) {
							ViewHolder holder = (ViewHolder) convertView.getTag();
							if (holder != null) {
								if (holder.cardLayoutBulkScreenCheckBoxView != null) {
									ZCAction bulkAction = zcReport.getBulkAction();
									ZCAction relatedCustomAction = zcReport.getRelatedCustomActionForAction(bulkAction);
									if (bulkAction != null && relatedCustomAction != null && relatedCustomAction.isCriteriaSet()) {
										boolean isCriteriaSatisfied = zcRecord.isRecordSatisfyCriteriaForCustomActionsWithCriteria(relatedCustomAction);
										if (isCriteriaSatisfied) {
											holder.cardLayoutBulkScreenCheckBoxView.setEnabled(true);
										} else {
											holder.cardLayoutBulkScreenCheckBoxView.setEnabled(false);
										}
									} else {
										holder.cardLayoutBulkScreenCheckBoxView.setEnabled(true);
									}
								}
								// A selected row shows the check marker and puts the selection
								// colour on the border, on the corner triangle and, before
								// Lollipop, on the card; an unselected row hides the marker and
								// uses the bulk selection colour. The triangle's colour is a
								// GradientDrawable inside a RotateDrawable layer, so the container
								// background must be a layer list with that layer id.
								isMultiSelectChecked = zcRecord.isSelected();
								GradientDrawable gd = null;
								if (holder.cardLayoutBulkScreenCheckBoxContainer.getBackground() != null) {
									LayerDrawable ld = (LayerDrawable) holder.cardLayoutBulkScreenCheckBoxContainer.getBackground();
									RotateDrawable rd = (RotateDrawable) ld.findDrawableByLayerId(R.id.bulkActionTriangle);
									gd = (GradientDrawable) rd.getDrawable();

								}

								if (holder.cardLayoutBulkScreenCheckBoxView != null && holder.singleRecordContentView != null && gd != null) {
									if (isMultiSelectChecked) {
										holder.cardLayoutBulkScreenCheckBoxView.setVisibility(View.VISIBLE);
										holder.singleRecordContentView.setBorderColor(selectionColor);

										if (!MobileUtil.IS_ABOVE_LOLLIPOP) {
											if (holder.bulkScreenItemViewContainer != null) {
												holder.bulkScreenItemViewContainer.setBackgroundColor(selectionColor);
											}
										}

										gd.setColor(selectionColor);

									} else {
										holder.cardLayoutBulkScreenCheckBoxView.setVisibility(View.GONE);
										holder.singleRecordContentView.setBorderColor(mContext.getResources().getColor(R.color.cardview_bulkselection_color));
										if (!MobileUtil.IS_ABOVE_LOLLIPOP) {
											if (holder.bulkScreenItemViewContainer != null) {
												holder.bulkScreenItemViewContainer.setBackgroundColor(mContext.getResources().getColor(R.color.cardview_bulkselection_color));
											}
										}

										gd.setColor(mContext.getResources().getColor(R.color.cardview_bulkselection_color));

									}
								}
							}
						}

					}

				}
			}

		}

		return convertView != null ? convertView : inflater.inflate(R.layout.recordlisting_itemview_container, null);

	}

	/**
	 * Applies card styling, layout params and the selector foreground to a row's card. Card mode
	 * gives 2 dp elevation on normal screens and 0 on bulk screens, a themed corner radius (2 dp
	 * before Lollipop), and margins of 8 dp on three sides and 2 dp at the bottom. Other modes get
	 * a flat, square card with no margins.
	 */
	private void setDefaultConfigurationToItemView(CardView singleRecordContentView) {

		if (singleRecordContentView == null) {
			return;
		}
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		if (isPadding) {
			if (isBulkActionScreen) {
				singleRecordContentView.setCardElevation(MobileUtil.dp2px(0, mContext));

			} else {
				singleRecordContentView.setCardElevation(MobileUtil.dp2px(2, mContext));

			}
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				singleRecordContentView.setRadius(dp2px(2));
			} else {
				singleRecordContentView.setRadius(dp2px(ZCTheme.getRecordListingCardCornerRadius()));
			}
			layoutParams.leftMargin = MobileUtil.dp2px(8, mContext);
			layoutParams.rightMargin = MobileUtil.dp2px(8, mContext);
			layoutParams.topMargin = MobileUtil.dp2px(8, mContext);
			layoutParams.bottomMargin = MobileUtil.dp2px(2, mContext);
		} else {
			singleRecordContentView.setCardElevation(0);
			singleRecordContentView.setRadius(0);
		}
		// Before Lollipop, a 1 dp content padding is added on every side.
		if (!MobileUtil.IS_ABOVE_LOLLIPOP) {
			int padding = dp2px(1);
			singleRecordContentView.setContentPadding(padding, padding, padding, padding);
		}
		setSelectorForItemView(singleRecordContentView);

		singleRecordContentView.setLayoutParams(layoutParams);
		// Only the swipe layout gets the swipemenu_parent id, so the card built for the bulk
		// screen keeps its own id.
		if (singleRecordContentView instanceof SwipeMenuLayout) {
			singleRecordContentView.setId(R.id.swipemenu_parent);
		}
	}

	/**
	 * Stores the holder on the view and sets per-row spacing and dividers. It must run on every
	 * bind, because a recycled view may move to another group position.
	 */
	private void setDrawablesAndListeners(ViewHolder holder, int flatPosition, int groupIndex, int postitonInGroup, ZCRecord zcRecord, View convertView) {

		if (!isBulkActionScreen) {
			// The record menu listener captures this bind's record and positions, so it is set
			// again on each bind.
			setClickListenerForRecordMenuLayout(holder.singleRecordMenuRelLayout, flatPosition, groupIndex, postitonInGroup, zcRecord, holder.listView);
		}

		// set tag
		if (convertView != null)
			convertView.setTag(holder);

		if (isPadding) {
			// In card mode the last row of a group gets 7 dp of bottom padding and every other row
			// gets none, so a recycled view does not keep the wrong padding.
			if (postitonInGroup == zcGroups.get(groupIndex).getGroupRecords().size() - 1) {
				convertView.setPadding(0, 0, 0, dp2px(7));
			} else {
				convertView.setPadding(0, 0, 0, 0);
			}
		}

		if (holder.divider != null) {
			if (isPadding) {
				holder.divider.setVisibility(View.GONE);
			} else {
				// The divider shows under every row except the last row of a group, but all rows
				// of the final group keep it. Example with three groups: the last row of group 1
				// has none, while the last row of group 2 has one.
				if (!isPadding && (postitonInGroup != zcGroups.get(groupIndex).getGroupRecords().size() - 1 || groupIndex >= zcGroups.size() - 1)) {
					holder.divider.setVisibility(View.VISIBLE);
				} else {
					holder.divider.setVisibility(View.GONE);
				}
			}
		}

	}

	/**
	 * Asks the wrapped adapter for a fresh content view and looks up its parts. The content must
	 * be a RecordListingItemView and parent must be the SwipeMenuListView, since both are cast;
	 * lookups for views the layout lacks return null.
	 */
	private ViewHolder setHolderViews(View convertView, int section, int position, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		holder.recordContainer = (FrameLayout) convertView;
		holder.singleRecordContentView = (RecordListingItemView) mAdapter.getItemView(section, position, null, parent);
		holder.cardLayoutBulkScreenCheckBoxContainer = (FrameLayout) holder.singleRecordContentView.findViewById(R.id.cardview_bulkselect_checkbox_container);
		holder.cardLayoutBulkScreenCheckBoxView = (ProximaNovaTextView) holder.singleRecordContentView.findViewById(R.id.cardview_bulkselect_checkbox);

		holder.singleRecordMenuRelLayout = (FrameLayout) holder.singleRecordContentView.findViewById(R.id.record_menu_dropdownlayout);
		if (holder.singleRecordMenuRelLayout != null) {
			if (MobileUtil.IS_ABOVE_LOLLIPOP) {
				// The ripple foreground is set only from Lollipop on.
				holder.singleRecordMenuRelLayout.setForeground(ContextCompat.getDrawable(mContext, R.drawable.transparent_foreground_ripple));
			}
		}

		holder.bulkSelectionCheckboxContainer = holder.singleRecordContentView.findViewById(R.id.listview_bulkselect_checkbox_container);
		holder.bulkSelectionCheckbox = (CheckBox) holder.singleRecordContentView.findViewById(R.id.checkbox_multi_select);

		holder.divider = (View) convertView.findViewById(R.id.divider);
		holder.listView = (SwipeMenuListView) parent;
		return holder;
	}

	/**
	 * Sets the pressed-state foreground of the row; the Lollipop and pre-Lollipop versions come
	 * from different MobileUtil helpers.
	 */
	private void setSelectorForItemView(FrameLayout singleRecordContentView) {
		if (singleRecordContentView == null) {
			return;
		}
		if (MobileUtil.IS_ABOVE_LOLLIPOP)
			singleRecordContentView.setForeground(MobileUtil.getSelectorDrawableForRecordListing(null));
		else
			singleRecordContentView.setForeground(MobileUtil.getSelectorDrawableForRecordListingForPreLollipop());
	}

	/**
	 * The dialog opens with the record's menu action and the positions captured at bind time.
	 */
	private void setClickListenerForRecordMenuLayout(FrameLayout recordMenuLayout, int recordPostion, int groupIndex, int indexInGroup, ZCRecord zcRecord, SwipeMenuListView listView) {
		if (recordMenuLayout != null) {
			recordMenuLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View clickedView) {
					ZCViewUtil.setMoreActionsDialog((Activity) mContext, zcFragment, zcRecord.getRecordMenuAction(), 0, recordPostion, groupIndex, indexInGroup, listView, zcReport, false, zcViewInterface);
				}
			});
		}
	}

	/**
	 * The wrapped adapter builds a new header on every call, since convertView is replaced with
	 * null. On the calendar screen without card mode, the header gets topPaddingForFirstCell above
	 * it.
	 */
	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {

		convertView = mAdapter.getSectionHeaderView(section, null, parent);
		if (convertView != null && isCalendarFrag && !zcReport.isPadding()) {
			convertView.setPadding(0, topPaddingForFirstCell, 0, 0);
		}
		return convertView;
	}

	/**
	 * Example: 7 dp at density 2.0 gives 14 px, truncated toward zero.
	 */
	private int dp2px(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
	}

	/**
	 * Order matters here. zcGroups is replaced first, then the report rebuilds its position map
	 * with this adapter, and only then is the field refreshed and the list notified, so rows bound
	 * after the notice find their flat positions in the new map.
	 */
	public void setGroupMapAndRefreshList(List<ZCGroup> groups) {
		zcGroups = new ArrayList<ZCGroup>(groups);
		zcReport.constructGroupPositionHashMap(zcReport, this);
		groupPositionHashMap = zcReport.getGroupPostionHashMap();

		notifyDataSetChanged();
	}

	/**
	 * Installs the row tap listener; as with the swipe listeners, each call replaces the previous
	 * listener.
	 */
	private void setListenersForListView(final SwipeMenuListView listView) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header rows are subtracted first so the position lines up with the map's keys; a
				// tap on a header gives a negative position and is ignored.
				position = position - listView.getHeaderViewsCount();

				ZCRecord zcRecord = null;
				int groupIndex = -1;
				int postionInGroup = -1;
				HashMap<Integer, String> groupPositionHashMap = new HashMap<Integer, String>();

				if (position >= 0 && zcReport != null && zcReport.isGrouped()) {
					groupPositionHashMap = zcReport.getGroupPostionHashMap();
					if (groupPositionHashMap != null && position < groupPositionHashMap.size()) {
						String groupPostion = groupPositionHashMap.get(position);
						String[] arr = groupPostion.split("##");
						groupIndex = Integer.parseInt(arr[0]);
						postionInGroup = Integer.parseInt(arr[1]);

					}
				}

				if (groupIndex != -1 && postionInGroup != -1) {
					List<ZCRecord> groupRecords = zcGroups.get(groupIndex).getGroupRecords();
					zcRecord = (ZCRecord) groupRecords.get(postionInGroup);
					if (zcReport != null && !zcReport.isBulkActionScreen()) {
						// The list is disabled before acting, so further taps are dropped until
						// the delayed runnable below enables it again.
						listView.setEnabled(false);

						if (!listView.isMenuClosed && postionInGroup != -1 && groupIndex != -1) {
							if (zcRecord.getOnTapRecordAction() != null && zcRecord.getOnTapRecordAction().getRecordActionType() != ZCRecordActionType.DO_NOTHING) {
								if (zcRecord.getOnTapRecordAction().getActions().size() > 0) {
									// The first action runs at once for
									// SHOW_HEADER_OR_PERFORM_ACTION, or when the only action is a
									// custom action, and a custom action passes an extra true flag
									// to executeAction. Any other setup opens the more actions
									// dialog.
									if (zcRecord.getOnTapRecordAction().getRecordActionType() == ZCRecordActionType.SHOW_HEADER_OR_PERFORM_ACTION || (zcRecord.getOnTapRecordAction().getActions().size() == 1 && zcRecord.getOnTapRecordAction().getActions().get(0).getType() == ZCActionType.CUSTOM_ACTION)) {
										if (zcRecord.getOnTapRecordAction().getActions().get(0).getType() == ZCActionType.CUSTOM_ACTION) {
											ZCViewUtil.executeAction((Activity) mContext, zcFragment, zcRecord.getOnTapRecordAction().getActions().get(0), position, groupIndex, postionInGroup, listView, zcReport, false, zcViewInterface, true);
										} else {
											ZCViewUtil.executeAction((Activity) mContext, zcFragment, zcRecord.getOnTapRecordAction().getActions().get(0), position, groupIndex, postionInGroup, listView, zcReport, false, zcViewInterface);
										}
									} else {
										ZCViewUtil.setMoreActionsDialog((Activity) mContext, zcFragment, zcRecord.getOnTapRecordAction(), 0, position, groupIndex, postionInGroup, listView, zcReport, false, zcViewInterface);
									}
								}
							}
						}
						// re-enable the list shortly after to avoid repeated taps
						listView.getHandler().postDelayed(new Runnable() {

							@Override
							public void run() {
								listView.setEnabled(true);
							}
						}, 300);
					} else {
						if (zcReport != null && zcReport.isBulkActionScreen()) {
							ZCAction bulkAction = zcReport.getBulkAction();
							ZCAction relatedCustomAction = zcReport.getRelatedCustomActionForAction(bulkAction);
							// A record that fails the bulk action's criteria cannot be toggled;
							// the tap returns before any change.
							if (bulkAction != null && relatedCustomAction != null && relatedCustomAction.isCriteriaSet()) {
								boolean isCriteriaSatisfied = zcRecord.isRecordSatisfyCriteriaForCustomActionsWithCriteria(relatedCustomAction);
								if (!isCriteriaSatisfied) {
									return;
								}
							}
							if (zcRecord.isSelected()) {
								zcRecord.setSelected(false);
							} else {
								zcRecord.setSelected(true);
							}
							if (zcViewInterface != null) {
								// The interface receives the record's selected state after the
								// toggle.
								zcViewInterface.updateRecordCountForBulkAction(zcRecord.isSelected());
							}

							// The row is updated in place from the tapped view's holder rather
							// than by rebinding the list.
							ViewHolder holder = (ViewHolder) view.getTag();
							if (holder != null) {
								if (isPadding) {
									LayerDrawable layerDrawable = (LayerDrawable) holder.cardLayoutBulkScreenCheckBoxContainer.getBackground();
									RotateDrawable rotateDrawable = (RotateDrawable) layerDrawable.findDrawableByLayerId(R.id.bulkActionTriangle);
									GradientDrawable gd = (GradientDrawable) rotateDrawable.getDrawable();
									// Only card views built on the bulk path have
									// bulkScreenItemViewContainer, so other card rows skip this
									// update.
									if (holder.cardLayoutBulkScreenCheckBoxView != null && gd != null && holder.bulkScreenItemViewContainer != null) {
										if (zcRecord.isSelected()) {
											holder.cardLayoutBulkScreenCheckBoxView.setVisibility(View.VISIBLE);
											holder.singleRecordContentView.setBorderColor(selectionColor);

											if (!MobileUtil.IS_ABOVE_LOLLIPOP) {
												if (holder.bulkScreenItemViewContainer != null) {
													holder.bulkScreenItemViewContainer.setBackgroundColor(selectionColor);
												}
											}

											gd.setColor(selectionColor);

										} else {
											holder.cardLayoutBulkScreenCheckBoxView.setVisibility(View.GONE);
											holder.singleRecordContentView.setBorderColor(mContext.getResources().getColor(R.color.cardview_bulkselection_color));

											if (!MobileUtil.IS_ABOVE_LOLLIPOP) {
												if (holder.bulkScreenItemViewContainer != null) {
													holder.bulkScreenItemViewContainer.setBackgroundColor(mContext.getResources().getColor(R.color.cardview_bulkselection_color));
												}
											}

											gd.setColor(mContext.getResources().getColor(R.color.cardview_bulkselection_color));

										}
									}

								} else {
									// Without card mode, the checkbox simply mirrors the new
									// state.
									CheckBox checkBox = holder.bulkSelectionCheckbox;

									checkBox.setChecked(zcRecord.isSelected());

								}
							}
						}
					}

				}
			}
		});
	}

	/**
	 * Views of one row, kept on the container's tag. swipeMenulayout is set only on normal screens
	 * and bulkScreenItemViewContainer only on bulk screens in card mode; setHolderViews fills the
	 * rest.
	 */
	private class ViewHolder {

		public FrameLayout singleRecordMenuRelLayout;
		public RecordListingItemView singleRecordContentView;
		public SwipeMenuLayout swipeMenulayout;
		public FrameLayout recordContainer;
		public CardView bulkScreenItemViewContainer;
		public SwipeMenuListView listView;
		public View divider;
		public View bulkSelectionCheckboxContainer;
		public FrameLayout cardLayoutBulkScreenCheckBoxContainer;
		public ProximaNovaTextView cardLayoutBulkScreenCheckBoxView;
		public CheckBox bulkSelectionCheckbox;

	}

}
