package com.zoho.creator.framework.utils;

import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.interfaces.MobileInterface;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCPortal;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.form.ZCActionResult;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCActionType;
import com.zoho.creator.framework.model.components.report.ZCColumnAggregateData;
import com.zoho.creator.framework.model.components.report.ZCKanbanColumn;
import com.zoho.creator.framework.model.components.report.ZCRecordAction;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.network.CustomSocketFactory;
import java.math.BigDecimal;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;

public class ZOHOCreator {
	
	private static ZCPortal zcPortal = null;
	
	/**
	 * Method to add search and filter actions to the header of a calendar report.
	 * @param zcReport
	 * @param headerAction
	 */
	static void addCalendarHeaderActions(ZCReport zcReport, ZCRecordAction headerAction) {
		headerAction.setRevealFirstAction(true);
		if(ZCReport.canAddZCAction(zcReport.getZCHtmlTag(), ZCActionType.SEARCH)) {
			headerAction.addAction(new ZCAction(ZCActionType.SEARCH, ZCActionType.SEARCH.toString(), "78900000000201"));
		}
		// The filter action is added only when the report has at least one filter; getFilters()
		// must not return null here.
		if(ZCReport.canAddZCAction(zcReport.getZCHtmlTag(), ZCActionType.FILTER) && zcReport.getFilters().size() > 0) {
			headerAction.addAction(new ZCAction(ZCActionType.FILTER, ZCActionType.FILTER.toString(), "78900000000202"));
		}
	}
	
	public static void setZCPortal(ZCPortal portal) {
		zcPortal = portal;
	}
	
	public static ZCPortal getZCPortal() {
		return zcPortal;
	}
	
	/**
	 * Method to refresh kanban columns.
	 * @param zcKanbanComp
	 * @param zcReport
	 * @param kanbanColumns
	 * @param fireLoadMoreEvent
	 * @throws ZCException
	 * @throws CloneNotSupportedException
	 */
	public static void refreshKanbanColumns(ZCComponent zcKanbanComp, ZCReport zcReport, List<ZCKanbanColumn> kanbanColumns, boolean fireLoadMoreEvent) throws ZCException, CloneNotSupportedException {
		loadMoreKanbanInfo(zcKanbanComp, zcReport, kanbanColumns, fireLoadMoreEvent, false, false, false);
	}
	
	
	/**
	 * Method to fetch display data for a list of record ids of a page.
	 */
	public static String getDisplayDataForPage(ZCComponent component, List<String> listOfIds) throws ZCException {
		// A null component or a null or empty id list returns null without any request. The ids
		// travel as one JSON array string in the listOfIds parameter.
		if(component != null && listOfIds != null && listOfIds.size() > 0) {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			JSONArray jsonArray = new JSONArray();
			for (String idString : listOfIds) {
				jsonArray.put(idString);
			}
			params.add(new BasicNameValuePair("listOfIds", jsonArray.toString()));
			URLPair urlPair = ZCURL.getExternalDataURLForZMLPage(component.getAppOwner(), component.getAppLinkName(), component.getComponentLinkName(), params);
			return postURL(urlPair.getUrl(), urlPair.getNvPair());
		}
		else {
			return null;
		}
	}
	
	
	/**
	 * Method to fetch ZCActionResult for payment component multiple call back api
	 * @param paymentId
	 * @param transactionStatus
	 * @param errorCode
	 * @param token
	 * @return
	 * @throws ZCException
	 */
	public static ZCActionResult getPaymentCallbackResponse(String paymentId, String transactionStatus, String errorCode, String token) throws ZCException {
		URLPair urlPair = ZCURL.getPaymentCallbackURL(paymentId, transactionStatus, errorCode, token);
		String response = postURLUsingGETMethod(urlPair, "Payment Callback URL");
		
		
		// An empty body and an unparsable body both raise a ZCException with the localized generic
		// message, tagged with the payment API.
		if(response == null || response.isEmpty()) {
			ZCException exception = new ZCException(resourceString.getString("an_error_has_occured"), 2, "Payment Callback response is empty");
			exception.setApiDetails("C5 Payments", urlPair.getZCApi());
			throw exception;
		}
		ZCActionResult actionResult = JSONParser.parsePaymentCallbackResponse(response);
		
		if(actionResult == null) {
			ZCException exception = new ZCException(resourceString.getString("an_error_has_occured"), 2, "Payment Callback ZCActionResult object is null");
			exception.setApiDetails("C5 Payments", urlPair.getZCApi());
			throw exception;
		}
		
		return actionResult;
	}
	
	private static boolean isDeviceInfoAddedToPageUrl(List<BasicNameValuePair> urlParams) {
		// A null list means the parameter is absent; the name match is exact and case-sensitive.
		if(urlParams == null) {
			return false;
		}
		for(int i=0;i<urlParams.size();i++) {
			if(urlParams.get(i).getName() != null && urlParams.get(i).getName().equals("zc_deviceinfo")) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Method to fetch raw data of encrypted field value for a particular column anc corresponding recordId
	 * @return
	 * @throws ZCException
	 */
	public static String getDecryptedFieldValue(ZCReport zcComponent, long recordId, String fieldLinkName) throws ZCException {
		// A null report returns "" without making a request.
		if(zcComponent == null) {
			return "";
		}
		URLPair urlPair = ZCURL.decryptedFieldValueURL(zcComponent.getAppOwner(), zcComponent.getAppLinkName(), zcComponent.getComponentLinkName(), recordId, fieldLinkName);
		
		return JSONParser.parseDecryptedFieldValue(postURLUsingGETMethod(urlPair, "EncryptedFieldAPI"));
	}
	
	/**
	 * Splits on "/" only up to the first "?", or the first "=" when there is no "?". Everything
	 * after it is appended back onto the last segment, so slashes in the query stay intact.
	 * Example: "a/b/c?x=1/2" gives ["a", "b", "c?x=1/2"]. Null or empty input gives an empty
	 * array.
	 */
	public static String[] splitUrl(String url) {
		if(url == null || url.isEmpty()) {
			return new String[] {};
		}
		int index = url.indexOf("?");
		if (index == -1) 
		{
			index = url.indexOf("=");
			if (index == -1)
			{
				// With neither "?" nor "=" this is a plain split, and String.split drops trailing
				// empty segments: "a/b/" gives ["a", "b"].
				return url.split("/");
			}
		}
		 
		String part2 = url.substring(0, index + 1);
		String part3 = url.substring(index + 1);
		 
		String[] parts = part2.split("/");
		 
		if(parts.length > 0)
			parts[parts.length - 1] = parts[parts.length - 1] + part3;
		
		
		return parts;
	}
	
	/**
	 * Method to extract the domain from a portal URL.
	 * @param portalURL
	 */
	static String getPortalDomainFromPortalURL(String portalURL) {
		String portalDomain = "";
		if(portalURL.startsWith("https://") || portalURL.startsWith("http://")) {
			if(portalURL.startsWith("https://") && portalURL.length() > 8) {
				portalURL = portalURL.substring(8);
			}
			else if(portalURL.startsWith("http://") && portalURL.length() > 7) {
				portalURL = portalURL.substring(7);
			}
			else {
				return portalDomain;
			}
		}
		if(portalURL.contains("/portal/")) {
			portalDomain = portalURL.substring(0, portalURL.indexOf("/portal/"));
		}
		else if(!portalURL.equals("/")) {
			portalDomain = portalURL.split("/")[0];
		}
		else {
			portalDomain = portalURL;
		}
		return portalDomain;
	}
	
	public static ZCActionResult getZCResponseForAppInvite(ZCForm zcForm, String referralCode) throws ZCException {

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("Referral_Code", referralCode));
		URLPair urlPair = ZCURL.buttonOnClick(ZOHOCreator.getPortalAppLinkName(), "zc_app_invite_form", "apply_referral_code", getPortalSharedBy(), params);

		return parseResponseDocumentForJSONString(urlPair, zcForm);
	}	
	
	private static class PostURLResponse{
		String response;
		Map<String, List<String>> responseHeaders;
		PostURLResponse(String response, Map<String, List<String>> responseHeaders){
			this.response = response;
			this.responseHeaders = responseHeaders;
		}
	}
	
	
	/***
	 * Method to set the custom Socket factory as the default SSL socket factory, if it is not set already.  
	 */
	public static void setCustomSocketFactoryIfRequired() {
		try {
			// The instanceof check turns repeated calls into a no-op. The new default applies to
			// every HttpsURLConnection created afterwards in the process. If the factory cannot be
			// built, the error is only printed and the previous default stays.
			if(!(HttpsURLConnection.getDefaultSSLSocketFactory() instanceof CustomSocketFactory)) {
				SSLSocketFactory customFactory = new CustomSocketFactory();
				HttpsURLConnection.setDefaultSSLSocketFactory(customFactory);
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}
	}
	
	private static String defaultAccountsDomain = "accounts.zoho.com";
	private static String defaultCreatorDomain = "creator.zoho.com";
	
	public static String getCreatorServerDomain() {
		return ZCURL.getCreatorServerURLWithoutPrefix();
	}
	
	public static String getCreatorExportServerDomain() {
		return ZCURL.getCreatorExportServerURLWithoutPrefix();
	}
	
	public static String getAccountsServerDomain() {
		return ZCURL.getAccountsServerURLWithoutPrefix();
	}
	
	/**
	 * Only the creator domain is checked. Both domains gain or lose the same three-character ".cn"
	 * suffix together, so repeating a call with the same flag changes nothing. Example:
	 * "creator.zoho.com" becomes "creator.zoho.com.cn" and back.
	 */
	public static void toggleCreatorDomainForCNServer(boolean isCNServer) {
		if(isCNServer) {
			if(!defaultCreatorDomain.contains(".cn")) {
				setDefaultCreatorDomain(defaultCreatorDomain + ".cn");
				setDefaultAccountsDomain(defaultAccountsDomain + ".cn");
			}
		} else {
			if(defaultCreatorDomain.contains(".cn")) {
				setDefaultCreatorDomain(defaultCreatorDomain.substring(0, defaultCreatorDomain.length() - 3));
				setDefaultAccountsDomain(defaultAccountsDomain.substring(0, defaultAccountsDomain.length() - 3));
			}
		}
	}
	
	private static MobileInterface mobileInterface = null;
	
	public static MobileInterface getMobileInterface() {
		return mobileInterface;
	}
	
	public static ZCApplication getAppDetailsForBookingsService() throws ZCException {
		URLPair urlPair = ZCURL.getBookingsServiceAppListUrl();
		String response = postURLUsingGETMethod(urlPair, "Bookings appdetails api");
		ZCApplication zcApplication = JSONParser.parseAppDetailsForBookingsService(response);
		
		// The early-access text is checked before the generic failure, so that case raises its own
		// code 11 instead of 2. The match ignores case.
		if(zcApplication == null && response != null && response.toLowerCase().contains("request for early access")) {
			throw new ZCException("Account not registered in zoho bookings",11);
		}
		
		if(zcApplication == null) {
			ZCException exception = new ZCException(resourceString.getString("an_error_has_occured"),2,"Error occured while fetching app details for bookings service.");
			exception.setApiDetails("Fetch app details", urlPair.getZCApi());
			throw exception;
		}
		
		return zcApplication;
		
	}
	
	/**
	 * Loaded once at class initialization with the locale current at that time, and later locale
	 * changes do not reload it. A missing bundle makes class initialization fail.
	 */
	public static ResourceBundle resourceString = ResourceBundle.getBundle("ResourceString", Locale.getDefault());
	
	/*
	 * Method to convert a decimal or currency value in any of the known formats to raw data. 
	 */
	public static String anyFormatToRawData(String valueToBeFormatted, int targetCurrencyFormat) {
		if(valueToBeFormatted == null || valueToBeFormatted.isEmpty()) {
			return "";
		}
		
		// Formats are tried in a fixed order: plain (0), then the target, then 1, 3, 5 and 4. The
		// first regex that matches decides which separators are removed. So "1,234" is read with
		// format 1's separators for target 0, but with format 3's for target 3. Input that no
		// regex accepts yields "".
		if(valueToBeFormatted.matches(getRegexForCurrencyFormat(0))) {
			return valueToBeFormatted;
		}
		
		// The target must be 0 to 5. Any other value gives a null regex, and String.matches then
		// throws NullPointerException.
		if(targetCurrencyFormat != 0 && valueToBeFormatted.matches(getRegexForCurrencyFormat(targetCurrencyFormat))) {
			return valueToBeFormatted.replace(ZCField.getThousandSeparatorForFormat(targetCurrencyFormat), "").replace(ZCField.getDecimalSeparatorForFormat(targetCurrencyFormat), ".");
		}
		// Format 2 is not tried on its own because its regex is the same as format 1's.
		if(targetCurrencyFormat != 1 && valueToBeFormatted.matches(getRegexForCurrencyFormat(1))) {
			return valueToBeFormatted.replace(ZCField.getThousandSeparatorForFormat(1), "").replace(ZCField.getDecimalSeparatorForFormat(1), ".");
		}
		if(targetCurrencyFormat != 3 && valueToBeFormatted.matches(getRegexForCurrencyFormat(3))) {
			return valueToBeFormatted.replace(ZCField.getThousandSeparatorForFormat(3), "").replace(ZCField.getDecimalSeparatorForFormat(3), ".");
		}
		if(targetCurrencyFormat != 5 && valueToBeFormatted.matches(getRegexForCurrencyFormat(5))) {
			return valueToBeFormatted.replace(ZCField.getThousandSeparatorForFormat(5), "").replace(ZCField.getDecimalSeparatorForFormat(5), ".");
		}
		if(targetCurrencyFormat != 4 && valueToBeFormatted.matches(getRegexForCurrencyFormat(4))) {
			return valueToBeFormatted.replace(ZCField.getThousandSeparatorForFormat(4), "").replace(ZCField.getDecimalSeparatorForFormat(4), ".");
		}
		return "";
	}
	
	/**
	 * Method to convert ANY format to display format.
	 * @param valueToBeFormatted
	 * @param targetCurrencyFormat
	 * @return
	 */
	public static String anyFormatToGivenFormat(String valueToBeFormatted, int targetCurrencyFormat) {
		if(valueToBeFormatted == null || valueToBeFormatted.isEmpty()) {
			return "";
		}
		
		// Uses the same detection order as anyFormatToRawData, then regroups the raw value for the
		// target format.
		if(valueToBeFormatted.matches(getRegexForCurrencyFormat(0))) {
			return rawDataToGivenFormat(valueToBeFormatted, targetCurrencyFormat);
		}
		
		if(targetCurrencyFormat != 0 && valueToBeFormatted.matches(getRegexForCurrencyFormat(targetCurrencyFormat))) {
			valueToBeFormatted = valueToBeFormatted.replace(ZCField.getThousandSeparatorForFormat(targetCurrencyFormat), "").replace(ZCField.getDecimalSeparatorForFormat(targetCurrencyFormat), ".");
			return rawDataToGivenFormat(valueToBeFormatted, targetCurrencyFormat);
		}
		
		if(targetCurrencyFormat != 1 && valueToBeFormatted.matches(getRegexForCurrencyFormat(1))) {
			valueToBeFormatted = valueToBeFormatted.replace(ZCField.getThousandSeparatorForFormat(1), "").replace(ZCField.getDecimalSeparatorForFormat(1), ".");
			return rawDataToGivenFormat(valueToBeFormatted, targetCurrencyFormat);
		}
		
		if(targetCurrencyFormat != 3 && valueToBeFormatted.matches(getRegexForCurrencyFormat(3))) {
			valueToBeFormatted = valueToBeFormatted.replace(ZCField.getThousandSeparatorForFormat(3), "").replace(ZCField.getDecimalSeparatorForFormat(3), ".");
			return rawDataToGivenFormat(valueToBeFormatted, targetCurrencyFormat);
		}
		
		if(targetCurrencyFormat != 5 && valueToBeFormatted.matches(getRegexForCurrencyFormat(5))) {
			valueToBeFormatted = valueToBeFormatted.replace(ZCField.getThousandSeparatorForFormat(5), "").replace(ZCField.getDecimalSeparatorForFormat(5), ".");
			return rawDataToGivenFormat(valueToBeFormatted, targetCurrencyFormat);
		}
		
		if(targetCurrencyFormat != 4 && valueToBeFormatted.matches(getRegexForCurrencyFormat(4))) {
			valueToBeFormatted = valueToBeFormatted.replace(ZCField.getThousandSeparatorForFormat(4), "").replace(ZCField.getDecimalSeparatorForFormat(4), ".");
			return rawDataToGivenFormat(valueToBeFormatted, targetCurrencyFormat);
		}
		
		return "";
	}
	
	/***
	 * Method to convert currency value to raw data format. Always currency value is returned with point (.) as decimal separator and without any thousands separator. 
	 * @param valueToBeFormatted
	 * @param currencyFormat
	 * @return
	 */
	public static String givenFormatToRawData(String valueToBeFormatted, int currencyFormat) {
		
		if(valueToBeFormatted == null || valueToBeFormatted.isEmpty()) {
			return valueToBeFormatted;
		}
		// Null, empty and non-matching values are returned as given.
		if(!valueToBeFormatted.matches(getRegexForCurrencyFormat(currencyFormat))) {
			return valueToBeFormatted;
		}
		if(currencyFormat == 0) {
			return valueToBeFormatted;
		}
		else {
			
			return valueToBeFormatted.replace(ZCField.getThousandSeparatorForFormat(currencyFormat), "").replace(ZCField.getDecimalSeparatorForFormat(currencyFormat), ".");
		}
	}
	
	/***
	 * Method to return valueToBeFormatted for the given currency format. Returns null if the value doesn't match the format.  
	 * @param valueToBeFormatted
	 * @param currencyFormat
	 * @return
	 */
	public static String validateCurrencyValue(String valueToBeFormatted, int currencyFormat) {
		if(valueToBeFormatted == null || valueToBeFormatted.isEmpty()) {
			return valueToBeFormatted;
		}
	
		// A matching value is reduced to raw form and regrouped, which gives the value in this
		// format's display form. A mismatch gives null, while null or empty input is returned as
		// is.
		if(valueToBeFormatted.matches(getRegexForCurrencyFormat(currencyFormat))) {
			if(currencyFormat != 0) {
				valueToBeFormatted = valueToBeFormatted.replace(ZCField.getThousandSeparatorForFormat(currencyFormat), "").replace(ZCField.getDecimalSeparatorForFormat(currencyFormat), ".");			
			}
			return rawDataToGivenFormat(valueToBeFormatted, currencyFormat);
		}
		else {
			return null;
		}
	}
	
	/***
	 * Method to convert rawData with point as decimal point and without thousand separator to the given format. 
	 * @param rawDataFormatValue
	 * @param currencyFormat
	 * @return
	 */
	public static String rawDataToGivenFormat(String rawDataFormatValue, int currencyFormat) {
		if(rawDataFormatValue == null || rawDataFormatValue.isEmpty()) {
			return "";
		}
		if(currencyFormat == 0) {
			return rawDataFormatValue;
		}
		
		// Only the first '.' splits the value. The fraction digits follow the format's decimal
		// separator exactly as given, with no rounding or padding.
		int strpos = rawDataFormatValue.indexOf('.');
		String absoluteValue = rawDataFormatValue;
		String dec = "";
		if(strpos != -1) {
			absoluteValue = rawDataFormatValue.substring(0, strpos);
			dec = rawDataFormatValue.substring(strpos + 1);
		}
		// An integer part that cannot be parsed comes back unchanged, for example the empty part
		// of ".5".
		absoluteValue = formatIntegerValue(absoluteValue, currencyFormat);
		if(!dec.isEmpty()) {
			absoluteValue = absoluteValue + ZCField.getDecimalSeparatorForFormat(currencyFormat) + dec; 
		}
		return absoluteValue;
	}
	
	/********
	 * Method to convert integer value to format of thousand separator as grouping separator. 
	 * @param valueToBeFormatted
	 * @param currencyFormat
	 * @return
	 */
	public static String formatIntegerValue(String valueToBeFormatted, int currencyFormat) {
		
		try {
			
			// Any failure leaves the input unchanged, including non-numeric text or an empty
			// separator string that makes charAt(0) throw.
			BigDecimal decimalValue = new BigDecimal(valueToBeFormatted);
			DecimalFormatSymbols symbols =new DecimalFormatSymbols();
			symbols.setGroupingSeparator( ZCField.getThousandSeparatorForFormat(currencyFormat).charAt(0));
			symbols.setDecimalSeparator(ZCField.getDecimalSeparatorForFormat(currencyFormat).charAt(0));
			
			// The pattern has no fraction part, so a value with decimals would be rounded to a
			// whole number; rawDataToGivenFormat passes only the integer part. BigDecimal also
			// drops a leading "+" and leading zeros: "+007" becomes "7".
			DecimalFormat format = new DecimalFormat(getCurrencyGroupingFormat(currencyFormat), symbols);
			valueToBeFormatted = format.format(decimalValue);
			
		}
		catch(Exception e) {
			// Do nothing
		}
		return valueToBeFormatted;
	}
	
	/**
	 * Method to return currency grouping format. Both for Indian currency and normal currency. 
	 * @return - String - Indian format or normal format for a valueToBeFormatted.  
	 */
	public static String getCurrencyGroupingFormat(int currencyFormat) {
		// Only format 2 uses the pattern with two-digit inner groups; every other format uses
		// groups of three.
		if(currencyFormat == 2) {
			return "##,##,###";
		}
		else {
			return "#,###,###";
		}
	}
	
	/***
	 * Method to return regex matching for currency format. Returns null for an unknown format.
	 * @return String
	 */
	public static String getRegexForCurrencyFormat(int currencyFormat) {
		String regex = "";
		switch(currencyFormat) {
			case 0:
				// Every digit run may be empty, so "+" or "." alone also match format 0.
				regex = "^(\\+|-)?[0-9]*(\\.?[0-9]*)?$";
				break;
			case 1:
			case 2:
				regex = "^(\\+|-)?[0-9]*(,?[0-9]*)*(\\.?[0-9]*)?$";
				break;
			case 3:
				// Formats 3 and 4 end with a ',' part and the others with a '.' part. The
				// characters actually removed come from ZCField.
				regex = "^(\\+|-)?[0-9]*(\\s?[0-9]*)*(,?[0-9]*)?$";
				break;
			case 5:
				regex = "^(\\+|-)?[0-9]*('?[0-9]*)*(\\.?[0-9]*)?$";
				break;
			case 4:
				regex = "^(\\+|-)?[0-9]*(\\.?[0-9]*)*(,?[0-9]*)?$";
				break;
			default:
				return null;
		}
		return regex;
	}
	
	/****
	 * Method to return formatted currency value. Currency value will be formatted based on user's locale if and only if format is 0. Otherwise, value will be processed by given format. 
	 * @param currencyValue
	 * @param format
	 * @return
	 */
	public static String getFormattedCurrencyValue(String currencyValue, int format) {
		if(currencyValue == null || currencyValue.isEmpty()) {
			return currencyValue;
		}
		try {
			// Non-numeric input is returned unchanged. On the format-0 path the value is formatted
			// through a double, so digits beyond double precision are not kept.
			Double.parseDouble(currencyValue);
		} catch (Exception e) {
			return currencyValue;
		}
		if(format == 0) {
			NumberFormat nf = NumberFormat.getCurrencyInstance(getDeviceLocale() != null ? getDeviceLocale() : Locale.getDefault());
			nf.setMaximumFractionDigits(0);
			int nDecimal = 0;
			if(currencyValue.indexOf('.') > -1) {
				nDecimal = currencyValue.substring(currencyValue.indexOf('.') + 1).length();
			}	
			// setMinimumFractionDigits raises the maximum when the maximum is lower. With the
			// maximum set to 0 above, both end up equal to the input's digit count after '.':
			// "12.50" keeps two fraction digits and "12" gets none.
			nf.setMinimumFractionDigits(nDecimal);
			DecimalFormat df = (DecimalFormat) nf;
			
			DecimalFormatSymbols decimalFormatSymbols = df.getDecimalFormatSymbols();
			decimalFormatSymbols.setCurrencySymbol(""); // Prevents showing currency symbol in formatted value
			df.setDecimalFormatSymbols(decimalFormatSymbols);
			String formattedValue = nf.format(Double.parseDouble(currencyValue)).trim(); // To remove space at the beginning
			// trim() does not remove U+00A0, which some locales place beside the emptied currency
			// symbol, so every no-break space is stripped here.
			return formattedValue.replaceAll("\u00A0", "");
		}
		else {
			return rawDataToGivenFormat(currencyValue, format);
		}
	}
	
	public static List<ZCColumnAggregateData> getAggregateSummaryForReport(ZCReport zcReport, ZCComponent zcComponent) throws ZCException {
		
		List<BasicNameValuePair> urlParams = new ArrayList<BasicNameValuePair>();
		if(zcComponent != null && (zcComponent.isInternalComponent() || zcComponent.isZMLInlineComponent())) {
			urlParams.addAll(getQueryStringParams(zcComponent.getQueryString(), !zcComponent.isZMLInlineComponent()));
		}
		addCriteriaParamsForRecordsFetch(zcReport, false, urlParams);

		URLPair urlPair = ZCURL.getReportAggregateSummaryUrl(zcReport.getAppOwner(), zcReport.getAppLinkName(), zcReport.getComponentLinkName());
		urlParams.addAll(urlPair.getNvPair());
		
		String response = postURL(urlPair.getUrl(), urlParams);
		// Only JSONException is wrapped here; a ZCException from postURL passes through unchanged.
		try {
			return JSONParser.parseReportAggregateSummary(response);
		} catch (JSONException e) { 
			ZCException ex = new ZCException(resourceString.getString("an_error_has_occured"),2,"Error occured while fetching aggregate data summary for report.");
			ex.setApiDetails("Fetch aggregate summary", urlPair.getZCApi());
			throw ex;
		}
	}
	
	/**
	 * Method to check whether the given criteria operator is one of the date operators.
	 */
	static boolean isDateOperator(int operator) {
		return operator == 18 || operator == 19 || operator == 29 || operator == 30 || operator == 32 || operator == 31
				|| operator == 33 || operator == 20 || operator == 21 || operator == 58 || operator == 34 || operator == 35
				|| operator == 36 || operator == 64 || operator == 37 || operator == 38 || operator == 52 || operator == 51
				|| operator == 53 || operator == 70 || operator == 55 || operator == 56 || operator == 57 || operator == 71
				|| operator == 54 || operator == 39 || operator == 65 || operator == 40 || operator == 41 || operator == 42
				|| operator == 43 || operator == 60 || operator == 59 || operator == 61 || operator == 62 || operator == 63
				|| operator == 66 || operator == 67 || operator == 44 || operator == 68 || operator == 45 || operator == 46
				|| operator == 48 || operator == 47 || operator == 69;
	}
	
	private static String isCodeSignedApp = null;
	
	public static boolean isCodeSignedApp() {
		// Only the exact string "true" counts; the null default reads as false.
		return "true".equals(isCodeSignedApp);
	}
	
	public static HashMap<String, String> getOnPremiseClientDetails(String clientURL) throws ZCException {
		if(!clientURL.startsWith("https://") && !clientURL.startsWith("http://")) {
			clientURL = "https://" + clientURL;
		}
		if(clientURL.endsWith("/")) {
			clientURL = clientURL.substring(0, clientURL.length() - 1);
		}
		String response = postURLUsingGETMethod(ZCURLNew.Companion.getOnPremiseClientDetailsURL(clientURL), "On Premise Client Details API");
		
		
		HashMap<String, String> clientDetailsHashMap = JSONParserNew.Companion.parseOnPremiseClientDetails(response);

		if(clientDetailsHashMap.isEmpty()) {
			throw new ZCException(resourceString.getString("an_error_has_occured"), 2, "Client Details is empty");
		} else if(!clientDetailsHashMap.containsKey("Accounts_URL")){
			clientDetailsHashMap.put("Accounts_URL", clientURL + "/iam");
		}
		
		return clientDetailsHashMap;
	}
	
	/**
	 * Rethrows the given throwable without declaring it as a checked exception.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so a checked exception leaves here without being
		// declared. The RuntimeException return type only lets callers write throw sneakyThrow(e);
		// the method never returns normally.
		throw (T) thrown;
	}
}
