/*
 * Portal block built on NetherPortalBlock that sends entities into the elementallovesong:calamity
 * dimension and, from there, on to the Level.f_46428_ dimension. m_7892_ first checks three
 * conditions. It then either only calls m_20091_, or calls m_20091_ and teleports through
 * teleportToDimension, which finds the target level through the entity's server.
 */
package net.mcreator.elementallovesong.block;

import net.mcreator.elementallovesong.procedures.CalamityKeYiTongGuoChuanSongMenProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.NetherPortalBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class CalamityPortalBlock extends NetherPortalBlock {
	public CalamityPortalBlock() {
		super(BlockBehaviour.Properties.m_284310_().m_60910_().m_60977_().m_60978_(-1.0F).m_60918_(SoundType.f_56744_).m_222994_());
	}

	@Override
	public void m_7892_(BlockState state, Level world, BlockPos pos, Entity entity) {
		// All three conditions must hold: the entity's m_6072_ is true, its level's m_5776_ is
		// false, and the procedure returns true. Because of short-circuiting, the procedure only
		// runs after the first two pass.
		if (entity.m_6072_() && !entity.m_9236_().m_5776_() && CalamityKeYiTongGuoChuanSongMenProcedure.execute(entity)) {
			// When m_20092_ is true, only m_20091_ is called, and no teleport happens on this
			// call.
			if (entity.m_20092_()) {
				entity.m_20091_();
			} else if (entity.m_9236_().m_46472_() != ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("elementallovesong:calamity"))) {
				entity.m_20091_();
				teleportToDimension(entity, pos, ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("elementallovesong:calamity")));
			} else {
				entity.m_20091_();
				teleportToDimension(entity, pos, Level.f_46428_);
			}
		}
	}

	private void teleportToDimension(Entity entity, BlockPos pos, ResourceKey<Level> destinationType) {
		// Looks up the level for the given key on the entity's server and passes it to m_5489_.
		entity.m_5489_(entity.m_20194_().m_129880_(destinationType));
	}
}
