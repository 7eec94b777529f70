/*
 * Randomly cancels a player's melee attack on a living target when the main-hand item carries the
 * Swing and Miss enchantment. The chance is 25% per level, capped at level 4, so level 4 or higher
 * cancels every attack.
 */
package net.mcreator.elementallovesong.procedures;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * 蚀战甲附魔事件处理器
 * 功能：实现挥刀空气概率效果（最高100%空气命中概率）
 */
@Mod.EventBusSubscriber
public class SwingAndMissProcedure {
    /** 每级附魔增加的空气命中概率（4级×25%=100%） */
    private static final float MISS_CHANCE_PER_LEVEL = 0.25f;

    /** 最大生效等级（超过该等级按该等级计算概率） */
    private static final int MAX_LEVEL = 4;

    // 注册事件监听
    @SubscribeEvent
    public static void onMeleeAttack(AttackEntityEvent event) {
        // 验证攻击目标有效性
        Entity target = event.getTarget();
        if (!(target instanceof LivingEntity) || event.getEntity().m_9236_().m_5776_())
            return;

        LivingEntity attacker = event.getEntity();
        ItemStack mainHand = attacker.m_21205_();

        // 附魔尚未注册时跳过
        if (!SWING_AND_MISS_REG.isPresent())
            return;

        // 获取蚀战甲附魔等级（自动处理未附魔情况）
        int enchantLevel = EnchantmentHelper.m_44843_(SWING_AND_MISS_REG.get(), mainHand);
        // A main hand without the enchantment leaves the attack untouched.
        if (enchantLevel <= 0)
            return;

        // 等级上限控制
        int effectiveLevel = Math.min(enchantLevel, MAX_LEVEL);

        // 计算空气命中概率（等级越高，概率越大）
        float totalMissChance = effectiveLevel * MISS_CHANCE_PER_LEVEL;
        // The random float is compared with the chance. Level 2 gives 0.5, and level 6 is clamped
        // to 4, giving 1.0.
        if (RandomSource.m_216327_().m_188501_() < totalMissChance) {
            // 取消攻击事件（等效空气命中）
            event.setCanceled(true);
        }
    }

    public static void execute(Entity entity) {
        execute(null, entity);
    }

    private static void execute(Event event, Entity entity) {
        if (entity == null)
            return;
    }

    // 蚀战甲附魔注册引用
    private static final RegistryObject<Enchantment> SWING_AND_MISS_REG = ElementallovesongModEnchantments.SWING_AND_MISS;

}
