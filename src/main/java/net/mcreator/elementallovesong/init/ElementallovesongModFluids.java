/*
 * Sets up a deferred fluid register for the "elementallovesong" namespace and queues 18 fluids on
 * it, each as a source entry and a flowing entry, for 36 registry objects in total. Each entry
 * stores a supplier rather than a fluid, so the fluid objects are only built when the register
 * fires and the fields cannot be resolved with get() before then. The nested client-only handler
 * runs later, at client setup, and gives all 36 fluids the same render type. Registration
 * therefore has to finish before clientSetup reads any field.
 */
package net.mcreator.elementallovesong.init;

import net.mcreator.elementallovesong.fluid.AluminumChlorideSolutionFluid;
import net.mcreator.elementallovesong.fluid.AluminumChlorideSolutionMixedWithPotassiumChlorideFluid;
import net.mcreator.elementallovesong.fluid.BlackGoldWastewaterFluid;
import net.mcreator.elementallovesong.fluid.CalciumHydroxideFluid;
import net.mcreator.elementallovesong.fluid.CalciumSulfateSolutionFluid;
import net.mcreator.elementallovesong.fluid.GhostOfResentmentFluid;
import net.mcreator.elementallovesong.fluid.HydrochloricAcidFluid;
import net.mcreator.elementallovesong.fluid.LithiumhydroxideFluid;
import net.mcreator.elementallovesong.fluid.MagnesiumChlorideSolutionFluid;
import net.mcreator.elementallovesong.fluid.MercuryFluid;
import net.mcreator.elementallovesong.fluid.PotassiumChlorideSolutionFluid;
import net.mcreator.elementallovesong.fluid.PotassiumHydroxideFluid;
import net.mcreator.elementallovesong.fluid.PotassiumSulfateSolutionFluid;
import net.mcreator.elementallovesong.fluid.PotassiumSulfateSolutionWithCalciumSulfatePrecipitateFluid;
import net.mcreator.elementallovesong.fluid.QuicksandFluid;
import net.mcreator.elementallovesong.fluid.SalineWaterFluid;
import net.mcreator.elementallovesong.fluid.SodiumHydroxidesFluid;
import net.mcreator.elementallovesong.fluid.SulfuricAcidFluid;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ElementallovesongModFluids {
	/**
	 * Every fluid below is queued on this register. The register does nothing until it is attached
	 * to the mod event bus through its register method. Until then, every RegistryObject in this
	 * class stays empty.
	 */
	public static final DeferredRegister<Fluid> REGISTRY = DeferredRegister.create(ForgeRegistries.FLUIDS, "elementallovesong");
	/**
	 * Each fluid is a pair. The source is registered under the bare name and the flowing form
	 * under the same name prefixed with flowing_. Both are built from the nested Source and
	 * Flowing classes of one fluid class. The supplier runs when registration fires, not when this
	 * class loads.
	 */
	public static final RegistryObject<FlowingFluid> MERCURY = REGISTRY.register("mercury", () -> new MercuryFluid.Source());
	/**
	 * The flowing form is a separate Fluid object with its own registry name. Anything keyed per
	 * fluid has to cover it as well as the source.
	 */
	public static final RegistryObject<FlowingFluid> FLOWING_MERCURY = REGISTRY.register("flowing_mercury", () -> new MercuryFluid.Flowing());
	public static final RegistryObject<FlowingFluid> QUICKSAND = REGISTRY.register("quicksand", () -> new QuicksandFluid.Source());
	public static final RegistryObject<FlowingFluid> FLOWING_QUICKSAND = REGISTRY.register("flowing_quicksand", () -> new QuicksandFluid.Flowing());
	public static final RegistryObject<FlowingFluid> LITHIUMHYDROXIDE = REGISTRY.register("lithiumhydroxide", () -> new LithiumhydroxideFluid.Source());
	public static final RegistryObject<FlowingFluid> FLOWING_LITHIUMHYDROXIDE = REGISTRY.register("flowing_lithiumhydroxide", () -> new LithiumhydroxideFluid.Flowing());
	public static final RegistryObject<FlowingFluid> GHOST_OF_RESENTMENT = REGISTRY.register("ghost_of_resentment", () -> new GhostOfResentmentFluid.Source());
	public static final RegistryObject<FlowingFluid> FLOWING_GHOST_OF_RESENTMENT = REGISTRY.register("flowing_ghost_of_resentment", () -> new GhostOfResentmentFluid.Flowing());
	public static final RegistryObject<FlowingFluid> BLACK_GOLD_WASTEWATER = REGISTRY.register("black_gold_wastewater", () -> new BlackGoldWastewaterFluid.Source());
	public static final RegistryObject<FlowingFluid> FLOWING_BLACK_GOLD_WASTEWATER = REGISTRY.register("flowing_black_gold_wastewater", () -> new BlackGoldWastewaterFluid.Flowing());
	public static final RegistryObject<FlowingFluid> SALINE_WATER = REGISTRY.register("saline_water", () -> new SalineWaterFluid.Source());
	public static final RegistryObject<FlowingFluid> FLOWING_SALINE_WATER = REGISTRY.register("flowing_saline_water", () -> new SalineWaterFluid.Flowing());
	public static final RegistryObject<FlowingFluid> SODIUM_HYDROXIDES = REGISTRY.register("sodium_hydroxides", () -> new SodiumHydroxidesFluid.Source());
	public static final RegistryObject<FlowingFluid> FLOWING_SODIUM_HYDROXIDES = REGISTRY.register("flowing_sodium_hydroxides", () -> new SodiumHydroxidesFluid.Flowing());
	public static final RegistryObject<FlowingFluid> HYDROCHLORIC_ACID = REGISTRY.register("hydrochloric_acid", () -> new HydrochloricAcidFluid.Source());
	public static final RegistryObject<FlowingFluid> FLOWING_HYDROCHLORIC_ACID = REGISTRY.register("flowing_hydrochloric_acid", () -> new HydrochloricAcidFluid.Flowing());
	public static final RegistryObject<FlowingFluid> SULFURIC_ACID = REGISTRY.register("sulfuric_acid", () -> new SulfuricAcidFluid.Source());
	public static final RegistryObject<FlowingFluid> FLOWING_SULFURIC_ACID = REGISTRY.register("flowing_sulfuric_acid", () -> new SulfuricAcidFluid.Flowing());
	/**
	 * Registry paths can be long, but they must stay lowercase with underscores, since
	 * ResourceLocation rejects other characters. A typo here changes the registry id rather than
	 * causing a compile error.
	 */
	public static final RegistryObject<FlowingFluid> ALUMINUM_CHLORIDE_SOLUTION_MIXED_WITH_POTASSIUM_CHLORIDE = REGISTRY.register("aluminum_chloride_solution_mixed_with_potassium_chloride",
			() -> new AluminumChlorideSolutionMixedWithPotassiumChlorideFluid.Source());
	/**
	 * Like every flowing entry, this one keeps its source's path behind the flowing_ prefix, so
	 * the two names line up.
	 */
	public static final RegistryObject<FlowingFluid> FLOWING_ALUMINUM_CHLORIDE_SOLUTION_MIXED_WITH_POTASSIUM_CHLORIDE = REGISTRY
			.register("flowing_aluminum_chloride_solution_mixed_with_potassium_chloride", () -> new AluminumChlorideSolutionMixedWithPotassiumChlorideFluid.Flowing());
	public static final RegistryObject<FlowingFluid> ALUMINUM_CHLORIDE_SOLUTION = REGISTRY.register("aluminum_chloride_solution", () -> new AluminumChlorideSolutionFluid.Source());
	public static final RegistryObject<FlowingFluid> FLOWING_ALUMINUM_CHLORIDE_SOLUTION = REGISTRY.register("flowing_aluminum_chloride_solution", () -> new AluminumChlorideSolutionFluid.Flowing());
	public static final RegistryObject<FlowingFluid> POTASSIUM_CHLORIDE_SOLUTION = REGISTRY.register("potassium_chloride_solution", () -> new PotassiumChlorideSolutionFluid.Source());
	public static final RegistryObject<FlowingFluid> FLOWING_POTASSIUM_CHLORIDE_SOLUTION = REGISTRY.register("flowing_potassium_chloride_solution", () -> new PotassiumChlorideSolutionFluid.Flowing());
	public static final RegistryObject<FlowingFluid> CALCIUM_SULFATE_SOLUTION = REGISTRY.register("calcium_sulfate_solution", () -> new CalciumSulfateSolutionFluid.Source());
	public static final RegistryObject<FlowingFluid> FLOWING_CALCIUM_SULFATE_SOLUTION = REGISTRY.register("flowing_calcium_sulfate_solution", () -> new CalciumSulfateSolutionFluid.Flowing());
	public static final RegistryObject<FlowingFluid> MAGNESIUM_CHLORIDE_SOLUTION = REGISTRY.register("magnesium_chloride_solution", () -> new MagnesiumChlorideSolutionFluid.Source());
	public static final RegistryObject<FlowingFluid> FLOWING_MAGNESIUM_CHLORIDE_SOLUTION = REGISTRY.register("flowing_magnesium_chloride_solution", () -> new MagnesiumChlorideSolutionFluid.Flowing());
	public static final RegistryObject<FlowingFluid> POTASSIUM_SULFATE_SOLUTION = REGISTRY.register("potassium_sulfate_solution", () -> new PotassiumSulfateSolutionFluid.Source());
	public static final RegistryObject<FlowingFluid> FLOWING_POTASSIUM_SULFATE_SOLUTION = REGISTRY.register("flowing_potassium_sulfate_solution", () -> new PotassiumSulfateSolutionFluid.Flowing());
	/**
	 * The registry id repeats the constant name in lowercase. Renaming one does not rename the
	 * other, so existing worlds and assets stay tied to the string, not the Java field.
	 */
	public static final RegistryObject<FlowingFluid> POTASSIUM_SULFATE_SOLUTION_WITH_CALCIUM_SULFATE_PRECIPITATE = REGISTRY.register("potassium_sulfate_solution_with_calcium_sulfate_precipitate",
			() -> new PotassiumSulfateSolutionWithCalciumSulfatePrecipitateFluid.Source());
	public static final RegistryObject<FlowingFluid> FLOWING_POTASSIUM_SULFATE_SOLUTION_WITH_CALCIUM_SULFATE_PRECIPITATE = REGISTRY
			.register("flowing_potassium_sulfate_solution_with_calcium_sulfate_precipitate", () -> new PotassiumSulfateSolutionWithCalciumSulfatePrecipitateFluid.Flowing());
	/**
	 * The pair-per-fluid pattern continues here. Any new fluid needs both a source line and a
	 * flowing line, plus matching lines in clientSetup.
	 */
	public static final RegistryObject<FlowingFluid> POTASSIUM_HYDROXIDE = REGISTRY.register("potassium_hydroxide", () -> new PotassiumHydroxideFluid.Source());
	public static final RegistryObject<FlowingFluid> FLOWING_POTASSIUM_HYDROXIDE = REGISTRY.register("flowing_potassium_hydroxide", () -> new PotassiumHydroxideFluid.Flowing());
	public static final RegistryObject<FlowingFluid> CALCIUM_HYDROXIDE = REGISTRY.register("calcium_hydroxide", () -> new CalciumHydroxideFluid.Source());
	public static final RegistryObject<FlowingFluid> FLOWING_CALCIUM_HYDROXIDE = REGISTRY.register("flowing_calcium_hydroxide", () -> new CalciumHydroxideFluid.Flowing());

	/**
	 * The handler listens on the mod bus and only on the client distribution. Its references to
	 * client rendering classes are therefore never loaded on a dedicated server.
	 */
	@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
	public static class ClientSideHandler {
		@SubscribeEvent
		public static void clientSetup(FMLClientSetupEvent event) {
			// Source and flowing forms need separate calls because they are distinct Fluid
			// objects. Mercury, for example, takes two lines: one for MERCURY and one for
			// FLOWING_MERCURY.
			ItemBlockRenderTypes.setRenderLayer(MERCURY.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(FLOWING_MERCURY.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(QUICKSAND.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(FLOWING_QUICKSAND.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(LITHIUMHYDROXIDE.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(FLOWING_LITHIUMHYDROXIDE.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(GHOST_OF_RESENTMENT.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(FLOWING_GHOST_OF_RESENTMENT.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(BLACK_GOLD_WASTEWATER.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(FLOWING_BLACK_GOLD_WASTEWATER.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(SALINE_WATER.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(FLOWING_SALINE_WATER.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(SODIUM_HYDROXIDES.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(FLOWING_SODIUM_HYDROXIDES.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(HYDROCHLORIC_ACID.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(FLOWING_HYDROCHLORIC_ACID.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(SULFURIC_ACID.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(FLOWING_SULFURIC_ACID.get(), RenderType.m_110466_());
			// The order of these calls does not matter, since each call sets one fluid's layer
			// independently. It only mirrors the declaration order above, which makes a missing
			// pair easy to spot.
			ItemBlockRenderTypes.setRenderLayer(ALUMINUM_CHLORIDE_SOLUTION_MIXED_WITH_POTASSIUM_CHLORIDE.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(FLOWING_ALUMINUM_CHLORIDE_SOLUTION_MIXED_WITH_POTASSIUM_CHLORIDE.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(ALUMINUM_CHLORIDE_SOLUTION.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(FLOWING_ALUMINUM_CHLORIDE_SOLUTION.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(POTASSIUM_CHLORIDE_SOLUTION.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(FLOWING_POTASSIUM_CHLORIDE_SOLUTION.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(CALCIUM_SULFATE_SOLUTION.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(FLOWING_CALCIUM_SULFATE_SOLUTION.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(MAGNESIUM_CHLORIDE_SOLUTION.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(FLOWING_MAGNESIUM_CHLORIDE_SOLUTION.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(POTASSIUM_SULFATE_SOLUTION.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(FLOWING_POTASSIUM_SULFATE_SOLUTION.get(), RenderType.m_110466_());
			// Calling get() on a field whose registration failed or never ran would throw here. So
			// this list has to stay in step with the fields declared above.
			ItemBlockRenderTypes.setRenderLayer(POTASSIUM_SULFATE_SOLUTION_WITH_CALCIUM_SULFATE_PRECIPITATE.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(FLOWING_POTASSIUM_SULFATE_SOLUTION_WITH_CALCIUM_SULFATE_PRECIPITATE.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(POTASSIUM_HYDROXIDE.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(FLOWING_POTASSIUM_HYDROXIDE.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(CALCIUM_HYDROXIDE.get(), RenderType.m_110466_());
			ItemBlockRenderTypes.setRenderLayer(FLOWING_CALCIUM_HYDROXIDE.get(), RenderType.m_110466_());
		}
	}
}
