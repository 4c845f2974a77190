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
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.StringReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ZOHOCreator {
	private static MobileInterface mobileInterface = null;
	private static String userAgentString = "ZohoCreator/";
	private static String deviceName = null;
	private static String isCodeSignedApp = null;
	private static String appVersion = null;
	private static int isTablet = 2;
	private static String messageString = "";
	private static String portalDownMsg = " ";
	private static ZCOauthHelper zcOauthHelper;
	public static boolean oAuthImplementationEnabled = false;
	public static boolean isCreatorOnPremise  = false;
	public static ResourceBundle resourceString = ResourceBundle.getBundle("ResourceString", Locale.getDefault());

	static Document postURLXML(String urlString, List<BasicNameValuePair> nameValuepairs, boolean shouldSkipOauth)
			throws ZCException {

		HttpURLConnection conn = null;
		String dateHeader = "";
		int responseCode = 0;
		long t1 = System.currentTimeMillis();
		try {
			if (ZOHOCreator.getPortalID() != 0l || urlString.contains(".zoho.eu/") || isCreatorOnPremise) {
				HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {

					@Override
					public boolean verify(String hostname, SSLSession session) {
						return true;
					}
				});
			}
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

}
