package com.google.firebase.crashlytics.d.j.x;

import android.util.JsonReader;

final /* synthetic */ class a implements h_2.a {
    private static final a a = new a();

    private a() {
    }

    public static h_2.a lambdaFactory$() {
        return a;
    }

    @Override
    public Object parse(JsonReader jsonReader) {
        try {
            return h_2.k(jsonReader);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Erasure makes this cast unchecked, so any Throwable escapes unchanged; the RuntimeException
     * return type only satisfies throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
