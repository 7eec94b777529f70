package net.mcreator.elementallovesong.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

/**
 * Boron trioxide is where the boron chain ends (see BoronArmorTouKuiShiJianMeiYouXiKeProcedure,
 * which turns boron gear into boron trioxide gear), so its gear has no further change over time.
 */
public class BoronTrioxideArmorTouKuiShiJianMeiYouXiKeProcedure {
	/**
	 * Left empty on purpose; neither parameter is read, so a null world or entity is accepted.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
	}
}
