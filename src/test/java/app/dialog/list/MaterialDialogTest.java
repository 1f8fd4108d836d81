package app.dialog.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The follow and Wi-Fi dialogs: each button runs its own callback, then the dialog closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaterialDialogTest {

    private final List<String> heard = new ArrayList<>();

    private MaterialDialog show(boolean autoDismiss) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new MaterialDialog.Builder(activity)
                .title("Follow this flight?")
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive((dialog, which) -> heard.add("positive " + which))
                .onNegative((dialog, which) -> heard.add("negative " + which))
                .autoDismiss(autoDismiss)
                .show();
    }

    private static Button button(MaterialDialog dialog, CharSequence text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return (Button) found.get(0);
    }

    @Test
    public void eachButtonRunsItsCallbackAndCloses() {
        MaterialDialog dialog = show(true);
        button(dialog, "OK").performClick();
        assertEquals(List.of("positive POSITIVE"), heard);
        assertFalse(dialog.isShowing());

        dialog = show(true);
        button(dialog, "Cancel").performClick();
        assertEquals(List.of("positive POSITIVE", "negative NEGATIVE"), heard);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutAutoDismissTheDialogStays() {
        MaterialDialog dialog = show(false);
        button(dialog, "OK").performClick();
        assertEquals(List.of("positive POSITIVE"), heard);
        assertTrue(dialog.isShowing());
    }
}
