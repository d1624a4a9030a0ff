/*
 * Client-only model of a large guardian with a pendulum and three clock-like hands.
 * getTexturedModelData builds the part tree on a 128 by 64 texture, with legs on the root and a
 * torso that carries core, pendulum, head (holding three hands) and two arms, each ending in a
 * fist. The constructor fetches those parts by the same names. method_2819 first sets a base pose
 * from walking and age. It then lets ability() choose one of five override poses, and the attack
 * swing from method_6510 applies only when none of them matches.
 */
package dev.zallalin.armageddon.client.anomaly;

import dev.zallalin.armageddon.anomaly.TimeWardenEntity;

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

/** Large time guardian model with readable named cubes. */
@Environment(EnvType.CLIENT)
public final class TimeWardenModel extends class_5597<TimeWardenEntity> {
   private final class_630 root;
   private final class_630 legR;
   private final class_630 legL;
   private final class_630 torso;
   @SuppressWarnings("unused") private final class_630 core;
   private final class_630 pendulum;
   private final class_630 head;
   private final class_630 hand0;
   private final class_630 hand1;
   private final class_630 hand2;
   private final class_630 armR;
   private final class_630 fistR;
   private final class_630 armL;
   private final class_630 fistL;

   public TimeWardenModel(class_630 root) {
      this.root = root;
      this.legR = root.method_32086("legR");
      this.legL = root.method_32086("legL");
      this.torso = root.method_32086("torso");
      this.core = root.method_32086("torso").method_32086("core");
      this.pendulum = root.method_32086("torso").method_32086("pendulum");
      this.head = root.method_32086("torso").method_32086("head");
      // The hands hang under head, which hangs under torso, so any torso rotation carries the head
      // and all three hands.
      this.hand0 = root.method_32086("torso").method_32086("head").method_32086("hand0");
      this.hand1 = root.method_32086("torso").method_32086("head").method_32086("hand1");
      this.hand2 = root.method_32086("torso").method_32086("head").method_32086("hand2");
      this.armR = root.method_32086("torso").method_32086("armR");
      this.fistR = root.method_32086("torso").method_32086("armR").method_32086("fistR");
      this.armL = root.method_32086("torso").method_32086("armL");
      this.fistL = root.method_32086("torso").method_32086("armL").method_32086("fistL");
   }

   public static class_5607 getTexturedModelData() {
      class_5609 data = new class_5609();
      class_5610 root = data.method_32111();
      // Legs pivot at y 18 and are 6 tall, reaching y 24; the torso also pivots at 18, so it sits
      // on top of them.
      root.method_32117("legR", class_5606.method_32108().method_32101(48, 30).method_32097(-2.5F, 0.0F, -2.5F, 5.0F, 6.0F, 5.0F).method_32101(42, 42).method_32097(-3.0F, 4.5F, -3.0F, 6.0F, 1.5F, 6.0F), class_5603.method_32091(-4.0F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));
      root.method_32117("legL", class_5606.method_32108().method_32101(68, 30).method_32097(-2.5F, 0.0F, -2.5F, 5.0F, 6.0F, 5.0F).method_32101(66, 42).method_32097(-3.0F, 4.5F, -3.0F, 6.0F, 1.5F, 6.0F), class_5603.method_32091(4.0F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));
      // The first cube is the torso itself, rising 22 units from the pivot; the next is a wider
      // cap from y -25 to -22, a wide base band, and a thin front plate.
      class_5610 torso = root.method_32117("torso", class_5606.method_32108()
            .method_32101(0, 0).method_32097(-6.0F, -22.0F, -4.0F, 12.0F, 22.0F, 8.0F)
            .method_32101(72, 0).method_32097(-7.0F, -25.0F, -5.0F, 14.0F, 3.0F, 10.0F)
            .method_32101(0, 30).method_32097(-7.0F, -1.5F, -5.0F, 14.0F, 1.5F, 10.0F)
            .method_32101(88, 30).method_32097(-3.5F, -12.5F, -5.2F, 7.0F, 10.0F, 1.0F), class_5603.method_32091(0.0F, 18.0F, 0.0F, 0.0F, 0.0F, 0.0F));
      torso.method_32117("core", class_5606.method_32108().method_32101(24, 42).method_32097(-4.0F, -4.0F, -0.6F, 8.0F, 8.0F, 0.6F), class_5603.method_32091(0.0F, -17.5F, -4.3F, 0.0F, 0.0F, 0.0F));
      torso.method_32117("pendulum", class_5606.method_32108().method_32101(90, 42).method_32097(-0.5F, 0.0F, -0.3F, 1.0F, 6.0F, 0.3F).method_32101(106, 42).method_32097(-1.5F, 6.0F, -0.5F, 3.0F, 3.0F, 0.5F), class_5603.method_32091(0.0F, -12.0F, -4.6F, 0.0F, 0.0F, 0.0F));
      // Head gets an empty cube builder, so it draws nothing itself and only serves as a shared
      // pivot for the hands, placed at y -25, the top of the cap.
      class_5610 head = torso.method_32117("head", class_5606.method_32108(), class_5603.method_32091(0.0F, -25.0F, 0.0F, 0.0F, 0.0F, 0.0F));
      // The hands pivot at x -3, 0 and 3 and extend 4 units upward; the outer two are tilted by
      // -0.5 and 0.5, the same centers method_2819 wobbles them around.
      head.method_32117("hand0", class_5606.method_32108().method_32101(94, 42).method_32097(-0.5F, -4.0F, -0.5F, 1.0F, 4.0F, 1.0F), class_5603.method_32091(-3.0F, -1.0F, 0.0F, 0.0F, 0.0F, -0.5F));
      head.method_32117("hand1", class_5606.method_32108().method_32101(98, 42).method_32097(-0.5F, -4.0F, -0.5F, 1.0F, 4.0F, 1.0F), class_5603.method_32091(0.0F, -1.0F, 0.0F, 0.0F, 0.0F, 0.0F));
      head.method_32117("hand2", class_5606.method_32108().method_32101(102, 42).method_32097(-0.5F, -4.0F, -0.5F, 1.0F, 4.0F, 1.0F), class_5603.method_32091(3.0F, -1.0F, 0.0F, 0.0F, 0.0F, 0.5F));
      // Arm pivots at x ±8 sit just outside the torso's ±6 edges, and each fist pivots at y 11
      // near the end of its 12-long arm, so the fist follows arm rotation.
      class_5610 armR = torso.method_32117("armR", class_5606.method_32108().method_32101(40, 0).method_32097(-2.0F, -1.0F, -2.0F, 4.0F, 12.0F, 4.0F), class_5603.method_32091(-8.0F, -21.0F, 0.0F, 0.0F, 0.0F, 0.08F));
      armR.method_32117("fistR", class_5606.method_32108().method_32101(104, 30).method_32097(-3.0F, 0.0F, -3.0F, 6.0F, 5.0F, 6.0F).method_32101(114, 42).method_32097(-1.5F, 2.0F, -3.5F, 3.0F, 1.0F, 1.0F), class_5603.method_32091(0.0F, 11.0F, 0.0F, 0.0F, 0.0F, 0.0F));
      class_5610 armL = torso.method_32117("armL", class_5606.method_32108().method_32101(56, 0).method_32097(-2.0F, -1.0F, -2.0F, 4.0F, 12.0F, 4.0F), class_5603.method_32091(8.0F, -21.0F, 0.0F, 0.0F, 0.0F, -0.08F));
      armL.method_32117("fistL", class_5606.method_32108().method_32101(0, 42).method_32097(-3.0F, 0.0F, -3.0F, 6.0F, 5.0F, 6.0F).method_32101(0, 53).method_32097(-1.5F, 2.0F, -3.5F, 3.0F, 1.0F, 1.0F), class_5603.method_32091(0.0F, 11.0F, 0.0F, 0.0F, 0.0F, 0.0F));
      // The 128 by 64 size must cover every texture offset above, whose largest x is 114.
      return class_5607.method_32110(data, 128, 64);
   }

   public class_630 method_32008() {
      return this.root;
   }

   @Override
   public void method_2819(TimeWardenEntity e, float limbAngle, float limbDistance, float age, float headYaw, float headPitch) {
      this.root.method_32088().forEach(class_630::method_41923);
      // Degrees to radians (π/180), then scaled by 0.4, so the head turns less than the look
      // direction.
      this.head.field_3675 = headYaw * 0.0174533F * 0.4F;
      // A slower walk cycle than a small mob: legs swing ±0.8 and arms ±0.5 times walk, and the
      // torso rolls slightly with the step.
      float walk = class_3532.method_15362(limbAngle * 0.5F) * limbDistance;
      this.legR.field_3654 = walk * 0.8F;
      this.legL.field_3654 = -walk * 0.8F;
      this.armR.field_3654 += -walk * 0.5F;
      this.armL.field_3654 += walk * 0.5F;
      this.torso.field_3674 = walk * 0.06F;
      this.pendulum.field_3674 = class_3532.method_15374(age * 0.15F) * 0.5F;
      // hand1 turns without bound as age grows, while hand0 and hand2 only wobble ±0.1 around
      // their layout tilts of -0.5 and 0.5.
      this.hand1.field_3674 = age * 0.05F;
      this.hand0.field_3674 = -0.5F + class_3532.method_15374(age * 0.1F) * 0.1F;
      this.hand2.field_3674 = 0.5F - class_3532.method_15374(age * 0.1F) * 0.1F;

      // Values 1 to 5 each override part of the base pose, and any other value falls through to
      // the attack check. Parts a branch does not set keep their base values; for example, ability
      // 2 moves only armR, so armL keeps its walking swing.
      int ability = e.ability();
      if (ability == 1) {
         this.armR.field_3654 = -1.5F;
         this.armL.field_3654 = -1.5F;
         this.armR.field_3675 = 0.4F;
         this.armL.field_3675 = -0.4F;
      } else if (ability == 2) {
         this.armR.field_3654 = -1.6F;
         this.armR.field_3675 = 0.1F;
      } else if (ability == 3) {
         // Both arms are raised high and splayed, with the pendulum fixed at 0.35 and hand1 pinned
         // at 0, stopping its continuous turn.
         this.armR.field_3654 = -2.8F;
         this.armL.field_3654 = -2.8F;
         this.armR.field_3674 = 0.5F;
         this.armL.field_3674 = -0.5F;
         this.pendulum.field_3674 = 0.35F;
         this.hand1.field_3674 = 0.0F;
      } else if (ability == 4) {
         // The pendulum swings faster and wider, and all three hands spin backwards at different
         // rates: 0.3, 0.6 and 0.45 per age unit for hand0, hand1 and hand2.
         this.pendulum.field_3674 = class_3532.method_15374(-age * 0.8F) * 0.7F;
         this.hand1.field_3674 = -age * 0.6F;
         this.hand0.field_3674 = -age * 0.3F;
         this.hand2.field_3674 = -age * 0.45F;
         this.armR.field_3654 = -0.9F;
         this.armL.field_3654 = -0.9F;
         this.armR.field_3674 = 0.9F;
         this.armL.field_3674 = -0.9F;
      } else if (ability == 5) {
         // The torso tilts forward by 0.45 with the arms swung back and the pendulum held at 0.6.
         this.torso.field_3654 = 0.45F;
         this.armR.field_3654 = 0.3F;
         this.armL.field_3654 = 0.3F;
         this.pendulum.field_3674 = 0.6F;
      } else if (e.method_6510()) {
         // Reached only when ability is not 1 to 5; the arms swing in opposite directions by ±0.4
         // around -1.5.
         this.armR.field_3654 = -1.5F + class_3532.method_15374(age * 0.35F) * 0.4F;
         this.armL.field_3654 = -1.5F - class_3532.method_15374(age * 0.35F) * 0.4F;
      }
   }
}
