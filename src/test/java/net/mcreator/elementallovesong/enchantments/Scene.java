package net.mcreator.elementallovesong.enchantments;

import java.util.List;

import net.mcreator.elementallovesong.TestWorld;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.RegistryObject;

/** Scene helpers for the enchantment tests: enchanted stacks, equipped players, mobs, hits, blocks. */
final class Scene {
	private Scene() {
	}

	static ItemStack enchanted(ItemLike item, RegistryObject<Enchantment> enchantment, int level) {
		ItemStack stack = new ItemStack(item);
		stack.m_41663_(enchantment.get(), level);
		return stack;
	}

	/** A player standing on the ground at (0, 64, 0) with the given items worn or held. */
	static ServerPlayer player(Object... slotsAndStacks) {
		ServerPlayer p = TestWorld.player("Steve");
		p.m_6853_(true);
		// Arguments come in pairs, slot then stack; an odd count throws at the last index, a wrong
		// type throws on the cast.
		for (int i = 0; i < slotsAndStacks.length; i += 2)
			p.m_8061_((EquipmentSlot) slotsAndStacks[i], (ItemStack) slotsAndStacks[i + 1]);
		return p;
	}

	/** A new player at (0, 64, 0) wearing or holding the stack in the slot. */
	static ServerPlayer wearing(String name, EquipmentSlot slot, ItemStack stack) {
		// Unlike player, this does not set the player on the ground.
		ServerPlayer p = TestWorld.player(name);
		p.m_8061_(slot, stack);
		return p;
	}

	/** A new player at (x, 64, 0) wearing or holding the stack in the slot. */
	static ServerPlayer wearing(String name, double x, EquipmentSlot slot, ItemStack stack) {
		ServerPlayer p = TestWorld.player(name);
		p.m_6034_(x, 64, 0);
		p.m_8061_(slot, stack);
		return p;
	}

	/**
	 * Places the entity and adds it to the level; living entities are also set on the ground.
	 */
	static <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
		T e = type.m_20615_(TestWorld.level());
		e.m_6034_(x, y, z);
		if (e instanceof LivingEntity l)
			l.m_6853_(true);
		TestWorld.level().m_7967_(e);
		return e;
	}

	/** A new mob of the type at (x, 64, 0), added to the overworld. */
	static <T extends Entity> T mob(EntityType<T> type, double x) {
		// Unlike spawn, the mob is not set on the ground.
		T mob = type.m_20615_(TestWorld.level());
		mob.m_6034_(x, 64, 0);
		TestWorld.level().m_7967_(mob);
		return mob;
	}

	static Zombie zombie(double x, double y, double z) {
		return spawn(EntityType.f_20501_, x, y, z);
	}

	/** A mob without its armour points, so damage lands unchanged. */
	static <T extends LivingEntity> T bare(T mob) {
		mob.m_21051_(Attributes.f_22284_).m_22100_(0);
		return mob;
	}

	/**
	 * The cap is raised before health is set, so the health is not held under the old cap.
	 */
	static void maxHealth(LivingEntity e, double max) {
		e.m_21051_(Attributes.f_22276_).m_22100_(max);
		e.m_21153_((float) max);
	}

	/** A player's melee hit on the target, as the attack key does: both hurt cooldowns are over first. */
	static void hit(Player attacker, Entity target) {
		attacker.f_19802_ = 0;
		target.f_19802_ = 0;
		attacker.m_5706_(target);
	}

	/** The player raises the shield in the off hand long enough for it to block. */
	static void raiseShield(Player player, ItemStack shield) {
		player.m_21008_(InteractionHand.OFF_HAND, shield);
		player.m_6672_(InteractionHand.OFF_HAND);
		// Five ticks of use pass the shield's delay before it can block.
		TestWorld.server().tick(5);
	}

	/** Gives the player a stack of arrows in the second hotbar slot. */
	static void arrows(ServerPlayer p, int count) {
		// Index 1 of the main inventory list, replacing whatever was there.
		p.m_150109_().f_35974_.set(1, new ItemStack(Items.f_42412_, count));
	}

	/** Draws the held bow (or charges the held crossbow) for the ticks and lets go, as holding and releasing the use key does. */
	static void drawAndRelease(ServerPlayer p, int ticks) {
		p.f_8941_.useItem(InteractionHand.MAIN_HAND);
		TestWorld.server().tick(ticks);
		// Bow power grows with the ticks drawn; 20 ticks give a full draw.
		p.m_21253_();
	}

	/** Every arrow in the overworld. */
	static List<Arrow> arrowsInLevel() {
		// Every arrow, shot or rained, whoever owns it.
		return TestWorld.level().entities().stream().filter(e -> e instanceof Arrow).map(e -> (Arrow) e).toList();
	}

	static List<ItemEntity> items(ServerLevel level, Item item) {
		// Only the item kind is matched; stack size is ignored.
		return level.entities().stream().filter(e -> e instanceof ItemEntity i && i.m_32055_().m_150930_(item)).map(e -> (ItemEntity) e).toList();
	}

	/** What is left of the damage after the entity's armour (no toughness), as the hurt pipeline computes it. */
	static float afterArmour(LivingEntity e, float amount) {
		// Example: armour 10, amount 8: max(10 - 4, 2) = 6, so 8 × (1 - 6/25) = 6.08. Armour
		// counts at most 20, an 80% cut.
		float armor = e.m_21230_();
		return amount * (1.0F - Math.min(20.0F, Math.max(armor - amount / 2.0F, armor * 0.2F)) / 25.0F);
	}

	static void put(int x, int y, int z, Block block) {
		TestWorld.level().m_46597_(new BlockPos(x, y, z), block.m_49966_());
	}

	static void put(BlockPos pos, Block block) {
		TestWorld.level().m_46597_(pos, block.m_49966_());
	}

	static Block at(int x, int y, int z) {
		return TestWorld.level().m_8055_(new BlockPos(x, y, z)).m_60734_();
	}

	/** A square of blocks at height y, radius r around the origin. */
	static void floor(Block block, int y, int r) {
		// Covers a (2r+1)-square: r 8 gives 17 × 17 = 289 blocks; r 0 only the origin.
		for (int x = -r; x <= r; x++)
			for (int z = -r; z <= r; z++)
				TestWorld.level().m_46597_(new BlockPos(x, y, z), block.m_49966_());
	}

	static boolean said(Player player, String fragment) {
		// Matches on the message text, so formatting codes written into it, like §a, are part of
		// the fragment.
		return player.messages().stream().map(Component::getString).anyMatch(m -> m.contains(fragment));
	}
}
