/*
 * Deals one point of damage to an entity when the fluid in the block above the given coordinates,
 * turned into a block, is the quicksand block.
 */
package net.mcreator.elementallovesong.procedures;

import net.mcreator.elementallovesong.init.ElementallovesongModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class QuicksanddProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// The coordinates are floored to a block position, so y = 64.2 checks the block at height
		// 65.
		if (world.m_6425_(BlockPos.m_274561_(x, y + 1, z)).m_76188_().m_60734_() == ElementallovesongModBlocks.QUICKSAND.get()) {
			// The damage type is looked up in the world's registry each call, and nothing here
			// limits how often the damage applies.
			entity.m_6469_(new DamageSource(
					world.m_9598_().m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_268612_)), (float) 1);
		}
	}
}
