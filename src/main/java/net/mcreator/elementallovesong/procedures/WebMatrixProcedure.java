/*
 * Server-side handler that, when an arrow owned by a player hits a living entity, surrounds the
 * target with web blocks and then applies a slowing effect and extra damage scaled by enchantment
 * level. onProjectileImpact reads the level from a bow or crossbow in the shooter's hands, turns
 * it into a zero-based index into the Config arrays, and calls generateWebCage followed by
 * applyExtraEffects. PLAYER_DATA holds per-player state: the activation notice, the time of the
 * last web_trap message and a running web count. The hand-slot equipment handler rearms or resets
 * it and logout drops it; chat text is chosen from MESSAGES by the current language code.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.ArrayList;
import java.util.Arrays;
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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * 蛛网阵附魔主流程类
 * 功能：箭矢射中生物时生成立方体蛛网牢笼，永久保留
 * 等级递进：等级越高，立方体体积越大
 * 消息根据当前语言自动切换：简体中文/文言/English
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class WebMatrixProcedure {

    // ==================== 配置参数 ====================
    private static final class Config {
        /**
         * Cap on the level read from the weapon; it equals the length of each array below, so
         * level - 1 is a valid index for levels 1 to 5.
         */
        static final int MAX_LEVEL = 5;

        // 立方体边长 = 体积等级: 2=2x2x2, 3=3x3x3, 4=4x4x4, 5=5x5x5, 6=6x6x6
        static final int[] CUBE_SIZES = {2, 3, 4, 5, 6};

        /**
         * Effect duration in ticks per level index, 60 to 220, i.e. 3 to 11 seconds at 20 ticks
         * per second.
         */
        static final int[] SLOW_DURATION = {60, 100, 140, 180, 220};
        /**
         * Amplifier 0 is the first effect level, so index 4 gives the third.
         */
        static final int[] SLOW_AMPLIFIER = {0, 0, 1, 1, 2};
        /**
         * Dealt in a separate damage call in applyExtraEffects, after the cage is built.
         */
        static final float[] EXTRA_DAMAGE = {0.5f, 1.0f, 1.5f, 2.0f, 2.5f};

        // 立方体蛛网配置
        static final float WEB_DENSITY = 0.7f;
        static final boolean SOLID_CAGE = false;

        /**
         * Base count for the first particle loop; spawnWebParticles adds 5 per level index, so
         * level 5 gives 40.
         */
        static final int PARTICLE_COUNT = 20;
    }

    // ==================== 附魔引用 ====================
    private static final RegistryObject<Enchantment> WEB_MATRIX_ENCHANT =
            ElementallovesongModEnchantments.WEB_MATRIX;

    // ==================== 玩家数据存储 ====================
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    /**
     * Shared by cage cell selection, particle positions and sound pitches.
     */
    private static final Random RANDOM = new Random();

    /**
     * currentLevel is written by the handlers, totalWebs counts listed cage positions, and
     * lastShotTick holds the game time of the last web_trap message.
     */
    private static class PlayerData {
        boolean hasWarned = false;
        int currentLevel = 0;
        int totalWebs = 0;
        long lastShotTick = 0;

        /**
         * Called when neither hand holds an enchanted weapon; the web count is lost too.
         */
        void reset() {
            hasWarned = false;
            currentLevel = 0;
            totalWebs = 0;
            lastShotTick = 0;
        }
    }

    // ==================== 多语言消息 ====================
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // 简体中文
        Map<String, String> zh = new HashMap<>();
        zh.put("activated", "§f✦ 蛛网阵附魔已激活！箭矢命中将生成永久蛛网牢笼！");
        zh.put("web_trap", "§f✦ 蛛网阵！目标被永久困于蛛网牢笼！");
        // %.1f prints the float damage with one decimal, e.g. 2.5f as 2.5.
        zh.put("web_damage", "§f✦ 蛛网阵！额外造成 §e%.1f §f点魔法伤害！");
        zh.put("deactivated", "§7✦ 蛛网阵附魔已失效");
        zh.put("status_title", "§8§l═══ §f🕸§8§l 蛛网阵 §f🕸§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        // status_size takes the cube side three times.
        zh.put("status_size", "§7牢房大小: §e%d×%d×%d");
        zh.put("status_webs", "§7已生成蛛网: §e%d");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§a已激活");
        zh.put("status_inactive", "§c未激活");
        zh.put("status_no_enchant", "§7未装备蛛网阵附魔的弓/弩");
        zh.put("status_permanent", "§7蛛网: §e永久");
        MESSAGES.put("zh_cn", zh);

        // 英语
        Map<String, String> en = new HashMap<>();
        en.put("activated", "§f✦ Web Matrix activated! Arrows will create permanent cobweb cages!");
        en.put("web_trap", "§f✦ Web Matrix! Target permanently trapped in cobweb cage!");
        en.put("web_damage", "§f✦ Web Matrix! Dealt §e%.1f §fextra magic damage!");
        en.put("deactivated", "§7✦ Web Matrix deactivated");
        en.put("status_title", "§8§l═══ §f🕸§8§l Web Matrix §f🕸§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_size", "§7Cage Size: §e%d×%d×%d");
        en.put("status_webs", "§7Total Webs: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§aActive");
        en.put("status_inactive", "§cInactive");
        en.put("status_no_enchant", "§7No Web Matrix enchanted bow/crossbow equipped");
        en.put("status_permanent", "§7Webs: §ePermanent");
        MESSAGES.put("en_us", en);

        // 文言
        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§f✦ 蛛网阵咒已启！矢中则生永固蛛网囚笼！");
        ancient.put("web_trap", "§f✦ 蛛网阵！敌永陷蛛网囚笼！");
        ancient.put("web_damage", "§f✦ 蛛网阵！加 §e%.1f §f点法伤！");
        ancient.put("deactivated", "§7✦ 蛛网阵咒已失");
        ancient.put("status_title", "§8§l═══ §f🕸§8§l 蛛网阵咒 §f🕸§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_size", "§7囚笼: §e%d×%d×%d");
        ancient.put("status_webs", "§7已生网: §e%d");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§a已启");
        ancient.put("status_inactive", "§c未启");
        ancient.put("status_no_enchant", "§7未装蛛网阵弓弩");
        ancient.put("status_permanent", "§7蛛网: §e永固");
        MESSAGES.put("zh_ancient", ancient);
    }

    // ==================== 多语言工具方法 ====================
    private static String getLanguage() {
        // zh_ancient prefixes are tested before the general zh prefix; any other code, or an
        // exception, gives en_us.
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) return "zh_ancient";
            else if (lang.startsWith("zh")) return "zh_cn";
            else return "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }

    /**
     * An unknown key returns the key itself; a template that cannot take the arguments is returned
     * unformatted.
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
     * Null and non-player entities receive nothing.
     */
    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    // ==================== 工具方法 ====================
    private static int getWebMatrixLevel(LivingEntity entity) {
        if (entity == null) return 0;
        if (WEB_MATRIX_ENCHANT == null || !WEB_MATRIX_ENCHANT.isPresent()) return 0;

        Enchantment enchantment = WEB_MATRIX_ENCHANT.get();
        if (enchantment == null) return 0;

        // Returns the level from the first hand, main then off, holding an enchanted bow or
        // crossbow, capped at MAX_LEVEL; it is not the higher of the two, so main 2 and off 5 give
        // 2.
        for (EquipmentSlot slot : Arrays.asList(EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND)) {
            ItemStack stack = entity.m_6844_(slot);
            // Empty stacks and items that are neither BowItem nor CrossbowItem are skipped even if
            // they carry the enchantment.
            if (!stack.m_41619_() && (stack.m_41720_() instanceof BowItem || stack.m_41720_() instanceof CrossbowItem)) {
                int level = EnchantmentHelper.m_44843_(enchantment, stack);
                if (level > 0) return Math.min(level, Config.MAX_LEVEL);
            }
        }
        return 0;
    }

    private static String getRomanLevel(int level) {
        return switch(level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            default -> String.valueOf(level);
        };
    }

    /**
     * A position qualifies only if its block is none of the eight listed types, its fluid is
     * neither listed fluid, and the state passes m_60795_ or m_247087_; any other block is left in
     * place and that cell stays open.
     */
    private static boolean canPlaceWeb(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60713_(Blocks.f_50752_)) return false;
        if (state.m_60713_(Blocks.f_50080_)) return false;
        if (state.m_60713_(Blocks.f_50723_)) return false;
        if (state.m_60713_(Blocks.f_220863_)) return false;
        if (state.m_60713_(Blocks.f_50375_)) return false;
        if (state.m_60713_(Blocks.f_50272_)) return false;
        if (state.m_60713_(Blocks.f_50448_)) return false;
        if (state.m_60713_(Blocks.f_50447_)) return false;
        FluidState fluid = level.m_6425_(pos);
        if (fluid.m_76152_() == Fluids.f_76193_ || fluid.m_76152_() == Fluids.f_76195_) return false;
        return state.m_60795_() || state.m_247087_();
    }

    /**
     * True when the box from m_20191_ overlaps the unit cube at pos; a null entity never blocks a
     * cell.
     */
    private static boolean isInsideEntity(Level level, BlockPos pos, Entity entity) {
        if (entity == null) return false;
        return entity.m_20191_().m_82314_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1);
    }

    // ==================== 核心功能：给一个独立的立方体生成蛛网 ====================
    private static void generateWebCage(Level level, BlockPos centerPos, int levelIndex, LivingEntity target, Player shooter) {
        // Requires a ServerLevel with m_5776_ false; target must be non-null since its position is
        // read below, and levelIndex must be 0 to 4.
        if (level.m_5776_()) return;
        if (!(level instanceof ServerLevel serverLevel)) return;

        int cubeSize = Config.CUBE_SIZES[levelIndex];
        // Offsets run from -halfSide to cubeSize - halfSide - 1: size 5 gives -2..2, centred,
        // while even sizes lean negative, size 4 giving -2..1 and size 2 giving -1..0.
        int halfSide = cubeSize / 2;

        // 生成立方体表面蛛网
        List<BlockPos> webPositions = new ArrayList<>();

        for (int x = -halfSide; x < cubeSize - halfSide; x++) {
            for (int y = -halfSide; y < cubeSize - halfSide; y++) {
                for (int z = -halfSide; z < cubeSize - halfSide; z++) {
                    boolean placeWeb = false;

                    // 只放置立方体表面
                    boolean isSurface = (x == -halfSide || x == cubeSize - halfSide - 1 ||
                            y == -halfSide || y == cubeSize - halfSide - 1 ||
                            z == -halfSide || z == cubeSize - halfSide - 1);

                    // Each face cell is picked with a 70% chance (WEB_DENSITY) and inner cells
                    // never are. Size 5 has 125 - 27 = 98 face cells, about 69 picked on average;
                    // size 2 has all 8 cells on the surface.
                    if (isSurface && RANDOM.nextFloat() < Config.WEB_DENSITY) {
                        placeWeb = true;
                    }

                    if (placeWeb) {
                        BlockPos webPos = centerPos.m_7918_(x, y, z);
                        // A picked cell is kept only if it is outside the target's box and passes
                        // canPlaceWeb.
                        if (!isInsideEntity(level, webPos, target) && canPlaceWeb(level, webPos)) {
                            webPositions.add(webPos);
                        }
                    }
                }
            }
        }

        // 确保目标上下及四周有蛛网
        BlockPos below = target.m_20183_().m_7495_();
        // Below, above and the four horizontal neighbours of the target's block are added with the
        // same checks, and may duplicate face cells already listed.
        if (canPlaceWeb(level, below) && !isInsideEntity(level, below, target)) {
            webPositions.add(below);
        }
        BlockPos above = target.m_20183_().m_7494_();
        if (canPlaceWeb(level, above) && !isInsideEntity(level, above, target)) {
            webPositions.add(above);
        }
        // i = 0..3 yields offsets (1,0,0), (0,0,1), (-1,0,0) and (0,0,-1).
        for (int i = 0; i < 4; i++) {
            BlockPos sidePos = target.m_20183_().m_7918_(
                    (i % 2 == 0 ? (i < 2 ? 1 : -1) : 0),
                    0,
                    (i % 2 == 1 ? (i < 3 ? 1 : -1) : 0)
            );
            if (canPlaceWeb(level, sidePos) && !isInsideEntity(level, sidePos, target)) {
                webPositions.add(sidePos);
            }
        }

        // 放置蛛网
        for (BlockPos pos : webPositions) {
            // Each listed position is set with flag 3; a duplicated position is set twice.
            level.m_7731_(pos, Blocks.f_50033_.m_49966_(), 3);
        }

        // 更新玩家数据
        if (shooter != null) {
            UUID uuid = shooter.m_20148_();
            PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
            // Grows by the list size, duplicates included, not by the number of distinct
            // positions.
            data.totalWebs += webPositions.size();
        }

        // 生成效果
        spawnWebParticles(serverLevel, centerPos, cubeSize, levelIndex);

        // Each sound's pitch is its base plus up to 0.3 at random.
        serverLevel.m_5594_(null, centerPos, SoundEvents.f_12469_, SoundSource.BLOCKS, 0.6f, 0.5f + RANDOM.nextFloat() * 0.3f);
        serverLevel.m_5594_(null, centerPos, SoundEvents.f_12432_, SoundSource.HOSTILE, 0.4f, 0.5f + RANDOM.nextFloat() * 0.3f);
        serverLevel.m_5594_(null, centerPos, SoundEvents.f_12055_, SoundSource.BLOCKS, 0.5f, 0.4f + RANDOM.nextFloat() * 0.3f);
    }

    // ==================== 生成蛛网粒子 ====================
    private static void spawnWebParticles(ServerLevel serverLevel, BlockPos centerPos, int cubeSize, int levelIndex) {
        // Index 0 gives 20 particles here and 10 in the second loop; index 4 gives 40 and 22.
        int count = Config.PARTICLE_COUNT + levelIndex * 5;

        // 在立方体范围内随机散布粒子
        for (int i = 0; i < count; i++) {
            // Positions are uniform within a cube of side cubeSize centred on the middle of
            // centerPos's block.
            double x = centerPos.m_123341_() + 0.5 + (RANDOM.nextDouble() - 0.5) * cubeSize;
            double y = centerPos.m_123342_() + 0.5 + (RANDOM.nextDouble() - 0.5) * cubeSize;
            double z = centerPos.m_123343_() + 0.5 + (RANDOM.nextDouble() - 0.5) * cubeSize;

            float red = 0.7f + RANDOM.nextFloat() * 0.3f;
            float green = 0.7f + RANDOM.nextFloat() * 0.3f;
            float blue = 0.8f + RANDOM.nextFloat() * 0.2f;

            serverLevel.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.8f);
        }

        // 在中心周围的球面方向随机生成粒子
        for (int i = 0; i < 10 + levelIndex * 3; i++) {
            double angle1 = RANDOM.nextDouble() * 2 * Math.PI;
            double angle2 = RANDOM.nextDouble() * 2 * Math.PI;
            // Distance from the block middle runs from 0.5 to 0.5 + 0.6 * cubeSize, up to 4.1 for
            // size 6.
            double distance = 0.5 + RANDOM.nextDouble() * cubeSize * 0.6;

            double x = centerPos.m_123341_() + 0.5 + distance * Math.sin(angle1) * Math.cos(angle2);
            double y = centerPos.m_123342_() + 0.5 + distance * Math.sin(angle1) * Math.sin(angle2);
            double z = centerPos.m_123343_() + 0.5 + distance * Math.cos(angle1);

            serverLevel.m_8767_(ParticleTypes.f_123790_, x, y, z, 1, 0, 0, 0, 0.02);
        }

        // 中心粒子
        serverLevel.m_8767_(ParticleTypes.f_123747_,
                centerPos.m_123341_() + 0.5, centerPos.m_123342_() + 0.5, centerPos.m_123343_() + 0.5,
                1, 0, 0, 0, 0);
    }

    // ==================== 施加额外效果 ====================
    private static void applyExtraEffects(LivingEntity target, int levelIndex, Player shooter) {
        if (target == null) return;

        // 缓慢效果
        int slowDuration = Config.SLOW_DURATION[levelIndex];
        int slowAmplifier = Config.SLOW_AMPLIFIER[levelIndex];

        // Every configured duration and damage is positive, so both branches run for indices 0 to
        // 4.
        if (slowDuration > 0) {
            // Index 4 gives 220 ticks at amplifier 2.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_,
                    slowDuration, slowAmplifier, false, true));
        }

        // 额外魔法伤害
        float extraDamage = Config.EXTRA_DAMAGE[levelIndex];
        if (extraDamage > 0) {
            // The damage source comes from m_269111_().m_269425_() on the target's level; this
            // message goes out on every hit, unlike web_trap, which is throttled.
            target.m_6469_(target.m_9236_().m_269111_().m_269425_(), extraDamage);
            sendMessage(shooter, "web_damage", extraDamage);
        }
    }

    // ==================== 事件处理 ====================
    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        // Only handled where the projectile's level reports m_5776_ false.
        if (event.getProjectile().m_9236_().m_5776_()) return;

        if (!(event.getProjectile() instanceof AbstractArrow arrow)) return;

        HitResult hitResult = event.getRayTraceResult();
        // Block hits and misses stop here; only entity hits continue.
        if (hitResult == null || hitResult.m_6662_() != HitResult.Type.ENTITY) return;

        Entity hitEntity = ((EntityHitResult) hitResult).m_82443_();
        if (!(hitEntity instanceof LivingEntity hitLiving)) return;

        // The owner from m_19749_ must be a player; absent or non-player owners do nothing.
        Entity shooter = arrow.m_19749_();
        if (!(shooter instanceof Player player)) return;

        // The level comes from what the shooter holds at impact time, not from the weapon that
        // fired the arrow.
        int level = getWebMatrixLevel(player);
        if (level <= 0) return;

        // Levels 1..5 become indices 0..4 into the Config arrays.
        int levelIndex = level - 1;

        // 记录玩家数据
        UUID uuid = player.m_20148_();
        PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());

        // The notice goes out on the first qualifying hit and again after each hand-slot change
        // that leaves an enchanted weapon.
        if (!data.hasWarned) {
            sendMessage(player, "activated");
            data.hasWarned = true;
            data.currentLevel = level;
        }

        // The cage centres on the target's block position, not on the arrow's hit point.
        BlockPos hitPos = hitLiving.m_20183_();

        // 生成立方体蛛网
        generateWebCage(player.m_9236_(), hitPos, levelIndex, hitLiving, player);

        // 施加额外效果
        applyExtraEffects(hitLiving, levelIndex, player);

        // Uses game time from m_46467_ on the target's level; web_trap is sent at most once per 60
        // ticks, and the first only once that time exceeds 60.
        long currentTick = hitLiving.m_9236_().m_46467_();
        if (currentTick - data.lastShotTick > 60) {
            sendMessage(player, "web_trap");
            data.lastShotTick = currentTick;
        }
    }

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        EquipmentSlot slot = event.getSlot();
        // Armor changes are ignored; only the two hand slots matter for this enchantment.
        if (slot != EquipmentSlot.MAINHAND && slot != EquipmentSlot.OFFHAND) return;

        int level = getWebMatrixLevel(player);

        UUID uuid = player.m_20148_();
        PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());

        // An enchanted weapon rearms the activation notice; otherwise reset() zeroes totalWebs and
        // lastShotTick as well.
        if (level > 0) {
            data.hasWarned = false;
            data.currentLevel = level;
        } else {
            data.reset();
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            // Session totals are discarded, so getTotalWebs returns 0 until the next hit after
            // login.
            PLAYER_DATA.remove(event.getEntity().m_20148_());
        }
    }

    // ==================== 公开API ====================
    public static boolean hasEnchant(Entity entity) {
        return entity instanceof LivingEntity living && getWebMatrixLevel(living) > 0;
    }

    public static int getCurrentLevel(Entity entity) {
        return entity instanceof LivingEntity living ? getWebMatrixLevel(living) : 0;
    }

    public static int getTotalWebs(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        // 0 for entities without an entry.
        return data != null ? data.totalWebs : 0;
    }

    public static int getCubeSize(int level) {
        // Levels 1 to 5 map to sides 2 to 6; any other level gives 0.
        return (level > 0 && level <= Config.MAX_LEVEL) ? Config.CUBE_SIZES[level - 1] : 0;
    }

    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            // The next hit recreates the entry and sends the activation notice again.
            PLAYER_DATA.remove(entity.m_20148_());
        }
    }

    public static String getPlayerStatus(Player player) {
        // Null gives a fixed Chinese placeholder regardless of language.
        if (player == null) return "无数据";

        int level = getWebMatrixLevel(player);
        if (level <= 0) return "§7" + getMessage("status_no_enchant");

        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        // Entries exist only after a hit or a hand-slot change, so a holder who has done neither
        // is reported as unequipped.
        if (data == null) return "§7" + getMessage("status_no_enchant");

        int size = Config.CUBE_SIZES[level - 1];

        // Six lines joined by newlines; the status is always the active text because unequipped
        // players returned earlier.
        return String.format("%s\n%s\n%s\n%s\n%s\n%s",
                getMessage("status_title"),
                getMessage("status_level", getRomanLevel(level)),
                getMessage("status_size", size, size, size),
                getMessage("status_permanent"),
                getMessage("status_webs", data.totalWebs),
                getMessage("status_status", getMessage("status_active")));
    }
}
