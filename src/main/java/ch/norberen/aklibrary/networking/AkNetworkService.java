package ch.norberen.aklibrary.networking;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;

import ch.norberen.aklibrary.storage.AkInternalStorage;
import ch.norberen.aklibrary.utilities.AkNetworkUtilities;
import ch.norberen.aklibrary.utilities.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

/**
 * Service that executes all networking requests that are added to the queue. The requests are
 * stored using inheritors of AkRequest class.
 *
 * Requests can be stored either in common queue, or in a dedicated channel. When adding a request
 * to a channel, waiting requests of the same channel are removed from the queue.
 *
 * When processing queue, specific request can have minimal execution time. If so, the service
 * waits until that time. The queue is sorted so that the shortest waiting time comes first.
 *
 * Requests are executed sync. If mandatory requests fail (due to temporary network errors for
 * instance), the request is rescheduled with a minimal execution time.
 */

public class AkNetworkService extends Service {
    private final IBinder mBinder = new LocalBinder();
    private ArrayList<AkRequest> mQueue = new ArrayList<>();
    private volatile boolean mKeepProcessing = false;
    private volatile boolean mIsProcessing = false;
    private Object mProcessingLock = new Object();
    private Object mQueueLock = new Object();
    private volatile boolean mNetworkAvailable = true;
    private BroadcastReceiver mNetworkReceiver;
    private AkInternalStorage mStorage;
    private Thread mProcessingThread;

    /**
     * Offline non-mandatory requests are rejected at once. Otherwise, waiting requests on the same
     * channel are replaced, and the queue is re-sorted and persisted before the worker is started
     * or woken.
     */
    public synchronized void addToQueue(AkRequest request) {
        Log.d("Adding request to queue. Size before adding: " + mQueue.size() + ", mandatory: " + request.isMandatory() + ", network available: " + mNetworkAvailable);

        // The -1 passed to both callbacks is the same code AkRequest uses for "no response", which
        // processNextRequest treats as no network.
        if (!mNetworkAvailable && !request.isMandatory()) {
            Log.d("Network not available. Non-mandatory request is not added to queue.");

            if (request.getCallbackClass() != null) {
                request.getCallbackClass().onError(-1, null);
            }

            if (request.getInternalCallback() != null) {
                request.getInternalCallback().onError(-1);
            }

            return;
        }

        // Only WAITING requests are dropped, so a request on this channel that is already
        // executing still finishes. Requests without a channel are never replaced.
        if (request.getChannel() != null) {
            synchronized(mQueueLock) {
                Iterator<AkRequest> iterator = mQueue.iterator();

                while (iterator.hasNext()) {
                    AkRequest queueRequest = iterator.next();

                    if (queueRequest.getChannel() != null) {
                        if (queueRequest.getState() == AkRequest.WAITING && queueRequest.getChannel().equals(request.getChannel())) {
                            iterator.remove();
                        }
                    }
                }
            }
        }

        synchronized(mQueueLock) {
            mQueue.add(request);
            // Index 0 is always the request taken next, so the list must be re-sorted after every
            // insertion.
            Collections.sort(mQueue);

            // Saved under the queue lock so the stored snapshot matches the list just sorted.
            saveQueue();
        }

        startProcessing();
    }

    /**
     * A null channel counts the whole queue. Otherwise only requests whose channel equals it are
     * counted, never channel-less ones.
     */
    public int getQueueSize(String channel) {
        int size;

        synchronized(mQueueLock) {
            if (channel == null) {
                size = mQueue.size();
            } else {
                size = 0;

                for (AkRequest request : mQueue) {
                    if (channel.equals(request.getChannel())) {
                        size++;
                    }
                }
            }
        }

        return size;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("network service onBind() called");
        startProcessing();
        return mBinder;
    }

    @Override
    public void onCreate() {
        Log.i("AkNetworkService onCreate called");

        mStorage = AkInternalStorage.getInstance();
        mNetworkAvailable = AkNetworkUtilities.isNetworkAvailable(this);

        mNetworkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mNetworkAvailable = AkNetworkUtilities.isNetworkAvailable(AkNetworkService.this);

                if (mNetworkAvailable == true) {
                    startProcessing();
                }
            }
        };
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        loadQueue();

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mNetworkReceiver);
    }

    @Override
    public void onRebind(Intent intent) {
        Log.i("network service onRebind() called");
        startProcessing();
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("network onStartCommand called");
        // The system will not recreate the service after killing it. Mandatory requests survive
        // only through the saved queue reloaded in onCreate.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // This only clears the flag. The worker finishes its current request and exits at the next
        // loop check.
        stopProcessing();

        Log.i("network service onUnbind() called. Queue size: " + mQueue.size());
        // Returning true makes the system call onRebind on the next bind, which restarts
        // processing.
        return true;
    }

    /**
     * Only mandatory requests are persisted, so non-mandatory ones are lost if the service is
     * recreated. The internal callback is transient and is not stored.
     */
    private void saveQueue() {
        ArrayList<AkRequest> queue = new ArrayList<>();

        for(AkRequest request : mQueue) {
            if (request.isMandatory() == true) {
                queue.add(request);
            }
        }
        mStorage.saveObject("aknetworking-queue", queue);

    }

    private void startProcessing() {
        Log.d("network service startProcessing called. mIsProcessingQueue: " + mIsProcessing + ", queue size: " + mQueue.size());


        // While offline, non-mandatory requests are dropped without calling their callbacks, and
        // no worker starts. The connectivity receiver calls this again once the network returns.
        if (mNetworkAvailable == false) {
            synchronized(mQueueLock) {
                Iterator<AkRequest> iterator = mQueue.iterator();

                while (iterator.hasNext()) {
                    AkRequest queueRequest = iterator.next();

                    if (queueRequest.isMandatory() == false) {
                        iterator.remove();
                    }
                }
            }

            return;
        }

        // Both flags are set before the thread starts, so a concurrent caller takes the else
        // branch instead of starting a second worker.
        if (mIsProcessing == false) {
            mKeepProcessing = true;
            mIsProcessing = true;


            mProcessingThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The worker ends when stopped, when the network is lost, or when the queue
                    // empties. Its last check and the cleared flag happen under the lock that
                    // addToQueue holds, so a request added meanwhile is either seen here or starts a
                    // new thread.
                    while (true) {
                        synchronized (AkNetworkService.this) {
                            if (!(mKeepProcessing == true && mNetworkAvailable == true && mQueue.size() > 0)) {
                                mIsProcessing = false;
                                return;
                            }
                        }

                        processNextRequest();
                    }
                }
            });

            mProcessingThread.start();
        } else {
            // The flag is re-armed in case an unbind stopped the worker. The notify cuts short a
            // wait on a delayed head, so a newly added earlier request is looked at.
            if (mKeepProcessing == false) {
                mKeepProcessing = true;
            }

            synchronized (mProcessingLock) {
                mProcessingLock.notify();
            }
        }
    }

    private void stopProcessing() {
        mKeepProcessing = false;
    }

    private void loadQueue() {
        synchronized(mQueueLock) {
            Iterator<AkRequest> iterator;

            try {
                // Missing or unreadable saved data lands in the catch and leaves an empty queue.
                mQueue = (ArrayList<AkRequest>) mStorage.loadObject("aknetworking-queue");

                iterator = mQueue.iterator();

                while (iterator.hasNext()) {
                    AkRequest queueRequest = iterator.next();

                    // let's skip already processed request
                    if (queueRequest.getState() == AkRequest.PROCESSED_OK) {
                        iterator.remove();
                    }
                }
            } catch (Exception e) {
                // Nothing to do, we have no saved queue
                Log.e("Unable to load requests queue: " + e);
                mQueue = new ArrayList<>();
            }
        }
    }

    /**
     * Returns false when the head is not due yet, after waiting until it is due or until
     * startProcessing notifies. The caller's loop then re-checks the head.
     */
    private boolean processNextRequest() {
        AkRequest request = mQueue.get(0);
        long minExecutionTS = request.getMinExecutionTS();

        if ((minExecutionTS != 0) && (minExecutionTS > new Date().getTime())) {
            synchronized(mProcessingLock) {
                // Example: a request due 5000 ms from now gives a wait of up to 5000 ms.
                int requestWaitTime = (int) (request.getMinExecutionTS() - (new Date()).getTime());

                try {
                    // At least 1 ms: the head may have fallen due since the check above, and wait(0)
                    // would wait for a notify only.
                    mProcessingLock.wait(Math.max(1, requestWaitTime));
                } catch (InterruptedException e) {
                    // we don't have to do anything!
                }
            }

            return false;
        }

        Log.i("Processing one request. Queue size: " + mQueue.size());

        request.execute();

        // processed or non-mandatory requests leave the queue
        if (request.getState() == AkRequest.PROCESSED_OK || request.isMandatory() == false) {
            synchronized(mQueueLock) {
                mQueue.remove(request);
                saveQueue();
            }

            return(true);
        }

        if (request.isMandatory() == true) {
            // retry until the limit of tryouts is reached

            if (request.getTryoutsCount() < request.getMaxTryoutsNoNetwork()) {
                // resetState sets -1, so still having -1 after execute means no response arrived.
                // The count is compared with the no-network maximum in both branches.
                if (request.getResponseCode() == -1) {
                    Log.i("No network. Response code: " + request.getResponseCode() + ", delay: " + request.getTryoutsDelayNoNetwork() + ", tryouts: " + request.getTryoutsCount() + ", max: " + request.getMaxTryoutsNoNetwork());
                    // With the defaults, the retry comes 60 s later, for up to 30 tries.
                    request.setMinExecutionTS((new Date()).getTime() + request.getTryoutsDelayNoNetwork());
                } else {
                    Log.i("Network available. Response code: " + request.getResponseCode() + ", delay: " + request.getTryoutsDelay() + ", tryouts: " + request.getTryoutsCount() + ", max: " + request.getMaxTryouts());
                    // With the defaults, the retry comes 2000 ms later.
                    request.setMinExecutionTS((new Date()).getTime() + request.getTryoutsDelay());
                }

                request.incrementTryoutsCount();
                // Back to WAITING so that a new request on the same channel can replace it before
                // its retry.
                request.resetState();

                synchronized(mQueueLock) {
                    // The new minimum time can move this request behind others, so the head must
                    // be recomputed.
                    Collections.sort(mQueue);
                    saveQueue();
                }
            } else {
                // Once the tryout limit is reached, the request is dropped without any callback
                // from the service.
                synchronized(mQueueLock) {
                    mQueue.remove(request);
                    saveQueue();
                }
            }
        }

        return(true);
    }

    public class LocalBinder extends Binder {
        /**
         * Package-private, so only classes in this package can reach the service instance after an
         * in-process bind.
         */
        AkNetworkService getService() {
            return AkNetworkService.this;
        }
    }
}
