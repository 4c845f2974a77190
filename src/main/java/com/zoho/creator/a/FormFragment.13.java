package com.zoho.creator.a;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.form.ZCButton;
import com.zoho.creator.framework.model.components.form.ZCChoice;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.utils.ZOHOCreator;

import info.degois.damien.android.CustomFontHtml.CaseInsensitiveAssetFontLoader;
import info.degois.damien.android.CustomFontHtml.CustomHtml;
import java.util.HashMap;
import java.util.List;

/**
 * Suppresses lint on calls that need a newer API level than the minimum, such as
 * View.setBackground in the address branch. The fragment shows a form or a subform entry and
 * refreshes field views in place when field values change.
 */
@SuppressLint("NewApi")
public class FormFragment extends InlineFragment implements ZCTaskInvoker, ZCFormMethodsInterface {
    /**
     * Static, so it is shared by every FormFragment instance and outlives any one of them. It is
     * keyed by field name, and replaceFieldLayout keeps at most one geo-coordinate task per name.
     */
    private static HashMap<String, CaptureGeoCoordinatesTask> captureGeoCoordinatesTaskList = new HashMap<>();
    ZCField baseSubFormField;
    Activity mActivity;
    private ZCButton zcButton = null;
    ZCForm loadedForm = null;
    private ZCField changedInputField = null;
    private boolean isRebuildingUI = false;
    View fragmentView = null;
    private boolean isSubFormEntry = false;

    /**
     * Refreshes the view at position index in fieldsLinearLayout from the field's current record
     * value. Most types update their existing child views, so the child at index must already be
     * the layout built for this field. Types without an in-place path are removed and rebuilt at
     * the same index, which keeps sibling order unchanged.
     */
    private void replaceFieldLayout(ZCField field, int index, LinearLayout fieldsLinearLayout) {
        int i;
        ZCFieldType fieldType = field.getType();
        // The rebuild flag is cleared before any branch runs, so it ends up cleared even when the
        // refresh below throws or rebuilds the view.
        field.setRebuildRequired(false);
        ZCRecordValue recordValue = field.getRecordValue();
        if (fieldType.equals(ZCFieldType.SINGLE_LINE) || fieldType.equals(ZCFieldType.DECIMAL) || fieldType.equals(ZCFieldType.NUMBER) || fieldType.equals(ZCFieldType.EMAIL) || fieldType.equals(ZCFieldType.FORMULA) || fieldType.equals(ZCFieldType.DATE) || fieldType.equals(ZCFieldType.DATE_TIME) || fieldType.equals(ZCFieldType.CURRENCY) || fieldType.equals(ZCFieldType.PERCENTAGE) || fieldType.equals(ZCFieldType.MULTI_LINE) || fieldType.equals(ZCFieldType.RICH_TEXT) || fieldType.equals(ZCFieldType.EXTERNAL_LINK)) {
            LinearLayout fieldLayout = (LinearLayout) fieldsLinearLayout.getChildAt(index);
            ProximaNovaEditText fieldEditText = (ProximaNovaEditText) fieldLayout.findViewById(R.id.fieldValueEditText);
            // Number fields get their max-length input filter applied again on every refresh.
            if (ZCFieldType.isNumberField(field.getType())) {
                ((ZCFieldlLayoutAndroid) fieldLayout).setMaxCharInputFilter(fieldEditText);
            }
            // A null rich-text value leaves both the edit text and the web view exactly as they
            // were.
            if (field.getType() == ZCFieldType.RICH_TEXT) {
                if (field.getRecordValue().getValue() != null) {
                    try {
                        // Tables can't be rendered by the edit text, so they are shown in a web view
                        if (recordValue.getValue().contains("<table")) {
                            // 8 is View.GONE and 0 is View.VISIBLE. Only one of the edit text and
                            // the web view is shown at a time.
                            fieldEditText.setVisibility(8);
                            WebView webviewForRichText = (WebView) fieldLayout.findViewById(R.id.webViewForRichTextField);
                            // WebView.clearView is deprecated from API 18. From that level on,
                            // loading about:blank is used instead to drop the previously rendered
                            // content.
                            if (Build.VERSION.SDK_INT < 18) {
                                webviewForRichText.clearView();
                            } else {
                                webviewForRichText.loadUrl("about:blank");
                            }
                            webviewForRichText.setVisibility(0);
                            webviewForRichText.setWebViewClient(new WebViewClient());
                            WebSettings webSettings = webviewForRichText.getSettings();
                            webSettings.setLoadsImagesAutomatically(true);
                            webSettings.setSupportZoom(true);
                            // Zero margin and padding keep the web content aligned with the other
                            // field boxes. A null base URL means relative links in the value have
                            // nothing to resolve against.
                            webviewForRichText.loadDataWithBaseURL((String) null, "<html><body style=\"font-family: normal; margin : 0; padding : 0\">" + recordValue.getValue() + "</body></html>", "text/html", "utf-8", null);
                            // 0 is a fully transparent color, so the field background shows
                            // through.
                            webviewForRichText.setBackgroundColor(0);
                            webviewForRichText.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        } else {
                            WebView webviewForRichText2 = (WebView) fieldLayout.findViewById(R.id.webViewForRichTextField);
                            if (Build.VERSION.SDK_INT < 18) {
                                webviewForRichText2.clearView();
                            } else {
                                webviewForRichText2.loadUrl("about:blank");
                            }
                            webviewForRichText2.setVisibility(8);
                            fieldEditText.setVisibility(0);
                            String richTextContent = recordValue.getValue();
                            CaseInsensitiveAssetFontLoader fontLoader = new CaseInsensitiveAssetFontLoader(this.mActivity.getApplicationContext());
                            // 63 == Html.FROM_HTML_MODE_COMPACT
                            fieldEditText.setText((Spannable) CustomHtml.fromHtml(richTextContent, 63, fontLoader, new PicassoImageGetter(fieldEditText, getContext()), null));
                            // Puts the cursor at the end, measured on the plain-text length of the
                            // HTML.
                            fieldEditText.setSelection(CustomHtml.fromHtml(richTextContent).toString().length());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The raw rich-text value is included in the non-fatal report, so the
                        // exact content that failed can be reproduced.
                        MobileUtil.addJAnalyticsNonFatalException("Exception occured in replacing Rich Text Field :" + recordValue.getValue(), e);
                    }
                }
            } else {
                if (fieldType.equals(ZCFieldType.CURRENCY)) {
                    // Currency values are shown in the field's number format rather than as raw
                    // stored data.
                    fieldEditText.setText(ZOHOCreator.rawDataToGivenFormat(recordValue.getValue(), field.getNumberFormat()));
                } else {
                    fieldEditText.setText(recordValue.getValue());
                }
                // With a null value the text is empty, so there is no end position to move the
                // cursor to.
                if (recordValue.getValue() != null) {
                    fieldEditText.setSelection(fieldEditText.getText().length());
                }
            }
            if (field.getType() == ZCFieldType.DATE_TIME && ZCTheme.getLayoutType() == 2) {
                MobileUtil.updateDateTimeFieldHeight(fieldEditText);
            }
            setFieldVisiblity(field, fieldLayout);
            setFieldEnable(field, fieldLayout);
        } else if (fieldType.equals(ZCFieldType.URL)) {
            LinearLayout fieldLayout2 = (LinearLayout) fieldsLinearLayout.getChildAt(index);
            ProximaNovaEditText urlLayoutEditText = (ProximaNovaEditText) fieldLayout2.findViewById(R.id.fieldValueEditText);
            urlLayoutEditText.setText(recordValue.getUrlValue());
            if (field.isUrlLinkNameReq()) {
                ((ProximaNovaEditText) fieldLayout2.findViewById(R.id.linkNameEdittext)).setText(recordValue.getUrlLinkNameValue());
            }
            if (field.isUrlTitleReq()) {
                ((ProximaNovaEditText) fieldLayout2.findViewById(R.id.titleEditText)).setText(recordValue.getUrlTitleValue());
            }
            setFieldVisiblity(field, fieldLayout2);
            setFieldEnable(field, fieldLayout2);
        } else if (fieldType.equals(ZCFieldType.SUB_FORM)) {
            // In a subform entry screen, each child of fieldsLinearLayout is one subform row, not
            // one field.
            if (this.isSubFormEntry) {
                int formSize = field.getSubFormEntriesSize();
                if (formSize > 0) {
                    int mFieldNumber = fieldsLinearLayout.getChildCount();
                    // Rows whose field list is expanded are refreshed field by field. Collapsed
                    // rows only get their summary text replaced. The recursion passes the field's
                    // position as the view index, so a row's field views must follow the order of
                    // getFields().
                    for (int j = 0; j < mFieldNumber; j++) {
                        LinearLayout mFieldLayout = (LinearLayout) fieldsLinearLayout.getChildAt(j);
                        LinearLayout fieldsLayout = (LinearLayout) mFieldLayout.findViewById(R.id.subFormFieldsLinearLayout);
                        ZCRecord subForm = field.getSubFormEntry(j);
                        if (fieldsLayout.getVisibility() == 0) {
                            ZCForm mForm = field.getSubFormNewFlow(subForm);
                            List<ZCField> list = mForm.getFields();
                            for (i = 0; i < list.size(); i++) {
                                replaceFieldLayout(list.get(i), i, fieldsLayout);
                            }
                        } else {
                            ((ProximaNovaTextView) mFieldLayout.findViewById(R.id.recordValuesTextView)).setText(getFormattedRecordValueSubform(subForm));
                        }
                    }
                    // Adds views for entries beyond the rows already shown. For example, 3 rows
                    // and 5 entries insert entries 3 and 4.
                    while (mFieldNumber < formSize) {
                        insertSubFormRow(field.getSubFormEntry(mFieldNumber), fieldsLinearLayout);
                        mFieldNumber++;
                    }
                } else {
                    // With no entries, all rows are removed and the no-records layout replaces the
                    // subform body. Its message is shown only when adding entries is hidden.
                    fieldsLinearLayout.removeAllViews();
                    LinearLayout subformLayoutBody = (LinearLayout) this.fragmentView.findViewById(R.id.subFormLayout);
                    ((LinearLayout) this.fragmentView.findViewById(R.id.norecordslayout)).setVisibility(View.VISIBLE);
                    subformLayoutBody.setVisibility(View.GONE);
                    TextView norecordsTextView = (ProximaNovaTextView) this.fragmentView.findViewById(R.id.norecordsTextView);
                    if (this.baseSubFormField.isSubformAddEntryHidden()) {
                        norecordsTextView.setVisibility(View.VISIBLE);
                    } else {
                        norecordsTextView.setVisibility(View.GONE);
                    }
                }
            } else {
                LinearLayout fieldLayout3 = (LinearLayout) fieldsLinearLayout.getChildAt(index);
                ProximaNovaEditText fieldEditText2 = (ProximaNovaEditText) fieldLayout3.findViewById(R.id.fieldValueEditText);
                field.getSubFormEntries();
                // Shows the entry count with a singular or plural label, for example "1 entry" or
                // "4 entries". Zero shows an empty box.
                if (field.getSubFormEntriesSize() == 0) {
                    fieldEditText2.setText("");
                } else if (field.getSubFormEntriesSize() == 1) {
                    fieldEditText2.setText(field.getSubFormEntriesSize() + " " + getResources().getString(R.string.form_selectscreen_label_entry));
                } else {
                    fieldEditText2.setText(field.getSubFormEntriesSize() + " " + getResources().getString(R.string.form_selectscreen_label_entries));
                }
                // The field stays enabled only if it is not disabled and there is something to act
                // on: existing entries, or permission to add one.
                if ((field.getSubFormEntriesSize() != 0 || !field.isSubformAddEntryHidden()) && !field.isDisabled()) {
                    ((ZCFieldlLayoutAndroid) fieldLayout3).setFieldEnabled(true);
                } else {
                    ((ZCFieldlLayoutAndroid) fieldLayout3).setFieldEnabled(false);
                }
                setFieldVisiblity(field, fieldLayout3);
            }
        } else {
            if (fieldType.equals(ZCFieldType.DECISION_CHECK_BOX)) {
                LinearLayout fieldLayout4 = (LinearLayout) fieldsLinearLayout.getChildAt(index);
                LinearLayout linearLayout = (LinearLayout) fieldLayout4.findViewById(R.id.fieldValueContainerLayout);
                CompoundButton fieldCheckBox = (CompoundButton) linearLayout.getChildAt(0);
                // Only the exact string "true" checks the box. Any other value unchecks it.
                if (recordValue.getValue().equals("true")) {
                    fieldCheckBox.setChecked(true);
                } else {
                    fieldCheckBox.setChecked(false);
                }
                setFieldVisiblity(field, fieldLayout4);
                setFieldEnable(field, fieldLayout4);
            } else if (ZCFieldType.isMultiChoiceField(fieldType)) {
                ZCFieldlLayoutAndroid multiSelectLayout = (ZCFieldlLayoutAndroid) fieldsLinearLayout.getChildAt(index);
                // An open choice popup holds selection state, so it is updated in place. When no
                // popup is open, the field is simply rebuilt.
                if (multiSelectLayout.isMultiselectPopupVisible()) {
                    // A field that became hidden or disabled while its chooser was open must not
                    // leave the chooser on screen. It is dismissed before its owning view is
                    // removed. MULTISELECT and USERS_MULTISELECT use a popup window; other
                    // multi-choice types use an alert dialog.
                    if (field.isHidden() || field.isDisabled()) {
                        if (fieldType.equals(ZCFieldType.MULTISELECT) || fieldType.equals(ZCFieldType.USERS_MULTISELECT)) {
                            if (multiSelectLayout.getMultiselectChoicePopUpWindow() != null) {
                                multiSelectLayout.getMultiselectChoicePopUpWindow().dismiss();
                            }
                        } else if (multiSelectLayout.getMultiselectAlertDialog() != null) {
                            multiSelectLayout.getMultiselectAlertDialog().dismiss();
                        }
                        fieldsLinearLayout.removeViewAt(index);
                        ZCFieldlLayoutAndroid mMultiSelectLayout = new ZCFieldlLayoutAndroid(this, field, this.loadedForm.getFormLayoutType());
                        mMultiSelectLayout.constructLayout();
                        fieldsLinearLayout.addView(mMultiSelectLayout, index);
                    } else {
                        ZCFieldlLayoutAndroid.ChoiceListViewAdapterMultiselect adapter2 = multiSelectLayout.getMultiselectListViewAdapter();
                        // With no choices left, the open chooser is closed and the field rebuilt.
                        // Here only CHECKBOXES is treated as dialog-based.
                        if (recordValue.getChoices().size() <= 0) {
                            if (fieldType.equals(ZCFieldType.CHECKBOXES)) {
                                if (multiSelectLayout.getMultiselectAlertDialog() != null) {
                                    multiSelectLayout.getMultiselectAlertDialog().dismiss();
                                }
                            } else if (multiSelectLayout.getMultiselectChoicePopUpWindow() != null) {
                                multiSelectLayout.getMultiselectChoicePopUpWindow().dismiss();
                            }
                            fieldsLinearLayout.removeViewAt(index);
                            ZCFieldlLayoutAndroid mMultiSelectLayout2 = new ZCFieldlLayoutAndroid(this, field, this.loadedForm.getFormLayoutType());
                            mMultiSelectLayout2.constructLayout();
                            fieldsLinearLayout.addView(mMultiSelectLayout2, index);
                        } else {
                            if (adapter2 != null) {
                                adapter2.setChoiceList(recordValue.getChoices());
                                adapter2.setSelectedChoiceList(recordValue.getChoiceValues());
                                adapter2.notifyDataSetChanged();
                            }
                            EditText fieldEditText3 = (ProximaNovaEditText) multiSelectLayout.findViewById(R.id.fieldValueEditText);
                            List<ZCChoice> selectedChoice = recordValue.getChoiceValues();
                            // One selection shows its display value. Several are joined with ", ",
                            // for example "Red, Blue".
                            if (selectedChoice.size() == 1) {
                                fieldEditText3.setText(selectedChoice.get(0).getDisplayValue());
                            } else if (selectedChoice.size() > 1) {
                                String selectedChoiceDisplayValues = "";
                                for (int i2 = 0; i2 < selectedChoice.size(); i2++) {
                                    if (i2 == 0) {
                                        selectedChoiceDisplayValues = selectedChoice.get(i2).getDisplayValue();
                                    } else {
                                        selectedChoiceDisplayValues = ((selectedChoiceDisplayValues + ", ") + selectedChoice.get(i2).getDisplayValue());
                                    }
                                }
                                fieldEditText3.setText(selectedChoiceDisplayValues);
                            } else if (this.loadedForm.getFormLayoutType() == 2 || this.loadedForm.getFormLayoutType() == 3) {
                                fieldEditText3.setHint("-" + this.mActivity.getResources().getString(R.string.ui_label_select) + "-");
                            } else {
                                fieldEditText3.setText("");
                            }
                        }
                    }
                } else {
                    fieldsLinearLayout.removeViewAt(index);
                    ZCFieldlLayoutAndroid mMultiSelectLayout3 = new ZCFieldlLayoutAndroid(this, field, this.loadedForm.getFormLayoutType());
                    mMultiSelectLayout3.constructLayout();
                    fieldsLinearLayout.addView(mMultiSelectLayout3, index);
                }
            } else if (fieldType.equals(ZCFieldType.NAME)) {
                LinearLayout fieldLayout5 = (LinearLayout) fieldsLinearLayout.getChildAt(index);
                ProximaNovaEditText fieldEditTextPrefix = (ProximaNovaEditText) fieldLayout5.findViewById(R.id.fieldValueEditTextPrefix);
                ProximaNovaEditText fieldEditTextFirst = (ProximaNovaEditText) fieldLayout5.findViewById(R.id.fieldValueEditTextFirstName);
                ProximaNovaEditText fieldEditTextLast = (ProximaNovaEditText) fieldLayout5.findViewById(R.id.fieldValueEditTextLastName);
                ProximaNovaEditText fieldEditTextSuffix = (ProximaNovaEditText) fieldLayout5.findViewById(R.id.fieldValueEditTextSuffix);
                fieldEditTextPrefix.setText(recordValue.getPrefixValue());
                fieldEditTextFirst.setText(recordValue.getFirstNameValue());
                fieldEditTextLast.setText(recordValue.getLastNameValue());
                fieldEditTextSuffix.setText(recordValue.getSuffixValue());
                setFieldVisiblity(field, fieldLayout5);
                setFieldEnable(field, fieldLayout5);
            } else if (fieldType.equals(ZCFieldType.ADDRESS)) {
                LinearLayout fieldLayout6 = (LinearLayout) fieldsLinearLayout.getChildAt(index);
                ProximaNovaEditText fieldEditTextAddressLine1 = (ProximaNovaEditText) fieldLayout6.findViewById(R.id.fieldValueEditTextAddressLine1);
                EditText fieldEditTextAddressLine2 = (ProximaNovaEditText) fieldLayout6.findViewById(R.id.fieldValueEditTextAddressLine2);
                EditText fieldEditTextCity = (ProximaNovaEditText) fieldLayout6.findViewById(R.id.fieldValueEditTextCity);
                EditText fieldEditTextState = (ProximaNovaEditText) fieldLayout6.findViewById(R.id.fieldValueEditTextState);
                EditText fieldEditTextPostalCode = (ProximaNovaEditText) fieldLayout6.findViewById(R.id.fieldValueEditTextPostalCode);
                EditText fieldEditTextCountry = (ProximaNovaEditText) fieldLayout6.findViewById(R.id.fieldValueEditTextCountry);
                fieldEditTextAddressLine1.setText(recordValue.getAddressLine1Value());
                fieldEditTextAddressLine2.setText(recordValue.getAddressLine2Value());
                fieldEditTextCity.setText(recordValue.getDistrictCityValue());
                fieldEditTextState.setText(recordValue.getStateProvinceValue());
                fieldEditTextPostalCode.setText(recordValue.getPostalCodeValue());
                fieldEditTextCountry.setText(recordValue.getCountryValue());
                setFieldVisiblity(field, fieldLayout6);
                setFieldEnable(field, fieldLayout6);
                // Subform address fields never start a coordinate lookup.
                if (!field.isSubformField() && isNeedToCaptureGeoCoordinates(field)) {
                    String fieldName = field.getFieldName();
                    // Cancel a still running lookup for this field before starting a new one
                    if (captureGeoCoordinatesTaskList.containsKey(fieldName)) {
                        CaptureGeoCoordinatesTask captureGeoCoordinatesTask = captureGeoCoordinatesTaskList.get(fieldName);
                        if (captureGeoCoordinatesTask.getStatus() != AsyncTask.Status.FINISHED) {
                            captureGeoCoordinatesTask.cancel(true);
                        }
                        captureGeoCoordinatesTaskList.remove(fieldName);
                    }
                    // The task receives both the previous and the current record value, the field
                    // layout to update, and this fragment as its invoker.
                    CaptureGeoCoordinatesTask captureGeoCoordinatesTask2 = new CaptureGeoCoordinatesTask((AppCompatActivity) this.mActivity, field.getRecordValue().getDisplayValue(), field, field.getPreviousRecordValue(), field.getRecordValue(), fieldLayout6, this);
                    // Cleared before the task starts, so no later refresh treats the address field
                    // as the pending changed input.
                    this.changedInputField = null;
                    captureGeoCoordinatesTask2.execute();
                    captureGeoCoordinatesTaskList.put(fieldName, captureGeoCoordinatesTask2);
                } else if (field.isAdjustLocation()) {
                    ProximaNovaTextView fieldValueLatLng = (ProximaNovaTextView) fieldLayout6.findViewById(R.id.fieldValueLatLng);
                    ProximaNovaTextView fieldValueLocationIcon = (ProximaNovaTextView) fieldLayout6.findViewById(R.id.location_icon);
                    ProximaNovaTextView latitudeLongitudeValueinfoTextView = (ProximaNovaTextView) fieldLayout6.findViewById(R.id.latLngValueInfo);
                    RelativeLayout locationLayout = (RelativeLayout) fieldLayout6.findViewById(R.id.locationLayout);
                    // Coordinates count as missing only when both latitude and longitude are null
                    // or empty. The message then depends on the address text: with no text, the
                    // user is asked to enter an address. With text present, a warning says the map
                    // service could not find it.
                    if ((recordValue.getLatitude() == null || recordValue.getLatitude().isEmpty()) && (recordValue.getLongitude() == null || recordValue.getLongitude().isEmpty())) {
                        fieldValueLatLng.setText("");
                        fieldValueLocationIcon.setTextColor(getResources().getColor(R.color.material_text_hint_color));
                        locationLayout.setBackground(getResources().getDrawable(R.drawable.bg_address_lat_lng_in_form));
                        if (recordValue.getDisplayValue() == null || recordValue.getDisplayValue().isEmpty()) {
                            latitudeLongitudeValueinfoTextView.setText(getResources().getString(R.string.form_addressfield_label_enteraddresstoplotonmap));
                        } else {
                            latitudeLongitudeValueinfoTextView.setText(Html.fromHtml("<font color=#D3943C>" + getResources().getString(R.string.form_addressfield_label_mapserviceunabletofindaddress) + "</font>"));
                        }
                    } else {
                        // Shown as "latitude, longitude", for example "12.97, 77.59".
                        StringBuilder sb = new StringBuilder();
                        sb.append(recordValue.getLatitude());
                        sb.append(", ");
                        sb.append(recordValue.getLongitude());
                        fieldValueLatLng.setText(sb.toString());
                        latitudeLongitudeValueinfoTextView.setText(getResources().getString(R.string.form_addressfield_label_adjustlocationtoimproveaccuracy));
                        // Both parts must pass the coordinate check to get the theme-colored icon
                        // and bordered background. Otherwise the unset styling is used, even
                        // though the text is shown.
                        if (MobileUtil.isValidCoordinate(recordValue.getLatitude()) && MobileUtil.isValidCoordinate(recordValue.getLongitude())) {
                            fieldValueLocationIcon.setTextColor(MobileUtil.getThemeColor(this.mActivity));
                            locationLayout.setBackground(getResources().getDrawable(R.drawable.bg_border_address_lat_lng_in_form));
                        } else {
                            fieldValueLocationIcon.setTextColor(getResources().getColor(R.color.material_text_hint_color));
                            locationLayout.setBackground(getResources().getDrawable(R.drawable.bg_address_lat_lng_in_form));
                        }
                    }
                }
            } else {
                // Every other field type has no in-place refresh and is rebuilt at the same index.
                fieldsLinearLayout.removeViewAt(index);
                ZCFieldlLayoutAndroid mMultiSelectLayout4 = new ZCFieldlLayoutAndroid(this, field, this.loadedForm.getFormLayoutType());
                mMultiSelectLayout4.constructLayout();
                fieldsLinearLayout.addView(mMultiSelectLayout4, index);
            }
        }
        // Applies only to top-level fields, and not to form layout type 1.
        if (!field.isSubformField() && this.loadedForm != null && this.loadedForm.getFormLayoutType() != 1) {
            checkForSectionAsFirstField();
        }
    }

    public boolean isRebuildingUI() {
        return this.isRebuildingUI;
    }

    @Override
    public void setZCButton(ZCButton zcButton) {
        this.zcButton = zcButton;
    }
}
