package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.LinearLayout;
import androidx.appcompat.app.AppCompatActivity;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class FormFragment extends InlineFragment implements ZCTaskInvoker, ZCFormMethodsInterface {

    /**
     * Shared by every FormFragment instance and keyed by field name, or by name plus entry
     * position for subform rows. Each key holds at most one task: any earlier one is cancelled and
     * removed before a new one is stored.
     */
    private static HashMap<String, CaptureGeoCoordinatesTask> captureGeoCoordinatesTaskList = new HashMap<String, CaptureGeoCoordinatesTask>();
    Activity mActivity;
    private boolean isOnUserInputRunning = false;
    private boolean isButtonClickDone = false;
    private boolean isCoordinatesFetchRunning = false;
    private boolean isAddressCoordinatesTaskRunning = false;
    private int formEntryType = 1;
    private ZCField changedInputField = null;
    private ZCField pendingChangedInputField = null;
    private ZCRecordValue changedPrevRecordValue = null;
    private ZCRecordValue changedRecordValue = null;
    private boolean isSubFormOnuserInputRunning = false;
    private boolean isSubmitAfterScan = false;
    private List<ZCField> zcFields = null;
    private ZCAsyncTask formTask = null;
    private boolean isFragmentDetached = false;

    /**
     * While changedInputField is non-null, a previous input is still being handled. The new field
     * is only recorded in pendingChangedInputField, and a later call overwrites it, so only the
     * latest one is kept.
     */
    @Override
    public void checkAndCallOnUserInput(final ZCField field) {
        if (isFragmentDetached) {
            return;
        }
        if (changedInputField == null) {
            // Entry type 4 only captures geo coordinates. It never starts the on-user-input state
            // and always returns here.
            if (formEntryType == 4) {
                if (isNeedToCaptureGeoCoordinates(field)) {
                    // On submit, holding changedInputField makes further inputs wait in
                    // pendingChangedInputField until the form-level coordinates task ends.
                    if (isbuttonClickDone()) {
                        changedInputField = field;
                    }
                    isCoordinatesFetchRunning = true;
                    String fieldLinkName = field.getFieldName();
                    if (isbuttonClickDone()) {
                        MobileUtil.setLoaderType(997);
                        if (formEntryType == 3) {
                            MobileUtil.setLoaderText(getResources().getString(R.string.form_label_updating) + "...");
                        } else {
                            MobileUtil.setLoaderText(getResources().getString(R.string.form_label_submitting) + "...");
                        }
                        // Any unfinished per-field task is cancelled so it cannot compete with the
                        // form-level ADDRESS_COORDINATES task. The entry is removed whether or not
                        // the task had already finished.
                        if (captureGeoCoordinatesTaskList.containsKey(fieldLinkName)) {
                            CaptureGeoCoordinatesTask taskObject = captureGeoCoordinatesTaskList.get(fieldLinkName);
                            if (taskObject.getStatus() != AsyncTask.Status.FINISHED) {
                                taskObject.cancel(true);
                            }
                            captureGeoCoordinatesTaskList.remove(fieldLinkName);
                        }
                        isAddressCoordinatesTaskRunning = true;
                        setState("ADDRESS_COORDINATES");
                        startTask(false);
                    } else {
                        if (captureGeoCoordinatesTaskList.containsKey(fieldLinkName)) {
                            CaptureGeoCoordinatesTask taskObject = captureGeoCoordinatesTaskList.get(fieldLinkName);
                            if (taskObject.getStatus() != AsyncTask.Status.FINISHED) {
                                taskObject.cancel(true);
                            }
                            captureGeoCoordinatesTaskList.remove(fieldLinkName);
                        }
                        // The task starts from the previous value's display text, together with
                        // both the previous and the current record values.
                        CaptureGeoCoordinatesTask taskObject = new CaptureGeoCoordinatesTask((AppCompatActivity) mActivity, field.getPreviousRecordValue().getDisplayValue(), field, field.getPreviousRecordValue(), field.getRecordValue(), (LinearLayout) MobileUtil.getUserObject("ADDRESS_FIELD_COORDINATES_UI_OBJECT" + field.getFieldName()), this);
                        // Cleared so that later inputs go through immediately instead of being
                        // parked as pending.
                        changedInputField = null;
                        taskObject.execute();
                        captureGeoCoordinatesTaskList.put(fieldLinkName, taskObject);
                    }
                }
                // Ends an on-user-input cycle that this field's change completed.
                if (isOnUserInputRunning) {
                    isOnUserInputRunning = false;
                    isButtonClickDone = false;
                }
                return;
            }
            // No on-user-input script is attached, so at most a coordinates fetch is needed.
            if (!field.isHasOnUserInputForFormula() && !field.isHasOnUserInput()) {
                if (isNeedToCaptureGeoCoordinates(field)) {
                    if (isbuttonClickDone()) {
                        changedInputField = field;
                    }
                    isCoordinatesFetchRunning = true;
                    final String finalTaskName;
                    String fieldLinkName = field.getFieldName();
                    // The row position is pushed to the base subform field first, so subform
                    // lookups resolve to the row that changed.
                    if (field.isSubformField()) {
                        ZCRecordValue recordValue = field.getRecordValue();
                        field.getBaseForm().getBaseSubFormField().setSubFormEntryPosition(recordValue.getSubFormRecordEntryPosition());
                        changedPrevRecordValue = field.getPreviousRecordValue();
                        changedRecordValue = field.getRecordValue();
                        // subform rows are tracked per entry position
                        fieldLinkName += "_" + recordValue.getSubFormRecordEntryPosition();
                        finalTaskName = fieldLinkName;
                    } else {
                        finalTaskName = fieldLinkName;
                    }
                    // The runnable runs about 100 ms later on this thread's looper.
                    // isbuttonClickDone() and changedPrevRecordValue are read at that moment, not
                    // when the runnable is posted.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Outside a subform, submitting shows the updating or submitting text.
                            // Inside a subform, the generic loading text is shown instead.
                            if (isbuttonClickDone()) {
                                if (!field.isSubformField()) {
                                    MobileUtil.setLoaderType(997);
                                    if (formEntryType == 3) {
                                        MobileUtil.setLoaderText(getResources().getString(R.string.form_label_updating) + "...");
                                    } else {
                                        MobileUtil.setLoaderText(getResources().getString(R.string.form_label_submitting) + "...");
                                    }
                                } else {
                                    MobileUtil.setLoaderType(999);
                                    MobileUtil.setLoaderText(getResources().getString(R.string.ui_label_loading) + "...");
                                }
                                if (captureGeoCoordinatesTaskList.containsKey(finalTaskName)) {
                                    CaptureGeoCoordinatesTask taskObject = captureGeoCoordinatesTaskList.get(finalTaskName);
                                    if (taskObject.getStatus() != AsyncTask.Status.FINISHED) {
                                        taskObject.cancel(true);
                                    }
                                    captureGeoCoordinatesTaskList.remove(finalTaskName);
                                }
                                isAddressCoordinatesTaskRunning = true;
                                setState("ADDRESS_COORDINATES");
                                // Unlike the entry-type-4 path, which calls startTask(false), this
                                // path creates the task object directly and keeps it in formTask.
                                formTask = new ZCAsyncTask(FormFragment.this);
                                formTask.execute();
                            } else {
                                if (captureGeoCoordinatesTaskList.containsKey(finalTaskName)) {
                                    CaptureGeoCoordinatesTask taskObject = captureGeoCoordinatesTaskList.get(finalTaskName);
                                    if (taskObject.getStatus() != AsyncTask.Status.FINISHED) {
                                        taskObject.cancel(true);
                                    }
                                    captureGeoCoordinatesTaskList.remove(finalTaskName);
                                }
                                if (field.isSubformField()) {
                                    // Subform rows use the record values captured before the delay
                                    // rather than reading them from the field.
                                    CaptureGeoCoordinatesTask taskObject = new CaptureGeoCoordinatesTask((AppCompatActivity) mActivity, changedPrevRecordValue.getDisplayValue(), field, changedPrevRecordValue, changedRecordValue, (LinearLayout) MobileUtil.getUserObject("ADDRESS_FIELD_COORDINATES_UI_OBJECT" + field.getFieldName()), FormFragment.this);
                                    changedInputField = null;
                                    taskObject.execute();
                                    captureGeoCoordinatesTaskList.put(finalTaskName, taskObject);
                                } else {
                                    CaptureGeoCoordinatesTask taskObject = new CaptureGeoCoordinatesTask((AppCompatActivity) mActivity, field.getPreviousRecordValue().getDisplayValue(), field, field.getPreviousRecordValue(), field.getRecordValue(), (LinearLayout) MobileUtil.getUserObject("ADDRESS_FIELD_COORDINATES_UI_OBJECT" + field.getFieldName()), FormFragment.this);
                                    changedInputField = null;
                                    taskObject.execute();
                                    captureGeoCoordinatesTaskList.put(finalTaskName, taskObject);
                                }
                            }
                        }
                    }, 100);

                    if (isOnUserInputRunning) {
                        isOnUserInputRunning = false;
                        isButtonClickDone = false;
                    }
                } else {
                    // The address changed while coordinate capture is configured but switched off.
                    // Latitude and longitude are blanked so they do not describe the old address.
                    if (field.getType().equals(ZCFieldType.ADDRESS) && field.getPreviousRecordValue().getAddressValueChange() && field.isCaptureGeoCoordinatesKeyAvailable() && !field.isCaptureGeoCoordinates()) {
                        field.getRecordValue().setLatitude("");
                        field.getRecordValue().setLongitude("");
                    }
                    if (isOnUserInputRunning) {
                        isOnUserInputRunning = false;
                        isButtonClickDone = false;
                    }

                    // A submit that follows a scan can proceed now, because no on-user-input task
                    // was started.
                    if (isSubmitAfterScan) {
                        submitAfterScan();
                    }
                }
            } else {
                // A changed input that arrives during a coordinates fetch is not run now. The
                // progress bar stays up, and changedInputField stays null.
                if (isCoordinatesFetchRunning()) {
                    if (isFieldValueChanged(field)) {
                        // defer this input until the coordinates fetch completes
                        pendingChangedInputField = field;
                        if (isbuttonClickDone()) {
                            MobileUtil.setLoaderType(997);
                            if (formEntryType == 3) {
                                MobileUtil.setLoaderText(getResources().getString(R.string.form_label_updating) + "...");
                            } else {
                                MobileUtil.setLoaderText(getResources().getString(R.string.form_label_submitting) + "...");
                            }
                        } else {
                            MobileUtil.setLoaderType(999);
                            MobileUtil.setLoaderText(getResources().getString(R.string.ui_label_loading) + "...");
                        }
                        MobileUtil.showProgressBar(mActivity, null);
                        setRetainActionLoader(true);
                        return;
                    }
                }
                changedInputField = field;
                boolean continueOnUserInput = true;
                // Subform inputs remember the row position and both record values for the task
                // that follows.
                if (changedInputField.isSubformField()) {
                    isSubFormOnuserInputRunning = true;
                    ZCRecordValue recordValue = changedInputField.getRecordValue();
                    changedInputField.getBaseForm().getBaseSubFormField().setSubFormEntryPosition(recordValue.getSubFormRecordEntryPosition());
                    changedPrevRecordValue = changedInputField.getPreviousRecordValue();
                    changedRecordValue = changedInputField.getRecordValue();
                }
                // The reload page id is reset before every on-user-input run.
                setReloadPageId(0);
                ZCFieldType fieldType = changedInputField.getType();
                // Text-like, numeric and date types run only when their changed flag is set. The
                // flag is cleared here so the same edit does not trigger a second run.
                if (fieldType.equals(ZCFieldType.SINGLE_LINE) || fieldType.equals(ZCFieldType.DECIMAL) || fieldType.equals(ZCFieldType.NUMBER) || fieldType.equals(ZCFieldType.EMAIL) || fieldType.equals(ZCFieldType.FORMULA) || fieldType.equals(ZCFieldType.DATE) || fieldType.equals(ZCFieldType.DATE_TIME) || fieldType.equals(ZCFieldType.CURRENCY) || fieldType.equals(ZCFieldType.PERCENTAGE) || fieldType.equals(ZCFieldType.MULTI_LINE) || fieldType.equals(ZCFieldType.RICH_TEXT) || fieldType.equals(ZCFieldType.EXTERNAL_LINK) || fieldType.equals(ZCFieldType.PHONE_NUMBER) || fieldType.equals(ZCFieldType.URL)) {
                    ZCRecordValue recordValue = changedInputField.getRecordValue();
                    if (recordValue.isValueChanged()) {
                        isOnUserInputRunning = true;
                        recordValue.setValueChanged(false);
                    } else {
                        // Without a real change, all state is reset and nothing is posted.
                        changedInputField = null;
                        continueOnUserInput = false;
                        isSubFormOnuserInputRunning = false;
                        isOnUserInputRunning = false;
                    }
                } else if (fieldType.equals(ZCFieldType.NAME)) {
                    ZCRecordValue recordValue = changedInputField.getRecordValue();
                    if (recordValue.getNameValueChange()) {
                        isOnUserInputRunning = true;
                        recordValue.setNameValueChange(false);
                    } else {
                        changedInputField = null;
                        continueOnUserInput = false;
                        isOnUserInputRunning = false;
                        isSubFormOnuserInputRunning = false;
                    }
                } else if (fieldType.equals(ZCFieldType.ADDRESS)) {
                    ZCRecordValue recordValue = changedInputField.getRecordValue();
                    if (recordValue.getAddressValueChange()) {
                        if (field.isCaptureGeoCoordinatesKeyAvailable() && !field.isCaptureGeoCoordinates()) {
                            recordValue.setLatitude("");
                            recordValue.setLongitude("");
                        }
                        isOnUserInputRunning = true;
                        recordValue.setAddressValueChange(false);
                    } else {
                        changedInputField = null;
                        continueOnUserInput = false;
                        isOnUserInputRunning = false;
                        isSubFormOnuserInputRunning = false;
                    }
                } else if (ZCFieldType.isSingleChoiceField(fieldType)) {
                    ZCRecordValue recordValue = changedInputField.getRecordValue();
                    if (recordValue.getChoiceValueChange()) {
                        isOnUserInputRunning = true;
                        recordValue.setChoiceValueChange(false);
                    } else {
                        changedInputField = null;
                        continueOnUserInput = false;
                        isOnUserInputRunning = false;
                    }
                } else if (ZCFieldType.isMultiChoiceField(fieldType)) {
                    ZCRecordValue recordValue = changedInputField.getRecordValue();
                    if (recordValue.getChoicesValueChange()) {
                        isOnUserInputRunning = true;
                        recordValue.setChoicesValueChange(false);
                    } else {
                        changedInputField = null;
                        continueOnUserInput = false;
                        isOnUserInputRunning = false;
                    }
                } else {
                    isOnUserInputRunning = true;
                }
                // After about 100 ms the ONUSERINPUT state is started. The loader text is chosen
                // at run time, depending on whether the button click is done.
                if (continueOnUserInput) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isbuttonClickDone()) {
                                MobileUtil.setLoaderType(997);
                                if (formEntryType == 3) {
                                    MobileUtil.setLoaderText(getResources().getString(R.string.form_label_updating) + "...");
                                } else {
                                    MobileUtil.setLoaderText(getResources().getString(R.string.form_label_submitting) + "...");
                                }
                            } else {
                                MobileUtil.setLoaderType(999);
                                MobileUtil.setLoaderText(getResources().getString(R.string.ui_label_loading) + "...");
                            }
                            setState("ONUSERINPUT");
                            startTask(true);
                        }
                    }, 100);
                }
            }
        } else {
            pendingChangedInputField = field;
        }
    }

    /**
     * Returns the index of the first field in zcFields with the same field name. It returns -1
     * when zcFields is null or no field matches.
     */
    private int getPosition(ZCField field) {
        int position = -1;
        if (zcFields != null) {
            for (int i = 0; i < zcFields.size(); i++) {
                ZCField tempField = zcFields.get(i);
                if (tempField.getFieldName().equals(field.getFieldName())) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }
}
