// Stand-in for Sceneform's model renderable: no model is read or drawn. The built renderable holds
// its source (a Uri or a raw resource) and its material.
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.net.Uri;

import java.util.concurrent.CompletableFuture;

public class ModelRenderable extends Renderable {

    private final Object source;
    private final Material material = new Material();

    private ModelRenderable(Object source) {
        this.source = source;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Material getMaterial() {
        return material;
    }

    public static final class Builder {
        private Object source;

        public Builder setSource(Context context, Uri sourceUri) {
            source = sourceUri;
            return this;
        }

        public Builder setSource(Context context, int resource) {
            source = resource;
            return this;
        }

        public CompletableFuture<ModelRenderable> build() {
            return loaded(new ModelRenderable(source));
        }
    }
}
