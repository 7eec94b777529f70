// Stand-in for Minecraft's EnchantedBookItem.
package net.minecraft.world.item;

public class EnchantedBookItem extends Item {
	public EnchantedBookItem(Properties properties) {
		super(properties);
	}
}
