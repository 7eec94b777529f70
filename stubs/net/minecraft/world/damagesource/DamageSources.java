// Stand-in for Minecraft's DamageSources: ready-made damage sources of a level.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Sources are built from the DamageTypes table, not a level's registry; each call gives a new
 * object, where Minecraft hands out one cached instance per level for fixed kinds such as generic
 * or fall.
 */
public class DamageSources {
	public static Holder<DamageType> holder(ResourceKey<DamageType> key) {
		DamageType t = DamageTypes.TYPES.get(key);
		if (t == null)
			throw new IllegalStateException("Missing damage type " + key);
		return Holder.of(key, t);
	}

	public DamageSource m_269079_(ResourceKey<DamageType> key) { // source
		return new DamageSource(holder(key));
	}

	public DamageSource m_268998_(ResourceKey<DamageType> key, Entity direct, Entity causing) { // source(key, direct, causing)
		return new DamageSource(holder(key), direct, causing);
	}

	public DamageSource m_269264_() { // generic
		return m_269079_(DamageTypes.f_268433_);
	}

	public DamageSource m_269425_() { // magic
		return m_269079_(DamageTypes.f_268515_);
	}

	public DamageSource m_269387_() { // inFire
		return m_269079_(DamageTypes.f_268631_);
	}

	public DamageSource m_269233_() { // lava
		return m_269079_(DamageTypes.f_268546_);
	}

	public DamageSource m_269549_() { // onFire
		return m_269079_(DamageTypes.f_268468_);
	}

	public DamageSource m_269548_() { // lightningBolt
		return m_269079_(DamageTypes.f_268450_);
	}

	public DamageSource m_269063_() { // drown
		return m_269079_(DamageTypes.f_268722_);
	}

	public DamageSource m_268989_() { // fall
		return m_269079_(DamageTypes.f_268671_);
	}

	public DamageSource m_269064_() { // starve
		return m_269079_(DamageTypes.f_268441_);
	}

	public DamageSource m_269325_() { // inWall
		return m_269079_(DamageTypes.f_268612_);
	}

	public DamageSource m_269251_() { // wither
		return m_269079_(DamageTypes.f_268493_);
	}

	public DamageSource m_269075_(Player player) { // playerAttack
		return new DamageSource(holder(DamageTypes.f_268464_), player);
	}

	public DamageSource m_269333_(LivingEntity mob) { // mobAttack
		return new DamageSource(holder(DamageTypes.f_268566_), mob);
	}

	public DamageSource m_269418_(Entity arrow, Entity owner) { // arrow
		return new DamageSource(holder(DamageTypes.f_268739_), arrow, owner);
	}

	public DamageSource m_269104_(Entity direct, Entity causing) { // indirectMagic
		return m_268998_(DamageTypes.f_268530_, direct, causing);
	}

	public DamageSource m_269036_(Entity direct, Entity causing) { // explosion
		return m_268998_(DamageTypes.f_268565_, direct, causing);
	}

	public DamageSource m_269109_() { // freeze
		return m_269079_(DamageTypes.f_268444_);
	}

	public DamageSource m_269515_() { // flyIntoWall
		return m_269079_(DamageTypes.FLY_INTO_WALL);
	}
}
