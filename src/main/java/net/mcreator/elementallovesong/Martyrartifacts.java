/*
 * Tracks players whose equipped items carry the martyr enchantment and kills the player when such
 * an item is used up. Server-side event handlers check armor, held items and block or click
 * actions for a martyr item whose damage has reached its maximum, and call triggerMartyrDeath,
 * which broadcasts a message, plays sounds, spawns particles, shrinks each martyr stack by one and
 * kills the player. The per-tick handler also sends one-time low-durability warnings. When the
 * rapid consumption enchantment is also worn, it adds extra wear to the martyr items. Per-player
 * flags live in PLAYER_DATA, keyed by UUID, and guard against repeated warnings and re-entrant
 * deaths. Messages are looked up in three in-code language tables.
 */
package net.mcreator.elementallovesong;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class Martyrartifacts {

    // ========== 配置（直接常量） ==========
    private static final class Config {
        /**
         * Number of halo iterations in spawnMartyrParticles; each iteration spawns three particle
         * bursts.
         */
        static final int PARTICLE_COUNT = 30;
    }

    // ========== 多语言消息系统 ==========
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // 中文消息
        Map<String, String> zh = new HashMap<>();
        // Keys must match across all three tables; a key missing from the selected table falls
        // back to the key text itself in getMessage. Templates with %s take one argument, and %%
        // renders a literal percent sign.
        zh.put("martyr_activate", "§c💀 殉器激活！你与装备同归于尽！");
        zh.put("martyr_warning", "§c⚠ 殉器装备即将损坏！你将付出生命的代价！");
        zh.put("martyr_low_durability", "§c⚠ 殉器装备耐久已不足 §e%s%%§c！");
        zh.put("martyr_death", "§c💀 %s 被殉器吞噬了生命！");
        zh.put("martyr_rapid_synergy", "§c⚡ 殉器与快速消耗产生共鸣！耐久流失加速！");
        zh.put("martyr_tool_broken", "§c💀 你的殉器工具碎裂了！");
        zh.put("martyr_armor_broken", "§c💀 你的殉器盔甲碎裂了！");
        zh.put("status_title", "§8§l═══ §c💀§8§l 殉器 §c💀§8§l ═══");
        zh.put("status_active", "§7状态: §c已激活(死亡契约)");
        zh.put("status_inactive", "§7状态: §a未激活");
        zh.put("status_no_enchant", "§7未装备殉器附魔");
        zh.put("status_durability", "§7耐久状态: %s");
        zh.put("status_durability_good", "§a良好");
        zh.put("status_durability_low", "§e较低");
        zh.put("status_durability_critical", "§c危险");
        zh.put("status_rapid_synergy", "§7快速消耗联动: §c已激活");
        MESSAGES.put("zh_cn", zh);

        // 英文消息
        Map<String, String> en = new HashMap<>();
        en.put("martyr_activate", "§c💀 Martyr Artifact activated! You die with your gear!");
        en.put("martyr_warning", "§c⚠ Martyr artifact gear is about to break! You will pay with your life!");
        en.put("martyr_low_durability", "§c⚠ Martyr artifact durability below §e%s%%§c!");
        en.put("martyr_death", "§c💀 %s was consumed by the martyr artifact!");
        en.put("martyr_rapid_synergy", "§c⚡ Martyr artifact resonates with Rapid Consumption! Durability drains faster!");
        en.put("martyr_tool_broken", "§c💀 Your martyr tool shattered!");
        en.put("martyr_armor_broken", "§c💀 Your martyr armor shattered!");
        en.put("status_title", "§8§l═══ §c💀§8§l Martyr Artifact §c💀§8§l ═══");
        en.put("status_active", "§7Status: §cActive (Death Contract)");
        en.put("status_inactive", "§7Status: §aInactive");
        en.put("status_no_enchant", "§7No Martyr Artifact equipped");
        en.put("status_durability", "§7Durability: %s");
        en.put("status_durability_good", "§aGood");
        en.put("status_durability_low", "§eLow");
        en.put("status_durability_critical", "§cCritical");
        en.put("status_rapid_synergy", "§7Rapid Consumption Synergy: §cActive");
        MESSAGES.put("en_us", en);

        // 文言消息
        Map<String, String> ancient = new HashMap<>();
        ancient.put("martyr_activate", "§c💀 殉器启！汝与器同亡！");
        ancient.put("martyr_warning", "§c⚠ 殉器将毁！汝命将偿！");
        ancient.put("martyr_low_durability", "§c⚠ 殉器耐不足 §e%s%%§c！");
        ancient.put("martyr_death", "§c💀 %s 为殉器所噬！");
        ancient.put("martyr_rapid_synergy", "§c⚡ 殉器与速耗共鸣！耐损加速！");
        ancient.put("martyr_tool_broken", "§c💀 殉器碎！");
        ancient.put("martyr_armor_broken", "§c💀 殉甲碎！");
        ancient.put("status_title", "§8§l═══ §c💀§8§l 殉器 §c💀§8§l ═══");
        ancient.put("status_active", "§7态: §c已启(死契)");
        ancient.put("status_inactive", "§7态: §a未启");
        ancient.put("status_no_enchant", "§7未装殉器咒");
        ancient.put("status_durability", "§7耐状: %s");
        ancient.put("status_durability_good", "§a良");
        ancient.put("status_durability_low", "§e低");
        ancient.put("status_durability_critical", "§c危");
        ancient.put("status_rapid_synergy", "§7速耗联动: §c已启");
        MESSAGES.put("zh_ancient", ancient);
    }

    private static String getLanguage() {
        try {
            // Reads the language.code entry of the active language table, falling back to en_us
            // when the entry is absent.
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            // Any code starting with zh_ancient selects the classical table; other zh codes such
            // as zh_tw map to zh_cn, and everything else, for example fr_fr, maps to en_us.
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) return "zh_ancient";
            if (lang.startsWith("zh")) return "zh_cn";
            return "en_us";
        } catch (Exception e) {
            // Any failure while reading the language falls back to English rather than breaking
            // message delivery.
            return "en_us";
        }
    }

    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // An unknown language falls back to the en_us table.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        // An unknown key is returned verbatim, so typos show up as raw key text in chat.
        String template = msgs.getOrDefault(key, key);
        try {
            // For example, martyr_low_durability formatted with 5 yields the warning text ending
            // in 5% after the colour codes.
            return String.format(template, args);
        } catch (Exception e) {
            // A template that does not fit the arguments is shown unformatted instead of throwing.
            return template;
        }
    }

    private static void sendMessage(Entity entity, String key, Object... args) {
        // Non-player entities are silently ignored.
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    private static void sendMessageToAllPlayers(Level level, String key, Object... args) {
        // Broadcasts only on the server side; with a null level nothing is sent.
        if (level == null || level.m_5776_()) return;
        String message = getMessage(key, args);
        // The text is formatted once, then sent to every player the level lists, with the flag
        // false, unlike sendMessage, which passes true.
        for (Player player : level.m_6907_()) {
            player.m_5661_(Component.m_237113_(message), false);
        }
    }

    // ========== 附魔注册 ==========
    private static final RegistryObject<Enchantment> MARTYR = ElementallovesongModEnchantments.MARTYR_ARTIFACT;
    /**
     * Both are fetched lazily through isPresent/get in the helpers, so an unregistered enchantment
     * simply disables the matching checks.
     */
    private static final RegistryObject<Enchantment> RAPID_CONSUMPTION = ElementallovesongModEnchantments.RAPID_CONSUMPTION;

    /**
     * Slots scanned for martyr and rapid consumption items: four armor slots plus both hands.
     */
    private static final List<EquipmentSlot> ALL_SLOTS = Arrays.asList(
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET,
            EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND
    );

    private static final List<EquipmentSlot> ARMOR_SLOTS = Arrays.asList(
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    );

    /**
     * Used only to decide whether a broken martyr item was a held tool or armor, which picks the
     * message.
     */
    private static final List<EquipmentSlot> HAND_SLOTS = Arrays.asList(
            EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND
    );

    // ========== 状态管理 ==========
    private static class MartyrData {
        /**
         * Set once the low or critical durability warning has been sent. Cleared when no martyr
         * item is low or critical any more, or by reset.
         */
        boolean hasWarned = false;
        /**
         * The synergy warning is sent at most once until reset, which happens when the player
         * wears no martyr item or after a martyr death.
         */
        boolean hasSynergyWarned = false;
        /**
         * Guards triggerMartyrDeath against re-entry and tells onLivingDeath to skip its own stack
         * shrink.
         */
        boolean isDying = false;

        void reset() {
            hasWarned = false;
            hasSynergyWarned = false;
            isDying = false;
        }
    }

    /**
     * Concurrent map because handlers for different players may touch it. Entries are created
     * lazily, removed at logout and cleared at server start.
     */
    private static final Map<UUID, MartyrData> PLAYER_DATA = new ConcurrentHashMap<>();

    private static MartyrData getPlayerData(Player player) {
        // Creates the entry on first use. Read-only callers such as the tick reset path use
        // PLAYER_DATA.get, so they do not create entries.
        return PLAYER_DATA.computeIfAbsent(player.m_20148_(), k -> new MartyrData());
    }

    // ========== 音效系统 ==========
    private static void playSoundAtPlayer(Player player, String soundLocation, float volume, float pitch) {
        // Resolves the sound by its registry id and plays it at the player's position in the
        // PLAYERS category.
        if (player == null) return;
        try {
            // A malformed id throws here and is swallowed by the catch below, so bad sound names
            // never interrupt gameplay.
            ResourceLocation key = new ResourceLocation(soundLocation);
            SoundEvent sound = BuiltInRegistries.f_256894_.m_7745_(key);
            // An id with no registered sound plays nothing.
            if (sound != null) {
                player.m_9236_().m_6263_(
                        null,
                        player.m_20185_(),
                        player.m_20186_(),
                        player.m_20189_(),
                        sound,
                        SoundSource.PLAYERS,
                        volume,
                        pitch
                );
            }
        } catch (Exception e) {
            // 静默失败
        }
    }

    // ========== 辅助方法 ==========
    private static boolean hasMartyrArtifact(ItemStack stack) {
        // Empty stacks and a missing enchantment registration both count as no martyr item.
        if (stack.m_41619_() || !MARTYR.isPresent()) return false;
        Enchantment ench = MARTYR.get();
        if (ench == null) return false;
        // Any enchantment level of 1 or more qualifies.
        return EnchantmentHelper.m_44843_(ench, stack) > 0;
    }

    private static boolean hasAnyMartyr(Player player) {
        for (EquipmentSlot slot : ALL_SLOTS) {
            if (hasMartyrArtifact(player.m_6844_(slot))) return true;
        }
        return false;
    }

    /**
     * Returns the live stacks, not copies, so damage applied to them in onPlayerTick changes the
     * equipped items.
     */
    private static List<ItemStack> getMartyrItems(Player player) {
        List<ItemStack> result = new ArrayList<>();
        for (EquipmentSlot slot : ALL_SLOTS) {
            ItemStack stack = player.m_6844_(slot);
            if (hasMartyrArtifact(stack)) {
                result.add(stack);
            }
        }
        return result;
    }

    private static boolean isItemAboutToBreak(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41763_()) return false;
        int maxDamage = stack.m_41776_();
        if (maxDamage <= 0) return false;
        int currentDamage = stack.m_41773_();
        int remaining = maxDamage - currentDamage;
        // Low threshold: at most 10 uses left, or at most 5 percent left by integer division. With
        // max 250 and damage 240, 10 remain, so it is true. With max 1000 and damage 950,
        // 50*100/1000 is 5, so it is also true.
        return remaining <= 10 || (remaining * 100 / maxDamage <= 5);
    }

    private static boolean isItemCritical(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41763_()) return false;
        int maxDamage = stack.m_41776_();
        if (maxDamage <= 0) return false;
        int currentDamage = stack.m_41773_();
        int remaining = maxDamage - currentDamage;
        // Critical threshold: at most 5 uses left, or at most 2 percent left. With max 1000 and
        // damage 980, 20*100/1000 is 2, so it is true. Every critical stack is also low, which is
        // why onPlayerTick tests critical first.
        return remaining <= 5 || (remaining * 100 / maxDamage <= 2);
    }

    private static boolean hasAnyRapidConsumption(Player player) {
        for (EquipmentSlot slot : ALL_SLOTS) {
            ItemStack stack = player.m_6844_(slot);
            // Checks every slot, not only slots holding martyr items, so rapid consumption on any
            // equipped item counts.
            if (!stack.m_41619_() && RAPID_CONSUMPTION.isPresent()) {
                Enchantment ench = RAPID_CONSUMPTION.get();
                if (ench != null && EnchantmentHelper.m_44843_(ench, stack) > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    // ========== 死亡触发 ==========
    private static void triggerMartyrDeath(Player player) {
        MartyrData data = getPlayerData(player);
        // A second trigger while the first is still running, for example from the death handlers
        // reached during the kill below, returns immediately.
        if (data.isDying) return;

        data.isDying = true;

        // The display name is resolved before the kill so the broadcast can use it.
        String playerName = player.m_7755_().getString();
        sendMessageToAllPlayers(player.m_9236_(), "martyr_death", playerName);
        sendMessage(player, "martyr_activate");

        // 死亡音效
        playSoundAtPlayer(player, "minecraft:entity.player.death", 1.0f, 0.8f);
        // Sounds and particles run before the stacks shrink. A stack of count 1 becomes empty
        // after shrinking, which would hide its enchantments from hasAnyRapidConsumption.
        if (hasAnyRapidConsumption(player)) {
            // 联动额外特效
            playSoundAtPlayer(player, "minecraft:entity.lightning_bolt.impact", 1.5f, 0.5f);
        }

        // 生成爆炸性粒子
        spawnMartyrParticles(player);

        // 殉器物品数量减一
        for (EquipmentSlot slot : ALL_SLOTS) {
            // Each equipped martyr stack loses one item; a single-item stack is used up.
            ItemStack stack = player.m_6844_(slot);
            if (hasMartyrArtifact(stack)) {
                stack.m_41774_(1);
            }
        }

        // 死亡
        player.m_6469_(player.m_9236_().m_269111_().m_269425_(), Float.MAX_VALUE);
        // Health is forced to zero after the maximum-damage hit, so the player dies even if that
        // hit was reduced.
        player.m_21153_(0);

        // Clearing isDying and the warning flags here lets the next life start fresh. Until this
        // line, a death handler reached during the kill sees isDying as true.
        data.reset();
    }

    // ========== 粒子系统 ==========
    private static void spawnMartyrParticles(Player player) {
        // Particles are sent through the server level only; on a client level nothing is spawned.
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;

        Random random = new Random();

        // 死亡光环
        for (int i = 0; i < Config.PARTICLE_COUNT; i++) {
            // Halo points fall on a ring of random radius between 0.5 and 3.5 blocks, at heights
            // 0.5 to 2.5 above the player's base position.
            double angle = random.nextDouble() * Math.PI * 2;
            double radius = 0.5 + random.nextDouble() * 3.0;
            double x = player.m_20185_() + Math.cos(angle) * radius;
            double y = player.m_20186_() + 0.5 + random.nextDouble() * 2.0;
            double z = player.m_20189_() + Math.sin(angle) * radius;

            serverLevel.m_8767_(ParticleTypes.f_123744_, x, y, z, 3, 0.1, 0.1, 0.1, 0.02);
            serverLevel.m_8767_(ParticleTypes.f_123755_, x, y + 0.5, z, 2, 0.1, 0.1, 0.1, 0.01);
            serverLevel.m_8767_(ParticleTypes.f_123745_, x, y + 0.2, z, 1, 0.1, 0.1, 0.1, 0.02);
        }

        // 地面爆炸
        for (int i = 0; i < 10; i++) {
            // Ten ground bursts within plus or minus 2 blocks horizontally, just above foot level.
            double x = player.m_20185_() + (random.nextDouble() - 0.5) * 4;
            double z = player.m_20189_() + (random.nextDouble() - 0.5) * 4;
            serverLevel.m_8767_(ParticleTypes.f_123802_, x, player.m_20186_() + 0.1, z, 5, 0.5, 0.1, 0.5, 0.02);
        }

        // 身体周围的粒子
        for (int i = 0; i < 30; i++) {
            double x = player.m_20185_() + (random.nextDouble() - 0.5) * 2.0;
            double y = player.m_20186_() + 1.0 + random.nextDouble() * 1.5;
            double z = player.m_20189_() + (random.nextDouble() - 0.5) * 2.0;
            // A count of 0 speed spread places each of the 30 body particles exactly at its random
            // point, within plus or minus 1 block and 1 to 2.5 blocks up.
            serverLevel.m_8767_(ParticleTypes.f_123792_, x, y, z, 1, 0, 0, 0, 0);
        }

        // 联动特效（与快速消耗）
        if (hasAnyRapidConsumption(player)) {
            // Extra bursts within plus or minus 2.5 blocks and up to 3 blocks high, shown only
            // while rapid consumption is equipped.
            for (int i = 0; i < 20; i++) {
                double x = player.m_20185_() + (random.nextDouble() - 0.5) * 5;
                double y = player.m_20186_() + random.nextDouble() * 3;
                double z = player.m_20189_() + (random.nextDouble() - 0.5) * 5;
                serverLevel.m_8767_(ParticleTypes.f_123746_, x, y, z, 5, 0.2, 0.2, 0.2, 0.05);
                serverLevel.m_8767_(ParticleTypes.f_123809_, x, y + 0.5, z, 3, 0.1, 0.1, 0.1, 0.02);
            }
        }
    }

    // ========== 联动效果（快速消耗） ==========
    public static boolean checkRapidConsumptionSynergy(Player player, ItemStack stack, int damageAmount) {
        // Returns false for non-martyr stacks before touching the player, so callers can pass any
        // stack.
        if (!hasMartyrArtifact(stack)) return false;
        if (player == null || player.m_9236_().m_5776_()) return false;

        // Predicts whether applying damageAmount would use the item up. With max 250, current 245
        // and amount 5, the new damage is 250, which is at least 250, so the death triggers and
        // true is returned. This happens before the damage is applied.
        int currentDamage = stack.m_41773_();
        int maxDamage = stack.m_41776_();
        int newDamage = currentDamage + damageAmount;

        if (newDamage >= maxDamage) {
            triggerMartyrDeath(player);
            return true;
        }

        return false;
    }

    // ========== 事件处理 ==========
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Handles the hurt player's own armor; attacks made by a player are handled separately in
        // onPlayerAttack.
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;
        if (!hasAnyMartyr(player)) return;

        // Only armor slots are checked here, and the first martyr armor piece found at or past its
        // maximum damage triggers the death.
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack armor = player.m_6844_(slot);
            if (!armor.m_41619_() && hasMartyrArtifact(armor)) {
                // Items that cannot take damage are skipped, because their damage never reaches a
                // maximum.
                if (armor.m_41763_() && armor.m_41773_() >= armor.m_41776_()) {
                    sendMessage(player, "martyr_armor_broken");
                    triggerMartyrDeath(player);
                    return;
                }
            }
        }
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // Both right-click handlers check the stack from the event, which may be either hand.
        checkToolBreak(event.getEntity(), event.getItemStack());
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        checkToolBreak(event.getEntity(), event.getItemStack());
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        if (player == null || player.m_9236_().m_5776_()) return;
        // Block breaking always checks the main-hand item.
        checkToolBreak(player, player.m_21205_());
    }

    @SubscribeEvent
    public static void onPlayerAttack(LivingHurtEvent event) {
        // The causing entity of the damage source must be a player for this handler to act.
        if (!(event.getSource().m_7639_() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;
        if (!hasAnyMartyr(player)) return;

        ItemStack weapon = player.m_21205_();
        if (weapon.m_41619_()) return;
        if (!hasMartyrArtifact(weapon)) return;
        // The main-hand weapon must be a damageable martyr item; otherwise the attack is ignored.
        if (!weapon.m_41763_()) return;

        if (weapon.m_41773_() >= weapon.m_41776_()) {
            sendMessage(player, "martyr_tool_broken");
            triggerMartyrDeath(player);
        }
    }

    private static void checkToolBreak(Player player, ItemStack stack) {
        if (player == null || player.m_9236_().m_5776_()) return;
        // The cheap any-martyr scan runs before the per-stack checks.
        if (!hasAnyMartyr(player)) return;

        if (stack.m_41619_() || !hasMartyrArtifact(stack)) return;
        if (!stack.m_41763_()) return;

        // The death triggers only when damage has already reached the maximum; lower wear only
        // produces warnings in onPlayerTick.
        if (stack.m_41773_() >= stack.m_41776_()) {
            sendMessage(player, "martyr_tool_broken");
            triggerMartyrDeath(player);
        }
    }

    // ========== 主Tick事件 ==========
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick in the END phase, after the player's own update.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player == null) return; // 防止空指针
        Player player = event.player;
        Level level = player.m_9236_();
        if (level.m_5776_()) return;

        // Players without martyr items get any existing flags reset, so warnings fire again if
        // they re-equip one.
        if (!hasAnyMartyr(player)) {
            MartyrData data = PLAYER_DATA.get(player.m_20148_());
            if (data != null) data.reset();
            return;
        }

        MartyrData data = getPlayerData(player);
        List<ItemStack> martyrItems = getMartyrItems(player);

        boolean hasLowDurability = false;
        boolean hasCriticalDurability = false;
        boolean hasBroken = false;

        // Flags are aggregated across all martyr items; the first item found at its maximum ends
        // the scan, because death wins over warnings.
        for (ItemStack stack : martyrItems) {
            if (stack.m_41619_()) continue;

            if (stack.m_41763_() && stack.m_41773_() >= stack.m_41776_()) {
                hasBroken = true;
                break;
            }

            // Critical is tested first because every critical stack would also pass the low test.
            if (isItemCritical(stack)) {
                hasCriticalDurability = true;
            } else if (isItemAboutToBreak(stack)) {
                hasLowDurability = true;
            }
        }

        if (hasBroken) {
            boolean isTool = false;
            // The hand slots are rechecked to choose the message; any broken martyr item not in a
            // hand is reported as armor.
            for (EquipmentSlot slot : HAND_SLOTS) {
                ItemStack stack = player.m_6844_(slot);
                if (!stack.m_41619_() && hasMartyrArtifact(stack)) {
                    if (stack.m_41773_() >= stack.m_41776_()) {
                        isTool = true;
                        sendMessage(player, "martyr_tool_broken");
                        break;
                    }
                }
            }
            if (!isTool) {
                sendMessage(player, "martyr_armor_broken");
            }
            triggerMartyrDeath(player);
            return;
        }

        // Only one warning is sent per low period. A stack that moves from low to critical while
        // hasWarned is still set gets no second warning.
        if (hasCriticalDurability && !data.hasWarned) {
            // The arguments 2 and 5 below match the percentage thresholds of isItemCritical and
            // isItemAboutToBreak.
            sendMessage(player, "martyr_low_durability", 2);
            playSoundAtPlayer(player, "minecraft:block.portal.ambient", 0.5f, 0.5f);
            if (hasAnyRapidConsumption(player) && !data.hasSynergyWarned) {
                sendMessage(player, "martyr_rapid_synergy");
                data.hasSynergyWarned = true;
            }
            data.hasWarned = true;
        } else if (hasLowDurability && !data.hasWarned) {
            sendMessage(player, "martyr_low_durability", 5);
            playSoundAtPlayer(player, "minecraft:block.note_block.bell", 0.3f, 0.8f);
            if (hasAnyRapidConsumption(player) && !data.hasSynergyWarned) {
                sendMessage(player, "martyr_rapid_synergy");
                data.hasSynergyWarned = true;
            }
            data.hasWarned = true;
        } else if (!hasLowDurability && !hasCriticalDurability) {
            // Reached only when no martyr item is low or critical, for example after a repair,
            // which re-arms the warning.
            data.hasWarned = false;
        }

        // 联动效果：快速消耗让殉器耐久流失更快（每40刻额外损耗1点）
        if (hasAnyRapidConsumption(player) && level.m_46467_() % 40 == 0) {
            // Only martyr items take the extra wear, even when rapid consumption sits on another
            // slot.
            for (ItemStack stack : martyrItems) {
                if (stack.m_41763_() && stack.m_41773_() < stack.m_41776_()) {
                    // Always 1 here, because the guard above ensures at least one use is left.
                    int extraDamage = Math.min(1, stack.m_41776_() - stack.m_41773_());
                    if (extraDamage > 0) {
                        stack.m_41721_(stack.m_41773_() + extraDamage);
                        // The extra point can use up an item; for example, max 100 at damage 99
                        // becomes 100, which triggers the death and ends the tick.
                        if (stack.m_41773_() >= stack.m_41776_()) {
                            triggerMartyrDeath(player);
                            return;
                        }
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Covers deaths from any cause other than the martyr trigger.
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        MartyrData data = PLAYER_DATA.get(player.m_20148_());
        // Skips players dying through triggerMartyrDeath, which has already shrunk their martyr
        // stacks.
        if (data != null && data.isDying) return;

        // On an ordinary death, each equipped martyr stack still loses one item.
        for (EquipmentSlot slot : ALL_SLOTS) {
            ItemStack stack = player.m_6844_(slot);
            if (hasMartyrArtifact(stack)) {
                stack.m_41774_(1);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof Player)) return;

        // Any martyr stack left in a player's death drops is removed, so it does not drop.
        event.getDrops().removeIf(drop -> {
            ItemStack stack = drop.m_32055_();
            return hasMartyrArtifact(stack);
        });
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            // Drops the player's flags so the map does not keep departed players.
            PLAYER_DATA.remove(event.getEntity().m_20148_());
        }
    }

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        // Clears flags left over from a previous server run in the same process.
        PLAYER_DATA.clear();
    }

    /**
     * Non-player entities never count as carrying the enchantment.
     */
    public static boolean hasEnchant(Entity entity) {
        if (entity instanceof Player p) return hasAnyMartyr(p);
        return false;
    }

    /**
     * True only between the start of triggerMartyrDeath and its reset.
     */
    public static boolean isDying(Entity entity) {
        if (entity == null) return false;
        MartyrData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null && data.isDying;
    }

    /**
     * Requires both enchantments to be present anywhere in the scanned slots.
     */
    public static boolean isSynergyActive(Entity entity) {
        if (entity instanceof Player p) {
            return hasAnyMartyr(p) && hasAnyRapidConsumption(p);
        }
        return false;
    }

    public static String getPlayerStatus(Player player) {
        // A null player yields a fixed placeholder string instead of the status block.
        if (player == null) return "无数据";
        if (!hasAnyMartyr(player)) return "§7" + getMessage("status_no_enchant");

        // Builds the status from the title, a durability line filled with the good label, an
        // optional synergy line and the active line, in that order.
        MartyrData data = PLAYER_DATA.get(player.m_20148_());
        boolean hasRapid = hasAnyRapidConsumption(player);

        String durabilityStatus = getMessage("status_durability_good");

        // The synergy line carries its own newline, so the block has no blank line when that line
        // is absent.
        return String.format("%s\n%s\n%s%s",
                getMessage("status_title"),
                getMessage("status_durability", durabilityStatus),
                hasRapid ? getMessage("status_rapid_synergy") + "\n" : "",
                getMessage("status_active")
        );
    }
}
