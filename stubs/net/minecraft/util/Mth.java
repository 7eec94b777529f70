// Stand-in for Minecraft's Mth: small maths helpers.
package net.minecraft.util;

public class Mth {
	public static float m_216283_(RandomSource random, float min, float max) { // randomBetween
		return random.m_188501_() * (max - min) + min;
	}
}
