/*
 * Defines a harmful mob effect with a fixed packed color; m_19481_ returns
 * "effect.elementallovesong.bleeding" and m_6584_ returns true whatever duration and amplifier it
 * receives.
 */
package net.mcreator.elementallovesong.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class BleedingMobEffect extends MobEffect {
    public BleedingMobEffect() {
        super(MobEffectCategory.HARMFUL, -65536);
    }

    @Override
    public String m_19481_() {
        return "effect.elementallovesong.bleeding";
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }
}
