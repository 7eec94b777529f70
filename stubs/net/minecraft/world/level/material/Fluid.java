// Stand-in for Minecraft's Fluid: a fluid type with its states (built from the properties its subclass adds) and its block form.
package net.minecraft.world.level.material;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class Fluid {
	private final FluidState defaultState;

	protected Fluid() {
		StateDefinition.Builder<Fluid, FluidState> builder = new StateDefinition.Builder<>(null);
		m_7180_(builder);
		Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
		for (Property<?> p : builder.properties())
			values.put(p, p.m_6908_().iterator().next());
		defaultState = new FluidState(this, values);
	}

	protected void m_7180_(StateDefinition.Builder<Fluid, FluidState> builder) { // createFluidStateDefinition
	}

	public final FluidState m_76145_() { // defaultFluidState
		return defaultState;
	}

	protected abstract BlockState m_5804_(FluidState state); // createLegacyBlock

	public abstract boolean m_7444_(FluidState state); // isSource

	public abstract int m_7430_(FluidState state); // getAmount

	@Override
	public String toString() {
		var id = net.minecraftforge.registries.ForgeRegistries.FLUIDS.getKey(this);
		return id == null ? super.toString() : id.toString();
	}
}
