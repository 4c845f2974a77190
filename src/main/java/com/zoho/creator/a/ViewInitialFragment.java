/*
 * Placeholder fragment that fetches a report, or for some inline embeds the app's section list,
 * and then swaps the right child fragment into fragment_place. onCreateView picks the starting
 * state and starts a ZCAsyncTask: 1 fetches the report, and 9000 fetches sections for inline views
 * whose arguments set NEED_TO_FETCH_SECTION. doInBackground and onPostExecute branch on that
 * shared state. State 1 shows a TableViewFragment for grid reports and a ListReportFragment
 * otherwise. State 9000 resolves the component, then either restarts the task in state 1 for
 * reports, embeds a page or non-list view, or shows a permission message. Inline views also
 * recompute their height when a configuration change alters their width.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.List;

public class ViewInitialFragment extends InlineViewFragment implements ZCTaskInvoker {

	private View fragmentView;
	private Context mContext;
	private ZCReport zcReport;
	private Display display;
	/**
	 * 1 loads the report; 9000 loads sections first and can later switch back to 1 through
	 * setStateAndStartAsyncTask.
	 */
	private int state = 1;
	private boolean isNeedToFetchSection = false;
	private List<ZCSection> zcSections;
	private ZCComponent zcComponent;
	private int progressBarId;
	private int reloadPageId;
	private ProximaNovaTextView errorTextView;
	private ZCAsyncTask zcAsyncTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.view_initial_layout, container, false);
		// When the app has to restart from the splash screen, the bare inflated view is returned
		// and no task starts.
		if(MobileUtil.startAppFromSplashIfAppKilled(getActivity())){
			return fragmentView;
		}
		errorTextView = (ProximaNovaTextView)fragmentView.findViewById(R.id.error_textview);
		setProgressBarId(R.id.relativelayout_progressbar);
		setReloadPageId(R.id.networkerrorlayout);
		mContext = getActivity();
		display = getActivity().getWindowManager().getDefaultDisplay();
		// ADJUST_NOTHING keeps the soft keyboard from resizing or panning this screen.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		if(isInlineView){
			if(getArguments() != null){
				isNeedToFetchSection = getArguments().getBoolean("NEED_TO_FETCH_SECTION",false);
			}
			if(isNeedToFetchSection){
				state = 9000;	
			}
			// Inline views work on the dummy component set by the embedding code; standalone views
			// use the globally current component.
			zcComponent = dummyZCComponent;
			fragmentView.findViewById(R.id.dummyViewForMatchParent).setVisibility(View.VISIBLE);
			showInlineLoading(fragmentView);
		}else{
			zcComponent = ZOHOCreator.getCurrentComponent();
		}
		zcAsyncTask = new ZCAsyncTask(this);
		zcAsyncTask.execute();
		return fragmentView;
	}
	
	@Override
	public void doInBackground() throws ZCException, CloneNotSupportedException {
		if(state == 1){
			// Network availability is passed in, so this fetch depends on whether the device is
			// online.
			zcReport = ZOHOCreator.getReport(MobileUtil.isNetworkAvailable(mContext), zcComponent);
		}else if(isInlineView && state == 9000){
			// The application link name fills two constructor arguments here, built from the dummy
			// component's owner and link name.
			ZCApplication zcApp = new ZCApplication(dummyZCComponent.getAppOwner(), dummyZCComponent.getAppLinkName(), dummyZCComponent.getAppLinkName(),true, null);
			zcSections = ZOHOCreator.getSectionList(zcApp, false);
		}
	}
	
	@Override
	public void onPostExecute() {
			// A null activity means the fragment is detached, so the result is dropped; a null
			// report also leaves the loading state as it is.
			if(getActivity() != null && state == 1 && zcReport != null){
				finishInlineLoading(fragmentView);
				InlineViewFragment fragment = null;
				if(zcReport.isGridView()){
					TableViewFragment mTableViewFragment = new TableViewFragment();
					if(isInlineView){
						mTableViewFragment.setInlineViewProperties(zcHtmlTag, zcComponent, fragmentHeightTofill, inlineReportHelper, isFromZML,showLoader);
						mTableViewFragment.setDummyZCReport(zcReport);
						mTableViewFragment.setIsDefaultHeight(true);
					}
					fragment = mTableViewFragment;
				}else{
                    ListReportFragment mListReportFragment = new ListReportFragment();
					
					if(isInlineView){
						mListReportFragment.setDummyZCReport(zcReport);
						mListReportFragment.setInlineViewProperties(zcHtmlTag, zcComponent, fragmentHeightTofill, inlineReportHelper, isFromZML,showLoader);
						mListReportFragment.setPagingScrollEnabled(isPagingScrollEnabled);
						mListReportFragment.setIsDefaultHeight(true);
					}
					fragment = mListReportFragment;
				}
				Bundle bundle = new Bundle();
				// The child is told through its arguments that the report was already fetched;
				// inline children also received it through setDummyZCReport.
				bundle.putBoolean("IS_VIEW_ALREADY_FETCHED", true);
				fragment.setArguments(bundle);
				fragment.setParentPageFragment(getParentPageFragment());
				FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
				fragmentTransaction.replace(R.id.fragment_place, fragment,"FRAGMENT_PLACE");
				// commitAllowingStateLoss lets the swap go through even after the activity has
				// saved its state, where commit() would throw.
				fragmentTransaction.commitAllowingStateLoss();
				fragmentView.findViewById(R.id.inlineview_loading_msg).setVisibility(View.GONE);
				setInitialLoadingFinished(true);
			}
			else if(state == 9000){
				fragmentView.findViewById(getProgressBarId()).setVisibility(View.GONE);
				// The component is looked up by owner, app and link name in the fetched sections,
				// and its properties are reconciled with zcComponent before the type checks below.
				ZCComponent dummyZCComponent = MobileUtil.getComponentFromSections(zcSections, zcComponent.getAppOwner(), zcComponent.getAppLinkName(), zcComponent.getComponentLinkName(),false);
				MobileUtil.setComponentProperties(dummyZCComponent,zcComponent);
				InlineViewFragment inlineViewFragment = null;
				if(zcComponent != null){
					if(zcComponent.isReportComponent()){
						// Report components return here; the real swap happens in the next
						// onPostExecute, with state 1.
						setStateAndStartAsyncTask(1);
						return;
					}else if(zcComponent.isPageComponent()){
						inlineViewFragment = ZCPageUtil.getFragmentForEmbedPage(zcComponent, zcHtmlTag, fragmentHeightTofill, isFromZML, getPrintHelper(),null);
						// A null embed fragment ends the flow with the progress bar already hidden
						// and nothing shown in its place.
						if(inlineViewFragment == null){
							return;
						}
						inlineViewFragment.setInlineViewProperties(zcHtmlTag, zcComponent, fragmentHeightTofill, inlineReportHelper, isFromZML,showLoader);
					}else if(ZCViewUtil.isNonListReportComponent(zcComponent.getType())){
						inlineViewFragment = ZCPageUtil.getFragmentForEmbedView(zcComponent, zcHtmlTag, fragmentHeightTofill, inlineReportHelper, isFromZML,getPrintHelper());
						if(inlineViewFragment == null){
							return;
						}
						inlineViewFragment.setInlineViewProperties(zcHtmlTag, zcComponent, fragmentHeightTofill, inlineReportHelper, isFromZML,showLoader);
					}else{
						// Components that are not report, page or non-list view types get the
						// access-denied message.
						errorTextView.setVisibility(View.VISIBLE);
						errorTextView.setText(getInlineErrorMessage(zcComponent.getComponentName()));
						return;
					}
					FragmentTransaction fragTrans=getChildFragmentManager().beginTransaction();
					fragTrans.replace(R.id.fragment_place,inlineViewFragment);
					fragTrans.commitAllowingStateLoss();
				}else{
					errorTextView.setVisibility(View.VISIBLE);
					errorTextView.setText(getInlineErrorMessage(zcComponent.getComponentName()));
				}
				
			}
	}
	
	private String getInlineErrorMessage(String componentName){
		// A null name becomes empty, so the message reads as the first string, a space, the name,
		// ". ", then the second string.
		componentName = (componentName == null) ? "" : componentName;
		return getResources().getString(R.string.permissions_message_youarenotallowedtoaccess)+" "+componentName+". "+getResources().getString(R.string.permissions_message_contactappowner);
	}

	@Override
	public void setStateAndStartAsyncTask(int state1){
		// Updating the state before execute makes doInBackground take the matching branch; loader
		// type 998 is set for this restarted task.
		state = state1;
		zcAsyncTask = new ZCAsyncTask(this);
		MobileUtil.setLoaderType(998);
		zcAsyncTask.execute();
	}

	@Override
	public void setProgressBarId(int progressBarId) {
		this.progressBarId = progressBarId;
	}

	@Override
	public int getProgressBarId() {
		return progressBarId;
	}
	
	@Override
	public void reloadComponent() {
		
	}

	@Override
	public boolean getShowCrouton() {
		return false;
	}
	
	public void setReloadPageId(int reloadPageId) {
		this.reloadPageId = reloadPageId;
	}

	@Override
	public int getReloadPageId() {
		return reloadPageId;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops a pending task from calling onPostExecute on a destroyed fragment.
		if(zcAsyncTask != null){
			zcAsyncTask.cancelAsyncTask();
		}
	}

	@Override
	public View getFragmentView() {
		return fragmentView;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(isInlineView){
			// The width is captured before relayout; the listener removes itself on the first
			// layout pass, so it resizes at most once per configuration change.
			final int oldWidth = fragmentView.getWidth();
			fragmentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
		        @Override
		        public void onGlobalLayout() {
		        	fragmentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		        	if(fragmentView.getMeasuredWidth() != oldWidth){
		        		adjustHeightOfFragmentView();
		        	}
		        }
			    
			});			
		}
	}
	
	private void adjustHeightOfFragmentView(){
		// A detached view has no container, and then the height is left unchanged.
		ViewGroup container = (ViewGroup) fragmentView.getParent();
		if(container == null){
			return;
		}
		if(container.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT){
			// With no requested height: in landscape the height becomes the display width, and in
			// portrait it becomes 60% of the display height, so a 2000 px tall display gives 1200.
			if(fragmentHeightTofill <= 0){
				ViewGroup.MarginLayoutParams mLayoutParams = (ViewGroup.MarginLayoutParams) fragmentView.getLayoutParams();
				if(isInLandScape()){
					mLayoutParams.height = display.getWidth();
				}else{
					mLayoutParams.height = (int) (display.getHeight() * 0.60);	
				}
			}else{
				ViewGroup.MarginLayoutParams fragLayoutParams = (ViewGroup.MarginLayoutParams) fragmentView.getLayoutParams();
				fragLayoutParams.height = fragmentHeightTofill;
			}			
		}else{
			ViewGroup.MarginLayoutParams fragLayoutParams = (ViewGroup.MarginLayoutParams) fragmentView.getLayoutParams();
			// A container with an explicit height or MATCH_PARENT passes that value straight to
			// the fragment view.
			fragLayoutParams.height = container.getLayoutParams().height;
		}		
	}

	private boolean isInLandScape(){
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){	
			return true;
		}
		return false;
	}
	@Override
	public ZCComponent getZCComponent() {
		return zcComponent;
	}
	
	@Override
	public ZCReport getZCView() {
		return zcReport;
	}
}
