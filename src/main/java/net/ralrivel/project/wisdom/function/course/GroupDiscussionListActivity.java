/*
 * Lists the names of the teams passed in extra teamList, one per line, under the group discussion
 * title.
 */
package net.ralrivel.project.wisdom.function.course;

import android.os.Bundle;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.PlainTextActivity;
import net.ralrivel.project.wisdom.entity.HasClassRoomTeamEntity;

/**
 * 选择小组：列出可加入的小组
 */
public class GroupDiscussionListActivity extends PlainTextActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder sb = new StringBuilder();
        List<HasClassRoomTeamEntity.Team> teams = (List<HasClassRoomTeamEntity.Team>) getIntent().getSerializableExtra("teamList");
        // Without the extra, the body is empty.
        if (teams != null) {
            for (HasClassRoomTeamEntity.Team team : teams) {
                // Every name, the last included, ends with a newline: teams A and B give "A\nB\n".
                sb.append(team.getTeamName()).append('\n');
            }
        }
        showText(getString(R.string.course_group_discussion), sb);
    }
}
