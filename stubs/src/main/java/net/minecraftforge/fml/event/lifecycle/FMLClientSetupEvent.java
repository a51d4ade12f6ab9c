// Stand-in for Forge's FMLClientSetupEvent: fired once by the loader after registration.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
