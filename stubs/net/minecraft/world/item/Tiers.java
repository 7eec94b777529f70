// Stand-in for Minecraft's Tiers: the vanilla tool materials.
package net.minecraft.world.item;

import java.util.function.Supplier;

import net.minecraft.world.item.crafting.Ingredient;

public enum Tiers implements Tier {
	/**
	 * Unlike the game, WOOD, STONE, GOLD and NETHERITE repair with the EMPTY ingredient, which in
	 * this stub matches only an empty stack, not planks, stone or ingots.
	 */
	WOOD(0, 59, 2.0F, 0.0F, 15, () -> Ingredient.f_43901_), STONE(1, 131, 4.0F, 1.0F, 5, () -> Ingredient.f_43901_), IRON(2, 250, 6.0F, 2.0F, 14, () -> Ingredient.m_43929_(Items.f_42416_)), DIAMOND(3, 1561, 8.0F, 3.0F, 10, () -> Ingredient.m_43929_(Items.f_42415_)), GOLD(0, 32, 12.0F, 0.0F, 22, () -> Ingredient.f_43901_), NETHERITE(4, 2031, 9.0F, 4.0F, 15, () -> Ingredient.f_43901_);

	private final int level, uses, enchantmentValue;
	private final float speed, damage;
	private final Supplier<Ingredient> repair;

	Tiers(int level, int uses, float speed, float damage, int enchantmentValue, Supplier<Ingredient> repair) {
		this.level = level;
		this.uses = uses;
		this.speed = speed;
		this.damage = damage;
		this.enchantmentValue = enchantmentValue;
		this.repair = repair;
	}

	@Override
	public int m_6609_() {
		return uses;
	}

	@Override
	public float m_6624_() {
		return speed;
	}

	@Override
	public float m_6631_() {
		return damage;
	}

	@Override
	public int m_6604_() {
		return level;
	}

	@Override
	public int m_6601_() {
		return enchantmentValue;
	}

	@Override
	public Ingredient m_6282_() {
		return repair.get();
	}
}
