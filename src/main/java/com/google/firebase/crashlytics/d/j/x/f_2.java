package com.google.firebase.crashlytics.d.j.x;

import android.util.JsonReader;

final /* synthetic */ class f_2 implements h_2.a {
    /**
     * The private constructor keeps this the only instance, and it holds no state to share.
     */
    private static final f_2 a = new f_2();

    private f_2() {
    }

    public static h_2.a lambdaFactory$() {
        return a;
    }

    @Override
    public Object parse(JsonReader jsonReader) {
        // Errors from h_2.q propagate unchanged.
        try {
            return h_2.q(jsonReader);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
