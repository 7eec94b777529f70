// Stand-in for Minecraft's KeyMapping: a named key and whether it is held down.
package net.minecraft.client;

public class KeyMapping {
	private final String name;
	private final int key;
	private final String category;
	private boolean isDown;

	public KeyMapping(String name, int key, String category) {
		this.name = name;
		this.key = key;
		this.category = category;
	}

	public boolean m_90857_() { // isDown
		return isDown;
	}

	public void m_7249_(boolean down) { // setDown
		isDown = down;
	}
}
