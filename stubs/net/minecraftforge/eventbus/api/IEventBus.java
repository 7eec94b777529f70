// Stand-in for Forge EventBus's IEventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/**
 * Lacks Forge's type-inferring addListener(Consumer) overloads.
 */
public interface IEventBus {
	void register(Object target);

	void unregister(Object target);

	<T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> listener);

	default <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
		addListener(EventPriority.NORMAL, false, type, listener);
	}

	boolean post(Event event);
}
