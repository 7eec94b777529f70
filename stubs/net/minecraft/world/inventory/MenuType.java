// Stand-in for Minecraft's MenuType: the kind of a menu, and (Forge) the factory that builds its client half from the data the server sent.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {
	public static final MenuType<MerchantMenu> f_39975_ = new MenuType<>(null); // MERCHANT (the stand-in never builds it from data)
	private final IContainerFactory<T> factory;

	public MenuType(IContainerFactory<T> factory) {
		this.factory = factory;
	}

	public T create(int containerId, Inventory inventory, FriendlyByteBuf extraData) { // Forge
		return factory.create(containerId, inventory, extraData);
	}
}
