package com.zoho.creator.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.manageengine.creator.a.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An application's theme, chosen in its settings (J17). */
@RunWith(RobolectricTestRunner.class)
public class ThemeJobTest {

	@Test
	public void aThemeColourChosenForAnApplicationIsItsToolbarWhenOpenedAgain() throws Exception {
		Activity dashboard = AppHost.signIn();
		Activity[] screens = openThemeOption(dashboard, "Theme color");
		RecyclerView grid = (RecyclerView) screens[3].findViewById(R.id.themecolor_recyclerview);
		grid.getChildAt(4).findViewById(R.id.theme_color_circle).performClick();
		AppHost.settle();
		close(screens);

		AppHost.tapText(dashboard, "Service Desk");
		Activity again = AppHost.next(dashboard);
		ColorDrawable toolbar = (ColorDrawable) again.findViewById(R.id.toolBarStartScreen).getBackground();
		assertEquals(again.getResources().getColor(R.color.theme_color_five), toolbar.getColor());
	}

	@Test
	public void aFontChosenForAnApplicationIsItsRecordsWhenOpenedAgainAndNotTheDashboards() throws Exception {
		Activity dashboard = AppHost.signIn();
		Activity[] screens = openThemeOption(dashboard, "Font");
		AppHost.tapText(screens[3], "Roboto Slab");
		AppHost.settle();
		close(screens);

		AppHost.tapText(dashboard, "Service Desk");
		Activity report = ReportJobTest.openAllRequests(AppHost.next(dashboard));
		AppHost.tapText(report, "Replace office router");
		Activity details = AppHost.next(report);
		AppHost.settle();
		// a row of the record's details (the list's rows are drawn from the report's layout markup,
		// which sets no font family)
		TextView row = AppHost.findText(details.getWindow().getDecorView(), "Replace office router");
		assertEquals(Typeface.create(Typeface.SERIF, row.getTypeface().getStyle()), row.getTypeface());

		// back on the dashboard, its own screens keep the app's default font
		AppHost.backTo(dashboard);
		AppHost.tapText(dashboard, "Recents");
		AppHost.settle();
		TextView recent = AppHost.findText(dashboard.getWindow().getDecorView(), "All Requests");
		assertNotEquals(Typeface.create(Typeface.SERIF, recent.getTypeface().getStyle()), recent.getTypeface());
	}

	/** Service Desk's Settings, Themes and the option: the screens opened, in order. */
	private static Activity[] openThemeOption(Activity dashboard, String option) throws Exception {
		AppHost.tapText(dashboard, "Service Desk");
		Activity application = AppHost.next(dashboard);
		AppHost.tapRow(application, "Settings");
		Activity appSettings = AppHost.next(application);
		AppHost.tapText(appSettings, "Themes");
		Activity themes = AppHost.next(appSettings);
		AppHost.tapText(themes, option);
		return new Activity[] {application, appSettings, themes, AppHost.next(themes)};
	}

	/** Backs out of the screens, the last opened first. */
	private static void close(Activity[] screens) {
		for (int i = screens.length - 1; i >= 0; i--) {
			screens[i].onBackPressed();
		}
	}
}
