// Stand-in for Minecraft's GuiGraphics: draws the GUI into a 640 x 360 ARGB image and logs text and items to stdout.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import javax.imageio.ImageIO;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    static { System.setProperty("java.awt.headless", "true"); }
    private static final Map<ResourceLocation, Optional<BufferedImage>> TEXTURES = new HashMap<>();
    private static final java.awt.Font AWT_FONT = new java.awt.Font("DejaVu Sans", java.awt.Font.PLAIN, 1).deriveFont(9.5F);
    private final BufferedImage image = new BufferedImage(640, 360, BufferedImage.TYPE_INT_ARGB);
    private final Graphics2D g2 = image.createGraphics();
    private final PoseStack pose = new PoseStack();

    /**
     * The Minecraft argument is ignored; the game's GuiGraphics also takes a buffer source and
     * renders through it, not into an image.
     */
    public GuiGraphics(Minecraft mc) {
        g2.setColor(new Color(0xff2e3a48, true)); // the "world" behind the GUI
        g2.fillRect(0, 0, 640, 360);
        g2.setFont(AWT_FONT);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
    }

    public PoseStack pose() { return pose; }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        g2.setTransform(pose.transform());
        g2.setColor(new Color(color, true));
        g2.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void renderOutline(int x, int y, int w, int h, int color) {
        fill(x, y, x + w, y + 1, color);
        fill(x, y + h - 1, x + w, y + h, color);
        fill(x, y + 1, x + 1, y + h - 1, color);
        fill(x + w - 1, y + 1, x + w, y + h - 1, color);
    }

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }
    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text.getString(), x, y, color, true); }
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) { return drawString(font, text.text(), x, y, color, true); }
    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) { return drawString(font, text.getString(), x, y, color, shadow); }
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { return drawString(font, text.text(), x, y, color, shadow); }

    /**
     * Besides drawing, each call prints the text and its pose-transformed position to stdout,
     * which the game does not do.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        Point2D p = pose.transform().transform(new Point2D.Float(x, y), null);
        System.out.println("[text] " + Math.round(p.getX()) + "," + Math.round(p.getY()) + " \"" + text + "\"");
        if ((color & 0xfc000000) == 0) color |= 0xff000000; // alpha 0 means opaque, as in the game
        if (shadow) glyphs(font, text, x + 1, y + 1, (color & 0xff000000) | (color & 0xfcfcfc) >> 2);
        glyphs(font, text, x, y, color);
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    /** Draws each character centred in its Font cell, squeezed sideways if the glyph is wider. */
    private void glyphs(Font font, String text, float x, float y, int color) {
        g2.setColor(new Color(color, true));
        for (int cp : text.codePoints().toArray()) {
            String s = Character.toString(cp);
            int w = font.charWidth(cp);
            float adv = (float) AWT_FONT.getStringBounds(s, g2.getFontRenderContext()).getWidth(), sx = adv > w ? w / adv : 1;
            AffineTransform t = pose.transform();
            t.translate(x + (w - adv * sx) / 2, y + 7.5F);
            t.scale(sx, 1);
            g2.setTransform(t);
            g2.drawString(s, 0, 0);
            x += w;
        }
    }

    public void drawCenteredString(Font font, String text, int centerX, int y, int color) {
        drawString(font, text, centerX - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        drawCenteredString(font, text.getString(), centerX, y, color);
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        // Images are read straight from the classpath under assets/<namespace>/<path>, not through
        // the game's resource packs, and are cached per id with misses included.
        BufferedImage img = TEXTURES.computeIfAbsent(texture, GuiGraphics::load).orElse(null);
        if (img == null) { // the game's missing-texture checker
            int hw = width / 2, hh = height / 2;
            fill(x, y, x + width, y + height, 0xff000000);
            fill(x, y, x + hw, y + hh, 0xfff800f8);
            fill(x + hw, y + hh, x + width, y + height, 0xfff800f8);
            return;
        }
        double kx = img.getWidth() / (double) textureWidth, ky = img.getHeight() / (double) textureHeight;
        g2.setTransform(pose.transform());
        g2.drawImage(img, x, y, x + width, y + height, (int) Math.round(u * kx), (int) Math.round(v * ky),
                (int) Math.round((u + width) * kx), (int) Math.round((v + height) * ky), null);
    }

    private static Optional<BufferedImage> load(ResourceLocation id) {
        try (InputStream in = GuiGraphics.class.getClassLoader().getResourceAsStream("assets/" + id.getNamespace() + "/" + id.getPath())) {
            return Optional.ofNullable(in == null ? null : ImageIO.read(in));
        } catch (IOException e) {
            return Optional.empty();
        }
    }

    /** A 16 x 16 square coloured from the item id, labelled with one or two letters of its path. */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        Point2D p = pose.transform().transform(new Point2D.Float(x, y), null);
        System.out.println("[item] " + id + " @ " + Math.round(p.getX()) + "," + Math.round(p.getY()));
        int rgb = Color.HSBtoRGB((id.hashCode() & 0xffff) / 65536F, 0.55F, 0.8F);
        fill(x, y, x + 16, y + 16, rgb);
        renderOutline(x, y, 16, 16, 0xff000000 | (rgb & 0xfefefe) >> 1);
        String[] parts = id.getPath().split("_");
        String label = parts.length > 1 ? "" + parts[0].charAt(0) + parts[1].charAt(0) : parts[0].substring(0, Math.min(2, parts[0].length()));
        label = label.toUpperCase();
        Font font = new Font();
        glyphs(font, label, x + 8 - font.width(label) / 2F + 0.5F, y + 4, 0xff101010);
    }

    /**
     * Not part of the game's GuiGraphics: writes the drawn image as a PNG, creating the parent
     * folders first.
     */
    public void save(Path file) {
        try {
            if (file.toAbsolutePath().getParent() != null) Files.createDirectories(file.toAbsolutePath().getParent());
            ImageIO.write(image, "png", file.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
