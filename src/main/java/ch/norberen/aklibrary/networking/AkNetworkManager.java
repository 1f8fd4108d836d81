package ch.norberen.aklibrary.networking;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import ch.norberen.aklibrary.utilities.Log;

import java.util.ArrayList;

/**
 * Usage:
 * 1. (Optional) Add TLS pinnings with addTlsPinning()
 * 2. Call setup() on application start
 * 3. Call start() on activity/fragment start. Call stop() on stop
 * 4. Send requests using sendRequest()
 */
public class AkNetworkManager {

	private static AkNetworkManager instance;
	private Context context;

	private AkNetworkService service;
	private volatile boolean bound = false;

	protected ArrayList<GlobalHttpHeader> mHttpHeaders = new ArrayList<>();
	protected ArrayList<TlsPinning> mTlsPinnings = new ArrayList<>();

	/**
	 * Ensure singleton
	 */
	private AkNetworkManager(){}

	/**
	 * Get instance. Note: The instance may not have been setup or started yet. Use {@link #setup(Context)} & {@link #start()}.
	 * See {@link AkNetworkManager} class documentation for detailed information
	 * @return The single instance of {@link AkNetworkManager}
	 */
	public static AkNetworkManager getInstance(){
		if(instance == null) instance = new AkNetworkManager();
		return instance;
	}

	/**
	 * Add a TLS public key pinning. It is applied to requests whose URL contains the pinning's host pattern
	 * @param tlsPinnings The pinning to add
	 */
	public void addTlsPinning(TlsPinning tlsPinnings){
		mTlsPinnings.add(tlsPinnings);
	}

	/**
	 * Add a header that will be added to every HTTP request whose URL contains the header's URL filter,
	 * or to every HTTP request if no filter is set
	 * @param headers The header
	 */
	public void addGlobalHttpHeader(GlobalHttpHeader headers){
		mHttpHeaders.add(headers);
	}

	/**
	 * Clear all global HTTP headers 
	 */
	public void clearGlobalHttpHeaders(){
		mHttpHeaders = new ArrayList<>();
	}

	/**
	 * Clear all set TLS pinning certificates
	 */
	public void clearTlsPinnings(){
		mTlsPinnings = new ArrayList<>();
	}

	/**
	 * Execute a network request immediately and locally (no queue)
	 * @param request An AkRequest object, i.e. an object representing a request that must implement the execute() method
	 */
	public void executeRequest(AkRequest request){
		applyGlobalConfig(request);
		request.execute();
	}

	/**
	 * Get base queue size
	 * @return Base queue size
	 */
	public int getQueueSize(){
		return getQueueSize(null);
	}

	/**
	 * Get queue size
	 * @param queue Name of queue
	 * @return Size of queue
	 */
	public int getQueueSize(String queue){
		if(service == null) return 0;
		else return service.getQueueSize(queue);
	}

	/**
	 * Send a network request to the network service. {@link #setup(Context)} must have been called previously
	 * Call {@link #start()} to start processing the request queue. Network requests can also be sent before start(), but won't be processed till the manager is started 
	 * @param request Any valid AkRequest object or any sub-classes (e.g. {@link AkHttpRequest})
	 */
	public void sendRequest(final AkRequest request){
		applyGlobalConfig(request);

		if (service != null) service.addToQueue(request);
		else {
			// Wait up to 5 seconds for the service to be bound
			new Thread(new Runnable(){
				public void run(){
					boolean set = false;
					for(int i=0; i<100; i++){
						try{
							Thread.sleep(50);
						} catch(Exception ex){}

						if (service != null){
							service.addToQueue(request);
							set = true;
							break;
						}
					}
					if(set == false) Log.e("AkNetworkservice is null. Please ensure that the following line is present in the manifest: <service android:name=\"ch.norberen.aklibrary.networking.AkNetworkService\" ></service>");
				}
			}).start();
		}
	}

	/**
	 * Setup network manager. Call once, on application start.
	 * @param context The context
	 */
	public void setup(Context context){
		this.context = context.getApplicationContext();
		Intent intent = new Intent(context, AkNetworkService.class);
		context.startService(intent);
	}

	/**
	 * Bind to the network service
	 */
	public void start(){
		if (context == null){
			Log.e("AkNetWorkManager, context not set. Call setup() first.");
		} else if(!bound){
			bound = context.bindService(new Intent(context, AkNetworkService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Unbind from the network service
	 */
	public void stop(){
		if(bound){
			context.unbindService(serviceConnection);
			bound = false;
		}
	}

	public static class GlobalHttpHeader{
		String name;
		String value;
		String urlFilter;

		public GlobalHttpHeader(String name, String value, String urlFilter){
			this.name = name;
			this.value = value;
			this.urlFilter = urlFilter;
		}

		public GlobalHttpHeader(String name, String value){
			this(name, value, null);
		}
	}

	public static class TlsPinning{
		String publicKey;
		String hostPattern;
		boolean strictHostnameCheck;

		public TlsPinning(String key, String host, boolean strictCheck){
			publicKey = key;
			hostPattern = host;
			strictHostnameCheck = strictCheck;
		}

		public TlsPinning(String key, String host){
			this(key, host, true);
		}
	}

	/**
	 * Apply global config changes to request
	 * @param request The request
	 */
	private void applyGlobalConfig(AkRequest request){

		// TLS pinning: the first matching pinning is applied
		if(mTlsPinnings.size() > 0){
			for(TlsPinning pinning : mTlsPinnings)
				if(request.getUrl().contains(pinning.hostPattern)){
					request.setTlsPinningInfo(pinning.publicKey, pinning.strictHostnameCheck);
					break;
				}
		}

		// HTTP headers
		if(request instanceof AkHttpRequest && mHttpHeaders.size() > 0)
			for(GlobalHttpHeader header : mHttpHeaders){
				if(header.urlFilter != null && !request.getUrl().contains(header.urlFilter)) continue;
				((AkHttpRequest)request).setHeader(header.name, header.value);
			}
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			AkNetworkService.LocalBinder binder = (AkNetworkService.LocalBinder) service;
			AkNetworkManager.this.service = binder.getService();
		}

		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}
	};
}
