/*
 * Registers the ruin content and the operator commands that build or reset ruins. Every static
 * field registers a block, block entity type, entity type, sound, structure piece type or
 * structure type into its registry when the class is first initialised. Loot table and structure
 * keys only name ids and register nothing. onInitialize then adds default attributes for the four
 * boss and minion entity types and two server-to-client payload types. It runs the artifact and
 * clue setup and hooks the command tree. The three place methods share one pattern: take the
 * source's facing, step forward, find ground height, build the piece facing back toward the
 * source, and report the returned position.
 */
package dev.zallalin.armageddon.ruin;

import com.mojang.brigadier.CommandDispatcher;

import dev.zallalin.armageddon.ArmageddonMod;
import dev.zallalin.armageddon.artifact.Artifacts;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1792;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3619;
import net.minecraft.class_3620;
import net.minecraft.class_3773;
import net.minecraft.class_4970;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_7151;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Registers the ruins' blocks, block entities, entities, sounds, structures and
 * the {@code /armageddon ruin} commands.
 */
public final class RuinMod implements ModInitializer {
    // ==========================================================================
    // Content
    // ==========================================================================

    // ---- Forge ruin ----
    public static final class_2248 FORGE_HEART = class_2378.method_10230(class_7923.field_41175, ArmageddonMod.id("forge_heart"),
            new ForgeHeartBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_15987).method_9629(3.5f, 1200f)
                    .method_29292()
                    .method_9631(s -> s.method_11654(ForgeHeartBlock.LIT) ? 13 : 0)
                    .method_50012(class_3619.field_15972).method_9626(class_2498.field_22146)));
    /**
     * Bound to the registered FORGE_HEART block, so it has to be declared after that field,
     * because static fields initialise in textual order.
     */
    public static final class_2591<ForgeHeartBlockEntity> FORGE_HEART_BE = class_2378.method_10230(
            class_7923.field_41181, ArmageddonMod.id("forge_heart"),
            class_2591.class_2592.method_20528(ForgeHeartBlockEntity::new, FORGE_HEART).method_11034(null));

    /**
     * Boss entity type with a 2.6 by 4.6 hitbox; unlike the thorn mother it also sets the
     * method_19947 flag, which the arm and moat part types share.
     */
    public static final class_1299<ForgeColossusEntity> FORGE_COLOSSUS = class_2378.method_10230(
            class_7923.field_41177, ArmageddonMod.id("forge_colossus"),
            class_1299.class_1300.method_5903(ForgeColossusEntity::new, class_1311.field_6302)
                    .method_17687(2.6f, 4.6f).method_27299(12).method_19947().method_5905("forge_colossus"));

    /**
     * Goes through the sound helper, so the registry id and the sound event id are both the
     * mod-namespaced "colossus_roar".
     */
    public static final class_3414 COLOSSUS_ROAR = sound("colossus_roar");

    // ---- Greenhouse: Mother Seed & thorn spawns ----
    public static final class_2248 MOTHER_SEED = class_2378.method_10230(class_7923.field_41175, ArmageddonMod.id("mother_seed"),
            new MotherSeedBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16004).method_9629(2.5f, 1200f)
                    .method_9631(s -> s.method_11654(MotherSeedBlock.LIT) ? 10 : 0)
                    .method_50012(class_3619.field_15972).method_9626(class_2498.field_28702)));
    /**
     * Same pattern as the forge heart: the type is bound to MOTHER_SEED and must follow it.
     */
    public static final class_2591<MotherSeedBlockEntity> MOTHER_SEED_BE = class_2378.method_10230(
            class_7923.field_41181, ArmageddonMod.id("mother_seed"),
            class_2591.class_2592.method_20528(MotherSeedBlockEntity::new, MOTHER_SEED).method_11034(null));

    /**
     * Much taller than wide (2.2 by 9.6), and registered with the same category as the other two
     * bosses.
     */
    public static final class_1299<ThornMotherEntity> THORN_MOTHER = class_2378.method_10230(
            class_7923.field_41177, ArmageddonMod.id("thorn_mother"),
            class_1299.class_1300.method_5903(ThornMotherEntity::new, class_1311.field_6302)
                    .method_17687(2.2f, 9.6f).method_27299(12).method_5905("thorn_mother"));

    /**
     * Shares the smaller-creature category with the arm and moat parts, not the boss category.
     */
    public static final class_1299<RootTuberEntity> ROOT_TUBER = class_2378.method_10230(
            class_7923.field_41177, ArmageddonMod.id("root_tuber"),
            class_1299.class_1300.method_5903(RootTuberEntity::new, class_1311.field_17715)
                    .method_17687(2.0f, 2.6f).method_27299(10).method_5905("root_tuber"));

    // ---- The Mother's arm parts (not saved with the world) ----
    public static final class_1299<ThornArmPartEntity> THORN_ARM = class_2378.method_10230(
            class_7923.field_41177, ArmageddonMod.id("thorn_arm"),
            class_1299.class_1300.method_5903(ThornArmPartEntity::new, class_1311.field_17715)
                    .method_17687(1.0f, 1.0f).method_27299(10).method_27300(2).method_5901().method_19947().method_5905("thorn_arm"));

    /**
     * Only a key into the loot table registry; the table itself has to come from data at
     * chests/overgrown_greenhouse.
     */
    public static final class_5321<class_52> GREENHOUSE_LOOT = class_5321.method_29179(class_7924.field_50079,
            ArmageddonMod.id("chests/overgrown_greenhouse"));

    // ---- Greenhouse structure ----
    public static final class_3773 GREENHOUSE_PIECE = class_2378.method_10230(class_7923.field_41146,
            ArmageddonMod.id("overgrown_greenhouse"), (class_3773.class_6615) GreenhousePiece::new);
    /**
     * The structure type is a functional interface, so the cast lambda just hands out the
     * structure's codec when the game serialises or parses it.
     */
    public static final class_7151<GreenhouseStructure> GREENHOUSE_TYPE = class_2378.method_10230(class_7923.field_41147,
            ArmageddonMod.id("overgrown_greenhouse"), (class_7151<GreenhouseStructure>) () -> GreenhouseStructure.CODEC);
    /**
     * A key naming the configured structure by id; nothing is registered here, so the definition
     * must be supplied by data under the same id.
     */
    public static final class_5321<class_3195> GREENHOUSE = class_5321.method_29179(class_7924.field_41246,
            ArmageddonMod.id("overgrown_greenhouse"));

    // ---- The Sunken Moat: sluice wheel & the Moat King ----
    public static final class_2248 SLUICE_WHEEL = class_2378.method_10230(class_7923.field_41175, ArmageddonMod.id("sluice_wheel"),
            new SluiceWheelBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_15977).method_9629(2.5f, 1200f)
                    .method_22488().method_50012(class_3619.field_15972).method_9626(class_2498.field_11547)));
    /**
     * Bound to SLUICE_WHEEL, so it must stay declared after that block.
     */
    public static final class_2591<SluiceWheelBlockEntity> SLUICE_WHEEL_BE = class_2378.method_10230(
            class_7923.field_41181, ArmageddonMod.id("sluice_wheel"),
            class_2591.class_2592.method_20528(SluiceWheelBlockEntity::new, SLUICE_WHEEL).method_11034(null));

    /**
     * The hitbox is a 5 by 5 cube, with an explicit eye height of 3.6 rather than one derived from
     * the box.
     */
    public static final class_1299<MoatKingEntity> MOAT_KING = class_2378.method_10230(
            class_7923.field_41177, ArmageddonMod.id("moat_king"),
            class_1299.class_1300.method_5903(MoatKingEntity::new, class_1311.field_6302)
                    .method_17687(5.0f, 5.0f).method_55687(3.6f).method_27299(12).method_5905("moat_king"));

    // Moat King body parts (not saved with the world)
    public static final class_1299<MoatPartEntity> MOAT_PART = class_2378.method_10230(
            class_7923.field_41177, ArmageddonMod.id("moat_part"),
            class_1299.class_1300.method_5903(MoatPartEntity::new, class_1311.field_17715)
                    .method_17687(2.0f, 2.0f).method_27299(12).method_27300(2).method_5901().method_19947().method_5905("moat_part"));

    /**
     * Loot key only; the table is looked up by id when a fortress chest is filled.
     */
    public static final class_5321<class_52> MOAT_LOOT = class_5321.method_29179(class_7924.field_50079,
            ArmageddonMod.id("chests/sunken_fortress"));

    // ---- The Sunken Moat: structure ----
    public static final class_3773 FORTRESS_PIECE = class_2378.method_10230(class_7923.field_41146,
            ArmageddonMod.id("sunken_fortress"), (class_3773.class_6615) FortressPiece::new);
    /**
     * Same codec-supplier pattern as the greenhouse type, for the sunken fortress.
     */
    public static final class_7151<FortressStructure> FORTRESS_TYPE = class_2378.method_10230(class_7923.field_41147,
            ArmageddonMod.id("sunken_fortress"), (class_7151<FortressStructure>) () -> FortressStructure.CODEC);
    /**
     * Key for the configured fortress structure; it must match the data id "sunken_fortress".
     */
    public static final class_5321<class_3195> FORTRESS = class_5321.method_29179(class_7924.field_41246,
            ArmageddonMod.id("sunken_fortress"));

    // ---- Clues ----
    public static final class_2248 CLUE_BLOCK = class_2378.method_10230(class_7923.field_41175, ArmageddonMod.id("clue"),
            new ClueBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16023).method_9629(-1.0f, 3_600_000f)
                    .method_42327().method_22488()
                    .method_9631(s -> Clue.of(s.method_11654(ClueBlock.CLUE)).look == Clue.Look.ENDSTONE ? 5 : 0)
                    .method_50012(class_3619.field_15972).method_9626(class_2498.field_11544)));
    /**
     * Transcripts stack to at most 16.
     */
    public static final class_1792 TRANSCRIPT = class_2378.method_10230(class_7923.field_41178, ArmageddonMod.id("transcript"),
            new TranscriptItem(new class_1792.class_1793().method_7889(16)));

    // ---- The Forge ruin: structure ----
    public static final class_5321<class_52> FORGE_LOOT = class_5321.method_29179(class_7924.field_50079,
            ArmageddonMod.id("chests/ruined_forge"));
    /**
     * Piece type whose constructor reads the piece back from saved data, keyed by the same id as
     * the structure type below.
     */
    public static final class_3773 FORGE_PIECE = class_2378.method_10230(class_7923.field_41146,
            ArmageddonMod.id("ruined_forge"), (class_3773.class_6615) ForgePiece::new);
    /**
     * Codec supplier for the forge structure, matching the forge piece id.
     */
    public static final class_7151<ForgeStructure> FORGE_TYPE = class_2378.method_10230(class_7923.field_41147,
            ArmageddonMod.id("ruined_forge"), (class_7151<ForgeStructure>) () -> ForgeStructure.CODEC);
    /**
     * Key for the configured forge structure; unlike the other two structure keys it carries the
     * _STRUCTURE suffix, because FORGE_PIECE and FORGE_TYPE already hold the plain names.
     */
    public static final class_5321<class_3195> FORGE_STRUCTURE = class_5321.method_29179(class_7924.field_41246,
            ArmageddonMod.id("ruined_forge"));

    /**
     * Builds the id once and uses it both as the registry key and as the sound event's own id, so
     * the two cannot drift apart.
     */
    private static class_3414 sound(String name) {
        class_2960 id = ArmageddonMod.id(name);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    @Override
    public void onInitialize() {
        // Living entity types need default attributes before they can spawn; only these four are
        // given any, so the arm and moat part types get none here.
        FabricDefaultAttributeRegistry.register(FORGE_COLOSSUS, ForgeColossusEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(THORN_MOTHER, ThornMotherEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(ROOT_TUBER, RootTuberEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(MOAT_KING, MoatKingEntity.createAttributes());

        // Registered for the server-to-client play phase, so the server may send these effect
        // payloads; the client side must register matching receivers.
        PayloadTypeRegistry.playS2C().register(MoatFx.Payload.ID, MoatFx.Payload.CODEC);
        PayloadTypeRegistry.playS2C().register(ThornFx.Payload.ID, ThornFx.Payload.CODEC);

        // Runs after the static content above exists, because touching RuinMod's fields in
        // onInitialize has already forced their registration.
        Artifacts.init();
        Clues.init();

        // The registry access and environment arguments are ignored; the same tree is built in
        // every environment.
        CommandRegistrationCallback.EVENT.register((dispatcher, access, env) -> commands(dispatcher));
    }

    /**
     * All subcommands need permission level 2. A bare "here" and "here forge" both build a forge
     * ruin, and "reset" acts on the nearest registered ruin core.
     */
    private static void commands(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("armageddon").requires(s -> s.method_9259(2))
                .then(class_2170.method_9247("ruin")
                        .then(class_2170.method_9247("here")
                                .executes(c -> placeHere(c.getSource()))
                                .then(class_2170.method_9247("forge").executes(c -> placeHere(c.getSource())))
                                .then(class_2170.method_9247("greenhouse").executes(c -> placeGreenhouse(c.getSource())))
                                .then(class_2170.method_9247("moat").executes(c -> placeFortress(c.getSource()))))
                        .then(class_2170.method_9247("reset").executes(c -> {
                            class_2168 source = c.getSource();
                            // The search is centred on the block under the source position and
                            // reaches 64 blocks horizontally, also limited to 24 blocks vertically
                            // by nearest().
                            RuinCoreBlockEntity be = nearest(source.method_9225(),
                                    class_2338.method_49638(source.method_9222()), 64);
                            // No core in range sends a failure message and returns 0, which marks
                            // the command as failed.
                            if (be == null) {
                                source.method_9213(class_2561.method_43471("message.armageddon.ruin.none"));
                                return 0;
                            }
                            class_3218 world = source.method_9225();
                            // A stored boss UUID is resolved to an entity in this world; the
                            // lookup can still give null, for example when that entity is not
                            // loaded, and reset receives that null.
                            be.reset(world, be.boss() == null ? null : world.method_14190(be.boss()));
                            // The true flag also broadcasts the feedback to other operators.
                            source.method_9226(() -> class_2561.method_43471("message.armageddon.ruin.reset"), true);
                            return 1;
                        }))));
    }

    /** Builds a forge ruin in front of the command source. */
    private static int placeHere(class_2168 source) {
        class_3218 world = source.method_9225();
        // Sources without an entity, such as the console, fall back to a fixed default direction.
        class_2350 look = source.method_44023() != null ? source.method_44023().method_5735() : class_2350.field_11043;
        // The forge is planned 16 blocks ahead of the source along its facing.
        class_2338 at = class_2338.method_49638(source.method_9222()).method_10079(look, 16);
        // Reads the chunk heightmap with chunk coordinates and local coordinates; for x = -5, -5
        // >> 4 = -1 and -5 & 15 = 11, which stays correct for negative positions. The +1 places
        // the centre on the first block above the surface.
        int top = world.method_8497(at.method_10263() >> 4, at.method_10260() >> 4)
                .method_12005(class_2902.class_2903.field_13203, at.method_10263() & 15, at.method_10260() & 15) + 1;
        class_2338 center = new class_2338(at.method_10263(), top, at.method_10260());
        // The heart sits another 12 blocks ahead, 28 in total, and the ruin faces back toward the
        // source. It is seeded from the world's random.
        class_2338 heart = ForgePiece.buildNow(world, center.method_10079(look, 12), look.method_10153(),
                world.method_8409().method_43055());
        source.method_9226(() -> class_2561.method_43469("message.armageddon.ruin.placed",
                heart.method_10263(), heart.method_10264(), heart.method_10260()), true);
        return 1;
    }

    /** Builds a greenhouse ruin in front of the command source. */
    private static int placeGreenhouse(class_2168 source) {
        class_3218 world = source.method_9225();
        class_2350 look = source.method_44023() != null ? source.method_44023().method_5735() : class_2350.field_11043;
        // The greenhouse is planned 32 blocks ahead, farther than the forge.
        class_2338 at = class_2338.method_49638(source.method_9222()).method_10079(look, 32);
        // Unlike placeHere this asks the world for the height directly and adds no +1.
        int top = world.method_8624(class_2902.class_2903.field_13203, at.method_10263(), at.method_10260());
        class_2338 origin = new class_2338(at.method_10263(), top, at.method_10260());
        // The returned core position is what the feedback message reports.
        class_2338 core = GreenhousePiece.buildNow(world, origin, look.method_10153(), world.method_8409().method_43055());
        source.method_9226(() -> class_2561.method_43469("message.armageddon.greenhouse.placed",
                core.method_10263(), core.method_10264(), core.method_10260()), true);
        return 1;
    }

    /** Builds a sunken fortress in front of the command source. */
    private static int placeFortress(class_2168 source) {
        class_3218 world = source.method_9225();
        class_2350 look = source.method_44023() != null ? source.method_44023().method_5735() : class_2350.field_11043;
        // The fortress origin is 62 blocks ahead, the farthest of the three, and the surface
        // sampling is done around that point.
        class_2338 at = class_2338.method_49638(source.method_9222()).method_10079(look, 62);
        // Sample the surface on a 3x3 grid and sink the plan six blocks below
        // the median height, never closer than two blocks to the world bottom.
        int[] hs = new int[9];
        int k = 0;
        // Samples sit 48 blocks apart, so the nine points cover a 96 by 96 block square around the
        // origin.
        final int r = 48;
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            int x = at.method_10263() + dx * r, z = at.method_10260() + dz * r;
            // Each sample loads its chunk through getChunk, so all nine chunks are read even if
            // they were not loaded before.
            hs[k++] = world.method_8497(x >> 4, z >> 4)
                    .method_12005(class_2902.class_2903.field_13203, x & 15, z & 15) + 1;
        }
        java.util.Arrays.sort(hs);
        // After sorting nine values, index 4 is the median, so one deep hole or tall peak cannot
        // move the base. For example, sorted heights 58, 60, 61, 62, 64, 64, 65, 70 and 95 give
        // 64.
        int ground = hs[4];
        // Continuing the example, 64 - 6 = 58. In a world whose bottom is -64 the floor is -62, so
        // a median of -60 would give -62, not -66.
        int y = Math.max(ground - 6, world.method_31607() + 2);
        class_2338 origin = new class_2338(at.method_10263(), y, at.method_10260());
        // The sluice wheel position is returned and reported to the source.
        class_2338 wheel = FortressPiece.buildNow(world, origin, look.method_10153(), world.method_8409().method_43055());
        source.method_9226(() -> class_2561.method_43469("message.armageddon.moat.placed",
                wheel.method_10263(), wheel.method_10264(), wheel.method_10260()), true);
        return 1;
    }

    /**
     * Returns the closest ruin core within radius blocks of from, or null if there is none. It
     * walks every chunk touching the square [from - radius, from + radius]; for x = -10 and radius
     * 64 that is chunks -74 >> 4 = -5 through 54 >> 4 = 3.
     */
    static RuinCoreBlockEntity nearest(class_3218 world, class_2338 from, int radius) {
        RuinCoreBlockEntity best = null;
        double bd = Double.MAX_VALUE;
        for (int cx = (from.method_10263() - radius) >> 4; cx <= (from.method_10263() + radius) >> 4; cx++) {
            for (int cz = (from.method_10260() - radius) >> 4; cz <= (from.method_10260() + radius) >> 4; cz++) {
                // Unloaded chunks are skipped, so the search never loads chunks, and a core in an
                // unloaded chunk is simply not found.
                if (!world.method_8393(cx, cz)) continue;
                for (class_2586 be : world.method_8497(cx, cz).method_12214().values()) {
                    if (!(be instanceof RuinCoreBlockEntity core)) continue;
                    class_2338 p = be.method_11016();
                    // Cores more than 24 blocks above or below from are ignored, whatever their
                    // horizontal distance.
                    if (Math.abs(p.method_10264() - from.method_10264()) > 24) continue;
                    // Squared distance is compared against radius squared, so the square of chunks
                    // is narrowed to a sphere without taking square roots.
                    double d = p.method_10262(from);
                    // The strict comparison keeps the first core found when two are equally close.
                    if (d < bd && d <= (double) radius * radius) {
                        bd = d;
                        best = core;
                    }
                }
            }
        }
        return best;
    }
}
