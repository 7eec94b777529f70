// Stand-in for Minecraft's AttributeMap: a living entity's attribute instances, made on first use.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeMap {
	private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

	public AttributeInstance m_22146_(Attribute attribute) { // getInstance
		// Makes missing instances on first use; Minecraft gives null for unregistered attributes.
		return instances.computeIfAbsent(attribute, AttributeInstance::new);
	}

	public double m_22181_(Attribute attribute) { // getValue
		return m_22146_(attribute).m_22135_();
	}
}
