package net.mcreator.elementallovesong.enchantments.c1;

import java.util.List;

import net.mcreator.elementallovesong.TestWorld;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.RegistryObject;

/** Scene helpers for the C1 enchantment tests. */
final class Scene {
	private Scene() {
	}

	static ItemStack enchanted(Item item, RegistryObject<Enchantment> enchantment, int level) {
		ItemStack stack = new ItemStack(item);
		stack.m_41663_(enchantment.get(), level);
		return stack;
	}

	static <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
		T e = type.m_20615_(TestWorld.level());
		e.m_6034_(x, y, z);
		if (e instanceof LivingEntity l)
			l.m_6853_(true);
		TestWorld.level().m_7967_(e);
		return e;
	}

	/** A mob without its armour points, so damage lands unchanged. */
	static <T extends LivingEntity> T bare(T mob) {
		mob.m_21051_(Attributes.f_22284_).m_22100_(0);
		return mob;
	}

	/** A square of blocks at height y, radius r around the origin. */
	static void floor(Block block, int y, int r) {
		for (int x = -r; x <= r; x++)
			for (int z = -r; z <= r; z++)
				TestWorld.level().m_46597_(new BlockPos(x, y, z), block.m_49966_());
	}

	/** The player raises the shield in the off hand long enough for it to block. */
	static void raiseShield(Player player, ItemStack shield) {
		player.m_21008_(InteractionHand.OFF_HAND, shield);
		player.m_6672_(InteractionHand.OFF_HAND);
		TestWorld.server().tick(5);
	}

	static boolean said(Player player, String fragment) {
		return player.messages().stream().map(Component::getString).anyMatch(m -> m.contains(fragment));
	}

	static List<ItemEntity> items(ServerLevel level, Item item) {
		return level.entities().stream().filter(e -> e instanceof ItemEntity i && i.m_32055_().m_150930_(item)).map(e -> (ItemEntity) e).toList();
	}
}
