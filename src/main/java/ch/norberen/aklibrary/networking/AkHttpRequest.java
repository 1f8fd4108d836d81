package ch.norberen.aklibrary.networking;

import ch.norberen.aklibrary.utilities.Log;

import com.google.firebase.perf.network.FirebasePerfHttpClient;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

/**
 * HTTP Request class
 * Supports the request types GET, POST, PUT and DELETE (see setType()).
 * To use AkHttpRequest, add an internet request to the network manager:
 *
 * AkNetworkManager.getInstance().sendRequest(new AkHttpPostRequest("https://api.example", callback))
 * The call back may be of type AkRequestCallback (general) or AkRequestCallbackCustom (allows for custom data processing)
 *
 * For data processing (e.g. JSON handing), see callback documentation above
 */
public abstract class AkHttpRequest extends AkRequest {

	public static final int GET = 0;
	public static final int POST = 1;
	public static final int PUT = 2;
	public static final int DELETE = 3;

	public static final int X_WWW_FORM_URLENCODED = 0;
	public static final int JSON = 1;

	private int type = GET;
	private String localIpAddress;
	private HashMap<String, String> data;
	private HashMap<String, String> headers;
	private int bodyEncoding = X_WWW_FORM_URLENCODED;
	private Object customData;
	private boolean customDataProcessing = false;

	protected HashMap<String, File> mUploadFile;

	protected static HashMap<Integer, DefaultHttpClient> sHttpClients = new HashMap<>();

	/**
	 * Create an HTTP request of the given type
	 * @param data Data HashMap to attach
	 */
	public AkHttpRequest(int type, String url, HashMap<String, String> data, HashMap<String, String> headers, AkRequestCallback callbackClass, boolean mandatory){
		this.type = type;
		this.mUrl = url;
		this.data = data;
		this.headers = headers;
		this.mCallbackClass = callbackClass;
		this.mMandatory = mandatory;
	}

	/**
	 * Set the type of the HTTP request
	 * @param type Must be one of {@link AkHttpRequest#GET}, {@link AkHttpRequest#POST}, {@link AkHttpRequest#PUT} or {@link AkHttpRequest#DELETE}
	 */
	public void setType(int type){
		this.type = type;
	}

	/**
	 * Set a data value
	 * @param key
	 * @param value
	 */
	public void setData(String key, String value){
		if(data == null) data = new HashMap<String,String>();
		data.put(key, value);
	}

	/**
	 * Set header
	 * @param name
	 * @param value
	 */
	public void setHeader(String name, String value){
		if(headers == null) headers = new HashMap<String,String>();
		headers.put(name, value);
	}

	/**
	 * Set multiple headers
	 * @param headers The headers as a HashMap
	 */
	public void setHeaders(HashMap<String, String> headers){
		if(this.headers == null) this.headers = new HashMap<String, String>();
		this.headers.putAll(headers);
	}

	/**
	 * Get type
	 * @return The type, one of {@link AkHttpRequest#GET}, {@link AkHttpRequest#POST}, {@link AkHttpRequest#PUT} or {@link AkHttpRequest#DELETE}
	 */
	public int getType(){
		return this.type;
	}

	public void setLocalIpAddress(String address){
		this.localIpAddress = address;
	}

	/**
	 * Check for custom data processing
	 * @return True if custom data processing is enabled
	 */
	public boolean isCustomDataProcessing() {
		return customDataProcessing;
	}

	/**
	 * Set custom data processing. You must then use a custom callback of type AkRequestCallbackCustom to get your data.
	 * Depending on state, the raw InputStream will either be sent back via the onData() callback (set true) or a String of data will be sent back (see AkRequestCallback interface documentation)
	 * @param state True for raw InputStream via onData() callback. False for String data via onSuccess() callback
	 */
	public void setCustomDataProcessing(boolean state) {
		this.customDataProcessing = state;
	}

	/**
	 * The request type as a string
	 * @return A string of the request type
	 */
	public String getRequestType(){
		switch(type){
		case POST: return "POST";
		case PUT: return "PUT";
		case DELETE: return "DELETE";
		default: return "GET";
		}
	}

	/**
	 * Set the body encoding
	 * Note: Body encoding only applies to PUT & POST requests. Multi-part requests always send their data as form data
	 * See also {@link #setCustomData(Object)}
	 *
	 * @param encoding Can be one of:
	 * <ul>
	 * 	<li>{@link #X_WWW_FORM_URLENCODED}</li>
	 * 	<li>{@link #JSON}</li>
	 * </ul>
	 */
	public void setBodyEncoding(int encoding){
		bodyEncoding = encoding;
	}

	/**
	 * Set the data to be json encoded and posted in the body of the request.
	 * Note: the method sets the body encoding to JSON
	 * Note: Body encoding only applies to PUT & POST requests. Multi-part requests always send their data as form data
	 * @param customData The object to be json encoded and posted
	 */
	public void setCustomData(Object customData){
		setBodyEncoding(JSON);
		this.customData = customData;
	}

	/**
	 * Pass in a HashMap of string-to-string name-values that will be converted to NameValuePairs
	 */
	private List<NameValuePair> buildNameValuePairs(HashMap<String, String> map){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return nameValuePairs;
	}

	@Override
	void execute() {
		DefaultHttpClient client = getHttpClient();

		HttpRequestBase request = null;
		switch(type){
		case GET: request = new HttpGet(buildUrl()); break;
		case PUT: request = new HttpPut(buildUrl()); break;
		case POST: request = new HttpPost(buildUrl()); break;
		case DELETE: request = new HttpDelete(buildUrl()); break;
		default: request = new HttpGet(buildUrl()); break;
		}

		// Sending
		mState = PROCESSING;
		String info = null;

		if(headers != null && headers.size() > 0){
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				request.setHeader(entry.getKey().toString(), entry.getValue().toString());
			}
		}

		try{
			if(mUploadFile != null){
				MultipartEntityBuilder mpeBuilder = MultipartEntityBuilder.create();
				for (Map.Entry<String, File> entry : mUploadFile.entrySet()) {
					mpeBuilder.addPart(entry.getKey(), new FileBody(entry.getValue()));
				}
				
				// Include form data
				if(data != null && data.size() > 0)
					for (Map.Entry<String, String> entry : data.entrySet()) {
						mpeBuilder.addTextBody(entry.getKey(), entry.getValue(), ContentType.APPLICATION_JSON);
					}

				((HttpPost)request).setEntity(mpeBuilder.build());
			} else if ((data != null && data.size() > 0) || customData != null){
				// GET/DELETE requests add the query to the URL in buildUrl()
				if(type == AkHttpRequest.POST || type == AkHttpRequest.PUT){

					if(bodyEncoding == X_WWW_FORM_URLENCODED){
						List<NameValuePair> nameValuePairs = buildNameValuePairs(data);

						switch(type){
						case POST:
							((HttpPost) request).setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
							break;
						case PUT:
							((HttpPut) request).setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
							break;
						}
					} else if(bodyEncoding == JSON){
						Gson json = new Gson();
						StringEntity se = customData != null? new StringEntity(json.toJson(customData), HTTP.UTF_8) : new StringEntity(json.toJson(data), HTTP.UTF_8);
						switch(type){
						case POST:
							((HttpPost) request).setEntity(se);
							break;
						case PUT:
							((HttpPut) request).setEntity(se);
							break;
						}
						request.setHeader("Content-type", "application/json");
					}
				}
			}

			HttpResponse response = FirebasePerfHttpClient.execute(client, request);
			mResponseCode = response.getStatusLine().getStatusCode();

			HttpEntity entity = response.getEntity(); 
			if (entity != null) { 
				InputStream stream = entity.getContent(); 
				if(customDataProcessing){
					if(mCallbackClass != null && mCallbackClass instanceof AkRequestCallbackCustom){
						((AkRequestCallbackCustom)mCallbackClass).onData(stream);
					} else Log.e("Custom data processing enabled but no callback class specified.");
				} else info = readStream(stream);
				stream.close();
			} 
		} catch(Exception e){
			Log.e("Error executing HTTP request: " + e);
		}

		if(mResponseCode == 200){
			if(mCallbackClass != null) mCallbackClass.onSuccess(info);
			// Done
			mState = PROCESSED_OK;
			if(mCallbackClassInternal != null) mCallbackClassInternal.onSuccess();
		} else {
			if(mCallbackClass != null) mCallbackClass.onError(mResponseCode, info);
			// Failed
			mState = PROCESSED_ERROR;
			if(mCallbackClassInternal != null) mCallbackClassInternal.onError(mResponseCode);
		}
	}

	/**
	 * Get a pooled HTTP client
	 * If TLS pinning parameters have been set (see {@link AkRequest#setTlsPinningInfo(String, boolean)} then a custom pinned HTTP client will be returned
	 * Note: The pooled HTTP clients are stored in a static memory structure. New types of clients are only created when they don't exist yet
	 * @return HTTP client (pinned or not, depending on set parameters)
	 */
	private synchronized DefaultHttpClient getHttpClient(){
		DefaultHttpClient client;
		if(mTlsPinningPublicKey != null){
			int hashCode = mTlsPinningPublicKey.hashCode()+Boolean.toString(mTlsStrictHostnameCheck).hashCode();
			if(sHttpClients.containsKey(hashCode)) client = sHttpClients.get(hashCode);
			else {
				client = createPinnedHttpClient(mTlsPinningPublicKey, mTlsStrictHostnameCheck);
				sHttpClients.put(hashCode, client);
			}
		} else {
			if(sHttpClients.containsKey(-1)){
				client = sHttpClients.get(-1);
			} else {
				client = new DefaultHttpClient();
				sHttpClients.put(-1, client);
			}
		}

		if(localIpAddress != null){
			HttpParams params = client.getParams();
			try{
				params.setParameter(ConnRoutePNames.LOCAL_ADDRESS, InetAddress.getByName(localIpAddress));
			} catch (UnknownHostException ex){
				Log.e("Unable to set local IP address: " + ex);
			}
		}
		return client;
	}

	/**
	 * Create a new SSL pinned HTTP client
	 * @param key Public key used for pinning
	 * @param strictHost If true, Hostname in subject and alt name must match
	 * @return Pinned HTTP client
	 */
	private DefaultHttpClient createPinnedHttpClient(String key, boolean strictHost){
		try {
			KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
			trusted.load(null, null);
			SSLSocketFactory sslf = new AkSslSocketFactory(trusted, key);
			if(strictHost) sslf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
			else sslf.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
			HttpParams params = new BasicHttpParams();
			SchemeRegistry sr = new SchemeRegistry();
			sr.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			sr.register(new Scheme("https", sslf, 443));
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, sr);
			return new DefaultHttpClient(ccm, null);
		} catch(Exception e){
			Log.e("Error creating new pinned HTTP client: " + e);
			return null;
		}
	}

	/**
	 * Return the URL, appended with the query for GET and DELETE requests.
	 * This is to support parameterized GET requests
	 */
	private String buildUrl() {

		if(type == GET || type == DELETE){
			String url = mUrl;
			if(data != null && data.size() != 0){
				List<NameValuePair> nameValuePairs = buildNameValuePairs(data);
				if(!url.contains("?")){
					url += "?";
				} else url += "&";
				url += URLEncodedUtils.format(nameValuePairs, HTTP.UTF_8);
				Log.i("Base url: " + mUrl + ", Url OK: " + url + ", mData.size(): " + data.size());
				return url;
			} else {
				return mUrl;
			}
		} else return mUrl;
	}

	/**
	 * Read the whole data stream into a string and close the stream
	 * A body cut off by a read error counts as no response: the response code is set back to -1
	 */
	private String readStream(InputStream stream){
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		StringBuilder builder = new StringBuilder();
		String line;
		try{
			while ((line = reader.readLine()) != null) {
				builder.append(line + "\n");
			}
		} catch(IOException ex){
			ex.printStackTrace();
			mResponseCode = -1;
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return builder.toString();
	}
}
