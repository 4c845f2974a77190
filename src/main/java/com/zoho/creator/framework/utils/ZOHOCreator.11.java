package com.zoho.creator.framework.utils;

import android.os.Build;
import android.util.Log;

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
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import org.json.JSONException;
import org.json.JSONObject;

public class ZOHOCreator {
   private static MobileInterface mobileInterface = null;
   private static String userAgentString = "ZohoCreator/";
   public static ResourceBundle resourceString;
   
   private static String deviceName = null;
   private static String isCodeSignedApp = null;
   private static String appVersion = null;
   private static int isTablet = 2;
   static {
      resourceString = ResourceBundle.getBundle("ResourceString", Locale.getDefault());
   }
   public static boolean isCreatorOnPremise = false;
   public static boolean oAuthImplementationEnabled = false;
   private static ZCOauthHelper zcOauthHelper;

   private static class PostURLResponse {
      String response;
      Map<String, List<String>> responseHeaders;

      PostURLResponse(String response, Map<String, List<String>> responseHeaders) {
         this.response = response;
         this.responseHeaders = responseHeaders;
      }
   }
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
            if(getPortalID() != 0L || encodedURLString.contains(".zoho.eu") || isCreatorOnPremise) {
               HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                  @Override
                  public boolean verify(String hostname, SSLSession session) {
                     return true;
                  }
               });
            }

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
            if(postData != null) {
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/json");
                try {
                    wr = new DataOutputStream(con.getOutputStream ());
                    wr.writeBytes(postData.toString());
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
               if(responseCode == 204 && requestType != null && requestType.equals("CRM V2 Lookup") && responseBody != null && responseBody.isEmpty()) {
                  responseBody = "{}";
               }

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

}
