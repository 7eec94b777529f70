// Stand-in for Minecraft's ParticleOptions: what a spawned particle carries.
package net.minecraft.core.particles;

public interface ParticleOptions {
	ParticleType<?> m_6012_(); // getType
}
