/*
 * Builds the schema from sample table objects when SQLite first creates the database. Each
 * object's lowercased simple class name becomes a table with an autoincrement _id key. Each of its
 * public fields becomes a column, typed from its generic type name. Annotated fields also produce
 * index statements, which run after their table. A failing table or index is logged and the rest
 * still run.
 */
package ch.norberen.aklibrary.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ch.norberen.aklibrary.annotations.Database;
import ch.norberen.aklibrary.utilities.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class DBOpenHelper extends SQLiteOpenHelper {

    protected Context mContext;
    protected String mDatabaseName;
    protected AkDatabasePojo[] mTables;

    public DBOpenHelper(Context context, String databaseName, AkDatabasePojo[] tables) {
        // Version defaults to 1; onUpgrade is empty, so raising the version changes no table.
        this(context, databaseName, tables, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("DBOpenHelper onCreate() called. Tables count: " + this.mTables.length);
        // Counts across all tables, so index names such as idx_name_0 stay unique in the database
        // even when two tables index a field of the same name.
        int indexCount = 0;

        for (int i=0; i < this.mTables.length; i++) {
            // Example: class a.b.Book gives "a.b.book", then "book" after the last dot.
            String tableName = this.mTables[i].getClass().getName().toLowerCase();
            int lastDotPos = tableName.lastIndexOf(".");
            if (lastDotPos != -1) {
                tableName = tableName.substring(lastDotPos+1, tableName.length());
            }

            String query = "CREATE TABLE IF NOT EXISTS " + tableName + " (\n_id INTEGER PRIMARY KEY AUTOINCREMENT,\n";
            ArrayList<String> indexes = new ArrayList<String>();

            Field[] fields = this.mTables[i].getClass().getFields();
            for (int j=0; j < fields.length; j++) {
                Database dbAnnotation = fields[j].getAnnotation(Database.class);
                if (dbAnnotation != null && dbAnnotation.ignore()) continue;

                String field = fields[j].getName();
                // _id is already declared as the primary key, and "$" names are dropped as in
                // AkDatabase's field filter.
                if (field.equals("_id") || field.startsWith("$")) {
                    continue;
                }

                String type = fields[j].getGenericType().toString();
                // Checked in order: float or double gives NUMERIC, then int, long or boolean gives
                // INTEGER, else TEXT. Example: java.lang.Integer lowercases to contain "int", so
                // it is INTEGER, and a String field is TEXT.
                if (type.toLowerCase().indexOf("float") != -1 || type.toLowerCase().indexOf("double") != -1) {
                    query += "\"" + field + "\" NUMERIC,\n";
                } else if (type.toLowerCase().indexOf("int") != -1 || type.toLowerCase().indexOf("long") != -1 || type.toLowerCase().indexOf("boolean") != -1) {
                    query += "\"" + field + "\" INTEGER,\n";
                } else {
                    query += "\"" + field + "\" TEXT,\n";
                }

                if (dbAnnotation != null && dbAnnotation.index()) {
                    String indexCols = "\"" + field + "\"";
                    if (dbAnnotation.indexAdditionalCols().length > 0) {
                        for (int k=0; k < dbAnnotation.indexAdditionalCols().length; k++) {
                            // Extra index columns are appended as written, without quotes.
                            indexCols += ", " + dbAnnotation.indexAdditionalCols()[k];
                        }
                    }
                    if (dbAnnotation.unique()) {
                        indexes.add("CREATE UNIQUE INDEX IF NOT EXISTS idx_" + field + "_" + indexCount + " ON " + tableName + " (" + indexCols + ");");
                    } else {
                        indexes.add("CREATE INDEX IF NOT EXISTS idx_" + field + "_" + indexCount + " ON " + tableName + " (" + indexCols + ");");
                    }
                    indexCount++;
                }
            }
            // Drops the trailing ",\n"; with no columns this removes the one after the _id line.
            query = query.substring(0, query.length()-2) + ");";

            try {
                db.execSQL(query);
            } catch (Exception e) {
                Log.e("Unable to create " + tableName + " table: " + e);
            }

            // Add indexes
            int indexesCount = indexes.size();
            for (int k=0; k < indexesCount; k++) {
                try {
                    db.execSQL(indexes.get(k));
                } catch (Exception e) {
                    Log.e("Unable to create index " + e);
                }
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing
    }

    public DBOpenHelper(Context context, String databaseName, AkDatabasePojo[] tables, int version) {
        super(context, databaseName, null, version);
        this.mContext = context;
        this.mDatabaseName = databaseName;
        this.mTables = tables;
    }
}
