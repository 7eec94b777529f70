/*
 * Defines a harmful mob effect with a fixed packed color; m_19481_ returns the string
 * "effect.elementallovesong.attracting_zombie" and m_6584_ returns true for every duration and
 * amplifier.
 */
package net.mcreator.elementallovesong.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class AttractingZombieMobEffect extends MobEffect {
    public AttractingZombieMobEffect() {
        super(MobEffectCategory.HARMFUL, -16737997);
    }

    @Override
    public String m_19481_() {
        return "effect.elementallovesong.attracting_zombie";
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }
}
