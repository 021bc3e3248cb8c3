/*
 * Checks that the business agent's "more" entry lists a department's assistants and opens one.
 * businessAgent switches the AI home to the business agent and picks a department; the test then
 * builds the list page from the started intent, reads each row's title in order and taps the last
 * row.
 */
package com.example.infoxmed_android.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.CollegeTests;
import com.example.infoxmed_android.Launcher;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestServer;
import com.example.infoxmed_android.activity.NavigationActivity;
import com.example.infoxmed_android.activity.home.chat.AiAttentionLeadingDynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusinessAssistantAssistantActivityTest {

    /** AI 助手页：切到企业智能体并选部门，输入框下方是该部门的功能 */
    public static void businessAgent(NavigationActivity home, String department) {
        View screen = home.getWindow().getDecorView();
        // Tapping the title text opens the agent choice.
        TestServer.tap(home.findViewById(R.id.aiChatHomeTitleBarView).findViewById(R.id.title_text));
        CollegeTests.click(screen, "企业智能体");
        CollegeTests.click(screen, department);
    }

    @Test
    public void theBusinessAgentsMoreListsTheDepartmentsAssistantsAndOpensOne() {
        // Signs in as user 2 before the home page opens.
        CollegeTests.login(2);
        NavigationActivity home = Launcher.open();
        businessAgent(home, "研发部");
        CollegeTests.click(home.findViewById(R.id.bottomRecyclerView), "更多");

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BusinessAssistantAssistantActivity.class.getName(), next.getComponent().getClassName());
        BusinessAssistantAssistantActivity list = Robolectric.buildActivity(BusinessAssistantAssistantActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // Each row's first text is its title.
            titles.add(CollegeTests.texts(CollegeTests.row(rows, i)).get(0));
        }
        assertEquals(List.of("文献检索", "科研空白点挖掘", "空白点挖掘", "靶点分析", "全球新药", "动态关注"), titles);

        // Row 5 is the sixth, "动态关注".
        TestServer.tap(CollegeTests.row(rows, 5));
        Intent assistant = shadowOf(list).getNextStartedActivity();
        assertEquals(AiAttentionLeadingDynamicActivity.class.getName(), assistant.getComponent().getClassName());
        // The opened assistant gets functionId 10005; 0 would mean the extra is missing.
        assertEquals(10005, assistant.getIntExtra("functionId", 0));
    }
}
