package app.dialog.list;

import android.view.Gravity;

/**
 * Where the items of a list dialog sit in their row.
 */
public enum DialogGravity {
    START,
    CENTER,
    END;

    public int getGravityInt() {
        switch (this) {
            case CENTER:
                return Gravity.CENTER_HORIZONTAL;
            case END:
                return Gravity.END;
            default:
                return Gravity.START;
        }
    }
}
