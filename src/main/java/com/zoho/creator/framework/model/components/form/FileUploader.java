/*
 * Uploads the file chosen for one form field to the server as a multipart POST and stores the
 * parsed server reply back on the record value. Control runs from doFileUpload through upload into
 * the four-argument postFile, which turns the record's file value into an InputStream. The
 * five-argument postFile then picks the Bookings or V2 URL builder, and both builders hand the
 * stream to postFileHttpUrlConnection. Audio and video content is loaded from its path just before
 * the upload and cleared right after. The static isImageAnnotation flag is shared by the URL
 * builders and the failure log.
 */
package com.zoho.creator.framework.model.components.form;

import android.graphics.Bitmap;

import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.interfaces.MobileInterface;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.network.CustomSocketFactory;
import com.zoho.creator.framework.utils.BasicNameValuePair;
import com.zoho.creator.framework.utils.JSONParser;
import com.zoho.creator.framework.utils.URLPair;
import com.zoho.creator.framework.utils.ZCAPI;
import com.zoho.creator.framework.utils.ZCURL;
import com.zoho.creator.framework.utils.ZCURLNew;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Instances carry one field, form and record value for a single upload. Everything else is done by
 * static methods that take those objects as arguments.
 */
public class FileUploader {
	
	/**
	 * Set only by the constructor and read only by upload().
	 */
	ZCField field;
	ZCForm zcForm;
	ZCRecordValue recordValue;
	/**
	 * Set to true by either URL builder when an annotated image field is posted, and never reset
	 * in this class. Once set, every later upload failure in the process reports it as true.
	 */
	private static boolean isImageAnnotation;
	
	/**
	 * Only doFileUpload creates instances.
	 */
	FileUploader(ZCField field, ZCForm zcForm, ZCRecordValue recordValue){
		this.zcForm = zcForm;
		this.field = field;
		this.recordValue = recordValue;
	}

	/**
	 * Does nothing unless a file is selected. Fields whose image type is 1 are never uploaded by
	 * this path.
	 */
	public static void doFileUpload(ZCRecordValue recordValue, ZCForm zcForm) throws ZCException {
		ZCField field = recordValue.getField();
		if(recordValue.isFileSelected()){
			int nImageType = field.getImageType();
			// Audio and video record only a path. Their content is read into the file value here
			// so that the four-argument postFile can stream it, and upload() clears it again
			// afterwards.
			if((ZCFieldType.AUDIO.equals(field.getType()) || ZCFieldType.VIDEO.equals(field.getType())) && recordValue.getFilePath() != null){
				recordValue.setFileValue(ZCForm.getFile(recordValue.getFilePath()));
			}
			// Selection is checked again after the file value may have been replaced above.
			if(recordValue.isFileSelected() && nImageType != 1){
				FileUploader uploader = new FileUploader(field , zcForm , recordValue);
				uploader.upload();
			}
		}
	}

	private void upload() throws ZCException {
		String viewLinkName;
		// The view link name comes from the add view first, then the bulk edit view, then the edit
		// view. It is null when none of these is set.
		if(zcForm.getViewForAdd() != null){
			viewLinkName = zcForm.getViewForAdd().getComponentLinkName();
		} else if(zcForm.getViewForBulkEdit() != null || zcForm.getViewForEdit() != null){
			if(zcForm.getViewForBulkEdit() != null){
				viewLinkName = zcForm.getViewForBulkEdit().getComponentLinkName();
			} else if(zcForm.getViewForEdit() != null){
				viewLinkName = zcForm.getViewForEdit().getComponentLinkName();
			} else{
				viewLinkName = null;
			}
		} else {
			viewLinkName = null;
		}
		postFile(zcForm, field, recordValue, viewLinkName);
		
		// Mirrors the loading step in doFileUpload. When a path exists, the content loaded from it
		// is dropped, so it is not held on the record after the upload.
		if(ZCFieldType.AUDIO.equals(field.getType()) || ZCFieldType.VIDEO.equals(field.getType())){
			if(recordValue.getFilePath() != null){
				recordValue.setFileValue(null);
			}
		}
	}
	
	public static void postFile(ZCForm zcForm, ZCField field, InputStream inputStream, ZCRecordValue recordValue, String zcViewName) throws ZCException{
		boolean isFeedBackForm = zcForm.isFeedbackForm(); 
		// The Bookings endpoint is used only when the global Bookings flag is on and the form is
		// not a feedback form. Feedback forms always go through postFileV2.
		if(ZOHOCreator.isBookingsServiceApi && !isFeedBackForm){
			postFileBookings(zcForm, field, inputStream, recordValue, zcViewName);
		} else{
			postFileV2(zcForm, field, inputStream, recordValue, zcViewName);
		}
	}
	
	/**
	 * Works out the file name and the target form, builds the upload URL with its query string,
	 * posts the stream, and parses any reply into recordValue.
	 */
	public static void postFileBookings(ZCForm zcForm, ZCField field, InputStream inputStream, ZCRecordValue recordValue, String zcViewName)throws ZCException{
		String fileName = recordValue.getFileName();
		boolean isSubformField = field.isSubformField();
		String ownerName = zcForm.getAppOwner();
		String appLinkName = zcForm.getAppLinkName();
		String fieldName = field.getFieldName();
		int type = zcForm.getFormType();
		boolean isFeedbackBackForm = zcForm.isFeedbackForm();
		// Locale.ENGLISH keeps the month abbreviation the same whatever the device locale is.
		SimpleDateFormat mdyFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH);
		String dateString = mdyFormat.format(new Date());

		// Audio with a null or empty name becomes "<field name> <date>.mp3". A signature always
		// becomes "<field name>.png", replacing any given name. Any other type with no name
		// becomes "<field name> <date>.jpg".
		if(field.getType().equals(ZCFieldType.AUDIO) && (fileName == null || (fileName != null && fileName.equals("")))){
			fileName = field.getFieldName()+" "+dateString +".mp3";
		} else if(field.getType().equals(ZCFieldType.SIGNATURE)){
			fileName = field.getFieldName() + ".png";
		}
		else{
			if(fileName == null || (fileName != null && fileName.equals(""))){
				fileName = field.getFieldName() + " " + dateString + ".jpg";
			} 
		}
		String formLinkName;
		// A subform field uploads against its base form's link name, not the outer form's.
		if(isSubformField){
			formLinkName = field.getBaseForm().getComponentLinkName();
		} else{
			formLinkName = zcForm.getComponentLinkName();
		}
		List<BasicNameValuePair> nvPairs = new ArrayList<BasicNameValuePair>();
		
		if(zcForm.getBaseLookupField() != null){//if the baselookup field is there, fetch the details of the prefilled fields
			nvPairs.addAll(ZOHOCreator.getRelatedParamsForBookingsForm(zcForm, zcForm.getBaseLookupField()));
		}
			
		URLPair urlPair = ZCURL.newFileUploadURLBookings(ownerName , appLinkName, formLinkName , fieldName , type , nvPairs);
		
		final String url = urlPair.getUrl();
		StringBuffer builder = new StringBuffer(url);
		
		List<BasicNameValuePair> fileUploadNvPairs = urlPair.getNvPair();
		// For an annotated image, the annotation JSON is sent as the annotatejson query parameter,
		// or "{}" when the record has none. It is URL-encoded here because values are appended to
		// the URL as they are. UTF-8 is always supported, so the catch is not expected to run.
		if(field.getType().equals(ZCFieldType.IMAGE)){
			if(field.isAnnotate() == true){
				isImageAnnotation = true;
				String annotatedJsonVal = "{}";
				if(recordValue.getAnnotateJson() != null && recordValue.getAnnotateJson().length() > 0){
					annotatedJsonVal = recordValue.getAnnotateJson();
				}
				try {
					fileUploadNvPairs.add(new BasicNameValuePair("annotatejson",URLEncoder.encode(annotatedJsonVal,"UTF-8")));
				} catch (UnsupportedEncodingException e) {
				}
			}
		}
		
		if(!url.endsWith("?")){
			builder.append("?");
		}
		if(fileUploadNvPairs != null ){
			for(int i = 0 ; i < fileUploadNvPairs.size() ; i++){
				BasicNameValuePair basicNameValuePair1 = fileUploadNvPairs.get(i);
				builder.append(basicNameValuePair1.getName());
				builder.append("=");
				builder.append(basicNameValuePair1.getValue());
				if(i != (fileUploadNvPairs.size() - 1)){
					builder.append("&");
				}
			}
		}
		String fileUploadUrl = builder.toString();
		
		HostnameVerifier allHostsValid = new HostnameVerifier() {  
			public boolean verify(String hostname, SSLSession session) {  
				return true;  
			}  
		};
		
		// The response is parsed only when it is non-null. Failures arrive as a ZCException thrown
		// from the call.
		String responseString = postFileHttpUrlConnection(fileName, fileUploadUrl, inputStream, isFeedbackBackForm , zcForm.getFileUploaderThreadPoolSize()); 
		if(recordValue != null && responseString != null){
			JSONParser.parseAndSetFileUploadResponse(responseString, recordValue);
		}
	}
	
/**
 * Same steps as postFileBookings, except the base URL and its parameters come from
 * ZCURLNew.Companion.fileUploadURL.
 */
public static void postFileV2(ZCForm zcForm, ZCField field, InputStream inputStream, ZCRecordValue recordValue, String zcViewName) throws ZCException{
		
	String fileName = recordValue.getFileName();
	boolean isSubformField = field.isSubformField();
	String ownerName = zcForm.getAppOwner();
	String appLinkName = zcForm.getAppLinkName();
	String fieldName = field.getFieldName();
	int type = zcForm.getFormType();
	boolean isFeedbackBackForm = zcForm.isFeedbackForm();
	SimpleDateFormat mdyFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", java.util.Locale.ENGLISH);
	String dateString = mdyFormat.format(new Date());

	// Same naming rules as in postFileBookings: audio gets .mp3, a signature always gets .png, and
	// any other unnamed file gets .jpg.
	if(field.getType().equals(ZCFieldType.AUDIO) && (fileName == null || (fileName != null && fileName.equals("")))){
		fileName = field.getFieldName()+" "+dateString +".mp3";
	} else if(field.getType().equals(ZCFieldType.SIGNATURE)){
		fileName = field.getFieldName() + ".png";
	}
	else{
		if(fileName == null || (fileName != null && fileName.equals(""))){
			fileName = field.getFieldName() + " " + dateString + ".jpg";
		} 
	}
	String formLinkName;
	if(isSubformField){
		formLinkName = field.getBaseForm().getComponentLinkName();
	} else{
		formLinkName = zcForm.getComponentLinkName();
	}
	List<BasicNameValuePair> nvPairs = new ArrayList<BasicNameValuePair>();
	
	if(zcForm.getBaseLookupField() != null){//if the baselookup field is there, fetch the details of the prefilled fields
		nvPairs.addAll(ZOHOCreator.getRelatedParamsForBookingsForm(zcForm, zcForm.getBaseLookupField()));
	}
		
	URLPair urlPair= ZCURLNew.Companion.fileUploadURL(ownerName , appLinkName, formLinkName , fieldName , type , nvPairs);
	
	final String url = urlPair.getUrl();
	StringBuffer builder = new StringBuffer(url);
	
	List<BasicNameValuePair> fileUploadNvPairs = urlPair.getNvPair();
	// The annotation parameter is URL-encoded because the query string below appends values
	// unchanged.
	if(field.getType().equals(ZCFieldType.IMAGE)){
		if(field.isAnnotate() == true){
			isImageAnnotation = true;
			String annotatedJsonVal = "{}";
			if(recordValue.getAnnotateJson() != null && recordValue.getAnnotateJson().length() > 0){
				annotatedJsonVal = recordValue.getAnnotateJson();
			}
			try {
				fileUploadNvPairs.add(new BasicNameValuePair("annotatejson",URLEncoder.encode(annotatedJsonVal,"UTF-8")));
			} catch (UnsupportedEncodingException e) {
			}
		}
	}
	
	// Joins the pairs into the query string exactly as postFileBookings does.
	if(!url.endsWith("?")){
		builder.append("?");
	}
	if(fileUploadNvPairs != null ){
		for(int i = 0 ; i < fileUploadNvPairs.size() ; i++){
			BasicNameValuePair basicNameValuePair1 = fileUploadNvPairs.get(i);
			builder.append(basicNameValuePair1.getName());
			builder.append("=");
			builder.append(basicNameValuePair1.getValue());
			if(i != (fileUploadNvPairs.size() - 1)){
				builder.append("&");
			}
		}
	}
	String fileUploadUrl = builder.toString();
	
	HostnameVerifier allHostsValid = new HostnameVerifier() {  
		public boolean verify(String hostname, SSLSession session) {  
			return true;  
		}  
	};
	
	String responseString = postFileHttpUrlConnection(fileName, fileUploadUrl, inputStream, isFeedbackBackForm , zcForm.getFileUploaderThreadPoolSize()); 
	if(recordValue != null && responseString != null){
		JSONParser.parseAndSetFileUploadResponse(responseString, recordValue);
	}
}
	
	/**
	 * Resolves the bytes to send as a stream, then delegates to the five-argument postFile.
	 */
	public static void postFile(ZCForm zcForm, ZCField field, ZCRecordValue recordValue, String zcViewName) throws ZCException{
		Object fileValue = recordValue.getFileValue(); 
		String filePath = recordValue.getFilePath();
		
		String value = recordValue.getValue();
	    byte[] byteArray = null;
	    
	    //Read from local DB
		if (value != null && !value.isEmpty() && (value.startsWith("/data/") && filePath == null)) {
  	        byteArray = ZOHOCreator.getRecordDBHelper().getImageBitmap(value);
	    }else if(field.getType().equals(ZCFieldType.IMAGE) && (field.getImageType() != 1) && (filePath != null && !filePath.isEmpty())){
			fileValue = ZOHOCreator.getFinalImageFromPath(filePath);
			if(fileValue == null){
				fileValue = recordValue.getFileValue();
			}
		}
		InputStream inputStream = null;
		//Read from local DB
		if (byteArray != null) {
  	        inputStream = new ByteArrayInputStream(byteArray);
		}else if(fileValue != null){
			// These types hold a Bitmap. A signature is compressed to PNG and anything else to
			// JPEG at quality 80. Every other type's file value is cast directly to an
			// InputStream.
			if(field.getType().equals(ZCFieldType.IMAGE) || field.getType().equals(ZCFieldType.SIGNATURE) || (field.getType().equals(ZCFieldType.FILE_UPLOAD) && recordValue.isFileUploadImageType())){
				if(fileValue != null){
					IOException ioException = null;
					try{
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						if(field.getType().equals(ZCFieldType.SIGNATURE)){
							((Bitmap)fileValue).compress(Bitmap.CompressFormat.PNG, 100, bos);
						} else{
							((Bitmap)fileValue).compress(Bitmap.CompressFormat.JPEG, 80, bos);
						}
						// The input stream wraps a copy of the compressed bytes, so closing bos
						// afterwards does not affect it.
						inputStream = new ByteArrayInputStream(bos.toByteArray());
						bos.flush();
						bos.close();
					} catch(IOException e){
						ioException = e;
					} 
					if(ioException != null){
						ioException.printStackTrace();
					}
				}
			} else{
				inputStream = (InputStream) fileValue;
			}
		} 
		// inputStream stays null when neither the database nor the file value supplied content.
		postFile(zcForm, field, inputStream, recordValue, zcViewName);
	}
	
	/**
	 * Sends one multipart part named "file" and returns the response body, read from the error
	 * stream when the status is not 200. Network failures are turned into ZCException. The input
	 * stream passed in is always closed here, so callers must not reuse it.
	 */
	private static String postFileHttpUrlConnection(String fileName, String fileUploadUrl, InputStream inputStream1, boolean isFeedbackBackForm , int fileUploaderThreadPoolCount) throws ZCException {

		DataOutputStream dos = null;
		HttpURLConnection connection = null;
		long startTime = System.currentTimeMillis();
		try{

			String lineEnd = "\r\n";
			String twoHyphens = "--";
			String boundary = "*****";
			int bytesRead, bytesAvailable, bufferSize;
			byte[] buffer;
			// The file is copied in chunks of 3 * 1024 = 3072 bytes.
			int maxBufferSize = 3*1024;

			try {
				// Installs CustomSocketFactory as the process-wide default for HTTPS connections.
				// The instanceof check avoids replacing it on every upload. If creating it fails,
				// the existing default stays.
				if(!(HttpsURLConnection.getDefaultSSLSocketFactory() instanceof CustomSocketFactory)){
					HttpsURLConnection.setDefaultSSLSocketFactory(new CustomSocketFactory());
				}
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (KeyManagementException e) {
				e.printStackTrace();
			}

			URL url = new URL(fileUploadUrl);

			connection = (HttpURLConnection) url.openConnection();

			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);

			connection.setRequestMethod("POST");
			connection.setRequestProperty("User-Agent", ZOHOCreator.getUserAgentString());
			connection.setRequestProperty("Connection","Keep-Alive");  
			connection.setRequestProperty("ENCTYPE", "multipart/form-data");
			connection.setRequestProperty("Content-Type","multipart/form-data; boundary=" + boundary);
			// With OAuth enabled, an OAuth access token header is sent. Otherwise the user's auth
			// token is sent, but only when a portal ID is set and a user exists. Feedback forms
			// never send an Authorization header.
			if (ZOHOCreator.oAuthImplementationEnabled) {
				if (!isFeedbackBackForm) {
					connection.setRequestProperty("Authorization", "Zoho-oauthtoken " + ZOHOCreator.getZCOAuthHelper().getAccessToken());
				}
			} else if(ZOHOCreator.getPortalID() != 0l){
				if(ZOHOCreator.getZohoUser(true) !=  null && !isFeedbackBackForm)
					connection.setRequestProperty("Authorization", ZOHOCreator.getZohoUser(true).getAuthToken());
			}

			dos = new DataOutputStream(connection.getOutputStream());

			// Body layout: "--" boundary CRLF, the Content-Disposition line, a blank line, the raw
			// file bytes, CRLF, and finally "--" boundary "--" CRLF.
			dos.writeBytes(twoHyphens + boundary + lineEnd); 
			String connstr = "Content-Disposition: form-data; name=\"file\";filename=\""+ fileName +"\"" + lineEnd;
			dos.writeBytes(connstr + lineEnd);

			// create a buffer of maximum size

			bytesAvailable = inputStream1.available();

			bufferSize = maxBufferSize;
			buffer = new byte[bufferSize];

			// read file and write it into form...
			int lengthsss = inputStream1.read(buffer, 0, bufferSize);

			// Copying stops when read returns -1 or 0. Any failure is rethrown as an IOException,
			// which the handler below reports as network_error.
			while (lengthsss > 0) {
				// any failure while copying ends the copy and fails the upload
				try {
					try {
						dos.write(buffer, 0, lengthsss);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						throw new IOException(e);
					}

					bytesAvailable = inputStream1.available();
					bufferSize = maxBufferSize;
					lengthsss = inputStream1.read(buffer, 0, bufferSize);
				} catch (Exception e) {
					e.printStackTrace();
					throw new IOException(e);
				}

			}
			// send multipart form data necesssary after file data...

			dos.writeBytes(lineEnd);
			dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);


			InputStream is ;
			// Calling getResponseCode sends the request. If there is no error stream, an
			// IOException carrying the status code is raised instead.
			if(connection.getResponseCode() == HttpURLConnection.HTTP_OK){
				is = connection.getInputStream();
			} else{
				is = connection.getErrorStream();
				if(is == null){
					throw new IOException("HTTP " + connection.getResponseCode());
				}
			}
			dos.flush();

			StringBuffer response_buffer = new StringBuffer();
 			
			int byteCode ;
			// Each byte becomes one char, so non-ASCII text arrives one char per byte rather than
			// decoded.
			while((byteCode = is.read()) != -1) {
				response_buffer.append((char)byteCode);
			}
			String responseString = response_buffer.toString();

			// close streams
			dos.close();
			is.close();
			return responseString;

		} catch (UnknownHostException e) {
			e.printStackTrace();
			throw new ZCException(ZOHOCreator.resourceString.getString("no_network_connection") , 1);
		} catch (ConnectException e) {
			e.printStackTrace();
			throw new ZCException(ZOHOCreator.resourceString.getString("no_network_connection") , 1);
		} catch (ZCException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException ex) {
			ex.printStackTrace();
			long endTime = System.currentTimeMillis();
			long duration = endTime - startTime ;
			boolean isEUDomain = false;
			if(fileUploadUrl != null && fileUploadUrl.contains(".zoho.eu/")){
				isEUDomain = true;
			}
			boolean isCustomerPortal = false;
			if(ZOHOCreator.getPortalID() != 0l){
				isCustomerPortal = true;
			}
			int activeThreadCount = Thread.activeCount();
			String logMessage = "Duration :"+ duration + "\nisEUDomain :" + isEUDomain + " \nisCustomerPortal :" + isCustomerPortal + "\nisImageAnnotation :" + isImageAnnotation +"\nactiveThreadCount :"+ activeThreadCount +"\nfileUploaderThreadPoolCount"+ fileUploaderThreadPoolCount;
			// Only the exception message goes to the API log. The full diagnostic message goes
			// only to the analytics report.
			ZCAPI.writeLogMessage("Post file", ex.getMessage());

            MobileInterface mobileInterface = ZOHOCreator.getMobileInterface();
            if(mobileInterface != null){
                mobileInterface.addJAnalyticsNonFatelException("Post file exception"+logMessage, ex);
            }

			throw new ZCException(ZOHOCreator.resourceString.getString("network_error") , 1);
		} finally{
			// Cleanup runs on success and on every failure: it closes the caller's stream and the
			// request stream, then disconnects.
			if(inputStream1 != null){
				try {
					inputStream1.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(dos != null){
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(connection != null){
				connection.disconnect();
			}
		}
	}
}
