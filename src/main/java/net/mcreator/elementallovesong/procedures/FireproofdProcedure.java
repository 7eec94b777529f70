/*
 * Gives wearers of an armor enchantment fire protection on the server side. At the end of each
 * player tick, the code reads the highest level of the enchantment across the armor slots. When
 * the player is burning or the m_20077_ check holds, it calls m_20095_, adds the f_19607_ effect
 * with a duration that grows with the level, and spawns particles. A hurt handler cuts damage from
 * four listed damage types to about 15% for any living entity that has the enchantment. The tick
 * handler creates per-player state in PLAYER_DATA, the status and counter queries read it, and it
 * is dropped on logout or through resetPlayerData.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.IntStream;

import javax.annotation.Nullable;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(
        modid = "elementallovesong"
)
public class FireproofdProcedure {
    /**
     * FIRE_PROTECTION_DURATION is the effect length in ticks at level 1, and FIRE_DAMAGE_REDUCTION
     * is the fraction of matching damage removed, so 0.85 leaves about 15%.
     */
    private static final class Config {
        static final int FIRE_PROTECTION_DURATION = 80;
        static final float FIRE_DAMAGE_REDUCTION = 0.85F;
    }

    private static final RegistryObject<Enchantment> FIREPROOF_REG;
    /**
     * Keyed by entity UUID. An entry appears on a player's first handled tick, even without the
     * enchantment, and is removed only on logout or by resetPlayerData.
     */
    private static final Map<UUID, FireproofdProcedure.PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    private static final Random RANDOM;
    private static final Map<String, Map<String, String>> MESSAGES;

    /**
     * Maps the language code to one of the three MESSAGES keys: a code starting zh_ancient gives
     * zh_ancient, any other zh code such as zh_tw gives zh_cn, and anything else or any exception
     * gives en_us.
     */
    private static String getLanguage() {
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            if (lang.startsWith("zh_ancient")) {
                return "zh_ancient";
            } else {
                return lang.startsWith("zh") ? "zh_cn" : "en_us";
            }
        } catch (Exception e) {
            return "en_us";
        }
    }

    private static String getMessage(String key, Object... args) {
        // An unrecognised language falls back to the en_us table.
        Map<String, String> msgs = MESSAGES.getOrDefault(getLanguage(), MESSAGES.get("en_us"));
        // A missing key is used as its own format string, so the caller sees the key text; args
        // fill the %s and %d placeholders.
        return String.format(msgs.getOrDefault(key, key), args);
    }

    /**
     * Non-player entities are skipped without error, so mobs reaching this code get no text.
     */
    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }

    }

    // Highest Fireproof level found on any armor slot
    private static int getEnchantLevel(LivingEntity entity) {
        // Only slots whose type is ARMOR are scanned. An absent registry object yields 0 instead
        // of an exception, and orElse(0) covers an empty slot stream.
        return FIREPROOF_REG == null || !FIREPROOF_REG.isPresent() ? 0 : FIREPROOF_REG.get() == null ? 0 : IntStream.range(0, EquipmentSlot.values().length).filter((i) -> EquipmentSlot.values()[i].m_20743_() == EquipmentSlot.Type.ARMOR).mapToObj((i) -> entity.m_6844_(EquipmentSlot.values()[i])).mapToInt((armor) -> EnchantmentHelper.m_44843_(FIREPROOF_REG.get(), armor)).max().orElse(0);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The START phase falls through the empty branch, so each player is handled once per tick.
        if (event.phase != TickEvent.Phase.END) {
        } else if (event.player != null && !event.player.m_9236_().m_5776_()) {
            Player player = event.player;
            int enchantLevel = getEnchantLevel(player);
            UUID playerId = player.m_20148_();
            // The entry is created even at level 0, so wasOnFire tracking always has a record to
            // update.
            FireproofdProcedure.PlayerData data = PLAYER_DATA.computeIfAbsent(playerId, (k) -> new FireproofdProcedure.PlayerData());
            if (enchantLevel <= 0) {
                // Losing the enchantment while marked as burning wipes every field, including
                // triggerCount; without that mark, the old counters are kept.
                if (data.wasOnFire) {
                    data.reset();
                }

            } else {
                boolean isOnFire = player.m_6060_();
                if (isOnFire) {
                    player.m_20095_();
                    // Level 1 gives 80 ticks; level 3 gives 80 + 2 * 20 = 120 ticks.
                    int duration = Config.FIRE_PROTECTION_DURATION + (enchantLevel - 1) * 20;
                    // The effect is added only when absent, so an existing instance is never
                    // replaced or extended.
                    if (!player.m_21023_(MobEffects.f_19607_)) {
                        player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, duration, 0, false, true));
                    }

                    // Feedback only on the first tick of catching fire
                    if (!data.wasOnFire) {
                        // wasOnFire makes this block run only on the change from not burning to
                        // burning, not on every burning tick.
                        data.wasOnFire = true;
                        ++data.triggerCount;
                        spawnFireProtectionParticles(player);
                        player.m_5496_(SoundEvents.f_11937_, 0.5F, 1.5F);
                        // hasWarned is set and cleared together with wasOnFire, so the message
                        // repeats on each new ignition.
                        if (!data.hasWarned) {
                            sendMessage(player, "fire_protected");
                            data.hasWarned = true;
                        }
                    }
                } else {
                    data.wasOnFire = false;
                    data.hasWarned = false;
                }

                // This check is independent of the fire branch, so both can run in the same tick,
                // and its particles spawn on every tick it holds.
                if (player.m_20077_()) {
                    player.m_20095_();
                    if (!player.m_21023_(MobEffects.f_19607_)) {
                        // Uses its own formula: level 3 gives 80 + 3 * 10 = 110 ticks. It is
                        // skipped when the fire branch already added the effect this tick.
                        player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 80 + enchantLevel * 10, 0, false, true));
                    }

                    if (player.m_9236_() instanceof ServerLevel) {
                        ServerLevel serverLevel = (ServerLevel)player.m_9236_();
                        spawnLavaProtectionParticles(serverLevel, player);
                    }
                }

            }
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Applies to any living entity wearing the enchantment, not only players; events already
        // canceled elsewhere are left alone.
        if (event != null) {
            if (!event.isCanceled()) {
                if (!event.getEntity().m_9236_().m_5776_()) {
                    LivingEntity entity = event.getEntity();
                    int enchantLevel = getEnchantLevel(entity);
                    if (enchantLevel <= 0) {
                    } else {
                        // All damage types other than these four pass through unchanged.
                        if (event.getSource().m_276093_(DamageTypes.f_268631_) || event.getSource().m_276093_(DamageTypes.f_268468_) || event.getSource().m_276093_(DamageTypes.f_268546_) || event.getSource().m_276093_(DamageTypes.f_268434_)) {
                            // Worked example: 10 damage becomes about 1.5, and 3 damage becomes
                            // about 0.45.
                            float reducedDamage = event.getAmount() * (1.0F - Config.FIRE_DAMAGE_REDUCTION);
                            event.setAmount(reducedDamage);
                            // Negligible remaining damage is dropped entirely
                            if (reducedDamage < 0.5F) {
                                // With the 0.85 reduction, any incoming amount below about 3.33
                                // ends under the 0.5 cutoff, so the whole hit is canceled.
                                event.setCanceled(true);
                            }

                            // m_20095_ runs on every matching hit, whether or not the event was
                            // canceled.
                            entity.m_20095_();
                            if (entity.m_9236_() instanceof ServerLevel) {
                                ServerLevel serverLevel = (ServerLevel)entity.m_9236_();
                                spawnFireProtectionParticles(entity);
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Does nothing unless the entity's level is a ServerLevel. The first burst places 15 particles
     * in a 1.5-block box centred horizontally on the entity, reaching up to 1.5 above its m_20186_
     * value.
     */
    private static void spawnFireProtectionParticles(Entity entity) {
        if (entity.m_9236_() instanceof ServerLevel) {
            ServerLevel serverLevel = (ServerLevel)entity.m_9236_();
            Random rand = new Random();

            for(int i = 0; i < 15; ++i) {
                double x = entity.m_20185_() + (rand.nextDouble() - 0.5) * 1.5;
                double y = entity.m_20186_() + rand.nextDouble() * 1.5;
                double z = entity.m_20189_() + (rand.nextDouble() - 0.5) * 1.5;
                // These random values, in 0.2–0.4, 0.6–1.0 and 0.8–1.0, go into the three
                // arguments after the count of one, followed by 0.8.
                float red = 0.2F + rand.nextFloat() * 0.2F;
                float green = 0.6F + rand.nextFloat() * 0.4F;
                float blue = 0.8F + rand.nextFloat() * 0.2F;
                serverLevel.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.800000011920929);
            }

            // The second burst of 5 particles uses a tighter 1-block box and small fixed values in
            // place of the random ones.
            for(int i = 0; i < 5; ++i) {
                double x = entity.m_20185_() + (rand.nextDouble() - 0.5) * 1.0;
                double y = entity.m_20186_() + rand.nextDouble() * 1.0;
                double z = entity.m_20189_() + (rand.nextDouble() - 0.5) * 1.0;
                serverLevel.m_8767_(ParticleTypes.f_123796_, x, y, z, 1, 0.0, 0.02, 0.0, 0.02);
            }

        }
    }

    /**
     * The caller passes the player's ServerLevel. Because the tick handler calls this on every
     * qualifying tick, the player gets 10 particles per tick.
     */
    private static void spawnLavaProtectionParticles(ServerLevel level, Player player) {
        Random rand = new Random();

        for(int i = 0; i < 10; ++i) {
            double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 1.5;
            double y = player.m_20186_() + rand.nextDouble() * 1.5;
            double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 1.5;
            level.m_8767_(ParticleTypes.f_123795_, x, y, z, 1, 0.0, 0.02, 0.0, 0.02);
        }

    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            // A player who rejoins starts again with triggerCount 0.
            PLAYER_DATA.remove(event.getEntity().m_20148_());
        }

    }

    /**
     * Entities that are not living always report false.
     */
    public static boolean hasEnchant(Entity entity) {
        return entity instanceof LivingEntity && getEnchantLevel((LivingEntity)entity) > 0;
    }

    public static int getCurrentLevel(Entity entity) {
        return entity instanceof LivingEntity ? getEnchantLevel((LivingEntity)entity) : 0;
    }

    /**
     * Only entities ticked as players get entries, so mobs and unknown UUIDs return 0.
     */
    public static int getTriggerCount(Entity entity) {
        if (entity == null) {
            return 0;
        } else {
            FireproofdProcedure.PlayerData data = PLAYER_DATA.get(entity.m_20148_());
            return data != null ? data.triggerCount : 0;
        }
    }

    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            // The player's next tick recreates the entry with zeroed fields.
            PLAYER_DATA.remove(entity.m_20148_());
        }

    }

    /**
     * Builds four lines through getMessage in the current language: title, level, trigger count
     * and state. A null player gets a fixed literal that is not taken from MESSAGES.
     */
    public static String getPlayerStatus(Player player) {
        if (player == null) {
            return "无数据";
        } else {
            int level = getEnchantLevel(player);
            if (level <= 0) {
                return "§7" + getMessage("status_no_enchant");
            } else {
                FireproofdProcedure.PlayerData data = PLAYER_DATA.get(player.m_20148_());
                int triggers = data != null ? data.triggerCount : 0;
                // The player counts as protected whenever the f_19607_ effect is present, whatever
                // source added it.
                boolean isProtected = player.m_21023_(MobEffects.f_19607_);
                String status = isProtected ? getMessage("status_protected") : getMessage("status_active");
                // Levels 1 to 3 become roman numerals; higher levels appear as plain numbers, for
                // example 5 gives "5".
                String roman = level == 1 ? "I" : (level == 2 ? "II" : (level == 3 ? "III" : String.valueOf(level)));
                return String.format("%s\n%s\n%s\n%s", getMessage("status_title"), getMessage("status_level", roman), getMessage("status_triggers", triggers), getMessage("status_status", status));
            }
        }
    }

    public static void execute(Entity entity) {
        execute(null, entity);
    }

    /**
     * Calls m_20095_ when any armor slot has the enchantment above level 0, the same test as
     * getEnchantLevel(entity) > 0. A null entity or an absent registry object leads to no action.
     */
    private static void execute(@Nullable Event event, Entity entity) {
        if (entity == null) {
        } else if (FIREPROOF_REG != null && FIREPROOF_REG.isPresent() && FIREPROOF_REG.get() != null) {
            if (entity instanceof LivingEntity) {
                LivingEntity livingEntity = (LivingEntity)entity;
                if (IntStream.range(0, EquipmentSlot.values().length).filter((index) -> EquipmentSlot.values()[index].m_20743_() == EquipmentSlot.Type.ARMOR).mapToObj((index) -> livingEntity.m_6844_(EquipmentSlot.values()[index])).anyMatch((itemStack) -> EnchantmentHelper.m_44843_(FIREPROOF_REG.get(), itemStack) > 0)) {
                    entity.m_20095_();
                }
            }

        }
    }

    static {
        // getEnchantLevel and execute both read this field, so every level check depends on this
        // registry object being present.
        FIREPROOF_REG = ElementallovesongModEnchantments.FIREPROOF;
        RANDOM = new Random();
        // The three tables are keyed by exactly the strings getLanguage returns, and each table
        // holds the same nine keys; the § sequences are Minecraft formatting codes.
        MESSAGES = new HashMap<>();
        Map<String, String> zh = new HashMap<>();
        zh.put("fire_protected", "§a✦ 防火附魔保护了你！");
        zh.put("status_title", "§8§l═══ §c🔥§8§l 防火附魔 §c🔥§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        // %d needs an integer; getPlayerStatus passes the int trigger count.
        zh.put("status_triggers", "§7触发次数: §e%d");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§a已激活(防火)");
        zh.put("status_inactive", "§7未激活");
        zh.put("status_protected", "§c🛡 保护中");
        zh.put("status_no_enchant", "§7未装备防火附魔");
        MESSAGES.put("zh_cn", zh);
        Map<String, String> en = new HashMap<>();
        en.put("fire_protected", "§a✦ Fireproof enchantment protected you!");
        en.put("status_title", "§8§l═══ §c🔥§8§l Fireproof Enchantment §c🔥§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_triggers", "§7Triggers: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§aActive (Fireproof)");
        en.put("status_inactive", "§7Inactive");
        en.put("status_protected", "§c🛡 Protected");
        en.put("status_no_enchant", "§7No Fireproof enchantment equipped");
        MESSAGES.put("en_us", en);
        Map<String, String> ancient = new HashMap<>();
        ancient.put("fire_protected", "§a✦ 防火咒护汝！");
        ancient.put("status_title", "§8§l═══ §c🔥§8§l 防火咒 §c🔥§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_triggers", "§7触发数: §e%d");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§a已启(防火)");
        ancient.put("status_inactive", "§7未启");
        ancient.put("status_protected", "§c🛡 护");
        ancient.put("status_no_enchant", "§7未装防火咒");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * Mutable per-player record whose fields the tick handler and the queries access directly.
     */
    private static class PlayerData {
        boolean wasOnFire = false;
        /**
         * Counts ignitions while enchanted; reset or removal of the entry sets it back to 0.
         */
        int triggerCount = 0;
        long lastEffectTick = 0L;
        boolean hasWarned = false;

        /**
         * Only the tick handler calls this, when the enchantment is gone after burning.
         */
        void reset() {
            this.wasOnFire = false;
            this.triggerCount = 0;
            this.lastEffectTick = 0L;
            this.hasWarned = false;
        }
    }
}
