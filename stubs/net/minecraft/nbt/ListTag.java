// Stand-in for Minecraft's ListTag: a list of NBT values.
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * Takes elements of mixed types, unlike the game's ListTag, which refuses them.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
	@Override
	public byte m_7060_() {
		return TAG_LIST;
	}

	@Override
	public ListTag m_6426_() {
		ListTag l = new ListTag();
		forEach(t -> l.add(t.m_6426_()));
		return l;
	}

	public CompoundTag m_128728_(int i) { // getCompound
		return i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag();
	}
}
