/*
 * When the ALL_NIGHT game rule is true and m_5776_ is false, calls m_8615_ with 18000 on a
 * ServerLevel; any other level is left unchanged.
 */
package net.mcreator.elementallovesong.procedures;

import net.mcreator.elementallovesong.init.ElementallovesongModGameRules;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;

public class AllNightProcedure {
	public static void execute(LevelAccessor world) {
		if (world.m_5776_())
			return;
		if (world.m_6106_().m_5470_().m_46207_(ElementallovesongModGameRules.ALL_NIGHT) == true) {
			if (world instanceof ServerLevel _level)
				_level.m_8615_(18000);
		}
	}
}
