// Stand-in for Minecraft's LeaveVineDecorator: a tree decorator with a chance, the base of leaf decorators.
package net.minecraft.world.level.levelgen.feature.treedecorators;

/**
 * Abstract here and places nothing; Minecraft's hangs vines from leaves with this chance.
 */
public abstract class LeaveVineDecorator extends TreeDecorator {
	private final float probability;

	public LeaveVineDecorator(float probability) {
		this.probability = probability;
	}
}
