package g.a.j;

import aurelienribon.tweenengine.TweenEquation;

public abstract class b
extends TweenEquation
{
	// Linear easing: the output equals the input
	public static final b a = new b() {
		// No clamping: inputs outside 0 to 1 come back unchanged.
		public float compute(float t) {
			return t;
		}
	
		public String toString() {
			return "Linear.INOUT";
		}
	};
}
