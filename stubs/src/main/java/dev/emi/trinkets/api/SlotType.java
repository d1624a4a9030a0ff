// Stand-in for the Trinkets API's SlotType (dev.emi.trinkets.api): a slot as a slot data file
// (data/trinkets/slots/<group>/<name>.json) defines it - group, name, amount and drop rule.
package dev.emi.trinkets.api;

public record SlotType(String group, String name, int amount, TrinketEnums.DropRule dropRule) {
    public String getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }

    public TrinketEnums.DropRule getDropRule() {
        return dropRule;
    }
}
