/*
 * Applies the same server-side routine to the potassium hydroxide pickaxe held in an entity's main
 * hand. Each call may deal 1.0 erode damage, with a 20-tick gap between hits. It then queues one
 * delayed swap per entity: in water, after 2400 ticks, to two Items.f_42398_; elsewhere, after
 * 4800 ticks, to a potassium carbonate pickaxe that keeps the original's tag, enchantments and a
 * 0.793 share of remaining durability. Static UUID maps record which swap is pending and when
 * damage was last dealt. Holding anything else, or a pickaxe with the Antioxidant enchantment,
 * clears the pending flags and stops.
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

public class PotassiumHydroxidePickaxeGongJuChuXianZaiWuPinLanShiMeiKeFaShengProcedure {
	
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
	 * Holds an entity's UUID while a dry-land swap is pending; each path removes the other path's
	 * flag when it starts.
	 */
	private static final ConcurrentHashMap<UUID, Boolean> DEFAULT_CONVERSION_QUEUE = new ConcurrentHashMap<>();
	
	// 伤害冷却队列（记录上次伤害时间）
	private static final ConcurrentHashMap<UUID, Long> DAMAGE_COOLDOWN_MAP = new ConcurrentHashMap<>();
	
	public static void execute(LevelAccessor world, Entity entity) {
		// Returns on a client-side level; when world is not a Level, the client check is skipped
		// and processing continues.
		if (entity == null || !(entity instanceof LivingEntity) || ((world instanceof Level _lvl0 && _lvl0.m_5776_()))) {
			return;
		}
		
		LivingEntity livingEntity = (LivingEntity) entity;
		UUID entityUUID = livingEntity.m_20148_();
		// Without a Level the time is 0 on every call, so the 20-tick gap is never reached again
		// after the first hit.
		long currentGameTime = world instanceof Level ? ((Level)world).m_46467_() : 0;
		
		// 检查是否持有氢氧化钾镐
		ItemStack mainHandStack = livingEntity.m_21205_();
		if (!isPotassiumHydroxidePickaxe(mainHandStack)) {
			// Clearing the flags here lets a new task be queued if the pickaxe is picked up again.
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
	
	// 检测是否持有氢氧化钾镐
	private static boolean isPotassiumHydroxidePickaxe(ItemStack stack) {
		// Empty stacks fail before m_150930_ compares the item.
		return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.POTASSIUM_HYDROXIDE_PICKAXE.get());
	}
	
	// 检查物品是否有抗氧化附魔
	private static boolean hasAntioxidantEnchant(ItemStack stack) {
		if(stack.m_41619_()) {
			return false;
		}
		Enchantment antioxidantEnchant = ElementallovesongModEnchantments.ANTIOXIDANT.get();
		// Any Antioxidant level above zero returned by m_44843_ counts as protection.
		return EnchantmentHelper.m_44843_(antioxidantEnchant, stack) > 0;
	}
	
	// 处理腐蚀伤害逻辑
	private static void handleErodeDamage(LivingEntity entity, LevelAccessor world, UUID entityUUID, long currentTime) {
		// 检查是否在冷却中
		if (DAMAGE_COOLDOWN_MAP.containsKey(entityUUID)) {
			long lastDamageTime = DAMAGE_COOLDOWN_MAP.get(entityUUID);
			// Example: a hit at tick 500 blocks calls at ticks 500 to 519; from tick 520 a hit
			// lands again and the stored time moves on.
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
	private static void handleWaterConversion(LivingEntity entity, ItemStack originalPickaxe, UUID entityUUID) {
		// A water task already exists; only the dry-land flag is dropped, so its timer keeps
		// running from the first call.
		if (WATER_CONVERSION_QUEUE.containsKey(entityUUID)) {
			// 同时从默认队列中移除，避免重复转换
			DEFAULT_CONVERSION_QUEUE.remove(entityUUID);
			return;
		}
		
		WATER_CONVERSION_QUEUE.put(entityUUID, true);
		
		// 立即从默认队列中移除（如果存在）
		DEFAULT_CONVERSION_QUEUE.remove(entityUUID);
		
		// The task captures the entity and reads the held stack again when it fires.
		ElementallovesongMod.queueServerWork(WATER_CONVERSION_DELAY, () -> {
			// The flag is gone if a dry-land call, a hand change or the enchantment check ran in
			// the meantime, which cancels this task.
			if (!WATER_CONVERSION_QUEUE.containsKey(entityUUID)) {
				return;
			}
			if (!entity.m_6084_() || !isPotassiumHydroxidePickaxe(entity.m_21205_())) {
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
				// After replacing the hand item directly, the player's inventory is marked
				// changed.
				player.m_150109_().m_6596_();
			}
			
			clearAllQueues(entityUUID);
		});
	}
	
	// 处理默认转换逻辑（4分钟后转碳酸钾）
	private static void handleDefaultConversion(LivingEntity entity, ItemStack originalPickaxe, UUID entityUUID) {
		// A pending dry-land swap is not rescheduled, so its 4800-tick timer counts from the first
		// call.
		if (DEFAULT_CONVERSION_QUEUE.containsKey(entityUUID)) {
			return;
		}
		
		DEFAULT_CONVERSION_QUEUE.put(entityUUID, true);
		
		// 移除水中转换队列（如果存在）
		WATER_CONVERSION_QUEUE.remove(entityUUID);
		
		// This task never reads its flag; only liveness, the held pickaxe and the enchantment
		// decide whether it runs.
		ElementallovesongMod.queueServerWork(DEFAULT_CONVERSION_DELAY, () -> {
			if (!entity.m_6084_() || !isPotassiumHydroxidePickaxe(entity.m_21205_())) {
				clearAllQueues(entityUUID);
				return;
			}
			
			if(hasAntioxidantEnchant(entity.m_21205_())) {
				clearAllQueues(entityUUID);
				return;
			}
			
			// 创建新的碳酸钾镐
			ItemStack newPickaxeStack = createPotassiumCarbonatePickaxe(entity.m_21205_());
			
			entity.m_21008_(InteractionHand.MAIN_HAND, newPickaxeStack);
			
			if (entity instanceof Player player) {
				player.m_150109_().m_6596_();
			}
			
			clearAllQueues(entityUUID);
		});
	}
	
	// 创建碳酸钾镐
	private static ItemStack createPotassiumCarbonatePickaxe(ItemStack originalPickaxe) {
		ItemStack newPickaxeStack = new ItemStack(ElementallovesongModItems.POTASSIUM_CARBONATE_PICKAXE.get());
		newPickaxeStack.m_41764_(1);
		
		// 复制原物品的NBT数据（先复制，避免覆盖下面设置的耐久度）
		if (originalPickaxe.m_41782_()) {
			// Copying the tag first means the enchantments and damage written below override what
			// it held.
			newPickaxeStack.m_41751_(originalPickaxe.m_41783_().m_6426_());
		}
		
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalPickaxe);
		EnchantmentHelper.m_44865_(enchantments, newPickaxeStack);
		
		// 设置剩余耐久度
		if (originalPickaxe.m_41763_()) {
			int maxDurability = originalPickaxe.m_41776_();
			int remainingDurability = maxDurability - originalPickaxe.m_41773_();
			// Example: max 100 and damage 40 leave 60; 60 × 0.793 + 0.5 = 48.08, truncated to 48,
			// so damage becomes 52. A result of 0 is raised to 1.
			int newRemaining = Math.max(1, (int)(remainingDurability * DURABILITY_RATIO + 0.5));
			// The original's maximum is used, not the new item's.
			newPickaxeStack.m_41721_(maxDurability - newRemaining);
		}
		
		return newPickaxeStack;
	}
	
	// 清理所有队列中的实体
	private static void clearAllQueues(UUID entityUUID) {
		WATER_CONVERSION_QUEUE.remove(entityUUID);
		DEFAULT_CONVERSION_QUEUE.remove(entityUUID);
	}
	
	/**
	 * A null entity gives a null world here and is then rejected by the first check of execute.
	 */
	public static void execute(Entity entity) {
		// The entity's own level supplies the damage registry lookup in handleErodeDamage.
		execute(entity == null ? null : entity.m_9236_(), entity);
	}
}
