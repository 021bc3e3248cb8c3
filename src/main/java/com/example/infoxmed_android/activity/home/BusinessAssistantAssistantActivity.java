/*
 * Lists AI assistant entries selected by an integer "type" extra, one row for each function id in
 * a fixed list for that type. Each row takes its icon, title and subtitle from AIChatManager for
 * its function id. A tap hands the id to AiChatJumpManager.handleFunctionClick. All setup happens
 * in initView, and initData does nothing.
 */
package com.example.infoxmed_android.activity.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.home.ai.HistoryUsageAssistantBean;
import com.example.infoxmed_android.manager.chat.AIChatManager;
import com.example.infoxmed_android.manager.chat.AiChatJumpManager;
import com.example.infoxmed_android.util.GlideUtils;
import com.example.infoxmed_android.util.TitleBuilder;
import com.example.infoxmed_android.weight.ItemDecorationPowerful;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BusinessAssistantAssistantActivity extends BaseActivity {


    /**
     * Selects the assistant group. It stays 1 unless the intent supplies another value.
     */
    private int type = 1;
    /**
     * Starts empty, so for any type without a branch the adapter gets an empty list.
     */
    private List<HistoryUsageAssistantBean> beans = new ArrayList<>();

    @Override
    public int intiLayout() {
        return R.layout.activity_business_assistant_assistant;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("智能助手").setLeftIco(R.drawable.icon_back).setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Rows are separated by 26 dp gaps in white.
        recyclerView.addItemDecoration((new ItemDecorationPowerful(RecyclerView.VERTICAL,
                getColor(R.color.color_FFFFFF), ConvertUtils.dp2px(26),true)));
        // Without the extra the field keeps its value 1. A type outside 1 to 4 leaves the list empty.
        type = getIntent().getIntExtra("type", type);
        // Each branch fixes which rows appear and in what order; id 111 is the first row in every
        // group.
        if (type == 1){
            List<Integer> functionIdList = Arrays.asList(111, 515, 835, 842, 841, 833);
            beans = createBeanWithFunctionIds(functionIdList);
        }else if (type == 2){
            List<Integer> functionIdList = Arrays.asList(111, 318, 312, 10003, 515, 10005);
            beans = createBeanWithFunctionIds(functionIdList);
        }else if (type == 3){
            List<Integer> functionIdList = Arrays.asList(111, 5538134, 10004, 831, 815);
            beans = createBeanWithFunctionIds(functionIdList);
        }else if (type == 4){
            List<Integer> functionIdList = Arrays.asList(111, 861, 863, 821);
            beans = createBeanWithFunctionIds(functionIdList);
        }
        BusinessAssistantAdapter adapter = new BusinessAssistantAdapter(this,beans);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Makes one bean per id, setting only functionId and keeping the input order. Duplicate ids
     * give duplicate rows, and an empty input gives an empty list. Example: [111, 861] yields two
     * beans, with ids 111 and then 861.
     */
    public static List<HistoryUsageAssistantBean> createBeanWithFunctionIds(List<Integer> functionIds) {
        List<HistoryUsageAssistantBean> beans = new ArrayList<>();
        for (int functionId : functionIds) {
            HistoryUsageAssistantBean bean = new HistoryUsageAssistantBean(); // 创建新的 bean 对象
            bean.setFunctionId(functionId); // 设置 functionId
            beans.add(bean); // 添加到列表
        }
        return beans;
    }

    /**
     * Rows are described entirely by their function id. The list is set once in the constructor,
     * so the row count never changes.
     */
    class BusinessAssistantAdapter extends RecyclerView.Adapter<BusinessAssistantAdapter.ViewHolder> {
        private onListener listener;


        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_head;
            private TextView tv_title;
            private TextView tv_sub_title;

            public ViewHolder(View view) {
                super(view);

                iv_head = view.findViewById(R.id.iv_head);
                tv_title = view.findViewById(R.id.tv_title);
                tv_sub_title = view.findViewById(R.id.tv_sub_title);
            }
        }


        private Context mContext;
        private List<HistoryUsageAssistantBean> beanList;
        /**
         * One AIChatManager is created per adapter and supplies titles and subtitles. The head
         * image URL comes from its static getHeadUrl instead.
         */
        private AIChatManager aiChatManager;

        public BusinessAssistantAdapter(Context context, List<HistoryUsageAssistantBean> resultList) {
            mContext = context;
            beanList = resultList;
            aiChatManager = new AIChatManager(mContext);
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_business_assistant, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The image, title and subtitle are all resolved from the function id of the bean at
            // this position.
            GlideUtils.loadImage(mContext, AIChatManager.getHeadUrl(beanList.get(position).getFunctionId()), holder.iv_head);
            holder.tv_title.setText(aiChatManager.getTitleForFunctionId(beanList.get(position).getFunctionId()));
            holder.tv_sub_title.setText(aiChatManager.getSubTitleForFunctionId(beanList.get(position).getFunctionId()));
            // The listener is replaced on each bind. It reads the bean at the bound position when
            // tapped, which matches because the list never changes.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        AiChatJumpManager.handleFunctionClick(mContext, beanList.get(position).getFunctionId());
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count equals the number of function ids chosen for the type.
            return beanList.size();
        }

        public void setListener(onListener listener) {
            this.listener = listener;
        }

        public interface onListener {
            void OnListener(int pos, int functionId);
        }
    }


    @Override
    public void initData() {

    }
}
