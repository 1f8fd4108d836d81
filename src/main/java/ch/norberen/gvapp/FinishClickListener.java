/*
 * Click listener that the successful login puts on the connect button; a tap runs the activity's
 * back handling.
 */
package ch.norberen.gvapp;

import android.view.View;

class FinishClickListener implements View.OnClickListener
{
    final RestoreSuccessTouchRunnable restore;

    FinishClickListener(RestoreSuccessTouchRunnable restore)
    {
        this.restore = restore;
    }

    @Override
    public void onClick(View v)
    {
        restore.delayed.callback.activity.onBackPressed();
    }
}
