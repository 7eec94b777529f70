/*
 * Defines an arrow-based projectile that shows a fixed item stack and calls m_146870_ on itself
 * once the inherited flag f_36703_ is set. All flight and hit handling comes from AbstractArrow.
 */
package net.mcreator.elementallovesong.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Forge strips the ItemSupplier interface outside the client, so server code must not rely on this
 * class implementing it.
 */
@OnlyIn(value = Dist.CLIENT, _interface = ItemSupplier.class)
public class PoisonedSpiderBallsEntity extends AbstractArrow implements ItemSupplier {
	/**
	 * A single static stack shared by every instance; changing it would change what all of these
	 * projectiles return.
	 */
	public static final ItemStack PROJECTILE_ITEM = new ItemStack(Items.f_42591_);

	public PoisonedSpiderBallsEntity(EntityType<? extends PoisonedSpiderBallsEntity> type, Level world) {
		super(type, world);
	}

	@Override
	@OnlyIn(Dist.CLIENT)
	public ItemStack m_7846_() {
		// Returns the shared instance itself rather than a copy, so callers must treat it as
		// read-only.
		return PROJECTILE_ITEM;
	}

	@Override
	public void m_8119_() {
		// The inherited update runs first, so a flag set during that update is acted on in this
		// same call instead of the next one.
		super.m_8119_();
		if (this.f_36703_)
			this.m_146870_();
	}
}
