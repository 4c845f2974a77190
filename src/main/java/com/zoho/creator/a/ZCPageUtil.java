/*
 * Turns "key=value&key=value" embed strings into ZCHtmlTag settings and builds the fragments that
 * show embedded reports, pages and record summaries inside a page. Each getViewFor method picks a
 * fragment through the matching getFragmentFor method and logs an analytics event. It then hands
 * the fragment to getFrameLayoutWithFragment, which adds it to a container through the fragment
 * manager from getFragmentManagerForInline. The iframe and script-URL helpers look at the host
 * page fragment, whether a PageFragment or an HTMLViewFragment, and pass the work on to it. Color
 * attribute values are resolved by getColorFromAttrValue.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.page.ZCHtmlTag;

import java.util.HashMap;

public class ZCPageUtil {

    /**
     * A null or empty string returns a fresh ZCHtmlTag at once. Any other string is split on '&'
     * and passed to the array overload, so "zc_SuccMsg=Done&zc_Header=false" becomes two entries.
     * Values are not URL-decoded, so a value that itself contains '&' gets cut in two.
     */
    public static ZCHtmlTag getHtmlTagParamsForInlineTags(String paramsString, boolean defaultToTrue) {
        ZCHtmlTag zchtmlTag = new ZCHtmlTag();
        if (paramsString == null || paramsString.isEmpty()) {
            return zchtmlTag;
        }
        String[] paramsKeyValue = paramsString.split("&");
        return getHtmlTagParamsForInlineTags(paramsKeyValue, defaultToTrue);
    }

    /**
     * Entries are read in order, so for keys that share a setter the later entry wins. Known zc_
     * keys set fields on the tag. Report keys go through isReportParamsFoundAndSet. Web-only keys
     * are dropped. Anything else is kept in fieldValueParams. Example: ["Name=Bob",
     * "zc_footer=false", "zc_SecHeader=true", "Age=3"] sets showRecordsCount to false, drops
     * zc_SecHeader, and leaves fieldValueParams as "Name=Bob&Age=3".
     */
    public static ZCHtmlTag getHtmlTagParamsForInlineTags(String[] paramsKeyValue, boolean defaultToTrue) {
        ZCHtmlTag htmlTag = new ZCHtmlTag();
        String fieldValueParams = "";
        for (int pramNum = 0; pramNum < paramsKeyValue.length; pramNum++) {
            String keyValueString = paramsKeyValue[pramNum];
            // The split is at the first '=', so "a=b=c" gives key "a" and value "b=c". An entry
            // with no '=' is skipped entirely and is not forwarded to fieldValueParams either.
            int equalToIndex = keyValueString.indexOf("=");
            if (equalToIndex == -1) {
                continue;
            }
            String key = keyValueString.substring(0,equalToIndex);
            String value = keyValueString.substring(equalToIndex + 1);
            String lowerCasedKey = key.toLowerCase();
            // Only boolean checks use the lowercased value. Text settings such as the success
            // message, button names and next URL keep the value's original case.
            String lowerCasedValue = value.toLowerCase();
            if (lowerCasedKey.equals("zc_succmsg")) {
                htmlTag.setSuccessMessage(value);
                continue;
            } else if (lowerCasedKey.equals("zc_submitval")) {
                htmlTag.setSubmitBtnName(value);
                continue;
            } else if (lowerCasedKey.equals("zc_mobileviewtitle") || lowerCasedKey.equals("zc_header")) {
                // Both keys drive the same flag, so whichever appears last decides it. Any value
                // other than "true" or "false" counts as true here, so "yes" turns the title on.
                htmlTag.setHasTitle(isTrue(lowerCasedValue, true));
                continue;
            } else if (lowerCasedKey.equals("zc_nexturl")) {
                htmlTag.setNextUrl(value);
                continue;
            } else if (lowerCasedKey.equals("zc_openurlin")) {
                htmlTag.setNextUrlWindowType(value);
                continue;
            } else if (lowerCasedKey.equals("zc_resetval")) {
                htmlTag.setResetBtnName(value);
                continue;
            } else if (lowerCasedKey.equals("zc_hdrfontclr")) {
                // Text that cannot be parsed as a color falls back to white instead of leaving the
                // color unset; see getColorFromAttrValue.
                htmlTag.setHeaderTextColor(getColorFromAttrValue(value));
                continue;
            } else if (lowerCasedKey.equals("zc_grpfonthdrclr")) {
                htmlTag.setReportGroupHeaderTextcolor(getColorFromAttrValue(value));
                continue;
            } else if (lowerCasedKey.equals("zc_mobileviewheadermenu")) {
                // Every zc_mobileview flag defaults to true when its value is unrecognised. The
                // report keys in isReportParamsFoundAndSet instead keep whatever value the tag
                // already holds.
                htmlTag.setHeaderMenuAllowed(isTrue(lowerCasedValue, true));
                continue;
            } else if (lowerCasedKey.equals("zc_mobileviewfootermenu")) {
                htmlTag.setFooterMenuAllowed(isTrue(lowerCasedValue, true));
                continue;
            } else if (lowerCasedKey.equals("zc_mobileviewsearch")) {
                htmlTag.setSearchAllowed(isTrue(lowerCasedValue, true));
                continue;
            } else if (lowerCasedKey.equals("zc_mobileviewgroup")) {
                htmlTag.setGroupByAllowed(isTrue(lowerCasedValue, true));
                continue;
            } else if (lowerCasedKey.equals("zc_mobileviewsort")) {
                htmlTag.setSortAllowed(isTrue(lowerCasedValue, true));
                continue;
            } else if (lowerCasedKey.equals("zc_mobileviewautofilter")) {
                htmlTag.setAutoFilterAllowed(isTrue(lowerCasedValue, true));
                continue;
            } else if (lowerCasedKey.equals("zc_mobileviewcustomfilter")) {
                htmlTag.setCustomFilterAllowed(isTrue(lowerCasedValue, true));
                continue;
            } else if (lowerCasedKey.equals("zc_mobileviewaddrec")) {
                htmlTag.setAddRecordAllowed(isTrue(lowerCasedValue, true));
                continue;
            } else if (lowerCasedKey.equals("zc_mobileviewdelbulkrec")) {
                htmlTag.setBulkDeleteAllowed(isTrue(lowerCasedValue, true));
                continue;
            } else if (lowerCasedKey.equals("zc_mobileviewduplbulkrec")) {
                htmlTag.setBulkDuplicateAllowed(isTrue(lowerCasedValue, true));
                continue;
            } else if (lowerCasedKey.equals("zc_mobilevieweditbulkrec")) {
                htmlTag.setBulkEditAllowed(isTrue(lowerCasedValue, true));
                continue;
            } else if (lowerCasedKey.equals("zc_mobileviewexport")) {
                htmlTag.setRecordExportAllowed(isTrue(lowerCasedValue, true));
                continue;
            } else if (lowerCasedKey.equals("zc_mobileviewreccount")) {
                htmlTag.setShowRecordsCount(isTrue(lowerCasedValue, true));
                continue;
            } else {
                // An unmatched key is kept only if it is neither a report key nor web-related.
                // Report keys that also appear in isWebRelatedParams are taken by the first check,
                // so they never reach the second.
                if (!isReportParamsFoundAndSet(htmlTag, lowerCasedKey, lowerCasedValue)) {
                    if (!isWebRelatedParams(lowerCasedKey)) {
                        if (!fieldValueParams.isEmpty()) {
                            fieldValueParams += "&";
                        }
                        // The entry is appended in its original case, joined with '&', so field
                        // names and values survive as written.
                        fieldValueParams += keyValueString;
                    }
                }
            }
        }
        // This is set even when nothing was collected, in which case it is the empty string.
        htmlTag.setFieldValueParams(fieldValueParams);
        return htmlTag;
    }

    /**
     * Returns true and updates the tag when the key is one of the report keys, and false
     * otherwise. An unrecognised value keeps the tag's current setting, so with
     * "zc_mobileviewsearch=false&zc_search=maybe" search stays false. Because zc_search, zc_export
     * and zc_footer share setters with the mobileview keys, entry order decides the final value.
     */
    private static boolean isReportParamsFoundAndSet(ZCHtmlTag htmlTag, String lowerCasedKey, String lowerCasedValue) {
        if (lowerCasedKey.equals("zc_addrec")) {
            htmlTag.setAddRecordAllowed(isTrue(lowerCasedValue, htmlTag.isAddRecordAllowed()));
        } else if (lowerCasedKey.equals("zc_editrec")) {
            htmlTag.setEditRecordAllowed(isTrue(lowerCasedValue, htmlTag.isEditRecordAllowed()));
        } else if (lowerCasedKey.equals("zc_delrec")) {
            htmlTag.setDeleteRecordAllowed(isTrue(lowerCasedValue, htmlTag.isDeleteRecordAllowed()));
        } else if (lowerCasedKey.equals("zc_duplrec")) {
            htmlTag.setDuplicateRecordAllowed(isTrue(lowerCasedValue, htmlTag.isDuplicateRecordAllowed()));
        } else if (lowerCasedKey.equals("zc_search")) {
            htmlTag.setSearchAllowed(isTrue(lowerCasedValue, htmlTag.isSearchAllowed()));
        } else if (lowerCasedKey.equals("zc_print")) {
            htmlTag.setPrintAllowed(isTrue(lowerCasedValue, htmlTag.isPrintAllowed()));
        } else if (lowerCasedKey.equals("zc_export")) {
            htmlTag.setRecordExportAllowed(isTrue(lowerCasedValue, htmlTag.isRecordExportAllowed()));
        } else if (lowerCasedKey.equals("zc_footer")) {
            htmlTag.setShowRecordsCount(isTrue(lowerCasedValue, htmlTag.isShowRecordsCount()));
        } else {
            return false;
        }
        return true;
    }

    /**
     * The comparison is exact, so callers must lowercase first: "TRUE" does not match and yields
     * defaultValue. A null value also yields defaultValue.
     */
    public static boolean isTrue(String lowerCasedValue, boolean defaultValue) {
        if (lowerCasedValue != null) {
            if (lowerCasedValue.equals("true")) {
                return true;
            } else if (lowerCasedValue.equals("false")) {
                return false;
            }
        }
        return defaultValue;
    }

    /**
     * The key is lowercased again here, so outside callers may pass mixed case. A null or empty
     * key returns false. A true result means the key is left out of fieldValueParams during
     * parsing.
     */
    public static boolean isWebRelatedParams(String lowerCasedKey) {
        if (lowerCasedKey == null || lowerCasedKey.isEmpty()) {
            return false;
        }
        lowerCasedKey = lowerCasedKey.toLowerCase();
        if (lowerCasedKey.equals("zc_footer")) {
            return true;
        } else if (lowerCasedKey.equals("zc_secheader")) {
            return true;
        } else if (lowerCasedKey.equals("zc_addrec")) {
            return true;
        } else if (lowerCasedKey.equals("zc_delrec")) {
            return true;
        } else if (lowerCasedKey.equals("zc_editrec")) {
            return true;
        } else if (lowerCasedKey.equals("zc_duplrec")) {
            return true;
        } else if (lowerCasedKey.equals("zc_editbulkrec")) {
            return true;
        } else if (lowerCasedKey.equals("zc_filter")) {
            return true;
        } else if (lowerCasedKey.equals("zc_search")) {
            return true;
        } else if (lowerCasedKey.equals("zc_paging")) {
            return true;
        } else if (lowerCasedKey.equals("zc_reclimit")) {
            return true;
        } else if (lowerCasedKey.equals("zc_sumrow")) {
            return true;
        } else if (lowerCasedKey.equals("zc_colmenu")) {
            return true;
        } else if (lowerCasedKey.equals("zc_summary")) {
            return true;
        } else if (lowerCasedKey.equals("zc_recselect")) {
            return true;
        } else if (lowerCasedKey.equals("zc_altrowclr")) {
            return true;
        } else if (lowerCasedKey.equals("zc_saverec")) {
            return true;
        } else if (lowerCasedKey.equals("zc_print")) {
            return true;
        } else if (lowerCasedKey.equals("zc_export")) {
            return true;
        } else if (lowerCasedKey.equals("zc_bgclr")) {
            return true;
        } else if (lowerCasedKey.equals("zc_bdrclr")) {
            return true;
        } else if (lowerCasedKey.equals("zc_calfield")) {
            return true;
        }
        return false;
    }

    /**
     * Resolution order: Color.parseColor on the lowercased text (color names or "#rrggbb"), then
     * rgb/argb notation, then a second try with '#' prefixed so a bare "ff0000" parses. White is
     * the last resort and is also the result for null.
     */
    public static int getColorFromAttrValue(String attrValue) {
        if (attrValue == null) {
            return Color.WHITE;
        }
        attrValue = attrValue.toLowerCase();
        try {
            return Color.parseColor(attrValue);
        } catch (IllegalArgumentException e) {
            if (attrValue.startsWith("rgb") || attrValue.startsWith("argb")) {
                try {
                    // Spaces are removed so "rgb(255, 0, 0)" parses the same as "rgb(255,0,0)".
                    // Missing parentheses or non-numeric parts throw inside this try, and the
                    // method then falls through to white.
                    attrValue = attrValue.replaceAll(" ", "");
                    String paramString = (String) attrValue.subSequence(attrValue.indexOf("(") + 1, attrValue.indexOf(")"));
                    String[] params = paramString.split(",");
                    // Three parts go to Color.rgb. Four parts go to Color.argb in the order
                    // written, with the first part as alpha, so "argb(128,255,0,0)" is
                    // half-transparent red. Any other count returns white.
                    if (params.length == 3) {
                        return Color.rgb(Integer.parseInt(params[0]), Integer.parseInt(params[1]), Integer.parseInt(params[2]));
                    } else if (params.length == 4) {
                        return Color.argb(Integer.parseInt(params[0]), Integer.parseInt(params[1]), Integer.parseInt(params[2]), Integer.parseInt(params[3]));
                    }
                } catch (Exception e2) {
                }
            } else {
                try {
                    return Color.parseColor("#" + attrValue);
                } catch (IllegalArgumentException iae) {
                    return Color.WHITE;
                }
            }
            // Reached when the rgb/argb branch did not return, whether from a bad part count or a
            // caught parse error.
            return Color.WHITE;
        }
    }

    /**
     * queryString becomes the fragment's transaction tag when it is non-empty. Otherwise the
     * fragment is added without a tag.
     */
    public static View getViewForEmbedZCView(Activity activity, ZCComponent zCComponent,
                                             ZCHtmlTag zcTagProp,
                                             int reportPos, int frameLayoutId, ListReportFragment.InlineReportHelper reportHelper, FrameLayout container, boolean embedPageInZML, InlineFragment.InlineComponentPrintHelper printHelper, String queryString) {
        InlineViewFragment fragment = getFragmentForEmbedView(zCComponent,
                zcTagProp, reportPos, reportHelper, embedPageInZML, printHelper);
        addEventForEmbedComponents(embedPageInZML, zCComponent.getType(),
                "Page", "report embed in a page");
        return getFrameLayoutWithFragment(fragment, activity, container, frameLayoutId, queryString);
    }

    public static View getViewForEmbedPage(Activity activity, ZCComponent zCComponent, ZCHtmlTag zcTagProp, int position, int frameLayoutId, FrameLayout container, boolean embedPageInZML, InlineFragment.InlineComponentPrintHelper printHelper, InlinePageFragment parentPageFragment) {
        InlineViewFragment fragment = getFragmentForEmbedPage(zCComponent, zcTagProp, position, embedPageInZML, printHelper, parentPageFragment);
        addEventForEmbedComponents(embedPageInZML, zCComponent.getType(),
                "Page", "page embed in a page");
        // No tag is passed, so embedded pages are always added untagged.
        return getFrameLayoutWithFragment(fragment, activity, container, frameLayoutId, null);
    }

    public static View getViewForEmbedRecordSummary(Activity activity, ZCComponent zCComponent,
                                                    ZCHtmlTag zcTagProp, int position, FrameLayout container, boolean embedPageInZML, String queryString) {
        InlineViewFragment fragment = getFragmentForEmbedRecordSummary(zCComponent, zcTagProp, embedPageInZML, queryString);
        addEventForEmbedComponents(embedPageInZML, zCComponent.getType(), "Page", "Record summary embed in a page");
        // position is used as the container id only on devices older than API 17. Newer devices
        // get a generated id.
        return getFrameLayoutWithFragment(fragment, activity, container, position, null);
    }

    /**
     * A null container is replaced by a new FrameLayout that fills the width and wraps its height.
     * A null fragment returns the container untouched and without a new id. A given container's
     * existing id is always overwritten before the fragment is added.
     */
    private static FrameLayout getFrameLayoutWithFragment(Fragment fragment, Activity activity, FrameLayout container, int position, String tagPrefix) {
        if (container == null) {
            container = new FrameLayout(activity);
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (fragment == null) {
            return container;
        }
        container.setScrollContainer(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            container.setId(View.generateViewId());
        } else {
            container.setId(position);
        }
        // The fragment manager may be a page fragment's child manager. The container therefore has
        // to be inside that manager's host view by the time the transaction runs, or the add fails
        // because the view id is not found.
        FragmentManager fm = getFragmentManagerForInline(activity);
        FragmentTransaction ft = fm.beginTransaction();
        if(TextUtils.isEmpty(tagPrefix)) {
            ft.add(container.getId(), fragment);
            // commitAllowingStateLoss does not throw when state has already been saved, and like
            // commit it runs later, not immediately.
            ft.commitAllowingStateLoss();
        } else {
            ft.add(container.getId(), fragment, tagPrefix);
            ft.commitAllowingStateLoss();
        }
        return container;
    }

    /**
     * Finds the host page fragment from the activity's known fragment slot. If that fragment is an
     * HTMLViewFragment or a PageFragment, its child manager is returned so inline fragments follow
     * the page's lifecycle. Otherwise the activity's own support manager is used, which requires
     * the activity to be an AppCompatActivity or the cast fails.
     */
    public static FragmentManager getFragmentManagerForInline(Activity activity) {
        Fragment pageFragment = null;
        if (activity instanceof PageDisplayActivity) {
            pageFragment = ((PageDisplayActivity) activity).getSupportFragmentManager().findFragmentById(R.id.pagefragment_place);
        } else if (activity instanceof ZCBaseActivity) {
            pageFragment = ((ZCBaseActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_place);
        }
        if (pageFragment instanceof HTMLViewFragment || pageFragment instanceof PageFragment) {
            return pageFragment.getChildFragmentManager();
        }
        return ((AppCompatActivity)activity).getSupportFragmentManager();
    }

    /**
     * Uses the same slot lookup as getFragmentManagerForInline. Returns null for other activity
     * types or when the slot is empty.
     */
    public static Fragment getPageFragment(Activity activity) {
        Fragment pageFragment = null;
        if (activity instanceof PageDisplayActivity) {
            pageFragment = ((PageDisplayActivity) activity).getSupportFragmentManager().findFragmentById(R.id.pagefragment_place);
        } else if (activity instanceof ZCBaseActivity) {
            pageFragment = ((ZCBaseActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_place);
        }
        return pageFragment;
    }


    /**
     * The fragment class is chosen by component kind. Report components get a plain
     * ViewInitialFragment. Unknown kinds get a ViewInitialFragment with NEED_TO_FETCH_SECTION set
     * to true. The parent page is set only when reportHelper is itself an InlinePageFragment, and
     * null otherwise.
     */
    public static InlineViewFragment getFragmentForEmbedView(ZCComponent zcComponent,
                                                     ZCHtmlTag zcTagProp,
                                                     int reportPos, ListReportFragment.InlineReportHelper reportHelper, boolean embedPageInZML, InlineFragment.InlineComponentPrintHelper printHelper) {
        InlineViewFragment fragment = null;
        ZCComponentType type = zcComponent.getType();
        if (zcComponent.isReportComponent()) {
            fragment = new ViewInitialFragment();
        } else if (zcComponent.isPivotComponent()) {
            fragment = new PivotViewFragment();
        } else if (ZCComponentType.CALENDAR.equals(type) || ZCComponentType.TIMELINE.equals(type)) {
            fragment = new CalendarInitialFragment();
        } else if (ZCComponentType.MAP.equals(type)) {
            fragment = new GoogleMapViewFragment();
        } else if (ZCComponentType.KANBAN.equals(type)) {
            fragment = new KanbanViewFragment();
        } else {
            fragment = new ViewInitialFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("NEED_TO_FETCH_SECTION", true);
            fragment.setArguments(bundle);
        }
        fragment.setParentPageFragment(reportHelper instanceof InlinePageFragment ? (InlinePageFragment) reportHelper : null);
        fragment.setInlineViewProperties(zcTagProp, zcComponent, reportPos, reportHelper, embedPageInZML);
        fragment.setPrintHelper(printHelper);
        return fragment;
    }

    /**
     * ZML_PAGE maps to PageFragment and PAGE to HTMLViewFragment, and both are registered with the
     * parent through addInlinePage when a parent exists. Any other type becomes a
     * ViewInitialFragment flagged to fetch its section, with the parent set directly instead. No
     * report helper is passed for embedded pages.
     */
    public static InlineViewFragment getFragmentForEmbedPage(ZCComponent zCComponent, ZCHtmlTag zcTagProp, int position, boolean embedPageInZML, InlineFragment.InlineComponentPrintHelper printHelper, InlinePageFragment parentPageFragment) {
        InlineViewFragment inlineViewFragment = null;
        InlinePageFragment inlinePageFragment = null;
        switch (zCComponent.getType()) {
            case ZML_PAGE: {
                inlinePageFragment = new PageFragment();
                inlineViewFragment = inlinePageFragment;
                break;
            }
            case PAGE: {
                inlinePageFragment = new HTMLViewFragment();
                inlineViewFragment = inlinePageFragment;
                break;
            }
        }

        if (inlineViewFragment == null) {
            inlineViewFragment = new ViewInitialFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("NEED_TO_FETCH_SECTION", true);
            inlineViewFragment.setArguments(bundle);
            inlineViewFragment.setParentPageFragment(parentPageFragment);
        } else {
            if (parentPageFragment != null) {
                parentPageFragment.addInlinePage(inlinePageFragment);
            }
        }
        inlineViewFragment.setPrintHelper(printHelper);
        inlineViewFragment.setInlineViewProperties(zcTagProp, zCComponent, position, null, embedPageInZML);
        return inlineViewFragment;
    }

    /**
     * Position is always -1 here. The query string is written onto the component itself after the
     * properties are set, so the fragment sees it through the component it shares.
     */
    public static InlineViewFragment getFragmentForEmbedRecordSummary(ZCComponent zCComponent, ZCHtmlTag zcTagProp, boolean embedPageInZML, String queryString) {
        InlineViewFragment inlineViewFragment = new DetailViewListFragment();
        inlineViewFragment.setInlineViewProperties(zcTagProp, zCComponent, -1, null, embedPageInZML);
        zCComponent.setQueryString(queryString);
        return inlineViewFragment;
    }

    /**
     * The event records whether the page is embedded in ZML and the component's type constant. A
     * null type is logged as "Component type not found".
     */
    private static void addEventForEmbedComponents(boolean embedPageInZML,
                                            ZCComponentType embedComponentType, String category, String action) {
        HashMap<String, String> bundle = new HashMap<>();
        bundle.put("isEmbedPageInZML", embedPageInZML ? "true" : "false");
        ZCComponentType embedType = embedComponentType;
        String embedTypeConstant = "Component type not found";
        if (embedType != null) {
            embedTypeConstant = embedType.getTypeConstant();
        }
        bundle.put("embedPage_Type", embedTypeConstant);
        CreatorJAnalyticsUtil.addEvent(category, action, bundle);
    }

    /**
     * The check is a case-insensitive substring match on "/record-summary". Null or empty input
     * returns false.
     */
    public static boolean isRecordSummaryUrl(String url) {
        url = TextUtils.isEmpty(url) ? "" : url.toLowerCase();
        return url.contains("/record-summary");
    }

    /**
     * Returns true only when the page has iframes, the fragment is a PageFragment or
     * HTMLViewFragment, and the intent carries a non-empty "script_openurl" extra. In that case
     * the intent is handed to the page fragment.
     */
    public static boolean isScriptOpenUrlExecuted(boolean isSinglePageHasIframes, Fragment pageFragmnet, Intent intent) {
        if (isSinglePageHasIframes) {
            if (pageFragmnet != null && (pageFragmnet instanceof PageFragment || pageFragmnet instanceof HTMLViewFragment)) {
                if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("script_openurl"))) {
                    ((InlinePageFragment)pageFragmnet).onScriptOpenUrlExecuted(intent);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Null or empty inputs return false. A PageFragment is first resolved to the iframe container
     * that matches the URL. Only an HTMLViewFragment can load the URL, so a null or other
     * container gives false.
     */
    public static boolean findAndLoadUrlInIframe(Fragment pageFragmnet, String iframeUrl, String iframeId) {
        boolean result = false;
        if (pageFragmnet == null || TextUtils.isEmpty(iframeId) || TextUtils.isEmpty(iframeUrl)) {
            return result;
        }
        if (pageFragmnet instanceof PageFragment) {
            pageFragmnet = ((PageFragment) pageFragmnet).getTargetIframeContainer(((PageFragment) pageFragmnet), iframeUrl);
        }
        if (pageFragmnet instanceof HTMLViewFragment) {
            result = ((HTMLViewFragment) pageFragmnet).findIframeAndLoadComponent(iframeId, iframeUrl, true);
        }
        return result;
    }

    /**
     * For a PageFragment the result is whether a matching iframe container exists. An
     * HTMLViewFragment answers for itself. Other fragments, null input and an empty URL give
     * false.
     */
    public static boolean isPageHasIframe(Fragment pageFragment, String iframeUrl) {
        boolean result = false;
        if (pageFragment == null || TextUtils.isEmpty(iframeUrl)) {
            return result;
        }
        if (pageFragment instanceof PageFragment) {
            return ((PageFragment) pageFragment).getTargetIframeContainer(((PageFragment) pageFragment), iframeUrl) != null;
        }
        if (pageFragment instanceof HTMLViewFragment) {
            result = ((HTMLViewFragment) pageFragment).isPageHasIframe(iframeUrl);
        }
        return result;
    }

    /**
     * A one-method callback: it receives the inline fragment and its component and returns a
     * boolean result.
     */
    public interface RelatedElementRefreshHelper {
        boolean refreshRelatedElementsIfAvailableInPage(InlineFragment inlineFragment, ZCComponent zCComponent);
    }
}
