/*
 * Maps plain objects to SQLite rows by reflecting over their public fields, through one shared
 * writable database. setup builds the open helper reflectively and opens the database, and it must
 * run before any query, insert or transaction call. Reads run raw SQL and copy each cursor column
 * into the field of the same name. Writes turn each non-null field into a string value and insert
 * either one object with INSERT OR REPLACE, or many through an InsertHelper inside a single
 * transaction.
 */
package ch.norberen.aklibrary.data;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import ch.norberen.aklibrary.annotations.Database;
import ch.norberen.aklibrary.utilities.Log;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AkDatabase {

    private static DBOpenHelper openHelper;
    /**
     * Null until setup succeeds and again after close; every query and write method dereferences
     * it.
     */
    private SQLiteDatabase database = null;

    private static AkDatabase instance;

    private AkDatabase() {
    }

    /**
     * Public fields, inherited ones included, minus any whose name starts with "$"; reading and
     * writing both use this filter, so their columns line up.
     */
    private static Field[] getMappableFields(Class c) {
        ArrayList<Field> fields = new ArrayList<Field>();
        fields.addAll(Arrays.asList(c.getFields()));
        Iterator<Field> it = fields.iterator();
        while (it.hasNext()) {
            Field field = it.next();
            if (field.getName().startsWith("$")) {
                it.remove();
            }
        }
        return fields.toArray(new Field[fields.size()]);
    }

    public static AkDatabase getInstance() {
        if (AkDatabase.instance == null) {
            AkDatabase.instance = new AkDatabase();
        }
        return AkDatabase.instance;
    }

    /**
     * Creates the target with its no-argument constructor, then fills each field whose name is a
     * cursor column. Strings and primitive or boxed numbers use the matching cursor getter, and
     * booleans read 1 as true and anything else as false. Any other type is parsed from the column
     * text as Gson JSON using the field's generic type. A failure on one field is logged and the
     * remaining fields are still filled.
     */
    public static <T> T mapDataToObject(Cursor cursor, Class<T> type) {
        Gson gson = new Gson();
        T target = null;
        try {
            target = type.newInstance();
        } catch (Exception e) {
            Log.e("Unable to instantiate type " + type + ", error: " + e);
        }

        Field[] fields = AkDatabase.getMappableFields(target.getClass());
        for (int i=0; i < fields.length; i++) {
            String fieldName;
            Class fieldType;
            try {
                fieldName = fields[i].getName();
                fieldType = fields[i].getType();
            } catch (Exception e) {
                Log.e("Can't read field name or type: " + e);
                continue;
            }

            // -1 means the query did not select this column, so the field keeps its constructed
            // default.
            int pos = cursor.getColumnIndex(fieldName);
            if (pos != -1) {
                try {
                    if (fieldType == String.class) {
                        fields[i].set(target, cursor.getString(pos));
                    } else if (fieldType == int.class) {
                        fields[i].setInt(target, cursor.getInt(pos));
                    } else if (fieldType == Integer.class) {
                        fields[i].set(target, cursor.getInt(pos));
                    } else if (fieldType == long.class) {
                        fields[i].setLong(target, cursor.getLong(pos));
                    } else if (fieldType == Long.class) {
                        fields[i].set(target, cursor.getLong(pos));
                    } else if (fieldType == float.class) {
                        fields[i].setFloat(target, cursor.getFloat(pos));
                    } else if (fieldType == Float.class) {
                        fields[i].set(target, cursor.getFloat(pos));
                    } else if (fieldType == double.class) {
                        fields[i].setDouble(target, cursor.getDouble(pos));
                    } else if (fieldType == Double.class) {
                        fields[i].set(target, cursor.getDouble(pos));
                    } else if (fieldType == boolean.class) {
                        fields[i].setBoolean(target, cursor.getInt(pos) == 1 ? true : false);
                    } else if (fieldType == Boolean.class) {
                        fields[i].set(target, cursor.getInt(pos) == 1 ? true : false);
                    } else {
                        // Mirrors toColumnValue, which stores other types as JSON; a NULL column
                        // gives a null string, which Gson maps to null.
                        fields[i].set(target, gson.fromJson(cursor.getString(pos), fields[i].getGenericType()));
                    }
                } catch (Exception e) {
                    Log.e("Unable to set field value: " + fieldName + ", error: " + e);
                }
            }
        }
        return target;
    }

    public void beginTransaction() {
        this.database.beginTransaction();
    }
    /**
     * Closes the helper's connection and drops the handle; setup must run again before the
     * database is used.
     */
    public synchronized void close() {
        AkDatabase.openHelper.close();
        this.database = null;
    }

    public void endTransaction() {
        // Always marks the transaction successful, so everything run since beginTransaction is
        // committed.
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
    }

    public void execSql(String sql) {
        this.database.execSQL(sql);
    }

    public synchronized void open() {
    }

    public Cursor select(String sql) {
        return this.select(sql, null);
    }

    /**
     * Returns the first row mapped to format, or null when the query has no rows; later rows are
     * ignored.
     */
    public <T> T selectAsObject(String sql, String[] bindArgs, Class<T> format) {
        T object = null;
        Cursor cursor = this.select(sql, bindArgs);
        while (cursor.moveToNext()){
            object = AkDatabase.mapDataToObject(cursor, format);
            break;
        }
        cursor.close();
        return object;
    }

    /**
     * Maps every row in order; an empty result gives an empty list, not null.
     */
    public <T> ArrayList<T> selectAsObjects(String sql, String[] bindArgs, Class<T> format) {
        ArrayList<T> objects = new ArrayList<T>();
        Cursor cursor = this.select(sql, bindArgs);
        while (cursor.moveToNext()){
            objects.add(AkDatabase.mapDataToObject(cursor, format));
        }
        cursor.close();
        return objects;
    }

    /**
     * openHelper must be DBOpenHelper or a subclass with a (Context, String, AkDatabasePojo[])
     * constructor. getWritableDatabase creates the file and runs onCreate on first use. Any
     * failure is only logged and leaves the database handle unset.
     */
    public void setup(Context context, String database, AkDatabasePojo[] tables, Class openHelper) {
        try {
            AkDatabase.openHelper = (DBOpenHelper) openHelper.getDeclaredConstructor(Context.class, String.class, AkDatabasePojo[].class).newInstance(context, database, tables);
            this.database = AkDatabase.openHelper.getWritableDatabase();
        } catch (Exception e) {
            Log.e("Cannot instantiate DbOpenHelper: " + e);
        }
    }

    /**
     * Writes only fields with a non-null value, skipping ignored fields and mIndexes. All values
     * are bound as strings, and column names are quoted. Example: name="a", count=3, tag=null
     * gives "("name", "count") values (?, ?)" with args ["a", "3"].
     */
    public synchronized <T> void storeObject(String table, T object) {
        String columns = "";
        String values = "";
        ArrayList<String> bindArgs = new ArrayList<String>();

        Field[] fields = AkDatabase.getMappableFields(object.getClass());
        for (int i=0; i < fields.length; i++) {
            Database db = fields[i].getAnnotation(Database.class);
            if (db != null && db.ignore()) continue;

            String field;
            try {
                field = fields[i].getName();
            } catch (Exception e) {
                continue;
            }

            String value = this.toColumnValue(fields[i], object);

            // mIndexes is never written as a column, even when it has a value.
            if (value != null && !field.equals("mIndexes")) {
                columns += "\"" + field + "\", ";
                values += "?, ";
                bindArgs.add(value);
            }
        }

        // An object with no value to write has no columns to list, and is logged like a failed
        // insert.
        if (bindArgs.isEmpty()) {
            Log.e("Unable to store object: no value to store");
            return;
        }

        // substring drops the trailing ", " the loop leaves. INSERT OR REPLACE replaces a row that
        // collides on _id or a unique index instead of failing.
        String query = "INSERT OR REPLACE INTO " + table + " (" + columns.substring(0, columns.length()-2) + ") values (" + values.substring(0, values.length()-2) +")";
        try {
            this.execSql(query, bindArgs.toArray(new String[bindArgs.size()]));
        } catch (Exception e) {
            Log.e("Unable to store object: " + e);
        }
    }

    /**
     * Resolves each column index once from clazz, then for each object binds its non-null values
     * and runs a replace, all inside one transaction that endTransaction commits. Fields with no
     * resolved column are skipped: ignored fields, and fields present only on an object's runtime
     * subclass. Values are bound as strings, as in storeObject.
     */
    public synchronized <T> void storeObjects(String table, List<T> objects, Class<T> clazz) {
        DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(this.database, table);
        Field[] fields = AkDatabase.getMappableFields(clazz);
        HashMap<String, Integer> columns = new HashMap<String, Integer>();

        for (int i=0; i < fields.length; i++) {
            Database db = fields[i].getAnnotation(Database.class);
            if (db != null && db.ignore()) continue;

            try {
                String field = fields[i].getName();
                int pos = helper.getColumnIndex(field);
                columns.put(field, pos);
            } catch (Exception e) {
                Log.e("Unable to set InsertHelper col index: " + e);
            }
        }

        this.beginTransaction();
        int objectCount = objects.size();
        for (int j=0; j < objectCount; j++) {
            // prepareForReplace clears earlier bindings, so a null field in this object is stored
            // as NULL rather than keeping the previous object's value.
            helper.prepareForReplace();

            T object = objects.get(j);

            Field[] objectFields = AkDatabase.getMappableFields(object.getClass());
            for (int i=0; i < objectFields.length; i++) {
                String field;
                try {
                    field = objectFields[i].getName();
                } catch (Exception e) {
                    continue;
                }

                String value = this.toColumnValue(objectFields[i], object);

                if (value != null && !field.equals("mIndexes")) {
                    Integer columnPosition = columns.get(field);
                    if (columnPosition != null) {
                        helper.bind(columnPosition.intValue(), value);
                    }
                }
            }

            helper.execute();
        }
        // Closes the helper's compiled statements before the commit.
        helper.close();
        this.endTransaction();
    }

    public void execSql(String sql, String[] bindValues) {
        this.database.execSQL(sql, bindValues);
    }

    public Cursor select(String sql, String[] bindValues) {
        return this.database.rawQuery(sql, bindValues);
    }

    /**
     * Any value that is not a string, number or boolean is written as Gson JSON. Otherwise the
     * stored form is chosen by substring of the lowercased generic type name: strings and numbers
     * use toString, and booleans become "1" or "0". Example: Integer gives "java.lang.integer",
     * which contains "int", so it is stored as toString. List<String> and String[] are stored as
     * JSON.
     */
    private String toColumnValue(Field field, Object object) {
        // Lowercased generic type name for substring matching; a primitive int field gives "int"
        // and a String field "class java.lang.string".
        String type = field.getGenericType().toString().toLowerCase();
        Gson gson = new Gson();

        Object fieldValue = null;
        try {
            fieldValue = field.get(object);
        } catch (IllegalAccessException iae) {
            Log.e("Cant access field: " + iae.getMessage());
        }

        // A null field returns null, which both writers treat as a column to leave out.
        if (fieldValue == null) return null;

        String value = null;
        try {
            boolean needsJson = !(fieldValue instanceof String || fieldValue instanceof Number || fieldValue instanceof Boolean);
            value = !needsJson && (
                    type.indexOf("java.lang.string") != -1 ||
                            type.indexOf("float") != -1 ||
                            type.indexOf("double") != -1 ||
                            type.indexOf("int") != -1 ||
                            type.indexOf("long") != -1
            ) ? fieldValue.toString() : !needsJson && type.indexOf("boolean") != -1 ? (fieldValue.toString().equals("true") ? "1" : "0") : gson.toJson(fieldValue, field.getGenericType());
        } catch (Exception e) {
            // If serialization fails the value stays null, and the field is skipped like a null
            // field.
            Log.e("Cant retrieve value from field object: " + e.getMessage());
        }
        return value;
    }
}
