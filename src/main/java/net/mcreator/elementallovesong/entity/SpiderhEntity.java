/*
 * Defines an arrow-based projectile that, after the inherited entity-hit handling, runs
 * SpiderhDanSheWuJiZhongShiTiShiProcedure at its own position. Like its sibling projectile, it
 * calls m_146870_ once f_36703_ is set. The displayed stack is a shared static built from a block.
 */
package net.mcreator.elementallovesong.entity;

import net.mcreator.elementallovesong.procedures.SpiderhDanSheWuJiZhongShiTiShiProcedure;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * ItemSupplier is kept only on the client by Forge, so nothing on the server may cast to it.
 */
@OnlyIn(value = Dist.CLIENT, _interface = ItemSupplier.class)
public class SpiderhEntity extends AbstractArrow implements ItemSupplier {
	/**
	 * Built from the block Blocks.f_50033_ through ItemStack's item-like constructor, and shared
	 * by all instances.
	 */
	public static final ItemStack PROJECTILE_ITEM = new ItemStack(Blocks.f_50033_);

	public SpiderhEntity(EntityType<? extends SpiderhEntity> type, Level world) {
		super(type, world);
	}

	@Override
	@OnlyIn(Dist.CLIENT)
	public ItemStack m_7846_() {
		return PROJECTILE_ITEM;
	}

	@Override
	public void m_5790_(EntityHitResult entityHitResult) {
		// The inherited hit handling runs before the procedure, so the procedure sees the entity
		// as super leaves it.
		super.m_5790_(entityHitResult);
		// The procedure gets the level from m_9236_ and the three coordinates from m_20185_,
		// m_20186_ and m_20189_, not the hit entity.
		SpiderhDanSheWuJiZhongShiTiShiProcedure.execute(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_());
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		// Checked after super so that a flag set during this update acts on the same call.
		if (this.f_36703_)
			this.m_146870_();
	}
}
