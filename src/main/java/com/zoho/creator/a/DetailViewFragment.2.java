package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.ViewTreeObserver.OnScrollChangedListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCActionType;
import com.zoho.creator.framework.model.components.report.ZCDatablock;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordAction;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.model.components.report.ZCTab;
import com.zoho.creator.framework.utils.ZOHOCreator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A fragment that shows one record's summary, with header and footer action menus, a page label,
 * up to four tabs or data blocks, and print support. It also observes the bottom summary views of
 * the related-view tasks it starts.
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class DetailViewFragment extends ZCFragment implements ZCTaskInvoker,OnClickListener,OnLongClickListener,
        RelatedViewDownloaderTask.BottomSummaryViewObserver
{

	// This is static, so all instances share it. It is reassigned whenever a view is built for a
	// record.
	private static DownloadManager downloadManager;
	private LayoutInflater inflater;
	private ZCReport zcReport=null;
	private ZCRecord zcRecord=null;
	private TableLayout table;
	private float tableWidth;
	private Context context;
	private LinearLayout customlayout;
	private LinearLayout summarylayout;
	private Display display;
	private LinearLayout footerMenuLayoutParent;
	private LinearLayout headerMenuLayoutParent;
	private ProximaNovaTextView lastTab;
	private Toolbar mToolbar;
	private OnGlobalLayoutChangeListener onGlobalLayoutChangeListener;
	private View v;
	private int selectedTabTextColor;
	private int selectedTabBottomViewColor;
	private int selectedTabDividerColor;
	private List<ZCRecordValue> zcRecValues;
	private ZCReport subformView=null;
	private List<ZCTab> tabs=new ArrayList<ZCTab>();
	// -1 marks a position that has not been set.
	private int recordPosition=-1;
	private int groupPosition=-1;
	private int positionOfRecordInGroup=-1;
	private boolean isFromPrint=false;
	float scale=0;
	private boolean offline=false;
	private ZCBaseActivity mActivity;
	private Intent intent;
	private LinearLayout dataBlocksLinearLayout;
	private boolean isTableView=false;
	private TableViewFragment tableFragment=null;
	private boolean isDataBlocksView=false;
	private boolean hasRelatedBlocks=false;
	private ZCReport zcReportToBeParsed;
	private ZCViewInterface zcViewInterface = null;
	private ZCFragment frag;
	private int pagenumber;
	private ZCViewUtil.OnPostSummaryFileDownloadActionsHelper onPostFileDownloadActionsHelper;
	
	
	private ProximaNovaTextView noFieldsTextView;
	
	private ProximaNovaTextView page;
	// Builds the summary view for zcRecord. Without a record it returns null.
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// v is cleared so a creation without a record returns null rather than a view from an
		// earlier pass.
		v=null;
		mActivity=(ZCBaseActivity) getActivity();
		
		scale = getResources().getDisplayMetrics().density;
		display = mActivity.getWindowManager().getDefaultDisplay();
		
    	context = getContext();
    	
		mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    	this.inflater=inflater;
    	// All view building depends on zcRecord being set before creation. Without it, v stays
    	// null and null is returned.
    	if(zcRecord != null)
    	{
	    	// This is only the starting report. When the parent is a DetailViewListFragment, its
	    	// report replaces this one below.
	    	zcReport = ZOHOCreator.getCurrentView();
    		// Any detail data block switches the fragment to the data-block layout. Type 2 blocks
    		// also set hasRelatedBlocks, and the loop stops at the first one.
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
	    	if(!isTableView)
			{
	    		v=inflater.inflate(R.layout.myfragmentsummary_layout, container, false);
			}
	    	else
	    	{
	    		// The table view supplies its bottom-sheet view instead of a fresh inflation.
	    		// tableFragment must be set whenever isTableView is true.
	    		v=tableFragment.getBottomSheetFragment();
	    	}
	    	
	    	v.setBackgroundColor(Color.parseColor(ZCTheme.getRecordSummaryBGColor()));
	    	
	    	downloadManager = (DownloadManager)mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
	    	
	    	v.findViewById(R.id.footer_layout_three_button).setVisibility(View.GONE);
			v.findViewById(R.id.layout_three_button).setVisibility(View.GONE);
			
			final LinearLayout threeButtonLayout1=(LinearLayout)v.findViewById(R.id.layout_three_button);
			headerMenuLayoutParent=(LinearLayout) threeButtonLayout1.findViewById(R.id.threebuttonparentlin);
	    	// These are reset to -1 on every creation, so a group position from an earlier record
	    	// is never reused when the record is not grouped.
	    	groupPosition=-1;
	    	positionOfRecordInGroup=-1;
	    	intent = mActivity.getIntent();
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
	    	// Calendar-grouped reports are left out, so they keep -1 for both group positions.
	    	if(zcReport!=null && zcReport.isGrouped() && !zcReport.isCalendarGrouped())
	    	{
	    		HashMap<Integer,String> groupedPositionHashMap=new HashMap<Integer,String>();
	    		groupedPositionHashMap=zcReport.getGroupPostionHashMap();
	    		if(groupedPositionHashMap!=null && recordPosition<groupedPositionHashMap.size())
	    		{
	    			// Values are stored as "<groupPosition>##<positionInGroup>"
	    			String groupPositionHashMapValue=groupedPositionHashMap.get(recordPosition);
	    			// For "3##1", groupPosition becomes 3 and positionOfRecordInGroup becomes 1.
	    			String[] splittedGroupPositionValue = groupPositionHashMapValue.split("##");
	    			groupPosition = Integer.parseInt(splittedGroupPositionValue[0]);
	    			positionOfRecordInGroup = Integer.parseInt(splittedGroupPositionValue[1]);
	    		}
	    		
	    	}
	    	Boolean isSeperate=false;
			// Separate menu styling is used only for layout type 1 outside table view.
			if(ZCTheme.getLayoutType()==1 && !isTableView)
			{
				isSeperate=true;
			}
			Display display = mActivity.getWindowManager().getDefaultDisplay();
	    	int portrait = display.getWidth(); // deprecated
	    	
	    	if(isTableView && this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
	    	{
	    		// In landscape table view the bottom sheet's header width stands in for the screen
	    		// width when sizing the menu bars.
	    		portrait=tableFragment.getHeaderLayoutWidthForBottomSheet();
	    	}
	    	
			if(this.zcReport!=null)
			{
		    	// The header and footer menus get the same record and group positions, so both act
		    	// on the same record.
		    	ZCViewUtil.updateMenuLayout(threeButtonLayout1,zcRecord.getHeaderMenuActionInSummary(),mActivity,this,null,this.zcReport,portrait,recordPosition,groupPosition,positionOfRecordInGroup,isSeperate);
		    	View headerView=v.findViewById(R.id.header_layout);
		    	// The header shadow uses its offline style when the report shows its offline view
		    	// or no network is available.
		    	ZCViewUtil.setShadowForHeaderMenu(mActivity,headerView, true, this.zcReport.isShowingOfflineView()||!MobileUtil.isNetworkAvailable(mActivity));
		    	final LinearLayout threeButtonLayout=(LinearLayout)v.findViewById(R.id.footer_layout_three_button);
		    	footerMenuLayoutParent=(LinearLayout) threeButtonLayout.findViewById(R.id.threebuttonparentlin);
		    	ZCViewUtil.updateMenuLayout(threeButtonLayout,zcRecord.getFooterMenuActionInSummary(),mActivity,this,null,this.zcReport,portrait,recordPosition,groupPosition,positionOfRecordInGroup,isSeperate);
	    	}
	    	final RelativeLayout summaryRootLayout=(RelativeLayout)v.findViewById(R.id.layout1);
	    	// The layout listener is attached only if a change listener exists at creation. It
	    	// forwards every layout pass and removes itself on the first pass after the field has
	    	// become null.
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
							// removeOnGlobalLayoutListener exists only from API 16. Older devices
							// use the deprecated name.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
								summaryRootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					        } else {
					        	summaryRootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					        }
						}
					}
				});
	    	}
	    	// The side padding is given in dp and converted with the density. Top and bottom
	    	// padding are zero.
	    	summaryRootLayout.setPadding((int)(ZCTheme.getRecordSummaryLeftAndRightPaddingWidth()*scale),
					(int)(0*scale),(int)(ZCTheme.getRecordSummaryLeftAndRightPaddingWidth()*scale),(int)(0*scale));
	    	if(isTableView && tableFragment != null && this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
	    	{
	    		// Example: a header width or display width of 1080 px, 16 dp side padding and
	    		// density 3 gives 1080 - 2*16*3 = 984 px of usable width.
	    		tableWidth = (tableFragment.getHeaderLayoutWidthForBottomSheet())-(2*ZCTheme.getRecordSummaryLeftAndRightPaddingWidth()*scale); 
	    	}
	    	else
	    	{
	    		// display.getWidth() is the whole default display in pixels, not this view's
	    		// width.
	    		tableWidth = (display.getWidth())-(2*ZCTheme.getRecordSummaryLeftAndRightPaddingWidth()*scale); 
	    	}
	    	 page =(ProximaNovaTextView)v.findViewById(R.id.pagenumbrtxt);
	    	 page.setTextSize(TypedValue.COMPLEX_UNIT_SP, ZCTheme.getRecordSummaryPageIndexTextSize());
	    	 page.setIsFixedFontSize(false);
	    	
	    	if(intent!=null)
	    	{
		    	// OFFLINE_ENTRIES defaults to false when the extra is missing.
		    	offline=intent.getBooleanExtra("OFFLINE_ENTRIES", false);
	    	}
	    	
	    	
	    	
	    	mToolbar = (Toolbar)mActivity.findViewById(R.id.toolBar);
	    	final NestedScrollView layoutScroll=(NestedScrollView)v.findViewById(R.id.layoutScroll);
	    	
	    	
	    	OnScrollChangedListener onScrollChangedListener= new OnScrollChangedListener() {
				
				@Override
				public void onScrollChanged() {
				}
			};
			// Returning false leaves the touch to the scroll view, so scrolling still works. The
			// listener only keeps the scroll-change hook attached to a live observer.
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
	    	
	    	
	    	// Subform record summaries never show the page label.
	    	if(!intent.getBooleanExtra("IS_SUBFORM_RECORD_SUMMAR", false)) {
				// Java binds && tighter than ||, so this reads (report present and page numbers
				// enabled) OR not the box app. Outside the box app the page label is therefore
				// considered even when zcReport is null or page numbers are disabled.
				if (zcReport != null && zcReport.isPageNumberEnabled() || !MobileUtil.isZohoBoxApp(mActivity))
				{
					page.setTextStyle(ProximaNovaTextStyle.NORMAL);
					int recordsize = 0;
					// recordsize stays 0 unless the parent is the list fragment that supplies the
					// records.
					if (frag != null && frag instanceof DetailViewListFragment)
					{
						recordsize = ((DetailViewListFragment) frag).getRecords(this.zcReport).size();
					}
					String zcNameText = "";

					// This applies to a record summary component or a launch with FROM set to
					// "VIEW".
					if ((ZOHOCreator.getCurrentComponent() != null && ZOHOCreator.getCurrentComponent().getType().equals(ZCComponentType.RECORD_SUMMARY)) || ((getActivity().getIntent().getStringExtra("FROM") != null && getActivity().getIntent().getExtras().getString("FROM", "").equals("VIEW"))))
					{
						// -1 marks that more records are still to be fetched
						if (zcReport.getType() != null && zcReport.getType().equals(ZCComponentType.KANBAN))
						{
							if (zcReport.getCurrentKanbanColumn() != null && !zcReport.getCurrentKanbanColumn().isLastReached())
							{
								recordsize = -1;
							}
						}
						else
						{
							if (!zcReport.isLastReached())
							{
								recordsize = -1;
							}
						}
						// With pagenumber 3 and 20 records this gives "3 <of> 20". The branches
						// below may still replace it.
						zcNameText = pagenumber + " " + getString(R.string.recordsummary_label_of) + " " + recordsize;
						// Global search results use the report's has-more flag instead of the -1
						// marker.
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
							// -1 shows "<page> <many>". Exactly one record clears the text, so the
							// label is hidden below.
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
						// Table view counts the records held by ZCViewUtil for this report.
						if (isTableView)
						{
							recordsize = ZCViewUtil.getRecords(this.zcReport).size();
							zcNameText = pagenumber + " " + getString(R.string.recordsummary_label_of) + " " + recordsize;
						}
						else if (getActivity().getIntent().getStringExtra("FROM") != null && (getActivity().getIntent().getExtras().getString("FROM", "").equals("CAL") || getActivity().getIntent().getExtras().getString("FROM", "").equals("MAP")))
						{

							// Calendar and map launches hide the label for a single record or when
							// the summary was opened directly.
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
							// Otherwise the count is the number of subform entries of the field
							// stored under "BASESUBFORMFIELD". With no entries, or when opened
							// from a notification, the text stays empty and the label is hidden.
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

					// An empty text or a CRM choices launch always hides the label.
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
	    	// The data-block container is emptied first, so a rebuilt view does not show blocks
	    	// twice.
	    	dataBlocksLinearLayout.removeAllViews();
	    	// The layout type picks the card style: 1 gives rounded cards with margins and
	    	// elevation, 3 a flat grey fill, and anything else the classic shadow.
	    	if(ZCTheme.layoutType==1)
	    	{ 	
	    		RelativeLayout.LayoutParams linlay=(RelativeLayout.LayoutParams)table.getLayoutParams();
	    		int margin=MobileUtil.dp2px(ZCTheme.getRecordSummaryLeftAndRightPaddingWidth(), this.context);
	    		// Side margins match the summary padding in dp. Top and bottom are a fixed 15 dp.
	    		linlay.setMargins(margin, MobileUtil.dp2px(15,this.context), margin, MobileUtil.dp2px(15,this.context));
	    		
    			table.setLayoutParams(linlay);	
	    		
	    		table.setBackgroundResource(R.drawable.bg_single_line_edittext_round_corner);
	    		summarylayout.setBackgroundResource(R.drawable.bg_single_line_edittext_round_corner);
	    		customlayout.setBackgroundResource(R.drawable.bg_single_line_edittext_round_corner);
	    		MobileUtil.setElevation(2, table, getContext());
	    	}
	    	else if(ZCTheme.layoutType==3)
	    	{	    		
	    		// One drawable instance backs all three views, so changing it later changes all of
	    		// them.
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
	    		table.setBackgroundResource(R.drawable.summary_shadow_classic);
	    		summarylayout.setBackgroundResource(R.drawable.summary_shadow_classic);
	    		customlayout.setBackgroundResource(R.drawable.summary_shadow_classic);
	    	}	    		    	
	    	zcRecValues = zcRecord.getValues();
	    	if(getActivity().getIntent().getBooleanExtra("fromPrint",false) || getActivity().getIntent().getBooleanExtra("fromBulkPrint",false)) {
	    		// A single print clears the shared list of summary table layouts before this
	    		// record is drawn. A bulk print leaves the list alone, so layouts from earlier
	    		// records stay in it.
	    		if(getActivity().getIntent().getBooleanExtra("fromPrint",false)) {
	    			ZCViewUtil.getRecordSummaryTableLayoutList().clear();
	    		}
	    		// POSITION is 0-based in the intent and made 1-based here, so POSITION 4 gives
	    		// recordPosition 5. A missing extra gives -1, which becomes 0.
	    		recordPosition = getActivity().getIntent().getIntExtra("POSITION", -1);
	    		recordPosition=recordPosition+1;
	    		isFromPrint=true;
	    	}
	    	
	    	// The tab bar and tab switching exist only outside print. Printing takes the branch
	    	// further down.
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
	    		
	    		// The theme color is the default. A theme value that starts with "#" overrides it.
	    		selectedTabTextColor=MobileUtil.getThemeColor(this.getActivity());
	    		if(ZCTheme.getRecordSummarySelectedTabBarTextColor().startsWith("#"))
	    		{
	    			selectedTabTextColor=Color.parseColor(ZCTheme.getRecordSummarySelectedTabBarTextColor());
	    		}
	    		
	    		selectedTabBottomViewColor=MobileUtil.getThemeColor(this.getActivity());
	    		selectedTabDividerColor=MobileUtil.getThemeColor(this.getActivity());
	    		// Both the bottom-view and the divider overrides depend only on the bottom-view
	    		// color starting with "#".
	    		if((ZCTheme.getRecordSummarySelectedTabBarBottomViewColor()).startsWith("#"))
	    		{
	    			selectedTabBottomViewColor=Color.parseColor(ZCTheme.getRecordSummarySelectedTabBarBottomViewColor());
	    			selectedTabDividerColor=Color.parseColor(ZCTheme.getRecordSummarySelectedTabBarDividerColor());
	    		}
	    		
            	// The tab bar is shown only for two or more tabs. Labels are set only for 2, 3 or
            	// 4 tabs, and tab1 always starts selected.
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
            		
            		tabLayout.setPadding(ZCTheme.getRecordSummaryTabBarLayoutBorderWidth(), ZCTheme.getRecordSummaryTabBarLayoutBorderWidth(), ZCTheme.getRecordSummaryTabBarLayoutBorderWidth(), ZCTheme.getRecordSummaryTabBarLayoutBorderWidth());
            		
            		GradientDrawable topborder = new GradientDrawable();
            		
            		topborder.setColor(Color.parseColor(ZCTheme.getRecordSummaryTabBarLayoutBorderColor()));//solid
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
            		if(ZCTheme.layoutType==1)
        	    	{		            		
        	    		tabLayout.setBackgroundResource(R.drawable.summary_shadow_material);	            		
        	    	}
            				   		
            		tab1.setVisibility(View.VISIBLE);
            		
            		tab1.setTextColor(selectedTabTextColor);
            		tab1.setBackgroundColor(Color.parseColor(ZCTheme.getrecordSummarySelectedTabBarBGColor()));
            		
            		LayoutParams tab1viewparams=tab1view.getLayoutParams();
            		tab1viewparams.width=ZCTheme.getRecordSummarySelectedTabBarDividerWidth();
            		tab1view.setBackgroundColor(Color.parseColor(ZCTheme.getRecordSummarySelectedTabBarDividerColor()));
            		
            		LayerDrawable newsh = (LayerDrawable) context.getResources().getDrawable(R.drawable.recordsummarytab_bg);
            		// mutate() gives this LayerDrawable its own state. Recoloring it then cannot
            		// change other drawables loaded from recordsummarytab_bg. A fresh copy is
            		// built on every selection for the same reason.
            		newsh.mutate();
            		
            		GradientDrawable selectedTabBottm = (GradientDrawable) newsh.findDrawableByLayerId(R.id.selected_tab_border_color);
                  
            		tab1view.setBackgroundColor(selectedTabDividerColor);
                	selectedTabBottm.setColor(selectedTabBottomViewColor);
                	
                	GradientDrawable selectedTabBG = (GradientDrawable) newsh.findDrawableByLayerId(R.id.selected_tab_bgcolor);
                	selectedTabBG.setColor(Color.parseColor(ZCTheme.getrecordSummarySelectedTabBarBGColor()));
                	if(ZCTheme.isRecordSummaryIsLeftAndRightPaddingRequired())
            		{
                		// The radii run as x/y pairs for top-left, top-right, bottom-right and
                		// bottom-left. This array rounds only the left edge, which is where tab1
                		// sits.
                		selectedTabBottm.setCornerRadii(new float[] { 10, 10, 0, 0, 0, 0, 10, 10 });
                		selectedTabBG.setCornerRadii(new float[] { 10, 10, 0, 0, 0, 0, 10, 10 });
            		}
                	
            		// setLayerInsetBottom needs API 23, so older devices keep the resource's own
            		// inset. The value is dp scaled to pixels: a 3 dp width at density 2 gives a 6
            		// px inset on layer 1.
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
                		// lastTab records the rightmost visible tab. The click handlers give it
                		// the right-rounded background.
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
            		
            		// Each tab click rebuilds the content for its tab and then restyles all four
            		// tabs. Layout types 1, 2 and 3 mean table, top-bottom and layout three; any
            		// other type leaves the previous content in place.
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
	                		// Selecting tab1 leaves the last tab unselected, so it gets its
	                		// right-rounded background back.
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
	                		// lastTab is the rightmost visible tab. If it is not the one being
	                		// selected, it gets its rounded-corner background back, and tab1 gets
	                		// the left-rounded one because it is now unselected.
	                		if(lastTab==tab2)
	                		{
	                    		// The mirror image of tab1's radii: when tab2 is the rightmost
	                    		// tab, only its right edge is rounded.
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
	                		// tab4 is only shown when there are four tabs, so it is always the
	                		// rightmost tab and always takes the right-edge radii.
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
            	
             
	    		
	    		
	    		// Data blocks replace the tab content, and each block gets its own progress area
	    		// and loader task.
	    		if(isDataBlocksView)
	    		{
	    			System.currentTimeMillis();
	    			customlayout.setVisibility(View.GONE);
	    			summarylayout.setVisibility(View.GONE);
	    			summarylayout.removeAllViews();
	    			
	       			// A subform view, when set, is parsed in place of the report.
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
						
						datablockSingleItemParentLinearLayout.setClickable(true);
						RelativeLayout progressbarRelativeLayout = new RelativeLayout(mActivity);
						RelativeLayout.LayoutParams layoutParamsForProgressBarContainer = null;
						
						layoutParamsForProgressBarContainer=new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mActivity.getResources().getDisplayMetrics()),(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, mActivity.getResources().getDisplayMetrics()));
						
						ProgressBar progBar = new ProgressBar(mActivity, null);
						// RelativeLayout.TRUE is -1, so this turns the centering rule on.
						layoutParamsForProgressBarContainer.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
						progBar.setLayoutParams(layoutParamsForProgressBarContainer);
						progBar.setPadding(0,(int)(10*scale),0,0);
						progressbarRelativeLayout.addView(progBar);	
						progressbarRelativeLayout.setId(R.id.progressbar_relativelayout_in_summary);	
						RelativeLayout.LayoutParams progressBarContainerLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						progressBarContainerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						datablockSingleItemParentLinearLayout.addView(progressbarRelativeLayout,progressBarContainerLp);
						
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
						
						
						// Only the entry under key 8 of the block's actions map is read. The
						// add-record icon appears only when its first action is ADD and this is
						// not a subform record summary.
						ZCRecordAction actionsForAddRecords = (ZCRecordAction)datablock.getDatablockActionsMap().get(8);
		
						ProximaNovaTextView addRecordTextview=(ProximaNovaTextView)inflateView.findViewById(R.id.add_record_icon);
						
						if(!intent.getBooleanExtra("IS_SUBFORM_RECORD_SUMMAR", false) && actionsForAddRecords !=null && actionsForAddRecords.getActions().size() > 0 && ((ZCAction)actionsForAddRecords.getActions().get(0)).getType().equals(ZCActionType.ADD) ) 
						{
							LayerDrawable layerShape1  = (LayerDrawable) addRecordTextview.getBackground();
		  					layerShape1.mutate();
		  					
		  					final GradientDrawable getDrawable = (GradientDrawable) layerShape1.findDrawableByLayerId(R.id.item_for_button_border);
		  					getDrawable.setColor(MobileUtil.getThemeColor(mActivity));
		  					
		  					addRecordTextview.setVisibility(View.VISIBLE);
		  					
		  					addRecordTextview.setOnClickListener(new OnClickListener(){

								@Override
								public void onClick(View v) {
									
									// The new form is pre-filled with "<relatedField>=<recordId>".
									// A related field "Owner" on record 42 gives "Owner=42".
									String encryptedRelatedValue = datablock.getRelatedFieldName()+"="+zcRecord.getRecordId();
									ZCComponent component = new ZCComponent(zcReportToBeParsed.getAppOwner(),datablock.getAppLinkName(),ZCComponentType.FORM,datablock.getFormLinkName(),datablock.getFormLinkName(),-1,encryptedRelatedValue);
									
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
							if(MobileUtil.isNetworkAvailable(context))
							{
								RelatedViewDownloaderTask relatedViewTask = new RelatedViewDownloaderTask(datablockSingleItemParentLinearLayout,mActivity,datablock,zcReportToBeParsed,zcRecord,offline,frag,this,recordPosition,this,onPostFileDownloadActionsHelper,zcViewInterface);
								relatedViewTask.setProgressBarLayout(progressbarRelativeLayout);
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									// From Honeycomb on, plain execute() runs tasks one after
									// another. The thread pool lets every data block load in
									// parallel.
									relatedViewTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								}
								else {
									relatedViewTask.execute();
								}
							}
							else
							{
								// When offline, the spinner is hidden and a retry view takes its
								// place.
								progressbarRelativeLayout.setVisibility(View.GONE);
								View view1=inflater.inflate(R.layout.networkerror_retry_layout,null);
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
								view1.findViewById(R.id.retryLayout).setLayoutParams(params);
								view1.findViewById(R.id.retryLayout).setBackgroundColor(Color.parseColor("#00000000"));
								view1.findViewById(R.id.retryLayout).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										
										// A retry with the network back removes the retry view and
										// starts a fresh task for this block. Still offline, it
										// only shows a toast and the retry view stays.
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
	    			// Without data blocks, the first tab's content is shown at creation.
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
						// In print, block content and any reload view go into this inner layout
						// rather than the block's parent.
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
						// This is the same test as the online path, with the network check joined
						// by &&. Only uncached, non type 1 blocks get the reload view when
						// offline; all others fall through to the print-only download below.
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
										if (isFromPrint) {
											// Related data for a printed record loads only when
											// this page is the one being printed. recordPosition
											// was made 1-based above, so POSITION 4 matches
											// pagenumber 5.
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
					// Print without data blocks always draws the first tab as a table, whatever
					// its layout type.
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
	    	
	    	// Taps and long presses on any of the three content containers are handled by this
	    	// fragment's own listeners.
	    	table.setOnClickListener(this);
			table.setOnLongClickListener(this);
			summarylayout.setOnClickListener(this);
			summarylayout.setOnLongClickListener(this);
			customlayout.setOnClickListener(this);
			customlayout.setOnLongClickListener(this);
			
			
			
			// The record is tagged on the root view so it can be read back from the view.
			v.setTag(zcRecord);
    	}
    	return v;
    }
   
}
