/*
 * Builds the mod's one Forge SimpleChannel and registers every message on it with a numeric id.
 * The ids come from a counter in call order, so the order of lines in register is part of the wire
 * protocol shared by client and server. Client-bound messages take ids 0 to 15 and server-bound
 * ones 16 to 30, all on the same counter.
 */
package com.evnotor.network;

import com.evnotor.CodModes;

import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's single network channel. Every message is registered once, in the direction it travels,
 * with its toBytes encoder, its buffer constructor and its handle method.
 */
public final class PacketHandler {
    /**
     * Both acceptance predicates compare against this string, so a client and a server connect on
     * this channel only when they hold the same value. Changing it makes peers with the old value
     * be refused.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * The channel is named by the mod id and "main"; the supplier gives this side's version, and
     * the two predicates test the version of the other side.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(CodModes.MODID, "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals);
    /**
     * Each registration takes the current value and then increments it, so the first message gets
     * 0 and each later one gets the next number.
     */
    private static int nextId = 0;

    private PacketHandler() {
    }

    /**
     * Must run exactly once; a second call would register the ids again.
     */
    public static void register() {
        // Server to client
        toClient(CaptureMapScreenPacket.class, CaptureMapScreenPacket::toBytes, CaptureMapScreenPacket::new, CaptureMapScreenPacket::handle);
        // Inserting, removing or reordering any line here shifts every later id. The line above is
        // id 0, so this one is id 1.
        toClient(OpenMainMenuPacket.class, OpenMainMenuPacket::toBytes, OpenMainMenuPacket::new, OpenMainMenuPacket::handle);
        toClient(OpenLoadoutPacket.class, OpenLoadoutPacket::toBytes, OpenLoadoutPacket::new, OpenLoadoutPacket::handle);
        toClient(OutOfBoundsPacket.class, OutOfBoundsPacket::toBytes, OutOfBoundsPacket::new, OutOfBoundsPacket::handle);
        toClient(MusicControlPacket.class, MusicControlPacket::toBytes, MusicControlPacket::new, MusicControlPacket::handle);
        toClient(OpenCapturePointConfigPacket.class, OpenCapturePointConfigPacket::toBytes, OpenCapturePointConfigPacket::new, OpenCapturePointConfigPacket::handle);
        toClient(OpenMapSelectPacket.class, OpenMapSelectPacket::toBytes, OpenMapSelectPacket::new, OpenMapSelectPacket::handle);
        toClient(OpenMarkerConfigPacket.class, OpenMarkerConfigPacket::toBytes, OpenMarkerConfigPacket::new, OpenMarkerConfigPacket::handle);
        toClient(OpenMatchConfigPacket.class, OpenMatchConfigPacket::toBytes, OpenMatchConfigPacket::new, OpenMatchConfigPacket::handle);
        toClient(SyncCapturePointsPacket.class, SyncCapturePointsPacket::toBytes, SyncCapturePointsPacket::new, SyncCapturePointsPacket::handle);
        toClient(SyncFFAKillsPacket.class, SyncFFAKillsPacket::toBytes, SyncFFAKillsPacket::new, SyncFFAKillsPacket::handle);
        toClient(SyncMatchDataPacket.class, SyncMatchDataPacket::toBytes, SyncMatchDataPacket::new, SyncMatchDataPacket::handle);
        toClient(WarzoneFlightStatePacket.class, WarzoneFlightStatePacket::toBytes, WarzoneFlightStatePacket::new, WarzoneFlightStatePacket::handle);
        toClient(WarzoneGasLoopPacket.class, WarzoneGasLoopPacket::toBytes, WarzoneGasLoopPacket::new, WarzoneGasLoopPacket::handle);
        toClient(WarzoneGasPacket.class, WarzoneGasPacket::toBytes, WarzoneGasPacket::new, WarzoneGasPacket::handle);
        // The sixteenth client-bound registration, so AmbientSoundPacket is id 15.
        toClient(AmbientSoundPacket.class, AmbientSoundPacket::toBytes, AmbientSoundPacket::new, AmbientSoundPacket::handle);

        // Client to server
        toServer(MusicChangeRequestPacket.class, MusicChangeRequestPacket::toBytes, MusicChangeRequestPacket::new, MusicChangeRequestPacket::handle);
        // Server-bound ids continue on the same counter: MusicChangeRequestPacket above is 16, so
        // this is 17.
        toServer(OpenLoadoutContainerRequestPacket.class, OpenLoadoutContainerRequestPacket::toBytes, OpenLoadoutContainerRequestPacket::new, OpenLoadoutContainerRequestPacket::handle);
        toServer(OpenLoadoutSelectionRequestPacket.class, OpenLoadoutSelectionRequestPacket::toBytes, OpenLoadoutSelectionRequestPacket::new, OpenLoadoutSelectionRequestPacket::handle);
        toServer(OpenMatchConfigRequestPacket.class, OpenMatchConfigRequestPacket::toBytes, OpenMatchConfigRequestPacket::new, OpenMatchConfigRequestPacket::handle);
        toServer(RequestMapsPacket.class, RequestMapsPacket::toBytes, RequestMapsPacket::new, RequestMapsPacket::handle);
        toServer(StartMatchWithMapPacket.class, StartMatchWithMapPacket::toBytes, StartMatchWithMapPacket::new, StartMatchWithMapPacket::handle);
        toServer(SelectLoadoutPacket.class, SelectLoadoutPacket::toBytes, SelectLoadoutPacket::new, SelectLoadoutPacket::handle);
        toServer(SaveMarkerConfigPacket.class, SaveMarkerConfigPacket::toBytes, SaveMarkerConfigPacket::new, SaveMarkerConfigPacket::handle);
        toServer(SaveCapturePointConfigPacket.class, SaveCapturePointConfigPacket::toBytes, SaveCapturePointConfigPacket::new, SaveCapturePointConfigPacket::handle);
        toServer(SaveMatchConfigPacket.class, SaveMatchConfigPacket::toBytes, SaveMatchConfigPacket::new, SaveMatchConfigPacket::handle);
        toServer(SaveTDMConfigPacket.class, SaveTDMConfigPacket::toBytes, SaveTDMConfigPacket::new, SaveTDMConfigPacket::handle);
        toServer(SaveCaptureConfigPacket.class, SaveCaptureConfigPacket::toBytes, SaveCaptureConfigPacket::new, SaveCaptureConfigPacket::handle);
        toServer(SaveFFAConfigPacket.class, SaveFFAConfigPacket::toBytes, SaveFFAConfigPacket::new, SaveFFAConfigPacket::handle);
        toServer(SaveWarzoneConfigPacket.class, SaveWarzoneConfigPacket::toBytes, SaveWarzoneConfigPacket::new, SaveWarzoneConfigPacket::handle);
        // The last registration, id 30.
        toServer(WarzoneJumpPacket.class, WarzoneJumpPacket::toBytes, WarzoneJumpPacket::new, WarzoneJumpPacket::handle);
    }

    /**
     * The handle methods return a boolean, which the BiConsumer method references discard.
     */
    private static <T> void toClient(Class<T> type, BiConsumer<T, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, T> decoder, BiConsumer<T, Supplier<NetworkEvent.Context>> handler) {
        // Declaring PLAY_TO_CLIENT limits this message to server-to-client delivery during play.
        CHANNEL.registerMessage(nextId++, type, encoder, decoder, handler, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    private static <T> void toServer(Class<T> type, BiConsumer<T, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, T> decoder, BiConsumer<T, Supplier<NetworkEvent.Context>> handler) {
        // The same as toClient except for the declared direction, PLAY_TO_SERVER.
        CHANNEL.registerMessage(nextId++, type, encoder, decoder, handler, Optional.of(NetworkDirection.PLAY_TO_SERVER));
    }
}
