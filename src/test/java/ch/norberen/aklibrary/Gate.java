package ch.norberen.aklibrary;

import java.util.List;

import ch.norberen.aklibrary.annotations.Database;
import ch.norberen.aklibrary.data.AkDatabasePojo;

/** A table of AkDatabaseTest: its simple name, lowercased, is the table name. */
public class Gate extends AkDatabasePojo {
    @Database(index = true, unique = true)
    public String code;
    public Integer floor;
    public boolean open;
    public List<String> airlines;
    @Database(ignore = true)
    public String note;
}
