/*
 * Sets up the mod when it loads. The constructor registers this instance on the game bus and
 * attaches each deferred registry to the mod bus. It also registers two config classes and adds a
 * common-setup listener for each of the listed handlers. The class also owns a network channel
 * whose message types are numbered in the order they are registered. Its server work queue holds
 * delayed actions and drains them at the end of each server tick.
 */
package net.mcreator.elementallovesong;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.mcreator.elementallovesong.config.AnvilCustomXpConfig;
import net.mcreator.elementallovesong.config.DimensionIntegrationConfig;
import net.mcreator.elementallovesong.init.ElementallovesongModBlockEntities;
import net.mcreator.elementallovesong.init.ElementallovesongModBlocks;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModEntities;
import net.mcreator.elementallovesong.init.ElementallovesongModFluidTypes;
import net.mcreator.elementallovesong.init.ElementallovesongModFluids;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.mcreator.elementallovesong.init.ElementallovesongModMenus;
import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.mcreator.elementallovesong.init.ElementallovesongModParticleTypes;
import net.mcreator.elementallovesong.init.ElementallovesongModSounds;
import net.mcreator.elementallovesong.init.ElementallovesongModTabs;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod("elementallovesong")
public class ElementallovesongMod {
	public static final Logger LOGGER = LoggerFactory.getLogger(ElementallovesongMod.class);
	public static final String MODID = "elementallovesong";

	public ElementallovesongMod() {
		// Registering this instance lets the non-static tick method below receive server tick
		// events from the game bus.
		MinecraftForge.EVENT_BUS.register(this);
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();

		// Each deferred register is attached to the mod bus during construction, so its entries
		// are added when the registry events fire.
		ElementallovesongModSounds.REGISTRY.register(bus);
		ElementallovesongModItems.REGISTRY.register(bus);
		ElementallovesongModEnchantments.REGISTRY.register(bus);
		ElementallovesongModMobEffects.REGISTRY.register(bus);
		ElementallovesongModParticleTypes.REGISTRY.register(bus);
		ElementallovesongModTabs.REGISTRY.register(bus);
		ElementallovesongModBlocks.REGISTRY.register(bus);
		ElementallovesongModBlockEntities.REGISTRY.register(bus);
		ElementallovesongModFluids.REGISTRY.register(bus);
		ElementallovesongModFluidTypes.REGISTRY.register(bus);
		ElementallovesongModEntities.REGISTRY.register(bus);
		ElementallovesongModMenus.REGISTRY.register(bus);

		AnvilCustomXpConfig.register();
		DimensionIntegrationConfig.register();
		// These classes subscribe to the game bus, but common setup is posted on the mod bus.
		for (Consumer<FMLCommonSetupEvent> setup : List.<Consumer<FMLCommonSetupEvent>>of(RevengeOmenHandler::init, RevengeRaidSystem::init, EnderShooter::init, Endspider::init, PhantomFrenzy::init,
				Creeper::init, Fleet::init, Raids::init, Fullmoon::init, ZombieHorde::init))
			bus.addListener(EventPriority.NORMAL, false, FMLCommonSetupEvent.class, setup);
	}

	private static final String PROTOCOL_VERSION = "1";
	/**
	 * Both sides send and accept the same protocol string, so a peer that reports any other
	 * version is refused.
	 */
	public static final SimpleChannel PACKET_HANDLER = NetworkRegistry.newSimpleChannel(new ResourceLocation(MODID, MODID), () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);
	/**
	 * Counter that gives each message type its id, so registration order must be the same on
	 * client and server.
	 */
	private static int messageID = 0;

	/**
	 * Registers a message type under the next id and then advances it: the first call gets id 0,
	 * the second gets id 1.
	 */
	public static <T> void addNetworkMessage(Class<T> messageType, BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder, BiConsumer<T, Supplier<NetworkEvent.Context>> messageConsumer) {
		PACKET_HANDLER.registerMessage(messageID, messageType, encoder, decoder, messageConsumer);
		messageID++;
	}

	/**
	 * Each entry pairs an action with its ticks remaining; the concurrent queue lets work be
	 * queued while the tick handler iterates it.
	 */
	private static final Collection<AbstractMap.SimpleEntry<Runnable, Integer>> workQueue = new ConcurrentLinkedQueue<>();

	public static void queueServerWork(int tick, Runnable action) {
		// The count is decremented before it is tested. queueServerWork(20, r) runs r on the
		// twentieth end-phase tick, and a count of 0 or below runs on the next one.
		workQueue.add(new AbstractMap.SimpleEntry<>(action, tick));
	}

	@SubscribeEvent
	public void tick(TickEvent.ServerTickEvent event) {
		if (event.phase == TickEvent.Phase.END) {
			// Due actions are collected first and run after the scan. Work they queue is therefore
			// not decremented in this same pass.
			List<AbstractMap.SimpleEntry<Runnable, Integer>> actions = new ArrayList<>();
			workQueue.forEach(work -> {
				work.setValue(work.getValue() - 1);
				if (work.getValue() <= 0)
					actions.add(work);
			});
			actions.forEach(e -> e.getKey().run());
			// Finished entries are removed only after every due action has run.
			workQueue.removeAll(actions);
		}
	}
}
