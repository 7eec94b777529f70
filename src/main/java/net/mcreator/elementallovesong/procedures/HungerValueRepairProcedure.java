/*
 * Repairs enchanted equipment by draining the player's food level, and does so only on the server.
 * On each END-phase player tick, the handler reads the highest enchantment level across the six
 * equipment slots, capped at 5, and announces activation once. After a 40-tick cooldown it picks
 * the first damaged enchanted item, removes one damage point and deducts food equal to the level.
 * It then adds particles, a sound, periodic messages, a chance of extra drain, and status effects
 * when food runs low. Per-player counters live in a UUID-keyed map created on demand and dropped
 * at logout, and the equipment-change handler shares the same warned flag so activation and
 * clearing are each announced once.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Arrays;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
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
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * HungerValueRepairProcedure（饥饿修复 Hunger Value Repair - 负面版本）
 * <p>
 * 核心机制：
 * 1. 消耗饥饿值而非经验来修复装备
 * 2. 带有负面效果，会吞噬你的饥饿值
 * 3. 饥饿值为0时不再修复，只施加负面效果
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class HungerValueRepairProcedure {

    /**
     * Checked with isPresent() before use, so an enchantment missing from the registry makes every
     * level lookup return 0 and disables the whole mechanic.
     */
    private static final RegistryObject<Enchantment> HUNGER_REPAIR_ENCHANT =
            ElementallovesongModEnchantments.HUNGER_VALUE_REPAIR;

    // ==================== 配置常量 ====================
    private static final class Config {
        /**
         * Minimum gap between repair attempts, measured on the player's own tick counter; at 20
         * ticks per second a repair happens at most once every two seconds.
         */
        static final long REPAIR_COOLDOWN_TICKS = 40;   // 修复间隔（tick）

        /**
         * Upper clamp on the level used for cost, drain chance and particles, so a level 7 item
         * behaves exactly like level 5.
         */
        static final int MAX_LEVEL = 5; // 最大生效等级
        static final int REPAIR_AMOUNT = 1;             // 每次修复量
        /**
         * Multiplied by the level in the tick handler, giving 0.15 at level 1 up to 0.75 at level
         * 5, so within the clamp the chance never reaches 1.
         */
        static final double EXTRA_HUNGER_CHANCE = 0.15; // 每级额外消耗饥饿的概率（15%）
        static final int EXTRA_HUNGER_AMOUNT = 1; // 额外消耗饥饿值
        /**
         * Base of the particle count; spawnRepairParticles adds the enchantment level, giving 4
         * particles at level 1 and 8 at level 5.
         */
        static final int PARTICLE_COUNT = 3;             // 基础粒子数量
    }
    // ==================== 状态管理 ====================
    private static class PlayerData {
        /**
         * Starts at 0, so a player whose tick counter is already past 40 gets a repair attempt on
         * the first qualifying tick.
         */
        long lastRepairTick = 0;
        int totalRepairs = 0;
        /**
         * Accumulates the nominal cost of each repair plus each extra drain as counted in
         * onPlayerTick, and is only reported through the getters and the status text.
         */
        int totalHungerConsumed = 0;
        /**
         * Set once the activation message has been shown; both the tick handler and the
         * equipment-change handler check it, so activation and clearing messages appear once per
         * transition.
         */
        boolean hasWarned = false;
        int currentLevel = 0;

        /**
         * Returns every counter to its initial value when the enchantment disappears, so a later
         * re-equip announces activation again and the statistics restart from zero.
         */
        void reset() {
            lastRepairTick = 0;
            totalRepairs = 0;
            totalHungerConsumed = 0;
            hasWarned = false;
            currentLevel = 0;
        }
    }

    /**
     * Entries are made lazily by computeIfAbsent in the handlers and removed on logout or by
     * resetPlayerData, so the public getters may find no entry and fall back to 0.
     */
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();
    /**
     * Fixed scan order for both the level lookup and the repair-target search, covering main hand,
     * off hand, then head to feet, so a damaged held item is repaired before armor.
     */
    private static final List<EquipmentSlot> ALL_EQUIP_SLOTS = Arrays.asList(
            EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND,
            EquipmentSlot.HEAD, EquipmentSlot.CHEST,
            EquipmentSlot.LEGS, EquipmentSlot.FEET
    );

    // ==================== 多语言消息 ====================
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // Keys must match across all three tables, because getMessage returns the key itself when
        // a key is missing, and each %d or %s placeholder must suit the argument type callers
        // pass.
        Map<String, String> zh = new HashMap<>();
        zh.put("activated", "§c🍖 饥饿修复已激活！装备将吞噬你的饥饿值！");
        zh.put("repairing", "§c✦ 消耗 §e%d §c点饥饿值修复了1点耐久！");
        zh.put("cleared", "§a✦ 饥饿修复已解除。");
        zh.put("extra_hunger", "§c⚠ 饥饿修复额外吞噬了 §e%d §c点饥饿值！");
        zh.put("hunger_drain", "§c☠ 饥饿修复正在吞噬你的生命！");
        zh.put("hunger_low", "§c⚠ 饥饿值不足！正在消耗最后的力量修复装备！");
        zh.put("status_title", "§8§l═══ §c🍖§8§l 饥饿修复（负面） §c🍖§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        zh.put("status_cost", "§7每次消耗: §e%d§7点饥饿");
        zh.put("status_repairs", "§7修复次数: §e%d");
        zh.put("status_hunger", "§7总消耗饥饿: §e%d");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§c激活中(吞噬饥饿)");
        zh.put("status_inactive", "§a未激活");
        zh.put("status_no_enchant", "§7未装备饥饿修复附魔");
        MESSAGES.put("zh_cn", zh);

        Map<String, String> en = new HashMap<>();
        en.put("activated", "§c🍖 Hunger Repair activated! Equipment will devour your hunger!");
        en.put("repairing", "§c✦ Consumed §e%d §chunger to repair 1 durability!");
        en.put("cleared", "§a✦ Hunger Repair removed.");
        en.put("extra_hunger", "§c⚠ Hunger Repair devoured extra §e%d §chunger!");
        en.put("hunger_drain", "§c☠ Hunger Repair is draining your life!");
        en.put("hunger_low", "§c⚠ Not enough hunger! Using last strength to repair equipment!");
        en.put("status_title", "§8§l═══ §c🍖§8§l Hunger Repair (Curse) §c🍖§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_cost", "§7Cost per Repair: §e%d§7hunger");
        en.put("status_repairs", "§7Repairs: §e%d");
        en.put("status_hunger", "§7Total Hunger: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§cActive (Devouring)");
        en.put("status_inactive", "§aInactive");
        en.put("status_no_enchant", "§7No Hunger Repair enchantment equipped");
        MESSAGES.put("en_us", en);

        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§c🍖 饥修已启！装备将噬汝之饥！");
        ancient.put("repairing", "§c✦ 耗 §e%d §c饥饿修1耐！");
        ancient.put("cleared", "§a✦ 饥修已解。");
        ancient.put("extra_hunger", "§c⚠ 饥修额外噬 §e%d §c饥饿！");
        ancient.put("hunger_drain", "§c☠ 饥修噬汝之命！");
        ancient.put("hunger_low", "§c⚠ 饥不足！竭最后之力修装备！");
        ancient.put("status_title", "§8§l═══ §c🍖§8§l 饥修（负） §c🍖§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_cost", "§7每次耗: §e%d§7饥饿");
        ancient.put("status_repairs", "§7修次数: §e%d");
        ancient.put("status_hunger", "§7总耗饥: §e%d");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§c启(噬饥)");
        ancient.put("status_inactive", "§a未启");
        ancient.put("status_no_enchant", "§7未装饥修咒");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * Maps the current language's 'language.code' entry (default en_us) onto a table name: codes
     * starting with zh_ancient stay zh_ancient, any other zh code such as zh_tw becomes zh_cn, and
     * everything else, or any exception during the lookup, becomes en_us.
     */
    private static String getLanguage() {
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
                return "zh_ancient";
            }
            return lang.startsWith("zh") ? "zh_cn" : "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }

    /**
     * Falls back to the en_us table and then to a fixed error text; with arguments, String.format
     * fills the placeholders (for example 'repairing' with 3 puts 3 at %d), and a mismatched
     * format returns the raw template instead of throwing.
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        Map<String, String> msgs = MESSAGES.get(lang);
        if (msgs == null) {
            msgs = MESSAGES.get("en_us");
        }
        if (msgs == null) {
            return "§c[消息错误]";
        }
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
     * Non-player entities receive nothing and raise no error.
     */
    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    // ==================== 核心逻辑 ====================
    private static int getHungerRepairLevel(LivingEntity entity) {
        // Returns the highest level found in any of the six slots, clamped to MAX_LEVEL, so items
        // at levels 2 and 7 give 5; a null entity, an unregistered enchantment and empty slots all
        // count as 0.
        if (entity == null) return 0;
        if (!HUNGER_REPAIR_ENCHANT.isPresent()) return 0;

        Enchantment enchantment = HUNGER_REPAIR_ENCHANT.get();
        if (enchantment == null) return 0;

        int maxLevel = 0;
        for (EquipmentSlot slot : ALL_EQUIP_SLOTS) {
            ItemStack stack = entity.m_6844_(slot);
            if (stack.m_41619_()) continue;
            int level = EnchantmentHelper.m_44843_(enchantment, stack);
            if (level > maxLevel) {
                maxLevel = Math.min(level, Config.MAX_LEVEL);
            }
        }
        return maxLevel;
    }

    private static boolean hasHungerRepair(LivingEntity entity) {
        return getHungerRepairLevel(entity) > 0;
    }

    /**
     * 计算每次修复消耗的饥饿值
     * 公式：消耗 = 附魔等级 × 1.0（1级消耗1点，5级消耗5点）
     */
    private static int getHungerCost(int level) {
        return level; // 直接等于等级，1级消耗1点，5级消耗5点
    }

    /**
     * Returns the first stack, in ALL_EQUIP_SLOTS order, that is damageable, has damage above 0
     * and itself carries the enchantment, or the empty stack if none does. The cost is charged at
     * the highest level across all slots, so damaged level 1 boots are repaired at cost 5 while an
     * undamaged level 5 sword is held.
     */
    private static ItemStack findItemToRepair(Player player, int enchantLevel) {
        for (EquipmentSlot slot : ALL_EQUIP_SLOTS) {
            ItemStack stack = player.m_6844_(slot);
            if (stack.m_41619_()) continue;
            if (!stack.m_41763_() || stack.m_41773_() <= 0) continue;
            int level = EnchantmentHelper.m_44843_(
                    HUNGER_REPAIR_ENCHANT.get(), stack
            );
            if (level > 0) {
                return stack;
            }
        }
        return ItemStack.f_41583_;
    }

    /**
     * Performs one repair step and returns whether durability was restored; a false result makes
     * onPlayerTick restart the cooldown without counting a repair.
     */
    private static boolean repairItem(Player player, ItemStack stack, int level) {
        if (stack.m_41619_()) return false;

        // 消耗饥饿值
        int hungerCost = getHungerCost(level);
        int currentHunger = player.m_36324_().m_38702_();

        // 饥饿值为0时不修复，只施加负面效果
        if (currentHunger <= 0) {
            // With no food left nothing is repaired, and two effects at amplifier 1 are applied
            // for 60 ticks instead; they recur on every attempt, which is every 40 ticks while a
            // damaged item remains.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 1, false, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1, false, true));
            return false;
        }

        // 扣除饥饿值
        int actualCost = Math.min(hungerCost, Math.max(1, currentHunger));
        player.m_36324_().m_38705_(currentHunger - actualCost);

        // 修复装备
        int newDamage = Math.max(stack.m_41773_() - Config.REPAIR_AMOUNT, 0);
        stack.m_41721_(newDamage);

        // 饥饿不足警告
        if (actualCost < hungerCost) {
            // On the shortfall path the warning appears on about one in ten partial payments,
            // while the amplifier 0 effect is applied every time.
            if (RANDOM.nextInt(10) == 0) {
                sendMessage(player, "hunger_low");
            }
            player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 0, false, true));
        }

        return true;
    }

    /**
     * Spawns 3 + level particles in a 1.5-block horizontal box, 0.5 to 1.5 above the player's y,
     * so level 4 gives 7; from level 3 up, three particles of a second type are added in a tighter
     * 1-block box.
     */
    private static void spawnRepairParticles(ServerLevel level, Player player, int enchantLevel) {
        Random rand = new Random();
        int count = Config.PARTICLE_COUNT + enchantLevel;

        // 血色/暗色粒子
        for (int i = 0; i < count; i++) {
            double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 1.5;
            double y = player.m_20186_() + 0.5 + rand.nextDouble() * 1.0;
            double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 1.5;

            float red = 0.6f + rand.nextFloat() * 0.3f;
            float green = 0.1f + rand.nextFloat() * 0.2f;
            float blue = 0.0f + rand.nextFloat() * 0.1f;

            level.m_8767_(ParticleTypes.f_123811_, x, y, z, 1,
                    red, green, blue, 0.5);
        }

        // 3级及以上吞噬粒子
        if (enchantLevel >= 3) {
            for (int i = 0; i < 3; i++) {
                double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 1.0;
                double y = player.m_20186_() + 0.3 + rand.nextDouble() * 0.5;
                double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 1.0;

                level.m_8767_(ParticleTypes.f_123746_, x, y, z, 1,
                        0.1, 0.1, 0.1, 0.01);
            }
        }
    }

    // ==================== 事件监听器 ====================
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase runs, so each tick is handled once, and client-side levels are
        // skipped so food and durability change only on the server.
        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        if (player == null || player.m_9236_().m_5776_()) return;

        UUID playerId = player.m_20148_();
        PlayerData data = PLAYER_DATA.computeIfAbsent(playerId, k -> new PlayerData());
        // If the entity's tick counter is ever below the stored lastRepairTick, the cooldown check
        // below lets the attempt through at once instead of waiting.
        long currentTick = player.f_19797_;

        int enchantLevel = getHungerRepairLevel(player);
        // Losing the enchantment resets the data only if activation had been announced, so players
        // who never had it see no clearing message.
        if (enchantLevel <= 0) {
            if (data.hasWarned) {
                sendMessage(player, "cleared");
                data.reset();
            }
            return;
        }

        data.currentLevel = enchantLevel;

        if (!data.hasWarned) {
            sendMessage(player, "activated");
            data.hasWarned = true;
        }

        // 冷却检查
        if (currentTick >= data.lastRepairTick
                && currentTick - data.lastRepairTick < Config.REPAIR_COOLDOWN_TICKS) return;

        // 查找需要修复的物品
        ItemStack targetStack = findItemToRepair(player, enchantLevel);
        if (targetStack.m_41619_()) {
            // Finding nothing damaged still restarts the cooldown, so the equipment scan runs at
            // most once per 40 ticks rather than every tick.
            data.lastRepairTick = currentTick;
            return;
        }

        // 执行修复
        boolean repaired = repairItem(player, targetStack, enchantLevel);
        if (repaired) {
            // The cost is recomputed here because repairItem returns only a boolean and not the
            // amount it took.
            int cost = getHungerCost(enchantLevel);
            int cappedCost = Math.min(cost, player.m_36324_().m_38702_() + cost);

            data.totalRepairs++;
            // Records the nominal cost for the level, capped at 20 per repair, even when
            // repairItem charged less because food was short.
            data.totalHungerConsumed += Math.min(cost, 20); // 单次计入上限20
            data.lastRepairTick = currentTick;

            // 粒子效果
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                spawnRepairParticles(serverLevel, player, enchantLevel);
            }

            // 音效（更沉闷的声音）
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    SoundEvents.f_12043_, SoundSource.PLAYERS,
                    0.3f, 0.5f + (float) Math.random() * 0.3f);

            // 定期消息
            if (data.totalRepairs % 3 == 0) {
                // Repairs are counted from 1, so the cost message shows on repairs 3, 6, 9 and so
                // on.
                int actualCostDisplay = Math.min(getHungerCost(enchantLevel), 20);
                sendMessage(player, "repairing", actualCostDisplay);
            }

            // 额外吞噬（概率触发）
            if (RANDOM.nextFloat() < Config.EXTRA_HUNGER_CHANCE * enchantLevel) {
                // Reached with probability 0.15 × level (45% at level 3); it removes one more food
                // point, floored at 0, after the repair's own deduction.
                int extraHunger = Config.EXTRA_HUNGER_AMOUNT;
                int newHunger = Math.max(player.m_36324_().m_38702_() - extraHunger, 0);
                player.m_36324_().m_38705_(newHunger);
                data.totalHungerConsumed += extraHunger;
                sendMessage(player, "extra_hunger", extraHunger);
            }

            // 饥饿值太低时的警告效果
            if (player.m_36324_().m_38702_() < 3) {
                // Food below 3 after the repair and any extra drain brings both effects for 120
                // ticks at amplifier 0, and food of exactly 0 also shows the drain message.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 120, 0, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 120, 0, false, true));

                if (player.m_36324_().m_38702_() == 0) {
                    sendMessage(player, "hunger_drain");
                }
            }

        } else {
            // 未修复时也更新冷却
            data.lastRepairTick = currentTick;
        }
    }

    /**
     * Announces activation or clearing as soon as equipment changes instead of waiting for the
     * next tick; because it shares hasWarned with onPlayerTick, whichever handler runs first sends
     * the message and the other stays silent.
     */
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        int level = getHungerRepairLevel(player);
        PlayerData data = PLAYER_DATA.computeIfAbsent(player.m_20148_(), k -> new PlayerData());

        if (level > 0 && !data.hasWarned) {
            sendMessage(player, "activated");
            data.hasWarned = true;
        } else if (level <= 0 && data.hasWarned) {
            sendMessage(player, "cleared");
            data.reset();
        }
    }

    /**
     * Dropping the entry on logout restarts the counters and the warned flag, so the activation
     * message shows again after the next login.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            PLAYER_DATA.remove(event.getEntity().m_20148_());
        }
    }

    // ==================== 公共API ====================
    public static boolean hasEnchant(Entity entity) {
        if (!(entity instanceof LivingEntity living)) return false;
        return hasHungerRepair(living);
    }

    public static int getCurrentLevel(Entity entity) {
        if (!(entity instanceof LivingEntity living)) return 0;
        return getHungerRepairLevel(living);
    }

    /**
     * Read-only; a player with no entry yet gives 0.
     */
    public static int getTotalRepairs(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalRepairs : 0;
    }

    public static int getTotalHungerConsumed(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalHungerConsumed : 0;
    }

    /**
     * Removing the entry makes the next tick or equipment change create a fresh one and announce
     * activation again.
     */
    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            PLAYER_DATA.remove(entity.m_20148_());
        }
    }

    public static String getPlayerStatus(Player player) {
        if (player == null) return "无数据";

        int level = getHungerRepairLevel(player);
        if (level <= 0) {
            return "§7" + getMessage("status_no_enchant");
        }

        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        if (data == null) {
            return "§7" + getMessage("status_no_enchant");
        }

        int currentHunger = player.m_36324_().m_38702_();
        int costPerRepair = getHungerCost(level);

        String s;
        switch (level) {
            case 1:
                s = "I";
                break;
            case 2:
                s = "II";
                break;
            case 3:
                s = "III";
                break;
            case 4:
                s = "IV";
                break;
            case 5:
                s = "V";
                break;
            default:
                s = String.valueOf(level);
                break;
        }
        String roman = s;

        return String.format("%s\n%s\n%s\n%s\n%s\n%s\n%s",
                getMessage("status_title"),
                getMessage("status_level", roman),
                getMessage("status_cost", costPerRepair),
                getMessage("status_repairs", data.totalRepairs),
                getMessage("status_hunger", data.totalHungerConsumed),
                "§7当前饥饿: §e" + currentHunger + "/20",
                getMessage("status_status",
                        currentHunger > 0 ? getMessage("status_active") : getMessage("status_inactive"))
        );
    }

    // ==================== 外部调用入口 ====================
    public static void execute(Entity entity) {
        // Gives external callers a one-shot repair through the same level lookup and repairItem,
        // but it ignores the cooldown and leaves the per-player counters and lastRepairTick
        // untouched.
        execute(null, entity);
    }

    private static void execute(@Nullable Event event, Entity entity) {
        if (entity == null || !(entity instanceof LivingEntity livingEntity)) return;

        int level = getHungerRepairLevel(livingEntity);
        if (level <= 0) return;

        // Only players are repaired, since the food level and the repair-target search both need a
        // Player.
        if (livingEntity instanceof Player player) {
            ItemStack stack = findItemToRepair(player, level);
            if (!stack.m_41619_()) {
                repairItem(player, stack, level);
            }
        }
    }
}
