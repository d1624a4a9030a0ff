package net.minecraft;

/** Stand-in for Minecraft 1.21.1's VehicleInventory (entity.vehicle.VehicleInventory). */
public interface class_7265 {
    default class_243 method_19538() { throw new UnsupportedOperationException("not implemented"); }
    default boolean method_31481() { throw new UnsupportedOperationException("not implemented"); }
    default class_1937 method_37908() { throw new UnsupportedOperationException("not implemented"); }
    default class_238 method_5829() { throw new UnsupportedOperationException("not implemented"); }
}
