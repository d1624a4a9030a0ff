/*
 * Client-only model of a small humanoid with a swinging pendulum. getTexturedModelData lays out
 * the part tree on a 64 by 64 texture, with two legs on the root and a body that carries the
 * pendulum, head and both arms. The constructor looks those parts up by the same string names, so
 * any renamed part must be renamed in both places. method_2819 poses the parts each frame from
 * walk input, age and two entity flags.
 */
package dev.zallalin.armageddon.client.anomaly;

import dev.zallalin.armageddon.anomaly.TimeEchoEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3532;
import net.minecraft.class_5597;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_630;

/** Small humanoid model with a swinging pendulum, built from directly named cubes. */
@Environment(EnvType.CLIENT)
public final class TimeEchoModel extends class_5597<TimeEchoEntity> {
   private final class_630 root;
   private final class_630 legR;
   private final class_630 legL;
   private final class_630 body;
   private final class_630 pendulum;
   private final class_630 head;
   private final class_630 armR;
   private final class_630 armL;

   public TimeEchoModel(class_630 root) {
      this.root = root;
      this.legR = root.method_32086("legR");
      this.legL = root.method_32086("legL");
      this.body = root.method_32086("body");
      // Pendulum, head and arms are children of body, so they are reached through it and follow
      // any body offset.
      this.pendulum = root.method_32086("body").method_32086("pendulum");
      this.head = root.method_32086("body").method_32086("head");
      this.armR = root.method_32086("body").method_32086("armR");
      this.armL = root.method_32086("body").method_32086("armL");
   }

   public static class_5607 getTexturedModelData() {
      class_5609 data = new class_5609();
      class_5610 root = data.method_32111();
      root.method_32117("legR", class_5606.method_32108().method_32101(0, 0).method_32097(-1.0F, 0.0F, -1.0F, 2.0F, 12.0F, 2.0F), class_5603.method_32091(-1.5F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));
      root.method_32117("legL", class_5606.method_32108().method_32101(8, 0).method_32097(-1.0F, 0.0F, -1.0F, 2.0F, 12.0F, 2.0F), class_5603.method_32091(1.5F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));
      // Body pivots at y 12, the same height as the legs' top pivots, and the head pivot sits 10
      // units above it.
      class_5610 body = root.method_32117("body", class_5606.method_32108().method_32101(16, 0).method_32097(-3.0F, -8.0F, -1.5F, 6.0F, 8.0F, 3.0F).method_32101(14, 14).method_32097(-1.0F, -10.0F, -1.0F, 2.0F, 2.0F, 2.0F), class_5603.method_32091(0.0F, 12.0F, 0.0F, 0.0F, 0.0F, 0.0F));
      body.method_32117("pendulum", class_5606.method_32108().method_32101(0, 14).method_32097(-0.5F, 0.0F, -0.5F, 1.0F, 5.0F, 1.0F).method_32101(4, 14).method_32097(-1.5F, 5.0F, -1.0F, 3.0F, 3.0F, 2.0F), class_5603.method_32091(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
      body.method_32117("head", class_5606.method_32108().method_32101(34, 0).method_32097(-4.0F, -8.0F, -1.0F, 8.0F, 8.0F, 2.0F).method_32101(34, 14).method_32097(-1.0F, -10.0F, -0.5F, 2.0F, 2.0F, 1.0F), class_5603.method_32091(0.0F, -10.0F, 0.0F, 0.0F, 0.0F, 0.0F));
      body.method_32117("armR", class_5606.method_32108().method_32101(54, 0).method_32097(-0.5F, 0.0F, -0.5F, 1.0F, 9.0F, 1.0F).method_32101(22, 14).method_32097(-1.0F, 8.5F, -1.0F, 2.0F, 3.0F, 1.0F), class_5603.method_32091(-3.5F, -7.0F, 0.0F, 0.0F, 0.0F, 0.2F));
      body.method_32117("armL", class_5606.method_32108().method_32101(58, 0).method_32097(-0.5F, 0.0F, -0.5F, 1.0F, 9.0F, 1.0F).method_32101(28, 14).method_32097(-1.0F, 8.5F, -1.0F, 2.0F, 3.0F, 1.0F), class_5603.method_32091(3.5F, -7.0F, 0.0F, 0.0F, 0.0F, -0.2F));
      return class_5607.method_32110(data, 64, 64);
   }

   public class_630 method_32008() {
      return this.root;
   }

   @Override
   public void method_2819(TimeEchoEntity e, float limbAngle, float limbDistance, float age, float headYaw, float headPitch) {
      // method_41923 is applied to every part reached by method_32088 from the root; the +=
      // updates below build on the values this call leaves.
      this.root.method_32088().forEach(class_630::method_41923);
      // 0.0174533 is π/180, turning degrees into radians, and pitch is halved so the head nods
      // less than the look angle.
      this.head.field_3675 = headYaw * 0.0174533F;
      this.head.field_3654 = headPitch * 0.0174533F * 0.5F;
      // Scaled by limbDistance, so a standing entity (limbDistance 0) gets zero swing; legs take
      // opposite signs so they alternate.
      float walk = class_3532.method_15362(limbAngle * 0.6662F) * limbDistance;
      this.legR.field_3654 = walk * 1.2F;
      this.legL.field_3654 = -walk * 1.2F;
      this.armR.field_3654 += -walk * 0.7F;
      this.armL.field_3654 += walk * 0.7F;
      // The pendulum swings from age alone, independent of walking, peaking at ±0.45.
      this.pendulum.field_3674 = class_3532.method_15374(age * 0.2F) * 0.45F;

      if (e.method_6510()) {
         // Quantizes age into steps: age 7.9 gives floor(3.95) = 3, then 1.5, so the arm pose
         // changes only every 2 age units and looks jerky.
         float tick = (float)Math.floor(age * 0.5F) * 0.5F;
         // This replaces the walk swing added above, and the two arms move in opposite directions.
         this.armR.field_3654 = -1.6F + class_3532.method_15374(tick) * 0.5F;
         this.armL.field_3654 = -1.6F - class_3532.method_15374(tick) * 0.5F;
      }

      if (e.isEchoing()) {
         // Steps through 12 positions: age 13.4 gives 13 % 12 = 1, so -0.52, down to -5.72 at
         // remainder 11.
         this.head.field_3674 = -((int)age % 12) * 0.52F;
         // The first three of every six whole age units push body one way by 0.8 and the next
         // three the other way, giving a side-to-side jitter.
         boolean flip = ((int)age % 6) < 3;
         this.body.field_3657 += flip ? 0.8F : -0.8F;
      }
   }
}
