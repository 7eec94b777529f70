// Stand-in for Minecraft's ClientLevel: the client's copy of the level it is in, with the recipes the server sent it.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelData;

public class ClientLevel extends Level {
	private final RecipeManager recipes;

	public ClientLevel(ResourceKey<Level> dimension, LevelData levelData, RecipeManager recipes) {
		super(dimension, levelData, true);
		this.recipes = recipes;
	}

	@Override
	public MinecraftServer m_7654_() { // getServer: the client has none
		return null;
	}

	@Override
	public RecipeManager m_7465_() {
		return recipes;
	}
}
