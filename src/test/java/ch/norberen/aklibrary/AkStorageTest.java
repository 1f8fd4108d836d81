/*
 * Exercises AkInternalStorage saving, loading and deleting objects and strings, both in normal
 * storage and in the cache. It also checks AkLogFile appending, truncation and clearing, and
 * AkDataManager's refresh throttling. That throttling is driven by a last-update time stored in
 * shared preferences. The tests that touch storage or the data manager call AkLibrary setup first.
 * A short key makes AkAes.encrypt return null.
 */
package ch.norberen.aklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import ch.norberen.aklibrary.data.AkDataManager;
import ch.norberen.aklibrary.storage.AkInternalStorage;
import ch.norberen.aklibrary.utilities.AkAes;
import ch.norberen.aklibrary.utilities.AkLogFile;

/** J38: file storage, a log file and a throttled refresh. */
@RunWith(RobolectricTestRunner.class)
public class AkStorageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savesAndLoadsObjectsAndStrings() {
        AkLibrary.getInstance().setup(context, false, "test");
        AkInternalStorage storage = AkInternalStorage.getInstance();

        ArrayList<String> flights = new ArrayList<>(Arrays.asList("AB123", "CD456"));
        assertTrue(storage.saveObject("flights", flights));
        // The extra true argument writes to the cache, which is what fileExistsInCache and
        // loadObject(..., true) read back.
        assertTrue(storage.saveObject("gates", new ArrayList<>(Arrays.asList("A1")), true));
        storage.saveString("terms", "accepted");

        assertEquals(flights, storage.loadObject("flights"));
        assertEquals(Arrays.asList("A1"), storage.loadObject("gates", true));
        assertTrue(storage.fileExistsInCache("gates"));
        assertEquals("accepted", storage.loadString("terms"));

        // Once deleted, loadObject gives null. A key that was never saved loads as an empty
        // string, not null.
        storage.deleteObject("flights");
        storage.deleteFromCache("gates");
        assertNull(storage.loadObject("flights"));
        assertFalse(storage.fileExistsInCache("gates"));
        assertEquals("", storage.loadString("never-saved"));
    }

    @Test
    public void logFileAppendsTruncatesAndClears() {
        AkLogFile log = new AkLogFile(context, "events");
        log.log("first");
        log.log("second");
        // Each line must be a yyyy-MM-dd HH:mm:ss timestamp, " -> ", the message and a newline.
        // (?s) lets .* run across the newline between the two lines.
        assertTrue(log.read().matches("(?s)\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d -> first\n.* -> second\n"));

        // Each of the 120 lines carries 1000 filler characters plus its index and timestamp, so
        // they write far more than the file may hold and force truncation.
        char[] filler = new char[1000];
        Arrays.fill(filler, 'x');
        for (int i = 0; i < 120; i++) {
            log.log(i + " " + new String(filler));
        }
        String text = log.read();
        // The 1100 allowance over MAX_FILE_SIZE leaves room for about one such line past the
        // limit.
        assertTrue(text.length() <= AkLogFile.MAX_FILE_SIZE + 1100);
        assertFalse("the oldest lines are cut", text.contains("-> first"));
        assertTrue(text.contains("-> 119 x"));

        log.clear();
        assertEquals("", log.read());
    }

    @Test
    public void refreshIsThrottledAfterARecentSuccess() {
        AkLibrary.getInstance().setup(context, false, "test");
        AkDataManager manager = new AkDataManager(context) { };
        // Stores the last update of table "flights" as epoch seconds, 30 seconds before now.
        context.getSharedPreferences("AkDataManager-settings", Context.MODE_PRIVATE).edit()
                .putLong("last_update_table_flights", new Date().getTime() / 1000 - 30).commit();

        AtomicReference<Boolean> updated = new AtomicReference<>();
        AkDataManager.Callback callback = new AkDataManager.Callback() {
            @Override
            public void onSuccess(boolean hasUpdatedData) {
                updated.set(hasUpdatedData);
            }

            @Override
            public void onError(int errorCode) {
                updated.set(null);
            }
        };
        // With a 60 second window and the last update 30 seconds ago, the refresh falls inside the
        // window.
        manager.refresh("flights", 60, callback);

        // FALSE must already be set when refresh returns, so the callback runs synchronously. Null
        // here would mean onError ran or no callback ran at all.
        assertEquals(Boolean.FALSE, updated.get());
    }

    @Test
    public void savedStringKeepsAccentedLetters() {
        AkLibrary.getInstance().setup(context, false, "test");
        AkInternalStorage storage = AkInternalStorage.getInstance();

        // The non-ASCII letters must survive the write and read without being changed by character
        // encoding.
        storage.saveString("terms", "Genève, Zürich");

        assertEquals("Genève, Zürich", storage.loadString("terms"));
    }

    @Test
    public void encryptingWithAKeyOfWrongLengthGivesNull() {
        // "secret" is six characters, which is not an AES key length of 16, 24 or 32 bytes. The
        // expected result is null, not an exception.
        assertNull(new AkAes("secret").encrypt("A1"));
    }
}
