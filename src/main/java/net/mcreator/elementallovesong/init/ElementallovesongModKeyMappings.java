/*
 * Client-only key binding that fires a fireball action. FIREBALL_SHOOT is registered with the game
 * through the mod-bus registration event, and on every client tick KeyEventListener calls m_90859_
 * on it while f_91080_ is null.
 */
package net.mcreator.elementallovesong.init;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.network.FireballShootMessage;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ElementallovesongModKeyMappings {
	/**
	 * Only a press edge acts. Given the reported states true, true, false, true, the message goes
	 * out twice, on the first and fourth calls, because isDownOld remembers the previous state.
	 */
	public static final KeyMapping FIREBALL_SHOOT = new KeyMapping("key.elementallovesong.fireball_shoot", 79, "key.categories.misc") {
		private boolean isDownOld = false;
		@Override
		public void m_7249_(boolean isDown) {
			super.m_7249_(isDown);
			if (isDownOld != isDown && isDown) {
				// The same action runs twice: once on the server through the packet, and once
				// locally with the client's f_91074_ field.
				ElementallovesongMod.PACKET_HANDLER.sendToServer(new FireballShootMessage(0, 0));
				FireballShootMessage.pressAction(Minecraft.m_91087_().f_91074_, 0, 0);
			}
			isDownOld = isDown;
		}
	};

	@SubscribeEvent
	public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
		event.register(FIREBALL_SHOOT);
	}

	@Mod.EventBusSubscriber(Dist.CLIENT)
	public static class KeyEventListener {
		@SubscribeEvent
		public static void onClientTick(TickEvent.ClientTickEvent event) {
			if (Minecraft.m_91087_().f_91080_ == null) {
				FIREBALL_SHOOT.m_90859_();
			}
		}
	}
}
