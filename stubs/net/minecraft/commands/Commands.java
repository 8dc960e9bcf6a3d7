// Stand-in for Minecraft's Commands: the server's command dispatcher plus literal/argument builder helpers.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;

public class Commands {
  /**
   * Starts empty: Minecraft's Commands registers the built-in commands in its constructor, so here
   * only commands registered later on this dispatcher exist.
   */
  private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

  public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
    return LiteralArgumentBuilder.literal(name);
  }

  public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
    return RequiredArgumentBuilder.argument(name, type);
  }

  public CommandDispatcher<CommandSourceStack> getDispatcher() {
    return dispatcher;
  }

  /** Runs a command typed by a player or console (leading '/' optional); syntax errors go to the source. */
  public int performPrefixedCommand(CommandSourceStack source, String command) {
    String input = command.startsWith("/") ? command.substring(1) : command;
    try {
      return dispatcher.execute(input, source);
    } catch (CommandSyntaxException e) {
      source.sendFailure(Component.literal(e.getMessage()));
      return 0;
    } catch (RuntimeException e) {
      source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command: " + e.getMessage()));
      return 0;
    }
  }
}
