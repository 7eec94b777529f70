// Stand-in for Minecraft's Explosion: where it went off, how big, what it hit and destroyed.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

public class Explosion {
	private final Level level;
	private final Entity source;
	private final DamageSource damageSource;
	private final double x, y, z;
	private final float radius;
	private final boolean fire;
	private final Level.ExplosionInteraction interaction;
	private final List<Entity> hit = new ArrayList<>();
	private final List<BlockPos> destroyed = new ArrayList<>();

	public Explosion(Level level, Entity source, DamageSource damageSource, double x, double y, double z, float radius, boolean fire, Level.ExplosionInteraction interaction) {
		this.level = level;
		this.source = source;
		this.damageSource = damageSource;
		this.x = x;
		this.y = y;
		this.z = z;
		this.radius = radius;
		this.fire = fire;
		this.interaction = interaction;
	}

	/**
	 * The effects come from Level.blast, which uses straight-line distance from the centre.
	 * Minecraft's Explosion instead casts rays to choose blocks by their resistance and scales
	 * entity damage by exposure.
	 */
	void explode() {
		level.blast(this);
	}

	public Entity m_252906_() { // getDirectSourceEntity
		return source;
	}

	public Entity source() {
		return source;
	}

	public DamageSource damageSource() {
		return damageSource;
	}

	public double x() {
		return x;
	}

	public double y() {
		return y;
	}

	public double z() {
		return z;
	}

	public float radius() {
		return radius;
	}

	public boolean fire() {
		return fire;
	}

	public Level.ExplosionInteraction interaction() {
		return interaction;
	}

	/** The entities the blast hit. */
	public List<Entity> hit() {
		return hit;
	}

	/** The blocks the blast destroyed. */
	public List<BlockPos> destroyed() {
		return destroyed;
	}
}
