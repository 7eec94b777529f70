// Stand-in for Minecraft's FoodProperties: nutrition, saturation and whether it can always be eaten.
package net.minecraft.world.food;

/**
 * Unlike Minecraft's FoodProperties, this stub keeps no meat or fast-food flags and no effects.
 */
public class FoodProperties {
	private final int nutrition;
	private final float saturation;
	private final boolean alwaysEat;

	FoodProperties(int nutrition, float saturation, boolean alwaysEat) {
		this.nutrition = nutrition;
		this.saturation = saturation;
		this.alwaysEat = alwaysEat;
	}

	public int m_38744_() { // getNutrition
		return nutrition;
	}

	public float m_38745_() { // getSaturationModifier
		return saturation;
	}

	public boolean m_38747_() { // canAlwaysEat
		return alwaysEat;
	}

	public static class Builder {
		private int nutrition;
		private float saturation;
		private boolean alwaysEat;

		public Builder m_38760_(int n) { // nutrition
			nutrition = n;
			return this;
		}

		public Builder m_38758_(float s) { // saturationMod
			saturation = s;
			return this;
		}

		public Builder m_38765_() { // alwaysEat
			alwaysEat = true;
			return this;
		}

		public FoodProperties m_38767_() { // build
			return new FoodProperties(nutrition, saturation, alwaysEat);
		}
	}
}
