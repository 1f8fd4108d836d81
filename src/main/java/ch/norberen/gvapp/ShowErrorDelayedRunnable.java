/*
 * Runs on the UI thread after a login error message and posts MorphErrorMessageRunnable two
 * seconds later on that thread's looper.
 */
package ch.norberen.gvapp;

import android.os.Handler;

class ShowErrorDelayedRunnable implements Runnable
{
    final MonZoonWifiLoginCallback callback;

    ShowErrorDelayedRunnable(MonZoonWifiLoginCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        new Handler().postDelayed(new MorphErrorMessageRunnable(this), 2000);
    }
}
