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
		ALL.add(this);
	}

	public boolean m_90857_() { // isDown
		return isDown;
	}

	public void m_7249_(boolean down) { // setDown
		isDown = down;
	}

	/** Every key mapping made, as the game keeps them to hand key events on. */
	private static final java.util.List<KeyMapping> ALL = new java.util.ArrayList<>();
	private int clickCount;

	public boolean m_90859_() { // consumeClick
		if (clickCount == 0)
			return false;
		clickCount--;
		return true;
	}

	/** A key went down or up on the keyboard: every mapping bound to it is set down or up, and a press counts one click. */
	public static void keyEvent(int key, boolean down) {
		for (KeyMapping mapping : ALL)
			if (mapping.key == key) {
				if (down)
					mapping.clickCount++;
				mapping.m_7249_(down);
			}
	}
}
