package com.zoho.creator.framework.utils;

import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.form.CombinedFieldForIntegration;
import com.zoho.creator.framework.model.components.form.ZCChoice;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.page.ZCHtmlView;
import com.zoho.creator.framework.model.components.report.ZCColumn;
import com.zoho.creator.framework.model.components.report.ZCCondition;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.model.components.report.ZCReport;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZOHOCreator {

    public static boolean oAuthImplementationEnabled = false;
    private static ZCRecordsDBHelper recordDBHelper = null;
    public static ResourceBundle resourceString = ResourceBundle.getBundle("ResourceString", Locale.getDefault());
    private static String messageString = "";

    public static ZCReport getReportWithAllRecords(ZCComponent report,boolean isLDPFormInvoked) throws ZCException, CloneNotSupportedException {
        ZCReport parsedReport = getReport(report, isLDPFormInvoked, null, false);
        int totalNoOfRecords = parsedReport.getTotalNoOfRecords();
        int recordsAdded = parsedReport.getRecords().size();
        int remainingRecords = totalNoOfRecords - recordsAdded;
        while (remainingRecords > 0) {
            int recordsToBeAdded;
            // Records are fetched in pages of at most 200. A final page under 50 is still
            // requested as 50. For example, with 475 records and 50 already loaded, the requests
            // are 200, 200, then 25 rounded up to 50.
            if (remainingRecords > 200) {
                recordsToBeAdded = 200;
                remainingRecords -= recordsToBeAdded;
            }else{
                recordsToBeAdded = remainingRecords;
                if (remainingRecords < 50) {
                    recordsToBeAdded = 50;
                }
                remainingRecords = 0;
            }
            List<ZCRecord> records = getRecords(parsedReport, isLDPFormInvoked, report,recordsToBeAdded);
            // Records are appended for every report type except 2. For type 2 the pages are still
            // requested but their records are dropped.
            if(records != null && parsedReport.getReportType()!=2)
                parsedReport.addRecords(records);
        }
        return parsedReport;
    }

    public static ZCReport getReport(ZCComponent report, boolean isLDPFormInvoked, String record, boolean isOfflineEditFromHtml) throws ZCException, CloneNotSupportedException {
        return getReport(report, isLDPFormInvoked, record, isOfflineEditFromHtml, -1);
    }

    /**
     * This function will fetch the info of a component from the backend and parse it
     * @param comp Component to get the info of
     * @return Component info
     * @throws ZCException if an error occurs when fetching the data from the backend
     */
    private static ZCReport getReport(ZCComponent comp, boolean isLDPFormInvoked, String recordId, boolean isOfflineEditFromHtml, int appliedRecordCount) throws ZCException, CloneNotSupportedException {
        // Only reports, calendars, maps, kanbans and timelines have view metadata. Any other type
        // throws.
        if (comp.isReportComponent() || comp.getType().equals(ZCComponentType.CALENDAR) || comp.getType().equals(ZCComponentType.MAP) || comp.getType().equals(ZCComponentType.KANBAN) || comp.getType().equals(ZCComponentType.TIMELINE)) {
            List<BasicNameValuePair> params = new ArrayList<>();
            Calendar cal = Calendar.getInstance();
            int month = cal.get(Calendar.MONTH);
            int year = cal.get(Calendar.YEAR);

            if (comp.isReportComponent() || comp.getType().equals(ZCComponentType.MAP)) {
                params.add(new BasicNameValuePair("fromIDX", "1"));
                // An offline edit opened from HTML fetches only the single record with this id.
                if(isOfflineEditFromHtml && recordId != null){
                    params.add(new BasicNameValuePair("toIDX", "1"));
                    params.add(new BasicNameValuePair("recordId", recordId));
                    params.add(new BasicNameValuePair("isoffline", "true"));
                }else {
                    // Without a positive applied count, the first page holds records 1 to 50.
                    params.add(new BasicNameValuePair("toIDX", ((appliedRecordCount > 0) ? appliedRecordCount : 50) + ""));
                    // Inline components and components with a query string are requested with the
                    // offline flag.
                    if (comp.isInlineComponent() || (comp.getQueryString() != null && !comp.getQueryString().isEmpty()))
                        params.add(new BasicNameValuePair("isoffline", "true"));
                    if (comp.getType().equals(ZCComponentType.MAP)) {
                        if (!comp.isCustomLocation()) {
                            params.add(new BasicNameValuePair("zc-latitude", comp.getLatitude()+""));
                            params.add(new BasicNameValuePair("zc-longitude", comp.getLongitude()+""));
                        }
                        params.add(new BasicNameValuePair("zc-distance", comp.getMapRadius()));
                        params.add(new BasicNameValuePair("zc-units", comp.getDistanceUnit()+""));
                    }
                }
            } else if (comp.getType().equals(ZCComponentType.CALENDAR) || comp.getType().equals(ZCComponentType.TIMELINE)) {
                // The default date is used when set; otherwise the current month is used.
                Calendar calendar = Calendar.getInstance();
                if(comp.getDefaultDate()!=null){
                    calendar.setTime(comp.getDefaultDate());
                }

                // The date is moved to the first day of its month at midnight, so month and year
                // describe the whole month shown. Calendar.MONTH is zero-based, so January is sent
                // as 0.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");

                month = calendar.get(Calendar.MONTH);
                year = calendar.get(Calendar.YEAR);

                params.add(new BasicNameValuePair("month", month + ""));
                params.add(new BasicNameValuePair("year", year + ""));
            }
            params.addAll(getQueryStringParams(comp.getQueryString(), !comp.isZMLInlineComponent()));
            params.add(new BasicNameValuePair("viewmeta", "true"));
            String jsonString = getViewJSONString(comp, params, isLDPFormInvoked);
            // For non-calendar types, month and year still come from the current date.
            ZCReport viewMetaData = JSONParser.parseForView(jsonString, comp.getAppLinkName(), comp.getAppOwner(), comp.getType(), month, year, isLDPFormInvoked, comp.getZCHtmlTag(), false, comp);
            if (viewMetaData != null) {
                setQueryParamsToZCConditionIfAvailable(comp, viewMetaData);
                viewMetaData.setShouldStoredInOffline(comp.getShouldStoredInOffline());
                return viewMetaData;
            } else {
                URLPair url = ZCURL.viewURL(comp.getAppLinkName(), comp.getComponentLinkName(), comp.getAppOwner());
                // The portal-down check runs first, so its message takes priority over the other
                // errors.
                if(isPortalDown()){
                    throw new ZCException(messageString, 12);
                }
                else if (jsonString.contains("here is no such view")) {
                    ZCException ex = new ZCException(resourceString.getString("an_error_has_occured"), 7, resourceString.getString("unable_to_get") + getURLStringForException(url.getUrl(), params));
                    ex.setApiDetails("Fetch report", url.getZCApi());
                    throw ex;
                } else {
                    ZCException ex = new ZCException(resourceString.getString("an_error_has_occured"), 2, resourceString.getString("unable_to_get") + getURLStringForException(url.getUrl(), params));
                    ex.setApiDetails("Fetch report", url.getZCApi());
                    throw ex;
                }
            }
        } else {
            throw new ZCException(resourceString.getString("an_error_has_occured"), 2, resourceString.getString("trying_to_fetch_view_details_but_not_a_view") + comp);
        }
    }

    private static void setQueryParamsToZCConditionIfAvailable(ZCComponent comp, ZCReport viewMetaData) {
        if (comp == null || comp.getQueryString() == null || comp.getQueryString().isEmpty() || viewMetaData == null) {
            return;
        }
        try {
            String[] queryStrings = comp.getQueryString().split("&");
            for (int i = 0; i < queryStrings.length; i++) {
                String queryString = queryStrings[i];
                int equalsIndex = queryString.indexOf("=");
                if (equalsIndex == -1) {
                    continue;
                }
                String fieldName = queryString.substring(0, equalsIndex);
                String fieldValue = queryString.substring(equalsIndex + 1);
                boolean isQueryHasOperator = false;
                // A key ending in "_op" carries a numeric operator for the field named before the
                // suffix. Its value is taken from another entry that contains the field name.
                if (fieldName.endsWith("_op")) { // Here the field name will be ending with _op when the operator is also passed in the query string
                    fieldName = fieldName.substring(0, fieldName.indexOf("_op"));
                    isQueryHasOperator = true;
                }
                ZCColumn column = viewMetaData.getColumn(fieldName);
                // Dotted names like "parent.child" are resolved as sub-columns, but only when the
                // parent column has sub-field search enabled.
                if (column == null && fieldName.contains(".")) { // sub-field
                    String[] split = fieldName.split("\\.");
                    if (split.length >= 2) {
                        ZCColumn parentColumn = viewMetaData.getColumn(split[0]);
                        if (parentColumn != null && parentColumn.isSubfieldSearchEnabled()) {
                            column = parentColumn.getSubColumn(split[1]);
                        }
                    }
                }
                // A column that already has a condition keeps it. Only columns without one take
                // their condition from the query string.
                if (column != null && column.getCondition() == null) {
                    int operator = -1;
                    if (isQueryHasOperator) {
                        try {
                            operator = Integer.parseInt(fieldValue);
                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                            continue;
                        }
                        fieldValue = "";
                        for (int j = 0; j < queryStrings.length; j++) {
                            if (queryStrings[j].contains(fieldName)) {
                                fieldValue = queryStrings[j].substring(queryStrings[j].indexOf("=") + 1);
                            }
                        }
                    } else {
                        for (int j = 0; j < queryStrings.length; j++) {
                            String fieldCompare = fieldName + "_op";
                            if (queryStrings[j].contains(fieldCompare)) {
                                String operatorStr = queryStrings[j].substring(queryStrings[j].indexOf("=") + 1);
                                try {
                                    operator = Integer.parseInt(operatorStr);
                                } catch (NumberFormatException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                    // A missing operator (-1) or one not valid for the column's search type falls
                    // back to the default operator for that type.
                    if (operator == -1 || !isValidOperator(column.getSearchFieldType(), operator)) {
                        operator = ZCCondition.getDefaultSearchOperatorForQueryString(column.getSearchFieldType());
                    }
                    ZCCondition condition = null;
                    if (ZCCondition.isMultipleValueSupportedOperator(operator)) {
                        List<String> values = new ArrayList<>();
                        // A value in brackets is a list. For example "[a,b]" becomes two decoded
                        // values "a" and "b". Any other value is treated as a single value.
                        if (fieldValue.startsWith("[") && fieldValue.endsWith("]")) {
                            fieldValue = fieldValue.substring(1, fieldValue.length() - 1);
                            condition = new ZCCondition(decodeValueList(Arrays.asList(fieldValue.split(","))), operator);
                        } else {
                            values.add(fieldValue);
                            condition = new ZCCondition(decodeValueList(values), operator);
                        }
                    } else if (58 == operator) {
                        if (fieldValue.contains(";")) {
                            int indexOf = fieldValue.indexOf(";");
                            condition = new ZCCondition(decodeValue(fieldValue.substring(0, indexOf)), decodeValue(fieldValue.substring(indexOf + 1, fieldValue.length())), operator);
                        }
                    } else {
                        // Any other operator is stored with an empty value.
                        condition = new ZCCondition("", operator);
                    }
                    column.setCondition(condition);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Decodes the list in place and returns the same list. A null list gives null.
     */
    private static List<String> decodeValueList(List<String> valueList) {
        if (valueList == null) {
            return null;
        }
        for (int i = 0; i < valueList.size(); i++) {
            valueList.set(i, decodeValue(valueList.get(i)));
        }
        return valueList;
    }

    public static ZCHtmlView getHtmlView(ZCComponent comp)throws ZCException {
        if (comp.getType().equals(ZCComponentType.PAGE)) {
            List<BasicNameValuePair> params = getQueryStringParams(comp.getQueryString(), !comp.isZMLInlineComponent());
            // For one app owner, the device info parameter is added when the query string does not
            // already carry it.
            if(comp.getAppOwner().equals("medilog") && !isDeviceInfoAddedToPageUrl(params)){
                params.add(new BasicNameValuePair("zc_deviceinfo","Android"));
            }
            URLPair url = ZCURL.htmlViewURL(comp.getAppLinkName(), comp.getComponentLinkName(), comp.getAppOwner(),params);
            String html = postURL(url.getUrl(), url.getNvPair());
            // A missing view is reported with the view URL, not the HTML page URL.
            if(html.contains("There is no such view in")){
                ZCException ex = new ZCException(resourceString.getString("an_error_has_occured"), 7, resourceString.getString("unable_to_get") + getURLStringForException(ZCURL.viewURL(comp.getAppLinkName(), comp.getComponentLinkName(), comp.getAppOwner()).getUrl(), params));
                ex.setApiDetails("Fetch html page", url.getZCApi());
                throw ex;
            }
            ZCHtmlView htmlView = new ZCHtmlView(comp.getAppOwner(), comp.getAppLinkName(), comp.getType(), comp.getComponentName(), comp.getComponentLinkName(), html);
            return htmlView;
        } else {
            throw new ZCException(resourceString.getString("an_error_has_occured"), 2, resourceString.getString("trying_to_fetch_view_details_but_not_a_view"));
        }
    }

    public static List<ZCChoice> getCRMRecordByID(ZCField reference, String recordId) throws ZCException {
        // Three request paths are used. The first applies with OAuth and a known form component
        // id, and the second with OAuth but no form component. The third, the older lookup-by-id
        // call, applies without OAuth.
        if(oAuthImplementationEnabled){
            ZCForm baseForm = reference.getBaseForm();
            if(baseForm != null && reference.getFormComponentId() != -1){
                ZCField baseSubFormField = baseForm.getBaseSubFormField();
                // A field inside a subform is looked up through the form that owns the subform.
                if(baseSubFormField != null){
                    baseForm = baseSubFormField.getBaseForm();
                }
                URLPair url = ZCURL.crmLookChoicesURLForCreatorNewAPI(reference.getModuleType(),baseForm.getAppOwner(), baseForm.getAppLinkName(),baseForm.getComponentLinkName(),reference.getFormComponentId(),recordId,-1,null);
                String str = postURL(url.getUrl(), url.getNvPair());
                return JSONParser.parseCRMLookupChoicesForNewAPI(str, reference.getRecordValue(), false);
            }
            else {
                URLPair url = ZCURL.crmLookupChoicesByRecordIdURLForNewAPI(reference.getModuleType(), recordId);
                String str = postURLUsingGETMethod(url,"CRM V2 Lookup");
                return JSONParser.parseCRMLookupChoicesForNewAPI(str, reference.getRecordValue(), false);
            }
        }
        else {
            URLPair url = ZCURL.crmLookupChoiceByID(reference.getModuleType(), recordId);
            String str = postURL(url.getUrl(), url.getNvPair());
            return JSONParser.parseCrmLookupChoices(str, reference.getRecordValue());
        }
    }

    public static List<ZCChoice> getMoreChoices(ZCRecordValue recordValue,boolean isOfflineFetch) throws ZCException {
        return getMoreChoices(getCurrentComponent(), getCurrentForm(), recordValue,isOfflineFetch,false);
    }

    static List<ZCChoice> getMoreChoices(ZCComponent component, ZCForm form, ZCRecordValue recordValue,boolean isOfflineFetch,boolean isFirstTimeFetch) throws ZCException {
        ZCField reference = recordValue.getField();
        ZCField baseSubForm = reference.getBaseForm().getBaseSubFormField();
        ZCForm baseForm = reference.getBaseForm();
        String field = reference.getFieldName();
        // The number of choices already loaded is used as the offset of the next page.
        int startIndex = reference.getRecordValue().getChoices().size();
        String searchTerm = reference.getRecordValue().getSearchString();
        String constants = null;
        String searchValue = null;
        // For integration fields, the search is sent as a JSON value built from the combined
        // fields, and the plain search term is not sent.
        if(reference.getType() == ZCFieldType.INTEGRATION){
            searchValue = getSearchValueForIntegrationField(reference.getCombinedFieldsForIntegration());
            searchTerm = null;
        }
        // Inside a subform, the request is made against the parent form. The subform field is the
        // field name, and the inner field name goes in constants.
        if (baseSubForm != null) {
            baseForm = baseSubForm.getBaseForm();
            constants = reference.getFieldName();
            field = baseSubForm.getFieldName();
        }
        // External fields fetch their choices directly from the lookup module, and no database is
        // involved.
        if (reference.getType() == ZCFieldType.EXTERNAL_FIELD) {
            String moduleName = reference.getModuleType();
            if(oAuthImplementationEnabled){
                URLPair url = ZCURL.crmLookChoicesURLForCreatorNewAPI(moduleName,baseForm.getAppOwner(), baseForm.getAppLinkName(),baseForm.getComponentLinkName(),reference.getFormComponentId(),null,startIndex,searchTerm);
                String str = postURL(url.getUrl(), url.getNvPair());
                return JSONParser.parseCRMLookupChoicesForNewAPI(str, reference.getRecordValue(), true);
            }
            else {
                URLPair url = ZCURL.crmLookupChoices(startIndex, moduleName, searchTerm);
                String str = postURL(url.getUrl(), url.getNvPair());
                return JSONParser.parseCrmLookupChoices(str, reference.getRecordValue());
            }
        }
        else {
            // view type sent with the lookup choices request
            int viewtype;
            if (reference.getBaseForm()!=null && reference.getBaseForm().getFormType() == 5) {
                viewtype = 5;
            } else if (form.getViewForAdd() != null) {
                viewtype = 2;
            } else if (form.getViewForEdit() != null) {
                viewtype = 3;
            } else if (form.getViewForBulkEdit() != null) {
                viewtype = 4;
            } else {
                viewtype = 1;
            }

            // When the base form belongs to a lookup field, that field replaces the reference for
            // database and sync-time lookups.
            if (baseForm != null && baseForm.getBaseLookupField() != null) {
                reference = baseForm.getBaseLookupField();
            }
            if(isOfflineFetch) {
                boolean isSearchString = ((recordValue.getSearchString()!=null && !recordValue.getSearchString().isEmpty()));
                String lastSyncTimeWithAppFormat = ZCOfflineUtil.getLookUpLastDataSyncedTimeWithAppFormat(reference.getBaseForm(), reference,baseForm.getDateFormat(),baseForm.getTimeZone());
                if(baseForm.isAllowBulkSubmit() && isOfflineFetch){
                }
                if (!isFirstTimeFetch) {
                    String response = postURLUsingGETMethod(ZCURL.lookupChoices(baseForm.getAppLinkName(), baseForm.getComponentLinkName(), baseForm.getAppOwner(), field, startIndex, searchTerm, constants, viewtype, getRelatedParamsForForm(baseForm, reference), false, lastSyncTimeWithAppFormat,isFirstTimeFetch, searchValue), "LookupChoiceFetch");
                    long passingLastSyncTime = System.currentTimeMillis();
                    List<ZCChoice> lookupChoices = JSONParser.parseLookUpChoicesFromResponse(response, reference);
                    List<String> deletedChoiceIds = JSONParser.parseDeletedLookUpChoicesID(response);

                    //code for updating deleted choices and newly modified choices in DB
                    ZCRecordsDBHelper dbHelper = recordDBHelper;
                    // Search results are a filtered subset, so they are written to the database
                    // only when no search string is set.
                    if(!isSearchString && dbHelper != null && dbHelper.isTableAvailable(dbHelper.getTableNameForLookUpField( reference.getBaseForm(), reference))) {
                        dbHelper.insertLookUpChoice(reference.getBaseForm(), reference, lookupChoices, deletedChoiceIds, passingLastSyncTime, true,true);
                    }
                    return lookupChoices;
                } else {
                    // A stored sync time means an earlier full download exists. Only the changes
                    // and deletions since then are fetched, and the sync time is then moved
                    // forward.
                    if (lastSyncTimeWithAppFormat != null) {
                        String response = postURLUsingGETMethod(ZCURL.lookupChoices(baseForm.getAppLinkName(), baseForm.getComponentLinkName(), baseForm.getAppOwner(), field, startIndex, searchTerm, constants, viewtype, getRelatedParamsForForm(baseForm, reference), false, lastSyncTimeWithAppFormat,isFirstTimeFetch, searchValue), "LookupChoiceFetch");
                        long passingLastSyncTime = System.currentTimeMillis();
                        List<ZCChoice> lookupChoices = JSONParser.parseLookUpChoicesFromResponse(response, reference);
                        List<String> deletedChoiceIds = JSONParser.parseDeletedLookUpChoicesID(response);
                        //code for updating deleted choices and newly modified choices in DB
                        ZCRecordsDBHelper dbHelper = recordDBHelper;
                        if( dbHelper != null && dbHelper.isTableAvailable(dbHelper.getTableNameForLookUpField( reference.getBaseForm(), reference))) {
                            dbHelper.insertLookUpChoice(reference.getBaseForm(), reference, lookupChoices, deletedChoiceIds, passingLastSyncTime, true,true);
                        }
                        ZCOfflineUtil.setLookUpLastDataSyncedTime(reference.getBaseForm(), reference, passingLastSyncTime);
                    }
                    else{
                        // Taken before the download starts, so the next delta sync covers changes
                        // made while these pages were being fetched.
                        long passingLastSyncTime = System.currentTimeMillis();

                        List<ZCChoice> lookupChoices = new ArrayList<>();
                        int i = 0;
                        // Full download, used when no previous sync time exists. The offset is
                        // recomputed on each pass from the choices already held by the record
                        // value, so appendChoices is what moves the loop forward.
                        while(!recordValue.isLastReachedForChoices()) {
                            startIndex = reference.getRecordValue().getChoices().size();
                            String response = postURLUsingGETMethod(ZCURL.lookupChoices(baseForm.getAppLinkName(), baseForm.getComponentLinkName(), baseForm.getAppOwner(), field, startIndex, searchTerm, constants, viewtype, getRelatedParamsForForm(baseForm, reference), false, lastSyncTimeWithAppFormat, isFirstTimeFetch, searchValue), "LookupChoiceFetch");
                            List<ZCChoice> lookupChoices2 = JSONParser.parseLookUpChoicesFromResponse(response, reference);
                            i = i + lookupChoices2.size();
                            lookupChoices.addAll(lookupChoices2);
                            // A page with fewer than 200 choices is taken as the last one. Without
                            // this flag the loop would never end.
                            if(lookupChoices2.size()<200){
                                recordValue.setLastReachedForChoices(true);
                            }
                            // Choices are flushed to the record value and the database every 3000
                            // fetched or at the end. The last-reached flag tells the helper
                            // whether this is the final batch.
                            if(i>=3000 || recordValue.isLastReachedForChoices()){
                                //code for updating deleted choices and newly modified choices in DB
                                recordValue.appendChoices(lookupChoices);
                                ZCRecordsDBHelper dbHelper = recordDBHelper;
                                if (dbHelper != null && dbHelper.isTableAvailable(dbHelper.getTableNameForLookUpField(reference.getBaseForm(), reference))) {
                                    dbHelper.insertLookUpChoice(reference.getBaseForm(), reference, lookupChoices, null,-1, recordValue.isLastReachedForChoices(),false);
                                }
                                // Cleared after each flush so the next batch does not insert the
                                // same choices again.
                                lookupChoices.clear();
                            }
                        }
                        ZCOfflineUtil.setLookUpLastDataSyncedTime(reference.getBaseForm(), reference, passingLastSyncTime);
                    }
                }
                // Offline fetches always answer from the local database rather than the network
                // response. The network step only refreshes that database.
                return XMLParser.readAndSetLookUpChoicesFromDB(reference.getBaseForm(), reference);
            }
            else{
                return XMLParser.readAndSetLookUpChoicesFromDB(reference.getBaseForm(), reference);
            }
        }
    }

    /**
     * Builds a JSON array of label and value pairs from the fields that have a non-empty search
     * value. For example, one filled field gives [{"labelName":"City","value":"Pune"}].
     */
    private static String getSearchValueForIntegrationField(List<CombinedFieldForIntegration> combinedFieldsForIntegration) {
        if(combinedFieldsForIntegration != null) {
            boolean searchValueNotFound = true;
            JSONArray searchValues = new JSONArray();
            for (int i = 0; i < combinedFieldsForIntegration.size(); i++) {
                CombinedFieldForIntegration integrationField = combinedFieldsForIntegration.get(i);
                if (integrationField.getSearchValue() != null && !integrationField.getSearchValue().isEmpty()) {
                    JSONObject subObject = new JSONObject();
                    try {
                        subObject.put("labelName",integrationField.getLabelName());
                        subObject.put("value",integrationField.getSearchValue());
                        searchValues.put(subObject);
                        searchValueNotFound = false;
                    } catch (JSONException e) {
                    }
                }
            }
            // Returns null when no field has a search value, so no search value is sent.
            if(!searchValueNotFound){
                return searchValues.toString();
            }
        }
        return null;
    }

}
