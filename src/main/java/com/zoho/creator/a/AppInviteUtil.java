/*
 * Submits a saved app invitation referral code, if one exists, and stores the message returned for
 * it. Both the code and the message live in the private "Login" preferences, and the code is
 * cleared only once a message has been found.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.components.form.ZCActionResult;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.List;

public class AppInviteUtil {
	
	public static void applyReferralCodeIfExists(Context context){
		SharedPreferences sharedPreference = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
		String referralCode = sharedPreference.getString("APP_INVITATION_REFERRAL_CODE", null);
		if(referralCode!=null && !referralCode.isEmpty()){
			ZCForm referralCodeForm = new ZCForm(ZOHOCreator.getPortalSharedBy(), ZOHOCreator.getPortalAppLinkName(), "zc_app_invite_form", "zc_app_invite_form", -1, false, false, "", null, true, "", "", false, "", false);
			try {
				ZCActionResult actionResult = ZOHOCreator.getZCResponseForAppInvite(referralCodeForm, referralCode);
				String successMsg = null;
				if(actionResult.isError()){
					// Error status carries the message after the first comma
					String[] splitedString = actionResult.getStatus().split(",");
					if(splitedString.length>1){
						successMsg = splitedString[1].trim(); 
					}
				}else{
					successMsg = actionResult.getStatus();
				}
				// Falls back to the form's first alert message when the status gave none.
				if(successMsg==null || successMsg.isEmpty()){
					List<String> alertMessages =  referralCodeForm.getAlertMessages();
					if(alertMessages.size()>0){
						successMsg = alertMessages.get(0);
					}
				}
				// With no message found, the code is kept and will be sent again on the next call.
				if(successMsg!=null){
					SharedPreferences.Editor editor = sharedPreference.edit();
					editor.putString("APP_INVITATION_SUCCESS_MSG", successMsg);
					editor.putString("APP_INVITATION_REFERRAL_CODE", null);
					editor.commit();
				}
			} catch (ZCException e) {
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
