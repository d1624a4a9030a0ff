/*
 * Client-side effects for two combat items, driven by combat payloads whose stage numbers run from
 * 20 to 27. handle validates each payload and either records the local player's own animation
 * stage or adds travelling shots, timed effects and open waves to shared static collections. tick
 * advances a client clock, moves shots and expires entries, while render draws shots and effects
 * in the world and held draws the first-person item parts. sync clears all of this state whenever
 * the client world instance changes, so nothing leaks between worlds.
 */
package dev.zallalin.armageddon.client;

import dev.zallalin.armageddon.arsenal.CombatPayload;
import dev.zallalin.armageddon.arsenal.ExtinctionItem;
import dev.zallalin.armageddon.arsenal.FinisherMod;
import dev.zallalin.armageddon.arsenal.FinisherServer;
import dev.zallalin.armageddon.arsenal.LastLightItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1306;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_9280;
import net.minecraft.class_9334;

/** Client presentation only. Every renderer here animates state received from server combat payloads. */
@Environment(EnvType.CLIENT)
public final class FinisherClient {
    private static final int STAR = 0xffbd75, COSMIC = 0x9f69ff, LIGHT = 0xfff3bd;
    /**
     * Keyed by payload target id; insertion order makes the first key the oldest shot when handle
     * evicts.
     */
    private static final Map<Integer, Shot> SHOTS = new LinkedHashMap<>();
    private static final List<Fx> FX = new ArrayList<>();
    /**
     * Owner entity id mapped to the clock tick its wave opened.
     */
    private static final Map<Integer, Double> WAVES = new HashMap<>();
    /**
     * started begins at -100 so that clock minus started is far past every 22-tick animation
     * window before any stage arrives.
     */
    private static class_638 world; private static double clock, started = -100;
    private static int stage = -1, variant; private static class_1268 shieldHand = class_1268.field_5808;
    private static class_1799 grip, upper, lower, center, left, right;

    private FinisherClient() {}

    public static void init() {
        // Each part is a copy of the item carrying a numeric data component; one item supplies
        // three separately posed pieces.
        grip = part(FinisherMod.EXTINCTION, 2001); upper = part(FinisherMod.EXTINCTION, 2002); lower = part(FinisherMod.EXTINCTION, 2003);
        center = part(FinisherMod.LAST_LIGHT, 2011); left = part(FinisherMod.LAST_LIGHT, 2012); right = part(FinisherMod.LAST_LIGHT, 2013);
        WorldRenderEvents.AFTER_TRANSLUCENT.register(FinisherClient::render);
        // On the client world, an attack returns the first result while the attacker's id is in
        // WAVES and the second otherwise.
        AttackEntityCallback.EVENT.register((p, w, h, t, r) -> w.field_9236 && WAVES.containsKey(p.method_5628()) ? class_1269.field_5814 : class_1269.field_5811);
    }

    private static class_1799 part(class_1792 item, int data) {
        class_1799 s = new class_1799(item); s.method_57379(class_9334.field_49637, new class_9280(data)); return s;
    }

    private static void sync(class_638 next) {
        // Also fires when the world becomes null, wiping shots, effects and waves along with the
        // clock.
        if (world != next) { world = next; clock = 0; stage = -1; started = -100; SHOTS.clear(); FX.clear(); WAVES.clear(); }
    }

    public static void tick(class_310 mc) {
        // clock counts unpaused ticks only, so effect ages freeze while the game is paused.
        sync(mc.field_1687); if (world == null || mc.method_1493()) return; clock++;
        // previous keeps last tick's position for interpolation in render; a shot is dropped on
        // the tick its age reaches 49.
        SHOTS.values().removeIf(s -> { s.previous = s.pos; s.pos = s.pos.method_1019(s.velocity); s.velocity = FinisherServer.stepVelocity(s.velocity); return ++s.age > 48; });
        FX.removeIf(f -> clock - f.start > f.life);
        // A wave left open without a stage 26 close expires 40 ticks after it opened.
        WAVES.values().removeIf(s -> clock - s > 40);
    }

    public static void handle(CombatPayload p) {
        class_310 mc = class_310.method_1551(); if (mc.field_1687 == null) return; sync(mc.field_1687);
        // Out-of-range stages, negative owners and non-finite or extreme vectors are all dropped
        // before any state is touched.
        if (p.stage() < 20 || p.stage() > 27 || p.owner() < 0 || !finite(p.from()) || !finite(p.to())) return;
        // For stage 20, to is the shot velocity; a squared length above 16 means more than 4
        // blocks per tick, and the payload is ignored.
        if (p.stage() == 20 && p.to().method_1027() > 16) return;
        if ((p.stage() == 21 || p.stage() == 22 || p.stage() == 27) && p.from().method_1025(p.to()) > 96 * 96) return;

        // Only the local player's own payloads drive the held-item animation; other players'
        // payloads still add world effects below.
        if (mc.field_1724 != null && p.owner() == mc.field_1724.method_5628() && (p.stage() == 20 || p.stage() >= 23 && p.stage() <= 26)) {
            stage = p.stage(); started = clock; variant = p.variant();
            // target 0 or 1 picks the hand by enum ordinal; other values keep the previous
            // shieldHand.
            if (stage >= 23 && p.target() >= 0 && p.target() <= 1) shieldHand = class_1268.values()[p.target()];
            if (stage == 20) ScreenShake.impactAt(p.from(), .18f, 16);
            if (stage == 25) ScreenShake.impactAt(p.from(), .45f, 24);
        }
        // At 64 shots the oldest inserted entry is removed first.
        if (p.stage() == 20) { if (SHOTS.size() >= 64) SHOTS.remove(SHOTS.keySet().iterator().next()); SHOTS.put(p.target(), new Shot(p)); }
        if (p.stage() == 21 || p.stage() == 27) SHOTS.remove(p.target());
        if (p.stage() == 24) WAVES.put(p.owner(), clock);
        if (p.stage() == 26) WAVES.remove(p.owner());
        // Stage 23 puffs are spawned only within 32 blocks of the local player.
        if (p.stage() == 23 && mc.field_1724 != null && p.from().method_1025(mc.field_1724.method_19538()) < 32 * 32) {
            // Bit 256 of variant raises the puff count from 3 to 5, spaced evenly around a
            // 0.1-block circle and drifting outward.
            int n = (p.variant() & 256) != 0 ? 5 : 3;
            for (int i = 0; i < n; i++) { double a = i * Math.PI * 2 / n; world.method_8466(class_2398.field_11215, false, p.from().field_1352 + Math.cos(a) * .1, p.from().field_1351 + .03, p.from().field_1350 + Math.sin(a) * .1, Math.cos(a) * .01, .015, Math.sin(a) * .01); }
        }
        if (p.stage() == 21 || p.stage() == 22 || p.stage() == 25) {
            // Caps effects at 48 by dropping the oldest.
            if (FX.size() >= 48) FX.removeFirst();
            // Lifetimes are 26 ticks for stage 21, 22 for stage 25 and 28 for stage 22.
            FX.add(new Fx(p, p.stage() == 21 ? 26 : p.stage() == 25 ? 22 : 28));
        }
    }

    /**
     * Horizontal coordinates must stay below 31,000,000 in magnitude and height below 1,000,000.
     */
    private static boolean finite(class_243 v) { return Double.isFinite(v.field_1352) && Double.isFinite(v.field_1351) && Double.isFinite(v.field_1350) && Math.abs(v.field_1352) < 31_000_000 && Math.abs(v.field_1350) < 31_000_000 && Math.abs(v.field_1351) < 1_000_000; }
    /**
     * Clamped smoothstep: ease(0.25) = 0.0625 * 2.5 = 0.15625, ease(0.5) = 0.5, and inputs outside
     * 0..1 give 0 or 1.
     */
    public static double ease(double x) { x = Math.clamp(x, 0, 1); return x * x * (3 - 2 * x); }
    /**
     * Stage 24 spreads the shield plates to 0.4 over 8 ticks; stage 25 starts fully spread at 1
     * and closes to 0 over 12 ticks.
     */
    public static double opening(int stage, double time) { return stage == 24 ? .4 * ease(time / 8) : stage == 25 ? 1 - ease(time / 12) : 0; }
    /**
     * Rotates the limb tip at (0.375, ±0.875) by pull times ±18 degrees, the same angle held
     * applies to the upper and lower limbs, so string effects meet the drawn tips.
     */
    public static class_243 bowTip(boolean top, double pull) { double ang = pull * Math.toRadians(top ? 18.0 : -18.0); double x = .375, y = top ? .875 : -.875; return new class_243(x * Math.cos(ang) - y * Math.sin(ang), x * Math.sin(ang) + y * Math.cos(ang), 0); }

    public static void pose(class_4587 m, boolean bow, int side, double pull, double time, int stage) {
        // Bow offsets grow with pull; in stage 20 a recoil offset starts at full size and eases
        // out over 10 ticks.
        if (bow) { m.method_22904(-side * .11 * pull, .045 * pull, .13 * pull); m.method_22907(class_7833.field_40716.rotationDegrees((float)(68 - 9 * pull))); if (stage == 20) { double r = 1 - ease(time / 10); m.method_22904(0, .06 * r, .22 * r); m.method_22907(class_7833.field_40718.rotationDegrees((float)(side * 8 * r))); } }
        else { m.method_22904(-side * .155 * pull, .14 * pull, .03 * pull); if (stage == 24) { double r = ease(time/8); m.method_22904(0,-.035*r,.08*r); } if (stage == 25) { double r = 1-ease(time/12); m.method_22904(0,0,.17*r); m.method_22907(class_7833.field_40714.rotationDegrees((float)(-12*r))); } }
    }

    /**
     * Shield base placement, then pose with pull standing for the opening amount, then a uniform
     * 0.575 scale.
     */
    public static void shieldView(class_4587 m, int side, double pull, double time, int stage) { m.method_22904(side * .57, -.535, -.835); pose(m, false, side, pull, time, stage); m.method_22905(.575f,.575f,.575f); }

    public static void held(class_742 p, float delta, class_1268 hand, float swing, float equip, class_1799 stack, class_4587 m, class_4597 vc, int light) {
        boolean bow = stack.method_31574(FinisherMod.EXTINCTION);
        // side is +1 or -1 by which arm holds this hand, mirroring every sideways offset.
        int side = (hand == class_1268.field_5808 ? p.method_6068() : p.method_6068().method_5928()) == class_1306.field_6183 ? 1 : -1;
        boolean use = p.method_6115() && p.method_6058() == hand; double time = clock + delta - started;
        // A recorded stage animates only for 22 ticks after it arrives, and shield stages only on
        // the hand stored in shieldHand.
        int st = time < 22 ? stage : -1; if (!bow && shieldHand != hand) st = -1;
        // Using the item opens the shield over 5 ticks of use; stages 24 and 25 hold it fully
        // open, and stage 26 closes it over 6 ticks.
        double open = use ? ease((p.method_6048()+delta)/5) : st == 24 || st == 25 ? 1 : st == 26 ? 1-ease(time/6) : 0;
        double pull = bow ? use ? ExtinctionItem.power(p.method_6048()+delta) : 0 : open;
        // The push here is matched by the pop at the end of held; the pose goes into a separate
        // matrix that MotionRig.apply combines with m.
        m.method_22903(); m.method_22904(0, -equip * .6, 0); class_4587 turned = new class_4587();
        // The bow bobs slightly with player age and thrusts forward by up to 0.18 at mid-swing,
        // where sin(swing * PI) peaks.
        if (bow) { turned.method_22904(side * .56, -.52, -.72); turned.method_22904(0, Math.sin((p.field_6012+delta)*.045)*.003, 0); double r=Math.sin(swing*Math.PI); turned.method_22904(0,0,-.18*r); pose(turned,true,side,pull,time,st); } else shieldView(turned,side,open,time,st);
        MotionRig.apply(m, turned, p.method_5628(), side, 3, stack.method_7909());
        if (bow) { draw(grip,p,m,vc,light); m.method_22903(); m.method_22907(class_7833.field_40718.rotationDegrees((float)(pull*18))); draw(upper,p,m,vc,light); m.method_22909(); m.method_22903(); m.method_22907(class_7833.field_40718.rotationDegrees((float)(-pull*18))); draw(lower,p,m,vc,light); m.method_22909();
            // Energy geometry is written into the current matrix so it follows the posed bow.
            EnergyMesh mesh = new EnergyMesh(vc.getBuffer(class_1921.method_23593()), m.method_23760().method_23761(), class_243.field_1353, 2200);
            // The string point slides back with pull: x = 0.375 at rest, -0.125 at full pull.
            class_243 string = new class_243(.375-.5*pull,0,0), top=bowTip(true,pull), bottom=bowTip(false,pull);
            // The charge sphere grows from radius 0.025 to 0.125 at full pull, with a ring and
            // three arcs scaled from it.
            if (use && pull>0) { double charge=.025+.1*pull; mesh.sphere(string,charge,0xffffff,.9,8,12); mesh.ring(string,EnergyMesh.Y,EnergyMesh.Z,charge*2,.012,clock*.12,STAR,.75,24); for(int i=0;i<3;i++) mesh.arc(string,EnergyMesh.X,EnergyMesh.Y,charge*(2+i*.4),clock*.1+i*2,Math.PI*1.4,.009,COSMIC,.6*pull,18);}
        } else { double ritual=opening(st,time); draw(center,p,m,vc,light); for(int d:new int[]{-1,1}){m.method_22903();m.method_22904(d*.23*ritual,0,-.05*ritual);m.method_22907(class_7833.field_40716.rotationDegrees((float)(-d*24*ritual)));draw(d<0?left:right,p,m,vc,light);m.method_22909();}
            // Energy is the stack's value as a fraction of 100, replaced during stages 24 and 25
            // by the low byte of variant; the ring widens from 0.12 to 0.19 as the plates spread.
            double energy=LastLightItem.energy(stack)/100.0; if(st==24||st==25) energy=(variant&255)/100.0; if(energy>0){EnergyMesh mesh=new EnergyMesh(vc.getBuffer(class_1921.method_23593()),m.method_23760().method_23761(),class_243.field_1353,900);mesh.ring(new class_243(0,.08,-.14),EnergyMesh.X,EnergyMesh.Y,.12+.07*ritual,.014,clock*.07,LIGHT,.2+.7*energy,32);}
        }
        m.method_22909();
    }
    private static void draw(class_1799 stack, class_742 p, class_4587 m, class_4597 vc, int light) { class_310.method_1551().method_1480().method_23177(p,stack,class_811.field_4319,false,m,vc,p.method_37908(),light,class_4608.field_21444,p.method_5628()); }
    private static void render(WorldRenderContext c) {
        // Skips all setup when there are no shots or effects to draw.
        class_310 mc=class_310.method_1551(); sync(mc.field_1687); if(world==null||c.matrixStack()==null||(SHOTS.isEmpty()&&FX.isEmpty()))return; class_243 cam=c.camera().method_19326(); float delta=c.tickCounter().method_60637(false);
        class_4597.class_4598 vc=mc.method_22940().method_23000(); EnergyMesh mesh=new EnergyMesh(vc.getBuffer(class_1921.method_23593()),c.matrixStack().method_23760().method_23761(),cam,10_000);
        // Shots are interpolated between ticks and culled beyond 128 blocks; size grows with
        // variant / 100, and a trail glows back along two ticks of velocity.
        for(Shot s:SHOTS.values()){class_243 p=s.previous.method_35590(s.pos,delta);if(p.method_1025(cam)>128*128)continue;double amount=s.packet.variant()/100.0;mesh.sphere(p,.1+amount*.16,0xfffff1,.9,8,12);mesh.ring(p,EnergyMesh.X,EnergyMesh.Y,.27+amount*.1,.024,(s.age+delta)*.24,COSMIC,.8,24);mesh.glow(p.method_1020(s.velocity.method_1021(2)),p,.1,STAR,.65);}
        // Effects are culled by their from point; the final call flushes this render layer's
        // buffered geometry.
        for(Fx f:FX){if(f.packet.from().method_1025(cam)<128*128)effectMesh(mesh,f.packet,clock+delta-f.start,f.life);} vc.method_22994(class_1921.method_23593());
    }
    public static void effectMesh(EnergyMesh mesh, CombatPayload p, double age, int life) {
        // a fades from 1 to 0 over the effect's life; f is the low byte of variant as a 0..1
        // strength.
        double a=1-ease(age/life),f=Math.clamp((p.variant()&255)/100.0,0,1);class_243 v=p.to();
        // Stage 21 impact: the main ring grows from 0.3 to 2.8 + 2f over 14 ticks, for example 4.8
        // at f = 1, with a counter-rotating inner ring at 0.7 of that radius.
        if(p.stage()==21){double radius=.3+(2.5+f*2)*ease(age/14);mesh.ring(v,EnergyMesh.X,EnergyMesh.Z,radius,.08,age*.1,STAR,a,48);mesh.ring(v,EnergyMesh.X,EnergyMesh.Y,radius*.7,.035,-age*.1,COSMIC,a,40);
            // The flash swells to 1.1 at age 3 and is gone by age 6.
            if(age<6)mesh.sphere(v,.3+Math.sin(age*Math.PI/6)*.8,0xffffff,.75*(1-age/6),8,12);
            // Ten spokes, 36 degrees apart, tilted slightly upward after normalising.
            for(int i=0;i<10;i++){double ang=i*Math.PI/5;class_243 dir=new class_243(Math.cos(ang),.2,Math.sin(ang)).method_1029();mesh.glow(v.method_1019(dir.method_1021(radius*.5)),v.method_1019(dir.method_1021(radius+1.3)),.045,STAR,a);}
            // For 12 ticks, eight streaks fall from 4 blocks above a circle of radius 1.5 + 3f.
            if(age<12){for(int i=0;i<8;i++){double ang=i*Math.PI/4,r=1.5+f*3;class_243 p0=v.method_1031(Math.cos(ang)*r,0,Math.sin(ang)*r),p1=p0.method_1031(0,4*(1-ease(age/12)),0);mesh.glow(p1,p1.method_1031(0,.7,0),.055,STAR,.85);}}}
        else if(p.stage()==22){for(int i=0;i<8;i++){double ang=i*Math.PI/4,r=(1.5+f*3)*(1-ease((age-12)/12));class_243 p0=v.method_1031(Math.cos(ang)*r,0,Math.sin(ang)*r);mesh.glow(p0,p0.method_1031(0,.7*(1-ease(age/8)),0),.055,STAR,a);mesh.ring(p0,EnergyMesh.X,EnergyMesh.Z,.15+ease(age/10)*.6,.025,age*.1,COSMIC,a,16);}
            // Stage 22: eight columns stay at full radius for 12 ticks because ease clamps
            // negative input, then converge to the centre by age 24 while the outer ring shrinks
            // likewise.
            mesh.ring(v,EnergyMesh.X,EnergyMesh.Z,.25+(3+f*3)*(1-ease((age-12)/12)),.04,age*.1,STAR,a*.5,40);}
        else if(p.stage()==25){v=p.from();class_243 dir=p.to().method_1029(), up=dir.method_1036(EnergyMesh.Y); if(up.method_1027()<.001)up=EnergyMesh.X; up=up.method_1029();class_243 y=dir.method_1036(up).method_1029();double reach=(6+f*6)*((p.variant()&512)!=0?1.25:1.0); double front = FinisherServer.waveFront(age,reach); class_243 head=v.method_1019(dir.method_1021(front));double r=.5+front*.8;
            // Stage 25 sends a wave from from along to's direction; up falls back to X when that
            // direction is nearly vertical, giving a valid basis. Reach is 6 + 6f, times 1.25 when
            // bit 512 is set, and the front follows the server's waveFront timing.
            mesh.arc(head,up,y,r,-Math.PI*.75,Math.PI*1.5,.12,LIGHT,a,56);mesh.arc(head.method_1020(dir.method_1021(.5)),up,y,r*.85,-Math.PI*.75,Math.PI*1.5,.035,0xffffff,a*.7,40);
            // Five streaks fan from the origin, 0.2 apart, to points spread by r * 0.32 at the
            // head.
            for(int i=0;i<5;i++)mesh.glow(v.method_1019(up.method_1021((i-2)*.2)),head.method_1019(up.method_1021((i-2)*r*.32)),.025,LIGHT,a*.45);}
    }

    /**
     * Shot stores its spawn payload, treating from as the start point and to as the initial
     * velocity.
     */
    @Environment(EnvType.CLIENT)
    private static final class Shot {
        final CombatPayload packet; class_243 pos, previous, velocity; int age;
        Shot(CombatPayload p) { packet = p; pos = previous = p.from(); velocity = p.to(); }
    }

    @Environment(EnvType.CLIENT)
    private static final class Fx {
        /**
         * start holds the clock value at creation, so the effect's age is measured in client
         * ticks.
         */
        final CombatPayload packet; final int life; double start;
        Fx(CombatPayload p, int life) { packet = p; this.life = life; start = clock; }
    }
}
