// Stand-in for Minecraft's Item: an item type with its properties.
package net.minecraft.world.item;

public class Item {
	protected final Properties properties;

	public Item(Properties properties) {
		this.properties = properties;
	}

	public static class Properties {
		int maxStackSize = 64;
		int maxDamage;

		public Properties m_41487_(int size) { // stacksTo
			maxStackSize = size;
			return this;
		}

		public Properties m_41503_(int damage) { // durability
			maxDamage = damage;
			maxStackSize = 1;
			return this;
		}
	}

	public int m_41459_() { // getMaxStackSize
		return properties.maxStackSize;
	}

	public int m_41462_() { // getMaxDamage
		return properties.maxDamage;
	}
}
