/*
 * Lets the user choose which notification categories stay on and which sound plays, storing each
 * choice in the default shared preferences. onCreate builds two plain LinearLayout lists by
 * calling each adapter's getView once per row, with a divider between rows, instead of attaching
 * the adapters to a list view. Category toggles write booleans, while tapping a sound row stores
 * its index, checks only that row and plays it through the shared mediaPlayer field. onPause
 * registers the current Firebase token with GvappDataManager and releases the player, so a preview
 * sound stops when the screen is left.
 */
package ch.norberen.gvapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.lifecycle.ViewModelProviders;

import app.util.AppConstants;
import app.util.LocaleUtils;
import app.viewmodel.RealmViewModel;

import ch.norberen.data.GvappDataManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zapek.android.gvamobile.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExtraNotificationActivity extends Gvapp2Activity {

    /**
     * Holds the preview sound currently playing, or null; playSound and onPause each stop and
     * release it before dropping the reference.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Pairs a display title with the preference key that records whether that category is on.
     */
    private class NotificationCategory {
        public NotificationCategory(String title, String prefKey) {
            this.title = title;
            this.prefKey = prefKey;
        }
        public String title;
        public String prefKey;
    }

    /**
     * Produces one toggle row per category; setupCategoryList calls getView directly rather than
     * through a list view.
     */
    private class CategoryChoiceAdapter extends BaseAdapter {

        private ArrayList<NotificationCategory> categories;
        private SharedPreferences prefs;

        public CategoryChoiceAdapter(ArrayList<NotificationCategory> categories, SharedPreferences prefs) {
            this.categories = categories;
            this.prefs = prefs;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are built once by setupCategoryList with a null convertView, so every row is
            // freshly inflated.
            final NotificationCategory category = (NotificationCategory) getItem(position);
            View rowView = (convertView != null ? convertView : getLayoutInflater().inflate(R.layout.list_extra_choose_notif, parent, false));
            ((TextView) rowView.findViewById(ch.norberen.aklibrary.R.id.title)).setText(category.title);
            ToggleButton toggleButton = rowView.findViewById(R.id.activationButton);

            // Setup state according to the preferences
            boolean savedState = prefs.getBoolean(category.prefKey, true);
            // The initial state reads the plain key with a default of true, so a category that was
            // never set shows as on.
            toggleButton.setChecked(savedState);
            toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Changes go to the key with "_temp" appended, not to the key the initial
                    // state was read from; commit writes the change synchronously.
                    prefs.edit().putBoolean(category.prefKey+"_temp", isChecked).commit();
                }
            });

            return rowView;
        }
    }

    /**
     * Produces one row per sound and makes the toggles behave like radio buttons: toggleButtons
     * collects every row's button so that a click can uncheck them all before checking the tapped
     * one.
     */
    private class SoundChoiceAdapter extends BaseAdapter {

        private List<String> sounds;
        private SharedPreferences prefs;
        /**
         * Keeps one button per row position, identified by the position that getView stores as its
         * tag.
         */
        private ArrayList<ToggleButton> toggleButtons = new ArrayList<>();
        private Context context;

        public SoundChoiceAdapter(Context context, List<String> sounds, SharedPreferences prefs) {
            this.sounds = sounds;
            this.prefs = prefs;
            this.context = context;
        }

        @Override
        public int getCount() {
            return sounds.size();
        }

        @Override
        public Object getItem(int position) {
            return sounds.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = (convertView != null
                    ? convertView
                    : getLayoutInflater().inflate(R.layout.list_extra_choose_sound, parent, false));

            ((TextView) rowView.findViewById(ch.norberen.aklibrary.R.id.title)).setText(context.getResources().getStringArray(R.array.notify_avion)[position]);

            // The row title comes from the notify_avion string array at the same position, not
            // from sounds, so that array needs at least as many entries as getSoundNames returns.
            final ToggleButton toggleButton = rowView.findViewById(R.id.activationButton);
            toggleButton.setTag(position);
            updateToggleButtons(position,toggleButton);

            // Setup state according to the preferences
            int notifyPref = prefs.getInt("pref_notif_sound",0);
            // Only the row whose index equals the stored "pref_notif_sound" value starts checked;
            // the default of 0 selects the first name.
            if( position==notifyPref ) {
                toggleButton.setChecked(true);
            } else {
                toggleButton.setChecked(false);
            }

            // The listener sits on the whole row; it unchecks every tracked button first, so only
            // the tapped row ends up checked, then commits that index and previews the sound.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearSelection();
                    toggleButton.setChecked(true);
                    prefs.edit().putInt("pref_notif_sound",position).commit();
                    playSound(position);
                }
            });

            return rowView;
        }

        /**
         * Releases any earlier player first, so previews never overlap, then resolves the name at
         * position to a raw resource id and starts a new player.
         */
        private void playSound(int position) {
            // Stop the previously played sound
            if( mediaPlayer != null ){
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // Must build the list the same way as getSoundNames, so a stored position names the
            // same sound. Example: with 3 constants the list has 4 names and index 0 is the
            // prepended default or xmas sound.
            ArrayList<String> availableSounds = new ArrayList<>(Arrays.asList(AppConstants.notificationSounds));
            boolean xmasActivated = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getResources().getString(R.string.pref_xmass_activated), false);
            if( xmasActivated ) {
                availableSounds.add(0, "notify_avion_xmas");
            } else {
                availableSounds.add(0, "notify_avion_0");
            }
            // getIdentifier searches this package's raw resources by name and returns 0 when none
            // matches.
            int soundId = context.getResources().getIdentifier(availableSounds.get(position), "raw", context.getPackageName());
            mediaPlayer = MediaPlayer.create(context, soundId);
            mediaPlayer.start();
        }

        private void clearSelection() {
            for( int i=0,cnt=toggleButtons.size(); i<cnt; i++ ) {
                ToggleButton button = toggleButtons.get(i);
                button.setChecked(false);
            }
        }

        /**
         * Replaces the tracked button whose tag equals index, or appends tb when none matches.
         * Example with tags 0 and 1 tracked and index 2: i=0 does not match, i=1 does not match
         * and is the last, so tb is appended, giving 0, 1, 2. With index 1 instead, the old button
         * at i=1 is removed and tb is added at the end, so the size stays 2.
         */
        private void updateToggleButtons(int index, ToggleButton tb) {
            int cnt = toggleButtons.size();
            // An empty list has no tags to compare, so the first button is added directly.
            if( cnt==0 ) {
                toggleButtons.add(tb);
                return;
            }
            for( int i=0; i<cnt; i++ ) {
                int tag = (int) toggleButtons.get(i).getTag();
                if( tag==index ){
                    toggleButtons.remove(i);
                    toggleButtons.add(tb);
                } else if( i+1>=cnt ){
                    toggleButtons.add(tb);
                }
            }
        }
    }

    /**
     * Builds the names shown as rows: the AppConstants.notificationSounds entries, with
     * notify_avion_xmas put at index 0 when the pref_xmass_activated preference is true (default
     * false), and notify_avion_0 there otherwise.
     */
    private List<String> getSoundNames() {

        // Setup the options
        List<String> list = new ArrayList<>(Arrays.asList(AppConstants.notificationSounds));
        boolean xmasActivated = PreferenceManager.getDefaultSharedPreferences(ExtraNotificationActivity.this).getBoolean(getResources().getString(R.string.pref_xmass_activated), false);
        if( xmasActivated ) {
            list.add(0, "notify_avion_xmas");
        } else {
            list.add(0, "notify_avion_0");
        }
        return list;
    }

    /**
     * Adds a divider, then each row followed by another divider, so the two categories give three
     * dividers; the flight and shop string resources supply the titles and preference keys.
     */
    private void setupCategoryList() {
        ArrayList<NotificationCategory> categories = new ArrayList<>();
        categories.add(new NotificationCategory(getResources().getString(R.string.notif_flight), getResources().getString(R.string.pref_notif_flight)));
        categories.add(new NotificationCategory(getResources().getString(R.string.notif_shop), getResources().getString(R.string.pref_notif_shop)));
        LinearLayout linearLayout = findViewById(R.id.list_categories);
        CategoryChoiceAdapter adapter = new CategoryChoiceAdapter(categories, PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
        int cnt = adapter.getCount();

        linearLayout.addView(createDivider());
        for (int i = 0; i < cnt; i++) {
            View linearView = adapter.getView(i, null, null);
            linearLayout.addView(linearView);
            linearLayout.addView(createDivider());
        }
    }

    /**
     * Same layout as setupCategoryList, one row per sound name from getSoundNames.
     */
    private void setupSoundList() {
        List<String> soundNames = getSoundNames();
        LinearLayout linearLayout = findViewById(R.id.list_sound);
        // The activity is the adapter's context, which playSound uses for preferences, resources
        // and the media player.
        SoundChoiceAdapter adapter = new SoundChoiceAdapter(this, soundNames, PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
        int cnt = adapter.getCount();
        linearLayout.addView(createDivider());
        for (int i = 0; i < cnt; i++) {
            View linearView = adapter.getView(i, null, null);
            linearLayout.addView(linearView);
            linearLayout.addView(createDivider());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the setup methods run, since both look up their
        // LinearLayout containers by id.
        super.setContentView(R.layout.activity_extra_notification);

        setBackToolbar();

        RealmViewModel realmViewModel = ViewModelProviders.of(this).get(RealmViewModel.class);

        setBackToolbar();

        setupCategoryList();
        setupSoundList();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The token is registered on every pause when one is available; a null token skips
        // registration.
        String firebaseToken = FirebaseInstanceId.getInstance().getToken();
        if( firebaseToken!=null ){
            GvappDataManager.getInstance().setFirebaseToken(firebaseToken);
            GvappDataManager.getInstance().registerFCMToken();
        }
        // Stop the previously played sound
        if( mediaPlayer != null ){
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen as "ExtraNotificationView" each time it returns to the foreground.
        sendCurrentScreenToFirebaseAnalytics(this,"ExtraNotificationView");
    }

    /**
     * Builds a full-width rule whose height is LocaleUtils.getSizeInPixels for 1.0, coloured from
     * extra_notif_divider; each call returns a new view because a view can have only one parent.
     */
    private View createDivider() {
        View divider = new View(this);
        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LocaleUtils.getSizeInPixels(this, 1.0F)));
        divider.setBackgroundColor(getResources().getColor(R.color.extra_notif_divider));
        return divider;
    }
}
