// Stand-in for Minecraft's MinecraftServer: its levels (the mods' dimensions read from their data) and players, ticked on request, posting Forge's tick events.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class MinecraftServer implements Executor {
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private final LevelData worldData = new LevelData(new GameRules());
	private final PlayerList playerList = new PlayerList();
	private final Commands commands = new Commands();
	private final java.util.Queue<Runnable> pending = new java.util.concurrent.ConcurrentLinkedQueue<>(); // tasks may come from other threads
	private int tickCount;

	/** The world's levels: the overworld, nether and end of the world preset, then one for each data/<ns>/dimension/<path>.json in the mods' data. */
	public MinecraftServer() {
		List<ResourceKey<Level>> dimensions = new ArrayList<>(List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_));
		for (String file : standin.Loader.resources("data", ".json")) {
			String[] parts = file.split("/", 4); // data, <ns>, dimension, <path>.json
			if (parts.length < 4 || !parts[2].equals("dimension"))
				continue;
			requireType(file);
			dimensions.add(ResourceKey.m_135785_(Level.DIMENSION, new ResourceLocation(parts[1], parts[3].substring(0, parts[3].length() - ".json".length()))));
		}
		for (ResourceKey<Level> key : dimensions)
			levels.put(key, new ServerLevel(this, key, worldData));
		for (ServerLevel level : levels.values())
			MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.level.LevelEvent.Load(level));
	}

	/** A dimension's "type" names one of the game's own dimension types or a data/<ns>/dimension_type/<path>.json; the world does not load otherwise. */
	private static void requireType(String file) {
		ClassLoader cl = MinecraftServer.class.getClassLoader();
		try (java.io.Reader r = new java.io.InputStreamReader(cl.getResourceAsStream(file), java.nio.charset.StandardCharsets.UTF_8)) {
			ResourceLocation type = new ResourceLocation(com.google.gson.JsonParser.parseReader(r).getAsJsonObject().get("type").getAsString());
			if (!type.m_135827_().equals("minecraft") && cl.getResource("data/" + type.m_135827_() + "/dimension_type/" + type.m_135815_() + ".json") == null)
				throw new IllegalStateException("Dimension " + file + " names an unknown dimension type " + type);
		} catch (java.io.IOException e) {
			throw new IllegalStateException("Could not read " + file, e);
		}
	}

	public ServerLevel m_129880_(ResourceKey<Level> key) { // getLevel
		return levels.get(key);
	}

	public ServerLevel m_129783_() { // overworld
		return levels.get(Level.f_46428_);
	}

	public Iterable<ServerLevel> m_129785_() { // getAllLevels
		return levels.values();
	}

	public PlayerList m_6846_() { // getPlayerList
		return playerList;
	}

	public Commands m_129892_() { // getCommands
		return commands;
	}

	public GameRules m_129900_() { // getGameRules
		return worldData.m_5470_();
	}

	public int m_129921_() { // getTickCount
		return tickCount;
	}

	@Override
	public void execute(Runnable task) {
		// Always queued for the next tick; the game runs the task at once when called on the
		// server thread.
		pending.add(task);
	}

	/** A player logs in: put in a level and on the player list; PlayerLoggedInEvent is posted. */
	public ServerPlayer addPlayer(ServerPlayer player, ServerLevel level) {
		playerList.m_11314_().add(player);
		level.m_7967_(player);
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
		return player;
	}

	/** A player logs out: PlayerLoggedOutEvent is posted, and the player leaves the list and the level. */
	public void removePlayer(ServerPlayer player) {
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
		playerList.m_11314_().remove(player);
		player.m_142687_(net.minecraft.world.entity.Entity.RemovalReason.UNLOADED_WITH_PLAYER);
	}

	/** One server tick: ServerTickEvent and LevelTickEvent around the levels' own ticks. */
	public void tick() {
		tickCount++;
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
		for (int n = pending.size(); n > 0; n--)
			pending.poll().run();
		for (ServerLevel level : List.copyOf(levels.values())) {
			MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
			level.tick();
			MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
		}
		worldData.gameTime++;
		// Advances even with doDaylightCycle off, which stops day time in the game.
		worldData.dayTime++;
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
	}

	/** The server stops: ServerStoppingEvent is posted, then each level unloads (LevelEvent.Unload). */
	public void m_7041_() { // stopServer
		MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.server.ServerStoppingEvent(this));
		for (ServerLevel level : levels.values())
			MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.level.LevelEvent.Unload(level));
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++)
			tick();
	}

	private net.minecraft.world.item.crafting.RecipeManager recipeManager;

	/** The recipes, read from the data files the first time they are asked for (the registries are full by then). */
	public net.minecraft.world.item.crafting.RecipeManager m_129894_() { // getRecipeManager
		if (recipeManager == null)
			recipeManager = new net.minecraft.world.item.crafting.RecipeManager().load();
		return recipeManager;
	}

	private final net.minecraft.world.level.storage.loot.LootDataManager lootData = new net.minecraft.world.level.storage.loot.LootDataManager();

	public int m_7416_() { // getPlayerCount
		return playerList.m_11314_().size();
	}

	public net.minecraft.world.level.storage.loot.LootDataManager m_278653_() { // getLootData
		return lootData;
	}

	private final ServerAdvancementManager advancements = new ServerAdvancementManager();

	public ServerAdvancementManager m_129889_() { // getAdvancements
		return advancements;
	}

	/** Hands a task to the server; it runs at the start of the next tick. */
	public void m_6937_(TickTask task) { // tell
		pending.add(task);
	}
}
