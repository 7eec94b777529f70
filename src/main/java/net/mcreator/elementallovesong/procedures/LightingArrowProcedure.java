/*
 * Adds lightning to arrow hits from bows or crossbows carrying the LIGHTING_ARROW enchantment, on
 * the server. onArrowShot stamps the shooter's held enchantment level onto each new arrow's
 * persistent data under LightingArrowLevel, and onEntityAttacked reads it back when that arrow
 * deals damage. A hit that passes the per-attacker cooldown gets visual lightning, extra damage, a
 * level-based chance of chain lightning to nearby non-player mobs, and one more count in
 * HIT_COUNT. COOLDOWN and HIT_COUNT are keyed by attacker UUID and nothing here removes entries;
 * getPlayerStatus reads HIT_COUNT and the player's current hands.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class LightingArrowProcedure {

    // ==================== 多语言支持 ====================
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // The three maps share six keys; triggered and chain take the entity name, status three
        // strings, cooldown a long for %d, and self_triggered and no_bow no arguments.
        Map<String, String> zh = new HashMap<>();
        zh.put("triggered", "§b⚡ 闪电箭！ §c%s §b被雷电击中！");
        zh.put("self_triggered", "§b⚡ 你的闪电箭命中了目标！");
        zh.put("chain", "§b⚡ 连锁闪电！ §c%s §b被传导击中！");
        zh.put("status", "§7✦ 闪电箭: %s §7| 弓: §e%s §7| 等级: §e%s");
        zh.put("cooldown", "§7✦ 闪电箭冷却中: §e%d§7秒");
        zh.put("no_bow", "§c✦ 请手持弓或弩！");
        MESSAGES.put("zh_cn", zh);

        Map<String, String> en = new HashMap<>();
        en.put("triggered", "§b⚡ Lightning Arrow! §c%s §bstruck by lightning!");
        en.put("self_triggered", "§b⚡ Your lightning arrow struck the target!");
        en.put("chain", "§b⚡ Chain Lightning! §c%s §bwas struck by conduction!");
        en.put("status", "§7✦ Lightning Arrow: %s §7| Bow: §e%s §7| Level: §e%s");
        en.put("cooldown", "§7✦ Lightning Arrow cooldown: §e%d§7 seconds");
        en.put("no_bow", "§c✦ Please hold a bow or crossbow!");
        MESSAGES.put("en_us", en);

        Map<String, String> ancient = new HashMap<>();
        ancient.put("triggered", "§b⚡ 闪电箭！ §c%s §b遭雷击！");
        ancient.put("self_triggered", "§b⚡ 汝之闪电箭中敌！");
        ancient.put("chain", "§b⚡ 连锁雷！ §c%s §b被传导击中！");
        ancient.put("status", "§7✦ 闪电箭: %s §7| 弓: §e%s §7| 级: §e%s");
        ancient.put("cooldown", "§7✦ 闪电箭冷却: §e%d§c息");
        ancient.put("no_bow", "§c✦ 请持弓或弩！");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * Same selection rule as LifeRepairProcedure: zh_ancient prefixes first, then any zh code as
     * zh_cn, otherwise en_us, including on any exception.
     */
    private static String getLanguage() {
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) return "zh_ancient";
            if (lang.startsWith("zh")) return "zh_cn";
            return "en_us";
        } catch (Exception e) { return "en_us"; }
    }

    /**
     * A key missing from the chosen map is formatted as the text itself.
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        return String.format(template, args);
    }

    private static void sendMessage(Entity entity, String key, Object... args) {
        // Chat lines get a fixed bracketed lightning prefix; sendActionBar below sends the bare
        // text through the other call.
        if (entity instanceof Player player) player.m_213846_(Component.m_237113_("§8[§b⚡§8] " + getMessage(key, args)));
    }

    private static void sendActionBar(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
    }

    // ==================== 核心逻辑 ====================
    private static final RegistryObject<Enchantment> LIGHTING_ENCHANT = ElementallovesongModEnchantments.LIGHTING_ARROW;

    /**
     * Added to the level to size the chain search box: level 3 inflates the struck entity's box by
     * 8 in each direction.
     */
    private static final int CHAIN_RANGE = 5;
    /**
     * chainCount stops recursion at this value, giving at most three chain hops per triggering
     * hit.
     */
    private static final int MAX_CHAIN_TARGETS = 3;
    /**
     * Base chain probability, raised by 0.03 per level in onEntityAttacked and getPlayerStatus.
     */
    private static final double CHAIN_CHANCE = 0.25;
    /**
     * Base bonus damage, plus 0.5 per level.
     */
    private static final float EXTRA_DAMAGE = 4.0f;
    /**
     * Ticks between the immediate particles and the bolt queued through queueServerWork.
     */
    private static final int LIGHTNING_DELAY = 2;
    /**
     * Wall-clock milliseconds from System.currentTimeMillis, not game ticks.
     */
    private static final long COOLDOWN_MS = 500L;

    /**
     * Last trigger time per attacker UUID, written only by isOnCooldown.
     */
    private static final Map<UUID, Long> COOLDOWN = new ConcurrentHashMap<>();
    /**
     * Triggered hits per attacker UUID; nothing in this class removes entries.
     */
    private static final Map<UUID, Integer> HIT_COUNT = new ConcurrentHashMap<>();

    private static final Random RANDOM = new Random();

    private static boolean hasLightingEnchantment(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (LIGHTING_ENCHANT == null || !LIGHTING_ENCHANT.isPresent()) return false;
        Enchantment enchantment = LIGHTING_ENCHANT.get();
        if (enchantment == null) return false;
        return EnchantmentHelper.m_44843_(enchantment, stack) > 0;
    }

    /**
     * Returns the raw level with no cap, unlike LifeRepairProcedure's clamped lookup.
     */
    private static int getLightingLevel(ItemStack stack) {
        if (stack.m_41619_()) return 0;
        if (LIGHTING_ENCHANT == null || !LIGHTING_ENCHANT.isPresent()) return 0;
        Enchantment enchantment = LIGHTING_ENCHANT.get();
        if (enchantment == null) return 0;
        return EnchantmentHelper.m_44843_(enchantment, stack);
    }

    /**
     * Also starts the cooldown: a call that returns false records the current time, so the call
     * itself counts as a trigger and must come only once a hit is otherwise eligible.
     */
    private static boolean isOnCooldown(Entity entity) {
        UUID uuid = entity.m_20148_();
        long currentTime = System.currentTimeMillis();
        Long lastTime = COOLDOWN.get(uuid);
        // Example: a trigger at time T blocks a hit at T+300 ms; at T+500 the difference equals
        // COOLDOWN_MS and the hit goes through.
        if (lastTime != null && (currentTime - lastTime) < COOLDOWN_MS) {
            return true;
        }
        COOLDOWN.put(uuid, currentTime);
        return false;
    }

    /**
     * Particles and thunder sounds play at once, then after LIGHTNING_DELAY ticks a bolt, sparks
     * and a flash appear at spawnPos. spawnPos is captured before queuing, so the bolt lands where
     * the target was, not where it has moved.
     */
    private static void spawnLightning(LevelAccessor world, Entity target, int level, Entity shooter) {
        if (!(world instanceof ServerLevel serverLevel)) return;

        // Horizontal jitter of up to 0.3 blocks either side, at the target's mid-height.
        double offsetX = (RANDOM.nextDouble() - 0.5) * 0.6;
        double offsetZ = (RANDOM.nextDouble() - 0.5) * 0.6;
        double spawnY = target.m_20186_() + target.m_20206_() * 0.5;
        BlockPos spawnPos = BlockPos.m_274561_(
                target.m_20185_() + offsetX,
                spawnY,
                target.m_20189_() + offsetZ
        );

        // Five bursts of two particles on a ring of radius 0.5 to 1.5 around mid-height, flattened
        // vertically by half.
        for (int i = 0; i < 5; i++) {
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            double radius = 0.5 + RANDOM.nextDouble() * 1.0;
            serverLevel.m_8767_(
                    ParticleTypes.f_175830_,
                    target.m_20185_() + Math.cos(angle) * radius,
                    target.m_20186_() + target.m_20206_() * 0.5 + Math.sin(angle) * radius * 0.5,
                    target.m_20189_() + Math.sin(angle) * radius,
                    2, 0.05, 0.05, 0.05, 0.02
            );
        }

        ElementallovesongMod.queueServerWork(LIGHTNING_DELAY, () -> {
            // Runs LIGHTNING_DELAY ticks later; when this check on spawnPos fails, neither the
            // bolt nor the particles appear.
            if (!serverLevel.m_46749_(spawnPos)) return;
            LightningBolt lightning = EntityType.f_20465_.m_20615_(serverLevel);
            if (lightning != null) {
                lightning.m_20219_(Vec3.m_82539_(spawnPos));
                lightning.m_20874_(false);
                serverLevel.m_7967_(lightning);
            }

            for (int i = 0; i < 15; i++) {
                double sparkAngle = RANDOM.nextDouble() * Math.PI * 2;
                double sparkRadius = 0.3 + RANDOM.nextDouble() * 0.8;
                serverLevel.m_8767_(
                        ParticleTypes.f_175827_,
                        spawnPos.m_123341_() + 0.5 + Math.cos(sparkAngle) * sparkRadius,
                        spawnPos.m_123342_() + 0.5,
                        spawnPos.m_123343_() + 0.5 + Math.sin(sparkAngle) * sparkRadius,
                        1, 0, 0.1, 0, 0.02
                );
            }

            serverLevel.m_8767_(ParticleTypes.f_123747_,
                    spawnPos.m_123341_() + 0.5,
                    spawnPos.m_123342_() + 0.5,
                    spawnPos.m_123343_() + 0.5,
                    1, 0, 0, 0, 0);
        });

        // Both sounds play immediately, before the queued bolt, at the target's position at call
        // time.
        serverLevel.m_6263_(null,
                target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_12090_,
                SoundSource.WEATHER,
                1.0f,
                0.8f + RANDOM.nextFloat() * 0.4f
        );

        serverLevel.m_6263_(null,
                target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_12089_,
                SoundSource.WEATHER,
                1.2f,
                0.6f + RANDOM.nextFloat() * 0.3f
        );
    }

    /**
     * Recursive: each hop strikes the entity nearest the current target and goes on from it with
     * the level lowered by one, floor 1, until MAX_CHAIN_TARGETS hops or no candidate. Starting at
     * level 3, hops search 8, 7 and 6 blocks and deal 3.5, 3.0 and 2.5.
     */
    private static void chainLightning(LevelAccessor world, LivingEntity target, int level, Entity shooter, int chainCount) {
        if (chainCount >= MAX_CHAIN_TARGETS) return;
        if (!(world instanceof ServerLevel serverLevel)) return;

        // Only the current target and the shooter are excluded, so a hop can go back to the entity
        // struck one step earlier; players are never chosen.
        List<LivingEntity> nearby = serverLevel.m_6443_(
                LivingEntity.class,
                target.m_20191_().m_82400_(CHAIN_RANGE + level),
                e -> e != target && e != shooter && e.m_6084_() && !(e instanceof Player)
        );

        if (nearby.isEmpty()) return;

        // Nearest by squared distance to the current target.
        LivingEntity chainTarget = nearby.stream()
                .min(Comparator.comparingDouble(e -> e.m_20280_(target)))
                .orElse(null);

        if (chainTarget == null) return;

        spawnLightning(world, chainTarget, Math.max(1, level - 1), shooter);

        float chainDamage = 2.0f + level * 0.5f;
        // Chain damage is dealt straight to the chained entity, not added to the triggering
        // event's amount.
        chainTarget.m_6469_(chainTarget.m_269291_().m_269548_(), chainDamage);

        // 在两个目标的中心之间绘制连锁粒子
        for (int i = 0; i < 10; i++) {
            // Ten points at t = 0, 0.1 … 0.9 from the target's mid-height toward the chained
            // entity's mid-height, each jittered by up to 0.1 blocks.
            double t = i / 10.0;
            double px = target.m_20185_() + (chainTarget.m_20185_() - target.m_20185_()) * t;
            double py = target.m_20186_() + target.m_20206_() * 0.5 +
                    (chainTarget.m_20186_() + chainTarget.m_20206_() * 0.5 - target.m_20186_() - target.m_20206_() * 0.5) * t;
            double pz = target.m_20189_() + (chainTarget.m_20189_() - target.m_20189_()) * t;
            serverLevel.m_8767_(
                    ParticleTypes.f_175830_,
                    px + (RANDOM.nextDouble() - 0.5) * 0.2,
                    py + (RANDOM.nextDouble() - 0.5) * 0.2,
                    pz + (RANDOM.nextDouble() - 0.5) * 0.2,
                    2, 0, 0, 0, 0.01
            );
        }

        if (shooter instanceof Player player) {
            sendMessage(player, "chain", chainTarget.m_5446_().getString());
        }

        // With level 1 the floor keeps later hops at 1.
        chainLightning(world, chainTarget, Math.max(1, level - 1), shooter, chainCount + 1);
    }

    @SubscribeEvent
    public static void onArrowShot(EntityJoinLevelEvent event) {
        // The level of the bow or crossbow held when the arrow is shot is stored on the arrow, so
        // its hit counts that level whatever the shooter holds by then.
        if (event.getLevel().m_5776_() || !(event.getEntity() instanceof AbstractArrow arrow)) return;
        // The tag check keeps the first stored value if the same arrow joins a level again; a
        // shooter holding no enchanted item stores 0, and an arrow without a living owner gets no
        // tag, both read as no effect on hit.
        if (arrow.m_19749_() instanceof LivingEntity shooter && !arrow.getPersistentData().m_128441_("LightingArrowLevel"))
            arrow.getPersistentData().m_128405_("LightingArrowLevel", Math.max(getLightingLevel(shooter.m_21205_()), getLightingLevel(shooter.m_21206_())));
    }

    /**
     * HIGH priority runs this before normal-priority listeners, so they see the amount that
     * includes the extra damage.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onEntityAttacked(LivingHurtEvent event) {
        // Canceled events are ignored, so no lightning or cooldown follows a hurt another listener
        // has already canceled.
        if (event == null || event.getEntity() == null || event.isCanceled()) return;

        LivingEntity hitEntity = event.getEntity();
        DamageSource source = event.getSource();

        if (hitEntity.m_9236_().m_5776_()) return;
        if (hitEntity.m_21224_()) return;

        // The credited attacker must be living; its UUID keys the cooldown and hit count, while
        // the level comes from the arrow.
        Entity attacker = source.m_7639_();
        if (!(attacker instanceof LivingEntity livingAttacker)) return;
        // Only arrow hits count; melee hits are ignored. The level is the one stored on the arrow
        // when it was shot; with the enchantment on both hands, the higher level was stored.
        if (!(source.m_7640_() instanceof AbstractArrow arrow)) return;
        // A missing tag reads as 0 and returns below.
        int level = arrow.getPersistentData().m_128451_("LightingArrowLevel");
        if (level <= 0) return;

        // Checked after the level, so unenchanted hits never start or meet the cooldown.
        if (isOnCooldown(livingAttacker)) {
            if (livingAttacker instanceof Player player) {
                // Integer division truncates to whole seconds: 300 ms left gives 0.
                long remaining = (COOLDOWN.get(attacker.m_20148_()) + COOLDOWN_MS - System.currentTimeMillis()) / 1000;
                if (remaining < 0) remaining = 0;
                sendActionBar(player, "cooldown", remaining);
            }
            return;
        }

        // Effects first; the bonus below is added to this hit's event amount rather than dealt
        // separately.
        spawnLightning(hitEntity.m_9236_(), hitEntity, level, livingAttacker);

        // Level 2 adds 4 + 1.0 = 5.0 to the incoming amount.
        float extraDamage = EXTRA_DAMAGE + level * 0.5f;
        event.setAmount(event.getAmount() + extraDamage);

        // Level 5 gives 0.25 + 0.15 = 0.40; a RANDOM.nextDouble() below that starts a chain from
        // chainCount 0.
        double chainChance = CHAIN_CHANCE + (level * 0.03);
        if (RANDOM.nextDouble() < chainChance) {
            chainLightning(hitEntity.m_9236_(), hitEntity, level, livingAttacker, 0);
        }

        UUID attackerId = attacker.m_20148_();
        // Counts each triggered hit whether or not a chain happened; hits blocked by the cooldown
        // returned earlier and are not counted.
        HIT_COUNT.put(attackerId, HIT_COUNT.getOrDefault(attackerId, 0) + 1);

        if (livingAttacker instanceof Player player) {
            // A player shooter gets the same triggered text in chat and on the action bar.
            sendMessage(player, "triggered", hitEntity.m_5446_().getString());
            sendActionBar(player, "triggered", hitEntity.m_5446_().getString());
        }
        // A struck player is messaged too, whoever shot the arrow.
        if (hitEntity instanceof Player targetPlayer) {
            sendMessage(targetPlayer, "self_triggered");
        }
    }

    /**
     * Empty; all behavior runs through the event handlers.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {}

    /**
     * Built from the player's current hands, not from any arrow's stored level, and formatted with
     * fixed Chinese text rather than the MESSAGES table.
     */
    public static String getPlayerStatus(Player player) {
        if (player == null) return "无数据";
        ItemStack mainHand = player.m_21205_();
        ItemStack offHand = player.m_21206_();
        boolean hasMain = hasLightingEnchantment(mainHand);
        boolean hasOff = hasLightingEnchantment(offHand);

        if (!hasMain && !hasOff) return "§7未装备闪电箭弓弩";

        // Highest level of either hand; level 3 shows chain odds (0.25 + 0.09) × 100, formatted as
        // 34%.
        int level = Math.max(getLightingLevel(mainHand), getLightingLevel(offHand));
        UUID id = player.m_20148_();
        int hits = HIT_COUNT.getOrDefault(id, 0);
        // The main hand wins when both hands qualify.
        String bowStatus = hasMain ? "§b主手" : (hasOff ? "§b副手" : "§c无");

        return String.format(
                "§8§l═══ §b⚡§8§l 闪电箭 §b⚡§8§l ═══\n" +
                        "§7等级: §e%s\n" +
                        "§7持有: %s\n" +
                        "§7连锁概率: §e%.0f%%\n" +
                        "§7触发次数: §e%d",
                getRomanLevel(level), bowStatus,
                (CHAIN_CHANCE + level * 0.03) * 100, hits
        );
    }

    /**
     * Levels outside 1 to 5 are shown as plain digits, since the level passed here is uncapped.
     */
    private static String getRomanLevel(int level) {
        return switch (level) {
            case 1 -> "I"; case 2 -> "II"; case 3 -> "III";
            case 4 -> "IV"; case 5 -> "V"; default -> String.valueOf(level);
        };
    }
}
