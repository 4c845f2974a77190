package com.zoho.accounts.externalframework.networking;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Networking Utility for iam calls
 *
 */

public class NetworkingUtil {

    /**
     * This is a process-wide singleton, and it shares one Volley queue across all callers.
     */
    private static NetworkingUtil networkingUtil = null;
    private static RequestQueue requestQueue = null;

    private NetworkingUtil(Context context) {

        // Only the context from the first getInstance call counts. If that context is null the
        // queue is never created, and later contexts are ignored.
        if(context!=null) {
            requestQueue= Volley.newRequestQueue(context);
        }
    }

    /**
     * Synchronized singleton creator
     * @param context the context ( caller's context)
     * @return NetworkingUtil instance
     */
    public static synchronized NetworkingUtil getInstance(Context context){

        if(networkingUtil==null){
            networkingUtil=new NetworkingUtil(context);
        }
        return networkingUtil;
    }

    /**
     * Asynchronous HTTP request
     * @param postUrl the request url
     * @param postParams the post parameters of the request
     * @param headers the headers of the request
     * @param responseListener the callback listener
     * @param errorListener Volley's error callback
     */
    public void post(String postUrl,Map<String,String> postParams,Map<String,String> headers, SuccessListener responseListener,Response.ErrorListener errorListener){
        IAMAsyncRequest request=new IAMAsyncRequest(Request.Method.POST,postUrl,postParams,headers,errorListener,responseListener);
        requestQueue.add(request);
    }

    /**
     * synchronous HTTP request
     * @param postUrl the request url
     * @param postParams post parameters
     * @param headers headers
     * @return IAMResponse
     */
    public IAMResponse post(String postUrl,Map<String,String> postParams,Map<String,String> headers){
        // This call blocks the calling thread until the response arrives or the wait runs out.
        RequestFuture<IAMResponse> future=RequestFuture.newFuture();
        IAMSyncRequest request=new IAMSyncRequest(Request.Method.POST,postUrl,postParams,headers,future);
        requestQueue.add(request);
        IAMResponse iamResponse=null;
        try {
            // Waits at most 3 minutes. An interruption, a Volley error or a timeout is printed,
            // and the method then returns null, so callers must check for null.
            iamResponse= future.get(3, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            request.cancel();
            Thread.currentThread().interrupt();
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            request.cancel();
            e.printStackTrace();
        }
        return iamResponse;
    }

}
