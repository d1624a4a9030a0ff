/*
 * Server-to-client packet carrying one player's learned and acquired weapon masks, an open flag,
 * three found/defeated ruin pairs, clues and three target longs, written and read field by field
 * in a fixed order.
 */
package dev.zallalin.armageddon.codex;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record CodexPayload(int learned, int acquired, boolean open, int forgeFound, int forgeDefeated,
						   int greenFound, int greenDefeated, int moatFound, int moatDefeated,
						   long clues, long[] targets) implements class_8710 {
	public static final class_8710.class_9154<CodexPayload> ID =
			new class_8710.class_9154(class_2960.method_60655("armageddon", "codex"));

	public static final class_9139<class_9129, CodexPayload> CODEC =
			class_9139.method_56437(CodexPayload::encode, CodexPayload::decode);

	@Override public class_8710.class_9154<CodexPayload> method_56479() {
		return ID;
	}

	/**
	 * Java evaluates arguments left to right, so these reads happen in encode's write order; both
	 * masks are cut back to ten bits on arrival.
	 */
	private static CodexPayload decode(net.minecraft.class_9129 b) { return new CodexPayload(b.method_10816()&1023, b.method_10816()&1023, b.readBoolean(), b.method_10816(), b.method_10816(), b.method_10816(), b.method_10816(), b.method_10816(), b.method_10816(), b.readLong(), new long[] {b.readLong(), b.readLong(), b.readLong()}); }
	private static void encode(net.minecraft.class_9129 b, CodexPayload p) {
		b.method_10804(p.learned & 1023); b.method_10804(p.acquired & 1023); b.method_52964(p.open);
		b.method_10804(p.forgeFound); b.method_10804(p.forgeDefeated); b.method_10804(p.greenFound); b.method_10804(p.greenDefeated);
		b.method_10804(p.moatFound); b.method_10804(p.moatDefeated); b.method_52974(p.clues);
		// Exactly three targets are written, so a shorter array throws here and any extra elements
		// are dropped.
		for (int i=0;i<3;i++) b.method_52974(p.targets[i]);
	}
}
