package com.zoho.creator.a;
import android.widget.AbsListView;
import com.manageengine.creator.a.R;
import com.zoho.android.zmlpagebuilder.parser.ZMLPageComponentsBuilder;
import com.zoho.android.zmlpagebuilder.util.ZMLUtil;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageLayout;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.form.ZCActionResult;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCActionType;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;

/**
 * Fragment that shows a list report. It runs background work chosen by the numeric state field.
 */
public class ListReportFragment extends InlineViewFragment implements ZCTaskInvoker, AbsListView.OnScrollListener, ZCViewInterface {

    private ZCComponent zcComponent = null;

    private ZCReport zcReport = null;

    private ZCActionResult response = null;

    private long customActionId = -1;
    private String customActionLinkName = "";

    private boolean isZCComponentObtained = false;

    private List<ZCRecord> resultRecords = new ArrayList<ZCRecord>();

    private boolean isStoredView = false;

    /**
     * Selects which branch doInBackground runs. It starts at 1, the initial load path.
     */
    private int state = 1;

    private List<ZCSection> zcSections = null;

    private List<ZCRecord> selectedRecords = null;

    private ZCBaseActivity mactivity = null;

    private String offlineSavedViewTableName = null;

    private int totalRecordsCountForDownload = 0;

    private boolean isViewAlreadyFetched = false;

    private ZCAction action = null;

    private List<String> oldTableNamesList = null;

    private OpenUrlValueHolder openUrlValueHolder = null;

    private ZMLPageComponentsBuilder builderObj = null;
    private ZCPageLayout pageLayout = null;

    private boolean isindividualFlowLoadMoreNeedApiFetch = false;

    /**
     * Set to the wall-clock time when a state-1 load begins.
     */
    private long time11 = 0;

    /**
     * Runs one background step for the current state. Branches that return early skip the shared
     * notification-flow store at the end, unless they call it themselves.
     */
    @Override
    public void doInBackground() throws ZCException, CloneNotSupportedException {
        // The flag is used up here, so only this run can skip the fetch. Any later run fetches
        // again unless the flag is set anew.
        boolean isViewAlreadyFetched = this.isViewAlreadyFetched;
        this.isViewAlreadyFetched = false;
        if (state == 1) {
          time11 = System.currentTimeMillis();
            if (zcComponent.getOfflineFormLinkName() != null) {
                zcReport = ZOHOCreator.getCurrentView();
            }
            if (!isViewAlreadyFetched) {
                ZOHOCreator.getReport(MobileUtil.isNetworkAvailable(mactivity), zcComponent);
            }
            // Inline views keep the report they already hold. Other views always take the current
            // view after the fetch.
            if (!isInlineView && ZOHOCreator.getCurrentView() != null) {
                zcReport = ZOHOCreator.getCurrentView();
            }
            if (zcComponent.getOfflineFormLinkName() != null) {
                // The offline form names and the extra offline record actions are applied only
                // when there is no network.
                if (!MobileUtil.isNetworkAvailable(mactivity) && zcReport != null) {
                    zcReport.setOfflineFormLinkName(zcComponent.getOfflineFormLinkName());
                    zcReport.setBaseFormLinkName(zcComponent.getOfflineFormLinkName());
                    zcReport.addExtraRecordActionsForOffline();
                }
            }
            // An empty table name counts as unset, so the stored-table settings are left alone.
            if (offlineSavedViewTableName != null && offlineSavedViewTableName.length() != 0 && zcReport != null) {
                zcReport.setOfflineStoredTableName(offlineSavedViewTableName);
                if (!isInlineView) {
                    if (MobileUtil.isNetworkAvailable(mactivity)) {
                        zcReport.setIsUserViewingOfflineView(false);
                        zcReport.setIsShowingOfflineView(false);
                    } else {
                        zcReport.setIsShowingOfflineView(true);
                    }
                }
            }
            if(zcReport!=null&&zcReport.isCustomLayout() && zcReport.isLayoutsTagFound()) {
                Node layoutNode = null;
                // A layout is read only when there is exactly one quick-view datablock. The
                // builder is created only in that case too, so a non-null layoutNode means
                // builderObj is set.
                if(zcReport.getQuickViewDatablocksList().size()==1) {
                    layoutNode = zcReport.getQuickViewDatablocksList().get(0).getCustomLayoutXmlNode();
                    builderObj = new ZMLPageComponentsBuilder(mactivity);

                }
                if(layoutNode!=null) {
                    Node fistChild = layoutNode.getFirstChild();
                    // Only a first child named "panel" becomes a page layout. Any other root
                    // leaves pageLayout unchanged.
                    if(fistChild.getNodeName().equals("panel")) {
                        try {
                            // Empty text nodes are stripped before building. If the XPath step
                            // fails, the error is printed and the layout is still built.
                            ZMLUtil.removeEmptyTextnode(fistChild);
                        } catch (XPathExpressionException e) {
                            e.printStackTrace();
                        }
                        pageLayout = builderObj.getLayoutObject(fistChild);
                    }

                }
            }

            // The downloaded-table names are read only once, while the list is still null. Later
            // loads reuse them.
            if (oldTableNamesList == null && zcReport != null) {
                oldTableNamesList = ZOHOCreator.getRecordDBHelper().getListOfAllTableNamesForDownloadedView(zcReport.getAppLinkName(), zcReport.getAppOwner(), zcReport.getComponentLinkName());
            }
            resetIndividualFlowRecordsCount();
        } else if (state == 6) {
            // Non-inline views always load more here. Inline views do so only when paging scroll
            // is off or an API fetch was asked for.
            if (!isInlineView || (isInlineView && (!isPagingScrollEnabled || isindividualFlowLoadMoreNeedApiFetch))) {
                resultRecords.clear();
                // A report stored offline loads more with network forced off.
                if (zcReport != null && zcReport.isStoredInOffline()) {
                    resultRecords = zcReport.loadMore(false, false, zcComponent);
                    MobileUtil.storeZCObjectsForNotificationFlow(mactivity);
                    return;
                } else if (zcReport != null && isNetworkAvailable() && !zcReport.isStoredInOffline()) {
                    resultRecords = zcReport.loadMore(MobileUtil.isNetworkAvailable(mactivity), false, zcComponent);
                    MobileUtil.storeZCObjectsForNotificationFlow(mactivity);
                    return;
                }
                // With no offline copy and no network, this returns without loading and without
                // storing notification-flow objects.
                return;
            }
        } else if (state == 3) {
            List<Long> recordIDs =  getRecordIdsForAction();
            response = zcReport.deleteRecords(recordIDs, MobileUtil.isNetworkAvailable(mactivity));
            // Records are reloaded and counts reset only after the delete succeeds.
            if (!response.isError()) {
                zcReport.reloadRecords(MobileUtil.isNetworkAvailable(mactivity), false, zcComponent);
                resetIndividualFlowRecordsCount();
            }
        } else if (state == 1007) {
            // The component is marked as stored offline before the fetch, and the fetch runs with
            // network false.
            zcComponent.setStoredInOffline(true);
            zcComponent.setOfflineStoredTableName(offlineSavedViewTableName);
            if (!isViewAlreadyFetched) {
                ZOHOCreator.getReport(false, zcComponent);
            }
            if (ZOHOCreator.getCurrentView() != null) {
                zcReport = ZOHOCreator.getCurrentView();
            }

            if (zcComponent.getOfflineFormLinkName() != null) {
                if (!MobileUtil.isNetworkAvailable(mactivity)) {
                    zcReport.setOfflineFormLinkName(zcComponent.getOfflineFormLinkName());
                    zcReport.setBaseFormLinkName(zcComponent.getOfflineFormLinkName());
                    zcReport.addExtraRecordActionsForOffline();
                }
            }

            // Unlike state 1, the builder is created whatever the datablock count, and empty text
            // nodes are not removed.
            if(zcReport.isCustomLayout() && zcReport.isLayoutsTagFound()) {
                Node layoutNode = null;
                if(zcReport.getQuickViewDatablocksList().size()==1) {
                    layoutNode = zcReport.getQuickViewDatablocksList().get(0).getCustomLayoutXmlNode();
                }
                builderObj = new ZMLPageComponentsBuilder(mactivity);
                if(layoutNode!=null) {
                    Node fistChild = layoutNode.getFirstChild();
                    if(fistChild.getNodeName().equals("panel")) {
                        pageLayout = builderObj.getLayoutObject(fistChild);
                    }

                }

            }

            // These flags are set after the fetch, so they win over anything the fetch set.
            zcReport.setStoredInOffline(true);
            zcReport.setOfflineStoredTableName(offlineSavedViewTableName);
            zcReport.setIsUserViewingOfflineView(true);
            zcReport.setIsShowingOfflineView(true);
            // State is put back to 1, so the next run takes the initial-load path.
            state = 1;
            try {
                // The 500 ms pause is cut short by an interrupt, and the interrupt is swallowed.
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
        } else if (state == 13) {
            List<Long> recordIDs = getRecordIdsForAction();
            response = zcReport.customAction(customActionId, recordIDs, customActionLinkName);
            // Only this action's response is checked for null before use.
            if (response != null && !response.isError()) {
                zcReport.reloadRecords(MobileUtil.isNetworkAvailable(mactivity), false, zcComponent);
                resetIndividualFlowRecordsCount();
            }
        } else if (state == 4) {
            List<Long> recordIDs = getRecordIdsForAction();
            response = zcReport.duplicateRecords(recordIDs);
            if (!response.isError()) {
                zcReport.reloadRecords(MobileUtil.isNetworkAvailable(mactivity), false, zcComponent);
                resetIndividualFlowRecordsCount();
            }
        } else if (state == 5) {
            if (zcReport != null) {
                zcReport.reloadRecords(MobileUtil.isNetworkAvailable(mactivity), false, zcComponent);
                resetIndividualFlowRecordsCount();
            }
        } else if (state == 9 || state == 7 || state == 10 || state == 23) {
            // An online reload happens only for a view that is not stored and not showing offline.
            // If zcReport is null, resultRecords is left as it was.
            if (!isStoredView && (zcReport == null || !zcReport.isShowingOfflineView())) {
                if (zcReport != null) {
                    resultRecords = zcReport.getReloadRecords(MobileUtil.isNetworkAvailable(mactivity), false, zcComponent);
                }
            } else {
                // Stored or offline-shown views are reloaded from local storage with network off.
                zcReport.setStoredInOffline(true);
                resultRecords = zcReport.getReloadRecords(false, false, zcComponent);
            }
            resetIndividualFlowRecordsCount();
            // A null result is turned into a ZCException with code 2 and the common error text.
            if (resultRecords == null) {
                throw new ZCException(getResources().getString(R.string.commonerror_erroroccured), 2, "");
            }
        } else if (state == 12) {
            List<ZCComponent> components = new ArrayList<ZCComponent>();
            components.add(zcComponent);
            // State 12 flips the current setting. States 22 and 21 set it explicitly.
            if (!zcReport.isNotificationEnabled()) {
                ZOHOCreator.enablePushNotificationForReport(components, zcReport.getAppLinkName(), zcReport.getAppOwner(), "enable");
                zcReport.setNotificationEnbaled(true);
            } else {
                ZOHOCreator.enablePushNotificationForReport(components, zcReport.getAppLinkName(), zcReport.getAppOwner(), "disable");
                zcReport.setNotificationEnbaled(false);
            }
        } else if (state == 22) {
            List<ZCComponent> components = new ArrayList<ZCComponent>();
            components.add(zcComponent);
            ZOHOCreator.enablePushNotificationForReport(components, zcReport.getAppLinkName(), zcReport.getAppOwner(), "enable");
            zcReport.setNotificationEnbaled(true);
            if(ZOHOCreator.getCurrentApplication()!=null) {
                String appOwner = ZOHOCreator.getCurrentApplication().getAppOwner();
                String appLinkName = ZOHOCreator.getCurrentApplication().getAppLinkName();
                // The cached sections file is named like sections_owner1_app1List.xml for owner
                // "owner1" and app "app1". It is deleted before the section list is fetched again.
                File file = new File(ZOHOCreator.getFilesDir() + "/sections_" + appOwner + "_" + appLinkName + "List.xml");
                if (file.exists()) {
                    file.delete();
                }
                ZOHOCreator.setCurrentSectionList(ZOHOCreator.getSelectedApplicationDetails(ZOHOCreator.getCurrentApplication(),false));
                // Hidden sections are removed before the list is stored under this key.
                MobileUtil.setUserObject(
                        "COMPONENTSELECTFORPUSHNOTIFICATION_ZCSECTIONS",
                        removehiddenSections(ZOHOCreator.getCurrentSectionList()));
            }
            CreatorJAnalyticsUtil.addEvent("Report","Push notification enabled");

        } else if (state == 21) {
            List<ZCComponent> components = new ArrayList<ZCComponent>();
            components.add(zcComponent);
            ZOHOCreator.enablePushNotificationForReport(components, zcReport.getAppLinkName(), zcReport.getAppOwner(), "disable");
            zcReport.setNotificationEnbaled(false);
            CreatorJAnalyticsUtil.addEvent("Report","Push notification disabled");
            if(ZOHOCreator.getCurrentApplication()!=null) {
                String appOwner = ZOHOCreator.getCurrentApplication().getAppOwner();
                String appLinkName = ZOHOCreator.getCurrentApplication().getAppLinkName();
                File file = new File(ZOHOCreator.getFilesDir() + "/sections_" + appOwner + "_" + appLinkName + "List.xml");
                if (file.exists()) {
                    file.delete();
                }
                ZOHOCreator.setCurrentSectionList(ZOHOCreator.getSelectedApplicationDetails(ZOHOCreator.getCurrentApplication(),false));
                MobileUtil.setUserObject(
                        "COMPONENTSELECTFORPUSHNOTIFICATION_ZCSECTIONS",
                        removehiddenSections(ZOHOCreator.getCurrentSectionList()));
            }

        } else if (state == 8) {
            // This branch reads the current application without a null check, unlike states 21 and
            // 22.
            File file = new File(mactivity.getFilesDir().getPath().toString() + "/sections_" + ZOHOCreator.getCurrentApplication().getAppOwner() + "_" + ZOHOCreator.getCurrentApplication().getAppLinkName() + "List.xml");
            if (file.exists()) {
                file.delete();
            }
            List<ZCSection> zcSections = ZOHOCreator.getSelectedApplicationDetails(ZOHOCreator.getCurrentApplication(), false);
            int max = zcSections.size();
            // The labeled break stops both loops at the first REPORT with a matching name. If
            // there is none, isZCComponentObtained keeps its previous value.
            sectionLoop: for (int i = 0; i < max; i++) {
                List<ZCComponent> componentList = zcSections.get(i).getComponents();
                String componentName = zcComponent.getComponentName();
                int size = componentList.size();
                for (int j = 0; j < size; j++) {
                    ZCComponent zcComp = componentList.get(j);
                    if (zcComp.getType().equals(ZCComponentType.REPORT) && zcComp.getComponentName().equals(componentName)) {
                        ZOHOCreator.setCurrentComponent(zcComp);
                        isZCComponentObtained = true;
                        break sectionLoop;
                    }
                }
            }
        } else if (state == 4003) {

            if (openUrlValueHolder != null && openUrlValueHolder.getAppLinkName() != null && openUrlValueHolder.getAppOwnerName() != null) {
                // Sections are fetched only when both the app link name and the owner are
                // non-empty. The link name is passed twice.
                if (openUrlValueHolder.getAppLinkName().length() > 0 && openUrlValueHolder.getAppOwnerName().length() > 0) {
                    zcSections = ZOHOCreator.getSectionList(new ZCApplication(openUrlValueHolder.getAppOwnerName(), openUrlValueHolder.getAppLinkName(), openUrlValueHolder.getAppLinkName(), true, null), MobileUtil.isNetworkAvailable(mactivity));
                }

            }
        } else if (state == 1003) {
            // The bulk-edit records are set before the form for them is fetched.
            ZOHOCreator.setCurrentBulkEditRecords(selectedRecords);
            ZOHOCreator.getFormForBulkEditRecords(selectedRecords);
        } else if (state == 1002) {
            // Cleared so an action type with no branch leaves no stale response.
            response = null;
            List<Long> recordsIds = new ArrayList<Long>();
            for (int i = 0; i < selectedRecords.size(); i++) {
                recordsIds.add(selectedRecords.get(i).getRecordId());
            }
            if (action != null && action.getType() == ZCActionType.DELETE && zcReport != null) {
                response = zcReport.deleteRecords(recordsIds, MobileUtil.isNetworkAvailable(getContext()));
            } else if (action != null && action.getType() == ZCActionType.DUPLICATE && zcReport != null) {
                response = zcReport.duplicateRecords(recordsIds);
            } else if (action != null && action.getType() == ZCActionType.CUSTOM_ACTION & zcReport != null) {
                response = zcReport.customAction(customActionId, recordsIds,customActionLinkName);
                // The section list is loaded only when none is held yet.
                if (ZOHOCreator.getCurrentSectionList()==null) {
                    ZOHOCreator.setCurrentSectionList(ZOHOCreator.getSelectedApplicationDetails(
                            ZOHOCreator.getCurrentApplication(), false));
                }
            }
        } else if (state == 17) {
            if (zcReport != null) {
                totalRecordsCountForDownload = ZOHOCreator.getRecordsCountForReport(zcReport, false);
            }
        } else if (state == 19) {
            // Without a network, this returns before clearing, so the current results stay.
            if (!isNetworkAvailable()) {
                return;
            }
            resultRecords.clear();
            resultRecords = zcReport.loadMoreGlobalSearchResult();
        }
        // Reached by every state that did not return early.
        MobileUtil.storeZCObjectsForNotificationFlow(mactivity);
    }


}
