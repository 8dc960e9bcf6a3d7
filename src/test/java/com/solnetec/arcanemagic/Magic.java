package com.solnetec.arcanemagic;

import com.solnetec.arcanemagic.magic.player.PlayerMagicData;
import com.solnetec.arcanemagic.registry.ModAttachments;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.StreamSupport;
import net.minecraft.client.main.Main;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.network.PacketDistributor;

/** Short ways into the game. */
final class Magic {
    private Magic() {
    }

    static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("arcane_magic", path); }

    static PlayerMagicData data(Main g) { return g.player().getData(ModAttachments.MAGIC_DATA); }

    /** The picker's button for this element (640 x 360 window). */
    static String pick(String element) {
        int i = List.of("fire", "water", "earth", "wind").indexOf(element);
        return "click " + (130 + i % 2 * 117) + " " + (170 + i / 2 * 33);
    }

    /** Asserts that each text was drawn. */
    static void drawn(String out, String... texts) {
        for (String t : texts) org.junit.jupiter.api.Assertions.assertTrue(out.contains("\"" + t + "\""), t + " in " + out);
    }

    /** A new game: grimoire bound (slot 0), element chosen, focus in hand (slot 1). */
    static Main caster(String element) {
        Main g = TestGame.start();
        TestGame.run(g, "give arcane_magic:grimoire", "use", pick(element), "close", "give arcane_magic:clover_focus", "hold 1");
        return g;
    }

    static List<Entity> entities(Main g) {
        return StreamSupport.stream(g.player().level().getAllEntities().spliterator(), false).toList();
    }

    /** Summons a zombie at x 64 z and returns it. */
    static Mob summon(Main g, double x, double z) {
        TestGame.run(g, "summon " + x + " 64 " + z);
        List<Entity> all = entities(g);
        return (Mob) all.get(all.size() - 1);
    }

    /** The client sends this to the server; returns what it printed. */
    static String send(CustomPacketPayload payload) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            PacketDistributor.sendToServer(payload);
        } finally {
            System.setOut(old);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
