/*
 * Tests the zml and html pages of the Service Desk application. openServiceDesk waits until the
 * "About" component is listed, then each test opens "Dashboard" or "About" and waits for the
 * content loaded from the server. The recursive find and cellWidths helpers search the view tree
 * by type or by text. click reads the html last loaded into the shadow WebView, pulls out a link's
 * onclick arguments, and calls the same method on the object registered as the "Component"
 * javascript interface.
 */
package com.zoho.creator.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.zoho.android.zmlpagebuilder.ui.CircleGaugeView;
import com.zoho.android.zmlpagebuilder.util.CustomImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A zml page (J12) and an html page (J13), opened from an application's components. The screen is
 * tall enough, and drawn natively, for the application's list to lay out its last section.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageJobTest {

	@Test
	public void theZmlPageShowsTheServersRecordsAndItsButtonOpensTheForm() throws Exception {
		Activity application = openServiceDesk();
		AppHost.tapText(application, "Dashboard");
		final Activity page = AppHost.next(application);
		assertTrue(page instanceof PageDisplayActivity);
		final View screen = page.getWindow().getDecorView();
		// The summary line appears only once the page has its records, so later lookups run on a
		// filled page.
		AppHost.waitFor("the page", () -> AppHost.findText(screen, "4 requests, 3 open") != null);
		for (String text : new String[] {"Acme Corp", "Springfield", "Hooli", "Title", "Replace office router", "180.00", "Deep clean server room", "Closed"}) {
			assertNotNull(text, AppHost.findText(screen, text));
		}
		// The table's fixed header sits over its scrolling rows, each header cell as wide as its column.
		AppHost.waitFor("the table's header over its column", () -> cellWidths(screen, "Title").size() == 2
				&& cellWidths(screen, "Title").get(0).equals(cellWidths(screen, "Title").get(1)));
		// The pie's data set must have three slices, the first valued 2.
		PieDataSet slices = find(screen, PieChart.class).getData().getDataSet();
		assertEquals(3, slices.getEntryCount());
		assertEquals(2f, slices.getEntryForIndex(0).getY(), 0f);
		CircleGaugeView gauge = find(screen, CircleGaugeView.class);
		// The gauge must stand at 1 out of a maximum of 4.
		assertEquals(1.0, gauge.getProgressValue(), 0.0);
		assertEquals(4.0, gauge.getMaxValue(), 0.0);
		// The page's library image comes from the server (the image loader delivers on its clock).
		final ImageView image = find(screen, CustomImageView.class);
		AppHost.waitFor("the page image", () -> {
			// Each poll advances the main looper by 300 ms so the image loader's timed delivery
			// can reach the view.
			ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
			return image.getDrawable() != null;
		});

		AppHost.tapText(page, "Open requests");
		// The button runs a function whose message dialog must read "3 open requests"; the neutral
		// button then closes it.
		AppHost.waitFor("the function's message", () -> AppHost.showingDialog() != null
				&& AppHost.findText(AppHost.showingDialog().getWindow().getDecorView(), "3 open requests") != null);
		AppHost.tapDialogButton(DialogInterface.BUTTON_NEUTRAL);

		AppHost.tapText(page, "New request");
		Activity form = AppHost.next(page);
		assertTrue(form instanceof FormActivity);
		final View formScreen = form.getWindow().getDecorView();
		AppHost.waitFor("the form's fields", () -> AppHost.findText(formScreen, "Contact Email") != null);
	}

	@Test
	public void theHtmlPageLoadsTheServersHtmlAndItsLinksOpenAFormAndRefreshThePage() throws Exception {
		Activity application = openServiceDesk();
		AppHost.tapText(application, "About");
		Activity page = AppHost.next(application);
		assertTrue(page instanceof HTMLViewActivity);
		final WebView web = find(page.getWindow().getDecorView(), WebView.class);
		AppHost.waitFor("the html", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		// The data field is the html string that the activity passed to loadDataWithBaseURL.
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("<h2>Service Desk</h2>"));
		assertTrue(html, html.contains("Requests stored: <b>4</b>; customers: <b>3</b>."));

		// Robolectric's WebView runs no script: the link's onclick is run on the page's interface.
		click(web, "New customer");
		final Activity form = AppHost.next(page);
		assertTrue(form instanceof FormActivity);
		// The form is ready once a "Submit" text is shown.
		AppHost.waitFor("the form", () -> FormJobTest.shows(form, "Submit"));
		FormJobTest.type(form, "Customer Name *", "Initech");
		FormJobTest.tapButton(form, "Submit");
		FormJobTest.until("the form's message", () -> AppHost.showingDialog() != null
				&& AppHost.findText(AppHost.showingDialog().getWindow().getDecorView(), "Data Added Successfully") != null);
		AppHost.backTo(page);
		click(web, "Refresh");
		// The reloaded html must count 4 customers, one more than the 3 before the submit.
		AppHost.waitFor("the page with the new customer", () -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("customers: <b>4</b>"));
	}

	@Test
	public void theZmlPagesRowOpensAReportByUrlAndItsButtonOpensAnotherPage() throws Exception {
		Activity application = openServiceDesk();
		AppHost.tapText(application, "Dashboard");
		final Activity page = AppHost.next(application);
		AppHost.waitFor("the customers", () -> AppHost.findText(page.getWindow().getDecorView(), "Hooli") != null);
		// The row's action is an open url (url-encoded) to a report of the application.
		AppHost.tapText(page, "Hooli");
		final Activity report = AppHost.next(page);
		// The url opens the All Customers report, which must list another customer, Globex.
		AppHost.waitFor("the report's records", () -> FormJobTest.shows(report, "All Customers") && FormJobTest.shows(report, "Globex"));
		AppHost.backTo(page);
		AppHost.tapText(page, "About the desk");
		Activity about = AppHost.next(page);
		// The class's simple name is the assertion message, so a wrong screen is named in the
		// failure.
		assertTrue(about.getClass().getSimpleName(), about instanceof HTMLViewActivity);
	}

	@Test
	public void theZmlPagesButtonOpensAPageFilledWithItsParameterThatEmbedsTheBoardAsABoard() throws Exception {
		Activity application = openServiceDesk();
		AppHost.tapText(application, "Dashboard");
		final Activity page = AppHost.next(application);
		AppHost.waitFor("the page's buttons", () -> AppHost.findText(page.getWindow().getDecorView(), "Open board") != null);
		AppHost.tapText(page, "Open board");
		final View board = AppHost.next(page).getWindow().getDecorView();
		// The opened page shows the button's parameter in its heading.
		AppHost.waitFor("the button's parameter on the page", () -> AppHost.findText(board, "Board of Open requests") != null);
		// The embedded kanban shows its columns (the status choices), not a list.
		AppHost.waitFor("the board's columns", () -> AppHost.findText(board, "Open (2)") != null && AppHost.findText(board, "In Progress (1)") != null);
	}

	/** Runs the onclick that the page gave the link showing the text, as the WebView would. */
	private static void click(WebView web, String text) throws Exception {
		// Entity quotes are turned back into plain double quotes so the pattern can match the
		// onclick arguments.
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data.replace("&quot;", "\"");
		// Matches a link of the form onclick="Component.loadUrl("a", "b", "c")" with other
		// attributes and then the quoted text followed by </a>. For example, ...loadUrl("x", "y",
		// "z")" class="k">Refresh</a> gives groups x, y and z.
		Matcher link = Pattern.compile("onclick=\"Component\\.loadUrl\\(\"([^\"]*)\",\\s*\"([^\"]*)\",\\s*\"([^\"]*)\"\\)\"[^>]*>" + Pattern.quote(text) + "</a>").matcher(html);
		assertTrue(html, link.find());
		Object component = shadowOf(web).getJavascriptInterface("Component");
		Method loadUrl = component.getClass().getMethod("loadUrl", String.class, String.class, String.class);
		// setAccessible lets the reflective call go through even when the interface's class is not
		// public.
		loadUrl.setAccessible(true);
		loadUrl.invoke(component, link.group(1), link.group(2), link.group(3));
		// Runs whatever the call posted, such as starting a form or reloading the page.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Depth-first, collects the width of the parent of each TextView whose text equals the given
	 * text. The test expects two "Title" cells, from the fixed header and from the scrolling
	 * table.
	 */
	private static List<Integer> cellWidths(View view, String text) {
		List<Integer> widths = new ArrayList<Integer>();
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			widths.add(((View) view.getParent()).getWidth());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				widths.addAll(cellWidths(((ViewGroup) view).getChildAt(i), text));
			}
		}
		return widths;
	}

	/**
	 * Signs in, opens Service Desk and waits until "About" is listed, which shows the page
	 * components have loaded.
	 */
	private static Activity openServiceDesk() throws Exception {
		Activity dashboard = AppHost.signIn();
		AppHost.tapText(dashboard, "Service Desk");
		Activity application = AppHost.next(dashboard);
		final View screen = application.getWindow().getDecorView();
		AppHost.waitFor("the pages among the components", () -> AppHost.findText(screen, "About") != null);
		return application;
	}

	/**
	 * Depth-first and pre-order, checking the view itself before its children. Returns the first
	 * view of the type, or null if there is none.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
