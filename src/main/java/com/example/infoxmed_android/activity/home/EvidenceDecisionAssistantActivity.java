/*
 * Hosts two tabs in one container: evidence Q&A, backed by NewAiFragment, and clinical tools,
 * backed by ClinicalToolsFragment. Switching tabs shows one fragment and hides the other. initView
 * builds the tabs and attaches both fragments. initData wires the new-chat icon to setNewChat on
 * the Q&A fragment. The icon's visibility and the header background change with the selected tab.
 */
package com.example.infoxmed_android.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.fragment.home.ClinicalToolsFragment;
import com.example.infoxmed_android.fragment.home.NewAiFragment;
import com.example.infoxmed_android.util.shape.ShapeUtils;
import com.example.infoxmed_android.weight.tablayout.CommonTabLayout;
import com.example.infoxmed_android.weight.tablayout.listener.CustomTabEntity;
import com.example.infoxmed_android.weight.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class EvidenceDecisionAssistantActivity extends BaseActivity {
    /**
     * Kept as a plain Fragment because it is only shown and hidden. home is cast to NewAiFragment
     * because setNewChat is called on it.
     */
    private Fragment mClinicalTools;
    private NewAiFragment home;
    private ImageView mIvNewChat;

    @Override
    public int intiLayout() {
        return R.layout.activity_evidence_decision_assistant;
    }

    @Override
    public void initView() {
        setDisappearKeyboard(false);
        ImageView ivBack = findViewById(R.id.iv_back);
        RelativeLayout relative = findViewById(R.id.relative);
        LinearLayout linearLayout = findViewById(R.id.linearLayout);
        CommonTabLayout commonTabLayout = findViewById(R.id.tab_layout);
        mIvNewChat = findViewById(R.id.iv_new_chat);
        ivBack.setOnClickListener(v -> finish());
        linearLayout.setBackgroundResource(R.mipmap.icon_home_bg);
        // Set tab data
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        mTabEntities.add(newTab("循证问答"));
        mTabEntities.add(newTab("临床工具"));
        commonTabLayout.setTabData(mTabEntities);
        // Tab 0 matches the initial transaction, which shows the Q&A fragment.
        commonTabLayout.setCurrentTab(0);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        String TAG_HOME = "home";
        // Looking up by tag first reuses a fragment the manager already holds, for example after
        // the activity is recreated. This stops the container from getting a second copy of either
        // fragment.
        home = (NewAiFragment) fragmentManager.findFragmentByTag(TAG_HOME);
        if (home == null) {
            home = new NewAiFragment();
            transaction.add(R.id.fragment, home, TAG_HOME);
        }
        String TAG_CLINICAL_TOOLS = "ClinicalTools";
        mClinicalTools = fragmentManager.findFragmentByTag(TAG_CLINICAL_TOOLS);
        if (mClinicalTools == null) {
            mClinicalTools = new ClinicalToolsFragment();
            transaction.add(R.id.fragment, mClinicalTools, TAG_CLINICAL_TOOLS);
        }
        // Both fragments stay added and only their visibility changes, so each keeps its state
        // across tab switches.
        transaction.show(home).hide(mClinicalTools);
        transaction.commit();
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction tx = fm.beginTransaction();

                // Tabs are matched by title, so these case labels must equal the titles passed to
                // newTab.
                String tabTitle = mTabEntities.get(position).getTabTitle();
                switch (tabTitle) {
                    case "循证问答":
                        tx.show(home).hide(mClinicalTools);
                        tx.commit();
                        // Only the Q&A tab shows the new-chat icon and the image background.
                        mIvNewChat.setVisibility(View.VISIBLE);
                        linearLayout.setBackgroundResource(R.mipmap.icon_home_bg);
                        break;
                    case "临床工具":
                        tx.show(mClinicalTools).hide(home);
                        tx.commit();
                        mIvNewChat.setVisibility(View.GONE);
                        // The clinical tools tab replaces the image background with a white shape
                        // from ShapeUtils.createRoundRect, given 0 as its first argument.
                        linearLayout.setBackground(ShapeUtils.createRoundRect(0, ContextCompat.getColor(EvidenceDecisionAssistantActivity.this, R.color.color_FFFFFF)));
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void initData() {
        // The click calls setNewChat on home, so home must already have been assigned in initView
        // before the first tap.
        mIvNewChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                home.setNewChat();
            }
        });
    }

    /**
     * Builds a tab entry that has only a title; both icon ids are 0.
     */
    private CustomTabEntity newTab(String title) {
        return new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return title;
            }

            @Override
            public int getTabSelectedIcon() {
                return 0;
            }

            @Override
            public int getTabUnselectedIcon() {
                return 0;
            }
        };
    }
}
