/*
 * Registers as a JEI plugin and attaches an information page to eight of the mod's blocks, linking
 * each block's item stack to a text key.
 */
package net.mcreator.elementallovesong.init;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * JEI finds this class through the annotation and calls its methods itself. Nothing in the mod
 * constructs it.
 */
@JeiPlugin
public class ElementallovesongModJeiInformation implements IModPlugin {
	@Override
	public ResourceLocation getPluginUid() {
		// The id combines namespace and path and has to differ from every other JEI plugin's id.
		return new ResourceLocation("elementallovesong:information");
	}

	@Override
	public void registerRecipes(IRecipeRegistration registration) {
		// Each call wraps one block in a single-element list of ItemStack and links it to a
		// Component built from a key. Every key ends in "ss", so anything looking the keys up must
		// use exactly these strings.
		registration.addIngredientInfo(List.of(new ItemStack(ElementallovesongModBlocks.CRYSTALLIZER.get())), VanillaTypes.ITEM_STACK,
				Component.m_237115_("jei.elementallovesong.crystallizerss"));
		registration.addIngredientInfo(List.of(new ItemStack(ElementallovesongModBlocks.SETTLER.get())), VanillaTypes.ITEM_STACK, Component.m_237115_("jei.elementallovesong.settlerss"));
		registration.addIngredientInfo(List.of(new ItemStack(ElementallovesongModBlocks.ACIDLEACHER.get())), VanillaTypes.ITEM_STACK, Component.m_237115_("jei.elementallovesong.acid_leacherss"));
		registration.addIngredientInfo(List.of(new ItemStack(ElementallovesongModBlocks.ROASTINGFURNACE.get())), VanillaTypes.ITEM_STACK,
				Component.m_237115_("jei.elementallovesong.roasting_furnacess"));
		registration.addIngredientInfo(List.of(new ItemStack(ElementallovesongModBlocks.FLOTATIONTANK.get())), VanillaTypes.ITEM_STACK,
				Component.m_237115_("jei.elementallovesong.flotation_tankss"));
		registration.addIngredientInfo(List.of(new ItemStack(ElementallovesongModBlocks.BALLMILL.get())), VanillaTypes.ITEM_STACK, Component.m_237115_("jei.elementallovesong.ballmillss"));
		registration.addIngredientInfo(List.of(new ItemStack(ElementallovesongModBlocks.JAWCRUSHER.get())), VanillaTypes.ITEM_STACK, Component.m_237115_("jei.elementallovesong.jaw_crusherss"));
		// The block fields are read at registration time, so the blocks must already be registered
		// when JEI calls this method.
		registration.addIngredientInfo(List.of(new ItemStack(ElementallovesongModBlocks.ELECTROLYZER.get())), VanillaTypes.ITEM_STACK, Component.m_237115_("jei.elementallovesong.electrolyzerss"));
	}
}
