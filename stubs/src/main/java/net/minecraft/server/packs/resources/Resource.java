// Stand-in for Minecraft's Resource: a resource file found in a pack (here, on the classpath).
package net.minecraft.server.packs.resources;

public class Resource {
}
