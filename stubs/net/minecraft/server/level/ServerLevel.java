// Stand-in for Minecraft's ServerLevel: a level on the stand-in server, ticked with its entities.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelData;

public class ServerLevel extends Level {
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

	public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { // sendParticles
		recordParticles(type, x, y, z, count);
		return count;
	}

	public void m_8606_(int clearTime, int weatherTime, boolean raining, boolean thundering) { // setWeatherParameters
		m_6106_().raining = raining;
		m_6106_().thundering = thundering;
	}

	/** One game tick of this level's entities; removed ones leave the level. */
	public void tick() {
		for (Entity e : entities())
			if (!e.m_213877_())
				e.m_8119_();
		entities.removeIf(Entity::m_213877_);
	}

	public Iterable<Entity> m_8583_() { // getAllEntities
		return entities();
	}
}
