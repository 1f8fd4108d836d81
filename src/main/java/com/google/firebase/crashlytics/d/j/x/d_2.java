package com.google.firebase.crashlytics.d.j.x;

import android.util.JsonReader;

final /* synthetic */ class d_2 implements h_2.a {
    private static final d_2 a = new d_2();

    private d_2() {
    }

    public static h_2.a lambdaFactory$() {
        return a;
    }

    @Override
    public Object parse(JsonReader jsonReader) {
        // Checked exceptions from h_2.t escape unwrapped even though parse declares none, via
        // rethrow$ below.
        try {
            return h_2.t(jsonReader);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
