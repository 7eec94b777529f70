// Stand-in for Minecraft's TridentItem.
package net.minecraft.world.item;

/**
 * Lacks Minecraft's throwing, riptide and use animation.
 */
public class TridentItem extends Item implements Vanishable {
	public TridentItem(Properties properties) {
		super(properties);
	}
}
