package com.zoho.creator.framework.utils;
import android.os.Build;

import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCActionType;
import com.zoho.creator.framework.model.components.report.ZCCell;
import com.zoho.creator.framework.model.components.report.ZCColumn;
import com.zoho.creator.framework.model.components.report.ZCDatablock;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordAction;
import com.zoho.creator.framework.model.components.report.ZCRecordActionType;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.model.components.report.ZCTab;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public class ZOHOCreator {

    /**
     * The bundle is loaded for the default locale when the class is first initialised. A missing
     * "ResourceString" bundle makes MissingResourceException fail that initialisation.
     */
    public static ResourceBundle resourceString = ResourceBundle.getBundle("ResourceString", Locale.getDefault());


    private static String portalDownMsg = " ";

    private static String contactsURL = "contacts.zoho.com";
    private static String crmURL = "crm.zoho.com";
    private static String creatorExportURL = "creatorexport.zoho.com";
    private static String mapsAPIURL = "mapsapi.zoho.com";


    private static String creatorServiceNameInUrl = "creator";
    private static String crmServiceNameInUrl = "crm";
    private static String contactsServiceNameInUrl = "contacts";
    private static String creatorexportServiceNameInUrl = "creatorexport";
    private static String accountsServiceNameInUrl = "accounts";

    private static String mapsAPIServiceNameInUrl = "mapsapi";


    /**
     * This starts as a ZCAPI built from all-null arguments, so the getter returns an object even
     * before any call has been recorded.
     */
    private static ZCAPI lastAccessedZCAPI = new ZCAPI(null,null,null,null,null,null);


    public static List<ZCApplication> getApplicationList(boolean isPreviousCallBackCall) throws ZCException {

        boolean isResponseFetchedFromFile = false;
        String responseString = null;
        // The application list is cached as allAppsList.json in the files directory.
        File inputFile = new File(getFilesDir()+"/allAppsList.json");
        URLPair urlPair = ZCURL.appListURL();

        // The network is skipped only when this is a repeat callback call and a cached file
        // already exists. In every other case the list is fetched fresh.
        if(!isPreviousCallBackCall || !inputFile.exists()) {
            try {
                responseString = postURLUsingGETMethod(urlPair,"Application_List");
            }catch (ZCException exe) {
                // Losing the network falls back to the cached file, but only if that file exists.
                // Every other failure, and a network failure with no cache, is rethrown to the
                // caller.
                if(exe.isNetworkUnAvailableException() && inputFile.exists()) {
                    responseString = null;
                }else {
                    throw exe;
                }
            }
        }
        if(responseString == null){
            isResponseFetchedFromFile = true;
            responseString = readResponseFromFile(inputFile);
        }
        List<ZCApplication> allApplicationList = JSONParser.parseAllApplicationList(responseString);

        // A response that cannot be parsed fails with code 2, and the API details of the list URL
        // are attached.
        if(allApplicationList == null) {
            ZCException zcException = new ZCException(resourceString.getString("an_error_has_occured"),2,"");
            zcException.setApiDetails("Fetch application list",urlPair.getZCApi());
            throw zcException;
        }

        // Only a response that came from the network is written back, so a cached read never
        // rewrites its own file. The file is written after parsing succeeded, so a response that
        // fails to parse never replaces the cache.
        if(!isResponseFetchedFromFile) {
            if(inputFile.exists()) {
                inputFile.delete();
            }
            writeResponseToFile(responseString,inputFile);
        }


        return allApplicationList;
    }



    static void setRecordActionAndTabsInView(ZCReport reportData,boolean isSummaryPage,boolean isPadding) {
        List<ZCAction> actionList = new ArrayList<ZCAction>();
        List<ZCAction> recordActionList = new ArrayList<ZCAction>();
        HashMap<Integer, ZCDatablock> quickViewDatablocksMap = new HashMap<Integer, ZCDatablock>();
        HashMap<Integer, ZCDatablock> detailViewDatablocksMap = new HashMap<Integer, ZCDatablock>();

        List<ZCAction> componentActionList = reportData.getHeaderCustomActions();
        List<ZCAction> recordActionsList = reportData.getRecordCustomActions();
         // Calendar and timeline reports get no header custom actions. Their navigation actions
         // come from addCalendarNavigationActions instead.
         if(!reportData.getType().equals(ZCComponentType.CALENDAR) && !reportData.getType().equals(ZCComponentType.TIMELINE) && ZCReport.canAddZCAction(reportData.getZCHtmlTag(), ZCActionType.CUSTOM_ACTION)) {

            for (int i = 0; i < componentActionList.size(); i++) {
                // Ids come from string concatenation, not addition: i = 0 gives "78920000000001",
                // and i = 9 gives "789200000000010", one digit longer. Header custom actions use
                // the 7892 prefix and record custom actions use 7893, so the two sets never share
                // an id.
                String actionId = "7892000000000" + (i + 1);
                ZCAction componentActionObj = componentActionList.get(i);
                ZCAction actionObj = new ZCAction(ZCActionType.CUSTOM_ACTION, componentActionObj.getActionDisplayName(), actionId);
                actionObj.setCustomActionId(componentActionObj.getCustomActionId());
                actionList.add(actionObj);
            }
        }

        for (int i = 0; i < recordActionsList.size(); i++) {
            String actionId = "7893000000000" + (i + 1);
            ZCAction componentActionObj = recordActionsList.get(i);
            ZCAction actionObj = new ZCAction(ZCActionType.CUSTOM_ACTION, componentActionObj.getActionDisplayName(), actionId);
            actionObj.setCustomActionId(componentActionObj.getCustomActionId());
            recordActionList.add(actionObj);
        }

        HashMap<Integer, ZCRecordAction> eventHandlingActions = new HashMap<Integer, ZCRecordAction>();
        ZCRecordAction leftSwipeActions = new ZCRecordAction(ZCRecordActionType.DO_NOTHING);
        ZCRecordAction rightSwipeActions = new ZCRecordAction(ZCRecordActionType.DO_NOTHING);
        ZCRecordAction tapActions = new ZCRecordAction(ZCRecordActionType.DO_NOTHING);
        ZCRecordAction doubleTapActions = new ZCRecordAction(ZCRecordActionType.DO_NOTHING);
        ZCRecordAction recordMenuActions = new ZCRecordAction(ZCRecordActionType.DO_NOTHING);
        ZCRecordAction headerMenuActions = new ZCRecordAction(ZCRecordActionType.DO_NOTHING);
        ZCRecordAction footerMenuActions = new ZCRecordAction(ZCRecordActionType.DO_NOTHING);

        HashMap<Integer, ZCRecordAction> recordEventHandlingActions = new HashMap<Integer, ZCRecordAction>();
        reportData.setisPadding(false);
        // Any report type other than 2 is forced to 1.
        if (reportData.getReportType() != 2){
            reportData.setReportType(1);
        }
        reportData.setisAllowToAdd(reportData.isAddAllowed());
        reportData.setisAllowToBulkEdit(reportData.isAllowToEdit);
        reportData.setisAllowToBulkDelete(reportData.isAllowToDelete);
        reportData.setisAllowToBulkDuplicate(reportData.isAllowToDuplicate);

        if(ZCReport.canAddZCAction(reportData.getZCHtmlTag(), ZCActionType.RECORD_SUMMARY)){
            List<ZCAction> leftSwipeListActions = new ArrayList<ZCAction>();
            leftSwipeListActions.add(new ZCAction(ZCActionType.RECORD_SUMMARY, "Go to Record Summary","78900000000001"));
            leftSwipeActions = new ZCRecordAction(leftSwipeListActions);
            leftSwipeActions.setRecordActionType(ZCRecordActionType.SHOW_HEADER_OR_PERFORM_ACTION);
        }
        // On a summary page whose type is not calendar, kanban or timeline, neither inner branch
        // runs. The record and header menus then stay DO_NOTHING.
        if(isSummaryPage || reportData.getType().equals(ZCComponentType.CALENDAR) || reportData.getType().equals(ZCComponentType.KANBAN) || reportData.getType().equals(ZCComponentType.TIMELINE)) {
            if(reportData.getType().equals(ZCComponentType.CALENDAR) || reportData.getType().equals(ZCComponentType.TIMELINE)) {
                addCalendarNavigationActions(reportData,recordMenuActions);
                addCalendarHeaderActions(reportData,headerMenuActions);
            }else if(reportData.getType().equals(ZCComponentType.KANBAN)) {
                List<ZCAction> navigationMenuActionsList = new ArrayList<ZCAction>();
                if(reportData.isAddAllowed() && ZCReport.canAddZCAction(reportData.getZCHtmlTag(), ZCActionType.ADD))
                navigationMenuActionsList.add(new ZCAction(ZCActionType.ADD, "Add","78900000000101"));
                recordMenuActions = new ZCRecordAction(navigationMenuActionsList);
                recordMenuActions.setRecordActionType(ZCRecordActionType.SHOW_LIST_OF_ACTIONS_IN_POPUP);
                recordMenuActions.setRevealFirstAction(true);
                List<ZCAction> headerMenuActionList = new ArrayList<ZCAction>();
                HashMap<String,String> informationMap = new HashMap<String,String>();
                headerMenuActionList.add(new ZCAction(ZCActionType.SEARCH, "Search","78900000000201"));
                if (reportData.getFilters().size() > 0){
                    headerMenuActionList.add(new ZCAction(ZCActionType.FILTER, "Filter","78900000000202"));
                }

                if (isViewHasSortSupportedFields(reportData)){
                    headerMenuActionList.add(new ZCAction(ZCActionType.SORT, "Sort","78900000000204"));
                }
                headerMenuActions = new ZCRecordAction(headerMenuActionList);
                recordMenuActions.setRecordActionType(ZCRecordActionType.SHOW_HEADER_OR_PERFORM_ACTION);
                reportData.setHeaderMenuAction(headerMenuActions);
            }
        }else {
            List<ZCAction> navigationMenuActionsList = new ArrayList<ZCAction>();

            if (reportData.isAddAllowed() && ZCReport.canAddZCAction(reportData.getZCHtmlTag(), ZCActionType.ADD)){
                navigationMenuActionsList.add(new ZCAction(ZCActionType.ADD, "Add","78900000000101"));
            }
            if (reportData.isBulkEditAllowed() && ZCReport.canAddZCAction(reportData.getZCHtmlTag(), ZCActionType.BULK_EDIT)) {
                navigationMenuActionsList.add(new ZCAction(ZCActionType.BULK_EDIT, "Edit","78900000000102"));

            }
            if (reportData.isDeleteAllowed() && ZCReport.canAddZCAction(reportData.getZCHtmlTag(), ZCActionType.DELETE)){
                navigationMenuActionsList.add(new ZCAction(ZCActionType.DELETE, "Delete","78900000000103"));
            }
            if (reportData.isDuplicateAllowed() && ZCReport.canAddZCAction(reportData.getZCHtmlTag(), ZCActionType.DUPLICATE)) {
                navigationMenuActionsList.add(new ZCAction(ZCActionType.DUPLICATE, "Duplicate","78900000000104"));
            }

            // The Android print framework needs API 19. Print is also left out in padding mode.
            if (Build.VERSION.SDK_INT >= 19 && !isPadding && ZCReport.canAddZCAction(reportData.getZCHtmlTag(), ZCActionType.PRINT,true)){
                navigationMenuActionsList.add(new ZCAction(ZCActionType.PRINT,"Print","78900000000108"));
            }
            // List order here is menu order: add, edit, delete, duplicate, print, the header
            // custom actions, then export.
            navigationMenuActionsList.addAll(actionList);
            // Export is offered only outside a customer portal, that is, when the portal id is 0.
            if (reportData.isExportAllowed() && getPortalID() == 0 && ZCReport.canAddZCAction(reportData.getZCHtmlTag(), ZCActionType.EXPORT)) {
                navigationMenuActionsList.add(new ZCAction(ZCActionType.EXPORT, "Export","78900000000106"));

            }
            recordMenuActions = new ZCRecordAction(navigationMenuActionsList);
            recordMenuActions.setRecordActionType(ZCRecordActionType.SHOW_LIST_OF_ACTIONS_IN_POPUP);
            recordMenuActions.setRevealFirstAction(true);

            List<ZCAction> headerMenuActionList = new ArrayList<ZCAction>();

            if(ZCReport.canAddZCAction(reportData.getZCHtmlTag(), ZCActionType.SEARCH) && !isPadding) {
                // Search is offered only when the report has at least one column.
                if (reportData.getColumns() != null && reportData.getColumns().size() > 0) {
                    headerMenuActionList.add(new ZCAction(ZCActionType.SEARCH, "Search", "78900000000201"));
                }
            }

            if (reportData.getFilters().size() > 0 && ZCReport.canAddZCAction(reportData.getZCHtmlTag(), ZCActionType.FILTER) && !isPadding) {
                headerMenuActionList.add(new ZCAction(ZCActionType.FILTER, "Filter","78900000000202"));

            }
            if(ZCReport.canAddZCAction(reportData.getZCHtmlTag(), ZCActionType.GROUP_BY) && !isPadding && isViewHasGroupSupportedFields(reportData)) {
                headerMenuActionList.add(new ZCAction(ZCActionType.GROUP_BY, "Group by", "78900000000203"));
            }
            if(ZCReport.canAddZCAction(reportData.getZCHtmlTag(), ZCActionType.SORT) && !isPadding && isViewHasSortSupportedFields(reportData)) {
                headerMenuActionList.add(new ZCAction(ZCActionType.SORT, "Sort", "78900000000204"));
            }

            headerMenuActions = new ZCRecordAction(headerMenuActionList);
        }

        reportData.setCustomLayout(true);

        setLinkNameInRecordListingXML(reportData,isSummaryPage);

        // Event keys used here: 1 is left swipe, 2 is tap, 3 and 4 are right swipe and double tap,
        // and 6 is footer. Key 5 is never put.
        eventHandlingActions.put(1, leftSwipeActions);
        eventHandlingActions.put(2, tapActions);

        if(!isPadding){
            eventHandlingActions.put(3, rightSwipeActions);
            eventHandlingActions.put(4, doubleTapActions);
        }else{

            // In padding mode, keys 3 and 4 both become Delete actions built from the one
            // deleteListActions list.
            List<ZCAction> deleteListActions = new ArrayList<ZCAction>();
            deleteListActions.add(new ZCAction(ZCActionType.DELETE, "Delete","78900000000302"));
            ZCRecordAction leftSwipeActionForPadding = new ZCRecordAction(deleteListActions);
            ZCRecordAction rightSwipeActionForPadding = new ZCRecordAction(deleteListActions);
            leftSwipeActionForPadding.setRecordActionType(ZCRecordActionType.SHOW_HEADER_OR_PERFORM_ACTION);
            rightSwipeActionForPadding.setRecordActionType(ZCRecordActionType.SHOW_HEADER_OR_PERFORM_ACTION);
            eventHandlingActions.put(3, leftSwipeActionForPadding);
            eventHandlingActions.put(4, rightSwipeActionForPadding);
        }
        eventHandlingActions.put(6, footerMenuActions);

        reportData.setNavigationMenuAction(recordMenuActions);
        reportData.setHeaderMenuAction(headerMenuActions);
        ZCDatablock quickViewZcDatablock = new ZCDatablock("sample_quickview_c4", reportData.getAppLinkName(), reportData.getComponentLinkName(), reportData.getComponentID(), -2, 1, eventHandlingActions);

        List<ZCDatablock> quickViewDatablockList = new ArrayList<ZCDatablock>();
        quickViewDatablockList.add(quickViewZcDatablock);
        reportData.setQuickViewDatablocksList(quickViewDatablockList);

        List<ZCTab> tabsList = new ArrayList<ZCTab>();
        List<ZCCell> tabsFieldList = new ArrayList<ZCCell>();
        List<String> allFieldLinkName = new ArrayList<String>();
        String primaryFieldLinkName ="";
        // The primary link name is the first column's field name. It stays empty when there are no
        // columns.
        if(reportData.getColumns().size() > 0){
            primaryFieldLinkName = reportData.getColumns().get(0).getFieldName();
        }

        for (ZCColumn zcField : reportData.getColumns()) {
            ZCCell zcCell;
            // A column with no type gets -1 as its field type constant.
            if(zcField.getType()!=null)
                zcCell = new ZCCell(zcField.getType().getFieldTypeIntegerConstant(), zcField.getDisplayName(), zcField.getFieldName());
            else
                zcCell = new ZCCell(-1, zcField.getDisplayName(), zcField.getFieldName());
            allFieldLinkName.add(zcField.getFieldName());
            tabsFieldList.add(zcCell);
        }
        // All columns go into one single tab.
        ZCTab zcTab = new ZCTab(-1L, "Tab+1", 1, true);

        zcTab.setComponents(tabsFieldList);
        tabsList.add(zcTab);
        reportData.setZCTabs(tabsList);
        reportData.setisAllowToEdit(reportData.isEditAllowed());
        reportData.setisAllowToDelete(reportData.isDeleteAllowed());
        reportData.setisAllowToDuplicate(reportData.isDuplicateAllowed());
        // Every summary action is reset to DO_NOTHING first. The navigation menu is then replaced
        // further down when this is not a summary page, so that reset has to stay above the
        // replacement.
        reportData.setOnTapRecordActionInSummary(new ZCRecordAction(ZCRecordActionType.DO_NOTHING));
        reportData.setOnLongPressRecordActionInSummary(new ZCRecordAction(ZCRecordActionType.DO_NOTHING));
        reportData.setNavigationTitleActionInSummary(new ZCRecordAction(ZCRecordActionType.DO_NOTHING));
        reportData.setNavigationMenuActionInSummary(new ZCRecordAction(ZCRecordActionType.DO_NOTHING));
        reportData.setHeaderMenuActionInSummary(new ZCRecordAction(ZCRecordActionType.DO_NOTHING));
        reportData.setFooterMenuActionInSummary(new ZCRecordAction(ZCRecordActionType.DO_NOTHING));


        reportData.setPrimaryLinkName(primaryFieldLinkName);

        reportData.setIsPageNumberEnabled(true);

        // The detail view is built only outside the summary page. Its datablock gets
        // recordEventHandlingActions, which nothing in this method fills.
        if(!isSummaryPage){
            List<ZCAction> detailListActions = new ArrayList<ZCAction>();

            if(reportData.isEditAllowed()) {
                detailListActions.add(new ZCAction(ZCActionType.EDIT, "Edit","78910000000101"));

            }
            if(reportData.isDeleteAllowed()) {
                detailListActions.add(new ZCAction(ZCActionType.DELETE, "Delete","78910000000102"));

            }
            if(reportData.isDuplicateAllowed()) {
                detailListActions.add(new ZCAction(ZCActionType.DUPLICATE, "Duplicate","78910000000103"));

            }
            // Record custom actions follow Edit, Delete and Duplicate and come before Print.
            detailListActions.addAll(recordActionList);

            if (Build.VERSION.SDK_INT >= 19 && !isPadding){
                detailListActions.add(new ZCAction(ZCActionType.PRINT,"Print","78910000000104"));
            }
            ZCRecordAction detailRecordMenuActions = new ZCRecordAction(detailListActions);
            detailRecordMenuActions.setRecordActionType(ZCRecordActionType.SHOW_LIST_OF_ACTIONS_IN_POPUP);
            reportData.setNavigationMenuActionInSummary(detailRecordMenuActions);

            ZCDatablock detailViewZCDatablock = new ZCDatablock("sample_quickview_c4", reportData.getAppLinkName(), reportData.getComponentLinkName(), reportData.getComponentID(), -2, 1, recordEventHandlingActions);
            detailViewZCDatablock.setDatablockFieldsStringList(allFieldLinkName);


            List<ZCDatablock> detailViewDatablockList = new ArrayList<ZCDatablock>();
            detailViewDatablockList.add(detailViewZCDatablock);
            reportData.setDetailViewDatablocksList(detailViewDatablockList);

        }
    }

    private static String getPortalDetailsResponse(String sharedByOrPortalUrl) throws ZCException {
        String portalUrlName = null;
        if(sharedByOrPortalUrl.startsWith("https://") || sharedByOrPortalUrl.startsWith("http://")) {
            String newStringUrl = null;
            if(sharedByOrPortalUrl.startsWith("https://") && sharedByOrPortalUrl.length() > 8){
                newStringUrl = sharedByOrPortalUrl.substring(8);
            }else if(sharedByOrPortalUrl.startsWith("http://") && sharedByOrPortalUrl.length() > 7){
                newStringUrl = sharedByOrPortalUrl.substring(7);
            }else{
                return null;
            }
            sharedByOrPortalUrl = newStringUrl;
        }


        if(sharedByOrPortalUrl.contains("/portal/")) {
            int portalUrlIndex = sharedByOrPortalUrl.indexOf("/portal/");
            if(portalUrlIndex != -1 && portalUrlIndex + 8 < sharedByOrPortalUrl.length()) {
                portalUrlName = sharedByOrPortalUrl.substring(portalUrlIndex + 8);
            }
            if(portalUrlName == null){
                portalUrlName = "";
            }
            if(portalUrlName.contains("/")){
                portalUrlName = portalUrlName.split("/")[0];
            }
            sharedByOrPortalUrl = sharedByOrPortalUrl.substring(0,portalUrlIndex);
        }else if(!sharedByOrPortalUrl.equals("/")){
            sharedByOrPortalUrl = sharedByOrPortalUrl.split("/")[0];
        }
        URLPair urlPair = ZCURL.getNewPortalDetailsUrl(sharedByOrPortalUrl,portalUrlName);
        return postURL(urlPair.getUrl(),urlPair.getNvPair(),true);
    }

    public static HashMap<String,String> getPortalDetails(String sharedByOrPortalUrl) throws ZCException {
        String responseString = getPortalDetailsResponse(sharedByOrPortalUrl);
        return JSONParser.parseCustomerPortalDetailsParsing(responseString);
    }

    static void setLastAccessedZCAPI(ZCAPI lastAccessedZCAPI) {
        ZOHOCreator.lastAccessedZCAPI = lastAccessedZCAPI;
    }

    public static ZCAPI getLastAccessedZCAPI() {
        return lastAccessedZCAPI;
    }

    static String getCreatorServiceNameInUrl() {
        return creatorServiceNameInUrl;
    }

    static void setCreatorServiceNameInUrl(String creatorURLName) {
        ZOHOCreator.creatorServiceNameInUrl = creatorURLName;
    }

    static String getCreatorExportServiceNameInUrl() {
        return creatorexportServiceNameInUrl;
    }


    static String getCrmServiceNameInUrl() {
        return crmServiceNameInUrl;
    }

    static String getContactsServiceNameInUrl() {
        return contactsServiceNameInUrl;
    }


    static String getAccountsServiceNameInUrl() {
        return accountsServiceNameInUrl;
    }

    static String getMapsAPIServiceNameInUrl() {
        return mapsAPIServiceNameInUrl;
    }
    static String getCreatorExportURL() {

        return creatorExportURL;
    }

    static String getCrmURL() {
        return crmURL;
    }

    static String getContactsURL() {
        return contactsURL;
    }

    static String getMapsAPIURL() {
        return mapsAPIURL;
    }

    private static String portalDomain = "creator.zoho.com";

    public static String getPortalDomain() {
        return portalDomain;
    }


    private static long portalId = 0;
    private static String portalstatus = "";
    private static String portalsharedBy = "";
    private static String portalappLinkName = "";
    private static String portalAppDisplayName = "";
    private static String portalapplicationId = "";
    private static String portalsubDomian = "";
    private static boolean portalselfSignUp = false;

    public static void setPortalSharedBy(String pSharedBy) {
        portalsharedBy=pSharedBy;
    }

    public static void setPortalAppLinkName(String pAppLinkName) {
        portalappLinkName = pAppLinkName;
    }

    public static void setPortalAppDisplayName(String pAppDisplayName) {
        portalAppDisplayName = pAppDisplayName;
    }

    public static void setPortalApplicationId(String pAppId) {
        portalapplicationId = pAppId;
    }

    public static void setPortalSubDomian(String subDomainName) {
        portalsubDomian = subDomainName;
    }

    public static void setPortalselfSignUp(boolean pSelfSignUp) {
        portalselfSignUp=pSelfSignUp;
    }

    public static void setPortalDomain(String pDomain) {
        portalDomain=pDomain;
    }

    public static void setPortalStatus(String pStatus) {
        portalstatus=pStatus;
    }

    public static void setPortalId(long pID) {
        portalId=pID;
    }


    public static String getPortalSharedBy() {
        return portalsharedBy;
    }

    public static String getPortalAppLinkName() {
        return portalappLinkName;
    }

    public static String getPortalAppDisplayName() {
        return portalAppDisplayName;
    }

    public static String getPortalApplicationId() {
        return portalapplicationId;
    }

    public static String getPortalSubDomian() {
        return portalsubDomian;
    }

    public static boolean getPortalselfSignUp() {
        return portalselfSignUp;
    }

    public static long getPortalID() {
        return portalId;
    }


    /**
     * This is true only inside a portal, and only when messageString equals the message set
     * through setCustomerPortalDownMsg. The default down message is " ", so it never equals the
     * initial empty messageString.
     */
    static boolean isPortalDown() {

        if(portalId != 0) {
            return messageString.equals(portalDownMsg);
        }
        return false;
    }

    private static String messageString = "";


    public static void setCustomerPortalDownMsg(String message) {
        portalDownMsg = message;
    }

    public static ZCRecord getDBEntryWithRecordID(ZCForm zcForm, Long recordID) {
        // The offline store key is appLinkName_appOwner_componentLinkName.
        String zccapid = zcForm.getAppLinkName()+"_"+zcForm.getAppOwner()+"_"+zcForm.getComponentLinkName();
        List<String> idList = new ArrayList<String>();
        idList.add(String.valueOf(recordID));
        List<ZCRecord> recordEntries = ZCOfflineUtil.getAllOfflinedRecords(idList, zccapid, zcForm.getFields(),zcForm);
        // This returns the first offline record for the id, or null when there is none.
        if(recordEntries != null && recordEntries.size() > 0) {
            return recordEntries.get(0);
        }
        return null;

    }


    /**
     * For each custom action that has criteria, every record that fails the criteria loses that
     * action from its summary navigation menu. A null report or a null record list does nothing.
     */
    static void setRecordSpecificCustomActionsInRecordActions(ZCReport reportData,List<ZCRecord> recordList) throws CloneNotSupportedException {

        if(reportData != null && recordList != null) {
            List<ZCAction> customActions  = reportData.getCustomActions();

            for(int i=0;i<customActions.size(); i++) {
                ZCAction componentActionObj = customActions.get(i);
                if(componentActionObj.isCriteriaSet()) {
                    for(int j=0;j<recordList.size(); j++) {
                        ZCRecord record = recordList.get(j);
                        boolean isRecordSatisfiedForCriteria = record.isRecordSatisfyCriteriaForCustomActionsWithCriteria(componentActionObj);
                        if(!isRecordSatisfiedForCriteria) {

                            // Removal happens on a clone of the record's menu, and the clone is
                            // then assigned back to the record.
                            ZCRecordAction navMenuAction = (ZCRecordAction)record.getNavigationMenuActionInSummary().clone();
                            List<ZCAction> actionsList = navMenuAction.getActions();
                            ZCAction actionObjectToRemove = null;
                            // If several actions carry the same custom action id, only the last
                            // match is removed.
                            for(int k=0;k<actionsList.size(); k++) {
                                ZCAction action = actionsList.get(k);
                                if(action.getCustomActionId() == componentActionObj.getCustomActionId()) {
                                    actionObjectToRemove = action;
                                }
                            }
                            if(actionObjectToRemove != null) {
                                navMenuAction.removeAction(actionObjectToRemove.getId());
                            }
                            record.setNavigationMenuActionInSummary(navMenuAction);

                        }

                    }

                }

            }
        }

    }

}
