// Stand-in for Minecraft's FoodData: food level, saturation and exhaustion.
package net.minecraft.world.food;

public class FoodData {
	private int foodLevel = 20;
	private float saturationLevel = 5.0F;
	private float exhaustionLevel;

	public int m_38702_() { // getFoodLevel
		return foodLevel;
	}

	public void m_38705_(int v) { // setFoodLevel
		foodLevel = v;
	}

	public float m_38722_() { // getSaturationLevel
		return saturationLevel;
	}

	public void m_38717_(float v) { // setSaturation
		saturationLevel = v;
	}

	public float m_150380_() { // getExhaustionLevel
		return exhaustionLevel;
	}

	public void m_150378_(float v) { // setExhaustion
		exhaustionLevel = v;
	}

	public void m_38703_(float v) { // addExhaustion
		exhaustionLevel = Math.min(exhaustionLevel + v, 40.0F);
	}

	public void m_38707_(int food, float saturationModifier) { // eat
		foodLevel = Math.min(food + foodLevel, 20);
		saturationLevel = Math.min(saturationLevel + food * saturationModifier * 2.0F, foodLevel);
	}

	public boolean m_38721_() { // needsFood
		return foodLevel < 20;
	}

	/** Exhaustion uses up saturation, then food, 1 point per 4 exhaustion. */
	public void m_38710_(net.minecraft.world.entity.player.Player player) { // tick
		// This stub spends all surplus exhaustion in one tick, even on Peaceful, with no healing
		// or starving, unlike Minecraft.
		while (exhaustionLevel > 4.0F) {
			exhaustionLevel -= 4.0F;
			if (saturationLevel > 0.0F)
				saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
			else
				foodLevel = Math.max(foodLevel - 1, 0);
		}
	}
}
