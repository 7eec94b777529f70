// Stand-in for Minecraft's ItemStack: an item with count and NBT tag, the tag holding its damage and enchantments.
package net.minecraft.world.item;

import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
	public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0); // EMPTY
	private final Item item;
	private int count;
	private CompoundTag tag;

	public ItemStack(ItemLike item) {
		this(item, 1);
	}

	public ItemStack(ItemLike item, int count) {
		this.item = item == null ? null : item.m_5456_();
		this.count = count;
		if (this.item != null && this.item.m_41465_()) // a damageable stack's tag holds its Damage from the start
			m_41721_(m_41773_());
	}

	public Item m_41720_() { // getItem
		return m_41619_() ? Items.f_41852_ : item;
	}

	public boolean m_41619_() { // isEmpty
		return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
	}

	public boolean m_150930_(Item other) { // is(Item)
		return m_41720_() == other;
	}

	public boolean m_204117_(TagKey<Item> tag) { // is(TagKey)
		return !m_41619_() && tag.members().contains(ForgeRegistries.ITEMS.getKey(item));
	}

	public int m_41613_() { // getCount
		return m_41619_() ? 0 : count;
	}

	public void m_41764_(int count) { // setCount
		this.count = count;
	}

	public void m_41769_(int n) { // grow
		count += n;
	}

	public void m_41774_(int n) { // shrink
		count -= n;
	}

	public int m_41741_() { // getMaxStackSize
		return m_41720_().m_41459_();
	}

	public ItemStack m_41620_(int n) { // split
		int taken = Math.min(n, count);
		ItemStack out = m_41777_();
		out.m_41764_(taken);
		m_41774_(taken);
		return out;
	}

	public ItemStack m_41777_() { // copy
		if (m_41619_())
			return f_41583_;
		ItemStack c = new ItemStack(item, count);
		c.tag = tag == null ? null : tag.m_6426_();
		return c;
	}

	public int m_41776_() { // getMaxDamage
		return m_41720_().m_41462_();
	}

	public boolean m_41763_() { // isDamageableItem
		return !m_41619_() && item.m_41462_() > 0 && !(tag != null && tag.m_128471_("Unbreakable"));
	}

	public boolean m_41768_() { // isDamaged
		return m_41763_() && m_41773_() > 0;
	}

	public int m_41773_() { // getDamageValue
		return tag == null ? 0 : tag.m_128451_("Damage");
	}

	public void m_41721_(int value) { // setDamageValue
		m_41784_().m_128405_("Damage", Math.max(0, value));
	}

	/** Adds wear as the game does (Unbreaking may save it); true when the stack breaks. */
	public boolean m_220157_(int amount, RandomSource random, ServerPlayer player) { // hurt
		if (!m_41763_())
			return false;
		int unbreaking = EnchantmentHelper.m_44843_(Enchantments.f_44986_, this);
		int saved = 0;
		// Unlike the game, armor gets no 60% chance of taking the wear anyway; every item uses
		// only the 1-in-(level+1) roll.
		for (int i = 0; unbreaking > 0 && i < amount; i++)
			if (random.m_188503_(unbreaking + 1) > 0)
				saved++;
		amount -= saved;
		if (amount <= 0)
			return false;
		int damage = m_41773_() + amount;
		m_41721_(damage);
		return damage >= m_41776_();
	}

	/** The stack broke a block: its item's mineBlock runs (a tool wears). */
	public void m_41686_(net.minecraft.world.level.Level level, net.minecraft.world.level.block.state.BlockState state, net.minecraft.core.BlockPos pos, net.minecraft.world.entity.player.Player player) { // mineBlock
		m_41720_().m_6813_(this, level, state, pos, player);
	}

	public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) { // hurtAndBreak
		if (entity.m_9236_().m_5776_() || !m_41763_())
			return;
		if (entity instanceof net.minecraft.world.entity.player.Player p && p.m_150110_().f_35937_)
			return;
		if (m_220157_(amount, entity.m_217043_(), entity instanceof ServerPlayer sp ? sp : null)) {
			// Unlike the game, this awards a player no item-broken stat.
			onBroken.accept(entity);
			m_41774_(1);
			m_41721_(0);
		}
	}

	public boolean m_41782_() { // hasTag
		return tag != null;
	}

	public CompoundTag m_41783_() { // getTag
		return tag;
	}

	public CompoundTag m_41784_() { // getOrCreateTag
		if (tag == null)
			tag = new CompoundTag();
		return tag;
	}

	/** A damageable item's tag always holds its Damage. */
	public void m_41751_(CompoundTag tag) { // setTag
		this.tag = tag;
		if (item != null && item.m_41465_())
			m_41721_(m_41773_());
	}

	public ListTag m_41785_() { // getEnchantmentTags
		return tag == null ? new ListTag() : tag.m_128437_("Enchantments", 10);
	}

	/** Adds an entry {id, lvl} to the tag's Enchantments list. */
	public void m_41663_(Enchantment enchantment, int level) { // enchant
		if (!m_41784_().m_128425_("Enchantments", 9))
			tag.m_128365_("Enchantments", new ListTag());
		tag.m_128437_("Enchantments", 10).add(EnchantmentHelper.entry(enchantment, (byte) level));
	}

	public boolean m_41793_() { // isEnchanted
		return !m_41785_().isEmpty();
	}

	public boolean m_41792_() { // isEnchantable
		return m_41720_().m_8120_(this) && !m_41793_();
	}

	public Map<Enchantment, Integer> getAllEnchantments() { // Forge
		return EnchantmentHelper.read(m_41785_());
	}

	public int getEnchantmentLevel(Enchantment enchantment) { // Forge
		return EnchantmentHelper.m_44843_(enchantment, this);
	}

	public Rarity m_41791_() { // getRarity
		return m_41720_().m_41460_(this);
	}

	public String m_41778_() { // getDescriptionId
		return m_41720_().m_5524_();
	}

	public Component m_41611_() { // getHoverName
		CompoundTag display = tag == null ? null : tag.m_128469_("display");
		if (display != null && display.m_128441_("Name"))
			return Component.m_237113_(display.m_128461_("Name"));
		return Component.m_237115_(m_41778_());
	}

	public ItemStack m_41714_(Component name) { // setHoverName
		CompoundTag display = m_41784_().m_128469_("display");
		// The game stores Name as JSON text and parses it back; this stub keeps the plain string.
		display.m_128359_("Name", name.getString());
		tag.m_128365_("display", display);
		return this;
	}

	public void m_41666_(net.minecraft.world.level.Level level, net.minecraft.world.entity.Entity entity, int slot, boolean selected) { // inventoryTick
		if (!m_41619_())
			item.m_6883_(this, level, entity, slot, selected);
	}

	@Override
	public String toString() {
		return m_41613_() + " " + m_41720_();
	}

	public static boolean m_150942_(ItemStack a, ItemStack b) { // isSameItemSameTags
		return a.m_150930_(b.m_41720_()) && (a.m_41619_() && b.m_41619_() || java.util.Objects.equals(a.tag, b.tag));
	}

	/** Writes the stack as the game saves it: id, Count and tag. */
	public CompoundTag m_41739_(CompoundTag out) { // save
		net.minecraft.resources.ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
		out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
		// The game saves Count as a byte; this stub writes an int.
		out.m_128405_("Count", m_41613_());
		if (tag != null)
			out.m_128365_("tag", tag.m_6426_());
		return out;
	}

	/** Reads a stack written by save; an unknown item gives the empty stack. */
	public static ItemStack m_41712_(CompoundTag in) { // of
		Item item = ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation(in.m_128461_("id")));
		if (item == null || item == Items.f_41852_)
			return f_41583_;
		ItemStack stack = new ItemStack(item, in.m_128451_("Count"));
		if (in.m_128425_("tag", 10))
			stack.m_41751_(in.m_128469_("tag").m_6426_());
		return stack;
	}

	public Component m_41786_() { // getHoverName
		return m_41611_();
	}

	public static boolean m_41656_(ItemStack a, ItemStack b) { // isSameItem
		return a.m_150930_(b.m_41720_());
	}

	public void m_41674_(net.minecraft.world.level.Level level, LivingEntity entity, int timeLeft) { // releaseUsing
		if (!m_41619_())
			item.m_5551_(this, level, entity, timeLeft);
	}

	public boolean canPerformAction(net.minecraftforge.common.ToolAction toolAction) { // Forge
		return !m_41619_() && m_41720_().canPerformAction(this, toolAction);
	}

	public net.minecraft.world.entity.Entity m_41609_() { // getEntityRepresentation: the item frame or item entity showing this stack; stacks held or worn have none
		// Always null here, while the game returns the frame or item entity recorded on the stack.
		return null;
	}

	/** Vanilla items offer no capabilities, so a stack's is always empty. */
	public <T> net.minecraftforge.common.util.LazyOptional<T> getCapability(net.minecraftforge.common.capabilities.Capability<T> cap, net.minecraft.core.Direction side) { // Forge
		return net.minecraftforge.common.util.LazyOptional.empty();
	}


	public boolean m_41614_() { // isEdible
		return m_41720_().m_41472_();
	}

	public net.minecraft.world.food.FoodProperties getFoodProperties(LivingEntity entity) { // Forge
		return m_41720_().getFoodProperties(this, entity);
	}

	public boolean m_41735_(net.minecraft.world.level.block.state.BlockState state) { // isCorrectToolForDrops
		return m_41720_().m_8096_(state);
	}

	public float m_41691_(net.minecraft.world.level.block.state.BlockState state) { // getDestroySpeed
		return m_41720_().m_8102_(this, state);
	}
}
