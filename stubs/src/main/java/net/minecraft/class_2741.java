package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's Properties (state.property.Properties): the shared block-state properties. The
 * fields the mod names carry their intermediary names; the others are the host's, for the vanilla blocks it has.
 */
public class class_2741 {
    /** HORIZONTAL_FACING */
    public static final class_2753 field_12481 = class_2753.method_11844("facing", d -> d.method_10166() != class_2350.class_2351.field_11052);
    /** WATERLOGGED */
    public static final class_2746 field_12508 = class_2746.method_11825("waterlogged");
    /** OPEN */
    public static final class_2746 field_12537 = class_2746.method_11825("open");
    /** LIT */
    public static final class_2746 field_12548 = class_2746.method_11825("lit");

    public static final class_2753 FACING = class_2753.method_11844("facing", d -> true);
    public static final class_2754<class_2350.class_2351> AXIS = class_2754.method_11850("axis", class_2350.class_2351.class);
    public static final class_2746 POWERED = class_2746.method_11825("powered");
    public static final class_2746 HANGING = class_2746.method_11825("hanging");
    public static final class_2746 PERSISTENT = class_2746.method_11825("persistent");
    public static final class_2746 BERRIES = class_2746.method_11825("berries");
    public static final class_2746 CRACKED = class_2746.method_11825("cracked");
    public static final class_2746 NORTH = class_2746.method_11825("north");
    public static final class_2746 EAST = class_2746.method_11825("east");
    public static final class_2746 SOUTH = class_2746.method_11825("south");
    public static final class_2746 WEST = class_2746.method_11825("west");
    public static final class_2746 UP = class_2746.method_11825("up");
    public static final class_2758 DISTANCE_1_7 = class_2758.method_11867("distance", 1, 7);
    public static final class_2758 AGE_2 = class_2758.method_11867("age", 0, 2);
    public static final class_2758 AGE_3 = class_2758.method_11867("age", 0, 3);
    public static final class_2758 AGE_4 = class_2758.method_11867("age", 0, 4);
    public static final class_2758 AGE_7 = class_2758.method_11867("age", 0, 7);
    public static final class_2758 AGE_25 = class_2758.method_11867("age", 0, 25);
    public static final class_2758 STAGE = class_2758.method_11867("stage", 0, 1);
    public static final class_2758 MOISTURE = class_2758.method_11867("moisture", 0, 7);
    public static final class_2758 LEVEL_3 = class_2758.method_11867("level", 1, 3);
    public static final class_2758 LEVEL_8 = class_2758.method_11867("level", 0, 8);
    public static final class_2758 LEVEL_15 = class_2758.method_11867("level", 0, 15);
    public static final class_2758 POWER = class_2758.method_11867("power", 0, 15);
    public static final class_2758 FLOWER_AMOUNT = class_2758.method_11867("flower_amount", 1, 4);
    public static final class_2758 CANDLES = class_2758.method_11867("candles", 1, 4);
    public static final class_2758 HONEY_LEVEL = class_2758.method_11867("honey_level", 0, 5);
    public static final class_2754<class_2760> BLOCK_HALF = class_2754.method_11850("half", class_2760.class);
    public static final class_2754<class_2756> DOUBLE_BLOCK_HALF = class_2754.method_11850("half", class_2756.class);
    public static final class_2754<class_2771> SLAB_TYPE = class_2754.method_11850("type", class_2771.class);
    public static final class_2754<StairShape> STAIR_SHAPE = class_2754.method_11850("shape", StairShape.class);
    public static final class_2754<ChestType> CHEST_TYPE = class_2754.method_11850("type", ChestType.class);
    public static final class_2754<BlockFace> BLOCK_FACE = class_2754.method_11850("face", BlockFace.class);
    public static final class_2754<WallShape> NORTH_WALL_SHAPE = class_2754.method_11850("north", WallShape.class);
    public static final class_2754<WallShape> EAST_WALL_SHAPE = class_2754.method_11850("east", WallShape.class);
    public static final class_2754<WallShape> SOUTH_WALL_SHAPE = class_2754.method_11850("south", WallShape.class);
    public static final class_2754<WallShape> WEST_WALL_SHAPE = class_2754.method_11850("west", WallShape.class);

    /** The boolean connection property of a horizontal side. */
    public static class_2746 side(class_2350 d) {
        return switch (d) {
            case field_11043 -> NORTH;
            case field_11034 -> EAST;
            case field_11035 -> SOUTH;
            case field_11039 -> WEST;
            case field_11036 -> UP;
            default -> throw new IllegalArgumentException("No side property for " + d);
        };
    }

    /** The wall-shape property of a horizontal side. */
    public static class_2754<WallShape> wallSide(class_2350 d) {
        return switch (d) {
            case field_11043 -> NORTH_WALL_SHAPE;
            case field_11034 -> EAST_WALL_SHAPE;
            case field_11035 -> SOUTH_WALL_SHAPE;
            case field_11039 -> WEST_WALL_SHAPE;
            default -> throw new IllegalArgumentException("No wall side for " + d);
        };
    }

    /** Minecraft's StairShape (block.enums.StairShape). */
    public enum StairShape implements class_2754.Named {
        STRAIGHT, INNER_LEFT, INNER_RIGHT, OUTER_LEFT, OUTER_RIGHT;

        public String asString() { return name().toLowerCase(java.util.Locale.ROOT); }
    }

    /** Minecraft's ChestType (block.enums.ChestType). */
    public enum ChestType implements class_2754.Named {
        /**
         * This ChestType has no getOpposite, which in Minecraft swaps LEFT and RIGHT and keeps
         * SINGLE.
         */
        SINGLE, LEFT, RIGHT;

        public String asString() { return name().toLowerCase(java.util.Locale.ROOT); }
    }

    /** Minecraft's BlockFace (block.enums.BlockFace). */
    public enum BlockFace implements class_2754.Named {
        FLOOR, WALL, CEILING;

        public String asString() { return name().toLowerCase(java.util.Locale.ROOT); }
    }

    /** Minecraft's WallShape (block.enums.WallShape). */
    public enum WallShape implements class_2754.Named {
        NONE, LOW, TALL;

        public String asString() { return name().toLowerCase(java.util.Locale.ROOT); }
    }
}
