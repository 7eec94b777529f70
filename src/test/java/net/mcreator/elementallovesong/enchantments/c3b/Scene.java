package net.mcreator.elementallovesong.enchantments.c3b;

import net.mcreator.elementallovesong.TestWorld;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.RegistryObject;

/** Scene helpers for the C3 (S-Z) enchantment tests: enchanted stacks, equipped players, hits, blocks. */
final class Scene {
	private Scene() {
	}

	static ItemStack enchanted(Item item, RegistryObject<Enchantment> enchantment, int level) {
		ItemStack stack = new ItemStack(item);
		stack.m_41663_(enchantment.get(), level);
		return stack;
	}

	/** A new player at (x, 64, 0) wearing or holding the stack in the slot. */
	static ServerPlayer wearing(String name, double x, EquipmentSlot slot, ItemStack stack) {
		ServerPlayer p = TestWorld.player(name);
		p.m_6034_(x, 64, 0);
		p.m_8061_(slot, stack);
		return p;
	}

	/** A player's melee attack on the target, as a click does: the target's hurt cooldown is over first. */
	static void hit(Player attacker, LivingEntity target) {
		target.f_19802_ = 0;
		attacker.m_5706_(target);
	}

	/** A new mob of the type at (x, 64, 0), added to the overworld. */
	static <T extends Entity> T mob(EntityType<T> type, double x) {
		T mob = type.m_20615_(TestWorld.level());
		mob.m_6034_(x, 64, 0);
		TestWorld.level().m_7967_(mob);
		return mob;
	}

	static void put(BlockPos pos, Block block) {
		TestWorld.level().m_46597_(pos, block.m_49966_());
	}
}
