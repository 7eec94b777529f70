/*
 * Sets custom furnace burn times for thirteen specific items by handling Forge's fuel burn time
 * event on the default event bus. Each time a furnace asks how long a stack burns, the handler
 * checks the stack's item against a fixed list and overrides the burn time, in ticks, for the
 * first match. A stack whose item is not listed leaves the event untouched, so its normal burn
 * time applies.
 */
package net.mcreator.elementallovesong.init;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.furnace.FurnaceFuelBurnTimeEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class ElementallovesongModFuels {
	@SubscribeEvent
	public static void furnaceFuelBurnTimeEvent(FurnaceFuelBurnTimeEvent event) {
		ItemStack itemstack = event.getItemStack();
		// Only the first matching branch sets a value, and each item has its own branch except
		// f_42390_ and f_42391_, which both get 5000.
		if (itemstack.m_41720_() == Items.f_42415_) {
			event.setBurnTime(1600);
		} else if (itemstack.m_41720_() == Blocks.f_50090_.m_5456_()) {
			event.setBurnTime(16000);
		} else if (itemstack.m_41720_() == Items.f_42388_) {
			event.setBurnTime(3300);
		} else if (itemstack.m_41720_() == Items.f_42389_) {
			event.setBurnTime(1800);
		} else if (itemstack.m_41720_() == Items.f_42390_) {
			event.setBurnTime(5000);
		} else if (itemstack.m_41720_() == Items.f_42391_) {
			event.setBurnTime(5000);
		} else if (itemstack.m_41720_() == Items.f_42392_) {
			event.setBurnTime(3400);
		} else if (itemstack.m_41720_() == Items.f_42472_) {
			event.setBurnTime(8000);
		} else if (itemstack.m_41720_() == Items.f_42473_) {
			event.setBurnTime(12800);
		} else if (itemstack.m_41720_() == Items.f_42474_) {
			event.setBurnTime(11200);
		} else if (itemstack.m_41720_() == Items.f_42475_) {
			event.setBurnTime(6400);
		} else if (itemstack.m_41720_() == Items.f_42454_) {
			event.setBurnTime(600);
		} else if (itemstack.m_41720_() == Items.f_42653_) {
			event.setBurnTime(8600);
		}
	}
}
