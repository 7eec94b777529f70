// Stand-in for Minecraft's SplashPotionItem: thrown, not drunk, so it has no use time.
package net.minecraft.world.item;

public class SplashPotionItem extends PotionItem {
	public SplashPotionItem(Properties properties) {
		super(properties);
	}

	@Override
	public int m_8105_(ItemStack stack) {
		return 0;
	}
}
