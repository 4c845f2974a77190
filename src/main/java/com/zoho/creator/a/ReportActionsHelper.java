package com.zoho.creator.a;

import com.zoho.creator.framework.model.components.report.ZCReport;

/**
 * What a screen of the search, filter, sort and group actions asks of the one hosting it: the
 * report acted on, and whether it is hosted in the tablet dialog.
 */
public interface ReportActionsHelper {

	public ZCReport getZCView();

	public boolean isTabletView();
}
