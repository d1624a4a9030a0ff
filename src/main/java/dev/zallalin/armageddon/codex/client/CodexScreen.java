/*
 * Draws a fixed 660 by 368 codex panel, scaled to the window, on every frame, and sends mouse and
 * key input back to it. Each call to method_25394 recomputes scale and offset and clears the list
 * of clickable Hit rectangles. It then redraws the weapon list, the detail panel (one of four
 * weapon pages or the ruins section) and the footer, and every helper that draws a clickable area
 * adds a Hit with a Runnable. method_25402 maps a press into panel coordinates and runs the first
 * Hit from the latest frame that contains it, so clicks act on what was last drawn. Selection,
 * page, ruin tab and trace view live in static fields, while hints, rotation and drag state belong
 * to each instance; progress bitmasks and ruin counters are read from CodexClient.
 */
package dev.zallalin.armageddon.codex.client;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.zallalin.armageddon.artifact.ArtifactItem;
import dev.zallalin.armageddon.artifact.Artifacts;
import dev.zallalin.armageddon.client.artifact.ArtifactClient;
import dev.zallalin.armageddon.codex.ArsenalEntry;
import dev.zallalin.armageddon.ruin.Clue;
import dev.zallalin.armageddon.ruin.Clues;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1856;
import net.minecraft.class_1860;
import net.minecraft.class_1869;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_308;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4608;
import net.minecraft.class_5481;
import net.minecraft.class_7833;
import net.minecraft.class_7923;
import net.minecraft.class_811;
import net.minecraft.class_8786;

/**
 * The arsenal codex screen: weapon list, detail pages with a 3D preview,
 * and the ruins section with traces and the artifact slot.
 */
@Environment(EnvType.CLIENT)
public final class CodexScreen extends class_437 {
	/**
	 * Panel size in the unscaled coordinate space that all drawing and Hit rectangles use;
	 * layout() maps this space onto the window.
	 */
	private static final int W = 660;
	private static final int H = 368;

	/**
	 * Shared text colours; methods such as status, rows and the ruin cards choose between them to
	 * show state.
	 */
	private static final int GOLD = 0xC8AD73;
	private static final int INK = 0xE9E2D4;
	private static final int MUTED = 0xA6A5AF;
	/**
	 * Tab captions; the index matches tab, page() and the number keys, where the key code minus 49
	 * gives the page.
	 */
	private static final String[] TABS = {"OVERVIEW", "ABILITIES", "DISCOVERY", "CRAFTING"};
	/**
	 * Number of weapons: it sizes hints, bounds the list loop and is the modulus in select(), so
	 * ArsenalEntry.ALL and OVERVIEW need at least this many rows.
	 */
	private static final int COUNT = 10;

	/**
	 * Static, so the next CodexScreen starts on the same weapon, page and section; the instance
	 * fields below copy these values at construction.
	 */
	private static int lastWeapon;
	private static int lastTab;
	private static boolean anomalyView;

	/**
	 * Current weapon index 0..COUNT-1 and page 0..3; select() and page() update both these fields
	 * and their static copies.
	 */
	private int selected = lastWeapon;
	private int tab = lastTab;
	private boolean showDetails;
	/**
	 * Per-weapon flag for whether the Discovery page shows the location text; it is not static, so
	 * every new screen starts with all locations hidden.
	 */
	private final boolean[] hints = new boolean[COUNT];
	/**
	 * Scale and top-left offset from layout(). They are recomputed each frame and reused by the
	 * mouse handlers to map window coordinates into panel coordinates.
	 */
	private float scale;
	private float ox;
	private float oy;
	private float rotation; // 3D preview, degrees
	/**
	 * Timestamp of the previous frame, used to turn frame time into auto-rotation.
	 */
	private long lastFrame = System.nanoTime();
	/**
	 * dragging is true only between a press in the preview area and the next release;
	 * manualRotation stays set after the release and keeps auto-spin off until select() clears it.
	 */
	private boolean dragging;
	private boolean manualRotation;
	/**
	 * Item whose tooltip is drawn this frame; it is cleared at the start of method_25394 and set
	 * by whichever item slot the mouse is over.
	 */
	private class_1799 hoverStack = class_1799.field_8037;
	private String hoverText;

	public CodexScreen() {
		super(class_2561.method_43470("Armageddon Arsenal Codex"));
	}

	@Override
	public boolean method_25421() {
		return false;
	}

	private void layout() {
		// Fits the panel inside the window minus 12 units in each direction, never above 1.5x.
		// Example: 854 by 480 gives min(842/660, 468/368) = min(1.276, 1.272) = 1.272, so ox =
		// (854 - 839.3) / 2 ≈ 7.4 and oy = 6; field_22789 pairs with W and field_22790 with H.
		float k = Math.min((field_22789 - 12f) / W, (field_22790 - 12f) / H);
		scale = Math.min(1.5f, k);
		ox = (field_22789 - W * scale) / 2f;
		oy = (field_22790 - H * scale) / 2f;
	}

	private void label(class_332 d, String text, int x, int y, int color) {
		d.method_51433(field_22793, text, x, y, color, false);
	}

	/** Word-wrapped block; returns the y below the last line. */
	private int wrap(class_332 d, String text, int x, int y, int width, int color) {
		// Lines are spaced 12 units apart, and the returned y lets callers stack blocks one after
		// another, as discovery and crafting do.
		for (class_5481 line : field_22793.method_1728(class_2561.method_43470(text), width)) {
			d.method_51430(field_22793, line, x, y, color, false);
			y += 12;
		}
		return y;
	}

	/**
	 * Clickable rectangles for the current frame, in panel coordinates; they are filled while
	 * drawing and searched in insertion order by method_25402.
	 */
	private final List<Hit> hits = new ArrayList<>();

	@Environment(EnvType.CLIENT)
	private record Hit(int x, int y, int w, int h, Runnable action) {
		boolean contains(double px, double py) {
			// Half-open test: a 20-wide Hit at x = 628 accepts 628 up to 647.99 but not 648, so
			// rectangles that touch edge to edge never both match.
			return px >= x && px < x + w && py >= y && py < y + h;
		}
	}

	private void button(class_332 d, String title, int x, int y, int w, int h, boolean active,
						int mx, int my, Runnable action) {
		// The Hit is registered before drawing, so the same rectangle decides both the hover
		// colour and the click; active takes precedence over hover.
		Hit hit = new Hit(x, y, w, h, action);
		hits.add(hit);
		boolean hover = hit.contains(mx, my);
		d.method_25294(x, y, x + w, y + h, active ? 0xFF393044 : hover ? 0xFF302E36 : 0xFF211F26);
		d.method_49601(x, y, w, h, active ? 0xFFB99BE5 : 0xFF65563F);
		// The title y centres an 8-unit-high line in h: for h = 20 it sits at y + 6.
		d.method_25300(field_22793, title, x + w / 2, y + (h - 8) / 2, active ? 0xE9D7FF : GOLD);
	}

	private static ArsenalEntry entry(int i) {
		// No bounds check; callers pass 0..COUNT-1.
		return ArsenalEntry.ALL[i];
	}

	private static boolean relic(int i) {
		return false;
	}

	// Overview cards per weapon: quote, three stats (label, value, unit), ability name, ability text and price.
	private static final String[][] OVERVIEW = {
		{"The silence before collapse.", "BURST", "60", "damage", "REACH", "40", "blocks", "COOLDOWN", "18", "seconds", "SINGULARITY",
			"Land 3 hits to charge. Right-click to collapse the field.", "5% armor durability. Breaks nearby terrain."},
		{"Thunder without a sky.", "BEAM", "100", "damage", "REACH", "160", "blocks", "COOLDOWN", "12", "seconds", "RAIL SHOT",
			"Aim through a line of enemies. The beam pierces eight.", "3 Rail Cells per shot."},
		{"The dead remember who reaped them.", "STORM", "3-18", "each", "RADIUS", "16", "blocks", "COOLDOWN", "10", "seconds", "SOUL STORM",
			"Kills store souls. Release them to heal and wither.", "Weak alone. Grows with the crowd."},
		{"Every mountain was once a fault line.", "SLAM", "70", "damage", "RADIUS", "16", "blocks", "COOLDOWN", "12", "seconds", "SEISMIC SLAM",
			"Strike the ground. The shockwave launches enemies.", "Slowness while carried. Breaks terrain."},
		{"Two edges, one shadow.", "CUT + MARK", "60", "per target", "TARGETS", "4", "enemies", "COOLDOWN", "8", "seconds", "RIFT DASH",
			"Dash between enemies, then detonate their marks.", "Half a heart per dash."},
		{"An anchor without a ship.", "HOOK", "20", "damage", "REACH", "20", "blocks", "CYCLE", "6", "seconds", "DROWNED BINDING",
			"Hook and drag. Switch weapons while they are weak.", "Walls break the pull."},
		{"The sky remembers.", "STRIKE", "72", "centre", "RADIUS", "6", "blocks", "COOLDOWN", "9", "seconds", "SUNFALL",
			"Mark the ground. The spear falls from the sky.", "5s wind-up with double damage taken."},
		{"Every blow happens twice.", "ECHO", "14", "each", "CAPACITY", "10", "echoes", "COOLDOWN", "6", "seconds", "REPLAY",
			"Record hits, then replay them all at once.", "Taking damage halves the echoes."},
		{"Light from something already dead.", "DIRECT", "64", "damage", "FULL DRAW", "1.2", "seconds", "COOLDOWN", "6", "seconds", "DYING STAR",
			"Charge a star. Fragments return for a second blast.", "Consumes Star Arrows."},
		{"Hold the line until dawn.", "WAVE", "48", "damage", "CAPACITY", "100", "light", "COOLDOWN", "6", "seconds", "DAWNWARD",
			"Block to store light. Release it as a wave.", "Overloads at full light."},
	};

	private void select(int index) {
		// Leaving the ruins view and resetting details and rotation means every weapon change
		// shows the auto-spinning preview again. floorMod wraps both ways: -1 becomes 9 and 10
		// becomes 0.
		anomalyView = false;
		this.selected = Math.floorMod(index, COUNT);
		lastWeapon = this.selected;
		showDetails = false;
		this.rotation = 0;
		this.manualRotation = false;
	}

	private void page(int index) {
		// No range check; the tab buttons pass 0..3, and method_25404 passes key - 49 only for
		// keys 49..52, so index stays within 0..3.
		anomalyView = false;
		showDetails = false;
		this.tab = index;
		lastTab = index;
	}

	/**
	 * Icons for the three stat rows in overview(), indexed 0..2.
	 */
	private static final String[] STAT_ICON = {"\u2737", "\u2194", "\u231B"};

	/** Text drawn at k times normal size, left-aligned at x. */
	private void big(class_332 d, String text, int x, int y, int color, float k) {
		// Push, translate, scale, draw at the origin, pop: the text scales around its top-left
		// corner, so x and y stay the anchor. Other code treats the height as 9*k, so k = 2 makes
		// the text about 18 units tall.
		d.method_51448().method_22903();
		d.method_51448().method_46416(x, y, 0f);
		d.method_51448().method_22905(k, k, 1f);
		d.method_51433(field_22793, text, 0, 0, color, true);
		d.method_51448().method_22909();
	}

	private static final int EMBER = 0xFF8A3A;

	/**
	 * Ruins sub-tab: 0 forge, 1 artifact, 2 greenhouse, 3 moat, 4 traces. It is static, so the
	 * choice survives reopening.
	 */
	private static int ruinTab;

	private static final int LEAF = 0x8CCB4E;
	private static final int COLD = 0xBFE4FF;

	private void hline(class_332 d, int x0, int x1, int y, int c) {
		d.method_25294(x0, y, x1, y + 1, c);
	}

	private void corners(class_332 d, int x, int y, int w, int h, int c) {
		// Draws eight one-unit strips that form 6-unit L-shaped brackets at each corner, just
		// outside the x, y, w, h box.
		int a = 5;
		d.method_25294(x - 1, y - 1, x + a, y, c);
		d.method_25294(x - 1, y - 1, x, y + a, c);
		d.method_25294(x + w - a, y - 1, x + w + 1, y, c);
		d.method_25294(x + w, y - 1, x + w + 1, y + a, c);
		d.method_25294(x - 1, y + h, x + a, y + h + 1, c);
		d.method_25294(x - 1, y + h - a + 1, x, y + h + 1, c);
		d.method_25294(x + w - a, y + h, x + w + 1, y + h + 1, c);
		d.method_25294(x + w, y + h - a + 1, x + w + 1, y + h + 1, c);
	}

	/** Dotted circle; with dash > 0 every other run of dash dots is left out. */
	private void circle(class_332 d, int cx, int cy, int r, int c, int dash) {
		// About 2πr dots, so neighbours sit roughly one unit apart: r = 82 gives (int) 516.6 = 516
		// dots, and small radii still get 24.
		int steps = Math.max(24, (int) (r * 6.3));
		for (int i = 0; i < steps; i++) {
			// With dash = 3, indices 0-2 draw, 3-5 are skipped and 6-8 draw, giving runs of three
			// dots and gaps of three.
			if (dash > 0 && (i / dash) % 2 == 1) {
				continue;
			}
			double a = Math.PI * 2 * i / steps;
			int x = cx + (int) Math.round(Math.cos(a) * r);
			int y = cy + (int) Math.round(Math.sin(a) * r);
			d.method_25294(x, y, x + 1, y + 1, c);
		}
	}

	private void runes(class_332 d, int cx, int cy) {
		// Both colours have alpha below 0xFF, so the rings stay faint over the dark panel.
		int faint = 0x553F2E5C;
		int mid = 0x885E4A85;
		circle(d, cx, cy, 82, faint, 0);
		circle(d, cx, cy, 68, mid, 0);
		circle(d, cx, cy, 96, faint, 3);
		// Crosshair arms with a gap around the model.
		for (int i = -96; i <= 96; i += 2) {
			// Skips the central 20 units on each side so the cross does not cover the model;
			// stepping by 2 makes the arms dotted.
			if (Math.abs(i) < 20) {
				continue;
			}
			d.method_25294(cx + i, cy, cx + i + 1, cy + 1, faint);
			d.method_25294(cx, cy + i, cx + 1, cy + i + 1, faint);
		}
		// Small markers at the four points of the inner ring.
		int[][] pts = {{0, -68}, {0, 68}, {-68, 0}, {68, 0}};
		for (int[] p : pts) {
			int x = cx + p[0];
			int y = cy + p[1];
			d.method_25294(x - 2, y, x + 3, y + 1, mid);
			d.method_25294(x, y - 2, x + 1, y + 3, mid);
			d.method_25294(x - 1, y - 1, x + 2, y + 2, mid);
		}
		// Slow orbiting dots, driven by the model's rotation.
		for (int k = 0; k < 6; k++) {
			// Six dots 60 degrees apart at radius 90. rotation is in degrees but moves the angle
			// by only 0.004 radians per degree, so one full model turn of 360 moves the dots about
			// 82 degrees.
			double a = Math.PI * k / 3 + this.rotation * 0.004;
			int x = cx + (int) (Math.cos(a) * 90);
			int y = cy + (int) (Math.sin(a) * 90);
			d.method_25294(x, y, x + 2, y + 2, 0x99B08CE0);
		}
	}

	@Override
	public void method_25394(class_332 d, int mouseX, int mouseY, float partial) {
		// Hits are rebuilt every frame, so the list matches exactly what this frame draws and what
		// the next click will test.
		layout();
		hits.clear();
		this.hoverStack = class_1799.field_8037;
		this.hoverText = null;
		// Mouse position in panel units, the same space as the Hit rectangles. Example: at scale
		// 1.272 and ox 7.4, mouseX 100 gives (100 - 7.4) / 1.272 ≈ 72.
		int mx = (int) ((mouseX - ox) / scale);
		int my = (int) ((mouseY - oy) / scale);
		long now = System.nanoTime();
		// Frame time in seconds, capped at 0.1 so a stall does not make the preview jump. At 60
		// frames a second elapsed is about 0.0167, which adds about 0.2 degrees at 12 degrees per
		// second.
		float elapsed = Math.min(0.1f, (now - lastFrame) / 1_000_000_000f);
		lastFrame = now;
		// The display slowly rotates by itself until the player grabs it.
		if (!this.manualRotation) {
			this.rotation += elapsed * 12f;
		}

		d.method_25294(0, 0, field_22789, field_22790, 0xB508080C); // the world dims behind

		// Everything up to the matching pop after the footer is drawn in panel units under this
		// translate and scale.
		d.method_51448().method_22903();
		d.method_51448().method_46416(ox, oy, 0f);
		d.method_51448().method_22905(scale, scale, 1f);

		int frame = 0xFF6E5A3C;
		int ink = INK;

		d.method_25294(3, 5, W + 3, H + 5, 0xAA000000); // soft shadow
		d.method_25294(0, 0, W, H, 0xFF14121A);
		d.method_49601(0, 0, W, H, 0xFF947A4E);
		d.method_49601(3, 3, W - 6, H - 6, 0xFF2E2620);

		// ---- title row ----
		big(d, "\u2726", 14, 11, GOLD, 2.0f);
		big(d, "PROJECT ARMAGEDDON", 38, 10, GOLD, 1.25f);
		label(d, "A R S E N A L   C O D E X", 39, 26, MUTED);
		label(d, "0.5", 598, 17, MUTED);
		// The close button runs method_25419 through the Hit list like any other button.
		button(d, "X", 628, 11, 20, 20, false, mx, my, this::method_25419);

		hline(d, 10, W - 10, 42, frame);

		// ---- weapon list ----
		d.method_25294(10, 48, 170, 328, 0xFF17151E);
		d.method_49601(10, 48, 160, 280, 0xFF3A3028);
		corners(d, 10, 48, 160, 280, GOLD);
		label(d, "ARSENAL", 20, 56, GOLD);
		// learned is a bitmask with bit i for weapon i, so bitCount is the number learned: 0b101
		// shows "2/10". The label is right-aligned to x = 160 by subtracting its width.
		String plans = Integer.bitCount(CodexClient.learned) + "/" + COUNT;
		label(d, plans, 160 - field_22793.method_1727(plans), 56, MUTED);
		hline(d, 20, 160, 66, 0xFF5A4A34);
		for (int i = 0; i < COUNT; i++) {
			final int index = i;
			ArsenalEntry e = entry(i);
			// Rows are 16 units tall starting at y = 70, so the tenth row ends at 230.
			int y = 70 + i * 16;
			// Each row's lambda captures its own final copy of the loop index.
			Hit hit = new Hit(16, y, 148, 16, () -> select(index));
			hits.add(hit);
			// The selected weapon is highlighted only while the weapon pages are shown, not in the
			// ruins view.
			boolean marked = i == this.selected && !anomalyView;
			if (marked) {
				d.method_25294(16, y, 164, y + 16, 0xFF2B2140);
				d.method_49601(16, y, 148, 16, 0xFFB99BE5);
			} else if (hit.contains(mx, my)) {
				d.method_25294(16, y, 164, y + 16, 0xFF221F2A);
			}
			d.method_51427(e.stack(), 20, y);
			label(d, e.name(), 42, y + 4, marked ? 0xE9D7FF : ink);
			// Small gold marker for each learned weapon, using the same bit test as the count
			// above.
			if ((CodexClient.learned & (1 << i)) != 0) {
				d.method_25294(157, y + 7, 160, y + 10, 0xFFC8AD73);
			}
		}
		// The ruins toggle below the weapon list.
		hline(d, 16, 164, 301, 0xFF5A4A34);
		// Toggles between the ruins view and the weapon pages; showDetails is cleared as in
		// select() and page().
		Hit hit = new Hit(16, 305, 148, 17, () -> {
			anomalyView = !anomalyView;
			showDetails = false;
		});
		hits.add(hit);
		if (anomalyView) {
			d.method_25294(16, 305, 164, 322, 0xFF2B2140);
			d.method_49601(16, 305, 148, 17, 0xFFB99BE5);
		} else if (hit.contains(mx, my)) {
			d.method_25294(16, 305, 164, 322, 0xFF221F2A);
		}
		big(d, "\u2302", 20, 307, EMBER, 1.2f);
		// Shows forgesDefeated over ruinsFound only when ruinsFound is positive; otherwise the
		// label is just the word.
		String an = CodexClient.ruinsFound > 0
			? "RUINS " + CodexClient.forgesDefeated + "/" + CodexClient.ruinsFound : "RUINS";
		label(d, an, 40, 310, GOLD);
		label(d, ">", 154, 310, GOLD);

		// ---- detail panel ----
		d.method_25294(176, 48, 650, 328, 0xFF16141C);
		d.method_49601(176, 48, 474, 280, 0xFF3A3028);
		corners(d, 176, 48, 474, 280, GOLD);

		// The ruins view replaces the whole detail panel. The unindented else branch below draws
		// the weapon pages and runs to the closing braces just before the footer.
		if (anomalyView) {
			anomalies(d, mx, my);
		} else {

		// Tabs: four cells, the active one underlined.
		for (int i = 0; i < 4; i++) {
			final int index = i;
			// Four 110-wide tabs on a 114-unit pitch starting at 184, so the last one ends at 636.
			int x = 184 + i * 114;
			Hit hit1 = new Hit(x, 54, 110, 20, () -> page(index));
			hits.add(hit1);
			boolean on = this.tab == i;
			d.method_25294(x, 54, x + 110, 74, on ? 0xFF241C33 : hit1.contains(mx, my) ? 0xFF1E1B25 : 0xFF19171F);
			d.method_49601(x, 54, 110, 20, on ? 0xFF8A6BC0 : 0xFF4A3E30);
			if (on) {
				d.method_25294(x + 4, 72, x + 106, 74, 0xFFB99BE5);
			}
			d.method_25300(field_22793, TABS[i], x + 55, 60, on ? 0xE9D7FF : MUTED);
		}

		hline(d, 182, W - 16, 78, 0xFF3A3028);

		ArsenalEntry e = entry(this.selected);
		// Pages 0 and 1 share the preview on the left and the status bar at the bottom; pages 2
		// and 3 get a name header instead.
		if (tab == 0 || tab == 1) {
			// Overview and abilities show the 3D preview on the left.
			runes(d, 292, 192);
			model(d, e, 292, 192, 86);
			label(d, "\u21BA  Drag to rotate  \u21BB", 245, 292, MUTED);

			if (tab == 0) {
				overview(d, e, mx, my);
			} else {
				big(d, e.name().toUpperCase(Locale.ROOT), 410, 86, e.color(), 1.6f);
				label(d, "ABILITIES", 410, 104, GOLD);
				int y = 120;
				// steps holds the ability text separated by "|", escaped because split takes a
				// regex. Each part becomes a 48-unit card on a 54-unit pitch, so a fourth card
				// starts at 282 and ends at 326.
				for (String step : e.steps().split("\\|")) {
					// Each step is a card with an edge in the weapon's colour.
					d.method_25294(408, y - 4, 644, y + 44, 0xFF1F1B28);
					// OR-ing in 0xFF000000 turns the weapon's RGB colour into an opaque fill for
					// the card edge.
					d.method_25294(408, y - 4, 410, y + 44, 0xFF000000 | e.color());
					wrap(d, step, 416, y, 222, INK);
					y += 54;
				}
			}

			status(d, e);
		} else {

		// Name and role as the page header.
		big(d, e.name().toUpperCase(Locale.ROOT), 190, 86, e.color(), 1.6f);
		// Places the role 10 units after the name, whose width is multiplied by 1.6 to match the
		// big() scale above.
		label(d, e.role().toUpperCase(Locale.ROOT),
			192 + (int) (field_22793.method_1727(e.name().toUpperCase(Locale.ROOT)) * 1.6f) + 10, 90, GOLD);

		if (tab == 2) {
			discovery(d, e, mx, my);
		} else {
			crafting(d, e, mx, my);
		}
		}

		}

		// ---- footer ----
		hline(d, 10, W - 10, 334, frame);
		// In the ruins view the footer shows a hint instead of the arrow buttons, so the arrow
		// Hits exist only on the weapon pages.
		if (anomalyView) {
			String t = (ruinTab == 1 ? "Artifact" : "Ruins") + "     Click a weapon to return";
			label(d, t, (W - field_22793.method_1727(t)) / 2, 346, MUTED);
		} else {
			// selected - 1 and selected + 1 go through select(), which wraps them with floorMod.
			button(d, "<", 12, 340, 22, 20, false, mx, my, () -> select(this.selected - 1));
			button(d, ">", W - 34, 340, 22, 20, false, mx, my, () -> select(this.selected + 1));
			String t = "Navigate with \u2190 \u2192 to explore the arsenal.   1-4: pages";
			label(d, t, (W - field_22793.method_1727(t)) / 2, 346, MUTED);
		}

		// Pops the panel transform; tooltips are drawn after it with the raw mouse coordinates, so
		// they are not scaled with the panel.
		d.method_51448().method_22909();

		// An item tooltip takes precedence over a text tooltip.
		if (!this.hoverStack.method_7960()) {
			d.method_51446(field_22793, this.hoverStack, mouseX, mouseY);
		} else if (this.hoverText != null) {
			d.method_51438(field_22793, class_2561.method_43470(this.hoverText), mouseX, mouseY);
		}
	}

	private static final int VIOLET = 0xC69BFF;
	private static final int RED = 0xF0525E;

	/** The overview card: quote, the three big stats, ability, price. */
	private void overview(class_332 d, ArsenalEntry e, int mx, int my) {
		// Row layout: 0 quote, 1-9 three (label, value, unit) stats, 10 ability name, 11 ability
		// text, 12 price text. The row is chosen by the current weapon index.
		String[] o = OVERVIEW[this.selected];
		String title = e.name().toUpperCase(Locale.ROOT);
		// Shrinks long names to fit 232 units, capped at 2x; Math.max guards against a zero width.
		// Example: a title 145 units wide gives 232 / 145 = 1.6.
		float k = Math.min(2f, 232f / Math.max(1, field_22793.method_1727(title)));
		big(d, title, 410, 86, e.color(), k);
		// The role and quote follow the title height of 9*k, so they move up when the title is
		// smaller.
		label(d, e.role().toUpperCase(Locale.ROOT), 410, 88 + (int) (9 * k) + 3, GOLD);
		d.method_51439(field_22793, class_2561.method_43470(o[0]).method_27692(class_124.field_1056),
			410, 88 + (int) (9 * k) + 16, 0x9C8FC0, false);

		int y = 140;
		hline(d, 408, W - 16, y - 4, 0xFF3A3028);
		for (int i = 0; i < 3; i++) {
			// Stat rows sit on a 26-unit pitch. Entries 1 + i*3, 2 + i*3 and 3 + i*3 are the
			// label, value and unit of row i, so row 2 uses 7, 8 and 9.
			int ry = y + i * 26;
			big(d, STAT_ICON[i], 412, ry + 3, GOLD, 1.3f);
			label(d, o[1 + i * 3], 430, ry + 7, GOLD);
			big(d, o[2 + i * 3], 520, ry + 3, INK, 1.6f);
			// The unit follows the value, whose width is scaled by 1.6 like the big() call before
			// it.
			label(d, o[3 + i * 3], 524 + (int) (field_22793.method_1727(o[2 + i * 3]) * 1.6f), ry + 8, MUTED);
			hline(d, 408, W - 16, ry + 23, 0xFF2E2620);
		}

		int ay = 222;
		big(d, "\u2726", 411, ay, VIOLET, 1.4f);
		label(d, o[10], 430, ay, VIOLET);
		small(d, o[11], 430, ay + 12, 210, INK);
		hline(d, 408, W - 16, ay + 33, 0xFF2E2620);
		int py = ay + 40;
		big(d, "\u2764", 411, py - 1, RED, 1.4f);
		label(d, "PRICE", 430, py, RED);
		small(d, o[12], 430, py + 12, 210, INK);
	}

	/** Acquired / learned bar below the preview pages. */
	private void status(class_332 d, ArsenalEntry e) {
		// A 462-wide bar split at x = 413. Each label is centred in its half by averaging the
		// half's ends and subtracting the text width: a 100-wide a1 lands at (182 + 413 - 100) / 2
		// = 247.
		int y = 302;
		d.method_25294(182, y, W - 16, y + 22, 0xFF1A1722);
		d.method_49601(182, y, 462, 22, 0xFF6E5A3C);
		int mid = 413;
		d.method_25294(mid, y + 4, mid + 1, y + 18, 0xFF4A3E30);

		boolean fist = relic(this.selected);
		// acquired and learned are separate bitmasks in CodexClient, tested with the same weapon
		// bit.
		boolean acquired = !fist && (CodexClient.acquired & (1 << this.selected)) != 0;
		boolean learned = !fist && (CodexClient.learned & (1 << this.selected)) != 0;
		String a1 = fist ? "\u25C6  BOSS RELIC" : acquired ? "\u25C6  WEAPON ACQUIRED" : "\u25C7  NOT YET ACQUIRED";
		String a2 = fist ? "CANNOT BE FORGED" : learned ? "\u2630  BLUEPRINT LEARNED" : "\u2630  BLUEPRINT UNKNOWN";
		label(d, a1, (182 + mid - field_22793.method_1727(a1)) / 2, y + 7, fist || acquired ? VIOLET : MUTED);
		label(d, a2, (mid + W - 16 - field_22793.method_1727(a2)) / 2, y + 7, learned ? GOLD : fist ? MUTED : 0xC9B48A);
	}

	/** One weapon's model, centred on the runes, spinning on its axis. */
	private void model(class_332 d, ArsenalEntry e, int x, int y, int size) {
		d.method_51452();
		// WeaponPreviewLayout supplies a per-weapon fit factor and a pivot point (x, y, z) for
		// this weapon id.
		WeaponPreviewLayout.Layout layout = WeaponPreviewLayout.of(e.id());
		float fit = layout.fit();
		class_4587 m = d.method_51448();
		m.method_22903();
		// z = 120 lifts the model in front of the flat panel. The negative y scale flips the
		// vertical axis for the model, and every axis is multiplied by the layout's fit.
		m.method_46416(x, y, 120f);
		m.method_22905(size * fit, -size * fit, size * fit);
		// A fixed 12-degree tilt is applied first, then the spin by rotation.
		m.method_22907(class_7833.field_40714.rotationDegrees(12f));
		m.method_22907(class_7833.field_40716.rotationDegrees(this.rotation));
		class_308.method_24210();
		// Paired weapons are drawn side by side, the second one turned around.
		boolean pair = e.id().equals("riftwalker") || e.id().equals("chronobreak");
		for (int i = 0; i < (pair ? 2 : 1); i++) {
			m.method_22903();
			if (pair) {
				m.method_22904(i == 0 ? -0.4 : 0.4, 0.0, 0.0);
				m.method_22905(1.1f, 1.1f, 1.1f);
				if (i == 1) {
					m.method_22907(class_7833.field_40716.rotationDegrees(180f));
				}
			}
			// Move the layout's pivot point to the origin.
			m.method_46416(-layout.x(), -layout.y(), -layout.z());
			class_1799 stack = e.stack();
			field_22787.method_1480().method_23179(stack, class_811.field_4319, false, m, d.method_51450(),
				0xF000F0, class_4608.field_21444,
				field_22787.method_1480().method_4019(stack, field_22787.field_1687, field_22787.field_1724, 0));
			m.method_22909();
		}
		d.method_51452();
		class_308.method_24211();
		m.method_22909();
	}

	/** The ruins page: ruin cards, traces and the artifact slot. */
	private void anomalies(class_332 d, int mx, int my) {
		// Ruin, trace and artifact tabs.
		button(d, "FORGE", 398, 54, 50, 18, ruinTab == 0, mx, my, () -> ruinTab = 0);
		button(d, "GREENHOUSE", 451, 54, 76, 18, ruinTab == 2, mx, my, () -> ruinTab = 2);
		button(d, "MOAT", 530, 54, 46, 18, ruinTab == 3, mx, my, () -> ruinTab = 3);
		button(d, "ARTIFACT", 579, 54, 62, 18, ruinTab == 1, mx, my, () -> ruinTab = 1);
		button(d, T("codex.armageddon.traces.tab"), 322, 54, 72, 18, ruinTab == 4, mx, my, () -> ruinTab = 4);
		// The artifact and traces pages return early, before the shared ruins heading, because
		// they draw their own headings.
		if (ruinTab == 1) {
			artifact(d, mx, my);
			return;
		}
		if (ruinTab == 4) {
			traces(d, mx, my);
			return;
		}
		label(d, "RUINS", 190, 60, GOLD);
		small(d, "Old ruins still hold their guardian. Step inside and it wakes. "
			+ "Each ruin can be cleared once; the guardian keeps a blueprint and its artifact.",
			190, 73, 200, MUTED);

		// The greenhouse and moat cards follow the heading; ruinTab 0 falls through to the forge
		// card below.
		if (ruinTab == 2) {
			greenhouse(d);
			return;
		}
		if (ruinTab == 3) {
			fortress(d);
			return;
		}

		// The forge card: icon, name, status and the guardian's moves.
		int y = 90;
		// Card frame shared by all three ruin cards: a 206-tall box with a 2-wide coloured strip
		// on its left edge.
		d.method_25294(183, y, W - 19, y + 206, 0xFF1E1A27);
		d.method_49601(183, y, 458, 206, 0xFF3F3549);
		d.method_25294(183, y, 185, y + 206, 0xFFFF8A3A);
		// Item icon drawn at 2x, with the same push, translate, scale, pop pattern as big().
		d.method_51448().method_22903();
		d.method_51448().method_46416(194f, y + 10, 0f);
		d.method_51448().method_22905(2f, 2f, 1f);
		d.method_51427(new class_1799(class_1802.field_16306), 0, 0);
		d.method_51448().method_22909();

		label(d, "RUINED FORGE", 232, y + 8, EMBER);
		// The cleared count takes precedence over the found count; with neither the card reads
		// "Not yet found". The label is right-aligned to W - 26.
		String st = CodexClient.forgeDefeated > 0 ? "Cleared: " + CodexClient.forgeDefeated
			: CodexClient.forgeFound > 0 ? "Found: " + CodexClient.forgeFound : "Not yet found";
		label(d, st, W - 26 - field_22793.method_1727(st), y + 8,
			CodexClient.forgeDefeated > 0 ? GOLD : MUTED);
		small(d, "Overworld, on open flat ground. Broken stone walls around a cold hearth"
			+ " with a tall chimney.", 232, y + 21, 400, INK);

		String[][] rows = {
			{"FORGE COLOSSUS", "Rises from the hearth when you enter. "
				+ "Slow, heavy, and it always shows what comes next."},
			{"ANVIL SLAM", "It raises the hammer and a circle marks the ground. "
				+ "Step out of the circle."},
			{"SPARK TRAIL", "A glowing line runs along the ground toward you. "
				+ "Step to the side before it ignites."},
			{"OVERHEAT", "It plants itself and heats up - almost no damage gets through. "
				+ "Then a heat wave rolls outward: jump over it. "
				+ "Afterwards it is burnt out and takes extra damage."},
			{"REWARD", "Your own Forge Heart artifact, and a chest at the hearth: "
				+ "always one arsenal blueprint, plus diamonds, iron, gold and a strong enchanted book."},
		};
		rows(d, rows, y, EMBER);
		small(d, "Leave the ruin for half a minute and the colossus returns to the hearth, fully repaired.",
			196, y + 188, 440, MUTED);
	}

	private void greenhouse(class_332 d) {
		int y = 90;
		d.method_25294(183, y, W - 19, y + 206, 0xFF1E1A27);
		d.method_49601(183, y, 458, 206, 0xFF3F3549);
		d.method_25294(183, y, 185, y + 206, 0xFF8CCB4E);
		d.method_51448().method_22903();
		d.method_51448().method_46416(194f, y + 10, 0f);
		d.method_51448().method_22905(2f, 2f, 1f);
		d.method_51427(new class_1799(class_1802.field_28651), 0, 0);
		d.method_51448().method_22909();

		label(d, "OVERGROWN GREENHOUSE", 232, y + 8, LEAF);
		String st = CodexClient.greenDefeated > 0 ? "Cleared: " + CodexClient.greenDefeated
			: CodexClient.greenFound > 0 ? "Found: " + CodexClient.greenFound : "Not yet found";
		label(d, st, W - 26 - field_22793.method_1727(st), y + 8,
			CodexClient.greenDefeated > 0 ? GOLD : MUTED);
		small(d, "Overworld, in green lands. A huge glass house with green copper ribs, "
			+ "broken roof, and plants everywhere.", 232, y + 21, 400, INK);

		String[][] rows = {
			{"THORN MOTHER", "Rooted in the middle and turns slowly. "
				+ "Her bark stops almost everything."},
			{"VINE SWEEP", "One arm pulls back and a ground strip lights up. "
				+ "Then it sweeps across. Leave the strip."},
			{"THORN RUN", "Roots burst from the ground one after another along a line. "
				+ "Step to the side."},
			{"BLOOM", "The crown opens and shoots seed pods at marked spots. "
				+ "Thorn patches stay for a few seconds."},
			{"ROOT TUBERS", "Three tubers feed her. Only her own sweep can break them: "
				+ "stand behind a tuber. When all three burst, her core is open for one phase."},
			{"REWARD", "Your own Living Vine artifact, and a chest by the seed: "
				+ "one arsenal blueprint, emeralds, gold, nature loot and a strong enchanted book."},
		};
		rows(d, rows, y, LEAF);
	}

	private void fortress(class_332 d) {
		int y = 90;
		d.method_25294(183, y, W - 19, y + 206, 0xFF1E1A27);
		d.method_49601(183, y, 458, 206, 0xFF3F3549);
		d.method_25294(183, y, 185, y + 206, 0xFFBFE4FF);
		d.method_51448().method_22903();
		d.method_51448().method_46416(194f, y + 10, 0f);
		d.method_51448().method_22905(2f, 2f, 1f);
		d.method_51427(new class_1799(class_1802.field_8161), 0, 0);
		d.method_51448().method_22909();

		label(d, "SUNKEN FORTRESS", 232, y + 8, COLD);
		String st = CodexClient.moatDefeated > 0 ? "Cleared: " + CodexClient.moatDefeated
			: CodexClient.moatFound > 0 ? "Found: " + CodexClient.moatFound : "Not yet found";
		label(d, st, W - 26 - field_22793.method_1727(st), y + 8,
			CodexClient.moatDefeated > 0 ? GOLD : MUTED);
		small(d, "Overworld, in swamps. A walled fortress around a flooded basin."
			+ " A mossy island rises from the water.", 232, y + 21, 400, INK);

		String[][] rows = {
			{"MOAT KING", "The island is his back. Turn the sluice wheel on the rampart: "
				+ "the water drains and he rises."},
			{"RAM", "He lowers his skull and scrapes; a lane lights up. Step aside - "
				+ "and lure him into a pillar."},
			{"STUNNED", "If he hits a pillar, it breaks and he lies dazed for a few seconds. "
				+ "Every hit counts more."},
			{"TAIL SWEEP", "His rear turns in and the area behind him glows. "
				+ "Stay near his head."},
			{"JAW GRAB", "Slow, wide open bite. Dodge it and his jaw sticks in the ground: "
				+ "hit the bare throat."},
			{"REWARD", "Your own Last Breath, and a chest by the wheel: blueprint, "
				+ "emeralds, diamonds, book."},
		};
		rows(d, rows, y, COLD);
		small(d, "Below half health his back plates break off: he gets faster and fiercer, "
			+ "but his back takes full damage.", 196, y + 184, 440, MUTED);
	}

	/** Two-column rows used by every ruin card. */
	private void rows(class_332 d, String[][] rows, int y, int color) {
		// The first row starts 44 units below the card top. Body text over 90 characters gets 32
		// units instead of 24, leaving room for a wrapped second line.
		int ry = y + 44;
		for (String[] row : rows) {
			// The REWARD row always uses gold; other labels use the card's colour.
			label(d, row[0], 196, ry, row[0].equals("REWARD") ? GOLD : color);
			small(d, row[1], 300, ry + 1, 334, INK);
			ry += row[1].length() > 90 ? 32 : 24;
		}
	}

	/** Small word-wrapped body text at 0.75 scale. */
	private void small(class_332 d, String text, int x, int y, int width, int color) {
		// Wraps at width / 0.75 in unscaled units so the text fills width after the 0.75 scale:
		// width 400 wraps at 533. Lines are 11 unscaled units apart, about 8.25 on screen.
		d.method_51448().method_22903();
		d.method_51448().method_46416(x, y, 0f);
		d.method_51448().method_22905(0.75f, 0.75f, 1f);
		int yy = 0;
		for (class_5481 line : field_22793.method_1728(class_2561.method_43470(text), (int) (width / 0.75f))) {
			d.method_51430(field_22793, line, 0, yy, color, false);
			yy += 11;
		}
		d.method_51448().method_22909();
	}

	/** The Artifact page: the worn artifact, artifacts in the inventory and the collection. */
	private void artifact(class_332 d, int mx, int my) {
		// Checks whether the Trinkets mod is loaded, only to add a sentence about the shared slot.
		boolean trinkets = FabricLoader.getInstance().isModLoaded("trinkets");
		// While locked, the card border turns red and the equip and unequip buttons are replaced
		// by labels.
		boolean locked = Artifacts.clientLocked;

		label(d, "ARTIFACT", 190, 60, GOLD);
		small(d, "One artifact at a time. You can only change it out of combat."
			+ (trinkets ? " Same slot as Trinkets (Chest > Artifact)." : ""), 190, 73, 270, MUTED);

		// The worn artifact: icon, name, tooltip and meter.
		class_1799 on = ArtifactClient.mine();
		int y = 90;
		d.method_25294(183, y, W - 19, y + 92, 0xFF1E1A27);
		d.method_49601(183, y, 458, 92, locked ? 0xFF7A3030 : 0xFF3F3549);
		d.method_25294(183, y, 185, y + 92, 0xFFFF8A3A);
		d.method_25294(194, y + 12, 230, y + 48, 0xFF15121B);
		d.method_49601(194, y + 12, 36, 36, 0xFF8A6A3A);
		if (on.method_7960()) {
			label(d, "No artifact worn", 242, y + 10, MUTED);
			small(d, "Defeat a ruin guardian to earn its artifact, then equip it here"
				+ " or with right-click.", 242, y + 24, 390, MUTED);
		} else {
			d.method_51448().method_22903();
			d.method_51448().method_46416(196f, y + 14, 0f);
			d.method_51448().method_22905(2f, 2f, 1f);
			d.method_51427(on, 0, 0);
			d.method_51448().method_22909();
			label(d, on.method_7964().getString().toUpperCase(Locale.ROOT), 242, y + 10, EMBER);
			// The item's registry path selects the tooltip keys tooltip.armageddon.<path>.0 and
			// .1.
			String key = class_7923.field_41178.method_10221(on.method_7909()).method_12832();
			small(d, class_2561.method_43471(
				"tooltip.armageddon." + key + ".0").getString(), 242, y + 23, 390, INK);
			small(d, class_2561.method_43471(
				"tooltip.armageddon." + key + ".1").getString(), 242, y + 35, 390, MUTED);
			if (on.method_31574(Artifacts.LIVING_VINE)) {
				// The bar runs from 272 to 472, 200 units filled at 2 per point, so 100 fills it.
				// All three meters take their value from ArtifactClient.myHeat().
				int en = ArtifactClient.myHeat();
				label(d, "LIFE", 242, y + 52, GOLD);
				d.method_25294(272, y + 53, 472, y + 59, 0xFF10200E);
				d.method_25294(272, y + 53, 272 + 2 * en, y + 59, 0xFF6FD04A);
				label(d, "" + en, 478, y + 52, INK);
			}
			if (on.method_31574(Artifacts.LAST_BREATH)) {
				// The bar runs from 282 to 472, 190 units at 1.9 per point, full at 100. Minutes
				// left are one per 10 missing points, rounded up: c = 37 gives ceil(6.3) = 7,
				// shown as "~7 min".
				int c = ArtifactClient.myHeat();
				label(d, "BREATH", 242, y + 52, GOLD);
				d.method_25294(282, y + 53, 472, y + 59, 0xFF141820);
				d.method_25294(282, y + 53, 282 + (int) (1.9 * c), y + 59, c >= 100 ? 0xFFDDF2FF : 0xFF6A7A8A);
				int min = (int) Math.ceil((100 - c) / 10.0);
				label(d, c >= 100 ? "READY" : "~" + min + " min", 478, y + 52, c >= 100 ? GOLD : INK);
			}
			if (on.method_31574(Artifacts.FORGE_HEART)) {
				int heat = ArtifactClient.myHeat();
				label(d, "HEAT", 242, y + 52, GOLD);
				d.method_25294(272, y + 53, 472, y + 59, 0xFF201410);
				// Same 200-unit bar; its colour brightens from 25 on, and the mark at 272 + 50
				// sits where 25 * 2 ends.
				d.method_25294(272, y + 53, 272 + 2 * heat, y + 59, heat >= 25 ? 0xFFFF8A20 : 0xFF8A4020);
				int mk = 272 + 50; // the 25-heat threshold mark
				d.method_25294(mk, y + 51, mk + 1, y + 61, 0xFFE8E0D0);
				label(d, "" + heat, 478, y + 52, INK);
			}
			if (locked) {
				label(d, "IN COMBAT - LOCKED", 242, y + 72, RED);
			} else {
				button(d, "UNEQUIP", 242, y + 68, 80, 18, false, mx, my, ArtifactClient::unequip);
			}
		}

		// Up to three artifacts from the inventory, each with an equip button.
		y = 188;
		label(d, "IN YOUR INVENTORY", 190, y, GOLD);
		int n = 0;
		class_1661 inv = field_22787.field_1724.method_31548();
		// Scans the slots in order and stops after three artifacts; each slot index is copied to a
		// final for the equip lambda.
		for (int i = 0; i < inv.method_5439() && n < 3; i++) {
			class_1799 st = inv.method_5438(i);
			if (!(st.method_7909() instanceof ArtifactItem)) {
				continue;
			}
			int ry = y + 12 + n * 24;
			final int slot = i;
			d.method_25294(183, ry, W - 19, ry + 22, 0xFF19171F);
			d.method_51427(st, 190, ry + 3);
			label(d, st.method_7964().getString(), 212, ry + 7, INK);
			if (!locked) {
				button(d, "EQUIP", 560, ry + 2, 74, 18, false, mx, my,
					() -> ArtifactClient.equip(slot));
			} else {
				label(d, "locked", 590, ry + 7, RED);
			}
			n++;
		}
		if (n == 0) {
			small(d, "None. Artifacts only work in the artifact slot, never from the inventory.",
				190, y + 14, 440, MUTED);
		}

		// Collection: six slots with a ? until found.
		y = 278;
		label(d, "COLLECTION", 190, y, GOLD);
		List<class_1792> all = Artifacts.ALL;
		// Six fixed slots 30 units apart; slots past the end of Artifacts.ALL show a dim "?".
		for (int i = 0; i < 6; i++) {
			int x = 190 + i * 30;
			d.method_25294(x, y + 12, x + 24, y + 36, 0xFF15121B);
			d.method_49601(x, y + 12, 24, 24, 0xFF4A3E30);
			if (i < all.size()) {
				class_1799 st = new class_1799(all.get(i));
				// Owned means equal to the worn stack or present in the inventory; only owned
				// slots show the item and its tooltip.
				boolean have = class_1799.method_7984(on, st) || inv.method_7379(st);
				if (have) {
					d.method_51427(st, x + 4, y + 16);
				} else {
					label(d, "?", x + 9, y + 20, MUTED);
				}
				if (mx >= x && mx < x + 24 && my >= y + 12 && my < y + 36 && have) {
					this.hoverStack = st;
				}
			} else {
				label(d, "?", x + 9, y + 20, 0xFF4A4550);
			}
		}
		small(d, "Six ruin guardians, six artifacts. Each artifact carries the guardian's own trick.",
			380, y + 16, 250, MUTED);
	}

	private void discovery(class_332 d, ArsenalEntry e, int mx, int my) {
		// Where the plan lies: a picture box on the left.
		d.method_25294(184, 124, 370, 250, 0xFF20212A);
		d.method_49601(184, 124, 186, 126, 0xFF65563F);
		// A crude skyline in a darker shade of the weapon's colour.
		int tint = 0xFF000000 | ((e.color() >> 1) & 0x7F7F7F);
		d.method_25294(203, 218, 352, 226, 0xFF37343E);
		for (int k = 0; k < 5; k++) {
			int x = 215 + k * 25;
			// Heights of 20, 30 or 40 cycle with k and shift with the weapon index, so each weapon
			// gets a different skyline.
			int h = 20 + ((k + this.selected) % 3) * 10;
			d.method_25294(x, 218 - h, x + 15, 218, tint);
			d.method_25294(x - 2, 216 - h, x + 17, 220 - h, 0xFF514657);
		}
		// The landmark item, drawn large above the skyline.
		d.method_51448().method_22903();
		d.method_51448().method_46416(252f, 143f, 0f);
		d.method_51448().method_22905(3f, 3f, 1f);
		// The entry's landmark id selects the item drawn at 3x above the skyline.
		d.method_51427(new class_1799(
			class_7923.field_41178.method_10223(class_2960.method_60656(e.landmark()))), 0, 0);
		d.method_51448().method_22909();

		wrap(d, e.region(), 194, 260, 175, GOLD);

		// Field notes on the right.
		label(d, "FIELD NOTES", 389, 127, GOLD);
		int y = 146;
		// Each wrap returns the next y, so the blueprint line and the button follow however many
		// lines the clue took.
		y = wrap(d, "\"" + e.clue() + "\"", 389, y, 245, INK);
		y = wrap(d, "Blueprint: " + e.plan(), 389, y + 14, 245, e.color());

		// The location stays hidden until revealed.
		button(d, hints[this.selected] ? "HIDE LOCATION" : "REVEAL LOCATION",
			389, y + 12, 171, 21, hints[this.selected], mx, my,
			() -> hints[this.selected] = !hints[this.selected]);
		if (hints[this.selected]) {
			wrap(d, e.location(), 389, y + 42, 245, INK);
		}

		wrap(d, relic(this.selected)
				? "Boss relics are not learned. Every victory over a Warden of that rift counts towards"
					+ " your guaranteed relic."
				: "Find the plan. Right-click it once to learn it permanently. Duplicate plans can be traded.",
			190, 296, 438, MUTED);
	}

	private void crafting(class_332 d, ArsenalEntry e, int mx, int my) {
		boolean learned = !relic(this.selected) && (CodexClient.learned & (1 << this.selected)) != 0;
		label(d, relic(this.selected) ? "BOSS RELIC"
			: learned ? "LEARNED - READY TO FORGE" : "LOCKED - FIND THE BLUEPRINT",
			190, 127, !learned && !relic(this.selected) ? e.color() : GOLD);

		// The recipe is looked up by the entry's identifier through field_22787.method_1562();
		// when that is null, the page falls back to the unavailable message.
		Optional<class_8786<?>> entry = field_22787.method_1562() == null ? Optional.empty()
			: field_22787.method_1562().method_2877().method_8130(e.identifier());
		if (relic(this.selected)) {
			String w = this.selected == 10 ? "Anomaly Warden" : this.selected == 11 ? "Ember Warden" : "Time Warden";
			wrap(d, "Boss relics cannot be forged. Defeat the " + w
				+ ": 25% chance, 60% when the rift is overcharged, guaranteed by your fifth victory over it.",
				190, 160, 430, INK);
			return;
		}
		if (entry.isEmpty()) {
			wrap(d, "This recipe is unavailable on the current server.", 190, 160, 430, MUTED);
			return;
		}
		class_1860<?> recipe = entry.get().comp_1933();
		class_2371<class_1856> ingredients = recipe.method_8117();
		// Shaped recipes give their grid width; any other recipe is laid out three per row.
		// Example: with rw = 3, ingredient 4 sits at column 1, row 1, i.e. x = 222, y = 180.
		int rw = recipe instanceof class_1869 shaped ? shaped.method_8150() : 3;
		// A LinkedHashMap keeps insertion order, so materials are listed in the order they first
		// appear in the grid.
		Map<String, Integer> totals = new LinkedHashMap<>();
		for (int i = 0; i < ingredients.size(); i++) {
			// Ingredients with several matches cycle through them.
			class_1799[] matches = ingredients.get(i).method_8105();
			// Every 1200 ms the shown match advances by one, wrapping by the number of matches; an
			// ingredient with no matches is left as an empty cell.
			class_1799 s = matches.length == 0 ? class_1799.field_8037
				: matches[(int) ((System.currentTimeMillis() / 1200) % matches.length)];
			int x = 196 + (i % rw) * 26;
			int y = 154 + (i / rw) * 26;
			d.method_25294(x, y, x + 24, y + 24, 0xFF302C36);
			d.method_49601(x, y, 24, 24, 0xFF645740);
			if (!s.method_7960()) {
				d.method_51427(s, x + 4, y + 4);
				if (mx >= x && mx < x + 24 && my >= y && my < y + 24) {
					this.hoverStack = s;
				}
				// Counts are keyed by display name, and alternatives get a suffix, so "Iron Ingot"
				// and "Iron Ingot (or alternative)" are counted separately.
				String name = s.method_7964().getString()
					+ (matches.length > 1 ? " (or alternative)" : "");
				totals.merge(name, 1, Integer::sum);
			}
		}
		label(d, ">", 287, 187, GOLD);
		class_1799 result = recipe.method_8110(field_22787.field_1687.method_30349());
		d.method_25294(307, 176, 339, 208, 0xFF37303D);
		d.method_51427(result, 315, 184);
		d.method_51431(field_22793, result, 315, 184);
		if (mx >= 307 && mx < 339 && my >= 176 && my < 208) {
			this.hoverStack = result;
		}

		label(d, "MATERIALS", 370, 155, GOLD);
		int y = 174;
		for (Map.Entry<String, Integer> total : totals.entrySet()) {
			// Long names never bleed into the next row.
			y = wrap(d, total.getValue() + " x " + total.getKey(), 370, y, 260, INK) + 4;
		}
		wrap(d, "Recipe loaded from the server. Hover ingredients for details.", 190, 243, 430, MUTED);
		wrap(d, "Learn the plan once, then forge at a crafting table. "
			+ "Automatic crafters cannot use personal blueprint knowledge.", 190, 277, 430, MUTED);
		label(d, "Codex recipe: 1 book + 1 amethyst shard (shapeless)", 190, 316, GOLD);
	}

	// ---- forgotten traces ----

	private static final class_2960[] SKETCH = {
		class_2960.method_60655("armageddon", "textures/gui/codex/sketch_forge.png"),
		class_2960.method_60655("armageddon", "textures/gui/codex/sketch_greenhouse.png"),
		class_2960.method_60655("armageddon", "textures/gui/codex/sketch_moat.png")};
	private static final class_2960 SIGN = class_2960.method_60655(
		"armageddon", "textures/gui/codex/sketch_sign.png");
	/**
	 * RGB colours per ruin index (0 forge, 1 greenhouse, 2 moat), the same order as SKETCH,
	 * found() and cleared().
	 */
	private static final int[] RUIN_COLOR = {0xFF8A3A, 0x8CCB4E, 0xBFE4FF};

	private static String T(String key, Object... args) {
		// Translates key with args and returns the plain string for the string-based drawing
		// helpers.
		return class_2561.method_43469(key, args).getString();
	}

	/** A word-wrapped text component at 0.75 scale. */
	private void smallText(class_332 d, class_2561 t, int x, int y, int width, int color) {
		d.method_51448().method_22903();
		d.method_51448().method_46416(x, y, 0f);
		d.method_51448().method_22905(0.75f, 0.75f, 1f);
		int yy = 0;
		for (class_5481 line : field_22793.method_1728(t, (int) (width / 0.75f))) {
			d.method_51430(field_22793, line, 0, yy, color, false);
			yy += 10;
		}
		d.method_51448().method_22909();
	}

	private int smallLines(String s, int width) {
		// Counts the lines small() would produce at the same width, so callers can place text
		// below it.
		return field_22793.method_1728(class_2561.method_43470(s), (int) (width / 0.75f)).size();
	}

	private static boolean defeatedAll() {
		// True only once each of the three ruin kinds has been cleared at least once. It unlocks
		// the sign image and is passed to Clues.inscription.
		return CodexClient.forgeDefeated > 0 && CodexClient.greenDefeated > 0
			&& CodexClient.moatDefeated > 0;
	}

	private static int found(int ruin) {
		// Ruin index 0 is the forge, 1 the greenhouse, and any other value the moat.
		return ruin == 0 ? CodexClient.forgeFound : ruin == 1 ? CodexClient.greenFound : CodexClient.moatFound;
	}

	private static int cleared(int ruin) {
		return ruin == 0 ? CodexClient.forgeDefeated : ruin == 1 ? CodexClient.greenDefeated : CodexClient.moatDefeated;
	}

	/** Direction and rough distance to a ruin target, or null without a target or player. */
	private String bearing(long target) {
		// Long.MIN_VALUE marks the absence of a target in CodexClient.targets.
		if (target == Long.MIN_VALUE || field_22787 == null || field_22787.field_1724 == null) {
			return null;
		}
		class_2338 t = class_2338.method_10092(target);
		// Horizontal only: offsets from the block's centre in x and z, ignoring y. Example: a
		// target 100 blocks away along each of x and z gives dist ≈ 141.
		double dx = t.method_10263() + 0.5 - field_22787.field_1724.method_23317();
		double dz = t.method_10260() + 0.5 - field_22787.field_1724.method_23321();
		double dist = Math.sqrt(dx * dx + dz * dz);
		// Within 64 blocks a "near" message replaces direction and distance.
		if (dist < 64) {
			return T("codex.armageddon.traces.near");
		}
		// Clues.sector picks one of the eight direction keys in this order, and Clues.rough turns
		// dist into the text shown.
		String dir = T("armageddon.dir." + new String[] {"n", "ne", "e", "se", "s", "sw", "w", "nw"}[
			Clues.sector(dx, dz)]);
		return T("codex.armageddon.traces.bearing", dir, Clues.rough(dist));
	}

	private void traces(class_332 d, int mx, int my) {
		// known holds one bit per found trace, tested against each Clue's bit().
		long known = CodexClient.clues;
		label(d, T("codex.armageddon.traces.title"), 190, 60, GOLD);
		small(d, T("codex.armageddon.traces.intro"), 190, 73, 440, MUTED);

		// The three field-sketch cards.
		int sighted = Clue.sighted(known);
		// order fixes both the card order and the grouping of the journal below.
		int[] order = {0, 1, 2};
		for (int k = 0; k < 3; k++) {
			int ruin = order[k];
			// Three 150-wide cards on a 154-unit pitch starting at 183.
			int x = 183 + k * 154;
			int y = 95;
			boolean seen = ((sighted >> ruin) & 1) != 0 || found(ruin) > 0;
			d.method_25294(x, y, x + 150, y + 84, 0xFF1E1A27);
			d.method_49601(x, y, 150, 84, 0xFF3F3549);
			d.method_25294(x, y, x + 150, y + 2, 0xFF000000 | RUIN_COLOR[ruin]);
			if (seen) {
				d.method_25294(x + 4, y + 5, x + 64, y + 45, 0xFFD9C8A0);
				d.method_51448().method_22903();
				d.method_51448().method_46416(x + 4, y + 5, 0f);
				// The 96 by 64 sketch at 0.625 scale fills the 60 by 40 frame.
				d.method_51448().method_22905(0.625f, 0.625f, 1f);
				RenderSystem.enableBlend();
				d.method_25290(SKETCH[ruin], 0, 0, 0f, 0f, 96, 64, 96, 64);
				RenderSystem.disableBlend();
				d.method_51448().method_22909();
				small(d, T("clue.armageddon.ruin." + Clue.RUIN_KEY[ruin] + ".name"),
					x + 68, y + 6, 78, RUIN_COLOR[ruin]);
				String st = cleared(ruin) > 0 ? T("codex.armageddon.traces.status.cleared")
					: found(ruin) > 0 ? T("codex.armageddon.traces.status.found")
					: T("codex.armageddon.traces.status.sought");
				small(d, st, x + 68, y + 24, 78, cleared(ruin) > 0 ? GOLD : MUTED);
				String b = bearing(CodexClient.targets[ruin]);
				if (b != null) {
					small(d, "\u27A4 " + b, x + 68, y + 34, 78, 0x7FD8E8);
				}
				String land = T("clue.armageddon.ruin." + Clue.RUIN_KEY[ruin] + ".land");
				// Shows only the text after the first colon; with no colon, or a colon at index 0,
				// the whole string is kept.
				int c = land.indexOf(':');
				small(d, c > 0 ? land.substring(c + 1).trim() : land, x + 5, y + 48, 140, INK);
			} else {
				d.method_25294(x + 4, y + 5, x + 64, y + 45, 0xFF15121B);
				d.method_49601(x + 4, y + 5, 60, 40, 0xFF3A3028);
				big(d, "?", x + 30, y + 17, MUTED, 1.6f);
				label(d, "???", x + 68, y + 7, MUTED);
				small(d, T("codex.armageddon.traces.no_trace"), x + 5, y + 48, 140, MUTED);
			}
		}

		// Left column: the field journal, one short entry per found trace.
		List<Clue> list = new ArrayList<>();
		for (int ruin : order) {
			for (Clue c : Clue.ALL) {
				if (c.ruin == ruin && (known & c.bit()) != 0) {
					list.add(c);
				}
			}
		}
		int lx = 183;
		int ly = 182;
		int lw = 222;
		int rows = 12;
		d.method_25294(lx, ly, lx + lw, 326, 0xFF19171F);
		d.method_49601(lx, ly, lw, 326 - ly, 0xFF3A3028);
		small(d, T("codex.armageddon.traces.list", list.size(), Clue.ALL.length),
			lx + 6, ly + 4, 200, GOLD);
		// Clamps the scroll so the last page is full: 15 entries with 12 rows allow 0..3. The
		// clamp happens here because method_25401 only keeps the value from going below zero.
		traceScroll = Math.max(0, Math.min(traceScroll, Math.max(0, list.size() - rows)));
		if (list.isEmpty()) {
			small(d, T("codex.armageddon.traces.none"), lx + 6, ly + 18, lw - 12, MUTED);
		}
		// Rows are 11 units apart, showing at most 12 entries starting at traceScroll.
		for (int i = 0; i < rows && i + traceScroll < list.size(); i++) {
			Clue c = list.get(i + traceScroll);
			int ry = ly + 15 + i * 11;
			final int id = c.ordinal();
			// Clicking an entry selects it by ordinal and switches the right column to the detail
			// view.
			Hit hit = new Hit(lx + 2, ry, lw - 4, 11, () -> {
				traceSel = id;
				traceView = 0;
			});
			hits.add(hit);
			boolean on = traceSel == id && traceView == 0;
			if (on) {
				d.method_25294(lx + 2, ry, lx + lw - 2, ry + 11, 0xFF2B2140);
			} else if (hit.contains(mx, my)) {
				d.method_25294(lx + 2, ry, lx + lw - 2, ry + 11, 0xFF221F2A);
			}
			d.method_25294(lx + 6, ry + 4, lx + 9, ry + 7, 0xFF000000 | RUIN_COLOR[c.ruin]);
			small(d, T(c.titleKey()), lx + 13, ry + 2, lw - 20, on ? 0xE9D7FF : INK);
		}
		if (list.size() > rows) {
			// With 15 entries at scroll 3 this reads "4-15".
			String sc = (traceScroll + 1) + "-" + Math.min(list.size(), traceScroll + rows) + " \u21C5";
			small(d, sc, lx + lw - 40, ly + 4, 40, MUTED);
		}

		// Right column: the selected entry, the links, or the sign.
		int rx = 410;
		int ry = 182;
		int rw = 231;
		// The three view buttons set the static traceView: 0 detail, 1 links, 2 sign.
		button(d, T("codex.armageddon.traces.view.detail"), rx, ry, 74, 13, traceView == 0, mx, my,
			() -> traceView = 0);
		button(d, T("codex.armageddon.traces.view.links"), rx + 78, ry, 76, 13, traceView == 1, mx, my,
			() -> traceView = 1);
		button(d, T("codex.armageddon.traces.view.sign"), rx + 158, ry, 73, 13, traceView == 2, mx, my,
			() -> traceView = 2);
		int cy = ry + 17;
		d.method_25294(rx, cy, rx + rw, 326, 0xFF1E1A27);
		d.method_49601(rx, cy, rw, 326 - cy, 0xFF3F3549);

		if (traceView == 0) {
			// Nothing is shown unless the selection's bit is set in known; -1 means no selection.
			if (traceSel < 0 || (known & (1L << traceSel)) == 0) {
				small(d, T("codex.armageddon.traces.select"), rx + 6, cy + 6, rw - 12, MUTED);
				return;
			}
			Clue c = Clue.of(traceSel);
			small(d, T(c.titleKey()), rx + 6, cy + 5, rw - 12, GOLD);
			small(d, T("codex.armageddon.traces.origin", T("clue.armageddon.ruin."
				+ Clue.RUIN_KEY[c.ruin] + ".name")), rx + 6, cy + 15, rw - 12, MUTED);
			String text = T(c.textKey());
			small(d, text, rx + 6, cy + 27, rw - 12, INK);
			// Uses smallLines times 11, the spacing of small(), to start just below the body text.
			int ty = cy + 27 + smallLines(text, rw - 12) * 11 + 4;
			// A fragment index of 0 or more adds that inscription part, with defeatedAll() passed
			// in; a survey index of 0 or more adds a bearing to that ruin.
			if (c.fragment >= 0) {
				smallText(d, Clues.inscription(c.fragment, defeatedAll()),
					rx + 6, ty, rw - 12, VIOLET);
				ty += 14;
			}
			if (c.survey >= 0) {
				String b = bearing(CodexClient.targets[c.survey]);
				if (b != null) {
					small(d, "\u27A4 " + T("clue.armageddon.ruin."
						+ Clue.RUIN_KEY[c.survey] + ".name") + ": " + b,
						rx + 6, ty, rw - 12, 0x7FD8E8);
				}
			}
			int id = c.ordinal();
			// Sends a CopyPayload carrying the clue's ordinal through ClientPlayNetworking.
			button(d, T("codex.armageddon.traces.copy"), rx + rw - 118, 307, 114, 15, false,
				mx, my, () -> ClientPlayNetworking.send(new Clues.CopyPayload(id)));
		} else if (traceView == 1) {
			int done = 0;
			int yy = cy + 18;
			int hidden = 0;
			// Counts every completed link but draws only those that fit above y = 322; the rest
			// add to hidden, which appears as "+n …" in the corner.
			for (Clue.Link l : Clue.LINKS) {
				if (l.done(known)) {
					String t = T("clue.armageddon.link." + l.key());
					// Each link's height is its line count times 10 plus 3 units.
					int h = smallLines(t, rw - 20) * 10 + 3;
					done++;
					if (yy + h > 322) {
						hidden++;
					} else {
						d.method_25294(rx + 6, yy + 3, rx + 9, yy + 6, 0xFFC69BFF);
						small(d, t, rx + 13, yy, rw - 20, INK);
						yy += h;
					}
				}
			}
			if (hidden > 0) {
				small(d, "+" + hidden + " \u2026", rx + rw - 30, cy + 5, 26, MUTED);
			}
			small(d, T("codex.armageddon.traces.links", done, Clue.LINKS.length),
				rx + 6, cy + 5, rw - 12, GOLD);
			if (done == 0) {
				small(d, T("codex.armageddon.traces.links.none"), rx + 6, cy + 18, rw - 12, MUTED);
			}
		} else {
			boolean all = defeatedAll();
			int seen = 0;
			// Counts found clues that carry the sign flag.
			for (Clue c : Clue.ALL) {
				if (c.sign && (known & c.bit()) != 0) {
					seen++;
				}
			}
			if (all) {
				d.method_25294(rx + 6, cy + 6, rx + 54, cy + 54, 0xFFD9C8A0);
				d.method_51448().method_22903();
				d.method_51448().method_46416(rx + 6, cy + 6, 0f);
				d.method_51448().method_22905(0.75f, 0.75f, 1f);
				RenderSystem.enableBlend();
				d.method_25290(SIGN, 0, 0, 0f, 0f, 64, 64, 64, 64);
				RenderSystem.disableBlend();
				d.method_51448().method_22909();
			} else {
				d.method_25294(rx + 6, cy + 6, rx + 54, cy + 54, 0xFF15121B);
				d.method_49601(rx + 6, cy + 6, 48, 48, 0xFF3A3028);
				big(d, "?", rx + 26, cy + 22, MUTED, 1.6f);
			}
			small(d, T(all ? "codex.armageddon.traces.sign.known" : "codex.armageddon.traces.sign.unknown"),
				rx + 60, cy + 6, rw - 66, all ? VIOLET : INK);
			small(d, T("codex.armageddon.traces.sign.seen", seen), rx + 60, cy + 44, rw - 66, MUTED);
			label(d, T("codex.armageddon.traces.inscription"), rx + 6, cy + 60, GOLD);
			int yy = cy + 73;
			// Three inscription parts, 0..2; a part is shown when any found clue has that fragment
			// index.
			for (int i = 0; i < 3; i++) {
				boolean have = false;
				for (Clue c : Clue.ALL) {
					if (c.fragment == i && (known & c.bit()) != 0) {
						have = true;
					}
				}
				if (have) {
					smallText(d, Clues.inscription(i, all),
						rx + 10, yy, rw - 16, VIOLET);
				} else {
					small(d, T("codex.armageddon.traces.missing"), rx + 10, yy, rw - 16, MUTED);
				}
				yy += 14;
			}
		}
	}

	/**
	 * Static trace state: traceSel is a Clue ordinal or -1, traceScroll the first visible journal
	 * row, and traceView the right-column view.
	 */
	private static int traceSel = -1;
	private static int traceScroll;
	private static int traceView;

	@Override
	public boolean method_25401(double x, double y, double horizontal, double vertical) {
		// Only on the traces page: each wheel event moves one row by its sign, so positive
		// vertical scrolls up. The upper clamp is applied in traces() on the next frame.
		if (anomalyView && ruinTab == 4) {
			traceScroll = Math.max(0, traceScroll - (int) Math.signum(vertical));
			return true;
		}
		return super.method_25401(x, y, horizontal, vertical);
	}

	@Override
	public boolean method_25402(double x, double y, int button) {
		// Same conversion as in method_25394, so the point lands in the space of the stored Hits.
		double mx = (x - ox) / scale;
		double my = (y - oy) / scale;
		// Only button 0 is handled; the first matching Hit in drawing order runs and consumes the
		// click.
		if (button == 0) {
			for (Hit h : hits) {
				if (h.contains(mx, my)) {
					h.action.run();
					return true;
				}
			}
			// A press in the preview area of pages 0 and 1 that hit nothing starts a drag and
			// stops auto-spin.
			if ((this.tab == 0 || this.tab == 1) && !anomalyView
					&& mx >= 182 && mx < 402 && my >= 82 && my < 298) {
				this.dragging = true;
				this.manualRotation = true;
				return true;
			}
		}
		return super.method_25402(x, y, button);
	}

	@Override
	public boolean method_25403(double x, double y, int button, double dx, double dy) {
		if (this.dragging) {
			// The drag delta is divided by scale to get panel units, then turned into 1.5 degrees
			// per unit.
			this.rotation += (float) (dx / scale) * 1.5f;
			return true;
		}
		return super.method_25403(x, y, button, dx, dy);
	}

	@Override
	public boolean method_25406(double x, double y, int button) {
		// Any release ends dragging, but manualRotation stays set.
		this.dragging = false;
		return super.method_25406(x, y, button);
	}

	@Override
	public boolean method_25404(int key, int scan, int mods) {
		if (key == 263) { // left
			select(this.selected - 1);
			return true;
		}
		if (key == 262) { // right
			select(this.selected + 1);
			return true;
		}
		// Keys 49..52 map to pages 0..3.
		if (key >= 49 && key <= 52) { // 1-4
			page(key - 49);
			return true;
		}
		return super.method_25404(key, scan, mods);
	}
}
