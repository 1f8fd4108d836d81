package ch.norberen.tween.equations;

import aurelienribon.tweenengine.TweenEquation;

public abstract class Linear
extends TweenEquation
{
	// Linear easing: the output equals the input
	public static final Linear INOUT = new Linear() {
		// No clamping: inputs outside 0 to 1 come back unchanged.
		public float compute(float t) {
			return t;
		}
	
		public String toString() {
			return "Linear.INOUT";
		}
	};
}
