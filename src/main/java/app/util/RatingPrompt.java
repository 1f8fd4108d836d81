/*
 * Decides when to ask the user to rate the app, keeping all state in the default
 * SharedPreferences. app_launched counts launches in one of three states (rated, remind-later or
 * neutral) and stamps when that state began. checkRatedView reads the same keys and, once that
 * state's launch and time thresholds are met, shows either an inline question flow in a given
 * layout or a modal dialog. Each answer writes a new state back, and declining sets a permanent
 * flag that makes both public methods return at once. Counts grow only through app_launched, so it
 * has to run on launches for checkRatedView ever to fire.
 */
package app.util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.norberen.gvapp.ExtraAvisActivity;
import ch.norberen.ui.AnimatingRelativeLayout;

import com.zapek.android.gvamobile.R;

public class RatingPrompt
{
    /**
     * Applied to the inline layout only when nonzero; the default 0 keeps the layout's own
     * background.
     */
    private static int backgroundColor;

    public static void app_launched(Context mContext)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());

        // After "No thanks" the flag stays set and no launches are counted again.
        if (prefs.getBoolean("rate_dontshowagain", false))
        {
            return;
        }

        long launch_count = prefs.getLong("app_launch_count", 0);
        long remind_launch_count = prefs.getLong("remind_launch_count", 0);
        long rated_launch_count = prefs.getLong("rated_launch_count", 0);
        long date_firstLaunch = prefs.getLong("app_first_launch", 0);
        long date_remind = prefs.getLong("remind_start_date", 0);
        long date_rated = prefs.getLong("rated_start_date", 0);

        SharedPreferences.Editor editor = prefs.edit();

        // Only the counter of the current state grows, and the first launch in that state stamps
        // the start date that checkRatedView measures its delay from.
        if (prefs.getBoolean("rate_clickedrated", false))
        {
            editor.putLong("rated_launch_count", rated_launch_count + 1);

            if (date_rated == 0)
            {
                editor.putLong("rated_start_date", System.currentTimeMillis());
            }

            editor.commit();
        }
        else if (prefs.getBoolean("rate_remindlater", false))
        {
            editor.putLong("remind_launch_count", remind_launch_count + 1);

            if (date_remind == 0)
            {
                editor.putLong("remind_start_date", System.currentTimeMillis());
            }

            editor.commit();
        }
        else
        {
            editor.putLong("app_launch_count", launch_count + 1);

            if (date_firstLaunch == 0)
            {
                editor.putLong("app_first_launch", System.currentTimeMillis());
            }

            editor.commit();
        }
    }

    /**
     * Shows a prompt only when the current state's launch count and delay are both reached. Every
     * other branch just commits an editor with no pending changes. viewToAffect picks the inline
     * flow when non-null, otherwise the dialog.
     */
    public static void checkRatedView(final Context mContext, final RelativeLayout viewToAffect)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());

        if (prefs.getBoolean("rate_dontshowagain", false))
        {
            return;
        }

        long launch_count = prefs.getLong("app_launch_count", 0);
        long remind_launch_count = prefs.getLong("remind_launch_count", 0);
        long rated_launch_count = prefs.getLong("rated_launch_count", 0);
        long date_firstLaunch = prefs.getLong("app_first_launch", 0);
        long date_remind = prefs.getLong("remind_start_date", 0);
        long date_rated = prefs.getLong("rated_start_date", 0);

        SharedPreferences.Editor editor = prefs.edit();

        if (prefs.getBoolean("rate_clickedrated", false))
        {
            // Rated state: at least 250 launches since rating and 414254080 ms after
            // rated_start_date.
            if (rated_launch_count >= 250L)
            {
                if (System.currentTimeMillis() >= date_rated + 414254080L)
                {
                    // Clearing the rated state first returns to neutral. Rating already removed
                    // app_launch_count and app_first_launch, so leaving without an answer restarts
                    // the neutral count at 0 with a new first-launch date.
                    clearRatedState(editor);

                    showRateDialog(mContext, editor, viewToAffect);
                }
                else
                {
                    editor.commit();
                }
            }
            else
            {
                editor.commit();
            }
        }
        else if (prefs.getBoolean("rate_remindlater", false))
        {
            // Remind-later state needs 10 counted launches plus the delay below.
            if (remind_launch_count >= 10L)
            {
                // 5 days
                if (System.currentTimeMillis() >= date_remind + 432000000L)
                {
                    // Removing the remind state before showing means an unanswered prompt falls
                    // back to neutral counting on the next launch.
                    clearRemindState(editor);

                    showRateDialog(mContext, editor, viewToAffect);
                }
                else
                {
                    editor.commit();
                }
            }
            else
            {
                editor.commit();
            }
        }
        else
        {
            // Neutral state: for example, a count of 3 read less than 172800000 ms after
            // app_first_launch waits, while the same count read later shows the prompt.
            if (launch_count >= 3L)
            {
                // 2 days
                if (System.currentTimeMillis() >= date_firstLaunch + 172800000L)
                {
                    // State is not cleared here; whichever answer the user gives resets the
                    // neutral counters.
                    showRateDialog(mContext, editor, viewToAffect);
                }
                else
                {
                    editor.commit();
                }
            }
            else
            {
                editor.commit();
            }
        }
    }

    /**
     * Sets the permanent stop flag. Nothing in this class removes rate_dontshowagain, so prompting
     * ends for good once it is committed.
     */
    private static void suppressRating(SharedPreferences.Editor editor)
    {
        clearRemindState(editor);
        clearRatedState(editor);

        editor.putBoolean("rate_dontshowagain", true);
        editor.commit();
    }

    /**
     * rated_start_date becomes the base for the rated-state delay in checkRatedView.
     */
    private static void markRated(SharedPreferences.Editor editor)
    {
        editor.putBoolean("rate_clickedrated", true);
        editor.putLong("rated_start_date", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * remind_start_date becomes the base for the remind-later delay in checkRatedView.
     */
    private static void markRemindLater(SharedPreferences.Editor editor)
    {
        editor.putBoolean("rate_remindlater", true);
        editor.putLong("remind_start_date", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Resets the neutral counters so that a later return to the neutral state counts from zero
     * with a fresh first-launch date.
     */
    private static void clearAppLaunchData(SharedPreferences.Editor editor)
    {
        editor.remove("app_launch_count");
        editor.remove("app_first_launch");
        editor.commit();
    }

    private static void clearRatedState(SharedPreferences.Editor editor) {
        editor.remove("rate_clickedrated");
        editor.remove("rated_launch_count");
        editor.remove("rated_start_date");
        editor.commit();
    }

    private static void clearRemindState(SharedPreferences.Editor editor) {
        editor.remove("rate_remindlater");
        editor.remove("remind_launch_count");
        editor.remove("remind_start_date");
        editor.commit();
    }

    /**
     * With a null editor the dialog buttons throw NullPointerException when tapped, while the
     * inline flow skips its writes and only hides. checkRatedView always passes prefs.edit(),
     * which is non-null.
     */
    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor, RelativeLayout viewToAffect) {
        if (viewToAffect != null)
        {
            showFirstRatingView(mContext, editor, viewToAffect);
        }
        else
        {
            final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog_NoActionBar);

            // A transparent window background lets only the inflated layout's own shape show.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // The app name comes from the library's resources and is appended to the "rate" text
            // in both the title and the rate button.
            String appName = mContext.getString(ch.norberen.aklibrary.R.string.app_name);

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.dial_rate, null, false);

            // Adjust view texts
            TextView rateTitle = layout.findViewById(R.id.rating_title);
            rateTitle.setText(mContext.getResources().getString(R.string.rate) + " " + appName);

            TextView rateDesc = layout.findViewById(R.id.rating_description);
            rateDesc.setText(mContext.getResources().getString(R.string.rate_text));

            RelativeLayout rateNowButton = layout.findViewById(R.id.rating_ratebtn);
            TextView txt = layout.findViewById(R.id.rating_ratebtn_txt);
            txt.setText(mContext.getResources().getString(R.string.rate) + " " + appName);
            rateNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Leaves neutral and remind state behind and marks rated, so the next
                    // app_launched counts in the rated branch.
                    if (editor != null) {
                        clearAppLaunchData(editor);
                        clearRemindState(editor);
                        markRated(editor);
                    } else {
                        throw new NullPointerException("Must pass a valid SharedPreferences Editor");
                    }

                    try {
                        // Opens this app's own store page, built from the package name at run
                        // time.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + mContext.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        // No store app on the device: there is nothing to open.
                    }

                    // Dismisses only after the preferences are written, whether or not a store app
                    // opened.
                    dialog.dismiss();
                }
            });

            RelativeLayout remindMeLaterButton = layout.findViewById(R.id.rating_remindbtn);
            txt = layout.findViewById(R.id.rating_remindbtn_txt);
            txt.setText(mContext.getResources().getString(R.string.rate_later));
            remindMeLaterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Moves to remind-later and clears any rated state, so the next launches count
                    // toward the 10-launch threshold.
                    if (editor != null) {
                        clearAppLaunchData(editor);
                        clearRatedState(editor);
                        markRemindLater(editor);
                    } else {
                        throw new NullPointerException("Must pass a valid SharedPreferences Editor");
                    }

                    dialog.dismiss();
                }
            });

            RelativeLayout hideRatingButton = layout.findViewById(R.id.rating_nothanksbtn);
            txt = layout.findViewById(R.id.rating_nothanksbtn_txt);
            txt.setText(mContext.getResources().getString(R.string.rate_no));
            hideRatingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // suppressRating clears remind and rated state itself as well; the permanent
                    // flag it sets ends all further prompts.
                    if (editor != null) {
                        clearAppLaunchData(editor);
                        clearRemindState(editor);
                        clearRatedState(editor);
                        suppressRating(editor);
                    } else {
                        throw new NullPointerException("Must pass a valid SharedPreferences Editor");
                    }

                    dialog.dismiss();
                }
            });

            dialog.setContentView(layout);

            dialog.show();
        }
    }

    /**
     * Runs the inline flow by reusing one question text and two buttons for every step. Each call
     * overwrites the text and replaces both listeners. Step 0 asks the first question; its right
     * button leads to step 1, which ends in the store page, and its left button leads to step 2,
     * which ends in ExtraAvisActivity. A qNumber other than 0, 1 or 2 leaves the layout unchanged.
     */
    private static void showRatingQuestion(final Context mContext, final SharedPreferences.Editor editor, final AnimatingRelativeLayout animLayout, int qNumber)
    {
        TextView rateQuestion = animLayout.findViewById(R.id.rating_text_question);
        RelativeLayout nothanksbtn = animLayout.findViewById(R.id.button_left);
        RelativeLayout ratebtn = animLayout.findViewById(R.id.button_right);
        TextView btn1 = animLayout.findViewById(R.id.button_left_text);
        TextView btn2 = animLayout.findViewById(R.id.button_right_text);

        // remindLaterListener treats a negative answer in step 1 or 2 as remind later.
        View.OnClickListener remindLaterListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editor != null) {
                    clearAppLaunchData(editor);
                    clearRatedState(editor);
                    markRemindLater(editor);
                }

                animLayout.hide();
            }
        };

        switch (qNumber) {
            case 0:
                rateQuestion.setText(mContext.getResources().getString(R.string.rating_first_question));

                btn1.setText(mContext.getResources().getString(R.string.rating_answer_negativ));
                btn2.setText(mContext.getResources().getString(R.string.rating_answer_positiv));

                // Left answer on the first question branches to step 2, right answer to step 1.
                nothanksbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRatingQuestion(mContext, editor, animLayout, 2);
                    }
                });

                ratebtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRatingQuestion(mContext, editor, animLayout, 1);
                    }
                });
                break;

            case 1:
                rateQuestion.setText(mContext.getResources().getString(R.string.rating_question_liked));

                btn1.setText(mContext.getResources().getString(R.string.rating_answer_negativ_2));
                btn2.setText(mContext.getResources().getString(R.string.rating_answer_positiv_2));

                nothanksbtn.setOnClickListener(remindLaterListener);

                ratebtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marking rated before leaving starts the rated-state delay. With a null
                        // editor the store page is not opened either.
                        if (editor != null) {
                            clearAppLaunchData(editor);
                            clearRemindState(editor);
                            markRated(editor);

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The store page uses a fixed package id here rather than
                            // getPackageName().
                            intent.setData(Uri.parse("market://details?id=com.zapek.android.gvamobile"));
                            mContext.startActivity(intent);
                        }

                        animLayout.hide();
                    }
                });
                break;

            case 2:
                rateQuestion.setText(mContext.getResources().getString(R.string.rating_question_unliked));

                btn1.setText(mContext.getResources().getString(R.string.rating_answer_negativ_2));
                btn2.setText(mContext.getResources().getString(R.string.rating_answer_positiv_3));

                nothanksbtn.setOnClickListener(remindLaterListener);

                ratebtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (editor != null) {
                            clearAppLaunchData(editor);
                            clearRemindState(editor);
                            // A positive answer here also counts as rated, so the next prompt
                            // waits for the rated-state thresholds.
                            markRated(editor);

                            Intent intent = new Intent(mContext, ExtraAvisActivity.class);
                            // If ExtraAvisActivity is already in the task, the activities above it
                            // are finished and it comes to the front instead of a new copy
                            // stacking up.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(intent);
                        }

                        animLayout.hide();
                    }
                });
                break;
        }
    }

    /**
     * Looks up rating_layout_first inside viewToAffect, applies the optional background color,
     * shows the layout, wires the optional close button as remind later and then loads the first
     * question.
     */
    private static void showFirstRatingView(final Context mContext, final SharedPreferences.Editor editor, RelativeLayout viewToAffect)
    {
        final AnimatingRelativeLayout animLayout = viewToAffect.findViewById(R.id.rating_layout_first);

        if (backgroundColor != 0)
        {
            animLayout.setBackgroundColor(backgroundColor);
        }

        animLayout.show();

        View closeButton = animLayout.findViewById(R.id.rating_close_button);

        // The close button is optional; without it only the answer buttons can end the flow.
        if (closeButton != null)
        {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editor != null) {
                        clearAppLaunchData(editor);
                        clearRatedState(editor);
                        markRemindLater(editor);
                    }

                    animLayout.hide();
                }
            });
        }

        // Step 0 runs after show(), so the texts and listeners are set on the layout that is
        // already visible.
        showRatingQuestion(mContext, editor, animLayout, 0);
    }
}
