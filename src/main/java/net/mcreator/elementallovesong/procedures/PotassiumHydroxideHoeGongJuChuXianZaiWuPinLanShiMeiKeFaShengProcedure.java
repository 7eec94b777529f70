/*
 * Runs on the server for a living entity holding the potassium hydroxide hoe in its main hand.
 * Each call may deal 1.0 erode damage, at most once per 20 game ticks, and may schedule a delayed
 * swap of the held hoe. In water the hoe becomes a two-item stack of Items.f_42398_ after 2400
 * ticks. Otherwise it becomes a potassium carbonate hoe after 4800 ticks, keeping tag data,
 * enchantments and a scaled share of its durability. Two static UUID-keyed flag maps allow one
 * pending task per entity and path, and a third map holds the last damage time; not holding the
 * hoe, or an Antioxidant enchantment, clears the flags and skips every effect.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class PotassiumHydroxideHoeGongJuChuXianZaiWuPinLanShiMeiKeFaShengProcedure {
	
	// 可配置参数
	private static final int WATER_CONVERSION_DELAY = 2400; // 2分钟
	private static final int DEFAULT_CONVERSION_DELAY = 4800; // 4分钟
	private static final float DURABILITY_RATIO = 0.793f; // 耐久变化比例
	
	// 腐蚀伤害相关常量
	private static final float ERODE_DAMAGE = 1.0f; // 腐蚀伤害值
	private static final int DAMAGE_COOLDOWN = 20; // 伤害冷却时间（20刻，1秒）
	
	// 防重复队列
	private static final ConcurrentHashMap<UUID, Boolean> WATER_CONVERSION_QUEUE = new ConcurrentHashMap<>();
	/**
	 * An entity UUID sits in at most one of these maps. A water task does nothing once its flag is
	 * gone, but a dry-land task is not cancelled when the entity enters water, so it can still
	 * fire and convert the item.
	 */
	private static final ConcurrentHashMap<UUID, Boolean> DEFAULT_CONVERSION_QUEUE = new ConcurrentHashMap<>();
	
	// 伤害冷却队列（记录上次伤害时间）
	private static final ConcurrentHashMap<UUID, Long> DAMAGE_COOLDOWN_MAP = new ConcurrentHashMap<>();
	
	public static void execute(LevelAccessor world, Entity entity) {
		// Client-side levels return here, so damage and timers run only on the server; a world
		// that is not a Level skips this check and goes on.
		if (entity == null || !(entity instanceof LivingEntity) || ((world instanceof Level _lvl0 && _lvl0.m_5776_()))) {
			return;
		}
		
		LivingEntity livingEntity = (LivingEntity) entity;
		UUID entityUUID = livingEntity.m_20148_();
		// When world is not a Level every call gets time 0, so after the first hit the stored time
		// equals the current one and the cooldown never ends.
		long currentGameTime = world instanceof Level ? ((Level)world).m_46467_() : 0;
		
		// 检查是否持有氢氧化钾锄
		ItemStack mainHandStack = livingEntity.m_21205_();
		if (!isPotassiumHydroxideHoe(mainHandStack)) {
			// Removing the flags lets a later re-equip queue a fresh task; tasks already queued
			// re-check their flag or the held item when they fire.
			clearAllQueues(entityUUID);
			return;
		}
		
		// 检查是否有抗氧化保护
		if(hasAntioxidantEnchant(mainHandStack)) {
			clearAllQueues(entityUUID);
			return;
		}
		
		// 处理腐蚀伤害逻辑
		handleErodeDamage(livingEntity, world, entityUUID, currentGameTime);
		
		// 处理物品转换逻辑
		if (livingEntity.m_20071_()) {
			// 在水中：使用特殊转换逻辑
			handleWaterConversion(livingEntity, mainHandStack, entityUUID);
		} else {
			// 在空气中：使用默认转换逻辑
			handleDefaultConversion(livingEntity, mainHandStack, entityUUID);
		}
	}
	
	// 检测是否持有氢氧化钾锄
	private static boolean isPotassiumHydroxideHoe(ItemStack stack) {
		// An empty stack is rejected before the item comparison.
		return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.POTASSIUM_HYDROXIDE_HOE.get());
	}
	
	// 检查物品是否有抗氧化附魔
	private static boolean hasAntioxidantEnchant(ItemStack stack) {
		if(stack.m_41619_()) {
			return false;
		}
		Enchantment antioxidantEnchant = ElementallovesongModEnchantments.ANTIOXIDANT.get();
		// m_44843_ gives the enchantment's level on the stack, and any level of 1 or more counts
		// as protection.
		return EnchantmentHelper.m_44843_(antioxidantEnchant, stack) > 0;
	}
	
	// 处理腐蚀伤害逻辑
	private static void handleErodeDamage(LivingEntity entity, LevelAccessor world, UUID entityUUID, long currentTime) {
		// 检查是否在冷却中
		if (DAMAGE_COOLDOWN_MAP.containsKey(entityUUID)) {
			long lastDamageTime = DAMAGE_COOLDOWN_MAP.get(entityUUID);
			// Example: last hit at tick 1000, a call at 1019 gives 19 < 20 and returns; a call at
			// 1020 deals damage again.
			if (currentTime - lastDamageTime < DAMAGE_COOLDOWN) {
				return; // 仍在冷却中，不造成伤害
			}
		}
		
		// 创建自定义伤害
		DamageSource erodeDamageSource = new DamageSource(
			world.m_9598_().m_175515_(Registries.f_268580_).m_246971_(
				ResourceKey.m_135785_(Registries.f_268580_, 
					new ResourceLocation("elementallovesong:erode")))
		);
		
		// 造成伤害
		entity.m_6469_(erodeDamageSource, ERODE_DAMAGE);
		
		// 记录伤害时间
		DAMAGE_COOLDOWN_MAP.put(entityUUID, currentTime);
	}
	
	// 处理水中转换逻辑（2分钟转木棍）
	private static void handleWaterConversion(LivingEntity entity, ItemStack originalHoe, UUID entityUUID) {
		// Already queued for water: any dry-land flag is dropped and no second task is scheduled,
		// so repeated calls while in water keep the first task's timer.
		if (WATER_CONVERSION_QUEUE.containsKey(entityUUID)) {
			// 同时从默认队列中移除，避免重复转换
			DEFAULT_CONVERSION_QUEUE.remove(entityUUID);
			return;
		}
		
		WATER_CONVERSION_QUEUE.put(entityUUID, true);
		
		// 立即从默认队列中移除（如果存在）
		DEFAULT_CONVERSION_QUEUE.remove(entityUUID);
		
		// The task keeps the entity object and reads its main hand again when it fires, not the
		// stack seen when it was queued.
		ElementallovesongMod.queueServerWork(WATER_CONVERSION_DELAY, () -> {
			// A flag cleared by a dry-land call, a hand change or the enchantment check cancels
			// this task.
			if (!WATER_CONVERSION_QUEUE.containsKey(entityUUID)) {
				return;
			}
			if (!entity.m_6084_() || !isPotassiumHydroxideHoe(entity.m_21205_())) {
				clearAllQueues(entityUUID);
				return;
			}
			
			if(hasAntioxidantEnchant(entity.m_21205_())) {
				clearAllQueues(entityUUID);
				return;
			}
			
			// 创建木棍并输出
			ItemStack stickStack = new ItemStack(Items.f_42398_);
			stickStack.m_41764_(2); // 数量为2
			
			// 替换主手物品
			entity.m_21008_(InteractionHand.MAIN_HAND, stickStack);
			
			// 特殊处理玩家背包
			if (entity instanceof Player player) {
				player.m_150109_().m_6596_();
			}
			
			// Clearing both flags after the swap leaves no entry for this entity in either map.
			clearAllQueues(entityUUID);
		});
	}
	
	// 处理默认转换逻辑（4分钟后转碳酸钾）
	private static void handleDefaultConversion(LivingEntity entity, ItemStack originalHoe, UUID entityUUID) {
		// A dry-land task is already pending, so its timer is not restarted.
		if (DEFAULT_CONVERSION_QUEUE.containsKey(entityUUID)) {
			return;
		}
		
		DEFAULT_CONVERSION_QUEUE.put(entityUUID, true);
		
		// 移除水中转换队列（如果存在）
		WATER_CONVERSION_QUEUE.remove(entityUUID);
		
		// Unlike the water task, this one does not look at its flag when it fires; it checks only
		// that the entity is alive, still holds the hoe and lacks the enchantment.
		ElementallovesongMod.queueServerWork(DEFAULT_CONVERSION_DELAY, () -> {
			if (!entity.m_6084_() || !isPotassiumHydroxideHoe(entity.m_21205_())) {
				clearAllQueues(entityUUID);
				return;
			}
			
			if(hasAntioxidantEnchant(entity.m_21205_())) {
				clearAllQueues(entityUUID);
				return;
			}
			
			// 创建新的碳酸钾锄
			ItemStack newHoeStack = createPotassiumCarbonateHoe(entity.m_21205_());
			
			entity.m_21008_(InteractionHand.MAIN_HAND, newHoeStack);
			
			if (entity instanceof Player player) {
				player.m_150109_().m_6596_();
			}
			
			clearAllQueues(entityUUID);
		});
	}
	
	// 创建碳酸钾锄
	private static ItemStack createPotassiumCarbonateHoe(ItemStack originalHoe) {
		ItemStack newHoeStack = new ItemStack(ElementallovesongModItems.POTASSIUM_CARBONATE_HOE.get());
		newHoeStack.m_41764_(1);
		
		// 复制原物品的NBT数据（先复制，避免覆盖下面设置的耐久度）
		if (originalHoe.m_41782_()) {
			// The tag is copied, so the two stacks share no tag object; enchantments and damage
			// written below then replace the copied values.
			newHoeStack.m_41751_(originalHoe.m_41783_().m_6426_());
		}
		
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalHoe);
		EnchantmentHelper.m_44865_(enchantments, newHoeStack);
		
		// 设置剩余耐久度
		if (originalHoe.m_41763_()) {
			int maxDurability = originalHoe.m_41776_();
			int remainingDurability = maxDurability - originalHoe.m_41773_();
			// Example: max 250 and damage 50 leave 200; 200 × 0.793 + 0.5 = 159.1, truncated to
			// 159, so damage becomes 91. Remaining 0 gives 0 and is raised to 1.
			int newRemaining = Math.max(1, (int)(remainingDurability * DURABILITY_RATIO + 0.5));
			// The damage value is derived from the original's maximum, not the new item's.
			newHoeStack.m_41721_(maxDurability - newRemaining);
		}
		
		return newHoeStack;
	}
	
	// 清理所有队列中的实体
	private static void clearAllQueues(UUID entityUUID) {
		// DAMAGE_COOLDOWN_MAP is left alone, so swapping the hoe out and back cannot skip the
		// damage cooldown.
		WATER_CONVERSION_QUEUE.remove(entityUUID);
		DEFAULT_CONVERSION_QUEUE.remove(entityUUID);
		// 注意：这里不清理伤害冷却队列
	}
	
	/**
	 * A null entity passes a null world and returns at the first check of execute.
	 */
	public static void execute(Entity entity) {
		// The entity's own level is passed so the client check, game time and damage registry apply.
		execute(entity == null ? null : entity.m_9236_(), entity);
	}
}
