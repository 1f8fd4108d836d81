// Stand-in for Firebase Dynamic Links: there is no link service here. The link is the data of the
// intent that opened the app (a link the manifest's intent filter accepts); no data, no link.
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return Task.forResult(null);
        }
        return Task.forResult(new PendingDynamicLinkData(intent.getData()));
    }
}
