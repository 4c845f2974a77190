/*
 * Checks a list report's tools (sort, group by, the filters in the title's popup and the Filter
 * screen, and search with its history) and that the summary and grid reports show records, with
 * the grid laid out as a table on a tablet. Each tool's screen is opened through criteria and
 * applied through apply, which taps done and returns the screen's result to the report so the
 * report loads again. Steps within a test build on one another: grouping and filters stay in
 * force, so expected counts shrink as the test goes on.
 */
package com.zoho.creator.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.manageengine.creator.a.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A list report's tools (J7: sort, group by, filters, search history) and the summary and grid reports (J5). */
@RunWith(RobolectricTestRunner.class)
public class ReportToolsJobTest {

	/**
	 * The four request titles; titles keeps only text views that show one of these, so group
	 * headings and other fields are skipped.
	 */
	private static final List<String> TITLES = Arrays.asList("Fix leaking tap", "Replace office router", "Install lights", "Deep clean server room");

	@Test
	public void sortGroupAndFiltersChangeTheList() throws Exception {
		Activity report = ReportJobTest.openAllRequests(ReportJobTest.openServiceDesk());
		Activity sort = criteria(report, "Sort");
		AppHost.tapText(sort, "Due Date");
		// After the field is chosen, a dialog asks for the direction of the sort.
		tapInDialog("Descending");
		apply(report, sort);
		// Due date descending must give this order; titles walks the list's children, so only rows
		// that are laid out are seen.
		assertEquals(Arrays.asList("Fix leaking tap", "Replace office router", "Install lights", "Deep clean server room"),
				titles(report.findViewById(R.id.listview), new ArrayList<String>()));

		Activity group = criteria(report, "Group by");
		AppHost.tapText(group, "Priority");
		tapInDialog("Ascending");
		apply(report, group);
		// Grouping by priority ascending adds headings with the group's count, here two Medium
		// requests and one High.
		assertNotNull(AppHost.findText(report.getWindow().getDecorView(), "Medium (2)"));
		assertNotNull(AppHost.findText(report.getWindow().getDecorView(), "High (1)"));

		report.findViewById(R.id.actionBarTitle).performClick();
		// The title's popup lists the report's filters; Open requests removes Deep clean server
		// room, leaving one Medium.
		ReportJobTest.tapPopupItem(report, "Open requests");
		AppHost.waitFor("the open requests", () -> AppHost.findText(report.getWindow().getDecorView(), "Deep clean server room") == null);
		assertNotNull(AppHost.findText(report.getWindow().getDecorView(), "Medium (1)"));

		Activity filter = criteria(report, "Filter");
		// Low is added on top of Open requests, so only Fix leaking tap is left.
		AppHost.tapRow(filter, "Low");
		apply(report, filter);
		assertNotNull(AppHost.findText(report.getWindow().getDecorView(), "Fix leaking tap"));
		assertNull(AppHost.findText(report.getWindow().getDecorView(), "Install lights"));
		assertNull(AppHost.findText(report.getWindow().getDecorView(), "Replace office router"));
	}

	@Test
	public void aSearchIsKeptInTheHistoryAndRunsAgainFromIt() throws Exception {
		Activity report = ReportJobTest.openAllRequests(ReportJobTest.openServiceDesk());
		Activity search = criteria(report, "Search");
		AppHost.tapText(search, "Title");
		Activity condition = AppHost.next(search);
		// The value is typed into the dialog opened from the value container and confirmed with
		// its positive button.
		condition.findViewById(R.id.search_value_container).performClick();
		((EditText) AppHost.showingDialog().findViewById(R.id.searchvalue_edittext)).setText("router");
		AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		condition.findViewById(R.id.doneActionLayout).performClick();
		// The condition's result goes to the search screen before the search is applied to the
		// report.
		AppHost.returnResult(search, condition);
		apply(report, search);
		assertNull(AppHost.findText(report.getWindow().getDecorView(), "Install lights"));

		Activity clear = criteria(report, "Search");
		// Tapping done with the search screen unchanged brings a dialog; positive accepts it, and
		// the list must then show every record again.
		clear.findViewById(R.id.doneActionLayout).performClick();
		AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		AppHost.returnResult(report, clear);
		AppHost.waitFor("every record", () -> AppHost.findText(report.getWindow().getDecorView(), "Install lights") != null);

		Activity again = criteria(report, "Search");
		// The floating button opens the history, which must hold the earlier "Title contains
		// router" search.
		again.findViewById(R.id.floating_btn).performClick();
		Activity history = AppHost.next(again);
		AppHost.tapRow(history, "Title contains router");
		Activity detail = AppHost.next(history);
		detail.findViewById(R.id.doneActionTextView).performClick();
		AppHost.returnResult(history, detail);
		// Robolectric finds a request code by the intent without its extras, which the history
		// list and its detail share; the host hands the list's result on with the list's code.
		((ApplyCriteriaInReportActivity) again).onActivityResult(0, Activity.RESULT_OK, null);
		AppHost.returnResult(report, again);
		AppHost.waitFor("the search again", () -> AppHost.findText(report.getWindow().getDecorView(), "Install lights") == null
				&& AppHost.findText(report.getWindow().getDecorView(), "Replace office router") != null);
	}

	@Test
	public void theSummaryAndGridReportsShowTheRecords() throws Exception {
		Activity application = ReportJobTest.openServiceDesk();
		AppHost.tapText(application, "Requests Summary");
		Activity summary = AppHost.next(application);
		AppHost.waitFor("the summary", () -> AppHost.findText(summary.getWindow().getDecorView(), "Medium (2)") != null);
		assertNotNull(AppHost.findText(summary.getWindow().getDecorView(), "Replace office router"));

		AppHost.backTo(application);
		AppHost.tapText(application, "Requests Grid");
		Activity grid = AppHost.next(application);
		AppHost.waitFor("the grid", () -> AppHost.findText(grid.getWindow().getDecorView(), "Install lights") != null);
		assertNotNull(AppHost.findText(grid.getWindow().getDecorView(), "Deep clean server room"));
	}

	/** On a tablet the grid report with a layout of fields opens as a table, each heading over its column. */
	@Test
	@Config(qualifiers = "sw600dp-w960dp-h600dp")
	public void onATabletTheGridOpensAsATable() throws Exception {
		Activity application = ReportJobTest.openServiceDesk();
		AppHost.tapText(application, "Requests Grid");
		Activity grid = AppHost.next(application);
		AppHost.waitFor("the table", () -> AppHost.findText(grid.getWindow().getDecorView(), "Install lights") != null);
		AppHost.settle();
		// With the tablet qualifier the grid must put a TableViewFragment in fragment_place.
		assertTrue(((FragmentActivity) grid).getSupportFragmentManager().findFragmentById(R.id.fragment_place) instanceof TableViewFragment);
		View heading = AppHost.findText(grid.getWindow().getDecorView(), "Title");
		View cell = AppHost.findText(grid.getWindow().getDecorView(), "Install lights");
		int[] headingAt = new int[2];
		int[] cellAt = new int[2];
		heading.getLocationOnScreen(headingAt);
		cell.getLocationOnScreen(cellAt);
		// The heading and the cell must share their left edge and their width, so the heading
		// stands over its column.
		assertEquals(cellAt[0], headingAt[0]);
		assertEquals(cell.getWidth(), heading.getWidth());
	}

	/** Taps the report's footer tool, and returns the screen it opens. */
	private static Activity criteria(Activity report, String tool) throws Exception {
		AppHost.tapText(report, tool);
		Activity screen = AppHost.next(report);
		// Settling lets the new screen finish laying out before the caller taps in it.
		AppHost.settle();
		return screen;
	}

	/** Applies the criteria screen and waits for the report to load again. */
	private static void apply(Activity report, Activity screen) throws Exception {
		screen.findViewById(R.id.doneActionLayout).performClick();
		// Returning the result makes the report load again; settling lets that finish before the
		// caller checks the list.
		AppHost.returnResult(report, screen);
		AppHost.settle();
	}

	/** The titles of the requests the list shows, top to bottom. */
	private static List<String> titles(View view, List<String> found) {
		// Depth first, children in order, so titles come out top to bottom as laid out; a matching
		// view's own children are not searched.
		if (view instanceof TextView && TITLES.contains(((TextView) view).getText().toString())) {
			found.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				titles(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}

	private static void tapInDialog(String text) {
		View item = AppHost.findText(AppHost.showingDialog().getWindow().getDecorView(), text);
		// Climbs to the AdapterView's direct child so the click carries that row's position and
		// id.
		while (!(item.getParent() instanceof AdapterView)) {
			item = (View) item.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) item.getParent();
		int position = list.getPositionForView(item);
		list.performItemClick(item, position, list.getItemIdAtPosition(position));
		// Runs what the click posted on the main looper before the next step reads the screen.
		ShadowLooper.idleMainLooper();
	}
}
