// Stand-in for Minecraft's ThrownTrident: a thrown trident; it flies like an arrow and deals 8 trident damage to what it hits.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class ThrownTrident extends AbstractArrow {
	private ItemStack tridentItem = new ItemStack(Items.f_42713_);

	public ThrownTrident(EntityType<? extends ThrownTrident> type, Level level) {
		super(type, level);
	}

	public ThrownTrident(Level level, LivingEntity shooter, ItemStack stack) {
		super(EntityType.f_20487_, shooter, level);
		this.tridentItem = stack.m_41777_();
	}

	@Override
	protected void onHitEntity(Entity target) {
		Entity owner = m_19749_();
		// Here a hit removes the trident, whereas the game keeps it, adds enchantment damage and
		// always bounces it back slightly.
		if (target.m_6469_(new DamageSource(DamageSources.holder(DamageTypes.f_268714_), this, owner != null ? owner : this), 8.0F))
			m_146870_();
		else
			m_20256_(m_20184_().m_82490_(-0.1));
	}

	public ItemStack tridentItem() {
		return tridentItem;
	}
}
