/*
 * Called with a level and an entity, this code acts only when the stack from m_21205_ is the
 * beryllium pickaxe. In that case it keeps two mob effects topped up and, unless the stack has the
 * antioxidant enchantment, schedules a single swap to the beryllium oxide pickaxe 6800 ticks
 * later. execute drives the flow: applyBerylliumEffects limits refreshes through EFFECT_COOLDOWN,
 * and queueConversionToOxidePickaxe uses CONVERSION_QUEUE to keep one pending task per entity.
 * CONVERSION_TOKENS makes sure only the newest task acts, and that task builds the new stack with
 * createBerylliumOxidePickaxe. All three static maps are keyed by entity UUID and persist across
 * calls, so one call's state governs the next.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

/**
 * 当铍镐工具出现在手中时的处理程序
 * 功能：持续施加两种效果，无抗氧化附魔时排队6800 tick（340秒）后转化为铍氧镐
 */
public class BerylliumPickaxeGongJuChuXianZaiShouZhongShiMeiKeFaShengProcedure {
	// ==================== 配置参数 ====================
	private static final int EFFECT_DURATION = 60;           // 效果持续时间（tick）
	private static final int EFFECT_AMPLIFIER = 1;           // 效果等级（0=I、1=II、2=III）
	private static final int CONVERSION_DELAY_TICKS = 6800; // 转化延迟（6800 tick = 340秒）
	private static final float DURABILITY_RATIO = 0.78f;     // 耐久度转换比例（铍镐→铍氧镐）

	// ==================== 线程安全容器（存储实体状态）====================
	// 排队集合：记录哪些实体正在等待转化
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
	// The latest task queued for each entity; an older task does nothing when it runs.
	private static final ConcurrentHashMap<UUID, Object> CONVERSION_TOKENS = new ConcurrentHashMap<>();
	// 效果冷却：记录每个实体效果添加的最后时间（避免每tick重复添加效果）
	private static final ConcurrentHashMap<UUID, Long> EFFECT_COOLDOWN = new ConcurrentHashMap<>();

	/**
	 * The steps run in a fixed order. Holding anything else clears state before effects or
	 * conversion are considered, effects are refreshed on every call that passes, and the
	 * conversion decision uses the same stack that passed the item check. A world that is not a
	 * Level skips the side check and continues.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null || !(entity instanceof LivingEntity))
			return;
		
		// 仅在服务器端执行
		if (world instanceof Level && ((Level) world).m_5776_()) {
			return;
		}
		
		LivingEntity livingEntity = (LivingEntity) entity;
		// The stack from m_21205_ is the one checked here, and the delayed task later replaces it
		// through InteractionHand.MAIN_HAND.
		ItemStack pickaxeStack = livingEntity.m_21205_();
		
		// 检查条件：手持铍镐
		if (!isBerylliumPickaxe(pickaxeStack)) {
			// 未手持铍镐：彻底清理实体排队状态和效果冷却，避免内存泄漏
			clearAllCaches(livingEntity);
			return;
		}
		
		// 持续刷新效果（仅在效果剩余低于10 tick时刷新）
		applyBerylliumEffects(livingEntity, world);
		
		// 检查抗氧化附魔，决定是否需要转化
		if (!hasAntioxidantEnchantment(pickaxeStack)) {
			// 无抗氧化附魔：排队转化任务（6800 tick后转换为铍氧镐）
			queueConversionToOxidePickaxe(livingEntity, pickaxeStack);
		} else {
			// 已有抗氧化附魔：清除该实体的转化排队（如果有）
			CONVERSION_QUEUE.remove(livingEntity.m_20148_());
		}
	}
	
	/**
	 * 检查是否为铍镐物品
	 */
	private static boolean isBerylliumPickaxe(ItemStack stack) {
		return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.BERYLLIUM_PICKAXE.get());
	}
	
	/**
	 * 检查工具是否有抗氧化附魔
	 */
	private static boolean hasAntioxidantEnchantment(ItemStack stack) {
		// Any ANTIOXIDANT level above 0 stops conversion; a level of 0 counts as absent.
		return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
	}
	
	/**
	 * 应用铍镐效果（两种效果，等级II）
	 * 以20 tick为间隔节流效果的刷新
	 */
	private static void applyBerylliumEffects(LivingEntity entity, LevelAccessor world) {
		UUID entityUUID = entity.m_20148_();
		long currentTime = 0;
		
		if (world instanceof Level level) {
			currentTime = level.m_46467_();  // 使用游戏内tick数
		} else {
			// Outside a Level the wall clock in 50 ms steps is used as the time. The Level check
			// below then fails, so such calls only record the timestamp.
			currentTime = System.currentTimeMillis() / 50;  // 备用时使用50ms计数
		}
		
		long lastEffectTime = EFFECT_COOLDOWN.getOrDefault(entityUUID, 0L);
		
		// 每20 tick检查一次效果剩余时间，如果低于10 tick则刷新
		if (currentTime - lastEffectTime < 20) {
			// Example: the first call finds the default 0, so any time of 20 or more passes. With
			// a last time of 1000, a call at 1015 returns here and a call at 1020 goes on.
			return;
		}
		
		// 服务器端执行：应用效果
		if (world instanceof Level && !((Level) world).m_5776_() && entity.m_6084_()) {
			// An effect is reapplied only when it is missing or its m_19557_ value is under 10.
			// The new instance lasts EFFECT_DURATION (60) at amplifier 1.
			if (!entity.m_21023_(MobEffects.f_19614_) || entity.m_21124_(MobEffects.f_19614_).m_19557_() < 10) {
				entity.m_7292_(new MobEffectInstance(MobEffects.f_19614_, EFFECT_DURATION, EFFECT_AMPLIFIER, false, false));
			}
			
			if (!entity.m_21023_(MobEffects.f_19604_) || entity.m_21124_(MobEffects.f_19604_).m_19557_() < 10) {
				entity.m_7292_(new MobEffectInstance(MobEffects.f_19604_, EFFECT_DURATION, EFFECT_AMPLIFIER, false, false));
			}
		}
		
		// The timestamp is stored even when the side or alive check failed, so the next attempt
		// also waits 20.
		EFFECT_COOLDOWN.put(entityUUID, currentTime);
	}

	
	/**
	 * 排队转化为铍氧镐
	 * 以ConcurrentHashMap为排队容器，存储待转化的实体（线程安全）
	 * 最终结果：6800 tick后执行一次转化
	 */
	private static void queueConversionToOxidePickaxe(LivingEntity entity, ItemStack originalPickaxe) {
		UUID entityUUID = entity.m_20148_();
		// 实体已在排队中：防止重复添加任务
		if (CONVERSION_QUEUE.containsKey(entityUUID)) {
			// Only the first call per entity schedules a task. Later calls return here until
			// clearAllCaches, the antioxidant branch of execute or the task itself removes the
			// entry.
			return;
		}
		
		// 标记实体为排队状态
		CONVERSION_QUEUE.put(entityUUID, true);
		Object token = new Object();
		// Removing only the queue entry leaves this token in place, so a pending task still runs
		// its final checks. A later re-queue overwrites the token, and the older task then finds a
		// mismatch.
		CONVERSION_TOKENS.put(entityUUID, token);
		
		// 使用ElementallovesongMod.queueServerWork提交延迟任务（未手持铍镐或已有抗氧化附魔时取消）
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			// remove(key, value) succeeds only while this task's token is still current, and it
			// removes the token in the same step. Example: token A is queued at tick T, the queue
			// entry is cleared, and execute queues token B at T+200. At T+6800 task A finds B and
			// exits, and task B decides at T+7000.
			if (!CONVERSION_TOKENS.remove(entityUUID, token)) {
				// A stale task leaves CONVERSION_QUEUE alone, because that entry now belongs to
				// the newer task.
				return;
			}
			// 转化前的最后检查：
			// 1. 实体还活着
			// 2. 仍然手持铍镐
			// 3. 该铍镐仍无抗氧化附魔
			if (!entity.m_6084_() || 
			    !isBerylliumPickaxe(entity.m_21205_()) ||
			    hasAntioxidantEnchantment(entity.m_21205_())) {
				// 条件不满足：清理排队状态，不执行转化
				CONVERSION_QUEUE.remove(entityUUID);
				// This path covers a dead entity, a different item, or a pickaxe that has since
				// been enchanted. The token is already gone, so a later execute call can queue a
				// fresh 6800-tick task.
				return;
			}
			
			// 执行转化：替换为铍氧镐
			ItemStack newPickaxe = createBerylliumOxidePickaxe(entity.m_21205_());
			// The new stack is built from the stack held when the task runs, so
			// enchantments, damage and tags come from that stack.
			entity.m_21008_(InteractionHand.MAIN_HAND, newPickaxe);
			
			// 标记背包已更改
			if (entity instanceof Player player) {
				// Only players get the inventory-changed mark; other living entities just have the
				// slot replaced.
				player.m_150109_().m_6596_();
			}
			
			// 转化完成：清理排队状态
			CONVERSION_QUEUE.remove(entityUUID);
		});
	}
	
	/**
	 * 生成铍氧镐物品，保留所有附魔
	 * 并按比例保留耐久度
	 */
	private static ItemStack createBerylliumOxidePickaxe(ItemStack originalPickaxe) {
		// 创建新的铍氧镐
		ItemStack newPickaxe = new ItemStack(ElementallovesongModItems.BERYLLIUM_OXIDE_PICKAXE.get());
		newPickaxe.m_41764_(1);
		
		// 保留所有附魔
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalPickaxe);
		// Every enchantment of the held stack is written onto the fresh stack before any damage is
		// set.
		EnchantmentHelper.m_44865_(enchantments, newPickaxe);
		
		// 保留耐久度信息（剩余耐久的78%，至少为1）
		if (originalPickaxe.m_41763_()) {
			int maxDurability = originalPickaxe.m_41776_();
			int remainingDurability = maxDurability - originalPickaxe.m_41773_();
			// Example: max 250 and damage 50 leave 200 remaining, and 200 × 0.78 = 156, so the new
			// damage is 94. With 1 remaining, (int)0.78 = 0 is raised to 1, so the damage becomes
			// max − 1. The new damage is measured against the original's max durability.
			int newRemaining = Math.max(1, (int)(remainingDurability * DURABILITY_RATIO));
			newPickaxe.m_41721_(maxDurability - newRemaining);
		}
		
		// 保留自定义NBT标签（如果有）
		if (originalPickaxe.m_41782_()) {
			// The tag is copied after the enchantments and damage are set, so the reduced damage
			// is written back once the original's tag data is in place.
			int newDamage = newPickaxe.m_41773_();
			newPickaxe.m_41751_(originalPickaxe.m_41783_().m_6426_());
			if (originalPickaxe.m_41763_()) {
				// This runs under the same m_41763_ check as the scaling, so when that check is
				// false the damage stays as the copied tag leaves it.
				newPickaxe.m_41721_(newDamage);
			}
		}
		
		return newPickaxe;
	}
	
	/**
	 * 彻底清理实体的所有缓存状态
	 * 防止内存泄漏
	 */
	private static void clearAllCaches(LivingEntity entity) {
		UUID uuid = entity.m_20148_();
		CONVERSION_QUEUE.remove(uuid);
		// CONVERSION_TOKENS keeps its entry, which is what lets a later re-queue retire an older
		// pending task.
		EFFECT_COOLDOWN.remove(uuid);
	}
}
