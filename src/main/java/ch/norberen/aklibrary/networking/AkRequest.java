/*
 * Holds one queued network request: URL, channel, callbacks, retry limits and delays, state,
 * response code and earliest execution time, with execute() left to subclasses. AkNetworkService
 * sorts its queue with compareTo, runs execute() on its worker thread, then reads getState() and
 * getResponseCode() to drop the request or reschedule it through setMinExecutionTS,
 * incrementTryoutsCount and resetState. Being Serializable lets the service persist mandatory
 * requests.
 */
package ch.norberen.aklibrary.networking;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Date;

/**
 * All request classes should inherit this class. When adding a request to a AkNetworkService
 * queue, this is the type that should be stored.
 */

public abstract class AkRequest implements Serializable, Comparable<AkRequest> {

    /**
     * State codes: the service drops PROCESSED_OK requests and, when a request with a channel is
     * added, removes the other WAITING requests of that channel.
     */
    public static final int WAITING = 0;
    public static final int PROCESSING = 1;
    public static final int PROCESSED_OK = 2;
    public static final int PROCESSED_ERROR = 3;

    protected long mCreationTS = 0;
    /**
     * Zero means no earliest time; otherwise the service waits until this epoch-millisecond time
     * before executing the request at the head of the queue.
     */
    protected long mMinExecutionTS = 0;
    protected String mUrl;
    protected AkRequestCallback mCallbackClass;
    /**
     * Transient, so Java serialization leaves it out and a request read back from saved data has
     * no internal callback.
     */
    transient protected AkRequestCallbackInternal mCallbackClassInternal;
    protected String mChannel;
    protected int mMaxTryouts = 3;
    protected int mTryoutsCount = 0;
    protected int mTryoutsDelay = 2000; // in milliseconds
    protected int mMaxTryoutsNoNetwork = 30;
    protected int mTryoutsDelayNoNetwork = 60 * 1000; // 1 minute // in milliseconds
    protected int mState = WAITING;
    /**
     * -1 stands for no response; on a retry the service then reschedules after
     * mTryoutsDelayNoNetwork (60 s by default) instead of mTryoutsDelay (2 s).
     */
    protected int mResponseCode = -1;
    protected boolean mTlsStrictHostnameCheck = true;
    protected String mTlsPinningPublicKey;
    protected boolean mMandatory = false;

    public AkRequest() {
        mCreationTS = (new Date()).getTime();
    }

    public AkRequestCallback getCallbackClass() {
        return(mCallbackClass);
    }

    public String getChannel() {
        return(mChannel);
    }

    public AkRequestCallbackInternal getInternalCallback() {
        return(mCallbackClassInternal);
    }

    public int getMaxTryouts() {
        return(mMaxTryouts);
    }

    public int getMaxTryoutsNoNetwork() {
        return(mMaxTryoutsNoNetwork);
    }

    public long getMinExecutionTS() {
        return(mMinExecutionTS);
    }

    public int getResponseCode() {
        return(mResponseCode);
    }

    /**
     * Uses the earliest execution time when set, else the creation time, truncated to whole
     * seconds: 12,345,900 ms gives 12,345.
     */
    public int getSortingTS() {
        long ts;

        if (mMinExecutionTS != 0) {
            ts = mMinExecutionTS;
        } else {
            ts = mCreationTS;
        }

        // there is no way to create requests that far away
        return((int) (ts / 1000));
    }

    public int getState() {
        return(mState);
    }

    public int getTryoutsCount() {
        return(mTryoutsCount);
    }

    public int getTryoutsDelay() {
        return(mTryoutsDelay);
    }

    public int getTryoutsDelayNoNetwork() {
        return(mTryoutsDelayNoNetwork);
    }

    public String getUrl() {
        return(mUrl);
    }

    public void incrementTryoutsCount() {
        mTryoutsCount++;
    }

    public boolean isMandatory() {
        return mMandatory;
    }

    public void resetState() {
        mState = WAITING;
        mResponseCode = -1;
    }

    public void setChannel(String channel) {
        mChannel = channel;
    }

    public void setInternalCallback(AkRequestCallbackInternal callback) {
        mCallbackClassInternal = callback;
    }

    public void setMandatory(boolean flag) {
        mMandatory = flag;
    }

    public void setMaxTryouts(int count) {
        mMaxTryouts = count;
    }

    public void setMaxTryoutsNoNetwork(int count) {
        mMaxTryoutsNoNetwork = count;
    }

    public void setMinExecutionTS(long ts) {
        mMinExecutionTS = ts;
    }

    public void setTlsPinningInfo(String key, boolean strictHostnameCheck) {
        mTlsPinningPublicKey = key;
        mTlsStrictHostnameCheck = strictHostnameCheck;
    }

    public void setTryoutsDelay(int delay) {
        mTryoutsDelay = delay;
    }

    public void setTryoutsDelayNoNetwork(int delay) {
        mTryoutsDelayNoNetwork = delay;
    }

    @Override
    public int compareTo(AkRequest anotherRequest) {
        // Difference of whole seconds, so requests whose sorting times fall in the same second
        // compare equal and the stable Collections.sort keeps their insertion order.
        return(getSortingTS() - anotherRequest.getSortingTS());
    }

    abstract void execute();

    public interface AkRequestCallback extends Serializable {
        public void onSuccess(String result);
        public void onError(int responseCode, String result);
    }

    public interface AkRequestCallbackCustom extends AkRequestCallback {
        public void onData(InputStream is);
    }

    public interface AkRequestCallbackInternal {
        public void onSuccess();
        public void onError(int responseCode);
    }
}
