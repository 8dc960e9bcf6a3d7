// Stand-in for Minecraft's TagParser: reads the SNBT text that the tags' toString() writes.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public final class TagParser {
    private final String s;
    private int i;

    private TagParser(String s) { this.s = s; }

    public static CompoundTag parseTag(String text) {
        TagParser parser = new TagParser(text);
        if (!(parser.value() instanceof CompoundTag tag)) throw new IllegalArgumentException("Expected a compound tag");
        return tag;
    }

    private void skip() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

    private boolean eat(char c) {
        skip();
        if (i < s.length() && s.charAt(i) == c) { i++; return true; }
        return false;
    }

    private void expect(char c) {
        if (!eat(c)) throw new IllegalArgumentException("Expected '" + c + "' at " + i + " in SNBT");
    }

    private Tag value() {
        skip();
        if (eat('{')) {
            CompoundTag tag = new CompoundTag();
            if (eat('}')) return tag;
            do {
                skip();
                String key = s.charAt(i) == '"' ? quoted() : token();
                expect(':');
                tag.put(key, value());
            } while (eat(','));
            expect('}');
            return tag;
        }
        if (eat('[')) {
            if (s.startsWith("I;", i)) {
                i += 2;
                List<Integer> ints = new ArrayList<>();
                if (!eat(']')) {
                    do ints.add(Integer.parseInt(token())); while (eat(','));
                    expect(']');
                }
                return new IntArrayTag(ints.stream().mapToInt(Integer::intValue).toArray());
            }
            ListTag list = new ListTag();
            if (eat(']')) return list;
            do list.add(value()); while (eat(','));
            expect(']');
            return list;
        }
        // Only double-quoted strings are read here; the game also reads single-quoted ones.
        if (s.charAt(i) == '"') return StringTag.valueOf(quoted());
        String token = token();
        if (token.endsWith("f") || token.endsWith("F")) return new FloatTag(Float.parseFloat(token.substring(0, token.length() - 1)));
        // A bare word or a suffix such as 5b makes Float.parseFloat throw NumberFormatException,
        // and 30.0d becomes a FloatTag, where the game would make a string, a byte or a double.
        if (!token.matches("[-+]?\\d+")) return new FloatTag(Float.parseFloat(token)); // hand-written 30.0 or 30.0d
        return new IntTag(Integer.parseInt(token));
    }

    private String token() {
        skip();
        int start = i;
        while (i < s.length() && ",:]}".indexOf(s.charAt(i)) < 0 && !Character.isWhitespace(s.charAt(i))) i++;
        return s.substring(start, i);
    }

    private String quoted() {
        StringBuilder out = new StringBuilder();
        i++;
        while (s.charAt(i) != '"') {
            if (s.charAt(i) == '\\') i++;
            out.append(s.charAt(i++));
        }
        i++;
        return out.toString();
    }
}
