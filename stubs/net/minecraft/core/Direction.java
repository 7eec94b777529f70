// Stand-in for Minecraft's Direction: the six faces, their axes and offsets.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * The six faces with their unit offsets, ordered so that each face and its opposite form an
 * adjacent ordinal pair.
 */
public enum Direction {
	DOWN(0, -1, 0, Axis.Y), UP(0, 1, 0, Axis.Y), NORTH(0, 0, -1, Axis.Z), SOUTH(0, 0, 1, Axis.Z), WEST(-1, 0, 0, Axis.X), EAST(1, 0, 0, Axis.X);

	private final int dx, dy, dz;
	private final Axis axis;

	Direction(int dx, int dy, int dz, Axis axis) {
		this.dx = dx;
		this.dy = dy;
		this.dz = dz;
		this.axis = axis;
	}

	public int m_122429_() { // getStepX
		return dx;
	}

	public int m_122430_() { // getStepY
		return dy;
	}

	public int m_122431_() { // getStepZ
		return dz;
	}

	public Axis m_122434_() { // getAxis
		return axis;
	}

	public Direction m_122424_() { // getOpposite
		return values()[ordinal() ^ 1];
	}

	public Direction m_122427_() { // getClockWise
		return switch (this) {
			case NORTH -> EAST;
			case EAST -> SOUTH;
			case SOUTH -> WEST;
			case WEST -> NORTH;
			default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
		};
	}

	public enum Axis {
		X, Y, Z
	}

	public enum Plane implements Iterable<Direction> {
		HORIZONTAL(List.of(NORTH, EAST, SOUTH, WEST)), VERTICAL(List.of(UP, DOWN));

		private final List<Direction> faces;

		Plane(List<Direction> faces) {
			this.faces = faces;
		}

		/**
		 * Takes java.util.Random, where the game's method takes a RandomSource.
		 */
		public Direction m_235690_(Random random) { // getRandomDirection
			return faces.get(random.nextInt(faces.size()));
		}

		@Override
		public Iterator<Direction> iterator() {
			return faces.iterator();
		}
	}
}
