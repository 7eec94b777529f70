// Stand-in for Minecraft's TreeDecoratorType: the registered kind of a tree decorator, with the codec that makes one.
package net.minecraft.world.level.levelgen.feature.treedecorators;

import com.mojang.serialization.Codec;

public class TreeDecoratorType<P extends TreeDecorator> {
	private final Codec<P> codec;

	public TreeDecoratorType(Codec<P> codec) {
		this.codec = codec;
	}

	public Codec<P> m_70001_() { // codec
		return codec;
	}
}
