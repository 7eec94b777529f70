/*
 * Declares three boolean game rules, each off by default, named moreDangerousMonsters,
 * useZombieHorde and allNight. The m_46189_ calls run as static initializers, and the mod-bus
 * subscriber annotation has Forge load the class at startup.
 */
package net.mcreator.elementallovesong.init;

import net.minecraft.world.level.GameRules;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class ElementallovesongModGameRules {
	public static final GameRules.Key<GameRules.BooleanValue> MORE_DANGEROUS_MONSTERS = GameRules.m_46189_("moreDangerousMonsters", GameRules.Category.UPDATES, GameRules.BooleanValue.m_46250_(false));
	public static final GameRules.Key<GameRules.BooleanValue> USE_ZOMBIE_HORDE = GameRules.m_46189_("useZombieHorde", GameRules.Category.SPAWNING, GameRules.BooleanValue.m_46250_(false));
	public static final GameRules.Key<GameRules.BooleanValue> ALL_NIGHT = GameRules.m_46189_("allNight", GameRules.Category.UPDATES, GameRules.BooleanValue.m_46250_(false));
}
