// Stand-in for Forge's IItemHandler: slots of item stacks offered as a capability.
package net.minecraftforge.items;

public interface IItemHandler {
}
