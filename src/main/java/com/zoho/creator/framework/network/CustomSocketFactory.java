/*
 * Wraps a TLS socket factory so the SSL sockets it creates are restricted to one TLS version: the
 * highest of 1.2, 1.1 and 1.0 supported by the first SSL socket it handles. Each createSocket
 * overload that knows the host asks factoryFor which delegate to use. That is either the default
 * factory, or a factory whose trust manager accepts any certificate, which serves only the host
 * recorded by allowAllCertificate. showConsentForInvalidSSLCertificateIfRequired reuses a consent
 * stored in shared preferences or asks the user in a dialog. On acceptance it calls
 * allowAllCertificate, which also replaces the process-wide default hostname verifier.
 */
package com.zoho.creator.framework.network;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.zoho.creator.framework.R;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class CustomSocketFactory extends SSLSocketFactory{

    private SSLSocketFactory intenalSSLSocketFactory;
    /**
     * Both this field and bypassSSLHost stay null until allowAllCertificate succeeds.
     */
    private SSLSocketFactory bypassSSLSocketFactory;
    private String bypassSSLHost;
    /**
     * This field is static, so the protocol choice made from the first SSL socket is shared by all
     * instances and all later sockets.
     */
    private static String[] enabledProtocols;
    
    public CustomSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Passing null for all three makes SSLContext fall back to the installed key managers,
        // trust managers and random source.
        sslContext.init(null // No need to customize KeyManagers
                , null // No need to customize TrustManagers
                , null // No need to customize SecureRandom
        );
        intenalSSLSocketFactory = sslContext.getSocketFactory();
    }
    
    @Override
    public String[] getDefaultCipherSuites() {
        return intenalSSLSocketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return intenalSSLSocketFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        // No host is known for an unconnected socket, so it always comes from the default factory,
        // even when a bypass host is set.
        Socket socket = intenalSSLSocketFactory.createSocket();
        enableTLSOnSocket(socket);
        return socket;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port,
            boolean autoClose) throws IOException {
        
        Socket socket = factoryFor(host).createSocket(s, host, port, autoClose);
        enableTLSOnSocket(socket);
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException,
            UnknownHostException {
        Socket socket = factoryFor(host).createSocket(host, port);
        enableTLSOnSocket(socket);
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost,
            int localPort) throws IOException, UnknownHostException {
        Socket socket = factoryFor(host).createSocket(host, port ,localHost, localPort);
        enableTLSOnSocket(socket);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {

        // getHostName may do a reverse DNS lookup when the address was built from raw bytes; the
        // bypass applies only if the resulting name equals the stored host.
        Socket socket = factoryFor(host.getHostName()).createSocket(host, port );
        enableTLSOnSocket(socket);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
            InetAddress localAddress, int localPort) throws IOException {
        Socket socket = factoryFor(address.getHostName()).createSocket(address, port, localAddress, localPort);
        enableTLSOnSocket(socket);
        return socket;
    }

    /** The factory that accepts any certificate serves only the host the user consented to. */
    private SSLSocketFactory factoryFor(String host) {
        // Example: with bypassSSLHost set to example.com, host EXAMPLE.COM gets the bypass factory
        // but api.example.com does not, because only an exact, case-insensitive match counts. A
        // null host or a null bypassSSLHost always yields the default factory.
        return bypassSSLSocketFactory != null && host != null && host.equalsIgnoreCase(bypassSSLHost) ? bypassSSLSocketFactory : intenalSSLSocketFactory;
    }

    /**
     * Returns null and non-SSL sockets unchanged; only SSLSocket instances get their enabled
     * protocols set.
     */
    private Socket enableTLSOnSocket(Socket socket) {
        if(socket != null && (socket instanceof SSLSocket)) {
            SSLSocket sslSocket = (SSLSocket) socket;
            String[] enabledProtocolsFromSocket = sslSocket.getSupportedProtocols();
            // The choice is made once; a later socket gets the cached array even if its own
            // supported list differs.
            if(enabledProtocols == null){
            	boolean isSocketSupportsTLSVersion12 = false;
                boolean isSocketSupportsTLSVersion11 = false;
                boolean isSocketSupportsTLSVersion10 = false;
            	List<String> protocolsToEnable = new ArrayList<String>(3);
            	for(String protocol : enabledProtocolsFromSocket) {
            		switch(protocol){
            		case "TLSv1.2":
            			isSocketSupportsTLSVersion12 = true;
            			break;
            		case "TLSv1.1":
            			isSocketSupportsTLSVersion11 = true;
            			break;
            		case "TLSv1":
            			isSocketSupportsTLSVersion10 = true;
            			break;
            		default:
            		}            			
            	}					
                	
            	// Only the single highest version is enabled: support for TLSv1, TLSv1.1 and
            	// TLSv1.2 yields [TLSv1.2], and support for TLSv1 and TLSv1.1 yields [TLSv1.1].
            	if(isSocketSupportsTLSVersion12){
            		protocolsToEnable.add("TLSv1.2");
            	}else if(isSocketSupportsTLSVersion11){
            		protocolsToEnable.add("TLSv1.1");
            	}else if(isSocketSupportsTLSVersion10){
            		protocolsToEnable.add("TLSv1");
            	}            		
            		
            	// Without TLSv1.2, the supported list is passed to the mobile interface; with it,
            	// the interface is told so. Both calls are skipped when no interface is
            	// registered.
            	if(!isSocketSupportsTLSVersion12){
            		if(ZOHOCreator.getMobileInterface() != null) {
            			ZOHOCreator.getMobileInterface().addNonFatelExceptionOnlyOnceForSSLVersion(enabledProtocolsFromSocket);
            		}
            	}else{
            		if(ZOHOCreator.getMobileInterface() != null) {
            			ZOHOCreator.getMobileInterface().changePreferenceIfSSLVersionUpgraded(isSocketSupportsTLSVersion12);
            		}
            	}
            	// If none of the three versions is supported, an empty array is cached.
            	enabledProtocols = protocolsToEnable.toArray(new String[protocolsToEnable.size()]);
            }
            
            // With an empty array, setEnabledProtocols is skipped and the socket keeps its own
            // default protocols.
            if(enabledProtocols.length > 0){
                sslSocket.setEnabledProtocols(enabledProtocols);
            }
        }
        return socket;
    }

    /**
     * Builds a second TLS context whose trust manager accepts every chain and assigns it to one
     * host. That host comes from serverDomain or, when serverDomain is null, from the domain
     * stored in preferences.
     */
    public void allowAllCertificate(Context context, String serverDomain){
	    try {
	    	SSLContext sc = SSLContext.getInstance("TLS");
	    	sc.init(null, new X509TrustManager[]{new X509TrustManager() {
	    		public X509Certificate[] getAcceptedIssuers() {
	    			return null;
	    		}

				public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {					
				}
				
				public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {					
				}
	    	}}, null);
	    	// The current verifier is captured before being replaced, so hostnames other than the
	    	// bypass host still go through it.
	    	final HostnameVerifier defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
	    	final String bypassDomain = serverDomain != null ? serverDomain : context.getSharedPreferences("CreatorAppPref", Context.MODE_PRIVATE).getString("SSL_BYPASS_DOMAIN", null);
	    	// The scheme prefix lets Uri.parse extract the host, so example.com:8443/app becomes
	    	// example.com; a null domain gives a null host.
	    	final String bypassHost = bypassDomain == null ? null : Uri.parse("https://" + bypassDomain).getHost();
	    	// Replaces the process-wide default verifier for HttpsURLConnection, so every later
	    	// connection is affected, not only sockets from this factory. With a null bypassHost,
	    	// it returns true for every hostname.
	    	HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    if(bypassHost == null || bypassHost.equalsIgnoreCase(hostname)) {
                        return true;
                    }
                    return defaultHostnameVerifier.verify(hostname, session);
                }
            });
	    	// The factory and host are set together so factoryFor sees a matching pair; a null
	    	// bypassSSLHost still makes factoryFor return the default factory.
	    	this.bypassSSLSocketFactory = sc.getSocketFactory();
	    	this.bypassSSLHost = bypassHost;
	    	// Only an explicitly passed domain is persisted, so a call that uses the stored
	    	// fallback does not rewrite the preferences.
	    	if(serverDomain != null) {
	    		SharedPreferences preferences = context.getSharedPreferences("CreatorAppPref", Context.MODE_PRIVATE);
	    		SharedPreferences.Editor editor = preferences.edit();
	    		editor.putBoolean("ALLOW_ALL_SSL_CERTIFICATE", true);
	    		editor.putString("SSL_BYPASS_DOMAIN", serverDomain);
	    		// apply writes to disk asynchronously, so the values may not be on disk yet when
	    		// this method returns.
	    		editor.apply();
	    	}
	    } catch (KeyManagementException e) {
	    	// The exceptions caught here come from building the context, which happens before any
	    	// field or verifier is changed, so a failure leaves the earlier state in place.
	    	Log.e("Custom Socket Factory", e.getMessage());
	    } catch (NoSuchAlgorithmException e) {
	    	Log.e("Custom Socket Factory", e.getMessage());
	    }
    }
    
    /**
     * serverDomain must be non-null, because equals is called on it. A stored consent counts only
     * when the flag is set and the stored domain matches exactly.
     */
    public void showConsentForInvalidSSLCertificateIfRequired(final Context context, final String serverDomain, final DialogInterface.OnClickListener dialogListener) {
    	SharedPreferences preferences = context.getSharedPreferences("CreatorAppPref", Context.MODE_PRIVATE);
    	if(preferences.getBoolean("ALLOW_ALL_SSL_CERTIFICATE", false) && serverDomain.equals(preferences.getString("SSL_BYPASS_DOMAIN", null))) {
    		allowAllCertificate(context, serverDomain);
    		if(dialogListener != null) {
    			// No dialog exists on this path, so the listener receives null as its
    			// DialogInterface, with BUTTON_POSITIVE.
    			dialogListener.onClick(null, DialogInterface.BUTTON_POSITIVE);
    		}
    	}else
    	{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(context.getString(R.string.network_ssl_bypass_consent_title_connection_not_private));
			builder.setMessage(context.getString(R.string.network_ssl_bypass_consent_message, serverDomain));
			builder.setPositiveButton(context.getString(R.string.network_ssl_bypass_consent_positive_btn_text), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The bypass is installed before the listener runs, so work the listener
					// starts can already use it.
					allowAllCertificate(context, serverDomain);
					if(dialogListener != null) {
						dialogListener.onClick(null, DialogInterface.BUTTON_POSITIVE);
					}
					dialog.dismiss();
				}
			});

			builder.setNegativeButton(context.getString(R.string.network_ssl_bypass_consent_negative_btn_text), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Declining changes no state; only the listener is told, again with null as
					// its DialogInterface.
					if(dialogListener != null) {
						dialogListener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
					}
					dialog.dismiss();
				}
			});
			builder.show();
    	}
    }
}
