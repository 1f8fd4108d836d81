/*
 * Collects a rating from five choices, an optional image path and free text, then sends them with
 * system details through the data manager, and refuses to send again once a send has succeeded.
 * avisFlags holds the selection with at most one slot true. toggleAvis sets that slot, and
 * getAvisButtonNumber turns it into a 1-based rating. sendFeedBack reports the outcome through
 * FeedbackCallback: errors from the send are passed through, and two local codes mark a missing
 * rating and a repeated send.
 */
package app.viewmodel;

import android.app.Application;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import ch.norberen.data.GvappDataManager;
import ch.norberen.data.pojo.PojoFlight;

import com.zapek.android.gvamobile.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class FeedbackViewModel extends AndroidViewModel {

    /**
     * One flag per rating button, at indices 0 to 4; clearAvis sets every slot to false so that
     * none is null.
     */
    private Boolean avisFlags[] = new Boolean[5];
    /**
     * Set only in onSuccess, so a failed send can be retried.
     */
    private Boolean feedbackSent = false;

    private String imagePath;

    public interface FeedbackCallback {
        void onFeedbackSended();
        void onFeedbackError(int errorId, String erroMsg);
    }

    public FeedbackViewModel(@NonNull Application application) {
        super(application);

        PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());

        clearAvis();
    }

    private void clearAvis() {
        Arrays.fill(avisFlags, false);
    }

    public Boolean[] getAvis() {
        return avisFlags;
    }

    /**
     * Returns the first true slot as a 1-based number. After toggleAvis(2) the flags are
     * [F,F,T,F,F] and this returns 3; with nothing selected it returns -1.
     */
    public int getAvisButtonNumber() {

        for (int i = 0; i < avisFlags.length; i++) {
            if (avisFlags[i]) {
                return i + 1;
            }
        }

        return -1;
    }

    public void sendFeedBack(String objet, String message, String contact, FeedbackCallback callback) {

        int avisId = getAvisButtonNumber();

        // A missing rating is checked before the sent flag, so with no rating selected, -21 is
        // reported even after a successful send.
        if (avisId != -1 && feedbackSent == false) {

            File file = null;
            if (imagePath != null) {
                file = new File(imagePath);
            }

            String flightsTxt = "";
            ArrayList<PojoFlight> followedFlights = GvappDataManager.getInstance().getFollowedFlights();
            if (followedFlights != null) {
                for (int i = 0; i < followedFlights.size(); i++) {
                    // Joins flight identities with ", ", so two flights give "A, B"; an empty or
                    // null list gives an empty string.
                    flightsTxt = flightsTxt + followedFlights.get(i).getFlight_identity();
                    if ((i + 1) < followedFlights.size()) {
                        flightsTxt = flightsTxt + ", ";
                    }
                }
            }

            String sysData = getApplication().getApplicationContext().getResources().getString(
                    R.string.system_data,
                    String.valueOf(485),
                    String.valueOf(Build.VERSION.SDK_INT),
                    Build.DISPLAY,
                    flightsTxt);

            GvappDataManager.getInstance().sendFeedback(String.valueOf(avisId), objet, message, contact, file, sysData, new GvappDataManager.SendFeedbackCallback() {
                @Override
                public void onError(int errorId, String erroMsg) {
                    if (callback != null) {
                        callback.onFeedbackError(errorId, erroMsg);
                    }
                }

                @Override
                public void onSuccess() {
                    feedbackSent = true;
                    if (callback != null) {
                        callback.onFeedbackSended();
                    }
                }
            });
        }
        else
            if (avisId == -1) {
                // no rating selected
                if (callback != null) {
                    callback.onFeedbackError(-21, null);
                }
            }
            else {
                // feedback already sent
                if (callback != null) {
                    callback.onFeedbackError(-42, null);
                }
            }

    }

    public void setImage(String path) {
        imagePath = path;
    }

    public void toggleAvis(int avis) {
        // Every slot is cleared first, so the toggle below always ends at true: a rating can be
        // changed here but not cleared. A value of avis outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException.
        Arrays.fill(avisFlags, false);
        avisFlags[avis] = !avisFlags[avis];
    }
}
