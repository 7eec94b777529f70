/*
 * A harmful mob effect with a fixed colour value and the translation key
 * "effect.elementallovesong.radioactive", whose m_6584_ answers true for every duration and
 * amplifier.
 */
package net.mcreator.elementallovesong.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class RadioactiveMobEffect extends MobEffect {
	public RadioactiveMobEffect() {
		super(MobEffectCategory.HARMFUL, -10066432);
	}

	@Override
	public String m_19481_() {
		return "effect.elementallovesong.radioactive";
	}

	@Override
	public boolean m_6584_(int duration, int amplifier) {
		return true;
	}
}
