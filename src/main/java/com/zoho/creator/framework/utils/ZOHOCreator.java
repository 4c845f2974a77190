package com.zoho.creator.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.interfaces.MobileInterface;
import com.zoho.creator.framework.interfaces.ZCFileHelper;
import com.zoho.creator.framework.interfaces.ZCOauthHelper;
import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCPortal;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.page.ZCHtmlView;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCReport;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

public class ZOHOCreator {
	
	/**
	 * Keyed by appOwner + "_" + appLinkName, e.g. "owner_app". Unset apps return null.
	 */
	static HashMap<String,String> userSelectedLanguageForApplicationHashMap = new HashMap<String,String>();
	
	public  static boolean isBookingsService;
	public  static boolean isCreatorOnPremise;
	
	static String applicationPackageName = null;
	public static boolean isBookingsServiceApi;
	private static MobileInterface mobileInterface = null;
	private static ZCApplication zcApp = null;
	private static List<ZCSection> sectionList = null;
	private static ZCComponent comp = null;
	private static ZCForm form = null;
	private static ZCReport view = null;
	private static ZCHtmlView htmlView = null;
	private static List<ZCRecord> bulkEditRecords = null;
	private static ZCRecordsDBHelper recordDBHelper = null;
	private static String defaultAccountsDomain = "accounts.zoho.com";
	private static String serviceName = "ZohoCreator";
	private static String authDescription = "ZohoCreator Android";
	private static String defaultCreatorDomain="creator.zoho.com";
	private static String prefix = "https";
	private static Properties props = new Properties();
	private static ZCFileHelper fileHelper = null;
	private static String appDisplayName=null;
	private static String appLinkName=null;
	private static String appOwner=null;
	private static Boolean accessedComponents =false;
	public static boolean oAuthImplementationEnabled;
	private static String serviceFieldType = "AppCreator";
	private static String userAgentString = "ZohoCreator/";
	public static ResourceBundle resourceString = ResourceBundle.getBundle("ResourceString", Locale.getDefault());
	private static boolean readResponseFromFileForAPI = false;
	private static String portal = null;
	private static String searchTermForGlobalSearch = "";
	private static List<String> workSpaceList = new ArrayList<String>();
	private static boolean newFlow = false;
	private static boolean isZohoBox = true;
	private static HashMap<String, String> notificationTriggeredAppDetails = new HashMap<String, String>();
	private static String service = "Creator";
	private static String json = null;
	private static boolean isAppMemoryNotCleared = false;
	private static String scope = "creatorapi";
	private static String deviceName = null;
	private static String isCodeSignedApp = null;
	private static String appVersion = null;
	private static String thirdpartyPortalServiceName = "";
	private static boolean bulkSubmissionRunning = false;
	/**
	 * Set by initialize to 3 when isTablet(context) holds and 2 otherwise.
	 */
	private static int isTablet = 2;
	private static String portalUrl = "";
	private static ZCOauthHelper zcOauthHelper;
	private static boolean isSortByActionInTable = false;
	private static String messageString = "";
	private static String portalDownMsg = " ";
	private static ZCPortal zcPortal;
	private static Locale deviceLocale= new Locale("en");
	private static ZCApplication configuredApplication = null;
	static Object lockForFileUpdalodThread = new Object();
	static boolean isSubmitWating = false;
	private static HashMap<String, Object> calculateFormulaThreadPoolMap = new HashMap<String, Object>();
	static Object lockForFormulaThread = new Object();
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
	private static String portalDomain = "creator.zoho.com";
	private static long portalId = 0L;
	private static String portalstatus = "";
	private static String portalsharedBy = "";
	private static String portalappLinkName = "";
	private static String portalAppDisplayName = "";
	private static String portalapplicationId = "";
	private static String portalsubDomian = "";
	private static boolean portalselfSignUp = false;
	private static ZCAPI lastAccessedZCAPI = new ZCAPI(null, null, null, null, null, null);
	
	/**
	 * Only the first character changes; null or empty returns "". "samsung" becomes "Samsung".
	 */
	private static String capitalize(String str)
	{
	    if(str == null || str.length() == 0) {
	        return "";
	    }
	    char first = str.charAt(0);
	    if (Character.isUpperCase(first)) {
	        return str;
	    } else {
	        return Character.toUpperCase(first) + str.substring(1);
	    }
	} 
	
    /**
     * FILES_DIR_PATH is set first so getFilesDir() works even if a later step fails or returns
     * early. The user agent is assigned before the raw resource lookup, so it is set whenever
     * package info resolves.
     */
    public static void initialize(Context context) {
    	try {
    		applicationPackageName = context.getPackageName();
    		setProperty("FILES_DIR_PATH",context.getFilesDir().getPath());
    	
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    		String manufacturer = Build.MANUFACTURER;
    		String model = Build.MODEL;
    		// Avoids repeating the brand. Manufacturer "samsung" with model "SM-G991B" gives
    		// "Samsung SM-G991B". Model "Google Pixel" with manufacturer "Google" stays "Google
    		// Pixel".
    		String deviceName = model;
    		if (model.startsWith(manufacturer)) {
    			deviceName = capitalize(model);
    		} else {
    			deviceName = capitalize(manufacturer) + " " + model;
    		}
    		appVersion = packageInfo.versionName;
    		
    		// The stored device name never carries the " Tablet" suffix; that suffix only goes
    		// into the user agent.
    		ZOHOCreator.deviceName = deviceName;
    		if(ZOHOCreator.isTablet(context)){
    			ZOHOCreator.isTablet = 3;
    		}else{
    			ZOHOCreator.isTablet = 2;
    		}
    		
    		if(ZOHOCreator.isTablet(context)){
    			deviceName += " Tablet";
    		}
    		// Example: "ZohoCreator/5.1(Android 13;Samsung SM-G991B)", with the mode suffix
    		// appended below.
    		String newUserAgentString = (isCreatorOnPremise?"MECreator":"ZohoCreator")+"/" + packageInfo.versionName +"(Android " + Build.VERSION.RELEASE + ";"+deviceName+")";
    		
    		boolean isStandAloneAppCreator = context.getSharedPreferences("APP_PREFERENCE", 0).getBoolean("IS_INDIVIDUAL_APP_CREATOR_APP", false);
    		boolean isCustomerPortal = context.getSharedPreferences("CUSTOMERPORTAL", 0).getBoolean("ISCUSTOMERPORTAL", false);
    		boolean isStandAloneCustomerPortal = context.getSharedPreferences("CUSTOMERPORTAL", 0).getBoolean("ISCUSTOMERPORTAL_FILE", false);
    		// This local value shadows the static isBookingsService field, which this method never
    		// updates.
    		boolean isBookingsService = context.getPackageName().equals("com.zoho.bookings.a");
    		if(isStandAloneAppCreator){
    			if(isBookingsService){
    				newUserAgentString += "/BookingsApp/" + context.getPackageName() + "/";
    			}else{
    				newUserAgentString += "/ZohoStandaloneApp/" + context.getPackageName() + "/";
    			}	
    		}else if(isCustomerPortal){
    			if(isStandAloneCustomerPortal){
    				newUserAgentString += "/PortalStandaloneApp/" + context.getPackageName() + "/";
    			}else{
    				newUserAgentString += "/ZohoPortalApp/";
    			}
    		}
    		
    		// "true" only for a standalone app-creator or standalone-portal build that is not the
    		// bookings package. The standalone-portal flag counts here even when the
    		// customer-portal flag is false.
    		if(isBookingsService || (!isStandAloneAppCreator && !isStandAloneCustomerPortal)){
    			isCodeSignedApp = "false";
    		}else{    			
    			isCodeSignedApp = "true";
    		}
    			
    		userAgentString = newUserAgentString;
    		
    		// zcapp_info is preferred and creator_app_info is the fallback. With neither present,
    		// domains and configuredApplication keep their prior values.
    		int resourceId = context.getResources().getIdentifier("zcapp_info", "raw",context.getPackageName());
    		if(resourceId == 0){
    			resourceId = context.getResources().getIdentifier("creator_app_info", "raw",context.getPackageName());
    		}
    		if(resourceId == 0){
    			return;
    		}
    		InputStream rawResource = context.getResources().openRawResource(resourceId);
    		Properties info = new Properties();
    		// A failed load is only logged; the empty properties then return null for every key,
    		// so the defaults stay in place.
    		try {
    			info.load(rawResource);
    		} catch (IOException e) {
				e.printStackTrace();
    		}
    		String appOwner = info.getProperty("AppOwnerName", null);
    		String appName = info.getProperty("AppLinkName", null);
    		String accountsDomain = info.getProperty("AccountsDomain", null);
    		String creatorDomain = info.getProperty("CreatorDomain", null);
    		String portalURL = info.getProperty("PortalURL", null);
    		
    		// Both domains are replaced together or not at all, so accounts and creator never
    		// point at mismatched environments.
    		if(accountsDomain != null && creatorDomain != null && !accountsDomain.isEmpty() && !creatorDomain.isEmpty()){
    			ZOHOCreator.defaultAccountsDomain = accountsDomain;
    			ZOHOCreator.defaultCreatorDomain = creatorDomain;
    		}
    		
    		if( appOwner != null && appName != null && !appOwner.isEmpty() && !appName.isEmpty()){
    			configuredApplication = new ZCApplication(appOwner, appName, appName, false, null);
    		}
    		// This is a resource id that shadows the static portalId. Zero means the resource is
    		// absent.
    		int portalId = context.getResources().getIdentifier("c_portal", "string", context.getPackageName());
    		
    		if (portalId == 0) {
    			return;
    		}
    		try {
    			// The string must parse as a long. Otherwise NumberFormatException is logged and
    			// portal config is skipped. Owner, name and URL passed on may be null.
    			String portalIdStr = context.getResources().getString(portalId);
    			long portalIdLong = Long.parseLong(portalIdStr);
    			ZCConfigBuilder zcConfigBuilder = ZCConfigBuilder.getZCConfigBuilder();
    			zcConfigBuilder.setPortalDetails(portalIdLong, portalURL,appOwner, appName);
    			zcConfigBuilder.build();
    		} catch(Exception e){
    			e.printStackTrace();
    			return;
    		}
    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    	}
    }
	
    public static String getSelectedLanguageForApplication(String appOwner,String appLinkName){
    	String selected = userSelectedLanguageForApplicationHashMap.get(appOwner+"_"+appLinkName);
    	return selected;
    } 
    
    public static void setSelectedLanguageForApplication(String appOwner, String appLinkName, String language){
    	userSelectedLanguageForApplicationHashMap.put(appOwner+"_"+appLinkName, language);
    }
    
    public static String getPortalUrl() {
		return portalUrl;
	}

	public static void setPortalUrl(String portalUrl) {
		ZOHOCreator.portalUrl = portalUrl;
	}

	public static String getLoginURL(boolean isHideNonProductionURLs){
		return ZCURL.getURLString(ZCURL.getLoginUrl(isHideNonProductionURLs));
	}
	public static String getPortalLoginURL(){
		return ZCURL.getURLString(ZCURL.getPortalLoginUrl());
	}
	
	public static String getCreatorUpgradeURL(){
		return ZCURL.getURLString(ZCURL.getCreatorUpgradeUrl());
	}
	
	public  static void setResourceStringBundle(){
		resourceString = ResourceBundle.getBundle("ResourceString", Locale.getDefault());
	}
	
	public static String getAppDisplayName() {
		return appDisplayName;
	}
	
	public static ZCRecordsDBHelper getRecordDBHelper() {
		return recordDBHelper;
	}

	public static void setRecordsDBHelper(ZCRecordsDBHelper recordDBHelper) {
		ZOHOCreator.recordDBHelper = recordDBHelper;
	}
 
	public static void setAppDisplayName(String appDisplayName) {
		ZOHOCreator.appDisplayName = appDisplayName;
	}

	public static String getAppLinkName() {
		return appLinkName;
	}

	public static void setAppLinkName(String appLinkName) {
		ZOHOCreator.appLinkName = appLinkName;
	}
	
	public static String getAppOwner() {
		return appOwner;
	}

	public static void setAppOwner(String appOwner) {
		ZOHOCreator.appOwner = appOwner;
	}

	public static String getUserProfileImageURL() throws ZCException{
		return ZCURL.getURLString(ZCURL.getURLForPersonalPhoto());
	}
	
	public static String getFileDownloadURL(String appOwner,String appLinkName,String viewLinkName,String recID,boolean allowPreview,String fieldLinkName,String action,String extractImgThumbNail){
		String downloadUrl = null;
		if(ZOHOCreator.isBookingsServiceApi){
			downloadUrl = ZCURL.getURLString(ZCURL.getFileDownloadV2URL(appOwner, appLinkName, viewLinkName, recID, allowPreview, fieldLinkName, action, extractImgThumbNail));    			
		}else{
			downloadUrl = ZCURL.getURLString(ZCURLNew.Companion.fileDownloadURL(appOwner, appLinkName, viewLinkName, recID, allowPreview, fieldLinkName, action, extractImgThumbNail));
		}
		return downloadUrl;
	}
	
	public static String getTemplateFileDownloadURL(String fileID){
		return ZCURL.getURLString(ZCURL.getTemplateFileUploadURL(fileID)); 
	}
	
	public static String getProperty(String key){
		return props.getProperty(key);
	}
	
	public static void setAccessedComponents(Boolean accessed){
		accessedComponents = accessed;
	}
	
	public static Boolean getAccessedComponents(){
		return accessedComponents;
	}
	
	/**
	 * Returns "/" until initialize has stored the files dir path.
	 */
	public static String getFilesDir(){
		String filesDirPath = getProperty("FILES_DIR_PATH");
		if(filesDirPath == null){
			return "/";
		}
		return filesDirPath;
	}
	
	public static void setProperty(String key,String value){
		props.setProperty(key, value);
	}

	public static String getPrefix() {
		return prefix;
	}

	public static void setPrefix(String scheme) {
		ZOHOCreator.prefix = scheme;
	}

	public static String getDefaultAccountsDomain() {
		return defaultAccountsDomain;
	}

	public static void setDefaultAccountsDomain(String defaultAccountsDomain) {
		ZOHOCreator.defaultAccountsDomain = defaultAccountsDomain;
	}

	public static String getServiceName() {
		return serviceName;
	}

	public static void setServiceName(String serviceName) {
		ZOHOCreator.serviceName = serviceName;
	}

	static String getAuthDescription() {
		return authDescription;
	}
	
	@Deprecated
	static String getDefaultCreatorDomain() {
		return defaultCreatorDomain;
	}
	
	/**
	 * Prefixes are tested in order, so "bookingslab" must stay ahead of "bookings" or lab domains
	 * would map to "bookings". A domain matching no prefix keeps whatever service name was set
	 * before; it is not reset. A null domain is stored but changes nothing else.
	 */
	public static void setDefaultCreatorDomain(String creatordomain) {
		ZOHOCreator.defaultCreatorDomain = creatordomain;
		if(creatordomain != null){
			
			if(creatordomain.startsWith("precreator")){
				setCreatorServiceNameInUrl("precreator");
			}else if(creatordomain.startsWith("creatorlab")){
				setCreatorServiceNameInUrl("creatorlab");
			}else if(creatordomain.startsWith("icreator")){
				setCreatorServiceNameInUrl("icreator");
			}else if(creatordomain.startsWith("creatorinteg")){
				setCreatorServiceNameInUrl("creatorinteg");
			}else if(creatordomain.startsWith("creatorqa")){
				setCreatorServiceNameInUrl("creatorqa");
			}else if(creatordomain.startsWith("creatorperformance")){
				setCreatorServiceNameInUrl("creatorperformance");
			}else if(creatordomain.startsWith("creatordebug")){
				setCreatorServiceNameInUrl("creatordebug");
			}else if(creatordomain.startsWith("migcreator")){
				setCreatorServiceNameInUrl("migcreator");
			}else if(creatordomain.startsWith("bookingslab")){
				setCreatorServiceNameInUrl("bookingslab");
			}else if(creatordomain.startsWith("bookings")){
				setCreatorServiceNameInUrl("bookings");
			}
			
			// The CRM host is only ever switched to the local host here and is never switched back
			// by a later call.
			if(creatordomain.contains(".localzoho.com")){
				ZOHOCreator.crmURL = "crm.localzoho.com";
			}
		}
	}

	public static ZCApplication getCurrentApplication() {
		return zcApp;
	}

	public static ZCComponent getCurrentComponent() {
		return comp;
	}
	
	public static ZCForm getCurrentForm() {
		return form;
	}
	
	public static ZCReport getCurrentView() {
		return view;
	}
	
	public static ZCHtmlView getCurrentHtmlView() {
		return htmlView;
	}
	
	/**
	 * Clearing the component cascades, so form, view and html view are all reset when the
	 * application changes.
	 */
	public static void setCurrentApplication(ZCApplication app) {
		zcApp = app;
		setCurrentComponent(null);
	}
	
	public static void setCurrentApplication(String appOwner,String appLink,String appDisplayName){
		setCurrentApplication(new ZCApplication(appOwner, appLink, appDisplayName, false, null));
	}

	/**
	 * A new component invalidates any form, report or html view tied to the previous one.
	 */
	public static void setCurrentComponent(ZCComponent component) {
		comp = component;
		setCurrentForm(null);
		setCurrentView(null);
		setCurrentHtmlView(null);
	}

	/**
	 * The section file's timestamp is captured before fetching. Components are stored in the table
	 * only when the file exists afterwards and either is newer or did not exist before (-1).
	 */
	public static List<ZCSection> getSelectedApplicationDetails(ZCApplication app,boolean local)throws ZCException {
		File sectionAvailable = new File(ZOHOCreator.getFilesDir()+"/sections_"+app.getAppOwner()+"_"+app.getAppLinkName()+"List.xml");
		long lastModifiedTimeBefore =-1;
		if(sectionAvailable.exists()){
			lastModifiedTimeBefore = sectionAvailable.lastModified();
		}
		// The app's theme is pushed into ZCTheme before the fetch and read back after it, so any
		// theme the section fetch applies ends up on the app.
		ZCTheme.setAppTheme(app.getThemeColor());
		List<ZCSection> sectionList = getSectionList(app,local);
		setCurrentSectionList(sectionList);
		app.setThemeColor(ZCTheme.getAppTheme());
		app.setActualThemeColor(ZCTheme.getAppTheme());
		app.setSectionListLayoutType(ZCTheme.getSectionListingType());
		if(recordDBHelper != null){		
			recordDBHelper.insertIntoZCAppTable(app);
			sectionAvailable = new File(ZOHOCreator.getFilesDir()+"/sections_"+app.getAppOwner()+"_"+app.getAppLinkName()+"List.xml");			
			if(sectionAvailable.exists() && (sectionAvailable.lastModified() > lastModifiedTimeBefore || lastModifiedTimeBefore == -1)){
				recordDBHelper.storeComponentsInfoInTable(app, sectionList);
			}
		}
		return sectionList;
	}
	
	public static void setCurrentSectionList(List<ZCSection> sectionList) {
		ZOHOCreator.sectionList = sectionList;
	}

	public static List<ZCSection> getCurrentSectionList() {
		return sectionList;
	}

	public static ZCReport getReport(boolean local, ZCComponent component,int maxRecord) throws ZCException, CloneNotSupportedException {
		ZCReport report;
		try{
			report = getReport(component, local,null,false, maxRecord);
			if(component.getOfflineFormLinkName() != null && ! component.isReportComponent()){
				report.setOfflineFormLinkName(component.getOfflineFormLinkName());
				report.setBaseFormLinkName(component.getOfflineFormLinkName());
				report.addExtraRecordActionsForOffline();
			}
		}catch(ZCException e){
			// For type 1 errors on a component with an offline form, an empty offline-capable
			// report is made current, but the exception is still rethrown. Callers must catch it
			// and then read getCurrentView().
			if(component.getOfflineFormLinkName() != null && e.getType() == 1){
				report = new ZCReport(component.getAppOwner(), component.getAppLinkName(), component.getType(),component.getComponentName(), component.getComponentLinkName());
				setCurrentView(report);
				report.setOfflineFormLinkName(component.getOfflineFormLinkName());
				report.setBaseFormLinkName(component.getOfflineFormLinkName());
				report.addExtraRecordActionsForOffline();
			}
			throw e;
		}
		setCurrentView(report);
		return report;            
	}

	/**
	 * -1 is passed as maxRecord when no limit is given.
	 */
	public static ZCReport getReport(boolean local, ZCComponent component) throws ZCException, CloneNotSupportedException {
        return getReport(local, component, -1);    
	}
	
	public static synchronized ZCForm getSelectedForm(ZCComponent component,boolean Local)throws ZCException {
		System.currentTimeMillis();
		return ZOHOCreatorNew.Companion.getSelectedForm(component, Local);
	}
	
	public static ZCForm getFormForAddRecord(ZCReport report ,String tempViewName,String tempAppLinkName, boolean seqAccess)throws ZCException {
		return ZOHOCreatorNew.Companion.getFormForAddRecord(report, tempViewName, tempAppLinkName, seqAccess);
	}
	
	/**
	 * Splits on "&" and then on the first "=" only: "a=1&b&c=x=y" gives (a,"1"), (b,""),
	 * (c,"x=y"). Names are never decoded. A null query gives an empty list, while "" gives one
	 * pair ("","").
	 */
	static List<BasicNameValuePair> getQueryStringParams(String query,boolean isDecodeNecessary) {
		List<BasicNameValuePair> paraList = new ArrayList<BasicNameValuePair>();
		if(query != null){
			String[] params = query.split("&");
			for (int i = 0; i < params.length; i++) {
				String name = null;
				String value;
				int index = params[i].indexOf("=");
				if (index >= 0) {
				    name = params[i].substring(0, index);
				    value = params[i].substring(index + 1, params[i].length());
				}else{
					name = params[i];
					value = "";
				}
				if(isDecodeNecessary){
					value = decodeValue(value);
				}
				paraList.add(new BasicNameValuePair(name, value));
			}
		}
		return paraList;
	}
	
	/**
	 * Null becomes "". "+" and "%20" both decode to a space. A malformed escape such as "%zz"
	 * makes URLDecoder throw IllegalArgumentException, which is not caught here.
	 */
	static String decodeValue(String value){
		if(value == null){
			return "";
		}
		try {
			value = URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return value;
	}

	public static ZCForm getFormForAddToLookup(ZCField field)throws ZCException {
		return ZOHOCreatorNew.Companion.getFormForAddToLookup(field);
	}

	public static ZCForm getFormForEditRecord(ZCReport report, ZCRecord record,boolean Local) throws ZCException {
		return ZOHOCreatorNew.Companion.getFormForEditRecord(report, record, Local);
	}

	public static ZCForm getFormForBulkEditRecords(List<ZCRecord> records) throws ZCException {
		return ZOHOCreatorNew.Companion.getFormForBulkEditRecords(records);
	}

	public static List<BasicNameValuePair> getRelatedParamsForBookingsForm(ZCForm form,ZCField zcField){
		return getRelatedParamsForBookingsForm(form, zcField, false);
	}

	/**
	 * Walks from the given field up through each base view's lookup field and numbers the levels
	 * downward, so the field passed in gets the highest index. With two levels, size=2 gives
	 * zc_childviewcount=2 and zc_linkedrecid_2=recordId. Level 0 adds fieldlabelname_1,
	 * childviewname_2, childapplinkname_2 and linkedrecid_1 (its base lookup record id). Level 1
	 * adds fieldlabelname_0, childviewname_1 and childapplinkname_1. A null field yields an empty
	 * list. Each field's ref form component must be non-null.
	 */
	static List<BasicNameValuePair> getAdditionalParamsForView(ZCField field,long recordId,boolean isSubView,long subViewId){
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		ZCField zcField = field;
		List<List<String>> urlList = new ArrayList<List<String>>();
		while(zcField != null){
			List<String> valuesList = new ArrayList<String>();
			ZCComponent component = zcField.getRefFormComponent();
			
			ZCReport zcView = zcField.getBaseView();
			long baseLookupRecID = zcField.getBaseLookupRecID();
			valuesList.add(zcField.getFieldName());
			valuesList.add(component.getComponentLinkName());
			valuesList.add(component.getAppLinkName());
			valuesList.add(baseLookupRecID+"");
			urlList.add(valuesList);
			if (zcView != null) {
				zcField = zcView.getBaseLookupField();
			} else {
				zcField = null;
			}
		}
		if (urlList.size() > 0) {
			int size = urlList.size();
			list.add(new BasicNameValuePair("zc_childviewcount", size+""));
			list.add(new BasicNameValuePair("zc_linkedrecid_"+size,""+recordId));
			if(isSubView){
				list.add(new BasicNameValuePair("zc_subviewcompid_" + size, subViewId+""));			
			}
			for (int i = 0; i < size; i++) {
				List<String> valuesList = urlList.get(i);
				list.add(new BasicNameValuePair("zc_baseformfieldlabelname_" + (size - i - 1), ""+ valuesList.get(0)));
				list.add(new BasicNameValuePair("zc_childviewname_" + (size - i), ""+ valuesList.get(1)));
				list.add(new BasicNameValuePair("zc_childapplinkname_" + (size - i), ""+ valuesList.get(2)));
				
				//last level differenciated from other levels
				if (i < size - 1) {//all but last level
					list.add(new BasicNameValuePair("zc_linkedrecid_" + (size - i - 1),""+valuesList.get(3)));
				}				
			}
		}
		return list;
	}
}
