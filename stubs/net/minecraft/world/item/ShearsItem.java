// Stand-in for Minecraft's ShearsItem.
package net.minecraft.world.item;

/**
 * Lacks Minecraft's mining speeds and shearing.
 */
public class ShearsItem extends Item {
	public ShearsItem(Properties properties) {
		super(properties);
	}
}
