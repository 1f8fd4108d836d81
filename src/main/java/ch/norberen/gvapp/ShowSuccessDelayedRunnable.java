/*
 * Runs on the UI thread after a successful login and posts RestoreSuccessTouchRunnable two seconds
 * later on that thread's looper.
 */
package ch.norberen.gvapp;

import android.os.Handler;

class ShowSuccessDelayedRunnable implements Runnable
{
    final MonZoonWifiLoginCallback callback;

    ShowSuccessDelayedRunnable(MonZoonWifiLoginCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        new Handler().postDelayed(new RestoreSuccessTouchRunnable(this), 2000);
    }
}
