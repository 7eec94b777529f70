/*
 * Raises the damage a player deals to illager-type mobs by two points per level of the
 * ILLAGER_SLAYER enchantment on the main or off hand, with the level capped at five. onLivingHurt
 * keeps only server-side hurt events where a player hits an illager, then applyExtraDamage raises
 * the event amount, updates that player's PlayerData in PLAYER_DATA, spawns particles, plays a
 * sound and sends a localized message. execute is a second path that applies the bonus as a
 * separate damage call instead. PROCESSING_ENTITIES holds a target's UUID while either path works
 * on it. Equipment changes and logouts update or drop PlayerData, and the public helpers read the
 * same shared state.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Illusioner;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * 灾厄杀手 - 对灾厄村民类生物造成额外伤害的附魔
 *
 * 功能说明：
 * - 仅在主手或副手持有时生效
 * - 对灾厄村民类生物造成额外伤害
 * - 攻击时产生粒子和音效反馈
 * - 支持多语言消息
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class SlayerProcedure {

    // ==================== 配置常量 ====================
    private static final class Config {
        /**
         * MAX_LEVEL caps the level read from items, and DAMAGE_PER_LEVEL turns that level into
         * bonus points; pitch is drawn from the MIN/MAX range.
         */
        static final int MAX_LEVEL = 5;
        static final float DAMAGE_PER_LEVEL = 2.0F;
        static final int PARTICLE_COUNT = 8;
        static final float SOUND_VOLUME = 0.5F;
        static final float SOUND_PITCH_MIN = 0.8F;
        static final float SOUND_PITCH_MAX = 1.2F;
    }

    // ==================== 缓存 ====================
    private static final RegistryObject<Enchantment> ILLAGER_SLAYER_ENCHANT_REG =
            ElementallovesongModEnchantments.ILLAGER_SLAYER;

    /**
     * Only these two hand slots are scanned for the enchantment, so armor carrying it gives no
     * bonus.
     */
    private static final List<EquipmentSlot> CHECKED_SLOTS = Arrays.asList(
            EquipmentSlot.MAINHAND,
            EquipmentSlot.OFFHAND
    );

    // 处理中的实体（防止递归）
    private static final Set<UUID> PROCESSING_ENTITIES = Collections.newSetFromMap(new ConcurrentHashMap<>());

    // 玩家数据缓存
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();

    /**
     * Shared generator used only for the sound pitch; particle placement creates its own Random
     * per call.
     */
    private static final Random RANDOM = new Random();

    /**
     * Per-player state kept in PLAYER_DATA; fields are mutated without locking, even though the
     * map itself is concurrent.
     */
    private static class PlayerData {
        int totalKills = 0;
        int currentLevel = 0;
        boolean hasWarned = false;
        long lastTriggerTick = 0;

        /**
         * Called when a player stops holding the enchantment, which also clears the accumulated
         * totalKills.
         */
        void reset() {
            this.totalKills = 0;
            this.currentLevel = 0;
            this.hasWarned = false;
            this.lastTriggerTick = 0;
        }
    }

    // ==================== 语言系统 ====================
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // 中文
        Map<String, String> zh = new HashMap<>();
        // Every language map must define the same keys, because getMessage falls back to the raw
        // key text when a key is missing.
        zh.put("activated", "§c✦ 灾厄杀手附魔已激活！对灾厄村民造成额外伤害！");
        // %d receives the integer bonus, e.g. level 3 gives 6.
        zh.put("hit", "§c✦ 灾厄杀手！额外造成 §e+%d §c点魔法伤害！");
        zh.put("deactivated", "§7✦ 灾厄杀手附魔已失效");
        zh.put("status_title", "§8§l═══ §c⚔§8§l 灾厄杀手 §c⚔§8§l ═══");
        // %s rather than %d, because the level is passed as a Roman numeral string.
        zh.put("status_level", "§7等级: §e%s");
        zh.put("status_damage", "§7额外伤害: §e+%d§7点");
        zh.put("status_total", "§7已击杀灾厄: §e%d§7只");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§a已激活");
        zh.put("status_inactive", "§c未激活");
        zh.put("status_no_enchant", "§7未装备灾厄杀手附魔");
        MESSAGES.put("zh_cn", zh);

        // 英文
        Map<String, String> en = new HashMap<>();
        // English set, also used when the detected language is neither zh_ancient nor starts with
        // zh.
        en.put("activated", "§c✦ Illager Slayer activated! Deal extra damage to illagers!");
        en.put("hit", "§c✦ Illager Slayer! Dealt §e+%d §cextra magic damage!");
        en.put("deactivated", "§7✦ Illager Slayer deactivated");
        en.put("status_title", "§8§l═══ §c⚔§8§l Illager Slayer §c⚔§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_damage", "§7Extra Damage: §e+%d");
        en.put("status_total", "§7Illagers Slain: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§aActive");
        en.put("status_inactive", "§cInactive");
        en.put("status_no_enchant", "§7No Illager Slayer enchantment equipped");
        MESSAGES.put("en_us", en);

        // 古文
        Map<String, String> ancient = new HashMap<>();
        // Selected when the language code starts with zh_ancient, which is checked before the
        // general zh prefix.
        ancient.put("activated", "§c✦ 灾厄杀咒已启！对灾厄民加伤！");
        ancient.put("hit", "§c✦ 灾厄杀！加 §e+%d §c点法伤！");
        ancient.put("deactivated", "§7✦ 灾厄杀咒已失");
        ancient.put("status_title", "§8§l═══ §c⚔§8§l 灾厄杀咒 §c⚔§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_damage", "§7加伤: §e+%d§7点");
        ancient.put("status_total", "§7已杀灾厄: §e%d§7只");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§a已启");
        ancient.put("status_inactive", "§c未启");
        ancient.put("status_no_enchant", "§7未装灾厄杀咒");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * Maps the language lookup result onto one of the three MESSAGES keys; any exception during
     * the lookup falls back to en_us.
     */
    private static String getLanguage() {
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
                return "zh_ancient";
            } else if (lang.startsWith("zh")) {
                return "zh_cn";
            }
            return "en_us";
        } catch (Exception ignored) {
            return "en_us";
        }
    }

    /**
     * Formats only when arguments are given, e.g. ("hit", 6) yields the hit template with 6 filled
     * in; a template that rejects the arguments is returned unformatted.
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);

        if (args != null && args.length > 0) {
            try {
                return String.format(template, args);
            } catch (IllegalFormatException ignored) {
                return template;
            }
        }
        return template;
    }

    /**
     * Non-player entities are ignored, so callers may pass any attacker without checking its type.
     */
    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    // ==================== 核心逻辑 ====================

    // 灾厄村民类生物Tag
    private static final TagKey<EntityType<?>> ILLAGER_TAG = TagKey.m_203882_(
            Registries.f_256939_,
            new ResourceLocation("minecraft", "illager")
    );

    /**
     * Matches the minecraft:illager entity-type tag first, then falls back to an explicit check of
     * five vanilla classes, which also covers Ravager.
     */
    private static boolean isIllager(LivingEntity entity) {
        if (entity == null) return false;

        // 检查是否带有 illager 标签
        if (entity.m_6095_().m_204039_(ILLAGER_TAG)) {
            return true;
        }

        // 备用检查：原版灾厄村民类生物
        return entity instanceof Pillager ||
                entity instanceof Vindicator ||
                entity instanceof Evoker ||
                entity instanceof Illusioner ||
                entity instanceof Ravager;
    }

    /**
     * Returns the highest enchantment level across both hands, capped at MAX_LEVEL, or 0 when the
     * registry entry is absent; e.g. main hand 3 and off hand 2 give 3, and a level of 7 gives 5.
     */
    private static int getIllagerSlayerLevel(LivingEntity entity) {
        if (entity == null) return 0;

        if (ILLAGER_SLAYER_ENCHANT_REG == null || !ILLAGER_SLAYER_ENCHANT_REG.isPresent()) {
            return 0;
        }

        Enchantment enchantment = ILLAGER_SLAYER_ENCHANT_REG.get();
        if (enchantment == null) return 0;

        int maxLevel = 0;
        for (EquipmentSlot slot : CHECKED_SLOTS) {
            ItemStack stack = entity.m_6844_(slot);
            // Stacks for which m_41619_ returns true are skipped before the level is read.
            if (!stack.m_41619_()) {
                int level = EnchantmentHelper.m_44843_(enchantment, stack);
                if (level > maxLevel) {
                    maxLevel = Math.min(level, Config.MAX_LEVEL);
                }
            }
        }
        return maxLevel;
    }

    private static boolean hasIllagerSlayerEnchant(LivingEntity entity) {
        return getIllagerSlayerLevel(entity) > 0;
    }

    /**
     * Levels outside 1..5 fall through to plain digits, e.g. 0 becomes "0".
     */
    private static String getRomanLevel(int level) {
        return switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            default -> String.valueOf(level);
        };
    }

    /**
     * Linear scaling: level 4 gives 8.0 bonus damage.
     */
    private static float getExtraDamage(int level) {
        return level * Config.DAMAGE_PER_LEVEL;
    }

    /**
     * Adds the bonus to the current event amount, e.g. 5.0 at level 3 becomes 11.0, then records
     * the hit, plays effects and notifies the attacker.
     */
    private static void applyExtraDamage(LivingHurtEvent event, int level, Player attacker) {
        LivingEntity target = event.getEntity();
        float originalDamage = event.getAmount();
        float extraDamage = getExtraDamage(level);
        float newDamage = originalDamage + extraDamage;

        event.setAmount(newDamage);

        // 更新数据
        UUID uuid = attacker.m_20148_();
        PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
        // Incremented once per boosted hit in this path.
        data.totalKills++;
        data.currentLevel = level;

        // 粒子效果
        if (target.m_9236_() instanceof ServerLevel serverLevel) {
            spawnSlayerParticles(serverLevel, target, level);
        }

        // 音效
        if (target.m_9236_() != null) {
            // Pitch is uniform in [0.8, 1.2).
            float pitch = Config.SOUND_PITCH_MIN + RANDOM.nextFloat() * (Config.SOUND_PITCH_MAX - Config.SOUND_PITCH_MIN);
            target.m_9236_().m_5594_(null, target.m_20183_(),
                    SoundEvents.f_11862_, SoundSource.PLAYERS,
                    Config.SOUND_VOLUME, pitch);
        }

        // 反馈
        sendMessage(attacker, "hit", (int) extraDamage);
    }

    /**
     * Emits 8 + 2×level main particles, e.g. 18 at level 5, in a 1-block-wide box starting half a
     * block above the entity's base, then one extra particle per level in a slightly wider box.
     */
    private static void spawnSlayerParticles(ServerLevel serverLevel, Entity entity, int level) {
        Random rand = new Random();
        int count = Config.PARTICLE_COUNT + level * 2;

        // 主粒子，数量随等级增加
        for (int i = 0; i < count; i++) {
            double x = entity.m_20185_() + (rand.nextDouble() - 0.5) * 1.0;
            double y = entity.m_20186_() + 0.5 + rand.nextDouble() * 1.0;
            double z = entity.m_20189_() + (rand.nextDouble() - 0.5) * 1.0;

            // The three values vary per particle in the ranges [0.8,1.0), [0.2,0.5) and [0.0,0.1).
            float red = 0.8F + rand.nextFloat() * 0.2F;
            float green = 0.2F + rand.nextFloat() * 0.3F;
            float blue = 0.0F + rand.nextFloat() * 0.1F;

            serverLevel.m_8767_(
                    ParticleTypes.f_123811_,
                    x, y, z,
                    1,
                    red, green, blue,
                    0.8F
            );
        }

        // 每级一个附加粒子
        for (int i = 0; i < level; i++) {
            double x = entity.m_20185_() + (rand.nextDouble() - 0.5) * 1.2;
            double y = entity.m_20186_() + 0.5 + rand.nextDouble() * 0.8;
            double z = entity.m_20189_() + (rand.nextDouble() - 0.5) * 1.2;

            serverLevel.m_8767_(
                    ParticleTypes.f_123746_,
                    x, y, z,
                    1,
                    0.0, 0.0, 0.0,
                    0.05
            );
        }
    }

    // ==================== 事件监听 ====================

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Any exception in the handler is caught and printed, so a failure never stops the event
        // from being processed.
        try {
            if (event == null) return;
            if (event.getEntity() == null) return;
            if (event.getEntity().m_9236_().m_5776_()) return; // 客户端跳过

            LivingEntity target = event.getEntity();
            DamageSource damageSource = event.getSource();
            if (damageSource == null) return;

            // 检查是否为正在处理的实体（防止递归）
            UUID targetId = target.m_20148_();
            // A target already being processed by this class is left at its current damage.
            if (PROCESSING_ENTITIES.contains(targetId)) {
                return;
            }

            // 检查目标是否为灾厄村民类
            if (!isIllager(target)) {
                return;
            }

            // 检查攻击者
            Entity attackerEntity = damageSource.m_7639_();
            // Only direct or indirect player attackers, as returned by m_7639_, qualify; mobs and
            // environmental damage are ignored.
            if (!(attackerEntity instanceof Player attacker)) {
                return;
            }

            // 检查附魔等级
            int level = getIllagerSlayerLevel(attacker);
            if (level <= 0) return;

            // 标记处理中（防递归）
            PROCESSING_ENTITIES.add(targetId);

            // The finally block removes the UUID even if message or damage code throws, so the
            // target is not locked out of future bonuses.
            try {
                // 首次触发时发送激活消息
                UUID uuid = attacker.m_20148_();
                PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());

                // The activation message is shown once until onEquipmentChange re-arms hasWarned.
                if (!data.hasWarned) {
                    sendMessage(attacker, "activated");
                    data.hasWarned = true;
                    data.currentLevel = level;
                }

                // 应用额外伤害
                applyExtraDamage(event, level, attacker);

            } finally {
                PROCESSING_ENTITIES.remove(targetId);
            }

        } catch (Exception e) {
            // 静默处理异常，防止崩溃
            System.err.println("[灾厄杀手] 异常: " + e.getMessage());
        }
    }

    /**
     * Keeps PlayerData in step with what the player holds, so the activation message can show
     * again after re-equipping.
     */
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        try {
            if (!(event.getEntity() instanceof Player player)) return;
            if (player.m_9236_().m_5776_()) return;

            // 只检查手持物品变化
            EquipmentSlot slot = event.getSlot();
            // Armor and other slot changes are ignored, matching CHECKED_SLOTS.
            if (slot != EquipmentSlot.MAINHAND && slot != EquipmentSlot.OFFHAND) {
                return;
            }

            int level = getIllagerSlayerLevel(player);
            UUID uuid = player.m_20148_();
            PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());

            // Still enchanted after the change: clearing hasWarned makes the next boosted hit send
            // the activation message again.
            if (level > 0) {
                data.hasWarned = false;
                data.currentLevel = level;
            } else {
                data.reset();
            }

        } catch (Exception ignored) {
            // 静默处理
        }
    }

    /**
     * Drops the player's cached state so PLAYER_DATA does not keep entries for players who have
     * left.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            UUID uuid = event.getEntity().m_20148_();
            PLAYER_DATA.remove(uuid);
            PROCESSING_ENTITIES.remove(uuid);
        }
    }

    // ==================== 静态工具方法 ====================

    public static boolean hasEnchant(Entity entity) {
        // False for non-living entities and for null.
        return entity instanceof LivingEntity living && hasIllagerSlayerEnchant(living);
    }

    public static int getCurrentLevel(Entity entity) {
        return entity instanceof LivingEntity living ? getIllagerSlayerLevel(living) : 0;
    }

    /**
     * Returns 0.0 when no enchantment is held, otherwise level × 2.
     */
    public static float getExtraDamage(Entity entity) {
        int level = getCurrentLevel(entity);
        return level > 0 ? getExtraDamage(level) : 0.0F;
    }

    /**
     * Reads cached state only; returns 0 for players with no recorded hits or whose data was
     * reset.
     */
    public static int getTotalKills(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalKills : 0;
    }

    public static boolean isIllagerEntity(Entity entity) {
        return entity instanceof LivingEntity living && isIllager(living);
    }

    /**
     * Same cleanup as logout, for callers that want to clear a player's counters on demand.
     */
    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            UUID uuid = entity.m_20148_();
            PLAYER_DATA.remove(uuid);
            PROCESSING_ENTITIES.remove(uuid);
        }
    }

    /**
     * Returns a five-line block joined by newlines; it falls back to the no-enchant line when
     * PlayerData is missing, which happens until the player has equipped or hit with the
     * enchantment.
     */
    public static String getPlayerStatus(Player player) {
        if (player == null) return "无数据";

        int level = getIllagerSlayerLevel(player);
        if (level <= 0) {
            return "§7" + getMessage("status_no_enchant");
        }

        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        if (data == null) {
            return "§7" + getMessage("status_no_enchant");
        }

        int total = data.totalKills;
        int damage = (int) getExtraDamage(level);
        // Status is always the active text here, since reaching this line requires a positive
        // level.
        String status = getMessage("status_active"); // 已装备就算激活

        return String.format("%s\n%s\n%s\n%s\n%s",
                getMessage("status_title"),
                getMessage("status_level", getRomanLevel(level)),
                getMessage("status_damage", damage),
                getMessage("status_total", total),
                getMessage("status_status", status)
        );
    }

    // ==================== 以魔法伤害附加额外伤害的入口 ====================

    public static void execute(LevelAccessor world, DamageSource damagesource, Entity entity) {
        // Alternative entry that applies the bonus as its own damage call on the target instead of
        // editing a hurt event.
        if (damagesource == null || entity == null) return;

        if (entity instanceof LivingEntity target) {
            if (damagesource.m_7639_() instanceof Player attacker) {
                if (isIllager(target)) {
                    int level = getIllagerSlayerLevel(attacker);
                    if (level > 0) {
                        UUID targetId = target.m_20148_();
                        // Skips targets already marked, so damage caused inside this block is not
                        // boosted again by either path.
                        if (!PROCESSING_ENTITIES.contains(targetId)) {
                            PROCESSING_ENTITIES.add(targetId);
                            try {
                                float extraDamage = getExtraDamage(level);
                                // The new damage source uses the attacker for both arguments, so
                                // the damage is attributed to the player.
                                DamageSource magicSource = target.m_9236_().m_269111_().m_269104_(attacker, attacker);
                                target.m_6469_(magicSource, extraDamage);

                                UUID uuid = attacker.m_20148_();
                                PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
                                data.totalKills++;
                                data.currentLevel = level;

                                sendMessage(attacker, "hit", (int) extraDamage);
                            } finally {
                                // Unmarks the target even if the damage call throws.
                                PROCESSING_ENTITIES.remove(targetId);
                            }
                        }
                    }
                }
            }
        }
    }
}
