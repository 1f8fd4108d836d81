/*
 * Receives the Monzoon login result and posts it to the UI thread. Both error variants post a
 * runnable that, two seconds later, morphs the button to failure. Success posts one that morphs it
 * to success and sets a listener that goes back on tap. The error text and code are not used.
 */
package ch.norberen.gvapp;

import ch.norberen.data.GvappDataManager;

import com.dd.morphingbutton.impl.IndeterminateProgressButton;

class MonZoonWifiLoginCallback implements GvappDataManager.MonzoonLoginCallback
{
    final MonZoonWifiActivity activity;
    final IndeterminateProgressButton button;

    MonZoonWifiLoginCallback(MonZoonWifiActivity activity, IndeterminateProgressButton button)
    {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onError(String errorMsg)
    {
        activity.runOnUiThread(new ShowErrorDelayedRunnable(this));
    }

    @Override
    public void onSuccess()
    {
        activity.runOnUiThread(new ShowSuccessDelayedRunnable(this));
    }

    @Override
    public void onError(int errorCode) {
        activity.runOnUiThread(new ShowErrorCodeDelayedRunnable(this));
    }
}
