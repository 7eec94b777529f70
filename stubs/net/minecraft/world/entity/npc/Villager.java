// Stand-in for Minecraft's Villager: the villager (20 health, speed 0.5).
package net.minecraft.world.entity.npc;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
	public Villager(EntityType<? extends Villager> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineAttributes(AttributeMap attributes) {
		super.defineAttributes(attributes);
		attributes.m_22146_(Attributes.f_22279_).m_22100_(0.5);
		attributes.m_22146_(Attributes.f_22277_).m_22100_(48.0);
	}

	@Override
	protected InteractionResult m_6071_(Player player, InteractionHand hand) {
		// The game's villager also turns away babies, sleepers and sneaking players, and answers
		// empty offers with success, not PASS.
		if (m_35306_() || m_6616_().isEmpty())
			return InteractionResult.PASS;
		if (!m_9236_().m_5776_()) {
			m_7189_(player);
			m_45301_(player, m_5446_(), 1);
		}
		return InteractionResult.SUCCESS;
	}
}
