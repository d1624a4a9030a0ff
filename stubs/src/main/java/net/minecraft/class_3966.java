package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's EntityHitResult (util.hit.EntityHitResult): a ray that met an entity. The mod
 * names it only as AttackEntityCallback's hit result, which an attack on the server passes as null.
 */
public abstract class class_3966 extends class_239 {
    private class_3966() {
        super(null);
    }
}
