// Stand-in for Minecraft's PickaxeItem.
package net.minecraft.world.item;

/**
 * Unlike the game, this stub passes DiggerItem no pickaxe-mineable block tag.
 */
public class PickaxeItem extends DiggerItem {
	public PickaxeItem(Tier tier, float attackDamage, float attackSpeed, Properties properties) {
		super(attackDamage, attackSpeed, tier, properties);
	}

	@Override
	public boolean canPerformAction(ItemStack stack, net.minecraftforge.common.ToolAction toolAction) { // Forge
		return toolAction == net.minecraftforge.common.ToolActions.PICKAXE_DIG;
	}
}
