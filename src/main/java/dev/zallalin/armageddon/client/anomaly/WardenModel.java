/*
 * Describes a client-only humanoid model for RiftWardenEntity and animates it from that entity's
 * state. getTexturedModelData builds the named part tree and its 128 by 64 texture layout. The
 * constructor looks up the same parts by name and caches them. Each animation call first runs
 * method_41923 on every part. It then layers head turn, walk swing, idle bobbing and a pulsing
 * core, and applies an ability-specific pose. Last, it pushes the armour plates and pauldrons
 * outward by a shared splay amount.
 */
package dev.zallalin.armageddon.client.anomaly;

import dev.zallalin.armageddon.anomaly.RiftWardenEntity;

@net.fabricmc.api.Environment(net.fabricmc.api.EnvType.CLIENT)
public final class WardenModel extends net.minecraft.class_5597<RiftWardenEntity> {

	private final net.minecraft.class_630 root;
	private final net.minecraft.class_630 torso;
	private final net.minecraft.class_630 core;
	private final net.minecraft.class_630 plateL;
	private final net.minecraft.class_630 plateR;
	private final net.minecraft.class_630 head;
	private final net.minecraft.class_630 crown0;
	private final net.minecraft.class_630 crown1;
	private final net.minecraft.class_630 crown2;
	private final net.minecraft.class_630 pauldronR;
	private final net.minecraft.class_630 armR;
	private final net.minecraft.class_630 fistR;
	private final net.minecraft.class_630 legR;
	private final net.minecraft.class_630 pauldronL;
	private final net.minecraft.class_630 armL;
	private final net.minecraft.class_630 fistL;
	private final net.minecraft.class_630 legL;

	/**
	 * Each lookup path must match a name and nesting in getTexturedModelData. The legs are read
	 * straight from the root, while everything else is reached through "torso".
	 */
	public WardenModel(net.minecraft.class_630 root) {
		this.root = root;
		this.torso = root.method_32086("torso");
		this.core = root.method_32086("torso").method_32086("core");
		this.plateL = root.method_32086("torso").method_32086("plateL");
		this.plateR = root.method_32086("torso").method_32086("plateR");
		this.head = root.method_32086("torso").method_32086("head");
		this.crown0 = root.method_32086("torso").method_32086("head").method_32086("crown0");
		this.crown1 = root.method_32086("torso").method_32086("head").method_32086("crown1");
		this.crown2 = root.method_32086("torso").method_32086("head").method_32086("crown2");
		this.pauldronR = root.method_32086("torso").method_32086("pauldronR");
		this.armR = root.method_32086("torso").method_32086("armR");
		this.fistR = root.method_32086("torso").method_32086("armR").method_32086("fistR");
		this.legR = root.method_32086("legR");
		this.pauldronL = root.method_32086("torso").method_32086("pauldronL");
		this.armL = root.method_32086("torso").method_32086("armL");
		this.fistL = root.method_32086("torso").method_32086("armL").method_32086("fistL");
		this.legL = root.method_32086("legL");
	}

	/**
	 * The legs hang from the root rather than the torso, so the torso's 0.18 tilt and its idle bob
	 * leave the legs in place.
	 */
	public static net.minecraft.class_5607 getTexturedModelData() {
		net.minecraft.class_5609 data = new net.minecraft.class_5609();
		net.minecraft.class_5610 root = data.method_32111();
		net.minecraft.class_5610 torso = root.method_32117("torso",
			net.minecraft.class_5606.method_32108()
				.method_32101(0, 0).method_32097(-7f, -2f, 0f, 14f, 12f, 5f)
				.method_32101(80, 33).method_32097(-5f, 10f, -3f, 10f, 3f, 7f),
			net.minecraft.class_5603.method_32091(0f, 2f, 0f, 0.18f, 0f, 0f));
		torso.method_32117("core",
			net.minecraft.class_5606.method_32108().method_32101(0, 45)
				.method_32097(-2f, -2f, -2f, 4f, 4f, 4f),
			net.minecraft.class_5603.method_32091(0f, 3f, -1f, 0f, 0f, 0f));
		torso.method_32117("plateL",
			net.minecraft.class_5606.method_32108().method_32101(38, 0).method_32097(0f, 0f, -5f, 6f, 11f, 5f),
			net.minecraft.class_5603.method_32091(2f, -2f, 0f, 0f, 0f, 0f));
		torso.method_32117("plateR",
			net.minecraft.class_5606.method_32108().method_32101(60, 0).method_32097(-6f, 0f, -5f, 6f, 11f, 5f),
			net.minecraft.class_5603.method_32091(-2f, -2f, 0f, 0f, 0f, 0f));
		net.minecraft.class_5610 head = torso.method_32117("head",
			net.minecraft.class_5606.method_32108().method_32101(56, 33)
				.method_32097(-3f, -5f, -4f, 6f, 5f, 6f),
			net.minecraft.class_5603.method_32091(0f, -2f, -2f, -0.18f, 0f, 0f));
		head.method_32117("crown0",
			net.minecraft.class_5606.method_32108().method_32101(16, 45)
				.method_32097(-0.5f, -1.5f, -0.5f, 1f, 3f, 1f),
			net.minecraft.class_5603.method_32091(-2.5f, -9f, -1f, 0f, 0f, -0.3f));
		head.method_32117("crown1",
			net.minecraft.class_5606.method_32108().method_32101(20, 45)
				.method_32097(-0.5f, -1.5f, -0.5f, 1f, 3f, 1f),
			net.minecraft.class_5603.method_32091(0f, -10.5f, -1f, 0f, 0f, 0f));
		head.method_32117("crown2",
			net.minecraft.class_5606.method_32108().method_32101(24, 45)
				.method_32097(-0.5f, -1.5f, -0.5f, 1f, 3f, 1f),
			net.minecraft.class_5603.method_32091(2.5f, -9f, -1f, 0f, 0f, 0.3f));
		torso.method_32117("pauldronR",
			net.minecraft.class_5606.method_32108().method_32101(0, 33)
				.method_32097(-3.5f, -3f, -3.5f, 7f, 5f, 7f),
			net.minecraft.class_5603.method_32091(-9f, -1f, 2f, 0f, 0f, 0.15f));
		// armR and armL are kept as locals so the fists can be attached under them; the fists then
		// follow the arms' rotation.
		net.minecraft.class_5610 armR = torso.method_32117("armR",
			net.minecraft.class_5606.method_32108().method_32101(24, 17)
				.method_32097(-2.5f, 0f, -2.5f, 5f, 9f, 5f),
			net.minecraft.class_5603.method_32091(-10f, 1f, 2f, -0.1f, 0f, 0.08f));
		armR.method_32117("fistR",
			net.minecraft.class_5606.method_32108().method_32101(64, 17)
				.method_32097(-3.5f, 0f, -3.5f, 7f, 6f, 7f)
				.method_32101(28, 45).method_32097(-2f, 2f, -3.7f, 4f, 2f, 1f),
			net.minecraft.class_5603.method_32091(0f, 9f, 0f, 0f, 0f, 0f));
		root.method_32117("legR",
			net.minecraft.class_5606.method_32108().method_32101(82, 0)
				.method_32097(-3f, 0f, -3f, 6f, 10f, 6f),
			net.minecraft.class_5603.method_32091(-4f, 14f, 2f, 0f, 0f, 0f));
		torso.method_32117("pauldronL",
			net.minecraft.class_5606.method_32108().method_32101(28, 33)
				.method_32097(-3.5f, -3f, -3.5f, 7f, 5f, 7f),
			net.minecraft.class_5603.method_32091(9f, -1f, 2f, 0f, 0f, -0.15f));
		net.minecraft.class_5610 armL = torso.method_32117("armL",
			net.minecraft.class_5606.method_32108().method_32101(44, 17)
				.method_32097(-2.5f, 0f, -2.5f, 5f, 9f, 5f),
			net.minecraft.class_5603.method_32091(10f, 1f, 2f, -0.1f, 0f, -0.08f));
		armL.method_32117("fistL",
			net.minecraft.class_5606.method_32108().method_32101(92, 17)
				.method_32097(-3.5f, 0f, -3.5f, 7f, 6f, 7f)
				.method_32101(38, 45).method_32097(-2f, 2f, -3.7f, 4f, 2f, 1f),
			net.minecraft.class_5603.method_32091(0f, 9f, 0f, 0f, 0f, 0f));
		root.method_32117("legL",
			net.minecraft.class_5606.method_32108().method_32101(0, 17)
				.method_32097(-3f, 0f, -3f, 6f, 10f, 6f),
			net.minecraft.class_5603.method_32091(4f, 14f, 2f, 0f, 0f, 0f));
		// The 128 and 64 passed here set the sheet size that every offset above must fit within.
		return net.minecraft.class_5607.method_32110(data, 128, 64);
	}

	@Override
	public net.minecraft.class_630 method_32008() {
		return this.root;
	}

	@Override
	public void method_2819(RiftWardenEntity entity, float limbAngle, float limbDistance,
			float age, float headYaw, float headPitch) {
		// This runs over every part before any other step, because the += lines below add onto
		// whatever state this call leaves.
		this.root.method_32088().forEach(net.minecraft.class_630::method_41923);

		// 0.0174533 converts degrees to radians; a 90 degree yaw becomes 90 × 0.0174533 × 0.6 ≈
		// 0.94.
		this.head.field_3675 = headYaw * 0.0174533F * 0.6F;
		// The base -0.18 matches the head's built rest tilt, so a zero pitch keeps the built pose
		// instead of straightening the head.
		this.head.field_3654 = -0.18F + headPitch * 0.0174533F * 0.5F;

		// The legs and arms take this value with opposite signs. With walk = 0.4, legR gets 0.36
		// and legL gets -0.36, while armR adds -0.2 and armL adds +0.2.
		float walk = net.minecraft.class_3532.method_15362(limbAngle * 0.5F) * limbDistance;
		this.legR.field_3654 = walk * 0.9F;
		this.legL.field_3654 = -walk * 0.9F;
		this.armR.field_3654 += -walk * 0.5F;
		this.armL.field_3654 += walk * 0.5F;

		// Idle bobbing of torso and crown spikes, plus a pulsing core.
		this.torso.field_3656 += net.minecraft.class_3532.method_15374(age * 0.07F) * 0.3F;
		this.crown0.field_3656 += net.minecraft.class_3532.method_15374(age * 0.1F) * 0.6F;
		// The +2 and +4 phase offsets keep the three spikes from bobbing in unison.
		this.crown1.field_3656 += net.minecraft.class_3532.method_15374(age * 0.1F + 2f) * 0.6F;
		this.crown2.field_3656 += net.minecraft.class_3532.method_15374(age * 0.1F + 4f) * 0.6F;
		// All three scale fields get the same value, so the core grows evenly, swinging a tenth
		// either side of 1.0.
		float corePulse = 1.0F + net.minecraft.class_3532.method_15374(age * 0.25F) * 0.1F;
		this.core.field_37940 = this.core.field_37939 = this.core.field_37938 = corePulse;

		// The first entity value is compared against half the second; for example, 40 against 100
		// gives a base splay of 0.9, and 60 gives 0.
		float plateSplay = entity.method_6032() < entity.method_6063() * 0.5F ? 0.9F : 0.0F;
		// Cases 1 and 2 assign arm rotations with =, which discards the walk swing added above.
		switch (entity.ability()) {
			case 1 -> {
				this.armR.field_3654 = -2.9F;
				this.armL.field_3654 = -2.9F;
				this.armR.field_3674 = 0.25F;
				this.armL.field_3674 = -0.25F;
				this.torso.field_3654 = -0.15F;
			}
			case 2 -> {
				// Case 2 adds to the base splay, so a splay of 0.9 plus about 2.2 opens the plates
				// by roughly 3.1 at the wave's midpoint.
				plateSplay += 2.2F + net.minecraft.class_3532.method_15374(age * 0.8F) * 0.4F;
				this.core.field_37940 = this.core.field_37939 = this.core.field_37938
					= 1.6F + net.minecraft.class_3532.method_15374(age * 0.9F) * 0.2F;
				this.armR.field_3654 = -1.2F;
				this.armL.field_3654 = -1.2F;
				this.armR.field_3674 = 0.6F;
				this.armL.field_3674 = -0.6F;
			}
			case 3 -> {
				this.torso.field_3654 = 0.6F;
				// For example, with a base splay of 0.9 this case gives 1.4 in total.
				plateSplay += 0.5F;
			}
			default -> {
				// The arms only rise when this check passes. The + and - on the same wave make
				// them sway in opposite phase around -1.5.
				if (entity.method_6510()) {
					this.armR.field_3654 = -1.5F + net.minecraft.class_3532.method_15374(age * 0.35F) * 0.4F;
					this.armL.field_3654 = -1.5F - net.minecraft.class_3532.method_15374(age * 0.35F) * 0.4F;
				}
			}
		}
		// The left and right parts move by mirrored signs on one axis and share one sign on the
		// others. With a splay of 1.4, plateL moves +1.4 and plateR -1.4, both plates move -0.84,
		// the pauldrons move ±0.98 and both pauldrons move -0.7.
		this.plateL.field_3657 += plateSplay;
		this.plateR.field_3657 -= plateSplay;
		this.plateL.field_3655 -= plateSplay * 0.6F;
		this.plateR.field_3655 -= plateSplay * 0.6F;
		this.pauldronL.field_3657 += plateSplay * 0.7F;
		this.pauldronR.field_3657 -= plateSplay * 0.7F;
		this.pauldronL.field_3656 -= plateSplay * 0.5F;
		this.pauldronR.field_3656 -= plateSplay * 0.5F;
	}
}
