// Stand-in for Minecraft's DiggerItem: a tiered tool with attack damage and speed.
package net.minecraft.world.item;

public class DiggerItem extends TieredItem {
	private final float attackDamage;
	private final float attackSpeed;

	public DiggerItem(float attackDamage, float attackSpeed, Tier tier, Properties properties) {
		super(tier, properties);
		this.attackDamage = attackDamage + tier.m_6631_();
		this.attackSpeed = attackSpeed;
	}

	public float m_43299_() { // getAttackDamage
		return attackDamage;
	}

	public float attackSpeed() {
		return attackSpeed;
	}

	/** The blocks this kind of tool is made for (the tag the game gives each digger). */
	private net.minecraft.tags.TagKey<net.minecraft.world.level.block.Block> mineable() {
		if (this instanceof PickaxeItem)
			return net.minecraft.tags.BlockTags.f_144282_;
		if (this instanceof AxeItem)
			return net.minecraft.tags.BlockTags.f_144280_;
		if (this instanceof ShovelItem)
			return net.minecraft.tags.BlockTags.f_144283_;
		return net.minecraft.tags.BlockTags.f_144281_;
	}

	@Override
	public float m_8102_(ItemStack stack, net.minecraft.world.level.block.state.BlockState state) {
		return state.m_204336_(mineable()) ? m_43314_().m_6624_() : 1.0F;
	}

	/** Right for the block when it is of this tool's kind and the tier is high enough for the block's needs_*_tool tag. */
	@Override
	public boolean m_8096_(net.minecraft.world.level.block.state.BlockState state) {
		int level = m_43314_().m_6604_();
		if (level < 3 && state.m_204336_(net.minecraft.tags.BlockTags.f_144284_))
			return false;
		if (level < 2 && state.m_204336_(net.minecraft.tags.BlockTags.f_144285_))
			return false;
		if (level < 1 && state.m_204336_(net.minecraft.tags.BlockTags.f_144286_))
			return false;
		return state.m_204336_(mineable());
	}

	@Override
	public boolean m_6813_(ItemStack stack, net.minecraft.world.level.Level level, net.minecraft.world.level.block.state.BlockState state, net.minecraft.core.BlockPos pos, net.minecraft.world.entity.LivingEntity miner) {
		if (!level.m_5776_() && state.m_60800_(level, pos) != 0.0F)
			stack.m_41622_(1, miner, e -> e.m_21166_(net.minecraft.world.entity.EquipmentSlot.MAINHAND));
		return true;
	}
}
