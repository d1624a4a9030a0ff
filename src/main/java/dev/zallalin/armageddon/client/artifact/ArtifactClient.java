/*
 * Mirrors per-entity artifact state on the client. Sync payloads fill a map from entity id to item
 * and heat, and that map is read by the HUD slot and the three player feature renderers. equip and
 * unequip send action payloads to the server. init registers the sync receiver, clears state on
 * disconnect, prunes the map periodically, and installs the HUD callback and the feature
 * renderers. It is the only place the map is written and should be called once.
 */
package dev.zallalin.armageddon.client.artifact;

import dev.zallalin.armageddon.ArmageddonMod;
import dev.zallalin.armageddon.artifact.ArtifactActionPayload;
import dev.zallalin.armageddon.artifact.ArtifactSyncPayload;
import dev.zallalin.armageddon.artifact.Artifacts;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.minecraft.class_1007;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public final class ArtifactClient {
    @Environment(EnvType.CLIENT)
    public record State(class_1792 item, int heat) {}

    /**
     * An absent entry means the entity has no artifact; entries never hold a null item.
     */
    private static final Map<Integer, State> STATES = new HashMap<>();

    private ArtifactClient() {}

    public static State of(int entityId) { return STATES.get(entityId); }

    public static class_1799 mine() {
        class_310 mc = class_310.method_1551();
        // Returns field_8037 when there is no player or no entry; otherwise it builds a new
        // class_1799 from the item on each call.
        if (mc.field_1724 == null) return class_1799.field_8037;
        State state = STATES.get(mc.field_1724.method_5628());
        return state == null || state.item() == null
                ? class_1799.field_8037 : new class_1799(state.item());
    }

    /** The local player's synced artifact heat, or 0 if none. */
    public static int myHeat() {
        class_310 mc = class_310.method_1551();
        State state = mc.field_1724 == null ? null
                : STATES.get(mc.field_1724.method_5628());
        return state == null ? 0 : state.heat();
    }

    public static void equip(int slot) {
        // Action code 0 carries the chosen slot.
        ClientPlayNetworking.send(new ArtifactActionPayload(
                0, slot
        ));
    }

    public static void unequip() {
        // Action code 1 uses -1 in the slot field.
        ClientPlayNetworking.send(new ArtifactActionPayload(
                1, -1
        ));
    }

    public static void init() {
        ClientPlayNetworking.registerGlobalReceiver(
                ArtifactSyncPayload.ID,
                (payload, context) -> context.client().execute(() -> {
                    // An empty id string, or an id missing from the registry, resolves to null and
                    // removes the entity's entry.
                    class_1792 item = payload.item().isEmpty()
                            ? null
                            : class_7923.field_41178.method_17966(
                            class_2960.method_60654(payload.item())
                    ).orElse(null);
                    if (item == null) STATES.remove(payload.entityId());
                    else STATES.put(payload.entityId(), new State(item, payload.heat()));
                    class_310 mc = context.client();
                    if (mc.field_1724 != null
                            && mc.field_1724.method_5628() == payload.entityId()) {
                        // The lock flag is taken only from payloads about the local player's own
                        // entity.
                        Artifacts.clientLocked = payload.locked();
                    }
                })
        );
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            STATES.clear();
            // Reset so the lock from one connection does not carry into the next.
            Artifacts.clientLocked = false;
        });
        // Every 100 ticks, drop entries for entities no longer in the world,
        // keeping the local player's own entry.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.field_1687 != null && client.field_1687.method_8510() % 100L == 0L) {
                STATES.keySet().removeIf(id ->
                        client.field_1687.method_8469(id) == null
                                && (client.field_1724 == null
                                || id != client.field_1724.method_5628()));
            }
        });
        HudRenderCallback.EVENT.register((ctx, tickDelta) -> hud(ctx));
        LivingEntityFeatureRendererRegistrationCallback.EVENT.register((type, renderer, helper, ctx) -> {
            // Only renderers that are class_1007 get the features; each feature then checks for
            // its own item before drawing.
            if (renderer instanceof class_1007 pr) {
                helper.register(new PendantFeature(pr));
                helper.register(new VineFeature(pr));
                helper.register(new ToothFeature(pr));
            }
        });
    }

    private static void hud(class_332 graphics) {
        class_310 mc = class_310.method_1551();
        // The slot is hidden while field_1842 is set.
        if (mc.field_1724 == null || mc.field_1690.field_1842) return;
        class_1799 held = mine();
        if (held.method_7960()) return;

        // With a screen width of 480 and height 270, the slot box spans x 339–361 and y 248–270.
        int x = graphics.method_51421() / 2 + 91 + 8;
        int y = graphics.method_51443() - 22;
        boolean locked = Artifacts.clientLocked;
        graphics.method_25294(x, y, x + 22, y + 22,
                0x90000000);
        graphics.method_49601(
                x, y, 22, 22,
                locked ? 0xFFC03030 : 0xFF8A6A3A
        );
        graphics.method_51427(held, x + 3, y + 3);
        if (held.method_31574(Artifacts.FORGE_HEART)) {
            int heat = myHeat();
            // Heat maps 0–100 onto a 20-pixel bar; heat 50 gives round(10.0) = 10 pixels, growing
            // up from y + 21.
            int barHeight = Math.round(20 * heat / 100.0f);
            graphics.method_25294(
                    x + 23, y + 1, x + 26, y + 21, 0xFF201410
            );
            // Three bands: below 25, from 25 to 89, and 90 or more.
            int color = heat >= 25.0f ? (heat >= 90
                    ? 0xFFFFE070 : 0xFFFF8A20) : 0xFF8A4020;
            graphics.method_25294(
                    x + 23, y + 21 - barHeight, x + 26, y + 21, color
            );
            // Marker at the 25-heat threshold where the bar color changes.
            int markY = y + 21 - Math.round(20 * 25.0f / 100.0f);
            graphics.method_25294(
                    x + 22, markY, x + 27, markY + 1, 0xFFE8E0D0
            );
        } else if (held.method_31574(Artifacts.LAST_BREATH)) {
            int heat = myHeat();
            int barHeight = Math.round(20 * heat / 100.0f);
            graphics.method_25294(
                    x + 23, y + 1, x + 26, y + 21, 0xFF141820
            );
            graphics.method_25294(
                    x + 23, y + 21 - barHeight, x + 26, y + 21,
                    heat >= 100 ? 0xFFDDF2FF : 0xFF6A7A8A
            );
            // A 24×24 outline one pixel outside the slot appears only at full charge.
            if (heat >= 100) graphics.method_49601(
                    x - 1, y - 1, 24, 24, 0x90BFE4FF
            );
        } else if (held.method_31574(Artifacts.LIVING_VINE)) {
            // The same synced heat value is shown here as the vine's energy.
            int energy = myHeat();
            int barHeight = Math.round(20 * energy / 100.0f);
            graphics.method_25294(
                    x + 23, y + 1, x + 26, y + 21, 0xFF10200E
            );
            graphics.method_25294(
                    x + 23, y + 21 - barHeight, x + 26, y + 21,
                    energy > 0 ? 0xFF6FD04A : 0xFF2E5A20
            );
        }
    }

    /**
     * Package-visible so the feature classes resolve their textures in the mod's namespace.
     */
    static class_2960 id(String path) { return ArmageddonMod.id(path); }
}
