package app.dialog.list;

/**
 * Resource IDs of the views in a list dialog row: the choice control and the item title.
 */
final class ViewIds {
    static final int md_control = 0x7f0a0200;
    static final int md_title = 0x7f0a0201;
}
