/*
 * Turns a hit from a living attacker whose main or off hand holds the unload-the-armor enchantment
 * into an armor strip. onLivingHurt checks the attacker, and stripAllArmor empties each occupied
 * armor slot of the target, drops copies of the pieces as items, plays particles and sounds, and
 * messages both sides. The hurt event is cancelled when anything came off. PLAYER_DATA, keyed by
 * attacker UUID, holds a strip counter and a one-time activation notice flag; the equipment-change
 * and logout handlers reset or drop it, and the public getters read it. Message text comes from
 * three in-memory tables, picked by the language string at call time.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Arrays;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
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

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class UnloadTheArmorProcedure {
    /**
     * Resolved through the registry object on each use; hasUnloadEnchant treats an absent entry as
     * no enchantment.
     */
    private static final RegistryObject<Enchantment> UNLOAD_ARMOR_ENCHANT = ElementallovesongModEnchantments.UNLOAD_THE_ARMOR;
    /**
     * Fixed order feet, legs, chest, head; getAllArmor keeps this order, so pieces are cleared,
     * dropped and counted in it.
     */
    private static final List<EquipmentSlot> ARMOR_SLOTS = Arrays.asList(
        EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD
    );

    // 存储玩家额外数据的Map
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    /**
     * One unseeded generator shared by the item scatter, the item launch velocity and every
     * particle spread.
     */
    private static final Random RANDOM = new Random();

    // 配置常量
    private static final class Config {
        static final int PICKUP_DELAY = 40;  // 2秒不可拾取
        /**
         * Base amount of the coloured particles; spawnStripParticles adds 5 per piece, so 3 pieces
         * give 35.
         */
        static final int PARTICLE_COUNT = 20; // 粒子效果
    }

    // 玩家数据存储类
    private static class PlayerData {
        /**
         * Incremented once per successful strip call, not per piece; it is zeroed when the
         * enchantment is no longer held and dropped on logout.
         */
        int totalStrips = 0;
        /**
         * Set after the activation notice is sent on a hit; cleared on each equipment change while
         * the enchantment is held, so the notice repeats.
         */
        boolean hasWarned = false;

        void reset() {
            totalStrips = 0;
            hasWarned = false;
        }
    }

    // 多语言消息Map
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // 初始化中文消息
        Map<String, String> zh = new HashMap<>();
        // All three tables use the same keys, because getMessage returns the bare key when one is
        // missing; the %d placeholders receive piece or strip counts and %s receives the status
        // word.
        zh.put("activated", "§a✦ 卸甲附魔已激活！攻击将卸下目标所有盔甲！");
        zh.put("target_hit", "§c✦ 你的所有盔甲被卸下了！(%d件)");
        zh.put("attacker_hit", "§a✦ 成功卸下目标全部盔甲！(%d件)");
        zh.put("no_armor", "§c✦ 目标没有穿戴盔甲！");
        zh.put("deactivated", "§7✦ 卸甲附魔已失效");
        zh.put("status_title", "§8§l═══ §6🛡§8§l 卸甲 §6🛡§8§l ═══");
        zh.put("status_strips", "§7已卸甲: §e%d§7次");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§a已激活");
        zh.put("status_inactive", "§c未激活");
        zh.put("status_no_enchant", "§7未装备卸甲附魔");
        MESSAGES.put("zh_cn", zh);

        // 初始化英文消息
        Map<String, String> en = new HashMap<>();
        en.put("activated", "§a✦ Armor Stripping activated! Attacks will strip all armor!");
        en.put("target_hit", "§c✦ All your armor has been stripped! (%d pieces)");
        en.put("attacker_hit", "§a✦ Successfully stripped all armor from target! (%d pieces)");
        en.put("no_armor", "§c✦ Target has no armor equipped!");
        en.put("deactivated", "§7✦ Armor Stripping deactivated");
        en.put("status_title", "§8§l═══ §6🛡§8§l Armor Stripping §6🛡§8§l ═══");
        en.put("status_strips", "§7Strips: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§aActive");
        en.put("status_inactive", "§cInactive");
        en.put("status_no_enchant", "§7No Armor Stripping enchantment equipped");
        MESSAGES.put("en_us", en);

        // 初始化文言消息
        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§a✦ 卸甲咒已启！攻将卸敌全甲！");
        ancient.put("target_hit", "§c✦ 汝之全甲尽卸！(%d件)");
        ancient.put("attacker_hit", "§a✦ 成功卸敌全甲！(%d件)");
        ancient.put("no_armor", "§c✦ 敌未着甲！");
        ancient.put("deactivated", "§7✦ 卸甲咒已失");
        ancient.put("status_title", "§8§l═══ §6🛡§8§l 卸甲咒 §6🛡§8§l ═══");
        ancient.put("status_strips", "§7已卸甲: §e%d§7次");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§a已启");
        ancient.put("status_inactive", "§c未启");
        ancient.put("status_no_enchant", "§7未装卸甲咒");
        MESSAGES.put("zh_ancient", ancient);
    }

    private static String getLanguage() {
        try {
            // Takes the string returned for the key language.code, with en_us as the fallback, so
            // the choice follows whatever that lookup reports at call time.
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            // 明确检测文言 (zh_Ancient)
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
                return "zh_ancient";
            }
            // Mapping examples: zh_ancient_x gives zh_ancient, zh_tw gives zh_cn and fr_fr gives
            // en_us; an exception during the lookup also yields en_us.
            if (!lang.startsWith("zh")) {
                return "en_us";
            }
            return "zh_cn";
        } catch (Exception e) {
            return "en_us";
        }
    }

    /**
     * An unknown language falls back to the English table, and an unknown key falls back to the
     * key text. A template whose placeholders don't fit the arguments is returned unformatted
     * instead of throwing. Example: ("attacker_hit", 2) in English ends in "(2 pieces)".
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);

        if (args != null && args.length > 0) {
            try {
                return String.format(template, args);
            } catch (IllegalFormatException e) {
                return template;
            }
        }
        return template;
    }

    /**
     * Entities that are not players are skipped without error, so callers can pass any attacker or
     * target.
     */
    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    // ==================== 核心工具方法 ====================

    private static boolean hasUnloadEnchant(LivingEntity entity) {
        if (entity == null) return false;
        // Guards a missing registry entry, so every caller sees false when the enchantment is not
        // available.
        if (UNLOAD_ARMOR_ENCHANT == null || !UNLOAD_ARMOR_ENCHANT.isPresent()) return false;

        Enchantment enchantment = UNLOAD_ARMOR_ENCHANT.get();
        if (enchantment == null) return false;

        // 检查主手
        ItemStack mainHand = entity.m_21205_();
        // Any level above zero counts; the off hand is checked only when the main hand has no
        // level.
        if (EnchantmentHelper.m_44843_(enchantment, mainHand) > 0) {
            return true;
        }

        // 检查副手
        ItemStack offHand = entity.m_21206_();
        return EnchantmentHelper.m_44843_(enchantment, offHand) > 0;
    }

    /**
     * Returns on the first non-empty slot; stripAllArmor uses it as a quick test before collecting
     * the pieces.
     */
    private static boolean hasArmor(LivingEntity entity) {
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            if (!entity.m_6844_(slot).m_41619_()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live stacks of occupied slots in ARMOR_SLOTS order, so a caller must copy a
     * stack before clearing its slot, as stripAllArmor does.
     */
    private static Map<EquipmentSlot, ItemStack> getAllArmor(LivingEntity entity) {
        Map<EquipmentSlot, ItemStack> armorMap = new LinkedHashMap<>();
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack stack = entity.m_6844_(slot);
            if (!stack.m_41619_()) {
                armorMap.put(slot, stack);
            }
        }
        return armorMap;
    }

    // ==================== 核心功能 ====================

    private static boolean stripAllArmor(LevelAccessor world, LivingEntity target, LivingEntity attacker) {
        // Returns true only when at least one piece was removed; every early exit returns false
        // and leaves the target and counters untouched.
        if (world == null || target == null || attacker == null) return false;

        // 只在服务端执行
        if (!(world instanceof ServerLevel serverLevel)) return false;

        // 检查目标是否有盔甲
        if (!hasArmor(target)) {
            // A player attacker gets this notice on every hit against an armorless target, and
            // because false is returned, onLivingHurt does not cancel that hit.
            if (attacker instanceof Player player) {
                sendMessage(player, "no_armor");
            }
            return false;
        }

        // 获取目标所有盔甲
        Map<EquipmentSlot, ItemStack> armorMap = getAllArmor(target);
        if (armorMap.isEmpty()) return false;

        int removedCount = 0;

        // 遍历所有盔甲，逐个卸下
        for (Map.Entry<EquipmentSlot, ItemStack> entry : armorMap.entrySet()) {
            EquipmentSlot slot = entry.getKey();
            ItemStack armorStack = entry.getValue();

            if (armorStack.m_41619_()) continue;

            // 复制盔甲物品
            ItemStack dropStack = armorStack.m_41777_();

            // 清空装备槽
            clearArmorSlot(target, slot);

            // 在地上生成盔甲物品
            spawnArmorItem(serverLevel, target, dropStack, removedCount);

            // The spawn call receives the count before it is incremented, so the first piece is
            // passed index 0.
            removedCount++;
        }

        // Worked case: a target with a helmet and boots gives removedCount 2. The attacker's
        // totalStrips rises by 1, 30 coloured particles plus 6 and 4 others spawn, two clinks
        // play, and both messages show 2.
        if (removedCount > 0) {
            // 更新玩家数据
            UUID uuid = attacker.m_20148_();
            // Created on demand, so attackers that are not players get an entry too.
            PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
            data.totalStrips++;

            // 生成特效和音效
            spawnStripParticles(serverLevel, target, removedCount);
            playStripSound(serverLevel, target, removedCount);

            // 发送消息
            if (target instanceof Player targetPlayer) {
                sendMessage(targetPlayer, "target_hit", removedCount);
            }
            if (attacker instanceof Player attackerPlayer) {
                sendMessage(attackerPlayer, "attacker_hit", removedCount);
            }

            return true;
        }

        return false;
    }

    private static void clearArmorSlot(LivingEntity target, EquipmentSlot slot) {
        if (target == null) return;

        // Players have their armor list entry written directly by index (FEET 0, LEGS 1, CHEST 2,
        // HEAD 3), followed by the inventory and container update calls. Hand slots map to -1 and
        // are left alone. Other entities go through the entity's own slot setter.
        if (target instanceof Player player) {
            int armorIndex = switch (slot) {
                case HEAD -> 3;
                case CHEST -> 2;
                case LEGS -> 1;
                case FEET -> 0;
                default -> -1;
            };

            if (armorIndex >= 0) {
                player.m_150109_().f_35975_.set(armorIndex, ItemStack.f_41583_);
                player.m_150109_().m_6596_();
                player.f_36096_.m_38946_();
            }
        } else {
            target.m_8061_(slot, ItemStack.f_41583_);
        }
    }

    /**
     * 在地上生成盔甲物品
     */
    private static void spawnArmorItem(ServerLevel level, LivingEntity target, ItemStack armorStack, int index) {
        // An empty copy produces no item entity.
        if (armorStack.m_41619_()) return;

        // 随机散落位置
        double x = target.m_20185_() + (RANDOM.nextDouble() - 0.5) * 0.6;
        // The spawn point lies within 0.3 blocks of the target horizontally and 0.5 to 0.8 blocks
        // above its y.
        double y = target.m_20186_() + 0.5 + RANDOM.nextDouble() * 0.3;
        double z = target.m_20189_() + (RANDOM.nextDouble() - 0.5) * 0.6;

        ItemEntity itemEntity = new ItemEntity(level, x, y, z, armorStack);
        itemEntity.m_32010_(Config.PICKUP_DELAY);
        // Launch velocity is up to 0.2 either way horizontally and 0.3 to 0.6 upward, so the
        // pieces pop up and scatter.
        itemEntity.m_20334_(
            (RANDOM.nextDouble() - 0.5) * 0.4,
            0.3 + RANDOM.nextDouble() * 0.3,
            (RANDOM.nextDouble() - 0.5) * 0.4
        );

        level.m_7967_(itemEntity);
    }

    private static void spawnStripParticles(ServerLevel level, LivingEntity target, int armorCount) {
        // Three bursts are sized by armorCount n: 20 + 5n coloured particles in a 2-block box, 3n
        // of a second type in a 1.5-block box, and 2n of a third type in a 1.2-block box starting
        // 0.3 above the feet.
        int count = Config.PARTICLE_COUNT + armorCount * 5;
        for (int i = 0; i < count; i++) {
            double x = target.m_20185_() + (RANDOM.nextDouble() - 0.5) * 2.0;
            double y = target.m_20186_() + 0.5 + RANDOM.nextDouble() * 2.0;
            double z = target.m_20189_() + (RANDOM.nextDouble() - 0.5) * 2.0;

            // Red 0.6 to 1.0, green 0.2 to 0.5 and blue 0.1 to 0.3 go into the three spread
            // arguments, with a count of 1 and a final argument of 1.0.
            float red = 0.6f + RANDOM.nextFloat() * 0.4f;
            float green = 0.2f + RANDOM.nextFloat() * 0.3f;
            float blue = 0.1f + RANDOM.nextFloat() * 0.2f;

            level.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 1.0);
        }

        for (int i = 0; i < armorCount * 3; i++) {
            double x = target.m_20185_() + (RANDOM.nextDouble() - 0.5) * 1.5;
            double y = target.m_20186_() + 0.5 + RANDOM.nextDouble() * 1.5;
            double z = target.m_20189_() + (RANDOM.nextDouble() - 0.5) * 1.5;
            level.m_8767_(ParticleTypes.f_123759_, x, y, z, 1, 0.1, 0.1, 0.1, 0.02);
        }

        for (int i = 0; i < armorCount * 2; i++) {
            double x = target.m_20185_() + (RANDOM.nextDouble() - 0.5) * 1.2;
            double y = target.m_20186_() + 0.3 + RANDOM.nextDouble() * 1.2;
            double z = target.m_20189_() + (RANDOM.nextDouble() - 0.5) * 1.2;
            level.m_8767_(ParticleTypes.f_123744_, x, y, z, 1, 0.05, 0.1, 0.05, 0.01);
        }
    }

    private static void playStripSound(ServerLevel level, LivingEntity target, int armorCount) {
        // 播放多次叮当声，每件盔甲一次，最多三次
        for (int i = 0; i < Math.min(armorCount, 3); i++) {
            // Pitch climbs 0.3, 0.5, 0.7 over the first three pieces; a fourth piece adds no
            // further clink.
            level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_11675_, SoundSource.PLAYERS, 0.8f, 0.3f + i * 0.2f);
        }
        // 主音效
        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
            SoundEvents.f_12018_, SoundSource.PLAYERS, 0.6f, 0.8f);
        // 高音修饰
        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
            SoundEvents.f_12313_, SoundSource.PLAYERS, 0.5f, 1.5f);
    }

    // ==================== 事件监听 ====================

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Any exception is caught and dropped, so an error here does not propagate out of the
        // event handler.
        try {
            if (event == null) return;
            if (event.getEntity() == null) return;
            if (event.getEntity().m_9236_().m_5776_()) return; // 只在服务端

            LivingEntity target = event.getEntity();
            DamageSource damageSource = event.getSource();

            if (damageSource == null) return;

            // Only a living entity returned by the damage source counts as the attacker; null or
            // any other entity ends processing.
            Entity attackerEntity = damageSource.m_7639_();
            if (!(attackerEntity instanceof LivingEntity attacker)) return;

            if (!hasUnloadEnchant(attacker)) return;

            // 检查是否是第一次触发，显示提示
            if (attacker instanceof Player player) {
                UUID uuid = player.m_20148_();
                PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
                // The notice is sent before the strip attempt, so it shows even when the target
                // turns out to have no armor.
                if (!data.hasWarned) {
                    sendMessage(player, "activated");
                    data.hasWarned = true;
                }
            }

            // 执行卸甲
            boolean success = stripAllArmor(target.m_9236_(), target, attacker);

            // 取消伤害值
            if (success) {
                // A successful strip therefore deals no damage. The next hit on the now bare
                // target fails to strip, so it is not cancelled here.
                event.setCanceled(true);
            }

        } catch (Exception e) {
        }
    }

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        try {
            // Runs on any equipment slot change of a server-side player, not only on hand changes.
            if (!(event.getEntity() instanceof Player player)) return;
            if (player.m_9236_().m_5776_()) return;

            boolean hasEnchant = hasUnloadEnchant(player);
            UUID uuid = player.m_20148_();
            PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());

            if (hasEnchant) {
                // 装备卸甲附魔，重置警告标志以便显示新提示
                data.hasWarned = false;
            } else {
                // Putting down the enchanted item also zeroes totalStrips, so the count in
                // getPlayerStatus covers only the current holding.
                data.reset();
            }

        } catch (Exception e) {
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            // Entries do not survive logout, so counts start from zero each session.
            PLAYER_DATA.remove(event.getEntity().m_20148_());
        }
    }

    // ==================== 公共方法 ====================

    public static boolean hasEnchant(Entity entity) {
        // An entity that is not living is never treated as holding the enchantment.
        return entity instanceof LivingEntity living && hasUnloadEnchant(living);
    }

    public static int getTotalStrips(Entity entity) {
        if (entity == null) return 0;
        // Reads without creating an entry; an entity with no data gives 0.
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalStrips : 0;
    }

    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            PLAYER_DATA.remove(entity.m_20148_());
        }
    }

    public static String getPlayerStatus(Player player) {
        if (player == null) return "无数据";

        // Without the enchantment the result is a single line; otherwise it is three lines joined
        // by newlines: title, strip count and status word.
        if (!hasUnloadEnchant(player)) {
            return "§7" + getMessage("status_no_enchant");
        }

        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        int strips = data != null ? data.totalStrips : 0;
        String status = getMessage("status_active");

        return String.format("%s\n%s\n%s",
            getMessage("status_title"),
            getMessage("status_strips", strips),
            getMessage("status_status", status));
    }

    // ==================== 执行入口 ====================

    public static void execute(LevelAccessor world, double x, double y, double z,
                               DamageSource damagesource, Entity entity) {
        // Entry point that only strips: it sends no activation notice, and nothing here cancels
        // damage.
        if (damagesource == null || entity == null) return;

        if (entity instanceof LivingEntity target) {
            Entity attacker = damagesource.m_7639_();
            if (attacker instanceof LivingEntity livingAttacker) {
                if (hasUnloadEnchant(livingAttacker)) {
                    stripAllArmor(world, target, livingAttacker);
                }
            }
        }
    }
}
