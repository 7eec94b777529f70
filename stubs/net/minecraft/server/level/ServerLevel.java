// Stand-in for Minecraft's ServerLevel: a level on the stand-in server, ticked with its entities.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelData;

public class ServerLevel extends Level implements net.minecraft.world.level.ServerLevelAccessor {
	private final MinecraftServer server;

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, LevelData levelData) {
		super(dimension, levelData, false);
		this.server = server;
	}

	@Override
	public MinecraftServer m_7654_() {
		return server;
	}

	public void m_8615_(long time) { // setDayTime
		m_6106_().dayTime = time;
	}

	public Entity m_8791_(UUID id) { // getEntity
		return entityByUuid(id);
	}

	/**
	 * Returns count, where Minecraft returns how many players the particles were sent to.
	 */
	public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { // sendParticles
		recordParticles(type, x, y, z, count);
		return count;
	}

	/**
	 * Only the rain and thunder flags are set; Minecraft also keeps clearTime and weatherTime as
	 * weather timers.
	 */
	public void m_8606_(int clearTime, int weatherTime, boolean raining, boolean thundering) { // setWeatherParameters
		m_6106_().raining = raining;
		m_6106_().thundering = thundering;
	}

	/** One game tick of this level's entities; removed ones leave the level. */
	public void tick() {
		loadChunksAroundPlayers();
		for (Entity e : entities())
			if (!e.m_213877_())
				e.m_8119_();
		entities.removeIf(Entity::m_213877_);
	}

	// chunks: loaded around the players, as the game's chunk map does; ChunkEvent.Load is posted for each one

	/** How many chunks around a player's chunk are loaded, in each direction. */
	public static final int LOAD_RADIUS = 2;
	private final java.util.Map<net.minecraft.world.level.ChunkPos, net.minecraft.world.level.chunk.LevelChunk> loadedChunks = new java.util.HashMap<>();

	private void loadChunksAroundPlayers() {
		for (net.minecraft.world.entity.player.Player p : m_6907_()) {
			net.minecraft.world.level.ChunkPos c = new net.minecraft.world.level.ChunkPos(p.m_20183_());
			for (int dx = -LOAD_RADIUS; dx <= LOAD_RADIUS; dx++)
				for (int dz = -LOAD_RADIUS; dz <= LOAD_RADIUS; dz++) {
					net.minecraft.world.level.ChunkPos pos = new net.minecraft.world.level.ChunkPos(c.f_45578_ + dx, c.f_45579_ + dz);
					if (!loadedChunks.containsKey(pos)) {
						net.minecraft.world.level.chunk.LevelChunk chunk = new net.minecraft.world.level.chunk.LevelChunk(pos);
						loadedChunks.put(pos, chunk);
						net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.level.ChunkEvent.Load(chunk, this));
					}
				}
		}
	}

	public Iterable<Entity> m_8583_() { // getAllEntities
		return entities();
	}

	/** An entity event (a status byte the clients act on, such as a shield breaking) sent for an entity. */
	public record EntityEvent(Entity entity, byte id) {
	}

	private final java.util.List<EntityEvent> entityEvents = new java.util.ArrayList<>();

	public void m_7605_(Entity entity, byte id) { // broadcastEntityEvent
		entityEvents.add(new EntityEvent(entity, id));
	}

	/** The entity events broadcast so far. */
	public java.util.List<EntityEvent> entityEvents() {
		return entityEvents;
	}
}
