// Stand-in for Forge's FMLCommonSetupEvent: fired once by the loader after registration.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
