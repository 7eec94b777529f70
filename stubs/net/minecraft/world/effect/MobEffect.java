// Stand-in for Minecraft's MobEffect: a status effect type with its category and colour.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
	private final MobEffectCategory category;
	private final int color;

	protected MobEffect(MobEffectCategory category, int color) {
		this.category = category;
		this.color = color;
	}

	public String m_19481_() { // getDescriptionId
		// Fixed here; the game derives it from the registry id.
		return "effect.unknown";
	}

	public boolean m_6584_(int duration, int amplifier) { // isDurationEffectTick
		return false;
	}

	public void m_6742_(LivingEntity entity, int amplifier) { // applyEffectTick
	}

	public boolean m_19486_() { // isBeneficial
		return category == MobEffectCategory.BENEFICIAL;
	}

	public boolean m_8093_() { // isInstantenous
		return false;
	}

	public MobEffectCategory m_19483_() { // getCategory
		return category;
	}

	public int m_19484_() { // getColor
		return color;
	}
}
