/*
 * Shows a report's records one per page in a SummaryViewPager and runs record actions (edit,
 * delete, duplicate, print, custom actions and open-URL results) from the toolbar. onCreateView
 * reads the intent extras, picks an integer state code and starts a ZCAsyncTask. That task calls
 * doInBackground and then onPostExecute, and both branch on the same state: the first loads or
 * changes data through the framework, and the second rebuilds the pager through setAdapterForPager
 * and getFragments. Every action sets state before it starts a new task. The records list,
 * zcReport, recordPosition and currentEditRecordPosition are shared by all paths, as are the
 * framework's global current component and view. storeCurrentComponentDetailsForOpenUrl must run
 * before an open-URL call so that restoreCurrentComponentAfterOpenUrl can bring those globals
 * back.
 */
package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.LruCache;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.ZCNotification;
import com.zoho.creator.framework.model.components.ZCOpenUrl;
import com.zoho.creator.framework.model.components.form.ZCActionResult;
import com.zoho.creator.framework.model.components.form.ZCChoice;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCActionType;
import com.zoho.creator.framework.model.components.report.ZCGroup;
import com.zoho.creator.framework.model.components.report.ZCKanbanColumn;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordAction;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.model.components.report.ZCTab;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZCOfflineUtil;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class DetailViewListFragment extends InlineViewFragment implements ZCTaskInvoker, ViewPager.OnPageChangeListener
{
	/**
	 * Bitmap cache measured in kilobytes, since sizeOf returns byte count divided by 1024. It is
	 * static, so every instance shares it, but each onCreateView replaces it with a new empty
	 * cache.
	 */
	private static LruCache<String, Bitmap> mMemoryCache;
	private ZCBaseActivity mActivity;
	private ZCComponent zcComponent=null;
	/**
	 * Records that back the pager, in the order the pages appear. Most paths replace the list
	 * through getRecords, which returns the view's own list from ZCViewUtil. In the ISCRMCHOICES
	 * flow the list holds a ZCChoice, added through a raw List cast.
	 */
	private List<ZCRecord> records=new ArrayList<>();
	/**
	 * Records fetched by a state 1004 load-more in doInBackground. onPostExecute appends them to
	 * zcReport before it rebuilds the pager.
	 */
	private List<ZCRecord> resultRecords=new ArrayList<>();
	private SummaryViewPager pager;
	private RecordsPageAdapter pageAdapter;
	/**
	 * The most recent background task. finish, onBackPressed and onDestroy cancel it if it has not
	 * finished, and the load-more triggers check whether it is RUNNING so they don't start a
	 * second load.
	 */
	private ZCAsyncTask recordsTask;
	// Code of the task that doInBackground and onPostExecute run next
	private int state=1;
	/**
	 * Set to 1 once an action may have changed records. finish then reports RESULT_OK to the
	 * caller instead of RESULT_CANCELED.
	 */
	private int flagAction=0;
	private Toolbar mToolbar;
	/**
	 * Cleared after a duplicate or a position-keeping reload, so that bitmaps stored for the old
	 * record set are dropped.
	 */
	private HashMap<String, Bitmap> imagesLoaded=new HashMap<>();
	private boolean isOpenUrlContainsPage=false;
	private String compLinkName=null, queryString=null;
	private String appLinkName=null, appOwnerName=null;
	private List<ZCSection> zcSections=null;
	private OpenUrlValueHolder openUrlValueHolder;
	private boolean isGlobalSearchResult=false;
	private String customActionLinkName="";
	/**
	 * Index of the record whose page is shown, or -1 when nothing is shown. onPageScrolled updates
	 * it, and addMenuOptions and the navigation-menu branch of onOptionsItemSelected read it to
	 * find that record's actions.
	 */
	private int recordPosition=-1;
	private ZCReport zcReport=null;
	private boolean menuVisibility=false;
	private ProximaNovaTextView primaryTitileTextView= null;
	private ProximaNovaTextView secondaryTitleTextView1= null;
	private ProximaNovaTextView secondaryTitleTextView2= null;
	private ProximaNovaTextView secondaryTitleTextView3= null;
	private ProximaNovaTextView secondaryTitleTextViewComma1= null;
	private ProximaNovaTextView secondaryTitleTextViewComma2= null;
	private DownloadManager downloadManager = null;
	private View summaryFragmentView;
	private boolean isOffline=false;
	DisplayMetrics metrics=new DisplayMetrics();
	float scale = 0;
	private int currentTab=0;
	private List<ZCTab> zcTabs=new ArrayList<>();
	private ZohoMarkUpBuilder markUpBuilder=null;
	private boolean isAppInstalled=false;
	boolean isAppStarted=false;
	private boolean isSubFormRecordSummary = false;
	private int openUrlOtherAppRequestCode=-1;
	/**
	 * Theme color of the current application saved before an open-URL call.
	 * restoreCurrentComponentAfterOpenUrl writes it back, because the opened component may change
	 * the application's theme.
	 */
	private int themeColorBeforeOpenUrl=1;
	private ZCReport subformView;
	private boolean isOpenRecSummary=false;
	private PopupWindow popup=null;
	private Menu menu=null;
	private SubMenu subMenu=null;
	private boolean menuEnableState=false;
	private int toolbarColor;
	/**
	 * Wall-clock time at which the latest doInBackground started.
	 */
	long summaryFragmentTask;
	private MCSpriteImageDownloader mcSpriteImageDownloader=null;
	private boolean intent_notification = false;
	private boolean intent_openrecord = false;
	private boolean intent_notificationlist = false, intent_external_notification=false;
	/**
	 * Identifiers from the launching intent. State 1007 uses them to build the report component
	 * when no ZCNotification overrides them.
	 */
	private String intent_viewLinkName= "", intent_appLinkName = "", intent_appOwner = "", intent_recordId = "",
			intent_appId = "", intent_appDispName = "", intent_rfid = "";
	private boolean intent_storedView = false;
	/**
	 * Subform identifiers from the intent. State 1009 passes all of these to
	 * getReportForSubformRecord to build subformView.
	 */
	private long intent_subFormRecordId = -1;
	private String intent_subformAppLinkName = "";
	private String intent_subformViewLinkName = "";
	private long intent_subformViewComponentId = -1;
	private boolean intent_isLinkedSubform = false, intent_isInlineSubform = false;
	private String intent_subformBaseViewLinkName="", intent_BaseViewLinkName="", intent_BaseViewAppLinkName="";
	private long intent_BaseFormRecId = -1;
	private boolean intent_isFormLinkURL = false, intent_isRecordPdfOrPrint=false;
	/**
	 * When true, getFragments makes a page only for intent_recordPosition, so pager index 0 is
	 * that record. For this reason every action replaces pager.getCurrentItem() with
	 * intent_recordPosition before it indexes records.
	 */
	private boolean intent_openSummaryDirectly;
	private boolean isOpenedAsPopup = false;
	private String custom_print_content ="";
	private List<Long> intent_RecIDs = new ArrayList<Long>();
	private boolean isFromMapView = false;
	private boolean isFromHtmlView=false;
	private boolean disableCustomSummary=false;
	/**
	 * recordPdfOrPrintFinishOnBackPressed is set when a print was started automatically from the
	 * intent. The next onResume, which follows the print screen, then finishes the activity.
	 */
	private boolean isRecordPdfOrPrint = false, recordPdfOrPrintFinishOnBackPressed=false;
	/**
	 * Set by a request-19 offline edit result. The next state 1 load then refreshes offline
	 * records first and returns the pager to currentEditRecordPosition.
	 */
	private boolean isfromOfflineEdit=false;
	private boolean intent_subformSummary=false;
	private ZCNotification zcNotification;
	private String notificationAppOwner = null, notificationAppLinkName = null, notificationCompLinkName = null;
	/**
	 * The POSITION extra kept as given. recordPosition later changes while scrolling, but this
	 * value does not, so it stays the index used in direct-summary mode.
	 */
	private int intent_recordPosition = -1;
	private List<ZCOpenUrl> openUrlLsit = new ArrayList<ZCOpenUrl>();
	private ZOHOUser zohoUser;
	private AlertDialog dialog;
	/**
	 * Index into records that the current action works on. Each action refreshes it from the
	 * pager, or from intent_recordPosition in direct-summary mode, before use. Reload states 1003,
	 * 10003 and 1012 return the pager to it.
	 */
	private int currentEditRecordPosition;
	/**
	 * Result of the last cancel(true) call on recordsTask. It stays null if no cancel was
	 * attempted.
	 */
	private Boolean isTaskCancelledSuccess;
	private boolean isShowCrouton;
	private long customActionID;
	private int progressBarId;
	private int reloadPageId;
	/**
	 * Snapshot of the component and view taken before an open-URL call.
	 * restoreCurrentComponentAfterOpenUrl puts them back as the global current component and view.
	 */
	private ZCComponent currentComponentBeforeOpenUrl;
	private ZCReport currentViewBeforeOpenUrl;
	/**
	 * Fragments last handed to the pager adapter, in page order. Back handling and onDestroy look
	 * up the visible page here to cancel its task.
	 */
	private List<Fragment> fragmentsforPager;
	private ZCField subFormField = null;
	private ProximaNovaTextView noRecordsTextView;
	private ZCPrintDocumentAdapter zcPrintDocumentAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A killed app is restarted from the splash screen. Returning here skips
		// setHasOptionsMenu, so this fragment adds no menu.
		if(MobileUtil.startAppFromSplashIfAppKilled(getActivity())){
			return;
		}
		setHasOptionsMenu(true);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Whether the app was already running is read before the app is marked started. Later,
		// back from an external notification relaunches a dashboard only when this was false.
		isAppStarted= MobileUtil.isAppStarted();
		MobileUtil.setAppStarted(true);
		mActivity = (ZCBaseActivity) getActivity();
		zohoUser = mActivity.getIntent().getParcelableExtra("ZOHOUSER");
		ZCApplication zcApplication = ZOHOCreator.getCurrentApplication();
		boolean isAppStartedFromExternalNotification = false;
		// With a true EXTERNAL_NOTIFICATION extra, the app memory is flagged as not cleared and
		// theme setup is skipped. With false or no extra, a killed app restarts from splash and
		// the toolbar color comes from the application theme, or from theme id 1 when no
		// application is set.
		if(mActivity.getIntent().hasExtra("EXTERNAL_NOTIFICATION"))
		{
			isAppStartedFromExternalNotification = mActivity.getIntent().getBooleanExtra("EXTERNAL_NOTIFICATION", false);
			if(isAppStartedFromExternalNotification){
				ZOHOCreator.setIsAppMemoryNotCleared(true);
			} else {
				if(MobileUtil.startAppFromSplashIfAppKilled(mActivity)){
					finish();
				}
				if(zcApplication != null)
				{
					toolbarColor = MobileUtil.getThemeColorId(ZOHOCreator.getCurrentApplication().getThemeColor());
					MobileUtil.setTheme(zcApplication.getThemeColor(), mActivity);
				} else
				{
					toolbarColor = MobileUtil.getThemeColorId(1);
				}
			}
		}
		else
		{
			if(MobileUtil.startAppFromSplashIfAppKilled(mActivity)){
				finish();
			}
			if(zcApplication != null)
			{
				toolbarColor = MobileUtil.getThemeColorId(ZOHOCreator.getCurrentApplication().getThemeColor());
				MobileUtil.setTheme(zcApplication.getThemeColor(), mActivity);
			} else
			{
				toolbarColor = MobileUtil.getThemeColorId(1);
			}
		}

		Intent getIntent = mActivity.getIntent();
		// Every extra is copied into intent_ fields here, so doInBackground and later handlers
		// read fields instead of the intent.
		Bundle b = getIntent.getExtras();
		intent_notification = mActivity.getIntent().getBooleanExtra("notification", false);
		intent_openrecord = mActivity.getIntent().getBooleanExtra("open_record", false);
		intent_notificationlist = mActivity.getIntent().getBooleanExtra("notificationList", false);
		intent_external_notification = mActivity.getIntent().getBooleanExtra("EXTERNAL_NOTIFICATION", false);
		intent_storedView = mActivity.getIntent().getBooleanExtra("STORED_VIEW", false);
		intent_isFormLinkURL = mActivity.getIntent().getBooleanExtra("FROM_LINK_URL", false);
		intent_isRecordPdfOrPrint = mActivity.getIntent().getBooleanExtra("IS_RECORD_PDF_OR_PRINT", false);
		intent_viewLinkName = b.getString("VIEW_LINK_NAME", "");
		intent_appLinkName = b.getString("APP_LINK_NAME", "");
		intent_appOwner = b.getString("APP_OWNER", "");
		intent_recordId = b.getString("RECORD_ID", "");
		intent_appId = b.getString("APP_ID", "");
		intent_appDispName = b.getString("APP_DISP_NAME", "");
		intent_rfid = b.getString("RFIDCONTENT", "");

		zcNotification = getIntent.getParcelableExtra("ZC_NOTIFICATION");
		intent_subFormRecordId = getIntent.getLongExtra("SUBFORM_REC_ID", -1);
		intent_subformAppLinkName = b.getString("LINKED_VIEW_APP_LINKNAME", "");
		intent_subformViewLinkName = b.getString("LINKED_VIEW_LINK_NAME", "");
		intent_subformViewComponentId = getIntent.getLongExtra("LINK_SUB_VIEW_COMPONENT_ID", -1);
		intent_isLinkedSubform = getIntent.getBooleanExtra("IS_LINKED_SUBFORM", false);
		intent_isInlineSubform = getIntent.getBooleanExtra("IS_INLINE_SUBFORM", false);
		intent_subformBaseViewLinkName = b.getString("LINKED_BASE_VIEW_LINK_NAME", "");
		intent_BaseViewLinkName = b.getString("BASE_VIEW_LINK_NAME", "");
		intent_BaseViewAppLinkName = b.getString("BASE_VIEW_APP_LINK_NAME", "");
		intent_BaseFormRecId = getIntent.getLongExtra("BASEFORM_REC_ID", -1);
		intent_subformSummary = getIntent.getBooleanExtra("IS_SUBFORM_RECORD_SUMMAR", false);
		intent_openSummaryDirectly = mActivity.getIntent().getBooleanExtra("IS_OPEN_SUMMARY_DIRECTLY", false);
		// For a subform record summary, the subform field comes from the shared user-object store
		// under SUB_FIELD. State 1009 passes it on and attaches the loaded view to it.
		if(intent_subformSummary) {
			subFormField = (ZCField) MobileUtil.getUserObject("SUB_FIELD");
		}
		AppCompatActivity currentActivity = MobileUtil.getActivity();
		// When the app was already running and this screen opened from an external notification,
		// the foreground activity is switched into notification flow and refreshes its framework
		// objects.
		if (isAppStarted && intent_external_notification && (currentActivity != null) && (currentActivity instanceof ZCBaseActivity)) {
			ZCBaseActivity baseActivity = (ZCBaseActivity) currentActivity;
			baseActivity.setNotificationFlow(true);
			baseActivity.setActivityZCObjects();
		}
		intent_RecIDs = (List<Long>)mActivity.getIntent().getSerializableExtra("REC_IDS");
		// On the dashboard with layout type 4, the component buttons in layoutForDispOfCompBtn are
		// made clickable again.
		if (mActivity.getClass() == ApplicationDashBoardActivity.class) {
			if (((ApplicationDashBoardActivity) mActivity).getLayoutType() == 4) {
				LinearLayout mComponentsRelativeLayout = (LinearLayout)mActivity.findViewById(R.id.layoutForDispOfCompBtn);
				for (int iterator = 0; iterator < mComponentsRelativeLayout.getChildCount(); iterator++) {
					mComponentsRelativeLayout.getChildAt(iterator).setClickable(true);
				}
			}
		}

		// Inline views use the component from the parent. Otherwise the global current component
		// is used, swapped for the current view when the summary was opened from an inline report
		// whose link name differs. The choice is then snapshotted for open-URL restore.
		if(isInlineView){
			setIsDefaultHeight(true);
			zcComponent = dummyZCComponent;
		} else if (ZOHOCreator.getCurrentComponent() != null) {
			zcComponent= ZOHOCreator.getCurrentComponent();

			if (mActivity.getIntent().getBooleanExtra("IS_SUMMARY_LOADED_FROM_INLINE_REPORT", false) && ZOHOCreator.getCurrentView() != null) {
				if (!zcComponent.getComponentLinkName().equals(ZOHOCreator.getCurrentView().getComponentLinkName())) {
					zcComponent = ZOHOCreator.getCurrentView();
				}
			}

			storeCurrentComponentDetailsForOpenUrl();
		}

		downloadManager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);

		summaryFragmentView = inflater.inflate(R.layout.activity_records_detail, container, false);
		// Inline summaries wrap their content height. getFragments later grows the pager to fit
		// the first page.
		if(isInlineView){
			summaryFragmentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		setProgressBarId(R.id.relativelayout_progressbar);
		setReloadPageId(R.id.networkerrorlayout);
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		noRecordsTextView = summaryFragmentView.findViewById(R.id.textview_to_display_no_components_available);

		noRecordsTextView.setIsFixedFontSize(false);
		isOffline = mActivity.getIntent().getBooleanExtra("OFFLINE_ENTRIES", false);
		mToolbar = summaryFragmentView.findViewById(R.id.toolBar);
		mToolbar.setTitle("");
		mToolbar.setVisibility(View.GONE);
		// The report is taken from the global current view only outside notification and inline
		// flows. Those two flows fetch the report in doInBackground (states 1007 and 1011), so
		// zcReport starts out null for them.
		zcReport = ((!intent_notification) && (!isInlineView)) ? ZOHOCreator.getCurrentView() : null;
		Toolbar toolbar = isInlineView? null: (Toolbar)mActivity.findViewById(R.id.toolbar);
		if(mActivity instanceof DetailViewListActivity || mActivity instanceof ApplicationDashBoardActivity)
		{
			toolbar=(Toolbar)mActivity.findViewById(R.id.toolBarStartScreen);
		}
		if((zcReport!=null) && (toolbar != null))
		{
			MobileUtil.changeToolbarDrawable(mActivity,toolbar,false,false);
			mActivity.toggleOfflineAndOnlineMode(zcReport.isShowingOfflineView(),MobileUtil.isNetworkAvailable(mActivity));
		}
		if(MobileUtil.getIsStandAloneApp()) {
			mActivity.getSupportActionBar().setDisplayShowHomeEnabled(false);
		}
		scale = getContext().getResources().getDisplayMetrics().density;
		if(mActivity.getIntent().hasExtra("isGlobalSearchResult")){
			isGlobalSearchResult = mActivity.getIntent().getBooleanExtra("isGlobalSearchResult", false);
		}
		mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		mActivity.getSupportActionBar().setDisplayShowHomeEnabled(false);
		mActivity.getSupportActionBar().setDisplayShowCustomEnabled(true);
		mActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
		mActivity.getSupportActionBar().setDisplayUseLogoEnabled(false);
		mActivity.getSupportActionBar().setDisplayShowHomeEnabled(false);

		pager = (SummaryViewPager)summaryFragmentView.findViewById(R.id.viewpager);

		// A RECORD_SUMMARY component always opens at record 0. Any other source uses the POSITION
		// extra, which defaults to -1, and keeps that value in intent_recordPosition for
		// direct-summary mode.
		if (ZOHOCreator.getCurrentComponent()!= null && ZOHOCreator.getCurrentComponent().getType().equals(ZCComponentType.RECORD_SUMMARY)) {
			recordPosition = 0;
		} else {
			recordPosition = (int) mActivity.getIntent().getIntExtra("POSITION", -1);
			intent_recordPosition = recordPosition;
		}

		View actionBar = ((ZCBaseActivity) mActivity).getLayoutInflater().inflate(R.layout.actionbar_layout_recordsummary, null);
		primaryTitileTextView = (ProximaNovaTextView)actionBar.findViewById(R.id.actionBarTitle);
		primaryTitileTextView.setIsFixedFontSize(true);
		primaryTitileTextView.setEllipsize(TextUtils.TruncateAt.END);
		primaryTitileTextView.setTextStyle(ProximaNovaTextStyle.SEMI_BOLD);
		secondaryTitleTextView1 = (ProximaNovaTextView)actionBar.findViewById(R.id.secondaryTitle1);
		secondaryTitleTextView1.setIsFixedFontSize(true);
		secondaryTitleTextView2= (ProximaNovaTextView)actionBar.findViewById(R.id.secondaryTitle2);
		secondaryTitleTextView2.setIsFixedFontSize(true);
		secondaryTitleTextView3 = (ProximaNovaTextView)actionBar.findViewById(R.id.secondaryTitle3);
		secondaryTitleTextView3.setIsFixedFontSize(true);
		secondaryTitleTextViewComma1 = (ProximaNovaTextView)actionBar.findViewById(R.id.secondaryTitleComma1);
		secondaryTitleTextViewComma1.setIsFixedFontSize(true);
		secondaryTitleTextViewComma2= (ProximaNovaTextView)actionBar.findViewById(R.id.secondaryTitleComma2);
		secondaryTitleTextViewComma2.setIsFixedFontSize(true);
		// When the opening record has header menu actions, the start-screen toolbar of
		// DetailViewListActivity switches to its header-action drawable and the offline/online
		// indicator is refreshed.
		if((zcReport != null) && (recordPosition >= 0) && (recordPosition < (ZCViewUtil.getRecords(zcReport).size())) && (ZCViewUtil.getRecords(zcReport).get(recordPosition).getHeaderMenuActionInSummary() != null) &&( ZCViewUtil.getRecords(zcReport).get(recordPosition).getHeaderMenuActionInSummary().getActions().size() > 0)){
			Toolbar toolBar = null;
			if(mActivity instanceof DetailViewListActivity) {
				toolBar = (Toolbar) mActivity.findViewById(R.id.toolBarStartScreen);
			}
			if(toolBar != null){
				MobileUtil.changeToolbarDrawable(mActivity, toolBar, true, true);
				mActivity.toggleOfflineAndOnlineMode(zcReport.isShowingOfflineView(), MobileUtil.isNetworkAvailable(mActivity));
			}
		}
		boolean isNetworkUnavailable = !MobileUtil.isNetworkAvailable(mActivity);
		// Outside inline mode, the record-summary title bar replaces everything in the activity's
		// customToolbarTitleLayout. Titles styled here are later filled by onPageScrolled.
		if(!isInlineView) {
			RelativeLayout primaryTextViewParantView = (RelativeLayout)actionBar.findViewById(R.id.actionBarTitleRecordSummaryPrimaryParentRelativeLayout);
			RelativeLayout secondaryTextViewParantView = (RelativeLayout) actionBar.findViewById(R.id.actionBarTitleRecordSummarySecondaryParentRelativeLayout);
			MobileUtil.setTitleTextViewPropertiesFromTheme(null, false, primaryTextViewParantView, true, isNetworkUnavailable);
			MobileUtil.setTitleTextViewPropertiesFromTheme(null, false, secondaryTextViewParantView, true, isNetworkUnavailable);
			MobileUtil.setTitleTextViewPropertiesFromTheme(primaryTitileTextView, false, null, false, isNetworkUnavailable);
			MobileUtil.setTitleTextViewPropertiesFromTheme(secondaryTitleTextView1, false, null, false, isNetworkUnavailable);
			MobileUtil.setTitleTextViewPropertiesFromTheme(secondaryTitleTextView2,  false, null, false, isNetworkUnavailable);
			MobileUtil.setTitleTextViewPropertiesFromTheme(secondaryTitleTextView3, false, null, false,  isNetworkUnavailable);
			MobileUtil.setTitleTextViewPropertiesFromTheme(secondaryTitleTextViewComma1, false, null, false,  isNetworkUnavailable);
			MobileUtil.setTitleTextViewPropertiesFromTheme(secondaryTitleTextViewComma2, false, null, false,  isNetworkUnavailable);
			RelativeLayout titleLayout = (RelativeLayout)mActivity.findViewById(R.id.customToolbarTitleLayout);
			titleLayout.removeAllViews();
			titleLayout.addView(actionBar);
		}
		pager = (SummaryViewPager)summaryFragmentView.findViewById(R.id.viewpager);



        // Cache capacity is a quarter of the maximum heap in kilobytes. For example, a 256 MB heap
        // gives 262144 KB, and dividing by 4 gives 65536 KB. Because sizeOf also counts in
        // kilobytes, both sides use the same unit.
        final int memoryClass = ((int)(Runtime.getRuntime().maxMemory()/1024))/4;
		mMemoryCache = new LruCache<String, Bitmap>(memoryClass)
		{
			@SuppressLint("NewApi")
			@Override
			protected int sizeOf(String key, Bitmap value){
				return value.getByteCount()/1024;
			}
		};
		isFromHtmlView = mActivity.getIntent().getBooleanExtra("ISFROMHTMLVIEW", false);
		if (mActivity.getIntent().getStringExtra("FROM") != null) {
			if (mActivity.getIntent().getStringExtra("FROM").equals("MAP")) {
				isFromMapView = true;
			}
		}
		// Each later check overrides an earlier one. Global search or map picks the base state,
		// notification or open_record overrides it with 1007, and inline or FROM_LINK_URL
		// overrides everything with 1011. For example, an inline view opened from a notification
		// ends with 1011.
		if(isGlobalSearchResult){
			state = 2001;
		}else if(isFromMapView){
			state = 1014;
		} else {
			state = 1;
		}
		if((mActivity.getIntent().getBooleanExtra("notification", false)) || (mActivity.getIntent().getBooleanExtra("open_record", false))) {
			state = 1007;
		}
		// && binds tighter than ||, so inline view alone is enough. Otherwise the FROM_LINK_URL
		// extra must be present and true.
		if(isInlineView || mActivity.getIntent().hasExtra("FROM_LINK_URL") && mActivity.getIntent().getBooleanExtra("FROM_LINK_URL", false)){
			state = 1011;
		}
		if(mActivity.getIntent().hasExtra("openAsPopup")) {
			isOpenedAsPopup = mActivity.getIntent().getBooleanExtra("openAsPopup", false);
		}


		// Subform editing shows the parent subform field's entries directly, without a background
		// task. If BASESUBFORMFIELD is missing from the user-object store, the screen finishes.
		if(mActivity.getIntent().getBooleanExtra("SubFormedit", false)) {
			int position = mActivity.getIntent().getIntExtra("POSITION", 0);
			ZCField baseSubFormField = (ZCField) MobileUtil.getUserObject("BASESUBFORMFIELD");
			if (baseSubFormField == null) {
				finish();
			} else {
				records = new ArrayList<ZCRecord>();
				for (int i = 0; i < baseSubFormField.getSubFormEntriesSize(); i++) {
					records.add(baseSubFormField.getSubFormEntry(i));
				}
				setAdapterForPager();
				dismissProgressBar();
				pager.setCurrentItem(position);
				pager.setOnPageChangeListener(this);
			}
		} else if(mActivity.getIntent().getBooleanExtra("ISCRMCHOICES", false)) {
			state = 1006;
			int position = mActivity.getIntent().getIntExtra("POSITION", 0);
			ZCRecordValue mZCRecordValue = (ZCRecordValue) MobileUtil.getUserObject("ZCRECORDVALUE");
			if(mZCRecordValue == null) {
				finish();
			} else {
				// The CRM choice at POSITION is wrapped as the only item in records.
				// onOptionsItemSelected later writes the selected choice back into the same
				// ZCRecordValue.
				List<ZCChoice> choices = mZCRecordValue.getChoices();
				records = new ArrayList();
				ZCChoice choice = choices.get(position);
				((List) records).add(choice);
				setAdapterForPager();
				dismissProgressBar();
				pager.setCurrentItem(position);
				pager.setOnPageChangeListener(this);
				primaryTitileTextView.setText("");
			}
		} else if (mActivity.getIntent().getBooleanExtra("IS_SUBFORM_RECORD_SUMMAR", false)) {
			primaryTitileTextView.setText("");
			state = 1009;
			isSubFormRecordSummary = true;
			recordsTask = new ZCAsyncTask(this);
			recordsTask.execute();
		} else if (zcReport != null || isInlineView || mActivity.getIntent().getBooleanExtra("notification", false)
				|| mActivity.getIntent().getBooleanExtra("open_record", false)
				|| mActivity.getIntent().getBooleanExtra("IS_SUBFORM_RECORD_SUMMAR", false)
				|| mActivity.getIntent().getBooleanExtra("FROM_LINK_URL", false)) {
			showInlineLoading(summaryFragmentView);
			isOffline = mActivity.getIntent().getBooleanExtra("OFFLINE_ENTRIES", false);
			recordsTask = new ZCAsyncTask(this);
			MobileUtil.executeTask(recordsTask);
		} else {
			finish();
		}

		final SummaryViewPager layout = pager;
		// One-shot listener that removes itself at the first layout pass and does nothing more.
		layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		return summaryFragmentView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
	{
		// Subform summaries take their actions from subformView, which state 1009 loads.
		// Everything else uses zcReport.
		final ZCReport report = intent_subformSummary ? subformView : zcReport;
		if(isInlineView) {
			return;
		}
		// Four menu layouts in this order: offline entries get delete/edit with themed icons, CRM
		// choices get select/cancel, and subform editing gets white delete/edit icons.
		// Notification and open_record fall into the third branch but inflate nothing. All other
		// flows get the summary menu, which addMenuOptions fills in.
		if(isOffline) 
		{
			inflater.inflate(R.menu.delete_and_edit_menu, menu);

			MenuItem deleteMenu = menu.findItem(R.id.action_delete);
			MenuItem editMenu = menu.findItem(R.id.action_edit);
			int currentIconColor = Color.WHITE;
            ZCApplication currentApplication = ZOHOCreator.getCurrentApplication();
            if (currentApplication != null) {
                currentIconColor = MobileUtil.getThemeColor(currentApplication.getThemeColor(), mActivity);
            }
            // The icon color starts as white, becomes the application's theme color when there is
            // an application, and finally becomes the ZCTheme menu icon color when that value
            // starts with '#'.
            currentIconColor = ZCTheme.getMenuIconColor().startsWith("#") ? Color.parseColor(ZCTheme.getMenuIconColor()) : currentIconColor;

			deleteMenu.setIcon(new FontIconDrawable(mActivity, getString(R.string.icon_delete), 17, currentIconColor));
			editMenu.setIcon(new FontIconDrawable(mActivity, getString(R.string.icon_edit), 17, currentIconColor));
			this.menu = menu;
		}
		else if(mActivity.getIntent().getBooleanExtra("ISCRMCHOICES", false)) 
		{
			inflater.inflate(R.menu.select_and_cancel_menu, menu);
			this.menu = menu;
		} 
		else if((mActivity.getIntent().getBooleanExtra("SubFormedit", false) || mActivity.getIntent().getBooleanExtra("open_record", false))) 
		{
			if(mActivity.getIntent().getBooleanExtra("notification", false) || mActivity.getIntent().getBooleanExtra("open_record", false)){
			} else {
				mActivity.getMenuInflater().inflate(R.menu.delete_and_edit_menu, menu);
				this.menu=menu;
				MenuItem deleteMenu = menu.findItem(R.id.action_delete);
				MenuItem editMenu = menu.findItem(R.id.action_edit);

				deleteMenu.setIcon(new FontIconDrawable(mActivity, getString(R.string.icon_delete), 18, Color.WHITE));
				editMenu.setIcon(new FontIconDrawable(mActivity, getString(R.string.icon_edit), 18, Color.WHITE));

				// Delete stays visible unless the caller passed isSubformDeleteEntryHidden as
				// true.
				if(mActivity.getIntent().hasExtra("isSubformDeleteEntryHidden")){
					boolean showSubmenuDelete = !mActivity.getIntent().getBooleanExtra("isSubformDeleteEntryHidden", false);
					menu.findItem(R.id.action_delete).setVisible(showSubmenuDelete);
				}
			}
		}
		else
		{
			if(MobileUtil.isZohoBoxApp(getContext())){
				inflater.inflate(R.menu.navigation_menu_summary, menu);
			} else {
				inflater.inflate(R.menu.view_summary_menu, menu);
			}
			this.menu=menu;
			// Item index 2 of the summary menu is the overflow entry with a submenu.
			// addMenuOptions depends on items 0, 1 and 2 keeping these positions.
			subMenu = (SubMenu)menu.getItem(2).getSubMenu();
			if (report != null)
			{
				addMenuOptions();
			}
			this.mActivity.getIntent().getBooleanExtra("OFFLINE_ENTRIES", false);
			Menu overflowMenu = menu;
			boolean isStoredView = (mActivity.getIntent().getBooleanExtra("STORED_VIEW", false));
			// Stored (offline) views hide the overflow item of whichever summary menu was
			// inflated.
			if(isStoredView) {
				if(MobileUtil.isZohoBoxApp(getContext())){
					overflowMenu.findItem(R.id.action_overflow_formlisting).setVisible(false);
				} else {
					overflowMenu.findItem(R.id.action_overflow_view_summary).setVisible(false);
				}
			}
		}
	}

	@SuppressLint("NewApi")
	private void addMenuOptions()
	{
		// Rebuilds the action items from scratch. It empties the submenu and hides items 0 to 2,
		// then shows only what the current report or record allows. It reloads records from the
		// active report first, so recordPosition is checked against fresh data.
		menuVisibility = false;
		if(subMenu!=null){
			subMenu.clear();
		}
		if (menu != null) {
			menu.getItem(0).setVisible(false);
			menu.getItem(1).setVisible(false);
			menu.getItem(2).setVisible(false);
		}
		// Submenu order numbers: edit takes 1 and the next item starts at 2. When edit is not
		// allowed, delete moves to 1. For example, with no edit but delete, duplicate and print
		// allowed, the orders are 1, 2 and 3, and custom actions continue from 4.
		int origOrder=2;
		final ZCReport report = intent_subformSummary ? subformView : zcReport;
		records=getRecords(intent_subformSummary ? subformView : zcReport);
		int currentIconColor = Color.WHITE;
		ZCApplication currentApplication = ZOHOCreator.getCurrentApplication();
		if(currentApplication != null) {
			currentIconColor = MobileUtil.getThemeColor(currentApplication.getThemeColor(), mActivity);
		}
		currentIconColor = ZCTheme.getMenuIconColor().startsWith("#") ? Color.parseColor(ZCTheme.getMenuIconColor()) : currentIconColor;
		// The overflow submenu is built from report permissions unless the app inflated
		// navigation_menu_summary and recordPosition is a valid record index. Only that case uses
		// the record's own navigation actions on items 0, 1 and 2.
		if (report == null || (recordPosition < 0) || (records == null) || (records.size() <= recordPosition) || !MobileUtil.isZohoBoxApp(getContext())) {
			if(!MobileUtil.isZohoBoxApp(getContext()) && report != null){
				MenuItem subMenuItem=(MenuItem)menu.getItem(2);

				if(report.isEditAllowed())
				{
					menuVisibility = true;
					subMenu.add(0, R.id.action_edit, 1, getResources().getString(R.string.ui_label_edit));
				}
				else
				{
					origOrder = 1;
				}
				if(report.isDeleteAllowed())
				{
					menuVisibility=true;
					subMenu.add(0, R.id.action_delete, origOrder, getResources().getString(R.string.ui_label_delete));
					origOrder ++;
				}
				if(report.isDuplicateAllowed())
				{
					menuVisibility=true;
					// Item id 1002 is matched in onOptionsItemSelected as duplicate, and 1008
					// below as print.
					subMenu.add(0, 1002, origOrder, getResources().getString(R.string.ui_label_duplicate));
					origOrder ++;
				}

				// Print needs API 19 (KitKat), the first level with the PrintManager that the
				// print adapters use.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				{
					menuVisibility=true;
					subMenu.add(0, 1008, origOrder, getResources().getString(R.string.ui_label_print));
					origOrder ++;
				}
				List<ZCAction> customActions = report.getRecordCustomActions();

				for (int i=0; i < customActions.size(); i++)
				{
					menuVisibility=true;
					int order=0;
					// Each custom action's item id is its index in getRecordCustomActions.
					// onOptionsItemSelected treats any id below 1000 as such an index to look up
					// the action's id and workflow link name.
					subMenu.add(order, i, origOrder, customActions.get(i).getActionDisplayName());
					origOrder ++;
				}
				subMenuItem.setVisible(menuVisibility);
			} else {
				MenuItem subMenuItem=(MenuItem)menu.getItem(2);
				subMenuItem.setVisible(false);
			}
		} else {
				if (recordPosition < records.size() && records.get(recordPosition).getNavigationMenuActionInSummary() != null) {
					final ZCRecordAction navigationMenuActionInSummary = records.get(recordPosition).getNavigationMenuActionInSummary();
					if (intent_subformSummary) {
						// In a subform summary, every action except CUSTOM_ACTION is removed from
						// the record's own list before icons are assigned.
						removeSubformSummaryUnsupportedActionsInHeader(navigationMenuActionInSummary);
					}
					int groupCount = 0;
					// A single action that is not a custom action gets an icon on item 0.
					// Otherwise EDIT goes to item 0 and DELETE to item 1. groupCount counts the
					// icons placed, and any remaining actions go behind the "more" button.
					if (navigationMenuActionInSummary != null && navigationMenuActionInSummary.getActions().size() == 1 && (navigationMenuActionInSummary.getActions().get(0).getType() != ZCActionType.CUSTOM_ACTION)) {
						MenuItem item = ((MenuItem) menu.getItem(0));
						final ZCAction action = navigationMenuActionInSummary.getActions().get(0);
						ZCActionType type = action.getType();
						MenuItemCompat.setActionView(item, R.layout.layout_for_menu_icon);
						RelativeLayout relativeLayout = (RelativeLayout) MenuItemCompat.getActionView(item);
						TextView actionBarMenuImageTextView = (ProximaNovaTextView) relativeLayout.findViewById(R.id.actionbar_menu_image);
						item.setTitle(action.getActionDisplayName());
						actionBarMenuImageTextView.setText(ZCViewUtil.getStringForActionType(type, mActivity));
						item.setVisible(true);
						groupCount++;
						// The icon is a custom action view, so the click goes through this
						// listener to executeAction instead of onOptionsItemSelected.
						relativeLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								executeAction(action);
							}
						});
						actionBarMenuImageTextView.setTextColor(currentIconColor);
					} else if (navigationMenuActionInSummary != null) {
						for (int j = 0; j < navigationMenuActionInSummary.getActions().size(); j++) {
							final ZCAction action = navigationMenuActionInSummary.getActions().get(j);
							ZCActionType type = action.getType();
							if (type == ZCActionType.EDIT) {
								MenuItem item = ((MenuItem) menu.getItem(0));
								MenuItemCompat.setActionView(item, R.layout.layout_for_menu_icon);
								RelativeLayout relativeLayout = (RelativeLayout) MenuItemCompat.getActionView(item);
								TextView actionBarMenuImageTextView = (ProximaNovaTextView) relativeLayout.findViewById(R.id.actionbar_menu_image);
								item.setTitle(action.getActionDisplayName());
								actionBarMenuImageTextView.setText(ZCViewUtil.getStringForActionType(type, mActivity));
								actionBarMenuImageTextView.setTextColor(currentIconColor);
								item.setVisible(true);
								groupCount++;
								relativeLayout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										executeAction(action);
									}
								});
							} else if (type == ZCActionType.DELETE) {
								MenuItem item = ((MenuItem) menu.getItem(1));
								MenuItemCompat.setActionView(item, R.layout.layout_for_menu_icon);
								RelativeLayout relativeLayout = (RelativeLayout) MenuItemCompat.getActionView(item);
								TextView actionBarMenuImageTextView = (ProximaNovaTextView) relativeLayout.findViewById(R.id.actionbar_menu_image);
								item.setTitle(action.getActionDisplayName());
								actionBarMenuImageTextView.setText(ZCViewUtil.getStringForActionType(type, mActivity));
								actionBarMenuImageTextView.setTextColor(currentIconColor);
								item.setVisible(true);
								groupCount++;
								relativeLayout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										executeAction(action);
									}
								});
							}
						}
					}
					// The "more" button appears only when some actions got no icon. For example,
					// actions EDIT, DELETE and CUSTOM give groupCount 2 and size 3, so the popup
					// lists CUSTOM only. The popup skips only EDIT and DELETE, so a lone
					// non-custom action such as PRINT, already shown as an icon, never reaches
					// this check because size equals groupCount.
					if (navigationMenuActionInSummary != null && navigationMenuActionInSummary.getActions().size() > groupCount) {
						menuVisibility = true;
						MenuItem item = ((MenuItem) menu.getItem(2));
						MenuItemCompat.setActionView(item, R.layout.layout_for_menu_icon);
						final RelativeLayout actionLayout = (RelativeLayout) MenuItemCompat.getActionView(item);
						// The action view is 40 dp wide: 40 times the display density saved in
						// onCreateView.
						actionLayout.getLayoutParams().width = (int) (40 * scale);
						actionLayout.setGravity(Gravity.CENTER);
						TextView notficationCountTextView = (ProximaNovaTextView) actionLayout.findViewById(R.id.actionbar_notifcation_textview);
						notficationCountTextView.setVisibility(View.GONE);
						TextView actionBarMenuImageTextView = (ProximaNovaTextView) actionLayout.findViewById(R.id.actionbar_menu_image);
						actionBarMenuImageTextView.setPadding(0, 0, MobileUtil.dp2px(8, mActivity), 0);
						actionBarMenuImageTextView.setText(getString(R.string.icon_more));
						actionBarMenuImageTextView.setTextColor(currentIconColor);
						final int finalGroupCount = groupCount;
						actionLayout.setOnClickListener(new View.OnClickListener() {
							@SuppressLint("ResourceAsColor")
							@Override
							public void onClick(View view) {
								report.getNavigationMenuActionInSummary().isRevealFirstAction();
								int groupCount = finalGroupCount;
								popup = new PopupWindow(mActivity);
								View layout = (View) mActivity.getLayoutInflater().inflate(R.layout.action_more_popup, null);
								ListView list = (ListView) layout.findViewById(R.id.action_more_popup_window);
								ProximaNovaTextView popupTitle = (ProximaNovaTextView) layout.findViewById(R.id.action_more_titleView);
								popupTitle.setVisibility(View.GONE);

								List<String> mActionsMenu = new ArrayList<String>();
								final List<ZCAction> mActions = new ArrayList<ZCAction>();
								// The popup's action list is rebuilt on each tap from the record's
								// current actions. List positions line up with mActions, so a
								// tapped row runs mActions.get(position).
								for (int j = 0; j < navigationMenuActionInSummary.getActions().size(); j++) {
									if (navigationMenuActionInSummary.getActions().get(j).getType() != ZCActionType.EDIT && navigationMenuActionInSummary.getActions().get(j).getType() != ZCActionType.DELETE) {
										mActionsMenu.add(navigationMenuActionInSummary.getActions().get(j).getActionDisplayName());
										mActions.add(navigationMenuActionInSummary.getActions().get(j));
									}
								}
								MobileUtil.ActionsListViewAdapter adapter = new MobileUtil.ActionsListViewAdapter(mActivity, mActionsMenu, true, report, mActions);
								list.setDivider(null);
								list.setAdapter(adapter);
								list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
										executeAction(mActions.get(position));
										popup.dismiss();
									}
								});
								// Popup width is half the screen's short side in either
								// orientation, because landscape uses the display height. The
								// popup sits 4 dp from the right edge and 4 dp below the status
								// bar.
								if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
									popup.setWidth((mActivity.getWindowManager().getDefaultDisplay().getHeight()) / 2);
								} else {
									popup.setWidth((mActivity.getWindowManager().getDefaultDisplay().getWidth()) / 2);
								}
								popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
								popup.setOutsideTouchable(true);
								popup.setFocusable(true);
								popup.setContentView(layout);

								popup.setAnimationStyle(R.style.popup_overflow_animation);
								if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
									popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_single_line_edittext_round_corner));
									popup.setElevation(MobileUtil.dp2px(7, getContext()));
								} else {
									popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_view_bg));
								}
								int dp4 = (int) (4 * scale);
								popup.showAtLocation(view, Gravity.NO_GRAVITY, (mActivity.getWindowManager().getDefaultDisplay().getWidth() - popup.getWidth()) - dp4, MobileUtil.getStatusBarHeight(getContext()) + dp4);
							}
						});
					}
			}
			// The overflow item is shown only if some submenu entry or "more" button was added,
			// and its icon is tinted with the resolved menu color.
			MenuItem subMenuItem=(MenuItem)menu.getItem(2);
			subMenuItem.setVisible(menuVisibility);
			if(subMenuItem.getIcon() != null){
				subMenuItem.getIcon().setColorFilter(currentIconColor, PorterDuff.Mode.SRC_ATOP);
			}
		}
	}

	/**
	 * Removes unsupported actions from the record's own list, changing it in place. After each
	 * removal the index steps back so that the item shifted into slot i is checked. For example,
	 * [EDIT, CUSTOM] removes EDIT at i = 0, i goes back, and CUSTOM at i = 0 is then kept.
	 */
	private void removeSubformSummaryUnsupportedActionsInHeader(ZCRecordAction recordAction){
		if(recordAction != null && recordAction.getActions() != null){
			List<ZCAction> actions = recordAction.getActions();
			for (int i = 0; i < actions.size(); i++) {
				if(!isSupportedActionForSubformSummary(actions.get(i))){
					actions.remove(i);
					i--;
				}
			}
		}
	}

	/**
	 * Only CUSTOM_ACTION counts as supported. A null action or an action with a null type is
	 * unsupported.
	 */
	private boolean isSupportedActionForSubformSummary(ZCAction zcAction) {
		if(zcAction != null && zcAction.getType() != null ) {
			switch (zcAction.getType()) {
				case CUSTOM_ACTION:
					return true;
				default:
					return false;
			}
		}
		return false;
	}

	/**
	 * Builds one DetailViewFragment per record, numbered from 1 and sharing one new markup
	 * builder. In direct-summary mode only intent_recordPosition gets a page. A trailing
	 * EmptyFragment serves as the load-more page, and onPageScrolled starts paging when that page
	 * is reached.
	 */
	@SuppressLint("NewApi")
	private List<Fragment> getFragments() {
		List<Fragment> fragments = new ArrayList<Fragment>();
		markUpBuilder=new ZohoMarkUpBuilder();
		markUpBuilder.setActivity(mActivity);

		for(int iterator = 0 ; iterator < records.size() ; iterator++) {
			if (intent_openSummaryDirectly && intent_recordPosition != iterator) {
				continue;
			} else {
				fragments.add(new DetailViewFragment(records.get(iterator), iterator + 1, zcTabs,
						markUpBuilder, subformView, onPostSummaryFileDownloadActionsHelper, DetailViewListFragment.this));
			}
		}

		// The load-more page is added only when FROM is present or the component is a
		// RECORD_SUMMARY, and also FROM is "VIEW" or empty or the component is a RECORD_SUMMARY.
		if((this.mActivity != null && this.mActivity.getIntent().hasExtra("FROM") ||
				(ZOHOCreator.getCurrentComponent() != null && ZOHOCreator.getCurrentComponent().getType().equals(ZCComponentType.RECORD_SUMMARY)))
				&&
				(this.mActivity.getIntent().getStringExtra("FROM") != null && (this.mActivity.getIntent().getStringExtra("FROM").equals("VIEW") || this.mActivity.getIntent().getStringExtra("FROM").equals(""))
						|| (ZOHOCreator.getCurrentComponent().getType().equals(ZCComponentType.RECORD_SUMMARY)))){
			// isLastReached returns false for a null report, so a null zcReport still gets the
			// trailing page. A global search view gets it while it reports more elements.
			if(!isLastReached(zcReport) || (zcReport != null && zcReport.isGlobalSearchResultView() && zcReport.isHasMoreElements())){
				fragments.add(new EmptyFragment(isNetworkAvailable()));
			}
		}


		// Inline mode watches the first page's layout and raises the pager height when that page
		// is taller. The pager never shrinks here.
		if(isInlineView && fragments.size() > 0) {
			DetailViewFragment dfrag = (DetailViewFragment)fragments.get(0);
			dfrag.setOnGlobalLayoutChangeListener(new DetailViewFragment.OnGlobalLayoutChangeListener() {
				@Override
				public void onGlobalLayoutChange(View mainView) {
					int mainViewHeight = mainView.getMeasuredHeight();
					if(mainViewHeight > pager.getMeasuredHeight()) {
						ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
						layoutParams.height = mainViewHeight;
						pager.setLayoutParams(layoutParams);

					}
				}
			});
		}
		return fragments;
	}

	/**
	 * Result of the last delete, duplicate or custom action. onPostExecute and
	 * displayAlertDialogForAction read it after the task ends.
	 */
	private ZCActionResult response;

	@Override
	public void doInBackground() throws ZCException, CloneNotSupportedException
	{
		summaryFragmentTask = System.currentTimeMillis();
		// Every branch starts from the global current view, so changes made on another screen are
		// picked up. The open-URL snapshot is refreshed before and after the work.
		zcReport = ZOHOCreator.getCurrentView();
		storeCurrentComponentDetailsForOpenUrl();
		if ( state == 1 ) {
			// After an offline edit, offline records are reloaded into the form before the view's
			// records are read.
			if ( isfromOfflineEdit ) {
				ZOHOCreator.getFormOfflinedRecords(ZOHOCreator.getCurrentForm(), MobileUtil.isNetworkAvailable(mActivity));
				zcReport = ZOHOCreator.getCurrentView();
			}
			records = getRecords(zcReport);
		} else if ( state == 1007 ) {
			if ( intent_notification || intent_openrecord ) {
				state = 1;
				if (mActivity.isTaskRoot() && !intent_notificationlist) {
					zohoUser = ZOHOCreator.getZohoUser(true);
				}
				String appLinkName = intent_appLinkName;
				String appOwner = intent_appOwner;
				String viewLinkName = intent_viewLinkName;
				String recordId = intent_recordId;
				String AppId = intent_appId;
				String appDispName = intent_appDispName;
				String formLinkName = "";
				if ( zcNotification != null ) {
					appLinkName = zcNotification.getAppLinkName();
					appOwner = zcNotification.getAppOwnerName();
					viewLinkName = zcNotification.getViewLinkName();
					formLinkName = "";
					recordId = zcNotification.getRecordId();
					AppId = zcNotification.getAppId();
					appDispName = zcNotification.getAppDisplayName();
					formLinkName = zcNotification.getFormLinkName();
				}
				if ( intent_openrecord ) {
					appLinkName = ZOHOCreator.getCurrentApplication().getAppLinkName();
					appOwner = ZOHOCreator.getCurrentApplication().getAppOwner();
				} else if ( intent_notification ) {
					// Internal notifications look up by "rfid,owner". For example, rfid "r1" and
					// owner "o1" give "r1,o1". External notifications use the rfid alone.
					String refID = intent_rfid;
					if(!intent_external_notification){
						refID = intent_rfid + "," + appOwner;
					}
					// An external notification fetches record info by ref id only when owner, app
					// or view is missing. An internal one fetches it only when opened from the
					// notification list. A null result throws, so the task's error handling runs
					// instead of onPostExecute's normal display.
					if ( intent_external_notification ? (appOwner == null || appOwner.isEmpty()) || (appLinkName == null || appLinkName.isEmpty()) || (viewLinkName == null || viewLinkName.isEmpty()) : intent_notificationlist ) {
						zcNotification = ZOHOCreator.getRecordInfoFromRefId(refID);
						if ( zcNotification != null ) {
							appLinkName = zcNotification.getAppLinkName();
							appOwner = zcNotification.getAppOwnerName();
							viewLinkName = zcNotification.getViewLinkName();
							formLinkName = "";
							recordId = zcNotification.getRecordId();
							AppId = zcNotification.getAppId();
							appDispName = zcNotification.getAppDisplayName();
							formLinkName = zcNotification.getFormLinkName();
							// A notification without an owner stops here. onPostExecute sees the
							// empty owner and shows the no-records text.
							if ( zcNotification.getAppOwnerName() == null || zcNotification.getAppOwnerName().isEmpty() ) {
								return;
							}
						} else {
							throw new ZCException(getContext().getString(R.string.commonerror_erroroccured), 2, "Notification Object is null");
						}
					}
					notificationAppLinkName = appLinkName;
					notificationAppOwner = appOwner;
					notificationCompLinkName = viewLinkName;
					// The current application is switched to the notification's app unless this is
					// an individual app or a customer portal, which keep their own application.
					if ( ! ( MobileUtil.isIndividualMobileCreatorApp(mActivity) || MobileUtil.isCustomerPortalApp(mActivity) ) ) {
						ZOHOCreator.setCurrentApplication(notificationAppOwner, notificationAppLinkName, notificationAppLinkName);
					}
				}

				ZCComponent comp = new ZCComponent(appOwner, appLinkName, ZCComponentType.REPORT, viewLinkName, viewLinkName, 0);
				zcReport = ZOHOCreator.getReport(comp, true, recordId, true);
				ZOHOCreator.setCurrentComponent(comp);
				ZOHOCreator.setCurrentView(zcReport);
				recordPosition = 0;
				zcComponent=comp;
				if(zcReport != null){
					// For open_record, an empty report gets a record with the parsed id and no
					// field values, so the pager has a page for it. Records it does have lose all
					// five summary menu actions.
					if(!intent_notification){
						if((zcReport.getRecords() == null) || (zcReport.getRecords().size() < 1)){
							ArrayList<ZCRecordValue> fieldValues = new ArrayList<ZCRecordValue>();
							List<ZCRecord> records = new ArrayList<ZCRecord>();
							records.add(new ZCRecord(Long.parseLong(recordId), fieldValues));
							zcReport.addRecords(records);
						} else {
							for(ZCRecord zcRecord : zcReport.getRecords()){
								zcRecord.setNavigationMenuActionInSummary(null);
								zcRecord.setHeaderMenuActionInSummary(null);
								zcRecord.setFooterMenuActionInSummary(null);
								zcRecord.setOnTapRecordActionInSummary(null);
								zcRecord.setOnLongPressRecordActionInSummary(null);
							}
						}
					}
				}
				records = getRecords(zcReport);
				if(zcReport != null){
					zcReport.setNotificationView(true);
					zcReport.setSelectedNotificationRecId(recordId);
				}
			}
			// The user's profile image is downloaded and attached to the user object. If the URL
			// cannot be parsed, the stack trace is printed and the download gets a null URL.
			if(zohoUser != null)
			{
				URL url = null;
				try
				{
					url = new URL(ZOHOCreator.getUserProfileImageURL());
				}
				catch (MalformedURLException e)
				{
					e.printStackTrace();
				}
				Bitmap bitmap=MobileUtil.downloadBitmapFromUrl(url,true,true,zcReport.getComponentName(), true, true );
				zohoUser.setBitmap(bitmap);
			}
		} else if ( state == 1014 ) {
			records=getRecords(zcReport);
		}
		else if( state == 1004)
		{
			if(zcReport != null){
				if (intent_storedView) {
					resultRecords = zcReport.loadMore(false, false, zcComponent);
				} else {
					resultRecords = zcReport.loadMore(MobileUtil.isNetworkAvailable(mActivity), false,zcComponent);
				}
			}
		} else if(state == 8001) {
			if(zcReport != null){
				if (intent_storedView)  {
					zcReport.loadMoreKanbanColumnRecords(zcComponent, zcReport.getCurrentKanbanColumn(), false, false);
				} else {
					zcReport.loadMoreKanbanColumnRecords(zcComponent, zcReport.getCurrentKanbanColumn(), MobileUtil.isNetworkAvailable(mActivity), false);
				}
			}
		}
		else if( state == 2002)
		{
			if(zcReport != null){
				records=zcReport.loadMoreGlobalSearchResult();
			}
		}
		else if( state == 1001)
		{
			// Offline delete: the record's rows are removed from its form table, named "zc_" + app
			// + "_" + owner + "_" + form, and from offline_action. The cached view records are
			// then cleared and rebuilt from offline storage. For example, app "a1", owner "o1" and
			// form "f1" give table "zc_a1_o1_f1".
			if(isOffline){
				ZCRecordsDBHelper db = ZOHOCreator.getRecordDBHelper();
				int recordPostion = pager.getCurrentItem();
				if (intent_openSummaryDirectly) {
					recordPostion = intent_recordPosition;
				}
				ZCRecord record = records.get(recordPostion);
				if(ZOHOCreator.getCurrentForm() != null) {
					db.deleteValueFromOfflineSubmissionsTable("zc_"+ZOHOCreator.getCurrentForm().getAppLinkName()+"_"+ZOHOCreator.getCurrentForm().getAppOwner()+"_"+ZOHOCreator.getCurrentForm().getComponentLinkName(),record.getRecordId()+"", ZCOfflineUtil.getDBSyncStatus());
					db.deleteValueFromOfflineSubmissionsTable("offline_action", record.getRecordId()+"", ZCOfflineUtil.getDBSyncStatus());
					ZCViewUtil.getRecords(zcReport).clear();
					ZOHOCreator.getFormOfflinedRecords(ZOHOCreator.getCurrentForm(), false);
				}
				zcReport = ZOHOCreator.getCurrentView();
				records=getRecords(zcReport);
			} else {
				// Online delete of the current record. The view is reloaded only when the response
				// has no error, so a failed delete keeps the old records for the error dialog.
				if(zcReport != null)
				{
					List<Long> recordIds = getRecordIdsForAction();
					response = zcReport.deleteRecords(recordIds, MobileUtil.isNetworkAvailable(mActivity));
					if(!response.isError()){
						zcReport.reloadRecords(MobileUtil.isNetworkAvailable(mActivity), false, zcComponent);
					}
				}
			}
		}
		else if( state == 1002)
		{
			if(zcReport != null)
			{
				List<Long> recordIds = getRecordIdsForAction();
				response = zcReport.duplicateRecords(recordIds);
				imagesLoaded.clear();
				if(!response.isError()){
					zcReport.reloadRecords(MobileUtil.isNetworkAvailable(mActivity), false, zcComponent);
				}
			}
		}
		else if( state == 13)
		{
			// Runs the custom action set up by the menu (customActionID and customActionLinkName)
			// on the current record. flagAction tells the caller that data may have changed.
			ZCReport currentCustomView = intent_subformSummary ? subformView : zcReport;
			if(currentCustomView != null)
			{
				List<Long> recordIds = getRecordIdsForAction();
				response = currentCustomView.customAction(customActionID, recordIds, customActionLinkName);
				flagAction = 1;
			}
		}
		else if( state == 1013)
		{
			// Fetches custom print markup for the current record. A null result makes
			// onPostExecute fall back to printing the native summary layout.
			custom_print_content = ZCViewUtil.getCustomSummaryPrintContent(getRecordIdsForAction(),zcReport, true);
		}
		else if( state == 1003)
		{
			if(zcReport != null)
			{
				// This reload passes currentEditRecordPosition, which onPostExecute also uses to
				// return the pager to the edited record.
				zcReport.reloadRecords(MobileUtil.isNetworkAvailable(mActivity), false, zcComponent, currentEditRecordPosition);
				imagesLoaded.clear();
			}
		}
		else if( state == 18)
		{
			ZCField parentmodfield = (ZCField)MobileUtil.getUserObject("BASESUBFORMFIELD");
		}
		else if(state == 4003) {
			// For an open-URL into another app, fetches that app's section list. This happens only
			// when both owner and link name are non-empty. Otherwise zcSections keeps its earlier
			// value.
			if ( openUrlValueHolder != null && openUrlValueHolder.getAppLinkName() != null && openUrlValueHolder.getAppOwnerName() != null && openUrlValueHolder.getAppLinkName().length() > 0 && openUrlValueHolder.getAppOwnerName().length() > 0 ) {
				zcSections = ZOHOCreator.getSectionList(new ZCApplication(openUrlValueHolder.getAppOwnerName(), openUrlValueHolder.getAppLinkName(), openUrlValueHolder.getAppLinkName(), true, null), MobileUtil.isNetworkAvailable(mActivity));
			}
		}
		else if(state == 2001) {

			records=getRecords(zcReport);
		}
		else if( state == 1009)
		{
            // Loads the view for one subform record and attaches it to the subform field as its
            // lookup view. The view is stored under SUBFORM_VIEW for other screens.
            subformView = ZOHOCreator.getReportForSubformRecord(intent_subformAppLinkName, intent_subformViewLinkName, intent_subformViewComponentId, intent_subFormRecordId, intent_isLinkedSubform, MobileUtil.isNetworkAvailable(getContext()), intent_subformBaseViewLinkName, zcReport, intent_isInlineSubform, intent_BaseFormRecId, intent_BaseViewAppLinkName, subFormField);
			if(subformView != null && subFormField != null) {
				subFormField.setLookupView(subformView);
			}
			if(subformView != null){
				records = getRecords(subformView);
				zcTabs = subformView.getZCTabs();
			}
			MobileUtil.setUserObject("SUBFORM_VIEW", subformView);
		} else if(state == 1011) {
			// Link-URL and inline summaries carry the record id in the component's query string.
			// The query string is cleared before the fetch so a later load does not reuse it.
			// state becomes 1, or 1018 when the report has a custom record summary whose markup
			// must be shown.
			if(intent_isFormLinkURL || isInlineView ) {
				ZCComponent zcComponent = null;
				if(isInlineView) {
					zcComponent = this.zcComponent;
				} else {
					zcComponent = ZOHOCreator.getCurrentComponent();
				}
				if(zcComponent != null) {
					String recid = zcComponent.getQueryString();
					zcComponent.setQueryString(null);

					zcReport = ZOHOCreator.getReport(zcComponent, true, recid, true);
					ZOHOCreator.setCurrentView(zcReport);
					state = 1;

					if (zcReport != null) {
						records = getRecords(zcReport);
						zcReport.setNotificationView(true);
						zcReport.setSelectedNotificationRecId(recid);
						if (!records.isEmpty()) {
							if (zcReport.isCustomRecordSummary()) {
								List<Long> recordIds = new ArrayList<Long>();
								recordIds.add(Long.parseLong(recid));
								custom_print_content = ZCViewUtil.getCustomSummaryPrintContent(recordIds, zcReport, false);
								state = 1018;
							}
						}
					}
				}
			}
		} else if(state == 1012){
			if(zcReport != null){
				zcReport.reloadRecords(MobileUtil.isNetworkAvailable(mActivity), false, zcComponent);
			}
		}
		// Both snapshots run after the work, because the branches above can replace the current
		// component, view or application.
		storeCurrentComponentDetailsForOpenUrl();
		MobileUtil.storeZCObjectsForNotificationFlow(mActivity);
	}

	@SuppressLint("NewApi")
	@Override
	public void onPostExecute()
	{
		// If the fragment has lost its activity, the host captured earlier is finished. If the
		// fragment is not attached, none of the UI below is touched.
		if(getActivity() == null) {
			mActivity.finish();
			return;
		}

		if(!isAdded()){
			return;
		}
		if(zcReport != null) {
			// The sprite image downloader is created once per view. Subform record summaries never
			// get one.
			if(mcSpriteImageDownloader==null && MobileUtil.IS_SPRITE_IMAGE_FEATURE_ENABLED && !isSubFormRecordSummary)
			{
				mcSpriteImageDownloader = new MCSpriteImageDownloader(mActivity, zcReport.getAppOwner(), zcReport.getAppLinkName(), zcReport.getComponentLinkName(), zcReport, "High");
			}
		}
		if((zcNotification != null) && ((zcNotification.getAppOwnerName() == null) || zcNotification.getAppOwnerName().isEmpty())) {
			noRecordsTextView.setVisibility(View.VISIBLE);
			pager.setVisibility(View.GONE);
			noRecordsTextView.bringToFront();
		} else {
			// A RECORD_SUMMARY component with no records shows the empty text and replaces the
			// summary title bar with a plain one that shows the component name.
			if(ZOHOCreator.getCurrentComponent() != null && ZOHOCreator.getCurrentComponent().getType().equals(ZCComponentType.RECORD_SUMMARY) && zcReport != null && ZCViewUtil.getRecords(zcReport).size() == 0) {
				noRecordsTextView.setVisibility(View.VISIBLE);
				pager.setVisibility(View.GONE);
				noRecordsTextView.bringToFront();
				recordPosition = -1;
				if (ZOHOCreator.getCurrentComponent() != null) {
					View actionBar = mActivity.getLayoutInflater().inflate(R.layout.actionbar_layout_components_in_bottom_bar, null);
					RelativeLayout titleLayout = (RelativeLayout) mActivity.findViewById(R.id.customToolbarTitleLayout);
					titleLayout.removeAllViews();
					titleLayout.addView(actionBar);
					TextView textview = (TextView) mActivity.findViewById(R.id.actionBarTitle);
					if (mActivity.findViewById(R.id.actionBarTitleRecordSummarySecondaryParentRelativeLayout) != null) {
						mActivity.findViewById(R.id.actionBarTitleRecordSummarySecondaryParentRelativeLayout).setVisibility(View.GONE);
					}
					textview.setText(ZOHOCreator.getCurrentComponent().getComponentName());
				}
			} else {
				pager.setVisibility(View.VISIBLE);
				noRecordsTextView.setVisibility(View.GONE);
				// States 1007 and 1011 were already changed to 1 (or 1018) in doInBackground, so
				// this first-display branch covers every normal load. The tabs come from the
				// current view, or from zcReport in inline mode.
				if (state == 1 || state == 1006 || state == 1014)
				{
					setInlineViewTitleForRecSummary(summaryFragmentView, zcComponent);
					finishInlineLoading(summaryFragmentView);
					ZCReport currentView = isInlineView ? zcReport : ZOHOCreator.getCurrentView();
					if (currentView != null) {
						zcTabs = currentView.getZCTabs();
					}
					if ((currentView != null) && (records.size() == 0)) {
						pager.setVisibility(View.GONE);
						noRecordsTextView.setVisibility(View.VISIBLE);
						noRecordsTextView.bringToFront();
						recordPosition = -1;
					} else {
						setAdapterForPager();
						// The pager opens at recordPosition. After an offline edit it moves to the
						// edited record instead, and the flag is cleared so later loads do not
						// jump.
						pager.setCurrentItem(recordPosition);
						if (isfromOfflineEdit) {
							pager.setCurrentItem(currentEditRecordPosition);
							isfromOfflineEdit = false;
						}
						pager.setOnPageChangeListener(this);
					}
					if (zcComponent != null && zcComponent.getOpenUrlList().size() > 0) {
						// If the component collected open-URL entries while loading, they are
						// opened now with request code 25.
						MobileUtil.openUrl("", mActivity, this, zohoUser, "", "", 25, zcComponent.getOpenUrlList());
					}
				} else if (state == 1004 || state == 8001 || state == 2002) {
					// Load-more completion. Search results and normal pages are appended to the
					// view, while kanban pages were already merged by loadMoreKanbanColumnRecords.
					// The adapter is rebuilt at the same page index, so the new records appear in
					// place of the old load-more page.
					flagAction = 1;
					if(state == 2002) {
						zcReport = ZOHOCreator.getCurrentView();
						if (zcReport != null) {
							zcReport.addRecords(records);
						}
					} else if (state == 1004) {
						zcReport.addRecords(resultRecords);
					}
					int index = pager.getCurrentItem();
					pageAdapter.clearFragments();
					setAdapterForPager();
					pager.setCurrentItem(index);
					enableActions();
					MobileUtil.setShowLoading(true);
				} else if (state == 1001) {
					// Offline deletes rebuild the pager and close the screen when no entries
					// remain. Online deletes show the server message, or the default success text
					// when that message is empty.
					if (isOffline) {
						pageAdapter.clearFragments();
						setAdapterForPager();
						enableActions();
						if (records != null && records.size() == 0) {
							finish();
						}
					} else {
						if (response.getActionsSuccessMessage().equals("")) {
							displayAlertDialogForAction(getResources().getString(R.string.recordsummary_delete_successmessage));
						} else {
							displayAlertDialogForAction(response.getActionsSuccessMessage());
						}
					}
				} else if (state == 1002) {
					displayAlertDialogForAction(getResources().getString(R.string.recordsummary_duplicate_successmessage));
				} else if (state == 1013) {
					// Without custom print markup, the native summary of the current record is
					// printed from the framelayout, which is first brought to front.
					if (custom_print_content == null) {
						View framelayoutview = summaryFragmentView.findViewById(R.id.framelayout);
						framelayoutview.bringToFront();
						List<ZCRecord> records = new ArrayList<ZCRecord>();
						currentEditRecordPosition = pager.getCurrentItem();
						if (intent_openSummaryDirectly) {
							currentEditRecordPosition = intent_recordPosition;
						}
						records.add(this.records.get(currentEditRecordPosition));
						ZCViewUtil.setSettingsToZCPrintDocumentAdapter(mActivity, false, null, "", records, zcReport, framelayoutview);
					} else {
						ZCViewUtil.printCustomSummary(custom_print_content, mActivity);
					}
				} else if (state == 1003) {
					// After reloading, a kanban report checks that its column still exists. An
					// empty result closes the screen. Otherwise the pager returns to the edited
					// record.
					checkForKanbanViewRecordChanges();
					records = getRecords(zcReport);
					if (records.size() > 0) {
						pageAdapter.clearFragments();
						setAdapterForPager();
						enableActions();
						pager.setCurrentItem(currentEditRecordPosition);
					} else {
						finish();
					}

				} else if (state == 10003) {
					pageAdapter.clearFragments();
					setAdapterForPager();
					enableActions();
					pager.setCurrentItem(currentEditRecordPosition);
				} else if (state == 13) {
					if (response != null) {
						// Custom-action completion. Each info value gets its own message with a
						// follow-up handler. An empty success message runs the follow-up at once.
						// Any other message shows a dialog that runs it on dismiss.
						// performActionsAfterCustomAction opens the returned URL or reloads.
						final String successMsg = response.getSuccessMessage();
						if (MobileUtil.isInfoValuesArePresent(response)) {
							for (int iterator = 0; iterator < response.getInfoValues().size(); iterator++) {
								MobileUtil.handleInfoValues(mActivity, (String) response.getInfoValues().get(iterator), new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										performActionsAfterCustomAction(response, zohoUser);
									}
								});
							}
						} else if (successMsg != null && successMsg.equals("")) {
							performActionsAfterCustomAction(response, zohoUser);
						} else {
							final AlertDialog dialog = MobileUtil.showAlertDialog(mActivity, successMsg, "");
							dialog.setCancelable(false);
							MobileUtil.getAlertDialogButton(dialog, AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									performActionsAfterCustomAction(response, zohoUser);
									dialog.dismiss();
									if (!MobileUtil.isNativeAlertDialog) {
										TextView textView = (TextView) dialog.findViewById(R.id.textViewDialogMessageOneBtn);
										textView.setGravity(Gravity.CENTER);
									}
								}
							});
						}
					}
				} else if (state == 18) {
					// Subform delete with on-delete handling: the entry is removed from the parent
					// field and from records by the current page index, then the pager is rebuilt.
					// The screen closes when none are left.
					ZCField parentModField = (ZCField) MobileUtil.getUserObject("BASESUBFORMFIELD");
					parentModField.removeSubFormEntry(pager.getCurrentItem());
					records.remove(pager.getCurrentItem());
					pageAdapter.clearFragments();
					setAdapterForPager();
					if (records.size() == 0) {
						finish();
					}
				} else if (state == 4003) {
					// The open-URL target is switched using the section list. openUrlValueHolder
					// is cleared so it is not reused, and the screen closes if the switch fails.
					boolean openURLSuccess = MobileUtil.setCurrentComponentForOpenUrlOtherApps(zcSections, mActivity, openUrlValueHolder);
					openUrlValueHolder = null;
					if (!openURLSuccess) {
						finish();
					}
				} else if (state == 2001) {
					if(zcReport != null){
						zcTabs = zcReport.getZCTabs();
					}
					setAdapterForPager();
					// Global search results open at the POSITION extra, with 0 as default.
					int currentPosition = mActivity.getIntent().getIntExtra("POSITION", 0);
					zcReport = ZOHOCreator.getCurrentView();
					pager.setCurrentItem(currentPosition);
					pager.setOnPageChangeListener(this);
				} else if (state == 1009) {
					// Subform summary shows its first record. With no records, the empty text
					// appears only when zcReport is set.
					if(records != null && records.size() > 0){
						setAdapterForPager();
						primaryTitileTextView.setText("");
						pager.setCurrentItem(0);
						pager.setOnPageChangeListener(this);
					} else if((zcReport != null) && (records.size() == 0)){
						pager.setVisibility(View.GONE);
						noRecordsTextView.setVisibility(View.VISIBLE);
						noRecordsTextView.bringToFront();
						recordPosition = -1;
					}
					if(zcComponent != null && zcComponent.getOpenUrlList().size() > 0){
						MobileUtil.openUrl("", mActivity, this, zohoUser, "", "", 25, zcComponent.getOpenUrlList());
					}
				} else if(state == 1012) {
					checkForKanbanViewRecordChanges();
					records = getRecords(zcReport);
					if( records.size() > 0 ){
						pageAdapter.clearFragments();
						setAdapterForPager();
						pager.setCurrentItem(currentEditRecordPosition);
						enableActions();
						if(zcComponent != null && zcComponent.getOpenUrlList().size() > 0){
							MobileUtil.openUrl("", mActivity, this, zohoUser, "", "", 25, zcComponent.getOpenUrlList());
						}
					} else {
						finish();
					}
				} else if (state == 1018) {
					// Custom record summary: the native pager frame is hidden and the markup is
					// shown in the custom_summary_webview. If the intent asked for a PDF or print,
					// it starts once and the screen finishes on the next resume.
					if (!isInlineView) {
						TextView textview = (TextView) mActivity.findViewById(R.id.actionBarTitle);
						textview.setText(zcReport.getComponentName());
					} else {
						setInlineViewTitleForRecSummary(summaryFragmentView, zcComponent);
						finishInlineLoading(summaryFragmentView);
					}

					summaryFragmentView.findViewById(R.id.framelayout).setVisibility(View.GONE);

					WebView mWebView = (WebView) summaryFragmentView.findViewById(R.id.custom_summary_webview);
					mWebView.setVisibility(View.VISIBLE);

					getWebviewForCustomSummary(custom_print_content, false, mWebView);

					if (intent_isRecordPdfOrPrint) {
						intent_isRecordPdfOrPrint = false;
						recordPdfOrPrintFinishOnBackPressed = true;
						executePrintAction();
					}
				}
			}
		}
		// Every completed task clears the action dialog and re-enables the menu, whatever the
		// state.
		dismissActionProgressBar();
		enableActions();
	}

    /**
     * Returns the host captured in onCreateView instead of the attachment context, so it stays
     * usable after detach and is null before onCreateView.
     */
    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        boolean isGranted = grantResults.length > 0;
        for (final int res : grantResults) {
            if (res != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
                break;
            }
        }
        // 213 matches the request code passed to checkAppPermission in executeAction. Editing goes
        // ahead only if every permission was granted. An empty grantResults array counts as
        // denied.
        if (requestCode == 213) {
            if (isGranted) {
                editRecordAction();
            }
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that the popup/same-window open-URL or script handlers take end handling early.
		// In HTML-view mode a non-empty script_openurl is passed back to the caller, and this
		// screen closes.
		if (getActivity() == null || MobileUtil.isOpenUrlInPopupSameWindowHandled(mActivity, resultCode, data)) {
			mActivity.finish();
			return;
		}

		boolean isScriptOpenUrlExecuted = ZCPageUtil.isScriptOpenUrlExecuted(isInlineViewFlow(), getParentPageFragment(), data);
		if(isScriptOpenUrlExecuted) {
		    return;
		}
		boolean isScriptRefreshExecuted = MobileUtil.isScriptRefreshActionInPopupWindow(mActivity, this, data, resultCode, requestCode);
		if(isScriptRefreshExecuted) {
		    return;
		}
		if(data != null && mActivity.getIntent().getBooleanExtra("ISFROMHTMLVIEW", false)){
			if(data.hasExtra("script_openurl")){
				String openurl = data.getStringExtra("script_openurl");
				if(!openurl.isEmpty()){
					Intent intent = new Intent();
					intent.putExtra("script_openurl",data.getStringExtra("script_openurl"));
					mActivity.setResult(Activity.RESULT_OK, intent);
					mActivity.finish();
					return;
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
        // Request 16 comes from the edit form. An OK result with offline-edit or record-status
        // data triggers a full state-1 reload. PRINT_OPEN_URL opens that URL. With no data, the
        // view reloads with state 1003 and keeps the edited position.
        if ((requestCode == 16) || (requestCode == 54) || (requestCode == 55))
        {
            if (resultCode == Activity.RESULT_OK)
            {
                mActivity.setResult(Activity.RESULT_OK);
                if (data != null)
                {
                    if ((data.getBooleanExtra("OFFLINE_EDIT", false)) || (data.getBooleanExtra("RECORDSTATUS", false)))
                    {
                        if (ZOHOCreator.getCurrentForm() != null && data.getBooleanExtra("RECORDSTATUS", false)) {
                            ZOHOCreator.loadRecordsFromOfflineSubmissions(ZOHOCreator.getCurrentForm(), true);
                        }
                        ZCAsyncTask task = new ZCAsyncTask(this);
                        flagAction = 1;
                        state = 1;
                        MobileUtil.executeTask(task);
                    }
                    else
                    {
                        if (data.hasExtra("PRINT_OPEN_URL")) {
                            state = 1003;
                            String urlString = data.getStringExtra("PRINT_OPEN_URL");
                            storeCurrentComponentDetailsForOpenUrl();
                            MobileUtil.openUrl(urlString, mActivity, zohoUser, "New window", "", 21, false, null, false,this, null, false);
                        }
                    }
                }
                else
                {
                    restoreCurrentComponentAfterOpenUrl();
                    recordsTask = new ZCAsyncTask(this);
                    flagAction = 1;
                    state = 1003;
                    MobileUtil.setLoaderText(getResources().getString(R.string.ui_label_loading) + "...");
                    MobileUtil.setLoaderType(999);
                    disableActions();
                    MobileUtil.executeTask(recordsTask);
                }
            }
        } else if (requestCode == 17) {
            ZCViewUtil.printImage(ZCViewUtil.getRecordSummaryTableLayoutList(), mActivity);
        } else if (requestCode == 19) {
            if (resultCode == Activity.RESULT_OK)
            {
                mActivity.setResult(Activity.RESULT_OK);
                if (data != null)
                {
                    isfromOfflineEdit = true;
                    if ((data.getBooleanExtra("OFFLINE_EDIT", false)) || (data.getBooleanExtra("RECORDSTATUS", false)))
                    {
                        if (ZOHOCreator.getCurrentForm() != null && data.getBooleanExtra("RECORDSTATUS", false)) {
                            ZOHOCreator.loadRecordsFromOfflineSubmissions(ZOHOCreator.getCurrentForm(), true);
                        }
                        AsyncTask<Object, Object, Object> task = new ZCAsyncTask(this);
                        flagAction = 1;
                        state = 1;
                        task.execute();
                    }
                }
                else
                {
                    AsyncTask<Object, Object, Object> task = new ZCAsyncTask(this);
                    flagAction = 1;
                    state = 1003;
                    showProgressBar();
                    disableActions();
                    task.execute();
                }
            }
        } else if (requestCode == 20)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                mActivity.setResult(Activity.RESULT_OK);
                pageAdapter.clearFragments();
                ZCField baseSubFormField = (ZCField) MobileUtil.getUserObject("BASESUBFORMFIELD");
                records = new ArrayList<ZCRecord>();
                for (int iterator = 0; iterator < baseSubFormField.getSubFormEntriesSize(); iterator++)
                {
                    records.add(baseSubFormField.getSubFormEntry(iterator));
                }
                setAdapterForPager();
                pager.setCurrentItem(currentEditRecordPosition);
                pager.setOnPageChangeListener(this);
            }
        } else if ((requestCode == 21) || (requestCode == 1016))
        {
            restoreCurrentComponentAfterOpenUrl();
            ZCViewUtil.setOpenURLValueCustomAction(false);
            if (resultCode == Activity.RESULT_OK) {
                if(isOpenedAsPopup && data != null && data.getBooleanExtra("IS_SCRIPT_REFRESH", false)) {
                    Intent intent = new Intent();
                    intent.putExtra("IS_SCRIPT_REFRESH", true);
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();
                    return;
                }
                if(data != null && data.hasExtra("PRINT_OPEN_URL")) {
                    if (intent_subformSummary) {
                        state = 1009;
                    } else {
                        state = 1012;
                    }
                    String urlString = data.getStringExtra("PRINT_OPEN_URL");
                    storeCurrentComponentDetailsForOpenUrl();
                    MobileUtil.openUrl(urlString, mActivity, zohoUser, "New window", "", 21, false, null, false,this, null, false);
                    return;
                }
                reloadRecords();
            }
        } else if (requestCode == 4003)
        {
            restoreCurrentComponentAfterOpenUrl();
        }
	}

	/**
	 * Sets the result before closing. Offline returns OK with OFFLINE. A FROM of "CAL" returns OK
	 * only after an action and otherwise leaves the result as it is. Other FROM values, or no
	 * FROM, follow flagAction. A task error is checked last, so it overrides with RESULT_CANCELED
	 * and IS_ERROR_OCCURED.
	 */
	public void finish() {
		startNotificationBackIntentIfNeeded();
		if(isOffline) {
			Intent intent = new Intent();
			intent.putExtra("OFFLINE", true);
			mActivity.setResult(Activity.RESULT_OK, intent);
		} else {
			if(mActivity.getIntent().getCharSequenceExtra("FROM") != null)
			{
				if (!(mActivity.getIntent().getCharSequenceExtra("FROM").equals("CAL"))) 
				{
					if(flagAction==1)
					{
						mActivity.setResult(Activity.RESULT_OK);
					}
					else
					{
						mActivity.setResult(Activity.RESULT_CANCELED);
					}
				} 
				else if(flagAction==1)
				{
					mActivity.setResult(Activity.RESULT_OK);
				}
			}
			else if(flagAction==1)
			{
				mActivity.setResult(Activity.RESULT_OK);
			}
		}
		if(recordsTask!=null)
		{
			if(recordsTask.getStatus()!= AsyncTask.Status.FINISHED){
				recordsTask.cancel(true);
			}
		}
		if (mcSpriteImageDownloader != null ) {
			mcSpriteImageDownloader.cancelAllTasks();
		}
		if(recordsTask!=null && recordsTask.isErrorOccured()){
			if(mActivity != null){
				Intent intent = new Intent();
				intent.putExtra("IS_ERROR_OCCURED",recordsTask.isErrorOccured());
				mActivity.setResult(Activity.RESULT_CANCELED, intent);
			}
		}
		mActivity.finish();

	}

	/**
	 * A downloaded file may open automatically only if its record id is not -1, this fragment is
	 * visible and in the foreground, and the current page still shows the record the download
	 * belongs to.
	 */
	private ZCViewUtil.OnPostSummaryFileDownloadActionsHelper onPostSummaryFileDownloadActionsHelper = new ZCViewUtil.OnPostSummaryFileDownloadActionsHelper(){

		@Override
		public boolean canExecuteOpenActionForMediaFileOnDownloadCompletion(long downloadedFileRecordId) {
			if ( downloadedFileRecordId != -1 && isVisible() && isFragmentInForeground() && pager != null ) {
				if ( records != null ) {
					int currentItem = pager.getCurrentItem();
					if (currentItem < records.size()) {
						ZCRecord currentRecord = records.get(currentItem);
						if ( currentRecord != null && currentRecord.getRecordId() == downloadedFileRecordId ) {
							return true;
						}
					}
				}
			}
			return false;
		}
	};

	@SuppressLint("NewApi")
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) 
	{
		// Runs on every scroll frame with the leftmost visible page index. The menu is re-enabled
		// and records are re-read from zcReport, except in subform summaries. The screen closes as
		// soon as the view has no records.
		recordPosition= arg0;
		enableActions();
		if(ZOHOCreator.getCurrentView()!=null)
		{
			if(mActivity.getIntent().getBooleanExtra("IS_SUBFORM_RECORD_SUMMAR", false)) {
			} else{
				records = getRecords(zcReport);
			}
			if(records.size() == 0){
				finish();
				return;
			}
			if((arg0 < records.size())){
				// The markup builder gets the current position, record and view, so custom layouts
				// bind to the visible record.
				if (markUpBuilder != null) {
					HashMap<Integer, Object> dataMap = new HashMap<Integer, Object>();
					dataMap.put(R.id.position_tag_list_view, recordPosition);
					dataMap.put(R.id.data_tag_list_view, records.get(arg0));
					dataMap.put(R.id.zcview_tag_list_view, ZOHOCreator.getCurrentView());
					markUpBuilder.setCustomLayoutBuilderObjectMap(dataMap);
				}
				if(mActivity.getIntent().getBooleanExtra("IS_SUBFORM_RECORD_SUMMAR",false)) {
					primaryTitileTextView.setText("");
				}else if(zcReport!=null && zcReport.isGrouped())
				{
					// The group title is found by adding up group sizes until the page index falls
					// inside one. For example, with sizes 3 and 2 and page 4, the total 3 fails,
					// groupPosition becomes 1, and the total 5 matches, so group 1 is used.
					int groupPosition=0;
					int n=0;
					for(ZCGroup group: zcReport.getGroups())
					{
						n+=group.getGroupRecords().size();
						if(arg0<n)
						{
							break;
						}
						groupPosition++;
					}
					primaryTitileTextView.setText(ZCViewUtil.getTitle(zcReport, zcReport.getGroups(),groupPosition,mActivity, false));
				}
				else
				{
					primaryTitileTextView.setText("");
				}
			}
			else
			{
				primaryTitileTextView.setText("");
			}
		}
		if (mActivity.getIntent().getBooleanExtra("ISCRMCHOICES", false)) {
			primaryTitileTextView.setText("");
		} else if ((mActivity.getIntent().hasExtra("FROM") && !mActivity.getIntent().getStringExtra("FROM").equals("CAL") && !mActivity.getIntent().getStringExtra("FROM").equals("Form") ||
				(ZOHOCreator.getCurrentComponent() != null
						&& ZOHOCreator.getCurrentComponent().getType().equals(ZCComponentType.RECORD_SUMMARY)))
				&&	(mActivity.getIntent().getStringExtra("FROM") != null && mActivity.getIntent().getStringExtra("FROM").equals("VIEW")
					|| ZOHOCreator.getCurrentComponent() != null && ZOHOCreator.getCurrentComponent().getType().equals(ZCComponentType.RECORD_SUMMARY))) {
			ZCReport zcView = ZOHOCreator.getCurrentView();
			if(zcView != null && zcView.isGlobalSearchResultView() && zcView.isHasMoreElements()) {
				if(arg0 == ZCViewUtil.getRecords(ZOHOCreator.getCurrentView()).size()) {
					if(isNetworkAvailable()) {
						// A search load starts unless a 2002 task is already running. Offline, the
						// empty page swaps its spinner for the network error and reload controls.
						if(state != 2002 || (recordsTask == null || recordsTask.getStatus() != AsyncTask.Status.RUNNING)) {
							state = 2002;
							recordsTask = new ZCAsyncTask(this);
							MobileUtil.setShowLoading(false);
							disableActions();
							recordsTask.execute();
						}
					} else {
						if(state != 1004) {
							View v = pager.findViewWithTag("emptyview");
							v.findViewById(R.id.progressBarLBE).setVisibility(View.GONE);
							v.findViewById(R.id.networkerrormessage).setVisibility(View.VISIBLE);
							v.findViewById(R.id.imageViewReloadForNetwork).setVisibility(View.VISIBLE);
						}
					}
				}
			} else {
				if(!isLastReached(zcView)) {
					if(arg0 == ZCViewUtil.getRecords(ZOHOCreator.getCurrentView()).size()) {
						if(isNetworkAvailable()) {
							// Kanban reports page by column (8001) and other reports by record
							// (1004). A running load of either kind stops another from starting.
							if((state != 1004 && state != 8001) || (recordsTask == null || recordsTask.getStatus() != AsyncTask.Status.RUNNING)) {
								if (zcView.getType() != null && zcView.getType().equals(ZCComponentType.KANBAN)) {
									state = 8001;
								} else {
									state = 1004;
								}
								recordsTask = new ZCAsyncTask(this);
								MobileUtil.setShowLoading(false);
								disableActions();
								MobileUtil.executeTask(recordsTask);
							}
						} else {
                            if ((state != 1004 && state != 8001) || (recordsTask == null || recordsTask.getStatus() != AsyncTask.Status.RUNNING)) {
                                View v = pager.findViewWithTag("emptyview");
                                v.findViewById(R.id.progressBarLBE).setVisibility(View.GONE);
                                v.findViewById(R.id.networkerrormessage).setVisibility(View.VISIBLE);
                                v.findViewById(R.id.imageViewReloadForNetwork).setVisibility(View.VISIBLE);
                            }
                        }
					}
				}
			}
			// When no load is running and the network has returned while the empty page is shown,
			// the adapter is rebuilt at the same index so that page can reflect the new state.
			if(recordsTask == null || recordsTask.getStatus() != AsyncTask.Status.RUNNING){
				if(pageAdapter.getCount() > 0 && (pageAdapter.getItem(pager.getCurrentItem()) instanceof EmptyFragment) && isNetworkAvailable()){
					int currentItem = pager.getCurrentItem();
					pageAdapter.clearFragments();
					setAdapterForPager();
					pager.setCurrentItem(currentItem);
					enableActions();
					MobileUtil.setShowLoading(true);
				}
			}
		}

		// A print requested by the intent starts once, at the first scroll callback, after the
		// pager has a page.
		if(intent_isRecordPdfOrPrint) {
			intent_isRecordPdfOrPrint = false;
			recordPdfOrPrintFinishOnBackPressed = true;
			executePrintAction();
		}
	}
	
	/**
	 * Global search views and null reports never count as finished. Kanban reports check their
	 * current column, which is not finished while the column is null. Other reports use their own
	 * flag.
	 */
	private boolean isLastReached(ZCReport zcReport){
		if(zcReport == null || zcReport.isGlobalSearchResultView()){
			return false;
		}
		if(zcReport.getType() != null && zcReport.getType().equals(ZCComponentType.KANBAN)){
			if (zcReport.getCurrentKanbanColumn() != null && zcReport.getCurrentKanbanColumn().isLastReached()){
				return true;
			}
		} else {
			if (zcReport.isLastReached()){
				return true;
			}
		}
		return false;
	}
	
	public boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}  

	/**
	 * Rebuilds the pages from records. For load-more, offline and subform states the old adapter's
	 * fragments are cleared first. A detached fragment gets no new adapter, because
	 * getChildFragmentManager needs attachment.
	 */
	private void setAdapterForPager() {
		fragmentsforPager = new ArrayList<Fragment>();
		fragmentsforPager = getFragments();
		if(state == 1004 || state == 2002 || state == 8001 || isOffline || state == 1009) {
			if(pageAdapter!=null){
				pageAdapter.clearFragments();
			}
		}
		if(isAdded()) {
			pageAdapter = new RecordsPageAdapter(getChildFragmentManager(), fragmentsforPager);
			pager.setAdapter(pageAdapter);
			if(mcSpriteImageDownloader != null) {
				mcSpriteImageDownloader.clearCacheMemory();
			}
			pager.setOnPageChangeListener(this);
		}
		// Notification flows leave the primary title empty whenever there are records.
		if(mActivity.getIntent() != null && mActivity.getIntent().getBooleanExtra("notification", false) && (primaryTitileTextView != null) && records.size() > 0){
			primaryTitileTextView.setText("");
		}
	}

	/**
	 * Retries a load-more from the empty page. It does nothing while a 1004 task is running, and
	 * otherwise always starts a record page load.
	 */
	public void loadMoreTaskRestart()
	{
		if (state == 1004)
		{
			if(recordsTask!=null && recordsTask.getStatus()==AsyncTask.Status.RUNNING)
				return;
		}
		recordsTask = new ZCAsyncTask(this);
		MobileUtil.setShowLoading(false);
		disableActions();
		state = 1004;
		recordsTask.execute();
	}

	private void showProgressBar()
	{
		// Page views are tagged with their record object, so the visible record finds its own
		// progress overlay.
		View v=pager.findViewWithTag(records.get(pager.getCurrentItem()));
		if (v != null) {
			v.findViewById(R.id.relativelayout_recsummaryprogress).setVisibility(View.VISIBLE);
		}
	}
	private void dismissProgressBar()
	{
		// Only custom actions (state 13) hide the overlay.
		if(state==13)
		{
			View v=pager.findViewWithTag(records.get(pager.getCurrentItem()));
			v.findViewById(R.id.relativelayout_recsummaryprogress).setVisibility(View.GONE);
		}
	}

	/**
	 * Back key. Empty offline lists close with OK. The task is cancelled. A box-type app not
	 * started before relaunches the customer portal splash or the dashboard. The visible page's
	 * image and sprite tasks are cancelled. The screen then closes with RESULT_CANCELED.
	 */
	public void onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
			if (isOffline && records != null && records.size() == 0) {
				Intent intent = new Intent();
				intent.putExtra("RECORDSSIZEZERO", true);
				mActivity.setResult(Activity.RESULT_OK);
				finish();
				return;
			}
			if (recordsTask != null) {
				recordsTask.cancel(true);
			}
			if (!isAppStarted && MobileUtil.isZohoBoxApp(mActivity)) {
				if (!MobileUtil.isIndividualMobileCreatorApp(getContext()))
				{
					Intent intent;
					SharedPreferences preference = getContext().getSharedPreferences("CUSTOMERPORTAL", Context.MODE_PRIVATE);

					boolean isCustomerPortal = preference.getBoolean("ISCUSTOMERPORTAL", false);

					if (isCustomerPortal){
						intent = new Intent(getContext(), SplashScreen.class);
					} else {
						intent = new Intent(getContext(), ZohoCreatorDashBoardActivity.class);
					}
					intent.putExtra("ZOHOUSER", zohoUser);
					startActivity(intent);
					finish();
				} else {
					finish();
				}
			}

			if(fragmentsforPager != null && pager != null){
				if (mActivity.getIntent().getBooleanExtra("OFFLINE_ENTRIES", false) && records != null && records.size() == 0) {
					Intent intent = new Intent();
					intent.putExtra("RECORDSSIZEZERO", true);
					mActivity.setResult(Activity.RESULT_OK);
					finish();
				} else {
					if (fragmentsforPager.get(pager.getCurrentItem()) instanceof DetailViewFragment) {
						DetailViewFragment fragment = (DetailViewFragment) fragmentsforPager.get(pager.getCurrentItem());
						fragment.cancelTask();
						if(mcSpriteImageDownloader != null){
							mcSpriteImageDownloader.cancelDestroyedObjTask(fragment);
						}
					}
					mActivity.setResult(Activity.RESULT_CANCELED);
					finish();
				}
				if (fragmentsforPager.get(pager.getCurrentItem()) instanceof DetailViewFragment) {
					DetailViewFragment fragment = (DetailViewFragment) fragmentsforPager.get(pager.getCurrentItem());
					if(mcSpriteImageDownloader != null){
						mcSpriteImageDownloader.cancelDestroyedObjTask(fragment);
					}
					fragment.cancelTask();
				}
			}
			mActivity.setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}

	public void setProgressBarId(int id)
	{
		progressBarId = id;
	}
	public int getProgressBarId()
	{
		return progressBarId;
	}
	public void setReloadPageId(int id)
	{
		reloadPageId = id;
	}
	public int getReloadPageId()
	{
		return reloadPageId;
	}
	public void setShowCrouton(boolean isShowCrouton)
	{
		this.isShowCrouton = isShowCrouton;
	}
	public boolean getShowCrouton()
	{
		return isShowCrouton;
	}



	/**
	 * Only the flag changes here. Invalidating the options menu makes onPrepareOptionsMenu apply
	 * it to every item and action view.
	 */
	public void disableActions()
	{
		menuEnableState=false;
		mActivity.supportInvalidateOptionsMenu();
	}

	public void enableActions()
	{
		menuEnableState=true;
		mActivity.supportInvalidateOptionsMenu();
	}

	private void displayAlertDialogForAction(String alertText) 
	{
		// Error text is the status after its first comma. For example, "2,Record not found" gives
		// "Record not found". A status with no comma is shown whole, because indexOf returns -1
		// and +1 gives 0.
		if(response.isError())
		{
			AlertDialog dialog = MobileUtil.showAlertDialog(mActivity, response.getStatus().substring(response.getStatus().indexOf(",")+1),"");
            if (!MobileUtil.isNativeAlertDialog) {
                TextView textView = (TextView) dialog.findViewById(R.id.textViewDialogMessageOneBtn);
                textView.setGravity(Gravity.CENTER);
            }
			enableActions();
		}
		else
		{
            final AlertDialog dialog = MobileUtil.showAlertDialog(mActivity, alertText, "");
            if (!MobileUtil.isNativeAlertDialog) {
                TextView textView = (TextView) dialog.findViewById(R.id.textViewDialogMessageOneBtn);
                textView.setGravity(Gravity.CENTER);
            }
			dialog.setCancelable(false);
			MobileUtil.getAlertDialogButton(dialog, AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					// In direct-summary mode, dismissing goes back. Otherwise records are re-read,
					// with a kanban column check, and the pager is rebuilt, or the screen closes
					// when nothing is left. The dialog closes itself after the response's success
					// duration.
					if(intent_openSummaryDirectly){
                        onBackPressed();
                    } else {
						checkForKanbanViewRecordChanges();
						records = getRecords(zcReport);
						if(records.size()>0)
						{
							pageAdapter.clearFragments();
							setAdapterForPager();
							enableActions();
							dialog.dismiss();
						}
						else
						{
							finish();
							dialog.dismiss();
						}
					}
				}
			});
			ZCViewUtil.dismissAlertDialogForSuccessMsg(dialog, response.getActionsSuccessMessageDuration(), mActivity);
		}
	}

	void setState(int state) {
		this.state = state;
	}

	/**
	 * Starts the state 4003 task that loads the other app's sections. onPostExecute then switches
	 * to the target component.
	 */
	public void setValuesForOpenUrl(OpenUrlValueHolder valueHolder, boolean showCrouton) {
		this.openUrlValueHolder = valueHolder;
		state = 4003;
		MobileUtil.setLoaderType(999);
		setShowCrouton(showCrouton);
		recordsTask = new ZCAsyncTask(this, state);
		recordsTask.execute();

	}

	/**
	 * Shows a modal loader with the message. The dialog window takes the width and height declared
	 * on relLayoutActionLoader. Back cancels it, but outside touches do not.
	 */
	private void showActionProgressBar(String message){
		Context context = new ContextThemeWrapper(this.getContext(), R.style.ZohoCreatorTheme);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_action_loader, null);
		builder.setView(view);
		dialog = builder.create();
		dialog.show();
		TextView textView = (TextView) dialog.findViewById(R.id.textViewLoadingProgressBar);
		textView.setText(message);

		RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(R.id.relLayoutActionLoader);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = relativeLayout.getLayoutParams().width;
		lp.height = relativeLayout.getLayoutParams().height;
		dialog.getWindow().setAttributes(lp);

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
	}



	public void dismissActionProgressBar(){
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}
	public void  onKeyUp (int keyCode, KeyEvent event)
	{
		if(keyCode==KeyEvent.KEYCODE_MENU)
		{
			// The hardware menu key opens the summary overflow item.
			menu.performIdentifierAction(R.id.action_overflow_view_summary, 0);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home runs the back path, then handling continues with the other checks.
		if(item.getItemId() == android.R.id.home){
			onBackPressed();
		}
		// With navigation_menu_summary and online, select and cancel close the CRM choice screen.
		// Any other item is mapped to a record navigation action by its order. Orders start at 0
		// when the first action is revealed and at 1 otherwise. For example, order 2 without
		// reveal runs action index 1.
		if(MobileUtil.isZohoBoxApp(getContext()) && !isOffline) {
			if(item.getItemId() == R.id.action_overflow_formlisting) {
				return true;
			}
			if(item.getItemId() == R.id.action_select) {
				boolean isCRMChoices = mActivity.getIntent().getBooleanExtra("ISCRMCHOICES", false);
				if (isCRMChoices) {
					ZCRecordValue mZCRecordValue = (ZCRecordValue) MobileUtil.getUserObject("ZCRECORDVALUE");
					if (mZCRecordValue != null) {
						int position = mActivity.getIntent().getIntExtra("POSITION", 0);
						mZCRecordValue.setChoiceValue((ZCChoice) mZCRecordValue.getChoices().get(position));
						mActivity.setResult(Activity.RESULT_OK);
						finish();
					} else {
						mActivity.setResult(Activity.RESULT_CANCELED);
						finish();
					}
				}
			} else if(item.getItemId() == R.id.action_cancel) {
				mActivity.setResult(Activity.RESULT_CANCELED);
				finish();
			} else {
				ZCRecordAction navigationMenuActionInSummary = null;
				records = getRecords(zcReport);
				if(records.size() > 0 && ((records.size() > recordPosition) && (records.get(recordPosition).getNavigationMenuActionInSummary() != null))){
					navigationMenuActionInSummary = records.get(recordPosition).getNavigationMenuActionInSummary();
				}
				final ZCAction action;
				if(navigationMenuActionInSummary.isRevealFirstAction()){
					action = navigationMenuActionInSummary.getActions().get(item.getOrder());
				} else {
					action = navigationMenuActionInSummary.getActions().get(item.getOrder() - 1);
				}
				boolean returnValue = executeAction(action);
				return returnValue;
			}
			return true;
		} else {
			// In the other menu layout, ids below 1000 are custom action indexes set by
			// addMenuOptions. They run as state 13 after the action's id and workflow link name
			// are resolved from the active report.
			if(item.getItemId() < 1000) {
				currentEditRecordPosition = pager.getCurrentItem();
				state = 13;
				zcReport = ZOHOCreator.getCurrentView();
				ZCReport actionReport = intent_subformSummary ? subformView : zcReport;
				if (actionReport != null) {
					List<ZCAction> customActions = actionReport.getRecordCustomActions();
					customActionID = Long.parseLong(customActions.get(item.getItemId()).getId());
					customActionLinkName = customActions.get(item.getItemId()).getWorkflowLinkName();
				}
				AsyncTask<Object, Object, Object> editTask = new ZCAsyncTask(this);
				disableActions();
				showProgressBar();
				editTask.execute();
				return super.onOptionsItemSelected(item);
			}
		}
		int itemId = item.getItemId();
		// Edit opens FormActivity for the current record. Offline entries use request 19 and carry
		// sync data. Subform entries use 20 and pass the field as TEMPSUBFORMFIELD. Other records
		// use 16 after image-filling tasks are cancelled.
		if (itemId == R.id.action_edit) {
			Intent redirectToFormIntent = new Intent(mActivity, FormActivity.class);
			currentEditRecordPosition = pager.getCurrentItem();
			ZCRecord currentRecordData = records.get(currentEditRecordPosition);
			if (mActivity.getIntent().getBooleanExtra("OFFLINE_ENTRIES", false)) {
				redirectToFormIntent.putExtra("TOCONSTRUCTCOMP", mActivity.getIntent().getStringExtra("TOCONSTRUCTCOMP"));
				redirectToFormIntent.putExtra("recordposition", currentEditRecordPosition);
				redirectToFormIntent.putExtra("RECORDLINKID", getRecordIdsForAction().get(0).longValue());
				redirectToFormIntent.putExtra("OFFLINE_ENTRY_EDIT", true);
				redirectToFormIntent.putExtra("IS_OFFLINE_ENTRIES_UNSYNCED", mActivity.getIntent().getExtras().getBoolean("IS_OFFLINE_ENTRIES_UNSYNCED", false));
				redirectToFormIntent.putExtra("COMPCOMPLETELINK", mActivity.getIntent().getExtras().getString("COMPCOMPLETELINK", ""));
				redirectToFormIntent.putExtra("RECORDSTATUS", currentRecordData.getSyncStatus());
				startActivityForResult(redirectToFormIntent, 19);
			} else {
				redirectToFormIntent.putExtra("recordposition", currentEditRecordPosition);
				redirectToFormIntent.putExtra("RECORDLINKID", getRecordIdsForAction().get(0).longValue());
				redirectToFormIntent.putExtra("FORM_ENTRY_TYPE", 3);
				if (mActivity.getIntent().getBooleanExtra("SubFormedit", false)) {
					SUBFormRecordListingActivity.subFormRecordListingStateModified = true;
					ZCField subFrm = (ZCField) MobileUtil.getUserObject("BASESUBFORMFIELD");
					for (int i = 0; i < subFrm.getSubForm().getFields().size(); i++) {
					}
					subFrm.setSubFormEntryPosition(currentEditRecordPosition);
					MobileUtil.setUserObject("TEMPSUBFORMFIELD", subFrm);
					startActivityForResult(redirectToFormIntent, 20);
				} else {
					redirectToFormIntent.putExtra("ISFORMSUBFORM", false);
					DetailViewFragment.cancelAllImageFillingTask();
					startActivityForResult(redirectToFormIntent, 16);
				}
			}
			return true;
		}
		if (itemId == R.id.action_delete) {
			flagAction = 1;
			// Subform entries are removed locally, unless the field has on-delete handling, which
			// goes through state 18. Other records first ask for confirmation, then run the state
			// 1001 task. The loader dialog shows only when online.
			if (mActivity.getIntent().getBooleanExtra("SubFormedit", false)) {
				SUBFormRecordListingActivity.subFormRecordListingStateModified = true;
				ZCField parentmodfield = (ZCField) MobileUtil.getUserObject("BASESUBFORMFIELD");
				if (parentmodfield.isOnDeleteRowExists()) {
					state = 18;
					AsyncTask<Object, Object, Object> editTask = new ZCAsyncTask(this);
					showProgressBar();
					editTask.execute();
				} else {
					parentmodfield.removeSubFormEntry(pager.getCurrentItem());
					records.remove(pager.getCurrentItem());
					pageAdapter.clearFragments();
					setAdapterForPager();
					if (records.size() == 0) {
						finish();
					}
				}
			} else {
				final AlertDialog dialogBox = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(mActivity, "", getResources().getString(R.string.recordsummary_deleteconfirmation), getContext().getString(R.string.ui_label_delete));
				MobileUtil.getAlertDialogButton(dialogBox, AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						recordsTask = new ZCAsyncTask(DetailViewListFragment.this);
						setShowCrouton(true);
						state = 1001;
						if (isNetworkAvailable()) {
							showActionProgressBar(getResources().getString(R.string.recordsummary_label_deleting) + "...");
							disableActions();
						}
						MobileUtil.executeTask(recordsTask);
						dialogBox.dismiss();
					}
				});
			}
			return true;
		}
		if (itemId == 1002) {
			flagAction = 1;
			final AlertDialog dialogBox = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(mActivity, "", getResources().getString(R.string.recordsummary_duplicate_confirmation), getResources().getString(R.string.ui_label_duplicate));
			MobileUtil.getAlertDialogButton(dialogBox, AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					recordsTask = new ZCAsyncTask(DetailViewListFragment.this);
					setShowCrouton(true);
					state = 1002;
					if (isNetworkAvailable()) {
						showActionProgressBar(getResources().getString(R.string.recordsummary_label_duplicating) + "...");
						disableActions();
					}
					MobileUtil.executeTask(recordsTask);
					dialogBox.dismiss();
				}
			});
			return true;
		}
		if (itemId == R.id.action_select) {
			ZCRecordValue mZCRecordValue = (ZCRecordValue) MobileUtil.getUserObject("ZCRECORDVALUE");
			mZCRecordValue.setChoiceValue((ZCChoice) mZCRecordValue.getChoices().get(pager.getCurrentItem()));
			mActivity.setResult(Activity.RESULT_OK);
			finish();
			return true;
		}
		if (itemId == R.id.action_cancel) {
			mActivity.setResult(Activity.RESULT_CANCELED);
			finish();
			return true;
		}
		if (itemId == 1008) {
			CreatorJAnalyticsUtil.addEvent("Report", "Print Clicked");
			List<ZCRecord> printRecords = new ArrayList<ZCRecord>();
			currentEditRecordPosition = pager.getCurrentItem();
			if (intent_openSummaryDirectly) {
				currentEditRecordPosition = intent_recordPosition;
			}
			// Prints the native summary of the current record, or of intent_recordPosition in
			// direct-summary mode.
			printRecords.add(records.get(currentEditRecordPosition));
			zcPrintDocumentAdapter = ZCViewUtil.setSettingsToZCPrintDocumentAdapter(mActivity, false, null, "", printRecords, zcReport, summaryFragmentView.findViewById(R.id.framelayout));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Also updates currentEditRecordPosition. It returns a list with one id, or an empty list when
	 * that position is outside records.
	 */
	private List<Long> getRecordIdsForAction()
	{
		List<Long> recordIds=new ArrayList<Long>();
		currentEditRecordPosition = pager.getCurrentItem();
		if (intent_openSummaryDirectly) {
			currentEditRecordPosition = intent_recordPosition;
		}
		if(records.size()>0 && (records.size() > currentEditRecordPosition))
		{
			recordIds.add(records.get(currentEditRecordPosition).getRecordId());
		}
		return recordIds;
	}
	/**
	 * A null view gives a new empty list. Otherwise the view's own list from ZCViewUtil is
	 * returned.
	 */
	public List<ZCRecord> getRecords(ZCReport view)
	{
		List<ZCRecord> records=new ArrayList<ZCRecord>();
		if(view!=null)
		{
			records=ZCViewUtil.getRecords(view);
		}
		return records;
	}

	public void setCurrentEditRecordPosition() {
		currentEditRecordPosition = pager.getCurrentItem();
		if (intent_openSummaryDirectly) {
			currentEditRecordPosition = intent_recordPosition;
		}
	}

	/**
	 * Same form launch as the edit item in onOptionsItemSelected, but offline entries only get
	 * extras here and no activity is started for them. onRequestPermissionsResult calls it once
	 * permission is granted.
	 */
	public void editRecordAction() {
		Intent redirectToFormIntent = new Intent(mActivity, FormActivity.class);
		currentEditRecordPosition = pager.getCurrentItem();
		if (intent_openSummaryDirectly) {
			currentEditRecordPosition = intent_recordPosition;
		}
		ZCRecord currentRecordData = records.get(currentEditRecordPosition);
		if (mActivity.getIntent().getBooleanExtra("OFFLINE_ENTRIES", false)) {
			redirectToFormIntent.putExtra("TOCONSTRUCTCOMP", mActivity.getIntent().getStringExtra("TOCONSTRUCTCOMP"));
			redirectToFormIntent.putExtra("recordposition", currentEditRecordPosition);
			redirectToFormIntent.putExtra("RECORDLINKID", getRecordIdsForAction().get(0).longValue());
			redirectToFormIntent.putExtra("OFFLINE_ENTRY_EDIT", true);
			redirectToFormIntent.putExtra("IS_OFFLINE_ENTRIES_UNSYNCED", mActivity.getIntent().getExtras().getBoolean("IS_OFFLINE_ENTRIES_UNSYNCED", false));
			redirectToFormIntent.putExtra("COMPCOMPLETELINK", mActivity.getIntent().getExtras().getString("COMPCOMPLETELINK", ""));
			redirectToFormIntent.putExtra("RECORDSTATUS", currentRecordData.getSyncStatus());
		} else {
			redirectToFormIntent.putExtra("recordposition", currentEditRecordPosition);
			redirectToFormIntent.putExtra("RECORDLINKID", getRecordIdsForAction().get(0).longValue());
			redirectToFormIntent.putExtra("FORM_ENTRY_TYPE", 3);
			if (mActivity.getIntent().getBooleanExtra("SubFormedit", false)) {
				SUBFormRecordListingActivity.subFormRecordListingStateModified = true;
				ZCField subFrm = (ZCField) MobileUtil.getUserObject("BASESUBFORMFIELD");
				for (int i = 0; i < subFrm.getSubForm().getFields().size(); i++) {
				}
				subFrm.setSubFormEntryPosition(currentEditRecordPosition);
				MobileUtil.setUserObject("TEMPSUBFORMFIELD", subFrm);
				startActivityForResult(redirectToFormIntent, 20);
			} else {
				redirectToFormIntent.putExtra("ISFORMSUBFORM", false);
				startActivityForResult(redirectToFormIntent, 16);
			}
		}
	}

	/**
	 * Runs one action on the current record. EDIT waits for permission: if it is not granted yet,
	 * onRequestPermissionsResult finishes the edit. Delete and duplicate confirm first and set
	 * RESULT_OK before their task. The method returns true for edit, delete and duplicate, and
	 * false for print and delegated actions.
	 */
	public boolean executeAction(final ZCAction action){
		final ZCReport report = intent_subformSummary ? subformView : zcReport;
		if (action.getType() == ZCActionType.EDIT){
			if(AppPermissionsUtil.checkAppPermission(mActivity, this, 103, 213, true)){
				editRecordAction();
			}
			return true;
		} else if(action.getType() == ZCActionType.DELETE) {
			flagAction = 1;
			if (mActivity.getIntent().getBooleanExtra("SubFormedit", false)) {
				SUBFormRecordListingActivity.subFormRecordListingStateModified = true;
				ZCField parentmodfield = (ZCField) MobileUtil.getUserObject("BASESUBFORMFIELD");
				if (parentmodfield.isOnDeleteRowExists()) {
					state = 18;
					AsyncTask<Object, Object, Object> editTask = new ZCAsyncTask(this);
					showProgressBar();
					editTask.execute();
				} else {
					currentEditRecordPosition = pager.getCurrentItem();
					if (intent_openSummaryDirectly) {
						currentEditRecordPosition = intent_recordPosition;
					}
					parentmodfield.removeSubFormEntry(currentEditRecordPosition);
					records.remove(currentEditRecordPosition);
					pageAdapter.clearFragments();
					setAdapterForPager();
					if (records.size() == 0) {
						finish();
					}
				}
			} else {
				final AlertDialog dialogBox = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(mActivity, "", getResources().getString(R.string.recordsummary_deleteconfirmation), getResources().getString(R.string.ui_label_delete));
				MobileUtil.getAlertDialogButton(dialogBox, AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mActivity.setResult(Activity.RESULT_OK);
						recordsTask = new ZCAsyncTask(DetailViewListFragment.this);
						setShowCrouton(true);
						state = 1001;
						if (isNetworkAvailable()) {
							showActionProgressBar(getResources().getString(R.string.recordsummary_label_deleting) + "...");
							MobileUtil.setLoaderType(999);
							MobileUtil.setLoaderText(mActivity.getResources().getString(R.string.recordsummary_label_deleting) + "...");
							disableActions();
						}
						recordsTask.execute();
						dialogBox.dismiss();
					}
				});
			}
			return true;
		} else if (action.getType() == ZCActionType.DUPLICATE) {
			flagAction = 1;
			final AlertDialog dialogBox = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(mActivity, "", getResources().getString(R.string.recordsummary_duplicate_confirmation), getResources().getString(R.string.ui_label_duplicate));
			MobileUtil.getAlertDialogButton(dialogBox, AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mActivity.setResult(Activity.RESULT_OK);
					recordsTask = new ZCAsyncTask(DetailViewListFragment.this);
					setShowCrouton(true);
					state = 1002;
					if (isNetworkAvailable()) {
						showActionProgressBar(getResources().getString(R.string.recordsummary_label_duplicating) + "...");
						MobileUtil.setLoaderType(999);
						MobileUtil.setLoaderText(mActivity.getResources().getString(R.string.recordsummary_label_duplicating) + "...");
						disableActions();
					}
					recordsTask.execute();
					dialogBox.dismiss();
				}
			});
			return true;
		} else if (action.getType() == ZCActionType.PRINT){
			CreatorJAnalyticsUtil.addEvent("Report", "Print Clicked");
			// Custom summaries and print templates fetch print markup in state 1013 on API 19 and
			// up. Other reports print the native summary of the current record directly.
			if(report != null && (report.isCustomRecordSummary() || report.isPrintTemplate()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				recordsTask = new ZCAsyncTask(this);
				setShowCrouton(true);
				state = 1013;
				if (isNetworkAvailable()) {
					showActionProgressBar(getResources().getString(R.string.downloadsoffline_label_preparing) + "...");
					MobileUtil.setLoaderType(999);
					MobileUtil.setLoaderText(mActivity.getResources().getString(R.string.downloadsoffline_label_preparing) + "...");
					disableActions();
				}
				recordsTask.execute();
			} else {
				List<ZCRecord> printRecords = new ArrayList<>();
				currentEditRecordPosition = pager.getCurrentItem();
				if (intent_openSummaryDirectly) {
					currentEditRecordPosition = intent_recordPosition;
				}
				printRecords.add(records.get(currentEditRecordPosition));
				ZCViewUtil.setSettingsToZCPrintDocumentAdapter(mActivity, false, null, "", printRecords, report, summaryFragmentView.findViewById(R.id.framelayout));

			}
		} else {
			currentEditRecordPosition = pager.getCurrentItem();
			if (intent_openSummaryDirectly) {
				currentEditRecordPosition = intent_recordPosition;
			}

			if(action != null && action.getType() != null && action.getType().equals(ZCActionType.CUSTOM_ACTION)) {
				if(intent_subformSummary){
					CreatorJAnalyticsUtil.addEvent("Report" ,"Subform summary custom action clicked");
				} else {
					CreatorJAnalyticsUtil.addEvent("Report" ,"Summary custom action clicked");
				}
			}

			// All remaining action types go to ZCViewUtil.executeAction with the current record
			// index. Custom actions log an analytics event first.
			ZCViewUtil.executeAction(mActivity, this, action, currentEditRecordPosition, -1, -1, null, report, false, this);
		}
		return false;
	}

	/**
	 * Same as the custom-print branch of executeAction, without the report checks, and only on API
	 * 19 and up.
	 */
	public void executePrintAction(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			recordsTask = new ZCAsyncTask(this);
			setShowCrouton(true);
			state = 1013;
			if (isNetworkAvailable()) {
				showActionProgressBar(getResources().getString(R.string.downloadsoffline_label_preparing) + "...");
				MobileUtil.setLoaderType(999);
				MobileUtil.setLoaderText(mActivity.getResources().getString(R.string.downloadsoffline_label_preparing) + "...");
				disableActions();
			}
			recordsTask.execute();
		}
	}

	/**
	 * Cancels the visible page's task, this screen's task and sprite downloads, and leaves
	 * notification flow. When opened from the notification list, the current application is
	 * cleared, except for individual or portal apps. Then any print job is finished and finish
	 * runs.
	 */
	public void onBackPressed() {
		if(fragmentsforPager != null && pager != null && pager.getCurrentItem() < fragmentsforPager.size()) {
            if (fragmentsforPager.get(pager.getCurrentItem()) instanceof DetailViewFragment) {
                DetailViewFragment fragment = (DetailViewFragment) fragmentsforPager.get(pager.getCurrentItem());
                if (fragment != null) {
                    fragment.cancelTask();
                }
            }
        }
		if (recordsTask != null) {
			if (recordsTask.getStatus() != AsyncTask.Status.FINISHED) {
				isTaskCancelledSuccess = recordsTask.cancel(true);
			}
		}
		if ( mcSpriteImageDownloader != null ) {
			mcSpriteImageDownloader.cancelAllTasks();
		}

		ZCViewUtil.setNotificationFlow(false);
		if(intent_notificationlist && (!(MobileUtil.isIndividualMobileCreatorApp(mActivity) || MobileUtil.isCustomerPortalApp(mActivity)))){
			ZOHOCreator.setCurrentApplication(null);
		}
		if(zcPrintDocumentAdapter != null){
			zcPrintDocumentAdapter.onFinish();
		}
		finish();
	}

	private boolean isNotificationFromAppNotStartedState(){
		if(intent_notification && intent_external_notification && !isAppStarted) return true;
		return false;
	}

	/**
	 * Only for an external notification that started the app: the app dashboard opens at the
	 * notification's component, or the main dashboard if no component is known. It runs before
	 * every finish, so back lands inside the app instead of closing it.
	 */
	private boolean startNotificationBackIntentIfNeeded(){
		if(isNotificationFromAppNotStartedState()){
			Intent intent;
			if(notificationCompLinkName == null || notificationCompLinkName.isEmpty()){
				intent = new Intent(mActivity, ZohoCreatorDashBoardActivity.class);
			} else {
				if(!(MobileUtil.isIndividualMobileCreatorApp(mActivity) || MobileUtil.isCustomerPortalApp(mActivity))){
					ZOHOCreator.setCurrentApplication(notificationAppOwner, notificationAppLinkName, notificationAppLinkName);
				}
				intent = new Intent(mActivity, ApplicationDashBoardActivity.class);
				intent.putExtra("NOTIFICATION_COMP_LINKNAME", notificationCompLinkName);
			}
			intent.putExtra("IS_FROM_NOTIFICATION_BACKPRESS", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			Bundle extras = new Bundle();
			extras.putParcelable("ZOHOUSER", zohoUser);
			intent.putExtras(extras);
			mActivity.startActivity(intent);
			return true;
		}
		return false;
	}

	/**
	 * Reloads after an update with state 10003. onPostExecute rebuilds the pager at the page shown
	 * when this was called.
	 */
	public void executeUpdateAction() {
		currentEditRecordPosition = pager.getCurrentItem();
		state = 10003;
		recordsTask = new ZCAsyncTask(this);
		recordsTask.execute();
	}
	public void setRecordPosition(int position) {
		this.recordPosition = position;
	}
	/**
	 * The print layout is hidden again. A screen that auto-printed closes on its return. The
	 * global component and view are set back to this screen's values, because other screens may
	 * have changed them. A reload is queued if printing asked for one.
	 */
	@Override
	public void onResume() {
		if(getActivity() == null){
			mActivity.finish();
			return;
		}
		super.onResume();
		((LinearLayout) summaryFragmentView.findViewById(R.id.printLinearLayout)).setVisibility(View.GONE);
		if(recordPdfOrPrintFinishOnBackPressed) {
			recordPdfOrPrintFinishOnBackPressed = false;
			finish();
		}
		if(MobileUtil.isAppConfigurationDifferentFromSystem(mActivity)){
			onConfigurationChanged(Resources.getSystem().getConfiguration());
		}
		if(zcComponent != null && !isOffline && !mActivity.getIntent().getBooleanExtra("ISCRMCHOICES", false)){
			ZOHOCreator.setCurrentComponent(zcComponent);
		}
		if(zcReport != null){
			ZOHOCreator.setCurrentView(zcReport);
		}

		if (getRefreshAfterPrint()) {
			setRefreshAfterPrint(false);
			reloadRecordsAfterPrint();
		}
	}

	public void setCustomId (long id) {
		customActionID = id;
	}
	/**
	 * Only the first bitmap for a key is kept. Later puts with the same key, or with a null key or
	 * bitmap, are ignored.
	 */
	public void addBitmapToMemoryCache(String key, Bitmap bitmap)
	{
		if (getBitmapFromMemCache(key) == null && key != null && bitmap != null)
		{
			mMemoryCache.put(key, bitmap);
		}
	}
	public Bitmap getBitmapFromMemCache(String key)
	{
		return mMemoryCache.get(key);
	}

	/**
	 * Display metrics are updated for the new configuration, and an open "more" popup is closed
	 * because its size and position came from the old display.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		if(getActivity() == null){
			mActivity.finish();
			return;
		}
		super.onConfigurationChanged(newConfig);

		MobileUtil.changeDisplayMetricsForConfiguration(mActivity, newConfig);

		if(popup != null && popup.isShowing())
		{
			popup.dismiss();
		}
	}
	@Override
	public ZCReport getZCView()
	{
		return zcReport;
	}

	/**
	 * Saves the component, global view and theme color that an open-URL call may replace. It runs
	 * before each open-URL and around every background task.
	 */
	public void storeCurrentComponentDetailsForOpenUrl() {
		currentComponentBeforeOpenUrl = zcComponent;
		currentViewBeforeOpenUrl = ZOHOCreator.getCurrentView();
		if (ZOHOCreator.getCurrentApplication() != null) {
			themeColorBeforeOpenUrl = ZOHOCreator.getCurrentApplication().getThemeColor();
		}
	}

	/**
	 * Each part is restored only if it was saved. The restored view also becomes zcReport, so
	 * later reloads act on it.
	 */
	public void restoreCurrentComponentAfterOpenUrl() {
		if (currentComponentBeforeOpenUrl != null) {
			ZOHOCreator.setCurrentComponent(currentComponentBeforeOpenUrl);
		}
		if(currentViewBeforeOpenUrl != null) {
			ZOHOCreator.setCurrentView(currentViewBeforeOpenUrl);
			zcReport = currentViewBeforeOpenUrl;
		}
		if (ZOHOCreator.getCurrentApplication() != null) {
			ZOHOCreator.getCurrentApplication().setThemeColor(themeColorBeforeOpenUrl);
		}
	}

	@Override
	public View getFragmentView() {
		return summaryFragmentView;
	}

	/**
	 * Applies the flag set by enableActions and disableActions to every item, and to custom action
	 * views too, because their clicks skip onOptionsItemSelected.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) 
	{
		if(menu!=null)
		{
			for (int i = 0; i < menu.size(); i++)
			{
				MenuItem mi = menu.getItem(i);
				mi.setEnabled(menuEnableState);
				if(mi.getActionView()!=null)
					mi.getActionView().setEnabled(menuEnableState);
			}	
		}
		super.onPrepareOptionsMenu(menu);
	}

	/**
	 * On success, a custom action's open-URL result is opened with request 21 after the component
	 * is snapshotted. Without a URL, records reload. Errors do nothing here.
	 */
	private void performActionsAfterCustomAction(ZCActionResult response, ZOHOUser zohoUser) {
		if(!response.isError())
		{
			ZCViewUtil.setOpenURLValueCustomAction(false);
			if((response.getOpenURLValueForCustomAction() != null) && !(response.getOpenURLValueForCustomAction().isEmpty()))
			{
				String url = response.getOpenURLValueForCustomAction();
				ZCViewUtil.setOpenURLValueCustomAction(true);
				storeCurrentComponentDetailsForOpenUrl();
				MobileUtil.openUrl(url, mActivity, zohoUser, response.getOpenUrlWindowType(), response.getOpenUrlIframeName(), 21, false, null, this.isFromHtmlView ,this, response.getOpenUrlList(), false);
			}
			else 
			{
				reloadRecords();
			}
		}
	}

	public void setOpenUrlListInComp (List<ZCOpenUrl> list) {
		if (zcComponent != null) {
			zcComponent.addOpenUrlList(list);
		}
	}

	/**
	 * Restores the component after printing and reruns the task with whatever state is current.
	 */
	public void reloadRecordsAfterPrint() {
		restoreCurrentComponentAfterOpenUrl();
		recordsTask = new ZCAsyncTask(this);
		flagAction = 1;
		MobileUtil.setLoaderText(getResources().getString(R.string.ui_label_loading) + "...");
		MobileUtil.setLoaderType(999);
		disableActions();
		MobileUtil.executeTask(recordsTask);
	}

	/**
	 * Subform summaries reload through state 1009 and other summaries through 1012. In
	 * onPostExecute both also replay pending component open-URLs.
	 */
	public void reloadRecords() {
		if (intent_subformSummary) {
            state = 1009;
        } else {
            state = 1012;
        }
		recordsTask = new ZCAsyncTask(this);
		MobileUtil.setLoaderType(999);
		MobileUtil.setLoaderText(mActivity.getResources().getString(R.string.ui_label_loading) + "...");
		recordsTask.execute();
	}

	/**
	 * The sprite downloader is cleared with the view, so the next onPostExecute creates a new one.
	 */
	@Override
	public void onDestroyView() {
		if (mcSpriteImageDownloader != null ) {
			mcSpriteImageDownloader.cancelAllTasks();
			mcSpriteImageDownloader.clearCacheMemory();
			mcSpriteImageDownloader = null;
		}
		super.onDestroyView();
	}

	public void setCurrentAsyncTask(ZCAsyncTask task) {
		recordsTask = task;
	}

	public MCSpriteImageDownloader getMCSpriteImageDownloader() {
		return mcSpriteImageDownloader;
	}

	/**
	 * Builds a print job for the web view on A4 paper, named after the app, with the app name
	 * given as document name on API 21 and up. No job is sent once the activity is finishing.
	 */
	@TargetApi(19)
    private void createWebPrintJob(WebView webView) {

        PrintManager printManager= (PrintManager) mActivity.getPrimaryBaseContext()
                .getSystemService(Context.PRINT_SERVICE);

        PrintDocumentAdapter printDocumentAdapter;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            printDocumentAdapter = webView.
                    createPrintDocumentAdapter(mActivity.getResources().getString(R.string.ui_label_appname));
        } else {
            printDocumentAdapter = webView.createPrintDocumentAdapter();
        }

        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);
        String jobName =  mActivity.getResources().getString(R.string.ui_label_appname) +
                "\n";

        if (!mActivity.isFinishing()) {
            printManager.print(jobName, printDocumentAdapter, builder.build());
        }
    }

	/**
	 * After a kanban reload, the current column is looked up by key again. If it is gone, the
	 * screen closes with RESULT_OK, because the column the records came from no longer exists.
	 */
	private void checkForKanbanViewRecordChanges() {
		if (zcReport != null && zcReport.getCurrentKanbanColumn() != null && ZCComponentType.KANBAN.equals(zcReport.getType())) {
			ZCKanbanColumn updatedColumn = zcReport.getKanbanColumnWithKey(zcReport.getCurrentKanbanColumn().getKanbanColumnKey());
			if(updatedColumn == null) {
				mActivity.setResult(Activity.RESULT_OK);
				finish();
			}
			zcReport.setCurrentKanbanColumn(updatedColumn);
		}
	}

	public int getState() {
		return state;
	}
	public ZCAsyncTask getRecordsTask() {
		return recordsTask;
	}
	public Boolean isTaskCancelledSuccess() {
		return isTaskCancelledSuccess;
	}

	public boolean isOfflineFlow() {
		return isOffline;
	}

	@Override
	public void onDestroy() {
		if(fragmentsforPager != null && pager != null && pager.getCurrentItem() < fragmentsforPager.size()) {
            if (fragmentsforPager.get(pager.getCurrentItem()) instanceof DetailViewFragment) {
                DetailViewFragment fragment = (DetailViewFragment) fragmentsforPager.get(pager.getCurrentItem());
                if (fragment != null) {
                    fragment.cancelTask();
                }
            }
        }
		if (recordsTask != null) {
			if (recordsTask.getStatus() != AsyncTask.Status.FINISHED) {
				isTaskCancelledSuccess = recordsTask.cancel(true);
			}
		}
		if ( mcSpriteImageDownloader != null ) {
			mcSpriteImageDownloader.cancelAllTasks();
		}
		super.onDestroy();
	}

	/**
	 * Loads custom summary markup into the given web view, or into a new full-width one. On API 21
	 * and up, the request-based interception keeps default behaviour. The URL-string form goes
	 * through MobileUtil when OAuth is on or a portal user exists. With isFromPrint, a print job
	 * starts when the page finishes.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private WebView getWebviewForCustomSummary(String customSummaryContent, final boolean isFromPrint, WebView webView) {
		if(webView == null) {
			webView = new WebView(mActivity);
			webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

        final WebView finalWebView = webView;
        WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webView.setWebChromeClient(new WebChromeClient());
		webView.loadDataWithBaseURL( null, customSummaryContent, "text/HTML", "UTF-8", null);
		webView.setWebViewClient(new WebViewClient() {
			@TargetApi(21)
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				return super.shouldInterceptRequest(view, request);
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				try {
					if(ZOHOCreator.oAuthImplementationEnabled || (ZOHOCreator.getPortalID() != 0 && ZOHOCreator.getZohoUser(true) != null)) {
						return MobileUtil.shouldInterceptRequestMethod(view, url);
					}
				} catch (ZCException e) {
					e.printStackTrace();
				}
				return super.shouldInterceptRequest(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				if(isFromPrint) {
					createWebPrintJob(finalWebView);
				} else {
					super.onPageFinished(view, url);
				}
			}
		});
		return webView;
	}

    @Override
    public void reloadComponent() {
        restoreCurrentComponentAfterOpenUrl();
        reloadRecords();
    }

    @Override
    protected void handleMenuSelection(ZCAction action) {
        executeAction(action);
    }

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Returns -1 before the pager exists.
	 */
	public int getCurrentItem() {
		if(pager != null) {
			return pager.getCurrentItem();
		}
		return -1;
	}

	public void setCustomActionLinkName(String linkName){
		customActionLinkName = linkName;
	}

	@Override
	public Fragment getFragment() {
		return this;
	}

	@Override
	public ZCComponent getZCComponent() {
		return null;
	}
}
