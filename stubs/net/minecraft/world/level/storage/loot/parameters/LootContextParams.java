// Stand-in for Minecraft's LootContextParams: the values a loot roll can be given.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class LootContextParams {
	public static final LootContextParam<Entity> f_81455_ = create("this_entity"); // THIS_ENTITY
	public static final LootContextParam<Player> f_81456_ = create("last_damage_player"); // LAST_DAMAGE_PLAYER
	public static final LootContextParam<DamageSource> f_81457_ = create("damage_source"); // DAMAGE_SOURCE
	public static final LootContextParam<Entity> f_81458_ = create("killer_entity"); // KILLER_ENTITY
	public static final LootContextParam<Entity> f_81459_ = create("direct_killer_entity"); // DIRECT_KILLER_ENTITY
	public static final LootContextParam<Vec3> f_81460_ = create("origin"); // ORIGIN

	private static <T> LootContextParam<T> create(String id) {
		return new LootContextParam<>(new ResourceLocation(id));
	}
	public static final LootContextParam<net.minecraft.world.level.block.state.BlockState> f_81461_ = create("block_state"); // BLOCK_STATE
	public static final LootContextParam<net.minecraft.world.item.ItemStack> f_81463_ = create("tool"); // TOOL
}
