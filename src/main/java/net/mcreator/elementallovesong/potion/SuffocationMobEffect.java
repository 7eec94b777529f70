/*
 * Defines a harmful mob effect whose color argument is -1; m_19481_ returns
 * "effect.elementallovesong.suffocation" and m_6584_ returns true for any duration and amplifier.
 */
package net.mcreator.elementallovesong.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class SuffocationMobEffect extends MobEffect {
    public SuffocationMobEffect() {
        super(MobEffectCategory.HARMFUL, -1);
    }

    @Override
    public String m_19481_() {
        return "effect.elementallovesong.suffocation";
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }
}
