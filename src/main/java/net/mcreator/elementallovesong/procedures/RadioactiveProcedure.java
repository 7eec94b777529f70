/*
 * Applies the mod's Radioactive effect on every living-entity tick. While the effect is present,
 * it deals damage every DAMAGE_INTERVAL ticks, scaled by effect level, and lowers the base value
 * of the attack-damage attribute. Once the effect is gone, it restores the saved base value. All
 * state lives in the entity's persistent NBT: a tick counter, and the base attack damage recorded
 * when the effect first applied.
 */
package net.mcreator.elementallovesong.procedures;

import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class RadioactiveProcedure {
	// 配置参数
	private static final int DAMAGE_INTERVAL = 40; // 2秒(40 tick)
	/**
	 * Damage per hit is BASE_DAMAGE plus 0.5 for each level above 1: level 1 deals 1.0 and level 3
	 * deals 2.0.
	 */
	private static final float BASE_DAMAGE = 1.0F; // 基础伤害
	/**
	 * Reduction is 10% per level, clamped at 80%. Level 3 keeps 70% of the stored attack, and
	 * level 8 or higher keeps 20%.
	 */
	private static final float BASE_ATTACK_REDUCTION = 0.1F; // 基础攻击力减免（10%）
	private static final float MAX_ATTACK_REDUCTION = 0.8F; // 最大减免率（最多80%）

	// NBT存储键名
	private static final String RADIATION_TICK = "radiation_tick_counter";
	private static final String ORIGINAL_ATTACK = "original_attack_damage";

	/**
	 * Runs for every living entity on every tick. No client or server side check is made before
	 * execute.
	 */
	@SubscribeEvent
	public static void onLivingTick(LivingEvent.LivingTickEvent event) {
		LivingEntity entity = event.getEntity();
		if (entity == null || entity.m_9236_() == null) return;
		execute(entity.m_9236_(), entity);
	}

	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null) return;

		if (entity instanceof LivingEntity livingEntity &&
				livingEntity.m_21023_(ElementallovesongModMobEffects.RADIOACTIVE.get())) {

			MobEffectInstance effect = livingEntity.m_21124_(ElementallovesongModMobEffects.RADIOACTIVE.get());
			// The amplifier is zero-based, so adding 1 gives the displayed level.
			int effectLevel = effect.m_19564_() + 1;

			// 获取或初始化NBT标签
			CompoundTag entityNBT = entity.getPersistentData();

			// 初始化/递增辐射计时器
			int currentTick = entityNBT.m_128451_(RADIATION_TICK);
			// A missing key reads as 0, so the first tick under the effect stores 1.
			currentTick++;
			entityNBT.m_128405_(RADIATION_TICK, currentTick);

			// 处理伤害逻辑
			if (currentTick % DAMAGE_INTERVAL == 0) {
				// 计算伤害（随等级提升）
				float damage = BASE_DAMAGE + (effectLevel - 1) * 0.5F;
				DamageSource radiationSource = new DamageSource(
						world.m_9598_().m_175515_(Registries.f_268580_)
								.m_246971_(DamageTypes.f_268433_)
				);
				livingEntity.m_6469_(radiationSource, damage);
				// Resetting after each hit keeps the counter between 0 and 39, so damage lands
				// every 40 ticks.
				entityNBT.m_128405_(RADIATION_TICK, 0); // 重置计时器
			}

			// 处理攻击力减免
			AttributeInstance attackAttribute = livingEntity.m_21051_(Attributes.f_22281_);
			if (attackAttribute != null) {
				// 首次记录原始攻击力
				if (!entityNBT.m_128441_(ORIGINAL_ATTACK)) {
					// Recorded only while the key is absent, so the saved value is the base before
					// any reduction. Later ticks apply the reduction to this saved value, not to
					// the already lowered base.
					entityNBT.m_128347_(ORIGINAL_ATTACK, attackAttribute.m_22115_());
				}

				// 计算减免后的攻击力
				double originalAttack = entityNBT.m_128459_(ORIGINAL_ATTACK);
				float reductionRatio = Mth.m_14036_(BASE_ATTACK_REDUCTION * effectLevel, 0.0F, MAX_ATTACK_REDUCTION);
				double modifiedAttack = originalAttack * (1.0F - reductionRatio);

				// 更新攻击力属性值
				attackAttribute.m_22100_(modifiedAttack);
			}
		}
		// 处理效果清除时的状态恢复
		else if (entity instanceof LivingEntity livingEntity) {
			CompoundTag entityNBT = entity.getPersistentData();

			// 恢复原始攻击力
			AttributeInstance attackAttribute = livingEntity.m_21051_(Attributes.f_22281_);
			if (attackAttribute != null && entityNBT.m_128441_(ORIGINAL_ATTACK)) {
				// The key is removed after the restore, so the next application records a fresh
				// base value.
				attackAttribute.m_22100_(entityNBT.m_128459_(ORIGINAL_ATTACK));
				entityNBT.m_128473_(ORIGINAL_ATTACK);
			}

			// 重置辐射计时器
			entityNBT.m_128473_(RADIATION_TICK);
		}
	}
}
