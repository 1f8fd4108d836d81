/*
 * Gives the app's main activities a finish without transition animation and a layered back action.
 * An open sliding menu gets the default back. An open follow-cards container is hidden unless its
 * adapter reports conditions displayed. Otherwise the user must press back twice within three
 * seconds to leave.
 */
package ch.norberen.gvapp;

import android.widget.Toast;

import com.zapek.android.gvamobile.R;

import java.util.Timer;
import java.util.TimerTask;

public abstract class MainGvapp2Activity extends Gvapp2Activity {

    /**
     * Volatile because the Timer's background thread resets it.
     */
    private volatile boolean backPressedOnce = false;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        if (slidingContent.isOpen()){
            super.onBackPressed();
        }else if (followCardsContainer.isOpen()){
            if (followCardsAdapter == null || !followCardsAdapter.areConditionsDisplayed()){
                followCardsContainer.hide();
            }
            return;
        }else {
            if (backPressedOnce) {
                super.onBackPressed();
            } else {
                Toast.makeText(this, getResources().getString(R.string.back_again_to_quit), Toast.LENGTH_SHORT).show();
                backPressedOnce = true;
                // A new Timer per first press clears the flag after 3000 ms, so a second press
                // within that time leaves.
                new Timer().schedule(new TimerTask() {

                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 3000); // 3 seconds
            }
        }
    }

    /**
     * Lets a subclass make the next back press leave at once; unlike the timer path, nothing here
     * resets the flag.
     */
    protected void setDirectBack(){
        backPressedOnce = true;
    }

}
