/*
 * Makes items carrying the Drop Things Easily enchantment fall out of a player's hands: once per
 * tick a handler checks both hand slots, and when the enchantment is present and the cooldown has
 * passed, it rolls a chance and throws one enchanted stack out as an ItemEntity, with a sound,
 * particles and a localized notice. Per-player state lives in a shared map keyed by UUID. That
 * state holds the tick of the last drop, a running drop count and whether the activation notice
 * was sent. The tick handler, the equipment-change handler and the logout handler create, reset
 * and remove these entries. Public helpers read the same map to build status text and run cooldown
 * checks, and execute forces a drop attempt without the random roll.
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
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class DropThingsEasilyProcedure {

    // ==================== 常量定义 ====================
    private static final class Config {
        /**
         * Minimum gap, in entity ticks, between two drops for one entity; onPlayerTick,
         * isOnCooldown and execute all compare the gap since lastDropTick against it.
         */
        static final long DROP_INTERVAL = 100L;
        /**
         * Percent chance per eligible tick: RANDOM.nextInt(100) yields 0 to 99 and only values 0
         * to 34 pass, so 35 of 100 outcomes drop an item.
         */
        static final int DROP_CHANCE = 35;
        /**
         * Passed to the new ItemEntity through m_32010_ right after it is built.
         */
        static final int ITEM_PICKUP_DELAY = 40;
        /**
         * Width of the horizontal scatter: (nextDouble() - 0.5) * 2.0 gives an offset in [-1.0,
         * 1.0) on each of x and z.
         */
        static final double DROP_SPREAD = 2.0D;
        static final int PARTICLE_COUNT = 8;
        static final float DROP_SOUND_VOLUME = 0.4F;
        /**
         * Pitch range for the drop sound; with nextFloat() = 0.5 the pitch is 0.6 + 0.5 * 0.4 =
         * 0.8.
         */
        static final float DROP_SOUND_PITCH_MIN = 0.6F;
        static final float DROP_SOUND_PITCH_MAX = 1.0F;
    }

    /**
     * The enchantment is only fetched through get() after isPresent() passes, so while it is
     * absent every level lookup reports 0 and no drop happens.
     */
    private static final RegistryObject<Enchantment> DROP_THINGS_EASILY_REG = ElementallovesongModEnchantments.DROP_THINGS_EASILY;
    /**
     * Only these two hand slots are scanned, so armour never counts towards the level or the drop
     * candidates.
     */
    private static final List<EquipmentSlot> VALID_SLOTS = Arrays.asList(EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND);
    /**
     * Entries are added lazily with computeIfAbsent by the tick, equipment and execute paths, and
     * are removed on logout or through resetPlayerData.
     */
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    /**
     * Shared generator for position jitter, the drop roll and slot choice; spawnDropParticles uses
     * its own new Random instead.
     */
    private static final Random RANDOM = new Random();

    // ==================== 玩家数据 ====================
    private static class PlayerData {
        /**
         * Entity tick of the last successful drop; the starting value 0 blocks drops until the
         * entity's own tick counter reaches 100.
         */
        long lastDropTick = 0L;
        /**
         * Counts successful drops since the entry was created or last reset; getTotalDropped and
         * the status text report it.
         */
        int totalDropped = 0;
        /**
         * True once the activation notice has gone out; onPlayerTick uses it to send the notice
         * only once and to decide whether to reset when the enchantment leaves the hands.
         */
        boolean hasWarned = false;

        /**
         * Zeroes all three fields, so losing the enchantment from both hands also discards the
         * drop count and the cooldown.
         */
        void reset() {
            lastDropTick = 0L;
            totalDropped = 0;
            hasWarned = false;
        }
    }

    // ==================== 多语言消息 ====================
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // 中文简体
        Map<String, String> zh = new HashMap<>();
        // Values are format templates for getMessage: %s and %d are filled only when arguments are
        // passed, and the § formatting codes are kept as they are.
        zh.put("activated", "§c✦ 不稳附魔已激活！手中的物品随时可能掉落！");
        zh.put("dropped", "§c✦ 手滑了！§r%s §c从手中脱落！");
        zh.put("warning", "§c✦ 你感到手中的物品在颤动...");
        zh.put("deactivated", "§7✦ 不稳附魔已失效");
        zh.put("status_title", "§8§l═══ §c⚠§8§l 不稳 §c⚠§8§l ═══");
        zh.put("status_dropped", "§7已掉落: §e%d§7次");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§c已激活（负面效果）");
        zh.put("status_inactive", "§a未激活");
        zh.put("status_no_enchant", "§7未装备不稳附魔");
        zh.put("status_no_item", "§7手中没有可掉落的物品");
        zh.put("status_enchant_name", "§7附魔: §c不稳 (Drop Things Easily)");
        // Chosen for any language code that starts with zh, except codes starting with zh_ancient.
        MESSAGES.put("zh_cn", zh);

        // 英文
        Map<String, String> en = new HashMap<>();
        en.put("activated", "§c✦ Drop Things Easily activated! Items in hand may drop at any time!");
        en.put("dropped", "§c✦ Slipped! §r%s §cdropped from your hand!");
        en.put("warning", "§c✦ You feel the item trembling in your hand...");
        en.put("deactivated", "§7✦ Drop Things Easily deactivated");
        en.put("status_title", "§8§l═══ §c⚠§8§l Drop Things Easily §c⚠§8§l ═══");
        en.put("status_dropped", "§7Items Dropped: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§cActive (Negative Effect)");
        en.put("status_inactive", "§aInactive");
        en.put("status_no_enchant", "§7No Drop Things Easily enchantment equipped");
        en.put("status_no_item", "§7No item in hand to drop");
        en.put("status_enchant_name", "§7Enchant: §cDrop Things Easily");
        // Also the fallback table in getMessage when the language key has no table.
        MESSAGES.put("en_us", en);

        // 文言
        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§c✦ 易落咒已启！手中器随时可落！");
        ancient.put("dropped", "§c✦ 手滑！§r%s §c自手落！");
        ancient.put("warning", "§c✦ 手中器颤动...");
        ancient.put("deactivated", "§7✦ 易落咒已失");
        ancient.put("status_title", "§8§l═══ §c⚠§8§l 易落咒 §c⚠§8§l ═══");
        ancient.put("status_dropped", "§7已落器: §e%d§7次");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§c已启（负面）");
        ancient.put("status_inactive", "§a未启");
        ancient.put("status_no_enchant", "§7未装易落咒");
        ancient.put("status_no_item", "§7手中无可落之器");
        ancient.put("status_enchant_name", "§7附魔: §c易落咒 (Drop Things Easily)");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * Maps the game's current language code onto one of the three table keys; any exception while
     * reading the code falls back to en_us.
     */
    private static String getLanguage() {
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");

            // Example: zh_tw passes startsWith("zh") and gets the simplified table, while fr_fr
            // ends up with en_us.
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
                return "zh_ancient";
            } else if (lang.startsWith("zh")) {
                return "zh_cn";
            } else {
                return "en_us";
            }
        } catch (Exception e) {
            return "en_us";
        }
    }

    /**
     * Looks up the template for the current language and fills it with args; a missing key returns
     * the key string itself, and a template whose placeholders don't fit the args is returned
     * unformatted.
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        // With no args the template is returned untouched, so getMessage("status_dropped") called
        // without a count would show the raw %d.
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
     * Non-player entities are skipped; for players the text goes to m_5661_ with true as the
     * second argument.
     */
    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    // ==================== 工具方法 ====================

    private static int getDropThingsEasilyLevel(LivingEntity entity) {
        // Returns the highest enchantment level across the main hand and off hand, or 0 for a null
        // entity or an absent enchantment; for example, level 1 in the main hand and level 2 in
        // the off hand gives 2.
        if (entity == null) return 0;
        if (DROP_THINGS_EASILY_REG == null || !DROP_THINGS_EASILY_REG.isPresent()) return 0;
        Enchantment enchantment = DROP_THINGS_EASILY_REG.get();
        if (enchantment == null) return 0;

        int maxLevel = 0;
        for (EquipmentSlot slot : VALID_SLOTS) {
            ItemStack stack = entity.m_6844_(slot);
            if (!stack.m_41619_()) {
                int level = EnchantmentHelper.m_44843_(enchantment, stack);
                if (level > maxLevel) maxLevel = level;
            }
        }
        return maxLevel;
    }

    /**
     * Yes/no view of the level, used by the public hasEnchant.
     */
    private static boolean hasDropThingsEasily(LivingEntity entity) {
        return getDropThingsEasilyLevel(entity) > 0;
    }

    /**
     * Collects the hand stacks that carry the enchantment, main hand first; the list is empty, not
     * null, when none qualify, and callers pick the drop target from it.
     */
    private static List<ItemStack> getDropThingsEasilyItems(LivingEntity entity) {
        List<ItemStack> result = new ArrayList<>();
        if (DROP_THINGS_EASILY_REG == null || !DROP_THINGS_EASILY_REG.isPresent()) return result;
        Enchantment enchantment = DROP_THINGS_EASILY_REG.get();
        if (enchantment == null) return result;

        for (EquipmentSlot slot : VALID_SLOTS) {
            ItemStack stack = entity.m_6844_(slot);
            if (!stack.m_41619_()) {
                int level = EnchantmentHelper.m_44843_(enchantment, stack);
                if (level > 0) result.add(stack);
            }
        }
        return result;
    }

    /**
     * Text used in the "dropped" notice; performItemDrop reads it before the hands are cleared.
     */
    private static String getItemName(ItemStack stack) {
        if (stack.m_41619_()) return "空";
        return stack.m_41611_().getString();
    }

    /**
     * Spawns one ItemEntity holding stack.m_41777_() near the entity, empties the matching hand,
     * counts the drop and plays the feedback. It returns false and does nothing for null inputs, a
     * stack that fails the m_41619_ check, or a level that is not a ServerLevel. Callers move
     * lastDropTick forward only when it returns true.
     */
    private static boolean performItemDrop(LevelAccessor world, LivingEntity entity, ItemStack stack, PlayerData data) {
        if (world == null || entity == null) return false;
        if (stack.m_41619_()) return false;
        if (!(world instanceof ServerLevel serverLevel)) return false;

        double spread = Config.DROP_SPREAD;
        // Example: nextDouble() = 0.75 gives dx = 0.25 * 2.0 = 0.5, and dy always falls in [0.3,
        // 0.6), so the item appears slightly above the entity's position.
        double dx = (RANDOM.nextDouble() - 0.5D) * spread;
        double dz = (RANDOM.nextDouble() - 0.5D) * spread;
        double dy = 0.3D + RANDOM.nextDouble() * 0.3D;

        ItemStack dropStack = stack.m_41777_();
        ItemEntity droppedItem = new ItemEntity(
                serverLevel,
                entity.m_20185_() + dx,
                entity.m_20186_() + dy,
                entity.m_20189_() + dz,
                dropStack
        );
        // Random motion: the horizontal components lie in [-0.1, 0.1) and the upward component in
        // [0.1, 0.3).
        droppedItem.m_20334_((RANDOM.nextDouble() - 0.5D) * 0.2D, 0.1D + RANDOM.nextDouble() * 0.2D, (RANDOM.nextDouble() - 0.5D) * 0.2D);
        droppedItem.m_32010_(Config.ITEM_PICKUP_DELAY);
        serverLevel.m_7967_(droppedItem);

        data.totalDropped++;
        String itemName = getItemName(stack);
        // Runs after the ItemEntity is built from the hand stack; the hand is matched with
        // ItemStack.m_41656_, not by reference.
        clearItemFromHands(entity, stack);

        float pitch = Config.DROP_SOUND_PITCH_MIN + RANDOM.nextFloat() * (Config.DROP_SOUND_PITCH_MAX - Config.DROP_SOUND_PITCH_MIN);
        serverLevel.m_5594_(null, entity.m_20183_(), SoundEvents.f_12019_, SoundSource.PLAYERS, Config.DROP_SOUND_VOLUME, pitch);
        spawnDropParticles(serverLevel, entity);

        if (entity instanceof Player player) {
            sendMessage(player, "dropped", itemName);
        }
        return true;
    }

    /**
     * Empties the first hand whose stack matches targetStack under ItemStack.m_41656_, checking
     * the main hand first and returning right after; when both hands hold matching stacks, only
     * the main hand is emptied.
     */
    private static void clearItemFromHands(LivingEntity entity, ItemStack targetStack) {
        if (entity == null || targetStack.m_41619_()) return;

        ItemStack mainHand = entity.m_21205_();
        if (!mainHand.m_41619_() && ItemStack.m_41656_(mainHand, targetStack)) {
            entity.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            if (entity instanceof Player player) player.m_150109_().m_6596_();
            return;
        }

        ItemStack offHand = entity.m_21206_();
        if (!offHand.m_41619_() && ItemStack.m_41656_(offHand, targetStack)) {
            entity.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
            if (entity instanceof Player player) player.m_150109_().m_6596_();
        }
    }

    /**
     * Emits 8 single particles in a 1-block-wide area centred on the entity and 0.5 to 1.0 above
     * its y coordinate. Values named red (0.8 to 1.0), green (0.2 to 0.5) and blue (0 to 0.1) are
     * passed as the offset arguments of m_8767_.
     */
    private static void spawnDropParticles(ServerLevel serverLevel, Entity entity) {
        Random rand = new Random();
        for (int i = 0; i < Config.PARTICLE_COUNT; i++) {
            double x = entity.m_20185_() + (rand.nextDouble() - 0.5D) * 1.0D;
            double y = entity.m_20186_() + 0.5D + rand.nextDouble() * 0.5D;
            double z = entity.m_20189_() + (rand.nextDouble() - 0.5D) * 1.0D;
            float red = 0.8F + rand.nextFloat() * 0.2F;
            float green = 0.2F + rand.nextFloat() * 0.3F;
            float blue = 0.0F + rand.nextFloat() * 0.1F;
            serverLevel.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.8F);
        }
    }

    // ==================== 事件监听 ====================

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so each player is processed once per tick rather than
        // twice.
        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        // Skips a null player and any tick where the level's m_5776_() is true, so drops and state
        // changes happen on one side only.
        if (player == null || player.m_9236_().m_5776_()) return;

        UUID uuid = player.m_20148_();
        PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());

        int enchantLevel = getDropThingsEasilyLevel(player);
        // Without the enchantment the entry is reset only if the notice had been sent, which
        // avoids zeroing an already fresh entry on every tick.
        if (enchantLevel <= 0) {
            if (data.hasWarned) {
                data.reset();
            }
            return;
        }

        // The notice is sent once per activation; onEquipmentChange clears hasWarned so that it is
        // sent again.
        if (!data.hasWarned) {
            sendMessage(player, "activated");
            data.hasWarned = true;
        }

        // Cooldown is measured against the entity's own tick counter, which starts from zero for
        // each new entity instance; since lastDropTick starts at 0, no drop can happen before the
        // player's first 100 ticks; after a respawn the new counter may sit below a stored
        // lastDropTick, and then the gap counts as over.
        long currentTick = player.f_19797_;
        // Example: with lastDropTick 250, tick 320 gives a gap of 70, which is under 100, so the
        // tick returns; at tick 350 the gap reaches 100 and the roll goes ahead.
        if (currentTick >= data.lastDropTick && currentTick - data.lastDropTick < Config.DROP_INTERVAL) return;

        List<ItemStack> unstableItems = getDropThingsEasilyItems(player);
        if (unstableItems.isEmpty()) return;

        // Because lastDropTick only moves on a successful drop, the roll repeats on every tick
        // after the cooldown ends; the chance of no drop over 5 eligible ticks is 0.65^5 ≈ 0.12.
        if (RANDOM.nextInt(100) < Config.DROP_CHANCE) {
            // When both hands hold enchanted stacks, each has an equal chance of being picked.
            ItemStack selectedStack = unstableItems.get(RANDOM.nextInt(unstableItems.size()));
            if (performItemDrop(player.m_9236_(), player, selectedStack, data)) {
                data.lastDropTick = currentTick;
            }
        }
    }

    /**
     * Handles only hand-slot changes on players. A positive level clears hasWarned so the next
     * tick resends the activation notice; otherwise the whole entry, including the drop count and
     * cooldown, is zeroed.
     */
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        EquipmentSlot slot = event.getSlot();
        if (slot != EquipmentSlot.MAINHAND && slot != EquipmentSlot.OFFHAND) return;

        int level = getDropThingsEasilyLevel(player);
        UUID uuid = player.m_20148_();
        PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());

        if (level > 0) {
            data.hasWarned = false;
        } else {
            data.reset();
        }
    }

    /**
     * Removes the player's entry, so a later login starts with a fresh count, cooldown and notice.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            PLAYER_DATA.remove(event.getEntity().m_20148_());
        }
    }

    // ==================== 公共 API ====================

    public static boolean hasEnchant(Entity entity) {
        // False for non-living entities, including null, because instanceof fails on them.
        return entity instanceof LivingEntity living && hasDropThingsEasily(living);
    }

    public static int getCurrentLevel(Entity entity) {
        return entity instanceof LivingEntity living ? getDropThingsEasilyLevel(living) : 0;
    }

    /**
     * Reads the stored counter without creating an entry; returns 0 for null, for entities with no
     * entry, and after any reset.
     */
    public static int getTotalDropped(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalDropped : 0;
    }

    /**
     * Returns a new empty list for non-living entities, so callers never get null.
     */
    public static List<ItemStack> getDropItemsInHand(Entity entity) {
        if (entity instanceof LivingEntity living) {
            return getDropThingsEasilyItems(living);
        }
        return new ArrayList<>();
    }

    /**
     * Same test as the tick handler: true only while the stored tick is not ahead of the current
     * tick and the gap is under 100; an entity with no entry is never on cooldown.
     */
    public static boolean isOnCooldown(Entity entity) {
        if (entity == null) return false;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        if (data == null) return false;
        long currentTick = entity.f_19797_;
        return currentTick >= data.lastDropTick && currentTick - data.lastDropTick < Config.DROP_INTERVAL;
    }

    /**
     * Removes the entry entirely; the next tick or equipment event recreates it, and that sends
     * the activation notice again.
     */
    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            PLAYER_DATA.remove(entity.m_20148_());
        }
    }

    /**
     * Returns the "no enchantment" line when the level is 0 or no entry exists yet, and the "no
     * item" line when no hand stack qualifies; otherwise it returns title, enchantment name, drop
     * count and state on four lines.
     */
    public static String getPlayerStatus(Player player) {
        if (player == null) return "无数据";
        int level = getDropThingsEasilyLevel(player);
        if (level <= 0) {
            return "§7" + getMessage("status_no_enchant");
        }

        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        if (data == null) return "§7" + getMessage("status_no_enchant");

        int total = data.totalDropped;
        boolean onCooldown = isOnCooldown(player);
        // The cooldown label is a fixed string rather than a MESSAGES lookup, so it reads the same
        // in every language.
        String status = onCooldown ? "§e冷却中" : getMessage("status_active");
        List<ItemStack> dropItems = getDropThingsEasilyItems(player);
        if (dropItems.isEmpty()) {
            return "§7" + getMessage("status_no_item");
        }

        return String.format("%s\n%s\n%s\n%s",
                getMessage("status_title"),
                getMessage("status_enchant_name"),
                getMessage("status_dropped", total),
                getMessage("status_status", status)
        );
    }

    /**
     * Forces a drop attempt for any living entity with the enchantment. Unlike onPlayerTick, it
     * skips the 35% roll and the activation notice, but it keeps the same 100-tick cooldown and
     * creates a map entry when none exists.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity instanceof LivingEntity living) {
            int level = getDropThingsEasilyLevel(living);
            if (level > 0) {
                UUID uuid = living.m_20148_();
                PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
                long currentTick = living.f_19797_;
                // The inverse of the cooldown test: it goes ahead when the stored tick is ahead of
                // the current tick or when at least 100 ticks have passed.
                if (currentTick < data.lastDropTick || currentTick - data.lastDropTick >= Config.DROP_INTERVAL) {
                    List<ItemStack> dropItems = getDropThingsEasilyItems(living);
                    if (!dropItems.isEmpty()) {
                        ItemStack selected = dropItems.get(RANDOM.nextInt(dropItems.size()));
                        if (performItemDrop(world, living, selected, data)) {
                            data.lastDropTick = currentTick;
                        }
                    }
                }
            }
        }
    }
}
