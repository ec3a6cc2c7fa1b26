/*
 * Stand-in for the androidjhlabs filter library (the Android port of JH Labs filters), which
 * can't be had here. The filtering itself is handed on to com.jhlabs:filters.
 */
package com.jabistudio.androidjhlabs.filter;

/** Scales the red, green and blue channels by 1 + their factors; 0 leaves a channel as it is. */
public class RGBAdjustFilter {

	private final com.jhlabs.image.RGBAdjustFilter f = new com.jhlabs.image.RGBAdjustFilter();

	public void setRFactor(float rFactor) {
		f.setRFactor(rFactor);
	}

	public void setGFactor(float gFactor) {
		f.setGFactor(gFactor);
	}

	public void setBFactor(float bFactor) {
		f.setBFactor(bFactor);
	}

	public int[] filter(int[] src, int width, int height) {
		return Jhlabs.filter(f, src, width, height);
	}
}
