package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for Minecraft 1.21.1's LivingEntityRenderer (client.render.entity.LivingEntityRenderer):
 * scales the stack by the entity's scale attribute, turns it to the body yaw (and the death tilt), flips
 * into model space, poses the model with setAngles, draws it into the layer of getTexture, then runs
 * every feature renderer.
 */
public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T> implements class_3883<T, M> {
    protected M field_4737; // model
    protected final List<class_3887<T, M>> field_4738 = new ArrayList<>(); // features
    private final Map<T, Limbs> limbs = new WeakHashMap<>();

    public class_922(class_5617.class_5618 ctx, M model, float shadowRadius) {
        super(ctx);
        this.field_4737 = model;
        this.field_4673 = shadowRadius;
    }

    /** getModel() */
    @Override
    public M method_4038() { return field_4737; }

    /** addFeature(feature) */
    public final boolean method_4046(class_3887<T, M> feature) { return field_4738.add(feature); }

    @Override
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        matrices.method_22903();
        float bodyYaw = entity.field_6220 + tickDelta * class_3532.method_15393(entity.field_6283 - entity.field_6220);
        float headYaw = entity.field_6259 + tickDelta * class_3532.method_15393(entity.field_6241 - entity.field_6259);
        float relativeHeadYaw = class_3532.method_15393(headYaw - bodyYaw);
        float pitch = class_3532.method_16439(tickDelta, entity.field_6004, entity.method_36455());
        float animationProgress = entity.field_6012 + tickDelta;
        // The entity's scale attribute scales the whole model.
        class_1324 scale = entity.method_5996(class_5134.field_47760);
        float s = scale == null ? 1.0F : (float) scale.method_6194();
        matrices.method_22905(s, s, s);
        setupTransforms(entity, matrices, bodyYaw, tickDelta);
        matrices.method_22905(-1.0F, -1.0F, 1.0F);
        method_4042(entity, matrices, tickDelta);
        matrices.method_22904(0.0, -1.501F, 0.0);

        // Minecraft keeps the walk cycle on the entity and advances it every tick; this stub keeps
        // it in the renderer and advances it only on a render in a new tick, from the last tick's
        // horizontal move alone.
        Limbs l = limbs.computeIfAbsent(entity, e -> new Limbs(e.field_6012));
        l.update(entity);
        float limbDistance = Math.min(1.0F, class_3532.method_16439(tickDelta, l.prevSpeed, l.speed));
        float limbAngle = l.pos - l.speed * (1.0F - tickDelta);
        if (entity.method_6109()) limbAngle *= 3.0F;

        field_4737.method_2816(entity, limbAngle, limbDistance, tickDelta);
        field_4737.method_2819(entity, limbAngle, limbDistance, animationProgress, relativeHeadYaw, pitch);
        // An invisible entity's model is skipped here; Minecraft still draws it translucent for a
        // viewer who can see invisible entities, such as a spectator.
        if (!entity.method_5767()) {
            class_4588 vertices = vertexConsumers.getBuffer(field_4737.method_23500(method_3931(entity)));
            int overlay = class_4608.method_23624(0.0F, entity.field_6235 > 0 || entity.field_6213 > 0);
            field_4737.method_2828(matrices, vertices, light, overlay, -1);
        }
        if (!entity.method_7325()) {
            for (class_3887<T, M> feature : field_4738) {
                feature.method_4199(matrices, vertexConsumers, light, entity, limbAngle, limbDistance, tickDelta,
                        animationProgress, relativeHeadYaw, pitch);
            }
        }
        matrices.method_22909();
        super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    /** setupTransforms: faces the body yaw; dying entities tip over by getLyingAngle. */
    protected void setupTransforms(T entity, class_4587 matrices, float bodyYaw, float tickDelta) {
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0F - bodyYaw));
        if (entity.field_6213 > 0) {
            float f = (float) Math.sqrt((entity.field_6213 + tickDelta - 1.0F) / 20.0F * 1.6F);
            matrices.method_22907(class_7833.field_40718.rotationDegrees(Math.min(1.0F, f) * method_4039(entity)));
        }
    }

    /** getLyingAngle(entity): how far a dying entity tips over, in degrees. */
    protected float method_4039(T entity) { return 90.0F; }

    /** scale(entity, matrices, tickDelta): extra scaling in model space. */
    protected void method_4042(T entity, class_4587 matrices, float tickDelta) {
    }

    /** hasLabel(LivingEntity) */
    protected boolean method_4055(class_1309 entity) {
        // Here a living entity needs a custom name to get a label, unlike Minecraft, whose living
        // renderer labels visible players and others without one.
        return !entity.method_5767() && super.method_3921(entity);
    }

    @Override
    protected boolean method_3921(class_1297 entity) {
        return entity instanceof class_1309 living ? method_4055(living) : super.method_3921(entity);
    }

    /** getShadowRadius(LivingEntity) */
    protected float method_55832(class_1309 entity) {
        return super.method_55831(entity);
    }

    @Override
    protected float method_55831(class_1297 entity) {
        return entity instanceof class_1309 living ? method_55832(living) : super.method_55831(entity);
    }

    /** Walk cycle per entity, advanced once per entity tick from the distance it moved. */
    private static final class Limbs {
        int age;
        float pos, speed, prevSpeed;

        Limbs(int age) { this.age = age; }

        void update(class_1309 entity) {
            if (entity.field_6012 == age) return;
            age = entity.field_6012;
            double dx = entity.method_23317() - entity.field_6014;
            double dz = entity.method_23321() - entity.field_5969;
            float target = Math.min(1.0F, (float) Math.sqrt(dx * dx + dz * dz) * 4.0F);
            prevSpeed = speed;
            speed += (target - speed) * 0.4F;
            pos += speed;
        }
    }
}
