// Stand-in for Minecraft's TrunkVineDecorator: the base of trunk decorators.
package net.minecraft.world.level.levelgen.feature.treedecorators;

/**
 * Abstract here and places nothing; Minecraft's places vines on the trunk.
 */
public abstract class TrunkVineDecorator extends TreeDecorator {
}
