package net.mcreator.elementallovesong.world;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.mcreator.elementallovesong.TestWorld;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.WrappedGoal;

/** Helpers for the mob tests: spawning, finding, and running a goal the way the game's goal selector would. */
final class Mobs {
	private Mobs() {
	}

	/** Adds a new entity of the type at the position, as a spawn does. */
	static <T extends Entity> T add(EntityType<T> type, double x, double y, double z) {
		ServerLevel level = TestWorld.level();
		T e = type.m_20615_(level);
		e.m_6034_(x, y, z);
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

	static <T extends Entity> List<T> all(Class<T> type, Predicate<? super T> filter) {
		List<T> out = new ArrayList<>();
		for (Entity e : TestWorld.level().entities())
			if (type.isInstance(e) && filter.test(type.cast(e)))
				out.add(type.cast(e));
		return out;
	}

	/** The goal of the selector whose class has the simple name, or null. */
	static Goal goal(GoalSelector selector, String simpleName) {
		for (WrappedGoal w : selector.m_148105_())
			if (w.m_26015_().getClass().getSimpleName().equals(simpleName))
				return w.m_26015_();
		return null;
	}

	/** Runs the goal as the goal selector does: if it can be used it starts, then ticks while it can go on; true when it started. */
	static boolean run(Goal goal, int ticks) {
		if (!goal.m_8036_())
			return false;
		goal.m_8056_();
		for (int i = 0; i < ticks && goal.m_8045_(); i++)
			goal.m_8037_();
		return true;
	}
}
