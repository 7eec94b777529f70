// Stand-in for Minecraft's SoundType: the sound set a block plays when stepped on, broken or placed.
package net.minecraft.world.level.block;

public class SoundType {
	public static final SoundType f_56736_ = new SoundType("wood"); // WOOD
	public static final SoundType f_56739_ = new SoundType("gravel"); // GRAVEL
	public static final SoundType f_56740_ = new SoundType("grass"); // GRASS
	public static final SoundType f_56742_ = new SoundType("stone"); // STONE
	public static final SoundType f_56743_ = new SoundType("metal"); // METAL
	public static final SoundType f_56744_ = new SoundType("glass"); // GLASS
	public static final SoundType f_56746_ = new SoundType("sand"); // SAND
	public static final SoundType f_154654_ = new SoundType("amethyst"); // AMETHYST
	public static final SoundType f_154677_ = new SoundType("deepslate"); // DEEPSLATE
	public static final SoundType f_279557_ = new SoundType("empty"); // EMPTY
	private final String name;

	private SoundType(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	public net.minecraft.sounds.SoundEvent m_56775_() { // getBreakSound
		// The id is built from the name, so "empty" gives block.empty.break, while Minecraft's
		// EMPTY uses intentionally_empty.
		return net.minecraft.sounds.SoundEvent.m_262824_(new net.minecraft.resources.ResourceLocation("block." + name + ".break"));
	}
}
