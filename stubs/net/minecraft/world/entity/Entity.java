// Stand-in for Minecraft's Entity: id, UUID, position, level and tick count.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
	private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
	private final EntityType<?> type;
	private final int id = NEXT_ID.getAndIncrement();
	private UUID uuid = UUID.randomUUID();
	private Level level;
	private Vec3 position = Vec3.f_82478_;
	private boolean removed;
	public int f_19797_; // tickCount

	protected Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
	}

	public EntityType<?> m_6095_() { // getType
		return type;
	}

	public int m_19879_() { // getId
		return id;
	}

	public UUID m_20148_() { // getUUID
		return uuid;
	}

	public Level m_9236_() { // level
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public Vec3 m_20182_() { // position
		return position;
	}

	public double m_20185_() { // getX
		return position.f_82479_;
	}

	public double m_20186_() { // getY
		return position.f_82480_;
	}

	public double m_20189_() { // getZ
		return position.f_82481_;
	}

	public void m_6034_(double x, double y, double z) { // setPos
		position = new Vec3(x, y, z);
	}

	public boolean m_213877_() { // isRemoved
		return removed;
	}

	public void m_146870_() { // discard
		removed = true;
	}

	public void m_8119_() { // tick
		f_19797_++;
	}
}
