// Stand-in for brigadier's CommandSyntaxException: a user-facing command error carrying a readable message.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
  private final int cursor;

  public CommandSyntaxException(String message) {
    this(message, -1);
  }

  public CommandSyntaxException(String message, int cursor) {
    super(message);
    this.cursor = cursor;
  }

  /** Input position the error refers to, or -1 if unknown. */
  public int getCursor() {
    return cursor;
  }
}
