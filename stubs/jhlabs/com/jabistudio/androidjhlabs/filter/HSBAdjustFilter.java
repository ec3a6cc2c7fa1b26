/*
 * Stand-in for the androidjhlabs filter library (the Android port of JH Labs filters), which
 * can't be had here. The filtering itself is handed on to com.jhlabs:filters.
 */
package com.jabistudio.androidjhlabs.filter;

/** Adds the given amount to each pixel's saturation (kept within 0..1); 0 leaves the image as it is. */
public class HSBAdjustFilter {

	private final com.jhlabs.image.HSBAdjustFilter f = new com.jhlabs.image.HSBAdjustFilter();

	public void setSFactor(float sFactor) {
		f.setSFactor(sFactor);
	}

	public int[] filter(int[] src, int width, int height) {
		return Jhlabs.filter(f, src, width, height);
	}
}
