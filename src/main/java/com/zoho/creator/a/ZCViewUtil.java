/*
 * Static helpers shared by every report screen. A report or record action comes in through
 * executeAction, which finds the record from the position (or the group and the place in it). It
 * then starts a form, summary or criteria screen for a result, or gives a state code to the
 * screen's own task. That task calls back into startAsyncTaskForActions,
 * doBackgroundActionsInReport or doInBackgroundOfReports off the main thread, and into the
 * matching onPostExecute helpers after. getRecords decides which records every count, position
 * lookup, print and export sees. Static state is shared by all screens: running download keys, the
 * operator map, the record each recycled row last showed, and flags a listing reads when it comes
 * back to the front.
 */
package com.zoho.creator.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.manageengine.creator.a.R;
import com.zoho.android.zmlpagebuilder.parser.ZMLPageComponentsBuilder;
import com.zoho.android.zmlpagebuilder.util.PrintCallback;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageLayout;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.form.ZCActionResult;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.page.ZCHtmlTag;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCActionType;
import com.zoho.creator.framework.model.components.report.ZCColumn;
import com.zoho.creator.framework.model.components.report.ZCCondition;
import com.zoho.creator.framework.model.components.report.ZCCustomFilter;
import com.zoho.creator.framework.model.components.report.ZCDatablock;
import com.zoho.creator.framework.model.components.report.ZCFilter;
import com.zoho.creator.framework.model.components.report.ZCFilterValue;
import com.zoho.creator.framework.model.components.report.ZCGroup;
import com.zoho.creator.framework.model.components.report.ZCPair;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordAction;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZCOfflineUtil;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLConnection;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The glue of the report screens: the records a report shows (by its kind), the record and report
 * actions (what each one starts or runs), the search conditions and their history, the menus,
 * footers and banners of a report, the views of a record in a listing and in its summary, the
 * media fields, and printing and export. Everything is static; the screens hand in themselves.
 */
public class ZCViewUtil {

	/** Keys (field name + record id + value, or a download file id) of the downloads running. */
	public static final Set<String> downloaderRunningThreads = Collections.synchronizedSet(new HashSet<String>());

	/** Set when a listing leaves the bulk action screen, so its rows animate their check boxes away. */
	public static boolean isBulkActionToRecordListing = false;

	/** Set by an action that leaves a record's swipe menu open; the listing closes it on return. */
	public static boolean doCloseMenu = false;

	/** Set when a print started from a list report finishes; the list leaves its bulk screen. */
	public static boolean isPrintFromViewFragment = false;

	/** Whether the calendar shows its month, week and day tabs in the footer. */
	public static boolean calendarFooterViewIconsVisible = true;

	/**
	 * Set by performActionsAfterCustomAction when a custom action opened a URL.
	 * onActivityResultOfReports clears it and reloads the calendar.
	 */
	private static boolean isOpenURLValueCustomAction = false;
	private static boolean isNotificationFlow = false;

	/** Operator text (as the user reads it) to operator code. */
	private static final HashMap<String, Integer> searchOperatorMap = new HashMap<String, Integer>();

	/** The summary tables drawn for a print, one a record. */
	private static final List<TableLayout> recordSummaryTableLayoutList = new ArrayList<TableLayout>();

	/** The record each listing layout last showed, to keep its images when it shows it again. */
	private static final Map<View, Long> boundRecordIds = new WeakHashMap<View, Long>();

	/**
	 * A SimpleDateFormat is not safe to share across threads, so each use is synchronized on it.
	 * Locale.US keeps month names in English whatever the device language, so the saved time
	 * always reads the same way.
	 */
	private static final SimpleDateFormat HISTORY_TIME_FORMAT = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.US);

	/**
	 * Only static members: no instances.
	 */
	private ZCViewUtil() {
	}

	/**
	 * Asked by a media download when it completes whether the file may be opened at once.
	 */
	public interface OnPostSummaryFileDownloadActionsHelper {
		/**
		 * Given the record id of the finished download. doPostFileDownloadActions opens the file
		 * only when this returns true.
		 */
		boolean canExecuteOpenActionForMediaFileOnDownloadCompletion(long recordId);
	}

	/**
	 * Told which search the user picked for a name or address column.
	 */
	public interface CompositeFieldSearchOptionSelectionHelper {
		/**
		 * Called when the user picks the first item of the dialog in
		 * showCompositeFieldSearchOption.
		 */
		void onRegularSearchSelected(ZCColumn zcColumn);

		/**
		 * Called when the user picks the second item, the search by parts.
		 */
		void onSubfieldSearchSelected(ZCColumn zcColumn);
	}

	/**
	 * A page hosting a kanban report, told when a card drag starts and ends.
	 */
	public interface KanbanViewInlineHelper {
		void onDragStart();

		void onDragEnd();
	}

	/**
	 * A report screen asked whether its custom filter list may open now.
	 */
	public interface ZCViewCustomFilterHelper {
		boolean canShowCustomFilterList();
	}

	// ------------------------------------------------------------------------------- records

	/**
	 * The records a report shows: the records of the current column of a kanban report, of the
	 * current group on the current day (the days of its week in the week view) of a calendar or
	 * timeline, of the chosen place of a map when one is chosen, and the report's own list (the
	 * live list) otherwise. Never null.
	 */
	public static List<ZCRecord> getRecords(ZCReport report) {
		// A fresh empty list, so callers can iterate and take size() without a null check.
		if (report == null) {
			return new ArrayList<ZCRecord>();
		}
		ZCComponentType type = report.getType();
		// A kanban report with no current column is not given an empty list: it falls through to
		// the report's own records.
		if (ZCComponentType.KANBAN.equals(type) && report.getCurrentKanbanColumn() != null) {
			return report.getCurrentKanbanColumn().getRecords();
		}
		// Calendar and timeline reports go through the day logic whatever their list holds.
		if (ZCComponentType.CALENDAR.equals(type) || ZCComponentType.TIMELINE.equals(type)) {
			return getRecordsOfCalendarDays(report);
		}
		// Only when the map screen has picked a place; otherwise a map report shows all its
		// records.
		if (ZCComponentType.MAP.equals(type) && report.isGetRecInSpecificLocOFMap()) {
			List<ZCRecord> records = new ArrayList<ZCRecord>();
			for (ZCRecord record : report.getRecords()) {
				// Exact double equality: only records at exactly the chosen coordinates are kept.
				// One that differs in any digit is left out.
				if (record.getLatitude() == report.getLatitude() && record.getLongitude() == report.getLongitude()) {
					records.add(record);
				}
			}
			return records;
		}
		return report.getRecords();
	}

	/**
	 * The events of the current day; in the week view (calendar report type 6), those of the
	 * seven days from getFirstDayOfCalendarWeek, each once, in the order of the days.
	 */
	private static List<ZCRecord> getRecordsOfCalendarDays(ZCReport report) {
		// Every calendar report type other than 6 reads a single day, the one the report's
		// calendar is on.
		if (report.getCalendarReportType() != 6) {
			return getRecordsOfCalendarDay(report, report.getCalendarInstance());
		}
		// getFirstDayOfCalendarWeek returns a clone, so stepping day below leaves the report's own
		// calendar where it was.
		Calendar day = getFirstDayOfCalendarWeek(report, report.getCalendarInstance());
		List<ZCRecord> records = new ArrayList<ZCRecord>();
		// Ids already taken, so an event that spans several days of the week shows once, on its
		// first day. contains is a linear scan, which is cheap for one week's events.
		List<Long> recordIds = new ArrayList<Long>();
		// The day moves forward only after all of that day's events are taken, which keeps the
		// days in order.
		for (int i = 0; i < 7; i++, day.add(Calendar.DATE, 1)) {
			for (ZCRecord record : getRecordsOfCalendarDay(report, day)) {
				if (!recordIds.contains(record.getRecordId())) {
					recordIds.add(record.getRecordId());
					records.add(record);
				}
			}
		}
		return records;
	}

	/**
	 * The first day of the day's week, the week starting on the report's week start (0 for Sunday
	 * to 6 for Saturday).
	 */
	public static Calendar getFirstDayOfCalendarWeek(ZCReport report, Calendar calendarDay) {
		Calendar first = (Calendar) calendarDay.clone();
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and the week start from 0 (Sunday).
		// For a Wednesday (4) in a week starting Monday (1): (4 - 1 - 1 + 7) % 7 = 2, so the
		// result is two days back, the Monday. For a Sunday (1) in the same week: (1 - 1 - 1 + 7)
		// % 7 = 6, so the result is six days back. Adding 7 keeps the left side of % from going
		// negative.
		first.add(Calendar.DATE, -((first.get(Calendar.DAY_OF_WEEK) - 1 - report.getWeekStartsOnValue() + 7) % 7));
		return first;
	}

	private static List<ZCRecord> getRecordsOfCalendarDay(ZCReport report, Calendar calendarDay) {
		// Cloned so that zeroing the time does not move the report's calendar or the week loop's
		// day.
		Calendar day = (Calendar) calendarDay.clone();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		List<ZCGroup> groups = report.getGroups();
		List<ZCRecord> records = null;
		if (!groups.isEmpty()) {
			int groupPosition = report.getCalendarReportGroupPosition();
			// A group position outside the list (for example -1 before any group is picked) falls
			// back to the first group.
			if (groupPosition < 0 || groupPosition >= groups.size()) {
				groupPosition = 0;
			}
			// The lookup key is this day's midnight, so only an entry keyed at exactly that
			// instant matches. A day with no entry gives null, which becomes an empty list below.
			records = groups.get(groupPosition).getEventRecordsMap().get(day.getTime());
		} else {
			// Without groups the day's events are taken from the flat list as the span from this
			// midnight up to, but not including, the next.
			Date start = day.getTime();
			day.add(Calendar.DATE, 1);
			Date end = day.getTime();
			records = new ArrayList<ZCRecord>();
			for (ZCRecord record : report.getRecords()) {
				Date startTime = record.getStartTime();
				// An event with no end is taken as the instant at its start.
				Date endTime = record.getEndTime() == null ? startTime : record.getEndTime();
				// Overlap test: the event starts before the next midnight and ends no earlier than
				// this one. An event from 23:00 to 01:00 next day is therefore listed on both
				// days. An event with no start is never listed; the start check comes first, so a
				// null end is never compared.
				if (startTime != null && startTime.before(end) && !endTime.before(start)) {
					records.add(record);
				}
			}
		}
		// A day that no group entry covers returns an empty list, never null.
		return records == null ? new ArrayList<ZCRecord>() : records;
	}

	/**
	 * The record a report action acts on: from its group when the group and its place in it are
	 * known, from the report's records at the position otherwise; null when there is none.
	 */
	private static ZCRecord getRecordForAction(ZCReport report, int position, int groupIndex, int positionInGroup) {
		if (report == null) {
			return null;
		}
		// The group path is used only when the report is grouped and both indexes are in range.
		// Otherwise the flat position is used.
		if (report.isGrouped() && groupIndex >= 0 && positionInGroup >= 0 && groupIndex < report.getGroups().size()) {
			List<ZCRecord> groupRecords = report.getGroups().get(groupIndex).getGroupRecords();
			// A place beyond the group's size does not fail: it falls through to the flat
			// position.
			if (positionInGroup < groupRecords.size()) {
				return groupRecords.get(positionInGroup);
			}
		}
		// The flat list is the one getRecords gives, so for a calendar the position counts within
		// the current day (or week).
		List<ZCRecord> records = getRecords(report);
		if (position >= 0 && position < records.size()) {
			return records.get(position);
		}
		return null;
	}

	/**
	 * The id of the record at the position in the records the report shows; empty when there is
	 * none there.
	 */
	public static List<Long> getRecordIdsForAction(ZCReport report, int recordPosition) {
		List<Long> recordIds = new ArrayList<Long>();
		List<ZCRecord> records = getRecords(report);
		// An out-of-range position, such as -1 from a report-level action, gives an empty list
		// instead of an exception.
		if (recordPosition >= 0 && recordPosition < records.size()) {
			recordIds.add(records.get(recordPosition).getRecordId());
		}
		return recordIds;
	}

	/**
	 * The place of the record with the id among the records the report shows, -1 if absent.
	 */
	public static int getRecordPositionFromRecordId(long recordId, ZCReport report) {
		List<ZCRecord> records = getRecords(report);
		// Linear search; the first record with the id wins. Positions are those of getRecords, so
		// the answer depends on the report kind and its current day, column or place.
		for (int i = 0; i < records.size(); i++) {
			if (records.get(i).getRecordId() == recordId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The record with the id among those the report holds, null if absent.
	 */
	public static ZCRecord getRecordFromCurrentRecords(long recordId, ZCReport report) {
		int position = getRecordPositionFromRecordId(recordId, report);
		// Calls getRecords a second time, so the position is applied to a list built the same way
		// as in the search.
		return position == -1 ? null : getRecords(report).get(position);
	}

	/**
	 * How many events of the calendar report fall between the two dates (both included).
	 */
	public static int getTotalRecordsCount(Date from, Date to, ZCReport report) {
		// A set, so a record that is both in the flat list and in a group is counted once.
		Set<Long> recordIds = new HashSet<Long>();
		if (report == null) {
			return 0;
		}
		// A copy, so adding the group records does not grow the report's own list.
		List<ZCRecord> records = new ArrayList<ZCRecord>(report.getRecords());
		for (ZCGroup group : report.getGroups()) {
			records.addAll(group.getGroupRecords());
		}
		for (ZCRecord record : records) {
			Date startTime = record.getStartTime();
			if (startTime == null) {
				continue;
			}
			Date endTime = record.getEndTime() == null ? startTime : record.getEndTime();
			// Both ends are inclusive: an event starting exactly at `to`, or ending exactly at
			// `from`, is counted. An event with no end counts when its start falls in the range.
			if (!startTime.after(to) && !endTime.before(from)) {
				recordIds.add(record.getRecordId());
			}
		}
		return recordIds.size();
	}

	/** How many columns of the report have a search condition, themselves or in their parts. */
	public static int getSearchCount(ZCReport report) {
		int count = 0;
		if (report != null) {
			for (ZCColumn column : report.getColumns()) {
				// A name or address column whose own condition is empty still counts once when any
				// of its parts has one. A column counts once however many parts have conditions.
				if (column.getCondition() != null || isSubFieldsHasCondition(column)) {
					count++;
				}
			}
		}
		return count;
	}

	/** How many filter values are chosen, the custom filter counting as one. */
	public static int getFilteredCount(ZCReport report) {
		int count = 0;
		if (report != null) {
			for (ZCFilter filter : report.getFilters()) {
				// Each selected value counts on its own: two values chosen in one filter add 2.
				for (ZCFilterValue filterValue : filter.getValues()) {
					if (filterValue.isSelected()) {
						count++;
					}
				}
			}
			// A custom filter counts as one, like a single filter value.
			if (report.getSelectedCustomFilter() != null) {
				count++;
			}
		}
		return count;
	}

	/**
	 * How many columns the report is grouped by; 0 for a null report or a null list.
	 */
	public static int getGroupedColumnsCount(ZCReport report) {
		return report == null || report.getGroupByColumns() == null ? 0 : report.getGroupByColumns().size();
	}

	/**
	 * How many columns the report is sorted by; 0 for a null report or a null list.
	 */
	public static int getSortedColumnsCount(ZCReport report) {
		return report == null || report.getSortByColumns() == null ? 0 : report.getSortByColumns().size();
	}

	/**
	 * True when the report has no records and no search, filter, sort or grouping could be the
	 * reason.
	 */
	public static boolean isNoRecordsAvailableWithoutCriteria(ZCReport report) {
		// Every criterion must be absent. A report left empty by a search or filter therefore does
		// not count.
		return getRecords(report).isEmpty() && getSearchCount(report) == 0 && getFilteredCount(report) == 0
				&& getGroupedColumnsCount(report) == 0 && getSortedColumnsCount(report) == 0;
	}

	/** Whether the component is a report whose records come from a form (any report kind). */
	public static boolean isReportComponent(ZCComponent component) {
		// Either the component says it is a report, or its type is one of the non-list report
		// kinds.
		return component != null && (component.isReportComponent() || isNonListReportComponent(component.getType()));
	}

	/** The report kinds that are not a plain list: calendar, timeline, map, kanban and pivots. */
	public static boolean isNonListReportComponent(ZCComponentType type) {
		return ZCComponentType.CALENDAR.equals(type) || ZCComponentType.TIMELINE.equals(type) || ZCComponentType.MAP.equals(type)
				|| ZCComponentType.KANBAN.equals(type) || ZCComponentType.PIVOT_CHART.equals(type) || ZCComponentType.PIVOT_TABLE.equals(type);
	}

	/** The heading of a group: its values joined by ", ". */
	public static String getTitle(List<String> groupHeaderValues) {
		StringBuilder title = new StringBuilder();
		if (groupHeaderValues != null) {
			for (String value : groupHeaderValues) {
				// Null and empty values are skipped without leaving a gap: ["Open", "", null,
				// "High"] gives "Open, High".
				if (value == null || value.isEmpty()) {
					continue;
				}
				if (title.length() > 0) {
					title.append(", ");
				}
				title.append(value);
			}
		}
		return title.toString();
	}

	/**
	 * The heading of the group at the position, its values joined by ", "; a group without values
	 * reads "None". In a listing (isForListing) the heading is followed by the group's record
	 * count.
	 */
	public static String getTitle(ZCReport report, List<ZCGroup> groups, int groupPosition, Context context, boolean isForListing) {
		// An index outside the groups gives an empty heading instead of an exception.
		if (groups == null || groupPosition < 0 || groupPosition >= groups.size()) {
			return "";
		}
		ZCGroup group = groups.get(groupPosition);
		String title = getTitle(group.getGroupHeaderValues());
		if (title.isEmpty()) {
			// A literal English word, shown when every value of the group was empty or null.
			title = "None";
		}
		if (isForListing) {
			// A group with four records reads "Open (4)".
			title = title + " (" + group.getGroupRecords().size() + ")";
		}
		return title;
	}

	/**
	 * A name fit to show for a link name: "sales_orders" reads "Sales orders". A name that is no
	 * link name (it has spaces) is given back as it is.
	 */
	public static String getDisplayNameFromLinkName(String linkName) {
		// Null gives "" and an empty name is returned as it is.
		if (linkName == null || linkName.isEmpty() || linkName.contains(" ")) {
			return linkName == null ? "" : linkName;
		}
		// Every underscore becomes a space, then the ends are trimmed: "_order_no" becomes "order
		// no", which reads "Order no".
		String name = linkName.replace('_', ' ').trim();
		// A name made only of underscores, such as "___", trims to nothing and is returned
		// unchanged.
		if (name.isEmpty()) {
			return linkName;
		}
		return Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}

	/**
	 * The record id a summary file URL carries (its recLinkID or ID parameter), "" if none.
	 */
	public static String getRecordIDForSummaryURL(String url) {
		if (url == null) {
			return "";
		}
		Uri uri = Uri.parse(url);
		// Tried in this order; the first non-empty value wins, so recLinkID beats ID when a URL
		// carries both.
		String[] names = {"recLinkID", "recordId", "ID", "id"};
		for (String name : names) {
			try {
				// Uri.getQueryParameter throws UnsupportedOperationException on an opaque URI
				// (such as a mailto: link). The loop then stops and the path is tried instead.
				String value = uri.getQueryParameter(name);
				if (value != null && !value.isEmpty()) {
					return value;
				}
			} catch (UnsupportedOperationException e) {
				break;
			}
		}
		// Fallback: the first path segment made of five or more digits, followed by "/" or the
		// end. "/app/report/1234567/edit" gives "1234567", and a shorter run of digits gives "".
		Matcher matcher = Pattern.compile("/(\\d{5,})(/|$)").matcher(url);
		return matcher.find() ? matcher.group(1) : "";
	}

	// ------------------------------------------------------------------------------- search

	/**
	 * The search operators by code, as the user reads them. Codes 20 and 21 read "before" and
	 * "after" on date fields; the relative dates (31 to 57, 59 to 63) and the N-value operators
	 * (64 to 78) take no value or a count.
	 */
	private static final Object[][] SEARCH_OPERATORS = {
			{18, "is"}, {19, "is not"}, {20, "less than"}, {21, "greater than"}, {22, "less than or equal to"},
			{23, "greater than or equal to"}, {24, "starts with"}, {25, "ends with"}, {26, "contains"},
			{27, "does not contain"}, {29, "is empty"}, {30, "is not empty"}, {31, "today"}, {32, "yesterday"},
			{33, "tomorrow"}, {34, "last 7 days"}, {35, "last 30 days"}, {36, "last 60 days"}, {37, "last 90 days"},
			{38, "last 120 days"}, {39, "next 7 days"}, {40, "next 30 days"}, {41, "next 60 days"}, {42, "next 90 days"},
			{43, "next 120 days"}, {44, "this week"}, {45, "last week"}, {46, "next week"}, {47, "this month"},
			{48, "last month"}, {49, "checked"}, {50, "unchecked"}, {51, "next month"}, {52, "this year"},
			{53, "last year"}, {54, "next year"}, {55, "this quarter"}, {56, "last quarter"}, {57, "next quarter"},
			{58, "between"}, {59, "till today"}, {60, "after today"}, {61, "this and last month"},
			{62, "this and next month"}, {63, "year to date"}, {64, "in last N days"}, {65, "in last N weeks"},
			{66, "in last N months"}, {67, "in last N years"}, {68, "in next N days"}, {69, "in next N weeks"},
			{70, "in next N months"}, {71, "in next N years"}, {72, "is on"}, {73, "older than N days"},
			{74, "older than N weeks"}, {75, "older than N months"}, {76, "due in N days"}, {77, "older than N years"},
			{78, "due in N weeks"}};

	/**
	 * Fills the operator map (text to code) once, with the texts of the current language.
	 */
	public static void createSearchOperatorMap(Context context) {
		// The map is static and filled on first use, possibly from more than one thread, so
		// filling and reading both hold its lock.
		synchronized (searchOperatorMap) {
			// A map that is already filled is left alone. A changed language therefore needs
			// recreateSearchOperatorMap, which empties it first.
			if (!searchOperatorMap.isEmpty()) {
				return;
			}
			for (Object[] operator : SEARCH_OPERATORS) {
				// The English texts go in first, each mapped to its code.
				searchOperatorMap.put((String) operator[1], (Integer) operator[0]);
			}
			// The localized labels go in after the English ones. A label that equals an English
			// text therefore replaces that text's code. With no context only the English texts are
			// known.
			if (context != null) {
				searchOperatorMap.put(context.getString(R.string.recordlisting_customsearch_label_is), 18);
				searchOperatorMap.put(context.getString(R.string.recordlisting_customsearch_label_before), 20);
				searchOperatorMap.put(context.getString(R.string.recordlisting_customsearch_label_after), 21);
				searchOperatorMap.put(context.getString(R.string.recordlisting_customsearch_label_today), 31);
				searchOperatorMap.put(context.getString(R.string.recordlisting_customsearch_label_yesterday), 32);
			}
		}
	}

	/**
	 * Builds the operator map again, after the language changed.
	 */
	public static void recreateSearchOperatorMap(Context context) {
		synchronized (searchOperatorMap) {
			// Emptied under the lock; the call below refills it from the new language's strings.
			searchOperatorMap.clear();
		}
		createSearchOperatorMap(context);
	}

	/**
	 * The operator code for its text ("contains" gives 26), case aside; -1 for no operator.
	 */
	public static int getSearchOperatorFromKey(String key) {
		if (key == null) {
			return -1;
		}
		// Makes sure the map is filled before the lookup, using the current activity's strings.
		createSearchOperatorMap(MobileUtil.getActivity());
		String trimmedKey = key.trim();
		synchronized (searchOperatorMap) {
			// An exact match is tried first; the case-insensitive scan only runs when that misses.
			Integer operator = searchOperatorMap.get(trimmedKey);
			if (operator != null) {
				return operator;
			}
			for (Map.Entry<String, Integer> entry : searchOperatorMap.entrySet()) {
				// So "Contains" or "CONTAINS" still gives 26. When several texts differ only in
				// case, which one is met first depends on the hash map's order.
				if (entry.getKey().equalsIgnoreCase(trimmedKey)) {
					return entry.getValue();
				}
			}
		}
		return -1;
	}

	/**
	 * The text of the operator for a field of the type: "before" and "after" for 20 and 21 on a
	 * date field, "is" for 18, the table's text otherwise; "" for an unknown code.
	 */
	public static String getSearchOperatorString(Context context, int operator, ZCFieldType fieldType) {
		if (context != null) {
			// The localized date labels are used only for date fields. On other fields codes 20
			// and 21 keep the table's "less than" and "greater than".
			if (ZCFieldType.isDateField(fieldType)) {
				if (operator == 20) {
					return context.getString(R.string.recordlisting_customsearch_label_before);
				} else if (operator == 21) {
					return context.getString(R.string.recordlisting_customsearch_label_after);
				} else if (operator == 31) {
					return context.getString(R.string.recordlisting_customsearch_label_today);
				} else if (operator == 32) {
					return context.getString(R.string.recordlisting_customsearch_label_yesterday);
				}
			}
			// Code 18 takes the localized "is" on every field type once a context is given.
			if (operator == 18) {
				return context.getString(R.string.recordlisting_customsearch_label_is);
			}
		}
		// Without a context, or for a code without a special label, the English table text is
		// used. A code not in the table, such as 999, gives "".
		for (Object[] entry : SEARCH_OPERATORS) {
			if ((Integer) entry[0] == operator) {
				return (String) entry[1];
			}
		}
		return "";
	}

	/**
	 * The column's condition as it reads: the operator, then the values joined by ", ", the two
	 * ends of a "between" joined by " - ", or the single value. Quoted puts each value in quotes,
	 * the form the search history keeps. "" without a condition.
	 */
	public static String getSearchValueWithOperator(Context context, ZCColumn column, boolean isQuoted) {
		ZCCondition condition = column == null ? null : column.getCondition();
		if (condition == null) {
			return "";
		}
		int operator = condition.getOperator();
		String operatorString = getSearchOperatorString(context, operator, column.getSearchFieldType());
		// For a check box the operator text is the value itself. Unquoted it reads "checked";
		// quoted it reads is "checked", which parseSearchCondition strips back to "checked".
		if (ZCFieldType.DECISION_CHECK_BOX.equals(column.getSearchFieldType())) {
			return isQuoted ? "is \"" + operatorString + "\"" : operatorString;
		}
		String quote = isQuoted ? "\"" : "";
		// Multi-value operators read every value: unquoted "is a, b". In the quoted form each
		// value is wrapped in quotes and the values are joined by the fixed comma token the saved
		// history splits on.
		if (ZCCondition.isMultipleValueSupportedOperator(operator)) {
			List<String> values = condition.getValues();
			// A condition that keeps its one value in the single-value slot is shown as a one-item
			// list.
			if (values == null || values.isEmpty()) {
				values = new ArrayList<String>();
				if (condition.getValue() != null && !condition.getValue().isEmpty()) {
					values.add(condition.getValue());
				}
			}
			StringBuilder builder = new StringBuilder(operatorString);
			for (int i = 0; i < values.size(); i++) {
				builder.append(i == 0 ? " " : (isQuoted ? "@zohocomma@" : ", ")).append(quote).append(values.get(i)).append(quote);
			}
			return builder.toString();
		}
		// "between": unquoted "between 1 - 5"; quoted "between "1;5"", the form
		// parseSearchCondition splits on ";".
		if (operator == 58) {
			String start = condition.getStartValueForBetweenOperator() == null ? "" : condition.getStartValueForBetweenOperator();
			String end = condition.getEndValueForBetween() == null ? "" : condition.getEndValueForBetween();
			return isQuoted ? operatorString + " \"" + start + ";" + end + "\"" : operatorString + " " + start + " - " + end;
		}
		// Single-value operators: unquoted "contains ab", quoted "contains "ab"". A null value
		// reads as empty.
		if (ZCCondition.isSearchValueBasedCondition(operator)) {
			return operatorString + " " + quote + (condition.getValue() == null ? "" : condition.getValue()) + quote;
		}
		// Operators that take no value, such as "today" or "is empty", read as the operator alone.
		return operatorString;
	}

	/**
	 * A copy of the condition, to edit without touching the column's own until it is applied.
	 */
	public static ZCCondition getCopiedZCCondition(ZCCondition condition) {
		if (condition == null) {
			return null;
		}
		ZCCondition copy;
		// A "between" condition keeps its two ends; every other condition keeps its single value.
		if (condition.getOperator() == 58) {
			copy = new ZCCondition(condition.getStartValueForBetweenOperator(), condition.getEndValueForBetween(), condition.getOperator());
		} else {
			copy = new ZCCondition(condition.getValue(), condition.getOperator());
		}
		// The value list is copied, so editing the copy's list leaves the original condition
		// unchanged.
		copy.setValues(new ArrayList<String>(condition.getValues()));
		return copy;
	}

	/**
	 * Clears the column's condition and those of its parts.
	 */
	public static void resetSearchCondition(ZCColumn column) {
		if (column == null) {
			return;
		}
		// Only one level of parts is cleared: the sub columns' own sub columns, if any, are left
		// as they are.
		column.setCondition(null);
		if (column.getSubColumns() != null) {
			for (ZCColumn subColumn : column.getSubColumns()) {
				subColumn.setCondition(null);
			}
		}
	}

	/** Whether a part (sub field) of the name or address column has a condition. */
	public static boolean isSubFieldsHasCondition(ZCColumn column) {
		if (column == null || column.getSubColumns() == null) {
			return false;
		}
		for (ZCColumn subColumn : column.getSubColumns()) {
			if (subColumn.getCondition() != null) {
				return true;
			}
		}
		return false;
	}

	/** Whether the column can be searched by its parts. */
	public static boolean isSubfieldSearchEnabled(ZCColumn column) {
		return column != null && column.isSubfieldSearchEnabled() && column.getSubColumns() != null && !column.getSubColumns().isEmpty();
	}

	/**
	 * Copies of the report's columns that can be searched (not encrypted), to edit before the
	 * search is applied.
	 */
	public static List<ZCColumn> getSearchColumns(ZCReport report) {
		List<ZCColumn> searchColumns = new ArrayList<ZCColumn>();
		if (report == null) {
			return searchColumns;
		}
		for (ZCColumn column : report.getColumns()) {
			// Encrypted fields and columns without a search field type are never offered for
			// search.
			if (!column.isEncryptedField() && column.getSearchFieldType() != null) {
				searchColumns.add(column);
			}
		}
		return report.getCopiedColumns(searchColumns);
	}

	/**
	 * Writes the conditions of the edited columns into the columns of the same link name.
	 */
	public static void setSearchConditionFromColumns(List<ZCColumn> fromColumns, List<ZCColumn> toColumns) {
		if (fromColumns == null || toColumns == null) {
			return;
		}
		for (ZCColumn toColumn : toColumns) {
			for (ZCColumn fromColumn : fromColumns) {
				// Columns are matched by field name; after the first match the inner loop stops.
				// Columns present in only one of the lists are left alone.
				if (fromColumn.getFieldName().equals(toColumn.getFieldName())) {
					// The condition object itself is handed over, not a copy.
					toColumn.setCondition(fromColumn.getCondition());
					if (fromColumn.getSubColumns() != null && toColumn.getSubColumns() != null) {
						// Parts are matched by field name the same way, one level deeper.
						setSearchConditionFromColumns(fromColumn.getSubColumns(), toColumn.getSubColumns());
					}
					break;
				}
			}
		}
	}

	/**
	 * Applies the edited search columns to the report's own columns and keeps the search, with
	 * the filters chosen, in the report's search history.
	 */
	public static void setSearchConditionToZCColumnsAndSaveHistory(List<ZCColumn> editedColumns, ZCReport report, Context context) {
		if (report == null || editedColumns == null) {
			return;
		}
		// Applied first, so the history below is built from the conditions now on the report.
		setSearchConditionFromColumns(editedColumns, report.getColumns());
		String searchCriteria = getSearchCriteriaString(context, report.getColumns());
		String filterCriteria = getFilterCriteriaString(report);
		// Nothing is saved when neither a search nor a filter is applied. Clearing a search
		// therefore adds no history entry.
		if (searchCriteria.isEmpty() && filterCriteria.isEmpty()) {
			return;
		}
		ZCRecordsDBHelper dbHelper = ZOHOCreator.getRecordDBHelper();
		if (dbHelper != null) {
			String time;
			// The shared formatter is used under its own lock.
			synchronized (HISTORY_TIME_FORMAT) {
				time = HISTORY_TIME_FORMAT.format(new Date());
			}
			// Like the other calls of the helper, the application link name comes before the owner.
			dbHelper.insertSearchFilterHistoryInTable(report.getAppLinkName(), report.getAppOwner(), report.getComponentLinkName(), searchCriteria, filterCriteria, time);
		}
	}

	/**
	 * One line a column with a condition: its display name, a tab, then the condition with
	 * quoted values ("Name\tcontains \"ab\""); conditions of the parts follow in a
	 * {@code <zc_subcolumns>} block, each ended by {@code </zc_subcolumn>}.
	 */
	private static String getSearchCriteriaString(Context context, List<ZCColumn> columns) {
		StringBuilder criteria = new StringBuilder();
		for (ZCColumn column : columns) {
			// Checked before the column's own condition: a column whose only conditions are in its
			// parts still gets a line.
			boolean hasSubConditions = isSubFieldsHasCondition(column);
			if (column.getCondition() == null && !hasSubConditions) {
				continue;
			}
			// Lines are separated by "\n", with none after the last, so setSearchAndFilterFields
			// can split on "\n".
			if (criteria.length() > 0) {
				criteria.append("\n");
			}
			// When only the parts have conditions, the text after the tab starts straight with the
			// sub column block.
			criteria.append(column.getDisplayName()).append("\t");
			if (column.getCondition() != null) {
				criteria.append(getSearchValueWithOperator(context, column, true));
			}
			if (hasSubConditions) {
				criteria.append("<zc_subcolumns>");
				for (ZCColumn subColumn : column.getSubColumns()) {
					if (subColumn.getCondition() != null) {
						// Each part becomes "Part\tcondition" closed by the end tag, so
						// "Street\tcontains "x"" is followed by that tag.
						criteria.append(subColumn.getDisplayName()).append("\t").append(getSearchValueWithOperator(context, subColumn, true)).append("</zc_subcolumn>");
					}
				}
				criteria.append("</zc_subcolumns>");
			}
		}
		return criteria.toString();
	}

	/** "filterLinkName:value@zohocomma@value;" for each filter with chosen values. */
	private static String getFilterCriteriaString(ZCReport report) {
		StringBuilder criteria = new StringBuilder();
		for (ZCFilter filter : report.getFilters()) {
			StringBuilder values = new StringBuilder();
			for (ZCFilterValue filterValue : filter.getValues()) {
				if (filterValue.isSelected()) {
					// Values of one filter are joined by the fixed comma token; the filter's text
					// is "linkName:value1" plus the token and "value2".
					if (values.length() > 0) {
						values.append("@zohocomma@");
					}
					values.append(filterValue.getValue());
				}
			}
			// A filter with nothing chosen is left out, so an empty result means no filter is
			// applied. Two filters give "status:Open;priority:High;".
			if (values.length() > 0) {
				criteria.append(filter.getFilterLinkName()).append(":").append(values).append(";");
			}
		}
		return criteria.toString();
	}

	/**
	 * Sets a saved search (its SEARCH_CRITERIA and FILTER_CRITERIA) as the edited search of the
	 * report: the report's editable search columns get its conditions and the others none, and
	 * the filter values it names are chosen.
	 */
	public static void setSearchAndFilterFields(ZCReport report, HashMap<String, String> history) {
		if (report == null || history == null) {
			return;
		}
		// The saved search goes into the editable copies, not the live columns, so the user sees
		// it before applying it. The copies are made from getSearchColumns on first use.
		List<ZCColumn> columns = report.getZcColumnsTemp();
		if (columns == null || columns.isEmpty()) {
			columns = getSearchColumns(report);
			report.setZcColumnsTemp(columns);
		}
		for (ZCColumn column : columns) {
			// Every condition is cleared first, so a column missing from the saved search ends
			// with none.
			resetSearchCondition(column);
		}
		String searchCriteria = history.get("SEARCH_CRITERIA");
		if (searchCriteria != null && !searchCriteria.isEmpty()) {
			for (String line : searchCriteria.split("\n")) {
				// Limit 2: only the first tab splits. A tab inside the condition stays in the
				// condition text.
				String[] parts = line.split("\t", 2);
				// A line without a tab is skipped. So is a line whose display name matches no
				// column (below), for example a column since removed from the report.
				if (parts.length < 2) {
					continue;
				}
				ZCColumn column = getColumnWithDisplayName(columns, parts[0]);
				if (column == null) {
					continue;
				}
				String condition = parts[1];
				// The parts' block is cut off and parsed separately; the text before it is the
				// column's own condition, possibly empty.
				int subIndex = condition.indexOf("<zc_subcolumns>");
				if (subIndex != -1) {
					String subConditions = condition.substring(subIndex).replaceFirst("<zc_subcolumns>", "").replaceFirst("</zc_subcolumns>", "");
					condition = condition.substring(0, subIndex);
					if (column.getSubColumns() != null) {
						// Splitting on the end tag leaves an empty last piece. It has no tab and
						// is skipped by the length check.
						for (String subLine : subConditions.split("</zc_subcolumn>")) {
							String[] subParts = subLine.split("\t", 2);
							ZCColumn subColumn = subParts.length < 2 ? null : getColumnWithDisplayName(column.getSubColumns(), subParts[0]);
							if (subColumn != null) {
								subColumn.setCondition(parseSearchCondition(subColumn, subParts[1]));
							}
						}
					}
				}
				// An empty own condition (only parts were searched) leaves the column with none,
				// as reset above.
				if (!condition.trim().isEmpty()) {
					column.setCondition(parseSearchCondition(column, condition));
				}
			}
		}
		String filterCriteria = history.get("FILTER_CRITERIA");
		List<ZCFilter> filters = report.getFilters();
		// Every filter value is unselected first, so a filter missing from the saved line ends
		// with nothing chosen.
		for (ZCFilter filter : filters) {
			for (ZCFilterValue filterValue : filter.getValues()) {
				filterValue.setSelected(false);
			}
		}
		if (filterCriteria != null && !filterCriteria.isEmpty()) {
			for (String filterString : filterCriteria.split(";")) {
				// The first colon splits the link name from the values, so a value may itself
				// contain a colon.
				int colon = filterString.indexOf(':');
				if (colon == -1) {
					continue;
				}
				String linkName = filterString.substring(0, colon);
				List<String> values = Arrays.asList(filterString.substring(colon + 1).split("@zohocomma@"));
				for (ZCFilter filter : filters) {
					if (linkName.equals(filter.getFilterLinkName())) {
						for (ZCFilterValue filterValue : filter.getValues()) {
							// The filter's selection is set to exactly the saved values. A value
							// no longer offered by the filter is dropped without notice.
							filterValue.setSelected(values.contains(filterValue.getValue()));
						}
					}
				}
			}
		}
		// The selection was made on the report's own filters; a copy of them now becomes the
		// editable filter list.
		report.setZcFiltersTemp(report.getCopiedFiltersList());
	}

	/**
	 * Exact, case-sensitive match on the display name; the first column that matches is returned,
	 * null when none does.
	 */
	private static ZCColumn getColumnWithDisplayName(List<ZCColumn> columns, String displayName) {
		for (ZCColumn column : columns) {
			if (displayName.equals(column.getDisplayName())) {
				return column;
			}
		}
		return null;
	}

	/**
	 * The condition a saved line gives ("contains \"ab\"", "is empty", "between \"1;5\""...),
	 * null when its operator is unknown.
	 */
	private static ZCCondition parseSearchCondition(ZCColumn column, String text) {
		text = text.trim();
		String operatorText = text;
		String valueText = null;
		// For a check box the line reads is "checked": "is " is removed once and the quotes
		// dropped, leaving "checked", whose code is 49.
		if (ZCFieldType.DECISION_CHECK_BOX.equals(column.getSearchFieldType())) {
			operatorText = text.replaceFirst("is ", "").replace("\"", "");
		} else {
			// The first space followed by a quote splits operator from value. contains "ab" gives
			// "contains" and "ab" in quotes.
			int quote = text.indexOf(" \"");
			if (quote != -1) {
				operatorText = text.substring(0, quote);
				valueText = text.substring(quote + 1);
			}
		}
		int operator = getSearchOperatorFromKey(operatorText);
		// An operator text the map does not know, such as one saved under another language, gives
		// no condition, and the column is left without one.
		if (operator == -1) {
			return null;
		}
		// No quoted part means a value-less operator: "is empty" gives code 29 with an empty
		// value.
		if (valueText == null) {
			return new ZCCondition("", operator);
		}
		if (operator == 58) {
			// "between": the quoted "1;5" loses its quotes and splits once on ";", giving the ends
			// "1" and "5". A text without ";" gives an empty end.
			String[] ends = valueText.replace("\"", "").split(";", 2);
			return new ZCCondition(ends[0], ends.length > 1 ? ends[1] : "", operator);
		}
		if (ZCCondition.isMultipleValueSupportedOperator(operator)) {
			List<String> values = new ArrayList<String>();
			// Each piece between comma tokens loses its quotes and becomes one value of the list.
			for (String value : valueText.split("@zohocomma@")) {
				values.add(value.replace("\"", ""));
			}
			return new ZCCondition(values, operator);
		}
		// Any other operator keeps the value with every quote removed.
		return new ZCCondition(valueText.replace("\"", ""), operator);
	}

	/** Whether the report has a saved search. */
	public static boolean isSearchHistoryAvailable(ZCReport report) {
		ZCRecordsDBHelper dbHelper = ZOHOCreator.getRecordDBHelper();
		if (report == null || dbHelper == null) {
			return false;
		}
		// Looked up by application link name, owner and report link name, in the same order as the
		// save.
		HashMap<Integer, HashMap<String, String>> history = dbHelper.getSearchFilterHistoryInTable(report.getAppLinkName(), report.getAppOwner(), report.getComponentLinkName());
		return history != null && !history.isEmpty();
	}

	/**
	 * Asks whether to search the name or address column as a whole or by its parts.
	 */
	public static void showCompositeFieldSearchOption(Context context, final ZCColumn column, final CompositeFieldSearchOptionSelectionHelper helper, DialogFragment tabletDialog) {
		// The item order decides the callback: item 0 searches the column as a whole, item 1
		// searches its parts.
		String[] options = {context.getString(R.string.ui_label_search) + " " + column.getDisplayName(),
				context.getString(R.string.recordlisting_customsearch_compositefield_label_subfield)};
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.recordlisting_customsearch_compositefield_choosesubfield))
				.setItems(options, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
						if (helper == null) {
							return;
						}
						if (which == 0) {
							helper.onRegularSearchSelected(column);
						} else {
							helper.onSubfieldSearchSelected(column);
						}
					}
				}).show();
		// On a tablet the parent dialog configures this child dialog.
		if (tabletDialog instanceof TabletReportActionsDialogFragment) {
			((TabletReportActionsDialogFragment) tabletDialog).setChildDialogConfigs(dialog);
		}
	}

	/**
	 * The first time a column is searched by its parts, says once that its row lists the
	 * conditions of the parts.
	 */
	public static void showWalkThroughInfoForSubfieldSearchIfNeeded(Context context, RecyclerView recyclerView, ZCColumn column, int adapterPosition, DialogFragment tabletDialog) {
		if (context == null || column == null || adapterPosition < 0) {
			return;
		}
		// The flag lives in the app's own preferences, so the note shows once for the app's data,
		// not once per column or per report.
		SharedPreferences preferences = context.getSharedPreferences("SubfieldSearchWalkThrough", Context.MODE_PRIVATE);
		if (preferences.getBoolean("IS_SHOWN", false)) {
			return;
		}
		// Written before the dialog is shown, so even a dialog closed at once is not shown again.
		preferences.edit().putBoolean("IS_SHOWN", true).apply();
		if (recyclerView != null) {
			// Scrolls the column's row into view before the note that talks about it.
			recyclerView.scrollToPosition(adapterPosition);
		}
		AlertDialog dialog = MobileUtil.showAlertDialog(context, column.getDisplayName() + ": " + context.getString(R.string.recordlisting_customsearch_compositefield_label_subfield), "");
		if (tabletDialog instanceof TabletReportActionsDialogFragment) {
			((TabletReportActionsDialogFragment) tabletDialog).setChildDialogConfigs(dialog);
		}
	}

	/**
	 * Lists the conditions of the column's parts in the container, one line each ("Street
	 * contains ab", the part's name in the span's typeface), and gives how many there are.
	 */
	public static int setSubfieldConditionsInLayout(Context context, LinearLayout container, ZCColumn column, CustomTypefaceSpan nameSpan) {
		// The container is emptied first, so calling again replaces the lines instead of adding to
		// them.
		container.removeAllViews();
		int count = 0;
		if (column == null || column.getSubColumns() == null) {
			return 0;
		}
		for (ZCColumn subColumn : column.getSubColumns()) {
			if (subColumn.getCondition() == null) {
				continue;
			}
			SpannableStringBuilder text = new SpannableStringBuilder(subColumn.getDisplayName());
			if (nameSpan != null) {
				// The span covers only the part's name; the condition text appended after it is
				// left unstyled.
				text.setSpan(nameSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			text.append(" ").append(getSearchValueWithOperator(context, subColumn, false));
			ProximaNovaTextView textView = new ProximaNovaTextView(context);
			textView.setText(text);
			textView.setTextColor(context.getResources().getColor(R.color.eightyseven_percent_black));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			container.addView(textView);
			count++;
		}
		return count;
	}

	/**
	 * The date time string, read with the parse pattern, written with the display pattern; ""
	 * when it cannot be read.
	 */
	public static String getDateFormatModifiedDateTime(String parseFormat, String displayFormat, String dateTime) {
		if (dateTime == null || dateTime.isEmpty()) {
			return "";
		}
		try {
			// Parsed in the US locale, so English month names in the source read on any device.
			// The result is written in the device's locale. A parse failure gives "", not the raw
			// text.
			Date date = new SimpleDateFormat(parseFormat, Locale.US).parse(dateTime);
			return new SimpleDateFormat(displayFormat, Locale.getDefault()).format(date);
		} catch (ParseException e) {
			return "";
		}
	}

	// ------------------------------------------------------------------------------- actions

	public static void executeAction(Activity activity, ZCFragment fragment, ZCAction action, int position, int groupIndex, int positionInGroup,
			SwipeMenuListView listView, ZCReport report, boolean isReportAction) {
		// The fragment doubles as the view interface when it implements it.
		executeAction(activity, fragment, action, position, groupIndex, positionInGroup, listView, report, isReportAction,
				fragment instanceof ZCViewInterface ? (ZCViewInterface) fragment : null, false);
	}

	public static void executeAction(Activity activity, ZCFragment fragment, ZCAction action, int position, int groupIndex, int positionInGroup,
			SwipeMenuListView listView, ZCReport report, boolean isReportAction, ZCViewInterface zcViewInterface) {
		// isDirectTap false: the action came from a menu, not from a record tap.
		executeAction(activity, fragment, action, position, groupIndex, positionInGroup, listView, report, isReportAction, zcViewInterface, false);
	}

	/**
	 * Performs a report action (isReportAction: from the report's menus, acting on the report or
	 * on records yet to be chosen) or a record action (on the record at the position, or at its
	 * place in its group). Screens that let the user change data are started for a result the
	 * report screen reloads on: 15 add and edit, 10 summary, 14 search, filter, sort and group
	 * (13 on a kanban). isDirectTap marks an action run straight from a record tap.
	 */
	public static void executeAction(final Activity activity, final ZCFragment fragment, final ZCAction action, int position, int groupIndex, int positionInGroup,
			SwipeMenuListView listView, final ZCReport report, boolean isReportAction, final ZCViewInterface zcViewInterface, boolean isDirectTap) {
		// Without an activity, an action or its type there is nothing to start.
		if (activity == null || action == null || action.getType() == null) {
			return;
		}
		if (report != null) {
			// Set first, because the screens started below read the current view.
			ZOHOCreator.setCurrentView(report);
		}
		// Report actions never resolve a record. A null record sends edit, delete, duplicate and
		// custom actions to the bulk selection path below.
		final ZCRecord record = isReportAction ? null : getRecordForAction(report, position, groupIndex, positionInGroup);
		// The record's place in the flat getRecords list, which the summary and form screens take;
		// -1 when that list does not hold it. Without a record the raw position is passed on.
		final int recordIndex = record == null ? position : getRecords(report).indexOf(record);
		ZCActionType type = action.getType();
		switch (type) {
			case ADD: {
				Intent intent = new Intent(activity, FormActivity.class);
				// Add opens the form with entry type 2; edit below uses 3.
				intent.putExtra("FORM_ENTRY_TYPE", 2);
				// From a calendar, the form starts on the day the calendar shows (its date fields).
				if (report != null && report.getStartDateField() != null) {
					// From a calendar the day shown, written in the report's date format, becomes
					// both the start and the end date of the new record.
					String day = new SimpleDateFormat(report.getDateFormat(), Locale.US).format(report.getCalendarInstance().getTime());
					intent.putExtra("CAL_SELECTED_STARTDATE", day);
					intent.putExtra("CAL_SELECTED_ENDDATE", day);
				}
				startActivityForResult(activity, fragment, intent, 15);
				break;
			}
			case EDIT:
				// Edit from a report menu lets the user choose records first.
				if (record == null) {
					startBulkAction(activity, fragment, action, report);
				} else {
					Intent intent = new Intent(activity, FormActivity.class);
					intent.putExtra("FORM_ENTRY_TYPE", 3);
					intent.putExtra("recordposition", recordIndex);
					intent.putExtra("RECORDLINKID", record.getRecordId());
					// Only an action started from a swipe list leaves a swipe menu open to close
					// when the listing comes back.
					doCloseMenu = listView != null;
					startActivityForResult(activity, fragment, intent, 15);
				}
				break;
			case BULK_EDIT:
			case EXPORT_SELECTED_RECORD:
				startBulkAction(activity, fragment, action, report);
				break;
			case DELETE:
			case DUPLICATE:
				if (record == null) {
					startBulkAction(activity, fragment, action, report);
				} else {
					// 3 deletes and 4 duplicates, the codes startRecordActionTask and the screens'
					// tasks expect.
					final int state = type == ZCActionType.DELETE ? 3 : 4;
					final AlertDialog dialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(activity, "",
							activity.getString(state == 3 ? R.string.recordsummary_deleteconfirmation : R.string.recordsummary_duplicate_confirmation),
							getPositiveButtonTextForAction(activity, type));
					// The positive button's own listener replaces the default one, so the dialog
					// stays up until the task has been started.
					MobileUtil.getAlertDialogButton(dialog, DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MobileUtil.setLoaderType(999);
							MobileUtil.setLoaderText(activity.getString(state == 3 ? R.string.recordsummary_label_deleting : R.string.recordsummary_label_duplicating) + "...");
							// The dialog is passed on so a calendar screen can dismiss it when its
							// task ends.
							startRecordActionTask(activity, fragment, zcViewInterface, state, recordIndex, record, report, -1, null, dialog);
							dialog.dismiss();
						}
					});
				}
				break;
			case CUSTOM_ACTION:
				if (record == null) {
					startBulkAction(activity, fragment, action, report);
				} else {
					// A single record: the action's own confirmation (or a question on a direct
					// tap) comes first.
					runCustomActionOnRecord(activity, fragment, zcViewInterface, action, recordIndex, record, report, isDirectTap);
				}
				break;
			case RECORD_SUMMARY:
				if (record == null) {
					break;
				}
				// The table shows the summary inside itself; every other screen starts the summary
				// screen for request 10.
				if (fragment instanceof TableViewFragment) {
					((TableViewFragment) fragment).displayRecordSummary(recordIndex, groupIndex, positionInGroup);
				} else {
					Intent intent = new Intent(activity, DetailViewListActivity.class);
					intent.putExtra("POSITION", recordIndex);
					intent.putExtra("RECID", record.getRecordId());
					// Tells the summary screen which screen opened it: MAP for maps, CAL for
					// calendars and timelines, VIEW for every other report.
					String from = "VIEW";
					if (report != null && ZCComponentType.MAP.equals(report.getType())) {
						from = "MAP";
					} else if (report != null && (ZCComponentType.CALENDAR.equals(report.getType()) || ZCComponentType.TIMELINE.equals(report.getType()))) {
						from = "CAL";
					}
					intent.putExtra("FROM", from);
					doCloseMenu = listView != null;
					startActivityForResult(activity, fragment, intent, 10);
				}
				break;
			case SEARCH:
			case FILTER:
			case SORT:
			case GROUP_BY:
			case SHOW_HIDE_COLUMN:
				// On a tablet, a screen that can host the criteria dialog shows it in place.
				// Elsewhere the criteria screen starts for request 13 on a kanban and 14
				// otherwise.
				if (ZOHOCreator.isTablet(activity) && fragment instanceof TabletReportActionsDialogFragment.TabletReportActionsHelper) {
					TabletReportActionsDialogFragment.showReportActionsDialogFragmentForTablet(activity, (TabletReportActionsDialogFragment.TabletReportActionsHelper) fragment, action, MobileUtil.getThemeColor(activity));
				} else {
					Intent intent = new Intent(activity, ApplyCriteriaInReportActivity.class);
					intent.putExtra("actionType", type);
					startActivityForResult(activity, fragment, intent, fragment instanceof KanbanViewBaseFragment ? 13 : 14);
				}
				break;
			case CUSTOM_FILTER:
				showCustomFilters(activity, report, zcViewInterface);
				break;
			case PRINT:
				// Printing one record prints only it; mediaSize null means
				// setSettingsToZCPrintDocumentAdapter uses A4, without page numbers. A list or
				// table lets the user choose records, and any other screen prints all of
				// getRecords.
				if (record != null) {
					List<ZCRecord> records = new ArrayList<ZCRecord>();
					records.add(record);
					View viewToBeFront = getViewToBeFrontForPrint(fragment);
					setSettingsToZCPrintDocumentAdapter(activity, false, null, "", records, report, viewToBeFront);
				} else if (fragment instanceof ListReportFragment || fragment instanceof TableViewFragment) {
					startBulkAction(activity, fragment, action, report);
				} else {
					showPrintSettingsDialog(activity, report, getRecords(report), true, null, null);
				}
				break;
			case EXPORT:
				// The export choice needs the window's decor view as its anchor, and a fragment to
				// download through.
				if (fragment != null && activity.getWindow() != null) {
					constructPopupForExportOptions(activity.getWindow().getDecorView(), activity, fragment, report, isReportAction, zcViewInterface);
				}
				break;
			case EXPORT_WHOLE_REPORT:
				if (report != null && fragment != null) {
					// Export of the whole report is always CSV, named after the report's link
					// name.
					String fileName = report.getComponentLinkName() + ".csv";
					String exportURL = ZOHOCreator.getReportExportURL(report.getAppOwner(), report.getAppLinkName(), report.getComponentLinkName(), 0, 0, "csv", null);
					downloadRecords(fragment, exportURL, fileName, null);
				}
				break;
			case COPY:
			case SEND_AS_MAIL:
			case SEND_AS_MESSAGE:
			case SHARE_ON_WHATSAPP:
			case SHOW_NATIVE_SHARE_WIDGET:
				// The text shared is built from the action's content string and the record, then
				// sent the way the type asks.
				shareRecordContent(activity, type, changeContentString(report, record, action.getContentString(), fragment));
				break;
			case SEND_MAIL_TO:
			case SEND_MESSAGE_TO:
			case MAKE_A_PHONE_CALL:
			case LOCATED_ON_A_MAP:
			case OPEN_URL_IN_BROWSER:
				// The value is taken from the first of the action's fields that the record has.
				performFieldValueAction(activity, fragment, type, getFieldValueForAction(record, action));
				break;
			case ADD_TO_CONTACT:
				addRecordToContacts(activity, record, action);
				break;
			case CREATE_EVENT:
				createCalendarEvent(activity, record, action);
				break;
			case OPEN_RECORD:
			case NAVIGATE_TO:
				navigateFromAction(activity, fragment, action, record, report);
				break;
			case SEND_AS_LINK:
				copyToClipboard(activity, getLinkForAction(report, record));
				break;
			case NOTIFY:
				startReportState(fragment, zcViewInterface, 12);
				break;
			case ENABLE_PUSH_NOTIFICATION:
				startReportState(fragment, zcViewInterface, 22);
				break;
			case DISABLE_PUSH_NOTIFICATION:
				startReportState(fragment, zcViewInterface, 21);
				break;
			case SAVE_OFFLINE:
				// Only when the permission check returns true does the count start. State 17
				// counts the records, and onPostExecuteActionsInReport then offers to save them.
				if (AppPermissionsUtil.checkDrawOverOtherAppsPermission(activity, fragment, 1, 104, true)) {
					MobileUtil.setLoaderType(999);
					MobileUtil.setLoaderText(activity.getString(R.string.downloadsoffline_label_preparing) + "...");
					startReportState(fragment, zcViewInterface, 17);
				}
				break;
			case REMOVE_OFFLINE:
				if (report != null) {
					// Without a records database helper there is no table name, and nothing is
					// removed; the offline flags are read again anyway.
					String tableName = ZOHOCreator.getRecordDBHelper() == null ? null
							: ZOHOCreator.getRecordDBHelper().getSavedViewTableName(report.getAppLinkName(), report.getAppOwner(), report.getComponentLinkName());
					if (tableName != null && !tableName.isEmpty()) {
						ZCOfflineUtil.removeDownloadedZCView(tableName);
					}
					changeZCViewDownloadDetails(report, activity);
					if (zcViewInterface != null) {
						zcViewInterface.changeZCViewDownloadDetails();
					}
				}
				break;
			case GO_OFFLINE:
			case GO_ONLINE:
				if (zcViewInterface != null) {
					zcViewInterface.toggleShowingOfflineAndOnlineView(report, action);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * A fragment that is attached starts the screen itself, so the result comes back to its own
	 * onActivityResult; otherwise the activity starts it.
	 */
	private static void startActivityForResult(Activity activity, Fragment fragment, Intent intent, int requestCode) {
		if (fragment != null && fragment.isAdded()) {
			fragment.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * A report-level record action: the list and table screens let the user choose the records
	 * first (their bulk screen); elsewhere it runs on no record.
	 */
	private static void startBulkAction(Activity activity, ZCFragment fragment, ZCAction action, ZCReport report) {
		// Only custom actions carry an id and a link name to the bulk screen; for any other action
		// they are -1 and null.
		Long customActionId = action.getType() == ZCActionType.CUSTOM_ACTION ? action.getCustomActionId() : -1L;
		String linkName = action.getType() == ZCActionType.CUSTOM_ACTION ? action.getActionName() : null;
		if (fragment instanceof ListReportFragment) {
			((ListReportFragment) fragment).setBulkActionMode(true, action, customActionId, null, linkName);
		} else if (fragment instanceof TableViewFragment) {
			((TableViewFragment) fragment).setBulkActionMode(true, action, customActionId, null, linkName);
		} else if (action.getType() == ZCActionType.BULK_EDIT || action.getType() == ZCActionType.EDIT) {
			// A screen that cannot choose records shows an error for an edit. Every other action
			// gets no response there.
			ZCToast.makeText(activity, activity.getString(R.string.commonerror_erroroccured), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Asks the action's own confirmation, if it has one (a tap on the record that runs the action
	 * straight away always asks), then runs the custom action on the record.
	 */
	private static void runCustomActionOnRecord(final Activity activity, final ZCFragment fragment, final ZCViewInterface zcViewInterface, final ZCAction action,
			final int recordIndex, final ZCRecord record, final ZCReport report, boolean isDirectTap) {
		String message = action.getSingleRecordConfirmMessage();
		// A record tap that runs a custom action without a message of its own still asks: an
		// action named "Approve" asks "Approve?".
		if ((message == null || message.isEmpty()) && isDirectTap) {
			message = action.getActionDisplayName() + "?";
		}
		// No confirmation needed: the action runs at once, with no dialog to dismiss.
		if (message == null || message.isEmpty()) {
			MobileUtil.setLoaderType(999);
			startRecordActionTask(activity, fragment, zcViewInterface, 13, recordIndex, record, report, action.getCustomActionId(), action.getActionName(), null);
			return;
		}
		String positive = action.getSingleRecordPositiveButtonLabel();
		String negative = action.getSingleRecordNegativeButtonLabel();
		// Missing or empty button labels fall back to OK and Cancel.
		final AlertDialog dialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(activity, "", message,
				positive == null || positive.isEmpty() ? activity.getString(R.string.ui_label_ok) : positive,
				negative == null || negative.isEmpty() ? activity.getString(R.string.ui_label_cancel) : negative);
		MobileUtil.getAlertDialogButton(dialog, DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtil.setLoaderType(999);
				startRecordActionTask(activity, fragment, zcViewInterface, 13, recordIndex, record, report, action.getCustomActionId(), action.getActionName(), dialog);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Runs a record action (3 delete, 4 duplicate, 13 custom action) through the screen showing
	 * the record, which knows how to show the result and reload.
	 */
	private static void startRecordActionTask(Activity activity, ZCFragment fragment, ZCViewInterface zcViewInterface, int state, int recordIndex,
			ZCRecord record, ZCReport report, long customActionId, String customActionLinkName, AlertDialog dialog) {
		// Each screen type is given the record's place and the action's id and link name before
		// its own task runs in the state. Its task reads them back in its background work.
		if (fragment instanceof ListReportFragment) {
			ListReportFragment listFragment = (ListReportFragment) fragment;
			listFragment.setRecordPosition(recordIndex);
			listFragment.setCustomId(customActionId);
			listFragment.setCustomActionLinkName(customActionLinkName);
			listFragment.setState(state);
			ZCAsyncTask task = new ZCAsyncTask(listFragment);
			listFragment.setCurrentTask(task);
			task.execute();
		} else if (fragment instanceof TableViewFragment) {
			TableViewFragment tableFragment = (TableViewFragment) fragment;
			tableFragment.setRecordPosition(recordIndex);
			// The table also marks the record as the one selected for the action.
			tableFragment.setSelectedRecordForRecordAction(recordIndex);
			tableFragment.setCustomId(customActionId);
			tableFragment.setCustomActionLinkName(customActionLinkName);
			tableFragment.setStateAndStartAsyncTask(state);
		} else if (fragment instanceof MapViewFragment) {
			MapViewFragment mapFragment = (MapViewFragment) fragment;
			mapFragment.setRecordPosition(recordIndex);
			mapFragment.setCustomId(customActionId);
			mapFragment.setCustomActionLinkName(customActionLinkName);
			mapFragment.setState(state);
			ZCAsyncTask task = new ZCAsyncTask(mapFragment);
			mapFragment.setCurrentTask(task);
			task.execute();
		} else if (fragment instanceof DetailViewListFragment) {
			DetailViewListFragment summaryFragment = (DetailViewListFragment) fragment;
			summaryFragment.setRecordPosition(recordIndex);
			summaryFragment.setCustomId(customActionId);
			summaryFragment.setCustomActionLinkName(customActionLinkName);
			// The summary screen has its own codes: delete (3) runs as 1001, duplicate (4) as
			// 1002, and a custom action keeps 13.
			summaryFragment.setState(state == 3 ? 1001 : state == 4 ? 1002 : state);
			ZCAsyncTask task = new ZCAsyncTask(summaryFragment);
			summaryFragment.setCurrentAsyncTask(task);
			task.execute();
		} else if (fragment instanceof KanbanViewBaseFragment) {
			KanbanViewBaseFragment kanbanFragment = (KanbanViewBaseFragment) fragment;
			// A kanban acts on the current column's selected record, so the tapped record is
			// selected first.
			if (report != null && report.getCurrentKanbanColumn() != null && record != null) {
				report.getCurrentKanbanColumn().setSelectedRecordForUpdate(record);
			}
			kanbanFragment.setCustomActionId(customActionId);
			kanbanFragment.setCustomActionLinkName(customActionLinkName);
			kanbanFragment.setStateAndStartAsyncTask(state);
		} else if (fragment instanceof CalendarInitialFragment || activity instanceof CalendarGroupMonthListActivity) {
			// The calendar month list activity runs the task itself. Under a calendar fragment it
			// is the child in the fragment_child_place container.
			Object calendarScreen = activity instanceof CalendarGroupMonthListActivity ? activity
					: ((CalendarInitialFragment) fragment).getChildFragmentManager().findFragmentById(R.id.fragment_child_place);
			// A custom action needs its id and link name; delete and duplicate need the record's
			// place and the confirmation dialog.
			if (state == 13) {
				setCalendarCustomActionParams(calendarScreen, customActionId, recordIndex, customActionLinkName);
			} else {
				setCalendarDeleteDuplicateParams(calendarScreen, recordIndex, dialog);
			}
			runStateInCalendarScreen(calendarScreen, state);
		} else {
			// Any other screen has no task for record actions, so a runner does the work and
			// reloads through the view interface.
			new RecordActionRunner(activity, zcViewInterface, state, report, record, customActionId, customActionLinkName).run();
		}
	}

	/**
	 * Each calendar screen type has its own setter; an object of any other type is left alone.
	 */
	private static void setCalendarCustomActionParams(Object calendarScreen, long customActionId, int recordIndex, String linkName) {
		if (calendarScreen instanceof CalendarGroupMonthViewFragment) {
			((CalendarGroupMonthViewFragment) calendarScreen).setCustomActionParams(customActionId, recordIndex, linkName);
		} else if (calendarScreen instanceof HorizontalCalendarViewFragment) {
			((HorizontalCalendarViewFragment) calendarScreen).setCustomActionParams(customActionId, recordIndex, linkName);
		} else if (calendarScreen instanceof CalendarGroupMonthListActivity) {
			((CalendarGroupMonthListActivity) calendarScreen).setCustomActionParams(customActionId, recordIndex, linkName);
		}
	}

	/**
	 * The same dispatch for delete and duplicate: the record's place and the dialog to close when
	 * the task ends.
	 */
	private static void setCalendarDeleteDuplicateParams(Object calendarScreen, int recordIndex, AlertDialog dialog) {
		if (calendarScreen instanceof CalendarGroupMonthViewFragment) {
			((CalendarGroupMonthViewFragment) calendarScreen).setDeleteDuplicateParams(recordIndex, dialog);
		} else if (calendarScreen instanceof HorizontalCalendarViewFragment) {
			((HorizontalCalendarViewFragment) calendarScreen).setDeleteDuplicateParams(recordIndex, dialog);
		} else if (calendarScreen instanceof CalendarGroupMonthListActivity) {
			((CalendarGroupMonthListActivity) calendarScreen).setDeleteDuplicateParams(recordIndex, dialog);
		}
	}

	/**
	 * Unlike the setters above, this dispatch also reaches the group day view, so that screen can
	 * run a state but is given no action params here.
	 */
	private static void runStateInCalendarScreen(Object calendarScreen, int state) {
		if (calendarScreen instanceof CalendarGroupMonthViewFragment) {
			((CalendarGroupMonthViewFragment) calendarScreen).runAsyncTaskInState(state);
		} else if (calendarScreen instanceof HorizontalCalendarViewFragment) {
			((HorizontalCalendarViewFragment) calendarScreen).runAsyncTaskInState(state);
		} else if (calendarScreen instanceof CalendarGroupMonthListActivity) {
			((CalendarGroupMonthListActivity) calendarScreen).runAsyncTaskInState(state);
		} else if (calendarScreen instanceof CalendarGroupDayViewFragment) {
			((CalendarGroupDayViewFragment) calendarScreen).runAsyncTaskInState(state);
		}
	}

	/**
	 * Runs a report screen's task in the state (12, 21, 22 notifications, 17 save offline).
	 */
	private static void startReportState(ZCFragment fragment, ZCViewInterface zcViewInterface, int state) {
		// A list report builds and keeps its own task; any other screen starts its task through
		// the view interface. Without either nothing runs.
		if (fragment instanceof ListReportFragment) {
			ListReportFragment listFragment = (ListReportFragment) fragment;
			listFragment.setState(state);
			ZCAsyncTask task = new ZCAsyncTask(listFragment);
			listFragment.setCurrentTask(task);
			task.execute();
		} else if (zcViewInterface != null) {
			zcViewInterface.setStateAndStartAsyncTask(state);
		}
	}

	/**
	 * Runs a record action for a screen that has no task of its own for it (a page, an html
	 * view...): the action runs in the background, its message is shown, and the report is
	 * reloaded.
	 */
	private static class RecordActionRunner implements ZCTaskInvoker {
		private final Activity activity;
		private final ZCViewInterface zcViewInterface;
		private final int state;
		private final ZCReport report;
		private final ZCRecord record;
		private final long customActionId;
		private final String customActionLinkName;
		/**
		 * Filled by doInBackground on the worker thread and read in onPostExecute once it is done.
		 */
		private ZCActionResult response;
		/**
		 * 0 means the invoker has no progress bar to show.
		 */
		private int progressBarId = 0;

		RecordActionRunner(Activity activity, ZCViewInterface zcViewInterface, int state, ZCReport report, ZCRecord record, long customActionId, String customActionLinkName) {
			this.activity = activity;
			this.zcViewInterface = zcViewInterface;
			this.state = state;
			this.report = report;
			this.record = record;
			this.customActionId = customActionId;
			this.customActionLinkName = customActionLinkName;
		}

		void run() {
			// Without a report and a record there is nothing to act on, and no task starts.
			if (report != null && record != null) {
				new ZCAsyncTask(this).execute();
			}
		}

		@Override
		public void doInBackground() throws ZCException, CloneNotSupportedException {
			// The runner always acts on the one record it was given.
			response = startAsyncTaskForActions(state, report, activity, Collections.singletonList(record.getRecordId()), customActionId, null, customActionLinkName);
		}

		@Override
		public void onPostExecute() {
			// No response, as when the state is not one startAsyncTaskForActions handles, shows
			// nothing.
			if (response == null) {
				return;
			}
			// A custom action's answer may carry info values, a message or a URL, so it takes the
			// custom action path. It is given the view's fragment so that a list can reload.
			if (state == 13) {
				handleCustomActionResponse(response, activity, zcViewInterface == null ? null : zcViewInterface.getFragment());
				return;
			}
			// The server's own message is preferred; without one a built-in error, delete or
			// duplicate message is shown.
			String message = response.isError() ? response.getMainErrorMessage() : response.getActionsSuccessMessage();
			if (message == null || message.isEmpty()) {
				message = activity.getString(response.isError() ? R.string.commonerror_erroroccured
						: (state == 3 ? R.string.recordsummary_delete_successmessage : R.string.recordsummary_duplicate_successmessage));
			}
			AlertDialog dialog = MobileUtil.showAlertDialog(activity, message, "");
			// The message closes by itself after the response's duration, when one is set.
			dismissAlertDialogForSuccessMsg(dialog, response.getActionsSuccessMessageDuration(), activity);
			if (!response.isError() && zcViewInterface != null) {
				// Reloads the report (state 5) only after a success.
				zcViewInterface.setStateAndStartAsyncTask(5);
			}
		}

		@Override
		public Context getContext() {
			return activity;
		}

		@Override
		public int getProgressBarId() {
			return progressBarId;
		}

		@Override
		public void setProgressBarId(int progressBarId) {
			this.progressBarId = progressBarId;
		}

		@Override
		public int getReloadPageId() {
			// 0: there is no reload page to show on failure.
			return 0;
		}

		@Override
		public boolean getShowCrouton() {
			// Failures are not shown as a crouton.
			return false;
		}
	}

	/**
	 * Runs a record action in the background (from a task's doInBackground): 3 deletes, 4
	 * duplicates, 13 runs the custom action, on the records with the ids; the report's records
	 * are loaded again after a success. Null for another state.
	 */
	public static ZCActionResult startAsyncTaskForActions(int state, ZCReport report, Context context, List<Long> recordIds, Long customActionId,
			ZCComponent component, String customActionLinkName) throws ZCException, CloneNotSupportedException {
		if (report == null || recordIds == null) {
			return null;
		}
		ZCActionResult result = null;
		// Read once, so the delete and the reload both use the same network state.
		boolean isOnline = MobileUtil.isNetworkAvailable(context);
		if (state == 3) {
			// Only delete is told whether the device is online.
			result = report.deleteRecords(recordIds, isOnline);
		} else if (state == 4) {
			result = report.duplicateRecords(recordIds);
		} else if (state == 13) {
			// A null custom action id is sent as -1.
			result = report.customAction(customActionId == null ? -1 : customActionId, recordIds, customActionLinkName);
		}
		// Records are loaded again only after a success; after an error the report keeps the
		// records it had.
		if (result != null && !result.isError()) {
			if (ZCComponentType.KANBAN.equals(report.getType()) && report.getCurrentKanbanColumn() != null) {
				// A kanban empties only its current column and loads it again from the start;
				// other kinds reload all their records. The component defaults to the report
				// itself.
				report.getCurrentKanbanColumn().getRecords().clear();
				report.loadMoreKanbanColumnRecords(component == null ? report : component, report.getCurrentKanbanColumn(), isOnline, false);
			} else {
				report.reloadRecords(isOnline, false, component == null ? report : component);
			}
		}
		return result;
	}

	/**
	 * Shows what a custom action answered: its info values, or its success message, then opens
	 * the URL it gave or reloads the screen.
	 */
	public static void handleCustomActionResponse(final ZCActionResult response, final Activity activity, final Fragment fragment) {
		if (response == null || activity == null) {
			return;
		}
		// The user is looked up once here, for whichever follow-up runs later; it is null when the
		// lookup fails.
		final ZOHOUser zohoUser = getZohoUser();
		// Info values take over: each one is shown with a listener that runs the follow-up, and no
		// success message is shown.
		if (MobileUtil.isInfoValuesArePresent(response)) {
			for (int i = 0; i < response.getInfoValues().size(); i++) {
				MobileUtil.handleInfoValues(activity, response.getInfoValues().get(i), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						performActionsAfterCustomAction(response, zohoUser, activity, fragment);
					}
				});
			}
			return;
		}
		// An error shows its main message and a success its success message; with neither the
		// follow-up runs at once.
		String message = response.isError() ? response.getMainErrorMessage() : response.getSuccessMessage();
		if (message == null || message.isEmpty()) {
			performActionsAfterCustomAction(response, zohoUser, activity, fragment);
			return;
		}
		final AlertDialog dialog = MobileUtil.showAlertDialog(activity, message, "");
		// Not cancelable, so the follow-up (opening the URL or reloading) can only come from the
		// neutral button below.
		dialog.setCancelable(false);
		MobileUtil.getAlertDialogButton(dialog, DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				performActionsAfterCustomAction(response, zohoUser, activity, fragment);
			}
		});
	}

	/**
	 * Null when the lookup throws; openUrl is then given no user.
	 */
	private static ZOHOUser getZohoUser() {
		try {
			return ZOHOCreator.getZohoUser(true);
		} catch (ZCException e) {
			return null;
		}
	}

	/**
	 * After a successful custom action: opens the URL it answered with (true), or reloads a list
	 * report (true); false when the caller is left to reload.
	 */
	public static boolean performActionsAfterCustomAction(ZCActionResult response, ZOHOUser zohoUser, Activity activity, Fragment fragment) {
		if (response == null || response.isError()) {
			return false;
		}
		// Cleared first, so a URL opened by an earlier action cannot make this one look like it
		// opened one.
		setOpenURLValueCustomAction(false);
		String url = response.getOpenURLValueForCustomAction();
		if (url != null && !url.isEmpty()) {
			setOpenURLValueCustomAction(true);
			String windowType = response.getOpenUrlWindowType() == null ? "" : response.getOpenUrlWindowType();
			String iframeName = response.getOpenUrlIframeName() == null ? "" : response.getOpenUrlIframeName();
			// Request code 21, the code the calendar's onActivityResultOfReports reloads on.
			MobileUtil.openUrl(url, activity, fragment, zohoUser, windowType, iframeName, 21, response.getOpenUrlList());
			return true;
		}
		// A list reloads itself, and any other report screen runs state 5. A fragment that is
		// neither is left for the caller to reload.
		if (fragment instanceof ListReportFragment) {
			((ListReportFragment) fragment).reload();
			return true;
		}
		if (fragment instanceof ZCViewInterface) {
			((ZCViewInterface) fragment).setStateAndStartAsyncTask(5);
			return true;
		}
		return false;
	}

	/**
	 * Sets the flag isOpenURLCustomAction reports.
	 */
	public static void setOpenURLValueCustomAction(boolean isOpenURL) {
		isOpenURLValueCustomAction = isOpenURL;
	}

	/** Whether the last custom action opened a URL (the screen reloads on coming back). */
	public static boolean isOpenURLCustomAction() {
		return isOpenURLValueCustomAction;
	}

	/**
	 * Stores the flag; nothing else in this class changes it.
	 */
	public static void setNotificationFlow(boolean notificationFlow) {
		isNotificationFlow = notificationFlow;
	}

	/**
	 * Dismisses the success message after its duration (in seconds); 0 or less keeps it until
	 * the user closes it.
	 */
	public static void dismissAlertDialogForSuccessMsg(final AlertDialog dialog, int durationInSeconds, final Activity activity) {
		if (dialog == null || durationInSeconds <= 0) {
			return;
		}
		// Posted on the main looper, since the dialog may only be touched from the main thread.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// Does nothing when the user already closed the dialog or the activity is
				// finishing.
				if (dialog.isShowing() && activity != null && !activity.isFinishing()) {
					View button = MobileUtil.getAlertDialogButton(dialog, DialogInterface.BUTTON_NEUTRAL);
					// A neutral button with its own listener is clicked, so its follow-up (for
					// example a reload) runs as if the user closed the message. Otherwise the
					// dialog is just dismissed.
					if (button != null && button.hasOnClickListeners()) {
						button.performClick();
					} else {
						dialog.dismiss();
					}
				}
			}
		}, durationInSeconds * 1000L);
	}

	/**
	 * Lists the actions of the record action from startIndex on; the one chosen is executed on
	 * the record.
	 */
	public static void setMoreActionsDialog(Activity activity, ZCFragment fragment, ZCRecordAction recordAction, int startIndex, int position, int groupIndex,
			int positionInGroup, SwipeMenuListView listView, ZCReport report, boolean isReportAction) {
		// The fragment doubles as the view interface when it implements it.
		setMoreActionsDialog(activity, fragment, recordAction, startIndex, position, groupIndex, positionInGroup, listView, report, isReportAction,
				fragment instanceof ZCViewInterface ? (ZCViewInterface) fragment : null);
	}

	public static void setMoreActionsDialog(final Activity activity, final ZCFragment fragment, ZCRecordAction recordAction, int startIndex, final int position,
			final int groupIndex, final int positionInGroup, final SwipeMenuListView listView, final ZCReport report, final boolean isReportAction,
			final ZCViewInterface zcViewInterface) {
		if (activity == null || recordAction == null || recordAction.getActions() == null) {
			return;
		}
		final List<ZCAction> actions = new ArrayList<ZCAction>();
		List<String> names = new ArrayList<String>();
		// A negative start counts from 0. With five actions and startIndex 3 the dialog lists the
		// fourth and fifth.
		for (int i = Math.max(startIndex, 0); i < recordAction.getActions().size(); i++) {
			ZCAction action = recordAction.getActions().get(i);
			actions.add(action);
			// An action without a display name is listed under its type's built-in name.
			names.add(action.getActionDisplayName() == null || action.getActionDisplayName().isEmpty()
					? getActionNameForViewActions(action.getType(), activity) : action.getActionDisplayName());
		}
		// A start at or beyond the end leaves nothing to list, and no dialog shows.
		if (actions.isEmpty()) {
			return;
		}
		MobileUtil.ActionsListViewAdapter adapter = new MobileUtil.ActionsListViewAdapter(activity, names, true, report, actions);
		new AlertDialog.Builder(activity).setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// `which` indexes actions, which was filled in the same order as names.
				executeAction(activity, fragment, actions.get(which), position, groupIndex, positionInGroup, listView, report, isReportAction, zcViewInterface);
			}
		}).show();
	}

	/** The glyph (in the icon font) shown for an action. */
	public static String getStringForActionType(ZCActionType type, Context context) {
		// Empty text when the type or context is missing.
		if (type == null || context == null) {
			return "";
		}
		switch (type) {
			case ADD:
				return context.getString(R.string.icon_add);
			case EDIT:
			case BULK_EDIT:
				return context.getString(R.string.icon_edit);
			case DELETE:
				return context.getString(R.string.icon_delete);
			case SEARCH:
				return context.getString(R.string.icon_search);
			case FILTER:
			case CUSTOM_FILTER:
				return context.getString(R.string.icon_filter);
			case SHOW_NATIVE_SHARE_WIDGET:
			case SEND_AS_MAIL:
			case SEND_AS_MESSAGE:
			case SHARE_ON_WHATSAPP:
			case SEND_AS_LINK:
				return context.getString(R.string.icon_share);
			case NOTIFY:
			case ENABLE_PUSH_NOTIFICATION:
			case DISABLE_PUSH_NOTIFICATION:
				return context.getString(R.string.icon_notification);
			case RECORD_SUMMARY:
			case OPEN_RECORD:
				return context.getString(R.string.icon_report);
			case NAVIGATE_TO:
				return context.getString(R.string.icon_page);
			case DUPLICATE:
			case COPY:
				return "\u2750";
			case PRINT:
				return "\u2399";
			case EXPORT:
			case EXPORT_WHOLE_REPORT:
			case EXPORT_SELECTED_RECORD:
			case DOWNLOAD:
			case SAVE_OFFLINE:
				return "\u2913";
			case REMOVE_OFFLINE:
				return context.getString(R.string.icon_Remove);
			case SORT:
				return "\u21C5";
			case GROUP_BY:
				return context.getString(R.string.icon_grid);
			case SHOW_HIDE_COLUMN:
				return context.getString(R.string.icon_spreadsheet);
			case MAKE_A_PHONE_CALL:
				return "\u260E";
			case SEND_MAIL_TO:
				return "\u2709";
			case SEND_MESSAGE_TO:
				return "\u2706";
			case LOCATED_ON_A_MAP:
				return context.getString(R.string.icon_map);
			case CREATE_EVENT:
				return context.getString(R.string.icon_date);
			case GO_OFFLINE:
			case GO_ONLINE:
				return context.getString(R.string.icon_recall);
			case APPROVE:
				return context.getString(R.string.icon_completed);
			case REJECT:
				return context.getString(R.string.icon_denied);
			// Any type not listed, custom actions among them, gets the settings glyph.
			default:
				return context.getString(R.string.icon_settings);
		}
	}

	/** The name of an action as a menu lists it. */
	public static String getActionNameForViewActions(ZCActionType type, Context context) {
		// Empty text when the type or context is missing.
		if (type == null || context == null) {
			return "";
		}
		switch (type) {
			case ADD:
				return context.getString(R.string.ui_label_addrecord);
			case EDIT:
			case BULK_EDIT:
				return context.getString(R.string.ui_label_edit);
			case DELETE:
				return context.getString(R.string.ui_label_delete);
			case DUPLICATE:
				return context.getString(R.string.ui_label_duplicate);
			case SEARCH:
				return context.getString(R.string.ui_label_search);
			case FILTER:
				return context.getString(R.string.recordlisting_label_filter);
			case SORT:
				return context.getString(R.string.recordlisting_label_sort);
			case GROUP_BY:
				return context.getString(R.string.recordlisting_label_group);
			case PRINT:
				return context.getString(R.string.ui_label_print);
			case EXPORT:
				return context.getString(R.string.ui_label_export);
			case SEND_AS_LINK:
				return context.getString(R.string.ui_label_copylink);
			case SAVE_OFFLINE:
				return context.getString(R.string.downloadsoffline_label_saveoffline);
			case REMOVE_OFFLINE:
				return context.getString(R.string.downloadsoffline_label_removeoffline);
			case GO_OFFLINE:
				return context.getString(R.string.downloadsoffline_label_gooffline);
			case GO_ONLINE:
				return context.getString(R.string.downloadsoffline_label_goonline);
			case ENABLE_PUSH_NOTIFICATION:
				return context.getString(R.string.recordlisting_pushnotification_label_enablepushnotification);
			case DISABLE_PUSH_NOTIFICATION:
				return context.getString(R.string.recordlisting_pushnotification_label_disablepushnotification);
			default:
				// Any type without a label shows its enum name, as "CUSTOM_ACTION".
				return type.toString();
		}
	}

	/** The label of the button that confirms the action: "Delete", "Duplicate", else "OK". */
	public static String getPositiveButtonTextForAction(Context context, ZCActionType type) {
		// Any action other than delete and duplicate confirms with OK.
		if (type == ZCActionType.DELETE) {
			return context.getString(R.string.ui_label_delete);
		} else if (type == ZCActionType.DUPLICATE) {
			return context.getString(R.string.ui_label_duplicate);
		}
		return context.getString(R.string.ui_label_ok);
	}

	/**
	 * Whether any action in the menu has the type. The type must not be null, since equals is
	 * called on it.
	 */
	public static boolean isActionAvailableInMenu(ZCRecordAction recordAction, ZCActionType type) {
		if (recordAction == null || recordAction.getActions() == null) {
			return false;
		}
		for (ZCAction action : recordAction.getActions()) {
			// The first action of the type ends the search.
			if (type.equals(action.getType())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The report's navigation (top bar) actions; in a page only those the embedding allows.
	 */
	public static ZCRecordAction getNavigationMenuAction(ZCReport report, ZCHtmlTag zcHtmlTag, boolean isInlineView, Context context) {
		// Null for a null report; otherwise the report's navigation actions, filtered as
		// getAllowedActions does.
		if (report == null) {
			return null;
		}
		return getAllowedActions(report.getNavigationMenuAction(), zcHtmlTag, isInlineView, false);
	}

	/** The navigation actions of the report's record summary, as a page embedding allows them. */
	public static ZCRecordAction getNavigationActionsForInlineSummary(ZCReport report, ZCHtmlTag zcHtmlTag, boolean isInlineView) {
		// Null for a null report; otherwise the summary's navigation actions, filtered for a
		// summary.
		if (report == null) {
			return null;
		}
		return getAllowedActions(report.getNavigationMenuActionInSummary(), zcHtmlTag, isInlineView, true);
	}

	private static ZCRecordAction getAllowedActions(ZCRecordAction recordAction, ZCHtmlTag zcHtmlTag, boolean isInlineView, boolean isSummaryView) {
		// Outside a page embedding the action set is returned as it is, the same object,
		// unfiltered.
		if (recordAction == null || !isInlineView || zcHtmlTag == null) {
			return recordAction;
		}
		List<ZCAction> allowedActions = new ArrayList<ZCAction>();
		for (ZCAction action : recordAction.getActions()) {
			// The embedding decides per action type, and the summary flag is passed on, since a
			// summary may allow other actions than a listing.
			if (ZCReport.canAddZCAction(zcHtmlTag, action.getType(), isSummaryView)) {
				allowedActions.add(action);
			}
		}
		// A new action set keeps the original's type and reveal flag, so swipe and menu behave the
		// same with fewer actions.
		ZCRecordAction allowed = new ZCRecordAction(allowedActions);
		allowed.setRecordActionType(recordAction.getRecordActionType());
		allowed.setRevealFirstAction(recordAction.isRevealFirstAction());
		return allowed;
	}

	/**
	 * The content an action shares for the record: the content string with each ${linkName}
	 * replaced by the record's value, or "Label: value" lines of the record when there is none.
	 */
	public static String changeContentString(ZCReport report, ZCRecord record, String contentString, Fragment fragment) {
		if (record == null) {
			// Without a record placeholders cannot be filled, so the content string is returned as
			// written.
			return contentString == null ? "" : contentString;
		}
		if (contentString == null || contentString.trim().isEmpty()) {
			// With no content string the record's non-empty values are shared one per line: "Name:
			// Ann", then "City: Pune".
			StringBuilder builder = new StringBuilder();
			for (ZCRecordValue recordValue : record.getValues()) {
				String value = getPlainDisplayValue(recordValue);
				if (value.isEmpty()) {
					continue;
				}
				if (builder.length() > 0) {
					builder.append("\n");
				}
				builder.append(recordValue.getField().getDisplayName()).append(": ").append(value);
			}
			return builder.toString();
		}
		return replaceFieldPlaceholders(contentString, record);
	}

	/** The text with each ${linkName} replaced by the record's value for that field. */
	private static String replaceFieldPlaceholders(String text, ZCRecord record) {
		// Each ${...} is read up to the first closing brace. "Hi ${name}" with name "Ann" gives
		// "Hi Ann", and a field the record lacks becomes "".
		Matcher matcher = Pattern.compile("\\$\\{([^}]*)\\}").matcher(text);
		StringBuffer buffer = new StringBuffer();
		while (matcher.find()) {
			String value = "";
			ZCRecordValue recordValue = getRecordValue(record, matcher.group(1));
			if (recordValue != null) {
				value = getPlainDisplayValue(recordValue);
			}
			// quoteReplacement keeps "$" and "\" in a value literal instead of being read as group
			// references.
			matcher.appendReplacement(buffer, Matcher.quoteReplacement(value));
		}
		matcher.appendTail(buffer);
		return buffer.toString();
	}

	private static ZCRecordValue getRecordValue(ZCRecord record, String fieldLinkName) {
		if (record == null || fieldLinkName == null) {
			return null;
		}
		for (ZCRecordValue recordValue : record.getValues()) {
			if (recordValue.getField() != null && fieldLinkName.equals(recordValue.getField().getFieldName())) {
				return recordValue;
			}
		}
		return null;
	}

	/**
	 * Null becomes "", and HTML values are turned into plain text.
	 */
	private static String getPlainDisplayValue(ZCRecordValue recordValue) {
		String value = recordValue.getDisplayValue();
		if (value == null) {
			return "";
		}
		// Html.fromHtml can leave line breaks at the ends, hence the trim.
		return MobileUtil.isHTMLString(value) ? Html.fromHtml(value).toString().trim() : value;
	}

	/**
	 * Whether the app takes shared content only as a file (storage apps), not as text.
	 */
	public static boolean checkWhetherSelectedAppShouldAddShareContentAsFile(Context context, String packageName) {
		if (packageName == null) {
			return false;
		}
		// A plain substring test on the lowercased package name: any package containing "files",
		// "docs", "drive" or "dropbox" counts.
		String name = packageName.toLowerCase(Locale.US);
		return name.contains("drive") || name.contains("dropbox") || name.contains("docs") || name.contains("files");
	}

	private static void shareRecordContent(Activity activity, ZCActionType type, String content) {
		try {
			// Copy only puts the text on the clipboard and starts nothing.
			if (type == ZCActionType.COPY) {
				copyToClipboard(activity, content);
			} else if (type == ZCActionType.SEND_AS_MAIL) {
				// ACTION_SENDTO with a bare mailto: offers only mail apps, with the text as the
				// body.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
				intent.putExtra(Intent.EXTRA_TEXT, content);
				activity.startActivity(intent);
			} else if (type == ZCActionType.SEND_AS_MESSAGE) {
				// The same with smsto:, whose body goes in the "sms_body" extra that messaging
				// apps read.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
				intent.putExtra("sms_body", content);
				activity.startActivity(intent);
			} else {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, content);
				// Bound to a single package; when that app is not installed the exception below
				// shows the error toast.
				if (type == ZCActionType.SHARE_ON_WHATSAPP) {
					intent.setPackage("com.whatsapp");
					activity.startActivity(intent);
				} else {
					// Any other share type shows the system chooser.
					activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.recordlisting_action_chooserdialog_label_shareusing)));
				}
			}
		} catch (ActivityNotFoundException e) {
			ZCToast.makeText(activity, activity.getString(R.string.commonerror_erroroccured), Toast.LENGTH_SHORT).show();
		}
	}

	private static void copyToClipboard(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard != null) {
			// A plain text clip with an empty label; nothing happens without a clipboard service.
			clipboard.setPrimaryClip(ClipData.newPlainText("", text));
		}
	}

	/** The link of the record's summary, or of the report. */
	private static String getLinkForAction(ZCReport report, ZCRecord record) {
		if (report == null) {
			return "";
		}
		// The server domain, owner and application, then the report after "#Report:". For record
		// 42 of "orders" it ends in "/#Report:orders?recLinkID=42".
		String link = MobileUtil.getCreatorServerDomainWithPrefix() + "/" + report.getAppOwner() + "/" + report.getAppLinkName() + "/#Report:" + report.getComponentLinkName();
		if (record != null) {
			link = link + "?recLinkID=" + record.getRecordId();
		}
		return link;
	}

	/** The value of the record's field named by the action (its first field). */
	private static String getFieldValueForAction(ZCRecord record, ZCAction action) {
		// No record or no named fields gives "", which performFieldValueAction turns into the
		// error toast.
		if (record == null || action.getActionFieldLinkNames() == null) {
			return "";
		}
		// Fields are tried in the action's order; the first one the record has is used, even when
		// its value is empty.
		for (String fieldLinkName : action.getActionFieldLinkNames()) {
			ZCRecordValue recordValue = getRecordValue(record, fieldLinkName);
			if (recordValue != null) {
				return getPlainDisplayValue(recordValue);
			}
		}
		return "";
	}

	private static void performFieldValueAction(Activity activity, Fragment fragment, ZCActionType type, String value) {
		// Blank values never reach an intent: the user sees the error instead.
		if (value == null || value.trim().isEmpty()) {
			ZCToast.makeText(activity, activity.getString(R.string.commonerror_erroroccured), Toast.LENGTH_SHORT).show();
			return;
		}
		value = value.trim();
		try {
			switch (type) {
				case SEND_MAIL_TO:
					activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + value)));
					break;
				case SEND_MESSAGE_TO:
					activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + value)));
					break;
				case MAKE_A_PHONE_CALL:
					activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value)));
					break;
				case LOCATED_ON_A_MAP:
					// geo:0,0 with a query makes the map app search for the text instead of going
					// to a point.
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(value))));
					break;
				default:
					// Opening a URL goes through the app's own URL handling with a "New window"
					// target, for request 21.
					MobileUtil.openUrl(value, activity, fragment, getZohoUser(), "New window", "", 21, null);
					break;
			}
		} catch (ActivityNotFoundException e) {
			ZCToast.makeText(activity, activity.getString(R.string.commonerror_erroroccured), Toast.LENGTH_SHORT).show();
		}
	}

	/** Opens the contact editor filled with the record's values (name, phone, email). */
	private static void addRecordToContacts(Activity activity, ZCRecord record, ZCAction action) {
		if (record == null) {
			return;
		}
		Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
		intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
		for (ZCRecordValue recordValue : record.getValues()) {
			ZCFieldType type = recordValue.getField().getType();
			String value = getPlainDisplayValue(recordValue);
			if (value.isEmpty()) {
				continue;
			}
			// The first non-empty value of each type wins; later name, phone or email fields are
			// ignored.
			if (ZCFieldType.NAME.equals(type) && !intent.hasExtra(ContactsContract.Intents.Insert.NAME)) {
				intent.putExtra(ContactsContract.Intents.Insert.NAME, value);
			} else if (ZCFieldType.PHONE_NUMBER.equals(type) && !intent.hasExtra(ContactsContract.Intents.Insert.PHONE)) {
				intent.putExtra(ContactsContract.Intents.Insert.PHONE, value);
			} else if (ZCFieldType.EMAIL.equals(type) && !intent.hasExtra(ContactsContract.Intents.Insert.EMAIL)) {
				intent.putExtra(ContactsContract.Intents.Insert.EMAIL, value);
			}
		}
		// A record without a name field still gets a contact name: its primary display values
		// joined by spaces.
		if (!intent.hasExtra(ContactsContract.Intents.Insert.NAME)) {
			intent.putExtra(ContactsContract.Intents.Insert.NAME, record.getPrimaryDisplay(" "));
		}
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ZCToast.makeText(activity, activity.getString(R.string.commonerror_erroroccured), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens the calendar editor with an event from the record: the fields the action maps to
	 * title, startdate, enddate, location and notes.
	 */
	private static void createCalendarEvent(Activity activity, ZCRecord record, ZCAction action) {
		if (record == null) {
			return;
		}
		// The action's map names a field for each of "title", "location" and "notes". A missing
		// key gives null, which matches no field, so that detail is left out.
		HashMap<String, String> fields = action.getFieldHashMap() == null ? new HashMap<String, String>() : action.getFieldHashMap();
		Intent intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
		ZCRecordValue title = getRecordValue(record, fields.get("title"));
		// Without a title field the event takes the record's primary display values.
		intent.putExtra(CalendarContract.Events.TITLE, title == null ? record.getPrimaryDisplay(" ") : getPlainDisplayValue(title));
		ZCRecordValue location = getRecordValue(record, fields.get("location"));
		if (location != null) {
			intent.putExtra(CalendarContract.Events.EVENT_LOCATION, getPlainDisplayValue(location));
		}
		ZCRecordValue notes = getRecordValue(record, fields.get("notes"));
		if (notes != null) {
			intent.putExtra(CalendarContract.Events.DESCRIPTION, getPlainDisplayValue(notes));
		}
		// Begin and end come from the record's own start and end times, not from the action's map.
		Date start = record.getStartTime();
		Date end = record.getEndTime();
		if (start != null) {
			intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.getTime());
		}
		if (end != null) {
			intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.getTime());
		}
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ZCToast.makeText(activity, activity.getString(R.string.commonerror_erroroccured), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens the report, form or page the action names (its "type" and the link name under that
	 * type), with the record the action points to for an open record action.
	 */
	private static void navigateFromAction(Activity activity, Fragment fragment, ZCAction action, ZCRecord record, ZCReport report) {
		HashMap<String, String> fields = action.getFieldHashMap();
		if (fields == null) {
			return;
		}
		// The "type" entry names the key whose value is the link name, so each link kind keeps its
		// name under its own key.
		String linkType = fields.get("type");
		String linkName = linkType == null ? null : fields.get(linkType);
		if (linkName == null || linkName.isEmpty()) {
			return;
		}
		// A report unless the type is the form or page link attribute.
		ZCComponentType componentType = ZCComponentType.REPORT;
		if (AttributeListType.getTagType(AttributeListType.FORM_LINK_ATTRIBUTE).equals(linkType)) {
			componentType = ZCComponentType.FORM;
		} else if (AttributeListType.getTagType(AttributeListType.PAGE_LINK_ATTRIBUTE).equals(linkType)) {
			componentType = ZCComponentType.ZML_PAGE;
		}
		// The report's application, else the current one.
		String appOwner = report != null ? report.getAppOwner() : ZOHOCreator.getCurrentApplication().getAppOwner();
		String appLinkName = report != null ? report.getAppLinkName() : ZOHOCreator.getCurrentApplication().getAppLinkName();
		String recordIdField = fields.get(AttributeListType.getTagType(AttributeListType.RECORD_ID_ATTRIBUTE));
		String recordId = null;
		if (recordIdField != null && !recordIdField.isEmpty() && record != null) {
			// A "${field}" record id is filled from the record's value; anything else is taken as
			// the id itself. Without a record no id is used.
			recordId = recordIdField.startsWith("${") ? replaceFieldPlaceholders(recordIdField, record) : recordIdField;
		}
		Intent intent;
		// Opening a record of a report needs an id: the summary screen opens on it. Anything else
		// opens the component's own screen.
		if (action.getType() == ZCActionType.OPEN_RECORD && componentType == ZCComponentType.REPORT && recordId != null && !recordId.isEmpty()) {
			intent = new Intent(activity, DetailViewListActivity.class);
			intent.putExtra("open_record", true);
			intent.putExtra("APP_OWNER", appOwner);
			intent.putExtra("APP_LINK_NAME", appLinkName);
			intent.putExtra("VIEW_LINK_NAME", linkName);
			intent.putExtra("RECORD_ID", recordId);
		} else {
			Class<?> activityClass = MobileUtil.chooseActivity(componentType);
			if (activityClass == null) {
				return;
			}
			String screenTitle = fields.get(AttributeListType.getTagType(AttributeListType.SCREEN_TITLE_ATTRIBUTE));
			// A screen title from the action wins; otherwise the link name is turned into a
			// readable name.
			String name = screenTitle == null || screenTitle.isEmpty() ? getDisplayNameFromLinkName(linkName) : screenTitle;
			ZCComponent component = new ZCComponent(appOwner, appLinkName, componentType, name, linkName, -1);
			// Made current before the screen starts, since that screen loads the current
			// component.
			ZOHOCreator.setCurrentComponent(component);
			intent = new Intent(activity, activityClass);
		}
		// Request 21, so the calling screen treats the return like a return from an opened URL.
		startActivityForResult(activity, fragment, intent, 21);
	}

	/**
	 * Lists the report's custom filters; the one chosen (or none, the report itself) applies
	 * and the report loads again.
	 */
	private static void showCustomFilters(Context context, final ZCReport report, final ZCViewInterface zcViewInterface) {
		if (report == null) {
			return;
		}
		final List<ZCCustomFilter> customFilters = report.getCustomFilters();
		// One more item than filters: item 0 is the report itself, item i is filter i - 1.
		String[] names = new String[customFilters.size() + 1];
		names[0] = report.getComponentName();
		for (int i = 0; i < customFilters.size(); i++) {
			names[i + 1] = customFilters.get(i).getName();
		}
		new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Item 0 clears the custom filter; then state 7 loads the report again.
				report.setSelectedCustomFilter(which == 0 ? null : customFilters.get(which - 1));
				if (zcViewInterface != null) {
					zcViewInterface.setStateAndStartAsyncTask(7);
				}
			}
		}).show();
	}

	/** Opens the place (its coordinates, else the address) in a maps app. */
	public static void openAddressInGoogleMap(Activity activity, String latitude, String longitude, String address) {
		// An HTML address is turned into plain text before it is put in the URI.
		String plainAddress = address == null ? "" : Html.fromHtml(address).toString();
		Uri uri;
		// Valid coordinates give a pin at the point labelled with the address; otherwise the map
		// app searches for the address text.
		if (MobileUtil.isValidCoordinate(latitude) && MobileUtil.isValidCoordinate(longitude)) {
			uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + Uri.encode(plainAddress) + ")");
		} else {
			uri = Uri.parse("geo:0,0?q=" + Uri.encode(plainAddress));
		}
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (ActivityNotFoundException e) {
			ZCToast.makeText(activity, activity.getString(R.string.commonerror_erroroccured), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens the summary of the subform (or related) row at the 1-based row of the field's value.
	 */
	public static void openSubformSummaryActivity(Activity activity, int rowID, ZCField field, ZCReport report, ZCRecord record, LinkedHashMap<?, String> subformValues) throws ZCException {
		// rowID counts from 1: row 2 is the second key of the values. A row outside 1..size opens
		// nothing.
		if (activity == null || field == null || report == null || record == null || subformValues == null || rowID < 1 || rowID > subformValues.size()) {
			return;
		}
		// The key order of the LinkedHashMap is the row order.
		Object rowKey = new ArrayList<Object>(subformValues.keySet()).get(rowID - 1);
		long subformRecordId = -1;
		try {
			// A key that is not a number gives -1 as the sub-record id.
			subformRecordId = Long.parseLong(String.valueOf(rowKey));
		} catch (NumberFormatException e) {
			subformRecordId = -1;
		}
		// The field itself is passed through the app's user object store, not the intent.
		MobileUtil.setUserObject("SUB_FIELD", field);
		Intent intent = new Intent(activity, DetailViewListActivity.class);
		intent.putExtra("IS_SUBFORM_RECORD_SUMMAR", true);
		intent.putExtra("SUBFORM_REC_ID", subformRecordId);
		intent.putExtra("BASEFORM_REC_ID", record.getRecordId());
		intent.putExtra("LINKED_VIEW_APP_LINKNAME", report.getAppLinkName());
		intent.putExtra("LINKED_VIEW_LINK_NAME", report.getComponentLinkName());
		intent.putExtra("LINKED_BASE_VIEW_LINK_NAME", report.getComponentLinkName());
		intent.putExtra("BASE_VIEW_LINK_NAME", report.getComponentLinkName());
		intent.putExtra("BASE_VIEW_APP_LINK_NAME", report.getAppLinkName());
		intent.putExtra("IS_LINKED_SUBFORM", field.isLinkedSubform());
		// A subform that is neither linked nor a lookup is inline.
		intent.putExtra("IS_INLINE_SUBFORM", !field.isLinkedSubform() && !field.isLookup());
		intent.putExtra("POSITION", 0);
		intent.putExtra("FROM", "SUBFORM");
		// Started on the activity, never a fragment, for request 54.
		activity.startActivityForResult(intent, 54);
	}

	/**
	 * Keeps the report's search and filters in its search history and closes the screen.
	 */
	public static void showReportSaveOptions(final Activity activity, final ZCReport report) {
		if (activity == null || report == null) {
			return;
		}
		// Only the positive button is given its own listener here; the other button keeps the
		// dialog's default behaviour.
		final AlertDialog dialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(activity, "",
				activity.getString(R.string.recordlisting_reportsave_label_savechanges), activity.getString(R.string.recordlisting_reportsave_label_saveas));
		MobileUtil.getAlertDialogButton(dialog, DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The report's own columns are passed as the edited ones, so the conditions stay
				// as they are and only the history is written.
				setSearchConditionToZCColumnsAndSaveHistory(report.getColumns(), report, activity);
				dialog.dismiss();
				// OK tells the caller the search was saved.
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		});
	}

	// ------------------------------------------------------------------------------- report screens

	/**
	 * The background work of a calendar screen (its month view, its day strip or its month list
	 * activity) for the state: 3, 4 and 13 run the record action the screen was given and load
	 * the month again after a success; 8 looks the component up again; any other state loads the
	 * records of the month of the calendar.
	 */
	public static void doInBackgroundOfReports(Activity activity, ZCTaskInvoker taskInvoker, int state, boolean isAccessedComponent, ZCReport report,
			boolean isFromCached, Calendar calendar, ZCComponent component) throws ZCException, CloneNotSupportedException {
		// The task invoker is the calendar fragment when there is one; otherwise the activity is
		// the screen.
		Object screen = taskInvoker != null ? taskInvoker : activity;
		if (isAccessedComponent) {
			ZCApplication application = ZOHOCreator.getCurrentApplication();
			// Sections are fetched again only for an application with both a link name and an
			// owner.
			if (application != null && !TextUtils.isEmpty(application.getAppLinkName()) && !TextUtils.isEmpty(application.getAppOwner())) {
				ZOHOCreator.setCurrentSectionList(ZOHOCreator.getSectionList(application, false));
			}
		}
		if (report == null) {
			return;
		}
		boolean isOnline = MobileUtil.isNetworkAvailable(activity);
		// Delete, duplicate and custom action run through the screen. An error or no response ends
		// here and keeps the records. A success falls through and loads the month again.
		if (state == 3 || state == 4 || state == 13) {
			ZCActionResult response = getCalendarResponseForAction(screen, state);
			if (response == null || response.isError()) {
				return;
			}
		} else if (state == 8) {
			// State 8 looks the component up again by name and type among the application's
			// sections. The first match becomes current and the screen is told it was found; state
			// 8 never loads records.
			ZCApplication application = ZOHOCreator.getCurrentApplication();
			if (application != null && component != null) {
				List<ZCSection> sections = ZOHOCreator.getSelectedApplicationDetails(application, false);
				for (ZCSection section : sections) {
					for (ZCComponent sectionComponent : section.getComponents()) {
						if (sectionComponent.getComponentName().equals(component.getComponentName()) && sectionComponent.getType() == component.getType()) {
							ZOHOCreator.setCurrentComponent(sectionComponent);
							setCalendarComponentObtained(screen, true);
							return;
						}
					}
				}
			}
			return;
		}
		Calendar month = calendar == null ? report.getCalendarInstance() : calendar;
		// The month and year the records are for; Calendar.MONTH counts from 0, so March is 2.
		report.setRecordsMonthYear(new ZCPair<Integer, Integer>(month.get(Calendar.MONTH), month.get(Calendar.YEAR)));
		// Cleared before the load, so records of the month shown before do not mix in.
		report.clearRecords();
		report.reloadRecords(isOnline, isFromCached, component == null ? report : component);
		MobileUtil.storeZCObjectsForNotificationFlow(activity);
	}

	/**
	 * Only the month view, the day strip and the month list activity run record actions; any other
	 * screen gives null, which ends the state.
	 */
	private static ZCActionResult getCalendarResponseForAction(Object screen, int state) throws ZCException, CloneNotSupportedException {
		if (screen instanceof CalendarGroupMonthViewFragment) {
			return ((CalendarGroupMonthViewFragment) screen).getZCResponseForActionInDoInBackground(state);
		} else if (screen instanceof HorizontalCalendarViewFragment) {
			return ((HorizontalCalendarViewFragment) screen).getZCResponseForActionInDoInBackground(state);
		} else if (screen instanceof CalendarGroupMonthListActivity) {
			return ((CalendarGroupMonthListActivity) screen).getZCResponseForActionInDoInBackground(state);
		}
		return null;
	}

	/**
	 * The response the screen kept from its last record action, read after the task ends.
	 */
	private static ZCActionResult getCalendarResponse(Object screen) {
		if (screen instanceof CalendarGroupMonthViewFragment) {
			return ((CalendarGroupMonthViewFragment) screen).getZCResponse();
		} else if (screen instanceof HorizontalCalendarViewFragment) {
			return ((HorizontalCalendarViewFragment) screen).getZCResponse();
		} else if (screen instanceof CalendarGroupMonthListActivity) {
			return ((CalendarGroupMonthListActivity) screen).getZCResponse();
		}
		return null;
	}

	/**
	 * The confirmation dialog the screen was given for delete or duplicate.
	 */
	private static AlertDialog getCalendarDialog(Object screen) {
		if (screen instanceof CalendarGroupMonthViewFragment) {
			return ((CalendarGroupMonthViewFragment) screen).getDialog();
		} else if (screen instanceof HorizontalCalendarViewFragment) {
			return ((HorizontalCalendarViewFragment) screen).getDialog();
		} else if (screen instanceof CalendarGroupMonthListActivity) {
			return ((CalendarGroupMonthListActivity) screen).getDialog();
		}
		return null;
	}

	/**
	 * The flag state 8 sets in the background and onPostExecuteOfReports reads.
	 */
	private static void setCalendarComponentObtained(Object screen, boolean isObtained) {
		if (screen instanceof CalendarGroupMonthViewFragment) {
			((CalendarGroupMonthViewFragment) screen).setZCComponentObtained(isObtained);
		} else if (screen instanceof HorizontalCalendarViewFragment) {
			((HorizontalCalendarViewFragment) screen).setZCComponentObtained(isObtained);
		} else if (screen instanceof CalendarGroupMonthListActivity) {
			((CalendarGroupMonthListActivity) screen).setZCComponentObtained(isObtained);
		}
	}

	/**
	 * False for any screen type that keeps no such flag.
	 */
	private static boolean isCalendarComponentObtained(Object screen) {
		if (screen instanceof CalendarGroupMonthViewFragment) {
			return ((CalendarGroupMonthViewFragment) screen).isZCComponentObtained();
		} else if (screen instanceof HorizontalCalendarViewFragment) {
			return ((HorizontalCalendarViewFragment) screen).isZCComponentObtained();
		} else if (screen instanceof CalendarGroupMonthListActivity) {
			return ((CalendarGroupMonthListActivity) screen).isZCComponentObtained();
		}
		return false;
	}

	/** Shows the records the calendar screen holds again. */
	private static void refreshCalendarScreen(Object screen) {
		if (screen instanceof CalendarGroupMonthViewFragment) {
			CalendarGroupMonthViewFragment monthFragment = (CalendarGroupMonthViewFragment) screen;
			// The month grid is rebuilt before the title and footer, which read the month's
			// records.
			monthFragment.buildMonthScrollView();
			monthFragment.setTitleAndUpdateFooter();
		} else if (screen instanceof HorizontalCalendarViewFragment) {
			((HorizontalCalendarViewFragment) screen).buildEventsList();
		} else if (screen instanceof CalendarGroupMonthListActivity) {
			((CalendarGroupMonthListActivity) screen).startOnclickOfNeutralWork();
		}
	}

	/**
	 * Shows the result of the calendar screen's task: the month again after a load, the message
	 * of a record action (then the month, loaded again), or the component found again (or the
	 * link name error).
	 */
	public static void onPostExecuteOfReports(final Activity activity, Fragment parentFragment, ZCTaskInvoker taskInvoker, int state, ZCReport report,
			GregorianCalendar calendar, View previousMonthView, View nextMonthView, ZCComponent component) {
		// Matches the screen doInBackgroundOfReports chose.
		final Object screen = taskInvoker != null ? taskInvoker : activity;
		// A finishing activity gets no dialog or refresh.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// Wired on every result, so the month arrows always move the report's current calendar.
		if (screen instanceof CalendarGroupMonthViewFragment) {
			setMonthNavigation(screen, report, previousMonthView, -1);
			setMonthNavigation(screen, report, nextMonthView, 1);
		}
		if (state == 3 || state == 4) {
			// The confirmation dialog is closed if it is still up, then the result is shown.
			AlertDialog actionDialog = getCalendarDialog(screen);
			if (actionDialog != null && actionDialog.isShowing()) {
				actionDialog.dismiss();
			}
			ZCActionResult response = getCalendarResponse(screen);
			if (response != null) {
				String message = response.isError() ? response.getMainErrorMessage() : response.getActionsSuccessMessage();
				if (message == null || message.isEmpty()) {
					message = activity.getString(response.isError() ? R.string.commonerror_erroroccured
							: state == 3 ? R.string.recordsummary_delete_successmessage : R.string.recordsummary_duplicate_successmessage);
				}
				AlertDialog dialog = MobileUtil.showAlertDialog(activity, message, "");
				dismissAlertDialogForSuccessMsg(dialog, response.getActionsSuccessMessageDuration(), activity);
			}
			// Redrawn whether the action worked or not, from the records the report now holds.
			refreshCalendarScreen(screen);
		} else if (state == 13) {
			ZCActionResult response = getCalendarResponse(screen);
			// Redrawn before the answer is shown, so that a URL or a reload the answer starts
			// comes after the redraw.
			refreshCalendarScreen(screen);
			handleCustomActionResponse(response, activity, parentFragment);
		} else if (state == 8) {
			// Found: the flag is reset for the next lookup and state 1 loads the records. Not
			// found: a message names the component, and its button closes the screen.
			if (isCalendarComponentObtained(screen)) {
				setCalendarComponentObtained(screen, false);
				runSelectedStateInFragmentOrActivity(activity, screen instanceof Fragment ? (Fragment) screen : null, screen instanceof Fragment, 1);
			} else {
				final AlertDialog dialog = MobileUtil.showAlertDialog(activity, activity.getString(R.string.generalinfo_errormessage_linkname)
						+ (component == null ? "" : component.getComponentName()), "");
				MobileUtil.getAlertDialogButton(dialog, DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						activity.finish();
					}
				});
			}
		} else if (state != 4003) {
			refreshCalendarScreen(screen);
		}
	}

	// A month arrow moves the calendar that many months and loads the month.
	private static void setMonthNavigation(final Object screen, final ZCReport report, View monthView, final int months) {
		if (monthView == null || report == null) {
			return;
		}
		monthView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cloned so the report's calendar is replaced, not changed in place. From January,
				// -1 gives December of the year before.
				Calendar month = (Calendar) report.getCalendarInstance().clone();
				month.add(Calendar.MONTH, months);
				report.setCalendarInstance(month);
				// State 1 loads the month the calendar now shows.
				runStateInCalendarScreen(screen, 1);
			}
		});
	}

	/**
	 * Passes a result to a calendar screen: after a change (OK from a form, a summary, a search
	 * or an opened URL) the screen loads its records again.
	 */
	public static void onActivityResultOfReports(int requestCode, int resultCode, Intent data, Activity activity, Fragment fragment, ZCFragment zcFragment, boolean isFragment) {
		Object screen = isFragment ? fragment : activity;
		// After request 21 or 4003 the screen restores its current objects, which the screen it
		// opened may have replaced. A cancelled URL then stops here with no reload.
		if (requestCode == 21 || requestCode == 4003) {
			if (screen instanceof CalendarGroupMonthViewFragment) {
				((CalendarGroupMonthViewFragment) screen).restoreCurrentZCObjects();
			} else if (screen instanceof HorizontalCalendarViewFragment) {
				((HorizontalCalendarViewFragment) screen).restoreCurrentZCObjects();
			}
			if (data != null && data.getBooleanExtra("isCancelledOpenUrl", false)) {
				return;
			}
		}
		// Loads again after an OK, after any return from request 21, or after a custom action
		// opened a URL. The flag is cleared so the next return does not reload without cause.
		if (resultCode == Activity.RESULT_OK || requestCode == 21 || isOpenURLCustomAction()) {
			setOpenURLValueCustomAction(false);
			if (screen instanceof CalendarGroupMonthListActivity) {
				((CalendarGroupMonthListActivity) screen).setRefreshGroupDayEventsRequired(true);
			}
			// State 1001 on the calendar screen.
			runSelectedStateInFragmentOrActivity(activity, fragment, isFragment, 1001);
		}
	}

	/**
	 * Runs the calendar screen's task in the state: the child fragment when isFragment, the
	 * calendar month list activity otherwise.
	 */
	public static void runSelectedStateInFragmentOrActivity(Activity activity, Fragment fragment, boolean isFragment, int state) {
		// A null screen, or one of no calendar type, runs nothing.
		runStateInCalendarScreen(isFragment ? fragment : activity, state);
	}

	/**
	 * Lets the user pick a month; the calendar moves there and loads it.
	 */
	public static void createSwitchDateTimePickerDialog(Activity activity, final Fragment fragment, final ZCReport report) {
		if (activity == null || report == null) {
			return;
		}
		Calendar current = report.getCalendarInstance();
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// The picked day replaces the report's calendar; state 1 then loads its month. A
				// null fragment matches no calendar screen, and then nothing loads.
				GregorianCalendar picked = new GregorianCalendar(year, month, dayOfMonth);
				report.setCalendarInstance(picked);
				runStateInCalendarScreen(fragment, 1);
			}
		}, current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH)).show();
	}

	/** Turns the menu and the month navigation on or off while a calendar task runs. */
	public static void enableDisableActions(Menu menu, View nextMonthView, View titleView, View previousMonthView, boolean isEnable) {
		if (menu != null) {
			for (int i = 0; i < menu.size(); i++) {
				// Every item, the sub menu holder included, so no action starts while a task runs.
				menu.getItem(i).setEnabled(isEnable);
			}
		}
		View[] views = {nextMonthView, titleView, previousMonthView};
		for (View view : views) {
			if (view != null) {
				view.setEnabled(isEnable);
				// Disabled views are drawn at half opacity, so the user can see they do not
				// respond.
				view.setAlpha(isEnable ? 1f : 0.5f);
			}
		}
	}

	/**
	 * Puts the row of weekday names over the month grid, from the report's first day of week,
	 * today's weekday in the theme colour when the month shown is the current one.
	 */
	public static void changeTitleDayColor(LinearLayout monthLayout, Activity activity, ZCReport report, Calendar calendar) {
		if (monthLayout == null || activity == null) {
			return;
		}
		// Without the single month container the row goes at the top of the layout given.
		LinearLayout parent = monthLayout.findViewById(R.id.parent_single_month_layout);
		if (parent == null) {
			parent = monthLayout;
		}
		// Found by tag, so the row is made once per layout and refilled on later calls instead of
		// being added again.
		LinearLayout dayRow = parent.findViewWithTag("ZC_WEEKDAY_ROW");
		if (dayRow == null) {
			dayRow = new LinearLayout(activity);
			dayRow.setTag("ZC_WEEKDAY_ROW");
			dayRow.setOrientation(LinearLayout.HORIZONTAL);
			parent.addView(dayRow, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		dayRow.removeAllViews();
		Calendar today = Calendar.getInstance();
		boolean isCurrentMonth = calendar != null && calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH);
		// The report's week start counts from 0 for Sunday, as the month grid and week view read it.
		int firstDay = Calendar.SUNDAY + (report == null ? 0 : report.getWeekStartsOnValue());
		String[] shortNames = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
		int themeColor = MobileUtil.getThemeColor(activity);
		for (int i = 0; i < 7; i++) {
			// Walks the week from the first day, wrapping past Saturday. With a Monday start
			// (firstDay 2), i = 0 gives (2 - 1) % 7 + 1 = 2, Monday, and i = 6 gives 7 % 7 + 1 =
			// 1, Sunday.
			int day = (firstDay - 1 + i) % 7 + 1;
			ProximaNovaTextView dayView = new ProximaNovaTextView(activity);
			// getShortWeekdays is indexed by Calendar's day numbers, 1 to 7, so day indexes it
			// directly.
			dayView.setText(shortNames[day]);
			dayView.setGravity(Gravity.CENTER);
			dayView.setPadding(0, MobileUtil.dp2px(6, activity), 0, MobileUtil.dp2px(6, activity));
			dayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			// Only today's weekday in the current month takes the theme colour; every other label
			// is grey.
			dayView.setTextColor(isCurrentMonth && day == today.get(Calendar.DAY_OF_WEEK) ? themeColor : Color.GRAY);
			dayRow.addView(dayView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	/**
	 * Shows the event's title (its title field, else its main values) in the calendar listing
	 * row, with its start time in a calendar view.
	 */
	public static void setEventTitleForCalendarRecordListing(View recordView, ZCRecord record, Context context, boolean isCalendarView) {
		// The first TextView found depth first is the title; a row without one is left alone.
		TextView titleView = findFirstTextView(recordView);
		if (titleView == null || record == null) {
			return;
		}
		String title = null;
		ZCReport report = ZOHOCreator.getCurrentView();
		// The report's event title field gives the title when it has a value.
		if (report != null && report.getEventTitleLinkName() != null) {
			ZCRecordValue titleValue = getRecordValue(record, report.getEventTitleLinkName());
			if (titleValue != null) {
				title = getPlainDisplayValue(titleValue);
			}
		}
		if (title == null || title.isEmpty()) {
			// Otherwise the record's primary display values, joined by ", ".
			title = record.getPrimaryDisplay(", ");
		}
		// The start time is added on a second line only when isCalendarView is false.
		if (!isCalendarView && record.getStartTime() != null) {
			title = title + "\n" + DateFormat.getTimeFormat(context).format(record.getStartTime());
		}
		titleView.setText(title);
	}

	/**
	 * Depth first: a view that is itself a TextView is returned before its siblings are looked at.
	 */
	private static TextView findFirstTextView(View view) {
		if (view instanceof TextView) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView textView = findFirstTextView(group.getChildAt(i));
				if (textView != null) {
					return textView;
				}
			}
		}
		return null;
	}

	/**
	 * The calendar's footer: the number of events of the month, then the report's actions.
	 */
	public static void updateFooterMenuLayoutOfReport(LinearLayout footerLayout, Activity activity, ZCFragment fragment, ZCReport report, int width,
			ZCRecordAction recordAction, ZCTaskInvoker calendarTaskInvoker, ZCViewInterface zcViewInterface) {
		if (footerLayout == null || activity == null || report == null) {
			return;
		}
		footerLayout.removeAllViews();
		Object calendarScreen = calendarTaskInvoker;
		// The month view counts the month's events; any other screen counts the records getRecords
		// gives.
		int count = calendarScreen instanceof CalendarGroupMonthViewFragment
				? ((CalendarGroupMonthViewFragment) calendarScreen).getTotalRecordsCountOfCurrentMonth() : getRecords(report).size();
		ProximaNovaTextView countView = new ProximaNovaTextView(activity);
		countView.setTag("ZC_RECORDS_COUNT");
		// The count goes first, tagged so updateRecordsCountInView can find it again.
		countView.setText(getRecordsCountText(count));
		countView.setGravity(Gravity.CENTER_VERTICAL);
		countView.setPadding(MobileUtil.dp2px(12, activity), 0, MobileUtil.dp2px(12, activity), 0);
		footerLayout.addView(countView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		List<ZCAction> actions = recordAction == null || recordAction.getActions() == null ? new ArrayList<ZCAction>() : recordAction.getActions();
		// Buttons are 72 dp wide, and one slot is left for the count. At density 3.0 and 1080 px
		// wide, 1080 / 216 = 5, so 4 buttons. Always at least 1.
		int maxButtons = Math.max(1, width / MobileUtil.dp2px(72, activity) - 1);
		addActionButtons(footerLayout, activity, fragment, report, actions, maxButtons, zcViewInterface, null);
		// Hidden only when there is neither an action nor a record to count.
		footerLayout.setVisibility(actions.isEmpty() && count == 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * One button (icon over name) a report action, at most maxButtons; the last one opens the
	 * others when there are more.
	 */
	private static void addActionButtons(LinearLayout layout, final Activity activity, final ZCFragment fragment, final ZCReport report, final List<ZCAction> actions,
			int maxButtons, final ZCViewInterface zcViewInterface, final PopupWindow popupWindow) {
		// When the actions do not fit, one slot goes to the More button. Six actions with room for
		// four show three, and More lists the other three.
		final int shownCount = actions.size() > maxButtons ? maxButtons - 1 : actions.size();
		int themeColor = MobileUtil.getThemeColor(activity);
		for (int i = 0; i < shownCount; i++) {
			final ZCAction action = actions.get(i);
			View button = getActionButton(activity, getStringForActionType(action.getType(), activity), action.getActionDisplayName(), themeColor);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps are ignored while the loader type is 1000.
					if (MobileUtil.getLoaderType() != 1000) {
						// A report action: no record position, group or swipe list.
						executeAction(activity, fragment, action, -1, -1, -1, null, report, true, zcViewInterface);
					}
				}
			});
			layout.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		if (shownCount < actions.size()) {
			View more = getActionButton(activity, activity.getString(R.string.icon_more), activity.getString(R.string.ui_label_more), themeColor);
			more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The More dialog starts at the first action not shown, so no action appears
					// twice.
					setMoreActionsDialog(activity, fragment, new ZCRecordAction(actions), shownCount, -1, -1, -1, null, report, true, zcViewInterface);
				}
			});
			layout.addView(more, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
	}

	private static View getActionButton(Context context, String icon, String label, int color) {
		LinearLayout button = new LinearLayout(context);
		button.setOrientation(LinearLayout.VERTICAL);
		button.setGravity(Gravity.CENTER);
		// Clickable, so the whole column (icon and name) takes the tap.
		button.setClickable(true);
		ProximaNovaTextView iconView = new ProximaNovaTextView(context);
		iconView.setFontIcon(true);
		iconView.setText(icon);
		iconView.setTextColor(color);
		iconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		iconView.setGravity(Gravity.CENTER);
		button.addView(iconView);
		ProximaNovaTextView labelView = new ProximaNovaTextView(context);
		labelView.setText(label);
		// Long names are cut with an ellipsis to fit the equal-width slots.
		labelView.setSingleLine();
		labelView.setEllipsize(TextUtils.TruncateAt.END);
		labelView.setTextColor(color);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		labelView.setGravity(Gravity.CENTER);
		button.addView(labelView);
		return button;
	}

	/**
	 * The list report's footer: the report's header menu actions (those a page embedding allows),
	 * and the number of records.
	 */
	public static void updateFooterMenuLayout(View shadowView, LinearLayout footerLayout, Activity activity, ZCReport report, ZCComponent component,
			ZCRecordAction recordAction, ZCFragment fragment, PopupWindow popupWindow, boolean isInlineView, ZCViewInterface zcViewInterface, ZCHtmlTag zcHtmlTag) {
		// No tablet helper.
		updateFooterMenuLayout(shadowView, footerLayout, activity, report, component, recordAction, fragment, popupWindow, null, isInlineView, zcViewInterface, zcHtmlTag);
	}

	public static void updateFooterMenuLayout(View shadowView, LinearLayout footerLayout, Activity activity, ZCReport report, ZCComponent component,
			ZCRecordAction recordAction, ZCFragment fragment, PopupWindow popupWindow, TabletReportActionsDialogFragment.TabletReportActionsHelper tabletHelper,
			boolean isInlineView, ZCViewInterface zcViewInterface, ZCHtmlTag zcHtmlTag) {
		if (footerLayout == null || activity == null || report == null) {
			return;
		}
		footerLayout.removeAllViews();
		// Inside a page only the actions the embedding allows reach the footer.
		ZCRecordAction allowed = getAllowedActions(recordAction, zcHtmlTag, isInlineView, false);
		List<ZCAction> actions = allowed == null || allowed.getActions() == null ? new ArrayList<ZCAction>() : allowed.getActions();
		// Outside a page a footer is always allowed; inside one the embedding decides.
		boolean isFooterAllowed = !isInlineView || zcHtmlTag == null || zcHtmlTag.isFooterMenuAllowed();
		// The footer also hides while records are being chosen for a bulk action.
		if (actions.isEmpty() || !isFooterAllowed || report.isBulkActionScreen()) {
			footerLayout.setVisibility(View.GONE);
			if (shadowView != null) {
				shadowView.setVisibility(View.GONE);
			}
			return;
		}
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		// 72 dp a button, held between 2 and 5. At 216 px a slot, 1080 px gives 5 and a 300 px
		// screen still gets 2.
		addActionButtons(footerLayout, activity, fragment, report, actions, Math.max(2, Math.min(5, width / MobileUtil.dp2px(72, activity))), zcViewInterface, popupWindow);
		footerLayout.setVisibility(View.VISIBLE);
		if (shadowView != null) {
			// A page embedding shows no shadow over its footer.
			shadowView.setVisibility(isInlineView ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * The header or footer actions of a record summary, as buttons; each runs on the summary's
	 * record. Hidden when there are none.
	 */
	public static void updateMenuLayout(LinearLayout menuLayout, final ZCRecordAction recordAction, final Activity activity, final DetailViewFragment detailViewFragment,
			final ZCViewInterface zcViewInterface, final ZCReport report, int width, final int recordPosition, final int groupPosition, final int positionInGroup, boolean isSeparate) {
		if (menuLayout == null || activity == null) {
			return;
		}
		menuLayout.removeAllViews();
		if (recordAction == null || recordAction.getActions() == null || recordAction.getActions().isEmpty()) {
			menuLayout.setVisibility(View.GONE);
			return;
		}
		menuLayout.setVisibility(View.VISIBLE);
		// The summary's container screen runs the actions, not the summary view itself.
		final ZCFragment containerFragment = detailViewFragment == null ? null : detailViewFragment.getContainerFragment();
		int themeColor = MobileUtil.getThemeColor(activity);
		for (final ZCAction action : recordAction.getActions()) {
			ProximaNovaTextView button = new ProximaNovaTextView(activity);
			button.setText(action.getActionDisplayName());
			button.setTextColor(themeColor);
			button.setGravity(Gravity.CENTER);
			button.setSingleLine();
			button.setEllipsize(TextUtils.TruncateAt.END);
			button.setPadding(MobileUtil.dp2px(8, activity), MobileUtil.dp2px(10, activity), MobileUtil.dp2px(8, activity), MobileUtil.dp2px(10, activity));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The summary list screen runs the action on its own record; any other
					// container goes through executeAction as a record action.
					if (containerFragment instanceof DetailViewListFragment) {
						((DetailViewListFragment) containerFragment).executeAction(action);
					} else {
						executeAction(activity, containerFragment, action, recordPosition, groupPosition, positionInGroup, null, report, false,
								zcViewInterface != null ? zcViewInterface : (containerFragment instanceof ZCViewInterface ? (ZCViewInterface) containerFragment : null));
					}
				}
			});
			// Separate buttons take only their text's width; otherwise they share the row in equal
			// parts.
			menuLayout.addView(button, new LinearLayout.LayoutParams(isSeparate ? ViewGroup.LayoutParams.WRAP_CONTENT : 0, ViewGroup.LayoutParams.WRAP_CONTENT, isSeparate ? 0 : 1));
		}
	}

	/**
	 * Adds the report's navigation actions to the menu: the first one (an add) as the menu's
	 * first item, the others under the second item's sub menu.
	 */
	public static void addMenuOptions(Menu menu, final Activity activity, final ZCFragment fragment, final int recordPosition, ZCRecordAction recordAction,
			SubMenu subMenu, PopupWindow popupWindow, final ZCViewInterface zcViewInterface, final boolean isReportAction) {
		if (menu == null || activity == null) {
			return;
		}
		// Actions come from the current report when none are given.
		final ZCReport report = ZOHOCreator.getCurrentView();
		ZCRecordAction actions = recordAction != null ? recordAction : (report == null ? null : report.getNavigationMenuAction());
		// Every item is hidden first, so only the items filled below show.
		for (int i = 0; i < menu.size(); i++) {
			menu.getItem(i).setVisible(false);
		}
		if (actions == null || actions.getActions() == null || actions.getActions().isEmpty()) {
			return;
		}
		final ZCViewInterface viewInterface = zcViewInterface != null ? zcViewInterface : (fragment instanceof ZCViewInterface ? (ZCViewInterface) fragment : null);
		List<ZCAction> actionList = actions.getActions();
		int start = 0;
		// An add action first in the list becomes the menu's first item, with a white font icon;
		// the rest go under the sub menu.
		if (menu.size() > 0 && actionList.get(0).getType() == ZCActionType.ADD) {
			final ZCAction addAction = actionList.get(0);
			MenuItem addItem = menu.getItem(0);
			addItem.setTitle(getActionNameForViewActions(ZCActionType.ADD, activity));
			addItem.setIcon(new FontIconDrawable(activity, getStringForActionType(ZCActionType.ADD, activity), 18, Color.WHITE));
			addItem.setVisible(true);
			addItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					executeAction(activity, fragment, addAction, recordPosition, -1, -1, null, report, isReportAction, viewInterface);
					return true;
				}
			});
			start = 1;
		}
		// No sub menu, or nothing left after add, leaves the second item hidden.
		if (subMenu == null || start >= actionList.size()) {
			return;
		}
		subMenu.clear();
		for (int i = start; i < actionList.size(); i++) {
			final ZCAction action = actionList.get(i);
			// The action's index is both the item's id and its order, so the sub menu lists the
			// actions in their order.
			MenuItem item = subMenu.add(0, i, i, action.getActionDisplayName());
			item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem menuItem) {
					executeAction(activity, fragment, action, recordPosition, -1, -1, null, report, isReportAction, viewInterface);
					return true;
				}
			});
		}
		// The second item is the one that opens the sub menu.
		if (menu.size() > 1) {
			menu.getItem(1).setVisible(true);
		}
	}

	/**
	 * A bar over the list naming the search, filters, sort and grouping applied; tapping it
	 * opens them for saving. Hidden when none is applied.
	 */
	public static void getBannerView(LinearLayout bannerLayout, final ZCReport report, final Context context) {
		if (bannerLayout == null || report == null || context == null) {
			return;
		}
		bannerLayout.removeAllViews();
		List<String> parts = new ArrayList<String>();
		// Each applied criterion kind adds a part with its count: two searched columns and one
		// chosen filter value read "Search (2), Filter (1)".
		if (getSearchCount(report) > 0) {
			parts.add(context.getString(R.string.ui_label_search) + " (" + getSearchCount(report) + ")");
		}
		if (getFilteredCount(report) > 0) {
			parts.add(context.getString(R.string.recordlisting_label_filter) + " (" + getFilteredCount(report) + ")");
		}
		if (getSortedColumnsCount(report) > 0) {
			parts.add(context.getString(R.string.recordlisting_label_sort) + " (" + getSortedColumnsCount(report) + ")");
		}
		if (getGroupedColumnsCount(report) > 0) {
			parts.add(context.getString(R.string.recordlisting_label_group) + " (" + getGroupedColumnsCount(report) + ")");
		}
		// Nothing applied, nothing to show.
		if (parts.isEmpty()) {
			bannerLayout.setVisibility(View.GONE);
			return;
		}
		ProximaNovaTextView bannerText = new ProximaNovaTextView(context);
		bannerText.setText(TextUtils.join(", ", parts));
		bannerText.setTextColor(MobileUtil.getThemeColor(context));
		bannerText.setPadding(MobileUtil.dp2px(12, context), MobileUtil.dp2px(8, context), MobileUtil.dp2px(12, context), MobileUtil.dp2px(8, context));
		bannerLayout.addView(bannerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		bannerLayout.setVisibility(View.VISIBLE);
		bannerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The report goes to the save screen through the app's user object store.
				MobileUtil.setUserObject("REPORT_SAVE_ZCVIEW", report);
				context.startActivity(new Intent(context, ReportSaveActivity.class));
			}
		});
	}

	/**
	 * Literal English: 1 gives "1 record", 0 gives "0 records".
	 */
	private static String getRecordsCountText(int count) {
		return count + (count == 1 ? " record" : " records");
	}

	/** Shows how many records the report has in its footer. */
	public static void updateRecordsCountInView(LinearLayout footerLayout, Context context, ZCReport report) {
		if (footerLayout == null || report == null) {
			return;
		}
		// The report's total, when it knows one, beats the number of records loaded: a report of
		// 250 with 50 loaded shows 250.
		int count = report.getTotalNoOfRecords() > 0 ? report.getTotalNoOfRecords() : getRecords(report).size();
		// The tagged count view is reused when present; otherwise one is added first in the
		// footer.
		TextView countView = footerLayout.findViewWithTag("ZC_RECORDS_COUNT");
		if (countView == null) {
			countView = new ProximaNovaTextView(context);
			countView.setTag("ZC_RECORDS_COUNT");
			countView.setGravity(Gravity.CENTER_VERTICAL);
			countView.setPadding(MobileUtil.dp2px(12, context), 0, MobileUtil.dp2px(12, context), 0);
			footerLayout.addView(countView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		countView.setText(getRecordsCountText(count));
	}

	/** The shadow under a header menu; greyed in the offline mode. */
	public static void setShadowForHeaderMenu(Context context, View headerView, boolean isShadowShown, boolean isOfflineMode) {
		if (headerView == null) {
			return;
		}
		// 4 for a shown shadow, 0 for none.
		MobileUtil.setElevation(isShadowShown ? 4 : 0, headerView, context);
		// A fixed grey in the offline mode, white otherwise.
		headerView.setBackgroundColor(isOfflineMode ? Color.parseColor("#F2F2F2") : Color.WHITE);
	}

	/** Shows the report's name in a page embedding's title, when the embedding has one. */
	public static void setTitleForInlineView(RelativeLayout titleLayout, ZCHtmlTag zcHtmlTag, ZCReport report) {
		if (titleLayout == null) {
			return;
		}
		// No embedding, no title in the embedding, or no report hides the title.
		if (zcHtmlTag == null || !zcHtmlTag.hasTitle() || report == null) {
			titleLayout.setVisibility(View.GONE);
			return;
		}
		titleLayout.setVisibility(View.VISIBLE);
		TextView titleView = titleLayout.findViewById(R.id.individual_view_title_textview);
		if (titleView != null) {
			titleView.setVisibility(View.VISIBLE);
			// The report's name is read the way a link name is made readable, so a name with
			// spaces stays as it is.
			titleView.setText(getDisplayNameFromLinkName(report.getComponentName()));
			// A header colour of -1 leaves the title's own colour.
			if (zcHtmlTag.getHeaderTextColor() != -1) {
				titleView.setTextColor(zcHtmlTag.getHeaderTextColor());
			}
		}
	}

	/**
	 * Turns the custom filter drop down (in the title) on or off: the toolbar's title for a
	 * report on its own, the embedding's title in a page.
	 */
	public static void setCustomFilterEnableState(boolean isInlineView, Activity activity, ZCReport report, ZCHtmlTag zcHtmlTag, View inlineView, boolean state, boolean setIcon) {
		if (activity == null || report == null) {
			return;
		}
		TextView titleView;
		if (!isInlineView) {
			// On its own the whole toolbar area is enabled or disabled; inside a page only the
			// embedding's title.
			setEnabledPropertyForView(activity.findViewById(R.id.tool_bar_custom_layout), state);
			titleView = activity.findViewById(R.id.actionBarTitle);
		} else {
			titleView = inlineView == null ? null : (TextView) inlineView.findViewById(R.id.individual_view_title_textview);
			setEnabledPropertyForView(titleView, state);
		}
		// The arrow is added or removed only for a report with custom filters, and only when
		// setIcon asks.
		if (titleView != null && report.getCustomFilters().size() > 0 && setIcon) {
			if (state) {
				setDropDownIconToCustomFilter(titleView, activity, isInlineView, zcHtmlTag);
			} else {
				titleView.setCompoundDrawables(null, null, null, null);
			}
		}
	}

	/** The drop down arrow after the title that opens the custom filters. */
	public static void setDropDownIconToCustomFilter(TextView titleView, Activity activity, boolean isInlineView, ZCHtmlTag zcHtmlTag) {
		if (titleView == null || activity == null) {
			return;
		}
		// Inside a page the embedding's header colour, when set; otherwise the title's current
		// text colour.
		int color = isInlineView ? (zcHtmlTag != null && zcHtmlTag.getHeaderTextColor() != -1 ? zcHtmlTag.getHeaderTextColor() : titleView.getCurrentTextColor()) : titleView.getCurrentTextColor();
		FontIconDrawable drawable = new FontIconDrawable(activity, activity.getString(R.string.icon_dropdown), 14, color);
		titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
		titleView.setCompoundDrawablePadding(MobileUtil.dp2px(4, activity));
	}

	/** Enables or disables the view and all the views in it. */
	public static void setEnabledPropertyForView(View view, boolean isEnabled) {
		if (view == null) {
			return;
		}
		// Enabled or disabled depth first, every descendant included.
		view.setEnabled(isEnabled);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setEnabledPropertyForView(group.getChildAt(i), isEnabled);
			}
		}
	}

	/** Sizes the texts of the reload page again, after the font scale changed. */
	public static void updateReloadPageFontSize(RelativeLayout reloadPage, Activity activity) {
		if (reloadPage == null) {
			return;
		}
		List<View> views = new ArrayList<View>();
		views.add(reloadPage);
		// Breadth first from the reload page; every TextView found is set to 15 sp.
		while (!views.isEmpty()) {
			View view = views.remove(0);
			if (view instanceof TextView) {
				((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			} else if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					views.add(((ViewGroup) view).getChildAt(i));
				}
			}
		}
	}

	/**
	 * A ProximaNovaTextView with the style, colour, gravity, text and size in sp, full width and
	 * as tall as its text.
	 */
	public static ProximaNovaTextView createNewProximaNovaTextView(Context context, int color, TextStyle textStyle, int gravity, String text, int textSizeInSp) {
		ProximaNovaTextView textView = new ProximaNovaTextView(context);
		textView.setTextStyle(textStyle);
		textView.setTextColor(color);
		textView.setGravity(gravity);
		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeInSp);
		textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return textView;
	}

	/** Colours the picker's texts and divider and sets its typeface (older Androids). */
	public static void customizeNumberPicker(NumberPicker picker, int color, Typeface typeface) {
		if (picker == null) {
			return;
		}
		// The picker's EditText children take the colour and, when one is given, the typeface.
		for (int i = 0; i < picker.getChildCount(); i++) {
			View child = picker.getChildAt(i);
			if (child instanceof EditText) {
				((EditText) child).setTextColor(color);
				if (typeface != null) {
					((EditText) child).setTypeface(typeface);
				}
			}
		}
		try {
			// The divider is a private field read by reflection. Any failure, whatever the cause,
			// leaves the divider as it was.
			Field divider = NumberPicker.class.getDeclaredField("mSelectionDivider");
			divider.setAccessible(true);
			divider.set(picker, new ColorDrawable(color));
		} catch (Exception e) {
			// The divider keeps its colour where the field is named otherwise.
		}
		// Redrawn so the new colours show at once.
		picker.invalidate();
	}

	/** The colour of links: the theme colour. */
	public static int getLinkColor(ZCBaseActivity activity) {
		// The theme colour of the activity.
		return MobileUtil.getThemeColor(activity);
	}

	/** Animates the view's height from start to end. */
	public static ValueAnimator slideAnimatorVertical(final View view, int start, int end) {
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				// The height is set from the animated value on each frame.
				ViewGroup.LayoutParams params = view.getLayoutParams();
				params.height = (Integer) valueAnimator.getAnimatedValue();
				view.setLayoutParams(params);
			}
		});
		return animator;
	}

	/**
	 * The same for the width, but it skips a view without layout params and runs for 250 ms.
	 */
	private static ValueAnimator slideAnimatorHorizontal(final View view, int start, int end) {
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				ViewGroup.LayoutParams params = view.getLayoutParams();
				if (params != null) {
					params.width = (Integer) valueAnimator.getAnimatedValue();
					view.setLayoutParams(params);
				}
			}
		});
		animator.setDuration(250);
		return animator;
	}

	/** Slides the check box column of a listing row in (bulk screen opening). */
	public static void runAnimationForRecordListBulkSelection(Context context, View container) {
		// The check box column is 55 dp wide.
		runVisibilityAnimation(container, MobileUtil.dp2px(55, context), false);
	}

	/** Slides the check box column of a listing row out (bulk screen closing). */
	public static void runCloseAnimationForRecordListBulkSelection(Context context, View container) {
		// Closes the same 55 dp column.
		runCloseAnimation(container, MobileUtil.dp2px(55, context));
	}

	/** Slides the view open to the width (or, isClose, closed from it). */
	public static void runVisibilityAnimation(View view, int width, boolean isClose) {
		if (view == null) {
			return;
		}
		if (isClose) {
			runCloseAnimation(view, width);
			return;
		}
		// Made visible before it grows from width 0, so the growth is seen.
		view.setVisibility(View.VISIBLE);
		slideAnimatorHorizontal(view, 0, width).start();
	}

	/** Slides the view closed from the width, then hides it. */
	public static void runCloseAnimation(final View view, int width) {
		if (view == null) {
			return;
		}
		ValueAnimator animator = slideAnimatorHorizontal(view, width, 0);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Hidden when the animation ends. Its width goes back to wrap content, so it lays
				// out by its content when shown again without an animation.
				view.setVisibility(View.GONE);
				ViewGroup.LayoutParams params = view.getLayoutParams();
				if (params != null) {
					params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					view.setLayoutParams(params);
				}
			}
		});
		animator.start();
	}

	// ------------------------------------------------------------------------------- record views

	/**
	 * A row of the report's listing columns, one text a column, to lay records out in.
	 */
	public static View constructRow(ZCReport report, Context context) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(MobileUtil.dp2px(15, context), MobileUtil.dp2px(8, context), MobileUtil.dp2px(5, context), MobileUtil.dp2px(8, context));
		// One cell a listing column, in the report's order.
		List<ZCColumn> columns = report == null ? new ArrayList<ZCColumn>() : report.getRecordListingColumns();
		for (ZCColumn column : columns) {
			ProximaNovaTextView cell = new ProximaNovaTextView(context);
			// The tag is the template bindRecordValues fills: the cell for "status" holds
			// "${status}" and later shows the record's status.
			cell.setTag(R.id.field_names_tag, "${" + column.getFieldName() + "}");
			row.addView(cell);
		}
		return row;
	}

	/**
	 * The listing row of the record from the report's record layout markup; the row's gestures
	 * act on this record.
	 */
	public static View constructRecordListingCustomLayoutFromXml(ZohoMarkUpBuilder markUpBuilder, ZCReport report, Context context, ZCRecord record, int position, int section) {
		// The markup can only be built for an AppCompatActivity context, and only for a report
		// that has one.
		if (markUpBuilder != null && report != null && report.getCustomLayoutXML() != null && context instanceof AppCompatActivity) {
			markUpBuilder.setActivity((AppCompatActivity) context);
			HashMap<Integer, Object> builderObjects = new HashMap<Integer, Object>();
			// The report, record and position reach the built views through this map, keyed by tag
			// id.
			builderObjects.put(R.id.zcview_tag_list_view, report);
			builderObjects.put(R.id.data_tag_list_view, record);
			builderObjects.put(R.id.position_tag_list_view, position);
			markUpBuilder.setCustomLayoutBuilderObjectMap(builderObjects);
			try {
				View view = markUpBuilder.buildUI(report.getCustomLayoutXML(), true);
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				return view;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		LinearLayout fallback = new LinearLayout(context);
		fallback.addView(constructRow(report, context));
		return fallback;
	}

	/**
	 * The listing (or related block) row of the record from the report's page layout.
	 */
	public static View constructRecordListingCustomLayoutFromZml(ZMLPageComponentsBuilder builder, ZCReport report, Context context, ZCRecord record,
			int position, int section, ZCPageLayout pageLayout) {
		if (builder != null && pageLayout != null) {
			// Without a page layout or a builder, or when no view is built, the plain column row
			// is used.
			View view = builder.getViewForLayoutObject(pageLayout, true);
			if (view != null) {
				// Tagged with the position, so the row knows which record it shows.
				view.setTag(R.id.position_tag_list_view, position);
				return view;
			}
		}
		return constructRow(report, context);
	}

	public static void setRecordValuesForViews(View view, ZCRecord record, Context context, ZCFragment containerFragment, DetailViewFragment detailViewFragment,
			boolean isRecycledView) {
		// Uses the current report both as the data block's report and as the report.
		setRecordValuesForViews(view, record, context, containerFragment, detailViewFragment, null, ZOHOCreator.getCurrentView(), isRecycledView, false, false,
				ZOHOCreator.getCurrentView());
	}

	/**
	 * Fills a layout built for records with the record's values: every view holding a field
	 * template (${linkName}, mixed with text) gets it with the record's values put in: texts
	 * their text, images the image, media and file views the file (tap to download or open).
	 * A recycled row already showing this record keeps its images.
	 */
	public static void setRecordValuesForViews(View view, ZCRecord record, Context context, ZCFragment containerFragment, DetailViewFragment detailViewFragment,
			ZCDatablock datablock, ZCReport datablockView, boolean isRecycledView, boolean isFromPrint, boolean isLinksClickable, ZCReport report) {
		if (view == null || record == null) {
			return;
		}
		boolean isSameRecord;
		// put returns the id the view showed before. When it equals the new id the row is showing
		// the same record again. A recycled row that showed 42 and shows 42 again keeps its
		// images; showing 43 reloads them. Weak keys let dropped views go, and the lock guards the
		// shared map.
		synchronized (boundRecordIds) {
			isSameRecord = Long.valueOf(record.getRecordId()).equals(boundRecordIds.put(view, record.getRecordId()));
		}
		// A data block's report, when there is one, supplies the URLs in place of the report.
		bindRecordValues(view, record, context, containerFragment, detailViewFragment, datablockView == null ? report : datablockView,
				isRecycledView && isSameRecord, isFromPrint, datablock == null ? null : datablock.getIdentifier());
	}

	/**
	 * Fills a listing row built from the record layout markup with the record's values.
	 */
	public static void setRecordValuesForXMLViews(View view, ZCRecord record, Context context, ZCFragment containerFragment, DetailViewFragment detailViewFragment) {
		if (view == null || record == null) {
			return;
		}
		bindRecordValues(view, record, context, containerFragment, detailViewFragment, ZOHOCreator.getCurrentView(), false, false, null);
	}

	private static void bindRecordValues(View view, ZCRecord record, Context context, ZCFragment containerFragment, DetailViewFragment detailViewFragment,
			ZCReport report, boolean isKeepingImages, boolean isFromPrint, String datablockIdentifier) {
		// The template is on the view. A media holder is on the view or on its first child.
		Object template = view.getTag(R.id.field_names_tag);
		Object holder = view.getTag(R.id.holder_id);
		if (holder == null && view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
			// A media value's box sits inside the view that carries the template.
			holder = ((ViewGroup) view).getChildAt(0).getTag(R.id.holder_id);
		}
		// Only templates with a placeholder are filled; any other view is only searched for
		// children.
		if (template instanceof String && ((String) template).contains("${")) {
			String templateText = (String) template;
			if (holder instanceof RelatedViewDownloaderTask.FileUploadViewHolder) {
				// A media box shows the first placeholder's field and stops there: its children
				// are not walked.
				ZCRecordValue recordValue = getRecordValue(record, getFirstFieldName(templateText));
				bindFileUploadView((RelatedViewDownloaderTask.FileUploadViewHolder) holder, recordValue, record, context, containerFragment, detailViewFragment, report, isKeepingImages);
				return;
			} else if (holder instanceof RelatedViewDownloaderTask.SubformViewHolder) {
				RelatedViewDownloaderTask.SubformViewHolder subformViewHolder = (RelatedViewDownloaderTask.SubformViewHolder) holder;
				if (subformViewHolder.getTextView() != null) {
					subformViewHolder.getTextView().setText(getFilledText(templateText, record, report));
					subformViewHolder.showTextView();
				}
				return;
			} else if (view instanceof TextView) {
				TextView textView = (TextView) view;
				textView.setText(getFilledText(templateText, record, report));
				ZCRecordValue recordValue = getRecordValue(record, getFirstFieldName(templateText));
				// Conditional formatting applies only when the template is that one placeholder
				// alone. "${status}" is formatted, "Status: ${status}" is not.
				if (recordValue != null && templateText.trim().equals("${" + recordValue.getField().getFieldName() + "}")) {
					setConditionFormatingChanges(textView, recordValue);
				}
			} else if (view instanceof ImageView || (view instanceof FrameLayout && ((FrameLayout) view).getChildAt(0) instanceof ImageView)) {
				ImageView imageView = view instanceof ImageView ? (ImageView) view : (ImageView) ((FrameLayout) view).getChildAt(0);
				ZCRecordValue recordValue = getRecordValue(record, getFirstFieldName(templateText));
				// A kept image is reloaded anyway when the view holds no drawable yet.
				if (!isKeepingImages || imageView.getDrawable() == null) {
					loadRecordImage(imageView, recordValue, record, context, containerFragment, detailViewFragment, report);
				}
			} else if (view instanceof LinearLayout && (view.getTag(R.id.videoview_tag) != null || view.getTag(R.id.audioview_tag) != null || view.getTag(R.id.fileview_tag) != null)) {
				ZCRecordValue recordValue = getRecordValue(record, getFirstFieldName(templateText));
				((LinearLayout) view).removeAllViews();
				// The media box is rebuilt on every bind; without a value, or without an activity,
				// it stays empty.
				if (recordValue != null && context instanceof Activity) {
					((LinearLayout) view).addView(getViewForMediaField((Activity) context, containerFragment, detailViewFragment, recordValue, null, record.getRecordId(),
							isFromPrint, null, detailViewFragment == null ? null : detailViewFragment.getOnPostFileDownloadActionsHelper(), datablockIdentifier));
				}
				return;
			}
		}
		// Anything not handled above (a text or image view, or a view without a template) goes on
		// into its children.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				bindRecordValues(group.getChildAt(i), record, context, containerFragment, detailViewFragment, report, isKeepingImages, isFromPrint, datablockIdentifier);
			}
		}
	}

	/**
	 * The first placeholder's field name: "${a} ${b}" gives "a". Null without one.
	 */
	private static String getFirstFieldName(String template) {
		Matcher matcher = Pattern.compile("\\$\\{([^}]*)\\}").matcher(template);
		return matcher.find() ? matcher.group(1) : null;
	}

	/** The template with each ${linkName} replaced by the record's value, html shown as such. */
	private static CharSequence getFilledText(String template, ZCRecord record, ZCReport report) {
		Matcher matcher = Pattern.compile("\\$\\{([^}]*)\\}").matcher(template);
		StringBuffer buffer = new StringBuffer();
		boolean isHtml = false;
		while (matcher.find()) {
			String value = "";
			ZCRecordValue recordValue = getRecordValue(record, matcher.group(1));
			// A field missing from the record, or a null display value, becomes "".
			if (recordValue != null && recordValue.getDisplayValue() != null) {
				value = recordValue.getDisplayValue();
				// One HTML value makes the whole text render as HTML, the plain parts included.
				isHtml = isHtml || MobileUtil.isHTMLString(value);
			}
			matcher.appendReplacement(buffer, Matcher.quoteReplacement(value));
		}
		matcher.appendTail(buffer);
		String text = buffer.toString();
		// Html.fromHtml ends block elements such as paragraphs with line breaks, hence the trim.
		return isHtml ? trimTrailingWhitespace(Html.fromHtml(text)) : text;
	}

	private static CharSequence trimTrailingWhitespace(CharSequence text) {
		int end = text.length();
		// Trailing whitespace only; leading whitespace is kept.
		while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
			end--;
		}
		return text.subSequence(0, end);
	}

	private static void loadRecordImage(ImageView imageView, ZCRecordValue recordValue, ZCRecord record, Context context, ZCFragment containerFragment,
			DetailViewFragment detailViewFragment, ZCReport report) {
		// Cleared first, so a recycled view does not show another record's image while this one
		// loads, or when this record has none.
		imageView.setImageDrawable(null);
		if (recordValue == null || recordValue.getValue() == null || recordValue.getValue().isEmpty() || report == null) {
			return;
		}
		// A multi-value image field shows only its first value; values are separated by ", ".
		String link = recordValue.getValue().split(", ")[0];
		String url = getPhotoAndSignatureFieldURL(link, recordValue.getField(), report.getAppOwner(), report.getAppLinkName(), report.getComponentLinkName());
		if (url != null) {
			MobileUtil.loadBitmapDoNotCall(url, imageView, recordValue, context, containerFragment, detailViewFragment, null, record.getRecordId(), null, null, 0);
		}
	}

	/**
	 * The URL an image or signature value is fetched from: a full URL as it is, a server path on
	 * the server, a file name through the report's file download; null for no value.
	 */
	public static String getPhotoAndSignatureFieldURL(String link, ZCField field, String appOwner, String appLinkName, String componentLinkName) {
		if (link == null || link.trim().isEmpty()) {
			return null;
		}
		link = link.trim();
		// A value holding an img tag gives its src. The tag with src "/files/a.png" gives
		// "/files/a.png", which then gets the server domain.
		Matcher source = Pattern.compile("src\\s*=\\s*[\"']([^\"']*)[\"']").matcher(link);
		if (source.find()) {
			link = source.group(1);
		}
		// Full URLs and local file or content URIs are used as they are.
		if (link.startsWith("http://") || link.startsWith("https://") || link.startsWith("file:") || link.startsWith("content:")) {
			return link;
		}
		if (link.startsWith("/")) {
			return MobileUtil.getCreatorServerDomainWithPrefix() + link;
		}
		// Anything else is a file name, fetched through the report's file download with the
		// field's name.
		return ZOHOCreator.getFileDownloadURL(link, appOwner, appLinkName, componentLinkName, true, field == null ? "" : field.getFieldName(), null, null);
	}

	/**
	 * A subform row's value, its images fetched at the size from the report's files: the
	 * src of each image that is no full URL becomes one. Other values stay as they are.
	 */
	public static String getFileUploadUrlForSubformImageValue(String value, ZCReport report, ZCRecord record, int size, boolean isHtml, String viewId) {
		if (value == null || report == null || !value.contains("<img")) {
			return value == null ? "" : value;
		}
		// Three groups: everything up to the opening quote of src, the src itself, and the closing
		// quote. Only the middle one is rewritten.
		Matcher matcher = Pattern.compile("(<img[^>]*src\\s*=\\s*[\"'])([^\"']*)([\"'])").matcher(value);
		StringBuffer buffer = new StringBuffer();
		while (matcher.find()) {
			String source = matcher.group(2);
			String url = getPhotoAndSignatureFieldURL(source, null, report.getAppOwner(), report.getAppLinkName(), report.getComponentLinkName());
			// The width is added only to sources that are not already http URLs. For "a.png" with
			// size 100, "width=100" follows "?" or "&".
			if (url != null && !source.startsWith("http") && size > 0) {
				url = url + (url.contains("?") ? "&" : "?") + "width=" + size;
			}
			// The view id is added the same way, again not to http sources.
			if (viewId != null && url != null && !source.startsWith("http")) {
				url = url + (url.contains("?") ? "&" : "?") + "viewId=" + viewId;
			}
			// A src that gives no URL is put back unchanged.
			matcher.appendReplacement(buffer, Matcher.quoteReplacement(matcher.group(1) + (url == null ? source : url) + matcher.group(3)));
		}
		matcher.appendTail(buffer);
		String result = buffer.toString();
		if (isHtml && size > 0) {
			// For HTML output each img also gets a style capping it at the size in both
			// directions.
			result = result.replace("<img ", "<img style=\"max-width:" + size + "px;max-height:" + size + "px\" ");
		}
		return result;
	}

	/** Applies the value's conditional formatting (style, colours, lines) to the text view. */
	public static void setConditionFormatingChanges(TextView textView, ZCRecordValue recordValue) {
		if (textView == null || recordValue == null) {
			return;
		}
		int style = Typeface.NORMAL;
		if (recordValue.isBold() && recordValue.isItalic()) {
			style = Typeface.BOLD_ITALIC;
		} else if (recordValue.isBold()) {
			style = Typeface.BOLD;
		} else if (recordValue.isItalic()) {
			style = Typeface.ITALIC;
		}
		// Typeface.create keeps the current font family and only changes the style; a view without
		// a typeface gets the default one in that style.
		textView.setTypeface(textView.getTypeface() == null ? null : Typeface.create(textView.getTypeface(), style), style);
		// Both flags are cleared first, so a recycled view loses the previous record's underline
		// or strike.
		int flags = textView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG & ~Paint.STRIKE_THRU_TEXT_FLAG;
		if (recordValue.isUnderLine()) {
			flags |= Paint.UNDERLINE_TEXT_FLAG;
		}
		if (recordValue.isLineThrough()) {
			flags |= Paint.STRIKE_THRU_TEXT_FLAG;
		}
		textView.setPaintFlags(flags);
		// The text colour changes only when the value sets one.
		if (recordValue.isTextColorApplied()) {
			textView.setTextColor(recordValue.getTextColor());
		}
	}

	public static void getPropertyAppliedSpannableStringBuilderForSummary(SpannableStringBuilder builder, String text, ZCRecordValue recordValue, boolean isHeader, Context context) {
		// Links clickable, in the theme colour.
		getPropertyAppliedSpannableStringBuilderForSummary(builder, text, recordValue, isHeader, context, true, MobileUtil.getThemeColor(context));
	}

	/**
	 * Applies the value's conditional formatting to the whole text (a header is left plain);
	 * links get the link colour, and are not clickable unless asked.
	 */
	public static void getPropertyAppliedSpannableStringBuilderForSummary(SpannableStringBuilder builder, String text, ZCRecordValue recordValue, boolean isHeader,
			Context context, boolean isLinksClickable, int linkColor) {
		if (builder == null || recordValue == null || isHeader) {
			return;
		}
		int length = builder.length();
		// An empty builder gets no spans.
		if (length == 0) {
			return;
		}
		int flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
		// Style, lines and colour all cover the whole text.
		if (recordValue.isBold() && recordValue.isItalic()) {
			builder.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, length, flags);
		} else if (recordValue.isBold()) {
			builder.setSpan(new StyleSpan(Typeface.BOLD), 0, length, flags);
		} else if (recordValue.isItalic()) {
			builder.setSpan(new StyleSpan(Typeface.ITALIC), 0, length, flags);
		}
		if (recordValue.isUnderLine()) {
			builder.setSpan(new UnderlineSpan(), 0, length, flags);
		}
		if (recordValue.isLineThrough()) {
			builder.setSpan(new StrikethroughSpan(), 0, length, flags);
		}
		if (recordValue.isTextColorApplied()) {
			builder.setSpan(new ForegroundColorSpan(recordValue.getTextColor()), 0, length, flags);
		}
		for (URLSpan span : builder.getSpans(0, length, URLSpan.class)) {
			int start = builder.getSpanStart(span);
			int end = builder.getSpanEnd(span);
			// Links take the value's colour when it sets one, the link colour otherwise.
			builder.setSpan(new ForegroundColorSpan(recordValue.isTextColorApplied() ? recordValue.getTextColor() : linkColor), start, end, flags);
			if (!isLinksClickable) {
				// A link that may not be clicked keeps its colour but loses its span.
				builder.removeSpan(span);
			}
		}
	}

	/**
	 * Makes the links of the text (web addresses, mails, phone numbers) open through the app,
	 * in the link colour, underlined when asked.
	 */
	public static void setURLSpansForField(final Activity activity, final ZCFragment containerFragment, TextView textView, SpannableStringBuilder builder,
			final boolean isUnderline, final int linkColor) {
		if (textView == null || builder == null) {
			return;
		}
		// Linkify marks web addresses, mail addresses and phone numbers as URLSpans; each is then
		// swapped for a ClickableSpan over the same range.
		Linkify.addLinks(builder, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
		for (final URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
			int start = builder.getSpanStart(span);
			int end = builder.getSpanEnd(span);
			builder.removeSpan(span);
			builder.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					String url = span.getURL();
					// Web links open through the app's URL handling; mailto: and tel: links go to
					// the system. A missing app only logs the failure.
					if (url.startsWith("http")) {
						MobileUtil.openUrl(url, activity, containerFragment, getZohoUser(), "New window", "", 21, null);
					} else {
						try {
							activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void updateDrawState(TextPaint paint) {
					super.updateDrawState(paint);
					// Each link is drawn in linkColor and underlined only when isUnderline asks.
					paint.setColor(linkColor);
					paint.setUnderlineText(isUnderline);
				}
			}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Needed for taps to reach the clickable spans.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	// ------------------------------------------------------------------------------- media fields

	private static final String MEDIA_DOWNLOAD_PATH = "/MediaFiles";

	/**
	 * The view of an audio, video or file value in a record summary: its icon, its name (or
	 * duration) and what a tap does (download, then play or open).
	 */
	public static View getViewForMediaField(Context context, ZCFragment containerFragment, DetailViewFragment detailViewFragment, ZCRecordValue recordValue,
			RelativeLayout imageSubLayout, long recordId) {
		// Built empty for the field's type, then filled with the older click listener.
		View mediaView = getViewForMediaField(context, recordValue.getField().getType());
		RelatedViewDownloaderTask.FileUploadViewHolder holder = (RelatedViewDownloaderTask.FileUploadViewHolder) mediaView.getTag(R.id.holder_id);
		bindMediaFieldWithOldListener(holder.getMediaFieldViewHolder(), recordValue, recordId, context, containerFragment, detailViewFragment);
		holder.showFileUploadView();
		// A video is centered in a RelativeLayout of its own.
		if (ZCFieldType.VIDEO.equals(recordValue.getField().getType())) {
			RelativeLayout videoLayout = new RelativeLayout(context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			videoLayout.addView(mediaView, params);
			return videoLayout;
		}
		return mediaView;
	}

	public static View getViewForMediaField(Activity activity, ZCFragment containerFragment, DetailViewFragment detailViewFragment, ZCRecordValue recordValue,
			RelativeLayout imageSubLayout, long recordId, boolean isFromPrint, MCImageDownloaderTask.MCImageDownloaderTaskHolder taskHolder,
			OnPostSummaryFileDownloadActionsHelper downloadActionsHelper, String datablockIdentifier) {
		View mediaView = getViewForMediaField(activity, recordValue.getField().getType());
		RelatedViewDownloaderTask.FileUploadViewHolder holder = (RelatedViewDownloaderTask.FileUploadViewHolder) mediaView.getTag(R.id.holder_id);
		// Images load into the image box; every other type fills the file box.
		if (ZCFieldType.isImageField(recordValue.getField().getType())) {
			holder.showImageView();
			MobileUtil.loadBitmapDoNotCall(recordValue.getValue(), holder.getImageFieldViewHolder().imageView, recordValue, activity, containerFragment, detailViewFragment,
					holder.getImageFieldViewHolder().progressContainer, recordId, null, taskHolder, 0);
			return mediaView;
		}
		bindMediaField(holder.getMediaFieldViewHolder(), recordValue, recordId, activity, containerFragment, detailViewFragment, downloadActionsHelper, isFromPrint);
		holder.showFileUploadView();
		return mediaView;
	}

	/**
	 * An empty media view for a field of the type, to be filled for a record: an image box and a
	 * file box (icon, two lines and a download progress), the box the value needs shown then.
	 */
	public static View getViewForMediaField(Context context, ZCFieldType fieldType) {
		// Both boxes are built for every type; the holder shows the one the type needs.
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		FrameLayout imageContainer = new FrameLayout(context);
		imageContainer.setId(R.id.imageFieldContainer);
		ImageView imageView = new ImageView(context);
		imageView.setId(R.id.image_view);
		imageView.setAdjustViewBounds(true);
		imageView.setMaxHeight(MobileUtil.dp2px(150, context));
		imageContainer.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		FrameLayout imageProgress = new FrameLayout(context);
		imageProgress.setId(R.id.progressBarLayout);
		imageProgress.addView(new ProgressBar(context), new FrameLayout.LayoutParams(MobileUtil.dp2px(24, context), MobileUtil.dp2px(24, context), Gravity.CENTER));
		imageContainer.addView(imageProgress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MobileUtil.dp2px(48, context)));
		root.addView(imageContainer);

		LinearLayout fileContainer = new LinearLayout(context);
		fileContainer.setId(R.id.fileUploadFieldContainer);
		fileContainer.setOrientation(LinearLayout.HORIZONTAL);
		fileContainer.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setId(R.id.mainLayout1);
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		mainLayout.setGravity(Gravity.CENTER_VERTICAL);
		mainLayout.setClickable(true);
		ProximaNovaTextView fileIcon = new ProximaNovaTextView(context);
		fileIcon.setId(R.id.fileIcon);
		fileIcon.setFontIcon(true);
		fileIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		fileIcon.setTextColor(MobileUtil.getThemeColor(context));
		// Audio and video show the play glyph; other files show another glyph.
		fileIcon.setText(ZCFieldType.AUDIO.equals(fieldType) || ZCFieldType.VIDEO.equals(fieldType) ? context.getString(R.string.icon_Play) : "\uD83D\uDCC4");
		fileIcon.setPadding(0, 0, MobileUtil.dp2px(10, context), 0);
		mainLayout.addView(fileIcon);
		LinearLayout details = new LinearLayout(context);
		details.setId(R.id.mediaFieldDetailsLayout);
		details.setOrientation(LinearLayout.VERTICAL);
		ProximaNovaTextView line1 = new ProximaNovaTextView(context);
		line1.setId(R.id.mediaFieldLine1);
		line1.setSingleLine();
		line1.setEllipsize(TextUtils.TruncateAt.END);
		line1.setTextColor(Color.BLACK);
		line1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		details.addView(line1);
		ProximaNovaTextView line2 = new ProximaNovaTextView(context);
		line2.setId(R.id.mediaFieldLine2);
		line2.setSingleLine();
		line2.setEllipsize(TextUtils.TruncateAt.END);
		line2.setTextColor(Color.GRAY);
		line2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		details.addView(line2);
		mainLayout.addView(details, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setId(R.id.progressBarDownloader);
		// Hidden until a download runs.
		progressBar.setVisibility(View.GONE);
		mainLayout.addView(progressBar, new LinearLayout.LayoutParams(MobileUtil.dp2px(24, context), MobileUtil.dp2px(24, context)));
		fileContainer.addView(mainLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(fileContainer);

		RelatedViewDownloaderTask.FileUploadViewHolder holder = new RelatedViewDownloaderTask.FileUploadViewHolder(root);
		root.setTag(R.id.holder_id, holder);
		if (ZCFieldType.isImageField(fieldType)) {
			holder.showImageView();
		} else {
			holder.showFileUploadView();
		}
		return root;
	}

	/** Fills a media view made by getViewForMediaField(context, type) for the record's value. */
	private static void bindFileUploadView(RelatedViewDownloaderTask.FileUploadViewHolder holder, ZCRecordValue recordValue, ZCRecord record, Context context,
			ZCFragment containerFragment, DetailViewFragment detailViewFragment, ZCReport report, boolean isKeepingImages) {
		// An empty value hides the whole box.
		if (recordValue == null || recordValue.getValue() == null || recordValue.getValue().isEmpty()) {
			holder.hideView();
			return;
		}
		ZCFieldType type = recordValue.getField().getType();
		// A file-upload value whose extension is a supported image format is shown as an image:
		// "docs/17_photo.JPG" has the extension "jpg".
		boolean isImageFile = ZCFieldType.FILE_UPLOAD.equals(type) && MobileUtil.supportedImageFormats.contains(getFileExtension(recordValue.getValue()));
		if (ZCFieldType.isImageField(type) || isImageFile) {
			holder.showImageView();
			RelatedViewDownloaderTask.ImageFieldViewHolder imageHolder = holder.getImageFieldViewHolder();
			imageHolder.showImageView();
			// A kept image is reloaded anyway when the view holds no drawable yet.
			if (!isKeepingImages || imageHolder.imageView.getDrawable() == null) {
				loadRecordImage(imageHolder.imageView, recordValue, record, context, containerFragment, detailViewFragment, report);
			}
		} else {
			holder.showFileUploadView();
			bindMediaField(holder.getMediaFieldViewHolder(), recordValue, record.getRecordId(), context, containerFragment, detailViewFragment,
					detailViewFragment == null ? null : detailViewFragment.getOnPostFileDownloadActionsHelper(), false);
		}
	}

	/**
	 * The text after the last dot, lowercased: "a.PDF" gives "pdf", and no dot gives "".
	 */
	private static String getFileExtension(String value) {
		int dot = value == null ? -1 : value.lastIndexOf('.');
		return dot == -1 ? "" : value.substring(dot + 1).toLowerCase(Locale.US);
	}

	/** "a/b/17_doc.pdf" is shown as "doc.pdf". */
	private static String getFileDisplayName(String value) {
		// Without an underscore indexOf gives -1, so + 1 keeps the whole name.
		String fileName = value.substring(value.lastIndexOf('/') + 1);
		return fileName.substring(fileName.indexOf('_') + 1);
	}

	/**
	 * The last path segment without any query: "files/17_a.mp3?x=1" gives "17_a.mp3".
	 */
	private static String getLocalFileName(String value) {
		String fileName = value.substring(value.lastIndexOf('/') + 1);
		int query = fileName.indexOf('?');
		return query == -1 ? fileName : fileName.substring(0, query);
	}

	/** Where a media value is kept on the device once downloaded. */
	private static File getLocalMediaFile(Context context, String value) {
		// The MediaFiles folder under the app's internal files directory, named after the value's
		// local file name.
		return new File(context.getFilesDir().getPath() + MEDIA_DOWNLOAD_PATH, getLocalFileName(value));
	}

	/**
	 * The first line's label once the file is on the device.
	 */
	private static String getPlayOrOpenLabel(Context context, ZCFieldType type) {
		if (ZCFieldType.VIDEO.equals(type)) {
			return context.getString(R.string.form_label_playvideo);
		}
		// Audio reads "Play" and any other file "Open", both literal English.
		return ZCFieldType.AUDIO.equals(type) ? "Play" : "Open";
	}

	private static void bindMediaField(RelatedViewDownloaderTask.MediaFieldViewHolder holder, ZCRecordValue recordValue, long recordId, Context context,
			ZCFragment containerFragment, DetailViewFragment detailViewFragment, OnPostSummaryFileDownloadActionsHelper helper, boolean isFromPrint) {
		String value = recordValue.getValue() == null ? "" : recordValue.getValue();
		ZCFieldType type = recordValue.getField().getType();
		String fileName = getLocalFileName(value);
		String fileDisplayName = getFileDisplayName(value);
		// A file-upload field's file is downloaded into the device's Downloads by the system's download manager;
		// images, audio and video are kept in the app's own storage to be shown or played.
		boolean isInternalDownloadFlow = !ZCFieldType.FILE_UPLOAD.equals(type);
		File finalFile = isInternalDownloadFlow ? getLocalMediaFile(context, value)
				: new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
		// Field name, record id and value together, the key downloaderRunningThreads keeps while
		// the download runs.
		String downloadFileId = recordValue.getField().getFieldName() + recordId + value;
		String playOrOpen = getPlayOrOpenLabel(context, type);
		holder.setDownloadId(downloadFileId);
		// A file already on the device reads "Play" or "Open"; otherwise its display name.
		holder.mediaFieldLine1.setText(finalFile.exists() ? playOrOpen : fileDisplayName);
		// The second line shows a downloaded audio or video file's length, else the name.
		String duration = finalFile.exists() ? getFileDuration(finalFile.getPath(), type) : null;
		holder.mediaFieldLine2.setText(duration != null && !duration.isEmpty() ? duration : fileDisplayName);
		// A rebound view keeps showing progress while its download runs.
		if (downloaderRunningThreads.contains(downloadFileId)) {
			holder.showProgressBar();
		} else {
			holder.showDetailsLayout();
		}
		// A print, or an empty value, gets no tap action.
		if (!isFromPrint && !value.isEmpty()) {
			holder.container.setOnClickListener(new MediaFileClickListener(finalFile, recordValue, recordId, value, isInternalDownloadFlow, context, type, holder, fileName,
					detailViewFragment, containerFragment, MEDIA_DOWNLOAD_PATH, downloadFileId, holder.mediaFieldLine1, playOrOpen, holder.mediaFieldLine2, helper,
					fileDisplayName, Environment.DIRECTORY_DOWNLOADS));
		}
	}

	private static void bindMediaFieldWithOldListener(RelatedViewDownloaderTask.MediaFieldViewHolder holder, ZCRecordValue recordValue, long recordId, Context context,
			ZCFragment containerFragment, DetailViewFragment detailViewFragment) {
		// Bound as for a print, so no listener is set there; the older listener is set below
		// instead.
		bindMediaField(holder, recordValue, recordId, context, containerFragment, detailViewFragment,
				detailViewFragment == null ? null : detailViewFragment.getOnPostFileDownloadActionsHelper(), true);
		String value = recordValue.getValue() == null ? "" : recordValue.getValue();
		if (value.isEmpty()) {
			return;
		}
		// This path always keeps the file in the app's own storage, file-upload fields included,
		// as the true argument below says.
		File finalFile = getLocalMediaFile(context, value);
		LinearLayout mainLayout = (LinearLayout) holder.container;
		holder.container.setOnClickListener(new MediaFieldClickListener(finalFile, recordValue, recordId, value, true, context, recordValue.getField().getType(),
				holder.progressBar, (LinearLayout) holder.detailsLayout, mainLayout, getLocalFileName(value), detailViewFragment, containerFragment, MEDIA_DOWNLOAD_PATH,
				holder.getDownloadFileId(), holder.mediaFieldLine1, getPlayOrOpenLabel(context, recordValue.getField().getType()), holder.mediaFieldLine2,
				detailViewFragment == null ? null : detailViewFragment.getOnPostFileDownloadActionsHelper(), getFileDisplayName(value), Environment.DIRECTORY_DOWNLOADS));
	}

	/** Whether the value is a file the user can download (image, signature, audio, video, file). */
	public static boolean isMediaDownloadableForField(ZCRecordValue recordValue) {
		if (recordValue == null || recordValue.getField() == null || recordValue.getField().getType() == null) {
			return false;
		}
		ZCFieldType type = recordValue.getField().getType();
		// Encrypted fields never count, whatever their type.
		return (ZCFieldType.isImageField(type) || ZCFieldType.isMediaField(type) || ZCFieldType.FILE_UPLOAD.equals(type)) && !recordValue.getField().isEncryptedField();
	}

	/** The length of an audio or video file as "m:ss" (or "h:mm:ss"), null when unknown. */
	public static String getFileDuration(String filePath, ZCFieldType type) {
		if (filePath == null || !(ZCFieldType.AUDIO.equals(type) || ZCFieldType.VIDEO.equals(type))) {
			return null;
		}
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(filePath);
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			if (duration == null) {
				return null;
			}
			// The duration is in milliseconds. 3725000 gives 3725 s, read "1:02:05"; 65000 gives
			// "1:05".
			long seconds = Long.parseLong(duration) / 1000;
			long hours = seconds / 3600;
			long minutes = (seconds % 3600) / 60;
			long rest = seconds % 60;
			return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest) : String.format(Locale.US, "%d:%02d", minutes, rest);
		} catch (RuntimeException e) {
			return null;
		} finally {
			try {
				// Released in every case; a failing release is ignored.
				retriever.release();
			} catch (Exception e) {
				// Nothing to release.
			}
		}
	}

	/**
	 * After a media file of a summary downloaded: opens it when the screen still shows its
	 * record.
	 */
	public static void doPostFileDownloadActions(OnPostSummaryFileDownloadActionsHelper helper, String fileDisplayName, String value, Context context,
			ZCRecordValue recordValue, long recordId) {
		// Opens only when the helper says the screen still shows the record.
		if (helper == null || context == null || value == null || !helper.canExecuteOpenActionForMediaFileOnDownloadCompletion(recordId)) {
			return;
		}
		File file = getLocalMediaFile(context, value);
		// Only a file kept in the app's own storage can be opened here.
		if (!file.exists()) {
			return;
		}
		// The file is shared through the app's file provider, named by package plus ".provider",
		// with a read grant for the app that opens it.
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// The type is guessed from the file name and may be null.
		intent.setDataAndType(uri, URLConnection.guessContentTypeFromName(file.getName()));
		try {
			context.startActivity(Intent.createChooser(intent, fileDisplayName));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	// ------------------------------------------------------------------------------- offline and notifications

	/**
	 * The background part of the report states 22 and 21 (push notifications on and off for the
	 * report) and 17 (counting the records to save offline).
	 */
	public static void doBackgroundActionsInReport(int state, ZCComponent component, ZCReport report, Activity activity) throws ZCException {
		if (report == null) {
			return;
		}
		if (state == 22 || state == 21) {
			List<ZCComponent> components = new ArrayList<ZCComponent>();
			// The component given, or the report itself.
			components.add(component == null ? report : component);
			boolean isEnable = state == 22;
			ZOHOCreator.enablePushNotificationForReport(components, report.getAppLinkName(), report.getAppOwner(), isEnable ? "enable" : "disable");
			// Set only after the server call returns; an exception from it leaves the flag as it
			// was.
			report.setNotificationEnbaled(isEnable);
		} else if (state == 17) {
			// Counts the records to save offline, for onPostExecuteActionsInReport to read.
			ZOHOCreator.getRecordsCountForReport(report, false);
		}
	}

	/**
	 * Shows the result of states 22, 21 and 17: the notification setting, or the offer to save
	 * the counted records offline.
	 */
	public static void onPostExecuteActionsInReport(final Activity activity, int state, final ZCReport report, ZCFragment fragment) {
		if (activity == null || report == null) {
			return;
		}
		if (state == 22 || state == 21) {
			ZCToast.makeText(activity, activity.getString(state == 22 ? R.string.recordlisting_pushnotification_label_enablepushnotification
					: R.string.recordlisting_pushnotification_label_disablepushnotification), Toast.LENGTH_SHORT).show();
			// Redrawn so the menu offers the other notification action.
			activity.invalidateOptionsMenu();
		} else if (state == 17) {
			final int count = report.getTotalRecordToDownload();
			// Exactly one record takes the singular message; any other count, 0 included, the
			// plural.
			String message = count == 1 ? activity.getString(R.string.downloadsoffline_message_saveofflineactiondialog, count + "")
					: activity.getString(R.string.downloadsoffline_message_saveofflineactionmorethanonerecorddialog, count + "");
			final AlertDialog dialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(activity, "", message, activity.getString(R.string.downloadsoffline_label_saveoffline));
			MobileUtil.getAlertDialogButton(dialog, DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, StoreRecordsInDBService.class);
					intent.putExtra("COMP_LINK_NAME", report.getComponentLinkName());
					intent.putExtra("APP_LINK_NAME", report.getAppLinkName());
					intent.putExtra("APP_OWNER", report.getAppOwner());
					intent.putExtra("TOTAL_RECORDS_COUNT", count + "");
					// Records only, no media files.
					intent.putExtra("IS_DOWNLOAD_MEDIA_FILES", false);
					// The report goes to the service through the app's user object store.
					MobileUtil.setUserObject("ZCVIEW", report);
					activity.startService(intent);
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Offers to save again the report's copies kept offline by an older version; either answer
	 * removes them, and saving counts the records (state 17) to save them anew.
	 */
	public static void checkAndPromptUserActionsForDownloadedViews(final List<String> oldTableNames, final Activity activity, final ZCFragment fragment) {
		if (oldTableNames == null || oldTableNames.isEmpty() || activity == null) {
			return;
		}
		final AlertDialog dialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(activity, "", activity.getString(R.string.downloadsoffline_message_oldviewdownloadsaction),
				activity.getString(R.string.downloadsoffline_label_oldviewdownloadsactionpositivebutton),
				activity.getString(R.string.downloadsoffline_label_oldviewdownloadsactionnegativebutton));
		// Neither back nor a touch outside closes it: one of the two answers is needed.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		MobileUtil.getAlertDialogButton(dialog, DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Declining still removes the old copies.
				removeDownloadedViews(oldTableNames);
				dialog.dismiss();
			}
		});
		MobileUtil.getAlertDialogButton(dialog, DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the permission check does not return true, nothing happens and the dialog
				// stays.
				if (AppPermissionsUtil.checkDrawOverOtherAppsPermission(activity, fragment, 1, 104, true)) {
					removeDownloadedViews(oldTableNames);
					MobileUtil.setLoaderType(999);
					MobileUtil.setLoaderText(activity.getString(R.string.downloadsoffline_label_preparing) + "...");
					startReportState(fragment, fragment instanceof ZCViewInterface ? (ZCViewInterface) fragment : null, 17);
					dialog.dismiss();
				}
			}
		});
	}

	private static void removeDownloadedViews(List<String> tableNames) {
		for (String tableName : tableNames) {
			ZCOfflineUtil.removeDownloadedZCView(tableName);
		}
		// The caller's list is emptied too, so those names are not offered again.
		tableNames.clear();
	}

	/** Reads again whether the report is kept offline, and redraws the menu. */
	public static void changeZCViewDownloadDetails(ZCReport report, Activity activity) {
		ZCRecordsDBHelper dbHelper = ZOHOCreator.getRecordDBHelper();
		if (report != null && dbHelper != null) {
			String tableName = dbHelper.getSavedViewTableName(report.getAppLinkName(), report.getAppOwner(), report.getComponentLinkName());
			// Stored only when a table exists and its download finished.
			boolean isStored = tableName != null && !tableName.isEmpty() && dbHelper.isDownloadCompletedForView(tableName);
			report.setStoredInOffline(isStored);
			report.setOfflineStoredTableName(isStored ? tableName : null);
		}
		if (activity != null) {
			activity.invalidateOptionsMenu();
		}
	}

	// ------------------------------------------------------------------------------- print and export

	/** The html of the records' custom summary (or print template) to print. */
	public static String getCustomSummaryPrintContent(List<Long> recordIds, ZCReport report, boolean isPrintTemplate) throws ZCException {
		// Nothing to print without a report or records.
		if (report == null || recordIds == null || recordIds.isEmpty()) {
			return "";
		}
		return ZOHOCreator.getCustomRecordSummaryContent(report, recordIds, isPrintTemplate);
	}

	/** Whether the report prints its records from a custom summary or print template. */
	public static boolean isCustomSummaryPrintAction(ZCReport report) {
		// Either a custom summary or a print template makes a record print use fetched HTML.
		return report != null && (report.isCustomRecordSummary() || report.isPrintTemplate());
	}

	public static void printCustomSummary(String html, Activity activity) {
		// The app's name as the job name, and no callback.
		printCustomSummary(html, activity, null, null);
	}

	/** The web view being printed, kept until its print job has its pages. */
	private static WebView printWebView;

	/**
	 * Prints the html (a custom summary) once it is laid out in a web view.
	 */
	public static void printCustomSummary(String html, final Activity activity, final String fileName, final PrintCallback printCallback) {
		if (activity == null || html == null || html.isEmpty()) {
			return;
		}
		final WebView webView = new WebView(activity);
		// Kept in the static field, so the view outlives this method until its page has loaded.
		printWebView = webView;
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// The file name names the job, else the app's name.
				String jobName = fileName == null || fileName.isEmpty() ? activity.getString(R.string.ui_label_appname) : fileName;
				PrintDocumentAdapter adapter = view.createPrintDocumentAdapter(jobName);
				if (printCallback != null) {
					// With a callback the adapter is wrapped, so the caller hears how the print
					// goes.
					adapter = new WebviewPrintDocumentAdapterWrapper(adapter, printCallback);
				}
				PrintManager printManager = getPrintManager(activity);
				// An activity already finishing starts no print.
				if (printManager != null && !activity.isFinishing()) {
					printManager.print(jobName, adapter, new PrintAttributes.Builder().build());
				}
				// Released once its adapter is with the print manager.
				printWebView = null;
			}
		});
		// The server domain is the base URL, so relative links and images in the HTML resolve
		// against it.
		webView.loadDataWithBaseURL(MobileUtil.getCreatorServerDomainWithPrefix(), html, "text/html", "UTF-8", null);
	}

	/** Prints a custom summary fetched for the record shown. */
	public static void prepareToPrintCustomSummary(String html, ZCBaseActivity activity, View fragmentView) {
		// Only the HTML and activity are used.
		printCustomSummary(html, activity);
	}

	private static PrintManager getPrintManager(Activity activity) {
		// The primary base context is asked for the service when the activity has one.
		Context context = activity instanceof ZCBaseActivity && ((ZCBaseActivity) activity).getPrimaryBaseContext() != null
				? ((ZCBaseActivity) activity).getPrimaryBaseContext() : activity;
		return (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
	}

	private static View getViewToBeFrontForPrint(Fragment fragment) {
		// Only the list and map screens give a view to print in front.
		if (fragment instanceof ListReportFragment) {
			return ((ListReportFragment) fragment).getViewToBeFrontForPrint();
		} else if (fragment instanceof MapViewFragment) {
			return ((MapViewFragment) fragment).getViewToBeFrontForPrint();
		}
		return null;
	}

	/**
	 * Prints the records: the print adapter lays one record a page (more when long) out when the
	 * print dialog asks for its pages.
	 */
	public static ZCPrintDocumentAdapter setSettingsToZCPrintDocumentAdapter(Activity activity, boolean isPageNumberShown, PrintAttributes.MediaSize mediaSize,
			String fileName, List<ZCRecord> records, ZCReport report, View viewToBeFrontForPrint) {
		if (activity == null || report == null) {
			return null;
		}
		ZCPrintDocumentAdapter adapter = new ZCPrintDocumentAdapter(activity);
		// The adapter builds its pages itself.
		adapter.setConstructHere(true);
		adapter.setZcReport(report);
		// Null records prints every record getRecords gives.
		adapter.setSelectedRecords(records == null ? getRecords(report) : records);
		adapter.setFileName(fileName);
		adapter.setPageNumberShown(isPageNumberShown);
		adapter.setViewToBeFrontForPrint(viewToBeFrontForPrint);
		PrintManager printManager = getPrintManager(activity);
		if (printManager != null) {
			PrintAttributes.Builder attributes = new PrintAttributes.Builder();
			// A4 when no size is given.
			attributes.setMediaSize(mediaSize == null ? PrintAttributes.MediaSize.ISO_A4 : mediaSize);
			printManager.print(adapter.getFileName(), adapter, attributes.build());
		}
		return adapter;
	}

	/**
	 * Builds the pages of a records print into the printing layout, one record a page (a record
	 * too long for one goes on over more), each with the report's name on top and, when asked,
	 * its number below; then answers the print dialog's layout request through the adapter.
	 */
	public static void getDataBlockListForPrint(int pageWidth, int pageHeight, ZCReport report, ZCBaseActivity activity, ZCFragment fragment, View headerView,
			boolean isSummaryPrint, List<ZCRecord> records, LinearLayout printingLayout, boolean isPageNumberShown, ZCPrintDocumentAdapter adapter,
			PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, PrintDocumentAdapter.LayoutResultCallback callback,
			Bundle metadata) {
		if (records == null || records.isEmpty()) {
			// No records given prints every record getRecords gives.
			records = getRecords(report);
		}
		// The margin is a twentieth of the page width, at least 1: a 600 wide page gets 30 on
		// every side. Numbered pages keep one more margin for the number, so usable height is
		// pageHeight minus 90.
		int padding = Math.max(pageWidth / 20, 1);
		int widthSpec = View.MeasureSpec.makeMeasureSpec(pageWidth - 2 * padding, View.MeasureSpec.EXACTLY);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int usableHeight = pageHeight - 2 * padding - (isPageNumberShown ? padding : 0);
		List<LinearLayout> pages = new ArrayList<LinearLayout>();
		for (ZCRecord record : records) {
			// Checked before each record; a cancel stops the layout and tells the print system.
			if (cancellationSignal != null && cancellationSignal.isCanceled()) {
				callback.onLayoutCancelled();
				return;
			}
			// Every record starts on a new page.
			LinearLayout page = newPrintPage(activity, report, padding);
			page.measure(widthSpec, heightSpec);
			// The page starts full by its measured title.
			int usedHeight = page.getMeasuredHeight();
			pages.add(page);
			for (ZCRecordValue recordValue : record.getValues()) {
				String value = getPlainDisplayValue(recordValue);
				TableLayout table = new TableLayout(activity);
				// The value column stretches and shrinks to the width left by the label.
				table.setColumnStretchable(1, true);
				table.setColumnShrinkable(1, true);
				TableRow row = new TableRow(activity);
				TextView label = newPrintText(activity, recordValue.getField().getDisplayName(), Color.DKGRAY);
				row.addView(label);
				row.addView(newPrintText(activity, value, Color.BLACK));
				table.addView(row);
				table.measure(widthSpec, heightSpec);
				// A new page only when the value does not fit and the page holds more than its
				// title. A single value taller than the page still goes on the current page.
				if (usedHeight + table.getMeasuredHeight() > usableHeight && page.getChildCount() > 1) {
					page = newPrintPage(activity, report, padding);
					page.measure(widthSpec, heightSpec);
					usedHeight = page.getMeasuredHeight();
					pages.add(page);
				}
				page.addView(table);
				usedHeight += table.getMeasuredHeight();
			}
		}
		for (int i = 0; i < pages.size(); i++) {
			LinearLayout page = pages.get(i);
			if (isPageNumberShown) {
				View space = new View(activity);
				// A weighted spacer pushes the number to the bottom of the page.
				page.addView(space, new LinearLayout.LayoutParams(1, 0, 1));
				// Numbers read "2 / 5".
				TextView number = newPrintText(activity, (i + 1) + " / " + pages.size(), Color.GRAY);
				number.setGravity(Gravity.CENTER_HORIZONTAL);
				page.addView(number, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			printingLayout.addView(page, new LinearLayout.LayoutParams(pageWidth, pageHeight));
		}
		adapter.setPrintingLayout(printingLayout);
		// The print request is answered only now, with every page laid out.
		adapter.onLayout(oldAttributes, newAttributes, cancellationSignal, callback, metadata);
	}

	private static LinearLayout newPrintPage(Context context, ZCReport report, int padding) {
		LinearLayout page = new LinearLayout(context);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setBackgroundColor(Color.WHITE);
		page.setPadding(padding, padding, padding, padding);
		TextView title = newPrintText(context, report == null ? "" : report.getComponentName(), Color.BLACK);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		// Half a margin under the title.
		title.setPadding(0, 0, 0, padding / 2);
		page.addView(title);
		return page;
	}

	private static TextView newPrintText(Context context, String text, int color) {
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextColor(color);
		// 12 pixels, not sp, since print pages are laid out in print pixels.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12);
		textView.setPadding(0, 2, 8, 2);
		return textView;
	}

	/** Keeps a record summary table drawn for a print. */
	public static void addRecordSummaryTable(TableLayout table) {
		// A table is kept once, however often it is added.
		if (table != null && !recordSummaryTableLayoutList.contains(table)) {
			recordSummaryTableLayoutList.add(table);
		}
	}

	/**
	 * The live list, not a copy: printImage clears what it is given.
	 */
	public static List<TableLayout> getRecordSummaryTableLayoutList() {
		return recordSummaryTableLayoutList;
	}

	/**
	 * Prints the record summary tables as they are drawn on screen, one a page.
	 */
	public static void printImage(List<TableLayout> tables, Activity activity) {
		if (tables == null || tables.isEmpty() || activity == null) {
			return;
		}
		LinearLayout printingLayout = new LinearLayout(activity);
		for (TableLayout table : tables) {
			// A table not yet laid out, with no width or height, cannot be drawn and is skipped.
			if (table.getWidth() <= 0 || table.getHeight() <= 0) {
				continue;
			}
			// Drawn at its on-screen size over white.
			Bitmap bitmap = Bitmap.createBitmap(table.getWidth(), table.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
			table.draw(canvas);
			LinearLayout page = new LinearLayout(activity);
			page.setBackgroundColor(Color.WHITE);
			ImageView imageView = new ImageView(activity);
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_START);
			imageView.setImageBitmap(bitmap);
			page.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			printingLayout.addView(page);
		}
		// With no table drawn there is nothing to print.
		if (printingLayout.getChildCount() == 0) {
			return;
		}
		// The adapter gets a copy, because the list passed in is cleared below.
		ZCPrintDocumentAdapter adapter = new ZCPrintDocumentAdapter(activity, new ArrayList<TableLayout>(tables));
		adapter.setPrintingLayout(printingLayout);
		PrintManager printManager = getPrintManager(activity);
		if (printManager != null) {
			printManager.print(adapter.getFileName(), adapter, new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build());
		}
		// Cleared once the job is queued, so the next print starts empty.
		tables.clear();
	}

	/**
	 * Prints the records (all the report's when isWholeReport): at the given paper size, or at
	 * the one the user picks, with page numbers.
	 */
	public static void showPrintSettingsDialog(final Activity activity, final ZCReport report, List<ZCRecord> records, boolean isWholeReport,
			PrintAttributes.MediaSize mediaSize, final String fileName) {
		if (activity == null || report == null) {
			return;
		}
		// A whole-report print, or no records given, prints a copy of getRecords.
		final List<ZCRecord> recordsToPrint = isWholeReport || records == null || records.isEmpty() ? new ArrayList<ZCRecord>(getRecords(report)) : records;
		// A given paper size prints at once; otherwise the user picks one.
		if (mediaSize != null) {
			setSettingsToZCPrintDocumentAdapter(activity, true, mediaSize, fileName, recordsToPrint, report, null);
			return;
		}
		final String[] sizes = {"A4", "Letter", "Legal", "A3", "A5"};
		new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.ui_label_print))
				.setItems(sizes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Every size picked is printed in portrait, with page numbers.
						setSettingsToZCPrintDocumentAdapter(activity, true, getMediaSize(sizes[which], "portrait"), fileName, recordsToPrint, report, null);
					}
				}).show();
	}

	/** The paper of the name ("A4", "Letter"...; A4 otherwise) in the orientation. */
	public static PrintAttributes.MediaSize getMediaSize(String size, String orientation) {
		PrintAttributes.MediaSize mediaSize = PrintAttributes.MediaSize.ISO_A4;
		if (size != null) {
			// Case and spaces do not matter: " Letter " gives NA_LETTER. An unknown name or null
			// gives A4.
			String name = size.trim().toLowerCase(Locale.US);
			if (name.equals("letter")) {
				mediaSize = PrintAttributes.MediaSize.NA_LETTER;
			} else if (name.equals("legal")) {
				mediaSize = PrintAttributes.MediaSize.NA_LEGAL;
			} else if (name.equals("a3")) {
				mediaSize = PrintAttributes.MediaSize.ISO_A3;
			} else if (name.equals("a5")) {
				mediaSize = PrintAttributes.MediaSize.ISO_A5;
			} else if (name.equals("tabloid") || name.equals("ledger")) {
				mediaSize = PrintAttributes.MediaSize.NA_TABLOID;
			}
		}
		// "landscape" in any case turns the paper; anything else keeps it portrait.
		return "landscape".equalsIgnoreCase(orientation) ? mediaSize.asLandscape() : mediaSize.asPortrait();
	}

	/**
	 * The order is the order of the format dialog's items.
	 */
	private static final String[] EXPORT_FORMATS = {"csv", "pdf", "xlsx"};

	/**
	 * Offers to export all the report's records, or records the user chooses (through the bulk
	 * screen of a list or table).
	 */
	public static void constructPopupForExportOptions(View anchorView, final Activity activity, final ZCFragment fragment, final ZCReport report,
			boolean isReportAction, ZCViewInterface zcViewInterface) {
		if (activity == null || report == null) {
			return;
		}
		List<String> options = new ArrayList<String>();
		options.add(activity.getString(R.string.recordlisting_action_export_label_exportallrecords));
		// Only a list or a table can choose records, so only they offer the second item.
		final boolean isSelectionPossible = fragment instanceof ListReportFragment || fragment instanceof TableViewFragment;
		if (isSelectionPossible) {
			options.add(activity.getString(R.string.recordlisting_action_export_label_exportselectedrecords));
		}
		new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.ui_label_export))
				.setItems(options.toArray(new String[0]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (which == 0) {
							chooseExportFormat(activity, fragment, report, null);
						} else {
							// A synthetic export-selected action sends the user to the bulk screen
							// to choose records.
							startBulkAction(activity, fragment, new ZCAction(ZCActionType.EXPORT_SELECTED_RECORD,
									activity.getString(R.string.recordlisting_action_export_label_exportselectedrecords), ""), report);
						}
					}
				}).show();
	}

	/** Exports the records with the ids, in the format the user picks. */
	public static void ExportRecords(List<Long> recordIds, Context context, ZCFragment fragment) {
		// The report comes from the fragment when it is a report screen, the current report
		// otherwise.
		ZCReport report = fragment instanceof ZCViewInterface ? ((ZCViewInterface) fragment).getZCView() : ZOHOCreator.getCurrentView();
		if (context == null || report == null || recordIds == null || recordIds.isEmpty()) {
			return;
		}
		chooseExportFormat(context, fragment, report, recordIds);
		// The list leaves its bulk screen as soon as the format dialog shows, before a format is
		// picked.
		if (fragment instanceof ListReportFragment) {
			((ListReportFragment) fragment).changeBulkActionScreenToNormalScreen();
		}
	}

	private static void chooseExportFormat(final Context context, final Fragment fragment, final ZCReport report, final List<Long> recordIds) {
		new AlertDialog.Builder(context).setTitle(context.getString(R.string.ui_label_export))
				.setItems(EXPORT_FORMATS, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						String format = EXPORT_FORMATS[which];
						// All records counts the report's total or the loaded ones, whichever is
						// larger: total 250 with 50 loaded gives 250. Chosen records count
						// themselves.
						int count = recordIds == null ? Math.max(report.getTotalNoOfRecords(), getRecords(report).size()) : recordIds.size();
						String exportURL = ZOHOCreator.getReportExportURL(report.getAppOwner(), report.getAppLinkName(), report.getComponentLinkName(), 0, count, format, recordIds);
						// The file is named after the report's link name and the format, as
						// "orders.xlsx".
						downloadRecords(fragment, exportURL, report.getComponentLinkName() + "." + format, null);
					}
				}).show();
	}

	/**
	 * Downloads the file at the URL (an export) into the device's downloads, with the user's
	 * token.
	 */
	public static void downloadRecords(Fragment fragment, final String url, final String fileName, final String mimeType) {
		// The fragment's activity, else the current activity; with neither nothing downloads.
		final Context context = fragment != null && fragment.getActivity() != null ? fragment.getActivity() : MobileUtil.getActivity();
		if (context == null || url == null) {
			return;
		}
		// The download can only start once a token is there, so the request is built in the
		// callback.
		AccessTokenFetchTask.getAccessToken(new AccessTokenFetchTask.AccessTokenFetchCallback() {
			@Override
			public void onTokenFetchStart() {
			}

			@Override
			public void onTokenFetchCompleted(String accessToken) {
				DownloadManager.Request request = MobileUtil.getDownloadManagerRequest(url, accessToken);
				request.setTitle(fileName);
				request.setDescription(context.getString(R.string.form_mediafield_message_filedownload));
				// Saved in the public Downloads folder under the file name.
				request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
				if (mimeType != null) {
					request.setMimeType(mimeType);
				}
				DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
				if (downloadManager != null) {
					// Without the download service nothing is queued and no toast shows.
					downloadManager.enqueue(request);
					ZCToast.makeText(context, context.getString(R.string.form_mediafield_message_filedownload), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
