// Stand-in for Minecraft's PrimedTnt: lit TNT; when its fuse (80 ticks unless set) runs out it explodes with power 4.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
	private int fuse = 80;
	private LivingEntity owner;

	public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
		super(type, level);
	}

	public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
		this(EntityType.f_20515_, level);
		m_6034_(x, y, z);
		this.owner = owner;
	}

	public void m_32085_(int fuse) { // setFuse
		this.fuse = fuse;
	}

	public int m_32100_() { // getFuse
		return fuse;
	}

	public LivingEntity m_19749_() { // getOwner
		return owner;
	}

	@Override
	public void m_8119_() { // tick
		super.m_8119_();
		if (m_213877_())
			return;
		if (--fuse <= 0) {
			m_146870_();
			// The offset is 0.0625; Minecraft's is 0.0625 of the entity's height.
			m_9236_().m_254849_(this, m_20185_(), m_20186_() + 0.0625, m_20189_(), 4.0F, Level.ExplosionInteraction.TNT);
		}
	}
}
