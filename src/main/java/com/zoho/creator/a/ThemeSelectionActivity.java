/*
 * Lets the user change one theme setting of the current application: the font, the font size level
 * or the theme color. The setting is chosen by an integer code in the launching intent. onCreate
 * reads that code, inflates the ViewStub for that setting and wires one control to it: a font
 * list, a seek bar or a color grid. Each selection writes the new value into the shared
 * current-application object and refreshes the toolbar or the sample text. It then calls
 * checkAndUpdateDB, which cancels any unfinished save and starts a background task that stores the
 * font, size level and theme color together through the records DB helper.
 */
package com.zoho.creator.a;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.List;
import com.zoho.android.zmlpagebuilder.util.FontSizeMappingEnum;

public class ThemeSelectionActivity extends ZCBaseActivity{

	private ListView fontsListview;
	private RecyclerView colorSelectionRecyclerView;
	/**
	 * The latest save task. checkAndUpdateDB cancels it if it is not finished before replacing it,
	 * so only the newest save is tracked here.
	 */
	private AsyncTask themeAsyncTask;
	private ZCApplication currentApplication;
	private ThemeColorAdapter themeColorAdapter;
	private LinearLayout colorSelectionContainer;
	private LinearLayout fontsizeSelectionContainer;
	private FontsAdapter fontsAdaper;
	private CustomSeekBar fontsizeSeekbar;

	private Toolbar mToolbar;
	/**
	 * Default display, kept for getGridMaxCount, which derives the color grid's column count from
	 * its width.
	 */
	private Display display;
	/**
	 * Setting code from the intent: 3000 font, 3001 font size, 3002 theme color. 0 means the extra
	 * was absent, and the activity finishes.
	 */
	private int currentThemeItem = 0;

	private boolean isThemeChanged = false;

	@Override
	protected void onToggleOfflineAndOnlineMode(boolean networkStatus,boolean isOnlineMode) {
		/*Do nothing*/
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place while the base class's
		// onCreate runs.
		this.isFixedFontScale = true;
		super.onCreate(savedInstanceState);

		currentApplication = ZOHOCreator.getCurrentApplication();

	    // When this returns true, the activity skips all of its setup, including setContentView.
	    if(MobileUtil.startAppFromSplashIfAppKilled(this)){
			return;
		}

		// Without a current application there are no settings to edit, so no layout is set.
		if(currentApplication == null) {
			return;
		}

		MobileUtil.setTheme(currentApplication.getThemeColor(), this);

		setContentView(R.layout.activity_theme_selection);
		mToolbar = (Toolbar)findViewById(R.id.theme_selection_toolbar);
		setSupportActionBar(mToolbar);
		setListenerForToolBarButtons();

		display = this.getWindowManager().getDefaultDisplay();

		// Defaults to 0 when the extra is missing, which the check below turns into finish().
		currentThemeItem = getIntent().getIntExtra("THEME_SELECTED_ITEM",0);

		if (currentThemeItem == 0) {
			finish();
			return;
		}

		// Only the stub for the chosen setting is inflated. The fields for the other two modes
		// stay null, so for example colorSelectionRecyclerView exists only in mode 3002.
		switch (currentThemeItem) {
		case 3000:
			MobileUtil.setTitleBarFromTheme(this, mToolbar, 1, getString(R.string.sectionsettings_theme_label_font));

			ViewStub fontListStub = (ViewStub) findViewById(R.id.font_selection_viewstub);
			fontsListview = (ListView) fontListStub.inflate();
			handleFontSelection();
			break;
		case 3001:
			MobileUtil.setTitleBarFromTheme(this, mToolbar, 1, getString(R.string.sectionsettings_theme_label_fontsize));

			ViewStub fontSizeStub = (ViewStub) findViewById(R.id.fontsize_selection_viewstub);
			fontsizeSelectionContainer = (LinearLayout) fontSizeStub.inflate();
			handleFontSizeSelection();
			break;
		case 3002:
			MobileUtil.setTitleBarFromTheme(this, mToolbar, 1, getString(R.string.sectionsettings_theme_label_themecolor));

			ViewStub themeColorStub = (ViewStub) findViewById(R.id.themecolor_selection_viewstub);
			colorSelectionContainer = (LinearLayout) themeColorStub.inflate();
			handleColorSelection();
			break;

		default:
			break;
		}

		// Registers a DB helper if none exists; otherwise ThemeSettingsDBTask returns early and
		// nothing is saved.
		if(ZOHOCreator.getRecordDBHelper() == null){
			ZOHOCreator.setRecordsDBHelper(new RecordsDBHelper(getApplicationContext()));
		}

	}

	private void setListenerForToolBarButtons(){
		if(mToolbar != null){
			RelativeLayout cancel = (RelativeLayout) mToolbar.findViewById(R.id.backCancelActionLayout);
			if(cancel != null){
				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});

			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// If the app's configuration has drifted from the system configuration, it is replayed
		// through onConfigurationChanged so display metrics and the grid span catch up.
		if (MobileUtil.isAppConfigurationDifferentFromSystem(this)) {
			Configuration newConfiguration = Resources.getSystem().getConfiguration();
			onConfigurationChanged(newConfiguration);
		}

	}

	@Override
	public void onConfigurationChanged (Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		MobileUtil.changeDisplayMetricsForConfiguration(this, newConfig);
		// Only the color grid's layout depends on screen width, so only mode 3002 needs to adjust
		// here.
		if (currentThemeItem == 3002) {
			//		Handle orientation changes while in theme color mode
			if(colorSelectionRecyclerView != null && colorSelectionRecyclerView.getLayoutManager() instanceof GridLayoutManager){
				GridLayoutManager layoutManager = (GridLayoutManager) colorSelectionRecyclerView.getLayoutManager();
				layoutManager.setSpanCount(getGridMaxCount(newConfig));
			}
		}
	}

	private void handleFontSelection() {
		// The adapter receives the application's current font, so that font starts out marked as
		// selected.
		fontsAdaper = new FontsAdapter(ThemeSelectionActivity.this,getSupportedFontsList() , currentApplication.getFont());
		fontsListview.setAdapter(fontsAdaper);
		fontsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

				//				Manually update the selected item in the font list
				fontsAdaper.updateSelect(position);
				// The application object must be updated before checkAndUpdateDB, because the task
				// reads the values back from the current application rather than taking them as
				// arguments.
				currentApplication.setFont(fontsAdaper.getItem(position));
				checkAndUpdateDB();
				MobileUtil.updateFontFamily(mToolbar, currentApplication.getFont());
			}
		});
	}

	/**
	 * Six font family names in a fixed order. A click resolves its name through
	 * fontsAdaper.getItem(position), so positions follow this order.
	 */
	private List<String> getSupportedFontsList() {
		List<String> supportedFontList = new ArrayList<String>();

		supportedFontList.clear();
		supportedFontList.add("Roboto");
		supportedFontList.add("Roboto Slab");
		supportedFontList.add("Lato");
		supportedFontList.add("Proxima Nova");
		supportedFontList.add("SourceSans Pro");
		supportedFontList.add("LibreFranklin");

		return supportedFontList;
	}

	private void handleFontSizeSelection() {
		fontsizeSeekbar = (CustomSeekBar) fontsizeSelectionContainer.findViewById(R.id.fontsize_seekBar);
		//	Seekbar progress is zero-based while font size levels start at 1
		fontsizeSeekbar.setProgress(Integer.valueOf(currentApplication.getFontSizeLevel()) - 1);
		changeSeekbarColor(fontsizeSeekbar);

		final ProximaNovaTextView smallFontText = (ProximaNovaTextView) fontsizeSelectionContainer.findViewById(R.id.small_fontsize_text);
		final ProximaNovaTextView largeFontText = (ProximaNovaTextView) fontsizeSelectionContainer.findViewById(R.id.large_fontsize_text);

		final ProximaNovaTextView sampleText =  (ProximaNovaTextView)fontsizeSelectionContainer.findViewById(R.id.fontsize_test_sampletext);
		final ProximaNovaTextView preSelectionSampleText =	(ProximaNovaTextView)fontsizeSelectionContainer.findViewById(R.id.fontsize_test_sampletext1);
		// The first call makes the samples show the stored size before the user touches the seek
		// bar.
		updateFontSizeOfSampleText(smallFontText, largeFontText, sampleText, preSelectionSampleText);


		fontsizeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress is turned back into a one-based level string, so progress 4 looks up
				// the enum for "5".
				FontSizeMappingEnum fontSizeEnum = FontSizeMappingEnum.getFontSizeype(""+(progress + 1));
				FontSizeMappingEnum.getFontSize(fontSizeEnum);
				// Stores both the level (parsed from the enum's in-app string) and the matching
				// font size on the application.
				currentApplication.setFontSize(Integer.valueOf(fontSizeEnum.getFontStringInApp()), fontSizeEnum.getFontSize());
				checkAndUpdateDB();
				// Runs after the application object is updated, because the method reads the size
				// and level from it.
				updateFontSizeOfSampleText(smallFontText, largeFontText, sampleText, preSelectionSampleText);
			}
		});

	}

	/**
	 * Dims the small label to 0.4 alpha at level 1 and the large label at level 9; in between both
	 * stay fully opaque. Both sample texts then take the application's current font size.
	 */
	private void updateFontSizeOfSampleText(final ProximaNovaTextView smallFontText, final ProximaNovaTextView largeFontText, final ProximaNovaTextView sampleText, final ProximaNovaTextView preSelectionSampleText) {

		if(currentApplication == null){
			return;
		}

		if (currentApplication.getFontSizeLevel() == 1) {
			smallFontText.setAlpha((float) 0.4);
			largeFontText.setAlpha((float) 1);
		}
		else if (currentApplication.getFontSizeLevel() == 9) {
			smallFontText.setAlpha((float) 1);
			largeFontText.setAlpha((float) 0.4);
		}
		else{
			smallFontText.setAlpha((float) 1);
			largeFontText.setAlpha((float) 1);
		}
		sampleText.setTextSize(currentApplication.getFontSize());	
		preSelectionSampleText.setTextSize(currentApplication.getFontSize());	
	}

	/**
	 * Tints the progress layer, the secondary-progress layer and the thumb with the theme color
	 * using SRC_ATOP, so the tint keeps each drawable's shape. The background is tinted grey, and
	 * each tinted layer is set back into the LayerDrawable.
	 */
	private void changeSeekbarColor(final CustomSeekBar mSeekBar) {
		PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
		LayerDrawable layerDrawable = (LayerDrawable)mSeekBar.getProgressDrawable();

		Drawable progress = layerDrawable.findDrawableByLayerId(android.R.id.progress);
		Drawable background = layerDrawable.findDrawableByLayerId(android.R.id.background);
		Drawable secondaryProgress = layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
		Drawable thumb = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			thumb = mSeekBar.getThumb();
		}
		int color = MobileUtil.getThemeColor(this);
		progress.setColorFilter(color, mode);
		thumb.setColorFilter(color, mode);

		secondaryProgress.setColorFilter(color, mode);	

//		Background just should be grey
		background.setColorFilter(Color.parseColor("#E0E0E0"), mode);
		layerDrawable.setDrawableByLayerId(android.R.id.progress, progress);
		layerDrawable.setDrawableByLayerId(android.R.id.secondaryProgress, secondaryProgress);
		layerDrawable.setDrawableByLayerId(android.R.id.background, background);
	}

	private void handleColorSelection() {

		colorSelectionRecyclerView = (RecyclerView) colorSelectionContainer.findViewById(R.id.themecolor_recyclerview); 
		final List<Integer> themeColorList = getThemeColorList();

		// The span count comes from the current screen width, and onConfigurationChanged updates
		// it later.
		GridLayoutManager layoutManager = new GridLayoutManager(ThemeSelectionActivity.this, getGridMaxCount(getResources().getConfiguration()));
		ThemeColorAdapter.OnItemClickListener onItemClickListener = new ThemeColorAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(ThemeColorAdapter.ThemeColorViewHolder itemViewHolder,int position) {

				// Marks the tapped color as selected. notifyDataSetChanged rebinds every cell so
				// the previous highlight is cleared as well.
				themeColorAdapter.setSelectedThemeColor(themeColorList.get(position));

				themeColorAdapter.notifyDataSetChanged();
				// Theme color values are the list index plus one
				currentApplication.setThemeColor((position + 1));
				checkAndUpdateDB();
				// Reapplies the theme first and then redraws the toolbar, so the toolbar on this
				// screen changes color at once.
				MobileUtil.setTheme(currentApplication.getThemeColor(), ThemeSelectionActivity.this);
				MobileUtil.changeToolbarDrawable(ThemeSelectionActivity.this, mToolbar, false, false);
			}
		};

		// The resolved current theme color; the adapter compares it with the list entries to mark
		// the initial selection.
		int alreadySelectedColor = MobileUtil.getThemeColor(this);
		themeColorAdapter = new ThemeColorAdapter(ThemeSelectionActivity.this,themeColorList,alreadySelectedColor);
		themeColorAdapter.setOnItemClickListener(onItemClickListener);
		colorSelectionRecyclerView.setLayoutManager(layoutManager);
		colorSelectionRecyclerView.setAdapter(themeColorAdapter);
	}

	/**
	 * Nine colors in a fixed order. A cell's position determines the theme color value stored for
	 * it, so the order must not change.
	 */
	private List<Integer> getThemeColorList() {
		List<Integer> themeColorList = new ArrayList<Integer>();

		Resources resources = getResources();
		themeColorList.add(resources.getColor(R.color.theme_color_one));
		themeColorList.add(resources.getColor(R.color.theme_color_two));
		themeColorList.add(resources.getColor(R.color.theme_color_three));
		themeColorList.add(resources.getColor(R.color.theme_color_four));
		themeColorList.add(resources.getColor(R.color.theme_color_five));
		themeColorList.add(resources.getColor(R.color.theme_color_six));
		themeColorList.add(resources.getColor(R.color.theme_color_seven));
		themeColorList.add(resources.getColor(R.color.theme_color_eight));
		themeColorList.add(resources.getColor(R.color.theme_color_nine));

		return themeColorList;
	}

	private int getGridMaxCount(Configuration configuration) {

		MobileUtil.dp2px(20, this);
		int maxValue = (MobileUtil.dp2px(68, this));
		// Column count is the display width in pixels divided by 68dp in pixels, using integer
		// division. For example, 1080 px at density 3 gives 1080 / 204 = 5 columns.
		int usable_width = (int) (display.getWidth()/maxValue);

		return usable_width;
	}

	/**
	 * Called after every change. A running save is cancelled so that only the newest state is
	 * written by a fresh task.
	 */
	private void checkAndUpdateDB(){
		if(themeAsyncTask != null && themeAsyncTask.getStatus() != AsyncTask.Status.FINISHED){
			themeAsyncTask.cancel(true);
		}
		
		themeAsyncTask = new ThemeSettingsDBTask();
		themeAsyncTask.execute();
	}
	
	@SuppressWarnings("rawtypes")
	private class ThemeSettingsDBTask extends AsyncTask<Object, Object, Object>{
		@Override
		protected Object doInBackground(Object... arg0) {
			ZCRecordsDBHelper recordsDBhelper = ZOHOCreator.getRecordDBHelper();
			if(recordsDBhelper == null){
				return null;
			}
			
			ZCApplication currentApplication = ZOHOCreator.getCurrentApplication();
			if(currentApplication == null){
				return null;
			}
			
			recordsDBhelper.insertAppThemeSettingsDetails(currentApplication.getApplicationID()+"", currentApplication.getFont(), currentApplication.getFontSizeLevel()+"", currentApplication.getThemeColor()+"");
			return null;
		}
	}
		
	@Override
	public void onBackPressed() {
		// A save still pending when leaving by back is replaced by a new one, so the latest settings are still written.
		if(themeAsyncTask != null && themeAsyncTask.getStatus() != AsyncTask.Status.FINISHED){
			checkAndUpdateDB();
		}
		super.onBackPressed();
	}
}
