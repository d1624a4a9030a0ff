package net.minecraft;

/** Stand-in for Minecraft 1.21.1's MobEntityRenderer (client.render.entity.MobEntityRenderer): the living renderer for mobs. */
public abstract class class_927<T extends class_1308, M extends class_583<T>> extends class_922<T, M> {
    public class_927(class_5617.class_5618 ctx, M model, float shadowRadius) {
        super(ctx, model, shadowRadius);
    }

    /** hasLabel(MobEntity) */
    protected boolean method_4071(class_1308 entity) {
        // Named mobs always show labels here; Minecraft also needs the name set visible or the mob
        // targeted.
        return super.method_4055(entity) && entity.method_16914();
    }

    @Override
    protected boolean method_4055(class_1309 entity) {
        return entity instanceof class_1308 mob ? method_4071(mob) : super.method_4055(entity);
    }

    /** getShadowRadius(MobEntity): half for babies. */
    protected float method_55833(class_1308 entity) {
        float radius = super.method_55832(entity);
        return entity.method_6109() ? radius * 0.5F : radius;
    }

    @Override
    protected float method_55832(class_1309 entity) {
        return entity instanceof class_1308 mob ? method_55833(mob) : super.method_55832(entity);
    }
}
