/*
 * Tests ExtraAvisActivity's feedback form and MainActivity's rating prompt under Robolectric, with
 * the test network's ApiServer recording what is sent. Two content providers answer the document
 * picker and media store lookups: PhotoProvider gives one row that points at a temp file, and
 * EmptyMediaProvider gives no rows. The feedback tests register providers and grant storage
 * permission before the activity is built, then read ApiServer.feedback. The rating tests seed
 * shared preferences so the prompt is due at launch, then follow its two-step questions to the
 * store, the form, or a later reminder.
 */
package ch.norberen.gvapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zapek.android.gvamobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import apiserver.ApiServer;
import ch.norberen.aklibrary.TestNetwork;

/** J28 the feedback form, J34 the rating prompt that leads to the store or to the form. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

    /**
     * Fixed bytes written to the temp file; the server must receive exactly these bytes as the
     * photo field.
     */
    private static final byte[] PHOTO = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
    /**
     * Static because Robolectric creates the provider instances itself, so they can only reach the
     * file through a shared field; each photo test sets it before registering a provider.
     */
    private static File photoFile;

    /** The phone's picked document and its media entry: one photo, id 42. */
    public static class PhotoProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query gets the same single row, whatever its uri or selection: document id
            // image:42 and the temp file's path in the DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[]{"document_id", MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"image:42", photoFile.getAbsolutePath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // No preview here: closing a descriptor under Robolectric needs java.io opened to it.
            throw new FileNotFoundException(uri.toString());
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports this one MIME type.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // These tests never write through the provider: insert returns no uri, and delete and
            // update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A media store without the picked document: no row for its id. */
    public static class EmptyMediaProvider extends PhotoProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Columns but no rows, so looking up the picked id finds nothing.
            return new MatrixCursor(new String[]{"_id", MediaStore.Images.Media.DATA});
        }
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestNetwork.start(app);
    }

    @After
    public void tearDown() {
        TestNetwork.stop();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void send(Activity activity, String expectedToast) throws Exception {
        // Reset first so that the await below waits for this send's toast instead of seeing an
        // earlier one.
        ShadowToast.reset();
        activity.findViewById(R.id.extra_avis_send).performClick();
        // Sending goes over the network, so the toast arrives asynchronously.
        assertTrue(TestNetwork.await(() -> ShadowToast.getLatestToast() != null));
        assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackWithRatingAndPhotoReachesTheServerOnce() throws Exception {
        photoFile = File.createTempFile("photo", ".jpg");
        Files.write(photoFile.toPath(), PHOTO);
        // The same provider serves both the media documents authority and MediaStore, so both the
        // picked document and its media lookup lead to the temp file.
        Robolectric.setupContentProvider(PhotoProvider.class, "com.android.providers.media.documents");
        Robolectric.setupContentProvider(PhotoProvider.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ExtraAvisActivity activity = Robolectric.buildActivity(ExtraAvisActivity.class).setup().get();

        // Sending before any face is chosen yields the no-rating toast.
        send(activity, app.getString(R.string.extra_avis_toast_nonote));

        // Choosing face 4 after face 2 turns 4 on and 2 back off, so only one rating is selected
        // at a time.
        activity.findViewById(R.id.face_button2).performClick();
        activity.findViewById(R.id.face_button4).performClick();
        assertEquals(R.drawable.ico_avis4_on, shadowOf(activity.findViewById(R.id.face_button4).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ico_avis2_off, shadowOf(activity.findViewById(R.id.face_button2).getBackground()).getCreatedFromResId());
        type(activity, R.id.extra_avis_name, "Ann Example");
        type(activity, R.id.extra_avis_mail, "ann@example.org");
        type(activity, R.id.extra_avis_texte, "Quick security check.");

        activity.findViewById(R.id.main_picture_layout).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The returned uri is under the media documents authority, with the document id image:42
        // URL-encoded.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.providers.media.documents/document/image%3A42")));

        send(activity, app.getString(R.string.extra_avis_toast_ok));
        // As the assertions expect, the server receives the rating as the string 4, the name under
        // objet and the message under contact.
        Map<String, Object> received = ApiServer.feedback.get(0);
        assertEquals("4", received.get("avis"));
        assertEquals("Ann Example", received.get("objet"));
        assertEquals("Quick security check.", received.get("contact"));
        assertArrayEquals(PHOTO, (byte[]) received.get("photo"));

        // A second send is refused with the already-sent toast and never reaches the server, so
        // one entry remains.
        send(activity, app.getString(R.string.extra_avis_toast_already));
        assertEquals(1, ApiServer.feedback.size());

        activity.findViewById(R.id.extra_avis_gplay_send).performClick();
        assertEquals("market://details?id=com.example.gvamobile", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void photoFromAnotherDocumentProviderLeavesTheFeedbackWithoutPhoto() throws Exception {
        photoFile = File.createTempFile("photo", ".jpg");
        // The picked document comes from another authority and the media store has no matching
        // row, so the feedback is expected to go out with no photo key.
        Robolectric.setupContentProvider(PhotoProvider.class, "com.example.documents");
        Robolectric.setupContentProvider(EmptyMediaProvider.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ExtraAvisActivity activity = Robolectric.buildActivity(ExtraAvisActivity.class).setup().get();
        activity.findViewById(R.id.face_button4).performClick();

        activity.findViewById(R.id.main_picture_layout).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.documents/document/image%3A42")));

        send(activity, app.getString(R.string.extra_avis_toast_ok));
        assertEquals("4", ApiServer.feedback.get(0).get("avis"));
        assertFalse(ApiServer.feedback.get(0).containsKey("photo"));
    }

    private MainActivity launchWithRatingDue() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // A preferences version of 1 and accepted terms are stored together with a launch count of
        // 3 and a first launch 3 × 24 × 3600 × 1000 = 259,200,000 ms back, the state in which the
        // prompt is expected to be visible right after launch.
        prefs.edit().putInt("pref_shared_preferences_version", 1).putBoolean("conditions_accepted", true)
                .putLong("app_launch_count", 3)
                .putLong("app_first_launch", System.currentTimeMillis() - 3 * 24 * 3600 * 1000L)
                .commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rating_layout_first).getVisibility());
        return activity;
    }

    private static String question(Activity activity) {
        return ((TextView) activity.findViewById(R.id.rating_text_question)).getText().toString();
    }

    @Test
    public void ratingPromptLikedLeadsToTheStore() {
        MainActivity activity = launchWithRatingDue();
        // The right button answers yes: the first question leads to the liked question, and a
        // second yes opens the store.
        assertEquals(activity.getString(R.string.rating_first_question), question(activity));
        activity.findViewById(R.id.button_right).performClick();
        assertEquals(activity.getString(R.string.rating_question_liked), question(activity));
        activity.findViewById(R.id.button_right).performClick();

        Intent store = shadowOf(app).getNextStartedActivity();
        // Skips the other intents started at launch until it reaches the market one.
        while (store != null && !"market".equals(store.getScheme())) {
            store = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("market://details?id=com.zapek.android.gvamobile", store.getDataString());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("rate_clickedrated", false));
    }

    @Test
    public void ratingPromptNotLikedLeadsToFeedback() {
        MainActivity activity = launchWithRatingDue();
        // The left button on the first question leads to the unliked question, where the right
        // button opens the feedback form.
        activity.findViewById(R.id.button_left).performClick();
        assertEquals(activity.getString(R.string.rating_question_unliked), question(activity));
        activity.findViewById(R.id.button_right).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && next.getComponent() != null && !next.getComponent().getClassName().equals(ExtraAvisActivity.class.getName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(ExtraAvisActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void ratingPromptNotNowRemindsLater() {
        MainActivity activity = launchWithRatingDue();
        // Two presses of the left button: not liked, then declined.
        activity.findViewById(R.id.button_left).performClick();
        activity.findViewById(R.id.button_left).performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Declining sets the reminder flag and removes the stored launch count.
        assertTrue(prefs.getBoolean("rate_remindlater", false));
        assertFalse(prefs.contains("app_launch_count"));
        // Allows two seconds of looper time before the prompt must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, activity.findViewById(R.id.rating_layout_first).getVisibility());
    }
}
