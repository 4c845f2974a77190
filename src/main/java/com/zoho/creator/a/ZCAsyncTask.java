/*
 * Runs a ZCTaskInvoker's background work on an AsyncTask and manages the screen around it. Before
 * the work starts, it records the invoker's state, hides any reload page and shows a progress bar.
 * Afterwards it either sends the exception to the matching error handling or dismisses the loader
 * and calls the invoker's onPostExecute. Each constructor registers the new task as MobileUtil's
 * current async task, and onPostExecute clears that registration only while it still points to
 * this task. A static executor is also kept for image tasks, which run one at a time on the shared
 * thread pool.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * The result type is Object because doInBackground returns null on success, or else the exception
 * it caught, which onPostExecute then receives as its argument.
 */
public class ZCAsyncTask extends AsyncTask<Object, Object, Object>{
	
	/**
	 * The object whose work and callbacks this task drives. Most UI steps choose a view source by
	 * testing which types this object implements.
	 */
	private ZCTaskInvoker taskInvoker = null;
	/**
	 * A code chosen by the caller, which is zero with the one-argument constructor. It is passed
	 * to the dashboard and page invokers. The value 1004 changes how the dashboard loader is shown
	 * and dismissed, and the value 2 keeps an HTMLViewFragment's bar visible.
	 */
	private int threadState = 0;
	/**
	 * Set only in onPostExecute when the result is non-null, and read back through isErrorOccured.
	 */
	private boolean isErrorOccurred = false;
	private boolean isDashboardAppInstallingLoader = false;
	private boolean isShowAlertDialogForErrorOccurredCase = false;
	private boolean isFinishActivityWhileCancelingErrorRepoting = false;
	private boolean isStateNeededAsParam = false;
	/**
	 * Defaults to true. When false, onPreExecute shows no progress bar and the success path skips
	 * dismissing one, but the error path still dismisses by the bar id.
	 */
	private boolean showLoading = true;
	/**
	 * Captured in onPreExecute just before the reload page is dismissed, so it tells whether the
	 * page was visible when this task started.
	 */
	private boolean isReloadPageIsAlreadyShowing = false;
	
	/**
	 * Stays -1 until onPreExecute copies the invoker's state, and only for the five invoker types
	 * checked there. It is read only through getTaskInvokerStateForDebugging.
	 */
	private int taskInvokerState = -1;
	
	/**
	 * Registration as the current async task happens at construction, not at execute, so building
	 * a task replaces the earlier registration even if this task never runs.
	 */
	public ZCAsyncTask(ZCTaskInvoker taskInvoker){
		MobileUtil.setCurrentASyncTask(this);
		this.taskInvoker = taskInvoker;
	}
	
	/**
	 * Same as the one-argument constructor, but stores a thread state that later steps pass on or
	 * check.
	 */
	public ZCAsyncTask(ZCTaskInvoker taskInvoker, int threadState){
		MobileUtil.setCurrentASyncTask(this);
		this.taskInvoker = taskInvoker;
		this.threadState = threadState;
	}
	
	/**
	 * Runs on the main thread before doInBackground. Its order is: snapshot the invoker state,
	 * hide any reload page, then show the loader.
	 */
	@Override
	protected void onPreExecute() {

		// Only these five invoker types expose a state. For any other invoker, taskInvokerState
		// keeps -1.
		if(taskInvoker instanceof FormFragment)
		{
			taskInvokerState = ((FormFragment)taskInvoker).getState();
		}
		else if(taskInvoker instanceof CreatorDashboardFragment)
		{
			taskInvokerState = ((CreatorDashboardFragment)taskInvoker).getState();
		}
		else if(taskInvoker instanceof DashboardOptionsFragment)
		{
			taskInvokerState = ((DashboardOptionsFragment)taskInvoker).getLoadingScreen();
		}
		else if(taskInvoker instanceof ListReportFragment)
		{
			taskInvokerState = ((ListReportFragment)taskInvoker).getState();
		}
		else if(taskInvoker instanceof DetailViewListFragment)
		{
			taskInvokerState = ((DetailViewListFragment)taskInvoker).getState();
		}



		super.onPreExecute();
		// A reload page id of 0 means the invoker has no reload page, so nothing is looked up.
		if(taskInvoker.getReloadPageId() != 0){
			RelativeLayout reloadPageLayout = null;
			// The view is taken from the first branch that matches. A fragment-like invoker whose
			// view is still null falls through to the later branches. If no branch matches, the
			// layout stays null and nothing is dismissed.
			if (taskInvoker instanceof PaymentHandling && ((PaymentHandling)taskInvoker).getFragmentView() != null){
				reloadPageLayout = (RelativeLayout) ((PaymentHandling)taskInvoker).getFragmentView().findViewById(taskInvoker.getReloadPageId());	
			}else if (taskInvoker instanceof ZCFragment && ((ZCFragment)taskInvoker).getFragmentView() != null){
				reloadPageLayout = (RelativeLayout) ((ZCFragment)taskInvoker).getFragmentView().findViewById(taskInvoker.getReloadPageId());
			}else if (taskInvoker instanceof AppCompatActivity){
				reloadPageLayout = (RelativeLayout) ((AppCompatActivity)taskInvoker.getContext()).findViewById(taskInvoker.getReloadPageId()); 
			}else if (taskInvoker instanceof ZCAsyncTaskInterface && ((ZCAsyncTaskInterface) taskInvoker).getContentView() != null){
				reloadPageLayout = (RelativeLayout) ((ZCAsyncTaskInterface) taskInvoker).getContentView().findViewById(taskInvoker.getReloadPageId());														
			}else if(taskInvoker.getContext() instanceof AppCompatActivity){
				reloadPageLayout = (RelativeLayout) ((AppCompatActivity)taskInvoker.getContext()).findViewById(taskInvoker.getReloadPageId());				
			}
			if(reloadPageLayout != null){
				// Visibility is read before dismissReloadPage runs, because afterwards it would no
				// longer show the earlier state.
				isReloadPageIsAlreadyShowing = reloadPageLayout.getVisibility() == View.VISIBLE;
				MobileUtil.dismissReloadPage(reloadPageLayout, taskInvoker);
			}
		}
		// A progress bar id of 0, or showLoading set false, skips the loader and also the
		// install-loader resizing below.
		if(taskInvoker.getProgressBarId() != 0 && showLoading){
			RelativeLayout progresBarLayout = null;
			if (taskInvoker instanceof PaymentHandling && ((PaymentHandling)taskInvoker).getFragmentView() != null){
				progresBarLayout = (RelativeLayout) ((PaymentHandling)taskInvoker).getFragmentView().findViewById(taskInvoker.getProgressBarId());
				MobileUtil.showProgressBar((AppCompatActivity)taskInvoker.getContext(), progresBarLayout);
			}else if(taskInvoker instanceof FormFragment){
				if(!((FormFragment)taskInvoker).isRetainActionLoader()){
					progresBarLayout = (RelativeLayout) ((FormFragment)taskInvoker).getFragmentView().findViewById(taskInvoker.getProgressBarId());														
					MobileUtil.showProgressBar((AppCompatActivity)taskInvoker.getContext(), progresBarLayout);
				}else{
					if(MobileUtil.getLoaderType() == 997){
						((FormFragment)taskInvoker).setRetainActionLoader(true);
					}else{
						((FormFragment)taskInvoker).setRetainActionLoader(false);
					}
				}
			}else if(taskInvoker instanceof CreatorDashboardFragment){
				// With thread state 1004 the layout bar is not shown. onPostExecute matches this
				// by calling dismissLoadingBar instead of dismissing the layout.
				if(threadState != 1004){
					progresBarLayout = (RelativeLayout) ((ZCFragment)taskInvoker).getFragmentView().findViewById(taskInvoker.getProgressBarId());				
					MobileUtil.showProgressBar((AppCompatActivity)taskInvoker.getContext(), progresBarLayout);
				}
			}else if (taskInvoker instanceof ZCFragment && ((ZCFragment)taskInvoker).getFragmentView() != null){
				progresBarLayout = (RelativeLayout) ((ZCFragment)taskInvoker).getFragmentView().findViewById(taskInvoker.getProgressBarId());
				MobileUtil.showProgressBar((AppCompatActivity)taskInvoker.getContext(),progresBarLayout);
			}else if (taskInvoker instanceof AppCompatActivity){
				progresBarLayout = (RelativeLayout) ((AppCompatActivity)taskInvoker.getContext()).findViewById(taskInvoker.getProgressBarId()); 
				MobileUtil.showProgressBar((AppCompatActivity)taskInvoker.getContext(), progresBarLayout);
			}else if (taskInvoker instanceof ZCAsyncTaskInterface && ((ZCAsyncTaskInterface) taskInvoker).getContentView() != null){
				progresBarLayout = (RelativeLayout) ((ZCAsyncTaskInterface) taskInvoker).getContentView().findViewById(taskInvoker.getProgressBarId());														
				// Unlike the other branches, the context is passed here without a cast to
				// AppCompatActivity.
				MobileUtil.showProgressBar(taskInvoker.getContext(), progresBarLayout);								
			}else if(taskInvoker.getContext() instanceof AppCompatActivity){
				progresBarLayout = (RelativeLayout) ((AppCompatActivity)taskInvoker.getContext()).findViewById(taskInvoker.getProgressBarId());
				MobileUtil.showProgressBar((AppCompatActivity)taskInvoker.getContext(), progresBarLayout);				
			}
			// Only when setDashboardAppInstallingLoader(true) was called: the dialog from
			// getAsyncTaskProgressBar is resized after the bar has been shown.
			if (isDashboardAppInstallingLoader) {
				try {
					AlertDialog loaderDialog = MobileUtil.getAsyncTaskProgressBar();
					if (loaderDialog != null)
					{
						RelativeLayout layout = (RelativeLayout) loaderDialog.findViewById(R.id.relLayoutActionLoader);
						ProximaNovaTextView loaderTextView = (ProximaNovaTextView) loaderDialog.findViewById(R.id.textViewLoadingProgressBar);
						Context context = taskInvoker.getContext();
						if (layout != null && context != null && loaderTextView != null) {
							// Sizes are in dp times the screen density. At a density of 2.0 this
							// gives a minimum height of 260 px, a width of 540 px for both the
							// layout and the window, and a text top margin of 10 px.
							layout.setMinimumHeight((int)(130*context.getResources().getDisplayMetrics().density));
							ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
							layoutParams.width = (int)(270*context.getResources().getDisplayMetrics().density);
							layout.setLayoutParams(layoutParams);
							ViewGroup.MarginLayoutParams loadingTextViewLayoutParams = (ViewGroup.MarginLayoutParams) loaderTextView.getLayoutParams();
							loadingTextViewLayoutParams.topMargin = (int)(5*context.getResources().getDisplayMetrics().density);
							WindowManager.LayoutParams loaderDialogLayoutParams = loaderDialog.getWindow().getAttributes();
							loaderDialogLayoutParams.width = (int)(270*context.getResources().getDisplayMetrics().density);
							loaderDialog.getWindow().setAttributes(loaderDialogLayoutParams);
						}
					}
				}catch (Throwable exception) {
					exception.printStackTrace();
					HashMap<String,String> eventInfoMap = new HashMap<String, String>(2);
					eventInfoMap.put("Error Occurred Place","Gallery app install loader");
					eventInfoMap.put("Error Message",exception.getMessage());
					CreatorJAnalyticsUtil.addEvent("Dashboard", "Error Reporting", eventInfoMap);
				}
			}
		}
	}
	
	/**
	 * Runs on the worker thread. The dashboard and page invokers receive the thread state, the
	 * single and multi select invokers receive this task, and any other invoker gets the
	 * no-argument call.
	 */
	@Override
	protected Object doInBackground(Object... params) {
		try {			
			if(taskInvoker instanceof CreatorDashboardFragment){
				((CreatorDashboardFragment)taskInvoker).doInBackground(threadState);									
			}else if(taskInvoker instanceof PageFragment){
				((PageFragment)taskInvoker).doInBackground(threadState);
			}
			else if(taskInvoker instanceof SingleSelectChoiceActivity 
					|| taskInvoker instanceof MultiSelectFragment){
				if(taskInvoker instanceof SingleSelectChoiceActivity){
					((SingleSelectChoiceActivity)taskInvoker).doInBackground(this);												
				}else if(taskInvoker instanceof MultiSelectFragment){
					((MultiSelectFragment)taskInvoker).doInBackground(this);					
				}					
			}
			else{
				taskInvoker.doInBackground();				
			}
		} catch (ZCException e) {
			return e;
		} catch (CloneNotSupportedException e) {
			return e;
		}
		// A null result is what onPostExecute treats as success.
		return null;	
	}
	
	/**
	 * Runs on the main thread with the value returned by doInBackground.
	 */
	@Override
	protected void onPostExecute(Object ex) {
		super.onPostExecute(null);
		// EncryptedFieldValueSpan gets the raw result cast to ZCException and returns at once.
		// This skips the loader cleanup and the current-task clearing at the end.
		if(taskInvoker instanceof EncryptedFieldValueSpan){
			((EncryptedFieldValueSpan)taskInvoker).onPostExecute((ZCException)ex);
			return;
		}else{
			// A fragment that is no longer added is only reported. The rest of the method still
			// runs against it.
			if(taskInvoker instanceof Fragment && !((Fragment)taskInvoker).isAdded()){
				ZCreatorApplication.reportFragmentNotAdded((Fragment)taskInvoker, this);
			}
			// A non-null result is a failure. The exception type chooses the branch, and in every
			// case the progress bar and reset steps that follow still run.
			if(ex != null){
				ZCException zCException = (ZCException)ex;
				isErrorOccurred = true;
				if(taskInvoker instanceof FormFragment){
					((FormFragment)taskInvoker).resetCurrentOnUserInputFields();
				}else if(taskInvoker instanceof SplashScreen){
					((SplashScreen)taskInvoker).actionsMustbeDoneAfterBackgroundTaskFailure(zCException);
				}
				// For type 7, a fresh task is built for the same invoker and a link-name error
				// state is set on it. The fresh task runs again only for the exact activity
				// classes listed below.
				if(zCException.getType() == 7){
					// Building this task registers it as current, so the check at the method's end
					// no longer matches this task. When the new task is not executed, that
					// registration stays on it.
					ZCAsyncTask asyncTask = new ZCAsyncTask(taskInvoker);
					if(taskInvoker instanceof FormFragment){
						MobileUtil.setLinkNameErrorState((FormFragment)taskInvoker, "LINK_NAME_ERROR");							
					}else if(taskInvoker instanceof ListReportFragment){
						MobileUtil.setLinkNameErrorState((ListReportFragment)taskInvoker, "LINK_NAME_ERROR");
					}else if(taskInvoker instanceof PageFragment){
						MobileUtil.setLinkNameErrorState((PageFragment)taskInvoker, "LINK_NAME_ERROR");
					}else if(taskInvoker instanceof CalendarInitialFragment){
						MobileUtil.setLinkNameErrorState((CalendarInitialFragment)taskInvoker, "LINK_NAME_ERROR");															
					}else if(taskInvoker instanceof CalendarGroupMonthViewFragment){						
						MobileUtil.setLinkNameErrorState((CalendarGroupMonthViewFragment)taskInvoker, "LINK_NAME_ERROR");
					}else if(taskInvoker instanceof CalendarGroupWeekViewFragment){
						MobileUtil.setLinkNameErrorState((CalendarGroupWeekViewFragment)taskInvoker, "LINK_NAME_ERROR");
					}else if(taskInvoker instanceof CalendarGroupDayViewFragment){
						MobileUtil.setLinkNameErrorState((CalendarGroupDayViewFragment)taskInvoker, "LINK_NAME_ERROR");
					}							
					else if(taskInvoker instanceof DetailViewListFragment){						
						MobileUtil.setLinkNameErrorState((DetailViewListFragment)taskInvoker, "LINK_NAME_ERROR");
					}else if(taskInvoker instanceof TableViewFragment){						
						MobileUtil.setLinkNameErrorState((TableViewFragment)taskInvoker, "LINK_NAME_ERROR");
					}							
					else if(taskInvoker instanceof HTMLViewFragment){
						MobileUtil.setLinkNameErrorState((HTMLViewFragment)taskInvoker, "LINK_NAME_ERROR");							
					}else if(taskInvoker instanceof CalendarGroupDayViewFragment){							
						MobileUtil.setLinkNameErrorState((CalendarGroupDayViewFragment)taskInvoker, "LINK_NAME_ERROR");
					}else if(taskInvoker instanceof KanbanViewFragment){
						MobileUtil.setLinkNameErrorState((KanbanViewFragment)taskInvoker,"LINK_NAME_ERROR");
					}else if(taskInvoker instanceof ApprovalSummaryFragment){
						MobileUtil.setLinkNameErrorState((ApprovalSummaryFragment)taskInvoker,"LINK_NAME_ERROR");
					}else if(taskInvoker instanceof ApprovalTasksListFragment){
						MobileUtil.setLinkNameErrorState((ApprovalTasksListFragment)taskInvoker,"LINK_NAME_ERROR");
					}else if(taskInvoker instanceof ApprovalReviewFragment){
						MobileUtil.setLinkNameErrorState((ApprovalReviewFragment)taskInvoker,"LINK_NAME_ERROR");
					}else if(taskInvoker instanceof PivotViewFragment){
						MobileUtil.setLinkNameErrorState((PivotViewFragment)taskInvoker,"LINK_NAME_ERROR");
					}else if(taskInvoker instanceof ViewInitialFragment){
						MobileUtil.setLinkNameErrorState((ViewInitialFragment)taskInvoker,"LINK_NAME_ERROR");
					} else if(taskInvoker instanceof AppCompatActivity){
						MobileUtil.setLinkNameErrorState((AppCompatActivity)taskInvoker,"LINK_NAME_ERROR");
					}

					// The activity is the fragment's host, or the invoker itself when it is an
					// Activity. A fragment that is detached gives null, and then no dialog is
					// shown.
					Activity invokerActivity = null;
					if (taskInvoker instanceof Fragment) {
						invokerActivity = ((Fragment) taskInvoker).getActivity();
					} else if (taskInvoker instanceof Activity) {
						invokerActivity = (Activity) taskInvoker;
					}
					if (invokerActivity != null)
					{
						final Activity activity = invokerActivity;
						final ZCComponent component = ZOHOCreator.getCurrentComponent();
						// The dialog appears only when a current component exists and the
						// launching intent marked it as a favorite. The favorite is removed at
						// once, before the user taps. The neutral button sets ISAPPLINKNAMEERROR
						// and finishes the activity.
						if (component != null && activity.getIntent().getBooleanExtra("isFavoriteComponent", false))
						{
							final AlertDialog dialog = MobileUtil.showAlertDialog(activity, activity.getResources().getString(R.string.generalinfo_errormessage_linkname)+" "+component.getComponentLinkName(), "");
							ZOHOCreator.getRecordDBHelper().removeComponentFromFavorites(component);
							MobileUtil.getAlertDialogButton(dialog, AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v)
								{
									MobileUtil.setUserObject("ISAPPLINKNAMEERROR", true);
									dialog.dismiss();
									activity.finish();									
								}
							});
						}
					}

					// Exact class equality is used, so subclasses of these activities are not
					// retried.
					if(taskInvoker.getClass().equals(FormActivity.class)
							|| taskInvoker.getClass().equals(PivotViewActivity.class)
							|| taskInvoker.getClass().equals(OfflineFormActivity.class)
							|| taskInvoker.getClass().equals(ListReportActivity.class)
							|| taskInvoker.getClass().equals(KanbanViewActivity.class)
					)
					{
						// The offline form's state is set to 3 before the retry runs.
						if (taskInvoker.getClass().equals(OfflineFormActivity.class))
						{
							((OfflineFormActivity) taskInvoker).setState(3);
						}
						asyncTask.execute();
					}
				}else if(zCException.getType() == 8){
					Activity invokerActivity = null;
					if (taskInvoker instanceof Fragment) {
						invokerActivity = ((Fragment) taskInvoker).getActivity();
					} else if (taskInvoker instanceof Activity || taskInvoker instanceof AppCompatActivity) {
						invokerActivity = (Activity) taskInvoker;
					}
					if (invokerActivity != null)
					{
						final Activity activity = invokerActivity;
						final ZCComponent component = ZOHOCreator.getCurrentComponent();
						if (component != null && activity.getIntent().getBooleanExtra("isFavoriteComponent", false))
						{
							final AlertDialog dialog = MobileUtil.showAlertDialog(activity, activity.getResources().getString(R.string.generalinfo_errormessage_linkname)+" "+component.getComponentLinkName(), "");
							ZOHOCreator.getRecordDBHelper().removeComponentFromFavorites(component);
							MobileUtil.getAlertDialogButton(dialog, AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v)
								{
									MobileUtil.setUserObject("ISAPPLINKNAMEERROR", true);
									dialog.dismiss();
									activity.finish();									
								}
							});
						}
					}
				}
				else if(zCException.getType() == 10)
				{
					MobileUtil.signOut(taskInvoker.getContext(), true);
				}else if(zCException.getType() != 5){
					if (taskInvoker instanceof PaymentHandling && ((PaymentHandling)taskInvoker).getFragmentView() != null){
						MobileUtil.showReloadPage((RelativeLayout) ((PaymentHandling)taskInvoker).getFragmentView().findViewById(taskInvoker.getReloadPageId()), zCException, this, taskInvoker);							
					}else if (taskInvoker instanceof ZCFragment && ((ZCFragment)taskInvoker).getFragmentView() != null){
						MobileUtil.showReloadPage((RelativeLayout) ((ZCFragment)taskInvoker).getFragmentView().findViewById(taskInvoker.getReloadPageId()), zCException, this, taskInvoker);							
					}else if (taskInvoker instanceof AppCompatActivity){
						MobileUtil.showReloadPage((RelativeLayout) ((AppCompatActivity)taskInvoker.getContext()).findViewById(taskInvoker.getReloadPageId()), zCException, this, taskInvoker);							
					}else if (taskInvoker instanceof ZCAsyncTaskInterface && ((ZCAsyncTaskInterface) taskInvoker).getContentView() != null){
						MobileUtil.showReloadPage((RelativeLayout) ((ZCAsyncTaskInterface) taskInvoker).getContentView().findViewById(taskInvoker.getReloadPageId()), zCException, this, taskInvoker);														
					}else if(taskInvoker.getContext() instanceof AppCompatActivity){
						MobileUtil.showReloadPage((RelativeLayout) ((AppCompatActivity)taskInvoker.getContext()).findViewById(taskInvoker.getReloadPageId()), zCException, this, taskInvoker);							
					}
				}else{
					if (taskInvoker instanceof PaymentHandling && ((PaymentHandling)taskInvoker).getFragmentView() != null){
						MobileUtil.showReloadPage((RelativeLayout) ((PaymentHandling)taskInvoker).getFragmentView().findViewById(R.id.relativelayoutformessagedisplay), zCException, this, taskInvoker);							
					}else if (taskInvoker instanceof ZCFragment && ((ZCFragment)taskInvoker).getFragmentView() != null){
						MobileUtil.showReloadPage((RelativeLayout) ((ZCFragment)taskInvoker).getFragmentView().findViewById(R.id.relativelayoutformessagedisplay), zCException, this, taskInvoker);							
					}else if (taskInvoker instanceof AppCompatActivity){
						MobileUtil.showReloadPage((RelativeLayout) ((AppCompatActivity)taskInvoker.getContext()).findViewById(R.id.relativelayoutformessagedisplay), zCException, this, taskInvoker);							
					}else if (taskInvoker instanceof ZCAsyncTaskInterface && ((ZCAsyncTaskInterface) taskInvoker).getContentView() != null){
						MobileUtil.showReloadPage((RelativeLayout) ((ZCAsyncTaskInterface) taskInvoker).getContentView().findViewById(R.id.relativelayoutformessagedisplay), zCException, this, taskInvoker);														
					}else if(taskInvoker.getContext() instanceof AppCompatActivity){
						MobileUtil.showReloadPage((RelativeLayout) ((AppCompatActivity)taskInvoker.getContext()).findViewById(R.id.relativelayoutformessagedisplay), zCException, this, taskInvoker);								
					}
				}
				// The bar is dismissed for every error except types 7 and 8. It does not check
				// showLoading, so it runs even when no bar was shown.
				if(taskInvoker.getProgressBarId() != 0 && zCException.getType() != 7 && zCException.getType() != 8){
					if (taskInvoker instanceof PaymentHandling && ((PaymentHandling)taskInvoker).getFragmentView() != null){
						MobileUtil.dismissProgressBar((RelativeLayout) ((PaymentHandling)taskInvoker).getFragmentView().findViewById(taskInvoker.getProgressBarId()));							
					}else if(taskInvoker instanceof CreatorDashboardFragment){
						// This mirrors onPreExecute: thread state 1004 shows its loader through
						// the dashboard itself, so the dashboard dismisses it here too.
						if(threadState == 1004){
							((CreatorDashboardFragment)taskInvoker).dismissLoadingBar();
						}else{
							MobileUtil.dismissProgressBar((RelativeLayout) ((ZCFragment)taskInvoker).getFragmentView().findViewById(taskInvoker.getProgressBarId()));							
						}
					}else if(taskInvoker instanceof ZCFragment && ((ZCFragment)taskInvoker).getFragmentView() != null){
						MobileUtil.dismissProgressBar((RelativeLayout) ((ZCFragment)taskInvoker).getFragmentView().findViewById(taskInvoker.getProgressBarId()));		
					}else if (taskInvoker instanceof AppCompatActivity){
						MobileUtil.dismissProgressBar((RelativeLayout) ((AppCompatActivity)taskInvoker.getContext()).findViewById(taskInvoker.getProgressBarId()));							
					}else if (taskInvoker instanceof ZCAsyncTaskInterface && ((ZCAsyncTaskInterface) taskInvoker).getContentView() != null){
						MobileUtil.dismissProgressBar((RelativeLayout) ((ZCAsyncTaskInterface) taskInvoker).getContentView().findViewById(taskInvoker.getProgressBarId()));														
					}else if(taskInvoker.getContext() instanceof AppCompatActivity){
						MobileUtil.dismissProgressBar((RelativeLayout) ((AppCompatActivity)taskInvoker.getContext()).findViewById(taskInvoker.getProgressBarId()));								
					}					
				}
				// Dashboard invokers get their actions re-enabled on failure. On success, their
				// own onPostExecute is reached instead.
				if(taskInvoker instanceof CreatorDashboardFragment){
					((CreatorDashboardFragment)taskInvoker).enableActions();
				}else if(taskInvoker instanceof DashboardOptionsFragment){
					((DashboardOptionsFragment)taskInvoker).enableActions();
				}
			}else{
				// On success the bar is dismissed only if this task could have shown it, which
				// means showLoading is true and the id is non-zero.
				if(showLoading && taskInvoker.getProgressBarId() != 0){
					if (taskInvoker instanceof PaymentHandling && ((PaymentHandling)taskInvoker).getFragmentView() != null){
						MobileUtil.dismissProgressBar((RelativeLayout) ((PaymentHandling)taskInvoker).getFragmentView().findViewById(taskInvoker.getProgressBarId()));							
					}else if (taskInvoker instanceof FormFragment){
						// A FormFragment keeps its bar while it retains the action loader or while
						// the loader type is 997.
						if(!((FormFragment)taskInvoker).isRetainActionLoader() && MobileUtil.getLoaderType() != 997){
							MobileUtil.dismissProgressBar((RelativeLayout) ((FormFragment)taskInvoker).getFragmentView().findViewById(taskInvoker.getProgressBarId()));														
						}
					}else if(taskInvoker instanceof CreatorDashboardFragment){
						if(threadState == 1004){
							((CreatorDashboardFragment)taskInvoker).dismissLoadingBar();
						}else{
							MobileUtil.getLoaderType();
							MobileUtil.dismissProgressBar((RelativeLayout) ((CreatorDashboardFragment)taskInvoker).getFragmentView().findViewById(taskInvoker.getProgressBarId()));							
						}
					}else if(taskInvoker instanceof ZCFragment && ((ZCFragment)taskInvoker).getFragmentView() != null){
						// An HTMLViewFragment running with thread state 2 keeps its bar visible
						// past this task.
						if(!(taskInvoker instanceof HTMLViewFragment && threadState == 2)){
							MobileUtil.dismissProgressBar((RelativeLayout) ((ZCFragment)taskInvoker).getFragmentView().findViewById(taskInvoker.getProgressBarId()));	
						}
					}else if (taskInvoker instanceof AppCompatActivity){
						MobileUtil.dismissProgressBar((RelativeLayout) ((AppCompatActivity)taskInvoker.getContext()).findViewById(taskInvoker.getProgressBarId()));							
					}else if (taskInvoker instanceof ZCAsyncTaskInterface && ((ZCAsyncTaskInterface) taskInvoker).getContentView() != null){
						MobileUtil.dismissProgressBar((RelativeLayout) ((ZCAsyncTaskInterface) taskInvoker).getContentView().findViewById(taskInvoker.getProgressBarId()));														
					}
				}
				// The dashboard and page invokers get the thread state back, matching their
				// doInBackground calls.
				if(taskInvoker instanceof CreatorDashboardFragment){							
					((CreatorDashboardFragment)taskInvoker).onPostExecute(threadState);
				}else if(taskInvoker instanceof PageFragment){									
					((PageFragment)taskInvoker).onPostExecute(threadState);					
				}else{
					taskInvoker.onPostExecute();															
				}
			}			
			
			// Loader type 997 carries over to later tasks. Any other value goes back to 998 once a
			// task finishes.
			if(MobileUtil.getLoaderType() != 997 ) 	{
				MobileUtil.setLoaderType(998);
			}
			// The loader text is reset to the localized loading label plus an ellipsis, with the
			// context cast to AppCompatActivity. With no context, only a FormFragment clears its
			// submitting flag and reload page state.
			if(taskInvoker!= null && taskInvoker.getContext() != null){
				MobileUtil.setLoaderText(((AppCompatActivity)taskInvoker.getContext()).getString(R.string.ui_label_loading)+"...");
			}else{
				if(taskInvoker instanceof FormFragment){					
					((FormFragment)taskInvoker).setIsSubmitting(false);
					((FormFragment)taskInvoker).setReloadPageIdAfterOnUserInput();
				}
			}
			// Exact class match, so a subclass of ApplicationDashBoardActivity does not get its
			// pull-to-refresh reset here.
			if(taskInvoker.getClass() == ApplicationDashBoardActivity.class){
				((ApplicationDashBoardActivity)taskInvoker).resetPullToRefreshAction();
				((ApplicationDashBoardActivity)taskInvoker).dismissActionProgressBar();				
			}
			// These list, calendar, detail, table and map resets run on both success and failure,
			// after the branch above.
			if(taskInvoker instanceof ListReportFragment){
				((ListReportFragment)taskInvoker).resetPullToRefreshAction();
				((ListReportFragment)taskInvoker).dismissActionProgressBar();
			}
			if(taskInvoker instanceof CalendarInitialFragment){						
				((CalendarInitialFragment)taskInvoker).invalidateOptionsMenu();
			}
			if(taskInvoker instanceof DetailViewListFragment){						
				((DetailViewListFragment)taskInvoker).dismissActionProgressBar();
			}
			if(taskInvoker instanceof TableViewFragment){						
				((TableViewFragment)taskInvoker).resetPullToRefreshAction();
				((TableViewFragment)taskInvoker).dismissActionProgressBar();
			}
			if(taskInvoker instanceof MapViewFragment){						
				((MapViewFragment)taskInvoker).dismissActionProgressBar();
			}
			// The shared show-loading flag goes back to true after each task that reaches this
			// point.
			MobileUtil.setShowLoading(true);
			// Inline fragments, except these two subclasses, are marked as done with their initial
			// load whether the task succeeded or failed.
			if(taskInvoker instanceof InlineFragment 
					&& !(taskInvoker instanceof ViewInitialFragment)
					&& !(taskInvoker instanceof HTMLViewFragment)){
				((InlineFragment)taskInvoker).setInitialLoadingFinished(true);
			}
		}
		// The registration is cleared only if no newer task was built in the meantime, so a later
		// task keeps its own registration.
		if(MobileUtil.getCurrentASyncTask() == this){
			MobileUtil.setCurrentASyncTask(null);
		}
	}
	
	public int getThreadState(){
		return threadState;
	}
	
	/**
	 * Calls cancel(true), which may interrupt the worker thread. AsyncTask then calls onCancelled
	 * instead of onPostExecute.
	 */
	public void cancelAsyncTask(){
		cancel(true);
	}	
	
	/**
	 * Only the shared loader type and show-loading flag are reset here. No bar or reload page is
	 * touched.
	 */
	@Override
	protected void onCancelled() 
	{
		MobileUtil.setLoaderType(998);
		MobileUtil.setShowLoading(true);
	}
	
	/**
	 * True only after onPostExecute has received a non-null result.
	 */
	public boolean isErrorOccured(){		
		return isErrorOccurred;
	}
	
	/**
	 * Must be set before execute, because onPreExecute reads it when it resizes the loader dialog.
	 */
	public void setDashboardAppInstallingLoader(boolean appInstallLoader) {
		isDashboardAppInstallingLoader = appInstallLoader;
	}
	
	/**
	 * Stored here so that other code, such as the reload page handling this task is passed to, can
	 * read it back.
	 */
	public void setShowAlertDialogForErrorOccurredCase(boolean isShowErrorInAlertDialog) {
		isShowAlertDialogForErrorOccurredCase = isShowErrorInAlertDialog;
	}
	
	public boolean isShowAlertDialogForErrorOccurredCase() {
		return isShowAlertDialogForErrorOccurredCase;
	}
	
	/**
	 * Image tasks go through the static one-at-a-time executor. Other tasks use AsyncTask's
	 * default execute.
	 */
	public AsyncTask executeOnImageExecutor(boolean isImageTask, Object... params)
	{
		if(isImageTask)
		{
			return executeOnExecutor(ZC_ASYNC_EXECUTOR, params);
		}
		else
		{
			return super.execute(params);
		}
	}

	/**
	 * Runs the submitted tasks one at a time.
	 */
	private static final ZCAsyncExecutor ZC_ASYNC_EXECUTOR = new ZCAsyncExecutor();
	/**
	 * Runs queued runnables one after another, each on AsyncTask's thread pool. The next one
	 * starts only when the previous wrapper finishes.
	 */
	static class ZCAsyncExecutor implements Executor 
	{
		/**
		 * The queue and the running-task marker are guarded by this executor's monitor.
		 * currentRunnable is non-null while a wrapper is running or waiting to run.
		 */
		final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
		Runnable currentRunnable = null;
		/**
		 * Each command is wrapped so that runNext is called in a finally block, so even a thrown
		 * exception moves the queue on. A new chain starts only when nothing is current.
		 */
		public synchronized void execute(final Runnable command) {
			tasks.offer(new Runnable() {
				public void run() {
					try {
						command.run();
					} finally {
						runNext();
					}
				}
			});
			if (currentRunnable == null) {
				runNext();
			}
		}

		/**
		 * Polling an empty queue sets currentRunnable to null, so the next execute call starts
		 * straight away.
		 */
		private synchronized void runNext() {
			if ((currentRunnable = tasks.poll()) != null) {
				try
				{
					THREAD_POOL_EXECUTOR.execute(currentRunnable);
				}
				catch(RejectedExecutionException exception)
				{
					final Runnable rejectedRunnable = currentRunnable;
					SERIAL_EXECUTOR.execute(currentRunnable);
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						
						@Override
						public void run()
						{
							synchronized (ZCAsyncExecutor.this) {
								// If runNext has already moved on, the marker holds a different
								// runnable and is left alone.
								if (currentRunnable == rejectedRunnable) {
									currentRunnable = null;
								}
							}
						}
					}, 3000);
				}
			}
		}
	}
	
	/**
	 * Gives other code the same shared executor, so all image work goes through one queue.
	 */
	public static ZCAsyncExecutor getZcAsyncExecutor() {
		return ZC_ASYNC_EXECUTOR;
	}
	
	/**
	 * Returns the invoker state captured in onPreExecute, or -1 if it was never captured.
	 */
	public int getTaskInvokerStateForDebugging()
	{
		return taskInvokerState;
	}	
	
	/**
	 * Stored only here and read back through its getter, together with the alert-dialog flag.
	 */
	public void setFinishActivityWhileCancelingErrorRepoting(boolean isFinishActivity) {
		isFinishActivityWhileCancelingErrorRepoting = isFinishActivity;
	}
	
	public boolean isFinishActivityWhileCancelingErrorRepoting() {
		return isFinishActivityWhileCancelingErrorRepoting;
	}
	
	/**
	 * Tells whether the reload page was visible when onPreExecute ran, before it was hidden.
	 */
	public boolean isReloadPageIsAlreadyShowing()
	{
		return isReloadPageIsAlreadyShowing;
	}

	/**
	 * Must be called before execute, because onPreExecute decides whether to show the bar from
	 * this value.
	 */
	public void setShowLoading (boolean showLoading) {
		this.showLoading = showLoading;
	}
}
