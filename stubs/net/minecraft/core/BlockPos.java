// Stand-in for Minecraft's BlockPos: a block position and its neighbours.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Integer block positions whose moves each return a new position; the mutable subclass changes in
 * place and copies out on immutable().
 */
public class BlockPos extends Vec3i {
	public static final BlockPos f_121853_ = new BlockPos(0, 0, 0); // ZERO

	public BlockPos(int x, int y, int z) {
		super(x, y, z);
	}

	public BlockPos(Vec3i v) {
		this(v.m_123341_(), v.m_123342_(), v.m_123343_());
	}

	public static BlockPos m_274561_(double x, double y, double z) { // containing
		return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public static BlockPos m_274446_(net.minecraft.core.Position p) { // containing(Position)
		return m_274561_(p.m_7096_(), p.m_7098_(), p.m_7094_());
	}

	public BlockPos m_7918_(int dx, int dy, int dz) { // offset
		return new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
	}

	public BlockPos m_121955_(Vec3i v) { // offset(Vec3i)
		return m_7918_(v.m_123341_(), v.m_123342_(), v.m_123343_());
	}

	public BlockPos m_5484_(Direction d, int n) { // relative(Direction, int)
		return m_7918_(d.m_122429_() * n, d.m_122430_() * n, d.m_122431_() * n);
	}

	public BlockPos m_121945_(Direction d) { // relative
		return m_5484_(d, 1);
	}

	public BlockPos m_7494_() { // above
		return m_6630_(1);
	}

	public BlockPos m_6630_(int n) { // above(n)
		return m_7918_(0, n, 0);
	}

	public BlockPos m_7495_() { // below
		return m_6625_(1);
	}

	public BlockPos m_6625_(int n) { // below(n)
		return m_7918_(0, -n, 0);
	}

	public BlockPos m_122012_() { // north
		return m_121945_(Direction.NORTH);
	}

	public BlockPos m_122019_() { // south
		return m_121945_(Direction.SOUTH);
	}

	public BlockPos m_122029_() { // east
		return m_121945_(Direction.EAST);
	}

	public BlockPos m_122024_() { // west
		return m_121945_(Direction.WEST);
	}

	public BlockPos m_7949_() { // immutable
		return this;
	}

	/**
	 * Builds every position of the box eagerly as separate fixed positions, with z varying
	 * fastest; the game's version instead reuses one mutable position on each step, with x varying
	 * fastest.
	 */
	public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) { // betweenClosed
		List<BlockPos> out = new ArrayList<>();
		for (int x = Math.min(a.m_123341_(), b.m_123341_()); x <= Math.max(a.m_123341_(), b.m_123341_()); x++)
			for (int y = Math.min(a.m_123342_(), b.m_123342_()); y <= Math.max(a.m_123342_(), b.m_123342_()); y++)
				for (int z = Math.min(a.m_123343_(), b.m_123343_()); z <= Math.max(a.m_123343_(), b.m_123343_()); z++)
					out.add(new BlockPos(x, y, z));
		return out;
	}

	/** A position that can be moved in place; immutable() gives a fixed copy. */
	public static class MutableBlockPos extends BlockPos {
		public MutableBlockPos() {
			this(0, 0, 0);
		}

		public MutableBlockPos(int x, int y, int z) {
			super(x, y, z);
		}

		public MutableBlockPos(double x, double y, double z) {
			this((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
		}

		public MutableBlockPos m_122178_(int x, int y, int z) { // set
			m_142451_(x);
			m_142448_(y);
			m_142443_(z);
			return this;
		}

		@Override
		public MutableBlockPos m_142448_(int y) { // setY
			super.m_142448_(y);
			return this;
		}

		@Override
		public BlockPos m_7949_() { // immutable
			return new BlockPos(this);
		}
	}

	public MutableBlockPos m_122032_() { // mutable
		return new MutableBlockPos(m_123341_(), m_123342_(), m_123343_());
	}
}
