package net.minecraft;

/** Stand-in for Minecraft 1.21.1's BossBar (entity.boss.BossBar): a named bar with a fill, a colour and a style. */
public abstract class class_1259 {
    protected class_2561 name;
    protected float percent = 1.0f;
    protected class_1260 color;
    protected class_1261 style;

    protected class_1259(class_2561 name, class_1260 color, class_1261 style) {
        this.name = name;
        this.color = color;
        this.style = style;
    }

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
        field_5788, field_5780, field_5784, field_5785, field_5782, field_5783, field_5786 // pink, blue, red, green, yellow, purple, white
    }

    /** Stand-in for Minecraft 1.21.1's BossBar$Style (entity.boss.BossBar$Style). */
    public enum class_1261 {
        field_5795, field_5796, field_5791, field_5793, field_5790 // progress, notched 6, 10, 12, 20
    }
}
