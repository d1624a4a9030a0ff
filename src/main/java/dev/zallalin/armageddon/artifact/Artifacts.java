package dev.zallalin.armageddon.artifact;

import com.mojang.serialization.Codec;

import dev.zallalin.armageddon.ArmageddonMod;
import dev.zallalin.armageddon.anomaly.Singularity;
import dev.zallalin.armageddon.rework.MeshFx;
import dev.zallalin.armageddon.ruin.MoatFx;
import dev.zallalin.armageddon.ruin.MoatPartEntity;
import dev.zallalin.armageddon.ruin.RuinGuardian;
import dev.zallalin.armageddon.ruin.ThornArmPartEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.tag.convention.v2.ConventionalEntityTypeTags;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1321;
import net.minecraft.class_1528;
import net.minecraft.class_1531;
import net.minecraft.class_1550;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7260;
import net.minecraft.class_7923;
import net.minecraft.class_8103;
import net.minecraft.server.MinecraftServer;

import org.slf4j.LoggerFactory;

/**
 * Die EINZIGE Artefakt-Schicht mit ECHTER Mechanik. Der Platz kommt von
 * {@link Backend} (siehe {@link TrinketsCompat}); alles hier laeuft NUR ueber
 * {@link #equipped}/{@link #equip}/{@link #unequip}/{@link #owns} - egal ob
 * Codex-Attachment oder Trinket-Halter.
 */
public final class Artifacts {

    private Artifacts() {}

    // ---------------------------------------------------------------------
    //  Die drei Artefakte
    // ---------------------------------------------------------------------

    public static final class_1792 FORGE_HEART =
            class_2378.method_10230(class_7923.field_41178, ArmageddonMod.id("forge_heart_pendant"),
                    new ArtifactItem(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904).method_24359(),
                            "forge_heart_pendant"));

    /**
     * All three artifacts stack to one, which equip relies on.
     */
    public static final class_1792 LIVING_VINE =
            class_2378.method_10230(class_7923.field_41178, ArmageddonMod.id("living_vine"),
                    new ArtifactItem(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904),
                            "living_vine"));

    public static final class_1792 LAST_BREATH =
            class_2378.method_10230(class_7923.field_41178, ArmageddonMod.id("last_breath"),
                    new ArtifactItem(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904).method_24359(),
                            "last_breath"));

    public static final List<class_1792> ALL = List.of(FORGE_HEART, LIVING_VINE, LAST_BREATH);

    // =====================================================================
    //  Der Platz. Was davon tatsaechlich benutzt wird, entscheidet sich an
    //  EINER Stelle: ob Trinkets geladen ist.
    // =====================================================================

    /** Ein Artefakt-Platz: Codex-Attachment oder Trinket-Halter. */
    public interface Backend {
        class_1799 get(class_1657 player);

        void set(class_1657 player, class_1799 stack);

        String name();
    }

    /** Der Codex-Platz. Persistent am Spieler und ueber den Tod erhalten. */
    public static final AttachmentType<class_1799> CODEX_SLOT = AttachmentRegistry.<class_1799>builder()
            .persistent(class_1799.field_49266)
            .copyOnDeath()
            .initializer(() -> class_1799.field_8037)
            .buildAndRegister(ArmageddonMod.id("artifact"));

    /** Standard-Halter ohne Abhaengigkeit - laeuft immer. */
    static final Backend CODEX = new Backend() {
        @Override public class_1799 get(class_1657 p) {
            class_1799 s = p.getAttached(CODEX_SLOT);
            // A missing attachment reads as empty.
            return s == null ? class_1799.field_8037 : s;
        }
        @Override public void set(class_1657 p, class_1799 s) {
            // An empty stack removes the attachment instead of storing it.
            if (s.method_7960()) p.removeAttached(CODEX_SLOT);
            else p.setAttached(CODEX_SLOT, s);
        }
        @Override public String name() {
            return "codex";
        }
    };

    /**
     * The codex slot is used until init swaps in the trinket holder; trinkets() compares against
     * this instance.
     */
    private static Backend backend = CODEX;

    /** Aktiver Halter. */
    public static Backend backend() {
        return backend;
    }

    /** {@code true}, wenn {@code trinkets} geladen ist und uebernommen hat. */
    public static boolean trinkets() {
        return backend != CODEX;
    }

    /** Das gerade getragene Artefakt ({@code EMPTY} = keines). */
    public static class_1799 equipped(class_1657 player) {
        return backend.get(player);
    }

    /** {@code true}, wenn das getragene Artefakt {@code item} ist. */
    public static boolean wearing(class_1657 player, class_1792 item) {
        return equipped(player).method_31574(item);
    }

    // =====================================================================
    //  Kampfmodus - im Kampf ist der Artefakt-Platz gesperrt.
    // =====================================================================

    /** So lange nach dem letzten Treffer gilt der Spieler als im Kampf (Ticks). */
    public static final int COMBAT_TICKS = 200;

    private static final Map<UUID, Long> COMBAT = new HashMap<>();

    /** Client-Spiegel der Sperre - auf dem Server gilt der echte Zustand. */
    public static volatile boolean clientLocked;

    private static MinecraftServer server;

    /** Merkt den aktuellen Server-Tick als letzten Kampfmoment. */
    public static void markCombat(class_1657 p) {
        // Does nothing before SERVER_STARTED has set the server, and after SERVER_STOPPED.
        if (server != null) COMBAT.put(p.method_5667(), (long) server.method_3780());
    }

    /** Sitzen wir im Kampf - Schaden erlitten ODER ausgeteilt? */
    public static boolean inCombat(class_3222 p) {
        Long t = COMBAT.get(p.method_5667());
        // The window is 200 ticks, 10 seconds, after the last hit dealt or taken.
        if (t != null && p.method_5682().method_3780() - t < COMBAT_TICKS) return true;
        // Ein lebender Waechter in der Naehe reicht.
        return !p.method_51469().method_8390(class_1308.class,
                new class_238(p.method_24515()).method_1014(48),
                e -> e instanceof RuinGuardian && e.method_5805()).isEmpty();
    }

    /** Gesperrt = Artefakt darf jetzt NICHT angelegt ODER abgelegt werden. */
    public static boolean locked(class_1309 entity) {
        // Creative players are never locked.
        if (entity instanceof class_3222 sp) return inCombat(sp) && !sp.method_7337();
        // On the server only players can be locked; on the client the mirrored flag applies.
        return entity.method_37908().field_9236 && clientLocked;
    }

    /** NEIN - und sagen warum. */
    private static void denied(class_3222 p) {
        p.method_7353(class_2561.method_43471("message.armageddon.artifact.locked").method_27692(class_124.field_1061), true);
        p.method_17356(class_3417.field_24062, class_3419.field_15248, 0.8f, 0.6f);
    }

    // =====================================================================
    //  Tragen. Hier liegen die Regeln, die fuer alle drei Artefakte gelten.
    // =====================================================================

    /**
     * Legt den Gegenstand aus {@code inventorySlot} an. Das bisherige Artefakt
     * faellt zurueck ins Inventar (oder vor die Fuesse).
     *
     * @return {@code true}, wenn getragen wurde.
     */
    public static boolean equip(class_3222 player, int inventorySlot) {
        class_1799 incoming = player.method_31548().method_5438(inventorySlot);
        if (!(incoming.method_7909() instanceof ArtifactItem)) return false;
        if (locked(player)) {                                          // gesperrt: nichts anlegen
            denied(player);
            return false;
        }
        // A copy is taken before set replaces the slot's contents.
        class_1799 previous = equipped(player).method_7972();

        // Ein Stueck wird ab jetzt getragen.
        class_1799 put = incoming.method_7971(1);
        backend.set(player, put);

        if (!previous.method_7960()) {
            // Das bisherige Artefakt faellt zurueck - bevorzugt in den Platz,
            // der gerade freigeworden ist.
            if (player.method_31548().method_5438(inventorySlot).method_7960()) {
                player.method_31548().method_5447(inventorySlot, previous);
            } else {
                player.method_31548().method_7398(previous);
            }
        }

        player.method_17356(class_3417.field_15191.comp_349(), class_3419.field_15248, 1.0f, 0.8f);
        player.method_7353(class_2561.method_43469("message.armageddon.artifact.equipped",
                put.method_7964()).method_27692(class_124.field_1065), true);

        // Ein Artefakt ist ein neuer Satz Regeln: Waerme und Energie beginnen bei null.
        hearts.remove(player.method_5667());
        vines.remove(player.method_5667());
        sync(player, true);
        return true;
    }

    /** Zieht das getragene Artefakt zurueck ins Inventar. */
    public static boolean unequip(class_3222 player) {
        class_1799 current = equipped(player);
        if (current.method_7960()) return false;
        if (locked(player)) {                                          // gesperrt: kein Ablegen
            denied(player);
            return false;
        }
        // A copy is taken before the slot is cleared, so the stack put into the inventory is not
        // the one the holder held.
        class_1799 copy = current.method_7972();
        backend.set(player, class_1799.field_8037);
        player.method_31548().method_7398(copy);
        player.method_17356(class_3417.field_14883.comp_349(), class_3419.field_15248, 1.0f, 0.8f);
        hearts.remove(player.method_5667());
        vines.remove(player.method_5667());
        sync(player, true);
        return true;
    }

    /** {@code true}, wenn der Spieler das Artefakt traegt ODER im Inventar hat. */
    public static boolean owns(class_3222 player, class_1792 item) {
        if (wearing(player, item)) return true;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            if (player.method_31548().method_5438(i).method_31574(item)) return true;
        }
        return false;
    }

    /** Schenkt das Artefakt - nur einmal. */
    public static void grant(class_3222 player, class_1792 item) {
        if (owns(player, item)) return;
        class_1799 stack = new class_1799(item);
        // When the inventory has no room, the item is dropped; the message below is shown in both
        // cases.
        if (!player.method_31548().method_7394(stack)) {
            player.method_7329(stack, false, true);
        }
        player.method_7353(class_2561.method_43469("message.armageddon.artifact.obtained",
                new class_1799(item).method_7964()).method_27692(class_124.field_1065), false);
        player.method_17356(class_3417.field_15195, class_3419.field_15248, 0.8f, 1.2f);
    }


    // =====================================================================
    //  Das Herz der Schmiede - Waerme + Stoss.
    //
    //  Erlittene Nahkampftreffer laden Waerme. Ab HEAT_MIN_DISCHARGE entlaedt
    //  sich der naechste volle Schlag als Stoss; schwach geladen trifft der
    //  Schlag normal.
    // =====================================================================

    /** Waerme-Obergrenze. */
    public static final float HEAT_MAX = 100f;

    /** Erst ab dieser Waerme entlaedt der Schlag. */
    public static final float HEAT_MIN_DISCHARGE = 25f;

    /** Waerme je erlittenem Schadenspunkt. */
    public static final float HEAT_PER_DAMAGE = 7f;

    private static final Map<UUID, Float> hearts = new HashMap<>();
    /** Letzter WAERME-ZUWACHS - fuer das Abkuehlen, das nur in der RUHE wirkt. */
    private static final Map<UUID, Long> heartGain = new HashMap<>();

    /** Telemetrie: was der letzte Stoss traf. */
    public static int lastDischargeHits;
    public static float lastDischargeDamage;

    /** Die aktuelle Waerme des Spielers. */
    public static float heat(class_1657 p) {
        return hearts.getOrDefault(p.method_5667(), 0f);
    }

    private static void onDamaged(class_1309 entity, class_1282 source, float damageTaken) {
        if (!(entity instanceof class_3222 p)) return;
        // Nur ein lebender Angreifer zaehlt - Fall-, Lava- oder Feuerschaden nicht.
        class_1309 attacker = source.method_5529() instanceof class_1309 l && l != p ? l : null;
        // Combat starts on any hit from a living attacker, even one that deals zero damage.
        if (attacker != null) markCombat(p);
        // Any positive damage, including fall or fire, restarts the vine's quiet period, even
        // though it does not build heat.
        if (damageTaken > 0) hurt.put(p.method_5667(), (long) p.method_5682().method_3780());
        if (damageTaken <= 0 || attacker == null || !wearing(p, FORGE_HEART)) return;

        // Only a hit whose direct source is the attacker itself warms, so projectiles do not.
        // Damage carrying the checked tag never warms.
        if (source.method_5526() != attacker || source.method_48789(class_8103.field_42247))
            return; // nur direkte Treffer des Angreifers waermen auf
        // Example: 3 damage gives 3 * 7 = 21 heat; four such hits reach 84, a fifth is capped at
        // 100.
        hearts.put(p.method_5667(), Math.min(HEAT_MAX, heat(p) + damageTaken * HEAT_PER_DAMAGE));
        heartGain.put(p.method_5667(), (long) p.method_5682().method_3780());
    }

    private static void onAttack(class_3222 p, class_1309 target) {
        markCombat(p);
        if (!wearing(p, FORGE_HEART)) return;
        float h = heat(p);
        if (h < HEAT_MIN_DISCHARGE) return;
        // Nur ein voll aufgeladener Schlag entlaedt.
        if (p.method_7261(0.5f) < 0.95f) return;

        class_3218 world = p.method_51469();
        // Example: heat 25 gives 3.0 blocks, heat 100 gives 4.5.
        double radius = 2.5 + h / 50.0;        // 3 - 4.5 Bloecke
        // Example: heat 25 gives 4.5 damage, heat 100 gives 12.
        float damage = 2 + h * 0.10f;          // 4.5 - 12

        // Heat is zeroed before the delayed discharge, so another full swing in the same tick sees
        // heat below HEAT_MIN_DISCHARGE and cannot discharge twice.
        hearts.put(p.method_5667(), 0f);

        // Einen Tick spaeter, nach dem eigentlichen Schlag.
        Singularity.later(world, 1, () -> discharge(world, p, target.method_19538(), radius, damage));
        sync(p, false);
    }

    static void discharge(class_3218 world, class_3222 p, class_243 c, double radius, float damage) {
        int n = 0;
        // The box reaches only 2 blocks up and down; the check below then trims its corners to a
        // true sphere.
        for (class_1309 e : world.method_8390(class_1309.class,
                new class_238(c, c).method_1009(radius, 2, radius),
                e1 -> e1.method_5805() && e1 != p)) {
            // Players are skipped even when untargeted by teams.
            if (e instanceof class_1657) continue;                          // kein PvP durch den Stoss
            if (p.method_5722(e)) continue;                                // dito im Team
            // Tamed pets are spared.
            if (e instanceof class_1321 t && t.method_6181()) continue;
            if (e.method_5707(c) > radius * radius) continue;              // nur innerhalb des Radius
            // Clears the hurt cooldown left by the melee hit just dealt; otherwise the target just
            // struck would ignore the discharge damage.
            e.field_6008 = 0;                                              // Trefferschutz aufheben
            // Only hits the target actually took are counted; the push is applied either way.
            if (e.method_5643(world.method_48963().method_48802(p), damage)) n++;
            // The push is horizontal only; the lift is added below.
            class_243 push = e.method_19538().method_1020(c).method_18805(1, 0, 1);
            // A target right at the centre has no usable direction, and normalizing a near-zero
            // vector is meaningless, so it gets no push.
            if (push.method_1027() > 0.01) {
                e.method_60491(push.method_1029().method_1021(0.35).method_1031(0, 0.15, 0));
            }
            // Marks the velocity for sending to clients.
            e.field_6037 = true;
        }
        lastDischargeHits = n;
        lastDischargeDamage = damage;

        // Ring am Boden, Glut, Funken, Lava und Knall.
        MeshFx.send(world, 80, c.method_1031(0, 0.1, 0), new class_243(radius, 0, 0), 0xFF7A1E, 32, 8);
        MeshFx.send(world, 83, c.method_1031(0, 0.6, 0), new class_243(radius * 0.6, 0.8, 0), 0xFFB040, 16, 12);
        world.method_14199(class_2398.field_11240, c.field_1352, c.field_1351 + 0.4, c.field_1350,
                30, radius * 0.5, 0.2, radius * 0.5, 0.04);
        world.method_14199(class_2398.field_11239, c.field_1352, c.field_1351 + 0.4, c.field_1350,
                6, radius * 0.4, 0.1, radius * 0.4, 0);
        world.method_43128(null, c.field_1352, c.field_1351, c.field_1350, class_3417.field_14970,
                class_3419.field_15248, 1.2f, 0.7f);
        world.method_43128(null, c.field_1352, c.field_1351, c.field_1350, class_3417.field_14833,
                class_3419.field_15248, 0.6f, 1.4f);
    }


    // =====================================================================
    //  Lebendige Ranke - die Heilung, die verdient werden will.
    //
    //  Wo das Herz jagt und sich entlaedt, HAELT die Ranke. Der Schaden, den DU
    //  austeilst, ist die Ernte - in Ruhe wird sie zu Leben.
    // =====================================================================

    private static final Map<UUID, Float> vines = new HashMap<>();
    /** Tick des letzten ERLITTENEN Treffers - fuer die Ruhe, in der die Ranke heilt. */
    private static final Map<UUID, Long> hurt = new HashMap<>();

    /** Telemetrie: wie viel die Ranke insgesamt geheilt hat. */
    public static float lastVineHealed;

    /** Geladene Ranke. */
    public static float energy(class_1657 p) {
        return vines.getOrDefault(p.method_5667(), 0f);
    }

    public static final float ENERGY_MAX = 100f;

    /** Energie je geheiltem Lebenspunkt. */
    public static final float VINE_COST = 8f;
    /** Energie je ausgeteiltem Schadenspunkt. */
    public static final float VINE_PER_DAMAGE = 1.2f;
    /** Die Grenze je Treffer. */
    public static final float VINE_MAX_PER_HIT = 12f;
    /** So lange nach einem erlittenen Treffer heilt die Ranke nicht (Ticks). */
    public static final int VINE_QUIET = 4 * 20;

    private static void onDealt(class_3222 p, class_1309 victim, class_1282 source, float damageTaken) {
        if (damageTaken <= 0 || !wearing(p, LIVING_VINE)) return;
        // Der EIGENE direkte Treffer des Tragenden.
        if (source.method_5526() != p || source.method_48789(class_8103.field_42247))
            return;

        // Armor stands do not charge the vine.
        if (victim instanceof class_1531) return; // Ruestungsstaender laden nicht

        if (victim == p) return; // Selbstschaden laedt nicht

        // Example: 5 damage gives 6 energy; 10 or more damage is capped at 12 per hit.
        float gain = Math.min(VINE_MAX_PER_HIT, damageTaken * VINE_PER_DAMAGE);
        vines.put(p.method_5667(), Math.min(ENERGY_MAX, energy(p) + gain));
    }

    /** Jeden Tick: in Ruhe wird die Energie zur Heilung. */
    private static void tickVine(class_3222 p, long now) {
        // Taking the vine off loses its stored energy.
        if (!wearing(p, LIVING_VINE)) {
            vines.remove(p.method_5667());
            return;
        }
        float e = energy(p);
        if (e <= 0 || !p.method_5805() || p.method_6032() >= p.method_6063()) return;
        // A player never hurt defaults to -1000, which counts as long quiet.
        long quiet = now - hurt.getOrDefault(p.method_5667(), -1000L);
        if (quiet < VINE_QUIET) return;

        // Einmal pro Sekunde.
        if (now % 20 != 0) return;
        // Example: 8 or more energy heals 1 HP for 8 energy; 4 energy heals 0.5 HP and uses it
        // all.
        float heal = Math.min(1f, e / VINE_COST); // 1 HP/Sekunde aus dem Vollen
        // Capped at missing health, so energy is only spent on health actually restored.
        heal = Math.min(heal, p.method_6063() - p.method_6032());
        p.method_6025(heal);
        lastVineHealed += heal;
        vines.put(p.method_5667(), Math.max(0, e - heal * VINE_COST));
        p.method_51469().method_14199(class_2398.field_11211,
                p.method_23317(), p.method_23318() + 1.2, p.method_23321(), 3, 0.35, 0.4, 0.35, 0);
    }


    // =====================================================================
    //  Letzter Atem - wieder AUFSTEHEN, einmal alle 10 Minuten.
    // =====================================================================

    /** Cooldown in TICKS (10 min). */
    public static final int BREATH_COOLDOWN = 10 * 60 * 20;

    /** Radius der Druckwelle. */
    public static final double BREATH_RADIUS = 50;
    /** FESTER Stoss fuer Bosse - egal wie nah. */
    public static final double BREATH_BOSS_PUSH = 15.0;

    /** Weltzeit, ab der der Atem wieder bereit ist - ueber den Tod erhalten. */
    public static final AttachmentType<Long> BREATH_READY =
            AttachmentRegistry.<Long>builder().persistent(Codec.LONG).copyOnDeath()
                    .initializer(() -> 0L)
                    .buildAndRegister(ArmageddonMod.id("last_breath_ready"));

    /** Zaehler ausgeloester Atemzuege - Telemetrie. */
    public static int breaths;
    /** Wie viele Wesen die letzte Druckwelle getroffen hat - Telemetrie. */
    public static int lastBreathPushed;

    /** Die Zeit der Oberwelt - sie laeuft weiter, egal wie oft der Spieler stirbt. */
    private static long serverTime(class_3222 p) {
        // Overworld time keeps running across deaths, relogs and dimension changes, so the stored
        // ready time stays comparable.
        return p.method_5682().method_30002().method_8510();
    }

    /** Ticks, bis der Atem wieder bereit ist. */
    public static long breathCooldown(class_3222 p) {
        Long ready = p.getAttached(BREATH_READY);
        // A missing attachment counts as ready.
        return ready == null ? 0 : Math.max(0, ready - serverTime(p));
    }

    /**
     * Faengt einen Treffer ab, der die Gesundheit auf 1 oder darunter bringt:
     * liefert die neue Gesundheit - mindestens 1, wenn der Atem greift.
     */
    public static float lastBreath(class_1657 player, class_1282 source, float newHealth) {
        if (newHealth > 1f) return newHealth;
        if (!(player instanceof class_3222 p) || !p.method_5805()) return newHealth;
        // Damage carrying this tag is never intercepted.
        if (source != null && source.method_48789(class_8103.field_42242))
            return newHealth;

        if (wearing(p, LAST_BREATH) && breathCooldown(p) <= 0) {
            // The cooldown is set before any effects, so a second lethal hit in the same tick
            // finds the breath spent.
            p.setAttached(BREATH_READY, serverTime(p) + BREATH_COOLDOWN);
            breaths++;
            class_3218 world = p.method_51469();
            class_243 at = p.method_19538();
            world.method_43128(null, at.field_1352, at.field_1351, at.field_1350, class_3417.field_38830,
                    class_3419.field_15248, 2.5f, 0.6f);
            world.method_43128(null, at.field_1352, at.field_1351, at.field_1350, class_3417.field_15152.comp_349(),
                    class_3419.field_15248, 2.0f, 0.7f);
            world.method_43128(null, at.field_1352, at.field_1351, at.field_1350, class_3417.field_14733,
                    class_3419.field_15248, 2.0f, 1.4f);
            world.method_14199(class_2398.field_11207,
                    at.field_1352, at.field_1351 + 1.0, at.field_1350, 60, 0.6, 0.8, 0.6, 0.25);
            MoatFx.breath(world, at, (float) BREATH_RADIUS);
            p.method_7353(class_2561.method_43471("message.armageddon.artifact.last_breath")
                    .method_27692(class_124.field_1075), true);
            // Die Druckwelle kommt einen Tick spaeter.
            Singularity.later(world, 1, () -> blast(world, p, at));
            sync(p, true);
            // Survival means health of at least 1; a higher value passed in is never lowered.
            return Math.max(1f, newHealth);
        }
        return newHealth;
    }

    /**
     * {@code true} fuer Waechter, Mobs mit conventional:bosses und die
     * Vanilla-Bosse. Bosse werden nur um einen festen Weg geschoben.
     */
    private static boolean boss(class_1309 e) {
        return e instanceof RuinGuardian
                || e.method_5864().method_20210(ConventionalEntityTypeTags.BOSSES)
                || e instanceof class_7260
                || e instanceof class_1550
                || e instanceof class_1528;
    }

    /**
     * Der Stoss: alle Lebewesen im Radius werden nach aussen geschoben -
     * schrittweise in den FOLGETICKS, damit man sie fliegen SIEHT.
     */
    static void blast(class_3218 world, class_3222 p, class_243 at) {
        int n = 0;
        // The box spans 50 blocks horizontally and 25 vertically; the checks below narrow it to a
        // cylinder.
        class_238 area = new class_238(at, at).method_1009(BREATH_RADIUS, 25, BREATH_RADIUS);
        for (class_1309 e : world.method_8390(class_1309.class, area,
                e1 -> e1 != p && e1.method_5805() && !(e1 instanceof class_1531))) {
            // Die HORIZONTALE Distanz zaehlt, die Hoehe nur bis 25 Bloecke.
            double dx = e.method_23317() - at.field_1352, dz = e.method_23321() - at.field_1350;
            double d = Math.sqrt(dx * dx + dz * dz);
            if (d > BREATH_RADIUS) continue;
            if (Math.abs(e.method_23318() - at.field_1351) > 25) continue;

            // Direkt am Spieler gibt es keine Richtung - dann eine zufaellige.
            if (d < 0.05) {
                double a = world.field_9229.method_43058() * Math.PI * 2;
                dx = Math.cos(a); dz = Math.sin(a); d = 1;
            }
            // Je naeher, desto weiter der Flug; Bosse um einen festen Weg.
            boolean big = boss(e);
            // Example: at 10 blocks a mob travels 40 blocks over 16 ticks, 2.5 per tick; at 48
            // blocks it still travels the 6-block minimum. A boss travels 15 blocks over 20 ticks,
            // 0.75 per tick.
            double dist = big ? BREATH_BOSS_PUSH : Math.max(6, BREATH_RADIUS - d);
            int ticks = big ? 20 : 16;
            // Ein neuer Schub ersetzt einen laufenden.
            SHOVES.removeIf(s -> s.id().equals(e.method_5667()));
            SHOVES.add(new Shove(world, e.method_5667(), dx / d, dz / d, dist / ticks, ticks));
            // The lift gets the target off the ground before the horizontal shove starts next
            // tick.
            e.method_5762(0, big ? 0.2 : 0.45, 0);
            e.field_6037 = true;
            n++;
        }
        lastBreathPushed = n;

    }

    /** Ein laufender Schub. */
    private record Shove(class_3218 world, UUID id, double dx, double dz, double perTick, int ticks) {
    }

    private static final List<Shove> SHOVES = new ArrayList<>();

    private static void tickShoves() {
        if (SHOVES.isEmpty()) return;
        List<Shove> next = new ArrayList<>();
        for (Shove s : SHOVES) {
            // A shove ends early when its entity can no longer be found in that world or has died.
            class_1297 e = s.world().method_14190(s.id());
            if (e == null || !e.method_5805()) continue;
            // Horizontal geschoben, die Schwerkraft DARF ziehen.
            e.method_18800(s.dx() * s.perTick(), Math.max(-0.6, e.method_18798().field_1351), s.dz() * s.perTick());
            e.field_6037 = true;        // Geschwindigkeit an den Client
            // Resetting fall distance every tick means the flight itself causes no fall damage.
            e.field_6017 = 0;           // kein Fallschaden aus dem Flug
            // The remaining count drops by one each tick; a shove with 1 tick left is applied once
            // more and then dropped.
            if (s.ticks() > 1) next.add(new Shove(s.world(), s.id(), s.dx(), s.dz(), s.perTick(), s.ticks() - 1));
        }
        SHOVES.clear();
        SHOVES.addAll(next);
    }

    // =====================================================================
    //  Netz - getragenes Artefakt, Ladung und Sperre an alle, die hinsehen.
    // =====================================================================

    private record Synced(String item, int heat, boolean locked) {}

    private static final Map<UUID, Synced> SENT = new HashMap<>();

    /** Die Ladung, die zaehlt - ALLE drei auf EINE Achse: 0..HEAT_MAX. */
    public static float charge(class_1657 p) {
        class_1799 s = equipped(p);
        if (s.method_31574(FORGE_HEART)) return heat(p);
        if (s.method_31574(LIVING_VINE)) return energy(p);
        if (s.method_31574(LAST_BREATH) && p instanceof class_3222 sp)
            return HEAT_MAX * (1f - breathCooldown(sp) / (float) BREATH_COOLDOWN);
        return 0;
    }

    private static Synced state(class_3222 p) {
        class_1799 s = equipped(p);
        // Nothing worn is sent as an empty id.
        String id = s.method_7960() ? "" : class_7923.field_41178.method_10221(s.method_7909()).toString();
        // Charge is rounded to an int so tiny changes do not count as a new state.
        return new Synced(id, Math.round(charge(p)), locked(p));
    }

    static void sync(class_3222 p, boolean force) {
        Synced now = state(p);
        Synced old = SENT.get(p.method_5667());
        // Unforced calls send nothing while the state matches what was last sent to the owner.
        if (!force && now.equals(old)) return;
        SENT.put(p.method_5667(), now);

        ArtifactSyncPayload payload = new ArtifactSyncPayload(p.method_5628(), now.item(), now.heat(), now.locked());
        // Clients without this channel are skipped.
        if (ServerPlayNetworking.canSend(p, ArtifactSyncPayload.ID)) ServerPlayNetworking.send(p, payload);

        // Other players are only updated on the first send, an item change, a forced sync, or a
        // jump of at least 10 in charge. The jump is measured against the last state sent to the
        // owner, not the last one sent to them.
        boolean visible = old == null || !Objects.equals(old.item(), now.item()) || Math.abs(old.heat() - now.heat()) >= 10 || force;
        if (visible) {
            // An die ANDEREN ohne Sperre - die betrifft nur den Spieler selbst.
            ArtifactSyncPayload other = new ArtifactSyncPayload(p.method_5628(), now.item(), now.heat(), false);
            for (class_3222 o : PlayerLookup.tracking(p)) {
                if (o != p && ServerPlayNetworking.canSend(o, ArtifactSyncPayload.ID))
                    ServerPlayNetworking.send(o, other);
            }
        }
    }

    private static void tick(MinecraftServer s) {
        long now = s.method_3780();
        for (class_3222 p : s.method_3760().method_14571()) {
            Float h = hearts.get(p.method_5667());
            if (h != null && h > 0) {
                // Die Waerme kuehlt erst 8 Sekunden nach dem letzten Zuwachs ab;
                // ohne Herz verfliegt sie sofort.
                long since = now - heartGain.getOrDefault(p.method_5667(), 0L);
                if (since > 8 * 20) hearts.put(p.method_5667(), Math.max(0, h - 0.5f));
                // Heat of a removed pendant is dropped at once, but only while it is above zero.
                if (!wearing(p, FORGE_HEART)) hearts.remove(p.method_5667());
            }
            tickVine(p, now);
            // Periodic unforced sync every 5 ticks; the send is suppressed when nothing changed.
            if (now % 5 == 0) sync(p, false);
        }
        // Shoves run after all players in the same tick, including those a blast queued during
        // this tick.
        tickShoves();
    }


    // =====================================================================
    //  Migration - vom Codex-Platz in den Trinket-Halter.
    // =====================================================================

    private static void migrate(class_3222 p) {
        if (!trinkets()) return;
        class_1799 old = CODEX.get(p);
        if (old.method_7960()) return;
        // Direkt setzen, ohne Kampfsperre - sonst ginge das Artefakt verloren.
        CODEX.set(p, class_1799.field_8037);
        // An occupied trinket slot is not overwritten; the old artifact goes to the inventory or
        // is dropped.
        if (backend.get(p).method_7960()) backend.set(p, old);
        else p.method_31548().method_7398(old);
    }

    // =====================================================================

    public static void init() {
        // Payload types are registered before any receiver or send uses them.
        PayloadTypeRegistry.playS2C()
                .register(ArtifactSyncPayload.ID, ArtifactSyncPayload.CODEC);
        PayloadTypeRegistry.playC2S()
                .register(ArtifactActionPayload.ID, ArtifactActionPayload.CODEC);

        // Mit Trinkets uebernimmt dessen Halter, sonst bleibt der Codex-Platz.
        if (FabricLoader.getInstance().isModLoaded("trinkets")) {
            backend = TrinketsCompat.init();
        }
        LoggerFactory.getLogger("armageddon").info("Artefakt-Platz: {}", backend.name());

        // Der Server FUEHRT das Anlegen AUS - Slots und Inventar gehoeren ihm.
        ServerPlayNetworking.registerGlobalReceiver(ArtifactActionPayload.ID, Artifacts::onAction);

        // --- Schaden AN dir (Herz) und VON dir (Ranke) ---
        ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, base, taken, blocked) -> {
            onDamaged(entity, source, taken);
            class_1297 src = source.method_5529();
            // The source entity here may be the shooter of a projectile. It still marks combat,
            // but onDealt rejects indirect hits.
            if (src instanceof class_3222 sp && sp != entity) {
                markCombat(sp);
                onDealt(sp, entity, source, taken);
            }
        });
        // Nach dem Tod beginnen Waerme und Energie neu.
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            vines.remove(newPlayer.method_5667());
            hearts.remove(newPlayer.method_5667());
        });

        // --- Angriff und Zustand an die Welt ---
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
            // Treffer auf Koerperteile zaehlen fuer das ganze Wesen.
            class_1297 target = entity instanceof ThornArmPartEntity part && part.mother() != null ? part.mother()
                    : entity instanceof MoatPartEntity mp && mp.king() != null ? mp.king() : entity;
            // Only the server handles this, and spectators are ignored.
            if (!world.field_9236 && player instanceof class_3222 sp && target instanceof class_1309 le && !player.method_7325())
                onAttack(sp, le);
            // PASS lets the vanilla attack go ahead; the discharge is added on top.
            return class_1269.field_5811;
        });
        ServerTickEvents.END_SERVER_TICK.register(Artifacts::tick);
        ServerPlayConnectionEvents.JOIN.register((handler, sender, s) -> {
            // Migration runs before the forced sync, so the first state sent already shows the new
            // holder.
            migrate(handler.field_14140);
            // Clearing the last sent state makes the forced sync below send a fresh state.
            SENT.remove(handler.field_14140.method_5667());
            sync(handler.field_14140, true);
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, s) -> {
            SENT.remove(handler.field_14140.method_5667());
            hearts.remove(handler.field_14140.method_5667());
            vines.remove(handler.field_14140.method_5667());
            hurt.remove(handler.field_14140.method_5667());
        });
        EntityTrackingEvents.START_TRACKING.register((tracked, player) -> {
            if (tracked instanceof class_3222 other && ServerPlayNetworking.canSend(player, ArtifactSyncPayload.ID)) {
                Synced st = state(other);
                // Sent directly without touching SENT, so the owner's own change detection is
                // unaffected.
                ServerPlayNetworking.send(player, new ArtifactSyncPayload(other.method_5628(), st.item(), st.heat(), false));
            }
        });

        // Der Server liefert die Ticks fuer den Kampfmodus.
        ServerLifecycleEvents.SERVER_STARTED.register(st -> server = st);
        // Static state would otherwise carry over into the next server started in the same
        // process.
        ServerLifecycleEvents.SERVER_STOPPED.register(st -> {
            server = null;
            COMBAT.clear();
            hearts.clear();
            heartGain.clear();
            vines.clear();
            hurt.clear();
            SENT.clear();
            SHOVES.clear();
        });
    }

    /**
     * Das Anlegen (Aktion 0, mit Slot) und Ablegen (Aktion 1) - der Server
     * handelt, der Client fragt nur.
     */
    private static void onAction(ArtifactActionPayload payload, ServerPlayNetworking.Context ctx) {
        class_3222 p = ctx.player();
        // The slot is bounds-checked before equip reads the inventory; unknown actions are
        // ignored.
        if (payload.action() == 0 && payload.slot() >= 0 && payload.slot() < p.method_31548().method_5439()) {
            equip(p, payload.slot());
        } else if (payload.action() == 1) {
            unequip(p);
        }
    }
}
