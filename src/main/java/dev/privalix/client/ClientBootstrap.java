/*
 * Wires the client side together. Mod-bus handlers register the config screen, the two key
 * mappings and the HUD overlay, and make ClientMarkerStore the ModNetwork receiver. The nested
 * Events class runs each client tick: it detects a change of level or player, wipes client marker
 * state and requests a sync, then retries once. It then advances the store and turns key presses
 * into the radial menu or quick placements. Logout resets the same state.
 */
package dev.privalix.client;

import dev.privalix.marker.MarkerType;
import dev.privalix.network.C2SRequestSync;
import dev.privalix.network.ModNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "privalix", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientBootstrap {
    private ClientBootstrap() {}
    /**
     * While true, a held menu key does not open the menu. It is cleared only here: on any tick the
     * key is physically up, and on logout.
     */
    public static boolean blockMenuUntilRelease;

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((minecraft, parent) -> new PrivaLixConfigScreen(parent)));
        // Done through enqueueWork so the assignment runs on the main thread, not during parallel
        // mod setup.
        event.enqueueWork(() -> ModNetwork.client = ClientMarkerStore.INSTANCE);
    }

    @SubscribeEvent
    public static void keys(RegisterKeyMappingsEvent event) {
        event.register(KeyBindings.MENU);
        event.register(KeyBindings.QUICK);
    }

    @SubscribeEvent
    public static void overlays(RegisterGuiOverlaysEvent event) {
        event.registerAboveAll("tactical_markers", (gui, graphics, partial, width, height) ->
                MarkerHudRenderer.render(graphics, partial, width, height));
    }

    @Mod.EventBusSubscriber(modid = "privalix", value = Dist.CLIENT)
    public static final class Events {
        /**
         * lastLevel and lastPlayer are compared by identity each tick. Any change, including to or
         * from null, counts as a world switch.
         */
        private static ClientLevel lastLevel;
        private static LocalPlayer lastPlayer;
        /**
         * Countdown for the second sync request; -1 means no retry is pending.
         */
        private static int retrySync = -1;

        @SubscribeEvent
        public static void tick(TickEvent.ClientTickEvent event) {
            // Only the END phase runs, so each client tick is handled once.
            if (event.phase != TickEvent.Phase.END) return;
            var minecraft = Minecraft.m_91087_();
            if (lastLevel != minecraft.f_91073_ || lastPlayer != minecraft.f_91074_) {
                lastLevel = minecraft.f_91073_;
                lastPlayer = minecraft.f_91074_;
                ClientMarkerStore.INSTANCE.clear();
                RadialMenuRenderer.clear();
                MarkerWorldRenderer.projectionReady = false;
                retrySync = 12;
                // The first request goes out only if the m_91403_ check passes. The retry below is
                // armed either way.
                if (minecraft.f_91074_ != null && minecraft.m_91403_() != null) {
                    ModNetwork.CHANNEL.sendToServer(new C2SRequestSync());
                }
            }
            // The reset above has already happened, so leaving a world still clears markers even
            // though the rest of the tick is skipped.
            if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) return;

            // Example: set to 12 on a switch, this same tick takes it to 11. The retry is sent on
            // the eleventh following tick that has a player and level. On the next such tick it
            // drops to -1 and stays there.
            if (retrySync >= 0 && --retrySync == 0 && minecraft.m_91403_() != null) {
                ModNetwork.CHANNEL.sendToServer(new C2SRequestSync());
            }
            ClientMarkerStore.INSTANCE.tick();
            // Checked on every tick with a world, whatever screen is open, so releasing the key
            // anywhere lifts the block.
            if (!KeyBindings.physicalMenuHeld()) blockMenuUntilRelease = false;

            if (minecraft.f_91080_ == null && minecraft.m_91302_() && minecraft.f_91074_.m_6084_()) {
                // If the menu opens, quick presses stay queued this tick. They are discarded on
                // the next tick, since a screen is then open.
                if (!blockMenuUntilRelease && KeyBindings.MENU.m_90857_()) {
                    minecraft.m_91152_(new RadialMenuScreen(minecraft.f_91074_.m_146908_(), minecraft.f_91074_.m_146909_()));
                    ClientSounds.open();
                } else {
                    // Each queued press places one marker, so several clicks within one tick send
                    // several requests.
                    while (KeyBindings.QUICK.m_90859_()) {
                        ClientActions.place(MarkerType.QUICK, minecraft.f_91074_.m_146908_(), minecraft.f_91074_.m_146909_());
                    }
                }
            } else {
                // discard presses queued while markers can't be placed
                while (KeyBindings.QUICK.m_90859_()) {
                }
            }
            // Menu presses are always drained. A press made while blocked or on a screen is never
            // acted on later; opening depends on the held state checked above.
            while (KeyBindings.MENU.m_90859_()) {
            }
        }

        @SubscribeEvent public static void render(RenderLevelStageEvent event) { MarkerWorldRenderer.render(event); }

        @SubscribeEvent
        public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
            ClientMarkerStore.INSTANCE.clear();
            RadialMenuRenderer.clear();
            MarkerWorldRenderer.projectionReady = false;
            // With both cleared, the next tick in a world counts as a switch and requests a fresh
            // sync.
            lastLevel = null;
            lastPlayer = null;
            // -1 cancels any pending retry.
            retrySync = -1;
            blockMenuUntilRelease = false;
        }
    }
}
