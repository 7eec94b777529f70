/*
 * Turns handing a custom ingot to a piglin into an instant barter. Both entry points, the
 * right-click handler and execute, act only on the server. Each takes one ingot, swings the
 * piglin's arm, broadcasts entity event 46, and clears its target and aggression. Each then plays
 * a sound, scatters 8 particles and calls generatePiglinLoot. That method draws a weighted stack
 * from 423 slots, drops it and sometimes adds a second stack from generateExtraLoot; the rarest
 * slot builds an enchanted book.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class PiglinBarterProcedure {
   /**
    * Shared by every roll in this class: loot bands, stack counts, enchantment choice and particle
    * jitter.
    */
   private static final Random RANDOM = new Random();

   @SubscribeEvent
   public static void onRightClickEntity(PlayerInteractEvent.EntityInteract event) {
      // Client-side events are ignored, so the ingot is consumed and loot dropped only on the
      // server; this is also what lets the ServerLevel cast below hold.
      if (!event.getLevel().m_5776_()) {
         if (event.getTarget() instanceof Piglin piglin) {
            Player player = event.getEntity();
            ItemStack heldItem = event.getItemStack();
            if (!heldItem.m_41619_()
               && heldItem.m_150930_(ElementallovesongModItems.PURE_GLOD_INGOT.get())) {
               heldItem.m_41774_(1);
               piglin.m_6674_(piglin.m_7655_());
               event.getLevel().m_7605_(piglin, (byte)46);
               // Clearing the target and the aggression flag makes the piglin drop whatever it was
               // going after.
               piglin.m_6710_(null);
               piglin.m_21561_(false);
               piglin.m_9236_().m_6263_(null, piglin.m_20185_(), piglin.m_20186_(), piglin.m_20189_(), SoundEvents.f_12238_, SoundSource.NEUTRAL, 1.0F, 1.0F);
               ServerLevel serverLevel = (ServerLevel)piglin.m_9236_();

               // Each of the eight particles sits up to 0.25 blocks each way from a point one
               // block above the piglin, with zero spread and speed.
               for(int i = 0; i < 8; ++i) {
                  double dx = piglin.m_20185_() + (RANDOM.nextDouble() - 0.5) * 0.5;
                  double dy = piglin.m_20186_() + 1.0 + (RANDOM.nextDouble() - 0.5) * 0.5;
                  double dz = piglin.m_20189_() + (RANDOM.nextDouble() - 0.5) * 0.5;
                  serverLevel.m_8767_(ParticleTypes.f_123748_, dx, dy, dz, 1, 0.0, 0.0, 0.0, 0.0);
               }

               generatePiglinLoot(piglin);
            }
         }
      }
   }

   /**
    * The bounds are cumulative, so each band's weight is its width within 0..422. Example: roll
    * 300 passes the 179 and 265 tests and lands in the 265..319 band, weight 55/423, giving 1 to 3
    * items. The last band holds only 422, so the enchanted book comes up 1 time in 423.
    */
   private static void generatePiglinLoot(Piglin piglin) {
      int roll = RANDOM.nextInt(423);
      ItemStack loot = ItemStack.f_41583_;
      if (roll < 179) {
         // Widest band, 179 of 423 (about 42%); nextInt(9) makes the count 4 to 12.
         loot = new ItemStack(Items.f_42587_, 4 + RANDOM.nextInt(9));
      } else if (roll < 265) {
         loot = new ItemStack(Items.f_42542_, 2 + RANDOM.nextInt(5));
      } else if (roll < 320) {
         loot = new ItemStack(Items.f_42585_, 1 + RANDOM.nextInt(3));
      } else if (roll < 358) {
         loot = new ItemStack(Items.f_42102_, 4 + RANDOM.nextInt(5));
      } else if (roll < 396) {
         loot = new ItemStack(Items.f_42754_, 1 + RANDOM.nextInt(3));
      } else if (roll < 412) {
         loot = new ItemStack(Items.f_42049_, 4 + RANDOM.nextInt(5));
      } else if (roll < 420) {
         loot = new ItemStack(Items.f_42613_, 1 + RANDOM.nextInt(2));
      } else if (roll < 422) {
         loot = new ItemStack(Items.f_42692_, 5 + RANDOM.nextInt(6));
      } else {
         loot = createRandomEnchantedBook();
      }

      // Drops spawn at the piglin with a 0.5 vertical offset; the extra roll happens only after a
      // non-empty first drop, and nextInt(4) == 0 gives it a 1 in 4 chance.
      if (!loot.m_41619_()) {
         piglin.m_5552_(loot, 0.5F);
         if (RANDOM.nextInt(4) == 0) {
            ItemStack extraLoot = generateExtraLoot();
            if (!extraLoot.m_41619_()) {
               piglin.m_5552_(extraLoot, 0.5F);
            }
         }
      }
   }

   /**
    * Four bands over 0..99 weighted 40, 30, 20 and 10 percent; every count starts at 1, e.g. roll
    * 95 gives the last item with 1 to 5.
    */
   private static ItemStack generateExtraLoot() {
      int roll = RANDOM.nextInt(100);
      if (roll < 40) {
         return new ItemStack(Items.f_42587_, 1 + RANDOM.nextInt(4));
      } else if (roll < 70) {
         return new ItemStack(Items.f_42692_, 1 + RANDOM.nextInt(3));
      } else if (roll < 90) {
         return new ItemStack(Items.f_42050_, 1 + RANDOM.nextInt(3));
      } else {
         return new ItemStack(Items.f_42691_, 1 + RANDOM.nextInt(5));
      }
   }

   /**
    * Chooses one of six single-entry maps with equal odds, each at a fixed level (1, 1, 3, 3, 3 or
    * 2), and writes it onto a fresh one-item book stack.
    */
   private static ItemStack createRandomEnchantedBook() {
      ItemStack book = new ItemStack(Items.f_42690_);
      int enchantType = RANDOM.nextInt(6);
      Map<Enchantment, Integer> enchantments = new HashMap<>();
      switch (enchantType) {
         case 0:
            enchantments.put(Enchantments.f_44976_, 1);
            break;
         case 1:
            enchantments.put(Enchantments.f_44981_, 1);
            break;
         case 2:
            enchantments.put(Enchantments.f_44977_, 3);
            break;
         case 3:
            enchantments.put(Enchantments.f_44967_, 3);
            break;
         case 4:
            enchantments.put(Enchantments.f_44969_, 3);
            break;
         case 5:
            enchantments.put(Enchantments.f_44983_, 2);
      }

      EnchantmentHelper.m_44865_(enchantments, book);
      return book;
   }

   /**
    * Event-free variant of the right-click handler: it looks up the nearest player within 5 blocks
    * of the piglin and only proceeds if that player's main-hand stack is the ingot; with no player
    * in range nothing happens.
    */
   public static void execute(Entity entity, ItemStack itemstack) {
      if (entity instanceof Piglin piglin) {
         if (entity.m_9236_().m_5776_()) {
            return;
         }

         Player nearestPlayer = entity.m_9236_().m_45930_(entity, 5.0);
         if (nearestPlayer != null) {
            ItemStack playerItem = nearestPlayer.m_21205_();
            if (!playerItem.m_41619_()
               && playerItem.m_150930_(ElementallovesongModItems.PURE_GLOD_INGOT.get())) {
               playerItem.m_41774_(1);
               piglin.m_6674_(piglin.m_7655_());
               entity.m_9236_().m_7605_(piglin, (byte)46);
               piglin.m_6710_(null);
               piglin.m_21561_(false);
               piglin.m_9236_().m_6263_(null, piglin.m_20185_(), piglin.m_20186_(), piglin.m_20189_(), SoundEvents.f_12238_, SoundSource.NEUTRAL, 1.0F, 1.0F);
               // Unlike the event handler, this path tests the level type instead of casting, so
               // particles are simply skipped if the level is not a ServerLevel.
               if (piglin.m_9236_() instanceof ServerLevel serverLevel) {
                  for(int i = 0; i < 8; ++i) {
                     double dx = piglin.m_20185_() + (RANDOM.nextDouble() - 0.5) * 0.5;
                     double dy = piglin.m_20186_() + 1.0 + (RANDOM.nextDouble() - 0.5) * 0.5;
                     double dz = piglin.m_20189_() + (RANDOM.nextDouble() - 0.5) * 0.5;
                     serverLevel.m_8767_(ParticleTypes.f_123748_, dx, dy, dz, 1, 0.0, 0.0, 0.0, 0.0);
                  }
               }

               generatePiglinLoot(piglin);
            }
         }
      }
   }
}
