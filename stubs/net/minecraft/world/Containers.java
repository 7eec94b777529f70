// Stand-in for Minecraft's Containers: a container's contents spilled into the level.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
	/** Every stack in the container falls as an item where the block stood; the container is left empty. */
	public static void m_19002_(Level level, BlockPos pos, Container container) { // dropContents
		for (int i = 0; i < container.m_6643_(); i++) {
			ItemStack stack = container.m_8020_(i);
			if (!stack.m_41619_()) {
				// Unscattered, unsplit stacks here; the game scatters random splits.
				level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack.m_41777_()));
				container.m_6836_(i, ItemStack.f_41583_);
			}
		}
	}
}
