/*
 * Reduces damage to a player blocking under the old-style rules, with shouldBlockWithSword
 * deciding eligibility from the main hand, the off hand, m_6117_ and the damage source. onHurt
 * replaces the vanilla hurt call with a nested call carrying the reduced amount and returns that
 * call's result. A thread-local flag makes the nested call skip this hook so it reaches vanilla
 * hurt.
 */
package net.mcreator.elementallovesong.mixins;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 旧版格挡效果
 *
 * 主手持有附魔武器、副手为空且正在使用物品时格挡，
 * 伤害减半（至少 1 点），武器消耗 1 点耐久
 */
@Mixin(Player.class)
public class PlayerHurtMixin {

	/**
	 * Per thread, true only while the nested hurt call below runs; any player hurt on this thread
	 * in that window is passed through unchanged.
	 */
	@Unique
	private static final ThreadLocal<Boolean> BLOCKING = ThreadLocal.withInitial(() -> false);

	@Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
	private void onHurt(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
		// 防递归
		if (BLOCKING.get()) return;

		Player player = (Player) (Object) this;

		// 条件检查
		if (!shouldBlockWithSword(player, source)) return;

		ItemStack sword = player.m_21205_();

		// ===== 格挡 =====
		// 武器消耗 1 点耐久
		if (!sword.m_41619_() && sword.m_41763_()) {
			sword.m_41622_(1, player, p -> p.m_21166_(EquipmentSlot.MAINHAND));
		}

		// 削弱 50% 伤害
		float reduced = Math.max(1.0F, amount * 0.5F);

		BLOCKING.set(true);
		try {
			// The outer call returns the nested result, and vanilla hurt with the original amount
			// never runs.
			cir.setReturnValue(player.m_6469_(source, reduced));
		} finally {
			// Reset in finally so an exception from the nested call cannot leave the flag set and
			// disable blocking on this thread.
			BLOCKING.set(false);
		}
	}

	/**
	 * 判断是否满足旧版格挡的条件
	 */
	private boolean shouldBlockWithSword(Player player, DamageSource source) {
		// 主手不能为空
		ItemStack mainHand = player.m_21205_();
		if (mainHand.m_41619_()) return false;
		
		// 旧版格挡附魔等级检查
		int level = EnchantmentHelper.m_44843_(
				ElementallovesongModEnchantments.OLD_BLOCK.get(), mainHand);
		// No OLD_BLOCK level means no blocking, whatever else the player holds or does.
		if (level <= 0) return false;

		// 副手必须是空的
		if (!player.m_21206_().m_41619_()) return false;

		// 玩家正在使用物品
		if (!player.m_6117_()) return false;

		// 排除特定伤害类型
		if (source.m_276093_(DamageTypes.f_268565_)
				|| source.m_276093_(DamageTypes.f_286973_)
				|| source.m_276093_(DamageTypes.f_268441_)
				|| source.m_276093_(DamageTypes.f_268671_)
				|| source.m_276093_(DamageTypes.f_268722_)
				|| source.m_276093_(DamageTypes.f_268515_)
				|| source.m_276093_(DamageTypes.f_268530_)
				|| source.m_276093_(DamageTypes.f_268482_)
				|| source.m_276093_(DamageTypes.f_268493_)
				|| source.m_276093_(DamageTypes.f_268444_)
				|| source.m_276093_(DamageTypes.f_286979_)) {
			// Eleven damage types are excluded here and always take full vanilla damage.
			return false;
		}

		// 虚空伤害不处理
		String msg = source.m_19385_();
		// Checked by message id string, in addition to the type list above.
		if ("outOfWorld".equals(msg) || "void".equals(msg)) return false;

		return true;
	}
}
