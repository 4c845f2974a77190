/*
 * Wraps a list adapter for a SwipeMenuListView of report records and adds, around each row the
 * wrapped adapter draws, left and right swipe-action menus, bulk-selection visuals, and tap and
 * long-press handling. getView puts the wrapped adapter's content view into a row container. On
 * normal screens it sits inside a SwipeMenuLayout whose menus setLeftAndRightMenu builds from the
 * record's swipe actions. On bulk-action screens it gets a checkbox or a card-corner marker that
 * reflects ZCRecord.isSelected. Positions index straight into zcRecords, so that list must stay
 * aligned with the wrapped adapter. Counts, items, ids and observers all go to the wrapped
 * adapter, and list listeners are set again each time a new row is inflated.
 */
package com.baoyz.swipemenulistview;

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
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.manageengine.creator.a.R;
import com.zoho.creator.a.ApplicationDashBoardActivity;
import com.zoho.creator.a.CalenderActivity;
import com.zoho.creator.a.MCRecordListAdapter;
import com.zoho.creator.a.MobileUtil;
import com.zoho.creator.a.OfflineFormArrayAdapter;
import com.zoho.creator.a.ProximaNovaTextView;
import com.zoho.creator.a.RecordListingItemView;
import com.zoho.creator.a.ZCFragment;
import com.zoho.creator.a.ZCViewInterface;
import com.zoho.creator.a.ZCViewUtil;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCActionType;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordAction;
import com.zoho.creator.framework.model.components.report.ZCRecordActionType;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * As a WrapperListAdapter it hands out the wrapped adapter. As the OnSwipeItemClickListener of
 * every SwipeMenuView it creates, it receives menu taps and forwards them in onItemClick.
 */
public class SwipeMenuAdapter extends BaseAdapter
		implements WrapperListAdapter, SwipeMenuView.OnSwipeItemClickListener {

	/**
	 * Supplies each row's content view, plus the count, items, ids, view types and observers this
	 * adapter reports.
	 */
	private ListAdapter mAdapter;
	private Context mContext;
	private SwipeMenuView menuViewLeft;
	private SwipeMenuView menuViewRight;
	private SwipeMenuListView.OnLeftMenuItemClickListener onLeftMenuItemClickListener;
	private SwipeMenuListView.OnRightMenuItemClickListener onRightMenuItemClickListener;
	private ZCRecordAction onRightSwipeRecordAction = null;
	private ZCRecordAction onLeftSwipeRecordAction = null;
	private LayoutInflater inflater;
	/**
	 * Card-style layout flag taken from the report; it switches margins, corner drawables,
	 * elevation and the bulk-selection marker style.
	 */
	private boolean isPadding = false;
	private ZCFragment zcFragment;
	/**
	 * Pixel values converted in init from the theme's dp settings; padding is fixed at 15dp.
	 */
	private int leftPadding, rightPadding, topPadding, bottomPadding, topPaddingForFirstCell, padding;
	/**
	 * Display density, e.g. 3.0 on a 3x screen; used for strokeWidth.
	 */
	private float scale = 0;
	/**
	 * Item counts of the most recent menus built by setMenu, -1 until the first one is built; each
	 * record's menus overwrite them.
	 */
	private int rightMenuSize = -1, leftMenuSize = -1;
	private boolean isRightMenuHasMore = false, isLeftMenuHasMore = false;
	/**
	 * Records read by position in getView and in every click handler, so index i must be the
	 * record the wrapped adapter shows at position i.
	 */
	private List<ZCRecord> zcRecords = new ArrayList<>();
	private boolean isCalendarFrag = false;
	private int cellBorderColor, cellBGColor;
	/**
	 * Set by getView to true when the current call inflates a new row and to false when it reuses
	 * one.
	 */
	private boolean isConvertviewNullFlow;
	private boolean isBulkActionScreen = false;
	private ZCReport zcReport;
	/**
	 * Border and marker colour for selected records on bulk screens, resolved once in init.
	 */
	private int selectionColor;
	/**
	 * Replaced in init by 1.5 times the density, truncated, e.g. 3.0 gives 4.
	 */
	private int strokeWidth = 3;
	private boolean isCalenderView = false;
	/**
	 * When true, rows get rounded-corner shadow backgrounds by position and dividers between rows,
	 * and the foreground selector is skipped.
	 */
	private boolean isC4CalendarView = false;

	/**
	 * Loaded by setC4CalendarView only when the calendar mode is on; otherwise they stay null.
	 */
	private Drawable roundedCornerDrawable;
	private Drawable topRoundedCornerDrawable;
	private Drawable bottomRoundedCornerDrawable;
	private ZCViewInterface zcViewInterface =  null;

	/**
	 * Needs a non-null report, because init reads its type without a check. The context must be an
	 * Activity whenever an Activity cast is reached, such as the theme-colour fallback and every
	 * action dispatch.
	 */
	public SwipeMenuAdapter(Context context, ZCFragment zcFragment, ListAdapter adapter, ZCReport zcReport, ZCViewInterface zcViewInterface) {
		mAdapter = adapter;
		mContext = context;
		this.zcFragment = zcFragment;
		this.zcReport = zcReport;
		if (zcReport != null) {
			isPadding = zcReport.isPadding();
		}
		// Density, so dp values can later be turned into pixels by multiplication.
		scale = this.mContext.getResources().getDisplayMetrics().density;
		padding = MobileUtil.dp2px(15, mContext);
		// Both theme strings must be parseable colours, or Color.parseColor throws
		// IllegalArgumentException here.
		cellBorderColor = Color.parseColor(ZCTheme.getRecordListingCellBorderColor());
		cellBGColor = Color.parseColor(ZCTheme.getRecordListingCardBackgroundColor());
		boolean isCalendarFrag = mContext instanceof CalenderActivity;
		if(isCalendarFrag)
			isCalenderView = true;
		this.zcViewInterface = zcViewInterface;
		// init must run before any getView call, because it fills zcRecords, the inflater and
		// every padding.
		init();
		notifyDataSetChanged();
		
		// Done after init so the calendar drawables are loaded with the context already set.
		if(adapter instanceof MCRecordListAdapter){
			setC4CalendarView(((MCRecordListAdapter)adapter).isC4CalendarView());
		}
	}

	/**
	 * Picks the record list. Kanban and map reports use the wrapped MCRecordListAdapter's records
	 * and other report types use the report's own list, with an OfflineFormArrayAdapter's records
	 * overriding either. It then resolves paddings, the bulk flag and the selection colour.
	 */
	private void init() {

		// For kanban or map reports with any other adapter type, zcRecords keeps its initial empty
		// list unless the offline check below replaces it.
		if (zcReport.getType() != null && (zcReport.getType().equals(ZCComponentType.KANBAN) || zcReport.getType().equals(ZCComponentType.MAP))) {
			if (mAdapter instanceof MCRecordListAdapter) {
				zcRecords = ((MCRecordListAdapter) mAdapter).getRecords();
			}
		} else {
			zcRecords = ZCViewUtil.getRecords(zcReport);
		}


		// Runs after the type-based choice, so an offline adapter's list always wins.
		if (mAdapter instanceof OfflineFormArrayAdapter) {
			zcRecords = ((OfflineFormArrayAdapter) mAdapter).getRecords();
		}


		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (mContext instanceof ApplicationDashBoardActivity || mContext instanceof CalenderActivity) {
			if (mContext instanceof ApplicationDashBoardActivity) {
				((ApplicationDashBoardActivity) mContext).getSupportFragmentManager().findFragmentById(R.id.fragment_place);
			} else if (mContext instanceof CalenderActivity) {
				((CalenderActivity) mContext).getSupportFragmentManager().findFragmentById(R.id.fragment_place);
			}
		}

		// Theme values are dp; dp2px turns each into pixels for the current screen.
		topPadding = MobileUtil.dp2px(ZCTheme.getRecordListingCellPaddingTop(), mContext);
		leftPadding = MobileUtil.dp2px(ZCTheme.getRecordListingCellPaddingLeft(), mContext);
		bottomPadding = MobileUtil.dp2px(ZCTheme.getRecordListingCellPaddingBottom(), mContext);
		rightPadding = MobileUtil.dp2px(ZCTheme.getRecordListingCellPaddingRight(), mContext);
		topPaddingForFirstCell = MobileUtil.dp2px(ZCTheme.getRecordListingWidthBetweenTitlebarToListview(), mContext);
		if (isCalendarFrag) {
			topPaddingForFirstCell = MobileUtil.dp2px(ZCTheme.getCalendarRecordListingWidthBetweenTitlebarToListview(), mContext);
		}

		if (zcReport != null) {
			isBulkActionScreen = zcReport.isBulkActionScreen();
		}
		// Every record in the report starts unselected, so each new bulk screen begins with an
		// empty selection.
		if (isBulkActionScreen) {
			List<ZCRecord> zcRecords = ZCViewUtil.getRecords(zcReport);
			for (int i = 0; i < zcRecords.size(); i++) {
				ZCRecord zcRecord = zcRecords.get(i);
				zcRecord.setSelected(false);
			}
		}
		// A theme value starting with "#" is parsed as a colour; anything else falls back to the
		// activity's theme colour, which needs the context to be an Activity.
		if (ZCTheme.getBulkActionScreenSelectionColor().startsWith("#")) {
			selectionColor = Color.parseColor(ZCTheme.getBulkActionScreenSelectionColor());
		} else {
			selectionColor = MobileUtil.getThemeColor((Activity) mContext);
		}
		
		strokeWidth = (int) (scale * 1.5);

	}

	/**
	 * Views of one row, found once when the row is inflated and then stored as the row's plain
	 * tag, so recycled rows skip the lookups. Fields that the content layout lacks stay null.
	 */
	private class ViewHolder {
		public FrameLayout recordContainer;
		public View divider;
		public SwipeMenuListView listView;
		public CheckBox bulkSelectionCheckbox;
		public View bulkSelectionCheckboxContainer;
		public View singleRecordContentView;
		public CardView bulkScreenItemViewContainer;
		public FrameLayout cardLayoutBulkScreenCheckBoxContainer;
		public ProximaNovaTextView cardLayoutBulkScreenCheckBoxView;
		public FrameLayout singleRecordMenuRelLayout;
		public SwipeMenuLayout swipeMenulayout;
	}

	@Override
	public int getCount() {
		return mAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return mAdapter.getItemId(position);
	}

	/**
	 * Only replaces the list reference and sends no change notice, so the caller must refresh the
	 * list for rows to show the new records.
	 */
	public void updateRecords(List<ZCRecord> recordList) {
		this.zcRecords = recordList;
	}

	/**
	 * Loads rounded, top-rounded and bottom-rounded shadow backgrounds that getView applies to the
	 * only, first and last rows in calendar mode. API 21 and up get the shadow drawable for the
	 * single-row case, while older versions get a selector drawable.
	 */
	public void setC4CalendarView(boolean isC4CalendarView){
		this.isC4CalendarView = isC4CalendarView;
		if(this.isC4CalendarView){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				roundedCornerDrawable = ContextCompat.getDrawable(mContext, R.drawable.drop_shadow_bkg_with_round_corners);
			} else {
				roundedCornerDrawable = ContextCompat.getDrawable(mContext, R.drawable.round_corner_reocrdlist_selector_unselector);
			}
			topRoundedCornerDrawable = ContextCompat.getDrawable(mContext, R.drawable.drop_shadow_bkg_with_top_round_corner);
			bottomRoundedCornerDrawable = ContextCompat.getDrawable(mContext, R.drawable.drop_shadow_bkg_with_bottom_round_corner);
		}
	}

	/**
	 * Builds or rebinds a row in one of three modes: normal swipe rows, bulk list rows with a
	 * checkbox, or bulk card rows with a corner marker when isPadding is on. Positions beyond
	 * zcRecords get a plain placeholder layout. Every returned view is tagged with its position
	 * under R.id.recordPosition, which the reuse path reads to decide whether the swipe menus must
	 * be rebuilt.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Guards zcRecords.get. For example, with 5 records and a wrapped count of 6, position 5
		// gets the placeholder.
		if(zcRecords.size() <= position){
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.test, null);
			}
			convertView.setTag(R.id.recordPosition, position);
			return convertView;
		}
		ZCRecord zcRecord = zcRecords.get(position);

		if (!isBulkActionScreen) {
			ViewHolder viewHolder;
			if (convertView == null) {
				isConvertviewNullFlow = true;
				convertView = inflater.inflate(R.layout.recordlisting_itemview_container, null);
				viewHolder = setHolderViews(convertView, position, parent);
				// Creates fresh right and left menus and a new SwipeMenuLayout around the content
				// view. Passing true also sets the list's click, long-click and menu listeners
				// again.
				viewHolder.swipeMenulayout = setLeftAndRightMenu(zcRecord, new SwipeMenu(mContext), new SwipeMenu(mContext), viewHolder.listView, viewHolder.singleRecordContentView, true, viewHolder.swipeMenulayout);

				// Rows are joined into one card: a single row is fully rounded, the first has
				// rounded top corners, the last has rounded bottom corners and 10dp extra bottom
				// padding, and middle rows have sharp corners.
				if(isC4CalendarView){
					int count = getCount();
					viewHolder.recordContainer.setPadding(dp2px(10),0,dp2px(10),0);
					if(count == 1){
						viewHolder.swipeMenulayout.setBackground(roundedCornerDrawable);
					} else if (position == 0){
						viewHolder.swipeMenulayout.setBackground(topRoundedCornerDrawable);
					} else if (position == count - 1){
						viewHolder.swipeMenulayout.setBackground(bottomRoundedCornerDrawable);
						viewHolder.recordContainer.setPadding(dp2px(10),0,dp2px(10),dp2px(10));
					} else {
						viewHolder.swipeMenulayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.drop_shadow_bkg_with_sharp_corners));
					}
				}

				// Hides the checkbox when leaving bulk mode. It plays the close animation first if
				// the list asks for it, and card layouts simply hide their corner marker.
				if (ZCViewUtil.isBulkActionToRecordListing) {
					if (isPadding) {
						viewHolder.cardLayoutBulkScreenCheckBoxContainer.setVisibility(View.GONE);
					} else {
						if (viewHolder.listView.isRunAnimationForMultiselect()) {
							viewHolder.bulkSelectionCheckboxContainer.setVisibility(View.VISIBLE);
							ZCViewUtil.runCloseAnimationForRecordListBulkSelection(mContext, viewHolder.bulkSelectionCheckboxContainer);
						} else {
							viewHolder.bulkSelectionCheckboxContainer.setVisibility(View.GONE);
						}
					}
				}

				setDefaultConfigurationToItemView(viewHolder.swipeMenulayout);
				// Index 0 places the swipe layout under any overlay views already in the
				// container.
				viewHolder.recordContainer.addView(viewHolder.swipeMenulayout, 0);
				if (viewHolder.singleRecordMenuRelLayout != null) {
					// The menu button is shown and brought to the front only when the record has
					// at least one record-menu action.
					if (zcRecord.getRecordMenuAction() != null && zcRecord.getRecordMenuAction().getActions().size() > 0) {
						viewHolder.singleRecordMenuRelLayout.setVisibility(View.VISIBLE);
						viewHolder.singleRecordMenuRelLayout.bringToFront();
					} else {
						viewHolder.singleRecordMenuRelLayout.setVisibility(View.GONE);
					}
				}
				setDrawablesAndListeners(viewHolder, position, zcRecord, convertView);
			} else {
				isConvertviewNullFlow = false;
				viewHolder = (ViewHolder) convertView.getTag();
				setDrawablesAndListeners(viewHolder, position, zcRecord, convertView);
				// The return value is ignored, so the content changes only through the wrapped
				// adapter rebinding the view passed in.
				mAdapter.getView(position, viewHolder.singleRecordContentView, parent);
				// This tag is always set at the end of getView, so it holds the position the row
				// last showed.
				String strViewRecordPosition = convertView.getTag(R.id.recordPosition).toString();
				int viewRecordPosition = Integer.valueOf(strViewRecordPosition);
				// The menus are rebuilt only when the row now shows another position. Reusing the
				// row's existing SwipeMenu objects with false adds no new listeners.
				if (viewRecordPosition != position) {
					viewHolder.swipeMenulayout = setLeftAndRightMenu(zcRecord, viewHolder.swipeMenulayout.getMenuViewRight().getSwipeMenu(), viewHolder.swipeMenulayout.getMenuViewLeft().getSwipeMenu(), viewHolder.listView, viewHolder.singleRecordContentView, false, viewHolder.swipeMenulayout);
					if (viewHolder.singleRecordMenuRelLayout != null) {
						if (zcRecord.getRecordMenuAction() != null && zcRecord.getRecordMenuAction().getActions().size() > 0) {
							viewHolder.singleRecordMenuRelLayout.setVisibility(View.VISIBLE);
							viewHolder.singleRecordMenuRelLayout.bringToFront();
						} else {
							viewHolder.singleRecordMenuRelLayout.setVisibility(View.GONE);
						}
					}
				}
			}
			// Keeps the layout's position current for both new and reused rows.
			viewHolder.swipeMenulayout.setPosition(position);
		} else if (isBulkActionScreen && !isPadding) {
			if (convertView == null) {
				isConvertviewNullFlow = true;
				convertView = inflater.inflate(R.layout.recordlisting_itemview_container, null);
				ViewHolder viewHolder = setHolderViews(convertView, position, parent);
				// Bulk list rows have no swipe layout, so the content view goes straight into the
				// container.
				viewHolder.recordContainer.addView(viewHolder.singleRecordContentView, 0);
				setDrawablesAndListeners(viewHolder, position, zcRecord, convertView);
				setSelectorForItemView(viewHolder.recordContainer);


				// The checkbox slides in when the list requests the multi-select animation, and
				// otherwise it just appears.
				if(viewHolder.listView.isRunAnimationForMultiselect()) {
					ZCViewUtil.runAnimationForRecordListBulkSelection(mContext, viewHolder.bulkSelectionCheckboxContainer);
				}
				else{
					viewHolder.bulkSelectionCheckboxContainer.setVisibility(View.VISIBLE);
				}
			} else {
				isConvertviewNullFlow = false;
				ViewHolder viewHolder = (ViewHolder) convertView.getTag();
				setDrawablesAndListeners(viewHolder, position, zcRecord, convertView);
				mAdapter.getView(position, viewHolder.singleRecordContentView, parent);
			}
			boolean isSelected = zcRecord.isSelected();
			if (convertView != null) {
				ViewHolder viewHolder = (ViewHolder) convertView.getTag();
				if (viewHolder != null && viewHolder.bulkSelectionCheckbox != null) {
					CheckBox checkBoxView = viewHolder.bulkSelectionCheckbox;
					ZCAction mainBulkAction = zcReport.getBulkAction();
					// When the bulk action maps to a custom action with criteria, records failing
					// the criteria get a disabled checkbox. Any other case leaves the checkbox
					// enabled.
					ZCAction mainBulkActionRelatedCustomAction = zcReport.getRelatedCustomActionForAction(mainBulkAction);
					if (mainBulkAction != null && mainBulkActionRelatedCustomAction != null
							&& mainBulkActionRelatedCustomAction.isCriteriaSet()) {
						boolean isRecordSatisfyCriteria = zcRecord.isRecordSatisfyCriteriaForCustomActionsWithCriteria(mainBulkActionRelatedCustomAction);
						if (!isRecordSatisfyCriteria) {
							checkBoxView.setEnabled(false);
						} else {
							checkBoxView.setEnabled(true);
						}
					} else {
						checkBoxView.setEnabled(true);
					}
				}
				// The checked state is set on every call, since a reused checkbox still holds the
				// previous record's state.
				if (viewHolder != null && viewHolder.bulkSelectionCheckbox != null)
					viewHolder.bulkSelectionCheckbox.setChecked(isSelected);
			}
		} else if (isBulkActionScreen && isPadding) {
			ViewHolder viewHolder;
			if (convertView == null) {
				isConvertviewNullFlow = true;
				convertView = inflater.inflate(R.layout.recordlisting_itemview_container, null);
				viewHolder = setHolderViews(convertView, position, parent);
				// Card rows wrap the content in a new CardView made with the same settings as the
				// swipe layout.
				viewHolder.bulkScreenItemViewContainer = new CardView(mContext);
				setDefaultConfigurationToItemView(viewHolder.bulkScreenItemViewContainer);
				viewHolder.bulkScreenItemViewContainer.addView(viewHolder.singleRecordContentView);
				if (viewHolder.singleRecordContentView instanceof RecordListingItemView) {
					RecordListingItemView recordListingItemView = (RecordListingItemView) viewHolder.singleRecordContentView;
					// From API 21 the item view draws its own 1dp border with the theme corner
					// radius; older versions use the card background colour instead.
					if (MobileUtil.IS_ABOVE_LOLLIPOP) {
						recordListingItemView.setBorderEnabled(true);
						recordListingItemView.setBorderWidth(dp2px(1));
						recordListingItemView.setBorderCornerRadius(dp2px(ZCTheme.getRecordListingCardCornerRadius()));
					} else {
						recordListingItemView.setBorderEnabled(false);
					}
				}
				viewHolder.recordContainer.addView(viewHolder.bulkScreenItemViewContainer, 0);
				setDrawablesAndListeners(viewHolder, position, zcRecord, convertView);
				// The corner marker is always visible and on top in card mode; selection only
				// changes its colour and the visibility of its check text.
				viewHolder.cardLayoutBulkScreenCheckBoxContainer.setVisibility(View.VISIBLE);
				viewHolder.cardLayoutBulkScreenCheckBoxContainer.bringToFront();
				viewHolder.cardLayoutBulkScreenCheckBoxView.setTextColor(Color.WHITE);

			} else {
				isConvertviewNullFlow = false;
				viewHolder = (ViewHolder) convertView.getTag();
				setDrawablesAndListeners(viewHolder, position, zcRecord, convertView);
				mAdapter.getView(position, viewHolder.singleRecordContentView, parent);
			}
			if (convertView != null && viewHolder != null) {
				if (viewHolder.cardLayoutBulkScreenCheckBoxView != null) {
					ZCAction mainBulkAction = zcReport.getBulkAction();
					ZCAction mainBulkActionRelatedCustomAction = zcReport.getRelatedCustomActionForAction(mainBulkAction);
					if (mainBulkAction != null && mainBulkActionRelatedCustomAction != null && mainBulkActionRelatedCustomAction.isCriteriaSet()) {
						boolean isRecordSatisfyCriteria = zcRecord.isRecordSatisfyCriteriaForCustomActionsWithCriteria(mainBulkActionRelatedCustomAction);
						if (!isRecordSatisfyCriteria) {
							viewHolder.cardLayoutBulkScreenCheckBoxView.setEnabled(false);
						} else {
							viewHolder.cardLayoutBulkScreenCheckBoxView.setEnabled(true);
						}
					} else {
						viewHolder.cardLayoutBulkScreenCheckBoxView.setEnabled(true);
					}
				}
				boolean isSelected = zcRecord.isSelected();
				GradientDrawable circleShapeDrawble = null;
				// The marker's colour lives in the GradientDrawable inside the RotateDrawable
				// layer with id bulkActionTriangle. This path needs the container background to be
				// a LayerDrawable that has that layer.
				if (viewHolder.cardLayoutBulkScreenCheckBoxContainer.getBackground() != null) {
					RotateDrawable triangleDrawable = (RotateDrawable) ((LayerDrawable) viewHolder.cardLayoutBulkScreenCheckBoxContainer.getBackground()).findDrawableByLayerId(R.id.bulkActionTriangle);
					circleShapeDrawble = (GradientDrawable) triangleDrawable.getDrawable();
				}
				if (viewHolder.singleRecordContentView instanceof RecordListingItemView && viewHolder.cardLayoutBulkScreenCheckBoxView != null && circleShapeDrawble != null) {
					// A selected record gets the selection colour on the border, on the marker
					// and, below API 21, on the card background. An unselected one gets the plain
					// bulk-selection colour and a hidden check.
					if (isSelected) {
						viewHolder.cardLayoutBulkScreenCheckBoxView.setVisibility(View.VISIBLE);
						((RecordListingItemView) viewHolder.singleRecordContentView).setBorderColor(selectionColor);
						if (!MobileUtil.IS_ABOVE_LOLLIPOP) {
							if (viewHolder.bulkScreenItemViewContainer != null) {
								viewHolder.bulkScreenItemViewContainer.setBackgroundColor(selectionColor);
							}
						}
						circleShapeDrawble.setColor(selectionColor);
					} else {
						viewHolder.cardLayoutBulkScreenCheckBoxView.setVisibility(View.GONE);
						((RecordListingItemView) viewHolder.singleRecordContentView).setBorderColor(mContext.getResources().getColor(R.color.cardview_bulkselection_color));
						if (!MobileUtil.IS_ABOVE_LOLLIPOP) {
							if (viewHolder.bulkScreenItemViewContainer != null) {
								viewHolder.bulkScreenItemViewContainer.setBackgroundColor(mContext.getResources().getColor(R.color.cardview_bulkselection_color));
							}
						}
						circleShapeDrawble.setColor(mContext.getResources().getColor(R.color.cardview_bulkselection_color));
					}
				}
			}

		}
		// Only reached with a null view when none of the three bulk and padding modes applied.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.test, null);
		}

		convertView.setTag(R.id.recordPosition, position);
		return convertView;
	}

	/**
	 * Creates the row's content view from the wrapped adapter with no view to reuse, and looks up
	 * the optional child views. The inflated root must be a FrameLayout, and parent must be the
	 * SwipeMenuListView, because both are cast.
	 */
	private ViewHolder setHolderViews(View convertView, int position, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.singleRecordContentView = mAdapter.getView(position, null, parent);
		viewHolder.recordContainer = (FrameLayout) convertView;
		viewHolder.cardLayoutBulkScreenCheckBoxContainer = (FrameLayout) viewHolder.singleRecordContentView.findViewById(R.id.cardview_bulkselect_checkbox_container);
		viewHolder.cardLayoutBulkScreenCheckBoxView = (ProximaNovaTextView) viewHolder.singleRecordContentView.findViewById(R.id.cardview_bulkselect_checkbox);
		viewHolder.singleRecordMenuRelLayout = (FrameLayout) viewHolder.singleRecordContentView.findViewById(R.id.record_menu_dropdownlayout);
		// The ripple foreground is set only from API 21, where FrameLayout foregrounds are used
		// for touch feedback.
		if (viewHolder.singleRecordMenuRelLayout != null && MobileUtil.IS_ABOVE_LOLLIPOP) {
			viewHolder.singleRecordMenuRelLayout.setForeground(ContextCompat.getDrawable(mContext, R.drawable.transparent_foreground_ripple));
		}
		viewHolder.bulkSelectionCheckboxContainer = viewHolder.singleRecordContentView.findViewById(R.id.listview_bulkselect_checkbox_container);
		viewHolder.bulkSelectionCheckbox = (CheckBox) viewHolder.singleRecordContentView.findViewById(R.id.checkbox_multi_select);
		viewHolder.divider = convertView.findViewById(R.id.divider);
		viewHolder.listView = (SwipeMenuListView) parent;
		return viewHolder;
	}

	/**
	 * Applies card styling to the swipe layout or the bulk card. Padded rows get elevation, theme
	 * corner radius and 8dp side and top margins with a 2dp bottom margin, while unpadded rows are
	 * flat and square. A null container is ignored.
	 */
	private void setDefaultConfigurationToItemView(CardView bulkScreenItemViewContainer) {
		if (bulkScreenItemViewContainer == null) {
			return;
		}
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (isPadding) {
			// Bulk card rows stay flat even in padded mode, with elevation and maximum elevation
			// both 0.
			if (isBulkActionScreen) {
				bulkScreenItemViewContainer.setCardElevation(0);
				bulkScreenItemViewContainer.setMaxCardElevation(0);
			} else {
				bulkScreenItemViewContainer.setCardElevation(MobileUtil.dp2px(2, mContext));
			}
			if(Build.VERSION.SDK_INT < 21){
				bulkScreenItemViewContainer.setRadius(dp2px(2));
			}
			else {
				bulkScreenItemViewContainer.setRadius(dp2px(ZCTheme.getRecordListingCardCornerRadius()));
			}
			layoutParams.leftMargin = MobileUtil.dp2px(8,mContext);
			layoutParams.rightMargin = MobileUtil.dp2px(8,mContext);
			layoutParams.topMargin = MobileUtil.dp2px(8,mContext);
			layoutParams.bottomMargin = MobileUtil.dp2px(2,mContext);
		} else {
			bulkScreenItemViewContainer.setCardElevation(0);
			bulkScreenItemViewContainer.setMaxCardElevation(0);
			bulkScreenItemViewContainer.setRadius(0);
		}
		// Below API 21, CardView uses compat padding. Bulk cards get a 1dp inset for their drawn
		// background and border, while swipe layouts get none so menus fill the card.
		if (!MobileUtil.IS_ABOVE_LOLLIPOP) {
			bulkScreenItemViewContainer.setPreventCornerOverlap(false);
			bulkScreenItemViewContainer.setUseCompatPadding(true);
			if (!(bulkScreenItemViewContainer instanceof SwipeMenuLayout)) {
				int contentPadding = dp2px(1);
				bulkScreenItemViewContainer.setContentPadding(contentPadding, contentPadding, contentPadding, contentPadding);
			} else {
				bulkScreenItemViewContainer.setContentPadding(0, 0, 0, 0);
			}
		}
		setSelectorForItemView(bulkScreenItemViewContainer);
		bulkScreenItemViewContainer.setLayoutParams(layoutParams);
		// The id lets other code find the swipe layout inside the row.
		if (bulkScreenItemViewContainer instanceof SwipeMenuLayout) {
			bulkScreenItemViewContainer.setId(R.id.swipemenu_parent);
		}
	}

	/**
	 * Adds a pressed-state foreground selector, using a separate drawable before API 21. It does
	 * nothing for a null view or in calendar mode.
	 */
	private void setSelectorForItemView(FrameLayout bulkScreenItemViewContainer){
		if(bulkScreenItemViewContainer != null && !isC4CalendarView) {
			if (MobileUtil.IS_ABOVE_LOLLIPOP) {
				bulkScreenItemViewContainer.setForeground(MobileUtil.getSelectorDrawableForRecordListing(null));
			} else {
				bulkScreenItemViewContainer.setForeground(MobileUtil.getSelectorDrawableForRecordListingForPreLollipop());
			}
		}
	}

	/**
	 * Binds position-dependent state that a reused row must refresh: the record-menu click target,
	 * padded first and last spacing, the holder tag and divider visibility.
	 */
	private void setDrawablesAndListeners(final ViewHolder viewHolder, final int position, final ZCRecord zcRecord, View convertView) {
		if (!isBulkActionScreen) {
			setClickListenerForRecordMenuLayout(viewHolder.singleRecordMenuRelLayout, position, zcRecord, viewHolder.listView);
		}

		// With 3 records, position 0 gets 15dp top padding, position 1 none and position 2 8dp
		// bottom padding, while a single record gets both. Middle rows are reset to zero because a
		// recycled row may still carry first-row or last-row padding.
		if (!isC4CalendarView  && isPadding) {
			int count = zcRecords != null ? zcRecords.size() : -1;
			if (count == 1) {
				convertView.setPadding(0,dp2px(15),0,dp2px(8));
			} else if (position == 0) {
				convertView.setPadding(0,dp2px(15),0,0);
			} else if (position == count - 1) {
				convertView.setPadding(0,0,0,dp2px(8));
			} else {
				convertView.setPadding(0,0,0,0);
			}
		}

		if (convertView != null) {
			// The holder is stored as the view's plain tag; the keyed R.id.recordPosition tag set
			// in getView is separate and coexists with it.
			convertView.setTag(viewHolder);
		}
		if (viewHolder.divider != null) {
			// Dividers appear only between rows in calendar mode and are hidden after the last
			// row.
			if (isC4CalendarView) {
				if(getCount() == 1){
					viewHolder.divider.setVisibility(View.GONE);

				} else if (position == getCount()-1){
					viewHolder.divider.setVisibility(View.GONE);

				} else {
					viewHolder.divider.setVisibility(View.VISIBLE);
				}
			} else {
				viewHolder.divider.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Opens the record's more-actions dialog for this position, starting at action index 0, when
	 * the row's menu button is tapped.
	 */
	private void setClickListenerForRecordMenuLayout(FrameLayout singleRecordMenuRelLayout, final int recordPosition, final ZCRecord zcRecord, final SwipeMenuListView swipeMenuListView) {

		// Nothing is attached when the item view has no record menu layout.
		if (singleRecordMenuRelLayout != null) {
			singleRecordMenuRelLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ZCViewUtil.setMoreActionsDialog((Activity) mContext, zcFragment, zcRecord.getRecordMenuAction(), 0, recordPosition, -1, -1, swipeMenuListView, zcReport, false, zcViewInterface);
				}
			});
		}
	}

	/**
	 * Rebuilds the record's right and left swipe menus from its swipe actions and wraps them in
	 * SwipeMenuViews. With addListener true it installs the list listeners and creates a new
	 * SwipeMenuLayout; otherwise it swaps the menus into the existing layout. Both swipe actions
	 * must be non-null, because setMenu reads their type.
	 */
	private SwipeMenuLayout setLeftAndRightMenu(ZCRecord zcRecord, SwipeMenu rightMenu, SwipeMenu leftMenu, SwipeMenuListView swipeMenuListView, View singleRecordConetentView, boolean addListener, SwipeMenuLayout swipeMenuLayout) {

		onRightSwipeRecordAction = zcRecord.getOnRightSwipeRecordAction();
		onLeftSwipeRecordAction = zcRecord.getOnLeftSwipeRecordAction();
		// Empties a reused menu first, since setMenu only appends items.
		rightMenu.getMenuItems().removeAll(rightMenu.getMenuItems());
		setMenu(onRightSwipeRecordAction, swipeMenuListView, rightMenu, true);
		menuViewRight = new SwipeMenuView(rightMenu);
		menuViewRight.setOnSwipeItemClickListener(this);

		leftMenu.getMenuItems().removeAll(leftMenu.getMenuItems());
		setMenu(onLeftSwipeRecordAction, swipeMenuListView, leftMenu, false);
		menuViewLeft = new SwipeMenuView(leftMenu);
		menuViewLeft.setOnSwipeItemClickListener(this);

		if (addListener) {
			// Right items are added in reverse order, so a tapped index maps back as (size - 1) -
			// index. With 5 actions the size is 3: index 0 maps to 2, the last slot, which is
			// "More" and opens the dialog from action 2 on; index 2 maps to action 0.
			swipeMenuListView.setOnRightMenuItemClickListener(new SwipeMenuListView.OnRightMenuItemClickListener() {
				@Override
				public boolean onRightMenuItemClick(int position, SwipeMenu menu, int index, View view) {
					ZCRecordAction recordAction = zcRecords.get(position).getOnRightSwipeRecordAction();
					if (recordAction != null && recordAction.getActions().size() != 0)  {
						boolean isMenuHasMore;
						// At most three items are shown; with more than three actions the last
						// slot becomes "More".
						int totalMenuSize = Math.min(3, recordAction.getActions().size());
						if(recordAction.getActions().size() > 3) isMenuHasMore = true;
						else  isMenuHasMore = false;
						// Right menu items are laid out in reverse order
						int menuPosition = (totalMenuSize - 1) - index;
						if (isMenuHasMore && menuPosition == totalMenuSize - 1) {
							// 100 is only a marker that routes the tap to the more-actions dialog
							// rather than to an action.
							menuPosition = 100;
						}
						if (isMenuHasMore && menuPosition == 100) {
							ZCViewUtil.setMoreActionsDialog((Activity) mContext, zcFragment, zcRecords.get(position).getOnRightSwipeRecordAction(), totalMenuSize - 1, position, -1, -1, swipeMenuListView, zcReport, false, zcViewInterface);
						} else {
							ZCViewUtil.executeAction((Activity) mContext, zcFragment, zcRecords.get(position).getOnRightSwipeRecordAction().getActions().get(menuPosition), position, -1, -1, swipeMenuListView, zcReport, false, zcViewInterface);
						}
					}
					return false;
				}
			});

			// Left items keep list order, so index is the action index. With 4 actions, index 2 is
			// "More" and opens the dialog from action 2; index 0 runs action 0.
			swipeMenuListView.setOnLeftMenuItemClickListener(new SwipeMenuListView.OnLeftMenuItemClickListener() {
				@Override
				public boolean onLeftMenuItemClick(int position, SwipeMenu menu, int index, View view) {


					ZCRecordAction recordAction = zcRecords.get(position).getOnLeftSwipeRecordAction();
					if (recordAction != null && recordAction.getActions().size() != 0)  {
						boolean isMenuHasMore;
						int totalMenuSize = Math.min(3, recordAction.getActions().size());
						if(recordAction.getActions().size() > 3) isMenuHasMore = true;
						else  isMenuHasMore = false;
						int menuPosition = index;
						if (isMenuHasMore && menuPosition == totalMenuSize - 1) {
							menuPosition = 100;
						}
						if (isMenuHasMore && menuPosition == 100) {
							ZCViewUtil.setMoreActionsDialog((Activity) mContext, zcFragment, zcRecords.get(position).getOnLeftSwipeRecordAction(), totalMenuSize - 1, position, -1, -1, swipeMenuListView, zcReport, false, zcViewInterface);
						} else {
							ZCViewUtil.executeAction((Activity) mContext, zcFragment, zcRecords.get(position).getOnLeftSwipeRecordAction().getActions().get(menuPosition), position, -1, -1, swipeMenuListView, zcReport, false, zcViewInterface);
						}
					}
					return false;
				}
			});

			// Kanban reports get no long-press listener from here.
			if (zcReport != null && zcReport.getType() != null && !zcReport.getType().equals(ZCComponentType.KANBAN)) {
				swipeMenuListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
						// Taps on header views map to negative positions and are ignored.
						if ((position - swipeMenuListView.getHeaderViewsCount()) < 0) {
							return false;
						}
						if (zcReport != null && !zcReport.isBulkActionScreen()) {

							if (swipeMenuListView.getsnackbar() != null) {
								swipeMenuListView.getsnackbar().dismiss();
							}

							// Turns a list position into a record index by removing header rows.
							position = position - swipeMenuListView.getHeaderViewsCount();
							ZCRecord zcRecord = zcRecords.get(position);
							// In calendar mode the wrapped adapter's item order can differ from
							// zcRecords, so the index is found by matching record ids. If there is
							// no match, position stays the list index.
							if(isCalenderView){
								zcRecord = (ZCRecord) mAdapter.getItem(position);
								for(int i=0;i<zcRecords.size();i++) {
									if (zcRecords.get(i).getRecordId() == zcRecord.getRecordId()) {
										position = i;
										break;
									}
								}
							}
							// Runs the long-press action only when the list's isMenuClosed flag is
							// false and the action has a type other than DO_NOTHING and at least
							// one action. SHOW_HEADER_OR_PERFORM_ACTION runs the first action
							// directly; other types open the dialog.
							if (!swipeMenuListView.isMenuClosed && zcRecord.getOnLongPressRecordAction() != null
									&& zcRecord.getOnLongPressRecordAction().getRecordActionType() != ZCRecordActionType.DO_NOTHING
									&& zcRecord.getOnLongPressRecordAction().getActions().size() > 0) {
								if (zcRecord.getOnLongPressRecordAction().getRecordActionType() == ZCRecordActionType.SHOW_HEADER_OR_PERFORM_ACTION) {
									ZCViewUtil.executeAction((Activity) mContext, zcFragment, zcRecord.getOnLongPressRecordAction().getActions().get(0), position, -1, -1, null, zcReport, false, zcViewInterface);
								} else {
									ZCViewUtil.setMoreActionsDialog((Activity) mContext, zcFragment, zcRecord.getOnLongPressRecordAction(), 0, position, -1, -1, null, zcReport, false, zcViewInterface);
								}
							}

						}
						// Consumes every long press that is not on a header, even on bulk screens,
						// so no click follows it.
						return true;
					}
				});
			}

			// Offline form lists get no item-click listener from here.
			if (!(mAdapter instanceof OfflineFormArrayAdapter)) {

				swipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						ZCRecord zcRecord;
						if ((position - swipeMenuListView.getHeaderViewsCount()) < 0) return;
						if (zcReport != null) {
							if (!zcReport.isBulkActionScreen()) {

								// The list is disabled while the tap is handled and re-enabled 300
								// ms later, so quick repeated taps on it are ignored meanwhile.
								swipeMenuListView.setEnabled(false);

								if (swipeMenuListView.getsnackbar() != null) {
									swipeMenuListView.getsnackbar().dismiss();
								}

								position = position - swipeMenuListView.getHeaderViewsCount();
								zcRecord = zcRecords.get(position);
								if (isCalenderView) {
									zcRecord = (ZCRecord) mAdapter.getItem(position);
									for (int i = 0; i < zcRecords.size(); i++) {
										if (zcRecords.get(i).getRecordId() == zcRecord.getRecordId()) {
											position = i;
											break;
										}
									}

								}

								if (!swipeMenuListView.isMenuClosed && zcRecord.getOnTapRecordAction() != null
										&& zcRecord.getOnTapRecordAction().getRecordActionType() != ZCRecordActionType.DO_NOTHING
										&& zcRecord.getOnTapRecordAction().getActions().size() > 0) {
									// Opens the dialog unless the type is
									// SHOW_HEADER_OR_PERFORM_ACTION, or the only action is a
									// custom action; in those cases action 0 runs. For example,
									// two actions of another type open the dialog, and one custom
									// action runs directly with the extra true flag.
									if (zcRecord.getOnTapRecordAction().getRecordActionType() != ZCRecordActionType.SHOW_HEADER_OR_PERFORM_ACTION && (zcRecord.getOnTapRecordAction().getActions().size() != 1 || zcRecord.getOnTapRecordAction().getActions().get(0).getType() != ZCActionType.CUSTOM_ACTION)) {
										ZCViewUtil.setMoreActionsDialog((Activity) mContext, zcFragment, zcRecord.getOnTapRecordAction(), 0, position, -1, -1, swipeMenuListView, zcReport, false, zcViewInterface);
									} else {
										if (zcRecord.getOnTapRecordAction().getActions().get(0).getType() == ZCActionType.CUSTOM_ACTION) {
											ZCViewUtil.executeAction((Activity) mContext, zcFragment, zcRecord.getOnTapRecordAction().getActions().get(0), position, -1, -1, swipeMenuListView, zcReport, false, zcViewInterface, true);
										} else {
											ZCViewUtil.executeAction((Activity) mContext, zcFragment, zcRecord.getOnTapRecordAction().getActions().get(0), position, -1, -1, swipeMenuListView, zcReport, false, zcViewInterface);
										}
									}
								}

								// Re-enable the list shortly after to ignore repeated taps
								swipeMenuListView.getHandler().postDelayed(new Runnable() {
									@Override
									public void run() {
										swipeMenuListView.setEnabled(true);
									}
								}, 300);
							} else {
								// Bulk screens toggle selection instead of running actions. A
								// record that fails the bulk action's criteria cannot be toggled
								// at all.
								position = position - swipeMenuListView.getHeaderViewsCount();
								ZCAction mainBulkAction = zcReport.getBulkAction();
								ZCAction mainBulkActionRelatedCustomAction = zcReport.getRelatedCustomActionForAction(mainBulkAction);
								if (mainBulkAction != null && mainBulkActionRelatedCustomAction != null && mainBulkActionRelatedCustomAction.isCriteriaSet()) {
									boolean isRecordSatisfyCriteria = zcRecords.get(position).isRecordSatisfyCriteriaForCustomActionsWithCriteria(mainBulkActionRelatedCustomAction);
									if (!isRecordSatisfyCriteria) {
										return;
									}
								}

								if (zcRecords.get(position).isSelected()) {
									zcRecords.get(position).setSelected(false);
								} else {
									zcRecords.get(position).setSelected(true);
								}
								if (zcViewInterface != null) {
									// Tells the screen whether the count of selected records went
									// up or down.
									zcViewInterface.updateRecordCountForBulkAction(zcRecords.get(position).isSelected());
								}

								// Only the tapped row is redrawn; the holder comes from the plain
								// tag set in setDrawablesAndListeners.
								ViewHolder viewHolder = (ViewHolder) view.getTag();
								if (viewHolder == null)
									return;
								// Card rows recolour the marker, border and, below API 21, the
								// card background, as getView does. List rows just sync the
								// checkbox.
								if (isPadding) {

									RotateDrawable triangleDrawable = (RotateDrawable) ((LayerDrawable) viewHolder.cardLayoutBulkScreenCheckBoxContainer.getBackground()).findDrawableByLayerId(R.id.bulkActionTriangle);
									GradientDrawable circleShapeDrawble = (GradientDrawable) triangleDrawable.getDrawable();
									if (viewHolder.singleRecordContentView instanceof RecordListingItemView && circleShapeDrawble != null && viewHolder.cardLayoutBulkScreenCheckBoxView != null) {
										if (zcRecords.get(position).isSelected()) {
											viewHolder.cardLayoutBulkScreenCheckBoxView.setVisibility(View.VISIBLE);
											((RecordListingItemView) viewHolder.singleRecordContentView).setBorderColor(selectionColor);
											if (!MobileUtil.IS_ABOVE_LOLLIPOP) {
												if (viewHolder.bulkScreenItemViewContainer != null) {
													viewHolder.bulkScreenItemViewContainer.setBackgroundColor(selectionColor);
												}
											}
											circleShapeDrawble.setColor(selectionColor);
										} else {
											viewHolder.cardLayoutBulkScreenCheckBoxView.setVisibility(View.GONE);
											((RecordListingItemView) viewHolder.singleRecordContentView).setBorderColor(mContext.getResources().getColor(R.color.cardview_bulkselection_color));
											if (!MobileUtil.IS_ABOVE_LOLLIPOP) {
												if (viewHolder.bulkScreenItemViewContainer != null) {
													viewHolder.bulkScreenItemViewContainer.setBackgroundColor(mContext.getResources().getColor(R.color.cardview_bulkselection_color));
												}
											}
											circleShapeDrawble.setColor(mContext.getResources().getColor(R.color.cardview_bulkselection_color));
										}

									}
								} else {
									viewHolder.bulkSelectionCheckbox.setChecked(zcRecords.get(position).isSelected());
								}
							}
						}
					}
				});
			}
		}
		// The new layout gets the record's index in zcRecords, found by equality, which is -1 when
		// the record is not in that list.
		SwipeMenuLayout swipeMenuLayout1;
		if (addListener) {
			swipeMenuLayout1 = new SwipeMenuLayout(zcFragment, singleRecordConetentView,
					menuViewRight, menuViewLeft, swipeMenuListView, zcRecords.indexOf(zcRecord), mContext, isPadding, zcReport);
			// Below API 21, offline form rows get the theme's record-menu background colour on the
			// swipe layout.
			if(!MobileUtil.IS_ABOVE_LOLLIPOP) {
				if (mAdapter instanceof OfflineFormArrayAdapter) {
					swipeMenuLayout1.setBackgroundColor(Color.parseColor(ZCTheme.getRecordListingRecordMenuBackgroundColor()));
				}
			}
		} else {
			swipeMenuLayout.setMenuView(menuViewRight, menuViewLeft, zcRecords.indexOf(zcRecord));
			swipeMenuLayout1 = swipeMenuLayout;
		}
		return swipeMenuLayout1;
	}

	/**
	 * Turns a record action into up to three menu items that share the available width, and
	 * records the item count and "More" flag for this side. If the list has not been laid out yet,
	 * getWidth is 0 and so is every item width.
	 */
	private SwipeMenu setMenu(ZCRecordAction recordActionMenu, SwipeMenuListView swipeMenuListView, SwipeMenu menuToUse, boolean isRightMenu) {
		int menuWidth = swipeMenuListView.getWidth();
		// Padded cards are narrower, so the left and right paddings come off both sides. For
		// example, 1080 px with 24 px on each side gives 1080 - 96 = 984.
		if (isPadding) {
			// The paddings in pixels, taken off both sides.
			int hPadding = leftPadding + rightPadding;
			menuWidth = swipeMenuListView.getWidth() - (2 * hPadding);
		}
		// Except for SHOW_HEADER_OR_PERFORM_ACTION, menus cover 80% of the width, e.g. 984 becomes
		// 787.
		if(!recordActionMenu.getRecordActionType().equals(ZCRecordActionType.SHOW_HEADER_OR_PERFORM_ACTION))
			menuWidth = (int) (menuWidth * 0.8);
		List<ZCAction> zcActionList = recordActionMenu.getActions();
		boolean isMenuHasMore = false;
		int count = 0;
		int[] widthArray = new int[3];
		String[] strNames = new String[3];
		Drawable[] drawables = new Drawable[3];
		int dividerWidth = 1;
		// The remainder goes to the last item: 787 px over 3 items gives 262, 262 and 263, and 787
		// over 2 gives 393 and 394.
		if (zcActionList.size() >= 3) {
			if (menuWidth % 3 == 0) {
				count = 3;
				int width = menuWidth / 3;
				widthArray[0] = width;
				widthArray[1] = width;
				widthArray[2] = width;
			} else {
				count = 3;
				int newWidth = menuWidth - (menuWidth % 3);
				widthArray[0] = widthArray[1] = (newWidth / 3);
				widthArray[2] = (newWidth / 3) + (menuWidth % 3);
			}
			if (zcActionList.size() > 3) {
				isMenuHasMore = true;
			}
		} else if (zcActionList.size() == 2) {
			count = 2;
			if (menuWidth % 2 == 0) {
				count = 2;
				int width = menuWidth / 2;
				widthArray[0] = width;
				widthArray[1] = width;
			} else {
				count = 2;
				int newWidth = menuWidth - (menuWidth % 2);
				widthArray[0] = newWidth / 2;
				widthArray[1] = (newWidth / 2) + (menuWidth % 2);
			}
		} else if (zcActionList.size() == 1) {
			count = 1;
			widthArray[0] = menuWidth;
		}

		// The last slot is titled "More" when there are more than three actions; otherwise it
		// shows the action's display name, or its page-action name when the display name is null.
		for (int i = 0; i < count; i++) {
			if (i == count - 1) {
				if (isMenuHasMore) {
					strNames[i] = mContext.getResources().getString(R.string.calendar_label_more);
				} else {
					String menuName = zcActionList.get(i).getActionDisplayName();
					if (menuName == null) {
						menuName = zcActionList.get(i).getPageActionDisplayName();
					}
					strNames[i] = menuName;
				}
				// In padded mode the first slot gets a side-specific corner drawable. A lone
				// SHOW_HEADER_OR_PERFORM_ACTION item gets its own drawable, and all others use the
				// centre drawable.
				if(count == 1 && isPadding && recordActionMenu.getRecordActionType() == ZCRecordActionType.SHOW_HEADER_OR_PERFORM_ACTION) {
					drawables[i] = mContext.getResources().getDrawable(R.drawable.round_corner_right_performaction);
				}else{
					drawables[i] = mContext.getResources().getDrawable(R.drawable.round_corner_right_action_center);
				}
			} else {
				String menuName = zcActionList.get(i).getActionDisplayName();
				if (menuName == null) {
					menuName = zcActionList.get(i).getPageActionDisplayName();
				}
				strNames[i] = menuName;
				if(i == 0 && isPadding){
					if(isRightMenu){
						drawables[i] = mContext.getResources().getDrawable(R.drawable.round_corner_right_action_right);
					}else{
						drawables[i] = mContext.getResources().getDrawable(R.drawable.round_corner_right_action_left);
					}
				}else{
					drawables[i] = mContext.getResources().getDrawable(R.drawable.round_corner_right_action_center);
				}
			}
		}

		if (count > 0) {
			// Right menus add items from the last slot to the first, which the right-menu click
			// handler reverses; left menus add them in order.
			if (isRightMenu) {
				for (int a = count; a > 0; a--) {
					SwipeMenuItem item = setSwipeMenuItem(a - 1, strNames, widthArray, drawables, count, dividerWidth, isRightMenu);
					menuToUse.addMenuItem(item);
				}
			} else {
				for (int a = 0; a < count; a++) {
					SwipeMenuItem item = setSwipeMenuItem(a, strNames, widthArray, drawables, count, dividerWidth, isRightMenu);
					menuToUse.addMenuItem(item);
				}
			}
		}

		if (isRightMenu) {
			rightMenuSize = count;
			isRightMenuHasMore = isMenuHasMore;
		} else {
			leftMenuSize = count;
			isLeftMenuHasMore = isMenuHasMore;
		}
		return menuToUse;
	}

	/**
	 * Builds one item from slot index. In padded mode the background must be a LayerDrawable, and
	 * the shape layer whose colour is set is picked by slot and count. The first slot and a lone
	 * item get no divider.
	 */
	private SwipeMenuItem setSwipeMenuItem(int index, String[] strNames, int[] widthArray, Drawable[] drawables, int count, int dividerWidth, boolean isRightMenu) {

		SwipeMenuItem item = new SwipeMenuItem(mContext);
		item.setTitle(strNames[index]);
		if (isPadding) {
			item.setBackground(drawables[index]);
			LayerDrawable layerDrawable = (LayerDrawable) item.getBackground();
			GradientDrawable shape = null;
			if(count > 1 && index == 0){
				if(isRightMenu) {
					shape = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.shape_right_action_right);
				}else{
					shape = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.shape_right_action_left);
				}
				item.setDividerWidth(0);
			}else if(count == 1 && index == 0){
				shape = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.shape_right_performaction);
				item.setDividerWidth(0);
			}
			else {
				shape = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.shape_right_action_center);
				item.setDividerWidth(dividerWidth);
			}
			setColorForLayouts(shape, item);
		} else {
			setColorForLayouts(null, item);
			item.setDividerWidth(dividerWidth);
		}
		// The title size is fixed at 16, and the width comes from the split computed in setMenu.
		item.setTitleSize(16);
		item.setWidth(widthArray[index]);
		return item;
	}

	/**
	 * Colours the item from the theme. The background goes into the given shape layer or, when
	 * there is none, becomes a plain ColorDrawable. The theme text and divider colours replace the
	 * defaults set just above.
	 */
	private void setColorForLayouts(GradientDrawable shape, SwipeMenuItem item) {
		int bgColor, textColor, dividerColor;
		bgColor = Color.parseColor("#e7e8ec");
		textColor = Color.parseColor("#30343f");
		dividerColor = Color.parseColor("#d8d9d8");
		// A non-"#" theme value uses the current application's theme colour. The default
		// background stays only when there is no current application.
		if (ZCTheme.getRecordListingMenuItemBackgroundColor().startsWith("#")) {
			bgColor = Color.parseColor(ZCTheme.getRecordListingMenuItemBackgroundColor());
		} else {
			ZCApplication zcApplication = ZOHOCreator.getCurrentApplication();
			if (zcApplication != null) {
				bgColor = MobileUtil.getThemeColor(zcApplication.getThemeColor(), (Activity) mContext);
			}
		}
		textColor = Color.parseColor(ZCTheme.getRecordListingMenuItemTextColor());
		dividerColor = Color.parseColor(ZCTheme.getRecordListingMenuItemDividerColor());
		if (shape != null) {
			shape.setColor(bgColor);
		} else {
			item.setBackground(new ColorDrawable(bgColor));
		}
		item.setTitleColor(textColor);
		item.setDividerColor(dividerColor);
	}

	/**
	 * Forwards a swipe-menu tap, with the menu view's position, to each click listener field that
	 * is set.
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
	 * Observers are registered on the wrapped adapter, so its change notices reach the list
	 * directly.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mAdapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mAdapter.unregisterDataSetObserver(observer);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return mAdapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return mAdapter.isEnabled(position);
	}

	/**
	 * Reports stable ids whatever the wrapped adapter reports; the ids themselves come from the
	 * wrapped adapter.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public int getItemViewType(int position) {
		return mAdapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return mAdapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return mAdapter.isEmpty();
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return mAdapter;
	}


	/**
	 * Converts dp to pixels with the screen density and truncates. At density 2.0, 15dp gives 30
	 * px, and 1.5dp at density 3.0 gives 4.
	 */
	private int dp2px(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				mContext.getResources().getDisplayMetrics());
	}
}
