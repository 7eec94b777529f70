// Stand-in for Minecraft's Level: a dimension with its entities, game rules and time.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.LevelData;

public abstract class Level implements LevelAccessor {
	public static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.m_135788_(new ResourceLocation("dimension"));
	public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("overworld")); // OVERWORLD
	public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("the_nether")); // NETHER
	public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("the_end")); // END
	public final boolean f_46443_; // isClientSide
	private final ResourceKey<Level> dimension;
	private final LevelData levelData;
	protected final List<Entity> entities = new ArrayList<>();

	protected Level(ResourceKey<Level> dimension, LevelData levelData, boolean clientSide) {
		this.dimension = dimension;
		this.levelData = levelData;
		this.f_46443_ = clientSide;
	}

	@Override
	public boolean m_5776_() {
		return f_46443_;
	}

	@Override
	public LevelData m_6106_() {
		return levelData;
	}

	public ResourceKey<Level> m_46472_() { // dimension
		return dimension;
	}

	public GameRules m_46469_() { // getGameRules
		return levelData.m_5470_();
	}

	public long m_46467_() { // getGameTime
		return levelData.gameTime;
	}

	public long m_46468_() { // getDayTime
		return levelData.dayTime;
	}

	public List<? extends Player> m_6907_() { // players
		List<Player> out = new ArrayList<>();
		for (Entity e : entities)
			if (e instanceof Player p)
				out.add(p);
		return out;
	}

	public boolean m_7967_(Entity entity) { // addFreshEntity
		if (entities.contains(entity))
			return false;
		entity.setLevel(this);
		entities.add(entity);
		return true;
	}

	/** Every entity in this level that has not been removed. */
	public List<Entity> entities() {
		return List.copyOf(entities);
	}
}
