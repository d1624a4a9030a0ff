/*
 * Server-side clue logic. read records a clue in RuinState and prints its title, its text, an
 * optional inscription fragment, and an optional survey heading. It also announces newly sighted
 * lands and newly completed Links, plays a sound and syncs the codex. Survey targets come from
 * surveyTarget, which caches locate results per tablet in RuinState; locate compares known cores
 * with a structure search. copy, reached through the CopyPayload receiver that init registers,
 * turns a known clue and the player's stored survey target into a transcript item. finales,
 * locates and clientKnown are mutable static fields shared across all callers.
 */
package dev.zallalin.armageddon.ruin;

import dev.zallalin.armageddon.ArmageddonMod;
import dev.zallalin.armageddon.codex.CodexMod;

import java.util.UUID;
import java.util.function.IntPredicate;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5250;
import net.minecraft.class_5321;
import net.minecraft.class_6885;
import net.minecraft.class_7924;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

/** Clue logic: reading clues, surveying headings to ruins and making transcripts. */
public final class Clues {

    /** Client-side test whether a clue id is already known; unknown clue blocks sparkle. */
    public static IntPredicate clientKnown = i -> true;

    private Clues() {
    }

    // ───────────────────────────── reading ─────────────────────────────

    public static void read(
            class_3222 p, Clue c, @Nullable class_2338 tablet, long copyTarget, boolean copy
    ) {
        class_3218 w = p.method_51469();
        var st = RuinState.get(p.method_5682());
        var id = p.method_5667();
        // The mask is captured before learn so the sight and link checks below can tell what this
        // read newly completed.
        long before = st.clues(id);
        boolean fresh = st.learn(id, c);

        class_5250 head = class_2561.method_43470("✦ ").method_10852(class_2561.method_43471(c.titleKey()));
        // Copies add a suffix to the title line.
        if (copy) head.method_10852(class_2561.method_43471("clue.armageddon.copy_suffix"));
        p.method_7353(head.method_27692(class_124.field_1065), false);
        p.method_7353(class_2561.method_43471(c.textKey())
                .method_27695(class_124.field_1080, class_124.field_1056), false);

        if (c.fragment >= 0) {
            // The fragment is shown quoted only when the player has defeated all three ruins;
            // otherwise it is styled with the alt font.
            p.method_7353(inscription(c.fragment, allDefeated(st, id)), false);
        }

        if (c.survey >= 0) {
            // A copy uses its stored packed target, where Long.MIN_VALUE means none and gives
            // null. A fresh read surveys from the tablet position, or from the player's position
            // when tablet is null.
            class_2338 target = copy
                    ? (copyTarget == Long.MIN_VALUE ? null : class_2338.method_10092(copyTarget))
                    : surveyTarget(w, tablet == null ? p.method_24515() : tablet, c.survey);
            if (target != null) {
                // Stores the target per player and per ruin; copy later reads it back through
                // st.target to embed it in a transcript.
                st.setTarget(id, c.survey, target);
                // The heading is measured from the tablet for a block read, but from the player's
                // current position for copies or when there is no tablet.
                class_2338 from = copy || tablet == null ? p.method_24515() : tablet;
                p.method_7353(class_2561.method_43469("clue.armageddon.survey.reading",
                        direction(from, target), distance(from, target))
                        .method_27692(class_124.field_1075), false);
            } else {
                // When no target is found, the weathered line is shown and no target is stored.
                p.method_7353(class_2561.method_43471("clue.armageddon.survey.weathered")
                        .method_27692(class_124.field_1063), false);
            }
        }

        if (fresh) {
            long after = st.clues(id);
            p.method_7353(class_2561.method_43471("clue.armageddon.new"), true);
            // Announces a land only if no clue known before this read already sighted that ruin.
            // Example: reading FORGE_ORDER (sight 1) with no earlier clue sighting ruin 1 names
            // the greenhouse land.
            if (c.sight >= 0 && (Clue.sighted(before) & 1 << c.sight) == 0) {
                p.method_7353(class_2561.method_43469("clue.armageddon.sighted",
                                class_2561.method_43471("clue.armageddon.ruin." + Clue.RUIN_KEY[c.sight] + ".land"))
                        .method_27692(class_124.field_1075), false);
            }
            for (var l : Clue.LINKS) {
                // A link is announced only on the read that first completes it. Example: "sign"
                // needs all three marks, so only the third mark read triggers the message.
                if (!l.done(before) && l.done(after)) {
                    p.method_7353(class_2561.method_43469("clue.armageddon.linked",
                                    class_2561.method_43471("clue.armageddon.link." + l.key()))
                            .method_27692(class_124.field_1076), false);
                }
            }
        }

        // The sound depends on the look: ENDSTONE, carved looks, and everything else each get a
        // different sound. Repeat reads raise the pitch from 1.0 to 1.2.
        w.method_43128(null, p.method_23317(), p.method_23318(), p.method_23321(),
                c.look == Clue.Look.ENDSTONE ? class_3417.field_26980
                        : c.look == Clue.Look.TABLET || c.look == Clue.Look.RELIEF
                        || c.look == Clue.Look.SIGIL ? class_3417.field_17484
                        : class_3417.field_17481, class_3419.field_15248, 0.8f, fresh ? 1.0f : 1.2f);
        CodexMod.sync(p, false);
    }

    // ───────────────── the kept inscription ─────────────────

    /** An inscription: quoted once all three ruins are defeated, otherwise in the alt font. */
    public static class_2561 inscription(int fragment, boolean readable) {
        class_5250 t = class_2561.method_43471("clue.armageddon.inscription." + fragment);
        return readable
                ? class_2561.method_43470("  „").method_10852(t).method_27693("“")
                .method_27692(class_124.field_1076)
                : t.method_10862(class_2583.field_24360
                .method_27704(class_2960.method_60656("alt"))
                .method_10977(class_124.field_1064));
    }

    /** Whether the player has defeated all three ruins. */
    public static boolean allDefeated(RuinState st, UUID id) {
        // Ruins 0, 1 and 2 each need a defeated count above zero.
        return st.defeated(id, 0) > 0 && st.defeated(id, 1) > 0 && st.defeated(id, 2) > 0;
    }

    /**
     * Counts every finale call across all players; nothing in this class resets it.
     */
    public static int finales;

    /** Shows the closing lines to the player and counts the finale. */
    public static void finale(class_3222 p) {
        finales++;
        p.method_7353(class_2561.method_43471("clue.armageddon.finale.0")
                .method_27692(class_124.field_1076), false);
        p.method_7353(class_2561.method_43471("clue.armageddon.finale.1")
                .method_27695(class_124.field_1080, class_124.field_1056), false);
        p.method_7353(class_2561.method_43471("clue.armageddon.finale.2")
                .method_27692(class_124.field_1062), false);
        p.method_51469().method_43128(null, p.method_23317(), p.method_23318(), p.method_23321(),
                class_3417.field_19197, class_3419.field_15248, 1.0f, 0.7f);
    }

    // ───────────────── survey: heading + rough distance ─────────────────

    private static final String[] DIRS = {"n", "ne", "e", "se", "s", "sw", "w", "nw"};

    public static class_2561 direction(class_2338 from, class_2338 to) {
        return class_2561.method_43471("armageddon.dir."
                + DIRS[sector(to.method_10263() - from.method_10263(), to.method_10260() - from.method_10260())]);
    }

    /** 8-sector index for a horizontal delta; 0 = north (−z), 2 = east. */
    public static int sector(double dx, double dz) {
        // atan2(dx, -dz) gives 0° for a target at negative z and 90° for a target at positive x.
        // Rounding to 45° steps and applying floorMod wraps the result into 0..7. Example: dx=10,
        // dz=10 gives 135°, sector 3, "se"; dx=-10, dz=0 gives -90°, which rounds to -2 and wraps
        // to 6, "w".
        double a = Math.toDegrees(Math.atan2(dx, -dz));
        return Math.floorMod((int) Math.round(a / 45.0), 8);
    }

    /** Rough on purpose: under 500 blocks to 50, beyond to 100, never below one step. */
    public static int rough(double d) {
        // Examples: 480 uses steps of 50 and rounds to 500; 20 rounds to 0 and is lifted to 50;
        // 1234 uses steps of 100 and gives 1200.
        int step = d < 500 ? 50 : 100;
        return Math.max(step, (int) Math.round(d / step) * step);
    }

    public static int distance(class_2338 a, class_2338 b) {
        // Only x and z enter the distance, so height differences never change the figure.
        return rough(Math.sqrt(class_3532.method_34954(a.method_10263() - b.method_10263())
                + class_3532.method_34954(a.method_10260() - b.method_10260())));
    }

    /** Counts structure locates. */
    public static int locates;

    static class_5321<class_3195> structure(int ruin) {
        // Ruin 0 maps to the forge structure, ruin 1 to the greenhouse, and any other index, such
        // as the moat's 2, to FORTRESS.
        return switch (ruin) {
            case Clue.FORGE -> RuinMod.FORGE_STRUCTURE;
            case Clue.GREENHOUSE -> RuinMod.GREENHOUSE;
            default -> RuinMod.FORTRESS;
        };
    }

    /** Locate-ring radius per ruin. */
    static int locateRings(int ruin) {
        // This value is passed as the radius to the structure search in locate.
        return ruin == Clue.GREENHOUSE ? 8 : 12;
    }

    /** Cached per tablet; a failed lookup is retried after 6000 ticks. */
    @Nullable
    static class_2338 surveyTarget(class_3218 w, class_2338 tablet, int ruin) {
        var st = RuinState.get(w.method_8503());
        long[] cached = st.survey(tablet);
        // cached[0] holds a packed position, or Long.MIN_VALUE after a failed lookup, and
        // cached[1] holds the tick of the lookup. A found target is reused indefinitely; a failure
        // is reused only while fewer than 6000 ticks have passed. Example: a failure at tick 1000
        // is still returned at 6999 and retried at 7000.
        if (cached != null
                && (cached[0] != Long.MIN_VALUE || w.method_8510() - cached[1] < 6000)) {
            return cached[0] == Long.MIN_VALUE ? null : class_2338.method_10092(cached[0]);
        }
        class_2338 best = locate(w, tablet, ruin);
        // The result is stored even when it is null, with the current tick, which is what
        // throttles retries after a failure.
        st.putSurvey(tablet, best, w.method_8510());
        return best;
    }

    /** The nearest known core (overworld only) or located structure, whichever is closer. */
    @Nullable
    public static class_2338 locate(class_3218 w, class_2338 from, int ruin) {
        class_2338 best = null;
        double bd = Double.MAX_VALUE;
        // Known cores are consulted only in the field_25179 dimension.
        if (w.method_27983() == class_1937.field_25179) {
            for (class_2338 c : RuinState.get(w.method_8503()).cores(ruin)) {
                double d = horiz(from, c);
                if (d < bd) {
                    bd = d;
                    best = c;
                }
            }
        }
        // The structure search runs only when method_28029 on the world options is true. locates
        // counts each search attempt, whether or not it finds a structure.
        if (w.method_8503().method_27728().method_28057().method_28029()) {
            var entry = w.method_30349().method_30530(class_7924.field_41246)
                    .method_40264(structure(ruin));
            if (entry.isPresent()) {
                locates++;
                var r = w.method_14178().method_12129()
                        .method_12103(w, class_6885.method_40246(entry.get()), from,
                                locateRings(ruin), false);
                if (r != null) {
                    // The found position keeps the caller's y, so only its x and z matter in the
                    // comparison.
                    class_2338 at = new class_2338(r.getFirst().method_10263(), from.method_10264(), r.getFirst().method_10260());
                    double d = horiz(from, at);
                    if (d < bd) {
                        bd = d;
                        best = at;
                    }
                }
            }
        }
        return best;
    }

    /**
     * Returns squared horizontal distance; locate only compares these values, so the square root
     * is never needed.
     */
    private static double horiz(class_2338 a, class_2338 b) {
        return class_3532.method_34954(a.method_10263() - b.method_10263())
                + class_3532.method_34954(a.method_10260() - b.method_10260());
    }

    // ───────────────── transcripts ─────────────────

    public static class_1799 transcript(Clue c, long target) {
        class_1799 s = new class_1799(RuinMod.TRANSCRIPT);
        class_2487 n = new class_2487();
        n.method_10569("clue", c.ordinal());
        // The target is written only when one exists, so targetOf later falls back to
        // Long.MIN_VALUE for transcripts without a target.
        if (target != Long.MIN_VALUE) n.method_10544("target", target);
        s.method_57379(class_9334.field_49628, class_9279.method_57456(n));
        return s;
    }

    @Nullable
    public static Clue clueOf(class_1799 s) {
        class_9279 n = s.method_57824(class_9334.field_49628);
        // Returns null when the stack has no custom data or no "clue" entry.
        return n != null && n.method_57450("clue") ? Clue.of(n.method_57461().method_10550("clue")) : null;
    }

    /** A transcript's stored survey target as a packed position, or {@link Long#MIN_VALUE}. */
    public static long targetOf(class_1799 s) {
        class_9279 n = s.method_57824(class_9334.field_49628);
        if (n == null) return Long.MIN_VALUE;
        class_2487 c = n.method_57461();
        return c.method_10545("target") ? c.method_10537("target") : Long.MIN_VALUE;
    }

    public static void copy(class_3222 p, int clueId) {
        // The id arrives from a client payload, so out-of-range values are dropped before indexing
        // ALL.
        if (clueId < 0 || clueId >= Clue.ALL.length) return;
        Clue c = Clue.ALL[clueId];
        var st = RuinState.get(p.method_5682());
        if ((st.clues(p.method_5667()) & c.bit()) == 0) return; // not a clue this player knows

        // Unless method_7337 is true, one item from the first inventory slot matching
        // class_1802.field_8407 is consumed. With no such slot, an action-bar message is shown and
        // no transcript is given.
        if (!p.method_7337()) {
            int slot = -1;
            for (int i = 0; i < p.method_31548().method_5439(); i++) {
                if (p.method_31548().method_5438(i).method_31574(class_1802.field_8407)) {
                    slot = i;
                    break;
                }
            }
            if (slot < 0) {
                p.method_7353(class_2561.method_43471("clue.armageddon.copy.paper")
                        .method_27692(class_124.field_1061), true);
                return;
            }
            p.method_31548().method_5438(slot).method_7934(1);
        }

        // Only survey clues carry a target, taken from the target last stored by read for that
        // ruin.
        long target = c.survey >= 0 ? st.target(p.method_5667(), c.survey) : Long.MIN_VALUE;
        p.method_31548().method_7398(transcript(c, target));
        p.method_7353(class_2561.method_43469("clue.armageddon.copy.done",
                class_2561.method_43471(c.titleKey())).method_27692(class_124.field_1065), true);
        p.method_51469().method_43128(null, p.method_23317(), p.method_23318(), p.method_23321(),
                class_3417.field_17484, class_3419.field_15248, 0.7f, 1.3f);
    }

    // ───────────────── C2S plumbing: copy request ─────────────────

    public record CopyPayload(int clue) implements class_8710 {
        public static final class_8710.class_9154<CopyPayload> ID = new class_8710.class_9154<>(ArmageddonMod.id("clue_copy"));
        /**
         * The payload is a single int encoded with class_9135.field_48550.
         */
        public static final class_9139<class_9129, CopyPayload> CODEC = class_9139.method_56434(
                class_9135.field_48550, CopyPayload::clue, CopyPayload::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * The payload type is registered before the receiver that handles it; the receiver passes the
     * sending player and the requested clue id to copy.
     */
    static void init() {
        PayloadTypeRegistry.playC2S().register(CopyPayload.ID, CopyPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(CopyPayload.ID,
                (payload, ctx) -> copy(ctx.player(), payload.clue()));
    }
}
