package com.example.infoxmed_android.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.CollegeTests;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestServer;
import com.example.infoxmed_android.fragment.ai.AiInputTest;
import com.example.infoxmed_android.fragment.home.NewAiFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class EvidenceDecisionAssistantActivityTest {

    /** 调试菜单的“新版询证”以不带参数的 Intent 打开循证决策助手 */
    private static EvidenceDecisionAssistantActivity open() {
        CollegeTests.login(2);
        TestServer.start();
        return Robolectric.buildActivity(EvidenceDecisionAssistantActivity.class,
                new Intent().setClassName("com.example.infoxmed_android", EvidenceDecisionAssistantActivity.class.getName())).setup().get();
    }

    @Test
    public void promptExampleSendsAndIsAnsweredToolsTabAndNewChat() {
        EvidenceDecisionAssistantActivity activity = open();
        NewAiFragment chat = (NewAiFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
        View clinicalTools = activity.getSupportFragmentManager().findFragmentByTag("ClinicalTools").getView();
        RecyclerView list = chat.getView().findViewById(R.id.recyclerviewChat);
        String prompt = "高血压患者的血压目标是多少？";
        TestServer.await(() -> CollegeTests.texts(list).contains(prompt));
        assertEquals(View.GONE, clinicalTools.getVisibility());

        CollegeTests.click(list, prompt);
        // 回答结束（[stop]）后列出它引用的证据
        TestServer.await(() -> CollegeTests.texts(list).contains("参考资料（3）"));
        assertEquals(prompt, CollegeTests.texts(CollegeTests.row(list, 0)).get(0));

        CollegeTests.click(activity.findViewById(R.id.tab_layout), "临床工具");
        assertEquals(View.VISIBLE, clinicalTools.getVisibility());
        assertFalse(chat.isVisible());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_new_chat).getVisibility());

        CollegeTests.click(activity.findViewById(R.id.tab_layout), "循证问答");
        assertTrue(chat.isVisible());
        TestServer.tap(activity.findViewById(R.id.iv_new_chat));
        TestServer.await(() -> CollegeTests.texts(list).contains(prompt));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** 上传后又删掉的附件不随下一个问题发出 */
    @Test
    @Config(qualifiers = "w360dp-h4000dp") // 整个回答都在屏上
    public void anUploadedFileRemovedIsNotSent() throws Exception {
        EvidenceDecisionAssistantActivity activity = open();
        AiInputTest.attachThenRemove(activity);
        ((EditText) activity.findViewById(R.id.editText)).setText("肺癌 分期");
        TestServer.tap(activity.findViewById(R.id.iv_send));
        View list = activity.findViewById(R.id.recyclerviewChat);
        TestServer.await(() -> CollegeTests.texts(list).toString().contains("仅供参考"));
        assertFalse(CollegeTests.texts(list).toString(), CollegeTests.texts(list).toString().contains("已读取附件"));
    }
}
