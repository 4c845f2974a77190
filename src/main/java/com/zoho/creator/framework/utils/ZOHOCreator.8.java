package com.zoho.creator.framework.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.ZCNotification;
import com.zoho.creator.framework.model.components.form.ZCButton;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.form.ZCRule;
import com.zoho.creator.framework.model.components.report.ZCColumn;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCReport;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ZOHOCreator {

	private static ZCRecordsDBHelper recordDBHelper = null;
	private static String userAgentString = "ZohoCreator/";
	public static ResourceBundle resourceString = ResourceBundle.getBundle("ResourceString", Locale.getDefault());
	private static boolean isAppMemoryNotCleared=false;
	private static boolean bulkSubmissionRunning = false;
	private static int isTablet = 2;

	/**
	 * Returns null when decryption fails or memory runs out, so callers must handle a null bitmap.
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
	 * thrown, and the bytes read so far are returned, which may be an empty array. The file must
	 * have been written with the same key and the same "AES" transformation.
	 */
	static byte[] decrypt(String filepath) throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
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
			while ((numberOfBytedRead = ci.read(b)) != -1) {
				out.write(b, 0, numberOfBytedRead);
			}
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Closing the cipher stream also closes the file stream it wraps.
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
	 * BitmapFactory returns null for bytes it cannot decode, including an empty array, so null
	 * means "no image" here as well.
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
	 * A null input and any parse failure both return null.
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
	 * Every line, including the last, gets '\n' appended. An empty file gives "" and an unreadable
	 * file gives null.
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
	 * The file is created even for a null or empty response, in which case any existing content is
	 * left as it is. PrintWriter truncates the file before writing, and println adds a line
	 * separator at the end.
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
	 * Nothing runs unless the form has a rules list. Field rules run when they have task fields,
	 * or task buttons on a stateless form. Button rules run only on stateless forms. The field and
	 * button lists must be non-null.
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
					// The running flag is set before each rule executes, and it is never cleared
					// here.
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
	public static  String registerPushNotification(String appLinkName,String appOwner,String deviceId, String installId,String deviceType,String deviceToken,String osVersion,String creatorVersion,boolean mute) throws ZCException{
		// Stays "" when the response is not JSON or has no status.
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
	
	
	public static List<ZCNotification> getNotificationList(String appOwner,boolean fromFile) throws ZCException{
		String response=null;
		
		File file = new File(getFilesDir()+"/notificationList.json");
		URLPair urlPair = ZCURL.getNotificationsListURLPair(appOwner);
		// The network is skipped only when the caller asks for the file and the cached file
		// exists. Otherwise the server is called. A network-unavailable error falls back to the
		// cache only if the file exists; every other error is rethrown.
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
		// A null response, whether from the fallback above or from postURL, is served from the
		// cached file. A missing or unreadable file yields null here, and parsing then decides the
		// outcome.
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
			// The cache is rewritten only with fresh server data that parsed successfully, so a
			// failed parse never replaces a good cache.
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
		 // Only the text before the first comma is passed on. For example, "a,b" passes "a".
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
		// Returns "" when the response is not JSON or has no installId.
		return installId;
	}

	public static boolean isTablet(Context context) {
	    WindowManager wm =
	            (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

	    Display defaultDisplay = wm.getDefaultDisplay();

	    Point point = new Point();
	    // getRealSize exists only from API 17. It includes system decoration areas, while getSize
	    // on older versions excludes them, so the same device can measure smaller there.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
	        defaultDisplay.getRealSize(point);
	    } else {
	        defaultDisplay.getSize(point);
	    }

	    // The shorter side is used so the result does not change with orientation. For example,
	    // 1200x1920 px at density 2.0 gives 600 dp, which is at least 590, so the device counts as
	    // a tablet.
	    float widthInDp = Math.min(point.x,point.y) / context.getResources().getDisplayMetrics().density;
	    if (widthInDp >= 590) {
	        return true;
	    } else {
		    return false;	
		
		}
	}
	static boolean isTabletUser() {
		// True only when isTablet equals SCREENLAYOUT_SIZE_LARGE.
		if(isTablet == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			return true;
		}
		return false;
	}

	public static String getReportExportURL(String appOwner, String appLinkName, String reportLinkName, int startIndex, int endIndex, String formatType, List<Long> listofRecordids) {
		URLPair exportAsFileApi = ZCURL.getExportAsFileApi(appOwner, appLinkName, reportLinkName, startIndex, endIndex, formatType, listofRecordids);
		return getURLString(exportAsFileApi.getUrl(), exportAsFileApi.getNvPair());
		
	}

	public static String getUserAgentString() {
		return userAgentString;
	}

	public static int getRecordsCountForReport(ZCReport zcReport, boolean isFilter) throws ZCException {
		URLPair recordCountUrl = ZCURL.recordCount(zcReport.getAppOwner(), zcReport.getAppLinkName(), zcReport.getComponentLinkName());
		// The filter criteria are added straight into the URLPair's parameter list before posting.
		if (isFilter) {
			addSearchAndFilterCriteriaParams(recordCountUrl.getNvPair(), zcReport);
		}
		String response = postURL(recordCountUrl.getUrl(), recordCountUrl.getNvPair());
		int recordCount = JSONParser.parseRecordCount(response);
		// As a side effect, the report keeps this count as its total to download.
		zcReport.setTotalRecordToDownload(recordCount);
		return recordCount;
	}

	public static ZCReport getReportForSubformRecord(String appOwner, String appLinkName, long viewId, long masterRecordId, boolean isOnlyFormView, boolean isMeta, String viewLinkName, ZCReport zcReport, boolean isWorkflowAdding, long subformRecordId, String subformName, ZCField subformField) throws ZCException, CloneNotSupportedException
	{
		String viewData = null;
		// Extra parameters are collected in a separate list instead of being added to the
		// URLPair's own list.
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
			// The view is parsed with the device's current month and year. Calendar.MONTH is
			// zero-based, so January is 0.
			Calendar instance = Calendar.getInstance();
			return JSONParser.parseForView(viewData, zcReport.getAppLinkName(),zcReport.getAppOwner(), ZCComponentType.REPORT, instance.get(Calendar.MONTH), instance.get(Calendar.YEAR), isMeta, zcReport);
		}
		return null;
	}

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
				// The related view is fetched in pages of 50, so a page is the last one when it is
				// empty or its size is not a multiple of 50. For example, 120 records give 120 %
				// 50 = 20 and mark the end, while exactly 100 records leave lastReached false so
				// another fetch is tried.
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
			// fromIDX is one-based and continues after the records already held. With 50 records
			// loaded it sends 51.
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
		// The match is case-insensitive. Only "add" or "update" sends the extra flags and the
		// caller's pairs; any other recordId posts just the base URL parameters.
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
	 * Type 0 adds the counts for statuses "2" and "3". Types 2 and 3 count one status each, and
	 * any other type gives 0. recordDBHelper must be set before calling.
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

	public static List<ZCRecord> getBulkSubmissionRecords(ZCForm form, boolean checkWithPause) 
	{
		// Table names take the form appLinkName_appOwner_componentLinkName; for example, "app",
		// "owner" and "form" give "app_owner_form".
		String tableName = form.getAppLinkName() + "_" + form.getAppOwner() + "_" + form.getComponentLinkName();
		List<String> zcRefs = new ArrayList<String>();
		// References flagged true come first, then those flagged false, and the records keep that
		// order.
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
	 * Stops at the first sortable column that is not encrypted. An empty column list gives false.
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
	 * Stops at the first groupable column that is not encrypted. An empty column list gives false.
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


}
