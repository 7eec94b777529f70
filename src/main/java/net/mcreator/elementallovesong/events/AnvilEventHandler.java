/*
 * Listens for AnvilRepairEvent on the Forge event bus and works out an original level cost. It
 * then resets the output's RepairCost to 0 and passes the left item, the output and that cost to
 * applyCustomExpCost. The cost comes from the output's own RepairCost when the tag check passes,
 * and otherwise from estimateAnvilCost. The adjusted figure is reported to the player in chat.
 */
package net.mcreator.elementallovesong.events;

import java.util.Map;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.player.AnvilRepairEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class AnvilEventHandler {

    @SubscribeEvent
    public static void onAnvilUse(AnvilRepairEvent event) {
        Player player = event.getEntity();
        ItemStack output = event.getOutput();
        ItemStack left = event.getLeft();

        if (player == null || output.m_41619_() || left.m_41619_()) {
            return;
        }

        // The cost is read before the reset below; swapping the order would make the stored value
        // always read back as 0.
        int originalCost = 0;
        if (output.m_41782_() && output.m_41783_().m_128425_("RepairCost", 99)) {
            originalCost = output.m_41783_().m_128451_("RepairCost");
        } else {
            originalCost = estimateAnvilCost(left, output);
        }

        // RepairCost is reset to 0 on the output either way, so the item carries no prior-work
        // penalty and later anvil work on this item stays possible.
        if (output.m_41782_()) {
            output.m_41783_().m_128405_("RepairCost", 0);
        } else {
            CompoundTag tag = output.m_41784_();
            tag.m_128405_("RepairCost", 0);
            output.m_41751_(tag);
        }

        applyCustomExpCost(player, left, output, originalCost);
    }

    /**
     * Builds a rough cost from fixed amounts: 5 when input.m_41768_() holds and output.m_41773_()
     * is below input's, 8 per extra enchantment entry on output, 5 when m_41786_() differs, plus
     * input's RepairCost. For example, 5 + 2*8 + 5 + 3 = 29.
     */
    private static int estimateAnvilCost(ItemStack input, ItemStack output) {
        int cost = 0;

        if (input.m_41768_() && output.m_41773_() < input.m_41773_()) {
            cost += 5;
        }

        Map<Enchantment, Integer> inputEnchants = EnchantmentHelper.m_44831_(input);
        Map<Enchantment, Integer> outputEnchants = EnchantmentHelper.m_44831_(output);
        // Only growth in entry count adds cost; an output with the same number of entries but
        // different enchantments adds nothing.
        if (outputEnchants.size() > inputEnchants.size()) {
            cost += (outputEnchants.size() - inputEnchants.size()) * 8;
        }

        if (!output.m_41786_().equals(input.m_41786_())) {
            cost += 5;
        }

        if (input.m_41782_() && input.m_41783_().m_128425_("RepairCost", 99)) {
            cost += input.m_41783_().m_128451_("RepairCost");
        }

        // Floors the result at 1, so an output that passes none of the checks above still reports
        // 1.
        return Math.max(1, cost);
    }

    /**
     * Reads the enchantment level from the left stack, not the output; at level 0 or below it
     * returns before anything is sent.
     */
    private static void applyCustomExpCost(Player player, ItemStack input, ItemStack output, int originalCost) {
        int enchantLevel = EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.EXPERIENCE_SAVING_ENCHANTING.get(), input);

        if (enchantLevel <= 0) {
            return;
        }

        int customCost = originalCost;

        // Above 40, each output enchantment after the first adds 10, so a cost of 45 with 3
        // enchantments becomes 65.
        if (originalCost > 40) {
            int enchantCount = EnchantmentHelper.m_44831_(output).size();
            if (enchantCount > 0) {
                customCost += (enchantCount - 1) * 10;
            }
        }

        // Doubling needs strictly more than 100: 100 stays 100, while 101 becomes 202, which the
        // cap below then cuts to 39.
        if (customCost > 100) {
            customCost *= 2;
        }

        // The cast truncates, so level 1 gives 1, level 3 gives 3 (from 3.6) and level 5 gives 6.
        int expReduction = (int) (enchantLevel * 1.2);
        customCost = Math.max(1, customCost - expReduction);

        // Capped at 39, one below the vanilla "Too Expensive" limit of 40.
        customCost = Math.min(customCost, 39);

        // Sends a heading and the three figures to the player as four chat lines.
        player.m_213846_(Component.m_237113_("§6=== 自定义附魔系统 ===").m_130940_(ChatFormatting.GOLD));
        player.m_213846_(Component.m_237113_("§7估算原版消耗: §f" + originalCost + "级").m_130940_(ChatFormatting.GRAY));
        player.m_213846_(Component.m_237113_("§7经验节省附魔: §a-" + expReduction + "级").m_130940_(ChatFormatting.GREEN));
        player.m_213846_(Component.m_237113_("§7最终估算消耗: §e" + customCost + "级").m_130940_(ChatFormatting.YELLOW));
    }
}
