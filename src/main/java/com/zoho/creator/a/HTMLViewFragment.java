/*
 * Renders an HTML page component in Android WebViews, rewriting its markup so that embedded app
 * components, links and scripts call back into native code. A background pass fetches the HTML, or
 * takes it from a ZCPageEmbed in the isZMLDsp snippet mode, and cleans it with string edits. It
 * then parses the HTML with Jsoup and replaces component divs, iframes and anchors with buttons or
 * JavaScript-bridge calls, indexing replaced elements by integer and parsed URLs by their text.
 * The UI pass loads the whole document into one WebView. When elements marked
 * zc_mobileview="inline" remain, it instead stacks alternating HTML chunks and native component
 * views in a scrolling layout. The integer state field picks each task run's work, and named
 * iframes act as targets that later clicks fill with native fragments.
 */
package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.manageengine.creator.a.R;
import com.zoho.android.zmlpagebuilder.util.CustomWebChromeClient;
import com.zoho.android.zmlpagebuilder.util.CustomWebView;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageEmbed;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.ZCOpenUrl;
import com.zoho.creator.framework.model.components.page.ZCHtmlTag;
import com.zoho.creator.framework.model.components.page.ZCHtmlView;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.JSONParser;
import com.zoho.creator.framework.utils.ZCURL;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.parser.Parser;
import org.jsoup.parser.Tag;
import org.jsoup.select.Elements;

public class HTMLViewFragment extends InlinePageFragment implements ZCTaskInvoker, JsEvaluator.JsEvaluationResultCallback
{
    /**
     * Static counter used as the container id for snippet containers on API 17 and above in
     * getHtmlFragmentForZMLDsp; it is shared by every instance and only grows.
     */
    private static int viewID = 2000;
    /**
     * Pivot fetch threads created during one processing pass; cleared before the div pass and
     * again after joining, and interrupted by cancelCurrentTask.
     */
    List<PivotViewFetchThread> pivotViewFetchThreads;
    /**
     * Jsoup document for the current markup, rebuilt on each processing pass;
     * splitHtmlForInlineView reads its style, link and meta tags from here.
     */
    private Document doc;
    /**
     * True when any element still carries zc_mobileview="inline" after rewriting; it selects split
     * rendering over the single WebView and changes how printing, onResume and page-finish
     * handling behave.
     */
    private boolean hasInlineDivComponent;
    private boolean isOpenUrlContainsPage;
    /**
     * Set when the page has a zc_mobileviewport element; it turns on wide viewport and initial
     * scale in every WebView and doubles the sizes used in generated buttons.
     */
    private boolean isViewportEnabled;
    /**
     * Set in doInBackground when the state 1 lookup finds a page component by name; onPostExecute
     * consumes it once to start a normal load.
     */
    private boolean isZCComponentObtained;
    private boolean isAccessedComponent;
    private boolean doSync;
    private boolean isCustomerPortal;
    private boolean isOpenUrlIsOpenRecordSummary;
    private boolean isRecordPdfOrPrint;
    private boolean isFromHtmlView;
    private String openUrlOtherAppWindowType = null;
    private int openUrlOtherAppRequestCode = -1;
    /**
     * Output of splitHtmlForInlineView: String entries are HTML chunks for WebViews and Element
     * entries are inline components for native views, in document order.
     */
    private List<Object> seperatedHtmlObjects;
    /**
     * Display density read in onCreateView; besides feeding densityRatio it converts target
     * heights back to CSS pixels in loadComponentIntoIframe.
     */
    private float scale;
    /**
     * Pixel size of each named iframe target keyed by its name attribute; created lazily in
     * addInlineComponentsViewToLayout and read when a click loads a component into that target.
     */
    private HashMap<String, IframeTargetInfo> iframeTargetInfoHashMap;
    private View fragmentView;
    private WebView htmlView;
    private CustomNestedScrollView scrollView;
    private LinearLayout inlineLinearLayout;
    private ZCBaseActivity mActivity;
    private ZCAsyncTask htmlViewTask;
    private Display display;
    private int progressBarId;
    private int reloadPageId;
    private JsEvaluator jsEvaluator;
    private boolean isLoadingUrl;
    private List<Element> handledNodeList;
    /**
     * Incremented after each embedded container is built; used as the container id on devices
     * below API 17, where View.generateViewId is not available.
     */
    private int fragmentViewId;
    /**
     * Set when a print or PDF starts so that onResume can show the page header that was hidden by
     * script before printing.
     */
    private boolean isPrintOrPDFActionPerformed;
    /**
     * True when the inline component is the only content sibling of the single zc-linkinfo-div
     * element; embedded pages and views then receive the fragment's measured height instead of 0.
     */
    private boolean isNeedToFillLayout;
    /**
     * Names of iframes that have a name attribute, in document order; anchors whose target matches
     * one of them load into that iframe instead of opening a URL.
     */
    private List<String> targetNamesList;
    private long time;
    /**
     * Section lists keyed "owner/appLinkName", filled by getSectionList and read by every lookup
     * that resolves component types, display names or permissions.
     */
    private HashMap<String, List<ZCSection>> sectionsMap;
    private boolean isSingleWebviewFlow;
    /**
     * Initial WebView scale in percent, recomputed on each pass as 100 × densityRatio × the
     * clamped viewport scale (2 when none is given).
     */
    private int webviewScaleValue;
    /**
     * Density divided by 4, set in onCreateView; density 3 gives 0.75.
     */
    private float densityRatio;
    /**
     * Markup used instead of a fetched page when isZMLDsp is set; built by setZmlDspString from
     * the page embed.
     */
    private String zmlDspString;
    private boolean isZMLDsp;
    private ZCPageEmbed zcPageEmbed;
    private OpenUrlValueHolder openUrlValueHolder;
    /**
     * URL text to parsed component info, filled by getComponentParams; cleared on each pass and
     * then read by the click handlers to decide how a URL opens.
     */
    private HashMap<String, HtmlEmbedComponentInfo> creatorComponentsElementsMapping;
    private List<ZCOpenUrl> openUrlLsit = new ArrayList<ZCOpenUrl>();
    /**
     * Elements replaced by buttons or marked as iframe targets, keyed by the integer carried in
     * the button's Component.loadComp call and in the zc_mobile_id attribute.
     */
    HashMap<Integer, Element> hashMapForTagElements = new HashMap<Integer, Element>();
    private int groupPosition = 0;
    private int childPosition = 0;
    private ZOHOUser zohoUser = null;
    /**
     * Task stage: 1 retries finding the page component, 2 loads, 4 means processed and ready to
     * render, 4003 resolves sections for an open-URL request; setState maps names to these values.
     */
    private int state = 2;
    /**
     * Page markup: first the fetched HTML, then the rewritten document text when no inline split
     * happens.
     */
    private String htmlContent = "";
    private ZCHtmlView zcHtmlView;
    private ZCComponent zcCurrentComponent = null;
    private ZCApplication zcCurrentApplication = null;
    private List<ZCSection> zcSections = null;
    private String compLinkName = null;
    private String queryString = null;
    private String appLinkName = null;
    private String appOwnerName = null;
    /**
     * Theme color as "#rrggbb", used as the background of generated component buttons.
     */
    private String themeColor;
    /**
     * Pull-to-refresh switch for the parent page, read from the last zc_mobileview element;
     * applied only for a single snippet inside a parent page.
     */
    private boolean isPullToRefreshEnabledInParentPage;
    /**
     * Stylesheet URL appended to the head as a link element when it is non-empty.
     */
    private String fontIconCSSFileUrl;
    
	/**
	 * Sets defaults; webviewScaleValue 100 and scale 1 hold only until onCreateView and the first
	 * processing pass replace them.
	 */
	public HTMLViewFragment() {
        this.isLoadingUrl = false;
        this.handledNodeList = new ArrayList<Element>();
        this.fragmentViewId = 1000;
        this.isPrintOrPDFActionPerformed = false;
        this.sectionsMap = new HashMap<String, List<ZCSection>>();
        this.isNeedToFillLayout = false;
        this.creatorComponentsElementsMapping = new HashMap<String, HtmlEmbedComponentInfo>();
        this.isSingleWebviewFlow = true;
        this.webviewScaleValue = 100;
        this.scale = 1.0f;
        this.pivotViewFetchThreads = new ArrayList<PivotViewFetchThread>();
        this.themeColor = "";
        this.densityRatio = 1.0f;
        this.seperatedHtmlObjects = new ArrayList<Object>();
        this.isZMLDsp = false;
        this.zmlDspString = null;
        this.isViewportEnabled = false;
        this.isPullToRefreshEnabledInParentPage = false;
        this.fontIconCSSFileUrl = "";
    }
    
    
    /**
     * Caches the hosting activity; when MobileUtil.startAppFromSplashIfAppKilled returns true the
     * method returns at once.
     */
    @Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.mActivity = (ZCBaseActivity)this.getActivity();
        if (MobileUtil.startAppFromSplashIfAppKilled(this.mActivity)) {
            return;
        }
    }
    
    
    /**
     * Inflates the layout, reads display metrics and intent extras, chooses between inline,
     * snippet and full-screen presentation, and starts the first task with state 2. If the
     * framework has no current component or application, the activity finishes and no task starts;
     * the theme color is computed either way.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        this.fragmentView = inflater.inflate(R.layout.layout_htmlview_fragment, container, false);
        this.htmlView = (WebView)this.fragmentView.findViewById(R.id.htmlView);
        this.scrollView = (CustomNestedScrollView)this.fragmentView.findViewById(R.id.inline_scrollview);
        // Snippets that are not a single snippet wrap their content so the parent page can size
        // them; a single snippet keeps the inflated sizes.
        if (this.isZMLDsp && (this.zcPageEmbed == null || !this.zcPageEmbed.isSingleSnippet())) {
            this.fragmentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.htmlView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // When the app restarts from splash, the bare view is returned before any state is read.
        if (MobileUtil.startAppFromSplashIfAppKilled(this.mActivity)) {
            return this.fragmentView;
        }
        // The saved user is replaced a few lines below by the intent extra, so the intent value
        // wins whenever it is read.
        if (savedInstanceState != null) {
            this.zohoUser = (ZOHOUser)savedInstanceState.getParcelable("ZOHOUSER");
        }
        this.mActivity = (ZCBaseActivity)this.getActivity();
        this.display = this.mActivity.getWindowManager().getDefaultDisplay();
        this.scale = this.mActivity.getResources().getDisplayMetrics().density;
        // densityRatio feeds the WebView initial scale; density 3 gives 0.75, and with the default
        // scale factor 2 that is 150 percent.
        this.densityRatio = this.scale / 4.0f;
        this.groupPosition = this.mActivity.getIntent().getIntExtra("GROUPPOSITION", 0);
        this.childPosition = this.mActivity.getIntent().getIntExtra("CHILDPOSITION", 0);
        this.zohoUser = (ZOHOUser)this.mActivity.getIntent().getParcelableExtra("ZOHOUSER");
        this.isAccessedComponent = this.mActivity.getIntent().getBooleanExtra("isAccessedComponent", false);
        // Section listing type 100 disables overscroll on the main WebView; mode 2 is
        // OVER_SCROLL_NEVER.
        if (ZCTheme.getSectionListingType() == 100) {
            this.htmlView.setOverScrollMode(2);
        }
        this.inlineLinearLayout = (LinearLayout)this.fragmentView.findViewById(R.id.inline_linearlayout);
        this.scrollView.setNeedToAvoidHorizontalScroll(true);
        if (ZOHOCreator.getCurrentComponent() == null || ZOHOCreator.getCurrentApplication() == null) {
            this.mActivity.finish();
        }
        else {
            this.zcCurrentComponent = ZOHOCreator.getCurrentComponent();
            // Inline views render the component the parent supplied through dummyZCComponent and
            // show a loading message instead of setting the action bar title.
            if (this.isInlineView) {
                this.zcCurrentComponent = dummyZCComponent;
                this.isAccessedComponent = false;
                final TextView inlineLoadingTV = (TextView)this.fragmentView.findViewById(R.id.inlineview_loading_msg);
                if (this.zcHtmlTag != null && this.zcHtmlTag.getLoadingMessage() != null && !this.zcHtmlTag.getLoadingMessage().isEmpty()) {
                    inlineLoadingTV.setText(this.zcHtmlTag.getLoadingMessage());
                }
                else {
                    inlineLoadingTV.setText(this.getString(R.string.htmlpage_loadingview) + "...");
                }
                inlineLoadingTV.setVisibility(View.VISIBLE);
                MobileUtil.setShowLoading(false);
            }
            else {
                final TextView inlineActionBarTitle = (TextView)this.mActivity.findViewById(R.id.actionBarTitle);
                inlineActionBarTitle.setText(this.zcCurrentComponent.getComponentName());
                inlineActionBarTitle.setSelected(true);
                inlineActionBarTitle.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
            this.zcCurrentApplication = ZOHOCreator.getCurrentApplication();
            if (this.mActivity.getIntent().hasExtra("ISFROMSECTION") && this.mActivity.getIntent().getExtras().getBoolean("ISFROMSECTION", false)) {
                this.doSync = true;
            }
            this.setProgressBarId(R.id.relativelayout_progressbar);
            this.setReloadPageId(R.id.networkerrorlayout);
            // Snippet mode shows its own progress bar and takes its markup from zmlDspString, so
            // the background pass does not fetch.
            if (this.isZMLDsp) {
                MobileUtil.showProgressBar(this.getContext(), (RelativeLayout)this.getFragmentView().findViewById(this.getProgressBarId()));
                this.htmlContent = this.zmlDspString;
            }
            (this.htmlViewTask = new ZCAsyncTask(this, this.state)).execute();
        }
        // Keeps the low 24 bits as six lowercase hex digits; e.g. 0xFF1F2024 becomes "1f2024" and
        // then "#1f2024".
        this.themeColor = String.format("%06x", 0xFFFFFF & MobileUtil.getThemeColor(this.mActivity));
        if (!this.themeColor.startsWith("#")) {
            this.themeColor = "#" + this.themeColor;
        }
        return this.fragmentView;
    }
    
    
    /**
     * Saves the user so a recreated fragment can restore it in onCreateView.
     */
    @Override
	public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("ZOHOUSER", this.zohoUser);
    }
    
    
    @Override
	public ZCComponent getZCComponent() {
        return this.zcCurrentComponent;
    }
    
    /**
     * Reloads a snippet from a new page embed without showing the loading indicator; the embed
     * must be stored before setZmlDspString, which reads it through isSingleSnippetInZMLPage.
     */
    public void refreshSingleSnippet(final ZCPageEmbed pageEmbed) {
        this.zcPageEmbed = pageEmbed;
        if (this.zcPageEmbed != null) {
            this.setZmlDspString(this.zcPageEmbed);
        }
        this.state = 2;
        (this.htmlViewTask = new ZCAsyncTask(this, this.state)).setShowLoading(false);
        this.htmlViewTask.execute();
    }
    
    /**
     * Asks the root page for the fragment that owns the named iframe and loads the URL into it. It
     * returns false when there is no root page or no such target, so the caller can open the URL
     * another way. With prepareHtmlEmbedInfo the URL is parsed first, so the target receives
     * component info from this fragment's cache.
     */
    public boolean findIframeAndLoadComponent(final String url, final String targetValue, final boolean prepareHtmlEmbedInfo) {
        final InlinePageFragment pageFragment = this.getRootPage(this);
        if (pageFragment == null) {
            return false;
        }
        if (prepareHtmlEmbedInfo && !this.creatorComponentsElementsMapping.containsKey(url)) {
            this.getComponentParams(url);
        }
        final HTMLViewFragment htmlViewFragment = pageFragment.getTargetIframeContainer(pageFragment, targetValue);
        if (htmlViewFragment != null) {
            htmlViewFragment.loadComponentIntoIframe(url, targetValue, this.creatorComponentsElementsMapping.get(url));
            return true;
        }
        return false;
    }
    
    /**
     * True only when a root page exists and one of its fragments owns an iframe with this name.
     */
    public boolean isPageHasIframe(final String iframeTargetName) {
        final InlinePageFragment pageFragment = this.getRootPage(this);
        return pageFragment != null && pageFragment.getTargetIframeContainer(pageFragment, iframeTargetName) != null;
    }
    
    /**
     * With inline components the page is split across several views, so a new off-screen WebView
     * loads htmlContent and prints it once loaded; otherwise the main WebView prints directly. In
     * the split path htmlContent still holds the text as it was before Jsoup parsing, because that
     * path never writes the serialized document back.
     */
    public void doHtmlContentPrint(final String actionType) {
        if (this.hasInlineDivComponent) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
				public void run() {
                    final WebView webView = new WebView(HTMLViewFragment.this.getContext());
                    if (Build.VERSION.SDK_INT >= 21) {
                        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
                    }
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setWebChromeClient(new CustomWebChromeClient(HTMLViewFragment.this));
                    webView.setWebViewClient(new CustomWebViewClient() {
                        @Override
						public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                            super.setOneTimeConsent(true);
                        }
                        
                        @Override
						public void onPageFinished(final WebView webView, final String url) {
                            super.onPageFinished(webView, url);
                            // Printing waits for onPageFinished so the off-screen WebView has
                            // rendered its content first.
                            HTMLViewFragment.this.performPrintOrPDF(actionType, webView);
                        }
                    });
                    webView.loadDataWithBaseURL("", HTMLViewFragment.this.htmlContent, "text/html", "UTF-8", "");
                }
            });
        }
        else {
            this.performPrintOrPDF(actionType, this.htmlView);
        }
    }
    
    /**
     * Handles "print" and "pdf" in any case; other actions do nothing. Both need API 19 for
     * evaluateJavascript, and older devices get an alert instead. The page header element is
     * hidden by script, and printing starts in the script callback so the header is already gone
     * from the printed output; onResume shows it again on the main WebView.
     */
    public void performPrintOrPDF(final String actionType, final WebView webViewToRender) {
        if (actionType.equalsIgnoreCase("print")) {
            if (Build.VERSION.SDK_INT >= 19) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @TargetApi(19)
					@Override
                    public void run() {
                        HTMLViewFragment.this.isPrintOrPDFActionPerformed = true;
                        webViewToRender.evaluateJavascript("document.getElementById(\"zc-htmlpage-header\").style.display = \"none\"", new ValueCallback<String>() {
                            @Override
							public void onReceiveValue(final String value) {
                                new PrintOrPDFHelper(HTMLViewFragment.this.mActivity, webViewToRender).doPrint(false);
                            }
                        });
                    }
                });
            }
            else {
                MobileUtil.showAlertDialog(this.mActivity, this.getResources().getString(R.string.permissions_errormessage_printnotsupported), "");
            }
        }
        else if (actionType.equalsIgnoreCase("pdf")) {
            if (Build.VERSION.SDK_INT >= 19) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @TargetApi(19)
					@Override
                    public void run() {
                        HTMLViewFragment.this.isPrintOrPDFActionPerformed = true;
                        webViewToRender.evaluateJavascript("document.getElementById(\"zc-htmlpage-header\").style.display = \"none\"", new ValueCallback<String>() {
                            @Override
							public void onReceiveValue(final String value) {
                                // Same flow as the print branch; the only difference is the true
                                // flag passed to doPrint.
                                new PrintOrPDFHelper(HTMLViewFragment.this.mActivity, webViewToRender).doPrint(true);
                            }
                        });
                    }
                });
            }
            else {
                MobileUtil.showAlertDialog(this.mActivity, this.getResources().getString(R.string.permissions_errormessage_pdfnotsupported), "");
            }
        }
    }
    
    /**
     * Runs the UI side of each task according to state. State 1 retries or reports a missing link
     * name, and any state other than 4 hands the resolved sections to the open-URL helper. State 4
     * clears old inline children and fragments, then loads a single WebView or adds the split
     * chunks and native views in order, schedules a location prompt and replays any open-URL list
     * gathered from scripts.
     */
    @Override
    @SuppressLint("NewApi")
	public void onPostExecute() {
        // If the fragment has lost its activity, the cached activity is finished and nothing is
        // rendered.
        if (this.getActivity() == null) {
            this.mActivity.finish();
            return;
        }
        if (this.state == 1) {
            // A component found by name restarts the task as a normal load; otherwise a dialog
            // reports the link name error and its neutral button (-3) finishes the activity.
            if (this.isZCComponentObtained) {
                this.isZCComponentObtained = false;
                this.state = 2;
                this.htmlViewTask = new ZCAsyncTask(this, this.state);
                this.htmlViewTask.execute();
            }
            else {
                final AlertDialog dialog = MobileUtil.showAlertDialog(this.mActivity, this.getString(R.string.generalinfo_errormessage_linkname) + " " + this.zcCurrentComponent.getComponentName(), "");
                final View.OnClickListener listener = new View.OnClickListener() {
                    @Override
					public void onClick(final View view) {
                        MobileUtil.setUserObject("ISLINKNAMEERROR", Boolean.valueOf(true));
                        dialog.dismiss();
                        HTMLViewFragment.this.mActivity.finish();
                    }
                };
                MobileUtil.getAlertDialogButton(dialog, -3).setOnClickListener(listener);
            }
            return;
        }
        else if (this.state != 4) {
            MobileUtil.setCurrentComponentForOpenUrlOtherApps(this.zcSections, this.mActivity, this.openUrlValueHolder);
            this.openUrlValueHolder = null;
            return;
        }
        // Embedded fragments size themselves: under a wrap-content parent they use
        // fragmentHeightTofill when it is positive, otherwise they copy the parent's fixed height.
        if (this.isInlineView || this.isZMLDsp) {
            this.fragmentView.findViewById(R.id.inlineview_loading_msg).setVisibility(View.GONE);
            final ViewGroup parentView = (ViewGroup)this.fragmentView.getParent();
            if (parentView.getLayoutParams().height == -2) {
                if (this.fragmentHeightTofill > 0) {
                    this.fragmentView.getLayoutParams().height = this.fragmentHeightTofill;
                }
            }
            else {
                this.fragmentView.getLayoutParams().height = parentView.getLayoutParams().height;
            }
        }
        // Views and fragments from an earlier render are removed before new ones are added, so a
        // refresh does not stack duplicates.
        this.isSingleWebviewFlow = true;
        this.inlineLinearLayout.removeAllViews();
        this.clearZCViewInterfaces();
        this.clearInlineFragments();
        if (!this.hasInlineDivComponent) {
            this.getFragmentView().findViewById(this.getProgressBarId()).setVisibility(View.GONE);
            this.scrollView.setVisibility(View.GONE);
            this.htmlView.setVisibility(View.VISIBLE);
            this.addInlineWebViewToLayout(this.htmlContent);
        }
        else {
            // Entries come in the order produced by splitHtmlForInlineView; Node entries become
            // native component views (a null view is skipped), String entries become WebViews.
            for (final Object object : this.seperatedHtmlObjects) {
                if (object instanceof Node) {
                    final View addedComponentView = this.addInlineComponentsViewToLayout((Element)object, false);
                    if (addedComponentView == null) {
                        continue;
                    }
                    this.inlineLinearLayout.addView(addedComponentView);
                }
                else {
                    this.addInlineWebViewToLayout((String)object, null, false, this.inlineLinearLayout, false, false);
                }
            }
            // Marked finished without waiting for the chunk WebViews; their onPageFinished calls
            // still reveal the scroll view once every chunk has loaded.
            this.setInitialLoadingFinished(true);
        }
        // Full-screen pages ask for location after a 2 s delay, skipped if the fragment is no
        // longer added by then.
        if (!this.isInlineView && !this.isZMLDsp) {
            new Handler().postDelayed(new Runnable() {
                @Override
				public void run() {
                    if (!HTMLViewFragment.this.isAdded()) {
                        return;
                    }
                    HTMLViewFragment.this.askLocationIfNeeded(true);
                }
            }, 2000L);
        }
        // A single snippet applies the page's pullToRefresh attribute to its parent page and
        // clears the parent's view tree observer flag.
        if (this.getParentPageFragment() instanceof PageFragment && this.isSingleSnippetInZMLPage()) {
            ((PageFragment)this.getParentPageFragment()).enablePullToRefresh(this.isPullToRefreshEnabledInParentPage);
            ((PageFragment)this.getParentPageFragment()).setViewTreeObserverRunning(false);
        }
        // Open-URL entries collected from openWindowTask calls in scripts are replayed with
        // request code 25.
        if (this.zcCurrentComponent != null && this.zcCurrentComponent.getOpenUrlList().size() > 0) {
            MobileUtil.openUrl("", this.mActivity, this, this.zohoUser, "", "", 25, this.zcCurrentComponent.getOpenUrlList());
        }
    }
    
    /**
     * Returns the cached activity rather than the currently attached host.
     */
    @Override
	public Context getContext() {
        return this.mActivity;
    }
    
    /**
     * Does the network and parsing work for the current state. State 1 deletes the cached section
     * file, refetches application details and looks for a page component with the same name. State
     * 4003 loads sections for the open-URL holder's application into zcSections. States 2 and 4
     * take the markup, rewrite it, and leave htmlContent or seperatedHtmlObjects ready for
     * onPostExecute; state 2 becomes 4 here, and state 4 reprocesses the current htmlContent
     * without fetching.
     */
    @Override
	public void doInBackground() throws ZCException {
        if (this.isAccessedComponent) {
            // Accessed components refresh the global section list when the application has both a
            // non-empty link name and owner.
            if (this.zcCurrentApplication != null && this.zcCurrentApplication.getAppLinkName() != null && this.zcCurrentApplication.getAppOwner() != null && this.zcCurrentApplication.getAppLinkName().length() > 0 && this.zcCurrentApplication.getAppOwner().length() > 0) {
                ZOHOCreator.setCurrentSectionList(ZOHOCreator.getSectionList(this.zcCurrentApplication, false));
            }
            else {
                this.mActivity.getSharedPreferences("BAIHUI", 0).getBoolean("ISBAIHUI", false);
            }
        }
        if (this.doSync) {
            this.doSync = false;
        }
        if (this.state == 1) {
            // The cached section file for this owner and application is deleted before the details
            // are requested again.
            final File sectionFile = new File(this.mActivity.getFilesDir().getPath().toString() + "/" + "sections" + "_" + this.zcCurrentApplication.getAppOwner() + "_" + this.zcCurrentApplication.getAppLinkName() + "List" + ".xml");
            if (sectionFile.exists()) {
                sectionFile.delete();
            }
            final List<ZCSection> sections = ZOHOCreator.getSelectedApplicationDetails(this.zcCurrentApplication, false);
            for (int i = 0; i < sections.size(); ++i) {
                final List<ZCComponent> components = sections.get(i).getComponents();
                final String compName = this.zcCurrentComponent.getComponentName();
                for (int j = 0; j < components.size(); ++j) {
                    final ZCComponent temp = components.get(j);
                    // Only a PAGE component whose display name equals the current one counts; the
                    // first match becomes the framework's current component and ends the search.
                    if (temp.getType().equals(ZCComponentType.PAGE) && temp.getComponentName().equals(compName)) {
                        ZOHOCreator.setCurrentComponent(temp);
                        this.isZCComponentObtained = true;
                        return;
                    }
                }
            }
        }
        else if (this.state != 2 && this.state != 4) {
            // Only state 4003 with a holder naming both owner and app does work here; other states
            // outside 1, 2 and 4 do nothing.
            if (this.state == 4003 && this.openUrlValueHolder != null && this.openUrlValueHolder.getAppLinkName() != null && this.openUrlValueHolder.getAppOwnerName() != null && this.openUrlValueHolder.getAppLinkName().length() > 0 && this.openUrlValueHolder.getAppOwnerName().length() > 0) {
                ZCApplication refreshApp = null;
                refreshApp = new ZCApplication(this.openUrlValueHolder.getAppOwnerName(), this.openUrlValueHolder.getAppLinkName(), this.openUrlValueHolder.getAppLinkName(), true, null);
                this.zcSections = ZOHOCreator.getSectionList(refreshApp, MobileUtil.isNetworkAvailable(this.mActivity));
            }
        }
        else {
            if (this.state == 2) {
                // A normal page fetches its HTML view and publishes it as current; snippet mode
                // reuses zmlDspString.
                if (!this.isZMLDsp) {
                    ZOHOCreator.setCurrentHtmlView(this.zcHtmlView = ZOHOCreator.getHtmlView(this.zcCurrentComponent));
                    this.htmlContent = this.zcHtmlView.getHtmlContent();
                }
                else {
                    this.htmlContent = this.zmlDspString;
                }
                this.state = 4;
            }
            this.time = System.currentTimeMillis();
            // Both maps are rebuilt from this pass, so indexes and URLs from an earlier render do
            // not reach the new buttons.
            this.hashMapForTagElements.clear();
            this.creatorComponentsElementsMapping.clear();
            this.htmlContent = JSONParser.replaceHtmlBgURLForCreatorImage(this.htmlContent);
            this.htmlContent = MobileUtil.includefontFamilyStyleInHtmlContent(this.htmlContent);
            // Blank out HTML comments
            int startHtmlComment = 0;
            // Each complete comment, markers included, is replaced everywhere it occurs by one
            // space; the search restarts at the same index, which now holds that space, so it
            // moves on to the next comment. An unterminated comment ends the loop and stays. E.g.
            // "a<!-- x -->b" becomes "a b".
            while ((startHtmlComment = this.htmlContent.indexOf("<!--", startHtmlComment)) != -1) {
                final int endHtmlComment = this.htmlContent.indexOf("-->", startHtmlComment);
                if (endHtmlComment == -1) {
                    break;
                }
                final String htmlCommentString = this.htmlContent.substring(startHtmlComment, endHtmlComment + 3);
                final String blankedCommentString = htmlCommentString.replace(htmlCommentString, " ");
                this.htmlContent = this.htmlContent.replace(htmlCommentString, blankedCommentString);
            }
            // Expand self-closing iframe tags
            int startStringIndex = 0;
            int position = 0;
            // Each iframe tag written with "/>" gets an explicit closing tag so the parser sees an
            // empty iframe; e.g. <iframe src="u"/> becomes <iframe src="u"></iframe>. Tags already
            // closed normally are skipped, and a tag with no ">" ends the loop.
            while ((position = this.htmlContent.indexOf("<iframe", startStringIndex)) != -1) {
                startStringIndex = this.htmlContent.indexOf(">", position);
                if (startStringIndex == -1) {
                    break;
                }
                if (this.htmlContent.charAt(startStringIndex - 1) != '/') {
                    continue;
                }
                final String iframeTagString = this.htmlContent.substring(position, startStringIndex + 1);
                final String replacedIframeTagStr = iframeTagString.replace("/>", "></iframe>");
                this.htmlContent = this.htmlContent.replace(iframeTagString, replacedIframeTagStr);
            }
            // Pretty printing is off, so serialized output keeps the original whitespace.
            this.doc = Jsoup.parse(this.htmlContent, "", Parser.htmlParser());
            final Document.OutputSettings outputSettings = new Document.OutputSettings();
            outputSettings.prettyPrint(false);
            this.doc.outputSettings(outputSettings);
            JSONParser.findElementAndReplaceUrlForCreatorImage(this.doc);
            // Existing viewport meta tags are removed and one new meta tag is appended to the
            // head; its content is filled only when a zc_mobileviewport element gives a width or
            // height. Without a head element the new tag is never attached.
            final Elements contentToDeleteMetaTags = this.doc.select("[name=viewport]");
            for (final Element element : contentToDeleteMetaTags) {
                if ("meta".equals(element.tagName())) {
                    element.remove();
                }
            }
            final Elements headList = this.doc.select("head");
            final Element replaceContentMetaTag = new Element(Tag.valueOf("meta"), "");
            if (headList.size() > 0) {
                replaceContentMetaTag.attr("name", "viewport");
                headList.get(0).appendChild(replaceContentMetaTag);
                if (!TextUtils.isEmpty(this.fontIconCSSFileUrl)) {
                    final Element replaceContentFontIconLink = new Element(Tag.valueOf("link"), "");
                    replaceContentFontIconLink.attr("rel", "stylesheet");
                    replaceContentFontIconLink.attr("type", "text/css");
                    replaceContentFontIconLink.attr("href", this.fontIconCSSFileUrl);
                    headList.get(0).appendChild(replaceContentFontIconLink);
                }
            }
            // A body with neither style nor class gets margin:0.
            final Elements inlineCSSUrlStyles = this.doc.select("body");
            if (inlineCSSUrlStyles.size() > 0 && !inlineCSSUrlStyles.get(0).hasAttr("style") && !inlineCSSUrlStyles.get(0).hasAttr("class")) {
                inlineCSSUrlStyles.get(0).attr("style", "margin:0;");
            }
            final Elements viewportElements = this.doc.select("zc_mobileviewport");
            this.isViewportEnabled = false;
            // Default scale factor 2; with density 3 (densityRatio 0.75) this is 150 percent.
            this.webviewScaleValue = (int)(100.0f * this.densityRatio * 2.0f);
            if (viewportElements.size() > 0) {
                // When several zc_mobileviewport elements exist, the last one wins.
                final Node element2 = viewportElements.get(viewportElements.size() - 1);
                this.isViewportEnabled = true;
                if (element2.hasAttr("scale")) {
                    final String scaleAttr = element2.attr("scale");
                    // E.g. scale="1.5" at density 3 gives (int)(100 × 0.75 × 1.5) = 112.
                    this.webviewScaleValue = (int)(100.0f * this.densityRatio * this.getWebviewScaleValue(scaleAttr));
                }
                final String mobileviewportWidth = element2.attr("width");
                final String mobileviewportHeight = element2.attr("height");
                // Content lists width then height, e.g. width="600" height="800" gives "width=600,
                // height=800"; with only one attribute only that part appears.
                if (!mobileviewportWidth.isEmpty() || !mobileviewportHeight.isEmpty()) {
                    final StringBuilder contentValues = new StringBuilder("");
                    if (!mobileviewportWidth.isEmpty()) {
                        contentValues.append("width=" + mobileviewportWidth);
                    }
                    if (!mobileviewportHeight.isEmpty()) {
                        contentValues.append((contentValues.length() > 0 ? ", " : "") + "height=" + mobileviewportHeight);
                    }
                    replaceContentMetaTag.attr("content", contentValues.toString());
                }
            }
            this.isPullToRefreshEnabledInParentPage = false;
            // Boolean.parseBoolean means only the text "true" in any case turns pull-to-refresh
            // on; a missing attribute leaves it off.
            if (this.isSingleSnippetInZMLPage()) {
                final Elements elements = this.doc.select("zc_mobileview");
                if (elements.size() > 0) {
                    final Element mobileView = elements.get(elements.size() - 1);
                    this.isPullToRefreshEnabledInParentPage = Boolean.parseBoolean(mobileView.attr("pullToRefresh"));
                }
            }
            // These selections are taken before any rewriting, so buttons added later are not
            // visited, while elements inside replaced ones are still in the lists.
            final Elements anchorElements = this.doc.select("div");
            final Elements iframeElements = this.doc.select("iframe");
            final Elements testPageAnchorElements = this.doc.select("a");
            // Next free index for hashMapForTagElements, shared by the div and iframe passes so
            // each button and target gets a distinct number starting at 0.
            int mapLocation = 0;
            final Elements invitationList = this.doc.select("zc_mobile_invitation");
            // Invitation elements with a referral code get an onClick that calls the bridge
            // registered as Invitation, with the code escaped.
            for (final Element invitation : invitationList) {
                final String referralCode = invitation.attr("referralCode");
                if (referralCode != null && !referralCode.isEmpty()) {
                    invitation.attr("onClick", "Invitation.mobile_action_app_invite(\"" + escapeJsString(referralCode) + "\")");
                }
            }
            this.pivotViewFetchThreads.clear();
            // Only divs with elname="zc-component" are components; any other div loses
            // zc_mobileview so it is never split out as inline.
            for (final Element anchorElementTag : anchorElements) {
                final String zcViewType = anchorElementTag.attr("elname");
                if (!"zc-component".equals(zcViewType)) {
                    anchorElementTag.removeAttr("zc_mobileview");
                }
                else {
                    // The link name comes from formlinkname, then viewlinkname, then
                    // reportlinkname, else empty; owner and app fall back to the current
                    // component's values below.
                    final String formLinkName = (anchorElementTag.hasAttr("formlinkname") ? anchorElementTag.attr("formlinkname") : (anchorElementTag.hasAttr("viewlinkname") ? anchorElementTag.attr("viewlinkname") : (anchorElementTag.hasAttr("reportlinkname") ? anchorElementTag.attr("reportlinkname") : "")));
                    final String displayNameString = anchorElementTag.hasAttr("displayname") ? anchorElementTag.attr("displayname") : "";
                    String sharedByValue = anchorElementTag.attr("sharedby");
                    String appLinkNameValue = anchorElementTag.attr("applinkname");
                    if (sharedByValue.isEmpty()) {
                        sharedByValue = this.zcCurrentComponent.getAppOwner();
                    }
                    if (appLinkNameValue.isEmpty()) {
                        appLinkNameValue = this.zcCurrentComponent.getAppLinkName();
                    }
                    // Loads and caches the sections for this owner and app so the type lookup that
                    // follows can find the component.
                    this.getSectionList(sharedByValue, appLinkNameValue, formLinkName);
                    final ZCComponentType componentType = this.getComponentType(sharedByValue, appLinkNameValue, formLinkName);
                    // Pivot components are turned into an iframe with a fetched report URL; run()
                    // is called directly, so this happens on the current thread before the next
                    // div is handled.
                    if (ZCComponentType.PIVOT_CHART.equals(componentType) || ZCComponentType.PIVOT_TABLE.equals(componentType)) {
                        final PivotViewFetchThread fetchThread = new PivotViewFetchThread(anchorElementTag, sharedByValue, appLinkNameValue, formLinkName, componentType);
                        this.pivotViewFetchThreads.add(fetchThread);
                        fetchThread.run();
                        anchorElementTag.removeAttr("zc_mobileview");
                    }
                    else if (("inline".equals(anchorElementTag.attr("zc_mobileview").toLowerCase()) && this.isSupportedInlineViewType(componentType)) || this.removeElementIfParentHasSameComponent(anchorElementTag, sharedByValue, appLinkNameValue, formLinkName)) {
                        // Reached for a supported inline component, which keeps its mark for the
                        // split, or for a div removed because an enclosing anchor points at the
                        // same component.
                        continue;
                    }
                    else {
                        // Any other component becomes a button whose Component.loadComp call
                        // carries mapLocation; the original div stays in the map so a click can
                        // read its attributes. The label comes from displayname or from the
                        // section lookup.
                        anchorElementTag.removeAttr("zc_mobileview");
                        this.hashMapForTagElements.put(mapLocation, anchorElementTag);
                        final String displayName = displayNameString.isEmpty() ? this.getComponentDisplayName(appLinkNameValue, sharedByValue, formLinkName) : displayNameString;
                        anchorElementTag.replaceWith(this.getComponentBtn(displayName, mapLocation));
                        ++mapLocation;
                    }
                }
            }
            // The list is reused across passes and cleared so names from an earlier render do not
            // match anchors.
            if (this.targetNamesList == null) {
                this.targetNamesList = new ArrayList<String>();
            }
            else {
                this.targetNamesList.clear();
            }
            for (final Element iframeElement : iframeElements) {
                boolean hasZCTarget = false;
                // A named iframe becomes a target: it is forced inline and gets zc_mobile_id set
                // to its index, even when its src is not a component. An unnamed one has any empty
                // name attribute removed.
                final String targetName = iframeElement.attr("name");
                if (!targetName.isEmpty()) {
                    hasZCTarget = true;
                    this.targetNamesList.add(targetName);
                    this.hashMapForTagElements.put(mapLocation, iframeElement);
                    iframeElement.attr("zc_mobileview", "inline");
                    iframeElement.attr("zc_mobile_id", "" + mapLocation);
                    ++mapLocation;
                }
                else {
                    iframeElement.removeAttr("name");
                }
                if (iframeElement.hasAttr("src")) {
                    final String srcValue = iframeElement.attr("src");
                    // Image URLs that MobileUtil recognises are passed to its downloader on the UI
                    // thread, and the iframe is left as it is.
                    if (MobileUtil.isCreatorImageUrl(srcValue)) {
                        this.mActivity.runOnUiThread(new Runnable() {
                            @Override
							public void run() {
                                MobileUtil.downloadCreatorImage(HTMLViewFragment.this.mActivity, srcValue, true, false);
                            }
                        });
                        continue;
                    }
                    ZCComponentType componentType2 = ZCComponentType.UNKNOWN;
                    final String zcMobileViewValue = iframeElement.attr("zc_mobileview").toLowerCase();
                    // getComponentParams returns null for URLs it cannot map to a component; a
                    // non-null result gets its type from the cached sections.
                    final HtmlEmbedComponentInfo embedComponentInfo = this.getComponentParams(srcValue);
                    if (embedComponentInfo != null) {
                        this.getSectionList(embedComponentInfo);
                        componentType2 = this.getComponentType(embedComponentInfo.getAppOwnerName(), embedComponentInfo.getAppLinkName(), embedComponentInfo.getComponentLinkName());
                        embedComponentInfo.setComponentType(componentType2);
                    }
                    // Named targets always keep the parsed info under their src, even when null,
                    // for later loads; unresolved unnamed iframes stay ordinary iframes in the
                    // HTML.
                    if (hasZCTarget) {
                        this.creatorComponentsElementsMapping.put(srcValue, embedComponentInfo);
                    }
                    else if (embedComponentInfo == null) {
                        iframeElement.removeAttr("zc_mobileview");
                    }
                    else if (ZCComponentType.PIVOT_CHART.equals(componentType2) || ZCComponentType.PIVOT_TABLE.equals(componentType2)) {
                        final PivotViewFetchThread fetchThread2 = new PivotViewFetchThread(iframeElement, embedComponentInfo.getAppOwnerName(), embedComponentInfo.getAppLinkName(), embedComponentInfo.getComponentLinkName(), embedComponentInfo.getComponentType());
                        this.pivotViewFetchThreads.add(fetchThread2);
                        fetchThread2.run();
                        iframeElement.removeAttr("zc_mobileview");
                    }
                    else if ((this.isUnsupportedUrlInInline(srcValue) || !"inline".equals(zcMobileViewValue) || !this.isSupportedInlineViewType(embedComponentInfo.getComponentType())) && !this.removeElementIfParentHasSameComponent(iframeElement, embedComponentInfo.getAppOwnerName(), embedComponentInfo.getAppLinkName(), embedComponentInfo.getComponentLinkName())) {
                        // Reached when the URL is a print or export link, the iframe is not marked
                        // inline, or its type cannot be shown inline, and no enclosing anchor
                        // already covers it (that check removes the iframe when one does). The
                        // iframe becomes a button, and the listed embed flags are reset so the
                        // component opens unrestricted.
                        final String displayNameAttr = iframeElement.hasAttr("displayname") ? iframeElement.attr("displayname") : this.getComponentDisplayName(embedComponentInfo.getAppLinkName(), embedComponentInfo.getAppOwnerName(), embedComponentInfo.getComponentLinkName());
                        iframeElement.removeAttr("zc_mobileview");
                        this.resetMobileRelatedParams(embedComponentInfo.getZcHtmlTag());
                        this.hashMapForTagElements.put(mapLocation, iframeElement);
                        this.creatorComponentsElementsMapping.put(srcValue, embedComponentInfo);
                        iframeElement.replaceWith(this.getComponentBtn(displayNameAttr, mapLocation));
                        ++mapLocation;
                    }
                }
                else if (!hasZCTarget) {
                    // An iframe without src stays an inline candidate only when it is a named
                    // target.
                    iframeElement.removeAttr("zc_mobileview");
                }
            }
            // Anchors are rewritten so clicks go through the Component bridge; each rewritten href
            // becomes javascript:void() so the WebView does not navigate by itself.
            for (final Element testAnchorElementTag : testPageAnchorElements) {
                final String anchorHrefURL = testAnchorElementTag.attr("href");
                // Phone, mail and map links go to handleClickToOptions.
                if (this.isClickToOptionsUrl(anchorHrefURL)) {
                    testAnchorElementTag.attr("href", "javascript:void();");
                    testAnchorElementTag.attr("onclick", "Component.handleClickToOptions(\"" + escapeJsString(anchorHrefURL) + "\")");
                }
                else if (MobileUtil.isCreatorImageUrl(anchorHrefURL)) {
                    testAnchorElementTag.attr("href", "javascript:void();");
                    testAnchorElementTag.attr("onclick", "Component.downloadCreatorImage(\"" + escapeJsString(anchorHrefURL) + "\")");
                }
                else if (anchorHrefURL.toLowerCase().contains("#script:")) {
                    // Links containing "#script:" in any case go to loadUrl with an empty window
                    // type and target.
                    testAnchorElementTag.attr("href", "javascript:void();");
                    testAnchorElementTag.attr("onclick", "Component.loadUrl(\"" + escapeJsString(anchorHrefURL) + "\",\"\",\"\")");
                }
                else {
                    final String hrefTarget = testAnchorElementTag.attr("target");
                    final String lowerHrefTarget = hrefTarget.toLowerCase();
                    // A custom target is any non-empty name other than _blank, _self, _parent and
                    // _top, compared case-insensitively.
                    final boolean isCustomTarget = !lowerHrefTarget.isEmpty() && !lowerHrefTarget.equals("_blank") && !lowerHrefTarget.equals("_self") && !lowerHrefTarget.equals("_parent") && !lowerHrefTarget.equals("_top");
                    // mailto: links that reach this point keep their href unchanged.
                    if (!anchorHrefURL.startsWith("mailto:")) {
                        final HtmlEmbedComponentInfo embedComponentInfo2 = this.getComponentParams(anchorHrefURL);
                        if (embedComponentInfo2 != null) {
                            this.creatorComponentsElementsMapping.put(anchorHrefURL, embedComponentInfo2);
                        }
                        // An anchor that is not itself inline and whose target names a page iframe
                        // loads into that iframe; the target's exact text is checked against the
                        // list.
                        if (!this.isInlineViewElement(testAnchorElementTag) && isCustomTarget && this.targetNamesList.contains(hrefTarget)) {
                            testAnchorElementTag.attr("onclick", "Component.loadComponentInInlineIframe(\"" + escapeJsString(anchorHrefURL) + "\",\"" + escapeJsString(hrefTarget) + "\")");
                            testAnchorElementTag.attr("href", "javascript:void();");
                        }
                        else if (embedComponentInfo2 != null) {
                            this.getSectionList(embedComponentInfo2);
                            final ZCComponentType componentType2 = this.getComponentType(embedComponentInfo2.getAppOwnerName(), embedComponentInfo2.getAppLinkName(), embedComponentInfo2.getComponentLinkName());
                            embedComponentInfo2.setComponentType(componentType2);
                            // Supported inline anchors stay as they are for the split, except
                            // pivot types, which are swapped for an iframe to the fetched report
                            // URL.
                            if (!this.isUnsupportedUrlInInline(anchorHrefURL) && "inline".equalsIgnoreCase(testAnchorElementTag.attr("zc_mobileview")) && this.isSupportedInlineViewType(embedComponentInfo2.getComponentType())) {
                                if (ZCComponentType.PIVOT_CHART.equals(componentType2) || ZCComponentType.PIVOT_TABLE.equals(componentType2)) {
                                    testAnchorElementTag.removeAttr("zc_mobileview");
                                    final PivotViewFetchThread fetchThread2 = new PivotViewFetchThread(testAnchorElementTag, embedComponentInfo2.getAppOwnerName(), embedComponentInfo2.getAppLinkName(), embedComponentInfo2.getComponentLinkName(), embedComponentInfo2.getComponentType());
                                    this.pivotViewFetchThreads.add(fetchThread2);
                                    fetchThread2.run();
                                }
                            }
                            else {
                                // Other component links call loadUrl with a window type from the
                                // target: empty, _self, _parent or _top give "Same window",
                                // anything else "New window".
                                testAnchorElementTag.removeAttr("zc_mobileview");
                                final String windowType = this.getHrefUrlWindowType(lowerHrefTarget);
                                testAnchorElementTag.removeAttr("zc_mobileview");
                                this.resetMobileRelatedParams(embedComponentInfo2.getZcHtmlTag());
                                testAnchorElementTag.attr("href", "javascript:void();");
                                testAnchorElementTag.attr("onclick", "Component.loadUrl(\"" + escapeJsString(anchorHrefURL) + "\",\"" + escapeJsString(windowType) + "\", \"" + escapeJsString(hrefTarget) + "\")");
                            }
                        }
                        else {
                            // Non-component links also go through loadUrl; a custom target is
                            // passed as the target name with an empty window type, otherwise the
                            // window type comes from the target.
                            testAnchorElementTag.removeAttr("zc_mobileview");
                            testAnchorElementTag.attr("href", "javascript:void();");
                            if (isCustomTarget) {
                                testAnchorElementTag.attr("onclick", "Component.loadUrl(\"" + escapeJsString(anchorHrefURL) + "\",\"\", \"" + escapeJsString(hrefTarget) + "\")");
                            }
                            else {
                                final String windowType2 = this.getHrefUrlWindowType(lowerHrefTarget);
                                testAnchorElementTag.attr("onclick", "Component.loadUrl(\"" + escapeJsString(anchorHrefURL) + "\",\"" + escapeJsString(windowType2) + "\", \"\")");
                            }
                        }
                    }
                }
            }
            // Print and PDF handlers under the page header are retargeted to the MobileZCView
            // bridge.
            final Element printHeaderElement = this.doc.getElementById("zc-htmlpage-header");
            if (printHeaderElement != null) {
                this.replaceOnClickValueForPrintPdf(printHeaderElement.children());
            }
            // Each script that calls openWindowTask has its calls parsed and added to the current
            // component's open-URL list. One open-URL request is then posted to the UI thread with
            // the last parsed URL, window type and target.
            final Elements scriptElements = this.doc.select("script");
            startHtmlComment = 0;
            for (final Element scriptTagElement : scriptElements) {
                final String scriptTagHtml = scriptTagElement.toString();
                if (!scriptTagHtml.contains("openWindowTask(")) {
                    continue;
                }
                final List<String> scriptOpenURLList = new ArrayList<String>();
                String openWindowTaskUrl = "";
                openWindowTaskUrl = "";
                String openWindowTaskWindowType = "";
                openWindowTaskWindowType = "";
                String openWindowTaskTarget = "";
                openWindowTaskTarget = "";
                // Collect the arguments of every openWindowTask(...) call in the script
                while ((startHtmlComment = scriptTagHtml.indexOf("openWindowTask(", startHtmlComment)) != -1) {
                    int endIndex = 0;
                    // endIndex counts characters up to the next ')', so the argument text runs
                    // from after the 15 characters of "openWindowTask(" up to that parenthesis.
                    for (int k = startHtmlComment; scriptTagHtml.charAt(k) != ')'; ++k) {
                        ++endIndex;
                    }
                    startHtmlComment += endIndex;
                    final String javaScriptCodeString = scriptTagHtml.substring(startHtmlComment - endIndex + 15, startHtmlComment);
                    final String[] hrefStringArray = javaScriptCodeString.split(",");
                    int l = 1;
                    // Commas inside the quoted URL split it, so pieces are rejoined until the
                    // first one ends with a quote. E.g. 'a,b','New window','x' splits into 'a | b'
                    // | 'New window' | 'x' and rejoins to 'a,b' with l = 2. That gives URL a,b,
                    // window type New window and target x.
                    while (l < hrefStringArray.length && !hrefStringArray[0].endsWith("'")) {
                        final String[] array2 = hrefStringArray;
                        final int n = 0;
                        array2[n] += ",";
                        final String[] array3 = hrefStringArray;
                        final int n2 = 0;
                        array3[n2] += hrefStringArray[l];
                        ++l;
                    }
                    // Drops the first and last characters, the quotes around the URL.
                    openWindowTaskUrl = hrefStringArray[0].substring(1, hrefStringArray[0].length() - 1);
                    openWindowTaskWindowType = (l < hrefStringArray.length) ? hrefStringArray[l].trim() : "";
                    if (openWindowTaskWindowType.startsWith("'")) {
                        openWindowTaskWindowType = openWindowTaskWindowType.substring(1);
                    }
                    if (openWindowTaskWindowType.endsWith("'")) {
                        openWindowTaskWindowType = openWindowTaskWindowType.substring(0, openWindowTaskWindowType.length() - 1);
                    }
                    // The target is the next piece when present; unlike the window type it is not
                    // trimmed before its quotes are stripped.
                    if (hrefStringArray.length > l + 1 && hrefStringArray[l + 1] != null) {
                        openWindowTaskTarget = hrefStringArray[l + 1];
                        if (openWindowTaskTarget.startsWith("'")) {
                            openWindowTaskTarget = openWindowTaskTarget.substring(1);
                        }
                        if (openWindowTaskTarget.endsWith("'")) {
                            openWindowTaskTarget = openWindowTaskTarget.substring(0, openWindowTaskTarget.length() - 1);
                        }
                    }
                    this.zcCurrentComponent.addOpenUrl(new ZCOpenUrl(openWindowTaskUrl, openWindowTaskWindowType));
                }
                final String finalOpenUrl = openWindowTaskUrl;
                final String finalWindowType = openWindowTaskWindowType;
                final String finalWindowName = openWindowTaskTarget;
                this.mActivity.runOnUiThread(new Runnable() {
                    @Override
					public void run() {
                        MobileUtil.openUrl(finalOpenUrl, HTMLViewFragment.this.mActivity, HTMLViewFragment.this, HTMLViewFragment.this.zohoUser, finalWindowType, finalWindowName, 27, HTMLViewFragment.this.zcCurrentComponent.getOpenUrlList());
                    }
                });
            }
            // Any element still marked inline switches rendering to the split path.
            final Elements inlineComponentElementsList = this.doc.select("[zc_mobileview=inline]");
            this.hasInlineDivComponent = (inlineComponentElementsList != null && inlineComponentElementsList.size() > 0);
            if (this.hasInlineDivComponent) {
                this.isNeedToFillLayout = false;
                final Elements linkInfoDiv = this.doc.select("[elName=zc-linkinfo-div]");
                // Fill layout needs exactly one zc-linkinfo-div whose first sibling, skipping
                // link, style and script elements, is inline, with no second such sibling. E.g.
                // siblings [style, inline div] give true, while [inline div, p] give false.
                if (linkInfoDiv.size() == 1) {
                    final Elements siblingEle = linkInfoDiv.get(0).siblingElements();
                    int siHasInline = 0;
                    for (int m = 0; m < siblingEle.size(); ++m) {
                        final Element siEle = siblingEle.get(m);
                        if (siEle.tagName() != null && (siEle.tagName().contains("link") || siEle.tagName().contains("style") || siEle.tagName().contains("script"))) {
                            continue;
                        }
                        if (siHasInline != 0) {
                            this.isNeedToFillLayout = false;
                            break;
                        }
                        final String inlineValue = siEle.attr("zc_mobileview");
                        if (inlineValue != null && inlineValue.toLowerCase().equals("inline")) {
                            this.isNeedToFillLayout = true;
                        }
                        ++siHasInline;
                    }
                }
            }
            // Waits on every recorded pivot thread before the document is serialized or split; an
            // interrupt is only logged.
            for (int joinCount = 0; joinCount < this.pivotViewFetchThreads.size(); ++joinCount) {
                try {
                    this.pivotViewFetchThreads.get(joinCount).join();
                }
                catch (final InterruptedException e) {
                    e.printStackTrace();
                }
            }
            this.pivotViewFetchThreads.clear();
            // Split mode fills seperatedHtmlObjects and leaves htmlContent as the pre-parse text;
            // single mode serializes the rewritten document into htmlContent.
            if (this.hasInlineDivComponent) {
                this.splitHtmlForInlineView(this.doc);
            }
            else {
                this.htmlContent = this.doc.toString();
            }
        }
    }
    
    /**
     * Handles a component element whose direct parent is an anchor resolving to the same owner,
     * app and component link name. The element is removed and true is returned so the caller skips
     * it. If it had no sibling elements, a button tagged -1 is first prepended to the anchor so
     * the anchor still shows something. Otherwise nothing changes and the result is false.
     */
    private boolean removeElementIfParentHasSameComponent(final Element element, final String appOwnerName, final String appLinkName, final String compLinkName) {
        if (element.parent() != null && element.parent().tagName().equals("a")) {
            final HtmlEmbedComponentInfo parentEmbedInfo = this.getComponentParams(element.parent().attr("href"));
            if (parentEmbedInfo != null && parentEmbedInfo.getAppLinkName().equals(appLinkName) && parentEmbedInfo.getAppOwnerName().equals(appOwnerName) && parentEmbedInfo.getComponentLinkName().equals(compLinkName)) {
                if (element.siblingElements().size() <= 0) {
                    element.parent().prepend(this.getComponentBtn(this.getComponentDisplayName(appLinkName, appOwnerName, compLinkName), -1).toString());
                }
                element.remove();
                return true;
            }
        }
        return false;
    }
    
    /**
     * Empty, _self, _parent and _top (already lower-cased by the caller) mean "Same window"; every
     * other target, including _blank, means "New window".
     */
    private String getHrefUrlWindowType(final String lowerHrefTarget) {
        final String windowType = (lowerHrefTarget != null && !lowerHrefTarget.isEmpty() && !lowerHrefTarget.equals("_self") && !lowerHrefTarget.equals("_parent") && !lowerHrefTarget.equals("_top")) ? "New window" : "Same window";
        return windowType;
    }
    
    private static String escapeJsString(final String value) {
        if (value == null) {
            return "";
        }
        final StringBuilder builder = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); ++i) {
            final char c = value.charAt(i);
            if (c == '\\') {
                builder.append("\\\\");
            }
            else if (c == '"') {
                builder.append("\\\"");
            }
            else if (c == '\'') {
                builder.append("\\'");
            }
            else if (c < 0x20 || c == 0x2028 || c == 0x2029 || c == '<' || c == '>') {
                builder.append(String.format("\\u%04x", (int)c));
            }
            else {
                builder.append(c);
            }
        }
        return builder.toString();
    }
    
    /**
     * Keeps only digits and dots, parses the rest and clamps it to 1–4; unparsable or empty input
     * gives 2. E.g. "1.5x" gives 1.5, "8" gives 4, "0.5" gives 1 and "" gives 2.
     */
    public float getWebviewScaleValue(final String scaleAttr) {
        float scaleFloatValue = 2.0f;
        try {
            final String floatString = scaleAttr.replaceAll("[^\\d.]", "");
            scaleFloatValue = Float.parseFloat(floatString);
            if (scaleFloatValue < 1.0f) {
                scaleFloatValue = 1.0f;
            }
            else if (scaleFloatValue > 4.0f) {
                scaleFloatValue = 4.0f;
            }
        }
        catch (final NumberFormatException e) {
            e.printStackTrace();
            scaleFloatValue = 2.0f;
        }
        return scaleFloatValue;
    }
    
    /**
     * Trims before checking the scheme prefix, which is matched case-sensitively; null or empty
     * gives false.
     */
    private boolean isClickToOptionsUrl(final String anchorHrefURL) {
        if (anchorHrefURL != null && !anchorHrefURL.isEmpty()) {
            final String trimmedURL = anchorHrefURL.trim();
            return trimmedURL.startsWith("tel:") || trimmedURL.startsWith("mailto:") || trimmedURL.startsWith("geo:") || trimmedURL.startsWith("maps:");
        }
        return false;
    }
    
    /**
     * Walks every descendant of the given elements depth-first. An onclick starting with
     * ZCView.htmlprint_pdfView is rewritten to call MobileZCView.mobilehtmlprint_pdfView, the
     * bridge method that runs doHtmlContentPrint.
     */
    private void replaceOnClickValueForPrintPdf(final Elements children) {
        for (int j = 0; j < children.size(); ++j) {
            final Element printElement = children.get(j);
            final String replaceStr = "ZCView.htmlprint_pdfView";
            final String replacedStr = "MobileZCView.mobilehtmlprint_pdfView";
            if (printElement.attr("onclick").startsWith(replaceStr)) {
                printElement.attr("onclick", printElement.attr("onclick").replace(replaceStr, replacedStr));
            }
            final Elements nextElements = printElement.children();
            if (nextElements.size() > 0) {
                this.replaceOnClickValueForPrintPdf(nextElements);
            }
        }
    }
    
    /**
     * Resolves a display name for a link name. Owner and app default to the current component's,
     * and the cached list for that pair is used, or the global current list when none is cached.
     * Each section's visible components are checked before its hidden ones. With no match the name
     * is derived from the link name by ZCViewUtil; a null link name gives an empty string.
     */
    private String getComponentDisplayName(final String appLinkNameValue, final String appOwnerName, final String componentLinkName) {
        List<ZCSection> sectionListTemp = null;
        if (componentLinkName == null) {
            return "";
        }
        String appLinkName = appLinkNameValue;
        String appOwner = appOwnerName;
        if (appLinkName == null || appLinkName.isEmpty()) {
            appLinkName = this.zcCurrentComponent.getAppLinkName();
        }
        if (appOwner == null || appOwner.isEmpty()) {
            appOwner = this.zcCurrentComponent.getAppOwner();
        }
        final String key = appOwner + "/" + appLinkName;
        if (this.sectionsMap.containsKey(key)) {
            sectionListTemp = this.sectionsMap.get(key);
        }
        else {
            sectionListTemp = ZOHOCreator.getCurrentSectionList();
        }
        for (int i = 0; i < sectionListTemp.size(); ++i) {
            final ZCSection currentSection = sectionListTemp.get(i);
            final List<ZCComponent> componentsList = currentSection.getComponents();
            for (int j = 0; j < componentsList.size(); ++j) {
                final ZCComponent component = componentsList.get(j);
                final String temp = component.getComponentLinkName();
                if (temp.equals(componentLinkName)) {
                    return component.getComponentName();
                }
            }
            final List<ZCComponent> hiddenComponentsList = currentSection.getHiddenComponents();
            for (int j = 0; j < hiddenComponentsList.size(); ++j) {
                final ZCComponent hiddenComponent = hiddenComponentsList.get(j);
                final String temp = hiddenComponent.getComponentLinkName();
                if (temp.equals(componentLinkName)) {
                    return hiddenComponent.getComponentName();
                }
            }
        }
        return ZCViewUtil.getDisplayNameFromLinkName(componentLinkName);
    }
    
    /**
     * Caches the section list once per owner/app key. If the global current list's first section
     * belongs to that pair it is reused without a fetch; otherwise the list is fetched and cached
     * when non-null. A failed fetch is only logged and leaves the key uncached, so the next call
     * tries again.
     */
    private void getSectionList(final String currentAppOwner, final String currentAppLinkName, final String appLinkNameString) {
        final String key = currentAppOwner + "/" + currentAppLinkName;
        if (this.sectionsMap.containsKey(key)) {
            return;
        }
        final List<ZCSection> currentSectionList = ZOHOCreator.getCurrentSectionList();
        if (currentSectionList != null && currentSectionList.size() > 0) {
            final ZCSection section = currentSectionList.get(0);
            if (section.getAppOwner().equals(currentAppOwner) && section.getAppLinkName().equals(currentAppLinkName)) {
                this.sectionsMap.put(key, currentSectionList);
                return;
            }
        }
        try {
            final ZCApplication refreshApp = new ZCApplication(currentAppOwner, currentAppLinkName, currentAppLinkName, true, null);
            final List<ZCSection> temporarySectionList = ZOHOCreator.getSectionList(refreshApp, true);
            if (temporarySectionList != null) {
                this.sectionsMap.put(key, temporarySectionList);
            }
        }
        catch (final ZCException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Null info is ignored; otherwise delegates with the info's owner, app and link name.
     */
    private void getSectionList(final HtmlEmbedComponentInfo embedComponentInfo) {
        if (embedComponentInfo == null) {
            return;
        }
        this.getSectionList(embedComponentInfo.getAppOwnerName(), embedComponentInfo.getAppLinkName(), embedComponentInfo.getComponentLinkName());
    }
    
    /**
     * Crouton display is not supported: the setter ignores its value and the getter returns false.
     */
    @Override
    public void setShowCrouton(final boolean showCrouton) {
    }
    
    @Override
    public boolean getShowCrouton() {
        return false;
    }
    
    @Override
    public void setProgressBarId(final int id) {
        this.progressBarId = id;
    }
    
    @Override
    public int getProgressBarId() {
        return this.progressBarId;
    }
    
    public void setReloadPageId(final int id) {
        this.reloadPageId = id;
    }
    
    @Override
    public int getReloadPageId() {
        return this.reloadPageId;
    }
    
    /**
     * Unknown names leave the state unchanged.
     */
    public void setState(final String state) {
        if (state.equals("LINK_NAME_ERROR")) {
            this.state = 1;
        }
        if (state.equals("OPENURL")) {
            this.state = 4003;
        }
        if (state.equals("LOAD")) {
            this.state = 2;
        }
    }
    
    /**
     * Cancels the task and interrupts pivot threads before the base class handles the back press.
     */
    @Override
    public boolean onBackPressed() {
        this.cancelCurrentTask();
        return super.onBackPressed();
    }
    
    /**
     * Cancels the task with interruption allowed and interrupts every recorded pivot thread.
     */
    public void cancelCurrentTask() {
        if (this.htmlViewTask != null) {
            this.htmlViewTask.cancel(true);
        }
        if (this.pivotViewFetchThreads != null && this.pivotViewFetchThreads.size() > 0) {
            for (final PivotViewFetchThread thread : this.pivotViewFetchThreads) {
                thread.interrupt();
            }
        }
    }
    
    /**
     * An HTML page has no report, so this returns null.
     */
    @Override
    public ZCReport getZCView() {
        return null;
    }
    
    /**
     * A lost activity, or a popup that MobileUtil reports as handled, finishes the activity, and a
     * script refresh in a popup ends handling early. Otherwise a location result (9339, RESULT_OK)
     * re-runs the geolocation prompt, and a returned script_openurl reloads the page. Request
     * codes 27 and 2701 restore this page as current and may open PRINT_OPEN_URL in a new window.
     */
    @Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (this.getActivity() == null || MobileUtil.isOpenUrlInPopupSameWindowHandled(this.mActivity, resultCode, data)) {
            this.mActivity.finish();
        }
        else {
            if (MobileUtil.isScriptRefreshActionInPopupWindow(this.mActivity, this, data, resultCode, requestCode)) {
                return;
            }
            super.onActivityResult(requestCode, resultCode, data);
            final int LOCATION_REQUEST_CODE = 9339;
            if (requestCode == LOCATION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                this.showPermissionDialogIfGeolocationEnabled(this.locationPermissionRequestMode, this.isActivityOnLoadBooleanValueForMCLocation());
            }
            if (data != null && data.hasExtra("script_openurl")) {
                // Launched screens replace the framework's current component, so this page's
                // component and HTML view are restored before reloading.
                ZOHOCreator.setCurrentComponent(this.zcCurrentComponent);
                ZOHOCreator.setCurrentHtmlView(this.zcHtmlView);
                final String scriptUrl = data.getStringExtra("script_openurl");
                if (scriptUrl != null && !scriptUrl.isEmpty()) {
                    this.refresh();
                }
            }
            else if (requestCode == 27 || requestCode == 2701) {
                if (this.zcCurrentComponent != null) {
                    ZOHOCreator.setCurrentComponent(this.zcCurrentComponent);
                    ZOHOCreator.setCurrentHtmlView(this.zcHtmlView);
                    if (data != null && data.hasExtra("PRINT_OPEN_URL")) {
                        MobileUtil.openUrl(data.getStringExtra("PRINT_OPEN_URL"), this.mActivity, this, this.zohoUser, "New window", "", 27, null);
                    }
                }
            }
        }
    }
    
    /**
     * Restores the page after returning: a pending load reloads htmlContent into the main WebView,
     * or after a print on the single-WebView path the hidden header is shown again. The print flag
     * is cleared in every case.
     */
    @Override
	public void onResume() {
        if (this.getActivity() == null) {
            this.mActivity.finish();
            return;
        }
        super.onResume();
        if (this.isLoadingUrl) {
            this.htmlView.loadDataWithBaseURL("", this.htmlContent, "text/html", "UTF-8", "");
            this.isLoadingUrl = false;
        }
        else if (Build.VERSION.SDK_INT >= 19 && this.isPrintOrPDFActionPerformed && !this.hasInlineDivComponent) {
            this.isPrintOrPDFActionPerformed = false;
            this.htmlView.evaluateJavascript("document.getElementById(\"zc-htmlpage-header\").style.display = \"\"", null);
        }
        this.isPrintOrPDFActionPerformed = false;
    }
    
    /**
     * Starts a 4003 task to resolve sections for an open-URL request; onPostExecute then hands the
     * sections and holder to MobileUtil and clears the holder.
     */
    public void setValuesForOpenUrl(final OpenUrlValueHolder openUrlData, final boolean showCrouton) {
        this.openUrlValueHolder = openUrlData;
        this.state = 4003;
        MobileUtil.setLoaderType(999);
        this.setShowCrouton(showCrouton);
        (this.htmlViewTask = new ZCAsyncTask(this, this.state)).execute();
    }
    
    @Override
	public View getFragmentView() {
        return this.fragmentView;
    }
    
    public void setOpenUrlListInComp(final List<ZCOpenUrl> openUrlList) {
        if (this.zcCurrentComponent != null) {
            this.zcCurrentComponent.addOpenUrlList(openUrlList);
        }
    }
    
    /**
     * Reloads with state 2, fetching the HTML again, or reusing zmlDspString in snippet mode.
     */
    public void refresh() {
        this.setState("LOAD");
        this.htmlViewTask = new ZCAsyncTask(this, this.state);
        this.htmlViewTask.execute();
    }
    
    /**
     * Single-WebView path: hides the progress bar and scroll view, configures the main WebView and
     * loads the whole page with an empty base URL. JavaScript, DOM storage and pinch zoom are on
     * with zoom buttons hidden; wide viewport and initial scale follow isViewportEnabled. The
     * bridge object is registered as Component, MobileZCView and Invitation, the names used by the
     * onclick handlers written in doInBackground.
     */
    private void addInlineWebViewToLayout(final String htmlContent) {
        this.getFragmentView().findViewById(this.getProgressBarId()).setVisibility(View.GONE);
        this.scrollView.setVisibility(View.GONE);
        this.htmlView.setVisibility(View.VISIBLE);
        if (this.isZMLDsp && this.zcPageEmbed != null) {
            this.htmlView.setBackgroundColor(this.zcPageEmbed.getBgColor());
        }
        // Nested touch handling is off for a single snippet, which fills its parent page.
        if (this.htmlView instanceof CustomWebView) {
            ((CustomWebView)this.htmlView).setNestedTouchEventHandlingEnabled(!this.isSingleSnippetInZMLPage());
        }
        final WebSettings settings = this.htmlView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        this.setMixedContentModeForWebview(settings, 0);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(this.isViewportEnabled);
        this.setDownloadListenerForWebview(this.htmlView);
        // On API 17 and above media may play without a user gesture.
        if (Build.VERSION.SDK_INT > 16) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (this.isViewportEnabled) {
            this.htmlView.setInitialScale(this.webviewScaleValue);
        }
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        final JavaScriptInterface javaScriptInputHandler = new JavaScriptInterface(this.mActivity);
        this.htmlView.addJavascriptInterface(javaScriptInputHandler, "Component");
        this.htmlView.addJavascriptInterface(javaScriptInputHandler, "MobileZCView");
        this.htmlView.addJavascriptInterface(javaScriptInputHandler, "Invitation");
        settings.setAllowFileAccess(true);
        this.htmlView.setWebChromeClient(new CustomWebChromeClient(this));
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.htmlView, true);
        }
        this.htmlView.setWebViewClient(this.getWebViewClient());
        this.htmlView.loadDataWithBaseURL("", htmlContent, "text/html", "UTF-8", "");
    }
    
    /**
     * Builds the WebViewClient shared by the WebViews here. Interception is on when OAuth is
     * enabled, or otherwise when a portal ID is set and a user is available; an exception during
     * the check leaves it off. With interception on, requests to the two server domains go through
     * MobileUtil.shouldInterceptRequestMethod, and each navigation opens in a new web view
     * activity instead of this WebView.
     */
    private WebViewClient getWebViewClient() {
        boolean isNeedToIntercept = false;
        try {
            if (!ZOHOCreator.oAuthImplementationEnabled) {
                if (ZOHOCreator.getPortalID() != 0L && ZOHOCreator.getZohoUser(true) != null) {
                    isNeedToIntercept = true;
                }
            }
            else {
                isNeedToIntercept = true;
            }
        }
        catch (final ZCException ex) {}
        final boolean finalIsNeedToIntercept = isNeedToIntercept;
        final CustomWebViewClient client = new CustomWebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
                if (finalIsNeedToIntercept && (url.startsWith(MobileUtil.getCreatorServerDomainWithPrefix()) || url.startsWith(MobileUtil.getCreatorExportServerDomainWithPrefix()))) {
                    return MobileUtil.shouldInterceptRequestMethod(view, url);
                }
                return super.shouldInterceptRequest(view, url);
            }
            
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                if (finalIsNeedToIntercept) {
                    MobileUtil.callWebViewActivity(HTMLViewFragment.this.mActivity, url, -1, null, "New window");
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
            
            // In split mode each finished chunk is checked so the scroll view appears only after
            // all chunks load; in single mode the first finish marks initial loading done.
            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                if (HTMLViewFragment.this.hasInlineDivComponent) {
                    HTMLViewFragment.this.checkAndUpdateWebviewVisibility(view);
                }
                else if (!HTMLViewFragment.this.isInitialLoadingFinished()) {
                    HTMLViewFragment.this.setInitialLoadingFinished(true);
                }
            }
        };
        client.setOneTimeConsent(true);
        return client;
    }
    
    /**
     * Adds one WebView for an HTML chunk, or for a URL when isUrlLoad is set, to the given
     * container, with the same settings and bridge names as the main WebView. Null or empty input
     * adds nothing. nestedTouchListerEnabled is passed to setDisallowInterceptTouch, and isLast
     * tags the view LAST_WEBVIEW.
     */
    private void addInlineWebViewToLayout(final String htmlString, final Elements linkElements, final boolean isLast, final ViewGroup containerToParent, final boolean isUrlLoad, final boolean nestedTouchListerEnabled) {
        if (htmlString != null && !htmlString.isEmpty()) {
            final CustomWebView inlineWebView = new CustomWebView(this.getContext());
            if (this.isZMLDsp && this.zcPageEmbed != null) {
                inlineWebView.setBackgroundColor(this.zcPageEmbed.getBgColor());
            }
            inlineWebView.setDisallowInterceptTouch(nestedTouchListerEnabled);
            inlineWebView.setNestedTouchEventHandlingEnabled(!this.isSingleSnippetInZMLPage());
            inlineWebView.setFocusable(true);
            inlineWebView.setFocusableInTouchMode(true);
            inlineWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            final JavaScriptInterface javaScriptInputHandler = new JavaScriptInterface(this.mActivity);
            final WebSettings settings = inlineWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setLoadWithOverviewMode(true);
            this.setMixedContentModeForWebview(settings, 0);
            settings.setUseWideViewPort(this.isViewportEnabled);
            this.setDownloadListenerForWebview(inlineWebView);
            if (Build.VERSION.SDK_INT > 16) {
                settings.setMediaPlaybackRequiresUserGesture(false);
            }
            if (this.isViewportEnabled) {
                inlineWebView.setInitialScale(this.webviewScaleValue);
            }
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            // Overscroll mode 2 is OVER_SCROLL_NEVER.
            inlineWebView.setOverScrollMode(2);
            inlineWebView.addJavascriptInterface(javaScriptInputHandler, "Component");
            inlineWebView.addJavascriptInterface(javaScriptInputHandler, "MobileZCView");
            inlineWebView.addJavascriptInterface(javaScriptInputHandler, "Invitation");
            if (Build.VERSION.SDK_INT >= 21) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(inlineWebView, true);
            }
            inlineWebView.setWebViewClient(this.getWebViewClient());
            inlineWebView.setWebChromeClient(new CustomWebChromeClient(this));
            if (isLast) {
                inlineWebView.setTag("LAST_WEBVIEW");
            }
            containerToParent.addView(inlineWebView);
            if (isUrlLoad) {
                inlineWebView.loadUrl(htmlString);
            }
            else {
                inlineWebView.loadDataWithBaseURL("", htmlString, "text/html", "UTF-8", "");
            }
        }
    }
    
    /**
     * Does nothing once the scroll view is visible, or for a plain WebView. Marks this view
     * finished, then shows the scroll view and hides the main WebView and progress bar only when
     * every CustomWebView child of inlineLinearLayout has finished. E.g. with three chunks, the
     * last onPageFinished reveals the page; WebViews nested deeper, such as in target cards, are
     * not waited for.
     */
    private void checkAndUpdateWebviewVisibility(final WebView view) {
        if (this.scrollView.getVisibility() == View.VISIBLE || !(view instanceof CustomWebView)) {
            return;
        }
        ((CustomWebView)view).setInitialLoadingFinished(true);
        final int childCount = this.inlineLinearLayout.getChildCount();
        boolean isAllWebViewLoaded = true;
        for (int i = 0; i < childCount; ++i) {
            if (this.inlineLinearLayout.getChildAt(i) instanceof CustomWebView && !((CustomWebView)this.inlineLinearLayout.getChildAt(i)).isInitialLoadingFinished()) {
                isAllWebViewLoaded = false;
                break;
            }
        }
        if (isAllWebViewLoaded) {
            this.scrollView.setVisibility(View.VISIBLE);
            this.htmlView.setVisibility(View.GONE);
            this.getFragmentView().findViewById(this.getProgressBarId()).setVisibility(View.GONE);
        }
    }
    
    /**
     * Builds the native view for one inline element from the split. Attributes supply link name,
     * owner, app and params, and a src or href that parses as a component overrides them; a named
     * iframe also records its clamped size as a target. A known component becomes an embedded
     * form, page, record summary or view, an error view without permission, or a card with a
     * button when it cannot be inline. An unknown named iframe becomes a card with its own
     * WebView; anything else returns null, which the caller skips.
     */
    private View addInlineComponentsViewToLayout(final Element dynamicElement, boolean isSamePage) {
        final List<Attribute> inlineComponentAttributes = dynamicElement.attributes().asList();
        String formLinkName = null;
        String appOwner = null;
        String appLinkName = null;
        String paramString = null;
        ZCHtmlTag zcHtmlTag = null;
        int iframeWidth = -1;
        int iframeHeight = -2;
        String targetName = "";
        HtmlEmbedComponentInfo embedComponentInfo = null;
        if (inlineComponentAttributes.size() > 0) {
            for (int n = 0; n < inlineComponentAttributes.size(); ++n) {
                final Attribute temp = inlineComponentAttributes.get(n);
                if (temp.getKey().equalsIgnoreCase("formlinkname")) {
                    formLinkName = temp.getValue();
                }
                else if (temp.getKey().equalsIgnoreCase("viewLinkName") || temp.getKey().equalsIgnoreCase("reportLinkName")) {
                    formLinkName = temp.getValue();
                }
                else if (temp.getKey().equalsIgnoreCase("appowner")) {
                    appOwner = temp.getValue();
                }
                else if (temp.getKey().equalsIgnoreCase("applinkname")) {
                    appLinkName = temp.getValue();
                }
                else if (temp.getKey().equalsIgnoreCase("params")) {
                    paramString = temp.getValue();
                    // The params attribute is split on & into a tag, and the element's inner HTML
                    // becomes its loading message.
                    zcHtmlTag = ZCPageUtil.getHtmlTagParamsForInlineTags(paramString.split("&"), false);
                    zcHtmlTag.setLoadingMessage(dynamicElement.html());
                }
                else {
                    // Only src and href are parsed as URLs; other attributes are ignored.
                    if (!temp.getKey().equalsIgnoreCase("src") && !temp.getKey().equalsIgnoreCase("href")) {
                        continue;
                    }
                    embedComponentInfo = this.getComponentParams(temp.getValue());
                    if (embedComponentInfo == null) {
                        continue;
                    }
                    appLinkName = embedComponentInfo.getAppLinkName();
                    appOwner = embedComponentInfo.getAppOwnerName();
                    formLinkName = embedComponentInfo.getComponentLinkName();
                    paramString = embedComponentInfo.getQueryParams();
                    if (embedComponentInfo.getEditRecQueryParams() != null && !embedComponentInfo.getEditRecQueryParams().isEmpty()) {
                        // Record edit parameters are appended after any query string, joined by &.
                        paramString = ((paramString == null || paramString.isEmpty()) ? "" : (paramString + "&")) + embedComponentInfo.getEditRecQueryParams();
                    }
                    zcHtmlTag = embedComponentInfo.getZcHtmlTag();
                }
            }
        }
        // A missing owner or app defaults to the current component's value.
        if (appOwner == null) {
            appOwner = this.zcCurrentComponent.getAppOwner();
        }
        if (appLinkName == null) {
            appLinkName = this.zcCurrentComponent.getAppLinkName();
        }
        final List<ZCSection> sectionListTemp = this.getSectionListFromCache(appOwner, appLinkName);
        final ZCComponent component = MobileUtil.getComponentFromSections(sectionListTemp, appOwner, appLinkName, formLinkName, true);
        ZCComponentType compType = null;
        if (component != null) {
            compType = component.getType();
        }
        String appValue = "";
        if (dynamicElement.tagName().equals("iframe")) {
            targetName = dynamicElement.attr("name");
            appValue = dynamicElement.attr("src");
            if (!targetName.isEmpty()) {
                // Defaults are the shorter and longer display sides, e.g. 1080 and 1920 for a
                // 1080×1920 display in either orientation.
                int defaultWidth = this.getDeviceWidth();
                int defaultHeight = this.getDeviceHeight();
                try {
                    if (dynamicElement.hasAttr("width")) {
                        final InlinePageFragment rootPage = this.getRootPage(this);
                        // Card layouts reserve a margin around the iframe
                        if (rootPage instanceof PageFragment && ((PageFragment)rootPage).isCardLayout()) {
                            // E.g. 20 dp at density 3 is 60 px: ratio 60/1080 ≈ 0.056, width 1020,
                            // height 1920 − 107 = 1813 after truncation. This adjustment happens
                            // only when a width attribute is present.
                            final int padding = MobileUtil.dp2px(20, this.mActivity);
                            final float ratio = (float)padding / defaultWidth;
                            defaultWidth -= padding;
                            defaultHeight = (int)(defaultHeight - ratio * defaultHeight);
                        }
                        iframeWidth = this.getPixelValueFromHtml(dynamicElement.attr("width"), defaultWidth);
                    }
                    if (dynamicElement.hasAttr("height")) {
                        // Heights are measured against the full longer side, not the card-adjusted
                        // default.
                        iframeHeight = this.getPixelValueFromHtml(dynamicElement.attr("height"), this.getDeviceHeight());
                    }
                }
                catch (final Exception e) {
                    e.printStackTrace();
                }
                if (this.iframeTargetInfoHashMap == null) {
                    this.iframeTargetInfoHashMap = new HashMap<String, IframeTargetInfo>();
                }
                // Sizes are clamped to 70–100 % of the defaults; e.g. width="50%" on 1080 gives
                // 540, raised to 756, and a missing height (-2) becomes 0.7 × 1920 = 1344.
                final int minWidth = (int)(defaultWidth * 0.7);
                final int minHeight = (int)(defaultHeight * 0.7);
                if (iframeWidth < minWidth) {
                    iframeWidth = minWidth;
                }
                else if (iframeWidth > defaultWidth) {
                    iframeWidth = defaultWidth;
                }
                if (iframeHeight < minHeight) {
                    iframeHeight = minHeight;
                }
                else if (iframeHeight > defaultHeight) {
                    iframeHeight = defaultHeight;
                }
                this.iframeTargetInfoHashMap.put(targetName, new IframeTargetInfo(iframeWidth, iframeHeight));
            }
        }
        else if (dynamicElement.tagName().equals("a")) {
            appValue = dynamicElement.attr("href");
        }
        if (compType != null && formLinkName != null && !formLinkName.isEmpty()) {
            // List, spreadsheet and summary variants are treated as REPORT for the inline checks.
            if (compType.equals(ZCComponentType.GRID) || compType.equals(ZCComponentType.SPREADSHEET) || compType.equals(ZCComponentType.RECORD_SUMMARY) || compType.equals(ZCComponentType.SUMMARY)) {
                compType = ZCComponentType.REPORT;
            }
            if (zcHtmlTag == null) {
                zcHtmlTag = new ZCHtmlTag();
            }
            // Without permission the element shows a text error view, wrapped in a sized scroll
            // container when it is a named target.
            if (!this.isComponentHasPermission(formLinkName, appLinkName, appOwner, paramString, false)) {
                final View errorView = this.getErrorViewForInline(appLinkName, appOwner, formLinkName, targetName, !targetName.isEmpty());
                if (!targetName.isEmpty()) {
                    return this.getIframeContainer(errorView, iframeWidth, iframeHeight);
                }
                return errorView;
            }
            else {
                // Print, PDF and export URLs are never shown inline.
                if (this.isUnsupportedUrlInInline(appValue)) {
                    compType = ZCComponentType.UNKNOWN;
                }
                component.setZCHtmlTag(zcHtmlTag);
                View containerView = null;
                if (this.isSupportedInlineViewType(compType)) {
                    if (compType.equals(ZCComponentType.FORM)) {
                        final ProximaNovaEditText editText = (ProximaNovaEditText)this.fragmentView.findViewById(R.id.htmldummyEditText);
                        containerView = FormFragment.getViewForEmbedZCForm(this.mActivity, component, editText, zcHtmlTag, this.fragmentViewId, this.getContainerToAddComponents(!targetName.isEmpty(), this.fragmentViewId, "", this.getWidthForInlineComponents(), this.getHeightForInlineComponents(!targetName.isEmpty())), this, false);
                    }
                    else if (compType.equals(ZCComponentType.PAGE) || compType.equals(ZCComponentType.ZML_PAGE)) {
                        // Page containers get zero card elevation and radius.
                        containerView = ZCPageUtil.getViewForEmbedPage(this.mActivity, component, zcHtmlTag, this.isNeedToFillLayout ? this.fragmentView.getMeasuredHeight() : 0, this.fragmentViewId, this.getContainerToAddComponents(!targetName.isEmpty(), this.fragmentViewId, "", this.getWidthForInlineComponents(), this.getHeightForInlineComponents(!targetName.isEmpty())), false, null, this);
                        this.setAttrForIframeCardview(containerView, true);
                    }
                    else if (ZCPageUtil.isRecordSummaryUrl(appValue)) {
                        containerView = ZCPageUtil.getViewForEmbedRecordSummary(this.mActivity, component, zcHtmlTag, this.fragmentViewId, this.getContainerToAddComponents(!targetName.isEmpty(), this.fragmentViewId, "", this.getWidthForInlineComponents(), this.getHeightForInlineComponents(!targetName.isEmpty())), false, embedComponentInfo.getRecSummaryId());
                    }
                    else {
                        containerView = ZCPageUtil.getViewForEmbedZCView(this.mActivity, component, zcHtmlTag, this.isNeedToFillLayout ? this.fragmentView.getMeasuredHeight() : 0, this.fragmentViewId, this, this.getContainerToAddComponents(!targetName.isEmpty(), this.fragmentViewId, "", this.getWidthForInlineComponents(), this.getHeightForInlineComponents(!targetName.isEmpty())), false, null, null);
                    }
                    // Each embedded container uses up one id number.
                    ++this.fragmentViewId;
                    if (containerView != null) {
                        // A target narrower than the inline width is scaled down uniformly; e.g.
                        // 756 / 1080 gives 0.7. A width of zero or less leaves scale 1.
                        containerView.setScaleX((iframeWidth > 0) ? (iframeWidth / (float)this.getWidthForInlineComponents()) : 1.0f);
                        containerView.setScaleY((iframeWidth > 0) ? (iframeWidth / (float)this.getWidthForInlineComponents()) : 1.0f);
                    }
                }
                else if (embedComponentInfo != null && !targetName.isEmpty()) {
                    // A type that cannot be inline in a named target becomes a 200×100 dp card
                    // holding a WebView with a button. The button's Component.loadComp call uses
                    // the iframe's zc_mobile_id, which maps back to this iframe in
                    // hashMapForTagElements.
                    final FrameLayout iframeMessageContainerView = this.getCardviewForIframe(this.fragmentViewId, targetName, MobileUtil.dp2px(200, this.mActivity), MobileUtil.dp2px(100, this.mActivity));
                    containerView = iframeMessageContainerView;
                    this.setAttrForIframeCardview(containerView, true);
                    final Element anchorButton = this.getComponentBtn(embedComponentInfo.getComponentLinkName(), Integer.parseInt(dynamicElement.attr("zc_mobile_id")));
                    this.addInlineWebViewToLayout(anchorButton.toString(), null, true, iframeMessageContainerView, false, true);
                    ++this.fragmentViewId;
                }
                // Targets pivot from the top-left so scaling keeps them anchored to the
                // container's corner, carry their name as tag for findViewWithTag, and are wrapped
                // in a scroll container 4 dp larger than the target size.
                if (!targetName.isEmpty() && containerView != null) {
                    containerView.setPivotX(0.0f);
                    containerView.setPivotY(0.0f);
                    containerView.setTag(targetName);
                    containerView = this.getIframeContainer(containerView, iframeWidth, iframeHeight);
                }
                return containerView;
            }
        }
        else {
            // An unresolved named iframe is shown as is: its own HTML runs in a WebView inside a
            // card of the clamped target size.
            if (!targetName.isEmpty()) {
                final FrameLayout iframeContainerView = this.getCardviewForIframe(this.fragmentViewId, targetName, iframeWidth, iframeHeight);
                this.setAttrForIframeCardview(iframeContainerView, true);
                final ViewGroup container = this.getIframeContainer(iframeContainerView, iframeWidth, iframeHeight);
                this.addInlineWebViewToLayout(dynamicElement.toString(), null, true, iframeContainerView, false, true);
                ++this.fragmentViewId;
                return container;
            }
            return null;
        }
    }
    
    /**
     * Parses an HTML size: every non-digit character is removed, and a value containing % is taken
     * as a share of defaultSize. E.g. "50%" with 1080 gives 540 and "300px" gives 300. A value
     * without digits throws NumberFormatException.
     */
    private int getPixelValueFromHtml(final String value, final int defaultSize) throws Exception {
        final boolean isPercentageValue = value.contains("%");
        int size = Integer.parseInt(value.replaceAll("[^0-9]", ""));
        if (isPercentageValue) {
            size = size * defaultSize / 100;
        }
        return size;
    }
    
    /**
     * Without a target: 60 % of the longer display side, 1152 for 1080×1920; with a target: the
     * whole longer side, 1920. Orientation does not change the result.
     */
    private int getHeightForInlineComponents(final boolean hasTarget) {
        int height;
        if (!hasTarget) {
            if (this.display.getHeight() > this.display.getWidth()) {
                height = (int)(this.display.getHeight() * 0.6);
            }
            else {
                height = (int)(this.display.getWidth() * 0.6);
            }
        }
        else if (this.display.getWidth() > this.display.getHeight()) {
            height = this.display.getWidth();
        }
        else {
            height = this.display.getHeight();
        }
        return height;
    }
    
    /**
     * The shorter display side, e.g. 1080 for 1080×1920 in either orientation.
     */
    private int getWidthForInlineComponents() {
        int width;
        if (this.display.getHeight() > this.display.getWidth()) {
            width = this.display.getWidth();
        }
        else {
            width = this.display.getHeight();
        }
        return width;
    }
    
    /**
     * Wraps a target view in a nested scroll container sized to the target plus 4 dp on each axis,
     * centred horizontally (gravity 1), with LinearLayout params for its parent.
     */
    private ViewGroup getIframeContainer(final View view, final int width, final int height) {
        final CustomNestedScrollView iframeContainer = new CustomNestedScrollView(this.mActivity);
        iframeContainer.setSmoothScrollingEnabled(true);
        iframeContainer.setNeedToHandleScaleOnScroll(true);
        if (Build.VERSION.SDK_INT >= 21) {
            iframeContainer.setNestedScrollingEnabled(true);
        }
        final int px2Dp = MobileUtil.dp2px(4, this.mActivity);
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width + px2Dp, height + px2Dp);
        lp.gravity = 1;
        iframeContainer.setLayoutParams(lp);
        iframeContainer.setVerticalScrollBarEnabled(false);
        iframeContainer.addView(view);
        return iframeContainer;
    }
    
    /**
     * Builds a centred permission message. For a target it is placed in a card of the size
     * recorded for that name, or wrap content when none was recorded; callers with isTarget true
     * create iframeTargetInfoHashMap before calling.
     */
    private View getErrorViewForInline(final String appLinkName, final String appOwner, final String compLinkName, final String targetName, final boolean isTarget) {
        final ProximaNovaTextView errorView = new ProximaNovaTextView(this.getContext(), null);
        errorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        errorView.setMinHeight(MobileUtil.dp2px(100, this.getContext()));
        errorView.setGravity(Gravity.CENTER);
        errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        errorView.setTextStyle(ProximaNovaTextStyle.SEMI_BOLD);
        errorView.setPadding(MobileUtil.dp2px(12, this.getContext()), 0, MobileUtil.dp2px(12, this.getContext()), 0);
        errorView.setTextColor(Color.parseColor("#AA000000"));
        final String alertMessage = this.getAlertMsgOnClickOfComponent(appLinkName, appOwner, compLinkName);
        errorView.setText(alertMessage);
        if (isTarget) {
            final IframeTargetInfo targetInfo = this.iframeTargetInfoHashMap.get(targetName);
            int width = -2;
            int height = -2;
            if (targetInfo != null) {
                width = targetInfo.getWidth();
                height = targetInfo.getHeight();
            }
            final FrameLayout cardview = this.getCardviewForIframe(this.fragmentViewId, targetName, width, height);
            cardview.addView(errorView);
            cardview.setPivotX(0.0f);
            cardview.setPivotY(0.0f);
            ++this.fragmentViewId;
            return cardview;
        }
        return errorView;
    }
    
    /**
     * Named targets get a card, other inline components a plain FrameLayout; getFrameLayoutToAdd
     * does not apply the requested size.
     */
    private FrameLayout getContainerToAddComponents(final boolean isTarget, final int fragmentViewId, final String targetName, final int requiredWidth, final int requiredHeight) {
        if (isTarget) {
            return this.getCardviewForIframe(fragmentViewId, targetName, requiredWidth, requiredHeight);
        }
        return this.getFrameLayoutToAdd(fragmentViewId, targetName, requiredWidth, requiredHeight);
    }
    
    /**
     * The card gets a 2 dp margin, 1 dp elevation and 3 dp radius, a generated id on API 17 and
     * above (else the passed counter), and the target name as tag.
     */
    private FrameLayout getCardviewForIframe(final int fragmentViewId, final String targetName, final int width, final int height) {
        final FrameLayout container = new CardView(this.mActivity);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        final int padding = MobileUtil.dp2px(2, this.mActivity);
        layoutParams.setMargins(padding, padding, padding, padding);
        this.setAttrForIframeCardview(container, false);
        container.setLayoutParams(layoutParams);
        if (Build.VERSION.SDK_INT >= 17) {
            container.setId(View.generateViewId());
        }
        else {
            container.setId(fragmentViewId);
        }
        container.setTag(targetName);
        return container;
    }
    
    private FrameLayout getFrameLayoutToAdd(final int fragmentViewId, final String targetName, final int width, final int height) {
        final FrameLayout container = new FrameLayout(this.mActivity);
        if (Build.VERSION.SDK_INT >= 17) {
            container.setId(View.generateViewId());
        }
        else {
            container.setId(fragmentViewId);
        }
        container.setTag(targetName);
        return container;
    }
    
    /**
     * True when the element has a zc_mobileview attribute equal to "inline", both compared
     * case-insensitively.
     */
    private boolean isInlineViewElement(final Element dynamicElement) {
        final List<Attribute> inlineComponentAttributes = dynamicElement.attributes().asList();
        if (inlineComponentAttributes.size() > 0) {
            for (int n = 0; n < inlineComponentAttributes.size(); ++n) {
                final Attribute temp = inlineComponentAttributes.get(n);
                if (temp.getKey().equalsIgnoreCase("zc_mobileView") && temp.getValue().equalsIgnoreCase("inline")) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Checks access with MobileUtil.isComponentHasPermission against the cached sections for
     * owner/app, falling back to the current component's pair and then to the global list. On
     * denial an alert is shown only when requested and the record edit exception below does not
     * apply.
     */
    private boolean isComponentHasPermission(final String compLinkName, final String appLinkNameValue, final String appOwnerName, final String queryParams, final boolean showErrorAlert) {
        String appLinkName = appLinkNameValue;
        String appOwner = appOwnerName;
        if (appLinkName == null || appLinkName.isEmpty()) {
            appLinkName = this.zcCurrentComponent.getAppLinkName();
        }
        if (appOwner == null || appOwner.isEmpty()) {
            appOwner = this.zcCurrentComponent.getAppOwner();
        }
        final String key = appOwner + "/" + appLinkName;
        final List<ZCSection> sectionListTemp = this.sectionsMap.containsKey(key) ? this.sectionsMap.get(key) : ZOHOCreator.getCurrentSectionList();
        final boolean isHasPermission = MobileUtil.isComponentHasPermission(compLinkName, sectionListTemp);
        if (!isHasPermission) {
            // Record edit links carry their own report access
            if (queryParams != null && queryParams.toLowerCase().contains("reclinkid") && queryParams.toLowerCase().contains("viewlinkname")) {
                return true;
            }
            if (showErrorAlert) {
                final String alertMessage = this.getAlertMsgOnClickOfComponent(appLinkName, appOwner, compLinkName);
                MobileUtil.showAlertDialog(this.mActivity, alertMessage, "");
            }
        }
        return isHasPermission;
    }
    
    /**
     * Returns the cached list for owner/app, or the global current list when that pair is not
     * cached; empty values default to the current component's owner and app.
     */
    private List<ZCSection> getSectionListFromCache(final String appOwnerName, final String appLinkNameString) {
        String appLinkName = appLinkNameString;
        String appOwner = appOwnerName;
        if (appLinkName == null || appLinkName.isEmpty()) {
            appLinkName = this.zcCurrentComponent.getAppLinkName();
        }
        if (appOwner == null || appOwner.isEmpty()) {
            appOwner = this.zcCurrentComponent.getAppOwner();
        }
        final String key = appOwner + "/" + appLinkName;
        final List<ZCSection> sectionList = this.sectionsMap.containsKey(key) ? this.sectionsMap.get(key) : ZOHOCreator.getCurrentSectionList();
        return sectionList;
    }
    
    /**
     * Finds a component's type by link name. It uses the cached list for owner/app, or the global
     * current list; only when both are missing are sections fetched. Visible components are
     * searched before hidden ones in each section. Returns UNKNOWN when nothing matches or the
     * fetch fails.
     */
    private ZCComponentType getComponentType(final String appOwnerName, final String appLinkNameValue, final String componentLinkNameValue) {
        String compLinkName = componentLinkNameValue;
        String appLinkName = appLinkNameValue;
        String appOwner = appOwnerName;
        ZCComponentType compType = ZCComponentType.UNKNOWN;
        List<ZCSection> sectionList = null;
        if (appLinkName == null || appLinkName.isEmpty()) {
            appLinkName = this.zcCurrentComponent.getAppLinkName();
        }
        if (appOwner == null || appOwner.isEmpty()) {
            appOwner = this.zcCurrentComponent.getAppOwner();
        }
        final String key = appOwner + "/" + appLinkName;
        if (this.sectionsMap.containsKey(key)) {
            sectionList = this.sectionsMap.get(key);
        }
        else {
            sectionList = ZOHOCreator.getCurrentSectionList();
        }
        if (sectionList == null) {
            try {
                final ZCApplication application = new ZCApplication(appOwner, appLinkName, appLinkName, true, null);
                sectionList = ZOHOCreator.getSectionList(application, false);
            }
            catch (final ZCException e) {
                e.printStackTrace();
            }
        }
        if (sectionList != null) {
            for (int i = 0; i < sectionList.size(); ++i) {
                final List<ZCComponent> componentsList = sectionList.get(i).getComponents();
                final List<ZCComponent> hiddenComponentsList = sectionList.get(i).getHiddenComponents();
                final List<ZCComponent> bothComponentsList = new ArrayList<ZCComponent>(componentsList);
                bothComponentsList.addAll(hiddenComponentsList);
                for (int j = 0; j < bothComponentsList.size(); ++j) {
                    final ZCComponent component = bothComponentsList.get(j);
                    final String temp = component.getComponentLinkName();
                    if (temp.equals(compLinkName)) {
                        return component.getType();
                    }
                }
            }
        }
        return compType;
    }
    
    /**
     * True means the URL may be opened: record edit URLs, URLs without component info, or
     * components the user can access. The access check shows the permission alert on denial, so a
     * false result has already informed the user.
     */
    private boolean showPermissionErrorAlertForLoadUrl(final String url, final HtmlEmbedComponentInfo embedComponentInfo) {
        final boolean showErrorAlertForEdit = url.contains("/record-edit");
        return showErrorAlertForEdit || embedComponentInfo == null || this.isComponentHasPermission(embedComponentInfo.getComponentLinkName(), embedComponentInfo.getAppLinkName(), embedComponentInfo.getAppOwnerName(), embedComponentInfo.getQueryParams(), true);
    }
    
    /**
     * Parses a URL into owner, app, component link name, query, record parameters and type, caches
     * it under the exact input text and returns it. Null means the URL is not a recognised
     * component link, and nothing is cached. Absolute server URLs, paths starting with / and
     * fragments starting with # are handled, each with perma/embed/print paths, hash components,
     * record summary/PDF/print paths and record edit paths. An empty owner or app falls back to
     * the current component.
     */
    private HtmlEmbedComponentInfo getComponentParams(final String url) {
        HtmlEmbedComponentInfo htmlEmbedComponentInfo = this.creatorComponentsElementsMapping.get(url);
        if (htmlEmbedComponentInfo != null) {
            return htmlEmbedComponentInfo;
        }
        String queryString = "";
        String componentLinkName = "";
        String appLinkNameTemp = "";
        String appOwnerTemp = "";
        String editRecQueryParams = "";
        String recSummaryId = null;
        String replacedUrl = this.replaceDuplicateSlashesInUrl(url);
        // Absolute server URLs drop their first nine characters and are split into segments:
        // segment 1 is the owner and segment 2 the app. Fewer than three segments means no
        // component.
        if (!replacedUrl.startsWith("#") && MobileUtil.isCreatorLiveUrl(replacedUrl)) {
            final String tempString = replacedUrl.substring(9);
            String[] userCredentials = ZOHOCreator.splitUrl(tempString);
            if (userCredentials.length <= 2) {
                return null;
            }
            // An export segment is removed and the rest split again, so owner and app line up with
            // the non-export form.
            if ("export".equals(userCredentials[1])) {
                final String exportRemovedString = tempString.substring(tempString.indexOf("/") + 1);
                userCredentials = ZOHOCreator.splitUrl(exportRemovedString);
            }
            appOwnerTemp = userCredentials[1];
            final String tempAppLinkName = userCredentials[2];
            // Perma, embed, print and PDF paths carry the component in segment 4, with its query
            // after ? in that segment or in segment 5.
            if (this.hasPermaOrEmbedOrPrintComponents(tempString)) {
                if (userCredentials.length <= 4) {
                    return null;
                }
                if (userCredentials[4].contains("?")) {
                    final int startIndex = userCredentials[4].indexOf("?");
                    componentLinkName = userCredentials[4].substring(0, startIndex);
                    queryString = userCredentials[4].substring(startIndex + 1, userCredentials[4].length());
                }
                else {
                    componentLinkName = userCredentials[4];
                    if (userCredentials.length > 5) {
                        queryString = userCredentials[5];
                        if (queryString != null && queryString.contains("?")) {
                            queryString = queryString.substring(queryString.indexOf("?") + 1);
                        }
                    }
                }
                appLinkNameTemp = tempAppLinkName;
            }
            else if (userCredentials.length <= 3) {
                // With three segments the component must be a hash on the app segment; e.g.
                // app#Form:orders?x=1 gives app link name app, component orders and query x=1.
                if (!this.hasHashComponents(tempAppLinkName)) {
                    return null;
                }
                final int index = tempAppLinkName.indexOf("#");
                componentLinkName = tempAppLinkName.substring(index + 1);
                appLinkNameTemp = tempAppLinkName.substring(0, index);
                if (componentLinkName.contains(":")) {
                    final int begin = componentLinkName.indexOf(":");
                    componentLinkName = componentLinkName.substring(begin + 1);
                }
                if (componentLinkName.contains("?")) {
                    final int begin = componentLinkName.indexOf("?");
                    queryString = componentLinkName.substring(begin + 1);
                    componentLinkName = componentLinkName.substring(0, begin);
                }
            }
            else {
                // A hash in segment 3 gives the link name after its colon, or after the # when
                // there is no colon; the query follows ? or is segment 4.
                if (this.hasHashComponents(tempString)) {
                    componentLinkName = userCredentials[3].substring(1);
                    if (userCredentials[3].contains(":")) {
                        componentLinkName = userCredentials[3].substring(userCredentials[3].indexOf(":") + 1);
                    }
                    if (componentLinkName.contains("?")) {
                        final int begin = componentLinkName.indexOf("?");
                        queryString = componentLinkName.substring(begin + 1);
                        componentLinkName = componentLinkName.substring(0, begin);
                    }
                    else if (userCredentials.length > 4) {
                        queryString = userCredentials[4];
                        if (queryString != null && queryString.contains("?")) {
                            queryString = queryString.substring(queryString.indexOf("?") + 1);
                        }
                    }
                }
                else if ("record-summary".equals(userCredentials[3].toLowerCase()) || "record-pdf".equals(userCredentials[3].toLowerCase()) || "record-print".equals(userCredentials[3].toLowerCase())) {
                    // Record summary, PDF and print paths carry the component in segment 4; only a
                    // summary takes a record id from segment 5 and its query from after ? or from
                    // segment 6.
                    if (userCredentials.length > 4) {
                        componentLinkName = userCredentials[4];
                        if (userCredentials.length > 5 && "record-summary".equals(userCredentials[3].toLowerCase())) {
                            recSummaryId = userCredentials[5];
                            if (recSummaryId.contains("?")) {
                                queryString = recSummaryId.substring(recSummaryId.indexOf("?") + 1);
                                recSummaryId = recSummaryId.substring(0, recSummaryId.indexOf("?"));
                            }
                            else if (userCredentials.length > 6) {
                                queryString = userCredentials[6];
                                if (queryString.startsWith("?")) {
                                    queryString = queryString.substring(1);
                                }
                            }
                        }
                    }
                }
                else if (userCredentials.length > 4 && "record-edit".equals(userCredentials[4].toLowerCase())) {
                    // Record edit paths have the report in segment 3, the view link name in
                    // segment 5 and the record id in segment 6. These become editRecQueryParams
                    // "viewLinkName=<segment 5>&recLinkID=<id>", which later satisfy the record
                    // edit permission exception.
                    componentLinkName = userCredentials[3];
                    if (userCredentials.length > 6) {
                        String recLinkId = userCredentials[6];
                        if (recLinkId.contains("?")) {
                            queryString = recLinkId.substring(recLinkId.indexOf("?") + 1);
                            recLinkId = recLinkId.substring(0, recLinkId.indexOf("?"));
                        }
                        else if (userCredentials.length > 7) {
                            queryString = userCredentials[7];
                            if (queryString.startsWith("?")) {
                                queryString = queryString.substring(1);
                            }
                        }
                        editRecQueryParams = "viewLinkName=" + userCredentials[5] + "&" + "recLinkID" + "=" + recLinkId;
                    }
                }
                else {
                    // Otherwise segment 3 must start with #, and its remainder before any ? is the
                    // link name.
                    if (!userCredentials[3].startsWith("#")) {
                        return null;
                    }
                    componentLinkName = userCredentials[3].substring(1);
                    if (componentLinkName.contains("?")) {
                        final int begin = componentLinkName.indexOf("?");
                        queryString = componentLinkName.substring(begin + 1);
                        componentLinkName = componentLinkName.substring(0, begin);
                    }
                }
                appLinkNameTemp = tempAppLinkName;
            }
        }
        else if (replacedUrl.startsWith("/")) {
            // Relative paths drop a leading /export (seven characters), leaving a path that still
            // starts with /.
            if (replacedUrl.startsWith("/export/")) {
                replacedUrl = replacedUrl.substring(7);
            }
            final String[] splitStringArray = ZOHOCreator.splitUrl(replacedUrl);
            // Hash paths take owner and app from segments 1 and 2 and the link name after the
            // first colon; e.g. "/owner/app/#Form:orders?x=1" gives link name orders and query
            // x=1.
            if (this.hasHashComponents(replacedUrl)) {
                if (splitStringArray.length < 3) {
                    return null;
                }
                appOwnerTemp = splitStringArray[1];
                appLinkNameTemp = splitStringArray[2];
                // With three segments the hash sits on the app segment and is cut off at #.
                if (splitStringArray.length <= 3) {
                    if (!this.hasHashComponents(appLinkNameTemp)) {
                        return null;
                    }
                    appLinkNameTemp = appLinkNameTemp.substring(0, appLinkNameTemp.indexOf("#"));
                }
                componentLinkName = replacedUrl.substring(replacedUrl.indexOf(":") + 1);
                if (componentLinkName.contains("?")) {
                    queryString = componentLinkName.substring(componentLinkName.indexOf("?") + 1);
                    componentLinkName = componentLinkName.substring(0, componentLinkName.indexOf("?"));
                }
            }
            else if (!this.hasPermaOrEmbedOrPrintComponents(replacedUrl)) {
                // Relative non-perma paths leave owner and app empty, so they resolve to the
                // current component's application below.
                if (splitStringArray.length > 4 && ("record-summary".equals(splitStringArray[3].toLowerCase()) || "record-pdf".equals(splitStringArray[3].toLowerCase()) || "record-print".equals(splitStringArray[3].toLowerCase()))) {
                    componentLinkName = splitStringArray[4];
                    if (splitStringArray.length > 5 && "record-summary".equals(splitStringArray[3].toLowerCase())) {
                        recSummaryId = splitStringArray[5];
                        if (recSummaryId.contains("?")) {
                            queryString = recSummaryId.substring(recSummaryId.indexOf("?") + 1);
                            recSummaryId = recSummaryId.substring(0, recSummaryId.indexOf("?"));
                        }
                        else if (splitStringArray.length > 6) {
                            queryString = splitStringArray[6];
                            if (queryString.startsWith("?")) {
                                queryString = queryString.substring(1);
                            }
                        }
                    }
                }
                else if (splitStringArray.length > 4 && "record-edit".equals(splitStringArray[4].toLowerCase())) {
                    componentLinkName = splitStringArray[3];
                    if (splitStringArray.length > 6) {
                        String recLinkId = splitStringArray[6];
                        if (recLinkId.contains("?")) {
                            queryString = recLinkId.substring(recLinkId.indexOf("?") + 1);
                            recLinkId = recLinkId.substring(0, recLinkId.indexOf("?"));
                        }
                        else if (splitStringArray.length > 7) {
                            queryString = splitStringArray[7];
                            if (queryString.startsWith("?")) {
                                queryString = queryString.substring(1);
                            }
                        }
                        editRecQueryParams = "viewLinkName=" + splitStringArray[5] + "&" + "recLinkID" + "=" + recLinkId;
                    }
                }
                else {
                    if (splitStringArray.length <= 3 || !splitStringArray[3].startsWith("#")) {
                        return null;
                    }
                    componentLinkName = splitStringArray[3].substring(1);
                    if (componentLinkName.contains("?")) {
                        queryString = componentLinkName.substring(componentLinkName.indexOf("?") + 1, componentLinkName.length());
                        componentLinkName = componentLinkName.substring(0, componentLinkName.indexOf("?"));
                    }
                }
            }
            else {
                // Relative perma and embed paths take owner, app and link name from segments 1, 2
                // and 4, and the query from after ? or from segment 5.
                if (splitStringArray.length <= 4) {
                    return null;
                }
                appLinkNameTemp = splitStringArray[2];
                componentLinkName = splitStringArray[4];
                appOwnerTemp = splitStringArray[1];
                if (componentLinkName.contains("?")) {
                    queryString = componentLinkName.substring(componentLinkName.indexOf("?") + 1, componentLinkName.length());
                    componentLinkName = componentLinkName.substring(0, componentLinkName.indexOf("?"));
                }
                else if (splitStringArray.length > 5) {
                    queryString = splitStringArray[5];
                    if (queryString != null && queryString.contains("?")) {
                        queryString = queryString.substring(queryString.indexOf("?") + 1);
                    }
                }
            }
        }
        else {
            // Anything else must be a hash fragment such as #Form:orders; other strings are not
            // components.
            if (!replacedUrl.startsWith("#") || !this.hasHashComponents(replacedUrl)) {
                return null;
            }
            componentLinkName = replacedUrl.substring(replacedUrl.indexOf(":") + 1);
            if (componentLinkName.contains("?")) {
                queryString = componentLinkName.substring(componentLinkName.indexOf("?") + 1);
                componentLinkName = componentLinkName.substring(0, componentLinkName.indexOf("?"));
            }
        }
        // Empty owner or app default to the current component's, so a bare #Form:orders resolves
        // inside the current application.
        if (appLinkNameTemp.isEmpty()) {
            appLinkNameTemp = this.zcCurrentComponent.getAppLinkName();
        }
        if (appOwnerTemp.isEmpty()) {
            appOwnerTemp = this.zcCurrentComponent.getAppOwner();
        }
        // The tag is parsed from the query plus any record edit parameters, split on &; the stored
        // query excludes the record edit part.
        final String tagParams = (!editRecQueryParams.isEmpty()) ? (queryString + "&" + editRecQueryParams) : queryString;
        htmlEmbedComponentInfo = new HtmlEmbedComponentInfo(appOwnerTemp, appLinkNameTemp, componentLinkName, queryString, this.getComponentType(appOwnerTemp, appLinkNameTemp, componentLinkName), ZCPageUtil.getHtmlTagParamsForInlineTags(tagParams.split("&"), false), editRecQueryParams);
        if (!TextUtils.isEmpty(recSummaryId)) {
            htmlEmbedComponentInfo.setRecSummaryId(recSummaryId);
        }
        // Keyed by the original URL text, before slash collapsing, matching the lookups that use
        // attribute values elsewhere.
        this.creatorComponentsElementsMapping.put(url, htmlEmbedComponentInfo);
        return htmlEmbedComponentInfo;
    }
    
    /**
     * The message is the not-allowed text, then the component's display name in quotes when a link
     * name is given, then the contact-owner text.
     */
    private String getAlertMsgOnClickOfComponent(final String appLinkName, final String appOwner, final String compLinkName) {
        String err_msg_1 = "";
        if (compLinkName == null || compLinkName.isEmpty()) {
            err_msg_1 = this.getResources().getString(R.string.permissions_message_youarenotallowedtoaccess);
            err_msg_1 += ". ";
        }
        else {
            err_msg_1 = this.getResources().getString(R.string.permissions_message_youarenotallowedtoaccess);
            err_msg_1 = err_msg_1 + " '" + this.getComponentDisplayName(appLinkName, appOwner, compLinkName) + "'. ";
        }
        err_msg_1 += this.getResources().getString(R.string.permissions_message_contactappowner);
        return err_msg_1;
    }
    
    /**
     * Case-insensitive substring match on the perma, embed, print and PDF path segments; null
     * counts as no match.
     */
    private boolean hasPermaOrEmbedOrPrintComponents(final String url) {
        final String urlLowerCase = (url == null) ? "" : url.toLowerCase();
        return urlLowerCase.contains("/view-perma/") || urlLowerCase.contains("/report-perma/") || urlLowerCase.contains("/form-perma/") || urlLowerCase.contains("/view-embed/") || urlLowerCase.contains("/report-embed/") || urlLowerCase.contains("/form-embed/") || urlLowerCase.contains("/page-embed/") || urlLowerCase.contains("/page-perma/") || urlLowerCase.contains("/print/") || urlLowerCase.contains("/pdf/");
    }
    
    /**
     * Case-insensitive match on the #form:, #view:, #report: and #page: markers; null counts as no
     * match.
     */
    private boolean hasHashComponents(final String url) {
        final String urlLowerCase = (url == null) ? "" : url.toLowerCase();
        return urlLowerCase.contains("#form:") || urlLowerCase.contains("#view:") || urlLowerCase.contains("#report:") || urlLowerCase.contains("#page:");
    }
    
    /**
     * Stops background work before the view is torn down and releases jsEvaluator when one exists.
     */
    @Override
	public void onDestroyView() {
        this.cancelCurrentTask();
        super.onDestroyView();
        if (this.jsEvaluator != null) {
            this.jsEvaluator.destroy();
        }
    }
    
    public int getState() {
        return this.state;
    }
    
    public ZCAsyncTask getHtmlViewTask() {
        return this.htmlViewTask;
    }
    
    /**
     * When the activity is gone, the cached one is finished instead of applying the change.
     */
    @Override
	public void onConfigurationChanged(final Configuration newConfig) {
        if (this.getActivity() == null) {
            this.mActivity.finish();
            return;
        }
        super.onConfigurationChanged(newConfig);
    }
    
    /**
     * Builds a div holding one styled button that calls Component.loadComp(buttonTag) through the
     * bridge. The theme color becomes the background with near-white text, but an empty theme or
     * one containing 1f2024 gives a light gray button with dark text. With the wide viewport on,
     * padding is 15px and font 28px instead of 10px and 14px; a null name leaves the button empty.
     */
    private Element getComponentBtn(final String componentBtnDisplayName, final int buttonTag) {
        final Element componentBtn = new Element(Tag.valueOf("div"), "");
        String buttonColor = this.themeColor;
        String textColor = "#111111";
        if (buttonColor.isEmpty() || this.themeColor.contains("1f2024")) {
            buttonColor = "#f6f6f6";
            textColor = "#111111";
        }
        else {
            textColor = "#f9f9f9";
        }
        final String style = "background-color:" + buttonColor + "; " + "margin:5px;" + "margin-left:15px; border-radius: 5px; border-width:0px; " + "outline: none; width:auto; " + (this.isViewportEnabled ? "padding:15px;" : "padding:10px;") + ";font-size:" + (this.isViewportEnabled ? "28px" : "14px") + ";color:" + textColor + ";";
        String onclickFunction = "onclick=\"Component.loadComp(" + buttonTag + ")\"";
        final String displayNameString = (componentBtnDisplayName == null) ? "" : componentBtnDisplayName;
        final String innerHTML = "<button style=\"" + style + "\" " + "size=\"50\"" + " id=\"btn\" " + onclickFunction + " >" + displayNameString + "</button>";
        componentBtn.html(innerHTML);
        return componentBtn;
    }
    
    private String replaceDuplicateSlashesInUrl(final String urlValueString) {
        return urlValueString.replaceAll("(?<!(http:|https:))[//]+", "/");
    }
    
    /**
     * Only the part up to and including the first ? is collapsed, so URLs in the query keep their
     * slashes; e.g. "/a//b?u=x//y" gives "/a/b?u=x//y". Null gives an empty string.
     */
    private String getUrlStringForOpenUrl(final String url, final HtmlEmbedComponentInfo embedComponentInfo) {
        if (url == null) {
            return "";
        }
        if (url.contains("?")) {
            final int index = url.indexOf("?") + 1;
            return this.replaceDuplicateSlashesInUrl(url.substring(0, index)) + url.substring(index);
        }
        return this.replaceDuplicateSlashesInUrl(url);
    }
    
    /**
     * Turns every listed action flag on; null is ignored. Callers use it where an embedded
     * component is replaced by a button or link that opens it on its own screen.
     */
    private void resetMobileRelatedParams(final ZCHtmlTag zcHtmlTag) {
        if (zcHtmlTag == null) {
            return;
        }
        zcHtmlTag.setRecordExportAllowed(true);
        zcHtmlTag.setAddRecordAllowed(true);
        zcHtmlTag.setBulkEditAllowed(true);
        zcHtmlTag.setBulkDuplicateAllowed(true);
        zcHtmlTag.setBulkDeleteAllowed(true);
        zcHtmlTag.setHeaderMenuAllowed(true);
        zcHtmlTag.setAutoFilterAllowed(true);
        zcHtmlTag.setSearchAllowed(true);
        zcHtmlTag.setGroupByAllowed(true);
        zcHtmlTag.setCustomFilterAllowed(true);
        zcHtmlTag.setSortAllowed(true);
        zcHtmlTag.setFooterMenuAllowed(true);
        zcHtmlTag.setShowRecordsCount(true);
    }
    
    /**
     * Click path from Component.loadComponentInInlineIframe; uses the info cached for the URL
     * during the anchor pass, which may be null.
     */
    private void loadCreatorComponentInInlineIframe(final String urlString, final String targetName) {
        this.loadComponentIntoIframe(urlString, targetName, this.creatorComponentsElementsMapping.get(urlString));
    }
    
    /**
     * Replaces what a named target shows with the component at urlString; nothing happens when no
     * view carries that tag. A fragment already in the container is removed synchronously,
     * otherwise its views are cleared, and scale resets to 1. Without info the URL loads in an
     * iframe in a WebView. With info and permission a form, page or view fragment is added, or an
     * unsupported type opens in a new window; without permission an error view is shown.
     */
    public void loadComponentIntoIframe(final String urlString, final String targetName, final HtmlEmbedComponentInfo embedComponentInfo) {
        final FrameLayout container = (FrameLayout)this.fragmentView.findViewWithTag(targetName);
        final FragmentManager fragmentManager = this.mActivity.getSupportFragmentManager();
        if (container == null) {
            return;
        }
        final Fragment fragment = fragmentManager.findFragmentById(container.getId());
        if (fragment != null) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            // Removal commits immediately so the new fragment can be added to the same container
            // id below.
            transaction.commitNowAllowingStateLoss();
        }
        else {
            container.removeAllViews();
        }
        container.setPivotX(0.0f);
        container.setPivotY(0.0f);
        container.setScaleX(1.0f);
        container.setScaleY(1.0f);
        final IframeTargetInfo targetInfo = this.iframeTargetInfoHashMap.get(targetName);
        if (embedComponentInfo == null) {
            this.applyLayoutParamsToTargetView(container, targetInfo, true);
            // The iframe height is the target height divided by density, e.g. 1344 / 3 = 448.0, or
            // 200px when no size was recorded.
            this.addInlineWebViewToLayout("<html><body><iframe width=\"100%\" height=\"" + ((targetInfo != null) ? (Object)Float.valueOf(targetInfo.getHeight() / this.scale) : "200px") + "\" src=\"" + urlString + "\"" + "frameborder=\"0\" allowfullscreen></iframe>" + "" + "</body></html>", null, true, container, false, true);
        }
        else {
            ZCComponentType compType = embedComponentInfo.getComponentType();
            if (this.isUnsupportedUrlInInline(urlString)) {
                compType = ZCComponentType.UNKNOWN;
            }
            // Report-like types are recorded as REPORT on the shared info, while the local type
            // used below keeps its original value.
            if (compType != null && (compType.equals(ZCComponentType.GRID) || compType.equals(ZCComponentType.SPREADSHEET) || compType.equals(ZCComponentType.RECORD_SUMMARY) || compType.equals(ZCComponentType.SUMMARY))) {
                embedComponentInfo.setComponentType(ZCComponentType.REPORT);
            }
            if (this.isComponentHasPermission(embedComponentInfo.getComponentLinkName(), embedComponentInfo.getAppLinkName(), embedComponentInfo.getAppOwnerName(), embedComponentInfo.getQueryParams(), false)) {
                // Pages take the target's recorded size; other components take the inline width
                // and full longer side.
                this.applyLayoutParamsToTargetView(container, targetInfo, ZCComponentType.PAGE.equals(compType));
                final List<ZCSection> sectionListTemp = this.getSectionListFromCache(embedComponentInfo.getAppOwnerName(), embedComponentInfo.getAppLinkName());
                ZCComponent component = MobileUtil.getComponentFromSections(sectionListTemp, embedComponentInfo.getAppOwnerName(), embedComponentInfo.getAppLinkName(), embedComponentInfo.getComponentLinkName(), true);
                // A component missing from the cached sections is built from the parsed info, with
                // its tag attached.
                if (component == null) {
                    component = new ZCComponent(embedComponentInfo.getAppOwnerName(), embedComponentInfo.getAppLinkName(), compType, embedComponentInfo.getComponentLinkName(), embedComponentInfo.getComponentLinkName(), -1);
                    component.setZCHtmlTag(embedComponentInfo.getZcHtmlTag());
                }
                Fragment fragmentToBeAdded = null;
                if (this.isSupportedInlineViewType(compType)) {
                    if (compType.equals(ZCComponentType.FORM)) {
                        final ProximaNovaEditText editText = (ProximaNovaEditText)this.fragmentView.findViewById(R.id.htmldummyEditText);
                        fragmentToBeAdded = FormFragment.getFormFragmentToEmbedZCForm(component, embedComponentInfo.getZcHtmlTag(), editText, this, false);
                    }
                    else if (compType.equals(ZCComponentType.PAGE) || compType.equals(ZCComponentType.ZML_PAGE)) {
                        fragmentToBeAdded = ZCPageUtil.getFragmentForEmbedPage(component, embedComponentInfo.getZcHtmlTag(), this.isNeedToFillLayout ? this.fragmentView.getMeasuredHeight() : 0, false, null, this);
                    }
                    else {
                        fragmentToBeAdded = ZCPageUtil.getFragmentForEmbedView(component, embedComponentInfo.getZcHtmlTag(), this.isNeedToFillLayout ? this.fragmentView.getMeasuredHeight() : 0, this, false, null);
                    }
                }
                else if (this.showPermissionErrorAlertForLoadUrl(urlString, embedComponentInfo)) {
                    // Types that cannot be shown inline open the URL in a new window with request
                    // code 27; the check above has already alerted on denial.
                    MobileUtil.openUrl(this.getUrlStringForOpenUrl(urlString, embedComponentInfo), this.mActivity, this.zohoUser, "New window", "", 27, false, (embedComponentInfo == null) ? null : embedComponentInfo.getZcHtmlTag(), false, this, null, false);
                }
                if (fragmentToBeAdded != null) {
                    final FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(container.getId(), fragmentToBeAdded);
                    transaction.commitNowAllowingStateLoss();
                    // The fragment is scaled by target width over inline width, as in the initial
                    // render; targetInfo must exist for this target name here.
                    container.setScaleX((targetInfo.getWidth() > 0) ? (targetInfo.getWidth() / (float)this.getWidthForInlineComponents()) : 1.0f);
                    container.setScaleY((targetInfo.getWidth() > 0) ? (targetInfo.getWidth() / (float)this.getWidthForInlineComponents()) : 1.0f);
                }
            }
            else {
                this.applyLayoutParamsToTargetView(container, targetInfo, true);
                container.addView(this.getErrorViewForInline(embedComponentInfo.getAppLinkName(), embedComponentInfo.getAppOwnerName(), embedComponentInfo.getComponentLinkName(), targetName, false));
            }
        }
    }
    
    /**
     * Sizes a target: useIframeSize applies the recorded width and height and flattens the card,
     * otherwise the inline width and full longer side are used with the card keeping elevation. A
     * missing record leaves the view untouched.
     */
    private void applyLayoutParamsToTargetView(final View container, final IframeTargetInfo targetInfo, final boolean useIframeSize) {
        if (targetInfo == null) {
            return;
        }
        this.setAttrForIframeCardview(container, useIframeSize);
        container.getLayoutParams().height = (useIframeSize ? targetInfo.getHeight() : this.getHeightForInlineComponents(true));
        container.getLayoutParams().width = (useIframeSize ? targetInfo.getWidth() : this.getWidthForInlineComponents());
        container.requestLayout();
    }
    
    /**
     * Types that can be embedded natively; null gives false, and TIMELINE and UNKNOWN are not
     * included.
     */
    private boolean isSupportedInlineViewType(final ZCComponentType compType) {
        return compType != null && (compType.equals(ZCComponentType.FORM) || compType.equals(ZCComponentType.RECORD_SUMMARY) || compType.equals(ZCComponentType.SUMMARY) || compType.equals(ZCComponentType.REPORT) || compType.equals(ZCComponentType.GRID) || compType.equals(ZCComponentType.SPREADSHEET) || compType.equals(ZCComponentType.PIVOT_CHART) || compType.equals(ZCComponentType.PIVOT_TABLE) || compType.equals(ZCComponentType.PAGE) || compType.equals(ZCComponentType.ZML_PAGE) || compType.equals(ZCComponentType.KANBAN) || compType.equals(ZCComponentType.MAP) || compType.equals(ZCComponentType.CALENDAR));
    }
    
    /**
     * Export and print style paths (record PDF or print, /pdf/, /print/, /xls/, /csv/), matched
     * case-insensitively.
     */
    private boolean isUnsupportedUrlInInline(final String url) {
        if (url != null && !url.isEmpty()) {
            final String urlInLowerCase = url.toLowerCase();
            return urlInLowerCase.contains("/record-pdf") || urlInLowerCase.contains("/record-print") || urlInLowerCase.contains("/pdf/") || urlInLowerCase.contains("/print/") || urlInLowerCase.contains("/xls/") || urlInLowerCase.contains("/csv/");
        }
        return false;
    }
    
    /**
     * Shorter display side regardless of orientation.
     */
    private int getDeviceWidth() {
        int deviceWidth;
        if (this.display.getWidth() > this.display.getHeight()) {
            deviceWidth = this.display.getHeight();
        }
        else {
            deviceWidth = this.display.getWidth();
        }
        return deviceWidth;
    }
    
    /**
     * Longer display side regardless of orientation.
     */
    private int getDeviceHeight() {
        int defaultHeight;
        if (this.display.getWidth() > this.display.getHeight()) {
            defaultHeight = this.display.getWidth();
        }
        else {
            defaultHeight = this.display.getHeight();
        }
        return defaultHeight;
    }
    
    /**
     * Cards only: fill mode removes elevation and corner radius, otherwise 1 dp elevation and 3 dp
     * radius; other views are untouched.
     */
    private void setAttrForIframeCardview(final View view, final boolean isNeedToFill) {
        if (view instanceof CardView) {
            final CardView cardView = (CardView)view;
            cardView.setCardElevation((float)(isNeedToFill ? 0 : MobileUtil.dp2px(1, this.mActivity)));
            cardView.setRadius((float)(isNeedToFill ? 0 : MobileUtil.dp2px(3, this.mActivity)));
        }
    }
    
    /**
     * Creates a snippet fragment for a parent page and returns the container it is added to.
     * setZmlDspString reads the embed through isSingleSnippetInZMLPage, so the snippet flag and
     * embed are set first. A single snippet fills its parent and is added under the tag
     * SINGLE_HTML_SNIPPET_FRAGMENT. The commit is asynchronous, so the fragment's views are
     * created after the container is returned.
     */
    public static FrameLayout getHtmlFragmentForZMLDsp(final Activity activity, final ZCPageEmbed pageEmbed, final int viewId, final InlinePageFragment parentPageFragment, final InlineFragment.InlineComponentPrintHelper printHelper) {
        final HTMLViewFragment htmlViewFragment = new HTMLViewFragment();
        htmlViewFragment.setZMLDsp(true);
        htmlViewFragment.setPageEmbed(pageEmbed);
        htmlViewFragment.setPrintHelper(printHelper);
        if (pageEmbed != null) {
            htmlViewFragment.setZmlDspString(pageEmbed);
            htmlViewFragment.setFontIconCSSFileUrl(pageEmbed.getFontIconCSSFileUrl());
        }
        if (parentPageFragment != null) {
            parentPageFragment.addInlinePage(htmlViewFragment);
        }
        final FrameLayout container = new FrameLayout(activity);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (pageEmbed != null && pageEmbed.isSingleSnippet()) {
            container.getLayoutParams().height = -1;
        }
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setScrollContainer(true);
        if (Build.VERSION.SDK_INT >= 17) {
            // Ids come from the shared static counter on API 17 and above, else from viewId.
            container.setId(HTMLViewFragment.viewID++);
        }
        else {
            container.setId(viewId);
        }
        final FragmentManager fragmentManager = ZCPageUtil.getFragmentManagerForInline(activity);
        if (pageEmbed != null && pageEmbed.isSingleSnippet()) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(container.getId(), htmlViewFragment, "SINGLE_HTML_SNIPPET_FRAGMENT");
            transaction.commitAllowingStateLoss();
        }
        else {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(container.getId(), htmlViewFragment);
            transaction.commitAllowingStateLoss();
        }
        return container;
    }
    
    private void setPageEmbed(final ZCPageEmbed zcPageEmbed) {
        this.zcPageEmbed = zcPageEmbed;
    }
    
    public void setZMLDsp(final boolean isZMLDsp) {
        this.isZMLDsp = isZMLDsp;
    }
    
    /**
     * A single snippet whose embed is not a DSP embed becomes an inline iframe pointing at the
     * embed's HTML value with its height; other embeds use the HTML value directly. isZMLDsp and
     * the embed field must already be set.
     */
    public void setZmlDspString(final ZCPageEmbed zcPageEmbed) {
        if (this.isSingleSnippetInZMLPage() && !zcPageEmbed.isDSPEmbed()) {
            this.zmlDspString = "<iframe zc_MobileView=\"inline\" src=\"" + zcPageEmbed.getHtmlValue() + "\" width=\"100%\" " + "height=\"" + zcPageEmbed.getHeight() + "\" frameborder=\"no\">" + "</iframe>";
        }
        else {
            this.zmlDspString = zcPageEmbed.getHtmlValue();
        }
    }
    
    /**
     * Splits the parsed document into seperatedHtmlObjects. Every style, link and meta tag is
     * gathered into headerString, which is prepended to each HTML chunk so every WebView gets the
     * page's styles. Each top-level node goes through the recursive overload, and whatever follows
     * the last inline element becomes the final chunk.
     */
    public void splitHtmlForInlineView(final Document doc) {
        final List<Node> bodyChildNodes = doc.childNodesCopy();
        final Elements styleTags = this.doc.select("style");
        final Elements linkTags = this.doc.select("link");
        if (linkTags.size() > 0) {
            for (final Element linkTag : linkTags) {
                styleTags.add(linkTag.clone());
            }
        }
        final Elements metaTags = this.doc.select("meta");
        if (metaTags.size() > 0) {
            for (final Element mataTag : metaTags) {
                styleTags.add(mataTag.clone());
            }
        }
        final String headerString = styleTags.toString();
        Element destParent = null;
        for (int i = 0; i < bodyChildNodes.size(); ++i) {
            final Node node = bodyChildNodes.get(i);
            destParent = this.splitHtmlForInlineView(node, null, destParent, headerString);
        }
        if (destParent != null) {
            destParent.prepend(headerString);
            this.seperatedHtmlObjects.add(destParent.html());
        }
    }
    
    // Splits the document into HTML chunks around elements marked zc_mobileview="inline"
    public Element splitHtmlForInlineView(final Node node, Element sourceParent, Element destParent, final String headerString) {
        // sourceParent is a skeleton holding only the chain of elements down to the current node,
        // while destParent is the chunk being built at the same depth. Each element with children
        // is added to both, its children are walked, and on return both step back up one level.
        if (node.childNodeSize() != 0) {
            if (node instanceof Element) {
                final Element tempNode = (Element)node;
                // A shallow copy with the same tag and attributes but no children.
                final Element elementNode = new Element(tempNode.tag(), tempNode.baseUri(), tempNode.attributes());
                // At the top level the copy starts both trees; deeper, it is appended to each and
                // both cursors move into it.
                if (sourceParent == null) {
                    destParent = elementNode.clone();
                    sourceParent = elementNode;
                }
                else {
                    sourceParent.appendChild(elementNode);
                    sourceParent = (Element)sourceParent.childNode(sourceParent.childNodeSize() - 1);
                    destParent.appendChild(elementNode.clone());
                    destParent = (Element)destParent.childNode(destParent.childNodeSize() - 1);
                }
                final List<Node> childNodes = node.childNodesCopy();
                for (int i = 0; i < childNodes.size(); ++i) {
                    final Node iChildNode = childNodes.get(i);
                    if (iChildNode instanceof Element) {
                        final Element iChildNodeElement = (Element)iChildNode;
                        final boolean isiChildInline = "inline".equals(iChildNodeElement.attr("zc_mobileview").toLowerCase());
                        // Closes the current chunk at its root with the header in front, then
                        // records the inline element itself as the next entry.
                        if (isiChildInline) {
                            while (destParent.parent() != null) {
                                destParent = destParent.parent();
                            }
                            destParent.prepend(headerString);
                            this.seperatedHtmlObjects.add(destParent.html());
                            this.seperatedHtmlObjects.add(iChildNodeElement);
                            final List<Integer> siblingIndexes = new ArrayList<Integer>();
                            while (sourceParent.parent() != null) {
                                siblingIndexes.add(sourceParent.siblingIndex());
                                sourceParent = sourceParent.parent();
                            }
                            // The skeleton holds only the current path, so cloning its root gives
                            // an empty copy of the ancestors, and the recorded sibling indexes
                            // lead back down to the same depth in both trees. Content after the
                            // inline element therefore continues inside the same ancestors.
                            destParent = sourceParent.clone();
                            for (int j = siblingIndexes.size() - 1; j >= 0; --j) {
                                sourceParent = (Element)sourceParent.childNode((int)siblingIndexes.get(j));
                                destParent = (Element)destParent.childNode((int)siblingIndexes.get(j));
                            }
                        }
                        else {
                            destParent = this.splitHtmlForInlineView(iChildNodeElement, sourceParent, destParent, headerString);
                        }
                    }
                    else {
                        // Text and other non-element children, already copies from childNodesCopy,
                        // go into the chunk.
                        destParent.appendChild(iChildNode);
                    }
                }
                // Removes this element from the skeleton as its parent's last child, so the
                // skeleton again ends at the parent.
                final Node sourceLastChild = sourceParent.parent();
                if (sourceLastChild != null) {
                    sourceLastChild.childNode(sourceLastChild.childNodeSize() - 1).remove();
                }
                // Steps the chunk cursor back up so the caller continues at its own level.
                if (destParent.parent() != null) {
                    destParent = destParent.parent();
                }
            }
            else {
                // A non-element with children and no chunk yet is dropped.
                if (destParent == null) {
                    return null;
                }
                destParent.appendChild(node);
            }
        }
        else if (destParent == null) {
            // A childless element with no chunk yet starts one as a copy; a childless non-element
            // at that point is dropped.
            if (!(node instanceof Element)) {
                return null;
            }
            destParent = (Element)node.clone();
        }
        else {
            destParent.appendChild(node.clone());
        }
        return destParent;
    }
    
    public List<String> getTargetNamesList() {
        return this.targetNamesList;
    }
    
    /**
     * A returned script_openurl value triggers a full reload; null data or an empty value is
     * ignored.
     */
    @Override
    public void onScriptOpenUrlExecuted(final Intent data) {
        if (data != null) {
            final String scriptUrl = data.getStringExtra("script_openurl");
            if (scriptUrl != null && !scriptUrl.isEmpty()) {
                this.refresh();
            }
        }
    }
    
    /**
     * Restores this page as the framework's current component and HTML view before reloading,
     * since launched screens replace them.
     */
    @Override
    public void reloadComponent() {
        ZOHOCreator.setCurrentComponent(this.zcCurrentComponent);
        ZOHOCreator.setCurrentHtmlView(this.zcHtmlView);
        this.refresh();
    }
    
    /**
     * Downloads start only when AppPermissionsUtil.checkAppPermission with these codes passes.
     * Live server URLs and export host URLs fetch an access token first and are named from the
     * URL. Any other URL is queued directly, with a name guessed from the URL, content disposition
     * and MIME type.
     */
    private void setDownloadListenerForWebview(final WebView webView) {
        if (webView == null) {
            return;
        }
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, long contentLength) {
                if (!AppPermissionsUtil.checkAppPermission(HTMLViewFragment.this.mActivity, null, 103, 200, true)) {
                    return;
                }
                if (ZOHOCreator.isCreatorLiveUrl(url) || ZCURL.getCreatorExportServerURLWithoutPrefix().equals(Uri.parse(url).getAuthority())) {
                    AccessTokenFetchTask.getAccessToken(new AccessTokenFetchTask.AccessTokenFetchCallback() {
                        @Override
                        public void onTokenFetchCompleted(final String accessToken) {
                            final DownloadManager.Request request = MobileUtil.getDownloadManagerRequest(url, accessToken);
                            HTMLViewFragment.this.postDownloadRequest(request, MobileUtil.getFileNameFromCreatorUrl(url, ""));
                        }
                        
                        @Override
                        public void onTokenFetchStart() {
                        }
                    });
                    return;
                }
                final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                final String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                HTMLViewFragment.this.postDownloadRequest(request, fileName);
            }
        });
    }
    
    /**
     * Queues the request into the public Downloads folder with a notification shown during and
     * after the download (visibility 1), then shows a downloading toast; a null request does
     * nothing.
     */
    private void postDownloadRequest(final DownloadManager.Request request, final String fileName) {
        if (request == null) {
            return;
        }
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(1);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        final DownloadManager manager = (DownloadManager)this.mActivity.getSystemService("download");
        manager.enqueue(request);
        ZCToast.makeText(this.mActivity, this.mActivity.getString(R.string.photo_preview_message_downloading) + "...", Toast.LENGTH_SHORT).show();
    }
    
    /**
     * True only in snippet mode with a page embed marked as a single snippet.
     */
    private boolean isSingleSnippetInZMLPage() {
        return this.isZMLDsp && this.zcPageEmbed != null && this.zcPageEmbed.isSingleSnippet();
    }
    
    public void setFontIconCSSFileUrl(final String fontIconCSSFile) {
        this.fontIconCSSFileUrl = fontIconCSSFile;
    }
    
    private void setMixedContentModeForWebview(final WebSettings webViewSettings, final int mixedContentMode) {
    }
    
    /**
     * Replaces one pivot component element with an iframe to the report URL fetched for it. An
     * iframe element only gets the new src. Any other element is replaced by a div copying its
     * class, height, width and style, holding the display name as text and a 100 %-wide, 400 px
     * iframe. A fetch error is only logged and leaves the element as it was.
     */
    private class PivotViewFetchThread extends Thread
    {
        String appOwnerName;
        String appLinkName;
        String compLinkName;
        ZCComponentType compType;
        private final Element pivotViewElement;
        
        PivotViewFetchThread(final Element element, final String currentAppOwnerName, final String currentAppLinkName, final String currentComponentLinkName, final ZCComponentType currentComponentType) {
            this.appOwnerName = "";
            this.appLinkName = "";
            this.compLinkName = "";
            this.compType = ZCComponentType.UNKNOWN;
            this.appOwnerName = currentAppOwnerName;
            this.appLinkName = currentAppLinkName;
            this.compLinkName = currentComponentLinkName;
            this.pivotViewElement = element;
            this.compType = currentComponentType;
        }
        
        @Override
		public void run() {
            if (Thread.interrupted()) {
                return;
            }
            try {
                final String pivotReportURL = ZOHOCreator.getPivotReportURL(new ZCComponent(this.appOwnerName, this.appLinkName, this.compType, this.compLinkName, this.compLinkName, -1));
                if (this.pivotViewElement.tagName().equals("iframe")) {
                    this.pivotViewElement.attr("src", pivotReportURL);
                }
                else {
                    final Element divElement = new Element(Tag.valueOf("div"), "");
                    if (this.pivotViewElement != null) {
                        if (this.pivotViewElement.hasAttr("class")) {
                            divElement.attr("class", this.pivotViewElement.attr("class"));
                        }
                        if (this.pivotViewElement.hasAttr("height")) {
                            divElement.attr("height", this.pivotViewElement.attr("height"));
                        }
                        if (this.pivotViewElement.hasAttr("width")) {
                            divElement.attr("width", this.pivotViewElement.attr("width"));
                        }
                        if (this.pivotViewElement.hasAttr("style")) {
                            divElement.attr("style", this.pivotViewElement.attr("style"));
                        }
                    }
                    divElement.text(HTMLViewFragment.this.getComponentDisplayName(this.appLinkName, this.appOwnerName, this.compLinkName));
                    final Element iframeElement = new Element(Tag.valueOf("iframe"), "");
                    iframeElement.attr("src", pivotReportURL);
                    iframeElement.attr("frameborder", "0");
                    iframeElement.attr("width", "100%");
                    iframeElement.attr("height", "400px");
                    iframeElement.attr("scrolling", "auto");
                    divElement.appendChild(iframeElement);
                    this.pivotViewElement.replaceWith(divElement);
                }
            }
            catch (final ZCException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Pixel width and height recorded for a named iframe target.
     */
    private static class IframeTargetInfo
    {
        private int width;
        private int height;
        
        IframeTargetInfo(final int width, final int height) {
            this.width = -1;
            this.height = -2;
            this.width = width;
            this.height = height;
        }
        
        public int getWidth() {
            return this.width;
        }
        
        public int getHeight() {
            return this.height;
        }
    }
    
    /**
     * Result of parsing one component URL: owner, app, component link name, query, record edit
     * parameters, parsed tag, type and optional record summary id. Only the type and summary id
     * change after construction.
     */
    static class HtmlEmbedComponentInfo
    {
        private String appOwnerName;
        private String appLinkName;
        private String componentLinkName;
        private String queryParams;
        private String editRecQueryParams;
        private ZCHtmlTag zcHtmlTag;
        private ZCComponentType componentType;
        private String recSummaryId;
        
        HtmlEmbedComponentInfo(final String appOwnerName, final String appLinkName, final String componentLinkName, final String queryParams, final ZCComponentType componentType, final ZCHtmlTag zcHtmlTag, final String editRecQueryParams) {
            this.appOwnerName = "";
            this.appLinkName = "";
            this.componentLinkName = "";
            this.queryParams = "";
            this.editRecQueryParams = "";
            this.zcHtmlTag = null;
            this.componentType = ZCComponentType.UNKNOWN;
            this.recSummaryId = null;
            this.appOwnerName = appOwnerName;
            this.appLinkName = appLinkName;
            this.componentLinkName = componentLinkName;
            this.queryParams = queryParams;
            this.zcHtmlTag = zcHtmlTag;
            this.componentType = componentType;
            this.editRecQueryParams = editRecQueryParams;
        }
        
        public String getAppLinkName() {
            return this.appLinkName;
        }
        
        public String getAppOwnerName() {
            return this.appOwnerName;
        }
        
        public String getComponentLinkName() {
            return this.componentLinkName;
        }
        
        public String getQueryParams() {
            return this.queryParams;
        }
        
        public ZCHtmlTag getZcHtmlTag() {
            return this.zcHtmlTag;
        }
        
        public ZCComponentType getComponentType() {
            return this.componentType;
        }
        
        public void setComponentType(final ZCComponentType componentType) {
            this.componentType = componentType;
        }
        
        public String getEditRecQueryParams() {
            return this.editRecQueryParams;
        }
        
        public String getRecSummaryId() {
            return this.recSummaryId;
        }
        
        public void setRecSummaryId(final String recSummaryId) {
            this.recSummaryId = recSummaryId;
        }
    }
    
    /**
     * Bridge object registered in the WebViews here under three names; its annotated methods
     * receive the onclick calls written in doInBackground. Bridge calls arrive on a WebView
     * background thread, so work that touches views is posted to the UI thread.
     */
    public class JavaScriptInterface
    {
        Context mContext;
        
        JavaScriptInterface(final Context mContext) {
            this.mContext = mContext;
        }
        
        /**
         * Opens the component behind a generated button on its own screen. tagID indexes
         * hashMapForTagElements: a div is read by its attributes, an iframe opens its src as a
         * URL, and other elements parse their src. The chosen activity starts for result 27 after
         * the component becomes the framework's current one.
         */
        @JavascriptInterface
        public void loadComp(final int tagID) throws ZCException {
            final Element element = HTMLViewFragment.this.hashMapForTagElements.get(tagID);
            final List<Attribute> tagAttribute = element.attributes().asList();
            ZCComponentType compType = ZCComponentType.FORM;
            String displayNameTemp = "";
            String compLinkName = "";
            String appOwnerTemp = "";
            String paramString = "";
            boolean isDiv = false;
            if (element.nodeName().equals("div")) {
                isDiv = true;
            }
            ZCComponent component = null;
            // Div attributes give owner (sharedby), app, link name, display name and params; the
            // type is looked up before owner and app default to the current component's values.
            if (isDiv) {
                appOwnerTemp = "";
                String appLinkName = "";
                compLinkName = "";
                displayNameTemp = "";
                paramString = "";
                for (int i = 0; i < tagAttribute.size(); ++i) {
                    final String attrKey = tagAttribute.get(i).getKey();
                    if (attrKey.equalsIgnoreCase("sharedby")) {
                        appOwnerTemp = tagAttribute.get(i).getValue();
                    }
                    else if (attrKey.equalsIgnoreCase("applinkname")) {
                        appLinkName = tagAttribute.get(i).getValue();
                    }
                    else if (attrKey.equalsIgnoreCase("formlinkname")) {
                        compLinkName = tagAttribute.get(i).getValue();
                    }
                    else if (attrKey.equalsIgnoreCase("viewlinkname") || attrKey.equalsIgnoreCase("reportlinkname")) {
                        compLinkName = tagAttribute.get(i).getValue();
                    }
                    else if (attrKey.equalsIgnoreCase("displayname")) {
                        displayNameTemp = tagAttribute.get(i).getValue();
                    }
                    else if (attrKey.equalsIgnoreCase("params")) {
                        paramString = tagAttribute.get(i).getValue();
                    }
                }
                compType = HTMLViewFragment.this.getComponentType(appOwnerTemp, appLinkName, compLinkName);
                if (appOwnerTemp.isEmpty()) {
                    appOwnerTemp = HTMLViewFragment.this.zcCurrentComponent.getAppOwner();
                }
                if (appLinkName.isEmpty()) {
                    appLinkName = HTMLViewFragment.this.zcCurrentComponent.getAppLinkName();
                }
                if (displayNameTemp.isEmpty()) {
                    displayNameTemp = compLinkName;
                }
                // Permission is checked with the alert shown, and denial stops here.
                if (!HTMLViewFragment.this.isComponentHasPermission(compLinkName, appLinkName, appOwnerTemp, paramString, true)) {
                    return;
                }
                final ZCHtmlTag zcHtmlTag = ZCPageUtil.getHtmlTagParamsForInlineTags(paramString.split("&"), false);
                HTMLViewFragment.this.resetMobileRelatedParams(zcHtmlTag);
                // Field values from the tag are passed only when non-blank.
                component = new ZCComponent(appOwnerTemp, appLinkName, compType, displayNameTemp, compLinkName, -1, zcHtmlTag.getFieldValueParams().trim().isEmpty() ? null : zcHtmlTag.getFieldValueParams());
                component.setZCHtmlTag(zcHtmlTag);
            }
            else if (element.nodeName().equals("iframe")) {
                final String srcValue = element.attr("src");
                final HtmlEmbedComponentInfo htmlEmbedinfo = HTMLViewFragment.this.creatorComponentsElementsMapping.get(srcValue);
                // Iframes are opened as URLs in a new window with request code 2701; any
                // permission alert comes from showPermissionErrorAlertForLoadUrl.
                if (htmlEmbedinfo == null || HTMLViewFragment.this.showPermissionErrorAlertForLoadUrl(srcValue, htmlEmbedinfo)) {
                    final String finalSrcValue = HTMLViewFragment.this.getUrlStringForOpenUrl(srcValue, htmlEmbedinfo);
                    HTMLViewFragment.this.mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MobileUtil.openUrl(finalSrcValue, HTMLViewFragment.this.mActivity, HTMLViewFragment.this.zohoUser, "New window", "", 2701, false, (htmlEmbedinfo == null) ? null : htmlEmbedinfo.getZcHtmlTag(), true, HTMLViewFragment.this, null, false);
                        }
                    });
                }
                return;
            }
            else {
                String tempComponentName = "";
                String tempComponentAppName = "";
                paramString = "";
                for (int i = 0; i < tagAttribute.size(); ++i) {
                    if (tagAttribute.get(i).getKey().equals("src")) {
                        // Other elements take the src after its first nine characters, with owner
                        // and app in segments 1 and 2. Hash segments #Form:, #View: and #Report:
                        // (either case of the first letter) give the link name after the prefix;
                        // perma and embed paths take it from segment 4.
                        final String temp = tagAttribute.get(i).getValue().substring(9);
                        final String[] strArray = ZOHOCreator.splitUrl(temp);
                        appOwnerTemp = strArray[1];
                        tempComponentAppName = strArray[2];
                        if (!temp.contains("view-perma") && !temp.contains("report-perma") && !temp.contains("form-perma") && !temp.contains("view-embed") && !temp.contains("form-embed") && !temp.contains("report-embed")) {
                            if (strArray.length <= 3) {
                                continue;
                            }
                            if (strArray[3].contains("#Form:") || strArray[3].contains("#form:")) {
                                compType = ZCComponentType.FORM;
                                compLinkName = strArray[3].substring(6);
                            }
                            else if (strArray[3].contains("#View:") || strArray[3].contains("#view:")) {
                                compLinkName = strArray[3].substring(6);
                                compType = HTMLViewFragment.this.getComponentType(appOwnerTemp, tempComponentAppName, compLinkName);
                            }
                            else {
                                if (!strArray[3].contains("#Report:") && !strArray[3].contains("#report:")) {
                                    continue;
                                }
                                compLinkName = strArray[3].substring(8);
                                compType = HTMLViewFragment.this.getComponentType(appOwnerTemp, tempComponentAppName, compLinkName);
                            }
                        }
                        else {
                            if (strArray.length <= 4) {
                                continue;
                            }
                            if (strArray[4].contains("?")) {
                                final int begin = strArray[4].indexOf("?");
                                compLinkName = strArray[4].substring(0, begin);
                                paramString = strArray[4].substring(begin + 1);
                            }
                            else {
                                compLinkName = strArray[4];
                            }
                            if (strArray[3].equals("form-perma") || strArray[3].equals("form-embed")) {
                                compType = ZCComponentType.FORM;
                            }
                            else {
                                compType = HTMLViewFragment.this.getComponentType(appOwnerTemp, tempComponentAppName, compLinkName);
                            }
                        }
                    }
                    else {
                        if (!tagAttribute.get(i).getKey().equals("displayname")) {
                            continue;
                        }
                        displayNameTemp = tagAttribute.get(i).getValue();
                    }
                }
                tempComponentName = displayNameTemp;
                if (tempComponentName.isEmpty()) {
                    tempComponentName = compLinkName;
                }
                if (!HTMLViewFragment.this.isComponentHasPermission(compLinkName, tempComponentAppName, appOwnerTemp, paramString, true)) {
                    return;
                }
                component = new ZCComponent(appOwnerTemp, tempComponentAppName, compType, tempComponentName, compLinkName, -1, TextUtils.isEmpty(paramString) ? null : paramString);
            }
            // Report components go to the list screen; other types map to their activity by type.
            Class<?> componentActivityClass = null;
            if (component.isReportComponent()) {
                componentActivityClass = ListReportActivity.class;
            }
            else if (component.getType().equals(ZCComponentType.FORM)) {
                componentActivityClass = FormActivity.class;
            }
            else if (component.getType().equals(ZCComponentType.CALENDAR) || component.getType().equals(ZCComponentType.TIMELINE)) {
                componentActivityClass = CalenderActivity.class;
            }
            else if (component.getType().equals(ZCComponentType.PIVOT_CHART) || component.getType().equals(ZCComponentType.PIVOT_TABLE)) {
                componentActivityClass = PivotViewActivity.class;
            }
            else if (component.getType().equals(ZCComponentType.PAGE)) {
                componentActivityClass = HTMLViewActivity.class;
            }
            else if (component.getType().equals(ZCComponentType.MAP)) {
                componentActivityClass = MapViewActivity.class;
            }
            else if (component.getType().equals(ZCComponentType.KANBAN)) {
                componentActivityClass = KanbanViewActivity.class;
            }
            final Intent intent = new Intent(HTMLViewFragment.this.mActivity, componentActivityClass);
            final Bundle bundle = new Bundle();
            bundle.putParcelable("ZOHOUSER", HTMLViewFragment.this.zohoUser);
            intent.putExtras(bundle);
            intent.putExtra("ISFROMHTMLVIEW", true);
            ZOHOCreator.setCurrentComponent(component);
            HTMLViewFragment.this.startActivityForResult(intent, 27);
        }
        
        /**
         * When a target is given, the named iframe is tried first. Otherwise, or when no such
         * iframe exists, the URL opens with the given window type (request 2701) if no info is
         * cached or showPermissionErrorAlertForLoadUrl allows it.
         */
        @JavascriptInterface
        public void loadUrl(final String urlString, final String windowType, final String targetValue) throws ZCException {
            HTMLViewFragment.this.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (targetValue != null && !targetValue.isEmpty() && HTMLViewFragment.this.findIframeAndLoadComponent(urlString, targetValue, false)) {
                        return;
                    }
                    final HtmlEmbedComponentInfo embedComponentInfo = HTMLViewFragment.this.creatorComponentsElementsMapping.get(urlString);
                    if (embedComponentInfo == null || HTMLViewFragment.this.showPermissionErrorAlertForLoadUrl(urlString, embedComponentInfo)) {
                        MobileUtil.openUrl(HTMLViewFragment.this.getUrlStringForOpenUrl(urlString, embedComponentInfo), HTMLViewFragment.this.mActivity, HTMLViewFragment.this.zohoUser, windowType, "", 2701, false, (embedComponentInfo == null) ? null : embedComponentInfo.getZcHtmlTag(), false, HTMLViewFragment.this, null, false);
                    }
                }
            });
        }
        
        @JavascriptInterface
        public void downloadCreatorImage(final String srcValue) {
            HTMLViewFragment.this.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MobileUtil.downloadCreatorImage(HTMLViewFragment.this.mActivity, srcValue, true, false);
                }
            });
        }
        
        @JavascriptInterface
        public void loadComponentInInlineIframe(final String urlString, final String targetValue) {
            HTMLViewFragment.this.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HTMLViewFragment.this.loadCreatorComponentInInlineIframe(urlString, targetValue);
                }
            });
        }
        
        /**
         * Opens tel:, mailto:, maps: and geo: links with an ACTION_VIEW intent, rewriting maps: to
         * geo:, e.g. maps:0,0 becomes geo:0,0; a missing handler is only logged.
         */
        @JavascriptInterface
        public void handleClickToOptions(final String clickToOptionsUrl) {
            HTMLViewFragment.this.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (clickToOptionsUrl != null && !clickToOptionsUrl.isEmpty() && (clickToOptionsUrl.startsWith("tel:") || clickToOptionsUrl.startsWith("mailto:") || clickToOptionsUrl.startsWith("maps:") || clickToOptionsUrl.startsWith("geo:"))) {
                        String targetUrl = clickToOptionsUrl;
                        if (targetUrl.startsWith("maps:")) {
                            targetUrl = targetUrl.replaceFirst("maps:", "geo:");
                        }
                        try {
                            final Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse(targetUrl));
                            HTMLViewFragment.this.mActivity.startActivity(intent);
                        }
                        catch (final ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        
        /**
         * Print and PDF buttons rewritten by replaceOnClickValueForPrintPdf arrive here; only
         * actionType is used.
         */
        @JavascriptInterface
        public void mobilehtmlprint_pdfView(final String headerId, final String presentPageLinkName, final String actionType, final String presentViewLinkName, final String presentReportName) {
            HTMLViewFragment.this.doHtmlContentPrint(actionType);
        }
        
        /**
         * Shares a store link carrying the referral code as plain text through a chooser.
         */
        @JavascriptInterface
        public void mobile_action_app_invite(final String referralCode) {
            final String url = "https://play.google.com/store/apps/details?id=com.zoho.creator.a&referrer=" + referralCode;
            final Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", url);
            HTMLViewFragment.this.mActivity.startActivity(Intent.createChooser(intent, HTMLViewFragment.this.mActivity.getResources().getString(R.string.recordlisting_action_chooserdialog_label_shareusing)));
        }
    }
}
