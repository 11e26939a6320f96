/*
 * Mod entry point: constructing it registers the client and server config specs with the loading
 * context, then sets up the network channel through ModNetwork.
 */
package dev.privalix;

import dev.privalix.config.ClientConfig;
import dev.privalix.config.ServerConfig;
import dev.privalix.network.ModNetwork;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's entry point: registers both configs and the marker channel.
 */
@Mod("privalix")
public final class PrivaLix {
    /**
     * Shared logger named after the mod id, for any class of the mod to use.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("privalix");

    public PrivaLix() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, ServerConfig.SPEC);
        ModNetwork.register();
    }
}
