package ch.norberen.aklibrary.networking;

import java.util.HashMap;

/**
 * A HTTP DELETE request, with the request type property already set to DELETE
 */
public class AkHttpDeleteRequest extends AkHttpRequest{

	/**
	 * Please see {@link AkHttpRequest#AkHttpRequest(int, String, HashMap, HashMap, AkRequestCallback, boolean)}
	 */
	public AkHttpDeleteRequest(String url, HashMap<String, String> data, HashMap<String, String> headers, AkRequestCallback callbackClass, boolean mandatory){
		super(AkHttpRequest.DELETE, url, data, headers, callbackClass, mandatory);
	}

	/**
	 * Please see {@link AkHttpDeleteRequest#AkHttpDeleteRequest(String, HashMap, HashMap, AkRequestCallback, boolean)}
	 */
	public AkHttpDeleteRequest(String url, HashMap<String, String> data, AkRequestCallback callbackClass, boolean mandatory){
		this(url, data, null, callbackClass, mandatory);
	}

	/**
	 * Please see {@link AkHttpDeleteRequest#AkHttpDeleteRequest(String, HashMap, HashMap, AkRequestCallback, boolean)}
	 */
	public AkHttpDeleteRequest(String url, HashMap<String, String> data, AkRequestCallback callbackClass){
		this(url, data, null, callbackClass, false);
	}

	/**
	 * Please see {@link AkHttpDeleteRequest#AkHttpDeleteRequest(String, HashMap, HashMap, AkRequestCallback, boolean)}
	 */
	public AkHttpDeleteRequest(String url, AkRequestCallback callbackClass, boolean mandatory){
		this(url, null, null, callbackClass, mandatory);
	}

	/**
	 * Please see {@link AkHttpDeleteRequest#AkHttpDeleteRequest(String, HashMap, HashMap, AkRequestCallback, boolean)}
	 */
	public AkHttpDeleteRequest(String url, AkRequestCallback callbackClass){
		this(url, null, null, callbackClass, false);
	}

	/**
	 * Please see {@link AkHttpDeleteRequest#AkHttpDeleteRequest(String, HashMap, HashMap, AkRequestCallback, boolean)}
	 */
	public AkHttpDeleteRequest(String url){
		this(url, null, null, null, false);
	}
}
