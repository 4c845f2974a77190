package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class FormFragment extends InlineFragment implements ZCTaskInvoker, ZCFormMethodsInterface {

	LinearLayout fieldsLinearLayout = null;
	
	private List<ZCField> zcFields = null;
	
	/**
	 * Builds the message for a field already found lacking a mandatory value. Returns "" when no
	 * branch applies, e.g. a complete name or address, or a subform phone field that is null or
	 * empty and not required.
	 */
	private String mandatoryFieldErrorMessage(ZCField field) {
		
		String returnerrorMessage = "";
		
		int position = getPosition(field);
		
		// The row for a field is the child of fieldsLinearLayout at getPosition(field). Complex
		// fields keep their inputs in the first child of that row.
		LinearLayout mainLinearLayout = (LinearLayout) fieldsLinearLayout.getChildAt(position);

		if (field.getType().equals(ZCFieldType.PHONE_NUMBER)) {
			if (field.isSubformField()) {
				if (field.getRecordValue().getValue() != null && field.getRecordValue().getValue().length() > 0) {
					// Only a non-empty subform value is checked for format. An empty one is
					// reported only if the field is required.
					if (!MobileUtil.validatePhoneNumber(field.getRecordValue().getValue())) {
						returnerrorMessage = getString(R.string.form_field_phonenumber_enteravalidphonenumber);
					}
				}
				else if (field.isRequired() 
						&& field.getRecordValue().getValue() != null
						&& field.getRecordValue().getValue().length() == 0) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getDisplayName());
				}
			}
			else {
				LinearLayout complexFieldsLinearLayout = (LinearLayout) mainLinearLayout.getChildAt(0);
				ProximaNovaEditText phoneNumberEditText = (ProximaNovaEditText) complexFieldsLinearLayout.findViewById(R.id.fieldValueEditTextPhoneNumber);
				String phoneNumber = phoneNumberEditText.getText().toString();
				
				if (field.isRequired() && phoneNumber.length() == 0) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getDisplayName());
				}
				else {
					// Any case other than a required, empty number gets the invalid-number
					// message. The typed text is not validated in this branch.
					returnerrorMessage = getString(R.string.form_field_phonenumber_enteravalidphonenumber);
				}
			}
		}
		else if(field.getType().equals(ZCFieldType.NAME)) {
			if (field.isSubformField()) {
				// Subform name parts are checked in the order prefix, first, last, suffix. Only
				// the first missing part is reported.
				if ( field.getRecordValue().getPrefixValue().length() == 0 && field.isPrefix()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getPrefixDisplayName());
				}
				else if (field.getRecordValue().getFirstNameValue().length() == 0 && field.isFirstName()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getFirstNameDisplayName());
				}
				else if (field.getRecordValue().getLastNameValue().length() == 0 && field.isLastName()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getLastNameDisplayName());
				}
				else if (field.getRecordValue().getSuffixValue().length() == 0 && field.isSuffix()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getSuffixDisplayName());
				}
			}
			else {
				LinearLayout complexFieldsLinearLayout = (LinearLayout) mainLinearLayout.getChildAt(0);
				
				ProximaNovaEditText firstNameEditText = (ProximaNovaEditText) complexFieldsLinearLayout.findViewById(R.id.fieldValueEditTextFirstName);
				ProximaNovaEditText prefixEditText = (ProximaNovaEditText) complexFieldsLinearLayout.findViewById(R.id.fieldValueEditTextPrefix);
				ProximaNovaEditText lastNameEditText = (ProximaNovaEditText) complexFieldsLinearLayout.findViewById(R.id.fieldValueEditTextLastName);
				ProximaNovaEditText suffixEditText = (ProximaNovaEditText) complexFieldsLinearLayout.findViewById(R.id.fieldValueEditTextSuffix);
				
				// On the form, name parts are checked in the order first, last, suffix, prefix.
				// This is not the same as the subform order above.
				if (firstNameEditText.getText().length() == 0 && field.isFirstName()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getFirstNameDisplayName());
				}
				else if (lastNameEditText.getText().length() == 0 && field.isLastName()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getLastNameDisplayName());
				}
				else if (suffixEditText.getText().length() == 0 && field.isSuffix()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getSuffixDisplayName());
				}
				else if (prefixEditText.getText().length() == 0 && field.isPrefix()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getPrefixDisplayName());
				}
			}
			
		}
		else if(field.getType().equals(ZCFieldType.ADDRESS)) {
			if(field.isSubformField()) {
				if (field.getRecordValue().getAddressLine1Value().length() == 0 && field.isAddressLine1()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getAddressLine1DisplayName());
				}
				else if (field.getRecordValue().getAddressLine2Value().length() == 0 && field.isAddressLine2()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getAddressLine2DisplayName());
				}
				else if (field.getRecordValue().getDistrictCityValue().length() == 0 && field.isDistrictCity()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getDistrictCityDisplayName());
				}
				else if (field.getRecordValue().getStateProvinceValue().length() == 0 && field.isStateProvince()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getStateProvinceDisplayName());
				}	
				else if (field.getRecordValue().getPostalCodeValue().length() == 0 && field.isPostalCode()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getPostalCodeDisplayName());
				}
				else if (field.getRecordValue().getCountryValue().length() == 0 && field.isCountry()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getCountryDisplayName());
				}
			}
			else {
				LinearLayout complexFieldsLinearLayout = (LinearLayout) mainLinearLayout.getChildAt(0);
				
				ProximaNovaEditText addressLine1EditText = (ProximaNovaEditText) complexFieldsLinearLayout.findViewById(R.id.fieldValueEditTextAddressLine1);
				DelayAutoCompleteTextView addressLine1AutoCompleteTextView = (DelayAutoCompleteTextView) complexFieldsLinearLayout.findViewById(R.id.fieldValueAutoCompleteTextView);
				ProximaNovaEditText addressLine2EditText = (ProximaNovaEditText) complexFieldsLinearLayout.findViewById(R.id.fieldValueEditTextAddressLine2);
				ProximaNovaEditText districtCityEditText = (ProximaNovaEditText) complexFieldsLinearLayout.findViewById(R.id.fieldValueEditTextCity);
				ProximaNovaEditText stateProvinceEditText = (ProximaNovaEditText) complexFieldsLinearLayout.findViewById(R.id.fieldValueEditTextState);
				ProximaNovaEditText postalCodeEditText = (ProximaNovaEditText) complexFieldsLinearLayout.findViewById(R.id.fieldValueEditTextPostalCode);
				ProximaNovaEditText countryEditText = (ProximaNovaEditText) complexFieldsLinearLayout.findViewById(R.id.fieldValueEditTextCountry);
				
				String addressLine1 = field.isSearchEnabled() ? addressLine1AutoCompleteTextView.getText().toString() : addressLine1EditText.getText().toString();
				if (addressLine1.length() == 0 && field.isAddressLine1()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getAddressLine1DisplayName());
				}
				else if (districtCityEditText.getText().length() == 0 && field.isDistrictCity()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getDistrictCityDisplayName());
				}
				else if (addressLine2EditText.getText().length() == 0 && field.isAddressLine2()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getAddressLine2DisplayName());
				}
				else if (stateProvinceEditText.getText().length() == 0 && field.isStateProvince()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getStateProvinceDisplayName());
				}	
				else if (postalCodeEditText.getText().length() == 0 && field.isPostalCode()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getPostalCodeDisplayName());
				}
				else if (countryEditText.getText().length() == 0 && field.isCountry()) {
					returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getCountryDisplayName());
				}
			}
		}
		else {
			
			// The remaining types get a message chosen by type alone. No value is read here.
			if (field.getType().equals(ZCFieldType.DECISION_CHECK_BOX)) {
				returnerrorMessage = getString(R.string.form_label_check, field.getDisplayName());
			}
			else if (ZCFieldType.isSingleChoiceField(field.getType())) {
				returnerrorMessage = getString(R.string.form_label_selectvaluefor, field.getDisplayName());
			}
			else if (ZCFieldType.isMultiChoiceField(field.getType())) {
				returnerrorMessage = getString(R.string.form_label_selectatleastonevaluefor, field.getDisplayName());
			}
			else if (field.getType().equals(ZCFieldType.SUB_FORM)) { // Condition is triggered, means SUBFORM is mandatory and SUB FORM is empty
				returnerrorMessage = getString(R.string.form_subform_addatleastonevalue, field.getDisplayName());
			}
			else {
				returnerrorMessage = getString(R.string.form_label_pleaseenteravaluefor, field.getDisplayName());
			}
		}
		
		return returnerrorMessage;
	}
	
	/**
	 * Checks every field and returns one entry per error. Subform errors add one entry per failing
	 * value, so one field can appear several times. The list is empty when nothing fails.
	 */
	private List<MandatoryErrorFieldAndMessage> mandatoryFieldsCheck() {
		
		List<MandatoryErrorFieldAndMessage> mandatoryErrorFieldsAndMessage = new ArrayList<MandatoryErrorFieldAndMessage>();
		
		for (int i = 0; i < zcFields.size(); i++) {
			ZCField zcField = zcFields.get(i);
			
			// A subform with entries is checked value by value. An empty subform falls through to
			// the plain mandatory check below.
			if (zcField.getType().equals(ZCFieldType.SUB_FORM) && zcField.getSubFormEntriesSize() > 0) {
				List<ZCRecord> subFormEntries = zcField.getSubFormEntries();
				for (int j = 0; j < subFormEntries.size(); j++) {
					ZCRecord zcRecord = subFormEntries.get(j);
					List<ZCRecordValue> zcRecordValues = zcRecord.getValues();
					for (int j2 = 0; j2 < zcRecordValues.size(); j2++) {
						ZCRecordValue zcRecordValue = zcRecordValues.get(j2);
						boolean mandatoryFieldValueExistsForSubForm = isMandatoryFieldValueExistsForSubForm(zcRecordValue);
						if (mandatoryFieldValueExistsForSubForm) {
							// Both the record and the value are marked, and the message is stored
							// on the value, so each row can show its own error.
							zcRecord.setRecordError(true);
							zcRecordValue.setErrorOccured(true);
							String message = mandatoryFieldErrorMessageForSubForm(zcRecordValue);
							mandatoryErrorFieldsAndMessage.add(new MandatoryErrorFieldAndMessage(zcField, message));
							zcRecordValue.setErrorMessage(message);
						}
					}
				}
				// This size counts errors from every field checked so far, not only from this
				// subform.
				if (mandatoryErrorFieldsAndMessage.size() > 0) {
					getTextViewTosetVisibility(zcField, fieldsLinearLayout, getResources().getString(R.string.form_buttonclick_message_checkyourentry),View.VISIBLE, true, false);
				}
			}
			else {
				Boolean isMantoryError = false;
				String mandatoryErrorMsg = "";
				boolean mandatoryValueExists = isMandatoryFieldValueExists(zcField);
				int viewVisibility = View.GONE;
				
				if (mandatoryValueExists) {
					viewVisibility = View.VISIBLE;
					mandatoryErrorMsg = mandatoryFieldErrorMessage(zcField);
					mandatoryErrorFieldsAndMessage.add(new MandatoryErrorFieldAndMessage(zcField, mandatoryErrorMsg));
					isMantoryError = true;
				}
				
				// Called for every field, including those without an error. Those get an empty
				// message and View.GONE.
				getTextViewTosetVisibility(zcField, fieldsLinearLayout, mandatoryErrorMsg, viewVisibility, isMantoryError, false);
			}
		}
		
		return mandatoryErrorFieldsAndMessage;
	}
	
}
