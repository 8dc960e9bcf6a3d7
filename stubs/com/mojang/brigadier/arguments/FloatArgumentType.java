// Stand-in for brigadier's FloatArgumentType: a float argument with an optional minimum.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Only a lower bound is kept; brigadier's float argument also takes a maximum and rejects values
 * above it.
 */
public class FloatArgumentType implements ArgumentType<Float> {
  private final float minimum;

  private FloatArgumentType(float minimum) {
    this.minimum = minimum;
  }

  public static FloatArgumentType floatArg() {
    return floatArg(-Float.MAX_VALUE);
  }

  public static FloatArgumentType floatArg(float min) {
    return new FloatArgumentType(min);
  }

  public static float getFloat(CommandContext<?> context, String name) {
    return context.getArgument(name, Float.class);
  }

  @Override
  public Float parse(StringReader reader) throws CommandSyntaxException {
    int start = reader.getCursor();
    float value = reader.readFloat();
    if (value < minimum) {
      reader.setCursor(start);
      throw new CommandSyntaxException("Float must not be less than " + minimum + ", found " + value, start);
    }
    return value;
  }
}
