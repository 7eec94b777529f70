// Stand-in for Minecraft's PotionItem: a bottle whose potion is named in its tag.
package net.minecraft.world.item;

public class PotionItem extends Item {
	public PotionItem(Properties properties) {
		super(properties);
	}
}
