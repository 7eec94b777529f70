// Stand-in for Minecraft's Vec3i: an integer position.
package net.minecraft.core;

public class Vec3i {
	private int x, y, z;

	public Vec3i(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int m_123341_() { // getX
		return x;
	}

	public int m_123342_() { // getY
		return y;
	}

	public int m_123343_() { // getZ
		return z;
	}

	public double m_123331_(Vec3i o) { // distSqr
		double dx = x - o.x, dy = y - o.y, dz = z - o.z;
		return dx * dx + dy * dy + dz * dz;
	}

	public int m_123333_(Vec3i o) { // distManhattan
		return Math.abs(x - o.x) + Math.abs(y - o.y) + Math.abs(z - o.z);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Vec3i v && v.x == x && v.y == y && v.z == z;
	}

	@Override
	public int hashCode() {
		return (y + z * 31) * 31 + x;
	}

	@Override
	public String toString() {
		// Gives [x, y, z]; the game's Vec3i text names each axis instead, as Vec3i{x=1, y=2, z=3}.
		return "[" + x + ", " + y + ", " + z + "]";
	}

	protected Vec3i m_142451_(int x) { // setX
		this.x = x;
		return this;
	}

	protected Vec3i m_142448_(int y) { // setY
		this.y = y;
		return this;
	}

	protected Vec3i m_142443_(int z) { // setZ
		this.z = z;
		return this;
	}

	public net.minecraft.world.phys.Vec3 m_252807_() { // getCenter
		return net.minecraft.world.phys.Vec3.m_82539_(this);
	}
}
