/*
 * Drives the All Requests report's search screen, where a Priority condition is given the value
 * High through the condition screen and its value dialog. The first test applies the search and
 * checks that the list keeps Replace office router and drops Install lights and Deep clean server
 * room. The second taps the condition's enable control before and after typing the value, and
 * checks that the column stored under SEARCH_ZC_COLUMN has no condition once done is tapped.
 */
package com.zoho.creator.a;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.report.ZCColumn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A search in a list report (J7). */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

	@Test
	public void aSearchShowsTheRecordsThatMeetIt() throws Exception {
		Activity report = ReportJobTest.openAllRequests(ReportJobTest.openServiceDesk());
		AppHost.tapText(report, "Search");
		Activity search = AppHost.next(report);
		AppHost.tapText(search, "Priority");
		Activity condition = AppHost.next(search);
		condition.findViewById(R.id.search_value_container).performClick();
		((EditText) AppHost.showingDialog().findViewById(R.id.searchvalue_edittext)).setText("High");
		AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		condition.findViewById(R.id.doneActionLayout).performClick();
		// Results go back one screen at a time: the condition's to the search screen, then the
		// search screen's to the report.
		AppHost.returnResult(search, condition);
		search.findViewById(R.id.doneActionLayout).performClick();
		AppHost.returnResult(report, search);
		// Install lights disappearing shows the search has run; the other checks follow a settle.
		AppHost.waitFor("the records searched", () -> AppHost.findText(report.getWindow().getDecorView(), "Install lights") == null);
		AppHost.settle();
		assertNotNull(AppHost.findText(report.getWindow().getDecorView(), "Replace office router"));
		assertNull(AppHost.findText(report.getWindow().getDecorView(), "Deep clean server room"));
	}

	@Test
	public void aConditionTurnedOffIsNotKept() throws Exception {
		Activity report = ReportJobTest.openAllRequests(ReportJobTest.openServiceDesk());
		AppHost.tapText(report, "Search");
		Activity search = AppHost.next(report);
		AppHost.tapText(search, "Priority");
		Activity condition = AppHost.next(search);
		condition.findViewById(R.id.enable_disable_cardView).performClick();
		condition.findViewById(R.id.search_value_container).performClick();
		((EditText) AppHost.showingDialog().findViewById(R.id.searchvalue_edittext)).setText("High");
		AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		condition.findViewById(R.id.enable_disable_cardView).performClick();
		condition.findViewById(R.id.doneActionLayout).performClick();
		// The column is read back through MobileUtil.getUserObject under SEARCH_ZC_COLUMN; a null
		// condition means the value typed around the toggles was not kept.
		assertNull(((ZCColumn) MobileUtil.getUserObject("SEARCH_ZC_COLUMN")).getCondition());
	}

}
