// Stand-in for the Trinkets API's SlotReference (dev.emi.trinkets.api): one index of one trinket
// inventory, handed to a Trinket's rules.
package dev.emi.trinkets.api;

public record SlotReference(TrinketInventory inventory, int index) {
}
