/*
 * Empty base type for the classes that describe tables.
 */
package ch.norberen.aklibrary.data;

abstract public class AkDatabasePojo {

    public AkDatabasePojo() {
    }
}
