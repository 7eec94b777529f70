// Stand-in for Minecraft's BowItem.
package net.minecraft.world.item;

public class BowItem extends Item implements Vanishable {
	public BowItem(Properties properties) {
		super(properties);
	}

	@Override
	public UseAnim m_6164_(ItemStack stack) {
		return UseAnim.BOW;
	}

	@Override
	public int m_8105_(ItemStack stack) {
		return 72000;
	}

	public static float m_40661_(int charge) { // getPowerForTime
		float f = charge / 20.0F;
		f = (f * f + f * 2.0F) / 3.0F;
		return Math.min(f, 1.0F);
	}

	/** A player lets go of the drawn bow: ArrowLooseEvent, then an arrow shot with the power of the draw (Power adding to its damage), the bow worn and the arrow used up unless in creative. */
	@Override
	public void m_5551_(ItemStack stack, net.minecraft.world.level.Level level, net.minecraft.world.entity.LivingEntity entity, int timeLeft) {
		if (!(entity instanceof net.minecraft.world.entity.player.Player player))
			return;
		boolean creative = player.m_150110_().f_35937_;
		ItemStack ammo = player.m_6298_(stack);
		net.minecraftforge.event.entity.player.ArrowLooseEvent loose = new net.minecraftforge.event.entity.player.ArrowLooseEvent(player, stack, level, m_8105_(stack) - timeLeft, !ammo.m_41619_() || creative);
		// Creative with no arrows shoots nothing here; Minecraft's shoots one.
		if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(loose) || ammo.m_41619_())
			return;
		float power = m_40661_(loose.getCharge());
		if (power < 0.1F)
			return;
		if (!level.m_5776_()) {
			net.minecraft.world.entity.projectile.Arrow arrow = new net.minecraft.world.entity.projectile.Arrow(level, player);
			// No critical hit, Punch, Flame or Infinity here, unlike Minecraft.
			arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, power * 3.0F, 1.0F);
			int powerLevel = net.minecraft.world.item.enchantment.EnchantmentHelper.m_44843_(net.minecraft.world.item.enchantment.Enchantments.f_44988_, stack);
			if (powerLevel > 0)
				arrow.m_36781_(arrow.m_36789_() + powerLevel * 0.5 + 0.5);
			stack.m_41622_(1, player, p -> p.m_21166_(p.m_7655_() == net.minecraft.world.InteractionHand.MAIN_HAND ? net.minecraft.world.entity.EquipmentSlot.MAINHAND : net.minecraft.world.entity.EquipmentSlot.OFFHAND));
			level.m_7967_(arrow);
		}
		if (!creative)
			ammo.m_41774_(1);
	}
}
