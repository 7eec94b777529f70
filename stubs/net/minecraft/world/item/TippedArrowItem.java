// Stand-in for Minecraft's TippedArrowItem: an arrow carrying a potion in its tag.
package net.minecraft.world.item;

public class TippedArrowItem extends ArrowItem {
	public TippedArrowItem(Properties properties) {
		super(properties);
	}
}
