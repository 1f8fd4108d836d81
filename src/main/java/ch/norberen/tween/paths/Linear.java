package ch.norberen.tween.paths;

import aurelienribon.tweenengine.TweenPath;

public class Linear
		implements TweenPath
{
	public Linear()
	{
	}

	@Override
	public float compute(float fraction, float[] points, int pointCount)
	{
		// 3 points at fraction 0.75 give segment 1.5, so i = 1 and u = 0.5.
		float segment = (pointCount - 1) * fraction;
		int i = Math.max((int) Math.floor(segment), 0);
		i = Math.min(i, pointCount - 2);
		float localFraction = segment - i;
		return points[i] + localFraction * (points[i + 1] - points[i]);
	}
}
