// Stand-in for Minecraft's Tag: an NBT value and the type ids.
package net.minecraft.nbt;

public interface Tag {
	int TAG_INT = 3;
	int TAG_LONG = 4;
	int TAG_DOUBLE = 6;
	int TAG_STRING = 8;
	int TAG_LIST = 9;
	int TAG_COMPOUND = 10;

	byte m_7060_(); // getId

	Tag m_6426_(); // copy
}
