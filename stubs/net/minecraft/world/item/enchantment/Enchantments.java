// Stand-in for Minecraft's Enchantments: the vanilla enchantments, registered under minecraft ids.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Frost walker, the fishing enchantments and the trident enchantments are not registered in this
 * stub, unlike the game.
 */
public class Enchantments {
	private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
	private static final EquipmentSlot[] HAND = {EquipmentSlot.MAINHAND};
	public static final Enchantment f_44965_ = register("protection", Enchantment.Rarity.COMMON, EnchantmentCategory.ARMOR, 4, ARMOR); // ALL_DAMAGE_PROTECTION
	public static final Enchantment f_44966_ = register("fire_protection", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.ARMOR, 4, ARMOR); // FIRE_PROTECTION
	public static final Enchantment f_44967_ = register("feather_falling", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.ARMOR_FEET, 4, ARMOR); // FALL_PROTECTION
	public static final Enchantment f_44968_ = register("blast_protection", Enchantment.Rarity.RARE, EnchantmentCategory.ARMOR, 4, ARMOR); // BLAST_PROTECTION
	public static final Enchantment f_44969_ = register("projectile_protection", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.ARMOR, 4, ARMOR); // PROJECTILE_PROTECTION
	public static final Enchantment f_44970_ = register("respiration", Enchantment.Rarity.RARE, EnchantmentCategory.ARMOR_HEAD, 3, ARMOR); // RESPIRATION
	public static final Enchantment f_44971_ = register("aqua_affinity", Enchantment.Rarity.RARE, EnchantmentCategory.ARMOR_HEAD, 1, ARMOR); // AQUA_AFFINITY
	public static final Enchantment f_44972_ = register("thorns", Enchantment.Rarity.VERY_RARE, EnchantmentCategory.ARMOR_CHEST, 3, ARMOR); // THORNS
	public static final Enchantment f_44973_ = register("depth_strider", Enchantment.Rarity.RARE, EnchantmentCategory.ARMOR_FEET, 3, ARMOR); // DEPTH_STRIDER
	public static final Enchantment f_44975_ = register("binding_curse", Enchantment.Rarity.VERY_RARE, EnchantmentCategory.WEARABLE, 1, ARMOR); // BINDING_CURSE
	/**
	 * The game gives soul_speed only the FEET slot and swift_sneak only the LEGS slot, not every
	 * armor slot.
	 */
	public static final Enchantment f_44976_ = register("soul_speed", Enchantment.Rarity.VERY_RARE, EnchantmentCategory.ARMOR_FEET, 3, ARMOR); // SOUL_SPEED
	public static final Enchantment f_220304_ = register("swift_sneak", Enchantment.Rarity.VERY_RARE, EnchantmentCategory.ARMOR_LEGS, 3, ARMOR); // SWIFT_SNEAK
	public static final Enchantment f_44977_ = register("sharpness", Enchantment.Rarity.COMMON, EnchantmentCategory.WEAPON, 5, HAND); // SHARPNESS
	public static final Enchantment f_44978_ = register("smite", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.WEAPON, 5, HAND); // SMITE
	public static final Enchantment f_44979_ = register("bane_of_arthropods", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.WEAPON, 5, HAND); // BANE_OF_ARTHROPODS
	public static final Enchantment f_44980_ = register("knockback", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.WEAPON, 2, HAND); // KNOCKBACK
	public static final Enchantment f_44981_ = register("fire_aspect", Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, 2, HAND); // FIRE_ASPECT
	public static final Enchantment f_44982_ = register("looting", Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, 3, HAND); // MOB_LOOTING
	public static final Enchantment f_44983_ = register("sweeping", Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, 3, HAND); // SWEEPING_EDGE
	public static final Enchantment f_44984_ = register("efficiency", Enchantment.Rarity.COMMON, EnchantmentCategory.DIGGER, 5, HAND); // BLOCK_EFFICIENCY
	public static final Enchantment f_44985_ = register("silk_touch", Enchantment.Rarity.VERY_RARE, EnchantmentCategory.DIGGER, 1, HAND); // SILK_TOUCH
	public static final Enchantment f_44986_ = register("unbreaking", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, 3, HAND); // UNBREAKING
	public static final Enchantment f_44987_ = register("fortune", Enchantment.Rarity.RARE, EnchantmentCategory.DIGGER, 3, HAND); // BLOCK_FORTUNE
	public static final Enchantment f_44988_ = register("power", Enchantment.Rarity.COMMON, EnchantmentCategory.BOW, 5, HAND); // POWER_ARROWS
	public static final Enchantment f_44989_ = register("punch", Enchantment.Rarity.RARE, EnchantmentCategory.BOW, 2, HAND); // PUNCH_ARROWS
	public static final Enchantment f_44990_ = register("flame", Enchantment.Rarity.RARE, EnchantmentCategory.BOW, 1, HAND); // FLAMING_ARROWS
	public static final Enchantment f_44952_ = register("infinity", Enchantment.Rarity.VERY_RARE, EnchantmentCategory.BOW, 1, HAND); // INFINITY_ARROWS
	public static final Enchantment f_44959_ = register("multishot", Enchantment.Rarity.RARE, EnchantmentCategory.CROSSBOW, 1, HAND); // MULTISHOT
	public static final Enchantment f_44960_ = register("quick_charge", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.CROSSBOW, 3, HAND); // QUICK_CHARGE
	public static final Enchantment f_44961_ = register("piercing", Enchantment.Rarity.COMMON, EnchantmentCategory.CROSSBOW, 4, HAND); // PIERCING
	/**
	 * The game gives mending and vanishing_curse every equipment slot, not only the main hand.
	 */
	public static final Enchantment f_44962_ = register("mending", Enchantment.Rarity.RARE, EnchantmentCategory.BREAKABLE, 1, HAND); // MENDING
	public static final Enchantment f_44963_ = register("vanishing_curse", Enchantment.Rarity.VERY_RARE, EnchantmentCategory.VANISHABLE, 1, HAND); // VANISHING_CURSE

	private static Enchantment register(String id, Enchantment.Rarity rarity, EnchantmentCategory category, int maxLevel, EquipmentSlot[] slots) {
		// Only the max level and the curse flag are overridden. The game's subclasses also set
		// treasure-only flags, mutual exclusions such as sharpness with smite, per-level costs and
		// damage bonuses. Here all of these stay at the base defaults, so getDamageBonus is 0 even
		// for sharpness.
		Enchantment e = new Enchantment(rarity, category, slots) {
			@Override
			public int m_6586_() {
				return maxLevel;
			}

			@Override
			public boolean m_6589_() {
				return id.endsWith("_curse");
			}
		};
		ForgeRegistries.ENCHANTMENTS.register(new ResourceLocation(id), e);
		return e;
	}
}
