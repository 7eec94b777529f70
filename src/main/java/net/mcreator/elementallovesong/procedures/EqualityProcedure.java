/*
 * Changes mining for a main-hand digging tool that carries the Equality enchantment. Break speed
 * is replaced with a value derived from block hardness, the harvest check is forced to succeed,
 * and each break adds particles, a sound, a hardness-based durability cost and rate-limited chat
 * notices. Every handler first checks the main-hand stack with hasEqualityEnchant and returns
 * early when it fails. Per-player notice timestamps are kept in the player's persistent data under
 * two keys; they are set to 0 when a qualifying tool is equipped and removed on logout, so the
 * class keeps no static per-player state.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 平等附魔程序
 * <p>
 * 功能说明：
 * 1. 监听方块破坏事件，判断玩家主手工具是否拥有平等附魔
 * 2. 如果拥有附魔，设置所有方块的挖掘时间相等
 * 3. 通过粒子效果和音效增强玩家体验
 * <p>
 * 技术特点：
 * - 事件驱动：响应游戏内实际操作
 * - 配置集中化、消息频率控制
 * - 玩家反馈：粒子效果、音效、聊天消息
 * - 多语言支持：根据当前语言设置显示对应语言
 * <p>
 * 依赖组件：
 * - 附魔：平等附魔
 * - 工具：挖掘类工具（DiggerItem）
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class EqualityProcedure {

    // ==================== 配置常量 ====================
    private static final class Config {
        /**
         * Divisor used in onBreakSpeed and onBlockBreak; at 1.0 the new speed equals the block
         * hardness, and the reported time equals the hardness number.
         */
        static final float TARGET_TIME = 1.0f;           // 目标挖掘时间1秒
        /**
         * Lower and upper bounds of the hardness-based cost in calculateDurabilityCost; the middle
         * values 2 and 3 are written as literals there.
         */
        static final int MIN_DURABILITY_COST = 1;        // 最小耐久消耗
        static final int MAX_DURABILITY_COST = 4;        // 最大耐久消耗
        /**
         * Milliseconds between "mining_time" notices for one player, compared against differences
         * of System.currentTimeMillis().
         */
        static final int MESSAGE_COOLDOWN = 10000;       // 10秒消息冷却
        /**
         * Applies only to the first particle loop; the spark loop in spawnMiningParticles uses a
         * literal 5.
         */
        static final int PARTICLE_COUNT = 5;             // 每次生成5个粒子
    }

    // ==================== 多语言消息映射 ====================
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // 简体中文消息
        Map<String, String> zh = new HashMap<>();
        zh.put("activated", "§a✦ 平等附魔已激活！所有方块挖掘时间统一！");
        // %s receives the block name and %.1f the hardness-derived time that onBlockBreak passes.
        zh.put("mining", "§a[平等] §f挖掘: §e%s §f(%.1f秒)");
        zh.put("mining_time", "§a[平等] §f恒定时间: §e%.1f§f秒");
        zh.put("deactivated", "§7✦ 平等附魔已失效");
        zh.put("durability_warning", "§c✦ 工具耐久不足！");
        zh.put("status_title", "§8§l═══ §a⚖§8§l 平等 §a⚖§8§l ═══");
        zh.put("status_time", "§7恒定时间: §e%.1f§7秒");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§a已激活");
        zh.put("status_inactive", "§c未激活");
        zh.put("status_no_enchant", "§7未装备平等附魔");
        MESSAGES.put("zh_cn", zh);

        // 英文消息
        Map<String, String> en = new HashMap<>();
        en.put("activated", "§a✦ Equality enchantment activated! All blocks mined in equal time!");
        en.put("mining", "§a[Equality] §fMining: §e%s §f(%.1fs)");
        en.put("mining_time", "§a[Equality] §fConstant Time: §e%.1f§fs");
        en.put("deactivated", "§7✦ Equality enchantment removed");
        en.put("durability_warning", "§c✦ Tool durability low!");
        en.put("status_title", "§8§l═══ §a⚖§8§l Equality §a⚖§8§l ═══");
        en.put("status_time", "§7Constant Time: §e%.1f§7s");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§aActive");
        en.put("status_inactive", "§cInactive");
        en.put("status_no_enchant", "§7No Equality enchantment equipped");
        // Also the fallback table when the language key has no table.
        MESSAGES.put("en_us", en);

        // 远古中文消息
        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§a✦ 平等咒已启！万块同息而掘！");
        ancient.put("mining", "§a[平等] §f掘: §e%s §f(%.1f息)");
        ancient.put("mining_time", "§a[平等] §f恒息: §e%.1f§f息");
        ancient.put("deactivated", "§7✦ 平等咒已失");
        ancient.put("durability_warning", "§c✦ 器耐久不足！");
        ancient.put("status_title", "§8§l═══ §a⚖§8§l 平等咒 §a⚖§8§l ═══");
        ancient.put("status_time", "§7恒息: §e%.1f§7息");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§a已启");
        ancient.put("status_inactive", "§c未启");
        ancient.put("status_no_enchant", "§7未装平等咒");
        MESSAGES.put("zh_ancient", ancient);
    }

    // ==================== 多语言工具方法 ====================

    /**
     * 获取当前语言设置
     */
    private static String getLanguage() {
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");

            // 检查是否为远古语言
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
                return "zh_ancient";
            } else if (lang.startsWith("zh")) {
                // Any other code starting with zh, such as zh_tw, gets the simplified table.
                return "zh_cn";
            } else {
                return "en_us";
            }
        } catch (Exception e) {
            return "en_us";
        }
    }

    /**
     * 获取多语言消息
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);

        // String.format runs even with no args, so a template with a placeholder called without
        // args throws and comes back raw through the catch; a missing key returns the key itself.
        try {
            return String.format(template, args);
        } catch (Exception e) {
            return template;
        }
    }

    /**
     * 发送玩家消息（显示在动作栏）
     */
    private static void sendMessage(Player player, String key, Object... args) {
        // Shows the text through m_5661_ with true as the second argument; unlike
        // sendSystemMessage, it does not check m_5776_().
        if (player != null) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    /**
     * 向玩家发送聊天消息（系统消息，仅服务器端）
     */
    private static void sendSystemMessage(Player player, String key, Object... args) {
        if (player != null && !player.m_9236_().m_5776_()) {
            player.m_213846_(Component.m_237113_(getMessage(key, args)));
        }
    }

    // ==================== 核心工具方法 ====================

    /**
     * 检查物品堆叠是否拥有平等附魔
     *
     * @param stack 物品堆叠
     * @return true如果有平等附魔
     */
    private static boolean hasEqualityEnchant(ItemStack stack) {
        // Two checks: the item must be a DiggerItem, so other items carrying the enchantment are
        // ignored, and the enchantment level on the stack must be positive.
        if (stack.m_41619_()) return false;

        // 检查是否为挖掘类工具
        if (!(stack.m_41720_() instanceof DiggerItem)) {
            return false;
        }

        // 检查附魔
        return EnchantmentHelper.m_44843_(
                ElementallovesongModEnchantments.EQUALITY.get(),
                stack
        ) > 0;
    }

    /**
     * 获取玩家主手工具堆叠
     *
     * @param player 玩家实体
     * @return 主手物品堆叠
     */
    private static ItemStack getMainHandTool(Player player) {
        // Returns ItemStack.f_41583_ for a null player, so callers can pass the result straight to
        // hasEqualityEnchant.
        if (player == null) return ItemStack.f_41583_;
        return player.m_21205_();
    }

    /**
     * 根据方块硬度计算实际耐久消耗
     *
     * @param state 方块状态
     * @return 耐久消耗
     */
    private static int calculateDurabilityCost(BlockState state) {
        // Hardness is read with a null level and position. Example: 50 gives 4, 25 gives 3 and 15
        // gives 2; exactly 10 gives 1 because the bounds are strict, and a negative hardness also
        // gives 1.
        float hardness = state.m_60800_(null, null);
        if (hardness < 0) return Config.MIN_DURABILITY_COST;
        if (hardness > 30) return Config.MAX_DURABILITY_COST;
        if (hardness > 20) return 3;
        if (hardness > 10) return 2;
        return Config.MIN_DURABILITY_COST;
    }

    // ==================== 事件处理器 ====================

    /**
     * 破坏速度事件处理
     * 根据附魔设置统一的挖掘时间
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        // HIGH priority makes this run before normal-priority listeners, which can still change
        // the speed afterwards.
        Player player = event.getEntity();
        if (player == null) return;

        ItemStack tool = getMainHandTool(player);
        if (!hasEqualityEnchant(tool)) return;

        BlockState state = event.getState();
        if (state == null) return;

        // 获取方块硬度
        float hardness = state.m_60800_(null, null);

        // Hardness 0 or below, including negative values, gets a flat speed of 1.0 instead of
        // going through the division.
        if (hardness <= 0) {
            // 对于可以直接破坏的方块，使用默认速度
            event.setNewSpeed(1.0f);
            return;
        }

        // 计算挖掘速度：挖掘时间 = 硬度 / 挖掘速度
        // 我们希望所有方块的挖掘时间都是 TARGET_TIME（1秒）
        // 所以挖掘速度 = 硬度 / TARGET_TIME
        float targetTime = Config.TARGET_TIME;
        // Example: hardness 50 gives speed 50.0 and hardness 1.5 gives 1.5, while hardness 0.05
        // gives 0.05, which the floor below raises to 0.1.
        float calculatedSpeed = hardness / targetTime;

        // 设置最小速度，避免过慢
        calculatedSpeed = Math.max(0.1f, calculatedSpeed);

        // 设置新的挖掘速度
        event.setNewSpeed(calculatedSpeed);

        // 确保事件不被取消
        event.setCanceled(false);

        // 发送挖掘时间信息
        if (!player.m_9236_().m_5776_()) {
            // 每10秒最多发送一次
            long currentTime = System.currentTimeMillis();
            // The timestamp sits in the player's persistent data, so the 10-second window applies
            // to each player separately.
            Long lastMessageTime = player.getPersistentData().m_128454_("EqualityLastSpeedMessage");

            // A missing tag reads as 0, so the first check after login or after re-equipping
            // always passes.
            if (currentTime - lastMessageTime > Config.MESSAGE_COOLDOWN) {
                // Sends TARGET_TIME rather than the computed speed, so this notice always shows
                // 1.0.
                sendSystemMessage(player, "mining_time", targetTime);
                player.getPersistentData().m_128356_("EqualityLastSpeedMessage", currentTime);
            }
        }
    }

    /**
     * 收割检查事件处理
     * 确保拥有平等附魔的工具可以挖掘任何方块
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onHarvestCheck(PlayerEvent.HarvestCheck event) {
        // Sets setCanHarvest(true) whenever the tool qualifies, whatever the block.
        Player player = event.getEntity();
        if (player == null) return;

        ItemStack tool = getMainHandTool(player);
        if (!hasEqualityEnchant(tool)) return;

        // 拥有平等附魔的工具可以挖掘任何方块
        event.setCanHarvest(true);
    }

    /**
     * 方块破坏事件处理
     * 添加粒子效果、音效、耐久消耗
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // The low-durability check runs first and cancels the break before any notice, effect or
        // durability cost is applied.
        Player player = event.getPlayer();
        if (player == null) return;

        ItemStack tool = getMainHandTool(player);
        if (!hasEqualityEnchant(tool)) return;

        BlockState state = event.getState();
        BlockPos pos = event.getPos();

        // 检查工具耐久
        if (tool.m_41763_() && tool.m_41773_() >= tool.m_41776_() - 1 && !player.m_7500_()) {
            // Example: with m_41776_() of 250, the break is cancelled once m_41773_() reaches 249;
            // players for whom m_7500_() is true are never blocked here.
            sendMessage(player, "durability_warning");
            event.setCanceled(true);
            return;
        }

        // 发送挖掘消息（只在有足够耐久时发送）
        if (!player.m_9236_().m_5776_()) {
            String blockName = state.m_60734_().m_49954_().getString();

            // 计算挖掘时间
            float hardness = state.m_60800_(null, null);
            // With TARGET_TIME at 1.0 this is just the hardness, so hardness 3 shows as 3.0;
            // Math.max keeps the divisor at no less than 0.1.
            float time = hardness / Math.max(0.1f, Config.TARGET_TIME);

            // 使用系统消息而不是动作栏消息
            long currentTime = System.currentTimeMillis();
            // Uses a key separate from the speed notice, with a 1000 ms window, so the two notices
            // are rate-limited independently.
            Long lastMessageTime = player.getPersistentData().m_128454_("EqualityLastBlockMessage");

            // 每1秒最多发送一次消息，避免太频繁
            if (currentTime - lastMessageTime > 1000) {
                sendSystemMessage(player, "mining", blockName, time);
                player.getPersistentData().m_128356_("EqualityLastBlockMessage", currentTime);
            }
        }

        // 粒子效果（在服务器端生成）
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            spawnMiningParticles(serverLevel, pos, state);
        }

        // 播放破坏音效
        player.m_9236_().m_5594_(null, pos, state.m_60827_().m_56775_(),
                SoundSource.BLOCKS, 0.8F, 0.8F + new Random().nextFloat() * 0.4F);

        // 应用耐久消耗（非创造模式）
        if (!player.m_7500_() && tool.m_41763_()) {
            // The cost comes from calculateDurabilityCost, for example 2 for hardness 15, and only
            // applies to damageable tools when m_7500_() is false.
            int cost = calculateDurabilityCost(state);
            tool.m_41622_(cost, player, p -> p.m_21190_(p.m_7655_()));
        }
    }

    /**
     * 生成挖掘粒子效果
     */
    private static void spawnMiningParticles(ServerLevel level, BlockPos pos, BlockState state) {
        // Two bursts around the block centre: PARTICLE_COUNT particles within ±0.3 per axis with
        // colour-named values as offsets, then 5 particles of a second type within ±0.2 with the
        // fixed arguments 0, 0.1, 0 and 0.01.
        Random rand = new Random();

        // 方块破坏粒子（少量）
        for (int i = 0; i < Config.PARTICLE_COUNT; i++) {
            // Example: nextDouble() = 0.9 gives 0.5 + 0.4 * 0.6 = 0.74 blocks into the block on
            // that axis.
            double x = pos.m_123341_() + 0.5 + (rand.nextDouble() - 0.5) * 0.6;
            double y = pos.m_123342_() + 0.5 + (rand.nextDouble() - 0.5) * 0.6;
            double z = pos.m_123343_() + 0.5 + (rand.nextDouble() - 0.5) * 0.6;

            // 金色/黄色特效
            float red = 0.8f + rand.nextFloat() * 0.2f;
            float green = 0.6f + rand.nextFloat() * 0.4f;
            float blue = 0.0f + rand.nextFloat() * 0.2f;

            level.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.5);
        }

        // 完成效果（火花，很少）
        for (int i = 0; i < 5; i++) {
            double x = pos.m_123341_() + 0.5 + (rand.nextDouble() - 0.5) * 0.4;
            double y = pos.m_123342_() + 0.5 + (rand.nextDouble() - 0.5) * 0.4;
            double z = pos.m_123343_() + 0.5 + (rand.nextDouble() - 0.5) * 0.4;

            level.m_8767_(ParticleTypes.f_123759_, x, y, z, 1, 0, 0.1, 0, 0.01);
        }
    }

    /**
     * 装备变化事件处理
     * 当玩家主手换上平等附魔工具时显示提示
     */
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // Only main-hand changes on players are handled, and only equipping a qualifying tool does
        // anything; unequipping one sends no notice.
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        if (event.getSlot() == EquipmentSlot.MAINHAND) {
            ItemStack newTool = player.m_21205_();

            boolean hasEnchant = hasEqualityEnchant(newTool);

            if (hasEnchant) {
                // 重置消息计时器，确保立即发送消息
                player.getPersistentData().m_128356_("EqualityLastSpeedMessage", 0L);
                player.getPersistentData().m_128356_("EqualityLastBlockMessage", 0L);
                sendSystemMessage(player, "activated");
            }
        }
    }

    /**
     * 玩家登出事件
     * 清理玩家数据
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removes both timestamp keys, so the next session starts with no stored timestamps.
        if (event.getEntity() != null) {
            // 清理临时数据
            Player player = event.getEntity();
            player.getPersistentData().m_128473_("EqualityLastSpeedMessage");
            player.getPersistentData().m_128473_("EqualityLastBlockMessage");
        }
    }

    // ==================== 工具方法 ====================

    /**
     * 公共方法：检查物品是否拥有平等附魔
     */
    public static boolean hasEnchant(ItemStack stack) {
        return hasEqualityEnchant(stack);
    }

    /**
     * 公共方法：获取当前设置的挖掘时间
     */
    public static float getTargetTime() {
        // The same constant serves as the speed divisor and as the displayed time.
        return Config.TARGET_TIME;
    }

    /**
     * 公共方法：获取玩家工具状态信息（多语言）
     */
    public static String getPlayerStatus(Player player) {
        // Returns one grey line when the main-hand tool does not qualify, otherwise three lines;
        // the text block joins them with newlines, and since the closing quotes sit on the last
        // line there is no trailing newline.
        if (player == null) return "无数据";

        ItemStack tool = getMainHandTool(player);
        boolean hasEnchant = hasEqualityEnchant(tool);

        if (!hasEnchant) {
            return "§7" + getMessage("status_no_enchant");
        }

        // 创建状态显示
        return String.format("""
            %s
            %s
            %s""",
                getMessage("status_title"),
                getMessage("status_time", Config.TARGET_TIME),
                getMessage("status_status", getMessage("status_active"))
        );
    }

    // ==================== 手动调用入口 ====================
    public static void execute(Player player, ItemStack tool) {
        // Only sends the activation notice; it changes no speed, durability or timestamps.
        if (player == null) return;

        // 如果没有传递工具，获取主手工具
        if (tool == null) {
            // A null tool falls back to the player's main-hand stack.
            tool = getMainHandTool(player);
        }

        // 简单检查并发送消息
        if (hasEqualityEnchant(tool)) {
            sendSystemMessage(player, "activated");
        }
    }

    // 接受任意对象参数的重载
    public static void execute(Object player, Object tool) {
        // Dispatches only when both arguments have the expected types; a null tool fails the
        // instanceof test, so this overload never reaches the main-hand fallback and simply does
        // nothing.
        if (player instanceof Player && tool instanceof ItemStack) {
            execute((Player) player, (ItemStack) tool);
        }
    }
}
