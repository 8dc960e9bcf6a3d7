// Stand-in for brigadier's ArgumentBuilder: fluent builder for a command node and its children.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Unlike brigadier's builder, there is no redirect, fork or forward, and then accepts only
 * builders, not built nodes.
 */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
  private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
  private Predicate<S> requirement = s -> true;
  private Command<S> command;

  protected abstract T getThis();

  public abstract CommandNode<S> build();

  public T then(ArgumentBuilder<S, ?> child) {
    children.add(child);
    return getThis();
  }

  public T requires(Predicate<S> requirement) {
    this.requirement = requirement;
    return getThis();
  }

  public T executes(Command<S> command) {
    this.command = command;
    return getThis();
  }

  public Command<S> getCommand() { return command; }
  public Predicate<S> getRequirement() { return requirement; }

  protected <N extends CommandNode<S>> N withChildren(N node) {
    for (ArgumentBuilder<S, ?> child : children) node.addChild(child.build());
    return node;
  }
}
