/*
 * Last step after a login error code: morphs the button to the red retry square over 500 ms, then
 * re-enables touch.
 */
package ch.norberen.gvapp;

class MorphErrorCodeRunnable implements Runnable
{
    final ShowErrorCodeDelayedRunnable delayed;

    MorphErrorCodeRunnable(ShowErrorCodeDelayedRunnable delayed)
    {
        this.delayed = delayed;
    }

    @Override
    public void run()
    {
        delayed.callback.activity.morphToFailure(delayed.callback.button, 500);
        delayed.callback.button.unblockTouch();
    }
}
