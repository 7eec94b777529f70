// Stand-in for Minecraft's BowItem: drawn while in use; letting go shoots an arrow from the user's ammunition, faster the longer it was drawn.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class BowItem extends Item implements Vanishable {
	public BowItem(Properties properties) {
		super(properties);
	}

	@Override
	public int m_8105_(ItemStack stack) {
		return 72000;
	}

	@Override
	public UseAnim m_6164_(ItemStack stack) {
		return UseAnim.BOW;
	}

	public static float m_40661_(int ticks) { // getPowerForTime
		float f = ticks / 20.0F;
		f = (f * f + f * 2.0F) / 3.0F;
		return Math.min(f, 1.0F);
	}

	@Override
	public void m_5551_(ItemStack stack, Level level, LivingEntity user, int remainingTicks) {
		if (!(user instanceof Player player))
			return;
		boolean infinite = player.m_150110_().f_35937_ || EnchantmentHelper.m_44843_(Enchantments.f_44952_, stack) > 0;
		ItemStack ammo = ItemStack.f_41583_;
		for (ItemStack s : player.m_150109_().f_35974_)
			if (s.m_150930_(Items.f_42412_)) {
				ammo = s;
				break;
			}
		if (ammo.m_41619_() && !infinite)
			return;
		float power = m_40661_(m_8105_(stack) - remainingTicks);
		if (power < 0.1F)
			return;
		if (!level.m_5776_()) {
			Arrow arrow = new Arrow(level, player);
			Vec3 look = player.m_20154_();
			arrow.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, power * 3.0F, 1.0F);
			int powerLevel = EnchantmentHelper.m_44843_(Enchantments.f_44988_, stack);
			if (powerLevel > 0)
				arrow.m_36781_(arrow.m_36789_() + powerLevel * 0.5 + 0.5);
			if (EnchantmentHelper.m_44843_(Enchantments.f_44990_, stack) > 0)
				arrow.m_20254_(100);
			stack.m_41622_(1, player, p -> p.m_21190_(player.m_7655_()));
			level.m_7967_(arrow);
		}
		if (!infinite && !ammo.m_41619_())
			ammo.m_41774_(1);
	}
}
