/*
 * Runs the acid leaching step for a player's open menu: it reads slots 0 and 1 and matches the
 * pair against a fixed list of input-plus-acid combinations. For a match it plays an acid sound
 * and queues a task 450 ticks later. The task checks that both slots still hold the same items,
 * then takes one input from slot 0, puts Items.f_42446_ in slot 1 and adds the product to slot 2.
 * For some recipes it also drops a byproduct item entity at the given position. Once a job is
 * queued for a player, the shared ACIDLEACHERY_PROCESSING set makes that player's calls return
 * until the task ends, so repeated calls during the wait never stack jobs.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.registries.ForgeRegistries;

public class AcidLeacheryGaiGUIDaKaiShiMeiKeFaShengProcedure {
	/**
	 * The players with a pending job. While a player's job is pending, that player's calls return
	 * early. The entry is removed only inside the queued task.
	 */
	private static final Set<Entity> ACIDLEACHERY_PROCESSING = ConcurrentHashMap.newKeySet();

	/**
	 * One recipe's outcome: the item written into slot 2, an optional item to drop (null for
	 * none), and the drop's pickup delay, which is 10 for every recipe here.
	 */
	private static class RecipeResult {
		Item slot2Output;
		Item dropItem;
		int dropDelay = 10;

		RecipeResult(Item slot2, Item drop) {
			this.slot2Output = slot2;
			this.dropItem = drop;
		}
	}

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null) {
			return;
		}
		if (ACIDLEACHERY_PROCESSING.contains(entity)) {
			return;
		}

		ItemStack slot0Item = getItemFromSlot(entity, 0);
		ItemStack slot1Item = getItemFromSlot(entity, 1);

		// Non-player entities, menus that aren't a Supplier of a Map, and empty slots all yield an
		// empty stack here, so any of them ends the call.
		if (slot0Item.m_41619_() || slot1Item.m_41619_()) {
			return;
		}

		// Checks the pairs in order and keeps the first match, and no pair repeats, so the order
		// doesn't change the result. For example, ALUMINUMSILICON_TAILINGS in slot 0 with
		// HYDROCHLORIC_ACID_BUCKET in slot 1 gives ALUMINUM_CHLORIDE_SOLUTIONS for slot 2 plus a
		// RAW_SILICA drop. Any other pair leaves recipeResult null and nothing happens.
		RecipeResult recipeResult = null;
		if (slot0Item.m_41720_() == ElementallovesongModItems.ALUMINUM_POTASSIUM_TAILINGS.get() && slot1Item.m_41720_() == ElementallovesongModItems.HYDROCHLORIC_ACID_BUCKET.get()) {
			recipeResult = new RecipeResult(ElementallovesongModItems.ALUMINUM_CHLORIDE_SOLUTIONS.get(), null);
		} else if (slot0Item.m_41720_() == ElementallovesongModItems.CALCIUM_CONCENTRATE.get() && slot1Item.m_41720_() == ElementallovesongModItems.SULFURIC_ACID_BUCKET.get()) {
			recipeResult = new RecipeResult(ElementallovesongModItems.CALCIUM_SULFATE_SOLUTIONS.get(), null);
		} else if (slot0Item.m_41720_() == ElementallovesongModItems.ALUMINUMSILICON_TAILINGS.get() && slot1Item.m_41720_() == ElementallovesongModItems.HYDROCHLORIC_ACID_BUCKET.get()) {
			recipeResult = new RecipeResult(ElementallovesongModItems.ALUMINUM_CHLORIDE_SOLUTIONS.get(), ElementallovesongModItems.RAW_SILICA.get());
		} else if (slot0Item.m_41720_() == ElementallovesongModItems.SILICONMAGNESIUM_TAILINGS.get() && slot1Item.m_41720_() == ElementallovesongModItems.HYDROCHLORIC_ACID_BUCKET.get()) {
			recipeResult = new RecipeResult(ElementallovesongModItems.MAGNESIUM_CHLORIDE_SOLUTIONS.get(), ElementallovesongModItems.RAW_SILICA.get());
		} else if (slot0Item.m_41720_() == ElementallovesongModItems.ALUMINUM_SILICON_CONCENTRATE.get() && slot1Item.m_41720_() == ElementallovesongModItems.HYDROCHLORIC_ACID_BUCKET.get()) {
			recipeResult = new RecipeResult(ElementallovesongModItems.ALUMINUM_CHLORIDE_SOLUTIONS.get(), ElementallovesongModItems.RAW_SILICA.get());
		} else if (slot0Item.m_41720_() == ElementallovesongModItems.CALCIUMPOTASSIUM_TAILINGS.get() && slot1Item.m_41720_() == ElementallovesongModItems.SULFURIC_ACID_BUCKET.get()) {
			recipeResult = new RecipeResult(ElementallovesongModItems.ALUMINUM_CHLORIDE_SOLUTION_MIXED_WITH_POTASSIUM_CHLORIDES.get(), null);
		} else if (slot0Item.m_41720_() == ElementallovesongModItems.SLAKED_LIME.get() && slot1Item.m_41720_() == ElementallovesongModItems.SULFURIC_ACID_BUCKET.get()) {
			recipeResult = new RecipeResult(ElementallovesongModItems.CALCIUM_SULFATE_SOLUTIONS.get(), null);
		}

		if (recipeResult != null) {
			playAcidSound(world, x, y, z);
			// Marked before queuing so that calls arriving during the 450-tick wait return at the
			// set check.
			ACIDLEACHERY_PROCESSING.add(entity);
			Item finalSlot2Output = recipeResult.slot2Output;
			Item finalDropItem = recipeResult.dropItem;
			int finalDropDelay = recipeResult.dropDelay;
			Item finalInput0 = slot0Item.m_41720_();
			Item finalInput1 = slot1Item.m_41720_();

			// The slots are touched when the task runs, not when it is queued; the inputs are
			// checked again at that moment before anything is consumed or written.
			ElementallovesongMod.queueServerWork(450, () -> {
				// A mismatch in either slot drops the job without consuming anything and frees the
				// player for a new call. Only the item type is compared, not the count.
				if (getItemFromSlot(entity, 0).m_41720_() != finalInput0 || getItemFromSlot(entity, 1).m_41720_() != finalInput1) {
					ACIDLEACHERY_PROCESSING.remove(entity);
					return;
				}
				// Only one item of the slot-0 stack is used, while slot 1 is replaced outright
				// with a single Items.f_42446_, whatever it held before.
				consumeSlotItem(entity, 0, 1);
				setSlotItem(entity, 1, Items.f_42446_);
				setSlotItem(entity, 2, finalSlot2Output);
				if (finalDropItem != null) {
					spawnDropItem(world, x, y, z, finalDropItem, finalDropDelay);
				}
				// Cleared here, after the slot updates and the drop.
				ACIDLEACHERY_PROCESSING.remove(entity);
			});
		}
	}

	/**
	 * Looks up the "elementallovesong:acid" sound and falls back to "block.lava.ambient"; if
	 * neither is registered, no sound plays. On a Level whose m_5776_ is false the sound goes
	 * through m_5594_ with a null player, otherwise through m_7785_ at the exact coordinates. A
	 * LevelAccessor that is not a Level gets no sound.
	 */
	private static void playAcidSound(LevelAccessor world, double x, double y, double z) {
		ResourceLocation soundRL = new ResourceLocation("elementallovesong:acid");
		SoundEvent soundEvent = ForgeRegistries.SOUND_EVENTS.getValue(soundRL);

		if (soundEvent == null) {
			System.out.println("警告：自定义音效 " + soundRL + " 未找到！请检查sounds.json配置");
			soundEvent = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.lava.ambient"));
			if (soundEvent == null)
				return;
		}

		BlockPos pos = BlockPos.m_274561_(x, y, z);
		if (world instanceof Level level) {
			if (!level.m_5776_()) {
				level.m_5594_(null, pos, soundEvent, SoundSource.NEUTRAL, 1.0F, 1.0F);
			} else {
				level.m_7785_(x, y, z, soundEvent, SoundSource.NEUTRAL, 1.0F, 1.0F, false);
			}
		}
	}

	/**
	 * The player's menu must implement Supplier and supply a Map keyed by slot index. An absent
	 * key or any other shape returns ItemStack.f_41583_ rather than null, so callers can test for
	 * emptiness without null checks.
	 */
	private static ItemStack getItemFromSlot(Entity entity, int slotIndex) {
		if (entity instanceof Player player) {
			if (player.f_36096_ instanceof Supplier) {
				Object containerObj = ((Supplier<?>) player.f_36096_).get();
				if (containerObj instanceof Map<?, ?>) {
					Slot slot = ((Map<?, Slot>) containerObj).get(slotIndex);
					return slot != null ? slot.m_7993_() : ItemStack.f_41583_;
				}
			}
			return ItemStack.f_41583_;
		} else {
			return ItemStack.f_41583_;
		}
	}

	/**
	 * Removes count items only when the slot's m_6657_ reports an item, then calls the menu's
	 * m_38946_. Any other case does nothing.
	 */
	private static void consumeSlotItem(Entity entity, int slotIndex, int count) {
		if (entity instanceof Player player) {
			if (player.f_36096_ instanceof Supplier) {
				Object containerObj = ((Supplier<?>) player.f_36096_).get();
				if (containerObj instanceof Map<?, ?>) {
					Slot slot = ((Map<?, Slot>) containerObj).get(slotIndex);
					if (slot != null && slot.m_6657_()) {
						slot.m_6201_(count);
						player.f_36096_.m_38946_();
					}
				}
			}
			return;
		} else {
			return;
		}
	}

	private static void setSlotItem(Entity entity, int slotIndex, Item item) {
		if (item == null) {
			return;
		}
		if (entity instanceof Player player) {
			if (player.f_36096_ instanceof Supplier) {
				Object containerObj = ((Supplier<?>) player.f_36096_).get();
				if (containerObj instanceof Map<?, ?>) {
					Slot slot = ((Map<?, Slot>) containerObj).get(slotIndex);
					if (slot != null) {
						// Adds one to a stack of the same item; otherwise replaces the slot content
						// with a single-item stack, discarding whatever was there.
						ItemStack current = slot.m_7993_();
						ItemStack stack = new ItemStack(item);
						// Example: if slot 2 already holds 3 of the product and its max stack size
						// is 64, it becomes 4; at 64 it stays 64.
						stack.m_41764_(current.m_41720_() == item ? Math.min(current.m_41613_() + 1, stack.m_41741_()) : 1);
						slot.m_5852_(stack);
						player.f_36096_.m_38946_();
					}
				}
			}
			return;
		} else {
			return;
		}
	}

	/**
	 * Receives the pickup delay from RecipeResult. It spawns only on a ServerLevel, so on any
	 * other accessor no byproduct is created.
	 */
	private static void spawnDropItem(LevelAccessor world, double x, double y, double z, Item dropItem, int pickUpDelay) {
		if (dropItem == null) {
			return;
		}
		// Skips positions beyond ±30,000,000 horizontally or with y outside the world's build height.
		if (x < -30000000 || x > 30000000 || y < world.m_141937_() || y > world.m_151558_() || z < -30000000 || z > 30000000) {
			System.out.println("警告：掉落物位置非法，跳过生成");
			return;
		}
		if (world instanceof ServerLevel serverLevel) {
			ItemEntity entityToSpawn = new ItemEntity(serverLevel, x, y, z, new ItemStack(dropItem));
			entityToSpawn.m_32010_(pickUpDelay);
			serverLevel.m_7967_(entityToSpawn);
		}
	}
}
