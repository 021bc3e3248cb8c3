/*
 * Shows a horizontal menu of document categories above a paged list of documents from the selected
 * category, and opens a document in PDFActivity for logged-in users. loadData posts the category
 * request; success receives both kinds of response and tells them apart by type, so the category
 * reply fills the menu, picks the first category and then requests page one. onLoadMore and a menu
 * tap change the shared pageNum and id fields before each getMedicalData call, and error rolls
 * pageNum back. The map field is reused as the request body for both requests.
 */
package com.example.infoxmed_android.fragment.college;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.college.PDFActivity;
import com.example.infoxmed_android.activity.my.login.LoginActivity;
import com.example.infoxmed_android.adapter.ClassificationConsultingAdapter;
import com.example.infoxmed_android.adapter.college.PublicDataAdapter;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.base.adapter.BaseViewHolder;
import com.example.infoxmed_android.bean.DocumentGetAllBean;
import com.example.infoxmed_android.bean.PublicDataBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.util.DotUtile;
import com.example.infoxmed_android.util.IntentUtils;
import com.example.infoxmed_android.util.SystemUtil;
import com.example.infoxmed_android.view.MyView;
import com.example.infoxmed_android.weight.CustomRefreshRecyclerView;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.yf.module_base.util.sp.SpzUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class MedicalDataFragment extends BasesFragment implements MyView, BaseViewHolder.OnItemClickListener<PublicDataBean.DataBean>, CustomRefreshRecyclerView.OnLoadMoreListener, ClassificationConsultingAdapter.onListener {

    /**
     * The presenter reports every reply of both requests back through success or error on this
     * fragment.
     */
    private MyPresenterImpl presenter = new MyPresenterImpl(this);
    private HashMap<String, Object> map = new HashMap<>();
    private RecyclerView mRelativeLayoutMenu;
    private List<String> mMenuList;
    private CustomRefreshRecyclerView mCustomRefreshRecyclerView;
    private PublicDataAdapter publicDataAdapter;
    private ClassificationConsultingAdapter classificationConsultingAdapter;
    /**
     * pageNum is the page of the most recent list request; pageSize is also the threshold for
     * detecting the last page.
     */
    private int pageNum = 1, pageSize = 20;
    /**
     * Category id sent as "classify"; it stays null until a category reply with at least one entry
     * arrives.
     */
    private String id;
    private List<DocumentGetAllBean.DataDTO> categories;


    @Override
    public void onItemClick(BaseViewHolder viewHolder, int position, PublicDataBean.DataBean itemData, Object type) {

        // A tap on an item that is already selected only clears its selection and redraws that
        // row; it does not open the document.
        if (itemData.isSelected()) {
            if (itemData.isSelected()) {
                itemData.setSelected(false);
            } else {
                itemData.setSelected(true);
            }
            publicDataAdapter.refreshAdapter(position);
        } else {
            // Only logged-in users reach the viewer; others are sent to LoginActivity with no
            // extras.
            if (SystemUtil.isLogin()) {
                //埋点
                DotUtile.requestRetrofit("4", itemData.getId(), SpzUtils.getStringsUserId());


                // PDFActivity receives the document id as a string, together with its title and
                // author.
                Bundle bundle = new Bundle();
                bundle.putString("id", String.valueOf(itemData.getId()));
                bundle.putString("title", itemData.getTitle());

                bundle.putString("author", itemData.getAuthor());
                IntentUtils.getIntents().Intent(getActivity(), PDFActivity.class, bundle);
            } else {
                IntentUtils.getIntents().Intent(getActivity(), LoginActivity.class, null);
            }
        }

    }

    @Override
    public void onItemLongClick(BaseViewHolder viewHolder, int position, PublicDataBean.DataBean itemData, Object type) {

    }

    @Override
    public void initViews(View parentView) {


        mMenuList = new ArrayList<>();
        mRelativeLayoutMenu = parentView.findViewById(R.id.relativeLayoutMenu);
        mCustomRefreshRecyclerView = parentView.findViewById(R.id.customRefreshRecyclerView);

        mRelativeLayoutMenu.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter starts with no data; the first page is supplied later by success.
        publicDataAdapter = new PublicDataAdapter(getActivity(), R.layout.item_public_list, null);
        mCustomRefreshRecyclerView.setAdapter(publicDataAdapter);
        mCustomRefreshRecyclerView.setOnLoadMoreListener(this);
        mCustomRefreshRecyclerView.setRefreshing(false);

        publicDataAdapter.setOnItemClickListener(this);

    }

    /**
     * The category request sends the map as its JSON body, and the map is empty on the first call
     * because getMedicalData has not yet filled it.
     */
    @Override
    public void loadData() {
        //获取分类
        presenter.getpost("college/document/getAllCategory", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(new JSONObject(map))), DocumentGetAllBean.class);
    }

    @Override
    public void success(Object data) {
        // Both requests share this callback, so the runtime type of the bean decides which branch
        // runs.
        if (data instanceof DocumentGetAllBean) {
            categories = ((DocumentGetAllBean) data).getData();
            if (categories != null && !categories.isEmpty()) {
                for (int i = 0; i < categories.size(); i++) {
                    mMenuList.add(categories.get(i).getName());
                }

                // The first category becomes the default, matching the selected index 0 given to
                // the menu adapter on the next line.
                id = String.valueOf(categories.get(0).getId());
            }

            classificationConsultingAdapter = new ClassificationConsultingAdapter(getActivity(), mMenuList, 0);
            classificationConsultingAdapter.setListener(this);
            mRelativeLayoutMenu.setAdapter(classificationConsultingAdapter);

            // The first page is requested even when no categories came back, in which case id is
            // still null.
            getMedicalData();


        } else if (data instanceof PublicDataBean) {
            List<PublicDataBean.DataBean> documents = ((PublicDataBean) data).getData();
            // Page one replaces the list. With pageSize 20, a first page of 13 items disables load
            // more right away, and an empty first page shows the empty view.
            if (pageNum == 1) {
                if (documents != null && !documents.isEmpty()) {
                    publicDataAdapter.refreshAdapter(documents, true);
                    mCustomRefreshRecyclerView.showRecyclerView();
                    if (documents.size() < pageSize) {
                        mCustomRefreshRecyclerView.setLoadMoreEnabled(false);//列表全部加载完毕
                    }
                } else {
                    mCustomRefreshRecyclerView.showEmptyView();
                }
            } else {
                // Later pages are appended. An empty later page only shows a toast and does not
                // disable load more.
                mCustomRefreshRecyclerView.finishLoadMore();
                if (documents != null && !documents.isEmpty()) {
                    publicDataAdapter.refreshAdapter(documents, false);

                    if (documents.size() < pageSize) {
                        mCustomRefreshRecyclerView.setLoadMoreEnabled(false);//列表全部加载完毕
                    }
                } else {
                    ToastUtils.show("暂无更多");
                }
            }
        }

    }

    @Override
    public void error(String error) {
        // 这一页没拿到：下次加载更多重新请求它
        if (pageNum > 1) pageNum = pageNum - 1;
        mCustomRefreshRecyclerView.finishLoadMore();
    }


    @Override
    public int getLayout() {
        return R.layout.selerdata_layout;
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request, and error undoes this if the request
        // fails.
        pageNum = pageNum + 1;
        getMedicalData();
    }

    /**
     * The index i points into categories, which is in the same order as mMenuList. The method
     * returns to page 1 and turns load more back on, because an earlier category may have turned
     * it off.
     */
    @Override
    public void OnListener(int i) {
        //分类菜单点击
        id = String.valueOf(categories.get(i).getId());
        pageNum = 1;
        getMedicalData();
        classificationConsultingAdapter.setSelected(i);

        mCustomRefreshRecyclerView.setRecyclerViewTop();
        mCustomRefreshRecyclerView.setLoadMoreEnabled(true);
    }

    /**
     * 获取科教资料列表
     */
    private void getMedicalData() {
        // The map is cleared so that no keys from an earlier request carry over, since the same
        // map also serves as the body for the category request.
        map.clear();
        map.put("classify", id);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        //获取列表
        presenter.getpost("college/document/getByClassify", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map)), PublicDataBean.class);

    }
}
