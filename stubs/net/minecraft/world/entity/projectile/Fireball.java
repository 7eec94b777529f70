// Stand-in for Minecraft's Fireball: a fireball (large or small).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Unlike the game's Fireball, this one is not an ItemSupplier and carries no item to show.
 */
public abstract class Fireball extends AbstractHurtingProjectile {
	protected Fireball(EntityType<? extends Fireball> type, Level level) {
		super(type, level);
	}

	protected Fireball(EntityType<? extends Fireball> type, double x, double y, double z, double dx, double dy, double dz, Level level) {
		super(type, x, y, z, dx, dy, dz, level);
	}

	protected Fireball(EntityType<? extends Fireball> type, LivingEntity shooter, double dx, double dy, double dz, Level level) {
		super(type, shooter, dx, dy, dz, level);
	}
}
