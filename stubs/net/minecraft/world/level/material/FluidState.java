// Stand-in for Minecraft's FluidState: a fluid with values for its properties.
package net.minecraft.world.level.material;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class FluidState {
	private final Fluid fluid;
	private final Map<Property<?>, Comparable<?>> values;

	public FluidState(Fluid fluid, Map<Property<?>, Comparable<?>> values) {
		this.fluid = fluid;
		this.values = values;
	}

	public Fluid m_76152_() { // getType
		return fluid;
	}

	public BlockState m_76188_() { // createLegacyBlock
		return fluid.m_5804_(this);
	}

	@SuppressWarnings("unchecked")
	public <T extends Comparable<T>> T m_61143_(Property<T> property) { // getValue
		Object v = values.get(property);
		if (v == null)
			throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + fluid);
		return (T) v;
	}

	@Override
	public String toString() {
		return "Fluid{" + fluid + "}" + (values.isEmpty() ? "" : values);
	}

	public boolean m_76178_() { // isEmpty
		return fluid == Fluids.f_76191_;
	}

	public boolean m_205070_(net.minecraft.tags.TagKey<Fluid> tag) { // is(tag)
		net.minecraft.resources.ResourceLocation id = net.minecraftforge.registries.ForgeRegistries.FLUIDS.getKey(fluid);
		return id != null && tag.members().contains(id);
	}
}
