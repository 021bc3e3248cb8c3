/*
 * Tests the chat row that shows an evidence agent's thinking steps. message tags each update with
 * link id "link-1", and the holder merges steps under that key in the shared thinking map, so the
 * map carries state from one bind to the next and across holders. The test binds updates one after
 * another to a single holder and advances the main looper to drive the countdown. It then checks
 * the status text, the merged step list, the found count, the frozen timer, the auto-collapse and
 * the one-tap expand. A second, fresh holder bound with no new steps checks that a finished reply
 * starts collapsed.
 */
package com.example.infoxmed_android.adapter.home.chat.holder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.bean.home.ai.WSResponseEvidenceAgentsThinkingBean;
import com.yf.module_data.home.ai.AiChartMessageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EvidenceThoughtProcessesViewHolderTest {

    private static WSResponseEvidenceAgentsThinkingBean step(String id, String status, String display) {
        WSResponseEvidenceAgentsThinkingBean bean = new WSResponseEvidenceAgentsThinkingBean();
        bean.setId(id);
        bean.setStatus(status);
        bean.setDisplay(display);
        return bean;
    }

    /**
     * Steps are copied into a mutable list; the attachment carries the found count once all steps
     * are done.
     */
    private static AiChartMessageBean message(Object attachment, WSResponseEvidenceAgentsThinkingBean... steps) {
        AiChartMessageBean bean = new AiChartMessageBean();
        bean.setLinkId("link-1");
        bean.setContent(new ArrayList<>(List.of(steps)));
        bean.setAttachment(attachment);
        return bean;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The row is inflated against a parent for its layout params but not attached to it.
     */
    private static EvidenceThoughtProcessesViewHolder holder() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        return new EvidenceThoughtProcessesViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_msgfrom_evidence_thought_processes, parent, false));
    }

    /** 收起的步骤列表点一下箭头就展开 */
    private static void assertOpensAtOneTap(View root) {
        // Idling a second first lets posted work, such as the collapse, run before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, root.findViewById(R.id.lin_father).getVisibility());
        root.findViewById(R.id.iv_switch_down).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.lin_father).getVisibility());
    }

    /** 循证回答的思考步骤：进行中计时倒数；步骤按 id 更新，全部完成后显示找到的条数，倒计时停住 */
    @Test
    public void thinkingStepsWithCountAndCountdown() {
        EvidenceThoughtProcessesViewHolder holder = holder();
        Map<String, List<WSResponseEvidenceAgentsThinkingBean>> thinking = new HashMap<>();
        View root = holder.itemView;

        // Two Working steps: the status shows searching, and the countdown starts at 02:00.
        holder.bind(message(null, step("1", "Working", "检索指南"), step("2", "Working", "检索文献")), thinking);
        assertEquals("正在检索…", text(root, R.id.tv_load));
        assertEquals("02:00", text(root, R.id.tv_down));
        assertEquals(2, ((RecyclerView) root.findViewById(R.id.rv_thought_processes)).getAdapter().getItemCount());
        // Three seconds of looper time take the countdown from 02:00 to 01:57.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("01:57", text(root, R.id.tv_down));

        // This update carries only step 1, which replaces entry 0 in the map by id; step 2 is
        // still Working, so the status does not change.
        holder.bind(message(null, step("1", "Done", "指南检索完成")), thinking);
        assertEquals("正在检索…", text(root, R.id.tv_load));
        assertEquals("指南检索完成", thinking.get("link-1").get(0).getDisplay());

        // Step 2 is updated and step 3 is added, giving three entries, all Done; the attachment 12
        // becomes the found count.
        holder.bind(message(12, step("2", "Done", "文献检索完成"), step("3", "Done", "整理证据")), thinking);
        assertEquals("思考完成", text(root, R.id.tv_load));
        assertEquals("找到12篇相关资料", text(root, R.id.tv_number));
        assertEquals(3, thinking.get("link-1").size());
        // Five more seconds pass, yet the timer still reads 01:57, because the countdown stopped
        // when every step was done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("01:57", text(root, R.id.tv_down));
        assertEquals(View.GONE, root.findViewById(R.id.lin_father).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_over).getVisibility());
        // 每次更新换掉时间线装饰，不叠加；全部完成自动收起后点一下就展开
        assertEquals(1, ((RecyclerView) root.findViewById(R.id.rv_thought_processes)).getItemDecorationCount());
        assertOpensAtOneTap(root);

        // 翻回这条已完成的回复：新建的视图一开始就收起，同样点一下展开
        EvidenceThoughtProcessesViewHolder again = holder();
        // No new steps come in; the map still holds the three finished steps under link-1.
        again.bind(message(12), thinking);
        assertOpensAtOneTap(again.itemView);
    }
}
