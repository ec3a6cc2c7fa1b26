/*
 * Stand-in for the androidjhlabs filter library (the Android port of JH Labs filters), which
 * can't be had here. The filtering itself is handed on to com.jhlabs:filters.
 */
package com.jabistudio.androidjhlabs.filter;

/**
 * A tone curve through the knots (x[i], y[i]), all on a 0..1 scale; x must ascend and both arrays
 * must be the same length. A new curve is the identity, through (0,0) and (1,1).
 */
public class Curve {

	public float[] x = {0, 1};
	public float[] y = {0, 1};

	com.jhlabs.image.Curve toJhlabs() {
		com.jhlabs.image.Curve c = new com.jhlabs.image.Curve();
		c.x = x.clone();
		c.y = y.clone();
		return c;
	}
}
