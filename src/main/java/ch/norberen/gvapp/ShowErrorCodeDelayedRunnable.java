/*
 * Runs on the UI thread after a login error code and posts MorphErrorCodeRunnable two seconds
 * later on that thread's looper.
 */
package ch.norberen.gvapp;

import android.os.Handler;

class ShowErrorCodeDelayedRunnable implements Runnable
{
    final MonZoonWifiLoginCallback callback;

    ShowErrorCodeDelayedRunnable(MonZoonWifiLoginCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        new Handler().postDelayed(new MorphErrorCodeRunnable(this), 2000);
    }
}
