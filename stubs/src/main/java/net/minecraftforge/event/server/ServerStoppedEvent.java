// Stand-in for Forge's ServerStoppedEvent (see README).
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

public record ServerStoppedEvent(MinecraftServer getServer) {}
