/*
 * Block for spawn markers that draws nothing, blocks nothing for most entities, and opens a
 * settings screen when used. A player with m_6144_ true who uses it outside an active match causes
 * the server to read the SpawnMarkerBlockEntity at that position. The server then sends that
 * player an OpenMarkerConfigPacket with the position, the type from markerType, and the stored map
 * name, radii and yaw. markerType compares this instance with two ModRegistry entries. Both
 * m_142194_ and newBlockEntity create the entity that holds the settings.
 */
package com.evnotor.block;

import com.evnotor.manager.MatchManager;
import com.evnotor.network.OpenMarkerConfigPacket;
import com.evnotor.network.PacketHandler;
import com.evnotor.registry.ModRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.PacketDistributor;

/**
 * Invisible konni, sas or lobby spawn marker. One class serves all three; which registered block
 * this is gives the marker type. Map name, X/Z radius and yaw live in SpawnMarkerBlockEntity.
 */
public class SpawnMarkerBlock extends Block implements EntityBlock {
    public SpawnMarkerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.INVISIBLE; }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Same collision rule as FFASpawnBlock: only a Player passing m_7500_ gets the 0 to 16 box.
        if (context instanceof EntityCollisionContext entityContext && entityContext.m_193113_() instanceof Player player && player.m_7500_()) {
            return Block.m_49796_(0, 0, 0, 16, 16, 16);
        }
        // Every other context, including non-player entities and players failing m_7500_, gets the
        // empty shape, so nothing collides with the marker.
        return Shapes.m_83040_();
    }

    public SpawnMarkerBlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SpawnMarkerBlockEntity(pos, state);
    }

    /**
     * KONNI, SAS or LOBBY, after the registered block this is.
     */
    private String markerType() {
        if (this == ModRegistry.KONNI_SPAWN_MARKER.get()) return "KONNI";
        if (this == ModRegistry.SAS_SPAWN_MARKER.get()) return "SAS";
        // Any instance that matches neither the konni nor the sas registry entry falls through to
        // LOBBY.
        return "LOBBY";
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Without m_6144_ the method returns PASS at once and no packet is sent.
        if (!player.m_6144_()) return InteractionResult.PASS;

        // Refused during a match, as FFASpawnBlock refuses it.
        if (MatchManager.isMatchActive(level)) {
            // The chat message goes out only where f_46443_ is false, so the player sees it once;
            // both sides still return PASS.
            if (!level.f_46443_) {
                player.m_213846_(Component.m_237113_("§cНельзя настраивать блоки во время матча! Закончите или остановите текущий матч."));
            }
            return InteractionResult.PASS;
        }

        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            // If the block entity at pos is missing or of another type, the packet carries an
            // empty map name and zeros for both radii and the yaw.
            SpawnMarkerBlockEntity entity = level.m_7702_(pos) instanceof SpawnMarkerBlockEntity marker ? marker : null;
            // PacketDistributor.PLAYER addresses the packet to this one player, not to everyone
            // nearby.
            PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new OpenMarkerConfigPacket(
                    pos, markerType(),
                    entity == null ? "" : entity.getMapName(),
                    entity == null ? 0 : entity.getRadiusX(),
                    entity == null ? 0 : entity.getRadiusZ(),
                    entity == null ? 0 : entity.getYaw()));
        }
        // m_19078_ receives f_46443_, so the returned result differs by side, while the packet was
        // sent only from the server branch above.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Delegating keeps both creation paths building the same SpawnMarkerBlockEntity.
        return newBlockEntity(pos, state);
    }
}
