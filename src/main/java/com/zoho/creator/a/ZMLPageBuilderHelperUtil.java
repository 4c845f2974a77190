/*
 * Adapts the ZML page builder library to the host app. It supplies views for embedded forms,
 * reports, pages and record summaries, and routes page actions to URL navigation or to custom
 * functions. It also provides images, fonts, strings and web clients, and coordinates printing.
 * loadZMLPage fetches and parses the page markup into zcPage and creates pageComponentsBuilder, so
 * it must run before getZMLPageView or any print. Printing is gated by state shared across calls:
 * the public printZMLPage stores its arguments, each inline fragment registered through
 * onInlineViewAdded must report finished loading, and onIntialLoadingFinished then replays the
 * print after a one-second delay.
 */
package com.zoho.creator.a;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.manageengine.creator.a.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zoho.android.zmlpagebuilder.parser.ZMLPageComponentsBuilder;
import com.zoho.android.zmlpagebuilder.util.CustomWebChromeClient;
import com.zoho.android.zmlpagebuilder.util.MarkUpException;
import com.zoho.android.zmlpagebuilder.util.PageActionType;
import com.zoho.android.zmlpagebuilder.util.PageBuilderAttributes;
import com.zoho.android.zmlpagebuilder.util.PrintCallback;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPage;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageAction;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageEmbed;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageExternalModule;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZMLPageBuilderHelper;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.page.ZCHtmlTag;
import com.zoho.creator.framework.utils.JSONParser;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance is bound to one page component and its PageFragment, and serves both as the
 * builder's helper and as the print helper that inline fragments report to.
 */
public class ZMLPageBuilderHelperUtil implements ZMLPageBuilderHelper, InlineFragment.InlineComponentPrintHelper {

    /**
     * Keyed as "owner/appLinkName" and filled only by performPageActionsAfterSectionsFetch; a
     * second fetch for the same app replaces the earlier list.
     */
    private HashMap<String, List<ZCSection>> sectionsMap = new HashMap<>();
    private ZCBaseActivity mActivity;
    private final ZCComponent zmlPageComponent;
    private final PageFragment pageFragment;
    private ZMLPageComponentsBuilder pageComponentsBuilder;
    /**
     * Set before printing starts and cleared only when printing throws MarkUpException, so at most
     * one print runs until a failure.
     */
    private boolean isPrintStarted = false;
    /**
     * When true, onIntialLoadingFinished may start a pending print on its own; when false, inline
     * loading never triggers a print.
     */
    private boolean isFromPagePrint = false;
    /**
     * Stays null until the first inline view registers; fragments are kept in registration order
     * and the same fragment added twice is stored twice.
     */
    private List<InlineFragment> inlineFragments;
    /**
     * root, progressDialog, printCallback and isPrintAction hold the last public print request so
     * the delayed retry can replay it unchanged.
     */
    private View root;
    private ProgressDialog progressDialog;
    private PrintCallback printCallback;
    /**
     * True selects printing, false selects PDF output, both for the HTML snippet mode string and
     * for the error message text.
     */
    private boolean isPrintAction = true;

    public ZMLPageBuilderHelperUtil(ZCBaseActivity activity, ZCComponent component, PageFragment fragment) {
        mActivity = activity;
        pageFragment = fragment;
        zmlPageComponent = component;
    }

    @Override
    public View getCustomModuleFragment(String idVal, Context context) {
        // Returns a centred placeholder whose width matches the parent and whose height wraps the
        // fixed label.
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.gravity = Gravity.CENTER;
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setLayoutParams(layoutParam);
        TextView view = new TextView(context);
        String customModuleText = "Custom Module";
        view.setText(customModuleText);
        linearLayout.addView(view);
        return linearLayout;
    }

    @Override
    public View getExternalModuleFragment(ZCPageExternalModule externalModule, String moduleName, String appOwner, String appName, String componentName, Integer id, String htmlTagParams, String recordSummaryData, FrameLayout viewHolder) {
        // Stays null when moduleName is none of form, report, page or record_summary, and the
        // caller then receives null; moduleName must not be null.
        View view = null;
        // A module that omits owner or app falls back to the hosting page's own app.
        if (TextUtils.isEmpty(appOwner)) {
            appOwner = zmlPageComponent.getAppOwner();
        }
        if (TextUtils.isEmpty(appName)) {
            appName = zmlPageComponent.getAppLinkName();
        }
        ZCHtmlTag htmlTag = ZCPageUtil.getHtmlTagParamsForInlineTags(htmlTagParams,true);
        // -1 means no explicit height; any declared height of 0 or more is converted from dp to
        // pixels through MobileUtil.dp2px and later overrides the default minimums below.
        int viewHeight = -1;
        if(externalModule != null && externalModule.getHeight() >= 0){
            viewHeight = (int)(MobileUtil.dp2px(externalModule.getHeight(),mActivity));
        }
        if (moduleName.equals("form")) {
            ZCComponent formComponent = new ZCComponent(appOwner, appName, ZCComponentType.FORM, componentName, componentName, -1);
            view = FormFragment.getViewForEmbedZCForm(mActivity, formComponent, null, htmlTag, id, viewHolder, pageFragment, true);
            // Forms get a 300 dp minimum height unless an explicit height replaces it further
            // down.
            view.setMinimumHeight((int) MobileUtil.dp2px(300, mActivity));
        } else if (moduleName.equals("report") || moduleName.equals("page")) {
            // Looks the component up in the current section list to learn its real type; when it
            // is not found, a component with a null type is built instead.
            ZCComponent zcComponent = MobileUtil.getComponentFromSections(ZOHOCreator.getCurrentSectionList(), appOwner, appName, componentName, true);
            if (zcComponent == null) {
                zcComponent = new ZCComponent(appOwner, appName, null, componentName, componentName, -1);
            }
            // A null type is handled as a report embed, so only components whose type was resolved
            // reach the page embed branch.
            if (moduleName.equals("report") || zcComponent.getType() == null) {
                view = ZCPageUtil.getViewForEmbedZCView(mActivity, zcComponent, htmlTag, viewHeight, id, pageFragment, viewHolder, true, this,externalModule != null ? externalModule.getId() : null);
                if(view != null) {
                    // Minimum height is 70% of the screen's longer side in use: a portrait display
                    // 1920 px high gives 0.7 × 1920 = 1344 px, while landscape uses 70% of the
                    // width.
                    Display display = mActivity.getWindowManager().getDefaultDisplay();
                    boolean isPortrait = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                    if(isPortrait) {
                        view.setMinimumHeight((int) (0.7 * display.getHeight()));
                    }else {
                        view.setMinimumHeight((int) (0.7 * display.getWidth()));
                    }
                }
            } else if (moduleName.equals("page")) {
                view = ZCPageUtil.getViewForEmbedPage(mActivity, zcComponent, htmlTag, viewHeight, id, viewHolder, true, this, pageFragment);
            }
        } else if (moduleName.equals("record_summary")) {
            // Record summaries are always typed as REPORT, and the raw recordSummaryData string is
            // handed through for rendering.
            ZCComponent reportComp = new ZCComponent(appOwner, appName, ZCComponentType.REPORT, componentName, componentName, -1);
            view = ZCPageUtil.getViewForEmbedRecordSummary(mActivity, reportComp, htmlTag, id, viewHolder, true, recordSummaryData);
            view.setMinimumHeight((int) MobileUtil.dp2px(300, mActivity));
        }

        if (view != null) {
            // The explicit height sets both the minimum height and the layout height; when the
            // view has no params yet, new MATCH_PARENT params are attached first and their height
            // is then set to viewHeight.
            if (viewHeight >= 0) {
                view.setMinimumHeight(viewHeight);
                ViewGroup.LayoutParams backgroundLayoutParam = view.getLayoutParams();
                if (backgroundLayoutParam == null) {
                    backgroundLayoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    view.setLayoutParams(backgroundLayoutParam);
                }
                backgroundLayoutParam.height = viewHeight;
            }
        }

        return view;
    }

    @Override
    public void setVisibilityForBackToTopLayout(Fragment fragment, boolean enable) {
         // Only PageFragment hosts react; other fragment types are ignored, as in the two other
         // fragment hooks below.
         if (fragment instanceof PageFragment) {
             PageFragment pageFragment = (PageFragment) fragment;
             pageFragment.setVisibilityForBackToTopLayout(enable);
        }
    }

    @Override
    public void enablePullToRefreshInPage(Fragment fragment, boolean enable) {
        if(fragment instanceof PageFragment){
            PageFragment pageFragment = (PageFragment) fragment;
            pageFragment.enablePullToRefresh(enable);
        }
    }

    @Override
    public void executePageAction(ZCPageAction pageAction) {
        // Actions without a type do nothing.
        PageActionType actionType = pageAction.getActionType();
        if(actionType == null) {
            return;
        }
        HashMap<String, String> paramsMap = pageAction.getParamsMap();
        switch (actionType) {
            case OPEN_LINK:{
                // The link is URL-decoded as UTF-8 before opening, so "%2F" becomes "/"; on an
                // encoding exception the undecoded link is kept.
                String url = paramsMap.get("link");
                if(url != null && url.length() != 0){
                    try {
                        url = URLDecoder.decode(url,"UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                String addWindow = paramsMap.get("target");
                // The target attribute is mapped to the window label that MobileUtil.openUrl
                // receives.
                String windowType = getWindowTypeFromPageConstant(addWindow);
                MobileUtil.openUrl(url, (AppCompatActivity)mActivity, null, windowType, "", 2701, false, null,true, pageFragment, null, false);
                break;
            }
            case OPEN_FORM:
            case OPEN_REPORT:
            case OPEN_PAGE:{
                // A ready zc_url is opened as given; only when it is empty is a URL built from
                // compType and linkName.
                String url = paramsMap.get("zc_url");
                String addWindow = paramsMap.get("target");
                String windowType = getWindowTypeFromPageConstant(addWindow);
                if (TextUtils.isEmpty(url)) {
                    String component = paramsMap.get("compType");
                    String type = paramsMap.get("target");
                    Bundle bundle = new Bundle();
                    // compType must be present here; a value other than form, report or page
                    // leaves url empty and it is still passed to openUrl.
                    if (component.equalsIgnoreCase("form") || component.equalsIgnoreCase("report") || component.equalsIgnoreCase("page")) {
                        String appLinkName = zmlPageComponent.getAppLinkName();
                        String appOwner = zmlPageComponent.getAppOwner();
                        String queryString = paramsMap.get(PageBuilderAttributes.getTagType(PageBuilderAttributes.ACTION_PARAM_ATTRIBUTE));
                        ZCComponentType zcComponentType = ZCComponentType.FORM;
                        String compLinkName = paramsMap.get("linkName");
                        // A non-empty appLinkName parameter switches to another app, but the owner
                        // is always the hosting page's owner.
                        if (paramsMap.containsKey("appLinkName") && paramsMap.get("appLinkName") != null && !paramsMap.get("appLinkName").isEmpty()) {
                            appLinkName = paramsMap.get("appLinkName");
                        }

                        if (component.equalsIgnoreCase("form")) {
                            zcComponentType = ZCComponentType.FORM;
                        } else if (component.equalsIgnoreCase("report")) {
                            zcComponentType = ZCComponentType.REPORT;
                        } else if (component.equalsIgnoreCase("page")) {
                            zcComponentType = ZCComponentType.ZML_PAGE;
                        }
                        // With owner "owner1", app "crm", compType "report", linkName "Leads" and
                        // query "a=1", the result is "/owner1/crm/#" plus the REPORT type's string
                        // form plus ":Leads?a=1".
                        url = "/" + appOwner + "/" + appLinkName + "/#" + zcComponentType + ":" + compLinkName;

                        if (!TextUtils.isEmpty(queryString)) {
                            url = url + "?" + queryString;
                        }
                        // Puts the built URL into the map returned by getParamsMap under zc_url.
                        paramsMap.put("zc_url", url);
                    }
                }

                MobileUtil.openUrl(url, (AppCompatActivity)mActivity, null, windowType, "", 2701, false, null,true, pageFragment,null,false);
                break;
            }
            case CUSTOM_FUNCTION:{
                if(pageFragment != null){
                    // Custom functions run in the page fragment and are skipped when there is
                    // none.
                    pageFragment.executeCustomFunction(pageAction);
                }
                break;
            }
        }
    }

    /**
     * Maps page target constants to window labels: "new-window" gives "New window" and "popup"
     * gives "Popup window"; empty, null or unknown targets keep the "Same window" default.
     */
    private static String getWindowTypeFromPageConstant(String addWindow) {
        String windowType = "Same window";
        if(!TextUtils.isEmpty(addWindow)) {
            switch (addWindow) {
                case "same-window":
                    windowType = "Same window";
                    break;
                case "new-window":
                    windowType = "New window";
                    break;
                case "popup":
                    windowType = "Popup window";
            }
        }
        return windowType;
    }

    /**
     * Resolves the display name and type by matching the link name against each section's visible
     * components, then its hidden ones until a match is found. Because the outer loop continues, a
     * visible match in a later section replaces an earlier one. Without a match, the given name
     * and type are used.
     */
    private static void openComponent(List<ZCSection> sectionsMap, AppCompatActivity mActivity, String appOwner, String appName, String componentName, String queryString, ZCComponentType componentType, String addWindow) {
        boolean isComponetTypeDeterminedFromAppData = false;
        String actualComponenntName = componentName;
        ZCComponentType actualComponentType = componentType;
        if(sectionsMap != null) {
            for (int k = 0; k < sectionsMap.size(); k++) {
                ZCSection zcSection = sectionsMap.get(k);
                List<ZCComponent> zcComponentsList = zcSection.getComponents();
                for (int i = 0; i < zcComponentsList.size(); i++) {
                    ZCComponent zcComponent = zcComponentsList.get(i);
                    if (zcComponent.getComponentLinkName().equals(componentName)) {
                        actualComponenntName = zcComponent.getComponentName();
                        actualComponentType = zcComponent.getType();
                        isComponetTypeDeterminedFromAppData = true;
                        break;
                    }
                }
                if (!isComponetTypeDeterminedFromAppData) {
                    List<ZCComponent> hiddenComponentsList = zcSection.getHiddenComponents();
                    for (int i = 0; i < hiddenComponentsList.size(); i++) {
                        ZCComponent zcComponent = hiddenComponentsList.get(i);
                        if (zcComponent.getComponentLinkName().equals(componentName)) {
                            actualComponenntName = zcComponent.getComponentName();
                            actualComponentType = zcComponent.getType();
                            isComponetTypeDeterminedFromAppData = true;
                            break;
                        }
                    }
                }
            }
        }

        // Nothing opens for a null or empty link name. An empty resolved name falls back to the
        // link name, the component becomes the current one, and the activity is picked by type.
        if (componentName != null && !componentName.isEmpty()) {
            ZCComponent zcComponent = new ZCComponent(appOwner, appName, actualComponentType, actualComponenntName.equals("")? componentName : actualComponenntName , componentName, -1,queryString);
            ZOHOCreator.setCurrentComponent(zcComponent);
            Bundle bundle = new Bundle();
            bundle.putParcelable("ZCCOMPONENT",zcComponent);
            Class destinationActivityClass = MobileUtil.chooseActivity(actualComponentType);
            Intent intent = new Intent(mActivity, destinationActivityClass);
            mActivity.startActivity(intent);
            // Here addWindow is the raw target constant, not a mapped label; "same-window"
            // finishes the current activity so the new one replaces it.
            if("same-window".equals(addWindow)) {
                mActivity.finish();
            }
        }
    }

    @Override
    public void setViewTreeObserverStatus(Fragment fragment, boolean status) {
        if (fragment instanceof PageFragment) {
            PageFragment pageFragment = (PageFragment) fragment;
            pageFragment.setViewTreeObserverRunning(status);
        }
    }

    @Override
    public Typeface getTypefaceForPageComponent(boolean isRtl, Context context) {
        // RTL layouts get the solid icon font and others the outline font, both loaded from app
        // assets on each call.
        if (isRtl) {
            return Typeface.createFromAsset(context.getAssets(), "zclive-solid.ttf");
        }
        else {
            return Typeface.createFromAsset(context.getAssets(), "zclive-outline.ttf");
        }
    }

    @Override
    public String getImageDownloadURLForPage(String imageURL, Fragment fragment) {
        // Image URLs are resolved against the hosting page component.
        return ZOHOCreator.getMyLibraryImageSourceDownloadUrlForPage(zmlPageComponent, imageURL);
    }

    @Override
    public View getHtmlFragmentForZMLDsp(ZCPageEmbed embedObject, int pageComponentId) {
        return HTMLViewFragment.getHtmlFragmentForZMLDsp(mActivity, embedObject, pageComponentId, pageFragment, this);
    }

    @Override
    public boolean loadServiceRelatedImages(ImageView imageView, String imageURL, int height, int width, Drawable placeHolder) {
        if(imageURL != null && !imageURL.isEmpty()) {
            // URLs are converted through JSONParser.getUrlForCreatorImage unless they already
            // contain "/pageImage" together with "/mobileapi/v2/" or "/api/v2/".
            if (!(imageURL.contains("/mobileapi/v2/") || imageURL.contains("/api/v2/")) || !imageURL.contains("/pageImage")) {
                imageURL = JSONParser.getUrlForCreatorImage(imageURL);
            }
            if (imageURL != null && !imageURL.isEmpty()) {
                // With both sizes positive the image loads at its natural size; otherwise fit()
                // scales it to the ImageView bounds. The sizes themselves are never passed to
                // Picasso.
                if(width > 0 && height > 0) {
                    RequestCreator requestCreator = MobileUtil.getPicassoInstance().load(imageURL);
                    requestCreator.placeholder(placeHolder);
                    requestCreator.into(imageView);
                }
                else {
                    RequestCreator requestCreator = MobileUtil.getPicassoInstance().load(imageURL);
                    requestCreator.fit();
                    requestCreator.placeholder(placeHolder);
                    requestCreator.into(imageView);
                }
                // True means a load was started; false means the URL was empty before or after
                // conversion, and the caller handles the image itself.
                return true;
            }
        }
        return false;
    }

    @Override
    public void setCustomSSLSocketForHttpUrlConnection() {
        ZOHOCreator.setCustomSocketFactoryIfRequired();
    }

    /**
     * Both arguments must be non-null; the list is cached under a key such as "owner1/crm", and
     * the target component is then opened with the holder's values.
     */
    public void performPageActionsAfterSectionsFetch(AppCompatActivity mActivity, List<ZCSection> sectionsList, OpenUrlValueHolder openUrlValueHolder) {
        if(sectionsList != null && openUrlValueHolder != null) {
            String mapKey = openUrlValueHolder.getAppOwnerName() + "/" + openUrlValueHolder.getAppLinkName();
            sectionsMap.put(mapKey, sectionsList);
            openComponent(sectionsList, mActivity, openUrlValueHolder.getAppOwnerName(), openUrlValueHolder.getAppLinkName(), openUrlValueHolder.getCompLinkName(), openUrlValueHolder.getQueryString(), openUrlValueHolder.getComponentType(), openUrlValueHolder.getOpenUrlOtherAppWindowType());
        }
    }

    /**
     * Builds a fresh builder themed with the app's primary colour and parses the fetched ZML. A
     * MarkUpException with state 1001 becomes a ZCException with code 2; other parse errors are
     * only printed and leave zcPage unchanged. When the page declares external data components,
     * their display data is fetched and handed to the builder.
     */
    public void loadZMLPage() throws ZCException, CloneNotSupportedException {
        String zmlSting = ZOHOCreator.getZMLStringForPage(zmlPageComponent);
        pageComponentsBuilder = new ZMLPageComponentsBuilder(mActivity);
        int primaryColor = MobileUtil.getThemeColor(mActivity);
        pageComponentsBuilder.setPageBuilderHelper(this, primaryColor);
        try {
            zcPage = pageComponentsBuilder.getPageObjectFromZML(zmlSting);
        } catch (MarkUpException e) {
            if (e.getState() == 1001) {
                throw new ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 2, "\nUnable to parse ZML response \n" + e.getExceptionMessage());
            }
            e.printStackTrace();
        }
        if(zcPage != null && zcPage.getExternalDataComponentIds() !=null && zcPage.getExternalDataComponentIds().size() > 0) {
            CreatorJAnalyticsUtil.addEvent("Page","zml page - external data use");
            pageComponentsBuilder.parseAndSetExternalPageData(zcPage.getExternalDataComponentList(), ZOHOCreator.getDisplayDataForPage(zmlPageComponent, zcPage.getExternalDataComponentIds()));
        }
    }
    /**
     * Null until a parse succeeds; it is read by getZcPage and by the external-data step above.
     */
    private ZCPage zcPage;

    /**
     * Renders the page passed in, not the field, and returns an empty View for null;
     * pageComponentsBuilder must already exist from loadZMLPage.
     */
    public View getZMLPageView(ZCBaseActivity baseActivity, ZCPage zcPage){
        if(zcPage == null){
            return new View(baseActivity);
        }
        return pageComponentsBuilder.buildCreatorPageUI(zcPage);
    }

    public ZCPage getZcPage() {
        return zcPage;
    }

    @Override
    public Picasso getCustomPicassoInstance() {
        return MobileUtil.getPicassoInstance();
    }

    /**
     * Stores the request before delegating so onIntialLoadingFinished can replay the same print
     * once inline content has loaded.
     */
    public void printZMLPage(View root, PrintCallback printCallback, ProgressDialog progressDialog, boolean isPrint) {
        this.root = root;
        this.printCallback = printCallback;
        this.progressDialog = progressDialog;
        this.isPrintAction = isPrint;
        printZMLPage(root, printCallback, progressDialog, false, isPrint);
    }

    /**
     * Prints either through the single HTML snippet fragment or through the builder on the view
     * tagged "ZML-Layout" under root, using the page's component name.
     */
    private void printZMLPage(View root, PrintCallback printCallback, ProgressDialog progressDialog, boolean isFrom, boolean isPrintAction) {
        // Printing runs at most once unless it fails. Repeated calls and the delayed retry stop here once it has
        // started.
        if(this.isPrintStarted) {
            return;
        }

        // Wait until every inline fragment has finished its initial loading
        if(inlineFragments != null && !inlineFragments.isEmpty() && !isInlineFragmentsLoaded()) {
            return;
        }

        // Marked before any work, so a retry posted while this run is still in progress returns
        // early.
        this.isPrintStarted = true;
        try {
            CreatorJAnalyticsUtil.addEvent("Page","zml page print openurl");
            // The snippet path needs both a snippet instance in the builder and an
            // HTMLViewFragment under the "SINGLE_HTML_SNIPPET_FRAGMENT" tag. It prints in "print"
            // or "pdf" mode and notifies the callback at once, while the other path hands the
            // callback to the builder.
            if(pageComponentsBuilder.getSingleHtmlSnippetInstance() != null && mActivity.getSupportFragmentManager().findFragmentByTag("SINGLE_HTML_SNIPPET_FRAGMENT") instanceof HTMLViewFragment) {
                HTMLViewFragment htmlViewFragment = (HTMLViewFragment) mActivity.getSupportFragmentManager().findFragmentByTag("SINGLE_HTML_SNIPPET_FRAGMENT");
                htmlViewFragment.doHtmlContentPrint( isPrintAction ? "print" : "pdf");
                if(printCallback != null) {
                    printCallback.onPrintFinish();
                }
            }
            else {
                String generalPermissionErrMsg = isPrintAction ? mActivity.getString(R.string.permissions_errormessage_printnotsupported) : mActivity.getString(R.string.permissions_errormessage_pdfnotsupported);
                pageComponentsBuilder.printZMLPage(mActivity.getPrimaryBaseContext(), root.findViewWithTag("ZML-Layout"), zmlPageComponent.getComponentName(), printCallback, generalPermissionErrMsg);
            }
            // The dialog closes as soon as either path has handed the work off.
            if(progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (MarkUpException e) {
            // On failure the flag is cleared so a later request can try again, and the dialog and
            // callback are released so the caller is not left waiting.
            e.printStackTrace();
            this.isPrintStarted = false;
            if(progressDialog != null) {
                progressDialog.dismiss();
            }
            if(printCallback != null) {
                printCallback.onPrintFinish();
            }
        }
    }

    public void setFromPagePrint(boolean fromPagePrint) {
        // Must be set before inline fragments finish loading for the automatic delayed print to
        // fire.
        isFromPagePrint = fromPagePrint;
    }

    @Override
    public void onInlineViewAdded(InlineFragment inlineFragment) {
        // The list is created lazily, so a page without inline views keeps it null and printing is
        // never held back.
        if(inlineFragments == null){
            inlineFragments = new ArrayList<>();
        }
        inlineFragments.add(inlineFragment);
    }

    @Override
    public void onIntialLoadingFinished() {
        // Called as each inline fragment finishes; only when all are loaded, a print was requested
        // (root set) and page-print mode is on does it schedule the print 1000 ms later. Extra
        // calls may post more retries, but the started flag stops all but the first.
        if(!isPrintStarted && isFromPagePrint && inlineFragments != null && root != null && isInlineFragmentsLoaded()) {
            root.postDelayed(new Runnable() {
                @Override
                public void run() {
                    printZMLPage(root, printCallback, progressDialog, isPrintAction);
                }
            }, 1000);
        }
    }

    private boolean isInlineFragmentsLoaded() {
        // A null or empty list counts as loaded, and a single unfinished fragment makes the whole
        // check false.
        if(inlineFragments != null) {
            for(int i = 0; i < inlineFragments.size(); i++) {
                if(!inlineFragments.get(i).isInitialLoadingFinished()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public CustomWebChromeClient.WebChromeClientHelper getWebChromeClientHelper() {
        // The page fragment serves as the chrome-client helper and may be null.
        return pageFragment;
    }

    @Override
    public WebViewClient getWebViewClient() {
        // Each call builds a new client with one-time consent enabled.
        CustomWebViewClient customWebViewClient = new CustomWebViewClient();
        customWebViewClient.setOneTimeConsent(true);
        return customWebViewClient;
    }

    @Override
    public String getString(Context context, String key) {
        // Maps the library's fixed English keys to localized text, for example "Share using" to
        // the share chooser label; unknown keys or a null argument give "".
        if(context != null && key != null) {
            switch (key) {

                case "No data available": {
                    return context.getString(R.string.commonerror_message_nodataavailable);
                }

                case "An error occured": {
                    return ZOHOCreator.resourceString.getString("an_error_has_occured");
                }

                case "Share using": {
                    return context.getString(R.string.recordlisting_action_chooserdialog_label_shareusing);
                }
            }
            return "";
        }
        return "";
    }

    @Override
    public void refreshExternalModule(String externalModuleId) {
        // Runs only when the page fragment is added. It finds the module's child fragment by id,
        // looks inside a ViewInitialFragment wrapper for "FRAGMENT_PLACE", and reloads only an
        // InlineViewFragment that allows reloading on a related refresh.
        if (!TextUtils.isEmpty(externalModuleId) && pageFragment != null && pageFragment.isAdded()) {
            FragmentManager childFragmentManager =  pageFragment.getChildFragmentManager();
            Fragment fragment = childFragmentManager.findFragmentByTag(externalModuleId);
            if (fragment instanceof ViewInitialFragment) {
                fragment = fragment.getChildFragmentManager().findFragmentByTag("FRAGMENT_PLACE");
            }
            if (fragment instanceof InlineViewFragment) {
                InlineViewFragment inlineViewFragment = (InlineViewFragment)fragment;
                if(inlineViewFragment.canReloadComponentOnRelatedElementRefresh()) {
                    inlineViewFragment.reloadComponent();
                }
            }
        }
    }
}
