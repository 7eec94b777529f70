// Stand-in for Minecraft's ShovelItem.
package net.minecraft.world.item;

public class ShovelItem extends DiggerItem {
	public ShovelItem(Tier tier, float attackDamage, float attackSpeed, Properties properties) {
		super(attackDamage, attackSpeed, tier, properties);
	}

	@Override
	public boolean canPerformAction(ItemStack stack, net.minecraftforge.common.ToolAction toolAction) { // Forge
		// Forge's ShovelItem also accepts SHOVEL_FLATTEN here, but this stub does not.
		return toolAction == net.minecraftforge.common.ToolActions.SHOVEL_DIG;
	}
}
