package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCOpenUrl;
import com.zoho.creator.framework.model.components.form.ZCChoice;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.utils.JSONParser;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class FormFragment extends InlineFragment implements ZCTaskInvoker, ZCFormMethodsInterface
{
    ZCField baseSubFormField;
    Activity mActivity;
    LinearLayout fieldsLinearLayout = null;
    private int state = 100;
    private int formEntryType = 1;
    private LinearLayout parentLinearLayout = null;
    private LinearLayout buttonsLinearLayout = null;
    ZCForm loadedForm = null;
    private int formType = 0;
    private boolean isFeedbackForm = false;
    private List<ZCChoice> tempChoices = new ArrayList<>();
    private boolean isSavedInstanceState = false;
    View fragmentView = null;
    private LinearLayout androidFormLayoutContainer = null;
    private boolean isSubFormEntry = false;
    private ZCComponent zcComponent = null;
    private boolean isIndividualFormFlow = false;
    private PaymentHandling paymentHandling = null;


    private void showAlertMessagesAndReloadForm() {

        // A subform entry reads its messages and reload flag from the subform, not from the loaded
        // form.
        ZCForm form;
        if (isSubFormEntry) {
            form = baseSubFormField.getSubForm();
        } else {
            form = loadedForm;
        }

        if (form != null) {
            //For Html string Alert
            String errorMsg = form.getErrorMessage();
            List<String> msgs = form.getAlertMessages();

            if (errorMsg != null) {
                MobileUtil.showAlertDialog(getContext(),
                        errorMsg, "");
                // Cleared once shown, so a later call does not show the same message again. The
                // alert list is cleared the same way after the loop.
                form.setErrorMessage(null);
            }

            if (msgs != null) {
                // Each message opens its own dialog, in list order.
                for (int i = 0; i < msgs.size(); i++) {
                    final String msg = msgs.get(i);
                    if (MobileUtil.isHTMLString(msg)) {
                        String undecodedImgImgURL = JSONParser.replaceURLForCreatorImage(msg);

                        String icktableHTML = setImageSizeForImageTag(undecodedImgImgURL);

                        // This lowercased, space-stripped copy is used only for detection, so
                        // "ZC_MobileViewport = true" matches too. The dialog shows the unmodified
                        // HTML.
                        String sysModal = icktableHTML.toLowerCase().replaceAll(" ", "");
                        WebView webView = MobileUtil.getWebviewForDialog(getActivity(), icktableHTML, null, sysModal.contains("zc_mobileviewport=true"));

                        final AlertDialog dialog = MobileUtil.getCustomViewDialogWithOneButton(getActivity(), webView, "");
                        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        button.setBackgroundColor(Color.WHITE);
                        // The dialog cannot be dismissed by tapping outside, so each HTML message
                        // must be closed with its button.
                        dialog.setCanceledOnTouchOutside(false);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        // Messages containing an image get a fixed 350dp WebView height. Others
                        // wrap their content.
                        if (sysModal.contains("<img")) {
                            webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, MobileUtil.dp2px(350, getContext())));
                        } else {
                            webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                        }
                    } else {

                        // Plain messages are passed through Html.fromHtml and shown as text, so
                        // entities are decoded and any tags are dropped.
                        String htmlAsSpanned = Html.fromHtml(msg).toString();
                        MobileUtil.showAlertDialog(getContext(),
                                htmlAsSpanned, "");
                    }
                }
                form.setAlertMessages(null);
            }

            // The flag is cleared before the task starts, so the next call does not reload again.
            // The reload runs as a reset action (state 102).
            if (form.isReLoadForm()) {
                form.setReLoadForm(false);
                setState("ONRESETBUTTONCLICK");
                startTask(true);
            }
        }


    }

    /**
     * isVisible is a View visibility constant, and 0 is View.VISIBLE. Showing any error therefore
     * also marks the form to exit with an alert.
     */
    private void getTextViewTosetVisibility(ZCField field, LinearLayout rootLinearLayout, String errorMsg, int isVisible, boolean fromInit, boolean isSubformRecordsError){
        if(isVisible == 0){
            setExitFormWithAlert(true);
        }

        // Locates the subform's row layouts by position. Child j of the records container must
        // line up with getSubFormEntries().get(j), and child k of a row's field container must
        // line up with value k.
        if(isSubformRecordsError){
            LinearLayout subformFieldsAndRecordsLayout = (LinearLayout) rootLinearLayout.getChildAt(getPosition(field));
            LinearLayout subformCompleteRecordsContainer = (LinearLayout) subformFieldsAndRecordsLayout.findViewById(R.id.subFormFieldsAndRecordsLayoutContainer);

            List<ZCRecord> subformEntries = field.getSubFormEntries();
            LinearLayout singleRecordLayout;
            LinearLayout singleRecordFieldsContainer;
            for(int j=0; j<subformEntries.size(); j++) {

                ZCRecord zcRecord = subformEntries.get(j);
                if (zcRecord.isRecordError()) {
                    singleRecordLayout = (LinearLayout) subformCompleteRecordsContainer.getChildAt(j);
                    singleRecordFieldsContainer = (LinearLayout) singleRecordLayout.findViewById(R.id.subFormFieldsLayoutContainer);
                    int singleRecordFieldContainerVisibility  = singleRecordFieldsContainer.getVisibility();

                    // Expanded rows get per-field errors through a recursive call with
                    // isSubformRecordsError false. Collapsed rows only get a generic "check your
                    // entry" message on the row.
                    if(singleRecordFieldContainerVisibility == View.VISIBLE){
                        List<ZCRecordValue> values = zcRecord.getValues();
                        ZCField zcField;

                        for(int k=0; k<values.size(); k++){
                            ZCRecordValue zcRecordValue = values.get(k);
                            if (zcRecordValue.isErrorOccured()) {
                                zcField = zcRecordValue.getField();
                                LinearLayout singleRecordFieldLayout = (LinearLayout)singleRecordFieldsContainer.getChildAt(k);
                                getTextViewTosetVisibility(zcField, singleRecordFieldLayout, zcRecordValue.getErrorMessage(), isVisible, fromInit, false);
                            }
                        }
                    }else {
                        TextView tv = (ProximaNovaTextView) singleRecordLayout.findViewById(R.id.errorTextView);
                        tv.setText(getString(R.string.form_buttonclick_message_checkyourentry));
                        tv.setVisibility(View.VISIBLE);
                    }
                }
            }

        }else {
            ZCFieldType zcFieldType;
            LinearLayout fieldLayout = null;
            // For auto-saved subform fields, rootLinearLayout is already the single field's
            // layout, as passed from the recursive call above. No position lookup is needed.
            // baseSubFormField is read only when the field is a subform field, so it must be set
            // in that case.
            if (field.isSubformField() && baseSubFormField.isAutoSaveEnabled()) {
                zcFieldType = field.getType();
                fieldLayout = rootLinearLayout;
            } else {
                zcFieldType = field.getType();
                fieldLayout = (LinearLayout) rootLinearLayout.getChildAt(getPosition(field));
            }

            // All four name parts are cleared first, then at most one part is marked. It is the
            // first one, in prefix, first, last, suffix order, whose display name appears in
            // errorMsg. If none match, the field ends up with no alert. errorMsg must be non-null
            // here.
            if (zcFieldType == ZCFieldType.NAME) {
                ProximaNovaEditText prefixedt = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextPrefix);
                ProximaNovaEditText firstnameedt = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextFirstName);
                ProximaNovaEditText lastnameedt = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextLastName);
                ProximaNovaEditText suffixedt = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextSuffix);

                LinearLayout prefixMandatoryAlertView = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewPrefix);
                LinearLayout firstnameMandatoryAlertView = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewFirstName);
                LinearLayout lastnameMandatoryAlertView = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewLastName);
                LinearLayout suffixMandatoryAlertView = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewSuffix);

                clearColorFiter(prefixedt);
                clearColorFiter(firstnameedt);
                clearColorFiter(lastnameedt);
                clearColorFiter(suffixedt);

                prefixMandatoryAlertView.setVisibility(View.GONE);
                firstnameMandatoryAlertView.setVisibility(View.GONE);
                lastnameMandatoryAlertView.setVisibility(View.GONE);
                suffixMandatoryAlertView.setVisibility(View.GONE);

                TextView tv;
                EditText et;
                LinearLayout linearlayout;
                if (errorMsg.contains(field.getPrefixDisplayName())) {
                    linearlayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewPrefix);
                    et = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextPrefix);
                } else if (errorMsg.contains(field.getFirstNameDisplayName())) {
                    linearlayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewFirstName);
                    et = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextFirstName);
                } else if (errorMsg.contains(field.getLastNameDisplayName())) {
                    linearlayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewLastName);
                    et = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextLastName);
                } else if (errorMsg.contains(field.getSuffixDisplayName())) {
                    linearlayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewSuffix);
                    et = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextSuffix);
                } else {
                    et = null;
                    linearlayout = null;
                }

                if(linearlayout != null){
                    linearlayout.setVisibility(isVisible);
                    tv = (ProximaNovaTextView) linearlayout.findViewById(R.id.mandatoryAlertTextView);
                    if (tv != null) {
                        tv.setVisibility(isVisible);
                        tv.setText(errorMsg);
                    }

                    if (et != null && isVisible == View.VISIBLE) {
                        // The red tint is applied only when the form layout type is 1. Otherwise
                        // only the alert text is shown.
                        if(loadedForm.getFormLayoutType() == 1) {
                            Drawable drawable = et.getBackground();
                            // mutate() gives this view its own drawable state, so the tint does
                            // not spread to other views sharing the same background resource.
                            drawable.mutate();
                            drawable.setColorFilter(getResources().getColor(R.color.form_mandatory_fields_alert_color), PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                }

            } else if (zcFieldType == ZCFieldType.ADDRESS) {
                ProximaNovaEditText addressLine1ET = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextAddressLine1);
                DelayAutoCompleteTextView fullAddressAutoCompleteTextView = (DelayAutoCompleteTextView) fieldLayout.findViewById(R.id.fieldValueAutoCompleteTextView);
                ProximaNovaEditText addressLine2ET = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextAddressLine2);
                ProximaNovaEditText cityET = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextCity);
                ProximaNovaEditText stateET = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextState);
                ProximaNovaEditText pinET = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextPostalCode);
                ProximaNovaEditText countryET = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextCountry);

                LinearLayout addressLine1mandatoryalertview = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewAddressLine1);
                LinearLayout addressLine2mandatoryalertview = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewAddressLine2);
                LinearLayout citymandatoryalertview = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewCity);
                LinearLayout statemandatoryalertview = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewState);
                LinearLayout pinmandatoryalertview = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewPostalCode);
                LinearLayout countrymandatoryalertview = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewCountry);

                clearColorFiter(addressLine1ET);
                clearColorFiter(fullAddressAutoCompleteTextView);
                clearColorFiter(addressLine2ET);
                clearColorFiter(cityET);
                clearColorFiter(stateET);
                clearColorFiter(pinET);
                clearColorFiter(countryET);

                addressLine1mandatoryalertview.setVisibility(View.GONE);
                addressLine2mandatoryalertview.setVisibility(View.GONE);
                citymandatoryalertview.setVisibility(View.GONE);
                statemandatoryalertview.setVisibility(View.GONE);
                pinmandatoryalertview.setVisibility(View.GONE);
                countrymandatoryalertview.setVisibility(View.GONE);

                TextView tv;
                EditText et;
                LinearLayout linearlayout;
                if (errorMsg.contains(field.getAddressLine1DisplayName())) {
                    linearlayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewAddressLine1);
                    if(field.isSearchEnabled() && loadedForm.getFormLayoutType() == 1) {
                        Drawable drawable = fullAddressAutoCompleteTextView.getBackground();
                        drawable.mutate();
                        drawable.setColorFilter(getResources().getColor(R.color.form_mandatory_fields_alert_color), PorterDuff.Mode.SRC_ATOP);

                        et = null;
                    }else{
                        et = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextAddressLine1);
                    }
                } else if (errorMsg.contains(field.getAddressLine2DisplayName())) {
                    linearlayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewAddressLine2);
                    et = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextAddressLine2);
                } else if (errorMsg.contains(field.getDistrictCityDisplayName())) {
                    linearlayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewCity);
                    et = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextCity);
                } else if (errorMsg.contains(field.getStateProvinceDisplayName())) {
                    linearlayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewState);
                    et = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextState);
                } else if (errorMsg.contains(field.getPostalCodeDisplayName())) {
                    linearlayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewPostalCode);
                    et = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextPostalCode);
                } else if (errorMsg.contains(field.getCountryDisplayName())) {
                    linearlayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewCountry);
                    et = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextCountry);
                } else {
                    et = null;
                    linearlayout = null;
                }

                if(linearlayout != null){
                    linearlayout.setVisibility(isVisible);
                    tv = (ProximaNovaTextView) linearlayout.findViewById(R.id.mandatoryAlertTextView);
                    if (tv != null) {
                        tv.setVisibility(isVisible);
                        tv.setText(errorMsg);
                    }

                    if (et != null && isVisible == View.VISIBLE) {
                        if(loadedForm.getFormLayoutType() == 1) {
                            Drawable drawable = et.getBackground();
                            drawable.mutate();
                            drawable.setColorFilter(getResources().getColor(R.color.form_mandatory_fields_alert_color), PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                }
            }

            // NAME and ADDRESS fields also fall through to the generic branch below. There the
            // lookups for fieldValueEditText and mandatoryAlertView may return null, which is why
            // they are checked.
            EditText et;
            TextView tv;
            // For phone numbers only the number input is tinted, not the dial code input.
            if (zcFieldType == ZCFieldType.PHONE_NUMBER) {
                if (isVisible == View.VISIBLE) {
                    EditText editTextForDialCode = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextDialCode);
                    et = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextPhoneNumber);
                    if (loadedForm.getFormLayoutType() == 1) {
                        if (et != null) {
                            Drawable drawable = et.getBackground();
                            drawable.mutate();
                            drawable.setColorFilter(getResources().getColor(R.color.form_mandatory_fields_alert_color), PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                }


                LinearLayout mandatoryalertview = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertView);
                if (mandatoryalertview != null) {
                    mandatoryalertview.setVisibility(isVisible);
                    tv = (ProximaNovaTextView) fieldLayout.findViewById(R.id.mandatoryAlertTextView);
                    if (tv != null) {
                        tv.setVisibility(isVisible);
                        tv.setText(errorMsg);
                    }
                }
            } else {
                // The tint is cleared before it may be reapplied. A call with isVisible not
                // VISIBLE therefore restores the normal background.
                ProximaNovaEditText fieldVal = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditText);

                if (fieldVal != null) {
                    clearColorFiter(fieldVal);
                }

                if (fieldVal != null && isVisible == View.VISIBLE) {
                    if(loadedForm.getFormLayoutType() == 1) {
                        Drawable drawable = fieldVal.getBackground();
                        drawable.mutate();
                        drawable.setColorFilter(getResources().getColor(R.color.form_mandatory_fields_alert_color), PorterDuff.Mode.SRC_ATOP);
                    }
                }


                LinearLayout mandatoryalertview = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertView);
                if (mandatoryalertview != null) {
                    mandatoryalertview.setVisibility(isVisible);
                    tv = (ProximaNovaTextView) fieldLayout.findViewById(R.id.mandatoryAlertTextView);
                    if (tv != null) {
                        tv.setVisibility(isVisible);
                        tv.setText(errorMsg);
                    }
                }


            }
        }
    }


    /**
     * Full width, height wraps the content.
     */
    private LinearLayout.LayoutParams setZCFieldLayoutParams() {
        return new LinearLayout.LayoutParams((int) LinearLayout.LayoutParams.FILL_PARENT, (int) LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public void setOpenUrlListInComp(List<ZCOpenUrl> openUrlList) {
        // Ignored when no component is set.
        if (zcComponent != null)
            zcComponent.addOpenUrlList(openUrlList);
    }

    public void resetButtonClick() {

        // Drops payment progress, the restored-state flag and the exit alert before the form is
        // rebuilt.
        paymentHandling = null;
        isSavedInstanceState = false;
        setExitFormWithAlert(false);
        if (parentLinearLayout != null) {
            if(isIndividualFormFlow){
                LinearLayout linearLayout = (SoftKeyboardHandledLinearLayout) fragmentView.findViewById(R.id.linearlayout_scrollview);
                if(linearLayout != null){
                    RelativeLayout rlyt = (RelativeLayout) fragmentView.findViewById(R.id.drawer_layout_formActivity);
                    if(rlyt != null){
                        // Pins the drawer layout to the current height of the scrolling layout
                        // before its views are removed and rebuilt.
                        rlyt.getLayoutParams().height = linearLayout.getHeight();
                    }
                }
            }
            if(fieldsLinearLayout != null){
                fieldsLinearLayout = null;
            }
            if(buttonsLinearLayout != null){
                buttonsLinearLayout= null;
            }
            // A failure while removing views is only printed, and the reset continues.
            try {
                parentLinearLayout.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Removes the button and extra-view children while walking the container. Decrementing the
        // index after a removal keeps the next child from being skipped. For example, removing
        // index 2 shifts the old index 3 down to 2, and that index must be visited again.
        for(int childIndex=0; childIndex < androidFormLayoutContainer.getChildCount(); childIndex++){
            View childView = androidFormLayoutContainer.getChildAt(childIndex);
            if(childView != null){
                String tagName = (String)childView.getTag();
                if(tagName != null && (tagName.equals("FORM_BUTTON_LAYOUT") || tagName.equals("EXTRA_VIEW_LAYOUT"))) {
                    androidFormLayoutContainer.removeViewAt(childIndex);
                    childIndex--;
                }
            }
        }

        androidFormLayoutContainer.setVisibility(View.GONE);

        // Returns to the initial state value that the field starts with.
        state = 100;
        // Feedback forms and form type 1 are rebuilt locally. All others are reloaded through a
        // task.
        if(!isFeedbackForm && formType != 1){
            // For entry type 5 the lookup field is stored before the task starts, so this must
            // stay ahead of startTask.
            if(formEntryType == 5){
                MobileUtil.setUserObject("LOOKUP_FIELD", loadedForm.getBaseLookupField());
            }
            startTask(false);
        }else {
            buildUI();
        }

    }

    public boolean isFeedBackForm() {
        return isFeedbackForm;
    }

    /**
     * Returns the activity held in mActivity, so the result is null until that field is set.
     */
    @Override
    public Context getContext() {
        return mActivity;
    }


    /**
     * Maps an action name to its numeric state code. Unknown names leave state unchanged.
     * userAction must be non-null.
     */
    public void setState(String userAction) {
        if (userAction.equals("ONSUBMITBUTTONCLICK"))
            state = 101;
        else if (userAction.equals("ONRESETBUTTONCLICK"))
            state = 102;
        else if (userAction.equals("ONUSERINPUT"))
            state = 104;
        else if (userAction.equals("ONADDROWEXISTS"))
            state = 105;
        else if (userAction.equals("ONDELETEROWEXISTS"))
            state = 106;
        else if (userAction.equals("OPENURL"))
            state = 4003;
        else if (userAction.equals("LINK_NAME_ERROR"))
            state = 108;
        else if (userAction.equals("APP_LINK_NAME_ERROR")) {
            state = 109;
        } else if (userAction.equals("ONDELETEROWNEW"))
            state = 116;
        else if (userAction.equals("SUBFORMONADDROWANDONUSERINPUT"))
            state = 117;
        else if (userAction.equals("ADDRESS_COORDINATES"))
            state = 118;
    }

    @Override
    public void setTempChoices(List<ZCChoice> tempChoices) {
        this.tempChoices = tempChoices;
    }

    /**
     * Compares two choice lists by key and ignores order. The sizes must match, and then every key
     * in choicesChecked must occur somewhere in tempChoices. Two empty lists compare equal.
     * Duplicates are not counted, so keys [a, a] and [a, b] compare equal.
     */
    public boolean compareLists(List<ZCChoice> choicesChecked, List<ZCChoice> tempChoices) {
        boolean result = true;
        boolean match = false;
        if (choicesChecked.size() != tempChoices.size()) {
            result = false;
        } else {
            for (int i = 0; i < choicesChecked.size(); i++) {
                match = false;
                for (int k = 0; k < tempChoices.size(); k++) {
                    if (choicesChecked.get(i).getKey().equals(tempChoices.get(k).getKey())) {
                        match = true;
                    }
                }
                if (!match) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

}
