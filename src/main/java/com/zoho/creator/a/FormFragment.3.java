package com.zoho.creator.a;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.widget.SwitchCompat;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;

@SuppressLint("NewApi")
public class FormFragment extends InlineFragment implements ZCTaskInvoker, ZCFormMethodsInterface {

    Activity mActivity;
    LinearLayout fieldsLinearLayout = null;

    private boolean isOnUserInputRunning = false;

    private int state = 100;

    /**
     * 3 selects the "updating" loader text in showSubmitProgressBar. Any other value shows
     * "submitting".
     */
    private int formEntryType = 1;
    ZCForm loadedForm = null;
    /**
     * 1 selects loader type 999 with the "loading" text. Any other value uses type 997 and the
     * submit or update text.
     */
    private int formType = 0;

    private ZCAsyncTask formTask = null;

    View fragmentView = null;

    @Override
    public View getFragmentView() {
        return fragmentView;
    }

    @Override
    public ZCForm getLoadedForm() {
        return loadedForm;
    }

    public void setOnUserInputRunning(boolean isOnUserInputRunning) {
        this.isOnUserInputRunning = isOnUserInputRunning;
    }

    @Override
    public boolean isOnUserInputRunning() {
        return isOnUserInputRunning;
    }

    private void setProgressBar() {
        setProgressBarId(R.id.relativelayout_progressbar);
    }

    @Override
    public void showSubmitProgressBar() {
        // The loader is shown 100 ms after the call, on the Looper of the thread that calls this,
        // so that thread must have one. The check below runs when the delay ends, not when this
        // method is called.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips showing a loader if one is already visible, so repeated calls within the
                // delay do not stack dialogs.
                if (MobileUtil.getAsyncTaskProgressBar() == null || !MobileUtil.getAsyncTaskProgressBar().isShowing()) {
                    if (formType == 1) {
                        // Type and text are set before showProgressBar so they are in place when
                        // the dialog is shown.
                        MobileUtil.setLoaderType(999);
                        MobileUtil.setLoaderText(getResources().getString(R.string.ui_label_loading) + "...");
                    } else {
                        MobileUtil.setLoaderType(997);
                        if (formEntryType == 3) {
                            MobileUtil.setLoaderText(getResources().getString(R.string.form_label_updating) + "...");
                        } else {
                            MobileUtil.setLoaderText(getResources().getString(R.string.form_label_submitting) + "...");
                        }
                    }
                    MobileUtil.showProgressBar(mActivity, null);
                    setRetainActionLoader(true);
                }
            }
        }, 100);
    }

    private void startTask(boolean isShowCrouton) {
        // Each call makes a new task and replaces the stored reference. The crouton flag is set
        // before execution so the task sees it.
        formTask = new ZCAsyncTask(this);
        setShowCrouton(isShowCrouton);
        MobileUtil.executeTask(formTask);
    }

    public int getState() {
        return state;
    }

    /**
     * Subform rows carry their values in ZCRecordValue rather than in views. Returns true when a
     * non-empty phone number fails validation, even on an optional field, or when a required field
     * lacks a value by its type's own rule. Types not listed below always pass.
     */
    private boolean isMandatoryFieldValueExistsForSubForm(ZCRecordValue zcRecordValue) {

        if (zcRecordValue.getField().getType().equals(ZCFieldType.PHONE_NUMBER)) {
            // An empty phone number is accepted here. Only a non-empty one is validated.
            if (zcRecordValue.getValue() != null && zcRecordValue.getValue().length() > 0
                    && !MobileUtil.validatePhoneNumber(zcRecordValue.getValue())) {
                return true;
            }
            if ((zcRecordValue.getField().isRequired() && zcRecordValue.getValue() != null) && zcRecordValue.getValue().length() == 0) {
                return true;
            }
        } else if (zcRecordValue.getField().isRequired()) {

            ZCFieldType fieldType = zcRecordValue.getField().getType();

            if (fieldType.equals(ZCFieldType.IMAGE) ||
                    fieldType.equals(ZCFieldType.SIGNATURE) ||
                    fieldType == ZCFieldType.FILE_UPLOAD ||
                    fieldType == ZCFieldType.VIDEO) {
                // Image type 1 counts only the string value. Other image types also accept a
                // picked file value.
                if (fieldType.equals(ZCFieldType.IMAGE)) {
                    if (zcRecordValue.getField().getImageType() != 1) {
                        if (zcRecordValue.getFileValue() == null && (zcRecordValue.getValue() == null ||
                                (zcRecordValue.getValue() != null && zcRecordValue.getValue().length() == 0))) {
                            return true;
                        }
                    } else {
                        if (zcRecordValue.getValue() == null ||
                                (zcRecordValue.getValue() != null && zcRecordValue.getValue().length() == 0)) {
                            return true;
                        }
                    }
                } else if (fieldType.equals(ZCFieldType.SIGNATURE) || fieldType == ZCFieldType.FILE_UPLOAD) {
                    // A signature or upload counts as present if it has either a file value or a
                    // non-empty string value.
                    if (zcRecordValue.getFileValue() == null && (zcRecordValue.getValue() == null ||
                            (zcRecordValue.getValue() != null && zcRecordValue.getValue().length() == 0))) {
                        return true;
                    }
                } else if (fieldType == ZCFieldType.VIDEO) {
                    // A video or audio value counts as present if it has either a non-empty string
                    // or a local file path.
                    if ((zcRecordValue.getValue() == null || zcRecordValue.getValue().length() == 0) && zcRecordValue.getFilePath() == null) {
                        return true;
                    }
                }
            } else if (fieldType.equals(ZCFieldType.AUDIO)) {
                if ((zcRecordValue.getValue() == null || zcRecordValue.getValue().length() == 0) && zcRecordValue.getFilePath() == null) {
                    return true;
                }
            } else if (fieldType.equals(ZCFieldType.NAME)) {
                // Each name part is checked only when the field enables that part. The first empty
                // enabled part, in this order, makes the row fail.
                if (zcRecordValue.getPrefixValue() != null && zcRecordValue.getPrefixValue().length() == 0 && zcRecordValue.getField().isPrefix()) {
                    return true;
                } else if (zcRecordValue.getFirstNameValue() != null && zcRecordValue.getFirstNameValue().length() == 0 && zcRecordValue.getField().isFirstName()) {
                    return true;
                } else if (zcRecordValue.getLastNameValue() != null && zcRecordValue.getLastNameValue().length() == 0 && zcRecordValue.getField().isLastName()) {
                    return true;
                } else if (zcRecordValue.getSuffixValue() != null && zcRecordValue.getSuffixValue().length() == 0 && zcRecordValue.getField().isSuffix()) {
                    return true;
                }
            } else if (fieldType.equals(ZCFieldType.ADDRESS)) {
                // Address parts follow the same rule as name parts. The order here matches
                // mandatoryFieldErrorMessageForSubForm, so the message names the part that failed.
                if (zcRecordValue.getAddressLine1Value() != null && zcRecordValue.getAddressLine1Value().length() == 0 && zcRecordValue.getField().isAddressLine1()) {
                    return true;
                } else if (zcRecordValue.getAddressLine2Value() != null && zcRecordValue.getAddressLine2Value().length() == 0 && zcRecordValue.getField().isAddressLine2()) {
                    return true;
                } else if (zcRecordValue.getDistrictCityValue() != null && zcRecordValue.getDistrictCityValue().length() == 0 && zcRecordValue.getField().isDistrictCity()) {
                    return true;
                } else if (zcRecordValue.getStateProvinceValue() != null && zcRecordValue.getStateProvinceValue().length() == 0 && zcRecordValue.getField().isStateProvince()) {
                    return true;
                } else if (zcRecordValue.getPostalCodeValue() != null && zcRecordValue.getPostalCodeValue().length() == 0 && zcRecordValue.getField().isPostalCode()) {
                    return true;
                } else if (zcRecordValue.getCountryValue() != null && zcRecordValue.getCountryValue().length() == 0 && zcRecordValue.getField().isCountry()) {
                    return true;
                }
            } else if (fieldType.equals(ZCFieldType.SINGLE_LINE)
                    || fieldType.equals(ZCFieldType.EMAIL)
                    || fieldType.equals(ZCFieldType.NUMBER)
                    || fieldType.equals(ZCFieldType.DECIMAL)
                    || fieldType.equals(ZCFieldType.CURRENCY)
                    || fieldType.equals(ZCFieldType.PERCENTAGE)
                    || fieldType.equals(ZCFieldType.MULTI_LINE)
                    || fieldType.equals(ZCFieldType.RICH_TEXT)
                    || fieldType.equals(ZCFieldType.DATE)
                    || fieldType.equals(ZCFieldType.DATE_TIME)
                    || fieldType.equals(ZCFieldType.EXTERNAL_LINK)) {
                // Text, numeric, date and link types share one rule: an empty string is missing.
                if (zcRecordValue.getValue() != null && zcRecordValue.getValue().length() == 0) {
                    return true;
                }
            } else if (fieldType.equals(ZCFieldType.DECISION_CHECK_BOX)) {
                // A decision box is stored as the text "true" or "false". Required means it must
                // be checked.
                if (zcRecordValue.getValue().equals("false")) {
                    return true;
                }
            } else if (ZCFieldType.isSingleChoiceField(fieldType)) {
                if (zcRecordValue.getChoiceValue() == null) {
                    return true;
                }
            } else if (ZCFieldType.isMultiChoiceField(fieldType)) {
                if (zcRecordValue.getChoiceValues() == null || zcRecordValue.getChoiceValues().size() == 0) {
                    return true;
                }
            } else if (fieldType.equals(ZCFieldType.SUB_FORM)) {
                // The entry count comes from the field, not from the record value.
                if (zcRecordValue.getField().getSubFormEntriesSize() == 0) {
                    return true;
                }
            } else if (fieldType.equals(ZCFieldType.URL)) {
                // URL values are read through getUrlValue, not getValue.
                if ((zcRecordValue.getUrlValue() != null && zcRecordValue.getUrlValue().length() == 0)) {
                    return true;
                }
            }
        }
        return false;
    }

    /*
     * Method to check if the value is present for a mandatory field.
     * @param - field -> the ZCField is passed to do the check on.
     */
    private boolean isMandatoryFieldValueExists(ZCField field) {
        // container stays null for subform fields. The phone, name, address, text and decision box
        // branches read from it, so those branches need a top-level field.
        LinearLayout container = null;

        if (!field.isSubformField()) {
            // The field's position is its child index in fieldsLinearLayout. The first child of
            // that container holds the field's input views.
            Integer containerIndex = getPosition(field);
            container = (LinearLayout) fieldsLinearLayout.getChildAt(containerIndex);
        }

        if (field.getType().equals(ZCFieldType.PHONE_NUMBER)) {
            LinearLayout linearLayout = (LinearLayout) container.getChildAt(0);
            final ProximaNovaEditText fieldValueEditTextDialCode = (ProximaNovaEditText) linearLayout.findViewById(R.id.fieldValueEditTextDialCode);
            final ProximaNovaEditText fieldValueEditTextPhoneNumber = (ProximaNovaEditText) linearLayout.findViewById(R.id.fieldValueEditTextPhoneNumber);
            String dialCode = fieldValueEditTextDialCode.getText().toString();
            String phoneNumber = fieldValueEditTextPhoneNumber.getText().toString();
            // The dial code is prepended before validation, e.g. "+1" and "5551234" are checked as
            // "+15551234". An optional empty number passes. A required one must be non-empty.
            if ((phoneNumber.length() > 0 && !MobileUtil.validatePhoneNumber(dialCode + phoneNumber)) ||
                    (field.isRequired() && phoneNumber.length() == 0)) {
                return true;
            }
        } else if (field.isRequired()) {

            ZCFieldType fieldType = field.getType();

            // Media values are read from the record value, because picked files are not held in
            // any text view.
            if (fieldType.equals(ZCFieldType.IMAGE) ||
                    fieldType.equals(ZCFieldType.SIGNATURE) ||
                    fieldType == ZCFieldType.FILE_UPLOAD ||
                    fieldType == ZCFieldType.VIDEO) {
                if (fieldType.equals(ZCFieldType.IMAGE)) {
                    if (field.getImageType() != 1) {
                        if (field.getRecordValue().getFileValue() == null && (field.getRecordValue().getValue() == null ||
                                (field.getRecordValue().getValue() != null && field.getRecordValue().getValue().length() == 0))) {
                            return true;
                        }
                    } else {
                        if (field.getRecordValue().getValue() == null ||
                                (field.getRecordValue().getValue() != null && field.getRecordValue().getValue().length() == 0)) {
                            return true;
                        }
                    }
                } else if (fieldType.equals(ZCFieldType.SIGNATURE) || fieldType == ZCFieldType.FILE_UPLOAD) {
                    if (field.getRecordValue().getFileValue() == null && (field.getRecordValue().getValue() == null ||
                            (field.getRecordValue().getValue() != null && field.getRecordValue().getValue().length() == 0))) {
                        return true;
                    }
                } else if (fieldType == ZCFieldType.VIDEO) {
                    if ((field.getRecordValue().getValue() == null || field.getRecordValue().getValue().length() == 0) && field.getRecordValue().getFilePath() == null) {
                        return true;
                    }
                }
            } else if (fieldType.equals(ZCFieldType.AUDIO)) {
                if ((field.getRecordValue().getValue() == null || field.getRecordValue().getValue().length() == 0) && field.getRecordValue().getFilePath() == null) {
                    return true;
                }
            } else if (fieldType.equals(ZCFieldType.NAME)) {

                LinearLayout nameFieldLayout = (LinearLayout) container.getChildAt(0);

                final ProximaNovaEditText firstNameEditText = (ProximaNovaEditText) nameFieldLayout.findViewById(R.id.fieldValueEditTextFirstName);
                final ProximaNovaEditText prefixEditText = (ProximaNovaEditText) nameFieldLayout.findViewById(R.id.fieldValueEditTextPrefix);
                final ProximaNovaEditText lastNameEditText = (ProximaNovaEditText) nameFieldLayout.findViewById(R.id.fieldValueEditTextLastName);
                final ProximaNovaEditText suffixEditText = (ProximaNovaEditText) nameFieldLayout.findViewById(R.id.fieldValueEditTextSuffix);

                // Only enabled parts are checked. Any empty one fails, so the order here does not
                // change the result.
                if (firstNameEditText.getText().length() == 0 && field.isFirstName()) {
                    return true;
                } else if (lastNameEditText.getText().length() == 0 && field.isLastName()) {
                    return true;
                } else if (suffixEditText.getText().length() == 0 && field.isSuffix()) {
                    return true;
                } else if (prefixEditText.getText().length() == 0 && field.isPrefix()) {
                    return true;
                }
            } else if (fieldType.equals(ZCFieldType.ADDRESS)) {
                LinearLayout addressLayout = (LinearLayout) container.getChildAt(0);

                final ProximaNovaEditText addressLine1EditText = (ProximaNovaEditText) addressLayout.findViewById(R.id.fieldValueEditTextAddressLine1);
                final DelayAutoCompleteTextView autoCompleteTextView = (DelayAutoCompleteTextView) addressLayout.findViewById(R.id.fieldValueAutoCompleteTextView);
                final ProximaNovaEditText addressLine2EditText = (ProximaNovaEditText) addressLayout.findViewById(R.id.fieldValueEditTextAddressLine2);
                final ProximaNovaEditText cityEditText = (ProximaNovaEditText) addressLayout.findViewById(R.id.fieldValueEditTextCity);
                final ProximaNovaEditText stateEditText = (ProximaNovaEditText) addressLayout.findViewById(R.id.fieldValueEditTextState);
                final ProximaNovaEditText postalCodeEditText = (ProximaNovaEditText) addressLayout.findViewById(R.id.fieldValueEditTextPostalCode);
                final ProximaNovaEditText countryEditText = (ProximaNovaEditText) addressLayout.findViewById(R.id.fieldValueEditTextCountry);

                String addressLine1Value = field.isSearchEnabled() ? autoCompleteTextView.getText().toString() : addressLine1EditText.getText().toString();

                if (addressLine1Value.length() == 0 && field.isAddressLine1()) {
                    return true;
                } else if (cityEditText.getText().length() == 0 && field.isDistrictCity()) {
                    return true;
                } else if (addressLine2EditText.getText().length() == 0 && field.isAddressLine2()) {
                    return true;
                } else if (stateEditText.getText().length() == 0 && field.isStateProvince()) {
                    return true;
                } else if (postalCodeEditText.getText().length() == 0 && field.isPostalCode()) {
                    return true;
                } else if (countryEditText.getText().length() == 0 && field.isCountry()) {
                    return true;
                }
            } else if (fieldType.equals(ZCFieldType.SINGLE_LINE)
                    || fieldType.equals(ZCFieldType.SINGLE_LINE)
                    || fieldType.equals(ZCFieldType.EMAIL)
                    || fieldType.equals(ZCFieldType.NUMBER)
                    || fieldType.equals(ZCFieldType.DECIMAL)
                    || fieldType.equals(ZCFieldType.CURRENCY)
                    || fieldType.equals(ZCFieldType.PERCENTAGE)
                    || fieldType.equals(ZCFieldType.MULTI_LINE)
                    || fieldType.equals(ZCFieldType.RICH_TEXT)
                    || fieldType.equals(ZCFieldType.DATE)
                    || fieldType.equals(ZCFieldType.DATE_TIME)
                    || fieldType.equals(ZCFieldType.EXTERNAL_LINK)
                    || fieldType.equals(ZCFieldType.URL)) {

                // All these types share the view id fieldValueEditText. Unlike the subform check,
                // URL is read from this text box here.
                ProximaNovaEditText singleLineLayoutTextbox = (ProximaNovaEditText) ((LinearLayout) container.getChildAt(0)).findViewById(R.id.fieldValueEditText);
                if (singleLineLayoutTextbox.getText().length() == 0) {
                    return true;
                }

            } else if (fieldType.equals(ZCFieldType.DECISION_CHECK_BOX)) {

                LinearLayout decisionBoxLayout = (LinearLayout) container.getChildAt(0);
                SwitchCompat switchButton = (SwitchCompat) decisionBoxLayout.findViewById(R.id.switchButton);
                // A required decision box fails unless the switch is on.
                if (!switchButton.isChecked()) {
                    return true;
                }
            } else if (ZCFieldType.isSingleChoiceField(fieldType)) {
                // Choice selections are read from the record value, since they are not held in an
                // edit text.
                if (field.getRecordValue().getChoiceValue() == null) {
                    return true;
                }
            } else if (ZCFieldType.isMultiChoiceField(fieldType)) {
                ZCRecordValue zcRecordValue = field.getRecordValue();
                if (zcRecordValue.getChoiceValues() == null || zcRecordValue.getChoiceValues().size() == 0) {
                    return true;
                }
            } else if (fieldType.equals(ZCFieldType.SUB_FORM)) {
                if (field.getSubFormEntriesSize() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the message for a subform value's failing part. Phone, name and address check their
     * values and return "" if no part fails or the field is not a subform field. Every other type
     * gets a message without its value being looked at, so call this only after
     * isMandatoryFieldValueExistsForSubForm has returned true.
     */
    private String mandatoryFieldErrorMessageForSubForm(ZCRecordValue zcRecordValue) {

        if (zcRecordValue.getField().getType().equals(ZCFieldType.PHONE_NUMBER)) {
            // Phone messages are produced only for subform fields. Otherwise control reaches the
            // final return "".
            if (zcRecordValue.getField().isSubformField()) {
                if (zcRecordValue.getValue() != null && zcRecordValue.getValue().length() > 0
                        && !MobileUtil.validatePhoneNumber(zcRecordValue.getValue())) {
                    // The invalid-number message takes priority over the missing-value message,
                    // matching the order of the checks in isMandatoryFieldValueExistsForSubForm.
                    return getString(R.string.form_field_phonenumber_enteravalidphonenumber);
                } else if ((zcRecordValue.getField().isRequired() && zcRecordValue.getValue() != null) && zcRecordValue.getValue().length() == 0) {
                    return getString(R.string.form_label_pleaseenteravaluefor, zcRecordValue.getField().getDisplayName());
                }
            }
        } else if (zcRecordValue.getField().getType().equals(ZCFieldType.NAME)) {
            if (zcRecordValue.getField().isSubformField()) {

                // Parts are checked in the same order as the subform check (prefix, first, last,
                // suffix). The message therefore uses the display name of the part that made the
                // row fail.
                if (zcRecordValue.getPrefixValue().length() == 0 && zcRecordValue.getField().isPrefix()) {
                    return getString(R.string.form_label_pleaseenteravaluefor, zcRecordValue.getField().getPrefixDisplayName());
                } else if (zcRecordValue.getFirstNameValue().length() == 0 && zcRecordValue.getField().isFirstName()) {
                    return getString(R.string.form_label_pleaseenteravaluefor, zcRecordValue.getField().getFirstNameDisplayName());
                } else if (zcRecordValue.getLastNameValue().length() == 0 && zcRecordValue.getField().isLastName()) {
                    return getString(R.string.form_label_pleaseenteravaluefor, zcRecordValue.getField().getLastNameDisplayName());
                } else if (zcRecordValue.getSuffixValue().length() == 0 && zcRecordValue.getField().isSuffix()) {
                    return getString(R.string.form_label_pleaseenteravaluefor, zcRecordValue.getField().getSuffixDisplayName());
                }
            }
        } else if (zcRecordValue.getField().getType().equals(ZCFieldType.ADDRESS)) {
            if (zcRecordValue.getField().isSubformField()) {

                if (zcRecordValue.getAddressLine1Value().length() == 0 && zcRecordValue.getField().isAddressLine1()) {
                    return getString(R.string.form_label_pleaseenteravaluefor, zcRecordValue.getField().getAddressLine1DisplayName());
                } else if (zcRecordValue.getAddressLine2Value().length() == 0 && zcRecordValue.getField().isAddressLine2()) {
                    return getString(R.string.form_label_pleaseenteravaluefor, zcRecordValue.getField().getAddressLine2DisplayName());
                } else if (zcRecordValue.getDistrictCityValue().length() == 0 && zcRecordValue.getField().isDistrictCity()) {
                    return getString(R.string.form_label_pleaseenteravaluefor, zcRecordValue.getField().getDistrictCityDisplayName());
                } else if (zcRecordValue.getStateProvinceValue().length() == 0 && zcRecordValue.getField().isStateProvince()) {
                    return getString(R.string.form_label_pleaseenteravaluefor, zcRecordValue.getField().getStateProvinceDisplayName());
                } else if (zcRecordValue.getPostalCodeValue().length() == 0 && zcRecordValue.getField().isPostalCode()) {
                    return getString(R.string.form_label_pleaseenteravaluefor, zcRecordValue.getField().getPostalCodeDisplayName());
                } else if (zcRecordValue.getCountryValue().length() == 0 && zcRecordValue.getField().isCountry()) {
                    return getString(R.string.form_label_pleaseenteravaluefor, zcRecordValue.getField().getCountryDisplayName());
                }
            }
        } else {

            // Types other than phone, name and address get a message chosen by kind: check, select
            // one, select at least one, add an entry, or enter a value.
            if (zcRecordValue.getField().getType().equals(ZCFieldType.DECISION_CHECK_BOX)) {

                return getString(R.string.form_label_check, zcRecordValue.getField().getDisplayName());

            } else if (ZCFieldType.isSingleChoiceField(zcRecordValue.getField().getType())) {
                return getString(R.string.form_label_selectvaluefor, zcRecordValue.getField().getDisplayName());
            } else if (ZCFieldType.isMultiChoiceField(zcRecordValue.getField().getType())) {
                return getString(R.string.form_label_selectatleastonevaluefor, zcRecordValue.getField().getDisplayName());
            } else if (zcRecordValue.getField().getType().equals(ZCFieldType.SUB_FORM)) {
                return getString(R.string.form_subform_addatleastonevalue, zcRecordValue.getField().getDisplayName());
            } else {
                return getString(R.string.form_label_pleaseenteravaluefor, zcRecordValue.getField().getDisplayName());
            }
        }
        // Reached only by phone, name or address values where no part matched, including fields
        // that are not subform fields.
        return "";
    }
}
