// Engine stand-in (libGDX): a 4x4 matrix, column-major.
package com.badlogic.gdx.math;

public class Matrix4 {
	public final float[] val = new float[16];
}
