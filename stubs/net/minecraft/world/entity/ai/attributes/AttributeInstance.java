// Stand-in for Minecraft's AttributeInstance: a base value and modifiers, giving the attribute's value.
package net.minecraft.world.entity.ai.attributes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AttributeInstance {
	private final Attribute attribute;
	private double baseValue;
	private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
	private final Set<UUID> permanent = new java.util.HashSet<>();

	public AttributeInstance(Attribute attribute) {
		this.attribute = attribute;
		this.baseValue = attribute.m_22082_();
	}

	public Attribute m_22099_() { // getAttribute
		return attribute;
	}

	public double m_22115_() { // getBaseValue
		return baseValue;
	}

	public void m_22100_(double v) { // setBaseValue
		baseValue = v;
	}

	public double m_22135_() { // getValue
		double base = baseValue;
		for (AttributeModifier m : modifiers.values())
			if (m.m_22217_() == AttributeModifier.Operation.ADDITION)
				base += m.m_22218_();
		double v = base;
		for (AttributeModifier m : modifiers.values())
			if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE)
				v += base * m.m_22218_();
		for (AttributeModifier m : modifiers.values())
			if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL)
				v *= 1.0 + m.m_22218_();
		return attribute.m_6740_(v);
	}

	public AttributeModifier m_22111_(UUID id) { // getModifier
		return modifiers.get(id);
	}

	public boolean m_22109_(AttributeModifier m) { // hasModifier
		return modifiers.containsKey(m.m_22209_());
	}

	public Collection<AttributeModifier> m_22122_() { // getModifiers
		return new ArrayList<>(modifiers.values());
	}

	public void m_22118_(AttributeModifier m) { // addPermanentModifier
		m_22125_(m);
		permanent.add(m.m_22209_());
	}

	public void m_22125_(AttributeModifier m) { // addTransientModifier
		if (modifiers.containsKey(m.m_22209_()))
			throw new IllegalArgumentException("Modifier is already applied on this attribute!");
		modifiers.put(m.m_22209_(), m);
	}

	public void m_22130_(AttributeModifier m) { // removeModifier
		m_22120_(m.m_22209_());
	}

	public void m_22120_(UUID id) { // removeModifier(UUID)
		modifiers.remove(id);
		permanent.remove(id);
	}

	/**
	 * Returns true whenever a modifier with this id was removed, whether it was transient or
	 * permanent; the game removes it and returns true only when the modifier was added as
	 * permanent.
	 */
	public boolean m_22127_(UUID id) { // removePermanentModifier
		permanent.remove(id);
		return modifiers.remove(id) != null;
	}
}
