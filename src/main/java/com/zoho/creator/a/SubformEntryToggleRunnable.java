/*
 * Expands or collapses one subform entry when SubformEntryClickListener posts it. It looks up the
 * entry's record by position and the form flow for that record. A visible field area is collapsed
 * into a one-line summary. A hidden one is filled with a freshly built view for each field of the
 * flow; any pending validation error is shown on the matching input and then cleared from the
 * record; then the entry is made visible and animated open, and a follow-up runnable is posted.
 * The 520 ms follow-up delay matches the listener's re-enable delay for an expand.
 */
package com.zoho.creator.a;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;

import java.util.List;

class SubformEntryToggleRunnable implements Runnable {

  /**
   * Gives access to the fragment and to the entry's views captured at tap time.
   */
  final SubformEntryClickListener listener;

  /**
   * Child index of the tapped entry inside containerSubformEntries, used directly as the subform
   * record index.
   */
  final int position;


  SubformEntryToggleRunnable(SubformEntryClickListener listener, int position) {
    this.listener = listener;
    this.position = position;
  }


  public void run() {
    LinearLayout subFormFieldsLinearLayout = (LinearLayout) this.listener.subFormEntrieLayout.findViewById(R.id.subFormFieldsLinearLayout);
    // The record is fetched by the index captured at tap time, so entries added or removed before
    // this runs would shift which record is used.
    ZCRecord subFormEntry = this.listener.fragment.baseSubFormField.getSubFormEntry(this.position);
    // May be null; in that case the expand branch only clears the record-level error and builds,
    // shows and animates nothing.
    ZCForm subFormNewFlow = this.listener.fragment.baseSubFormField.getSubFormNewFlow(subFormEntry);
    // An expanded entry is collapsed; a collapsed one gets its field views built and is expanded
    if (subFormFieldsLinearLayout.getVisibility() == View.VISIBLE) {
      LinearLayout recordsValueLayout = (LinearLayout) this.listener.subFormEntrieLayout.findViewById(R.id.recordsValueLayout);
      RelativeLayout recordLayoutContainer = (RelativeLayout) this.listener.subFormEntrieLayout.findViewById(R.id.recordLayoutContainer);

      // Summary text is built from the record before collapsing so the collapsed header shows the
      // current values.
      String formattedRecordValue = FormFragment.getFormattedRecordValueSubform(subFormEntry);
      // The collapsed height is scale * 67 rounded to an int by adding 0.5 before the cast; for
      // example, scale 1.5 gives 100.5 + 0.5 = 101.
      this.listener.fragment.collapesAnimationSubform(this.listener.subFormEntrieLayout, recordsValueLayout, (int) (FormFragment.scale * 67.0F + 0.5F), subFormFieldsLinearLayout, recordLayoutContainer, true, formattedRecordValue);
    } else {
      // Opening an entry resets its record-level error flag and restores the normal entry
      // background, so the error styling disappears once the user looks at the entry.
      if (subFormEntry.isRecordError()) {
        LinearLayout subformEntryContainer = (LinearLayout) this.listener.subFormEntrieLayout.findViewById(R.id.subformEntryContainer);
        subformEntryContainer.setBackgroundResource(R.drawable.subform_entry_bg);
        subFormEntry.setRecordError(false);
      }
      if (subFormNewFlow != null) {
        List<ZCField> fields = subFormNewFlow.getFields();
        int size = fields.size();
        // Field views are appended in the flow's field order, so the on-screen order matches
        // getFields().
        for (int k = 0; k < size; k++) {
          ZCField field = fields.get(k);
          ZCFieldlLayoutAndroid fieldLayout = new ZCFieldlLayoutAndroid(this.listener.fragment, field, this.listener.fragment.loadedForm.getFormLayoutType());
          // constructLayout() runs before the findViewById lookups below, which search this field
          // view's children.
          fieldLayout.constructLayout();
          fieldLayout.setFocusable(true);
          fieldLayout.setFocusableInTouchMode(true);
          fieldLayout.setClickable(true);
          // Ties the field view to this entry's record rather than to the parent form's.
          fieldLayout.setSubFormRecord(subFormEntry);

          ZCRecordValue recordValue = field.getRecordValue();
          // A field's error is shown at most once: after display it is cleared from the record
          // value, so reopening the entry shows no alert.
          if ((recordValue != null) && (recordValue.isErrorOccured())) {
            // Name fields have four inputs. All four tints and alerts are reset first. The message
            // is then matched by substring against each part's display name, in the order prefix,
            // first, last, suffix, and the first match wins; a message naming both first and last
            // name marks only the first name.
            if (field.getType() == ZCFieldType.NAME) {
              String errorMessage = recordValue.getErrorMessage();
              ProximaNovaEditText prefixET = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextPrefix);
              ProximaNovaEditText firstnameET = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextFirstName);
              ProximaNovaEditText lastnameET = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextLastName);
              ProximaNovaEditText suffixET = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextSuffix);
              LinearLayout prefixmandatoryAlertLayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewPrefix);
              LinearLayout firstnamemandatoryAlertLayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewFirstName);
              LinearLayout lastnamemandatoryAlertLayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewLastName);
              LinearLayout suffixmandatoryAlertLayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewSuffix);
              this.listener.fragment.clearColorFiter(prefixET);
              this.listener.fragment.clearColorFiter(firstnameET);
              this.listener.fragment.clearColorFiter(lastnameET);
              this.listener.fragment.clearColorFiter(suffixET);
              prefixmandatoryAlertLayout.setVisibility(View.GONE);
              firstnamemandatoryAlertLayout.setVisibility(View.GONE);
              lastnamemandatoryAlertLayout.setVisibility(View.GONE);
              suffixmandatoryAlertLayout.setVisibility(View.GONE);
              LinearLayout errorAlertLayout;
              EditText errorEditText;
              if (errorMessage.contains(field.getPrefixDisplayName())) {
                errorAlertLayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewPrefix);
                errorEditText = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextPrefix);
              } else if (errorMessage.contains(field.getFirstNameDisplayName())) {
                errorAlertLayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewFirstName);
                errorEditText = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextFirstName);
              }
              else if (errorMessage.contains(field.getLastNameDisplayName())) {
                errorAlertLayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewLastName);
                errorEditText = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextLastName);
              }
              else if (errorMessage.contains(field.getSuffixDisplayName()))
              {
                errorAlertLayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewSuffix);
                errorEditText = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextSuffix);
              }
              else {
                errorEditText = null;
                errorAlertLayout = null;
              }
              if (errorAlertLayout != null) {
                errorAlertLayout.setVisibility(View.VISIBLE);
                TextView alertTextView = (ProximaNovaTextView) errorAlertLayout.findViewById(R.id.mandatoryAlertTextView);
                if (alertTextView != null) {
                  alertTextView.setVisibility(View.VISIBLE);
                  alertTextView.setText(errorMessage);
                }
                // The alert text is shown for every layout type, but the input tint is applied
                // only when getFormLayoutType() returns 1.
                if ((errorEditText != null) && (this.listener.fragment.loadedForm.getFormLayoutType() == 1)) {
                  Drawable background = errorEditText.getBackground();
                  // mutate() keeps the color filter on this input's drawable from reaching other
                  // views that share the same drawable state.
                  background.mutate();
                  background.setColorFilter(this.listener.fragment.getResources().getColor(R.color.form_mandatory_fields_alert_color), PorterDuff.Mode.SRC_ATOP);
                }
              }
            } else {
              if (field.getType() == ZCFieldType.ADDRESS) {
                ProximaNovaEditText addressLine1ET = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextAddressLine1);
                DelayAutoCompleteTextView addressAutoComplete = (DelayAutoCompleteTextView) fieldLayout.findViewById(R.id.fieldValueAutoCompleteTextView);
                ProximaNovaEditText addressLine2ET = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextAddressLine2);
                ProximaNovaEditText cityET = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextCity);
                ProximaNovaEditText stateET = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextState);
                ProximaNovaEditText postalCodeET = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextPostalCode);
                ProximaNovaEditText countryET = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextCountry);
                LinearLayout addressLine1AlertLayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewAddressLine1);
                LinearLayout addressLine2AlertLayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewAddressLine2);
                LinearLayout cityAlertLayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewCity);
                LinearLayout stateAlertLayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewState);
                LinearLayout postalCodeAlertLayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewPostalCode);
                LinearLayout countryAlertLayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewCountry);
                this.listener.fragment.clearColorFiter(addressLine1ET);
                this.listener.fragment.clearColorFiter(addressAutoComplete);
                this.listener.fragment.clearColorFiter(addressLine2ET);
                this.listener.fragment.clearColorFiter(cityET);
                this.listener.fragment.clearColorFiter(stateET);
                this.listener.fragment.clearColorFiter(postalCodeET);
                this.listener.fragment.clearColorFiter(countryET);

                addressLine1AlertLayout.setVisibility(View.GONE);
                addressLine2AlertLayout.setVisibility(View.GONE);
                cityAlertLayout.setVisibility(View.GONE);
                stateAlertLayout.setVisibility(View.GONE);
                postalCodeAlertLayout.setVisibility(View.GONE);
                countryAlertLayout.setVisibility(View.GONE);

                LinearLayout errorAlertLayout;
                EditText errorEditText;
                if (recordValue.getErrorMessage().contains(field.getAddressLine1DisplayName())) {
                  errorAlertLayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewAddressLine1);
                  // With search enabled and layout type 1, the autocomplete box is tinted here
                  // instead of the line-1 input. errorEditText is left null so the shared tint
                  // step below does not tint a second view.
                  if ((field.isSearchEnabled()) && (this.listener.fragment.loadedForm.getFormLayoutType() == 1)) {
                    Drawable background = addressAutoComplete.getBackground();
                    background.mutate();
                    background.setColorFilter(this.listener.fragment.getResources().getColor(R.color.form_mandatory_fields_alert_color), PorterDuff.Mode.SRC_ATOP);
                    errorEditText = null;
                  }
                  else {
                    errorEditText = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextAddressLine1);
                  }
                }
                else if (recordValue.getErrorMessage().contains(field.getAddressLine2DisplayName())) {
                  errorAlertLayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewAddressLine2);
                  errorEditText = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextAddressLine2);
                }
                else if (recordValue.getErrorMessage().contains(field.getDistrictCityDisplayName())) {
                  errorAlertLayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewCity);
                  errorEditText = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextCity);
                }
                else if (recordValue.getErrorMessage().contains(field.getStateProvinceDisplayName())) {
                  errorAlertLayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewState);
                  errorEditText = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextState);
                }
                else if (recordValue.getErrorMessage().contains(field.getPostalCodeDisplayName()))
                {
                  errorAlertLayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewPostalCode);
                  errorEditText = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextPostalCode);
                }
                else if (recordValue.getErrorMessage().contains(field.getCountryDisplayName())) {
                  errorAlertLayout = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertViewCountry);
                  errorEditText = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextCountry);
                }
                else {
                  errorEditText = null;
                  errorAlertLayout = null;
                }
                if (errorAlertLayout != null) {
                  errorAlertLayout.setVisibility(View.VISIBLE);
                  TextView alertTextView = (ProximaNovaTextView) errorAlertLayout.findViewById(R.id.mandatoryAlertTextView);
                  if (alertTextView != null) {
                    alertTextView.setVisibility(View.VISIBLE);
                    alertTextView.setText(recordValue.getErrorMessage());
                  }
                  if ((errorEditText != null) && (this.listener.fragment.loadedForm.getFormLayoutType() == 1)) {
                    Drawable background = errorEditText.getBackground();
                    background.mutate();
                    background.setColorFilter(this.listener.fragment.getResources().getColor(R.color.form_mandatory_fields_alert_color), PorterDuff.Mode.SRC_ATOP);
                  }
                }
                recordValue.setErrorOccured(false);
                recordValue.setErrorMessage("");
              }
              else
              {
                // Phone number fields reset nothing first. They tint the number input, not the
                // dial code, and show the field's single alert view with the full message.
                if (field.getType() == ZCFieldType.PHONE_NUMBER)
                {
                  ProximaNovaEditText dialCodeET = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextDialCode);
                  EditText phoneNumberET = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditTextPhoneNumber);
                  // Null checks let this branch tolerate phone layouts that lack the number input
                  // or the alert views.
                  if ((this.listener.fragment.loadedForm.getFormLayoutType() == 1) && (phoneNumberET != null))
                  {
                    Drawable background = phoneNumberET.getBackground();
                    background.mutate();
                    background.setColorFilter(this.listener.fragment.getResources().getColor(R.color.form_mandatory_fields_alert_color), PorterDuff.Mode.SRC_ATOP);
                  }
                  LinearLayout mandatoryAlertView = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertView);
                  if (mandatoryAlertView != null)
                  {
                    mandatoryAlertView.setVisibility(View.VISIBLE);
                    TextView alertTextView = (ProximaNovaTextView) fieldLayout.findViewById(R.id.mandatoryAlertTextView);
                    if (alertTextView != null)
                    {
                      alertTextView.setVisibility(View.VISIBLE);
                      alertTextView.setText(recordValue.getErrorMessage());
                    }
                  }
                }
                else
                {
                  // Every other field type uses one value input and one alert view; any earlier
                  // tint is cleared before the error tint is applied.
                  ProximaNovaEditText valueET = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditText);
                  if (valueET != null) {
                    this.listener.fragment.clearColorFiter(valueET);
                  }
                  if ((valueET != null) && (this.listener.fragment.loadedForm.getFormLayoutType() == 1))
                  {
                    Drawable background = valueET.getBackground();
                    background.mutate();
                    background.setColorFilter(this.listener.fragment.getResources().getColor(R.color.form_mandatory_fields_alert_color), PorterDuff.Mode.SRC_ATOP);
                  }
                  LinearLayout mandatoryAlertView = (LinearLayout) fieldLayout.findViewById(R.id.mandatoryAlertView);
                  ((ProximaNovaTextView) fieldLayout.findViewById(R.id.mandatoryAlertTextView)).setText(recordValue.getErrorMessage());
                  mandatoryAlertView.setVisibility(View.VISIBLE);
                }
              }
            }
            // Clearing the flag and message after display keeps the error from being shown again
            // on the next expansion.
            recordValue.setErrorOccured(false);
            recordValue.setErrorMessage("");
          }
          // The field view is added only after its error state is set, so it appears already
          // marked.
          subFormFieldsLinearLayout.addView(fieldLayout);
        }
        // Called on the whole entry container after all field views are built and before this
        // entry's field area is made visible.
        this.listener.fragment.collapseExpandedSubform(this.listener.containerSubformEntries, true);

        // Height is read while the field area is still hidden, so the value passed to
        // expandAnimationSubform is the entry's collapsed height.
        int height = this.listener.subFormEntrieLayout.getHeight();
        subFormFieldsLinearLayout.setVisibility(View.VISIBLE);
        // For layout types 2 and 3 the field area's padding is removed and the bottom view is
        // shown; type 1 keeps its padding.
        if ((this.listener.fragment.loadedForm.getFormLayoutType() == 2) || (this.listener.fragment.loadedForm.getFormLayoutType() == 3)) {
          subFormFieldsLinearLayout.setPadding(0, 0, 0, 0);
          ((LinearLayout) this.listener.subFormEntrieLayout.findViewById(R.id.rightLeftLayoutBottomView)).setVisibility(View.VISIBLE);
        }
        // Passing true here, as in the collapse call, selects the same animation mode in both
        // directions.
        this.listener.fragment.expandAnimationSubform(this.listener.subFormEntrieLayout, height, true);
        Handler handler = new Handler();

        // Only the expand path posts a follow-up runnable; the collapse path ends after its
        // animation call.
        Runnable afterExpand = new SubformEntryScrollRunnable(this);
        // 520 ms matches the delay SubformEntryClickListener waits after an expand before re-enabling the
        // entry header; change both together.
        handler.postDelayed(afterExpand, 520L);
      }
    }
  }
}
