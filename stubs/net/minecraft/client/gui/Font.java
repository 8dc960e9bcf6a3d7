// Stand-in for Minecraft's Font: measures and word-wraps text with a fixed per-character pixel width table.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    /** Advance of one character in GUI pixels, including the 1 px gap after it. */
    public int charWidth(int c) {
        // Widths come from this fixed table, so any character above code point 126 counts as 6;
        // the game takes each glyph's advance from its loaded font.
        if (c > 126) return 6;
        if ("i.,:;!'|".indexOf(c) >= 0) return 2;
        if ("l`".indexOf(c) >= 0) return 3;
        if ("tI []".indexOf(c) >= 0) return 4;
        if ("fk<>()\"*{}".indexOf(c) >= 0) return 5;
        return "@~".indexOf(c) >= 0 ? 7 : 6;
    }

    public int width(String text) { return text.codePoints().map(this::charWidth).sum(); }
    public int width(FormattedCharSequence text) { return width(text.text()); }
    public int width(Component text) { return width(text.getString()); }

    public String plainSubstrByWidth(String text, int maxWidth) {
        int w = 0, i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            if ((w += charWidth(cp)) > maxWidth) break;
            i += Character.charCount(cp);
        }
        return text.substring(0, i);
    }

    /** Greedy word wrap; '\n' always breaks, and a word wider than maxWidth is cut by characters. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> out = new ArrayList<>();
        for (String para : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : para.split(" ")) {
                if (word.isEmpty()) continue;
                String joined = line.isEmpty() ? word : line + " " + word;
                if (width(joined) <= maxWidth) { line = joined; continue; }
                if (!line.isEmpty()) out.add(new FormattedCharSequence(line));
                line = word;
                while (!line.isEmpty() && width(line) > maxWidth) {
                    String head = plainSubstrByWidth(line, maxWidth);
                    if (head.isEmpty()) head = line.substring(0, Character.charCount(line.codePointAt(0)));
                    out.add(new FormattedCharSequence(head));
                    line = line.substring(head.length());
                }
            }
            out.add(new FormattedCharSequence(line));
        }
        return out;
    }
}
