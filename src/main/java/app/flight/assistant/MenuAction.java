/*
 * Holds a named menu entry with an optional click listener and an optional Intent, both null until
 * their setters run. The class only stores them and leaves callers to decide which one to use.
 */
package app.flight.assistant;

import android.content.Intent;
import android.view.View;

public class MenuAction {
    private String name;
    private View.OnClickListener listener = null;
    private Intent intent = null;

    public MenuAction(String name) {
        this.name = name;
    }

    public Intent getIntent() {
        return this.intent;
    }

    public View.OnClickListener getListener() {
        return this.listener;
    }

    public String getName() {
        return this.name;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
