// Stand-in for Minecraft's MenuType: the kind of a menu.
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {
	public static final MenuType<MerchantMenu> f_39975_ = new MenuType<>(); // MERCHANT
}
