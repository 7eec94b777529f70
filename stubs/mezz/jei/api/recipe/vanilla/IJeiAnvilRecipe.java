// Stand-in for JEI's IJeiAnvilRecipe: an anvil recipe JEI shows: a left input, right inputs and the outputs.
package mezz.jei.api.recipe.vanilla;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface IJeiAnvilRecipe {
	List<ItemStack> getLeftInputs();

	List<ItemStack> getRightInputs();

	List<ItemStack> getOutputs();
}
