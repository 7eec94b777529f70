// Stand-in for Minecraft's EntityRendererProvider: makes the renderer for an entity type.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
	EntityRenderer<T> m_174009_(EntityRendererProvider.Context context); // create

	/** What a renderer is made with; the stand-in has no models, fonts or textures to give. */
	class Context {
	}
}
