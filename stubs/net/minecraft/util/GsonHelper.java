// Stand-in for Minecraft's GsonHelper: a JSON object's members read by name, failing with a clear message when missing or of the wrong kind.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public class GsonHelper {
	public static JsonObject m_13930_(JsonObject json, String member) { // getAsJsonObject
		if (!json.has(member))
			throw new JsonSyntaxException("Missing " + member + ", expected to find a JsonObject");
		if (!json.get(member).isJsonObject())
			throw new JsonSyntaxException("Expected " + member + " to be a JsonObject, was " + json.get(member));
		return json.getAsJsonObject(member);
	}

	public static JsonArray m_13933_(JsonObject json, String member) { // getAsJsonArray
		if (!json.has(member))
			throw new JsonSyntaxException("Missing " + member + ", expected to find a JsonArray");
		if (!json.get(member).isJsonArray())
			throw new JsonSyntaxException("Expected " + member + " to be a JsonArray, was " + json.get(member));
		return json.getAsJsonArray(member);
	}
}
