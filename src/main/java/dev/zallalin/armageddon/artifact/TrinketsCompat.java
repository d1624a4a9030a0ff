/*
 * Connects artifacts to the Trinkets library: one shared rule object is registered for every item
 * in Artifacts.ALL, and the returned Backend reads and writes index 0 of the player's
 * chest/artifact trinket inventory. When that inventory is absent or empty-sized, get and set both
 * fall through to Artifacts.CODEX, so callers use a single storage either way. slot is looked up
 * again on each call rather than cached.
 */
package dev.zallalin.armageddon.artifact;

import dev.emi.trinkets.api.SlotReference;
import dev.emi.trinkets.api.Trinket;
import dev.emi.trinkets.api.TrinketComponent;
import dev.emi.trinkets.api.TrinketEnums;
import dev.emi.trinkets.api.TrinketInventory;
import dev.emi.trinkets.api.TrinketsApi;

import java.util.Map;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

/** Trinkets backend: registers trinket rules for every artifact and keeps the artifact
 *  in the chest/artifact trinket slot, falling back to the codex when that slot is
 *  missing. Equipping and unequipping are refused while the artifact is locked. */
final class TrinketsCompat {
    private TrinketsCompat() {}

    static Artifacts.Backend init() {
        // Both equip and unequip consult Artifacts.locked on the wearing entity, so a locked
        // artifact cannot be put on or taken off through the trinket slot.
        Trinket rules = new Trinket() {
            public boolean canEquip(class_1799 stack, SlotReference slot, class_1309 entity) {
                return !Artifacts.locked(entity);
            }

            public boolean canUnequip(class_1799 stack, SlotReference slot, class_1309 entity) {
                return !Artifacts.locked(entity);
            }

            public boolean canEquipFromUse(class_1799 stack, class_1309 entity) {
                return false; // no trinkets auto-equip on use
            }

            public TrinketEnums.DropRule getDropRule(class_1799 stack, SlotReference slot,
                    class_1309 entity) {
                // KEEP leaves the artifact in its slot instead of dropping it on death.
                return TrinketEnums.DropRule.KEEP;
            }
        };
        // The same rules instance is shared by every artifact item.
        for (var item : Artifacts.ALL)
            TrinketsApi.registerTrinket(item, rules);
        return new Artifacts.Backend() {
            public class_1799 get(class_1657 player) {
                TrinketInventory inv = slot(player);
                // Only index 0 is read, even if the slot holds more.
                return inv == null ? Artifacts.CODEX.get(player) : inv.method_5438(0);
            }

            public void set(class_1657 player, class_1799 bound) {
                TrinketInventory inv = slot(player);
                if (inv == null) {
                    Artifacts.CODEX.set(player, bound);
                    return;
                }
                inv.method_5447(0, bound);
                // markUpdate follows every write so Trinkets notices the changed slot.
                inv.markUpdate();
            }

            public String name() {
                return "trinkets";
            }
        };
    }

    private static TrinketInventory slot(class_1657 player) {
        // A player without a trinket component yields null, which sends callers to the codex.
        TrinketComponent component = TrinketsApi.getTrinketComponent(player).orElse(null);
        if (component == null) return null;
        Map<String, TrinketInventory> chest = component.getInventory().get("chest");
        TrinketInventory inv = chest == null ? null : chest.get("artifact");
        // A present inventory of size zero also counts as missing.
        return inv != null && inv.method_5439() >= 1 ? inv : null;
    }
}
