// Stand-in for Minecraft's Vec3: an immutable 3D vector.
package net.minecraft.world.phys;

public class Vec3 implements net.minecraft.core.Position {
	public static final Vec3 f_82478_ = new Vec3(0, 0, 0); // ZERO
	public final double f_82479_; // x
	public final double f_82480_; // y
	public final double f_82481_; // z

	public Vec3(double x, double y, double z) {
		this.f_82479_ = x;
		this.f_82480_ = y;
		this.f_82481_ = z;
	}

	@Override
	public double m_7096_() { // x
		return f_82479_;
	}

	@Override
	public double m_7098_() { // y
		return f_82480_;
	}

	@Override
	public double m_7094_() { // z
		return f_82481_;
	}

	public static Vec3 m_82539_(net.minecraft.core.Vec3i v) { // atCenterOf
		return new Vec3(v.m_123341_() + 0.5, v.m_123342_() + 0.5, v.m_123343_() + 0.5);
	}

	public static Vec3 m_82512_(net.minecraft.core.Vec3i v) { // atBottomCenterOf
		return new Vec3(v.m_123341_() + 0.5, v.m_123342_(), v.m_123343_() + 0.5);
	}

	public static Vec3 m_82528_(net.minecraft.core.Vec3i v) { // atLowerCornerOf
		return new Vec3(v.m_123341_(), v.m_123342_(), v.m_123343_());
	}

	public Vec3 m_82520_(double x, double y, double z) { // add(x, y, z)
		return new Vec3(f_82479_ + x, f_82480_ + y, f_82481_ + z);
	}

	public Vec3 m_82541_() { // normalize
		double l = m_82553_();
		return l < 1.0E-4 ? f_82478_ : new Vec3(f_82479_ / l, f_82480_ / l, f_82481_ / l);
	}

	public double m_82526_(Vec3 o) { // dot
		return f_82479_ * o.f_82479_ + f_82480_ * o.f_82480_ + f_82481_ * o.f_82481_;
	}

	public Vec3 m_82537_(Vec3 o) { // cross
		return new Vec3(f_82480_ * o.f_82481_ - f_82481_ * o.f_82480_, f_82481_ * o.f_82479_ - f_82479_ * o.f_82481_, f_82479_ * o.f_82480_ - f_82480_ * o.f_82479_);
	}

	public Vec3 m_82542_(double x, double y, double z) { // multiply
		return new Vec3(f_82479_ * x, f_82480_ * y, f_82481_ * z);
	}

	public double m_165924_() { // horizontalDistance
		return Math.sqrt(f_82479_ * f_82479_ + f_82481_ * f_82481_);
	}

	public Vec3 m_82549_(Vec3 o) { // add
		return new Vec3(f_82479_ + o.f_82479_, f_82480_ + o.f_82480_, f_82481_ + o.f_82481_);
	}

	public Vec3 m_82546_(Vec3 o) { // subtract
		return new Vec3(f_82479_ - o.f_82479_, f_82480_ - o.f_82480_, f_82481_ - o.f_82481_);
	}

	public Vec3 m_82490_(double f) { // scale
		return new Vec3(f_82479_ * f, f_82480_ * f, f_82481_ * f);
	}

	public double m_82553_() { // length
		return Math.sqrt(f_82479_ * f_82479_ + f_82480_ * f_82480_ + f_82481_ * f_82481_);
	}

	public double m_82554_(Vec3 o) { // distanceTo
		return Math.sqrt(m_82557_(o));
	}

	public double m_82557_(Vec3 o) { // distanceToSqr
		double dx = f_82479_ - o.f_82479_, dy = f_82480_ - o.f_82480_, dz = f_82481_ - o.f_82481_;
		return dx * dx + dy * dy + dz * dz;
	}

	@Override
	public boolean equals(Object o) {
		// Compares with ==, unlike Minecraft's Double.compare, so here 0.0 equals -0.0 though
		// their hash codes differ, and a vector with a NaN component is not equal to itself.
		return o instanceof Vec3 v && v.f_82479_ == f_82479_ && v.f_82480_ == f_82480_ && v.f_82481_ == f_82481_;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(f_82479_) * 31 * 31 + Double.hashCode(f_82480_) * 31 + Double.hashCode(f_82481_);
	}

	@Override
	public String toString() {
		return "(" + f_82479_ + ", " + f_82480_ + ", " + f_82481_ + ")";
	}

	public double m_82556_() { // lengthSqr
		return f_82479_ * f_82479_ + f_82480_ * f_82480_ + f_82481_ * f_82481_;
	}

	public double m_165925_() { // horizontalDistanceSqr
		return f_82479_ * f_82479_ + f_82481_ * f_82481_;
	}
}
