package dev.zallalin.armageddon.client.anomaly;

import dev.zallalin.armageddon.ArmageddonMod;
import dev.zallalin.armageddon.anomaly.TimeAnchorEntity;
import dev.zallalin.armageddon.client.EnergyMesh;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_897;

/** Draws the time anchor as an energy mesh: a pulsing core, two spinning
 *  rings, a ring sized by health, a dial of ticks and two clock hands. */
@Environment(EnvType.CLIENT)
public final class TimeAnchorRenderer extends class_897<TimeAnchorEntity> {
    private static final int CYAN = 0x38D8E0, PALE = 0xD8FFFF, GOLD = 0xF2D890, WARN = 0xFF4080;

    public TimeAnchorRenderer(class_5617.class_5618 ctx) {
        super(ctx);
        this.field_4673 = 0.0F;
    }

    @Override
    public void method_3936(TimeAnchorEntity e, float yaw, float tickDelta, class_4587 matrices, class_4597 buffers, int light) {
        // Ticks plus the partial tick, divided by 20, gives smooth seconds. For example, age 40
        // with delta 0.5 gives 2.025.
        double t = (e.field_6012 + tickDelta) / 20.0;
        EnergyMesh mesh = new EnergyMesh(buffers.getBuffer(class_1921.method_23593()), matrices.method_23760().method_23761(), class_243.field_1353, 2500);
        class_243 c = new class_243(0, 0.8 + Math.sin(t * 2.0) * 0.06, 0);
        // Math.max keeps a zero maximum from dividing by zero. The flat ring radius is hp + 0.2,
        // so full health gives 1.2, just outside the dial's 1.0.
        float hp = e.method_6032() / Math.max(1.0F, e.method_6063());
        // The value is divided by 10, so 10 gives 1.0, and the shell alpha rises from 0.25 to
        // 0.55.
        double hurt = e.field_6235 > 0 ? e.field_6235 / 10.0 : 0.0;

        // Pulsing core and a shell that brightens when hurt.
        mesh.sphere(c, 0.28 + 0.04 * Math.sin(t * 6.0), PALE, 0.85, 6, 10);
        mesh.sphere(c, 0.45, CYAN, 0.25 + 0.3 * hurt, 6, 10);

        // Two rings on shifting axes, and a flat ring sized by health.
        class_243 axisA = new class_243(Math.cos(t * 1.3), 0.4, Math.sin(t * 1.3)).method_1029();
        class_243 axisB = new class_243(-Math.sin(t * 0.9), 1.0, Math.cos(t * 0.9)).method_1029();
        mesh.ring(c, EnergyMesh.Y, axisA.method_1036(EnergyMesh.Y).method_1029(), 0.65, 0.025, t * 2.0, CYAN, 0.8, 32);
        mesh.ring(c, EnergyMesh.X, axisB.method_1036(EnergyMesh.X).method_1029(), 0.75, 0.02, -t * 2.0, CYAN, 0.6, 32);
        mesh.ring(c, EnergyMesh.X, EnergyMesh.Z, 1.0 * hp + 0.2, 0.04, 0.0, hurt > 0 ? WARN : GOLD, 0.85, 40);

        // Twelve dial ticks around the center.
        for (int h = 0; h < 12; h++) {
            // π/6 steps give 30 degrees, so twelve ticks close the circle between radius 0.85 and
            // 1.0 in the XZ plane.
            double a = h * Math.PI / 6.0;
            mesh.strip(c.method_1031(Math.cos(a) * 0.85, 0, Math.sin(a) * 0.85),
                    c.method_1031(Math.cos(a) * 1.0, 0, Math.sin(a) * 1.0), 0.02, GOLD, 0.7);
        }
        // Two clock hands turning backwards at different speeds.
        double big = -t * 3.0;
        double small = -t * 0.5;
        // The negative angles turn both hands the same way. The long hand's 3 rad/s is six times
        // the short hand's 0.5 rad/s, one turn taking about 2.1 s.
        mesh.strip(c, c.method_1031(Math.cos(big) * 0.8, 0, Math.sin(big) * 0.8), 0.03, PALE, 0.9);
        mesh.strip(c, c.method_1031(Math.cos(small) * 0.5, 0, Math.sin(small) * 0.5), 0.04, GOLD, 0.9);

        super.method_3936(e, yaw, tickDelta, matrices, buffers, light);
    }

    @Override
    public class_2960 method_3931(TimeAnchorEntity entity) {
        return ArmageddonMod.id("textures/entity/time_echo.png");
    }
}
