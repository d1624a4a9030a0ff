package net.minecraft;

/** Stand-in for Minecraft 1.21.1's SkinTextures (client.util.SkinTextures): a player's skin texture and arm model. */
public record class_8685(class_2960 texture, class_8685.class_7920 comp_1629) {
    /** Stand-in for Minecraft 1.21.1's SkinTextures$Model (client.util.SkinTextures$Model): slim (3 px) or wide (4 px) arms. */
    public enum class_7920 {
        field_41122("slim"), // SLIM
        field_41123("default"); // WIDE

        private final String name;

        class_7920(String name) {
            this.name = name;
        }

        /** getName() */
        public String method_52856() { return name; }
    }
}
