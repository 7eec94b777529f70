// Stand-in for Minecraft's Mth: small maths helpers.
package net.minecraft.util;

public class Mth {
	public static float m_216283_(RandomSource random, float min, float max) { // randomBetween
		return random.m_188501_() * (max - min) + min;
	}

	public static float m_14036_(float value, float min, float max) { // clamp
		return value < min ? min : Math.min(value, max);
	}

	public static float m_14177_(float degrees) { // wrapDegrees
		float f = degrees % 360.0F;
		if (f >= 180.0F)
			f -= 360.0F;
		if (f < -180.0F)
			f += 360.0F;
		return f;
	}
}
