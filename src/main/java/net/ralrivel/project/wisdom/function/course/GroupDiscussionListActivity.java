package net.ralrivel.project.wisdom.function.course;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.HasClassRoomTeamEntity;

/**
 * 选择小组：列出可加入的小组
 */
public class GroupDiscussionListActivity extends SubFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_plain_screen);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.course_group_discussion));
        StringBuilder sb = new StringBuilder();
        List<HasClassRoomTeamEntity.Team> teams = (List<HasClassRoomTeamEntity.Team>) getIntent().getSerializableExtra("teamList");
        if (teams != null) {
            for (HasClassRoomTeamEntity.Team team : teams) {
                sb.append(team.getTeamName()).append('\n');
            }
        }
        ((TextView) findViewById(R.id.plain_screen_tv)).setText(sb);
    }
}
