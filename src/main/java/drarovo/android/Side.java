/*
 * Indices 0 to 5 naming the six sides of a hexagonal cell, clockwise from the top.
 */
package drarovo.android;

public interface Side
{
	public static final int TOP = 0;
	public static final int TOPRIGHT = 1;
	public static final int BOTTOMRIGHT = 2;
	public static final int BOTTOM = 3;
	public static final int BOTTOMLEFT = 4;
	public static final int TOPLEFT = 5;
}
