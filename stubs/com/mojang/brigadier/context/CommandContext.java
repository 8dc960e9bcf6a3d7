// Stand-in for brigadier's CommandContext: the source, input and parsed arguments of one command run.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import java.util.Map;

public class CommandContext<S> {
  private final S source;
  private final String input;
  private final Map<String, Object> arguments;
  private final Command<S> command;

  public CommandContext(S source, String input, Map<String, Object> arguments, Command<S> command) {
    this.source = source;
    this.input = input;
    this.arguments = Map.copyOf(arguments);
    this.command = command;
  }

  public S getSource() { return source; }
  public String getInput() { return input; }
  public Command<S> getCommand() { return command; }

  @SuppressWarnings("unchecked")
  public <V> V getArgument(String name, Class<V> clazz) {
    Object value = arguments.get(name);
    if (value == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
    if (clazz.isPrimitive() ? !isBoxOf(clazz, value) : !clazz.isInstance(value)) {
      throw new IllegalArgumentException("Argument '" + name + "' is defined as "
          + value.getClass().getSimpleName() + ", not " + clazz);
    }
    return (V) value;
  }

  /**
   * Only these five primitives match; brigadier also maps byte, short and char to their wrappers,
   * which here always fail.
   */
  private static boolean isBoxOf(Class<?> primitive, Object value) {
    return primitive == int.class && value instanceof Integer || primitive == float.class && value instanceof Float
        || primitive == double.class && value instanceof Double || primitive == long.class && value instanceof Long
        || primitive == boolean.class && value instanceof Boolean;
  }
}
