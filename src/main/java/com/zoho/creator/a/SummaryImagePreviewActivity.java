/*
 * Shows every image of one report record in a swipeable pager, opened at the image the user
 * tapped. onCreate sets up a transparent toolbar whose back controls call onBackPressed. It then
 * resolves the report, either the current view or a subform view when IS_SUBFORM is set, and finds
 * the record whose id matches SUMMARY_CURRENT_RECORD_ID. It builds one SummaryImagePreviewFragment
 * per image value in the record's image, signature and image-type file-upload columns. The
 * ZCTaskInvoker methods form a separate single-image path: doInBackground fills imageBitmap from
 * the memory cache or by download, and onPostExecute puts it into previewImageview.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.ZCColumn;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SummaryImagePreviewActivity extends ZCBaseActivity implements ZCTaskInvoker{
	
	private int progressBarId = 0;
	private String imageUrl = null;
	private String bitmapKey = null;
	private Bitmap imageBitmap;
	private ZCAsyncTask donloadTask;
	/**
	 * Static, so one set is shared by every instance of this activity and by any other class in
	 * the process.
	 */
	public static Set<String> downloadingImages = new HashSet<String>();
	private ProximaNovaTextView actionBarTitleTextView;
	/**
	 * Read from the IS_OFFLINE_FLOW extra and handed to each fragment so it can try local record
	 * storage before the network.
	 */
	private boolean isOfflineFlow = false;
	private ZCReport zcReport = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.summary_image_preview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);
        // Cleared because the visible title is the custom actionBarTitle view, which the pager
        // listener fills with the current file name.
        toolbar.setTitle("");
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
		setSupportActionBar(toolbar);
		
		// Setting actionBar buttons
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		// The arrow glyph is drawn black and then tinted white by the SRC_ATOP colour filter.
		Drawable homeIndicator = new FontIconDrawable(this, getResources().getString(R.string.icon_backarrow), 17, Color.BLACK);
		homeIndicator.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
		getSupportActionBar().setHomeAsUpIndicator(homeIndicator);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		actionBarTitleTextView = (ProximaNovaTextView) toolbar.findViewById(R.id.actionBarTitle);
		
		setProgressBarId(R.id.previewActivityProgressBar);
		
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		
		// The transparent background is set again after the theme call so the toolbar ends up
		// transparent whatever that call applies.
		MobileUtil.setTitleBarFromTheme(this, toolbar, 1, "");
		toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
		toggleOfflineAndOnlineMode(true, MobileUtil.isNetworkAvailable(this));
		
		// Up and custom display are turned off after setup, so back navigation from the toolbar
		// relies on backCancelActionLayout's click listener.
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(false);
		RelativeLayout backCancelActionLayout = (RelativeLayout) toolbar.findViewById(R.id.backCancelActionLayout);
		backCancelActionLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		
		final ViewPager viewPager = (ViewPager) findViewById(R.id.summary_Image_Preview_ViewPager);
		
		// The single-image container is hidden; every preview is shown through the pager instead.
		LinearLayout imageLayoutContainer = (LinearLayout) findViewById(R.id.summary_image_container);
		imageLayoutContainer.setVisibility(View.GONE);
		viewPager.setVisibility(View.VISIBLE);
		// Defaults to 0 when the extra is missing, so a record is found only if one really has id
		// 0.
		long currentRecordId = getIntent().getLongExtra("SUMMARY_CURRENT_RECORD_ID", 0l);
		isOfflineFlow = getIntent().getBooleanExtra("IS_OFFLINE_FLOW", false);
		List<ZCRecord> reportRecords;
		zcReport = ZOHOCreator.getCurrentView();
		
		// A subform preview replaces the current view with the report stored under the
		// SUBFORM_VIEW key.
		if(getIntent().getBooleanExtra("IS_SUBFORM", false)){
			zcReport = (ZCReport) MobileUtil.getUserObject("SUBFORM_VIEW");
		}
		// Without a report there are no records or columns to page through, so the screen closes
		// at once.
		if(zcReport == null){
			finish();
			return;
		}
		reportRecords = zcReport.getRecords();
		// Kanban reports take their records from ZCViewUtil.getRecords rather than the report's
		// own list.
		if (ZCComponentType.KANBAN.equals(zcReport.getType())) {
			reportRecords = ZCViewUtil.getRecords(zcReport);
		}
		ZCRecord currentRecord = null;
		
		// Linear search; the first record with a matching id wins.
		for (int i = 0; i < reportRecords.size(); i++) {
			ZCRecord zcRecord = reportRecords.get(i);
			if (zcRecord.getRecordId() == currentRecordId) {
			currentRecord = zcRecord;
			break;
			}
		}
		if (currentRecord == null) {
			finish();
			return;
		}
		
		// The field name and the position within that field's split value pick the page shown
		// first; the position defaults to 0.
		String summaryFieldLinkName = getIntent().getStringExtra("SUMMARY_FIELD_TO_SHOW");
		int imagePos = getIntent().getIntExtra("IMAGE_POS_IN_FIELD", 0);
		List<ZCRecordValue> zcRecordValues = currentRecord.getValues();
		for(int i=0; i<zcRecordValues.size(); i++){
			ZCRecordValue zcRecordValue = zcRecordValues.get(i);
			if(zcRecordValue.getField().getFieldName().equals(summaryFieldLinkName)){
				if(zcRecordValue.getField().getType().equals(ZCFieldType.IMAGE)){
				} else if(zcRecordValue.getField().getType().equals(ZCFieldType.SIGNATURE)){
				}
			}
		}
		
		// Page order follows column order first and then the order of values inside each field's
		// display value.
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		int currentTabInViewPager = 0;
		List<ZCColumn> reportColumns = zcReport.getColumns();
		List<ZCRecordValue> recordValues = currentRecord.getValues();
		for(int i=0; i<reportColumns.size(); i++){
			ZCField reportColumn = reportColumns.get(i);
			if(reportColumn.getType().equals(ZCFieldType.IMAGE) || reportColumn.getType().equals(ZCFieldType.SIGNATURE) || reportColumn.getType().equals(ZCFieldType.FILE_UPLOAD)){
				for(int j=0; j<recordValues.size(); j++){
					ZCRecordValue zcRecordValue = recordValues.get(j);
					if(reportColumn.getFieldName().equals(zcRecordValue.getField().getFieldName())){
						// Null or empty display values add no pages for that column.
						if(zcRecordValue.getDisplayValue() != null && zcRecordValue.getDisplayValue().length() > 0){
							// Multiple files share one display value; for example "a.png, b.jpg"
							// gives two entries with k = 0 and k = 1.
							String[] displayValues = zcRecordValue.getDisplayValue().split(", ");
							for(int k=0; k<displayValues.length; k++){
								String displayValue = displayValues[k];
								if(displayValue.length() > 0){
									// Text after the last dot, e.g. "scan.pdf" gives "pdf";
									// without a dot lastIndexOf returns -1, so the whole value is
									// used.
									String imageExtension = displayValue.substring(displayValue.lastIndexOf(".") + 1);
									// Image and signature values are always kept, while file
									// uploads are kept only when their extension is in
									// supportedImageFormats.
									if(reportColumn.getType().equals(ZCFieldType.IMAGE) || reportColumn.getType().equals(ZCFieldType.SIGNATURE) || (reportColumn.getType().equals(ZCFieldType.FILE_UPLOAD) && MobileUtil.supportedImageFormats.contains(imageExtension))){
										// k counts every split entry, including skipped ones, and
										// the index recorded is the one the fragment is about to
										// receive. For example, with "a.pdf, b.png" and imagePos
										// 1, b.png is chosen even though it is the first page
										// added for that field.
										if(summaryFieldLinkName != null && summaryFieldLinkName.equals(zcRecordValue.getField().getFieldName()) && k == imagePos){
											currentTabInViewPager = fragmentList.size();
										}
										SummaryImagePreviewFragment summaryImagePreviewFragment = new SummaryImagePreviewFragment(zcReport, zcRecordValue, displayValue);
										summaryImagePreviewFragment.setOfflineFlow(isOfflineFlow);
										fragmentList.add(summaryImagePreviewFragment);
									}
								}
							}
							// Stops scanning the record's values once the value for this column
							// has been handled.
							break;
						}
					}
				}
			}
		}
		RecordsPageAdapter recordsPageAdapter = new RecordsPageAdapter(getSupportFragmentManager(), fragmentList);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int state){
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
				// The cast holds because fragmentList only ever receives
				// SummaryImagePreviewFragment instances.
				FragmentPagerAdapter adapter = (FragmentPagerAdapter) viewPager.getAdapter();
				SummaryImagePreviewFragment fragment = (SummaryImagePreviewFragment) adapter.getItem(position);
				actionBarTitleTextView.setText(fragment.getFileName());
			}
			
			@Override
			public void onPageSelected(int position){
				
			}
		});
		// The adapter is set before setCurrentItem so the saved index refers to an existing page;
		// with no pages it stays 0.
		viewPager.setAdapter(recordsPageAdapter);
		viewPager.setCurrentItem(currentTabInViewPager);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onToggleOfflineAndOnlineMode(boolean actionBarBtnClicked, boolean manualMode){
		
	}
	
	@Override
	public Context getContext(){
		return this;
	}
	
	@Override
	public void onPostExecute(){
		// Nothing changes when loading produced no bitmap; signature previews get a white
		// background behind the image.
		if(imageBitmap != null){
			ImageView imageView = (ImageView) findViewById(R.id.previewImageview);
			imageView.setVisibility(View.VISIBLE);
			if(getIntent().getBooleanExtra("IS_SIGNATURE", false)){
				imageView.setBackgroundColor(getResources().getColor(R.color.white));
			}
			imageView.setImageBitmap(imageBitmap);
		}
	}
	
	@Override
	public void doInBackground() throws ZCException, CloneNotSupportedException {
		// A null or empty imageUrl skips loading entirely, leaving imageBitmap as it was.
		if(this.imageUrl != null && this.imageUrl.length() > 0){
			// The "_original" suffix keeps the full-size bitmap under a key separate from the
			// plain bitmapKey entry.
			imageBitmap = MobileUtil.getBitmapFromMemCache(bitmapKey + "_original");
			if(imageBitmap == null){
				try
				{
					imageBitmap = MobileUtil.downloadBitmapFromUrl(new URL(imageUrl), true, false, zcReport.getComponentName(), true, true);
					MobileUtil.addBitmapToMemoryCache(bitmapKey + "_original", imageBitmap);
				}
				catch (MalformedURLException e)
				{
					e.printStackTrace();
				}
				catch (OutOfMemoryError e)
				{
					e.printStackTrace();
					imageBitmap = MobileUtil.getBitmapFromMemCache(bitmapKey);
					return;
				}
			}
		}
	}

	@Override
	public void setProgressBarId(int progressBarId)
	{
		this.progressBarId = progressBarId;
	}

	@Override
	public int getProgressBarId()
	{
		return progressBarId;
	}

	@Override
	public int getReloadPageId()
	{
		return 0;
	}

	@Override
	public boolean getShowCrouton()
	{
		return false;
	}

	@Override
	public void onBackPressed()
	{
		// Cancels an in-progress download before the activity is left.
		if(donloadTask != null){
			donloadTask.cancel(true);
		}
		super.onBackPressed();
	}
}
