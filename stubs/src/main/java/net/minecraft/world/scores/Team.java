// Stand-in for Minecraft's Team: the rule enums of a scoreboard team.
package net.minecraft.world.scores;

public abstract class Team {
    public enum Visibility {
        ALWAYS, NEVER, HIDE_FOR_OTHER_TEAMS
    }

    public enum CollisionRule {
        ALWAYS, PUSH_OWN_TEAM
    }
}
