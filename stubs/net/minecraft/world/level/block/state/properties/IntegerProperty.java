// Stand-in for Minecraft's IntegerProperty: values from min to max.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IntegerProperty extends Property<Integer> {
	private final int min, max;

	protected IntegerProperty(String name, int min, int max) {
		super(name, Integer.class);
		this.min = min;
		this.max = max;
	}

	/**
	 * Does no range check, unlike Minecraft, which throws for a negative min or a max not above
	 * min.
	 */
	public static IntegerProperty m_61631_(String name, int min, int max) { // create
		return new IntegerProperty(name, min, max);
	}

	@Override
	public Collection<Integer> m_6908_() {
		List<Integer> out = new ArrayList<>();
		for (int i = min; i <= max; i++)
			out.add(i);
		return out;
	}
}
