package com.zoho.creator.framework.utils;

import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.ZCOpenUrl;
import com.zoho.creator.framework.model.components.form.ZCActionResult;
import com.zoho.creator.framework.model.components.form.ZCChoice;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCReport;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ZOHOCreator
{
    private static ZCComponent comp = null;//No I18N
    /**
     * The bundle is loaded once, at class initialization, for the default locale. A missing bundle
     * fails class loading.
     */
    public static ResourceBundle resourceString = ResourceBundle.getBundle("ResourceString",Locale.getDefault());

    
    public static List<ZCRecord> getRecords(ZCReport report,boolean isOffline, ZCComponent component, int toIdx) throws ZCException, CloneNotSupportedException {
        List<BasicNameValuePair> nvPair = new ArrayList<BasicNameValuePair>();
        boolean isSelection = true;
        // Calendar and timeline reports are fetched by month and year instead of record index
        // ranges.
        if(report.getType().equals(ZCComponentType.CALENDAR) || report.getType().equals(ZCComponentType.TIMELINE)) {
            isSelection = false;
            Calendar calendar = Calendar.getInstance();

            calendar.set(Calendar.YEAR, report.getRecordsMonthYear().getTwo());
            calendar.set(Calendar.MONTH, report.getRecordsMonthYear().getOne());
            // Only the month and year of this first-day-at-midnight instant are sent.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            SimpleDateFormat year = new SimpleDateFormat("yyyy");

            Calendar calendar1 = Calendar.getInstance();
            calendar1.set(Calendar.YEAR, report.getRecordsMonthYear().getTwo());
            calendar1.set(Calendar.MONTH, report.getRecordsMonthYear().getOne());
            calendar1.set(Calendar.DAY_OF_MONTH, calendar1.getActualMaximum(Calendar.DAY_OF_MONTH));
            calendar1.set(Calendar.HOUR_OF_DAY, calendar1.getActualMaximum(Calendar.HOUR_OF_DAY));
            calendar1.set(Calendar.MINUTE, calendar1.getActualMaximum(Calendar.MINUTE));
            calendar1.set(Calendar.SECOND, calendar1.getActualMaximum(Calendar.SECOND));
            calendar1.set(Calendar.MILLISECOND, calendar1.getActualMaximum(Calendar.MILLISECOND));

            // Date.getMonth is zero-based like Calendar.MONTH, so the index sent matches what was
            // set. For example, March goes out as "2". Because the calendar is lenient, a month
            // index of 12 for 2024 normalizes to "0" with year "2025".
            nvPair.add(new BasicNameValuePair("month", calendar.getTime().getMonth() + ""));//No I18N
            nvPair.add(new BasicNameValuePair("year", year.format(calendar.getTime())));//No I18N
            nvPair.add(new BasicNameValuePair("setCriteria", "true"));//No I18N
        } else if(report.getType().equals(ZCComponentType.MAP)) {
            nvPair.add(new BasicNameValuePair("zc-latitude", report.getLatitude() + ""));//No I18N
            nvPair.add(new BasicNameValuePair("zc-longitude", report.getLongitude() + ""));//No I18N
            nvPair.add(new BasicNameValuePair("zc-distance", report.getMapRadius()));//No I18N
            nvPair.add(new BasicNameValuePair("zc-units", report.getDistanceUnit() + ""));//No I18N
            isSelection = false;
        } else if(!(report.isNotificationView())) {
            // A refresh restarts at 1. Otherwise paging continues after what is loaded, so with 50
            // records loaded fromIDX is "51".
            if (report.isRefreshing()) {
                nvPair.add(new BasicNameValuePair("fromIDX", "1"));//No I18N
            } else {
                nvPair.add(new BasicNameValuePair("fromIDX", (report.getRecords().size() + 1) + ""));//No I18N
            }
            // Only the first page of a plain, non-inline report without a query string asks for
            // setCriteria. Every other case sends isoffline and turns off selection criteria.
            if((report.getRecords().size() != 0 && !report.isRefreshing()) || component.isInlineComponent() || (component.getQueryString() != null && !component.getQueryString().isEmpty())) {
                nvPair.add(new BasicNameValuePair("isoffline", "true"));//No I18N
                isSelection = false;
            } else {
                nvPair.add(new BasicNameValuePair("setCriteria", "true"));//No I18N
            }
            nvPair.add(new BasicNameValuePair("toIDX", toIdx + ""));//No I18N
        } else {
            // A notification view fetches exactly one record, by its ID, as index range 1 to 1.
            nvPair.add(new BasicNameValuePair("fromIDX", "1"));//No I18N
            nvPair.add(new BasicNameValuePair("toIDX", "1"));//No I18N
            nvPair.add(new BasicNameValuePair("recordId", report.getSelectedNotificationRecId()));//No I18N
            nvPair.add(new BasicNameValuePair("isoffline", "true"));
            isSelection = false;
        }

        if(component.isInternalComponent() || component.isZMLInlineComponent()){
            // The second argument is false only for ZML inline components.
            nvPair.addAll(getQueryStringParams(component.getQueryString(),!component.isZMLInlineComponent()));
        }
        
        nvPair.add(new BasicNameValuePair("viewmeta", "false"));//No I18N
        addCriteriaParamsForRecordsFetch(report, isSelection, nvPair);
        String jsonResponse = getViewJSONString(component, nvPair, isOffline);
        // The cache is cleared only after the fetch returns. A refresh whose fetch throws keeps
        // the existing cached objects.
        if(report.isRefreshing()){
            report.internalObjectCacheClear();
        }
        List<ZCRecord> records = JSONParser.parseAndAddRecords(jsonResponse,report,isOffline);
        // Offline record actions are added only on an online fetch of a report linked to an
        // offline form.
        if(report.getOfflineFormLinkName() != null && !isOffline) { //No I18N
          report.addExtraRecordActionsForOffline();
        }
        setLinkNameInRecordListingXML(report, report.isGlobalSearchResultView());
        return records;
    }
    
    public static String getPivotReportURL(ZCComponent component) throws ZCException {
        URLPair urlPair = ZCURL.pivotViewURL(component.getAppLinkName(), component.getComponentLinkName(), component.getAppOwner());
        Document document = postURLXML(urlPair.getUrl(), urlPair.getNvPair());
        
        // The missing-view check is a substring match on the serialized document. The leading "T"
        // is left out so either case of it matches.
        if (convertDocumentToString(document).contains("here is no such view")) {
            ZCException e = new ZCException(resourceString.getString("an_error_has_occured"), 7,
                    resourceString.getString("unable_to_get") + getURLStringForException(ZCURL.viewURL(comp.getAppLinkName(),
                            comp.getComponentLinkName(),comp.getAppOwner()).getUrl(), new ArrayList<>()));
            e.setApiDetails("Fetch pivot report", urlPair.getZCApi()); //No I18N
            throw e;
        }
        return XMLParser.parsePivotViewURL(document);
    }

    /**
     * Uses the V2 custom action URL over GET and parses a JSON response, unlike
     * executeCustomAction, which parses XML.
     */
    public static ZCActionResult executeCustomActionForBookings(ZCReport zcReport,String customActionLinkName,List<Long> recordIds) throws ZCException
    {
        String appLinkName = zcReport.getAppLinkName();
        String reportLinkName = zcReport.getComponentLinkName();
        URLPair urlPair = ZCURL.customActionV2URL(zcReport.getAppOwner(), appLinkName,reportLinkName,customActionLinkName,recordIds);
        String response = postURLUsingGETMethod(urlPair,"Custom Action Api"); //No I18N
        ZCActionResult actionResult = JSONParser.parseCustomActionResponse(response);
        return actionResult;
    }

    /**
     * This returns null when the response cannot be turned into a document. Otherwise it walks
     * Response for SuccessMessage, GenerateJS tasks and SuccessRecords Info values.
     */
    public static ZCActionResult executeCustomAction(ZCReport report, long actionId, List<Long> recIds) throws ZCException {
        URLPair urlPair = ZCURL.customActionURL(report.getAppLinkName(), report.getComponentLinkName(), actionId, report.getAppOwner(), recIds);
        Document doc = convertXMLStringToDocument(postURL(urlPair.getUrl(), urlPair.getNvPair()));
        if(doc != null) {
            NodeList l = doc.getChildNodes();
            NodeList responseNodeList;
            ZCActionResult zcResponse = new ZCActionResult();
            for(int i = 0; i < l.getLength(); i++) {
                Node n = l.item(i);
                if(n.getNodeName().equals("Response")) {
                    responseNodeList = n.getChildNodes();
                    for(int i1 = 0; i1 < responseNodeList.getLength(); i1++) {
                        Node childNode = responseNodeList.item(i1);
                        if(childNode.getNodeName().equals("SuccessMessage")) {
                            // This expects SuccessMessage to have text content, because
                            // getFirstChild is dereferenced directly.
                            zcResponse.setSuccessMessage(childNode.getFirstChild().getNodeValue());
                        }
                        if(childNode.getNodeName().equals("GenerateJS")) {
                            List<ZCOpenUrl> openUrls = new ArrayList<ZCOpenUrl>();
                            NodeList tasksList = childNode.getChildNodes();
                            for(int i2 = 0; i2 < tasksList.getLength(); i2++) {
                                Node tasksNode = tasksList.item(i2);
                                if(tasksNode.getNodeName().equals("tasks")) {
                                    NodeList taskNodes = tasksNode.getChildNodes();
                                    for(int i3=0; i3 < taskNodes.getLength(); i3++) {
                                        Node taskNode = taskNodes.item(i3);
                                        if(taskNode.getNodeName().equals("task")) {
                                            NodeList paramNodes = taskNode.getChildNodes();
                                            String openUrl = ""; //No I18N
                                            String openUrlType = ""; //No I18N
                                            String iFrameName = null;
                                            for(int i4=0;i4<paramNodes.getLength();i4++){
                                                Node param = paramNodes.item(i4);
                                                // Param elements with no child, such as an empty
                                                // url, are ignored and keep their defaults.
                                                if(param.hasChildNodes()) {
                                                    if(param.getNodeName().equals("url")) { //No I18N
                                                        openUrl = param.getFirstChild().getNodeValue();
                                                        // The result-level URL and window type are
                                                        // overwritten per task, so the last task with a url
                                                        // wins, while openUrls keeps every one.
                                                        zcResponse.setOpenUrlValueForCustomAction(param.getFirstChild().getNodeValue());
                                                    }
                                                    if(param.getNodeName().equals("windowtype")) { //No I18N
                                                        openUrlType = param.getFirstChild().getNodeValue();
                                                        zcResponse.setOpenUrlWindowType(param.getFirstChild().getNodeValue());
                                                    }
                                                    if(param.getNodeName().equals("parameters")) { //No I18N
                                                        iFrameName =  param.getFirstChild().getNodeValue();
                                                    }
                                                }
                                            }
                                            // An iframe name is kept only for window type
                                            // "iframe", in any case, and the last such task wins.
                                            if(iFrameName!=null && !iFrameName.isEmpty() && "iframe".equalsIgnoreCase(openUrlType)){
                                                zcResponse.setOpenUrlIframeName(iFrameName);
                                            }
                                            // Tasks without a url add nothing. A task without a
                                            // windowtype adds an entry with type "".
                                            if(!openUrl.isEmpty()) {
                                                ZCOpenUrl ou = new ZCOpenUrl(openUrl, openUrlType);
                                                openUrls.add(ou);
                                            }
                                        }
                                    }
                                }
                            }
                            // The list is added even when empty, once per GenerateJS element.
                            zcResponse.addOpenUrlList(openUrls);
                        }
                        if(childNode != null && childNode.getNodeName().equals("SuccessRecords")) {
                            NodeList successRecordNodes = childNode.getChildNodes();
                            for(int i2 = 0; i2 < successRecordNodes.getLength(); i2++) {
                                Node successRecordChild = successRecordNodes.item(i2);
                                if(successRecordChild.getNodeName().equals("Success")) {
                                    NodeList infoNodes = successRecordChild.getChildNodes();
                                    for(int i3 = 0; i3 < infoNodes.getLength(); i3++) {
                                        Node info = infoNodes.item(i3);
                                        if(info.getNodeName().equals("Info")) {
                                            zcResponse.addInfoValue(info.getFirstChild().getNodeValue());
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
            return zcResponse;
        }
        return null;
    }
    
    /**
     * For "add", form must be non-null because its link name builds the URL. For "update",
     * formLinkName and recordId are used instead. Any other actionType parses an empty response.
     */
    static ZCActionResult postJsonString(String appOwner, String appLinkName, String str, String actionType , List<BasicNameValuePair> nvPair,ZCForm form , Long recordId , String formLinkName ) throws ZCException {
        boolean isFeedbackForm = false;
        if(form != null) {
            isFeedbackForm = form.isFeedbackForm();
        }
        String response = "";
        if(actionType.equals("add")) {//No I18N
            URLPair urlPair = ZCURL.submitRecordV2URL(appOwner, appLinkName, form.getComponentLinkName(), isFeedbackForm, nvPair);
            response = postURLUsingPostMethod(urlPair,"Submit record",str,isFeedbackForm);
            
        } else if(actionType.equals("update")){//No I18N
            URLPair urlPair = ZCURL.editRecordV2URL(appOwner, appLinkName, formLinkName, recordId, nvPair);
            response = postURLUsingPatchMethod(urlPair,"Edit record",str);
        }
        return  JSONParser.parseForZCActionResult(response);
    }
    
    static ZCActionResult postXMLString(String appOwner, String appLinkName, String formName, String actionType , List<BasicNameValuePair> nvPair,ZCForm form) throws ZCException {
        URLPair urlPair = null;
        boolean isFeedbackForm  = false;
        if(form != null) {
            isFeedbackForm = form.isFeedbackForm();
            urlPair = ZCURL.xmlWriteURL(appOwner, appLinkName, formName,form.isFeedbackForm());
        } else {
            urlPair = ZCURL.xmlWriteURL(appOwner, appLinkName, formName,false);
        }
        if(nvPair == null) {
            nvPair = new ArrayList<BasicNameValuePair>();
        }
        // The URL's own parameters are appended to the caller's list, which is modified in place
        // when one is passed.
        nvPair.addAll(urlPair.getNvPair());
        return getZCResponseFromDocument(postURLXML(urlPair.getUrl(), nvPair,isFeedbackForm),actionType ,form);
    }
    
    public static ZCActionResult getZCResponseFromDocument(Document doc,String actionType, ZCForm form) throws ZCException{
        XPath xPath =  XPathFactory.newInstance().newXPath();
        ZCActionResult ZCResponse = null;
        try{
            String errorMsgBasePath = "/response/result/form/"+actionType+"/status";//No I18N
            String errorListPath = "/response/errorlist/error/message";//No I18N
            String openUrlErrorScreenPath = "/response/result/form/"+actionType+"/openScreen/url";//No I18N
            String openUrlErrorScreenType = "/response/result/form/"+actionType+"/openScreen/type";//No I18N
            String openUrlErrorScreenIName = "/response/result/form/"+actionType+"/openScreen/iFrameName";//No I18N
            String openUrlPath = "/response/result/form/"+actionType+"/openurl/url";//No I18N
            String openUrlTypePath = "/response/result/form/"+actionType+"/openurl/type";//No I18N
            String openUrlIPath = "/response/result/form/"+actionType+"/openurl/iFrameName";//No I18N
            String actionSuccessMessagePath = "/response/result/form/"+actionType+"/SuccessMessage";//No I18N
            ZCResponse = new ZCActionResult();
            // XPath string evaluation yields "" for a missing node, so the equals("") checks below
            // test whether the element exists.
            String statusString = xPath.compile(errorMsgBasePath).evaluate(doc);
            List<ZCOpenUrl> zOpenUrls = new ArrayList<ZCOpenUrl>();
            String openUrlString = xPath.compile(openUrlErrorScreenPath).evaluate(doc);
            String openUrlWindowType = xPath.compile(openUrlErrorScreenType).evaluate(doc);
            String iframeName = xPath.compile(openUrlErrorScreenIName).evaluate(doc);
            // The openScreen block takes precedence. The openurl block is read only when the
            // openScreen url is empty, and then the type and iframe name come from openurl too, so
            // the three values always come from the same block.
            if(openUrlString.equals("")) {
                openUrlString = xPath.compile(openUrlPath).evaluate(doc);
                openUrlWindowType = xPath.compile(openUrlTypePath).evaluate(doc);
                iframeName =  xPath.compile(openUrlIPath).evaluate(doc);
            }
            if(!openUrlString.equals("")) {
                zOpenUrls.add(new ZCOpenUrl(openUrlString, openUrlWindowType));
                ZCResponse.addOpenUrlList(zOpenUrls);
            }
            String actionSuccessMessage = xPath.compile(actionSuccessMessagePath).evaluate(doc);
            if(actionSuccessMessage != null && !actionSuccessMessage.isEmpty()) {
                Node node = (Node) xPath.compile(actionSuccessMessagePath).evaluate(doc, XPathConstants.NODE);
                if(node.getAttributes().getNamedItem("duration") != null) {
                    String durationStr = node.getAttributes().getNamedItem("duration").getNodeValue();
                    if(durationStr != null && !durationStr.isEmpty()) {
                        // A non-numeric duration throws NumberFormatException, which is not caught
                        // by the XPath handler below.
                        ZCResponse.setActionsSuccessMessageDuration(Integer.valueOf(durationStr));
                    }
                }
            }
            ZCResponse.setStatus(statusString);
            ZCResponse.setOpenUrlValue(openUrlString);
            ZCResponse.setOpenUrlWindowType(openUrlWindowType);
            ZCResponse.setOpenUrlIframeName(iframeName);
            ZCResponse.setActionsSuccessMessage(actionSuccessMessage);
            // The status prefix picks the branch: "Failure" marks an error, "Success" extracts
            // IDs, and any other status is an error only if the errorlist carries a message.
            if(statusString.startsWith("Failure")) { //No I18N
                ZCResponse.setError(true);
            } else if(statusString.startsWith("Success")) { //No I18N
                XPath xpathObj = XPathFactory.newInstance().newXPath();
                // The record ID is always read from the "add" branch, whatever actionType is. When
                // it is absent, as on an update, the update criteria text is used instead, with
                // its first 8 and last 2 characters dropped when it is longer than 10. For
                // example, a 20-character criteria keeps the 10 characters at positions 8 to 17.
                String successRecordID = xpathObj.compile("/response/result/form/add/values/field[@name=\"ID\"]").evaluate(doc);//No I18N
                if(successRecordID.length() == 0){
                    successRecordID = xpathObj.compile("/response/result/form/update/criteria").evaluate(doc); //No I18N
                    if(successRecordID.length() > 10){
                        successRecordID = successRecordID.substring(8,successRecordID.length()-2);
                    }
                }

                // Payment details are read only from the "add" branch, and only when a form is
                // given to receive them.
                Node paymentNode = (Node) xpathObj.compile("/response/result/form/add/Payment").evaluate(doc, XPathConstants.NODE);
                if(paymentNode !=null && form != null){
                    NodeList paymentChilds = paymentNode.getChildNodes();
                    for(int i=0;i<paymentChilds.getLength();i++){
                        Node payNode = paymentChilds.item(i);
                        if(payNode.getNodeName().contains("url")){
                            form.setPaymentURL(XMLParser.getStringValue(payNode, null));
                        }else if(payNode.getNodeName().contains("error")){
                            form.setPaymentErrorMessage(XMLParser.getStringValue(payNode, null));//NO I18N
                        }
                    }
                }
                // A criteria string still containing "ID" was not reduced to a bare number, so it
                // is skipped along with "null" and empty values. A value that still fails
                // Long.parseLong becomes ZCException code 2.
                if(successRecordID !=null && !successRecordID.equals("null") && successRecordID.length() != 0 && !successRecordID.contains("ID")){
                    try{
                        ZCResponse.setSuccessRecordID(Long.parseLong(successRecordID)); 
                        String successRecordDisplayNameValue = xpathObj.compile("/response/result/form/"+actionType+"/combinedlookupvalue").evaluate(doc);
                        ZCResponse.setSuccessLookUpChoiceValue(new ZCChoice(successRecordID,successRecordDisplayNameValue));
                    }catch(Exception e){
                        e.printStackTrace();
                        throw new ZCException(resourceString.getString("an_error_has_occured"),2,ZCException.getTrace(e));
                    }
                }
                if(form != null ){
                    List<ZCField> fields = form.getFields();
                    for(int c=0; c< fields.size(); c++) {
                        ZCField field  = fields.get(c);
                        if(field.getType().equals(ZCFieldType.SUB_FORM)) {
                            List<ZCField> subFields = field.getSubForm().getFields();
                            for(int i=0; i< subFields.size(); i++) {
                                ZCField sfield = subFields.get(i);
                                // For each matching media subfield the same document scan repeats,
                                // giving the same result for the parent subform field.
                                if(ZCFieldType.isPhotoField(sfield.getType()) || ZCFieldType.SIGNATURE.equals(sfield.getType()) || ZCFieldType.VIDEO.equals(sfield.getType()) || ZCFieldType.AUDIO.equals(sfield.getType())) { //No I18N
                                    NodeList subFormNodes = doc.getElementsByTagName("field");//No I18N
                                    for(int a = 0; a < subFormNodes.getLength(); a++) {
                                        Node currentNode = subFormNodes.item(a);
                                        // This searches every "field" element in the whole
                                        // document, and each one must have a name attribute. When
                                        // several elements match, the last one's IDs replace the
                                        // earlier ones.
                                        if(currentNode.getAttributes().getNamedItem("name").getNodeValue().equals(field.getFieldName())) {
                                            NodeList idRecs = currentNode.getChildNodes();
                                            List<Long> ids = new ArrayList<Long>();
                                            for(int f = 0; f < idRecs.getLength(); f++) {
                                                Node idRecNode = idRecs.item(f);
                                                // Both "update" and "add" children contribute their
                                                // ID attribute, kept in document order.
                                                if(idRecNode.getNodeName().equals("update")) {
                                                    NamedNodeMap attrs = idRecNode.getAttributes();
                                                    for(int e = 0; e < attrs.getLength(); e++) {
                                                        Node idAttrNode = attrs.item(e);
                                                        if(idAttrNode.getNodeName().equals("ID")) {
                                                            ids.add(Long.parseLong(idAttrNode.getNodeValue()));
                                                        }
                                                    }
                                                } else if(idRecNode.getNodeName().equals("add")) {
                                                    NamedNodeMap attrs = idRecNode.getAttributes();
                                                    for(int e = 0; e < attrs.getLength(); e++) {
                                                        Node idAttrNode = attrs.item(e);
                                                        if(idAttrNode.getNodeName().equals("ID")) {
                                                            ids.add(Long.parseLong(idAttrNode.getNodeValue()));
                                                        }
                                                    }
                                                }
                                            }
                                            field.setSubFormRecordIds(ids);
                                        }
                                    }
                                }
                            }
                        }

                    }
                }

            }
            else {
                String errorMainMsg = xPath.compile(errorListPath).evaluate(doc);
                if(errorMainMsg != null && !errorMainMsg.equals("")) {
                    ZCResponse.setError(true);
                    ZCResponse.setMainErrorMessage(errorMainMsg);
                }
            }
        }catch(XPathExpressionException e){
            // XPath compile or evaluation failures surface as ZCException code 2.
            throw new ZCException(resourceString.getString("an_error_has_occured"),2,ZCException.getTrace(e));
            
        }
        return ZCResponse;
    }
    
    
    static String postURL(String urlString, List<BasicNameValuePair> nvPair) throws ZCException {
        return postURL(urlString, nvPair, false);
    }
}
