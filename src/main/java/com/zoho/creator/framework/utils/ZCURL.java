package com.zoho.creator.framework.utils;

import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.report.SpriteImage;
import com.zoho.creator.framework.user.ZOHOUser;

import org.json.JSONArray;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds the URLPair (URL, request parameters, API descriptor) of every server call that
 * ZCURLNew does not build. All paths lie under "<server>/api/v2", named the way ZCURLNew names its
 * own: "{o}/{a}" is appOwner/appLinkName, a form is ".../form/{form}", a report ".../view/{report}",
 * a page ".../page/{page}".
 *
 * Parameters: calls sent through postURL carry them in an urlencoded body, calls sent through
 * postURLUsingGETMethod / PostMethod / PatchMethod / DeleteMethod in the query string
 * (getEncodedURLString). Each builder's comment says the method its callers use.
 *
 * Authentication: with OAuth, the OAuth "Authorization" header that ZOHOCreator adds. Without OAuth,
 * the stored auth token goes as the parameter "authtoken" (getDefaultParams, getAuthtokenAsParam),
 * and in a customer portal also as the raw "Authorization" header. A token the server does not
 * accept is answered with {"message":"INVALID_OAUTHTOKEN"} (ZCException type 10).
 */
public class ZCURL {

	private ZCURL() {
	}

	// ---------------------------------------------------------------- server URLs and parameters

	/**
	 * The same as ZCURLNew's: the scheme, "://" and the creator host after the data-centre rules.
	 */
	public static String getCreatorServerURL() {
		return ZOHOCreator.getPrefix() + "://" + getServerURLwithDomain(1);
	}

	public static String getCreatorServerURLWithoutPrefix() {
		return getServerURLwithDomain(1);
	}

	public static String getCreatorExportServerURLWithoutPrefix() {
		return getServerURLwithDomain(2);
	}

	public static String getAccountsServerURLWithoutPrefix() {
		return getServerURLwithDomain(5);
	}

	/**
	 * urlType: 1 creator, 2 creatorexport, 5 accounts; any other value is the creator host. The
	 * user's data-centre prefix and base domain, when stored, rewrite the host as in ZCURLNew.
	 */
	private static String getServerURLwithDomain(int urlType) {
		String pfx = ZOHOUser.isPfx();
		String dclPfx = ZOHOUser.getDclPfx();
		String dclBd = ZOHOUser.getDclBd();
		String serviceName = ZOHOCreator.getCreatorServiceNameInUrl();
		String baseUrl = ZOHOCreator.getDefaultCreatorDomain();
		if (urlType == 2) {
			serviceName = ZOHOCreator.getCreatorExportServiceNameInUrl();
			baseUrl = ZOHOCreator.getCreatorExportURL();
		} else if (urlType == 5) {
			serviceName = ZOHOCreator.getAccountsServiceNameInUrl();
			baseUrl = ZOHOCreator.getDefaultAccountsDomain();
		}
		if ("true".equals(pfx) && dclPfx != null && !dclPfx.isEmpty()) {
			baseUrl = dclPfx + "-" + serviceName + "." + ((dclBd != null && !dclBd.isEmpty()) ? dclBd : "zoho.com");
		} else if (dclBd != null && !dclBd.isEmpty()) {
			baseUrl = serviceName + "." + dclBd;
		}
		return baseUrl;
	}

	private static String getAccountsServerURL() {
		return ZOHOCreator.getPrefix() + "://" + getAccountsServerURLWithoutPrefix();
	}

	private static String apiURL() {
		return getCreatorServerURL() + "/api/v2";
	}

	private static String appURL(String appOwner, String appLinkName) {
		return apiURL() + "/" + appOwner + "/" + appLinkName;
	}

	private static String formURL(String appOwner, String appLinkName, String formLinkName) {
		return appURL(appOwner, appLinkName) + "/form/" + formLinkName;
	}

	private static String reportURL(String appOwner, String appLinkName, String viewLinkName) {
		return appURL(appOwner, appLinkName) + "/view/" + viewLinkName;
	}

	private static String pageURL(String appOwner, String appLinkName, String pageLinkName) {
		return appURL(appOwner, appLinkName) + "/page/" + pageLinkName;
	}

	/**
	 * A fresh list each call, so callers may add to it: the auth token when OAuth is off and one is
	 * stored, else empty.
	 */
	public static List<BasicNameValuePair> getDefaultParams() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		getAuthtokenAsParam(params);
		return params;
	}

	/**
	 * Adds the stored auth token as "authtoken" to the given list, only when OAuth is off.
	 */
	public static List<BasicNameValuePair> getAuthtokenAsParam(List<BasicNameValuePair> params) {
		if (!ZOHOCreator.oAuthImplementationEnabled && params != null) {
			String authToken = ZOHOUser.getAuthTokenForOAuth();
			if (authToken != null && !authToken.isEmpty()) {
				params.add(new BasicNameValuePair("authtoken", authToken));
			}
		}
		return params;
	}

	public static void removeAuthToken(List<BasicNameValuePair> params) {
		if (params == null) {
			return;
		}
		Iterator<BasicNameValuePair> iterator = params.iterator();
		while (iterator.hasNext()) {
			if ("authtoken".equalsIgnoreCase(iterator.next().getName())) {
				iterator.remove();
			}
		}
	}

	/**
	 * The URL with its parameters as written ("name=value&..."), for links handed to a viewer or
	 * downloader and for logs.
	 */
	public static String getURLString(URLPair urlPair) {
		return getURLString(urlPair, false);
	}

	/**
	 * The URL with its parameters' names and values urlencoded (UTF-8): the URL a request is sent
	 * to.
	 */
	public static String getEncodedURLString(URLPair urlPair) {
		return getURLString(urlPair, true);
	}

	private static String getURLString(URLPair urlPair, boolean encode) {
		StringBuilder url = new StringBuilder(urlPair.getUrl());
		List<BasicNameValuePair> params = urlPair.getNvPair();
		if (params != null && !params.isEmpty()) {
			url.append(urlPair.getUrl().contains("?") ? "&" : "?");
			for (int i = 0; i < params.size(); i++) {
				BasicNameValuePair param = params.get(i);
				if (i > 0) {
					url.append("&");
				}
				url.append(encode ? encode(param.getName()) : param.getName());
				url.append("=");
				url.append(encode ? encode(param.getValue()) : param.getValue());
			}
		}
		return url.toString();
	}

	private static String encode(String value) {
		if (value == null) {
			return "null";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	private static String joinIds(List<Long> ids) {
		StringBuilder builder = new StringBuilder();
		if (ids != null) {
			for (int i = 0; i < ids.size(); i++) {
				if (i > 0) {
					builder.append(",");
				}
				builder.append(ids.get(i));
			}
		}
		return builder.toString();
	}

	// ---------------------------------------------------------------- applications and sections

	/** GET <server>/api/v2/applications (as ZCURLNew.getApplicationListURLV2). */
	public static URLPair appListURL() {
		return ZCURLNew.Companion.getApplicationListURLV2();
	}

	/** GET <server>/api/v2/bookings/{o}/{a}/sections. */
	public static URLPair sectionMetaBookingsURL(String appLinkName, String appOwner) {
		return new URLPair(apiURL() + "/bookings/" + appOwner + "/" + appLinkName + "/sections", getDefaultParams(), new ZCAPI("Section list", appLinkName, appOwner, null, null, null));
	}

	/** GET <server>/api/v2/bookings/application. */
	public static URLPair getBookingsServiceAppListUrl() {
		return new URLPair(apiURL() + "/bookings/application", getDefaultParams(), new ZCAPI("Bookings application", null, null, null, null, null));
	}

	/** POST <server>/api/v2/{o}/{a}/editaccess; XML reply, not read. */
	public static URLPair editAccessURL(String appOwner, String appLinkName) {
		return new URLPair(appURL(appOwner, appLinkName) + "/editaccess", getDefaultParams(), new ZCAPI("Edit access", appLinkName, appOwner, null, null, null));
	}

	// ---------------------------------------------------------------- reports

	/**
	 * POST <server>/api/v2/{o}/{a}/view/{r}/records: a report's meta (viewmeta=true) and a page of
	 * its records (fromIDX, toIDX, criteria). Reply: JSONParser.parseForView.
	 */
	public static URLPair viewURL(String appLinkName, String viewLinkName, String appOwner) {
		return new URLPair(reportURL(appOwner, appLinkName, viewLinkName) + "/records", getDefaultParams(), new ZCAPI("Report", appLinkName, appOwner, ZCComponentType.REPORT, viewLinkName, null));
	}

	/**
	 * POST <server>/api/v2/{o}/{a}/view/{r}/relatedrecords: the records of a related report
	 * (relatedViewId) linked to one record (recLinkID). Reply as viewURL.
	 */
	public static URLPair relatedViewUrl(String appLinkName, String viewLinkName, String appOwner) {
		return new URLPair(reportURL(appOwner, appLinkName, viewLinkName) + "/relatedrecords", getDefaultParams(), new ZCAPI("Related report", appLinkName, appOwner, ZCComponentType.REPORT, viewLinkName, null));
	}

	/** POST <server>/api/v2/{o}/{a}/view/{r}/pivot; XML reply (XMLParser.parsePivotViewURL). */
	public static URLPair pivotViewURL(String appLinkName, String viewLinkName, String appOwner) {
		return new URLPair(reportURL(appOwner, appLinkName, viewLinkName) + "/pivot", getDefaultParams(), new ZCAPI("Pivot report", appLinkName, appOwner, ZCComponentType.PIVOT_TABLE, viewLinkName, null));
	}

	/**
	 * POST <server>/api/v2/{o}/{a}/view/{r}/print with recordIds (comma separated) and
	 * printTemplate; the reply is the HTML to show.
	 */
	public static URLPair printViewURL(String appLinkName, String viewLinkName, String appOwner, List<Long> recordIds, boolean printTemplate) {
		List<BasicNameValuePair> params = getDefaultParams();
		params.add(new BasicNameValuePair("recordIds", joinIds(recordIds)));
		params.add(new BasicNameValuePair("printTemplate", String.valueOf(printTemplate)));
		return new URLPair(reportURL(appOwner, appLinkName, viewLinkName) + "/print", params, new ZCAPI("Print records", appLinkName, appOwner, ZCComponentType.REPORT, viewLinkName, null));
	}

	/** POST <server>/api/v2/{o}/{a}/view/{r}/count. Reply: JSONParser.parseRecordCount. */
	public static URLPair recordCount(String appOwner, String appLinkName, String viewLinkName) {
		return new URLPair(reportURL(appOwner, appLinkName, viewLinkName) + "/count", getDefaultParams(), new ZCAPI("Record count", appLinkName, appOwner, ZCComponentType.REPORT, viewLinkName, null));
	}

	/** POST <server>/api/v2/{o}/{a}/view/{r}/aggregate. Reply: JSONParser.parseReportAggregateSummary. */
	public static URLPair getReportAggregateSummaryUrl(String appOwner, String appLinkName, String viewLinkName) {
		return new URLPair(reportURL(appOwner, appLinkName, viewLinkName) + "/aggregate", getDefaultParams(), new ZCAPI("Aggregate summary", appLinkName, appOwner, ZCComponentType.REPORT, viewLinkName, null));
	}

	/**
	 * GET <server>/api/v2/{o}/{a}/view/{r}/export with fromIDX, toIDX, format (e.g. "pdf", "csv")
	 * and, when given, recordIds; the reply is the file. Only the URL is built here.
	 */
	public static URLPair getExportAsFileApi(String appOwner, String appLinkName, String viewLinkName, int startIndex, int endIndex, String formatType, List<Long> recordIds) {
		List<BasicNameValuePair> params = getDefaultParams();
		params.add(new BasicNameValuePair("fromIDX", String.valueOf(startIndex)));
		params.add(new BasicNameValuePair("toIDX", String.valueOf(endIndex)));
		params.add(new BasicNameValuePair("format", formatType));
		if (recordIds != null && !recordIds.isEmpty()) {
			params.add(new BasicNameValuePair("recordIds", joinIds(recordIds)));
		}
		return new URLPair(reportURL(appOwner, appLinkName, viewLinkName) + "/export", params, new ZCAPI("Export report", appLinkName, appOwner, ZCComponentType.REPORT, viewLinkName, null));
	}

	/**
	 * GET <server>/api/v2/{o}/{a}/view/{r}/{recordId}/decrypt with field. Reply:
	 * JSONParser.parseDecryptedFieldValue.
	 */
	public static URLPair decryptedFieldValueURL(String appOwner, String appLinkName, String viewLinkName, long recordId, String fieldLinkName) {
		List<BasicNameValuePair> params = getDefaultParams();
		params.add(new BasicNameValuePair("field", fieldLinkName));
		return new URLPair(reportURL(appOwner, appLinkName, viewLinkName) + "/" + recordId + "/decrypt", params, new ZCAPI("Decrypt field value", appLinkName, appOwner, ZCComponentType.REPORT, viewLinkName, fieldLinkName));
	}

	/**
	 * POST <server>/api/v2/{o}/{a}/view/{r}/spriteimage with spriteJson (the images wanted, as
	 * SpriteImage.getSpriteJSON builds it) and, when set, subFormFieldName and lookupFieldName.
	 * Reply: JSONParser.parseSpriteImage.
	 */
	public static URLPair getSpriteImageURL(SpriteImage.SpriteURLHolder holder, String spriteJson) {
		List<BasicNameValuePair> params = getDefaultParams();
		params.add(new BasicNameValuePair("spriteJson", spriteJson));
		if (holder.baseSubFormFieldName != null) {
			params.add(new BasicNameValuePair("subFormFieldName", holder.baseSubFormFieldName));
		}
		if (holder.lookupFieldName != null) {
			params.add(new BasicNameValuePair("lookupFieldName", holder.lookupFieldName));
		}
		return new URLPair(reportURL(holder.baseViewAppOwner, holder.baseViewAppLinkName, holder.baseViewLinkName) + "/spriteimage", params, new ZCAPI("Sprite image", holder.baseViewAppLinkName, holder.baseViewAppOwner, ZCComponentType.REPORT, holder.baseViewLinkName, null));
	}

	// ---------------------------------------------------------------- forms and records

	/** As ZCURLNew.formMetaURL (GET or POST <server>/api/v2/{o}/{a}/form/{f}/meta). */
	public static URLPair formMetaURL(String appLinkName, String formLinkName, String appOwner, int formType, List<BasicNameValuePair> additionalParams) {
		return ZCURLNew.Companion.formMetaURL(appLinkName, formLinkName, appOwner, formType, additionalParams != null ? additionalParams : new ArrayList<BasicNameValuePair>());
	}

	/** As ZCURLNew.submitRecordURL (POST .../form/{f}); a feedback form goes without the auth token. */
	public static URLPair submitRecordV2URL(String appOwner, String appLinkName, String formLinkName, boolean isFeedbackForm, List<BasicNameValuePair> params) {
		URLPair urlPair = ZCURLNew.Companion.submitRecordURL(appOwner, appLinkName, formLinkName, false, params);
		if (isFeedbackForm) {
			removeAuthToken(urlPair.getNvPair());
		}
		return urlPair;
	}

	/** As ZCURLNew.editRecordURL (PATCH .../view/{r}/{recordId}). */
	public static URLPair editRecordV2URL(String appOwner, String appLinkName, String viewLinkName, Long recordId, List<BasicNameValuePair> params) {
		return ZCURLNew.Companion.editRecordURL(appOwner, appLinkName, viewLinkName, recordId, params);
	}

	/** As ZCURLNew.getDeleteRecordURLV2 (DELETE .../view/{r}/{recordId}). */
	public static URLPair deleteRecordsV2URL(String appOwner, String appLinkName, String viewLinkName, Long recordId) {
		return ZCURLNew.Companion.getDeleteRecordURLV2(appOwner, appLinkName, viewLinkName, recordId != null ? String.valueOf(recordId) : null);
	}

	/**
	 * POST <server>/api/v2/{o}/{a}/xmlwrite: the XML write API. The third argument is either the
	 * XML request itself (it starts with "<"), sent as XMLString, or a form link name, sent as
	 * formLinkName. XML reply (ZOHOCreator.getZCResponseFromDocument). A feedback form goes without
	 * the auth token.
	 */
	public static URLPair xmlWriteURL(String appOwner, String appLinkName, String xmlStringOrFormLinkName, boolean isFeedbackForm) {
		List<BasicNameValuePair> params = isFeedbackForm ? new ArrayList<BasicNameValuePair>() : getDefaultParams();
		String formLinkName = null;
		if (xmlStringOrFormLinkName != null && xmlStringOrFormLinkName.trim().startsWith("<")) {
			params.add(new BasicNameValuePair("XMLString", xmlStringOrFormLinkName));
		} else {
			formLinkName = xmlStringOrFormLinkName;
			params.add(new BasicNameValuePair("formLinkName", formLinkName));
		}
		return new URLPair(appURL(appOwner, appLinkName) + "/xmlwrite", params, new ZCAPI("XML write", appLinkName, appOwner, ZCComponentType.FORM, formLinkName, null));
	}

	/**
	 * POST <server>/api/v2/{o}/{a}/form/{f}/button/{b}/onclick (form body: the given params). Reply:
	 * JSONParser.parseAndCallFormEvents.
	 */
	public static URLPair buttonOnClick(String appLinkName, String formLinkName, String buttonLinkName, String appOwner, List<BasicNameValuePair> params) {
		List<BasicNameValuePair> urlParams = getDefaultParams();
		if (params != null) {
			urlParams.addAll(params);
		}
		return new URLPair(formURL(appOwner, appLinkName, formLinkName) + "/button/" + buttonLinkName + "/onclick", urlParams, new ZCAPI("Button on click", appLinkName, appOwner, ZCComponentType.FORM, formLinkName, buttonLinkName));
	}

	/**
	 * The same path as buttonOnClick, sent through postURLUsingPostMethod (query string):
	 * formAccessType and the form's field values.
	 */
	public static URLPair buttonOnClickV2Url(String appLinkName, String formLinkName, String buttonLinkName, String appOwner, int formType, List<BasicNameValuePair> fieldParamValues) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("formAccessType", String.valueOf(formType)));
		if (fieldParamValues != null) {
			params.addAll(fieldParamValues);
		}
		return buttonOnClick(appLinkName, formLinkName, buttonLinkName, appOwner, params);
	}

	/** As ZCURLNew.fileUploadURL (POST .../form/{f}/{field}/uploadfile, multipart). */
	public static URLPair newFileUploadURLBookings(String appOwner, String appLinkName, String formLinkName, String fieldLinkName, int formType, List<BasicNameValuePair> params) {
		return ZCURLNew.Companion.fileUploadURL(appOwner, appLinkName, formLinkName, fieldLinkName, formType, params);
	}

	// ---------------------------------------------------------------- lookups and CRM

	/**
	 * GET <server>/api/v2/{o}/{a}/form/{f}/field/{field}/options (a subform's field as
	 * "{subform}.{field}") with formAccessType (the view type: 1 add, 2 quick add, 3 edit, 4 bulk
	 * edit, 5 add to lookup), fromIDX (choices already loaded), limit=200, searchVal,
	 * searchValue (an integration field's search), lastSyncTime (only changes since then) and the
	 * related-form params. The two flags (the callers pass false and whether this is the first,
	 * full download) change nothing in the request. Reply:
	 * JSONParser.parseLookUpChoicesFromResponse and parseDeletedLookUpChoicesID.
	 */
	public static URLPair lookupChoices(String appLinkName, String formLinkName, String appOwner, String fieldLinkName, int startIndex, String searchTerm, String subFormInnerFieldName, int viewType, List<BasicNameValuePair> relatedParams, boolean flag, String lastSyncTime, boolean isFirstTimeFetch, String searchValue) {
		List<BasicNameValuePair> params = getDefaultParams();
		params.add(new BasicNameValuePair("formAccessType", String.valueOf(viewType)));
		params.add(new BasicNameValuePair("fromIDX", String.valueOf(startIndex)));
		params.add(new BasicNameValuePair("limit", "200"));
		if (searchTerm != null && !searchTerm.isEmpty()) {
			params.add(new BasicNameValuePair("searchVal", searchTerm));
		}
		if (searchValue != null && !searchValue.isEmpty()) {
			params.add(new BasicNameValuePair("searchValue", searchValue));
		}
		if (lastSyncTime != null) {
			params.add(new BasicNameValuePair("lastSyncTime", lastSyncTime));
		}
		if (relatedParams != null) {
			params.addAll(relatedParams);
		}
		String field = (subFormInnerFieldName != null) ? fieldLinkName + "." + subFormInnerFieldName : fieldLinkName;
		return new URLPair(formURL(appOwner, appLinkName, formLinkName) + "/field/" + field + "/options", params, new ZCAPI("Lookup choices", appLinkName, appOwner, ZCComponentType.FORM, formLinkName, field));
	}

	/**
	 * POST <server>/api/v2/{o}/{a}/form/{f}/crm/{module} with formCompId, recordId (one record) or
	 * fromIDX and searchVal (a page). Reply: JSONParser.parseCRMLookupChoicesForNewAPI.
	 */
	public static URLPair crmLookChoicesURLForCreatorNewAPI(String moduleName, String appOwner, String appLinkName, String formLinkName, long formCompId, String recordId, int startIndex, String searchTerm) {
		List<BasicNameValuePair> params = getDefaultParams();
		params.add(new BasicNameValuePair("formCompId", String.valueOf(formCompId)));
		if (recordId != null) {
			params.add(new BasicNameValuePair("recordId", recordId));
		}
		if (startIndex >= 0) {
			params.add(new BasicNameValuePair("fromIDX", String.valueOf(startIndex)));
		}
		if (searchTerm != null && !searchTerm.isEmpty()) {
			params.add(new BasicNameValuePair("searchVal", searchTerm));
		}
		return new URLPair(formURL(appOwner, appLinkName, formLinkName) + "/crm/" + moduleName, params, new ZCAPI("CRM lookup choices", appLinkName, appOwner, ZCComponentType.FORM, formLinkName, moduleName));
	}

	/** GET <server>/api/v2/crm/{module}/{recordId}. Reply: JSONParser.parseCRMLookupChoicesForNewAPI. */
	public static URLPair crmLookupChoicesByRecordIdURLForNewAPI(String moduleName, String recordId) {
		return new URLPair(apiURL() + "/crm/" + moduleName + "/" + recordId, getDefaultParams(), new ZCAPI("CRM record", null, null, null, moduleName, null));
	}

	/** POST <server>/api/v2/crm/{module}/{recordId}. Reply: JSONParser.parseCrmLookupChoices. */
	public static URLPair crmLookupChoiceByID(String moduleName, String recordId) {
		return new URLPair(apiURL() + "/crm/" + moduleName + "/" + recordId, getDefaultParams(), new ZCAPI("CRM record", null, null, null, moduleName, null));
	}

	/** POST <server>/api/v2/crm/{module} with fromIDX and searchVal. Reply: JSONParser.parseCrmLookupChoices. */
	public static URLPair crmLookupChoices(int startIndex, String moduleName, String searchTerm) {
		List<BasicNameValuePair> params = getDefaultParams();
		params.add(new BasicNameValuePair("fromIDX", String.valueOf(startIndex)));
		if (searchTerm != null && !searchTerm.isEmpty()) {
			params.add(new BasicNameValuePair("searchVal", searchTerm));
		}
		return new URLPair(apiURL() + "/crm/" + moduleName, params, new ZCAPI("CRM records", null, null, null, moduleName, null));
	}

	// ---------------------------------------------------------------- record actions and approvals

	/**
	 * POST <server>/api/v2/{o}/{a}/view/{r}/customaction/{actionId} with recordIds; XML reply (read
	 * in ZOHOCreator.executeCustomAction).
	 */
	public static URLPair customActionURL(String appLinkName, String viewLinkName, long actionId, String appOwner, List<Long> recordIds) {
		List<BasicNameValuePair> params = getDefaultParams();
		params.add(new BasicNameValuePair("recordIds", joinIds(recordIds)));
		return new URLPair(reportURL(appOwner, appLinkName, viewLinkName) + "/customaction/" + actionId, params, new ZCAPI("Custom action", appLinkName, appOwner, ZCComponentType.REPORT, viewLinkName, String.valueOf(actionId)));
	}

	/**
	 * GET <server>/api/v2/{o}/{a}/view/{r}/action/{actionLinkName} with recordIds. Reply:
	 * JSONParser.parseCustomActionResponse.
	 */
	public static URLPair customActionV2URL(String appOwner, String appLinkName, String viewLinkName, String actionLinkName, List<Long> recordIds) {
		List<BasicNameValuePair> params = getDefaultParams();
		params.add(new BasicNameValuePair("recordIds", joinIds(recordIds)));
		return new URLPair(reportURL(appOwner, appLinkName, viewLinkName) + "/action/" + actionLinkName, params, new ZCAPI("Custom action", appLinkName, appOwner, ZCComponentType.REPORT, viewLinkName, actionLinkName));
	}

	/**
	 * GET <server>/api/v2/approvals with platform, filterId, callerName, cType, fromIDX, toIDX.
	 * Reply: JSONParser.parseApprovalListJSON.
	 */
	public static URLPair getApprovalTasksListURL(String platform, String filterID, String callerName, String cType, int from, int to) {
		List<BasicNameValuePair> params = getDefaultParams();
		params.add(new BasicNameValuePair("platform", platform));
		params.add(new BasicNameValuePair("filterId", filterID));
		if (callerName != null) {
			params.add(new BasicNameValuePair("callerName", callerName));
		}
		if (cType != null) {
			params.add(new BasicNameValuePair("cType", cType));
		}
		params.add(new BasicNameValuePair("fromIDX", String.valueOf(from)));
		params.add(new BasicNameValuePair("toIDX", String.valueOf(to)));
		return new URLPair(apiURL() + "/approvals", params, new ZCAPI("Approval tasks", null, null, null, null, filterID));
	}

	/**
	 * GET <server>/api/v2/{o}/{a}/view/{r}/{recordId}/approval with taskId. Reply:
	 * JSONParser.parseForRecordApprovalElement.
	 */
	public static URLPair getApprovalDetailsUrl(String appOwner, String appLinkName, String viewLinkName, long recordId, String taskId) {
		List<BasicNameValuePair> params = getDefaultParams();
		params.add(new BasicNameValuePair("taskId", taskId));
		return new URLPair(reportURL(appOwner, appLinkName, viewLinkName) + "/" + recordId + "/approval", params, new ZCAPI("Approval details", appLinkName, appOwner, ZCComponentType.REPORT, viewLinkName, taskId));
	}

	/**
	 * GET <server>/api/v2/{o}/{a}/view/{r}/{recordId}/approval/{action} with taskId. Reply:
	 * JSONParser.parseForApprovalFunctionReturnValues.
	 */
	public static URLPair getApprovalActionUrl(String appOwner, String appLinkName, String viewLinkName, long recordId, String taskId, String actionName) {
		List<BasicNameValuePair> params = getDefaultParams();
		params.add(new BasicNameValuePair("taskId", taskId));
		return new URLPair(reportURL(appOwner, appLinkName, viewLinkName) + "/" + recordId + "/approval/" + actionName, params, new ZCAPI("Approval action", appLinkName, appOwner, ZCComponentType.REPORT, viewLinkName, actionName));
	}

	/** GET <server>/api/v2/payment/callback with paymentId, status, errorCode, token. Reply: JSONParser.parsePaymentCallbackResponse. */
	public static URLPair getPaymentCallbackURL(String paymentId, String transactionStatus, String errorCode, String token) {
		List<BasicNameValuePair> params = getDefaultParams();
		params.add(new BasicNameValuePair("paymentId", paymentId));
		params.add(new BasicNameValuePair("status", transactionStatus));
		if (errorCode != null) {
			params.add(new BasicNameValuePair("errorCode", errorCode));
		}
		params.add(new BasicNameValuePair("token", token));
		return new URLPair(apiURL() + "/payment/callback", params, new ZCAPI("Payment callback", null, null, null, null, paymentId));
	}

	// ---------------------------------------------------------------- pages

	/** POST <server>/api/v2/{o}/{a}/page/{p}/html with the page's params; the reply is the HTML. */
	public static URLPair htmlViewURL(String appLinkName, String pageLinkName, String appOwner, List<BasicNameValuePair> pageParams) {
		List<BasicNameValuePair> params = getDefaultParams();
		if (pageParams != null) {
			params.addAll(pageParams);
		}
		return new URLPair(pageURL(appOwner, appLinkName, pageLinkName) + "/html", params, new ZCAPI("HTML page", appLinkName, appOwner, ZCComponentType.PAGE, pageLinkName, null));
	}

	/** POST <server>/api/v2/{o}/{a}/page/{p}/zml with the page's params; the reply is the zml. */
	public static URLPair getZMLPageFetchURL(String appOwner, String appLinkName, String pageLinkName, List<BasicNameValuePair> pageParams) {
		List<BasicNameValuePair> params = getDefaultParams();
		if (pageParams != null) {
			params.addAll(pageParams);
		}
		return new URLPair(pageURL(appOwner, appLinkName, pageLinkName) + "/zml", params, new ZCAPI("ZML page", appLinkName, appOwner, ZCComponentType.ZML_PAGE, pageLinkName, null));
	}

	/** POST <server>/api/v2/{o}/{a}/page/{p}/elements with elementIds; the reply is the zml of those elements. */
	public static URLPair getUpdatedZMLFetchURL(String appOwner, String appLinkName, String pageLinkName, List<BasicNameValuePair> pageParams) {
		List<BasicNameValuePair> params = getDefaultParams();
		if (pageParams != null) {
			params.addAll(pageParams);
		}
		return new URLPair(pageURL(appOwner, appLinkName, pageLinkName) + "/elements", params, new ZCAPI("ZML page elements", appLinkName, appOwner, ZCComponentType.ZML_PAGE, pageLinkName, null));
	}

	/** POST <server>/api/v2/{o}/{a}/page/{p}/externaldata with listOfIds (a JSON array). */
	public static URLPair getExternalDataURLForZMLPage(String appOwner, String appLinkName, String pageLinkName, List<BasicNameValuePair> pageParams) {
		List<BasicNameValuePair> params = getDefaultParams();
		if (pageParams != null) {
			params.addAll(pageParams);
		}
		return new URLPair(pageURL(appOwner, appLinkName, pageLinkName) + "/externaldata", params, new ZCAPI("Page external data", appLinkName, appOwner, ZCComponentType.ZML_PAGE, pageLinkName, null));
	}

	/**
	 * POST <server>/api/v2/{o}/{a}/page/{p}/function/{fn} with viewLinkName and viewType. Reply:
	 * JSONParser.parseForZMLFunctionReturnValues.
	 */
	public static URLPair getExecuteFunctionURLForZMLPage(String appOwner, String appLinkName, String pageLinkName, String functionName, String viewLinkName, String viewType) {
		List<BasicNameValuePair> params = getDefaultParams();
		if (viewLinkName != null) {
			params.add(new BasicNameValuePair("viewLinkName", viewLinkName));
		}
		if (viewType != null) {
			params.add(new BasicNameValuePair("viewType", viewType));
		}
		return new URLPair(pageURL(appOwner, appLinkName, pageLinkName) + "/function/" + functionName, params, new ZCAPI("Page function", appLinkName, appOwner, ZCComponentType.ZML_PAGE, pageLinkName, functionName));
	}

	/** GET <server>/api/v2/{o}/{a}/page/{p}/pageImage with downloadId; the reply is the image. */
	public static URLPair getMyLibraryImageSourceDownloadUrlForPage(String appOwner, String appLinkName, String pageLinkName, String downloadId) {
		List<BasicNameValuePair> params = getDefaultParams();
		params.add(new BasicNameValuePair("downloadId", downloadId));
		return new URLPair(pageURL(appOwner, appLinkName, pageLinkName) + "/pageImage", params, null);
	}

	// ---------------------------------------------------------------- notifications

	/** POST <server>/api/v2/notifications/{action} ("install"); reply {"installId":"..."}. */
	public static URLPair getInsIdURL(String action) {
		return new URLPair(apiURL() + "/notifications/" + action, getDefaultParams(), new ZCAPI("Notification install id", null, null, null, null, action));
	}

	/**
	 * POST <server>/api/v2/notifications/register with appLinkName, appOwner, deviceId, deviceType,
	 * installId, deviceToken, osVersion, appVersion, mute; reply {"status":"..."}.
	 */
	public static URLPair getregisterNotificationURL(String appLinkName, String appOwner, String deviceId, String deviceType, String installId, String deviceToken, String osVersion, String appVersion, boolean mute) {
		List<BasicNameValuePair> params = getDefaultParams();
		if (appLinkName != null) {
			params.add(new BasicNameValuePair("appLinkName", appLinkName));
		}
		if (appOwner != null) {
			params.add(new BasicNameValuePair("appOwner", appOwner));
		}
		params.add(new BasicNameValuePair("deviceId", deviceId));
		params.add(new BasicNameValuePair("deviceType", deviceType));
		params.add(new BasicNameValuePair("installId", installId));
		params.add(new BasicNameValuePair("deviceToken", deviceToken));
		params.add(new BasicNameValuePair("osVersion", osVersion));
		params.add(new BasicNameValuePair("appVersion", appVersion));
		params.add(new BasicNameValuePair("mute", String.valueOf(mute)));
		return new URLPair(apiURL() + "/notifications/register", params, new ZCAPI("Register notification", appLinkName, appOwner, null, null, null));
	}

	/**
	 * POST <server>/api/v2/{o}/{a}/notifications/{action} (action "enable" or "disable") with
	 * components (a JSON array of the reports' link names). ZOHOCreator.enablePushNotificationForReport
	 * hands on the app's (reports, appLinkName, appOwner, action) in this order. Reply:
	 * JSONParser.parseForPushNotificationForComp.
	 */
	public static URLPair getenablePushNotificationForCompURLPair(List<ZCComponent> components, String appLinkName, String appOwner, String action) {
		List<BasicNameValuePair> params = getDefaultParams();
		JSONArray linkNames = new JSONArray();
		if (components != null) {
			for (ZCComponent component : components) {
				linkNames.put(component.getComponentLinkName());
			}
		}
		params.add(new BasicNameValuePair("components", linkNames.toString()));
		return new URLPair(appURL(appOwner, appLinkName) + "/notifications/" + action, params, new ZCAPI("Report notifications", appLinkName, appOwner, ZCComponentType.REPORT, null, action));
	}

	/**
	 * POST <server>/api/v2/notifications with userId (the app passes the signed-in user's id): the
	 * user's notifications. Reply: JSONParser.pareForNotificationList.
	 */
	public static URLPair getNotificationsListURLPair(String userId) {
		List<BasicNameValuePair> params = getDefaultParams();
		if (userId != null) {
			params.add(new BasicNameValuePair("userId", userId));
		}
		return new URLPair(apiURL() + "/notifications", params, new ZCAPI("Notification list", null, null, null, null, null));
	}

	/** POST <server>/api/v2/notifications/record with refId. Reply: JSONParser.parseForNotification. */
	public static URLPair getRecordInfoFromRefIdURLPair(String refId) {
		List<BasicNameValuePair> params = getDefaultParams();
		params.add(new BasicNameValuePair("refId", refId));
		return new URLPair(apiURL() + "/notifications/record", params, new ZCAPI("Notification record", null, null, null, null, refId));
	}

	// ---------------------------------------------------------------- files and images

	/**
	 * GET .../view/{r}/downloadFile with filepath=/{recordId}_{field}_annotate (as
	 * ZCURLNew.getDownloadAnnotateJsonURL), plus recordId, columnId and subFormFieldName; the reply
	 * is the annotation JSON ("{}" for none).
	 */
	public static URLPair getAnnotateJson(long recordId, long columnId, String appOwner, String appLinkName, String viewLinkName, String subFormFieldName, String fieldLinkName) {
		List<BasicNameValuePair> params = getDefaultParams();
		params.add(new BasicNameValuePair("filepath", "/" + recordId + "_" + fieldLinkName + "_annotate"));
		params.add(new BasicNameValuePair("recordId", String.valueOf(recordId)));
		params.add(new BasicNameValuePair("columnId", String.valueOf(columnId)));
		if (subFormFieldName != null) {
			params.add(new BasicNameValuePair("subFormFieldName", subFormFieldName));
		}
		return new URLPair(reportURL(appOwner, appLinkName, viewLinkName) + "/downloadFile", params, null);
	}

	/** GET .../view/{r}/downloadFile with filepath=/{file} and recordId, field: the original image of an annotated one. */
	public static URLPair getFileUploadURLForNonAnnotatedOrigImage(long recordId, String appOwner, String appLinkName, String viewLinkName, String filePath, String fieldLinkName) {
		List<BasicNameValuePair> params = getDefaultParams();
		params.add(new BasicNameValuePair("filepath", "/" + filePath));
		params.add(new BasicNameValuePair("recordId", String.valueOf(recordId)));
		params.add(new BasicNameValuePair("field", fieldLinkName));
		return new URLPair(reportURL(appOwner, appLinkName, viewLinkName) + "/downloadFile", params, null);
	}

	/** GET <server>/api/v2/{o}/{a}/presetimage with name and type; the reply is the image. */
	public static URLPair getPresetImageDownloadUrl(String appOwner, String appLinkName, String imageName, String imageType) {
		List<BasicNameValuePair> params = getDefaultParams();
		params.add(new BasicNameValuePair("name", imageName));
		params.add(new BasicNameValuePair("type", imageType));
		return new URLPair(appURL(appOwner, appLinkName) + "/presetimage", params, null);
	}

	/** As ZCURLNew.fileDownloadURL (the caller passes the same arguments in the same order). */
	public static URLPair getFileDownloadV2URL(String filePath, String appOwner, String appLinkName, String viewLinkName, boolean isDeluge, String userName, String delugeName, String userRole) {
		return ZCURLNew.Companion.fileDownloadURL(filePath, appOwner, appLinkName, viewLinkName, isDeluge, userName, delugeName, userRole);
	}

	/** GET <server>/api/v2/templatefiles/{fileId}; the reply is the file. */
	public static URLPair getTemplateFileUploadURL(String fileId) {
		return new URLPair(apiURL() + "/templatefiles/" + fileId, getDefaultParams(), null);
	}

	/** GET <server>/api/v2/user/photo; the reply is the signed-in user's photo. */
	public static URLPair getURLForPersonalPhoto() {
		return new URLPair(apiURL() + "/user/photo", getDefaultParams(), null);
	}

	// ---------------------------------------------------------------- sign-in, portal, gallery

	/** POST <accounts server>/authtoken/delete with authtoken; the reply is not read. */
	public static URLPair deleteAuthToken(String authToken) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("authtoken", authToken));
		return new URLPair(getAccountsServerURL() + "/authtoken/delete", params, null);
	}

	/** <accounts server>/signin?servicename=..., for a web view; hide_signup when asked to hide the other links. */
	public static URLPair getLoginUrl(boolean isHideNonProductionURLs) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("servicename", ZOHOCreator.getServiceName()));
		if (isHideNonProductionURLs) {
			params.add(new BasicNameValuePair("hide_signup", "true"));
		}
		return new URLPair(getAccountsServerURL() + "/signin", params, null);
	}

	/** <scheme>://<portal domain>/portal/signin, for a web view. */
	public static URLPair getPortalLoginUrl() {
		return new URLPair(ZOHOCreator.getPrefix() + "://" + ZOHOCreator.getPortalDomain() + "/portal/signin", new ArrayList<BasicNameValuePair>(), null);
	}

	/** <server>/upgrade, for a web view. */
	public static URLPair getCreatorUpgradeUrl() {
		return new URLPair(getCreatorServerURL() + "/upgrade", new ArrayList<BasicNameValuePair>(), null);
	}

	/**
	 * POST <scheme>://<domain>/api/v2/portal/details with portalName, without auth. Reply:
	 * JSONParser.parseCustomerPortalDetailsParsing.
	 */
	public static URLPair getNewPortalDetailsUrl(String domain, String portalName) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("portalName", portalName));
		return new URLPair(ZOHOCreator.getPrefix() + "://" + domain + "/api/v2/portal/details", params, new ZCAPI("Portal details", null, null, null, null, portalName));
	}

	/** POST <server>/api/v2/{o}/portal/{portal}/signup. Reply: JSONParser.parsePortalSignUp. */
	public static URLPair getSignUpPortalUrl(String appOwner, String portalName) {
		return new URLPair(apiURL() + "/" + appOwner + "/portal/" + portalName + "/signup", getDefaultParams(), new ZCAPI("Portal sign up", null, appOwner, null, null, portalName));
	}

	/** POST <server>/api/v2/gallery/{app}/install with loginName. Reply: JSONParser.parseForGalleryAppInstallation. */
	public static URLPair getGalleryAppInstallURL(String loginUserName, String appName) {
		List<BasicNameValuePair> params = getDefaultParams();
		params.add(new BasicNameValuePair("loginName", loginUserName));
		return new URLPair(apiURL() + "/gallery/" + appName + "/install", params, new ZCAPI("Install gallery app", appName, loginUserName, null, null, null));
	}

	/** POST <server>/api/v2/gallery/{app}/isinstalled with loginName. Reply: JSONParser.parseForCheckGalleryAppInstallation. */
	public static URLPair getGalleryAppInstallationCheckURL(String loginUserName, String appName) {
		List<BasicNameValuePair> params = getDefaultParams();
		params.add(new BasicNameValuePair("loginName", loginUserName));
		return new URLPair(apiURL() + "/gallery/" + appName + "/isinstalled", params, new ZCAPI("Gallery app installed", appName, loginUserName, null, null, null));
	}
}
