// The stand-in JEI runtime: finds the mod's @JeiPlugin classes and calls them as JEI does (every plugin's categories, then recipes, then catalysts), recording what they give; draws a recipe into a GuiGraphics.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.vanilla.IJeiAnvilRecipe;
import mezz.jei.api.recipe.vanilla.IVanillaRecipeFactory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public final class Jei {
	/** A texture region drawn as a background; the stand-in draws nothing. */
	public record TextureDrawable(ResourceLocation texture, int u, int v, int width, int height) implements IDrawable {
		@Override
		public int getWidth() {
			return width;
		}

		@Override
		public int getHeight() {
			return height;
		}

		@Override
		public void draw(GuiGraphics graphics, int x, int y) {
			graphics.m_280163_(texture, x, y, u, v, width, height, 256, 256);
		}
	}

	/** An ingredient drawn as an icon (16x16). */
	public record IngredientDrawable(Object ingredient) implements IDrawable {
		@Override
		public int getWidth() {
			return 16;
		}

		@Override
		public int getHeight() {
			return 16;
		}

		/**
		 * This body is empty, so nothing is drawn; JEI's ingredient drawable renders the
		 * ingredient's icon.
		 */
		@Override
		public void draw(GuiGraphics graphics, int x, int y) {
		}
	}

	/** One slot of a laid-out recipe: its role, place and the stacks it shows. */
	public record Slot(RecipeIngredientRole role, int x, int y, List<ItemStack> stacks) {
	}

	/** An information page: the ingredients it is about and its text. */
	public record Info(List<?> ingredients, IIngredientType<?> type, List<Component> text) {
	}

	public record AnvilRecipe(List<ItemStack> getLeftInputs, List<ItemStack> getRightInputs, List<ItemStack> getOutputs) implements IJeiAnvilRecipe {
	}

	private static final List<IModPlugin> plugins = new ArrayList<>();
	private static final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
	private static final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
	private static final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
	private static final List<Info> infos = new ArrayList<>();

	/**
	 * JEI's gui helper offers many more drawables; this stub implements only texture regions and
	 * ingredient icons.
	 */
	private static final IGuiHelper GUI_HELPER = new IGuiHelper() {
		@Override
		public IDrawable createDrawable(ResourceLocation texture, int u, int v, int width, int height) {
			return new TextureDrawable(texture, u, v, width, height);
		}

		@Override
		public <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient) {
			return new IngredientDrawable(ingredient);
		}
	};
	private static final IJeiHelpers HELPERS = () -> GUI_HELPER;

	private Jei() {
	}

	/** JEI starts once the client is in a level: every @JeiPlugin class among the given ones is made and called, phase by phase. */
	public static void start(List<Class<?>> classes) {
		if (Minecraft.m_91087_().f_91073_ == null)
			throw new IllegalStateException("JEI starts when the client has joined a level");
		plugins.clear();
		categories.clear();
		recipes.clear();
		catalysts.clear();
		infos.clear();
		// JEI's vanilla plugin also registers crafting, smelting and its other built-in
		// categories; here only anvil gets a placeholder (null), so adding recipes or a catalyst
		// for any other built-in type throws IllegalArgumentException.
		categories.put(RecipeTypes.ANVIL, null); // JEI's own vanilla plugin shows anvil recipes
		for (Class<?> c : classes) {
			if (!c.isAnnotationPresent(JeiPlugin.class) || !IModPlugin.class.isAssignableFrom(c))
				continue;
			try {
				plugins.add((IModPlugin) c.getConstructor().newInstance());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Could not make JEI plugin " + c.getName(), e);
			}
		}
		IRecipeCategoryRegistration categoryRegistration = new IRecipeCategoryRegistration() {
			@Override
			public void addRecipeCategories(IRecipeCategory<?>... added) {
				for (IRecipeCategory<?> category : added)
					if (categories.putIfAbsent(category.getRecipeType(), category) != null)
						throw new IllegalArgumentException("A category is already registered for " + category.getRecipeType());
			}

			@Override
			public IJeiHelpers getJeiHelpers() {
				return HELPERS;
			}
		};
		// Only three plugin phases run here; JEI also calls hooks such as registerItemSubtypes,
		// registerGuiHandlers and onRuntimeAvailable, which this stub never calls.
		for (IModPlugin plugin : plugins)
			plugin.registerCategories(categoryRegistration);
		IRecipeRegistration recipeRegistration = new IRecipeRegistration() {
			@Override
			public <T> void addRecipes(RecipeType<T> type, List<T> added) {
				if (!categories.containsKey(type))
					throw new IllegalArgumentException("No category registered for " + type);
				recipes.computeIfAbsent(type, k -> new ArrayList<>()).addAll(added);
			}

			@Override
			public <T> void addIngredientInfo(List<T> ingredients, IIngredientType<T> type, Component... text) {
				infos.add(new Info(List.copyOf(ingredients), type, List.of(text)));
			}

			@Override
			public IVanillaRecipeFactory getVanillaRecipeFactory() {
				return (left, right, outputs) -> new AnvilRecipe(List.of(left), List.copyOf(right), List.copyOf(outputs));
			}
		};
		for (IModPlugin plugin : plugins)
			plugin.registerRecipes(recipeRegistration);
		IRecipeCatalystRegistration catalystRegistration = (stack, types) -> {
			for (RecipeType<?> type : types) {
				if (!categories.containsKey(type))
					throw new IllegalArgumentException("No category registered for " + type);
				catalysts.computeIfAbsent(type, k -> new ArrayList<>()).add(stack);
			}
		};
		for (IModPlugin plugin : plugins)
			plugin.registerRecipeCatalysts(catalystRegistration);
	}

	/** The mod's categories, by recipe type (JEI's own anvil category is not listed). */
	public static Map<RecipeType<?>, IRecipeCategory<?>> categories() {
		Map<RecipeType<?>, IRecipeCategory<?>> out = new LinkedHashMap<>(categories);
		out.remove(RecipeTypes.ANVIL);
		return Collections.unmodifiableMap(out);
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> recipes(RecipeType<T> type) {
		return (List<T>) Collections.unmodifiableList(recipes.getOrDefault(type, List.of()));
	}

	public static List<ItemStack> catalysts(RecipeType<?> type) {
		return Collections.unmodifiableList(catalysts.getOrDefault(type, List.of()));
	}

	public static List<Info> infos() {
		return Collections.unmodifiableList(infos);
	}

	/** Shows a recipe as JEI's recipe screen does: the category's background, its title above, the slots it lays out. */
	@SuppressWarnings("unchecked")
	public static <T> List<Slot> show(RecipeType<T> type, T recipe, GuiGraphics graphics) {
		IRecipeCategory<T> category = (IRecipeCategory<T>) categories.get(type);
		if (category == null)
			throw new IllegalArgumentException("No mod category for " + type);
		List<Slot> slots = new ArrayList<>();
		IRecipeLayoutBuilder builder = (role, x, y) -> {
			List<ItemStack> stacks = new ArrayList<>();
			slots.add(new Slot(role, x, y, stacks));
			// A slot here takes only ingredients and item stacks; JEI's slot builder also takes
			// other ingredient types, tooltips and backgrounds.
			return new IRecipeSlotBuilder() {
				@Override
				public IRecipeSlotBuilder addIngredients(Ingredient ingredient) {
					stacks.addAll(List.of(ingredient.m_43908_()));
					return this;
				}

				@Override
				public IRecipeSlotBuilder addItemStack(ItemStack stack) {
					stacks.add(stack);
					return this;
				}
			};
		};
		IFocusGroup noFocus = () -> true;
		category.setRecipe(builder, recipe, noFocus);
		category.getBackground().draw(graphics, 0, 0);
		graphics.m_280614_(Minecraft.m_91087_().f_91062_, category.getTitle(), 0, -12, 0x404040, false);
		return slots;
	}
}
