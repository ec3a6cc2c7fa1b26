/*
 * Stand-in for the androidjhlabs filter library (the Android port of JH Labs filters), which
 * can't be had here. The filtering itself is handed on to com.jhlabs:filters.
 */
package com.jabistudio.androidjhlabs.filter;

/** Removes isolated speckles by pulling each pixel towards its neighbours. */
public class DespeckleFilter {

	private final com.jhlabs.image.DespeckleFilter f = new com.jhlabs.image.DespeckleFilter();

	public int[] filter(int[] src, int width, int height) {
		return Jhlabs.filter(f, src, width, height);
	}
}
