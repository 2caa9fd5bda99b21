/*
 * Runs property animations that push a front view back and bring a second view over it, or reverse
 * that. Each method builds ObjectAnimators on scale, alpha, rotationX or translationY, plays them
 * together in one AnimatorSet and starts it at once. Distances come from the views' current
 * heights, so the views need to be laid out first; a height of 0 gives no movement. In the show
 * and hide methods, the second view becomes VISIBLE when its slide-in starts and INVISIBLE when
 * its slide-out ends. A null second view is skipped in every method.
 */
package com.widget.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Title: ShowHiddenAnim
 * Description:
 * 显示隐藏动画库
 */
public class ShowHiddenAnim {

    /**
     * 显示动画
     * @param contentViewFirst
     * @param contentViewSecond
     */
    public void initShowAnim(final View contentViewFirst,final View contentViewSecond){
        // Read now; before layout it is 0, and the upward shift below is then 0 too.
        float fHeight=contentViewFirst.getHeight();
        // Shrinks to 80% over 550 ms while alpha drops to half over 350 ms, so the fade ends
        // first.
        ObjectAnimator fViewScaleXAnim = ObjectAnimator.ofFloat(contentViewFirst, "scaleX", 1f,0.8f);
        fViewScaleXAnim.setDuration(550);
        ObjectAnimator fViewScaleYAnim = ObjectAnimator.ofFloat(contentViewFirst, "scaleY", 1f,0.8f);
        fViewScaleYAnim.setDuration(550);

        ObjectAnimator fViewAlphaAnim = ObjectAnimator.ofFloat(contentViewFirst, "alpha", 1f,0.5f);
        fViewAlphaAnim.setDuration(350);

        // A 10-degree tilt over 300 ms, with the return to 0 starting at 200 ms and ending at 450
        // ms; both animators run on rotationX between 200 and 300 ms.
        ObjectAnimator fViewRotationXAnim = ObjectAnimator.ofFloat(contentViewFirst, "rotationX", 0f,10f);
        fViewRotationXAnim.setDuration(300);

        ObjectAnimator fViewResumeAnim = ObjectAnimator.ofFloat(contentViewFirst, "rotationX", 10f,0f);
        fViewResumeAnim.setDuration(250);
        fViewResumeAnim.setStartDelay(200);

        // Lifts the view by 10% of its height: a 400-pixel view ends 40 pixels up after 650 ms,
        // the longest step in the set.
        ObjectAnimator fViewTransYAnim = ObjectAnimator.ofFloat(contentViewFirst, "translationY", 0f,-fHeight*0.1f);
        fViewTransYAnim.setDuration(650);

        AnimatorSet showAnim = new AnimatorSet();
        if(contentViewSecond!=null) {
            final float sHeight=contentViewSecond.getHeight();
            // Starts one full height below its resting place and slides to 0, ending with the
            // first view's lift at 650 ms.
            ObjectAnimator sViewTransYAnim = ObjectAnimator.ofFloat(contentViewSecond, "translationY",sHeight,0f);
            sViewTransYAnim.setDuration(650);

            sViewTransYAnim.addListener(new AnimatorListenerAdapter(){
                @Override
                public void onAnimationStart(Animator animation) {
                    // Made visible only as the slide begins, so it first appears at its lowest
                    // point.
                    super.onAnimationStart(animation);
                    contentViewSecond.setVisibility(View.VISIBLE);
                }
            });

            showAnim.playTogether(fViewScaleXAnim,fViewRotationXAnim,fViewResumeAnim,fViewTransYAnim,fViewAlphaAnim,fViewScaleYAnim,sViewTransYAnim);
        }else{
            showAnim.playTogether(fViewScaleXAnim,fViewRotationXAnim,fViewResumeAnim,fViewTransYAnim,fViewAlphaAnim,fViewScaleYAnim);
        }

        showAnim.start();
    }

    /**
     * 隐藏动画
     * @param contentViewFirst
     * @param contentViewSecond
     */
    public void initHiddenAnim(final View contentViewFirst,final View contentViewSecond){
        float fHeight=contentViewFirst.getHeight();

        // Starts from 0.8 scale, 0.5 alpha and the 10% lift that initShowAnim ends on, so the two
        // calls pair up; every part ends by 350 ms, the tilt return included (200 + 150).
        ObjectAnimator fViewScaleXAnim = ObjectAnimator.ofFloat(contentViewFirst, "scaleX", 0.8f,1f);
        fViewScaleXAnim.setDuration(350);

        ObjectAnimator fViewScaleYAnim = ObjectAnimator.ofFloat(contentViewFirst, "scaleY", 0.8f,1f);
        fViewScaleYAnim.setDuration(350);

        ObjectAnimator fViewAlphaAnim = ObjectAnimator.ofFloat(contentViewFirst, "alpha", 0.5f,1f);
        fViewAlphaAnim.setDuration(350);

        ObjectAnimator fViewRotationXAnim = ObjectAnimator.ofFloat(contentViewFirst, "rotationX", 0f,10f);
        fViewRotationXAnim.setDuration(200);

        ObjectAnimator fViewResumeAnim = ObjectAnimator.ofFloat(contentViewFirst, "rotationX", 10f,0f);
        fViewResumeAnim.setDuration(150);
        fViewResumeAnim.setStartDelay(200);

        ObjectAnimator fViewTransYAnim = ObjectAnimator.ofFloat(contentViewFirst, "translationY", -fHeight*0.1f,0f);
        fViewTransYAnim.setDuration(350);

        AnimatorSet showAnim = new AnimatorSet();
        if(contentViewSecond!=null) {
            final float sHeight=contentViewSecond.getHeight();
            // Slides down by its own height over 350 ms and stays drawn while it moves out.
            ObjectAnimator sViewTransYAnim = ObjectAnimator.ofFloat(contentViewSecond, "translationY",0f,sHeight);
            sViewTransYAnim.setDuration(350);

            sViewTransYAnim.addListener(new AnimatorListenerAdapter(){
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Hidden only after the slide ends; INVISIBLE keeps its space in the layout.
                    contentViewSecond.setVisibility(View.INVISIBLE);
                }
            });

            showAnim.playTogether(fViewScaleXAnim,fViewRotationXAnim,fViewResumeAnim,fViewTransYAnim,fViewAlphaAnim,fViewScaleYAnim,sViewTransYAnim);
        }else{
            showAnim.playTogether(fViewScaleXAnim,fViewRotationXAnim,fViewResumeAnim,fViewTransYAnim,fViewAlphaAnim,fViewScaleYAnim);
        }

        showAnim.start();
    }

    /**
     * 底部升起动画
     * @param contentViewSecond
     */
    public void initBottomUpAnim(final View contentViewSecond){
        // Started even when the view is null, in which case the set has no animators.
        AnimatorSet showAnim = new AnimatorSet();
        if(contentViewSecond!=null) {
            float sHeight=contentViewSecond.getHeight();
            // Same slide-in as initShowAnim's second view, but over 1000 ms and with no other view
            // moved.
            ObjectAnimator sViewTransYAnim = ObjectAnimator.ofFloat(contentViewSecond, "translationY",sHeight,0f);
            sViewTransYAnim.setDuration(1000);
            sViewTransYAnim.addListener(new AnimatorListenerAdapter(){
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    contentViewSecond.setVisibility(View.VISIBLE);
                }
            });
            showAnim.playTogether(sViewTransYAnim);
        }
        showAnim.start();
    }

    /**
     * 底部隐藏动画
     * @param contentViewSecond
     */
    public void initBottomDownpAnim(final View contentViewSecond){
        AnimatorSet showAnim = new AnimatorSet();
        if(contentViewSecond!=null) {
            final float sHeight=contentViewSecond.getHeight();
            // Same slide-out as in initHiddenAnim: down by the view's own height over 350 ms, then
            // INVISIBLE.
            ObjectAnimator sViewTransYAnim = ObjectAnimator.ofFloat(contentViewSecond, "translationY",0f,sHeight);
            sViewTransYAnim.setDuration(350);

            sViewTransYAnim.addListener(new AnimatorListenerAdapter(){
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    contentViewSecond.setVisibility(View.INVISIBLE);
                }
            });

            showAnim.playTogether(sViewTransYAnim);
        }

        showAnim.start();
    }

    /**
     * 上下浮动动画
     * @param contentViewSecond
     * @param contentViewFirst
     */
    public void initTransYAnim(final View contentViewFirst,final View contentViewSecond){
        // Shown before any animation starts, unlike the second-view animations that wait for their
        // listeners.
        contentViewFirst.setVisibility(View.VISIBLE);
        float fHeight=contentViewFirst.getHeight();

        ObjectAnimator fViewAlphaAnim = ObjectAnimator.ofFloat(contentViewFirst, "alpha", 0.5f,1f);
        fViewAlphaAnim.setDuration(1000);

        // Drops into place from 10% of its height above while alpha rises from half to full, both
        // over 1000 ms.
        ObjectAnimator fViewTransYAnim = ObjectAnimator.ofFloat(contentViewFirst, "translationY", -fHeight*0.1f,0f);
        fViewTransYAnim.setDuration(1000);

        AnimatorSet showAnim = new AnimatorSet();
        if(contentViewSecond!=null) {
            float sHeight=contentViewSecond.getHeight();
            // Moves down by 1.3 times the first view's height, not its own: with a 200-pixel first
            // view it ends 260 pixels lower after 500 ms, and its visibility is not changed.
            ObjectAnimator sViewTransYAnim = ObjectAnimator.ofFloat(contentViewSecond, "translationY",0f,fHeight*1.3f);
            sViewTransYAnim.setDuration(500);

            showAnim.playTogether(fViewTransYAnim,fViewAlphaAnim,sViewTransYAnim);
        }else{
            showAnim.playTogether(fViewTransYAnim,fViewAlphaAnim);
        }

        showAnim.start();
    }


}
