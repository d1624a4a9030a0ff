package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's DamageType (entity.damage.DamageType): the message id a death message is keyed by
 * ("death.attack." + msgId) and the exhaustion a hit adds.
 */
public record class_8110(String msgId, float exhaustion) {
}
