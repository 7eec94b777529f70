// Stand-in for Minecraft's AxeItem.
package net.minecraft.world.item;

public class AxeItem extends DiggerItem {
	public AxeItem(Tier tier, float attackDamage, float attackSpeed, Properties properties) {
		super(attackDamage, attackSpeed, tier, properties);
	}

	/**
	 * Forge's axe also strips, scrapes and unwaxes.
	 */
	@Override
	public boolean canPerformAction(ItemStack stack, net.minecraftforge.common.ToolAction toolAction) { // Forge
		return toolAction == net.minecraftforge.common.ToolActions.AXE_DIG;
	}
}
