// Stand-in for Minecraft's ItemEntity: an item stack lying in the level.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
	private ItemStack item = ItemStack.f_41583_;
	private int pickupDelay;
	private UUID thrower;

	public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
		super(type, level);
	}

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
		this(EntityType.f_20461_, level);
		m_6034_(x, y, z);
		item = stack;
	}

	public ItemStack m_32055_() { // getItem
		return item;
	}

	public void m_32045_(ItemStack stack) { // setItem
		item = stack;
	}

	public void m_32010_(int ticks) { // setPickUpDelay
		pickupDelay = ticks;
	}

	public void m_32061_() { // setDefaultPickUpDelay
		pickupDelay = 10;
	}

	public int pickupDelay() {
		return pickupDelay;
	}

	public void m_32052_(UUID id) { // setThrower
		thrower = id;
	}

	@Override
	public boolean m_5825_() {
		return item.m_41720_().m_41475_() || super.m_5825_();
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		// Minecraft freezes a delay of 32767; here all count down.
		if (pickupDelay > 0)
			pickupDelay--;
		// Minecraft removes stacks after 6000 ticks; here they never age.
		if (item.m_41619_())
			m_146870_();
	}

	public void m_32060_() { // setDefaultPickUpDelay
		pickupDelay = 10;
	}

	private int health = 5;

	/** Fire-resistant items ignore fire; anything else wears the stack down, and at 0 health it is gone. */
	@Override
	public boolean m_6469_(net.minecraft.world.damagesource.DamageSource source, float amount) { // hurt
		if (m_6673_(source))
			return false;
		if (item.m_41720_().m_41475_() && (source.m_276093_(net.minecraft.world.damagesource.DamageTypes.f_268631_) || source.m_276093_(net.minecraft.world.damagesource.DamageTypes.f_268468_) || source.m_276093_(net.minecraft.world.damagesource.DamageTypes.f_268546_) || source.m_276093_(net.minecraft.world.damagesource.DamageTypes.f_268434_)))
			return false;
		health = (int) (health - amount);
		if (health <= 0)
			m_146870_();
		return true;
	}

	/** A dropped stack in lava burns like any entity. */
	@Override
	public void m_20093_() { // lavaHurt
		super.m_20093_();
	}
}
