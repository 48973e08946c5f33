/*
 * Group-discussion team state: when hasTeam is true, teamId names the user's team; otherwise
 * teamList offers teams to choose from.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 小组讨论：当前用户所在小组，或可选的小组
 */
public class HasClassRoomTeamEntity {
    private boolean hasTeam;
    private String teamId;
    private List<Team> teamList;

    public boolean isHasTeam() {
        return hasTeam;
    }

    public String getTeamId() {
        return teamId;
    }

    public List<Team> getTeamList() {
        return teamList;
    }

    /**
     * Serializable, so a team can be put in an Intent or Bundle.
     */
    public static class Team implements Serializable {
        private String teamName;

        public String getTeamName() {
            return teamName;
        }
    }
}
