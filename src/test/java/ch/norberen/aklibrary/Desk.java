package ch.norberen.aklibrary;

import ch.norberen.aklibrary.data.AkDatabasePojo;

/** A table of AkDatabaseTest with nullable fields only, one of them named with an SQL keyword. */
public class Desk extends AkDatabasePojo {
    public String group;
    public String[] counters;
}
