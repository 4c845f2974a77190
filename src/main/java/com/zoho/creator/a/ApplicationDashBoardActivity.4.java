package com.zoho.creator.a;
import android.annotation.SuppressLint;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Dashboard for the current application. layoutType picks how components are shown: 1 or 6 use a
 * one-column list fragment, 3 or 4 a bottom tab bar, any other value a per-component intent.
 */
public class ApplicationDashBoardActivity extends ZCBaseActivity implements
        ZCTaskInvoker {

    private HamburgerListAdapter adapComponents;
    private ZCAsyncTask asyncTask;
    private float scale;

    private List<ZCSection> zcSections = new ArrayList<ZCSection>();
    private List<ZCComponent> zcComponents = new ArrayList<ZCComponent>();
    private int layoutType = 1;
    /**
     * Set only when setting up a component fragment throws IllegalStateException; the exception is
     * otherwise swallowed.
     */
    private boolean isIllegalStateExceptionOccured = false;
    private boolean isConfigurationChangeFlow = false;

    private int tabBarSelectionPosition = 0;
    /**
     * Captured once when the activity is constructed and not refreshed afterwards.
     */
    private ZCApplication zcApplication = ZOHOCreator.getCurrentApplication();

    RelativeLayout offlineEntriesLayout = null;
    ProximaNovaTextView offlineEntriesCountTextView = null;
    
    // Only components, not sections, are shown in the bottom bar
    private final Boolean loadOnlyComponentsInBottomBar = true;
    
    /**
     * When set, and not during a configuration change, this component is the one first loaded or
     * highlighted. Tab clicks reset it to null.
     */
    private ZCComponent openUrlZCComponent = null;
    
    @SuppressLint("NewApi")
    protected void setUpFragmentForComponent(ZCComponent zcComponent, boolean isIntentFlow) {
        TextView tv = (TextView) findViewById(R.id.actionBarTitle);
        resetActionBarTitle();
        try {
            if (layoutType == 1 || layoutType == 6) {
            	tv.setText(ZOHOCreator.getCurrentApplication().getAppName());
                OneColumnComponentsListFragment componentListTabletHandler = new OneColumnComponentsListFragment();
                FragmentTransaction applicationFragmentTransaction = getSupportFragmentManager().beginTransaction();
                applicationFragmentTransaction.replace(R.id.fragment_place, componentListTabletHandler);
                // Allows the commit even after the activity has saved its state, at the cost of
                // that transaction not being restored.
                applicationFragmentTransaction.commitAllowingStateLoss();
                
                // Raised above its siblings in z-order so the offline entries count is drawn over
                // the fragment container.
                offlineEntriesLayout = (RelativeLayout) findViewById(R.id.offline_entries_layout_for_one_col_layout);
        		offlineEntriesLayout.bringToFront();
        		offlineEntriesLayout.requestFocus();
        		offlineEntriesCountTextView = (ProximaNovaTextView) offlineEntriesLayout.findViewById(R.id.OfflineEntriesCountLayout_TextView_ComponentsInBottomBar);
            } else if(layoutType == 3 || layoutType == 4){
            	tv.setText(ZOHOCreator.getCurrentApplication().getAppName());
            	loadComponentInBottomBar(zcComponent,isIntentFlow);
            } else {
                if (adapComponents != null) {
                    // Requires a current component whenever the hamburger adapter exists.
                    adapComponents.setCurrentSelection(ZOHOCreator
                            .getCurrentComponent().getComponentLinkName());
                    adapComponents.notifyDataSetChanged();
                }
                tv.setText(zcComponent.getComponentName());

                startComponentIntent(zcComponent, true, false);
            }
        } catch (IllegalStateException isex) {
            isIllegalStateExceptionOccured = true;
            isex.printStackTrace();
        }
    }

    /**
     * Cancels any running task and hides the progress bar, resets every tab to the unselected
     * colour and size, then highlights the tapped view and loads its component. A null zcComponent
     * means zcComponents.get(position) is used.
     */
    private void loadNextComponentInBottomBar(final View view, final LinearLayout linearLayoutForTabs, final int position, final ZCComponent zcComponent) {
    	if (asyncTask != null) {
            asyncTask.cancelAsyncTask();
        }
        MobileUtil.dismissProgressBar((RelativeLayout) findViewById(R.id.relativelayout_progressbar));
        // Children without container_bottom_tab_bar keep their look in the loop below.
        tabBarSelectionPosition = linearLayoutForTabs.indexOfChild(view);
        int count = linearLayoutForTabs.getChildCount();
        for (int i = 0; i < count; i++) {
        	if (((LinearLayout) linearLayoutForTabs
        			.getChildAt(i))
        			.findViewById(R.id.container_bottom_tab_bar) != null) {
        		ProximaNovaTextView textViewSecName = ((ProximaNovaTextView) ((LinearLayout) linearLayoutForTabs
        				.getChildAt(i))
        				.findViewById(R.id.container_bottom_tab_bar)
        				.findViewById(R.id.textViewSecAsTab));
        		textViewSecName.setTextColor(getResources().getColor(R.color.bottom_bar_text_color));
        		
        		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimension returning a
        		// value already in pixels; another unit would scale it a second time.
        		textViewSecName.setTextSize(0, getResources().getDimension(R.dimen.bottom_bar_textsize));
        		
        		((ProximaNovaTextView) ((LinearLayout) linearLayoutForTabs
        				.getChildAt(i))
        				.findViewById(R.id.container_bottom_tab_bar)
        				.findViewById(R.id.textViewSecIcon))
        				.setTextColor(getResources().getColor(R.color.bottom_bar_text_icon_color_));
        	}
        }
        
        int themeColorValue = MobileUtil.getThemeColor(zcApplication.getThemeColor(), ApplicationDashBoardActivity.this);
        
        ((ProximaNovaTextView) view.findViewById(R.id.textViewSecAsTab)).setTextColor(themeColorValue);
        ((ProximaNovaTextView) view.findViewById(R.id.textViewSecIcon)).setTextColor(themeColorValue);
        
        // position is only read when no component is passed in.
        ZCComponent currentZcComponent = zcComponent;
        if(currentZcComponent==null){
        	currentZcComponent = zcComponents.get(position);
        }
        ZOHOCreator.setCurrentComponent(currentZcComponent);
        loadComponentFragment(currentZcComponent);
    }
    
    /**
     * Builds the bottom bar from the number of components. With none, a message replaces the bar
     * and fragment. With one, the bar is hidden and that component loads directly. With more, a
     * tab per component is added.
     */
    private void buildBottomBarWithScroll(final List<ZCSection> zcSections, final LinearLayout linearLayoutForTabs) {
    	int mScreenWidth = 0;
    	LinearLayout containerScrollViewBottomBar = (LinearLayout) findViewById(R.id.containerscrollViewBottomBar);
    	FrameLayout fragmentPlace = (FrameLayout) findViewById(R.id.fragment_place);
    	final LinearLayout bottomBarContainer = (LinearLayout) findViewById(R.id.bottomBarContainer);
    	bottomBarContainer.setVisibility(View.VISIBLE);
    	((LinearLayout) findViewById(R.id.containerscrollViewBottomBar)).setVisibility(View.VISIBLE);
    	
    	offlineEntriesLayout = (RelativeLayout) findViewById(R.id.offline_entries_layout_for_bottom_bar_layout);
		offlineEntriesLayout.bringToFront();
		offlineEntriesLayout.requestFocus();
		offlineEntriesCountTextView = (ProximaNovaTextView) offlineEntriesLayout.findViewById(R.id.OfflineEntriesCountLayout_TextView_ComponentsInBottomBar);
		
        if (zcComponents.size() <= 0) {
        	containerScrollViewBottomBar.setVisibility(View.GONE);
        	fragmentPlace.setVisibility(View.GONE);
        	((TextView) findViewById(R.id.actionBarTitle)).setText(zcApplication.getAppName());
        	TextView textViewApplicationNoComponent = (ProximaNovaTextView) findViewById(R.id.textview_to_display_no_components_available);
        	textViewApplicationNoComponent.setVisibility(View.VISIBLE);
        	// The intent's error message replaces the default text only when it is present and
        	// non-empty.
        	if (getIntent() != null && getIntent().getStringExtra("ERROR_MESSAGE_INDIVIDUAL_APP") != null
        				&& getIntent().getStringExtra("ERROR_MESSAGE_INDIVIDUAL_APP").length()>0) {
				textViewApplicationNoComponent.setText(getIntent().getStringExtra("ERROR_MESSAGE_INDIVIDUAL_APP"));
			}
        } else if (zcComponents.size() == 1) {
        	containerScrollViewBottomBar.setVisibility(View.GONE);
        	
        	// During a configuration change no fragment is loaded here.
        	if(!isConfigurationChangeFlow){
        		ZCComponent zcComponent = openUrlZCComponent;
        		if(zcComponent==null){
        			// Without an open-url component, the only component is used.
        			zcComponent = zcComponents.get(0);
        		}
        		ZOHOCreator.setCurrentComponent(zcComponent);
        		loadComponentFragment(zcComponent);
        	}
        	
        	ViewGroup.LayoutParams offlineEntriesCountTextViewLayoutParams = offlineEntriesLayout.getLayoutParams();
    		int paddingPixel = 40;
    	    // Converts 40 density-independent units to pixels, rounding to the nearest pixel; with
    	    // scale 1.5 this gives 60.5, truncated to 60 px.
    	    int pixels = (int) (scale * paddingPixel + 0.5);
    		offlineEntriesCountTextViewLayoutParams.height = pixels;
    		
        } else {
        	
        	ViewGroup.LayoutParams offlineEntriesCountTextViewLayoutParams = offlineEntriesLayout.getLayoutParams();
    		int paddingPixel = 30;
    	    // Same conversion for 30 units; with scale 1.5 this gives 45.5, truncated to 45 px.
    	    int pixels = (int) (scale * paddingPixel + 0.5);
    		offlineEntriesCountTextViewLayoutParams.height = pixels;
        	
        	// Clears tabs from an earlier build so repeated calls do not duplicate them.
        	linearLayoutForTabs.removeAllViews();
        	containerScrollViewBottomBar.setVisibility(View.VISIBLE);
        	bottomBarContainer.setVisibility(View.VISIBLE);
        	
        	/** For Lollipop and above versions **/
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        		// Elevation and outline need API 21; older devices get a flat bar.
        		bottomBarContainer.setElevation(scale * 15);
    			bottomBarContainer.setOutlineProvider(ViewOutlineProvider.BOUNDS);
			}
        	
        	final int themeColorValue = MobileUtil.getThemeColor(zcApplication.getThemeColor(), ApplicationDashBoardActivity.this);
        	
        	if(loadOnlyComponentsInBottomBar){
        		for (int i = 0; i < zcComponents.size(); i++) {
            		final int componentIndex = i;
            		final ZCComponent zcComponent = zcComponents.get(i);
            		
            		LinearLayout linearLayoutTab = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_for_tabs_in_sectionsastab, null);
            		/** For Lollipop and above versions **/
                	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                		// setBackground needs API 16; the deprecated setBackgroundDrawable covers
                		// older releases.
                		linearLayoutTab.setBackground(getResources().getDrawable(R.drawable.bottom_bar_ripple_background));
        			} else {
        				linearLayoutTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_bar_selector_background));
        			}
                	DisplayMetrics metrics = new DisplayMetrics();
            		getWindowManager().getDefaultDisplay().getMetrics(metrics);
            		mScreenWidth = (metrics.widthPixels);
                	// With more than four tabs each gets at least 2/9 of the screen width, so
                	// about four and a half fit and the bar scrolls; on a 1080 px screen that is
                	// 240 px. With four or fewer the width is shared equally, e.g. 1080 / 3 = 360
                	// px. This branch always has at least two components, so the division never
                	// sees zero.
                	if(zcComponents.size()>4){
                		linearLayoutTab.setMinimumWidth(mScreenWidth*(2)/9);
                	}else{
                		linearLayoutTab.setMinimumWidth(mScreenWidth/zcComponents.size());
                	}
        			
            		linearLayoutTab.setGravity(Gravity.CENTER_HORIZONTAL);
            		final TextView textView = (TextView) linearLayoutTab.findViewById(R.id.textViewSecAsTab);
            		textView.setGravity(Gravity.CENTER_HORIZONTAL);
            		
            		final TextView textViewSecIcon = (TextView) linearLayoutTab.findViewById(R.id.textViewSecIcon);
            		textViewSecIcon.setGravity(Gravity.CENTER_HORIZONTAL);
                    
            		setSectionOrComponentIconInTextView(ApplicationDashBoardActivity.this, zcComponents.get(i), textViewSecIcon);
            		textView.setText(zcComponent.getComponentName());
            		// Since && binds tighter than ||, this reads as (not a configuration change
            		// and the open-url component matches) or (first tab and no current component)
            		// or (this tab equals the current component). Any one of the three highlights
            		// the tab.
            		if(!isConfigurationChangeFlow && (openUrlZCComponent!=null && openUrlZCComponent.getComponentLinkName().equals(zcComponents.get(i).getComponentLinkName()))
            				|| (i==0 && ZOHOCreator.getCurrentComponent()==null
                			|| isComponentEquals(ZOHOCreator.getCurrentComponent(), zcComponents.get(i)))){
                		textViewSecIcon.setTextColor(themeColorValue);
                		textView.setTextColor(themeColorValue);
            		}
            		linearLayoutForTabs.addView(linearLayoutTab);
            		linearLayoutTab.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(final View view) {
							
							final Fragment frag = getSupportFragmentManager().findFragmentById(R.id.fragment_place);
							
							/* Exit confirmation for ExitForm action */
							if(!ZOHOCreator.getCurrentComponent().getComponentLinkName().equals(zcComponents.get(componentIndex).getComponentLinkName())) {
								// Leaving a form flagged to alert on exit needs confirmation. The
								// dialog cannot be cancelled, so only OK or the negative button
								// closes it.
								if(ZOHOCreator.getCurrentComponent().getType().equals(ZCComponentType.FORM) && frag instanceof FormFragment && ((FormFragment) frag).isExitFormWithAlert()) {
									
									String message = getResources().getString(R.string.form_message_exitform_in_bottombar);
									final AlertDialog alertDialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(getContext(), "", message,
											getResources().getString(R.string.ui_label_ok));
									alertDialog.setCancelable(false);
									
									MobileUtil.getAlertDialogButton(alertDialog, AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View buttonView) {
											setOpenUrlZCComponent(null);
											// Null makes the target come from componentIndex in
											// zcComponents.
											loadNextComponentInBottomBar(view, linearLayoutForTabs, componentIndex, null);
											// Clears the form's flag so it does not ask again.
											if (frag instanceof FormFragment) {
												((FormFragment) frag).setExitFormWithAlert(false);
											}
											alertDialog.dismiss();
										}
									});
									
									MobileUtil.getAlertDialogButton(alertDialog, AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View buttonView) {
											alertDialog.dismiss();
										}
									});
									
								} else {
									setOpenUrlZCComponent(null);
									loadNextComponentInBottomBar(view, linearLayoutForTabs, componentIndex, null);
								}
							}
						}
					});
            	}
        		if (!isConfigurationChangeFlow) {
        			if (zcComponents.size() == 1) {
        				ZOHOCreator.setCurrentComponent(zcComponents.get(0));
        				loadComponentFragment(zcComponents.get(0));
        			} else if(ZOHOCreator.getCurrentComponent()!=null){
        				loadComponentFragment(ZOHOCreator.getCurrentComponent());
        			}
        		}
        		if(bottomBarContainer.getVisibility()==View.GONE){
        			bottomBarContainer.setVisibility(View.VISIBLE);
        		}
        	} else {
        		for (int i = 0; i < zcSections.size(); i++) {
	        		final ZCSection zcSection = zcSections.get(i);
	        		
	        		LinearLayout linearLayoutTab = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_for_tabs_in_sectionsastab, null);
	        		/** For Lollipop and above versions **/
	            	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	            		linearLayoutTab.setBackground(getResources().getDrawable(R.drawable.bottom_bar_ripple_background));
	    			} else {
	    				linearLayoutTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_bar_selector_background));
	    			}
					
	        		final TextView textView = (TextView) linearLayoutTab.findViewById(R.id.textViewSecAsTab);
	        		final TextView textViewSecIcon = (TextView) linearLayoutTab.findViewById(R.id.textViewSecIcon);
	        		setSectionOrComponentIconInTextView(ApplicationDashBoardActivity.this, zcSections.get(i), textViewSecIcon);
	        		textView.setText(zcSection.getSectionName());
	        		if((i == 0 && !isConfigurationChangeFlow) 
	        				||(isConfigurationChangeFlow && ZOHOCreator.getCurrentComponent() == zcComponents.get(i))){
	        			textViewSecIcon.setTextColor(themeColorValue);
	        			textView.setTextColor(themeColorValue);
	        			textView.setTextSize(0, getResources().getDimension(R.dimen.seleceted_bottom_bar_textsize));
	        		}
	        		linearLayoutForTabs.addView(linearLayoutTab);
	        		linearLayoutTab.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							if (asyncTask != null) {
									asyncTask.cancelAsyncTask();
	        				}
	        				MobileUtil.dismissProgressBar((RelativeLayout) findViewById(R.id.relativelayout_progressbar));
							tabBarSelectionPosition = linearLayoutForTabs.indexOfChild(view);
							int count = linearLayoutForTabs.getChildCount();
							for (int i = 0; i < count; i++) {
								if (((LinearLayout) linearLayoutForTabs
										.getChildAt(i))
										.findViewById(R.id.container_bottom_tab_bar) != null) {
									ProximaNovaTextView textViewSecName = ((ProximaNovaTextView) ((LinearLayout) linearLayoutForTabs
											.getChildAt(i))
											.findViewById(R.id.container_bottom_tab_bar)
											.findViewById(R.id.textViewSecAsTab));
									textViewSecName.setTextColor(getResources().getColor(R.color.bottom_bar_text_color));
									
									textViewSecName.setTextSize(0, getResources().getDimension(R.dimen.bottom_bar_textsize));
									
									((ProximaNovaTextView) ((LinearLayout) linearLayoutForTabs
											.getChildAt(i))
											.findViewById(R.id.container_bottom_tab_bar)
											.findViewById(R.id.textViewSecIcon))
											.setTextColor(getResources().getColor(R.color.bottom_bar_text_icon_color_));
								}
							}
							
							ProximaNovaTextView textSectionAsTab = (ProximaNovaTextView) view.findViewById(R.id.textViewSecAsTab);
							textSectionAsTab.setTextColor(themeColorValue);
	        				((ProximaNovaTextView) view.findViewById(R.id.textViewSecIcon)).setTextColor(themeColorValue);
	        				textSectionAsTab.setTextSize(0, getResources().getDimension(R.dimen.seleceted_bottom_bar_textsize));
	        				
	        				if (asyncTask != null) {
									asyncTask.cancelAsyncTask();
	        				}
			        		// A section with exactly one component loads it directly; otherwise
			        		// the component setup path is used.
			        		if (zcSections.get(tabBarSelectionPosition).getComponents()
			        				.size() == 1) {
			        			ZOHOCreator.setCurrentComponent(zcSections.get(tabBarSelectionPosition).getComponents().get(0));
			        			loadComponentFragment(zcSections.get(tabBarSelectionPosition).getComponents().get(0));
			        		} else {
			        			setUpFragmentForComponent(ZOHOCreator.getCurrentComponent());
			        		}
						}
					});
	        	}
        		if (!isConfigurationChangeFlow) {
        			// Assumes at least one section exists.
        			if (zcSections.get(0).getComponents().size() == 1) {
        				ZOHOCreator.setCurrentComponent(zcSections.get(0).getComponents().get(0));
        				loadComponentFragment(zcSections.get(0).getComponents().get(0));
        			} else {
        				setUpFragmentForComponent(ZOHOCreator.getCurrentComponent());
        			}
        		}
        	}
        }
    }

}
