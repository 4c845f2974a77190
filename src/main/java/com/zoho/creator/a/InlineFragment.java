/*
 * Base fragment that reports to an optional print helper at two points: once in onCreate, and
 * whenever initial loading is marked finished. It also holds a flag, true by default, that says
 * whether the component may reload when a related element refreshes.
 */
package com.zoho.creator.a;

import android.os.Bundle;

public abstract class InlineFragment extends ZCFragment {
	private  InlineComponentPrintHelper printHelper;
	private boolean isInitialLoadingFinished = false;
	private boolean reloadComponentOnRelatedElementRefresh = true;
	
	public static interface InlineComponentPrintHelper {
		public void onInlineViewAdded(InlineFragment inlineFragment);
		public void onIntialLoadingFinished();
	}
	
	public InlineFragment() {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper must be set before onCreate runs, or onInlineViewAdded is not sent for this
		// fragment.
		if(printHelper != null) {
			printHelper.onInlineViewAdded(this);
		}
	}
	
	public void setPrintHelper(InlineComponentPrintHelper printHelper) {
		this.printHelper = printHelper;
	}
	
	public InlineComponentPrintHelper getPrintHelper() {
		return this.printHelper;
	}
	
	public void setInitialLoadingFinished(boolean isInitialLoadingFinished) {
		this.isInitialLoadingFinished = isInitialLoadingFinished;
		// Only a true value notifies the helper, so setting true twice sends two calls and setting
		// false sends none.
		if(isInitialLoadingFinished && printHelper != null) {
			printHelper.onIntialLoadingFinished();
		}
	}
	
	public boolean isInitialLoadingFinished() {
		return isInitialLoadingFinished;
	}

	public void setReloadComponentOnRelatedElementRefresh(boolean value) {
		reloadComponentOnRelatedElementRefresh = value;
	}
	
	public boolean canReloadComponentOnRelatedElementRefresh() {
		return reloadComponentOnRelatedElementRefresh;
	}

}
