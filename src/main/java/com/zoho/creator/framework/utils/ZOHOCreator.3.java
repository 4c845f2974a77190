package com.zoho.creator.framework.utils;
import android.location.Location;

import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.form.ZCActionResult;
import com.zoho.creator.framework.model.components.form.ZCChoice;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.page.ZCHtmlView;
import com.zoho.creator.framework.model.components.report.ZCColumn;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.user.ZOHOUser;
import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import javax.crypto.NoSuchPaddingException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the current form, report, HTML view and bulk-edit selection as shared static state. It
 * also builds and reads offline submission tables and chooses between bookings and default
 * endpoints.
 */
public class ZOHOCreator {
    private static ZCForm form = null;
    private static ZCReport view = null;
    private static ZCHtmlView htmlView = null;
    private static List<ZCRecord> bulkEditRecords = null;
    private static ZCRecordsDBHelper recordDBHelper = null;
    /**
     * Resolved once when the class loads, using the default locale at that time.
     */
    public static ResourceBundle resourceString = ResourceBundle.getBundle("ResourceString", Locale.getDefault());

    /**
     * When true, deleteRecords and getSectionList use the bookings endpoints instead of the
     * default ones.
     */
    public static boolean isBookingsServiceApi;

    /**
     * Builds one offline row for the form and inserts it into tableName. Meta columns use plain
     * names, and field values use bracketed names such as "[Email]". Sub-form child rows are
     * inserted while values are collected, before this row. The returned list holds only id.
     */
    static List<Long> insertIntoOfflineTable(ZCForm form, String className, Long id, String tableName, String syncStatus) {
        List<ZCField> fields = form.getFields();

        Long recId = id;

        HashMap<String, String> hashMap = new HashMap<String, String>();
        // String concatenation turns a null id into the text "null".
        hashMap.put("REC_ID", recId + "");
        hashMap.put("APP_OWNER", form.getAppOwner());
        hashMap.put("APP_LINK_NAME", form.getAppLinkName());
        hashMap.put("ERROR_MES", "");
        hashMap.put("SYNC_STATUS", syncStatus);
        hashMap.put("FORM_TYPE", form.getFormType() + "");
        List<Long> recIds = new ArrayList<>();

        recIds.add(recId);

        String hiddenFields = "";
        String disabledFields = "";

        for (int i = 0; i < fields.size(); i++) {
            ZCField field = fields.get(i);
            HashMap<String, String> values = ZOHOCreator.getValuesToInsertIntoOfflineTable(field, field.getRecordValue(), form, recId);

            for (Map.Entry<String, String> entry : values.entrySet()) {
                hashMap.put("[" + entry.getKey() + "]", entry.getValue());
            }
            if (field.isHidden()) {
                // A hidden section is listed only when isSectionHiddenCheckForOffline approves it.
                // The empty branch skips it.
                if (field.getType().equals(ZCFieldType.SECTION) && !ZCField.isSectionHiddenCheckForOffline(field)) {

                } else if (hiddenFields.isEmpty()) {
                    hiddenFields = field.getFieldName();
                } else {
                    // The result is comma-separated, for example "Name,Email".
                    hiddenFields = hiddenFields + "," + field.getFieldName();
                }
            }
            if (field.isDisabled()) {
                if (disabledFields.isEmpty()) {
                    disabledFields = field.getFieldName();
                } else {
                    disabledFields = disabledFields + "," + field.getFieldName();
                }
            }

        }
        hashMap.put("ZC_FORM_HIDDEN_FIELDS", hiddenFields);
        hashMap.put("ZC_FORM_DISABLED_FIELDS", disabledFields);
        Location geoLocation = form.getGeoLocation();
        if (form.isGeoLocationEnabled() && geoLocation != null) {
            // Stored as "lat,long" with no space, for example "12.9,80.2". It is written only when
            // geo location is enabled and a fix exists.
            hashMap.put("ZC_GEO_LOCATION", String.valueOf(geoLocation.getLatitude() + "," + geoLocation.getLongitude()));
        }
        ZOHOCreator.getRecordDBHelper().insertValueIntoTableForOfflineSubmissions(tableName, hashMap, recId + "");

        return recIds;
    }

    /**
     * Encodes one field's value as the string stored in the offline table, keyed by field name. A
     * null recordValue gives an empty map. Sub-form and image fields also write to the database or
     * to files as a side effect.
     */
    private static HashMap<String, String> getValuesToInsertIntoOfflineTable(ZCField field, ZCRecordValue recordValue, ZCForm form, Long recId) {
        HashMap<String, String> values = new HashMap<String, String>();

        if (recordValue != null) {
            if (ZCFieldType.isMultiChoiceField(field.getType())) {
                List<ZCChoice> choices = recordValue.getChoiceValues();

                // Defaulting to "" means an empty selection still writes the column.
                values.put(field.getFieldName(), "");

                if (choices.size() != 0) {
                    StringBuffer string = new StringBuffer();

                    for (int k = 0; k < choices.size(); k++) {
                        string.append(choices.get(k).getKey());

                        if (k != choices.size() - 1) {
                            // Keys are joined without a trailing separator, for example keys "a"
                            // and "b" give "a#@zc_comma@#b".
                            string.append("#@zc_comma@#");
                        }

                    }
                    values.put(field.getFieldName(), string.toString());

                }
            } else if (ZCFieldType.isSingleChoiceField(field.getType())) {
                values.put(field.getFieldName(), "");

                if (recordValue.getChoiceValue() != null) {
                    if (field.getType() != ZCFieldType.EXTERNAL_FIELD) {
                        if (recordValue.getChoiceValue()
                                .getKey()
                                .equals(ZCRecordValue.allowOtherChoiceKey)) {
                            // An "allow other" choice is stored as the key immediately followed by
                            // the typed text, with no separator.
                            values.put(field.getFieldName(), recordValue.getChoiceValue().getKey() + recordValue.getOtherChoiceValue());
                        } else {
                            values.put(field.getFieldName(), recordValue.getChoiceValue().getKey());
                        }
                    } else {
                        // External fields keep both parts as "key#split#value".
                        values.put(field.getFieldName(),
                                recordValue.getChoiceValue().getKey() + "#split#" + recordValue.getChoiceValue().getValue());
                    }
                }
            } else if (ZCFieldType.isPhotoField(field.getType()) || ZCFieldType.SIGNATURE == field.getType()) {
                Object object = null;
                String filePath = recordValue.getFilePath();

                if (filePath != null && !filePath.isEmpty()) {
                    try {
                        // The file at filePath is decrypted first. If decryption throws or yields
                        // null, getFileValue() is used instead.
                        object = decrypt(filePath);
                    } catch (IOException | NoSuchAlgorithmException | NoSuchPaddingException |
                             InvalidKeyException e) {
                        e.printStackTrace();
                    }

                }

                if (object == null) {
                    object = recordValue.getFileValue();
                }
                int i = field.getImageType();
                // Because && binds tighter than ||, this reads as: image type 1, or (a non-empty
                // value that has no "/data/" in it). Either case stores the value unchanged, even
                // when it is null for type 1.
                if (i == 1 || (recordValue.getValue() != null && recordValue.getValue().length() > 0) && !recordValue.getValue().contains("/data/")) {
                    values.put(field.getFieldName(), recordValue.getValue());
                } else if (recordValue.isFileSelected() && i != 1 && object != null) {
                    if (ZCFieldType.SIGNATURE == field.getType()) {
                        recordDBHelper.saveImage(object, ZOHOCreator.getFilesDir() + "/" + form.getComponentLinkName() + "_" + field.getFieldName() + "_" + recId, true);
                    } else {
                        recordDBHelper.saveImage(object, ZOHOCreator.getFilesDir() + "/" + form.getComponentLinkName() + "_" + field.getFieldName() + "_" + recId, false);
                    }
                    String fileName = recordValue.getFileName();

                    if (fileName == null || (fileName != null && fileName.equals(""))) {
                        fileName = "image" + System.currentTimeMillis() + ".jpg";
                    }
                    // Stored as imageType@zcfp@savedPath@zcfp@fileName[@zcfp@annotateJson]
                    if (field.isAnnotate() && recordValue.getAnnotateJson() != null && recordValue.getAnnotateJson().length() > 0)
                        values.put(field.getFieldName(), i + "@zcfp@" + ZOHOCreator.getFilesDir() + "/" + form.getComponentLinkName() + "_" + field.getFieldName() + "_" + recId + "@zcfp@" + fileName + "@zcfp@" + recordValue.getAnnotateJson());
                    else
                        values.put(field.getFieldName(), i + "@zcfp@" + ZOHOCreator.getFilesDir() + "/" + form.getComponentLinkName() + "_" + field.getFieldName() + "_" + recId + "@zcfp@" + fileName);
                } else if (recordValue.getValue() == null || recordValue.getValue().length() == 0) {
                    values.put(field.getFieldName(), "");
                }
            } else if (field.getType().equals(ZCFieldType.SUB_FORM)) {
                // Each added sub-form entry becomes its own row in the child table, inserted right
                // here. This happens before the parent row is inserted by insertIntoOfflineTable.
                // The parent column only holds the child ids.
                ZCComponent subForm = field.getSubForm();

                List<ZCRecord> subFormRecords = field.getAddedSubFormEntries();

                List<Long> recIds = new ArrayList<>();

                for (int j = 0; j < subFormRecords.size(); j++) {
                    ZCRecord record = subFormRecords.get(j);

                    HashMap<String, String> recordValues = new HashMap<String, String>();

                    List<ZCRecordValue> zcRecordValues = record.getValues();

                    long id = System.currentTimeMillis();

                    recIds.add(id);

                    recordValues.put("REC_ID", id + "");

                    String hiddenSubFields = "";
                    String disabledSubFieldsName = "";

                    for (int k = 0; k < zcRecordValues.size(); k++) {
                        ZCRecordValue zcrecordValue = zcRecordValues.get(k);
                        ZCField zcField = zcrecordValue.getField();
                        // Recursing with the child's id makes child images save under that id. The
                        // parent form is passed, so their paths use the parent form's link name.
                        HashMap<String, String> values1 = ZOHOCreator.getValuesToInsertIntoOfflineTable(zcField, zcrecordValue, form, id);

                        for (Map.Entry<String, String> entry : values1.entrySet()) {
                            recordValues.put("[" + entry.getKey() + "]", entry.getValue());
                        }
                        if (zcField.isHidden()) {
                            if (zcField.getType().equals(ZCFieldType.SECTION) && !ZCField.isSectionHiddenCheckForOffline(zcField)) {

                            } else if (hiddenSubFields.isEmpty()) {
                                hiddenSubFields = zcField.getFieldName();
                            } else {
                                hiddenSubFields = hiddenSubFields + "," + zcField.getFieldName();
                            }
                        }

                        if (zcField.isDisabled()) {
                            if (disabledSubFieldsName.isEmpty()) {
                                disabledSubFieldsName = zcField.getFieldName();
                            } else {
                                disabledSubFieldsName = disabledSubFieldsName + "," + zcField.getFieldName();
                            }
                        }


                    }

                    recordValues.put("ZC_FORM_HIDDEN_FIELDS", hiddenSubFields);
                    recordValues.put("ZC_FORM_DISABLED_FIELDS", disabledSubFieldsName);
                    // The child table is named "zc_<app>_<owner>_<form>_<subform>", for example
                    // "zc_crm_admin_Order_Items".
                    getRecordDBHelper().insertValueIntoTableForOfflineSubmissions("zc_" + form.getAppLinkName() + "_" + form.getAppOwner() + "_" + form.getComponentLinkName() + "_" + subForm.getComponentLinkName(), recordValues, id + "");

                }

                StringBuffer recIdList = new StringBuffer();

                for (int t = 0; t < recIds.size(); t++) {
                    recIdList.append(recIds.get(t));
                    if (t != recIds.size() - 1) {
                        recIdList.append(",");
                    }

                }

                // Child ids are joined with commas, for example "101,102". No entries gives "".
                values.put(field.getFieldName(), recIdList.toString());

            } else if (field.getType().equals(ZCFieldType.URL)) {
                values.put(field.getFieldName(), recordValue.getUrlValueForSubmit());
            } else if (ZCFieldType.AUDIO == field.getType()) {
                // A null path stores "". A path that is present but not selected writes no entry.
                // Otherwise the value is "path@zcfp@name", with "audio<millis>.mp3" as the default
                // name.
                if (recordValue.getFilePath() != null) {
                    if (recordValue.isFileSelected()) {
                        String fileName = recordValue.getFileName();

                        if (fileName == null || (fileName != null && fileName.equals(""))) {
                            fileName = "audio" + System.currentTimeMillis() + ".mp3";
                        }
                        values.put(field.getFieldName(), recordValue.getFilePath() + "@zcfp@" + fileName);
                    }
                } else {
                    values.put(field.getFieldName(), "");
                }
            } else if (ZCFieldType.VIDEO == field.getType()) {
                if (recordValue.getFilePath() != null) {
                    if (recordValue.isFileSelected()) {
                        String fileName = recordValue.getFileName();

                        if (fileName == null || (fileName != null && fileName.equals(""))) {
                            fileName = "## video" + System.currentTimeMillis() + ".mp3";
                        }

                        values.put(field.getFieldName(), recordValue.getFilePath() + "@zcfp@" + fileName);

                    }
                } else {
                    values.put(field.getFieldName(), "");
                }
            } else if (field.getType().equals(ZCFieldType.NAME)) {
                // With org.json, putting a null value drops the key, so missing name parts are
                // left out. A JSONException is ignored, and whatever was built so far is still
                // stored.
                JSONObject json = new JSONObject();

                try {
                    json.put("Prefix", recordValue.getPrefixValue());
                    json.put("First_Name", recordValue.getFirstNameValue());
                    json.put("Last_Name", recordValue.getLastNameValue());
                    json.put("Suffix", recordValue.getSuffixValue());
                } catch (JSONException e) {
                }
                values.put(field.getFieldName(), json.toString());

            } else if (field.getType().equals(ZCFieldType.ADDRESS)) {
                JSONObject json = new JSONObject();

                try {
                    json.put("Address_Line_1", recordValue.getAddressLine1Value());
                    json.put("Address_Line_2", recordValue.getAddressLine2Value());
                    json.put("City", recordValue.getDistrictCityValue());
                    json.put("State", recordValue.getStateProvinceValue());
                    json.put("PostalCode", recordValue.getPostalCodeValue());
                    json.put("Country", recordValue.getCountryValue());

                    // LatLong is added when either part is non-empty, formatted as "lat, long"
                    // with a space, for example "12.9, 80.2". Both getters must return non-null.
                    if (!recordValue.getLatitude().isEmpty() || !recordValue.getLongitude().isEmpty()) {
                        json.put("LatLong", recordValue.getLatitude() + ", " + recordValue.getLongitude());
                    }

                } catch (JSONException e) {
                }

                values.put(field.getFieldName(), json.toString());
            } else if (field.getType().equals(ZCFieldType.FORMULA)
                    || field.getType().equals(ZCFieldType.NOTES)) {
                values.put(field.getFieldName(), recordValue.getValue());
            } else if (field.getType().equals(ZCFieldType.SECTION)) {
                values.put(field.getFieldName(), recordValue.getValue());
            } else {
                if ((ZCFieldType.isPhotoField(field.getType()) && field.getImageType() == 1) || (!ZCFieldType.isPhotoField(field.getType()) && field.getType() != ZCFieldType.SIGNATURE)) {

                    values.put(field.getFieldName(), recordValue.getValue());
                }

                if (ZCFieldType.isPhotoField(field.getType()) || ZCFieldType.SIGNATURE == field.getType()) {
                    values.put(field.getFieldName(), recordValue.getFileName());
                }


            }
        }


        return values;
    }

    /**
     * Loads the offline entries of "<app>_<owner>_<form>" into a synthetic "_Offline" report and
     * makes it the current view. The form's fields are changed too: auto-number fields become
     * hidden, and each sub-form gets a back-reference to its field.
     */
    public static List<ZCRecord> getFormOfflinedRecords(ZCForm form, boolean isEdit) {
        String tableName = form.getAppLinkName() + "_" + form.getAppOwner() + "_" + form.getComponentLinkName();
        List<String> strings = ZOHOCreator.recordDBHelper.getOfflineEntriesRecIdList(tableName, isEdit);

        List<ZCField> fields = form.getFields();

        List<ZCColumn> columns = new ArrayList<ZCColumn>();
        for (int i = 0; i < fields.size(); i++) {
            ZCField field = fields.get(i);
            ZCColumn column = new ZCColumn(field.getFieldName(), field.getType(), field.getDisplayName());

            if (field.getType().equals(ZCFieldType.SUB_FORM)) {
                column.setSubForm(field.getSubForm());
                field.getSubForm().setBaseSubFormField(field);
            } else if (field.getType().equals(ZCFieldType.AUTO_NUMBER)) {
                column.setHidden(true);
                // The form field itself is hidden too, so this persists on the passed form after
                // the call.
                field.setHidden(true);
            } else if (field.getType().equals(ZCFieldType.SECTION)) {
                column.setHidden(true);
            }
            columns.add(column);

        }
        ZCReport report = new ZCReport(form.getAppOwner(),
                form.getAppLinkName(), ZCComponentType.REPORT,
                form.getComponentName() + "_Offline",
                form.getComponentLinkName() + "_Offline");

        report.addColumns(columns);
        List<ZCRecord> records = ZCOfflineUtil.getAllOfflinedRecords(strings, tableName, fields, form);

        for (ZCRecord record : records) {
            record.filterZCRecordValuesForOfflineSummary();
        }
        report.addRecords(records);
        report.setTotalNoOfRecords(records.size());
        // Actions and display criteria read report.getRecords(), so they must run after
        // addRecords.
        setRecordActionAndTabsInView(report, false, true);
        try {
            JSONParser.setActionDisplayCriteriaToRecords(
                    report, report.getRecords());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // All offline records are already loaded, so the report is marked complete and no further
        // pages are requested.
        report.setLastReached(true);
        // setCurrentView also clears the bulk-edit records.
        setCurrentView(report);

        return records;

    }

    /**
     * Builds a plain offline report holding only the entries whose COMP_LINK_NAME matches this
     * form. Unlike getFormOfflinedRecords, it sets no hidden columns, actions or completion flag.
     */
    public static void loadRecordsFromOfflineSubmissions(ZCForm form, boolean isEdit) {
        // Ensures the shared DB helper is initialised before it is read below
        getRecordDBHelper();
        HashMap<Integer, HashMap<String, String>> offlineEntries = ZOHOCreator.recordDBHelper.getActionCompLinkNameFromOfflineTable(isEdit);
        List<String> strings = new ArrayList<String>();
        if (offlineEntries.size() > 0) {
            // Entries are read by keys 0 to size-1, so the map must use consecutive indexes
            // starting at 0. Every entry must have a COMP_LINK_NAME.
            for (int i = 0; i < offlineEntries.size(); i++) {
                HashMap<String, String> offlineEntry = offlineEntries.get(i);
                String recId = offlineEntry.get("REC_ID");
                String compLinkName = offlineEntry.get("COMP_LINK_NAME");
                String compId = offlineEntry.get("COMP_ID");

                if (compLinkName.equals(form.getComponentLinkName())) {
                    strings.add(recId);
                }
            }
        }

        List<ZCField> fields = form.getFields();

        List<ZCColumn> columns = new ArrayList<ZCColumn>();
        for (int i = 0; i < fields.size(); i++) {
            ZCField field = fields.get(i);
            ZCColumn column = new ZCColumn(field.getFieldName(), field.getType(), field.getDisplayName());

            if (field.getType().equals(ZCFieldType.SUB_FORM)) {
                column.setSubForm(field.getSubForm());
            }
            columns.add(column);

        }
        String tableName = form.getAppLinkName() + "_" + form.getAppOwner() + "_" + form.getComponentLinkName();

        List<ZCRecord> records = ZCOfflineUtil.getAllOfflinedRecords(strings, tableName, fields, form);

        ZCReport report = new ZCReport(form.getAppOwner(),
                form.getAppLinkName(), ZCComponentType.REPORT,
                form.getComponentName() + "_Offline",
                form.getComponentLinkName() + "_Offline");

        report.addColumns(columns);
        report.addRecords(records);
        setCurrentView(report);
    }

    public static ZCActionResult duplicateRecords(ZCReport report, List<Long> recIds) throws ZCException {
        ZCActionResult result = null;
        String apiName = "duplicate";
        String str = report.getRecordIDXMLString(recIds, apiName);
        result = ZOHOCreator.postXMLString(report.getAppOwner(), report.getAppLinkName(), str, apiName, null, null);

        return result;
    }

    public static String getCustomRecordSummaryContent(ZCReport report, List<Long> ids, boolean printTemplate) throws ZCException {
        String responseDoc = null;

        // The print template is used only when it is both requested and supported by the report.
        if (printTemplate) {
            printTemplate = report.isPrintTemplate();
        }
        URLPair nvPairs = ZCURL.printViewURL(report.getAppLinkName(), report.getComponentLinkName(), report.getAppOwner(), ids, printTemplate);
        responseDoc = ZOHOCreator.postURL(nvPairs.getUrl(), nvPairs.getNvPair());
        return responseDoc;
    }

    public static ZCActionResult deleteRecords(ZCReport report, List<Long> recordIds, boolean calledFromApplet) throws ZCException {
        if (isBookingsServiceApi) {
            return bookingsDeleteRecords(report, recordIds);
        } else {
            ZCActionResult actionResult = null;
            actionResult = ZOHOCreatorNew.Companion.performDeleteRecords(report, recordIds);

            return actionResult;
        }

    }

    public static ZCActionResult bookingsDeleteRecords(ZCReport report, List<Long> recordIds) throws ZCException {
        ZCActionResult zcActionResult = new ZCActionResult();
        String responseDoc = null;
        String apiName = "DeleteRecords";
        try {
            // recordIds must be non-empty. This call carries a single id, the first one.
            URLPair nvPairs = ZCURL.deleteRecordsV2URL(report.getAppOwner(), report.getAppLinkName(), report.getComponentLinkName(), recordIds.get(0));
            responseDoc = ZOHOCreator.postURLUsingDeleteMethod(nvPairs, apiName, null);
            zcActionResult = JSONParser.parseForZCActionResult(responseDoc);
        } catch (ZCException ze) {
            // When the network is unavailable, the fresh empty ZCActionResult is returned instead
            // of throwing.
            if (ze.isNetworkUnAvailableException()) {
            } else {
                throw ze;
            }
        }
        return zcActionResult;
    }

    public static void setCurrentForm(ZCForm f) {
        form = f;
    }

    /**
     * Switching the view always drops any bulk-edit selection.
     */
    public static void setCurrentView(ZCReport v) {
        view = v;
        ZOHOCreator.setCurrentBulkEditRecords(null);
    }

    public static void setCurrentHtmlView(ZCHtmlView v) {
        htmlView = v;
    }

    public static void setCurrentBulkEditRecords(List<ZCRecord> records) {
        bulkEditRecords = records;
    }

    public static ZOHOUser login(String domain, boolean forceAuthenticate,
                                 String id, String pwd, String persistence) throws ZCException {
        ZOHOUser user = ZOHOUser.getUserObject(domain, forceAuthenticate, id, pwd, persistence);
        return user;
    }

    public static ZOHOUser getZohoUser(boolean forceAuthenticate) throws ZCException {
        ZOHOUser user = ZOHOUser.getUserObject(forceAuthenticate);
        return user;
    }

    /**
     * If the user lookup fails, nothing happens. A failure to delete the token on the server is
     * only printed, and the local logout still runs.
     */
    public static void logout(boolean forceAuthenticate) {
        ZOHOUser user = null;

        try {
            user = getZohoUser(forceAuthenticate);
        } catch (ZCException e1) {
            e1.printStackTrace();
        }

        if (user != null) {
            URLPair nvPairs = ZCURL.deleteAuthToken(user.getAuthToken());
            try {
                ZOHOCreator.postURL(nvPairs.getUrl(), nvPairs.getNvPair());
            } catch (ZCException ze) {
                ze.printStackTrace();
            }
            user.logout();
        }
    }

    public static List<ZCSection> getSectionList(ZCApplication zcApplication, boolean forceRefresh) throws ZCException {
        List<ZCSection> sectionList = null;

        if (isBookingsServiceApi == true) {
            sectionList = getSectionListBookings(zcApplication, forceRefresh);
        } else {
            sectionList = getSectionListV2(zcApplication, forceRefresh);
        }
        return sectionList;
    }

    /**
     * Fetches from the network only when forceRefresh is set or no cache file exists. If the
     * network is unavailable but a cache exists, the cache is used; any other failure is rethrown.
     */
    private static List<ZCSection> getSectionListV2(ZCApplication zcApplication, boolean forceRefresh) throws ZCException {
        List<ZCSection> sectionList = null;

        String appLinkName = zcApplication.getAppLinkName();
        String appOwner = zcApplication.getAppOwner();
        boolean responseExists = false;
        String responseDoc = null;
        String apiName = "Section List API";

        File sectionListFile = new File(ZOHOCreator.getFilesDir() + "/" + "sections_" + appOwner + "_" + appLinkName + "List.xml");

        URLPair nvPairs = ZCURLNew.Companion.getSectionListURLV2(appOwner, appLinkName);
        if (forceRefresh || !sectionListFile.exists()) {
            try {
                responseDoc = ZOHOCreator.postURLUsingGETMethod(nvPairs, apiName);
                responseExists = true;
            } catch (ZCException ze) {
                if (ze.isNetworkUnAvailableException() && sectionListFile.exists()) {
                    responseExists = false;
                } else {
                    throw ze;
                }
            }
        }

        // An empty or missing network response also falls back to the cache, and it is then not
        // written back.
        if (responseDoc == null || responseDoc.isEmpty()) {
            responseDoc = readResponseFromFile(sectionListFile);
            responseExists = false;
        }

        if (responseDoc == null || responseDoc.isEmpty()) {
            ZCException ze = new ZCException(resourceString.getString("an_error_has_occured"), 2, "");
            ze.setApiDetails("Fetch section list", nvPairs.getZCApi());
            throw ze;
        }

        sectionList = JSONParserNew.Companion.parseForSectionListV2(responseDoc, zcApplication);

        // Cache only a freshly fetched response
        if (responseExists) {
            if (sectionListFile.exists()) {
                // The old file is removed first, so the cache is replaced rather than appended to.
                sectionListFile.delete();
            }
            writeResponseToFile(responseDoc, sectionListFile);
        }

        return sectionList;
    }

    /**
     * The bookings path always calls the network and has no file cache. A null response becomes an
     * error with code 2.
     */
    public static List<ZCSection> getSectionListBookings(ZCApplication zcapp, boolean forceRefresh) throws ZCException {
        List<ZCSection> sectionList = null;
        String responseDoc = null;
        String apiName = null;
        String appOwner = zcapp.getAppOwner();
        String appLinkName = zcapp.getAppLinkName();

        try {
            URLPair nvPairs = ZCURL.sectionMetaBookingsURL(appLinkName, appOwner);
            apiName = "SectionsMetaApi";
            responseDoc = ZOHOCreator.postURLUsingGETMethod(nvPairs, apiName);
            if (responseDoc == null) {
                ZCException ze = new ZCException(resourceString.getString("an_error_has_occured"), 2, "");
                ze.setApiDetails("Fetch section list", nvPairs.getZCApi());
                throw ze;
            }
        } catch (ZCException ze) {
            throw ze;
        }
        sectionList = JSONParser.parseForSections(responseDoc, zcapp);
        return sectionList;
    }

    public static void enableEditAccessToTheApplication(String appOwner, String appLinkName) throws ZCException {
        URLPair nvPairs = ZCURL.editAccessURL(appOwner, appLinkName);
        ZOHOCreator.postURLXML(nvPairs.getUrl(), nvPairs.getNvPair());
    }

    static void callFormEditOnAddOnLoad(ZCForm form, Long id, int componentType) throws ZCException {
        ZOHOCreatorNew.Companion.callFormOnAddOnLoad(form, componentType);
    }

    /**
     * Form events in the response are applied to form before the result is returned.
     */
    static ZCActionResult parseResponseDocumentForJSONString(URLPair nvPair, ZCForm form) throws ZCException {
        ZCActionResult result = null;
        String doc = ZOHOCreator.postURL(nvPair.getUrl(), nvPair.getNvPair());
        result = JSONParser.parseAndCallFormEvents(doc, form, false, false, false);
        return result;
    }


    static ZCActionResult parseResponseDocumentForJSONStringBookings(URLPair nvPair, ZCForm form) throws ZCException {
        ZCActionResult result = null;
        String doc = ZOHOCreator.postURLUsingPostMethod(nvPair, "StatelessFormButtonClickApi");
        result = JSONParser.parseAndCallFormEvents(doc, form, false, false, false);
        return result;
    }

}
