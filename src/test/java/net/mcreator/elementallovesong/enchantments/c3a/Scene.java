package net.mcreator.elementallovesong.enchantments.c3a;

import net.mcreator.elementallovesong.TestWorld;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.RegistryObject;

/** Scene helpers for the C3 enchantment tests: enchanted stacks, equipped players, blocks. */
final class Scene {
	private Scene() {
	}

	static ItemStack enchanted(Item item, RegistryObject<Enchantment> enchantment, int level) {
		ItemStack stack = new ItemStack(item);
		stack.m_41663_(enchantment.get(), level);
		return stack;
	}

	/** A new player at (0, 64, 0) wearing or holding the stack in the slot. */
	static ServerPlayer wearing(String name, EquipmentSlot slot, ItemStack stack) {
		ServerPlayer p = TestWorld.player(name);
		p.m_8061_(slot, stack);
		return p;
	}

	static void put(int x, int y, int z, Block block) {
		TestWorld.level().m_46597_(new BlockPos(x, y, z), block.m_49966_());
	}

	static Block at(int x, int y, int z) {
		return TestWorld.level().m_8055_(new BlockPos(x, y, z)).m_60734_();
	}

	static Zombie zombie(double x, double y, double z) {
		Zombie zombie = EntityType.f_20501_.m_20615_(TestWorld.level());
		zombie.m_6034_(x, y, z);
		TestWorld.level().m_7967_(zombie);
		return zombie;
	}
}
