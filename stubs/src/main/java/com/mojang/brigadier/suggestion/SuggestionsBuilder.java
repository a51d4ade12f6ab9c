// Stand-in for brigadier's SuggestionsBuilder: collects completions for the word starting at a position.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final List<String> texts = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
    }

    public String getRemaining() {
        return input.substring(start);
    }

    public SuggestionsBuilder suggest(String text) {
        // Text equal to the typed remainder is still added here; brigadier's builder drops such a
        // suggestion.
        texts.add(text);
        return this;
    }

    public Suggestions build() {
        TreeSet<String> sorted = new TreeSet<>(
                Comparator.comparing((String text) -> text, String.CASE_INSENSITIVE_ORDER)
                        .thenComparing(Comparator.naturalOrder()));
        sorted.addAll(texts);
        List<Suggestion> list = new ArrayList<>();
        for (String text : sorted) {
            list.add(new Suggestion(text));
        }
        return new Suggestions(list);
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(build());
    }
}
