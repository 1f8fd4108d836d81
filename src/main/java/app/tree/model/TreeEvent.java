package app.tree.model;

public enum TreeEvent {

    /**
     * Reordering these constants changes their ordinal values and compareTo order.
     */
    CHANGE, NO_MORE_LOAD, FILTER, UNDO, ADD_SUB_ITEM, REM_SUB_ITEM, MOVE, LINK, UNLINK, SELECTION, MERGE, SPLIT, EXPANDED, COLLAPSED

}
