package com.zoho.creator.a;

import com.zoho.creator.framework.model.components.report.ZCDatablock;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCReport;

/**
 * What the related records screen needs of one related block of a record's details: the block's
 * report (its records), the report and record it belongs to, the block, and the helper that
 * builds and fills a row the way the details screen does.
 */
public class RelatedBlockInstanceHolder {

	private final ZCReport datablockView;
	private final ZCReport zcReport;
	private final ZCRecord record;
	private final ZCDatablock datablock;
	private final RelatedRecordsRecyclerAdapter.RelatedDatablockUIHelper uiHelper;

	public RelatedBlockInstanceHolder(ZCReport datablockView, ZCReport zcReport, ZCRecord record, ZCDatablock datablock,
			RelatedRecordsRecyclerAdapter.RelatedDatablockUIHelper uiHelper) {
		this.datablockView = datablockView;
		this.zcReport = zcReport;
		this.record = record;
		this.datablock = datablock;
		this.uiHelper = uiHelper;
	}

	public ZCReport getDatablockView() {
		return datablockView;
	}

	public ZCReport getZCReport() {
		return zcReport;
	}

	public ZCRecord getRecord() {
		return record;
	}

	public ZCDatablock getDatablock() {
		return datablock;
	}

	public RelatedRecordsRecyclerAdapter.RelatedDatablockUIHelper getUIHelper() {
		return uiHelper;
	}
}
