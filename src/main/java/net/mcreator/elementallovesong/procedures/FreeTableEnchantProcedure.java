/*
 * On the server, right-clicking an enchanting table with a whitelisted item in the main hand adds
 * one random enchantment to that item. onRightClickBlock checks the side, the player, the held
 * item and the clicked block's registry key. applyEnchantToItem then collects each registered
 * enchantment that fits the stack, doesn't clash with its current enchantments and isn't excluded
 * for that item. It picks one of them with a random level, writes it back onto the stack and
 * reports the result in chat.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 附魔台事件处理器
 * 功能：手持白名单物品右键附魔台，随机附加一个可兼容的附魔
 */
@Mod.EventBusSubscriber
public class FreeTableEnchantProcedure {
    // 支持附魔的物品白名单
    private static final List<Item> ENCHANTABLE_ITEMS = List.of(
            Items.f_42740_,
            Items.f_42409_
    );

    // 随机数生成器
    private static final Random RANDOM = new Random();

    // 注册事件监听（仅服务端）
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        Level level = event.getLevel();

        // 服务端判定 + 基础合法性检查
        if (level.m_5776_() || player == null || !player.m_6084_()) return;

        // 验证主手物品是否在白名单
        ItemStack heldStack = player.m_21205_();
        // Items are compared by identity, so the stack count and existing enchantments don't
        // matter here.
        if (!ENCHANTABLE_ITEMS.contains(heldStack.m_41720_())) return;

        // 验证右键位置是否为附魔台
        Block clickedBlock = level.m_8055_(event.getPos()).m_60734_();
        String blockId = ForgeRegistries.BLOCKS.getKey(clickedBlock).m_135815_();
        if (!blockId.equals("enchanting_table")) return;

        // 通过所有校验后执行附魔
        applyEnchantToItem(heldStack, player);
    }

    /**
     * 核心附魔逻辑
     */
    private static void applyEnchantToItem(ItemStack stack, Player player) {
        Item item = stack.m_41720_();

        // 步骤1：遍历所有已注册的附魔
        List<Enchantment> compatibleEnchants = new ArrayList<>();
        // Every registered enchantment is checked on each click, against the stack's current
        // enchantments, so the candidates change as the item gains enchantments.
        for (Enchantment enchant : ForgeRegistries.ENCHANTMENTS) {
            if (enchant == null) continue;

            // 步骤2：过滤不兼容目标物品的附魔
            if (!enchant.m_6081_(stack)) continue;

            // 步骤3：检查与现有附魔的兼容性
            Map<Enchantment, Integer> existingEnchants = EnchantmentHelper.m_44831_(stack);
            boolean isConflict = false;
            for (Enchantment existing : existingEnchants.keySet()) {
                if (!existing.m_44695_(enchant)) {
                    isConflict = true;
                    break;
                }
            }
            if (isConflict) continue;

            // 步骤4：按物品类型排除部分附魔
            String enchantId = ForgeRegistries.ENCHANTMENTS.getKey(enchant).m_135815_();

            // 排除绑定诅咒
            if (item == Items.f_42409_ && enchantId.equals("binding_curse")) continue;

            // 排除武器攻击附魔
            if (item == Items.f_42740_ && isWeaponEnchant(enchantId)) continue;

            // 通过所有筛选，加入候选列表
            compatibleEnchants.add(enchant);
        }

        // 附魔执行（随机抽取）
        if (!compatibleEnchants.isEmpty()) {
            // A uniform pick over the candidates, so the same enchantment can come up again on a
            // later click.
            Enchantment selectedEnchant = compatibleEnchants.get(RANDOM.nextInt(compatibleEnchants.size()));

            // 获取附魔等级（随机1到最大等级）
            int maxLevel = selectedEnchant.m_6586_();
            // nextInt(maxLevel) gives 0 to maxLevel-1, so the level is 1 to maxLevel; for a
            // maxLevel of 3 it is 1, 2 or 3.
            int enchantLevel = RANDOM.nextInt(maxLevel) + 1;

            // 5. 通过EnchantmentHelper对ItemStack附魔（保留已有附魔）
            Map<Enchantment, Integer> newEnchants = new HashMap<>(EnchantmentHelper.m_44831_(stack));
            // Copying the current map keeps the other enchantments; if the map already holds the
            // chosen enchantment, put replaces its level with the new roll, which may be lower.
            newEnchants.put(selectedEnchant, enchantLevel);
            EnchantmentHelper.m_44865_(newEnchants, stack);

            // 6. 发送成功消息
            String enchantName = ForgeRegistries.ENCHANTMENTS.getKey(selectedEnchant).m_135815_();
            sendMessage(player, "成功为「" + item.m_7626_(stack).getString() + "」附魔：" + formatEnchantName(enchantName) + enchantLevel + " 级 ");
        } else {
            sendMessage(player, "该物品没有可兼容的附魔！");
        }
    }

    // 判断是否为武器适用的附魔
    private static boolean isWeaponEnchant(String enchantId) {
        List<String> weaponEnchantIds = List.of(
                "sharpness",          // 锋利
                "smite",              // 亡灵杀手
                "bane_of_arthropods", // 节肢杀手
                "knockback",          // 击退
                "fire_aspect",        // 火焰附加
                "looting"             // 掠夺
        );
        // The id is lowercased before the lookup, so matching ignores case.
        return weaponEnchantIds.contains(enchantId.toLowerCase());
    }

    /**
     * 格式化附魔名称（转为中文）
     */
    private static String formatEnchantName(String enchantId) {
        return switch (enchantId.toLowerCase()) {
            case "unbreaking" -> "耐久";
            case "mending" -> "经验修补";
            case "binding_curse" -> "绑定诅咒";
            case "sharpness" -> "锋利";
            case "smite" -> "亡灵杀手";
            case "bane_of_arthropods" -> "节肢杀手";
            case "knockback" -> "击退";
            case "fire_aspect" -> "火焰附加";
            case "looting" -> "掠夺";
            // Ids not listed fall back to the id with underscores turned into spaces, so
            // feather_falling becomes feather falling.
            default -> enchantId.replace("_", " ");
        };
    }

    // 发送操作消息
    private static void sendMessage(Player player, String message) {
        player.m_213846_(Component.m_237113_("[附魔台]" + message));
    }

}
