package com.zoho.creator.a;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.form.ZCActionResult;
import com.zoho.creator.framework.model.components.form.ZCButton;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.form.ZCUserInput;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZOHOCreator;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * This fragment shows a form. It handles the submit response, runtime permission results and
 * navigation after a submit.
 */
@SuppressLint("NewApi")
public class FormFragment extends InlineFragment implements ZCTaskInvoker, ZCFormMethodsInterface {

    private ZCButton zcButton = null;
    private int state = 100;
    private int formEntryType = 1;
    private ZCActionResult response = null;
    ZCForm loadedForm = null;
    public boolean isSubmitting = false;

    private List<ZCField> zcFields = null;

    private ZOHOUser zohoUser = null;
    Activity mActivity;

    private List<ZCField> onLoadInputScanningList = new ArrayList<ZCField>();
    private JSONArray jsonArrayOnLoadInputScan = new JSONArray();

    private SubmitHandler submitHandler;

    RelativeLayout recrdView = null;
    boolean isVideoCompressionRunning = false;

    private Intent galleryIntent = null;
    private int galleryRequestCode = 0;

    private Intent fileUploadPickerIntent = null;
    private int fileUploadPickerRequestCode = 0;

    private Intent cameraIntent = null;
    private int cameraRequestCode = 0;

    private Intent contactIntent = null;
    private int contactRequestCode = 0;

    private ZCButton zcreatorButtonForLocation = null;

    private boolean bulkSubmission = false;
    private boolean isSubFormEntry = false;
    private String zc_nexturl_after_update = "";
    private OpenUrlValueHolder openUrlValueHolder;
    private PaymentHandling paymentHandling = null;

    /**
     * This acts on the result of a submit. On success it notifies the handler and deletes the
     * local media files of the form. On error it marks the failing fields and shows an alert.
     * Otherwise it runs the success display or the reload path.
     */
    private void handleZCResponseAfterSubmit() {
        if(response != null && response.getStatus().equalsIgnoreCase("success")) {
            if(submitHandler != null) {
                submitHandler.onSuccess(response);
            }

            if (loadedForm != null) {
                for (ZCField field : loadedForm.getFields()) {
                    // After a successful submit, the audio, video and image files held for the
                    // form are deleted from local storage. Only image fields are cleaned inside
                    // subforms.
                    if (field.getType().equals(ZCFieldType.AUDIO) || field.getType().equals(ZCFieldType.VIDEO) || field.getType().equals(ZCFieldType.IMAGE)) {
                        MobileUtil.deleteFileFromPath(field.getRecordValue().getFilePath());
                    }

                    if (field.getType().equals(ZCFieldType.SUB_FORM)) {
                        List<ZCRecord> subFormEntries = field.getSubFormEntries();
                        for (ZCField listField : field.getSubForm().getFields()) {
                            if (listField.getType().equals(ZCFieldType.IMAGE)) {
                                for (ZCRecord subFormRecord : subFormEntries) {
                                    MobileUtil.deleteFileFromPath(subFormRecord.getRecordValueWithField(listField).getFilePath());
                                }
                            }
                        }
                    }
                }
            }
        }

        if(response != null && response.isError()) {
            setExitFormWithAlert(true);
            String status = response.getStatus();
            String errorMessage = getString(R.string.form_submit_invalidentries);

            String[] statusResponseArray = response.getStatus().split(",");

            // This path marks fields one by one. errorMessage keeps the generic invalid-entries
            // text for the alert shown below.
            if (status.contains("*") && !loadedForm.isStateLess()) {

                for (int i = 1; i < statusResponseArray.length; i++) {
                    if (statusResponseArray[i].contains("*")) {
                        // Each status entry after the first comma that holds "*" has one leading
                        // character, then the field link name up to "*", then the message. For
                        // example "Xname*Required" gives field "name" and message "Required".
                        String errorfieldLinkName = statusResponseArray[i].substring(1, statusResponseArray[i].indexOf("*"));
                        // This local String hides the response field for the rest of the loop. The
                        // reassignment further down changes only this message and never the
                        // ZCActionResult.
                        String response = statusResponseArray[i].substring(statusResponseArray[i].indexOf("*") + 1);
                        if (errorfieldLinkName.contains(").FD(")) {
                            // A subform path skips its first three characters and reads up to the
                            // first ")". For "SF(Orders).FD(t::row_2).FD(Qty)" this gives
                            // "Orders". The remainder then starts after the prefix, the name and
                            // ")", at ".FD(t::row_2).FD(Qty)".
                            String subFormField = errorfieldLinkName.substring(3, errorfieldLinkName.indexOf(")"));
                            String subformRemVal = errorfieldLinkName.substring((subFormField.length() + 4));
                            String row_value = null;
                            if (errorfieldLinkName.contains(".FD(t::row_")) {
                                // ".FD(t::row_" is 11 characters, so the row number sits between
                                // index 11 and the first ")". Here that is "2", and cutting at its
                                // length plus 12 leaves ".FD(Qty)".
                                row_value = subformRemVal.substring(11, subformRemVal.indexOf(")"));
                                subformRemVal = subformRemVal.substring(row_value.length() + 12);
                            } else {
                                // Without the "t::row_" form, the row number is taken between the
                                // first "_" and the first ")". For ".FD(row_3).FD(Qty)" this gives
                                // "3" and leaves ".FD(Qty)".
                                row_value = subformRemVal.substring(subformRemVal.indexOf("_") + 1, subformRemVal.indexOf(")"));
                                subformRemVal = subformRemVal.substring(subformRemVal.indexOf(")") + 1);
                            }

                            // This skips ".FD(" and reads up to the next ")". For ".FD(Qty)" this
                            // gives "Qty".
                            String errField = subformRemVal.substring(4, subformRemVal.indexOf(")"));
                            // Row numbers in the status are 1-based, so row 2 maps to entry index
                            // 1. A row that is not numeric throws NumberFormatException.
                            ZCRecord errorSubFormRecord = loadedForm.getField(subFormField).getSubFormEntry(Integer.valueOf(row_value) - 1);
                            errorSubFormRecord.setRecordError(true);
                            for (int index = 0; index < errorSubFormRecord.getValues().size(); index++) {
                                ZCRecordValue recordValue = errorSubFormRecord.getValues().get(index);
                                if (recordValue.getField().getFieldName().equals(errField)) {
                                    recordValue.setErrorOccured(true);
                                    recordValue.setErrorMessage(response);
                                    break;
                                }
                            }
                            // The row-level error is already stored on the record, so the subform
                            // field itself gets a generic message naming the subform.
                            response = MobileUtil.getCustomisedString(getActivity(), R.string.form_subform_invalidentriesfound, subFormField);
                            errorfieldLinkName = subFormField;
                        }
                        displayMandatoryError(errorfieldLinkName, response);
                    }
                }
            } else {
                if(loadedForm.isStateLess()) {
                    Map<String, String> stateLessResponseHashMap = response.getStatelessFormErrorResponseHashMap();
                    if(stateLessResponseHashMap != null) {
                        for(Map.Entry<String, String> entry : stateLessResponseHashMap.entrySet()) {
                            String errorfieldLinkName = entry.getKey();
                            String response = entry.getValue();
                            // Only "<strong> " with its trailing space is removed, and only when
                            // both tags are present.
                            if(response.contains("<strong>") && response.contains("</strong>")) {
                                response = response.replace("<strong> ", "").replace("</strong>", "");
                            }

                            displayMandatoryError(errorfieldLinkName, response);
                        }
                    }
                } else {
                    String responseMessage = response.getMainErrorMessage();
                    if (statusResponseArray.length > 1) {
                        // Everything after the first comma is kept, later commas included. For
                        // "failure,Name is required, try again" the message is "Name is required,
                        // try again".
                        errorMessage = status.substring(statusResponseArray[0].length() + 1);
                    } else if (responseMessage != null && !responseMessage.equals("")) {
                        errorMessage = responseMessage;
                    } else {
                        errorMessage = status;
                    }
                }
            }
            AlertDialog progressBar = MobileUtil.getAsyncTaskProgressBar();
            if (progressBar != null) {
                progressBar.dismiss();
            }

            if(isRetainActionLoader()) {
                setRetainActionLoader(false);
            }

            if (zcButton != null) {
                zcButton.setButtonClickDisabled(false);
            }

            final AlertDialog alertDialog = MobileUtil.showAlertDialog(getActivity(), errorMessage, "");
            MobileUtil.getAlertDialogButton(alertDialog, DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

        } else if (response != null && !loadedForm.isStateLess()) {
            if(loadedForm.getPaymentURL() != null) {
                Toolbar toolbar = null;
                if(getActivity() instanceof ApplicationDashBoardActivity) {
                    toolbar = (Toolbar) getActivity().findViewById(R.id.toolBarStartScreen);
                } else {
                    toolbar = (Toolbar) getActivity().findViewById(R.id.toolBar_activity);
                }

                paymentHandling = new PaymentHandling(mActivity, this, loadedForm.getAppOwner(), loadedForm.getAppLinkName(), loadedForm.getComponentLinkName(), loadedForm.getPaymentURL(), toolbar);
                paymentHandling.initialize();
            }

            String successMessage = loadedForm.getSuccessMessage();
            boolean isUpdate = false;
            if(loadedForm.getFormType() == 3 || loadedForm.getFormType() == 4) {
                successMessage = getResources().getString(R.string.data_updated_successfully);
            } else {
                if (bulkSubmission) {
                    // A bulk submission shows the update text unless the activity was opened with
                    // ISFAILEDENTRY set to true.
                    if (!getActivity().getIntent().getBooleanExtra("ISFAILEDENTRY", false)) {
                        successMessage = getResources().getString(R.string.data_updated_successfully);
                    }
                }
            }
            if (response.getActionsSuccessMessage() != null && !response.getActionsSuccessMessage().equals("")) {
                successMessage = response.getActionsSuccessMessage();
            }

            // This runs after the action message override, so a bulk-capable form outside bulk
            // submission always shows the saved-entries text. isUpdate then forces the message to
            // appear even when the form has it turned off.
            if(loadedForm.isAllowBulkSubmit() && !bulkSubmission) {
                if(loadedForm.getFormType() == 2 || loadedForm.getFormType() == 1) {
                    successMessage = getResources().getString(R.string.bulk_entries_saved_msg);
                    isUpdate = true;
                }
            }
            // With no message to show, the loader stays up for 800 ms and then the post-submit
            // actions run.
            if(!loadedForm.shouldShowSuccessMessage() && !isUpdate) {
                final AlertDialog alertDialogForSubmit = MobileUtil.getAsyncTaskProgressBar();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alertDialogForSubmit.dismiss();
                        if(isRetainActionLoader()) {
                            setRetainActionLoader(false);
                        }

                        actionsToPerFormAfterSubmit();
                    }
                }, 800);
            } else {
                final AlertDialog progressBar = MobileUtil.getAsyncTaskProgressBar();

                //Calling Congrats Animation
                CircleProgressView alertDialogProgressBar = (CircleProgressView) progressBar.findViewById(R.id.customdialog_progressbarview);
                alertDialogProgressBar.setVisibility(View.GONE);

                // The animated tick drawable is used from API 21 onward. Older versions fall back
                // to a text view on a tinted circle.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ImageView tickIconImageView = (ImageView) progressBar.findViewById(R.id.tickIconImageView);
                    tickIconImageView.setVisibility(View.VISIBLE);
                    Animatable animation = (Animatable) tickIconImageView.getDrawable();
                    animation.start();
                } else {
                    ProximaNovaTextView tickIconImageViewForBelowAPI21 = (ProximaNovaTextView) progressBar.findViewById(R.id.tickIconTextViewForBelowAPI21);
                    tickIconImageViewForBelowAPI21.setVisibility(View.VISIBLE);
                    // mutate() gives this view its own drawable state, so the theme tint does not
                    // spread to other users of the same circle resource.
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.background_circle).mutate();
                    drawable.setColorFilter(new PorterDuffColorFilter(MobileUtil.getThemeColor(mActivity), PorterDuff.Mode.SRC_IN));
                    tickIconImageViewForBelowAPI21.setBackground(drawable);
                }

                TextView progressBarTextView = (TextView)progressBar.findViewById(R.id.textViewLoadingProgressBar);
                progressBarTextView.setText(successMessage);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.dismiss();
                        MobileUtil.setLoaderType(998);
                        if(isRetainActionLoader()) {
                            setRetainActionLoader(false);
                        }

                        // A payment error holds the next step back. The dialog cannot be
                        // cancelled, and the post-submit actions start only after its button is
                        // pressed.
                        if(loadedForm.getPaymentErrorMessage() != null) {
                            final AlertDialog alertDialog = MobileUtil.showAlertDialog(mActivity, loadedForm.getPaymentErrorMessage(), "");
                            alertDialog.setCancelable(false);
                            MobileUtil.getAlertDialogButton(alertDialog, DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    actionsToPerFormAfterSubmit();
                                }
                            });
                        } else {
                            actionsToPerFormAfterSubmit();
                        }
                    }
                }, 800);
            }
        } else {
            List<String> infos = loadedForm.getInfos();
            if (infos != null) {
                String messages = "";
                // The infos are joined with commas and no trailing comma, so ["a", "b"] becomes
                // "a,b".
                for (int i = 0; i < infos.size(); i++) {
                    if (i < infos.size() - 1) {
                        messages = messages + (infos.get(i)) + ",";
                    } else {
                        messages = messages + (infos.get(i));
                    }
                }
                MobileUtil.showAlertDialog(getActivity(), messages, "");
            }

            MobileUtil.getAsyncTaskProgressBar().dismiss();
            zcButton.setButtonClickDisabled(false);

            if(isRetainActionLoader()) {
                setRetainActionLoader(false);
            }

            openUrl(false, true, true);

            showAlertMessagesAndReloadForm();

            if (getActivity().getIntent().getStringExtra("backNavigation") != null) {
                Intent intent = new Intent();
                intent.putExtra("backNavigation", getActivity().getIntent().getStringExtra("backNavigation"));
                // -1 is Activity.RESULT_OK. It hands the backNavigation extra back to the caller.
                mActivity.setResult(-1, intent);
                getActivity().finish();
            }
        }

        // This is cleared as soon as the method returns, before the delayed 800 ms callbacks have
        // run.
        isSubmitting = false;
    }

    /**
     * The intent and request code are kept so the activity can be launched once the permission
     * result arrives.
     */
    public void storeCameraDetails(Intent cameraIntent,
                                   int cameraRequestCode) {
        this.cameraIntent = cameraIntent;
        this.cameraRequestCode = cameraRequestCode;
    }

    public void storeContactIntentDetails(Intent contactIntent, int contactRequestCode) {
        this.contactIntent = contactIntent;
        this.contactRequestCode = contactRequestCode;
    }

    public void setZCreatorButtonForLocation(ZCButton zcreatorButtonForLocation) {
        this.zcreatorButtonForLocation = zcreatorButtonForLocation;
    }

    public void storeGalleryIntentDetails(Intent galleryIntent,
                                          int galleryRequestCode) {
        this.galleryIntent = galleryIntent;
        this.galleryRequestCode = galleryRequestCode;
    }

    public void storeFileUploadPickerIntent(Intent fileUploadPickerIntent,
                                            int fileUploadPickerRequestCode) {
        this.fileUploadPickerIntent = fileUploadPickerIntent;
        this.fileUploadPickerRequestCode = fileUploadPickerRequestCode;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When the fragment is detached, the host activity is finished rather than acting on the
        // result.
        Activity activity = getActivity();
        if (activity == null) {
            if (mActivity != null) {
                mActivity.finish();
            }
            return;
        }

        boolean isAllGranted = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                break;
            }
        }

        switch (requestCode) {
            default:
                break;
            // audio recording
            case 46:
                if (isAllGranted) {
                    // callOnClick needs API 15. Earlier versions use performClick.
                    if (Build.VERSION.SDK_INT < 15) {
                        recrdView.performClick();
                    } else {
                        recrdView.callOnClick();
                    }
                }
                break;
            // camera
            case 44:
            case 45:
                if (isAllGranted) {
                    startActivityForResult(cameraIntent,
                            cameraRequestCode);
                } else {
                    // A denied camera permission during on-load scanning clears the captured image
                    // entries for that field and moves on to the next pending scan. The subform or
                    // main form queue is chosen accordingly.
                    boolean isOnLoadCal =
                            cameraIntent.getBooleanExtra("IS_ONLOAD_CALL", false);
                    if (isOnLoadCal) {
                        if (cameraIntent.hasExtra("FIELD_ID")) {
                            Bundle arguments = cameraIntent.getExtras();
                            String scannerInputFieldName =
                                    arguments.getString("FIELD_ID");

                            ZCRecordValue zcRecordValue =
                                    (ZCRecordValue) getUserObject(scannerInputFieldName);

                            MobileUtil.setUserObject("CapturedImage"
                                            + zcRecordValue.getField().getFieldName(),
                                    null);
                            MobileUtil.setUserObject("ON_LOAD_CAPTURED_IMAGE_"
                                    + zcRecordValue.getField().getFieldName(), null);
                        }

                        if (isSubFormEntry) {
                            checkAndDoSubFormOnLoadInputScanning();
                        } else {
                            checkAndDoOnLoadInputScanning();
                        }
                    }
                }
                break;
            // gallery
            case 50:
                if (isAllGranted) {
                    startActivityForResult(galleryIntent, galleryRequestCode);
                }
                break;
            // file picker
            case 51:
                if (isAllGranted) {
                    startActivityForResult(Intent.createChooser(fileUploadPickerIntent, mActivity.getResources().getString(R.string.form_mediafield_message_pickafile)),
                            fileUploadPickerRequestCode);
                }
                break;
            // location for a button
            case 47:
                if (isAllGranted) {
                    doButtonClick(zcreatorButtonForLocation, false);
                }
                break;
            // contacts
            case 48:
                if (isAllGranted) {
                    startActivityForResult(contactIntent, contactRequestCode);
                }
                break;
            // location check for the form
            case 49:
                // When location is denied, the form is not built. A message asking to allow the
                // permission is shown instead.
                if (isAllGranted) {
                    constructFormIfUserLocationWithinTheRange(false);
                } else {
                    showInfoMessageForGeoLocation(mActivity.getResources().getString(R.string.form_geolocation_message_allowlocationpermission, mActivity.getResources().getString(R.string.ui_label_appname)),
                            mActivity.getResources().getString(R.string.form_geolocation_label_allow), null);
                }
                break;
        }
    }

    public boolean isVideoCompressionRunning() {
        return isVideoCompressionRunning;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Activity activity = getActivity();
        if (activity == null) {
            mActivity.finish();
            return;
        }
        super.onConfigurationChanged(newConfig);
        MobileUtil.changeDisplayMetricsForConfiguration(mActivity, newConfig);
    }

    public void setValuesForOpenUrl(OpenUrlValueHolder openUrlValueHolder, boolean isTaskHandlingMode) {
        this.openUrlValueHolder = openUrlValueHolder;
        state = 4003;
        MobileUtil.setLoaderType(999);
        startTask(isTaskHandlingMode);
    }

    public void openUrlAfterSubmit() {
        String openUrlType = loadedForm.getOpenUrlType();
        String openUrlValue = loadedForm.getOpenUrlValue();
        String rulesOpenUrlValue = loadedForm.getRulesOpenUrlValue();
        String nextUrlWindowType = loadedForm.getNextUrlWindowType();
        // The result is set before any branch, so every finish below reports RESULT_OK to the
        // caller.
        mActivity.setResult(Activity.RESULT_OK);
        storeCurrentComponentForOpenUrl();
        // A form of type 4 always just finishes. For other types, a rules open URL takes priority
        // over the configured one.
        if(loadedForm.getFormType() != 4) {
            if(rulesOpenUrlValue.length() != 0) {
                MobileUtil.openUrl(rulesOpenUrlValue, (AppCompatActivity) mActivity, zohoUser, nextUrlWindowType, "", 27, true, null, false, this, loadedForm.getOpenUrlList(), false);
            } else {
                // The configured open URL is used only when no next URL after update is set, its
                // type and value are both non-empty and the response carries no open URL.
                if(zc_nexturl_after_update.isEmpty() && !openUrlType.equals("") && !openUrlValue.equals("") && response.getOpenUrlValue().length() == 0 )  {
                    if (!openUrlType.equalsIgnoreCase("page") && loadedForm.getOpenUrl().length() == 0) {
                        if (openUrlType.equalsIgnoreCase("form")) {
                            ZOHOCreator.setCurrentComponent(new ZCComponent(loadedForm.getAppOwner(), loadedForm.getAppLinkName(), ZCComponentType.FORM, openUrlValue, openUrlValue, -1));
                        } else if (openUrlType.equalsIgnoreCase("view")) {
                            // REPORT is the default when the link name matches no component in the
                            // current sections. The labeled break stops at the first match across
                            // all sections.
                            ZCComponentType componentType = ZCComponentType.REPORT;
                            List<ZCSection> sectionList = ZOHOCreator.getCurrentSectionList();
                            if(sectionList != null) {
                                outerLoop:
                                for (int sectionIndex = 0; sectionIndex < sectionList.size(); sectionIndex++) {
                                    ZCSection zcSection = sectionList.get(sectionIndex);
                                    List<ZCComponent> sectionComponents = zcSection.getComponents();
                                    for (int componentIndex = 0; componentIndex < sectionComponents.size(); componentIndex++) {
                                        if (openUrlValue.equals(sectionComponents.get(componentIndex).getComponentLinkName())) {
                                            componentType = sectionComponents.get(componentIndex).getType();
                                            break outerLoop;
                                        }
                                    }
                                }

                                MobileUtil.chooseActivity(componentType);
                                ZOHOCreator.setCurrentComponent(new ZCComponent(loadedForm.getAppOwner(), loadedForm.getAppLinkName(), componentType, openUrlValue, openUrlValue, -1));
                            } else {
                                mActivity.finish();
                            }
                        }
                        // Form and view targets also reach the finish below after setting the
                        // current component.
                        if (openUrlType.equals("url")) {
                            Intent browserListIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrlValue));
                            startActivity(Intent.createChooser(browserListIntent, getResources().getString(R.string.generalinfo_choosermessage_choosetocompleteaction)));
                            mActivity.finish();
                        } else {
                            mActivity.finish();
                        }
                    }
                } else {
                    if(response.getOpenUrlValue().length() != 0) {
                        String openurl = getOpenurl(false);

                        // A print URL is not opened here. It goes back to the caller as the
                        // PRINT_OPEN_URL extra.
                        if(isPrintUrl(openurl)){
                            Intent intent=new Intent();
                            intent.putExtra("PRINT_OPEN_URL",openurl);
                            mActivity.setResult(Activity.RESULT_OK,intent);
                            mActivity.finish();
                        }else if(openurl != null && !openurl.isEmpty()) {
                            openUrl(false, true, false);
                        } else {
                            mActivity.finish();
                        }
                    } else {
                        mActivity.finish();
                    }
                }
            }
        } else {
            mActivity.finish();
        }
    }

    /**
     * This collects the fields that ask for input on load and then does one of three things. It
     * starts the file-upload task, runs the on-load scanning or builds the UI.
     */
    public void findAndDoOnLoadInputInFields() {
        boolean hasFileUploadField = false;
        // Both collections are reset, so repeated calls do not queue the same fields twice.
        onLoadInputScanningList = new ArrayList<ZCField>();
        jsonArrayOnLoadInputScan = new JSONArray();
        if (zcFields != null) {
            for (int i = 0; i < zcFields.size(); i++) {
                ZCField zcField = zcFields.get(i);
                ZCUserInput zcUserInput = zcField.getZCUserInput();
                if (zcUserInput != null) {
                    if (zcUserInput.isShowOnLoad()) {
                        // When formEntryType is 3, a field is queued only if its value, URL value
                        // and display value are all null or empty, so fields that already have
                        // data are not asked for again.
                        if (formEntryType == 3) {

                            ZCRecordValue recordValue = zcField.getRecordValue();
                            if (recordValue != null) {
                                if ((recordValue.getValue() == null || recordValue.getValue().length() == 0)
                                        && (recordValue.getUrlValue() == null || recordValue.getUrlValue().length() == 0)
                                        && (recordValue.getDisplayValue() == null || recordValue.getDisplayValue().length() == 0)) {
                                    onLoadInputScanningList.add(zcField);
                                }
                            } else {
                                onLoadInputScanningList.add(zcField);
                            }
                        } else {
                            onLoadInputScanningList.add(zcField);
                        }
                    }
                }
                if (zcField.getType().equals(ZCFieldType.FILE_UPLOAD)) {
                    hasFileUploadField = true;
                }
            }
        }

        // A file-upload field takes precedence over on-load scanning unless formEntryType is 5. In
        // that case the scan queue built above is not started from here.
        if(hasFileUploadField && formEntryType != 5) {
            state = 114;
            startTask(false);
        } else if (onLoadInputScanningList.size() > 0) {

            checkAndDoOnLoadInputScanning();
        } else {
            buildUI();
        }
    }
}
