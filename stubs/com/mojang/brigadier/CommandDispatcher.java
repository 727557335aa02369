// Stand-in for Brigadier's dispatcher: it holds the registered literal trees and runs a typed
// command line against them, each word a literal; the deepest matched node's command runs.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final List<LiteralArgumentBuilder<S>> roots = new ArrayList<>();

    /**
     * Returns nothing here; Brigadier's register returns the built node.
     */
    public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }

    public List<LiteralArgumentBuilder<S>> getRoots() { return roots; }

    /** Throws IllegalArgumentException for an unknown or incomplete command. */
    public int execute(String input, S source) {
        List<LiteralArgumentBuilder<S>> level = roots;
        LiteralArgumentBuilder<S> node = null;
        // Only literal words match; Brigadier also parses arguments.
        for (String word : input.trim().split("\\s+")) {
            node = level.stream().filter(n -> n.getLiteral().equals(word)).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("Unknown command: " + input));
            level = node.getChildren();
        }
        if (node.getCommand() == null) {
            throw new IllegalArgumentException("Incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source));
    }
}
