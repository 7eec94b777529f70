// Stand-in for Minecraft's CrossbowItem: charged while in use (which lasts until it is let go), loaded from the user's arrows when let go fully charged; a charged crossbow shoots its arrow when used.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class CrossbowItem extends Item implements Vanishable {
	public CrossbowItem(Properties properties) {
		super(properties);
	}

	public static boolean m_40932_(ItemStack stack) { // isCharged
		CompoundTag tag = stack.m_41783_();
		return tag != null && tag.m_128471_("Charged");
	}

	public static void m_40884_(ItemStack stack, boolean charged) { // setCharged
		stack.m_41784_().m_128379_("Charged", charged);
	}

	public static int m_40939_(ItemStack stack) { // getChargeDuration
		int quick = EnchantmentHelper.m_44843_(Enchantments.f_44960_, stack);
		return quick == 0 ? 25 : 25 - 5 * quick;
	}

	@Override
	public int m_8105_(ItemStack stack) {
		return m_40939_(stack) + 3;
	}

	@Override
	public UseAnim m_6164_(ItemStack stack) {
		return UseAnim.CROSSBOW;
	}

	/** Held drawn until let go, however long. */
	@Override
	public boolean useOnRelease(ItemStack stack) {
		return true;
	}

	/** Let go after a full charge: one arrow is taken from the user's inventory (none in creative) and the crossbow is charged. */
	@Override
	public void m_5551_(ItemStack stack, Level level, LivingEntity user, int remainingTicks) {
		int used = m_8105_(stack) - remainingTicks;
		if (used < m_40939_(stack) || m_40932_(stack) || !(user instanceof Player player))
			return;
		if (!player.m_150110_().f_35937_) {
			ItemStack ammo = ItemStack.f_41583_;
			// Only plain arrows count here; Minecraft's also loads tipped and spectral arrows and
			// fireworks, and applies Multishot.
			for (ItemStack s : player.m_150109_().f_35974_)
				if (s.m_150930_(Items.f_42412_)) {
					ammo = s;
					break;
				}
			if (ammo.m_41619_())
				return;
			ammo.m_41774_(1);
		}
		m_40884_(stack, true);
	}

	/** Shoots the loaded arrow the way the user looks, and the crossbow is no longer charged. */
	public static void m_40887_(Level level, LivingEntity user, InteractionHand hand, ItemStack stack, float velocity, float inaccuracy) { // performShooting
		if (!m_40932_(stack))
			return;
		if (!level.m_5776_()) {
			Arrow arrow = new Arrow(level, user);
			int piercing = EnchantmentHelper.m_44843_(Enchantments.f_44961_, stack);
			if (piercing > 0)
				arrow.m_36767_((byte) piercing);
			Vec3 look = user.m_20154_();
			arrow.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, velocity, inaccuracy);
			stack.m_41622_(1, user, e -> e.m_21190_(hand));
			level.m_7967_(arrow);
		}
		m_40884_(stack, false);
	}
}
