/*
 * Turns lava under a living entity into temporary magma blocks while its boots carry the Magma
 * Walker enchantment, then turns each block back into the lava it replaced once its age reaches a
 * difficulty-based lifetime. Each player tick goes to execute, which counts down a per-player
 * cooldown, places blocks through generateMagmaBlocks, starts a 40-tick cooldown and may wear the
 * boots through handleDurability. Placed blocks are tracked in three static maps keyed by
 * position, holding age, level and replaced state. onLevelTick ages and reverts those entries, and
 * onServerStopping restores any left over and clears the maps.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class MagmaWalkeraProcedure {

   // ==================== Localized messages ====================
   private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
   
   static {
      // Simplified Chinese
      Map<String, String> zh = new HashMap<>();
      zh.put("activated", "\u00a7c\u2726 \u5ca9\u6d46\u884c\u8005\u5df2\u6fc0\u6d3b\uff01");
      zh.put("deactivated", "\u00a77\u2726 \u5ca9\u6d46\u884c\u8005\u5df2\u505c\u7528");
      zh.put("block_break", "\u00a7c\u2726 \u5ca9\u6d46\u5757\u7834\u788e\u56de\u5ca9\u6d46\uff01");
      zh.put("status", "\u00a77\u2726 \u5ca9\u6d46\u884c\u8005: %s \u00a77| \u5ca9\u6d46\u5757: \u00a7e%d \u00a77| \u51b7\u5374: \u00a7e%d\u00a77s");
      MESSAGES.put("zh_cn", zh);
      
      // English
      Map<String, String> en = new HashMap<>();
      en.put("activated", "\u00a7c\u2726 Magma Walker activated!");
      en.put("deactivated", "\u00a77\u2726 Magma Walker deactivated");
      en.put("block_break", "\u00a7c\u2726 Magma block crumbled back to lava!");
      en.put("status", "\u00a77\u2726 Magma Walker: %s \u00a77| Blocks: \u00a7e%d \u00a77| Cooldown: \u00a7e%d\u00a77s");
      MESSAGES.put("en_us", en);
      
      // Classical Chinese
      Map<String, String> ancient = new HashMap<>();
      ancient.put("activated", "\u00a7c\u2726 \u5ca9\u6d46\u884c\u8005\u5df2\u542f\uff01");
      ancient.put("deactivated", "\u00a77\u2726 \u5ca9\u6d46\u884c\u8005\u5df2\u505c");
      ancient.put("block_break", "\u00a7c\u2726 \u5ca9\u6d46\u5757\u788e\u5f52\u7194\u5ca9\uff01");
      ancient.put("status", "\u00a77\u2726 \u5ca9\u6d46\u884c\u8005: %s \u00a77| \u5ca9\u5757: \u00a7e%d \u00a77| \u51b7: \u00a7e%d\u00a77s");
      MESSAGES.put("zh_ancient", ancient);
   }

   /**
    * Reads the "language.code" entry from the current Language instance, with "en_us" as the
    * default, and maps it to one of the three MESSAGES keys; any exception also yields "en_us".
    */
   private static String getLanguage() {
      try {
         String lang = Language.m_128107_().m_118919_("language.code", "en_us");
         if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) return "zh_ancient";
         // Any other code starting with "zh" uses the simplified Chinese table, so both "zh_cn"
         // and "zh_tw" end up there.
         if (lang.startsWith("zh")) return "zh_cn";
         return "en_us";
      } catch (Exception e) {
         return "en_us";
      }
   }

   /**
    * Picks the table for the current language, falling back to the English table, then formats the
    * template with args; an unknown key is formatted as the key text itself.
    */
   private static String getMessage(String key, Object... args) {
      String lang = getLanguage();
      Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
      String template = msgs.getOrDefault(key, key);
      return String.format(template, args);
   }

   private static void sendMessage(Entity entity, String key, Object... args) {
      if (entity instanceof Player player) {
         // Only players get messages, and passing true shows the text as an overlay instead of a
         // chat line.
         player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
      }
   }

   // ==================== Configuration ====================
   private static final RegistryObject<Enchantment> MAGMA_WALKER_REG = ElementallovesongModEnchantments.MAGMA_WALKER;
   
   // Magma block lifetime in ticks, per difficulty
   private static final int PEACEFUL_DURATION = 1200;   // 1 minute - peaceful
   private static final int EASY_DURATION = 2400;       // 2 minutes - easy
   private static final int NORMAL_DURATION = 3600;     // 3 minutes - normal
   private static final int HARD_DURATION = 4800;       // 4 minutes - hard
   
   private static final int RANGE = 2;                  // base generation range
   private static final int COOLDOWN_TICKS = 40;        // 2-second cooldown
   private static final int DURABILITY_INTERVAL = 200;  // generation rounds between durability checks
   private static final float DURABILITY_CHANCE = 0.5f; // 50% chance

   // Age of each generated magma block
   private static final Map<BlockPos, Integer> MAGMA_BLOCK_TIMERS = new ConcurrentHashMap<>();
   // Level each generated magma block was placed in
   private static final Map<BlockPos, ResourceKey<Level>> MAGMA_BLOCK_LEVELS = new ConcurrentHashMap<>();
   // Lava state each generated magma block replaced
   private static final Map<BlockPos, BlockState> MAGMA_BLOCK_ORIGINAL = new ConcurrentHashMap<>();
   
   // Per-player state
   private static final Map<UUID, Integer> PLAYER_COOLDOWN = new ConcurrentHashMap<>();
   /**
    * Counts generation rounds that placed at least one block, reset to 0 on reaching
    * DURABILITY_INTERVAL.
    */
   private static final Map<UUID, Integer> PLAYER_DURABILITY_TIMER = new ConcurrentHashMap<>();
   /**
    * Running total of blocks this player has placed since activation, read by getPlayerStatus and
    * cleared when the enchanted boots come off.
    */
   private static final Map<UUID, Integer> PLAYER_BLOCK_COUNT = new ConcurrentHashMap<>();
   /**
    * Only the presence of a key is checked, as the marker that the activation message was already
    * sent.
    */
   private static final Map<UUID, Long> PLAYER_ACTIVATE_TIME = new ConcurrentHashMap<>();

   // ==================== Lifetime ====================
   private static int getMagmaDuration(LevelAccessor world) {
      // Accessors that are not a Level, and any difficulty not matched below, get the normal
      // lifetime.
      if (world instanceof Level level) {
         Difficulty diff = level.m_46791_();
         if (diff == Difficulty.PEACEFUL) return PEACEFUL_DURATION;
         if (diff == Difficulty.EASY) return EASY_DURATION;
         if (diff == Difficulty.NORMAL) return NORMAL_DURATION;
         if (diff == Difficulty.HARD) return HARD_DURATION;
      }
      return NORMAL_DURATION;
   }

   // ==================== Event listeners ====================
   @SubscribeEvent
   public static void onPlayerTick(net.minecraftforge.event.TickEvent.PlayerTickEvent event) {
      // Only the END phase is handled, so each player is processed once per tick.
      if (event.phase == net.minecraftforge.event.TickEvent.Phase.END && event.player != null) {
         execute(event.player);
      }
   }

   // ==================== Main logic ====================
   public static void execute(Entity entity) {
      // Non-living entities, client-side levels and a missing or unregistered enchantment all end
      // the call before any state changes.
      if (!(entity instanceof LivingEntity living)) return;
      if (entity.m_9236_().m_5776_()) return;
      if (!(entity.m_9236_() instanceof ServerLevel level)) return;

      if (MAGMA_WALKER_REG == null || !MAGMA_WALKER_REG.isPresent()) return;
      Enchantment enchantment = MAGMA_WALKER_REG.get();
      if (enchantment == null) return;

      ItemStack boots = living.m_6844_(EquipmentSlot.FEET);
      // The level is read from the feet slot only and is 0 when the enchantment is absent, which
      // hasEnchant treats as off.
      int enchantLevel = EnchantmentHelper.m_44843_(enchantment, boots);
      boolean hasEnchant = enchantLevel > 0;

      UUID playerId = entity.m_20148_();
      // The cooldown is read once, before it is decremented, and that older value is checked again
      // below, so a cooldown of 1 becomes 0 here and still skips generation this tick. After
      // COOLDOWN_TICKS is set to 40, exactly 40 ticks are skipped.
      int cooldown = PLAYER_COOLDOWN.getOrDefault(playerId, 0);
      
      // Count down the cooldown
      if (cooldown > 0) PLAYER_COOLDOWN.put(playerId, cooldown - 1);
      
      // Removing the activation marker means putting the boots back on sends the activation
      // message again; the cooldown keeps counting down while the boots are off.
      if (!hasEnchant) {
         PLAYER_BLOCK_COUNT.remove(playerId);
         PLAYER_ACTIVATE_TIME.remove(playerId);
         return;
      }

      // Activation message
      if (!PLAYER_ACTIVATE_TIME.containsKey(playerId)) {
         PLAYER_ACTIVATE_TIME.put(playerId, System.currentTimeMillis());
         sendMessage(entity, "activated");
      }

      if (cooldown > 0) return;  // on cooldown, skip generation

      // Generate magma blocks
      int generated = generateMagmaBlocks(level, living, enchantLevel);
      
      // Zero is added on rounds that place nothing, which still creates the entry for this player.
      PLAYER_BLOCK_COUNT.put(playerId, PLAYER_BLOCK_COUNT.getOrDefault(playerId, 0) + generated);

      if (generated > 0) {
         PLAYER_COOLDOWN.put(playerId, COOLDOWN_TICKS);
         // Durability is only considered on rounds that placed blocks, so standing still on land
         // never wears the boots.
         handleDurability(boots, living);
      }

      // Status display (every 5 seconds)
      if (entity.f_19797_ % 100 == 0 && entity instanceof Player player) {
         int blockCount = MAGMA_BLOCK_TIMERS.size();
         String status = hasEnchant ? "\u00a7c\u6fc0\u6d3b" : "\u00a77\u672a\u6fc0\u6d3b";
         // Integer division by 20 ticks per second rounds down, so 39 ticks shows as 1 and 19
         // ticks as 0.
         int cooldownRemaining = PLAYER_COOLDOWN.getOrDefault(playerId, 0) / 20;
         sendMessage(entity, "status", status, blockCount, cooldownRemaining);
      }
   }

   // ==================== Magma block generation ====================
   private static int generateMagmaBlocks(ServerLevel level, LivingEntity entity, int enchantLevel) {
      int generated = 0;
      
      // Range grows with the enchantment level
      int range = RANGE + ((enchantLevel - 1) / 2);
      
      for (int dx = -range; dx <= range; dx++) {
         for (int dz = -range; dz <= range; dz++) {
            // Randomly skip corners for a more natural shape
            if (Math.abs(dx) == range && Math.abs(dz) == range && level.f_46441_.m_188501_() < 0.5f) continue;
            
            // The sample point is half a block below the entity's position, so the block under its
            // feet is tested rather than the one it stands in.
            BlockPos pos = BlockPos.m_274561_(
               entity.m_20185_() + dx,
               entity.m_20186_() - 0.5,
               entity.m_20189_() + dz
            );
            
            BlockState state = level.m_8055_(pos);
            
            // Only lava turns into magma blocks
            if (state.m_60713_(Blocks.f_49991_) && !MAGMA_BLOCK_TIMERS.containsKey(pos)) {
               // Skip if the block above is solid
               BlockPos above = pos.m_7494_();
               if (level.m_8055_(above).m_280296_()) continue;
               
               // Place the magma block
               level.m_7731_(pos, Blocks.f_50450_.m_49966_(), 3);
               MAGMA_BLOCK_TIMERS.put(pos, 0);
               MAGMA_BLOCK_LEVELS.put(pos, level.m_46472_());
               // The exact lava state is kept, so a flowing lava block returns with the same state
               // rather than as source lava.
               MAGMA_BLOCK_ORIGINAL.put(pos, state);
               generated++;
               
               // Effects
               spawnBlockEffect(level, pos);
            }
         }
      }
      
      return generated;
   }

   // ==================== Effects ====================
   private static void spawnBlockEffect(ServerLevel level, BlockPos pos) {
      // Particles
      for (int i = 0; i < 8; i++) {
         // Each of the eight particles is jittered by up to 0.25 horizontally and placed between
         // 0.8 and 1.3 above the block's base.
         double offsetX = (Math.random() - 0.5) * 0.5;
         double offsetY = Math.random() * 0.5;
         double offsetZ = (Math.random() - 0.5) * 0.5;
         
         level.m_8767_(ParticleTypes.f_123756_,
            pos.m_123341_() + 0.5 + offsetX,
            pos.m_123342_() + 0.8 + offsetY,
            pos.m_123343_() + 0.5 + offsetZ,
            1, 0, 0.1, 0, 0.01);
      }
      
      // Sound
      level.m_5594_(null, pos, SoundEvents.f_11783_, SoundSource.BLOCKS, 0.5f, 0.8f + (float)Math.random() * 0.4f);
   }

   /**
    * Plays the revert effects: fifteen paired particles spread within 0.4 of the block centre, and
    * two sounds.
    */
   private static void spawnBreakEffect(ServerLevel level, BlockPos pos) {
      // Break particles
      for (int i = 0; i < 15; i++) {
         double offsetX = (Math.random() - 0.5) * 0.8;
         double offsetY = (Math.random() - 0.5) * 0.8;
         double offsetZ = (Math.random() - 0.5) * 0.8;
         
         level.m_8767_(ParticleTypes.f_123797_,
            pos.m_123341_() + 0.5 + offsetX,
            pos.m_123342_() + 0.5 + offsetY,
            pos.m_123343_() + 0.5 + offsetZ,
            1, 0, 0.1, 0, 0.05);
         
         level.m_8767_(ParticleTypes.f_123801_,
            pos.m_123341_() + 0.5 + offsetX,
            pos.m_123342_() + 0.8 + offsetY,
            pos.m_123343_() + 0.5 + offsetZ,
            1, 0, -0.1, 0, 0.02);
      }
      
      // Sounds
      level.m_5594_(null, pos, SoundEvents.f_12442_, SoundSource.BLOCKS, 0.8f, 0.6f + (float)Math.random() * 0.4f);
      // Pitch ranges from 0.8 to 1.2, while the first sound uses 0.6 to 1.0.
      level.m_5594_(null, pos, SoundEvents.f_12032_, SoundSource.BLOCKS, 0.6f, 0.8f + (float)Math.random() * 0.4f);
   }

   // ==================== Durability ====================
   private static void handleDurability(ItemStack boots, LivingEntity entity) {
      UUID playerId = entity.m_20148_();
      // The timer counts generation rounds, not ticks, so wear is rolled on every 200th round that
      // placed blocks, with a 50 percent chance of 1 damage.
      int timer = PLAYER_DURABILITY_TIMER.getOrDefault(playerId, 0) + 1;
      
      if (timer >= DURABILITY_INTERVAL) {
         // Empty stacks and items that cannot take damage are skipped, but the timer is still
         // reset below.
         if (entity.m_9236_().f_46441_.m_188501_() < DURABILITY_CHANCE && !boots.m_41619_() && boots.m_41763_()) {
            int damage = boots.m_41773_();
            // Damage is only raised below the maximum. On the step that reaches it, the stack
            // count is set to 0, which leaves the feet slot empty, and the player is told.
            if (damage < boots.m_41776_()) {
               boots.m_41721_(damage + 1);
               if (damage + 1 >= boots.m_41776_()) {
                  boots.m_41764_(0);
                  if (entity instanceof Player player) {
                     player.m_5661_(Component.m_237113_("\u00a7c\u2726 \u5ca9\u6d46\u884c\u8005\u9774\u5b50\u5df2\u635f\u574f\uff01"), true);
                  }
               }
            }
         }
         // The reset happens whether or not damage was applied, so a failed roll waits another 200
         // rounds.
         PLAYER_DURABILITY_TIMER.put(playerId, 0);
      } else {
         PLAYER_DURABILITY_TIMER.put(playerId, timer);
      }
   }

   // ==================== Magma block lifecycle ====================
   @SubscribeEvent
   public static void onLevelTick(net.minecraftforge.event.TickEvent.LevelTickEvent event) {
      // Both checks run for every loaded level, and the block timers are shared across all
      // dimensions. Each level's END tick ages and turns back only the blocks placed in that
      // level, so a block ages one tick per game tick and is reverted in its own world.
      if (event.phase == net.minecraftforge.event.TickEvent.Phase.END && !event.level.m_5776_()) {
         // Returning early skips the cast and the difficulty lookup when nothing is tracked.
         if (MAGMA_BLOCK_TIMERS.isEmpty()) return;
         
         // The cast relies on the client-side check above, so only server levels get here.
         ServerLevel level = (ServerLevel) event.level;
         // The lifetime is read each tick from this level's current difficulty, so a block aged
         // 2500 at hard reverts on the next tick after switching to easy, since 2501 reaches 2400.
         int duration = getMagmaDuration(level);
         Iterator<Map.Entry<BlockPos, Integer>> iterator = MAGMA_BLOCK_TIMERS.entrySet().iterator();
         
         while (iterator.hasNext()) {
            Map.Entry<BlockPos, Integer> entry = iterator.next();
            BlockPos pos = entry.getKey();
            // Entries placed in other levels are skipped here; they are aged when their own level
            // ticks.
            if (!level.m_46472_().equals(MAGMA_BLOCK_LEVELS.get(pos))) continue;
            int ticks = entry.getValue() + 1;
            
            if (ticks >= duration) {
               // Time is up, turn back into lava
               BlockState state = level.m_8055_(pos);
               // Only blocks still made of magma are put back, so a block that was mined or
               // replaced is left alone and merely dropped from tracking.
               if (state.m_60713_(Blocks.f_50450_)) {
                  level.m_7731_(pos, MAGMA_BLOCK_ORIGINAL.getOrDefault(pos, Blocks.f_49991_.m_49966_()), 3);
                  
                  // Revert effects
                  spawnBreakEffect(level, pos);
                  
                  if (level.f_46441_.m_188501_() < 0.01f) {
                  }
               }
               
               // Removing through the iterator is allowed on a ConcurrentHashMap view; the other
               // two maps are cleaned by key so all three keep the same positions.
               iterator.remove();
               MAGMA_BLOCK_LEVELS.remove(pos);
               MAGMA_BLOCK_ORIGINAL.remove(pos);
            } else {
               // Advance the age
               entry.setValue(ticks);
               
               // Occasional particle every 100 ticks
               if (ticks % 100 == 0 && level.f_46441_.m_188501_() < 0.3f) {
                  level.m_8767_(ParticleTypes.f_123756_,
                     pos.m_123341_() + 0.5,
                     pos.m_123342_() + 1.0,
                     pos.m_123343_() + 0.5,
                     1, 0, 0.1, 0, 0.01);
               }
            }
         }
      }
   }

   /**
    * The static maps outlive a single server, so remaining magma is turned back to lava and the
    * maps are cleared, keeping positions from leaking into the next world loaded in the same
    * process.
    */
   @SubscribeEvent
   public static void onServerStopping(ServerStoppingEvent event) {
      for (BlockPos pos : MAGMA_BLOCK_TIMERS.keySet()) {
         ResourceKey<Level> key = MAGMA_BLOCK_LEVELS.get(pos);
         // A missing level key or a level that can no longer be found is skipped rather than
         // reverted.
         ServerLevel level = key == null ? null : event.getServer().m_129880_(key);
         if (level != null && level.m_8055_(pos).m_60713_(Blocks.f_50450_)) {
            level.m_7731_(pos, MAGMA_BLOCK_ORIGINAL.getOrDefault(pos, Blocks.f_49991_.m_49966_()), 3);
         }
      }
      MAGMA_BLOCK_TIMERS.clear();
      MAGMA_BLOCK_LEVELS.clear();
      MAGMA_BLOCK_ORIGINAL.clear();
   }

   // ==================== Player status ====================
   public static String getPlayerStatus(Entity entity) {
      if (entity == null) return "\u65e0\u6570\u636e";
      UUID id = entity.m_20148_();
      boolean hasEnchant = false;
      
      if (entity instanceof LivingEntity living) {
         ItemStack boots = living.m_6844_(EquipmentSlot.FEET);
         if (MAGMA_WALKER_REG != null && MAGMA_WALKER_REG.isPresent()) {
            hasEnchant = EnchantmentHelper.m_44843_(MAGMA_WALKER_REG.get(), boots) > 0;
         }
      }
      
      int blockCount = PLAYER_BLOCK_COUNT.getOrDefault(id, 0);
      int cooldown = PLAYER_COOLDOWN.getOrDefault(id, 0) / 20;
      int totalBlocks = MAGMA_BLOCK_TIMERS.size();
      
      getLanguage();
      
      return String.format(
         "\u00a77== \u5ca9\u6d46\u884c\u8005\u72b6\u6001 ==\n" +
         "\u00a77\u72b6\u6001: %s\n" +
         "\u00a77\u672c\u73a9\u5bb6\u751f\u6210: \u00a7e%d\n" +
         "\u00a77\u5168\u5c40\u5ca9\u6d46\u5757: \u00a7e%d\n" +
         "\u00a77\u51b7\u5374: \u00a7e%d\u79d2",
         hasEnchant ? "\u00a7c\u6fc0\u6d3b" : "\u00a77\u672a\u6fc0\u6d3b",
         blockCount,
         totalBlocks,
         cooldown
      );
   }

   /**
    * Only the entity is used; the world and coordinates are accepted and passed on nowhere, and a
    * null entity does nothing.
    */
   public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
      if (entity != null) execute(entity);
   }
}
