/*
 * Shows a report's filters as a checkable list and then applies or clears the chosen values. In
 * layout type 1, the helper set through setReportActionsFragmentHelper before the view is built
 * provides the title bar's positive button. That button's tag, "Apply" or "Clear", decides what
 * onPositiveBtnPressed does. Applying first writes the checked values into the report's temporary
 * filter list through callSuccessMethod. onSuccessClick then copies them index by index onto the
 * report's own filters and empties the temporary list.
 */
package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.report.ZCFilter;
import com.zoho.creator.framework.model.components.report.ZCFilterValue;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")
public class FilterOnlyFragment extends Fragment implements ReportActionsFragmentHelper.TitleBarListener{

	private FilterArrayAdapter filterAdap;
	private View view;
	private ZCReport zcReport;
	private List<ZCFilter> zcFilters = new ArrayList<ZCFilter>();

	private RelativeLayout cancelLayout;
	private ProximaNovaTextView doneTextView;
	private ProximaNovaTextView cancelTextView;
	private ReportActionsFragmentHelper mReportActionsFragmentHelper;
	/**
	 * Set once in onCreateView when any loaded filter value is already selected. It keeps the
	 * button usable as Clear even when nothing in the list is checked.
	 */
	private Boolean conditionExist = false;
    /**
     * Turns true on the first item tap. The Done click without a helper applies only after that.
     */
    private Boolean isApplyEnabled = false;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean isFinishing = MobileUtil.startAppFromSplashIfAppKilled(getActivity());
		if(isFinishing){
			
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = inflater.inflate(R.layout.activity_filter_records, container, false);
		
		View toolBar = view.findViewById(R.id.toolBar);
		toolBar.setVisibility(View.GONE);
		
		// In layout type 1 with a helper, the helper's view replaces the current one. A null there
		// returns no view at all.
		zcReport = ZOHOCreator.getCurrentView();
		if(ZCTheme.getLayoutType() == 1) {
			if(mReportActionsFragmentHelper != null){
				zcReport = mReportActionsFragmentHelper.getZCView();
				if(zcReport == null) {
					return null;
				}
				// updateTitleBar tags the button "Apply". The selection scan below may then retag
				// it "Clear".
				updateTitleBar();
				doneTextView = mReportActionsFragmentHelper.getPositiveBtnTextview();
				cancelTextView = mReportActionsFragmentHelper.getBackOrCancelTextview();
			}
		}
		if(doneTextView != null){
			doneTextView.setIsFixedFontSize(true);
		}
		if(cancelTextView != null){
			cancelTextView.setIsFixedFontSize(true);
		}
		if(zcReport==null){
			getActivity().finish();
		}else{
		    LayoutInflater inflator = LayoutInflater.from(getActivity());
		    inflator.inflate(R.layout.actionbar_layout_reportslisting, null);
		    
			if(mReportActionsFragmentHelper != null){
				// With a helper, temporary filters left by an earlier unfinished pass are
				// preferred, and an empty temporary list falls back to the copied list. Without a
				// helper, zcFilters keeps its initial empty list.
				zcFilters = zcReport.getZcFiltersTemp();
				if(zcFilters.size()==0){
				    zcFilters = zcReport.getCopiedFiltersList();
				}
			}
			//Add the Condition to check the filter available or not and changing the text to clear
			for(Iterator<ZCFilter> itr = zcFilters.iterator(); itr.hasNext();){
                ZCFilter zcfilter = itr.next();
                List<ZCFilterValue> filteroptions = zcfilter.getValues();
                for(ZCFilterValue zcFilterValue : filteroptions){
                    if(zcFilterValue.isSelected()){
                        conditionExist = true;
                        break;
                    }
                }
            }
			// For example, one filter with one selected value makes the button read Clear at full
			// opacity.
			if(conditionExist){
			    setTextForActionButton("Clear");
			    if(doneTextView != null){
			        doneTextView.setAlpha(1);
			    }
			}
			
			filterAdap = new FilterArrayAdapter(getActivity(), zcFilters);
	        ListView lv = (ListView) view.findViewById(R.id.filterlistview);
	        lv.setAdapter(filterAdap);
	        if(ZCTheme.getLayoutType() == 1) {
	           lv.setDivider(null); 
	        }
	        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	            @Override
	            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
	                filterAdap.toggleChecked(position);
	                // A tap may switch a Clear button back to Apply.
	                changeDoneAndCancelTextView();
	            }
	        });
		
		}		
		//Creating the new callback for getting the actions
		if(mReportActionsFragmentHelper == null){
		    doneTextView.setOnClickListener(new View.OnClickListener() {

	            public void onClick(View v) {
	                if("Apply".equals(doneTextView.getTag())){
	                    if(isApplyEnabled){
	                        callSuccessMethod();
	                    } 
	                }else{
	                    callCancelMethod(); 
	                }
	            }
	        });
	        cancelLayout.setOnClickListener(new View.OnClickListener() {
	            
	            public void onClick(View v) {
	                getActivity().setResult(getActivity().RESULT_CANCELED);
	                getActivity().finish();
	            }
	        });
		}else{
		    // With a helper, the button starts disabled unless some value was preselected.
		    if(!conditionExist){
		        setEnableStateForApplyBtn(false);
		    }
		}
		return view;
	}
	/**
	 * True if a preselection existed or at least one item is checked. For example, with no
	 * preselection, unchecking the only checked item gives false and the button is disabled.
	 */
	private boolean canEnableApplyBtn() {
        if(conditionExist){
            return true;
        }
        if(filterAdap.getCheckedItems().size() > 0){
            return true;
        }
        return false;
    }

	/**
	 * Only "Apply" and "Clear" change the label and tag; any other string leaves the button as it
	 * is. The tag, not the label, drives the click handlers.
	 */
	private void setTextForActionButton(String text){
       if(doneTextView == null){
          return; 
       }
	    if("Apply".equals(text)){
	        MobileUtil.setTextAllCaps(doneTextView, getResources().getString(R.string.searchfilterhistory_label_apply),true);
	        doneTextView.setTag("Apply");
	    }else if("Clear".equals(text)){
	        MobileUtil.setTextAllCaps(doneTextView, getResources().getString(R.string.ui_label_clear),true);
	        doneTextView.setTag("Clear");
	    }
	}
	private void callCancelMethod() {
	}

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.filter_records, menu);
	}
    
	/**
	 * menu_option applies the selection, returns RESULT_OK and closes the activity. Home goes
	 * back.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			getActivity().onBackPressed();
			return true;
		case R.id.menu_option:
			callSuccessMethod();
			getActivity().setResult(getActivity().RESULT_OK);
			getActivity().finish();
			return true;
		case R.id.menu_cancel:
			callCancelMethod();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Every value of every filter is unselected first, so values left unchecked in the list end up
	 * unselected. Only the adapter's checked items are then marked selected.
	 */
	public void callSuccessMethod() {
		for(int i=0;i<zcFilters.size();i++)
		{
			ZCFilter zcfilter = zcFilters.get(i);
			List<ZCFilterValue> filteroptions = zcfilter.getValues();
			for(int j=0;j<filteroptions.size();j++)
			{
				filteroptions.get(j).setSelected(false);
			}
		}
		List<ZCFilterValue> filterOpt = ((FilterArrayAdapter)((ListView) view.findViewById(R.id.filterlistview)).getAdapter()).getCheckedItems();
		for(int j=0;j<filterOpt.size();j++)
		{
			filterOpt.get(j).setSelected(true);
		}


		// onSuccessClick reads this temporary list back and copies it onto the report's own
		// filters.
		zcReport.setZcFiltersTemp(zcFilters);
	}
	
	//Switch the action button to Apply once a filter value is toggled
	private void changeDoneAndCancelTextView(){
	    isApplyEnabled = true;
        doneTextView.setAlpha(1);
        setTextForActionButton("Apply");
        if(mReportActionsFragmentHelper == null){
            MobileUtil.setTextAllCaps(cancelTextView, getString(R.string.ui_label_cancel),true);
        }else{
            setEnableStateForApplyBtn(canEnableApplyBtn());
        }
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// When the app's configuration differs from the system's, the system configuration is
		// replayed through onConfigurationChanged so the display metrics are applied again.
		boolean configMismatched = MobileUtil.isAppConfigurationDifferentFromSystem(getActivity());
		if(configMismatched){
			Resources system = Resources.getSystem();
			Configuration configuration = system.getConfiguration();
			onConfigurationChanged(configuration);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		MobileUtil.changeDisplayMetricsForConfiguration(getActivity(), newConfig);
	}
	@Override
	public void updateTitleBar() {
		if(mReportActionsFragmentHelper == null ) {
			return;
		}
		
		if(mReportActionsFragmentHelper.getPositiveBtnTextview() != null){
			doneTextView = mReportActionsFragmentHelper.getPositiveBtnTextview();
			setTextForActionButton("Apply");
			mReportActionsFragmentHelper.getPositiveBtnTextview().setVisibility(View.VISIBLE);
		}
		
		if(mReportActionsFragmentHelper.getBackOrCancelTextview() != null){
			mReportActionsFragmentHelper.getBackOrCancelTextview().setText(getString(R.string.icon_close));
		}
		
		if(mReportActionsFragmentHelper.getTitleTextView() != null){
			mReportActionsFragmentHelper.getTitleTextView().setText(getString(R.string.recordlisting_label_filter));
		}
	}

	@Override
	public void onNegativeBtnPressed() {
	}

	@Override
	public int onPositiveBtnPressed() {
		if("Apply".equals(doneTextView.getTag())){
			callSuccessMethod();
			onSuccessClick();
			return 200;
		}
		clearSelectedFilters();
		return 201;
	}

	/**
	 * Matches filters by position i and values by position j. The temporary list must therefore
	 * have at least as many filters and values as the report's list. An empty temporary list
	 * leaves the report's filters untouched. For example, if temporary filter 0 has only value 2
	 * selected, report filter 0 ends with value 2 selected and the rest unselected.
	 */
	public void onSuccessClick() {
		zcReport.getColumns();
		zcReport.getZcColumnsTemp();
		List<ZCFilter> temactfils = zcReport.getZcFiltersTemp();
		
		List<ZCFilter> orgfils = zcReport.getFilters();
		
		if(temactfils.size()>0){
			for(int i=0;i<orgfils.size();i++){
				List<ZCFilterValue> filtertList = orgfils.get(i).getValues();
				for(int j=0;j<filtertList.size();j++){
					if(temactfils.get(i).getValues().get(j).isSelected()){
						filtertList.get(j).setSelected(true);
					}
					else{
						filtertList.get(j).setSelected(false);
					}
				}
			}
			
		}
		// Once emptied, the next view build falls back to the copied filter list.
		zcReport.getZcFiltersTemp().clear();
    }
	
	
	/**
	 * Must be called before onCreateView, or the fragment builds without the title-bar behavior.
	 */
	public void setReportActionsFragmentHelper(ReportActionsFragmentHelper mReportActionsFragmentHelper) {
		this.mReportActionsFragmentHelper = mReportActionsFragmentHelper;
	}
	
	/**
	 * Unselects every value in the report's own filters and empties the temporary list, then has
	 * the helper finish with 200.
	 */
	public void clearSelectedFilters() {
		zcReport.getCopiedColumnsList();
		
		List<ZCFilter> orgfils = zcReport.getFilters();
		
		for(int i=0;i<orgfils.size();i++)		{
			List<ZCFilterValue> filtertList = orgfils.get(i).getValues();
			for(int j=0;j<filtertList.size();j++){
					filtertList.get(j).setSelected(false);
			}
		}
		zcReport.getZcFiltersTemp().clear();
		if(mReportActionsFragmentHelper != null){
			mReportActionsFragmentHelper.finishAction(200);
		}
	}
	
	/**
	 * A disabled button is dimmed to 0.4 alpha and stops taking clicks. A null button is ignored.
	 */
	private void setEnableStateForApplyBtn(boolean enable){
		if(doneTextView == null){
			return;
		}
		
		if(enable){
			doneTextView.setAlpha(1);
			doneTextView.setEnabled(true);
		}else{
			doneTextView.setAlpha(0.4f);
			doneTextView.setEnabled(false);
		}
	}
}
