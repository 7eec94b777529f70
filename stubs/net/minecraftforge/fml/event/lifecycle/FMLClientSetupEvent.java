// Stand-in for FML's FMLClientSetupEvent, posted on the mod bus by the stand-in loader.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
