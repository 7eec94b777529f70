/*
 * Reacts to a player's block right-click, or a direct call with coordinates, by checking whether
 * the living entity holds an item with the SOUL_FIRE enchantment in either hand, and if so tries
 * to put soul fire in the cell next to the clicked face. Both entry points lead into the private
 * execute, which resolves the enchantment, checks both hands and then hands placement to
 * placeSoulFire. Only when placement succeeds does execute play a sound, spawn particles, take one
 * point of durability and, about one time in ten, show a status message. Ground under the fire is
 * turned into soul soil when canReplaceBlock accepts it.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber
public class SoulFireProcedure {

	/**
	 * Held as a registry object and checked with isPresent on each call, so a missing registration
	 * makes execute return without acting.
	 */
	private static final RegistryObject<Enchantment> SOUL_FIRE_ENCHANT_REG = ElementallovesongModEnchantments.SOUL_FIRE;

	private static final BlockState SOUL_SOIL = Blocks.f_50136_.m_49966_();
	private static final BlockState SOUL_SAND = Blocks.f_50135_.m_49966_();
	private static final BlockState SOUL_FIRE = Blocks.f_50084_.m_49966_();
	private static final BlockState FIRE = Blocks.f_50083_.m_49966_();

	/**
	 * Blocks that placeSoulFire may overwrite with soul soil; canReplaceBlock also accepts any
	 * state that passes its m_60795_ check.
	 */
	private static final Set<Block> REPLACEABLE_BLOCKS = new HashSet<>();
	static {
		REPLACEABLE_BLOCKS.add(Blocks.f_50493_);
		REPLACEABLE_BLOCKS.add(Blocks.f_49992_);
		REPLACEABLE_BLOCKS.add(Blocks.f_49994_);
		REPLACEABLE_BLOCKS.add(Blocks.f_50440_);
		REPLACEABLE_BLOCKS.add(Blocks.f_50546_);
		REPLACEABLE_BLOCKS.add(Blocks.f_50599_);
		REPLACEABLE_BLOCKS.add(Blocks.f_152549_);
		REPLACEABLE_BLOCKS.add(Blocks.f_152544_);
		REPLACEABLE_BLOCKS.add(Blocks.f_220864_);
	}

	/**
	 * Soul sand and soul soil, which already take soul fire as they are, so fire placed over them
	 * needs no conversion.
	 */
	private static final Set<Block> SOUL_FIRE_BLOCKS = new HashSet<>();
	static {
		SOUL_FIRE_BLOCKS.add(Blocks.f_50136_);
		SOUL_FIRE_BLOCKS.add(Blocks.f_50135_);
	}

	/**
	 * Constant switches: setting ENABLE_PARTICLES or ENABLE_SOUNDS to false skips that effect, and
	 * REPLACE_TARGET_BLOCK false skips converting the clicked block, leaving only the later
	 * fallbacks in placeSoulFire.
	 */
	private static final boolean ENABLE_PARTICLES = true;
	private static final boolean ENABLE_SOUNDS = true;
	private static final boolean REPLACE_TARGET_BLOCK = true;
	private static final int CHECK_RADIUS = 2;

	@SubscribeEvent
	public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
		if (event == null || event.getEntity() == null) return;
		// Stops when the level's m_5776_ check is true, before any item or block is looked at.
		if (event.getLevel().m_5776_()) return;

		Player player = event.getEntity();
		LevelAccessor world = event.getLevel();
		BlockPos targetBlockPos = event.getPos();
		Direction clickFace = event.getFace();

		execute(event, world, targetBlockPos, clickFace, player);
	}

	/**
	 * For callers that only have coordinates: the doubles are cast to int, which truncates toward
	 * zero (x = -0.5 gives block 0, not -1), and the face is fixed to UP so the fire goes into the
	 * cell above.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		execute(null, world, new BlockPos((int) x, (int) y, (int) z), Direction.UP, entity);
	}

	/**
	 * The event parameter is never read here and is null when reached through the coordinate
	 * overload.
	 */
	private static void execute(@Nullable Event event, LevelAccessor world, BlockPos targetBlockPos, Direction clickFace, Entity entity) {
		if (world == null || targetBlockPos == null || entity == null) {
			return;
		}

		// Only living entities have hand items to check, so any other entity is ignored.
		if (!(entity instanceof LivingEntity livingEntity)) return;

		if (SOUL_FIRE_ENCHANT_REG == null || !SOUL_FIRE_ENCHANT_REG.isPresent()) return;
		Enchantment soulFireEnchant = SOUL_FIRE_ENCHANT_REG.get();
		if (soulFireEnchant == null) return;

		ItemStack mainHand = livingEntity.m_21205_();
		ItemStack offHand = livingEntity.m_21206_();

		// Either hand qualifies; an enchantment level above zero on the main hand or the off hand
		// is enough.
		boolean hasEnchant = EnchantmentHelper.m_44843_(soulFireEnchant, mainHand) > 0
				|| EnchantmentHelper.m_44843_(soulFireEnchant, offHand) > 0;
		if (!hasEnchant) return;

		// Placement needs a full Level, so other LevelAccessor types stop here even after the
		// enchantment check has passed.
		if (!(world instanceof Level level)) return;

		// The fire cell is the neighbour on the clicked face; clicking the top of a block at
		// (10,64,10) gives (10,65,10).
		BlockPos firePos = targetBlockPos.m_121945_(clickFace);

		boolean success = placeSoulFire(level, firePos, targetBlockPos, clickFace);

		if (success) {
			if (ENABLE_SOUNDS) {
				// Volume is fixed at 0.8 and pitch varies between 0.9 and 1.1 on each play.
				level.m_5594_(null, firePos, SoundEvents.f_11942_, SoundSource.PLAYERS, 0.8F, 0.9F + (float) Math.random() * 0.2F);
			}

			// Particles need a ServerLevel, so any other Level skips them while the sound still
			// plays.
			if (ENABLE_PARTICLES && level instanceof ServerLevel serverLevel) {
				spawnSoulFireParticles(serverLevel, firePos);
			}

			// Durability is charged only after a successful placement, so failed attempts cost
			// nothing.
			consumeDurability(livingEntity, soulFireEnchant);

			// Non-player entities pass null here, so they never see the message.
			if (Math.random() < 0.1) {
				playerDisplayMessage(entity instanceof Player player ? player : null, "§b✦ 灵魂火已点燃！");
			}
		}
	}

	// Lights soul fire at firePos, turning the block underneath (or nearby blocks) into soul soil when needed
	private static boolean placeSoulFire(Level level, BlockPos firePos, BlockPos targetPos, Direction clickFace) {
		// The fire cell must pass m_46859_ first; otherwise nothing in the world changes and false
		// is returned.
		if (!level.m_46859_(firePos)) {
			return false;
		}

		BlockPos belowPos = firePos.m_7495_();
		BlockState belowState = level.m_8055_(belowPos);

		// Checks run in a fixed order and the first one that applies places the fire and returns
		// true: existing soul ground below, then a soul-ground clicked block, then converting one
		// block, then two, then the area scan.
		if (isSoulFireBlock(belowState)) {
			level.m_7731_(firePos, SOUL_FIRE, 3);
			return true;
		}

		BlockState targetState = level.m_8055_(targetPos);

		// For a side click the clicked block is not under the fire, yet soul ground there is still
		// enough to place the fire unchanged.
		if (isSoulFireBlock(targetState)) {
			level.m_7731_(firePos, SOUL_FIRE, 3);
			return true;
		}

		// The clicked block is converted even when it is not under the fire; clicking the side of
		// a replaceable block puts soil there and fire beside it.
		if (canReplaceBlock(targetState)) {
			if (REPLACE_TARGET_BLOCK) {
				level.m_7731_(targetPos, SOUL_SOIL, 3);
				level.m_7731_(firePos, SOUL_FIRE, 3);
				return true;
			}
		}

		if (canReplaceBlock(belowState)) {
			level.m_7731_(belowPos, SOUL_SOIL, 3);
			level.m_7731_(firePos, SOUL_FIRE, 3);
			return true;
		}

		// When the block two below the fire is replaceable, both it and the block directly below
		// are set to soul soil before the fire is placed.
		BlockPos below2Pos = firePos.m_6625_(2);
		BlockState below2State = level.m_8055_(below2Pos);
		if (canReplaceBlock(below2State)) {
			level.m_7731_(below2Pos, SOUL_SOIL, 3);
			level.m_7731_(belowPos, SOUL_SOIL, 3);
			level.m_7731_(firePos, SOUL_FIRE, 3);
			return true;
		}

		// Last resort: scans a 5x5 square one layer below firePos (CHECK_RADIUS 2 gives dx and dz
		// from -2 to 2), row by row. The first replaceable block with a free cell above it is
		// turned to soul soil, and the fire is placed in that cell.
		for (int dx = -CHECK_RADIUS; dx <= CHECK_RADIUS; dx++) {
			for (int dz = -CHECK_RADIUS; dz <= CHECK_RADIUS; dz++) {
				// The y offset of -1 keeps the scan on the layer of belowPos; dx = 0, dz = 0 is
				// belowPos itself, which an earlier check has already handled.
				BlockPos checkPos = firePos.m_7918_(dx, -1, dz);
				BlockState checkState = level.m_8055_(checkPos);

				if (canReplaceBlock(checkState)) {
					BlockPos soulFirePos = checkPos.m_7494_();
					// The fire can land up to two blocks sideways from firePos, while execute
					// still plays the sound and spawns particles at firePos.
					if (level.m_46859_(soulFirePos)) {
						level.m_7731_(checkPos, SOUL_SOIL, 3);
						level.m_7731_(soulFirePos, SOUL_FIRE, 3);
						return true;
					}
				}
			}
		}

		return false;
	}

	private static boolean isSoulFireBlock(BlockState state) {
		return SOUL_FIRE_BLOCKS.contains(state.m_60734_());
	}

	private static boolean canReplaceBlock(BlockState blockState) {
		return blockState.m_60795_() || REPLACEABLE_BLOCKS.contains(blockState.m_60734_());
	}

	/**
	 * Two bursts around the block centre: 12 particles of the first type spread ±0.4 sideways and
	 * 0.1 to 0.9 up, then 8 of the second type spread ±0.15 sideways and 0.5 to 1.0 up, each with
	 * a small upward offset.
	 */
	private static void spawnSoulFireParticles(ServerLevel level, BlockPos pos) {
		for (int i = 0; i < 12; i++) {
			double x = pos.m_123341_() + 0.5 + (Math.random() - 0.5) * 0.8;
			double y = pos.m_123342_() + 0.1 + Math.random() * 0.8;
			double z = pos.m_123343_() + 0.5 + (Math.random() - 0.5) * 0.8;

			level.m_8767_(ParticleTypes.f_123745_, x, y, z, 1, 0, 0.02, 0, 0.01);
		}

		for (int i = 0; i < 8; i++) {
			double x = pos.m_123341_() + 0.5 + (Math.random() - 0.5) * 0.3;
			double y = pos.m_123342_() + 0.5 + Math.random() * 0.5;
			double z = pos.m_123343_() + 0.5 + (Math.random() - 0.5) * 0.3;

			level.m_8767_(ParticleTypes.f_123746_, x, y, z, 1, 0, 0.03, 0, 0.01);
		}
	}

	/**
	 * Reads both hands again and damages at most one: the main hand when it carries the
	 * enchantment, else the off hand; a main-hand item that fails m_41763_ is not damaged, and the
	 * off hand is not tried either.
	 */
	private static void consumeDurability(LivingEntity entity, Enchantment enchant) {
		ItemStack mainHand = entity.m_21205_();
		ItemStack offHand = entity.m_21206_();

		if (EnchantmentHelper.m_44843_(enchant, mainHand) > 0) {
			if (mainHand.m_41763_()) {
				mainHand.m_220157_(1, entity.m_217043_(), null);
			}
		} else if (EnchantmentHelper.m_44843_(enchant, offHand) > 0) {
			if (offHand.m_41763_()) {
				offHand.m_220157_(1, entity.m_217043_(), null);
			}
		}
	}

	private static void playerDisplayMessage(Player player, String message) {
		if (player != null) {
			player.m_5661_(Component.m_237113_(message), true);
		}
	}
}
