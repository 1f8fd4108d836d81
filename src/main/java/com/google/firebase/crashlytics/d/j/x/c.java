package com.google.firebase.crashlytics.d.j.x;

import android.util.JsonReader;

final /* synthetic */ class c implements h_2.a {
    /**
     * Stateless, so lambdaFactory$ hands every caller this one shared instance.
     */
    private static final c a = new c();

    private c() {
    }

    public static h_2.a lambdaFactory$() {
        return a;
    }

    @Override
    public Object parse(JsonReader jsonReader) {
        try {
            return h_2.i(jsonReader);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Never returns; the thrown value propagates as is.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
