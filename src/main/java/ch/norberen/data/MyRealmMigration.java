package ch.norberen.data;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class MyRealmMigration implements RealmMigration {
    @Override
    public void migrate(final DynamicRealm realm, long oldVersion, long newVersion) {
        // During a migration, a DynamicRealm is exposed. A DynamicRealm is an untyped variant of a normal Realm, but
        // with the same object creation and query capabilities.
        // A DynamicRealm uses Strings instead of Class references because the Classes might not even exist or have been
        // renamed.

        // Access the Realm schema in order to create, modify or delete classes and their fields.
        RealmSchema schema = realm.getSchema();

        // Blocks are cumulative: a realm at version 1 runs all three in order, so later blocks may
        // rely on earlier ones.
        if (oldVersion <= 1) {
            // PojoPoiCat gets type and position, cached POI related data is cleared
            RealmObjectSchema poiCatSchema = schema.get("PojoPoiCat");
            // Fields are added to the schema before the stored objects are wiped.
            poiCatSchema.addField("type", String.class);
            poiCatSchema.addField("position", int.class);

            // Removes every stored object of these classes, not just the outdated ones.
            realm.delete("PojoPoiCat");
            realm.delete("PojoLocation");
            realm.delete("PojoPoi");
            realm.delete("PojoDish");
            realm.delete("PojoOffer");
            realm.delete("PojoParking");

            // force a new sync of POI categories and airlines
            GvappDataManager.getInstance().removeFromSettings("poicat_last_sync");
            // A timestamp of 0 makes the airlines request look never executed.
            GvappDataManager.getInstance().setLastExecutedRequestTimestamp("airlines", 0L);
        }
        if (oldVersion <= 2) {
            // Migrate to version 2: PojoNews add priority
            RealmObjectSchema pojoNewsSchema = schema.get("PojoNews");
            pojoNewsSchema.addField("priority", Integer.class);
        }
        if (oldVersion <= 3) {
            RealmObjectSchema airlineSchema = schema.get("PojoAirline");
            // Unlike PojoPoiCat and PojoNews, PojoAirline may be absent from the schema, where get
            // returns null.
            if (airlineSchema != null) {
                airlineSchema.addField("phone_description1_fr", String.class);
                airlineSchema.addField("phone_description1_en", String.class);
                airlineSchema.addField("phone_description1_de", String.class);
                airlineSchema.addField("phone_description2_fr", String.class);
                airlineSchema.addField("phone_description2_en", String.class);
                airlineSchema.addField("phone_description2_de", String.class);
                airlineSchema.addField("phone_description3_fr", String.class);
                airlineSchema.addField("phone_description3_en", String.class);
                airlineSchema.addField("phone_description3_de", String.class);

            }
        }
    }
}
