/*
 * A harmful mob effect with its own colour value and the key "effect.elementallovesong.weaving".
 * Unlike the radioactive effect it also answers true from m_8093_, and its m_6584_ is true for
 * every duration and amplifier.
 */
package net.mcreator.elementallovesong.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class WeavingMobEffect extends MobEffect {
	public WeavingMobEffect() {
		super(MobEffectCategory.HARMFUL, -8885926);
	}

	@Override
	public String m_19481_() {
		return "effect.elementallovesong.weaving";
	}

	@Override
	public boolean m_8093_() {
		return true;
	}

	@Override
	public boolean m_6584_(int duration, int amplifier) {
		return true;
	}
}
