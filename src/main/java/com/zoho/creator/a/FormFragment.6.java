package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.user.ZOHOUser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

@SuppressLint("NewApi")
public class FormFragment extends InlineFragment implements ZCTaskInvoker, ZCFormMethodsInterface {
    Activity mActivity;

    private int state = 100;
    private int formEntryType = 1;
    ZCForm loadedForm = null;
    private List<ZCField> zcFields = null;
    private HashMap<String, Bitmap> bitmapHashMap = null;
    private ZOHOUser zohoUser = null;
    private List<ZCField> onLoadInputScanningList = new ArrayList<>();
    private JSONArray jsonArrayOnLoadInputScan = new JSONArray();
    private boolean isSubFormEntry = false;
    private ZCComponent zcComponent = null;

    private boolean isIndividualFormFlow = false;

    public HashMap<String, Bitmap> getBitMapHashMap() {
        return this.bitmapHashMap;
    }

    /**
     * Called when the background task ends. It branches on state: 400 shows the delete message,
     * 114 resumes on-load input scanning, and every other state sets the form up for display.
     */
    public void onPostExecute() {
        // Returns early once the fragment is detached, because the view and resource calls below
        // need an attached fragment.
        if (!isAdded()) {
            return;
        }
        // Without a host activity nothing can be shown, so the stored activity is closed instead.
        if (getActivity() == null) {
            this.mActivity.finish();
            return;
        }
        ProximaNovaTextView titleTextView;
        // The action bar title is set only for entry types 2, 3 or 6, outside the individual form
        // flow, and only when a form has loaded.
        if (!(this.isIndividualFormFlow || this.loadedForm == null || !(this.formEntryType == 2 || this.formEntryType == 3 || this.formEntryType == 6))) {
            titleTextView = (ProximaNovaTextView) getActivity().findViewById(R.id.actionBarTitle);
            titleTextView.setText(this.loadedForm.getComponentName());
        }
        AlertDialog dialog;
        if (this.state == 400) {
            dialog = MobileUtil.showAlertDialog(this.mActivity, getActivity().getResources().getString(R.string.recordsummary_delete_successmessage), "");
            // -3 is the neutral button. Pressing it returns -1 (RESULT_OK) to the caller before
            // finishing.
            MobileUtil.getAlertDialogButton(dialog, -3).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    FormFragment.this.getActivity().setResult(-1);
                    FormFragment.this.getActivity().finish();
                    dialog.dismiss();
                }
            });
        } else if (this.state == 114) {

            // If scan fields are still pending, building the UI is left to the scanning step.
            if (this.onLoadInputScanningList.size() > 0) {
                checkAndDoOnLoadInputScanning();
            } else {
                buildUI();
            }
        } else {
            if (this.formEntryType == 5 && (getActivity() instanceof FormActivity) && this.loadedForm != null) {
                ((FormActivity) getActivity()).setTitle(this.loadedForm.getComponentName());
            }
            // For entry types 4 and 6 and for subform entries, the existing field list is kept
            // rather than taken from the form.
            if (!(this.formEntryType == 4 || this.formEntryType == 6 || this.isSubFormEntry)) {
                if (this.loadedForm != null) {
                    this.zcFields = this.loadedForm.getFields();
                }
            }
            int i;
            if (this.mActivity.getClass() == ApplicationDashBoardActivity.class && ((ApplicationDashBoardActivity) this.mActivity).getLayoutType() == 4) {
                LinearLayout layout = (LinearLayout) this.mActivity.findViewById(R.id.layoutForDispOfCompBtn);
                for (i = 0; i < layout.getChildCount(); i++) {
                    layout.getChildAt(i).setClickable(true);
                }
            }
            // Cleared before the field scan below so that entries from an earlier pass are not
            // carried over.
            this.onLoadInputScanningList = new ArrayList();
            this.jsonArrayOnLoadInputScan = new JSONArray();
            if (this.state == 100) {
                if (this.loadedForm == null || !this.loadedForm.isGeoLocationEnabled()) {
                    findAndDoOnLoadInputInFields();
                } else {
                    constructFormIfUserLocationWithinTheRange(true);
                }
            } else if (this.state == 101 && (getActivity() instanceof ApplicationDashBoardActivity) && (MobileUtil.isCustomerPortalApp(getContext()) || MobileUtil.isIndividualMobileCreatorApp(getContext()))) {
                ((ApplicationDashBoardActivity) getActivity()).setOfflineEntriesLayout();
                buildUI();
            } else {
                buildUI();
            }
            if (this.mActivity instanceof FormActivity && ((FormActivity) this.mActivity).getSupportActionBar() != null) {
                ((FormActivity) this.mActivity).getSupportActionBar().setTitle("");
                ((FormActivity) this.mActivity).getSupportActionBar().setDisplayShowTitleEnabled(false);

            }
        }
        // This runs after every branch, including the delete dialog.
        if (this.zcComponent != null && this.zcComponent.getOpenUrlList().size() > 0) {

            MobileUtil.openUrl("", (AppCompatActivity) this.mActivity, this.zohoUser, "", "", 25, true, null, false, this, this.zcComponent.getOpenUrlList(), false);

        }
    }


}
