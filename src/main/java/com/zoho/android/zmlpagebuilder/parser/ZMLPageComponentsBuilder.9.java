package com.zoho.android.zmlpagebuilder.parser;
import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.zoho.android.zmlpagebuilder.R;
import com.zoho.android.zmlpagebuilder.util.AdapterForViewPager;
import com.zoho.android.zmlpagebuilder.util.CustomLinearLayout;
import com.zoho.android.zmlpagebuilder.util.CustomWebChromeClient;
import com.zoho.android.zmlpagebuilder.util.CustomWebView;
import com.zoho.android.zmlpagebuilder.util.PageBuilderTags;
import com.zoho.android.zmlpagebuilder.util.ZMLUtil;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageEmbed;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageExternalModule;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageLayout;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageListData;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageListDataValue;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageRow;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageTabView;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZMLPageBuilderHelper;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class ZMLPageComponentsBuilder {
    /*
     * reference to the activity that needs to be passed to create objects
     * */
    protected AppCompatActivity act;
    /**
     * "card" turns on corner radius and elevation for the wrapper layouts built here.
     */
    private String displayType = "card";
    /*
     * reference to ZMLPageBuilderHelper that helps in initializing custom objects such as dsp views*/
    protected ZMLPageBuilderHelper pageBuilderHelper = null;
    private boolean isExternalHtmlView = true;
    private int viewId = 1000;

    /**
     * Sizes the chart dialog from the device size, then makes the chart at least as tall as the
     * parent's inner height once layout has run. Portrait uses full width and 80% height, so a
     * 1080x1920 screen gives a 1080x1536 window. Landscape uses 80% width and 90% height.
     */
    private void setWidthAndHeightToChartDialog(Dialog dialog, Configuration configuration,
                                                final View parentView, final View chart) {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.width = (int) (ZMLUtil.getDeviceWidth() * 1.0);
            lp.height = (int) (ZMLUtil.getDeviceHeight() * 0.8);
        } else {
            lp.width = (int) (ZMLUtil.getDeviceWidth() * 0.8);
            lp.height = (int) (ZMLUtil.getDeviceHeight() * 0.9);
        }
        dialog.getWindow().setAttributes(lp);

        // The listener removes itself before doing anything else, so it runs only on the first
        // layout pass. Later layouts do not reset the chart's minimum height.
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16, so older devices use the
                // deprecated name.
                if (Build.VERSION.SDK_INT < 16) {
                    parentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    parentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // The padding is taken out so the chart fills only the content area. A 1200px
                // parent with 16px top and 16px bottom padding gives a 1168px minimum.
                int pagerHeight = parentView.getHeight() - parentView.getPaddingTop() - parentView.getPaddingBottom();
                chart.setMinimumHeight(pagerHeight);
            }
        });
    }

    /*
     * This method returns external module layout in container based on displayType
     * */
    private View getExternalModuleLayout(ZCPageExternalModule externalModule, int topMargin, View topView) {
        CustomLinearLayout externalModuleWrapperLayout = new CustomLinearLayout(act);
        externalModuleWrapperLayout.setTag(R.id.layout_tag, "externalModule");
        externalModuleWrapperLayout.setTag(R.id.elementInstance, externalModule);
        String externalModuleType = externalModule.getType();
        externalModuleWrapperLayout.setClipChildren(true);
        // Zero width with weight 1 makes each element share the row width with its weighted
        // siblings.
        LinearLayout.LayoutParams externalModuleWrapperLayoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
        externalModuleWrapperLayoutParams.weight = 1;
        externalModuleWrapperLayout.setLayoutParams(externalModuleWrapperLayoutParams);
        CustomLinearLayout externalModuleLayout = new CustomLinearLayout(act);
        externalModuleLayout.setLayoutParams(new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)));
        externalModuleLayout.setBackgroundColor(Color.WHITE);
        if (externalModule.isTitleEnabled()) {
            externalModuleWrapperLayout.setOrientation(LinearLayout.VERTICAL);
            CustomLinearLayout titleLayout = (CustomLinearLayout) getTitleLayout(externalModule.getTitle());
            externalModuleWrapperLayout.addView(titleLayout);
            externalModuleWrapperLayout.setClipToPadding(false);
            // With a title, the card corners and elevation go on the inner layout. The wrapper
            // gets padding and stops clipping to it, so the shadow stays visible. Without a title
            // the wrapper is styled instead.
            if ("card".equals(displayType)) {
                externalModuleLayout.setCornerRadius(getDPValue("2"));
                ViewCompat.setElevation(externalModuleLayout, getDPValue("2"));
                int padding = getDPValue("2");
                externalModuleWrapperLayout.setPadding(padding, padding, padding, padding);
            }
        } else {
            if ("card".equals(displayType)) {
                externalModuleWrapperLayout.setCornerRadius(getDPValue("2"));
                ViewCompat.setElevation(externalModuleWrapperLayout, getDPValue("2"));
            }
        }
        externalModuleWrapperLayout.addView(externalModuleLayout);
        // View.generateViewId exists only from API 17. Older devices take an id from the
        // nanosecond clock, truncated to int.
        if (Build.VERSION.SDK_INT >= 17) {
            externalModuleLayout.setId(View.generateViewId());
        } else {
            externalModuleLayout.setId((int) System.nanoTime());
        }
        // Form and report fragments go inside the white inner layout. A custom module is added to
        // the wrapper after that inner layout.
        if (externalModuleType.equals(PageBuilderTags.getTagType(PageBuilderTags.FORM_TAG)) || externalModuleType.equals(PageBuilderTags.getTagType(PageBuilderTags.REPORT_TAG))) {
            int moduleId = getIntegerValueForID(externalModule.getLinkName());
            View externalModuleFragment = pageBuilderHelper.getExternalModuleFragment(externalModule,
                    externalModuleType, null, externalModule.getAppLinkName(), externalModule.getLinkName(), moduleId, externalModule.getQueryParams(),
                    null, null);
            externalModuleLayout.addView(externalModuleFragment);
        } else if (externalModuleType.equals(PageBuilderTags.getTagType(PageBuilderTags.CUSTOM_MODULE_TAG))) {
            View customModuleFragment = pageBuilderHelper.getCustomModuleFragment(externalModule.getId(), act);
            externalModuleWrapperLayout.addView(customModuleFragment);
        }
        return externalModuleWrapperLayout;
    }

    private View getTabViewToAdd(ZCPageTabView zcPageTabView, int topMargin, View topView) {
        LinearLayout layout = new CustomLinearLayout(act);
        layout.setBackgroundColor(Color.WHITE);
        layout.setTag(R.id.layout_tag, "tablayout");
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setClipChildren(true);
        // The tab block has a fixed 400dp height, and its width is shared by weight like other row
        // elements.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(0, getDPValue("400")));
        layoutParams.weight = 1;
        layout.setLayoutParams(layoutParams);
        final ArrayList<List<ZCPageRow>> tabLayouts = zcPageTabView.getTabLayouts();
        ArrayList<String> tabNames = zcPageTabView.getTabNames();
        TabLayout tabLayout = new TabLayout(act);
        tabLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final ViewPager viewPager = new ViewPager(act);
        viewPager.setId(getIntegerValueForID("viewpager" + (11)));
        // Tabs are counted from the layouts, so tabNames must hold at least as many entries.
        for (int index = 0; index < tabLayouts.size(); index++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(tabNames.get(index));
            tabLayout.addTab(tab);
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        AdapterForViewPager adapter = new AdapterForViewPager(act.getSupportFragmentManager(), tabLayouts, this);
        viewPager.setAdapter(adapter);
        // Swiping the pager moves the tab indicator, and the tab listener below moves the pager on
        // a tap. Together they keep both in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        layout.addView(tabLayout);
        layout.addView(viewPager);
        return layout;
    }

    private View getEmbedLayoutToAdd(ZCPageEmbed embedLayoutObject, int topMargin, View topView) {
        CustomLinearLayout embedWrapperLayout = new CustomLinearLayout(act);
        embedWrapperLayout.setTag(R.id.layout_tag, "embed");
        boolean isExternalUrl = false;
        embedWrapperLayout.setClipChildren(true);
        LinearLayout.LayoutParams embedWrapperLayoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
        embedWrapperLayoutParams.weight = 1;
        embedWrapperLayout.setLayoutParams(embedWrapperLayoutParams);
        CustomLinearLayout embedLayout;
        if (embedLayoutObject.isTitleEnabled()) {
            embedWrapperLayout.setOrientation(LinearLayout.VERTICAL);
            CustomLinearLayout titleLayout = (CustomLinearLayout) getTitleLayout(embedLayoutObject.getTitle());
            embedWrapperLayout.addView(titleLayout);
            embedLayout = new CustomLinearLayout(act);
            embedLayout.setLayoutParams(new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)));
            embedLayout.setGravity(Gravity.CENTER);
            embedWrapperLayout.addView(embedLayout);
            int padding = getDPValue("2");
            embedWrapperLayout.setPadding(padding, padding, padding, padding);
            embedWrapperLayout.setClipToPadding(false);
        } else {
            // Without a title the wrapper itself is the content layout, so the card style and the
            // embedded view go directly on it.
            embedLayout = embedWrapperLayout;
        }
        if ("card".equals(displayType)) {
            embedLayout.setCornerRadius(getDPValue("2"));
            ViewCompat.setElevation(embedLayout, getDPValue("2"));
        }
        View externalView;
        // viewId is pre-incremented, so each DSP embed gets a distinct id starting at 1001.
        if (isExternalHtmlView && embedLayoutObject.isDSPEmbed()) {
            externalView = pageBuilderHelper.getHtmlFragmentForZMLDsp(embedLayoutObject, ++viewId);
        } else {
            CustomWebView webView = new CustomWebView(act);
            webView.setFocusable(true);
            webView.setFocusableInTouchMode(true);
            webView.setNestedTouchEventHandlingEnabled(true);

            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Without a height value the WebView wraps its content. getHeight() must not return
            // null.
            if (!embedLayoutObject.getHeight().isEmpty()) {
                height = getDPValue(embedLayoutObject.getHeight());
            }

            webView.setLayoutParams(new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)));
            String embedValue = embedLayoutObject.getHtmlValue();
            WebSettings settings = webView.getSettings();
            settings.setBuiltInZoomControls(true);
            settings.setJavaScriptEnabled(true);
            settings.setDisplayZoomControls(false);
            settings.setDomStorageEnabled(true);
            settings.setLoadWithOverviewMode(true);
            if (pageBuilderHelper != null && pageBuilderHelper.getWebChromeClientHelper() != null) {
                webView.setWebChromeClient(new CustomWebChromeClient(pageBuilderHelper.getWebChromeClientHelper()));
            } else {
                webView.setWebChromeClient(new WebChromeClient());
            }
            if (pageBuilderHelper != null && pageBuilderHelper.getWebViewClient() != null) {
                webView.setWebViewClient(pageBuilderHelper.getWebViewClient());
            } else {
                webView.setWebViewClient(new WebViewClient());
            }


            // setAcceptThirdPartyCookies exists only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            }
            if (!embedValue.isEmpty()) {
                // Values starting with "http" or "/" are treated as links and URL-decoded once.
                // Anything else is loaded as raw HTML.
                if (embedValue.startsWith("http") || embedValue.startsWith("/")) {
                    try {
                        // UTF-8 is a charset every Java platform must support, so the catch is not
                        // expected to run. If it did, the undecoded value would be used.
                        embedValue = URLDecoder.decode(embedValue, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (embedValue.contains("youtube.com")) {
                        isExternalUrl = true;
                        String videoId = "";
                        // The video id is cut from either form. ".../watch?v=abc123&list=XYZ" and
                        // ".../embed/abc123?list=XYZ" both give "abc123". Any other YouTube URL
                        // clears the flag and is loaded as a plain page.
                        if (embedValue.contains("?v=")) {
                            videoId = embedValue.substring((embedValue.indexOf("?v=") + 3));
                            if (videoId.indexOf("&list=") != -1) {
                                videoId = videoId.substring(0, videoId.indexOf("&list="));
                            }
                        } else if (embedValue.contains("/embed/")) {
                            videoId = embedValue.substring((embedValue.indexOf("/embed/") + 7));
                            if (videoId.indexOf("?list=") != -1) {
                                videoId = videoId.substring(0, videoId.indexOf("?list="));
                            }
                        } else {
                            isExternalUrl = false;
                        }
                        if (isExternalUrl) {
                            // The video is rebuilt as an iframe page and loaded as data. The flag
                            // set here keeps the later loadUrl from replacing it.
                            embedValue = "<html><body><iframe width=\"100%\" height=\"250\" src=\"https://www.youtube.com/embed/" + videoId + "\"frameborder=\"0\" allowfullscreen></iframe></body></html>";
                            webView.loadData(embedValue, "text/html", "utf-8");
                            externalView = webView;
                            isExternalUrl = true;
                        } else {
                            externalView = webView;
                        }
                    } else if (ZMLUtil.isCreatorEmbedUrl(embedValue) && pageBuilderHelper != null) {
                        String sectionViewType = "";
                        String queryParams = "";
                        String parts[] = null;
                        if (embedValue.startsWith("http")) {
                            parts = ZMLUtil.splitUrl(embedValue.substring(8));
                        } else {
                            parts = ZMLUtil.splitUrl(embedValue);
                        }
                        // At least five path segments are needed, and the first must not contain
                        // "public". Segment 1 is the app name, segment 2 the app link name,
                        // segment 3 the embed type and segment 4 the module link name. Any other
                        // shape falls back to the WebView loading the URL.
                        if (parts.length > 4 && !(parts[0].toLowerCase().contains("public"))) {
                            String appName = parts[1];
                            String appLinkName = parts[2];
                            String externalModuleType = parts[3].toLowerCase();
                            String moduleLinkName = parts[4];
                            String moduleType = "";
                            if (externalModuleType.equals("form-embed")) {
                                moduleType = "form";
                            } else if (externalModuleType.equals("report-embed") || externalModuleType.equals("view-embed")) {
                                moduleType = "report";
                            } else if (externalModuleType.equals("page-embed")) {
                                moduleType = "page";
                            } else if (externalModuleType.equals("record-summary") || parts[4].toLowerCase().equals("record-edit")) {
                                if (externalModuleType.contains("summary")) {
                                    moduleType = "record_summary";
                                    if (parts.length > 5) {
                                        sectionViewType = parts[5];
                                        // For record summaries, segment 5 is the section view
                                        // type. Query text comes either after its "?" or from
                                        // segment 6, with a leading "?" dropped.
                                        if (sectionViewType.contains("?")) {
                                            queryParams = sectionViewType.substring(sectionViewType.indexOf("?") + 1);
                                            sectionViewType = sectionViewType.substring(0, sectionViewType.indexOf("?"));
                                        } else if (parts.length > 6) {
                                            queryParams = parts[6];
                                            if (queryParams.startsWith("?")) {
                                                queryParams = queryParams.substring(1);
                                            }
                                        }
                                    }
                                } else {
                                    // a record edit link is opened as a form
                                    moduleType = "form";
                                    moduleLinkName = parts[3];
                                    if (parts.length > 6) {
                                        String recordId = parts[6];
                                        String recordQueryParams = "";
                                        if (recordId.contains("?")) {
                                            recordQueryParams = recordId.substring(recordId.indexOf("?") + 1);
                                            recordId = recordId.substring(0, recordId.indexOf("?"));
                                        } else if (parts.length > 7) {
                                            recordQueryParams = parts[7];
                                            if (recordQueryParams.startsWith("?")) {
                                                recordQueryParams = recordQueryParams.substring(1);
                                            }
                                        }
                                        queryParams = "viewLinkName=" + parts[5] + "&" + "recLinkID=" + recordId +
                                                (TextUtils.isEmpty(recordQueryParams) ? "" : "&" + recordQueryParams);
                                    }
                                }
                            }
                            // All four names must be non-empty to open a native module fragment.
                            // Otherwise the URL is shown in the WebView.
                            if (!appName.isEmpty() && !appLinkName.isEmpty() && !moduleType.isEmpty() && !moduleLinkName.isEmpty()) {
                                isExternalUrl = true;
                                // Query text after "?" in the module link name is split off and
                                // joined with "&" to any query already collected. Otherwise
                                // segment 5 is appended as query text.
                                int index = moduleLinkName.indexOf("?");
                                if (index != -1) {
                                    if (!queryParams.isEmpty()) {
                                        queryParams += "&";
                                    }
                                    queryParams += moduleLinkName.substring(index + 1);
                                    moduleLinkName = moduleLinkName.substring(0, index);
                                } else if (parts.length > 5) {
                                    if (!queryParams.isEmpty()) {
                                        queryParams += "&";
                                    }
                                    if (parts[5].startsWith("?")) {
                                        queryParams += parts[5].substring(1);
                                    } else {
                                        queryParams += parts[5];
                                    }
                                }
                                View factory = pageBuilderHelper.getExternalModuleFragment(null,
                                        moduleType, appName, appLinkName, moduleLinkName,
                                        getIntegerValueForID(moduleLinkName), queryParams,
                                        sectionViewType, null);
                                externalView = factory;
                                embedLayout.setBackgroundColor(Color.WHITE);
                            } else {
                                externalView = webView;
                            }
                        } else {
                            externalView = webView;
                        }
                    } else {
                        externalView = webView;
                    }
                    // Only plain URLs reach loadUrl. YouTube iframes and module fragments were
                    // already placed above.
                    if (!isExternalUrl) {
                        webView.loadUrl(embedValue);
                    }
                } else {
                    webView.loadData(embedValue, "text/html", null);
                    externalView = webView;
                }
            } else {
                externalView = webView;
            }
        }
        embedLayout.addView(externalView);
        return embedWrapperLayout;
    }

    private SpannableStringBuilder getValueToSetFromDataValue(String htmlText, ZCPageListData pageListData) {
        int startIndex;
        SpannableStringBuilder valueToSet = new SpannableStringBuilder("");
        if (htmlText != null && !htmlText.isEmpty() && pageListData != null) {
            // Replaces each ${field} in the template with that field's value from the row data.
            // "Name: ${name}" with name=Ann gives "Name: Ann". Literal text before a placeholder
            // is appended only when the field is found. Text after the last placeholder is never
            // appended. So "Hi ${a} and ${b}!" with only a=1 gives "Hi 1". An unclosed "${" stops
            // the scan. Null or empty input, or null data, gives an empty builder, never null.
            while ((startIndex = htmlText.indexOf("$" + "{")) != -1) {
                String iteratorVal = htmlText.substring(startIndex);
                int endIndex;
                if ((endIndex = iteratorVal.indexOf("}")) != -1) {
                    String fieldNames = iteratorVal.substring(iteratorVal.indexOf("$" + "{"), iteratorVal.indexOf("}") + 1);
                    String dataValue = fieldNames.substring(fieldNames.indexOf("$" + "{") + 2, fieldNames.indexOf("}"));
                    for (ZCPageListDataValue pageListDataValue : pageListData.getDataValues()) {
                        if (dataValue.equals(pageListDataValue.getField())) {
                            if (htmlText.substring(0, startIndex).length() > 0) {
                                valueToSet.append(htmlText.substring(0, startIndex));

                            }
                            valueToSet.append(pageListDataValue.getValue());
                            break;
                        }
                    }
                    // endIndex is measured from the placeholder start, so the cut falls at
                    // startIndex + endIndex + 1. For "ab${x}c", startIndex is 2 and endIndex is 3,
                    // leaving "c".
                    htmlText = htmlText.substring(startIndex + endIndex + 1);
                } else {
                    break;
                }
            }
        }
        return valueToSet;
    }

    /**
     * Walks the whole view tree and fills every child that carries a field template tag. TextViews
     * get the substituted text. An ImageView, or a FrameLayout whose first child is an ImageView,
     * gets its image loaded on the executor, but only when the tag starts with "${". A
     * LinearLayout also gets a download task.
     */
    public void setDataValuesForTheView(View view, ZCPageListData data, ExecutorService executor) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = ((ViewGroup) view);
            int childCount = viewGroup.getChildCount();
            for (int idx = 0; idx < childCount; idx++) {
                View childView = viewGroup.getChildAt(idx);
                String tagName = (String) childView.getTag(R.id.field_names_tag);
                if (tagName != null) {
                    SpannableStringBuilder valueToSet = getValueToSetFromDataValue(tagName, data);
                    if (childView instanceof TextView) {
                        if (valueToSet == null) {
                            valueToSet = new SpannableStringBuilder("");
                        }
                        ((TextView) childView).setText(valueToSet);
                    } else if ((childView instanceof ImageView || childView instanceof FrameLayout) && tagName.startsWith("$" + "{")) {
                        ImageView imageView = null;
                        if (childView instanceof ImageView) {
                            imageView = ((ImageView) childView);
                        } else if (childView instanceof FrameLayout) {
                            imageView = ((ImageView) ((FrameLayout) childView).getChildAt(0));
                        }
                        executor.execute(new MultiImageDownloader(valueToSet.toString(), imageView));
                    } else if (childView instanceof LinearLayout) {
                        executor.execute(new MultiImageDownloader(valueToSet.toString(), childView));
                    }
                }
                // Every child is also descended into, whether or not it was filled above.
                setDataValuesForTheView(childView, data, executor);
            }
        }
    }

    /**
     * Caps the width of every TextView in the subtree so one long value cannot widen its column
     * without limit.
     */
    private void setMaxWidthToTableColumn(View view, int maxWidth) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = ((ViewGroup) view);
            int childCount = viewGroup.getChildCount();
            for (int idx = 0; idx < childCount; idx++) {
                View childView = viewGroup.getChildAt(idx);
                if (childView instanceof TextView) {
                    ((TextView) childView).setMaxWidth(maxWidth);
                }
                setMaxWidthToTableColumn(childView, maxWidth);
            }
        }
    }

    private TableRow getTableRowLayout(final List<ZCPageLayout> pageRow, final ZCPageListData data,
                                       ExecutorService executor, boolean isTopRow,
                                       int color, int rowTopMargin) {
        TableRow row = new TableRow(act);
        row.setBackgroundColor(color);
        // A column's text is limited to 30% of the screen width, so 1080px gives 324px.
        int maxWidth = Resources.getSystem().getDisplayMetrics().widthPixels * 30 / 100;
        int padding = getDPValue("2");
        // Cells are white on a row filled with the given color. The right and bottom margins
        // therefore show that color as gaps between cells. The top row has no bottom margin, and
        // the last cell in a row has no right margin.
        int bottomMargin = isTopRow ? 0 : rowTopMargin;
        for (int i = 0; i < pageRow.size(); i++) {
            int rightMargin = rowTopMargin;
            if (i == pageRow.size() - 1) {
                rightMargin = 0;
            }
            View rowObjectView = getViewForLayoutObject(pageRow.get(i), true);
            TableRow.LayoutParams columnLayoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            columnLayoutParams.setMargins(0, 0, rightMargin, bottomMargin);
            rowObjectView.setBackgroundColor(Color.WHITE);
            rowObjectView.setPadding(padding, padding, padding, padding);
            setDataValuesForTheView(rowObjectView, data, executor);
            setMaxWidthToTableColumn(rowObjectView, maxWidth);
            // Cells without the adjust tag get a width observer. This cast requires every such
            // cell view to be a ViewGroup.
            if (rowObjectView.getTag(R.id.adjust_tag) == null) {
                attachViewTreeObserverToPageList((ViewGroup) rowObjectView, "width");
            }
            row.addView(rowObjectView, columnLayoutParams);
        }
        return row;
    }
}
