// Stand-in for Forge's MobEffectEvent: effects added to and removed from living entities.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.HasResult;

public class MobEffectEvent extends LivingEvent {
	protected final MobEffectInstance effectInstance;

	public MobEffectEvent(LivingEntity entity, MobEffectInstance instance) {
		super(entity);
		this.effectInstance = instance;
	}

	public MobEffectInstance getEffectInstance() {
		return effectInstance;
	}

	@Cancelable
	public static class Remove extends MobEffectEvent {
		private final MobEffect effect;

		public Remove(LivingEntity entity, MobEffect effect, MobEffectInstance instance) {
			super(entity, instance);
			this.effect = effect;
		}

		public MobEffect getEffect() {
			return effect;
		}
	}

	@HasResult
	public static class Applicable extends MobEffectEvent {
		public Applicable(LivingEntity entity, MobEffectInstance instance) {
			super(entity, instance);
		}
	}

	public static class Added extends MobEffectEvent {
		private final MobEffectInstance oldInstance;
		private final Entity source;

		public Added(LivingEntity entity, MobEffectInstance oldInstance, MobEffectInstance newInstance, Entity source) {
			super(entity, newInstance);
			this.oldInstance = oldInstance;
			this.source = source;
		}

		public MobEffectInstance getOldEffectInstance() {
			return oldInstance;
		}

		public Entity getEffectSource() {
			return source;
		}
	}

	public static class Expired extends MobEffectEvent {
		public Expired(LivingEntity entity, MobEffectInstance instance) {
			super(entity, instance);
		}
	}
}
