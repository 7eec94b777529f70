// Stand-in for Minecraft's SwordItem: a tiered weapon with its attack damage.
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
	private final float attackDamage;
	private final float attackSpeed;

	public SwordItem(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
		super(tier, properties);
		this.attackDamage = attackDamage + tier.m_6631_();
		// Kept as plain fields; the game instead builds attack damage and attack speed attribute
		// modifiers from these values.
		this.attackSpeed = attackSpeed;
	}

	public float m_43299_() { // getDamage
		return attackDamage;
	}

	public float attackSpeed() {
		return attackSpeed;
	}

	@Override
	public boolean canPerformAction(ItemStack stack, net.minecraftforge.common.ToolAction toolAction) { // Forge
		return toolAction == net.minecraftforge.common.ToolActions.SWORD_DIG || toolAction == net.minecraftforge.common.ToolActions.SWORD_SWEEP;
	}

	public boolean m_6813_(ItemStack stack, net.minecraft.world.level.Level level, net.minecraft.world.level.block.state.BlockState state, net.minecraft.core.BlockPos pos, net.minecraft.world.entity.LivingEntity miner) { // mineBlock: a sword wears twice as fast on blocks
		if (!level.m_5776_() && state.m_60800_(level, pos) != 0.0F)
			stack.m_41622_(2, miner, e -> e.m_21166_(net.minecraft.world.entity.EquipmentSlot.MAINHAND));
		return true;
	}
}
