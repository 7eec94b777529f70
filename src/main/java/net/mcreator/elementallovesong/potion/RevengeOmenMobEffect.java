/*
 * Defines a harmful mob effect with a fixed packed color; m_19481_ returns
 * "effect.elementallovesong.revenge_omen" and m_6584_ returns true for every duration and
 * amplifier.
 */
package net.mcreator.elementallovesong.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class RevengeOmenMobEffect extends MobEffect {
    public RevengeOmenMobEffect() {
        super(MobEffectCategory.HARMFUL, -11513776);
    }

    @Override
    public String m_19481_() {
        return "effect.elementallovesong.revenge_omen";
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }
}
