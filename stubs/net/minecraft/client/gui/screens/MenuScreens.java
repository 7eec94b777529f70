// Stand-in for Minecraft's MenuScreens: the screen factory registered for each menu type; opens the screen of a menu the server opened.
package net.minecraft.client.gui.screens;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
	private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new LinkedHashMap<>();

	public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
		U m_96214_(T menu, Inventory inventory, Component title); // create
	}

	public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(MenuType<? extends M> type, ScreenConstructor<M, U> factory) { // register
		if (SCREENS.put(type, factory) != null)
			throw new IllegalStateException("Duplicate attempt to register a screen for " + type);
	}

	/** The menu types that have a screen, in order of registration. */
	public static Map<MenuType<?>, ScreenConstructor<?, ?>> registered() {
		return java.util.Collections.unmodifiableMap(SCREENS);
	}

	/** The client shows the screen of the menu (built from the server's data); none when its type has no screen. */
	@SuppressWarnings("unchecked")
	public static <T extends AbstractContainerMenu> Screen open(T menu, Inventory inventory, Component title) {
		ScreenConstructor<T, ?> factory = (ScreenConstructor<T, ?>) SCREENS.get(menu.m_6772_());
		// Returns null with no log, where Minecraft logs a warning.
		if (factory == null)
			return null;
		Screen screen = factory.m_96214_(menu, inventory, title);
		Minecraft.m_91087_().m_91152_(screen);
		return screen;
	}
}
