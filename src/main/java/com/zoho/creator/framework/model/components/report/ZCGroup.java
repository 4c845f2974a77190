package com.zoho.creator.framework.model.components.report;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The records of a report that share the values of its group-by columns. For calendar reports
 * the group also keeps its records by day: a record is listed on every day from its start to its
 * end, keyed by the start of that day.
 */
public class ZCGroup {

	private List<String> groupHeaderValues = new ArrayList<String>();
	private List<ZCRecord> groupRecords = new ArrayList<ZCRecord>();
	private HashMap<Date, List<ZCRecord>> eventRecordsMap = new HashMap<Date, List<ZCRecord>>();

	public ZCGroup(List<String> groupHeaderValues) {
		this.groupHeaderValues = groupHeaderValues;
	}

	public List<String> getGroupHeaderValues() {
		return groupHeaderValues;
	}

	public List<ZCRecord> getGroupRecords() {
		return groupRecords;
	}

	public void addRecord(ZCRecord record) {
		groupRecords.add(record);
		Date startTime = record.getStartTime();
		if (startTime != null) {
			Date endTime = record.getEndTime();
			Calendar day = Calendar.getInstance();
			day.setTime(startTime);
			day.set(Calendar.HOUR_OF_DAY, 0);
			day.set(Calendar.MINUTE, 0);
			day.set(Calendar.SECOND, 0);
			day.set(Calendar.MILLISECOND, 0);
			do {
				Date key = day.getTime();
				List<ZCRecord> dayRecords = eventRecordsMap.get(key);
				if (dayRecords == null) {
					dayRecords = new ArrayList<ZCRecord>();
					eventRecordsMap.put(key, dayRecords);
				}
				dayRecords.add(record);
				day.add(Calendar.DATE, 1);
			} while (endTime != null && !day.getTime().after(endTime));
		}
	}

	public HashMap<Date, List<ZCRecord>> getEventRecordsMap() {
		return eventRecordsMap;
	}
}
