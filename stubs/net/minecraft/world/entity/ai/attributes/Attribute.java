// Stand-in for Minecraft's Attribute: a named value with its default and range.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
	private final String descriptionId;
	private final double defaultValue;
	private final double min, max;

	public Attribute(String descriptionId, double defaultValue, double min, double max) {
		this.descriptionId = descriptionId;
		this.defaultValue = defaultValue;
		this.min = min;
		this.max = max;
	}

	public double m_22082_() { // getDefaultValue
		return defaultValue;
	}

	public double m_6740_(double v) { // sanitizeValue
		// NaN passes through; the game turns it into min.
		return Math.max(min, Math.min(max, v));
	}

	public String m_22087_() { // getDescriptionId
		return descriptionId;
	}
}
