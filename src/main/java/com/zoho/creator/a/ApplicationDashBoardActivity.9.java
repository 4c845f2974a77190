package com.zoho.creator.a;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZCOfflineUtil;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class ApplicationDashBoardActivity extends ZCBaseActivity implements ZCTaskInvoker {
	private List<ZCSection> zcSections = new ArrayList<ZCSection>();
	private List<ZCComponent> zcComponents = new ArrayList<ZCComponent>();
    private HamburgerListAdapter adapComponents;
	/**
	 * Decides which top bar button is highlighted and stops the first component from being loaded
	 * again during a rebuild.
	 */
	private boolean isConfigurationChangeFlow = false;
	/**
	 * Taken once when the activity is created. A later change of the current application does not
	 * update this field.
	 */
	private ZCApplication zcApplication = ZOHOCreator.getCurrentApplication();
    private DrawerLayout mSlideHolder;
	private AlertDialog dialog;
    private ZOHOUser zohoUser;
    private boolean isSectionsLayoutUpdateCancelled = false;
	private ZCAsyncTask asyncTask;

	private void buildComponentsInTopBar(ZCSection sectionToParse) {
        
		final List<ZCComponent>  components = sectionToParse.getComponents();
		
		int themeColor = MobileUtil.getThemeColor(zcApplication.getThemeColor(), ApplicationDashBoardActivity.this);
		final LinearLayout componentsContainerTopBar;
		
		componentsContainerTopBar = (LinearLayout) findViewById(R.id.componentsContainerTopBar);
		// The container is emptied so rebuilding the top bar does not add duplicate buttons.
		componentsContainerTopBar.removeAllViews();

		DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
         
        int widthPixels = displayMetrics.widthPixels;
        
        int minWidthForComponentButton;
              
        // With more than four components in the section, each button gets at least two ninths of
        // the screen width, so about four and a half fit. For example, a 1080 px wide screen gives
        // 240 px per button.
        if(components.size() > 4){
	        	minWidthForComponentButton = widthPixels * 2 /9;  
        }else{
        	minWidthForComponentButton = widthPixels / zcComponents.size();
        }
   
		for (int j = 0; j < components.size(); j++) {	
			final ZCComponent component = components.get(j);
	        LinearLayout containerLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.component_layout_top_bar, null);
	        final LinearLayout containerLinearLayout = (LinearLayout) containerLayout.findViewById(R.id.componentContainer);
	        // Ripple backgrounds need API 21; older versions fall back to a selector.
	        if(Build.VERSION.SDK_INT >= 21)
	        	containerLinearLayout.setBackground(getResources().getDrawable(R.drawable.bottom_bar_ripple_background));
	        else
			containerLinearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_bar_selector_background));
			containerLinearLayout.setMinimumWidth(minWidthForComponentButton);
	        final TextView textViewSecAsTab = (TextView) containerLayout.findViewById(R.id.textViewSecAsTab);
	        final TextView textViewSecIcon = (TextView) containerLayout.findViewById(R.id.textViewSecIcon);
			setSectionOrComponentIconInTextView(ApplicationDashBoardActivity.this, component, textViewSecIcon);
	        textViewSecAsTab.setText(component.getComponentName());      
	        // On a fresh build the first button is highlighted. After a configuration change, the
	        // button whose component is the current one is highlighted instead.
	        if((j==0 && !isConfigurationChangeFlow) || (isConfigurationChangeFlow && ZOHOCreator.getCurrentComponent() == component)){
	        	textViewSecIcon.setTextColor(themeColor);
	        	textViewSecAsTab.setTextColor(themeColor);
	        }
	        containerLayout.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                Fragment fragment = getSupportFragmentManager().findFragmentById(
	                        R.id.fragment_place);
	                // Tapping the button of the component already shown does nothing. Components
	                // are matched by link name only.
	                if (!ZOHOCreator.getCurrentComponent().getComponentLinkName().equals(component.getComponentLinkName())) {
	                    // All buttons go back to the plain colour before the tapped one takes the
	                    // theme colour, so only one stays highlighted.
	                    int childviewCount = componentsContainerTopBar.getChildCount();
	                    for (int count = 0; count < childviewCount; count++) {
	                        LinearLayout childView = (LinearLayout)componentsContainerTopBar.getChildAt(count);
	                        if (childView != null) {
	                            ProximaNovaTextView textView1 = childView.findViewById(R.id.textViewSecAsTab);
	                            textView1.setTextColor( getResources().getColor(R.color.bottom_bar_text_icon_color_));
	                            ProximaNovaTextView textview2 = childView.findViewById(R.id.textViewSecIcon);
	                            textview2.setTextColor( getResources().getColor(R.color.bottom_bar_text_icon_color_));
	                        }
	                    }
	                    ProximaNovaTextView textView1 = v.findViewById(R.id.textViewSecAsTab);
	                    textView1.setTextColor(themeColor);
	                    ProximaNovaTextView textview2 = v.findViewById(R.id.textViewSecIcon);
	                    textview2.setTextColor(themeColor);
	                    // When the current form asks for confirmation on exit, switching waits for
	                    // the user to press OK. Pressing Cancel only closes the dialog and keeps
	                    // the form.
	                    if (ZOHOCreator.getCurrentComponent().getType().equals(ZCComponentType.FORM)
	                            && fragment instanceof FormFragment
	                            && ((FormFragment)fragment).isExitFormWithAlert()) {
                        	String exitString = getResources().getString(R.string.form_message_exitform_in_bottombar);
	                        final AlertDialog dialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(getContext(),
	                                "",exitString, getResources().getString(R.string.ui_label_ok));
	                        dialog.setCancelable(false);
	                        MobileUtil.getAlertDialogButton(dialog,
	                                AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
	                            @Override
	                            public void onClick(View v) {
	                                loadNextComponentForTopBar(component);
	                                if(fragment instanceof FormFragment){
	                                    ((FormFragment)fragment).setExitFormWithAlert(false);
	                                }
	                                dialog.dismiss();
	                            }
	                        });
	                        MobileUtil.getAlertDialogButton(dialog,
	                                AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
	                            @Override
	                            public void onClick(View v) {
	                                dialog.dismiss();
	                            }
	                        });
	                    } else {
	                        loadNextComponentForTopBar(component);
	                    }
	                }
	            }

	        });
	                		
	        componentsContainerTopBar.addView(containerLayout, new LinearLayout.LayoutParams(
	        		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
             
            if(!isConfigurationChangeFlow && components.size()>0){
                ZOHOCreator.setCurrentComponent(components.get(0));
                loadComponentFragment(components.get(0));

            }
		}	
	}

    /**
     * Any running task is cancelled and its progress bar dismissed before switching, so work for
     * the previous component does not carry on under the new one.
     */
    private void loadNextComponentForTopBar(ZCComponent component) {
        if(asyncTask != null) {
            asyncTask.cancelAsyncTask();
        }
        MobileUtil.dismissProgressBar((RelativeLayout) findViewById(R.id.relativelayout_progressbar));
        ZOHOCreator.setCurrentComponent(component);
        loadComponentFragment(component);
    }

    private void setHamburgerLayoutDuringOfflineToOnlineSwitching() {
        final PinnedHeaderListView lstViewStratScreenHamburger = (PinnedHeaderListView) findViewById(R.id.lstViewStratScreenHamburger);
        final ProximaNovaTextView noComponentsAvailableTxtView = (ProximaNovaTextView) findViewById(R.id.textview_to_display_no_components_available);

        // The new adapter keeps the previous adapter's selected link name, or an empty one when
        // there was no adapter.
        adapComponents = new HamburgerListAdapter(getContext(), zcSections, adapComponents != null ? adapComponents.getSelectedComponentLinkName() : "");
        lstViewStratScreenHamburger.setAdapter(adapComponents);
        lstViewStratScreenHamburger.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

            @Override
            public void onSectionClick(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
            }

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int section,
                                    int position, long id) {

                // Closing the drawer is posted to run after the click has been handled, not inside
                // it.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        mSlideHolder.closeDrawer(Gravity.START);
                    }
                });
                ZCComponent selectedComponent = adapComponents.getItem(section, position);

                if(asyncTask != null) {
                    asyncTask.cancelAsyncTask();
                }

                // The selection, fragment and highlight change only when the sync check returns
                // false.
                if(!doApplicationSyncTaskIfComponentIsSyncComponent(selectedComponent)) {
                    ZOHOCreator.setCurrentComponent(selectedComponent);
				    setUpFragmentForComponent(ZOHOCreator.getCurrentComponent());
					noComponentsAvailableTxtView.setVisibility(View.GONE);
					adapComponents.setCurrentSelection(selectedComponent.getComponentLinkName());
					adapComponents.notifyDataSetChanged();
                }
            }
        });
        noComponentsAvailableTxtView.setVisibility(View.GONE);
    }

	private void resetActionBarTitle(){
		if(findViewById(R.id.actionBarTitleRecordSummarySecondaryParentRelativeLayout)!=null)
			findViewById(R.id.actionBarTitleRecordSummarySecondaryParentRelativeLayout).setVisibility(View.GONE);
		ProximaNovaTextView actionBarTitleRecordSummarySecondaryDropUpDownImage = findViewById(R.id.dropdown);
		if(actionBarTitleRecordSummarySecondaryDropUpDownImage!=null){
			actionBarTitleRecordSummarySecondaryDropUpDownImage.setTextColor(Color.parseColor(ZCTheme.getTitleTextColor()));
			actionBarTitleRecordSummarySecondaryDropUpDownImage.setVisibility(View.GONE);
		}
		
		TextView actionBarTitle = (TextView)findViewById( R.id.actionBarTitle );
		// The click listener and drawables are cleared so nothing set for an earlier screen stays
		// on the title.
		actionBarTitle.setOnClickListener( null );
		actionBarTitle.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0 );
		// The title scrolls sideways when it is too long; it is reset to its start so a previous
		// title's offset does not carry over.
		actionBarTitle.setHorizontallyScrolling(true);
		actionBarTitle.setScrollX(0);
		actionBarTitle.setMovementMethod(ScrollingMovementMethod.getInstance());
		MobileUtil.setTitleTextViewPropertiesFromTheme((ProximaNovaTextView) actionBarTitle, true, null, false, !MobileUtil.isNetworkAvailable(this));
	}

	private void showDialogForZAnalytics() {
	    // The crash dialog is shown only when the consent call returns false.
	    if(!CreatorJAnalyticsUtil.setUserInstanceAndShowConsentDialog(this, zohoUser, null)) {
            CreatorJAnalyticsUtil.showLastSessionCrashedDialog(this);
        }
	}

	private void loadComponentInBottomBar(final ZCComponent component,final boolean isComponentRequested) {
		// A bottom bar is used only with more than one component. With one or none, the fragment
		// is loaded directly.
		if(zcComponents!=null && zcComponents.size()>1) { 
			final LinearLayout layoutForDispOfCompBtn = (LinearLayout) findViewById(R.id.layoutForDispOfCompBtn);
			for (int i = 0; i < zcComponents.size(); i++) {
				if (zcComponents.get(i).getComponentLinkName().equals(component.getComponentLinkName())) {
					final HorizontalScrollView scrollview = (HorizontalScrollView) findViewById(R.id.scrollViewBottomBar);
					// This relies on the bottom bar children being in the same order as
					// zcComponents, so index i picks the matching button.
					final View selectedChild = layoutForDispOfCompBtn.getChildAt(i);
					// When the component was not explicitly requested, null is passed in place of
					// the component.
					loadNextComponentInBottomBar(selectedChild, layoutForDispOfCompBtn, i, !isComponentRequested ? null : component);
					// The scroll is posted so it runs after layout, when selectedChild has its
					// position.
					layoutForDispOfCompBtn.post(new Runnable() {
						@Override
						public void run() {
							scrollview.smoothScrollTo(selectedChild.getLeft(), 0);
						}
					});
					// On a match, loading is left to loadNextComponentInBottomBar and the direct
					// load below is skipped.
					return;
				}
			}
			// A component not found in the bottom bar leaves no button highlighted.
			resetHightlightInBottomBar(layoutForDispOfCompBtn);
		}
		loadComponentFragment(component);
	}
	
	private void resetHightlightInBottomBar(LinearLayout layoutForDispOfCompBtn){
		int childSecCount = layoutForDispOfCompBtn.getChildCount();
		for (int i = 0; i < childSecCount; i++) {
			// Children without the tab container are skipped.
			if(layoutForDispOfCompBtn.getChildAt(i).findViewById(R.id.container_bottom_tab_bar)!=null) {
				ProximaNovaTextView textViewSecAsTab = layoutForDispOfCompBtn.getChildAt(i).findViewById(R.id.container_bottom_tab_bar).findViewById(R.id.textViewSecAsTab);
				textViewSecAsTab.setTextColor(getResources().getColor(R.color.bottom_bar_text_color));
				textViewSecAsTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.bottom_bar_textsize));

				ProximaNovaTextView textViewSecIcon = layoutForDispOfCompBtn.getChildAt(i).findViewById(R.id.container_bottom_tab_bar).findViewById(R.id.textViewSecIcon);
				textViewSecIcon.setTextColor(getResources().getColor(R.color.bottom_bar_text_icon_color_));
			}
		}
	}
	
	//This method is used to check whether the given component is from same application or another application
	public boolean isSameApplicationComponent(ZCComponent obj) {
		// A null component, or an application whose link name or owner is empty, never counts as
		// the same application.
		if( zcApplication != null && obj != null && !TextUtils.isEmpty(zcApplication.getAppLinkName()) 
				 && !TextUtils.isEmpty(zcApplication.getAppOwner())
                 && zcApplication.getAppLinkName().equals(obj.getAppLinkName())
                 && zcApplication.getAppOwner().equals(obj.getAppOwner()) ) {
            return true;
        }
        return false;
	}

	/**
	 * Two components are equal when owner, application link name and component link name all
	 * match. A null component or null field returns false through the caught exception instead of
	 * throwing.
	 */
	private boolean isComponentEquals(ZCComponent component1,ZCComponent component2){
		try{
			if(component1.getAppOwner().equals(component2.getAppOwner())&&component1.getAppLinkName().equals(component2.getAppLinkName())&&component1.getComponentLinkName().equals(component2.getComponentLinkName())){
				return true;
			}
		}catch (NullPointerException e){
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	public boolean getShowCrouton(){
		return false;
	}

	void setSectionsLayoutUpdateCancelled(boolean sectionsLayoutUpdateCancelled) {
		isSectionsLayoutUpdateCancelled = sectionsLayoutUpdateCancelled;
	}

    @Override
    public Context getContext() {
        return this;
    }

	/**
	 * Reloads the section list and offline component metadata behind a dialog that cannot be
	 * dismissed, then reports success or failure.
	 */
	class UpdateTask extends AsyncTask<Object, Object, Object> {
		AlertDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ContextThemeWrapper ctw = new ContextThemeWrapper(getContext(), R.style.ZohoCreatorTheme);
			AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
			builder.setCancelable(false);
			builder.setView(((LayoutInflater) (getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_action_loader,null));
			dialog = builder.create();
			dialog.show();
			((TextView) dialog.findViewById(R.id.textViewLoadingProgressBar))
					.setText(R.string.syncing);
			RelativeLayout parentLayout = dialog.findViewById(R.id.relLayoutActionLoader);
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			// The window takes its width and height from the loader layout's root, so the dialog
			// is sized to that layout, not the default.
			lp.copyFrom(dialog.getWindow().getAttributes());
			lp.width = parentLayout.getLayoutParams().width;
			lp.height = parentLayout.getLayoutParams().height;
			dialog.getWindow().setAttributes(lp);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected Object doInBackground(Object... param) {
			try {
				List<ZCSection> sectionList = ZOHOCreator.getSectionList(
                        ZOHOCreator.getCurrentApplication(),
                        MobileUtil.isNetworkAvailable(getContext()));

                ZCOfflineUtil.getAllOfflinedComponentsMeta(ZOHOCreator.getCurrentApplication(),
                        sectionList, MobileUtil.isNetworkAvailable(getContext()));
			} catch (Exception e) {
				return e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(null);
			// The loader is dismissed before either result dialog is shown.
			dialog.dismiss();

            if(result == null) {
                MobileUtil.showAlertDialog(getContext(), getResources().getString(R.string.sync_complete), "");
            } else {
                MobileUtil.showAlertDialog(getContext(), getResources().getString(R.string.error_occured_try_again_later), "");
            }
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning false leaves every menu item unhandled here, so normal menu processing,
		// including fragments, still gets it.
		return false;
	}
}
