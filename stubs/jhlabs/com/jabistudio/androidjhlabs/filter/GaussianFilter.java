/*
 * Stand-in for the androidjhlabs filter library (the Android port of JH Labs filters), which
 * can't be had here. The filtering itself is handed on to com.jhlabs:filters.
 */
package com.jabistudio.androidjhlabs.filter;

/** Gaussian blur with the given radius in pixels. */
public class GaussianFilter {

	private final com.jhlabs.image.GaussianFilter f = new com.jhlabs.image.GaussianFilter();

	public void setRadius(float radius) {
		f.setRadius(radius);
	}

	public int[] filter(int[] src, int width, int height) {
		return Jhlabs.filter(f, src, width, height);
	}
}
