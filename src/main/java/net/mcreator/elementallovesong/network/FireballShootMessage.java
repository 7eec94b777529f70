/*
 * Carries a request from a client to the server as two ints, a type code and pressedms, written
 * and read in the same order. The handler queues the work on the main thread and marks the packet
 * handled. pressAction runs FillProcedure for the sending player, but only when type is 0 and the
 * loaded-position check passes. registerMessage adds the codec and handler to the mod's channel
 * during common setup.
 */
package net.mcreator.elementallovesong.network;

import java.util.function.Supplier;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.procedures.FillProcedure;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class FireballShootMessage {
	int type, pressedms;

	public FireballShootMessage(int type, int pressedms) {
		this.type = type;
		this.pressedms = pressedms;
	}

	public FireballShootMessage(FriendlyByteBuf buffer) {
		this.type = buffer.readInt();
		this.pressedms = buffer.readInt();
	}

	/**
	 * Field order must match the buffer constructor above, or the two ints arrive swapped.
	 */
	public static void buffer(FireballShootMessage message, FriendlyByteBuf buffer) {
		buffer.writeInt(message.type);
		buffer.writeInt(message.pressedms);
	}

	public static void handler(FireballShootMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		// The player and world are touched inside enqueueWork, not on the network thread that
		// delivers the packet.
		context.enqueueWork(() -> {
			pressAction(context.getSender(), message.type, message.pressedms);
		});
		context.setPacketHandled(true);
	}

	public static void pressAction(Player entity, int type, int pressedms) {
		Level world = entity.m_9236_();
		double x = entity.m_20185_();
		double y = entity.m_20186_();
		double z = entity.m_20189_();
		// security measure to prevent arbitrary chunk generation
		if (!world.m_46805_(entity.m_20183_()))
			return;
		// Only type 0 has an action, so any other value does nothing.
		if (type == 0) {

			FillProcedure.execute(entity);
		}
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		ElementallovesongMod.addNetworkMessage(FireballShootMessage.class, FireballShootMessage::buffer, FireballShootMessage::new, FireballShootMessage::handler);
	}
}
