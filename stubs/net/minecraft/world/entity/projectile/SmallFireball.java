// Stand-in for Minecraft's SmallFireball: a blaze's fireball; what it hits takes 5 fireball damage and burns for 5 seconds; a block it hits gets fire in front of it.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public class SmallFireball extends Fireball {
	public SmallFireball(EntityType<? extends SmallFireball> type, Level level) {
		super(type, level);
	}

	public SmallFireball(Level level, LivingEntity shooter, double dx, double dy, double dz) {
		super(EntityType.f_20527_, shooter, dx, dy, dz, level);
	}

	public SmallFireball(Level level, double x, double y, double z, double dx, double dy, double dz) {
		super(EntityType.f_20527_, x, y, z, dx, dy, dz, level);
	}

	@Override
	protected void onHitEntity(Entity target) {
		Entity owner = m_19749_();
		if (!target.m_5825_()) {
			// The fire stays even if the hit is refused, whereas the game restores the target's
			// earlier fire time in that case.
			target.m_20254_(5);
			target.m_6469_(new DamageSource(DamageSources.holder(DamageTypes.f_268684_), this, owner), 5.0F);
		}
		m_146870_();
	}

	@Override
	protected void onHitBlock(BlockPos pos) {
		// This lights the spot half a block back along the motion, whereas the game lights the
		// neighbour of the struck face.
		BlockPos front = BlockPos.m_274446_(m_20182_().m_82546_(m_20184_().m_82541_().m_82490_(0.5)));
		if (m_9236_().m_8055_(front).m_60795_())
			m_9236_().m_7731_(front, Blocks.f_50083_.m_49966_(), 3);
		m_146870_();
	}
}
