/*
 * Checks the client-side registrations of the mod: the render layer given to its fluids, the
 * colour handler for illusion grass and the particle provider for the sands particle. Each check
 * is paired with a control, such as a base-game block or particle, that must keep the default
 * result.
 */
package net.mcreator.elementallovesong.client;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.client.particle.SandsParticle;
import net.mcreator.elementallovesong.init.ElementallovesongModBlocks;
import net.mcreator.elementallovesong.init.ElementallovesongModFluids;
import net.mcreator.elementallovesong.init.ElementallovesongModParticleTypes;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.GrassColor;
import net.minecraft.world.level.block.Blocks;

class ClientRenderWiringTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void fluidsAreTranslucentIllusionGrassIsTintedAndSandsHasItsProvider() {
		// A still fluid and a flowing one both map to the translucent layer RenderType returns.
		assertSame(RenderType.m_110466_(), ItemBlockRenderTypes.layerOf(ElementallovesongModFluids.MERCURY.get()));
		assertSame(RenderType.m_110466_(), ItemBlockRenderTypes.layerOf(ElementallovesongModFluids.FLOWING_SODIUM_HYDROXIDES.get()));

		BlockPos pos = new BlockPos(0, 64, 0);
		// No level is passed, so the grass colour comes from fixed values, the same as GrassColor
		// gives for 0.5 and 1.0.
		assertEquals(GrassColor.m_46415_(0.5D, 1.0D), Client.MC.blockColors.color(ElementallovesongModBlocks.ILLUSION_GRASS.get().m_49966_(), null, pos, 0));
		// A block with no registered colour handler gives -1.
		assertEquals(-1, Client.MC.blockColors.color(Blocks.f_50069_.m_49966_(), null, pos, 0));

		assertInstanceOf(SandsParticle.class, Client.MC.particleEngine.createParticle(ElementallovesongModParticleTypes.SANDS.get(), 0, 64, 0, 0, 0.1, 0));
		// A particle type with no registered provider yields null instead of a particle.
		assertNull(Client.MC.particleEngine.createParticle(ParticleTypes.f_123762_, 0, 64, 0, 0, 0, 0));
	}
}
