// Stand-in for Minecraft's Ingredient: a test on item stacks, by items or by a tag.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.function.Predicate;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Ingredient implements Predicate<ItemStack> {
	public static final Ingredient f_43901_ = new Ingredient(s -> s.m_41619_()); // EMPTY
	private final Predicate<ItemStack> test;

	protected Ingredient(Predicate<ItemStack> test) {
		this.test = test;
	}

	public static Ingredient m_43927_(ItemStack... stacks) { // of(ItemStack...)
		return new Ingredient(s -> !s.m_41619_() && Arrays.stream(stacks).anyMatch(o -> o.m_41720_() == s.m_41720_()));
	}

	public static Ingredient m_43929_(Item... items) { // of(ItemLike...)
		return new Ingredient(s -> !s.m_41619_() && Arrays.stream(items).anyMatch(i -> i == s.m_41720_()));
	}

	public static Ingredient m_204132_(TagKey<Item> tag) { // of(TagKey)
		return new Ingredient(s -> !s.m_41619_() && s.m_204117_(tag));
	}

	@Override
	public boolean test(ItemStack stack) {
		return stack != null && test.test(stack);
	}
}
