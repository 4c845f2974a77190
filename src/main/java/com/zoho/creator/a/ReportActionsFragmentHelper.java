package com.zoho.creator.a;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.zoho.creator.framework.model.components.report.ZCActionType;

/**
 * The host of a stack of report action fragments (search, filter, sort, group...): it owns the
 * shared title bar, pushes and pops the fragments and ends the action.
 */
public interface ReportActionsFragmentHelper extends ReportActionsHelper {

	public ProximaNovaTextView getBackOrCancelTextview();

	public ProximaNovaTextView getPositiveBtnTextview();

	public ProximaNovaTextView getTitleTextView();

	public ZCActionType getActionType();

	/**
	 * Pops the fragment on top and lets the one below refresh the title bar.
	 */
	public void navigateToBack();

	/**
	 * Ends the action; a status of 200 reports it as applied.
	 */
	public void finishAction(int operationStatus);

	/**
	 * Pushes the fragment on the stack under the tag.
	 */
	public void startFragment(Fragment fragment, String tag);

	/**
	 * Told by a fragment pushed over another when it has a result for it.
	 */
	public interface OnFragmentResultListener {
		public void onFragmentResult(String tag, int requestCode, SparseArray<Object> responseData);
	}

	/**
	 * Implemented by the fragments that drive the shared title bar.
	 */
	public interface TitleBarListener {
		public void updateTitleBar();

		public void onNegativeBtnPressed();

		/**
		 * 200 closes the host as applied; any other value keeps it open.
		 */
		public int onPositiveBtnPressed();
	}
}
