package com.zoho.creator.framework.utils;

import android.os.Build;

import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.interfaces.MobileInterface;
import com.zoho.creator.framework.interfaces.ZCOauthHelper;
import com.zoho.creator.framework.network.BasicHttpEntity;
import com.zoho.creator.framework.network.CustomSocketFactory;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import javax.net.ssl.HttpsURLConnection;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

public class ZOHOCreator {
	private static MobileInterface mobileInterface = null;

	public  static boolean oAuthImplementationEnabled;

	public static boolean isCreatorOnPremise;
	private static ZCOauthHelper zcOauthHelper;
	private static String userAgentString = "ZohoCreator/";

	public static ResourceBundle resourceString = ResourceBundle.getBundle("ResourceString", Locale.getDefault());

	private static String deviceName = null;
	private static String isCodeSignedApp = null;
	private static String appVersion = null;
	private static int isTablet = 2;

	static String postURL(final String postUrl, final List<BasicNameValuePair> params, boolean noAuth) throws ZCException
	{
		HttpURLConnection connection = null;
		int responseCode = 0;
		String responseDateString = "";
		long startTime = System.currentTimeMillis();
		try {
			try
			{
				// The socket factory is installed process-wide, and only once, because the type
				// check skips it when already set. If building it fails, this is only logged and
				// the request goes on with the current default factory.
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

			connection.setRequestProperty("zc_device_info", "os=" + 2 + ":osversion="
					+ Build.VERSION.RELEASE + ":devicename=" + deviceName + ":devicetype="
					+ Integer.toString(isTablet) + ":appversion=" + appVersion + ":codesignedapp=" + isCodeSignedApp);

			connection.setRequestProperty("AGENT-TYPE", "ZohoCreator - Android");

			connection.setRequestProperty("isIndividualApp",mobileInterface!=null ? Boolean.toString(mobileInterface.isIndividualApp()):"false");

			// With OAuth on, the header is added only when a token is returned; a null token sends
			// the request without Authorization. noAuth skips both branches.
			if(oAuthImplementationEnabled && !noAuth){
				String token = getZCOAuthHelper().getAccessToken();
				if(token !=null) {
					connection.setRequestProperty("Authorization", "Zoho-oauthtoken " + token);
				}
			}else if(!noAuth && (getPortalID()!=0 && getZohoUser(true)!=null))
			{
				connection.setRequestProperty("Authorization", getZohoUser(true).getAuthToken());
			}

			StringBuffer postString = new StringBuffer();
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
					// Pairs are joined without a trailing separator, e.g. a=1 and b=2 give
					// "a=1&b=2". Empty or null params give a zero-length body.
					if (i != params.size() - 1) {
						postString.append("&");
					}
				}
			}
			byte[] postData = postString.toString().getBytes(Charset.forName("UTF-8"));
			DataOutputStream wr = null;
			// A failed body write is only logged; reading the response below then raises the
			// IOException handled further down.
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
			// On 502 the body is not read and the service-down error is thrown instead.
			if(responseCode != 502){
				Map<String, List<String>> map = connection.getHeaderFields();

				// Header names are matched case-insensitively. The status line has a null key and
				// is skipped. Only the first Date value is kept, for the access log.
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
					// readLine drops line breaks, so a multi-line body is returned joined into one
					// line.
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
				// The logged URL leaves out any authtoken parameter.
				ZCAPI.writeUserAccessedInfoInFile(ZCAPI.getUserAccessedInfoStringToWrite(getURLStringForException(postUrl, params), sb, responseDateString, responseCode));
				// Only bodies that start with "{" are checked for token errors. A parse failure is
				// only logged, and the body is returned unchanged.
				if (responseContent != null && responseContent.length() != 0 && responseContent.startsWith("{")) 
				{
					try {
						JSONObject responseObj = new JSONObject(responseContent);
						if(responseObj.has("message")){
							String message = responseObj.getString("message");
							if(message.equals("INVALID_TICKET") || message.equals("INVALID_OAUTHTOKEN")){
								// Code 2 is thrown only when OAuth is on and checkAndLogout
								// returns false; otherwise code 10 carries the server message.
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
			// The connection is disconnected on every path, including thrown exceptions.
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
	 * Keeps every parameter except those named authtoken (any case), so the token never reaches
	 * logs or exception text.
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

	private static BasicHttpEntity getEntityFromConnection(HttpURLConnection connection) 
	{
		BasicHttpEntity entity = new BasicHttpEntity();
		InputStream inputStream = null;
		try
		{
			// getInputStream throws for error statuses, so the error stream is used instead. It
			// may be null when there is no body.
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
		
	
	/**
	 * Passes false as the third argument.
	 */
	static Document postURLXML(String postUrl, List<BasicNameValuePair> params)throws ZCException
	{
		return postURLXML(postUrl, params, false);
	}
	

}
