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
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.ViewTreeObserver.OnScrollChangedListener;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.core.widget.NestedScrollView;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCActionType;
import com.zoho.creator.framework.model.components.report.ZCDatablock;
import com.zoho.creator.framework.model.components.report.ZCRecordAction;
import com.zoho.creator.framework.utils.ZOHOCreator;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.Gravity;
import android.widget.TableRow;
import android.widget.TextView;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.ZCCell;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import android.graphics.ColorMatrixColorFilter;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import com.zoho.creator.framework.utils.ZCOfflineUtil;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import android.content.ClipboardManager;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import com.zoho.creator.framework.model.components.report.ZCRecordActionType;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.widget.ImageView;
import java.util.Set;
import java.util.regex.Pattern;
import android.widget.ImageView.ScaleType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import com.zoho.android.zmlpagebuilder.util.CustomLinearLayout;

/**
 * Android recreates fragments through the no-argument constructor, so everything the other
 * constructors set is lost on recreation.
 *
 * A fragment that shows one record's summary, with header and footer action menus, a page label,
 * up to four tabs or data blocks, and print support. It also observes the bottom summary views of
 * the related-view tasks it starts.
 *
 * Shows a record's fields and routes clicks and long clicks on each label, value and column to
 * this fragment.
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class DetailViewFragment extends ZCFragment implements ZCTaskInvoker, View.OnClickListener, View.OnLongClickListener, RelatedViewDownloaderTask.BottomSummaryViewObserver {

    // Saved in onCreateView so that click handlers created later, such as the network-retry views
    // in createImageView and constructFields, can still inflate layouts after onCreateView has
    // returned.
    private LayoutInflater inflater;
    private Context context;
    // Shown in the page label as "<pagenumber> <of> <count>". In print mode it is compared with
    // recordPosition, which is set to the intent's POSITION plus one, so page 1 matches POSITION
    // 0.
    private int pagenumber;
    // When this is null, as after the no-argument constructor, onCreateView skips all setup and
    // returns a null view.
    private ZCRecord zcRecord = null;
    // Copied from zcRecord in onCreateView. Table rows, the padding in createView and the
    // formatting in setChangesToTextView all index into it by position, and onDestroyView sets it
    // back to null.
    private List<ZCRecordValue> zcRecValues;
    // When set, data blocks are read from this report instead of from zcReport.
    private ZCReport subformView = null;
    // The report whose data blocks are being built. It is zcReport unless subformView is set, and
    // the add-record and retry click handlers read it later, when they run.
    private ZCReport zcReportToBeParsed;
    // Filled by onNewTableColumnAdded and used once by updateSummaryLayoutSize, which then sets it
    // to null.
    private List<ViewGroup.LayoutParams> layoutOneParamsList;
    private TableLayout table;
    // The three selected-tab colours start as the activity's theme colour and are replaced by the
    // theme strings only when those strings begin with "#".
    private int selectedTabTextColor;
    private int selectedTabBottomViewColor;
    private int selectedTabDividerColor;
    // Each value that gets an image column in insertRowIntoTable is added here. Nothing in this
    // class removes entries, so rebuilding a tab's table adds the same values again.
    private List<ZCRecordValue> imgRecValues = new ArrayList<>();
    // Static, so this task list is shared by every DetailViewFragment instance and outlives any
    // single one.
    // This list is static and shared by every instance, so cancelling it affects image tasks
    // started by any detail fragment.
    private static List<ZCAsyncTask> imgFillingTaskList = new ArrayList<>();
    // The task started by this instance's latest imageFillingTask call; cancelTask cancels it and
    // doInBackground checks its cancel flag.
    private ZCAsyncTask imgFillTask = null;
    private HashMap<String, Bitmap> bmpHashMap = new HashMap<>();
    private LinearLayout footerMenuLayoutParent;
    // Starts empty and is replaced by the constructors. onCreateView reads tabs.get(0) whenever
    // the list is not empty, and fills tab texts only for exactly two, three or four tabs.
    private List<ZCTab> tabs = new ArrayList<>();
    private LruCache<String, Bitmap> memoryCache = null;
    // -1 marks each of these three positions as not yet known.
    // -1 marks a position that has not been set.
    private int recordPosition = -1;
    // This and positionOfRecordInGroup are reset to -1 on each onCreateView and filled only for
    // grouped reports that are not calendar-grouped. Every menu and action-dialog call receives
    // all three positions.
    private int groupPosition = -1;
    private int positionOfRecordInGroup = -1;
    // Set when the activity intent carries fromPrint or fromBulkPrint. onPostExecute resets it
    // after handing the table to the print list, so each fragment adds its table only once.
    private boolean isFromPrint = false;
    // Captured in onCreateView and returned by the getContext override, so any getContext call
    // made before onCreateView gets null.
    private ZCBaseActivity mActivity;

    // Multiplies every scaled margin and padding below. At 2.0 a 15 becomes 30 px, and while it is
    // still 0 all of them are 0.
    // Used as pixels per dp: sizes are multiplied by it. At its initial 0, every scaled padding,
    // margin and the video height come out as 0.
    float scale = 0;
    // Scratch value reused by the default branch of constructFields; each call overwrites it
    // before reading it.
    String displayValue = "";
    // Read from the OFFLINE_ENTRIES intent extra and passed to each RelatedViewDownloaderTask and
    // to the image-preview intent.
    private boolean offline = false;
    /**Layout holder for custom XML layouts*/
    private LinearLayout customlayout;
    /**Layout holder for summary view*/
    private LinearLayout summarylayout;
    // The report behind this summary. It is assigned in the bottom-summary constructor,
    // onCreateView, onClick, onLongClick and setPageNo, and onResume makes it the global current
    // view again.
    private ZCReport zcReport = null;
    // Turns a tab's custom layout XML into a view in setViewForCustomLayout.
    private ZohoMarkUpBuilder markUpBuilder = null;
    // Static, and overwritten with the system download service on every onCreateView.
    private static DownloadManager downloadManager;
    private HashMap<String, Object> videoDownloaderThreadMap = new HashMap<>();
    private static List<String> videoDownloaderRunningThreads = new ArrayList<>();
    // Reset to null at the start of each insertRowIntoTable call and then set to the top-level
    // MIME type of that row's display value.
    private String typeForFileUpload = null;
    // Only the bottom-summary constructor sets this, and only when the container is a
    // TableViewFragment. It makes onCreateView reuse that fragment's bottom sheet view and widths.
    private boolean isTableView = false;
    private boolean isMapView = false;
    private boolean menuVisibility = false;
    // Set together with isTableView; it supplies the record position, the report and the landscape
    // header width.
    private TableViewFragment tableFragment = null;
    // Maps each field to the first link href found in its value. A value view's click handler
    // looks the href up when it is clicked, so a later createView call for the same field changes
    // what that handler opens.
    private HashMap<ZCField, String> hrefStrings = new HashMap<>();
    // True when the current report has detail-view data blocks; these then replace the tab
    // content.
    private boolean isDataBlocksView = false;
    // Set when any data block has block type 2.
    private boolean hasRelatedBlocks = false;
    private LinearLayout headerMenuLayoutParent;
    /* Intent Object used to pass information between activities */
    private Intent intent;
    // Only the second constructor sets this to true; isBottomSummaryView() returns it.
    private boolean isBottomSummaryView = false;
    // The right-most visible tab in the strip. Tab click handlers give it back its rounded-corner
    // background when another tab is selected.
    private ProximaNovaTextView lastTab;
    // Each constructor that takes it reads frag from it, and it is passed on to data-block tasks
    // and to the add-record action.
    private ZCViewInterface zcViewInterface = null;
    // The activity's default display; its pixel width is the fallback for tableWidth.
    private Display display;
    // Only a listener set before onCreateView runs gets registered on the summary root.
    private OnGlobalLayoutChangeListener onGlobalLayoutChangeListener;

    // Static, so a change of state made by one instance is seen by all others.
    // This is static, so it is shared by every instance: 1 marks a fill in progress and 1001 marks
    // a cancelled one. A cancel in one fragment is seen by all of them.
    private static int state = 1;
    // Root view built by onCreateView, or the borrowed bottom sheet in table view. It is null when
    // there is no record, and again after onDestroyView.
    private View v;
    // Pixels available to the table: labels get a third and values two thirds. Example: a width of
    // 1080, side padding of 10 and scale 3 give 1080 - 2*10*3 = 1020, so labels get 340 and values
    // 680.
    private float tableWidth;
    // Page label, filled in onCreateView and updated by setPageNo in table view.
    private ProximaNovaTextView page;
    private ZCViewUtil.OnPostSummaryFileDownloadActionsHelper onPostFileDownloadActionsHelper;
    // Container that data blocks are appended to; it is emptied at the start of each onCreateView.
    private LinearLayout dataBlocksLinearLayout;
    /**Text view shown when there are no fields to display*/
    /* TextView that notifies the user if there are no fields to display */
    private ProximaNovaTextView noFieldsTextView;
    URL url = null;
    Bitmap previewBitMap = null;

    private Toolbar mToolbar;

    // With no record set, onCreateView returns null for this fragment.
    public DetailViewFragment() {
        zcRecord = null;
    }

    // Used for pages of a list or map. frag is whatever the view interface reports, and
    // onCreateView reads the position, report and sprite downloader from it when it is a
    // DetailViewListFragment. zcViewInterface must not be null, because getFragment is called on
    // it.
    public DetailViewFragment(ZCRecord rec, int pagenumber, List<ZCTab> tabList, ZohoMarkUpBuilder
            markUpBuilder, ZCReport subformView, boolean isMapView, ZCViewUtil.OnPostSummaryFileDownloadActionsHelper onPostFileDownloadActionsHelper, ZCViewInterface zcViewInterface) {
        this.onPostFileDownloadActionsHelper = onPostFileDownloadActionsHelper;
        this.zcViewInterface = zcViewInterface;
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
        // Only a TableViewFragment container switches this instance into table mode, taking the
        // current record position and report from it.
        if (frag != null && frag instanceof TableViewFragment) {
            tableFragment = (TableViewFragment) frag;
            recordPosition = tableFragment.getRecordPosition();
            zcReport = tableFragment.getZCView();
            isTableView = true;
        }
        this.onPostFileDownloadActionsHelper = onPostFileDownloadActionsHelper;
    }
    // Container fragment obtained from the view interface; it stays null after the no-argument
    // constructor.
    private ZCFragment frag;

    // Same as the first constructor, without the map flag.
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

    // The only work here is the splash-screen restart check; its result only decides whether the
    // method returns early.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MobileUtil.startAppFromSplashIfAppKilled(getActivity())) return;
    }

    // Lets a caller react to each global layout pass of the summary root layout.
    public interface OnGlobalLayoutChangeListener {
        void onGlobalLayoutChange(View v);
    }

	// Builds the summary in a fixed order: report and data-block detection, root view, menus, page
	// label, container backgrounds, then the tab strip and content, the data blocks, or the
	// choices block. All of it is skipped when zcRecord is null, and the returned view is tagged
	// with the record.
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// v starts as null so that a missing record returns null rather than a view left over from
		// an earlier call.
		v=null;
		mActivity=(ZCBaseActivity) getActivity();
		
		// Display density, used as the dp-to-pixel factor for every scaled size in this class.
		scale = getResources().getDisplayMetrics().density;
		display = mActivity.getWindowManager().getDefaultDisplay();
		
    	// getContext is overridden to return mActivity, so this assignment only works because
    	// mActivity is set above.
    	context = getContext();
    	
		// The window keeps its layout unchanged when the soft keyboard opens.
		mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    	this.inflater=inflater;
    	if(zcRecord != null)
    	{
	    	// The report comes from the global current view, not from the constructor.
	    	zcReport = ZOHOCreator.getCurrentView();
    		// Any detail-view data block switches the content from tabs to data blocks.
    		if(zcReport !=null && zcReport.getDetailViewDatablocksList().size() > 0)
    		{
    			
    			isDataBlocksView=true;
    			if(zcReport.getDetailViewDatablocksList().size() > 0 )
    			{
	    			for(int i=0;i< zcReport.getDetailViewDatablocksList().size();i++)
	    			{
	    				if(((ZCDatablock)zcReport.getDetailViewDatablocksList().get(i)).getBlockType() == 2)
	    				{
	    					hasRelatedBlocks=true;
	    					break;
	    				}
	    			}
    			}
    		}
	    	// Outside table view the summary layout is inflated. In table view the
	    	// TableViewFragment's existing bottom sheet is reused as the root.
	    	if(!isTableView)
			{
	    		v=inflater.inflate(R.layout.myfragmentsummary_layout, container, false);
			}
	    	else
	    	{
	    		v=tableFragment.getBottomSheetFragment();
	    	}
	    	
	    	// Color.parseColor throws IllegalArgumentException if the theme's colour string is not
	    	// a valid colour.
	    	v.setBackgroundColor(Color.parseColor(ZCTheme.getRecordSummaryBGColor()));
	    	
	    	downloadManager = (DownloadManager)mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
	    	
	    	// Both menu bars start hidden. updateMenuLayout then receives them together with the
	    	// record's header and footer actions.
	    	v.findViewById(R.id.footer_layout_three_button).setVisibility(View.GONE);
			v.findViewById(R.id.layout_three_button).setVisibility(View.GONE);
			
			final LinearLayout threeButtonLayout1=(LinearLayout)v.findViewById(R.id.layout_three_button);
			headerMenuLayoutParent=(LinearLayout) threeButtonLayout1.findViewById(R.id.threebuttonparentlin);
	    	groupPosition=-1;
	    	positionOfRecordInGroup=-1;
	    	intent = mActivity.getIntent();
	    	// A list container supplies the record position and the report, and its sprite
	    	// downloader is asked to fetch this record's images.
	    	if(frag != null && frag instanceof DetailViewListFragment)
	    	{
		    	recordPosition=((DetailViewListFragment)frag).getCurrentItem();
		    	zcReport=((DetailViewListFragment)frag).getZCView();
		    	MCSpriteImageDownloader mcSpriteImageDownloader = ((DetailViewListFragment)frag).getMCSpriteImageDownloader();
		    	if(mcSpriteImageDownloader!=null)
		    	{
					mcSpriteImageDownloader.downloadImagesForRecord(zcRecord);
		    	}
	    	}
	    	if(zcReport!=null && zcReport.isGrouped() && !zcReport.isCalendarGrouped())
	    	{
	    		HashMap<Integer,String> groupedPositionHashMap=new HashMap<Integer,String>();
	    		groupedPositionHashMap=zcReport.getGroupPostionHashMap();
	    		// Runs only when the map exists and recordPosition is below its size.
	    		if(groupedPositionHashMap!=null && recordPosition<groupedPositionHashMap.size())
	    		{
	    			// Values are stored as "<groupPosition>##<positionInGroup>"
	    			String groupPositionHashMapValue=groupedPositionHashMap.get(recordPosition);
	    			// Example: "2##5" splits into groupPosition 2 and positionOfRecordInGroup 5.
	    			String[] splittedGroupPositionValue = groupPositionHashMapValue.split("##");
	    			groupPosition = Integer.parseInt(splittedGroupPositionValue[0]);
	    			positionOfRecordInGroup = Integer.parseInt(splittedGroupPositionValue[1]);
	    		}
	    		
	    	}
	    	// Flag passed to updateMenuLayout; it is true only for layout type 1 outside table
	    	// view.
	    	Boolean isSeperate=false;
			if(ZCTheme.getLayoutType()==1 && !isTableView)
			{
				isSeperate=true;
			}
			Display display = mActivity.getWindowManager().getDefaultDisplay();
	    	// Width in pixels given to the menus. In landscape table view it becomes the table
	    	// fragment's header width.
	    	int portrait = display.getWidth(); // deprecated
	    	
	    	if(isTableView && this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
	    	{
	    		portrait=tableFragment.getHeaderLayoutWidthForBottomSheet();
	    	}
	    	
			// Menus are built only when a report is known. The header shadow's last argument is
			// true when the report is showing its offline view or no network is available.
			if(this.zcReport!=null)
			{
		    	ZCViewUtil.updateMenuLayout(threeButtonLayout1,zcRecord.getHeaderMenuActionInSummary(),mActivity,this,null,this.zcReport,portrait,recordPosition,groupPosition,positionOfRecordInGroup,isSeperate);
		    	View headerView=v.findViewById(R.id.header_layout);
		    	ZCViewUtil.setShadowForHeaderMenu(mActivity,headerView, true, this.zcReport.isShowingOfflineView()||!MobileUtil.isNetworkAvailable(mActivity));
		    	final LinearLayout threeButtonLayout=(LinearLayout)v.findViewById(R.id.footer_layout_three_button);
		    	footerMenuLayoutParent=(LinearLayout) threeButtonLayout.findViewById(R.id.threebuttonparentlin);
		    	ZCViewUtil.updateMenuLayout(threeButtonLayout,zcRecord.getFooterMenuActionInSummary(),mActivity,this,null,this.zcReport,portrait,recordPosition,groupPosition,positionOfRecordInGroup,isSeperate);
	    	}
	    	final RelativeLayout summaryRootLayout=(RelativeLayout)v.findViewById(R.id.layout1);
	    	// The global layout listener forwards every layout pass while the listener field is
	    	// set. Once that field becomes null, it unregisters itself on its next call.
	    	if(onGlobalLayoutChangeListener!=null)
	    	{
		    	ViewTreeObserver vto2=summaryRootLayout.getViewTreeObserver();
				vto2.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if(onGlobalLayoutChangeListener!=null)
						{
							onGlobalLayoutChangeListener.onGlobalLayoutChange(summaryRootLayout);
						}
						else
						{
							// Before Jelly Bean only the older removeGlobalOnLayoutListener name
							// exists.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
								summaryRootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					        } else {
					        	summaryRootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					        }
						}
					}
				});
	    	}
	    	// Only left and right padding are set, in dp times scale; top and bottom stay 0.
	    	summaryRootLayout.setPadding((int)(ZCTheme.getRecordSummaryLeftAndRightPaddingWidth()*scale),
					(int)(0*scale),(int)(ZCTheme.getRecordSummaryLeftAndRightPaddingWidth()*scale),(int)(0*scale));
	    	// Same width rule as constructTableLayout, which recomputes the width on every tab
	    	// build.
	    	if(isTableView && tableFragment != null && this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
	    	{
	    		tableWidth = (tableFragment.getHeaderLayoutWidthForBottomSheet())-(2*ZCTheme.getRecordSummaryLeftAndRightPaddingWidth()*scale); 
	    	}
	    	else
	    	{
	    		tableWidth = (display.getWidth())-(2*ZCTheme.getRecordSummaryLeftAndRightPaddingWidth()*scale); 
	    	}
	    	 // Page index text size comes from the theme in sp, and the view is told its font size
	    	 // may be adjusted.
	    	 page =(ProximaNovaTextView)v.findViewById(R.id.pagenumbrtxt);
	    	 page.setTextSize(TypedValue.COMPLEX_UNIT_SP, ZCTheme.getRecordSummaryPageIndexTextSize());
	    	 page.setIsFixedFontSize(false);
	    	
	    	if(intent!=null)
	    	{
		    	// A missing extra means online.
		    	offline=intent.getBooleanExtra("OFFLINE_ENTRIES", false);
	    	}
	    	
	    	
	    	
	    	mToolbar = (Toolbar)mActivity.findViewById(R.id.toolBar);
	    	final NestedScrollView layoutScroll=(NestedScrollView)v.findViewById(R.id.layoutScroll);
	    	
	    	
	    	// This scroll listener does nothing; the touch listener below still registers it.
	    	OnScrollChangedListener onScrollChangedListener= new OnScrollChangedListener() {
				
				@Override
				public void onScrollChanged() {
				}
			};
			// The touch listener returns false so the scroll view still handles the touch itself.
			// A ViewTreeObserver that is no longer alive throws IllegalStateException when used,
			// which is why a fresh one is fetched.
			layoutScroll.setOnTouchListener(new View.OnTouchListener() {
				private ViewTreeObserver observer;
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Re-attach the scroll listener whenever the previous observer is no longer alive
					if(observer==null)
					{
						observer=layoutScroll.getViewTreeObserver();
						observer.addOnScrollChangedListener(onScrollChangedListener);
					}else if(!observer.isAlive()) {
						observer.removeOnScrollChangedListener(onScrollChangedListener);
						observer = layoutScroll.getViewTreeObserver();
						observer.addOnScrollChangedListener(onScrollChangedListener);
					}
					return false;
				}
			});
	    	
	    	
	    	// A subform record summary never shows a page label.
	    	if(!intent.getBooleanExtra("IS_SUBFORM_RECORD_SUMMAR", false)) {
				// Because && binds tighter than ||, the label is built when page numbers are
				// enabled on a known report, or whenever MobileUtil's app-type check returns
				// false, whatever the report's state.
				if (zcReport != null && zcReport.isPageNumberEnabled() || !MobileUtil.isZohoBoxApp(mActivity))
				{
					page.setTextStyle(ProximaNovaTextStyle.NORMAL);
					// The record count starts at 0 and is taken from the list container only when
					// there is one.
					int recordsize = 0;
					if (frag != null && frag instanceof DetailViewListFragment)
					{
						recordsize = ((DetailViewListFragment) frag).getRecords(this.zcReport).size();
					}
					String zcNameText = "";

					// First case: the current component is a record summary, or the activity was
					// opened with FROM set to "VIEW".
					if ((ZOHOCreator.getCurrentComponent() != null && ZOHOCreator.getCurrentComponent().getType().equals(ZCComponentType.RECORD_SUMMARY)) || ((getActivity().getIntent().getStringExtra("FROM") != null && getActivity().getIntent().getExtras().getString("FROM", "").equals("VIEW"))))
					{
						// -1 marks that more records are still to be fetched
						if (zcReport != null && zcReport.getType() != null && zcReport.getType().equals(ZCComponentType.KANBAN))
						{
							if (zcReport.getCurrentKanbanColumn() != null && !zcReport.getCurrentKanbanColumn().isLastReached())
							{
								recordsize = -1;
							}
						}
						else if (zcReport != null)
						{
							if (!zcReport.isLastReached())
							{
								recordsize = -1;
							}
						}
						// Example: page 3 of 20 records gives "3 <of> 20", where <of> is the
						// localized recordsummary_label_of string.
						zcNameText = pagenumber + " " + getString(R.string.recordsummary_label_of) + " " + recordsize;
						// Search results count records through a direct cast of frag to
						// DetailViewListFragment, and show "<page> <many>" while more results
						// remain.
						if (zcReport != null && zcReport.isGlobalSearchResultView())
						{
							int recordSizes = ((DetailViewListFragment) frag).getRecords(this.zcReport).size();

							if (zcReport.isHasMoreElements())
							{
								zcNameText = pagenumber + " " + this.getResources().getString(R.string.recordsummary_label_many);

							}
							else
							{
								zcNameText = pagenumber + " " + getString(R.string.recordsummary_label_of) + " " + recordSizes;

							}

						}
						else
						{
							// A count of -1 gives, for example, "3 <many>". Exactly one record
							// gives an empty text, which hides the label below.
							if (recordsize == -1)
							{
								zcNameText = pagenumber + " " + this.getResources().getString(R.string.recordsummary_label_many);

							}
							else if (recordsize == 1)
							{
								zcNameText = "";

							}
						}
					}
					else
					{
						// Table view counts the report's records through ZCViewUtil.
						if (isTableView)
						{
							recordsize = ZCViewUtil.getRecords(this.zcReport).size();
							zcNameText = pagenumber + " " + getString(R.string.recordsummary_label_of) + " " + recordsize;
						}
						else if (getActivity().getIntent().getStringExtra("FROM") != null && (getActivity().getIntent().getExtras().getString("FROM", "").equals("CAL") || getActivity().getIntent().getExtras().getString("FROM", "").equals("MAP")))
						{

							// Calendar and map summaries show "<page> <of> <count>" unless there
							// is exactly one record or the summary was opened directly.
							if (recordsize != 1 && !getActivity().getIntent().getBooleanExtra("IS_OPEN_SUMMARY_DIRECTLY", false))
							{
								zcNameText = pagenumber + " " + getString(R.string.recordsummary_label_of) + " " + recordsize;
							}
							else
							{
								zcNameText = "";
							}

						}
						else
						{
							// Otherwise, unless the summary was opened from a notification, the
							// count is the number of entries of the subform field stored under the
							// "BASESUBFORMFIELD" user object. With no such field or no entries,
							// the text stays empty and the label is hidden.
							if (!getActivity().getIntent().getBooleanExtra("notification", false))
							{
								ZCField field = (ZCField) MobileUtil.getUserObject("BASESUBFORMFIELD");
								List<Object> subFormList = new ArrayList<Object>();
								if (field != null)
								{
									for (int i = 0; i < field.getSubFormEntriesSize(); i++)
									{
										subFormList.add(field.getSubFormEntry(i));
									}
								}
								if (subFormList.size() > 0)
								{
									zcNameText = pagenumber + " " + getString(R.string.recordsummary_label_of) + " " + subFormList.size();
								}
							}
							else
							{
								zcNameText = "";
							}
						}

					}

					// An empty text, or the ISCRMCHOICES extra, hides the label.
					if (zcNameText == null || zcNameText.isEmpty() || getActivity().getIntent().getBooleanExtra("ISCRMCHOICES", false))
					{
						page.setVisibility(View.GONE);
					}
					else
					{
						page.setText(zcNameText); 
						page.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					page.setVisibility(View.GONE);
				}
			}
			else 
			{
				page.setVisibility(View.GONE);
			}
	    	
	    	summarylayout=(LinearLayout)v.findViewById(R.id.summarylayout);
	    	customlayout=(LinearLayout)v.findViewById(R.id.customLayoutContainer);
	    	// Table view uses its own no-fields text view.
	    	if(isTableView)
	    	{
	    		noFieldsTextView=(ProximaNovaTextView)v.findViewById(R.id.textview_to_display_no_fields_available_tableview);
	    	}
	    	else
	    	{
	    		noFieldsTextView=(ProximaNovaTextView)v.findViewById(R.id.textview_to_display_no_fields_available);
	    	}
	    	noFieldsTextView.setIsFixedFontSize(true);
	    	table=(TableLayout)v.findViewById(R.id.tablelayoutInSummary);
	    	dataBlocksLinearLayout=(LinearLayout)v.findViewById(R.id.datablocks_linear_layout);
	    	// Emptied so that blocks from an earlier creation on the same root view are not kept.
	    	dataBlocksLinearLayout.removeAllViews();
	    	// Layout type 1 gives the table side margins equal to the theme padding and 15 dp
	    	// above and below, a rounded background on all three containers, and an elevation of 2
	    	// on the table.
	    	if(ZCTheme.layoutType==1)
	    	{ 	
	    		RelativeLayout.LayoutParams linlay=(RelativeLayout.LayoutParams)table.getLayoutParams();
	    		int margin=MobileUtil.dp2px(ZCTheme.getRecordSummaryLeftAndRightPaddingWidth(), this.context);
	    		linlay.setMargins(margin, MobileUtil.dp2px(15,this.context), margin, MobileUtil.dp2px(15,this.context));
	    		
    			table.setLayoutParams(linlay);	
	    		
	    		table.setBackgroundResource(R.drawable.bg_single_line_edittext_round_corner);
	    		summarylayout.setBackgroundResource(R.drawable.bg_single_line_edittext_round_corner);
	    		customlayout.setBackgroundResource(R.drawable.bg_single_line_edittext_round_corner);
	    		MobileUtil.setElevation(2, table, getContext());
	    	}
	    	else if(ZCTheme.layoutType==3)
	    	{	    		
	    		// Layout type 3 uses one grey drawable, with matching fill and stroke, shared by
	    		// all three containers.
	    		GradientDrawable roundborder = new GradientDrawable();
				roundborder.setColor(Color.parseColor("#d3d3d3"));
				roundborder.setStroke(1, Color.parseColor("#d3d3d3"));
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					table.setBackgroundDrawable(roundborder);
					summarylayout.setBackgroundDrawable(roundborder);
					customlayout.setBackgroundDrawable(roundborder);
				} else {
					table.setBackground(roundborder);
					summarylayout.setBackground(roundborder);
					customlayout.setBackground(roundborder);
				}
	    	}
	    	
	    	else
	    	{	
	    		// Any other layout type uses the classic shadow background.
	    		table.setBackgroundResource(R.drawable.summary_shadow_classic);
	    		summarylayout.setBackgroundResource(R.drawable.summary_shadow_classic);
	    		customlayout.setBackgroundResource(R.drawable.summary_shadow_classic);
	    	}	    		    	
	    	zcRecValues = zcRecord.getValues();
	    	// Print mode: a single print first clears the shared list of summary tables, while
	    	// bulk print keeps adding to it. POSITION is raised by one so that recordPosition can
	    	// be compared with pagenumber: POSITION 0 becomes 1 and matches page 1.
	    	if(getActivity().getIntent().getBooleanExtra("fromPrint",false) || getActivity().getIntent().getBooleanExtra("fromBulkPrint",false)) {
	    		if(getActivity().getIntent().getBooleanExtra("fromPrint",false)) {
	    			ZCViewUtil.getRecordSummaryTableLayoutList().clear();
	    		}
	    		recordPosition = getActivity().getIntent().getIntExtra("POSITION", -1);
	    		recordPosition=recordPosition+1;
	    		isFromPrint=true;
	    	}
	    	
	    	// Normal path: with at least one tab and no printing, the tab strip and the first
	    	// tab's content are built.
	    	if(tabs.size() > 0 && !isFromPrint)
	    	{
	    		
	    		LinearLayout tabLayout = (LinearLayout)v.findViewById(R.id.tabLayout);
	    		final ProximaNovaTextView tab1=(ProximaNovaTextView)v.findViewById(R.id.tab1);
	    		final ProximaNovaTextView tab2=(ProximaNovaTextView)v.findViewById(R.id.tab2);
	    		final ProximaNovaTextView tab3=(ProximaNovaTextView)v.findViewById(R.id.tab3);
	    		final ProximaNovaTextView tab4=(ProximaNovaTextView)v.findViewById(R.id.tab4);
	    		
	    		final View tab1view=(View)v.findViewById(R.id.tab1_view);
	    		final View tab2view=(View)v.findViewById(R.id.tab2_view);
	    		final View tab3view=(View)v.findViewById(R.id.tab3_view);
	    		
	    		selectedTabTextColor=MobileUtil.getThemeColor(this.getActivity());
	    		if(ZCTheme.getRecordSummarySelectedTabBarTextColor().startsWith("#"))
	    		{
	    			selectedTabTextColor=Color.parseColor(ZCTheme.getRecordSummarySelectedTabBarTextColor());
	    		}
	    		
	    		selectedTabBottomViewColor=MobileUtil.getThemeColor(this.getActivity());
	    		selectedTabDividerColor=MobileUtil.getThemeColor(this.getActivity());
	    		if((ZCTheme.getRecordSummarySelectedTabBarBottomViewColor()).startsWith("#"))
	    		{
	    			selectedTabBottomViewColor=Color.parseColor(ZCTheme.getRecordSummarySelectedTabBarBottomViewColor());
	    			selectedTabDividerColor=Color.parseColor(ZCTheme.getRecordSummarySelectedTabBarDividerColor());
	    		}
	    		
            	// The strip appears only with two or more tabs; a single tab shows its content
            	// with no strip.
            	if(tabs.size() > 1)
            	{
            		tabLayout.setVisibility(View.VISIBLE);
            		
            		if(ZCTheme.getLayoutType()==2)
            		{
		            	ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tabLayout
								.getLayoutParams();
		            	params.bottomMargin = 0;
		            	params.topMargin = (int)(15*scale);
		            	params.leftMargin = (int)(2*scale);
		            	params.rightMargin = (int)(2*scale);
		            }
            		
            		// The border width pads the strip on all four sides so the border drawable
            		// shows around the tabs.
            		tabLayout.setPadding(ZCTheme.getRecordSummaryTabBarLayoutBorderWidth(), ZCTheme.getRecordSummaryTabBarLayoutBorderWidth(), ZCTheme.getRecordSummaryTabBarLayoutBorderWidth(), ZCTheme.getRecordSummaryTabBarLayoutBorderWidth());
            		
            		GradientDrawable topborder = new GradientDrawable();
            		
            		topborder.setColor(Color.parseColor(ZCTheme.getRecordSummaryTabBarLayoutBorderColor()));//solid
            		// Corners are rounded by 10 pixels only when the theme asks for left and right
            		// padding.
            		if(ZCTheme.isRecordSummaryIsLeftAndRightPaddingRequired())
            		{
            			topborder.setCornerRadius(10);
            		}
            		topborder.setStroke(ZCTheme.getRecordSummaryTabBarLayoutBorderWidth(), Color.parseColor(ZCTheme.getRecordSummaryTabBarLayoutBorderColor()));//strokeWidth, strokeColor
            		
            		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						tabLayout.setBackgroundDrawable(topborder);
					} else {
						tabLayout.setBackground(topborder);
					}
            		// Layout type 1 replaces the drawable just set with a shadow resource.
            		if(ZCTheme.layoutType==1)
        	    	{		            		
        	    		tabLayout.setBackgroundResource(R.drawable.summary_shadow_material);	            		
        	    	}
            				   		
            		// The first tab starts out selected.
            		tab1.setVisibility(View.VISIBLE);
            		
            		tab1.setTextColor(selectedTabTextColor);
            		tab1.setBackgroundColor(Color.parseColor(ZCTheme.getrecordSummarySelectedTabBarBGColor()));
            		
            		LayoutParams tab1viewparams=tab1view.getLayoutParams();
            		tab1viewparams.width=ZCTheme.getRecordSummarySelectedTabBarDividerWidth();
            		tab1view.setBackgroundColor(Color.parseColor(ZCTheme.getRecordSummarySelectedTabBarDividerColor()));
            		
            		// mutate() gives this drawable its own state, so the colours set below do not
            		// change other drawables loaded from the same resource.
            		LayerDrawable newsh = (LayerDrawable) context.getResources().getDrawable(R.drawable.recordsummarytab_bg);
            		newsh.mutate();
            		
            		GradientDrawable selectedTabBottm = (GradientDrawable) newsh.findDrawableByLayerId(R.id.selected_tab_border_color);
                  
            		tab1view.setBackgroundColor(selectedTabDividerColor);
                	selectedTabBottm.setColor(selectedTabBottomViewColor);
                	
                	GradientDrawable selectedTabBG = (GradientDrawable) newsh.findDrawableByLayerId(R.id.selected_tab_bgcolor);
                	selectedTabBG.setColor(Color.parseColor(ZCTheme.getrecordSummarySelectedTabBarBGColor()));
                	if(ZCTheme.isRecordSummaryIsLeftAndRightPaddingRequired())
            		{
                		// The array holds x and y radii for the top-left, top-right, bottom-right
                		// and bottom-left corners, so these values round only the first tab's left
                		// corners.
                		selectedTabBottm.setCornerRadii(new float[] { 10, 10, 0, 0, 0, 0, 10, 10 });
                		selectedTabBG.setCornerRadii(new float[] { 10, 10, 0, 0, 0, 0, 10, 10 });
            		}
                	
            		// From API 23 the drawable's second layer is inset from the bottom by the
            		// bottom-view width in pixels; for example, a width of 2 at scale 3 gives 6
            		// pixels.
            		if (Build.VERSION.SDK_INT >= 23) {
            			newsh.setLayerInsetBottom(
    	            		1,
    	            		(int)(scale * ZCTheme.getRecordSummarySelectedTabBarBottomViewWidth())
            			);
					}
	            	
	            	// setBackground exists only from API 16; older versions use
	            	// setBackgroundDrawable.
	            	if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN)
	            	{
	            		tab1.setBackgroundDrawable(newsh);
	            	}
	            	else
	            	{
	            		tab1.setBackground(newsh);
	            	}

            		
            		// Each tab count shows and names that many tabs and colours the dividers
            		// between unselected tabs with the layout border colour. The last tab is
            		// remembered in lastTab and, when padding is required, given a rounded
            		// background.
            		if(tabs.size() == 4)
            		{
            			tab1.setVisibility(View.VISIBLE);
                		tab1view.setVisibility(View.VISIBLE);
                		tab2.setVisibility(View.VISIBLE);
                		tab2view.setVisibility(View.VISIBLE);
                		tab3.setVisibility(View.VISIBLE);
                		tab3view.setVisibility(View.VISIBLE);
                		tab4.setVisibility(View.VISIBLE);
                		tab1.setText(tabs.get(0).getTabName());
                		tab2.setText(tabs.get(1).getTabName());
                		tab3.setText(tabs.get(2).getTabName());
                		tab4.setText(tabs.get(3).getTabName());
                		
                		LayoutParams tab2viewparams=tab2view.getLayoutParams();
                		tab2viewparams.width=ZCTheme.getRecordSummaryTabBarLayoutDividerWidth();
                		tab2view.setBackgroundColor(Color.parseColor(ZCTheme.getRecordSummaryTabBarLayoutBorderColor()));
                		
                		LayoutParams tab3viewparams=tab3view.getLayoutParams();
                		tab3viewparams.width=ZCTheme.getRecordSummaryTabBarLayoutDividerWidth();
                		tab3view.setBackgroundColor(Color.parseColor(ZCTheme.getRecordSummaryTabBarLayoutBorderColor()));
                		
                		tab1.getLayoutParams();
                		                		
                		tab2.setBackgroundColor(this.getResources().getColor(R.color.white));
                		tab3.setBackgroundColor(this.getResources().getColor(R.color.white));
                		tab4.setBackgroundColor(this.getResources().getColor(R.color.white));
                		if(ZCTheme.isRecordSummaryIsLeftAndRightPaddingRequired())
                		{
                			tab4.setBackgroundResource(R.drawable.rnd_crnr_tablayout);
                		}
                		lastTab=tab4;
            		}
            		else if(tabs.size() == 3)
            		{
            			tab1.setVisibility(View.VISIBLE);
                		tab1view.setVisibility(View.VISIBLE);
                		tab2.setVisibility(View.VISIBLE);
                		tab2view.setVisibility(View.VISIBLE);
                		tab3.setVisibility(View.VISIBLE);
                		tab1.setText(tabs.get(0).getTabName());
                		tab2.setText(tabs.get(1).getTabName());
                		tab3.setText(tabs.get(2).getTabName());
                		
                		LayoutParams tab2viewparams=tab2view.getLayoutParams();
                		tab2viewparams.width=ZCTheme.getRecordSummaryTabBarLayoutDividerWidth();
                		tab2view.setBackgroundColor(Color.parseColor(ZCTheme.getRecordSummaryTabBarLayoutBorderColor()));
                		
                		tab2.setBackgroundColor(this.getResources().getColor(R.color.white));
                		tab3.setBackgroundColor(this.getResources().getColor(R.color.white));
                		if(ZCTheme.isRecordSummaryIsLeftAndRightPaddingRequired())
                		{
                			tab3.setBackgroundResource(R.drawable.rnd_crnr_tablayout);
                		}
                		lastTab=tab3;
            		}
            		else if(tabs.size() == 2)
            		{
            			tab1.setVisibility(View.VISIBLE);
                		tab1view.setVisibility(View.VISIBLE);
                		tab2.setVisibility(View.VISIBLE);
                		tab1.setText(tabs.get(0).getTabName());
                		tab2.setText(tabs.get(1).getTabName());
	                	
                		tab2.setBackgroundColor(this.getResources().getColor(R.color.white));
                		if(ZCTheme.isRecordSummaryIsLeftAndRightPaddingRequired())
                		{
                			tab2.setBackgroundResource(R.drawable.rnd_crnr_tablayout);
                		}
                		lastTab=tab2;
            		}
            		
            		// Each tab's click handler rebuilds the content for its tab: a custom layout,
            		// or layout type 1 (table), 2 (top/bottom summary) or 3 (two columns). It then
            		// restyles all four tabs so that only the clicked one looks selected.
            		tab1.setOnClickListener(new OnClickListener (){

						@Override
						public void onClick(View v) {
						
							if(tabs.get(0).isCustomLayout())
				    		{
				    			setViewForCustomLayout(tabs.get(0));
				    		}
				    		else
				    		{
				    			if(tabs.get(0).getTabLayoutType() == 1)
			            		{
			            			customlayout.setVisibility(View.GONE);
			            			System.currentTimeMillis();
			            			constructTableLayout(tabs.get(0).getComponents());
			            			System.currentTimeMillis();
			            		}
			                	else if(tabs.get(0).getTabLayoutType() == 2)
			            		{
			                		summarylayout.removeAllViews();
			                		table.setVisibility(View.GONE);
			                		customlayout.setVisibility(View.GONE);
			                		summarylayout.setVisibility(View.VISIBLE);
			                		System.currentTimeMillis();
			                		summarylayout.addView(constructTopBottomSummary(tabs.get(0).getComponents(), zcRecord.getValues()));
			                		System.currentTimeMillis();
			            		}
			                	else if(tabs.get(0).getTabLayoutType() == 3)
			            		{
			                		summarylayout.removeAllViews();
			                		table.setVisibility(View.GONE);
			                		customlayout.setVisibility(View.GONE);
			                		summarylayout.setVisibility(View.VISIBLE);
			                		System.currentTimeMillis();
			                		summarylayout.addView(constructLayoutThree(tabs.get(0).getComponents(), zcRecord.getValues()));
			                		System.currentTimeMillis();
			            		}
				    		}
							
														
							// Unselected tabs get white backgrounds and black text, while the
							// clicked tab gets the theme's selected colours.
							tab1.setBackgroundColor(Color.parseColor(ZCTheme.getrecordSummarySelectedTabBarBGColor()));
							tab2.setBackgroundColor(DetailViewFragment.this.getResources().getColor(R.color.white));
							tab3.setBackgroundColor(DetailViewFragment.this.getResources().getColor(R.color.white));
							tab4.setBackgroundColor(DetailViewFragment.this.getResources().getColor(R.color.white));
							
							tab1.setTextColor(selectedTabTextColor);
							tab2.setTextColor(DetailViewFragment.this.getResources().getColor(R.color.black));
		                	tab3.setTextColor(DetailViewFragment.this.getResources().getColor(R.color.black));
		                	tab4.setTextColor(DetailViewFragment.this.getResources().getColor(R.color.black));
		                	
		                	LayoutParams tab1view1viewparams=tab1view.getLayoutParams();
		            		tab1view1viewparams.width=ZCTheme.getRecordSummarySelectedTabBarDividerWidth();
		            		tab1view.setBackgroundColor(Color.parseColor(ZCTheme.getRecordSummarySelectedTabBarDividerColor()));
	            		
		                	LayoutParams tab2viewparams=tab2view.getLayoutParams();
	                		tab2viewparams.width=ZCTheme.getRecordSummaryTabBarLayoutDividerWidth();
	                		tab2view.setBackgroundColor(Color.parseColor(ZCTheme.getRecordSummaryTabBarLayoutBorderColor()));
	                		
	                		LayoutParams tab3viewparams=tab3view.getLayoutParams();
	                		tab3viewparams.width=ZCTheme.getRecordSummaryTabBarLayoutDividerWidth();
	                		tab3view.setBackgroundColor(Color.parseColor(ZCTheme.getRecordSummaryTabBarLayoutBorderColor()));
	            		
	            		// A fresh drawable is built on every click, so each selection is styled
	            		// independently of earlier ones.
	            		LayerDrawable newsh = (LayerDrawable) context.getResources().getDrawable(R.drawable.recordsummarytab_bg);
	            		newsh.mutate();
	            		
	            		GradientDrawable selectedTabBottm = (GradientDrawable) newsh.findDrawableByLayerId(R.id.selected_tab_border_color);
	                  
	            		tab1view.setBackgroundColor(selectedTabDividerColor);
	                	selectedTabBottm.setColor(selectedTabBottomViewColor);
	                	
	                	GradientDrawable selectedTabBG = (GradientDrawable) newsh.findDrawableByLayerId(R.id.selected_tab_bgcolor);
	                	selectedTabBG.setColor(Color.parseColor(ZCTheme.getrecordSummarySelectedTabBarBGColor()));
	                	
	                	if(ZCTheme.isRecordSummaryIsLeftAndRightPaddingRequired())
	            		{
	                		selectedTabBottm.setCornerRadii(new float[] { 10, 10, 0, 0, 0, 0, 10, 10 });
	                		selectedTabBG.setCornerRadii(new float[] { 10, 10, 0, 0, 0, 0, 10, 10 });
	                		// Gives the last tab back its rounded corner, which it loses while it
	                		// is selected.
	                		lastTab.setBackgroundResource(R.drawable.rnd_crnr_tablayout);
	            		}
	                	
	                	if (Build.VERSION.SDK_INT >= 23) {
	            			newsh.setLayerInsetBottom(
	    	            		1,
	    	            		(int)(scale * ZCTheme.getRecordSummarySelectedTabBarBottomViewWidth())
	            			);
						}
		            	
		            	if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN)
		            	{
		            		tab1.setBackgroundDrawable(newsh);
		            	}
		            	else
		            	{
		            		tab1.setBackground(newsh);
		            	}
						}
            			
            		});
            		// Same flow as the first tab's handler, for tab index 1.
            		OnClickListener tab2Listeslab = new OnClickListener (){

						@Override
						public void onClick(View v) {
						
							if(tabs.get(1).isCustomLayout())
				    		{
				    			setViewForCustomLayout(tabs.get(1));
				    		}
				    		else
				    		{
				            		if(tabs.get(1).getTabLayoutType() == 1)
				            		{
				            			
				            			
				            			customlayout.setVisibility(View.GONE);
				            			constructTableLayout(tabs.get(1).getComponents());
				            		}
				                	else if(tabs.get(1).getTabLayoutType() == 2)
				            		{
				                		customlayout.setVisibility(View.GONE);
				                		summarylayout.setVisibility(View.VISIBLE);
				                		summarylayout.removeAllViews();
				                		table.setVisibility(View.GONE);
				                		summarylayout.addView(constructTopBottomSummary(tabs.get(1).getComponents(), zcRecord.getValues()));
				            		}
				                	else if(tabs.get(1).getTabLayoutType() == 3)
				            		{
				                		customlayout.setVisibility(View.GONE);
				                		summarylayout.removeAllViews();
				                		table.setVisibility(View.GONE);
				                		summarylayout.setVisibility(View.VISIBLE);
				                		summarylayout.addView(constructLayoutThree(tabs.get(1).getComponents(), zcRecord.getValues()));
				            		}
				    		}
							tab1.setBackgroundColor(DetailViewFragment.this.getResources().getColor(R.color.white));
							tab2.setBackgroundColor(Color.parseColor(ZCTheme.getrecordSummarySelectedTabBarBGColor()));
							tab3.setBackgroundColor(DetailViewFragment.this.getResources().getColor(R.color.white));
							tab4.setBackgroundColor(DetailViewFragment.this.getResources().getColor(R.color.white));
							
							tab1.setTextColor(DetailViewFragment.this.getResources().getColor(R.color.black));
							tab2.setTextColor(selectedTabTextColor);
		                	tab3.setTextColor(DetailViewFragment.this.getResources().getColor(R.color.black));
		                	tab4.setTextColor(DetailViewFragment.this.getResources().getColor(R.color.black));
		                	
		                	LayoutParams tab1view1viewparams=tab1view.getLayoutParams();
		            		tab1view1viewparams.width=ZCTheme.getRecordSummarySelectedTabBarDividerWidth();
		            		tab1view.setBackgroundColor(Color.parseColor(ZCTheme.getRecordSummarySelectedTabBarDividerColor()));
	            		
		            		LayoutParams tab21viewparams=tab2view.getLayoutParams();
		            		tab21viewparams.width=ZCTheme.getRecordSummarySelectedTabBarDividerWidth();
		            		tab2view.setBackgroundColor(Color.parseColor(ZCTheme.getRecordSummarySelectedTabBarDividerColor()));
		            
		            		LayoutParams tab3viewparams=tab3view.getLayoutParams();
	                		tab3viewparams.width=ZCTheme.getRecordSummaryTabBarLayoutDividerWidth();
	                		tab3view.setBackgroundColor(Color.parseColor(ZCTheme.getRecordSummaryTabBarLayoutBorderColor()));
	            		
	            		LayerDrawable newsh = (LayerDrawable) context.getResources().getDrawable(R.drawable.recordsummarytab_bg);
	            		newsh.mutate();
	            		
	            		GradientDrawable selectedTabBottm = (GradientDrawable) newsh.findDrawableByLayerId(R.id.selected_tab_border_color);
	                  
	            		tab1view.setBackgroundColor(selectedTabDividerColor);
	            		tab2view.setBackgroundColor(selectedTabDividerColor);
	            		selectedTabBottm.setColor(selectedTabBottomViewColor);
	                	
	            		GradientDrawable selectedTabBG = (GradientDrawable) newsh.findDrawableByLayerId(R.id.selected_tab_bgcolor);
	                	selectedTabBG.setColor(Color.parseColor(ZCTheme.getrecordSummarySelectedTabBarBGColor()));
	                	
	                	if (Build.VERSION.SDK_INT >= 23) {
	            			newsh.setLayerInsetBottom(
	    	            		1,
	    	            		(int)(scale * ZCTheme.getRecordSummarySelectedTabBarBottomViewWidth())
	            			);
						}
		            	
	                	if(ZCTheme.isRecordSummaryIsLeftAndRightPaddingRequired())
	            		{
	                		// When the second tab is also the last, its selected drawable rounds
	                		// the right corners instead. Otherwise the last tab gets its rounded
	                		// resource back. Either way, the first tab gets a left-rounded
	                		// background.
	                		if(lastTab==tab2)
	                		{
	                    		selectedTabBottm.setCornerRadii(new float[] { 0, 0, 10, 10, 10, 10, 0, 0 });
	                    		selectedTabBG.setCornerRadii(new float[] { 0, 0, 10, 10, 10, 10, 0, 0 });
	                		}
	                		else
	                		{
	                			lastTab.setBackgroundResource(R.drawable.rnd_crnr_tablayout);
	                		}
	                		tab1.setBackgroundResource(R.drawable.rnd_crnr_tablay_left);
	            		}
	                	
		                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN)
		            	{
		                	tab2.setBackgroundDrawable(newsh);
		            	}
		            	else
		            	{
		            		tab2.setBackground(newsh);
		            	}
						}
            			
            		};
            		tab2.setOnClickListener(tab2Listeslab);
            		// Same flow for tab index 2.
            		tab3.setOnClickListener(new OnClickListener (){

						@Override
						public void onClick(View v) {
						
							if(tabs.get(2).isCustomLayout())
				    		{
				    			setViewForCustomLayout(tabs.get(2));
				    		}
				    		else
				    		{
				    			if(tabs.get(2).getTabLayoutType() == 1)
			            		{
			            			customlayout.setVisibility(View.GONE);
			            			constructTableLayout(tabs.get(2).getComponents());
			            		}
			                	else if(tabs.get(2).getTabLayoutType() == 2)
			            		{
			                		customlayout.setVisibility(View.GONE);
			                		summarylayout.setVisibility(View.VISIBLE);
			                		summarylayout.removeAllViews();
			                		table.setVisibility(View.GONE);
			                		summarylayout.addView(constructTopBottomSummary(tabs.get(2).getComponents(), zcRecord.getValues()));
			            		}
			                	else if(tabs.get(2).getTabLayoutType() == 3)
			            		{
			                		customlayout.setVisibility(View.GONE);
			                		summarylayout.removeAllViews();
			                		table.setVisibility(View.GONE);
			                		summarylayout.setVisibility(View.VISIBLE);
			                		summarylayout.addView(constructLayoutThree(tabs.get(2).getComponents(), zcRecord.getValues()));
			            		}
				    		}
							tab1.setBackgroundColor(DetailViewFragment.this.getResources().getColor(R.color.white));
							tab2.setBackgroundColor(DetailViewFragment.this.getResources().getColor(R.color.white));
							tab3.setBackgroundColor(Color.parseColor(ZCTheme.getrecordSummarySelectedTabBarBGColor()));
							tab4.setBackgroundColor(DetailViewFragment.this.getResources().getColor(R.color.white));
							
							tab1.setTextColor(DetailViewFragment.this.getResources().getColor(R.color.black));
							tab2.setTextColor(DetailViewFragment.this.getResources().getColor(R.color.black));
		                	tab3.setTextColor(selectedTabTextColor);
		                	tab4.setTextColor(DetailViewFragment.this.getResources().getColor(R.color.black));
		                	
		                	LayoutParams tab1view1viewparams=tab1view.getLayoutParams();
	                		tab1view1viewparams.width=ZCTheme.getRecordSummaryTabBarLayoutDividerWidth();
	                		tab1view.setBackgroundColor(Color.parseColor(ZCTheme.getRecordSummaryTabBarLayoutBorderColor()));
	                		
		            		LayoutParams tab21viewparams=tab2view.getLayoutParams();
	                		tab21viewparams.width=ZCTheme.getRecordSummarySelectedTabBarDividerWidth();
	                		tab2view.setBackgroundColor(Color.parseColor(ZCTheme.getRecordSummarySelectedTabBarDividerColor()));
	            		
		            		LayoutParams tab3viewparams=tab3view.getLayoutParams();
	                		tab3viewparams.width=ZCTheme.getRecordSummarySelectedTabBarDividerWidth();
	                		tab3view.setBackgroundColor(Color.parseColor(ZCTheme.getRecordSummarySelectedTabBarDividerColor()));
	            		
	            		LayerDrawable newsh = (LayerDrawable) context.getResources().getDrawable(R.drawable.recordsummarytab_bg);
	            		newsh.mutate();
	            		
	            		
	            		GradientDrawable selectedTabBottm = (GradientDrawable) newsh.findDrawableByLayerId(R.id.selected_tab_border_color);
	                  
	            		tab2view.setBackgroundColor(selectedTabDividerColor);
	            		tab3view.setBackgroundColor(selectedTabDividerColor);
	            		selectedTabBottm.setColor(selectedTabBottomViewColor);
	                	
	            	
	            		GradientDrawable selectedTabBG = (GradientDrawable) newsh.findDrawableByLayerId(R.id.selected_tab_bgcolor);
	                	selectedTabBG.setColor(Color.parseColor(ZCTheme.getrecordSummarySelectedTabBarBGColor()));
	                	
	                	if(ZCTheme.isRecordSummaryIsLeftAndRightPaddingRequired())
	            		{
	                		// Same last-tab rule as the second tab's handler, checked against the
	                		// third tab.
	                		if(lastTab==tab3)
	                		{
	                    		selectedTabBottm.setCornerRadii(new float[] { 0, 0, 10, 10, 10, 10, 0, 0 });
	                    		selectedTabBG.setCornerRadii(new float[] { 0, 0, 10, 10, 10, 10, 0, 0 });

	                		}
	                		
	                		else
	                		{
	                			lastTab.setBackgroundResource(R.drawable.rnd_crnr_tablayout);
	                			
	                		}
	                		tab1.setBackgroundResource(R.drawable.rnd_crnr_tablay_left);

	                		
	            		}
	                	
		                if (Build.VERSION.SDK_INT >= 23) {
	            			newsh.setLayerInsetBottom(
	    	            		1,
	    	            		(int)(scale * ZCTheme.getRecordSummarySelectedTabBarBottomViewWidth())
	            			);
						}
		            	
	                	if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN)
		            	{
		                	tab3.setBackgroundDrawable(newsh);
		            	}
		            	else
		            	{
		            		tab3.setBackground(newsh);
		            	}
						}
            			
            		});
            		// The fourth tab exists only when there are four tabs, so it is always the
            		// last one and its selected drawable always rounds the right corners.
            		tab4.setOnClickListener(new OnClickListener (){

						@Override
						public void onClick(View v) {
							if(tabs.get(3).isCustomLayout())
				    		{
				    			setViewForCustomLayout(tabs.get(3));
				    		}
				    		else
				    		{
				            		if(tabs.get(3).getTabLayoutType() == 1)
				            		{
				            			customlayout.setVisibility(View.GONE);
				            			constructTableLayout(tabs.get(3).getComponents());
				            		}
				                	else if(tabs.get(3).getTabLayoutType() == 2)
				            		{
				                		customlayout.setVisibility(View.GONE);
				                		summarylayout.setVisibility(View.VISIBLE);
				                		summarylayout.removeAllViews();
				                		table.setVisibility(View.GONE);
				                		summarylayout.addView(constructTopBottomSummary(tabs.get(3).getComponents(), zcRecord.getValues()));
				            		}
				                	else if(tabs.get(3).getTabLayoutType() == 3)
				            		{
				                		customlayout.setVisibility(View.GONE);
				                		summarylayout.removeAllViews();
				                		table.setVisibility(View.GONE);
				                		summarylayout.setVisibility(View.VISIBLE);
				                		summarylayout.addView(constructLayoutThree(tabs.get(3).getComponents(), zcRecord.getValues()));
				            		}
				    		}
							tab1.setBackgroundColor(DetailViewFragment.this.getResources().getColor(R.color.white));
							tab2.setBackgroundColor(DetailViewFragment.this.getResources().getColor(R.color.white));
							tab3.setBackgroundColor(DetailViewFragment.this.getResources().getColor(R.color.white));
							tab4.setBackgroundColor(Color.parseColor(ZCTheme.getrecordSummarySelectedTabBarBGColor()));
							
							tab1.setTextColor(DetailViewFragment.this.getResources().getColor(R.color.black));
							tab2.setTextColor(DetailViewFragment.this.getResources().getColor(R.color.black));
		                	tab3.setTextColor(DetailViewFragment.this.getResources().getColor(R.color.black));
		                	tab4.setTextColor(selectedTabTextColor);
		                	
		                	LayoutParams tab1view1viewparams=tab1view.getLayoutParams();
	                		tab1view1viewparams.width=ZCTheme.getRecordSummaryTabBarLayoutDividerWidth();
	                		tab1view.setBackgroundColor(Color.parseColor(ZCTheme.getRecordSummaryTabBarLayoutBorderColor()));
	                		
		            		LayoutParams tab21viewparams=tab2view.getLayoutParams();
	                		tab21viewparams.width=ZCTheme.getRecordSummaryTabBarLayoutDividerWidth();
	                		tab2view.setBackgroundColor(Color.parseColor(ZCTheme.getRecordSummaryTabBarLayoutBorderColor()));
	            		
		            		LayoutParams tab3viewparams=tab3view.getLayoutParams();
	                		tab3viewparams.width=ZCTheme.getRecordSummarySelectedTabBarDividerWidth();
	                		tab3view.setBackgroundColor(Color.parseColor(ZCTheme.getRecordSummarySelectedTabBarDividerColor()));
	            		
	            		LayerDrawable newsh = (LayerDrawable) context.getResources().getDrawable(R.drawable.recordsummarytab_bg);
	            		newsh.mutate();
	            		GradientDrawable selectedTabBottm = (GradientDrawable) newsh.findDrawableByLayerId(R.id.selected_tab_border_color);
	                  	
	            		tab3view.setBackgroundColor(selectedTabDividerColor);
	            		selectedTabBottm.setColor(selectedTabBottomViewColor);
	                	
	            		
	            		GradientDrawable selectedTabBG = (GradientDrawable) newsh.findDrawableByLayerId(R.id.selected_tab_bgcolor);
	                	selectedTabBG.setColor(Color.parseColor(ZCTheme.getrecordSummarySelectedTabBarBGColor()));
	                	
	                	if(ZCTheme.isRecordSummaryIsLeftAndRightPaddingRequired())
	            		{
	                		selectedTabBottm.setCornerRadii(new float[] { 0, 0, 10, 10, 10, 10, 0, 0 });
	                		selectedTabBG.setCornerRadii(new float[] { 0, 0, 10, 10, 10, 10, 0, 0 });
	                		tab1.setBackgroundResource(R.drawable.rnd_crnr_tablay_left);
	            		}
	                	
		                if (Build.VERSION.SDK_INT >= 23) {
	            			newsh.setLayerInsetBottom(
	    	            		1,
	    	            		(int)(scale * ZCTheme.getRecordSummarySelectedTabBarBottomViewWidth())
	            			);
						}
		            	
	                	if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN)
		            	{
		                	tab4.setBackgroundDrawable(newsh);
		            	}
		            	else
		            	{
		            		tab4.setBackground(newsh);
		            	}
						}
            			
            		});
            
            	}
            	
             
	    		
	    		
	    		// Data blocks replace the tab content: the summary and custom layouts are hidden,
	    		// and one item per block is appended to dataBlocksLinearLayout.
	    		if(isDataBlocksView)
	    		{
	    			System.currentTimeMillis();
	    			customlayout.setVisibility(View.GONE);
	    			summarylayout.setVisibility(View.GONE);
	    			summarylayout.removeAllViews();
	    			
	       			zcReportToBeParsed = zcReport;
	    			
	    			if(subformView!=null)
	       			{
	       				zcReportToBeParsed = subformView;
	       			}
	    			
	    			// Each block gets its own inflated item, progress bar and task, so blocks load
	    			// independently of one another.
	    			for(int i=0;i< zcReportToBeParsed.getDetailViewDatablocksList().size();i++)
	    			{
	    				ZCDatablock datablock = (ZCDatablock)zcReportToBeParsed.getDetailViewDatablocksList().get(i);
	    				
	    				LinearLayout inflateView = (LinearLayout) inflater.inflate(
								R.layout.datablock_single_item_layout, null);
						
						LinearLayout datablockSingleItemParentLinearLayout=(LinearLayout)inflateView.findViewById(R.id.datablock_single_item_parent_layout);
						
						datablockSingleItemParentLinearLayout.setClickable(true);
						RelativeLayout progressbarRelativeLayout = new RelativeLayout(mActivity);
						RelativeLayout.LayoutParams layoutParamsForProgressBarContainer = null;
						
						// The progress bar is 20 by 30 dp and centred; -1 is RelativeLayout.TRUE
						// for the rule.
						layoutParamsForProgressBarContainer=new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mActivity.getResources().getDisplayMetrics()),(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, mActivity.getResources().getDisplayMetrics()));
						
						ProgressBar progBar = new ProgressBar(mActivity, null);
						layoutParamsForProgressBarContainer.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
						progBar.setLayoutParams(layoutParamsForProgressBarContainer);
						progBar.setPadding(0,(int)(10*scale),0,0);
						progressbarRelativeLayout.addView(progBar);	
						// Every block's progress container gets the same id.
						progressbarRelativeLayout.setId(R.id.progressbar_relativelayout_in_summary);	
						RelativeLayout.LayoutParams progressBarContainerLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						progressBarContainerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						datablockSingleItemParentLinearLayout.addView(progressbarRelativeLayout,progressBarContainerLp);
						
						ProximaNovaTextView datablockTitleTextView=(ProximaNovaTextView)inflateView.findViewById(R.id.datablock_title);
						// The title is shown only when the block enables a header and the report
						// found its layouts tag.
						if(datablock.isHeaderEnabled() && zcReportToBeParsed.isLayoutsTagFound())
						{
							datablockTitleTextView.setText(datablock.getTitle());
							datablockTitleTextView.setVisibility(View.VISIBLE);
						}
						else
						{
							datablockTitleTextView.setVisibility(View.GONE);
						}
						
						
						// The add icon appears only outside a subform summary, and only when the
						// block's action map has an entry under key 8 whose first action is of
						// type ADD.
						ZCRecordAction actionsForAddRecords = (ZCRecordAction)datablock.getDatablockActionsMap().get(8);
		
						ProximaNovaTextView addRecordTextview=(ProximaNovaTextView)inflateView.findViewById(R.id.add_record_icon);
						
						if(!intent.getBooleanExtra("IS_SUBFORM_RECORD_SUMMAR", false) && actionsForAddRecords !=null && actionsForAddRecords.getActions().size() > 0 && ((ZCAction)actionsForAddRecords.getActions().get(0)).getType().equals(ZCActionType.ADD) ) 
						{
							// The icon's background layer is mutated first, then tinted with the
							// theme colour.
							LayerDrawable layerShape1  = (LayerDrawable) addRecordTextview.getBackground();
		  					layerShape1.mutate();
		  					
		  					final GradientDrawable getDrawable = (GradientDrawable) layerShape1.findDrawableByLayerId(R.id.item_for_button_border);
		  					getDrawable.setColor(MobileUtil.getThemeColor(mActivity));
		  					
		  					addRecordTextview.setVisibility(View.VISIBLE);
		  					
		  					addRecordTextview.setOnClickListener(new OnClickListener(){

								@Override
								public void onClick(View v) {
									
									// Links the new record to this one as "<related field>=<record
									// id>"; for example, field "Customer" and record 42 give
									// "Customer=42".
									String encryptedRelatedValue = datablock.getRelatedFieldName()+"="+zcRecord.getRecordId();
									ZCComponent component = new ZCComponent(zcReportToBeParsed.getAppOwner(),datablock.getAppLinkName(),ZCComponentType.FORM,datablock.getFormLinkName(),datablock.getFormLinkName(),-1,encryptedRelatedValue);
									
									// The FORM component built from the block's app and form link
									// names carries that relation, and
									// MobileUtil.relatedViewAddRecordAction receives it together
									// with the container and the view interface.
									MobileUtil.relatedViewAddRecordAction(mActivity,frag,zcViewInterface,component);		
								}	
		  					});
		  					
						}
						else
						{
							addRecordTextview.setVisibility(View.GONE);
						}
						dataBlocksLinearLayout.addView(inflateView);
						
						// Blocks not yet loaded need the network; offline they show a retry view
						if(datablock.getBlockType() != 1 && 
								(datablock.getBlockType() != 2 || 
								!zcReportToBeParsed.getRelatedDatablocksViewMap().containsKey(datablock.getViewID()+"_"+zcRecord.getRecordId()))
								)
						{
							// A block that needs the network starts its task only when the network
							// is available.
							if(MobileUtil.isNetworkAvailable(context))
							{
								RelatedViewDownloaderTask relatedViewTask = new RelatedViewDownloaderTask(datablockSingleItemParentLinearLayout,mActivity,datablock,zcReportToBeParsed,zcRecord,offline,frag,this,recordPosition,this,onPostFileDownloadActionsHelper,zcViewInterface);
								relatedViewTask.setProgressBarLayout(progressbarRelativeLayout);
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									// The thread pool executor lets several block tasks run at
									// once instead of queuing on AsyncTask's default serial
									// executor.
									relatedViewTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								}
								else {
									relatedViewTask.execute();
								}
							}
							else
							{
								progressbarRelativeLayout.setVisibility(View.GONE);
								// Offline, the progress bar is hidden and a transparent retry view
								// is added inside the block item.
								View view1=inflater.inflate(R.layout.networkerror_retry_layout,null);
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
								view1.findViewById(R.id.retryLayout).setLayoutParams(params);
								view1.findViewById(R.id.retryLayout).setBackgroundColor(Color.parseColor("#00000000"));
								view1.findViewById(R.id.retryLayout).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										
										// The retry click checks the network again. If it is
										// available, the handler removes the retry view, shows the
										// progress bar and starts a new task; if not, it shows the
										// no-network toast and leaves the retry view in place.
										if(MobileUtil.isNetworkAvailable(mActivity))
										{
											
											datablockSingleItemParentLinearLayout.removeView(view1);
											progressbarRelativeLayout.setVisibility(View.VISIBLE);
											RelatedViewDownloaderTask relatedViewTask = new RelatedViewDownloaderTask(datablockSingleItemParentLinearLayout,mActivity,datablock,zcReportToBeParsed,zcRecord,offline,frag,DetailViewFragment.this,recordPosition,DetailViewFragment.this,onPostFileDownloadActionsHelper,zcViewInterface);
											relatedViewTask.setProgressBarLayout(progressbarRelativeLayout);
											if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
												relatedViewTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
											}
											else {
												relatedViewTask.execute();
											}
										}
										else
										{
											ZCToast.makeText(context,context.getResources().getString(R.string.commonerror_nonetwork),Toast.LENGTH_SHORT).show(true);
										}
									}
								});
								datablockSingleItemParentLinearLayout.addView(view1);
							}
						}
						else
						{
							// Block type 1, or a type 2 block whose view is cached for this record
							// under "<viewID>_<recordID>", starts its task without any network
							// check.
							RelatedViewDownloaderTask relatedViewTask = new RelatedViewDownloaderTask(datablockSingleItemParentLinearLayout,mActivity,datablock,zcReportToBeParsed,zcRecord,offline,frag,this,recordPosition,this,onPostFileDownloadActionsHelper,zcViewInterface);
							relatedViewTask.setProgressBarLayout(progressbarRelativeLayout);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								relatedViewTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
							else {
								relatedViewTask.execute();
							}
						}
						
						
						
					}
	    		}
	    		else
	    		{
	    			// Without data blocks, the first tab is shown through the same branches as its
	    			// click handler.
	    			if(tabs.get(0).isCustomLayout())
		    		{
		    			setViewForCustomLayout(tabs.get(0));
		    		}
		    		else
		    		{
		    			if(tabs.get(0).getTabLayoutType() == 1)
	            		{
	            			customlayout.setVisibility(View.GONE);
	            			System.currentTimeMillis();
	            			constructTableLayout(tabs.get(0).getComponents());
	            			System.currentTimeMillis();
	            		}
	                	else if(tabs.get(0).getTabLayoutType() == 2)
	            		{
	                		customlayout.setVisibility(View.GONE);
	                		summarylayout.removeAllViews();
	                		table.setVisibility(View.GONE);
	                		summarylayout.setVisibility(View.VISIBLE);
	                		System.currentTimeMillis();
	                		summarylayout.addView(constructTopBottomSummary(tabs.get(0).getComponents(), zcRecord.getValues()));
	                		System.currentTimeMillis();
	            		}
	                	else if(tabs.get(0).getTabLayoutType() == 3)
	            		{
	                		customlayout.setVisibility(View.GONE);
	                		summarylayout.removeAllViews();
	                		table.setVisibility(View.GONE);
	                		summarylayout.setVisibility(View.VISIBLE);
	                		System.currentTimeMillis();
	                		summarylayout.addView(constructLayoutThree(tabs.get(0).getComponents(), zcRecord.getValues()));
	                		System.currentTimeMillis();
	            		}
		    		}
	    		}
	    	}
	    	else if(tabs.size() > 0)
	    	{
	    		// Print mode: data blocks are built again, but each block's content goes into an
	    		// extra inner layout.
	    		if(isDataBlocksView)
	    		{
	    			customlayout.setVisibility(View.GONE);
	    			summarylayout.setVisibility(View.GONE);
	    			summarylayout.removeAllViews();
	    			zcReportToBeParsed = zcReport;
	    			if(subformView!=null)
	       			{
	       				zcReportToBeParsed = subformView;
	       			}
	    			for(int i=0;i< zcReportToBeParsed.getDetailViewDatablocksList().size();i++)
	    			{
	    				ZCDatablock datablock = (ZCDatablock)zcReportToBeParsed.getDetailViewDatablocksList().get(i);
	    				
	    				LinearLayout inflateView = (LinearLayout) inflater.inflate(
								R.layout.datablock_single_item_layout, null);
						LinearLayout datablockSingleItemParentLinearLayout=(LinearLayout)inflateView.findViewById(R.id.datablock_single_item_parent_layout);
						RelativeLayout progressbarRelativeLayout = new RelativeLayout(mActivity);
						RelativeLayout.LayoutParams layoutParamsForProgressBarContainer = null;
						layoutParamsForProgressBarContainer=new RelativeLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						ProgressBar progBar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleSmall);
						layoutParamsForProgressBarContainer.addRule(RelativeLayout.CENTER_IN_PARENT,
								-1);
						progBar.setLayoutParams(layoutParamsForProgressBarContainer);
						progBar.setPadding(0,(int)(15*scale),0,0);
						progressbarRelativeLayout.addView(progBar);	
						progressbarRelativeLayout.setId(R.id.progressbar_relativelayout_in_summary);	
						RelativeLayout.LayoutParams progressBarContainerLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						progressBarContainerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						datablockSingleItemParentLinearLayout.addView(progressbarRelativeLayout,progressBarContainerLp);
						// Print-mode tasks fill this inner layout rather than the block item
						// itself.
						LinearLayout datablockContentsLinearLayout=new LinearLayout(context);
						datablockContentsLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
						datablockSingleItemParentLinearLayout.addView(datablockContentsLinearLayout);
						ProximaNovaTextView datablockTitleTextView=(ProximaNovaTextView)inflateView.findViewById(R.id.datablock_title);
						if(datablock.isHeaderEnabled() && zcReportToBeParsed.isLayoutsTagFound())
						{
							datablockTitleTextView.setText(datablock.getTitle());
							datablockTitleTextView.setVisibility(View.VISIBLE);
						}
						else
						{
							datablockTitleTextView.setVisibility(View.GONE);
						}
						dataBlocksLinearLayout.addView(inflateView);
						// Offline, a block that needs the network shows a reload view instead of
						// its progress bar.
						if(!MobileUtil.isNetworkAvailable(context) 
								&& (datablock.getBlockType() != 1 && 
								(!(datablock.getBlockType() == 2) || 
								(!zcReportToBeParsed.getRelatedDatablocksViewMap().containsKey(datablock.getViewID()+"_"+zcRecord.getRecordId()))))
								)
						{
							progressbarRelativeLayout.setVisibility(View.GONE);						

							final View view1  = inflater.inflate(R.layout.networkerror_layout_loadmore, null);
							view1.findViewById(R.id.imageViewReloadForNetwork).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									
									if(MobileUtil.isNetworkAvailable(mActivity)) 
									{
										datablockContentsLinearLayout.removeView(view1);
										progressbarRelativeLayout.setVisibility(View.VISIBLE);
										// Even after a reload, only the fragment whose pagenumber
										// equals recordPosition starts a task; in the others the
										// progress bar becomes visible with no task behind it.
										if (isFromPrint) {
											if(pagenumber == recordPosition) {
												RelatedViewDownloaderTask relatedViewTask = new RelatedViewDownloaderTask(datablockContentsLinearLayout,mActivity,datablock,zcReportToBeParsed,zcRecord,offline,frag,DetailViewFragment.this,recordPosition,DetailViewFragment.this,onPostFileDownloadActionsHelper,zcViewInterface);
												relatedViewTask.setProgressBarLayout(progressbarRelativeLayout);
												if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
													relatedViewTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
												}
												else {
													relatedViewTask.execute();
												}
											}
										}
									}
								}
							});
							datablockContentsLinearLayout.addView(view1);
						}
						
						else
						{
							// Online print also starts tasks only when pagenumber equals
							// recordPosition; for example, with POSITION 4 only the fragment for
							// page 5 loads its blocks.
							if(isFromPrint) 
							{
								if(pagenumber == recordPosition)
								{
									RelatedViewDownloaderTask relatedViewTask = new RelatedViewDownloaderTask(datablockContentsLinearLayout,mActivity,datablock,zcReportToBeParsed,zcRecord,offline,frag,this,recordPosition,this,onPostFileDownloadActionsHelper,zcViewInterface);
									relatedViewTask.setProgressBarLayout(progressbarRelativeLayout);
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
										relatedViewTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									}
									else {
										relatedViewTask.execute();
									}
								}
							}
						}
					}
	    		}
				else
				{	
					// Print without data blocks passes the first tab's cells, but
					// constructTableLayout in print mode builds one row per record value instead.
					customlayout.setVisibility(View.GONE);
					
					constructTableLayout(tabs.get(0).getComponents());
				}
	    	}
	    	else if(intent.getBooleanExtra("ISCRMCHOICES", false)) {
	    		LinearLayout inflateView = (LinearLayout) inflater.inflate(
						R.layout.datablock_single_item_layout, null);
				LinearLayout datablockSingleItemParentLinearLayout=(LinearLayout)inflateView.findViewById(R.id.datablock_single_item_parent_layout);
				
				
				datablockSingleItemParentLinearLayout.setClickable(true);
				RelativeLayout progressbarRelativeLayout = new RelativeLayout(mActivity);
				RelativeLayout.LayoutParams layoutParamsForProgressBarContainer = null;
				
				layoutParamsForProgressBarContainer=new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mActivity.getResources().getDisplayMetrics()),(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, mActivity.getResources().getDisplayMetrics()));
				
				ProgressBar progBar = new ProgressBar(mActivity, null);
				layoutParamsForProgressBarContainer.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
				progBar.setLayoutParams(layoutParamsForProgressBarContainer);
				progBar.setPadding(0,(int)(10*scale),0,0);
				progressbarRelativeLayout.addView(progBar);	
				progressbarRelativeLayout.setId(R.id.progressbar_relativelayout_in_summary);	
				RelativeLayout.LayoutParams progressBarContainerLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				progressBarContainerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				datablockSingleItemParentLinearLayout.addView(progressbarRelativeLayout,progressBarContainerLp);
				
				ProximaNovaTextView datablockTitleTextView=(ProximaNovaTextView)inflateView.findViewById(R.id.datablock_title);
				
				datablockTitleTextView.setVisibility(View.GONE);
				
				
				dataBlocksLinearLayout.addView(inflateView);
				
				RelatedViewDownloaderTask relatedViewTask = new RelatedViewDownloaderTask(datablockSingleItemParentLinearLayout,mActivity,null,null,zcRecord,offline,frag,this,recordPosition,this,onPostFileDownloadActionsHelper,zcViewInterface);
				relatedViewTask.setProgressBarLayout(progressbarRelativeLayout);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					relatedViewTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else {
					relatedViewTask.execute();
				}
	    	}
	    	
	    	// All three containers send their taps and long presses to this fragment's onClick and
	    	// onLongClick.
	    	table.setOnClickListener(this);
			table.setOnLongClickListener(this);
			summarylayout.setOnClickListener(this);
			summarylayout.setOnLongClickListener(this);
			customlayout.setOnClickListener(this);
			customlayout.setOnLongClickListener(this);
			
			
			
			v.setTag(zcRecord);
    	}
    	return v;
    }
	

	@Override
	public View getFragmentView() {
		return v;
	}

	// Shows only the custom layout container: it hides the table and summary, empties the
	// containers, builds the tab's markup with markUpBuilder, fills it with record values through
	// ZCViewUtil, rounds its corners when it is a CustomLinearLayout, and adds it.
	@SuppressWarnings("deprecation")
	private void setViewForCustomLayout(ZCTab tab) {
		noFieldsTextView.setVisibility(View.GONE);
		summarylayout.removeAllViews();
		table.setVisibility(View.GONE);
		customlayout.setVisibility(View.VISIBLE);
		customlayout.removeAllViews();
		summarylayout.setVisibility(View.GONE);
		// Any exception during the build is printed, which leaves the custom container visible but
		// empty.
		try {			
			String structuredHtml = tab.getCustomLayoutXML();
			View view = markUpBuilder.buildUI(structuredHtml, true);
			ZCViewUtil.setRecordValuesForViews(view, zcRecord, mActivity, frag, this, false);
			if(view instanceof CustomLinearLayout)
			((CustomLinearLayout)view).setCornerRadius(10);
			customlayout.addView(view);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}	
	

	// Rebuilds the label/value table. It loads corner drawables, computes widths, empties the
	// table and summary, decides how many rows to build and from which index, inserts them with
	// corner drawables on the first and last rows, and starts image filling. With no rows it shows
	// the no-fields text instead.
	private void constructTableLayout(List<ZCCell> cells) {
		 Drawable tLDrawable = null , tRDrawable =null,bLDrawable= null,bRDrawable = null,sLDrawable=null,sRDrawable=null;
		// Middle dividers are drawn from API 17 on.
		if(Build.VERSION.SDK_INT>16){
			table.setDividerDrawable(getResources().getDrawable(R.drawable.dividerfortable));
			table.setShowDividers(TableLayout.SHOW_DIVIDER_MIDDLE);
		}
		else
			table.setDividerDrawable(null);	
	
		Resources res = getResources();
		
				
				tLDrawable = res.getDrawable(R.drawable.rnd_cornr_tlft);
				tRDrawable = res.getDrawable(R.drawable.rnd_cornr_trgt);
				bLDrawable = res.getDrawable(R.drawable.rnd_cornr_blft);
				bRDrawable = res.getDrawable(R.drawable.rnd_cornr_brgt);
				sLDrawable = res.getDrawable(R.drawable.rnd_crnr_sngl_lft);
				sRDrawable = res.getDrawable(R.drawable.rnd_crnr_sngl_rgt);
				
				// Before API 11 the corner drawables use their _gb variants.
				if (Build.VERSION.SDK_INT < 11) {
					sLDrawable = res.getDrawable(R.drawable.rnd_crnr_sngl_lft_gb);
					sRDrawable = res.getDrawable(R.drawable.rnd_crnr_sngl_rgt_gb);
					bLDrawable = res.getDrawable(R.drawable.rnd_cornr_blft_gb);
					bRDrawable = res.getDrawable(R.drawable.rnd_cornr_brgt_gb);
				}

		 
		 
		
		// Recomputed on every build so that orientation changes are picked up.
		if(isTableView && tableFragment!=null && getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
			tableWidth = tableFragment.getHeaderLayoutWidthForBottomSheet() - ZCTheme.getRecordSummaryLeftAndRightPaddingWidth() * scale*2;
		else
			tableWidth = display.getWidth() - ZCTheme.getRecordSummaryLeftAndRightPaddingWidth() * scale*2;

		// The cast happens before the multiplication, so a width of 1020.7 becomes 1020, times 2
		// is 2040, and divided by 3 is 680 pixels for the value column.
		TableRow.LayoutParams params = new TableRow.LayoutParams((int)tableWidth*2/3, android.widget.TableRow.LayoutParams.MATCH_PARENT);
		
		// Old rows are removed first, so every tab click starts from an empty table.
		table.removeAllViews();
		table.setVisibility(View.VISIBLE);
		summarylayout.setVisibility(View.GONE);
		summarylayout.removeAllViews();
		int size = 0;
		int offset = 0 ;
		// Normally there is one row per cell. In print mode there is one row per record value, and
		// the position is used directly as the value index.
		if (!isFromPrint)
			size = cells.size();
		else
			size = zcRecValues.size();
		// Example: 5 cells with "ID" as the first record value give size 4 and offset 1, so rows
		// come from indexes 1 to 4.
		if (zcReport != null && zcReport.isGlobalSearchResultView()) {// skip the ID cell in global search results
			if (zcRecValues.get(0).getField().getFieldName().equals("ID")) {
				size = size - 1;
				offset =1;
			}

		}				
		if (size > 0) {
			noFieldsTextView.setVisibility(View.GONE);
			// A single row gets both single-row corner drawables.
			if(size == 1)
				insertRowIntoTable(params, sLDrawable,sRDrawable,offset,cells);	
			else if(ZCTheme.isRecordSummaryIsLeftAndRightPaddingRequired()){
				insertRowIntoTable(params, tLDrawable, tRDrawable,offset,cells);	
				for(int i=offset + 1;i < size+ offset-1 ;i++)
					insertRowIntoTable(params, null,null,i,cells);
				insertRowIntoTable(params, bLDrawable, bRDrawable,(size + offset-1),cells);
			}
			else{
				// Without side padding every row is plain.
				for(int i=offset;i < size + offset ;i++)
					insertRowIntoTable(params, null,null,i,cells);
			}
			// Image filling starts only after all rows exist.
			imageFillingTask();
		}

		else {
			summarylayout.setVisibility(View.GONE);
			table.setVisibility(View.GONE);
			customlayout.setVisibility(View.GONE);
			noFieldsTextView.setVisibility(View.VISIBLE);
		}
	}

	
	
	// Works like String.trim but on any CharSequence and with Character.isWhitespace, so newlines
	// and Unicode spaces are removed from both ends. Example: "\n  Hello \n\n" gives "Hello". An
	// all-whitespace input leaves st equal to len and returns an empty sequence.
	public static CharSequence trim(CharSequence charSequence) {
        int len = charSequence.length();
        int st = 0;

        while ((st < len) && (Character.isWhitespace(charSequence.charAt(st)))) {
            st++;
        }
        while ((st < len) && (Character.isWhitespace(charSequence.charAt(len - 1)))) {
            len--;
        }

        return charSequence.subSequence(st, len);
    }

	// Fills one cell's text view and adds it to the row. Value views (isLeftView false) are
	// handled by field type: phone numbers become tel: links, emails become mailto: links, rich
	// text and external fields go through setChangesToTextView, and values holding an anchor store
	// its href for clicks. After that, text size and padding depend on the view's side and on the
	// position among the record values.
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public void createView(TableRow row, TextView tv, String value,
			ZCFieldType fieldType, boolean isLeftView, final ZCField field, int position) {

		// Only value views of PHONE_NUMBER fields are checked against Patterns.PHONE.
		if (fieldType != null && !isLeftView && fieldType.equals(ZCFieldType.PHONE_NUMBER)) {
			boolean phNo = Patterns.PHONE.matcher(value).matches();
			if (value.contains(".")) {// values containing a dot are not treated as phone numbers
				phNo = false;
			}
			// A matching number becomes a tel: link with the themed link colour and no underline,
			// and its clicks and long clicks come to this fragment.
			if (value != null && !value.contains("<a href=") && phNo) {
				tv.setText(Html.fromHtml("<a href=tel:" + value + ">" + value + "</a>"));
				Linkify.addLinks(tv, Linkify.PHONE_NUMBERS);
				tv.setLinkTextColor(getLinkColor(MobileUtil.getThemeColor(mActivity)));
				stripUnderlines(tv);
				tv.setOnClickListener(this);
				tv.setOnLongClickListener(this);
			}

		} else if (fieldType != null && !isLeftView && fieldType == ZCFieldType.RICH_TEXT ) {
			setChangesToTextView(tv,value, position,isLeftView);
		
		} 
		else if (fieldType != null && !isLeftView && fieldType == ZCFieldType.EXTERNAL_FIELD) {
			tv.setTextColor(getLinkColor(MobileUtil.getThemeColor(mActivity)));
			// External fields show plain text: HTML tags are dropped before formatting, and the
			// text gets the link colour.
			setChangesToTextView(tv,Html.fromHtml(value).toString(),position,isLeftView);
		} 

		else if (fieldType != null && !isLeftView && fieldType != ZCFieldType.EXTERNAL_FIELD) {
			// Any other value is tested as an email address; EMAIL fields become mailto links even
			// when the pattern does not match.
			boolean emailTest = Patterns.EMAIL_ADDRESS.matcher(value).matches();
			if (value != null && !value.contains("<a href")
					&& (emailTest || fieldType == ZCFieldType.EMAIL)) {
				tv.setText(Html.fromHtml("<a href=\"mailto:"+ value + "\">" + value + "</a>"));
				Linkify.addLinks(tv, Linkify.EMAIL_ADDRESSES);
				tv.setLinkTextColor(getLinkColor(MobileUtil.getThemeColor(this.mActivity)));
				tv.setTextColor(getLinkColor(MobileUtil.getThemeColor(this.mActivity)));
				stripUnderlines(tv);
				tv.setOnClickListener(this);
				tv.setOnLongClickListener(this);
			} 
			else if(value!=null && !emailTest){ // use the first link in the value, if any
				// Jsoup parses the value and takes its first anchor; with no anchor, href stays
				// "".
				Document doc = Jsoup.parse(value);
				Element element = doc.select("a").first();
				String href = "";
				if(element!=null)
					href  = element.attr("href");
				// The href is stored even when it is empty.
				hrefStrings.put(field, href);
				if(href != null && !href.isEmpty()){
					tv.setFocusable(true);
					tv.setTextColor(getLinkColor(MobileUtil.getThemeColor(this.mActivity)));
					tv.setText(Html.fromHtml(value).toString());
					tv.setMovementMethod(LinkMovementMethod.getInstance());
					tv.setLinksClickable(true);
					tv.setLinkTextColor(getLinkColor(MobileUtil.getThemeColor(this.mActivity)));
					// The handler reads the stored href only when clicked and opens it through
					// loadUrl.
					tv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							try {
								loadUrl(hrefStrings.get(field));
							} catch (ZCException e) {
								e.printStackTrace();
							}
						}
					});
					
				} else{	

					// Without a link, the text is formatted, made selectable, and its clicks go to
					// this fragment.
					setChangesToTextView(tv,value,position,isLeftView);
					tv.setTextIsSelectable(true);
					tv.setOnClickListener(this);
					tv.setOnLongClickListener(this);
				}
			}
			else{	
					
					setChangesToTextView(tv,value,position,isLeftView);
					tv.setTextIsSelectable(true);
					tv.setOnClickListener(this);
					tv.setOnLongClickListener(this);
			}
		} 
		
		else {
			setChangesToTextView(tv,value,position,isLeftView);
		}
		// Padding depends on the row's position. Example at scale 2: the first label gets 30, 38,
		// 20, 16 pixels, and a middle one gets 30, 18, 20, 16.
		if(isLeftView){
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
			// Compared with the number of record values, not rows, so first and last are judged by
			// field index.
			if(zcRecValues.size() == 1)
				tv.setPadding((int)(15 *scale ),(int)(19*scale), (int)(10 *scale), (int)(18 *scale));
			else if(position == 0)
				tv.setPadding((int)(15 *scale),(int)(19*scale), (int)(10 *scale), (int)(8 *scale));		
			else if(position == zcRecValues.size() - 1 )
				tv.setPadding((int)(15 *scale),(int)(9*scale), (int)(10 *scale), (int)(18 *scale));		
			else
				tv.setPadding((int)(15 *scale),(int)(9*scale), (int)(10 *scale), (int)(8 *scale));		
		}else{
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
			if(zcRecValues.size() == 1)
				tv.setPadding((int)(10 *scale),(int)(17*scale), (int)(15 *scale), (int)(17 *scale));
			else if(position == 0)
				tv.setPadding((int)(10 *scale),(int)(17*scale), (int)(15 *scale), (int)(7 *scale));		
			else if(position == zcRecValues.size() - 1 )
				tv.setPadding((int)(10 *scale),(int)(7*scale), (int)(15 *scale), (int)(17 *scale));		
			else
				tv.setPadding((int)(10 *scale),(int)(7*scale), (int)(15 *scale), (int)(7 *scale));		
		}
		// Alignment code 5 right-aligns labels.
		if(isLeftView && ZCTheme.getRecordSummaryContentTableTextAlignment() == 5)
			tv.setGravity(Gravity.RIGHT);
		row.addView(tv);
	}

	// Turns HTML into trimmed, styled text. Labels use the text as it is; values get ZCViewUtil's
	// conditional-formatting spans for the record value at position. Both get clickable links in
	// the link colour, without underlines, and become focusable.
	private void setChangesToTextView(TextView tv, String value,final int position,final boolean isLeftView) {
		Spanned sp = Html.fromHtml(value);
		CharSequence text = trim(sp);
		if(isLeftView){
			tv.setText(text);
		}else{
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
			ZCViewUtil.getPropertyAppliedSpannableStringBuilderForSummary(spannableStringBuilder, text.toString(), zcRecValues.get(position), false, context);
			tv.setText(spannableStringBuilder);
		}
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setLinksClickable(true);
		tv.setLinkTextColor(getLinkColor(MobileUtil.getThemeColor(this.mActivity)));
		stripUnderlines(tv);
		tv.setFocusable(true);
	}
	
	// Overload without trimming or per-value formatting, used by constructFields.
	private void setChangesToTextView(TextView tv,String value){
		tv.setText(Html.fromHtml(value));
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setLinksClickable(true);
		tv.setLinkTextColor(getLinkColor(MobileUtil.getThemeColor(this.mActivity)));
		stripUnderlines(tv);
		tv.setFocusable(true);
	}
	
	// Adds one label/value row for a cell index, or a value index when printing. It finds the
	// matching record value, picks the label background, and renders the value as an image, audio
	// view, web view, formula web view or text, depending on the field type. The row is tagged
	// with the field name and added to the table.
	private void insertRowIntoTable(ViewGroup.LayoutParams layoutParam, Drawable lftCardColor, Drawable lftColor,int position, List<ZCCell> zcCells) {
		String label = "";
		int fieldIndex = -1;
		
		ZCField zcField = null;
		ZCRecordValue zcRecVal = null;
		typeForFileUpload = null;//Type specifies the context of a file
		
		if(!isFromPrint)
		{
			ZCCell zcCell = zcCells.get(position);
			
			// The search stops at the first value whose field name equals the cell's link name. If
			// none matches, zcField ends null and no row is added; with no record values at all,
			// zcRecVal stays null.
			for(int recordFieldCount=0; recordFieldCount<zcRecValues.size(); recordFieldCount++)
			{
				zcRecVal = zcRecValues.get(recordFieldCount);
				if((zcRecVal.getField().getFieldName()).equals(zcCell.getLinkName()))
				{
					zcField = zcRecVal.getField();
					fieldIndex = recordFieldCount;
					label = zcCell.getDisplayName();
					break;
				}
				else
				{
					zcField = null;
					fieldIndex = -1;
					label = "";
				}
			}
		}
		else
		{
			// Print mode uses the position directly as the value index and the field's own display
			// name as the label.
			fieldIndex = position;
			zcRecVal = zcRecValues.get(position);
			zcField = zcRecVal.getField();
			label = zcField.getDisplayName();
		}
		
		// A missing value hides the containers and shows the no-fields text.
		if(zcRecVal == null)
		{
			summarylayout.setVisibility(View.GONE);
			table.setVisibility(View.GONE);
			customlayout.setVisibility(View.GONE);
			noFieldsTextView.setVisibility(View.VISIBLE);
		}
		
		if(zcField != null && zcRecVal != null)
		{
			
			if(zcReport != null)
			{
				if(zcReport.isGlobalSearchResultView())
				{
					// In search results an "ID" field at position 0 gets no row.
					if(position == 0 && zcField.getFieldName().equals("ID"))
					{
						return;
					}
				}
			}
			
			TableRow row = new TableRow(mActivity);
			
			// The divider drawable is mutated, filled white and set on the whole table again for
			// each row.
			LayerDrawable divider = (LayerDrawable) context.getResources().getDrawable(R.drawable.dividerfortable);
			divider.mutate();
			GradientDrawable dividerfilter = (GradientDrawable)divider.findDrawableByLayerId(R.id.table_divider);
			dividerfilter.setColor(Color.parseColor("#FFFFFF"));
			table.setDividerDrawable(divider);
			// Rows are at least 28 dp tall.
			row.setMinimumHeight((int) (28 * scale));
			
			ProximaNovaTextView tv1 = new ProximaNovaTextView(mActivity,null);
			tv1.setTextColor(getResources().getColor(R.color.rec_summary_lft_col_txt_color_like_crm));
			tv1.setTextStyle(ProximaNovaTextStyle.NORMAL);
			tv1.setGravity(Gravity.CENTER_VERTICAL);
			// The label column is a third of tableWidth.
			tv1.setLayoutParams(new TableRow.LayoutParams((int)(tableWidth/3), ViewGroup.LayoutParams.MATCH_PARENT));
			// The corner drawable, or the plain reg_lft drawable when there is none, has its
			// divider layer filled white and becomes the label's background.
			if(lftCardColor != null)
			{
				LayerDrawable tempsubformdrawable =(LayerDrawable) lftCardColor;
				tempsubformdrawable.mutate();
				GradientDrawable subformtemp = (GradientDrawable) tempsubformdrawable.findDrawableByLayerId(R.id.item_for_divider);
				subformtemp.setColor(Color.parseColor("#FFFFFF"));
				tv1.setBackgroundDrawable(tempsubformdrawable);
			}
			else
			{
				LayerDrawable tempsubformdrawable =(LayerDrawable) context.getResources().getDrawable(R.drawable.reg_lft);
				tempsubformdrawable.mutate();
				GradientDrawable subformtemp = (GradientDrawable) tempsubformdrawable.findDrawableByLayerId(R.id.item_for_divider);
				subformtemp.setColor(Color.parseColor("#FFFFFF"));
				tv1.setBackgroundDrawable(tempsubformdrawable);
			}
			
			//Derive the media type of the file from the display value.
			if(zcRecVal.getDisplayValue() != null)
			{
				// Example: "report.pdf" gives the extension "pdf", the MIME type "application/pdf"
				// and a typeForFileUpload of "application". An unknown extension leaves it null.
				String extensionOfFileName = MimeTypeMap.getFileExtensionFromUrl(zcRecVal.getDisplayValue());
				String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionOfFileName);
				if(type != null)
				{
					typeForFileUpload = type.split("\\/")[0];
				}
			}
			
			// The label goes through createView with isLeftView set to true.
			createView(row, tv1, label, zcField.getType(),true, zcField, fieldIndex);
			
			// When opened from a form, media fields are shown as images only if they hold a file value
			if(((mActivity.getIntent().getStringExtra("FROM")!=null && mActivity.getIntent().getExtras().getString("FROM", "").equals("FORM") 
					&& zcRecVal.getFileValue()!=null) 
					|| (mActivity.getIntent().getStringExtra("FROM")==null|| !(mActivity.getIntent().getExtras().getString("FROM", "").equals("FORM"))))
					&& zcField.getType() != null && (ZCFieldType.isPhotoField(zcField.getType()) || zcField.getType().equals(ZCFieldType.SIGNATURE) || zcField.getType().equals(ZCFieldType.VIDEO) ))
			{
				// Photo, signature and video rows set their background three times in turn: the
				// value's colour, then the right-column resource colour, then the corner drawable
				// if there is one. The value is recorded in imgRecValues, and createImageView adds
				// the image column.
				LinearLayout imagelay = new LinearLayout(mActivity);
				imagelay.setLayoutParams(layoutParam);
				setBgColor(imagelay, zcRecVal, lftColor);
				imgRecValues.add(zcRecVal);
				imagelay.setBackgroundColor(getResources().getColor(R.color.rec_summary_rgt_col_bg_color));
				if(lftColor != null)
				imagelay.setBackgroundDrawable(lftColor);
				createImageView(row, imagelay, emptyCheck(zcRecVal.getDisplayValue()), (zcField.getType().equals(ZCFieldType.SIGNATURE)),zcRecVal);
			}
			else if(zcField.getType() != null && zcField.getType().equals(ZCFieldType.AUDIO))
			{
				// Audio rows use ZCViewUtil's media view, padded and centred, with the corner
				// drawable or the right-column colour as background.
				LinearLayout layout = (LinearLayout) ZCViewUtil.getViewForMediaField(context, frag, this, zcRecVal, null,zcRecord.getRecordId());
				layout.setPadding(((int) (10 * scale)),(int) (7 * scale), (int) (15 * scale), (int) (7 * scale));
				layout.setGravity(Gravity.CENTER);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				setBgColor(layout, zcRecVal, lftColor);
				
				if(lftColor != null)
				{
					if(Build.VERSION.SDK_INT < 16)
					layout.setBackgroundDrawable(lftColor);
					else
					layout.setBackground(lftColor);	
				}
				else
				{
					layout.setBackgroundResource(R.color.rec_summary_rgt_col_bg_color);
				}
				layout.setLayoutParams(layoutParam);
				row.addView(layout);
			}
			else if((zcRecVal.getField().getType() != null && ZCFieldType.SUB_FORM.equals(zcRecVal.getField().getType())) || zcRecVal.getField().isLookup())
			{
				// Subform and lookup values are rendered as HTML in a WebView, one entry per
				// record-id key, in the map's order.
				ZCField tempField = zcRecVal.getField();
				LinkedHashMap subformRecords = zcRecVal.getSubformEntriesKeyValueList();
				
				// The page declares an @font-face from the app's assets and uses it for the body.
				String webDisplayValue =  "<head><style>@font-face {font-family: 'normal';src: url('file:///android_asset/"+ MobileUtil.getTypefaceManager().getAssetsPath(ProximaNovaTextStyle.NORMAL) + "');}body {font-family: 'normal';}</style></head>";
				webDisplayValue = "<html>"+webDisplayValue+"<body style=\"font-family: normal\">";
				Iterator iterator = subformRecords.entrySet().iterator();
				int i = 1;
				while(iterator.hasNext())
				{
					Map.Entry mapEntry = (Map.Entry)iterator.next();
					String displayValue = (String) mapEntry.getValue();
					Long recId = (Long) mapEntry.getKey();
					
					if(displayValue.contains("<img src = \"") || displayValue.contains("<img src=\""))
					{
						// Both spellings are normalised to `<img src = "`, so one search string
						// finds every image; the +12 below is that string's length.
						displayValue = displayValue.replaceAll("<img src=\"", "<img src = \"");
						
						int startIndex = 0;
						
						while(displayValue.substring(startIndex).contains("<img src = \""))
						{
							String remainingPart = displayValue.substring(startIndex);
							int msgStart = remainingPart.indexOf("<img src = \"")+12;
							int msgEnd = remainingPart.indexOf("\"", msgStart);
							
							String imageName = remainingPart.substring(msgStart, msgEnd);
							
							// Paths starting with "/" or the server domain are rebuilt as download
							// URLs. Example: "/app/report/Photo/img/file.png" splits into parts
							// ending in "Photo", "img", "file.png", which gives
							// "file.png&zcDownloadType=image&fieldLinkName=Photo&recLinkID=<record
							// id>".
							if(imageName.startsWith("/") || imageName.startsWith(MobileUtil.getCreatorServerDomainWithPrefix()))
							 {
								 String appPath = imageName;
								 
								 if(imageName.startsWith(MobileUtil.getCreatorServerDomainWithPrefix()))
								 {
									 imageName = imageName.substring(MobileUtil.getCreatorServerDomainWithPrefix().length());
								 }
	
		                         String [] parts = imageName.split("/");
		                         
		                         imageName = parts[parts.length - 1]+"&zcDownloadType=image";
		                         
		                         imageName = imageName+"&fieldLinkName="+parts[parts.length - 3]+"&recLinkID="+zcRecord.getRecordId();
		                         
		                         String newImagePath = ZOHOCreator.getFileDownloadURL(imageName, zcReport.getAppOwner() , zcReport.getAppLinkName() , zcReport.getComponentLinkName(), true,null,null,null);
		                         
		                         // Each occurrence of the old path followed by a quote is
		                         // replaced, and the image is sized 100 by 100.
		                         displayValue = displayValue.replace(appPath+"\"", newImagePath+"\""+" height=\"100\" width=\"100\"");
		                         
		                         // The scan resumes past the replaced part's length, and it breaks
		                         // out only when that length is zero.
		                         if(startIndex == startIndex+appPath.length())
		                         {
		                        	 break;
		                         }
		                         else
		                         {
		                        	 startIndex = startIndex+appPath.length();
		                         }
		                         
							 }
							 else if( imageName.startsWith("https://") || imageName.startsWith("http://") || imageName.contains("/") || zcReport == null || offline)
		                	 {
		                    	 // Absolute URLs, other paths containing "/", or a missing report
		                    	 // or offline mode keep their source and only get the 100 by 100
		                    	 // size.
		                    	 displayValue = displayValue.replace(imageName+"\"", imageName+"\""+" height=\"100\" width=\"100\"");
		                    	 if(startIndex == startIndex+imageName.length())
		                         {
		                        	 break;
		                         }
		                         else
		                         {
		                        	 startIndex = startIndex+imageName.length();
		                         }
		                    	 
		                	 }
		                	 else	
		                	 {
		                		 // A bare file name becomes a download URL for the report's app
		                		 // and component.
		                		 String 	url  = ZOHOCreator.getFileDownloadURL(imageName, zcReport.getAppOwner() , zcReport.getAppLinkName() , zcReport.getComponentLinkName(), true, null, null, null);
		                		 displayValue = displayValue.replace(imageName+"\"", url+"\""+" height=\"100\" width=\"100\"");
		                		 if(startIndex == startIndex+imageName.length())
		                         {
		                        	 break;
		                         }
		                         else
		                         {
		                        	 startIndex = startIndex+imageName.length();
		                         }
		                	 }
						}
					}
					
					// Active content is removed from each entry before it is embedded.
					displayValue = RelatedViewDownloaderTask.removeActiveContent(displayValue);
					//Linked subform and lookup entries open their own summary when not showing the offline view
					boolean ifLinkedSubViewAndNotOffline = (zcRecVal.getField().isLinkedSubform() || zcRecVal.getField().isLinkedLookup()) && !zcReport.isShowingOfflineView() ? true : false;
					if(ifLinkedSubViewAndNotOffline) 
					{
						// The anchor calls Component.openSubformSummary with the 1-based entry
						// number i.
						displayValue =  "<a href=\"#\" style=\"color:#0063FF\" onclick=\"Component.openSubformSummary("+i+")\">"+displayValue+"</a>";
					}
				    // Two line breaks separate entries, with none after the last one.
				    if(i != subformRecords.size()) 
					{
						displayValue = displayValue+"<br><br>";
					}
				    webDisplayValue = webDisplayValue+displayValue;
				    i++;
				}
				
				webDisplayValue = webDisplayValue+"</body></html>";
				
				LinearLayout tempLayout = new LinearLayout(mActivity);
				tempLayout.setLayoutParams(layoutParam);
				
				WebView webView = new WebView(mActivity);
				TableRow.LayoutParams params = new TableRow.LayoutParams((int)(2*tableWidth/3), ViewGroup.LayoutParams.WRAP_CONTENT);
				List<String> subFormValues = new ArrayList<String>(subformRecords.values());
				// Stays true only while every entry is empty; once an entry has text it stays
				// false. Both outcomes give the WebView the value-column width.
				boolean isTextSubFrmEmty = true;
				for (int j = 0; j < subformRecords.size(); j++)
				{
					if(isTextSubFrmEmty && (subFormValues.get(j).equals("") || subFormValues.get(j).isEmpty()))
					{
						isTextSubFrmEmty = true;
					}
					else
					{
						isTextSubFrmEmty = false;
					}
				}
				if(isTextSubFrmEmty == false)
				{
					webView.setLayoutParams(params);
					if(Build.VERSION.SDK_INT >= 16)
					webView.setScrollBarSize(1);
				}
				else
				{
					tv1.measure(0, 0);
					webView.setLayoutParams(new TableRow.LayoutParams((int)(2*tableWidth/3), ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				
				webView.setBackgroundColor(getResources().getColor(R.color.rec_summary_rgt_col_bg_color));
				
				LinearLayout linearLayout = new LinearLayout(mActivity);
				linearLayout.setLayoutParams(layoutParam);
				linearLayout.setBackgroundColor(Color.WHITE);
				linearLayout.setGravity(Gravity.CENTER_VERTICAL);
				webView.getSettings().setDefaultFontSize(15);
				linearLayout.setMinimumHeight((int)(28 * scale));
				linearLayout.setPadding((int) (3 * scale), (int) (0 * scale), (int) (0 * scale), (int) (0 * scale));
				if(lftColor != null)
				{
					linearLayout.setBackgroundDrawable(lftColor);
				}
				// JavaScript is needed so the anchors' onclick can reach the Component interface
				// added below.
				webView.getSettings().setJavaScriptEnabled(true);
				 // Bridge exposed to the page as "Component". openSubformSummary turns the 1-based
				 // entry number into a key index (entry 2 opens the record id at index 1) and
				 // starts DetailViewListActivity with the linked view names, the subform flags,
				 // and the base report and record. On API 17 and later, only methods marked
				 // @JavascriptInterface can be called from the page.
				 class JavaScriptInterface {
			            Context mContext;
	
			                /** Instantiate the interface and set the context */
			                JavaScriptInterface(Context c) {
			                    mContext = c;
			                }
	
			                @JavascriptInterface
			                public void openSubformSummary(int subFrmPos) throws ZCException
			                {
			                	List subFrmRecIds = new ArrayList(subformRecords.keySet());
			                	Intent intent = new Intent(getContext(), DetailViewListActivity.class);
								intent.putExtra("SUBFORM_REC_ID", (Serializable)subFrmRecIds.get(subFrmPos-1));
								intent.putExtra("LINKED_VIEW_APP_LINKNAME", tempField.getSubformAppLinkName());
								intent.putExtra("LINKED_VIEW_LINK_NAME", tempField.getSubformViewLinkName());
								intent.putExtra("LINK_SUB_VIEW_COMPONENT_ID", tempField.getLinkSubViewCompId());
								intent.putExtra("IS_LINKED_SUBFORM", tempField.isLinkedSubform());
								intent.putExtra("IS_INLINE_SUBFORM", tempField.isInlineSubform());
								intent.putExtra("LINKED_BASE_VIEW_LINK_NAME", tempField.getLinkedBaseViewLinkName());
								intent.putExtra("IS_SUBFORM_RECORD_SUMMAR", true);
								intent.putExtra("BASE_SUBFORM_FIELD_LINK_NAME", tempField.getFieldName());
								intent.putExtra("BASE_SUBFORM_FIELD_LINK_NAME", tempField.getFieldName());
								intent.putExtra("BASE_VIEW_LINK_NAME", zcReport.getComponentLinkName());
								intent.putExtra("BASE_VIEW_APP_LINK_NAME", zcReport.getAppLinkName());
								intent.putExtra("BASEFORM_REC_ID", zcRecord.getRecordId());  
								startActivity(intent);
			                }
			            }
			          webView.addJavascriptInterface(new JavaScriptInterface(mActivity), "Component");
		              // Loaded as UTF-8 HTML with no base URL.
		              webView.loadDataWithBaseURL(null, webDisplayValue,"text/html", "utf-8", null);
					try 
					{
						// An authorizing WebView client is used when OAuth is enabled, or when
						// there is a portal id and a user. A ZCException here is printed and the
						// default client stays in place.
						if(ZOHOCreator.oAuthImplementationEnabled || (ZOHOCreator.getPortalID() != 0 && ZOHOCreator.getZohoUser( true ) != null))
						{
							webView.setWebViewClient(MobileUtil.getWebviewClientWithAuthorizationHeader());
						}
					} catch (ZCException e) {
						e.printStackTrace();
					}
					linearLayout.addView(webView);
					row.addView(linearLayout);
			}
			else if(zcRecVal.getField().getType() != null && ZCFieldType.FORMULA.equals(zcRecVal.getField().getType()) && zcRecVal.getDisplayValue().contains("<div")) 
			{
				// Formula values containing a div are shown in a WebView with JavaScript disabled,
				// sized to the value column.
				LinearLayout layout = new LinearLayout(mActivity);
				layout.setLayoutParams(layoutParam);
				String webPageContent = zcRecVal.getDisplayValue();
				
				WebView webView = new WebView(mActivity);
				webView.setLayoutParams(new TableRow.LayoutParams((int)(2*tableWidth/3), ViewGroup.LayoutParams.WRAP_CONTENT));
				webView.getSettings().setDefaultFontSize(15);
				webView.setBackgroundColor(getResources().getColor(R.color.rec_summary_rgt_col_bg_color));
				if(lftColor != null)
				{
					webView.setBackgroundDrawable(lftColor);
				}
				
				webView.getSettings().setJavaScriptEnabled(false);
				if(Build.VERSION.SDK_INT >= 16)
				webView.setScrollBarSize(1);
				 webView.loadData(webPageContent, "text/html", "utf-8");
				
				layout.setGravity(Gravity.CENTER_VERTICAL);
				layout.addView(webView);
				row.addView(layout);
			}
			else
			{
				// All other types become a text view in the value column.
				String cellValue = zcRecVal.getDisplayValue();
				ProximaNovaTextView tv2 = new ProximaNovaTextView(mActivity,null);
				tv2.setLayoutParams(layoutParam);
				tv2.setTextStyle(ProximaNovaTextStyle.NORMAL);
				
				if(zcField.getType() != null && zcField.getType().equals(ZCFieldType.MULTI_LINE))
				{
					tv2.setSingleLine(false);
				}
				else
				{	
					// Example: symbol "$" and value "12.50" give "$ 12.50". An empty symbol or
					// value leaves the value unchanged.
					if(zcField.getType() != null && zcField.getType().equals(ZCFieldType.CURRENCY))
					{
						String cs = zcField.getCurrencySymbol();
						if(cs != null && !cs.isEmpty() && cellValue != null && !cellValue.isEmpty()){
							cellValue = cs+" "+cellValue;
						}
					}
				}
				
				int bgColor = zcRecVal.getBgColor();
				// Stored views keep dates as long values; they are converted using the date format
				// and time zone saved for the current component's offline table.
				if(mActivity.getIntent().getBooleanExtra("STORED_VIEW", false) == true){
					HashMap<String,String> fieldHashSet = (HashMap<String, String>) ZOHOCreator.getRecordDBHelper().getDownloadedViewDetails("view_details").get(ZOHOCreator.getCurrentComponent().getOfflineStoredTableName());
					
					String dateformat = fieldHashSet.get("DATE_FORMAT");
					String timezone = fieldHashSet.get("TIME_ZONE");
					
					if(zcField.getType() != null && zcField.getType().equals(ZCFieldType.DATE))
					{
						cellValue = ZCOfflineUtil.convertLongtoDateString(cellValue, dateformat, timezone);
					}
					else if(zcField.getType() != null && zcField.getType().equals(ZCFieldType.DATE_TIME))
					{
						cellValue = ZCOfflineUtil.convertLongTimetoDateTimeString(cellValue, dateformat, timezone);
					}
				}
				
				if(bgColor == Color.parseColor("#00000000"))
				{
					bgColor = Color.parseColor("#ffffff");
				}
				
				// With a corner drawable, the value's text view uses it as its background.
				if(lftColor != null)
				{
				
				float alpha=0;
				float red=(bgColor&0x00ff0000)/65535;
				float green=(bgColor&0x0000ff00)/255;
				float blue=bgColor&0x000000ff;
				
				
				final float[] NEGATIVE = {
					0,0,0,0, red,
					0,0,0,0, green,
					0,0,0,0,blue ,
					0,0,0,1, alpha
				};
				new ColorMatrixColorFilter(NEGATIVE);
				tv2.setBackgroundDrawable(lftColor);
				}
				
				// External field values open DialogActivity when clicked; the value travels
				// through MobileUtil's "choiceValue" user object.
				if(zcRecVal.getField().getType() != null && ZCFieldType.EXTERNAL_FIELD.equals(zcRecVal.getField().getType()))
				{
					final ZCRecordValue recordValue = zcRecVal;
				    tv2.setOnClickListener(new View.OnClickListener() 
				    {
						public void onClick(View v) 
						{
							Intent subformRecords = new Intent(getContext(),DialogActivity.class);
							subformRecords.putExtra("ISFROMRECORDSUMMARY", true);
							MobileUtil.setUserObject("choiceValue", recordValue);
							startActivity(subformRecords);
						}
					});
				}
				
				// emptyCheck turns a null value into "" before createView renders it.
				createView(row, tv2,emptyCheck(cellValue), zcField.getType(), false, zcField,fieldIndex);
			}
			// Each row is tagged with its field name, so a row can be looked up by field.
			row.setTag(zcField.getFieldName());//Set the tag to the row when its added
			table.addView(row);
		}
	}
	
	// Gives the column the value's background colour, with fully transparent replaced by white.
	// When a drawable is given, a colour-matrix filter is set on it and the drawable then replaces
	// the plain colour as background.
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void  setBgColor(LinearLayout columnlayout,ZCRecordValue value, Drawable d) {
		// tint the drawable with the background colour through a colour matrix
		int bgColor = value.getBgColor();
		if(bgColor==Color.parseColor("#00000000"))
			bgColor=Color.parseColor("#ffffff");
		columnlayout.setBackgroundColor(bgColor);
		if(d!=null)
		{
			int red = (bgColor&0xff0000)/0xffff;
			int green = (bgColor&0xff00)/0xff;
			int blue = bgColor&0xff;
			float[] matrix=new float[]{
					0, 0, 0,0, red, 
					0, 0, 0,0, green, 
					0, 0, 0,0, blue, 
					0, 0, 0,1, 0
			};
			ColorFilter colorFilter=new ColorMatrixColorFilter(matrix);

			/* apply the colorfilter on a drawable 
			 * and then set the background 
			 */
			d.setColorFilter(colorFilter);
			columnlayout.setBackgroundDrawable(d);
		}
	}
	
	// Applies the value's text colour and style. Bold and italic together take precedence over
	// either one alone, and underline and strike-through are added to the existing paint flags.
	private void setConditionFormatingChanges(int startTime,ProximaNovaTextView textView, ZCRecordValue recordValue) {
		textView.setTextColor(recordValue.getTextColor());
		if(recordValue.isBold() && recordValue.isItalic())
			textView.setTextStyle(ProximaNovaTextStyle.BOLD_ITALIC);
		else if(recordValue.isBold())
			textView.setTextStyle(ProximaNovaTextStyle.BOLD);
		else if(recordValue.isItalic())
			textView.setTextStyle(ProximaNovaTextStyle.ITALIC);
		if(recordValue.isUnderLine())
			textView.setPaintFlags(textView.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
		if(recordValue.isLineThrough())
			textView.setPaintFlags(textView.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
	}
		
	// Adds the image column for a table row. Online, it builds the image field with height code 1.
	// Offline, it does the same only when the list container has the image cached; otherwise it
	// shows a reload view whose click retries once the network is back.
	public void createImageView(TableRow tableRow,
			final LinearLayout columnlayout,String text,boolean fromReport,final ZCRecordValue recordValue){
		
		final RelativeLayout rl= new RelativeLayout(mActivity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		ProgressBar progressBar = new ProgressBar(mActivity,null,android.R.attr.progressBarStyleSmall);
		params.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
		progressBar.setLayoutParams(params);
		rl.addView(progressBar);
		boolean isNetworkAvailable=MobileUtil.isNetworkAvailable(mActivity);
		if(!isNetworkAvailable)
		{
			final View imageErrorView=inflater.inflate(R.layout.networkerror_layout_loadmore, null);
			View reloadImage = imageErrorView.findViewById(R.id.imageViewReloadForNetwork);
			reloadImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					boolean isNetworkAvailable=MobileUtil.isNetworkAvailable(mActivity);
					if(isNetworkAvailable){
						columnlayout.removeView(imageErrorView);
						constructImageField(columnlayout, rl, recordValue,1);
					}
					
				}
			});
			
			final Bitmap bitmap=frag!=null && frag instanceof DetailViewListFragment ?((DetailViewListFragment)frag).getBitmapFromMemCache(recordValue.getDisplayValue()):null;
			if(bitmap!=null) {
				constructImageField(columnlayout, rl, recordValue,1);
			}else {
				// Raw 20-pixel padding, not scaled by density.
				columnlayout.setPadding(20, 20, 20, 20);
				columnlayout.addView(imageErrorView);
			}
			
		}else
			constructImageField(columnlayout, rl, recordValue,1);
		// The column is added to the row in every case.
		tableRow.addView(columnlayout);
	}
		
	// Returns "" for null; any other string, empty or not, comes back unchanged.
	public String emptyCheck(String str)
	{
		if(str!=null)
		{
			if(str.isEmpty())
				str="";
		}
		else
		{
			str="";
		}
		return str;
		
	}

	
	// Runs only when the network is available: it creates a task with this fragment as invoker,
	// resets the shared state to 1, adds the task to the shared list and executes it.
	private void imageFillingTask() {
		boolean isNetworkAvailable=MobileUtil.isNetworkAvailable(mActivity);
		if(isNetworkAvailable)
		{
			imgFillTask = new ZCAsyncTask(this);
			// state is static, so this reset also clears a cancel made by another instance.
			state=1;
			imgFillingTaskList.add(imgFillTask);
			imgFillTask.execute();
			
		}
	}

	// Cancels this instance's task, removes it from the shared list and sets the shared state to
	// 1001. That makes onPostExecute return early in every instance until some imageFillingTask
	// call resets the state.
	public void cancelTask(){
		if(imgFillTask!=null) {
			imgFillTask.cancel(true);
			
			if (imgFillingTaskList.contains(imgFillTask)) {
				imgFillingTaskList.remove(imgFillTask);
			}
			state=1001;
		}
	}

	// Runs the record's on-tap action for a tap on any label, value or container. DO_NOTHING does
	// nothing, SHOW_HEADER_OR_PERFORM_ACTION executes the first action through a list container,
	// and any other type opens the more-actions dialog with the record's positions.
	@Override
	public void onClick(View v) {
		// zcReport is refreshed from the global current view before the dialog uses it.
		zcReport=ZOHOCreator.getCurrentView();
		if(zcRecord.getOnTapRecordActionInSummary()!=null) 
			if(zcRecord.getOnTapRecordActionInSummary().getRecordActionType()!=ZCRecordActionType.DO_NOTHING){
				if(zcRecord.getOnTapRecordActionInSummary().getRecordActionType()==ZCRecordActionType.SHOW_HEADER_OR_PERFORM_ACTION){
					if(frag!=null && frag instanceof DetailViewListFragment)
						((DetailViewListFragment) frag).executeAction((ZCAction) zcRecord.getOnTapRecordActionInSummary().getActions().get(0));
				}else{
					ZCViewUtil.setMoreActionsDialog(mActivity, null, zcRecord.getOnTapRecordActionInSummary(), 0, recordPosition,groupPosition, positionOfRecordInGroup, null, zcReport, false);
				}
			}
		
			// Runs on every click, after any action: a TextView's text is copied to the clipboard,
			// while for other views the cast fails and the exception is ignored.
			try {
				CharSequence copiedVal = ((TextView) v).getText();
				ClipboardManager cpm = (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
				cpm.setText(copiedVal);
			} catch (Exception e1) {
			}
	}
	
	// Returns at once after a cancel (state 1001). In print mode, for the fragment whose
	// recordPosition equals pagenumber, the table is handed to ZCViewUtil in a runnable posted to
	// the table, and isFromPrint is cleared so the hand-off happens only once.
	@Override
	public void onPostExecute() {
		if(state==1001)
			return;
		if(state==1){
				if(table!=null){
					
					if(recordPosition==pagenumber && isFromPrint){//print implementation
						table.post(new Runnable() {
							
							@Override
							public void run() {
								ZCViewUtil.addRecordSummaryTable(table);
								isFromPrint=false;
							}
						});
					}
					
				}else if(imgRecValues.size()==0){
					if(recordPosition==pagenumber && isFromPrint)
						ZCViewUtil.addRecordSummaryTable(table);
				}
			
		}
	}

	// Returns the activity captured in onCreateView rather than the fragment's host, so it is null
	// until onCreateView has run.
	@Override
	public Context getContext() {
		return mActivity;
	}

	// Only checks for cancellation; the task does no other background work here.
	@Override
	public void doInBackground() throws ZCException, CloneNotSupportedException {
		if(imgFillTask.isCancelled())
			return;
	}

	// Builds layout type 2: a rounded or flat panel with one section per cell, each with a label
	// above its value, built by constructFields with profile 2. Every section except the last gets
	// a bottom border, and the last gets a rounded white background. With no cells, the no-fields
	// text is shown and an empty panel is still returned.
	public RelativeLayout constructTopBottomSummary(List<ZCCell> sharedElements, List<ZCRecordValue> columnsList){

		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		View view=inflater.inflate(R.layout.recorditemlayout, null);
		RelativeLayout rLayout = (RelativeLayout) view.findViewById(R.id.overallparentlayout);
		LinearLayout mainLinearLayout = (LinearLayout) view.findViewById(R.id.parentlinLayout);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		if(ZCTheme.isRecordSummaryIsLeftAndRightPaddingRequired())
			mainLinearLayout.setBackgroundResource(R.drawable.rnd_crnr_summarylay);
		else
			mainLinearLayout.setBackgroundResource(R.drawable.flat_crnr_summarylay);
		if(sharedElements.size()==0){
			summarylayout.setVisibility(View.GONE);
			table.setVisibility(View.GONE);
			customlayout.setVisibility(View.GONE);
			noFieldsTextView.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < sharedElements.size(); i++) {
			noFieldsTextView.setVisibility(View.GONE);
			View row=(View)inflater.inflate(R.layout.sectionitemlayout, null);
			RelativeLayout sectionlayout= (RelativeLayout) row.findViewById(R.id.relativelayout);
			View actualRow =inflater.inflate(R.layout.sectionitemlayoutwithlin, null);
			RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout rlLayout= (RelativeLayout) actualRow.findViewById(R.id.rellinlayout);
			LinearLayout columnlayout1;
			ZCCell zcCell = sharedElements.get(i);
			View view2 = inflater.inflate(R.layout.records_summary_topbottom_child_layout, null);
			columnlayout1 = (LinearLayout) view2;
			constructFields(zcCell, columnlayout1,2);
			if(i!=sharedElements.size()-1)//to avoid last line
			columnlayout1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottomborderforsummary));
			else
			columnlayout1.setBackgroundDrawable(getResources().getDrawable(R.drawable.rnd_crnr_white_bg));
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			rlLayout.addView(columnlayout1, params2);
			sectionlayout.addView(actualRow,rlParams);
			mainLinearLayout.addView(row,params);
		}
		
		return rLayout;
		
	}
	
	
	// Fills one column for a cell. It finds the value whose field name matches the cell's link
	// name and adds a label and value view styled by field type; profile 2 spaces them with
	// margins and profile 3 with padding. A cell with no matching field only gets click listeners
	// on the column. Labels are semi-bold when the cell's font style is "bold".
	private void constructFields(final ZCCell cell, final LinearLayout columnlayout, final int profileType){
		
		ZCRecordValue zcRecordValue = null;
		ZCField zcFld = null;
		String fieldvalue = "";
		// After a match, zcRecordValue holds that value; without one it ends as the last value and
		// zcFld stays null.
		for (int i = 0; i < zcRecValues.size(); i++) {
			zcRecordValue = zcRecValues.get(i);
		
			if(zcRecordValue .getField().getFieldName().equals(cell.getLinkName())){
				zcFld = zcRecordValue.getField();
				fieldvalue = cell.getDisplayName();
				break;
			}
			
		}
		
		ZCField field = zcFld;
		LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(field != null){
		if (field.getType() == ZCFieldType.VIDEO) {
			ProximaNovaTextStyle labeltextStyle = ProximaNovaTextStyle.NORMAL;
			
			if (cell.getFontStyle() != null
					&& cell.getFontStyle().equals("bold")) {

				labeltextStyle = ProximaNovaTextStyle.SEMI_BOLD;
			}
			
			ProximaNovaTextView label = new ProximaNovaTextView(mActivity,null);
			label.setText(fieldvalue);
			label.setTextColor(getResources().getColor(R.color.rec_summary_lft_col_txt_color));
			label.setTextStyle(labeltextStyle);
			label.setOnClickListener(this);
			label.setOnLongClickListener(this);
			
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources()
							.getDimension(
									R.dimen.record_summary_label_textsize));
			
			LinearLayout.LayoutParams layoutParamsForLabel = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			layoutParamsForLabel.setMargins((int)(15 * scale),
					(int)(15 * scale), (int)(15 * scale),
					(int)(5 * scale));
			columnlayout.addView(label,
					layoutParamsForLabel);
			
			final RelativeLayout loader = (RelativeLayout) layoutInflater
					.inflate(R.layout.layout_for_small_progressbar, null)
					.findViewById(R.id.relativelayout_progressbar);
			
			loader.setVisibility(View.VISIBLE);
			
			// Online, the video is built at once. Offline, it is built only when the list
			// container has the bitmap cached; otherwise a reload view is shown.
			if (MobileUtil.isNetworkAvailable(mActivity)) {

				constructImageField(columnlayout, loader,
						zcRecordValue, profileType);
			} else {
				final View view = inflater.inflate(R.layout.networkerror_layout_loadmore, null);
				final RelativeLayout rel = loader;
				final ZCRecordValue recordValue = zcRecordValue;

				view.findViewById(R.id.imageViewReloadForNetwork).setOnClickListener(new View.OnClickListener() { 

					@Override
					public void onClick(View v) {
						if (MobileUtil.isNetworkAvailable(mActivity)) {
							columnlayout.removeView(view);
							constructImageField(columnlayout, rel,
									recordValue, profileType);
						}

					}
				});
				// without a cached image the network error view is shown
				boolean isNetError = true;
				Bitmap bitmap = null;
				if (frag != null && frag instanceof DetailViewListFragment) {
					 bitmap = ((DetailViewListFragment)frag).getBitmapFromMemCache(zcRecordValue.getDisplayValue());
					if (bitmap != null) {
						isNetError = false;
					} else {
						isNetError = true;
					}
				}

				// The reload view gets raw 30-pixel side margins, and the column gets 20 pixels of
				// padding.
				if (isNetError) {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(30, 0, 30, 0);
					columnlayout.setPadding(20, 20, 20, 20);
					columnlayout.addView(view, layoutParams);
				} else {
					constructImageField(columnlayout, loader,
							zcRecordValue, profileType);

				}

			}
		} 
		else if (field.getType() == ZCFieldType.AUDIO) {
			ProximaNovaTextStyle labeltextStyle = ProximaNovaTextStyle.NORMAL;
			
			if (cell.getFontStyle() != null
					&& cell.getFontStyle().equals("bold")) {
	
				labeltextStyle = ProximaNovaTextStyle.SEMI_BOLD;
			}
			
			ProximaNovaTextView label = new ProximaNovaTextView(mActivity,
					null);
			label.setText(fieldvalue);
			label.setTextColor(getResources().getColor(R.color.rec_summary_lft_col_txt_color));
			label.setTextStyle(labeltextStyle);
			label.setPadding((int)(15 * scale),
					(int)(15 * scale), (int)(15 * scale),
					(int)(5 * scale));
			label.setOnClickListener(this);
			label.setOnLongClickListener(this);
			
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources()
							.getDimension(
									R.dimen.record_summary_label_textsize));	
			columnlayout.addView(label);
			// Audio with a value gets the media view; an empty value gets a blank, padded text
			// view.
			if (zcRecordValue.getDisplayValue() != null && zcRecordValue.getDisplayValue().length() > 0) {
				LinearLayout mediaLayout = (LinearLayout) ZCViewUtil.getViewForMediaField(context,frag, this, zcRecordValue, null, zcRecord.getRecordId());
				mediaLayout
						.setPadding(
								(int)(15 * scale),
								 (int)(5 * scale),
								 (int)(15 * scale),
								 (int)(15 * scale));
				mediaLayout.setGravity(Gravity.CENTER);
				mediaLayout.setOrientation(LinearLayout.HORIZONTAL);

				columnlayout.addView(mediaLayout);
			} else {
				TextView textViewForNull = new ProximaNovaTextView(
						mActivity, null);
	
				textViewForNull
						.setPadding(
								(int)(15 * scale),
								(int)(5 * scale),
								(int)(15 * scale),
								(int)(15 * scale));
	
				columnlayout.addView(textViewForNull);
			}
		} 
	
		else if (field.getType() == ZCFieldType.IMAGE
				|| field.getType() == ZCFieldType.SIGNATURE
				|| field.getType() == ZCFieldType.FILE_UPLOAD) {
			// Images, signatures and file uploads show a label and then the image field, with
			// profileType passed as the height code.
			ProximaNovaTextStyle labeltextStyle = ProximaNovaTextStyle.NORMAL;
			
			if (cell.getFontStyle() != null
					&& cell.getFontStyle().equals("bold")) {
	
				labeltextStyle = ProximaNovaTextStyle.SEMI_BOLD;
			}
			
			final ImageView imageView = new ImageView(
					mActivity);
			ProximaNovaTextView label = new ProximaNovaTextView(mActivity,
					null);
			label.setText(fieldvalue);
			label.setTextColor(getResources().getColor(R.color.rec_summary_lft_col_txt_color));
			label.setTextStyle(labeltextStyle);
			label.setOnClickListener(this);
			label.setOnLongClickListener(this);
			
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources()
							.getDimension(
									R.dimen.record_summary_label_textsize));
			
			final RelativeLayout loader = (RelativeLayout) layoutInflater
					.inflate(R.layout.layout_for_progressbar, null)
					.findViewById(R.id.relativelayout_progressbar);
			
			// Profile 2 adds the label with margins; profile 3 pads the image view and the label
			// instead.
			if (profileType == 2) {
				LinearLayout.LayoutParams layoutParamsForLabel = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				LinearLayout.LayoutParams layoutParamsForValues = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	
				layoutParamsForLabel.setMargins((int)(15 * scale),
						(int)(15 * scale), (int)(15 * scale),
						(int)(5 * scale));
	
				layoutParamsForValues.setMargins(30, 30, 30, 30);
						
				columnlayout.addView(label,
						layoutParamsForLabel);
	
			} 
			else if (profileType == 3) {
	
				imageView.setPadding(
								(int)(10 * scale),
								(int)(5 * scale),
								(int)(10 * scale),
								(int)(5 * scale));
	
				label.setPadding((int)(15 * scale),
						(int)(15 * scale), (int)(15 * scale),
						(int)(5 * scale));
				columnlayout.addView(label);
			
			}
			
			
			imageView.setTag(cell.getLinkName());
			// Same online/offline handling as for video, with the progress-bar layout as the
			// loader.
			if (MobileUtil.isNetworkAvailable(mActivity)) {
				
					constructImageField(columnlayout, loader,
							zcRecordValue, profileType);
				} else {
					final View view = inflater.inflate(R.layout.networkerror_layout_loadmore, null);
					final ZCRecordValue recordValue = zcRecordValue;
					
					view.findViewById(R.id.imageViewReloadForNetwork).setOnClickListener(new View.OnClickListener() { 

						@Override
						public void onClick(View v) {
							if (MobileUtil.isNetworkAvailable(mActivity)) {
								columnlayout.removeView(view);
								constructImageField(columnlayout, loader,
										recordValue, profileType);
							}

						}
					});
					// without a cached image the network error view is shown
					boolean isNetError = true;
					Bitmap bitmap = null;
					if (frag != null && frag instanceof DetailViewListFragment) {
						bitmap = ((DetailViewListFragment) frag).getBitmapFromMemCache(zcRecordValue
								.getDisplayValue());
						if (bitmap != null) {
							isNetError = false;
						} else {
							isNetError = true;
						}
					}

					if (isNetError) {
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						layoutParams.setMargins(30, 0, 30, 0);
						columnlayout.setPadding(20, 20, 20, 20);
						columnlayout.addView(view, layoutParams);
					} else {
						constructImageField(columnlayout, loader,
								zcRecordValue, profileType);

					}

				}
	}
	else if(field.getType() == ZCFieldType.MULTI_LINE || field.getType() == ZCFieldType.RICH_TEXT){
		// Multi-line and rich-text values are shown in black from their HTML, with the label added
		// first, and both views send clicks to this fragment.
		ProximaNovaTextStyle labeltextStyle = ProximaNovaTextStyle.NORMAL;
		
		if (cell.getFontStyle() != null
				&& cell.getFontStyle().equals("bold")) {

			labeltextStyle = ProximaNovaTextStyle.SEMI_BOLD;
		}
		
		ProximaNovaTextView userSummaryTextView = new ProximaNovaTextView(mActivity,
				null);
		ProximaNovaTextView dummyTextView = new ProximaNovaTextView(mActivity,
				null);
		dummyTextView.setText(zcRecordValue.getField().getFieldName());
		
		 ProximaNovaTextView  label = new ProximaNovaTextView(mActivity,
					null);
			label.setText(fieldvalue);
			label.setTextColor(getResources().getColor(R.color.rec_summary_lft_col_txt_color));
			label.setTextStyle(labeltextStyle);
			label.setOnClickListener(this);
			label.setOnLongClickListener(this);
			
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources()
							.getDimension(
									R.dimen.record_summary_label_textsize));
		userSummaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.record_summary_label_textsize));
		 dummyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.record_summary_label_textsize));
		userSummaryTextView.setOnClickListener(this);
		userSummaryTextView.setOnLongClickListener(this);
		userSummaryTextView.setTextColor(Color.BLACK);
		
		if (profileType == 2) {
			LinearLayout.LayoutParams layoutParamsForLabel = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams layoutParamsForValues = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	
			layoutParamsForLabel.setMargins((int)(15 * scale),
					(int)(15 * scale), (int)(15 * scale),
					(int)(5 * scale));
	
			
			layoutParamsForValues.setMargins((int)(15 * scale),
					(int)(5 * scale), (int)(15 * scale),
					(int)(15 * scale));
			
			
			columnlayout.addView(label, layoutParamsForLabel);

			columnlayout.addView(userSummaryTextView, layoutParamsForValues);
		} else if (profileType == 3) {
			columnlayout.addView(label);

			columnlayout.addView(userSummaryTextView);
			
			label.setPadding((int)(15 * scale),
					(int)(15 * scale), (int)(15 * scale),
					(int)(5 * scale));

			userSummaryTextView.setPadding(
					(int)(15 * scale),
					(int)(5 * scale),
					(int)(15 * scale),
					(int)(15 * scale));
			
		}
		
		
		TextPaint tp = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.SUBPIXEL_TEXT_FLAG);
		tp.setTextSize(16);
		tp.setTypeface(Typeface.DEFAULT);
		
		userSummaryTextView.setText(Html.fromHtml(zcRecordValue.getDisplayValue()));
		
	}
	else{
		// Default branch for all other field types.
		ProximaNovaTextStyle labeltextStyle = ProximaNovaTextStyle.NORMAL;
		
		if (cell.getFontStyle() != null
				&& cell.getFontStyle().equals("bold")) {

			labeltextStyle = ProximaNovaTextStyle.SEMI_BOLD;
		}
		
		ProximaNovaTextView userSummaryTextView = new ProximaNovaTextView(mActivity,
				null);
		userSummaryTextView.setTextStyle(labeltextStyle);
		userSummaryTextView.setTextColor(Color.BLACK);
		userSummaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources()
						.getDimension(
								R.dimen.record_summary_label_textsize));
		
		displayValue = zcRecordValue.getDisplayValue();
		if(displayValue == null) {
			displayValue = "";
		}
		// Number, single-line and email values are tested against the phone and email patterns.
		if(zcRecordValue.getField().getType() != null &&
				(zcRecordValue.getField().getType().equals(ZCFieldType.NUMBER) ||
						zcRecordValue.getField().getType().equals(ZCFieldType.SINGLE_LINE)
								|| zcRecordValue.getField().getType()
										.equals(ZCFieldType.EMAIL))){
					Pattern emailPattern = Patterns.EMAIL_ADDRESS;
					boolean isEmail = emailPattern.matcher(displayValue).matches();
					
					Pattern phonePattern = Patterns.PHONE;
					boolean isPhone = phonePattern.matcher(displayValue).matches();
					// values with a decimal point are not linked as phone numbers
					if(displayValue.contains(".") )
						isPhone = false;
					
					// A phone number becomes a tel: link in the theme colour without an underline.
					if (displayValue != null && !displayValue.contains("<a href=") && isPhone) {
						userSummaryTextView
								.setText(Html.fromHtml("<a href=tel:"
										+ displayValue + ">" + displayValue
										+ "</a>"));
						Linkify.addLinks(userSummaryTextView, Linkify.PHONE_NUMBERS);
						
						userSummaryTextView.setLinkTextColor(MobileUtil.getThemeColor(mActivity));
						stripUnderlines(userSummaryTextView);
					}
					else if (displayValue != null
							&& !displayValue.contains("<a href=") && isEmail) {

						// An email address becomes a mailto link in the theme colour.
						userSummaryTextView
								.setText(Html
										.fromHtml("<a href  = \"mailto:"
												+ displayValue
												+ "\">"
												+ displayValue
												+ "</a>"));
						
						userSummaryTextView.setLinkTextColor(MobileUtil.getThemeColor(mActivity));
						stripUnderlines(userSummaryTextView);
					}
					else{
						setChangesToTextView(userSummaryTextView, displayValue);
					}
				}
		else if(zcRecordValue.getField().getType() != null && ZCFieldType.SUB_FORM.equals(zcRecordValue.getField().getType())) {
			// Each subform entry is appended after a space. Example: an empty display value with
			// entries "A" and "B" gives " A B".
			LinkedHashMap<Long, String> subformEntriesKeyValueList = zcRecordValue.getSubformEntriesKeyValueList();
			if(displayValue == null) {
				displayValue = "";
			}
			
			if(subformEntriesKeyValueList != null) {
				Set<Map.Entry<Long, String>> subformValues = subformEntriesKeyValueList.entrySet();
				
				for (Map.Entry<Long, String> subformEntry : subformValues) {
					displayValue += " "+ subformEntry.getValue();
				}
			}
			setChangesToTextView(userSummaryTextView, displayValue);
		} else {
			if(displayValue == null) {
				displayValue = "";
			}
			setChangesToTextView(userSummaryTextView, displayValue);
		}
		
		ProximaNovaTextView label = new ProximaNovaTextView(mActivity,
				null);
		label.setText(fieldvalue);
		label.setTextColor(getResources().getColor(R.color.rec_summary_lft_col_txt_color));
		label.setTextStyle(labeltextStyle);
		label.setOnClickListener(this);
		label.setOnLongClickListener(this);
		
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources()
						.getDimension(
								R.dimen.record_summary_label_textsize));
		
		userSummaryTextView.setOnClickListener(this);
		userSummaryTextView.setOnLongClickListener(this);
		
		int bgColor = zcRecordValue.getBgColor();
		// Profile 2: the value shows its background colour, with transparent shown as white, and
		// its conditional formatting; label and value are spaced with margins in scaled dp.
		if (profileType == 2) {
			// a transparent background is shown as white
			if(bgColor == Color.parseColor("#00000000")){
				bgColor = Color.parseColor("#ffffff");
			}
			userSummaryTextView.setBackgroundColor(bgColor);
			
			setConditionFormatingChanges(bgColor, userSummaryTextView, zcRecordValue);
			LinearLayout.LayoutParams layoutParamsForLabel = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams layoutParamsForValues = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			layoutParamsForLabel.setMargins((int)(15 * scale),
					(int)(15 * scale), (int)(15 * scale),
					(int)(5 * scale));

			layoutParamsForValues.setMargins((int)(15 * scale),
					(int)(5 * scale), (int)(15 * scale),
					(int)(15 * scale));
			
			columnlayout.addView(label,
					layoutParamsForLabel);
			
			columnlayout.addView(userSummaryTextView, layoutParamsForValues);
			
		
	} else if (profileType == 3) {
			// Profile 3 applies the colour and formatting only to non-empty values, then pads both
			// views.
			if(bgColor == Color.parseColor("#00000000")){
				bgColor = Color.parseColor("#ffffff");
			}
			
			if (!displayValue.equals("")) {
				userSummaryTextView.setBackgroundColor(bgColor);
				setConditionFormatingChanges(bgColor, userSummaryTextView, zcRecordValue);
			}
			
			
			columnlayout.addView(label);
			columnlayout.addView(userSummaryTextView);
			
			label.setPadding((int)(15 * scale),
					(int)(15 * scale), (int)(15 * scale),
					(int)(5 * scale));
			
			userSummaryTextView.setPadding(
					(int)(15 * scale),
					(int)(5 * scale),
					(int)(15 * scale),
					(int)(15 * scale));
			
			
	} 
	
		
	}
	}
		
		// Every column, matched or not, sends its taps and long presses here.
		columnlayout.setOnClickListener(this);
		columnlayout.setOnLongClickListener(this);
	}

	// Adds the media view for one value. imageHeight is the caller's layout code: 1 from table
	// rows, 2 or 3 from constructFields. The loader layout is added first, centred, and hidden
	// once content is in place.
	private void constructImageField(LinearLayout imageLayout,RelativeLayout imageSubLayout, final ZCRecordValue recordValue,int imageHeight)
	{
		ZCFieldType type = recordValue.getField().getType();
		RelativeLayout.LayoutParams relparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		relparams.addRule(RelativeLayout.CENTER_IN_PARENT);

		imageLayout.addView(imageSubLayout,relparams);
		ImageView imageview = new ImageView(mActivity);
		TextView view  = new ProximaNovaTextView(mActivity,null);
				if(type==ZCFieldType.VIDEO)
				{

					// An empty video shows blank padded text.
					if(recordValue.getDisplayValue()==null || recordValue.getDisplayValue().length()<=0)
					{
						view.setPadding((int)(15*scale),(int)(5*scale),(int)(15*scale),(int)(15*scale));
						imageLayout.addView(view);
					}
					else {
						// Width is 200 dp through dpToPx; height is 200*scale+0.5 truncated, which
						// rounds to nearest. Example: at scale 2.625, 525 + 0.5 = 525.5 gives 525.
						LinearLayout.LayoutParams sublayoutParams = new LinearLayout.LayoutParams(  MobileUtil.dpToPx(200, mActivity),(int)((200*scale) + 0.5f));
						LinearLayout.LayoutParams subLinearparams = new LinearLayout.LayoutParams(  LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
						LinearLayout imageVideoLayout = new LinearLayout(mActivity, null);
						RelativeLayout videoSubLayout = (RelativeLayout) ZCViewUtil.getViewForMediaField(context, frag,this,recordValue, null, zcRecord.getRecordId());
						imageVideoLayout.setGravity(Gravity.CENTER);
						// Code 1 gets a 15 dp top margin; the others get 5 dp.
						if(imageHeight==1)
						{
							subLinearparams.setMargins((int)(15*scale), (int)(15*scale), (int)(15*scale), (int)(15*scale));
						}
						else {
							subLinearparams.setMargins((int)(15*scale), (int)(5*scale), (int)(15*scale), (int)(15*scale));
						}
						imageVideoLayout.addView(videoSubLayout, sublayoutParams);
						imageLayout.addView(imageVideoLayout, subLinearparams);
					}
					if(imageSubLayout != null)
					{
						imageSubLayout.setVisibility(View.GONE);
					}

				}
				else if(type==ZCFieldType.FILE_UPLOAD)
				{
					if(imageSubLayout != null)
					{
						imageSubLayout.setVisibility(View.GONE);
					}

					// File uploads use ZCViewUtil's media view, which receives the loader layout
					// as well.
					LinearLayout mediaLayout = (LinearLayout) ZCViewUtil.getViewForMediaField(context, frag,this,recordValue, imageSubLayout,zcRecord.getRecordId());
					if(recordValue.getDisplayValue()==null || recordValue.getDisplayValue().length()<=0)
					{
						view.setPadding((int)(10*scale),(int)(7*scale),(int)(15*scale),(int)(7*scale));
						imageLayout.addView(view);
					}
					else {
						LinearLayout imageMediaLayout = new LinearLayout(mActivity, null);
						imageMediaLayout.setGravity(Gravity.CENTER);
						LinearLayout.LayoutParams subLinearparams = new LinearLayout.LayoutParams(  LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
						// Takes the text after the last dot: "report.pdf" gives "pdf". With no
						// dot, lastIndexOf returns -1, so the whole string is used.
						String fileUrl = recordValue.getDisplayValue().substring(recordValue.getDisplayValue().lastIndexOf(".")+1);
						LinearLayout.LayoutParams mediaParams ;
						// Supported images keep their own size, other files span the width
						if(fileUrl !=null && MobileUtil.supportedImageFormats.contains(fileUrl))
						{
							mediaParams = new LinearLayout.LayoutParams(  LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
						}
						else
						{
							mediaParams = new LinearLayout.LayoutParams(  LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
						}

						// Codes 2 and 3 share the same margins; any other code gets smaller ones.
						if(imageHeight==2)
						{
							subLinearparams.setMargins((int)(15*scale), (int)(5*scale), (int)(15*scale), (int)(15*scale));
						}
						else if(imageHeight==3)
						{
							subLinearparams.setMargins((int)(15*scale), (int)(5*scale), (int)(15*scale), (int)(15*scale));
						}
						else {
							subLinearparams.setMargins((int)(10*scale), (int)(7*scale), (int)(15*scale), (int)(7*scale));
						}
						imageMediaLayout.addView(mediaLayout,mediaParams);
						imageLayout.addView(imageMediaLayout, subLinearparams);
					}

				}
				else 
				{
					// Images and signatures first look for a bitmap cached in the list container.
					Bitmap bitmap = null;
					if(frag != null && frag instanceof DetailViewListFragment)
					{
						bitmap = ((DetailViewListFragment)frag).getBitmapFromMemCache(recordValue.getDisplayValue());
					}
					if(bitmap!=null)
					{
						imageview.setImageBitmap(bitmap);
						// Codes 2 and 3 centre the image at its own size; signatures get a minimum
						// height of 50 dp.
						if(imageHeight == 2 || imageHeight == 3)
						{
							LinearLayout.LayoutParams subLinearparams = new LinearLayout.LayoutParams(  LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
							LinearLayout imageSubLayout2 = new LinearLayout(mActivity, null);
							imageSubLayout2.setGravity(Gravity.CENTER);
							LinearLayout.LayoutParams paramsview = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
							subLinearparams.setMargins((int)(15*scale), (int)(5*scale), (int)(15*scale), (int)(15*scale));
							if(type==ZCFieldType.SIGNATURE)
							imageSubLayout2.setMinimumHeight(MobileUtil.dp2px(50, context));
							imageSubLayout2.addView(imageview, paramsview);
							imageLayout.addView(imageSubLayout2, subLinearparams);
						}
						else
						{
							// Code 1 stretches the image with FIT_XY and adjustViewBounds;
							// signatures get a minimum height of 28 dp.
							if(imageHeight==1)
							{
								imageview.setScaleType(ScaleType.FIT_XY);
								imageview.setAdjustViewBounds(true);
								LinearLayout.LayoutParams subLinearparams = new LinearLayout.LayoutParams(  LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
								LinearLayout ImageLayout = new LinearLayout(mActivity, null);
								ImageLayout.setGravity(Gravity.CENTER);
								LinearLayout.LayoutParams paramsview = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
								subLinearparams.setMargins((int)(10*scale), (int)(7*scale), (int)(15*scale), (int)(7*scale));
								if(type==ZCFieldType.SIGNATURE)
								ImageLayout.setMinimumHeight(MobileUtil.dp2px(28, context));
								ImageLayout.addView(imageview, paramsview);
								imageLayout.addView(ImageLayout, subLinearparams);
							}
						}


						final Bitmap summaryPreviewBitmap = bitmap;
						imageview.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View paramView) {

								// The preview URL is built only when the image is clicked.
								String url = null;
								if (recordValue.getField().getType().equals(ZCFieldType.FILE_UPLOAD)) {
									url = ZOHOCreator.getFileDownloadURL(recordValue.getDisplayValue(),ZOHOCreator.getAppOwner(), ZOHOCreator.getAppLinkName(),
											ZOHOCreator.getCurrentComponent().getComponentLinkName(), true,
											recordValue.getField().getFieldName(), null, null);
								} 
								else 
								{
									// A value containing "/" but not starting with it is used as a
									// full URL. Otherwise its last path segment becomes a download
									// URL.
									if(!recordValue.getDisplayValue().startsWith("/") && recordValue.getDisplayValue().contains("/"))
									{
										url = recordValue.getDisplayValue();
									}
									else
									{
										String appendWithSizeString = recordValue.getDisplayValue();
										String sizeAppender=null;
										appendWithSizeString = appendWithSizeString.split("/")[appendWithSizeString.split("/").length-1];
										// IMAGE fields pass a size string; every other type passes
										// null.
										if(recordValue.getField().getType().equals(ZCFieldType.IMAGE))
										{
											sizeAppender = "1310";
										}
										// This path casts frag directly to DetailViewListFragment
										// to get the report names.
										url = ZOHOCreator.getFileDownloadURL(appendWithSizeString,
												((DetailViewListFragment)frag).getZCView().getAppOwner(), ((DetailViewListFragment)frag).getZCView().getAppLinkName(),
												((DetailViewListFragment)frag).getZCView().getComponentLinkName(), true,
												recordValue.getField().getFieldName(), sizeAppender, null);
									}

								}
								if(url!=null && url.length()>0)
								{
									Intent ii = new Intent(context, SummaryImagePreviewActivity.class);
									ii.putExtra("BITMAP_KEY", recordValue.getDisplayValue());
									ii.putExtra("PREVIEW_IMAGE_URL", url);
									ii.putExtra("SUMMARY_CURRENT_RECORD_ID", zcRecord.getRecordId());
									ii.putExtra("IS_OFFLINE_FLOW", offline);
									ii.putExtra("SUMMARY_FIELD_TO_SHOW", recordValue.getField().getFieldName());
									// The bitmap is handed to the preview through MobileUtil's
									// user object rather than the intent.
									MobileUtil.setUserObject("SUMMARY_PREVIEW_BITMAP_OBJECT", summaryPreviewBitmap);
									
									if(type==ZCFieldType.SIGNATURE) {
										ii.putExtra("IS_SIGNATURE", true);
									}
									
									context.startActivity(ii);
								}
							}
						});

						// The loader is hidden once the cached image is shown.
						imageSubLayout.setVisibility(View.GONE);

					}
					else if(recordValue.getDisplayValue()!=null && recordValue.getDisplayValue().length()>0)
					{
					if (type != ZCFieldType.VIDEO && recordValue.getDisplayValue() != null			
							&& recordValue.getDisplayValue().length() > 0) 
					{
						// Without a cached bitmap, loadBitmapFromSpriteIfAvailable receives the
						// image view, loader and container, plus the base subform field link name
						// from the intent. The image view is then laid out as in the cached case.
						MobileUtil
								.loadBitmapFromSpriteIfAvailable(
										null,
										mActivity,
										frag,
										this, recordValue.getDisplayValue(),
										imageview, zcRecord.getRecordId(), recordValue,
										imageSubLayout, imageLayout,mActivity.getIntent().getStringExtra("BASE_SUBFORM_FIELD_LINK_NAME"));
						if(imageHeight == 2 || imageHeight == 3)
						{
							LinearLayout.LayoutParams subLinearparams = new LinearLayout.LayoutParams(  LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
							LinearLayout imageSubLayout2 = new LinearLayout(mActivity, null);
							imageSubLayout2.setGravity(Gravity.CENTER);
							LinearLayout.LayoutParams paramsview = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
							subLinearparams.setMargins((int)(15*scale), (int)(5*scale), (int)(15*scale), (int)(15*scale));
							if(type==ZCFieldType.SIGNATURE)
							imageSubLayout2.setMinimumHeight(MobileUtil.dp2px(50, context));
							imageSubLayout2.addView(imageview, paramsview);

							imageLayout.addView(imageSubLayout2, subLinearparams);
						}
						else
						{
							if(imageHeight==1)
							{
								imageview.setScaleType(ScaleType.FIT_XY);
								imageview.setAdjustViewBounds(true);
								LinearLayout.LayoutParams subLinearparams = new LinearLayout.LayoutParams(  LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
								LinearLayout ImageLayout = new LinearLayout(mActivity, null);
								ImageLayout.setGravity(Gravity.CENTER);
								LinearLayout.LayoutParams paramsview = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
								subLinearparams.setMargins((int)(10*scale), (int)(7*scale), (int)(15*scale), (int)(7*scale));
								if(type==ZCFieldType.SIGNATURE)
								ImageLayout.setMinimumHeight(MobileUtil.dp2px(28, context));
								ImageLayout.addView(imageview, paramsview);

								imageLayout.addView(ImageLayout, subLinearparams);
							}
						}
					}
					}
					else
					{
						// An empty image value adds nothing in table rows and blank padded text
						// otherwise; the loader is hidden in both cases.
						if(imageHeight!=1)
						{
							view.setPadding((int)(15*scale),(int)(5*scale),(int)(15*scale),(int)(15*scale));
							imageLayout.addView(view);
						}
						imageSubLayout.setVisibility(View.GONE);

					}
				}
			}

	// Keeps URLSpan's link behaviour but draws the link without an underline.
	private class URLSpanNoUnderline extends URLSpan {
		public URLSpanNoUnderline(String url) {
			super(url);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}
	}

	// Builds layout type 3: rows of two cells, each filled by constructFields with profile 3 and
	// split by a 1-pixel grey divider. Example with 5 cells: rows hold cells 0 and 1, cells 2 and
	// 3, then cell 4 with an empty right half. With no cells, the no-fields text is shown and an
	// empty panel is returned.
	public RelativeLayout constructLayoutThree(List<ZCCell> zcCellValues, List<ZCRecordValue> zcRecValues2) {
		LayoutInflater vi = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View recordDetailScreen = vi.inflate(R.layout.recorditemlayout, null);
		RelativeLayout rl = (RelativeLayout) recordDetailScreen.findViewById(R.id.overallparentlayout);
		LinearLayout llForParent = (LinearLayout) recordDetailScreen.findViewById(R.id.parentlinLayout);
		android.widget.LinearLayout.LayoutParams parentLinParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		if(ZCTheme.isRecordSummaryIsLeftAndRightPaddingRequired())
		{
			llForParent.setBackgroundResource(R.drawable.rnd_crnr_summarylay);
		}
		else
		{
			llForParent.setBackgroundResource(R.drawable.flat_crnr_summarylay);
		}
		
		if (zcCellValues.size() == 0) {
			summarylayout.setVisibility(View.GONE);
			table.setVisibility(View.GONE);
			customlayout.setVisibility(View.GONE);
			noFieldsTextView.setVisibility(View.VISIBLE);
		}
		// Each row holds two cells separated by a vertical divider
		for (int i = 0; i < zcCellValues.size(); i = i + 2) {
			noFieldsTextView.setVisibility(View.GONE);
			View conditionlayout = null;
			conditionlayout = vi.inflate(R.layout.recordsummarylayoutthreeparent, null);
			LinearLayout linHorizontalParent = (LinearLayout) conditionlayout;
			// Only rows with at least two more cells after their start get a bottom border: 5
			// cells border the rows starting at 0 and 2, but not the row at 4.
			if (i < zcCellValues.size() - 2) {
				linHorizontalParent.setBackgroundResource(R.drawable.bottomborderforsummary);
			}
			linHorizontalParent.setPadding((int) (1 * scale), (int) (1 * scale), (int) (1 * scale), (int) (1 * scale));
			Display display = mActivity.getWindowManager().getDefaultDisplay();
			int deviceWidth = display.getWidth();
			int marginDynamic = (int) 22.0f;
			deviceWidth = deviceWidth - ((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, marginDynamic, getResources()
					.getDisplayMetrics()));
			int devicewidth = display.getWidth();
			int deviceheight = display.getHeight();
			RelativeLayout.LayoutParams conditionParam = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			for (int j = i; j < i + 2; j++) {
				View childlayout = null;
				childlayout = vi.inflate(R.layout.recordsummarylayoutthreechild, null);
				LinearLayout linHorizontal = (LinearLayout) childlayout;
				LinearLayout.LayoutParams linHorizontalParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				LinearLayout.LayoutParams linHorizontalParams1 = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				LinearLayout.LayoutParams linHorizontalParams2 = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				linHorizontalParams2.weight = (float) 1.0;
				if (j < zcCellValues.size()) {
					constructFields(zcCellValues.get(j), linHorizontal, 3);
					linHorizontalParent.addView(childlayout, linHorizontalParams2);
					// The divider follows the left cell of each pair.
					if (j % 2 == 0) {
						ViewGroup.LayoutParams paramsForVerticalLin = new ViewGroup.LayoutParams(1,
								ViewGroup.LayoutParams.MATCH_PARENT);
						LinearLayout linVertical = new LinearLayout(getContext());
						linVertical.setLayoutParams(paramsForVerticalLin);
						linVertical.setBackgroundColor(Color.parseColor("#C8C7CC"));
						linHorizontalParent.addView(linVertical);
					}
				} else {
					// With an odd count, an empty child fills the right half and the inner loop
					// ends.
					linHorizontalParent.addView(childlayout, linHorizontalParams2);
					break;
				}
			}
			llForParent.addView(conditionlayout, parentLinParams);
		}
		return rl;
	}

	// Static: cancels the tasks of every instance and empties the shared list, without changing
	// the state code.
	public static void cancelAllImageFillingTask() {
		for (int i = 0; i < imgFillingTaskList.size(); i++) {
			imgFillingTaskList.get(i).cancel(true);
		}
		imgFillingTaskList.clear();
	}

	// Same action routing as onClick, using the long-press action and without the clipboard copy.
	@Override
	public boolean onLongClick(View v) {
		zcReport = ZOHOCreator.getCurrentView();
		if (zcRecord.getOnLongPressRecordActionInSummary() != null && zcRecord.getOnLongPressRecordActionInSummary().getRecordActionType() != ZCRecordActionType.DO_NOTHING) {
			if (zcRecord.getOnLongPressRecordActionInSummary().getRecordActionType() == ZCRecordActionType.SHOW_HEADER_OR_PERFORM_ACTION) {
				if (frag != null && frag instanceof DetailViewListFragment) {
					((DetailViewListFragment) frag).executeAction((ZCAction) zcRecord.getOnLongPressRecordActionInSummary().getActions().get(0));
				}
			} else {
				ZCViewUtil.setMoreActionsDialog(mActivity, null, zcRecord.getOnLongPressRecordActionInSummary(), 0,
						recordPosition, groupPosition, positionOfRecordInGroup, null, zcReport, false);
			}
		}
		// Returns false, so the long click is reported as not consumed.
		return false;
	}

	// Re-applies display metrics for the new configuration, recomputes the menu width and rebuilds
	// the header and footer menus.
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		MobileUtil.changeDisplayMetricsForConfiguration(mActivity, newConfig);
		Display display = mActivity.getWindowManager().getDefaultDisplay();
		int deviceWidth = display.getWidth();
		// In landscape table view the menus use the header width, and the table columns switch to
		// weights.
		if (isTableView && tableFragment != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			deviceWidth = tableFragment.getHeaderLayoutWidthForBottomSheet();
			updateSummaryLayoutSize();
		}
		if (zcReport == null) {
			zcReport = ZOHOCreator.getCurrentView();
		}
		Boolean isTabLayout = false;

		// Same rule as the flag passed to the menus in onCreateView.
		if (ZCTheme.getLayoutType() == 1 && !isTableView) {
			isTabLayout = true;
		}

		// The menus are rebuilt only while the root view exists.
		if (v != null) {
			LinearLayout headerMenuLLayoutParent = v.findViewById(R.id.layout_three_button);
			ZCViewUtil.updateMenuLayout(headerMenuLLayoutParent, zcRecord.getHeaderMenuActionInSummary(), mActivity,
					this, null, zcReport, deviceWidth, recordPosition, groupPosition, positionOfRecordInGroup, isTabLayout);


			LinearLayout footerMenuLLayoutParent = v
					.findViewById(R.id.footer_layout_three_button);
			ZCViewUtil.updateMenuLayout(footerMenuLLayoutParent, zcRecord.getFooterMenuActionInSummary(), mActivity, this,
					null, zcReport, deviceWidth, recordPosition, groupPosition, positionOfRecordInGroup, isTabLayout);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// When the app's configuration differs from the system's, it is re-applied through
		// onConfigurationChanged.
		if (MobileUtil.isAppConfigurationDifferentFromSystem(mActivity)) {
			Configuration conf = Resources.getSystem().getConfiguration();
			onConfigurationChanged(conf);
		}
		// Makes this page's report the global current view again, which onClick and onLongClick
		// read back.
		if (zcReport != null) {
			ZOHOCreator.setCurrentView(zcReport);
		}
	}

	// Required by the task-invoker interface: reloading does nothing, the progress-bar and
	// reload-page ids are 0, and no crouton is shown.
	@Override
	public void reloadComponent() {
	}

	@Override
	public int getProgressBarId() {
		return 0;
	}

	@Override
	public void setProgressBarId(int progressBarId) {
	}

	@Override
	public int getReloadPageId() {
		return 0;
	}

	@Override
	public boolean getShowCrouton() {
		return false;
	}

	@Override
	public boolean isBottomSummaryView() {
		return this.isBottomSummaryView;
	}

	// The index is ignored; params are kept in call order in a list created on first use.
	@Override
	public void onNewTableColumnAdded(int index, ViewGroup.LayoutParams params) {
		if (layoutOneParamsList == null) {
			layoutOneParamsList = new ArrayList<ViewGroup.LayoutParams>();
		}
		layoutOneParamsList.add(params);
	}

	// Replaces each URLSpan with a URLSpanNoUnderline over the same range, then sets the copied
	// text back on the view.
	private void stripUnderlines(TextView textView) {
		Spannable s = new SpannableString(textView.getText());
		URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
		for (URLSpan span : spans) {
			int start = s.getSpanStart(span);
			int end = s.getSpanEnd(span);
			s.removeSpan(span);
			span = new URLSpanNoUnderline(span.getURL());
			s.setSpan(span, start, end, 0);
		}
		textView.setText(s);
	}

	// Gives even columns twice the weight of odd columns
	public void updateSummaryLayoutSize() {
		// Example with two params: the first (even index) gets weight 2 and the second weight 1.
		// Their widths are set to 0 so the weights split the row into two thirds and one third.
		if (layoutOneParamsList != null) {
			for (int i = 0; i < layoutOneParamsList.size(); i++) {
				TableRow.LayoutParams params = (TableRow.LayoutParams) layoutOneParamsList.get(i);
				params.width = 0;
				if (i % 2 == 0) {
					params.weight = 2;
				} else {
					params.weight = 1;
				}
			}
			// Set to null so the same params are not changed twice; new columns start a new list.
			layoutOneParamsList = null;
		}
	}

	// Stores the page and report; only table view then rewrites the label as "<page> <of> <record
	// count>".
	public void setPageNo(ZCReport zcReport, int pagenumber) {
		this.pagenumber = pagenumber;
		this.zcReport = zcReport;
		// Because && binds tighter than ||, the isAdded check covers only the first operand; a
		// false app-type check enters the block regardless.
		if (zcReport != null && this.isAdded() && zcReport.isPageNumberEnabled() || !MobileUtil.isZohoBoxApp(mActivity)) {
			if (isTableView) {
				page.setText(this.pagenumber + " " + context.getResources().getString(R.string.recordsummary_label_of) + " " + ZCViewUtil.getRecords(zcReport).size());
			}

		}
	}

	// MobileUtil.openUrl is run on the UI thread with the container fragment.
	public void loadUrl(final String urlString) throws ZCException {
		mActivity.runOnUiThread(() -> MobileUtil.openUrl(urlString, mActivity, frag,
				null, "", "", 27, null));

	}

	// Replaces the theme colour with the link colour so links stay visible
	public int getLinkColor(int cellBackGroundColor) {
		// Any colour other than theme_color_two is returned unchanged.
		if (cellBackGroundColor == getResources().getColor(R.color.theme_color_two)) {
			return getResources().getColor(R.color.material_text_link_color);
		}
		return cellBackGroundColor;
	}


	// Frees bitmaps and tasks, drops view references and clears the href map, then cancels this
	// fragment's sprite downloads before calling super.
	@Override
	public void onDestroyView() {
		// Runs while v is still set, since it walks that tree.
		releaseAllBitmaps(v);
		// Cancels the shared image tasks of every instance, not only this one's.
		cancelAllImageFillingTask();

		zcRecValues = null;
		v = null;
		table = null;
		headerMenuLayoutParent = null;
		footerMenuLayoutParent = null;
		mToolbar = null;
		page = null;
		summarylayout = null;
		customlayout = null;
		noFieldsTextView = null;
		lastTab = null;
		intent = null;
		dataBlocksLinearLayout = null;
		layoutOneParamsList = null;
		zcReportToBeParsed = null;
		hrefStrings.clear();

		// The container's sprite downloader cancels its tasks for this fragment.
		if (frag != null && frag instanceof DetailViewListFragment) {
			MCSpriteImageDownloader mcSpriteImgDownloader = ((DetailViewListFragment) frag).getMCSpriteImageDownloader();
			if (mcSpriteImgDownloader != null) {
				mcSpriteImgDownloader.cancelDestroyedObjTask(DetailViewFragment.this);
			}
		}
		super.onDestroyView();
	}

	// Walks the tree recursively. Each ImageView has its downloader task cancelled if it is
	// neither finished nor started in the background, and its bitmap cleared. Every view, groups
	// included, loses its background.
	public static void releaseAllBitmaps(View view) {
		if (view != null) {
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
					releaseAllBitmaps(((ViewGroup) view).getChildAt(i));
				} else if (view instanceof ImageView) {
				ImageView imgView = (ImageView) view;
				MCImageDownloaderTask downloaderTask = MobileUtil.getBitmapWorkerTask(imgView);
				// Tasks already running their background work are left to finish.
				if (downloaderTask != null && downloaderTask.getStatus() != AsyncTask.Status.FINISHED && !(downloaderTask.isDoInBackStarted())) {
					downloaderTask.cancel(true);
				}
				imgView.setImageBitmap(null);
			}
			// Resource id 0 removes the background.
			view.setBackgroundResource(0);
		}
	}

	// Returns the container fragment, which is null after the no-argument constructor.
	public ZCFragment getContainerFragment() {
		return frag;
	}

	// Must be called before onCreateView, since that is the only place the listener is registered.
	public void setOnGlobalLayoutChangeListener(OnGlobalLayoutChangeListener listener) {
		this.onGlobalLayoutChangeListener = listener;
	}

	// Returns the helper given to the constructor; it is also passed to each
	// RelatedViewDownloaderTask.
	public ZCViewUtil.OnPostSummaryFileDownloadActionsHelper getOnPostFileDownloadActionsHelper() {
		return onPostFileDownloadActionsHelper;
	}

	// Maps a cell alignment code to an Android gravity
	public static int getGravity(int alignment) {
		// Example: 11 gives RIGHT, while any code not listed, such as 0, gives LEFT.
		if (alignment == 9) {
			return Gravity.LEFT;
		}
		if (alignment == 11) {
			return Gravity.RIGHT;
		}
		if (alignment == 10) {
			return Gravity.TOP;
		}
		if (alignment == 12) {
			return Gravity.BOTTOM;
		}
		if (alignment == 14) {
			return Gravity.CENTER_HORIZONTAL;
		}
		if (alignment == 15) {
			return Gravity.CENTER_VERTICAL;
		}
		return Gravity.LEFT;
	}
}
