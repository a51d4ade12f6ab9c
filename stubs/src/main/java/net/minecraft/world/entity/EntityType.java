// Stand-in for Minecraft's EntityType: creates entities of one kind and gives their size.
package net.minecraft.world.entity;

import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<ArmorStand> f_20529_ = new EntityType<>("armor_stand", ArmorStand::new, 0.5F, 1.975F);
    public static final EntityType<EnderDragon> f_20565_ = new EntityType<>("ender_dragon", EnderDragon::new, 16.0F, 8.0F);
    public static final EntityType<Player> PLAYER = new EntityType<>("player", null, 0.6F, 1.8F);

    private final String name;
    private final BiFunction<EntityType<T>, Level, T> factory;
    private final float width;
    private final float height;

    private EntityType(String name, BiFunction<EntityType<T>, Level, T> factory, float width, float height) {
        this.name = name;
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    /**
     * The type of that name, for entities read back from a save.
     */
    public static EntityType<?> byName(String name) {
        // Only the armour stand and the dragon are found, and an unknown name gives null;
        // Minecraft's byString searches every registered type and returns an Optional.
        for (EntityType<?> type : List.of(f_20529_, f_20565_)) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        return null;
    }

    public String name() {
        return name;
    }

    /**
     * Creates the entity without adding it to the level.
     */
    public T m_20615_(Level level) {
        return factory == null ? null : factory.apply(this, level);
    }

    public String descriptionId() {
        return "entity.minecraft." + name;
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }
}
