/*
 * Shows a user's profile page: the user ID passed in the intent, or the stored user's own ID when
 * none is passed, along with a follow button for other users and a paged list of that user's
 * shares in three tabs. initView reads the ID and wires the tabs, list and clicks; initData then
 * starts the follow-state, content and user-info requests. Tab selection, refresh and load-more
 * all set the shared PAGE_NUM and type before calling getContentData. That method copies them into
 * the shared map and handles the reply only if the page it asked for is still current. isAttention
 * and the follow button's look always change together in attentionStatus and unAttentionStatus.
 */
package com.example.infoxmed_android.activity.home

import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.infoxmed_android.R
import com.example.infoxmed_android.adapter.home.NewCollegeAdapter
import com.example.infoxmed_android.base.BaseActivityViewBinding
import com.example.infoxmed_android.bean.CancelSuccesBean
import com.example.infoxmed_android.bean.my.MyCreationBean
import com.example.infoxmed_android.callback.NetworkCallback
import com.example.infoxmed_android.databinding.MyHomeActivityBinding
import com.example.infoxmed_android.net.OkHttpUtil
import com.example.infoxmed_android.net.OkHttpUtils
import com.example.infoxmed_android.net.Urls
import com.example.infoxmed_android.util.GlideUtils
import com.example.infoxmed_android.util.loading.LoadingPopupManager
import com.example.infoxmed_android.util.shape.ShapeUtils
import com.example.infoxmed_android.weight.CustomRefreshRecyclerView
import com.example.infoxmed_android.weight.tablayout.listener.CustomTabEntity
import com.example.infoxmed_android.weight.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.yf.module_base.util.sp.SpzUtils
import com.yf.module_data.my.user.PersonalBean

import org.apache.commons.lang3.StringUtils

/**
 * The activity is itself the list's refresh and load-more listener and the click listener for the
 * back and follow views.
 */
class MyHomeActivity :
    BaseActivityViewBinding<MyHomeActivityBinding>(),
    CustomRefreshRecyclerView.OnRefreshListener,
    CustomRefreshRecyclerView.OnLoadMoreListener,
    View.OnClickListener {
    override fun getViewBinding(): MyHomeActivityBinding {
        return MyHomeActivityBinding.inflate(layoutInflater)
    }

    //用户信息
    private var userId = 0
    /**
     * Created in initView with no data; getContentData either replaces its items with a first page
     * or appends later pages.
     */
    private var mNewCollegeAdapter: NewCollegeAdapter? = null
    /**
     * The 1-based page of the latest content request. Tab selection and refresh reset it to 1,
     * onLoadMore raises it before asking, and a failed later page lowers it again.
     */
    var PAGE_NUM = 1
    /**
     * Sent as pageSize on every content request.
     */
    private val PAGE_COUNT = 20
    /**
     * Shown once in initData and dismissed only by the user-info callbacks, so the content request
     * never closes it.
     */
    private val loadingPopupManager = LoadingPopupManager(this)

    //类型
    var type = 1

    //是否已关注
    private var isAttention = false

    override fun isUseFullScreenMode(): Boolean {
        return true
    }

    override fun isUseBlackFontWithStatusBar(): Boolean {
        return false
    }

    /**
     * Must resolve userId before initData runs, because every request below sends it.
     */
    override fun initView() {
        //获取传过来的用户id，没有传，说明是自己的主页
        userId = intent.getIntExtra("userId", 0)
        // An intent without the extra yields 0, so the stored user's ID is used instead.
        if (userId == 0) {
            userId = SpzUtils.getUserID().toInt()
        }

        //点击事件
        binding.ivBack.setOnClickListener(this)
        binding.tvAttention.setOnClickListener(this)

        //tabLayout
        val mTabEntities = ArrayList<CustomTabEntity>()
        // These titles are also the strings matched in onTabSelect, and their order gives the
        // indexes used in onRefresh and onLoadMore, so all three places must change together.
        mTabEntities.add(newTab("笔记"))
        mTabEntities.add(newTab("收藏"))
        mTabEntities.add(newTab("赞过"))
        binding.tabLayout.setTabData(mTabEntities)
        //默认选中第一个
        binding.tabLayout.currentTab = 0
        //设置tablayout监听
        binding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Each title maps to the showType sent to the server: notes 1, favorites 2, liked
                // 3.
                when (mTabEntities[position].tabTitle) {

                    //发布的笔记
                    "笔记" -> {
                        PAGE_NUM = 1
                        type = 1
                        getContentData()
                    }

                    //收藏
                    "收藏" -> {
                        PAGE_NUM = 1
                        type = 2
                        getContentData()
                    }

                    //点赞
                    "赞过" -> {
                        PAGE_NUM = 1
                        type = 3
                        getContentData()
                    }
                }
            }

            // Tapping the tab that is already selected does not reload anything.
            override fun onTabReselect(position: Int) {}
        })

        //刷新加载
        binding.rvContent.setOnRefreshListener(this)
        binding.rvContent.setOnLoadMoreListener(this)
        // Puts a 10dp gap in the given color between vertical items.
        binding.rvContent.setItemDecoration(RecyclerView.VERTICAL, ContextCompat.getColor(this, R.color.color_F5F7FB), ConvertUtils.dp2px(10f))
        mNewCollegeAdapter = NewCollegeAdapter(this, null, true)
        binding.rvContent.setAdapter(mNewCollegeAdapter)
    }

    /**
     * Since initView has already replaced 0 with the stored ID, the comparison with the stored ID
     * is what usually decides this.
     */
    override fun initData() {
        //是否是自己的主页
        if (userId == 0 || userId == SpzUtils.getUserID().toInt()) binding.tvAttention.visibility = View.GONE//是自己的主页，隐藏关注按钮
        else {
            binding.tvAttention.visibility = View.VISIBLE
            // Follow state is requested only for other users' pages; for one's own page the button
            // stays hidden and isAttention stays false.
            getIsAttention()
        }

        //显示加载框
        loadingPopupManager.showLoadingPopup(0)

        //笔记列表数据
        getContentData()

        //用户信息
        getUserInfo()
    }

    /**
     * 获取用户是否被关注
     */
    private fun getIsAttention() {
        // On error nothing is changed, so the button keeps its look until a follow or unfollow
        // succeeds.
        OkHttpUtil.isCreateCollectAttention(userId, object : NetworkCallback {
            override fun onSuccess(any: Any?) {
                if (any is CancelSuccesBean) {
                    //是否关注了
                    val follow = any.data as Boolean
                    if (follow) {
                        //已关注
                        attentionStatus()
                    } else {
                        //未关注
                        unAttentionStatus()
                    }
                }
            }

            override fun onError(e: Exception?) {}
        })
    }

    /**
     * 获取用户信息
     */
    private fun getUserInfo() {
        OkHttpUtil.getUserInfoByUserId(userId, object : NetworkCallback {
            override fun onSuccess(any: Any) {
                loadingPopupManager.dismissLoadingPopup()
                // A reply of another type gives null data, and then every field below is set from
                // null.
                val personalBean = any as? PersonalBean
                val data = personalBean?.data

                binding.tvName.text = data?.name
                GlideUtils.loadHeadCircleImage(this@MyHomeActivity, data?.header, binding.ivHead)
                binding.tvHospitalName.text = data?.hospital
                // Renders as " | " followed by the title, placed after the hospital name.
                binding.tvDepartmentName.text = StringBuilder(" | ").append(data?.title).toString()

                //是否是vip
                val hy = data?.isHy ?: false
                if (hy) binding.ivBg.setImageResource(R.mipmap.my_home_vip_bg) else binding.ivBg.setImageResource(R.mipmap.my_home_bg)

                //点赞数量
                binding.tvZanCount.text = data?.selectLikeCount.toString()

                //关注数量
                binding.tvAttentionCount.text = data?.gzCount.toString()

                //被关注数量
                binding.tvForAttentionCount.text = data?.fansCount.toString()

                //是否认证
                val certificationType: String? = data?.certificationType
                val certificationTypeValue: String? = data?.certificationTypeValue
                // The badge is hidden when the type is "0" or the value reads 未认证; otherwise both
                // views show, labeled 认证 plus the value.
                if ((certificationType == "0") || (certificationTypeValue == "未认证")) {
                    binding.tvAuthentication.visibility = View.GONE
                    binding.ivAuthentication.visibility = View.GONE
                } else {
                    binding.tvAuthentication.visibility = View.VISIBLE
                    binding.ivAuthentication.visibility = View.VISIBLE
                    binding.tvAuthentication.text = StringBuilder("认证").append(data?.certificationTypeValue).toString()
                }


            }

            override fun onError(e: Exception) {
                loadingPopupManager.dismissLoadingPopup()
            }
        })
    }

    /**
     * Reused by every content request; the same four keys are overwritten each time, so no stale
     * parameter survives a tab switch.
     */
    val map = HashMap<String, Any>()

    /**
     * Loads one page for the current tab and either fills or extends the list.
     */
    private fun getContentData() {
        //答复按它所请求的页处理：刷新或切换tab之后才到的旧页不要
        val page = PAGE_NUM
        //第一页（刷新、切换tab）重新允许加载更多
        if (PAGE_NUM == 1) binding.rvContent.setLoadMoreEnabled(true)
        //分页参数及用户
        map["pageNum"] = PAGE_NUM
        map["pageSize"] = PAGE_COUNT
        map["userId"] = userId

        //类型
        map["showType"] = type

        // The reply goes to the callback below; page was captured before the call so the callback
        // can tell whether its request is still the latest.
        OkHttpUtils.build().postAsync(Urls.BASEURL + "infoxmed20/forums/user/getShareList", map)
            .setCallback(object : OkHttpUtils.OkHttpCallback {
                override fun onResponse(result: String) {
                    // Example: page 3 is in flight when the user refreshes, so PAGE_NUM becomes 1
                    // and the late page-3 reply is dropped here.
                    if (page != PAGE_NUM) return
                    // A blank body is ignored, and a body that fails to parse is logged and stops
                    // the indicators. Either way the list keeps its current contents.
                    if (StringUtils.isNotBlank(result)) {
                        try {
                            // A missing data object throws here and falls into the catch, which
                            // only stops the indicators.
                            val myCreationBean = Gson().fromJson(result, MyCreationBean::class.java)
                            val mBackData = myCreationBean.data.list
                            // Because of the check above, PAGE_NUM equals page here.
                            if (PAGE_NUM == 1) {
                                if (mBackData != null && mBackData.size > 0) {
                                    //收藏和赞过的tab不要认证标签
                                    if (type == 2 || type == 3) mNewCollegeAdapter!!.setShowlabel(false)
                                    else mNewCollegeAdapter!!.setShowlabel(true)

                                    // A first page replaces the adapter's items, whereas later
                                    // pages are appended below.
                                    mNewCollegeAdapter!!.setDataBeans(mBackData)
                                    binding.rvContent.showRecyclerView()
                                } else binding.rvContent.showEmptyView()
                                binding.rvContent.finishRefresh()
                            } else {
                                if (mBackData != null && mBackData.size > 0) {
                                    mNewCollegeAdapter!!.addDataBeans(mBackData)
                                } else {
                                    // An empty later page is taken as the end of the list, and
                                    // load-more stays off until a first page is asked for again.
                                    binding.rvContent.setLoadMoreEnabled(false)
                                    ToastUtils.showShort("暂无更多")
                                }
                                // Load-more is finished whether the page had items or was empty.
                                binding.rvContent.finishLoadMore()
                            }
                        } catch (e: Exception) {
                            LogUtils.e("dialogueTread", "Error processing dialogue feedback: " + e.message, e)
                            binding.rvContent.finishRefresh()
                            binding.rvContent.finishLoadMore()
                        }
                    }
                }

                // Example: page 3 fails, PAGE_NUM drops to 2, and the next load-more asks for 3
                // again. A failed first page leaves PAGE_NUM at 1.
                override fun onError(e: Exception) {
                    //这一页没拿到：下次加载更多重新请求它
                    if (page > 1 && page == PAGE_NUM) PAGE_NUM--
                    binding.rvContent.finishRefresh()
                    binding.rvContent.finishLoadMore()
                }
            })
    }

    /**
     * Builds a text-only tab; both icon IDs are 0.
     */
    private fun newTab(title: String): CustomTabEntity {
        return object : CustomTabEntity {
            override fun getTabTitle(): String {
                return title
            }

            override fun getTabSelectedIcon(): Int {
                return 0
            }

            override fun getTabUnselectedIcon(): Int {
                return 0
            }
        }
    }

    /**
     * Maps the selected tab index to the same type values as onTabSelect, then reloads from page
     * 1.
     */
    override fun onRefresh() {
        PAGE_NUM = 1
        when (binding.tabLayout.currentTab) {
            0 -> {
                type = 1
                getContentData()
            }

            1 -> {
                type = 2
                getContentData()
            }

            2 -> {
                type = 3
                getContentData()
            }
        }
    }

    override fun onLoadMore() {
        // Raised before the request; onError lowers it again if this page fails.
        PAGE_NUM++
        when (binding.tabLayout.currentTab) {
            0 -> {
                type = 1
                getContentData()
            }

            1 -> {
                type = 2
                getContentData()
            }

            2 -> {
                type = 3
                getContentData()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.tv_attention -> {
                // isAttention, set by the status methods, picks which request to send.
                if (isAttention) {
                    //取消关注
                    cancelAttention()
                } else {
                    //添加关注
                    addAttention()
                }
            }
        }
    }

    /**
     * 添加关注
     */
    private fun addAttention() {
        OkHttpUtil.addCreateCollectAttention(userId, object : NetworkCallback {
            override fun onSuccess(any: Any?) {
                if (any is CancelSuccesBean) {
                    // Only code 0 counts as success; any other code changes nothing and shows no
                    // message.
                    if (any.code == 0) {
                        ToastUtils.showShort("关注成功")
                        attentionStatus()
                    }
                }
            }

            override fun onError(e: Exception?) {
                ToastUtils.showShort("关注失败")
            }
        })
    }

    /**
     * 取消关注
     */
    private fun cancelAttention() {
        OkHttpUtil.cancelCreateCollectAttention(userId, object : NetworkCallback {
            override fun onSuccess(any: Any?) {
                if (any is CancelSuccesBean) {
                    if (any.code == 0) {
                        ToastUtils.showShort("取消关注成功")
                        unAttentionStatus()
                    }
                }
            }

            override fun onError(e: Exception?) {
                ToastUtils.showShort("取消关注失败")
            }
        })
    }

    /**
     * UI-已关注状态
     */
    private fun attentionStatus() {
        // Sets the flag first so the next click on the button unfollows.
        isAttention = true
        binding.tvAttention.text = "已关注"
        binding.tvAttention.background =
            ShapeUtils.createRoundRect(
                ConvertUtils.dp2px(17f).toFloat(), ConvertUtils.dp2px(17f).toFloat(), ConvertUtils.dp2px(17f).toFloat(), ConvertUtils.dp2px(17f).toFloat(),
                ContextCompat.getColor(this, R.color.color_F5F7FB)
            )
        binding.tvAttention.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
    }

    /**
     * UI-未关注状态
     */
    private fun unAttentionStatus() {
        // Clears the flag so the next click on the button follows again.
        isAttention = false
        binding.tvAttention.text = "+关注"
        binding.tvAttention.background =
            ShapeUtils.createRoundRect(
                ConvertUtils.dp2px(17f).toFloat(), ConvertUtils.dp2px(17f).toFloat(), ConvertUtils.dp2px(17f).toFloat(), ConvertUtils.dp2px(17f).toFloat(),
                ContextCompat.getColor(this, R.color.color_2855C3)
            )
        binding.tvAttention.setTextColor(ContextCompat.getColor(this, R.color.color_FFFFFF))
    }

}
