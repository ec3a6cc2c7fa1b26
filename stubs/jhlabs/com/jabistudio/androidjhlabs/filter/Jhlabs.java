/*
 * Stand-in for the androidjhlabs filter library (the Android port of JH Labs filters), which
 * can't be had here. The filtering itself is handed on to com.jhlabs:filters.
 */
package com.jabistudio.androidjhlabs.filter;

import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

/**
 * Runs a com.jhlabs.image filter over ARGB pixels of a width x height image, row by row, and
 * returns the filtered pixels in a new array. src must hold at least width*height ints.
 */
final class Jhlabs {

	private Jhlabs() {
	}

	static int[] filter(BufferedImageOp op, int[] src, int width, int height) {
		BufferedImage in = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		in.setRGB(0, 0, width, height, src, 0, width);
		BufferedImage out = op.filter(in, new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
		return out.getRGB(0, 0, width, height, null, 0, width);
	}
}
