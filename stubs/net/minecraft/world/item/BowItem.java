// Stand-in for Minecraft's BowItem.
package net.minecraft.world.item;

public class BowItem extends Item implements Vanishable {
	public BowItem(Properties properties) {
		super(properties);
	}
}
