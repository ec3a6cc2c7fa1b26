/*
 * Stand-in for the androidjhlabs filter library (the Android port of JH Labs filters), which
 * can't be had here. The filtering itself is handed on to com.jhlabs:filters.
 */
package com.jabistudio.androidjhlabs.filter;

/**
 * Maps each colour channel through a curve: one curve for all three channels (setCurve), or
 * red, green and blue curves in that order (setCurves). Alpha is kept. The curves are read when
 * filter is called, so later changes to their x/y arrays take effect.
 */
public class CurvesFilter {

	private Curve[] curves = {new Curve()};

	public void setCurve(Curve curve) {
		curves = new Curve[]{curve};
	}

	public void setCurves(Curve[] curves) {
		this.curves = curves;
	}

	public int[] filter(int[] src, int width, int height) {
		com.jhlabs.image.Curve[] c = new com.jhlabs.image.Curve[curves.length];
		for (int i = 0; i < c.length; i++) {
			c[i] = curves[i].toJhlabs();
		}
		com.jhlabs.image.CurvesFilter f = new com.jhlabs.image.CurvesFilter();
		f.setCurves(c);
		return Jhlabs.filter(f, src, width, height);
	}
}
