/*
 * Registers every custom enchantment of this mod in a single Forge deferred register, pairing each
 * registry path with a supplier that builds that enchantment object. When the class loads, its
 * static initializers run top to bottom: REGISTRY is created first, then each field queues one
 * supplier under its path and keeps the RegistryObject handle that comes back. No enchantment is
 * built at that point. The suppliers run only after REGISTRY has been attached to the mod event
 * bus and Forge fires enchantment registration. Other code reads an enchantment through a field's
 * get(), which works only after that registration has finished.
 */
package net.mcreator.elementallovesong.init;

import net.mcreator.elementallovesong.enchantment.ActiveHealingEnchantment;
import net.mcreator.elementallovesong.enchantment.AetherialPlumeEnchantment;
import net.mcreator.elementallovesong.enchantment.AnaerobicEnchantment;
import net.mcreator.elementallovesong.enchantment.AntiTraceEnchantment;
import net.mcreator.elementallovesong.enchantment.AntioxidantEnchantment;
import net.mcreator.elementallovesong.enchantment.ArrowOfBadOmenEnchantment;
import net.mcreator.elementallovesong.enchantment.ArrowOfProvokeVexEnchantment;
import net.mcreator.elementallovesong.enchantment.AutoChargeEnchantment;
import net.mcreator.elementallovesong.enchantment.AutoEquipEnchantment;
import net.mcreator.elementallovesong.enchantment.BadLuckEnchantment;
import net.mcreator.elementallovesong.enchantment.BlazeConsumeEnchantment;
import net.mcreator.elementallovesong.enchantment.BlindedEnchantment;
import net.mcreator.elementallovesong.enchantment.BlindsEnchantment;
import net.mcreator.elementallovesong.enchantment.BloodStrikeEnchantment;
import net.mcreator.elementallovesong.enchantment.BombardingArrowEnchantment;
import net.mcreator.elementallovesong.enchantment.ChainMiningEnchantment;
import net.mcreator.elementallovesong.enchantment.CheapEnchantmentsEnchantment;
import net.mcreator.elementallovesong.enchantment.ChokeholdEnchantment;
import net.mcreator.elementallovesong.enchantment.CleavingEnchantment;
import net.mcreator.elementallovesong.enchantment.ContinuousFlightEnchantment;
import net.mcreator.elementallovesong.enchantment.CurseOfChannelingEnchantment;
import net.mcreator.elementallovesong.enchantment.DeflectTheArrowEnchantment;
import net.mcreator.elementallovesong.enchantment.DelayEnchantment;
import net.mcreator.elementallovesong.enchantment.DeterEnchantment;
import net.mcreator.elementallovesong.enchantment.DiggingFatigueEnchantment;
import net.mcreator.elementallovesong.enchantment.DisarmEnchantment;
import net.mcreator.elementallovesong.enchantment.DrawSpiritualPowerEnchantment;
import net.mcreator.elementallovesong.enchantment.DropThingsEasilyEnchantment;
import net.mcreator.elementallovesong.enchantment.EnderArrowEnchantment;
import net.mcreator.elementallovesong.enchantment.EqualityEnchantment;
import net.mcreator.elementallovesong.enchantment.ExperienceSavingEnchantingEnchantment;
import net.mcreator.elementallovesong.enchantment.ExplodingArrowEnchantment;
import net.mcreator.elementallovesong.enchantment.ExplodingShieldEnchantment;
import net.mcreator.elementallovesong.enchantment.ExploringTimeEnchantment;
import net.mcreator.elementallovesong.enchantment.FallDamagePenaltyEnchantment;
import net.mcreator.elementallovesong.enchantment.FireCrossbowEnchantment;
import net.mcreator.elementallovesong.enchantment.FireDamagePenaltyEnchantment;
import net.mcreator.elementallovesong.enchantment.FireTreadEnchantment;
import net.mcreator.elementallovesong.enchantment.FireproofEnchantment;
import net.mcreator.elementallovesong.enchantment.FlammabilityEnchantment;
import net.mcreator.elementallovesong.enchantment.GhastsFireballEnchantment;
import net.mcreator.elementallovesong.enchantment.GluttonyEnchantment;
import net.mcreator.elementallovesong.enchantment.HeavinessEnchantment;
import net.mcreator.elementallovesong.enchantment.HungerValueRepairEnchantment;
import net.mcreator.elementallovesong.enchantment.IgnoringKineticEnchantment;
import net.mcreator.elementallovesong.enchantment.IllagerSlayerEnchantment;
import net.mcreator.elementallovesong.enchantment.ImmortalityEnchantment;
import net.mcreator.elementallovesong.enchantment.InaccurateEnchantment;
import net.mcreator.elementallovesong.enchantment.InfernwardEnchantment;
import net.mcreator.elementallovesong.enchantment.InfiniteCrossbowBoltsEnchantment;
import net.mcreator.elementallovesong.enchantment.InstantKiilEnchantment;
import net.mcreator.elementallovesong.enchantment.JumpBoostEnchantment;
import net.mcreator.elementallovesong.enchantment.KeepYourSurvivedEnchantment;
import net.mcreator.elementallovesong.enchantment.LifeRepairEnchantment;
import net.mcreator.elementallovesong.enchantment.LightingArrowEnchantment;
import net.mcreator.elementallovesong.enchantment.LightnessEnchantment;
import net.mcreator.elementallovesong.enchantment.LightningStrikesThousandsOfMilesEnchantment;
import net.mcreator.elementallovesong.enchantment.MagmaWalkerEnchantment;
import net.mcreator.elementallovesong.enchantment.MartyrArtifactEnchantment;
import net.mcreator.elementallovesong.enchantment.MobileLightSourceEnchantment;
import net.mcreator.elementallovesong.enchantment.MultiJumpEnchantment;
import net.mcreator.elementallovesong.enchantment.NauseaEnchantment;
import net.mcreator.elementallovesong.enchantment.NeighborlyEnchantment;
import net.mcreator.elementallovesong.enchantment.NightVisionEnchantment;
import net.mcreator.elementallovesong.enchantment.NoMoreWitheringEnchantment;
import net.mcreator.elementallovesong.enchantment.NyctalopiaEnchantment;
import net.mcreator.elementallovesong.enchantment.OldBlockEnchantment;
import net.mcreator.elementallovesong.enchantment.OxygenSupplyEnchantment;
import net.mcreator.elementallovesong.enchantment.PerishTogetherEnchantment;
import net.mcreator.elementallovesong.enchantment.PhotophobiaEnchantment;
import net.mcreator.elementallovesong.enchantment.PierceThicketEnchantment;
import net.mcreator.elementallovesong.enchantment.PlunderEnchantment;
import net.mcreator.elementallovesong.enchantment.PoisonQuenchingEnchantment;
import net.mcreator.elementallovesong.enchantment.PreventSaggingEnchantment;
import net.mcreator.elementallovesong.enchantment.ProjectileDamagePenaltyEnchantment;
import net.mcreator.elementallovesong.enchantment.PullMobEnchantment;
import net.mcreator.elementallovesong.enchantment.PunishmentOfExplodeDamageEnchantment;
import net.mcreator.elementallovesong.enchantment.QuenchedShieldEnchantment;
import net.mcreator.elementallovesong.enchantment.RainofArrowsEnchantment;
import net.mcreator.elementallovesong.enchantment.RamdomDamageEnchantment;
import net.mcreator.elementallovesong.enchantment.RapidConsumptionEnchantment;
import net.mcreator.elementallovesong.enchantment.ReclaimWastelandEnchantment;
import net.mcreator.elementallovesong.enchantment.RegenerationEnchantment;
import net.mcreator.elementallovesong.enchantment.RepulseEnchantment;
import net.mcreator.elementallovesong.enchantment.RetaliationEnchantment;
import net.mcreator.elementallovesong.enchantment.RevengeEnchantment;
import net.mcreator.elementallovesong.enchantment.SaturationRepairEnchantment;
import net.mcreator.elementallovesong.enchantment.ScurvyEnchantment;
import net.mcreator.elementallovesong.enchantment.SlownessEnchantment;
import net.mcreator.elementallovesong.enchantment.SoulFireEnchantment;
import net.mcreator.elementallovesong.enchantment.SoulboundEnchantment;
import net.mcreator.elementallovesong.enchantment.SpikesEnchantment;
import net.mcreator.elementallovesong.enchantment.StickyEnchantment;
import net.mcreator.elementallovesong.enchantment.StringsOfArrowsEnchantment;
import net.mcreator.elementallovesong.enchantment.StunEnchantment;
import net.mcreator.elementallovesong.enchantment.SuicideBombingEnchantment;
import net.mcreator.elementallovesong.enchantment.SummonFangsEnchantment;
import net.mcreator.elementallovesong.enchantment.SwiftnessEnchantment;
import net.mcreator.elementallovesong.enchantment.SwingAndMissEnchantment;
import net.mcreator.elementallovesong.enchantment.ThePunishmentOfHeavenlyThunderEnchantment;
import net.mcreator.elementallovesong.enchantment.TorchShotEnchantment;
import net.mcreator.elementallovesong.enchantment.TracingArrowEnchantment;
import net.mcreator.elementallovesong.enchantment.TwilightEnchantment;
import net.mcreator.elementallovesong.enchantment.UnaffectedByAllToxinsEnchantment;
import net.mcreator.elementallovesong.enchantment.UnderwaterSuffocationEnchantment;
import net.mcreator.elementallovesong.enchantment.UnloadTheArmorEnchantment;
import net.mcreator.elementallovesong.enchantment.WaterAvoidingCharmEnchantment;
import net.mcreator.elementallovesong.enchantment.WaterproofEnchantment;
import net.mcreator.elementallovesong.enchantment.WeakenEnchantment;
import net.mcreator.elementallovesong.enchantment.WeaknessEnchantment;
import net.mcreator.elementallovesong.enchantment.WebMatrixEnchantment;
import net.mcreator.elementallovesong.enchantment.WitheringEnchantment;
import net.mcreator.elementallovesong.enchantment.XPTreatmentEnchantment;
import net.mcreator.elementallovesong.enchantment.ZhugeLiangsCrossbowEnchantment;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static fields and is never instantiated here. The first access to any of its fields,
 * REGISTRY included, runs the whole static initializer, so every register call below happens
 * together. That first access has to come before Forge fires enchantment registration, because
 * DeferredRegister rejects entries added after that event.
 */
public class ElementallovesongModEnchantments {
	/**
	 * Must stay the first field. Static fields initialize in declaration order, so an entry placed
	 * above this line would call register on a still-null REGISTRY and fail class initialization
	 * with a NullPointerException. Every path registered below is joined to the
	 * "elementallovesong" namespace. Forge adds the entries only once REGISTRY.register has been
	 * given the mod event bus.
	 */
	public static final DeferredRegister<Enchantment> REGISTRY = DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "elementallovesong");
	/**
	 * Shows the pattern every field follows. The path "mobile_light_source" becomes the full ID
	 * elementallovesong:mobile_light_source. The lambda is stored, not run, so new
	 * MobileLightSourceEnchantment() executes only during the registration event. Calling get() on
	 * this field before then throws, because the handle is still empty.
	 */
	public static final RegistryObject<Enchantment> MOBILE_LIGHT_SOURCE = REGISTRY.register("mobile_light_source", () -> new MobileLightSourceEnchantment());
	/**
	 * A path must be a valid resource-location path, which allows only lowercase letters, digits
	 * and the characters _ - . and /. The field name carries the same words in uppercase, but
	 * Forge keys the entry only by the string.
	 */
	public static final RegistryObject<Enchantment> IGNORING_KINETIC = REGISTRY.register("ignoring_kinetic", () -> new IgnoringKineticEnchantment());
	/**
	 * Item enchantment data refers to this ID string, so the string is what must stay stable.
	 * Changing "ramdom_damage" to anything else would register a different ID and leave
	 * enchantments already stored under this one unresolved.
	 */
	public static final RegistryObject<Enchantment> RAMDOM_DAMAGE = REGISTRY.register("ramdom_damage", () -> new RamdomDamageEnchantment());
	/**
	 * Each supplier calls a no-argument constructor, so whatever rarity, category and equipment
	 * slots an enchantment uses must be set inside its own class. Nothing here passes them in.
	 */
	public static final RegistryObject<Enchantment> SWIFTNESS = REGISTRY.register("swiftness", () -> new SwiftnessEnchantment());
	public static final RegistryObject<Enchantment> MAGMA_WALKER = REGISTRY.register("magma_walker", () -> new MagmaWalkerEnchantment());
	public static final RegistryObject<Enchantment> NO_MORE_WITHERING = REGISTRY.register("no_more_withering", () -> new NoMoreWitheringEnchantment());
	public static final RegistryObject<Enchantment> PHOTOPHOBIA = REGISTRY.register("photophobia", () -> new PhotophobiaEnchantment());
	public static final RegistryObject<Enchantment> TWILIGHT = REGISTRY.register("twilight", () -> new TwilightEnchantment());
	/**
	 * Every field in this class is named after its path in uppercase, so the handle for a given ID
	 * is easy to find. Class names do not follow that rule, as the next entries show.
	 */
	public static final RegistryObject<Enchantment> LIGHTNING_STRIKES_THOUSANDS_OF_MILES = REGISTRY.register("lightning_strikes_thousands_of_miles", () -> new LightningStrikesThousandsOfMilesEnchantment());
	public static final RegistryObject<Enchantment> LIGHTING_ARROW = REGISTRY.register("lighting_arrow", () -> new LightingArrowEnchantment());
	public static final RegistryObject<Enchantment> EXPLORING_TIME = REGISTRY.register("exploring_time", () -> new ExploringTimeEnchantment());
	public static final RegistryObject<Enchantment> BLINDED = REGISTRY.register("blinded", () -> new BlindedEnchantment());
	/**
	 * The field and path are instant_kill, while the class is InstantKiilEnchantment. Lookups go
	 * through the field or the ID, so the class name can differ without effect. Renaming the class
	 * still means updating this constructor reference.
	 */
	public static final RegistryObject<Enchantment> INSTANT_KILL = REGISTRY.register("instant_kill", () -> new InstantKiilEnchantment());
	/**
	 * The same split in names applies here. The explosive_arrow entry is built from
	 * ExplodingArrowEnchantment, and bombarded_arrow on the next line from
	 * BombardingArrowEnchantment. A search by ID will not find these classes under the same word.
	 */
	public static final RegistryObject<Enchantment> EXPLOSIVE_ARROW = REGISTRY.register("explosive_arrow", () -> new ExplodingArrowEnchantment());
	public static final RegistryObject<Enchantment> BOMBARDED_ARROW = REGISTRY.register("bombarded_arrow", () -> new BombardingArrowEnchantment());
	public static final RegistryObject<Enchantment> ENDER_ARROW = REGISTRY.register("ender_arrow", () -> new EnderArrowEnchantment());
	public static final RegistryObject<Enchantment> CLEAVING = REGISTRY.register("cleaving", () -> new CleavingEnchantment());
	public static final RegistryObject<Enchantment> STUN = REGISTRY.register("stun", () -> new StunEnchantment());
	public static final RegistryObject<Enchantment> STRINGS_OF_ARROWS = REGISTRY.register("strings_of_arrows", () -> new StringsOfArrowsEnchantment());
	/**
	 * The type parameter is the base Enchantment, so get() on any field returns an Enchantment.
	 * Code that needs a method declared only on the concrete subclass has to cast the result.
	 */
	public static final RegistryObject<Enchantment> INFINITE_CROSSBOW_BOLTS = REGISTRY.register("infinite_crossbow_bolts", () -> new InfiniteCrossbowBoltsEnchantment());
	public static final RegistryObject<Enchantment> ZHUGE_LIANGS_CROSSBOW = REGISTRY.register("zhuge_liangs_crossbow", () -> new ZhugeLiangsCrossbowEnchantment());
	public static final RegistryObject<Enchantment> SOUL_FIRE = REGISTRY.register("soul_fire", () -> new SoulFireEnchantment());
	public static final RegistryObject<Enchantment> NAUSEA = REGISTRY.register("nausea", () -> new NauseaEnchantment());
	public static final RegistryObject<Enchantment> FLAMMABILITY = REGISTRY.register("flammability", () -> new FlammabilityEnchantment());
	public static final RegistryObject<Enchantment> KEEP_YOUR_SURVIVED = REGISTRY.register("keep_your_survived", () -> new KeepYourSurvivedEnchantment());
	public static final RegistryObject<Enchantment> OXYGEN_SUPPLY = REGISTRY.register("oxygen_supply", () -> new OxygenSupplyEnchantment());
	public static final RegistryObject<Enchantment> UNLOAD_THE_ARMOR = REGISTRY.register("unload_the_armor", () -> new UnloadTheArmorEnchantment());
	public static final RegistryObject<Enchantment> CURSE_OF_CHANNELING = REGISTRY.register("curse_of_channeling", () -> new CurseOfChannelingEnchantment());
	public static final RegistryObject<Enchantment> BAD_LUCK = REGISTRY.register("bad_luck", () -> new BadLuckEnchantment());
	public static final RegistryObject<Enchantment> PREVENT_SAGGING = REGISTRY.register("prevent_sagging", () -> new PreventSaggingEnchantment());
	public static final RegistryObject<Enchantment> DIGGING_FATIGUE = REGISTRY.register("digging_fatigue", () -> new DiggingFatigueEnchantment());
	public static final RegistryObject<Enchantment> FIREPROOF = REGISTRY.register("fireproof", () -> new FireproofEnchantment());
	/**
	 * slowness, weakness, nausea, night_vision, jump_boost and regeneration are also vanilla mob
	 * effect IDs. These entries sit in the enchantment registry under this mod's namespace, so
	 * they neither collide with nor replace any vanilla entry.
	 */
	public static final RegistryObject<Enchantment> SLOWNESS = REGISTRY.register("slowness", () -> new SlownessEnchantment());
	public static final RegistryObject<Enchantment> EXPLODING_SHIELD = REGISTRY.register("exploding_shield", () -> new ExplodingShieldEnchantment());
	public static final RegistryObject<Enchantment> AETHERIAL_PLUME = REGISTRY.register("aetherial_plume", () -> new AetherialPlumeEnchantment());
	/**
	 * Each lambda builds a fresh object whenever it is called, and Forge calls it once during
	 * registration, so that single instance is the one the game uses. Constructing the class
	 * anywhere else gives a separate object that is not the registered entry and does not compare
	 * equal to it.
	 */
	public static final RegistryObject<Enchantment> IMMORTALITY = REGISTRY.register("immortality", () -> new ImmortalityEnchantment());
	public static final RegistryObject<Enchantment> JUMP_BOOST = REGISTRY.register("jump_boost", () -> new JumpBoostEnchantment());
	public static final RegistryObject<Enchantment> MULTI_JUMP = REGISTRY.register("multi_jump", () -> new MultiJumpEnchantment());
	/**
	 * weaken here and weakness further down are two separate entries with distinct paths and
	 * classes. Similar names never share a registration, and the same holds for blinded and
	 * blinds.
	 */
	public static final RegistryObject<Enchantment> WEAKEN = REGISTRY.register("weaken", () -> new WeakenEnchantment());
	public static final RegistryObject<Enchantment> LIFE_REPAIR = REGISTRY.register("life_repair", () -> new LifeRepairEnchantment());
	public static final RegistryObject<Enchantment> DISARM = REGISTRY.register("disarm", () -> new DisarmEnchantment());
	public static final RegistryObject<Enchantment> RAPID_CONSUMPTION = REGISTRY.register("rapid_consumption", () -> new RapidConsumptionEnchantment());
	public static final RegistryObject<Enchantment> NYCTALOPIA = REGISTRY.register("nyctalopia", () -> new NyctalopiaEnchantment());
	public static final RegistryObject<Enchantment> NIGHT_VISION = REGISTRY.register("night_vision", () -> new NightVisionEnchantment());
	public static final RegistryObject<Enchantment> WEAKNESS = REGISTRY.register("weakness", () -> new WeaknessEnchantment());
	public static final RegistryObject<Enchantment> HEAVINESS = REGISTRY.register("heaviness", () -> new HeavinessEnchantment());
	public static final RegistryObject<Enchantment> LIGHTNESS = REGISTRY.register("lightness", () -> new LightnessEnchantment());
	/**
	 * The call is only wrapped across two lines. The supplier on the next line is the second
	 * argument, as in every other entry.
	 */
	public static final RegistryObject<Enchantment> UNDERWATER_SUFFOCATION = REGISTRY.register("underwater_suffocation",
			() -> new UnderwaterSuffocationEnchantment());
	public static final RegistryObject<Enchantment> ANAEROBIC = REGISTRY.register("anaerobic", () -> new AnaerobicEnchantment());
	public static final RegistryObject<Enchantment> DELAY = REGISTRY.register("delay", () -> new DelayEnchantment());
	public static final RegistryObject<Enchantment> WITHERING = REGISTRY.register("withering", () -> new WitheringEnchantment());
	public static final RegistryObject<Enchantment> HUNGER_VALUE_REPAIR = REGISTRY.register("hunger_value_repair", () -> new HungerValueRepairEnchantment());
	public static final RegistryObject<Enchantment> ACTIVE_HEALING = REGISTRY.register("active_healing", () -> new ActiveHealingEnchantment());
	public static final RegistryObject<Enchantment> SATURATION_REPAIR = REGISTRY.register("saturation_repair", () -> new SaturationRepairEnchantment());
	public static final RegistryObject<Enchantment> BLINDS = REGISTRY.register("blinds", () -> new BlindsEnchantment());
	public static final RegistryObject<Enchantment> SCURVY = REGISTRY.register("scurvy", () -> new ScurvyEnchantment());
	/**
	 * Class names may use capitals, as XPTreatment does, but the path must stay lowercase. A
	 * capital letter in a path makes the ResourceLocation constructor throw, which aborts
	 * initialization of this whole class.
	 */
	public static final RegistryObject<Enchantment> XP_TREATMENT = REGISTRY.register("xp_treatment", () -> new XPTreatmentEnchantment());
	public static final RegistryObject<Enchantment> POISON_QUENCHING = REGISTRY.register("poison_quenching", () -> new PoisonQuenchingEnchantment());
	public static final RegistryObject<Enchantment> THE_PUNISHMENT_OF_HEAVENLY_THUNDER = REGISTRY.register("the_punishment_of_heavenly_thunder",
			() -> new ThePunishmentOfHeavenlyThunderEnchantment());
	public static final RegistryObject<Enchantment> CHOKEHOLD = REGISTRY.register("chokehold", () -> new ChokeholdEnchantment());
	public static final RegistryObject<Enchantment> FIRE_CROSSBOW = REGISTRY.register("fire_crossbow", () -> new FireCrossbowEnchantment());
	public static final RegistryObject<Enchantment> WATER_AVOIDING_CHARM = REGISTRY.register("water_avoiding_charm", () -> new WaterAvoidingCharmEnchantment());
	public static final RegistryObject<Enchantment> UNAFFECTED_BY_ALL_TOXINS = REGISTRY.register("unaffected_by_all_toxins", () -> new UnaffectedByAllToxinsEnchantment());
	public static final RegistryObject<Enchantment> DRAW_SPIRITUAL_POWER = REGISTRY.register("draw_spiritual_power", () -> new DrawSpiritualPowerEnchantment());
	public static final RegistryObject<Enchantment> STICKY = REGISTRY.register("sticky", () -> new StickyEnchantment());
	public static final RegistryObject<Enchantment> DROP_THINGS_EASILY = REGISTRY.register("drop_things_easily", () -> new DropThingsEasilyEnchantment());
	/**
	 * Registering the same path twice in this class makes DeferredRegister.register throw an
	 * IllegalArgumentException during class initialization. A new entry therefore needs a path not
	 * used anywhere else in this list.
	 */
	public static final RegistryObject<Enchantment> PLUNDER = REGISTRY.register("plunder", () -> new PlunderEnchantment());
	public static final RegistryObject<Enchantment> ILLAGER_SLAYER = REGISTRY.register("illager_slayer", () -> new IllagerSlayerEnchantment());
	public static final RegistryObject<Enchantment> ARROW_OF_BAD_OMEN = REGISTRY.register("arrow_of_bad_omen", () -> new ArrowOfBadOmenEnchantment());
	public static final RegistryObject<Enchantment> SUMMON_FANGS = REGISTRY.register("summon_fangs", () -> new SummonFangsEnchantment());
	public static final RegistryObject<Enchantment> PERISH_TOGETHER = REGISTRY.register("perish_together", () -> new PerishTogetherEnchantment());
	public static final RegistryObject<Enchantment> SUICIDE_BOMBING = REGISTRY.register("suicide_bombing", () -> new SuicideBombingEnchantment());
	public static final RegistryObject<Enchantment> INACCURATE = REGISTRY.register("inaccurate", () -> new InaccurateEnchantment());
	/**
	 * The RegistryObject kept in each public static final field is the handle other classes use to
	 * reach the entry. Discarding the return value would leave the enchantment registered but with
	 * no typed reference from this class.
	 */
	public static final RegistryObject<Enchantment> CHAIN_MINING = REGISTRY.register("chain_mining", () -> new ChainMiningEnchantment());
	public static final RegistryObject<Enchantment> ARROW_OF_PROVOKE_VEX = REGISTRY.register("arrow_of_provoke_vex", () -> new ArrowOfProvokeVexEnchantment());
	public static final RegistryObject<Enchantment> DEFLECT_THE_ARROW = REGISTRY.register("deflect_the_arrow", () -> new DeflectTheArrowEnchantment());
	public static final RegistryObject<Enchantment> TRACING_ARROW = REGISTRY.register("tracing_arrow", () -> new TracingArrowEnchantment());
	public static final RegistryObject<Enchantment> ANTI_TRACE = REGISTRY.register("anti_trace", () -> new AntiTraceEnchantment());
	public static final RegistryObject<Enchantment> EQUALITY = REGISTRY.register("equality", () -> new EqualityEnchantment());
	/**
	 * This class only declares registration. Whether and when an enchantment has any effect
	 * depends on its own class and on code that reads it from items, none of which this class
	 * drives.
	 */
	public static final RegistryObject<Enchantment> REGENERATION = REGISTRY.register("regeneration", () -> new RegenerationEnchantment());
	public static final RegistryObject<Enchantment> AUTO_EQUIP = REGISTRY.register("auto_equip", () -> new AutoEquipEnchantment());
	public static final RegistryObject<Enchantment> REVENGE = REGISTRY.register("revenge", () -> new RevengeEnchantment());
	public static final RegistryObject<Enchantment> SOULBOUND = REGISTRY.register("soulbound", () -> new SoulboundEnchantment());
	/**
	 * RegistryObject.isPresent() reports whether registration has filled the handle. Code that
	 * might run early can check it before calling get().
	 */
	public static final RegistryObject<Enchantment> CONTINUOUS_FLIGHT = REGISTRY.register("continuous_flight", () -> new ContinuousFlightEnchantment());
	public static final RegistryObject<Enchantment> FIRE_DAMAGE_PENALTY = REGISTRY.register("fire_damage_penalty", () -> new FireDamagePenaltyEnchantment());
	public static final RegistryObject<Enchantment> PROJECTILE_DAMAGE_PENALTY = REGISTRY.register("projectile_damage_penalty", () -> new ProjectileDamagePenaltyEnchantment());
	public static final RegistryObject<Enchantment> FALL_DAMAGE_PENALTY = REGISTRY.register("fall_damage_penalty", () -> new FallDamagePenaltyEnchantment());
	public static final RegistryObject<Enchantment> PUNISHMENT_OF_EXPLODE_DAMAGE = REGISTRY.register("punishment_of_explode_damage",
			() -> new PunishmentOfExplodeDamageEnchantment());
	public static final RegistryObject<Enchantment> PIERCE_THICKET = REGISTRY.register("pierce_thicket", () -> new PierceThicketEnchantment());
	public static final RegistryObject<Enchantment> TORCH_SHOT = REGISTRY.register("torch_shot", () -> new TorchShotEnchantment());
	public static final RegistryObject<Enchantment> BLOOD_STRIKE = REGISTRY.register("blood_strike", () -> new BloodStrikeEnchantment());
	/**
	 * The full ID of an entry can be read back with getId() on its field. It returns the namespace
	 * joined to the path, for example elementallovesong:pull_mob.
	 */
	public static final RegistryObject<Enchantment> PULL_MOB = REGISTRY.register("pull_mob", () -> new PullMobEnchantment());
	public static final RegistryObject<Enchantment> WEB_MATRIX = REGISTRY.register("web_matrix", () -> new WebMatrixEnchantment());
	public static final RegistryObject<Enchantment> RETALIATION = REGISTRY.register("retaliation", () -> new RetaliationEnchantment());
	public static final RegistryObject<Enchantment> AUTO_CHARGE = REGISTRY.register("auto_charge", () -> new AutoChargeEnchantment());
	public static final RegistryObject<Enchantment> GLUTTONY = REGISTRY.register("gluttony", () -> new GluttonyEnchantment());
	public static final RegistryObject<Enchantment> GHASTS_FIREBALL = REGISTRY.register("ghasts_fireball", () -> new GhastsFireballEnchantment());
	public static final RegistryObject<Enchantment> DETER = REGISTRY.register("deter", () -> new DeterEnchantment());
	/**
	 * The order of fields has no effect on the IDs, since each entry is keyed by its path.
	 * Inserting a new field between existing ones leaves every other ID unchanged.
	 */
	public static final RegistryObject<Enchantment> CHEAP_ENCHANTMENTS = REGISTRY.register("cheap_enchantments", () -> new CheapEnchantmentsEnchantment());
	public static final RegistryObject<Enchantment> BLAZE_CONSUME = REGISTRY.register("blaze_consume", () -> new BlazeConsumeEnchantment());
	public static final RegistryObject<Enchantment> MARTYR_ARTIFACT = REGISTRY.register("martyr_artifact", () -> new MartyrArtifactEnchantment());
	public static final RegistryObject<Enchantment> SWING_AND_MISS = REGISTRY.register("swing_and_miss", () -> new SwingAndMissEnchantment());
	/**
	 * Suppliers run during registration, not at class load. A constructor that throws therefore
	 * shows up only then, as a failure of the enchantment registration, and not at this line.
	 */
	public static final RegistryObject<Enchantment> NEIGHBORLY = REGISTRY.register("neighborly", () -> new NeighborlyEnchantment());
	public static final RegistryObject<Enchantment> REPULSE = REGISTRY.register("repulse", () -> new RepulseEnchantment());
	public static final RegistryObject<Enchantment> OLD_BLOCK = REGISTRY.register("old_block", () -> new OldBlockEnchantment());
	public static final RegistryObject<Enchantment> RECLAIM_WASTELAND = REGISTRY.register("reclaim_wasteland", () -> new ReclaimWastelandEnchantment());
	public static final RegistryObject<Enchantment> SPIKES = REGISTRY.register("spikes", () -> new SpikesEnchantment());
	public static final RegistryObject<Enchantment> FIRE_TREAD = REGISTRY.register("fire_tread", () -> new FireTreadEnchantment());
	public static final RegistryObject<Enchantment> QUENCHED_SHIELD = REGISTRY.register("quenched_shield", () -> new QuenchedShieldEnchantment());
	public static final RegistryObject<Enchantment> ANTIOXIDANT = REGISTRY.register("antioxidant", () -> new AntioxidantEnchantment());
	public static final RegistryObject<Enchantment> WATERPROOF = REGISTRY.register("waterproof", () -> new WaterproofEnchantment());
	/**
	 * The field RAINOF_ARROWS, the path rainof_arrows and the class RainofArrowsEnchantment all
	 * use the same word. Renaming the path alters the stored ID, while the field and class names
	 * can change without touching saved data.
	 */
	public static final RegistryObject<Enchantment> RAINOF_ARROWS = REGISTRY.register("rainof_arrows", () -> new RainofArrowsEnchantment());
	public static final RegistryObject<Enchantment> EXPERIENCE_SAVING_ENCHANTING = REGISTRY.register("experience_saving_enchanting",
			() -> new ExperienceSavingEnchantingEnchantment());
	/**
	 * This is the last entry. A new enchantment is added as another field of the same form with a
	 * unique lowercase path. It is included as long as this class has loaded before the
	 * registration event fires.
	 */
	public static final RegistryObject<Enchantment> INFERNWARD = REGISTRY.register("infernward", () -> new InfernwardEnchantment());
}
