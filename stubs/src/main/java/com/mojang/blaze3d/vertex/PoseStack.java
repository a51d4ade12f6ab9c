// Stand-in for Blaze3D's PoseStack: a stack of transforms (joml), used to place recorded GUI text.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose(new Matrix4f()));
    }

    public void m_85836_() {
        poses.push(new Pose(new Matrix4f(poses.peek().m_252922_())));
    }

    public void m_85849_() {
        poses.pop();
    }

    public Pose m_85850_() {
        return poses.peek();
    }

    public void m_85841_(float x, float y, float z) {
        poses.peek().m_252922_().scale(x, y, z);
    }

    public void m_85837_(double x, double y, double z) {
        m_252880_((float) x, (float) y, (float) z);
    }

    public void m_252880_(float x, float y, float z) {
        poses.peek().m_252922_().translate(x, y, z);
    }

    /**
     * Only the position matrix turns; Blaze3D's PoseStack also rotates each pose's normal matrix,
     * which this stub's Pose does not have.
     */
    public void m_252781_(Quaternionf rotation) {
        poses.peek().m_252922_().rotate(rotation);
    }

    /**
     * Where a point drawn at (x, y) ends up on screen.
     */
    public Vector3f transform(float x, float y) {
        return poses.peek().m_252922_().transformPosition(new Vector3f(x, y, 0.0F));
    }

    public static final class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        public Matrix4f m_252922_() {
            return pose;
        }
    }
}
