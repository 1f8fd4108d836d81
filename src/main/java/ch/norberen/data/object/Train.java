/*
 * One train timetable entry with time, platform, type, destination and route via.
 */
package ch.norberen.data.object;

import java.util.Date;

public class Train {
    public Long id;
    public Date time;
    public Integer plateforme;
    public String information;
    public String traintype;
    public String destination;
    public String via;
}
