// Stand-in for Minecraft's PoseStack: a stack of 2D transforms (translation + scale) applied to GUI draws.
package com.mojang.blaze3d.vertex;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<AffineTransform> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new AffineTransform()); }

    public void pushPose() { stack.push(new AffineTransform(stack.peek())); }
    public void popPose() {
        if (stack.size() == 1) throw new IllegalStateException("popPose without pushPose");
        stack.pop();
    }
    public void translate(float x, float y, float z) { stack.peek().translate(x, y); }
    public void translate(double x, double y, double z) { stack.peek().translate(x, y); }
    public void scale(float x, float y, float z) { stack.peek().scale(x, y); }

    /** A copy of the current transform, mapping GUI coordinates to window pixels. */
    public AffineTransform transform() { return new AffineTransform(stack.peek()); }
}
