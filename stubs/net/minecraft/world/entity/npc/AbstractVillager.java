// Stand-in for Minecraft's AbstractVillager: a villager or wandering trader, trading its offers with a player.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends AgeableMob implements Merchant {
	protected MerchantOffers f_35261_; // offers
	private Player tradingPlayer;

	protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
		super(type, level);
	}

	@Override
	public MerchantOffers m_6616_() { // getOffers
		// An empty list here; the game's villager also fills its trades on the first call.
		if (f_35261_ == null)
			f_35261_ = new MerchantOffers();
		return f_35261_;
	}

	public void m_7189_(Player player) { // setTradingPlayer
		tradingPlayer = player;
	}

	public boolean m_35306_() { // isTrading
		return tradingPlayer != null;
	}
}
