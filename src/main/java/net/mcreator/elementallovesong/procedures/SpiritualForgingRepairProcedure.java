package net.mcreator.elementallovesong.procedures;

import javax.annotation.Nullable;

import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * On every hurt event, the attacker's worn spiritual forging armour and its tagged held items each
 * lose 1 point of damage.
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class SpiritualForgingRepairProcedure {

	// Tag of spiritual forging items and the durability restored per hit
	private static final ResourceLocation SPIRITUAL_FORGING_TAG = new ResourceLocation("minecraft:spiritual_forgings");

	/**
	 * Each qualifying hit removes this much damage from every matching piece; for example, damage
	 * 10 becomes 9.
	 */
	private static final int DURABILITY_REPAIR_VALUE = 1;

	@SubscribeEvent
	public static void onEntityAttacked(LivingHurtEvent event) {
		if (event != null && event.getEntity() != null) {
			// The repair goes to the attacker; the hurt entity is only checked for null.
			execute(event, event.getSource());
		}
	}

	/**
	 * Entry point for callers without an event; it runs the same repair logic.
	 */
	public static void execute(DamageSource damagesource) {
		execute(null, damagesource);
	}

	private static void execute(@Nullable Event event, DamageSource damagesource) {
		// Only attacks by a living entity count
		if (damagesource == null || damagesource.m_7639_() == null || !(damagesource.m_7639_() instanceof LivingEntity))
			return;

		final LivingEntity attacker = (LivingEntity) damagesource.m_7639_();

		// Process armor durability repair
		handleSpiritualForgingArmorDurability(attacker);

		// Process item durability repair
		handleSpiritualForgingItemDurability(attacker);
	}

	// Repairs worn spiritual forging armor pieces
	private static void handleSpiritualForgingArmorDurability(LivingEntity entity) {
		// Check and repair each armor piece
		repairArmorDurability(entity, EquipmentSlot.FEET, ElementallovesongModItems.SPIRITUAL_FORGING_ARMOR_BOOTS.get());
		// Each slot is compared with its own piece, so a piece worn in a different slot is not
		// repaired.
		repairArmorDurability(entity, EquipmentSlot.LEGS, ElementallovesongModItems.SPIRITUAL_FORGING_ARMOR_LEGGINGS.get());
		repairArmorDurability(entity, EquipmentSlot.CHEST, ElementallovesongModItems.SPIRITUAL_FORGING_ARMOR_CHESTPLATE.get());
		repairArmorDurability(entity, EquipmentSlot.HEAD, ElementallovesongModItems.SPIRITUAL_FORGING_ARMOR_HELMET.get());
	}

	// Repairs held items tagged as spiritual forging
	private static void handleSpiritualForgingItemDurability(LivingEntity entity) {
		// Compared by tag identity, so items must be listed under this id in the tag data to
		// count.
		final var spiritualForgingTag = ItemTags.create(SPIRITUAL_FORGING_TAG);

		// Check main hand
		ItemStack mainHandStack = entity.m_21205_();
		// A tagged item that cannot take damage passes this check but is skipped inside
		// repairDurabilitySafely.
		if (!mainHandStack.m_41619_() && mainHandStack.m_204117_(spiritualForgingTag)) {
			repairDurabilitySafely(mainHandStack);
		}

		// Check offhand
		ItemStack offHandStack = entity.m_21206_();
		if (!offHandStack.m_41619_() && offHandStack.m_204117_(spiritualForgingTag)) {
			repairDurabilitySafely(offHandStack);
		}
	}

	// Repairs the armor in the slot if it is the expected piece
	private static void repairArmorDurability(LivingEntity entity, EquipmentSlot slot, Item targetArmor) {
		ItemStack armorStack = entity.m_6844_(slot);

		// Early exit for empty or wrong items
		if (armorStack.m_41619_() || armorStack.m_41720_() != targetArmor)
			return;

		// Early exit if not damageable
		if (!armorStack.m_41763_())
			return;

		// Repair durability
		repairDurabilitySafely(armorStack);
	}

	// Restores durability without going below zero damage
	private static void repairDurabilitySafely(ItemStack stack) {
		// Early exit for non-damageable items
		if (!stack.m_41763_())
			return;

		final int currentDamage = stack.m_41773_();
		final int maxDamage = stack.m_41776_();
		// Clamped at 0, so an undamaged item stays at 0 and is not written again.
		final int newDamage = Math.max(0, currentDamage - DURABILITY_REPAIR_VALUE);

		// Only update if repair is possible
		if (newDamage < currentDamage) {
			// Writes the reduced damage value back onto the same stack the entity holds or wears.
			stack.m_41721_(newDamage);

			// Inventory update for a player holding the stack
			if (stack.m_41609_() instanceof LivingEntity livingEntity) {
				if (livingEntity instanceof Player player) {
					player.m_150109_().m_6596_();
				}
			}
		}
	}
}
