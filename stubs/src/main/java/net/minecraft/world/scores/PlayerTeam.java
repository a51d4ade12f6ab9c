// Stand-in for Minecraft's PlayerTeam: a scoreboard team, its settings and member names.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public class PlayerTeam extends Team {
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private Component displayName;
    private ChatFormatting color = ChatFormatting.RESET;
    private boolean allowFriendlyFire = true;
    private boolean seeFriendlyInvisibles = true;
    private Visibility nameTagVisibility = Visibility.ALWAYS;
    private CollisionRule collisionRule = CollisionRule.ALWAYS;

    public PlayerTeam(String name) {
        this.name = name;
        this.displayName = Component.m_237113_(name);
    }

    public String m_5758_() {
        return name;
    }

    public Collection<String> m_6809_() {
        return players;
    }

    /**
     * The setters here only store the value; Minecraft's also tell the scoreboard that the team
     * changed.
     */
    public void m_83353_(Component value) {
        displayName = value;
    }

    public void m_83351_(ChatFormatting value) {
        color = value;
    }

    public void m_83355_(boolean value) {
        allowFriendlyFire = value;
    }

    public boolean allowFriendlyFire() {
        return allowFriendlyFire;
    }

    public void m_83346_(Visibility value) {
        nameTagVisibility = value;
    }

    public void m_83362_(boolean value) {
        seeFriendlyInvisibles = value;
    }

    public void m_83344_(CollisionRule value) {
        collisionRule = value;
    }
}
