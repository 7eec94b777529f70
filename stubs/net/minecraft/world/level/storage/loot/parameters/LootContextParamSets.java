// Stand-in for Minecraft's LootContextParamSets: the kinds of loot rolls.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public class LootContextParamSets {
	public static final LootContextParamSet f_81415_ = new LootContextParamSet(Set.of(LootContextParams.f_81455_, LootContextParams.f_81460_, LootContextParams.f_81457_), Set.of(LootContextParams.f_81458_, LootContextParams.f_81459_, LootContextParams.f_81456_)); // ENTITY
	/**
	 * Unlike Minecraft's block set, this one allows no block_entity or explosion_radius parameter.
	 */
	public static final LootContextParamSet f_81421_ = new LootContextParamSet(Set.of(LootContextParams.f_81461_, LootContextParams.f_81460_, LootContextParams.f_81463_), Set.of(LootContextParams.f_81455_)); // BLOCK
}
