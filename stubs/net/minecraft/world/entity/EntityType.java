// Stand-in for Minecraft's EntityType: the kind of an entity, by id.
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
	public static final EntityType<net.minecraft.world.entity.player.Player> f_20532_ = new EntityType<>("player"); // PLAYER
	private final String id;

	public EntityType(String id) {
		this.id = id;
	}

	public String m_20675_() { // getDescriptionId
		return "entity.minecraft." + id;
	}

	@Override
	public String toString() {
		return id;
	}
}
