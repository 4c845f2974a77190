package com.zoho.creator.a;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Display;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import com.manageengine.creator.a.R;
import com.zoho.creator.a.camera.CameraUtil;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.form.ZCChoice;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.form.ZCUserInput;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Form screen fragment. onActivityResult applies the results of every picker, camera, scanner,
 * crop, annotation, video and open-url activity it starts back onto the field rows and record
 * values.
 */
@SuppressLint("NewApi")
public class FormFragment extends InlineFragment implements ZCTaskInvoker, ZCFormMethodsInterface {
    Activity mActivity;
    /**
     * Static, so every instance shares one crop output file. The crop results for request codes
     * 19, 34, 33 and 36 read this file and then delete it, and a cancelled crop deletes it too.
     */
    private static File cropedImageFile;
    /**
     * A static queue of pending video compressions shared by all instances; only the head of the
     * queue runs.
     */
    static List<VideoCompressionManager> videoQueue = new ArrayList<>();
    /**
     * Static; read when the bulk-entry result (333) returns.
     */
    private static ZCForm bulkSubmitform = null;
    private ZCComponent zcComponentBeforeOpenUrl = null;
    LinearLayout fieldsLinearLayout = null;
    ZCForm loadedForm = null;
    private int formType = 0;
    private boolean isFeedbackForm = false;
    private boolean isSubmitAfterScan = false;
    private List<ZCField> zcFields = null;
    /**
     * Compared with a multi-choice or multi-select result; rules fire only when compareLists finds
     * a difference.
     */
    private List<ZCChoice> tempChoices = new ArrayList<>();
    private ZOHOUser zohoUser = null;
    /**
     * Keeps phone-field rules from starting again while a rule pass is rebuilding the UI.
     */
    private boolean isRulesRunning = false;
    /**
     * Path of the uncropped image, deleted once its crop result is stored.
     */
    private String originalImagePath = null;
    private Intent cameraIntent = null;
    /**
     * -1 means no open-url to another app is pending.
     */
    private int openUrlOtherAppRequestCode = -1;
    private boolean isSubFormEntry = false;
    private boolean isOpenedAsPopup = false;
    private boolean isIndividualFormFlow = false;
    private Fragment parentPageFragment = null;
    ZCField baseSubFormField;
    LinearLayout containerSubformEntries;
    private FileUploadTask fileUploadTask;

    /**
     * Applies every result this fragment started back onto the form. The host-finish, script
     * open-url and popup-refresh checks run before super, so a result they consume never reaches
     * the parent class or the per-request branches. resultCode -1 is Activity.RESULT_OK, 0 is
     * RESULT_CANCELED and 1 is RESULT_FIRST_USER. Most branches read the picked value from
     * MobileUtil user objects such as "choiceValue", not from the Intent.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // When the fragment is detached, or MobileUtil reports that a same-window open-url popup
        // was already handled, the host activity is closed through the kept mActivity reference,
        // since getActivity() may be null here.
        if (this.getActivity() == null || MobileUtil.isOpenUrlInPopupSameWindowHandled(this.mActivity, resultCode, data)) {
            this.mActivity.finish();
            return;
        }
        // A result that ZCPageUtil treats as a script open-url for the page ends here, and no form
        // branch sees it.
        if (ZCPageUtil.isScriptOpenUrlExecuted(this.isIndividualFormFlow, this.parentPageFragment, data)) {
            return;
        }
        // The popup script-refresh check is made only for these four request codes; any other code
        // skips it.
        if ((requestCode == 27 || requestCode == 26 || requestCode == 28 || requestCode == 3) && MobileUtil.isScriptRefreshActionInPopupWindow((AppCompatActivity)this.mActivity, this, data, resultCode, requestCode)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // This is checked before any resultCode test, so the location step is handled on cancel as
        // well as on OK.
        if (requestCode == 54) {
            this.constructFormIfUserLocationWithinTheRange(false);
            return;
        }
        // Single-choice picker result. A cancelled picker leaves the field untouched.
        if (requestCode == 13) {
            if (resultCode != -1) {
                return;
            }
            final ZCRecordValue recVal = (ZCRecordValue)MobileUtil.getUserObject("choiceValue");
            final ZCField zcField = recVal.getField();
            final int position = this.getPosition(zcField);
            LinearLayout fieldContainerLayout;
            if (zcField.isSubformField()) {
                // Subform fields are not children of fieldsLinearLayout. Their row is read from
                // the user object stored under "CHOICE_FIELD_UI_OBJECT" plus the field name, and
                // removing it straight away means each stored row serves one result only. The same
                // lookup repeats in the branches below. Main-form rows are found by index, which
                // requires the children of fieldsLinearLayout to stay in getPosition order.
                fieldContainerLayout = (LinearLayout)MobileUtil.getUserObject("CHOICE_FIELD_UI_OBJECT" + zcField.getFieldName());
                MobileUtil.removeUserObject("CHOICE_FIELD_UI_OBJECT" + zcField.getFieldName());
            }
            else {
                fieldContainerLayout = (LinearLayout)this.fieldsLinearLayout.getChildAt(position);
            }
            final LinearLayout fieldValueLayout = (LinearLayout)fieldContainerLayout.getChildAt(0);
            final TextView fieldValueText = (TextView)fieldValueLayout.findViewById(R.id.fieldValueEditText);
            final ZCChoice choice = recVal.getChoiceValue();
            final LinearLayout otherChoiceLayout = (LinearLayout)fieldValueLayout.findViewById(R.id.allowOtherChoiceEdittextContainer);
            final ProximaNovaEditText otherChoiceEditText = (ProximaNovaEditText)fieldValueLayout.findViewById(R.id.allowOtherChoiceEdittext);
            if (choice != null) {
                // A choice with a null or empty value counts as no selection, so the text and the
                // other-choice box are both cleared.
                if (choice.getValue() != null && !choice.getValue().equals("")) {
                    // The allow-other choice shows its free-text box filled with the earlier other
                    // value, focuses it and forces the soft keyboard open (SHOW_FORCED with
                    // HIDE_IMPLICIT_ONLY).
                    if (choice.getKey().equals(ZCRecordValue.allowOtherChoiceKey)) {
                        fieldValueText.setText(choice.getValue());
                        otherChoiceLayout.setVisibility(0);
                        otherChoiceEditText.setText(recVal.getOtherChoiceValue());
                        otherChoiceEditText.requestFocus();
                        ((InputMethodManager)this.mActivity.getSystemService("input_method")).toggleSoftInput(2, 1);
                    }
                    else {
                        fieldValueText.setText(choice.getDisplayValue());
                        otherChoiceLayout.setVisibility(8);
                        otherChoiceEditText.setText("");
                    }
                }
                else {
                    fieldValueText.setText("");
                    otherChoiceLayout.setVisibility(8);
                    otherChoiceEditText.setText("");
                }
            }
            else {
                // Both layout types clear the text in the same way.
                if (this.loadedForm.getFormLayoutType() == 1) {
                    fieldValueText.setText("");
                }
                else {
                    fieldValueText.setText("");
                }
                otherChoiceLayout.setVisibility(8);
                otherChoiceEditText.setText("");
            }
            // For the allow-other choice, rules and the user-input callback are not run here; they
            // run only for a normal choice or a cleared one. Field actions run only on condition
            // fields that have actions. The UI is rebuilt after them so the layout shows whatever
            // they changed.
            if (recVal.getChoiceValue() == null || !recVal.getChoiceValue().getKey().equals(ZCRecordValue.allowOtherChoiceKey)) {
                if (zcField.isFieldActionsExists() && zcField.isConditionField()) {
                    zcField.executeFieldActions();
                    this.reBuildUI();
                }
                this.checkAndCallOnUserInput(zcField);
            }
            return;
        }
        // Multi-choice picker result. The row is found the same way as for the single choice.
        if (requestCode == 1) {
            if (resultCode != -1) {
                return;
            }
            final ZCRecordValue zcRecordValue = (ZCRecordValue)MobileUtil.getUserObject("choiceValue");
            final ZCField zcField2 = zcRecordValue.getField();
            final int position2 = this.getPosition(zcField2);
            LinearLayout fieldContainerLayout2;
            if (zcField2.isSubformField()) {
                fieldContainerLayout2 = (LinearLayout)MobileUtil.getUserObject("CHOICE_FIELD_UI_OBJECT" + zcField2.getFieldName());
                MobileUtil.removeUserObject("CHOICE_FIELD_UI_OBJECT" + zcField2.getFieldName());
            }
            else {
                fieldContainerLayout2 = (LinearLayout)this.fieldsLinearLayout.getChildAt(position2);
            }
            final LinearLayout fieldValueLayout2 = (LinearLayout)fieldContainerLayout2.getChildAt(0);
            final List<ZCChoice> choices = zcRecordValue.getChoiceValues();
            final TextView fieldValueText2 = (TextView)fieldValueLayout2.findViewById(R.id.fieldValueEditText);
            if (choices.size() == 0) {
                if (this.loadedForm.getFormLayoutType() == 1) {
                    fieldValueText2.setText("");
                }
                else {
                    fieldValueText2.setText("");
                }
            }
            else {
                String displayValue = "";
                // Display values are joined with ", ", so "Red" and "Blue" give "Red, Blue". An
                // empty list clears the text.
                for (int i = 0; i < choices.size(); ++i) {
                    if (i == 0) {
                        displayValue = choices.get(i).getDisplayValue();
                    }
                    else {
                        displayValue = displayValue + ", " + choices.get(i).getDisplayValue();
                    }
                }
                fieldValueText2.setText(displayValue);
            }
            // Rules and onUserInput run only when compareLists finds that the returned choices
            // differ from tempChoices. Confirming an unchanged selection fires nothing.
            if (!this.compareLists(this.tempChoices, choices)) {
                if (zcField2.isFieldActionsExists() && zcField2.isConditionField()) {
                    zcField2.executeFieldActions();
                    this.reBuildUI();
                }
                this.checkAndCallOnUserInput(zcField2);
            }
            return;
        }
        // Lookup picker. Any OK result marks the form as changed and blanks the visible text
        // first.
        if (requestCode == 16) {
            if (resultCode == -1) {
                this.setExitFormWithAlert(true);
                final ZCRecordValue tempRecVal = (ZCRecordValue)MobileUtil.getUserObject("choiceValue");
                final ZCField lookUpField = tempRecVal.getField();
                final int posOfLookUpField = this.getPosition(lookUpField);
                LinearLayout fieldContainerLayout3;
                if (lookUpField.isSubformField()) {
                    fieldContainerLayout3 = (LinearLayout)MobileUtil.getUserObject("CHOICE_FIELD_UI_OBJECT" + lookUpField.getFieldName());
                    MobileUtil.removeUserObject("CHOICE_FIELD_UI_OBJECT" + lookUpField.getFieldName());
                }
                else {
                    fieldContainerLayout3 = (LinearLayout)this.fieldsLinearLayout.getChildAt(posOfLookUpField);
                }
                final ProximaNovaEditText editTextForLookUpField = (ProximaNovaEditText)fieldContainerLayout3.findViewById(R.id.fieldValueEditText);
                editTextForLookUpField.setText("");
                // With the DESELECT extra, the hidden companion field named "<lookup name>_ID" is
                // emptied as well. Subform lookups search their base form's fields, and main-form
                // lookups search zcFields.
                if (data != null && data.getBooleanExtra("DESELECT", false)) {
                    final String tempIdFieldLinkName = lookUpField.getFieldName() + "_ID";
                    ZCField tempIDField = null;
                    if (lookUpField.isSubformField()) {
                        final List<ZCField> lookUpFieldsList = lookUpField.getBaseForm().getFields();
                        for (int j = 0; j < lookUpFieldsList.size(); ++j) {
                            tempIDField = lookUpFieldsList.get(j);
                            if (tempIDField.getFieldName().equals(tempIdFieldLinkName)) {
                                break;
                            }
                        }
                    }
                    else {
                        for (int k = 0; k < this.zcFields.size(); ++k) {
                            tempIDField = this.zcFields.get(k);
                            if (tempIDField.getFieldName().equals(tempIdFieldLinkName)) {
                                break;
                            }
                        }
                    }
                    if (tempIDField != null) {
                        tempIDField.getRecordValue().setValue("");
                    }
                }
            }
            return;
        }
        // Address coordinate picker. After the choice-row object is removed, the row is stored
        // again under "ADDRESS_FIELD_COORDINATES_UI_OBJECT" plus the field name, so it stays
        // reachable by that key.
        if (requestCode == 39) {
            if (resultCode == -1) {
                final ZCRecordValue latLongRecVal = (ZCRecordValue)MobileUtil.getUserObject("choiceValue");
                final ZCField latLongField = latLongRecVal.getField();
                final int posLatLongField = this.getPosition(latLongField);
                LinearLayout fieldContainerLayout4;
                if (latLongField.isSubformField()) {
                    fieldContainerLayout4 = (LinearLayout)MobileUtil.getUserObject("CHOICE_FIELD_UI_OBJECT" + latLongField.getFieldName());
                    MobileUtil.removeUserObject("CHOICE_FIELD_UI_OBJECT" + latLongField.getFieldName());
                }
                else {
                    fieldContainerLayout4 = (LinearLayout)this.fieldsLinearLayout.getChildAt(posLatLongField);
                }
                MobileUtil.setUserObject("ADDRESS_FIELD_COORDINATES_UI_OBJECT" + latLongField.getFieldName(), fieldContainerLayout4);
                final LinearLayout fieldContLayout = (LinearLayout)fieldContainerLayout4.getChildAt(0);
                final TextView countryTextView = (TextView)fieldContLayout.findViewById(R.id.fieldValueEditTextCountry);
                if (latLongRecVal.getCountryValue() != null) {
                    countryTextView.setText(latLongRecVal.getCountryValue());
                }
                else {
                    countryTextView.setText("");
                }
                // Flags the previous record value as having an address change; the 997 branch
                // clears this flag once it writes the coordinates.
                latLongField.getPreviousRecordValue().setAddressValueChange(true);
                this.checkAndCallOnUserInput(latLongField);
            }
            return;
        }
        if (requestCode == 40) {
            if (resultCode == -1) {
                final ZCRecordValue prefixRecVal = (ZCRecordValue)MobileUtil.getUserObject("choiceValue");
                final TextView prefixTextView = new TextView(this.mActivity);
                final ZCField prefixField = prefixRecVal.getField();
                final int posOfPrefixField = this.getPosition(prefixField);
                LinearLayout fieldContainerLayout5;
                if (prefixField.isSubformField()) {
                    fieldContainerLayout5 = (LinearLayout)MobileUtil.getUserObject("CHOICE_FIELD_UI_OBJECT" + prefixField.getFieldName());
                    MobileUtil.removeUserObject("CHOICE_FIELD_UI_OBJECT" + prefixField.getFieldName());
                }
                else {
                    fieldContainerLayout5 = (LinearLayout)this.fieldsLinearLayout.getChildAt(posOfPrefixField);
                }
                final LinearLayout fieldContLayout2 = (LinearLayout)fieldContainerLayout5.getChildAt(0);
                final TextView prefixTextView2 = (TextView)fieldContLayout2.findViewById(R.id.fieldValueEditTextPrefix);
                if (prefixRecVal.getPrefixValue() != null) {
                    prefixTextView2.setText(prefixRecVal.getPrefixValue());
                }
                else {
                    prefixTextView2.setText("");
                }
                this.checkAndCallOnUserInput(prefixField);
            }
            return;
        }
        // Dial-code picker for a phone field.
        if (requestCode == 41) {
            if (resultCode == -1) {
                this.setExitFormWithAlert(true);
                final ZCRecordValue phoneNumptRecVal = (ZCRecordValue)MobileUtil.getUserObject("choiceValue");
                final TextView editTextForField = new TextView(this.mActivity);
                final ZCField phoneNumberField = phoneNumptRecVal.getField();
                final int posOfPhoneNumberField = this.getPosition(phoneNumberField);
                LinearLayout fieldContainerLayout6;
                if (phoneNumberField.isSubformField()) {
                    fieldContainerLayout6 = (LinearLayout)MobileUtil.getUserObject("CHOICE_FIELD_UI_OBJECT" + phoneNumberField.getFieldName());
                    MobileUtil.removeUserObject("CHOICE_FIELD_UI_OBJECT" + phoneNumberField.getFieldName());
                }
                else {
                    fieldContainerLayout6 = (LinearLayout)this.fieldsLinearLayout.getChildAt(posOfPhoneNumberField);
                }
                final LinearLayout fieldContLayout3 = (LinearLayout)fieldContainerLayout6.getChildAt(0);
                final ProximaNovaEditText dialCodeEditText = (ProximaNovaEditText)fieldContLayout3.findViewById(R.id.fieldValueEditTextDialCode);
                final ProximaNovaEditText phoneNumberEditText = (ProximaNovaEditText)fieldContLayout3.findViewById(R.id.fieldValueEditTextPhoneNumber);
                final LinearLayout warningAlertView = (LinearLayout)fieldContLayout3.findViewById(R.id.mandatoryAlertView);
                final ProximaNovaTextView alertMessageText = (ProximaNovaTextView)fieldContLayout3.findViewById(R.id.mandatoryAlertTextView);
                if (phoneNumptRecVal.getDialCode() != null) {
                    dialCodeEditText.setText(phoneNumptRecVal.getDialCode());
                    // The hint shows a sample number for the chosen region. The result of
                    // country.getResId is not used.
                    Country country = MobileUtil.getCountryFromRegionCode(phoneNumptRecVal.getselectedRegionCode());
                    if (country != null) {
                        country.getResId(this.getContext());
                        phoneNumberEditText.setHint(MobileUtil.getSamplePhoneNumber(country.getCode(), country.getDialCode()));
                    }
                }
                final String dialCodeTxt = dialCodeEditText.getText().toString();
                final String phoneNumberTxt = phoneNumberEditText.getText().toString();
                // An empty number is never flagged. A non-empty one is checked together with its
                // dial code, so "+1" and "5550100" are validated as "+15550100". An invalid number
                // shows the alert and, in layout type 1, tints the number box with the alert
                // colour. mutate() keeps that tint from spreading to other views that share the
                // same background drawable.
                if (phoneNumberTxt.length() > 0 && !MobileUtil.validatePhoneNumber(dialCodeTxt + phoneNumberTxt)) {
                    alertMessageText.setText(this.getResources().getString(R.string.form_field_phonenumber_enteravalidphonenumber));
                    warningAlertView.setVisibility(0);
                    if (this.loadedForm != null && this.loadedForm.getFormLayoutType() == 1 && phoneNumberEditText != null) {
                        final Drawable drawable = phoneNumberEditText.getBackground();
                        drawable.mutate();
                        drawable.setColorFilter(this.getResources().getColor(R.color.form_mandatory_fields_alert_color), PorterDuff.Mode.SRC_ATOP);
                    }
                }
                else {
                    warningAlertView.setVisibility(8);
                    this.clearColorFiter(dialCodeEditText);
                    this.clearColorFiter(phoneNumberEditText);
                }
                // The stored value is the dial code followed by the number, but only when a number
                // was typed. An empty number stores "", so a dial code on its own is never saved.
                String phoneNumber = phoneNumberEditText.getText().toString();
                if (phoneNumber != null && !phoneNumber.isEmpty()) {
                    phoneNumber = dialCodeEditText.getText().toString() + phoneNumber;
                }
                phoneNumptRecVal.setValue(phoneNumber);
                // isRulesRunning keeps phone-field rules from starting again while
                // executeFieldActions and reBuildUI are still running. The flag is set back to
                // false once both return.
                if (phoneNumberField.isFieldActionsExists() && phoneNumberField.isConditionField() && !this.isRulesRunning()) {
                    this.setRulesRunning(true);
                    phoneNumberField.executeFieldActions();
                    this.reBuildUI();
                    this.setRulesRunning(false);
                }
                this.checkAndCallOnUserInput(phoneNumberField);
            }
            return;
        }
        // Contact picker for a phone field. It needs both OK and a non-null Intent, because the
        // contact URI comes from data.getData().
        if (requestCode == 42) {
            if (resultCode == -1 && data != null) {
                this.setExitFormWithAlert(true);
                final ZCRecordValue phoneNumptRecVal = (ZCRecordValue)MobileUtil.getUserObject("choiceValue");
                final ZCField phoneNumberField = phoneNumptRecVal.getField();
                final int posOfPhoneNumberField = this.getPosition(phoneNumberField);
                LinearLayout fieldContainerLayout6;
                if (phoneNumberField.isSubformField()) {
                    fieldContainerLayout6 = (LinearLayout)MobileUtil.getUserObject("CHOICE_FIELD_UI_OBJECT" + phoneNumberField.getFieldName());
                    MobileUtil.removeUserObject("CHOICE_FIELD_UI_OBJECT" + phoneNumberField.getFieldName());
                }
                else {
                    fieldContainerLayout6 = (LinearLayout)this.fieldsLinearLayout.getChildAt(posOfPhoneNumberField);
                }
                final LinearLayout fieldContLayout3 = (LinearLayout)fieldContainerLayout6.getChildAt(0);
                final ProximaNovaEditText dialCodeEditText2 = (ProximaNovaEditText)fieldContLayout3.findViewById(R.id.fieldValueEditTextDialCode);
                final ProximaNovaEditText phoneNumberEditText2 = (ProximaNovaEditText)fieldContLayout3.findViewById(R.id.fieldValueEditTextPhoneNumber);
                final LinearLayout warningAlertView = (LinearLayout)fieldContLayout3.findViewById(R.id.mandatoryAlertView);
                final ProximaNovaTextView alertMessageText = (ProximaNovaTextView)fieldContLayout3.findViewById(R.id.mandatoryAlertTextView);
                String phoneContactNumber = null;
                final Uri contactData = data.getData();
                final Cursor c = this.getActivity().getContentResolver().query(contactData, null, null, null, null);
                if (c.moveToFirst()) {
                    final String contactId = c.getString(c.getColumnIndexOrThrow("_id"));
                    final String hasPhone = c.getString(c.getColumnIndex("has_phone_number"));
                    if (hasPhone.equalsIgnoreCase("1")) {
                        // Phone rows are looked up by contact id only when the contact's
                        // has_phone_number is "1".
                        final Cursor phones = this.getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[] { contactId }, null);
                        if (phones != null && phones.moveToFirst()) {
                            // "data4" is the contacts normalized (E.164) number column and "data1"
                            // is the number as the user entered it. The normalized number is
                            // preferred, and the entered one is used only when the normalized one
                            // is null. Only the first phone row of the contact is read.
                            phoneContactNumber = phones.getString(phones.getColumnIndex("data4"));
                            if (phoneContactNumber == null) {
                                phoneContactNumber = phones.getString(phones.getColumnIndex("data1"));
                            }
                        }
                        phones.close();
                        if (phoneContactNumber != null && !phoneContactNumber.isEmpty()) {
                            // A number without "+" goes into the number box unchanged, and the
                            // dial-code box keeps its earlier content. With "+", the region and
                            // dial code are worked out from the number, and the local part is what
                            // follows the first dialCode.length() characters. For example, a
                            // two-character dial code turns "+15550100" into "5550100".
                            if (!phoneContactNumber.startsWith("+")) {
                                phoneNumberEditText2.setText(phoneContactNumber);
                            }
                            else {
                                final String regionCode = MobileUtil.getRegionCodeFromNumber(phoneContactNumber);
                                final String dialCode = MobileUtil.getDialCodeFormRegion(regionCode);
                                // When the field restricts countries, the boxes are filled only if
                                // the number's region is in the allowed list (compared
                                // case-insensitively); otherwise they keep their earlier content.
                                // An empty allowed list accepts any region.
                                if (phoneNumberField.getAllowedCountries().size() > 0) {
                                    for (final String allowedCountryCode : phoneNumberField.getAllowedCountries()) {
                                        if (allowedCountryCode.equalsIgnoreCase(regionCode)) {
                                            phoneNumberEditText2.setText(phoneContactNumber.substring(dialCode.length()));
                                            final Country country = MobileUtil.getCountryFromRegionCode(regionCode);
                                            dialCodeEditText2.setText(dialCode);
                                            phoneNumptRecVal.setselectedRegionCode(regionCode);
                                            if (country != null) {
                                                country.getResId(this.getContext());
                                                phoneNumberEditText2.setHint(MobileUtil.getSamplePhoneNumber(country.getCode(), country.getDialCode()));
                                            }
                                        }
                                    }
                                }
                                else {
                                    phoneNumberEditText2.setText(phoneContactNumber.substring(dialCode.length()));
                                    final Country country2 = MobileUtil.getCountryFromRegionCode(regionCode);
                                    dialCodeEditText2.setText(dialCode);
                                    phoneNumptRecVal.setselectedRegionCode(regionCode);
                                    if (country2 != null) {
                                        country2.getResId(this.getContext());
                                        phoneNumberEditText2.setHint(MobileUtil.getSamplePhoneNumber(country2.getCode(), country2.getDialCode()));
                                    }
                                }
                            }
                            // Validation and the stored value follow the same rules as the
                            // dial-code branch, using whatever the boxes hold after the contact
                            // was applied.
                            final String dialCodeTxt2 = dialCodeEditText2.getText().toString();
                            final String phoneNumberTxt2 = phoneNumberEditText2.getText().toString();
                            if (phoneNumberTxt2.length() > 0 && !MobileUtil.validatePhoneNumber(dialCodeTxt2 + phoneNumberTxt2)) {
                                alertMessageText.setText(this.getResources().getString(R.string.form_field_phonenumber_enteravalidphonenumber));
                                warningAlertView.setVisibility(0);
                                if (this.loadedForm.getFormLayoutType() == 1 && phoneNumberEditText2 != null) {
                                    final Drawable drawable2 = phoneNumberEditText2.getBackground();
                                    drawable2.mutate();
                                    drawable2.setColorFilter(this.getResources().getColor(R.color.form_mandatory_fields_alert_color), PorterDuff.Mode.SRC_ATOP);
                                }
                            }
                            else {
                                warningAlertView.setVisibility(8);
                                this.clearColorFiter(dialCodeEditText2);
                                this.clearColorFiter(phoneNumberEditText2);
                            }
                            String entireNumber = phoneNumberEditText2.getText().toString();
                            if (entireNumber != null && !entireNumber.isEmpty()) {
                                entireNumber = dialCodeEditText2.getText().toString() + entireNumber;
                            }
                            phoneNumptRecVal.setValue(entireNumber);
                            if (phoneNumberField.isFieldActionsExists() && phoneNumberField.isConditionField() && !this.isRulesRunning()) {
                                this.setRulesRunning(true);
                                phoneNumberField.executeFieldActions();
                                this.reBuildUI();
                                this.setRulesRunning(false);
                            }
                            this.checkAndCallOnUserInput(phoneNumberField);
                        }
                        try {
                            c.close();
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
            return;
        }
        // Email-style picker, also used for external fields. The chosen key is kept as the text
        // view's tag, and clearing the selection resets the tag to "".
        if (requestCode == 9) {
            if (resultCode == -1) {
                this.setExitFormWithAlert(true);
                final ZCRecordValue emailRecVal = (ZCRecordValue)MobileUtil.getUserObject("choiceValue");
                final TextView emailTextView = new TextView(this.mActivity);
                final ZCField emailField = emailRecVal.getField();
                final int posOfEmailField = this.getPosition(emailField);
                LinearLayout fieldContainerLayout7;
                if (emailField.isSubformField()) {
                    fieldContainerLayout7 = (LinearLayout)MobileUtil.getUserObject("CHOICE_FIELD_UI_OBJECT" + emailField.getFieldName());
                    MobileUtil.removeUserObject("CHOICE_FIELD_UI_OBJECT" + emailField.getFieldName());
                }
                else {
                    fieldContainerLayout7 = (LinearLayout)this.fieldsLinearLayout.getChildAt(posOfEmailField);
                }
                final LinearLayout fieldContLayout4 = (LinearLayout)fieldContainerLayout7.getChildAt(0);
                final TextView emailTextView2 = (TextView)fieldContLayout4.findViewById(R.id.fieldValueEditText);
                if (emailRecVal.getChoiceValue() != null) {
                    emailTextView2.setText(emailRecVal.getChoiceValue().getDisplayValue());
                    emailTextView2.setTag(emailRecVal.getChoiceValue().getKey());
                    // For EXTERNAL_FIELD the key is also written into the hidden "<field name>_ID"
                    // field, which is searched for the same way as in the lookup branch.
                    if (emailField.getType().equals(ZCFieldType.EXTERNAL_FIELD)) {
                        ZCField tempIDField = null;
                        final String tempIdFieldLinkName = emailField.getFieldName() + "_ID";
                        if (emailField.isSubformField()) {
                            final List<ZCField> lookUpFieldsList = emailField.getBaseForm().getFields();
                            for (int l = 0; l < lookUpFieldsList.size(); ++l) {
                                tempIDField = lookUpFieldsList.get(l);
                                if (tempIDField.getFieldName().equals(tempIdFieldLinkName)) {
                                    break;
                                }
                            }
                        }
                        else {
                            for (int m = 0; m < this.zcFields.size(); ++m) {
                                tempIDField = this.zcFields.get(m);
                                if (tempIDField.getFieldName().equals(tempIdFieldLinkName)) {
                                    break;
                                }
                            }
                        }
                        if (tempIDField != null) {
                            tempIDField.getRecordValue().setValue(emailRecVal.getChoiceValue().getKey());
                        }
                    }
                }
                else {
                    emailTextView2.setTag("");
                    // In a feedback form the hint is cleared instead of the text.
                    if (this.mActivity.getIntent().getBooleanExtra("IS_FEEDBACK_FORM", false)) {
                        emailTextView2.setHint("");
                    }
                    else if (this.loadedForm.getFormLayoutType() == 1) {
                        emailTextView2.setText("");
                    }
                    else {
                        emailTextView2.setText("");
                    }
                }
                if (emailField.isFieldActionsExists() && emailField.isConditionField()) {
                    emailField.executeFieldActions();
                    this.reBuildUI();
                }
                this.checkAndCallOnUserInput(emailField);
            }
            return;
        }
        // Simple lookup. With no choice the ui_label_select string is shown rather than an empty
        // text. No rules or onUserInput run in this branch.
        if (requestCode == 17) {
            if (resultCode == -1) {
                this.setExitFormWithAlert(true);
                final ZCRecordValue simpleLookUpRecVal = (ZCRecordValue)MobileUtil.getUserObject("choiceValue");
                final ZCField simpleLookUpField = simpleLookUpRecVal.getField();
                final int posOfSimpleLookUpField = this.getPosition(simpleLookUpField);
                LinearLayout fieldContainerLayout8;
                if (simpleLookUpField.isSubformField()) {
                    fieldContainerLayout8 = (LinearLayout)MobileUtil.getUserObject("CHOICE_FIELD_UI_OBJECT" + simpleLookUpField.getFieldName());
                    MobileUtil.removeUserObject("CHOICE_FIELD_UI_OBJECT" + simpleLookUpField.getFieldName());
                }
                else {
                    fieldContainerLayout8 = (LinearLayout)this.fieldsLinearLayout.getChildAt(posOfSimpleLookUpField);
                }
                final LinearLayout fieldContLayout5 = (LinearLayout)fieldContainerLayout8.getChildAt(0);
                final TextView simpleLookUptextView = (TextView)fieldContLayout5.findViewById(R.id.fieldValueEditText);
                if (simpleLookUpRecVal.getChoiceValue() != null) {
                    simpleLookUptextView.setText(simpleLookUpRecVal.getChoiceValue().getDisplayValue());
                }
                else {
                    simpleLookUptextView.setText(this.getString(R.string.ui_label_select));
                }
            }
            return;
        }
        // Multi-select result. It mirrors the multi-choice branch, including the compareLists
        // gate.
        if (requestCode == 2) {
            if (resultCode != -1) {
                return;
            }
            final ZCRecordValue multiSelectRecVal = (ZCRecordValue)MobileUtil.getUserObject("choiceValue");
            final ZCField multiSelectField = multiSelectRecVal.getField();
            final int posOFMultiSelectField = this.getPosition(multiSelectField);
            LinearLayout fieldContainerLayout2;
            if (multiSelectField.isSubformField()) {
                fieldContainerLayout2 = (LinearLayout)MobileUtil.getUserObject("CHOICE_FIELD_UI_OBJECT" + multiSelectField.getFieldName());
                MobileUtil.removeUserObject("CHOICE_FIELD_UI_OBJECT" + multiSelectField.getFieldName());
            }
            else {
                fieldContainerLayout2 = (LinearLayout)this.fieldsLinearLayout.getChildAt(posOFMultiSelectField);
            }
            final LinearLayout valuesLayout = (LinearLayout)fieldContainerLayout2.getChildAt(0);
            final List<ZCChoice> mChoices = multiSelectRecVal.getChoiceValues();
            final TextView multiselectValue = (TextView)valuesLayout.findViewById(R.id.fieldValueEditText);
            if (mChoices.size() == 0) {
                if (this.loadedForm.getFormLayoutType() == 1) {
                    multiselectValue.setText("");
                }
                else {
                    multiselectValue.setText("");
                }
            }
            else {
                String displayValue = "";
                for (int i = 0; i < mChoices.size(); ++i) {
                    if (i == 0) {
                        displayValue = mChoices.get(i).getDisplayValue();
                    }
                    else {
                        displayValue = displayValue + ", " + mChoices.get(i).getDisplayValue();
                    }
                }
                multiselectValue.setText(displayValue);
            }
            if (!this.compareLists(this.tempChoices, mChoices)) {
                if (multiSelectField.isFieldActionsExists() && multiSelectField.isConditionField()) {
                    multiSelectField.executeFieldActions();
                    this.reBuildUI();
                }
                this.checkAndCallOnUserInput(multiSelectField);
            }
            return;
        }
        else if (requestCode == 14) {
            if (resultCode == -1) {
                this.setExitFormWithAlert(true);
                final ZCRecordValue zcRecVal = (ZCRecordValue)MobileUtil.getUserObject("SIGNATURERECVALUE");
                final Bitmap bmp = (Bitmap)zcRecVal.getFileValue();
                zcRecVal.setFileSelected(true);
                final ZCField zcField3 = zcRecVal.getField();
                this.setSignatureBitMap(zcField3, bmp);
                this.checkAndDoUploadFile(zcField3, zcRecVal);
                this.checkAndCallOnUserInput(zcField3);
            }
            return;
        }
        else if (requestCode == 19) {
            if (resultCode == -1) {
                if (data != null) {
                    this.setExitFormWithAlert(true);
                    Bitmap bmp2 = MobileUtil.decodeBitmapFromFile(FormFragment.cropedImageFile.getPath(), 600, 600);
                    final ZCRecordValue zCRecVal = (ZCRecordValue)MobileUtil.getUserObject("SIGNATURERECVALUE");
                    if (bmp2 != null) {
                        zCRecVal.setFileValue(bmp2);
                        zCRecVal.setFileSelected(true);
                        final ZCField zCField = zCRecVal.getField();
                        this.setSignatureBitMap(zCField, bmp2);
                        this.checkAndCallOnUserInput(zCField);
                    }
                }
            }
            else if (resultCode == 0) {
                try {
                    this.isSubmitAfterScan = false;
                    if (FormFragment.cropedImageFile != null && FormFragment.cropedImageFile.exists()) {
                        FormFragment.cropedImageFile.delete();
                    }
                }
                catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return;
        }
        else if (requestCode == 18) {
            if (resultCode == -1 && data != null) {
                this.setExitFormWithAlert(true);
                final Uri mImageCaptureUri = data.getData();
                this.doCrop(mImageCaptureUri, 0, 19);
            }
            return;
        }
        else if (requestCode == 5 || requestCode == 34) {
            if (resultCode == -1) {
                Bitmap bmp2 = null;
                // The record value comes from the fragment's "CAMERA_FIELD" user object. The
                // capture path comes from MobileUtil under "DEFAULT_CAMERA_PICTURE_FILE_LOCATION"
                // plus the field name.
                final ZCRecordValue cameraFieldRecVal = (ZCRecordValue)this.getUserObject("CAMERA_FIELD");
                final ZCField cameraField = cameraFieldRecVal.getField();
                final int dimension = cameraField.getDimension();
                String imagePath = null;
                if (requestCode == 5) {
                    final String tempFilePath = (String)MobileUtil.getUserObject("DEFAULT_CAMERA_PICTURE_FILE_LOCATION" + cameraField.getFieldName());
                    final File tempFile = new File(tempFilePath);
                    imagePath = tempFile.getAbsolutePath();
                    cameraFieldRecVal.setFileSelected(true);
                    final Display display = this.mActivity.getWindowManager().getDefaultDisplay();
                    final float density = this.getContext().getResources().getDisplayMetrics().density;
                    display.getWidth();
                    // The preview is decoded at no more than 600 by 600 and rotated by the EXIF
                    // orientation. An unreadable EXIF falls back to 0, ORIENTATION_UNDEFINED.
                    final Bitmap bitMap = MobileUtil.decodeBitmapFromFile(tempFile.getAbsolutePath(), 600, 600);
                    int orientation;
                    try {
                        final ExifInterface exif = new ExifInterface(imagePath);
                        orientation = exif.getAttributeInt("Orientation", 0);
                    }
                    catch (IOException e3) {
                        e3.printStackTrace();
                        orientation = 0;
                    }
                    bmp2 = MobileUtil.rotateBitmap(bitMap, orientation);
                    // When the EXIF orientation asks for rotation, the full-size file is also
                    // rewritten upright as JPEG at quality 90, so the stored image matches the
                    // preview. The full-size bitmap is recycled afterwards to free its memory,
                    // even if the write failed.
                    if (orientation != 0) {
                        Bitmap imageMat = MobileUtil.getImageFromPath(imagePath);
                        if (imageMat != null) {
                            imageMat = MobileUtil.rotateBitmap(imageMat, orientation);
                            FileOutputStream out = null;
                            try {
                                out = new FileOutputStream(imagePath);
                                imageMat.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                out.flush();
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                            finally {
                                try {
                                    if (out != null) {
                                        out.close();
                                    }
                                }
                                catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (imageMat != null && !imageMat.isRecycled()) {
                            imageMat.recycle();
                        }
                    }
                    // Dimension 1 and file-upload fields skip cropping. The image is copied into
                    // app storage, the temp file is deleted and imagePath switches to the stored
                    // copy. Other dimensions go to crop and return as 34.
                    if (dimension == 1 || cameraField.getType().equals(ZCFieldType.FILE_UPLOAD)) {
                        final String storeImagePath = MobileUtil.storeImagefromPath(imagePath, this.getContext());
                        cameraFieldRecVal.setFilePath(storeImagePath);
                        MobileUtil.deleteFileFromPath(imagePath);
                        imagePath = storeImagePath;
                    }
                    else {
                        this.originalImagePath = tempFile.getAbsolutePath();
                        Uri imgUri = null;
                        if (MobileUtil.isInternalStorage(this.originalImagePath)) {
                            imgUri = FileProvider.getUriForFile(this.mActivity, this.mActivity.getPackageName() + ".provider", tempFile);
                            this.doCrop(imgUri, dimension, 34);
                        }
                        else if (Build.VERSION.SDK_INT >= 24) {
                            imgUri = FileProvider.getUriForFile(this.mActivity, this.mActivity.getPackageName() + ".provider", tempFile);
                            this.doCrop(imgUri, dimension, 34);
                        }
                        else {
                            this.doCrop(Uri.fromFile(tempFile), dimension, 34);
                        }
                    }
                }
                else if (requestCode == 34) {
                    final String storeImagePath2 = MobileUtil.storeImagefromPath(FormFragment.cropedImageFile.getPath(), this.getContext());
                    bmp2 = MobileUtil.decodeBitmapFromFile(FormFragment.cropedImageFile.getPath(), 600, 600);
                    cameraFieldRecVal.setFilePath(storeImagePath2);
                    MobileUtil.deleteFileFromPath(FormFragment.cropedImageFile.getAbsolutePath());
                    MobileUtil.deleteFileFromPath(this.originalImagePath);
                    imagePath = storeImagePath2;
                }
                // The bitmap is applied here only when no crop is pending. A request 5 capture
                // that was sent to crop waits for its 34 result.
                if ((requestCode == 5 && cameraField.getType().equals(ZCFieldType.FILE_UPLOAD)) || (requestCode == 5 && dimension == 1) || requestCode == 34) {
                    cameraFieldRecVal.setFileValue(bmp2);
                    // With annotation enabled, the fragment, record value and bitmap are stashed
                    // in MobileUtil for ImageAnnotateActivity. Its result returns as 12 and
                    // updates the field there instead of here.
                    if (cameraFieldRecVal.getField().isAnnotate()) {
                        final Intent imgAnnotateIntent = new Intent(this.getContext(), ImageAnnotateActivity.class);
                        imgAnnotateIntent.putExtra("FILE_PATH", imagePath);
                        imgAnnotateIntent.putExtra("ZCFIELD_DISPLAY_NAME", cameraField.getDisplayName());
                        imgAnnotateIntent.putExtra("IS_CANCEL_REQUIRED", true);
                        MobileUtil.setUserObject("FORMFRAGMENT", this);
                        MobileUtil.setUserObject("CAMERA_FIELD", cameraFieldRecVal);
                        MobileUtil.setUserObject("BITMAPIMAGE", bmp2);
                        this.startActivityForResult(imgAnnotateIntent, 12);
                    }
                    else {
                        this.setExitFormWithAlert(true);
                        cameraFieldRecVal.setFileSelected(true);
                        this.setBitMapToImageField(bmp2, this.getPosition(cameraFieldRecVal.getField()), cameraFieldRecVal.getField(), false);
                        this.checkAndDoUploadFile(cameraFieldRecVal.getField(), cameraFieldRecVal);
                    }
                    this.checkAndCallOnUserInput(cameraField);
                }
            }
            else if (resultCode == 0) {
                try {
                    this.isSubmitAfterScan = false;
                    if (FormFragment.cropedImageFile != null && FormFragment.cropedImageFile.exists()) {
                        FormFragment.cropedImageFile.delete();
                    }
                }
                catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
            return;
        }
        else if (requestCode == 6 || requestCode == 32) {
            if (resultCode == -1) {
                if (data != null) {
                    final ZCRecordValue cameraFieldRecVal2 = (ZCRecordValue)this.getUserObject("CAMERA_FIELD");
                    final ZCField cameraField2 = cameraFieldRecVal2.getField();
                    final int dimension2 = cameraField2.getDimension();
                    final Uri bitmapUri = data.getData();
                    new GalleryImageLoaderTask(cameraFieldRecVal2, requestCode, bitmapUri, this.getContext()).execute();
                }
            }
            else if (resultCode == 0) {
                try {
                    this.isSubmitAfterScan = false;
                    if (FormFragment.cropedImageFile != null && FormFragment.cropedImageFile.exists()) {
                        FormFragment.cropedImageFile.delete();
                    }
                }
                catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
            return;
        }
        else if (requestCode == 15) {
            if (data != null) {
                this.setExitFormWithAlert(true);
                Uri filePath2 = null;
                final ZCRecordValue fileUploadRecvalue = (ZCRecordValue)this.getUserObject("UPLOADFILE");
                filePath2 = data.getData();
                if (filePath2 != null && fileUploadRecvalue != null) {
                    this.fileUploadTask = new FileUploadTask(filePath2, fileUploadRecvalue, this.getContext());
                    this.fileUploadTask.execute();
                }
                this.checkAndCallOnUserInput(fileUploadRecvalue.getField());
            }
            return;
        }
        else if (requestCode == 3) {
            SUBFormRecordListingActivity.subFormRecordListingStateModified = false;
            this.reBuildUI();
            if (resultCode == -1) {
                this.setExitFormWithAlert(true);
                final ZCField baseSubFormField = (ZCField)MobileUtil.getUserObject("BASESUBFORMFIELD" + this.loadedForm.getComponentLinkName());
                final int position2 = this.getPosition(baseSubFormField);
                final LinearLayout fieldContainerLayout9 = (LinearLayout)this.fieldsLinearLayout.getChildAt(position2);
                // When the listing was launched as the first entry, an OK result is passed
                // straight to the caller and the activity closes.
                if (this.getActivity().getIntent().getBooleanExtra("isFirstEntry", false)) {
                    this.mActivity.setResult(-1);
                    this.mActivity.finish();
                }
                else {
                    final ProximaNovaEditText fieldValueEditText = (ProximaNovaEditText)fieldContainerLayout9.findViewById(R.id.fieldValueEditText);
                    final List<ZCRecord> fieldRecordsList = baseSubFormField.getSubFormEntries();
                    // Layout type 3 lists each entry's primary display joined with ", ". Other
                    // layouts show the count, a space and the singular or plural entry string.
                    // With no entries, the field is disabled only when adding subform entries is
                    // hidden.
                    if (ZCTheme.getLayoutType() == 3) {
                        String enteredFieldValue = "";
                        if (fieldRecordsList.size() == 1) {
                            enteredFieldValue = fieldRecordsList.get(0).getPrimaryDisplay(null);
                        }
                        else {
                            for (int k = 0; k < fieldRecordsList.size(); ++k) {
                                if (k == 0) {
                                    enteredFieldValue = fieldRecordsList.get(k).getPrimaryDisplay(null);
                                }
                                else {
                                    enteredFieldValue = enteredFieldValue + ", " + fieldRecordsList.get(k).getPrimaryDisplay(null);
                                }
                            }
                        }
                        fieldValueEditText.setText(enteredFieldValue);
                    }
                    else if (baseSubFormField.getSubFormEntriesSize() == 0) {
                        fieldValueEditText.setText("");
                        if (baseSubFormField.isSubformAddEntryHidden()) {
                            ((ZCFieldlLayoutAndroid)fieldContainerLayout9).setFieldEnabled(false);
                        }
                        else {
                            ((ZCFieldlLayoutAndroid)fieldContainerLayout9).setFieldEnabled(true);
                        }
                    }
                    else if (baseSubFormField.getSubFormEntriesSize() == 1) {
                        fieldValueEditText.setText(baseSubFormField.getSubFormEntriesSize() + " " + this.getResources().getString(R.string.form_selectscreen_label_entry));
                    }
                    else {
                        fieldValueEditText.setText(baseSubFormField.getSubFormEntriesSize() + " " + this.getResources().getString(R.string.form_selectscreen_label_entries));
                    }
                }
            }
            else if (resultCode == 28) {
                this.mActivity.finish();
            }
            return;
        }
        else if (requestCode == 4) {
            if (resultCode == -1) {
                this.mActivity.setResult(-1);
                this.mActivity.finish();
            }
            return;
        }
        else if (requestCode == 8) {
            if (resultCode == -1) {
                this.setExitFormWithAlert(true);
                final ZCChoice zcChoice = (ZCChoice)MobileUtil.getUserObject("LOOKUP_VALUE");
                final ZCField zcField2 = (ZCField)MobileUtil.getUserObject("LOOKUP_FIELD");
                if (zcChoice != null) {
                    zcField2.getRecordValue().addToLookupChoice(zcChoice);
                }
                if (this.isSubFormEntry) {
                    final ZCField baseSubFormField2 = zcField2.getBaseForm().getBaseSubFormField();
                    if (baseSubFormField2.isAutoSaveEnabled()) {
                        this.replaceFieldLayout(baseSubFormField2, 0, this.containerSubformEntries);
                    }
                    else {
                        this.replaceFieldLayout(zcField2, this.getPosition(zcField2), this.fieldsLinearLayout);
                    }
                }
                else {
                    this.replaceFieldLayout(zcField2, this.getPosition(zcField2), this.fieldsLinearLayout);
                }
                // LOOKUP_FIELD is read again here; it is the same user object as the local field
                // above.
                this.checkAndCallOnUserInput((ZCField)MobileUtil.getUserObject("LOOKUP_FIELD"));
                this.setBorderForAllFields();
            }
            return;
        }
        else if (requestCode == 12) {
            if (resultCode == -1) {
                if (data != null) {
                    final boolean isUnDonePath = data.getBooleanExtra("IS_IMAGE_SET_PROCESS", false);
                    final boolean isUnDonePathFromAnnotate = data.hasExtra("DONE");
                    if (isUnDonePath || isUnDonePathFromAnnotate) {
                        final Bitmap resultBmp = (Bitmap)MobileUtil.getUserObject("BITMAPIMAGE");
                        final ZCRecordValue recvalue = (ZCRecordValue)MobileUtil.getUserObject("CAMERA_FIELD");
                        recvalue.setFileSelected(true);
                        recvalue.setValue(null);
                        final ZCField cameraField3 = recvalue.getField();
                        final int position3 = this.getPosition(cameraField3);
                        // With DONE true the row shows the annotated image (last argument true),
                        // while the record keeps the BITMAPIMAGE bitmap as its file value.
                        if (data.hasExtra("DONE") && data.getBooleanExtra("DONE", false)) {
                            if (MobileUtil.getUserObject("ANNOTATED_IMAGE") != null) {
                                this.setBitMapToImageField((Bitmap)MobileUtil.getUserObject("ANNOTATED_IMAGE"), position3, cameraField3, true);
                                recvalue.setFileValue(resultBmp);
                            }
                        }
                        else {
                            // Submit-after-scan is armed only for main-form fields whose user
                            // input asks for it.
                            if (recvalue.getField().getZCUserInput() != null && recvalue.getField().getZCUserInput().isSubmitAfterScan() && !recvalue.getField().isSubformField()) {
                                this.isSubmitAfterScan = true;
                            }
                            // Image fields use setBitMapToImageField. Other types switch their row
                            // from the upload button to the image preview by hand and keep the
                            // bitmap on the preview container's tag.
                            if (cameraField3.getType() == ZCFieldType.IMAGE) {
                                this.setBitMapToImageField(resultBmp, position3, cameraField3, false);
                            }
                            else {
                                LinearLayout cameraFieldLinearLayout;
                                if (cameraField3.isSubformField()) {
                                    cameraFieldLinearLayout = (LinearLayout)MobileUtil.getUserObject("FILE_UPLOAD_UI_OBJECT" + cameraField3.getFieldName());
                                    MobileUtil.removeUserObject("FILE_UPLOAD_UI_OBJECT" + cameraField3.getFieldName());
                                }
                                else {
                                    cameraFieldLinearLayout = (LinearLayout)this.fieldsLinearLayout.getChildAt(position3);
                                }
                                final RelativeLayout fileUploadBtnContainer = (RelativeLayout)cameraFieldLinearLayout.findViewById(R.id.fieldValueBeforeSelect);
                                final LinearLayout imagePreviewContainer = (LinearLayout)cameraFieldLinearLayout.findViewById(R.id.previewLayoutAfterSelect);
                                final RelativeLayout imagePreviewLayout = (RelativeLayout)cameraFieldLinearLayout.findViewById(R.id.previewImageLayout);
                                final LinearLayout fileOptionsContainer = (LinearLayout)cameraFieldLinearLayout.findViewById(R.id.filePreviewLayout);
                                fileUploadBtnContainer.setVisibility(8);
                                imagePreviewContainer.setVisibility(0);
                                fileOptionsContainer.setVisibility(8);
                                imagePreviewLayout.setVisibility(0);
                                final ImageView previewImageView = (ImageView)cameraFieldLinearLayout.findViewById(R.id.previewImageView);
                                previewImageView.setImageBitmap(resultBmp);
                                imagePreviewContainer.setTag(resultBmp);
                                recvalue.setFileValue(resultBmp);
                                recvalue.setFileSelected(true);
                            }
                        }
                        this.checkAndDoUploadFile(cameraField3, recvalue);
                        this.checkAndCallOnUserInput(cameraField3);
                    }
                }
                // ANNOTATED_IMAGE is cleared after every OK result, so a later annotation never
                // picks up this one.
                MobileUtil.setUserObject("ANNOTATED_IMAGE", null);
            }
            return;
        }
        else if (requestCode == 23) {
            if (resultCode == -1) {
                if (data != null) {
                    final String field_id = data.getExtras().getString("FIELD_ID");
                    final ZCRecordValue recordValue = (ZCRecordValue)MobileUtil.getUserObject(field_id);
                    ZCField zcField4 = null;
                    ZCUserInput zcUserInput = null;
                    if (recordValue != null) {
                        zcField4 = recordValue.getField();
                        zcUserInput = zcField4.getZCUserInput();
                    }
                    final boolean isRetake = data.getBooleanExtra("IS_RETAKE", false);
                    final boolean isOnloadPreview = data.getBooleanExtra("IS_ONLOAD_PERVIEW", false);
                    if (recordValue.getField().getZCUserInput() != null && recordValue.getField().getZCUserInput().isSubmitAfterScan() && !recordValue.getField().isSubformField()) {
                        this.isSubmitAfterScan = true;
                    }
                    if (zcField4 != null && zcUserInput != null) {
                        // Retake relaunches the same capture with the field's camera options
                        // copied into the Intent: photo fields reopen the camera (result 24) and
                        // other fields the scanner (result 22). Each launch happens only if the
                        // permission check with codes 100 and 44 passes.
                        if (isRetake) {
                            if (ZCFieldType.isPhotoField(zcField4.getType())) {
                                this.setUserObject(field_id, zcField4.getRecordValue());
                                final Intent intent = CameraUtil.getCameraIntent(this.getContext());
                                intent.putExtra("FIELD_ID", field_id);
                                intent.putExtra("DEFAULT_CAMERA", zcUserInput.getDefaultCamera());
                                intent.putExtra("COMPONENT_DISP_NAME", zcField4.getDisplayName());
                                intent.putExtra("IS_CAMEAR_SWITCHING_ALLOWED", zcUserInput.isCameraSwitchAllowed());
                                intent.putExtra("IS_IMG_FROM_GALLERY_ALLOWED", zcUserInput.isImageFromGalleryAllowed());
                                intent.putExtra("IS_SELF_TIMER_ENABLED", zcUserInput.isTimerEnabled());
                                if (isOnloadPreview) {
                                    intent.putExtra("IS_ONLOAD_CALL", true);
                                }
                                else {
                                    intent.putExtra("IS_ONLOAD_CALL", false);
                                }
                                this.storeCameraDetails(intent, 24);
                                if (AppPermissionsUtil.checkAppPermission(this.mActivity, this, 100, 44, true)) {
                                    this.startActivityForResult(intent, 24);
                                }
                            }
                            else {
                                final Intent intent2 = new Intent(this.mActivity, ZCScannerActivity.class);
                                intent2.putExtra("COMPONENT_DISP_NAME", zcField4.getDisplayName());
                                intent2.putExtra("IS_CAMEAR_SWITCHING_ALLOWED", zcUserInput.isCameraSwitchAllowed());
                                intent2.putExtra("IS_IMG_FROM_GALLERY_ALLOWED", zcUserInput.isImageFromGalleryAllowed());
                                intent2.putExtra("DEFAULT_CAMERA", zcUserInput.getDefaultCamera());
                                intent2.putExtra("TestMsg", "This is from ZMCreater");
                                // SCAN_MODE is set only when exactly one of barcode and QR is
                                // enabled. With both or neither enabled, the scanner gets no mode
                                // extra.
                                if (zcUserInput.isBarCode() && !zcUserInput.isQRCode()) {
                                    intent2.putExtra("SCAN_MODE", "BAR_CODE_MODE");
                                }
                                else if (zcUserInput.isQRCode() && !zcUserInput.isBarCode()) {
                                    intent2.putExtra("SCAN_MODE", "QR_CODE_MODE");
                                }
                                if (isOnloadPreview) {
                                    intent2.putExtra("IS_ONLOAD_CALL", true);
                                }
                                else {
                                    intent2.putExtra("IS_ONLOAD_CALL", false);
                                }
                                intent2.putExtra("FIELD_ID", zcField4.getFieldName());
                                this.setUserObject(zcField4.getFieldName(), zcField4.getRecordValue());
                                this.storeCameraDetails(intent2, 22);
                                if (AppPermissionsUtil.checkAppPermission(this.mActivity, this, 100, 44, true)) {
                                    this.startActivityForResult(intent2, 22);
                                }
                            }
                        }
                        else if (isOnloadPreview) {
                            if (ZCFieldType.isPhotoField(zcField4.getType())) {
                                Bitmap mBitmap = (Bitmap)MobileUtil.getUserObject("CapturedImage" + recordValue.getField().getFieldName());
                                if (recordValue.getField().isAnnotate()) {
                                    this.setUserObject((String)MobileUtil.getUserObject("FIELD_ID"), recordValue);
                                    final Intent intent3 = new Intent(this.getContext(), ImageAnnotateActivity.class);
                                    intent3.putExtra("ZCFIELD_DISPLAY_NAME", recordValue.getField().getDisplayName());
                                    intent3.putExtra("IS_CANCEL_REQUIRED", true);
                                    intent3.putExtra("IS_ONLOAD_CALL", isOnloadPreview);
                                    intent3.putExtra("FIELD_ID", (String)MobileUtil.getUserObject("FIELD_ID"));
                                    MobileUtil.setUserObject("FORMFRAGMENT", this);
                                    MobileUtil.setUserObject("CAMERA_FIELD", recordValue);
                                    MobileUtil.setUserObject("BITMAPIMAGE", mBitmap);
                                    this.startActivityForResult(intent3, 35);
                                }
                                else if (zcField4.isSubformField()) {
                                    if (mBitmap != null) {
                                        recordValue.setFileSelected(true);
                                        recordValue.setFileValue(mBitmap);
                                    }
                                    this.checkAndDoSubFormOnLoadInputScanning();
                                }
                                else {
                                    if (mBitmap != null) {
                                        recordValue.setFileSelected(true);
                                        recordValue.setFileValue(mBitmap);
                                    }
                                    this.setContentToJson("", zcField4);
                                    this.checkAndDoOnLoadInputScanning();
                                }
                                this.checkAndDoUploadFile(recordValue.getField(), recordValue);
                            }
                            else {
                                final String scanResult = data.getExtras().getString("SCAN_RESULT");
                                if (zcField4.isSubformField()) {
                                    // Currency scans are converted with anyFormatToRawData using
                                    // the field's number format before being stored. Other types
                                    // store the scan text unchanged.
                                    if (zcField4.getType().equals(ZCFieldType.CURRENCY)) {
                                        final String rawNumber = ZOHOCreator.anyFormatToRawData(scanResult, zcField4.getNumberFormat());
                                        zcField4.getRecordValue().setValue(rawNumber);
                                    }
                                    else {
                                        zcField4.getRecordValue().setValue(scanResult);
                                    }
                                    this.checkAndDoSubFormOnLoadInputScanning();
                                }
                                else {
                                    this.setContentToJson(scanResult, zcField4);
                                    this.checkAndDoOnLoadInputScanning();
                                }
                            }
                        }
                        else if (ZCFieldType.isPhotoField(zcField4.getType())) {
                            final Bitmap bmp = (Bitmap)MobileUtil.getUserObject("CapturedImage" + recordValue.getField().getFieldName());
                            if (recordValue.getField().isAnnotate()) {
                                this.setUserObject((String)MobileUtil.getUserObject("FIELD_ID"), recordValue);
                                final Intent imgAnnotateIntent2 = new Intent(this.getContext(), ImageAnnotateActivity.class);
                                imgAnnotateIntent2.putExtra("ZCFIELD_DISPLAY_NAME", recordValue.getField().getDisplayName());
                                imgAnnotateIntent2.putExtra("IS_CANCEL_REQUIRED", true);
                                imgAnnotateIntent2.putExtra("FIELD_ID", (String)MobileUtil.getUserObject("FIELD_ID"));
                                MobileUtil.setUserObject("FORMFRAGMENT", this);
                                MobileUtil.setUserObject("CAMERA_FIELD", recordValue);
                                MobileUtil.setUserObject("BITMAPIMAGE", bmp);
                                this.startActivityForResult(imgAnnotateIntent2, 35);
                            }
                            else {
                                this.setExitFormWithAlert(true);
                                recordValue.setFileSelected(true);
                                final int posOfPhotoField = this.getPosition(zcField4);
                                final int recordWidth = bmp.getWidth();
                                final int recordHeight = bmp.getHeight();
                                this.setBitMapToImageField(bmp, posOfPhotoField, zcField4, false);
                                this.checkAndDoUploadFile(recordValue.getField(), recordValue);
                                this.checkAndCallOnUserInput(recordValue.getField());
                                if (this.isSubmitAfterScan) {
                                    this.submitAfterScan();
                                }
                            }
                        }
                        else {
                            this.setExitFormWithAlert(true);
                            final int position3 = this.getPosition(recordValue.getField());
                            this.setResultToField(zcField4, position3, data.getExtras().getString("SCAN_RESULT"));
                            this.checkAndCallOnUserInput(zcField4);
                        }
                    }
                }
            }
            else if (resultCode == 0) {
                this.isSubmitAfterScan = false;
                if (this.isSubFormEntry) {
                    this.checkAndDoSubFormOnLoadInputScanning();
                }
                else {
                    this.checkAndDoOnLoadInputScanning();
                }
            }
            return;
        }
        else if (requestCode == 24 || requestCode == 33 || requestCode == 36 || requestCode == 35) {
            if (resultCode == -1) {
                if (data == null) {
                    return;
                }
                int imageFacingWhenCaptured = -1;
                int previewDuration = 0;
                int dimension2 = -1;
                boolean isOnloadPreview = false;
                String fieldId = null;
                ZCRecordValue zcRecordValueForFieldWithFieldId = null;
                String storeImagePath3 = null;
                Bitmap bmp = null;
                int rotationVal = 100;
                boolean isFromCamera = false;
                boolean isPreViewEnabled = false;
                if (requestCode == 24) {
                    fieldId = data.getExtras().getString("FIELD_ID");
                    // FIELD_ID is saved on the fragment so the crop and annotation results, which
                    // carry no field id, can find the same record value again.
                    this.setUserObject("FIELD_ID", fieldId);
                    zcRecordValueForFieldWithFieldId = (ZCRecordValue)this.getUserObject(fieldId);
                    if (zcRecordValueForFieldWithFieldId != null) {
                        previewDuration = zcRecordValueForFieldWithFieldId.getField().getZCUserInput().getPreViewDuration();
                        isPreViewEnabled = zcRecordValueForFieldWithFieldId.getField().getZCUserInput().isPreViewEnabled();
                        dimension2 = zcRecordValueForFieldWithFieldId.getField().getDimension();
                    }
                    if (data.hasExtra("IS_ONLOAD_CALL")) {
                        isOnloadPreview = data.getBooleanExtra("IS_ONLOAD_CALL", false);
                    }
                    // The onload flag is kept in MobileUtil because the 33/36 crop results and the
                    // 35 annotation result carry no such extra and read it back from there.
                    MobileUtil.setUserObject("IS_ONLOAD_CALL", isOnloadPreview);
                    final String tempFilePath = data.getExtras().getString("CAPTURED_IMAGE_FILE_PATH");
                    imageFacingWhenCaptured = data.getIntExtra("CAMERA_FACING", -1);
                    rotationVal = data.getIntExtra("CAMERA_ORIENTATION", 100);
                    isFromCamera = data.getBooleanExtra("IS_FROM_CAMERA", false);
                    final Bitmap bitMap2 = MobileUtil.decodeBitmapFromFile(tempFilePath, 600, 600);
                    int orientation2;
                    try {
                        final ExifInterface exif2 = new ExifInterface(tempFilePath);
                        orientation2 = exif2.getAttributeInt("Orientation", 0);
                    }
                    catch (IOException e4) {
                        e4.printStackTrace();
                        orientation2 = 0;
                    }
                    bmp = MobileUtil.rotateBitmap(bitMap2, orientation2);
                    // Only non-camera images are rewritten upright on disk; camera captures are
                    // rotated only in the decoded bitmap.
                    if (!isFromCamera && orientation2 != 0) {
                        Bitmap imageMat2 = MobileUtil.getImageFromPath(tempFilePath);
                        if (imageMat2 != null) {
                            imageMat2 = MobileUtil.rotateBitmap(imageMat2, orientation2);
                            FileOutputStream out2 = null;
                            try {
                                out2 = new FileOutputStream(tempFilePath);
                                imageMat2.compress(Bitmap.CompressFormat.JPEG, 90, out2);
                                out2.flush();
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                            finally {
                                try {
                                    if (out2 != null) {
                                        out2.close();
                                    }
                                }
                                catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (imageMat2 != null && !imageMat2.isRecycled()) {
                            imageMat2.recycle();
                        }
                    }
                    if (zcRecordValueForFieldWithFieldId.getField().getZCUserInput() != null && zcRecordValueForFieldWithFieldId.getField().getZCUserInput().isSubmitAfterScan() && !zcRecordValueForFieldWithFieldId.getField().isSubformField()) {
                        this.isSubmitAfterScan = true;
                    }
                    // Dimensions other than 1 go through crop. The crop comes back as 36 for an
                    // onload capture and 33 otherwise, which is how the crop result knows its
                    // origin. Dimension 1 is copied into app storage without cropping.
                    if (dimension2 != 1) {
                        if (!isFromCamera) {
                            // Only a non-camera image is recorded as originalImagePath, so the
                            // 33/36 branch deletes it after cropping. A camera capture leaves
                            // originalImagePath as it was.
                            this.originalImagePath = tempFilePath;
                        }
                        Uri imgUri2 = null;
                        if (MobileUtil.isInternalStorage(tempFilePath)) {
                            imgUri2 = FileProvider.getUriForFile(this.getActivity(), this.getActivity().getPackageName() + ".provider", new File(tempFilePath));
                        }
                        else if (Build.VERSION.SDK_INT >= 24) {
                            imgUri2 = FileProvider.getUriForFile(this.getActivity(), this.getActivity().getPackageName() + ".provider", new File(tempFilePath));
                        }
                        else {
                            imgUri2 = Uri.fromFile(new File(tempFilePath));
                        }
                        if (isOnloadPreview) {
                            this.doCrop(imgUri2, dimension2, 36);
                        }
                        else {
                            this.doCrop(imgUri2, dimension2, 33);
                        }
                    }
                    else {
                        storeImagePath3 = MobileUtil.storeImagefromPath(tempFilePath, this.getContext());
                        zcRecordValueForFieldWithFieldId.setFilePath(storeImagePath3);
                    }
                }
                else if (requestCode == 33 || requestCode == 36) {
                    // Crop result. The crop output is copied into app storage and decoded for the
                    // preview, then the crop output and originalImagePath are both deleted.
                    storeImagePath3 = MobileUtil.storeImagefromPath(FormFragment.cropedImageFile.getPath(), this.getContext());
                    bmp = MobileUtil.decodeBitmapFromFile(FormFragment.cropedImageFile.getPath(), 600, 600);
                    MobileUtil.deleteFileFromPath(FormFragment.cropedImageFile.getAbsolutePath());
                    MobileUtil.deleteFileFromPath(this.originalImagePath);
                    fieldId = (String)this.getUserObject("FIELD_ID");
                    zcRecordValueForFieldWithFieldId = (ZCRecordValue)this.getUserObject(fieldId);
                    zcRecordValueForFieldWithFieldId.setFilePath(storeImagePath3);
                    if (zcRecordValueForFieldWithFieldId != null) {
                        previewDuration = zcRecordValueForFieldWithFieldId.getField().getZCUserInput().getPreViewDuration();
                        isPreViewEnabled = zcRecordValueForFieldWithFieldId.getField().getZCUserInput().isPreViewEnabled();
                        dimension2 = zcRecordValueForFieldWithFieldId.getField().getDimension();
                    }
                    isOnloadPreview = (Boolean)MobileUtil.getUserObject("IS_ONLOAD_CALL");
                }
                if (MobileUtil.getUserObject("IS_ONLOAD_CALL") != null && requestCode == 35) {
                    isOnloadPreview = (Boolean)MobileUtil.getUserObject("IS_ONLOAD_CALL");
                }
                // Continues only when no crop is pending. A 24 capture whose dimension is not 1
                // waits for its 33 or 36 crop result instead.
                if ((requestCode == 24 && dimension2 == 1) || requestCode == 33 || requestCode == 36 || requestCode == 35) {
                    // With preview enabled, the record value and bitmap are stored under FIELD_ID
                    // and under "CapturedImage" plus the field name, which the 23 branch reads
                    // back.
                    if (isPreViewEnabled) {
                        MobileUtil.setUserObject(fieldId, zcRecordValueForFieldWithFieldId);
                        MobileUtil.setUserObject("CapturedImage" + zcRecordValueForFieldWithFieldId.getField().getFieldName(), bmp);
                        final Intent imagePreviewIntent = new Intent(this.mActivity, PreviewActivity.class);
                        imagePreviewIntent.putExtra("FIELD_ID", fieldId);
                        imagePreviewIntent.putExtra("PREVIEW_DURATION", previewDuration);
                        if (isOnloadPreview) {
                            imagePreviewIntent.putExtra("IS_ONLOAD_PERVIEW", true);
                        }
                        else {
                            imagePreviewIntent.putExtra("IS_ONLOAD_PERVIEW", false);
                        }
                        this.startActivityForResult(imagePreviewIntent, 23);
                    }
                    else if (bmp != null && zcRecordValueForFieldWithFieldId.getField().isAnnotate() && requestCode != 35) {
                        final Intent imgAnnotateIntent3 = new Intent(this.getContext(), ImageAnnotateActivity.class);
                        imgAnnotateIntent3.putExtra("ZCFIELD_DISPLAY_NAME", zcRecordValueForFieldWithFieldId.getField().getDisplayName());
                        imgAnnotateIntent3.putExtra("IS_CANCEL_REQUIRED", true);
                        imgAnnotateIntent3.putExtra("IS_ONLOAD_CALL", (Boolean)MobileUtil.getUserObject("IS_ONLOAD_CALL"));
                        imgAnnotateIntent3.putExtra("FIELD_ID", (String)this.getUserObject("FIELD_ID"));
                        MobileUtil.setUserObject("FORMFRAGMENT", this);
                        MobileUtil.setUserObject("CAMERA_FIELD", zcRecordValueForFieldWithFieldId);
                        MobileUtil.setUserObject("BITMAPIMAGE", bmp);
                        this.startActivityForResult(imgAnnotateIntent3, 35);
                    }
                    else {
                        // Onload captures store the value without redrawing the row. Subform
                        // fields then continue the subform scanning, and main-form fields write an
                        // empty JSON value before continuing. After annotation (35) the record
                        // value comes from "CAMERA_FIELD"; otherwise it comes from FIELD_ID.
                        if (isOnloadPreview) {
                            if (requestCode == 35) {
                                zcRecordValueForFieldWithFieldId = (ZCRecordValue)MobileUtil.getUserObject("CAMERA_FIELD");
                            }
                            else {
                                zcRecordValueForFieldWithFieldId = (ZCRecordValue)this.getUserObject(fieldId);
                            }
                            final ZCField zcField5 = zcRecordValueForFieldWithFieldId.getField();
                            // Only a main-form field keeps the annotated image, stored under
                            // "ON_LOAD_ANNOTATED_CAPTURED_IMAGE_" plus its name. In both cases the
                            // record's file value is the BITMAPIMAGE capture.
                            if (data.hasExtra("DONE") && data.getBooleanExtra("DONE", false) && MobileUtil.getUserObject("ANNOTATED_IMAGE") != null) {
                                final Bitmap annotatedImage = (Bitmap)MobileUtil.getUserObject("ANNOTATED_IMAGE");
                                final Bitmap capturedImage = (Bitmap)MobileUtil.getUserObject("BITMAPIMAGE");
                                if (zcField5.isSubformField()) {
                                    zcRecordValueForFieldWithFieldId.setFileSelected(true);
                                    zcRecordValueForFieldWithFieldId.setFileValue(capturedImage);
                                }
                                else {
                                    MobileUtil.setUserObject("ON_LOAD_ANNOTATED_CAPTURED_IMAGE_" + zcRecordValueForFieldWithFieldId.getField().getFieldName(), annotatedImage);
                                    zcRecordValueForFieldWithFieldId.setFileSelected(true);
                                    zcRecordValueForFieldWithFieldId.setFileValue(capturedImage);
                                }
                            }
                            else if (data.hasExtra("DONE") && !data.getBooleanExtra("DONE", false)) {
                                final Bitmap capturedImage = (Bitmap)MobileUtil.getUserObject("BITMAPIMAGE");
                                if (zcField5.isSubformField()) {
                                    zcRecordValueForFieldWithFieldId.setFileSelected(true);
                                    zcRecordValueForFieldWithFieldId.setFileValue(capturedImage);
                                }
                                else {
                                    zcRecordValueForFieldWithFieldId.setFileSelected(true);
                                    zcRecordValueForFieldWithFieldId.setFileValue(capturedImage);
                                }
                            }
                            else if (zcField5.isSubformField()) {
                                zcRecordValueForFieldWithFieldId.setFileSelected(true);
                                zcRecordValueForFieldWithFieldId.setFileValue(bmp);
                            }
                            else {
                                zcRecordValueForFieldWithFieldId.setFileSelected(true);
                                zcRecordValueForFieldWithFieldId.setFileValue(bmp);
                            }
                            if (zcField5.isSubformField()) {
                                this.checkAndDoSubFormOnLoadInputScanning();
                            }
                            else {
                                this.setContentToJson("", zcField5);
                                this.checkAndDoOnLoadInputScanning();
                            }
                        }
                        else {
                            this.setExitFormWithAlert(true);
                            // An annotation result redraws the row with the last argument true.
                            // When DONE is true but no ANNOTATED_IMAGE exists, the row and the
                            // file value are left as they were, though the value was already set
                            // to null above.
                            if (requestCode == 35) {
                                final Bitmap resultBmp2 = (Bitmap)MobileUtil.getUserObject("BITMAPIMAGE");
                                zcRecordValueForFieldWithFieldId = (ZCRecordValue)MobileUtil.getUserObject("CAMERA_FIELD");
                                zcRecordValueForFieldWithFieldId.setValue(null);
                                zcRecordValueForFieldWithFieldId.setFileSelected(true);
                                final ZCField cameraField = zcRecordValueForFieldWithFieldId.getField();
                                final int position4 = this.getPosition(cameraField);
                                if (data.hasExtra("DONE") && data.getBooleanExtra("DONE", false)) {
                                    if (MobileUtil.getUserObject("ANNOTATED_IMAGE") != null) {
                                        this.setBitMapToImageField((Bitmap)MobileUtil.getUserObject("ANNOTATED_IMAGE"), position4, cameraField, true);
                                        zcRecordValueForFieldWithFieldId.setFileValue(resultBmp2);
                                    }
                                }
                                else {
                                    this.setBitMapToImageField(resultBmp2, position4, cameraField, true);
                                    zcRecordValueForFieldWithFieldId.setFileValue(resultBmp2);
                                }
                            }
                            else {
                                zcRecordValueForFieldWithFieldId.setFileSelected(true);
                                this.setBitMapToImageField(bmp, this.getPosition(zcRecordValueForFieldWithFieldId.getField()), zcRecordValueForFieldWithFieldId.getField(), false);
                            }
                            // Order: submit-after-scan runs first, then onUserInput, then the
                            // upload check below.
                            if (this.isSubmitAfterScan) {
                                this.submitAfterScan();
                            }
                            this.checkAndCallOnUserInput(zcRecordValueForFieldWithFieldId.getField());
                        }
                        this.checkAndDoUploadFile(zcRecordValueForFieldWithFieldId.getField(), zcRecordValueForFieldWithFieldId);
                    }
                }
            }
            else if (resultCode == 1) {
                if (data != null) {
                    this.setExitFormWithAlert(true);
                    this.isSubmitAfterScan = false;
                    final ZCRecordValue tempRecordValue = (ZCRecordValue)this.getUserObject(data.getExtras().getString("FIELD_ID"));
                    MobileUtil.setUserObject("CapturedImage" + tempRecordValue.getField().getFieldName(), null);
                    MobileUtil.setUserObject("ON_LOAD_CAPTURED_IMAGE_" + tempRecordValue.getField().getFieldName(), null);
                }
                if (this.isSubFormEntry) {
                    this.checkAndDoSubFormOnLoadInputScanning();
                }
                else {
                    this.checkAndDoOnLoadInputScanning();
                }
            }
            else if (resultCode == 0) {
                try {
                    this.isSubmitAfterScan = false;
                    if (FormFragment.cropedImageFile != null && FormFragment.cropedImageFile.exists()) {
                        FormFragment.cropedImageFile.delete();
                    }
                }
                catch (Exception ex3) {}
                if (requestCode == 36) {
                    if (this.isSubFormEntry) {
                        this.checkAndDoSubFormOnLoadInputScanning();
                    }
                    else {
                        this.checkAndDoOnLoadInputScanning();
                    }
                }
            }
        }
        else {
            // Video capture or pick (31 or 30).
            if (requestCode == 31 || requestCode == 30) {
                if (data != null) {
                    final ZCRecordValue cameraFieldRecVal3 = (ZCRecordValue)MobileUtil.getUserObject("VIDEO_FIELD_RECORD_VALUE_OBJ");
                    final Uri videoContentUri = data.getData();
                    if (videoContentUri != null) {
                        try {
                            this.setExitFormWithAlert(true);
                            String videoFileName = null;
                            // A file: URI takes its name from the last path segment, and a
                            // content: URI takes it from the _display_name column. The part before
                            // the first dot gets "_" and the current time in milliseconds, so
                            // "clip.mp4" becomes "clip_<millis>". A file: name with no dot is kept
                            // as it is, with no timestamp. ".mp4" is added further down.
                            if (videoContentUri.getScheme().equals("file")) {
                                final String fileName = videoContentUri.getLastPathSegment();
                                final String[] _fileName = fileName.split("\\.");
                                if (_fileName.length > 1) {
                                    videoFileName = _fileName[0] + "_" + System.currentTimeMillis();
                                }
                                else {
                                    videoFileName = fileName;
                                }
                            }
                            else {
                                final Cursor cursor = this.getActivity().getContentResolver().query(videoContentUri, null, null, null, null, null);
                                try {
                                    if (cursor != null && cursor.moveToFirst()) {
                                        videoFileName = cursor.getString(cursor.getColumnIndex("_display_name"));
                                        videoFileName = videoFileName.split("\\.")[0] + "_" + System.currentTimeMillis();
                                    }
                                }
                                catch (Exception e5) {
                                    e5.printStackTrace();
                                }
                                finally {
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                }
                            }
                            final int position3 = this.getPosition(cameraFieldRecVal3.getField());
                            final ZCField videoField = cameraFieldRecVal3.getField();
                            final LinearLayout videoFieldFile;
                            // Subform video rows are read from "VIDEO_FIELD_UI_OBJECT" plus the
                            // field name. Unlike the choice rows, this object stays in place.
                            if (videoField.isSubformField()) {
                                videoFieldFile = (LinearLayout)MobileUtil.getUserObject("VIDEO_FIELD_UI_OBJECT" + videoField.getFieldName());
                            }
                            else {
                                videoFieldFile = (LinearLayout)this.fieldsLinearLayout.getChildAt(position3);
                            }
                            final String path = MobileUtil.getPath(this.getContext(), videoContentUri);
                            final VideoInfo info = new VideoInfo().processVideo(path, 2400000);
                            if (info != null) {
                                // The duration is in milliseconds, so 45000 gives 45.0 seconds,
                                // which is compared with the field's duration limit. Request code
                                // 30 is exempt from the limit; only 31 can show the limit alert.
                                final float seconds = info.getVideoDuration() / 1000.0f;
                                if (seconds > cameraFieldRecVal3.getField().getDuration() && requestCode != 30) {
                                    final AlertDialog reAuthAlert = MobileUtil.showAlertDialog(this.mActivity, this.mActivity.getResources().getString(R.string.form_mediafield_message_maximumdurationlimitexceeded), "");
                                    MobileUtil.getAlertDialogButton(reAuthAlert, -3).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(final View v) {
                                                reAuthAlert.dismiss();
                                            }
                                        });
                                }
                                else {
                                    // onUserInput runs once when compression is queued and again
                                    // when it ends.
                                    this.checkAndCallOnUserInput(videoField);
                                    final String tFileName = videoFileName;
                                    final String fileOutPath = tFileName + ".mp4";
                                    final String extStorageDirectory = MobileUtil.getInternalStorageVideoPathForForm(this.getContext());
                                    final File dir = new File(extStorageDirectory);
                                    dir.mkdirs();
                                    final File outPutFile = new File(dir, fileOutPath);
                                    final ProgressBar videoLoadProgressBar = (ProgressBar)videoFieldFile.findViewById(R.id.progressBarImageViewAfterImageUpload);
                                    final TextView videoPlayIcon = (TextView)videoFieldFile.findViewById(R.id.playIconImageView);
                                    final ImageView videoImagePreviewView = (ImageView)videoFieldFile.findViewById(R.id.previewImageView);
                                    // A zero-length alpha animation with fillAfter dims the
                                    // preview to half opacity at once. It stays dimmed until
                                    // onCompressionDone calls clearAnimation.
                                    final AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.5f);
                                    alpha.setDuration(0L);
                                    alpha.setFillAfter(true);
                                    final Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(path, 2);
                                    if (videoThumbnail != null) {
                                        final LinearLayout afterImageCaptureLinearLayout = (LinearLayout)videoFieldFile.findViewById(R.id.previewLayoutAfterSelect);
                                        final RelativeLayout beforeImageCaptureLinearLayout = (RelativeLayout)videoFieldFile.findViewById(R.id.fieldValueBeforeSelect);
                                        beforeImageCaptureLinearLayout.setVisibility(8);
                                        afterImageCaptureLinearLayout.setVisibility(0);
                                        videoImagePreviewView.setImageBitmap(videoThumbnail);
                                        // Subform rows also keep the thumbnail on the record
                                        // value.
                                        if (videoField.isSubformField()) {
                                            cameraFieldRecVal3.setVideoFieldThumbnail(videoThumbnail);
                                        }
                                    }
                                    videoImagePreviewView.startAnimation(alpha);
                                    videoLoadProgressBar.setVisibility(0);
                                    videoPlayIcon.setVisibility(8);
                                    // Compression writes "<name>.mp4" into the form video
                                    // directory, which is created if missing. The record's file
                                    // path points there only after a successful compression.
                                    final VideoCompressionManager videoCompressRunnable = new VideoCompressionManager(position3, path, outPutFile, this.getActivity(), info, cameraFieldRecVal3);
                                    if (videoField.isSubformField()) {
                                        videoCompressRunnable.setSubformRecord((ZCRecord)MobileUtil.getUserObject("VIDEO_FIELD_SUBFORM_RECORD_OBJECT" + videoField.getFieldName()));
                                    }
                                    videoCompressRunnable.setVideoCompressionListener(new VideoCompressionListener() {
                                            @Override
                                            public void onStartCompression() {
                                            }

                                            @Override
                                            public void onCompressionProgressUpdate(final float progressValue) {
                                            }

                                            @Override
                                            public void onCompressionFinished() {
                                                videoField.getRecordValue().setFilePath(outPutFile.getAbsolutePath());
                                                this.onCompressionDone();
                                            }

                                            @Override
                                            public void onCompressionFailed(final String error) {
                                                // A failure keeps the previous file path. Both
                                                // outcomes restore the preview and run the upload
                                                // check.
                                                this.onCompressionDone();
                                            }

                                            // Restores the video preview, passes the field on and starts the next queued compression
                                            private void onCompressionDone() {
                                                final ProgressBar progressBar = (ProgressBar)videoFieldFile.findViewById(R.id.progressBarImageViewAfterImageUpload);
                                                final TextView playIcon = (TextView)videoFieldFile.findViewById(R.id.playIconImageView);
                                                final ImageView previewImage = (ImageView)videoFieldFile.findViewById(R.id.previewImageView);
                                                progressBar.setVisibility(8);
                                                playIcon.setVisibility(0);
                                                previewImage.clearAnimation();
                                                final ZCRecordValue videoRecordValue = videoField.getRecordValue();
                                                videoRecordValue.setVideoCompressionRunning(false);
                                                FormFragment.this.checkAndDoUploadFile(videoField, videoRecordValue);
                                                FormFragment.this.checkAndCallOnUserInput(videoField);
                                                FormFragment.videoQueue.remove(videoCompressRunnable);
                                                if (!FormFragment.videoQueue.isEmpty() && !FormFragment.videoQueue.get(0).isCompressionRunning()) {
                                                    FormFragment.videoQueue.get(0).initCompression();
                                                }
                                            }
                                        });
                                    // videoQueue is static and shared by every FormFragment
                                    // instance, so only one compression runs at a time. A new job
                                    // starts only when the head of the queue is idle. Each job
                                    // that finishes or fails removes itself and starts the next
                                    // head.
                                    cameraFieldRecVal3.setVideoCompressionRunning(true);
                                    FormFragment.videoQueue.add(videoCompressRunnable);
                                    if (FormFragment.videoQueue.size() > 0 && !FormFragment.videoQueue.get(0).isCompressionRunning()) {
                                        FormFragment.videoQueue.get(0).initCompression();
                                    }
                                }
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            else if (requestCode == 997) {
                if (resultCode == -1) {
                    if (data == null) {
                        return;
                    }
                    this.setExitFormWithAlert(true);
                    final ZCField addressField = (ZCField)MobileUtil.getUserObject("ADDRESSFIELD");
                    final ZCRecordValue tempAddressRecVal = addressField.getPreviousRecordValue();
                    final ZCRecordValue currentAddressRecVal = addressField.getRecordValue();
                    final Bundle returnedData = data.getExtras();
                    // Nothing happens without returned extras or a previous record value.
                    if (returnedData != null && tempAddressRecVal != null) {
                        if (returnedData.getString("LAT_LONG") != null) {
                            LinearLayout fieldContainerLayout10;
                            if (addressField.isSubformField()) {
                                fieldContainerLayout10 = (LinearLayout)MobileUtil.getUserObject("ADDRESS_FIELD_UI_OBJECT" + addressField.getFieldName());
                                MobileUtil.removeUserObject("ADDRESS_FIELD_UI_OBJECT" + addressField.getFieldName());
                            }
                            else {
                                final int addressFieldPosition = this.getPosition(addressField);
                                fieldContainerLayout10 = (LinearLayout)this.fieldsLinearLayout.getChildAt(addressFieldPosition);
                            }
                            final TextView locationComponent = (TextView)fieldContainerLayout10.findViewById(R.id.fieldValueLatLng);
                            final String latLongString = returnedData.getString("LAT_LONG");
                            final String[] latLongSplit = latLongString.split(", ");
                            currentAddressRecVal.setLatitude(latLongSplit[0]);
                            currentAddressRecVal.setLongitude(latLongSplit[1]);
                            locationComponent.setText(latLongString);
                            tempAddressRecVal.setAddressValueChange(false);
                            // Subform address rows are saved back to the record value explicitly.
                            if (addressField.isSubformField()) {
                                this.saveRecordValue(fieldContainerLayout10, addressField);
                            }
                        }
                        this.checkAndCallOnUserInput(addressField);
                    }
                }
            }
            else if (requestCode == 999) {
                if (resultCode == -1) {
                    if (data == null) {
                        return;
                    }
                    this.setExitFormWithAlert(true);
                    final ZCField addressField = (ZCField)MobileUtil.getUserObject("ADDRESSFIELD");
                    final ZCRecordValue addressRecVal = (ZCRecordValue)MobileUtil.getUserObject("choiceValue");
                    final int addressFieldPosition2 = this.getPosition(addressField);
                    LinearLayout fieldContainerLayout11;
                    if (addressField.isSubformField()) {
                        fieldContainerLayout11 = (LinearLayout)MobileUtil.getUserObject("ADDRESS_FIELD_UI_OBJECT" + addressField.getFieldName());
                        MobileUtil.removeUserObject("ADDRESS_FIELD_UI_OBJECT" + addressField.getFieldName());
                    }
                    else {
                        fieldContainerLayout11 = (LinearLayout)this.fieldsLinearLayout.getChildAt(addressFieldPosition2);
                    }
                    final ProximaNovaEditText addressLine1EditText = (ProximaNovaEditText)fieldContainerLayout11.findViewById(R.id.fieldValueEditTextAddressLine1);
                    final DelayAutoCompleteTextView streetNameAutoCompleteView = (DelayAutoCompleteTextView)fieldContainerLayout11.findViewById(R.id.fieldValueAutoCompleteTextView);
                    final ProximaNovaEditText addressLine2EditText = (ProximaNovaEditText)fieldContainerLayout11.findViewById(R.id.fieldValueEditTextAddressLine2);
                    final ProximaNovaEditText cityEditText = (ProximaNovaEditText)fieldContainerLayout11.findViewById(R.id.fieldValueEditTextCity);
                    final ProximaNovaEditText stateEditText = (ProximaNovaEditText)fieldContainerLayout11.findViewById(R.id.fieldValueEditTextState);
                    final ProximaNovaEditText postalCodeEditText = (ProximaNovaEditText)fieldContainerLayout11.findViewById(R.id.fieldValueEditTextPostalCode);
                    final ProximaNovaEditText countryEditText = (ProximaNovaEditText)fieldContainerLayout11.findViewById(R.id.fieldValueEditTextCountry);
                    final Bundle returnedData2 = data.getExtras();
                    if (returnedData2 != null) {
                        if (returnedData2.getString("ADDR_LINE1") != null && returnedData2.getString("ADDR_LINE2") != null && !returnedData2.getString("ADDR_LINE2").equals("") && returnedData2.getString("ADDR_LINE1").equals("")) {
                            addressLine1EditText.setText(returnedData2.getString("ADDR_LINE2"));
                            if (streetNameAutoCompleteView.getVisibility() == 0) {
                                streetNameAutoCompleteView.setText(returnedData2.getString("ADDR_LINE2"));
                            }
                            addressLine2EditText.setText(returnedData2.getString("ADDR_LINE1"));
                        }
                        else {
                            addressLine1EditText.setText(returnedData2.getString("ADDR_LINE1"));
                            if (streetNameAutoCompleteView.getVisibility() == 0) {
                                streetNameAutoCompleteView.setText(returnedData2.getString("ADDR_LINE1"));
                            }
                            addressLine2EditText.setText(returnedData2.getString("ADDR_LINE2"));
                        }
                        cityEditText.setText(returnedData2.getString("CITY"));
                        postalCodeEditText.setText(returnedData2.getString("POST_CODE"));
                        stateEditText.setText(returnedData2.getString("STATE"));
                        countryEditText.setText(returnedData2.getString("COUNTRY"));
                        streetNameAutoCompleteView.clearFocus();
                        // The text boxes are always filled, but the record value is updated only
                        // when a "choiceValue" object exists. Missing keys store "".
                        if (addressRecVal != null) {
                            if (returnedData2.getString("ADDR_LINE1") != null && returnedData2.getString("ADDR_LINE2") != null && !returnedData2.getString("ADDR_LINE2").equals("") && returnedData2.getString("ADDR_LINE1").equals("")) {
                                addressRecVal.setAddressLine1Value(returnedData2.getString("ADDR_LINE2", ""));
                                addressRecVal.setAddressLine2Value(returnedData2.getString("ADDR_LINE1", ""));
                            }
                            else {
                                addressRecVal.setAddressLine1Value(returnedData2.getString("ADDR_LINE1", ""));
                                addressRecVal.setAddressLine2Value(returnedData2.getString("ADDR_LINE2", ""));
                            }
                            addressRecVal.setDistrictCityValue(returnedData2.getString("CITY", ""));
                            addressRecVal.setPostalCodeValue(returnedData2.getString("POST_CODE", ""));
                            addressRecVal.setStateProvinceValue(returnedData2.getString("STATE", ""));
                            addressRecVal.setCountryValue(returnedData2.getString("COUNTRY", ""));
                            // This LAT_LONG is split on a comma; the first part becomes the
                            // latitude and the second the longitude.
                            if (returnedData2.getString("LAT_LONG") != null) {
                                final String[] latLongSplit = returnedData2.getString("LAT_LONG").split(",");
                                addressRecVal.setLatitude(latLongSplit[0]);
                                addressRecVal.setLongitude(latLongSplit[1]);
                            }
                        }
                        this.checkAndCallOnUserInput(addressField);
                    }
                }
            }
            else if (requestCode == 998) {
                if (resultCode == -1) {
                    if (data == null) {
                        return;
                    }
                    final ZCField addressField = (ZCField)MobileUtil.getUserObject("ADDRESSFIELD");
                    final int addressFieldPosition3 = this.getPosition(addressField);
                    // Walks down the address field layout to the country text view
                    final LinearLayout addressLayout = (LinearLayout)this.fieldsLinearLayout.getChildAt(addressFieldPosition3);
                    final LinearLayout lat_location = (LinearLayout)addressLayout.getChildAt(0);
                    final RelativeLayout lat_long_child = (RelativeLayout)lat_location.getChildAt(0);
                    final RelativeLayout firstChildList = (RelativeLayout)lat_long_child.getChildAt(0);
                    // The fixed child indexes 0, 0, 0, 4, 0, 0 tie this branch to the exact
                    // nesting of the address row. Moving any view in that layout changes which
                    // view receives the country. Only main-form rows are reached, because the row
                    // is always taken from fieldsLinearLayout.
                    final LinearLayout countryLayoutAddr = (LinearLayout)firstChildList.getChildAt(4);
                    final RelativeLayout relLayout1 = (RelativeLayout)countryLayoutAddr.getChildAt(0);
                    final TextView editTextAddr = (TextView)relLayout1.getChildAt(0);
                    editTextAddr.setText(data.getStringExtra("cntry"));
                }
            }
            else if (requestCode == 22 || requestCode == 29) {
                if (resultCode == -1) {
                    if (data == null) {
                        return;
                    }
                    final String scanContent = data.getStringExtra("SCAN_RESULT");
                    final String scanFormat = data.getStringExtra("SCAN_RESULT_FORMAT");
                    final String field_id2 = data.getStringExtra("FIELD_ID");
                    boolean isOnloadCall = false;
                    if (data.hasExtra("IS_ONLOAD_CALL")) {
                        isOnloadCall = data.getBooleanExtra("IS_ONLOAD_CALL", false);
                    }
                    final ZCRecordValue recordValue2 = (ZCRecordValue)this.getUserObject(field_id2);
                    int preViewDuration2 = 0;
                    boolean isPreViewEnabled = false;
                    if (recordValue2 != null) {
                        preViewDuration2 = recordValue2.getField().getZCUserInput().getPreViewDuration();
                        isPreViewEnabled = recordValue2.getField().getZCUserInput().isPreViewEnabled();
                    }
                    // With preview enabled, the scan is shown in PreviewActivity first and applied
                    // from the 23 result.
                    if (isPreViewEnabled) {
                        final Intent barcodePreviewIntent = new Intent(this.mActivity, PreviewActivity.class);
                        MobileUtil.setUserObject(field_id2, recordValue2);
                        barcodePreviewIntent.putExtra("FIELD_ID", field_id2);
                        barcodePreviewIntent.putExtra("SCAN_RESULT", scanContent);
                        barcodePreviewIntent.putExtra("PREVIEW_DURATION", preViewDuration2);
                        if (isOnloadCall) {
                            barcodePreviewIntent.putExtra("IS_ONLOAD_PERVIEW", true);
                        }
                        else {
                            barcodePreviewIntent.putExtra("IS_ONLOAD_PERVIEW", false);
                        }
                        this.startActivityForResult(barcodePreviewIntent, 23);
                    }
                    else {
                        this.setExitFormWithAlert(true);
                        final int posOfScannedField = this.getPosition(recordValue2.getField());
                        if (recordValue2.getField().getZCUserInput() != null && recordValue2.getField().getZCUserInput().isSubmitAfterScan() && !recordValue2.getField().isSubformField()) {
                            this.isSubmitAfterScan = true;
                        }
                        if (isOnloadCall) {
                            final ZCField barcodeField = recordValue2.getField();
                            if (barcodeField.isSubformField()) {
                                if (barcodeField.getType().equals(ZCFieldType.CURRENCY)) {
                                    final String rawNumber2 = ZOHOCreator.anyFormatToRawData(scanContent, barcodeField.getNumberFormat());
                                    barcodeField.getRecordValue().setValue(rawNumber2);
                                }
                                else {
                                    barcodeField.getRecordValue().setValue(scanContent);
                                }
                                this.checkAndDoSubFormOnLoadInputScanning();
                            }
                            else {
                                this.setContentToJson(scanContent, barcodeField);
                                this.checkAndDoOnLoadInputScanning();
                            }
                        }
                        else {
                            this.setResultToField(recordValue2.getField(), posOfScannedField, scanContent);
                            this.checkAndCallOnUserInput(recordValue2.getField());
                        }
                    }
                }
                else if (resultCode == 1) {
                    if (this.isSubFormEntry) {
                        this.checkAndDoSubFormOnLoadInputScanning();
                    }
                    else {
                        this.checkAndDoOnLoadInputScanning();
                    }
                }
                else if (data != null) {
                    final boolean isError = data.getBooleanExtra("IS_ERROR_OCCURED_ZXING", false);
                    final boolean isOnloadCall2 = data.getBooleanExtra("IS_ONLOAD_CALL", false);
                    if (isError) {
                        final String cancelled = this.getResources().getString(R.string.form_photofield_error_invalid);
                        final AlertDialog fetchError = MobileUtil.showAlertDialog(this.mActivity, cancelled, "");
                        MobileUtil.getAlertDialogButton(fetchError, -3).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    fetchError.dismiss();
                                }
                            });
                    }
                    if (isOnloadCall2) {
                        if (this.isSubFormEntry) {
                            this.checkAndDoSubFormOnLoadInputScanning();
                        }
                        else {
                            this.checkAndDoOnLoadInputScanning();
                        }
                    }
                }
            }
            else if (requestCode == 53) {
                if (resultCode == -1) {
                    if (data == null) {
                        return;
                    }
                    final String audioFieldID = data.getStringExtra("AUDIO_FIELD_ID");
                    final ZCField audioField2 = (ZCField)MobileUtil.getUserObject("AUDIO_FIELD_OBJECT" + audioFieldID);
                    if (audioField2 != null) {
                        this.checkAndCallOnUserInput(audioField2);
                    }
                }
            }
            else if (requestCode == 38) {
                this.restoreCurrentComponentAfterOpenUrl();
                if (this.formType == 1) {
                    ZOHOCreator.setCurrentForm(this.loadedForm.getBaseSubFormField().getBaseForm());
                }
                else {
                    ZOHOCreator.setCurrentForm(this.loadedForm);
                }
                this.reBuildUI();
            }
            else if (requestCode == 26) {
                this.restoreCurrentComponentAfterOpenUrl();
                if (this.formType == 1) {
                    ZOHOCreator.setCurrentForm(this.loadedForm.getBaseSubFormField().getBaseForm());
                }
                else {
                    ZOHOCreator.setCurrentForm(this.loadedForm);
                }
                this.loadedForm.setOpenUrl("");
            }
            else if (requestCode == 27) {
                // A PRINT_OPEN_URL extra is opened in a new window with request code 21.
                // Otherwise, if a component was saved before the open-url, it is restored and the
                // button click is reset unless the form is both stateless and opened as a popup.
                // Related page elements refresh in either case.
                if (data != null && data.hasExtra("PRINT_OPEN_URL")) {
                    final String openURL = data.getStringExtra("PRINT_OPEN_URL");
                    this.restoreCurrentComponentAfterOpenUrl();
                    MobileUtil.openUrl(openURL, (ZCBaseActivity)this.mActivity, this, this.zohoUser, "New window", "", 21, null);
                }
                else if (this.zcComponentBeforeOpenUrl != null) {
                    this.restoreCurrentComponentAfterOpenUrl();
                    ZOHOCreator.setCurrentForm(this.loadedForm);
                    if (!this.isStateLess() || !this.isOpenedAsPopup) {
                        this.resetButtonClick();
                    }
                }
                this.refreshRelatedElementsIfAvailableInPage();
            }
            else if (requestCode == 28) {
                this.restoreCurrentComponentAfterOpenUrl();
                if (this.baseSubFormField != null) {
                    ZOHOCreator.setCurrentForm(this.baseSubFormField.getBaseForm());
                    this.baseSubFormField.getSubForm().setOpenUrl("");
                }
            }
            else if (requestCode == this.openUrlOtherAppRequestCode && this.openUrlOtherAppRequestCode != -1) {
                this.restoreCurrentComponentAfterOpenUrl();
                if (this.formType != 1 && !this.isFeedbackForm) {
                    ZOHOCreator.setCurrentForm(this.loadedForm);
                }
            }
            else if (requestCode == 333) {
                if (resultCode == -1) {
                    this.displayBulkEntriesCount(FormFragment.bulkSubmitform);
                }
            }
            else if (requestCode == 49) {
                if (AppPermissionsUtil.checkAppPermission(this.mActivity, this, 102, 49, false)) {
                    this.constructFormIfUserLocationWithinTheRange(false);
                }
                else {
                    this.showInfoMessageForGeoLocation(this.mActivity.getResources().getString(R.string.form_geolocation_message_allowlocationpermission, this.mActivity.getResources().getString(R.string.ui_label_appname)), this.mActivity.getResources().getString(R.string.form_geolocation_label_allow), null);
                }
            }
        }
    }

}
