// Stand-in for Minecraft's Drowned: the drowned, a water zombie.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Drowned extends Zombie implements RangedAttackMob {
	public Drowned(EntityType<? extends Drowned> type, Level level) {
		super(type, level);
	}
}
