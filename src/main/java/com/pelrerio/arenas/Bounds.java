package com.pelrerio.arenas;

/**
 * An axis-aligned box: m is the upper corner, l the lower one.
 */
public class Bounds {

	public final int mx, my, mz, lx, ly, lz;

	public Bounds(int mx, int my, int mz, int lx, int ly, int lz) {
		this.mx = mx;
		this.my = my;
		this.mz = mz;
		this.lx = lx;
		this.ly = ly;
		this.lz = lz;
	}
}
