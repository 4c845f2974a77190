package com.zoho.creator.a;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.MediaRecorder;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import com.manageengine.creator.a.R;
import com.zoho.creator.a.camera.CameraUtil;
import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.form.ZCUserInput;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.utils.ZCOfflineUtil;
import com.zoho.creator.framework.utils.ZOHOCreator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class FormFragment extends InlineFragment implements ZCTaskInvoker, ZCFormMethodsInterface {

    /**
     * Static, so one queue is shared by every FormFragment and outlives any single instance.
     */
    static List<VideoCompressionManager> videoQueue = new ArrayList<VideoCompressionManager>();
    private Boolean isTaskCancelledSuccess;
    Activity mActivity;

    LinearLayout fieldsLinearLayout = null;

    private boolean isCoordinatesFetchRunning = false;

    private int state = 100;

    private int formEntryType = 1;
    ZCForm loadedForm = null;
    private boolean isSubFormOnuserInputRunning = false;
    private int formType = 0;

    public boolean isSubmitting = false;
    private ZCAsyncTask formTask = null;
    private List<ZCField> onLoadInputScanningList = new ArrayList<ZCField>();
    private List<ZCField> subFormOnLoadInputScanningList = new ArrayList<ZCField>();
    private JSONArray jsonArrayOnLoadInputScan = new JSONArray();

    private boolean isBackButtonPressed = false;

    private View extraView = null;
    private ZCField focusedField = null;
    private int focusedFieldLocation = 0;

    private boolean isRulesRunning = false;

    MediaRecorder mMediaRecorder = null;
    private Intent cameraIntent = null;
    private ZCComponent zcComponent = null;
    private boolean isFragmentDetached = false;
    private PaymentHandling paymentHandling = null;

    private String subFormFieldName = "";

    /**
     * Handles one queued subform field per call, launching the camera (request 24) for photo
     * fields and the scanner (request 22) for everything else. Once the queue is empty, it
     * restores the exit alert and runs on-add-row, on-user-input or a plain rebuild for the last
     * field launched.
     */
    void checkAndDoSubFormOnLoadInputScanning() {
        ZCField baseSubFormField = (ZCField) MobileUtil.getUserObject("SUB_FORM_BASE_SUBFORM_FIELD");
        if (subFormOnLoadInputScanningList.size() > 0) {
            ZCField field = subFormOnLoadInputScanningList.get(0);
            ZCUserInput zcUserInput = field.getZCUserInput();
            if (baseSubFormField != null) {
                baseSubFormField.setRebuildRequired(true);
                // The field itself is marked for rebuild only when the base subform does not
                // auto-save. The base subform field is always marked.
                if (!baseSubFormField.isAutoSaveEnabled()) {
                    field.setRebuildRequired(true);
                }
            }
            if (ZCFieldType.isPhotoField(field.getType())) {
                // Clears any image stored under this field's key by an earlier capture before a
                // new one is requested.
                MobileUtil.setUserObject("ON_LOAD_CAPTURED_IMAGE_" + field.getFieldName(), null);
                setUserObject(field.getFieldName(), field.getRecordValue());
                setSubFormFieldName(field.getFieldName());
                Intent cameraIntent = CameraUtil.getCameraIntent(mActivity);
                cameraIntent.putExtra("FIELD_ID", field.getFieldName());
                if (zcUserInput != null) {
                    cameraIntent.putExtra("DEFAULT_CAMERA", zcUserInput.getDefaultCamera());
                    cameraIntent.putExtra("COMPONENT_DISP_NAME", field.getDisplayName());
                    cameraIntent.putExtra("IS_CAMEAR_SWITCHING_ALLOWED", zcUserInput.isCameraSwitchAllowed());
                    cameraIntent.putExtra("IS_IMG_FROM_GALLERY_ALLOWED", zcUserInput.isImageFromGalleryAllowed());
                    cameraIntent.putExtra("IS_SELF_TIMER_ENABLED", zcUserInput.isTimerEnabled());
                    cameraIntent.putExtra("IS_ONLOAD_CALL", true);
                }
                // The head of the queue is removed before the camera is launched, so the next call
                // after this capture moves on to the following field instead of repeating this
                // one.
                subFormOnLoadInputScanningList.remove(0);
                storeCameraDetails(cameraIntent, 24);
                if (AppPermissionsUtil.checkAppPermission(mActivity, this, 100, 44, true)) {
                    startActivityForResult(cameraIntent, 24);
                }
            }
            else {
                Intent i = new Intent(mActivity, ZCScannerActivity.class);
                i.putExtra("COMPONENT_DISP_NAME", field.getDisplayName());
                i.putExtra("IS_CAMEAR_SWITCHING_ALLOWED", zcUserInput.isCameraSwitchAllowed());
                i.putExtra("IS_IMG_FROM_GALLERY_ALLOWED", zcUserInput.isImageFromGalleryAllowed());
                i.putExtra("DEFAULT_CAMERA", zcUserInput.getDefaultCamera());
                i.putExtra("TestMsg", "This is from ZMCreater");
                i.putExtra("FIELD_ID", field.getFieldName());
                i.putExtra("IS_ONLOAD_CALL", true);
                // SCAN_MODE is set only when exactly one of bar code or QR code is enabled. With
                // both or neither, no mode extra is sent.
                if (zcUserInput.isBarCode() && !zcUserInput.isQRCode()) {
                    i.putExtra("SCAN_MODE", "BAR_CODE_MODE");
                }
                else if (zcUserInput.isQRCode() && !zcUserInput.isBarCode()) {
                    i.putExtra("SCAN_MODE", "QR_CODE_MODE");
                }
                setUserObject(field.getFieldName(), field.getRecordValue());
                setSubFormFieldName(field.getFieldName());
                subFormOnLoadInputScanningList.remove(0);
                storeCameraDetails(i, 22);
                if (AppPermissionsUtil.checkAppPermission(mActivity, this, 100, 44, true)) {
                    startActivityForResult(i, 22);
                }
            }
        }
        else {
            setExitFormWithAlert(true);
            if (baseSubFormField != null) {
                // getSubFormFieldName holds the name of the last field launched from the queue, so
                // this looks up that field's saved record value.
                ZCRecordValue zCRecordValue = (ZCRecordValue) getUserObject(getSubFormFieldName());
                if (zCRecordValue != null) {
                    ZCField field = zCRecordValue.getField();
                    // When both on-add-row and on-user-input apply, they run together through one
                    // background task. This branch takes precedence over the two single-action
                    // branches below.
                    if (baseSubFormField.isOnAddRowExists() && formEntryType != 3 && field.isHasOnUserInput()) {
                        isSubFormOnuserInputRunning = true;
                        field.getBaseForm().getBaseSubFormField().setSubFormEntryPosition(zCRecordValue.getSubFormRecordEntryPosition());
                        MobileUtil.setLoaderType(999);
                        MobileUtil.setLoaderText(getResources().getString(R.string.ui_label_loading) + "...");
                        setState("SUBFORMONADDROWANDONUSERINPUT");
                        startTask(true);
                    }
                    else if (baseSubFormField.isOnAddRowExists() && formEntryType != 3) {
                        doSubformOnAddRow(baseSubFormField);
                    }
                    else if (field != null && field.isHasOnUserInput()) {
                        checkAndCallOnUserInput(field);
                    }
                    else {
                        reBuildUI();
                    }
                }
                else {
                    reBuildUI();
                }
            }
        }
    }

    private void setSubFormFieldName(String subFormFieldName) {
        this.subFormFieldName = subFormFieldName;
    }

    private String getSubFormFieldName() {
        return subFormFieldName;
    }

    /**
     * Main-form counterpart of the subform scanning method. It processes the queue one field per
     * call, using request 24 for photos and 22 for scans.
     */
    void checkAndDoOnLoadInputScanning() {
        if (onLoadInputScanningList.size() > 0) {
            ZCField field = onLoadInputScanningList.get(0);
            ZCUserInput zcUserInput = field.getZCUserInput();
            if (ZCFieldType.isPhotoField(field.getType())) {
                MobileUtil.setUserObject("ON_LOAD_CAPTURED_IMAGE_" + field.getFieldName(), null);
                setUserObject(field.getFieldName(), field.getRecordValue());
                Intent cameraIntent = CameraUtil.getCameraIntent(mActivity);
                cameraIntent.putExtra("FIELD_ID", field.getFieldName());
                if (zcUserInput != null) {
                    cameraIntent.putExtra("DEFAULT_CAMERA", zcUserInput.getDefaultCamera());
                    cameraIntent.putExtra("COMPONENT_DISP_NAME", field.getDisplayName());
                    cameraIntent.putExtra("IS_CAMEAR_SWITCHING_ALLOWED", zcUserInput.isCameraSwitchAllowed());
                    cameraIntent.putExtra("IS_IMG_FROM_GALLERY_ALLOWED", zcUserInput.isImageFromGalleryAllowed());
                    cameraIntent.putExtra("IS_SELF_TIMER_ENABLED", zcUserInput.isTimerEnabled());
                    cameraIntent.putExtra("IS_ONLOAD_CALL", true);
                }
                // The field is removed before launching, so each call consumes exactly one queued
                // field.
                onLoadInputScanningList.remove(0);
                storeCameraDetails(cameraIntent, 24);
                if (AppPermissionsUtil.checkAppPermission(mActivity, this, 100, 44, true)) {
                    startActivityForResult(cameraIntent, 24);
                }
            }
            else {
                Intent i = new Intent(mActivity, ZCScannerActivity.class);
                i.putExtra("COMPONENT_DISP_NAME", field.getDisplayName());
                i.putExtra("IS_CAMEAR_SWITCHING_ALLOWED", zcUserInput.isCameraSwitchAllowed());
                i.putExtra("IS_IMG_FROM_GALLERY_ALLOWED", zcUserInput.isImageFromGalleryAllowed());
                i.putExtra("DEFAULT_CAMERA", zcUserInput.getDefaultCamera());
                i.putExtra("TestMsg", "This is from ZMCreater");
                i.putExtra("FIELD_ID", field.getFieldName());
                i.putExtra("IS_ONLOAD_CALL", true);
                if (zcUserInput.isBarCode() && !zcUserInput.isQRCode()) {
                    i.putExtra("SCAN_MODE", "BAR_CODE_MODE");
                }
                else if (zcUserInput.isQRCode() && !zcUserInput.isBarCode()) {
                    i.putExtra("SCAN_MODE", "QR_CODE_MODE");
                }
                setUserObject(field.getFieldName(), field.getRecordValue());
                onLoadInputScanningList.remove(0);
                storeCameraDetails(i, 22);
                if (AppPermissionsUtil.checkAppPermission(mActivity, this, 100, 44, true)) {
                    startActivityForResult(i, 22);
                }
            }
        }
        else {
            // When the queue is drained, the task is started in state 110.
            state = 110;
            startTask(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * A null bitmap resets the field to its before-select view. A non-null one shows the preview
     * and keeps the bitmap as the layout's tag.
     */
    private void setBitMapToImageField(Bitmap bitMap, int fieldPosition, ZCField field, boolean isSubformRebuildNeeded) {
        LinearLayout parentLayout;
        if (field.isSubformField()) {
            // Subform field layouts are looked up through a user object keyed by field name. The
            // entry is removed once read, so each registered layout is used only once.
            parentLayout = (LinearLayout) MobileUtil.getUserObject("IMAGE_FIELD_UI_OBJECT" + field.getFieldName());
            MobileUtil.removeUserObject("IMAGE_FIELD_UI_OBJECT" + field.getFieldName());
        }
        else {
            // Main-form fields are located by their child index in fieldsLinearLayout.
            parentLayout = (LinearLayout) fieldsLinearLayout.getChildAt(fieldPosition);
        }
        RelativeLayout imageFieldLayoutBeforeselect = (RelativeLayout) parentLayout.findViewById(R.id.fieldValueBeforeSelect);
        LinearLayout imageFieldLayoutAfterselect = (LinearLayout) parentLayout.findViewById(R.id.previewLayoutAfterSelect);
        ImageView imageView = (ImageView) parentLayout.findViewById(R.id.previewImageView);
        ProgressBar progressBar = (ProgressBar) parentLayout.findViewById(R.id.progressBarImageViewAfterImageUpload);
        View showDisabledForImageField = parentLayout.findViewById(R.id.imageDisabledView);
        if (bitMap != null) {
            imageFieldLayoutBeforeselect.setVisibility(View.GONE);
            showDisabledForImageField.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            imageFieldLayoutAfterselect.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitMap);
            // During a subform rebuild, the field's record value is left untouched and only the
            // preview changes.
            if (!isSubformRebuildNeeded) {
                ZCRecordValue recordValue = field.getRecordValue();
                recordValue.setFileValue(bitMap);
            }
            imageFieldLayoutAfterselect.setTag(bitMap);
        }
        else {
            imageFieldLayoutBeforeselect.setVisibility(View.VISIBLE);
            showDisabledForImageField.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            imageFieldLayoutAfterselect.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * Appends one entry per scanned result to jsonArrayOnLoadInputScan. Media fields get no
     * fieldValue.
     */
    private void setContentToJson(String result, ZCField field) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("compType", 1);
            jsonObject.put("task", 12);
            if (!ZCFieldType.isMediaField(field.getType())) {
                if (ZCFieldType.isNumberField(field.getType())) {
                    // Truncates number results to the field's max length; with maxChar 5,
                    // "1234567" becomes "12345".
                    if (result.length() > field.getMaxChar()) {
                        result = result.substring(0, field.getMaxChar());
                    }
                }
                if (field.getType().equals(ZCFieldType.CURRENCY)) {
                    // Currency values are stored as raw data rather than in the display format.
                    jsonObject.put("fieldValue", ZOHOCreator.anyFormatToRawData(result, field.getNumberFormat()));
                }
                else {
                    jsonObject.put("fieldValue", result);
                }
            }
            jsonObject.put("formName", zcComponent.getComponentLinkName());
            if (field != null) {
                jsonObject.put("fieldName", field.getFieldName());
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        // The object is appended even if a put above threw, so the array can hold a partial entry.
        jsonArrayOnLoadInputScan.put(jsonObject);
    }

    /**
     * A null result leaves the field unchanged.
     */
    private void setResultToField(ZCField field, int fieldPosition, String result) {
        LinearLayout parentLayout;
        if (field.isSubformField()) {
            parentLayout = (LinearLayout) MobileUtil.getUserObject("SCAN_TEXT_FIELD_UI_OBJECT" + field.getFieldName());
            MobileUtil.removeUserObject("SCAN_TEXT_FIELD_UI_OBJECT" + field.getFieldName());
        }
        else {
            parentLayout = (LinearLayout) fieldsLinearLayout.getChildAt(fieldPosition);
        }
        if (result != null) {
            EditText editTextView = (ProximaNovaEditText) parentLayout.findViewById(R.id.fieldValueEditText);
            if (ZCFieldType.isNumberField(field.getType())) {
                if (result.length() > field.getMaxChar()) {
                    result = result.substring(0, field.getMaxChar());
                }
                if (field.getType().equals(ZCFieldType.CURRENCY)) {
                    editTextView.setText(ZOHOCreator.anyFormatToGivenFormat(result, field.getNumberFormat()));
                }
                else {
                    editTextView.setText(result);
                }
            }
            else {
                editTextView.setText(result);
            }
            // Only subform fields get their record value set here. Main-form fields receive the
            // text alone.
            if (field.isSubformField()) {
                if (field.getType().equals(ZCFieldType.CURRENCY)) {
                    field.getRecordValue().setValue(ZOHOCreator.anyFormatToRawData(result, field.getNumberFormat()));
                }
                else {
                    field.getRecordValue().setValue(result);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (paymentHandling != null && paymentHandling.getFragmentView() != null) {
            paymentHandling.getFragmentView().setVisibility(View.GONE);
        }

        // The offline-edit flag is reset only when the activity was opened with
        // IS_OFFLINE_ENTRIES_UNSYNCED set to true and formType is not 1.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().hasExtra("IS_OFFLINE_ENTRIES_UNSYNCED") && getActivity().getIntent().getExtras().getBoolean("IS_OFFLINE_ENTRIES_UNSYNCED", false) && formType != 1) {
            MobileUtil.setinOfflineRecordEdit(false);
        }

        if (mMediaRecorder != null) {
            mMediaRecorder.release();
        }
        if (formTask != null) {
            // Cancels with interruption and records whether the cancel took effect.
            isTaskCancelledSuccess = formTask.cancel(true);
        }
        // Set before super.onDestroy so anything checking it afterwards sees the fragment as
        // detached.
        isFragmentDetached = true;
        super.onDestroy();
    }

    public boolean isBackButtonPressed() {
        return isBackButtonPressed;
    }

    public void setBackButtonPressed(boolean isBackButtonPressed) {
        this.isBackButtonPressed = isBackButtonPressed;
    }

    View getExtraView() {
        return extraView;
    }

    public void setFocusedField(ZCField focusedField) {
        this.focusedField = focusedField;
    }

    public void setfocusedFieldLocation(int focusedFieldLocation) {
        this.focusedFieldLocation = focusedFieldLocation;
    }

    public boolean isRulesRunning() {
        return isRulesRunning;
    }

    public void setRulesRunning(boolean isRulesRunning) {
        this.isRulesRunning = isRulesRunning;
    }

    @Override
    public boolean isCoordinatesFetchRunning() {
        return isCoordinatesFetchRunning;
    }

    public static List<VideoCompressionManager> getVideoQueue() {
        return videoQueue;
    }

    void setIsSubmitting(boolean value) {
        isSubmitting = value;
    }

    @Override
    public void onResume() {
        // With no host activity, the remembered activity is finished and the rest of resume,
        // including super.onResume, is skipped.
        if (getActivity() == null) {
            mActivity.finish();
            return;
        }
        super.onResume();
        if (getActivity() instanceof ApplicationDashBoardActivity && (MobileUtil.isCustomerPortalApp(getContext()) || MobileUtil.isIndividualMobileCreatorApp(getContext()))) {
            ((ApplicationDashBoardActivity) getActivity()).setOfflineEntriesLayout();
        }
        // Finishing after a print ends resume here, so the refresh and soft-input settings below
        // are not applied.
        if (getFinishAfterPrint()) {
            mActivity.finish();
            return;
        }
        if (getRefreshAfterPrint()) {
            // The flag is cleared before resetting the buttons, so the reset happens once per
            // print.
            setRefreshAfterPrint(false);
            resetButtonClick();
        }
        // Reapplies the system configuration when the app's configuration has drifted from it.
        if (MobileUtil.isAppConfigurationDifferentFromSystem(getActivity())) {
            onConfigurationChanged(Resources.getSystem().getConfiguration());
        }

        // Layout types 2 and 3 keep the window from resizing for the keyboard; all other forms,
        // and a null loaded form, resize.
        if (loadedForm != null && (loadedForm.getFormLayoutType() == 2 || loadedForm.getFormLayoutType() == 3)) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        else {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

    }

    private boolean isPrintUrl(String url) {
        if (url != null && (url.contains("/print/") || url.contains("/pdf/") || url.contains("/csv/") || url.contains("/xls/"))) {
            return true;
        }
        else {
            return false;
        }
    }

    // Rebuilds the loaded form's field values (including subform rows and geo location) from an offline record.
    private void constructFormForOfflineEdit(boolean reShowOfflineRecords, ZCRecord zcRecord) {
        List<ZCRecordValue> recordValues = zcRecord.getValues();
        List<ZCField> formFields = loadedForm.getFields();
        ZCRecordsDBHelper rdbh = ZOHOCreator.getRecordDBHelper();
        ZCComponent currentForm = ZOHOCreator.getCurrentForm();

        // Geo location is read only when the loaded form is the current form, compared by owner,
        // app link name and component link name.
        if (loadedForm.getAppOwner().equals(currentForm.getAppOwner()) && loadedForm.getAppLinkName().equals(currentForm.getAppLinkName()) && loadedForm.getComponentLinkName().equals(currentForm.getComponentLinkName())) {
            String columns = "[" + "zc" + "_" + loadedForm.getAppLinkName() + "_" + loadedForm.getAppOwner() + "_" + loadedForm.getComponentLinkName() + "]";
            String geoLocation = rdbh.readValueFromTableBasedOnColumnValue(columns, "REC_ID", Long.toString(zcRecord.getRecordId()), "ZC_GEO_LOCATION");
            if (geoLocation != null && !geoLocation.isEmpty()) {
                // Stored as "latitude,longitude", for example "12.9,77.6" gives latitude 12.9 and
                // longitude 77.6.
                String[] strings = geoLocation.split(",");
                Location location = new Location("");
                location.setLatitude(Double.parseDouble(strings[0]));
                location.setLongitude(Double.parseDouble(strings[1]));
                loadedForm.setGeoLocation(location);
            }
        }

        // Field properties are applied before values are matched, so the choice lists copied below
        // come from the prepared fields.
        setFieldPropertiesForOfflineEdit(ZOHOCreator.getCurrentForm(), false, ZOHOCreator.getCurrentForm(), Long.toString(zcRecord.getRecordId()), formFields);
        for (int index = 0; index < formFields.size(); index++) {
            ZCField formField = formFields.get(index);
            // Record values are matched to form fields by field name; only the first match is
            // used. A form field with no matching value keeps its existing record value.
            for (int j = 0; j < recordValues.size(); j++) {
                ZCRecordValue recordValue = recordValues.get(j);
                ZCField field = recordValue.getField();

                if (formField.getFieldName().equals(field.getFieldName())) {
                    recordValue.setField(formField);

                    // When reshowing offline records, media values with a selected file are queued
                    // as failed uploads.
                    if (reShowOfflineRecords && ZCFieldType.isMediaField(formField.getType())) {
                        if (recordValue.isFileSelected()) {
                            loadedForm.addToFailedFileuploadFields(recordValue);
                        }
                    }

                    if (formField.getType().equals(ZCFieldType.SUB_FORM)) {
                        String valueArr = recordValue.getValue();
                        if (valueArr != null && !valueArr.isEmpty()) {
                            // A subform value is a comma-separated list of record ids. Each id
                            // becomes one subform entry.
                            String[] values = valueArr.split(",");
                            if (values.length > 0) {
                                ZCForm form = formField.getSubForm();
                                for (int recIndex = 0; recIndex < values.length; recIndex++) {
                                    String recId = values[recIndex];
                                    HashMap<String, String> subFormRecord = rdbh.readValueFromTableWithRecId("zc" + "_" + ZOHOCreator.getCurrentForm().getAppLinkName() + "_" + ZOHOCreator.getCurrentForm().getAppOwner() + "_" + ZOHOCreator.getCurrentForm().getComponentLinkName() + "_" + form.getComponentLinkName(), recId);
                                    List<ZCRecordValue> subFormRecordValue = new ArrayList<ZCRecordValue>();
                                    List<ZCField> subFormFields = form.getFields();

                                    setFieldPropertiesForOfflineEdit(form, true, ZOHOCreator.getCurrentForm(), recId, subFormFields);

                                    for (int subFormRecIndex = 0; subFormRecIndex < subFormFields.size(); subFormRecIndex++) {
                                        ZCField subFormField = subFormFields.get(subFormRecIndex);
                                        String value = subFormRecord.get(subFormField.getFieldName());
                                        // A column missing from the stored row is treated as an
                                        // empty value.
                                        if (value == null) {
                                            value = "";
                                        }
                                        ZCRecordValue offlineRecordValue = ZCOfflineUtil.getRecordValueForOfflineValue(value, form, subFormField);
                                        if (ZCFieldType.isChoiceField(subFormField.getType())) {
                                            offlineRecordValue.addChoices(subFormField.getRecordValue().getChoices());
                                        }
                                        if (reShowOfflineRecords && ZCFieldType.isMediaField(subFormField.getType())) {
                                            if (offlineRecordValue.isFileSelected()) {
                                                loadedForm.addToFailedFileuploadFields(offlineRecordValue);
                                            }
                                        }
                                        subFormRecordValue.add(offlineRecordValue);
                                        if (subFormField.isLookup()) {
                                            form.setBaseSubFormField(formField);
                                            offlineRecordValue.getField().setBaseForm(form);
                                            subFormField.setBaseForm(form);
                                        }
                                    }
                                    // Rebuilt subform rows use -1 as their record id.
                                    formField.addSubFormEntry(new ZCRecord(-1L, subFormRecordValue));
                                }
                            }
                        }
                    }
                    // Choice fields inherit choices, paging state and the allow-other setting from
                    // the form field's current record value.
                    if (ZCFieldType.isChoiceField(formField.getType())) {
                        recordValue.addChoices(formField.getRecordValue().getChoices());
                        recordValue.setLastReachedForChoices(formField.getRecordValue().isLastReachedForChoices());
                        recordValue.setAllowotherchoice(formField.getRecordValue().isAllowotherchoice());
                        if (formField.getType() == ZCFieldType.EXTERNAL_FIELD || formField.isLookup()) {
                            recordValue.setLookupLoadingStarted(false);
                        }
                    }

                    // Lookup fields and their values are pointed at the loaded form as their base
                    // form.
                    if (formField.isLookup()) {
                        recordValue.getField().setBaseForm(loadedForm);
                        formField.setBaseForm(loadedForm);
                    }
                    formField.setRecordValue(recordValue);
                    break;
                }
            }
        }
    }

}
