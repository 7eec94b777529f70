// Stand-in for Minecraft's FireworkRocketItem: a rocket, also crossbow ammunition.
package net.minecraft.world.item;

public class FireworkRocketItem extends Item {
	public FireworkRocketItem(Properties properties) {
		super(properties);
	}
}
