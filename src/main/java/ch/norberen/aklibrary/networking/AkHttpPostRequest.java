package ch.norberen.aklibrary.networking;

import java.io.File;
import java.util.HashMap;

/**
 * A HTTP POST request, with the request type property already set to POST
 */
public class AkHttpPostRequest extends AkHttpRequest{

	/**
	 * Please see {@link AkHttpRequest#AkHttpRequest(int, String, HashMap, HashMap, AkRequestCallback, boolean)}
	 */
	public AkHttpPostRequest(String url, HashMap<String, String> data, HashMap<String, String> headers, AkRequestCallback callbackClass, boolean mandatory){
		super(AkHttpRequest.POST, url, data, headers, callbackClass, mandatory);
	}

	/**
	 * Please see {@link AkHttpPostRequest#AkHttpPostRequest(String, HashMap, HashMap, AkRequestCallback, boolean)}
	 */
	public AkHttpPostRequest(String url, HashMap<String, String> data, AkRequestCallback callbackClass, boolean mandatory){
		this(url, data, null, callbackClass, mandatory);
	}

	/**
	 * Please see {@link AkHttpPostRequest#AkHttpPostRequest(String, HashMap, HashMap, AkRequestCallback, boolean)}
	 */
	public AkHttpPostRequest(String url, HashMap<String, String> data, AkRequestCallback callbackClass){
		this(url, data, null, callbackClass, false);
	}

	/**
	 * Please see {@link AkHttpPostRequest#AkHttpPostRequest(String, HashMap, HashMap, AkRequestCallback, boolean)}
	 */
	public AkHttpPostRequest(String url, HashMap<String, String> data){
		this(url, data, null, null, false);
	}

	/**
	 * Please see {@link AkHttpPostRequest#AkHttpPostRequest(String, HashMap, HashMap, AkRequestCallback, boolean)}
	 */
	public AkHttpPostRequest(String url, AkRequestCallback callbackClass, boolean mandatory){
		this(url, null, null, callbackClass, mandatory);
	}

	/**
	 * Please see {@link AkHttpPostRequest#AkHttpPostRequest(String, HashMap, HashMap, AkRequestCallback, boolean)}
	 */
	public AkHttpPostRequest(String url, AkRequestCallback callbackClass){
		this(url, null, null, callbackClass, false);
	}

	/**
	 * Please see {@link AkHttpPostRequest#AkHttpPostRequest(String, HashMap, HashMap, AkRequestCallback, boolean)}
	 */
	public AkHttpPostRequest(String url){
		this(url, null, null, null, false);
	}

	/**
	 * AkHttpPostRequest. Pass a list of files and it will upload them to the server.
	 * @param uploadFiles Pass in a key to identify the file on the sever side, and the File object.
	 * @param url The endpoint URL to upload to
	 * @param data As per the usual AkHttpReqest, this is any optional form data to submit, e.g. a user token
	 * @param headers As per the usual AkHttpRequest, added headers
	 * @param callbackClass Callback class
	 * @param mandatory Optional, if true and no connectivity present, this request will remain in the queue and only be sent on connectivity restoration
 	 */
	public AkHttpPostRequest(HashMap<String, File> uploadFiles, String url, HashMap<String, String> data, HashMap<String, String> headers, AkRequestCallback callbackClass, boolean mandatory){
		super(AkHttpRequest.POST, url, data, headers, callbackClass, mandatory);
		mUploadFile = uploadFiles;
	}

	/**
	 * Please see {@link AkHttpPostRequest#AkHttpPostRequest(HashMap, String, HashMap, HashMap, AkRequestCallback, boolean)}
	 */
	public AkHttpPostRequest(HashMap<String, File> uploadFiles, String url, AkRequestCallback callbackClass, boolean mandatory){
		this(uploadFiles, url, null, null, callbackClass, mandatory);
	}

	/**
	 * Please see {@link AkHttpPostRequest#AkHttpPostRequest(HashMap, String, HashMap, HashMap, AkRequestCallback, boolean)}
	 */
	public AkHttpPostRequest(HashMap<String, File> uploadFiles, String url, AkRequestCallback callbackClass){
		this(uploadFiles, url, null, null, callbackClass, false);
	}

	/**
	 * Please see {@link AkHttpPostRequest#AkHttpPostRequest(HashMap, String, HashMap, HashMap, AkRequestCallback, boolean)}
	 */
	public AkHttpPostRequest(HashMap<String, File> uploadFiles, String url){
		this(uploadFiles, url, null, null, null, false);
	}
}
