// Stand-in for Forge's EventPriority: the order listeners run in, highest first.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGH, NORMAL
}
