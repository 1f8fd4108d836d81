package com.search.material.library;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

/**
 * Fade animation helpers for views.
 */
public class ViewFader {

	/**
	 * Callbacks for fade animations.
	 */
	public interface FadeListener {
		/**
		 * @param view The animated view.
		 * @return true to leave the drawing cache as it is when the animation ends.
		 */
		public boolean onAnimationEnd(View view);
		/**
		 * @param view The animated view.
		 * @return true to leave the drawing cache as it is when the animation starts.
		 */
		public boolean onAnimationStart(View view);
		/**
		 * The return value is ignored, and a cancel never changes the drawing cache.
		 */
		public boolean onAnimationCancel(View view);
	}
	
	/**
	 * Fade in existent view
	 * @param view The view to be faded in.
	 * @param duration Duration of fade animation.
	 * @param listener Optional callbacks for the animation, may be null.
	 */
	public static void fadeInView(View view, final int duration, final FadeListener listener) {
		// Make sure visibility is set otherwise animation may not show the target view.
		view.setVisibility(View.VISIBLE);
		// Initialize alpha.
		view.setAlpha(0);
		
		final ViewPropertyAnimatorListener listenerAdapter;
		if (listener != null) {
			listenerAdapter = new ViewPropertyAnimatorListener() {
				@Override
				public void onAnimationCancel(View v) {
					listener.onAnimationCancel(v);
				}

				@Override
				public void onAnimationEnd(View v) {
					// A false return turns off the drawing cache that the start step turned on.
					if (!listener.onAnimationEnd(v)) {
						v.setDrawingCacheEnabled(false);
					}
				}

				@Override
				public void onAnimationStart(View v) {
					// A false return turns on the drawing cache for the length of the fade.
					if (!listener.onAnimationStart(v)) {
						v.setDrawingCacheEnabled(true);
					}
				}				
			};
		} else {
			// Without a listener the drawing cache is never touched.
			listenerAdapter = null;
		}
		
		// Fades from the alpha of 0 set above to fully opaque over duration milliseconds.
		ViewCompat.animate(view).alpha(1).setDuration(duration).setListener(listenerAdapter);
	}
}
