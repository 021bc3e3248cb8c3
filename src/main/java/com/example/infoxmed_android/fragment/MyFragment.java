/*
 * Profile page built as a two-row list: row 0 is a banner drawn from a MyFragmentBean, and row 1
 * is a row of entry buttons. When logged out, loadData resets the bean to its defaults. When
 * logged in, it fetches the user record and builds a new bean from it. In both cases it then
 * refreshes the list. Login and logout events on the event bus run loadData again, so the banner
 * follows the session. The adapter reads mBean on every bind, so replacing the field and calling
 * notifyDataSetChanged is how new state reaches the view.
 */
package com.example.infoxmed_android.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.StringUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.NavigationActivity;
import com.example.infoxmed_android.activity.my.authentication.AuthenticationActivity;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.adapter.my.viewholder.BannerViewHolder;
import com.example.infoxmed_android.adapter.my.viewholder.EntryViewHolder;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.bean.my.MyFragmentBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.enums.CertificationType;
import com.example.infoxmed_android.net.OkHttpUtil;
import com.example.infoxmed_android.util.IntentUtils;
import com.yf.module_base.util.sp.SpzUtils;
import com.yf.module_data.event.EventMessageBean;
import com.yf.module_data.my.user.PersonalBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页的“我的”页：横幅一行、入口一行；登录、会员、认证类型取自后台的用户信息
 */
public class MyFragment extends BasesFragment {

    /**
     * View type codes. Position 0 maps to the banner and every other position maps to the entry
     * row.
     */
    private static final int TYPE_BANNER = 2;
    private static final int TYPE_ENTRY = 3;

    /**
     * Starts as an all-default bean (not logged in, not VIP, no certification type), so the banner
     * can bind before any data arrives.
     */
    private MyFragmentBean mBean = new MyFragmentBean();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

    @Override
    public int getLayout() {
        return R.layout.fragment_my;
    }

    @Override
    public void initViews(View view) {
        BarUtils.addMarginTopEqualStatusBarHeight(view);
        // Registration lets update receive login and logout events on the main thread.
        EventBus.getDefault().register(this);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                return position == 0 ? TYPE_BANNER : TYPE_ENTRY;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if (viewType == TYPE_BANNER) {
                    return new BannerViewHolder(inflater.inflate(R.layout.item_my_banner, parent, false));
                }
                return new EntryViewHolder(inflater.inflate(R.layout.item_my_entry, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Dispatch is by holder class, which matches the view type chosen in
                // getItemViewType.
                if (holder instanceof BannerViewHolder) {
                    ((BannerViewHolder) holder).bindType2Data(getContext(), mBean);
                } else {
                    bindEntry((EntryViewHolder) holder);
                }
            }

            @Override
            public int getItemCount() {
                // Fixed count: one banner row and one entry row.
                return 2;
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void loadData() {
        // When logged out, the banner falls back to a fresh default bean and no request is made.
        if (!isLogin()) {
            mBean = new MyFragmentBean();
            mAdapter.notifyDataSetChanged();
            return;
        }
        // The stored user id is parsed as an int. The result arrives as an untyped object and is
        // cast to PersonalBean.
        OkHttpUtil.getUserInfoByUserId(Integer.parseInt(SpzUtils.getUserID()), new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                PersonalBean.DataBean user = ((PersonalBean) data).getData();
                // If the response has no user data, or the fragment was detached before it
                // arrived, the current bean is kept unchanged.
                if (user == null || !isAdded()) {
                    return;
                }
                MyFragmentBean bean = new MyFragmentBean();
                bean.setLogin(true);
                bean.setVip(user.isHy());
                // An empty backend code means UNCERTIFIED (ordinal 0). Otherwise the numeric code
                // is used as the ordinal, e.g. "1" gives DOCTOR and "7" gives STUDENT.
                bean.setCertificationType(CertificationType.values()[StringUtils.isEmpty(user.getCertificationType()) ? 0 : Integer.parseInt(user.getCertificationType())]);
                // The new bean is built completely and then swapped in whole, so the adapter never
                // binds a half-filled one.
                mBean = bean;
                mAdapter.notifyDataSetChanged();
            }

            // A failed request leaves the current banner unchanged.
            @Override
            public void onError(Exception e) {
            }
        });
    }

    private void bindEntry(EntryViewHolder holder) {
        // The listeners are set on every bind, replacing the ones from the previous bind.
        holder.mCertification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged in this opens the authentication screen; otherwise it opens the
                // login screen.
                IntentUtils.getIntents().Intent(getContext(), isLogin() ? AuthenticationActivity.class : LoginActivity.class, null);
            }
        });
        // 客服：先取权限，由首页处理（电话：拨打客服电话；咨询客服：存储权限）
        holder.mCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NavigationActivity) getActivity()).getRequestPermission("电话", "电话权限", "用于拨打客服电话");
            }
        });
        // Both customer-service entries cast the host to NavigationActivity, so these clicks only
        // work inside that activity.
        holder.mCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NavigationActivity) getActivity()).getRequestPermission("咨询客服", "存储权限", "用于咨询客服时保存和发送图片");
            }
        });
    }

    /** 登录（1001）、退出登录（1000）后重新取用户信息 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventMessageBean messageEvent) {
        // Events with any other id are ignored.
        if (messageEvent.getId() == 1001 || messageEvent.getId() == 1000) {
            loadData();
        }
    }
}
