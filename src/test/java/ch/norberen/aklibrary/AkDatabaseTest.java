/*
 * J37 tests. Each test calls AkLibrary.setup with test.db and Gate, sometimes also Desk, then uses
 * the AkDatabase singleton to store objects and read them back as objects or as a cursor. After
 * each test the singleton is closed. The tests check replacement on the unique code, that note is
 * not stored, round trips of list and array fields, reads into a subclass, and that storing into a
 * missing table or storing an object with nothing to write is logged rather than thrown.
 */
package ch.norberen.aklibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import ch.norberen.aklibrary.data.AkDatabase;
import ch.norberen.aklibrary.data.AkDatabasePojo;

/** J37: a small SQLite store of annotated objects, set up the way AkLibrary.setup does it. */
@RunWith(RobolectricTestRunner.class)
public class AkDatabaseTest {

    /** Takes all its columns from Gate. */
    public static class GateRow extends Gate {
    }

    /**
     * Builds one gate; the varargs become its airline list.
     */
    private static Gate gate(String code, int floor, boolean open, String... airlines) {
        Gate g = new Gate();
        g.code = code;
        g.floor = floor;
        g.open = open;
        g.airlines = Arrays.asList(airlines);
        // A non-null note lets the read-back show that this field is not stored.
        g.note = "not stored";
        return g;
    }

    @After
    public void close() {
        // Closes the singleton after every test; each test calls setup again before using it.
        AkDatabase.getInstance().close();
    }

    @Test
    public void storesAndReadsAnnotatedObjects() {
        // Gate is passed as a prototype, and the test stores into a gate table.
        AkLibrary.getInstance().setup(RuntimeEnvironment.getApplication(), "test.db", new AkDatabasePojo[]{new Gate()}, false, "test");
        AkDatabase db = AkDatabase.getInstance();

        db.storeObject("gate", gate("A1", 1, true, "AB", "CD"));
        // Two more gates written in one call: B2 with no airlines, and C3.
        db.storeObjects("gate", Arrays.asList(gate("B2", 0, false), gate("C3", 2, true, "EF")), Gate.class);
        // The unique index on code makes a second store of A1 replace the first.
        db.storeObject("gate", gate("A1", 3, false, "GH"));

        // Ordering by code puts A1, B2 and C3 at indexes 0, 1 and 2.
        List<Gate> gates = db.selectAsObjects("SELECT * FROM gate ORDER BY code", null, Gate.class);
        assertEquals(3, gates.size());
        Gate a1 = gates.get(0);
        assertEquals("A1", a1.code);
        assertEquals(Integer.valueOf(3), a1.floor);
        assertEquals(false, a1.open);
        // The replaced row holds only the second A1's values.
        assertEquals(Arrays.asList("GH"), a1.airlines);
        // The note set by gate() did not survive the round trip.
        assertNull(a1.note);
        assertTrue(gates.get(2).open);
        assertEquals(Arrays.asList("EF"), gates.get(2).airlines);

        Gate b2 = db.selectAsObject("SELECT * FROM gate WHERE code = ?", new String[]{"B2"}, Gate.class);
        assertEquals(Integer.valueOf(0), b2.floor);
        // A query with no matching row gives null.
        assertNull(db.selectAsObject("SELECT * FROM gate WHERE code = ?", new String[]{"Z9"}, Gate.class));

        Cursor columns = db.select("PRAGMA table_info(gate)");
        int count = 0;
        while (columns.moveToNext()) {
            count++;
            assertTrue(!"note".equals(columns.getString(columns.getColumnIndex("name"))));
        }
        columns.close();
        // The message lists the five expected columns; none of them may be named note.
        assertEquals("_id, code, floor, open, airlines", 5, count);
    }

    @Test
    public void storeIntoMissingTableIsLoggedNotThrown() {
        AkLibrary.getInstance().setup(RuntimeEnvironment.getApplication(), "test.db", new AkDatabasePojo[]{new Gate()}, false, "test");
        AkDatabase db = AkDatabase.getInstance();

        // The test passes if this call does not throw.
        db.storeObject("no_such_table", gate("A1", 1, true));

        // The gate table stays empty after the failed store.
        assertEquals(0, db.selectAsObjects("SELECT * FROM gate", null, Gate.class).size());
    }

    @Test
    public void readsFieldsInheritedFromTheTableClass() {
        AkLibrary.getInstance().setup(RuntimeEnvironment.getApplication(), "test.db", new AkDatabasePojo[]{new Gate()}, false, "test");
        AkDatabase db = AkDatabase.getInstance();

        db.storeObject("gate", gate("A1", 1, true, "AB"));

        // GateRow declares no fields of its own, so every value comes from fields inherited from
        // Gate.
        GateRow row = db.selectAsObject("SELECT * FROM gate", null, GateRow.class);
        assertEquals("A1", row.code);
        assertEquals(Arrays.asList("AB"), row.airlines);
    }

    @Test
    public void storesAKeywordNamedFieldAndAStringArray() {
        AkLibrary.getInstance().setup(RuntimeEnvironment.getApplication(), "test.db", new AkDatabasePojo[]{new Gate(), new Desk()}, false, "test");
        AkDatabase db = AkDatabase.getInstance();
        Desk desk = new Desk();
        // group is an SQL keyword, so this checks that a column with that name still stores and
        // reads.
        desk.group = "check-in";
        // Checks that a String array comes back with the same elements in the same order.
        desk.counters = new String[]{"12", "13"};

        db.storeObject("desk", desk);

        Desk read = db.selectAsObject("SELECT * FROM desk", null, Desk.class);
        assertEquals("check-in", read.group);
        assertArrayEquals(new String[]{"12", "13"}, read.counters);
    }

    @Test
    public void storingAnObjectWithNothingToWriteIsLoggedNotThrown() {
        AkLibrary.getInstance().setup(RuntimeEnvironment.getApplication(), "test.db", new AkDatabasePojo[]{new Gate(), new Desk()}, false, "test");
        AkDatabase db = AkDatabase.getInstance();

        // A fresh Desk has no values set; the test expects no exception and no row.
        db.storeObject("desk", new Desk());

        assertEquals(0, db.selectAsObjects("SELECT * FROM desk", null, Desk.class).size());
    }
}
