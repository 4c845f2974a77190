/*
 * Callback that receives the ZCActionResult of a successful submit.
 */
package com.zoho.creator.a;

import com.zoho.creator.framework.model.components.form.ZCActionResult;

public interface SubmitHandler {
	public void onSuccess(ZCActionResult actionResult);
}
