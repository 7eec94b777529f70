// Stand-in for Minecraft's PotionItem: a bottle whose potion is named in its tag, drunk in 32 ticks; a player's bottle (in survival) is used up and leaves a glass bottle. The stand-in knows no potion's effects (water has none).
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class PotionItem extends Item {
	public PotionItem(Properties properties) {
		super(properties);
	}

	@Override
	public int m_8105_(ItemStack stack) {
		return 32;
	}

	@Override
	public UseAnim m_6164_(ItemStack stack) {
		return UseAnim.DRINK;
	}

	@Override
	public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
		// Gives no potion effects, unlike Minecraft.
		if (!(entity instanceof Player player) || player.m_150110_().f_35937_)
			return stack;
		stack.m_41774_(1);
		if (stack.m_41619_())
			return new ItemStack(Items.f_42590_);
		player.m_150109_().m_36054_(new ItemStack(Items.f_42590_));
		return stack;
	}
}
