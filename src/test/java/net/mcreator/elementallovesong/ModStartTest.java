/*
 * Starts one server for the whole class and checks what the mod sets up at load. The checks cover
 * its levels, registry entries, game rules and server configs, and that queued server work runs on
 * the requested tick. Every test shares the same server, so ticks advanced in one test carry over
 * to later ones.
 */
package net.mcreator.elementallovesong;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.config.AnvilCustomXpConfig;
import net.mcreator.elementallovesong.config.DimensionIntegrationConfig;
import net.mcreator.elementallovesong.init.ElementallovesongModGameRules;
import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.mcreator.elementallovesong.init.ElementallovesongModParticleTypes;
import net.mcreator.elementallovesong.init.ElementallovesongModSounds;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import standin.Loader;

class ModStartTest {
	static MinecraftServer server;

	@BeforeAll
	static void start() {
		// Runs once before any test; all tests read this single instance.
		server = Loader.start();
	}

	@Test
	void modIsConstructedAndServerHasItsFourLevels() {
		assertInstanceOf(ElementallovesongMod.class, Loader.mod());
		assertNotNull(server.m_129783_());
		// Four levels in all, one of them the mod's own dimension checked next.
		assertEquals(4, ((java.util.Collection<?>) server.m_129785_()).size());
		assertNotNull(server.m_129880_(net.minecraft.resources.ResourceKey.m_135785_(net.minecraft.world.level.Level.DIMENSION, new ResourceLocation("elementallovesong", "calamity"))));
	}

	@Test
	void registriesFillUnderTheModNamespace() {
		assertSame(ElementallovesongModMobEffects.RADIOACTIVE.get(), ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("elementallovesong:radioactive")));
		assertSame(ElementallovesongModMobEffects.WEAVING.get(), ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("elementallovesong:weaving")));
		assertEquals(new ResourceLocation("elementallovesong:bleeding"), ForgeRegistries.MOB_EFFECTS.getKey(ElementallovesongModMobEffects.BLEEDING.get()));
		assertEquals(MobEffectCategory.HARMFUL, ElementallovesongModMobEffects.REVENGE_OMEN.get().m_19483_());
		// Counts mob effect keys in the mod's namespace; seven must exist, so adding or removing
		// an effect changes this number.
		assertEquals(7, ForgeRegistries.MOB_EFFECTS.getKeys().stream().filter(k -> k.m_135827_().equals("elementallovesong")).count());
		assertEquals(new ResourceLocation("elementallovesong:roast"), ElementallovesongModSounds.ROAST.get().m_11660_());
		assertSame(ElementallovesongModParticleTypes.SANDS.get(), ForgeRegistries.PARTICLE_TYPES.getValue(new ResourceLocation("elementallovesong:sands")));
	}

	@Test
	void queuedServerWorkRunsAfterItsTicksAndNotBefore() {
		AtomicInteger runs = new AtomicInteger();
		// With a delay of 3, two ticks leave the counter at 0, the third runs the task once, and
		// five more ticks show it does not run again.
		ElementallovesongMod.queueServerWork(3, runs::incrementAndGet);
		server.tick(2);
		assertEquals(0, runs.get());
		server.tick();
		assertEquals(1, runs.get());
		server.tick(5);
		assertEquals(1, runs.get());
		ElementallovesongMod.queueServerWork(0, runs::incrementAndGet); // no delay: the next server tick
		server.tick();
		assertEquals(2, runs.get());
	}

	@Test
	void gameRulesExistWithTheirDefaults() {
		// Reads the rules from a level of the running server; all three mod rules must default to
		// false.
		GameRules rules = server.m_129783_().m_46469_();
		assertFalse(rules.m_46207_(ElementallovesongModGameRules.MORE_DANGEROUS_MONSTERS));
		assertFalse(rules.m_46207_(ElementallovesongModGameRules.USE_ZOMBIE_HORDE));
		assertFalse(rules.m_46207_(ElementallovesongModGameRules.ALL_NIGHT));
		// The rule must also appear under the id useZombieHorde in the global rule table.
		assertTrue(GameRules.rules().keySet().stream().anyMatch(k -> k.m_46328_().equals("useZombieHorde")));
	}

	@Test
	void serverConfigsAreRegisteredWithTheirDefaults() {
		// Each spec must be registered through the loading context as a server-type config.
		assertTrue(ModLoadingContext.get().getConfigs().stream().anyMatch(c -> c.getSpec() == AnvilCustomXpConfig.SPEC && c.getType() == ModConfig.Type.SERVER));
		assertTrue(ModLoadingContext.get().getConfigs().stream().anyMatch(c -> c.getSpec() == DimensionIntegrationConfig.CONFIG && c.getType() == ModConfig.Type.SERVER));
		// The asserted defaults are an enabled anvil option, a replacement chance of 0.3 and a
		// cooldown of 1.
		assertTrue(AnvilCustomXpConfig.isEnabled());
		assertEquals(0.3, DimensionIntegrationConfig.getMobReplacementChance());
		assertEquals(1, DimensionIntegrationConfig.getCooldownDays());
		// the integrated mods are absent, so their switches alone don't turn them on
		assertTrue(DimensionIntegrationConfig.ENABLE_TWILIGHT.get());
		assertFalse(DimensionIntegrationConfig.isTwilightEnabled());
		assertFalse(DimensionIntegrationConfig.isRiftEnabled());
	}

	@Test
	void aSecondConfigUnderAFileNameAlreadyTakenIsRefused() {
		// Exactly two distinct file names exist before the repeated registration tries to reuse
		// one.
		assertEquals(2, ModLoadingContext.get().getConfigs().stream().map(ModConfig::getFileName).distinct().count());
		RuntimeException e = assertThrows(RuntimeException.class, AnvilCustomXpConfig::register); // elementallovesong-server.toml again
		// The exact message is part of the check, so rewording the error breaks this test.
		assertEquals("Config conflict detected!", e.getMessage());
	}
}
