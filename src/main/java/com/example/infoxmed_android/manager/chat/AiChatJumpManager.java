/*
 * Routes a tapped AI assistant function id to the matching screen. handleFunctionClick first
 * requires login, then records the use in the local database on a background thread. It then
 * dispatches on the id to a handler that may log an analytics code, check stored membership or
 * sale flags, or query running workflow tasks before navigating, and finally posts a
 * history-refresh event. Chat screens receive a Bundle holding the function id and a title looked
 * up through AIChatManager. The PPT and blank-point ids navigate only from WorkFlowTaskCallback,
 * after the database query returns.
 */
package com.example.infoxmed_android.manager.chat;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.infoxmed_android.App;
import com.example.infoxmed_android.activity.college.TargetAnalysisActivity;
import com.example.infoxmed_android.activity.home.SelectionTodayActivity;
import com.example.infoxmed_android.activity.home.ShortVideoActivity;
import com.example.infoxmed_android.activity.home.chat.AiAttentionLeadingDynamicActivity;
import com.example.infoxmed_android.activity.home.chat.AiChatLiteratureReadingActivity;
import com.example.infoxmed_android.activity.home.chat.AiChatRecycleViewActivity;
import com.example.infoxmed_android.activity.home.chat.ChatActivity;
import com.example.infoxmed_android.activity.home.chat.ExpertInsighDemActivity;
import com.example.infoxmed_android.activity.home.chat.NewChatActivity;
import com.example.infoxmed_android.activity.home.conference.IMCHomeActivity;
import com.example.infoxmed_android.activity.my.authentication.AuthenticationActivity;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.bean.home.ai.HistoryUsageAssistantBean;
import com.example.infoxmed_android.bean.home.ai.WorkFlowTaskBean;
import com.example.infoxmed_android.manager.AppThreadManager;
import com.example.infoxmed_android.util.AppExecutors;
import com.example.infoxmed_android.util.DotUtile;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.util.SystemUtil;
import com.example.infoxmed_android.weight.dialog.MmemberDialog;
import com.example.infoxmed_android.weight.dialog.TaskManagementDialog;
import com.yf.module_base.util.sp.SpzUtils;
import com.yf.module_data.event.EventMessageBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * AI聊天跳转管理器
 * <p>根据功能ID处理不同的页面跳转逻辑，包括权限检查、历史记录记录、页面导航等</p>
 */
public class AiChatJumpManager {

  // 常量定义
  private static final int PERMISSION_GRANTED = 0;
  /**
   * Together with PERMISSION_GRANTED, these are the isSale values that hasExpertInsightsPermission
   * accepts.
   */
  private static final int PERMISSION_TRIAL = 1;
  private static final int PERMISSION_DENIED = -1;

  // 功能ID常量
  private static final int POPULAR_SELECTION = 10000;      // 当下热选
  private static final int MEDICAL_SHORT_VIDEO = 10001;    // 医学短视频
  private static final int TARGET_ANALYSIS = 10003;        // 靶点分析
  private static final int ICM_HOME = 10004;               // ICM首页
  private static final int DYNAMIC_ATTENTION = 10005;      // 动态注意力
  private static final int PPT_FUNCTION = 5538132;         // PPT功能
  private static final int FUNCTION_5538134 = 5538134;     // 功能5538134
  private static final int EXPERT_INSIGHTS = 821;          // 专家insights
  private static final int CLINICAL_DRUG_DATA = 515;       // 临床药物数据
  private static final int LITERATURE_SUBSCRIPTION = 611;  // 文献订阅
  private static final int EVALUATION_2142 = 2142;         // 评估2142
  private static final int EVALUATION_314 = 314;           // 评估314
  private static final int EVALUATION_213 = 213;           // 评估213
  private static final int EVALUATION_318 = 318;           // 评估318
  private static final int TARGET_ANALYSIS_315 = 315;     // 靶点分析315

  // 字符串常量
  private static final String LATEST_CLINICAL_DRUG_DATA = "最新临研药物数据";
  private static final String NO_PERMISSION_MSG = "暂无权限";
  private static final String MEMBER_ONLY_MSG = "会员可查看";

  // 任务状态常量
  private static final int TASK_COMPLETED_BlANK_SPOT = 10;
  /**
   * A PPT task counts as finished only at status 6, and a blank-point task only at status 10;
   * hasActiveTask treats any other status as still running.
   */
  private static final int TASK_COMPLETED_PPT = 6;
  private static final String TASK_IN_PROGRESS_MSG = "当前有空白点挖掘任务正在进行,请稍后再试";
  private static final String TASK_IN_PROGRESS_MSG_PPT = "当前有PPT任务正在进行,请稍后再试";

  /**
   * Without login this only opens the login screen, so no history row is written and no refresh
   * event is posted. The history insert runs asynchronously, so the switch and the final event can
   * run before the row is written. The row's own refresh event is posted later from the database
   * thread.
   */
  public static void handleFunctionClick(Context context, int functionId) {
    // 检查用户登录状态
    if (!isUserLoggedIn()) {
      navigateToLogin(context);
      return;
    }

    // 记录历史使用记录
    insertHistoryUsage(functionId);

    // 根据功能ID处理不同的跳转逻辑
    switch (functionId) {
      // Id 6 opens nothing here; it only posts an event carrying the id with code 1084 for a
      // subscriber to act on.
      case 6:
        EventBus.getDefault().post(new EventMessageBean(functionId, 1084));
        break;
      case POPULAR_SELECTION:
        handlePopularSelection(context);
        break;
      case LITERATURE_SUBSCRIPTION:
        handleLiteratureSubscription(context);
        break;
      // Both ids go through the workflow-task check, but only 5538134 can be blocked by a running
      // task. hasActiveTask matches no task for 5538132, so that id always reaches ChatActivity.
      case PPT_FUNCTION:
      case FUNCTION_5538134:
        handleBlankPointJudgment(context, functionId);
        break;
      case MEDICAL_SHORT_VIDEO:
        handleMedicalShortVideo(context);
        break;
      case TARGET_ANALYSIS:
      case TARGET_ANALYSIS_315:
        handleTargetAnalysis(context);
        break;
      case EXPERT_INSIGHTS:
        handleExpertInsights(context);
        break;
      case ICM_HOME:
        handleIcmHome(context);
        // Recorded after handleIcmHome whatever it did: navigated, showed the certification dialog
        // or showed the membership dialog.
        DotUtile.addUserUA(context, "AI$017$005");
        break;
      // Blocked while an unfinished blank-point mining task exists; otherwise opens ChatActivity.
      case EVALUATION_318:
        handleBlankPointJudgment(context, functionId);
        break;
      case DYNAMIC_ATTENTION:
        DotUtile.addUserUA(context, "AI$011$014");
        navigateToActivityWithBundle(context, AiAttentionLeadingDynamicActivity.class, functionId);
        break;
      case EVALUATION_2142:
      case EVALUATION_314:
      case EVALUATION_213:
        navigateToActivityWithBundle(context, NewChatActivity.class, functionId);
        break;
      default:
        handleDefaultFunction(context, functionId);
        break;
    }
//      跳转历史记录刷新
    EventBus.getDefault().post(new EventMessageBean(1092));
  }


  /**
   * 检查用户是否已登录
   */
  private static boolean isUserLoggedIn() {
    return SystemUtil.isLogin();
  }

  /**
   * 跳转到登录页面
   */
  private static void navigateToLogin(Context context) {
    IntentUtils.getIntents().Intent(context, LoginActivity.class, null);
  }

  /**
   * 跳转到指定Activity并携带Bundle数据
   */
  private static void navigateToActivityWithBundle(Context context, Class<?> targetActivity, int functionId) {
    // A fresh AIChatManager is built for each navigation just to resolve the title.
    Bundle bundle = createChatBundle(functionId, new AIChatManager(context));
    IntentUtils.getIntents().Intent(context, targetActivity, bundle);
  }

  /**
   * 跳转到指定Activity
   */
  private static void navigateToActivity(Context context, Class<?> targetActivity) {
    IntentUtils.getIntents().Intent(context, targetActivity, null);
  }

  private static void navigateWithAnalytics(Context context, Class<?> activity, String analyticsCode) {
    DotUtile.addUserUA(context, analyticsCode);
    navigateToActivity(context, activity);
  }

  /**
   * 处理当下热选功能
   */
  private static void handlePopularSelection(Context context) {
    navigateWithAnalytics(context, SelectionTodayActivity.class, "AI$009$004");
  }

  /**
   * 处理文献订阅功能
   */
  private static void handleLiteratureSubscription(Context context) {
    navigateWithAnalytics(context, AiChatLiteratureReadingActivity.class, "AI$009$003");
  }

  /**
   * 处理医学短视频功能
   */
  private static void handleMedicalShortVideo(Context context) {
    navigateWithAnalytics(context, ShortVideoActivity.class, "AI$009$006");
  }

  /**
   * 处理靶点分析功能
   */
  private static void handleTargetAnalysis(Context context) {
    navigateToActivity(context, TargetAnalysisActivity.class);
  }

  /**
   * 处理专家洞察功能
   */
  private static void handleExpertInsights(Context context) {
    // isSale defaults to -1 when nothing is stored, which fails the permission check.
    int isSale = SpzUtils.getInt("isSale",-1);
    String enterpriseNames = SpzUtils.getString("enterpriseNames");

    if (hasExpertInsightsPermission(isSale, enterpriseNames)) {
      navigateWithAnalytics(context, ExpertInsighDemActivity.class, "AI$018$002");
    } else {
      showPermissionDeniedMessage();
    }
  }

  /**
   * 检查专家洞察功能权限
   */
  private static boolean hasExpertInsightsPermission(int isSale, String enterpriseNames) {
    // True only for isSale 0 or 1 together with a non-empty enterprise name string. For example,
    // isSale 1 with a name passes, while isSale 0 with an empty string fails.
    return (isSale == PERMISSION_GRANTED || isSale == PERMISSION_TRIAL)
        && !TextUtils.isEmpty(enterpriseNames);
  }

  /**
   * 处理ICM首页功能
   */
  private static void handleIcmHome(Context context) {
    // 检查用户是否为会员
    if (SpzUtils.getBoolean("ishy",false)) {
      // Members with no stored certification type, and members whose type parses to 0, both see
      // the dialog whose confirm opens AuthenticationActivity. Any other number opens the ICM
      // home. A non-numeric value makes parseInt throw NumberFormatException, which is not caught
      // here.
      if(!StringUtils.isEmpty(SpzUtils.getString("certificationType"))){
        int certification = Integer.parseInt(SpzUtils.getString("certificationType"));
        if(certification==0){
          TaskManagementDialog dialog = new TaskManagementDialog(context);
          dialog.mOnListener(new TaskManagementDialog.OnListener() {
            @Override
            public void onChecked() {
              IntentUtils.getIntents().Intent(context, AuthenticationActivity.class,null);
            }
          });
          dialog.show();
        }else{
          navigateToActivity(context, IMCHomeActivity.class);
        }
      }else{
        TaskManagementDialog dialog = new TaskManagementDialog(context);
        dialog.mOnListener(new TaskManagementDialog.OnListener() {
          @Override
          public void onChecked() {
            IntentUtils.getIntents().Intent(context, AuthenticationActivity.class,null);
          }
        });
        dialog.show();
      }
    } else {
      // Non-members get the membership dialog; the MEMBER_ONLY_MSG text is not shown on this path.
      showMemberOnlyMessage(context);
    }
  }

  /**
   * 处理空白点判断功能
   */
  private static void handleBlankPointJudgment(Context context, int functionId) {
    // Reads all workflow tasks through the database executor. The callback chooses between a toast
    // and navigation, so nothing opens until the query finishes.
    AppThreadManager.getInstance().executeDbTask(
        () -> App.getDatabase().MyDao().getAllWorkFlowTask(),
        new WorkFlowTaskCallback(context, functionId)
    );
  }

  /**
   * 处理默认功能
   */
  private static void handleDefaultFunction(Context context, int functionId) {
    // The subtitle is used only to decide on the analytics event; the title is resolved separately
    // in createChatBundle.
    AIChatManager aiChatManager = new AIChatManager(context);
// 获取副标题用于埋点
    String subTitle = aiChatManager.getSubTitleForFunctionId(functionId);
// 特殊功能埋点
    if (functionId == CLINICAL_DRUG_DATA && LATEST_CLINICAL_DRUG_DATA.equals(subTitle)) {
      // Logged only for id 515, and only when its subtitle exactly equals the latest clinical drug
      // data label.
      DotUtile.addUserUA(context, "AI$008$002");
    }

    Bundle bundle = createChatBundle(functionId, aiChatManager);
    IntentUtils.getIntents().Intent(context, AiChatRecycleViewActivity.class, bundle);
  }

  /**
   * 创建聊天页面Bundle
   */
  private static Bundle createChatBundle(int functionId, AIChatManager aiChatManager) {
    Bundle bundle = new Bundle();
    // Target screens get the id under "functionId" and the resolved title under "title".
    bundle.putInt("functionId", functionId);
    bundle.putString("title", aiChatManager.getTitleForFunctionId(functionId));
    return bundle;
  }

  /**
   * 显示权限不足消息
   */
  private static void showPermissionDeniedMessage() {
    ToastUtils.showShort(NO_PERMISSION_MSG);
  }

  /**
   * 显示会员专享消息
   */
  private static void showMemberOnlyMessage(Context context) {
    MmemberDialog mmemberDialog = new MmemberDialog(context);
    mmemberDialog.builder().show();
  }

  /**
   * 显示任务进行中消息
   */
  private static void showTaskInProgressMessage() {
    ToastUtils.showShort(TASK_IN_PROGRESS_MSG);
  }

  /**
   * 显示PPT任务进行中消息
   */
  private static void showTaskInProgressMessageForPPT() {
    ToastUtils.showShort(TASK_IN_PROGRESS_MSG_PPT);
  }

  /**
   * 工作流任务回调
   */
  private static class WorkFlowTaskCallback implements AppThreadManager.DbCallback<List<WorkFlowTaskBean>> {
    private final Context context;
    private final int functionId;

    public WorkFlowTaskCallback(Context context, int functionId) {
      this.context = context;
      this.functionId = functionId;
    }

    @Override
    public void onComplete(List<WorkFlowTaskBean> result) {
      // When a task is running, the only feedback is a toast matched to 318 or 5538134; otherwise
      // ChatActivity opens with the chat bundle.
      boolean hasRunningTask = hasActiveTask(result);

      if (hasRunningTask) {
        if (functionId == EVALUATION_318) {
          showTaskInProgressMessage();
        } else if (functionId == FUNCTION_5538134) {
          showTaskInProgressMessageForPPT();
        }
      } else {
        // 没有运行中的任务，可以正常跳转
        navigateToActivityWithBundle(context, ChatActivity.class, functionId);
      }
    }

    @Override
    public void onError(Exception e) {
      // Query failures only print the stack trace; the user sees neither navigation nor a message.
      e.printStackTrace();
    }

    /**
     * Returns at the first unfinished task of the kind tied to functionId. For example, for 318 a
     * blank-point mining task with status 3 returns true, while one with status 10 is passed over.
     * A null or empty list means nothing is running.
     */
    private boolean hasActiveTask(List<WorkFlowTaskBean> tasks) {
      if (tasks == null || tasks.isEmpty()) {
        return false;
      }

      for (WorkFlowTaskBean task : tasks) {
        if (functionId == FUNCTION_5538134 && "参会PPT".equals(task.getTaskName())) {
          if (task.getTaskStatus() != TASK_COMPLETED_PPT) {
            return true;
          }
        } else if (functionId == EVALUATION_318 &&
            "科研空白点挖掘".equals(task.getTaskName()) &&
            task.getTaskStatus() != TASK_COMPLETED_BlANK_SPOT) {
          return true;
        }
      }
      return false;
    }
  }

  /**
   * 插入历史使用记录
   */
  private static void insertHistoryUsage(int functionId) {
    // The insert and its refresh event both run on the database thread.
    AppExecutors.runOnDbThread(() -> {
      try {
        HistoryUsageAssistantBean bean = createHistoryUsageBean(functionId);
        App.getDatabase().MyDao().insertHistoryUsageAssistant(bean);
        // Posted only after the insert returns. If the stored user id is not numeric,
        // createHistoryUsageBean throws, the catch logs it, and neither the row nor this event is
        // produced.
        notifyHistoryRefresh();
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
    });
  }

  /**
   * 创建历史使用记录Bean
   */
  private static HistoryUsageAssistantBean createHistoryUsageBean(int functionId) throws NumberFormatException {
    HistoryUsageAssistantBean bean = new HistoryUsageAssistantBean();
    bean.setFunctionId(functionId);
    // The stored user id must parse as an int; otherwise the NumberFormatException propagates to
    // insertHistoryUsage.
    bean.setUserId(Integer.parseInt(SpzUtils.getUserID()));
    bean.setUpdateTime(System.currentTimeMillis());
    return bean;
  }

  /**
   * 通知历史记录刷新
   */
  private static void notifyHistoryRefresh() {
    EventBus.getDefault().post(new EventMessageBean(1080));
  }
}
