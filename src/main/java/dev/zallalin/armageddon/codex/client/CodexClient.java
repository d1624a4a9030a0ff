/*
 * Keeps a client-side copy of the server's codex state in static fields that other client code
 * reads. A global receiver for CodexPayload copies the counters, the clue bitmask and the targets
 * on the client thread and can then open a CodexScreen. Clues.clientKnown is pointed at the
 * bitmask here. On disconnect every field goes back to its starting value, so the next server
 * starts from a blank codex.
 */
package dev.zallalin.armageddon.codex.client;

import dev.zallalin.armageddon.codex.CodexPayload;
import dev.zallalin.armageddon.ruin.Clues;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/** Caches the server's codex state on the client. */
@Environment(EnvType.CLIENT)
public final class CodexClient implements ClientModInitializer {

    public static int learned, acquired;
    public static int ruinsFound, forgesDefeated;
    public static int forgeFound, forgeDefeated;
    public static int greenFound, greenDefeated;
    public static int moatFound, moatDefeated;
    /** bit i set = clue i is known. */
    public static long clues;

    /**
     * Three-entry default; the disconnect handler puts back the same three values, and each
     * payload replaces the whole array.
     */
    public static long[] targets = {Long.MIN_VALUE, Long.MIN_VALUE, Long.MIN_VALUE};

    public void onInitializeClient() {
        // Tests bit i of the mask, for example clues 0b101 gives true for i 0 and 2; Java masks a
        // long shift to six bits, so i 64 would test bit 0 again.
        Clues.clientKnown = i -> (clues & (1L << i)) != 0;
        ClientPlayNetworking.registerGlobalReceiver(CodexPayload.ID, (payload, context) ->
                context.client().execute(() -> {
                    learned = payload.learned();
                    acquired = payload.acquired();
                    forgeFound = payload.forgeFound();
                    forgeDefeated = payload.forgeDefeated();
                    greenFound = payload.greenFound();
                    greenDefeated = payload.greenDefeated();
                    moatFound = payload.moatFound();
                    moatDefeated = payload.moatDefeated();
                    // Derived totals, not sent: forge 1, green 2 and moat 0 give ruinsFound 3.
                    ruinsFound = forgeFound + greenFound + moatFound;
                    forgesDefeated = forgeDefeated + greenDefeated + moatDefeated;
                    clues = payload.clues();
                    // Cloned so the cached array is not shared with the payload.
                    targets = payload.targets().clone();
                    // The screen opens only after every field is updated, so it shows the new
                    // values.
                    if (payload.open()) {
                        context.client().method_1507(new CodexScreen());
                    }
                }));

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            learned = 0;
            acquired = 0;
            ruinsFound = 0;
            forgesDefeated = 0;
            forgeFound = 0;
            forgeDefeated = 0;
            greenFound = 0;
            greenDefeated = 0;
            moatFound = 0;
            moatDefeated = 0;
            clues = 0;
            targets = new long[]{Long.MIN_VALUE, Long.MIN_VALUE, Long.MIN_VALUE};
        });
    }
}
