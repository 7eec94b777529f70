// Stand-in for Forge's RegisterKeyMappingsEvent: posted on the mod bus for key mapping registration.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
	private final Options options;

	public RegisterKeyMappingsEvent(Options options) {
		this.options = options;
	}

	/** The mapping joins the options' controls list. */
	public void register(KeyMapping key) {
		options.keyMappings.add(key);
	}
}
