// Stand-in for Sceneform's view renderable: the layout is inflated into a view that is held, not
// drawn into the scene.
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.concurrent.CompletableFuture;

/**
 * Vertical alignment is stored but never read, so it changes nothing here, unlike Sceneform, where
 * it sets where the view sits against its node.
 */
public class ViewRenderable extends Renderable {

    public enum VerticalAlignment { BOTTOM, CENTER, TOP }

    private final View view;
    private final VerticalAlignment verticalAlignment;

    private ViewRenderable(View view, VerticalAlignment verticalAlignment) {
        this.view = view;
        this.verticalAlignment = verticalAlignment;
    }

    public static Builder builder() {
        return new Builder();
    }

    public View getView() {
        return view;
    }

    public static final class Builder {
        private Context context;
        private int layout;
        private VerticalAlignment verticalAlignment = VerticalAlignment.BOTTOM;

        public Builder setView(Context context, int resourceId) {
            this.context = context;
            this.layout = resourceId;
            return this;
        }

        public Builder setVerticalAlignment(VerticalAlignment verticalAlignment) {
            this.verticalAlignment = verticalAlignment;
            return this;
        }

        public CompletableFuture<ViewRenderable> build() {
            View view = LayoutInflater.from(context).inflate(layout, null);
            return loaded(new ViewRenderable(view, verticalAlignment));
        }
    }
}
