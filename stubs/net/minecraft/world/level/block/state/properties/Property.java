// Stand-in for Minecraft's block-state Property: a named property with its allowed values.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;

/**
 * Two properties are equal here only if they are the same object; Minecraft compares name and
 * value class.
 */
public abstract class Property<T extends Comparable<T>> {
	private final String name;
	private final Class<T> type;

	protected Property(String name, Class<T> type) {
		this.name = name;
		this.type = type;
	}

	public String m_61708_() { // getName
		return name;
	}

	public Class<T> m_61709_() { // getValueClass
		return type;
	}

	public abstract Collection<T> m_6908_(); // getPossibleValues

	@Override
	public String toString() {
		return name;
	}
}
