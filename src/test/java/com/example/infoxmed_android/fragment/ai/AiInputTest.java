/*
 * Robolectric tests drive the AI assistant screen of NavigationActivity by tapping real views:
 * switching agents from the title, choosing a department, dictating through the shadowed
 * SpeechRecognizer, placing a voice call, and attaching then removing a file before sending a
 * question. Most steps follow one pattern: tap a view with TestServer.tap, then read or click
 * inside the newest overlay that popup returns. openAgent logs in as user 2 before opening the
 * launcher, so tests built on it start logged in. Replies come from the TestServer backend, and
 * TestServer.await polls until a condition on the chat list holds.
 */
package com.example.infoxmed_android.fragment.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.infoxmed_android.CollegeTests;
import com.example.infoxmed_android.Launcher;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestServer;
import com.example.infoxmed_android.activity.NavigationActivity;
import com.example.infoxmed_android.activity.my.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import android.app.AppOpsManager;
import android.content.Intent;
import android.net.Uri;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import java.io.File;
import java.nio.file.Files;

/** AI 助手页的输入栏和标题栏：切换智能体、选部门、附件、语音输入、语音通话 */
@RunWith(RobolectricTestRunner.class)
public class AiInputTest {

    /** 最上层的弹窗（盖在页面内容上的最后一层） */
    private static View popup(Activity activity) {
        // Overlays are expected to be attached as the last child of the content frame, so the last
        // index picks the one opened most recently.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    /** 登录后打开首页，从标题栏切到 agent 这个智能体 */
    private static NavigationActivity openAgent(String agent) {
        // Login has to happen before the title tap, because without it the tap starts
        // LoginActivity instead of the agent chooser, as the first test checks.
        CollegeTests.login(2);
        NavigationActivity activity = Launcher.open();
        TestServer.tap(activity.findViewById(R.id.title_text));
        // CollegeTests.click picks the entry by its visible text, so the agent argument must match
        // the label shown in the chooser.
        CollegeTests.click(popup(activity), agent);
        return activity;
    }

    @Test
    public void switchingAgentNeedsLoginAndTheBusinessAgentAsksForADepartment() {
        NavigationActivity activity = Launcher.open();
        TextView title = activity.findViewById(R.id.title_text);
        TestServer.tap(title);
        // The login screen is detected from the next intent the activity started, not from a
        // visible screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The same activity and title view are reused after login; no relaunch is needed for the
        // title tap to open the chooser.
        CollegeTests.login(2);
        TestServer.tap(title);
        CollegeTests.click(popup(activity), "企业智能体");
        assertEquals("企业智能体", title.getText().toString());
        // Choosing the business agent opens a department chooser right away, so the newest popup
        // at this point is that chooser, not the agent list.
        CollegeTests.click(popup(activity), "医学部");
        TextView department = activity.findViewById(R.id.tv_choosing_department);
        assertEquals("医学部", department.getText().toString());
        assertEquals(View.VISIBLE, department.getVisibility());
        // The quick entries in bottomRecyclerView depend on the department: "政策资讯" is listed for
        // 医学部 and must be gone once 研发部 is chosen.
        assertTrue(CollegeTests.texts(activity.findViewById(R.id.bottomRecyclerView)).contains("政策资讯"));
        // 点部门标签换一个部门
        TestServer.tap(department);
        CollegeTests.click(popup(activity), "研发部");
        assertEquals("研发部", department.getText().toString());
        assertFalse(CollegeTests.texts(activity.findViewById(R.id.bottomRecyclerView)).contains("政策资讯"));
    }

    @Test
    public void dictationWritesEachResultOnceAndACallReportsItsDuration() {
        // The agent label is read from the string resource, so the click matches whatever text the
        // app shows for it.
        NavigationActivity activity = openAgent(app().getString(R.string.ai_chart_research_assistant));
        // RECORD_AUDIO is granted before the mic tap so dictation starts without a permission
        // request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Tapping the mic swaps the input for the press-to-talk view tv_speak, which the next
        // lines check and press.
        TestServer.tap(activity.findViewById(R.id.iv_speak));
        TextView speak = activity.findViewById(R.id.tv_speak);
        assertEquals(View.VISIBLE, speak.getVisibility());
        long now = SystemClock.uptimeMillis();
        // A DOWN followed by an UP with an event time 500 ms later acts as one press and release
        // at the same point, which starts and ends recognition.
        speak.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        speak.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 5, 5, 0));
        // 设备的识别服务分段送回结果
        for (String part : Arrays.asList("头痛", "怎么办")) {
            Bundle results = new Bundle();
            results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(part)));
            // Each part arrives in its own onResults call on the latest recognizer; the expected
            // "头痛怎么办" shows that each part is appended once and in order, not repeated.
            shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        }
        // Idling the main looper applies any UI updates posted by the recognition callbacks before
        // the input field is read.
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = activity.findViewById(R.id.editText);
        assertEquals(View.VISIBLE, input.getVisibility());
        assertEquals("头痛怎么办", input.getText().toString());

        TestServer.tap(activity.findViewById(R.id.iv_attachments));
        // The call entry sits in the attachments panel, so the panel is opened first.
        TestServer.tap(activity.findViewById(R.id.tv_phone));
        assertEquals("正在与 AI 通话", CollegeTests.texts(popup(activity)).get(0));
        // idleFor advances the emulated clock by 3 seconds, so the hang-up summary reads 00:03,
        // minutes and seconds of that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        CollegeTests.click(popup(activity), "挂断");
        assertTrue(CollegeTests.texts(popup(activity)).contains("通话时长 00:03"));
    }

    private static Context app() {
        // The application context lets string resources be read before any activity has been
        // opened.
        return RuntimeEnvironment.getApplication();
    }

    private static String chat(Activity activity) {
        // All visible texts of the chat list are joined into one string, so a substring check can
        // match across bubbles.
        return String.join("", CollegeTests.texts(activity.findViewById(R.id.recyclerviewChat)));
    }

    @Test
    @Config(qualifiers = "w360dp-h4000dp") // 整个回答都在屏上，资料库记录多时也一样
    public void anUploadedFileRemovedIsNotSent() throws Exception {
        NavigationActivity activity = openAgent(app().getString(R.string.ai_chart_research_assistant));
        attachThenRemove(activity);
        ((EditText) activity.findViewById(R.id.editText)).setText("高血压的血压目标");
        TestServer.tap(activity.findViewById(R.id.iv_send));
        // The test treats "仅供参考" appearing in the chat as the sign that the answer has finished.
        TestServer.await(() -> chat(activity).contains("仅供参考"));
        // 删掉的附件不随问题发出
        assertFalse(chat(activity).contains("已读取附件"));
    }

    /** 在输入栏选一个文件（病历.pdf），等它上传到 100%，再删掉它；用户已允许访问所有文件 */
    public static void attachThenRemove(Activity activity) throws Exception {
        // An external storage directory is registered and the all-files-access app-op is set to
        // allowed for this package, so the file entry takes its picker path.
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, activity.getApplicationInfo().uid, activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        File file = new File(activity.getFilesDir(), "病历.pdf");
        // Only a PDF header is written; the file needs a name and content to upload, not a real
        // document.
        Files.write(file.toPath(), "%PDF-1.4".getBytes());
        TestServer.tap(activity.findViewById(R.id.iv_attachments));
        TestServer.tap(activity.findViewById(R.id.tv_file));
        // The file entry starts an ACTION_GET_CONTENT picker for a result, and the test answers it
        // with RESULT_OK and a file Uri as if the user had picked the file.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // tv_state is looked up inside frameLayout, the strip that shows the attachment and its
        // upload progress.
        TextView state = activity.findViewById(R.id.frameLayout).findViewById(R.id.tv_state);
        TestServer.await(() -> "100%".equals(state.getText().toString()));
        assertTrue(CollegeTests.texts(activity.findViewById(R.id.frameLayout)).contains("病历.pdf"));
        // Deleting from the strip removes the file name; the send in the calling test then checks
        // that the removed file is not read with the question.
        TestServer.tap(activity.findViewById(R.id.frameLayout).findViewById(R.id.iv_delete));
        assertFalse(CollegeTests.texts(activity.findViewById(R.id.frameLayout)).contains("病历.pdf"));
    }
}
