/*
 * Maintains four teams on the server scoreboard: two opposing sides, a free-for-all team and a
 * warzone team. setupTeams must run before the add methods, because they look teams up by name and
 * assign nothing when the lookup returns null. Each add method first removes the player from
 * whatever team the scoreboard reports for their name, then joins the target team. clearTeams
 * empties all four teams but keeps them. isTeammate compares the teams the scoreboard reports for
 * two players.
 */
package com.evnotor.manager;

import java.util.ArrayList;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.Team;

public class TeamManager {
    public static final String KONNI_TEAM = "konni";
    public static final String SAS_TEAM = "sas";
    public static final String FFA_TEAM = "ffa";
    public static final String WARZONE_TEAM = "warzone";

    /**
     * Safe to call repeatedly: existing teams are reused, and all their settings are reapplied,
     * which overwrites any changes made to them elsewhere.
     */
    public static void setupTeams(MinecraftServer server) {
        Scoreboard scoreboard = server.m_129896_();
        
        // Setup Konni Team
        PlayerTeam konni = scoreboard.m_83489_(KONNI_TEAM);
        // A null lookup means the team does not exist yet, so it is created under the same name.
        if (konni == null) {
            konni = scoreboard.m_83492_(KONNI_TEAM);
        }
        konni.m_83353_(Component.m_237113_("KONNI"));
        konni.m_83351_(ChatFormatting.RED);
        // Unlike the FFA team, whose comment marks this flag as member damage, Konni members can't
        // hurt each other. Name tags are hidden from other teams, and players push only their own
        // teammates.
        konni.m_83355_(false);
        konni.m_83346_(Team.Visibility.HIDE_FOR_OTHER_TEAMS);
        konni.m_83362_(true);
        konni.m_83344_(Team.CollisionRule.PUSH_OWN_TEAM);

        // Setup SAS Team
        PlayerTeam sas = scoreboard.m_83489_(SAS_TEAM);
        if (sas == null) {
            sas = scoreboard.m_83492_(SAS_TEAM);
        }
        sas.m_83353_(Component.m_237113_("SAS"));
        sas.m_83351_(ChatFormatting.BLUE);
        // Mirrors Konni in every flag except display name and color, so both sides play under
        // identical rules.
        sas.m_83355_(false);
        sas.m_83346_(Team.Visibility.HIDE_FOR_OTHER_TEAMS);
        sas.m_83362_(true);
        sas.m_83344_(Team.CollisionRule.PUSH_OWN_TEAM);

        // Setup FFA Team
        PlayerTeam ffa = scoreboard.m_83489_(FFA_TEAM);
        if (ffa == null) {
            ffa = scoreboard.m_83492_(FFA_TEAM);
        }
        ffa.m_83353_(Component.m_237113_("FFA"));
        ffa.m_83351_(ChatFormatting.WHITE);
        ffa.m_83355_(true); // members can damage each other
        // Name tags are never shown, and every player collides with everyone.
        ffa.m_83346_(Team.Visibility.NEVER);
        ffa.m_83362_(false);
        ffa.m_83344_(Team.CollisionRule.ALWAYS);

        // Setup warzone team without name tags.
        PlayerTeam warzone = scoreboard.m_83489_(WARZONE_TEAM);
        if (warzone == null) {
            warzone = scoreboard.m_83492_(WARZONE_TEAM);
        }
        warzone.m_83353_(Component.m_237113_("WARZONE"));
        warzone.m_83351_(ChatFormatting.WHITE);
        // Uses the same flags as FFA, so warzone members can also damage each other and show no
        // name tags.
        warzone.m_83355_(true);
        warzone.m_83346_(Team.Visibility.NEVER);
        warzone.m_83362_(false);
        warzone.m_83344_(Team.CollisionRule.ALWAYS);
    }

    /**
     * A false isKonni sends the player to SAS. A player without a server is left untouched.
     */
    public static void addPlayerToTeam(ServerPlayer player, boolean isKonni) {
        if (player.m_20194_() == null) return;
        Scoreboard scoreboard = player.m_20194_().m_129896_();
        PlayerTeam team = isKonni ? scoreboard.m_83489_(KONNI_TEAM) : scoreboard.m_83489_(SAS_TEAM);
        // The old team is removed before the lookup result is checked, so if the target team is
        // missing the player ends up teamless rather than staying on a stale team.
        PlayerTeam oldTeam = scoreboard.m_83500_(player.m_6302_());
        if (oldTeam != null) {
            scoreboard.m_6519_(player.m_6302_(), oldTeam);
        }
        if (team != null) {
            scoreboard.m_6546_(player.m_6302_(), team);
        }
    }

    public static void addPlayerToFFA(ServerPlayer player) {
        // Unlike addPlayerToTeam, this method also returns early on a null player.
        if (player == null || player.m_20194_() == null) return;
        Scoreboard scoreboard = player.m_20194_().m_129896_();
        PlayerTeam ffa = scoreboard.m_83489_(FFA_TEAM);
        PlayerTeam oldTeam = scoreboard.m_83500_(player.m_6302_());
        if (oldTeam != null) {
            scoreboard.m_6519_(player.m_6302_(), oldTeam);
        }
        if (ffa != null) {
            scoreboard.m_6546_(player.m_6302_(), ffa);
        }
    }

    public static void addPlayerToWarzone(ServerPlayer player) {
        if (player == null || player.m_20194_() == null) return;
        Scoreboard scoreboard = player.m_20194_().m_129896_();
        PlayerTeam warzone = scoreboard.m_83489_(WARZONE_TEAM);
        PlayerTeam oldTeam = scoreboard.m_83500_(player.m_6302_());
        if (oldTeam != null) {
            scoreboard.m_6519_(player.m_6302_(), oldTeam);
        }
        if (warzone != null) {
            scoreboard.m_6546_(player.m_6302_(), warzone);
        }
    }

    /**
     * Only members of these four teams are removed. The teams themselves remain, and players on
     * other scoreboard teams are not affected.
     */
    public static void clearTeams(MinecraftServer server) {
        if (server == null) return;
        Scoreboard scoreboard = server.m_129896_();
        PlayerTeam konni = scoreboard.m_83489_(KONNI_TEAM);
        PlayerTeam sas = scoreboard.m_83489_(SAS_TEAM);
        PlayerTeam ffa = scoreboard.m_83489_(FFA_TEAM);
        PlayerTeam warzone = scoreboard.m_83489_(WARZONE_TEAM);

        if (konni != null) {
            // The member names are copied into an ArrayList first, so removals don't change the
            // collection while it is being iterated.
            for (String playerName : new ArrayList<>(konni.m_6809_())) {
                scoreboard.m_6519_(playerName, konni);
            }
        }
        if (sas != null) {
            for (String playerName : new ArrayList<>(sas.m_6809_())) {
                scoreboard.m_6519_(playerName, sas);
            }
        }
        if (ffa != null) {
            for (String playerName : new ArrayList<>(ffa.m_6809_())) {
                scoreboard.m_6519_(playerName, ffa);
            }
        }
        if (warzone != null) {
            for (String playerName : new ArrayList<>(warzone.m_6809_())) {
                scoreboard.m_6519_(playerName, warzone);
            }
        }
    }

    /**
     * Returns true only when both players report the same non-null team. Two teamless players give
     * false, while any two FFA or warzone members give true, because each of those modes puts
     * everyone on one team.
     */
    public static boolean isTeammate(ServerPlayer player1, ServerPlayer player2) {
        if (player1.m_20194_() == null) return false;
        Scoreboard scoreboard = player1.m_20194_().m_129896_();
        PlayerTeam team1 = scoreboard.m_83500_(player1.m_6302_());
        PlayerTeam team2 = scoreboard.m_83500_(player2.m_6302_());
        return team1 != null && team1.equals(team2);
    }
}
