/*
 * Static lookup tables for a 57-bone rig: one index constant per bone, plus the bone names, parent
 * links, rest pivots and rest rotations, all held in parallel arrays indexed by those constants.
 * The entries in PARENT always point to a lower index, so a single pass from index 0 upward meets
 * every bone's parent before the bone itself. The trailing float constants hold fixed sizes for
 * the legs and feet, and the leg lengths match the pivot offsets of the shin and foot bones.
 */
package dev.zallalin.armageddon.ruin;

/**
 * The Moatspawn's bone indices, names and rest tree: each bone's parent, pivot and rotation.
 */
public final class MoatSkeleton {

    /**
     * Only a holder of constants, so it is never instantiated.
     */
    private MoatSkeleton() {}

    /**
     * Must equal the length of NAMES, PARENT, PIVOT and ROT; the indices run from 0 to 56, and
     * ISLE_H is the last one.
     */
    public static final int COUNT = 57;

    // Bone indices, in dependency order: a parent always comes before its children.
    public static final int BODY = 0;
    /**
     * TORSO is the only child of BODY; every other bone hangs from TORSO or from one of its
     * descendants.
     */
    public static final int TORSO = 1;
    /**
     * The L and R plates mirror each other: their pivots sit at x = 29 and x = -29 and their rest
     * z rotations are -0.45 and 0.45.
     */
    public static final int PLATE_C_0 = 2, PLATE_L_0 = 3, PLATE_R_0 = 4, PLATE_C_1 = 5,
            PLATE_L_1 = 6, PLATE_R_1 = 7, PLATE_C_2 = 8, PLATE_L_2 = 9, PLATE_R_2 = 10,
            PLATE_C_3 = 11, PLATE_L_3 = 12, PLATE_R_3 = 13;
    public static final int HIPS = 14;
    public static final int PLATE_H_0 = 15, PLATE_HL_0 = 16, PLATE_HR_0 = 17, PLATE_H_1 = 18,
            PLATE_HL_1 = 19, PLATE_HR_1 = 20;
    /**
     * A chain in which each tail bone is the parent of the next (21 to 22 to 23), with TAIL_0
     * hanging from HIPS.
     */
    public static final int TAIL_0 = 21, TAIL_1 = 22, TAIL_2 = 23;
    public static final int NECK = 24, PLATE_N_0 = 25, PLATE_N_1 = 26, HEAD = 27, CROWN = 28, JAW = 29;
    /**
     * Each leg is a leg, shin and foot chain; front legs hang from TORSO and back legs from HIPS.
     */
    public static final int LEG_FL = 30, SHIN_FL = 31, FOOT_FL = 32;
    public static final int LEG_FR = 33, SHIN_FR = 34, FOOT_FR = 35;
    public static final int LEG_BL = 36, SHIN_BL = 37, FOOT_BL = 38;
    public static final int LEG_BR = 39, SHIN_BR = 40, FOOT_BR = 41;
    /**
     * Not all spears share a parent: SPEAR_3 hangs from HIPS, SPEAR_5 from TAIL_0 and the others
     * from TORSO.
     */
    public static final int SPEAR_0 = 42, SPEAR_1 = 43, SPEAR_2 = 44, SPEAR_3 = 45, SPEAR_4 = 46, SPEAR_5 = 47;
    /**
     * Each bracket has a single chain child, and COLLAR_CHAIN hangs from NECK.
     */
    public static final int BRACKET_L = 48, BRACKET_LCHAIN = 49, BRACKET_R = 50, BRACKET_RCHAIN = 51,
            BRACKET_H = 52, BRACKET_HCHAIN = 53, COLLAR_CHAIN = 54;
    public static final int ISLE = 55, ISLE_H = 56;

    /**
     * Index-aligned with the bone constants, so NAMES[HEAD] is "head".
     */
    public static final String[] NAMES = {"body", "torso", "plateC0", "plateL0", "plateR0", "plateC1",
            "plateL1", "plateR1", "plateC2", "plateL2", "plateR2", "plateC3", "plateL3", "plateR3",
            "hips", "plateH0", "plateHL0", "plateHR0", "plateH1", "plateHL1", "plateHR1", "tail0",
            "tail1", "tail2", "neck", "plateN0", "plateN1", "head", "crown", "jaw", "legFL", "shinFL",
            "footFL", "legFR", "shinFR", "footFR", "legBL", "shinBL", "footBL", "legBR", "shinBR",
            "footBR", "spear0", "spear1", "spear2", "spear3", "spear4", "spear5", "bracketL",
            "bracketLChain", "bracketR", "bracketRChain", "bracketH", "bracketHChain", "collarChain",
            "isle", "isleH"};
    /** Each bone's parent, {@code -1} for the root. In dependency order: a bone after its parent. */
    public static final int[] PARENT = {-1, BODY, TORSO, TORSO, TORSO, TORSO, TORSO, TORSO, TORSO,
            TORSO, TORSO, TORSO, TORSO, TORSO, TORSO, HIPS, HIPS, HIPS, HIPS, HIPS, HIPS, HIPS,
            TAIL_0, TAIL_1, TORSO, NECK, NECK, NECK, HEAD, HEAD, TORSO, LEG_FL, SHIN_FL, TORSO,
            LEG_FR, SHIN_FR, HIPS, LEG_BL, SHIN_BL, HIPS, LEG_BR, SHIN_BR, TORSO, TORSO, TORSO,
            HIPS, TORSO, TAIL_0, TORSO, BRACKET_L, TORSO, BRACKET_R, HIPS, BRACKET_H, NECK,
            TORSO, HIPS};

    /** Rest pivot of each bone, in model units. */
    public static final float[][] PIVOT = {
            {0, 24, 0},
            {0, -54, 0},
            {0, -26, -36}, {29, -21, -36}, {-29, -21, -36},
            {0, -26, -12}, {29, -21, -12}, {-29, -21, -12},
            {0, -26, 12}, {29, -21, 12}, {-29, -21, 12},
            {0, -26, 36}, {29, -21, 36}, {-29, -21, 36},
            {0, 2, 42}, {0, -22, 6}, {25, -17, 6}, {-25, -17, 6},
            {0, -22, 24}, {25, -17, 24}, {-25, -17, 24},
            {0, -2, 28}, {0, 0, 36}, {0, 1, 30},
            {0, -8, -46}, {0, -18, -24}, {0, -18, -8}, {0, 2, -24}, {0, -14, -6}, {0, 6, -4},
            {42, 12, -30}, {0, 24, 0}, {0, 22, 0},
            {-42, 12, -30}, {0, 24, 0}, {0, 22, 0},
            {36, 10, 16}, {0, 24, 0}, {0, 22, 0},
            {-36, 10, 16}, {0, 24, 0}, {0, 22, 0},
            {8, -34, -24},
            {-18, -30, 0}, {16, -32, 22}, {-10, -28, 18}, {-6, -34, -40},
            {6, -24, 14}, {36, -14, -18}, {6, 8, 0}, {-36, -14, 10},
            {-6, 8, 0}, {30, -10, 20}, {6, 8, 0},
            {0, 26, -21},
            {0, -26, 0},
            {0, -22, 0}};

    /** Rest rotation of each bone, in radians. */
    public static final float[][] ROT = {
            {0, 0, 0}, {0, 0, 0},
            {0, 0, 0}, {0, 0, -0.45f}, {0, 0, 0.45f},
            {0, 0, 0}, {0, 0, -0.45f}, {0, 0, 0.45f},
            {0, 0, 0}, {0, 0, -0.45f}, {0, 0, 0.45f},
            {0, 0, 0}, {0, 0, -0.45f}, {0, 0, 0.45f},
            {0, 0, 0}, {0, 0, 0},
            {0, 0, -0.5f}, {0, 0, 0.5f},
            {0, 0, 0}, {0, 0, -0.5f}, {0, 0, 0.5f},
            {0, 0, 0}, {0, 0, 0}, {0, 0, 0},
            {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0},
            {-0.55f, 0, 0}, {0, 0, 0},
            {0.5097f, 0, 0}, {-1.4455f, 0, 0}, {0.9357f, 0, 0},
            {0.5097f, 0, 0}, {-1.4455f, 0, 0}, {0.9357f, 0, 0},
            {-0.5761f, 0, 0}, {1.4645f, 0, 0}, {-0.8884f, 0, 0},
            {-0.5761f, 0, 0}, {1.4645f, 0, 0}, {-0.8884f, 0, 0},
            {-0.55f, 0, -0.25f},
            {0.35f, 0, 0.6f}, {0.5f, 0, -0.45f}, {0.65f, 0, 0.3f},
            {-0.25f, 0, 0.15f},
            {0.9f, 0, -0.2f},
            {0, 0, 0}, {0, 0, -0.15f}, {0, 0, 0}, {0, 0, 0.15f}, {0, 0, 0}, {0, 0, -0.15f},
            {0.2f, 0, 0},
            {0, 0, 0},
            {0, 0, 0}};

    /**
     * Same size as TORSO's pivot y of -54, with the sign reversed.
     */
    public static final float TY = 54f;

    /**
     * Equal to the y pivots of the shin (24) and foot (22) bones, which are measured from their
     * parents, so these are the lengths of the upper and lower leg segments.
     */
    public static final float LEG_L1 = 24f;
    public static final float LEG_L2 = 22f;
    public static final float ANKLE = 8f;
    public static final float FOOT_Z_FRONT = -6f;
    public static final float FOOT_Z_HIND = 4f;
}
