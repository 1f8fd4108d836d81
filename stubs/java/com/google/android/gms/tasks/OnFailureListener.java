// Stand-in for Play services' task failure listener (com.google.android.gms.tasks).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
