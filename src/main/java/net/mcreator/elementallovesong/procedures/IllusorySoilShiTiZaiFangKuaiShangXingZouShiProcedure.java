/*
 * Blinds a living entity unless it wears at least one piece of the illusion armor set in that
 * piece's own slot, or holds an item tagged minecraft:illusions in either hand; one matching piece
 * or one tagged held item is enough to skip the effect.
 */
package net.mcreator.elementallovesong.procedures;

import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class IllusorySoilShiTiZaiFangKuaiShangXingZouShiProcedure {
    public static void execute(Entity entity) {
        if (entity == null)
            return;
        // Entities without any illusion armor piece or illusion item in hand get blinded
        if (((entity instanceof LivingEntity _livEnt ? _livEnt.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_)
                .m_41720_() != ElementallovesongModItems.ILLUSION_ARMOR_HELMET.get()
                && (entity instanceof LivingEntity _livEnt ? _livEnt.m_6844_(EquipmentSlot.CHEST) : ItemStack.f_41583_)
                        .m_41720_() != ElementallovesongModItems.ILLUSION_ARMOR_CHESTPLATE.get()
                && (entity instanceof LivingEntity _livEnt ? _livEnt.m_6844_(EquipmentSlot.LEGS) : ItemStack.f_41583_)
                        .m_41720_() != ElementallovesongModItems.ILLUSION_ARMOR_LEGGINGS.get()
                && (entity instanceof LivingEntity _livEnt ? _livEnt.m_6844_(EquipmentSlot.FEET) : ItemStack.f_41583_)
                        .m_41720_() != ElementallovesongModItems.ILLUSION_ARMOR_BOOTS.get()
                && !(entity instanceof LivingEntity _livEnt ? _livEnt.m_21205_() : ItemStack.f_41583_)
                        .m_204117_(ItemTags.create(new ResourceLocation("minecraft:illusions")))
                && !(entity instanceof LivingEntity _livEnt ? _livEnt.m_21206_() : ItemStack.f_41583_)
                        .m_204117_(ItemTags.create(new ResourceLocation("minecraft:illusions"))))) {
            // Non-living entities pass every check above, since each ternary falls back to the
            // empty stack, so this test is what keeps them out; the effect is added only when the
            // level is not client-side and lasts 60 ticks, three seconds at 20 ticks per second,
            // at amplifier 1, the effect's second level.
            if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
                _entity.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 1));
        }
    }
}
