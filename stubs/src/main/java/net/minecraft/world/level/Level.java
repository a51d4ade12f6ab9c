// Stand-in for Minecraft's Level: blocks, block entities, entities, time and random of one world.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    public final boolean f_46443_;
    protected final Contents contents;
    private final DamageSources damageSources = new DamageSources();

    /**
     * What a world holds. The client level of the stand-in shares the server level's contents,
     * as both run in one process.
     */
    public static final class Contents {
        final Map<BlockPos, BlockState> blocks = new HashMap<>();
        final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
        final List<Entity> entities = new ArrayList<>();
        long gameTime;
    }

    protected void advanceGameTime() {
        contents.gameTime++;
    }

    protected Level(boolean clientSide, Contents contents) {
        this.f_46443_ = clientSide;
        this.contents = contents;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public MinecraftServer m_7654_() {
        return null;
    }

    public long m_46467_() {
        return contents.gameTime;
    }

    public BlockState m_8055_(BlockPos pos) {
        return contents.blocks.getOrDefault(pos, Blocks.AIR.m_49966_());
    }

    public BlockEntity m_7702_(BlockPos pos) {
        return contents.blockEntities.get(pos);
    }

    /**
     * Places the state; a block that is an EntityBlock gets a fresh block entity.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        contents.blockEntities.remove(pos);
        if (state.m_60734_() == Blocks.AIR) {
            contents.blocks.remove(pos);
            return true;
        }
        // Flags are ignored and the result is true even when the state is unchanged, unlike
        // Minecraft, which returns false then and sends updates as the flags ask.
        contents.blocks.put(pos, state);
        if (state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntity blockEntity = entityBlock.m_142194_(pos, state);
            if (blockEntity != null) {
                blockEntity.m_142339_(this);
                contents.blockEntities.put(pos, blockEntity);
            }
        }
        return true;
    }

    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        return m_7731_(pos, Blocks.AIR.m_49966_(), 3);
    }

    /**
     * Empty body, so no one is told of the change, unlike Minecraft's server level, which sends
     * the update to watching players.
     */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public boolean m_7967_(Entity entity) {
        // The entity is always added and true returned, even if it is already in the list, unlike
        // Minecraft, which refuses a duplicate.
        entity.setLevel(this);
        contents.entities.add(entity);
        return true;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) {
        List<T> result = new ArrayList<>();
        for (Entity entity : contents.entities) {
            if (type.isInstance(entity) && !entity.m_213877_() && entity.m_20191_().m_82381_(area)) {
                result.add(type.cast(entity));
            }
        }
        return result;
    }

    public DamageSources m_269111_() {
        return damageSources;
    }

    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        Map<BlockPos, BlockEntity> inChunk = new LinkedHashMap<>();
        contents.blockEntities.forEach((pos, blockEntity) -> {
            if (pos.m_123341_() >> 4 == chunkX && pos.m_123343_() >> 4 == chunkZ) {
                inChunk.put(pos, blockEntity);
            }
        });
        return new LevelChunk(inChunk);
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    /**
     * Every entity still in the level, players included.
     */
    public List<Entity> entities() {
        return contents.entities;
    }

    public Map<BlockPos, BlockState> blocks() {
        return contents.blocks;
    }
}
