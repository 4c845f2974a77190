package com.zoho.creator.framework.model.components.report;

import android.graphics.Color;

import com.zoho.creator.framework.model.components.form.TaskCriteria;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * One record: its id and the values of its fields, one per field. In a report it also carries
 * the actions a tap, a long press or a swipe runs on it, the menus of its summary page, its place
 * on a map and its span on a calendar; in a subform it is one row.
 */
public class ZCRecord {

	private long recordId = -1L;
	private List<ZCRecordValue> values = new ArrayList<ZCRecordValue>();
	private String primaryDisplayValue = null;

	private boolean isSelected = false;
	private boolean isOpenedInRecordSummary = false;
	private boolean isRecordError = false;
	private boolean syncStatus = false;

	private Date startTime = null;
	private Date endTime = null;

	private double latitude = 0d;
	private double longitude = 0d;
	private String mapIconName = null;
	private int mapIconColor = Color.WHITE;
	private int mapMarkerColor = Color.RED;

	private ZCRecordAction onTapRecordAction = null;
	private ZCRecordAction onLongPressRecordAction = null;
	private ZCRecordAction onLeftSwipeRecordAction = null;
	private ZCRecordAction onRightSwipeRecordAction = null;
	private ZCRecordAction recordMenuAction = null;
	private ZCRecordAction onTapRecordActionInSummary = null;
	private ZCRecordAction onLongPressRecordActionInSummary = null;
	private ZCRecordAction navigationMenuActionInSummary = null;
	private ZCRecordAction headerMenuActionInSummary = null;
	private ZCRecordAction footerMenuActionInSummary = null;

	private List<ZCActionDisplayCriteria> actionDisplayCriteria = new ArrayList<ZCActionDisplayCriteria>();

	public ZCRecord(long recordId, List<ZCRecordValue> values) {
		this.recordId = recordId;
		this.values = values;
	}

	/**
	 * A new subform row, not yet stored: id -1.
	 */
	public ZCRecord(List<ZCRecordValue> values) {
		this(-1L, values);
	}

	/**
	 * A record known only by its id.
	 */
	public ZCRecord(long recordId) {
		this(recordId, new ArrayList<ZCRecordValue>());
	}

	/**
	 * A record known only by its id given as text, such as the key of a lookup choice; text that
	 * is not a number gives id -1.
	 */
	public ZCRecord(String recordId) {
		this(parseId(recordId));
	}

	/**
	 * A record with its values and the text that stands for it, such as a lookup choice read from
	 * the device's store.
	 */
	public ZCRecord(long recordId, List<ZCRecordValue> values, String primaryDisplayValue) {
		this(recordId, values);
		this.primaryDisplayValue = primaryDisplayValue;
	}

	private static long parseId(String recordId) {
		try {
			return Long.parseLong(recordId);
		} catch (NumberFormatException e) {
			return -1L;
		} catch (NullPointerException e) {
			return -1L;
		}
	}

	/**
	 * The text that stands for the record: the one it was given, else its values shown, joined by
	 * the separator (", " when null).
	 */
	public String getPrimaryDisplay(String separator) {
		if (primaryDisplayValue != null) {
			return primaryDisplayValue;
		}
		StringBuilder builder = new StringBuilder();
		for (ZCRecordValue recordValue : values) {
			String displayValue = recordValue.getDisplayValue();
			if (displayValue != null && !displayValue.isEmpty()) {
				if (builder.length() > 0) {
					builder.append(separator == null ? ", " : separator);
				}
				builder.append(displayValue);
			}
		}
		return builder.toString();
	}

	public long getRecordId() {
		return recordId;
	}

	public List<ZCRecordValue> getValues() {
		return values;
	}

	/**
	 * The value this record holds for the field with the given link name; null when it has none.
	 */
	public ZCRecordValue getRecordValueWithField(ZCField field) {
		for (ZCRecordValue recordValue : values) {
			if (recordValue.getField().getFieldName().equals(field.getFieldName())) {
				return recordValue;
			}
		}
		return null;
	}

	/**
	 * The values keyed by their field's link name.
	 */
	public HashMap<String, ZCRecordValue> getRecordValueMap() {
		HashMap<String, ZCRecordValue> recordValueMap = new HashMap<String, ZCRecordValue>();
		for (ZCRecordValue recordValue : values) {
			recordValueMap.put(recordValue.getField().getFieldName(), recordValue);
		}
		return recordValueMap;
	}

	/**
	 * Drops the values an offline entry keeps but its summary does not show: those of sections,
	 * notes and auto numbers, which the device has no value for.
	 */
	public void filterZCRecordValuesForOfflineSummary() {
		List<ZCRecordValue> filteredValues = new ArrayList<ZCRecordValue>();
		for (ZCRecordValue recordValue : values) {
			ZCFieldType type = recordValue.getField().getType();
			if (type != ZCFieldType.SECTION && type != ZCFieldType.NOTES && type != ZCFieldType.AUTO_NUMBER) {
				filteredValues.add(recordValue);
			}
		}
		values = filteredValues;
	}

	/**
	 * The display criteria of the report's custom actions, by which this record decides which of
	 * them it offers.
	 */
	public void setActionDisplayCriteria(List<ZCActionDisplayCriteria> actionDisplayCriteria) {
		this.actionDisplayCriteria = actionDisplayCriteria;
	}

	/**
	 * Whether this record's values meet the display criteria of a custom action; an action with
	 * no criteria for this record is always offered.
	 */
	public boolean isRecordSatisfyCriteriaForCustomActionsWithCriteria(ZCAction action) {
		String actionId = String.valueOf(action.getCustomActionId());
		for (ZCActionDisplayCriteria criteria : actionDisplayCriteria) {
			if (actionId.equals(criteria.getid()) && criteria.getcondition() != null) {
				TaskCriteria taskCriteria = new TaskCriteria(criteria.getcondition(), criteria.getconditionFieldLinkNames());
				return taskCriteria.executeRule(getRecordValueMap(), null);
			}
		}
		return true;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isOpenedInRecordSummary() {
		return isOpenedInRecordSummary;
	}

	public void setOpenedInRecordSummary(boolean isOpenedInRecordSummary) {
		this.isOpenedInRecordSummary = isOpenedInRecordSummary;
	}

	public boolean isRecordError() {
		return isRecordError;
	}

	public void setRecordError(boolean isRecordError) {
		this.isRecordError = isRecordError;
	}

	/**
	 * For an entry waiting on the device: true when sending it failed.
	 */
	public boolean getSyncStatus() {
		return syncStatus;
	}

	public void setSyncStatus(boolean syncStatus) {
		this.syncStatus = syncStatus;
	}

	public Date getStartTime() {
		return startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	/**
	 * The span of a calendar event; a null end makes it a one-day event.
	 */
	public void setEventTime(Date startTime, Date endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getMapIconName() {
		return mapIconName;
	}

	public int getMapIconColor() {
		return mapIconColor;
	}

	public int getMapMarkerColor() {
		return mapMarkerColor;
	}

	/**
	 * The icon and colours of this record's marker on a map, colours as "#rrggbb"; a colour that
	 * can't be read is left as it was.
	 */
	public void setMapMarker(String mapIconName, String mapIconColor, String mapMarkerColor) {
		this.mapIconName = mapIconName;
		try {
			this.mapIconColor = Color.parseColor(mapIconColor);
		} catch (RuntimeException e) {
		}
		try {
			this.mapMarkerColor = Color.parseColor(mapMarkerColor);
		} catch (RuntimeException e) {
		}
	}

	public ZCRecordAction getOnTapRecordAction() {
		return onTapRecordAction;
	}

	public void setOnTapRecordAction(ZCRecordAction onTapRecordAction) {
		this.onTapRecordAction = onTapRecordAction;
	}

	public ZCRecordAction getOnLongPressRecordAction() {
		return onLongPressRecordAction;
	}

	public void setOnLongPressRecordAction(ZCRecordAction onLongPressRecordAction) {
		this.onLongPressRecordAction = onLongPressRecordAction;
	}

	public ZCRecordAction getOnLeftSwipeRecordAction() {
		return onLeftSwipeRecordAction;
	}

	public void setOnLeftSwipeRecordAction(ZCRecordAction onLeftSwipeRecordAction) {
		this.onLeftSwipeRecordAction = onLeftSwipeRecordAction;
	}

	public ZCRecordAction getOnRightSwipeRecordAction() {
		return onRightSwipeRecordAction;
	}

	public void setOnRightSwipeRecordAction(ZCRecordAction onRightSwipeRecordAction) {
		this.onRightSwipeRecordAction = onRightSwipeRecordAction;
	}

	public ZCRecordAction getRecordMenuAction() {
		return recordMenuAction;
	}

	public void setRecordMenuAction(ZCRecordAction recordMenuAction) {
		this.recordMenuAction = recordMenuAction;
	}

	public ZCRecordAction getOnTapRecordActionInSummary() {
		return onTapRecordActionInSummary;
	}

	public void setOnTapRecordActionInSummary(ZCRecordAction onTapRecordActionInSummary) {
		this.onTapRecordActionInSummary = onTapRecordActionInSummary;
	}

	public ZCRecordAction getOnLongPressRecordActionInSummary() {
		return onLongPressRecordActionInSummary;
	}

	public void setOnLongPressRecordActionInSummary(ZCRecordAction onLongPressRecordActionInSummary) {
		this.onLongPressRecordActionInSummary = onLongPressRecordActionInSummary;
	}

	/**
	 * The menu of the record's summary, as its report gives it for this record.
	 */
	public void setRecordActions(ZCRecordAction recordActions) {
		this.navigationMenuActionInSummary = recordActions;
	}

	public ZCRecordAction getNavigationMenuActionInSummary() {
		return navigationMenuActionInSummary;
	}

	public void setNavigationMenuActionInSummary(ZCRecordAction navigationMenuActionInSummary) {
		this.navigationMenuActionInSummary = navigationMenuActionInSummary;
	}

	public ZCRecordAction getHeaderMenuActionInSummary() {
		return headerMenuActionInSummary;
	}

	public void setHeaderMenuActionInSummary(ZCRecordAction headerMenuActionInSummary) {
		this.headerMenuActionInSummary = headerMenuActionInSummary;
	}

	public ZCRecordAction getFooterMenuActionInSummary() {
		return footerMenuActionInSummary;
	}

	public void setFooterMenuActionInSummary(ZCRecordAction footerMenuActionInSummary) {
		this.footerMenuActionInSummary = footerMenuActionInSummary;
	}
}
