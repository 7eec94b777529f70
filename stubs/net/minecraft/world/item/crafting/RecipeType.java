// Stand-in for Minecraft's RecipeType: the kind of a recipe, by which the recipe manager lists them.
package net.minecraft.world.item.crafting;

/**
 * Has none of Minecraft's built-in types, such as CRAFTING.
 */
public interface RecipeType<T extends Recipe<?>> {
}
