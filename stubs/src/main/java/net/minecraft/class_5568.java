package net.minecraft;

/** Stand-in for Minecraft 1.21.1's EntityLike (world.entity.EntityLike). */
public interface class_5568 {
    default class_2338 method_24515() { throw new UnsupportedOperationException("not implemented"); }
    default boolean method_31746() { throw new UnsupportedOperationException("not implemented"); }
    default int method_5628() { throw new UnsupportedOperationException("not implemented"); }
    default java.util.UUID method_5667() { throw new UnsupportedOperationException("not implemented"); }
    default class_238 method_5829() { throw new UnsupportedOperationException("not implemented"); }
}
