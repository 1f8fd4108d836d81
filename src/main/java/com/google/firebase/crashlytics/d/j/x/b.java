package com.google.firebase.crashlytics.d.j.x;

import android.util.JsonReader;

final /* synthetic */ class b implements h_2.a {
    private static final b a = new b();

    private b() {
    }

    public static h_2.a lambdaFactory$() {
        return a;
    }

    @Override
    public Object parse(JsonReader jsonReader) {
        // Anything h_2.u throws, checked or not, reaches the caller unwrapped, though parse
        // declares no exceptions.
        try {
            return h_2.u(jsonReader);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
