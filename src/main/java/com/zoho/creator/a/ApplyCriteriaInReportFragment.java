/*
 * Presents one of four report editors (search, filter, group by or sort) picked by the host
 * intent's "actionType", and writes the user's choices back to the current report only when the
 * toolbar button is confirmed. Edits are staged on working state: the search column list, a copy
 * of the filters, or `arrangedColumns` plus a per-column sort value (0 unused, 1 ascending, 2
 * descending) for group by and sort. The toolbar done button's tag ("Apply", "Clear" or
 * "DoneAction") decides what a tap does. Apply and Clear commit through `onSuccessClick` or
 * `onClearClick`, then finish the activity with RESULT_OK. In subfield search mode the same screen
 * is launched again, nested, for a composite column's sub columns, and hands its conditions back
 * when Done is tapped.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.manageengine.creator.a.R;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.ZCActionType;
import com.zoho.creator.framework.model.components.report.ZCColumn;
import com.zoho.creator.framework.model.components.report.ZCFilter;
import com.zoho.creator.framework.model.components.report.ZCFilterValue;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * Expects to be hosted by a ZCBaseActivity whose toolbar holds the cancel and done layouts, since
 * onCreateView casts the activity and looks those views up there.
 */
public class ApplyCriteriaInReportFragment extends Fragment{

	private View fragmentView = null;
	private ProximaNovaTextView noFieldsAvailableView = null;
	private RecyclerView multiSearchList = null; 
	private ListView filterList = null;
	private DragSortListView sortGroupList = null;
	/**
	 * Only the adapter that matches `actionType` is ever created; the other two stay unset for the
	 * life of the fragment.
	 */
	private MultiSearchAdapter multiSearchAdapter = null;
	private FilterArrayAdapter filterAdapter;
	private SortGroupAdapter sortGroupAdapter;
	/**
	 * The cancel and done views belong to the activity's toolbar, not to the fragment's own
	 * layout.
	 */
	private View cancelActionView = null;
	private View doneActionView = null;
	private ProximaNovaTextView doneText;  
	private ProximaNovaTextView backActionLayoutImageview;
	private ZCBaseActivity mActivity;
	
	/**
	 * Taken from ZOHOCreator's current view; when it is null the fragment finishes the activity
	 * before building any UI.
	 */
	private ZCReport zcReport = null;
	/**
	 * Holds the searchable columns in SEARCH mode, and the eligible report columns in GROUP_BY and
	 * SORT mode, where each column's sort value records the current choice.
	 */
	private List<ZCColumn> zcColumns = new ArrayList<ZCColumn>();
	/**
	 * Filled with the report's copied filters in FILTER mode, so checkbox changes stay off the
	 * report's live filters until Apply.
	 */
	private List<ZCFilter> zcFilters = new ArrayList<ZCFilter>();

	private ZCActionType actionType; 
	/**
	 * The chosen group or sort columns, in priority order; this is the first, unlabelled section
	 * of the drag list. It is seeded from the report, and it is what gets saved back on Apply.
	 */
	List <ZCColumn> arrangedColumns = new ArrayList<ZCColumn>();
	/**
	 * True when the report already had criteria of the current kind on open; the done button then
	 * starts as "Clear" instead of a disabled "Apply".
	 */
	private boolean isInitialyConditionExists = false;
	private boolean isSubfieldSearch = false;
	/**
	 * The composite column whose sub columns are edited; only set when the intent asks for
	 * subfield search.
	 */
	private ZCColumn compositeField = null;
	/**
	 * The column last opened for a condition, used after the result returns to scroll to it and
	 * maybe show the subfield walk-through.
	 */
	private ZCColumn selectedSearchColumn = null;
	
	private FloatingActionButton floatingActionButton;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the app process was killed, MobileUtil restarts from the splash screen and nothing
		// else in onCreate runs.
		if(MobileUtil.startAppFromSplashIfAppKilled(getActivity())){
			return;
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Returning null after finishing the activity leaves no view, so none of the later setup
		// in this method runs.
		zcReport = ZOHOCreator.getCurrentView();
		mActivity = (ZCBaseActivity)getActivity();
		Intent intent = mActivity.getIntent();
		isSubfieldSearch = intent.getBooleanExtra("SubfieldSearch", false);
		// The composite column travels through MobileUtil's user-object store, set by
		// `doSubfieldsSearch` in the parent screen; the instanceof check leaves it null if
		// anything else is stored under that key.
		if(isSubfieldSearch && MobileUtil.getUserObject("SearchCompositeColumn") instanceof ZCColumn){
			compositeField = (ZCColumn) MobileUtil.getUserObject("SearchCompositeColumn"); 
		}
		// Subfield search also aborts when the composite column is missing or does not support
		// subfield search, with RESULT_CANCELED.
		if(zcReport==null || (isSubfieldSearch && !ZCViewUtil.isSubfieldSearchEnabled(compositeField))){
			mActivity.setResult(Activity.RESULT_CANCELED);
			mActivity.finish();
			return null;
		}
		fragmentView = inflater.inflate(R.layout.apply_criteria_layout, null);
		noFieldsAvailableView = (ProximaNovaTextView) fragmentView.findViewById(R.id.no_fields_available);
		multiSearchList = (RecyclerView) fragmentView.findViewById(R.id.multisearch_listview);
		filterList = (ListView) fragmentView.findViewById(R.id.filterlistview);
		sortGroupList = (DragSortListView) fragmentView.findViewById(R.id.list_view_fieldsSelection_editable);
		floatingActionButton = (FloatingActionButton) fragmentView.findViewById(R.id.floating_btn);
		// Any action type other than SEARCH or FILTER falls through to the group-by/sort branch
		// below.
		actionType=(ZCActionType)(mActivity.getIntent().getSerializableExtra("actionType"));
		
		ZCApplication zcApp = ZOHOCreator.getCurrentApplication();
		// Uses theme index 1 as a default and replaces it with the current application's theme
		// index when an application is available.
		int themeColor = MobileUtil.getThemeColor(1, mActivity);
		if(zcApp != null) {
			int theme_color_index = zcApp.getThemeColor();
			themeColor = MobileUtil.getThemeColor(theme_color_index, mActivity);
		} 
		mActivity.getSupportActionBar().show();
		Toolbar activity_toolBar = mActivity.findViewById(R.id.activity_toolBar);
		cancelActionView = activity_toolBar.findViewById(R.id.backCancelActionLayout);
		doneActionView = activity_toolBar.findViewById(R.id.doneActionLayout);
		backActionLayoutImageview = activity_toolBar.findViewById(R.id.backCancelActionIcon);
		doneText = doneActionView.findViewById(R.id.doneActionTextView);
		// The done button starts disabled at 40% opacity and is enabled by
		// `updateOptionsInToolbar` once the user changes something or existing criteria are found.
		setActionText("Apply");
		doneText.setAlpha(0.40f);
		doneText.setEnabled(false);
		setListenerForToolbarButtons();
		floatingActionButton.setVisibility(View.GONE);
		
		// Search mode: the title is the composite column's display name when editing sub columns,
		// otherwise the generic search label.
		if (actionType==ZCActionType.SEARCH) {
			String title = getResources().getString(R.string.ui_label_search);
			if(isSubfieldSearch){
				title = compositeField.getDisplayName();
			}
			MobileUtil.setTitleBarFromTheme(mActivity, activity_toolBar, 3, title);
			multiSearchList.setVisibility(View.VISIBLE);
			filterList.setVisibility(View.GONE);
			sortGroupList.setVisibility(View.GONE);
			
			String reportLinkName = zcReport.getAppLinkName();
			String ownerName = zcReport.getAppOwner();
			String componentLinkName = zcReport.getComponentLinkName();
			// Search history is looked up by the report's app link name, owner and component link
			// name; the history button is shown only at top level and only when at least one entry
			// exists.
			HashMap<Integer, HashMap<String, String>> searchFilterMapList = ZOHOCreator.getRecordDBHelper().getSearchFilterHistoryInTable(reportLinkName, ownerName, componentLinkName);

			if(!isSubfieldSearch && searchFilterMapList.size() > 0){
				floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(themeColor));
				floatingActionButton.setImageDrawable(new FontIconDrawable(mActivity, getString(R.string.icon_recently_visited), 16, Color.WHITE));
				floatingActionButton.setVisibility(View.VISIBLE);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
					floatingActionButton.setElevation(MobileUtil.dp2px(2, mActivity));
				floatingActionButton.setRippleColor(Color.parseColor("#20ffffff"));

				}
				floatingActionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mActivity, SearchHistoryActivity.class);
						// Launched through the activity rather than the fragment, so the result
						// goes to the activity's onActivityResult, not to this fragment's handler.
						mActivity.startActivityForResult(intent, 0);
					}
				});
			}
			// Only the top-level search stores this list as the report's temp columns;
			// `onSuccessClick` commits from that temp list, while a nested subfield screen commits
			// through `setSearchConditionFromColumns` instead.
			zcColumns = getMultiSearchApplicableColumnList();
			if(!isSubfieldSearch) {
				zcReport.setZcColumnsTemp(zcColumns);
			}
			isInitialyConditionExists = isConditionExist(zcColumns, null);
			multiSearchAdapter = new MultiSearchAdapter(mActivity, zcColumns, MobileUtil.getThemeColor(mActivity), isSubfieldSearch); 
			final LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
			multiSearchList.setLayoutManager(layoutManager);
			final CustomRecylerViewItemAnimator itemAnimator = new CustomRecylerViewItemAnimator();
			// The custom animator is told not to animate changes for the current position; the
			// checkbox handler later names a position for it.
			itemAnimator.setIsChangeAnimationShouldAffectForCurrentPosition(false);
			multiSearchList.setItemAnimator(itemAnimator);
			multiSearchAdapter.setOnItemClickListener(new MultiSearchAdapter.OnMultiSearchItemClickListener() {
				
				@Override
				public void onItemClick(View currentView) {
					int position = multiSearchList.getChildLayoutPosition(currentView);
					ZCColumn zcColumn = multiSearchAdapter.getItem(position);
					if(zcColumn == null) return;
					// A column goes straight to the single-condition screen when it already has
					// its own condition, when already inside a subfield search, or when it cannot
					// be searched by subfield. A composite column whose subfields already carry
					// conditions opens the subfield screen. Otherwise the user is asked which kind
					// of search to run.
					if(zcColumn.getCondition() != null || isSubfieldSearch || !ZCViewUtil.isSubfieldSearchEnabled(zcColumn)){
						doRegularSearch(zcColumn);
					} else{
						if(ZCViewUtil.isSubFieldsHasCondition(zcColumn)){
							doSubfieldsSearch(zcColumn);
						} else{
							ZCViewUtil.showCompositeFieldSearchOption(mActivity, zcColumn, new ZCViewUtil.CompositeFieldSearchOptionSelectionHelper() {

								@Override
								public void onRegularSearchSelected(ZCColumn zcColumn) {
									doRegularSearch(zcColumn);
								}
								
								@Override
								public void onSubfieldSearchSelected(ZCColumn zcColumn) {
									doSubfieldsSearch(zcColumn);
								}
							}, null);
						}
					}
				}
			});
			multiSearchAdapter.setOnCheckBoxClickListener(new MultiSearchAdapter.OnCheckBoxClickListener() {
				@Override
				public void onCheckboxClick(View currentView, CheckBox currentCheckbox, final int position) {
					// A negative position means the view was not bound to an item, so no removal
					// dialog is shown.
					if(position > -1){
						final AlertDialog dialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(mActivity, "", getString(R.string.searchfilterhistory_alert_cancelsearchonlycriteria) , getString(R.string.ui_label_remove));
						dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								final ZCColumn zcColumn = multiSearchAdapter.getItem(position);
								if(zcColumn == null) return;
								// Removing a condition is a change, so a "Clear" label reverts to
								// "Apply".
								if(doneText != null && "Clear".equals(doneText.getTag())){
									
									setActionText("Apply");
									backActionLayoutImageview.setText(getResources().getString(R.string.icon_backarrow));
									
								}
								// Records the first fully visible item and its top offset without
								// decoration, so the list can be put back in place after the item
								// moves.
								int scrollYOffset = 0;
								final int scrollToPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
								if(scrollToPosition >= 0){
									final View firstView = layoutManager.findViewByPosition(scrollToPosition);
									scrollYOffset = layoutManager.getDecoratedTop(firstView) - layoutManager.getTopDecorationHeight(firstView); 
								}
								// After the reset the column's new index in `zcColumns` is the
								// move target, so the adapter animates it from the tapped slot to
								// where the list now holds it.
								ZCViewUtil.resetSearchCondition(zcColumn);
								multiSearchAdapter.setZcColumns(zcColumns);
								updateOptionsInToolbar();
								itemAnimator.setPositionOfChangeAnimation(position);
								int newPosition = zcColumns.indexOf(zcColumn);
								multiSearchAdapter.notifyItemMoved(position, newPosition);
								// Dropping recycled holders and rebinding every row makes each row
								// redraw its condition text instead of reusing stale views.
								multiSearchList.getRecycledViewPool().clear();
								multiSearchAdapter.notifyItemRangeChanged(0, zcColumns.size()); // for updating the search condition.
								//for maintaining the same scroll position without change
								if(scrollToPosition >= 0){
									layoutManager.scrollToPositionWithOffset(scrollToPosition, scrollYOffset);
								}
							}
						});
					}
				}
			});
			multiSearchList.setAdapter(multiSearchAdapter);
		} else if(actionType==ZCActionType.FILTER) {
			MobileUtil.setTitleBarFromTheme(mActivity, activity_toolBar, 3, getString(R.string.recordlisting_label_filter));
			multiSearchList.setVisibility(View.GONE);
			filterList.setVisibility(View.VISIBLE);
			sortGroupList.setVisibility(View.GONE);
			// Works on a copied filter list so checkbox toggles do not touch the report's filters
			// before Apply.
			zcFilters = zcReport.getCopiedFiltersList();
			filterAdapter = new FilterArrayAdapter(getActivity(), zcFilters);
			isInitialyConditionExists = isConditionExist(null, zcFilters);
			filterList.setAdapter(filterAdapter);
			// Layout type 1 draws the filter rows with no list divider.
			if(ZCTheme.getLayoutType() == 1){
				filterList.setDivider(null);
			}
			filterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position,  long id) {
					// Any toggle counts as a change, so the label becomes "Apply" and the button
					// is enabled.
					filterAdapter.toggleChecked(position);
					setActionText("Apply");
					updateOptionsInToolbar();
				}
			});

		} else {
			multiSearchList.setVisibility(View.GONE);
			filterList.setVisibility(View.GONE);
			sortGroupList.setVisibility(View.VISIBLE);
			// Group by offers only columns that are not encrypted, are of a group-by-supported
			// type, are not hidden from record listing, are not related fields, and do not use a
			// coordinate display format.
			if(actionType== ZCActionType.GROUP_BY) {
				MobileUtil.setTitleBarFromTheme(mActivity, activity_toolBar, 3, getString(R.string.recordlisting_label_group));
				arrangedColumns.addAll(zcReport.getGroupByColumns()); 
				List<ZCColumn> zcReportColumns = zcReport.getColumns();
				for(int i = 0; i < zcReportColumns.size(); i++){
					if(!zcReportColumns.get(i).isEncryptedField() && ZCFieldType.isGroupBySupportedField(zcReportColumns.get(i).getType()) && !zcReportColumns.get(i).isHiddenFromRecordListing() && (!zcReportColumns.get(i).isRelatedField()) && !zcReportColumns.get(i).isCoordinateDisplayFormat()){ 
						zcColumns.add(zcReportColumns.get(i)); 
					}
				}

			} else if(actionType == ZCActionType.SORT){
				// Sort uses the same filters as group by except the hidden-from-listing check, so
				// hidden columns can still be sorted on.
				MobileUtil.setTitleBarFromTheme(mActivity, activity_toolBar, 3, getString(R.string.recordlisting_label_sort));
				arrangedColumns.addAll(zcReport.getSortByColumns());
				List<ZCColumn> zcReportColumns = zcReport.getColumns();
				for(int i = 0; i < zcReportColumns.size(); i++){
					if(!zcReportColumns.get(i).isEncryptedField() && ZCFieldType.isSortBySupportedField(zcReportColumns.get(i).getType()) && (!zcReportColumns.get(i).isRelatedField()) && !zcReportColumns.get(i).isCoordinateDisplayFormat()){
						zcColumns.add(zcReportColumns.get(i));
					}
				}
			}
			// Both list arguments are null here because the group-by and sort cases read the
			// report's own lists.
			isInitialyConditionExists = isConditionExist(null, null);
			//Initial value to be set in group by & sort by
			setInitialValue();

		}

		mActivity.toggleOfflineAndOnlineMode(zcReport.isShowingOfflineView(), MobileUtil.isNetworkAvailable(mActivity));
		
		// Runs after the mode branches so that existing criteria switch the button to an enabled
		// "Clear".
		if(isInitialyConditionExists) {
			setActionText("Clear");
			backActionLayoutImageview.setText(getResources().getString(R.string.icon_backarrow));
			updateOptionsInToolbar();
		}
		// Set last, so in subfield mode the label is always "Done", whatever the earlier steps
		// chose.
		if(isSubfieldSearch){
			setActionText("DoneAction");
		}
		return fragmentView;
    }
	
	/**
	 * The tag set here is what the done click handler compares against; an unknown action string
	 * leaves the text and tag unchanged.
	 */
	private void setActionText(String action){
		if("Apply".equals(action)){
			MobileUtil.setTextAllCaps(doneText, getResources().getString(R.string.searchfilterhistory_label_apply), true);
			doneText.setTag("Apply");
		} else if("Clear".equals(action)){
			MobileUtil.setTextAllCaps(doneText, getResources().getString(R.string.ui_label_clear), true);
			doneText.setTag("Clear");
		} else if("DoneAction".equals(action)){
			MobileUtil.setTextAllCaps(doneText, getResources().getString(R.string.ui_label_done), true);
			doneText.setTag("DoneAction");
		}
	}

	/**
	 * Builds the two sections of the drag list. The section keyed "" holds `arrangedColumns` in
	 * priority order; the "choose a field" section holds every other eligible column with sort
	 * value 0. For example, with columns [A, B, C] and arranged [B descending], B gets 2 while A
	 * and C get 0, giving sections [B] and [A, C].
	 */
	public void setInitialValue(){
		List<String> sortListHeaderTemp = new ArrayList<String>();
		sortListHeaderTemp.add("");
		sortListHeaderTemp.add(getString(R.string.multisearch_label_chooseafield));
		HashMap<String,List<ZCColumn>> sortListValueMapTemp = new HashMap<String,List<ZCColumn>>();
		List<ZCColumn> sectionallyArrangedValues = new ArrayList<ZCColumn>();
		List<ZCColumn> nonSectionallyArrangedValues = new ArrayList<ZCColumn>();

		for(int j = 0; j < zcColumns.size(); j++){ 
			ZCColumn zcColumn = zcColumns.get(j);
			boolean columnExistInGroupOrSortColumns = false;
			for(int i = 0; i < arrangedColumns.size(); i++){
				ZCColumn groupLinkName = arrangedColumns.get(i);
				// The sort value is set on both the list column and the matching arranged entry,
				// because `equals` may match two different objects and the adapter draws from
				// either list.
				if(groupLinkName.equals(zcColumn)){
					columnExistInGroupOrSortColumns = true; 
					if(actionType == ZCActionType.GROUP_BY) {
						if(groupLinkName.isSortOrderForGroupByAscending()) { 
							zcColumn.setSortValue(1); 
							groupLinkName.setSortValue(1);
						} else { 
							zcColumn.setSortValue(2); // makes the subtitle to appear. 
							groupLinkName.setSortValue(2);
						}
					} else if(groupLinkName.isSortOrderForSortByAscending()) { 
						zcColumn.setSortValue(1); 
						groupLinkName.setSortValue(1);
					} else { 
						zcColumn.setSortValue(2); // makes the subtitle to appear. 
						groupLinkName.setSortValue(2);
					}	
					break;
				}
			}
			if(!columnExistInGroupOrSortColumns){
				zcColumn.setSortValue(0);
				nonSectionallyArrangedValues.add(zcColumn);
			} 
		}
		sectionallyArrangedValues.addAll(arrangedColumns);
		sortListValueMapTemp.put("",sectionallyArrangedValues);
		sortListValueMapTemp.put(getString(R.string.multisearch_label_chooseafield),nonSectionallyArrangedValues);
		sortGroupAdapter = new SortGroupAdapter(mActivity ,sortListHeaderTemp,sortListValueMapTemp);
		sortGroupList.setAdapter(sortGroupAdapter);
		sortGroupList.setDropListener(onDrop);
		SectionController sortController = new SectionController(sortGroupList, sortGroupAdapter);
		sortGroupList.setFloatViewManager(sortController);
		sortGroupList.setOnTouchListener(sortController);
		// A tap on a field row opens an ascending/descending chooser and then moves the column
		// into or out of the chosen section.
		sortGroupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 
			@Override 
			public void onItemClick(AdapterView<?> arg0, final View view, final int position, long id) {
				final List<String> orderArray = new ArrayList<String>();
				orderArray.add(getString(R.string.recordlisting_label_ascending));
				orderArray.add(getString(R.string.recordlisting_label_descending)); 
				
				// Section headers count as adapter positions but carry no column, so taps on them
				// are ignored.
				if(sortGroupAdapter.isSectionHeader(position)){  
					return;
				}
				
				final ZCColumn zcColumnMain = (ZCColumn) sortGroupAdapter.getItem(position);
				final TextView optionSortText = (TextView) view.findViewById(R.id.textViewSubtitleSort);
				// The dialog is preselected with the row's current subtitle text, which is empty
				// for columns not yet chosen.
				final AlertDialog alertDialog = MobileUtil.showAlertDialogWithSingleChooser(mActivity,orderArray, optionSortText.getText().toString(), zcColumnMain.getDisplayName());
				ListView listViewChooseSortList = alertDialog.findViewById(R.id.listViewChooser);
				final AdapterForChooserList adapForChooserLst = (AdapterForChooserList) listViewChooseSortList.getAdapter();
				listViewChooseSortList.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
					
					@Override 
					public void onItemClick(AdapterView<?> arg0, View view, final int position,
							long id) { 
						
						setActionText("Apply");
						updateOptionsInToolbar();
						for(int n = 0; n < zcColumns.size(); n++){ 
							ZCColumn zcColumn =zcColumns.get(n); 
							// Columns are matched by field name; chooser position 0 maps to sort
							// value 1 (ascending) and position 1 to 2 (descending).
							if(zcColumns.get(n).getFieldName().equals(zcColumnMain.getFieldName())){
								zcColumns.get(n).setSortValue(position + 1); 
								if(position == 2){
									zcColumns.get(n).setSortValue(0);
								}
							}
						}
						adapForChooserLst.toggleChecked(position);
						HashMap<String, List<ZCColumn>> temp = new HashMap<String, List<ZCColumn>>();
						List<ZCColumn> fieldsSectionForGroup = new ArrayList<ZCColumn>();
						List<ZCColumn> nonFieldsSectionForGroup = new ArrayList<ZCColumn>();
						// Rebuilds the sections from sort values. Columns at 0 leave
						// `arrangedColumns`, and newly valued columns are appended to its end, so
						// a newly picked field gets the lowest priority: with arranged [A] and C
						// set ascending, arranged becomes [A, C].
						for(int k = 0; k < zcColumns.size(); k++){
							ZCColumn zcColumn = zcColumns.get(k);
							if(zcColumn.getSortValue() == 0){  
								nonFieldsSectionForGroup.add(zcColumn);
								arrangedColumns.remove(zcColumn); 
							} else if((zcColumn.getSortValue() == 1 || zcColumn.getSortValue() == 2) && !arrangedColumns.contains(zcColumn)){ 
								arrangedColumns.add(zcColumn); 
							}
						} 
						fieldsSectionForGroup.addAll(arrangedColumns);
						temp.put("", fieldsSectionForGroup);
						temp.put(getString(R.string.multisearch_label_chooseafield), nonFieldsSectionForGroup);
						sortGroupAdapter.toggleChecked(temp);
						alertDialog.dismiss();
					} 
				});
			}
		});
	}

	/**
	 * Enables the done button at full opacity; nothing in the fragment disables it again.
	 */
	private void updateOptionsInToolbar(){
		doneText.setAlpha(1.0f);
		doneText.setEnabled(true);
	}
	
	/**
	 * In subfield mode the list is the composite column's sub columns passed through
	 * `zcReport.getCopiedColumns`; at top level it is the report's search columns from ZCViewUtil.
	 */
	private List<ZCColumn> getMultiSearchApplicableColumnList() {
		if(isSubfieldSearch){
			List<ZCColumn> subColumns = compositeField.getSubColumns();
			return zcReport.getCopiedColumns(subColumns);
		} else{
			return ZCViewUtil.getSearchColumns(zcReport);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			// In a nested subfield screen, one confirmed condition is enough: the sub column
			// conditions are written to the composite column and the nested activity finishes at
			// once.
			if(isSubfieldSearch){
				ZCViewUtil.setSearchConditionFromColumns(zcColumns, compositeField.getSubColumns());
				mActivity.setResult(Activity.RESULT_OK);
				mActivity.finish();
				return ;
			}
			if(doneText != null){
				setActionText("Apply");
				backActionLayoutImageview.setText(getResources().getString(R.string.icon_backarrow));
			}
			// Refreshes the search list so the new condition shows, enables Apply and scrolls to
			// the edited column. The subfield walk-through is shown only while the activity is not
			// finishing and the edited column's subfields have conditions.
			if(requestCode == 4000 && multiSearchAdapter != null && multiSearchList != null){
				multiSearchAdapter.setZcColumns(zcColumns);
				multiSearchList.getRecycledViewPool().clear();
				multiSearchAdapter.notifyDataSetChanged();
				updateOptionsInToolbar();
				scrollToSelectedColumn();
				if(!(mActivity.isFinishing()) && ZCViewUtil.isSubFieldsHasCondition(selectedSearchColumn)){
					ZCViewUtil.showWalkThroughInfoForSubfieldSearchIfNeeded(mActivity, multiSearchList, selectedSearchColumn, multiSearchAdapter.getAdapterPositionForZCColumn(selectedSearchColumn), null);
				}
			}
		}
		// Rebinds the search rows for any result, including cancelled ones.
		if(multiSearchAdapter != null) {
			multiSearchAdapter.notifyDataSetChanged();
		}
	}

	private void scrollToSelectedColumn() {
		if(multiSearchAdapter != null && selectedSearchColumn != null){
			// Scrolls only for a column that now has a condition, and only when that row is
			// outside the fully visible range; it is placed 8dp from the top.
			if(selectedSearchColumn.getCondition() != null || ZCViewUtil.isSubFieldsHasCondition(selectedSearchColumn)){
				int selectedColumnPosition = multiSearchAdapter.getAdapterPositionForZCColumn(selectedSearchColumn);
				LinearLayoutManager layoutManager = (LinearLayoutManager) multiSearchList.getLayoutManager();
				int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
				int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
				if(selectedColumnPosition < firstPosition || selectedColumnPosition > lastPosition){
					layoutManager.scrollToPositionWithOffset(selectedColumnPosition, (selectedColumnPosition >= 0 ? MobileUtil.dp2px(8, mActivity) : 0));
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// When the app's configuration differs from the system's, the system configuration is
		// pushed through onConfigurationChanged so display metrics are reapplied.
		if(MobileUtil.isAppConfigurationDifferentFromSystem(mActivity)){
			Resources resources = Resources.getSystem();
			Configuration config = resources.getConfiguration();
			onConfigurationChanged(config);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		MobileUtil.changeDisplayMetricsForConfiguration(mActivity, newConfig);
	}
	
	/**
	 * Setting the same adapter again makes the RecyclerView rebind all its rows.
	 */
	public void refreshListView() {
			if(multiSearchAdapter != null && multiSearchList != null){
				multiSearchList.setAdapter(multiSearchAdapter);
			}
	}
	
	public void setListenerForToolbarButtons() {
		doneActionView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(doneText != null){
					// In subfield mode Done always hands the sub column conditions back to the
					// composite column and finishes, whatever the tag says.
					if(isSubfieldSearch){
						ZCViewUtil.setSearchConditionFromColumns(zcColumns, compositeField.getSubColumns());
						mActivity.setResult(Activity.RESULT_OK);
						mActivity.finish();
						return;
					}
					if("Clear".equals(doneText.getTag())){
						onClearClick();
					} else if("Apply".equals(doneText.getTag())){
						// The enabled check matters because `doneText` is only a child label; the
						// click listener sits on its parent `doneActionView`, which still receives
						// taps while the label is disabled.
						if(!doneText.isEnabled()) return;
						// For filters, the checked values must first be staged into the report's
						// temp filters, which `onSuccessClick` then copies from.
						if(actionType == ZCActionType.FILTER){
							callSuccessMethod();
						}
						onSuccessClick();
					}
				}
			}
		});
		cancelActionView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mActivity.setResult(Activity.RESULT_CANCELED);
				mActivity.finish();
			}
		});
	}
	
	/**
	 * Commits the staged state for the current action type to the report, then finishes the
	 * activity with RESULT_OK.
	 */
	public void onSuccessClick() {
		switch (actionType) {
			case SEARCH:
				if(isSubfieldSearch){
					return;
				}
				// Applies the temp column conditions to the report and saves them to search
				// history, then empties the temp list so it is not applied again.
				ZCViewUtil.setSearchConditionToZCColumnsAndSaveHistory(zcReport.getZcColumnsTemp(), zcReport, mActivity);
				zcReport.getZcColumnsTemp().clear();
				break;
			case FILTER:
				List<ZCFilter> zcFiltersTemp = zcReport.getZcFiltersTemp();			
				List<ZCFilter> filters = zcReport.getFilters();
				// Copies selection flags by matching indexes (filter i, value j) from the temp
				// filters to the live ones, so both lists are expected to have the same shape; an
				// empty temp list leaves the live filters unchanged.
				if(zcFiltersTemp.size() > 0){
					for(int i = 0; i < filters.size(); i++){
						List<ZCFilterValue> filterValues = filters.get(i).getValues();
						for(int j = 0; j < filterValues.size(); j++){
							ZCFilterValue currentValue = filterValues.get(j);
							ZCFilterValue currentTempValue = zcFiltersTemp.get(i).getValues().get(j);
							currentValue.setSelected(currentTempValue.isSelected());
						}
					}
				}
				zcReport.getZcFiltersTemp().clear();
				break;
			case GROUP_BY:
				for(int j = 0; j < zcColumns.size(); j++){
					ZCColumn groupLinkName = zcColumns.get(j);
					for(int i = 0; i < arrangedColumns.size(); i++){
						ZCColumn linkName = arrangedColumns.get(i);
						if(linkName.equals(groupLinkName)){
							// Sort value 1 maps to ascending and any other value to descending;
							// the order of `arrangedColumns` becomes the report's group-by order.
							if(groupLinkName.getSortValue() == 1) {
								linkName.setSortOrderForGroupByAscending(true);
							} else {
								linkName.setSortOrderForGroupByAscending(false);
							}
							break;
						}
					}
				}
				zcReport.setGroupByColumns(arrangedColumns);
				break;
			case SORT:
				for(int j = 0; j < zcColumns.size(); j++){
					ZCColumn sortLinkName = zcColumns.get(j);
					for(int i = 0; i < arrangedColumns.size(); i++){
						ZCColumn linkName = arrangedColumns.get(i);
						if(linkName.equals(sortLinkName)){
							// Same mapping as group by; the report's sort columns take the current
							// order of `arrangedColumns`.
							if(sortLinkName.getSortValue() == 1) {
								linkName.setSortOrderForSortByAscending(true);
							} else {
								linkName.setSortOrderForSortByAscending(false);
							}
							break;
						}
					}
				}
				zcReport.setSortByColumns(arrangedColumns);
				break;
		}
		mActivity.setResult(Activity.RESULT_OK);
		mActivity.finish();
	}
	
	public void onClearClick(){
		// The confirmation text defaults to the search wording and is replaced for filter, sort
		// and group by.
		String contentMsg = getResources().getString(R.string.searchfilterhistory_alert_cancelallsearchonlycriteria);
		if(actionType == ZCActionType.FILTER){
			contentMsg = getResources().getString(R.string.searchfilterhistory_alert_cancelfilteronlycriteria);
		} else if(actionType == ZCActionType.SORT){
			contentMsg = getResources().getString(R.string.recordlisting_alert_sortdeleteall);
		} else if(actionType == ZCActionType.GROUP_BY){
			contentMsg = getResources().getString(R.string.recordlisting_alert_groupdeleteall);
		}
		final AlertDialog dialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(mActivity, "", contentMsg, getResources().getString(R.string.ui_label_clear));
		MobileUtil.getAlertDialogButton(dialog, DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switch (actionType) {
				case SEARCH:
					// Clear resets the search condition on every report column, not only on the
					// columns listed on this screen.
					List<ZCColumn> zcGlobalColumns = zcReport.getColumns();
					for(int i = 0; i < zcGlobalColumns.size(); i++){
						ZCColumn globalColumn = zcGlobalColumns.get(i);
						ZCViewUtil.resetSearchCondition(globalColumn);
					}
					zcReport.getZcColumnsTemp().clear();
					break;
				case FILTER:
					List<ZCFilter> filters = zcReport.getFilters();
					for(ZCFilter filter : filters){
						for(ZCFilterValue filterValue : filter.getValues()){
							filterValue.setSelected(false);
						}
					}
					zcReport.getZcFiltersTemp().clear();
					break;
				case GROUP_BY:
					// Group by and sort are cleared by giving the report a new empty list.
					arrangedColumns =new ArrayList<ZCColumn>();
					zcReport.setGroupByColumns(arrangedColumns);
					break;
				case SORT:
					arrangedColumns =new ArrayList<ZCColumn>();
					zcReport.setSortByColumns(arrangedColumns);
					break;
				}
				dialog.dismiss();
				mActivity.setResult(Activity.RESULT_OK);
				mActivity.finish();
			}
		});
	}
	
	/**
	 * SEARCH needs a non-null column list and FILTER a non-null filter list; group by and sort
	 * ignore both arguments and check the report's own lists. SEARCH also counts a column whose
	 * subfields hold conditions.
	 */
	private boolean isConditionExist(List<ZCColumn> zcColumns, List<ZCFilter> zcFilters) { 
		boolean isExist = false;
		switch (actionType) {
		case SEARCH:
			for(int i = 0; i < zcColumns.size(); i++){
				if(zcColumns.get(i).getCondition() != null || ZCViewUtil.isSubFieldsHasCondition(zcColumns.get(i))){
					isExist = true;
					break;
				}
			}
			break;
		case FILTER:
			for(ZCFilter filter : zcFilters){
				for(ZCFilterValue filterValue : filter.getValues()){
					if(filterValue.isSelected()){
						isExist = true;
						break;
					}
				}
				if(isExist){
					break;
				}
			}
			break;
		case GROUP_BY:
			if(zcReport.getGroupByColumns().size() > 0) {
				isExist = true;
			}
			break;
		case SORT:
			if(zcReport.getSortByColumns().size() > 0) {
				isExist = true;
			}
			break;
		}
		return isExist;
	}
	
	/**
	 * Resets every value in the copied filters, marks only the values the adapter reports as
	 * checked, then stores the copy as the report's temp filters for `onSuccessClick`.
	 */
	public void callSuccessMethod() {
		for(int i = 0; i < zcFilters.size(); i++){
			List<ZCFilterValue> filterValues = zcFilters.get(i).getValues();
			for(int j = 0; j < filterValues.size(); j++){
				ZCFilterValue currentValue = filterValues.get(j);
				currentValue.setSelected(false);
			}
		}
		List<ZCFilterValue> selectedFilters = ((FilterArrayAdapter)filterList.getAdapter()).getCheckedItems();
		for(int i = 0; i < selectedFilters.size(); i++){
			selectedFilters.get(i).setSelected(true);
		}
		zcReport.setZcFiltersTemp(zcFilters);
	}
	
	/**
	 * Leaving without applying empties the report's temp lists; a nested subfield screen skips
	 * this so the parent screen's temp columns survive.
	 */
	public void onBackPressed() {
		if(isSubfieldSearch){
			return;
		}
		zcReport.getZcColumnsTemp().clear();
		zcReport.getZcFiltersTemp().clear();
	}
	
	/**
	 * Drag controller for the sort/group list: only rows in the chosen section can be dragged, by
	 * their drag handle, and they cannot be removed by swiping.
	 */
	class SectionController extends DragSortController{

		  private SortGroupAdapter mAdapter;
		  DragSortListView mDslv;
		  private int mPos;
		  private int origHeight = -1;
		  private int mDivPos;

		  public SectionController(DragSortListView dslv, SortGroupAdapter adapter) {
		    // The drag starts on touch-down over the view with id dragSortImageView.
		    super(dslv, R.id.dragSortImageView, DragSortController.ON_DOWN, 0);
		    setRemoveEnabled(false);
		    mDslv = dslv;
		    mAdapter = adapter;
		    mDivPos = adapter.getDivPosition();    
		  }
		  
		  @Override
	      public int startDragPosition(MotionEvent ev) {
		      // With flat positions (header 0, items 1 to n, then the second header at n + 1), any
		      // hit at or past `getDivPosition()` misses, and so does any hit when only one field
		      // is chosen. For example, two chosen fields make positions 1 and 2 draggable.
		      int res = super.dragHandleHitPosition(ev);
		      if (res >= mAdapter.getDivPosition() ||
		    		 mAdapter.getCountForSection(0) == 1) { 
		        return DragSortController.MISS;
		      }
		      mDslv.getWidth();
		      return res;
		    }

		    @Override
		    public View onCreateFloatView(int position) {
		        mPos = position;
		        return mAdapter.getView(position, null, mDslv);
		    }

		    @Override
		    public void onDragFloatView(View floatView, Point floatPoint, Point touchPoint) {
		    			    	
		    	// Dragging counts as a change, so the label becomes "Apply" and the button is
		    	// enabled.
		    	setActionText("Apply");
		    	updateOptionsInToolbar();
		    	int firstVis = mDslv.getFirstVisiblePosition();
		    	int divFloatPos = mAdapter.getDivPosition() ;
		    	int divHeight = mDslv.getDividerHeight();
		    	
		    	// The float view's first height is saved once and used as the base for stretching.
		    	if (origHeight == -1) {
		    		origHeight = floatView.getHeight();
		    	}
		    	
		    	ViewGroup.LayoutParams lp = floatView.getLayoutParams();
		    	View divView = mDslv.getChildAt(divFloatPos - firstVis);
		    	int width = mDslv.getWidth();

		    	// stretch the floating view as it is dragged to the right
		    	if (touchPoint.x > width / 2) {
		    		// Scale is the distance past the middle divided by a fifth of the width: with
		    		// width 1000 and touch x 800, (800 − 500) / 200 = 1.5, so the height grows to
		    		// 1.5 times the saved height; it never shrinks below it.
		    		float scale = touchPoint.x - width/2;
		    		scale /= (width/5);
		    		lp.height = Math.max(origHeight, (int) (scale * origHeight));
		    		floatView.setLayoutParams(lp);
		    	}
		    	
		    	// keep the floating view above the divider
		    	if (divView != null) {
		    		// The float view is held above the divider row; when the second section has
		    		// items, the limit is raised by one more float height.
		    		int limit = divView.getTop() - divHeight - (mAdapter.getCountForSection(1) == 0 ? 0 : floatView.getHeight());
		    		if (floatPoint.y > limit) {
		    			floatPoint.y = limit;
		    		}
		    	}
		    }
		    
		    @Override
		    public void onDestroyFloatView(View floatView) {
		    }
		}
	
	/**
	 * Sectioned adapter whose sections are looked up by header string: "" for the chosen fields
	 * and the localized "choose a field" label for the rest. Both the header list and the map must
	 * hold the same keys, or lookups fail.
	 */
	class SortGroupAdapter extends SectionedBaseAdapter{

		private Context context;
		private LayoutInflater inflator;
		private View v;
		List<String> sortListHeader=new ArrayList<String>();
		private List<HashMap<Integer, Boolean>> checked = new ArrayList<HashMap<Integer, Boolean>>();
		HashMap<String,List<ZCColumn>> sortListValueMap =new HashMap<String,List<ZCColumn>>();

		public SortGroupAdapter(Context context, List<String> sortListHeader,
				HashMap<String, List<ZCColumn>> sortListValueMap) {
			this.context = context;
			this.sortListHeader=sortListHeader;
			this.sortListValueMap=sortListValueMap;
			inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}


		@Override
		public Object getItem(int section, int position) {
			return sortListValueMap.get(sortListHeader.get(section)).get(position);
		}

		@Override
		public long getItemId(int section, int position) {
			return 0;
		}

		@Override
		public int getSectionCount() {
			return sortListHeader.size();
		}

		/**
		 * Replaces the whole section map and redraws; callers pass freshly built lists rather than
		 * editing the old ones.
		 */
		public void toggleChecked(HashMap<String, List<ZCColumn>> temp) {
			sortListValueMap = temp;
			notifyDataSetChanged();

		}

		@Override
		public int getCountForSection(int section) {
			return sortListValueMap.get(sortListHeader.get(section)).size(); 
		}

		@Override
		public View getItemView(int section, int position, View convertView,
				ViewGroup parent) {
			v=convertView;
			if(v==null){
				v=inflator.inflate(R.layout.sortrecordviewcard, null);
			}else{
				v=convertView;
			}

			final int sectionNumber=section;
			final int positionNumber=position;
			// Margins are whole multiples of the display density cast to int, so a density of 2.75
			// gives steps of 2 pixels.
			int dividerMargin = (int) (context.getResources().getDisplayMetrics().density);
			TextView optionSortText = (TextView) v.findViewById(R.id.textViewSortFieldName);
			TextView optionSortSubText = (TextView) v.findViewById(R.id.textViewSubtitleSort);
			LinearLayout deleteIconContainer = (LinearLayout) v.findViewById(R.id.deleteIconContainer);
			ProximaNovaTextView dragSortImageView = (ProximaNovaTextView) v.findViewById(R.id.dragSortImageView);
			ProximaNovaTextView deleteIcon = v.findViewById(R.id.deleteIconImgView);
			deleteIcon.setTextColor(MobileUtil.getThemeColor(mActivity));
			v.setTag(sortListValueMap.get(sortListHeader.get(sectionNumber)).get(positionNumber));
			optionSortSubText.setVisibility(View.GONE);
			optionSortText.setText(sortListValueMap.get(sortListHeader.get(sectionNumber)).get(positionNumber).getDisplayName());
			RelativeLayout.LayoutParams optionSortTextParams = (RelativeLayout.LayoutParams) optionSortText.getLayoutParams();
			// Chosen rows (sort value 1 or 2) show their order and the delete icon; the drag
			// handle is hidden and the text indented when only one field is chosen, since a lone
			// field cannot be reordered.
			if(sortListValueMap.get(sortListHeader.get(sectionNumber)).get(positionNumber).getSortValue()==1){
				optionSortSubText.setVisibility(View.VISIBLE);
				optionSortSubText.setText(context.getString(R.string.recordlisting_label_ascending));
				deleteIconContainer.setVisibility(View.VISIBLE);
				if(getCountForSection(0) == 1){
					optionSortTextParams.setMargins(dividerMargin * 15, dividerMargin * 0, dividerMargin * 10, dividerMargin * 0);
					optionSortText.setLayoutParams(optionSortTextParams);
					dragSortImageView.setVisibility(View.GONE);
				} else{
					optionSortTextParams.setMargins(dividerMargin * 0, dividerMargin * 0, dividerMargin * 10, dividerMargin * 0);
					optionSortText.setLayoutParams(optionSortTextParams);
					dragSortImageView.setVisibility(View.VISIBLE);
				}
			}	
			else if(sortListValueMap.get(sortListHeader.get(sectionNumber)).get(positionNumber).getSortValue()==2){
				optionSortSubText.setVisibility(View.VISIBLE);
				optionSortSubText.setText(context.getString(R.string.recordlisting_label_descending));
				deleteIconContainer.setVisibility(View.VISIBLE);
				if(getCountForSection(0) == 1){
					optionSortTextParams.setMargins(dividerMargin * 15, dividerMargin * 0, dividerMargin * 10, dividerMargin * 0);
					optionSortText.setLayoutParams(optionSortTextParams);
					dragSortImageView.setVisibility(View.GONE);
				} else{
					optionSortTextParams.setMargins(dividerMargin * 0, dividerMargin * 0, dividerMargin * 10, dividerMargin * 0);
					optionSortText.setLayoutParams(optionSortTextParams);
					dragSortImageView.setVisibility(View.VISIBLE);
				}
			}
			else{
				// Unchosen rows have no subtitle, delete icon or drag handle, and keep the wider
				// left margin.
				optionSortSubText.setText("");
				optionSortTextParams.setMargins(dividerMargin * 15, dividerMargin * 0, dividerMargin * 10, dividerMargin * 0);
				optionSortText.setLayoutParams(optionSortTextParams);
				deleteIconContainer.setVisibility(View.GONE);
				dragSortImageView.setVisibility(View.GONE);
			}
			setDeleteListener(context, deleteIconContainer, sortListValueMap.get(sortListHeader.get(sectionNumber)).get(positionNumber));	
			return v;
		}

		/**
		 * Removing a field sets its sort value to 0 and rebuilds both sections, which drops it
		 * from `arrangedColumns` and puts it back in the lower section.
		 */
		public void setDeleteListener(final Context context,LinearLayout item,final ZCColumn zcColumnMain) {
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String contentMsg = getString(R.string.recordlisting_alert_sortdelete);
					if(actionType == ZCActionType.GROUP_BY) {
						contentMsg = getString(R.string.recordlisting_alert_groupdelete);
					}
					final AlertDialog dialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(mActivity, "", contentMsg, getString(R.string.ui_label_remove));
					dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							setActionText("Apply");
					    	updateOptionsInToolbar();
							zcColumnMain.setSortValue(0); 
							HashMap<String, List<ZCColumn>> temp = new HashMap<String, List<ZCColumn>>();
							List<ZCColumn> fieldsSectionForSortTemp = new ArrayList<ZCColumn>();
							List<ZCColumn> nonfieldsSectionForSortTemp = new ArrayList<ZCColumn>();
							for(int i=0; i<zcColumns.size(); i++){ 
								ZCColumn zcColumn = zcColumns.get(i); 
								if(zcColumn.getSortValue() == 0){ 
									nonfieldsSectionForSortTemp.add(zcColumn);
									arrangedColumns.remove(zcColumn); 
								} else if((zcColumn.getSortValue() == 1 || zcColumn.getSortValue() == 2) && !arrangedColumns.contains(zcColumn)){ 
									arrangedColumns.add(zcColumn); 
								}
							}
							fieldsSectionForSortTemp.addAll(arrangedColumns);
							temp.put("", fieldsSectionForSortTemp);
							temp.put(context.getResources().getString(R.string.multisearch_label_chooseafield), nonfieldsSectionForSortTemp);
							sortGroupAdapter.toggleChecked(temp);
						}
					});
				}
			});

		}

		@Override
		public View getSectionHeaderView(int section, View convertView,
				ViewGroup parent) {
			v=convertView;
			if(v==null){
				v=inflator.inflate(R.layout.list_header_sortsectionlist, null);
			}else{
				v=convertView;
			}
			final int sectionNumber=section;
			int dividerMargin = (int) (context.getResources().getDisplayMetrics().density);
			// Headers are shown only for a non-empty label whose section has items, so the chosen
			// section never shows a header; the top margin is larger when chosen fields sit above
			// it.
			if(!sortListHeader.get(section).toString().isEmpty() && getCountForSection(sectionNumber) > 0 ){
				((LinearLayout)v.findViewById(R.id.headerlinearlayout)).setVisibility(View.VISIBLE);
				TextView headerText = (TextView) v.findViewById(R.id.list_header_title_sectionlist);
				headerText.setText(sortListHeader.get(section));
				LinearLayout.LayoutParams headerTextParams = (LinearLayout.LayoutParams) headerText.getLayoutParams();
				if(getCountForSection(0) > 0){
					headerTextParams.setMargins(dividerMargin*5, dividerMargin * 15, dividerMargin * 5, dividerMargin * 10);
					headerText.setLayoutParams(headerTextParams);
				} else{
					headerTextParams.setMargins(dividerMargin*5, dividerMargin*5, dividerMargin*5, dividerMargin*10);
					headerText.setLayoutParams(headerTextParams);
				}
			}else{
				((LinearLayout)v.findViewById(R.id.headerlinearlayout)).setVisibility(View.GONE);
			}
			return v;
		}
		
		/**
		 * One past the last chosen row: the first section's header plus its items, which is the
		 * flat position of the second header.
		 */
		public int getDivPosition() {
		       return getCountForSection(0) + 1;
		      
		}
	}
	
	/**
	 * The column is passed to the condition screen through the user-object store; starting from
	 * the fragment brings request 4000 back to this fragment's onActivityResult.
	 */
	private void doRegularSearch(ZCColumn zcColumn) {
		selectedSearchColumn = zcColumn;
		MobileUtil.setUserObject("SEARCH_ZC_COLUMN", zcColumn);
		Intent intent = new  Intent(mActivity, SearchConditionSelectActivity.class);
		intent.putExtra("SubfieldSearch", isSubfieldSearch);
		startActivityForResult(intent, 4000);
	}
	
	/**
	 * Opens this same activity nested in subfield mode; that instance reads the composite column
	 * from the "SearchCompositeColumn" user object in its onCreateView.
	 */
	private void doSubfieldsSearch(ZCColumn zcColumn) {
		selectedSearchColumn = zcColumn;
		MobileUtil.setUserObject("SearchCompositeColumn", zcColumn);
		Intent intent = new  Intent(mActivity, ApplyCriteriaInReportActivity.class);
		intent.putExtra("actionType", ZCActionType.SEARCH);
		intent.putExtra("SubfieldSearch", true);
		startActivityForResult(intent, 4000);
	}

	private DragSortListView.DropListener onDrop = 
		new DragSortListView.DropListener() {
			@Override
			public void drop(int from, int to) {
				
				// Drops that land outside the chosen section are ignored, so the drag list cannot
				// move a field into the unchosen group.
				int sections=sortGroupAdapter.getSectionForPosition(to);
				if(sections!=0){
					return ;
				}
				ZCColumn fromItem=(ZCColumn) sortGroupAdapter.getItem(from);
				
				HashMap<String, List<ZCColumn>> temp = new HashMap<String, List<ZCColumn>>();
				List<ZCColumn> fieldsSectionForGroup = new ArrayList<ZCColumn>();
				List<ZCColumn> nonfieldsSectionForGroup = new ArrayList<ZCColumn>();
				for(int j=0; j<zcColumns.size(); j++){ 
					ZCColumn zcColumn = zcColumns.get(j); 
					if(zcColumn.getSortValue() == 0){ 
						nonfieldsSectionForGroup.add(zcColumn);
					}
				}
				
				// Moves the dragged column to its target index inside the section: with arranged
				// [A, B, C], dropping C at index 0 gives [C, A, B], which becomes the new priority
				// order.
				arrangedColumns.remove(fromItem);
				int positionInSection=sortGroupAdapter.getPositionInSectionForPosition(to);
				arrangedColumns.add(positionInSection, fromItem);
				fieldsSectionForGroup.addAll(arrangedColumns);
				
				temp.put("", fieldsSectionForGroup);
				temp.put(getString(R.string.multisearch_label_chooseafield), nonfieldsSectionForGroup);
				sortGroupAdapter.toggleChecked(temp);
			}
	};
}
