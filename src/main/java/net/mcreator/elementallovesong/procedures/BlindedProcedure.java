/*
 * Applies a blinding enchantment's effects in melee. A high-priority hurt-event handler reads the
 * attacker's enchantment level from either hand. It gates each attacker with a 10-tick cooldown,
 * then rolls a level-scaled chance. On success it applies effects, extra damage, particles, sounds
 * and chat feedback. Message text comes from static per-language tables chosen at call time.
 * Cooldown times and trigger counts live in static UUID-keyed maps shared by every attacker;
 * getPlayerStatus reads them back into a formatted summary.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class BlindedProcedure {

    // 多语言消息
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // Each table holds the same five keys; templates go through String.format, so callers must
        // pass at least as many arguments as the template has %s placeholders.
        Map<String, String> zh = new HashMap<>();
        zh.put("triggered", "§e✦ 致盲！ §c%s §e被炫光击中！");
        zh.put("resisted", "§a✦ %s §a抵抗了致盲效果！");
        zh.put("self_triggered", "§e✦ 你的致盲攻击命中了目标！");
        zh.put("status", "§7✦ 致盲: %s §7| 武器: §e%s §7| 等级: §e%s");
        zh.put("no_weapon", "§c✦ 请手持武器！");
        MESSAGES.put("zh_cn", zh);

        Map<String, String> en = new HashMap<>();
        en.put("triggered", "§e✦ Blind! §c%s §ewas hit by blinding light!");
        en.put("resisted", "§a✦ %s §aresisted the blinding effect!");
        en.put("self_triggered", "§e✦ Your blinding attack hit the target!");
        en.put("status", "§7✦ Blind: %s §7| Weapon: §e%s §7| Level: §e%s");
        en.put("no_weapon", "§c✦ Please hold a weapon!");
        MESSAGES.put("en_us", en);

        Map<String, String> ancient = new HashMap<>();
        ancient.put("triggered", "§e✦ 致盲！ §c%s §e遭炫光！");
        ancient.put("resisted", "§a✦ %s §a抗致盲！");
        ancient.put("self_triggered", "§e✦ 汝之致盲击中目标！");
        ancient.put("status", "§7✦ 致盲: %s §7| 器: §e%s §7| 级: §e%s");
        ancient.put("no_weapon", "§c✦ 请持武器！");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * Picks the zh_ancient table for any code starting with zh_ancient, zh_cn for any other code
     * starting with zh, and en_us otherwise; any exception during lookup also yields en_us. For
     * example, zh_tw maps to zh_cn and fr_fr to en_us.
     */
    private static String getLanguage() {
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) return "zh_ancient";
            if (!lang.startsWith("zh")) return "en_us";
            return "zh_cn";
        } catch (Exception e) {
            return "en_us";
        }
    }

    /**
     * An unknown language falls back to the en_us table, and an unknown key is used as its own
     * template, so the key text itself is shown.
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        return String.format(template, args);
    }

    /**
     * Non-player entities are ignored silently; players get the text with a fixed bracketed
     * prefix.
     */
    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            player.m_213846_(Component.m_237113_("§8[§e✦§8] " + getMessage(key, args)));
        }
    }

    private static void sendActionBar(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    // 获取致盲附魔
    private static final RegistryObject<Enchantment> BLINDED_ENCHANT =
            ElementallovesongModEnchantments.BLINDED;

    // 配置参数
    private static final int BASE_DURATION = 40; // 基础致盲时间(2秒)
    /**
     * Durations are in ticks at 20 per second: level 1 gives 40, level 5 gives 40 + 4*20 = 120,
     * and level 10 would give 220 but is capped at 200.
     */
    private static final int DURATION_PER_LEVEL = 20; // 每级增加1秒
    private static final int MAX_DURATION = 200; // 最大10秒

    /**
     * Chance is 0.30 + (level-1)*0.10 capped at 0.85: level 3 gives 0.50, while level 7 computes
     * 0.90 and is clamped to 0.85.
     */
    private static final double BASE_CHANCE = 0.30; // 基础触发概率
    private static final double CHANCE_PER_LEVEL = 0.10; // 每级增加概率
    private static final double MAX_CHANCE = 0.85; // 最大触发概率

    /**
     * Compared against the difference in the attacker's tick counter, not wall-clock time.
     */
    private static final int COOLDOWN_TICKS = 10; // 攻击冷却(0.5秒)

    private static final double RESIST_CHANCE = 0.15;
    private static final float EXTRA_DAMAGE = 1.0f;

    // 冷却与命中次数记录
    private static final Map<UUID, Long> COOLDOWN = new ConcurrentHashMap<>();
    /**
     * Incremented only on a successful trigger and read only by getPlayerStatus.
     */
    private static final Map<UUID, Integer> HIT_COUNT = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    /**
     * Shares its guards with getBlindedLevel; any failed guard means no enchantment rather than an
     * exception.
     */
    private static boolean hasBlindedEnchantment(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (BLINDED_ENCHANT == null || !BLINDED_ENCHANT.isPresent()) {
            return false;
        }
        Enchantment enchantment = BLINDED_ENCHANT.get();
        if (enchantment == null) {
            return false;
        }
        return EnchantmentHelper.m_44843_(enchantment, stack) > 0;
    }

    /**
     * Returns 0 under the same guards, so callers can take the max over both hands safely.
     */
    private static int getBlindedLevel(ItemStack stack) {
        if (stack.m_41619_()) return 0;
        if (BLINDED_ENCHANT == null || !BLINDED_ENCHANT.isPresent()) {
            return 0;
        }
        Enchantment enchantment = BLINDED_ENCHANT.get();
        if (enchantment == null) {
            return 0;
        }
        return EnchantmentHelper.m_44843_(enchantment, stack);
    }

    // 检查冷却
    private static boolean isOnCooldown(Entity entity) {
        UUID uuid = entity.m_20148_();
        long currentTime = entity.f_19797_;
        Long lastTime = COOLDOWN.get(uuid);
        // The window holds only when the stored tick is not ahead of the current one; if the
        // counter is now lower, the old entry counts as expired and is overwritten.
        if (lastTime != null && currentTime >= lastTime && currentTime - lastTime < COOLDOWN_TICKS) {
            return true;
        }
        // Checking also starts a new window, so every eligible hit outside the window resets the
        // timer even if the later chance roll fails.
        COOLDOWN.put(uuid, currentTime);
        return false;
    }

    // 致盲特效
    private static void spawnBlindEffects(net.minecraft.world.level.LevelAccessor world, Entity target, int level) {
        // Runs only on a ServerLevel. Particle counts grow with level: at level 2, 40 outer and 14
        // inner bursts spread on random angles around the target.
        if (world instanceof ServerLevel serverLevel) {
            // 外圈粒子
            for (int i = 0; i < 30 + level * 5; i++) {
                double angle = RANDOM.nextDouble() * Math.PI * 2;
                double radius = 0.5 + RANDOM.nextDouble() * 1.5;
                serverLevel.m_8767_(
                        net.minecraft.core.particles.ParticleTypes.f_175827_,
                        target.m_20185_() + Math.cos(angle) * radius,
                        target.m_20186_() + 0.5 + Math.sin(angle) * radius * 0.5,
                        target.m_20189_() + Math.sin(angle) * radius,
                        2, 0.05, 0.05, 0.05, 0.02
                );
            }
            // 内圈粒子
            for (int i = 0; i < 10 + level * 2; i++) {
                double angle = RANDOM.nextDouble() * Math.PI * 2;
                double radius = 0.3 + RANDOM.nextDouble() * 1.0;
                serverLevel.m_8767_(
                        net.minecraft.core.particles.ParticleTypes.f_123810_,
                        target.m_20185_() + Math.cos(angle) * radius,
                        target.m_20186_() + 0.5 + Math.sin(angle) * radius * 0.5,
                        target.m_20189_() + Math.sin(angle) * radius,
                        1, 0, 0, 0, 0.05
                );
            }
            // 音效
            float pitch = 1.0f - level * 0.05f;
            // Pitch falls by 0.05 per level, so level 4 plays at 0.8; the second sound uses fixed
            // volume and pitch.
            serverLevel.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    net.minecraft.sounds.SoundEvents.f_11739_,
                    net.minecraft.sounds.SoundSource.PLAYERS, 0.8f, pitch);
            serverLevel.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    net.minecraft.sounds.SoundEvents.f_11937_,
                    net.minecraft.sounds.SoundSource.PLAYERS, 0.5f, 0.6f);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onEntityAttacked(LivingHurtEvent event) {
        // Running at HIGH priority lets the extra damage added below reach later listeners in the
        // same event.
        if (event == null || event.getEntity() == null || event.isCanceled()) return;

        DamageSource source = event.getSource();
        LivingEntity target = event.getEntity();

        // Skips the event when either target-state check is true, before any attacker lookup.
        if (target.m_9236_().m_5776_()) return;
        if (target.m_21224_()) return;

        Entity attacker = source.m_7639_();
        if (!(attacker instanceof LivingEntity livingAttacker)) return;

        // 检查致盲附魔
        ItemStack mainHand = livingAttacker.m_21205_();
        ItemStack offHand = livingAttacker.m_21206_();
        boolean hasMain = hasBlindedEnchantment(mainHand);
        boolean hasOff = hasBlindedEnchantment(offHand);
        // Only enchanted attackers reach the cooldown check, so unenchanted hits never touch the
        // cooldown map.
        if (!hasMain && !hasOff) return;

        // At least one hand passed hasBlindedEnchantment, so level is always 1 or more here and
        // the formulas below never see level 0.
        int level = Math.max(getBlindedLevel(mainHand), getBlindedLevel(offHand));

        // 检查冷却
        if (isOnCooldown(livingAttacker)) {
            // For a player, remaining is the ticks left in the window. With a stored tick of 100
            // and a current tick of 104, it is 100 + 10 - 104 = 6, and 6 / 20 is 0 under integer
            // division.
            if (livingAttacker instanceof Player player) {
                long remaining = (COOLDOWN.get(attacker.m_20148_()) + COOLDOWN_TICKS - attacker.f_19797_);
                sendActionBar(player, "cooldown", remaining / 20);
            }
            return;
        }

        // 计算触发概率
        double chance = Math.min(MAX_CHANCE, BASE_CHANCE + (level - 1) * CHANCE_PER_LEVEL);

        // 抵抗检查
        boolean resisted = false;
        // A target that already has the effect applied below resists with a 0.35 chance;
        // resistance skips the trigger roll entirely.
        if (target.m_21023_(MobEffects.f_19610_)) {
            resisted = RANDOM.nextDouble() < 0.35;
        }

        // 触发致盲
        if (!resisted && RANDOM.nextDouble() < chance) {
            // 计算持续时间
            int duration = Math.min(MAX_DURATION, BASE_DURATION + (level - 1) * DURATION_PER_LEVEL);

            // 给予致盲效果
            target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, duration, 0, false, false));
            // 等级3以上添加缓慢
            if (level >= 3) {
                // Slowness lasts half the blind duration with amplifier level-2: level 3 gives 80
                // ticks of blindness, then 40 ticks at amplifier 1.
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, duration / 2, level - 2, false, false));
            }
            // 等级4以上添加挖掘疲劳
            if (level >= 4) {
                // Level 4 and above also gets this effect at amplifier 0 for half the duration.
                target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, duration / 2, 0, false, false));
            }

            // 增加伤害
            if (level >= 2) {
                // Extra is 1.0 * (1 + (level-1)*0.5): level 2 gives 1.5 and level 4 gives 2.5. It
                // is both dealt through a separate hurt call and added to this event's amount.
                float extra = EXTRA_DAMAGE * (1 + (level - 1) * 0.5f);
                target.m_6469_(target.m_269291_().m_269425_(), extra);
                event.setAmount(event.getAmount() + extra);
            }

            // 特效
            spawnBlindEffects(target.m_9236_(), target, level);

            // 记录
            UUID attackerId = attacker.m_20148_();
            // Counted per attacker UUID; HIT_COUNT only grows in this class.
            HIT_COUNT.put(attackerId, HIT_COUNT.getOrDefault(attackerId, 0) + 1);

            // 消息
            if (livingAttacker instanceof Player player) {
                // The attacker gets the same triggered text twice, once through each message
                // method, with the target's display name.
                sendMessage(player, "triggered", target.m_5446_().getString());
                sendActionBar(player, "triggered", target.m_5446_().getString());
            }
            if (target instanceof Player targetPlayer) {
                sendMessage(targetPlayer, "self_triggered");
            }
        } else if (resisted && attacker instanceof Player player) {
            // Only player attackers hear about resistance; the failed-roll case sends nothing.
            sendMessage(player, "resisted", target.m_5446_().getString());
        }
    }

    /**
     * Recomputes level, chance and duration with the same formulas as the hurt handler, so the
     * numbers shown match what a hit would use. The text is fixed and does not use the language
     * tables.
     */
    public static String getPlayerStatus(Player player) {
        if (player == null) return "无数据";
        ItemStack mainHand = player.m_21205_();
        ItemStack offHand = player.m_21206_();
        boolean hasMain = hasBlindedEnchantment(mainHand);
        boolean hasOff = hasBlindedEnchantment(offHand);
        if (!hasMain && !hasOff) {
            return "§7未装备致盲武器";
        }
        int level = Math.max(getBlindedLevel(mainHand), getBlindedLevel(offHand));
        UUID id = player.m_20148_();
        int hits = HIT_COUNT.getOrDefault(id, 0);
        double chance = Math.min(MAX_CHANCE, BASE_CHANCE + (level - 1) * CHANCE_PER_LEVEL);
        int duration = Math.min(MAX_DURATION, BASE_DURATION + (level - 1) * DURATION_PER_LEVEL);
        // When both hands are enchanted, the main-hand label wins even if the off-hand has the
        // higher level.
        String weapon = hasMain ? "§b主手" : "§b副手";
        // For level 3, chance 0.50 prints as 50% through %.0f%% and duration 80 prints as 4.0
        // through 80 / 20.0.
        return String.format(
                "§8§l═══ §e✦§8§l 致盲 §e✦§8§l ═══\n" +
                        "§7等级: §e%s\n" +
                        "§7持有: %s\n" +
                        "§7触发概率: §e%.0f%%\n" +
                        "§7致盲时间: §e%.1f§7秒\n" +
                        "§7触发次数: §e%d",
                getRomanLevel(level),
                weapon,
                chance * 100,
                duration / 20.0,
                hits
        );
    }

    /**
     * Levels 1 to 5 map to numerals; anything else, such as 6 or 0, falls back to its decimal
     * string.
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

    public static void execute(net.minecraft.world.level.LevelAccessor world, double x, double y, double z, Entity entity) {
    }
}
