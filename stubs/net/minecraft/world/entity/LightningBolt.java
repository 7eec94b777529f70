// Stand-in for Minecraft's LightningBolt: on its first tick it strikes the living entities within 3 blocks (5 lightning damage, 8 seconds alight) and sets fire to the block it struck if that is air; it is gone a few ticks later.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

public class LightningBolt extends Entity {
	private int life = 2;
	private boolean struck;
	private boolean visualOnly;

	public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
		super(type, level);
	}

	public void m_20874_(boolean visualOnly) { // setVisualOnly
		this.visualOnly = visualOnly;
	}

	@Override
	public void m_8119_() { // tick
		super.m_8119_();
		if (!struck) {
			struck = true;
			if (!visualOnly) {
				BlockPos pos = m_20183_();
				if (m_9236_().m_8055_(pos).m_60795_())
					m_9236_().m_7731_(pos, Blocks.f_50083_.m_49966_(), 3);
				AABB box = new AABB(m_20185_() - 3, m_20186_() - 3, m_20189_() - 3, m_20185_() + 3, m_20186_() + 6 + 3, m_20189_() + 3);
				// Only living entities, hurt directly; the game's thunderHit also converts some
				// mobs.
				for (Entity e : m_9236_().m_6249_(this, box, e -> e instanceof LivingEntity && e.m_6084_())) {
					e.m_20254_(8);
					e.m_6469_(m_269291_().m_269548_(), 5.0F);
				}
			}
		}
		if (--life < 0)
			m_146870_();
	}
}
