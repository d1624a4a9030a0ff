package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Minecraft 1.21.1's ModelPartData (client.model.ModelPartData): an unbaked part (boxes, transform, named children). */
public class class_5610 {
    private final List<class_5606.Cuboid> cuboids;
    private final class_5603 transform;
    private final Map<String, class_5610> children = new LinkedHashMap<>();

    class_5610(List<class_5606.Cuboid> cuboids, class_5603 transform) {
        this.cuboids = cuboids;
        this.transform = transform;
    }

    /** addChild(name, builder, transform): adds (or replaces) the named child and returns it. */
    public class_5610 method_32117(String name, class_5606 builder, class_5603 transform) {
        class_5610 child = new class_5610(builder.build(), transform);
        children.put(name, child);
        return child;
    }

    /** createPart(textureWidth, textureHeight): bakes this part and its children. */
    public class_630 createPart(int textureWidth, int textureHeight) {
        List<class_630.Cuboid> baked = new ArrayList<>();
        for (class_5606.Cuboid c : cuboids) baked.add(new class_630.Cuboid(c, textureWidth, textureHeight));
        Map<String, class_630> parts = new LinkedHashMap<>();
        children.forEach((name, child) -> parts.put(name, child.createPart(textureWidth, textureHeight)));
        class_630 part = new class_630(baked, parts);
        part.setDefaultTransform(transform);
        part.setTransform(transform);
        return part;
    }
}
