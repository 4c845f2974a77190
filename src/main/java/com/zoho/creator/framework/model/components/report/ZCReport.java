package com.zoho.creator.framework.model.components.report;

import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.form.ZCActionResult;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.page.ZCHtmlTag;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * A report of any kind (list, calendar, map, kanban, timeline...): its columns, the records
 * loaded so far and their groups, what the user may do with it, the actions of its records and
 * summary page, the search, filters, sort and grouping the user chose, and the state of the
 * screens that show it.
 */
public class ZCReport extends ZCComponent {

	private List<ZCColumn> columns = new ArrayList<ZCColumn>();
	private List<ZCRecord> records = new ArrayList<ZCRecord>();
	private List<ZCGroup> groups = new ArrayList<ZCGroup>();
	private List<ZCRow> rows = new ArrayList<ZCRow>();
	private int totalNoOfRecords = 0;
	private int totalRecordToDownload = 0;
	private boolean isLastReached = false;
	private boolean isRefreshing = false;
	private boolean isRecordsCleared = false;
	private String baseFormLinkName = null;
	private String baseFormDisplayName = null;
	private ZCField baseLookupField = null;
	private String dateFormat = "dd-MMM-yyyy";
	private String timeZone = "";
	private int reportType = 1;

	public boolean isAllowToAdd = true;
	public boolean isAllowToEdit = true;
	public boolean isAllowToDelete = true;
	public boolean isAllowToDuplicate = true;
	private boolean isAllowToBulkEdit = true;
	private boolean isAllowToBulkDelete = true;
	private boolean isAllowToBulkDuplicate = true;
	private boolean isAddAllowed = true;
	private boolean isEditAllowed = true;
	private boolean isDeleteAllowed = true;
	private boolean isDuplicateAllowed = true;
	private boolean isBulkEditAllowed = true;
	private boolean isExportAllowed = true;
	private boolean isPrintTemplate = false;

	private List<ZCAction> headerCustomActions = new ArrayList<ZCAction>();
	private List<ZCAction> recordCustomActions = new ArrayList<ZCAction>();
	private List<ZCActionDisplayCriteria> actionDisplayCriteria = new ArrayList<ZCActionDisplayCriteria>();
	private ZCRecordAction navigationMenuAction = null;
	private ZCRecordAction headerMenuAction = null;
	private ZCRecordAction onTapRecordActionInSummary = null;
	private ZCRecordAction onLongPressRecordActionInSummary = null;
	private ZCRecordAction navigationTitleActionInSummary = null;
	private ZCRecordAction navigationMenuActionInSummary = null;
	private ZCRecordAction headerMenuActionInSummary = null;
	private ZCRecordAction footerMenuActionInSummary = null;
	private boolean isBulkActionScreen = false;
	private ZCAction bulkAction = null;
	private boolean isRecordMenuActionsForQuickViewPresent = false;

	private List<ZCDatablock> quickViewDatablocksList = new ArrayList<ZCDatablock>();
	private List<ZCDatablock> detailViewDatablocksList = new ArrayList<ZCDatablock>();
	private HashMap<String, ZCReport> relatedDatablocksViewMap = new HashMap<String, ZCReport>();
	private boolean isIntegrationForm = false;
	private List<ZCTab> zcTabs = new ArrayList<ZCTab>();
	private List<ZCColumn> recordListingColumns = new ArrayList<ZCColumn>();
	private String primaryLinkName = "";
	private boolean isCustomLayout = false;
	private String customLayoutXML = null;
	private boolean isLayoutsTagFound = false;
	private boolean isCustomRecordSummary = false;
	private boolean isGridView = false;
	private boolean isPadding = false;
	private boolean isPageNumberEnabled = false;

	private List<ZCFilter> filters = new ArrayList<ZCFilter>();
	private boolean isFiltersAdded = false;
	private List<ZCFilter> zcFiltersTemp = new ArrayList<ZCFilter>();
	private List<ZCColumn> zcColumnsTemp = new ArrayList<ZCColumn>();
	private List<ZCCustomFilter> customFilters = new ArrayList<ZCCustomFilter>();
	private ZCCustomFilter selectedCustomFilter = null;
	private List<ZCColumn> sortByColumns = new ArrayList<ZCColumn>();
	private List<ZCColumn> groupByColumns = new ArrayList<ZCColumn>();
	private List<ZCColumn> offlineGroupByColumns = new ArrayList<ZCColumn>();
	private boolean isGrouped = false;
	private List<String> groupedListLinkNames = null;
	private HashMap<Integer, String> groupPostionHashMap = new HashMap<Integer, String>();

	private ZCPair<Integer, Integer> recordsMonthYear = null;
	private Calendar calendarInstance = Calendar.getInstance();
	private int calendarReportType = 1;
	private int calendarReportGroupPosition = 0;
	private String defaultViewType = "month";
	private List<String> allowedCalendarViewsList = new ArrayList<String>();
	private int weekStartsOnValue = 1;
	private String eventTitleLinkName = null;
	private ZCColumn startDateField = null;
	private ZCColumn endDateField = null;
	private ZCColumn locationField = null;

	private boolean isGetRecInSpecificLocOFMap = false;

	private List<ZCKanbanColumn> kanbanColumns = new ArrayList<ZCKanbanColumn>();
	private String kanbanGroupFieldLinkName = null;
	private ZCKanbanColumn currentKanbanColumn = null;
	private ZCKanbanColumn fromKanbanColumnForUpdate = null;
	private ZCKanbanColumn toKanbanColumnForUpdate = null;

	private boolean isShowingOfflineView = false;
	private boolean isUserViewingOfflineView = false;
	private boolean isNotificationView = false;
	private String selectedNotificationRecId = null;
	private boolean isGlobalSearchResultView = false;

	public ZCReport(String appOwner, String appLinkName, ZCComponentType type, String componentName, String componentLinkName) {
		super(appOwner, appLinkName, type, componentName, componentLinkName, -1);
	}

	public ZCReport(String appOwner, String appLinkName, ZCComponentType type, String componentName, String componentLinkName, String queryString) {
		super(appOwner, appLinkName, type, componentName, componentLinkName, -1, queryString);
	}

	// ---------------------------------------------------------------- columns and records

	/**
	 * The columns join the report; each keeps the report as the one it belongs to.
	 */
	public void addColumns(List<ZCColumn> columns) {
		for (ZCColumn column : columns) {
			column.setBaseView(this);
			this.columns.add(column);
		}
	}

	public List<ZCColumn> getColumns() {
		return columns;
	}

	/**
	 * The column with the given link name, null when there is none.
	 */
	public ZCColumn getColumn(String fieldName) {
		for (ZCColumn column : columns) {
			if (column.getFieldName().equals(fieldName)) {
				return column;
			}
		}
		return null;
	}

	/**
	 * Copies of the given columns, for a screen to change before applying.
	 */
	public List<ZCColumn> getCopiedColumns(List<ZCColumn> columnsToCopy) {
		List<ZCColumn> copies = new ArrayList<ZCColumn>();
		if (columnsToCopy != null) {
			for (ZCColumn column : columnsToCopy) {
				copies.add(column.getCopy());
			}
		}
		return copies;
	}

	public List<ZCColumn> getCopiedColumnsList() {
		return getCopiedColumns(columns);
	}

	/**
	 * The records join those already loaded, after them.
	 */
	public void addRecords(List<ZCRecord> records) {
		this.records.addAll(records);
	}

	public List<ZCRecord> getRecords() {
		return records;
	}

	/**
	 * Forgets the records loaded and their groups.
	 */
	public void clearRecords() {
		records.clear();
		groups.clear();
		isLastReached = false;
		isRecordsCleared = true;
	}

	/**
	 * Forgets what was loaded before a refresh, as clearRecords does.
	 */
	public void internalObjectCacheClear() {
		records.clear();
		groups.clear();
		groupPostionHashMap.clear();
	}

	public List<ZCGroup> getGroups() {
		return groups;
	}

	public List<ZCRow> getRows() {
		return rows;
	}

	public int getTotalNoOfRecords() {
		return totalNoOfRecords;
	}

	public void setTotalNoOfRecords(int totalNoOfRecords) {
		this.totalNoOfRecords = totalNoOfRecords;
	}

	public int getTotalRecordToDownload() {
		return totalRecordToDownload;
	}

	public void setTotalRecordToDownload(int totalRecordToDownload) {
		this.totalRecordToDownload = totalRecordToDownload;
	}

	public boolean isLastReached() {
		return isLastReached;
	}

	public void setLastReached(boolean isLastReached) {
		this.isLastReached = isLastReached;
	}

	/**
	 * Whether more records are there to load.
	 */
	public boolean isHasMoreElements() {
		return !isLastReached;
	}

	public boolean isRefreshing() {
		return isRefreshing;
	}

	public boolean isRecordsCleared() {
		return isRecordsCleared;
	}

	public void setIsRecordsCleared(boolean isRecordsCleared) {
		this.isRecordsCleared = isRecordsCleared;
	}

	/**
	 * The next page of records after those loaded (50 a page); the caller adds them. forceSync
	 * fetches from the server even when the report is kept on the device.
	 */
	public List<ZCRecord> loadMore(boolean forceSync, boolean isFromCached, ZCComponent component) throws ZCException, CloneNotSupportedException {
		return ZOHOCreator.getRecords(this, forceSync, component, records.size() + 50);
	}

	/**
	 * Loads the report's records again from the first one, as many as were loaded (at least a
	 * page), in place of those held.
	 */
	public void reloadRecords(boolean forceSync, boolean isFromCached, ZCComponent component) throws ZCException, CloneNotSupportedException {
		reloadRecords(forceSync, isFromCached, component, 0);
	}

	/**
	 * As reloadRecords, loading at least up to the record at the given position.
	 */
	public void reloadRecords(boolean forceSync, boolean isFromCached, ZCComponent component, int position) throws ZCException, CloneNotSupportedException {
		List<ZCRecord> reloadedRecords = getReloadRecords(forceSync, component, Math.max(Math.max(records.size(), 50), position + 1));
		records.clear();
		records.addAll(reloadedRecords);
	}

	/**
	 * The report's records loaded again from the first one, as many as were loaded (at least a
	 * page); the records held are left for the caller to replace.
	 */
	public List<ZCRecord> getReloadRecords(boolean forceSync, boolean isFromCached, ZCComponent component) throws ZCException, CloneNotSupportedException {
		return getReloadRecords(forceSync, component, Math.max(records.size(), 50));
	}

	private List<ZCRecord> getReloadRecords(boolean forceSync, ZCComponent component, int toIdx) throws ZCException, CloneNotSupportedException {
		isRefreshing = true;
		try {
			return ZOHOCreator.getRecords(this, forceSync, component, toIdx);
		} finally {
			isRefreshing = false;
		}
	}

	/**
	 * A global search gives all its results at once: there is nothing more to load.
	 */
	public List<ZCRecord> loadMoreGlobalSearchResult() {
		isLastReached = true;
		return new ArrayList<ZCRecord>();
	}

	public void loadMoreKanbanColumnRecords(ZCComponent component, ZCKanbanColumn kanbanColumn, boolean forceSync, boolean isFromCached) throws ZCException, CloneNotSupportedException {
		ZOHOCreator.loadMoreKanbanColumnRecords(component, this, kanbanColumn, forceSync);
	}

	/**
	 * After a record was dragged from one kanban column to another: both columns are emptied and
	 * their first records loaded again.
	 */
	public void refreshKanbanColumnRecordsAfterDragAndDrop(ZCKanbanColumn fromColumn, ZCKanbanColumn toColumn, boolean forceSync, boolean isFromCached, ZCComponent component) throws ZCException, CloneNotSupportedException {
		List<ZCKanbanColumn> columns = new ArrayList<ZCKanbanColumn>();
		for (ZCKanbanColumn column : new ZCKanbanColumn[]{fromColumn, toColumn}) {
			if (column != null && !columns.contains(column)) {
				column.resetObjects();
				columns.add(column);
			}
		}
		ZOHOCreator.reloadKanbanColumns(component, this, columns, forceSync);
	}

	// ---------------------------------------------------------------- record operations

	/**
	 * Deletes the records with the given ids.
	 */
	public ZCActionResult deleteRecords(List<Long> recordIds, boolean isOnline) throws ZCException {
		return ZOHOCreator.deleteRecords(this, recordIds, false);
	}

	public ZCActionResult duplicateRecords(List<Long> recordIds) throws ZCException {
		return ZOHOCreator.duplicateRecords(this, recordIds);
	}

	/**
	 * Runs a custom action of the report on the records with the given ids.
	 */
	public ZCActionResult customAction(long customActionId, List<Long> recordIds, String customActionLinkName) throws ZCException {
		if (ZOHOCreator.isBookingsServiceApi) {
			return ZOHOCreator.executeCustomActionForBookings(this, customActionLinkName, recordIds);
		}
		return ZOHOCreator.executeCustomAction(this, customActionId, recordIds);
	}

	/**
	 * The document the XML write API takes to run an action (such as "duplicate") on the records
	 * with the given ids.
	 */
	public String getRecordIDXMLString(List<Long> recordIds, String apiName) {
		StringBuilder criteria = new StringBuilder("(");
		for (int i = 0; i < recordIds.size(); i++) {
			if (i > 0) {
				criteria.append(" || ");
			}
			criteria.append("ID == \"").append(recordIds.get(i)).append("\"");
		}
		criteria.append(")");
		StringBuilder xml = new StringBuilder();
		xml.append("<ZohoCreator><applicationlist><application name='").append(getAppLinkName()).append("'>");
		xml.append("<viewlist><view name='").append(getComponentLinkName()).append("'>");
		xml.append("<").append(apiName).append("><criteria><![CDATA[").append(criteria).append("]]></criteria></").append(apiName).append(">");
		xml.append("</view></viewlist></application></applicationlist></ZohoCreator>");
		return xml.toString();
	}

	// ---------------------------------------------------------------- base form and formats

	/**
	 * The form whose records the report shows.
	 */
	public String getBaseFormLinkName() {
		return baseFormLinkName;
	}

	public void setBaseFormLinkName(String baseFormLinkName) {
		this.baseFormLinkName = baseFormLinkName;
	}

	public String getBaseFormDisplayName() {
		return baseFormDisplayName;
	}

	public void setBaseFormDisplayName(String baseFormDisplayName) {
		this.baseFormDisplayName = baseFormDisplayName;
	}

	/**
	 * The field this report was opened from (a subform or lookup shown as a report).
	 */
	public ZCField getBaseLookupField() {
		return baseLookupField;
	}

	public void setBaseLookupField(ZCField baseLookupField) {
		this.baseLookupField = baseLookupField;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	/**
	 * 1 a report listing records, 2 a calendar listing events.
	 */
	public int getReportType() {
		return reportType;
	}

	public void setReportType(int reportType) {
		this.reportType = reportType;
	}

	// ---------------------------------------------------------------- permissions

	public boolean isAddAllowed() {
		return isAddAllowed;
	}

	public boolean isEditAllowed() {
		return isEditAllowed;
	}

	public boolean isDeleteAllowed() {
		return isDeleteAllowed;
	}

	public boolean isDuplicateAllowed() {
		return isDuplicateAllowed;
	}

	public boolean isBulkEditAllowed() {
		return isBulkEditAllowed;
	}

	public boolean isExportAllowed() {
		return isExportAllowed;
	}

	/**
	 * What the user may do with the report, as its meta gives.
	 */
	public void setPermissions(boolean isAddAllowed, boolean isEditAllowed, boolean isDeleteAllowed, boolean isDuplicateAllowed,
			boolean isBulkEditAllowed, boolean isExportAllowed) {
		this.isAddAllowed = isAddAllowed;
		this.isEditAllowed = isEditAllowed;
		this.isDeleteAllowed = isDeleteAllowed;
		this.isDuplicateAllowed = isDuplicateAllowed;
		this.isBulkEditAllowed = isBulkEditAllowed;
		this.isExportAllowed = isExportAllowed;
	}

	public void setisAllowToAdd(boolean isAllowToAdd) {
		this.isAllowToAdd = isAllowToAdd;
	}

	public void setisAllowToEdit(boolean isAllowToEdit) {
		this.isAllowToEdit = isAllowToEdit;
	}

	public void setisAllowToDelete(boolean isAllowToDelete) {
		this.isAllowToDelete = isAllowToDelete;
	}

	public void setisAllowToDuplicate(boolean isAllowToDuplicate) {
		this.isAllowToDuplicate = isAllowToDuplicate;
	}

	public void setisAllowToBulkEdit(boolean isAllowToBulkEdit) {
		this.isAllowToBulkEdit = isAllowToBulkEdit;
	}

	public void setisAllowToBulkDelete(boolean isAllowToBulkDelete) {
		this.isAllowToBulkDelete = isAllowToBulkDelete;
	}

	public void setisAllowToBulkDuplicate(boolean isAllowToBulkDuplicate) {
		this.isAllowToBulkDuplicate = isAllowToBulkDuplicate;
	}

	/**
	 * Whether print uses the report's print template.
	 */
	public boolean isPrintTemplate() {
		return isPrintTemplate;
	}

	public void setPrintTemplate(boolean isPrintTemplate) {
		this.isPrintTemplate = isPrintTemplate;
	}

	/**
	 * Whether a report embedded in a page with the given tag may offer an action; a report not
	 * embedded may offer all.
	 */
	public static boolean canAddZCAction(ZCHtmlTag zcHtmlTag, ZCActionType actionType) {
		return canAddZCAction(zcHtmlTag, actionType, false);
	}

	/**
	 * As canAddZCAction; on a record's summary the single-record permissions of edit, delete and
	 * duplicate apply instead of the bulk ones.
	 */
	public static boolean canAddZCAction(ZCHtmlTag zcHtmlTag, ZCActionType actionType, boolean isSummaryView) {
		if (zcHtmlTag == null || actionType == null) {
			return true;
		}
		switch (actionType) {
			case ADD:
				return zcHtmlTag.isAddRecordAllowed();
			case EDIT:
				return zcHtmlTag.isEditRecordAllowed();
			case BULK_EDIT:
				return isSummaryView ? zcHtmlTag.isEditRecordAllowed() : zcHtmlTag.isBulkEditAllowed();
			case DELETE:
				return isSummaryView ? zcHtmlTag.isDeleteRecordAllowed() : zcHtmlTag.isBulkDeleteAllowed();
			case DUPLICATE:
				return isSummaryView ? zcHtmlTag.isDuplicateRecordAllowed() : zcHtmlTag.isBulkDuplicateAllowed();
			case EXPORT:
				return zcHtmlTag.isRecordExportAllowed();
			case PRINT:
				return zcHtmlTag.isPrintAllowed();
			case SEARCH:
				return zcHtmlTag.isSearchAllowed();
			case FILTER:
				return zcHtmlTag.isAutoFilterAllowed();
			case CUSTOM_FILTER:
				return zcHtmlTag.isCustomFilterAllowed();
			case GROUP_BY:
				return zcHtmlTag.isGroupByAllowed();
			case SORT:
				return zcHtmlTag.isSortAllowed();
			case CUSTOM_ACTION:
				return zcHtmlTag.isHeaderMenuAllowed();
			default:
				return true;
		}
	}

	// ---------------------------------------------------------------- actions

	public List<ZCAction> getHeaderCustomActions() {
		return headerCustomActions;
	}

	public void addHeaderCustomAction(ZCAction action) {
		headerCustomActions.add(action);
	}

	public List<ZCAction> getRecordCustomActions() {
		return recordCustomActions;
	}

	public void addRecordCustomAction(ZCAction action) {
		recordCustomActions.add(action);
	}

	/**
	 * All custom actions of the report, of its header and of its records.
	 */
	public List<ZCAction> getCustomActions() {
		List<ZCAction> customActions = new ArrayList<ZCAction>(headerCustomActions);
		customActions.addAll(recordCustomActions);
		return customActions;
	}

	/**
	 * A condition on the values of a record that decides whether a custom action is offered for
	 * it; the action is marked as having criteria.
	 */
	public void addActionDisplayCriteria(long customActionId, String condition, List<String> conditionFieldLinkNames) {
		ZCActionDisplayCriteria criteria = new ZCActionDisplayCriteria();
		criteria.id = String.valueOf(customActionId);
		criteria.condition = condition;
		criteria.conditionFieldLinkNames = conditionFieldLinkNames;
		actionDisplayCriteria.add(criteria);
		for (ZCAction action : getCustomActions()) {
			if (action.getCustomActionId() == customActionId) {
				action.setIsCriteriaSet(true);
			}
		}
	}

	/**
	 * The menu of a record's summary for one record: the report's, less the custom actions whose
	 * display criteria the record's values don't meet. The record keeps the criteria.
	 */
	public ZCRecordAction getRecordActionsForRecord(ZCRecord record) throws CloneNotSupportedException {
		record.setActionDisplayCriteria(actionDisplayCriteria);
		if (navigationMenuActionInSummary == null) {
			return null;
		}
		ZCRecordAction recordActions = (ZCRecordAction) navigationMenuActionInSummary.clone();
		for (ZCAction action : new ArrayList<ZCAction>(recordActions.getActions())) {
			if (action.isCriteriaSet() && !record.isRecordSatisfyCriteriaForCustomActionsWithCriteria(action)) {
				recordActions.removeAction(action.getId());
			}
		}
		return recordActions;
	}

	/**
	 * The custom action of the report that a menu action stands for, matched by custom action id;
	 * null when there is none.
	 */
	public ZCAction getRelatedCustomActionForAction(ZCAction action) {
		if (action == null) {
			return null;
		}
		for (ZCAction customAction : getCustomActions()) {
			if (customAction.getCustomActionId() == action.getCustomActionId()) {
				return customAction;
			}
		}
		return null;
	}

	/**
	 * Adds the actions a report of offline entries offers: their form's entries can be edited and
	 * deleted on the device.
	 */
	public void addExtraRecordActionsForOffline() {
		if (navigationMenuActionInSummary == null) {
			navigationMenuActionInSummary = new ZCRecordAction(ZCRecordActionType.SHOW_LIST_OF_ACTIONS_IN_POPUP);
		}
		addActionIfMissing(navigationMenuActionInSummary, new ZCAction(ZCActionType.EDIT, "Edit", "78910000000101"));
		addActionIfMissing(navigationMenuActionInSummary, new ZCAction(ZCActionType.DELETE, "Delete", "78910000000102"));
	}

	private static void addActionIfMissing(ZCRecordAction recordAction, ZCAction action) {
		for (ZCAction existing : recordAction.getActions()) {
			if (existing.getType() == action.getType()) {
				return;
			}
		}
		recordAction.addAction(action);
	}

	/**
	 * Adds to a report's menu the actions only the app offers on its records: saving the report
	 * to the device and, online, push notifications.
	 */
	public static void addMobileSpecificActions(ZCReport report, ZCRecordAction navigationMenuAction, boolean isMobile, boolean isOnline) {
		if (navigationMenuAction == null || !isMobile) {
			return;
		}
		if (report.isStoredInOffline()) {
			addActionIfMissing(navigationMenuAction, new ZCAction(ZCActionType.REMOVE_OFFLINE, "Remove offline", "1234567890"));
		} else {
			addActionIfMissing(navigationMenuAction, new ZCAction(ZCActionType.SAVE_OFFLINE, "Save offline", "1234567890"));
		}
		if (isOnline) {
			if (report.isNotificationEnabled()) {
				addActionIfMissing(navigationMenuAction, new ZCAction(ZCActionType.DISABLE_PUSH_NOTIFICATION, "Disable notification", "78900000000105"));
			} else {
				addActionIfMissing(navigationMenuAction, new ZCAction(ZCActionType.ENABLE_PUSH_NOTIFICATION, "Enable notification", "78900000000105"));
			}
		}
	}

	public ZCRecordAction getNavigationMenuAction() {
		return navigationMenuAction;
	}

	public void setNavigationMenuAction(ZCRecordAction navigationMenuAction) {
		this.navigationMenuAction = navigationMenuAction;
	}

	public ZCRecordAction getHeaderMenuAction() {
		return headerMenuAction;
	}

	public void setHeaderMenuAction(ZCRecordAction headerMenuAction) {
		this.headerMenuAction = headerMenuAction;
	}

	public void setOnTapRecordActionInSummary(ZCRecordAction onTapRecordActionInSummary) {
		this.onTapRecordActionInSummary = onTapRecordActionInSummary;
	}

	public void setOnLongPressRecordActionInSummary(ZCRecordAction onLongPressRecordActionInSummary) {
		this.onLongPressRecordActionInSummary = onLongPressRecordActionInSummary;
	}

	public void setNavigationTitleActionInSummary(ZCRecordAction navigationTitleActionInSummary) {
		this.navigationTitleActionInSummary = navigationTitleActionInSummary;
	}

	public ZCRecordAction getNavigationMenuActionInSummary() {
		return navigationMenuActionInSummary;
	}

	public void setNavigationMenuActionInSummary(ZCRecordAction navigationMenuActionInSummary) {
		this.navigationMenuActionInSummary = navigationMenuActionInSummary;
	}

	public void setHeaderMenuActionInSummary(ZCRecordAction headerMenuActionInSummary) {
		this.headerMenuActionInSummary = headerMenuActionInSummary;
	}

	public void setFooterMenuActionInSummary(ZCRecordAction footerMenuActionInSummary) {
		this.footerMenuActionInSummary = footerMenuActionInSummary;
	}

	/**
	 * The action a tap on a record in the list runs: the tap action of the report's quick view.
	 */
	public ZCRecordAction getQuickViewOnTapRecordAction() {
		if (quickViewDatablocksList.size() > 0 && quickViewDatablocksList.get(0).getDatablockActionsMap() != null) {
			return quickViewDatablocksList.get(0).getDatablockActionsMap().get(2);
		}
		return null;
	}

	/**
	 * The action a long press on a record in the list runs.
	 */
	public ZCRecordAction getQuickViewOnLongPressRecordAction() {
		if (quickViewDatablocksList.size() > 0 && quickViewDatablocksList.get(0).getDatablockActionsMap() != null) {
			return quickViewDatablocksList.get(0).getDatablockActionsMap().get(4);
		}
		return null;
	}

	/**
	 * The actions of the report's menu.
	 */
	public List<ZCAction> getActionsList() {
		if (navigationMenuAction == null) {
			return new ArrayList<ZCAction>();
		}
		return navigationMenuAction.getActions();
	}

	/**
	 * Turns an action only the app offers into its opposite once it has run: saving the report
	 * to the device into removing it, enabling notifications into disabling them, and back.
	 */
	public void changeAppSpecificZCAction(ZCAction action) {
		ZCActionType opposite;
		String label;
		switch (action.getType()) {
			case SAVE_OFFLINE:
				opposite = ZCActionType.REMOVE_OFFLINE;
				label = "Remove offline";
				break;
			case REMOVE_OFFLINE:
				opposite = ZCActionType.SAVE_OFFLINE;
				label = "Save offline";
				break;
			case ENABLE_PUSH_NOTIFICATION:
				opposite = ZCActionType.DISABLE_PUSH_NOTIFICATION;
				label = "Disable notification";
				break;
			case DISABLE_PUSH_NOTIFICATION:
				opposite = ZCActionType.ENABLE_PUSH_NOTIFICATION;
				label = "Enable notification";
				break;
			default:
				return;
		}
		List<ZCAction> actions = getActionsList();
		for (int i = 0; i < actions.size(); i++) {
			if (actions.get(i).getId().equals(action.getId())) {
				actions.set(i, new ZCAction(opposite, label, action.getId()));
			}
		}
	}

	public boolean isRecordMenuActionsForQuickViewAvailable() {
		return isRecordMenuActionsForQuickViewPresent;
	}

	public void setRecordMenuActionsForQuickViewPresent(boolean isRecordMenuActionsForQuickViewPresent) {
		this.isRecordMenuActionsForQuickViewPresent = isRecordMenuActionsForQuickViewPresent;
	}

	/**
	 * Whether the list is picking records for an action on several, and which action.
	 */
	public boolean isBulkActionScreen() {
		return isBulkActionScreen;
	}

	public void setBulkActionScreen(boolean isBulkActionScreen, ZCAction bulkAction) {
		this.isBulkActionScreen = isBulkActionScreen;
		this.bulkAction = bulkAction;
	}

	public ZCAction getBulkAction() {
		return bulkAction;
	}

	// ---------------------------------------------------------------- layouts

	public List<ZCDatablock> getQuickViewDatablocksList() {
		return quickViewDatablocksList;
	}

	public void setQuickViewDatablocksList(List<ZCDatablock> quickViewDatablocksList) {
		this.quickViewDatablocksList = quickViewDatablocksList;
	}

	public List<ZCDatablock> getDetailViewDatablocksList() {
		return detailViewDatablocksList;
	}

	public void setDetailViewDatablocksList(List<ZCDatablock> detailViewDatablocksList) {
		this.detailViewDatablocksList = detailViewDatablocksList;
	}

	/**
	 * The views built for the related blocks of records' summaries, keyed by block view id and
	 * record id ("viewId_recordId").
	 */
	public HashMap<String, ZCReport> getRelatedDatablocksViewMap() {
		return relatedDatablocksViewMap;
	}

	public void addViewIntoRelatedDatablocksViewMap(String key, ZCReport view) {
		relatedDatablocksViewMap.put(key, view);
	}

	public List<ZCTab> getZCTabs() {
		return zcTabs;
	}

	public void setZCTabs(List<ZCTab> zcTabs) {
		this.zcTabs = zcTabs;
	}

	/**
	 * The columns shown for each record in the list.
	 */
	public List<ZCColumn> getRecordListingColumns() {
		return recordListingColumns;
	}

	public void setRecordListingColumns(List<ZCColumn> recordListingColumns) {
		this.recordListingColumns = recordListingColumns;
	}

	/**
	 * The link names of the image columns shown in the list, whose pictures are loaded with it.
	 */
	public List<String> getListOfFieldLinkNamesToLoadImages() {
		List<String> linkNames = new ArrayList<String>();
		List<ZCColumn> shownColumns = recordListingColumns.isEmpty() ? columns : recordListingColumns;
		for (ZCColumn column : shownColumns) {
			if (com.zoho.creator.framework.model.components.form.ZCFieldType.isImageField(column.getType()) && !column.isHidden()) {
				linkNames.add(column.getFieldName());
			}
		}
		return linkNames;
	}

	public void setPrimaryLinkName(String primaryLinkName) {
		this.primaryLinkName = primaryLinkName;
	}

	public boolean isCustomLayout() {
		return isCustomLayout;
	}

	public void setCustomLayout(boolean isCustomLayout) {
		this.isCustomLayout = isCustomLayout;
	}

	public String getCustomLayoutXML() {
		return customLayoutXML;
	}

	public void setCustomLayoutXML(String customLayoutXML) {
		this.customLayoutXML = customLayoutXML;
	}

	/**
	 * Whether the report came with layouts of its own for its list and summary.
	 */
	public boolean isLayoutsTagFound() {
		return isLayoutsTagFound;
	}

	public void setLayoutsTagFound(boolean isLayoutsTagFound) {
		this.isLayoutsTagFound = isLayoutsTagFound;
	}

	public boolean isCustomRecordSummary() {
		return isCustomRecordSummary;
	}

	public void setCustomRecordSummary(boolean isCustomRecordSummary) {
		this.isCustomRecordSummary = isCustomRecordSummary;
	}

	public boolean isGridView() {
		return isGridView;
	}

	public void setIsGridView(boolean isGridView) {
		this.isGridView = isGridView;
	}

	/**
	 * Whether the report is shown within another screen, with its own menus left out.
	 */
	public boolean isPadding() {
		return isPadding;
	}

	public void setisPadding(boolean isPadding) {
		this.isPadding = isPadding;
	}

	public boolean isPageNumberEnabled() {
		return isPageNumberEnabled;
	}

	public void setIsPageNumberEnabled(boolean isPageNumberEnabled) {
		this.isPageNumberEnabled = isPageNumberEnabled;
	}

	// ---------------------------------------------------------------- search, filters, sort, group

	public List<ZCFilter> getFilters() {
		return filters;
	}

	/**
	 * Sets the report's filters; once set, they stay until the added flag is cleared.
	 */
	public void addFilters(List<ZCFilter> filters) {
		if (!isFiltersAdded) {
			this.filters = new ArrayList<ZCFilter>(filters);
			isFiltersAdded = true;
		}
	}

	public void setFiltersAddedBoolean(boolean isFiltersAdded) {
		this.isFiltersAdded = isFiltersAdded;
	}

	/**
	 * Copies of the filters and their values, for a screen to change before applying.
	 */
	public List<ZCFilter> getCopiedFiltersList() {
		List<ZCFilter> copies = new ArrayList<ZCFilter>();
		for (ZCFilter filter : filters) {
			copies.add(filter.getCopy());
		}
		return copies;
	}

	/**
	 * The filters as a screen is changing them, not yet applied.
	 */
	public List<ZCFilter> getZcFiltersTemp() {
		return zcFiltersTemp;
	}

	public void setZcFiltersTemp(List<ZCFilter> zcFiltersTemp) {
		this.zcFiltersTemp = zcFiltersTemp;
	}

	/**
	 * The columns as a screen is changing their search, not yet applied.
	 */
	public List<ZCColumn> getZcColumnsTemp() {
		return zcColumnsTemp;
	}

	public void setZcColumnsTemp(List<ZCColumn> zcColumnsTemp) {
		this.zcColumnsTemp = zcColumnsTemp;
	}

	public List<ZCCustomFilter> getCustomFilters() {
		return customFilters;
	}

	public void addCustomFilter(ZCCustomFilter customFilter) {
		customFilters.add(customFilter);
	}

	public ZCCustomFilter getSelectedCustomFilter() {
		return selectedCustomFilter;
	}

	public void setSelectedCustomFilter(ZCCustomFilter selectedCustomFilter) {
		this.selectedCustomFilter = selectedCustomFilter;
	}

	/**
	 * The columns records are sorted by, in order; none when null is set.
	 */
	public List<ZCColumn> getSortByColumns() {
		return sortByColumns;
	}

	public void setSortByColumns(List<ZCColumn> sortByColumns) {
		this.sortByColumns = sortByColumns == null ? new ArrayList<ZCColumn>() : sortByColumns;
	}

	/**
	 * The columns records are grouped by, in order; none when null is set.
	 */
	public List<ZCColumn> getGroupByColumns() {
		return groupByColumns;
	}

	public void setGroupByColumns(List<ZCColumn> groupByColumns) {
		this.groupByColumns = groupByColumns == null ? new ArrayList<ZCColumn>() : groupByColumns;
	}

	/**
	 * The grouping kept with a report stored on the device.
	 */
	public List<ZCColumn> getOfflineGroupByColumns() {
		return offlineGroupByColumns;
	}

	public void setOfflineGroupByColumns(List<ZCColumn> offlineGroupByColumns) {
		this.offlineGroupByColumns = offlineGroupByColumns;
	}

	public boolean isGrouped() {
		return isGrouped;
	}

	public void setGrouped(boolean isGrouped) {
		this.isGrouped = isGrouped;
	}

	/**
	 * Whether the records fall in a single group with no heading.
	 */
	public boolean isEmptyGrouped() {
		if (!isGrouped || groups.size() != 1) {
			return !isGrouped;
		}
		for (String headerValue : groups.get(0).getGroupHeaderValues()) {
			if (headerValue != null && !headerValue.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Whether a calendar report shows its events in groups.
	 */
	public boolean isCalendarGrouped() {
		return (getType() == ZCComponentType.CALENDAR || getType() == ZCComponentType.TIMELINE) && isGrouped && groups.size() > 1;
	}

	/**
	 * The link names of the columns the records are grouped by.
	 */
	public List<String> getGroupedListLinkNames() {
		return groupedListLinkNames;
	}

	public void setGroupedListLinkNames(List<String> groupedListLinkNames) {
		this.groupedListLinkNames = groupedListLinkNames;
	}

	/**
	 * Maps each row of the grouped list to "group##record", "group##-1" for the heading of a
	 * group; rows are counted from 0, each group's heading before its records.
	 */
	public void constructGroupPositionHashMap(ZCReport report, Object adapter) {
		groupPostionHashMap = new HashMap<Integer, String>();
		int position = 0;
		List<ZCGroup> reportGroups = report.getGroups();
		for (int groupIndex = 0; groupIndex < reportGroups.size(); groupIndex++) {
			groupPostionHashMap.put(position++, groupIndex + "##-1");
			int recordCount = reportGroups.get(groupIndex).getGroupRecords().size();
			for (int recordIndex = 0; recordIndex < recordCount; recordIndex++) {
				groupPostionHashMap.put(position++, groupIndex + "##" + recordIndex);
			}
		}
	}

	public HashMap<Integer, String> getGroupPostionHashMap() {
		return groupPostionHashMap;
	}

	// ---------------------------------------------------------------- calendar

	/**
	 * The month (from 0) and year of the records a calendar report holds.
	 */
	public ZCPair<Integer, Integer> getRecordsMonthYear() {
		return recordsMonthYear;
	}

	public void setRecordsMonthYear(ZCPair<Integer, Integer> recordsMonthYear) {
		this.recordsMonthYear = recordsMonthYear;
	}

	/**
	 * The day the calendar shows.
	 */
	public Calendar getCalendarInstance() {
		return calendarInstance;
	}

	public void setCalendarInstance(Calendar calendarInstance) {
		this.calendarInstance = calendarInstance;
	}

	/**
	 * How the calendar shows: 1 a month, 2 a week, 3 a day, and the other kinds the screens name.
	 */
	public int getCalendarReportType() {
		return calendarReportType;
	}

	public void setCalendarReportType(int calendarReportType) {
		this.calendarReportType = calendarReportType;
	}

	public boolean isCalenderDayView() {
		return calendarReportType == 3;
	}

	public int getCalendarReportGroupPosition() {
		return calendarReportGroupPosition;
	}

	public void setCalendarReportGroupPosition(int calendarReportGroupPosition) {
		this.calendarReportGroupPosition = calendarReportGroupPosition;
	}

	/**
	 * The calendar's first view: "month", "week" or "day".
	 */
	public String getDefaultViewType() {
		return defaultViewType;
	}

	public List<String> getAllowedCalendarViewsList() {
		return allowedCalendarViewsList;
	}

	/**
	 * The views a calendar offers, and the one it opens in.
	 */
	public void setCalendarViews(List<String> allowedCalendarViewsList, String defaultViewType) {
		this.allowedCalendarViewsList = allowedCalendarViewsList;
		this.defaultViewType = defaultViewType;
	}

	/**
	 * The day weeks start on, as Calendar counts days (1 Sunday).
	 */
	public int getWeekStartsOnValue() {
		return weekStartsOnValue;
	}

	public void setWeekStartsOnValue(int weekStartsOnValue) {
		this.weekStartsOnValue = weekStartsOnValue;
	}

	/**
	 * The column that titles the events of a calendar.
	 */
	public String getEventTitleLinkName() {
		return eventTitleLinkName;
	}

	public void setEventTitleLinkName(String eventTitleLinkName) {
		this.eventTitleLinkName = eventTitleLinkName;
	}

	/**
	 * The columns an event starts and ends at.
	 */
	public ZCColumn getStartDateField() {
		return startDateField;
	}

	public ZCColumn getEndDateField() {
		return endDateField;
	}

	public void setEventDateFields(ZCColumn startDateField, ZCColumn endDateField) {
		this.startDateField = startDateField;
		this.endDateField = endDateField;
	}

	// ---------------------------------------------------------------- map

	/**
	 * Whether the map shows the records around a place the user picked.
	 */
	public boolean isGetRecInSpecificLocOFMap() {
		return isGetRecInSpecificLocOFMap;
	}

	public void setRecInSpecificLocOFMap(boolean isGetRecInSpecificLocOFMap) {
		this.isGetRecInSpecificLocOFMap = isGetRecInSpecificLocOFMap;
	}

	/**
	 * The address column whose latitude and longitude place a record on the map.
	 */
	public ZCColumn getLocationField() {
		return locationField;
	}

	public void setLocationField(ZCColumn locationField) {
		this.locationField = locationField;
	}

	// ---------------------------------------------------------------- kanban

	public List<ZCKanbanColumn> getKanbanColumns() {
		return kanbanColumns;
	}

	public void setKanbanColumns(List<ZCKanbanColumn> kanbanColumns) {
		this.kanbanColumns = kanbanColumns;
	}

	/**
	 * The field whose value places a record in a column of the kanban.
	 */
	public String getKanbanGroupFieldLinkName() {
		return kanbanGroupFieldLinkName;
	}

	public void setKanbanGroupFieldLinkName(String kanbanGroupFieldLinkName) {
		this.kanbanGroupFieldLinkName = kanbanGroupFieldLinkName;
	}

	/**
	 * The kanban column with the given key, null when there is none.
	 */
	public ZCKanbanColumn getKanbanColumnWithKey(String key) {
		for (ZCKanbanColumn column : kanbanColumns) {
			if (column.getKanbanColumnKey().equals(key)) {
				return column;
			}
		}
		return null;
	}

	public ZCKanbanColumn getCurrentKanbanColumn() {
		return currentKanbanColumn;
	}

	public void setCurrentKanbanColumn(ZCKanbanColumn currentKanbanColumn) {
		this.currentKanbanColumn = currentKanbanColumn;
	}

	/**
	 * The columns a record is being moved from and to.
	 */
	public ZCKanbanColumn getFromKanbanColumnForUpdate() {
		return fromKanbanColumnForUpdate;
	}

	public ZCKanbanColumn getToKanbanColumnForUpdate() {
		return toKanbanColumnForUpdate;
	}

	public void setKanbanColumnsForUpdate(ZCKanbanColumn fromKanbanColumnForUpdate, ZCKanbanColumn toKanbanColumnForUpdate) {
		this.fromKanbanColumnForUpdate = fromKanbanColumnForUpdate;
		this.toKanbanColumnForUpdate = toKanbanColumnForUpdate;
	}

	// ---------------------------------------------------------------- offline and notifications

	public boolean isShowingOfflineView() {
		return isShowingOfflineView;
	}

	public void setIsShowingOfflineView(boolean isShowingOfflineView) {
		this.isShowingOfflineView = isShowingOfflineView;
	}

	public boolean isUserViewingOfflineView() {
		return isUserViewingOfflineView;
	}

	public void setIsUserViewingOfflineView(boolean isUserViewingOfflineView) {
		this.isUserViewingOfflineView = isUserViewingOfflineView;
	}

	public void setNotificationEnbaled(boolean isNotificationEnabled) {
		setNotificationEnabled(isNotificationEnabled);
	}

	/**
	 * Whether the report shows the one record a notification is about.
	 */
	public boolean isNotificationView() {
		return isNotificationView;
	}

	public void setNotificationView(boolean isNotificationView) {
		this.isNotificationView = isNotificationView;
	}

	public String getSelectedNotificationRecId() {
		return selectedNotificationRecId;
	}

	public void setSelectedNotificationRecId(String selectedNotificationRecId) {
		this.selectedNotificationRecId = selectedNotificationRecId;
	}

	/**
	 * Whether the report lists the records an integration field searches.
	 */
	public boolean isIntegrationForm() {
		return isIntegrationForm;
	}

	public void setIntegrationForm(boolean isIntegrationForm) {
		this.isIntegrationForm = isIntegrationForm;
	}

	public boolean isGlobalSearchResultView() {
		return isGlobalSearchResultView;
	}

	public void setGlobalSearchResultView(boolean isGlobalSearchResultView) {
		this.isGlobalSearchResultView = isGlobalSearchResultView;
	}
}
