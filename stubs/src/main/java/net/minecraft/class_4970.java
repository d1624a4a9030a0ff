package net.minecraft;

import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.function.Function;
import java.util.function.ToIntFunction;

/**
 * Stand-in for Minecraft 1.21.1's AbstractBlock (block.AbstractBlock): a block's settings and the behaviour its
 * states defer to (shapes, use, rotation, fluid, neighbour updates), with Minecraft's defaults.
 */
public abstract class class_4970 {
    /** settings */
    protected final class_2251 field_23155;

    protected class_4970(class_2251 settings) {
        this.field_23155 = settings;
    }

    /** getCodec */
    protected abstract MapCodec<? extends class_2248> method_53969();

    /** createCodec(factory): a codec that makes the block from settings */
    protected static <B extends class_2248> MapCodec<B> method_54094(Function<class_2251, B> factory) {
        return MapCodec.unit(() -> factory.apply(class_2251.method_9637()));
    }

    /** onUse: using the block with an empty hand (or when the held item passed); PASS by default */
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    /** onUseWithItem: using the block with an item in hand; PASS hands over to onUse */
    protected class_1269 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
                                      class_1268 hand, class_3965 hit) {
        return class_1269.field_5811;
    }

    /** getOutlineShape: a full cube by default */
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_259.method_1077();
    }

    /** getCollisionShape: the outline, or nothing for a block without collision */
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return field_23155.collidable ? state.method_26172(world, pos, context) : class_259.method_1073();
    }

    /** mirror */
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) { return state; }

    /** rotate */
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) { return state; }

    /**
     * calcBlockBreakingDelta: the share of the block a player breaks per tick; 0 for an unbreakable block, else the
     * player's speed over the hardness, divided by 30 (or 100 without the right tool).
     */
    protected float method_9594(class_2680 state, class_1657 player, class_1922 world, class_2338 pos) {
        float hardness = state.method_26214(world, pos);
        if (hardness == -1.0f) return 0.0f;
        if (hardness == 0.0f) return 1.0f;
        int divisor = field_23155.toolRequired ? 100 : 30;
        return 1.0f / hardness / divisor;
    }

    /** getRenderType: a model by default */
    protected class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }

    /** getFluidState: still water for a waterlogged state, else no fluid */
    protected class_3610 method_9545(class_2680 state) {
        return state.method_28498(class_2741.field_12508) && state.method_11654(class_2741.field_12508)
                ? class_3610.stillWater() : class_3610.empty();
    }

    /** getStateForNeighborUpdate: the state after a neighbour on {@code direction} became {@code neighborState} */
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world,
                                     class_2338 pos, class_2338 neighborPos) {
        return state;
    }

    /** onStateReplaced: the old state is being replaced by {@code newState} */
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {}

    /** isReplaceable as the block decides it */
    protected boolean method_45477(class_2680 state) { return field_23155.replaceable; }

    /** Stand-in for Minecraft 1.21.1's AbstractBlock$Settings (block.AbstractBlock$Settings): how a block is made. */
    public static class class_2251 {
        class_3620 mapColor = class_3620.CLEAR;
        boolean collidable = true;
        class_2498 soundGroup = class_2498.field_11544;
        ToIntFunction<class_2680> luminance = state -> 0;
        float resistance;
        float hardness;
        boolean toolRequired;
        boolean opaque = true;
        boolean isAir;
        boolean replaceable;
        boolean liquid;
        boolean dropsNothing;
        class_3619 pistonBehavior = class_3619.field_15974;

        private class_2251() {}

        /** create */
        public static class_2251 method_9637() { return new class_2251(); }

        /** copy(block): the settings of another block */
        public static class_2251 method_9630(class_4970 block) {
            class_2251 o = block.field_23155, s = new class_2251();
            s.mapColor = o.mapColor;
            s.collidable = o.collidable;
            s.soundGroup = o.soundGroup;
            s.luminance = o.luminance;
            s.resistance = o.resistance;
            s.hardness = o.hardness;
            s.toolRequired = o.toolRequired;
            s.opaque = o.opaque;
            s.isAir = o.isAir;
            s.replaceable = o.replaceable;
            s.liquid = o.liquid;
            s.dropsNothing = o.dropsNothing;
            s.pistonBehavior = o.pistonBehavior;
            return s;
        }

        /** mapColor */
        public class_2251 method_31710(class_3620 color) { mapColor = color; return this; }

        /** noCollision: no collision, and so not opaque */
        public class_2251 method_9634() { collidable = false; opaque = false; return this; }

        /** nonOpaque */
        public class_2251 method_22488() { opaque = false; return this; }

        /** sounds */
        public class_2251 method_9626(class_2498 group) { soundGroup = group; return this; }

        /** luminance(state -> light) */
        public class_2251 method_9631(ToIntFunction<class_2680> light) { luminance = light; return this; }

        /** strength(hardness, resistance) */
        public class_2251 method_9629(float hardness, float resistance) {
            this.hardness = hardness;
            this.resistance = Math.max(0.0f, resistance);
            return this;
        }

        /** strength(strength): hardness and resistance alike */
        public class_2251 method_9632(float strength) { return method_9629(strength, strength); }

        /** breakInstantly */
        public class_2251 method_9618() { return method_9632(0.0f); }

        /** requiresTool */
        public class_2251 method_29292() { toolRequired = true; return this; }

        /** dropsNothing */
        public class_2251 method_42327() { dropsNothing = true; return this; }

        /** pistonBehavior */
        public class_2251 method_50012(class_3619 behavior) { pistonBehavior = behavior; return this; }

        /** replaceable */
        public class_2251 method_51371() { replaceable = true; return this; }

        /** air */
        public class_2251 method_26250() { isAir = true; return this; }

        /** liquid */
        public class_2251 method_51177() { liquid = true; return this; }

        public boolean dropsNothing() { return dropsNothing; }
    }

    /**
     * Stand-in for Minecraft 1.21.1's AbstractBlock$AbstractBlockState (block.AbstractBlock$AbstractBlockState): a
     * block state's questions, answered by its block and the block's settings.
     */
    public abstract static class class_4971 extends class_2688<class_2248, class_2680> {
        private int luminance = -1;

        protected class_4971(class_2248 block, Map<class_2769<?>, Comparable<?>> entries) {
            super(block, entries);
        }

        protected abstract class_2680 method_26233();

        /** getBlock */
        public class_2248 method_26204() { return field_24739; }

        /** isOf(block) */
        public boolean method_27852(class_2248 block) { return field_24739 == block; }

        /** isIn(tag): by the block's registry id */
        public boolean method_26164(class_6862<class_2248> tag) {
            return class_6862.contains(tag, class_7923.field_41175.method_10221(field_24739));
        }

        /** isAir */
        public boolean method_26215() { return field_24739.field_23155.isAir; }

        /** isReplaceable */
        public boolean method_45474() { return field_24739.method_45477(method_26233()); }

        /** hasBlockEntity */
        public boolean method_31709() { return field_24739 instanceof class_2343; }

        /** getLuminance */
        public int method_26213() {
            if (luminance < 0) luminance = field_24739.field_23155.luminance.applyAsInt(method_26233());
            return luminance;
        }

        /** getHardness */
        public float method_26214(class_1922 world, class_2338 pos) { return field_24739.field_23155.hardness; }

        /** getPistonBehavior */
        public class_3619 method_26223() { return field_24739.field_23155.pistonBehavior; }

        /** getMapColor */
        public class_3620 method_26205(class_1922 world, class_2338 pos) { return field_24739.field_23155.mapColor; }

        /** getSoundGroup */
        public class_2498 method_26231() { return field_24739.field_23155.soundGroup; }

        /** getFluidState */
        public class_3610 method_26227() { return field_24739.method_9545(method_26233()); }

        /** getRenderType */
        public class_2464 method_26217() { return field_24739.method_9604(method_26233()); }

        /** getOutlineShape(world, pos) */
        public class_265 method_26218(class_1922 world, class_2338 pos) { return method_26172(world, pos, class_3726.method_16194()); }

        /** getOutlineShape(world, pos, context) */
        public class_265 method_26172(class_1922 world, class_2338 pos, class_3726 context) {
            return field_24739.method_9530(method_26233(), world, pos, context);
        }

        /** getCollisionShape(world, pos) */
        public class_265 method_26220(class_1922 world, class_2338 pos) { return method_26194(world, pos, class_3726.method_16194()); }

        /** getCollisionShape(world, pos, context) */
        public class_265 method_26194(class_1922 world, class_2338 pos, class_3726 context) {
            return field_24739.method_9549(method_26233(), world, pos, context);
        }

        /**
         * Whether entities stand on and are stopped by this state: it has a collision shape and is neither air, a
         * liquid nor a replaceable plant.
         */
        public boolean isSolidBlock() {
            class_2248 b = field_24739;
            if (b.field_23155.isAir || b.field_23155.liquid || !b.field_23155.collidable || method_45474()) return false;
            return !method_26220(null, class_2338.field_10980).method_1110();
        }

        /** isSolidBlock(world, pos): an opaque full cube */
        public boolean method_26212(class_1922 world, class_2338 pos) {
            return isSolidBlock() && field_24739.field_23155.opaque && method_26220(world, pos).isFullCube();
        }

        /** isOpaqueFullCube */
        public boolean method_26216(class_1922 world, class_2338 pos) {
            return field_24739.field_23155.opaque && method_26218(world, pos).isFullCube();
        }

        /** isSideSolidFullSquare: the collision shape covers the whole face on {@code direction} */
        public boolean method_26206(class_1922 world, class_2338 pos, class_2350 direction) {
            return method_26220(world, pos).coversFace(direction);
        }

        /** rotate */
        public class_2680 method_26186(class_2470 rotation) { return field_24739.method_9598(method_26233(), rotation); }

        /** getStateForNeighborUpdate */
        public class_2680 method_26191(class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos,
                                       class_2338 neighborPos) {
            return field_24739.method_9559(method_26233(), direction, neighborState, world, pos, neighborPos);
        }

        /** onStateReplaced */
        public void method_26197(class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
            field_24739.method_9536(method_26233(), world, pos, newState, moved);
        }

        /** onUse: the block's onUse at the hit position */
        public class_1269 method_55780(class_1937 world, class_1657 player, class_3965 hit) {
            return field_24739.method_55766(method_26233(), world, hit.method_17777(), player, hit);
        }

        /** onUseWithItem: the block's onUseWithItem at the hit position */
        public class_1269 method_55781(class_1799 stack, class_1937 world, class_1657 player, class_1268 hand, class_3965 hit) {
            return field_24739.method_55765(stack, method_26233(), world, hit.method_17777(), player, hand, hit);
        }
    }
}
