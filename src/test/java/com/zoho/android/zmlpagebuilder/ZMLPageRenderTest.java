/*
 * Renders a zml page under Robolectric and checks the visible result through the view tree alone.
 * ZMLPageComponentsBuilder parses the markup into a ZCPage, builds a root view for it, and the
 * test hangs that view on an activity. The show helper then drives several layout and main-looper
 * passes until the tree settles. Small tree walkers pull texts and typed views out of the tree.
 * RecordingHelper stands in for the host app, capturing image URLs and page actions so the tests
 * can assert on what the builder asked for.
 */
package com.zoho.android.zmlpagebuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.squareup.picasso.Picasso;
import com.zoho.android.zmlpagebuilder.parser.ZMLPageComponentsBuilder;
import com.zoho.android.zmlpagebuilder.ui.CircleGaugeView;
import com.zoho.android.zmlpagebuilder.util.CustomWebChromeClient;
import com.zoho.android.zmlpagebuilder.util.MarkUpException;
import com.zoho.android.zmlpagebuilder.util.PageActionType;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPage;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageAction;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageEmbed;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageExternalModule;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZMLPageBuilderHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

// A page written in zml is parsed into ZCPage objects, built into views on an activity, and its
// actions reach the helper the host app implements.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ZMLPageRenderTest {

    /**
     * Five rows: a panel with texts, an image and a button, a one-column list, a table, a column
     * chart and a gauge. Attribute values use single quotes so the Java string needs no escaping,
     * while the list, table and chart bodies are JSON with escaped double quotes.
     */
    private static final String PAGE = "<zml bgColor='#f2f4f5'><layout>"
            + "<row><column><panel title='Orders' titleSize='4'><pr><pc>"
            + "<text value='Total orders' size='3' color='#333333'/>"
            + "<text value='42' bold='true'><suffix value='pending'/></text>"
            + "<image imageType='weburl' value='https%3A%2F%2Fimages.test%2Flogo.png' width='40' height='40'/>"
            + "<button id='newOrder' text='New order' action='openForm' form='Orders_Form' target='new-window'/>"
            + "</pc></pr></panel></column></row>"
            + "<row><column><list numofcolumns='1'><layout><pr>"
            + "<pc action='openReport' report='Fruit_Report'><text value='${Name} x ${Qty}'/></pc>"
            + "</pr></layout><data>[[\"Name\",\"Qty\"],[\"Apple\",\"3\"],[\"Pear\",\"5\"]]</data></list></column></row>"
            + "<row><column><table><layout>"
            + "<th><tc><text value='Fruit'/></tc><tc><text value='Stock'/></tc></th>"
            + "<tr><tc><text value='${Name}'/></tc><tc><text value='${Qty}'/></tc></tr>"
            + "</layout><data>[[\"Name\",\"Qty\"],[\"Name\",\"Qty\"],[\"Plum\",\"7\"]]</data></table></column></row>"
            + "<row><column><chart type='Column' title='Monthly sales'>"
            + "{\"seriesName\":[\"Sales\"],\"themeColors\":[\"#3366cc\"],\"plotdata\":[[\"Jan\",\"10\"],[\"Feb\",\"20\"]]}"
            + "</chart></column></row>"
            + "<row><column><gauge title='Target reached'>{\"gaugeType\":\"1\",\"value\":\"40\",\"maxVal\":\"100\"}</gauge></column></row>"
            + "</layout></zml>";

    /**
     * Fresh per test, so the helper's recorded actions and URLs always start empty.
     */
    private AppCompatActivity activity;
    private RecordingHelper helper;
    private ZMLPageComponentsBuilder builder;

    /**
     * The helper is registered on the builder before any page is parsed or built.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        helper = new RecordingHelper();
        builder = new ZMLPageComponentsBuilder(activity);
        builder.setPageBuilderHelper(helper, Color.BLUE);
    }

    @Test
    public void pageIsBuiltWithItsTextsAndListRowsAndItsButtonRunsTheGivenAction() throws Exception {
        ZCPage page = builder.getPageObjectFromZML(PAGE);
        // One page row per top-level row element of PAGE.
        assertEquals(5, page.getPageRows().size());

        // The root view is measured, laid out and idled before anything is inspected, since list
        // rows are only bound on layout.
        View root = show(builder.buildCreatorPageUI(page));

        // Buttons extend TextView, so the button label "New order" is collected too.
        List<String> texts = texts(root);
        // "42 pending" shows the suffix joined to its text with a space. "Apple x 3" shows the
        // first JSON array naming the columns that the ${Name} and ${Qty} placeholders take their
        // values from.
        for (String expected : new String[]{"Orders", "Total orders", "42 pending", "New order",
                "Apple x 3", "Pear x 5", "Fruit", "Stock", "Plum", "7", "Monthly sales", "Target reached"}) {
            assertTrue(expected + " not in " + texts, texts.contains(expected));
        }
        // The markup holds the URL percent-encoded, and it must reach the helper decoded;
        // getImageDownloadURLForPage passes it through unchanged.
        assertEquals("https://images.test/logo.png", helper.imageUrls.get(0));
        // The chart's plotdata has two points, Jan and Feb, so the first data set holds two
        // entries.
        assertEquals(2, ((BarChart) find(root, BarChart.class)).getData().getDataSetByIndex(0).getEntryCount());
        assertNotNull(find(root, CircleGaugeView.class));

        // From the button's attributes the action gets the form type, the form link name, the
        // target and the button's id as its component id.
        findWithText(root, "New order").performClick();
        assertEquals(1, helper.actions.size());
        ZCPageAction action = helper.actions.get(0);
        assertEquals(PageActionType.OPEN_FORM, action.getActionType());
        assertEquals("form", action.getParamsMap().get("compType"));
        assertEquals("Orders_Form", action.getParamsMap().get("linkName"));
        assertEquals("new-window", action.getParamsMap().get("target"));
        assertEquals("newOrder", action.getAssociatedCompoenentID());
    }

    @Test
    public void tappingAListRowRunsTheActionOfItsColumn() throws Exception {
        // The text's parent view is clicked, because the action is set on the pc element that
        // wraps the list row's text, not on the text itself.
        View root = show(builder.buildCreatorPageUI(builder.getPageObjectFromZML(PAGE)));

        ((View) findWithText(root, "Pear x 5").getParent()).performClick();

        // Only the Pear row was tapped, so exactly one action is recorded, pointing at
        // Fruit_Report.
        assertEquals(1, helper.actions.size());
        assertEquals(PageActionType.OPEN_REPORT, helper.actions.get(0).getActionType());
        assertEquals("Fruit_Report", helper.actions.get(0).getParamsMap().get("linkName"));
    }

    @Test
    public void markupThatIsNotXmlIsReportedAsAnUnreadablePage() {
        try {
            // The row element is never closed, so the markup is not well-formed XML.
            builder.getPageObjectFromZML("<zml><layout><row></layout></zml>");
            throw new AssertionError("no MarkUpException");
        } catch (MarkUpException e) {
            // 1001 is the state this builder gives a page it cannot parse.
            assertEquals(1001, e.getState());
        }
    }

    @Test
    public void aPageWithTabsOutlivesTheScreenBeingRecreated() throws Exception {
        // Uses its own controller, replacing the fields from setUp, so the same screen can be
        // recreated later.
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = screen.get();
        builder = new ZMLPageComponentsBuilder(activity);
        builder.setPageBuilderHelper(helper, Color.BLUE);
        show(builder.buildCreatorPageUI(builder.getPageObjectFromZML("<zml><layout><row><column><tabview>"
                + "<layout tabText='Open'><row><column><panel><pr><pc><text value='Two open'/></pc></pr></panel></column></row></layout>"
                + "<layout tabText='Closed'><row><column><panel><pr><pc><text value='One closed'/></pc></pr></panel></column></row></layout>"
                + "</tabview></column></row></layout></zml>")));
        // Searches the whole decor view, and finding "Two open" shows the first tab's content is
        // on screen.
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Two open"));

        // as on turning the device: the tabs' fragments come back without their page
        screen.recreate();
        // Nothing is asserted after recreation. The test passes as long as recreating the screen
        // and running its pending main-thread work throw nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aColumnsOverlayColourIsDrawn() throws Exception {
        // The 20 padding on the shaded column gives the overlay area around the text.
        View root = show(builder.buildCreatorPageUI(builder.getPageObjectFromZML("<zml><layout><row>"
                + "<column><panel><pr><pc overlayColor='#ff0000' padding='20'><text value='Shaded'/></pc></pr></panel></column></row></layout></zml>")));

        // Root is already laid out at 1080 by 1920 by show, so the bitmap has that size. NATIVE
        // graphics mode makes the draw produce real pixels.
        Bitmap drawn = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(drawn));
        int red = 0;
        // Every fourth pixel in each direction is sampled, 270 by 480 points for a 1080 by 1920
        // root. A point counts only when it is exactly opaque red, the overlayColor given in the
        // markup.
        for (int y = 0; y < drawn.getHeight(); y += 4) {
            for (int x = 0; x < drawn.getWidth(); x += 4) {
                red += drawn.getPixel(x, y) == Color.RED ? 1 : 0;
            }
        }
        assertTrue("no overlay drawn", red > 0);
    }

    /**
     * Each pass measures exactly 1080 by 1920, lays out at that size, fires pre-draw listeners and
     * runs queued main-looper work.
     */
    private View show(View pageView) {
        activity.setContentView(pageView);
        // The rows adjust their sizes over several pre-draw passes, and the list binds its rows on
        // layout.
        for (int i = 0; i < 6; i++) {
            pageView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            pageView.layout(0, 0, 1080, 1920);
            pageView.getViewTreeObserver().dispatchOnPreDraw();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return pageView;
    }

    /**
     * Texts come in the depth-first order of views, and a TextView's children are never searched.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (View textView : views(view, TextView.class)) {
            texts.add(((TextView) textView).getText().toString());
        }
        return texts;
    }

    /**
     * Returns null when no view of that type exists, which is what the assertNotNull checks rely
     * on.
     */
    private static View find(View view, Class<?> type) {
        List<View> found = views(view, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The views of the given type in the tree, in depth-first order.
     */
    private static List<View> views(View view, Class<?> type) {
        List<View> found = new ArrayList<>();
        // A matching view ends the descent, so matches nested inside another match are not
        // returned.
        if (type.isInstance(view)) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * Returns the first exact match in depth-first order and fails the test when none has the
     * text.
     */
    private static TextView findWithText(View view, String text) {
        for (View textView : views(view, TextView.class)) {
            if (text.equals(((TextView) textView).getText().toString())) {
                return (TextView) textView;
            }
        }
        throw new AssertionError("no view with text " + text);
    }

    /**
     * The host app's side of the page builder, reduced to what a page without embedded modules
     * needs: it loads no images and records the actions it is asked to run. (The app's own
     * ZMLPageBuilderHelperUtil works through PageFragment and the app's screens.)
     */
    private static class RecordingHelper implements ZMLPageBuilderHelper {
        /**
         * Filled in the order executePageAction is called, so index 0 is the first action the page
         * ran.
         */
        final List<ZCPageAction> actions = new ArrayList<>();
        /**
         * Filled by loadServiceRelatedImages in call order.
         */
        final List<String> imageUrls = new ArrayList<>();

        @Override
        public View getExternalModuleFragment(ZCPageExternalModule pageExternalModule, String appOwner, String appLinkName,
                                              String componentLinkName, String componentName, Integer position, String crType,
                                              String name, FrameLayout parentLayout) {
            return null;
        }

        @Override
        public View getCustomModuleFragment(String titleValue, Context context) {
            return null;
        }

        @Override
        public void refreshExternalModule(String name) {
        }

        @Override
        public void enablePullToRefreshInPage(Fragment fragment, boolean enable) {
        }

        @Override
        public void setVisibilityForBackToTopLayout(Fragment fragment, boolean visible) {
        }

        @Override
        public void setViewTreeObserverStatus(Fragment fragment, boolean isRegister) {
        }

        @Override
        public Picasso getCustomPicassoInstance() {
            return null;
        }

        @Override
        public String getImageDownloadURLForPage(String imageLink, Fragment fragment) {
            // Handing the link back unchanged lets the test see the URL exactly as the builder
            // derived it from the markup.
            return imageLink;
        }

        @Override
        public void setCustomSSLSocketForHttpUrlConnection() {
        }

        @Override
        public boolean loadServiceRelatedImages(ImageView pageImageView, String downloadUrl, int maxWidth, int maxHeight, Drawable drawable) {
            // Returns true without touching the view, so no image is actually loaded.
            imageUrls.add(downloadUrl);
            return true;
        }

        @Override
        public void executePageAction(ZCPageAction pageAction) {
            actions.add(pageAction);
        }

        @Override
        public String getString(Context context, String key) {
            // Any string the builder looks up by key shows the key itself.
            return key;
        }

        @Override
        public View getHtmlFragmentForZMLDsp(ZCPageEmbed pageEmbed, int position) {
            return null;
        }

        @Override
        public WebViewClient getWebViewClient() {
            return null;
        }

        @Override
        public Typeface getTypefaceForPageComponent(boolean isBold, Context context) {
            // The same default typeface is used whether or not a component is bold.
            return Typeface.DEFAULT;
        }

        @Override
        public CustomWebChromeClient.WebChromeClientHelper getWebChromeClientHelper() {
            return null;
        }
    }
}
