// Stand-in for Minecraft's SwordItem: a tiered weapon with its attack damage.
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
	private final float attackDamage;
	private final float attackSpeed;

	public SwordItem(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
		super(tier, properties);
		this.attackDamage = attackDamage + tier.m_6631_();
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
}
