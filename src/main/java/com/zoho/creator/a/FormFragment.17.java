package com.zoho.creator.a;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.LruCache;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;
import info.degois.damien.android.CustomFontHtml.CustomHtml;
import java.util.List;

@SuppressLint("NewApi")
public class FormFragment extends InlineFragment implements ZCTaskInvoker, ZCFormMethodsInterface{

	/**
	 * Shared across all instances. It multiplies the unit sizes above into pixels.
	 */
	static float scale;
	Activity mActivity;

	private int themeColorBeforeOpenUrl;
	private ZCComponent zcComponentBeforeOpenUrl = null;
	private ZCReport zcCurrentViewBeforeOpenUrl = null;
	/**
	 * The bulk-entry banner is shown only for entry types 1 and 2.
	 */
	private int formEntryType = 1;
	private LinearLayout parentLinearLayout = null;
	ZCForm loadedForm = null;
	private ZCField changedInputField = null;
	private ZCField pendingChangedInputField = null;
	private ZCRecordValue changedPrevRecordValue = null;
	private ZCRecordValue changedRecordValue = null;
	private List<ZCField> zcFields = null;
	private ZCAsyncTask formTask = null;
	private boolean exitFromForm = false;
	private RelativeLayout bulkSubmitEntryCountLayout = null;
	private LruCache<String, Bitmap> imageCache = null;
	private ZCComponent zcComponent = null;
	private boolean isFromSignInError = false;
	private String logMessageToAppendDuringSubmit = null;

	@Override
	public void requestFocusToDummyView(){
		if(mActivity.getCurrentFocus()!=null){
			mActivity.getCurrentFocus().clearFocus();
		}
		// With layout type 100, the bottom bar is shown again 300 ms later via the parent layout.
		if(mActivity instanceof ApplicationDashBoardActivity&&((ApplicationDashBoardActivity)mActivity).getLayoutType()==100){
			((ApplicationDashBoardActivity)mActivity).findViewById(R.id.parentRelativeLayout).postDelayed(new Runnable() {
				
				@Override
				public void run() {
					((ApplicationDashBoardActivity)mActivity).showOrHideBottomBar(true);
				}
			}, 300);
		}
	}
	
	public void requestFocusToParent(){
		if(parentLinearLayout!=null)parentLinearLayout.requestFocus();
		if(mActivity instanceof ApplicationDashBoardActivity&&((ApplicationDashBoardActivity)mActivity).getLayoutType()==100){
			((ApplicationDashBoardActivity)mActivity).findViewById(R.id.parentRelativeLayout).postDelayed(new Runnable() {
				
				@Override
				public void run() {
					((ApplicationDashBoardActivity)mActivity).showOrHideBottomBar(true);
				}
			}, 300);
		}
	}
	
	public void storeCurrentComponentForOpenUrl() {
		// A snapshot is taken only when a current application exists.
		if (ZOHOCreator.getCurrentApplication() != null) {
			zcComponentBeforeOpenUrl = zcComponent;
			zcCurrentViewBeforeOpenUrl = ZOHOCreator.getCurrentView();
			themeColorBeforeOpenUrl = ZOHOCreator.getCurrentApplication()
					.getThemeColor();
		}
	}

	public void restoreCurrentComponentAfterOpenUrl() {
		// A restore happens only if a component was saved. The view is restored only when one was
		// saved too.
		if (zcComponentBeforeOpenUrl != null) {
			ZOHOCreator.setCurrentComponent(zcComponentBeforeOpenUrl);
			ZOHOCreator.getCurrentApplication().setThemeColor(
					themeColorBeforeOpenUrl);

			if (zcCurrentViewBeforeOpenUrl != null) {
				ZOHOCreator.setCurrentView(zcCurrentViewBeforeOpenUrl);
			}
		}
	}

	public void resetCurrentOnUserInputFields(){
		changedInputField=null;
		pendingChangedInputField=null;
		changedRecordValue=null;
		changedPrevRecordValue=null;
	}

	public void setExitFormWithAlert(boolean value) {
		exitFromForm = value;
	}

	public boolean isExitFormWithAlert() {
		return exitFromForm;
	}
	
	public void setReloadPageIdAfterOnUserInput(){
		// An existing reload page id is never overwritten; one is set only while it is still 0.
		if(getReloadPageId()==0)setReloadPageId(R.id.networkerrorlayout);
	}
	
	void saveRecordValue(final LinearLayout layout, final ZCField field) {
		final ZCFieldType fieldType = field.getType();
		ZCRecordValue recordValue = field.getRecordValue();
		String fieldInputValue = "";
		
		if (fieldType.equals(ZCFieldType.SINGLE_LINE)
				|| fieldType.equals(ZCFieldType.DECIMAL)
				|| fieldType.equals(ZCFieldType.NUMBER)
				|| fieldType.equals(ZCFieldType.EMAIL)
				|| fieldType.equals(ZCFieldType.FORMULA)
				|| fieldType.equals(ZCFieldType.CURRENCY)
				|| fieldType.equals(ZCFieldType.PERCENTAGE)
				|| fieldType.equals(ZCFieldType.EXTERNAL_LINK)) {
			ProximaNovaEditText fieldValueEditText = (ProximaNovaEditText) layout
					.findViewById(R.id.fieldValueEditText);
			fieldInputValue = fieldValueEditText.getText().toString();
			if(fieldType.equals(ZCFieldType.CURRENCY)){
				// Currency is stored in raw form, converted from the field's display number
				// format.
				fieldInputValue = ZOHOCreator.givenFormatToRawData(
						fieldInputValue, field.getNumberFormat());
			}
			
		} else if (fieldType.equals(ZCFieldType.MULTI_LINE)) {
			ProximaNovaEditText fieldValueEditText = (ProximaNovaEditText) layout
					.findViewById(R.id.fieldValueEditText);
			fieldInputValue = fieldValueEditText.getText().toString();
			  // Diagnostics are appended only on the feedback form. Code-signed apps append them
			  // only when the form was opened after an error. Other apps always append device
			  // details, preceded by the sign-in log when opened from a sign-in error.
			  if(mActivity.getIntent().getBooleanExtra("IS_FEEDBACK_FORM", false)) {
                  if(ZCreatorApplication.isCodeSignedApp) {
                      //Feedback form opened after an error occurred
                      if(mActivity.getIntent().getBooleanExtra("FEEDBACK_FORM_ERROR_OCCURRED", false)) {
                          fieldInputValue += "\n\n\n\n";
                          String messageToAppend = mActivity.getIntent().getStringExtra("FEEDBACK_FORM_MESSAGE_TO_APPEND");
                          if(messageToAppend != null) {
                              fieldInputValue += messageToAppend + "\n";
                          }
                          fieldInputValue += MobileUtil.getAppDeviceDetailsForCodesignedApp(mActivity);
                      }
                  }else {
                      if(isFromSignInError) {
                          fieldInputValue += "\n\n" + logMessageToAppendDuringSubmit;
                      }
                      fieldInputValue += "\n\n" + MobileUtil.getAppDeviceDetails(mActivity);
                  }
              }
		}  else if (fieldType.equals(ZCFieldType.RICH_TEXT)) {
			EditText fieldValueEditText = (ProximaNovaEditText) layout
					.findViewById(R.id.fieldValueEditText);
			// When the rich text editor is hidden, the existing value is kept as it is.
			if (fieldValueEditText.getVisibility() == View.VISIBLE) {
				fieldInputValue = CustomHtml.toHtml(
						fieldValueEditText.getText(), 1);
			} else {
				fieldInputValue = recordValue.getValue();
			}

		} else if (fieldType.equals(ZCFieldType.DECISION_CHECK_BOX)) {
			LinearLayout containerLinearLayout = (LinearLayout) layout
					.findViewById(R.id.fieldValueContainerLayout);
			CompoundButton decisionCheckBox = (CompoundButton)containerLinearLayout.getChildAt(0);
			// A missing checkbox child is saved as "false".
			if (decisionCheckBox != null && decisionCheckBox.isChecked())
				fieldInputValue = "true";
			else
				fieldInputValue = "false";
		} else if (fieldType.equals(ZCFieldType.URL)) {
			// URL parts are stored separately. The link name and title are saved only when the
			// field requires them.
			recordValue
					.setUrlValue(((ProximaNovaEditText) layout
							.findViewById(R.id.fieldValueEditText))
							.getText()
							.toString());
			String fieldLinkNameValue = ((ProximaNovaEditText) layout
					.findViewById(R.id.linkNameEdittext)).getText()
					.toString();
			String fieldTitleValue = ((ProximaNovaEditText)layout.findViewById(R.id.titleEditText)).getText().toString();
			if (field.isUrlLinkNameReq()) {
				recordValue.setUrlLinkNameValue(fieldLinkNameValue);
			}
			if (field.isUrlTitleReq()) {
				recordValue.setUrlTitleValue(fieldTitleValue);
			}
		} else if(ZCFieldType.IMAGE.equals(fieldType)) {
			// Image type 1 takes typed text. Type 3 takes the link only while the link layout is
			// visible. Other image types leave the record value unchanged.
			if(field.getImageType() == 1) {
				fieldInputValue = ((ProximaNovaEditText) layout.findViewById(R.id.fieldValueEditText)).getText().toString();
			} else if(field.getImageType() == 3) {
				 RelativeLayout imageLinkLayout = (RelativeLayout)layout.findViewById(R.id.imageLinkLayout);
				 EditText linkValueEditText = (ProximaNovaEditText)layout.findViewById(R.id.linkValueEditText);
				 if(imageLinkLayout.getVisibility() == View.VISIBLE) {
					 recordValue.setValue(linkValueEditText.getText().toString());
				 }
			}
		} else if(ZCFieldType.NAME.equals(fieldType)) {
			EditText prefixEditText = (ProximaNovaEditText) layout.findViewById(R.id.fieldValueEditTextPrefix);
			EditText firstNameEditText = (ProximaNovaEditText) layout.findViewById(R.id.fieldValueEditTextFirstName);
			EditText lastNameEditText = (ProximaNovaEditText) layout.findViewById(R.id.fieldValueEditTextLastName);
			EditText suffixEditText = (ProximaNovaEditText) layout.findViewById(R.id.fieldValueEditTextSuffix);
			recordValue.setPrefixValue(prefixEditText.getText().toString());
			recordValue.setFirstNameValue(firstNameEditText.getText().toString());
			recordValue.setLastNameValue(lastNameEditText.getText().toString());
			recordValue.setSuffixValue(suffixEditText.getText().toString());
		} else if(ZCFieldType.PHONE_NUMBER.equals(fieldType)) {
			EditText dialCodeEditText = (ProximaNovaEditText) layout.findViewById(R.id.fieldValueEditTextDialCode);
			EditText phoneNumberEditText = (ProximaNovaEditText) layout.findViewById(R.id.fieldValueEditTextPhoneNumber);
			String phoneNumberValue = phoneNumberEditText.getText().toString();
			// The dial code is prefixed only to a non-empty number, so an empty number stays empty
			// instead of becoming just the code. For example, "+1" and "5550100" give "+15550100".
			if(phoneNumberValue != null && !phoneNumberValue.isEmpty()) {
				phoneNumberValue = dialCodeEditText.getText().toString() + phoneNumberValue;
			}
			recordValue.setValue(phoneNumberValue);
		} else if(ZCFieldType.ADDRESS.equals(fieldType)) {
			EditText addressLine1EditText = (ProximaNovaEditText) layout.findViewById(R.id.fieldValueEditTextAddressLine1);
			AutoCompleteTextView addressLine1AutoCompleteEditText = (DelayAutoCompleteTextView) layout.findViewById(R.id.fieldValueAutoCompleteTextView);
			EditText addressLine2EditText = (ProximaNovaEditText) layout.findViewById(R.id.fieldValueEditTextAddressLine2);
			EditText cityEditText = (ProximaNovaEditText) layout.findViewById(R.id.fieldValueEditTextCity);
			EditText stateEditText = (ProximaNovaEditText) layout.findViewById(R.id.fieldValueEditTextState);
			EditText zipCodeEditText = (ProximaNovaEditText) layout.findViewById(R.id.fieldValueEditTextPostalCode);
			EditText countryEditText = (ProximaNovaEditText) layout.findViewById(R.id.fieldValueEditTextCountry);
			if(field.isSearchEnabled()) {
				recordValue.setAddressLine1Value(addressLine1AutoCompleteEditText.getText().toString());
			} else {
				recordValue.setAddressLine1Value(addressLine1EditText.getText().toString());
			}
			recordValue.setAddressLine2Value(addressLine2EditText.getText().toString());
			recordValue.setDistrictCityValue(cityEditText.getText().toString());
			recordValue.setStateProvinceValue(stateEditText.getText().toString());
			recordValue.setPostalCodeValue(zipCodeEditText.getText().toString());
			String currentCountryValue = countryEditText.getText().toString();
			String[] countries = getResources().getStringArray(R.array.countrylist);
			// The country is matched case-insensitively against the resource list and stored with
			// the list's spelling. If nothing matches, the country value is left unchanged.
			for(int i = 0; i < countries.length; i++)	{
				String currentCountry = countries[i];
				if(currentCountry.toLowerCase().equals(currentCountryValue.toLowerCase())) {
					recordValue.setCountryValue(currentCountry.toString());
					break;
				}
			}
		}
		// These types carry their whole value in fieldInputValue. URL is included, so its plain
		// value is set to the empty string here. Name, phone and address parts were written
		// directly above.
		if (fieldType.equals(ZCFieldType.SINGLE_LINE)
				|| fieldType.equals(ZCFieldType.MULTI_LINE)
				|| fieldType.equals(ZCFieldType.DECIMAL)
				|| fieldType.equals(ZCFieldType.DECISION_CHECK_BOX)
				|| fieldType.equals(ZCFieldType.URL)
				|| fieldType.equals(ZCFieldType.NUMBER)
				|| fieldType.equals(ZCFieldType.EMAIL)
				|| fieldType.equals(ZCFieldType.RICH_TEXT)
				|| fieldType.equals(ZCFieldType.CURRENCY)
				|| fieldType.equals(ZCFieldType.PERCENTAGE)
				|| fieldType.equals(ZCFieldType.FORMULA)) {
			recordValue.setValue(fieldInputValue);
		} else if (ZCFieldType.IMAGE.equals(fieldType)
				&& field.getImageType() == 1) {
			recordValue.setValue(fieldInputValue);
		}
	}

	private boolean displayBulkEntriesCount(ZCForm zcform) {
		if(ZOHOCreator.getCurrentComponent() == null) {
			return false;
		}
		if(bulkSubmitEntryCountLayout != null) {
    		// 2: added entries, 3: failed entries
    		int submittedEntries = ZOHOCreator.getBulkSubmitEntryCount(zcform, 2);
    		int failedEntries = ZOHOCreator.getBulkSubmitEntryCount(zcform, 3);
    		// The banner shows only when both hold. The device is online or the component stores
    		// offline. There is at least one added or failed entry. The entry type is 1 or 2. The
    		// screen was not opened for bulk submission.
    		if((MobileUtil.isNetworkAvailable(getActivity())||ZOHOCreator.getCurrentComponent().getShouldStoredInOffline())&&(submittedEntries>0||failedEntries>0)&&(formEntryType == 1 || formEntryType  == 2)&&!getActivity().getIntent().getExtras().getBoolean("BULK_SUBMISSION", false)&&zcform!=null) {
    			TextView noBulkSubmitEntriesTxtView = (TextView)bulkSubmitEntryCountLayout.findViewById(R.id.no_bulksubmit_entries);
    			String entryCountText = "";
    			if(submittedEntries>0){
    				if(submittedEntries == 1) {
    					entryCountText = submittedEntries+" "+getActivity().getResources().getString(R.string.entry_added);
    				} else if (submittedEntries > 1) {
    					entryCountText = submittedEntries+" "+getActivity().getResources().getString(R.string.entries_added);
    				}
    				// The separator is added only when both counts are positive. For example, 3
    				// added and 1 failed gives "3 <entries_added> - 1 <entry_failed>".
    				if(failedEntries>0)entryCountText = entryCountText+" - ";
    			}
    			if(failedEntries>0) {
    				if(failedEntries == 1) {
    					entryCountText = entryCountText+failedEntries+" "+getActivity().getResources().getString(R.string.entry_failed);
    				} else if (failedEntries > 1) {
    					entryCountText = entryCountText+failedEntries+" "+getActivity().getResources().getString(R.string.entries_failed);
    				}
    			}
    			noBulkSubmitEntriesTxtView.setText(entryCountText);
    			bulkSubmitEntryCountLayout.setVisibility(View.VISIBLE);
    			setShadowForBulkSubmitBanner(true);
    			return true;
    		}
    		// Whenever the banner is not shown, its shadow is removed and it is hidden, so the
    		// method returns true only while the banner is visible.
    		setShadowForBulkSubmitBanner(false);
    		bulkSubmitEntryCountLayout.setVisibility(View.GONE);
		}
		return false;
	}
	
	private void setFieldPropertiesForOfflineEdit(ZCForm form, boolean isAdminUserRole, ZCForm parentForm, String parentFieldName, List<ZCField> currentFields) {
		ZCRecordsDBHelper recordsDbHelper = ZOHOCreator.getRecordDBHelper();
		String hiddenFields = recordsDbHelper.getFormHiddenFieldsInRecord(form, isAdminUserRole, parentForm, parentFieldName);
		String disabledFields = recordsDbHelper.getFormDisabledFieldsInRecord(form, isAdminUserRole, parentForm, parentFieldName);

		// True unless the string is exactly empty, so a null from the helper still passes this
		// flag; the null checks below then skip it.
		boolean shouldConsiderHiddenFields = !(hiddenFields != null && hiddenFields.isEmpty());
		boolean shouldConsiderDisabledFields = !(disabledFields != null && disabledFields.isEmpty());

		 // Every field is reset to visible and enabled first, so only the names listed in this
		 // record stay hidden or disabled. Sections keep their current hidden state.
		 for(int i=0; i< currentFields.size(); i++) {
			 ZCField field = currentFields.get(i);
			 if(!field.getType().equals(ZCFieldType.SECTION)) {
				 field.setHidden(false);
			 }
			 field.setDisabled(false);	
		 }
		 
		 if(shouldConsiderHiddenFields && hiddenFields!=null) {
			 // Names must match exactly, with no trimming, so "a, b" does not match a field named
			 // "b". Only the first field with a given name is changed.
			 String[] fieldNames=hiddenFields.split(",");
			 for(int i=0; i< fieldNames.length; i++) {
				 String fieldName = fieldNames[i];
				 for(int j=0; j< currentFields.size(); j++) {
					 ZCField field = currentFields.get(j);
					 if(field.getFieldName().equals(fieldName)) {
						 field.setHidden(true);
						 break;
					 }
				 }
			 }
		 }
		 
		 if(shouldConsiderDisabledFields && disabledFields!=null) {
			 String[] fieldNames=disabledFields.split(",");

				 for(int i=0; i< fieldNames.length; i++) {
					 String fieldName = fieldNames[i];
					 for(int j=0; j< currentFields.size(); j++) {
						 ZCField field = currentFields.get(j);
						 if(field.getFieldName().equals(fieldName)) {
							 field.setDisabled(true);
							 break;
						 }
					 }
				 }
		}
	}
	
	private void displayMandatoryError(String fieldValidaionFailed, String errorMessage) {
		List<ZCField> zcFields = loadedForm.getFields();
		LinearLayout fieldsLayout = (LinearLayout)parentLinearLayout.getChildAt(0);
		int currentPosition=0;
		for(int i=0; i<zcFields.size(); i++) {
			ZCField field = zcFields.get(i);
			if(fieldValidaionFailed.equals(field.getFieldName())) {
				// If no field matches, currentPosition stays 0 and focus goes to the first child.
				currentPosition = getPosition(field);
				getTextViewTosetVisibility(field, fieldsLayout, errorMessage, 0, true, false);
				break;
			}
		}
		View currentErrorMessageView = fieldsLayout.getChildAt(currentPosition);
		currentErrorMessageView.requestFocus();
	}
	
	void displayMandatoryErrorForSubForm() {
		if(zcFields != null) {
			LinearLayout fieldsLayout = (LinearLayout)parentLinearLayout.getChildAt(0);
			for(int i=0; i < zcFields.size(); i++) {
				  ZCField field = zcFields.get(i);
				  if(field.getRecordValue().isErrorOccured()) {
					  getTextViewTosetVisibility(field, fieldsLayout, field.getRecordValue().getErrorMessage(), 0, true, false);
					  // The error is cleared after it is shown, so each error is displayed once.
					  field.getRecordValue().setErrorMessage("");
					  field.getRecordValue().setErrorOccured(false);
				  }
			}
		}
	}

	private void setShadowForBulkSubmitBanner(boolean shouldAddshadow) {
		Toolbar appBar = null ;
		if(getActivity() instanceof ApplicationDashBoardActivity) {
		    appBar = (Toolbar)getActivity().findViewById(R.id.toolBarStartScreen);
		} else if (getActivity() instanceof FormActivity) {
		    appBar = (Toolbar)getActivity().findViewById(R.id.toolBar_activity);
		}
		if(appBar != null) {
            // The toolbar and banner shadow are changed only for layout type 1.
            if(ZCTheme.getLayoutType() == 1) {
                if(shouldAddshadow) {
                    MobileUtil.changeToolbarDrawable(getActivity(), appBar, false, true);
                    if(Build.VERSION.SDK_INT >= 21) {
                        appBar.setElevation(0);
                        // The toolbar elevation is dropped to 0 so only the banner casts the
                        // 4-unit shadow below it. This depends on scale having been set
                        // beforehand.
                        bulkSubmitEntryCountLayout.setElevation(scale * 4);
                    } else {
                        LayerDrawable banner_shadow = (LayerDrawable) getActivity().getResources().getDrawable(R.drawable.banner_shadow);
                        ViewGroup.MarginLayoutParams paramsBulk = (ViewGroup.MarginLayoutParams) bulkSubmitEntryCountLayout.getLayoutParams();
                        // The height in pixels is (35 + number of shadow layers) scaled, plus 0.5
                        // to round. With scale 2 and 2 layers, 37 * 2 + 0.5 = 74.5, which gives
                        // 74.
                        int drawableSize = 35+banner_shadow.getNumberOfLayers();
                        paramsBulk.height = (int) (scale*drawableSize +0.5f);
                        bulkSubmitEntryCountLayout.setLayoutParams(paramsBulk);
                        // setBackground exists only from API 16, so older versions use
                        // setBackgroundDrawable.
                        if(Build.VERSION.SDK_INT>=16){
                            bulkSubmitEntryCountLayout.setBackground(banner_shadow);
                        }else{
                            bulkSubmitEntryCountLayout.setBackgroundDrawable(banner_shadow);
                        }
                        bulkSubmitEntryCountLayout.refreshDrawableState();
                    }
                } else {
                    MobileUtil.changeToolbarDrawable(getActivity(), appBar, false, false);
                }
            }   
		}
	}

	public Bitmap getBitmapFromCache(String key) {
		return imageCache.get(key);
	}

	public void addBitmapToCache(String key, Bitmap image) {
		// The first bitmap cached under a key is kept, and later calls with the same key do not
		// replace it. A null image is not stored.
		Bitmap query = imageCache.get(key);
		if( query == null && key != null && image != null) {
			imageCache.put(key, image);
		}
	}

	public String getCacheKeyForBitmap(ZCField field) {
		String cacheImageKey = null;
		if(field.getRecordValue() != null) {
			String imageName = field.getRecordValue().getDisplayValue();
			if(imageName != null && imageName.length() > 0) {
				// Only the last path segment of the display value is used. For "a/b/photo.jpg" the
				// key ends in "_photo.jpg", after owner, app, component and field name joined by
				// "_".
				String[] splitStr = imageName.split("/");
				imageName = splitStr[splitStr.length - 1];
				if(imageName!=null && ZOHOCreator.getCurrentView()!=null) {
					cacheImageKey = ZOHOCreator.getCurrentView().getAppOwner() + "_" + ZOHOCreator.getCurrentView().getAppLinkName()
							+"_" + ZOHOCreator.getCurrentView().getComponentLinkName() + "_" + field.getFieldName()+"_"+imageName;
				}
			}
		}
		// This is null when there is no record value, the display value is empty, or there is no
		// current view.
		return cacheImageKey;
	}

	public int getFormEntryType() {
		return formEntryType;
	}
	
	void doSubformOnAddRow(ZCField field) {
		String loadingString = getResources().getString(R.string.ui_label_loading)+"...";
		MobileUtil.setLoaderText(loadingString);
		MobileUtil.setLoaderType(999);
		formTask = new ZCAsyncTask(this);
		
		// The state is set only when an on-add-row script exists. Otherwise the task runs with the
		// current state.
		if(field.isOnAddRowExists()) {
		  setState("ONADDROWEXISTS");
		}
		
		formTask.execute();
	}

	void checkAndDoSubformOnDeleteRow(ZCField field, int subFormEntryPosition) {
		formTask = new ZCAsyncTask(this);

		if(field.isOnDeleteRowExists()) {
			  this.setState("ONDELETEROWNEW");
		}
		String loadingString = getResources().getString(R.string.ui_label_loading)+"...";
		MobileUtil.setLoaderText(loadingString);
		MobileUtil.setLoaderType(999);
		// The row position must be recorded on the field before the task starts.
		field.setSubFormEntryPosition(subFormEntryPosition);

		formTask.execute();
	}

	public boolean isAsyncTaskRunning() {
		// This is false while the task is pending or finished, and true only while it is running.
		return formTask != null && formTask.getStatus() == AsyncTask.Status.RUNNING;
	}

}
