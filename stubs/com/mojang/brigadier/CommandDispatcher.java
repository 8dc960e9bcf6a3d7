// Stand-in for brigadier's CommandDispatcher: holds the command tree, parses input and runs the matched command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.HashMap;
import java.util.Map;

/**
 * Brigadier's parse returns ParseResults and never throws, leaving errors to execute. Here parse
 * throws at once and yields a ready CommandContext, and there are no redirects or forks.
 */
public class CommandDispatcher<S> {
  private final RootCommandNode<S> root = new RootCommandNode<>();

  public RootCommandNode<S> getRoot() { return root; }

  public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
    root.addChild(command.build());
    // Brigadier returns the freshly built node. This returns whatever the root now holds under the
    // literal, which is the older node when the new one was merged into it.
    return (LiteralCommandNode<S>) root.getChild(command.getLiteral());
  }

  public int execute(String input, S source) throws CommandSyntaxException {
    CommandContext<S> context = parse(input, source);
    return context.getCommand().run(context);
  }

  /** Resolves input to a context whose command is set; throws if no complete, valid path exists. */
  public CommandContext<S> parse(String input, S source) throws CommandSyntaxException {
    return walk(root, new StringReader(input), source, new HashMap<>());
  }

  private CommandContext<S> walk(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args)
      throws CommandSyntaxException {
    String input = reader.getString();
    if (!reader.canRead()) {
      if (node.getCommand() != null) return new CommandContext<>(source, input, args, node.getCommand());
      throw unknown(input, reader.getCursor());
    }
    if (node != root) reader.skip(); // the single space separating words (guaranteed by the caller)
    int start = reader.getCursor();
    int end = input.indexOf(' ', start);
    CommandNode<S> literal = node.getChild(input.substring(start, end < 0 ? input.length() : end));
    if (literal instanceof LiteralCommandNode && literal.canUse(source)) {
      reader.setCursor(end < 0 ? input.length() : end);
      return walk(literal, reader, source, args);
    }
    CommandSyntaxException best = null;
    for (CommandNode<S> child : node.getChildren()) {
      if (!(child instanceof ArgumentCommandNode) || !child.canUse(source)) continue;
      Object value;
      try {
        value = ((ArgumentCommandNode<S, ?>) child).getType().parse(reader);
        if (reader.canRead() && reader.peek() != ' ') {
          throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
        }
      } catch (CommandSyntaxException | RuntimeException e) {
        best = better(best, invalid(e, input, reader.getCursor()));
        reader.setCursor(start);
        continue;
      }
      Map<String, Object> childArgs = new HashMap<>(args);
      childArgs.put(child.getName(), value);
      try {
        return walk(child, reader, source, childArgs);
      } catch (CommandSyntaxException e) {
        best = better(best, e);
        reader.setCursor(start);
      }
    }
    throw best != null ? best : unknown(input, start);
  }

  private static CommandSyntaxException better(CommandSyntaxException a, CommandSyntaxException b) {
    return a == null || b.getCursor() > a.getCursor() ? b : a;
  }

  private static CommandSyntaxException unknown(String input, int cursor) {
    String where = cursor < input.length() ? " at position " + cursor + ": " + here(input, cursor) : "";
    return new CommandSyntaxException("Unknown or incomplete command: " + input + where, cursor);
  }

  private static CommandSyntaxException invalid(Exception e, String input, int cursor) {
    String message = e.getMessage() != null ? e.getMessage() : e.toString();
    return new CommandSyntaxException(
        "Invalid argument: " + message + " at position " + cursor + ": " + here(input, cursor), cursor);
  }

  private static String here(String input, int cursor) {
    return input.substring(0, cursor) + "<--[HERE]";
  }
}
