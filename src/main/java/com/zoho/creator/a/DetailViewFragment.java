package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.collection.LruCache;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.model.components.report.ZCTab;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Android recreates fragments through the no-argument constructor, so everything the other
 * constructors set is lost on recreation.
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class DetailViewFragment extends ZCFragment implements ZCTaskInvoker, View.OnClickListener, View.OnLongClickListener, RelatedViewDownloaderTask.BottomSummaryViewObserver {

    private LayoutInflater inflater;
    private Context context;
    private int pagenumber;
    private ZCRecord zcRecord = null;
    private List<ZCRecordValue> zcRecValues;
    private ZCReport subformView = null;
    private ZCReport zcReportToBeParsed;
    private List<ViewGroup.LayoutParams> layoutOneParamsList;
    private TableLayout table;
    private int selectedTabTextColor;
    private int selectedTabBottomViewColor;
    private int selectedTabDividerColor;
    private List<ZCRecordValue> imgRecValues = new ArrayList<>();
    // Static, so this task list is shared by every DetailViewFragment instance and outlives any
    // single one.
    private static List<ZCAsyncTask> imgFillingTaskList = new ArrayList<>();
    private ZCAsyncTask imgFillTask = null;
    private HashMap<String, Bitmap> bmpHashMap = new HashMap<>();
    private LinearLayout footerMenuLayoutParent;
    private List<ZCTab> tabs = new ArrayList<>();
    private LruCache<String, Bitmap> memoryCache = null;
    // -1 marks each of these three positions as not yet known.
    private int recordPosition = -1;
    private int groupPosition = -1;
    private int positionOfRecordInGroup = -1;
    private boolean isFromPrint = false;
    private ZCBaseActivity mActivity;

    float scale = 0;
    String displayValue = "";
    private boolean offline = false;
    private LinearLayout customlayout;
    private LinearLayout summarylayout;
    private ZCReport zcReport = null;
    private ZohoMarkUpBuilder markUpBuilder = null;
    private static DownloadManager downloadManager;
    private HashMap<String, Object> videoDownloaderThreadMap = new HashMap<>();
    // Static, so running downloads are tracked across all instances, unlike the per-instance
    // videoDownloaderThreadMap.
    private static List<String> videoDownloaderRunningThreads = new ArrayList<>();
    private String typeForFileUpload = null;
    private boolean isTableView = false;
    private boolean isMapView = false;
    private boolean menuVisibility = false;
    private TableViewFragment tableFragment = null;
    private HashMap<ZCField, String> hrefStrings = new HashMap<>();
    private boolean isDataBlocksView = false;
    private boolean hasRelatedBlocks = false;
    private LinearLayout headerMenuLayoutParent;
    private Intent intent;
    private boolean isBottomSummaryView = false;
    private ProximaNovaTextView lastTab;
    private ZCViewInterface zcViewInterface = null;
    private Display display;
    private OnGlobalLayoutChangeListener onGlobalLayoutChangeListener;

    // Static, so a change of state made by one instance is seen by all others.
    private static int state = 1;
    private View v;
    private float tableWidth;
    private ProximaNovaTextView page;
    private ZCViewUtil.OnPostSummaryFileDownloadActionsHelper onPostFileDownloadActionsHelper;
    private LinearLayout dataBlocksLinearLayout;
    private ProximaNovaTextView noFieldsTextView;
    URL url = null;
    Bitmap previewBitMap = null;

    private Toolbar mToolbar;

    // A recreated instance gets here, so zcRecord, tabs, markUpBuilder, zcViewInterface and frag
    // are all null.
    public DetailViewFragment() {
        zcRecord = null;
    }

    public DetailViewFragment(ZCRecord rec, int pagenumber, List<ZCTab> tabList, ZohoMarkUpBuilder
            markUpBuilder, ZCReport subformView, boolean isMapView, ZCViewUtil.OnPostSummaryFileDownloadActionsHelper onPostFileDownloadActionsHelper, ZCViewInterface zcViewInterface) {
        this.onPostFileDownloadActionsHelper = onPostFileDownloadActionsHelper;
        this.zcViewInterface = zcViewInterface;
        // zcViewInterface must be non-null, and getFragment must return a ZCFragment or null, or
        // the cast throws.
        frag = (ZCFragment) zcViewInterface.getFragment();
        this.zcRecord = rec;
        this.pagenumber = pagenumber;
        this.tabs = tabList;
        this.markUpBuilder = markUpBuilder;
        this.subformView = subformView;
        this.isMapView = isMapView;
    }

    // The boolean argument is not read; this constructor always builds a bottom summary view.
    public DetailViewFragment(ZCRecord rec, int pagenumber, List<ZCTab> tabList, ZohoMarkUpBuilder
            markUpBuilder, boolean isBottomSummaryView,
                              ZCViewUtil.OnPostSummaryFileDownloadActionsHelper onPostFileDownloadActionsHelper, ZCViewInterface zcViewInterface) {
        this.zcRecord = rec;
        this.pagenumber = pagenumber;
        this.tabs = tabList;
        this.markUpBuilder = markUpBuilder;
        this.isBottomSummaryView = true;
        this.zcViewInterface = zcViewInterface;
        frag = (ZCFragment) zcViewInterface.getFragment();
        // Only a TableViewFragment host supplies the record position and report. Otherwise
        // recordPosition stays -1, zcReport stays null and isTableView stays false.
        if (frag != null && frag instanceof TableViewFragment) {
            tableFragment = (TableViewFragment) frag;
            recordPosition = tableFragment.getRecordPosition();
            zcReport = tableFragment.getZCView();
            isTableView = true;
        }
        this.onPostFileDownloadActionsHelper = onPostFileDownloadActionsHelper;
    }
    // Declared without an initializer, so the value assigned in the constructors is kept.
    private ZCFragment frag;

    // Same as the map-view constructor, but isMapView stays false.
    public DetailViewFragment(ZCRecord rec, int pagenumber, List<ZCTab> tabList, ZohoMarkUpBuilder
            markUpBuilder, ZCReport subformView, ZCViewUtil.OnPostSummaryFileDownloadActionsHelper onPostFileDownloadActionsHelper, ZCViewInterface zcViewInterface) {
        this.onPostFileDownloadActionsHelper = onPostFileDownloadActionsHelper;
        this.zcViewInterface = zcViewInterface;
        frag = (ZCFragment) zcViewInterface.getFragment();
        this.zcRecord = rec;
        this.pagenumber = pagenumber;
        this.tabs = tabList;
        this.markUpBuilder = markUpBuilder;
        this.subformView = subformView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate must run first because Fragment requires it. If the check returns true,
        // the rest of onCreate is skipped.
        if (MobileUtil.startAppFromSplashIfAppKilled(getActivity())) return;
    }

    // Receives the view whose global layout changed.
    public interface OnGlobalLayoutChangeListener {
        void onGlobalLayoutChange(View v);
    }
}
