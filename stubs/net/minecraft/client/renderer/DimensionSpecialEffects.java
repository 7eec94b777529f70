// Stand-in for Minecraft's DimensionSpecialEffects: how a dimension's sky, clouds and fog look, by effects id.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public abstract class DimensionSpecialEffects {
	/**
	 * Starts empty, unlike Minecraft, which holds the overworld, nether and end effects.
	 */
	private static final Map<ResourceLocation, DimensionSpecialEffects> EFFECTS = new HashMap<>();
	private final float cloudLevel;
	private final boolean hasGround;
	private final SkyType skyType;
	private final boolean forceBrightLightmap;
	private final boolean constantAmbientLight;

	public enum SkyType {
		NONE, NORMAL, END
	}

	public DimensionSpecialEffects(float cloudLevel, boolean hasGround, SkyType skyType, boolean forceBrightLightmap, boolean constantAmbientLight) {
		this.cloudLevel = cloudLevel;
		this.hasGround = hasGround;
		this.skyType = skyType;
		this.forceBrightLightmap = forceBrightLightmap;
		this.constantAmbientLight = constantAmbientLight;
	}

	/** The registered effects, by the id a dimension type names. */
	public static Map<ResourceLocation, DimensionSpecialEffects> effects() {
		return EFFECTS;
	}

	public abstract Vec3 m_5927_(Vec3 color, float sunHeight); // getBrightnessDependentFogColor

	public abstract boolean m_5781_(int x, int y); // isFoggyAt

	public float m_108871_() { // getCloudHeight
		return cloudLevel;
	}

	public SkyType m_108883_() { // skyType
		return skyType;
	}
}
