package ch.norberen.aklibrary.networking;

import java.util.HashMap;

/**
 * A HTTP PUT request, with the request type property already set to PUT
 */
public class AkHttpPutRequest extends AkHttpRequest{

	/**
	 * Please see {@link AkHttpRequest#AkHttpRequest(int, String, HashMap, HashMap, AkRequestCallback, boolean)}
	 */
	public AkHttpPutRequest(String url, HashMap<String, String> data, HashMap<String, String> headers, AkRequestCallback callbackClass, boolean mandatory){
		super(AkHttpRequest.PUT, url, data, headers, callbackClass, mandatory);
	}

	/**
	 * Please see {@link AkHttpPutRequest#AkHttpPutRequest(String, HashMap, HashMap, AkRequestCallback, boolean)}
	 */
	public AkHttpPutRequest(String url, HashMap<String, String> data, AkRequestCallback callbackClass, boolean mandatory){
		this(url, data, null, callbackClass, mandatory);
	}

	/**
	 * Please see {@link AkHttpPutRequest#AkHttpPutRequest(String, HashMap, HashMap, AkRequestCallback, boolean)}
	 */
	public AkHttpPutRequest(String url, HashMap<String, String> data, AkRequestCallback callbackClass){
		this(url, data, null, callbackClass, false);
	}

	/**
	 * Please see {@link AkHttpPutRequest#AkHttpPutRequest(String, HashMap, HashMap, AkRequestCallback, boolean)}
	 */
	public AkHttpPutRequest(String url, HashMap<String, String> data){
		this(url, data, null, null, false);
	}

	/**
	 * Please see {@link AkHttpPutRequest#AkHttpPutRequest(String, HashMap, HashMap, AkRequestCallback, boolean)}
	 */
	public AkHttpPutRequest(String url, AkRequestCallback callbackClass, boolean mandatory){
		this(url, null, null, callbackClass, mandatory);
	}

	/**
	 * Please see {@link AkHttpPutRequest#AkHttpPutRequest(String, HashMap, HashMap, AkRequestCallback, boolean)}
	 */
	public AkHttpPutRequest(String url, AkRequestCallback callbackClass){
		this(url, null, null, callbackClass, false);
	}

	/**
	 * Please see {@link AkHttpPutRequest#AkHttpPutRequest(String, HashMap, HashMap, AkRequestCallback, boolean)}
	 */
	public AkHttpPutRequest(String url){
		this(url, null, null, null, false);
	}
}
