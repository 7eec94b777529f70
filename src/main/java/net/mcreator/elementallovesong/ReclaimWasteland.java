/*
 * Makes a hoe enchantment that, on a server-side right-click on a block, turns tillable blocks in
 * a circle around the clicked spot into farmland. The right-click handler reads the enchantment
 * level from the main-hand hoe, shows an activation message once, and calls reclaimWasteland. That
 * method picks a center, collects soil with open space above and places farmland, with moisture
 * set by whether water is near the center. A map keyed by player UUID, shared by the handlers and
 * the public query methods, holds the warning flag, the last level and a running tilled total;
 * equipment changes reset it and logout removes it. Messages come from a built-in table with three
 * language keys.
 */
package net.mcreator.elementallovesong;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.RegistryObject;

// 开荒附魔效果类

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class ReclaimWasteland {

    // 配置常量（便于集中修改）
    private static final class Config {
        /**
         * Levels above this are treated as this value, so an enchantment level of 7 acts as 5.
         */
        static final int MAX_LEVEL = 5;
        /**
         * The radius is level squared, capped here; since MAX_LEVEL is 5 and 5×5 is 25, the cap
         * matches the largest level.
         */
        static final int MAX_RADIUS = 25;
        /**
         * Each particle burst emits this plus the enchantment level in the first loop and half
         * that count in the second.
         */
        static final int PARTICLE_COUNT = 8;
        static final float SOUND_VOLUME = 0.6F;
        static final float SOUND_PITCH_MIN = 0.8F;
        /**
         * Pitch is drawn evenly from 0.8 up to 1.2.
         */
        static final float SOUND_PITCH_MAX = 1.2F;
    }

    // 开荒附魔注册
    private static final RegistryObject<Enchantment> RECLAIM_WASTELAND_ENCHANT = ElementallovesongModEnchantments.RECLAIM_WASTELAND;

    // 玩家数据存储：UUID -> 数据
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();

    private static final Random RANDOM = new Random();

    // 玩家数据类
    private static class PlayerData {
        /**
         * Limits the activation message to once, until an equipment change clears the flag.
         */
        boolean hasWarned = false;
        int currentLevel = 0;
        /**
         * Running total across uses, cleared by reset, resetPlayerData or logout.
         */
        int totalTilled = 0;

        void reset() {
            this.hasWarned = false;
            this.currentLevel = 0;
            this.totalTilled = 0;
        }
    }

    // ============ 多语言支持 ============
private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
static {
    // 中文
    Map<String, String> zh = new HashMap<>();
    // Each language map holds the same twelve keys; entries with %d or %s are filled in by
    // getMessage.
    zh.put("activated", "§e✦ 开荒附魔已激活！区域性转化泥土为耕地！");
    zh.put("no_soil", "§c✦ 区域内没有可耕种的泥土！");
    zh.put("tilled", "§e✦ 开荒成功！转化了 §a%d §e个泥土为耕地！");
    zh.put("deactivated", "§7✦ 开荒附魔已失效");
    zh.put("status_title", "§8§l═══ §e🌾§8§l 开荒 §e🌾§8§l ═══");
    zh.put("status_level", "§7等级: §e%s");
    zh.put("status_radius", "§7转化半径: §e%d§7格");
    zh.put("status_tilled", "§7已开垦数量: §e%d");
    zh.put("status_status", "§7状态: %s");
    zh.put("status_active", "§a已激活");
    zh.put("status_inactive", "§c未激活");
    zh.put("status_no_enchant", "§7未装备开荒附魔的锄头");
    MESSAGES.put("zh_cn", zh);

    // 英文
    Map<String, String> en = new HashMap<>();
    en.put("activated", "§e✦ Reclaim Wasteland activated! Convert soil to farmland in area!");
    en.put("no_soil", "§c✦ No tillable soil found in area!");
    en.put("tilled", "§e✦ Reclaim success! Converted §a%d §esoil blocks to farmland!");
    en.put("deactivated", "§7✦ Reclaim Wasteland deactivated");
    en.put("status_title", "§8§l═══ §e🌾§8§l Reclaim Wasteland §e🌾§8§l ═══");
    en.put("status_level", "§7Level: §e%s");
    en.put("status_radius", "§7Conversion Radius: §e%d§7m");
    en.put("status_tilled", "§7Total Tilled: §e%d");
    en.put("status_status", "§7Status: %s");
    en.put("status_active", "§aActive");
    en.put("status_inactive", "§cInactive");
    en.put("status_no_enchant", "§7No Reclaim Wasteland enchanted hoe equipped");
    MESSAGES.put("en_us", en);

    // 上古
    Map<String, String> ancient = new HashMap<>();
    ancient.put("activated", "§e✦ 开荒咒已启！化土为田！");
    ancient.put("no_soil", "§c✦ 域内无土可耕！");
    ancient.put("tilled", "§e✦ 开荒成！化 §a%d §e土为田！");
    ancient.put("deactivated", "§7✦ 开荒咒已失");
    ancient.put("status_title", "§8§l═══ §e🌾§8§l 开荒咒 §e🌾§8§l ═══");
    ancient.put("status_level", "§7等级: §e%s");
    ancient.put("status_radius", "§7化围: §e%d§7格");
    ancient.put("status_tilled", "§7已垦数: §e%d");
    ancient.put("status_status", "§7状态: %s");
    ancient.put("status_active", "§a已启");
    ancient.put("status_inactive", "§c未启");
    ancient.put("status_no_enchant", "§7未装开荒锄");
    MESSAGES.put("zh_ancient", ancient);
}

  //获取当前语言
private static String getLanguage() {
    try {
        // Reads language.code, defaulting to en_us. Codes starting with zh_ancient map to
        // zh_ancient, other zh codes such as zh_tw map to zh_cn, and anything else or any
        // exception maps to en_us.
        String lang = Language.m_128107_().m_118919_("language.code", "en_us");
        if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) return "zh_ancient";
        if (lang.startsWith("zh")) return "zh_cn";
        return "en_us";
    } catch (Exception e) {
        return "en_us";
    }
}

//获取本地化消息
private static String getMessage(String key, Object... args) {
    String lang = getLanguage();
    // Fallback chain: an unknown language uses the en_us map, and an unknown key returns the key
    // text itself.
    Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
    String template = msgs.getOrDefault(key, key);
    if (args != null && args.length > 0) {
        try {
            // For example, key tilled with 12 in English gives the message with §a12 filled in; a
            // mismatched template returns the raw template instead of throwing.
            return String.format(template, args);
        } catch (IllegalFormatException e) {
            return template;
        }
    }
    return template;
}

//发送消息
private static void sendMessage(Entity entity, String key, Object... args) {
    // Non-player entities get no message.
    if (entity instanceof Player player) {
        player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
    }
}

//获取附魔等级
private static int getReclaimWastelandLevel(LivingEntity entity) {
    // Returns 0 when the entity is null, the enchantment is not present, or the main hand is empty
    // or not a HoeItem; otherwise returns the level capped at MAX_LEVEL.
    if (entity == null) return 0;
    if (RECLAIM_WASTELAND_ENCHANT == null || !RECLAIM_WASTELAND_ENCHANT.isPresent()) return 0;

    Enchantment enchantment = RECLAIM_WASTELAND_ENCHANT.get();
    if (enchantment == null) return 0;

    ItemStack mainHand = entity.m_21205_();
    if (mainHand.m_41619_()) return 0;
    if (!(mainHand.m_41720_() instanceof HoeItem)) return 0;

    int level = EnchantmentHelper.m_44843_(enchantment, mainHand);
    // 使用配置的最大等级
    return Math.min(level, Config.MAX_LEVEL);
}

//获取罗马数字等级
private static String getRomanLevel(int level) {
    // Levels 1 to 5 become Roman numerals; any other value, such as 0 or 6, is returned as decimal
    // digits.
    return switch (level) {
        case 1 -> "I";
        case 2 -> "II";
        case 3 -> "III";
        case 4 -> "IV";
        case 5 -> "V";
        default -> String.valueOf(level);
    };
}

//判断方块是否为可耕泥土
private static boolean isTillableSoil(BlockState state) {
    // Only the six blocks listed here count as soil; anything else is never tilled.
    return state.m_60734_() == Blocks.f_50493_ || 
           state.m_60734_() == Blocks.f_50440_ ||
           state.m_60734_() == Blocks.f_50195_ || 
           state.m_60734_() == Blocks.f_50599_ ||
           state.m_60734_() == Blocks.f_152549_ || 
           state.m_60734_() == Blocks.f_50546_;
}

//检查方块周围是否有水源
private static boolean hasWaterNearby(Level level, BlockPos center, int radius) {
    // Scans a fixed 9×9 square, 81 positions, one block below the center, and returns true at the
    // first position holding either of the two checked fluids.
    for (int dx = -4; dx <= 4; dx++) {
        for (int dz = -4; dz <= 4; dz++) {
            BlockPos checkPos = center.m_7918_(dx, -1, dz);
            if (level.m_6425_(checkPos).m_76152_() == Fluids.f_76193_ ||
                level.m_6425_(checkPos).m_76152_() == Fluids.f_76192_) {
                return true;
            }
        }
    }
    return false;
}

//核心开荒方法
private static void reclaimWasteland(Player player, BlockPos centerPos, int enchantLevel) {
    Level level = player.m_9236_();
    // Only the server side continues, the same guard the event handlers use.
    if (level.m_5776_()) return;

    // Radius per level: 1→1, 2→4, 3→9, 4→16, 5→25.
    int radius = Math.min(enchantLevel * enchantLevel, Config.MAX_RADIUS);

    BlockState centerState = level.m_8055_(centerPos);
    // If the clicked block is neither soil nor the farmland block this method places, the block
    // above and then the block below are tried as the center; if neither is soil, no_soil is
    // reported and nothing changes.
    if (!isTillableSoil(centerState) && centerState.m_60734_() != Blocks.f_50093_) {
        BlockPos above = centerPos.m_7494_();
        if (isTillableSoil(level.m_8055_(above))) {
            centerPos = above;
        } else {
            BlockPos below = centerPos.m_7495_();
            if (isTillableSoil(level.m_8055_(below))) {
                centerPos = below;
            } else {
                sendMessage(player, "no_soil");
                return;
            }
        }
    }

    List<BlockPos> tillablePositions = new ArrayList<>();
    BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
    // Checked once at the center, so every block tilled in this call gets the same moisture.
    boolean hasWater = hasWaterNearby(level, centerPos, 4);

    // Keeps columns inside a circle: dx²+dz² ≤ r². With r=4, (4,0) gives 16 and is kept, while
    // (3,3) gives 18 and is skipped. Each kept column checks three layers, from one below the
    // center to one above.
    for (int dx = -radius; dx <= radius; dx++) {
        for (int dz = -radius; dz <= radius; dz++) {
            if (dx * dx + dz * dz <= radius * radius) {
                for (int dy = -1; dy <= 1; dy++) {
                    mutablePos.m_122178_(
                        centerPos.m_123341_() + dx,
                        centerPos.m_123342_() + dy,
                        centerPos.m_123343_() + dz
                    );
                    // Stores the m_7949_ result rather than mutablePos, which is overwritten on
                    // every iteration.
                    BlockPos checkPos = mutablePos.m_7949_();

                    BlockState state = level.m_8055_(checkPos);
                    if (isTillableSoil(state)) {
                        BlockPos abovePos = checkPos.m_7494_();
                        BlockState aboveState = level.m_8055_(abovePos);
                        // Soil is a candidate only if the block above passes one of these two
                        // state checks.
                        if (aboveState.m_60795_() || aboveState.m_247087_()) {
                            tillablePositions.add(checkPos);
                        }
                    }
                }
            }
        }
    }

    // No candidates at all gives the same no_soil message as a failed center search.
    if (tillablePositions.isEmpty()) {
        sendMessage(player, "no_soil");
        return;
    }

    int tilledCount = 0;
    for (BlockPos pos : tillablePositions) {
        // Candidates with either checked fluid directly above are left alone and not counted.
        if (level.m_6425_(pos.m_7494_()).m_76152_() == Fluids.f_76193_ ||
            level.m_6425_(pos.m_7494_()).m_76152_() == Fluids.f_76192_) {
            continue;
        }

        BlockState farmlandState = Blocks.f_50093_.m_49966_();
        if (hasWater) {
            // Sets FarmBlock property f_53243_ to 7 when water was found near the center,
            // otherwise 0.
            farmlandState = farmlandState.m_61124_(FarmBlock.f_53243_, 7);
        } else {
            farmlandState = farmlandState.m_61124_(FarmBlock.f_53243_, 0);
        }

        // Flag 3 both notifies neighbors and syncs the change to clients.
        level.m_7731_(pos, farmlandState, 3);
        tilledCount++;

        // About 15% of tilled blocks get particles; 100 tilled blocks give roughly 15 bursts.
        if (level instanceof ServerLevel serverLevel && RANDOM.nextFloat() < 0.15F) {
            spawnTillParticles(serverLevel, pos, enchantLevel);
        }
    }

    if (tilledCount > 0) {
        // One sound per call at the center, not one per block.
        level.m_5594_(null, centerPos, 
            SoundEvents.f_11955_,
            SoundSource.PLAYERS, 
            Config.SOUND_VOLUME, 
            Config.SOUND_PITCH_MIN + RANDOM.nextFloat() * (Config.SOUND_PITCH_MAX - Config.SOUND_PITCH_MIN)
        );

        UUID uuid = player.m_20148_();
        // Creates the entry if it is missing, for example after a logout removed it, so the total
        // starts again from 0.
        PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
        data.totalTilled += tilledCount;

        sendMessage(player, "tilled", tilledCount);
    }
}

//生成开垦粒子效果
private static void spawnTillParticles(ServerLevel serverLevel, BlockPos pos, int enchantLevel) {
    // Level 3 gives 11 dust-style particles jittered within ±0.4 of the block center and 0.2 to
    // 0.6 above the block, then 11/2 = 5 of the second type.
    int count = Config.PARTICLE_COUNT + enchantLevel;
    for (int i = 0; i < count; i++) {
        double x = pos.m_123341_() + 0.5 + (RANDOM.nextDouble() - 0.5) * 0.8;
        double y = pos.m_123342_() + 0.2 + RANDOM.nextDouble() * 0.4;
        double z = pos.m_123343_() + 0.5 + (RANDOM.nextDouble() - 0.5) * 0.8;

        float red = 0.4F + RANDOM.nextFloat() * 0.3F;
        float green = 0.6F + RANDOM.nextFloat() * 0.4F;
        float blue = 0.0F + RANDOM.nextFloat() * 0.2F;

        serverLevel.m_8767_(
            ParticleTypes.f_123811_,
            x, y, z, 1,
            red, green, blue, 0.6F
        );
    }

    // Integer division: level 1 gives 9 first-loop particles and 4 here.
    for (int i = 0; i < count / 2; i++) {
        double x = pos.m_123341_() + 0.5 + (RANDOM.nextDouble() - 0.5) * 0.6;
        double y = pos.m_123342_() + 0.3 + RANDOM.nextDouble() * 0.3;
        double z = pos.m_123343_() + 0.5 + (RANDOM.nextDouble() - 0.5) * 0.6;

        serverLevel.m_8767_(
            ParticleTypes.f_123777_,
            x, y, z, 1,
            0.0D, 0.02D, 0.0D, 0.01D
        );
    }
}

    //模组初始化
    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        new ReclaimWasteland();
    }

    //客户端加载
    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void clientLoad(FMLClientSetupEvent event) {
    }

    
    //公有静态方法
    

    public static boolean hasEnchant(Entity entity) {
        return entity instanceof LivingEntity living && getReclaimWastelandLevel(living) > 0;
    }

    public static int getCurrentLevel(Entity entity) {
        return entity instanceof LivingEntity living ? getReclaimWastelandLevel(living) : 0;
    }

    /**
     * Plain square without the MAX_RADIUS cap, e.g. 4 → 16; this matches reclaimWasteland's radius
     * for levels up to 5.
     */
    public static int getRadius(int level) {
        return level * level;
    }

    /**
     * Returns 0 for null or for a player with no stored entry.
     */
    public static int getTotalTilled(Entity entity) {
    if (entity == null) return 0;
    PlayerData data = PLAYER_DATA.get(entity.m_20148_());
    return data != null ? data.totalTilled : 0;
    }

    /**
     * Removing the entry also clears hasWarned, so the next right-click shows the activation
     * message again.
     */
    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            PLAYER_DATA.remove(entity.m_20148_());
        }
    }

    /**
     * Returns a fixed text for null, and the no-enchant line when the hoe has no level or no entry
     * exists yet; otherwise builds five newline-separated lines. The status line on that path
     * always uses status_active.
     */
    public static String getPlayerStatus(Player player) {
        if (player == null) return "无数据";

    int level = getReclaimWastelandLevel(player);
    if (level <= 0) {
        return "§7" + getMessage("status_no_enchant");
    }

    PlayerData data = PLAYER_DATA.get(player.m_20148_());
    if (data == null) {
        return "§7" + getMessage("status_no_enchant");
    }

    int radius = level * level;
    String status = getMessage("status_active");

    return String.format(
        "%s\n%s\n%s\n%s\n%s",
        getMessage("status_title"),
        getMessage("status_level", getRomanLevel(level)),
        getMessage("status_radius", radius),
        getMessage("status_tilled", data.totalTilled),
        getMessage("status_status", status)
    );
    }

    

    /**
     * Registered on the default Forge event bus and handles right-clicks, equipment changes and
     * logouts.
     */
    @Mod.EventBusSubscriber
    public static class ForgeEvents {

        @SubscribeEvent
        public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        if (player == null) return;
        // Only the server runs the area conversion.
        if (player.m_9236_().m_5776_()) return;

        ItemStack mainHand = player.m_21205_();
        if (!(mainHand.m_41720_() instanceof HoeItem)) return;

        int enchantLevel = getReclaimWastelandLevel(player);
        if (enchantLevel <= 0) return;

        UUID uuid = player.m_20148_();
        PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());

        // Shown on the first use after the entry is created or its flag is cleared.
        if (!data.hasWarned) {
            sendMessage(player, "activated");
            data.hasWarned = true;
            data.currentLevel = enchantLevel;
        }

        BlockPos hitPos = event.getPos();
        // The event is not cancelled here; the area conversion runs alongside whatever else the
        // event triggers.
        reclaimWasteland(player, hitPos, enchantLevel);
        }

        @SubscribeEvent
        public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        EquipmentSlot slot = event.getSlot();
        // Only hand slots matter, since the level comes from the main-hand hoe.
        if (slot != EquipmentSlot.MAINHAND && slot != EquipmentSlot.OFFHAND) return;

        int level = getReclaimWastelandLevel(player);
        UUID uuid = player.m_20148_();
        PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());

        // Still enchanted: clearing the flag makes the next use announce again. Otherwise reset
        // wipes everything, so switching to a sword zeroes the tilled total.
        if (level > 0) {
            data.hasWarned = false;
            data.currentLevel = level;
        } else {
            data.reset();
        }
        }

        @SubscribeEvent
        public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Frees the per-player entry so the map does not keep players who have left.
        if (event.getEntity() != null) {
            PLAYER_DATA.remove(event.getEntity().m_20148_());
        }
        }
    }
}
