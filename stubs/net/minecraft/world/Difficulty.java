// Stand-in for Minecraft's Difficulty.
package net.minecraft.world;

public enum Difficulty {
	PEACEFUL, EASY, NORMAL, HARD;

	public int m_19028_() { // getId
		return ordinal();
	}

	public net.minecraft.network.chat.Component m_19036_() { // getDisplayName
		return net.minecraft.network.chat.Component.m_237115_("options.difficulty." + name().toLowerCase(java.util.Locale.ROOT));
	}
}
