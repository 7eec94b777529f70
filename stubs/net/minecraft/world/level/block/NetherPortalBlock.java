// Stand-in for Minecraft's NetherPortalBlock: a portal block; what happens to an entity inside it is the subclass's hook.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class NetherPortalBlock extends Block {
	public NetherPortalBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
