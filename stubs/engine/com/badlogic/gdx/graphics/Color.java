// Engine stand-in (libGDX): colour packing.
package com.badlogic.gdx.graphics;

public class Color {
	/** Packs 0-255 channels into the float that the batch takes (ABGR, alpha's lowest bit dropped). */
	public static float toFloatBits(int r, int g, int b, int a) {
		return Float.intBitsToFloat(((a << 24) | (b << 16) | (g << 8) | r) & 0xfeffffff);
	}
}
