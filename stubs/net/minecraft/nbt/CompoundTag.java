// Stand-in for Minecraft's CompoundTag: named values of the NBT types the mod stores.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
	/**
	 * Raw Java values in insertion order; the game keeps Tag objects in an unordered HashMap.
	 */
	private final Map<String, Object> values = new LinkedHashMap<>();

	private static byte idOf(Object v) {
		if (v instanceof Byte || v instanceof Boolean)
			return 1;
		if (v instanceof Short)
			return 2;
		if (v instanceof Integer)
			return 3;
		if (v instanceof Long)
			return 4;
		if (v instanceof Float)
			return 5;
		if (v instanceof Double)
			return 6;
		if (v instanceof String)
			return 8;
		if (v instanceof Tag t)
			return t.m_7060_();
		if (v instanceof int[])
			return 11;
		return 0;
	}

	private double num(String key) {
		Object v = values.get(key);
		if (v instanceof Boolean b)
			return b ? 1 : 0;
		// Via double, a long of 2^40 gives getInt 2147483647 here; the game keeps its low 32 bits,
		// giving 0.
		return v instanceof Number n ? n.doubleValue() : 0;
	}

	@Override
	public byte m_7060_() {
		return TAG_COMPOUND;
	}

	@Override
	public CompoundTag m_6426_() {
		CompoundTag c = new CompoundTag();
		values.forEach((k, v) -> c.values.put(k, v instanceof Tag t ? t.m_6426_() : v));
		return c;
	}

	public Set<String> m_128431_() { // getAllKeys
		return values.keySet();
	}

	public boolean m_128441_(String key) { // contains
		return values.containsKey(key);
	}

	public boolean m_128425_(String key, int type) { // contains(key, type)
		byte id = idOf(values.get(key));
		return id == type || (type == 99 && id >= 1 && id <= 6);
	}

	public boolean m_128456_() { // isEmpty
		return values.isEmpty();
	}

	public void m_128473_(String key) { // remove
		values.remove(key);
	}

	public Tag m_128365_(String key, Tag value) { // put
		values.put(key, value);
		// Returns the new value; the game returns the previous one.
		return value;
	}

	public Tag m_128423_(String key) { // get
		// Null for numbers and strings here; the game returns their tag.
		return values.get(key) instanceof Tag t ? t : null;
	}

	public void m_128344_(String key, byte v) { // putByte
		values.put(key, v);
	}

	public byte m_128445_(String key) { // getByte
		return (byte) num(key);
	}

	public void m_128405_(String key, int v) { // putInt
		values.put(key, v);
	}

	public int m_128451_(String key) { // getInt
		return (int) num(key);
	}

	public void m_128376_(String key, short v) { // putShort
		values.put(key, v);
	}

	public short m_128448_(String key) { // getShort
		return (short) num(key);
	}

	public void m_128356_(String key, long v) { // putLong
		values.put(key, v);
	}

	public long m_128454_(String key) { // getLong
		Object v = values.get(key);
		return v instanceof Number n ? n.longValue() : 0;
	}

	public void m_128347_(String key, double v) { // putDouble
		values.put(key, v);
	}

	public double m_128459_(String key) { // getDouble
		return num(key);
	}

	public void m_128350_(String key, float v) { // putFloat
		values.put(key, v);
	}

	public float m_128457_(String key) { // getFloat
		return (float) num(key);
	}

	public void m_128379_(String key, boolean v) { // putBoolean
		values.put(key, (byte) (v ? 1 : 0));
	}

	public boolean m_128471_(String key) { // getBoolean
		return num(key) != 0;
	}

	public void m_128359_(String key, String v) { // putString
		values.put(key, v);
	}

	public String m_128461_(String key) { // getString
		return values.get(key) instanceof String s ? s : "";
	}

	public void m_128362_(String key, UUID v) { // putUUID
		values.put(key, new int[]{(int) (v.getMostSignificantBits() >> 32), (int) v.getMostSignificantBits(), (int) (v.getLeastSignificantBits() >> 32), (int) v.getLeastSignificantBits()});
	}

	public UUID m_128342_(String key) { // getUUID
		int[] a = (int[]) values.get(key);
		return new UUID(((long) a[0] << 32) | (a[1] & 0xFFFFFFFFL), ((long) a[2] << 32) | (a[3] & 0xFFFFFFFFL));
	}

	public boolean m_128403_(String key) { // hasUUID
		return values.get(key) instanceof int[] a && a.length == 4;
	}

	public CompoundTag m_128469_(String key) { // getCompound
		return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
	}

	public ListTag m_128437_(String key, int type) { // getList
		// Type ignored; the game gives an empty list when element types differ.
		return values.get(key) instanceof ListTag l ? l : new ListTag();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CompoundTag c && c.values.keySet().equals(values.keySet()) && values.entrySet().stream().allMatch(e -> java.util.Objects.deepEquals(e.getValue(), c.values.get(e.getKey())));
	}

	@Override
	public int hashCode() {
		return values.keySet().hashCode();
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
