// Stand-in for Firebase Instance ID: there is no push server here. The token is made once per
// installation and kept in the app's preferences; when it is made, the app's messaging service (the
// one the manifest declares for MESSAGING_EVENT) is started with it, as the library does.
package com.google.firebase.iid;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The installation's token, or null before the application exists. */
    public synchronized String getToken() {
        Application app = currentApplication();
        if (app == null) {
            return null;
        }
        SharedPreferences prefs = app.getSharedPreferences("com.google.firebase.iid", Application.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
            Intent query = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
            for (ResolveInfo service : app.getPackageManager().queryIntentServices(query, 0)) {
                app.startService(new Intent("com.google.firebase.messaging.NEW_TOKEN")
                        .setClassName(app, service.serviceInfo.name).putExtra("token", token));
            }
        }
        return token;
    }

    // The library finds the application through its own content provider; the stand-in asks the
    // framework for it.
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
