/*
 * Submits a feedback report, built from a log message and API details, through the app's feedback
 * form while a blocking "Reporting..." dialog is shown. onPreExecute stores that dialog in the
 * shared MobileUtil.dialog. doInBackground fills the form, clicks a submit button and records the
 * response or error in fields, which onPostExecute reads to show the outcome. Acknowledging a
 * successful report closes the calling screen, in a way that depends on the taskInvoker's type.
 */
package com.zoho.creator.a;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.components.form.ZCActionResult;
import com.zoho.creator.framework.model.components.form.ZCButton;
import com.zoho.creator.framework.model.components.form.ZCButtonType;
import com.zoho.creator.framework.model.components.form.ZCChoice;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.List;

class ReportIssueTask extends AsyncTask<Object, Object, Object> {

	protected ProgressDialog progressDialog = null;
	/**
	 * Set only by a submit click that returned; it stays null if every click threw or no submit
	 * button exists.
	 */
	ZCActionResult response = null;
	final String logMessage;
	final String apiDetails;
	final ZCTaskInvoker taskInvoker;
	/**
	 * Besides choosing the message, this decides in the OK-button handler whether the screen is
	 * left open.
	 */
	boolean errorOccurred = false;
	String errorMessage = null;

	ReportIssueTask(String logMessage, String apiDetails, ZCTaskInvoker taskInvoker) {
		this.logMessage = logMessage;
		this.apiDetails = apiDetails;
		this.taskInvoker = taskInvoker;
	}
	
	@Override
	protected void onPreExecute() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MobileUtil.activity);
		LayoutInflater inflater = (LayoutInflater) MobileUtil.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.signing_out_progress_dialog_layout, null);
		ProximaNovaTextView textView = layout.findViewById(R.id.signingout);
		textView.setText(MobileUtil.activity.getString(R.string.Reporting) + "...");
		alertDialogBuilder.setView(layout);
		// The shared MobileUtil.dialog holds this dialog until onPostExecute dismisses it; the
		// sign-out layout is reused with its text replaced.
		MobileUtil.dialog = alertDialogBuilder.show();
		MobileUtil.dialog.setCanceledOnTouchOutside(false);
		MobileUtil.dialog.setCancelable(false);
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		String appInfo = "";

		// With no log message, appInfo stays empty, so the form gets no log, device or API
		// section.
		if (logMessage != null) {
			appInfo = "\n\n" + "------- Log Details -------" + "\n"
					+ logMessage + "\n\n" + MobileUtil.getAppDeviceDetails(MobileUtil.getActivity()) + "\n\n"
					+ apiDetails + "\n\n";
		}

		ZCForm feedbackForm = MobileUtil.getFeedBackForm(appInfo, true, true, true);

		List<ZCField> fields = feedbackForm.getFields();
		boolean isSendAnonymous = false;
		for(int i = 0; i < fields.size(); i++) {
			ZCField field = fields.get(i);
			// The first Send_Anonymous field decides anonymity: only the exact value "true"
			// counts, and a null value reads as not anonymous.
			if(field.getFieldName().equals("Send_Anonymous")) {
				isSendAnonymous = "true".equals(field.getRecordValue().getValue());
				break;
			}
		}
		if(!isSendAnonymous) {
			for (int i = 0; i < fields.size(); i++) {
				ZCField field = fields.get(i);
				if (field.getFieldName().equals("Email")) {
					ZOHOUser user = null;
					try {
						user = ZOHOCreator.getZohoUser(MobileUtil.isNetworkAvailable(MobileUtil.activity));
					} catch (ZCException se) {
						se.printStackTrace();
					}
					String email = "";
					// The email is the user's first address, or empty if the lookup failed or the
					// user has no addresses.
					if (user != null && user.getEmailAddresses().size() > 0) {
						email = user.getEmailAddresses().get(0);
					}
					if (field.getRecordValue() != null) {
						field.getRecordValue().setChoiceValue(new ZCChoice(email, email));
					}
				} else if (field.getFieldName().equals("edit_access_field")) {
					ZCRecordValue recordValue = fields.get(i).getRecordValue();
					if (recordValue != null && recordValue.getChoiceValue() != null) {
						try {
							String adminuserName = null;
							// The owner of the first application with category 1 is taken as the
							// admin; with no such application, no edit access is requested.
							List<ZCApplication> applicationList = ZOHOCreator.getApplicationList(true);
							for (ZCApplication tempApp: applicationList) {
								if (tempApp.getAppCategory() == 1) {
									adminuserName = tempApp.getAppOwner();
									break;
								}
							}

							if (adminuserName != null) {
								ZOHOCreator.enableEditAccessToTheApplication(adminuserName, recordValue.getChoiceValue().getKey());
							}
						} catch (ZCException se) {
							se.printStackTrace();
						}
					}
				}
			}
		}
		List<ZCButton> buttons = feedbackForm.getButtons();
		// Buttons are tried in order. A failing submit records its message and the loop moves on
		// to the next submit button, while the first success resets errorOccurred and stops.
		for(int i = 0; i < buttons.size(); i++) {
			if(buttons.get(i).getButtonType() == ZCButtonType.SUBMIT) {
				try {
					response =  buttons.get(i).click(MobileUtil.isNetworkAvailable(MobileUtil.activity));
					errorOccurred = false;
					break;
				} catch (ZCException e) {
					e.printStackTrace();
					errorOccurred = true;
					errorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
				}
			}
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		// The progress dialog is dismissed 155 ms later rather than at once.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				MobileUtil.dialog.dismiss();
			}
		}, 155);
		MobileUtil.setLoaderType(998);
		MobileUtil.setShowLoading(true);
		MobileUtil.setLoaderText(taskInvoker.getContext().getResources().getString(R.string.ui_label_loading)+ "...");
		String message = taskInvoker.getContext().getResources().getString(R.string.feedback_messsage_success);
		// A null response is reported as success only when no submit click threw.
		if(response != null) {
			// An error response replaces the success text with its main message and sets
			// errorOccurred, so the OK handler keeps the screen open.
			if(response.isError()) {
				message = response.getMainErrorMessage();
				errorOccurred = true;
			}
		} else if(errorOccurred) {
			message = errorMessage;
		}
		
		AlertDialog dialog = MobileUtil.showAlertDialog(MobileUtil.activity, message, "");
		Button positiveButton = MobileUtil.getAlertDialogButton(dialog, DialogInterface.BUTTON_NEUTRAL);
        positiveButton.setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View view) {
    			new Handler().postDelayed(new Runnable() {
	    			@Override
	    			public void run() {
	    				dialog.dismiss();
						// The screen is left only after a successful report: PaymentHandling goes
						// back, a CreatorDashboardFragment in state 1003 stays as is, and any
						// other invoker finishes MobileUtil.activity.
						if(!errorOccurred) {
							if(taskInvoker instanceof PaymentHandling) {
								((PaymentHandling)taskInvoker).onBackPressed();
							} else if(!(taskInvoker instanceof CreatorDashboardFragment) || (((CreatorDashboardFragment) taskInvoker).getState() != 1003)) {
								MobileUtil.activity.finish();
							}
						}
	    			}
    			}, 155);
        	}
        });
	}
}
