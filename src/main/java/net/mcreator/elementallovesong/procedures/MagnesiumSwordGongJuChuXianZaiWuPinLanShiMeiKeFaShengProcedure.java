/*
 * Turns a magnesium sword held in either hand into a magnesium oxide sword after a delay, unless a
 * held magnesium sword has the antioxidant enchantment. The entity-taking execute checks both
 * hands on the server and schedules a delayed task through ElementallovesongMod.queueServerWork.
 * CONVERSION_QUEUE keeps one pending task per entity UUID and is cleared whenever the sword is no
 * longer held or is protected. CONVERSION_TOKENS lets only the most recently scheduled task act.
 * createMagnesiumOxideSword builds the replacement, carrying over the old stack's NBT,
 * enchantments and a reduced share of its remaining durability.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class MagnesiumSwordGongJuChuXianZaiWuPinLanShiMeiKeFaShengProcedure {

	/**
	 * Delay passed to queueServerWork; at 20 ticks per second, 4000 ticks is about 200 seconds.
	 */
	private static final int CONVERSION_DELAY_TICKS = 4000;

	/**
	 * Fraction of the old sword's remaining durability that the new sword keeps.
	 */
	private static final float DURABILITY_RATIO = 0.8f;

	/**
	 * UUIDs with a pending conversion; the value is always true and only presence matters.
	 */
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
	// The latest task queued for each entity; an older task does nothing when it runs.
	private static final ConcurrentHashMap<UUID, Object> CONVERSION_TOKENS = new ConcurrentHashMap<>();

	public static void execute() {
	}

	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null || !(entity instanceof LivingEntity))
			return;
		// Returns on the client side, so tasks are only scheduled by the server; a null world is
		// not a Level and passes this check.
		if (world instanceof Level _lvl && _lvl.m_5776_())
			return;

		LivingEntity livingEntity = (LivingEntity) entity;
		ItemStack mainHandSword = livingEntity.m_21205_();
		ItemStack offHandSword = livingEntity.m_21206_();

		boolean hasMagnesiumSword = isMagnesiumSword(mainHandSword) || isMagnesiumSword(offHandSword);

		if (!hasMagnesiumSword) {
			// Clears the pending flag so that picking the sword up again can schedule a fresh
			// task; the old task's token is then replaced, so that task does nothing when it runs.
			CONVERSION_QUEUE.remove(livingEntity.m_20148_());
			return;
		}

		// 检查是否有抗氧化附魔
		boolean hasAntioxidant = hasAntioxidantEnchantment(mainHandSword) || hasAntioxidantEnchantment(offHandSword);

		// 如果没有抗氧化附魔，触发转换
		if (!hasAntioxidant) {
			// 转换主手的镁剑
			if (isMagnesiumSword(mainHandSword)) {
				// If both hands hold a magnesium sword, the main-hand call sets the pending flag,
				// so the off-hand call returns without scheduling.
				queueConversionToMagnesiumOxideSword(livingEntity, mainHandSword, InteractionHand.MAIN_HAND);
			}
			// 转换副手的镁剑
			if (isMagnesiumSword(offHandSword)) {
				queueConversionToMagnesiumOxideSword(livingEntity, offHandSword, InteractionHand.OFF_HAND);
			}
		} else {
			CONVERSION_QUEUE.remove(livingEntity.m_20148_());
		}
	}

	/**
	 * Delegates with a null world, so the client-side check in the main overload never returns
	 * early here.
	 */
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		execute(null, entity);
	}

	private static boolean isMagnesiumSword(ItemStack stack) {
		return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.MAGNESIUM_SWORD.get());
	}

	private static boolean hasAntioxidantEnchantment(ItemStack stack) {
		return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
	}

	private static void queueConversionToMagnesiumOxideSword(LivingEntity entity, ItemStack originalSword, InteractionHand hand) {
		UUID entityUUID = entity.m_20148_();

		// At most one pending task per entity; a repeat call returns until the flag is cleared.
		if (CONVERSION_QUEUE.containsKey(entityUUID))
			return;
		CONVERSION_QUEUE.put(entityUUID, true);
		Object token = new Object();
		CONVERSION_TOKENS.put(entityUUID, token);

		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			// Removes the entry only if it still maps to this task's token, so a task replaced by
			// a later one stops here.
			if (!CONVERSION_TOKENS.remove(entityUUID, token)) {
				return;
			}
			// Re-checks the hand at run time, because the held item or enchantments may have
			// changed during the delay.
			if (entity.m_6084_() && isMagnesiumSword(entity.m_21120_(hand)) && !hasAntioxidantEnchantment(entity.m_21120_(hand))) {
				// The stack currently in hand supplies the NBT, enchantments and damage.
				ItemStack newSword = createMagnesiumOxideSword(entity.m_21120_(hand));
				entity.m_21008_(hand, newSword);

				// Marks the player's inventory as changed after the slot is replaced.
				if (entity instanceof Player) {
					((Player) entity).m_150109_().m_6596_();
				}

				CONVERSION_QUEUE.remove(entityUUID);
			} else {
				CONVERSION_QUEUE.remove(entityUUID);
			}
		});
	}

	private static ItemStack createMagnesiumOxideSword(ItemStack originalSword) {
		ItemStack newSword = new ItemStack(ElementallovesongModItems.MAGNESIUM_OXIDE_SWORD.get());

		newSword.m_41764_(1);

		// 先复制NBT，避免覆盖下面设置的附魔和耐久
		if (originalSword.m_41782_()) {
			newSword.m_41751_(originalSword.m_41783_().m_6426_());
		}

		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalSword);
		EnchantmentHelper.m_44865_(enchantments, newSword);

		if (originalSword.m_41763_()) {
			int maxDurability = originalSword.m_41776_();
			int remainingDurability = maxDurability - originalSword.m_41773_();
			// Example: max 250 and damage 50 give 200 remaining, which becomes 160, so the damage
			// is set to 90. With 1 remaining, 0.8 truncates to 0 and is raised to 1, so the new
			// sword is never created broken.
			int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
			newSword.m_41721_(maxDurability - newRemaining);
		}

		return newSword;
	}
}
