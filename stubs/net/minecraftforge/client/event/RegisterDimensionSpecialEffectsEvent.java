// Stand-in for Forge's RegisterDimensionSpecialEffectsEvent: posted on the mod bus at client start to register dimension effects by id.
package net.minecraftforge.client.event;

import java.util.Map;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class RegisterDimensionSpecialEffectsEvent extends Event {
	private final Map<ResourceLocation, DimensionSpecialEffects> effects;

	public RegisterDimensionSpecialEffectsEvent(Map<ResourceLocation, DimensionSpecialEffects> effects) {
		this.effects = effects;
	}

	public void register(ResourceLocation effectsId, DimensionSpecialEffects effects) {
		if (this.effects.containsKey(effectsId))
			throw new IllegalStateException("Duplicate dimension special effects registration: " + effectsId);
		this.effects.put(effectsId, effects);
	}
}
