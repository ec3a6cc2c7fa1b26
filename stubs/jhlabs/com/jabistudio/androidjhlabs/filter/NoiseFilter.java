/*
 * Stand-in for the androidjhlabs filter library (the Android port of JH Labs filters), which
 * can't be had here. The filtering itself is handed on to com.jhlabs:filters.
 */
package com.jabistudio.androidjhlabs.filter;

/** Adds random noise of the given amount to the given share of pixels (0..1; more means all). */
public class NoiseFilter {

	private final com.jhlabs.image.NoiseFilter f = new com.jhlabs.image.NoiseFilter();

	public void setAmount(int amount) {
		f.setAmount(amount);
	}

	public void setDensity(float density) {
		f.setDensity(density);
	}

	public int[] filter(int[] src, int width, int height) {
		return Jhlabs.filter(f, src, width, height);
	}
}
