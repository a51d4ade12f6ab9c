// Stand-in for Minecraft's Entity: position, rotation, riding, flags and persistent data of a thing in the world.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityMountEvent;

public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    public float f_19859_;
    public float f_19860_;
    protected UUID uuid = UUID.randomUUID();
    private boolean removed;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean invisible;
    private boolean onGround;
    private boolean customNameVisible;
    private boolean shiftKeyDown;
    private float fallDistance;
    private Component customName;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private CompoundTag persistentData = new CompoundTag();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public MinecraftServer m_20194_() {
        return level == null ? null : level.m_7654_();
    }

    public UUID m_20148_() {
        return uuid;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public Vec3 m_20182_() {
        return new Vec3(m_20185_(), m_20186_(), m_20189_());
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274561_(m_20185_(), m_20186_(), m_20189_());
    }

    public int m_146904_() {
        return m_20183_().m_123342_();
    }

    public AABB m_20191_() {
        double half = type.width() / 2.0D;
        return new AABB(m_20185_() - half, m_20186_(), m_20189_() - half, m_20185_() + half, m_20186_() + type.height(), m_20189_() + half);
    }

    public double m_20275_(double px, double py, double pz) {
        double dx = m_20185_() - px;
        double dy = m_20186_() - py;
        double dz = m_20189_() - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yaw) {
        this.yRot = yaw;
    }

    public void m_146926_(float pitch) {
        this.xRot = pitch;
    }

    /**
     * Passengers are moved along at once here, while Minecraft's setPos moves only this entity and
     * places riders later, during their own tick.
     */
    public void m_6034_(double px, double py, double pz) {
        this.x = px;
        this.y = py;
        this.z = pz;
        for (Entity passenger : passengers) {
            passenger.m_6034_(px, py, pz);
        }
    }

    public void m_7678_(double px, double py, double pz, float yaw, float pitch) {
        m_6034_(px, py, pz);
        m_146922_(yaw);
        m_146926_(pitch);
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void m_20334_(double dx, double dy, double dz) {
        m_20256_(new Vec3(dx, dy, dz));
    }

    public void m_20242_(boolean value) {
        this.noGravity = value;
    }

    public void m_20331_(boolean value) {
        this.invulnerable = value;
    }

    public boolean m_20147_() {
        return invulnerable;
    }

    public void m_6842_(boolean value) {
        this.invisible = value;
    }

    public void m_6853_(boolean value) {
        this.onGround = value;
    }

    public void m_183634_() {
        this.fallDistance = 0.0F;
    }

    public void m_6593_(Component name) {
        this.customName = name;
    }

    public Component m_7770_() {
        return customName;
    }

    public void m_20340_(boolean visible) {
        this.customNameVisible = visible;
    }

    public boolean m_20151_() {
        return customNameVisible;
    }

    public Component m_7755_() {
        return customName != null ? customName : Component.m_237115_(type.descriptionId());
    }

    /**
     * Minecraft also applies team formatting, a hover event and the UUID as insertion text, but
     * this stub returns the bare name.
     */
    public Component m_5446_() {
        return m_7755_();
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    /**
     * What the world save keeps of an entity: position, rotation, custom name and its visibility,
     * the invisible and no-gravity flags and the persistent data.
     */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Minecraft saves position as a "Pos" list, rotation as "Rotation", the custom name as
        // JSON, and also the UUID, motion and more; this stub writes separate keys and the name's
        // plain text, and the load method below reads only these keys.
        tag.m_128347_("X", x);
        tag.m_128347_("Y", y);
        tag.m_128347_("Z", z);
        tag.m_128350_("Yaw", yRot);
        tag.m_128350_("Pitch", xRot);
        if (customName != null) {
            tag.m_128359_("CustomName", customName.getString());
        }
        tag.m_128379_("CustomNameVisible", customNameVisible);
        tag.m_128379_("Invisible", invisible);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128365_("ForgeData", persistentData);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        m_7678_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"), tag.m_128457_("Yaw"), tag.m_128457_("Pitch"));
        customName = tag.m_128441_("CustomName") ? Component.m_237113_(tag.m_128461_("CustomName")) : null;
        customNameVisible = tag.m_128471_("CustomNameVisible");
        invisible = tag.m_128471_("Invisible");
        noGravity = tag.m_128471_("NoGravity");
        persistentData = tag.m_128469_("ForgeData");
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void m_20260_(boolean value) {
        this.shiftKeyDown = value;
    }

    public void m_213846_(Component message) {
    }

    public boolean m_6084_() {
        return !removed;
    }

    public void m_146870_() {
        removed = true;
        for (Entity passenger : new ArrayList<>(passengers)) {
            passenger.removeVehicle();
        }
    }

    public boolean m_213877_() {
        return removed;
    }

    public Entity m_20202_() {
        return vehicle;
    }

    /**
     * Posts EntityMountEvent; a cancelled mount leaves the entity where it was.
     */
    public boolean m_7998_(Entity newVehicle, boolean force) {
        if (newVehicle == vehicle) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, newVehicle, true))) {
            return false;
        }
        m_8127_();
        if (vehicle != null) {
            return false;
        }
        vehicle = newVehicle;
        newVehicle.passengers.add(this);
        m_6034_(newVehicle.m_20185_(), newVehicle.m_20186_(), newVehicle.m_20189_());
        return true;
    }

    /**
     * Posts EntityMountEvent; a cancelled dismount keeps the entity riding.
     */
    public void m_8127_() {
        if (vehicle != null && !MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, vehicle, false))) {
            removeVehicle();
        }
    }

    private void removeVehicle() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    /**
     * One game tick: a passenger sits at its vehicle's position.
     */
    public void tick() {
        if (vehicle != null) {
            m_6034_(vehicle.m_20185_(), vehicle.m_20186_(), vehicle.m_20189_());
        }
        f_19859_ = yRot;
        f_19860_ = xRot;
    }
}
