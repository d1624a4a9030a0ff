package dev.zallalin.armageddon;

import static org.junit.jupiter.api.Assertions.*;

import dev.zallalin.armageddon.artifact.Artifacts;
import dev.zallalin.armageddon.codex.*;
import dev.zallalin.armageddon.codex.client.*;
import dev.zallalin.armageddon.ruin.*;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(InLoader.class)
class CodexTest {
    private static final int BASE = 3000;

    /** X1: right-clicking the codex sends the payload with open=true; the client opens the codex screen. */
    @Test
    void x1CodexBook() {
        var p = Game.reset(BASE + 10.5, 10.5);
        var client = class_310.method_1551();
        client.method_1507(null);
        Game.give(CodexMod.BOOK);
        p.useItem(class_1268.field_5808);
        Game.tick(1);
        assertInstanceOf(CodexScreen.class, client.field_1755);
        client.method_1507(null);
    }

    /** X2: a blueprint is learned once (recipe unlocked, one used, chat line); again: action bar only, nothing used. */
    @Test
    void x2Blueprints() {
        var p = Game.reset(BASE + 20.5, 10.5);
        int i = unlearned();
        var stack = Game.give(CodexMod.PLANS[i]);
        stack.method_7939(2);
        p.useItem(class_1268.field_5808);
        assertEquals(1, p.method_6047().method_7947());
        assertTrue(p.unlockedRecipes.contains(ArsenalEntry.ALL[i].identifier()));
        assertEquals("Blueprint learned: " + ArsenalEntry.ALL[i].name(), p.chat.get(p.chat.size() - 1).getString());
        p.useItem(class_1268.field_5808);
        assertEquals(1, p.method_6047().method_7947());
        assertEquals(1, p.chat.size());
        assertEquals("Already learned. Keep this blueprint to trade.", p.lastActionBar());
    }

    /** X3: a weapon in a joined player's inventory is seen within 20 ticks; the masks reach the client and survive a save and load. */
    @Test
    void x3Discovery() {
        var p = Game.reset(BASE + 30.5, 10.5);
        var server = p.method_5682();
        var state = DiscoveryState.get(server);
        var scout = server.join("Scout", 0);                                       // a fresh player, without a client
        scout.method_5808(BASE + 34.5, 64, 10.5, 0, 0);
        scout.method_31548().method_5447(5, ArsenalEntry.ALL[3].stack());
        Game.tick(20);
        assertEquals(1 << 3, state.acquired(scout.method_5667()));
        Game.give(CodexMod.BOOK);
        p.useItem(class_1268.field_5808);
        Game.tick(1);
        class_310.method_1551().method_1507(null);
        assertEquals(state.acquired(p.method_5667()), CodexClient.acquired);
        assertEquals(state.learned(p.method_5667()), CodexClient.learned);

        server.method_30002().method_17983().method_125();
        server.leave(scout);
        class_2487 saved = server.save().get("armageddon_discovery").method_10553();
        var players = saved.method_10562("data").method_10562("players");
        players.method_10566("not-a-uuid", new class_2487());
        var other = new class_2487();
        other.method_10569("learned", 0xFFFF);
        players.method_10566(new java.util.UUID(1, 2).toString(), other);
        var loaded = new class_26(new java.util.HashMap<>(java.util.Map.of("armageddon_discovery", saved)), server.registries())
                .method_17924(DiscoveryState.TYPE, "armageddon_discovery");
        assertEquals(1 << 3, loaded.acquired(scout.method_5667()));
        assertEquals(state.learned(p.method_5667()), loaded.learned(p.method_5667()));
        assertEquals(DiscoveryState.MASK, loaded.learned(new java.util.UUID(1, 2)));
    }

    /** X4: chests with a named vanilla table find their blueprint about as often as the rule says; others never; the rare trail ruins table's pool holds the Chronobreak blueprint (weight 2). */
    @Test
    void x4BlueprintLoot() {
        Game.reset(BASE + 40.5, 10.5);
        var pos = new class_2338(BASE + 42, 64, 12);
        Game.world().method_8652(pos, class_2246.field_10034.method_9564(), 3);
        var chest = (class_2595) Game.world().method_8321(pos);
        assertEquals(65, found(chest, "chests/stronghold_library", CodexMod.PLANS[0]), 12);
        assertEquals(0, found(chest, "chests/simple_dungeon", CodexMod.PLANS[0]));
        assertEquals(67, found(chest, "archaeology/trail_ruins_rare", CodexMod.PLANS[7]), 12);
        Game.world().method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    /** X5: no weapon at the crafting table until its blueprint is learned (creative aside); the crafter never makes one. */
    @Test
    void x5CraftingGate() {
        var p = Game.reset(BASE + 50.5, 10.5);
        var world = Game.world();
        int i = unlearned();
        var weapon = grid(ArsenalEntry.ALL[i].identifier());
        var table = new class_1731();
        assertTrue(table.updateResult(world, p, weapon).method_7960());
        p.method_31549().field_7477 = true;
        assertTrue(table.updateResult(world, p, weapon).method_31574(ArsenalEntry.ALL[i].stack().method_7909()));
        p.method_31549().field_7477 = false;
        Game.give(CodexMod.PLANS[i]);
        p.useItem(class_1268.field_5808);
        assertTrue(table.updateResult(world, p, weapon).method_31574(ArsenalEntry.ALL[i].stack().method_7909()));
        assertTrue(class_8886.craft(world, weapon).isEmpty());
        var book = grid(class_2960.method_60655("armageddon", "arsenal_codex"));
        assertTrue(class_8886.craft(world, book).orElseThrow().method_31574(CodexMod.BOOK));
    }

    /** X6: every page draws; keys and clicks switch pages; the EQUIP and COPY buttons send their payloads. */
    @Test
    void x6CodexScreen() {
        var p = Game.reset(BASE + 60.5, 10.5);
        var client = class_310.method_1551();
        while (Artifacts.locked(p)) Game.tick(20);                                  // out of combat, so EQUIP is offered
        Game.tick(5);
        RuinState.get(p.method_5682()).learn(p.method_5667(), Clue.FORGE_LINKS);
        p.method_31548().method_5447(3, new class_1799(Artifacts.FORGE_HEART));
        p.method_31548().method_5447(4, new class_1799(class_1802.field_8407));
        Game.give(CodexMod.BOOK);
        p.useItem(class_1268.field_5808);
        Game.tick(1);
        var s = (CodexScreen) client.field_1755;
        click(s, 50, 78);                                                           // the first weapon row
        s.method_25404(49, 0, 0);                                                   // 1: overview
        assertTrue(texts().containsAll(List.of("VOIDREAPER", "PRICE")));
        s.method_25404(50, 0, 0);                                                   // 2: abilities; dragging turns the model
        var a = model();
        click(s, 292, 192);
        s.method_25403(0, 0, 0, 40, 0);
        s.method_25406(0, 0, 0);
        assertNotEquals(a, model());
        s.method_25404(51, 0, 0);                                                   // 3: discovery
        assertTrue(texts().contains("FIELD NOTES"));
        s.method_25404(262, 0, 0);                                                  // -> Godsplitter
        s.method_25404(52, 0, 0);                                                   // 4: crafting, the recipe's cells
        texts();
        var drawn = client.field_1773.lastDrawContext().calls("item").stream().map(c -> c.stack().method_7909()).toList();
        var recipe = p.method_5682().recipes().method_8130(ArsenalEntry.ALL[1].identifier()).orElseThrow().comp_1933();
        for (var ing : recipe.method_8117())
            assertTrue(ing.isEmpty() || java.util.Arrays.stream(ing.method_8105()).anyMatch(m -> drawn.contains(m.method_7909())), drawn.toString());
        assertTrue(drawn.contains(ArmageddonMod.GODSPLITTER));
        click(s, 20, 310);                                                          // ruins view and its tabs
        assertTrue(texts().contains("RUINED FORGE"));
        click(s, 460, 60);
        assertTrue(texts().contains("OVERGROWN GREENHOUSE"));
        click(s, 540, 60);
        assertTrue(texts().contains("SUNKEN FORTRESS"));
        click(s, 600, 60);                                                          // artifact page: EQUIP
        assertTrue(texts().contains("IN YOUR INVENTORY"));
        click(s, 570, 210);
        boolean worn = Artifacts.equipped(p).method_31574(Artifacts.FORGE_HEART);
        Artifacts.unequip(p);
        assertTrue(worn);
        click(s, 340, 60);                                                          // traces: pick the clue, COPY
        click(s, 190, 200);
        assertTrue(texts().contains(Game.tr("codex.armageddon.traces.copy")));
        click(s, 530, 312);
        assertEquals(0, p.method_31548().method_18861(class_1802.field_8407));
        boolean copied = false;
        for (int i = 0; i < p.method_31548().method_5439(); i++)
            copied |= Clues.clueOf(p.method_31548().method_5438(i)) == Clue.FORGE_LINKS;
        assertTrue(copied);
        s.method_25404(256, 0, 0);                                                  // Escape closes it
        assertNull(client.field_1755);
    }

    private static int unlearned() {
        var p = Game.player();
        int learned = DiscoveryState.get(p.method_5682()).learned(p.method_5667());
        int i = 0;
        while ((learned & 1 << i) != 0) i++;
        return i;
    }

    /** The grid of a shaped or shapeless recipe, each cell the first item its ingredient takes. */
    private static class_9694 grid(class_2960 id) {
        var recipe = Game.get().server.recipes().method_8130(id).orElseThrow().comp_1933();
        int w = recipe instanceof class_1869 shaped ? shaped.method_8150() : recipe.method_8117().size();
        List<class_1799> cells = new ArrayList<>();
        for (var ing : recipe.method_8117()) cells.add(ing.isEmpty() ? class_1799.field_8037 : ing.method_8105()[0]);
        return class_9694.create(w, cells.size() / w, cells);
    }

    /** In 100 chests filled from the table (each with its own loot seed), how many held the item. */
    private static int found(class_2595 chest, String table, class_1792 item) {
        var key = class_5321.method_29179(class_7924.field_50079, class_2960.method_60656(table));
        var seeds = class_5819.method_43049(table.hashCode());
        int n = 0;
        for (int i = 0; i < 100; i++) {
            chest.method_5448();
            chest.method_54867(key, seeds.method_43055());
            if (chest.method_18861(item) > 0) n++;
        }
        return n;
    }

    /** Draws one frame; the pose of the codex's turning model (the first item drawn FIXED). */
    private static org.joml.Matrix4f model() {
        var items = class_310.method_1551().method_1480();
        items.clearRenders();
        texts();
        return items.renders().stream().filter(r -> r.mode() == class_811.field_4319).findFirst().orElseThrow().matrix();
    }

    /** Draws one frame; the text drawn. */
    private static List<String> texts() {
        var client = class_310.method_1551();
        client.render(1f);
        return client.field_1773.lastDrawContext().calls("text").stream().map(class_332.Call::text).toList();
    }

    /** Draws a frame, then clicks at a point given in codex units. */
    private static void click(CodexScreen s, int x, int y) {
        texts();
        float k = Math.min(1.5f, Math.min((s.field_22789 - 12f) / 660, (s.field_22790 - 12f) / 368));
        s.method_25402((s.field_22789 - 660 * k) / 2f + (x + 0.5) * k, (s.field_22790 - 368 * k) / 2f + (y + 0.5) * k, 0);
    }
}
