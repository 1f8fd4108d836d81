/*
 * One departure entry listed by BusesLoader; each instance gets its own random UUID id.
 */
package ch.norberen.data.object;

import java.util.Date;
import java.util.UUID;

public class TPG {

    public String id = UUID.randomUUID().toString();
    public String line;
    public String destination;
    public int departure_wait;
    public String color;
    public int pmr;
    public Date  departure_time;

}
