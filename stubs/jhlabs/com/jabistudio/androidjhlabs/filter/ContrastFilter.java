/*
 * Stand-in for the androidjhlabs filter library (the Android port of JH Labs filters), which
 * can't be had here. The filtering itself is handed on to com.jhlabs:filters.
 */
package com.jabistudio.androidjhlabs.filter;

/** Scales contrast about mid-grey; 1 leaves the image as it is. */
public class ContrastFilter {

	private final com.jhlabs.image.ContrastFilter f = new com.jhlabs.image.ContrastFilter();

	public void setContrast(float contrast) {
		f.setContrast(contrast);
	}

	public int[] filter(int[] src, int width, int height) {
		return Jhlabs.filter(f, src, width, height);
	}
}
