// Stand-in for Minecraft's DiggerItem: a tiered tool with attack damage and speed.
package net.minecraft.world.item;

public class DiggerItem extends TieredItem {
	private final float attackDamage;
	private final float attackSpeed;

	public DiggerItem(float attackDamage, float attackSpeed, Tier tier, Properties properties) {
		super(tier, properties);
		this.attackDamage = attackDamage + tier.m_6631_();
		this.attackSpeed = attackSpeed;
	}

	public float m_43299_() { // getAttackDamage
		return attackDamage;
	}

	public float attackSpeed() {
		return attackSpeed;
	}
}
