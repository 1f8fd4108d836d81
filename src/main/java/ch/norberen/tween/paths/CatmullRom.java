package ch.norberen.tween.paths;

import aurelienribon.tweenengine.TweenPath;

// Catmull-Rom spline through the given points
public class CatmullRom implements TweenPath
{
	public CatmullRom()
	{
	}

	@Override
	public float compute(float fraction, float[] points,
			int pointCount)
	{
		// n points span n-1 segments, and at least 3 are needed.
		int numSegments = pointCount - 1;
		float segment = numSegments * fraction;
		int i = Math.max((int) Math.floor(segment), 0);
		// Clamping keeps fraction 1 on the last segment with u = 1.
		i = Math.min(i, pointCount - 2);
		float u = segment - i;

		// End segments repeat the edge point as their missing neighbour.
		if (i == 0) {
			return catmullRomSpline(points[0], points[0], points[1], points[2], u);
		} else if (i == pointCount - 2) {
			return catmullRomSpline(
					points[pointCount - 3], points[pointCount - 2],
							points[pointCount - 1], points[pointCount - 1], u);
		} else {
				return catmullRomSpline(points[i - 1], points[i], points[i + 1],
							points[i + 2], u);
		}

	}

	private float catmullRomSpline(float p0, float p1, float p2, float p3, float t) {
		float a = p1 * ((2f * t * t * t) - (3f * t * t) + 1f);
		float b = p2 * ((-2f * t * t * t) + (3f * t * t));
		float c = (p2 - p0) * 0.5f * ((t * t * t) - (2f * t * t) + t);
		float d = (p3 - p1) * 0.5f * ((t * t * t) - (t * t));
		return a + b + c + d;
	}
}
