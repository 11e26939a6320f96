// Part of the stand-in for Minecraft (see README): the driver that does what a player and the game itself would do.
// Used by standin.Main, the tests and any run.
package standin;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.joml.Matrix4f;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Team;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod.EventBusSubscriber.Bus;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class Game {
    private static boolean loaded;
    private static Game current;
    private final MinecraftServer server = new MinecraftServer();
    private final Minecraft minecraft = Minecraft.m_91087_();
    /** The local player's ServerPlayer, twin of Minecraft's LocalPlayer. */
    private ServerPlayer local;

    private Game() {}

    /** Loads the mod (once per JVM, as Minecraft does) and starts a new integrated server with both levels. */
    public static Game start(Path gameFolder) throws Exception {
        if (!loaded) { Loader.load(gameFolder); loaded = true; }
        if (current != null) current.stop();
        InputConstants.HELD.clear();
        KeyMapping.releaseAll();
        current = new Game();
        ModLoadingContext.get().loadServerConfigs();
        ServerLifecycleHooks.setCurrentServer(current.server);
        return current;
    }

    public MinecraftServer server() { return server; }

    private ServerLevel level(String dimension) { return server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(dimension))); }

    public void solid(String dimension, int x1, int y1, int z1, int x2, int y2, int z2) {
        var blocks = level(dimension).blocks;
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
            for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++)
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) blocks.add(new BlockPos(x, y, z));
    }

    public void unload(String dimension, int chunkX, int chunkZ) { level(dimension).unloaded.add(Level.chunk(chunkX, chunkZ)); }

    /** The local player joins: the client gets its level and player, then the server fires the login. */
    public ServerPlayer connect(String name, double x, double y, double z) {
        local = add(name, x, y, z);
        minecraft.connection = new ClientPacketListener();
        showLocal();
        Loader.post(Bus.FORGE, new PlayerEvent.PlayerLoggedInEvent(local));
        return local;
    }

    /** Another player joins, server side only. */
    public ServerPlayer join(String name, double x, double y, double z) {
        ServerPlayer player = add(name, x, y, z);
        Loader.post(Bus.FORGE, new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    private ServerPlayer add(String name, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(server.m_129783_(), new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        place(player, server.m_129783_(), x, y, z);
        server.m_6846_().m_11314_().add(player);
        return player;
    }

    private static void place(Entity entity, ServerLevel level, double x, double y, double z) {
        entity.setLevel(level);
        entity.setPos(x, y, z);
        entity.tickPosition();
        level.entities().add(entity);
    }

    /** The client's view of the local player's level, with a new LocalPlayer, as Minecraft makes on a join,
     * respawn or change of dimension. */
    private void showLocal() {
        ClientLevel level = minecraft.f_91073_ != null && minecraft.f_91073_.m_46472_().equals(local.m_9236_().m_46472_())
                ? minecraft.f_91073_ : new ClientLevel(local.m_284548_());
        minecraft.f_91073_ = level;
        minecraft.f_91074_ = new LocalPlayer(level, local);
    }

    public List<Object> received(ServerPlayer player) { return player.received; }

    public LivingEntity spawn(String dimension, String typeName, double x, double y, double z) {
        ServerLevel level = level(dimension);
        LivingEntity entity = new LivingEntity(new EntityType(typeName), level);
        place(entity, level, x, y, z);
        return entity;
    }

    /** The entity and, for the local player, its copy on the other side. */
    private List<Entity> sides(Entity entity) {
        if (local == null || minecraft.f_91074_ == null || entity != local && entity != minecraft.f_91074_) return List.of(entity);
        return List.of(local, minecraft.f_91074_);
    }

    public void move(Entity entity, double x, double y, double z) { sides(entity).forEach(e -> e.setPos(x, y, z)); }

    public void look(Entity entity, float yaw, float pitch) { sides(entity).forEach(e -> e.setRotation(yaw, pitch)); }

    /** A creature dies and is removed; a player stays, dead, until it respawns. */
    public void kill(Entity entity) {
        sides(entity).forEach(Entity::kill);
        if (entity instanceof Player) return;
        entity.remove();
        entity.m_9236_().entities().remove(entity);
    }

    /** Puts the players on the named team, made if it does not exist; a null name takes them off any team. */
    public void team(String teamName, ServerPlayer... players) {
        Team team = teamName == null ? null : server.teams.computeIfAbsent(teamName, Team::new);
        for (ServerPlayer player : players) player.setTeam(team);
    }

    public void removeTeam(String teamName) {
        Team team = server.teams.remove(teamName);
        for (ServerPlayer player : server.m_6846_().m_11314_()) if (player.m_5647_() == team) player.setTeam(null);
    }

    public void changeDimension(ServerPlayer player, String dimension) {
        player.m_9236_().entities().remove(player);
        ServerLevel level = level(dimension);
        place(player, level, player.position().f_82479_, player.position().f_82480_, player.position().f_82481_);
        if (player == local) showLocal();
        Loader.post(Bus.FORGE, new PlayerEvent.PlayerChangedDimensionEvent(player));
    }

    /** Minecraft makes a new ServerPlayer (and LocalPlayer) on respawn; the new one is returned. */
    public ServerPlayer respawn(ServerPlayer player) {
        ServerPlayer fresh = new ServerPlayer(player.m_284548_(), player.m_36316_());
        fresh.setTeam(player.m_5647_());
        fresh.setRotation(player.m_146908_(), player.m_146909_());
        player.remove();
        player.m_9236_().entities().remove(player);
        place(fresh, player.m_284548_(), player.position().f_82479_, player.position().f_82480_, player.position().f_82481_);
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        players.set(players.indexOf(player), fresh);
        if (player == local) { local = fresh; showLocal(); }
        Loader.post(Bus.FORGE, new PlayerEvent.PlayerRespawnEvent(fresh));
        return fresh;
    }

    public void logout(ServerPlayer player) {
        Loader.post(Bus.FORGE, new PlayerEvent.PlayerLoggedOutEvent(player));
        server.m_6846_().m_11314_().remove(player);
        player.m_9236_().entities().remove(player);
        if (player != local) return;
        Loader.post(Bus.FORGE, new ClientPlayerNetworkEvent.LoggingOut());
        NetworkRegistry.CHANNELS.forEach(channel -> channel.disconnect());
        minecraft.m_91152_(null);
        minecraft.f_91073_ = null;
        minecraft.f_91074_ = null;
        minecraft.connection = null;
        local = null;
    }

    /** Every player leaves, then the server stops. */
    public void stop() {
        for (ServerPlayer player : List.copyOf(server.m_6846_().m_11314_())) logout(player);
        Loader.post(Bus.FORGE, new ServerStoppedEvent(server));
        ServerLifecycleHooks.setCurrentServer(null);
        if (current == this) current = null;
    }

    /** A key or mouse button goes to the open screen; with none, it sets its key mappings (F1 toggles the HUD). */
    public void press(String key) {
        InputConstants.Key pressed = InputConstants.named(key);
        InputConstants.HELD.add(pressed);
        var screen = minecraft.f_91080_;
        if (screen == null) {
            KeyMapping.set(pressed, true);
            if (key.equals("F1")) minecraft.f_91066_.f_92062_ = !minecraft.f_91066_.f_92062_;
        } else if (pressed.m_84868_() == InputConstants.Type.MOUSE) screen.m_6375_(minecraft.f_91067_.x, minecraft.f_91067_.y, pressed.m_84873_());
        else screen.m_7933_(pressed.m_84873_(), 0, 0);
    }

    public void release(String key) {
        InputConstants.Key released = InputConstants.named(key);
        InputConstants.HELD.remove(released);
        var screen = minecraft.f_91080_;
        if (screen == null) KeyMapping.set(released, false);
        else if (released.m_84868_() == InputConstants.Type.MOUSE) screen.m_6348_(minecraft.f_91067_.x, minecraft.f_91067_.y, released.m_84873_());
        else screen.m_7920_(released.m_84873_(), 0, 0);
    }

    /** The pointer, in window pixels (the same as GUI coordinates at GUI scale 1). */
    public void mouse(double x, double y) {
        minecraft.f_91067_.x = x;
        minecraft.f_91067_.y = y;
        if (minecraft.f_91080_ != null) minecraft.f_91080_.m_94757_(x, y);
    }

    public void scroll(double delta) { if (minecraft.f_91080_ != null) minecraft.f_91080_.m_6050_(minecraft.f_91067_.x, minecraft.f_91067_.y, delta); }

    public void type(String text) { if (minecraft.f_91080_ != null) for (char c : text.toCharArray()) minecraft.f_91080_.charTyped(c); }

    /** n game ticks, each a server tick then a client tick. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            for (ServerLevel level : server.levels()) level.entities().forEach(Entity::tickPosition);
            Loader.post(Bus.FORGE, new TickEvent.ServerTickEvent(TickEvent.Phase.START));
            server.gameTime++;
            NetworkRegistry.CHANNELS.forEach(channel -> channel.deliverToServer());
            Loader.post(Bus.FORGE, new TickEvent.ServerTickEvent(TickEvent.Phase.END));

            if (minecraft.f_91074_ != null) minecraft.f_91074_.tickPosition();
            Loader.post(Bus.FORGE, new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            NetworkRegistry.CHANNELS.forEach(channel -> channel.deliverToClient());
            if (minecraft.f_91080_ != null) minecraft.f_91080_.m_86600_();
            Loader.post(Bus.FORGE, new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    /** One rendered frame: the world stage (pose turned by the camera, 70 degree perspective), the HUD overlays, then
     * the open screen. Returns what it drew. */
    public List<Frame.Drawn> frame(float partial) {
        var camera = minecraft.f_91063_.m_109153_();
        camera.partial = partial;
        var player = minecraft.f_91074_;
        if (minecraft.f_91073_ != null && player != null) {
            PoseStack pose = new PoseStack();
            pose.m_85850_().m_252922_().rotateX((float) Math.toRadians(player.m_146909_())).rotateY((float) Math.toRadians(player.m_146908_() + 180));
            var window = minecraft.m_91268_();
            Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70), window.m_85443_() / (float) window.m_85444_(), 0.05F, 1024F);
            Loader.post(Bus.FORGE, new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, pose, projection, camera, partial));
        }
        GuiGraphics graphics = new GuiGraphics();
        int width = minecraft.m_91268_().m_85443_(), height = minecraft.m_91268_().m_85446_();
        RegisterGuiOverlaysEvent.OVERLAYS.forEach(overlay -> overlay.render(new ForgeGui(), graphics, partial, width, height));
        if (minecraft.f_91080_ != null) minecraft.f_91080_.m_88315_(graphics, (int) minecraft.f_91067_.x, (int) minecraft.f_91067_.y, partial);
        return Frame.take();
    }

    /** What Forge's mods list does: the mod's config screen, with the current screen as its parent. */
    public void openModConfig() {
        var factory = ModLoadingContext.get().extension(ConfigScreenHandler.ConfigScreenFactory.class);
        minecraft.m_91152_(factory.screenFunction().apply(minecraft, minecraft.f_91080_));
    }

    /** The window takes a new size, and the open screen is laid out again. */
    public void resize(int width, int height) {
        var window = minecraft.m_91268_();
        window.width = width;
        window.height = height;
        if (minecraft.f_91080_ != null) minecraft.f_91080_.init(minecraft, width, height);
    }

    public List<SimpleSoundInstance> sounds() { return minecraft.m_91106_().played; }

    public String actionBar() { return minecraft.actionBar == null ? null : minecraft.actionBar.getString(); }
}
