// Stand-in for the Trinkets API's TrinketEnums (dev.emi.trinkets.api): what happens to a trinket
// when its wearer dies.
package dev.emi.trinkets.api;

public final class TrinketEnums {
    private TrinketEnums() {}

    public enum DropRule {
        KEEP, DROP, DESTROY, DEFAULT
    }
}
