// Stand-in for Minecraft's BlockBehaviour: block properties (strength, solidity, sound, light).
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
	public static class Properties {
		float destroyTime;
		float explosionResistance;
		boolean solid = true;
		boolean replaceable;
		boolean hasCollision = true;
		boolean randomTicks;
		boolean requiresTool;
		int light;

		public static Properties m_284310_() { // of
			return new Properties();
		}

		public Properties m_60913_(float destroyTime, float resistance) { // strength
			this.destroyTime = destroyTime;
			this.explosionResistance = resistance;
			return this;
		}

		public Properties m_60978_(float strength) { // strength
			return m_60913_(strength, strength);
		}

		public Properties m_60966_() { // instabreak
			return m_60913_(0, 0);
		}

		public Properties m_60910_() { // noCollission
			hasCollision = false;
			solid = false;
			return this;
		}

		/**
		 * Changes nothing here, unlike Minecraft, which marks the block as not hiding its
		 * neighbours' faces.
		 */
		public Properties m_60955_() { // noOcclusion
			return this;
		}

		public Properties m_60977_() { // randomTicks
			randomTicks = true;
			return this;
		}

		public Properties m_60999_() { // requiresCorrectToolForDrops
			requiresTool = true;
			return this;
		}

		/**
		 * Calls the function once with a null state and keeps one number, unlike Minecraft, which
		 * keeps the function and asks it for each state.
		 */
		public Properties m_60953_(java.util.function.ToIntFunction<BlockState> light) { // lightLevel
			this.light = light.applyAsInt(null);
			return this;
		}

		public Properties m_280170_() { // replaceable
			replaceable = true;
			return this;
		}

		/** Not solid (no full face to stand on). */
		public Properties notSolid() {
			solid = false;
			return this;
		}

		public float destroyTime() {
			return destroyTime;
		}

		public float explosionResistance() {
			return explosionResistance;
		}

		public boolean solid() {
			return solid;
		}

		public boolean replaceable() {
			return replaceable;
		}

		public boolean hasCollision() {
			return hasCollision;
		}

		public boolean requiresTool() {
			return requiresTool;
		}

		public int light() {
			return light;
		}

		// added for the mod's blocks and fluids

		net.minecraft.world.level.block.SoundType soundType = net.minecraft.world.level.block.SoundType.f_56742_;
		boolean noLootTable;
		boolean liquid;
		boolean ignitedByLava;
		boolean forceSolidOn;

		public Properties m_60918_(net.minecraft.world.level.block.SoundType sound) { // sound
			this.soundType = sound;
			return this;
		}

		public Properties m_222994_() { // noLootTable
			noLootTable = true;
			return this;
		}

		public Properties m_278788_() { // liquid
			liquid = true;
			return this;
		}

		public Properties m_278183_() { // ignitedByLava
			ignitedByLava = true;
			return this;
		}

		public Properties m_280606_() { // forceSolidOn
			forceSolidOn = true;
			solid = true;
			return this;
		}
	}
}
