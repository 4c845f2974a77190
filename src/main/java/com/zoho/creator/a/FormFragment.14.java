package com.zoho.creator.a;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.agimind.widget.SlideHolder;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.form.ZCButton;
import com.zoho.creator.framework.model.components.form.ZCButtonType;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZOHOCreator;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class FormFragment extends InlineFragment implements ZCTaskInvoker, ZCFormMethodsInterface{
	ZCField baseSubFormField;
	Activity mActivity;
	LinearLayout fieldsLinearLayout = null;
	private boolean isButtonClickDone = false;
	private FileUploadTask fileUploadTask;
	private SlideHolder mSlideHolder;
	private Menu optionsMenu;
	private int progressBarId;
	private int reloadPageId;
	private int formEntryType = 1;
	ZCForm loadedForm = null;
	private int formType = 0;
	private boolean isShowCrouton = false;
	public boolean isSubmitting = false;
	private List<ZCField> zcFields = null;
	private ZOHOUser zohoUser = null;
	private ZCAsyncTask formTask = null;
	private ZCAsyncTask subFormTask = null;
	protected LocationManager locationManager;
	View fragmentView = null;
	private boolean isSubFormEntry = false;
	private boolean isIndividualFormFlow = false;
	LinearLayout containerSubformEntries;
	private boolean isFromSignInError = false;
	private String logMessageToAppendDuringSubmit = null;
	private PaymentHandling paymentHandling = null;
	/**
	 * Stays null until formTask is cancelled from the exit dialog.
	 */
	private Boolean isTaskCancelledSuccess;
	
	private ZCRecord subformRecord = null;
	private ZCRecord subFormRecordBeforeUpdate = null;
	
	private boolean showCardScanIcon = false;
	
	/**
	 * Handles a form button press. Entry types 7 and 8 skip validation and only return the subform
	 * record to the caller; only type 7 appends it to the base subform field.
	 */
	@Override
	public void doButtonClick(ZCButton button, boolean isOnSuccessExists) {	
		// entry types 7 and 8 are the add and edit flows of a subform entry
		if(formEntryType != 7 && formEntryType != 8){
			setZCreatorButtonForLocation(button);
			setButtonClickDone(false);
			// When an on-success action follows, the button stays disabled. Otherwise it is
			// re-enabled at once.
			if(isOnSuccessExists){
				button.setButtonClickDisabled(true);
			}else{
				button.setButtonClickDisabled(false);
			}
			if(button.getButtonType() == ZCButtonType.SUBMIT || button.getButtonType() == ZCButtonType.BUTTON){
				// After a submit or custom button press, back no longer asks for confirmation.
				setExitFormWithAlert(false);

				if(loadedForm.isGeoLocationEnabled() && loadedForm.getGeoLocation() == null ){
				}else{

					if(loadedForm.isGeoLocationEnabled()){
						if(loadedForm.getGeoLocation() == null){
							Location location = getLastKnownLocation();
							if(location != null){
								loadedForm.setGeoLocation(location);
							}
						}
						if(mActivity instanceof ZCBaseActivity){
							((ZCBaseActivity)mActivity).destroyMCLocation(false);//destroying the location listener because submit button has been pressed 
						}
					}
					// Stateless forms that are not feedback forms run a task only when the button
					// has an on-click action; otherwise the press does nothing.
					if(isStateLess() && !mActivity.getIntent().getBooleanExtra("IS_FEEDBACK_FORM", false)){

						if(button.isOnClickExists()){
							setState("ONSUBMITBUTTONCLICK");
							isSubmitting = true;
							resetBorderForAllFields();
							formTask = new ZCAsyncTask(this);
							setShowCrouton(true);
							MobileUtil.setLoaderType(997);
							formTask.execute();
						}
					}else{
						// Before the check and submit, device details are appended to the first
						// field named Message. For example, "Hi" becomes "Hi", two newlines, then
						// the details. In code-signed apps this happens only when the
						// error-occurred extra is set. Otherwise it always happens, preceded by
						// the sign-in log message when the form was opened from a sign-in error.
						if(getActivity().getIntent().getBooleanExtra("IS_FEEDBACK_FORM", false)){
							for(int fieldNumber = 0; fieldNumber < zcFields.size(); fieldNumber++){
								ZCField feedBackFormField = zcFields.get(fieldNumber);
								ZCRecordValue recordValue = feedBackFormField.getRecordValue();
								if(feedBackFormField.getFieldName().equals("Message")){
									String messageFieldValue = recordValue.getValue();
									if(ZCreatorApplication.isCodeSignedApp){
										if(mActivity.getIntent().getBooleanExtra("FEEDBACK_FORM_ERROR_OCCURRED", false)){
											String appDeviceDetailsForCodesignedApps = messageFieldValue+"\n\n\n\n";
											String messageDuringSubmit = (String) mActivity.getIntent().getStringExtra("FEEDBACK_FORM_MESSAGE_TO_APPEND");
											if(messageDuringSubmit != null){
												appDeviceDetailsForCodesignedApps = appDeviceDetailsForCodesignedApps+messageDuringSubmit+"\n";
											}
											appDeviceDetailsForCodesignedApps = appDeviceDetailsForCodesignedApps+MobileUtil.getAppDeviceDetailsForCodesignedApp(mActivity);
											messageFieldValue = appDeviceDetailsForCodesignedApps;
										}
									}else{
										if(isFromSignInError){
											messageFieldValue = messageFieldValue+"\n\n"+logMessageToAppendDuringSubmit; 
										}
										messageFieldValue = messageFieldValue+"\n\n"+MobileUtil.getAppDeviceDetails(mActivity); 
									}
									recordValue.setValue(messageFieldValue);
									break;
								}
							}
						}
						// Only form type 0 validates and submits here; other types do nothing on
						// this path.
						if(getFormType() == 0){
							
							setState("ONSUBMITBUTTONCLICK");							
							List<MandatoryErrorFieldAndMessage> mandatoryErrorFieldAndMessage = new ArrayList<MandatoryErrorFieldAndMessage>();
							boolean isFeedBackFormValid = false;
							// Only the first mandatory error is shown, and tapping OK moves focus
							// to that field's layout.
							mandatoryErrorFieldAndMessage = mandatoryFieldsCheck();
							if(getActivity().getIntent().getBooleanExtra("IS_FEEDBACK_FORM", false)){
								isFeedBackFormValid = feedBackFormMandatoryCheck();
							}
							// A true result from feedBackFormMandatoryCheck is treated as a failed
							// check. It shows the single feedback message and takes priority over
							// the mandatory field errors.
							if(mandatoryErrorFieldAndMessage.size() > 0 || isFeedBackFormValid){
								if(!isFeedBackFormValid){
									ZCField errorField = mandatoryErrorFieldAndMessage.get(0).getMandatoryErrorFeild();
									final String mandatoryErrorMessage = mandatoryErrorFieldAndMessage.get(0).getMandatoryErrorMessage();
									// The field's position is used as the child index inside
									// fieldsLinearLayout.
									int errorFieldPositionInForm = getPosition(errorField);	
									final LinearLayout fieldLayout = (LinearLayout) fieldsLinearLayout.getChildAt(errorFieldPositionInForm);
									
									// A failure while dismissing the loader is ignored so the
									// error alert still appears.
									Dialog dialog = MobileUtil.getAsyncTaskProgressBar();
									if(dialog != null && dialog.isShowing()){
										try{
											dialog.dismiss();
										}catch(Exception e){
											
										}
									}
									
									// Re-enabled so the user can correct the field and press
									// again.
									button.setButtonClickDisabled(false);
									if(isRetainActionLoader()){
										setRetainActionLoader(false);
									}
									final AlertDialog alertDialog = MobileUtil.showAlertDialog(mActivity, mandatoryErrorMessage, "");									
									MobileUtil.getAlertDialogButton(alertDialog, DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											fieldLayout.getParent().requestChildFocus(fieldLayout, fieldLayout);
											alertDialog.dismiss();
										}
									});

								}else{	
									
									//as its a feedback form, we are showing only one message on clicking the submit button
									String messageToShow = getString(R.string.form_buttonclick_message_enteravalidtitleandmessage);
									if(isFromSignInError){
										messageToShow = getString(R.string.form_buttonclick_message_enteravalidemail);
									}
									Dialog dialog = MobileUtil.getAsyncTaskProgressBar();
									if(dialog != null && dialog.isShowing()){
										try{
											dialog.dismiss();	
										}catch(Exception e){
											
										}
									}
									
									button.setButtonClickDisabled(false);
									if(isRetainActionLoader()){
										setRetainActionLoader(false);
									}
									final AlertDialog alertDialog = MobileUtil.showAlertDialog(mActivity, messageToShow, "");									
									MobileUtil.getAlertDialogButton(alertDialog, DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											alertDialog.dismiss();
										}
									});	
								}
							}else{
								if(getActivity().getIntent().getBooleanExtra("IS_FEEDBACK_FORM", false)){
									CreatorJAnalyticsUtil.addEvent("Common - Creator Data", "Feedback form submit");
								}
								// While isSubmitting is true, onBackPressed ignores back presses.
								isSubmitting = true;
								formTask = new ZCAsyncTask(this);
								resetBorderForAllFields();
								setShowCrouton(true);
								MobileUtil.setLoaderType(997);
								formTask.execute();
							}
						}
					}
				}
			} else if(button.getButtonType() == ZCButtonType.RESET){
				resetButtonClick();
			} else if(button.getButtonType() == ZCButtonType.CANCEL){
				mActivity.setResult(Activity.RESULT_CANCELED);
				mActivity.finish();
			}
		}else{
			if(formEntryType == 7){
				baseSubFormField.addSubFormEntry(subformRecord);
			}
			// For the first entry, the form and field are shared through user objects keyed by the
			// form link name, and the listing screen opens with request code 3. Later entries just
			// return RESULT_OK.
			if(getActivity().getIntent().getBooleanExtra("isFirstEntry", false)){
				MobileUtil.setUserObject("LOADEDFORM", loadedForm);
				MobileUtil.setUserObject("BASESUBFORMFIELD"+loadedForm.getComponentLinkName(), baseSubFormField);
				Intent intent = new Intent(getContext(), SUBFormRecordListingActivity.class);
				startActivityForResult(intent, 3);
				MobileUtil.dismissProgressBar(null);
			}else{
				MobileUtil.dismissProgressBar(null);
				mActivity.setResult(Activity.RESULT_OK);
				mActivity.finish();
			}
		}
	}

	public boolean isbuttonClickDone() {
		return isButtonClickDone;
	}

	@Override
	public void setButtonClickDone(boolean isButtonClickDone) {
		this.isButtonClickDone = isButtonClickDone;
	}

	/**
	 * Each back press does one thing, in this order: hide the keyboard, let a visible payment view
	 * handle back, ignore back while submitting, close an open slide holder, then apply the
	 * subform or form exit rules.
	 */
	public void onBackPressed() {				
		SoftKeyboardHandledLinearLayout softKeyboardHandledLinearLayout = (SoftKeyboardHandledLinearLayout) fragmentView.findViewById(R.id.linearlayout_scrollview);
		if(softKeyboardHandledLinearLayout.getKeyboardState()){
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(softKeyboardHandledLinearLayout.getWindowToken(), 0);
		}else{
			if(paymentHandling != null && paymentHandling.getFragmentView().getVisibility() == View.VISIBLE){
				paymentHandling.onBackPressed();
			}else{
				if(!isSubmitting){
					if(mSlideHolder != null && mSlideHolder.isOpened()){
						mSlideHolder.toggle();
					}else{						
						if(isSubFormEntry){
							if(baseSubFormField != null && baseSubFormField.isAutoSaveEnabled()){
								// With autosave, back first collapses an expanded subform entry.
								// The screen finishes only when nothing was collapsed.
								if(!collapseExpandedSubform(containerSubformEntries, true)){
									mActivity.setResult(Activity.RESULT_OK);
									mActivity.finish();
								}
							}else{
								// Type 8 edits warn with the update message, and confirming
								// restores the pre-edit record.
								if(formEntryType == 8){
									if(isExitFormWithAlert()){
										String messageToDisplayToTheUser = getResources().getString(R.string.form_message_exitformupdate);
										
										final AlertDialog alertDialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(mActivity, "",  messageToDisplayToTheUser, getResources().getString(R.string.ui_label_ok));
										alertDialog.setCancelable(false);
										MobileUtil.getAlertDialogButton(alertDialog, DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												int subformRecordIndex = mActivity.getIntent().getIntExtra("subformRecordIndex", -1);
												List subFormEntries = baseSubFormField.getSubFormEntries();
												// Puts the record saved before editing back at the
												// same index, so the list keeps its size and order
												// when the update is abandoned.
												if((subformRecordIndex < subFormEntries.size()) && subFormRecordBeforeUpdate != null){
													subFormEntries.remove(subformRecordIndex);
													subFormEntries.add(subformRecordIndex, subFormRecordBeforeUpdate);
												}
												alertDialog.dismiss();
												mActivity.setResult(Activity.RESULT_CANCELED);
												mActivity.finish();
											}
										});
									}else{
										mActivity.setResult(Activity.RESULT_CANCELED);
										mActivity.finish();
									}
								}else{
									if(isExitFormWithAlert()){
										String messageToDisplayToTheUser = getResources().getString(R.string.form_message_exitform);
										
										final AlertDialog alertDialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(mActivity, "",  messageToDisplayToTheUser, getResources().getString(R.string.ui_label_ok));
										alertDialog.setCancelable(false);
										MobileUtil.getAlertDialogButton(alertDialog, DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {						
												alertDialog.dismiss();
												mActivity.setResult(Activity.RESULT_CANCELED);
												mActivity.finish();
											}
										});
									}else{
										mActivity.setResult(Activity.RESULT_CANCELED);
										mActivity.finish();
									}
								}
							}
						}else{
							if(loadedForm != null && isExitFormWithAlert()){
								String messageToDisplayToTheUser = getResources().getString(R.string.form_message_exitform); 
								if (loadedForm.isStateLess()){
									messageToDisplayToTheUser = getResources().getString(R.string.form_message_exitstatelessform);
								} else if (formEntryType == 3 || formEntryType == 4){
									messageToDisplayToTheUser = getResources().getString(R.string.form_message_exitformupdate);
								}
								final AlertDialog alertDialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(mActivity, "",  messageToDisplayToTheUser, getResources().getString(R.string.ui_label_ok));
								alertDialog.setCancelable(false);
								MobileUtil.getAlertDialogButton(alertDialog, DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {										
										// Running uploads and tasks are cancelled before temporary
										// media is deleted and the activity finishes.
										if(fileUploadTask != null){
											fileUploadTask.cancel(true);
										}
										if(formTask != null){
											isTaskCancelledSuccess = formTask.cancel(true);
										}
										// The offline record edit flag is cleared only for
										// unsynced offline entries and only when formType is not
										// 1.
										if(getActivity().getIntent().hasExtra("IS_OFFLINE_ENTRIES_UNSYNCED") && getActivity().getIntent().getExtras().getBoolean("IS_OFFLINE_ENTRIES_UNSYNCED", false)){
											if(formType != 1){
												MobileUtil.setinOfflineRecordEdit(false);
											}
										}
										if(subFormTask != null){
											subFormTask.cancel(true);
										}
										// Types 2 to 5 report RESULT_CANCELED to the caller.
										if(formEntryType == 4 || formEntryType == 2 
												|| formEntryType == 3 || formEntryType == 5
												){
											getActivity().setResult(Activity.RESULT_CANCELED);
										}
										deleteAudioAndVideoFiles();
										deleteFormImageInternalCache();
										if(formEntryType == 3){
											MobileUtil.deleteMediaInternalCacheForFormEdit(getActivity());
										}
										getActivity().finish();					
										alertDialog.dismiss();						
									}
								});						
							}else{		
								// Same cleanup as the confirmed exit, without a dialog.
								if(getActivity().getIntent().hasExtra("IS_OFFLINE_ENTRIES_UNSYNCED") && getActivity().getIntent().getExtras().getBoolean("IS_OFFLINE_ENTRIES_UNSYNCED", false)){
									if(formType != 1){
										MobileUtil.setinOfflineRecordEdit(false);
									}
								}
								if(formEntryType == 4 || formEntryType == 2 
										|| formEntryType == 3 || formEntryType == 5
										){
									getActivity().setResult(Activity.RESULT_CANCELED);
								}
								deleteAudioAndVideoFiles();
								deleteFormImageInternalCache();
								if(formEntryType == 3){
									MobileUtil.deleteMediaInternalCacheForFormEdit(getActivity());
								}
								getActivity().finish();
							}
						}
					}
				}
			}
		}
	}

	public int getFormType() {
		return formType;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The individual form flow adds no menu items.
		if(isIndividualFormFlow){
			return;
		}
		inflater.inflate(R.menu.form_options_menu, menu);
		optionsMenu = menu;
		ZOHOCreator.getCurrentApplication();
		float density = getResources().getDisplayMetrics().density;
		MenuItem menuItem = optionsMenu.findItem(R.id.form_card_scan);
		ProximaNovaTextView cardTextView = new ProximaNovaTextView(mActivity, null);
		cardTextView.setFontIcon(true);
		cardTextView.setGravity(Gravity.CENTER);
		cardTextView.setText(getString(R.string.icon_card_scan));
		cardTextView.setTextColor(Color.parseColor("#ffffff"));
		cardTextView.setTextSize(20);
		// The 38 dp width is converted to pixels; at density 2.0 it is 76 px.
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams((int)(38*density), ActionBar.LayoutParams.MATCH_PARENT);
		cardTextView.setGravity(Gravity.CENTER);	
		cardTextView.setLayoutParams(layoutParams);
		menuItem.setActionView(cardTextView);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if(isIndividualFormFlow){
			return;
		}
		// Reads the item from optionsMenu, saved in onCreateOptionsMenu, rather than from the menu
		// argument.
		if(menu != null){
			MenuItem menuItem = optionsMenu.findItem(R.id.form_card_scan);
			menuItem.setVisible(showCardScanIcon);
		}
		super.onPrepareOptionsMenu(menu);
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.action_submit) {
			doButtonClick(new ZCButton(getResources().getString(R.string.ui_label_submit), getResources().getString(R.string.ui_label_submit), ZCButtonType.SUBMIT), false);  
		} else if(item.getItemId() == R.id.bulk_entry_submit){
			ZCButton submitButton = new ZCButton(getResources().getString(R.string.ui_label_submit), getResources().getString(R.string.ui_label_submit), ZCButtonType.SUBMIT);
			// Bulk entry also registers the button through setZCButton before pressing it.
			setZCButton(submitButton);
			doButtonClick(submitButton, false);
		} else if (item.getItemId() == R.id.action_add_new_entry) {
			if(optionsMenu != null){
				// Adding an entry makes the delete action visible, enabled and fully opaque at
				// alpha 255.
				MenuItem deleteMenuItem = optionsMenu.findItem(R.id.action_delete_entry);
				if(!deleteMenuItem.isVisible()){
					deleteMenuItem.setVisible(true);
					deleteMenuItem.setEnabled(true);
					deleteMenuItem.getIcon().setAlpha(255);
					onPrepareOptionsMenu(optionsMenu);
				}
			}
			if (baseSubFormField != null) {	
				int noOfEntries = baseSubFormField.getSubFormEntriesSize();
				// A maximum of 0 blocks adding and shows the same alert as a full subform. With a
				// maximum of 5, four entries allow one more and five show the alert.
				if (baseSubFormField.getMaximumRows() != 0 && noOfEntries < baseSubFormField.getMaximumRows()) 
				{
					((LinearLayout)fragmentView.findViewById(R.id.norecordslayout)).setVisibility(View.GONE);
					addSubformEntry();
				}
				else 
				{
					MobileUtil.showAlertDialog(getContext(), getResources().getString(R.string.form_subform_maximumentries), "");
				}	
			}
		} 
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void setProgressBarId(int id) {
		progressBarId = id;
	}

	@Override
	public int getProgressBarId() {
		return progressBarId;
	}

	public void setReloadPageId(int progressBarId) {
		this.reloadPageId = progressBarId;
	}	

	@Override
	public int getReloadPageId() {
		return reloadPageId;
	}

	@Override
	public void setShowCrouton(boolean isShowCrouton) {
		this.isShowCrouton = isShowCrouton; 
	}

	@Override
	public boolean getShowCrouton() {
		return isShowCrouton;
	}


	ZOHOUser getZOHOUser() {
		return zohoUser;
	}

	/**
	 * fieldLayout must be a ZCFieldlLayoutAndroid, or the cast throws ClassCastException.
	 */
	private void setFieldVisiblity(ZCField field, LinearLayout fieldLayout) {
		ZCFieldlLayoutAndroid fieldLayoutAndroid = ((ZCFieldlLayoutAndroid) fieldLayout);
		fieldLayoutAndroid.setFieldVisiblity(field);		
	}

	private void setFieldEnable(ZCField field, LinearLayout fieldLayout) {
		// Formula fields are left unchanged. A field whose isDisabled returns true gets its layout
		// disabled; any other field is enabled.
		if(field.getType() != ZCFieldType.FORMULA){
			boolean isFieldEnabled = field.isDisabled();
			if(isFieldEnabled){
				((ZCFieldlLayoutAndroid) fieldLayout).setFieldEnabled(false);	
			}else{
				((ZCFieldlLayoutAndroid) fieldLayout).setFieldEnabled(true);
			}
		}
	}
	/**
	 * Returns the cached fix with the smallest accuracy radius among the enabled providers.
	 * Providers with no cached fix are skipped, and null comes back when none has one. No new fix
	 * is requested. For example, cached fixes of 30 m and 12 m yield the 12 m one. On a tie the
	 * earlier provider wins, because the comparison is strict.
	 */
	private Location getLastKnownLocation() {
		List<String> providers = locationManager.getProviders(true);
		Location bestLocation = null;
		for (String provider : providers) {
			Location l = locationManager.getLastKnownLocation(provider);
			if (l == null) {
				continue;
			}
			if (bestLocation == null
					|| l.getAccuracy() < bestLocation.getAccuracy()) {
				// keep the most accurate location seen so far
				bestLocation = l;
			}
		}
		return bestLocation;
	}
}
