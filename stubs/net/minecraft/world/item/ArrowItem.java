// Stand-in for Minecraft's ArrowItem: the item of an arrow that a bow or crossbow shoots.
package net.minecraft.world.item;

public class ArrowItem extends Item {
	public ArrowItem(Properties properties) {
		super(properties);
	}
}
