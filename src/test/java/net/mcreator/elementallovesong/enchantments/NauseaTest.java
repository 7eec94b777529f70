/*
 * Checks how the NAUSEA curse reaches the client. The server sends a NauseaSimulatePacket carrying
 * a level over the nausea_channel, and the test reads back what that channel delivered to each
 * player. A LocalPlayer is installed on the client before each test and removed after, so the
 * client has a player when a packet arrives and can sway the camera on client ticks. The level is
 * expected once when the helmet goes on and as 0 when it comes off, and the curse on a chest piece
 * sends only 0.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.network.NauseaSimulatePacket;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

class NauseaTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
		Minecraft.m_91087_().f_91074_ = new LocalPlayer(TestWorld.level(), "client");
	}

	@AfterEach
	void leave() {
		Minecraft.m_91087_().f_91074_ = null;
	}

	/**
	 * Finds the channel by its id and keeps, in delivery order, the levels of packets sent to this
	 * player in the server-to-client direction. A repeated send would show up as an extra entry.
	 */
	private static List<Integer> levelsSentTo(ServerPlayer p) {
		SimpleChannel channel = NetworkRegistry.channels().get(new ResourceLocation("elementallovesong", "nausea_channel"));
		return channel.delivered().stream().filter(d -> d.player() == p && d.direction() == NetworkDirection.PLAY_TO_CLIENT).map(d -> ((NauseaSimulatePacket) d.message()).level).toList();
	}

	@Test
	void cursedHelmetTellsTheClientItsLevelOnceAndZeroWhenTakenOff() {
		ServerPlayer p = wearing("dizzy", EquipmentSlot.HEAD, enchanted(Items.f_42468_, ElementallovesongModEnchantments.NAUSEA, 3));
		// Forty ticks with the helmet on are expected to yield one packet, not one per check.
		TestWorld.server().tick(40);
		assertEquals(List.of(3), levelsSentTo(p));
		Camera camera = Minecraft.m_91087_().f_91063_.m_109153_();
		// Yaw and pitch are noted before three client ticks, and both must differ afterwards.
		float yaw = camera.m_90590_(), pitch = camera.m_90589_();
		for (int i = 0; i < 3; i++)
			Minecraft.m_91087_().m_91398_();
		assertTrue(camera.m_90590_() != yaw && camera.m_90589_() != pitch, "the client's camera sways");
		p.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
		TestWorld.server().tick(40);
		// Taking off the helmet adds a single 0 after the 3.
		assertEquals(List.of(3, 0), levelsSentTo(p));
	}

	@Test
	void curseOnTheChestTellsTheClientOnlyZero() {
		// Worn on the chest, the curse still sends one packet, with level 0.
		ServerPlayer p = wearing("steady", EquipmentSlot.CHEST, enchanted(Items.f_42469_, ElementallovesongModEnchantments.NAUSEA, 3));
		TestWorld.server().tick(40);
		assertEquals(List.of(0), levelsSentTo(p));
	}
}
