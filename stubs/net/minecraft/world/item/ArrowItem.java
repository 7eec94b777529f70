// Stand-in for Minecraft's ArrowItem: an arrow that bows and crossbows shoot.
package net.minecraft.world.item;

public class ArrowItem extends Item {
	public ArrowItem(Properties properties) {
		super(properties);
	}
}
