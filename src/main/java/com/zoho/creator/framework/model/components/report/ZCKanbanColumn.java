/*
 * Models one kanban column that loads its records in batches. Each call to addRecords appends a
 * batch to one list and decides from the batch size whether more records remain. The column also
 * keeps a separately set total count, a fetch-state code and a record selected for update.
 * resetObjects clears the loaded records so paging can start again.
 */
package com.zoho.creator.framework.model.components.report;

import java.util.ArrayList;
import java.util.List;

public class ZCKanbanColumn {

	private boolean isLastReached = false;
	private int columnFetchState = 7010;
	
	private List<ZCRecord> records = new ArrayList<ZCRecord>();
	
	private ZCRecord selectedRecordForUpdate = null;
	
	private int valueType = 0;
	
	private int kanbanColumnTotalRecordsCount = -1;
	
	private String kanbanColumntitle;
	private String kanbanColumnKey;
	
	/**
	 * @param kanbanColumntitle
	 * @param kanbanColumnKey
	 * @param valueType
	 */
	public ZCKanbanColumn(String kanbanColumntitle, String kanbanColumnKey, int valueType) {
		super();
		this.kanbanColumntitle = kanbanColumntitle;
		this.kanbanColumnKey = kanbanColumnKey;
		this.valueType = valueType;
	}
	
	public String getKanbanColumntitle() {
		return kanbanColumntitle;
	}
	public String getKanbanColumnKey() {
		return kanbanColumnKey;
	}
	
	/**
	 * Counts only the records loaded so far, which can be fewer than
	 * getKanbanColumnTotalRecordsCount.
	 */
	public int getFetchedColumnRecordsCount() {
		return records.size();
	}
	
	public List<ZCRecord> getRecords() {
		return records;
	}

	
	public boolean isLastReached() {
		return isLastReached;
	}

	public void setLastReached(boolean isLastReached) {
		this.isLastReached = isLastReached;
	}
	
	/**
	 * This method sets the last reached to true,
	 * when received records count is < 20.
	 * 
	 * @param records
	 */
	public void addRecords(List<ZCRecord> records) {
		// A null batch leaves both the list and isLastReached unchanged.
		if(records != null) {
			this.records.addAll(records);
			
			// A batch of fewer than 20 is taken as the final page. For example, batches of 20 and
			// then 7 give 27 records, and isLastReached ends true. A full batch of 20 resets the
			// flag to false, even if it happens to be the last.
			if(records.size() < 20) {
				isLastReached = true;
			}
			else {
				isLastReached = false;
			}
		}
	}

	public int getColumnFetchState() {
		return columnFetchState;
	}

	public void setColumnFetchState(int columnFetchState) {
		this.columnFetchState = columnFetchState;
	}
	/**
	 * @param position
	 */
	public void setSelectedRecordForUpdate(int position) {
		// An out-of-range position is ignored, so the earlier selection stays in place.
		if(position >= 0 && position < records.size()) {
			selectedRecordForUpdate = records.get(position);
		}
	}
	
	public void setSelectedRecordForUpdate(ZCRecord selectedRecordForUpdate) {
		this.selectedRecordForUpdate = selectedRecordForUpdate;
	}

	public ZCRecord getSelectedRecordForUpdate() {
		return selectedRecordForUpdate;
	}

	public int getValueType() {
		return valueType;
	}
	
	public boolean isDropAllowed() {
		
		// Drops are allowed only for a zero or positive valueType. Negative values reject them.
		if(valueType >= 0) {
			return true;
		}
		return false;
	}

	public int getKanbanColumnTotalRecordsCount() {
		return kanbanColumnTotalRecordsCount;
	}

	public void setKanbanColumnTotalRecordsCount(int kanbanColumnTotalRecordsCount) {
		this.kanbanColumnTotalRecordsCount = kanbanColumnTotalRecordsCount;
	}

	/**
	 * Resets the paging state but keeps the selected record, the fetch state and the value type.
	 */
	void resetObjects()
	{
		kanbanColumnTotalRecordsCount = -1;
		records.clear();
		isLastReached = false;
	}
}
