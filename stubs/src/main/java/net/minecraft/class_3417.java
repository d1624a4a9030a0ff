/*
 * Registers each sound id listed here into the sound-event registry while the class initializes,
 * one id per static field. Fields built with register keep the SoundEvent. Fields built with
 * reference keep the registry entry.
 */
package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1's SoundEvents (sound.SoundEvents): the vanilla sounds the mod plays, registered in
 * Registries.SOUND_EVENT under their vanilla ids as the class loads.
 */
public class class_3417 {
    /**
     * Only the ids listed in this stub are registered, unlike the game's class, which registers
     * every vanilla sound. A sound that is not listed here has no entry in the registry.
     */
    public static final class_3414 field_14545 = register("entity.illusioner.cast_spell");
    public static final class_3414 field_14576 = register("block.lava.pop");
    public static final class_3414 field_14580 = register("entity.blaze.death");
    public static final class_3414 field_14583 = register("block.glass.hit");
    public static final class_3414 field_14599 = register("entity.evoker.death");
    public static final class_3414 field_14608 = register("entity.enderman.death");
    public static final class_3414 field_14639 = register("entity.ravager.ambient");
    public static final class_3414 field_14649 = register("entity.iron_golem.attack");
    public static final class_3414 field_14650 = register("block.bubble_column.whirlpool_ambient");
    public static final class_3414 field_14662 = register("entity.magma_cube.death");
    public static final class_3414 field_14671 = register("entity.ender_dragon.growl");
    public static final class_3414 field_14692 = register("entity.evoker_fangs.attack");
    public static final class_3414 field_14703 = register("block.beacon.activate");
    public static final class_3414 field_14706 = register("entity.player.attack.sweep");
    public static final class_6880.class_6883<class_3414> field_14725 = reference("block.note_block.chime");
    public static final class_3414 field_14733 = register("entity.ravager.roar");
    public static final class_3414 field_14734 = register("entity.blaze.burn");
    public static final class_3414 field_14737 = register("entity.generic.splash");
    public static final class_3414 field_14742 = register("entity.zombie.break_wooden_door");
    public static final class_3414 field_14762 = register("block.comparator.click");
    public static final class_3414 field_14763 = register("entity.slime.death");
    public static final class_3414 field_14782 = register("entity.evoker.ambient");
    public static final class_3414 field_14785 = register("block.anvil.place");
    public static final class_3414 field_14797 = register("entity.enderman.hurt");
    public static final class_3414 field_14808 = register("block.wood.hit");
    public static final class_3414 field_14817 = register("block.chorus_flower.grow");
    public static final class_3414 field_14822 = register("entity.ravager.stunned");
    public static final class_3414 field_14833 = register("block.anvil.land");
    public static final class_3414 field_14842 = register("entity.blaze.hurt");
    public static final class_6880<class_3414> field_14883 = reference("item.armor.equip_generic");
    public static final class_3414 field_14891 = register("block.beacon.power_select");
    public static final class_3414 field_14929 = register("entity.ravager.step");
    public static final class_3414 field_14932 = register("block.wooden_trapdoor.open");
    public static final class_3414 field_14949 = register("entity.magma_cube.squish");
    public static final class_3414 field_14959 = register("entity.iron_golem.hurt");
    public static final class_3414 field_14970 = register("entity.blaze.shoot");
    public static final class_3414 field_14991 = register("entity.blaze.ambient");
    public static final class_3414 field_14993 = register("block.fire.ambient");
    public static final class_3414 field_14999 = register("entity.player.attack.knockback");
    public static final class_3414 field_15007 = register("entity.ravager.hurt");
    public static final class_3414 field_15013 = register("item.firecharge.use");
    public static final class_3414 field_15021 = register("block.lava.ambient");
    public static final class_3414 field_15052 = register("entity.elder_guardian.death");
    public static final class_3414 field_15055 = register("entity.iron_golem.death");
    public static final class_3414 field_15081 = register("block.glass.break");
    public static final class_3414 field_15095 = register("entity.slime.squish");
    public static final class_3414 field_15102 = register("block.fire.extinguish");
    public static final class_3414 field_15111 = register("entity.evoker.hurt");
    public static final class_3414 field_15134 = register("block.piston.extend");
    public static final class_3414 field_15136 = register("entity.wither.death");
    public static final class_3414 field_15137 = register("entity.endermite.ambient");
    public static final class_3414 field_15146 = register("entity.ravager.death");
    public static final class_6880.class_6883<class_3414> field_15152 = reference("entity.generic.explode");
    public static final class_3414 field_15187 = register("item.crossbow.shoot");
    public static final class_6880<class_3414> field_15191 = reference("item.armor.equip_chain");
    public static final class_3414 field_15195 = register("ui.toast.challenge_complete");
    public static final class_6880.class_6883<class_3414> field_15204 = reference("block.note_block.hat");
    public static final class_3414 field_15211 = register("block.gravel.break");
    public static final class_3414 field_15215 = register("block.wood.break");
    public static final class_3414 field_15233 = register("entity.iron_golem.step");
    public static final class_3414 field_15237 = register("block.water.ambient");
    public static final class_3414 field_15240 = register("entity.ravager.attack");
    public static final class_3414 field_17265 = register("block.bell.use");
    public static final class_3414 field_17481 = register("item.book.page_turn");
    public static final class_3414 field_17484 = register("ui.cartography_table.take_result");
    public static final class_3414 field_17605 = register("block.blastfurnace.fire_crackle");
    public static final class_3414 field_17616 = register("block.sweet_berry_bush.place");
    public static final class_3414 field_19167 = register("block.bell.resonate");
    public static final class_3414 field_19197 = register("block.end_portal_frame.fill");
    public static final class_3414 field_19198 = register("block.lava.extinguish");
    public static final class_3414 field_19344 = register("block.beacon.deactivate");
    public static final class_3414 field_21076 = register("entity.iron_golem.damage");
    public static final class_3414 field_21867 = register("block.basalt.break");
    public static final class_3414 field_21869 = register("block.basalt.place");
    public static final class_3414 field_21870 = register("block.basalt.hit");
    public static final class_3414 field_21877 = register("block.roots.break");
    public static final class_3414 field_22257 = register("entity.hoglin.angry");
    public static final class_3414 field_23116 = register("block.respawn_anchor.charge");
    public static final class_6880.class_6883<class_3414> field_23117 = reference("block.respawn_anchor.deplete");
    public static final class_3414 field_23118 = register("block.respawn_anchor.set_spawn");
    public static final class_3414 field_24062 = register("block.chain.hit");
    public static final class_3414 field_24063 = register("block.chain.place");
    public static final class_3414 field_24064 = register("block.chain.step");
    public static final class_3414 field_24065 = register("block.chain.break");
    public static final class_3414 field_26963 = register("block.copper.hit");
    public static final class_3414 field_26980 = register("block.amethyst_block.chime");
    public static final class_3414 field_26982 = register("block.amethyst_block.hit");
    public static final class_3414 field_28559 = register("block.azalea_leaves.step");
    public static final class_3414 field_28565 = register("block.azalea_leaves.break");
    public static final class_3414 field_28579 = register("block.big_dripleaf.tilt_down");
    public static final class_3414 field_28601 = register("block.rooted_dirt.break");
    public static final class_3414 field_28603 = register("block.rooted_dirt.hit");
    public static final class_3414 field_28604 = register("block.rooted_dirt.place");
    public static final class_3414 field_28607 = register("block.spore_blossom.break");
    public static final class_3414 field_28968 = register("block.deepslate_bricks.break");
    public static final class_3414 field_28978 = register("block.deepslate_tiles.break");
    public static final class_3414 field_37321 = register("block.mangrove_roots.break");
    public static final class_3414 field_37329 = register("block.mud.break");
    public static final class_3414 field_37333 = register("block.mud.step");
    public static final class_3414 field_38830 = register("entity.warden.sonic_boom");
    public static final class_3414 field_43154 = register("block.amethyst_block.resonate");
    public static final class_3414 field_46929 = register("block.copper_bulb.break");

    private static class_3414 register(String id) {
        class_2960 key = class_2960.method_60656(id);
        return class_2378.method_10230(class_7923.field_41172, key, class_3414.method_47908(key));
    }

    private static class_6880.class_6883<class_3414> reference(String id) {
        class_2960 key = class_2960.method_60656(id);
        class_2370<class_3414> registry = (class_2370<class_3414>) class_7923.field_41172;
        return registry.add(class_5321.method_29179(registry.method_30517(), key), class_3414.method_47908(key));
    }
}
