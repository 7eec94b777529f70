// Stand-in for Minecraft's ChatFormatting: the chat colours and styles.
package net.minecraft;

public enum ChatFormatting {
	GREEN('a'), RED('c'), GOLD('6'), GRAY('7'), YELLOW('e');

	private final char code;

	ChatFormatting(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
