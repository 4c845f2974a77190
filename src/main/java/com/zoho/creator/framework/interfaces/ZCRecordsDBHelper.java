/*
 * Declares the local SQLite store the framework works through. It covers creating, filling,
 * querying and dropping per-report tables, offline form submissions and their status, cached
 * lookup-field choices, downloaded offline views, favorites, notifications, search history,
 * pending gallery installs and app shortcuts. Rows are addressed either by table name plus record
 * ID, or by owner, app link name and component link name. Several queries also take an isSdkApp
 * flag alongside those keys.
 */
package com.zoho.creator.framework.interfaces;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.form.ZCChoice;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.report.ZCColumn;
import com.zoho.creator.framework.model.components.report.ZCReport;

import java.util.HashMap;
import java.util.List;

public interface ZCRecordsDBHelper {

	/**
	 * Hands out the raw writable SQLiteDatabase for work that no other method here covers.
	 */
	SQLiteDatabase getWritableDatabase();

	/**
	 * Takes its column set from the given ZCColumn list. insertTableNames records the table's
	 * owner, app, parent table and timestamps in a separate call.
	 */
	void createTable(String tableName, ZCReport report, List<ZCColumn> columns);

	/**
	 * Inserts a whole list of ContentValues rows into one table in a single call.
	 */
	void insertBulkValuesIntoTable(String tableName, List<ContentValues> valuesList);

	/**
	 * The result nests an Integer-keyed map of strings inside a String-keyed map. The overload
	 * below adds a sort column and a fromIndex/toIndex range.
	 */
	HashMap<String, HashMap<Integer, String>> readValueFromTable(ZCReport report, List<String> columnKeysList, String condition);

	HashMap<String, HashMap<Integer, String>> readValueFromTable(ZCReport report, List<String> columnKeysList, String condition, String sortColumn, int fromIndex, int toIndex);

	public void deleteOldEntry(HashMap<String, String> valueMap);

	/**
	 * deleteRow and getRowsCount return int counts, while isRowAvailable only answers whether one
	 * record ID is present.
	 */
	public int deleteRow(String tableName, String recordID);

	public int getRowsCount(String tableName);

	public boolean isRowAvailable(String tableName, String recordID);

	/**
	 * Describes one table entry with a display name, a parent table name, created and
	 * last-modified times as long values, and an offline-access flag.
	 */
	public void insertTableNames(String appOwner, String appLinkName, String linkName, String tableName, String parentTableName, String tableDisplayName, long createdTime, long lastModifiedTime, boolean isOfflineAccess);

	public void dropTable(String tableName);

	public int getAllEntriesMadeOfflineCount();

	public List<String> getOfflinedApplicationSectionLinkNames(String ownerName, String appLinkName, boolean isSdkApp);

	/**
	 * Notification methods work on bare notification ID strings: clear all, insert one, list the
	 * unread ones, delete one.
	 */
	public void clearUnreadNotificationList();

	public void insertNewNotificationInTable(String notificationID);

	public List<String> getAllUnreadNotificationList();

	public void deleteNotificationFromTable(String notificationID);

	public boolean isTableAvailable(String tableName);

	public List<String> getTableColumns(String historyTableName);

	/**
	 * deleteTablesFromDB reports its outcome as a boolean, and isAllTablesDeleted can confirm that
	 * outcome afterwards.
	 */
	public boolean deleteTablesFromDB();

	public boolean isAllTablesDeleted();

	public List<HashMap<String, String>> getFileDownloadPausedViewTableNamesInfo();

	/**
	 * Takes a form, an edit flag and a parent form. getFormDisabledFieldsInRecord and
	 * getFormHiddenFieldsInRecord take the same triple plus a record ID.
	 */
	public void createTableForOfflineSubmissions(ZCForm zcForm, boolean isEdit, ZCForm parentForm);

	public void insertValueIntoTableForOfflineSubmissions(String tableName, HashMap<String, String> privilegeInfo, String permelinkName);

	/**
	 * Records one offline entry with its status, error message and odId.
	 * updateValuesInOfflineTable later takes compLinkName, odId, status and errorMsg to change
	 * those values.
	 */
	public void insertValueIntoOfflineTable(String userName, Long timeStamp, String appOwner, String appLinkName, String compLinkName, int formType, String tableName, String displayName, String dateTime, String status, String errorMsg, String odId);

	/**
	 * Groups offline components in a String-keyed map of lists; isFailed selects which entries are
	 * returned.
	 */
	public HashMap<String, List<ZCComponent>> getOfflinedComponentList(boolean isFailed);

	public List<String> getOfflinedFormsList();

	public int getBulkSubmitEntriesCount(ZCForm zcForm, String compLinkName);

	public List<String> getBulkSubmitEntriesRecIdList(String compLinkName, boolean isSdkApp);

	public List<String> getRecIds(String moduleID, String tableName, String range, String sortColumn);

	public String getFormDisabledFieldsInRecord(ZCForm zcForm, boolean isEdit, ZCForm parentForm, String recId);

	public String getFormHiddenFieldsInRecord(ZCForm zcForm, boolean isEdit, ZCForm parentForm, String recId);

	public boolean getStatusOfRecord(String compLinkName, String recId);

	/**
	 * This delete takes a status argument. The variant below removes by component link name and
	 * record ID alone.
	 */
	public void deleteValueFromOfflineSubmissionsTable(String compLinkName, String recId, String status);

	public void deleteValueFromOfflineSubmissionsTableWithoutCheckingStatus(String compLinkName, String recId);

	public void updateValuesInOfflineTable(String compLinkName, String odId, String status, String errorMsg);

	public int getAllFailedEntriesCount();

	/**
	 * Returns an int rather than a boolean, unlike isRowAvailable above.
	 */
	public int isRowAvailableCheckForSyncing(String tableName, String rowId, boolean isSdkApp);

	/**
	 * Search history is stored and read per owner, app and form. The reader returns an
	 * Integer-keyed map of string maps.
	 */
	public void insertSearchFilterHistoryInTable(String ownerName, String appLinkName, String formLinkName, String search, String search_category, String search_display);

	public HashMap<Integer, HashMap<String, String>> getSearchFilterHistoryInTable(String ownerName, String appLinkName, String formLinkName);

	public List<String> getOfflineEntriesRecIdList(String compLinkName, boolean isSdkApp);

	/**
	 * Returns an Android SparseArray, a map from int keys to strings.
	 */
	public SparseArray<String> getOfflinedApplicationList();

	public void insertIntoZCAppTable(ZCApplication zcApplication);

	/**
	 * The two overloads apply stored app-table properties to one application or to a whole list of
	 * applications.
	 */
	public void setApplicationSpecificPropertiesFromZCAppTable(ZCApplication zcApplication);

	public void setApplicationSpecificPropertiesFromZCAppTable(List<ZCApplication> applicationList);

	public int getOfflineUnsyncedEntriesCount();

	public int getTableEntriesCountForForm(ZCForm zcForm);

	public int getGivenTableEntriesCount(String tableName, String appOwner, String appLinkName, String compLinkName);

	/**
	 * Stores component info for an application together with its section list. The favorite and
	 * component-info readers below return what was stored.
	 */
	public void storeComponentsInfoInTable(ZCApplication zcApplication, List<ZCSection> sectionList);

	public List<ZCComponent> getFavoriteComponentsList();

	public List<Object> getComponentsInfoListFromComponetsTable();

	public String insertLastFetchedTime(ZCComponent zcComponent, String appOwner, String appLinkName);

	public void updateComponentIDInTable(String appOwner, String appLinkName, String linkName, String type, long componentId);

	public void updateComponentOfflineStoringInfo(String ownerName,String appLinkName,String compLinkName,long metaModifiedTime,boolean isOfflinedApp);

	/**
	 * Pending gallery installs are inserted one at a time with a task ID and read back as
	 * ZCApplication objects. They are removed in bulk by a list of task IDs.
	 */
	public void removePendingGalleryAppsInstallationInfo(List<String> installationTaskIdsList);

	public void insertPendingGalleryAppInstallationInfo(String appOwner, String appLinkName, String appName, String installationTaskId, int appThemeColor, String alertText);

	public List<ZCApplication> getPendingGalleryAppsInstallationInfo();

	public void insertAppThemeSettingsDetails(String appOwner, String appLinkName, String actualAppThemeColor, String appFont);

	public void setComponentAsFavorite(ZCComponent zcComponent);

	public void removeComponentFromFavorites(ZCComponent zcComponent);

	/**
	 * Lookup choices are kept per form and field. insertLookUpChoice takes them in chunks marked
	 * by isFirstChunk and isLastChunk, with a millisecond time that is read back as a long by
	 * getLookUpDataSyncedTime.
	 */
	public void createTableForLookUpFieldChoices(String movedOfflineFormLinkName,String formLinkName, ZCForm zcForm, ZCField zcField);

	public void insertLookUpChoice(ZCForm zcForm, ZCField zcField,List<ZCChoice> choiceList, List<String> shortCircuitKeysList, long timeInMilliSeconds, boolean isFirstChunk, boolean isLastChunk);
	public void deleteAllLookUpFieldChoices(ZCForm zcForm, ZCField zcField);

	public String getTableNameForLookUpField(ZCForm zcForm, ZCField zcField);

	public void updateLookUpDataSyncedTime(ZCForm zcForm,ZCField zcField, long timeInMilliSeconds);

	public long getLookUpDataSyncedTime(ZCForm zcForm,ZCField zcField);

	/**
	 * Shortcuts are inserted with a shortcutId, and removed and read by that same ID.
	 */
	public void insertAppShortcutId(String appLinkName, String appName, String shortcutId, String shortcutName, String iconType);

	public void removeAppShorcutId(String shortcutId);

	public HashMap<String, String> getAppShortcutInfo(String shortCutId);

	public HashMap<Integer, HashMap<String, String>> getActionCompLinkNameFromOfflineTable(boolean isSdkApp);

	/**
	 * Reads the lookup rows for one long short-circuit key value.
	 */
	public HashMap<Integer, HashMap<String, String>> readValueFromLookUpTable(ZCForm zcForm, ZCField zcField, long shortCircuitKeyValue);

	public void updateValuesInOfflineViewsDetailTable(String recId, String compLinkName, String status, String errorMsg);

	/**
	 * insertViewDetails and insertLastFetchedTime return a String rather than void.
	 */
	public String insertViewDetails(String viewLinkName, ZCReport zcReport, ZCApplication zcApplication);

	public boolean getIsUserViewingOfflineView(String compLinkName);

	public byte[] getImageBitmap(String filePath);

	public void setIsUserViewingOfflineView(String compLinkName, boolean isViewingOfflineView);

	public void setIsDownloadCompletionViewedByUserInViewTable(String compLinkName, boolean isViewed);

	/**
	 * Downloaded views are looked up by owner, app and view link name, or by component link name
	 * in the status and flag methods below.
	 */
	public String getSavedViewTableName(String ownerName, String appLinkName, String viewLinkName);

	public List<String> getListOfAllTableNamesForDownloadedView(String ownerName, String appLinkName, String viewLinkName);

	public boolean isDownloadCompletedForView(String compLinkName);

	public void deleteEntriesFromTableWithCondition(String tableName, String conditionColumn, String conditionValue);

	public String getValueOfColumnFromViewDetails(String viewLinkNamePkId, String columnName);

	public HashMap<String, HashMap<String, String>> getDownloadedViewDetails(String compLinkName);

	public void setOneDownloadRequestTime(String viewKey, long requestTime);

	public HashMap<String, String> readValueFromTableWithRecId(String tableName, String rowId);

	public String readValueFromTableBasedOnColumnValue(String tableName, String rowId, String colName, String valueToRequest);

	/**
	 * Takes the image as a plain Object and getImageBitmap returns raw bytes, so no Android
	 * graphics type appears in the interface.
	 */
	public void saveImage(Object smallestBitmap, String viewName, boolean isMinonEdit);

	/**
	 * The update and the getter below key the last meta-modified time by owner, app, component
	 * name and type.
	 */
	public void updateComponentLastMetaModifiedTime(String ownerName,String appLinkName,String compName,String type,long metaModifiedTime);

	 public long getComponentLastMetaModifiedTime(String ownerName,String appLinkName,String compName,String type);

}
