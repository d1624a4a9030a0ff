package dev.zallalin.armageddon.ruin;

import java.util.Locale;

/**
 * The clues found in the three ruins, with how each one looks as a block and
 * what reading it reveals.
 */
public enum Clue {
    /**
     * Declaration order is load-bearing. The ordinal is the clue's bit in known-clue masks, its
     * block-state value and its transcript id, so reordering or inserting entries changes what
     * saved data means.
     */
    FORGE_LINKS(0, Look.NOTE, -1, -1, false, -1),
    FORGE_ORDER(0, Look.NOTE, 1, -1, false, -1),
    FORGE_SURVEY_GH(0, Look.TABLET, 1, 1, false, -1),
    FORGE_MARK(0, Look.SIGIL, -1, -1, true, -1),
    FORGE_REPORT(0, Look.DOCUMENT, -1, -1, false, -1),
    FORGE_RELIEF(0, Look.RELIEF, 2, -1, false, -1),
    FORGE_SURVEY_MOAT(0, Look.TABLET, 2, 2, false, -1),
    FORGE_ENDSTONE(0, Look.ENDSTONE, -1, -1, false, 0),
    MOAT_WINCH(2, Look.NOTE, -1, -1, false, -1),
    MOAT_SURVEY_FORGE(2, Look.TABLET, 0, 0, false, -1),
    MOAT_BRACKET(2, Look.BRACKET, 0, -1, true, -1),
    MOAT_WARDEN(2, Look.DOCUMENT, -1, -1, false, -1),
    MOAT_CRATES(2, Look.CRATE, 1, -1, false, -1),
    MOAT_SURVEY_GH(2, Look.TABLET, 1, 1, false, -1),
    MOAT_ENDSTONE(2, Look.ENDSTONE, -1, -1, false, 1),
    GH_BEDS(1, Look.NOTE, -1, -1, false, -1),
    GH_POTS(1, Look.POT, -1, -1, true, -1),
    GH_TOOLS(1, Look.NOTE, 0, -1, false, -1),
    GH_SURVEY_FORGE(1, Look.TABLET, 0, 0, false, -1),
    GH_DELIVERY(1, Look.DOCUMENT, 2, -1, false, -1),
    GH_SURVEY_MOAT(1, Look.TABLET, 2, 2, false, -1),
    GH_EXAM(1, Look.NOTE, -1, -1, false, -1),
    GH_NOTES(1, Look.DOCUMENT, -1, -1, false, -1),
    GH_ENDSTONE(1, Look.ENDSTONE, -1, -1, false, 2);

    /**
     * These indices match each clue's first constructor argument and the order of RUIN_KEY.
     */
    public static final int FORGE = 0;
    public static final int GREENHOUSE = 1;
    public static final int MOAT = 2;
    public static final int RUINS = 3;

    public static final Clue[] ALL = values();

    public static final String[] RUIN_KEY = {"forge", "greenhouse", "moat"};

    /** Block appearance. */
    public enum Look {NOTE, DOCUMENT, TABLET, RELIEF, CRATE, ENDSTONE, SIGIL, BRACKET, POT}

    public final int ruin;
    public final Look look;
    /** Index of the ruin whose land this clue reveals, or -1. */
    public final int sight;
    /** Index of the ruin this clue surveys a heading to when read, or -1. */
    public final int survey;
    /** Index of the inscription fragment shown when read, or -1. */
    public final int fragment;
    /** Whether this clue is one of the sign marks. */
    public final boolean sign;

    Clue(int ruin, Look look, int sight, int survey, boolean sign, int fragment) {
        this.ruin = ruin;
        this.look = look;
        this.sight = sight;
        this.survey = survey;
        this.sign = sign;
        this.fragment = fragment;
    }

    /**
     * The bit index is the ordinal, so this stays distinct per clue only while there are fewer
     * than 64 clues.
     */
    public long bit() {
        return 1L << ordinal();
    }

    public String key() {
        return name().toLowerCase(Locale.ROOT);
    }

    public String titleKey() {
        return "clue.armageddon." + key() + ".title";
    }

    public String textKey() {
        return "clue.armageddon." + key() + ".text";
    }

    /**
     * Out-of-range ids do not throw; they fall back to FORGE_LINKS. Bad block or item data
     * therefore reads as the first clue.
     */
    public static Clue of(int id) {
        return id >= 0 && id < ALL.length ? ALL[id] : FORGE_LINKS;
    }

    /**
     * A thread between clues; it is done once at least {@code need} of the
     * clues in {@code mask} are known.
     */
    public record Link(String key, long mask, int need) {
        /**
         * need can be lower than the number of clues in mask; endstone completes with any 2 of its
         * 3.
         */
        public boolean done(long known) {
            return Long.bitCount(known & mask) >= need;
        }
    }

    public static final Link[] LINKS = {
            new Link("chains", FORGE_LINKS.bit() | MOAT_BRACKET.bit(), 2),
            new Link("basin", FORGE_REPORT.bit() | MOAT_WINCH.bit(), 2),
            new Link("gardener", MOAT_WARDEN.bit() | GH_NOTES.bit(), 2),
            new Link("supplies", MOAT_CRATES.bit() | GH_DELIVERY.bit(), 2),
            new Link("tools", FORGE_ORDER.bit() | GH_TOOLS.bit(), 2),
            new Link("sign", FORGE_MARK.bit() | MOAT_BRACKET.bit() | GH_POTS.bit(), 3),
            new Link("endstone", FORGE_ENDSTONE.bit() | MOAT_ENDSTONE.bit() | GH_ENDSTONE.bit(), 2),
    };

    /** Bit mask of the ruins (by index) that the known clues reveal. */
    public static int sighted(long known) {
        // For example, knowing GH_TOOLS (sight 0) and FORGE_RELIEF (sight 2) gives 0b101, which is
        // 5.
        int m = 0;
        for (Clue c : ALL) {
            if ((known & c.bit()) != 0 && c.sight >= 0) m |= 1 << c.sight;
        }
        return m;
    }
}
