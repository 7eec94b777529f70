// Stand-in for Forge's IModInfo: what is known of a loaded mod (its id).
package net.minecraftforge.forgespi.language;

public interface IModInfo {
	String getModId();
}
