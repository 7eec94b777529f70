// Stand-in for Minecraft's ParticleRenderType: the pass a particle is drawn in (nothing is drawn here).
package net.minecraft.client.particle;

public class ParticleRenderType {
	public static final ParticleRenderType f_107430_ = new ParticleRenderType(); // PARTICLE_SHEET_OPAQUE
}
