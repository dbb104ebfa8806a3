/*
 * Kinds of feature a game piece can carry, read through GamePiece.getFeature.
 */
package drarovo.android;

public enum Feature {
		CASTLE4,
		CASTLE6,
		SOLDIER1,
		SOLDIER2,
		SOLDIER3,
		WINDMILL,
		CHURCH, SANCHOPANSA, BORDER;
	}
