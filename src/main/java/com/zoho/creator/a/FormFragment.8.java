package com.zoho.creator.a;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.ZCOpenUrl;
import com.zoho.creator.framework.model.components.form.ZCActionResult;
import com.zoho.creator.framework.model.components.form.ZCButton;
import com.zoho.creator.framework.model.components.form.ZCButtonType;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.page.ZCHtmlTag;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZCOfflineUtil;
import com.zoho.creator.framework.utils.ZOHOCreator;
import java.util.List;

@SuppressLint({"NewApi"})
public class FormFragment extends InlineFragment implements ZCTaskInvoker, ZCFormMethodsInterface {
    ZCField baseSubFormField;
    LinearLayout containerSubformEntries;
    Activity mActivity;
    private ZCHtmlTag zcHtmlTag;
    LinearLayout fieldsLinearLayout = null;
    private ZCButton zcButton = null;
    private int formEntryType = 1;
    private LinearLayout parentLinearLayout = null;
    private LinearLayout buttonsLinearLayout = null;
    private ZCActionResult response = null;
    ZCForm loadedForm = null;
    private int formType = 0;
    private boolean isFeedbackForm = false;
    private boolean isSubmitAfterScan = false;
    private List<ZCField> zcFields = null;
    private boolean isRebuildingUI = false;
    private ZOHOUser zohoUser = null;
    private boolean isUnsyncedEntries = false;
    private boolean openurleditRecord = false;
    private boolean isSubFormEntry = false;
    private String zc_nexturl_after_update = "";
    private ZCComponent zcComponent = null;
    private boolean isIndividualFormFlow = false;
    private PaymentHandling paymentHandling = null;
    private Fragment parentPageFragment = null;
    private boolean isRelatedViewAddRecord = false;

    // Only the individual form flow refreshes related elements, and only when the parent fragment
    // implements the refresh helper.
    private void refreshRelatedElementsIfAvailableInPage() {
        if (this.isIndividualFormFlow && (this.parentPageFragment instanceof ZCPageUtil.RelatedElementRefreshHelper)) {
            ((ZCPageUtil.RelatedElementRefreshHelper) this.parentPageFragment).refreshRelatedElementsIfAvailableInPage(this, this.loadedForm);
        }
    }

    // Runs once a submit response has arrived and picks exactly one follow-up, in this order:
    // payment, offline return, bulk sync, unsynced or failed entry, feedback, lookup add, related
    // or typed forms, then plain open-url navigation. The back-navigation check at the end runs
    // after whichever branch was taken.
    private void actionsToPerFormAfterSubmit() {
        MobileUtil.setLoaderType(998);
        this.zcButton.setButtonClickDisabled(false);
        // The response's open-url settings are copied onto the form first, so every later
        // getOpenUrl call in this method reads the server's values.
        this.loadedForm.setOpenUrl(this.response.getOpenUrlValue());
        this.loadedForm.setOpenUrlIframeName(this.response.getOpenUrlIframeName());
        this.loadedForm.setOpenUrlWindowType(this.response.getOpenUrlWindowType());
        if (this.loadedForm.getPaymentURL() != null) {
            this.paymentHandling.show();
        } else {
            // An entry opened from the offline list only reports RESULT_OK (-1) and closes.
            // Syncing is left to the caller.
            if (this.mActivity.getIntent().getBooleanExtra("FROM_OFFLINE", false)) {
                this.mActivity.setResult(-1);
                this.mActivity.finish();
            } else if (this.mActivity.getIntent().getBooleanExtra("BULK_SUBMISSION", false)) {
                if (this.response != null && !this.response.isError()) {
                    ZCRecordsDBHelper dbHelper = ZOHOCreator.getRecordDBHelper();
                    String linkName = this.loadedForm.getAppLinkName() + "_" + this.loadedForm.getAppOwner() + "_" + this.loadedForm.getComponentLinkName();
                    long recordLink = ((ZCRecord) MobileUtil.getUserObject("BULKSUBMITENTRY")).getRecordId();
                    // With RECORDSTATUS set, rows are keyed by the plain record id and still carry
                    // the failed status. Otherwise the key is the id with a "*" suffix, for
                    // example 42 becomes "42*".
                    if (this.mActivity.getIntent().getBooleanExtra("RECORDSTATUS", false)) {
                        dbHelper.deleteValueFromOfflineSubmissionsTable("zc_" + linkName, recordLink + "", ZCOfflineUtil.getFailedDBSyncStatus());
                        dbHelper.deleteValueFromOfflineSubmissionsTable("offline_action", recordLink + "", ZCOfflineUtil.getFailedDBSyncStatus());
                    } else {
                        // Rows are marked synced before the delete because the delete matches on
                        // the synced status. Swapping the two calls would leave the rows in place.
                        dbHelper.updateValuesInOfflineTable("zc_" + linkName, ZCOfflineUtil.getDBSyncStatus(), "SYNC_STATUS", recordLink + "*");
                        dbHelper.updateValuesInOfflineTable("offline_action", ZCOfflineUtil.getDBSyncStatus(), "SYNC_STATUS", recordLink + "*");
                        dbHelper.deleteValueFromOfflineSubmissionsTable("zc_" + linkName, recordLink + "*", ZCOfflineUtil.getDBSyncStatus());
                        dbHelper.deleteValueFromOfflineSubmissionsTable("offline_action", recordLink + "*", ZCOfflineUtil.getDBSyncStatus());
                    }
                    Intent intent = new Intent();
                    this.mActivity.setResult(-1, intent);
                    this.mActivity.finish();
                }
                // The bulk flag is cleared even when the response is an error, so a failed item
                // does not leave bulk submission marked as running.
                ZOHOCreator.setBulkSubmissionRunning(false);
            } else if (this.isUnsyncedEntries || this.mActivity.getIntent().getBooleanExtra("RECORDSTATUS", false) || this.mActivity.getIntent().getBooleanExtra("ISFAILEDENTRY", false)) {
                if (this.response != null && !this.response.isError()) {
                    long record_link = this.mActivity.getIntent().getLongExtra("RECORDLINKID", 0L);
                    String compLinkName = this.mActivity.getIntent().getStringExtra("COMPCOMPLETELINK");
                    // For a failed entry, the table name is rebuilt from the form, and the record
                    // id from the intent is replaced by the stored failed record's id, except
                    // during bulk submission.
                    if (this.mActivity.getIntent().getBooleanExtra("ISFAILEDENTRY", false)) {
                        compLinkName = this.loadedForm.getAppLinkName() + "_" + this.loadedForm.getAppOwner() + "_" + this.loadedForm.getComponentLinkName();
                        if (!this.mActivity.getIntent().getBooleanExtra("BULK_SUBMISSION", false)) {
                            ZCRecord zcRecord = (ZCRecord) MobileUtil.getUserObject("FAILEDENTRYRECORD");
                            record_link = zcRecord.getRecordId();
                        }
                    }
                    ZCRecordsDBHelper dbhelper = ZOHOCreator.getRecordDBHelper();
                    // Same order as the bulk path: status is updated first, then rows with that
                    // status are deleted.
                    dbhelper.updateValuesInOfflineTable("zc_" + compLinkName, ZCOfflineUtil.getDBSyncStatus(), "SYNC_STATUS", record_link + "");
                    dbhelper.updateValuesInOfflineTable("offline_action", ZCOfflineUtil.getDBSyncStatus(), "SYNC_STATUS", record_link + "");
                    dbhelper.deleteValueFromOfflineSubmissionsTable("zc_" + compLinkName, record_link + "", ZCOfflineUtil.getDBSyncStatus());
                    dbhelper.deleteValueFromOfflineSubmissionsTable("offline_action", record_link + "", ZCOfflineUtil.getDBSyncStatus());
                    Intent intent2 = new Intent();
                    // The caller gets RECORDSTATUS back so it can tell which kind of entry was
                    // just synced.
                    intent2.putExtra("RECORDSTATUS", this.mActivity.getIntent().getBooleanExtra("RECORDSTATUS", false));
                    this.mActivity.setResult(-1, intent2);
                    this.mActivity.finish();
                }
            } else if (this.isFeedbackForm) {
                this.mActivity.finish();
            } else if (this.formEntryType == 5) {
                // A lookup add (entry type 5) stores the new choice and its field, for the caller
                // to read after the activity finishes.
                MobileUtil.setUserObject("LOOKUP_VALUE", this.response.getSuccessLookUpChoiceValue());
                MobileUtil.setUserObject("LOOKUP_FIELD", this.loadedForm.getBaseLookupField());
                Intent intent3 = new Intent();
                this.mActivity.setResult(-1, intent3);
                this.mActivity.finish();
            } else if (this.isRelatedViewAddRecord || this.loadedForm.getFormType() == 2 || this.loadedForm.getFormType() == 3 || this.loadedForm.getFormType() == 4) {
                if (this.openurleditRecord) {
                    ZOHOCreator.getCurrentComponent().setQueryString(null);
                    this.mActivity.setResult(-1);
                    String url = getOpenurl(false);
                    // For a print url, the activity is flagged to finish once printing is done
                    // instead of finishing here.
                    if (isPrintUrl(url)) {
                        openUrl(false, true, false);
                        setFinishAfterPrint(true);
                    } else if (url != null && !url.isEmpty()) {
                        openUrl(false, true, false);
                    } else {
                        this.mActivity.finish();
                    }
                } else {
                    openUrlAfterSubmit();
                }
            } else {
                String openUrlType = this.loadedForm.getOpenUrlType();
                String openUrlValue = this.loadedForm.getOpenUrlValue();
                storeCurrentComponentForOpenUrl();
                Class activityClass = FormActivity.class;
                boolean isOpenRefresh = false;
                // A next-url set after an update takes precedence over every other navigation rule
                // below.
                if (!this.zc_nexturl_after_update.isEmpty()) {
                    openUrl(false, true, true);
                } else if (isInlineFormHavingZCNextUrlParam()) {
                    String nextUrl = this.zcHtmlTag.getNextUrl();
                    // The next url is appended only when the response already has an open-url
                    // list, so it opens together with those urls.
                    if (this.response.getOpenUrlList() != null) {
                        ZCOpenUrl zcOpenUrl = new ZCOpenUrl(this.zcHtmlTag.getNextUrl(), this.zcHtmlTag.getNextUrlWindowType());
                        this.response.addOpenUrl(zcOpenUrl);
                    }
                    MobileUtil.openUrl(nextUrl, (ZCBaseActivity) this.mActivity, this.zohoUser, this.zcHtmlTag.getNextUrlWindowType(), "", 27, true, null, this.isIndividualFormFlow, this, this.response.getOpenUrlList(), false);
                } else if (openUrlType.equals("") || openUrlValue.equals("") || this.response.getOpenUrlValue().length() != 0) {
                    // Type empty, value set and no url from the response: the form's value is
                    // opened directly instead of reloading the form.
                    if (openUrlType.equals("") && !openUrlValue.equals("") && this.response.getOpenUrlValue().length() == 0) {
                        MobileUtil.openUrl(openUrlValue, (AppCompatActivity) this.mActivity, this.zohoUser, this.loadedForm.getOpenUrlWindowType(), this.loadedForm.getOpenUrlIframeName(), 27, true, null, this.isIndividualFormFlow, this, null, isOpenRefresh);
                    } else {
                        showAlertMessagesAndReloadForm();
                        List<String> infos = this.loadedForm.getInfos();
                        if (infos != null) {
                            String infoMsgs = "";
                            // Infos are joined with commas and no trailing comma, for example
                            // ["a", "b"] gives "a,b".
                            for (int i = 0; i < infos.size(); i++) {
                                if (i == infos.size() - 1) {
                                    infoMsgs = infoMsgs + infos.get(i);
                                } else {
                                    infoMsgs = infoMsgs + infos.get(i) + ",";
                                }
                            }
                            MobileUtil.showAlertDialog(this.mActivity, infoMsgs, "");
                        }
                        // Navigation happens only when the form has a non-empty open url that is
                        // not "#Form:" plus its own link name. With link name "orders", an open
                        // url of "#Form:orders" just refreshes related elements and re-enables the
                        // button.
                        if ((this.loadedForm == null || this.loadedForm.getOpenUrl().length() <= 0 || !this.loadedForm.getOpenUrl().equals("#Form:" + this.loadedForm.getComponentLinkName())) && this.loadedForm.getOpenUrl().length() > 0) {
                            openUrl(false, true, true);
                        } else {
                            refreshRelatedElementsIfAvailableInPage();
                            resetButtonClick();
                        }
                    }
                } else {
                    // A "page" type, or a form that already has an open url, skips component
                    // navigation entirely.
                    if (!openUrlType.equalsIgnoreCase("page") && this.loadedForm.getOpenUrl().length() == 0) {
                        if (openUrlType.equalsIgnoreCase("form")) {
                            ZCComponent zcComponent = new ZCComponent(this.loadedForm.getAppOwner(), this.loadedForm.getAppLinkName(), ZCComponentType.FORM, openUrlValue, openUrlValue, -1);
                            ZOHOCreator.setCurrentComponent(zcComponent);
                            // A form opened as the next component keeps the offline-storage flag
                            // of the current component.
                            if (this.zcComponent != null && this.zcComponent.getShouldStoredInOffline()) {
                                ZOHOCreator.getCurrentComponent().setShouldStoredInOffline(true);
                            }
                        } else if (openUrlType.equalsIgnoreCase("view")) {
                            // Falls back to REPORT when no component in the current sections has
                            // this link name.
                            ZCComponentType type = ZCComponentType.REPORT;
                            List<ZCSection> sections = ZOHOCreator.getCurrentSectionList();
                            int k = 0;
                            // stops at the first component whose link name matches
                            sectionSearch:
                            while (true) {
                                if (k >= sections.size()) {
                                    break;
                                }
                                List<ZCComponent> components = sections.get(k).getComponents();
                                int m = 0;
                                while (true) {
                                    if (m >= components.size()) {
                                        break;
                                    }
                                    String link = components.get(m).getComponentLinkName();
                                    if (!openUrlValue.equals(link)) {
                                        m++;
                                    } else {
                                        type = components.get(m).getType();
                                        break sectionSearch;
                                    }
                                }
                                k++;
                            }
                            Class activityClass2 = MobileUtil.chooseActivity(type);
                            activityClass = activityClass2;
                            ZCComponent zcComponent2 = new ZCComponent(this.loadedForm.getAppOwner(), this.loadedForm.getAppLinkName(), type, openUrlValue, openUrlValue, -1);
                            ZOHOCreator.setCurrentComponent(zcComponent2);
                        } else if (openUrlType.equalsIgnoreCase("html")) {
                            // Falls back to ZML_PAGE when no component in the current sections has
                            // this link name.
                            ZCComponentType type2 = ZCComponentType.ZML_PAGE;
                            List<ZCSection> sections2 = ZOHOCreator.getCurrentSectionList();
                            int k2 = 0;
                            // stops at the first component whose link name matches
                            sectionSearch:
                            while (true) {
                                if (k2 >= sections2.size()) {
                                    break;
                                }
                                List<ZCComponent> components2 = sections2.get(k2).getComponents();
                                int m2 = 0;
                                while (true) {
                                    if (m2 >= components2.size()) {
                                        break;
                                    }
                                    String link2 = components2.get(m2).getComponentLinkName();
                                    if (!openUrlValue.equals(link2)) {
                                        m2++;
                                    } else {
                                        type2 = components2.get(m2).getType();
                                        break sectionSearch;
                                    }
                                }
                                k2++;
                            }
                            Class activityClass3 = MobileUtil.chooseActivity(type2);
                            activityClass = activityClass3;
                            ZCComponent zcComponent3 = new ZCComponent(this.loadedForm.getAppOwner(), this.loadedForm.getAppLinkName(), type2, openUrlValue, openUrlValue, -1);
                            ZOHOCreator.setCurrentComponent(zcComponent3);
                        }
                        // Exact, case-sensitive match, unlike the equalsIgnoreCase checks on the
                        // type above.
                        if (openUrlType.equals("url")) {
                            MobileUtil.openUrl(openUrlValue, (AppCompatActivity) this.mActivity, this, this.zohoUser, this.loadedForm.getNextUrlWindowType(), "", 27, true, null);
                        } else if (this.loadedForm.getNextUrlWindowType().equalsIgnoreCase("New window") || this.loadedForm.getNextUrlWindowType().equalsIgnoreCase("Popup window")) {
                            Intent intent4 = new Intent(this.mActivity, activityClass);
                            startActivityForResult(intent4, 27);
                        } else {
                            Activity activity = this.mActivity;
                            if (activity instanceof ApplicationDashBoardActivity) {
                                ((ApplicationDashBoardActivity) activity).setUpFragmentForComponent(ZOHOCreator.getCurrentComponent(), true);
                            } else {
                                Intent intent5 = new Intent(activity, activityClass);
                                startActivity(intent5);
                                this.mActivity.finish();
                            }
                        }
                    }
                }
            }
        }
        // When the caller passed a backNavigation extra, it is handed back as the result and the
        // activity finishes, whichever branch ran above.
        if (getActivity().getIntent().getStringExtra("backNavigation") != null) {
            Intent intent6 = new Intent();
            intent6.putExtra("backNavigation", getActivity().getIntent().getStringExtra("backNavigation"));
            this.mActivity.setResult(-1, intent6);
            this.mActivity.finish();
        }
    }

    // True only in the individual form flow with an html tag whose next url is non-empty.
    private boolean isInlineFormHavingZCNextUrlParam() {
        return this.isIndividualFormFlow && this.zcHtmlTag != null && !TextUtils.isEmpty(this.zcHtmlTag.getNextUrl());
    }

    // Clears the error flag on every subform entry and on each of its values, then hides every
    // field's error text (8 is View.GONE).
    public void resetBorderForAllFields() {
        for (int i = 0; i < this.zcFields.size(); i++) {
            ZCField field = this.zcFields.get(i);
            LinearLayout frameLayout = (LinearLayout) this.parentLinearLayout.getChildAt(0);
            if (field.getType() == ZCFieldType.SUB_FORM) {
                int subformEntriesSize = field.getSubFormEntriesSize();
                for (int j = 0; j < subformEntriesSize; j++) {
                    ZCRecord record = field.getSubFormEntry(j);
                    record.setRecordError(false);
                    List<ZCRecordValue> keys = record.getValues();
                    int k = 0;
                    while (true) {
                        if (k >= keys.size()) {
                            break;
                        }
                        ZCRecordValue recordValue = keys.get(k);
                        recordValue.setErrorOccured(false);
                        k++;
                    }
                }
            }
            getTextViewTosetVisibility(field, frameLayout, "", 8, false, false);
        }
    }

    // Subform entries always use the subform's own open url. Otherwise a pending next-url wins
    // unless ifExcutKno is true.
    private String getOpenurl(boolean ifExcutKno) {
        ZCForm form = this.isSubFormEntry ? this.baseSubFormField.getSubForm() : this.loadedForm;
        String openurl = form.getOpenUrl();
        if (this.isSubFormEntry) {
            return openurl;
        }
        if (ifExcutKno || this.zc_nexturl_after_update.isEmpty()) {
            return openurl;
        }
        return this.zc_nexturl_after_update;
    }

    // Opens the form's open url with request code 28 for subform entries, 26 for print and 27
    // otherwise. It returns the url that was opened, which is the next-url when that branch runs.
    private String openUrl(boolean isPrinturl, boolean killCurrentActivity, boolean blnFormReferesh) {
        ZCForm form = this.isSubFormEntry ? this.baseSubFormField.getSubForm() : this.loadedForm;
        String openUrl = form.getOpenUrl();
        final ZCForm zcForm = form;
        storeCurrentComponentForOpenUrl();
        if (this.isSubFormEntry) {
            if (zcForm.getOpenUrlWindowType().equalsIgnoreCase("Same window") || zcForm.getOpenUrlWindowType().equalsIgnoreCase("Parent window")) {
                // Same-window and parent-window targets from a subform report result 28 to the
                // caller before the url opens.
                this.mActivity.setResult(28);
            }
            MobileUtil.openUrl(openUrl, (AppCompatActivity) this.mActivity, this.zohoUser, zcForm.getOpenUrlWindowType(), zcForm.getOpenUrlIframeName(), 28, false, null, false, this, zcForm.getOpenUrlList(), blnFormReferesh);
        } else if (isPrinturl) {
            MobileUtil.openUrl(openUrl, (AppCompatActivity) this.mActivity, this.zohoUser, zcForm.getOpenUrlWindowType(), zcForm.getOpenUrlIframeName(), 26, killCurrentActivity, null, this.isIndividualFormFlow, this, zcForm.getOpenUrlList(), blnFormReferesh);
            // A print url is cleared after it is opened, so a later openUrl call on this form does
            // not print again.
            if (isPrintUrl(openUrl)) {
                zcForm.setOpenUrl("");
            }
        } else if (!this.zc_nexturl_after_update.isEmpty()) {
            openUrl = this.zc_nexturl_after_update;
            // contains is case-sensitive, so both "#script" and "#Script" spellings are listed.
            // Refresh and reload scripts go to the parent window, and every other next-url opens
            // in the same window.
            if (openUrl.contains("#script:page.refresh") || openUrl.contains("#script:page.reload") || openUrl.contains("#script:page.parent.refresh") || openUrl.contains("#script:page.parent.reload") || openUrl.contains("#Script:page.refresh") || openUrl.contains("#Script:page.reload") || openUrl.contains("#Script:page.parent.refresh") || openUrl.contains("#Script:page.parent.reload")) {
                MobileUtil.openUrl(this.zc_nexturl_after_update, (AppCompatActivity) this.mActivity, this.zohoUser, "Parent window", "", 27, killCurrentActivity, null, this.isIndividualFormFlow, this, null, blnFormReferesh);
            } else {
                MobileUtil.openUrl(this.zc_nexturl_after_update, (AppCompatActivity) this.mActivity, this.zohoUser, "Same window", "", 27, killCurrentActivity, null, this.isIndividualFormFlow, this, null, blnFormReferesh);
            }
        } else {
            // Form types 2 and 3 always open their url in the same window, ignoring the configured
            // window type.
            String windowType = zcForm.getFormType() != 2 && zcForm.getFormType() != 3 ? zcForm.getOpenUrlWindowType() : "Same window";
            MobileUtil.openUrl(openUrl, (AppCompatActivity) this.mActivity, this.zohoUser, windowType, zcForm.getOpenUrlIframeName(), 27, killCurrentActivity, null, this.isIndividualFormFlow, this, zcForm.getOpenUrlList(), blnFormReferesh);
        }
        return openUrl;
    }

    public boolean isStateLess() {
        return this.loadedForm.isStateLess();
    }

    // isRebuildingUI stays true while layouts are replaced. An auto-save subform entry rebuilds
    // only its entries container. Otherwise only fields flagged for rebuild are replaced, and
    // buttons are rebuilt only on stateless forms.
    @Override
    public void reBuildUI() {
        this.isRebuildingUI = true;
        if (isSubFormEntry() && this.baseSubFormField.isAutoSaveEnabled()) {
            replaceFieldLayout(this.baseSubFormField, 0, this.containerSubformEntries);
            showAlertMessagesAndReloadForm();
        } else {
            if (this.zcFields != null) {
                for (int i = 0; i < this.zcFields.size(); i++) {
                    ZCField field = this.zcFields.get(i);
                    if (field.isRebuildRequired()) {
                        int position = getPosition(field);
                        replaceFieldLayout(field, position, this.fieldsLinearLayout);
                    }
                }
            }
            if (this.loadedForm != null && this.loadedForm.isStateLess()) {
                List<ZCButton> buttons = this.loadedForm.getButtons();
                for (int m = 0; m < buttons.size(); m++) {
                    ZCButton button = buttons.get(m);
                    if (button.isReBuildRequired()) {
                        reBuildButtonLayout(button);
                    }
                }
            }
            showAlertMessagesAndReloadForm();
        }
        this.isRebuildingUI = false;
    }

    // The scan flag is cleared first so this runs once per scan. The first SUBMIT button found is
    // clicked, and nothing is submitted when there is none.
    public void submitAfterScan() {
        this.isSubmitAfterScan = false;
        ZCButton submitButton = null;
        List<ZCButton> listOfButtons = this.loadedForm.getButtons();
        if (this.formType == 1 && this.buttonsLinearLayout != null) {
            for (int i = 0; i < this.buttonsLinearLayout.getChildCount(); i++) {
                // For form type 1, buttons shown in the button layout are appended to the list
                // returned by getButtons, so they are searched as well.
                listOfButtons.add(((ZCButtonLayout) this.buttonsLinearLayout.getChildAt(i)).getButton());
            }
        }
        int i2 = 0;
        while (true) {
            if (i2 < listOfButtons.size()) {
                ZCButton button = listOfButtons.get(i2);
                if (button.getButtonType() != ZCButtonType.SUBMIT) {
                    i2++;
                } else {
                    submitButton = listOfButtons.get(i2);
                    setButtonClickDone(true);
                    setZCButton(submitButton);
                    // Focus is moved off the current view before the click.
                    if (this.mActivity.getCurrentFocus() != null) {
                        requestFocusToParent();
                    }
                    break;
                }
            } else {
                break;
            }
        }
        if (submitButton == null) {
            return;
        }
        MobileUtil.setLoaderText(getResources().getString(R.string.form_label_submitting) + "...");
        doButtonClick(submitButton, false);
    }
}
