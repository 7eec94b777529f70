// Stand-in for Minecraft's CreativeModeTab: a page of the creative inventory and the items shown on it.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
	private final List<ItemStack> displayItems = new ArrayList<>();

	/** Where a tab's contents are put while it is built. */
	public interface Output {
		void accept(ItemStack stack);

		default void m_246326_(ItemLike item) { // accept(ItemLike)
			accept(new ItemStack(item));
		}
	}

	/** The stacks shown on this tab, in the order they were put there. */
	public List<ItemStack> displayItems() {
		return Collections.unmodifiableList(displayItems);
	}

	/** Rebuilds the tab's contents from what the builder puts out. */
	public void buildContents(java.util.function.Consumer<Output> builder) {
		displayItems.clear();
		builder.accept(displayItems::add);
	}
}
