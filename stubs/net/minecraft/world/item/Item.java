// Stand-in for Minecraft's Item: an item type with its properties and the hooks the mod overrides.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
	protected final Properties properties;

	public Item(Properties properties) {
		this.properties = properties;
	}

	public static class Properties {
		int maxStackSize = 64;
		int maxDamage;
		boolean fireResistant;
		Rarity rarity = Rarity.COMMON;
		Item craftingRemainder;
		FoodProperties food;

		public Properties m_41487_(int size) { // stacksTo
			maxStackSize = size;
			return this;
		}

		public Properties m_41503_(int damage) { // durability
			maxDamage = damage;
			maxStackSize = 1;
			return this;
		}

		public Properties m_41499_(int damage) { // defaultDurability
			return maxDamage == 0 ? m_41503_(damage) : this;
		}

		public Properties m_41486_() { // fireResistant
			fireResistant = true;
			return this;
		}

		public Properties m_41497_(Rarity rarity) { // rarity
			this.rarity = rarity;
			return this;
		}

		public Properties m_41495_(Item remainder) { // craftRemainder
			craftingRemainder = remainder;
			return this;
		}

		public Properties m_41489_(FoodProperties food) { // food
			this.food = food;
			return this;
		}
	}

	@Override
	public Item m_5456_() {
		return this;
	}

	public int m_41459_() { // getMaxStackSize
		return properties.maxStackSize;
	}

	public int m_41462_() { // getMaxDamage
		return properties.maxDamage;
	}

	public boolean m_41465_() { // canBeDepleted
		return properties.maxDamage > 0;
	}

	public boolean m_41475_() { // isFireResistant
		return properties.fireResistant;
	}

	public Rarity m_41460_(ItemStack stack) { // getRarity
		// Enchanting never raises the rarity here; Minecraft's lifts common and uncommon to rare,
		// and rare to epic.
		return properties.rarity;
	}

	public boolean m_41472_() { // isEdible
		return properties.food != null;
	}

	public FoodProperties m_41473_() { // getFoodProperties
		return properties.food;
	}

	public UseAnim m_6164_(ItemStack stack) { // getUseAnimation
		return m_41472_() ? UseAnim.EAT : UseAnim.NONE;
	}

	public int m_8105_(ItemStack stack) { // getUseDuration
		// Always 32 for food here; Minecraft's is 16 for fast food such as dried kelp.
		return m_41472_() ? 32 : 0;
	}

	public ItemStack m_5922_(ItemStack stack, Level level, net.minecraft.world.entity.LivingEntity entity) { // finishUsingItem
		return m_41472_() ? entity.m_5584_(level, stack) : stack;
	}

	public int m_6473_() { // getEnchantmentValue
		return 0;
	}

	public boolean m_8120_(ItemStack stack) { // isEnchantable
		return m_41459_() == 1 && m_41465_();
	}

	public boolean m_41470_() { // hasCraftingRemainingItem
		return properties.craftingRemainder != null;
	}

	public ItemStack getCraftingRemainingItem(ItemStack stack) { // Forge
		return m_41470_() ? new ItemStack(properties.craftingRemainder) : ItemStack.f_41583_;
	}

	public boolean hasCraftingRemainingItem(ItemStack stack) { // Forge
		return m_41470_();
	}

	public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) { // Forge
		return enchantment.f_44672_.m_7454_(this);
	}

	public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) { // appendHoverText
	}

	public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) { // inventoryTick
	}

	public String m_5524_() { // getDescriptionId
		var id = ForgeRegistries.ITEMS.getKey(this);
		return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_();
	}

	@Override
	public String toString() {
		var id = ForgeRegistries.ITEMS.getKey(this);
		// The full id here; Minecraft's gives only the path.
		return id == null ? super.toString() : id.toString();
	}

	public int getDamage(ItemStack stack) { // Forge
		return stack.m_41773_();
	}

	/** Whether the item's use lasts until the user lets go, rather than finishing when its use time runs out (a crossbow). */
	public boolean useOnRelease(ItemStack stack) {
		return false;
	}

	/** The user lets go of this item before its use finished (a bow shoots); most items do nothing. */
	public void m_5551_(ItemStack stack, Level level, net.minecraft.world.entity.LivingEntity entity, int timeLeft) { // releaseUsing
	}

	public boolean canPerformAction(ItemStack stack, net.minecraftforge.common.ToolAction toolAction) { // Forge
		return false;
	}

	public net.minecraft.world.InteractionResult m_6225_(net.minecraft.world.item.context.UseOnContext context) { // useOn
		return net.minecraft.world.InteractionResult.PASS;
	}

	public Component m_7626_(ItemStack stack) { // getName
		return Component.m_237115_(m_5524_());
	}

	public boolean m_8096_(net.minecraft.world.level.block.state.BlockState state) { // isCorrectToolForDrops
		return false;
	}

	public float m_8102_(ItemStack stack, net.minecraft.world.level.block.state.BlockState state) { // getDestroySpeed
		return 1.0F;
	}

	/** The item broke a block: tools wear by one point for blocks that are not broken instantly. */
	public boolean m_6813_(ItemStack stack, Level level, net.minecraft.world.level.block.state.BlockState state, net.minecraft.core.BlockPos pos, net.minecraft.world.entity.LivingEntity miner) { // mineBlock
		return false;
	}

	public FoodProperties getFoodProperties(ItemStack stack, net.minecraft.world.entity.LivingEntity entity) { // Forge
		return m_41473_();
	}
}
