/*
 * Defines a harmful mob effect with a fixed packed color; m_19481_ returns
 * "effect.elementallovesong.provoke_vex", m_8093_ returns true, and m_6584_ returns true for every
 * duration and amplifier.
 */
package net.mcreator.elementallovesong.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class ProvokeVexMobEffect extends MobEffect {
    public ProvokeVexMobEffect() {
        super(MobEffectCategory.HARMFUL, -16737895);
    }

    @Override
    public String m_19481_() {
        return "effect.elementallovesong.provoke_vex";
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
