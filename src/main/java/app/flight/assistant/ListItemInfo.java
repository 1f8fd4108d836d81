/*
 * Plain mutable holder for one list row: a plain string, a styled Spanned version and a click
 * listener, each set and read on its own with no checks; all three stay null until set.
 */
package app.flight.assistant;

import android.text.Spanned;
import android.view.View;

public class ListItemInfo {
    private String text;
    private Spanned spannedText;
    private View.OnClickListener clickListener;

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public String getInfo() {
        return text;
    }

    public Spanned getInfo2() {
        return spannedText;
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setInfo(String info) {
        text = info;
    }

    public void setInfo2(Spanned info) {
        spannedText = info;
    }
}
