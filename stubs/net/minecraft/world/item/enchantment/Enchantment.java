// Stand-in for Minecraft's Enchantment (with Forge's additions): rarity, category, slots, level range, compatibility and table rules.
package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Enchantment {
	public enum Rarity {
		COMMON(10), UNCOMMON(5), RARE(2), VERY_RARE(1);

		private final int weight;

		Rarity(int weight) {
			this.weight = weight;
		}

		public int m_44716_() { // getWeight
			return weight;
		}
	}

	private final Rarity rarity;
	public final EnchantmentCategory f_44672_; // category
	private final EquipmentSlot[] slots;

	protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
		this.rarity = rarity;
		this.f_44672_ = category;
		this.slots = slots;
	}

	public Rarity m_44699_() { // getRarity
		return rarity;
	}

	public EquipmentSlot[] slots() {
		return slots;
	}

	public int m_44702_() { // getMinLevel
		return 1;
	}

	public int m_6586_() { // getMaxLevel
		return 1;
	}

	public int m_6183_(int level) { // getMinCost
		return 1 + level * 10;
	}

	public int m_6175_(int level) { // getMaxCost
		return m_6183_(level) + 5;
	}

	public final boolean m_44695_(Enchantment other) { // isCompatibleWith
		return m_5975_(other) && other.m_5975_(this);
	}

	protected boolean m_5975_(Enchantment other) { // checkCompatibility
		return this != other;
	}

	public boolean m_6081_(ItemStack stack) { // canEnchant
		return f_44672_.m_7454_(stack.m_41720_());
	}

	public boolean m_6591_() { // isTreasureOnly
		return false;
	}

	public boolean m_6589_() { // isCurse
		return false;
	}

	public boolean m_6594_() { // isTradeable
		return true;
	}

	public boolean m_6592_() { // isDiscoverable
		return true;
	}

	public boolean canApplyAtEnchantingTable(ItemStack stack) { // Forge
		return stack.m_41720_().canApplyAtEnchantingTable(stack, this);
	}

	public boolean isAllowedOnBooks() { // Forge
		return true;
	}

	public String m_44704_() { // getDescriptionId
		ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(this);
		// An unregistered enchantment gives enchantment.unknown here, where the game's
		// Util.makeDescriptionId gives enchantment.unregistered_sadface.
		return "enchantment." + (id == null ? "unknown" : id.m_135827_() + "." + id.m_135815_());
	}

	public Component m_44700_(int level) { // getFullname
		MutableComponent c = Component.m_237115_(m_44704_());
		// The level is added as plain digits with no color, whereas the game appends the
		// translated enchantment.level key and colors curses red and others gray.
		return level == 1 && m_6586_() == 1 ? c : c.m_130946_(" " + level);
	}

	@Override
	public String toString() {
		ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(this);
		return id == null ? super.toString() : id.toString();
	}

	public float m_7335_(int level, net.minecraft.world.entity.MobType type) { // getDamageBonus
		return 0.0F;
	}
}
