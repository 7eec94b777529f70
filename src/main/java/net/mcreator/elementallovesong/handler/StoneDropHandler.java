/*
 * Replaces the normal breaking of one block type with a custom outcome. The break event is
 * cancelled, the block is removed by hand, the held tool is charged for the use, and drops come
 * from independent random rolls. A check for one enchantment on the tool skips the rolls and drops
 * the block itself instead. Results are reported through messages looked up in a static table
 * keyed by a language code, which getLanguage narrows to one of three values, with English as the
 * fallback.
 */
package net.mcreator.elementallovesong.handler;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
        modid = "elementallovesong"
)
public class StoneDropHandler {
    /**
     * One shared java.util.Random serves all drop rolls, separate from the level's own random
     * source.
     */
    private static final Random RANDOM = new Random();
    /**
     * Maps a language code to message keys and their format templates. The en_us entry must exist
     * because getMessage falls back to it.
     */
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    /**
     * Narrows the active language code to zh_ancient, zh_cn or en_us. For example, zh_tw becomes
     * zh_cn and fr_fr becomes en_us, and any exception also yields en_us.
     */
    private static String getLanguage() {
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
                return "zh_ancient";
            } else {
                return !lang.startsWith("zh") ? "en_us" : "zh_cn";
            }
        } catch (Exception e) {
            return "en_us";
        }
    }

    /**
     * An unknown language falls back to the en_us map, and a missing key falls back to the key
     * itself. If String.format throws, the raw template is returned, so callers always get some
     * text.
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);

        try {
            return String.format(template, args);
        } catch (Exception e) {
            return template;
        }
    }

    /**
     * The true flag shows the text on the action bar instead of in chat. A null player is ignored.
     */
    private static void sendActionBar(Player player, String key, Object... args) {
        if (player != null) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }

    }

    /**
     * Sends a chat message with a fixed grey star prefix. A null player is ignored.
     */
    private static void sendMessage(Player player, String key, Object... args) {
        if (player != null) {
            player.m_213846_(Component.m_237113_("§8[§7✦§8] " + getMessage(key, args)));
        }

    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!event.getLevel().m_5776_()) {
            if (event.getLevel() instanceof ServerLevel) {
                ServerLevel serverLevel = (ServerLevel) event.getLevel();
                BlockState state = event.getState();
                // Only the one block constant compared here is handled, and every other block
                // breaks normally.
                if (!state.m_60734_().equals(Blocks.f_50069_)) {
                    return;
                }

                Player player = event.getPlayer();
                BlockPos pos = event.getPos();
                // The event is cancelled and the block is removed here instead. As a result, the
                // normal drops never happen for this block, and the tool is used up here instead.
                event.setCanceled(true);
                serverLevel.m_7471_(pos, false);
                ItemStack tool = player.m_21205_();
                // The enchantment level is read before m_41686_, so the check sees the tool as it
                // was before this use.
                boolean isSilkTouch = tool.getEnchantmentLevel(Enchantments.f_44985_) > 0;
                tool.m_41686_(serverLevel, state, pos, player);
                // This path drops one item of the broken block's type and reports it with the
                // drop_shard text and a count of 1. It then returns before the rolls, the
                // experience and the particles.
                if (isSilkTouch) {
                    ItemStack stone = new ItemStack(Blocks.f_50069_.m_5456_());
                    spawnItem(serverLevel, pos, stone);
                    sendActionBar(player, "drop_shard", 1);
                    return;
                }

                // Six independent rolls follow, each against a fresh nextFloat in [0,1), and any
                // number of them can succeed on one break. For every roll except the template,
                // count is 1 to 3 from 1 + nextInt(3); the template always drops exactly one.
                boolean hasDrop = false;
                int count;
                // 5.6% chance. For example, a float of 0.03 with nextInt giving 1 drops 2 shards
                // and shows the drop_shard text with 2.
                if (RANDOM.nextFloat() < 0.056F) {
                    count = 1 + RANDOM.nextInt(3);
                    ItemStack shard = new ItemStack(ElementallovesongModItems.STONE_SHARD.get(), count);
                    spawnItem(serverLevel, pos, shard);
                    sendActionBar(player, "drop_shard", count);
                    hasDrop = true;
                }

                // 0.25% chance, reported in chat rather than on the action bar.
                if (RANDOM.nextFloat() < 0.0025F) {
                    count = 1 + RANDOM.nextInt(3);
                    ItemStack dust = new ItemStack(ElementallovesongModItems.STONE_DUST.get(), count);
                    spawnItem(serverLevel, pos, dust);
                    sendMessage(player, "drop_dust", count);
                    hasDrop = true;
                }

                // 75% chance; this roll sets hasDrop but sends no message.
                if (RANDOM.nextFloat() < 0.75F) {
                    count = 1 + RANDOM.nextInt(3);
                    ItemStack grindstone = new ItemStack(ElementallovesongModItems.GRINDSTONE.get(), count);
                    spawnItem(serverLevel, pos, grindstone);
                    hasDrop = true;
                }

                // 12% chance, reported on the action bar.
                if (RANDOM.nextFloat() < 0.12F) {
                    count = 1 + RANDOM.nextInt(3);
                    ItemStack nugget = new ItemStack(ElementallovesongModItems.STONE_NUGGET.get(), count);
                    spawnItem(serverLevel, pos, nugget);
                    sendActionBar(player, "drop_nugget", count);
                    hasDrop = true;
                }

                // 1% chance, reported in chat.
                if (RANDOM.nextFloat() < 0.01F) {
                    count = 1 + RANDOM.nextInt(3);
                    ItemStack ash = new ItemStack(ElementallovesongModItems.ASH.get(), count);
                    spawnItem(serverLevel, pos, ash);
                    sendMessage(player, "drop_ash", count);
                    hasDrop = true;
                }

                // 0.58% chance of exactly one template, announced in chat without a count.
                if (RANDOM.nextFloat() < 0.0058F) {
                    ItemStack template = new ItemStack(ElementallovesongModItems.STONE_UPGRADE_SMITHING_TEMPLATE.get(), 1);
                    spawnItem(serverLevel, pos, template);
                    sendMessage(player, "drop_template");
                    hasDrop = true;
                }

                // Shown only when all six rolls miss, which happens on about 20.4% of breaks:
                // 0.944 × 0.9975 × 0.25 × 0.88 × 0.99 × 0.9942.
                if (!hasDrop) {
                    sendActionBar(player, "no_drop");
                }

                // count is reused for experience: 1 or 2 from 1 + nextInt(2), granted even when
                // nothing else dropped.
                count = 1 + RANDOM.nextInt(2);
                ExperienceOrb.m_147082_(serverLevel, pos.m_252807_(), count);
                // Five particles at the block centre, spread 0.3 on each axis with speed 0.1.
                serverLevel.m_8767_(ParticleTypes.f_123759_, (double) pos.m_123341_() + 0.5, (double) pos.m_123342_() + 0.5, (double) pos.m_123343_() + 0.5, 5, 0.3, 0.3, 0.3, 0.1);
            }
        }
    }

    /**
     * Spawns the stack at the block centre, with m_32060_ applied before the entity is added to
     * the level.
     */
    private static void spawnItem(ServerLevel level, BlockPos pos, ItemStack stack) {
        ItemEntity itemEntity = new ItemEntity(level, (double) pos.m_123341_() + 0.5, (double) pos.m_123342_() + 0.5, (double) pos.m_123343_() + 0.5, stack);
        itemEntity.m_32060_();
        level.m_7967_(itemEntity);
    }

    static {
        // Each of the three maps holds the same seven keys, and the map keys match the three
        // values getLanguage can return.
        Map<String, String> zh = new HashMap<>();
        zh.put("no_drop", "§7✦ 这次挖掘什么也没有获得...");
        zh.put("drop_shard", "§7✦ 获得 §e%s §7个石碎片");
        zh.put("drop_dust", "§7✦ 获得 §e%s §7个石粉");
        zh.put("drop_nugget", "§7✦ 获得 §e%s §7个石粒");
        zh.put("drop_grindstone", "§7✦ 获得 §e%s §7个磨石");
        zh.put("drop_ash", "§7✦ 获得 §e%s §7个灰烬");
        zh.put("drop_template", "§6✦ 获得 §e石质升级锻造模板 §6✦");
        MESSAGES.put("zh_cn", zh);
        Map<String, String> en = new HashMap<>();
        en.put("no_drop", "§7✦ You found nothing from this mining...");
        en.put("drop_shard", "§7✦ Got §e%s §7stone shard(s)");
        en.put("drop_dust", "§7✦ Got §e%s §7stone dust");
        en.put("drop_nugget", "§7✦ Got §e%s §7stone nugget(s)");
        en.put("drop_grindstone", "§7✦ Got §e%s §7grindstone(s)");
        en.put("drop_ash", "§7✦ Got §e%s §7ash");
        en.put("drop_template", "§6✦ Got §eStone Upgrade Smithing Template §6✦");
        MESSAGES.put("en_us", en);
        Map<String, String> ancient = new HashMap<>();
        ancient.put("no_drop", "§7✦ 此掘无获...");
        ancient.put("drop_shard", "§7✦ 得 §e%s §7石片");
        ancient.put("drop_dust", "§7✦ 得 §e%s §7石粉");
        ancient.put("drop_nugget", "§7✦ 得 §e%s §7石粒");
        ancient.put("drop_grindstone", "§7✦ 得 §e%s §7磨石");
        ancient.put("drop_ash", "§7✦ 得 §e%s §7灰");
        ancient.put("drop_template", "§6✦ 得 §e石质升级锻造模板 §6✦");
        MESSAGES.put("zh_ancient", ancient);
    }
}
