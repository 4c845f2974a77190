/*
 * Configures the client from the Android context, keeps the current application, component, form,
 * report and HTML view as shared static state, and sends server requests through postURL,
 * postURLXML and postUrlHttpMethod. Those three add the same device and authorization headers, log
 * each exchange and map failures to ZCException types. Section lists, application lists,
 * notifications and report JSON are cached under getFilesDir and reused when the network is
 * unavailable. Submissions go online or into offline tables through the records DB helper, and
 * offline rows come back as synthetic reports whose menus and row layouts are built here.
 * initialize should run first, since it sets the files path, device name and user agent the
 * headers use.
 */
package com.zoho.creator.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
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
import android.location.Location;
import com.zoho.creator.framework.model.components.form.FileUploader;
import com.zoho.creator.framework.model.components.form.ZCActionResult;
import com.zoho.creator.framework.model.components.form.ZCButton;
import com.zoho.creator.framework.model.components.form.ZCButtonType;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import java.io.FileInputStream;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.form.ZCChoice;
import com.zoho.creator.framework.model.components.report.ZCColumn;
import com.zoho.creator.framework.user.ZOHOUser;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import javax.crypto.NoSuchPaddingException;
import org.json.JSONException;
import org.json.JSONObject;
import com.zoho.creator.framework.model.components.form.CombinedFieldForIntegration;
import com.zoho.creator.framework.model.components.report.ZCCondition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import org.json.JSONArray;
import com.zoho.creator.framework.model.components.ZCOpenUrl;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import com.zoho.creator.framework.network.BasicHttpEntity;
import com.zoho.creator.framework.network.CustomSocketFactory;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import javax.net.ssl.HttpsURLConnection;
import java.io.StringReader;
import java.util.Iterator;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;
import com.zoho.creator.framework.model.components.ZCNotification;
import com.zoho.creator.framework.model.components.form.ZCRule;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCActionType;
import com.zoho.creator.framework.model.components.report.ZCCell;
import com.zoho.creator.framework.model.components.report.ZCDatablock;
import com.zoho.creator.framework.model.components.report.ZCRecordAction;
import com.zoho.creator.framework.model.components.report.ZCRecordActionType;
import com.zoho.creator.framework.model.components.report.ZCTab;
import com.zoho.creator.framework.model.components.report.SpriteImage;
import com.zoho.creator.framework.model.components.report.ZCCustomFilter;
import com.zoho.creator.framework.model.components.report.ZCFilter;
import com.zoho.creator.framework.model.components.report.ZCFilterValue;
import java.io.BufferedInputStream;
import java.net.MalformedURLException;
import java.util.Set;
import javax.xml.xpath.XPathExpression;
import android.util.Log;
import java.security.cert.CertificateException;
import javax.net.ssl.SSLException;
import com.zoho.creator.framework.model.components.page.ZCCustomFunctionResponse;
import com.zoho.creator.framework.model.components.page.ZCHtmlTag;
import com.zoho.creator.framework.model.components.report.ZCKanbanColumn;
import com.zoho.creator.framework.model.components.report.ZCRecordApprovalElement;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import com.zoho.creator.framework.model.components.report.ZCColumnAggregateData;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import javax.net.ssl.SSLSocketFactory;

/**
 * Static helpers that build the request parameters for form submission and submit bookings forms
 * online, or queue them for later when offline.
 *
 * Holds the current form, report, HTML view and bulk-edit selection as shared static state. It
 * also builds and reads offline submission tables and chooses between bookings and default
 * endpoints.
 */
public class ZOHOCreator {
	
	/**
	 * Language chosen per application, keyed by owner and link name joined with an underscore, so
	 * owner "o1" and app "a1" are stored under "o1_a1".
	 */
	static HashMap<String,String> userSelectedLanguageForApplicationHashMap = new HashMap<String,String>();
	
	public  static boolean isBookingsService;
	/**
	 * Read by initialize to pick the user-agent prefix, so it has to be set before initialize runs
	 * for the prefix to reflect it.
	 */
	public  static boolean isCreatorOnPremise;
	
	static String applicationPackageName = null;
	/**
	 * Switches several calls between the bookings endpoints and the default ones: file download
	 * URLs, record deletion and the section list.
	 */
	public static boolean isBookingsServiceApi;
	private static MobileInterface mobileInterface = null;
	private static ZCApplication zcApp = null;
	private static List<ZCSection> sectionList = null;
	private static ZCComponent comp = null; //No I18N
	private static ZCForm form = null;
	private static ZCReport view = null;
	private static ZCHtmlView htmlView = null;
	/**
	 * Cleared whenever setCurrentView runs, so a new report never keeps the previous report's
	 * selection.
	 */
	private static List<ZCRecord> bulkEditRecords = null;
	private static ZCRecordsDBHelper recordDBHelper = null;
	private static String defaultAccountsDomain = "accounts.zoho.com";
	private static String serviceName = "ZohoCreator";
	private static String authDescription = "ZohoCreator Android";
	private static String defaultCreatorDomain="creator.zoho.com";
	private static String prefix = "https";
	/**
	 * Holds FILES_DIR_PATH, written by initialize and read by getFilesDir; any other key set
	 * through setProperty shares this store.
	 */
	private static Properties props = new Properties();
	private static ZCFileHelper fileHelper = null;
	private static String appDisplayName=null;
	private static String appLinkName=null;
	private static String appOwner=null;
	private static Boolean accessedComponents =false;
	public static boolean oAuthImplementationEnabled;
	private static String serviceFieldType = "AppCreator";
	/**
	 * Only the bare prefix until initialize replaces it with the full agent that includes version,
	 * OS release and device name.
	 */
	private static String userAgentString = "ZohoCreator/";
	/**
	 * Resolved once when the class loads, using the default locale at that time.
	 * The bundle is loaded once, at class initialization, for the default locale. A missing bundle
	 * fails class loading.
	 * The bundle is loaded for the default locale when the class is first initialised. A missing
	 * "ResourceString" bundle makes MissingResourceException fail that initialisation.
	 * Loaded once when the class initializes, using the device locale at that moment. A missing
	 * bundle fails class initialization, so every method here depends on it.
	 * Loaded once at class initialization with the locale current at that time, and later locale
	 * changes do not reload it. A missing bundle makes class initialization fail.
	 */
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
	/**
	 * Holds "true" or "false" once initialize has run and null before; isCodeSignedApp() treats
	 * null as false, while the device-info header sends it as the text null.
	 */
	private static String isCodeSignedApp = null;
	private static String appVersion = null;
	private static String thirdpartyPortalServiceName = "";
	private static boolean bulkSubmissionRunning = false;
	/**
	 * 2 for a phone and 3 for a tablet, as set by initialize. It is sent as devicetype in every
	 * request header, and isTabletUser compares it with Configuration.SCREENLAYOUT_SIZE_LARGE,
	 * which is also 3.
	 */
	private static int isTablet = 2;
	private static String portalUrl = "";
	/**
	 * Must be set through setOAuthHelper before any request while oAuthImplementationEnabled is
	 * true, because the request helpers call it directly for the access token.
	 */
	private static ZCOauthHelper zcOauthHelper;
	private static boolean isSortByActionInTable = false;
	/**
	 * Set to portalDownMsg by postURLXML when an unparseable reply contains that message;
	 * isPortalDown compares the two.
	 */
	private static String messageString = "";
	/**
	 * Text whose presence in an unparseable XML reply marks the portal as down;
	 * setCustomerPortalDownMsg replaces it.
	 */
	private static String portalDownMsg = " ";
	private static ZCPortal zcPortal;
	/**
	 * Locale used by getFormattedCurrencyValue for format 0; it starts as English.
	 */
	private static Locale deviceLocale= new Locale("en");
	/**
	 * Built by initialize from the owner and link name in the app-info raw resource, and left null
	 * when either is missing or empty.
	 */
	private static ZCApplication configuredApplication = null;
	/**
	 * Monitor that a submit waits on while file uploads for the form are still pending. The wait
	 * ends only when another thread notifies on this same object.
	 * Monitor shared by checkFileUploadComplete and the thread that waits for pending file uploads
	 * before submitting.
	 */
	static Object lockForFileUpdalodThread = new Object();
	/**
	 * Set just before a submit starts waiting on lockForFileUpdalodThread.
	 * Set while a submit is blocked waiting for uploads. checkFileUploadComplete resets it after
	 * notifying.
	 */
	static boolean isSubmitWating = false;
	private static HashMap<String, Object> calculateFormulaThreadPoolMap = new HashMap<String, Object>();
	static Object lockForFormulaThread = new Object();
	private static String contactsURL = "contacts.zoho.com";
	private static String crmURL = "crm.zoho.com";
	private static String creatorExportURL = "creatorexport.zoho.com";
	private static String mapsAPIURL = "mapsapi.zoho.com";
	/**
	 * Service segment used when URLs are built; setDefaultCreatorDomain derives it from the
	 * domain's prefix.
	 */
	private static String creatorServiceNameInUrl = "creator";
	private static String crmServiceNameInUrl = "crm";
	private static String contactsServiceNameInUrl = "contacts";
	private static String creatorexportServiceNameInUrl = "creatorexport";
	private static String accountsServiceNameInUrl = "accounts";
	private static String mapsAPIServiceNameInUrl = "mapsapi";
	private static String portalDomain = "creator.zoho.com";
	/**
	 * 0 means no customer portal. Any other value makes the request helpers send the portal user's
	 * auth token when OAuth is off, and hides the Export action in report menus.
	 */
	private static long portalId = 0L;
	private static String portalstatus = "";
	private static String portalsharedBy = "";
	private static String portalappLinkName = "";
	private static String portalAppDisplayName = "";
	private static String portalapplicationId = "";
	private static String portalsubDomian = "";
	private static boolean portalselfSignUp = false;
	/**
	 * Starts with every part null until setLastAccessedZCAPI replaces it.
	 */
	private static ZCAPI lastAccessedZCAPI = new ZCAPI(null, null, null, null, null, null);
	/**
	 * Last id handed out by nextSubFormOfflineRowId; read and written only inside that
	 * synchronized method.
	 */
	private static long lastSubFormOfflineRowId = 0L;
	
	/**
	 * Returns the current time in milliseconds but never a value at or below the previous one, so
	 * ids stay unique and increasing. Two calls in the same millisecond 1000 return 1000 and then
	 * 1001; a later call at 1000 again returns 1002.
	 */
	private static synchronized long nextSubFormOfflineRowId() {
		long id = System.currentTimeMillis();
		if (id <= lastSubFormOfflineRowId) {
			id = lastSubFormOfflineRowId + 1;
		}
		lastSubFormOfflineRowId = id;
		return id;
	}
	
	/**
	 * Upper-cases only the first character: "maker" gives "Maker", "Maker" is returned as is, and
	 * null or "" gives "".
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
     * Reads package, display and resource information once at startup. The steps run in a fixed
     * order: files path, device name and tablet flag, user agent, code-signed flag, then the
     * optional app-info raw resource and the portal string. A step that returns early leaves every
     * later setting at its default, so without an app-info resource the domains, configured
     * application and portal details stay unset. A NameNotFoundException for the app's own package
     * is only printed.
     */
    public static void initialize(Context context) {
    	try {
    		applicationPackageName = context.getPackageName();
    		// Stored before anything that can fail, so getFilesDir gives the real path even if
    		// later steps return early.
    		setProperty("FILES_DIR_PATH",context.getFilesDir().getPath());
    	
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    		String manufacturer = Build.MANUFACTURER;
    		String model = Build.MODEL;
    		String deviceName = model;
    		// Avoids repeating the maker's name: manufacturer "Maker" with model "Maker X1" gives
    		// "Maker X1", while "maker" with model "Phone 9" gives "Maker Phone 9".
    		if (model.startsWith(manufacturer)) {
    			deviceName = capitalize(model);
    		} else {
    			deviceName = capitalize(manufacturer) + " " + model;
    		}
    		appVersion = packageInfo.versionName;
    		
    		// The static device name is stored before " Tablet" is appended below, so the
    		// device-info header carries the plain name while only the user agent gets the suffix.
    		ZOHOCreator.deviceName = deviceName;
    		// isTablet(context) is called here and again below; both calls measure the same
    		// display.
    		if(ZOHOCreator.isTablet(context)){
    			ZOHOCreator.isTablet = 3;
    		}else{
    			ZOHOCreator.isTablet = 2;
    		}
    		
    		if(ZOHOCreator.isTablet(context)){
    			deviceName += " Tablet";
    		}
    		// The agent has the form prefix/versionName(Android release;device name), with the
    		// prefix chosen by isCreatorOnPremise; the segments added below follow directly after
    		// the closing parenthesis.
    		String newUserAgentString = (isCreatorOnPremise?"MECreator":"ZohoCreator")+"/" + packageInfo.versionName +"(Android " + Build.VERSION.RELEASE + ";"+deviceName+")";
    		
    		boolean isStandAloneAppCreator = context.getSharedPreferences("APP_PREFERENCE", 0).getBoolean("IS_INDIVIDUAL_APP_CREATOR_APP", false);
    		boolean isCustomerPortal = context.getSharedPreferences("CUSTOMERPORTAL", 0).getBoolean("ISCUSTOMERPORTAL", false);
    		boolean isStandAloneCustomerPortal = context.getSharedPreferences("CUSTOMERPORTAL", 0).getBoolean("ISCUSTOMERPORTAL_FILE", false);
    		// This local flag, not the static isBookingsService field, decides the bookings
    		// user-agent segment and the code-signed value; it is true only for one fixed package
    		// name.
    		boolean isBookingsService = context.getPackageName().equals("com.zoho.bookings.a");
    		// A standalone app gets either the bookings segment or the standalone segment, each
    		// with the package name. Otherwise a customer-portal app gets a portal segment, which
    		// carries the package name only for a standalone portal. Apps that are neither keep
    		// the plain agent.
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
    		
    		// Code-signed means a standalone app or standalone portal that is not the bookings
    		// package: a standalone portal gives "true", while the bookings package gives "false"
    		// even when it is standalone.
    		if(isBookingsService || (!isStandAloneAppCreator && !isStandAloneCustomerPortal)){
    			isCodeSignedApp = "false";
    		}else{    			
    			isCodeSignedApp = "true";
    		}
    			
    		userAgentString = newUserAgentString;
    		
    		// zcapp_info is preferred and creator_app_info is the fallback; getIdentifier returns
    		// 0 for a name that does not exist.
    		int resourceId = context.getResources().getIdentifier("zcapp_info", "raw",context.getPackageName());
    		if(resourceId == 0){
    			resourceId = context.getResources().getIdentifier("creator_app_info", "raw",context.getPackageName());
    		}
    		if(resourceId == 0){
    			return;
    		}
    		InputStream rawResource = context.getResources().openRawResource(resourceId);
    		Properties info = new Properties();
    		// A failed load is printed and leaves info empty, so every property below reads as
    		// null and none of the overrides apply.
    		try {
    			info.load(rawResource);
    		} catch (IOException e) {
				e.printStackTrace();
    		} finally {
    			try {
    				rawResource.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    		String appOwner = info.getProperty("AppOwnerName", null);
    		String appName = info.getProperty("AppLinkName", null);
    		String accountsDomain = info.getProperty("AccountsDomain", null);
    		String creatorDomain = info.getProperty("CreatorDomain", null);
    		String portalURL = info.getProperty("PortalURL", null);
    		
    		// Domains are replaced only as a pair, and only when both are present and non-empty,
    		// so a file with only one domain changes neither. The fields are assigned directly, so
    		// setDefaultCreatorDomain's service-name mapping does not run here.
    		if(accountsDomain != null && creatorDomain != null && !accountsDomain.isEmpty() && !creatorDomain.isEmpty()){
    			ZOHOCreator.defaultAccountsDomain = accountsDomain;
    			ZOHOCreator.defaultCreatorDomain = creatorDomain;
    		}
    		
    		// The configured application uses the link name as its display name as well.
    		if( appOwner != null && appName != null && !appOwner.isEmpty() && !appName.isEmpty()){
    			configuredApplication = new ZCApplication(appOwner, appName, appName, false, null);
    		}
    		// Portal setup needs a c_portal string resource; without one, initialize ends here.
    		int portalId = context.getResources().getIdentifier("c_portal", "string", context.getPackageName());
    		
    		if (portalId == 0) {
    			return;
    		}
    		// A c_portal value that is not a whole number makes parseLong throw; the exception is
    		// printed and no portal details are built. PortalURL, owner and link name come from
    		// the raw resource and may be null at this point.
    		try {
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
	
    /**
     * Returns null when no language was set for this owner and link name pair.
     */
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
	
	/**
	 * Replaces the bundle loaded at class initialization with one for the current default locale;
	 * strings fetched after this call use the new locale.
	 */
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
	
	/**
	 * Bookings mode builds the V2 download URL through ZCURL, otherwise ZCURLNew builds it; both
	 * receive the same arguments in the same order.
	 */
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
	 * Falls back to "/" when initialize has not stored a path, so cache files would then be looked
	 * up under the root directory.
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
	 * Also derives the service name used in URLs from the domain prefix. Order matters:
	 * "bookingslab" is tested before "bookings" because a bookingslab domain also starts with
	 * "bookings". A domain that matches no prefix leaves the previous service name in place. A
	 * null domain is stored and nothing else changes.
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
			
			// Any domain containing .localzoho.com switches the CRM host to its local form; no
			// branch switches it back.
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
	 * Replacing the application clears the current component, which in turn clears the current
	 * form, report, HTML view and bulk-edit selection.
	 */
	public static void setCurrentApplication(ZCApplication app) {
		zcApp = app;
		setCurrentComponent(null);
	}
	
	public static void setCurrentApplication(String appOwner,String appLink,String appDisplayName){
		setCurrentApplication(new ZCApplication(appOwner, appLink, appDisplayName, false, null));
	}

	/**
	 * Setting any component, even the same one again, drops the form, report and HTML view loaded
	 * for the previous one; callers set them again after this call.
	 */
	public static void setCurrentComponent(ZCComponent component) {
		comp = component;
		setCurrentForm(null);
		setCurrentView(null);
		setCurrentHtmlView(null);
	}

	/**
	 * Loads the sections and stores them as the current list. The cache file's modification time
	 * is read before and after getSectionList, and components are written to the DB only when the
	 * file was created or rewritten by this call. A call that only read the existing cache leaves
	 * the time unchanged and skips storeComponentsInfoInTable.
	 */
	public static List<ZCSection> getSelectedApplicationDetails(ZCApplication app,boolean local)throws ZCException {
		File sectionAvailable = new File(ZOHOCreator.getFilesDir()+"/sections_"+app.getAppOwner()+"_"+app.getAppLinkName()+"List.xml");
		long lastModifiedTimeBefore =-1;
		if(sectionAvailable.exists()){
			lastModifiedTimeBefore = sectionAvailable.lastModified();
		}
		// The app's stored theme is set first so the section-list parser can replace it, and
		// whatever ZCTheme holds afterwards is copied back onto the app as both theme colours.
		ZCTheme.setAppTheme(app.getThemeColor());
		List<ZCSection> sectionList = getSectionList(app,local);
		setCurrentSectionList(sectionList);
		app.setThemeColor(ZCTheme.getAppTheme());
		app.setActualThemeColor(ZCTheme.getAppTheme());
		app.setSectionListLayoutType(ZCTheme.getSectionListingType());
		if(recordDBHelper != null){		
			recordDBHelper.insertIntoZCAppTable(app);
			// The theme the user chose for the application (ThemeSelectionActivity) is kept over the
			// one of the response.
			recordDBHelper.setApplicationSpecificPropertiesFromZCAppTable(app);
			sectionAvailable = new File(ZOHOCreator.getFilesDir()+"/sections_"+app.getAppOwner()+"_"+app.getAppLinkName()+"List.xml");			
			// -1 means the file did not exist before the call, so any file present now counts as
			// freshly written.
			if(sectionAvailable.exists() && (sectionAvailable.lastModified() > lastModifiedTimeBefore || lastModifiedTimeBefore == -1)){
				recordDBHelper.storeComponentsInfoInTable(app, sectionList);
			}
		}
		ZCTheme.fontStyle = app.getFont();
		return sectionList;
	}
	
	public static void setCurrentSectionList(List<ZCSection> sectionList) {
		ZOHOCreator.sectionList = sectionList;
	}

	public static List<ZCSection> getCurrentSectionList() {
		return sectionList;
	}

	/**
	 * Fetches a report and, for a component with an offline form that is not itself a report
	 * component, adds offline record actions. On a type 1 ZCException (no network) for such a
	 * component, a placeholder report is built and made the current view, but the exception is
	 * still rethrown. Callers therefore see the error while getCurrentView returns the
	 * placeholder.
	 */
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
	 * -1 leaves the first page at the default of 50 records chosen in the private getReport.
	 */
	public static ZCReport getReport(boolean local, ZCComponent component) throws ZCException, CloneNotSupportedException {
        return getReport(local, component, -1);    
	}
	
	/**
	 * synchronized on the class, so form fetches through here run one at a time and also exclude
	 * other synchronized static methods such as nextSubFormOfflineRowId.
	 */
	public static synchronized ZCForm getSelectedForm(ZCComponent component,boolean Local)throws ZCException {
		System.currentTimeMillis();
		return ZOHOCreatorNew.Companion.getSelectedForm(component, Local);
	}
	
	public static ZCForm getFormForAddRecord(ZCReport report ,String tempViewName,String tempAppLinkName, boolean seqAccess)throws ZCException {
		return ZOHOCreatorNew.Companion.getFormForAddRecord(report, tempViewName, tempAppLinkName, seqAccess);
	}
	
	/**
	 * Splits a query string on "&" and then on the first "=" of each part. For
	 * "a=1&flag&c=x%20y=z" with decoding it gives (a,"1"), (flag,""), (c,"x y=z"). Only values are
	 * decoded; names stay raw. A null query gives an empty list, while an empty string gives one
	 * pair with empty name and value.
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
	 * Decodes as UTF-8 form data, so "+" becomes a space, and null becomes "". A malformed escape
	 * such as "%zz" makes URLDecoder throw IllegalArgumentException, which is not caught here.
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
	 * Builds the parameters that tie a view opened from a lookup chain back to its parent records.
	 * The walk collects field name, form link name, app link name and base record id per level,
	 * and levels are numbered from size down. With two levels: zc_childviewcount=2 and
	 * zc_linkedrecid_2=recordId, then zc_baseformfieldlabelname_1, zc_childviewname_2,
	 * zc_childapplinkname_2 and zc_linkedrecid_1 from the first level, and
	 * zc_baseformfieldlabelname_0, zc_childviewname_1 and zc_childapplinkname_1 from the second.
	 */
	static List<BasicNameValuePair> getAdditionalParamsForView(ZCField field,long recordId,boolean isSubView,long subViewId){
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		ZCField zcField = field;
		List<List<String>> urlList = new ArrayList<List<String>>();
		// The walk ends at a level with no base view; each level's getRefFormComponent is used
		// without a check, so it must be non-null.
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
			// Only a sub view adds its component id, under the same top index as the linked record
			// id.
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
	
	
	//--data transfer for bookings minus component details
	public static List<BasicNameValuePair> getRelatedParamsForBookingsForm(ZCForm currentTopForm, ZCField lookUpField,boolean isSubmitForm){
		
		// Walks the lookup chain from lookUpField up through each base form's own lookup field and
		// numbers the levels from the top down, so with two levels the field's own form is level 2
		// and the outermost is level 1. Each level sends app, form and label; a level whose form
		// is a sub form takes label and form from its parent sub-form field. After the walk
		// currForm is the outermost form, which decides access type, recType and edit-view
		// parameters. Without a lookup field the top form is used and no zc_ keys are sent.
		List<BasicNameValuePair> initialValues = new ArrayList<BasicNameValuePair>();
		
		ZCForm currForm;
		if(lookUpField == null){
			currForm = currentTopForm;
		}else{
			List<List<String>> lookUpFields = new ArrayList<List<String>>();
			currForm = null;
			while(true){
				if(lookUpField == null){
					break;
				}
				
				// Entries are kept as [app link name, label, form link name, lookup field name];
				// the output below reads indexes 0, 2 and 1.
				List<String> lookUpValueList = new ArrayList<String>();
				currForm = lookUpField.getBaseForm();
				lookUpValueList.add(currForm.getAppLinkName());
				
				if(currForm != null && currForm.getBaseSubFormField() != null){
					lookUpValueList.add(currForm.getBaseSubFormField().getFieldName());
					lookUpValueList.add(currForm.getBaseSubFormField().getBaseForm().getComponentLinkName());
				}else{
					lookUpValueList.add(lookUpField.getFieldName());
					lookUpValueList.add(lookUpField.getBaseForm().getComponentLinkName());
				}
				
				lookUpValueList.add(lookUpField.getFieldName());
				lookUpFields.add(lookUpValueList);
				
				lookUpField = currForm.getBaseLookupField();
			}
			
			String subFormLabelName = null;
			if(currForm != null && currForm.getBaseSubFormField()!=null){
				subFormLabelName = currForm.getBaseSubFormField().getFieldName();
			}
			
			int lookUpCount = lookUpFields.size();
			if(lookUpCount > 0){
				initialValues.add(new BasicNameValuePair("zc_lookupCount",lookUpCount+""));
				for (int i = 0; i < lookUpCount; i++) {
					List<String> lookUpDetails = lookUpFields.get(i);
					int count = (lookUpCount - i);
					initialValues.add(new BasicNameValuePair("zc_childappname_"+count,lookUpDetails.get(0)+""));
					initialValues.add(new BasicNameValuePair("zc_childformname_"+count,lookUpDetails.get(2)+""));
					initialValues.add(new BasicNameValuePair("zc_childlabelname_"+count,lookUpDetails.get(1)+""));
				}
			}
		}
		
		// A sub form is replaced by the form that holds it, so access type and views come from the
		// parent form.
		if(currForm.getBaseSubFormField()!= null){
			currForm = currForm.getBaseSubFormField().getBaseForm();
		}
		
		if(currForm != null){
			initialValues.add(new BasicNameValuePair("baseAccessType", currForm.getFormType()+""));
		}
		
		
		ZCReport viewForAdd = currForm.getViewForAdd();
		ZCComponent viewForEdit = currForm.getViewForEdit();
		
		// An add view sends only recType. For an edit view, a top form opened through a lookup
		// sends the view name with recType 1; otherwise recType is the form type, and view name
		// and record id are added only when isSubmitForm is false, since submitBookingsForm passes
		// them to postJsonString separately.
		if (viewForAdd != null) {
			initialValues.add(new BasicNameValuePair("recType",
					currForm.getFormType() + ""));
		} else if (viewForEdit != null) {
			
			if(currentTopForm.getBaseLookupField() != null){
				initialValues.add(new BasicNameValuePair("viewLinkName",
						viewForEdit.getComponentLinkName()));
				initialValues.add(new BasicNameValuePair("recType", "1"));
			}else{
				initialValues.add(new BasicNameValuePair("recType",
						currForm.getFormType() + ""));
				if(!isSubmitForm){
					initialValues.add(new BasicNameValuePair("viewLinkName",
							viewForEdit.getComponentLinkName()));
					initialValues.add(new BasicNameValuePair("recordLinkID",
							currForm.getViewForEditRecordID() + ""));
				}
			}
			
			
		}
		return initialValues;
	}
	
	
	//--data transfer for form minus component details
	public static List<BasicNameValuePair> getRelatedParamsForForm(ZCForm currentTopForm, ZCField lookUpField){
		
		// Same walk as getRelatedParamsForBookingsForm, with extra keys. childFieldLabelName and
		// childFormLinkName name the first lookup field and its form, or the sub-form field and
		// its parent form when that form is a sub form. Every level also sends
		// zc_childsubformfield_N holding the lookup field name. The outermost form gives
		// childFormAccessType; an add view sends its name and the form type, an edit view its name
		// plus recType 1 through a lookup or form type and record id otherwise, and a top-form
		// bulk-edit view only its name.
		List<BasicNameValuePair> initialValues = new ArrayList<BasicNameValuePair>();
		
		ZCForm currForm;
		if(lookUpField == null){
			currForm = currentTopForm;
		}else{
			if(lookUpField.getBaseForm().getBaseSubFormField() != null){
				initialValues.add(new BasicNameValuePair("childFieldLabelName",lookUpField.getBaseForm().getBaseSubFormField().getFieldName()));
				initialValues.add(new BasicNameValuePair("childFormLinkName",lookUpField.getBaseForm().getBaseSubFormField().getBaseForm().getComponentLinkName()));
			}else{
				initialValues.add(new BasicNameValuePair("childFieldLabelName",lookUpField.getFieldName()));
				initialValues.add(new BasicNameValuePair("childFormLinkName",lookUpField.getBaseForm().getComponentLinkName()));
			}
			
			List<List<String>> lookUpFields = new ArrayList<List<String>>();
			currForm = null;
			while(true){
				if(lookUpField == null){
					break;
				}
				
				List<String> lookUpValueList = new ArrayList<String>();
				currForm = lookUpField.getBaseForm();
				
				lookUpValueList.add(currForm.getAppLinkName());
				
				if(currForm != null && currForm.getBaseSubFormField() != null){
					lookUpValueList.add(currForm.getBaseSubFormField().getFieldName());
					lookUpValueList.add(currForm.getBaseSubFormField().getBaseForm().getComponentLinkName());
				}else{
					lookUpValueList.add(lookUpField.getFieldName());
					lookUpValueList.add(lookUpField.getBaseForm().getComponentLinkName());
				}
				
				lookUpValueList.add(lookUpField.getFieldName());
				
				lookUpFields.add(lookUpValueList);
				
				lookUpField = currForm.getBaseLookupField();
			}
			
			String subFormLabelName = null;
			if(currForm != null && currForm.getBaseSubFormField()!=null){
				subFormLabelName = currForm.getBaseSubFormField().getFieldName();
			}
			
			int lookUpCount = lookUpFields.size();
			if(lookUpCount > 0){
				initialValues.add(new BasicNameValuePair("zc_lookupCount",lookUpCount+""));
				for (int i = 0; i < lookUpCount; i++) {
					List<String> lookUpDetails = lookUpFields.get(i);
					int count = (lookUpCount - i);
					initialValues.add(new BasicNameValuePair("zc_childappname_"+count,lookUpDetails.get(0)+""));
					initialValues.add(new BasicNameValuePair("zc_childformname_"+count,lookUpDetails.get(2)+""));
					initialValues.add(new BasicNameValuePair("zc_childlabelname_"+count,lookUpDetails.get(1)+""));
					initialValues.add(new BasicNameValuePair("zc_childsubformfield_"+count,lookUpDetails.get(3)+""));
				}
			}
		}
		
		if(currForm.getBaseSubFormField()!= null){
			currForm = currForm.getBaseSubFormField().getBaseForm();
		}
		
		if(currForm != null){
			initialValues.add(new BasicNameValuePair("childFormAccessType", currForm.getFormType()+""));
		}
		
		
		ZCComponent viewForAdd = currForm.getViewForAdd();
		ZCComponent viewForEdit = currForm.getViewForEdit();
		
		if (viewForAdd != null) {
			initialValues.add(new BasicNameValuePair("viewLinkName",
					viewForAdd.getComponentLinkName()));
			initialValues.add(new BasicNameValuePair("recType",
					currForm.getFormType() + ""));
		} else if (viewForEdit != null) {
			initialValues.add(new BasicNameValuePair("viewLinkName",
					viewForEdit.getComponentLinkName()));
			if(currentTopForm.getBaseLookupField() != null){
				initialValues.add(new BasicNameValuePair("recType", "1"));
			}else{
				initialValues.add(new BasicNameValuePair("recType",
						currForm.getFormType() + ""));
				initialValues.add(new BasicNameValuePair("recordLinkID",
						currForm.getViewForEditRecordID() + ""));
			}
		} else if(currentTopForm.getViewForBulkEdit() != null){
			initialValues.add(new BasicNameValuePair("viewLinkName",currentTopForm.getViewForBulkEdit().getComponentLinkName()));
		}
		return initialValues;
	}
	
	
	
	/**
	 * Submits a form for the bookings flow or queues it offline. Reset buttons skip everything and
	 * return null. Otherwise the order is: pick view and action, adjust the feedback form, wait
	 * for pending uploads, retry failed uploads when online, serialise the form to JSON, then call
	 * the stateless button API, post online, store offline, or return an error result when neither
	 * path is possible.
	 */
	public static ZCActionResult submitBookingsForm(ZCButton clickedBtn,
			boolean isOnline) throws ZCException {
		ZCButtonType buttonType = clickedBtn.getButtonType();
		ZCForm baseForm = clickedBtn.getForm();
		// Sets the sync status for this form before anything else; the offline branches below read
		// it back through getDBSyncStatus.
		ZCOfflineUtil.setDBSyncStatus(baseForm);
		
		boolean isReset = buttonType.equals(ZCButtonType.RESET);

		ZCActionResult postResult = null;

		if (!isReset) {
			String viewLinkNameForSubmission = null;
			String actionType = "update";
			Long recID = -1l;
			boolean isFeedBack = false;
			boolean isErrorLogSelected = false;
			ZCField error_Logs_Field=null;
			 
			// An add view means "add"; a bulk-edit or edit view means "update", with the record id
			// taken only from a single-record edit view while bulk edit keeps -1; no view at all
			// means "add".
			if (baseForm.getViewForAdd() != null) {
				viewLinkNameForSubmission = baseForm.getViewForAdd()
						.getComponentLinkName();
				actionType = "add";
			} else if (baseForm.getViewForBulkEdit() != null
					|| baseForm.getViewForEdit() != null) {
				if (baseForm.getViewForBulkEdit() != null) {
					viewLinkNameForSubmission = baseForm.getViewForBulkEdit()
							.getComponentLinkName();
				} else if (baseForm.getViewForEdit() != null) {
					viewLinkNameForSubmission = baseForm.getViewForEdit()
							.getComponentLinkName();
					recID = baseForm.getViewForEditRecordID();
				}
			} else {
				actionType = "add";
			}
			
			
			// Only one fixed owner, app and form combination gets this treatment. Anonymous sends
			// clear the email choice. Otherwise the message gets a line saying logs were not
			// included when the box is unticked, and a ticked box attaches the access-log file to
			// Error_Logs and starts its upload. Failures here become analytics events and do not
			// stop the submit.
			if (baseForm.getAppOwner().equals("zoho1") && baseForm.getAppLinkName().equals("support")
					&& baseForm.getComponentLinkName().equals("Feedback")) {
				List<ZCField> fields = baseForm.getFields();
				ZCField messageField= null;
				ZCField emailField= null;
				
				boolean isAnonymous = false;
				for (int i = 0; i < fields.size(); i++) {
					ZCField field = fields.get(i);
					if (field.getFieldName().equals("Include_Error_Log") && field.getRecordValue().getValue().equals("true")) {
						isErrorLogSelected = true;
					}  else if (field.getFieldName().equals("Error_Logs")) {
						error_Logs_Field = field;
					} else if (field.getFieldName().equals("Message")) {
						messageField=field;
					} else if (field.getFieldName().equals("Send_Anonymous")) {
						isAnonymous = "true".equals(field.getRecordValue().getValue());
					}else if (field.getFieldName().equals("Email")) {
						emailField = field;
					} 
				}
				
				// With Send_Anonymous on, the Email field is expected to exist in the form, as its
				// record value is used directly.
				if (isAnonymous) {
					emailField.getRecordValue().setChoiceValue(null);
				} else {
					if (messageField != null && !isErrorLogSelected) {
						try {
							messageField.getRecordValue().setValue(messageField.getRecordValue().getValue() + "\n\nIs Include Error Logs: " + isErrorLogSelected);
						} catch (Exception e) {
							HashMap<String, String> analyticsEvent = new HashMap<>(2);
							analyticsEvent.put("Error Occurred Place", "Error in Appending \"is Include Error Logs\" key");
							analyticsEvent.put("Error Message", e.getMessage());
							ZOHOCreator.addJAnalyticsEvent("Framework Common - Creator Data", "Error Reporting", analyticsEvent);
						}
					}
					
					if (isErrorLogSelected && error_Logs_Field!=null) {
						// The log file path comes from ZCAPI; a null path is reported as a missing
						// file and nothing is attached.
						String errorLogPath = ZCAPI.getFilePathOfUserAccessedInformations();
						if (errorLogPath != null) {
							try {
								FileInputStream fileInputStream = new FileInputStream(new File(errorLogPath));
								error_Logs_Field.getRecordValue().setFileName("Error_Logs.txt");
								error_Logs_Field.getRecordValue().setFileValue(fileInputStream);
								error_Logs_Field.getRecordValue().setFileSelected(true);
								// The upload runs in the background and joins the form's uploader
								// pool, so the wait below also covers this log file.
								ZCForm.initiateBackgroundFileUpload(error_Logs_Field.getRecordValue(), baseForm, isOnline);
							} catch (Exception e) {
								HashMap<String, String> analyticsEvent = new HashMap<>(2);
								analyticsEvent.put("Error Occurred Place", "Processing \"Error_Logs\" File");
								analyticsEvent.put("Error Message", e.getMessage());
								ZOHOCreator.addJAnalyticsEvent("Framework Common - Creator Data", "Error Reporting", analyticsEvent);
							}
						} else {
							ZOHOCreator.addJAnalyticsEvent("Framework Common - Creator Data", "\"Error_Logs\" File Not Found");
						}
					}
				}
				isFeedBack = true;
			}
			
			baseForm.getFields();
			if (baseForm.getFileUploaderThreadPool().size()>0) {// for some field file uploading request is pending, then we avoiding to insert data into server temporally
				synchronized (ZOHOCreator.lockForFileUpdalodThread) {
					try {
						// The pool size is re-checked after every wake-up, so a notify that
						// arrives while uploads remain, or a spurious wake-up, makes the submit
						// wait again. isSubmitWating is set inside the loop so
						// checkFileUploadComplete knows a submit is blocked and notifies it.
						while (baseForm.getFileUploaderThreadPool().size()>0) {
							isSubmitWating=true;
							ZOHOCreator.lockForFileUpdalodThread.wait();
						}
					} catch (InterruptedException e) {
						// The interrupt flag is restored before the type 2 ZCException is thrown,
						// so code further up can still see that the thread was interrupted.
						Thread.currentThread().interrupt();
						throw new ZCException(resourceString.getString("an_error_has_occured"), 2, ZCException.getTrace(e));
					}
				}
			}
			
			// failed uploads recovery process
			if (baseForm.getFailedFileuploadList().size()>0 && isOnline) {
				List<ZCRecordValue> failedFileUploadList = baseForm.getFailedFileuploadList();
				for (int i = 0; i < failedFileUploadList.size(); i++) {
					ZCRecordValue recordValue = failedFileUploadList.get(i);
					// A value is uploaded again when a file is selected and it has no file id yet,
					// null or empty, or when its field is annotated, which is uploaded again even
					// with an id. The list is cleared after the loop without checking each
					// upload's outcome.
					if (recordValue.isFileSelected() && (recordValue.getFileValueId() == null 
							|| (recordValue.getFileValueId() != null && recordValue.getFileValueId().length() == 0) || recordValue.getField().isAnnotate())) {
						FileUploader.doFileUpload(recordValue, baseForm);
					}
				}
				baseForm.getFailedFileuploadList().clear();
			}

			// Serialised only after the wait and retries above.
			String jsonString = baseForm.getJsonStringForSubmit(false);
			
			// Stateless forms skip the record APIs and go through the button-click V2 URL with the
			// form's field parameter values.
			if(baseForm.isStateLess()){
				URLPair url = ZCURL.buttonOnClickV2Url(baseForm.getAppLinkName(), baseForm.getComponentLinkName(), clickedBtn.getLinkName(), baseForm.getAppOwner(), baseForm.getFormType(), baseForm.getFieldParamValues());
				postResult = parseResponseDocumentForJSONStringBookings(url,baseForm);
			} else {
				List<BasicNameValuePair> initialValues = new ArrayList<BasicNameValuePair>();
				initialValues.add(new BasicNameValuePair("formAccessType", String.valueOf(baseForm.getFormType())));
				// Any edit or bulk-edit view forces "update", matching the choice made at the top.
				if (baseForm.getViewForBulkEdit() != null || baseForm.getViewForEdit() != null) {
					actionType = "update";
				}
				
				// Online submission needs isOnline plus one of: a bulk submission already running,
				// the form not allowing bulk submit, or a form type other than 1 and 2. So a form
				// of type 1 or 2 that allows bulk submit is queued offline even when online,
				// unless bulk submission is running.
				if ((isOnline) && (isBulkSubmissionRunning() || !baseForm.isAllowBulkSubmit() || (1 != baseForm.getFormType() && 2 != baseForm.getFormType()))) {
					initialValues.addAll(getRelatedParamsForBookingsForm(baseForm, baseForm.getBaseLookupField(),true));
					// Marks the form as submitting online before the request; the offline branch
					// sets the same flag to false.
					baseForm.setSubmittingOnline(true);
					Location location = baseForm.getGeoLocation();
					if (baseForm.isGeoLocationEnabled() && location != null) {
						// Sent as "latitude,longitude" only when geolocation is enabled and a
						// location is available.
						initialValues.add(new BasicNameValuePair("geolocation",location.getLatitude() + ","+ location.getLongitude()));
					}
					
					postResult = ZOHOCreator.postJsonString(baseForm.getAppOwner(), baseForm.getAppLinkName(), jsonString, actionType, initialValues, baseForm, recID, viewLinkNameForSubmission);
					// After a successful online send of an entry that was being edited from
					// offline storage, its rows are removed from the form table and from
					// offline_action, together with its local media files and sub-form rows.
					// During bulk submission the failed-sync status is used to find the rows.
					if (baseForm.isOfflineEntryEdit() && postResult != null && postResult.getStatus().startsWith("Success")) {
						String dbStatus = ZCOfflineUtil.getDBSyncStatus();
						if (bulkSubmissionRunning) {
							dbStatus = ZCOfflineUtil.getFailedDBSyncStatus();
						}
						recordDBHelper.deleteValueFromOfflineSubmissionsTable("zc_"+baseForm.getAppLinkName()+"_"+baseForm.getAppOwner()+"_"+baseForm.getComponentLinkName(),baseForm.getOfflineEntryToEditRecordId()+"",dbStatus);
						recordDBHelper.deleteValueFromOfflineSubmissionsTable("offline_action",baseForm.getOfflineEntryToEditRecordId()+"",dbStatus);
						
						for (int i = 0; i < baseForm.getFields().size(); i++) {
							ZCField field = baseForm.getFields().get(i);
							if (ZCFieldType.isPhotoField(field.getType()) || ZCFieldType.SIGNATURE.equals(field.getType()) 
									|| ZCFieldType.AUDIO.equals(field.getType()) || ZCFieldType.VIDEO == field.getType()) {
								ZCRecordValue fieldRecordValue = field.getRecordValue();
								String filePath = null;
								if (ZCFieldType.isPhotoField(field.getType()) || ZCFieldType.SIGNATURE.equals(field.getType())) {
									// Photo and signature values count as local files only when
									// the value is a path starting with /data/; audio and video
									// use the record value's file path.
									if (fieldRecordValue.getValue() != null && fieldRecordValue.getValue().length()>0 && fieldRecordValue.getValue().startsWith("/data/")) {
										filePath = fieldRecordValue.getValue();
									}
								} else if (ZCFieldType.AUDIO.equals(field.getType()) || ZCFieldType.VIDEO == field.getType()) {
									if (fieldRecordValue.getFilePath() != null && fieldRecordValue.getFilePath().length()>0) {
										filePath = fieldRecordValue.getFilePath();
									}
								}
								if (filePath != null && filePath.length() > 0) {
									File recordValueFile = new File(filePath);
									if (recordValueFile.exists()) {
										recordValueFile.delete();
									}
								}
							}
							
							if (field.getType().equals(ZCFieldType.SUB_FORM)) {
								List<ZCRecord> records = field.getUpdatedSubFormEntries();
								// Updated and added sub-form entries are checked together in one
								// list.
								records.addAll(field.getAddedSubFormEntries());
								List<ZCField> subFormFields = field.getSubForm().getFields();
								for (int j = 0; j < subFormFields.size(); j++) {
									ZCField subFormField = subFormFields.get(j);
									if (ZCFieldType.isPhotoField(subFormField.getType()) || ZCFieldType.SIGNATURE.equals(subFormField.getType()) 
											|| ZCFieldType.AUDIO.equals(subFormField.getType()) || ZCFieldType.VIDEO == subFormField.getType()) {
										for (int k = 0; k < records.size(); k++) {
											ZCRecord subFormrecord = records.get(k);
											List<ZCRecordValue> subFormnewRecordValues = subFormrecord.getValues();
											for (int l = 0; l < subFormnewRecordValues.size(); l++) {
												ZCRecordValue subFormRcordValue = subFormnewRecordValues.get(l);
												ZCField subFormrField = subFormRcordValue.getField();
												if (ZCFieldType.isPhotoField(subFormrField.getType()) || ZCFieldType.SIGNATURE.equals(subFormrField.getType()) 
														|| ZCFieldType.AUDIO.equals(subFormrField.getType()) || ZCFieldType.VIDEO == subFormrField.getType()) {
													String filePath = null;
													if (ZCFieldType.isPhotoField(subFormrField.getType()) || ZCFieldType.SIGNATURE.equals(subFormrField.getType())) {
														if (subFormRcordValue.getValue() != null && subFormRcordValue.getValue().length()>0 && subFormRcordValue.getValue().startsWith("/data/")) {
															filePath = subFormRcordValue.getValue();
														}
													} else if (ZCFieldType.AUDIO.equals(subFormrField.getType()) || ZCFieldType.VIDEO == subFormrField.getType()) {
														if (subFormRcordValue.getFilePath() != null && subFormRcordValue.getFilePath().length()>0) {
															filePath = subFormRcordValue.getFilePath();
														}
													}
													if (filePath != null && filePath.length() > 0) {
														File recordValueFile = new File(filePath);
														if (recordValueFile.exists()) {
															recordValueFile.delete();
														}
													}
												}
											}
										}
										// One match is enough: the inner loops already examine
										// every value of every entry for all media types, so going
										// on to the next media sub-field would only repeat the
										// same deletions.
										break;
									}
								}
							}
							
							if (field.getType().equals(ZCFieldType.SUB_FORM)) {
								// The sub-form field's value holds the offline row ids of its
								// entries separated by commas, such as "101,102", and each id is
								// deleted from the sub-form table named after the parent and sub
								// form.
								String subEntryIDs = field.getRecordValue().getValue();
								if (subEntryIDs != null && !subEntryIDs.isEmpty()) {
									String[] subFormEntryIDs = subEntryIDs.split(",");
									if (subFormEntryIDs.length>0) {
										for (int j = 0; j < subFormEntryIDs.length; j++) {
											recordDBHelper.deleteValueFromOfflineSubmissionsTable("zc_"+baseForm.getAppLinkName()+"_"+baseForm.getAppOwner()+"_"+baseForm.getComponentLinkName()+"_"+field.getSubForm().getComponentLinkName(),subFormEntryIDs[j],dbStatus);
										}
									}
								}
							}
						}
						
					}
					
					// Log files are removed only after a successful feedback submit whose log
					// attachment got a file id.
					if(isFeedBack && postResult.getStatus().startsWith("Success") && error_Logs_Field != null && error_Logs_Field.getRecordValue().getFileValueId() != null && error_Logs_Field.getRecordValue().getFileValueId().length() > 0) {
						ZCAPI.deleteAllUserAccessedInfoFiles();
						ZCAPI.deleteLogMessageFile();
					}
				} else {
					// Offline storage needs a registered offline table for the form, looked up
					// under the key appLinkName_split_owner_split_componentLinkName. Without it
					// the result is an error with the no-network message and the button is enabled
					// again.
					if(recordDBHelper != null && recordDBHelper.isRowAvailable("table_names",baseForm.getAppLinkName()+"_split_"+baseForm.getAppOwner()+"_split_"+baseForm.getComponentLinkName())){
						ZCRecordsDBHelper recordDBHelper = getRecordDBHelper();
						ZCComponent addComponent = baseForm.getViewForAdd();
						ZCComponent editComponent = baseForm.getViewForEdit();
						// The row id defaults to now. An edit view reuses the first edited
						// record's id, and editing an offline entry reuses that entry's id, so the
						// same id is written again.
						long addedTime = System.currentTimeMillis();
						String compLinkName = "";
						if(addComponent != null)
							compLinkName = addComponent.getComponentLinkName();
						else if(editComponent != null){
							compLinkName = editComponent.getComponentLinkName();
							if(baseForm.getEditRecords().size() > 0){
								ZCRecord record = baseForm.getEditRecords().get(0);
								addedTime = record.getRecordId();
							}
						}
						else if(baseForm.getViewForBulkEdit() != null){
							compLinkName = baseForm.getViewForBulkEdit().getComponentLinkName();
						}
						
						if(baseForm.isOfflineEntryEdit()){
							addedTime = baseForm.getOfflineEntryToEditRecordId();
						}
						
						baseForm.setSubmittingOnline(false);
						// Two writes: one queue row holding the JSON and view details, and one
						// per-field row in the form's own table through insertIntoOfflineTable,
						// both with the current sync status.
						recordDBHelper.insertValueIntoOfflineTable(baseForm.getComponentLinkName(), addedTime, actionType, jsonString, baseForm.getComponentName(), baseForm.getFormType(),compLinkName, baseForm.getAppOwner(), baseForm.getAppLinkName(), baseForm.getComponentID()+"", baseForm.getAppLinkName(), ZCOfflineUtil.getDBSyncStatus());

						insertIntoOfflineTable(baseForm, actionType, addedTime, "zc_"+baseForm.getAppLinkName()+"_"+baseForm.getAppOwner()+"_"+baseForm.getComponentLinkName(), ZCOfflineUtil.getDBSyncStatus());
						
						postResult = new ZCActionResult();
					}else{
						postResult = new ZCActionResult();
						postResult.setError(true);
						postResult.setMainErrorMessage(ZOHOCreator.resourceString.getString("no_network_connection"));
						clickedBtn.setButtonClickDisabled(false);
					}
				}
			}
			if (postResult.isError()) {
			}
		}
		return postResult;
	}

    /**
     * Writes one row of a form's field values into tableName and returns a list holding only that
     * row's id. Field columns are the field names in square brackets, such as "[Email]", next to
     * fixed columns REC_ID, APP_OWNER, APP_LINK_NAME, ERROR_MES, SYNC_STATUS and FORM_TYPE.
     * Sub-form fields write their own rows along the way, through
     * getValuesToInsertIntoOfflineTable.
     */
    static List<Long> insertIntoOfflineTable(ZCForm form, String className, Long id, String tableName, String syncStatus) {
        List<ZCField> fields = form.getFields();

        Long recId = id;

        HashMap<String, String> hashMap = new HashMap<String, String>();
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
            // Hidden and disabled field names are kept as comma lists such as "A,B". A hidden
            // section is listed only when isSectionHiddenCheckForOffline returns true for it.
            if (field.isHidden()) {
                if (field.getType().equals(ZCFieldType.SECTION) && !ZCField.isSectionHiddenCheckForOffline(field)) {

                } else if (hiddenFields.isEmpty()) {
                    hiddenFields = field.getFieldName();
                } else {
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
            hashMap.put("ZC_GEO_LOCATION", String.valueOf(geoLocation.getLatitude() + "," + geoLocation.getLongitude()));
        }
        // The row id is also passed as text so the DB helper can key the row by it.
        ZOHOCreator.getRecordDBHelper().insertValueIntoTableForOfflineSubmissions(tableName, hashMap, recId + "");

        return recIds;
    }

    /**
     * Maps one field to its stored text, keyed by field name; sub-form fields map to their new row
     * ids. The map can come back empty, in which case the field's column is not written. A null
     * record value gives an empty map.
     */
    private static HashMap<String, String> getValuesToInsertIntoOfflineTable(ZCField field, ZCRecordValue recordValue, ZCForm form, Long recId) {
        HashMap<String, String> values = new HashMap<String, String>();

        if (recordValue != null) {
            if (ZCFieldType.isMultiChoiceField(field.getType())) {
                List<ZCChoice> choices = recordValue.getChoiceValues();

                values.put(field.getFieldName(), "");

                // Choice keys are joined with #@zc_comma@#: keys A and B give "A#@zc_comma@#B",
                // and no choices give "".
                if (choices.size() != 0) {
                    StringBuffer string = new StringBuffer();

                    for (int k = 0; k < choices.size(); k++) {
                        string.append(choices.get(k).getKey());

                        if (k != choices.size() - 1) {
                            string.append("#@zc_comma@#");
                        }

                    }
                    values.put(field.getFieldName(), string.toString());

                }
            } else if (ZCFieldType.isSingleChoiceField(field.getType())) {
                values.put(field.getFieldName(), "");

                if (recordValue.getChoiceValue() != null) {
                    // An "other" choice stores its key followed by the typed text, and an external
                    // field stores key#split#value, for example "42#split#North".
                    if (field.getType() != ZCFieldType.EXTERNAL_FIELD) {
                        if (recordValue.getChoiceValue()
                                .getKey()
                                .equals(ZCRecordValue.allowOtherChoiceKey)) {
                            values.put(field.getFieldName(), recordValue.getChoiceValue().getKey() + recordValue.getOtherChoiceValue());
                        } else {
                            values.put(field.getFieldName(), recordValue.getChoiceValue().getKey());
                        }
                    } else {
                        values.put(field.getFieldName(),
                                recordValue.getChoiceValue().getKey() + "#split#" + recordValue.getChoiceValue().getValue());
                    }
                }
            } else if (ZCFieldType.isPhotoField(field.getType()) || ZCFieldType.SIGNATURE == field.getType()) {
                Object object = null;
                String filePath = recordValue.getFilePath();

                // A stored encrypted file is read first; when it cannot be read the in-memory file
                // value is used instead.
                if (filePath != null && !filePath.isEmpty()) {
                    try {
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
                // && binds tighter than ||, so the raw value is kept when the image type is 1, or
                // when the value is non-empty and not a /data/ path. Otherwise a newly selected
                // file is saved as filesDir/componentLinkName_fieldName_recId and referenced by
                // that path. With no new file and an empty value "" is stored, and a /data/ value
                // without a selected file stores nothing.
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
                        // A missing name becomes "image" plus the current time in milliseconds
                        // plus ".jpg".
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
                // Each added entry becomes a row in the sub-form table zc_app_owner_form_subform,
                // filled by recursing into this method; updated entries are not written here. The
                // parent field stores the new ids joined by commas, such as "5000,5001".
                ZCComponent subForm = field.getSubForm();

                List<ZCRecord> subFormRecords = field.getAddedSubFormEntries();

                List<Long> recIds = new ArrayList<>();

                for (int j = 0; j < subFormRecords.size(); j++) {
                    ZCRecord record = subFormRecords.get(j);

                    HashMap<String, String> recordValues = new HashMap<String, String>();

                    List<ZCRecordValue> zcRecordValues = record.getValues();

                    // nextSubFormOfflineRowId keeps ids unique even when several entries are
                    // written within the same millisecond.
                    long id = nextSubFormOfflineRowId();

                    recIds.add(id);

                    recordValues.put("REC_ID", id + "");

                    String hiddenSubFields = "";
                    String disabledSubFieldsName = "";

                    for (int k = 0; k < zcRecordValues.size(); k++) {
                        ZCRecordValue zcrecordValue = zcRecordValues.get(k);
                        ZCField zcField = zcrecordValue.getField();
                        // The parent form is passed on, so images saved for a sub-form value are
                        // named after the parent form's link name and the sub row's id.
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
                    getRecordDBHelper().insertValueIntoTableForOfflineSubmissions("zc_" + form.getAppLinkName() + "_" + form.getAppOwner() + "_" + form.getComponentLinkName() + "_" + subForm.getComponentLinkName(), recordValues, id + "");

                }

                StringBuffer recIdList = new StringBuffer();

                for (int t = 0; t < recIds.size(); t++) {
                    recIdList.append(recIds.get(t));
                    if (t != recIds.size() - 1) {
                        recIdList.append(",");
                    }

                }

                values.put(field.getFieldName(), recIdList.toString());

            } else if (field.getType().equals(ZCFieldType.URL)) {
                values.put(field.getFieldName(), recordValue.getUrlValueForSubmit());
            } else if (ZCFieldType.AUDIO == field.getType()) {
                // Audio stores "path@zcfp@fileName" only for a newly selected file; a path without
                // a new selection stores nothing, and a null path stores "".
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
                // Same rules as audio, with a default name of "video" plus the time and ".mp4".
                if (recordValue.getFilePath() != null) {
                    if (recordValue.isFileSelected()) {
                        String fileName = recordValue.getFileName();

                        if (fileName == null || (fileName != null && fileName.equals(""))) {
                            fileName = "video" + System.currentTimeMillis() + ".mp4";
                        }

                        values.put(field.getFieldName(), recordValue.getFilePath() + "@zcfp@" + fileName);

                    }
                } else {
                    values.put(field.getFieldName(), "");
                }
            } else if (field.getType().equals(ZCFieldType.NAME)) {
                // Name parts are stored as one JSON object; JSONObject.put drops a key whose value
                // is null.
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

                    // LatLong is added as "lat, long", such as "12.9, 77.6", when either part is
                    // non-empty; both getters have to return non-null text.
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
                // Any remaining type stores its raw value.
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
     * Builds a read-only offline report from the rows stored for this form. The table name is
     * appLinkName_owner_componentLinkName, and isEdit selects which row ids are read. Auto-number
     * fields are hidden on both the column and the form field, so the form stays changed after
     * this call. The report gets list actions with padding, every record and lastReached true, and
     * becomes the current view, which clears the bulk-edit selection.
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
        // Every listed row is loaded at once, so the report needs no paging.
        List<ZCRecord> records = ZCOfflineUtil.getAllOfflinedRecords(strings, tableName, fields, form);

        for (ZCRecord record : records) {
            record.filterZCRecordValuesForOfflineSummary();
        }
        report.addRecords(records);
        report.setTotalNoOfRecords(records.size());
        // isPadding true gives delete on both side-swipe slots and leaves out print, search,
        // filter, group-by and sort.
        setRecordActionAndTabsInView(report, false, true);
        try {
            JSONParser.setActionDisplayCriteriaToRecords(
                    report, report.getRecords());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        report.setLastReached(true);
        setCurrentView(report);

        return records;

    }

    /**
     * Builds a plain offline report for one form from the offline queue, keeping only rows whose
     * COMP_LINK_NAME equals this form's link name, and makes it the current view. Unlike
     * getFormOfflinedRecords, no actions or layout are set and lastReached is left as is.
     */
    public static void loadRecordsFromOfflineSubmissions(ZCForm form, boolean isEdit) {
        // Ensures the shared DB helper is initialised before it is read below
        getRecordDBHelper();
        // The returned map is read with keys 0 to size-1 in order.
        HashMap<Integer, HashMap<String, String>> offlineEntries = ZOHOCreator.recordDBHelper.getActionCompLinkNameFromOfflineTable(isEdit);
        List<String> strings = new ArrayList<String>();
        if (offlineEntries.size() > 0) {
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

    /**
     * The XML from getRecordIDXMLString travels through postXMLString in its formName slot, and
     * "duplicate" is the action segment used when reading the status from the reply.
     */
    public static ZCActionResult duplicateRecords(ZCReport report, List<Long> recIds) throws ZCException {
        ZCActionResult result = null;
        String apiName = "duplicate";
        String str = report.getRecordIDXMLString(recIds, apiName);
        result = ZOHOCreator.postXMLString(report.getAppOwner(), report.getAppLinkName(), str, apiName, null, null);

        return result;
    }

    /**
     * A print template is used only when the caller asks for one and the report has one.
     */
    public static String getCustomRecordSummaryContent(ZCReport report, List<Long> ids, boolean printTemplate) throws ZCException {
        String responseDoc = null;

        if (printTemplate) {
            printTemplate = report.isPrintTemplate();
        }
        URLPair nvPairs = ZCURL.printViewURL(report.getAppLinkName(), report.getComponentLinkName(), report.getAppOwner(), ids, printTemplate);
        responseDoc = ZOHOCreator.postURL(nvPairs.getUrl(), nvPairs.getNvPair());
        return responseDoc;
    }

    /**
     * Bookings mode deletes through the V2 API; otherwise ZOHOCreatorNew performs the deletion.
     */
    public static ZCActionResult deleteRecords(ZCReport report, List<Long> recordIds, boolean calledFromApplet) throws ZCException {
        if (isBookingsServiceApi) {
            return bookingsDeleteRecords(report, recordIds);
        } else {
            ZCActionResult actionResult = null;
            actionResult = ZOHOCreatorNew.Companion.performDeleteRecords(report, recordIds);

            return actionResult;
        }

    }

    /**
     * Sends a DELETE for the first id only, so an empty list throws IndexOutOfBoundsException.
     */
    public static ZCActionResult bookingsDeleteRecords(ZCReport report, List<Long> recordIds) throws ZCException {
        ZCActionResult zcActionResult = new ZCActionResult();
        String responseDoc = null;
        String apiName = "DeleteRecords";
        try {
            URLPair nvPairs = ZCURL.deleteRecordsV2URL(report.getAppOwner(), report.getAppLinkName(), report.getComponentLinkName(), recordIds.get(0));
            responseDoc = ZOHOCreator.postURLUsingDeleteMethod(nvPairs, apiName, null);
            zcActionResult = JSONParser.parseForZCActionResult(responseDoc);
        } catch (ZCException ze) {
            // When the network is unavailable the exception is swallowed and the empty
            // ZCActionResult created at the top is returned; other errors propagate.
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
     * Any change of report drops the bulk-edit selection.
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
     * Revokes the user's auth token on the server, then logs out locally. A failure to get the
     * user or to revoke the token is only printed, and the local logout runs only when a user was
     * obtained.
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
     * The network is used when refresh is forced or the cache file is missing. A
     * network-unavailable error falls back to the cache only when the file exists; other errors
     * propagate. An empty reply also falls back to the file, and when both give nothing a type 2
     * error with API details is thrown.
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
            // Deleting and rewriting updates the file's modification time, which
            // getSelectedApplicationDetails compares to decide whether to store components.
            if (sectionListFile.exists()) {
                sectionListFile.delete();
            }
            writeResponseToFile(responseDoc, sectionListFile);
        }

        return sectionList;
    }

    /**
     * No cache for the bookings list: every call goes to the network, and a null reply gives a
     * type 2 error.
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
     * Posts form-encoded and lets JSONParser parse the reply and run the form events it describes.
     */
    static ZCActionResult parseResponseDocumentForJSONString(URLPair nvPair, ZCForm form) throws ZCException {
        ZCActionResult result = null;
        String doc = ZOHOCreator.postURL(nvPair.getUrl(), nvPair.getNvPair());
        result = JSONParser.parseAndCallFormEvents(doc, form, false, false, false);
        return result;
    }


    /**
     * Same as above but sends a bodyless POST through postUrlHttpMethod, labelled
     * StatelessFormButtonClickApi.
     */
    static ZCActionResult parseResponseDocumentForJSONStringBookings(URLPair nvPair, ZCForm form) throws ZCException {
        ZCActionResult result = null;
        String doc = ZOHOCreator.postURLUsingPostMethod(nvPair, "StatelessFormButtonClickApi");
        result = JSONParser.parseAndCallFormEvents(doc, form, false, false, false);
        return result;
    }

    /**
     * Fetches the first page, then the rest in chunks of up to 200, with a last chunk of at least
     * 50. For 530 records with 50 loaded: 200, 200, then 80. With 30 left after the first page:
     * one request of 50. Each count is passed to getRecords as toIdx, and records are not added
     * for report type 2.
     */
    public static ZCReport getReportWithAllRecords(ZCComponent report,boolean isLDPFormInvoked) throws ZCException, CloneNotSupportedException {
        ZCReport parsedReport = getReport(report, isLDPFormInvoked, null, false);
        int totalNoOfRecords = parsedReport.getTotalNoOfRecords();
        int recordsAdded = parsedReport.getRecords().size();
        int remainingRecords = totalNoOfRecords - recordsAdded;
        while (remainingRecords > 0) {
            int recordsToBeAdded;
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
        // Only reports, calendars, maps, kanbans and timelines are fetched; anything else is a
        // type 2 error. Reports and maps ask for records 1 to 50, or to appliedRecordCount when
        // positive, and an offline edit from HTML asks for exactly one record by id. Calendars and
        // timelines send a month and year; kanbans send only the query string. viewmeta=true is
        // appended, and the JSON comes from getViewJSONString, which may read the offline cache.
        if (comp.isReportComponent() || comp.getType().equals(ZCComponentType.CALENDAR) || comp.getType().equals(ZCComponentType.MAP) || comp.getType().equals(ZCComponentType.KANBAN) || comp.getType().equals(ZCComponentType.TIMELINE)) {
            List<BasicNameValuePair> params = new ArrayList<>();
            Calendar cal = Calendar.getInstance();
            int month = cal.get(Calendar.MONTH);
            int year = cal.get(Calendar.YEAR);

            if (comp.isReportComponent() || comp.getType().equals(ZCComponentType.MAP)) {
                params.add(new BasicNameValuePair("fromIDX", "1"));
                if(isOfflineEditFromHtml && recordId != null){
                    params.add(new BasicNameValuePair("toIDX", "1"));
                    params.add(new BasicNameValuePair("recordId", recordId));
                    params.add(new BasicNameValuePair("isoffline", "true"));
                }else {
                    params.add(new BasicNameValuePair("toIDX", ((appliedRecordCount > 0) ? appliedRecordCount : 50) + ""));
                    // isoffline=true is sent for inline components and for components with a query
                    // string.
                    if (comp.isInlineComponent() || (comp.getQueryString() != null && !comp.getQueryString().isEmpty()))
                        params.add(new BasicNameValuePair("isoffline", "true"));
                    if (comp.getType().equals(ZCComponentType.MAP)) {
                        // A custom location sends only distance and units; otherwise the
                        // component's own coordinates are sent as well.
                        if (!comp.isCustomLocation()) {
                            params.add(new BasicNameValuePair("zc-latitude", comp.getLatitude()+""));
                            params.add(new BasicNameValuePair("zc-longitude", comp.getLongitude()+""));
                        }
                        params.add(new BasicNameValuePair("zc-distance", comp.getMapRadius()));
                        params.add(new BasicNameValuePair("zc-units", comp.getDistanceUnit()+""));
                    }
                }
            } else if (comp.getType().equals(ZCComponentType.CALENDAR) || comp.getType().equals(ZCComponentType.TIMELINE)) {
                Calendar calendar = Calendar.getInstance();
                if(comp.getDefaultDate()!=null){
                    calendar.setTime(comp.getDefaultDate());
                }

                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");

                // The month is 0-based like Calendar.MONTH, taken from the component's default
                // date or from today.
                month = calendar.get(Calendar.MONTH);
                year = calendar.get(Calendar.YEAR);

                params.add(new BasicNameValuePair("month", month + ""));
                params.add(new BasicNameValuePair("year", year + ""));
            }
            // Query-string values are decoded unless the component is ZML inline.
            params.addAll(getQueryStringParams(comp.getQueryString(), !comp.isZMLInlineComponent()));
            params.add(new BasicNameValuePair("viewmeta", "true"));
            String jsonString = getViewJSONString(comp, params, isLDPFormInvoked);
            ZCReport viewMetaData = JSONParser.parseForView(jsonString, comp.getAppLinkName(), comp.getAppOwner(), comp.getType(), month, year, isLDPFormInvoked, comp.getZCHtmlTag(), false, comp);
            // Copies query-string filters into column conditions of the parsed report before
            // returning it.
            if (viewMetaData != null) {
                setQueryParamsToZCConditionIfAvailable(comp, viewMetaData);
                viewMetaData.setShouldStoredInOffline(comp.getShouldStoredInOffline());
                return viewMetaData;
            } else {
                URLPair url = ZCURL.viewURL(comp.getAppLinkName(), comp.getComponentLinkName(), comp.getAppOwner());
                // A null parse is classified: portal down gives type 12, a "no such view" reply
                // type 7, and anything else type 2.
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

    /**
     * Turns name=value pairs of the component's query string into conditions on columns, or
     * enabled sub-columns, that have none yet. For "Amount=5&Amount_op=18", the first pair finds
     * the _op pair, so Amount gets operator 18 and value 5; the later _op pair is then skipped
     * because the column already has a condition. Any exception is printed and stops the remaining
     * pairs.
     */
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
                if (fieldName.endsWith("_op")) { // Here the field name will be ending with _op when the operator is also passed in the query string
                    fieldName = fieldName.substring(0, fieldName.indexOf("_op"));
                    isQueryHasOperator = true;
                }
                ZCColumn column = viewMetaData.getColumn(fieldName);
                // A dotted name such as "Address.City" looks up sub-column City under Address,
                // provided that column allows sub-field search.
                if (column == null && fieldName.contains(".")) { // sub-field
                    String[] split = fieldName.split("\\.");
                    if (split.length >= 2) {
                        ZCColumn parentColumn = viewMetaData.getColumn(split[0]);
                        if (parentColumn != null && parentColumn.isSubfieldSearchEnabled()) {
                            column = parentColumn.getSubColumn(split[1]);
                        }
                    }
                }
                if (column != null && column.getCondition() == null) {
                    int operator = -1;
                    // The value comes from the last pair whose text contains the field name; a
                    // non-numeric operator skips this pair.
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
                    // A missing, unparsable or invalid operator falls back to the default for the
                    // column's search type.
                    if (operator == -1 || !isValidOperator(column.getSearchFieldType(), operator)) {
                        operator = ZCCondition.getDefaultSearchOperatorForQueryString(column.getSearchFieldType());
                    }
                    ZCCondition condition = null;
                    if (ZCCondition.isMultipleValueSupportedOperator(operator)) {
                        List<String> values = new ArrayList<>();
                        // For multi-value operators "[a,b]" becomes two decoded values; anything
                        // else is kept as one value.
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
     * Decodes in place and returns the same list; the list has to support set, as the one from
     * Arrays.asList does.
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

    /**
     * Only page components are fetched, and the HTML is wrapped in a new ZCHtmlView that is not
     * made current here.
     */
    public static ZCHtmlView getHtmlView(ZCComponent comp)throws ZCException {
        if (comp.getType().equals(ZCComponentType.PAGE)) {
            List<BasicNameValuePair> params = getQueryStringParams(comp.getQueryString(), !comp.isZMLInlineComponent());
            // One specific app owner gets zc_deviceinfo=Android unless the query already carries
            // it.
            if(comp.getAppOwner().equals("medilog") && !isDeviceInfoAddedToPageUrl(params)){
                params.add(new BasicNameValuePair("zc_deviceinfo","Android"));
            }
            URLPair url = ZCURL.htmlViewURL(comp.getAppLinkName(), comp.getComponentLinkName(), comp.getAppOwner(),params);
            String html = postURL(url.getUrl(), url.getNvPair());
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
        if(oAuthImplementationEnabled){
            ZCForm baseForm = reference.getBaseForm();
            // Three routes: with OAuth and a form component id, the creator-side CRM lookup runs
            // for the base form, or its parent for a sub form; with OAuth otherwise, the CRM V2
            // lookup by id is sent as GET; without OAuth, the older lookup by id is used.
            if(baseForm != null && reference.getFormComponentId() != -1){
                ZCField baseSubFormField = baseForm.getBaseSubFormField();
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

    /**
     * Uses the current component and form as shared state, so both have to be set for the form the
     * field belongs to.
     */
    public static List<ZCChoice> getMoreChoices(ZCRecordValue recordValue,boolean isOfflineFetch) throws ZCException {
        return getMoreChoices(getCurrentComponent(), getCurrentForm(), recordValue,isOfflineFetch,false);
    }

    /**
     * Fetches lookup choices for a field. External CRM fields go straight to CRM. Other lookups go
     * through the form's lookup API with a view type and the related-form params, in pages
     * starting after the choices already held, and the result is merged into the local DB.
     */
    static List<ZCChoice> getMoreChoices(ZCComponent component, ZCForm form, ZCRecordValue recordValue,boolean isOfflineFetch,boolean isFirstTimeFetch) throws ZCException {
        ZCField reference = recordValue.getField();
        ZCField baseSubForm = reference.getBaseForm().getBaseSubFormField();
        ZCForm baseForm = reference.getBaseForm();
        String field = reference.getFieldName();
        // The next page starts after the choices already held: 200 held means the request starts
        // at index 200.
        int startIndex = reference.getRecordValue().getChoices().size();
        String searchTerm = reference.getRecordValue().getSearchString();
        String constants = null;
        String searchValue = null;
        // Integration fields search through a JSON of sub-field values instead of the plain search
        // string.
        if(reference.getType() == ZCFieldType.INTEGRATION){
            searchValue = getSearchValueForIntegrationField(reference.getCombinedFieldsForIntegration());
            searchTerm = null;
        }
        // A field inside a sub form is requested through the parent form, with the sub-form field
        // as field and the inner field's name as constants.
        if (baseSubForm != null) {
            baseForm = baseSubForm.getBaseForm();
            constants = reference.getFieldName();
            field = baseSubForm.getFieldName();
        }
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
            // View type sent with the request: 5 when the field's base form is of type 5, then 2
            // for an add view, 3 for an edit view, 4 for bulk edit and 1 otherwise.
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

            // A form opened through a lookup uses that lookup field from here on, including for
            // the DB reads below.
            if (baseForm != null && baseForm.getBaseLookupField() != null) {
                reference = baseForm.getBaseLookupField();
            }
            // Offline fetches talk to the server and update the DB; a non-offline call makes no
            // request and reads choices only from the DB.
            if(isOfflineFetch) {
                boolean isSearchString = ((recordValue.getSearchString()!=null && !recordValue.getSearchString().isEmpty()));
                String lastSyncTimeWithAppFormat = ZCOfflineUtil.getLookUpLastDataSyncedTimeWithAppFormat(reference.getBaseForm(), reference,baseForm.getDateFormat(),baseForm.getTimeZone());
                if(baseForm.isAllowBulkSubmit() && isOfflineFetch){
                }
                // Later fetches send the last sync time so only changes come back. Changed and
                // deleted choices are merged into the DB unless a search string is active, and the
                // fetched choices are returned directly.
                if (!isFirstTimeFetch) {
                    String response = postURLUsingGETMethod(ZCURL.lookupChoices(baseForm.getAppLinkName(), baseForm.getComponentLinkName(), baseForm.getAppOwner(), field, startIndex, searchTerm, constants, viewtype, getRelatedParamsForForm(baseForm, reference), false, lastSyncTimeWithAppFormat,isFirstTimeFetch, searchValue), "LookupChoiceFetch");
                    long passingLastSyncTime = System.currentTimeMillis();
                    List<ZCChoice> lookupChoices = JSONParser.parseLookUpChoicesFromResponse(response, reference);
                    List<String> deletedChoiceIds = JSONParser.parseDeletedLookUpChoicesID(response);

                    //code for updating deleted choices and newly modified choices in DB
                    ZCRecordsDBHelper dbHelper = recordDBHelper;
                    if(!isSearchString && dbHelper != null && dbHelper.isTableAvailable(dbHelper.getTableNameForLookUpField( reference.getBaseForm(), reference))) {
                        dbHelper.insertLookUpChoice(reference.getBaseForm(), reference, lookupChoices, deletedChoiceIds, passingLastSyncTime, true,true);
                    }
                    return lookupChoices;
                } else {
                    // First fetch with a known sync time: the delta is merged into the DB and a
                    // new sync time is stored.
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
                        // First fetch with no sync time: a full download. The time is taken before
                        // the first request, so the next delta starts no later than this download
                        // began.
                        long passingLastSyncTime = System.currentTimeMillis();

                        List<ZCChoice> lookupChoices = new ArrayList<>();
                        int i = 0;
                        // Full download, used when no previous sync time exists. The offset starts
                        // from the choices already held by the record value and moves on by the
                        // size of each fetched page.
                        startIndex = recordValue.getChoices().size();
                        while(!recordValue.isLastReachedForChoices()) {
                            String response = postURLUsingGETMethod(ZCURL.lookupChoices(baseForm.getAppLinkName(), baseForm.getComponentLinkName(), baseForm.getAppOwner(), field, startIndex, searchTerm, constants, viewtype, getRelatedParamsForForm(baseForm, reference), false, lastSyncTimeWithAppFormat, isFirstTimeFetch, searchValue), "LookupChoiceFetch");
                            List<ZCChoice> lookupChoices2 = JSONParser.parseLookUpChoicesFromResponse(response, reference);
                            startIndex = startIndex + lookupChoices2.size();
                            i = i + lookupChoices2.size();
                            lookupChoices.addAll(lookupChoices2);
                            // A page shorter than 200 marks the end: 450 choices come as 200, 200
                            // and 50.
                            if(lookupChoices2.size()<200){
                                recordValue.setLastReachedForChoices(true);
                            }
                            // Choices are flushed to the record value and the DB once 3000 have
                            // been fetched or at the end. i is not reset, so after the first flush
                            // every later page is flushed on its own.
                            if(i>=3000 || recordValue.isLastReachedForChoices()){
                                //code for updating deleted choices and newly modified choices in DB
                                recordValue.appendChoices(lookupChoices);
                                ZCRecordsDBHelper dbHelper = recordDBHelper;
                                if (dbHelper != null && dbHelper.isTableAvailable(dbHelper.getTableNameForLookUpField(reference.getBaseForm(), reference))) {
                                    dbHelper.insertLookUpChoice(reference.getBaseForm(), reference, lookupChoices, null,-1, recordValue.isLastReachedForChoices(),false);
                                }
                                lookupChoices.clear();
                            }
                        }
                        ZCOfflineUtil.setLookUpLastDataSyncedTime(reference.getBaseForm(), reference, passingLastSyncTime);
                    }
                }
                // Reached after a first-time fetch; choices are read back from the DB that now
                // holds the merged result.
                return XMLParser.readAndSetLookUpChoicesFromDB(reference.getBaseForm(), reference);
            }
            else{
                return XMLParser.readAndSetLookUpChoicesFromDB(reference.getBaseForm(), reference);
            }
        }
    }

    /**
     * Builds a JSON array such as [{"labelName":"City","value":"X"}] from the integration
     * sub-fields that have a search value, and returns null when none has one.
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
            if(!searchValueNotFound){
                return searchValues.toString();
            }
        }
        return null;
    }

    
    /**
     * Fetches the next page of records and adds them to the report. Calendars and timelines send
     * the stored month and year, maps send position and radius, and notification views fetch one
     * record by id. Other reports page from the current count plus one, or from 1 when refreshing.
     * isSelection, passed on as the clear flag, is true only for a first-page list fetch without
     * inline or query context.
     */
    public static List<ZCRecord> getRecords(ZCReport report,boolean isOffline, ZCComponent component, int toIdx) throws ZCException, CloneNotSupportedException {
        List<BasicNameValuePair> nvPair = new ArrayList<BasicNameValuePair>();
        boolean isSelection = true;
        if(report.getType().equals(ZCComponentType.CALENDAR) || report.getType().equals(ZCComponentType.TIMELINE)) {
            isSelection = false;
            Calendar calendar = Calendar.getInstance();

            calendar.set(Calendar.YEAR, report.getRecordsMonthYear().getTwo());
            calendar.set(Calendar.MONTH, report.getRecordsMonthYear().getOne());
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

            // Date.getMonth is 0-based like Calendar.MONTH, so January is sent as 0; the year is
            // formatted as four digits.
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
            if (report.isRefreshing()) {
                nvPair.add(new BasicNameValuePair("fromIDX", "1"));//No I18N
            } else {
                nvPair.add(new BasicNameValuePair("fromIDX", (report.getRecords().size() + 1) + ""));//No I18N
            }
            // isoffline=true marks a follow-up page or a component with inline or query context; a
            // first page sends setCriteria=true instead.
            if((report.getRecords().size() != 0 && !report.isRefreshing()) || component.isInlineComponent() || (component.getQueryString() != null && !component.getQueryString().isEmpty())) {
                nvPair.add(new BasicNameValuePair("isoffline", "true"));//No I18N
                isSelection = false;
            } else {
                nvPair.add(new BasicNameValuePair("setCriteria", "true"));//No I18N
            }
            nvPair.add(new BasicNameValuePair("toIDX", toIdx + ""));//No I18N
        } else {
            nvPair.add(new BasicNameValuePair("fromIDX", "1"));//No I18N
            nvPair.add(new BasicNameValuePair("toIDX", "1"));//No I18N
            nvPair.add(new BasicNameValuePair("recordId", report.getSelectedNotificationRecId()));//No I18N
            nvPair.add(new BasicNameValuePair("isoffline", "true"));
            isSelection = false;
        }

        // Query params are added only for internal and ZML inline components, decoded unless ZML
        // inline.
        if(component.isInternalComponent() || component.isZMLInlineComponent()){
            nvPair.addAll(getQueryStringParams(component.getQueryString(),!component.isZMLInlineComponent()));
        }
        
        nvPair.add(new BasicNameValuePair("viewmeta", "false"));//No I18N
        addCriteriaParamsForRecordsFetch(report, isSelection, nvPair);
        String jsonResponse = getViewJSONString(component, nvPair, isOffline);
        // A refresh empties the report's object cache before the new records are parsed.
        if(report.isRefreshing()){
            report.internalObjectCacheClear();
        }
        List<ZCRecord> records = JSONParser.parseAndAddRecords(jsonResponse,report,isOffline);
        if(report.getOfflineFormLinkName() != null && !isOffline) { //No I18N
          report.addExtraRecordActionsForOffline();
        }
        // Row layout is rebuilt after every page, using detail mode for global search results.
        setLinkNameInRecordListingXML(report, report.isGlobalSearchResultView());
        return records;
    }
    
    /**
     * The DOM is serialised back to text only to look for the error phrase; a match gives a type 7
     * error, otherwise XMLParser reads the URL from the DOM.
     */
    public static String getPivotReportURL(ZCComponent component) throws ZCException {
        URLPair urlPair = ZCURL.pivotViewURL(component.getAppLinkName(), component.getComponentLinkName(), component.getAppOwner());
        Document document = postURLXML(urlPair.getUrl(), urlPair.getNvPair());
        
        if (convertDocumentToString(document).contains("here is no such view")) {
            ZCException e = new ZCException(resourceString.getString("an_error_has_occured"), 7,
                    resourceString.getString("unable_to_get") + getURLStringForException(ZCURL.viewURL(component.getAppLinkName(),
                            component.getComponentLinkName(),component.getAppOwner()).getUrl(), new ArrayList<>()));
            e.setApiDetails("Fetch pivot report", urlPair.getZCApi()); //No I18N
            throw e;
        }
        return XMLParser.parsePivotViewURL(document);
    }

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
     * Reads the XML reply of a custom action: Response/SuccessMessage,
     * Response/GenerateJS/tasks/task with url, windowtype and parameters children, and
     * Response/SuccessRecords/Success/Info. Each task with a non-empty url becomes a ZCOpenUrl.
     * Returns null when the reply is not parseable XML.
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
                                                // Only parameter elements with content are read,
                                                // since their first child holds the text.
                                                if(param.hasChildNodes()) {
                                                    if(param.getNodeName().equals("url")) { //No I18N
                                                        openUrl = param.getFirstChild().getNodeValue();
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
                                            // An iframe name is kept only when the window type is
                                            // "iframe", compared ignoring case.
                                            if(iFrameName!=null && !iFrameName.isEmpty() && "iframe".equalsIgnoreCase(openUrlType)){
                                                zcResponse.setOpenUrlIframeName(iFrameName);
                                            }
                                            if(!openUrl.isEmpty()) {
                                                ZCOpenUrl ou = new ZCOpenUrl(openUrl, openUrlType);
                                                openUrls.add(ou);
                                            }
                                        }
                                    }
                                }
                            }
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
     * Sends a form's JSON: "add" posts to the submit V2 URL and needs a non-null form, while
     * "update" sends PATCH to the edit V2 URL with formLinkName as the view and recordId. Any
     * other action sends nothing and parses an empty reply.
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
    
    /**
     * Extends the caller's list in place with the URL's own parameters, creating a list when null,
     * posts form-encoded, then reads the reply's status under actionType. A feedback form is
     * flagged both in the URL and in the post.
     */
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
        nvPair.addAll(urlPair.getNvPair());
        return getZCResponseFromDocument(postURLXML(urlPair.getUrl(), nvPair,isFeedbackForm),actionType ,form);
    }
    
    /**
     * Reads a write-API reply by XPath, with actionType as a path segment, such as
     * /response/result/form/add/status. A status starting with Failure sets the error flag;
     * Success reads record id, payment details and sub-form row ids; anything else takes the first
     * errorlist message as the error. XPath failures become type 2 errors.
     */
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
            String statusString = xPath.compile(errorMsgBasePath).evaluate(doc);
            List<ZCOpenUrl> zOpenUrls = new ArrayList<ZCOpenUrl>();
            String openUrlString = xPath.compile(openUrlErrorScreenPath).evaluate(doc);
            String openUrlWindowType = xPath.compile(openUrlErrorScreenType).evaluate(doc);
            String iframeName = xPath.compile(openUrlErrorScreenIName).evaluate(doc);
            // An openScreen URL takes priority; the openurl values are read only when it is empty.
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
                // The duration attribute is optional; a non-numeric value throws
                // NumberFormatException to the caller.
                if(node.getAttributes().getNamedItem("duration") != null) {
                    String durationStr = node.getAttributes().getNamedItem("duration").getNodeValue();
                    if(durationStr != null && !durationStr.isEmpty()) {
                        ZCResponse.setActionsSuccessMessageDuration(Integer.valueOf(durationStr));
                    }
                }
            }
            ZCResponse.setStatus(statusString);
            ZCResponse.setOpenUrlValue(openUrlString);
            ZCResponse.setOpenUrlWindowType(openUrlWindowType);
            ZCResponse.setOpenUrlIframeName(iframeName);
            ZCResponse.setActionsSuccessMessage(actionSuccessMessage);
            if(statusString.startsWith("Failure")) { //No I18N
                ZCResponse.setError(true);
            } else if(statusString.startsWith("Success")) { //No I18N
                XPath xpathObj = XPathFactory.newInstance().newXPath();
                String successRecordID = xpathObj.compile("/response/result/form/add/values/field[@name=\"ID\"]").evaluate(doc);//No I18N
                // When the add reply has no ID field, the id is cut from the update criteria: for
                // (ID == "12345"), characters 8 up to the last two give 12345. Criteria of 10
                // characters or fewer are used unchanged.
                if(successRecordID.length() == 0){
                    successRecordID = xpathObj.compile("/response/result/form/update/criteria").evaluate(doc); //No I18N
                    if(successRecordID.length() > 10){
                        successRecordID = successRecordID.substring(8,successRecordID.length()-2);
                    }
                }

                // Payment children whose names contain "url" or "error" set the form's payment URL
                // or payment error; a null form skips this.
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
                // A parsed id also becomes a lookup choice made of the id and the combined lookup
                // value; a parse failure is a type 2 error.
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
                // For each sub form with a media field, the ID attributes of the update and add
                // children of the matching field element are collected in document order and
                // stored on the sub-form field.
                if(form != null ){
                    List<ZCField> fields = form.getFields();
                    for(int c=0; c< fields.size(); c++) {
                        ZCField field  = fields.get(c);
                        if(field.getType().equals(ZCFieldType.SUB_FORM)) {
                            List<ZCField> subFields = field.getSubForm().getFields();
                            for(int i=0; i< subFields.size(); i++) {
                                ZCField sfield = subFields.get(i);
                                if(ZCFieldType.isPhotoField(sfield.getType()) || ZCFieldType.SIGNATURE.equals(sfield.getType()) || ZCFieldType.VIDEO.equals(sfield.getType()) || ZCFieldType.AUDIO.equals(sfield.getType())) { //No I18N
                                    NodeList subFormNodes = doc.getElementsByTagName("field");//No I18N
                                    for(int a = 0; a < subFormNodes.getLength(); a++) {
                                        Node currentNode = subFormNodes.item(a);
                                        if(currentNode.getAttributes().getNamedItem("name").getNodeValue().equals(field.getFieldName())) {
                                            NodeList idRecs = currentNode.getChildNodes();
                                            List<Long> ids = new ArrayList<Long>();
                                            for(int f = 0; f < idRecs.getLength(); f++) {
                                                Node idRecNode = idRecs.item(f);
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
            throw new ZCException(resourceString.getString("an_error_has_occured"),2,ZCException.getTrace(e));
            
        }
        return ZCResponse;
    }
    
    
    static String postURL(String urlString, List<BasicNameValuePair> nvPair) throws ZCException {
        return postURL(urlString, nvPair, false);
    }

	/**
	 * Form-encoded POST returning the body as text. Sets the custom SSL socket factory when it is
	 * not yet the default, adds the User-Agent, zc_device_info, AGENT-TYPE and isIndividualApp
	 * headers, then authorization: an OAuth token when enabled, or the portal user's token when a
	 * portal id is set. noAuth skips both. Failures map to types 502, 13 for timeouts and
	 * interruptions, 1 for unknown host, refused connection or other I/O errors, and 2 for runtime
	 * errors.
	 */
	static String postURL(final String postUrl, final List<BasicNameValuePair> params, boolean noAuth) throws ZCException
	{
		HttpURLConnection connection = null;
		int responseCode = 0;
		String responseDateString = "";
		long startTime = System.currentTimeMillis();
		try {
			try
			{
				// Installed once as the process-wide default; later calls see it already in place
				// and skip this.
				if (!(HttpsURLConnection.getDefaultSSLSocketFactory() instanceof CustomSocketFactory))
				 {
				     	HttpsURLConnection.setDefaultSSLSocketFactory(new CustomSocketFactory());
				 }
			}
			catch (NoSuchAlgorithmException ne)
			{
				ne.printStackTrace();
			}
			catch (KeyManagementException ke)
			{
				ke.printStackTrace();
			}
			URL url = new URL(postUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestProperty("User-Agent", userAgentString);
			connection.setRequestMethod("POST");

			// os is fixed at 2; the other parts come from initialize, so before it runs they read
			// null.
			connection.setRequestProperty("zc_device_info", "os=" + 2 + ":osversion="
					+ Build.VERSION.RELEASE + ":devicename=" + deviceName + ":devicetype="
					+ Integer.toString(isTablet) + ":appversion=" + appVersion + ":codesignedapp=" + isCodeSignedApp);

			connection.setRequestProperty("AGENT-TYPE", "ZohoCreator - Android");

			connection.setRequestProperty("isIndividualApp",mobileInterface!=null ? Boolean.toString(mobileInterface.isIndividualApp()):"false");

			// With OAuth on, a null token sends no Authorization header rather than failing here.
			if(oAuthImplementationEnabled && !noAuth){
				String token = getZCOAuthHelper().getAccessToken();
				if(token !=null) {
					connection.setRequestProperty("Authorization", "Zoho-oauthtoken " + token);
				}
			}else if(!noAuth && (getPortalID()!=0 && getZohoUser(true)!=null))
			{
				// Portal mode sends the user's auth token as the whole header value, with no
				// scheme prefix.
				connection.setRequestProperty("Authorization", getZohoUser(true).getAuthToken());
			}

			StringBuffer postString = new StringBuffer();
			// Names and values are URL-encoded as UTF-8 and joined with "&"; a null value is
			// appended as the text "null".
			if(params!=null) {
				for (int i = 0; i < params.size(); i++) {
					BasicNameValuePair param = (BasicNameValuePair) params.get(i);
					postString.append(URLEncoder.encode(param.getName(), "UTF-8"));
					postString.append("=");
					if (param.getValue() != null) {
						postString.append(URLEncoder.encode(param.getValue(), "UTF-8"));
					} else {
						postString.append(param.getValue());
					}
					if (i != params.size() - 1) {
						postString.append("&");
					}
				}
			}
			byte[] postData = postString.toString().getBytes(Charset.forName("UTF-8"));
			DataOutputStream wr = null;
			// A failed write is only printed; the request still proceeds and the response decides
			// the outcome.
			try
			{
				wr = new DataOutputStream(connection.getOutputStream());
				wr.write(postData);
				wr.flush();
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
			finally
			{
				try
				{
					if(wr!=null)wr.close();
				}
				catch (IOException ie)
				{
					ie.printStackTrace();
				}
			}
			connection.connect();
			responseCode = connection.getResponseCode();
			String responseContent=null;
			// Only a 502 reply is rejected before reading; other error statuses are read and
			// returned like successful ones.
			if(responseCode != 502){
				Map<String, List<String>> map = connection.getHeaderFields();

				// Only the first value of the Date header is kept, for logs and error text.
				for (Map.Entry<String, List<String>> next : map.entrySet()) {
					if(next.getKey()!=null) {
						if (next.getKey().equalsIgnoreCase("Date")) {
							responseDateString = next.getValue().get(0);
							if(responseDateString==null) {
								responseDateString = "";
							}
							break;
						}
					}
				}

				BufferedReader reader = null;
				StringBuilder sb = new StringBuilder();
				try {
					BasicHttpEntity httpEntity = getEntityFromConnection(connection);
					String line = "";
					reader = new BufferedReader(new InputStreamReader(httpEntity.getContent()));
					// Lines are joined without separators, so a body of "a" and "b" on two lines
					// becomes "ab".
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					reader.close();

				} finally {
					try {
						if(reader!=null)
						{
							reader.close();
						}
					} catch (IOException ie) {
						ie.printStackTrace();
					}
				}
				responseContent = sb.toString();
				// Each exchange goes to the user-access log with its URL minus the auth token,
				// body, date and status.
				ZCAPI.writeUserAccessedInfoInFile(ZCAPI.getUserAccessedInfoStringToWrite(getURLStringForException(postUrl, params), sb, responseDateString, responseCode));
				// A JSON reply with message INVALID_TICKET or INVALID_OAUTHTOKEN becomes type 10,
				// except with OAuth on and a helper whose checkAndLogout returns false, which
				// gives type 2. JSON that cannot be parsed is printed and the body is returned.
				if (responseContent != null && responseContent.length() != 0 && responseContent.startsWith("{")) 
				{
					try {
						JSONObject responseObj = new JSONObject(responseContent);
						if(responseObj.has("message")){
							String message = responseObj.getString("message");
							if(message.equals("INVALID_TICKET") || message.equals("INVALID_OAUTHTOKEN")){
								if(oAuthImplementationEnabled && (zcOauthHelper != null && !zcOauthHelper.checkAndLogout()))
								{
									throw new ZCException(resourceString.getString("an_error_has_occured"),2, message);
								}
								throw new ZCException(message, 10);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
			else
			{
				throw new ZCException(resourceString.getString("service_down_msg"), 502);
			}
			return responseContent;
		}
		 catch (InterruptedIOException e)
	      {
			e.printStackTrace();
	          // InterruptedIOException covers read and connect timeouts, which become type 13 with
	          // URL, time and status in the detail.
	          throw new ZCException(resourceString.getString("an_error_has_occured"), 13,getURLStringForException(postUrl, params) + "\n Exception Class" +

						":" + e.getClass() + "  Occured time " + responseDateString + " \n Status Code" + ":" + responseCode);
	

	      }
		catch (UnknownHostException e)
		{
			e.printStackTrace();
			throw new ZCException(resourceString.getString("no_network_connection"), 1);
		}
		catch (ConnectException e)
		{
			e.printStackTrace();
			throw new ZCException(resourceString.getString("no_network_connection"), 1);
		}
		catch (IOException e) 
		{
			e.printStackTrace();
			long endTime3 = System.currentTimeMillis();
			boolean euURLFound = false;
			// The analytics note records duration, whether the URL is on the EU domain checked
			// here, portal mode and thread counts.
			if(postUrl!=null && postUrl.contains(".zoho.eu/"))
			{
				euURLFound = true;
			}
			String message = "Duration :"+(endTime3-startTime)+"\nisEUDomain :"+euURLFound+" \nisCustomerPortal :"+(getPortalID()!=0)+"\nactiveThreadCount :"+Thread.activeCount()+"\nonUserInputThreadCount :"+JSONParser.getOnUserInputThreadCount();
			addJAnalyticsNonFatelException("Post URL exception :\n"+message, e);
			ZCAPI.writeLogMessage("PostURL", e.getMessage());

			throw new ZCException(resourceString.getString("network_error"), 1);
		}
		catch (RuntimeException re)
		{
			re.printStackTrace();
			throw new ZCException(resourceString.getString("an_error_has_occured"), 2,getURLStringForException(postUrl, params) + "\n Exception Class" +

					":" + re.getClass() + "  Occured time " + responseDateString + " \n Status Code" + ":" + responseCode);
		}
		finally
		{
			if (connection != null) 
			{
				try 
				{
					connection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Copies every parameter except authtoken, compared ignoring case, into the URL text used for
	 * logs and error messages.
	 */
	static String getURLStringForException(String postURL,List<BasicNameValuePair> params) {
		List<BasicNameValuePair> removePair = new ArrayList<>();
		if (params != null) {
			for (int i = 0; i < params.size(); i++) {
				BasicNameValuePair param = (BasicNameValuePair) params.get(i);
				if(!param.getName().equalsIgnoreCase("authtoken"))
				{
					removePair.add(param);
				}
			}
		}
		return getURLString(postURL, removePair);
	}

	/**
	 * getInputStream throws for error statuses, so the error stream is used then, letting error
	 * bodies be read and logged like normal ones.
	 */
	private static BasicHttpEntity getEntityFromConnection(HttpURLConnection connection) 
	{
		BasicHttpEntity entity = new BasicHttpEntity();
		InputStream inputStream = null;
		try
		{
			inputStream = connection.getInputStream();
		}
		catch (IOException e)
		{
			inputStream = connection.getErrorStream();
		}
		entity.setContent(inputStream);
		entity.setContentLength(connection.getContentLength());
		entity.setContentEncoding(connection.getContentEncoding());
		entity.setContentType(connection.getContentType());
		return entity;
	}

	private static String getURLString(String postURL,List<BasicNameValuePair> params)
	{
		StringBuffer postUrl = new StringBuffer(postURL);
		if(!postURL.endsWith("/"))
		{
			postUrl.append("?");
		}
		if (params != null)
		{
			for (int i = 0; i < params.size(); i++) 
			{
				BasicNameValuePair param = (BasicNameValuePair) params.get(i);
				postUrl.append(param.getName());
				postUrl.append("=");
				postUrl.append(param.getValue());
				if (i != params.size() - 1) 
				{
					postUrl.append("&");
				}	
			}
		}
		return postUrl.toString();
	}
		
	
	static Document postURLXML(String postUrl, List<BasicNameValuePair> params)throws ZCException
	{
		return postURLXML(postUrl, params, false);
	}

	/**
	 * Same request shape as postURL but returns a parsed DOM. A 502 reply is type 502 before the
	 * body is read. A response/message of INVALID_TICKET or INVALID_OAUTHTOKEN becomes type 10, or
	 * type 2 when OAuth is on and checkAndLogout returns false. Unparseable text containing the
	 * portal-down message sets messageString and gives type 12; other parse failures give type 2.
	 * shouldSkipOauth suppresses authorization in both modes.
	 */
	static Document postURLXML(String urlString, List<BasicNameValuePair> nameValuepairs, boolean shouldSkipOauth)
			throws ZCException {

		HttpURLConnection conn = null;
		String dateHeader = "";
		int responseCode = 0;
		long t1 = System.currentTimeMillis();
		try {
			try {
				if (!(HttpsURLConnection.getDefaultSSLSocketFactory() instanceof CustomSocketFactory)) {
				    HttpsURLConnection.setDefaultSSLSocketFactory(new CustomSocketFactory());
				}
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (KeyManagementException e) {
				e.printStackTrace();
			}

			URL url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("User-Agent", userAgentString);
			conn.setRequestMethod("POST");
			String deviceInfo = "os=" + "2" + ":osversion=" + android.os.Build.VERSION.RELEASE + ":devicename="
					+ deviceName + ":devicetype=" + Integer.toString(isTablet) + ":appversion=" + appVersion
					+ ":codesignedapp=" + isCodeSignedApp;
			conn.setRequestProperty("zc_device_info", deviceInfo);
            conn.setRequestProperty("AGENT-TYPE", "ZohoCreator - Android");
            
			String individualApp = "false";
			if(mobileInterface != null)
			{
				individualApp = Boolean.toString(mobileInterface.isIndividualApp());
			}
			conn.setRequestProperty("isIndividualApp", individualApp);
			if (oAuthImplementationEnabled) {
				if (!shouldSkipOauth) {
					String access_token = getZCOAuthHelper().getAccessToken();
					if (access_token != null) {
						conn.setRequestProperty("Authorization", "Zoho-oauthtoken " + access_token);
					}
				}
			} else {
				// Portal authorization needs a non-zero portal id, a user and shouldSkipOauth
				// false.
				if (ZOHOCreator.getPortalID() != 0l && (ZOHOCreator.getZohoUser(true) != null && !shouldSkipOauth)) {
					conn.setRequestProperty("Authorization", ZOHOCreator.getZohoUser(true).getAuthToken());
				}
			}

			StringBuffer postData = new StringBuffer();
			if (nameValuepairs != null) {
				for (int k = 0; k < nameValuepairs.size(); k++) {
					BasicNameValuePair nameValuepair = nameValuepairs.get(k);
					postData.append(URLEncoder.encode(nameValuepair.getName(), "UTF-8"));
					postData.append("=");
					if (nameValuepair.getValue() != null) {
						postData.append(URLEncoder.encode(nameValuepair.getValue(), "UTF-8"));
					} else {
						postData.append(nameValuepair.getValue());
					}

					if (k != nameValuepairs.size() - 1) {
						postData.append("&");
					}
				}
			}
			long t2 = System.currentTimeMillis();
			byte[] postDataBytes = postData.toString().getBytes(Charset.forName("UTF-8"));
			DataOutputStream wr = null;
			try {
				wr = new DataOutputStream(conn.getOutputStream());
				wr.write(postDataBytes);
				wr.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (wr != null) {
						wr.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			t2 = System.currentTimeMillis();
			dateHeader = "";
			conn.connect();
			responseCode = conn.getResponseCode();
			// Unlike postURL, the 502 check comes before the headers are scanned.
			if (responseCode != 502) {
				Iterator dateMap = conn.getHeaderFields().entrySet().iterator();
				while (dateMap.hasNext()) {
					Map.Entry<String, List<String>> headerField = (Map.Entry<String, List<String>>) dateMap.next();
					if (headerField.getKey() != null && headerField.getKey().equalsIgnoreCase("Date")) {
						dateHeader = headerField.getValue().get(0);
						if (dateHeader == null) {
							dateHeader = "";
						}
						break;
					}
				}
			} else {
				throw new ZCException(resourceString.getString("service_down_msg"), 502);
			}

			StringBuilder readData = new StringBuilder();
			BufferedReader reader = null;
			BasicHttpEntity entity = null;
			try {
				entity = getEntityFromConnection(conn);
				reader = new BufferedReader(new InputStreamReader(entity.getContent()));
				String line;
				while ((line = reader.readLine()) != null) {
					readData.append(line);
				}
			} finally {
				try {
					if (reader != null) {
						reader.close();
					}

					// The connection is disconnected here once the body is read, and again
					// harmlessly in the outer finally.
					if (conn != null) {
						conn.disconnect();
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			String responseString = readData.toString();

			Document doc;
			try {
				ZCAPI.writeUserAccessedInfoInFile(ZCAPI.getUserAccessedInfoStringToWrite(
						getURLStringForException(urlString, nameValuepairs), readData, dateHeader, responseCode));
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// Keep external entities out of the server response
				try {
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException e) {
					// Parser does not support these features
				}
				DocumentBuilder builder;
				builder = factory.newDocumentBuilder();
				doc = builder.parse(new InputSource(new StringReader(responseString)));

				if (doc != null) {
					NodeList childNodes = doc.getChildNodes();
					for (int i = 0; i < childNodes.getLength(); i++) {
						Node childNode = childNodes.item(i);
						String childName = childNode.getNodeName();
						if (childName.equals("response")) {
							NodeList responseList = childNode.getChildNodes();
							for (int j = 0; j < responseList.getLength(); j++) {
								Node responseMessageNode = responseList.item(j);
								boolean isResponseMessageNode = responseMessageNode.getNodeName().equals("message");
								if (isResponseMessageNode) {

									// The message element's first child is expected to be a text
									// node.
									String message = responseMessageNode.getFirstChild().getNodeValue();
									if (message.equals("INVALID_TICKET") || message.equals("INVALID_OAUTHTOKEN")) {
										if (oAuthImplementationEnabled && zcOauthHelper != null) {
											if (!zcOauthHelper.checkAndLogout()) {
												throw new ZCException(resourceString.getString("an_error_has_occured"),
														2, message);
											}
										}
										throw new ZCException(message, 10);
									}
								}
							}
						}
					}
				}
				return doc;
			}

			catch (SAXException e) {
				e.printStackTrace();
				if (responseString.contains(portalDownMsg)) {
					messageString = portalDownMsg;
					throw new ZCException(portalDownMsg, 12);
				}
				throw new ZCException(resourceString.getString("an_error_has_occured"), 2, 
						getURLStringForException(urlString, nameValuepairs)
						+ "\n Exception Class:" + e.getClass() + "  Occured time " + dateHeader+" \n Status Code:"+responseCode);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
				throw new ZCException(resourceString.getString("an_error_has_occured"), 2,
						getURLStringForException(urlString, nameValuepairs)
								+ "\n Exception Class:" + e.getClass() + "  Occured time " + dateHeader+" \n Status Code:"+responseCode);
			}
		} catch (InterruptedIOException e) {
			e.printStackTrace();
			throw new ZCException(resourceString.getString("an_error_has_occured"), 13,
					getURLStringForException(urlString, nameValuepairs)
							+ "\n Exception Class:" + e.getClass() + "  Occured time " + dateHeader+" \n Status Code:"+responseCode);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			throw new ZCException(resourceString.getString("no_network_connection"), 1);
		} catch (ConnectException e) {
			e.printStackTrace();
			throw new ZCException(resourceString.getString("no_network_connection"), 1);
		} catch (IOException e) {
			e.printStackTrace();
			long duration = System.currentTimeMillis() - t1;
			boolean isEUDomain = false;
			if (urlString != null && urlString.contains(".zoho.eu/")) {
				isEUDomain = true;
			}
			String postMSg = "Duration :" + duration + "\n" + "isEUDomain :" + isEUDomain + " \n" + "isCustomerPortal :"
					+ (ZOHOCreator.getPortalID() != 0l) + "\n";
			addJAnalyticsNonFatelException("Post URL exception :\n" + postMSg, e);
			ZCAPI.writeLogMessage("PostURL", e.getMessage());
			throw new ZCException(resourceString.getString("network_error"), 1);
		} finally {
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns null when the file cannot be read or decoded: decrypt gives null on failure, and
	 * StringToBitMap then catches the NullPointerException and returns null.
	 */
	public static Bitmap getFinalImageFromPath(String filepath){		
		try {
			return StringToBitMap(decrypt(filepath));
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * The whole decrypted file is collected in memory. An exception inside the try is printed, not
	 * thrown, and null is returned. The file must
	 * have been written with the same key and the same "AES" transformation.
	 */
	static byte[] decrypt(String filepath) throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
		// Closing the cipher stream in the finally also closes the file stream it wraps.
		CipherInputStream ci = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			FileInputStream fis = new FileInputStream(filepath);
			SecretKeySpec pk = new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES"); 
			cipher.init(Cipher.DECRYPT_MODE, pk);
			ci = new CipherInputStream(fis, cipher);
			byte[] b = new byte[1024];
			int numberOfBytedRead;
			// Reads in 1024-byte chunks until the cipher stream ends, so the whole file is held in
			// memory afterwards.
			while ((numberOfBytedRead = ci.read(b)) != -1) {
				out.write(b, 0, numberOfBytedRead);
			}
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			if(ci!=null)
			try {
				ci.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return out.toByteArray();
	}

	/**
	 * BitmapFactory returns null for bytes it cannot decode; a null array throws and is caught
	 * here, also giving null.
	 */
	static Bitmap StringToBitMap(byte[] imageByte) {

		try {

			Bitmap bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
			return  bitmap;

		} catch(Exception e) {

			e.getMessage();

			return null;

		}
	}

	/**
	 * Returns null when the transform fails.
	 */
	public static String convertDocumentToString(Document doc) {

		try {
			DOMSource domSource = new DOMSource(doc);
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			transformer.transform(domSource, result);
			return writer.toString();
		} catch (TransformerException ex) {
			ex.printStackTrace();
		}
		return null;
	}
	/**
	 * Returns null for null input or any parse failure; external entities are turned off where the
	 * parser allows.
	 */
	public static Document convertXMLStringToDocument(String xmlString) {
		if(xmlString!=null){
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Disable external entities where the parser supports it
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
			}
			DocumentBuilder builder;
			try 
			{
				builder = factory.newDocumentBuilder();
				System.currentTimeMillis();
				Document doc = builder.parse(new InputSource(new StringReader(xmlString)));
				return doc;
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 
		}
		return null;
	}
	/**
	 * Each line is followed by '\n', so a file holding "abc" without a final newline reads back as
	 * "abc\n". A missing or unreadable file gives null.
	 */
	public static String readResponseFromFile(File file){
		BufferedReader br=null;
		String content=null;
		try {
			br = new BufferedReader(new FileReader(file));
			StringBuilder sb = new StringBuilder();
			String line = br.readLine();

			while (line != null) {
				sb.append(line);
				sb.append('\n');
				line = br.readLine();
			}
			content = sb.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			content=null;
		} catch (IOException e) {
			e.printStackTrace();
			content=null;
		} finally {
			try {
				if(br!=null)
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return content;
	}
	/**
	 * Creates the file even when the response is null or empty, leaving it empty then; println
	 * adds a line separator at the end.
	 */
	static void writeResponseToFile(String response,File file){
		try{
			if(!file.exists()){
				file.createNewFile();
		   }
			if(response!=null&&!response.isEmpty()){
				PrintWriter writer = new PrintWriter(file, "UTF-8");
				writer.println(response);
				writer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	
	}
	/**
	 * Runs only when the form has a rule list. A field's rule runs when it has task fields, or on
	 * a stateless form when it has task buttons; button rules run only on stateless forms.
	 * setRulesRunning(true) is called before each run.
	 */
	static void checkAndExecuteRules(ZCForm form) {
		List<ZCRule> rulesList = form.getRules();
		List<ZCField> fieldList = form.getFields();
		List<ZCButton> buttonList = form.getButtons();
		if (rulesList != null) {
			for (int i = 0; i < fieldList.size(); i++) {
				ZCField field = fieldList.get(i);
				ZCRule rule = field.getFieldRule();
				if ((rule !=null && rule.getTaskFields().size() > 0)||(rule!=null&&form.isStateLess()&&(rule.getTaskButtons().size()>0))) {
					form.setRulesRunning(true);
					field.executeFieldActions();
				}
			}
			if (form.isStateLess()) {
				for (int i = 0; i < buttonList.size(); i++) {
					ZCButton button = buttonList.get(i);
					ZCRule rule = button.getButtonRule();
					if ((rule !=null && rule.getTaskButtons().size() > 0)) {
						form.setRulesRunning(true);
						rule.executeRulesForStatelessFormButton(form);
					}
				}
			}
		}
	}
	/**
	 * Returns the status text from the JSON reply, or "" when the key is missing or the reply is
	 * not JSON.
	 */
	public static  String registerPushNotification(String appLinkName,String appOwner,String deviceId, String installId,String deviceType,String deviceToken,String osVersion,String creatorVersion,boolean mute) throws ZCException{
		String status="";
		URLPair notificationURLPair = ZCURL.getregisterNotificationURL(appLinkName, appOwner, deviceId, deviceType, installId, deviceToken, osVersion, creatorVersion, mute);
		getURLString(notificationURLPair.getUrl(), notificationURLPair.getNvPair());
		String response = postURL(notificationURLPair.getUrl(), notificationURLPair.getNvPair());
		try {
		JSONObject jsonObject = new JSONObject(response);	
			if(jsonObject.has("status")){
				status=jsonObject.getString("status");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return status;
	}
	
	public static HashMap<String,Boolean> enablePushNotificationForReport(List<ZCComponent> list,String installId,String appLinkName,String appOwner) throws ZCException{
		HashMap<String, Boolean> enableMapStatus=null;
		String response=null;
		URLPair notificationURLPair = ZCURL.getenablePushNotificationForCompURLPair(list, installId, appLinkName, appOwner);
		 response = postURL(notificationURLPair.getUrl(), notificationURLPair.getNvPair());
		 enableMapStatus=JSONParser.parseForPushNotificationForComp(response,  list, appOwner);
		return enableMapStatus;
	}
	
	
	/**
	 * Caches in notificationList.json, whose name has no owner in it, so one file serves every
	 * owner. fromFile true reads the cache when it exists, and a network-unavailable error also
	 * falls back to it. A fresh, parseable reply replaces the file; a reply that does not parse is
	 * a type 2 error.
	 */
	public static List<ZCNotification> getNotificationList(String appOwner,boolean fromFile) throws ZCException{
		String response=null;
		
		File file = new File(getFilesDir()+"/notificationList.json");
		URLPair urlPair = ZCURL.getNotificationsListURLPair(appOwner);
		if(!fromFile||!file.exists()) {
			try {
				response = postURL(urlPair.getUrl(), urlPair.getNvPair());
			} catch (ZCException e) {
				if (e.isNetworkUnAvailableException() && file.exists()) {
					response=null;
				} else {
			    throw e;
				}
			}
		}
		boolean offline=false;
		if(response==null){
			response=readResponseFromFile(file);
			offline=true;
		}
		List<ZCNotification> list = JSONParser.pareForNotificationList(response);
		if (list == null) {
			ZCException zcException = new ZCException(
					resourceString.getString("an_error_has_occured"),
					2, "");
			zcException.setApiDetails("Get Notification list",
					urlPair.getZCApi());
			throw zcException;
		}else {
			if(!offline){
			if(file.exists())
			  file.delete();
			  writeResponseToFile(response, file);
			}
		}
		return list;
	}
	
	public static ZCNotification getRecordInfoFromRefId(String refIdTime) throws ZCException{
		String response=null;
		URLPair urlPair = ZCURL.getRecordInfoFromRefIdURLPair(refIdTime);
		 response = postURL(urlPair.getUrl(), urlPair.getNvPair());
		 // The part before the first comma of refIdTime is handed to the parser; text without a
		 // comma is passed whole.
		 ZCNotification zcNotification = JSONParser.parseForNotification(refIdTime.split(",")[0], response);
		return zcNotification;
	}
	
	public static String getPushNotificationInstallIdForRegistration() throws ZCException{
		 String response=null;
		String installId="";
		URLPair notificationURLPair = ZCURL.getInsIdURL("install");
		 response = postURL(notificationURLPair.getUrl(), notificationURLPair.getNvPair());
		try {
		 JSONObject jsonObject = new JSONObject(response);	
			if(jsonObject.has("installId")){
				installId=jsonObject.getString("installId");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return installId;
	}

	/**
	 * Uses the shorter screen side in dp: 1200x1920 pixels at density 2 is 600 dp, a tablet, while
	 * anything under 590 dp is not.
	 */
	public static boolean isTablet(Context context) {
	    WindowManager wm =
	            (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

	    Display defaultDisplay = wm.getDefaultDisplay();

	    Point point = new Point();
	    // From API 17 the real size, including system bars, is used.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
	        defaultDisplay.getRealSize(point);
	    } else {
	        defaultDisplay.getSize(point);
	    }

	    float widthInDp = Math.min(point.x,point.y) / context.getResources().getDisplayMetrics().density;
	    if (widthInDp >= 590) {
	        return true;
	    } else {
		    return false;	
		
		}
	}
	/**
	 * Configuration.SCREENLAYOUT_SIZE_LARGE is 3, the value initialize stores for a tablet, so
	 * this is true exactly when initialize saw a tablet.
	 */
	static boolean isTabletUser() {
		if(isTablet == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			return true;
		}
		return false;
	}

	/**
	 * Parameters are appended without URL encoding.
	 */
	public static String getReportExportURL(String appOwner, String appLinkName, String reportLinkName, int startIndex, int endIndex, String formatType, List<Long> listofRecordids) {
		URLPair exportAsFileApi = ZCURL.getExportAsFileApi(appOwner, appLinkName, reportLinkName, startIndex, endIndex, formatType, listofRecordids);
		return getURLString(exportAsFileApi.getUrl(), exportAsFileApi.getNvPair());
		
	}

	public static String getUserAgentString() {
		return userAgentString;
	}

	/**
	 * With isFilter, search and filter params are added to the URLPair's own list before posting,
	 * and the parsed count is also stored on the report.
	 */
	public static int getRecordsCountForReport(ZCReport zcReport, boolean isFilter) throws ZCException {
		URLPair recordCountUrl = ZCURL.recordCount(zcReport.getAppOwner(), zcReport.getAppLinkName(), zcReport.getComponentLinkName());
		if (isFilter) {
			addSearchAndFilterCriteriaParams(recordCountUrl.getNvPair(), zcReport);
		}
		String response = postURL(recordCountUrl.getUrl(), recordCountUrl.getNvPair());
		int recordCount = JSONParser.parseRecordCount(response);
		zcReport.setTotalRecordToDownload(recordCount);
		return recordCount;
	}

	/**
	 * Returns null for a null report. Fetches one sub-form record by id with isoffline=true and
	 * the lookup-chain params, adding viewmeta only when isWorkflowAdding.
	 */
	public static ZCReport getReportForSubformRecord(String appOwner, String appLinkName, long viewId, long masterRecordId, boolean isOnlyFormView, boolean isMeta, String viewLinkName, ZCReport zcReport, boolean isWorkflowAdding, long subformRecordId, String subformName, ZCField subformField) throws ZCException, CloneNotSupportedException
	{
		String viewData = null;
		List<BasicNameValuePair> nvparirs = new ArrayList<BasicNameValuePair>();
		if (zcReport != null) 
		{
			URLPair viewUrl = ZCURL.viewURL(zcReport.getAppLinkName(), zcReport.getComponentLinkName(), zcReport.getAppOwner());
			nvparirs.addAll(viewUrl.getNvPair());
			nvparirs.add(new BasicNameValuePair("recordId", subformRecordId+""));
			nvparirs.add(new BasicNameValuePair("isoffline", "true"));
			nvparirs.addAll(getAdditionalParamsForView(subformField, masterRecordId, isWorkflowAdding, viewId));
			if (isWorkflowAdding)
				nvparirs.add(new BasicNameValuePair("viewmeta", "true"));
			viewData = postURL(viewUrl.getUrl(), nvparirs);
			Calendar instance = Calendar.getInstance();
			return JSONParser.parseForView(viewData, zcReport.getAppLinkName(),zcReport.getAppOwner(), ZCComponentType.REPORT, instance.get(Calendar.MONTH), instance.get(Calendar.YEAR), isMeta, zcReport);
		}
		return null;
	}

	/**
	 * Fetches a related datablock's report with metadata; null when zcReport is null.
	 */
	public static ZCReport getReportForRelatedDatablock(ZCReport zcReport, long relatedViewId, long recLinkID, String blockIdentifier, boolean isMeta) throws ZCException, CloneNotSupportedException
	{
		String viewData = null;
		List<BasicNameValuePair> nvparirs = new ArrayList<BasicNameValuePair>();
		if (zcReport != null) 
		{
			URLPair viewUrl = ZCURL.relatedViewUrl(zcReport.getAppLinkName(), zcReport.getComponentLinkName(), zcReport.getAppOwner());
			nvparirs.addAll(viewUrl.getNvPair());
			nvparirs.add(new BasicNameValuePair("viewmeta", "true"));
			nvparirs.add(new BasicNameValuePair("relatedViewId", "" + relatedViewId));
			nvparirs.add(new BasicNameValuePair("blockIdentifier", blockIdentifier));
			nvparirs.add(new BasicNameValuePair("recLinkID", "" + recLinkID));
			viewData = postURL(viewUrl.getUrl(), nvparirs);
			Calendar instance = Calendar.getInstance();
			ZCReport view = JSONParser.parseForView(viewData, zcReport.getAppLinkName(),zcReport.getAppOwner(), ZCComponentType.REPORT, instance.get(Calendar.MONTH), instance.get(Calendar.YEAR), isMeta, zcReport);
			if (view != null)
			{
				// lastReached is false only when the page came back full: 50 or 100 records mean
				// more may follow, 37 or 0 mean the end.
				if (view.getRecords() == null || view.getRecords().size() == 0 || view.getRecords().size() % 50 != 0)
				{
					view.setLastReached(true);
				}
				else
				{
					view.setLastReached(false);
				}
			}
			return view;
		}
		return null;
	}

	/**
	 * Next page of 50 related records starting after those already held; null when originalReport
	 * is null.
	 */
	public static List<ZCRecord> getReleatedViewRecords(ZCReport zcReport, ZCReport originalReport, long relatedViewId, long recLinkID, String blockIdentifier, boolean isMeta) throws ZCException, CloneNotSupportedException
	{
		if (originalReport != null) 
		{
			List<BasicNameValuePair> nvparirs = new ArrayList<BasicNameValuePair>();
			URLPair viewUrl = ZCURL.relatedViewUrl(originalReport.getAppLinkName(), originalReport.getComponentLinkName(), originalReport.getAppOwner());
			nvparirs.addAll(viewUrl.getNvPair());
			nvparirs.add(new BasicNameValuePair("viewmeta", "false"));
			nvparirs.add(new BasicNameValuePair("relatedViewId", "" + relatedViewId));
			nvparirs.add(new BasicNameValuePair("blockIdentifier", blockIdentifier));
			nvparirs.add(new BasicNameValuePair("recLinkID", "" + recLinkID));
			nvparirs.add(new BasicNameValuePair("fromIDX","" + (zcReport.getRecords().size() + 1)));
			nvparirs.add(new BasicNameValuePair("toIDX","50"));
			String viewData = postURL(viewUrl.getUrl(), nvparirs);
			return JSONParser.parseAndAddRecords(viewData, zcReport, isMeta);
		}
		return null;
	}

	public static org.w3c.dom.Document getOfflineSubmitResponse(String appOwner, String appLinkName, String formLinkName, String recordId, int formMode, String successActionName, List<BasicNameValuePair> nvPairs) throws ZCException 
	{
		URLPair urlPair = ZCURL.xmlWriteURL(appOwner, appLinkName, formLinkName, false);
		List<BasicNameValuePair> nvPairsMutable = new ArrayList<BasicNameValuePair>();
		nvPairsMutable.addAll(urlPair.getNvPair());
		// recordId is compared with "add" and "update", ignoring case; only then are the
		// submission flags, the success view and the caller's params added.
		if (recordId.equalsIgnoreCase("add") || recordId.equalsIgnoreCase("update")) 
		{
			nvPairsMutable.add(new BasicNameValuePair("zcRefValue", "true"));
			nvPairsMutable.add(new BasicNameValuePair("formAccessType", formMode + ""));
			nvPairsMutable.add(new BasicNameValuePair("errorLog", "true"));
			nvPairsMutable.add(new BasicNameValuePair("isMobileApi", "true"));
			if (successActionName != null && !successActionName.isEmpty()) 
			{
				nvPairsMutable.add(new BasicNameValuePair("viewLinkName", successActionName));
			}
			if (nvPairs != null)
			{
				nvPairsMutable.addAll(nvPairs);
			}
		}
		return postURLXML(urlPair.getUrl(), nvPairsMutable);
	}

	static String getAnnotateUrl(long recordId, long columnId, String appOwner, String appLinkName, String reportLinkName, String zcRef, String fieldName) 
	{
		URLPair urlPair = ZCURL.getAnnotateJson(recordId,columnId, appOwner,appLinkName, reportLinkName,zcRef, fieldName);
		return ZCURL.getURLString(urlPair);
	}

	public static String getFileDownloadURLForNonAnnotatedOrigImage(long recordId, String appOwner, String appLinkName, String reportLinkName, String zcRef, String fileFieldLinkName) 
	{
		URLPair urlPair = ZCURL.getFileUploadURLForNonAnnotatedOrigImage(recordId,appOwner,appLinkName,reportLinkName,zcRef,fileFieldLinkName);
		return ZCURL.getURLString(urlPair);
	}

	public static String getPresetImageDownloadUrl(String appOwner, String appLinkName, String imageName, String imageType) 
	{
		URLPair urlPair = ZCURL.getPresetImageDownloadUrl(appOwner, appLinkName, imageName, imageType);
		return ZCURL.getURLString(urlPair);
	}

	public static void setIsAppMemoryNotCleared(boolean status)
	{
		isAppMemoryNotCleared = status;
	}
	public static boolean isAppMemoryNotCleared()
	{
		return isAppMemoryNotCleared;
	}

	/**
	 * Type 0 sums entries with statuses "2" and "3"; types 2 and 3 count one status; any other
	 * type gives 0.
	 */
	public static int getBulkSubmitEntryCount(ZCForm form, int type) 
	{
		int count = 0;
		switch (type) 
		{
		case 0:
			int statusTwoCount = recordDBHelper.getBulkSubmitEntriesCount(form, "2");
			int statusThreeCount = recordDBHelper.getBulkSubmitEntriesCount(form, "3");
			count = statusTwoCount + statusThreeCount;
			break;
		case 2:
			count = recordDBHelper.getBulkSubmitEntriesCount(form, "2");
			break;
		case 3:
			count = recordDBHelper.getBulkSubmitEntriesCount(form, "3");
			break;
		}
		return count;
	}

	/**
	 * Row ids for the true flag come first, then those for false, and all are loaded together.
	 */
	public static List<ZCRecord> getBulkSubmissionRecords(ZCForm form, boolean checkWithPause) 
	{
		String tableName = form.getAppLinkName() + "_" + form.getAppOwner() + "_" + form.getComponentLinkName();
		List<String> zcRefs = new ArrayList<String>();
		zcRefs.addAll(recordDBHelper.getBulkSubmitEntriesRecIdList(tableName, true));
		zcRefs.addAll(recordDBHelper.getBulkSubmitEntriesRecIdList(tableName, false));
		return  ZCOfflineUtil.getAllOfflinedRecords(zcRefs,tableName,form.getFields(),form);
	}

	public static void setBulkSubmissionRunning(boolean isRunning) 
	{
		bulkSubmissionRunning = isRunning;
	}
	public static boolean isBulkSubmissionRunning()
	{
		return bulkSubmissionRunning;
	}
	public static HashMap<String,String> signUpOnPortal(String appOwner, String portalName) throws ZCException{
		URLPair urlPair = ZCURL.getSignUpPortalUrl(appOwner,portalName);
		String response = postURL(urlPair.getUrl(), urlPair.getNvPair());
		HashMap<String, String> map = JSONParser.parsePortalSignUp(response);
		return map;
		
	}

	/**
	 * True when any column is sortable and not encrypted.
	 */
	static boolean isViewHasSortSupportedFields(ZCReport zcReport)
	{
		List<ZCColumn> columns = zcReport.getColumns();
		for (int i = 0; i < columns.size(); i++) 
		{
			if (ZCFieldType.isSortBySupportedField(columns.get(i).getType())&&!columns.get(i).isEncryptedField()) 
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * True when any column can be grouped and is not encrypted.
	 */
	static boolean isViewHasGroupSupportedFields(ZCReport zcReport)
	{
		List<ZCColumn> columns = zcReport.getColumns();
		for (int i = 0; i < columns.size(); i++) 
		{
			if (ZCFieldType.isGroupBySupportedField(columns.get(i).getType())&&!columns.get(i).isEncryptedField()) 
			{
				return true;
			}
		}
		return false;
	}
	
	public static boolean isApplicationListFileExists(){
		File file = new File(getFilesDir()+"/allAppsList.json");
		return file.exists();
	}


    /**
     * Same cache pattern as getNotificationList, with allAppsList.json: isPreviousCallBackCall
     * reads the cache when present, a network-unavailable error falls back to it, and only a
     * freshly fetched, parseable list rewrites it.
     */
    public static List<ZCApplication> getApplicationList(boolean isPreviousCallBackCall) throws ZCException {

        boolean isResponseFetchedFromFile = false;
        String responseString = null;
        File inputFile = new File(getFilesDir()+"/allAppsList.json");
        URLPair urlPair = ZCURL.appListURL();

        if(!isPreviousCallBackCall || !inputFile.exists()) {
            try {
                responseString = postURLUsingGETMethod(urlPair,"Application_List");
            }catch (ZCException exe) {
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

        if(allApplicationList == null) {
            ZCException zcException = new ZCException(resourceString.getString("an_error_has_occured"),2,"");
            zcException.setApiDetails("Fetch application list",urlPair.getZCApi());
            throw zcException;
        }

        if(!isResponseFetchedFromFile) {
            if(inputFile.exists()) {
                inputFile.delete();
            }
            writeResponseToFile(responseString,inputFile);
        }


        return allApplicationList;
    }



    /**
     * Builds the menus, swipe actions, tab and datablocks a report needs for the default layout.
     * isSummaryPage limits it to summary-page actions, and isPadding switches both side swipes to
     * delete and leaves out print, search, filter, group-by and sort. Action ids are fixed
     * strings; header custom actions get "7892000000000" plus a 1-based index, so the first is
     * "78920000000001".
     */
    static void setRecordActionAndTabsInView(ZCReport reportData,boolean isSummaryPage,boolean isPadding) {
        List<ZCAction> actionList = new ArrayList<ZCAction>();
        List<ZCAction> recordActionList = new ArrayList<ZCAction>();
        HashMap<Integer, ZCDatablock> quickViewDatablocksMap = new HashMap<Integer, ZCDatablock>();
        HashMap<Integer, ZCDatablock> detailViewDatablocksMap = new HashMap<Integer, ZCDatablock>();

        List<ZCAction> componentActionList = reportData.getHeaderCustomActions();
        List<ZCAction> recordActionsList = reportData.getRecordCustomActions();
         // Header custom actions are skipped for calendars and timelines and when the HTML tag
         // does not allow custom actions.
         if(!reportData.getType().equals(ZCComponentType.CALENDAR) && !reportData.getType().equals(ZCComponentType.TIMELINE) && ZCReport.canAddZCAction(reportData.getZCHtmlTag(), ZCActionType.CUSTOM_ACTION)) {

            for (int i = 0; i < componentActionList.size(); i++) {
                String actionId = "7892000000000" + (i + 1);
                ZCAction componentActionObj = componentActionList.get(i);
                ZCAction actionObj = new ZCAction(ZCActionType.CUSTOM_ACTION, componentActionObj.getActionDisplayName(), actionId);
                actionObj.setCustomActionId(componentActionObj.getCustomActionId());
                actionList.add(actionObj);
            }
        }

        // Record custom actions use "7893000000000" plus a 1-based index and appear only in the
        // detail menu built at the end.
        for (int i = 0; i < recordActionsList.size(); i++) {
            String actionId = "7893000000000" + (i + 1);
            ZCAction componentActionObj = recordActionsList.get(i);
            ZCAction actionObj = new ZCAction(ZCActionType.CUSTOM_ACTION, componentActionObj.getActionDisplayName(), actionId);
            actionObj.setCustomActionId(componentActionObj.getCustomActionId());
            recordActionList.add(actionObj);
        }

        HashMap<Integer, ZCRecordAction> eventHandlingActions = new HashMap<Integer, ZCRecordAction>();
        // Every slot starts as DO_NOTHING and is replaced only where a branch below fills it.
        ZCRecordAction leftSwipeActions = new ZCRecordAction(ZCRecordActionType.DO_NOTHING);
        ZCRecordAction rightSwipeActions = new ZCRecordAction(ZCRecordActionType.DO_NOTHING);
        ZCRecordAction tapActions = new ZCRecordAction(ZCRecordActionType.DO_NOTHING);
        ZCRecordAction doubleTapActions = new ZCRecordAction(ZCRecordActionType.DO_NOTHING);
        ZCRecordAction recordMenuActions = new ZCRecordAction(ZCRecordActionType.DO_NOTHING);
        ZCRecordAction headerMenuActions = new ZCRecordAction(ZCRecordActionType.DO_NOTHING);
        ZCRecordAction footerMenuActions = new ZCRecordAction(ZCRecordActionType.DO_NOTHING);

        HashMap<Integer, ZCRecordAction> recordEventHandlingActions = new HashMap<Integer, ZCRecordAction>();
        reportData.setisPadding(false);
        // Report type 2 is kept; anything else becomes 1.
        if (reportData.getReportType() != 2){
            reportData.setReportType(1);
        }
        reportData.setisAllowToAdd(reportData.isAddAllowed());
        reportData.setisAllowToBulkEdit(reportData.isAllowToEdit);
        reportData.setisAllowToBulkDelete(reportData.isAllowToDelete);
        reportData.setisAllowToBulkDuplicate(reportData.isAllowToDuplicate);

        // Left swipe opens the record summary when the HTML tag allows it.
        if(ZCReport.canAddZCAction(reportData.getZCHtmlTag(), ZCActionType.RECORD_SUMMARY)){
            List<ZCAction> leftSwipeListActions = new ArrayList<ZCAction>();
            leftSwipeListActions.add(new ZCAction(ZCActionType.RECORD_SUMMARY, "Go to Record Summary","78900000000001"));
            leftSwipeActions = new ZCRecordAction(leftSwipeListActions);
            leftSwipeActions.setRecordActionType(ZCRecordActionType.SHOW_HEADER_OR_PERFORM_ACTION);
        }
        // Summary pages, calendars, kanbans and timelines get a reduced menu: calendars and
        // timelines add Add plus search and filter; kanbans add Add, Search, Filter when filters
        // exist, and Sort when a sortable field exists.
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
                headerMenuActions.setRecordActionType(ZCRecordActionType.SHOW_HEADER_OR_PERFORM_ACTION);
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

            // Print needs API 19 or later and no padding.
            if (Build.VERSION.SDK_INT >= 19 && !isPadding && ZCReport.canAddZCAction(reportData.getZCHtmlTag(), ZCActionType.PRINT,true)){
                navigationMenuActionsList.add(new ZCAction(ZCActionType.PRINT,"Print","78900000000108"));
            }
            navigationMenuActionsList.addAll(actionList);
            // Export is left out in portal mode, where the portal id is non-zero.
            if (reportData.isExportAllowed() && getPortalID() == 0 && ZCReport.canAddZCAction(reportData.getZCHtmlTag(), ZCActionType.EXPORT)) {
                navigationMenuActionsList.add(new ZCAction(ZCActionType.EXPORT, "Export","78900000000106"));

            }
            recordMenuActions = new ZCRecordAction(navigationMenuActionsList);
            recordMenuActions.setRecordActionType(ZCRecordActionType.SHOW_LIST_OF_ACTIONS_IN_POPUP);
            recordMenuActions.setRevealFirstAction(true);

            List<ZCAction> headerMenuActionList = new ArrayList<ZCAction>();

            // Search is offered only when the report has columns.
            if(ZCReport.canAddZCAction(reportData.getZCHtmlTag(), ZCActionType.SEARCH) && !isPadding) {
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

        // Key 1 takes leftSwipeActions, 2 tapActions, 3 and 4 rightSwipeActions and
        // doubleTapActions, and 6 footerMenuActions; with padding, 3 and 4 take delete actions
        // instead.
        eventHandlingActions.put(1, leftSwipeActions);
        eventHandlingActions.put(2, tapActions);

        if(!isPadding){
            eventHandlingActions.put(3, rightSwipeActions);
            eventHandlingActions.put(4, doubleTapActions);
        }else{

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
        // One quick-view datablock carries the event map for the list rows.
        ZCDatablock quickViewZcDatablock = new ZCDatablock("sample_quickview_c4", reportData.getAppLinkName(), reportData.getComponentLinkName(), reportData.getComponentID(), -2, 1, eventHandlingActions);

        List<ZCDatablock> quickViewDatablockList = new ArrayList<ZCDatablock>();
        quickViewDatablockList.add(quickViewZcDatablock);
        reportData.setQuickViewDatablocksList(quickViewDatablockList);

        List<ZCTab> tabsList = new ArrayList<ZCTab>();
        List<ZCCell> tabsFieldList = new ArrayList<ZCCell>();
        List<String> allFieldLinkName = new ArrayList<String>();
        String primaryFieldLinkName ="";
        // The first column becomes the primary link name; a report without columns gets "".
        if(reportData.getColumns().size() > 0){
            primaryFieldLinkName = reportData.getColumns().get(0).getFieldName();
        }

        for (ZCColumn zcField : reportData.getColumns()) {
            ZCCell zcCell;
            if(zcField.getType()!=null)
                zcCell = new ZCCell(zcField.getType().getFieldTypeIntegerConstant(), zcField.getDisplayName(), zcField.getFieldName());
            else
                zcCell = new ZCCell(-1, zcField.getDisplayName(), zcField.getFieldName());
            allFieldLinkName.add(zcField.getFieldName());
            tabsFieldList.add(zcCell);
        }
        // A single tab holds one cell per column, typed by the field's integer constant or -1 when
        // the type is null.
        ZCTab zcTab = new ZCTab(-1L, "Tab+1", 1, true);

        zcTab.setComponents(tabsFieldList);
        tabsList.add(zcTab);
        reportData.setZCTabs(tabsList);
        reportData.setisAllowToEdit(reportData.isEditAllowed());
        reportData.setisAllowToDelete(reportData.isDeleteAllowed());
        reportData.setisAllowToDuplicate(reportData.isDuplicateAllowed());
        // Summary defaults are DO_NOTHING; the detail branch below replaces the summary navigation
        // menu.
        reportData.setOnTapRecordActionInSummary(new ZCRecordAction(ZCRecordActionType.DO_NOTHING));
        reportData.setOnLongPressRecordActionInSummary(new ZCRecordAction(ZCRecordActionType.DO_NOTHING));
        reportData.setNavigationTitleActionInSummary(new ZCRecordAction(ZCRecordActionType.DO_NOTHING));
        reportData.setNavigationMenuActionInSummary(new ZCRecordAction(ZCRecordActionType.DO_NOTHING));
        reportData.setHeaderMenuActionInSummary(new ZCRecordAction(ZCRecordActionType.DO_NOTHING));
        reportData.setFooterMenuActionInSummary(new ZCRecordAction(ZCRecordActionType.DO_NOTHING));


        reportData.setPrimaryLinkName(primaryFieldLinkName);

        reportData.setIsPageNumberEnabled(true);

        // Detail views get Edit, Delete and Duplicate when allowed, the record custom actions and
        // Print, plus a datablock listing every field link name.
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
            // Adding 8 skips "/portal/"; nothing after it leaves the name empty.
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
            // Without "/portal/", everything after the first "/" is dropped; "/" itself is sent
            // unchanged.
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

    public static String getPortalDomain() {
        return portalDomain;
    }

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
     * Only in portal mode: true when the last XML parse failure matched the portal-down message.
     */
    static boolean isPortalDown() {

        if(portalId != 0) {
            return messageString.equals(portalDownMsg);
        }
        return false;
    }


    public static void setCustomerPortalDownMsg(String message) {
        portalDownMsg = message;
    }

    /**
     * Looks up one offline row by id in the form's table; null when it is not found.
     */
    public static ZCRecord getDBEntryWithRecordID(ZCForm zcForm, Long recordID) {
        String zccapid = zcForm.getAppLinkName()+"_"+zcForm.getAppOwner()+"_"+zcForm.getComponentLinkName();
        List<String> idList = new ArrayList<String>();
        idList.add(String.valueOf(recordID));
        List<ZCRecord> recordEntries = ZCOfflineUtil.getAllOfflinedRecords(idList, zccapid, zcForm.getFields(),zcForm);
        if(recordEntries != null && recordEntries.size() > 0) {
            return recordEntries.get(0);
        }
        return null;

    }


    /**
     * Removes criteria-based custom actions from records that fail the criteria. Each such record
     * gets a clone of its navigation menu before removal, so records sharing one menu object are
     * not changed by another record's removal. When several actions share the custom action id,
     * the last one found is removed.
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

                            ZCRecordAction navMenuAction = (ZCRecordAction)record.getNavigationMenuActionInSummary().clone();
                            List<ZCAction> actionsList = navMenuAction.getActions();
                            ZCAction actionObjectToRemove = null;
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

	/**
	 * Updates the notification flag in the cached section-list XML and in the given section list.
	 * In the file, only components whose map value is true change, and only when the flag element
	 * already has a text node. The file is deleted and rewritten, and success means the rewritten
	 * file is non-empty. Any exception is printed and gives false.
	 */
	public static boolean rewriteSectionListFileAfterNotification(String appOwner,String applinkName,HashMap<String, Boolean> notificationComponentsMap,List<ZCSection> sectionList, boolean notificationEnabled)  
	{

		boolean sucessfullyRewritenDocument=false;		
		if(appOwner != null && applinkName != null && notificationComponentsMap != null){		

			try 
			{
				File file = new File(getFilesDir()+"/sections_"+appOwner+"_"+applinkName+"List.xml");

				String xmlCachedFile = readResponseFromFile(file);

				Document document = convertXMLStringToDocument(xmlCachedFile);

				XPathFactory factory = XPathFactory.newInstance();
				XPath xpath = factory.newXPath();

				Set<String> linkNamesSet = notificationComponentsMap.keySet();
				Iterator<String> it = linkNamesSet.iterator();
				while (it.hasNext()) 
				{
					String linkName = it.next();
					// Selects every component, in any section, whose Link_Name equals the key.
					XPathExpression expr = xpath.compile("/Response/Sections/Section/Components/Component[Link_Name='"+linkName+"']");
					NodeList nodes = (NodeList) expr.evaluate(document, XPathConstants.NODESET);

					for(int i=0;i<nodes.getLength();i++)
					{
						Node node = nodes.item(i);
						NodeList objGrandChildList = node.getChildNodes();
						for (int j = 0; j < objGrandChildList.getLength(); j++)
						{                                                   
							Node grandChildNode = objGrandChildList.item(j);
							if(grandChildNode.getNodeName().equals("notification"))
							{
								if(notificationComponentsMap.get(linkName))
								{
									if (grandChildNode != null && grandChildNode.getFirstChild() !=  null) 
									{
										grandChildNode.getFirstChild().setNodeValue(Boolean.toString(notificationEnabled));
									}
								}
							}
						}
					}				

				}
				// Deleted first so writeResponseToFile creates a fresh file.
				file.delete();

				File sectionsFile = new File(getFilesDir()+"/sections_"+appOwner+"_"+applinkName+"List.xml");
				writeResponseToFile(convertDocumentToString(document),sectionsFile);
				sucessfullyRewritenDocument= (sectionsFile.length()>0);

				if(sucessfullyRewritenDocument && sectionList!=null){
					List<ZCSection> sectionsList = sectionList;
					Set<String> keySet = notificationComponentsMap.keySet();
					Iterator<String> keys = keySet.iterator();
					// only the first matching component of each link name is updated
					keyLoop:
					while (keys.hasNext()) 
					{
						String name = keys.next();

						for(int i=0;i<sectionsList.size();i++)
						{
							ZCSection section = sectionsList.get(i); 
							List<ZCComponent> visibleComps = section.getComponents();
							List<ZCComponent> hiddenComps = section.getHiddenComponents();

							for(int x=0;x<visibleComps.size();x++)
							{
								ZCComponent comp = visibleComps.get(x);
								if(comp.getComponentLinkName().equals(name)){
									comp.setNotificationEnabled(notificationEnabled);
									continue keyLoop;
								}
							}
							for(int x=0;x<hiddenComps.size();x++)
							{
								ZCComponent comp = hiddenComps.get(x);
								if(comp.getComponentLinkName().equals(name)){
									comp.setNotificationEnabled(notificationEnabled);
									continue keyLoop;
								}
							}
						}
					}

				}

			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		return sucessfullyRewritenDocument;
	}
	public static Locale getDeviceLocale() {
		return deviceLocale;
	}	
	/**
	 * False when the column's field name matches any group-by column.
	 */
	private static boolean isColumnNotGrouped(ZCColumn col,ZCReport report){
		boolean notGrouped = true;
		List<ZCColumn> groupByList = report.getGroupByColumns();
		if(groupByList != null && groupByList.size() > 0){
			for(int g=0;g<groupByList.size();g++){
				ZCColumn groupByCol = groupByList.get(g);
				if(col.getFieldName().equals(groupByCol.getFieldName())) {
					return false;
				}
			}
		}
		return notGrouped;
	}
	/**
	 * Chooses the columns shown as title and secondary line in each record row and writes the
	 * layout XML. In list mode, type 2 reports take the event title, others the first primary-type
	 * column that is not grouped or hidden, followed by up to three secondary-type columns. In
	 * detail mode the first non-ID column is the title and the next three are secondary. Title
	 * "Name" with secondaries "Email" and "Phone" gives "${Name}" and "${Email}, ${Phone}".
	 */
	static void setLinkNameInRecordListingXML(ZCReport zcReport,boolean isDetailViewPage){

		String recordListingLayout="";
		String titleLinkName = null;
		List<String> secondaryLinkNames = new ArrayList<String>();
		if(zcReport.getColumns().size() > 0){
			if(!isDetailViewPage){
				List<String> groupByFieldLinkNames = zcReport.getGroupedListLinkNames();
				//set single / multi line text as title
				List<ZCColumn> colList = zcReport.getColumns();
				int size = colList.size(); 
				// report type 2 takes its title from the event title field
				if(zcReport.getReportType() == 2){
					titleLinkName = zcReport.getEventTitleLinkName();
				}else{
					for (int i = 0; i < size; i++) {
						ZCColumn col = colList.get(i);
						boolean groupByField=false;
						if(groupByFieldLinkNames != null)
							for(int x=0;x<groupByFieldLinkNames.size();x++){
								if(col.getFieldName().equals(groupByFieldLinkNames.get(x))){
									groupByField=true;
									break;
								}
							}
						if(groupByField)
							continue;
						// Columns in the report's group-by list are skipped as well as those named
						// in the grouped-list link names.
						if(isColumnNotGrouped(col, zcReport)){
							if(ZCFieldType.isPrimaryFieldType(col.getType())  && !col.isHiddenFromRecordListing()){
								titleLinkName = col.getFieldName();
								break;
							}
						}
						
					}
				}

				//set number/ phone number/ email address as secondary text
				for (int i = 0; i < size; i++) {
					ZCColumn col = colList.get(i);
					boolean groupByField=false;
					if(groupByFieldLinkNames != null)
						for(int x=0;x<groupByFieldLinkNames.size();x++){
							if(col.getFieldName().equals(groupByFieldLinkNames.get(x))){
								groupByField=true;
								break;
							}
						}
					if(groupByField)
						continue;
					if(titleLinkName != null && col.getFieldName().equals(titleLinkName))
						continue;
					if(isColumnNotGrouped(col, zcReport)){
						if(ZCFieldType.isSecondaryFieldType(col.getType())  && !col.isHiddenFromRecordListing()){
							secondaryLinkNames.add(col.getFieldName());
						}
					}
					// At most three secondary columns are collected.
					if (secondaryLinkNames.size() == 3) {
						break;
					}
					
				}
				// With no title and no group-by, an exceptional-type column becomes the title, and
				// when no secondaries exist up to two more exceptional columns fill them.
				if(titleLinkName == null && (groupByFieldLinkNames==null ||groupByFieldLinkNames != null && groupByFieldLinkNames.size()==0))
				{//look for exceptional fields if titleLinkName/secondary is null
					for (int i = 0; i < size; i++) {
						ZCColumn col = colList.get(i);
						boolean groupByField=false;
						if(groupByFieldLinkNames != null)
							for(int x=0;x<groupByFieldLinkNames.size();x++){
								if(col.getFieldName().equals(groupByFieldLinkNames.get(x))){
									groupByField=true;
									break;
								}
							}
						if(groupByField)
							continue;
						if(isColumnNotGrouped(col, zcReport)){
							if(ZCFieldType.isExceptionalFieldType(col.getType())  && !col.isHiddenFromRecordListing()){
								titleLinkName = col.getFieldName();
								break;
							}
						}
					}
					if(titleLinkName != null && secondaryLinkNames.size() == 0){
						for (int i = 0; i < size; i++) {
							ZCColumn col = colList.get(i);
							boolean groupByField=false;
							if(groupByFieldLinkNames != null)
								for(int x=0;x<groupByFieldLinkNames.size();x++){
									if(col.getFieldName().equals(groupByFieldLinkNames.get(x))){
										groupByField=true;
										break;
									}
								}
							if(groupByField)
								continue;
							if(titleLinkName != null && col.getFieldName().equals(titleLinkName))
								continue;
							if(isColumnNotGrouped(col, zcReport)){
								if(ZCFieldType.isExceptionalFieldType(col.getType())  && !col.isHiddenFromRecordListing()){
									secondaryLinkNames.add(col.getFieldName());
								}
							}
							if (secondaryLinkNames.size() == 2) {
								break;
							}
							
						}
					}
				}
			}else{
				List<ZCColumn> colList = zcReport.getColumns();
				int size = colList.size(); 
				boolean isTitleFinished=false;
				for (int i = 0; i < size; i++) {
					ZCColumn col = colList.get(i);
					// The ID column is never shown in detail mode.
					if(!col.getFieldName().equals("ID")){
						if(!isTitleFinished){
							titleLinkName=colList.get(i).getFieldName();
							isTitleFinished=true;
						}else
							secondaryLinkNames.add(colList.get(i).getFieldName());
						if(isTitleFinished)
							if(secondaryLinkNames.size()==3)
								break;
					}
				}
			}


			String titleString="";
			if(titleLinkName != null){
				titleString="${"+titleLinkName+"}";
			}
			String footerString="";
			for(int i=0;i<secondaryLinkNames.size();i++){
				footerString=footerString +"${"+secondaryLinkNames.get(i)+"}";
				if(i != secondaryLinkNames.size()-1)
					footerString=footerString+", ";
			}

			recordListingLayout = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xml><body><LinearLayout layout_height=\"wrap_content\" layout_width=\"match_parent\" orientation=\"vertical\"><TextView id=\"cell1\" layout_height=\"wrap_content\" layout_marginLeft=\"15\" layout_marginRight=\"5\" layout_marginTop=\"8\" layout_width=\"match_parent\" text=\"$DisplayTextFieldLinkName1$\" textColor=\"#DD000000\" textSize=\"3\"/><TextView id=\"cell2\" layout_height=\"wrap_content\" layout_marginLeft=\"15\" layout_marginRight=\"5\" layout_marginTop=\"3\" layout_marginBottom=\"10\" layout_width=\"match_parent\" text=\"$DisplayTextFieldLinkName2$\" textColor=\"#525252\" textSize=\"1\"/></LinearLayout></body></xml>";
			recordListingLayout = recordListingLayout.replace("$DisplayTextFieldLinkName1$", titleString);
			recordListingLayout = recordListingLayout.replace("$DisplayTextFieldLinkName2$", footerString);

			// Still no title: an image column, if any, replaces the text layout with a 64x64 image
			// layout bound to it.
			if(titleLinkName == null && !isDetailViewPage && (zcReport.getGroupedListLinkNames() == null || (zcReport.getGroupedListLinkNames() != null && zcReport.getGroupedListLinkNames().size() == 0))){
				List<ZCColumn> colList = zcReport.getColumns();
				int size = colList.size(); 
				List<String> groupByFieldLinkNames = zcReport.getGroupedListLinkNames();
				for (int i = 0; i < size; i++) {
					ZCColumn col = colList.get(i);
					boolean groupByField=false;
					if(groupByFieldLinkNames != null)
						for(int x=0;x<groupByFieldLinkNames.size();x++){
							if(col.getFieldName().equals(groupByFieldLinkNames.get(x))){
								groupByField=true;
								break;
							}
						}
					if(groupByField)
						continue;
					if(isColumnNotGrouped(col, zcReport)){
						if(ZCFieldType.isImageField(col.getType())  && !col.isHiddenFromRecordListing()){
							titleLinkName = col.getFieldName();
							break;
						}
					}
				}
				if(titleLinkName != null){
					recordListingLayout = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xml><body><LinearLayout layout_height=\"wrap_content\" layout_width=\"match_parent\" orientation=\"vertical\"><ImageView layout_height=\"64\" id=\"image\" layout_marginLeft=\"15\" layout_marginRight=\"5\" layout_marginBottom=\"10\" layout_marginTop=\"8\" src=\"$DisplayImageFieldLinkName1$\" layout_width=\"64\"/></LinearLayout></body></xml>";
					recordListingLayout = recordListingLayout.replace("$DisplayImageFieldLinkName1$", "${"+titleLinkName+"}");
				}
			}
		}else{
			// A report without columns gets the text layout with both slots empty.
			recordListingLayout = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xml><body><LinearLayout layout_height=\"wrap_content\" layout_width=\"match_parent\" orientation=\"vertical\"><TextView id=\"cell1\" layout_height=\"wrap_content\" layout_marginLeft=\"15\" layout_marginRight=\"5\" layout_marginTop=\"8\" layout_width=\"match_parent\" text=\"$DisplayTextFieldLinkName1$\" textColor=\"#DD000000\" textSize=\"3\"/><TextView id=\"cell2\" layout_height=\"wrap_content\" layout_marginLeft=\"15\" layout_marginRight=\"5\" layout_marginTop=\"3\" layout_marginBottom=\"10\" layout_width=\"match_parent\" text=\"$DisplayTextFieldLinkName2$\" textColor=\"#525252\" textSize=\"1\"/></LinearLayout></body></xml>";
			recordListingLayout = recordListingLayout.replace("$DisplayTextFieldLinkName1$","");
			recordListingLayout = recordListingLayout.replace("$DisplayTextFieldLinkName2$","");
		}
		zcReport.setCustomLayoutXML(recordListingLayout);

		// Kanban reports get padding whichever layout was chosen.
		if(ZCComponentType.KANBAN.equals(zcReport.getType())){
			zcReport.setisPadding(true);
		}
	}
	public static void setMobileInterface(MobileInterface mbInterface) {
		mobileInterface = mbInterface;
	}
	/**
	 * These helpers do nothing when no mobile interface is set; getCoordinates returns "" in that
	 * case.
	 */
	static void addJAnalyticsEvent(String eventType, String action) {
		if(mobileInterface!=null)
			mobileInterface.addJAnalyticsEvent(eventType, action);
	}
	static void addJAnalyticsEvent(String eventType, String action, HashMap<String, String> eventMetaDataPair) {
		if(mobileInterface!=null)
			mobileInterface.addJAnalyticsEvent(eventType, action, eventMetaDataPair);
	}
	static void addJAnalyticsNonFatelException(String exceptionInfo, Throwable throwable) {
		if(mobileInterface!=null)
			mobileInterface.addJAnalyticsNonFatelException(exceptionInfo, throwable);
	}
	public static String getCoordinates(String lookupValue){
		if(mobileInterface != null){
			return mobileInterface.getCoordinates(lookupValue);
		} else {
			return "";
		}
	}
	public static void storeOfflineLookupAccessDetails(String columnName, String requestURL, int requestType) {
		if(mobileInterface != null)
			mobileInterface.storeOfflineLookupAccessDetails(columnName, requestURL, requestType);
	}
	public static SpriteImage getSpriteImage(SpriteImage.SpriteURLHolder spriteURLHolder, String dbTableName) throws ZCException {
		URLPair url = ZCURL.getSpriteImageURL(spriteURLHolder, dbTableName);
		String response = postURL(url.getUrl(),url.getNvPair());
		return JSONParser.parseSpriteImage(response);
	}
	/**
	 * Removes one top-level key: {"meta":1,"data":[2]} with "data" gives {"meta":1}. Returns ""
	 * when the text is not JSON.
	 */
	static String removeObjectFromViewJSONString(String jsonViewData, String objectToBeRemoved){
		String jsonViewObjWOData = "";
		try {
			JSONObject viewJSONObject = new JSONObject(jsonViewData);
			viewJSONObject.remove(objectToBeRemoved);
			jsonViewObjWOData = viewJSONObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonViewObjWOData;
	}
	/**
	 * Returns a report's JSON from the network or the offline cache. Without forceSync and with a
	 * usable cache no request is made. A network-unavailable error falls back to the cache only
	 * when it is usable; other errors propagate. Cached JSON has its data key removed. nvPair is
	 * extended in place with the URL's parameters.
	 */
	private static String getViewJSONString(ZCComponent viewComponent, List<BasicNameValuePair> nvPair, boolean forceSync) throws ZCException{
		if(viewComponent == null){
			return "";
		}
		String dbTableName = viewComponent.getOfflineStoredTableName();
		File viewJSONCache = new File(getFilesDir() + "/"+dbTableName+".json");
		boolean offlineViewLoading = false;
		// The cache is usable when the component is stored offline, filesDir/<table>.json exists,
		// and the DB helper has that table.
		if(viewComponent.isStoredInOffline() &&  viewJSONCache.exists() &&  recordDBHelper!=null && recordDBHelper.isTableAvailable(dbTableName))
			offlineViewLoading = true;
		String viewData = null;
		if(forceSync || offlineViewLoading == false){
			try{
				URLPair url = ZCURL.viewURL(viewComponent.getAppLinkName(), viewComponent.getComponentLinkName(),
						viewComponent.getAppOwner());
				nvPair.addAll(url.getNvPair());
				// Internal components are sent to a fixed host without the auth token and with
				// noAuth set.
				if(viewComponent.isInternalComponent()){
					String ipURL = url.getUrl().replaceFirst(ZCURL.getCreatorServerURL(), "https://creator.zoho.com");
					ZCURL.removeAuthToken(nvPair);
					viewData = postURL(ipURL, nvPair, true);
				} else {
					viewData = postURL(url.getUrl(),nvPair);
				}
			}catch(ZCException ex){
				if(ex.isNetworkUnAvailableException() && offlineViewLoading)
					 //device not connected & offline data exist uses offline
					viewData = null;
				else
					throw ex;
			}
		}
		if(viewData == null)
			viewData = removeObjectFromViewJSONString(readResponseFromFile(viewJSONCache), "data");
		return viewData;
	}
	public static void setOAuthHelper(ZCOauthHelper helper){
		zcOauthHelper = helper;
	}
	public static ZCOauthHelper getZCOAuthHelper(){
		return zcOauthHelper;
	}

	/**
	 * Fetches the annotation JSON of an image field and stores it on the record value. Runs only
	 * for IMAGE fields with a display URL, annotation enabled, the isTablet argument true and a
	 * report. Errors are printed and leave the value unchanged.
	 */
	public static void downloadAnnotatedJsonForImage(boolean isTablet, long rowId, ZCReport report, ZCField field) {
		String imageUrl = field.getRecordValue().getDisplayValue();
		if(field.getType() == ZCFieldType.IMAGE && imageUrl != null && imageUrl.length() != 0){
			if(field.isAnnotate() && isTablet && report != null){
				HttpURLConnection connection = null;
				BufferedReader reader = null;
				try {
					String subFormFieldName=null;
					if(field.getBaseForm().getBaseSubFormField() != null)
						subFormFieldName = field.getBaseForm().getBaseSubFormField().getFieldName();
					
					URL annotatedUrl = null;
					annotatedUrl = new URL(getAnnotateUrl(rowId, field.getRecordValue().getTimeStamp(), report.getAppOwner(),
										report.getAppLinkName(), report.getComponentLinkName(), field.getFieldName(),subFormFieldName));
					connection = (HttpURLConnection) annotatedUrl.openConnection();
					if(oAuthImplementationEnabled){
						connection.setRequestProperty("Authorization","Zoho-oauthtoken "+getZCOAuthHelper().getAccessToken());
					}else if(getPortalID() != 0L && getZohoUser(true)!= null){
						connection.setRequestProperty("Authorization",getZohoUser(true).getAuthToken());
					}
					
					InputStream in = new BufferedInputStream(connection.getInputStream());
			        reader = new BufferedReader(new InputStreamReader(in));
			        StringBuilder out = new StringBuilder();
			        String line;
			        while ((line = reader.readLine()) != null) {
			            out.append(line);
			        }
					String annotatedJson = out.toString();
					// An empty object reply is stored as "".
					if(annotatedJson != null && annotatedJson.equals("{}"))
						annotatedJson = "";

					field.getRecordValue().setAnnotateJson(annotatedJson, annotatedJson);
				}catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (reader != null) {
						try {
							reader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}
	}
	static void addSearchAndFilterCriteriaParams(List<BasicNameValuePair> nvPairList,ZCReport report) {
		if(report == null) {
			return;
		}
		
		List<ZCColumn> columnList = report.getColumns();
		
		StringBuffer filtObj = new StringBuffer();
		ZCCustomFilter selectedCustomFilter = report.getSelectedCustomFilter();
		if (selectedCustomFilter != null) {
			filtObj.append("CustomFilter").append(":").append(selectedCustomFilter.getId()).append(";");
		}
		
		List<ZCFilter> filterList = report.getFilters();
		if(filterList.size()>0){
			Map<String, List<String>> filterObj=new HashMap<String, List<String>>();
			for(int j=0;j<filterList.size();j++){
				ZCFilter filter=filterList.get(j);
				List<ZCFilterValue> filterValuesList = filter.getValues();
				for (int k = 0; k < filterValuesList.size(); k++) {
					ZCFilterValue filterValue=filterValuesList.get(k);
					if(filterValue.isSelected()){
						String filterLinkName=filter.getFilterLinkName();
						List<String> list = filterObj.get(filterLinkName);
						if(list == null){
							list = new ArrayList<String>();
							filterObj.put(filterLinkName, list);
						}
						list.add(filterValue.getValue());
					}
				}
			}
			Set<Map.Entry<String, List<String>>> entrySet = filterObj.entrySet();
			for (Map.Entry<String,List<String>> entry : entrySet) {
				String key = entry.getKey();
				List<String> list = entry.getValue();
				filtObj.append(key).append(":");
				for (int i = 0; i < list.size(); i++) {
					filtObj.append(list.get(i));
					if(i != list.size()-1){
						filtObj.append("@zohocomma@");
					}
				}
				filtObj.append(";");
			}
		}
		if(filtObj.length() > 0)
			nvPairList.add(new BasicNameValuePair("filterVal",filtObj.toString()));

		StringBuffer hObj=new StringBuffer(),vObj=new StringBuffer();
		boolean ishidden=false;
		boolean isAnyColumnFiltered = false;
		for(int k=0;k<columnList.size();k++){

			ZCColumn column=columnList.get(k);
			String fieldName=column.getFieldName();
			ZCCondition condition=column.getCondition();
			if(condition != null) {
				if(!isAnyColumnFiltered){
					// searchCrit=true is added once, before the first condition.
					nvPairList.add(new BasicNameValuePair("searchCrit", "true"));
					isAnyColumnFiltered = true;
				}
				String value = "";
				// Operators that take no value send only the _op parameter.
				if(!ZCCondition.isDateFieldWithoutValues(condition.getOperator())){
					if(ZCCondition.isMultipleValueSupportedOperator(condition.getOperator())){
						List<String> values = condition.getValues();
						if(values != null){
							for (int i = 0; i < values.size(); i++) {
								if(i != values.size() - 1){
									value = value + "\""+values.get(i) + "\"@zohocomma@";
								} else {
									value = value + "\""+values.get(i) + "\"";
								}
							}
						}
					} else {
						value = "\""+condition.getValue()+"\"";
					}

					nvPairList.add(new BasicNameValuePair(fieldName, "["+value+"]"));
					nvPairList.add(new BasicNameValuePair("websearchcriteria", "true"));
				}
				nvPairList.add(new BasicNameValuePair(fieldName+"_op", ""+condition.getOperator()));
			}
			if(column.isHidden()){
				hObj.append(fieldName);
				hObj.append(";");
				ishidden=true;
			}else{
				vObj.append(fieldName);
				vObj.append(";");
			}
		}
		if(ishidden){
			nvPairList.add(new BasicNameValuePair("hideColumns", hObj.toString()));
			nvPairList.add(new BasicNameValuePair("showColumns", vObj.toString()));
		}
	}
	static int getIsTablet(){
		return isTablet;
	}
	/**
	 * The second argument of these wrappers is passed on as requestType, a label used for special
	 * cases and logging.
	 */
	static String postURLUsingPatchMethod(URLPair urlPair,String oAuthToken, String body) throws ZCException {
		PostURLResponse response = postUrlHttpMethod(urlPair, oAuthToken, "PATCH", body, false);
		return response.response;
	}
	static String postURLUsingPostMethod(URLPair urlPair,String oAuthToken, String body, boolean isPaddingRequired) throws ZCException {
		PostURLResponse response = postUrlHttpMethod(urlPair, oAuthToken, "POST", body, isPaddingRequired);
		return response.response;
	}
	static String postURLUsingPostMethod(URLPair urlPair,String oAuthToken, String body) throws ZCException {
		PostURLResponse response = postUrlHttpMethod(urlPair, oAuthToken, "POST", body, false);
		return response.response;
	}
	static String postURLUsingPostMethod(URLPair urlPair,String oAuthToken) throws ZCException{
		PostURLResponse response = postUrlHttpMethod(urlPair, oAuthToken, "POST", null, false);
		return response.response;
	}
	static String postURLUsingDeleteMethod(URLPair urlPair,String oAuthToken, String body) throws ZCException{
		PostURLResponse response = postUrlHttpMethod(urlPair, oAuthToken, "DELETE", body, false);
		return response.response;
	}
	static String postURLUsingGETMethod(URLPair urlPair, String oAuthToken) throws ZCException{
		PostURLResponse response = postUrlHttpMethod(urlPair, oAuthToken, "GET", null, false);
		return response.response;
	}

   /**
    * Body and headers of one reply; the wrappers above use only the body.
    */
   private static class PostURLResponse {
      String response;
      Map<String, List<String>> responseHeaders;

      PostURLResponse(String response, Map<String, List<String>> responseHeaders) {
         this.response = response;
         this.responseHeaders = responseHeaders;
      }
   }
   /**
    * Sends one request with any HTTP method and an optional JSON body. OAuth is used only when
    * enabled and a user is signed in, otherwise the portal user's token in portal mode;
    * withoutAuth skips both. A 502 reply is type 502. SSL failures caused by a certificate problem
    * give type 15, other SSL failures type 1.
    */
   public static PostURLResponse postUrlHttpMethod(URLPair pair, String requestType, String requestMethod, String postData, boolean withoutAuth) throws ZCException {

      PostURLResponse responseObj = null;
      String passedTime = "";
      HttpURLConnection con = null;
      boolean urlSentWithoutAuth = withoutAuth;
      int responseCode = 0;

      try {
         DataOutputStream wr = null;

         try {
            String encodedURLString = ZCURL.getEncodedURLString(pair);
            try {
               if(!(HttpsURLConnection.getDefaultSSLSocketFactory() instanceof CustomSocketFactory)) {
                  HttpsURLConnection.setDefaultSSLSocketFactory(new CustomSocketFactory());
               }
            } catch (NoSuchAlgorithmException ex) {
               ex.printStackTrace();
            } catch (KeyManagementException ex) {
               ex.printStackTrace();
            }

            System.currentTimeMillis();
            URL url = new URL(encodedURLString);
            con = (HttpURLConnection)url.openConnection();
            con.setRequestProperty("User-Agent", userAgentString);

            con.setRequestMethod(requestMethod);
            con.setRequestProperty("zc_device_info", "os="+2+":osversion="+ Build.VERSION.RELEASE +":devicename="+deviceName+":devicetype="+Integer.toString(isTablet)+":appversion="+appVersion+":codesignedapp="+isCodeSignedApp);
            con.setRequestProperty("AGENT-TYPE", "ZohoCreator - Android");
            con.setRequestProperty("isIndividualApp", mobileInterface != null?Boolean.toString(mobileInterface.isIndividualApp()):"false");
            if(!urlSentWithoutAuth){
               if(oAuthImplementationEnabled && getZCOAuthHelper().isUserSignedIn()) {
                  String accessToken = getZCOAuthHelper().getAccessToken();
                  if(accessToken != null) {
                     con.setRequestProperty("Authorization", "Zoho-oauthtoken " + accessToken);
                  }
               } else if(getPortalID() != 0L && getZohoUser(true) != null) {
                  con.setRequestProperty("Authorization", getZohoUser(true).getAuthToken());
               }
            }
            // With a body the request goes out as application/json in UTF-8; a failed write is
            // ignored.
            if(postData != null) {
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/json");
                try {
                    wr = new DataOutputStream(con.getOutputStream ());
                    wr.write(postData.toString().getBytes(Charset.forName("UTF-8")));
                    wr.flush();
                } catch (IOException ignored) {
                    // a failed write is ignored; the response decides the outcome
                } finally {
                    if(wr != null) {
                        try {
                            wr.close();
                        }
                        catch (IOException ignored) {
                            //ignore
                        }
                    }
                }
            }

            con.connect();
            responseCode = con.getResponseCode();
            if(responseCode == 502) {
               throw new ZCException(resourceString.getString("service_down_msg"), 502);
            } else {
               Map<String, List<String>> responseHeaders = con.getHeaderFields();
               final Set<Map.Entry<String, List<String>>> set=con.getHeaderFields().entrySet();
               Iterator<Map.Entry<String, List<String>>> i = set.iterator();
               while(i.hasNext()) {
                   Map.Entry<String, List<String>> me = i.next();
                   if(me.getKey() != null && me.getKey().equalsIgnoreCase("Date")) {
                       String k = me.getValue().get(0);
                       if(k != null) {
                           passedTime = k;
                       }
                       break;
                   }
               }

               StringBuilder responseData = new StringBuilder();
               BufferedReader reader = null;

               try {
                  BasicHttpEntity entity = getEntityFromConnection(con);
                  reader = new BufferedReader(new InputStreamReader(entity.getContent()));

                  String temp;
                  while((temp = reader.readLine()) != null) {
                     responseData.append(temp);
                  }

                  reader.close();
               } finally {
                  if(reader != null) {
                     try {
                        reader.close();
                     } catch (IOException closeException) {
                        closeException.printStackTrace();
                     }
                  }

               }

               String responseBody = responseData.toString();
               // A 204 reply with an empty body to a "CRM V2 Lookup" request becomes "{}", so
               // parsers get valid JSON.
               if(responseCode == 204 && requestType != null && requestType.equals("CRM V2 Lookup") && responseBody != null && responseBody.isEmpty()) {
                  responseBody = "{}";
               }

               // "PORTAL_URL" requests are not written to the access log.
               if(requestType == null || !requestType.equals("PORTAL_URL")) {
                  String urlString = getURLStringForException(pair.getUrl(), pair.getNvPair());
                  ZCAPI.writeUserAccessedInfoInFile(ZCAPI.getUserAccessedInfoStringToWrite(urlString, responseData, passedTime, responseCode));
               }

               if(responseBody != null && responseBody.length() != 0) {
                  if(responseBody.startsWith("{")) {
                     JSONObject responseJSON = null;

                     try {
                        responseJSON = new JSONObject(responseBody);
                        if(responseJSON.has("message")) {
                           String message = responseJSON.getString("message");
                           if(message.equals("INVALID_TICKET") || message.equals("INVALID_OAUTHTOKEN")) {
                              // Type 10 when OAuth is off, there is no helper, or checkAndLogout
                              // returns true; otherwise type 2.
                              if(!oAuthImplementationEnabled || zcOauthHelper==null || zcOauthHelper.checkAndLogout()) {
                                 throw new ZCException(message, 10);
                              }

                              throw new ZCException(resourceString.getString("an_error_has_occured"), 2, message);
                           }
                        }
                     } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                     }

                  }
                  responseObj = new PostURLResponse(responseBody, responseHeaders);

               } else {
                  responseObj = new PostURLResponse(responseBody, responseHeaders);
               }
            }
         } catch (java.io.InterruptedIOException interruptedException) {
            interruptedException.printStackTrace();
            throw new ZCException(resourceString.getString("an_error_has_occured"), 13, getURLStringForException(pair.getUrl(), pair.getNvPair()) + "\n Exception Class:" + interruptedException.getClass() + "  Occured time " + passedTime + " \n Status Code:" + responseCode);
         } catch (UnknownHostException unknownHostException) {
            unknownHostException.printStackTrace();
            throw new ZCException(resourceString.getString("no_network_connection"), 1);
         } catch (ConnectException connectException) {
            connectException.printStackTrace();
            throw new ZCException(resourceString.getString("no_network_connection"), 1);
         } catch (SSLException sslException) {
            Log.e("ZOHO Creator", sslException.getMessage());
            if(sslException.getCause() instanceof CertificateException) {
               throw new ZCException(resourceString.getString("network_error"), 15);
            }

            throw new ZCException(resourceString.getString("network_error"), 1);
         } catch (IOException ioException) {
            ioException.printStackTrace();
            // I/O failures are logged and reported to analytics only for URLs on the EU domain
            // checked here.
            if(pair != null && pair.getUrl().contains(".zoho.eu/")) {
               ZCAPI.writeLogMessage("PostURL Get method", ioException.getMessage());
               addJAnalyticsNonFatelException("Post URL Get method", ioException);
            }

            throw new ZCException(resourceString.getString("network_error"), 1);
         } catch (RuntimeException runtimeException) {
            runtimeException.printStackTrace();
            throw new ZCException(resourceString.getString("an_error_has_occured"), 2, getURLStringForException(pair.getUrl(), pair.getNvPair()) + "\n Exception Class:" + runtimeException.getClass() + "  Occured time " + passedTime);
         }
      } finally {
         if(con != null) {
            try {
               con.disconnect();
            } catch (Exception disconnectException) {
               disconnectException.printStackTrace();
            }
         }

      }

      return responseObj;
   }

  /**
   * A null or empty user name is a type 5 error before any request; an empty or unparsed reply is
   * a type 2 error.
   */
  public static HashMap<String, String> installGalleryApp(String loginUserName, String appName) throws ZCException {
  	if(loginUserName == null || loginUserName.isEmpty())
  		throw new ZCException(resourceString.getString("an_error_has_occured"), 5, "Invalid Login UserName");
  	
  	URLPair urlPair = ZCURL.getGalleryAppInstallURL(loginUserName, appName);
  	String responseString = postURL(urlPair.getUrl(), urlPair.getNvPair());
  	HashMap<String, String> installedAppDetails = JSONParser.parseForGalleryAppInstallation(responseString);
  	if(installedAppDetails == null || installedAppDetails.size() == 0) {
  		ZCException exception =new ZCException(resourceString.getString("an_error_has_occured"), 2, "LoginUserName:"+loginUserName +", InstallationApp:"+ appName);
  		exception.setApiDetails("Install Gallery app", urlPair.getZCApi());
      throw exception;
  	}
  	return installedAppDetails;
  }
  /**
   * An ERROR entry in the check reply becomes a type 2 error; otherwise the app counts as
   * installed when APP_LINK_NAME is present.
   */
  public static boolean isGalleryAppInstalled(String loginUserName, String appName) throws ZCException {
  	boolean isInstalled = false;
  	HashMap<String, String> result = getGalleryAppInstalledAppLinkName(loginUserName, appName);
  	if(result != null) {
  		String errorStr = result.get("ERROR");
  		if(errorStr != null && !errorStr.isEmpty()) {
  			throw new ZCException(resourceString.getString("an_error_has_occured"), 2, result.get("ERROR"));
      }
  		String appLinkName = result.get("APP_LINK_NAME");
  		if(appLinkName != null) isInstalled = true;
  	}
  	return isInstalled;
  }
  
  public static HashMap<String, String> getGalleryAppInstalledAppLinkName(String loginUserName, String appName) throws ZCException {
  	if(loginUserName == null || loginUserName.isEmpty())
  		throw new ZCException(resourceString.getString("an_error_has_occured"), 5, "Invalid Login UserName");
  	
  	URLPair urlPair = ZCURL.getGalleryAppInstallationCheckURL(loginUserName, appName);
  	String responseString = postURL(urlPair.getUrl(), urlPair.getNvPair());
  	HashMap<String, String> returnMap =JSONParser.parseForCheckGalleryAppInstallation(responseString);

    return returnMap;
  }

  /**
   * Sends the page's query params, decoded unless ZML inline, plus zc_deviceinfo=Android for one
   * specific owner; an empty reply is a type 2 error.
   */
  public static String getZMLStringForPage(ZCComponent page) throws ZCException {
    
    List<BasicNameValuePair> pairList = getQueryStringParams(page.getQueryString(), !page.isZMLInlineComponent());
    if(page.getAppOwner().equals("medilog")) 
    {
    	if(!isDeviceInfoAddedToPageUrl(pairList) )
    	{
	        BasicNameValuePair nv=new BasicNameValuePair("zc_deviceinfo", "Android");
      		pairList.add(nv);
    	}
    }
    URLPair urlPair = ZCURL.getZMLPageFetchURL(page.getAppOwner(), page.getAppLinkName(), page.getComponentLinkName(), pairList);
    String responseString = postURL(urlPair.getUrl(), urlPair.getNvPair());
    if (responseString == null || responseString.isEmpty()) {
    	ZCException exception = new ZCException(resourceString.getString("an_error_has_occured"), 2, "\nEmpty ZML response \n" + getURLStringForException(urlPair.getUrl(), urlPair.getNvPair()));
    	exception.setApiDetails("Fetch ZML page", urlPair.getZCApi());
    	throw exception;
    }
    return responseString;
  }
  
    
    /**
     * Returns "" for a null page or ids; element ids are sent as Arrays.toString gives them, such
     * as "[e1, e2]".
     */
    public static String getUpdatedZMLForElements(ZCComponent page, String[] elementIDs) throws ZCException {
		if (page == null || elementIDs == null) {
			return "";
		}
    	List<BasicNameValuePair> pairList = getQueryStringParams(page.getQueryString(), !page.isZMLInlineComponent());
    	if(page.getAppOwner().equals("medilog")) 
    		{
    		if(!isDeviceInfoAddedToPageUrl(pairList) )
    		{
	          BasicNameValuePair nv=new BasicNameValuePair("zc_deviceinfo", "Android");
    		  pairList.add(nv);
    		}
    	}
		pairList.add(new BasicNameValuePair("elementIds", Arrays.toString(elementIDs)));
		 URLPair urlPair = ZCURL.getUpdatedZMLFetchURL(page.getAppOwner(), page.getAppLinkName(), page.getComponentLinkName(), pairList);
		String responseString = postURL(urlPair.getUrl(), urlPair.getNvPair());
		if (responseString == null || responseString.isEmpty()) {
			ZCException exception = new ZCException(resourceString.getString("an_error_has_occured"), 2, "\nError occurred while fetching updated ZML response for related elements\n" + getURLStringForException(urlPair.getUrl(), urlPair.getNvPair()));
			exception.setApiDetails("Fetch updated ZML page", urlPair.getZCApi());
			throw exception;
		}
		return responseString;
	}
    
    /**
     * Loads records for kanban columns in pages of 20. Nothing happens unless loadCategories is
     * true and columnList is non-null. Columns are described in categoriesArray as
     * [{title:"A",key:"a",valType:1},...], with quotes and control characters escaped. The JSON
     * always comes from the network, as forceSync is loadCategories.
     */
    private static void loadMoreKanbanInfo(ZCComponent kanbanComp,ZCReport report, List<ZCKanbanColumn> columnList, boolean loadCategories,boolean isLoadMoreSameColumn,boolean isReloadFromReports,boolean isLoadMoreOtherColumn) throws ZCException, CloneNotSupportedException{
    	if(loadCategories && columnList!=null) {
    		List<BasicNameValuePair>parameterList = new ArrayList<BasicNameValuePair>();
    		String categoriesParam = "";
    		// Loading more of the same column starts after the first column's records: 20 held
    		// means fromIDX 21.
    		if(isLoadMoreSameColumn && columnList.size()>0) {
    			int fromIdx = columnList.get(0).getRecords().size()+1;
    			parameterList.add(new BasicNameValuePair("fromIDX", ""+fromIdx));
    		}else {
    			parameterList.add(new BasicNameValuePair("fromIDX", "1"));
    		}
    		parameterList.add(new BasicNameValuePair("toIDX", "20"));
    		boolean clear = false;
    		// An empty report sends setCriteria=true and lets the criteria helper add clear=true.
    		if(report.getRecords().size()==0) {
    			clear = true;
    			parameterList.add(new BasicNameValuePair("setCriteria", "true"));
    		}
    		parameterList.add(new BasicNameValuePair("viewmeta", "false"));
    		addCriteriaParamsForRecordsFetch(report, clear,parameterList);
    		if(kanbanComp.isInternalComponent() || kanbanComp.isZMLInlineComponent()) {
		    	List<BasicNameValuePair> pages = getQueryStringParams(kanbanComp.getQueryString(), !kanbanComp.isZMLInlineComponent());
		    	parameterList.addAll(pages);
		    }
    		for(int i=0;i<columnList.size();i++) {
    			ZCKanbanColumn kbc = columnList.get(i);
    			if(i!=0) {
    				categoriesParam+=",";
    			}
    			String column = "\""+getEscapedString(kbc.getKanbanColumntitle())+"\"";
    			String key = "\""+getEscapedString(kbc.getKanbanColumnKey())+"\"";
    			categoriesParam += "{title:"+column+",key:"+key+",valType:"+kbc.getValueType()+"}";
    		}
    		parameterList.add(new BasicNameValuePair("categoriesArray", "["+categoriesParam+"]"));
    		String kanbanResponseJSON = getViewJSONString(kanbanComp, parameterList, loadCategories);
    		JSONParser.parseAndAddKanbanColumnRecords(kanbanResponseJSON, report, columnList,isReloadFromReports,isLoadMoreOtherColumn);
    		setLinkNameInRecordListingXML(report, report.isGlobalSearchResultView());
    	}
    }
    /**
     * Escapes quote, backslash, slash and control characters for use inside a quoted string: a"b\c
     * gives a\"b\\c. Null or empty gives "".
     */
    static String getEscapedString(String text) {
		if(text==null || text.isEmpty()) {
			return "";
		}
		StringBuilder target = new StringBuilder();
		StringCharacterIterator iterator = new StringCharacterIterator(text);
		char ch = iterator.current();
		while (ch != CharacterIterator.DONE)
		{
			if(ch=='"') {
				target.append("\\\"");
			}
			else if(ch=='\\') {
				target.append("\\\\");
			}
			else if(ch=='/') {
				target.append("\\/");
			}
			else if(ch=='\b') {
				target.append("\\b");
			}
			else if(ch=='\f') {
				target.append("\\f");
			}
			else if(ch=='\n') {
				target.append("\\n");
			}
			else if(ch=='\r') {
				target.append("\\r");
			}
			else if(ch=='\t') {
				target.append("\\t");
			}
			else {
				target.append(ch);
			}
			ch = iterator.next();
		}
		return target.toString();
	}
    /**
     * Adds criteria for a records fetch: filterVal with values joined by @#zoho-comma#@, groupBy
     * and sortBy as name:ascending; pairs such as "Amount:true;", search conditions of columns and
     * sub-columns, and hide/show lists when any column is hidden. clear=true is added only when
     * the caller asked and no custom filter, filter, group, sort or search is present.
     */
    private static void addCriteriaParamsForRecordsFetch(ZCReport report,boolean clear, List<BasicNameValuePair> parameterList) {
  		
    	List<ZCColumn> columns = report.getColumns();
    	boolean isHiddenColumnExist = false;
  		StringBuffer showColumns = new StringBuffer();
  		StringBuffer hideColumns = new StringBuffer();
  		boolean isSearchConditionExist = false;
  		StringBuffer filterVal = new StringBuffer();
  		ZCCustomFilter customFilter = report.getSelectedCustomFilter();
  		if(customFilter!=null) {
  			filterVal.append("CustomFilter");
  			filterVal.append(":");
  			filterVal.append(customFilter.getId());
  			filterVal.append(";");
  			clear = false;
  		}
  		List<ZCFilter> filterList = report.getFilters();
  		if(filterList.size()>0) {
  			HashMap<String, List<String>> filterHashMap = new HashMap<String, List<String>>();
  			for(int i=0;i<filterList.size();i++) {
  				ZCFilter filter = filterList.get(i);
  				List<ZCFilterValue> valueList = filter.getValues();
  				for(int j=0;j<valueList.size();j++) {
  					ZCFilterValue filterValue = valueList.get(j);
  					if(filterValue.isSelected()) {
  						String filterLinkName = filter.getFilterLinkName();
  						List<String> listOfString = filterHashMap.get(filterLinkName);
  						if(listOfString == null) {
  							listOfString = new ArrayList<String>();
  							filterHashMap.put(filterLinkName, listOfString);
  						}
  						listOfString.add(filterValue.getValue());
  					}
  				}
  			}
  			Iterator<Map.Entry<String, List<String>>> iterator = filterHashMap.entrySet().iterator();
  			while(iterator.hasNext()) {
  				Map.Entry<String, List<String>> entry = iterator.next();
  				String filterLinkName = entry.getKey();
  				List<String> filterVals = entry.getValue();
  				filterVal.append(filterLinkName);
  				filterVal.append(":");
  				for(int i=0;i<filterVals.size();i++) {
					String val = filterVals.get(i);
					if(i != filterVals.size() - 1)
					{
						filterVal.append(val).append("@#zoho-comma#@");	
					}
					else
					{
						filterVal.append(val);
					}
  				}
  				filterVal.append(";");
  	  			
  			}
  		}
  		if(filterVal.length()>0) {
  			parameterList.add(new BasicNameValuePair("filterVal", filterVal.toString()));
  			clear = false;
  		}
  		List<ZCColumn> groupByColumnList = report.getGroupByColumns();
  		 if (groupByColumnList.size() > 0)
  		 {
	  		StringBuffer groupByParam = new StringBuffer();
	  		for(int i=0;i<groupByColumnList.size();i++) {
	  			ZCColumn column = groupByColumnList.get(i);
	  			groupByParam.append(column.getFieldName());
	  			groupByParam.append(":");
	  			groupByParam.append(column.isSortOrderForGroupByAscending());
	  			groupByParam.append(";");
	  		}
	  		parameterList.add(new BasicNameValuePair("groupBy", groupByParam.toString()));
	  		clear = false;
  		}
  		
  		List<ZCColumn> sortByColumnList = report.getSortByColumns();
  		if (sortByColumnList.size() > 0)
  		{
	  		StringBuffer sortByParam = new StringBuffer();
	  		for(int i=0;i<sortByColumnList.size();i++) {
	  			ZCColumn column = sortByColumnList.get(i);
	  			sortByParam.append(column.getFieldName());
	  			sortByParam.append(":");
	  			sortByParam.append(column.isSortOrderForSortByAscending());
	  			sortByParam.append(";");
	  		}
	  		parameterList.add(new BasicNameValuePair("sortBy", sortByParam.toString()));
	  		clear = false;
  		}
  		
	  	 for(int i=0;i<columns.size();i++) {
	  		ZCColumn column = columns.get(i);
	  		String fieldLinkName = column.getFieldName();
	  		boolean isCriteriaExist  = false;
	  		if(column.getCondition()!=null) {
	  			addSearchConditionParams(column, parameterList);
	  			isCriteriaExist = true;
	  		}
	  		// Sub-column conditions count as search criteria of their parent column.
	  		if(column.getSubColumns()!=null) {
	  			for(ZCColumn subColumn : column.getSubColumns()) {
	  				if(subColumn.getCondition()!=null) {
	  					addSearchConditionParams(subColumn, parameterList);
	  					isCriteriaExist = true;
	  				}
	  			}
	  		}
	  		if(isCriteriaExist && !isSearchConditionExist) {
	  			parameterList.add(new BasicNameValuePair("searchCrit", "true"));
	  			isSearchConditionExist = true;
	  			clear = false;
	  		}
	  		if(column.isHidden()) {
	  			isHiddenColumnExist = true;
	  			hideColumns.append(fieldLinkName);
		  		hideColumns.append(";");
	  		}
	  		else {
		  		showColumns.append(fieldLinkName);
		  		showColumns.append(";");
	  		}
	  		
	  	}
	  	if(isHiddenColumnExist) {
	  		parameterList.add(new BasicNameValuePair("hideColumns", hideColumns.toString()));
	  		parameterList.add(new BasicNameValuePair("showColumns", showColumns.toString()));
	  	}
	  	if(clear) {
  			parameterList.add(new BasicNameValuePair("clear", "true"));
  		}
    }
    /**
     * Values go as a JSON array such as ["a","b"], and a sub-field is named parent.child, such as
     * "Address.City". Operators without values send only name_op.
     */
    private static void addSearchConditionParams(ZCColumn column, List<BasicNameValuePair>parameterList ) {
    	if(column!=null && column.getCondition() != null) {
  			ZCCondition condition = column.getCondition();
  			String fieldLinkName = column.getFieldName();
  			if(column.getType().equals(ZCFieldType.SUB_FIELD) && column.getParentZCColumn()!=null) {
  				fieldLinkName = column.getParentZCColumn().getFieldName()+"."+fieldLinkName;
  			}
  			if(!ZCCondition.isDateFieldWithoutValues(condition.getOperator())) {
  				JSONArray jsonArray = new JSONArray();
    			if(ZCCondition.isMultipleValueSupportedOperator(condition.getOperator())) {
    	  			List<String> values = condition.getValues();
    	  			if(values!=null) {
    	  				for(int x=0;x<values.size();x++) {
    	  					jsonArray.put(values.get(x));
    	  				}
    	  			}
    	  		}
    			else {
    				jsonArray.put(condition.getValue());
    			}
  				parameterList.add(new BasicNameValuePair(fieldLinkName, jsonArray.toString()));
  			}
  			parameterList.add(new BasicNameValuePair(""+fieldLinkName+"_op", ""+condition.getOperator()));
  		}
    }
    /**
     * Loads further columns: fromIDX starts at 1 and isLoadMoreOtherColumn is set.
     */
    public static void loadMoreKanbanColumns(ZCComponent kanbanComp,ZCReport report, List<ZCKanbanColumn> columnList, boolean loadCategories) throws ZCException, CloneNotSupportedException {
    	loadMoreKanbanInfo(kanbanComp, report, columnList, loadCategories, false, false, true);
	}
    /**
     * Wraps one column in a list so fromIDX continues after its records; a null column does
     * nothing.
     */
    public static void loadMoreKanbanColumnRecords(ZCComponent kanbanComp,ZCReport report, ZCKanbanColumn kanbanColumn, boolean loadCategories) throws ZCException, CloneNotSupportedException {
    	if(kanbanColumn==null) {
    		return;
    	}
    	List<ZCKanbanColumn> columnList = new ArrayList<ZCKanbanColumn>();
    	columnList.add(kanbanColumn);
    	loadMoreKanbanInfo(kanbanComp, report, columnList, loadCategories, true, false, false);
	}
    /**
     * Reload: fromIDX starts at 1 and isReloadFromReports is set.
     */
    public static void reloadKanbanColumns(ZCComponent kanbanComp,ZCReport report, List<ZCKanbanColumn> columnList, boolean loadCategories) throws ZCException, CloneNotSupportedException {
    	loadMoreKanbanInfo(kanbanComp, report, columnList, loadCategories, false, true, false);
	}
    /**
     * Returns null for a null page without a request.
     */
    public static ZCCustomFunctionResponse executePageFunction(ZCComponent page, String functionName, String reportLinkName, String viewType) throws ZCException {
    	if(page == null)return null;
    	URLPair urlPair = ZCURL.getExecuteFunctionURLForZMLPage(page.getAppOwner(), page.getAppLinkName(), page.getComponentLinkName(), functionName, reportLinkName, viewType);
    	String responseString = postURL(urlPair.getUrl(),urlPair.getNvPair());
    	ZCCustomFunctionResponse customFunctionResponse = JSONParser.parseForZMLFunctionReturnValues(responseString);
    	return customFunctionResponse;
    }
    /**
     * Moves a record between kanban columns by setting its group field to the target column's key
     * through the XML write API with edit-mode params. Returns null when the report or either
     * column is missing, or when isRecordUpdated is false.
     */
    public static ZCActionResult updateRecordInKanbanReport(boolean isRecordUpdated,ZCReport report) throws ZCException {
    	if(report==null ||report.getFromKanbanColumnForUpdate()==null || report.getToKanbanColumnForUpdate()==null) {
    		return null;
    	}
    	if(!isRecordUpdated) {
    		return null;
    	}
    	List<BasicNameValuePair> parameterList = new ArrayList<BasicNameValuePair>();
  	  	parameterList.add(new BasicNameValuePair("zcRefValue", "true"));
  	  	parameterList.add(new BasicNameValuePair("formAccessType","3"));
  	  	parameterList.add(new BasicNameValuePair("errorLog","true"));
  	  	parameterList.add(new BasicNameValuePair("isMobileApi","true"));
  	  	parameterList.add(new BasicNameValuePair("childFormAccessType","3"));
  	  	parameterList.add(new BasicNameValuePair("viewLinkName",report.getComponentLinkName()));
  	  	parameterList.add(new BasicNameValuePair("recType","3"));
  	  	parameterList.add(new BasicNameValuePair("recordLinkID",""+report.getFromKanbanColumnForUpdate().getSelectedRecordForUpdate().getRecordId()));
    	
    	StringBuffer xmlBuffer = new StringBuffer();
    	xmlBuffer.append("<").append("ZohoCreator").append(">");
    	xmlBuffer.append("<").append("applicationlist").append(">");
    	xmlBuffer.append("<").append("application").append(" name").append("='"+report.getAppLinkName()+"'").append(">");
    	xmlBuffer.append("<").append("viewlist").append(">");
    	xmlBuffer.append("<").append("view").append(" name").append("='"+report.getComponentLinkName()+"'").append(">");
    	xmlBuffer.append("<").append("update").append(">");
    	xmlBuffer.append("<criteria").append(">");
    	// The criteria matches the selected record of the source column, such as (ID == "12345").
    	xmlBuffer.append("<![CDATA[(").append("ID").append(" == \"").append(report.getFromKanbanColumnForUpdate().getSelectedRecordForUpdate().getRecordId()).append("\")]]>");
    	xmlBuffer.append("</criteria>");		
    	xmlBuffer.append("<newvalues>");
    	xmlBuffer.append("<field name='"+report.getKanbanGroupFieldLinkName()+"'><value><![CDATA["+report.getToKanbanColumnForUpdate().getKanbanColumnKey()+"]]></value>").append("</field>");
    	xmlBuffer.append("</newvalues>");
    	xmlBuffer.append("</").append("update").append(">");
    	xmlBuffer.append("</view>");
    	xmlBuffer.append("</").append("viewlist").append(">");
    	xmlBuffer.append("</application>");
    	xmlBuffer.append("</").append("applicationlist").append(">");
    	xmlBuffer.append("</").append("ZohoCreator").append(">");
    	return postXMLString(report.getAppOwner(),report.getAppLinkName(),xmlBuffer.toString(),"update",parameterList,null);
    	}
    /**
     * Wakes a submit blocked in submitBookingsForm once the form has no pending uploads; it has to
     * run after uploads leave the pool for a waiting submit to continue. notify wakes only one
     * thread, and the waiter re-checks the pool itself.
     */
    public static void checkFileUploadComplete(ZCForm form)
    {
      synchronized (lockForFileUpdalodThread)
      {
        if(form.getFileUploaderThreadPool().size()==0 && isSubmitWating)
        {
          lockForFileUpdalodThread.notify();
          isSubmitWating = false;
        }
      }
    }
    
  
    /**
     * Removes, in place, actions the HTML tag does not allow, and on maps every action except Add.
     */
    static void updateNavigationMenuActionsWithParams(ZCHtmlTag zcHtmlTag,ZCRecordAction recordActions,ZCComponentType type)
    {
      if(recordActions!=null && recordActions.getActions()!=null)
      {
        List<ZCAction> actions = recordActions.getActions();
        for(int i=0;i<actions.size();i++)
        {
          ZCAction action = actions.get(i);
          if(!ZCReport.canAddZCAction(zcHtmlTag, action.getType()))
          {
        	  // The index steps back after each removal so the action that moved into this slot is
        	  // still checked.
        	  actions.remove(i); 
        	  i--;
          }
          else if(type.equals(ZCComponentType.MAP) && !action.getType().equals(ZCActionType.ADD))
          {
        	  actions.remove(i); 
        	  i--;
          }
        }
      }
    }
    public static HashMap<String, Object> getApprovalTaskList(String platform,String filterID,String callerName,String cType,int from,int to) throws ZCException, JSONException
	{
    	URLPair urlObject=ZCURL.getApprovalTasksListURL(platform, filterID, callerName, cType, from, to);
		String responseString=postURLUsingGETMethod(urlObject,"approvalAPI");
		return JSONParser.parseApprovalListJSON(responseString,platform,filterID);
	}
    
	/**
	 * Accepted operator codes per column type: number and auto-number fields 18 to 23, 29, 30 and
	 * 58; decision check boxes 49 and 50; dates through isDateOperator; media 29 and 30; every
	 * other type 18, 19 and 24 to 30. Types are compared by their toString text.
	 */
	static boolean isValidOperator(ZCFieldType columnOrFieldType, int opType)
	{
		if(ZCFieldType.isNumberField(columnOrFieldType) || columnOrFieldType.toString().equals("AUTO NUMBER"))
		{
			if(opType == 18 || opType == 19 || opType == 29 || opType == 30 || opType == 20 || opType == 21 || opType == 22 || opType == 23 || opType == 58)
			{
				return true;
			}
		}
		else if(columnOrFieldType.toString().equals("DECISION CHECK BOX"))
		{
			if(opType == 49 || opType == 50)
			{
				return true;
			}
		}
		else if(columnOrFieldType.toString().equals("DATE") || columnOrFieldType.toString().equals("DATE TIME"))
		{
			return isDateOperator(opType);
		}
		else if(ZCFieldType.isMediaField(columnOrFieldType))
		{
			if(opType == 29 || opType == 30)
			{
				return true;
			}
		}
		else
		{
			if(opType == 18 || opType == 19 || opType == 29 || opType == 30 || opType == 24 || opType == 25 || opType == 28 || opType == 26 || opType == 27)
			{
				return true;
			}
		}
		return false;
	}
	
	public static  boolean isCreatorLiveUrl(String url){
		// The url's host (with its port) must be one of these hosts; one that is only contained in
		// the url, in its path, query or a longer host name, does not count. A null url throws.
		String host = Uri.parse(url).getAuthority();
		if(host != null && (host.equals(ZCURL.getCreatorServerURLWithoutPrefix()) || host.equals("creator.zoho.com")||  host.equals("app.zohocreator.com") || host.equals("labapp.zohocreator.com") || host.equals("app.localzohocreator.com")|| host.equals("labapp.localzohocreator.com")|| host.equals("precreator.zoho.com")|| host.equals("preapp.zohocreator.com") || host.equals("creatorlab.localzoho.com") ||  host.equals("creator.localzoho.com") || host.equals("creator.zoho.com.cn")|| host.equals("app.zohocreator.com.cn") || host.equals("creator.zoho.eu")|| host.equals("app.zohocreator.eu") || host.equals("creator.zoho.in")|| host.equals("app.zohocreator.in") || host.equals("creatorplatform.zoho.com"))){
			return true;
		}
		return false;
	}
	/**
	 * A substring test on the whole URL; a null url throws.
	 */
	public static boolean isCreatorExportUrl(String url){
		if(url.contains("creatorexport.zoho.com")){
			return true;
		}
		return false;
	}
	/**
	 * This method will return approval details value object
	 * @param appOwner - application owner name
	 * @param appLinkName - application link name
	 * @param componentLinkName - report link name
	 * @param recordID - record id
	 * @param taskId -  task id
	 * @return ZCRecordApprovalElement
	 * @throws ZCException ZCException
	 */
	public static ZCRecordApprovalElement getApprovalDetails(String appOwner, String appLinkName, String componentLinkName, long recordID, String taskId) throws ZCException
	{
	    // A null parse result is a type 2 error carrying the URL without its auth token.
	    URLPair urlObject=ZCURL.getApprovalDetailsUrl(appOwner, appLinkName, componentLinkName, recordID, taskId);
	    String responseString=postURLUsingGETMethod(urlObject,"approvalDetailsAPI");
	    ZCRecordApprovalElement actions =JSONParser.parseForRecordApprovalElement(responseString);
	    
	    if (actions==null)
	    {
	    	ZCException e= new ZCException(resourceString.getString("an_error_has_occured"),2, resourceString.getString("unable_to_get") + getURLStringForException(urlObject.getUrl(), urlObject.getNvPair()));
	    	e.setApiDetails("Get approval details", urlObject.getZCApi());
	    	throw e;
	    }
	    return actions;
	}
	/**
	 * This method is used for do approval action for a particular record
	 * @param appOwner - application owner name
	 * @param appLinkName - application link name
	 * @param componentLinkName - report link name
	 * @param recordID - record id
	 * @param taskId -  task id
	 * @param actionName -  action name
	 * @return updated record value object
	 * @throws ZCException ZCException
	 */
	public static ZCActionResult approvalActionOnRecord(String appOwner, String appLinkName, String componentLinkName, long recordID, String taskId, String actionName) throws ZCException
	{  
	    URLPair urlObject=ZCURL.getApprovalActionUrl(appOwner, appLinkName, componentLinkName, recordID, taskId, actionName);
	    String responseString=postURLUsingGETMethod(urlObject,"approvalActionAPI");
	    ZCActionResult responseValue =JSONParser.parseForApprovalFunctionReturnValues(responseString);
	    return responseValue;
	}
	public static String getMyLibraryImageSourceDownloadUrlForPage(ZCComponent component,String downloadId){
		URLPair urlObject = ZCURL.getMyLibraryImageSourceDownloadUrlForPage(component.getAppOwner(), component.getAppLinkName(), component.getComponentLinkName(), downloadId);
		return ZCURL.getURLString(urlObject);
	}
	
	/**
	 * Add is added only when the HTML tag allows it and the report allows adding.
	 */
	static void addCalendarNavigationActions(ZCReport calendarComponent,ZCRecordAction page_nav) 
	{
	 	page_nav.setRevealFirstAction(true);
	 	if(ZCReport.canAddZCAction(calendarComponent.getZCHtmlTag(),ZCActionType.ADD) && calendarComponent.isAddAllowed())
	 	{
	 		ZCAction addaction = new ZCAction(ZCActionType.ADD, "Add", "78900000000101");
      		page_nav.addAction(addaction);
	 	}
	}
	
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
		// Ids go as a JSON array in listOfIds; null when there is no component or no ids.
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
		// An empty reply and a null parse result each give a type 2 error with the payment API
		// details.
		URLPair urlPair = ZCURL.getPaymentCallbackURL(paymentId, transactionStatus, errorCode, token);
		String response = postURLUsingGETMethod(urlPair, "Payment Callback URL");
		
		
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
	
	/**
	 * True when any param is named zc_deviceinfo; a null list gives false.
	 */
	private static boolean isDeviceInfoAddedToPageUrl(List<BasicNameValuePair> urlParams) {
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
		// A null report gives "" without a request.
		if(zcComponent == null) {
			return "";
		}
		URLPair urlPair = ZCURL.decryptedFieldValueURL(zcComponent.getAppOwner(), zcComponent.getAppLinkName(), zcComponent.getComponentLinkName(), recordId, fieldLinkName);
		
		return JSONParser.parseDecryptedFieldValue(postURLUsingGETMethod(urlPair, "EncryptedFieldAPI"));
	}
	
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

		// Uses the portal app link name and shared-by name set earlier, with a fixed form and
		// button.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("Referral_Code", referralCode));
		URLPair urlPair = ZCURL.buttonOnClick(ZOHOCreator.getPortalAppLinkName(), "zc_app_invite_form", "apply_referral_code", getPortalSharedBy(), params);

		return parseResponseDocumentForJSONString(urlPair, zcForm);
	}	
	
	
	/***
	 * Method to set the custom Socket factory as the default SSL socket factory, if it is not set already.  
	 */
	public static void setCustomSocketFactoryIfRequired() {
		// Same check as in the request helpers; a failure to build the factory is printed and
		// leaves the default unchanged.
		try {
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
	 * Adds or removes a ".cn" suffix on both domains, so "host.com" becomes "host.com.cn" and
	 * back. The accounts domain follows the creator domain's check. setDefaultCreatorDomain also
	 * refreshes the service name.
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
	
	public static MobileInterface getMobileInterface() {
		return mobileInterface;
	}
	
	/**
	 * An unparsed reply mentioning an early-access request becomes type 11; any other unparsed
	 * reply is type 2.
	 */
	public static ZCApplication getAppDetailsForBookingsService() throws ZCException {
		URLPair urlPair = ZCURL.getBookingsServiceAppListUrl();
		String response = postURLUsingGETMethod(urlPair, "Bookings appdetails api");
		ZCApplication zcApplication = JSONParser.parseAppDetailsForBookingsService(response);
		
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
	
	/*
	 * Method to convert a decimal or currency value in any of the known formats to raw data. 
	 */
	public static String anyFormatToRawData(String valueToBeFormatted, int targetCurrencyFormat) {
		// Tries formats in a fixed order: raw (0), the target format, then 1, 3, 5 and 4, skipping
		// the target. The first pattern that matches has its thousands separator removed and its
		// decimal separator turned into "."; no match gives "". Format 2 is tried only as the
		// target. Because patterns overlap, the order decides how an ambiguous value such as
		// "1,234" is read.
		if(valueToBeFormatted == null || valueToBeFormatted.isEmpty()) {
			return "";
		}
		
		// A plain number such as "1234.5" matches format 0 and is returned unchanged.
		if(valueToBeFormatted.matches(getRegexForCurrencyFormat(0))) {
			return valueToBeFormatted;
		}
		
		if(targetCurrencyFormat != 0 && valueToBeFormatted.matches(getRegexForCurrencyFormat(targetCurrencyFormat))) {
			return valueToBeFormatted.replace(ZCField.getThousandSeparatorForFormat(targetCurrencyFormat), "").replace(ZCField.getDecimalSeparatorForFormat(targetCurrencyFormat), ".");
		}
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
		// Same matching order as anyFormatToRawData, after which the raw value is formatted in the
		// target format.
		if(valueToBeFormatted == null || valueToBeFormatted.isEmpty()) {
			return "";
		}
		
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
		
		// Returns the input unchanged for null, empty, format 0, or a value not matching the
		// format's pattern.
		if(valueToBeFormatted == null || valueToBeFormatted.isEmpty()) {
			return valueToBeFormatted;
		}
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
		// A match is normalised to raw and reformatted in the same format, so "1234.5" in format 0
		// returns "1234.5"; a non-match gives null.
		if(valueToBeFormatted == null || valueToBeFormatted.isEmpty()) {
			return valueToBeFormatted;
		}
	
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
		// Groups only the integer part; the fraction is appended unchanged after the format's
		// decimal separator, with no rounding. "1234" has no fraction and gets only grouping.
		if(rawDataFormatValue == null || rawDataFormatValue.isEmpty()) {
			return "";
		}
		if(currencyFormat == 0) {
			return rawDataFormatValue;
		}
		
		int strpos = rawDataFormatValue.indexOf('.');
		String absoluteValue = rawDataFormatValue;
		String dec = "";
		if(strpos != -1) {
			absoluteValue = rawDataFormatValue.substring(0, strpos);
			dec = rawDataFormatValue.substring(strpos + 1);
		}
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
		
		// Any parse or format failure, such as a non-numeric part, returns the input unchanged.
		try {
			
			BigDecimal decimalValue = new BigDecimal(valueToBeFormatted);
			DecimalFormatSymbols symbols =new DecimalFormatSymbols();
			// Only the first character of each separator is used.
			symbols.setGroupingSeparator( ZCField.getThousandSeparatorForFormat(currencyFormat).charAt(0));
			symbols.setDecimalSeparator(ZCField.getDecimalSeparatorForFormat(currencyFormat).charAt(0));
			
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
		// Format 2 uses a pattern with two-digit groups before the last three digits; every other
		// format groups by three.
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
		// Formats 1 and 2 share a pattern. Every pattern allows an optional sign and empty digit
		// runs, so "" and "-" also match.
		String regex = "";
		switch(currencyFormat) {
			case 0:
				regex = "^(\\+|-)?[0-9]*(\\.?[0-9]*)?$";
				break;
			case 1:
			case 2:
				regex = "^(\\+|-)?[0-9]*(,?[0-9]*)*(\\.?[0-9]*)?$";
				break;
			case 3:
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
		// Non-numeric text is returned unchanged. Format 0 uses the device locale's currency
		// format with the symbol blanked and as many fraction digits as the input has: "1234.50"
		// keeps two, "1234" none. Other formats go through rawDataToGivenFormat.
		if(currencyValue == null || currencyValue.isEmpty()) {
			return currencyValue;
		}
		try {
			Double.parseDouble(currencyValue);
		} catch (Exception e) {
			return currencyValue;
		}
		if(format == 0) {
			NumberFormat nf = NumberFormat.getCurrencyInstance(getDeviceLocale() != null ? getDeviceLocale() : Locale.getDefault());
			// Setting the minimum above this maximum raises the maximum as well, so the input's
			// fraction digits are kept.
			nf.setMaximumFractionDigits(0);
			int nDecimal = 0;
			if(currencyValue.indexOf('.') > -1) {
				nDecimal = currencyValue.substring(currencyValue.indexOf('.') + 1).length();
			}	
			nf.setMinimumFractionDigits(nDecimal);
			DecimalFormat df = (DecimalFormat) nf;
			
			DecimalFormatSymbols decimalFormatSymbols = df.getDecimalFormatSymbols();
			decimalFormatSymbols.setCurrencySymbol(""); // Prevents showing currency symbol in formatted value
			df.setDecimalFormatSymbols(decimalFormatSymbols);
			String formattedValue = nf.format(Double.parseDouble(currencyValue)).trim(); // To remove space at the beginning
			// Non-breaking spaces that some locales use for grouping are removed.
			return formattedValue.replaceAll("\u00A0", "");
		}
		else {
			return rawDataToGivenFormat(currencyValue, format);
		}
	}
	
	/**
	 * Report criteria are added with clear false, then the URL's own params; a JSON failure
	 * becomes a type 2 error.
	 */
	public static List<ZCColumnAggregateData> getAggregateSummaryForReport(ZCReport zcReport, ZCComponent zcComponent) throws ZCException {
		
		List<BasicNameValuePair> urlParams = new ArrayList<BasicNameValuePair>();
		if(zcComponent != null && (zcComponent.isInternalComponent() || zcComponent.isZMLInlineComponent())) {
			urlParams.addAll(getQueryStringParams(zcComponent.getQueryString(), !zcComponent.isZMLInlineComponent()));
		}
		addCriteriaParamsForRecordsFetch(zcReport, false, urlParams);

		URLPair urlPair = ZCURL.getReportAggregateSummaryUrl(zcReport.getAppOwner(), zcReport.getAppLinkName(), zcReport.getComponentLinkName());
		urlParams.addAll(urlPair.getNvPair());
		
		String response = postURL(urlPair.getUrl(), urlParams);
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
	
	/**
	 * False before initialize sets the field.
	 */
	public static boolean isCodeSignedApp() {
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
		// Erasure makes the cast to T unchecked at run time, so the original throwable, checked or
		// not, is thrown unchanged while the signature declares no checked exception to callers.
		throw (T) thrown;
	}
}
