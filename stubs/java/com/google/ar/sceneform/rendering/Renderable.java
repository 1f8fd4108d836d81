// Stand-in for Sceneform's renderable base: nothing is drawn. Loading completes on the main thread,
// as Sceneform's builders do.
package com.google.ar.sceneform.rendering;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CompletableFuture;

public abstract class Renderable {

    static <T extends Renderable> CompletableFuture<T> loaded(T renderable) {
        CompletableFuture<T> future = new CompletableFuture<>();
        new Handler(Looper.getMainLooper()).post(() -> future.complete(renderable));
        return future;
    }
}
