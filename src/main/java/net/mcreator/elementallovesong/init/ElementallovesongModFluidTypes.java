/*
 * Declares deferred registrations for the mod's eighteen fluid types, each binding a registry name
 * to a supplier that builds its own FluidType subclass. Nothing is instantiated when the class
 * loads. Forge runs each supplier when REGISTRY is processed during registration, and after that
 * the RegistryObject fields can be resolved with get(). In Forge, a FluidType describes a liquid's
 * properties apart from any Fluid object.
 */
package net.mcreator.elementallovesong.init;

import net.mcreator.elementallovesong.fluid.types.AluminumChlorideSolutionFluidType;
import net.mcreator.elementallovesong.fluid.types.AluminumChlorideSolutionMixedWithPotassiumChlorideFluidType;
import net.mcreator.elementallovesong.fluid.types.BlackGoldWastewaterFluidType;
import net.mcreator.elementallovesong.fluid.types.CalciumHydroxideFluidType;
import net.mcreator.elementallovesong.fluid.types.CalciumSulfateSolutionFluidType;
import net.mcreator.elementallovesong.fluid.types.GhostOfResentmentFluidType;
import net.mcreator.elementallovesong.fluid.types.HydrochloricAcidFluidType;
import net.mcreator.elementallovesong.fluid.types.LithiumhydroxideFluidType;
import net.mcreator.elementallovesong.fluid.types.MagnesiumChlorideSolutionFluidType;
import net.mcreator.elementallovesong.fluid.types.MercuryFluidType;
import net.mcreator.elementallovesong.fluid.types.PotassiumChlorideSolutionFluidType;
import net.mcreator.elementallovesong.fluid.types.PotassiumHydroxideFluidType;
import net.mcreator.elementallovesong.fluid.types.PotassiumSulfateSolutionFluidType;
import net.mcreator.elementallovesong.fluid.types.PotassiumSulfateSolutionWithCalciumSulfatePrecipitateFluidType;
import net.mcreator.elementallovesong.fluid.types.QuicksandFluidType;
import net.mcreator.elementallovesong.fluid.types.SalineWaterFluidType;
import net.mcreator.elementallovesong.fluid.types.SodiumHydroxidesFluidType;
import net.mcreator.elementallovesong.fluid.types.SulfuricAcidFluidType;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ElementallovesongModFluidTypes {
	/**
	 * Keyed by ForgeRegistries.Keys.FLUID_TYPES and the mod id, so each entry's full id is
	 * elementallovesong:<name>. The register must be attached to the mod event bus before any
	 * field here is read.
	 */
	public static final DeferredRegister<FluidType> REGISTRY = DeferredRegister.create(ForgeRegistries.Keys.FLUID_TYPES, "elementallovesong");
	/**
	 * Registry names, not field names, are the ids that other code and data use; each field drops
	 * its _TYPE suffix in the name, so MERCURY_TYPE maps to mercury.
	 */
	public static final RegistryObject<FluidType> MERCURY_TYPE = REGISTRY.register("mercury", () -> new MercuryFluidType());
	public static final RegistryObject<FluidType> QUICKSAND_TYPE = REGISTRY.register("quicksand", () -> new QuicksandFluidType());
	public static final RegistryObject<FluidType> LITHIUMHYDROXIDE_TYPE = REGISTRY.register("lithiumhydroxide", () -> new LithiumhydroxideFluidType());
	public static final RegistryObject<FluidType> GHOST_OF_RESENTMENT_TYPE = REGISTRY.register("ghost_of_resentment", () -> new GhostOfResentmentFluidType());
	public static final RegistryObject<FluidType> BLACK_GOLD_WASTEWATER_TYPE = REGISTRY.register("black_gold_wastewater", () -> new BlackGoldWastewaterFluidType());
	public static final RegistryObject<FluidType> SALINE_WATER_TYPE = REGISTRY.register("saline_water", () -> new SalineWaterFluidType());
	/**
	 * sodium_hydroxides keeps its plural in both the registry name and the class name, so lookups
	 * must use that exact spelling.
	 */
	public static final RegistryObject<FluidType> SODIUM_HYDROXIDES_TYPE = REGISTRY.register("sodium_hydroxides", () -> new SodiumHydroxidesFluidType());
	public static final RegistryObject<FluidType> HYDROCHLORIC_ACID_TYPE = REGISTRY.register("hydrochloric_acid", () -> new HydrochloricAcidFluidType());
	public static final RegistryObject<FluidType> SULFURIC_ACID_TYPE = REGISTRY.register("sulfuric_acid", () -> new SulfuricAcidFluidType());
	/**
	 * The declaration is split over two lines only for length; the name must still be lowercase
	 * with underscores, because ResourceLocation paths allow no capitals or spaces.
	 */
	public static final RegistryObject<FluidType> ALUMINUM_CHLORIDE_SOLUTION_MIXED_WITH_POTASSIUM_CHLORIDE_TYPE = REGISTRY
			.register("aluminum_chloride_solution_mixed_with_potassium_chloride", () -> new AluminumChlorideSolutionMixedWithPotassiumChlorideFluidType());
	public static final RegistryObject<FluidType> ALUMINUM_CHLORIDE_SOLUTION_TYPE = REGISTRY.register("aluminum_chloride_solution", () -> new AluminumChlorideSolutionFluidType());
	public static final RegistryObject<FluidType> POTASSIUM_CHLORIDE_SOLUTION_TYPE = REGISTRY.register("potassium_chloride_solution", () -> new PotassiumChlorideSolutionFluidType());
	public static final RegistryObject<FluidType> CALCIUM_SULFATE_SOLUTION_TYPE = REGISTRY.register("calcium_sulfate_solution", () -> new CalciumSulfateSolutionFluidType());
	public static final RegistryObject<FluidType> MAGNESIUM_CHLORIDE_SOLUTION_TYPE = REGISTRY.register("magnesium_chloride_solution", () -> new MagnesiumChlorideSolutionFluidType());
	public static final RegistryObject<FluidType> POTASSIUM_SULFATE_SOLUTION_TYPE = REGISTRY.register("potassium_sulfate_solution", () -> new PotassiumSulfateSolutionFluidType());
	/**
	 * Each supplier creates a new instance when invoked, and the registry keeps the one instance
	 * it receives, so other code should reach the type through the RegistryObject rather than
	 * construct it again.
	 */
	public static final RegistryObject<FluidType> POTASSIUM_SULFATE_SOLUTION_WITH_CALCIUM_SULFATE_PRECIPITATE_TYPE = REGISTRY
			.register("potassium_sulfate_solution_with_calcium_sulfate_precipitate", () -> new PotassiumSulfateSolutionWithCalciumSulfatePrecipitateFluidType());
	public static final RegistryObject<FluidType> POTASSIUM_HYDROXIDE_TYPE = REGISTRY.register("potassium_hydroxide", () -> new PotassiumHydroxideFluidType());
	public static final RegistryObject<FluidType> CALCIUM_HYDROXIDE_TYPE = REGISTRY.register("calcium_hydroxide", () -> new CalciumHydroxideFluidType());
}
