package net.mcreator.elementallovesong.world;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.mcreator.elementallovesong.TestWorld;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** Helpers for the mob tests: spawning and finding. */
final class Mobs {
	private Mobs() {
	}

	/** Adds a new entity of the type at the position, as a spawn does. */
	static <T extends Entity> T add(EntityType<T> type, double x, double y, double z) {
		ServerLevel level = TestWorld.level();
		T e = type.m_20615_(level);
		e.m_6034_(x, y, z);
		// The position is set before the entity is added, so handlers run on joining see where it
		// stands.
		level.m_7967_(e);
		return e;
	}

	/** Adds n entities of the type in a row and returns them. */
	static <T extends Entity> List<T> addMany(EntityType<T> type, int n, double y) {
		List<T> out = new ArrayList<>();
		for (int i = 0; i < n; i++)
			out.add(add(type, i % 10, y, i / 10));
		return out;
	}

	/**
	 * Entities of the class that pass the filter, in the level's order; an empty list when none
	 * match.
	 */
	static <T extends Entity> List<T> all(Class<T> type, Predicate<? super T> filter) {
		List<T> out = new ArrayList<>();
		for (Entity e : TestWorld.level().entities())
			if (type.isInstance(e) && filter.test(type.cast(e)))
				out.add(type.cast(e));
		return out;
	}
}
