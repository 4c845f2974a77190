package com.zoho.creator.a;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ApplicationDashBoardActivity
		  extends ZCBaseActivity
		  implements ZCTaskInvoker
{
	private List<ZCSection> zcSections = new ArrayList();
	
	private ZOHOUser zohoUser;
		
	private int layoutType=1;
	
	FrameLayout searchLayoutInToolbar;
	private Calendar cal = null;
	private boolean isCached = false;
	
    void loadComponentFragment(ZCComponent component)
    {
      // Layout type 101 keeps its own action bar title.
      if (this.layoutType!=101) {
        resetActionBarTitle();
        ((TextView)findViewById(R.id.actionBarTitle)).setText(component.getComponentName());
      }
      
      // Settings and global search are never recorded as accessed components.
      if ((!component.getType().equals(ZCComponentType.SETTINGS)) && (!component.getType().equals(ZCComponentType.GLOBAL_SEARCH))) {
        MobileUtil.insertAccessedComponents(this, zcApplication.getAppName(), component);
      }
      // This is tested before any type check, so every report component opens the list fragment
      // whatever its type is.
      if (component.isReportComponent())
      {
    	Fragment listReportFragment = new ListReportFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_place, listReportFragment);
        fragmentTransaction.commit();
      }
      else  if (component.getType().equals(ZCComponentType.FORM))
      {
        Fragment formFragment = new FormFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_place, formFragment);
        fragmentTransaction.commit();
      }
      else if ((component.getType().equals(ZCComponentType.CALENDAR)) || (component.getType().equals(ZCComponentType.TIMELINE)))
      {
        // Resets the shared calendar to the current time each time a calendar or timeline opens.
        cal = Calendar.getInstance();
        Fragment calendarInitialFragment = new CalendarInitialFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_place, calendarInitialFragment);
        fragmentTransaction.commit();
      }
      else if (component.getType().equals(ZCComponentType.ZML_PAGE))
      {
    	  // The page fragment is added on a later pass of this thread's message loop. By then the
    	  // state may already be saved, so commitAllowingStateLoss is used to stop the commit
    	  // being rejected.
    	  Handler mHandler = new Handler();
          mHandler.post(new Runnable()
          {
              @Override
              public void run()
              {
            	  	Fragment pageFragment = new PageFragment();
            	  	((PageFragment)pageFragment).setActivityObject(ApplicationDashBoardActivity.this);
                  	FragmentManager fragmentManager = getSupportFragmentManager();
              		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
              		fragmentTransaction.replace(R.id.fragment_place, pageFragment);
              		fragmentTransaction.commitAllowingStateLoss();
              }
          });
      }
      else if (component.getType().equals(ZCComponentType.PAGE))
      {
    	  Fragment htmlViewFragment = new HTMLViewFragment();
    	  FragmentManager fragmentManager = getSupportFragmentManager();
    	  FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    	  fragmentTransaction.replace(R.id.fragment_place, htmlViewFragment);
    	  fragmentTransaction.commit();
      }
      else if (component.getType().equals(ZCComponentType.MAP))
      {
        GoogleMapViewFragment googleMapViewFragment = new GoogleMapViewFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_place, googleMapViewFragment);
        fragmentTransaction.commit();
      }
      else if (component.getType().equals(ZCComponentType.SETTINGS))
      {
        // The sections are stored in MobileUtil before the settings fragment is created, so they
        // are in place when it starts.
        MobileUtil.setUserObject("COMPONENTSELECTFORPUSHNOTIFICATION_ZCSECTIONS", this.zcSections);
        MobileUtil.setUserObject("ALLSECTIONS", ZOHOCreator.getCurrentSectionList());
        Fragment appSettingsFragment = new AppSettingsFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_place, appSettingsFragment);
        fragmentTransaction.commit();
      }
      else if (component.getType().equals(ZCComponentType.KANBAN))
      {
        KanbanViewFragment kanbanViewFragment = new KanbanViewFragment();
        Bundle bundle = new Bundle();
        // Kanban reads "ZC_COMPONENT", while the approvals branch uses "ZCCOMPONENT". Each key
        // must match the one its own fragment reads.
        bundle.putParcelable("ZC_COMPONENT", component);
        bundle.putBoolean("IS_STORED_VIEW", false);
        bundle.putBoolean("IS_CACHED",this.isCached);
        kanbanViewFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_place, kanbanViewFragment);
        fragmentTransaction.commit();      	
      }
      else if ((component.getType().equals(ZCComponentType.PIVOT_TABLE)) || (component.getType().equals(ZCComponentType.PIVOT_CHART)))
      {
        PivotViewFragment pivotViewFragment = new PivotViewFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_place, pivotViewFragment);
        fragmentTransaction.commit();
      }
      else if ((component.getType().equals(ZCComponentType.APPROVALS_COMPLETED)) || (component.getType().equals(ZCComponentType.APPROVALS_PENDING)))
      {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ZCCOMPONENT", component);
        bundle.putParcelable("ZOHOUSER", zohoUser);
        ApprovalTasksListFragment approvalTasksListFragment = new ApprovalTasksListFragment();
        approvalTasksListFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_place, approvalTasksListFragment);
        fragmentTransaction.commit();
      }      
    }
    
    /**
     * Activities opened from a URL reset the old ZC objects only after the base class has finished
     * destroying.
     */
    protected void onDestroy()
    {
      super.onDestroy();
      if (getIntent().hasExtra("OPENURL_ZCAPPLICATION")) {
        resetOldZCObjects();
      }
    }

	private String searchString;
	/**
	 * Captured when the activity is built. A later change of the current application does not
	 * reach this field.
	 */
	private ZCApplication zcApplication = ZOHOCreator.getCurrentApplication();
	
	/**
	 * Picks the icon in this order: icon class from the solid icon font, then the custom unicode
	 * icon, then the default icon for the component type. A section with neither a class name nor
	 * a custom icon leaves the view unchanged.
	 */
	static void setSectionOrComponentIconInTextView(Context context, Object sectionOrComponent, TextView textView)
	  {
	    String styleClassName = null;
	    String customIcon = null;
	    if ((sectionOrComponent instanceof ZCSection))
	    {
	      ZCSection section = (ZCSection)sectionOrComponent;
	      styleClassName = section.getIconClassName();
	      customIcon = section.getUnicodeValueForIcon();
	    }
	    else if ((sectionOrComponent instanceof ZCComponent))
	    {
	      ZCComponent component = (ZCComponent)sectionOrComponent;
	      styleClassName = component.getIconClassName();
	      customIcon = component.getUnicodeValueForIcon();
	    }
	    if ((styleClassName != null) && (!styleClassName.isEmpty()))
	    {
	      textView.setTypeface(TypefaceManager.getFontIconTypeFaceForTTFFile(context, "zclive-solid.ttf"));
	      // getIdentifier returns 0 when no such string exists. For example, class name "home"
	      // looks up string resource "zc_li_solid_home".
	      int resourceID = context.getResources().getIdentifier("zc_li_solid_" + styleClassName, "string", context.getPackageName());
	      if (resourceID != 0)
	      {
	        try
	        {
	          textView.setText(resourceID);
	          textView.setVisibility(View.VISIBLE);
	          return;
	        }
	        catch (Exception e)
	        {
	          e.printStackTrace();
	        }
	      }
	    }
	    else if ((customIcon != null) && (!customIcon.isEmpty()))
	    {
	      textView.setTypeface(MobileUtil.getTypeFaceForSectionOrComponentIcon(context, sectionOrComponent));
	      textView.setText(customIcon);
	      textView.setVisibility(View.VISIBLE);
	      return;
	    }
	    // Fall back to the default icon of the component type
	    if ((sectionOrComponent instanceof ZCComponent))
	    {
	      // Component types not listed below stay visible with the font set but keep their
	      // previous text.
	      textView.setVisibility(View.VISIBLE);
	      ZCComponent component = (ZCComponent)sectionOrComponent;
	      textView.setTypeface(TypefaceManager.getFontIconTypeFaceForTTFFile(context, "fonticon.ttf"));
	      ZCComponentType componentType = component.getType();
	      if (componentType.equals(ZCComponentType.FORM)) {
	        textView.setText(context.getResources().getString(R.string.icon_form));
	      } else if ((componentType.equals(ZCComponentType.CALENDAR)) && (component.getCalendarType() == 2)) {
	        textView.setText(context.getResources().getString(R.string.icon_date));
	      } else if ((componentType.equals(ZCComponentType.PAGE)) || (componentType.equals(ZCComponentType.ZML_PAGE))) {
	        textView.setText(context.getResources().getString(R.string.icon_page));
	      } else if ((componentType.equals(ZCComponentType.REPORT)) || ((componentType.equals(ZCComponentType.CALENDAR)) && (component.getCalendarType() == 2))) {
	        textView.setText(context.getResources().getString(R.string.icon_report));
	      } else if (componentType.equals(ZCComponentType.GRID)) {
	        textView.setText(context.getResources().getString(R.string.icon_grid));
	      } else if (componentType.equals(ZCComponentType.PIVOT_CHART)) {
	        textView.setText(context.getResources().getString(R.string.icon_pivotchart));
	      } else if (componentType.equals(ZCComponentType.PIVOT_TABLE)) {
	        textView.setText(context.getResources().getString(R.string.icon_pivottable));
	      } else if (componentType.equals(ZCComponentType.SPREADSHEET)) {
	        textView.setText(context.getResources().getString(R.string.icon_spreadsheet));
	      } else if (componentType.equals(ZCComponentType.SUMMARY)) {
	        textView.setText(context.getResources().getString(R.string.icon_report));
	      } else if (componentType.equals(ZCComponentType.RECORD_SUMMARY)) {
	        textView.setText(context.getResources().getString(R.string.icon_report));
	      } else if (componentType.equals(ZCComponentType.SETTINGS)) {
	        textView.setText(context.getResources().getString(R.string.icon_settings));
	      } else if (componentType.equals(ZCComponentType.GLOBAL_SEARCH)) {
	        textView.setText(context.getResources().getString(R.string.icon_search));
	      } else if (componentType.equals(ZCComponentType.MAP)) {
	        textView.setText(context.getResources().getString(R.string.icon_map));
	      } else if (componentType.equals(ZCComponentType.KANBAN)) {
	    	  textView.setText(context.getResources().getString(R.string.icon_kanban));
	      } else if (componentType.equals(ZCComponentType.TIMELINE)) {
	        textView.setText(context.getResources().getString(R.string.icon_timline));
	      } else if (componentType.equals(ZCComponentType.APPROVALS_PENDING)) {
	        textView.setText(context.getResources().getString(R.string.icon_pending));
	      } else if (componentType.equals(ZCComponentType.APPROVALS_COMPLETED)) {
	        textView.setText(context.getResources().getString(R.string.icon_completed));
	      }
	    }
	  }
	
	private boolean showSearchMenu = true;

	private void configureToolbar()
	{
		int currentLayoutType = this.layoutType;
		// The search toolbar exists only for layout types 1 and 6. Each call adds another search
		// view to the frame, so call this once.
		if ((currentLayoutType == 6) || (currentLayoutType == 1))
		{
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolBarStartScreen);
			searchLayoutInToolbar = ((FrameLayout) toolbar.findViewById(R.id.customToolbar_FrameLayout));
			View searchView = getLayoutInflater().inflate(R.layout.search_layout_sections, null, false);
			RelativeLayout searchViewParent = ((RelativeLayout) searchView.findViewById(R.id.custom_Search_Layout_Parent));
			int whiteColor = Color.parseColor("#ffffff");
			int themeColor = MobileUtil.getThemeColor(zcApplication.getThemeColor(), this);
			// White at 0x80 alpha, about 50% opacity, so the hint looks dimmer than typed text.
			int hintColor = Color.parseColor("#80ffffff");
			final EditText searchEditText = (EditText) searchView.findViewById(R.id.custom_Search_Layout_Search_EditText);
			ProximaNovaTextView backImageView = ((ProximaNovaTextView) searchView.findViewById(R.id.custom_Search_Layout_Back_ImageView));
			final ProximaNovaTextView closeImageView = ((ProximaNovaTextView) searchView.findViewById(R.id.custom_Search_Layout_Close_ImageView));
			backImageView.setTextColor(whiteColor);
			closeImageView.setTextColor(whiteColor);
			searchEditText.setTextColor(whiteColor);
			searchEditText.setHintTextColor(hintColor);
			searchViewParent.setBackgroundColor(themeColor);
			// 3 is the IME search action, matched again in the editor listener.
			searchEditText.setImeOptions(3);
			searchLayoutInToolbar.addView(searchView);
			backImageView.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View clickedView)
				{
					// Clearing the text fires the watcher below, which runs an empty search and so
					// refreshes the component list before the search bar is hidden.
					searchEditText.setText("");
					searchLayoutInToolbar.setVisibility(8);
					if (getCurrentFocus() != null)
					{
						InputMethodManager closeInputKeyboard = (InputMethodManager) getApplication().getSystemService("input_method");
						closeInputKeyboard.hideSoftInputFromWindow(ApplicationDashBoardActivity.this.getCurrentFocus().getWindowToken(), 0);
						ApplicationDashBoardActivity.this.getCurrentFocus().clearFocus();
					}
					// Restores the search menu item; invalidating makes the options menu rebuild.
					showSearchMenu = true;
					ApplicationDashBoardActivity.this.invalidateOptionsMenu();
				}
			});
			closeImageView.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View clickedView)
				{
					searchEditText.setText("");
				}
			});
			searchEditText.addTextChangedListener(new TextWatcher()
			{
				public void afterTextChanged(Editable editable) {}

				public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

				public void onTextChanged(CharSequence text, int start, int before, int count)
				{
					searchString = text.toString();
					if (searchString.isEmpty()) {
						closeImageView.setVisibility(8);
					} else {
						closeImageView.setVisibility(0);
					}
					// The text in the search box is only pushed to whatever fragment sits in
					// fragment_place. The search box must therefore only be visible while a
					// OneColumnComponentsListFragment is showing there, or this cast fails.
					OneColumnComponentsListFragment componentsListFragment = (OneColumnComponentsListFragment) ApplicationDashBoardActivity.this.getSupportFragmentManager().findFragmentById(R.id.fragment_place);
					componentsListFragment.performSearchAndSetAdapter(searchString);
				}
			});
			searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
			{
				public boolean onEditorAction(TextView editorView, int actionId, KeyEvent event)
				{
					// 3 is the IME search action
					if (actionId == 3)
					{
						Handler handler = new Handler();
						// The keyboard is hidden after the editor action finishes. Returning true
						// consumes the search key, so no other handler sees it.
						handler.post(new Runnable()
						{
							public void run()
							{
								if (getCurrentFocus() != null)
								{
									InputMethodManager inputMethodManager = (InputMethodManager) getApplication().getSystemService("input_method");
									inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
									getCurrentFocus().clearFocus();
								}
							}
						});
						return true;
					}
					return false;
				}
			});
		}
	}
	  
    private float scale;
    
    /**
     * allsectionsList must not be empty, because the first section is built at the end.
     */
    private void buildTopBarLayout(final List<ZCSection> allsectionsList, LinearLayout layoutParent)
    {
      ((TextView)findViewById(R.id.actionBarTitle)).setText(zcApplication.getAppName());

      layoutParent.setVisibility(View.VISIBLE);
      LinearLayout sectionsContainerTopBar = (LinearLayout) layoutParent.findViewById(R.id.sectionsContainerTopBar);
  	  if (Build.VERSION.SDK_INT >= 21) {
  	  // Converts 6 units to pixels and rounds: scale 3.0 gives 18.5, stored as 18. Elevation
  	  // exists only from API 21.
  	  layoutParent.setElevation((int) ((double) (scale * 6.0F) + 0.5));
		}
      
      ((HorizontalScrollView)layoutParent.findViewById(R.id.scrollViewTopBarSections)).setBackgroundColor(MobileUtil.getThemeColor(zcApplication.getThemeColor(), this));
      // -2 is WRAP_CONTENT for both width and height.
      LinearLayout.LayoutParams sectionsParamForScrollView = new LinearLayout.LayoutParams(-2, -2);
      final View hightLightView = findViewById(R.id.hightLightView);
      for (int i = 0; i < allsectionsList.size(); i++)
      {
        final ZCSection section = allsectionsList.get(i);
        final LinearLayout sectionLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.section_layout_top_bar, null);
        final ProximaNovaTextView nameTextView = (ProximaNovaTextView) sectionLayout.findViewById(R.id.sectitionNameTextView);
        nameTextView.setText(section.getSectionName());
        // Only the first section starts white, matching the section whose components are built at
        // the end.
        if (i == 0) {
        	nameTextView.setTextColor(getResources().getColor(R.color.white));
        } 
        sectionLayout.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View clickedView) {
                // Every section is dimmed first, and only then is the clicked one made white, so
                // exactly one stays highlighted.
                for (int i = 0; i < sectionsContainerTopBar.getChildCount(); i++) {
                    LinearLayout layout = (LinearLayout)sectionsContainerTopBar.getChildAt(i);
                    if (layout != null) { 
                      ProximaNovaTextView textView = (ProximaNovaTextView)layout.findViewById(R.id.sectitionNameTextView);
                      textView.setTextColor(getResources().getColor(R.color.sixty_percent_white));
                    }
                 }
                 // Slide the highlight bar under the selected section
                 ObjectAnimator slideAnimationToLeft = ObjectAnimator.ofFloat(hightLightView, "translationX", new float[] { clickedView.getLeft() - hightLightView.getLeft() });
        	     // The target is the clicked section's left minus the bar's own layout left. Each
        	     // click moves the bar from its current offset straight to the new section.
        	     slideAnimationToLeft.setDuration(500L);
        	     slideAnimationToLeft.start();
		         // The width changes at once to the clicked section's width, while the position
		         // animates. The height is 2 units rounded, e.g. scale 2.0 gives 4.
		         hightLightView.setLayoutParams(new LinearLayout.LayoutParams(clickedView.getRight() - clickedView.getLeft(), (int) ((double) (scale * 2.0F) + 0.5)));
        	        ProximaNovaTextView textViewColor = (ProximaNovaTextView)clickedView.findViewById(R.id.sectitionNameTextView);
        	        textViewColor.setTextColor(getResources().getColor(R.color.white));
        	        buildComponentsInTopBar(section);
              }
            });
        sectionsContainerTopBar.addView(sectionLayout, sectionsParamForScrollView);
      }
      sectionsContainerTopBar.getChildAt(0).getWidth();
      // The first highlight width is a fixed 340 px, not the measured width of the first section.
      hightLightView.setLayoutParams(new LinearLayout.LayoutParams(340, (int) (scale * 2.0F + 0.5F)));
      buildComponentsInTopBar(allsectionsList.get(0));
    }
        
}
