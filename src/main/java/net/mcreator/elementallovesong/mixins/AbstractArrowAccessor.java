package net.mcreator.elementallovesong.mixins;

import net.minecraft.world.entity.projectile.AbstractArrow;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads whether an arrow is stuck in a block, which the arrow keeps in a protected field.
 */
@Mixin(AbstractArrow.class)
public interface AbstractArrowAccessor {
	@Accessor("f_36703_")
	boolean elementallovesong$isInGround();
}
