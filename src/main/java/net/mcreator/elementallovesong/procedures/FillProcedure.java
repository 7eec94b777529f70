/*
 * Implements a ghast-breath enchantment: pressing O on the client sends a fireballshoot command,
 * and the server handler checks a per-player cooldown and the highest enchantment level on the
 * player's equipment, then launches large fireballs with particles and a sound. The level, capped
 * at five, indexes the Config tables for fireball count, explosion power, speed and particle
 * radius. Two concurrent maps keyed by player UUID hold state shared across handlers: remaining
 * cooldown ticks, which the server tick handler counts down, and per-player data such as the
 * number of volleys fired. Hurt, login and equipment-change handlers send chat feedback from a
 * message table chosen by the current language code, and getPlayerStatus builds a multi-line
 * status string.
 */
package net.mcreator.elementallovesong.procedures;

import com.mojang.brigadier.CommandDispatcher;

import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

import org.lwjgl.glfw.GLFW;

/**
 * 恶魂吐息附魔系统
 * - 多语言支持（中文/英文）
 * - 粒子效果
 * - 命令处理
 * - 详细状态显示
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class FillProcedure {
    // ==================== 配置常量 ====================
    private static final class Config {
        /**
         * Upper bound that getGhastBreathLevel clamps to. It must match the length of the arrays
         * below, because the getters index them with level - 1.
         */
        static final int MAX_LEVEL = 5;
        static final int COOLDOWN_TICKS = 60; // 3秒
        /**
         * Each table has one entry per level, so level 3 gives 3 fireballs, power 1.2, speed 0.8
         * and a particle radius of 2.0.
         */
        static final int[] FIREBALL_COUNT = {1, 2, 3, 4, 5};
        static final float[] EXPLOSION_POWER = {0.5f, 0.8f, 1.2f, 1.6f, 2.0f};
        static final float[] SPEED = {0.6f, 0.7f, 0.8f, 0.9f, 1.0f};
        static final float[] BLAST_RADIUS = {1.0f, 1.5f, 2.0f, 2.5f, 3.0f};
        /**
         * Half-width of the random direction offset added to each fireball. Yaw uses ±0.15 and
         * pitch uses ±0.1125 (SPREAD_BASE * 1.5 / 2).
         */
        static final float SPREAD_BASE = 0.15f;
    }

    // ==================== 游戏物品注册表 ====================
    private static final RegistryObject<Enchantment> GHAST_BREATH_ENCHANT =
        net.mcreator.elementallovesong.init.ElementallovesongModEnchantments.GHASTS_FIREBALL;

    // ==================== 状态存储 ====================
    private static final Map<UUID, Integer> cooldowns = new ConcurrentHashMap<>();
    /**
     * PLAYER_DATA is created lazily with computeIfAbsent by the firing and hit paths. The
     * cooldowns map declared above stores remaining ticks per UUID: the command path sets it and
     * onServerTick counts it down.
     */
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    /**
     * One shared generator for particle positions, colours, sound pitch and fireball spread.
     */
    private static final Random RANDOM = new Random();

    // 玩家数据结构
    private static class PlayerData {
        boolean hasWarned = false;
        /**
         * Goes up once per shootFireballs call, so it counts volleys, not single fireballs.
         */
        int totalShots = 0;
        /**
         * World tick of the last hit message. onEntityHurt compares against it to send at most one
         * message per 40 ticks.
         */
        long lastTriggerTick = 0;
    }

    // ==================== 多语言消息系统 ====================
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // 中文消息
        Map<String, String> zh = new HashMap<>();
        // The zh_cn, en_us and zh_ancient maps use the same twenty keys. The placeholders must
        // match the arguments callers pass (%s for Roman levels and names, %d for counts, %.1f for
        // floats), or getMessage falls back to the raw template.
        zh.put("activated", "§6✦ 恶魂吐息附魔已激活！");
        zh.put("ready", "§a✦ 吐息已就绪！按 O 键释放");
        zh.put("cooldown", "§c✦ 吐息冷却中！剩余: %.1f秒");
        zh.put("launch", "§6✦ 恶魂吐息！等级: %s (火球: %d 威力: %.1f)");
        zh.put("no_enchant", "§c✦ 你需要装备带有恶魂吐息附魔的物品！");
        zh.put("level_info", "§6恶魂吐息等级: %s (火球: %d 威力: %.1f)");
        zh.put("level_up", "§6恶魂吐息已激活！等级: %s (按 O 键释放)");
        zh.put("level_down", "§6恶魂吐息等级变化: %s → %s");
        zh.put("level_removed", "§c恶魂吐息附魔已移除");
        zh.put("status_title", "§8§l═══ §6🐉§8§l 恶魂吐息 §6🐉§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        zh.put("status_count", "§7火球数量: §e%d");
        zh.put("status_power", "§7爆炸威力: §e%.1f");
        zh.put("status_cooldown", "§7冷却时间: §e%.1f§7秒");
        zh.put("status_shots", "§7释放次数: §e%d");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§a已激活");
        zh.put("status_inactive", "§c未激活");
        zh.put("status_ready", "§a就绪");
        zh.put("hit_entity", "§6✦ 吐息命中 %s！");
        MESSAGES.put("zh_cn", zh);

        // 英文消息
        Map<String, String> en = new HashMap<>();
        en.put("activated", "§6✦ Ghast Breath enchantment activated!");
        en.put("ready", "§a✦ Breath ready! Press O to release");
        en.put("cooldown", "§c✦ Breath cooldown! Remaining: %.1fs");
        en.put("launch", "§6✦ Ghast Breath! Level: %s (Fireballs: %d Power: %.1f)");
        en.put("no_enchant", "§c✦ You need items with Ghast Breath enchantment!");
        en.put("level_info", "§6Ghast Breath Level: %s (Fireballs: %d Power: %.1f)");
        en.put("level_up", "§6Ghast Breath activated! Level: %s (Press O to release)");
        en.put("level_down", "§6Ghast Breath level changed: %s → %s");
        en.put("level_removed", "§cGhast Breath enchantment removed");
        en.put("status_title", "§8§l═══ §6🐉§8§l Ghast Breath §6🐉§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_count", "§7Fireballs: §e%d");
        en.put("status_power", "§7Explosion Power: §e%.1f");
        en.put("status_cooldown", "§7Cooldown: §e%.1f§7s");
        en.put("status_shots", "§7Total Shots: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§aActive");
        en.put("status_inactive", "§cInactive");
        en.put("status_ready", "§aReady");
        en.put("hit_entity", "§6✦ Breath hit %s!");
        MESSAGES.put("en_us", en);

        // 远古语言消息（中文风格）
        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§6✦ 恶魂吐息咒已启！");
        ancient.put("ready", "§a✦ 吐息已备！按 O 发");
        ancient.put("cooldown", "§c✦ 吐息冷却中！余: %.1f息");
        ancient.put("launch", "§6✦ 恶魂吐息！等级: %s (火球: %d 威: %.1f)");
        ancient.put("no_enchant", "§c✦ 须装备恶魂吐息咒之器！");
        ancient.put("level_info", "§6恶魂吐息等级: %s (火球: %d 威: %.1f)");
        ancient.put("level_up", "§6恶魂吐息咒已启！等级: %s (按 O 发)");
        ancient.put("level_down", "§6恶魂吐息咒等级变: %s → %s");
        ancient.put("level_removed", "§c恶魂吐息咒已失");
        ancient.put("status_title", "§8§l═══ §6🐉§8§l 恶魂吐息咒 §6🐉§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_count", "§7火球数: §e%d");
        ancient.put("status_power", "§7爆威: §e%.1f");
        ancient.put("status_cooldown", "§7冷却: §e%.1f§7息");
        ancient.put("status_shots", "§7发数: §e%d");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§a已启");
        ancient.put("status_inactive", "§c未启");
        ancient.put("status_ready", "§a备");
        ancient.put("hit_entity", "§6✦ 吐息中 %s！");
        MESSAGES.put("zh_ancient", ancient);
    }

    private static String getLanguage() {
        try {
            // Looks up the "language.code" entry with en_us as the default, then reduces it to one
            // of the three MESSAGES keys.
            final String lang = net.minecraft.locale.Language.m_128107_().m_118919_("language.code", "en_us");
            // 支持远古语言代码
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) return "zh_ancient";
            // Every zh code other than the ancient one, for example zh_tw, maps to the zh_cn
            // table. Every non-zh code maps to English.
            if (!lang.startsWith("zh")) return "en_us";
            return "zh_cn";
        } catch (Exception e) {
            return "en_us";
        }
    }

    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        // A missing key returns the key itself, so an unknown message shows up as its key instead
        // of failing.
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

    private static Component getTranslatedMessage(String key, Object... args) {
        return Component.m_237113_(getMessage(key, args));
    }

    private static void sendMessageToPlayer(Player player, String key, Object... args) {
        // Skipped for a null player and when m_5776_ is true, which keeps chat output to a single
        // side. The server-only handlers below check the same flag.
        if (player != null && !player.m_9236_().m_5776_()) {
            player.m_213846_(getTranslatedMessage(key, args));
        }
    }

    // ==================== 工具方法 ====================
    private static String getRomanLevel(int level) {
        // Levels outside 1–5 fall back to decimal digits, although getGhastBreathLevel never
        // returns more than 5.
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
     * Scans every equipment slot, skips empty stacks and keeps the highest enchantment level,
     * clamped to MAX_LEVEL. It returns 0 to 5, and 0 means no enchantment or a null player.
     */
    private static int getGhastBreathLevel(Player player) {
        if (player == null) return 0;
        int maxLevel = 0;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack item = player.m_6844_(slot);
            if (!item.m_41619_()) {
                int level = EnchantmentHelper.m_44843_(GHAST_BREATH_ENCHANT.get(), item);
                if (level > maxLevel) {
                    // Clamping here still gives the right maximum in any order. For slots at 7
                    // then 4, the first sets 5 and the second fails 4 > 5. For 3 then 7, the
                    // result becomes 5.
                    maxLevel = Math.min(level, Config.MAX_LEVEL);
                }
            }
        }
        return maxLevel;
    }

    /**
     * Precondition: level is 1 to 5. Level 0 would index -1 and throw, so every caller first
     * checks that the level is positive. The three getters below follow the same rule.
     */
    private static int getFireballCount(int level) {
        return Config.FIREBALL_COUNT[level - 1];
    }

    private static float getExplosionPower(int level) {
        return Config.EXPLOSION_POWER[level - 1];
    }

    private static float getSpeed(int level) {
        return Config.SPEED[level - 1];
    }

    private static float getBlastRadius(int level) {
        return Config.BLAST_RADIUS[level - 1];
    }

    // ==================== 粒子效果 ====================
    private static void spawnBreathParticles(ServerLevel serverLevel, Player player, int level) {
        // Spawns 20 + 5·level particles, for example 35 at level 3, in a box ±radius wide
        // horizontally and ±radius/2 high around half a block above the player's feet.
        int count = 20 + level * 5;
        float radius = getBlastRadius(level);

        for (int i = 0; i < count; i++) {
            double x = player.m_20185_() + (RANDOM.nextDouble() - 0.5) * radius * 2;
            double y = player.m_20186_() + 0.5 + (RANDOM.nextDouble() - 0.5) * radius;
            double z = player.m_20189_() + (RANDOM.nextDouble() - 0.5) * radius * 2;

            // The random values (r 0.8–1.0, g 0.3–0.5, b 0–0.1) go into the three offset arguments
            // of m_8767_ with a count of 1.
            float r = (0.8f + RANDOM.nextFloat() * 0.2f);
            float g = (0.3f + RANDOM.nextFloat() * 0.2f);
            float b = 0.0f + RANDOM.nextFloat() * 0.1f;

            serverLevel.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, r, g, b, 0.5);
        }

        // 额外效果
        for (int i = 0; i < 10 + level * 2; i++) {
            double x = player.m_20185_() + (RANDOM.nextDouble() - 0.5) * 1.5;
            double y = player.m_20186_() + 0.2 + RANDOM.nextDouble() * 1.5;
            double z = player.m_20189_() + (RANDOM.nextDouble() - 0.5) * 1.5;
            serverLevel.m_8767_(ParticleTypes.f_123762_, x, y, z, 1, 0.1, 0.1, 0.1, 0.01);
        }
    }

    private static void spawnHitParticles(ServerLevel serverLevel, Entity target, int level) {
        // Each iteration spawns two particles, so level 5 (30 iterations) sends 60 particles
        // within 0.75 blocks of the target's centre.
        int count = 15 + level * 3;
        for (int i = 0; i < count; i++) {
            double x = target.m_20185_() + (RANDOM.nextDouble() - 0.5) * 1.5;
            double y = target.m_20186_() + 0.5 + (RANDOM.nextDouble() - 0.5) * 1.5;
            double z = target.m_20189_() + (RANDOM.nextDouble() - 0.5) * 1.5;

            float r = (0.8f + RANDOM.nextFloat() * 0.2f);
            float g = (0.2f + RANDOM.nextFloat() * 0.2f);
            float b = 0.0f + RANDOM.nextFloat() * 0.1f;

            serverLevel.m_8767_(ParticleTypes.f_123812_, x, y, z, 1, 0, 0, 0, 0.0);
            serverLevel.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, r, g, b, 0.8f);
        }
    }

    // ==================== 核心逻辑 ====================
    private static void shootFireballs(Player player, int enchantLevel) {
        // Does not check or set the cooldown. Callers must pass a level from 1 to 5 and handle any
        // cooldown themselves.
        Level level = player.m_9236_();

        // 播放音效
        level.m_5594_(null, BlockPos.m_274561_(player.m_20185_(), player.m_20186_(), player.m_20189_()),
            SoundEvents.f_11923_, SoundSource.PLAYERS, 1.5f, 0.8f + RANDOM.nextFloat() * 0.4f);

        // 生成粒子效果
        if (level instanceof ServerLevel serverLevel) {
            spawnBreathParticles(serverLevel, player, enchantLevel);
        }

        int fireballCount = getFireballCount(enchantLevel);
        float power = getExplosionPower(enchantLevel);
        float speed = getSpeed(enchantLevel);

        // 获取玩家朝向
        Vec3 lookVec = player.m_20154_();
        double lookX = lookVec.f_82479_;
        double lookY = lookVec.f_82480_;
        double lookZ = lookVec.f_82481_;

        // 发射火球
        for (int i = 0; i < fireballCount; i++) {
            // Each fireball gets its own offsets. The same yaw offset is added to both X and Z, so
            // the spread tilts the direction diagonally instead of turning it around the vertical
            // axis.
            float yawOffset = (RANDOM.nextFloat() - 0.5f) * Config.SPREAD_BASE * 2;
            float pitchOffset = (RANDOM.nextFloat() - 0.5f) * Config.SPREAD_BASE * 1.5f;

            // The int cast truncates the power table, with a floor of 1 so that every level
            // explodes: levels 1 to 4 (0.5, 0.8, 1.2, 1.6) give 1, and level 5 gives 2.
            LargeFireball fireball = new LargeFireball(level, player,
                lookX + yawOffset, lookY + pitchOffset, lookZ + yawOffset, Math.max(1, (int) power));

            // Spawns 1.5 blocks ahead along the horizontal look direction, at the player's y plus
            // m_20192_, so fireballs start clear of the player's body.
            double offsetX = player.m_20185_() + lookX * 1.5;
            double offsetY = player.m_20186_() + player.m_20192_();
            double offsetZ = player.m_20189_() + lookZ * 1.5;

            fireball.m_6034_(offsetX, offsetY, offsetZ);
            // Sets the motion explicitly: the perturbed look vector scaled by the level's speed
            // (0.6–1.0).
            fireball.m_20334_((lookX + yawOffset) * speed, (lookY + pitchOffset) * speed, (lookZ + yawOffset) * speed);

            level.m_7967_(fireball);
        }

        // 更新玩家数据
        UUID uuid = player.m_20148_();
        // A record is created on first use. getPlayerStatus shows 0 shots for players who have
        // none.
        PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
        data.totalShots++;
    }

    // ==================== 火球击中检测 ====================
    @SubscribeEvent
    public static void onEntityHurt(LivingHurtEvent event) {
        // Responds to any LargeFireball whose m_19749_ is a player with the enchantment, including
        // fireballs that shootFireballs did not create.
        if (event.getSource().m_7640_() instanceof LargeFireball fireball) {
            if (fireball.m_19749_() instanceof Player player && getGhastBreathLevel(player) > 0) {
                Entity target = event.getEntity();
                if (target instanceof LivingEntity) {
                    String name = target.m_7755_().getString();

                    // 击中特效
                    if (player.m_9236_() instanceof ServerLevel serverLevel) {
                        // The level is read again at hit time, so the particle count follows the
                        // player's current gear, not the level when the fireball was fired.
                        spawnHitParticles(serverLevel, target, getGhastBreathLevel(player));
                    }

                    // 更新状态
                    UUID uuid = player.m_20148_();
                    PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
                    long currentTick = player.m_9236_().m_46467_();

                    // Throttles the hit message to one per 40 ticks. lastTriggerTick starts at 0,
                    // so a hit at tick 30 stays silent and one at tick 41 is announced. Particles
                    // still spawn on every hit.
                    if (currentTick - data.lastTriggerTick > 40) {
                        sendMessageToPlayer(player, "hit_entity", name);
                        data.lastTriggerTick = currentTick;
                    }
                }
            }
        }
    }

    // ==================== 按键处理 ====================
    private static boolean wasOPressed = false;

    /**
     * Runs once per client tick in the END phase and fires on the rising edge of the O key:
     * wasOPressed stores the previous tick's state, so holding O sends only one command.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        // Returns early unless f_91074_ is set and f_91080_ is null, which also guards the
        // f_91074_ dereference further down.
        if (mc.f_91074_ == null || mc.f_91080_ != null) return;

        // 检测 O 键
        boolean isOPressed = false;
        try {
            // Reads the physical O key directly from GLFW with the window handle, independent of
            // key bindings. If that throws, the f_92085_ mapping's state is used instead.
            long windowHandle = mc.m_91268_().m_85439_();
            isOPressed = GLFW.glfwGetKey(windowHandle, GLFW.GLFW_KEY_O) == GLFW.GLFW_PRESS;
        } catch (Exception e) {
            isOPressed = mc.f_91066_.f_92085_.m_90857_();
        }

        if (isOPressed && !wasOPressed) {
            if (mc.f_91074_.f_108617_ != null) {
                // Sends the command text without a slash. The server side runs it through the
                // fireballshoot command registered in CommandHandler, so cooldown and level checks
                // happen there.
                mc.f_91074_.f_108617_.m_246623_("fireballshoot");
            }
        }
        wasOPressed = isOPressed;
    }

    // ==================== 命令注册 ====================
    @Mod.EventBusSubscriber(modid = "elementallovesong", bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class CommandHandler {
        /**
         * Registers the literal fireballshoot command, gated by the source's m_230897_ check. Its
         * result is 1 when a volley fires and 0 otherwise.
         */
        @SubscribeEvent
        public static void onRegisterCommands(RegisterCommandsEvent event) {
            CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

            dispatcher.register(Commands.m_82127_("fireballshoot")
                .requires(source -> source.m_230897_())
                .executes(context -> executeFireballCommand(context.getSource())));
        }

        private static int executeFireballCommand(CommandSourceStack source) {
            // A source that is not a player gets the no_enchant text as a failure message and
            // fires nothing.
            if (!(source.m_81373_() instanceof Player)) {
                source.m_81352_(getTranslatedMessage("no_enchant"));
                return 0;
            }

            Player player = (Player) source.m_81373_();
            if (player.m_9236_().m_5776_()) return 0;

            UUID playerId = player.m_20148_();
            // A zero entry counts as ready. Entries stay in the map after expiring.
            if (cooldowns.containsKey(playerId) && cooldowns.get(playerId) > 0) {
                int remaining = cooldowns.get(playerId);
                // Converts ticks to seconds rounded to one decimal: 37 ticks → 1.85 → 18.5 → 19 →
                // 1.9 seconds.
                float seconds = Math.round(remaining / 20.0f * 10) / 10.0f;
                sendMessageToPlayer(player, "cooldown", seconds);
                return 0;
            }

            int enchantLevel = getGhastBreathLevel(player);
            // The level is checked after the cooldown, and the cooldown is set only after a
            // successful volley, so a failed attempt uses no cooldown.
            if (enchantLevel <= 0) {
                sendMessageToPlayer(player, "no_enchant");
                return 0;
            }

            shootFireballs(player, enchantLevel);
            // 60 ticks, which onServerTick counts down to zero, one step per server tick.
            cooldowns.put(playerId, Config.COOLDOWN_TICKS);

            int count = getFireballCount(enchantLevel);
            float power = getExplosionPower(enchantLevel);
            sendMessageToPlayer(player, "launch", getRomanLevel(enchantLevel), count, power);
            return 1;
        }
    }

    // ==================== 冷却管理 ====================
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Decrements every positive entry once per server tick. Iterating the ConcurrentHashMap
        // key set while calling put does not throw, and zero entries are kept, not removed.
        if (event.phase != TickEvent.Phase.END) return;

        for (UUID playerId : cooldowns.keySet()) {
            int current = cooldowns.get(playerId);
            if (current > 0) {
                cooldowns.put(playerId, current - 1);
            }
        }
    }

    // ==================== 事件处理 ====================
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // On the server side, announces an equipped enchantment with three messages: activated,
        // ready and the level summary.
        if (!(event.getEntity() instanceof Player)) return;
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_()) return;

        int enchantLevel = getGhastBreathLevel(player);
        if (enchantLevel > 0) {
            int count = getFireballCount(enchantLevel);
            float power = getExplosionPower(enchantLevel);
            sendMessageToPlayer(player, "activated");
            sendMessageToPlayer(player, "ready");
            sendMessageToPlayer(player, "level_info", getRomanLevel(enchantLevel), count, power);
        }
    }

    /**
     * Compares the current level with the last one stored in the player's persistent data. Level
     * changes are announced at most once per 200 ticks, while removal is always announced.
     */
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (!(event.getEntity() instanceof Player)) return;
        Player player = (Player) event.getEntity();
        if (player.m_9236_().m_5776_()) return;

        int newLevel = getGhastBreathLevel(player);
        int lastLevel = player.getPersistentData().m_128451_("last_ghast_breath_level");

        if (newLevel > 0 && newLevel != lastLevel) {
            long currentTime = player.m_9236_().m_46467_();
            Long lastShown = player.getPersistentData().m_128454_("ghast_breath_last_shown");
            // Changes within 200 ticks of the last shown message are silent. For example, a swap
            // at tick 150 after a message at tick 100 is skipped.
            boolean shouldShow = lastShown == null || (currentTime - lastShown) > 200;

            if (shouldShow) {
                if (newLevel > lastLevel) {
                    sendMessageToPlayer(player, "level_up", getRomanLevel(newLevel));
                } else if (newLevel < lastLevel) {
                    sendMessageToPlayer(player, "level_down", getRomanLevel(lastLevel), getRomanLevel(newLevel));
                }
                player.getPersistentData().m_128356_("ghast_breath_last_shown", currentTime);
            }
            // The level is stored even when the message was suppressed, so a skipped change is
            // never announced later.
            player.getPersistentData().m_128405_("last_ghast_breath_level", newLevel);
        } else if (newLevel == 0 && lastLevel > 0) {
            sendMessageToPlayer(player, "level_removed");
            player.getPersistentData().m_128405_("last_ghast_breath_level", 0);
        }
    }

    // ==================== 工具方法 ====================
    public static String getPlayerStatus(Player player) {
        // A null player returns a fixed string that is not taken from MESSAGES. A player without
        // the enchantment gets the no_enchant text prefixed with gray formatting.
        if (player == null) return "无数据";
        int level = getGhastBreathLevel(player);
        if (level <= 0) return "§7" + getMessage("no_enchant");

        int count = getFireballCount(level);
        float power = getExplosionPower(level);
        UUID playerId = player.m_20148_();
        int remaining = cooldowns.getOrDefault(playerId, 0);
        String status;
        float cooldownSec = 0;

        if (remaining > 0) {
            cooldownSec = Math.round(remaining / 20.0f * 10) / 10.0f;
            // The status line reuses the cooldown message with the rounded remaining seconds, so
            // it shows the time left.
            status = getMessage("cooldown", cooldownSec);
        } else {
            status = getMessage("status_ready");
        }

        PlayerData data = PLAYER_DATA.get(playerId);
        // Seven lines. The cooldown line shows the configured total from getCooldownSeconds, not
        // the remaining time, which appears in the status line.
        return String.format("%s\n%s\n%s\n%s\n%s\n%s\n%s",
            getMessage("status_title"),
            getMessage("status_level", getRomanLevel(level)),
            getMessage("status_count", count),
            getMessage("status_power", power),
            getMessage("status_cooldown", getCooldownSeconds()),
            getMessage("status_shots", data != null ? data.totalShots : 0),
            getMessage("status_status", status));
    }

    private static float getCooldownSeconds() {
        // 60 ticks / 20 = 3.0 seconds.
        return Config.COOLDOWN_TICKS / 20.0f;
    }

    // ==================== MCreator 兼容 ====================
    public static void execute() {}

    /**
     * Fires on the server side without checking or setting the cooldown and without the launch
     * message. A player without the enchantment gets no_enchant.
     */
    public static void execute(@Nullable Event event, Entity entity) {
        if (entity instanceof Player player && !player.m_9236_().m_5776_()) {
            int enchantLevel = getGhastBreathLevel(player);
            if (enchantLevel > 0) {
                shootFireballs(player, enchantLevel);
            } else {
                sendMessageToPlayer(player, "no_enchant");
            }
        }
    }

    /**
     * Passes a null event to the two-argument overload, which never reads it.
     */
    public static void execute(Entity entity) {
        execute(null, entity);
    }
}
