/*
 * Registers a long list of blocks with Forge under the elementallovesong namespace and exposes
 * each one through a public static RegistryObject handle. One DeferredRegister for the block
 * registry collects a name and a supplier per entry. The suppliers run, and the block objects come
 * into being, only when Forge fires its block registration event after REGISTRY has been attached
 * to the mod event bus. Until then every handle is empty, so code that reads these constants has
 * to wait for registration to finish. A nested handler, loaded only on the physical client,
 * forwards the block and item color registration events to IllusionGrassBlock.
 */
package net.mcreator.elementallovesong.init;

import net.mcreator.elementallovesong.block.AcidleacherBlock;
import net.mcreator.elementallovesong.block.AluminumBlockBlock;
import net.mcreator.elementallovesong.block.AluminumChlorideSolutionBlock;
import net.mcreator.elementallovesong.block.AluminumChlorideSolutionMixedWithPotassiumChlorideBlock;
import net.mcreator.elementallovesong.block.AluminumOxideBlockBlock;
import net.mcreator.elementallovesong.block.AnthraciteBlockBlock;
import net.mcreator.elementallovesong.block.AnthraciteOreBlock;
import net.mcreator.elementallovesong.block.AppreciateParticleBlock;
import net.mcreator.elementallovesong.block.AppreciationTableBlock;
import net.mcreator.elementallovesong.block.ArgonBlockBlock;
import net.mcreator.elementallovesong.block.BallmillBlock;
import net.mcreator.elementallovesong.block.BarrenButtonBlock;
import net.mcreator.elementallovesong.block.BarrenFenceBlock;
import net.mcreator.elementallovesong.block.BarrenFenceGateBlock;
import net.mcreator.elementallovesong.block.BarrenGrassBlock;
import net.mcreator.elementallovesong.block.BarrenLeavesBlock;
import net.mcreator.elementallovesong.block.BarrenLogBlock;
import net.mcreator.elementallovesong.block.BarrenPlanksBlock;
import net.mcreator.elementallovesong.block.BarrenPressurePlateBlock;
import net.mcreator.elementallovesong.block.BarrenSlabBlock;
import net.mcreator.elementallovesong.block.BarrenStairsBlock;
import net.mcreator.elementallovesong.block.BarrenStoneBlock;
import net.mcreator.elementallovesong.block.BarrenWoodBlock;
import net.mcreator.elementallovesong.block.BerylliumBlockBlock;
import net.mcreator.elementallovesong.block.BerylliumOxideBlockBlock;
import net.mcreator.elementallovesong.block.BerylliumOxideOreBlock;
import net.mcreator.elementallovesong.block.BlackGoldWastewaterBlock;
import net.mcreator.elementallovesong.block.BlackIronBlockBlock;
import net.mcreator.elementallovesong.block.BlackIronOreBlock;
import net.mcreator.elementallovesong.block.BlackwideButtonBlock;
import net.mcreator.elementallovesong.block.BlackwideFenceBlock;
import net.mcreator.elementallovesong.block.BlackwideFenceGateBlock;
import net.mcreator.elementallovesong.block.BlackwideLeavesBlock;
import net.mcreator.elementallovesong.block.BlackwideLogBlock;
import net.mcreator.elementallovesong.block.BlackwidePlanksBlock;
import net.mcreator.elementallovesong.block.BlackwidePressurePlateBlock;
import net.mcreator.elementallovesong.block.BlackwideSlabBlock;
import net.mcreator.elementallovesong.block.BlackwideStairsBlock;
import net.mcreator.elementallovesong.block.BlackwideWoodBlock;
import net.mcreator.elementallovesong.block.BlazeGemBlockBlock;
import net.mcreator.elementallovesong.block.BlazeGemOreBlock;
import net.mcreator.elementallovesong.block.BonesOreBlock;
import net.mcreator.elementallovesong.block.BoraxBlockBlock;
import net.mcreator.elementallovesong.block.BoraxOreBlock;
import net.mcreator.elementallovesong.block.BoronBlockBlock;
import net.mcreator.elementallovesong.block.BoronTrioxideBlockBlock;
import net.mcreator.elementallovesong.block.BoronTrioxideOreBlock;
import net.mcreator.elementallovesong.block.CalamityEmeraldOreBlock;
import net.mcreator.elementallovesong.block.CalamityGrassBlock;
import net.mcreator.elementallovesong.block.CalamityMangroveButtonBlock;
import net.mcreator.elementallovesong.block.CalamityMangroveFenceBlock;
import net.mcreator.elementallovesong.block.CalamityMangroveFenceGateBlock;
import net.mcreator.elementallovesong.block.CalamityMangroveLeavesBlock;
import net.mcreator.elementallovesong.block.CalamityMangroveLogBlock;
import net.mcreator.elementallovesong.block.CalamityMangrovePlanksBlock;
import net.mcreator.elementallovesong.block.CalamityMangrovePressurePlateBlock;
import net.mcreator.elementallovesong.block.CalamityMangroveSlabBlock;
import net.mcreator.elementallovesong.block.CalamityMangroveStairsBlock;
import net.mcreator.elementallovesong.block.CalamityMangroveWoodBlock;
import net.mcreator.elementallovesong.block.CalamityPortalBlock;
import net.mcreator.elementallovesong.block.CalamityStoneBlock;
import net.mcreator.elementallovesong.block.CalciumBlockBlock;
import net.mcreator.elementallovesong.block.CalciumCarbonateBlockBlock;
import net.mcreator.elementallovesong.block.CalciumChlorideBlockBlock;
import net.mcreator.elementallovesong.block.CalciumHydroxideBlock;
import net.mcreator.elementallovesong.block.CalciumHydroxideBlockBlock;
import net.mcreator.elementallovesong.block.CalciumOxideBlockBlock;
import net.mcreator.elementallovesong.block.CalciumSulfateBlockBlock;
import net.mcreator.elementallovesong.block.CalciumSulfateSolutionBlock;
import net.mcreator.elementallovesong.block.CarbonBlockBlock;
import net.mcreator.elementallovesong.block.CatastropheButtonBlock;
import net.mcreator.elementallovesong.block.CatastropheFenceBlock;
import net.mcreator.elementallovesong.block.CatastropheFenceGateBlock;
import net.mcreator.elementallovesong.block.CatastropheLeavesBlock;
import net.mcreator.elementallovesong.block.CatastropheLogBlock;
import net.mcreator.elementallovesong.block.CatastrophePlanksBlock;
import net.mcreator.elementallovesong.block.CatastrophePressurePlateBlock;
import net.mcreator.elementallovesong.block.CatastropheSlabBlock;
import net.mcreator.elementallovesong.block.CatastropheStairsBlock;
import net.mcreator.elementallovesong.block.CatastropheWoodBlock;
import net.mcreator.elementallovesong.block.ChlorineBlockBlock;
import net.mcreator.elementallovesong.block.CrystallizerBlock;
import net.mcreator.elementallovesong.block.CypressButtonBlock;
import net.mcreator.elementallovesong.block.CypressFenceBlock;
import net.mcreator.elementallovesong.block.CypressFenceGateBlock;
import net.mcreator.elementallovesong.block.CypressLeavesBlock;
import net.mcreator.elementallovesong.block.CypressLogBlock;
import net.mcreator.elementallovesong.block.CypressPlanksBlock;
import net.mcreator.elementallovesong.block.CypressPressurePlateBlock;
import net.mcreator.elementallovesong.block.CypressSlabBlock;
import net.mcreator.elementallovesong.block.CypressStairsBlock;
import net.mcreator.elementallovesong.block.CypressWoodBlock;
import net.mcreator.elementallovesong.block.DeepslateAnthraciteOreBlock;
import net.mcreator.elementallovesong.block.DeepslateBerylliumOxideOreBlock;
import net.mcreator.elementallovesong.block.DeepslateBoronTrioxideOreBlock;
import net.mcreator.elementallovesong.block.DeepslateLithiumCarbonateOreBlock;
import net.mcreator.elementallovesong.block.DeepslateLithiumOxideOreBlock;
import net.mcreator.elementallovesong.block.DeepslateLivingstoniteBlock;
import net.mcreator.elementallovesong.block.DeepslatePotassiumDichromateBlock;
import net.mcreator.elementallovesong.block.DeepslateSaltpeterBlock;
import net.mcreator.elementallovesong.block.DeepslateSodiumCarbonateOreBlock;
import net.mcreator.elementallovesong.block.DeepslateSodiumOxideOreBlock;
import net.mcreator.elementallovesong.block.DeepslateSulfueOreBlock;
import net.mcreator.elementallovesong.block.DeepslateTeleportCrystalOreBlock;
import net.mcreator.elementallovesong.block.DeepslateboraxOreBlock;
import net.mcreator.elementallovesong.block.ElectrolyzerBlock;
import net.mcreator.elementallovesong.block.EndestBlockBlock;
import net.mcreator.elementallovesong.block.EndestOreBlock;
import net.mcreator.elementallovesong.block.FerricOxideBlockBlock;
import net.mcreator.elementallovesong.block.FlotationtankBlock;
import net.mcreator.elementallovesong.block.FluorineBlockBlock;
import net.mcreator.elementallovesong.block.GhostOfResentmentBlock;
import net.mcreator.elementallovesong.block.GypsumBlockBlock;
import net.mcreator.elementallovesong.block.HeliumBlockBlock;
import net.mcreator.elementallovesong.block.HighEnergyEuelBlockBlock;
import net.mcreator.elementallovesong.block.HighEnergyEuelOreBlock;
import net.mcreator.elementallovesong.block.HydrochloricAcidBlock;
import net.mcreator.elementallovesong.block.HydrogenBlockBlock;
import net.mcreator.elementallovesong.block.IllusionBlockBlock;
import net.mcreator.elementallovesong.block.IllusionGrassBlock;
import net.mcreator.elementallovesong.block.IllusionOreBlock;
import net.mcreator.elementallovesong.block.IllusoryButtonBlock;
import net.mcreator.elementallovesong.block.IllusoryFenceBlock;
import net.mcreator.elementallovesong.block.IllusoryFenceGateBlock;
import net.mcreator.elementallovesong.block.IllusoryLeavesBlock;
import net.mcreator.elementallovesong.block.IllusoryLogBlock;
import net.mcreator.elementallovesong.block.IllusoryPlanksBlock;
import net.mcreator.elementallovesong.block.IllusoryPressurePlateBlock;
import net.mcreator.elementallovesong.block.IllusorySlabBlock;
import net.mcreator.elementallovesong.block.IllusorySoilBlock;
import net.mcreator.elementallovesong.block.IllusoryStairsBlock;
import net.mcreator.elementallovesong.block.IllusoryStoneBlock;
import net.mcreator.elementallovesong.block.IllusoryWoodBlock;
import net.mcreator.elementallovesong.block.ImpBlockBlock;
import net.mcreator.elementallovesong.block.ImpOreBlock;
import net.mcreator.elementallovesong.block.IronTubeBlock;
import net.mcreator.elementallovesong.block.JawcrusherBlock;
import net.mcreator.elementallovesong.block.LithiumBlockBlock;
import net.mcreator.elementallovesong.block.LithiumCarbonateBlockBlock;
import net.mcreator.elementallovesong.block.LithiumCarbonateOreBlock;
import net.mcreator.elementallovesong.block.LithiumOxideBlockBlock;
import net.mcreator.elementallovesong.block.LithiumOxideOreBlock;
import net.mcreator.elementallovesong.block.LithiumhydroxideBlock;
import net.mcreator.elementallovesong.block.LithiumhydroxidesBlockBlock;
import net.mcreator.elementallovesong.block.LivingstoniteBlockBlock;
import net.mcreator.elementallovesong.block.LivingstoniteOreBlock;
import net.mcreator.elementallovesong.block.MagnesiumBlockBlock;
import net.mcreator.elementallovesong.block.MagnesiumChlorideSolutionBlock;
import net.mcreator.elementallovesong.block.MagnesiumOxideBlockBlock;
import net.mcreator.elementallovesong.block.MercuryBlock;
import net.mcreator.elementallovesong.block.NeonBlockBlock;
import net.mcreator.elementallovesong.block.NitrogenBlockBlock;
import net.mcreator.elementallovesong.block.OminousBlockBlock;
import net.mcreator.elementallovesong.block.OminousOreBlock;
import net.mcreator.elementallovesong.block.OxygenBlockBlock;
import net.mcreator.elementallovesong.block.PhosphorusBlockBlock;
import net.mcreator.elementallovesong.block.PineButtonBlock;
import net.mcreator.elementallovesong.block.PineFenceBlock;
import net.mcreator.elementallovesong.block.PineFenceGateBlock;
import net.mcreator.elementallovesong.block.PineLeavesBlock;
import net.mcreator.elementallovesong.block.PineLogBlock;
import net.mcreator.elementallovesong.block.PinePlanksBlock;
import net.mcreator.elementallovesong.block.PinePressurePlateBlock;
import net.mcreator.elementallovesong.block.PineSlabBlock;
import net.mcreator.elementallovesong.block.PineStairsBlock;
import net.mcreator.elementallovesong.block.PineWoodBlock;
import net.mcreator.elementallovesong.block.PlumButtonBlock;
import net.mcreator.elementallovesong.block.PlumFenceBlock;
import net.mcreator.elementallovesong.block.PlumFenceGateBlock;
import net.mcreator.elementallovesong.block.PlumLeavesBlock;
import net.mcreator.elementallovesong.block.PlumLogBlock;
import net.mcreator.elementallovesong.block.PlumPlanksBlock;
import net.mcreator.elementallovesong.block.PlumPressurePlateBlock;
import net.mcreator.elementallovesong.block.PlumSlabBlock;
import net.mcreator.elementallovesong.block.PlumStairsBlock;
import net.mcreator.elementallovesong.block.PlumWoodBlock;
import net.mcreator.elementallovesong.block.PotassiumBlockBlock;
import net.mcreator.elementallovesong.block.PotassiumCarbonateBlockBlock;
import net.mcreator.elementallovesong.block.PotassiumChlorideSolutionBlock;
import net.mcreator.elementallovesong.block.PotassiumDichromateBlockBlock;
import net.mcreator.elementallovesong.block.PotassiumDichromateOreBlock;
import net.mcreator.elementallovesong.block.PotassiumHydroxideBlock;
import net.mcreator.elementallovesong.block.PotassiumHydroxideBlockBlock;
import net.mcreator.elementallovesong.block.PotassiumOxideBlockBlock;
import net.mcreator.elementallovesong.block.PotassiumSulfateSolutionBlock;
import net.mcreator.elementallovesong.block.PotassiumSulfateSolutionWithCalciumSulfatePrecipitateBlock;
import net.mcreator.elementallovesong.block.PrismarineBlockBlock;
import net.mcreator.elementallovesong.block.PureGlodBlockBlock;
import net.mcreator.elementallovesong.block.PureGlodOreBlock;
import net.mcreator.elementallovesong.block.PyriteBlockBlock;
import net.mcreator.elementallovesong.block.PyriteOreBlock;
import net.mcreator.elementallovesong.block.QuicksandBlock;
import net.mcreator.elementallovesong.block.ResentmentBlockBlock;
import net.mcreator.elementallovesong.block.ResentmentButtonBlock;
import net.mcreator.elementallovesong.block.ResentmentFenceBlock;
import net.mcreator.elementallovesong.block.ResentmentFenceGateBlock;
import net.mcreator.elementallovesong.block.ResentmentGrassBlock;
import net.mcreator.elementallovesong.block.ResentmentLeavesBlock;
import net.mcreator.elementallovesong.block.ResentmentLogBlock;
import net.mcreator.elementallovesong.block.ResentmentOreBlock;
import net.mcreator.elementallovesong.block.ResentmentPlanksBlock;
import net.mcreator.elementallovesong.block.ResentmentPressurePlateBlock;
import net.mcreator.elementallovesong.block.ResentmentSlabBlock;
import net.mcreator.elementallovesong.block.ResentmentStairsBlock;
import net.mcreator.elementallovesong.block.ResentmentStoneBlock;
import net.mcreator.elementallovesong.block.ResentmentWoodBlock;
import net.mcreator.elementallovesong.block.RoastingfurnaceBlock;
import net.mcreator.elementallovesong.block.RustedIronBlockBlock;
import net.mcreator.elementallovesong.block.RustedIronOreBlock;
import net.mcreator.elementallovesong.block.SalineWaterBlock;
import net.mcreator.elementallovesong.block.SaltpeterBlockBlock;
import net.mcreator.elementallovesong.block.SaltpeterOreBlock;
import net.mcreator.elementallovesong.block.SettlerBlock;
import net.mcreator.elementallovesong.block.SiliconBlockBlock;
import net.mcreator.elementallovesong.block.SiliconDioxideBlockBlock;
import net.mcreator.elementallovesong.block.SlakedLimeBlockBlock;
import net.mcreator.elementallovesong.block.SodiumBlockBlock;
import net.mcreator.elementallovesong.block.SodiumCarbonateBlockBlock;
import net.mcreator.elementallovesong.block.SodiumCarbonateOreBlock;
import net.mcreator.elementallovesong.block.SodiumChlorideBlockBlock;
import net.mcreator.elementallovesong.block.SodiumChlorideOreBlock;
import net.mcreator.elementallovesong.block.SodiumHydroxideBlockBlock;
import net.mcreator.elementallovesong.block.SodiumHydroxidesBlock;
import net.mcreator.elementallovesong.block.SodiumOxideBlockBlock;
import net.mcreator.elementallovesong.block.SodiumOxideOreBlock;
import net.mcreator.elementallovesong.block.SolidifyAshBlockBlock;
import net.mcreator.elementallovesong.block.SolidifyAshOreBlock;
import net.mcreator.elementallovesong.block.SpiritualForgingBlockBlock;
import net.mcreator.elementallovesong.block.SpiritualForgingOreBlock;
import net.mcreator.elementallovesong.block.SulfurBlockBlock;
import net.mcreator.elementallovesong.block.SulfurOreBlock;
import net.mcreator.elementallovesong.block.SulfuricAcidBlock;
import net.mcreator.elementallovesong.block.TeleportBlockBlock;
import net.mcreator.elementallovesong.block.TeleportCrystalOreBlock;
import net.mcreator.elementallovesong.block.WitherDirtBlock;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * All members are static and there is no instance state. The static initializer runs the register
 * calls top to bottom the first time the class is touched, and those calls only record names and
 * suppliers. Touching a field before the registry event is harmless as long as nothing calls get()
 * on it. Forge's get() on an entry that has not yet been filled throws instead of returning null,
 * so use isPresent() where code may run before registration.
 */
public class ElementallovesongModBlocks {
	/**
	 * Ties every entry to ForgeRegistries.BLOCKS with the namespace elementallovesong, so the name
	 * given to register becomes the path of the id: "mercury" turns into
	 * elementallovesong:mercury. Names must be valid resource location paths (lowercase letters,
	 * digits, underscore, hyphen, dot, slash), or building the id fails. Reusing a name already in
	 * this register throws IllegalArgumentException, and because that happens in the static
	 * initializer the class fails to load. Every call sits in a field initializer, which keeps it
	 * ahead of the registration event; Forge rejects new entries once that event has fired.
	 */
	public static final DeferredRegister<Block> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCKS, "elementallovesong");
	/**
	 * Each entry pairs a registry name with a supplier lambda. Forge calls the supplier during the
	 * block registration event and stores the instance it returns, and from then on MERCURY.get()
	 * hands back that same object on every call. Wrapping the constructor in a lambda keeps block
	 * construction inside that event rather than at class load.
	 */
	public static final RegistryObject<Block> MERCURY = REGISTRY.register("mercury", () -> new MercuryBlock());
	/**
	 * Field names mirror their ids in upper case, as LIVINGSTONITE_BLOCK does for
	 * livingstonite_block. The field name is only a Java handle: renaming it affects callers in
	 * code but nothing in the game. Changing the string changes the saved id, and blocks already
	 * placed in existing worlds under the old id would then no longer map to a registered block.
	 */
	public static final RegistryObject<Block> LIVINGSTONITE_BLOCK = REGISTRY.register("livingstonite_block", () -> new LivingstoniteBlockBlock());
	/**
	 * Handles are typed RegistryObject<Block>, not the concrete class, so get() returns a plain
	 * Block. Code that needs LivingstoniteOreBlock-specific members must cast. An instanceof check
	 * against that class tells it apart from the storage block registered just above.
	 */
	public static final RegistryObject<Block> LIVINGSTONITE_ORE = REGISTRY.register("livingstonite_ore", () -> new LivingstoniteOreBlock());
	/**
	 * Each id resolves to one shared instance, so a block state read from the world can be matched
	 * against QUICKSAND.get() by identity. A second new QuicksandBlock() built anywhere else would
	 * be an unregistered object with no id that never passes that comparison.
	 */
	public static final RegistryObject<Block> QUICKSAND = REGISTRY.register("quicksand", () -> new QuicksandBlock());
	/**
	 * The deepslate counterpart is its own id, deepslate_livingstonite, with no _ore suffix,
	 * unlike deepslate_anthracite_ore below. Blockstate and model files and any other lookup keyed
	 * on ids must use each spelling exactly as written here. Nothing links the stone and deepslate
	 * entries except their neighbouring position.
	 */
	public static final RegistryObject<Block> DEEPSLATE_LIVINGSTONITE = REGISTRY.register("deepslate_livingstonite", () -> new DeepslateLivingstoniteBlock());
	/**
	 * Declaration order does not decide when a handle becomes usable. All entries of REGISTRY are
	 * filled during the same registration event, so ANTHRACITE_ORE and ANTHRACITE_BLOCK become
	 * available together. Code running after that event can use any handle regardless of where it
	 * sits in this list.
	 */
	public static final RegistryObject<Block> ANTHRACITE_ORE = REGISTRY.register("anthracite_ore", () -> new AnthraciteOreBlock());
	public static final RegistryObject<Block> ANTHRACITE_BLOCK = REGISTRY.register("anthracite_block", () -> new AnthraciteBlockBlock());
	public static final RegistryObject<Block> DEEPSLATE_ANTHRACITE_ORE = REGISTRY.register("deepslate_anthracite_ore", () -> new DeepslateAnthraciteOreBlock());
	/**
	 * The id is high_energy_euel_ore, spelled as written, and the storage block on the next line
	 * shares that spelling. If the string is edited, existing worlds and resource files named
	 * after the current id stop matching it, so the field name and the string are changed
	 * independently or not at all.
	 */
	public static final RegistryObject<Block> HIGH_ENERGY_EUEL_ORE = REGISTRY.register("high_energy_euel_ore", () -> new HighEnergyEuelOreBlock());
	public static final RegistryObject<Block> HIGH_ENERGY_EUEL_BLOCK = REGISTRY.register("high_energy_euel_block", () -> new HighEnergyEuelBlockBlock());
	/**
	 * Starts the first of nine wood sets in this class. Each set uses the same ten suffixes in the
	 * same order: wood, log, planks, leaves, stairs, slab, fence, fence_gate, pressure_plate,
	 * button. Keeping that shape when adding a set gives every new piece a counterpart id in each
	 * existing set; for example, cypress_fence_gate matches pine_fence_gate.
	 */
	public static final RegistryObject<Block> CYPRESS_WOOD = REGISTRY.register("cypress_wood", () -> new CypressWoodBlock());
	/**
	 * Wood and log are separate ids with separate classes, so CYPRESS_WOOD.get() and
	 * CYPRESS_LOG.get() are different blocks. Code that treats both as one material has to check
	 * both handles.
	 */
	public static final RegistryObject<Block> CYPRESS_LOG = REGISTRY.register("cypress_log", () -> new CypressLogBlock());
	public static final RegistryObject<Block> CYPRESS_PLANKS = REGISTRY.register("cypress_planks", () -> new CypressPlanksBlock());
	public static final RegistryObject<Block> CYPRESS_LEAVES = REGISTRY.register("cypress_leaves", () -> new CypressLeavesBlock());
	public static final RegistryObject<Block> CYPRESS_STAIRS = REGISTRY.register("cypress_stairs", () -> new CypressStairsBlock());
	public static final RegistryObject<Block> CYPRESS_SLAB = REGISTRY.register("cypress_slab", () -> new CypressSlabBlock());
	public static final RegistryObject<Block> CYPRESS_FENCE = REGISTRY.register("cypress_fence", () -> new CypressFenceBlock());
	public static final RegistryObject<Block> CYPRESS_FENCE_GATE = REGISTRY.register("cypress_fence_gate", () -> new CypressFenceGateBlock());
	public static final RegistryObject<Block> CYPRESS_PRESSURE_PLATE = REGISTRY.register("cypress_pressure_plate", () -> new CypressPressurePlateBlock());
	public static final RegistryObject<Block> CYPRESS_BUTTON = REGISTRY.register("cypress_button", () -> new CypressButtonBlock());
	/**
	 * The endest pair has no deepslate variant, unlike anthracite or saltpeter; its only ids are
	 * endest_ore and endest_block.
	 */
	public static final RegistryObject<Block> ENDEST_ORE = REGISTRY.register("endest_ore", () -> new EndestOreBlock());
	public static final RegistryObject<Block> ENDEST_BLOCK = REGISTRY.register("endest_block", () -> new EndestBlockBlock());
	/**
	 * Saltpeter follows the ore, storage and deepslate triple, with the deepslate id written
	 * deepslate_saltpeter, again without an _ore suffix.
	 */
	public static final RegistryObject<Block> SALTPETER_ORE = REGISTRY.register("saltpeter_ore", () -> new SaltpeterOreBlock());
	public static final RegistryObject<Block> SALTPETER_BLOCK = REGISTRY.register("saltpeter_block", () -> new SaltpeterBlockBlock());
	public static final RegistryObject<Block> DEEPSLATE_SALTPETER = REGISTRY.register("deepslate_saltpeter", () -> new DeepslateSaltpeterBlock());
	/**
	 * wither_dirt belongs to no ore or wood group; it is a single id backed by its own class.
	 */
	public static final RegistryObject<Block> WITHER_DIRT = REGISTRY.register("wither_dirt", () -> new WitherDirtBlock());
	/**
	 * The pine set repeats the ten cypress suffixes one for one, so every cypress id has a pine id
	 * with the same suffix. The plum set that follows does the same.
	 */
	public static final RegistryObject<Block> PINE_WOOD = REGISTRY.register("pine_wood", () -> new PineWoodBlock());
	public static final RegistryObject<Block> PINE_LOG = REGISTRY.register("pine_log", () -> new PineLogBlock());
	public static final RegistryObject<Block> PINE_PLANKS = REGISTRY.register("pine_planks", () -> new PinePlanksBlock());
	public static final RegistryObject<Block> PINE_LEAVES = REGISTRY.register("pine_leaves", () -> new PineLeavesBlock());
	public static final RegistryObject<Block> PINE_STAIRS = REGISTRY.register("pine_stairs", () -> new PineStairsBlock());
	public static final RegistryObject<Block> PINE_SLAB = REGISTRY.register("pine_slab", () -> new PineSlabBlock());
	public static final RegistryObject<Block> PINE_FENCE = REGISTRY.register("pine_fence", () -> new PineFenceBlock());
	public static final RegistryObject<Block> PINE_FENCE_GATE = REGISTRY.register("pine_fence_gate", () -> new PineFenceGateBlock());
	public static final RegistryObject<Block> PINE_PRESSURE_PLATE = REGISTRY.register("pine_pressure_plate", () -> new PinePressurePlateBlock());
	public static final RegistryObject<Block> PINE_BUTTON = REGISTRY.register("pine_button", () -> new PineButtonBlock());
	public static final RegistryObject<Block> PLUM_WOOD = REGISTRY.register("plum_wood", () -> new PlumWoodBlock());
	public static final RegistryObject<Block> PLUM_LOG = REGISTRY.register("plum_log", () -> new PlumLogBlock());
	public static final RegistryObject<Block> PLUM_PLANKS = REGISTRY.register("plum_planks", () -> new PlumPlanksBlock());
	public static final RegistryObject<Block> PLUM_LEAVES = REGISTRY.register("plum_leaves", () -> new PlumLeavesBlock());
	public static final RegistryObject<Block> PLUM_STAIRS = REGISTRY.register("plum_stairs", () -> new PlumStairsBlock());
	public static final RegistryObject<Block> PLUM_SLAB = REGISTRY.register("plum_slab", () -> new PlumSlabBlock());
	public static final RegistryObject<Block> PLUM_FENCE = REGISTRY.register("plum_fence", () -> new PlumFenceBlock());
	public static final RegistryObject<Block> PLUM_FENCE_GATE = REGISTRY.register("plum_fence_gate", () -> new PlumFenceGateBlock());
	public static final RegistryObject<Block> PLUM_PRESSURE_PLATE = REGISTRY.register("plum_pressure_plate", () -> new PlumPressurePlateBlock());
	public static final RegistryObject<Block> PLUM_BUTTON = REGISTRY.register("plum_button", () -> new PlumButtonBlock());
	/**
	 * The solidify_ash pair, like black_iron and pure_glod after it, has an ore and a storage
	 * block but no deepslate entry.
	 */
	public static final RegistryObject<Block> SOLIDIFY_ASH_ORE = REGISTRY.register("solidify_ash_ore", () -> new SolidifyAshOreBlock());
	public static final RegistryObject<Block> SOLIDIFY_ASH_BLOCK = REGISTRY.register("solidify_ash_block", () -> new SolidifyAshBlockBlock());
	public static final RegistryObject<Block> BLACK_IRON_ORE = REGISTRY.register("black_iron_ore", () -> new BlackIronOreBlock());
	public static final RegistryObject<Block> BLACK_IRON_BLOCK = REGISTRY.register("black_iron_block", () -> new BlackIronBlockBlock());
	/**
	 * The ids use the spelling pure_glod, which is what resource files and saved worlds key on.
	 * The field names repeat it, so searching for any other spelling will not find these two
	 * entries.
	 */
	public static final RegistryObject<Block> PURE_GLOD_ORE = REGISTRY.register("pure_glod_ore", () -> new PureGlodOreBlock());
	public static final RegistryObject<Block> PURE_GLOD_BLOCK = REGISTRY.register("pure_glod_block", () -> new PureGlodBlockBlock());
	/**
	 * A full triple: ore, storage block, and a deepslate variant named
	 * deepslate_potassium_dichromate without the _ore suffix.
	 */
	public static final RegistryObject<Block> POTASSIUM_DICHROMATE_ORE = REGISTRY.register("potassium_dichromate_ore", () -> new PotassiumDichromateOreBlock());
	public static final RegistryObject<Block> POTASSIUM_DICHROMATE_BLOCK = REGISTRY.register("potassium_dichromate_block", () -> new PotassiumDichromateBlockBlock());
	public static final RegistryObject<Block> DEEPSLATE_POTASSIUM_DICHROMATE = REGISTRY.register("deepslate_potassium_dichromate", () -> new DeepslatePotassiumDichromateBlock());
	/**
	 * Sits in the elementallovesong namespace, so elementallovesong:prismarine_block cannot clash
	 * with any minecraft: id even where the words look alike; the two are unrelated registry
	 * entries.
	 */
	public static final RegistryObject<Block> PRISMARINE_BLOCK = REGISTRY.register("prismarine_block", () -> new PrismarineBlockBlock());
	/**
	 * Barren has the standard ten-piece wood set plus barren_stone and barren_grass after the
	 * button, twelve ids in all. The stone and grass entries fall outside the ten-suffix pattern.
	 */
	public static final RegistryObject<Block> BARREN_WOOD = REGISTRY.register("barren_wood", () -> new BarrenWoodBlock());
	public static final RegistryObject<Block> BARREN_LOG = REGISTRY.register("barren_log", () -> new BarrenLogBlock());
	public static final RegistryObject<Block> BARREN_PLANKS = REGISTRY.register("barren_planks", () -> new BarrenPlanksBlock());
	public static final RegistryObject<Block> BARREN_LEAVES = REGISTRY.register("barren_leaves", () -> new BarrenLeavesBlock());
	public static final RegistryObject<Block> BARREN_STAIRS = REGISTRY.register("barren_stairs", () -> new BarrenStairsBlock());
	public static final RegistryObject<Block> BARREN_SLAB = REGISTRY.register("barren_slab", () -> new BarrenSlabBlock());
	public static final RegistryObject<Block> BARREN_FENCE = REGISTRY.register("barren_fence", () -> new BarrenFenceBlock());
	public static final RegistryObject<Block> BARREN_FENCE_GATE = REGISTRY.register("barren_fence_gate", () -> new BarrenFenceGateBlock());
	public static final RegistryObject<Block> BARREN_PRESSURE_PLATE = REGISTRY.register("barren_pressure_plate", () -> new BarrenPressurePlateBlock());
	public static final RegistryObject<Block> BARREN_BUTTON = REGISTRY.register("barren_button", () -> new BarrenButtonBlock());
	public static final RegistryObject<Block> BARREN_STONE = REGISTRY.register("barren_stone", () -> new BarrenStoneBlock());
	public static final RegistryObject<Block> BARREN_GRASS = REGISTRY.register("barren_grass", () -> new BarrenGrassBlock());
	/**
	 * The teleport crystal ore and its deepslate twin are followed by the hydrogen and helium
	 * entries. The storage id teleport_block comes only after those, so this group is not
	 * contiguous.
	 */
	public static final RegistryObject<Block> TELEPORT_CRYSTAL_ORE = REGISTRY.register("teleport_crystal_ore", () -> new TeleportCrystalOreBlock());
	public static final RegistryObject<Block> DEEPSLATE_TELEPORT_CRYSTAL_ORE = REGISTRY.register("deepslate_teleport_crystal_ore", () -> new DeepslateTeleportCrystalOreBlock());
	/**
	 * Element-named ids are scattered rather than grouped: hydrogen and helium here, lithium and
	 * beryllium further down, then boron, carbon, nitrogen through sodium, and magnesium through
	 * calcium near the end. Search by id string when looking for one.
	 */
	public static final RegistryObject<Block> HYDROGEN_BLOCK = REGISTRY.register("hydrogen_block", () -> new HydrogenBlockBlock());
	public static final RegistryObject<Block> HELIUM_BLOCK = REGISTRY.register("helium_block", () -> new HeliumBlockBlock());
	public static final RegistryObject<Block> TELEPORT_BLOCK = REGISTRY.register("teleport_block", () -> new TeleportBlockBlock());
	/**
	 * calamity_stone and calamity_portal sit between the teleport block and the catastrophe wood
	 * set. The calamity prefix comes back later in calamity_grass, calamity_emerald_ore and the
	 * calamity_mangrove set.
	 */
	public static final RegistryObject<Block> CALAMITY_STONE = REGISTRY.register("calamity_stone", () -> new CalamityStoneBlock());
	/**
	 * Registered exactly like a plain block. This line only supplies the id and the constructor,
	 * so nothing here connects the portal to any destination.
	 */
	public static final RegistryObject<Block> CALAMITY_PORTAL = REGISTRY.register("calamity_portal", () -> new CalamityPortalBlock());
	/**
	 * The catastrophe set, fifth of the nine, follows the standard ten suffixes. Its prefix
	 * differs from calamity_stone and calamity_grass, so a search for calamity_ misses these ten
	 * ids.
	 */
	public static final RegistryObject<Block> CATASTROPHE_WOOD = REGISTRY.register("catastrophe_wood", () -> new CatastropheWoodBlock());
	public static final RegistryObject<Block> CATASTROPHE_LOG = REGISTRY.register("catastrophe_log", () -> new CatastropheLogBlock());
	public static final RegistryObject<Block> CATASTROPHE_PLANKS = REGISTRY.register("catastrophe_planks", () -> new CatastrophePlanksBlock());
	public static final RegistryObject<Block> CATASTROPHE_LEAVES = REGISTRY.register("catastrophe_leaves", () -> new CatastropheLeavesBlock());
	public static final RegistryObject<Block> CATASTROPHE_STAIRS = REGISTRY.register("catastrophe_stairs", () -> new CatastropheStairsBlock());
	public static final RegistryObject<Block> CATASTROPHE_SLAB = REGISTRY.register("catastrophe_slab", () -> new CatastropheSlabBlock());
	public static final RegistryObject<Block> CATASTROPHE_FENCE = REGISTRY.register("catastrophe_fence", () -> new CatastropheFenceBlock());
	public static final RegistryObject<Block> CATASTROPHE_FENCE_GATE = REGISTRY.register("catastrophe_fence_gate", () -> new CatastropheFenceGateBlock());
	public static final RegistryObject<Block> CATASTROPHE_PRESSURE_PLATE = REGISTRY.register("catastrophe_pressure_plate", () -> new CatastrophePressurePlateBlock());
	public static final RegistryObject<Block> CATASTROPHE_BUTTON = REGISTRY.register("catastrophe_button", () -> new CatastropheButtonBlock());
	/**
	 * Declared after the catastrophe button rather than next to calamity_stone. Its position has
	 * no effect on registration, since every entry is filled in the same event.
	 */
	public static final RegistryObject<Block> CALAMITY_GRASS = REGISTRY.register("calamity_grass", () -> new CalamityGrassBlock());
	/**
	 * lithium_block is the plain element entry. The lithium oxide triple follows with ore, storage
	 * and deepslate ore ids.
	 */
	public static final RegistryObject<Block> LITHIUM_BLOCK = REGISTRY.register("lithium_block", () -> new LithiumBlockBlock());
	public static final RegistryObject<Block> LITHIUM_OXIDE_ORE = REGISTRY.register("lithium_oxide_ore", () -> new LithiumOxideOreBlock());
	public static final RegistryObject<Block> LITHIUM_OXIDE_BLOCK = REGISTRY.register("lithium_oxide_block", () -> new LithiumOxideBlockBlock());
	public static final RegistryObject<Block> DEEPSLATE_LITHIUM_OXIDE_ORE = REGISTRY.register("deepslate_lithium_oxide_ore", () -> new DeepslateLithiumOxideOreBlock());
	/**
	 * This entry and LITHIUMHYDROXIDES_BLOCK register different blocks. Their names differ
	 * only by the trailing "s" and "_block", so keep both when editing.
	 */
	public static final RegistryObject<Block> LITHIUMHYDROXIDE = REGISTRY.register("lithiumhydroxide", () -> new LithiumhydroxideBlock());
	public static final RegistryObject<Block> LITHIUMHYDROXIDES_BLOCK = REGISTRY.register("lithiumhydroxides_block", () -> new LithiumhydroxidesBlockBlock());
	/**
	 * Pyrite has only ore and storage ids, with no deepslate variant.
	 */
	public static final RegistryObject<Block> PYRITE_ORE = REGISTRY.register("pyrite_ore", () -> new PyriteOreBlock());
	public static final RegistryObject<Block> PYRITE_BLOCK = REGISTRY.register("pyrite_block", () -> new PyriteBlockBlock());
	/**
	 * Lithium carbonate repeats the triple pattern, and this time the deepslate id does keep the
	 * _ore suffix.
	 */
	public static final RegistryObject<Block> LITHIUM_CARBONATE_ORE = REGISTRY.register("lithium_carbonate_ore", () -> new LithiumCarbonateOreBlock());
	public static final RegistryObject<Block> LITHIUM_CARBONATE_BLOCK = REGISTRY.register("lithium_carbonate_block", () -> new LithiumCarbonateBlockBlock());
	public static final RegistryObject<Block> DEEPSLATE_LITHIUM_CARBONATE_ORE = REGISTRY.register("deepslate_lithium_carbonate_ore", () -> new DeepslateLithiumCarbonateOreBlock());
	/**
	 * The registry name starts with illusion, while the wood set below uses illusory; both
	 * prefixes are real ids and each must be used exactly. IllusionGrassBlock is also the class
	 * the client handler at the bottom calls for color registration, so renaming or removing it
	 * affects both places.
	 */
	public static final RegistryObject<Block> ILLUSION_GRASS = REGISTRY.register("illusion_grass", () -> new IllusionGrassBlock());
	/**
	 * illusory_soil and illusory_stone come before the illusory wood set and are separate from its
	 * ten suffixes.
	 */
	public static final RegistryObject<Block> ILLUSORY_SOIL = REGISTRY.register("illusory_soil", () -> new IllusorySoilBlock());
	public static final RegistryObject<Block> ILLUSORY_STONE = REGISTRY.register("illusory_stone", () -> new IllusoryStoneBlock());
	/**
	 * The sixth wood set, illusory, with the usual ten suffixes from wood to button.
	 */
	public static final RegistryObject<Block> ILLUSORY_WOOD = REGISTRY.register("illusory_wood", () -> new IllusoryWoodBlock());
	public static final RegistryObject<Block> ILLUSORY_LOG = REGISTRY.register("illusory_log", () -> new IllusoryLogBlock());
	public static final RegistryObject<Block> ILLUSORY_PLANKS = REGISTRY.register("illusory_planks", () -> new IllusoryPlanksBlock());
	public static final RegistryObject<Block> ILLUSORY_LEAVES = REGISTRY.register("illusory_leaves", () -> new IllusoryLeavesBlock());
	public static final RegistryObject<Block> ILLUSORY_STAIRS = REGISTRY.register("illusory_stairs", () -> new IllusoryStairsBlock());
	public static final RegistryObject<Block> ILLUSORY_SLAB = REGISTRY.register("illusory_slab", () -> new IllusorySlabBlock());
	public static final RegistryObject<Block> ILLUSORY_FENCE = REGISTRY.register("illusory_fence", () -> new IllusoryFenceBlock());
	public static final RegistryObject<Block> ILLUSORY_FENCE_GATE = REGISTRY.register("illusory_fence_gate", () -> new IllusoryFenceGateBlock());
	public static final RegistryObject<Block> ILLUSORY_PRESSURE_PLATE = REGISTRY.register("illusory_pressure_plate", () -> new IllusoryPressurePlateBlock());
	public static final RegistryObject<Block> ILLUSORY_BUTTON = REGISTRY.register("illusory_button", () -> new IllusoryButtonBlock());
	/**
	 * Spiritual forging has only an ore and a storage block.
	 */
	public static final RegistryObject<Block> SPIRITUAL_FORGING_ORE = REGISTRY.register("spiritual_forging_ore", () -> new SpiritualForgingOreBlock());
	public static final RegistryObject<Block> SPIRITUAL_FORGING_BLOCK = REGISTRY.register("spiritual_forging_block", () -> new SpiritualForgingBlockBlock());
	/**
	 * Beryllium gets a plain block plus an oxide triple with ore, storage and deepslate ore, the
	 * same layout as lithium above.
	 */
	public static final RegistryObject<Block> BERYLLIUM_BLOCK = REGISTRY.register("beryllium_block", () -> new BerylliumBlockBlock());
	public static final RegistryObject<Block> BERYLLIUM_OXIDE_ORE = REGISTRY.register("beryllium_oxide_ore", () -> new BerylliumOxideOreBlock());
	public static final RegistryObject<Block> BERYLLIUM_OXIDE_BLOCK = REGISTRY.register("beryllium_oxide_block", () -> new BerylliumOxideBlockBlock());
	public static final RegistryObject<Block> DEEPSLATE_BERYLLIUM_OXIDE_ORE = REGISTRY.register("deepslate_beryllium_oxide_ore", () -> new DeepslateBerylliumOxideOreBlock());
	/**
	 * Stands alone: no storage or deepslate counterpart exists under the calamity_emerald prefix.
	 */
	public static final RegistryObject<Block> CALAMITY_EMERALD_ORE = REGISTRY.register("calamity_emerald_ore", () -> new CalamityEmeraldOreBlock());
	/**
	 * The seventh wood set, blackwide, spelled the same way in every field and id of the set.
	 */
	public static final RegistryObject<Block> BLACKWIDE_WOOD = REGISTRY.register("blackwide_wood", () -> new BlackwideWoodBlock());
	public static final RegistryObject<Block> BLACKWIDE_LOG = REGISTRY.register("blackwide_log", () -> new BlackwideLogBlock());
	public static final RegistryObject<Block> BLACKWIDE_PLANKS = REGISTRY.register("blackwide_planks", () -> new BlackwidePlanksBlock());
	public static final RegistryObject<Block> BLACKWIDE_LEAVES = REGISTRY.register("blackwide_leaves", () -> new BlackwideLeavesBlock());
	public static final RegistryObject<Block> BLACKWIDE_STAIRS = REGISTRY.register("blackwide_stairs", () -> new BlackwideStairsBlock());
	public static final RegistryObject<Block> BLACKWIDE_SLAB = REGISTRY.register("blackwide_slab", () -> new BlackwideSlabBlock());
	public static final RegistryObject<Block> BLACKWIDE_FENCE = REGISTRY.register("blackwide_fence", () -> new BlackwideFenceBlock());
	public static final RegistryObject<Block> BLACKWIDE_FENCE_GATE = REGISTRY.register("blackwide_fence_gate", () -> new BlackwideFenceGateBlock());
	public static final RegistryObject<Block> BLACKWIDE_PRESSURE_PLATE = REGISTRY.register("blackwide_pressure_plate", () -> new BlackwidePressurePlateBlock());
	public static final RegistryObject<Block> BLACKWIDE_BUTTON = REGISTRY.register("blackwide_button", () -> new BlackwideButtonBlock());
	/**
	 * ghost_of_resentment and black_gold_wastewater are single ids, each backed by its own class.
	 */
	public static final RegistryObject<Block> GHOST_OF_RESENTMENT = REGISTRY.register("ghost_of_resentment", () -> new GhostOfResentmentBlock());
	public static final RegistryObject<Block> BLACK_GOLD_WASTEWATER = REGISTRY.register("black_gold_wastewater", () -> new BlackGoldWastewaterBlock());
	/**
	 * illusion_ore and illusion_block use the illusion prefix, like illusion_grass, not the
	 * illusory prefix of the wood set.
	 */
	public static final RegistryObject<Block> ILLUSION_ORE = REGISTRY.register("illusion_ore", () -> new IllusionOreBlock());
	public static final RegistryObject<Block> ILLUSION_BLOCK = REGISTRY.register("illusion_block", () -> new IllusionBlockBlock());
	/**
	 * The sodium chloride pair has an ore and a storage block only.
	 */
	public static final RegistryObject<Block> SODIUM_CHLORIDE_ORE = REGISTRY.register("sodium_chloride_ore", () -> new SodiumChlorideOreBlock());
	public static final RegistryObject<Block> SODIUM_CHLORIDE_BLOCK = REGISTRY.register("sodium_chloride_block", () -> new SodiumChlorideBlockBlock());
	/**
	 * Borax has ore, storage and a deepslate variant. That variant's id, deepslateborax_ore, is
	 * joined without an underscore, unlike deepslate_boron_trioxide_ore just after it, and
	 * DEEPSLATEBORAX_ORE mirrors that spelling.
	 */
	public static final RegistryObject<Block> BORAX_ORE = REGISTRY.register("borax_ore", () -> new BoraxOreBlock());
	public static final RegistryObject<Block> BORAX_BLOCK = REGISTRY.register("borax_block", () -> new BoraxBlockBlock());
	public static final RegistryObject<Block> DEEPSLATEBORAX_ORE = REGISTRY.register("deepslateborax_ore", () -> new DeepslateboraxOreBlock());
	/**
	 * Boron trioxide is a full triple, and boron_block follows it as the plain element entry.
	 */
	public static final RegistryObject<Block> BORON_TRIOXIDE_ORE = REGISTRY.register("boron_trioxide_ore", () -> new BoronTrioxideOreBlock());
	public static final RegistryObject<Block> BORON_TRIOXIDE_BLOCK = REGISTRY.register("boron_trioxide_block", () -> new BoronTrioxideBlockBlock());
	public static final RegistryObject<Block> DEEPSLATE_BORON_TRIOXIDE_ORE = REGISTRY.register("deepslate_boron_trioxide_ore", () -> new DeepslateBoronTrioxideOreBlock());
	public static final RegistryObject<Block> BORON_BLOCK = REGISTRY.register("boron_block", () -> new BoronBlockBlock());
	/**
	 * The eighth wood set, calamity_mangrove. Its namespace keeps
	 * elementallovesong:calamity_mangrove_log apart from any minecraft: mangrove id; the two are
	 * unrelated entries.
	 */
	public static final RegistryObject<Block> CALAMITY_MANGROVE_WOOD = REGISTRY.register("calamity_mangrove_wood", () -> new CalamityMangroveWoodBlock());
	public static final RegistryObject<Block> CALAMITY_MANGROVE_LOG = REGISTRY.register("calamity_mangrove_log", () -> new CalamityMangroveLogBlock());
	public static final RegistryObject<Block> CALAMITY_MANGROVE_PLANKS = REGISTRY.register("calamity_mangrove_planks", () -> new CalamityMangrovePlanksBlock());
	public static final RegistryObject<Block> CALAMITY_MANGROVE_LEAVES = REGISTRY.register("calamity_mangrove_leaves", () -> new CalamityMangroveLeavesBlock());
	public static final RegistryObject<Block> CALAMITY_MANGROVE_STAIRS = REGISTRY.register("calamity_mangrove_stairs", () -> new CalamityMangroveStairsBlock());
	public static final RegistryObject<Block> CALAMITY_MANGROVE_SLAB = REGISTRY.register("calamity_mangrove_slab", () -> new CalamityMangroveSlabBlock());
	public static final RegistryObject<Block> CALAMITY_MANGROVE_FENCE = REGISTRY.register("calamity_mangrove_fence", () -> new CalamityMangroveFenceBlock());
	public static final RegistryObject<Block> CALAMITY_MANGROVE_FENCE_GATE = REGISTRY.register("calamity_mangrove_fence_gate", () -> new CalamityMangroveFenceGateBlock());
	public static final RegistryObject<Block> CALAMITY_MANGROVE_PRESSURE_PLATE = REGISTRY.register("calamity_mangrove_pressure_plate", () -> new CalamityMangrovePressurePlateBlock());
	public static final RegistryObject<Block> CALAMITY_MANGROVE_BUTTON = REGISTRY.register("calamity_mangrove_button", () -> new CalamityMangroveButtonBlock());
	/**
	 * carbon_block and bones_ore are single ids with no matching ore, storage or deepslate
	 * partner.
	 */
	public static final RegistryObject<Block> CARBON_BLOCK = REGISTRY.register("carbon_block", () -> new CarbonBlockBlock());
	public static final RegistryObject<Block> BONES_ORE = REGISTRY.register("bones_ore", () -> new BonesOreBlock());
	/**
	 * Nitrogen, oxygen, fluorine, neon and sodium form a run of five consecutive element ids.
	 */
	public static final RegistryObject<Block> NITROGEN_BLOCK = REGISTRY.register("nitrogen_block", () -> new NitrogenBlockBlock());
	public static final RegistryObject<Block> OXYGEN_BLOCK = REGISTRY.register("oxygen_block", () -> new OxygenBlockBlock());
	public static final RegistryObject<Block> FLUORINE_BLOCK = REGISTRY.register("fluorine_block", () -> new FluorineBlockBlock());
	public static final RegistryObject<Block> NEON_BLOCK = REGISTRY.register("neon_block", () -> new NeonBlockBlock());
	public static final RegistryObject<Block> SODIUM_BLOCK = REGISTRY.register("sodium_block", () -> new SodiumBlockBlock());
	/**
	 * saline_water is a single id backed by SalineWaterBlock.
	 */
	public static final RegistryObject<Block> SALINE_WATER = REGISTRY.register("saline_water", () -> new SalineWaterBlock());
	/**
	 * Resentment ids are split across three runs: stone and grass here, the ninth wood set right
	 * after, and the ore and storage pair after the imp and ominous pairs.
	 */
	public static final RegistryObject<Block> RESENTMENT_STONE = REGISTRY.register("resentment_stone", () -> new ResentmentStoneBlock());
	public static final RegistryObject<Block> RESENTMENT_GRASS = REGISTRY.register("resentment_grass", () -> new ResentmentGrassBlock());
	public static final RegistryObject<Block> RESENTMENT_WOOD = REGISTRY.register("resentment_wood", () -> new ResentmentWoodBlock());
	public static final RegistryObject<Block> RESENTMENT_LOG = REGISTRY.register("resentment_log", () -> new ResentmentLogBlock());
	public static final RegistryObject<Block> RESENTMENT_PLANKS = REGISTRY.register("resentment_planks", () -> new ResentmentPlanksBlock());
	public static final RegistryObject<Block> RESENTMENT_LEAVES = REGISTRY.register("resentment_leaves", () -> new ResentmentLeavesBlock());
	public static final RegistryObject<Block> RESENTMENT_STAIRS = REGISTRY.register("resentment_stairs", () -> new ResentmentStairsBlock());
	public static final RegistryObject<Block> RESENTMENT_SLAB = REGISTRY.register("resentment_slab", () -> new ResentmentSlabBlock());
	public static final RegistryObject<Block> RESENTMENT_FENCE = REGISTRY.register("resentment_fence", () -> new ResentmentFenceBlock());
	public static final RegistryObject<Block> RESENTMENT_FENCE_GATE = REGISTRY.register("resentment_fence_gate", () -> new ResentmentFenceGateBlock());
	public static final RegistryObject<Block> RESENTMENT_PRESSURE_PLATE = REGISTRY.register("resentment_pressure_plate", () -> new ResentmentPressurePlateBlock());
	public static final RegistryObject<Block> RESENTMENT_BUTTON = REGISTRY.register("resentment_button", () -> new ResentmentButtonBlock());
	/**
	 * Imp and ominous each have an ore and a storage block only.
	 */
	public static final RegistryObject<Block> IMP_ORE = REGISTRY.register("imp_ore", () -> new ImpOreBlock());
	public static final RegistryObject<Block> IMP_BLOCK = REGISTRY.register("imp_block", () -> new ImpBlockBlock());
	public static final RegistryObject<Block> OMINOUS_ORE = REGISTRY.register("ominous_ore", () -> new OminousOreBlock());
	public static final RegistryObject<Block> OMINOUS_BLOCK = REGISTRY.register("ominous_block", () -> new OminousBlockBlock());
	/**
	 * RESENTMENT_BLOCK is built from ResentmentBlockBlock. With this many Resentment classes, a
	 * supplier returning the wrong one would register the wrong block under this id without any
	 * error, because each supplier only has to return some Block.
	 */
	public static final RegistryObject<Block> RESENTMENT_ORE = REGISTRY.register("resentment_ore", () -> new ResentmentOreBlock());
	public static final RegistryObject<Block> RESENTMENT_BLOCK = REGISTRY.register("resentment_block", () -> new ResentmentBlockBlock());
	/**
	 * Rusted iron has ore and storage ids only.
	 */
	public static final RegistryObject<Block> RUSTED_IRON_ORE = REGISTRY.register("rusted_iron_ore", () -> new RustedIronOreBlock());
	public static final RegistryObject<Block> RUSTED_IRON_BLOCK = REGISTRY.register("rusted_iron_block", () -> new RustedIronBlockBlock());
	/**
	 * Sodium oxide is a full triple whose deepslate id keeps the _ore suffix.
	 */
	public static final RegistryObject<Block> SODIUM_OXIDE_ORE = REGISTRY.register("sodium_oxide_ore", () -> new SodiumOxideOreBlock());
	public static final RegistryObject<Block> SODIUM_OXIDE_BLOCK = REGISTRY.register("sodium_oxide_block", () -> new SodiumOxideBlockBlock());
	public static final RegistryObject<Block> DEEPSLATE_SODIUM_OXIDE_ORE = REGISTRY.register("deepslate_sodium_oxide_ore", () -> new DeepslateSodiumOxideOreBlock());
	/**
	 * SODIUM_HYDROXIDES and SODIUM_HYDROXIDE_BLOCK are separate blocks with separate
	 * classes.
	 */
	public static final RegistryObject<Block> SODIUM_HYDROXIDES = REGISTRY.register("sodium_hydroxides", () -> new SodiumHydroxidesBlock());
	public static final RegistryObject<Block> SODIUM_HYDROXIDE_BLOCK = REGISTRY.register("sodium_hydroxide_block", () -> new SodiumHydroxideBlockBlock());
	/**
	 * Sodium carbonate repeats the same triple shape as sodium oxide.
	 */
	public static final RegistryObject<Block> SODIUM_CARBONATE_ORE = REGISTRY.register("sodium_carbonate_ore", () -> new SodiumCarbonateOreBlock());
	public static final RegistryObject<Block> SODIUM_CARBONATE_BLOCK = REGISTRY.register("sodium_carbonate_block", () -> new SodiumCarbonateBlockBlock());
	public static final RegistryObject<Block> DEEPSLATE_SODIUM_CARBONATE_ORE = REGISTRY.register("deepslate_sodium_carbonate_ore", () -> new DeepslateSodiumCarbonateOreBlock());
	/**
	 * Blaze gem has ore and storage ids only.
	 */
	public static final RegistryObject<Block> BLAZE_GEM_ORE = REGISTRY.register("blaze_gem_ore", () -> new BlazeGemOreBlock());
	public static final RegistryObject<Block> BLAZE_GEM_BLOCK = REGISTRY.register("blaze_gem_block", () -> new BlazeGemBlockBlock());
	/**
	 * The ids use two different word forms, appreciation_table and appreciate_particle, and each
	 * must be matched exactly by anything keyed on them.
	 */
	public static final RegistryObject<Block> APPRECIATION_TABLE = REGISTRY.register("appreciation_table", () -> new AppreciationTableBlock());
	public static final RegistryObject<Block> APPRECIATE_PARTICLE = REGISTRY.register("appreciate_particle", () -> new AppreciateParticleBlock());
	/**
	 * Most machine ids are single words with no underscores: jawcrusher, ballmill, flotationtank,
	 * roastingfurnace, acidleacher, settler, crystallizer. iron_tube, between them, does use one.
	 * Splitting any of these strings would change the saved id and leave machines already placed
	 * in existing worlds without a registered block.
	 */
	public static final RegistryObject<Block> JAWCRUSHER = REGISTRY.register("jawcrusher", () -> new JawcrusherBlock());
	public static final RegistryObject<Block> IRON_TUBE = REGISTRY.register("iron_tube", () -> new IronTubeBlock());
	public static final RegistryObject<Block> ELECTROLYZER = REGISTRY.register("electrolyzer", () -> new ElectrolyzerBlock());
	public static final RegistryObject<Block> BALLMILL = REGISTRY.register("ballmill", () -> new BallmillBlock());
	public static final RegistryObject<Block> FLOTATIONTANK = REGISTRY.register("flotationtank", () -> new FlotationtankBlock());
	public static final RegistryObject<Block> ROASTINGFURNACE = REGISTRY.register("roastingfurnace", () -> new RoastingfurnaceBlock());
	public static final RegistryObject<Block> ACIDLEACHER = REGISTRY.register("acidleacher", () -> new AcidleacherBlock());
	public static final RegistryObject<Block> SETTLER = REGISTRY.register("settler", () -> new SettlerBlock());
	public static final RegistryObject<Block> CRYSTALLIZER = REGISTRY.register("crystallizer", () -> new CrystallizerBlock());
	/**
	 * hydrochloric_acid and sulfuric_acid are single ids with their own classes.
	 */
	public static final RegistryObject<Block> HYDROCHLORIC_ACID = REGISTRY.register("hydrochloric_acid", () -> new HydrochloricAcidBlock());
	public static final RegistryObject<Block> SULFURIC_ACID = REGISTRY.register("sulfuric_acid", () -> new SulfuricAcidBlock());
	/**
	 * The calcium chloride and calcium sulfate storage blocks begin a run of calcium-related ids.
	 */
	public static final RegistryObject<Block> CALCIUM_CHLORIDE_BLOCK = REGISTRY.register("calcium_chloride_block", () -> new CalciumChlorideBlockBlock());
	public static final RegistryObject<Block> CALCIUM_SULFATE_BLOCK = REGISTRY.register("calcium_sulfate_block", () -> new CalciumSulfateBlockBlock());
	/**
	 * gypsum_block and calcium_sulfate_block are separate ids backed by separate classes, as are
	 * slaked_lime_block and calcium_hydroxide_block further down. Neither of either pair replaces
	 * the other.
	 */
	public static final RegistryObject<Block> GYPSUM_BLOCK = REGISTRY.register("gypsum_block", () -> new GypsumBlockBlock());
	public static final RegistryObject<Block> SLAKED_LIME_BLOCK = REGISTRY.register("slaked_lime_block", () -> new SlakedLimeBlockBlock());
	/**
	 * The call is wrapped only for width. The registry name is the full string on the next line,
	 * and the field name repeats it in upper case.
	 */
	public static final RegistryObject<Block> ALUMINUM_CHLORIDE_SOLUTION_MIXED_WITH_POTASSIUM_CHLORIDE = REGISTRY
			.register("aluminum_chloride_solution_mixed_with_potassium_chloride", () -> new AluminumChlorideSolutionMixedWithPotassiumChlorideBlock());
	/**
	 * Solution ids run through aluminum chloride, potassium chloride, calcium sulfate, magnesium
	 * chloride and potassium sulfate. Each is distinct from any storage block of the same
	 * compound, for example calcium_sulfate_solution versus calcium_sulfate_block.
	 */
	public static final RegistryObject<Block> ALUMINUM_CHLORIDE_SOLUTION = REGISTRY.register("aluminum_chloride_solution", () -> new AluminumChlorideSolutionBlock());
	public static final RegistryObject<Block> POTASSIUM_CHLORIDE_SOLUTION = REGISTRY.register("potassium_chloride_solution", () -> new PotassiumChlorideSolutionBlock());
	public static final RegistryObject<Block> CALCIUM_SULFATE_SOLUTION = REGISTRY.register("calcium_sulfate_solution", () -> new CalciumSulfateSolutionBlock());
	public static final RegistryObject<Block> MAGNESIUM_CHLORIDE_SOLUTION = REGISTRY.register("magnesium_chloride_solution", () -> new MagnesiumChlorideSolutionBlock());
	public static final RegistryObject<Block> POTASSIUM_SULFATE_SOLUTION = REGISTRY.register("potassium_sulfate_solution", () -> new PotassiumSulfateSolutionBlock());
	/**
	 * Wrapped like the entry above. The supplier on the next line builds
	 * PotassiumSulfateSolutionWithCalciumSulfatePrecipitateBlock, and the id is the full string.
	 */
	public static final RegistryObject<Block> POTASSIUM_SULFATE_SOLUTION_WITH_CALCIUM_SULFATE_PRECIPITATE = REGISTRY.register("potassium_sulfate_solution_with_calcium_sulfate_precipitate",
			() -> new PotassiumSulfateSolutionWithCalciumSulfatePrecipitateBlock());
	/**
	 * ferric_oxide_block is a single storage id with no ore form.
	 */
	public static final RegistryObject<Block> FERRIC_OXIDE_BLOCK = REGISTRY.register("ferric_oxide_block", () -> new FerricOxideBlockBlock());
	/**
	 * The last cluster of element ids: magnesium, aluminum, silicon, phosphorus, then the sulfur
	 * ore and block, chlorine, argon, potassium and calcium.
	 */
	public static final RegistryObject<Block> MAGNESIUM_BLOCK = REGISTRY.register("magnesium_block", () -> new MagnesiumBlockBlock());
	public static final RegistryObject<Block> ALUMINUM_BLOCK = REGISTRY.register("aluminum_block", () -> new AluminumBlockBlock());
	public static final RegistryObject<Block> SILICON_BLOCK = REGISTRY.register("silicon_block", () -> new SiliconBlockBlock());
	public static final RegistryObject<Block> PHOSPHORUS_BLOCK = REGISTRY.register("phosphorus_block", () -> new PhosphorusBlockBlock());
	/**
	 * The sulfur pair is ore plus storage; the deepslate ore appears further down under its own
	 * id.
	 */
	public static final RegistryObject<Block> SULFUR_ORE = REGISTRY.register("sulfur_ore", () -> new SulfurOreBlock());
	public static final RegistryObject<Block> SULFUR_BLOCK = REGISTRY.register("sulfur_block", () -> new SulfurBlockBlock());
	public static final RegistryObject<Block> CHLORINE_BLOCK = REGISTRY.register("chlorine_block", () -> new ChlorineBlockBlock());
	public static final RegistryObject<Block> ARGON_BLOCK = REGISTRY.register("argon_block", () -> new ArgonBlockBlock());
	public static final RegistryObject<Block> POTASSIUM_BLOCK = REGISTRY.register("potassium_block", () -> new PotassiumBlockBlock());
	public static final RegistryObject<Block> CALCIUM_BLOCK = REGISTRY.register("calcium_block", () -> new CalciumBlockBlock());
	/**
	 * Oxide storage blocks for magnesium, aluminum, silicon, potassium and calcium, each a
	 * distinct id and class.
	 */
	public static final RegistryObject<Block> MAGNESIUM_OXIDE_BLOCK = REGISTRY.register("magnesium_oxide_block", () -> new MagnesiumOxideBlockBlock());
	public static final RegistryObject<Block> ALUMINUM_OXIDE_BLOCK = REGISTRY.register("aluminum_oxide_block", () -> new AluminumOxideBlockBlock());
	public static final RegistryObject<Block> SILICON_DIOXIDE_BLOCK = REGISTRY.register("silicon_dioxide_block", () -> new SiliconDioxideBlockBlock());
	public static final RegistryObject<Block> POTASSIUM_OXIDE_BLOCK = REGISTRY.register("potassium_oxide_block", () -> new PotassiumOxideBlockBlock());
	public static final RegistryObject<Block> CALCIUM_OXIDE_BLOCK = REGISTRY.register("calcium_oxide_block", () -> new CalciumOxideBlockBlock());
	/**
	 * "sulfue" is part of the registry name and differs from "sulfur_ore". They are two
	 * distinct entries.
	 */
	public static final RegistryObject<Block> DEEPSLATE_SULFUE_ORE = REGISTRY.register("deepslate_sulfue_ore", () -> new DeepslateSulfueOreBlock());
	/**
	 * Hydroxide and carbonate storage ids follow the deepslate sulfur ore.
	 */
	public static final RegistryObject<Block> POTASSIUM_HYDROXIDE_BLOCK = REGISTRY.register("potassium_hydroxide_block", () -> new PotassiumHydroxideBlockBlock());
	public static final RegistryObject<Block> CALCIUM_HYDROXIDE_BLOCK = REGISTRY.register("calcium_hydroxide_block", () -> new CalciumHydroxideBlockBlock());
	public static final RegistryObject<Block> CALCIUM_CARBONATE_BLOCK = REGISTRY.register("calcium_carbonate_block", () -> new CalciumCarbonateBlockBlock());
	public static final RegistryObject<Block> POTASSIUM_CARBONATE_BLOCK = REGISTRY.register("potassium_carbonate_block", () -> new PotassiumCarbonateBlockBlock());
	/**
	 * POTASSIUM_HYDROXIDE and POTASSIUM_HYDROXIDE_BLOCK are distinct registrations. The
	 * same holds for CALCIUM_HYDROXIDE and CALCIUM_HYDROXIDE_BLOCK.
	 */
	public static final RegistryObject<Block> POTASSIUM_HYDROXIDE = REGISTRY.register("potassium_hydroxide", () -> new PotassiumHydroxideBlock());
	public static final RegistryObject<Block> CALCIUM_HYDROXIDE = REGISTRY.register("calcium_hydroxide", () -> new CalciumHydroxideBlock());

	@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
	public static class ClientSideHandler {
		/**
		 * Forge fires the block color event once during client setup, after blocks are registered,
		 * so handlers can use the filled handles. The event is passed unchanged to
		 * IllusionGrassBlock's static method; no other block is forwarded here.
		 */
		@SubscribeEvent
		public static void blockColorLoad(RegisterColorHandlersEvent.Block event) {
			IllusionGrassBlock.blockColorLoad(event);
		}

		/**
		 * The item color event is fired after the block color event and carries the block colors
		 * already registered. This method forwards it unchanged to
		 * IllusionGrassBlock.itemColorLoad, the only item handler forwarded here.
		 */
		@SubscribeEvent
		public static void itemColorLoad(RegisterColorHandlersEvent.Item event) {
			IllusionGrassBlock.itemColorLoad(event);
		}
	}
}
