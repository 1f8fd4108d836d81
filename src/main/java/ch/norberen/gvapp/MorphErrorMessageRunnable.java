/*
 * Last step after a login error message: morphs the button to the red retry square over 500 ms,
 * then re-enables touch.
 */
package ch.norberen.gvapp;

class MorphErrorMessageRunnable implements Runnable
{
    final ShowErrorDelayedRunnable delayed;

    MorphErrorMessageRunnable(ShowErrorDelayedRunnable delayed)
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
