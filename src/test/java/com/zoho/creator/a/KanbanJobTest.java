package com.zoho.creator.a;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.DragEvent;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.manageengine.creator.a.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A kanban report opened from the application (J10): a record dragged to another column. */
@RunWith(RobolectricTestRunner.class)
public class KanbanJobTest {

	@Test
	public void aRecordDraggedToTheNextColumnMovesThereOnTheServer() throws Exception {
		Activity dashboard = AppHost.signIn();
		AppHost.tapText(dashboard, "Service Desk");
		Activity application = AppHost.next(dashboard);
		AppHost.tapText(application, "Requests Board");
		Activity board = AppHost.next(application);
		final View screen = board.getWindow().getDecorView();
		AppHost.waitFor("the columns of the status choices", () -> AppHost.findText(screen, "Open (2)") != null && AppHost.findText(screen, "In Progress (1)") != null);

		// A long press on the card starts the drag; the system then tells the board where the
		// finger is: held at the right edge (the board turns to the next column), then dropped.
		View row = AppHost.findText(screen, "Replace office router");
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		ListView column = (ListView) row.getParent();
		int position = column.getPositionForView(row);
		column.getOnItemLongClickListener().onItemLongClick(column, row, position, column.getItemIdAtPosition(position));
		ViewPager pager = (ViewPager) board.findViewById(R.id.kanban_view_pager);
		drag(pager, DragEvent.ACTION_DRAG_STARTED, 10);
		drag(pager, DragEvent.ACTION_DRAG_LOCATION, pager.getWidth() - 2);
		ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
		drag(pager, DragEvent.ACTION_DRAG_LOCATION, pager.getWidth() / 2);
		drag(pager, DragEvent.ACTION_DROP, pager.getWidth() / 2);
		drag(pager, DragEvent.ACTION_DRAG_ENDED, pager.getWidth() / 2);

		// Both columns are loaded again from the server after it saved the new status.
		AppHost.waitFor("the record in the next column", () -> AppHost.findText(screen, "Open (1)") != null && AppHost.findText(screen, "In Progress (2)") != null);
		View inProgress = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (AppHost.findText(pager.getChildAt(i), "Install lights") != null) {
				inProgress = pager.getChildAt(i);
			}
		}
		assertNotNull(AppHost.findText(inProgress, "Replace office router"));
	}

	private static void drag(View view, int action, float x) {
		view.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(x).setY(100).setResult(true).build());
	}
}
