package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft 1.21.1's BossBar (entity.boss.BossBar): a named bar with a fill, a colour and a style. */
public abstract class class_1259 {
    private final UUID uuid;
    protected class_2561 name;
    protected float percent = 1.0f;
    protected class_1260 color;
    protected class_1261 style;

    protected class_1259(UUID uuid, class_2561 name, class_1260 color, class_1261 style) {
        this.uuid = uuid;
        this.name = name;
        this.color = color;
        this.style = style;
    }

    public UUID getUuid() { return uuid; }
    public class_2561 getName() { return name; }
    public float getPercent() { return percent; }
    public class_1260 getColor() { return color; }
    public class_1261 getStyle() { return style; }

    /** setPercent(percent) */
    public void method_5408(float percent) { this.percent = percent; }

    /** setName(name) */
    public void method_5413(class_2561 name) { this.name = name; }

    /** setColor(color) */
    public void method_5416(class_1260 color) { this.color = color; }

    /** Stand-in for Minecraft 1.21.1's BossBar$Color (entity.boss.BossBar$Color). */
    public enum class_1260 {
        field_5788("pink"), field_5780("blue"), field_5784("red"), field_5785("green"), field_5782("yellow"), field_5783("purple"),
        field_5786("white");

        private final String name;

        class_1260(String name) { this.name = name; }

        public String getName() { return name; }
    }

    /** Stand-in for Minecraft 1.21.1's BossBar$Style (entity.boss.BossBar$Style). */
    public enum class_1261 {
        field_5795("progress"), field_5796("notched_6"), field_5791("notched_10"), field_5793("notched_12"), field_5790("notched_20");

        private final String name;

        class_1261(String name) { this.name = name; }

        public String getName() { return name; }
    }
}
