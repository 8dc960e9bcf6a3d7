// Stand-in for brigadier's StringReader: a cursor over command input with word, string and number readers.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Only part of brigadier's reader: there is no copy constructor and no readBoolean, readLong,
 * readDouble, skipWhitespace or expect. Errors are plain messages rather than brigadier's built-in
 * exception types.
 */
public class StringReader {
  private final String string;
  private int cursor;

  public StringReader(String string) {
    this.string = string;
  }

  public String getString() { return string; }
  public int getCursor() { return cursor; }
  public void setCursor(int cursor) { this.cursor = cursor; }
  public String getRead() { return string.substring(0, cursor); }
  public String getRemaining() { return string.substring(cursor); }
  public boolean canRead(int length) { return cursor + length <= string.length(); }
  public boolean canRead() { return canRead(1); }
  public char peek() { return string.charAt(cursor); }
  public char read() { return string.charAt(cursor++); }
  public void skip() { cursor++; }

  public static boolean isAllowedInUnquotedString(char c) {
    return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
        || c == '_' || c == '-' || c == '.' || c == '+';
  }

  public static boolean isQuotedStringStart(char c) {
    return c == '"' || c == '\'';
  }

  private static boolean isNumberChar(char c) {
    return c >= '0' && c <= '9' || c == '.' || c == '-';
  }

  public String readUnquotedString() {
    int start = cursor;
    while (canRead() && isAllowedInUnquotedString(peek())) cursor++;
    return string.substring(start, cursor);
  }

  public String readQuotedString() throws CommandSyntaxException {
    if (!canRead()) return "";
    if (!isQuotedStringStart(peek())) throw new CommandSyntaxException("Expected quote to start a string", cursor);
    char quote = read();
    StringBuilder out = new StringBuilder();
    boolean escaped = false;
    while (canRead()) {
      char c = read();
      if (escaped) {
        if (c != quote && c != '\\') {
          cursor--;
          throw new CommandSyntaxException("Invalid escape sequence '\\" + c + "' in quoted string", cursor);
        }
        out.append(c);
        escaped = false;
      } else if (c == '\\') {
        escaped = true;
      } else if (c == quote) {
        return out.toString();
      } else {
        out.append(c);
      }
    }
    throw new CommandSyntaxException("Unclosed quoted string", cursor);
  }

  public String readString() throws CommandSyntaxException {
    if (canRead() && isQuotedStringStart(peek())) return readQuotedString();
    return readUnquotedString();
  }

  private String readNumber(String kind) throws CommandSyntaxException {
    int start = cursor;
    while (canRead() && isNumberChar(peek())) cursor++;
    String number = string.substring(start, cursor);
    if (number.isEmpty()) throw new CommandSyntaxException("Expected " + kind, cursor);
    return number;
  }

  public int readInt() throws CommandSyntaxException {
    int start = cursor;
    String number = readNumber("integer");
    try {
      return Integer.parseInt(number);
    } catch (NumberFormatException e) {
      cursor = start;
      throw new CommandSyntaxException("Invalid integer '" + number + "'", start);
    }
  }

  public float readFloat() throws CommandSyntaxException {
    int start = cursor;
    String number = readNumber("float");
    try {
      return Float.parseFloat(number);
    } catch (NumberFormatException e) {
      cursor = start;
      throw new CommandSyntaxException("Invalid float '" + number + "'", start);
    }
  }
}
