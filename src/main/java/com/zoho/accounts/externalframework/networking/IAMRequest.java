/*
 * Base Volley request for the account calls. It keeps the caller's params, headers and optional
 * raw body, and puts GET params into the URL when the request is built. Every successful reply is
 * wrapped, unparsed, in an IAMResponse holding the bytes and headers, and subclasses receive it
 * through deliverIAMResponse. A null reply becomes an error instead, and most steps also write to
 * the network log.
 */
package com.zoho.accounts.externalframework.networking;

import android.net.Uri;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.zoho.accounts.externalframework.Log;
import com.zoho.accounts.externalframework.URLUtil;
import com.zoho.accounts.externalframework.ZohoErrorCodes;

import java.util.HashMap;
import java.util.Map;

/**
 * A Volley request that returns a networkResponse for further processing
 */

abstract class IAMRequest extends Request<IAMResponse> {

    /**
     * Caller-supplied values, kept as given and merged with Volley's defaults each time Volley
     * asks for them; any of them may be null.
     */
    private Map<String, String> headers = null;
    private Map<String, String> params = null;
    private byte[] body = null;

    /**
     * Callback variant: failures go to the listener and successes go to deliverIAMResponse in the
     * subclass.
     */
    IAMRequest(int method, String url,Map<String,String> paramMap,Map<String,String> headerMap,byte[] rawBody, Response.ErrorListener listener) {
        super(method, buildUrl(method,url,paramMap), listener);
        headers=headerMap;
        params=paramMap;
        body=rawBody;
    }

    /**
     * Blocking variant: the future serves as the error listener, so a caller waiting on it sees
     * failures through it.
     */
    IAMRequest(int method, String url,Map<String,String> paramMap,Map<String,String> headerMap,byte[] rawBody, RequestFuture<IAMResponse> future) {
        super(method, buildUrl(method,url,paramMap), future);
        headers=headerMap;
        params=paramMap;
        body=rawBody;
    }

    /**
     * Static because it runs inside the super call, before the fields are set. Only a GET with a
     * non-empty map gets its params in the query; for POST and other methods they stay out of the
     * URL and reach the body through getParams.
     */
    private static String buildUrl(int method, String url,Map<String,String> paramMap){

        Uri uri = Uri.parse(url);
        if(method==Method.GET&&paramMap!=null&&!paramMap.isEmpty()){
            uri=URLUtil.appendParamMap(uri,paramMap);
        }
        Log.networkLog(getMethodAsString(method) +" - "+uri.toString());
        return uri.toString();
    }

    private static String getMethodAsString(int method){

        switch (method){
            case Method.GET:
                return "GET";
            case Method.POST:
                return "POST";
            case Method.PUT:
                return "PUT";
            case Method.DELETE:
                return "DELETE";
            default:
                // Unknown codes are still logged; for example, Volley's PATCH code 7 gives "????
                // 7".
                return "???? "+method;
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {

        Map<String, String> params = new HashMap<>();
        params.putAll(super.getHeaders());
        if (this.params != null && !this.params.isEmpty()) {
            Log.networkLog("PARAMS:\n" + this.params.toString());
            // Added last, so the caller's values replace any entry that has the same key.
            params.putAll(this.params);
        }
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        Map<String, String> headers = new HashMap<>();
        headers.putAll(super.getHeaders());
        if(this.headers!=null&&!this.headers.isEmpty()) {
            // Custom headers go in after Volley's defaults and override them on equal keys; the
            // log line appears only when custom headers exist.
            headers.putAll(this.headers);
            Log.networkLog("REQUEST HEADERS:\n"+headers.toString());
        }
        return headers;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A raw body is sent Base64-encoded with the DEFAULT flag, which inserts line breaks.
        // Without a raw body, Volley's default body form-encodes whatever getParams returns.
        if(body!=null){
            byte[] encodedBytes= Base64.encode(body,Base64.DEFAULT);
            Log.networkLog(new String(encodedBytes));
            return encodedBytes;
        }
        return super.getBody();
    }

    @Override
    protected Response<IAMResponse> parseNetworkResponse(NetworkResponse response) {

        // No parsing happens here, so this step cannot fail; any content check is left to whoever
        // reads the wrapped bytes and headers.
        return Response.success(new IAMResponse(response.data, response.headers),
                getCacheEntry());
    }

    @Override
    public void deliverError(VolleyError error) {
        // The error reaches the listener or future first; the stack trace is printed only
        // afterwards.
        super.deliverError(error);
        error.printStackTrace();
    }

    @Override
    protected void deliverResponse(IAMResponse response) {

        if(response!=null) {
            Log.networkLog("RESPONSE " + response.getStringResponse());
            Log.networkLog("RESPONSE HEADER:\n" + response.getHeader());
            deliverIAMResponse(response);
        }else{
            // A null response is reported as an error named invalid_json_response instead of being
            // passed to the subclass.
            deliverError(new VolleyError(ZohoErrorCodes.invalid_json_response.name()));
        }

    }

    /**
     * Deliver the parsed network response to the caller
     * @param response the parsed response
     */
    abstract void deliverIAMResponse(IAMResponse response);

}
