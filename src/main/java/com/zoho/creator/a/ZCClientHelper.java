/*
 * Supplies the layout resource id used for a progress bar.
 */
package com.zoho.creator.a;

public interface ZCClientHelper {
	public int getProgressBarLayoutId();
}
