/*
 * Lets a player whose main-hand item carries PIERCE_THICKET hit a living target through plant
 * blocks. At the head of attack, the hook checks the enchantment and resolves a target: the
 * attacked entity or, failing that, the nearest one findTargetThroughGrass finds. It then requires
 * attack strength of at least 0.9, distance of at most 6 and a plant block on the line from the
 * eye to the target. Only then does it cancel vanilla attack and apply its own damage, durability,
 * fire, knockback and, at level 3 or above, random plant breaking around the target.
 */
package net.mcreator.elementallovesong.mixins;

import java.util.List;

import net.mcreator.elementallovesong.PierceThickets;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.TallGrassBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class PierceMixin {

	@Unique
	private static final double MAX_ATTACK_DISTANCE = 6.0;

	@Unique
	private static final double ATTACK_REACH = 4.5;

	@Inject(method = "attack", at = @At("HEAD"), cancellable = true)
	private void onPlayerAttack(Entity target, CallbackInfo ci) {
		Player player = (Player) (Object) this;

		// Returns early when m_5776_ on the player's level is true, so the replacement attack runs
		// only where it is false.
		if (player.m_9236_().m_5776_()) return;

		ItemStack mainHand = player.m_21205_();
		if (mainHand.m_41619_()) return;

		int level = EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.PIERCE_THICKET.get(), mainHand);
		if (level <= 0) return;

		// 确定目标
		LivingEntity livingTarget = null;
		// A non-living target is not hit directly; the swing is redirected to an entity found
		// through plants, or vanilla attack proceeds if none is found.
		if (target instanceof LivingEntity) {
			livingTarget = (LivingEntity) target;
		} else {
			// 目标类型不对，尝试穿透查找
			livingTarget = findTargetThroughGrass(player);
			if (livingTarget == null) return;
		}

		// 蓄力攻击检查
		float attackStrength = player.m_36403_(0f);
		// Strength of exactly 0.9 passes this gate but never counts as critical below, since that
		// test needs strictly more than 0.9.
		if (attackStrength < 0.9F) return;

		// 距离检查
		double distance = player.m_20270_(livingTarget);
		// This also applies to targets from findTargetThroughGrass, whose search box only extends
		// 4.5.
		if (distance > MAX_ATTACK_DISTANCE) return;

		// 检查是否有草/花遮挡
		boolean hasObstacle = hasPlantBlocking(player, livingTarget);

		// With no plant on the line the hook does nothing, and vanilla attack handles the hit.
		if (!hasObstacle) return;

		// ===== 穿透攻击 =====
		ci.cancel();

		float baseDamage = (float) player.m_21133_(Attributes.f_22281_);
		// Example: attribute 7, strength 1.0 and enchantment bonus 1.25 give 8.25, or 12.375 when
		// the critical conditions hold.
		float totalDmg = baseDamage * attackStrength;

		float enchBonus = EnchantmentHelper.m_44833_(mainHand, livingTarget.m_6336_());
		totalDmg += enchBonus;

		boolean isCrit = attackStrength > 0.9F
				&& player.f_19789_ > 0.0F
				&& !player.m_20069_()
				&& !player.m_21255_()
				&& !player.m_6147_();

		if (isCrit) {
			totalDmg *= 1.5F;
		}

		DamageSource dmgSrc = player.m_269291_().m_269075_(player);
		boolean hurtOK = livingTarget.m_6469_(dmgSrc, totalDmg);

		// Durability, fire, knockback, the pierce record and plant breaking happen only if the
		// target accepted the damage.
		if (hurtOK) {
			mainHand.m_41622_(1, player, p -> p.m_21166_(EquipmentSlot.MAINHAND));

			int fireLv = EnchantmentHelper.m_44843_(Enchantments.f_44981_, mainHand);
			if (fireLv > 0) {
				// Fire level times 4 goes to m_20254_, so level 2 passes 8.
				livingTarget.m_20254_(fireLv * 4);
			}

			float knockback = (float) player.m_21133_(Attributes.f_22282_);
			knockback += (float) EnchantmentHelper.m_44894_(player);
			if (knockback > 0) {
				// Half the attribute-plus-enchantment knockback, directed by the x and z
				// difference from target to player.
				livingTarget.m_147240_(knockback * 0.5F, player.m_20185_() - livingTarget.m_20185_(),
						player.m_20189_() - livingTarget.m_20189_());
			}

			PierceThickets.addPierce(player);

			// The message shows only on ticks where f_19797_ is a multiple of 10, which limits how
			// often it repeats.
			if (player.f_19797_ % 10 == 0) {
				player.m_5661_(Component.m_237113_("§a✦ 穿芜！穿透植物直击目标！"), true);
			}

			if (level >= 3) {
				breakPlantsAround(player, livingTarget);
			}
		}

		// Runs whether or not the damage landed, once vanilla attack has been cancelled.
		player.m_36334_();
	}

	/**
	 * 寻找攻击距离内、与玩家之间有植物遮挡的最近实体
	 */
	@Unique
	private LivingEntity findTargetThroughGrass(Player player) {
		Level level = player.m_9236_();
		Vec3 eyePos = player.m_146892_();
		Vec3 lookVec = player.m_20252_(1.0F);
		Vec3 maxReach = eyePos.m_82549_(lookVec.m_82490_(ATTACK_REACH));

		AABB searchBox = player.m_20191_().m_82400_(ATTACK_REACH);
		List<LivingEntity> entities = level.m_6443_(
				LivingEntity.class,
				searchBox,
				e -> e != player && e.m_6084_()
		);

		// Sorted ascending by m_82557_ from the eye to each box center, so the loop returns the
		// nearest entity that passes all three checks.
		entities.sort((a, b) -> {
			double da = eyePos.m_82557_(a.m_20191_().m_82399_());
			double db = eyePos.m_82557_(b.m_20191_().m_82399_());
			return Double.compare(da, db);
		});

		for (LivingEntity entity : entities) {
			double dist = eyePos.m_82554_(entity.m_20191_().m_82399_());
			// The box search reaches 4.5 from the player's box, so entities whose center lies past
			// 4.5 from the eye are dropped here.
			if (dist > ATTACK_REACH) continue;

			// Keeps only entities whose box gives a result from m_82371_ on the segment from the
			// eye to the point 4.5 along the look vector.
			if (!entity.m_20191_().m_82371_(eyePos, maxReach).isPresent()) continue;

			if (!hasPlantBlocking(player, entity)) continue;

			return entity;
		}
		return null;
	}

	/**
	 * Samples the straight line from the eye to the target's box center every 0.1 and returns true
	 * at the first sample whose block is a plant. A distance of 3.0 gives 30 samples, i from 0 to
	 * 2.9, the first being the eye's own block; a distance of 0 gives no samples and false.
	 */
	@Unique
	private boolean hasPlantBlocking(Player player, Entity target) {
		Level level = player.m_9236_();
		Vec3 eyePos = player.m_146892_();
		Vec3 tPos = target.m_20191_().m_82399_();
		double dist = eyePos.m_82554_(tPos);

		double step = 0.1;
		for (double i = 0; i < dist; i += step) {
			Vec3 check = eyePos.m_82549_(tPos.m_82546_(eyePos).m_82490_(i / dist));
			BlockPos bPos = BlockPos.m_274446_(check);
			BlockState state = level.m_8055_(bPos);
			if (isPlantBlock(state)) {
				return true;
			}
		}
		return false;
	}

	@Unique
	private boolean isPlantBlock(BlockState state) {
		// Four block tags and three block classes; a match on any one counts as a plant.
		return state.m_204336_(BlockTags.f_13035_)
				|| state.m_204336_(BlockTags.f_13041_)
				|| state.m_204336_(BlockTags.f_13040_)
				|| state.m_204336_(BlockTags.f_13073_)
				|| state.m_60734_() instanceof TallGrassBlock
				|| state.m_60734_() instanceof BushBlock
				|| state.m_60734_() instanceof VineBlock;
	}

	/**
	 * Visits a 5 by 5 by 3 box of 75 positions around the target's m_20183_, with dy from -1 to 1.
	 * Each plant found breaks with probability 0.3 through m_46961_ with true.
	 */
	@Unique
	private void breakPlantsAround(Player player, Entity target) {
		Level level = player.m_9236_();
		BlockPos center = target.m_20183_();
		int radius = 2;
		for (int dx = -radius; dx <= radius; dx++) {
			for (int dz = -radius; dz <= radius; dz++) {
				for (int dy = -1; dy <= 1; dy++) {
					BlockPos pos = center.m_7918_(dx, dy, dz);
					BlockState st = level.m_8055_(pos);
					if (isPlantBlock(st) && level.f_46441_.m_188501_() < 0.3F) {
						level.m_46961_(pos, true);
					}
				}
			}
		}
	}
}
