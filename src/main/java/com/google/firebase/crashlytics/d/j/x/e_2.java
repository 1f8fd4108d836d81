package com.google.firebase.crashlytics.d.j.x;

import android.util.JsonReader;

final /* synthetic */ class e_2 implements h_2.a {
    private static final e_2 a = new e_2();

    private e_2() {
    }

    public static h_2.a lambdaFactory$() {
        return a;
    }

    @Override
    public Object parse(JsonReader jsonReader) {
        try {
            return h_2.m(jsonReader);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Unchecked generic cast: T erases to Throwable, so checked exceptions are thrown as is, never
     * wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
