package ch.norberen.ui.carousel;

import android.view.View;

/**
 * Builds the page view a CarouselView shows at a position.
 */
public interface ViewListener {
    View setViewForPosition(int position);
}
