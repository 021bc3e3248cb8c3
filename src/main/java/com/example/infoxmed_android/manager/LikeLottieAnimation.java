/*
 * Plays a one-shot Lottie animation centred over the current screen. It adds a view to the
 * window's decor view and removes the view when the animation ends.
 */
package com.example.infoxmed_android.manager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ConvertUtils;

/**
 * 点赞成功时在页面中间播放一次点赞动画（assets/lottie/like.json），播完移除
 */
public class LikeLottieAnimation {

    public static void showCenterLottieAnimation(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        LottieAnimationView animationView = new LottieAnimationView(activity);
        animationView.setAnimation("lottie/like.json");
        // 160 dp is converted to pixels, so the square appears the same size at any screen
        // density.
        int size = ConvertUtils.dp2px(160);
        // Adding the view to the decor view places it above the activity content; the decor view
        // is a FrameLayout, so Gravity.CENTER centres it.
        decorView.addView(animationView, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        // The listener is attached before playAnimation, so the end event cannot be missed and the
        // view is always removed.
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                decorView.removeView(animationView);
            }
        });
        animationView.playAnimation();
    }
}
