/*
 * Shows workflow tasks as rows of a RecyclerView, each with a title, description, icon, status tag
 * and a progress bar whose width follows the task status. A task named "参会PPT" is complete at
 * status 6 and any other task at status 10, and the click handlers and the holder's bind use the
 * same split. Tapping a row opens ChatActivity for the task's session, or LoginActivity when not
 * logged in. Tapping delete removes the task from the database off the main thread, then updates
 * the list, the floating dot count and the popup in the callback. The list is whatever setList
 * last passed in, held by reference and changed in place on delete.
 */
package com.example.infoxmed_android.adapter.home.chat;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.example.infoxmed_android.App;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.chat.ChatActivity;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.bean.home.ai.WorkFlowTaskBean;
import com.example.infoxmed_android.manager.AppThreadManager;
import com.example.infoxmed_android.net.sse.ChatSSEClient;
import com.example.infoxmed_android.util.GlideUtils;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.util.SystemUtil;
import com.example.infoxmed_android.util.ToastUtil;
import com.example.infoxmed_android.weight.dialog.ServiceAlertDialog;
import com.example.infoxmed_android.weight.popupwindow.WorkFlowTaskPopup;
import com.example.infoxmed_android.weight.view.FloatDotView;
import com.yf.module_data.event.EventMessageBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WorkFlowTaskAdapter  extends RecyclerView.Adapter<WorkFlowTaskAdapter.WorkFlowTaskViewHolder> {

    /**
     * Popup hosting this list; it may be null, so each use is null-checked. It is dismissed before
     * opening a chat and when the last task is removed, and asked to resize after other removals.
     */
    private WorkFlowTaskPopup mWorkFlowTaskPopup;
    /**
     * Starts empty so getItemCount returns 0 before setList; setList replaces this reference
     * rather than copying into it.
     */
    private List<WorkFlowTaskBean> list = new ArrayList<>();
    private Context mContext;

    public WorkFlowTaskAdapter(Context context, WorkFlowTaskPopup workFlowTaskPopup) {
        mContext = context;
        mWorkFlowTaskPopup = workFlowTaskPopup;
    }

    @NonNull
    @Override
    public WorkFlowTaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context, the same one the click handlers later test for
        // ChatActivity.
        return new WorkFlowTaskViewHolder(LayoutInflater.from(mContext).inflate(R.layout.work_flow_task_item_layout, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull WorkFlowTaskViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Keeps this holder out of the recycled pool, so RecyclerView does not reuse its views for
        // another position.
        holder.setIsRecyclable(false);
        holder.tv_title.setText(list.get(position).getTaskName());
        holder.tv_desc.setText(list.get(position).getTaskDesc());
        GlideUtils.loadRoundCircleImage(mContext,list.get(position).getTaskIcon(),holder.iv_icon);

        // Both listeners read list.get(position) when tapped, using the position captured at this
        // bind.
        holder.tv_delete.setOnClickListener(v -> {
            // Unfinished tasks ask for confirmation first and are deleted with isComplete false,
            // which later posts event 1076. Finished tasks (status 6 here, 10 in the else branch)
            // are removed at once with no event.
            if(list.get(position).getTaskName().equals("参会PPT")){
                //参会PPT
                if(list.get(position).getTaskStatus()!=6){
                    ServiceAlertDialog serviceAlertDialog = new ServiceAlertDialog(mContext,"提示","取消后任务将被终止,确认是否取消","取消","确定");
                    serviceAlertDialog.setListener(new ServiceAlertDialog.onListener() {
                        @Override
                        public void OnListener() {
                            deleteWorkFlowTask(position,false);
                            ToastUtil.showImageToas(mContext,"任务已终止");
                        }
                    });
                    serviceAlertDialog.show();
                }else{
                    deleteWorkFlowTask(position,true);
                }
            }else {
                if(list.get(position).getTaskStatus()!=10){
                    ServiceAlertDialog serviceAlertDialog = new ServiceAlertDialog(mContext,"提示","取消后任务将被终止,确认是否取消","取消","确定");
                    serviceAlertDialog.setListener(new ServiceAlertDialog.onListener() {
                        @Override
                        public void OnListener() {
                            deleteWorkFlowTask(position,false);
                            ToastUtil.showImageToas(mContext,"任务已终止");
                        }
                    });
                    serviceAlertDialog.show();
                }else {
                    deleteWorkFlowTask(position,true);
                }

            }
        });

        // Requires login; otherwise the tap only opens LoginActivity.
        holder.itemView.setOnClickListener(v -> {
            if(SystemUtil.isLogin()){
                // When already inside ChatActivity showing the same session id and the same title,
                // the tap only shows a toast instead of opening another chat screen. For example,
                // session "s1" titled "参会PPT" matches a row with sessionId "s1" and that task
                // name.
                if(mContext instanceof ChatActivity){
                    ChatActivity chatActivity = (ChatActivity) this.mContext;
                    String mSessionId = chatActivity.mSessionId;
                    String taskName = list.get(position).getTaskName();
                    if(mSessionId != null && mSessionId.equals(list.get(position).sessionId) && chatActivity.mTvTitleText.getText().toString().equals(taskName)){
                        ToastUtils.showShort("已在当前页");
                        return;
                    }
                }
                // Closes the popup before starting the new screen.
                if(mWorkFlowTaskPopup !=null){
                    mWorkFlowTaskPopup.dismiss();
                }
                Bundle bundle = new Bundle();
                bundle.putString("title",list.get(position).getTaskName());
                bundle.putString("sId",list.get(position).sessionId);
                // The chat screen receives a fixed functionId chosen by task name: 5538134 for
                // "参会PPT", 318 for every other task.
                if(list.get(position).getTaskName().equals("参会PPT")){
                    bundle.putInt("functionId",5538134);
                }else {
                    bundle.putInt("functionId",318);
                }
                IntentUtils.getIntents().Intent(mContext, ChatActivity.class,bundle);
            }else {
                IntentUtils.getIntents().Intent(mContext, LoginActivity.class,null);
            }
        });

        // Status and progress are bound last, from the same list item as the text above.
        holder.bind(list.get(position));
    }

    /**
     * Deletes the task by session id on the database thread, then reloads all remaining tasks. The
     * callback branches on the reloaded rows, not on the adapter list. The task is taken at the tap
     * and found again in the list when onComplete runs: a second tap before then changes nothing.
     */
    private void deleteWorkFlowTask(int tapped,boolean isComplete) {
        WorkFlowTaskBean task = list.get(tapped);
        AppThreadManager.getInstance().executeDbTask(
                () -> {
                    App.getDatabase().MyDao().deleteWorkFlowTaskById(task.getSessionId());
                    return App.getDatabase().MyDao().getAllWorkFlowTask();
                },
                new AppThreadManager.DbCallback<List<WorkFlowTaskBean>>() {
                    @Override
                    public void onComplete(List<WorkFlowTaskBean> result) {
                        // indexOf compares with WorkFlowTaskBean.equals, or identity if that is
                        // not overridden. A result of -1 means the row is no longer in this list,
                        // for example after setList swapped in another list, and nothing is done.
                        int position = list.indexOf(task);
                        if (position < 0) {
                            return;
                        }
                        // result is the whole table after the delete. When it is empty, no task
                        // remains, so the whole list is cleared instead of removing one row.
                        if (result.isEmpty()) {

                            // Stops the streaming connection for the removed task. The task id is
                            // read before clear or remove drops the item.
                            ChatSSEClient.getInstance().CancelLinks(list.get(position).getTaskId());
                            list.clear();
                            if (mWorkFlowTaskPopup != null) {
                                mWorkFlowTaskPopup.dismiss();
                            }
                            // With no tasks left, both the popup and the floating dot are hidden.
                            FloatDotView.dismiss();

                        }else{
                            ChatSSEClient.getInstance().CancelLinks(list.get(position).getTaskId());
                            list.remove(position);
                            // 更新列表后再更新气泡显示
                            FloatDotView.instance.updateTaskCount(list);
                            // Removing index 1 of 4 items leaves 3 items, so the range change
                            // rebinds positions 1 and 2 (count 3 - 1 = 2).
                            notifyItemRemoved(position);
                            // 重新绑定后续条目，使其点击事件使用新的位置
                            notifyItemRangeChanged(position, list.size() - position);
                            if (mWorkFlowTaskPopup != null) {
                                mWorkFlowTaskPopup.updateRecyclerViewHeight();
                            }
                        }
                        // Event 1076 is posted only for tasks stopped before completion, and only
                        // after the list has been updated.
                        if(!isComplete){
                            EventBus.getDefault().post(new EventMessageBean(1076));
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                }
        );

    }

    @Override
    public int getItemCount() {
        // Guards against setList having been called with null.
        return list != null ? list.size() : 0;
    }

    /**
     * Keeps the caller's list object itself, so later deletes remove items from it; every row is
     * rebound.
     */
    public void setList(List<WorkFlowTaskBean> allWorkFlowTask) {
        this.list = allWorkFlowTask;
        notifyDataSetChanged();
    }

    /**
     * Holder for one task row. bind chooses the status tag and the progress width.
     */
    public static class WorkFlowTaskViewHolder extends RecyclerView.ViewHolder{
        TextView tv_title;
        ImageView iv_icon;
        TextView tv_desc;
        TextView tv_status;
        TextView tv_delete;
        FrameLayout itemContainer;
        View progressBgView;
        private final int maxProgressForBlankSpot = 10; // 空白点的最大进度对应值
        /**
         * Status at which a "参会PPT" task is complete; updateProgress divides the container width
         * by it for that task type.
         */
        private final int maxProgressForPPT=6;
        public WorkFlowTaskViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            itemContainer=itemView.findViewById(R.id.item_container);
            progressBgView = itemView.findViewById(R.id.progress_bg);
        }

        /**
         * Complete tasks get the "已完成" tag and a full-width bar. Running ones get "进行中" and an
         * animated bar sized by status, using type "1" for "参会PPT" and "2" for other tasks.
         */
        public void bind(WorkFlowTaskBean workFlowTaskBean) {
            if(workFlowTaskBean.getTaskName().equals("参会PPT")){
                if(workFlowTaskBean.getTaskStatus()==6){
                    tv_status.setText("已完成");
                    tv_status.setBackgroundResource(R.drawable.work_flow_task_status_complete_bg);
                    tv_status.setTextColor(itemView.getContext().getResources().getColor(R.color.color_507770));
                    // Posted so the width is read after layout; before the container is measured,
                    // getWidth returns 0.
                    itemContainer.post(
                            ()->{
                                ViewGroup.LayoutParams mLp=progressBgView.getLayoutParams();
                                mLp.width = itemContainer.getWidth();
                                progressBgView.setLayoutParams(mLp);
                            }
                    );
                }else{
                    tv_status.setText("进行中");
                    tv_status.setBackgroundResource(R.drawable.work_flow_task_status_runing_bg);
                    tv_status.setTextColor(itemView.getContext().getResources().getColor(R.color.color_B66B3A));
                    updateProgress(workFlowTaskBean.getTaskStatus(),"1");
                }
            }else{
                if(workFlowTaskBean.getTaskStatus()==10){
                    tv_status.setText("已完成");
                    tv_status.setBackgroundResource(R.drawable.work_flow_task_status_complete_bg);
                    tv_status.setTextColor(itemView.getContext().getResources().getColor(R.color.color_507770));
                    itemContainer.post(
                            ()->{
                                ViewGroup.LayoutParams mLp=progressBgView.getLayoutParams();
                                mLp.width = itemContainer.getWidth();
                                progressBgView.setLayoutParams(mLp);
                            }
                    );
                }else {
                    tv_status.setText("进行中");
                    tv_status.setBackgroundResource(R.drawable.work_flow_task_status_runing_bg);
                    tv_status.setTextColor(itemView.getContext().getResources().getColor(R.color.color_B66B3A));
                    updateProgress(workFlowTaskBean.getTaskStatus(),"2");
                }
            }

        }

        private void updateProgress(int progress,String type) {
            // Posted for the same reason: the container width is 0 until it has been laid out.
            itemContainer.post(() -> {
                int containerWidth = itemContainer.getWidth();
                int newWidth ;
                if(type.equals("1")){
                    // Multiplying before dividing keeps integer precision. A 600 px container at
                    // PPT status 3 gives 600*3/6 = 300 px; another task at status 4 gives 600*4/10
                    // = 240 px.
                    newWidth= (containerWidth * progress) / maxProgressForPPT;
                }else{
                    newWidth= (containerWidth * progress) / maxProgressForBlankSpot;
                }

                ViewGroup.LayoutParams layoutParams = progressBgView.getLayoutParams();
                // Animates from the bar's current layout width to the new one over 500 ms, so a
                // later bind grows the bar from where it stood.
                ValueAnimator animator = ValueAnimator.ofInt(layoutParams.width, newWidth);
                animator.setDuration(500);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.addUpdateListener(animation -> {
                    int animatedValue = (int) animation.getAnimatedValue();
                    // The same LayoutParams object is changed and set again on each frame, so the
                    // view lays itself out with the new width.
                    layoutParams.width = animatedValue;
                    progressBgView.setLayoutParams(layoutParams);
                });
                animator.start();
            });
        }
    }
}
