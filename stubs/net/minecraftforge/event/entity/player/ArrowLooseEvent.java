// Stand-in for Forge's ArrowLooseEvent: posted when a player lets go of a drawn bow; cancelling keeps the arrow.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class ArrowLooseEvent extends PlayerEvent {
	private final int charge;

	/**
	 * Bow, level, hasAmmo dropped, unlike Forge.
	 */
	public ArrowLooseEvent(Player player, ItemStack bow, Level level, int charge, boolean hasAmmo) {
		super(player);
		this.charge = charge;
	}

	/** How long the bow was drawn, in ticks. */
	public int getCharge() {
		return charge;
	}
}
