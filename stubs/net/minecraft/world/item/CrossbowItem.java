// Stand-in for Minecraft's CrossbowItem.
package net.minecraft.world.item;

public class CrossbowItem extends Item implements Vanishable {
	public CrossbowItem(Properties properties) {
		super(properties);
	}

	public static boolean m_40932_(ItemStack crossbow) { // isCharged
		net.minecraft.nbt.CompoundTag tag = crossbow.m_41783_();
		return tag != null && tag.m_128471_("Charged");
	}
}
