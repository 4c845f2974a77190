/*
 * Keeps the app's local data in one SQLite database: queued offline form entries, saved report
 * records, lookup choices, favourites and per-application settings. The fixed tables are created
 * with CREATE TABLE IF NOT EXISTS on create, on upgrade and on each writable open, so a version
 * change drops nothing and a missing fixed table comes back. Per-form, per-report and per-lookup
 * tables are named from app, owner and component link names, and ensureColumns adds TEXT columns
 * to them as new keys arrive. The rows, firstColumn and firstValue helpers read rows back as
 * strings. Names built at run time are quoted through q, while row values are bound as arguments.
 */
package com.zoho.creator.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.zoho.android.zmlpagebuilder.util.FontSizeMappingEnum;
import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.form.ZCChoice;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.report.ZCColumn;
import com.zoho.creator.framework.model.components.report.ZCReport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's SQLite store (ZCRecordsDBHelper). Fixed tables:
 * table_names (forms kept offline, keyed "app_split_owner_split_form"), offline_action (the queue
 * of offline submissions), view_details (reports saved offline), component_meta,
 * last_fetched_time, lookup_tables, unread_notifications, search_filter_history, applications,
 * app_theme_settings, components_info, favorite_components, pending_gallery_apps, app_shortcuts.
 * Tables made on demand: zc_app_owner_form (+ "_subform") for a form's offline entries,
 * zcViewOffline_* for a saved report's records and zc_lookup_* for a lookup field's choices.
 * MobileUtil keeps recently opened components in accessed_components itself.
 * Sync statuses: "0" waiting and "1" failed for offline forms, "2" and "3" for bulk-submit forms.
 */
public class RecordsDBHelper extends SQLiteOpenHelper implements ZCRecordsDBHelper {

	/**
	 * Because onUpgrade only re-runs createFixedTables, raising the version alone changes no
	 * existing table.
	 */
	private static final String DATABASE_NAME = "zc_records.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Each entry is the text after CREATE TABLE IF NOT EXISTS; editing a column here reaches only
	 * databases where the table does not exist yet, such as a fresh install or after
	 * deleteTablesFromDB.
	 */
	private static final String[] FIXED_TABLES = {
			"table_names (TABLE_NAME TEXT PRIMARY KEY, APP_LINK_NAME TEXT, APP_OWNER TEXT, COMP_LINK_NAME TEXT, APP_NAME TEXT, COMP_NAME TEXT, COMP_ID INTEGER, LAST_MODIFIED_TIME INTEGER, IS_OFFLINE_ACCESS INTEGER, VIEW_LINK_NAME TEXT)",
			"offline_action (REC_ID TEXT PRIMARY KEY, COMP_LINK_NAME TEXT, ACTION_TYPE TEXT, JSON_STRING TEXT, COMP_DISP_NAME TEXT, FORM_TYPE INTEGER, ACTION_COMP_LINK_NAME TEXT, APP_OWNER TEXT, APP_LINK_NAME TEXT, COMP_ID TEXT, APP_NAME TEXT, SYNC_STATUS TEXT, ERROR_MES TEXT, TIME_STAMP INTEGER)",
			"view_details (TABLE_NAME TEXT PRIMARY KEY, APP_OWNER TEXT, APP_LINK_NAME TEXT, APP_NAME TEXT, VIEW_LINK_NAME TEXT, VIEW_DISP_NAME TEXT, TOTAL_RECORDS_COUNT TEXT, STATUS TEXT, FILES_DOWNLOAD_STATUS TEXT, DATE_FORMAT TEXT, TIME_ZONE TEXT, GROUP_BY_COLUMNS TEXT, IS_USER_VIEWING_OFFLINE_VIEW INTEGER DEFAULT 0, IS_DOWNLOAD_COMPLETION_VIEWED INTEGER DEFAULT 0, DOWNLOAD_REQUEST_TIME INTEGER, CREATED_TIME INTEGER)",
			"component_meta (APP_LINK_NAME TEXT, APP_OWNER TEXT, COMP_LINK_NAME TEXT, COMP_ID TEXT, META_MODIFIED_TIME INTEGER, PRIMARY KEY (APP_LINK_NAME, APP_OWNER, COMP_LINK_NAME, COMP_ID))",
			"last_fetched_time (APP_OWNER TEXT, APP_LINK_NAME TEXT, COMP_LINK_NAME TEXT, VIEW_LINK_NAME TEXT, ACTION_TYPE TEXT, FETCHED_TIME INTEGER, PRIMARY KEY (APP_OWNER, APP_LINK_NAME, COMP_LINK_NAME, VIEW_LINK_NAME, ACTION_TYPE))",
			"lookup_tables (TABLE_NAME TEXT PRIMARY KEY, APP_LINK_NAME TEXT, APP_OWNER TEXT, FORM_LINK_NAME TEXT, FIELD_NAME TEXT, LAST_SYNCED_TIME INTEGER)",
			"unread_notifications (NOTIFICATION_ID TEXT PRIMARY KEY)",
			"search_filter_history (APP_OWNER TEXT, APP_LINK_NAME TEXT, FORM_LINK_NAME TEXT, SEARCH_CRITERIA TEXT, FILTER_CRITERIA TEXT, TIME_ZONE TEXT, TIME_STAMP INTEGER)",
			"applications (APP_OWNER TEXT, APP_LINK_NAME TEXT, APP_NAME TEXT, APP_ID INTEGER, THEME_COLOR INTEGER, ACTUAL_THEME_COLOR INTEGER, SECTION_LIST_LAYOUT_TYPE INTEGER, IS_OFFLINE_SUPPORTED INTEGER, PRIMARY KEY (APP_OWNER, APP_LINK_NAME))",
			"app_theme_settings (APP_ID TEXT PRIMARY KEY, FONT TEXT, FONT_SIZE_LEVEL TEXT, THEME_COLOR TEXT)",
			"components_info (APP_ID INTEGER, APP_OWNER TEXT, APP_LINK_NAME TEXT, SECTION_LINK_NAME TEXT, COMP_NAME TEXT, COMP_LINK_NAME TEXT, COMP_TYPE TEXT)",
			"favorite_components (APP_OWNER TEXT, APP_LINK_NAME TEXT, APP_NAME TEXT, COMP_NAME TEXT, COMP_LINK_NAME TEXT, COMP_TYPE TEXT, COMP_ID INTEGER, TIME_STAMP INTEGER, PRIMARY KEY (APP_OWNER, APP_LINK_NAME, COMP_LINK_NAME))",
			"pending_gallery_apps (TASK_ID TEXT PRIMARY KEY, APP_OWNER TEXT, APP_LINK_NAME TEXT, APP_NAME TEXT, THEME_COLOR INTEGER, ICON_TEXT TEXT)",
			"app_shortcuts (SHORTCUT_ID TEXT PRIMARY KEY, APP_LINK_NAME TEXT, APP_OWNER TEXT, COMP_LINK_NAME TEXT, COMP_DISP_NAME TEXT)"
	};

	/**
	 * Stored and compared as text in SYNC_STATUS, both in offline_action and in the main form
	 * tables.
	 */
	private static final String WAITING_STATUS = "0";
	private static final String FAILED_STATUS = "1";
	private static final String BULK_WAITING_STATUS = "2";
	private static final String BULK_FAILED_STATUS = "3";

	/**
	 * Held in memory only: a new helper instance starts at false even after an earlier instance
	 * wiped the tables.
	 */
	private boolean isAllTablesDeleted = false;

	public RecordsDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createFixedTables(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// Only a writable connection can run CREATE statements; on a writable open this brings
		// back any fixed table dropped since the last open.
		if (!db.isReadOnly()) {
			createFixedTables(db);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No migration: existing tables keep their columns and rows, and only missing fixed tables
		// are created.
		createFixedTables(db);
	}

	private static void createFixedTables(SQLiteDatabase db) {
		for (String table : FIXED_TABLES) {
			// IF NOT EXISTS makes the repeated runs from onCreate, onOpen and onUpgrade harmless.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + table);
		}
	}

	// ---------------------------------------------------------------------------------------
	// Plumbing
	// ---------------------------------------------------------------------------------------

	/** A table or column name as callers give it, without [..] or "..." around it. */
	private static String plain(String name) {
		// Strips one pair of matching wrappers: "[Email]" becomes Email and "\"Name\"" becomes
		// Name, while "[Email" and a lone "[" (length 1) stay as they are.
		if (name != null && name.length() > 1 && ((name.startsWith("[") && name.endsWith("]")) || (name.startsWith("\"") && name.endsWith("\"")))) {
			return name.substring(1, name.length() - 1);
		}
		return name;
	}

	private static String q(String name) {
		// Doubles any inner double quote, so a"b becomes "a""b"; the name must not be null,
		// because plain returns null and replace would then throw.
		return "\"" + plain(name).replace("\"", "\"\"") + "\"";
	}

	private static boolean exists(SQLiteDatabase db, String tableName) {
		if (tableName == null) {
			return false;
		}
		// Matches the unwrapped name exactly, case included, against sqlite_master, passed as a
		// bound argument.
		return count(db, "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", plain(tableName)) > 0;
	}

	private static int count(SQLiteDatabase db, String sql, String... args) {
		Cursor cursor = db.rawQuery(sql, args);
		try {
			// An empty result counts as 0.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			// Closed in finally, so a failing read does not leak the cursor.
			cursor.close();
		}
	}

	/**
	 * Each row becomes a column-to-string map: getString gives numbers as text and SQL NULL as a
	 * null value.
	 */
	private static List<HashMap<String, String>> rows(SQLiteDatabase db, String sql, String... args) {
		List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		Cursor cursor = db.rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				HashMap<String, String> row = new HashMap<String, String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// When two result columns share a name, the later one overwrites the earlier
					// in the map.
					row.put(cursor.getColumnName(i), cursor.getString(i));
				}
				rows.add(row);
			}
		} finally {
			cursor.close();
		}
		return rows;
	}

	private static List<String> firstColumn(SQLiteDatabase db, String sql, String... args) {
		List<String> values = new ArrayList<String>();
		Cursor cursor = db.rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				values.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return values;
	}

	private static String firstValue(SQLiteDatabase db, String sql, String... args) {
		List<String> values = firstColumn(db, sql, args);
		// Gives null both when there is no row and when the first row's value is NULL; callers
		// cannot tell the two apart.
		return values.isEmpty() ? null : values.get(0);
	}

	/**
	 * Keys are 0 to size-1 in row order, so row 3 of the query is under key 2.
	 */
	private static HashMap<Integer, HashMap<String, String>> indexed(List<HashMap<String, String>> rows) {
		HashMap<Integer, HashMap<String, String>> map = new HashMap<Integer, HashMap<String, String>>();
		for (int i = 0; i < rows.size(); i++) {
			map.put(i, rows.get(i));
		}
		return map;
	}

	private static List<String> columnsOf(SQLiteDatabase db, String tableName) {
		List<String> columns = new ArrayList<String>();
		if (!exists(db, tableName)) {
			return columns;
		}
		Cursor cursor = db.rawQuery("PRAGMA table_info(" + q(tableName) + ")", null);
		try {
			while (cursor.moveToNext()) {
				// table_info gives one row per column, in declaration order, with the column name
				// in "name".
				columns.add(cursor.getString(cursor.getColumnIndex("name")));
			}
		} finally {
			cursor.close();
		}
		return columns;
	}

	/** Adds the text columns the table lacks (a form or report may have gained fields). */
	private static void ensureColumns(SQLiteDatabase db, String tableName, Collection<String> names) {
		// The comparison ignores case because SQLite column names are case-insensitive: adding
		// email to a table that has Email would fail as a duplicate column.
		List<String> columns = columnsOf(db, tableName);
		for (String name : names) {
			String column = plain(name);
			if (!containsIgnoreCase(columns, column)) {
				// Added columns are always TEXT with no default, so rows that already exist read
				// null in them.
				db.execSQL("ALTER TABLE " + q(tableName) + " ADD COLUMN " + q(column) + " TEXT");
				// Recording the new column stops a key given twice, such as "[Email]" and "Email",
				// from being added twice.
				columns.add(column);
			}
		}
	}

	private static boolean containsIgnoreCase(List<String> values, String value) {
		for (String item : values) {
			if (item.equalsIgnoreCase(value)) {
				return true;
			}
		}
		return false;
	}

	/** Inserts or replaces one row; keys may be bracketed ("[Email]"). */
	private static void insertRow(SQLiteDatabase db, String tableName, Map<String, String> values) {
		// Columns come first, so the INSERT never names a column the table lacks.
		ensureColumns(db, tableName, values.keySet());
		insertRowIntoColumns(db, tableName, values);
	}

	private static void insertRowIntoColumns(SQLiteDatabase db, String tableName, Map<String, String> values) {
		StringBuilder columns = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<String> args = new ArrayList<String>();
		for (Map.Entry<String, String> entry : values.entrySet()) {
			// Puts a separator before every entry after the first, so that columns and
			// placeholders stay aligned with args.
			if (args.size() > 0) {
				columns.append(", ");
				marks.append(", ");
			}
			// q unwraps bracketed keys, so "[Email]" writes to the Email column.
			columns.append(q(entry.getKey()));
			marks.append("?");
			args.add(entry.getValue());
		}
		// INSERT OR REPLACE deletes the row that clashes on the primary key and inserts a new one,
		// so any column absent from values ends up NULL, not kept.
		db.execSQL("INSERT OR REPLACE INTO " + q(tableName) + " (" + columns + ") VALUES (" + marks + ")", args.toArray());
	}

	private static String offlineTableName(ZCForm form, boolean isSubForm, ZCForm parentForm) {
		if (isSubForm && parentForm != null) {
			// For example, sub form s1 of form f1 in app a1, owner u1, gives zc_a1_u1_f1_s1.
			return "zc_" + parentForm.getAppLinkName() + "_" + parentForm.getAppOwner() + "_" + parentForm.getComponentLinkName() + "_" + form.getComponentLinkName();
		}
		// Also used when isSubForm is true but no parent is given, so such a sub form gets a
		// main-style name, for example zc_a1_u1_s1.
		return "zc_" + form.getAppLinkName() + "_" + form.getAppOwner() + "_" + form.getComponentLinkName();
	}

	private static String boolValue(boolean value) {
		// Booleans are stored as "1" or "0"; readers test for "1".
		return value ? "1" : "0";
	}

	// ---------------------------------------------------------------------------------------
	// Saved reports: their record tables and view_details
	// ---------------------------------------------------------------------------------------

	@Override
	public void createTable(String tableName, ZCReport report, List<ZCColumn> columns) {
		// Every records table starts with REC_ID and FORMAT_OPTIONS_RECORD, and each report field
		// follows as a TEXT column.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + q(tableName) + " (REC_ID TEXT, FORMAT_OPTIONS_RECORD TEXT");
		List<String> added = new ArrayList<String>();
		added.add("REC_ID");
		added.add("FORMAT_OPTIONS_RECORD");
		// Pre-listed so that a report field named ID, in any case, gets no column of its own.
		added.add("ID");
		for (int i = 0; columns != null && i < columns.size(); i++) {
			String fieldName = columns.get(i).getFieldName();
			// Null names are skipped, and so are names already added, compared without regard to
			// case.
			if (fieldName != null && !containsIgnoreCase(added, fieldName)) {
				sql.append(", ").append(q(fieldName)).append(" TEXT");
				added.add(fieldName);
			}
		}
		sql.append(")");
		// If the table already exists it keeps its columns; fields it lacks are added later by
		// ensureColumns in insertBulkValuesIntoTable.
		getWritableDatabase().execSQL(sql.toString());
	}

	@Override
	public void insertBulkValuesIntoTable(String tableName, List<ContentValues> valuesList) {
		SQLiteDatabase db = getWritableDatabase();
		// One transaction for the whole batch: a failure part-way through rolls back every row of
		// the batch, along with any columns it added.
		db.beginTransaction();
		try {
			List<String> keys = new ArrayList<String>();
			for (ContentValues values : valuesList) {
				// Collects the keys of all rows, so a key that only some rows carry still gets a
				// column; the rows without it store NULL there.
				keys.addAll(values.keySet());
			}
			ensureColumns(db, tableName, keys);
			for (ContentValues values : valuesList) {
				HashMap<String, String> row = new HashMap<String, String>();
				for (String key : values.keySet()) {
					// getAsString turns numbers and other stored types into text before the
					// insert.
					row.put(key, values.getAsString(key));
				}
				insertRowIntoColumns(db, tableName, row);
			}
			// Without this mark, endTransaction rolls the batch back.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * The records of the report's saved table: column name to (row index to value), one map for
	 * each asked column (empty when the table lacks it). The table is the report's offline table,
	 * else the latest one the registry table named by condition (view_details) holds for it.
	 */
	@Override
	public HashMap<String, HashMap<Integer, String>> readValueFromTable(ZCReport report, List<String> columnKeysList, String condition) {
		return readValueFromTable(report, columnKeysList, condition, null, 0, 0);
	}

	/** fromIndex and toIndex are 1-based and inclusive, as the report's fromIDX and toIDX; 0 reads all. */
	@Override
	public HashMap<String, HashMap<Integer, String>> readValueFromTable(ZCReport report, List<String> columnKeysList, String condition, String sortColumn, int fromIndex, int toIndex) {
		// Every asked key gets a map even when no table or row is found, so callers can call
		// get(key) without a null check.
		HashMap<String, HashMap<Integer, String>> result = new HashMap<String, HashMap<Integer, String>>();
		for (String key : columnKeysList) {
			result.put(key, new HashMap<Integer, String>());
		}
		SQLiteDatabase db = getWritableDatabase();
		// The report's own stored table name is tried first, and a null or missing table falls
		// back to a registry lookup.
		String tableName = report.getOfflineStoredTableName();
		if (!exists(db, tableName)) {
			// A null condition, or one naming a table that does not exist, falls back to
			// view_details.
			String registry = (condition == null || !exists(db, condition)) ? "view_details" : condition;
			// Takes the newest registered table by CREATED_TIME, finished or not, unlike
			// getSavedViewTableName, which puts completed downloads first.
			tableName = firstValue(db, "SELECT TABLE_NAME FROM " + q(registry) + " WHERE APP_LINK_NAME = ? AND APP_OWNER = ? AND VIEW_LINK_NAME = ? ORDER BY CREATED_TIME DESC",
					report.getAppLinkName(), report.getAppOwner(), report.getComponentLinkName());
			// With no registry row the name is null, exists gives false, and the empty maps are
			// returned.
			if (!exists(db, tableName)) {
				return result;
			}
		}
		List<String> columns = columnsOf(db, tableName);
		String sql = "SELECT * FROM " + q(tableName);
		// The sort column must exist, compared without regard to case; otherwise rows come in
		// insertion (rowid) order.
		if (sortColumn != null && containsIgnoreCase(columns, plain(sortColumn))) {
			sql += " ORDER BY " + q(sortColumn);
		} else {
			sql += " ORDER BY rowid";
		}
		// Example: fromIndex 11 and toIndex 20 give LIMIT 10 OFFSET 10, the 11th to the 20th rows;
		// a zero index or toIndex below fromIndex reads every row.
		if (fromIndex > 0 && toIndex >= fromIndex) {
			sql += " LIMIT " + (toIndex - fromIndex + 1) + " OFFSET " + (fromIndex - 1);
		}
		// Row indices in the result restart at 0 for each page, so with fromIndex 11 the 11th row
		// is stored under index 0.
		List<HashMap<String, String>> rows = rows(db, sql);
		for (int i = 0; i < rows.size(); i++) {
			for (String key : columnKeysList) {
				// Keys must match the column names exactly, since HashMap lookup is
				// case-sensitive; a NULL cell is still stored, as a null value.
				if (rows.get(i).containsKey(key)) {
					result.get(key).put(i, rows.get(i).get(key));
				}
			}
		}
		return result;
	}

	/**
	 * Registers a report being saved offline (STATUS "0" until MobileUtil.saveReportOffline marks
	 * it "1") and returns the name of its new records table; a fresh name each time, so the tables
	 * of an earlier download can be removed once this one completes.
	 */
	@Override
	public String insertViewDetails(String viewLinkName, ZCReport zcReport, ZCApplication zcApplication) {
		long now = System.currentTimeMillis();
		// The name ends in the current time in milliseconds, so each download of the same report
		// gets its own table unless two fall in the same millisecond.
		String tableName = "zcViewOffline_" + zcReport.getAppOwner() + "_" + zcReport.getAppLinkName() + "_" + viewLinkName + "_" + now;
		StringBuilder groupBy = new StringBuilder();
		List<ZCColumn> groupByColumns = zcReport.getGroupByColumns();
		for (int i = 0; groupByColumns != null && i < groupByColumns.size(); i++) {
			if (i > 0) {
				groupBy.append("@@zcgrpSep@@");
			}
			// Example: Region ascending and then Year descending encode as
			// "Region@@zcGrpVal@@ASC@@zcgrpSep@@Year@@zcGrpVal@@DESC".
			groupBy.append(groupByColumns.get(i).getFieldName()).append("@@zcGrpVal@@").append(groupByColumns.get(i).isSortOrderForGroupByAscending() ? "ASC" : "DESC");
		}
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("TABLE_NAME", tableName);
		row.put("APP_OWNER", zcReport.getAppOwner());
		row.put("APP_LINK_NAME", zcReport.getAppLinkName());
		// Without an application object, the link name stands in as the display name.
		row.put("APP_NAME", zcApplication != null ? zcApplication.getAppName() : zcReport.getAppLinkName());
		row.put("VIEW_LINK_NAME", viewLinkName);
		row.put("VIEW_DISP_NAME", zcReport.getComponentName());
		row.put("TOTAL_RECORDS_COUNT", String.valueOf(zcReport.getTotalNoOfRecords()));
		row.put("STATUS", "0");
		// "-1" keeps the row out of getFileDownloadPausedViewTableNamesInfo, which only picks "0".
		row.put("FILES_DOWNLOAD_STATUS", "-1");
		row.put("DATE_FORMAT", zcReport.getDateFormat());
		row.put("TIME_ZONE", zcReport.getTimeZone());
		row.put("GROUP_BY_COLUMNS", groupBy.toString());
		row.put("CREATED_TIME", String.valueOf(now));
		// Only the registry row is written here; the records table itself is not created by this
		// method.
		insertRow(getWritableDatabase(), "view_details", row);
		return tableName;
	}

	/** The saved table of the report: the latest completed download, else the latest one. */
	@Override
	public String getSavedViewTableName(String appLinkName, String ownerName, String viewLinkName) {
		// (STATUS = '1') is 1 for a finished download and 0 otherwise, so DESC puts finished ones
		// first and then the newest: A (status 1, time 100) beats B (status 0, time 200). The
		// result is null when nothing is registered.
		return firstValue(getWritableDatabase(), "SELECT TABLE_NAME FROM view_details WHERE APP_LINK_NAME = ? AND APP_OWNER = ? AND VIEW_LINK_NAME = ? ORDER BY (STATUS = '1') DESC, CREATED_TIME DESC",
				appLinkName, ownerName, viewLinkName);
	}

	@Override
	public List<String> getListOfAllTableNamesForDownloadedView(String appLinkName, String ownerName, String viewLinkName) {
		// Oldest first, finished and unfinished alike.
		return firstColumn(getWritableDatabase(), "SELECT TABLE_NAME FROM view_details WHERE APP_LINK_NAME = ? AND APP_OWNER = ? AND VIEW_LINK_NAME = ? ORDER BY CREATED_TIME",
				appLinkName, ownerName, viewLinkName);
	}

	@Override
	public boolean isDownloadCompletedForView(String tableName) {
		// An unknown table name reads null and counts as not completed.
		return "1".equals(getValueOfColumnFromViewDetails("STATUS", tableName));
	}

	@Override
	public boolean getIsUserViewingOfflineView(String tableName) {
		return "1".equals(getValueOfColumnFromViewDetails("IS_USER_VIEWING_OFFLINE_VIEW", tableName));
	}

	@Override
	public void setIsUserViewingOfflineView(String tableName, boolean isViewingOfflineView) {
		// The shared updater adds the column if an older view_details lacks it.
		updateValuesInOfflineViewsDetailTable("view_details", boolValue(isViewingOfflineView), "IS_USER_VIEWING_OFFLINE_VIEW", tableName);
	}

	@Override
	public void setIsDownloadCompletionViewedByUserInViewTable(String tableName, boolean isViewed) {
		updateValuesInOfflineViewsDetailTable("view_details", boolValue(isViewed), "IS_DOWNLOAD_COMPLETION_VIEWED", tableName);
	}

	@Override
	public void setOneDownloadRequestTime(String tableName, long requestTime) {
		updateValuesInOfflineViewsDetailTable("view_details", String.valueOf(requestTime), "DOWNLOAD_REQUEST_TIME", tableName);
	}

	/** One column of the view_details row of the saved table; null when there is none. */
	@Override
	public String getValueOfColumnFromViewDetails(String columnName, String tableName) {
		SQLiteDatabase db = getWritableDatabase();
		// The column name is checked against the real columns first, so an unknown name gives null
		// instead of an SQL error.
		if (tableName == null || !containsIgnoreCase(columnsOf(db, "view_details"), columnName)) {
			return null;
		}
		return firstValue(db, "SELECT " + q(columnName) + " FROM view_details WHERE TABLE_NAME = ?", tableName);
	}

	/** The rows of the registry table (view_details), keyed by TABLE_NAME. */
	@Override
	public HashMap<String, HashMap<String, String>> getDownloadedViewDetails(String registryTableName) {
		HashMap<String, HashMap<String, String>> details = new HashMap<String, HashMap<String, String>>();
		SQLiteDatabase db = getWritableDatabase();
		if (!exists(db, registryTableName)) {
			return details;
		}
		// TABLE_NAME is the primary key of view_details, so no two rows compete for one key.
		for (HashMap<String, String> row : rows(db, "SELECT * FROM " + q(registryTableName))) {
			details.put(row.get("TABLE_NAME"), row);
		}
		return details;
	}

	/** Saved reports whose records are stored and whose files are still to download. */
	@Override
	public List<HashMap<String, String>> getFileDownloadPausedViewTableNamesInfo() {
		// STATUS and FILES_DOWNLOAD_STATUS are compared as the texts '1' and '0'; results come
		// oldest first by CREATED_TIME.
		return rows(getWritableDatabase(), "SELECT * FROM view_details WHERE STATUS = '1' AND FILES_DOWNLOAD_STATUS = '0' ORDER BY CREATED_TIME");
	}

	/** UPDATE tableName SET column = value WHERE TABLE_NAME = tableNameValue. */
	@Override
	public void updateValuesInOfflineViewsDetailTable(String tableName, String value, String column, String tableNameValue) {
		SQLiteDatabase db = getWritableDatabase();
		// A missing table is a no-op; ensureColumns lets a flag column that appeared later be set
		// on an older table.
		if (exists(db, tableName)) {
			ensureColumns(db, tableName, Collections.singletonList(column));
			// A TABLE_NAME with no row changes nothing and raises no error.
			db.execSQL("UPDATE " + q(tableName) + " SET " + q(column) + " = ? WHERE TABLE_NAME = ?", new Object[]{value, tableNameValue});
		}
	}

	/** DELETE FROM tableName WHERE conditionColumn = conditionValue. */
	@Override
	public void deleteEntriesFromTableWithCondition(String conditionColumn, String conditionValue, String tableName) {
		SQLiteDatabase db = getWritableDatabase();
		if (exists(db, tableName)) {
			db.execSQL("DELETE FROM " + q(tableName) + " WHERE " + q(conditionColumn) + " = ?", new Object[]{conditionValue});
		}
	}

	// ---------------------------------------------------------------------------------------
	// Any table
	// ---------------------------------------------------------------------------------------

	@Override
	public boolean isTableAvailable(String tableName) {
		return exists(getWritableDatabase(), tableName);
	}

	@Override
	public List<String> getTableColumns(String tableName) {
		return columnsOf(getWritableDatabase(), tableName);
	}

	@Override
	public void dropTable(String tableName) {
		if (tableName != null) {
			// A null name is ignored, and IF EXISTS turns a missing table into a no-op.
			getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + q(tableName));
		}
	}

	@Override
	public int getRowsCount(String tableName) {
		SQLiteDatabase db = getWritableDatabase();
		// A missing table counts as 0 rows.
		return exists(db, tableName) ? count(db, "SELECT COUNT(*) FROM " + q(tableName)) : 0;
	}

	/** table_names rows are keyed by TABLE_NAME, the other tables by REC_ID. */
	private static String keyColumn(SQLiteDatabase db, String tableName) {
		// The choice depends on the table's columns, not its name: any table without a REC_ID
		// column is matched on TABLE_NAME.
		return containsIgnoreCase(columnsOf(db, tableName), "REC_ID") ? "REC_ID" : "TABLE_NAME";
	}

	@Override
	public int deleteRow(String tableName, String recordID) {
		SQLiteDatabase db = getWritableDatabase();
		if (!exists(db, tableName)) {
			return 0;
		}
		// Returns the number of rows removed: 0 for a missing table or an id that matches nothing.
		return db.delete(q(tableName), keyColumn(db, tableName) + " = ?", new String[]{recordID});
	}

	@Override
	public boolean isRowAvailable(String tableName, String recordID) {
		SQLiteDatabase db = getWritableDatabase();
		return exists(db, tableName) && count(db, "SELECT COUNT(*) FROM " + q(tableName) + " WHERE " + keyColumn(db, tableName) + " = ?", recordID) > 0;
	}

	/** 0: no row; 1: the row is there; 2: it is there but holds no component id yet. */
	@Override
	public int isRowAvailableCheckForSyncing(String tableName, String rowId, boolean isSdkApp) {
		SQLiteDatabase db = getWritableDatabase();
		if (!isRowAvailable(tableName, rowId)) {
			return 0;
		}
		// Only tables that have a COMP_ID column, such as table_names and offline_action, can give
		// 2.
		if (containsIgnoreCase(columnsOf(db, tableName), "COMP_ID")) {
			String componentId = firstValue(db, "SELECT COMP_ID FROM " + q(tableName) + " WHERE " + keyColumn(db, tableName) + " = ?", rowId);
			// Null, empty, "0" and "-1" all mean no id: insertTableNames called with componentId
			// -1 stores "-1", so the row reads as 2.
			if (componentId == null || componentId.isEmpty() || componentId.equals("0") || componentId.equals("-1")) {
				return 2;
			}
		}
		return 1;
	}

	/** The row of the table whose REC_ID is rowId, column to value; empty when there is none. */
	@Override
	public HashMap<String, String> readValueFromTableWithRecId(String tableName, String rowId) {
		SQLiteDatabase db = getWritableDatabase();
		if (!exists(db, tableName)) {
			return new HashMap<String, String>();
		}
		// When REC_ID is a primary key there is at most one match; otherwise the first row in scan
		// order wins.
		List<HashMap<String, String>> rows = rows(db, "SELECT * FROM " + q(tableName) + " WHERE REC_ID = ?", rowId);
		return rows.isEmpty() ? new HashMap<String, String>() : rows.get(0);
	}

	/** SELECT valueToRequest FROM tableName WHERE colName = value. */
	@Override
	public String readValueFromTableBasedOnColumnValue(String tableName, String colName, String value, String valueToRequest) {
		SQLiteDatabase db = getWritableDatabase();
		// Only the requested column is checked; colName goes into the WHERE clause unchecked.
		if (!exists(db, tableName) || !containsIgnoreCase(columnsOf(db, tableName), plain(valueToRequest))) {
			return null;
		}
		return firstValue(db, "SELECT " + q(valueToRequest) + " FROM " + q(tableName) + " WHERE " + q(colName) + " = ?", value);
	}

	/** Drops every table (sign-out) and makes the fixed ones again, empty. */
	@Override
	public boolean deleteTablesFromDB() {
		SQLiteDatabase db = getWritableDatabase();
		// The name list is read in full before any drop; android_metadata and sqlite_sequence are
		// left alone because Android and SQLite maintain them.
		for (String tableName : firstColumn(db, "SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')")) {
			db.execSQL("DROP TABLE IF EXISTS " + q(tableName));
		}
		// The fixed tables are recreated empty, so calls made after sign-out still find them.
		createFixedTables(db);
		isAllTablesDeleted = true;
		// Always true; a failing statement throws SQLException instead of returning false.
		return true;
	}

	@Override
	public boolean isAllTablesDeleted() {
		return isAllTablesDeleted;
	}

	// ---------------------------------------------------------------------------------------
	// Forms kept offline: table_names and component_meta
	// ---------------------------------------------------------------------------------------

	@Override
	public void insertTableNames(String appLinkName, String appOwner, String compLinkName, String tableName, String appName, String compName, long componentId, long lastModifiedTime, boolean isOfflineAccess) {
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("TABLE_NAME", tableName);
		row.put("APP_LINK_NAME", appLinkName);
		row.put("APP_OWNER", appOwner);
		row.put("COMP_LINK_NAME", compLinkName);
		row.put("APP_NAME", appName);
		row.put("COMP_NAME", compName);
		row.put("COMP_ID", String.valueOf(componentId));
		row.put("LAST_MODIFIED_TIME", String.valueOf(lastModifiedTime));
		row.put("IS_OFFLINE_ACCESS", boolValue(isOfflineAccess));
		// TABLE_NAME is the key, so storing a form offline again replaces its whole row.
		insertRow(getWritableDatabase(), "table_names", row);
	}

	@Override
	public void updateComponentIDInTable(String tableName, String appLinkName, String appOwner, String compLinkName, long componentId) {
		// The table must exist and hold APP_LINK_NAME, APP_OWNER, COMP_LINK_NAME and COMP_ID;
		// there is no existence check here.
		getWritableDatabase().execSQL("UPDATE " + q(tableName) + " SET COMP_ID = ? WHERE APP_LINK_NAME = ? AND APP_OWNER = ? AND COMP_LINK_NAME = ?",
				new Object[]{componentId, appLinkName, appOwner, compLinkName});
	}

	@Override
	public void updateComponentOfflineStoringInfo(String appLinkName, String appOwner, String compLinkName, long componentId, boolean isOfflinedApp) {
		// Only an existing row changes: a form without a table_names row is not added.
		getWritableDatabase().execSQL("UPDATE table_names SET IS_OFFLINE_ACCESS = ?, COMP_ID = ? WHERE APP_LINK_NAME = ? AND APP_OWNER = ? AND COMP_LINK_NAME = ?",
				new Object[]{isOfflinedApp ? 1 : 0, componentId, appLinkName, appOwner, compLinkName});
	}

	@Override
	public void updateComponentLastMetaModifiedTime(String appLinkName, String appOwner, String compLinkName, String componentId, long metaModifiedTime) {
		// The four identifying columns form the primary key, so each component keeps one time and
		// a new one replaces it.
		getWritableDatabase().execSQL("INSERT OR REPLACE INTO component_meta (APP_LINK_NAME, APP_OWNER, COMP_LINK_NAME, COMP_ID, META_MODIFIED_TIME) VALUES (?, ?, ?, ?, ?)",
				new Object[]{appLinkName, appOwner, compLinkName, componentId, metaModifiedTime});
	}

	/** -1 when nothing was stored for the component. */
	@Override
	public long getComponentLastMetaModifiedTime(String appLinkName, String appOwner, String compLinkName, String componentId) {
		String time = firstValue(getWritableDatabase(), "SELECT META_MODIFIED_TIME FROM component_meta WHERE APP_LINK_NAME = ? AND APP_OWNER = ? AND COMP_LINK_NAME = ? AND COMP_ID = ?",
				appLinkName, appOwner, compLinkName, componentId);
		// A stored time is parsed back from text; a component with no row gives -1.
		return time == null ? -1 : Long.parseLong(time);
	}

	/** Stores now as the time the component was last fetched for the view and action; returns it. */
	@Override
	public String insertLastFetchedTime(ZCComponent zcComponent, String viewLinkName, String actionType) {
		// The same value is stored and returned, so the caller holds exactly what was saved.
		String now = String.valueOf(System.currentTimeMillis());
		getWritableDatabase().execSQL("INSERT OR REPLACE INTO last_fetched_time (APP_OWNER, APP_LINK_NAME, COMP_LINK_NAME, VIEW_LINK_NAME, ACTION_TYPE, FETCHED_TIME) VALUES (?, ?, ?, ?, ?, ?)",
				new Object[]{zcComponent.getAppOwner(), zcComponent.getAppLinkName(), zcComponent.getComponentLinkName(), viewLinkName, actionType, now});
		return now;
	}

	/** The keys ("app_split_owner_split_form") of the forms kept offline. */
	@Override
	public List<String> getOfflinedFormsList() {
		// Lists every table_names row, whatever its IS_OFFLINE_ACCESS.
		return firstColumn(getWritableDatabase(), "SELECT TABLE_NAME FROM table_names");
	}

	/** The sections of the application that hold forms kept offline. */
	@Override
	public List<String> getOfflinedApplicationSectionLinkNames(String ownerName, String appLinkName, boolean isSdkApp) {
		// Depends on components_info, filled by storeComponentsInfoInTable: without those rows the
		// join finds no section.
		return firstColumn(getWritableDatabase(), "SELECT DISTINCT c.SECTION_LINK_NAME FROM components_info c JOIN table_names t ON c.APP_OWNER = t.APP_OWNER AND c.APP_LINK_NAME = t.APP_LINK_NAME AND c.COMP_LINK_NAME = t.COMP_LINK_NAME WHERE c.APP_OWNER = ? AND c.APP_LINK_NAME = ?",
				ownerName, appLinkName);
	}

	/** "owner_SPLIT_appLinkName" of each application with a form or a saved report kept offline. */
	@Override
	public SparseArray<String> getOfflinedApplicationList() {
		SparseArray<String> applications = new SparseArray<String>();
		// UNION removes duplicates, so an application with both an offline form and a finished
		// report (STATUS '1') appears once; owner u1 and app a1 give "u1_SPLIT_a1".
		List<String> keys = firstColumn(getWritableDatabase(), "SELECT APP_OWNER || '_SPLIT_' || APP_LINK_NAME FROM table_names UNION SELECT APP_OWNER || '_SPLIT_' || APP_LINK_NAME FROM view_details WHERE STATUS = '1'");
		for (int i = 0; i < keys.size(); i++) {
			// Keys 0 to size-1, used like list positions.
			applications.put(i, keys.get(i));
		}
		return applications;
	}

	/**
	 * The forms kept offline grouped by application link name, each with the count of its entries
	 * that failed (isFailed) or still wait to sync.
	 */
	@Override
	public HashMap<String, List<ZCComponent>> getOfflinedComponentList(boolean isFailed) {
		HashMap<String, List<ZCComponent>> components = new HashMap<String, List<ZCComponent>>();
		SQLiteDatabase db = getWritableDatabase();
		for (HashMap<String, String> row : rows(db, "SELECT * FROM table_names ORDER BY APP_NAME, COMP_NAME")) {
			ZCComponent component = new ZCComponent(row.get("APP_OWNER"), row.get("APP_LINK_NAME"), ZCComponentType.FORM, row.get("COMP_NAME"), row.get("COMP_LINK_NAME"), -1);
			component.setAppDisplayName(row.get("APP_NAME"));
			if (row.get("COMP_ID") != null) {
				// COMP_ID is stored as the text of a long and parsed back.
				component.setComponentID(Long.parseLong(row.get("COMP_ID")));
			}
			// Every listed form is stored offline; only IS_OFFLINE_ACCESS "1" marks it as one that
			// should stay stored.
			component.setShouldStoredInOffline("1".equals(row.get("IS_OFFLINE_ACCESS")));
			component.setStoredInOffline(true);
			// Counts the form's entries in offline_action, not in its own table, with status "1"
			// when isFailed and "0" otherwise; bulk statuses are not counted.
			component.setOfflineEntriesCount(count(db, "SELECT COUNT(*) FROM offline_action WHERE APP_OWNER = ? AND APP_LINK_NAME = ? AND COMP_LINK_NAME = ? AND SYNC_STATUS = ?",
					row.get("APP_OWNER"), row.get("APP_LINK_NAME"), row.get("COMP_LINK_NAME"), isFailed ? FAILED_STATUS : WAITING_STATUS));
			// Grouped by link name alone, so two owners' applications with the same link name
			// share one list.
			List<ZCComponent> group = components.get(row.get("APP_LINK_NAME"));
			if (group == null) {
				group = new ArrayList<ZCComponent>();
				components.put(row.get("APP_LINK_NAME"), group);
			}
			group.add(component);
		}
		return components;
	}

	// ---------------------------------------------------------------------------------------
	// Offline submissions: offline_action and the zc_app_owner_form tables
	// ---------------------------------------------------------------------------------------

	/**
	 * Makes the table of the form's offline entries (zc_app_owner_form, or
	 * zc_app_owner_parent_subform for a sub form, whose rows carry no status of their own) with its
	 * meta columns and one column a field, and the tables of its sub forms.
	 */
	@Override
	public void createTableForOfflineSubmissions(ZCForm zcForm, boolean isSubForm, ZCForm parentForm) {
		String tableName = offlineTableName(zcForm, isSubForm, parentForm);
		SQLiteDatabase db = getWritableDatabase();
		// A sub form table has no SYNC_STATUS or owner columns, which is how
		// deleteValueFromOfflineSubmissionsTable tells it apart.
		if (isSubForm) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + q(tableName) + " (REC_ID TEXT PRIMARY KEY, ZC_FORM_HIDDEN_FIELDS TEXT, ZC_FORM_DISABLED_FIELDS TEXT)");
		} else {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + q(tableName) + " (REC_ID TEXT PRIMARY KEY, APP_OWNER TEXT, APP_LINK_NAME TEXT, ERROR_MES TEXT, SYNC_STATUS TEXT, FORM_TYPE TEXT, ZC_FORM_HIDDEN_FIELDS TEXT, ZC_FORM_DISABLED_FIELDS TEXT, ZC_GEO_LOCATION TEXT)");
		}
		List<String> fieldNames = new ArrayList<String>();
		List<ZCField> fields = zcForm.getFields();
		for (int i = 0; fields != null && i < fields.size(); i++) {
			ZCField field = fields.get(i);
			fieldNames.add(field.getFieldName());
			// Recursion goes one level deep: a sub form call passes isSubForm true, so sub forms
			// nested inside a sub form get no table.
			if (!isSubForm && ZCFieldType.SUB_FORM.equals(field.getType()) && field.getSubForm() != null) {
				// The current form is passed as the parent, so the sub form's table name contains
				// the parent's link name.
				createTableForOfflineSubmissions(field.getSubForm(), true, zcForm);
			}
		}
		// Field columns are added after the CREATE, so a table made earlier gains new fields while
		// keeping its data; each field, a sub form field included, becomes a TEXT column.
		ensureColumns(db, tableName, fieldNames);
	}

	/** Inserts (or replaces, by REC_ID) one offline entry; field columns come bracketed ("[Email]"). */
	@Override
	public void insertValueIntoTableForOfflineSubmissions(String tableName, HashMap<String, String> values, String recId) {
		SQLiteDatabase db = getWritableDatabase();
		if (!exists(db, tableName)) {
			// This fallback table has only REC_ID; insertRow then adds a TEXT column for each key
			// in values.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + q(tableName) + " (REC_ID TEXT PRIMARY KEY)");
		}
		// Copies the map, so putting REC_ID does not change the caller's map.
		HashMap<String, String> row = new HashMap<String, String>(values);
		// recId overrides any REC_ID already in values.
		row.put("REC_ID", recId);
		insertRow(db, tableName, row);
	}

	/** Queues one offline submission in offline_action, as ZOHOCreator's submit passes it. */
	@Override
	public void insertValueIntoOfflineTable(String compLinkName, Long recId, String actionType, String jsonString, String compDisplayName, int formType, String actionCompLinkName, String appOwner, String appLinkName, String componentId, String appName, String syncStatus) {
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("REC_ID", String.valueOf(recId));
		row.put("COMP_LINK_NAME", compLinkName);
		row.put("ACTION_TYPE", actionType);
		row.put("JSON_STRING", jsonString);
		row.put("COMP_DISP_NAME", compDisplayName);
		row.put("FORM_TYPE", String.valueOf(formType));
		row.put("ACTION_COMP_LINK_NAME", actionCompLinkName);
		row.put("APP_OWNER", appOwner);
		row.put("APP_LINK_NAME", appLinkName);
		row.put("COMP_ID", componentId);
		row.put("APP_NAME", appName);
		row.put("SYNC_STATUS", syncStatus);
		// The error message starts empty; updateValuesInOfflineTable fills it when a sync fails.
		row.put("ERROR_MES", "");
		row.put("TIME_STAMP", String.valueOf(System.currentTimeMillis()));
		// Queuing an existing REC_ID again deletes and reinserts the row, so it gets a new rowid
		// and moves to the end of the rowid-ordered queue.
		insertRow(getWritableDatabase(), "offline_action", row);
	}

	/** Removes the offline_action entry of the map (its REC_ID) and its row in its form's table. */
	@Override
	public void deleteOldEntry(HashMap<String, String> valueMap) {
		String recId = valueMap.get("REC_ID");
		// The queue row is read before anything is deleted, because its app, owner and form link
		// names build the form table's name.
		HashMap<String, String> entry = readValueFromTableWithRecId("offline_action", recId);
		// A REC_ID that is not queued skips the form table and goes straight to the queue delete.
		if (entry.get("COMP_LINK_NAME") != null) {
			// Only the main form table is named here, as zc_app_owner_form.
			deleteValueFromOfflineSubmissionsTableWithoutCheckingStatus("zc_" + entry.get("APP_LINK_NAME") + "_" + entry.get("APP_OWNER") + "_" + entry.get("COMP_LINK_NAME"), recId);
		}
		deleteValueFromOfflineSubmissionsTableWithoutCheckingStatus("offline_action", recId);
	}

	/** Deletes the entry when its SYNC_STATUS is status (a sub form's rows carry none: by REC_ID). */
	@Override
	public void deleteValueFromOfflineSubmissionsTable(String tableName, String recId, String status) {
		SQLiteDatabase db = getWritableDatabase();
		if (!exists(db, tableName)) {
			return;
		}
		// The status column decides: a main form table deletes only a row in the given status,
		// leaving a row in another status, while a sub form table deletes by REC_ID alone.
		if (containsIgnoreCase(columnsOf(db, tableName), "SYNC_STATUS")) {
			db.delete(q(tableName), "REC_ID = ? AND SYNC_STATUS = ?", new String[]{recId, status});
		} else {
			db.delete(q(tableName), "REC_ID = ?", new String[]{recId});
		}
	}

	@Override
	public void deleteValueFromOfflineSubmissionsTableWithoutCheckingStatus(String tableName, String recId) {
		SQLiteDatabase db = getWritableDatabase();
		if (exists(db, tableName)) {
			db.delete(q(tableName), "REC_ID = ?", new String[]{recId});
		}
	}

	/** UPDATE tableName SET column = value WHERE REC_ID = recId (SYNC_STATUS, ERROR_MES ...). */
	@Override
	public void updateValuesInOfflineTable(String tableName, String value, String column, String recId) {
		SQLiteDatabase db = getWritableDatabase();
		if (exists(db, tableName)) {
			// A column the table lacks is added first, so any column name can be set.
			ensureColumns(db, tableName, Collections.singletonList(column));
			db.execSQL("UPDATE " + q(tableName) + " SET " + q(column) + " = ? WHERE REC_ID = ?", new Object[]{value, recId});
		}
	}

	@Override
	public int getAllEntriesMadeOfflineCount() {
		// Counts every queued entry, whatever its status, bulk ones included.
		return getRowsCount("offline_action");
	}

	@Override
	public int getAllFailedEntriesCount() {
		// Counts only "1"; a failed bulk entry ("3") is not included.
		return count(getWritableDatabase(), "SELECT COUNT(*) FROM offline_action WHERE SYNC_STATUS = ?", FAILED_STATUS);
	}

	@Override
	public int getOfflineUnsyncedEntriesCount() {
		return count(getWritableDatabase(), "SELECT COUNT(*) FROM offline_action WHERE SYNC_STATUS = ?", WAITING_STATUS);
	}

	/** The entries of the form table ("app_owner_form") that failed (isFailed) or wait to sync. */
	@Override
	public List<String> getOfflineEntriesRecIdList(String formTableName, boolean isFailed) {
		// The "zc_" prefix is added here: "a1_u1_f1" reads zc_a1_u1_f1.
		return recIdsWithStatus("zc_" + formTableName, isFailed ? FAILED_STATUS : WAITING_STATUS);
	}

	/** The bulk-submit entries of the form table ("app_owner_form"): failed ones (true) or waiting ones. */
	@Override
	public List<String> getBulkSubmitEntriesRecIdList(String formTableName, boolean isFailed) {
		return recIdsWithStatus("zc_" + formTableName, isFailed ? BULK_FAILED_STATUS : BULK_WAITING_STATUS);
	}

	private List<String> recIdsWithStatus(String tableName, String status) {
		SQLiteDatabase db = getWritableDatabase();
		if (!exists(db, tableName)) {
			return new ArrayList<String>();
		}
		// A missing table gives an empty list; rowid order is insertion order, except that a
		// replaced row moves to the end.
		return firstColumn(db, "SELECT REC_ID FROM " + q(tableName) + " WHERE SYNC_STATUS = ? ORDER BY rowid", status);
	}

	/** The form's entries whose SYNC_STATUS is status. */
	@Override
	public int getBulkSubmitEntriesCount(ZCForm zcForm, String status) {
		SQLiteDatabase db = getWritableDatabase();
		// Always the main form table; status is compared as the stored text, such as "2" or "3".
		String tableName = offlineTableName(zcForm, false, null);
		return exists(db, tableName) ? count(db, "SELECT COUNT(*) FROM " + q(tableName) + " WHERE SYNC_STATUS = ?", status) : 0;
	}

	/** The form's offline_action entries (REC_ID, COMP_LINK_NAME ...) to submit: the failed ones, or all. */
	public HashMap<Integer, HashMap<String, String>> getBulkSubmitCompFromOfflineTable(boolean isFailedOnly, String appLinkName, String appOwner, String compLinkName) {
		// Built only from the constants: failed-only gives ('3'), otherwise ('2', '3').
		String statuses = isFailedOnly ? "('" + BULK_FAILED_STATUS + "')" : "('" + BULK_WAITING_STATUS + "', '" + BULK_FAILED_STATUS + "')";
		return indexed(rows(getWritableDatabase(), "SELECT * FROM offline_action WHERE APP_LINK_NAME = ? AND APP_OWNER = ? AND COMP_LINK_NAME = ? AND SYNC_STATUS IN " + statuses + " ORDER BY rowid",
				appLinkName, appOwner, compLinkName));
	}

	/** Every queued offline_action entry, keyed 0 to size-1 in the order queued. */
	@Override
	public HashMap<Integer, HashMap<String, String>> getActionCompLinkNameFromOfflineTable(boolean isSdkApp) {
		// Every queued entry whatever its status, in rowid order, the order they were queued.
		return indexed(rows(getWritableDatabase(), "SELECT * FROM offline_action ORDER BY rowid"));
	}

	/** REC_IDs of the table's entries for the component. */
	@Override
	public List<String> getRecIds(String tableName, String appLinkName, String appOwner, String compLinkName) {
		SQLiteDatabase db = getWritableDatabase();
		if (!exists(db, tableName)) {
			return new ArrayList<String>();
		}
		// The table must have APP_LINK_NAME, APP_OWNER and COMP_LINK_NAME columns, as
		// offline_action and table_names do; a missing table gives an empty list.
		return firstColumn(db, "SELECT REC_ID FROM " + q(tableName) + " WHERE APP_LINK_NAME = ? AND APP_OWNER = ? AND COMP_LINK_NAME = ?", appLinkName, appOwner, compLinkName);
	}

	@Override
	public int getGivenTableEntriesCount(String tableName, String appLinkName, String appOwner, String compLinkName) {
		return getRecIds(tableName, appLinkName, appOwner, compLinkName).size();
	}

	@Override
	public int getTableEntriesCountForForm(ZCForm zcForm) {
		// Counts all rows of the main form table, whatever their status; a null form or a missing
		// table gives 0.
		return zcForm == null ? 0 : getRowsCount(offlineTableName(zcForm, false, null));
	}

	/** True when the entry of the form table ("app_owner_form") failed to sync. */
	@Override
	public boolean getStatusOfRecord(String formTableName, String recId) {
		// A missing table or row gives an empty map, so the status is null and the result is
		// false.
		String status = readValueFromTableWithRecId("zc_" + formTableName, recId).get("SYNC_STATUS");
		// Both plain failure ("1") and bulk failure ("3") count.
		return FAILED_STATUS.equals(status) || BULK_FAILED_STATUS.equals(status);
	}

	@Override
	public String getFormDisabledFieldsInRecord(ZCForm zcForm, boolean isSubForm, ZCForm parentForm, String recId) {
		// Null when the row or the column is missing.
		return readValueFromTableWithRecId(offlineTableName(zcForm, isSubForm, parentForm), recId).get("ZC_FORM_DISABLED_FIELDS");
	}

	@Override
	public String getFormHiddenFieldsInRecord(ZCForm zcForm, boolean isSubForm, ZCForm parentForm, String recId) {
		return readValueFromTableWithRecId(offlineTableName(zcForm, isSubForm, parentForm), recId).get("ZC_FORM_HIDDEN_FIELDS");
	}

	/** Reads the image file saveImage wrote; null when there is none. */
	@Override
	public byte[] getImageBitmap(String filePath) {
		File file = filePath == null ? null : new File(filePath);
		// A null path, a missing file or a directory all give null.
		if (file == null || !file.isFile()) {
			return null;
		}
		try {
			// readAll closes the file stream, whether it succeeds or fails.
			return readAll(new FileInputStream(file));
		} catch (IOException e) {
			// A read error is printed and treated like a missing file.
			e.printStackTrace();
			return null;
		}
	}

	/** Writes the image (a Bitmap, bytes, a File or a stream) to the file path; a signature as PNG. */
	@Override
	public void saveImage(Object image, String filePath, boolean isSignature) {
		OutputStream out = null;
		try {
			// The file is opened before the type is checked, so an image of any other type leaves
			// an empty file at the path; a bad path is caught and printed, and nothing is written.
			out = new FileOutputStream(filePath);
			// Quality 90 affects only JPEG; PNG is lossless and keeps a signature's transparent
			// background.
			if (image instanceof Bitmap) {
				((Bitmap) image).compress(isSignature ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
			} else if (image instanceof byte[]) {
				out.write((byte[]) image);
			} else if (image instanceof File) {
				// The source file is read whole into memory and then written.
				out.write(readAll(new FileInputStream((File) image)));
			} else if (image instanceof InputStream) {
				// The stream is consumed and closed by readAll, so the caller must not reuse it.
				out.write(readAll((InputStream) image));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closed in finally; a failing close is only printed.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads in 8 KB chunks, but the whole content ends up in one array in memory.
			byte[] buffer = new byte[8192];
			int read;
			// read gives -1 at the end of the stream and may fill less than a whole buffer, hence
			// the count in write.
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return out.toByteArray();
		} finally {
			// Closes the input even when reading fails: readAll takes ownership of every stream it
			// is given.
			in.close();
		}
	}

	// ---------------------------------------------------------------------------------------
	// Lookup choices: a zc_lookup_* table a lookup field, registered in lookup_tables
	// ---------------------------------------------------------------------------------------

	/** Named after the form the field belongs to (its base form), else the given form. */
	@Override
	public String getTableNameForLookUpField(ZCForm zcForm, ZCField zcField) {
		// Field Customer of form f1 in app a1, owner u1, gives zc_lookup_a1_u1_f1_Customer.
		ZCForm form = zcField.getBaseForm() != null ? zcField.getBaseForm() : zcForm;
		if (form == null) {
			// With no form at all the name comes from the field alone, so such fields share one
			// table across forms.
			return "zc_lookup__" + zcField.getFieldName();
		}
		return "zc_lookup_" + form.getAppLinkName() + "_" + form.getAppOwner() + "_" + form.getComponentLinkName() + "_" + zcField.getFieldName();
	}

	@Override
	public void createTableForLookUpFieldChoices(String appLinkName, String appOwner, ZCForm zcForm, ZCField zcField) {
		String tableName = getTableNameForLookUpField(zcForm, zcField);
		SQLiteDatabase db = getWritableDatabase();
		// LOOKUP_KEY is the primary key, so each key holds one value.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + q(tableName) + " (LOOKUP_KEY TEXT PRIMARY KEY, LOOKUP_VALUE TEXT)");
		// OR IGNORE keeps an existing registry row and its sync time; a new row starts at -1,
		// meaning never synced.
		db.execSQL("INSERT OR IGNORE INTO lookup_tables (TABLE_NAME, APP_LINK_NAME, APP_OWNER, FORM_LINK_NAME, FIELD_NAME, LAST_SYNCED_TIME) VALUES (?, ?, ?, ?, ?, -1)",
				new Object[]{tableName, appLinkName, appOwner, zcForm != null ? zcForm.getComponentLinkName() : null, zcField.getFieldName()});
	}

	/**
	 * Adds or replaces the choices (by key) and removes the deleted keys; a time other than -1 is
	 * kept as the last sync. A batch may come in several calls.
	 */
	@Override
	public void insertLookUpChoice(ZCForm zcForm, ZCField zcField, List<ZCChoice> choiceList, List<String> deletedKeysList, long timeInMilliSeconds, boolean isFirstChunk, boolean isLastChunk) {
		String tableName = getTableNameForLookUpField(zcForm, zcField);
		SQLiteDatabase db = getWritableDatabase();
		if (!exists(db, tableName)) {
			// The same form choice as getTableNameForLookUpField, so the registry row matches the
			// table name.
			ZCForm form = zcField.getBaseForm() != null ? zcField.getBaseForm() : zcForm;
			createTableForLookUpFieldChoices(form != null ? form.getAppLinkName() : null, form != null ? form.getAppOwner() : null, form, zcField);
		}
		db.beginTransaction();
		try {
			// Deletes run before inserts, so a key that is both deleted and sent in one call ends
			// up present.
			for (int i = 0; deletedKeysList != null && i < deletedKeysList.size(); i++) {
				db.execSQL("DELETE FROM " + q(tableName) + " WHERE LOOKUP_KEY = ?", new Object[]{deletedKeysList.get(i)});
			}
			for (int i = 0; choiceList != null && i < choiceList.size(); i++) {
				// Replacing an existing key gives it a new rowid, so reads in rowid order see it
				// moved to the end.
				db.execSQL("INSERT OR REPLACE INTO " + q(tableName) + " (LOOKUP_KEY, LOOKUP_VALUE) VALUES (?, ?)", new Object[]{choiceList.get(i).getKey(), choiceList.get(i).getValue()});
			}
			// Each chunk is atomic: a failing statement rolls back all of that chunk's deletes and
			// inserts.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// The time is written after the commit, and only when it is not -1.
		if (timeInMilliSeconds != -1) {
			updateLookUpDataSyncedTime(zcForm, zcField, timeInMilliSeconds);
		}
	}

	@Override
	public void deleteAllLookUpFieldChoices(ZCForm zcForm, ZCField zcField) {
		String tableName = getTableNameForLookUpField(zcForm, zcField);
		dropTable(tableName);
		// With the registry row gone, getLookUpDataSyncedTime reads -1 again.
		getWritableDatabase().execSQL("DELETE FROM lookup_tables WHERE TABLE_NAME = ?", new Object[]{tableName});
	}

	@Override
	public void updateLookUpDataSyncedTime(ZCForm zcForm, ZCField zcField, long timeInMilliSeconds) {
		// A field with no registry row is left unrecorded; this update adds no row.
		getWritableDatabase().execSQL("UPDATE lookup_tables SET LAST_SYNCED_TIME = ? WHERE TABLE_NAME = ?", new Object[]{timeInMilliSeconds, getTableNameForLookUpField(zcForm, zcField)});
	}

	/** -1 when the choices were never synced. */
	@Override
	public long getLookUpDataSyncedTime(ZCForm zcForm, ZCField zcField) {
		String time = firstValue(getWritableDatabase(), "SELECT LAST_SYNCED_TIME FROM lookup_tables WHERE TABLE_NAME = ?", getTableNameForLookUpField(zcForm, zcField));
		// Also -1 for a table registered but never synced, since new registry rows start at -1.
		return time == null ? -1 : Long.parseLong(time);
	}

	/** The choice with the key (LOOKUP_KEY, LOOKUP_VALUE) at 0, or every choice (key 0), keyed 0 to size-1. */
	@Override
	public HashMap<Integer, HashMap<String, String>> readValueFromLookUpTable(ZCForm zcForm, ZCField zcField, long shortCircuitKeyValue) {
		String tableName = getTableNameForLookUpField(zcForm, zcField);
		SQLiteDatabase db = getWritableDatabase();
		if (!exists(db, tableName)) {
			return new HashMap<Integer, HashMap<String, String>>();
		}
		// 0 asks for every choice in rowid order; any other value is matched as text, so 42 looks
		// up key "42".
		if (shortCircuitKeyValue == 0) {
			return indexed(rows(db, "SELECT LOOKUP_KEY, LOOKUP_VALUE FROM " + q(tableName) + " ORDER BY rowid"));
		}
		// At most one row, because the key is the primary key; it is returned under index 0.
		return indexed(rows(db, "SELECT LOOKUP_KEY, LOOKUP_VALUE FROM " + q(tableName) + " WHERE LOOKUP_KEY = ?", String.valueOf(shortCircuitKeyValue)));
	}

	// ---------------------------------------------------------------------------------------
	// Notifications and search history
	// ---------------------------------------------------------------------------------------

	@Override
	public void insertNewNotificationInTable(String notificationID) {
		// The id is the primary key, so adding it again keeps one row, though the replace moves it
		// to the end of the rowid order.
		getWritableDatabase().execSQL("INSERT OR REPLACE INTO unread_notifications (NOTIFICATION_ID) VALUES (?)", new Object[]{notificationID});
	}

	@Override
	public List<String> getAllUnreadNotificationList() {
		// Oldest first, by rowid.
		return firstColumn(getWritableDatabase(), "SELECT NOTIFICATION_ID FROM unread_notifications ORDER BY rowid");
	}

	@Override
	public void deleteNotificationFromTable(String notificationID) {
		getWritableDatabase().execSQL("DELETE FROM unread_notifications WHERE NOTIFICATION_ID = ?", new Object[]{notificationID});
	}

	@Override
	public void clearUnreadNotificationList() {
		getWritableDatabase().execSQL("DELETE FROM unread_notifications");
	}

	@Override
	public void insertSearchFilterHistoryInTable(String appLinkName, String ownerName, String formLinkName, String search, String search_category, String search_display) {
		// A plain INSERT with no key: each call adds a row, even for a repeated search, and
		// nothing here trims the history; search, search_category and search_display go to
		// SEARCH_CRITERIA, FILTER_CRITERIA and TIME_ZONE, in that order.
		getWritableDatabase().execSQL("INSERT INTO search_filter_history (APP_OWNER, APP_LINK_NAME, FORM_LINK_NAME, SEARCH_CRITERIA, FILTER_CRITERIA, TIME_ZONE, TIME_STAMP) VALUES (?, ?, ?, ?, ?, ?, ?)",
				new Object[]{ownerName, appLinkName, formLinkName, search, search_category, search_display, System.currentTimeMillis()});
	}

	/** The report's saved searches, latest first, keyed 0 to size-1 (the report screen passes app, owner, report). */
	@Override
	public HashMap<Integer, HashMap<String, String>> getSearchFilterHistoryInTable(String appLinkName, String ownerName, String formLinkName) {
		// Index 0 is the latest saved search.
		return indexed(rows(getWritableDatabase(), "SELECT * FROM search_filter_history WHERE APP_LINK_NAME = ? AND APP_OWNER = ? AND FORM_LINK_NAME = ? ORDER BY TIME_STAMP DESC",
				appLinkName, ownerName, formLinkName));
	}

	// ---------------------------------------------------------------------------------------
	// Applications: their properties, theme settings, components, gallery installs, shortcuts
	// ---------------------------------------------------------------------------------------

	@Override
	public void insertIntoZCAppTable(ZCApplication zcApplication) {
		// Owner plus link name is the primary key, so storing an application again overwrites its
		// whole row.
		getWritableDatabase().execSQL("INSERT OR REPLACE INTO applications (APP_OWNER, APP_LINK_NAME, APP_NAME, APP_ID, THEME_COLOR, ACTUAL_THEME_COLOR, SECTION_LIST_LAYOUT_TYPE, IS_OFFLINE_SUPPORTED) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
				new Object[]{zcApplication.getAppOwner(), zcApplication.getAppLinkName(), zcApplication.getAppName(), zcApplication.getApplicationID(), zcApplication.getThemeColor(),
						zcApplication.getActualThemeColor(), zcApplication.getSectionListLayoutType(), zcApplication.isOfflineSupported() ? 1 : 0});
	}

	/**
	 * Gives the application what was stored for it: its id and name when it lacks them, its
	 * colours, list layout and offline support, then the theme the user chose (color, font, size).
	 */
	@Override
	public void setApplicationSpecificPropertiesFromZCAppTable(ZCApplication zcApplication) {
		SQLiteDatabase db = getWritableDatabase();
		List<HashMap<String, String>> apps = rows(db, "SELECT * FROM applications WHERE APP_OWNER = ? AND APP_LINK_NAME = ?", zcApplication.getAppOwner(), zcApplication.getAppLinkName());
		if (!apps.isEmpty()) {
			HashMap<String, String> app = apps.get(0);
			// Stored values only fill gaps: whatever the object already holds, such as a non-zero
			// id or a non-empty name, wins.
			if (zcApplication.getApplicationID() == 0 && app.get("APP_ID") != null) {
				zcApplication.setApplicationID(Long.parseLong(app.get("APP_ID")));
			}
			if ((zcApplication.getAppName() == null || zcApplication.getAppName().isEmpty()) && app.get("APP_NAME") != null) {
				zcApplication.setAppName(app.get("APP_NAME"));
			}
			if (zcApplication.getThemeColor() == 0 && app.get("THEME_COLOR") != null) {
				zcApplication.setThemeColor(Integer.parseInt(app.get("THEME_COLOR")));
			}
			if (zcApplication.getActualThemeColor() == 0 && app.get("ACTUAL_THEME_COLOR") != null) {
				zcApplication.setActualThemeColor(Integer.parseInt(app.get("ACTUAL_THEME_COLOR")));
			}
			if (zcApplication.getSectionListLayoutType() == 0 && app.get("SECTION_LIST_LAYOUT_TYPE") != null) {
				zcApplication.setSectionListLayoutType(Integer.parseInt(app.get("SECTION_LIST_LAYOUT_TYPE")));
			}
			// Can only turn offline support on; a stored 0 never turns it off.
			if ("1".equals(app.get("IS_OFFLINE_SUPPORTED"))) {
				zcApplication.setOfflineSupported(true);
			}
		}
		// Looked up by the id after it may have been filled from the applications row; an id of 0
		// looks up "0".
		List<HashMap<String, String>> themes = rows(db, "SELECT * FROM app_theme_settings WHERE APP_ID = ?", String.valueOf(zcApplication.getApplicationID()));
		if (!themes.isEmpty()) {
			HashMap<String, String> theme = themes.get(0);
			// The user's chosen colour overrides the application's, unlike the gap-filling above.
			if (theme.get("THEME_COLOR") != null && !theme.get("THEME_COLOR").isEmpty()) {
				zcApplication.setThemeColor(Integer.parseInt(theme.get("THEME_COLOR")));
			}
			// An empty font or the text "null" leaves the font as it is.
			if (theme.get("FONT") != null && !theme.get("FONT").isEmpty() && !theme.get("FONT").equals("null")) {
				zcApplication.setFont(theme.get("FONT"));
			}
			// When the level maps to no size, nothing changes; when it does, the level must also
			// parse as an int.
			FontSizeMappingEnum fontSize = theme.get("FONT_SIZE_LEVEL") == null ? null : FontSizeMappingEnum.getFontSizeype(theme.get("FONT_SIZE_LEVEL"));
			if (fontSize != null) {
				zcApplication.setFontSize(Integer.parseInt(theme.get("FONT_SIZE_LEVEL")), fontSize.getFontSize());
			}
		}
	}

	@Override
	public void setApplicationSpecificPropertiesFromZCAppTable(List<ZCApplication> applicationList) {
		for (ZCApplication zcApplication : applicationList) {
			setApplicationSpecificPropertiesFromZCAppTable(zcApplication);
		}
	}

	/** The theme the user chose for an application (ThemeSelectionActivity): by its id. */
	@Override
	public void insertAppThemeSettingsDetails(String applicationId, String font, String fontSizeLevel, String themeColor) {
		// The application id is the key, so saving again replaces all three settings.
		getWritableDatabase().execSQL("INSERT OR REPLACE INTO app_theme_settings (APP_ID, FONT, FONT_SIZE_LEVEL, THEME_COLOR) VALUES (?, ?, ?, ?)",
				new Object[]{applicationId, font, fontSizeLevel, themeColor});
	}

	/** Replaces the application's rows in components_info by the components of its sections. */
	@Override
	public void storeComponentsInfoInTable(ZCApplication zcApplication, List<ZCSection> sectionList) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// Delete and reinsert share one transaction, so readers never see a half-replaced
			// list, and a failure keeps the old rows.
			db.execSQL("DELETE FROM components_info WHERE APP_OWNER = ? AND APP_LINK_NAME = ?", new Object[]{zcApplication.getAppOwner(), zcApplication.getAppLinkName()});
			for (int i = 0; sectionList != null && i < sectionList.size(); i++) {
				ZCSection section = sectionList.get(i);
				List<ZCComponent> components = section.getComponents();
				for (int j = 0; components != null && j < components.size(); j++) {
					ZCComponent component = components.get(j);
					// The component type is stored as its type constant; a null type becomes "".
					db.execSQL("INSERT INTO components_info (APP_ID, APP_OWNER, APP_LINK_NAME, SECTION_LINK_NAME, COMP_NAME, COMP_LINK_NAME, COMP_TYPE) VALUES (?, ?, ?, ?, ?, ?, ?)",
							new Object[]{zcApplication.getApplicationID(), zcApplication.getAppOwner(), zcApplication.getAppLinkName(), section.getSectionLinkName(),
									component.getComponentName(), component.getComponentLinkName(), component.getType() == null ? "" : component.getType().getTypeConstant()});
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** CachedComponents (application id, name, link name) of every stored component. */
	@Override
	public List<Object> getComponentsInfoListFromComponetsTable() {
		List<Object> components = new ArrayList<Object>();
		for (HashMap<String, String> row : rows(getWritableDatabase(), "SELECT APP_ID, COMP_NAME, COMP_LINK_NAME FROM components_info ORDER BY rowid")) {
			// A null APP_ID becomes 0.
			components.add(new CachedComponent(row.get("APP_ID") == null ? 0 : Long.parseLong(row.get("APP_ID")), row.get("COMP_NAME"), row.get("COMP_LINK_NAME")));
		}
		return components;
	}

	@Override
	public void setComponentAsFavorite(ZCComponent zcComponent) {
		String appName = zcComponent.getAppDisplayName();
		if (appName == null || appName.isEmpty()) {
			// Falls back to the stored application name; if that is also null, the link name is
			// stored instead.
			appName = firstValue(getWritableDatabase(), "SELECT APP_NAME FROM applications WHERE APP_OWNER = ? AND APP_LINK_NAME = ?", zcComponent.getAppOwner(), zcComponent.getAppLinkName());
		}
		// Owner, app and component link name form the key, so marking a favourite again refreshes
		// TIME_STAMP and moves it to the end of the list.
		getWritableDatabase().execSQL("INSERT OR REPLACE INTO favorite_components (APP_OWNER, APP_LINK_NAME, APP_NAME, COMP_NAME, COMP_LINK_NAME, COMP_TYPE, COMP_ID, TIME_STAMP) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
				new Object[]{zcComponent.getAppOwner(), zcComponent.getAppLinkName(), appName == null ? zcComponent.getAppLinkName() : appName, zcComponent.getComponentName(),
						zcComponent.getComponentLinkName(), zcComponent.getType() == null ? "" : zcComponent.getType().getTypeConstant(), zcComponent.getComponentID(), System.currentTimeMillis()});
	}

	@Override
	public void removeComponentFromFavorites(ZCComponent zcComponent) {
		getWritableDatabase().execSQL("DELETE FROM favorite_components WHERE APP_OWNER = ? AND APP_LINK_NAME = ? AND COMP_LINK_NAME = ?",
				new Object[]{zcComponent.getAppOwner(), zcComponent.getAppLinkName(), zcComponent.getComponentLinkName()});
	}

	/** The favourites in the order they were marked. */
	@Override
	public List<ZCComponent> getFavoriteComponentsList() {
		List<ZCComponent> favorites = new ArrayList<ZCComponent>();
		for (HashMap<String, String> row : rows(getWritableDatabase(), "SELECT * FROM favorite_components ORDER BY TIME_STAMP")) {
			// The stored type constant is turned back into a component type.
			ZCComponent component = new ZCComponent(row.get("APP_OWNER"), row.get("APP_LINK_NAME"), ZCComponentType.getComponentType(row.get("COMP_TYPE")),
					row.get("COMP_NAME"), row.get("COMP_LINK_NAME"), -1);
			component.setAppDisplayName(row.get("APP_NAME"));
			if (row.get("COMP_ID") != null) {
				component.setComponentID(Long.parseLong(row.get("COMP_ID")));
			}
			favorites.add(component);
		}
		return favorites;
	}

	/** As CreatorDashboardFragment passes it: task id, owner, link name, name, theme color, icon text. */
	@Override
	public void insertPendingGalleryAppInstallationInfo(String installationTaskId, String appOwner, String appLinkName, String appName, int appThemeColor, String appIconText) {
		// The task id is the key, so the same task stored twice keeps one row.
		getWritableDatabase().execSQL("INSERT OR REPLACE INTO pending_gallery_apps (TASK_ID, APP_OWNER, APP_LINK_NAME, APP_NAME, THEME_COLOR, ICON_TEXT) VALUES (?, ?, ?, ?, ?, ?)",
				new Object[]{installationTaskId, appOwner, appLinkName, appName, appThemeColor, appIconText});
	}

	@Override
	public List<ZCApplication> getPendingGalleryAppsInstallationInfo() {
		List<ZCApplication> applications = new ArrayList<ZCApplication>();
		for (HashMap<String, String> row : rows(getWritableDatabase(), "SELECT * FROM pending_gallery_apps ORDER BY rowid")) {
			ZCApplication application = new ZCApplication(row.get("APP_OWNER"), row.get("APP_NAME"), row.get("APP_LINK_NAME"), false, null);
			application.setInstallationTaskId(row.get("TASK_ID"));
			// A missing colour reads as 0.
			application.setThemeColor(row.get("THEME_COLOR") == null ? 0 : Integer.parseInt(row.get("THEME_COLOR")));
			application.setAppIconText(row.get("ICON_TEXT"));
			applications.add(application);
		}
		return applications;
	}

	@Override
	public void removePendingGalleryAppsInstallationInfo(List<String> installationTaskIdsList) {
		SQLiteDatabase db = getWritableDatabase();
		for (String taskId : installationTaskIdsList) {
			// One delete per id, not in a transaction; an unknown id removes nothing.
			db.execSQL("DELETE FROM pending_gallery_apps WHERE TASK_ID = ?", new Object[]{taskId});
		}
	}

	/**
	 * Keeps the component a launcher shortcut opens, under the shortcut's id; getAppShortcutInfo
	 * hands the values back as APP_LINK_NAME, APP_OWNER, COMP_LINK_NAME and COMP_DISP_NAME.
	 */
	@Override
	public void insertAppShortcutId(String appLinkName, String appOwner, String shortcutId, String compLinkName, String compDisplayName) {
		// The shortcut id is the key, so reusing an id points it at the new component.
		getWritableDatabase().execSQL("INSERT OR REPLACE INTO app_shortcuts (SHORTCUT_ID, APP_LINK_NAME, APP_OWNER, COMP_LINK_NAME, COMP_DISP_NAME) VALUES (?, ?, ?, ?, ?)",
				new Object[]{shortcutId, appLinkName, appOwner, compLinkName, compDisplayName});
	}

	@Override
	public void removeAppShorcutId(String shortcutId) {
		getWritableDatabase().execSQL("DELETE FROM app_shortcuts WHERE SHORTCUT_ID = ?", new Object[]{shortcutId});
	}

	/** Null when no shortcut has the id. */
	@Override
	public HashMap<String, String> getAppShortcutInfo(String shortCutId) {
		List<HashMap<String, String>> rows = rows(getWritableDatabase(), "SELECT * FROM app_shortcuts WHERE SHORTCUT_ID = ?", shortCutId);
		// Gives the first row when there is one; an empty map is never returned.
		return rows.isEmpty() ? null : rows.get(0);
	}
}
