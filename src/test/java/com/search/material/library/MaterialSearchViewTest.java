package com.search.material.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The flight and shop search: typing filters, a submit keeps the search, back closes it, voice asks the recognizer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaterialSearchViewTest {

    private final List<String> heard = new ArrayList<>();

    @Test
    public void searchReportsQueriesAndClosing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialSearchView search = new MaterialSearchView(activity, null);
        activity.setContentView(search);
        search.setOnQueryTextListener(new MaterialSearchView.QueryTextListener() {
            public boolean onQueryTextSubmit(String query) { heard.add("submit " + query); return true; }
            public boolean onQueryTextChange(String newText) { heard.add("change " + newText); return true; }
        });
        search.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            public void onSearchViewShown() { heard.add("shown"); }
            public void onSearchViewClosed() { heard.add("closed"); }
        });

        search.showSearch();
        shadowOf(Looper.getMainLooper()).idle();
        heard.clear();
        ((EditText) search.findViewById(ViewIds.searchTextView)).setText("ab");
        search.setQuery("abc", true);
        assertTrue(search.isSearchOpen());
        search.findViewById(ViewIds.action_up_btn).performClick();

        assertEquals(List.of("change ab", "change abc", "submit abc", "change ", "closed"), heard);
        assertFalse(search.isSearchOpen());
    }

    @Test
    public void voiceButtonAsksTheRecognizerWithTheHint() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new android.content.pm.ActivityInfo();
        recognizer.activityInfo.packageName = "speech.example";
        recognizer.activityInfo.name = "Recognizer";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        MaterialSearchView search = new MaterialSearchView(activity, null);
        search.setVoiceHint("Say a flight");

        search.findViewById(ViewIds.action_voice_btn).performClick();

        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MaterialSearchView.REQUEST_VOICE, asked.requestCode);
        assertEquals("Say a flight", asked.intent.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
    }
}
