// Stand-in for Minecraft's Villager: a right-click opens its trades when it has any.
package net.minecraft.world.entity.npc;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
	public Villager(EntityType<? extends Villager> type, Level level) {
		super(type, level);
	}

	@Override
	protected InteractionResult m_6071_(Player player, InteractionHand hand) {
		if (m_35306_() || m_6616_().isEmpty())
			return InteractionResult.PASS;
		if (!m_9236_().m_5776_()) {
			m_7189_(player);
			m_45301_(player, m_5446_(), 1);
		}
		return InteractionResult.SUCCESS;
	}
}
