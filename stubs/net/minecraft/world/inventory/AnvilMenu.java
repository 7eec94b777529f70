// Stand-in for Minecraft's AnvilMenu: an anvil's left and right inputs; whenever they change it works out the result and its level cost.
package net.minecraft.world.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public class AnvilMenu extends ItemCombinerMenu {
	private final Player player;
	private int cost;

	public AnvilMenu(int containerId, Inventory inventory) {
		super(containerId);
		this.player = inventory.f_35978_;
	}

	@Override
	public void m_6199_(Container container) { // slotsChanged
		if (container == f_39769_)
			m_6640_();
	}

	/** The result of the two inputs and its cost in levels; a survival player's cost is held at 39. */
	public void m_6640_() { // createResult
		ItemStack left = f_39769_.m_8020_(0), right = f_39769_.m_8020_(1);
		ItemStack result = combine(left, right);
		int i = result.m_41619_() ? 0 : levelCost(left, right);
		// Minecraft's empties the result at a survival cost of 40 or more ("Too Expensive!"); here
		// the result stays and costs 39.
		if (i >= 40 && !player.m_150110_().f_35937_)
			i = 39;
		cost = i;
		f_39768_.m_6836_(0, result);
	}

	public int m_39028_() { // getCost
		return cost;
	}

	/** The two input slots: 0 is the left item, 1 the right. */
	public Container inputs() {
		return f_39769_;
	}

	public ItemStack result() {
		return f_39768_.m_8020_(0);
	}

	/** The left item with the right's enchantments added and, for two of the same item, repaired; empty when nothing changes. */
	private static ItemStack combine(ItemStack left, ItemStack right) {
		if (left.m_41619_() || right.m_41619_())
			return ItemStack.f_41583_;
		ItemStack result = left.m_41777_();
		boolean changed = !added(left, right).isEmpty();
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(left);
		enchantments.putAll(added(left, right));
		EnchantmentHelper.m_44865_(enchantments, result);
		if (right.m_150930_(left.m_41720_()) && left.m_41768_()) {
			int durability = left.m_41720_().m_41462_();
			result.m_41721_(Math.max(0, left.m_41773_() - (durability - right.m_41773_()) - durability * 12 / 100));
			changed = true;
		}
		if (!changed)
			return ItemStack.f_41583_;
		result.m_41784_().m_128405_("RepairCost", Math.max(repairCost(left), repairCost(right)) * 2 + 1);
		return result;
	}

	/** The enchantments of the right item that the left can take, at the level they reach: equal levels go up one, up to the maximum. */
	private static Map<Enchantment, Integer> added(ItemStack left, ItemStack right) {
		Map<Enchantment, Integer> out = new LinkedHashMap<>();
		Map<Enchantment, Integer> on = EnchantmentHelper.m_44831_(left);
		EnchantmentHelper.m_44831_(right).forEach((e, level) -> {
			if (!e.m_6081_(left))
				return;
			for (Enchantment other : on.keySet())
				if (other != e && !e.m_44695_(other))
					return;
			int had = on.getOrDefault(e, 0);
			int now = had == level ? Math.min(level + 1, e.m_6586_()) : Math.max(had, level);
			if (now > had)
				out.put(e, now);
		});
		return out;
	}

	/** The prior-work penalty of both inputs, two for a repair, and per added enchantment its level times the rarity's price. */
	private static int levelCost(ItemStack left, ItemStack right) {
		int total = repairCost(left) + repairCost(right);
		if (right.m_150930_(left.m_41720_()) && left.m_41768_())
			total += 2;
		for (Map.Entry<Enchantment, Integer> e : added(left, right).entrySet())
			total += e.getValue() * switch (e.getKey().m_44699_()) {
				case COMMON -> 1;
				case UNCOMMON -> 2;
				case RARE -> 4;
				case VERY_RARE -> 8;
			};
		return total;
	}

	private static int repairCost(ItemStack stack) {
		return stack.m_41783_() == null ? 0 : stack.m_41783_().m_128451_("RepairCost");
	}

	/**
	 * The player takes the result out: the levels are paid (not in creative), Forge posts AnvilRepairEvent with the
	 * inputs and the result, and the inputs are used up.
	 */
	public void m_142466_(Player player, ItemStack stack) { // onTake
		// The anvil block never wears here; Minecraft's may drop it a damage stage per use.
		if (!player.m_150110_().f_35937_)
			player.m_6749_(-cost);
		net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.AnvilRepairEvent(player, f_39769_.m_8020_(0), f_39769_.m_8020_(1), stack));
		f_39769_.m_6836_(0, ItemStack.f_41583_);
		f_39769_.m_6836_(1, ItemStack.f_41583_);
		cost = 0;
	}

	/** This stand-in of the anvil screen shows no slots, so a shift-click moves nothing. */
	@Override
	public ItemStack m_7648_(Player player, int index) { // quickMoveStack
		return ItemStack.f_41583_;
	}
}
