package ch.norberen.data.pojo;

/**
 * The waiting time at the security check, in minutes, and its text. Kept as JSON in the
 * preferences under "security_info".
 */
public class PojoSecurity {
    private String time;
    private String text;

    public String getTime() {
        return time;
    }

    public String getText() {
        return text;
    }
}
