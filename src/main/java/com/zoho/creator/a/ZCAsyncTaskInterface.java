/*
 * Declares one method through which implementers supply their content View.
 */
package com.zoho.creator.a;

import android.view.View;

public interface ZCAsyncTaskInterface {

	public View getContentView();
}
