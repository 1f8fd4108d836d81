package app.dialog.list;

import com.zapek.android.gvamobile.R;

/**
 * Resource IDs of the views in a list dialog row: the choice control and the item title.
 */
final class ViewIds {
    static final int md_control = R.id.md_control;
    static final int md_title = R.id.md_title;
}
