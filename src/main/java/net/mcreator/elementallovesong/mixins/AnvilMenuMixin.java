package net.mcreator.elementallovesong.mixins;

import net.mcreator.elementallovesong.config.AnvilCustomXpConfig;
import net.mcreator.elementallovesong.util.AnvilXpCalculator;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(AnvilMenu.class)
public abstract class AnvilMenuMixin {

	/**
	 * 使用软上限，不强制卡死到 39：
	 *   - 最终经验由 calculateFinalCost 根据默认经验、左侧物品的 RepairCost 和物品本身计算
	 *   - 最小值 0（禁止负经验），最大值 100
	 */
	@ModifyVariable(
			method = "createResult",
			at = @At(value = "STORE", ordinal = 0),
			ordinal = 0
	)
	private int hookModifyCost(int originalCost) {
		// Disabled config hands the vanilla cost back untouched, so the cost stays exactly what
		// the game computed.
		if (!AnvilCustomXpConfig.isEnabled()) return originalCost;

		// Falls back to the empty stack when no Container field is found or reflection throws, so
		// the RepairCost stays 0.
		ItemStack leftItem = getLeftItemSafe();
		int repairCostNbt = 0;
		if (leftItem != null) {
			CompoundTag tag = leftItem.m_41783_();
			if (tag != null && tag.m_128441_("RepairCost")) {
				repairCostNbt = tag.m_128451_("RepairCost");
			}
		}

		// The result is clamped afterwards to 0..100, so a cost of 150 becomes 100 and -5 becomes
		// 0.
		int result = AnvilXpCalculator.calculateFinalCost(originalCost, repairCostNbt, leftItem);

		// 最小值不低于0（禁止负经验）
		if (result < 0) return 0;

		// 上限固定为 100
		return Math.min(result, 100);
	}

	/**
	 * 移除原版经验封顶：
	 * 原版逻辑：
	 *   if (i >= 40 && player.getAbilities().instabuild == false) {
	 *       i = 39;
	 *   }
	 * 这里不做封顶，只保留最小值0的判断作为安全防护。
	 */
	@ModifyVariable(
			method = "createResult",
			at = @At(value = "STORE", ordinal = 1),
			ordinal = 0
	)
	private int hookRemoveTooExpensive(int cost) {
		if (!AnvilCustomXpConfig.isEnabled()) return cost;
		// Negative values become 0; anything at or above 40 passes through without being pulled
		// down to 39.
		if (cost < 0) return 0;  // 最小值0
		// 不再检查 >= 40 的封顶，让原始(已调整)值直接通过
		return cost;
	}

	private ItemStack getLeftItemSafe() {
		try {
			// Scans the fields declared on this class and its superclasses, and the first Container
			// holding at least two slots is used; slot 0 is read as the left input.
			for (Class<?> c = this.getClass(); c != null; c = c.getSuperclass()) {
				for (java.lang.reflect.Field f : c.getDeclaredFields()) {
					if (net.minecraft.world.Container.class.isAssignableFrom(f.getType())) {
						f.setAccessible(true);
						net.minecraft.world.Container container = (net.minecraft.world.Container) f.get(this);
						if (container != null && container.m_6643_() >= 2) {
							return container.m_8020_(0);
						}
					}
				}
			}
		} catch (Exception e) {
			// 反射失败时忽略
		}
		return ItemStack.f_41583_;
	}
}
