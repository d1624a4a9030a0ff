/*
 * Draws a vine model wrapped around the player's main arm as an extra render layer, shown only
 * while the player's artifact state holds the living vine item. model() builds the vine geometry
 * in four baked variants, chosen by arm width and by whether chest armor is worn. method_4199
 * reads the shared artifact state by entity id, aligns the vine to the arm's pose, and draws the
 * vine body. It then draws the bud a second time with a tint that follows the state's heat value.
 */
package dev.zallalin.armageddon.client.artifact;

import dev.zallalin.armageddon.artifact.Artifacts;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_1306;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5253;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_742;

@Environment(EnvType.CLIENT)
final class VineFeature extends class_3887<class_742, class_591<class_742>> {
    private static final class_2960 TEX  = ArtifactClient.id("textures/entity/artifact/living_vine.png");
    private static final class_2960 GLOW = ArtifactClient.id("textures/entity/artifact/living_vine_glow.png");
    /**
     * Each instance bakes all four variants once at construction, so rendering only picks one and
     * never rebuilds geometry.
     */
    private final class_630 wide = model(4f, false).method_32109(), slim = model(3f, false).method_32109();
    private final class_630 wideArmor = model(4f, true).method_32109(), slimArmor = model(3f, true).method_32109();

    VineFeature(class_3883<class_742, class_591<class_742>> r) { super(r); }

    static class_5607 model(float w, boolean armor) {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();
        // x0 centres the vine on the arm: -1 for a width of 4, -0.5 for a width of 3. out is how
        // far the ring sits off the arm's surface, larger when armored so it clears the armor.
        float x0 = w == 4f ? -1f : -0.5f, out = armor ? 1.3f : 0.35f;
        // Half-extents of each ring, for example wide and unarmored gives rx = ry = 2 + 0.35 =
        // 2.35; t is the thickness of every vine segment.
        float rx = w / 2f + out, ry = 2f + out, t = 0.6f;
        for (int i = 0; i < 2; i++) {
            // loop0 sits at y 0.6 and loop1 at y 3.2, tilted in opposite directions by tz so the
            // two rings don't look parallel.
            float cy = 0.6f + i * 2.6f, tz = i == 0 ? 0.32f : -0.28f;
            // Four boxes form a hollow rectangle: two full-width sides at the front and back, and
            // two shorter sides of length 2*ry - 2*t so the corners don't overlap. Unarmored wide
            // gives 4.7 - 1.2 = 3.5.
            class_5610 loop = root.method_32117("loop" + i, class_5606.method_32108()
                .method_32101(0, 0).method_32097(-rx, -t / 2f, -ry, 2 * rx, t, t)
                .method_32101(0, 2).method_32097(-rx, -t / 2f, ry - t, 2 * rx, t, t)
                .method_32101(0, 4).method_32097(-rx, -t / 2f, -ry + t, t, t, 2 * ry - 2 * t)
                .method_32101(0, 10).method_32097(rx - t, -t / 2f, -ry + t, t, t, 2 * ry - 2 * t), class_5603.method_32091(x0, cy, 0f, 0f, 0f, tz));
            if (i == 0) {
                loop.method_32117("thornA", class_5606.method_32108().method_32101(16, 0).method_32097(-0.25f, -0.25f, -1.2f, 0.5f, 0.5f, 1f),
                    class_5603.method_32091(0.6f, 0f, -ry, 0.3f, 0f, 0f));
                loop.method_32117("thornB", class_5606.method_32108().method_32101(16, 0).method_32097(-1f, -0.25f, -0.25f, 1f, 0.5f, 0.5f),
                    class_5603.method_32091(-rx, 0f, 0.6f, 0f, 0f, 0.3f));
                loop.method_32117("leaf", class_5606.method_32108().method_32101(16, 4).method_32097(0, 0, -1.25f, 3, 0.1f, 2.5f),
                    class_5603.method_32091(rx, 0f, -0.5f, 0f, 0.4f, 0.5f));
            } else {
                loop.method_32117("thornC", class_5606.method_32108().method_32101(16, 0).method_32097(-0.25f, -0.25f, 0.2f, 0.5f, 0.5f, 1f),
                    class_5603.method_32091(-0.4f, 0f, ry, -0.3f, 0f, 0f));
                loop.method_32117("leaf2", class_5606.method_32108().method_32101(16, 4).method_32097(-3, 0, -1.25f, 3, 0.1f, 2.5f),
                    class_5603.method_32091(-rx, 0f, 0.6f, 0f, -0.3f, -0.6f));
                loop.method_32117("bud", class_5606.method_32108().method_32101(24, 0).method_32097(-0.6f, -0.6f, -1.4f, 1.2f, 1.2f, 1.4f),
                    class_5603.method_32091(0.3f, -0.2f, -ry, 0f, 0f, 0f));
            }
        }
        // A vertical strand joins the loops near the ring's +x edge; wide unarmored gives x = -1 +
        // 2 + 0.35 - 0.1 = 1.25.
        root.method_32117("strand", class_5606.method_32108().method_32101(0, 16).method_32097(-t / 2, 0, -t / 2, t, 3.2f, t),
            class_5603.method_32091(x0 + w / 2 + out - 0.1f, 0.8f, 0.4f, 0.15f, 0, 0));
        // Texture offsets above all assume a 32 by 32 texture.
        return class_5607.method_32110(data, 32, 32);
    }

    @Override public void method_4199(class_4587 m, class_4597 buf, int light, class_742 p, float limbAngle, float limbDistance, float tickDelta, float age, float head, float pitch) {
        ArtifactClient.State st = ArtifactClient.of(p.method_5628());
        // Bails out when no state exists for this entity id, when another item is active, or when
        // the player check on the last condition holds.
        if (st == null || st.item() != Artifacts.LIVING_VINE || p.method_5767()) return;
        boolean right = p.method_6068() == class_1306.field_6183;
        class_630 arm = right ? method_17165().field_3401 : method_17165().field_27433;
        boolean slim = "slim".equals(p.method_52814().comp_1629().method_52856());
        // a larger variant is used while chest armor is worn
        boolean armored = !p.method_6118(class_1304.field_6174).method_7960();
        class_630 vine = armored ? slim ? slimArmor : wideArmor : slim ? this.slim : wide;
        m.method_22903();
        arm.method_22703(m);
        // The model is built for the right arm, so the left arm mirrors it on x.
        if (!right) m.method_22905(-1f, 1f, 1f);
        vine.method_22698(m, buf.getBuffer(class_1921.method_23578(TEX)), light, class_4608.field_21444);
        // full-bright bud whose brightness follows the heat value with a slow pulse
        float glow = 0.25f + 0.75f * st.heat() / 100f + 0.08f * (float) Math.sin(age * 0.12f);
        // Clamped to 0..1 before scaling, so heat above about 100 saturates at 255 and glow 0.5
        // gives 127.
        int shade = (int) (255 * Math.max(0, Math.min(1, glow)));
        // The names "loop1" and "bud" must match the ones given in model(); the bud is attached
        // only to the second loop (i == 1). Drawing the bud alone skips loop1's pose, so it is
        // applied here by hand; the pop below undoes it.
        vine.method_32086("loop1").method_22703(m);
        vine.method_32086("loop1").method_32086("bud").method_22699(m, buf.getBuffer(class_1921.method_23026(GLOW)),
        15728880, class_4608.field_21444, class_5253.class_5254.method_27764(255, shade, shade, shade));
        // Restores the pose saved before drawing, undoing both the arm transform and loop1's
        // transform.
        m.method_22909();
    }
}
