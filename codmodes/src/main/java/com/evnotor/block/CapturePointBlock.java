/*
 * Invisible block that marks a capture point. It carries a fixed point id, and its settings live
 * in a CapturePointBlockEntity. The collision shape is a full cube only for Player entities whose
 * m_7500_ is true; every other context gets an empty shape. A use while m_6144_ is true makes the
 * server send that player an OpenCapturePointConfigPacket, filled from the block entity or, if
 * there is none, from the CapturePointData defaults.
 */
package com.evnotor.block;

import com.evnotor.data.CapturePointData;
import com.evnotor.network.OpenCapturePointConfigPacket;
import com.evnotor.network.PacketHandler;

import net.minecraft.core.BlockPos;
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

public class CapturePointBlock extends Block implements EntityBlock {
    /**
     * Each block instance has one id for its whole life; CodModes.onMarkerBreak reads it to clear
     * this point from the map.
     */
    private final String pointId;

    public CapturePointBlock(String pointId, BlockBehaviour.Properties properties) {
        super(properties);
        this.pointId = pointId;
    }

    public String getPointId() {
        return pointId;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Contexts that are not EntityCollisionContext, or that belong to non-player entities,
        // fall through to the empty shape.
        if (context instanceof EntityCollisionContext entityContext && entityContext.m_193113_() instanceof Player player && player.m_7500_()) {
            // Coordinates are in sixteenths of a block, so 0 to 16 on every axis gives a full
            // cube.
            return Block.m_49796_(0, 0, 0, 16, 16, 16);
        }
        return Shapes.m_83040_();
    }

    public CapturePointBlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CapturePointBlockEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Returning PASS when m_6144_ is false lets the interaction go on to other handling.
        if (!player.m_6144_()) {
            return InteractionResult.PASS;
        }

        // The packet is sent only when f_46443_ is false and the player is a ServerPlayer; on the
        // other side, only the return value below applies.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            // If no capture point entity is present, the packet carries an empty map name and the
            // CapturePointData defaults, which are the same values the block entity's fields start
            // with.
            CapturePointBlockEntity entity = level.m_7702_(pos) instanceof CapturePointBlockEntity point ? point : null;
            PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new OpenCapturePointConfigPacket(
                    pos,
                    pointId,
                    entity == null ? "" : entity.getMapName(),
                    entity == null ? CapturePointData.DEFAULT_RADIUS : entity.getRadius(),
                    entity == null ? CapturePointData.DEFAULT_CAPTURE_SECONDS : entity.getCaptureSeconds(),
                    entity == null ? CapturePointData.DEFAULT_POINT_VALUE : entity.getPointValue(),
                    entity == null ? CapturePointData.DEFAULT_SCORE_INTERVAL_SECONDS : entity.getScoreIntervalSeconds()
            ));
        }

        // m_19078_ receives f_46443_, so the result differs between the two sides of the same
        // interaction.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Delegates to newBlockEntity so that both paths create the same entity type.
        return newBlockEntity(pos, state);
    }
}
