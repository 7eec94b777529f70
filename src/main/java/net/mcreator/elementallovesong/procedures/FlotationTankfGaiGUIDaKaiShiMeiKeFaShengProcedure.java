/*
 * Runs a timed flotation recipe in a player's open machine menu. An item in slot 0 and one
 * required item in slot 1 pick the recipe. A sound plays and the player is marked as busy. After
 * 200 ticks a queued task checks both slots again, uses one item from slot 0, swaps slot 1 for
 * another item, and places one or two outputs in slots 2 and 3. The shared PROCESSING set blocks a
 * second start until that task clears the mark.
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
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.registries.ForgeRegistries;

public class FlotationTankfGaiGUIDaKaiShiMeiKeFaShengProcedure {
   /**
    * The players with a pending flotation, so each player has at most one pending at a time.
    */
   private static final Set<Entity> PROCESSING = ConcurrentHashMap.newKeySet();

   /**
    * Does nothing for a null entity, for a player who is already marked, or when slot 1 does not
    * hold the required item. When no recipe matches slot 0, there is no sound and no mark. A
    * started run waits about ten seconds at the normal 20 ticks per second.
    */
   public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
      if (entity != null) {
         // A marked player is skipped before any slot is read, so repeat calls neither replay the
         // sound nor queue another task.
         if (!PROCESSING.contains(entity)) {
            ItemStack slot0Item = getItemFromSlot(entity, 0);
            ItemStack slot1Item = getItemFromSlot(entity, 1);
            // Only items are compared, not counts, so a stack of any size in either slot
            // qualifies.
            if (slot1Item.m_41720_() == Items.f_42447_) {
               FlotationTankfGaiGUIDaKaiShiMeiKeFaShengProcedure.RecipeResult recipeResult;
               if (slot0Item.m_41720_() == ElementallovesongModItems.GRANITE_DUST.get()) {
                  recipeResult = new FlotationTankfGaiGUIDaKaiShiMeiKeFaShengProcedure.RecipeResult(
                     ElementallovesongModItems.SILICON_CONCENTRATE.get(),
                     ElementallovesongModItems.ALUMINUM_POTASSIUM_TAILINGS.get()
                  );
               } else if (slot0Item.m_41720_() == ElementallovesongModItems.DIORITE_DUST.get()) {
                  recipeResult = new FlotationTankfGaiGUIDaKaiShiMeiKeFaShengProcedure.RecipeResult(
                     ElementallovesongModItems.CALCIUM_CONCENTRATE.get(),
                     ElementallovesongModItems.ALUMINUMSILICON_TAILINGS.get()
                  );
               } else if (slot0Item.m_41720_() == ElementallovesongModItems.ANDESITE_DUST.get()) {
                  recipeResult = new FlotationTankfGaiGUIDaKaiShiMeiKeFaShengProcedure.RecipeResult(
                     ElementallovesongModItems.IRON_CONCENTRATE.get(),
                     ElementallovesongModItems.SILICONMAGNESIUM_TAILINGS.get()
                  );
               } else if (slot0Item.m_41720_() == ElementallovesongModItems.BASALTDUST.get()) {
                  recipeResult = new FlotationTankfGaiGUIDaKaiShiMeiKeFaShengProcedure.RecipeResult(
                     ElementallovesongModItems.ALUMINUM_SILICON_CONCENTRATE.get(),
                     ElementallovesongModItems.CALCIUMPOTASSIUM_TAILINGS.get()
                  );
               } else if (slot0Item.m_41720_() == ElementallovesongModItems.TUFF_DUST.get()) {
                  recipeResult = new FlotationTankfGaiGUIDaKaiShiMeiKeFaShengProcedure.RecipeResult(
                     ElementallovesongModItems.ALUMINUMSILICON_TAILINGS.get(),
                     ElementallovesongModItems.CALCIUMPOTASSIUM_TAILINGS.get()
                  );
               } else if (slot0Item.m_41720_() == ElementallovesongModItems.OBSIDIANDUST.get()) {
                  // This is the only recipe with one output; the null second output makes the task
                  // skip slot 3.
                  recipeResult = new FlotationTankfGaiGUIDaKaiShiMeiKeFaShengProcedure.RecipeResult(
                     ElementallovesongModItems.ULTRA_PURE_SILICON_CONCENTRATE.get(), null
                  );
               } else {
                  recipeResult = null;
               }

               if (recipeResult != null) {
                  // The sound plays when the run starts, not when the outputs appear.
                  playFlotationSound(world, x, y, z);
                  // Set before queueing so that repeat calls during the 200-tick wait do nothing.
                  // The entry is removed only inside the queued task.
                  PROCESSING.add(entity);
                  // Only the item type is captured. The task accepts the slot again if the player
                  // changed the stack size, but not if they swapped in a different dust.
                  Item dustItem = slot0Item.m_41720_();
                  // Finish the flotation after 200 ticks
                  ElementallovesongMod.queueServerWork(200, () -> {
                     // Both slots are read again after the wait, since the player may have moved
                     // or changed them. On a mismatch the mark is cleared so a new run can start,
                     // and nothing is used up or produced.
                     if (getItemFromSlot(entity, 0).m_41720_() != dustItem || getItemFromSlot(entity, 1).m_41720_() != Items.f_42447_) {
                        PROCESSING.remove(entity);
                        return;
                     }
                     consumeSlotItem(entity, 0, 1);
                     // Slot 1 is always replaced by a fresh single item of this second constant,
                     // since it is a different item from the required one.
                     setSlotItem(entity, 1, Items.f_42446_);
                     setSlotItem(entity, 2, recipeResult.slot2Output);
                     if (recipeResult.slot3Output != null) {
                        setSlotItem(entity, 3, recipeResult.slot3Output);
                     }

                     PROCESSING.remove(entity);
                  });
               }
            }
         }
      }
   }

   private static void playFlotationSound(LevelAccessor world, double x, double y, double z) {
      // The sound is looked up by name in the Forge sound registry. When it is missing, a warning
      // is printed to standard output and nothing plays.
      ResourceLocation soundRL = new ResourceLocation("block.pointed_dripstone.drip_water_into_cauldron");
      SoundEvent soundEvent = ForgeRegistries.SOUND_EVENTS.getValue(soundRL);
      if (soundEvent == null) {
         System.out.println("警告：音效 " + soundRL + " 未找到！请核对Minecraft版本音效ID");
      } else {
         // The double coordinates become a block position, which only the first branch below uses.
         // The second branch passes the raw coordinates.
         BlockPos pos = BlockPos.m_274561_(x, y, z);
         // A LevelAccessor that is not a Level plays no sound.
         if (world instanceof Level) {
            Level level = (Level)world;
            if (!level.m_5776_()) {
               level.m_5594_(null, pos, soundEvent, SoundSource.NEUTRAL, 1.0F, 1.0F);
            } else {
               level.m_7785_(x, y, z, soundEvent, SoundSource.NEUTRAL, 1.0F, 1.0F, false);
            }
         }
      }
   }

   /**
    * Slots come from the player's current menu field. The menu must be a Supplier whose get()
    * returns a Map from slot index to Slot. If not, or for a non-player or an absent index, a
    * fallback stack constant is returned.
    */
   private static ItemStack getItemFromSlot(Entity entity, int slotIndex) {
      if (entity instanceof Player player) {
         if (!(player.f_36096_ instanceof Supplier supplier)) {
            return ItemStack.f_41583_;
         } else {
            Object containerObj = supplier.get();
            if (!(containerObj instanceof Map slots)) {
               return ItemStack.f_41583_;
            } else {
               // The int index is boxed to an Integer key for the map lookup.
               Slot slot = (Slot)slots.get(slotIndex);
               return slot != null ? slot.m_7993_() : ItemStack.f_41583_;
            }
         }
      } else {
         return ItemStack.f_41583_;
      }
   }

   private static void consumeSlotItem(Entity entity, int slotIndex, int count) {
      if (entity instanceof Player player) {
         if (!(player.f_36096_ instanceof Supplier supplier)) {
            return;
         }

         Object containerObj = supplier.get();
         if (!(containerObj instanceof Map slots)) {
            return;
         }

         Slot slot = (Slot)slots.get(slotIndex);
         // Nothing is removed unless the slot passes this check, so the call is a no-op for a
         // missing slot.
         if (slot != null && slot.m_6657_()) {
            slot.m_6201_(count);
            player.f_36096_.m_38946_();
         }
      }
   }

   /**
    * Uses the same menu lookup as getItemFromSlot. A null item, a non-player or a missing slot
    * changes nothing.
    */
   private static void setSlotItem(Entity entity, int slotIndex, Item item) {
      if (item != null) {
         if (entity instanceof Player player) {
            if (!(player.f_36096_ instanceof Supplier supplier)) {
               return;
            }

            Object containerObj = supplier.get();
            if (!(containerObj instanceof Map slots)) {
               return;
            }

            Slot slot = (Slot)slots.get(slotIndex);
            if (slot != null) {
               ItemStack current = slot.m_7993_();
               ItemStack stack = new ItemStack(item);
               // Each placed item is one item, added to a stack of the same item; anything else in
               // the slot is replaced.
               stack.m_41764_(current.m_41720_() == item ? Math.min(current.m_41613_() + 1, stack.m_41741_()) : 1);
               slot.m_5852_(stack);
               player.f_36096_.m_38946_();
            }
         }
      }
   }

   /**
    * Holds the outputs of one recipe. slot2Output is set in every recipe, while slot3Output is
    * null when the recipe has no second product.
    */
   private static class RecipeResult {
      Item slot2Output;
      Item slot3Output;

      RecipeResult(Item slot2, Item slot3) {
         this.slot2Output = slot2;
         this.slot3Output = slot3;
      }
   }
}
