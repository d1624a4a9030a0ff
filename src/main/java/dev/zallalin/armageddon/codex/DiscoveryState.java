/*
 * Stores two ten-bit weapon masks per player UUID in the server's saved data and marks the state
 * dirty whenever a bit is newly set, so the change gets written out. get returns the one shared
 * instance from the overworld's state manager and creates it through TYPE on first use, while read
 * and method_75 convert the map to and from NBT.
 */
package dev.zallalin.armageddon.codex;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/**
 * Per-player bit masks, one bit per weapon index: [0] blueprints learned,
 * [1] weapons found in the player's inventory.
 */
public final class DiscoveryState extends class_18 {
	public static final int MASK = (1 << 10) - 1;
	public static final class_8645<DiscoveryState> TYPE = new class_8645<>(DiscoveryState::new, DiscoveryState::read, null);
	private final Map<UUID, int[]> players = new HashMap<>();

	public static DiscoveryState get(MinecraftServer server) {
		return server.method_30002().method_17983().method_17924(TYPE, "armageddon_discovery");
	}
	/**
	 * Unknown players read as 0 and no entry is created for them; entries appear only through set.
	 */
	public int learned(UUID id) { return players.containsKey(id) ? players.get(id)[0] : 0; }
	public int acquired(UUID id) { return players.containsKey(id) ? players.get(id)[1] : 0; }
	public boolean learn(UUID id, int index) { return set(id, index, 0); }
	public boolean acquire(UUID id, int index) { return set(id, index, 1); }

	private boolean set(UUID id, int index, int field) {
		// The index is checked against 10 rather than ALL.length, matching the width of MASK.
		if (index < 0 || index >= 10) throw new IllegalArgumentException("Weapon index");
		int[] bits = players.computeIfAbsent(id, ignored -> new int[2]);
		// A bit that is already set returns false and leaves the state clean, which is how scan
		// and blueprint use tell a real change apart.
		if ((bits[field] & 1 << index) != 0) return false;
		bits[field] |= 1 << index;
		// Marks the state dirty so the new bit is saved.
		method_80();
		return true;
	}

	public static DiscoveryState read(class_2487 nbt, class_7225.class_7874 lookup) {
		var result = new DiscoveryState();
		var players = nbt.method_10562("players");
		for (var key : players.method_10541()) {
			try {
				var value = players.method_10562(key);
				// Saved values are masked so stray high bits never come back, and a key that is
				// not a UUID makes fromString throw, which skips that player.
				result.players.put(UUID.fromString(key), new int[] {value.method_10550("learned") & MASK, value.method_10550("acquired") & MASK});
			} catch (IllegalArgumentException ignored) { }
		}
		return result;
	}

	@Override
	public class_2487 method_75(class_2487 nbt, class_7225.class_7874 lookup) {
		var players = new class_2487();
		this.players.forEach((id, bits) -> {
			var value = new class_2487();
			value.method_10569("learned", bits[0]);
			value.method_10569("acquired", bits[1]);
			players.method_10566(id.toString(), value);
		});
		nbt.method_10569("schema", 1);
		nbt.method_10566("players", players);
		return nbt;
	}
}
