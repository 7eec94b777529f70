// Stand-in for Minecraft's CocoaDecorator: a tree decorator with a chance, the base of fruit decorators.
package net.minecraft.world.level.levelgen.feature.treedecorators;

/**
 * Abstract here and places nothing; Minecraft's places cocoa with this chance.
 */
public abstract class CocoaDecorator extends TreeDecorator {
	private final float probability;

	public CocoaDecorator(float probability) {
		this.probability = probability;
	}
}
