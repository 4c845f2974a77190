package com.zoho.creator.a;

import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An approval task of the application's approvals section (J22), approved. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalJobTest {

	@Test
	public void anApprovedTaskLeavesThePendingListAndItsRecordTakesTheApprovedStatus() throws Exception {
		Activity dashboard = AppHost.signIn();
		AppHost.tapText(dashboard, "Service Desk");
		Activity application = AppHost.next(dashboard);
		final View screen = openTasks(application, "Pending", "Fix leaking tap");
		openTask(screen, "Fix leaking tap");

		// The record's fields with the approve button, then the confirmation.
		AppHost.waitFor("the record's approval", () -> AppHost.findText(screen, "Approve") != null && AppHost.findText(screen, "Open") != null);
		AppHost.tapText(application, "Approve");
		AppHost.tapText(application, "Approve");
		AppHost.waitFor("the pending tasks again", () -> row(screen, "Install lights") != null);
		assertNull(row(screen, "Fix leaking tap"));

		// Among the completed tasks, its record shows the status the approval set, with no buttons.
		application.onBackPressed();
		AppHost.tapText(dashboard, "Service Desk");
		final View completed = openTasks(AppHost.next(dashboard), "Completed", "Fix leaking tap");
		openTask(completed, "Fix leaking tap");
		AppHost.waitFor("the decided approval", () -> AppHost.findText(completed, "In Progress") != null);
		assertNull(AppHost.findText(completed, "Approve"));
	}

	/** Taps the approvals section's entry once the sections show; waits for the task's row. */
	private static View openTasks(Activity application, String entry, final String task) throws Exception {
		final View screen = application.getWindow().getDecorView();
		AppHost.waitFor("the sections", () -> AppHost.findText(screen, "Service Request") != null);
		AppHost.tapRow(application, entry);
		AppHost.waitFor(task + " among the tasks", () -> row(screen, task) != null);
		return screen;
	}

	private static void openTask(View screen, String task) {
		View row = row(screen, task);
		ListView tasks = (ListView) row.getParent();
		tasks.performItemClick(row, tasks.getPositionForView(row), 0);
	}

	/** The shown task row whose text begins with the record's name. */
	private static View row(View view, String name) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().startsWith(name + "\n")) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = row(((ViewGroup) view).getChildAt(i), name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
