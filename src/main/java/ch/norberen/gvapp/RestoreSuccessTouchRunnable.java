/*
 * Last step after a successful login: morphs the button to the green check, swaps its click
 * listener for FinishClickListener, and re-enables touch.
 */
package ch.norberen.gvapp;

class RestoreSuccessTouchRunnable implements Runnable
{
    final ShowSuccessDelayedRunnable delayed;

    RestoreSuccessTouchRunnable(ShowSuccessDelayedRunnable delayed)
    {
        this.delayed = delayed;
    }

    @Override
    public void run()
    {
        delayed.callback.activity.morphToSuccess(delayed.callback.button);
        delayed.callback.button.setOnClickListener(new FinishClickListener(this));
        delayed.callback.button.unblockTouch();
    }
}
