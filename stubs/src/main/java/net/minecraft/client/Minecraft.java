// Stand-in for Minecraft's client: current screen, local player and level, options, font, sounds and resources.
package net.minecraft.client;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import host.Host;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;

    public Screen f_91080_;
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public HitResult f_91077_;
    public final Options f_91066_ = host.Loader.options();
    public final Font f_91062_ = new Font();
    public final File f_91069_;
    public final GameRenderer f_91063_ = new GameRenderer();
    private final Window window = new Window(854, 480);
    private final ResourceManager resourceManager = new ResourceManager();
    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final RenderTarget mainRenderTarget = new RenderTarget(854, 480);
    private final ClientPacketListener connection = new ClientPacketListener(this);
    private final Map<UUID, AbstractClientPlayer> clientPlayers = new HashMap<>();

    public Minecraft(File gameDirectory) {
        this.f_91069_ = gameDirectory;
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    /**
     * Joins the integrated server's level as the given player.
     */
    public void joinAs(ServerLevel level, ServerPlayer player) {
        m_91152_(null);
        clientPlayers.clear();
        f_91073_ = new ClientLevel(level);
        f_91074_ = new LocalPlayer(this, f_91073_, player);
        clientPlayers.put(player.m_20148_(), f_91074_);
        f_91077_ = null;
    }

    /**
     * The client copy of a server player: the local player, or a remote one.
     */
    public AbstractClientPlayer clientPlayer(ServerPlayer player) {
        return clientPlayers.computeIfAbsent(player.m_20148_(), uuid -> new RemotePlayer(f_91073_, player));
    }

    /**
     * A null screen only closes the current one in this stub, while the game's setScreen puts up
     * the title screen when no level is loaded.
     */
    public void m_91152_(Screen screen) {
        Screen old = f_91080_;
        if (old != null) {
            old.m_7861_();
        }
        f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
            Host.print("[screen] " + screen.getClass().getSimpleName() + ": " + screen.m_96636_().getString());
        } else if (old != null) {
            Host.print("[screen] closed");
        }
    }

    /**
     * One client tick: START event, sounds tick, END event.
     */
    public void tick() {
        // Only sounds tick between the two events in this stub; the game's tick also ticks the
        // open screen, the level and the player.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        soundManager.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public ResourceManager m_91098_() {
        return resourceManager;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public TextureManager m_91097_() {
        return textureManager;
    }

    public Window m_91268_() {
        return window;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public BlockRenderDispatcher m_91289_() {
        return blockRenderer;
    }

    public RenderTarget m_91385_() {
        return mainRenderTarget;
    }

    public ClientPacketListener m_91403_() {
        return f_91074_ == null ? null : connection;
    }
}
