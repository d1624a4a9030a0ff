/*
 * Sets up the client side of the mod: it starts the effect, combat, ascension and finisher
 * subsystems, routes incoming effect packets to ClientFx, and registers the model predicates that
 * drive the weapon item textures. A single end-of-tick handler clears all tracked state whenever
 * the world changes or the player is missing, ticks each subsystem, and then advances a local tick
 * clock. That clock times the ability animations that abilityProgress reports. It also spots the
 * rising edge of a hand swing with one of the four Armageddon swords, which spawns a slash effect.
 */
package dev.zallalin.armageddon.client;

import dev.zallalin.armageddon.ArmageddonMod;
import dev.zallalin.armageddon.SpecialSword;
import dev.zallalin.armageddon.arsenal.ArsenalMod;
import dev.zallalin.armageddon.arsenal.AscensionMod;
import dev.zallalin.armageddon.net.FxPayload;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_5272;
import net.minecraft.class_638;

@Environment(EnvType.CLIENT)
public final class ArmageddonClient implements ClientModInitializer {
    /**
     * Last flag returned by method_7904 for each of the four swords, kept so a change from false
     * to true can be spotted on the next tick.
     */
    private static final Map<class_1792, Boolean> COOLDOWNS = new HashMap<>();
    /**
     * Clock value at which each sword's ability animation began. It is cleared together with the
     * clock so stale starts never outlive a reset.
     */
    private static final Map<class_1792, Double> STARTED = new HashMap<>();
    private static class_638 world;
    /**
     * Counts unpaused ticks since the last reset; tickDelta is added to it for smooth partial-tick
     * progress.
     */
    private static double clock;
    /**
     * Swing flag from the previous tick, so a slash fires once per swing rather than on every tick
     * of it.
     */
    private static boolean swinging;

    public static boolean isWeapon(class_1799 stack) {
        class_1792 item = stack.method_7909();
        return item == ArmageddonMod.VOIDREAPER
                || item == ArmageddonMod.GODSPLITTER
                || item == ArmageddonMod.SOUL_HARVESTER
                || item == ArmageddonMod.WORLD_BREAKER
                || item == ArsenalMod.RIFTWALKER
                || item == ArsenalMod.ABYSSAL_CHAIN
                || item == AscensionMod.HEAVENFALL
                || item == AscensionMod.CHRONOBREAK;
    }

    /**
     * Returns -1 when no start is recorded or the animation has finished. For example, World
     * Breaker started at clock 100 and read at clock 110 with tickDelta 0.5 gives (110.5 - 100) /
     * 20 = 0.525.
     */
    public static double abilityProgress(class_1792 item, float tickDelta) {
        Double startTime = STARTED.get(item);
        if (startTime == null) return -1.0;
        double duration = item == ArmageddonMod.WORLD_BREAKER ? 20.0 : item == ArmageddonMod.GODSPLITTER ? 16.0 : 22.0;
        double progress = (clock + tickDelta - startTime) / duration;
        return progress >= 1.0 ? -1.0 : Math.max(0.0, progress);
    }

    @Override
    public void onInitializeClient() {
        ClientFx.init();
        CombatClient.init();
        AscensionClient.init();
        FinisherClient.init();
        // The handler is given to the client's executor, so ClientFx.handle runs as a client task
        // rather than inside the network callback.
        ClientPlayNetworking.registerGlobalReceiver(FxPayload.ID, (payload, context) -> context.client().execute(() -> ClientFx.handle(payload)));
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // A new world or a missing player wipes every start and edge flag, so nothing carries
            // over between sessions.
            if (client.field_1687 != world || client.field_1724 == null) {
                COOLDOWNS.clear();
                STARTED.clear();
                clock = 0.0;
                swinging = false;
                world = client.field_1687;
            }
            // Subsystems tick before the null and pause checks below and apply their own.
            ClientFx.tick(client);
            CombatClient.tick(client);
            AscensionClient.tick(client);
            FinisherClient.tick(client);
            // The clock stops while paused, which freezes every abilityProgress value.
            if (client.field_1724 == null || client.field_1687 == null || client.method_1493()) return;
            clock++;
            ScreenShake.tick();
            boolean anyStarted = false;
            // A cooldown that has just begun while the weapon is held marks the start of its ability animation
            for (class_1792 weapon : new class_1792[]{
                    ArmageddonMod.VOIDREAPER,
                    ArmageddonMod.GODSPLITTER,
                    ArmageddonMod.SOUL_HARVESTER,
                    ArmageddonMod.WORLD_BREAKER}) {
                boolean ready = client.field_1724.method_7357().method_7904(weapon);
                // The default of true means the first tick a weapon is seen never counts as a
                // start. A start also needs the weapon in either hand.
                if (ready && !COOLDOWNS.getOrDefault(weapon, true)
                        && (client.field_1724.method_6047().method_31574(weapon)
                        || client.field_1724.method_6079().method_31574(weapon))) {
                    STARTED.put(weapon, clock);
                    anyStarted = true;
                }
                COOLDOWNS.put(weapon, ready);
            }
            boolean handSwinging = client.field_1724.field_6252;
            class_1799 held;
            // Fires only on the first tick of a swing, and not on a tick where an ability began,
            // so an ability use does not also draw a slash.
            if (handSwinging && !swinging && !anyStarted
                    && isWeapon(held = client.field_1724.method_5998(client.field_1724.field_6266))
                    && !held.method_31574(ArsenalMod.RIFTWALKER) && !held.method_31574(ArsenalMod.ABYSSAL_CHAIN)
                    && !held.method_31574(AscensionMod.HEAVENFALL) && !held.method_31574(AscensionMod.CHRONOBREAK)) {
                // Style 1 is for Soul Harvester, 2 for World Breaker and 0 for Voidreaper and
                // Godsplitter.
                ClientFx.slash(client.field_1724.method_33571(), client.field_1724.method_5828(1.0f),
                        held.method_31574(ArmageddonMod.SOUL_HARVESTER) ? 1 : held.method_31574(ArmageddonMod.WORLD_BREAKER) ? 2 : 0);
            }
            swinging = handSwinging;
        });
        // Souls divided by 5, so for example 3 souls gives a predicate value of 0.6.
        class_5272.method_27879(ArmageddonMod.SOUL_HARVESTER, ArmageddonMod.id("souls"),
                (stack, level, entity, seed) -> SpecialSword.getSouls(stack) / 5.0f);
        for (class_1792 item : new class_1792[]{
                ArmageddonMod.VOIDREAPER,
                ArmageddonMod.GODSPLITTER,
                ArmageddonMod.SOUL_HARVESTER,
                ArmageddonMod.WORLD_BREAKER}) {
            class_5272.method_27879(item, ArmageddonMod.id("cooldown"),
                    (stack, level, entity, seed) -> {
                        // When the holder is not a player, the local player's cooldowns are used;
                        // with no local player the value is 0.
                        class_1309 livingEntity = entity instanceof class_1657 player ? player : class_310.method_1551().field_1724;
                        return livingEntity == null ? 0.0f
                                : ((class_1657) livingEntity).method_7357().method_7905(stack.method_7909(), 0.0f);
                    });
        }
    }
}
