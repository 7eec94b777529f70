// Stand-in for Minecraft's MobEffects: the vanilla effects, registered under minecraft ids; poison, wither, regeneration, hunger and the instant ones act on their target.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Vanilla effects under minecraft ids, where only the six built as Ticking do anything on a tick;
 * unlike Minecraft, the rest carry no attribute modifiers or behaviour, so speed, strength,
 * absorption or health boost change nothing here, and saturation is neither instant nor feeds a
 * player.
 */
public class MobEffects {
	public static final MobEffect f_19596_ = register("speed", MobEffectCategory.BENEFICIAL, 3402751); // MOVEMENT_SPEED
	public static final MobEffect f_19597_ = register("slowness", MobEffectCategory.HARMFUL, 9154528); // MOVEMENT_SLOWDOWN
	public static final MobEffect f_19598_ = register("haste", MobEffectCategory.BENEFICIAL, 14270531); // DIG_SPEED
	public static final MobEffect f_19599_ = register("mining_fatigue", MobEffectCategory.HARMFUL, 4866583); // DIG_SLOWDOWN
	public static final MobEffect f_19600_ = register("strength", MobEffectCategory.BENEFICIAL, 16762624); // DAMAGE_BOOST
	public static final MobEffect f_19601_ = register("instant_health", new Ticking(MobEffectCategory.BENEFICIAL, 16262179, 0, true)); // HEAL
	public static final MobEffect f_19602_ = register("instant_damage", new Ticking(MobEffectCategory.HARMFUL, 11101546, 0, true)); // HARM
	public static final MobEffect f_19603_ = register("jump_boost", MobEffectCategory.BENEFICIAL, 16646020); // JUMP
	public static final MobEffect f_19604_ = register("nausea", MobEffectCategory.HARMFUL, 5578058); // CONFUSION
	public static final MobEffect f_19605_ = register("regeneration", new Ticking(MobEffectCategory.BENEFICIAL, 13458603, 50, false)); // REGENERATION
	public static final MobEffect f_19606_ = register("resistance", MobEffectCategory.BENEFICIAL, 9520880); // DAMAGE_RESISTANCE
	public static final MobEffect f_19607_ = register("fire_resistance", MobEffectCategory.BENEFICIAL, 16750848); // FIRE_RESISTANCE
	public static final MobEffect f_19608_ = register("water_breathing", MobEffectCategory.BENEFICIAL, 10017472); // WATER_BREATHING
	public static final MobEffect f_19609_ = register("invisibility", MobEffectCategory.BENEFICIAL, 16185078); // INVISIBILITY
	public static final MobEffect f_19610_ = register("blindness", MobEffectCategory.HARMFUL, 2039587); // BLINDNESS
	public static final MobEffect f_19611_ = register("night_vision", MobEffectCategory.BENEFICIAL, 12779366); // NIGHT_VISION
	public static final MobEffect f_19612_ = register("hunger", new Ticking(MobEffectCategory.HARMFUL, 5797459, 1, false)); // HUNGER
	public static final MobEffect f_19613_ = register("weakness", MobEffectCategory.HARMFUL, 4738376); // WEAKNESS
	public static final MobEffect f_19614_ = register("poison", new Ticking(MobEffectCategory.HARMFUL, 8889187, 25, false)); // POISON
	public static final MobEffect f_19615_ = register("wither", new Ticking(MobEffectCategory.HARMFUL, 7561558, 40, false)); // WITHER
	public static final MobEffect f_19616_ = register("health_boost", MobEffectCategory.BENEFICIAL, 16284963); // HEALTH_BOOST
	public static final MobEffect f_19617_ = register("absorption", MobEffectCategory.BENEFICIAL, 2445989); // ABSORPTION
	public static final MobEffect f_19618_ = register("saturation", MobEffectCategory.BENEFICIAL, 16262179); // SATURATION
	public static final MobEffect f_19619_ = register("glowing", MobEffectCategory.NEUTRAL, 9740385); // GLOWING
	public static final MobEffect f_19620_ = register("levitation", MobEffectCategory.HARMFUL, 13565951); // LEVITATION
	public static final MobEffect f_19621_ = register("luck", MobEffectCategory.BENEFICIAL, 5882118); // LUCK
	public static final MobEffect f_19590_ = register("unluck", MobEffectCategory.HARMFUL, 12624973); // UNLUCK
	public static final MobEffect f_19591_ = register("slow_falling", MobEffectCategory.BENEFICIAL, 15978425); // SLOW_FALLING
	public static final MobEffect f_19592_ = register("conduit_power", MobEffectCategory.BENEFICIAL, 1950417); // CONDUIT_POWER
	public static final MobEffect f_19593_ = register("dolphins_grace", MobEffectCategory.BENEFICIAL, 8954814); // DOLPHINS_GRACE
	public static final MobEffect f_19594_ = register("bad_omen", MobEffectCategory.NEUTRAL, 745784); // BAD_OMEN
	public static final MobEffect f_19595_ = register("hero_of_the_village", MobEffectCategory.BENEFICIAL, 4521796); // HERO_OF_THE_VILLAGE
	public static final MobEffect f_216964_ = register("darkness", MobEffectCategory.HARMFUL, 2696993); // DARKNESS

	/** The vanilla effects that act every few ticks (or at once): interval 25 >> amplifier for poison, 40 for wither, 50 for regeneration. */
	static class Ticking extends MobEffect {
		private final int interval;
		private final boolean instant;

		Ticking(MobEffectCategory category, int color, int interval, boolean instant) {
			super(category, color);
			this.interval = interval;
			this.instant = instant;
		}

		@Override
		public boolean m_8093_() {
			return instant;
		}

		@Override
		public boolean m_6584_(int duration, int amplifier) {
			if (instant)
				return duration >= 1;
			int k = interval >> amplifier;
			return k <= 0 || duration % k == 0;
		}

		@Override
		public void m_6742_(LivingEntity entity, int amplifier) {
			if (this == f_19614_) {
				if (entity.m_21223_() > 1.0F)
					entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F);
			} else if (this == f_19615_) {
				entity.m_6469_(entity.m_269291_().m_269251_(), 1.0F);
			} else if (this == f_19605_) {
				if (entity.m_21223_() < entity.m_21233_())
					entity.m_5634_(1.0F);
			} else if (this == f_19612_) {
				if (entity instanceof Player p)
					p.m_36399_(0.005F * (amplifier + 1));
			} else if (this == f_19601_) {
				entity.m_5634_(Math.max(4 << amplifier, 0));
			} else if (this == f_19602_) {
				entity.m_6469_(entity.m_269291_().m_269425_(), 6 << amplifier);
			}
		}
	}

	private static MobEffect register(String id, MobEffectCategory category, int color) {
		return register(id, new MobEffect(category, color) {
		});
	}

	private static MobEffect register(String id, MobEffect effect) {
		ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation(id), effect);
		return effect;
	}
}
