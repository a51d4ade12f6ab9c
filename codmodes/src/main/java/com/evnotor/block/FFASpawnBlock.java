/*
 * Invisible FFA spawn marker that uses the same collision rule as CapturePointBlock: a full cube
 * only for Player entities whose m_7500_ is true. A use while m_6144_ is true opens the marker
 * configuration for that player through an OpenMarkerConfigPacket tagged "FFA". While MatchManager
 * reports an active match, the block refuses configuration: on the side where f_46443_ is false,
 * the player gets a red chat message saying blocks cannot be configured during a match, and the
 * call returns PASS.
 */
package com.evnotor.block;

import com.evnotor.manager.MatchManager;
import com.evnotor.network.OpenMarkerConfigPacket;
import com.evnotor.network.PacketHandler;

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

public class FFASpawnBlock extends Block implements EntityBlock {
    public FFASpawnBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.INVISIBLE; }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Contexts that are not entity contexts, or that belong to non-player entities, get the
        // empty shape from the line below.
        if (context instanceof EntityCollisionContext entityContext && entityContext.m_193113_() instanceof Player player && player.m_7500_()) {
            return Block.m_49796_(0, 0, 0, 16, 16, 16);
        }
        return Shapes.m_83040_();
    }

    public FFASpawnBlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FFASpawnBlockEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // When m_6144_ is false, nothing is checked or sent.
        if (!player.m_6144_()) return InteractionResult.PASS;

        // The active-match check runs before the side split, so both sides return PASS; only the
        // side where f_46443_ is false shows the chat message.
        if (MatchManager.isMatchActive(level)) {
            if (!level.f_46443_) {
                player.m_213846_(Component.m_237113_("§cНельзя настраивать блоки во время матча! Закончите или остановите текущий матч."));
            }
            return InteractionResult.PASS;
        }

        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            FFASpawnBlockEntity entity = level.m_7702_(pos) instanceof FFASpawnBlockEntity ffa ? ffa : null;
            // "FFA" is the marker kind sent to the client. When the entity is missing, the map
            // name is empty and the radii and yaw are zero, matching FFASpawnBlockEntity's initial
            // fields.
            PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> serverPlayer), new OpenMarkerConfigPacket(
                    pos, "FFA",
                    entity == null ? "" : entity.getMapName(), 
                    entity == null ? 0 : entity.getRadiusX(), 
                    entity == null ? 0 : entity.getRadiusZ(),
                    entity == null ? 0 : entity.getYaw()));
        }
        // Returns the result from m_19078_ for f_46443_, as CapturePointBlock does.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Delegates to newBlockEntity so that both creation paths build an FFASpawnBlockEntity.
        return newBlockEntity(pos, state);
    }
}
