package net.minecraft;

/** Stand-in for Minecraft 1.21.1's EntityModelLayer (client.render.entity.model.EntityModelLayer): names a registered model (id plus part name, e.g. "mod:thing#main"). */
public record class_5601(class_2960 id, String name) {
    @Override
    public String toString() { return id + "#" + name; }
}
