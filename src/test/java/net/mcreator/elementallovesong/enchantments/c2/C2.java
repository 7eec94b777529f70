package net.mcreator.elementallovesong.enchantments.c2;

import java.util.List;

import net.mcreator.elementallovesong.TestWorld;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.RegistryObject;

/** Scene helpers for the C2 enchantment tests. */
final class C2 {
	private C2() {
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
		for (int i = 0; i < slotsAndStacks.length; i += 2)
			p.m_8061_((EquipmentSlot) slotsAndStacks[i], (ItemStack) slotsAndStacks[i + 1]);
		return p;
	}

	static Zombie zombie(double x, double y, double z) {
		Zombie zombie = EntityType.f_20501_.m_20615_(TestWorld.level());
		zombie.m_6034_(x, y, z);
		zombie.m_6853_(true);
		TestWorld.level().m_7967_(zombie);
		return zombie;
	}

	static void maxHealth(LivingEntity e, double max) {
		e.m_21051_(Attributes.f_22276_).m_22100_(max);
		e.m_21153_((float) max);
	}

	static void place(Block block, int x, int y, int z) {
		TestWorld.level().m_46597_(new BlockPos(x, y, z), block.m_49966_());
	}

	static List<String> texts(List<Component> messages) {
		return messages.stream().map(Component::getString).toList();
	}

	static boolean said(ServerPlayer p, String part) {
		return p.messages().stream().anyMatch(m -> m.getString().contains(part));
	}

	/** A player's melee hit on the target, as the attack key does. */
	static void hit(ServerPlayer attacker, Entity target) {
		attacker.f_19802_ = 0;
		target.f_19802_ = 0;
		attacker.m_5706_(target);
	}

	/** Gives the player a stack of arrows in the second hotbar slot. */
	static void arrows(ServerPlayer p, int count) {
		p.m_150109_().f_35974_.set(1, new ItemStack(net.minecraft.world.item.Items.f_42412_, count));
	}

	/** Draws the held bow (or charges the held crossbow) for the ticks and lets go, as holding and releasing the use key does. */
	static void drawAndRelease(ServerPlayer p, int ticks) {
		p.f_8941_.useItem(net.minecraft.world.InteractionHand.MAIN_HAND);
		TestWorld.server().tick(ticks);
		p.m_21253_();
	}

	/** Every arrow in the overworld. */
	static List<net.minecraft.world.entity.projectile.Arrow> arrowsInLevel() {
		return TestWorld.level().entities().stream().filter(e -> e instanceof net.minecraft.world.entity.projectile.Arrow).map(e -> (net.minecraft.world.entity.projectile.Arrow) e).toList();
	}

	/** What is left of the damage after the entity's armour (no toughness), as the hurt pipeline computes it. */
	static float afterArmour(LivingEntity e, float amount) {
		float armor = e.m_21230_();
		return amount * (1.0F - Math.min(20.0F, Math.max(armor - amount / 2.0F, armor * 0.2F)) / 25.0F);
	}
}
