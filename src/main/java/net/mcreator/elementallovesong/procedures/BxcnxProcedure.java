/*
 * Tracks how long each player stays in the minecraft:desert biome and turns that time into three
 * worsening dehydration stages. onPlayerTick counts the time in the player's persistent data on
 * each server tick and derives a stage through getDehydrationStage. While a stage is active it
 * sends messages and reapplies short effects; outside the desert the time decays. onLivingHurt
 * reads the stored stage to scale down damage the player deals. onItemRightClick wipes the state
 * when the matching potion is used. The handlers share state only through the
 * desert_dehydration_time, desert_dehydration_stage and desert_dehydration_last_warn keys.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(
   modid = "elementallovesong"
)
public class BxcnxProcedure {
   /**
    * The three spans are 7200, 10800 and 12000 ticks; getDehydrationStage adds them into
    * cumulative thresholds.
    */
   private static final long TICK_6MIN = TimeUnit.MINUTES.toSeconds(6L) * 20L;
   private static final long TICK_9MIN = TimeUnit.MINUTES.toSeconds(9L) * 20L;
   private static final long TICK_10MIN = TimeUnit.MINUTES.toSeconds(10L) * 20L;
   private static final String NBT_STAY_TIME = "desert_dehydration_time";
   private static final String NBT_LAST_STAGE = "desert_dehydration_stage";
   private static final String NBT_LAST_WARN_TICK = "desert_dehydration_last_warn";
   private static final String WATER_BOTTLE_ID = "minecraft:water_bottle";
   private static final String DESERT_BIOME_ID = "minecraft:desert";
   private static final TextColor RED_COLOR = TextColor.m_131266_(16711680);
   private static final TextColor GREEN_COLOR = TextColor.m_131266_(65280);
   private static final Random RANDOM = new Random();

   @SubscribeEvent
   public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
      Player player = event.player;
      Level level = player.m_9236_();
      // Runs once per tick, in the END phase, on the server, and only for living players.
      if (event.phase == TickEvent.Phase.END && !level.m_5776_() && player.m_6084_()) {
         CompoundTag playerNBT = player.getPersistentData();
         boolean isInDesert = isPlayerInDesert(player);
         long currentStayTime = playerNBT.m_128454_("desert_dehydration_time");
         if (isInDesert) {
            playerNBT.m_128356_("desert_dehydration_time", currentStayTime + 1L);
            // The stage comes from the time read before this tick's increment, so it lags by one
            // tick. Example: reading 7199 stores 7200 but gives stage 0; the next tick reads 7200
            // and gives stage 1.
            int currentStage = getDehydrationStage(currentStayTime);
            int lastStage = playerNBT.m_128451_("desert_dehydration_stage");
            // The stored stage is not lowered by decay outside the desert. On re-entry it can be
            // higher than the computed stage and is moved down here. Example: leave at stage 1,
            // decay to 5000, return: computed 0 differs from stored 1, so effects reset and the
            // recovery message is sent.
            if (currentStage != lastStage) {
               playerNBT.m_128405_("desert_dehydration_stage", currentStage);
               if (currentStage > 0) {
                  sendDehydrationWarning(player, currentStage);
               } else {
                  resetDehydrationEffects(player);
                  player.m_213846_(Component.m_237113_("你感觉好多了。").m_130938_((style) -> {
                     return style.m_131148_(GREEN_COLOR);
                  }));
               }
            }

            // Effects last 22 ticks and are reapplied every tick, so they stay on in the desert
            // and lapse about a second after leaving.
            if (currentStage > 0) {
               applyDehydrationEffects(player, currentStage);
               // On the tick a stage begins, both the stage message and a periodic message can go
               // out, because the periodic check only compares against the last warning mark.
               sendPeriodicWarning(player, currentStayTime);
            }

         } else {
            // Outside the desert the stay time decays twice as fast as it grows
            if (currentStayTime > 0L) {
               playerNBT.m_128356_("desert_dehydration_time", Math.max(0L, currentStayTime - 2L));
            }

            // Runs on every tick while the time is zero, including for players who never entered
            // the desert.
            if (playerNBT.m_128454_("desert_dehydration_time") == 0L) {
               resetDehydrationEffects(player);
            }

         }
      }
   }

   @SubscribeEvent
   public static void onLivingHurt(LivingHurtEvent event) {
      // Keyed on the entity that caused the damage, so damage dealt by a dehydrated player is
      // lowered, not damage taken.
      if (event.getSource().m_7639_() instanceof Player) {
         Player player = (Player)event.getSource().m_7639_();
         Level level = player.m_9236_();
         if (!level.m_5776_() && player.m_6084_()) {
            int currentStage = player.getPersistentData().m_128451_("desert_dehydration_stage");
            if (currentStage == 0) {
               return;
            }

            float damageReduceRatio = getDamageReduceRatio(currentStage, hasAnyArmor(player));
            // Example: at stage 3 with no armor, 8 × (1 − 0.5) = 4; with any armor the ratio
            // halves to 0.25, giving 6.
            float finalDamage = Mth.m_14036_(event.getAmount() * (1.0F - damageReduceRatio), 0.1F, event.getAmount());
            event.setAmount(finalDamage);
         }
      }
   }

   @SubscribeEvent
   public static void onItemRightClick(PlayerInteractEvent.RightClickItem event) {
      Player player = event.getEntity();
      Level level = player.m_9236_();
      if (!level.m_5776_() && player != null) {
         ItemStack heldStack = event.getItemStack();
         // Only a minecraft:potion stack whose potion equals the compared Potions constant counts;
         // other potions fall through.
         if (isItemMatch(heldStack, "minecraft:potion") && PotionUtils.m_43579_(heldStack) == Potions.f_43599_) {
            resetDehydrationState(player);
            player.m_213846_(Component.m_237113_("清凉的水缓解了你的脱水症状！").m_130938_((style) -> {
               return style.m_131148_(GREEN_COLOR);
            }));
            // Removes one item and adds a glass bottle. Cancelling the event keeps the item's
            // normal use from also running.
            heldStack.m_41774_(1);
            player.m_150109_().m_36054_(new ItemStack((ItemLike)ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft:glass_bottle"))));
            event.setCanceled(true);
         }
      }
   }

   /**
    * Stages 1 to 3 map to amplifiers 0 to 2 of the first effect. Only stage 3 adds the second
    * effect.
    */
   private static void applyDehydrationEffects(Player player, int stage) {
      byte fatigueLevel;
      switch (stage) {
         case 1:
            fatigueLevel = 0;
            break;
         case 2:
            fatigueLevel = 1;
            break;
         case 3:
            fatigueLevel = 2;
            break;
         default:
            fatigueLevel = -1;
      }

      if (fatigueLevel >= 0) {
         player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 22, fatigueLevel, false, false));
      }

      if (stage >= 3) {
         player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 22, 0, false, false));
      }

   }

   private static void sendPeriodicWarning(Player player, long currentStayTime) {
      CompoundTag playerNBT = player.getPersistentData();
      long lastWarnTick = playerNBT.m_128454_("desert_dehydration_last_warn");
      // Both values count desert stay time, not world time, so a warning repeats after more than
      // 600 ticks there. After decay the mark can exceed the stay time. Example: warned at 20000,
      // then decayed to 15000, the next warning waits until 20601.
      if (currentStayTime - lastWarnTick > 600L) {
         int currentStage = getDehydrationStage(currentStayTime);
         String warning;
         switch (currentStage) {
            case 1:
               warning = "你感到口渴。";
               break;
            case 2:
               warning = "你严重脱水，行动开始迟缓。";
               break;
            case 3:
               warning = "你快要渴死了！快找水喝！";
               break;
            default:
               warning = "";
         }

         String message = warning;
         if (!message.isEmpty()) {
            player.m_213846_(Component.m_237113_(message).m_130938_((style) -> {
               return style.m_131148_(RED_COLOR);
            }));
            playerNBT.m_128356_("desert_dehydration_last_warn", currentStayTime);
         }

      }
   }

   private static void sendDehydrationWarning(Player player, int stage) {
      String warning;
      switch (stage) {
         case 1:
            warning = "你开始感到口渴。";
            break;
         case 2:
            warning = "你严重脱水！攻击和挖掘都受到了影响。";
            break;
         case 3:
            warning = "你极度脱水！生命垂危！";
            break;
         default:
            warning = "";
      }

      String message = warning;
      if (!message.isEmpty()) {
         player.m_213846_(Component.m_237113_(message).m_130938_((style) -> {
            return style.m_131148_(RED_COLOR);
         }));
      }

   }

   /**
    * Clears only the stage and the two effects. Stay time and warning mark are kept, unlike in
    * resetDehydrationState.
    */
   private static void resetDehydrationEffects(Player player) {
      CompoundTag playerNBT = player.getPersistentData();
      playerNBT.m_128405_("desert_dehydration_stage", 0);
      player.m_21195_(MobEffects.f_19599_);
      player.m_21195_(MobEffects.f_19613_);
   }

   private static void resetDehydrationState(Player player) {
      CompoundTag playerNBT = player.getPersistentData();
      playerNBT.m_128356_("desert_dehydration_time", 0L);
      playerNBT.m_128356_("desert_dehydration_last_warn", 0L);
      resetDehydrationEffects(player);
   }

   /**
    * Compares the exact registry id, so no other biome counts.
    */
   private static boolean isPlayerInDesert(Player player) {
      Level level = player.m_9236_();
      Biome biome = (Biome)level.m_204166_(player.m_20183_()).m_203334_();
      ResourceLocation biomeLoc = level.m_9598_().m_175515_(Registries.f_256952_).m_7981_(biome);
      return biomeLoc != null && biomeLoc.toString().equals("minecraft:desert");
   }

   private static boolean isItemMatch(ItemStack stack, String targetItemId) {
      if (stack.m_41619_()) {
         return false;
      } else {
         ResourceLocation itemLoc = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
         return itemLoc != null && itemLoc.toString().equals(targetItemId);
      }
   }

   /**
    * Any item in the head, chest, legs or feet slot counts, whether or not it is armor.
    */
   private static boolean hasAnyArmor(Player player) {
      return !player.m_6844_(EquipmentSlot.HEAD).m_41619_() || !player.m_6844_(EquipmentSlot.CHEST).m_41619_() || !player.m_6844_(EquipmentSlot.LEGS).m_41619_() || !player.m_6844_(EquipmentSlot.FEET).m_41619_();
   }

   /**
    * Thresholds are 7200, 18000 and 30000 ticks, which is 6, 15 and 25 minutes. Example: 18000
    * gives stage 2, and 17999 gives stage 1.
    */
   private static int getDehydrationStage(long stayTime) {
      long total1 = TICK_6MIN;
      long total2 = TICK_6MIN + TICK_9MIN;
      long total3 = TICK_6MIN + TICK_9MIN + TICK_10MIN;
      if (stayTime >= total3) {
         return 3;
      } else if (stayTime >= total2) {
         return 2;
      } else {
         return stayTime >= total1 ? 1 : 0;
      }
   }

   /**
    * Stage 0 or any other value gives 0. onLivingHurt already returns early for stage 0.
    */
   private static float getDamageReduceRatio(int stage, boolean hasArmor) {
      float baseRatio;
      switch (stage) {
         case 1:
            baseRatio = 0.1F;
            break;
         case 2:
            baseRatio = 0.3F;
            break;
         case 3:
            baseRatio = 0.5F;
            break;
         default:
            baseRatio = 0.0F;
      }

      float ratio = baseRatio;
      return hasArmor ? baseRatio * 0.5F : ratio;
   }
}
