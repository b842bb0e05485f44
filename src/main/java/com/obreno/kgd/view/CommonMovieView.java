/*
 * Shows six step icons joined by five connector views and highlights how far a sequence has
 * progressed, from a step value "1" to "6" given as the first CommonProgram attribute or later
 * through setTvType. setStats resets every connector and icons two to six to their default
 * backgrounds, then marks icons two through N and the connectors before icon N; the first icon's
 * background is never touched. Tapping any icon passes its 1-based position as a string to the
 * listener registered with setOnSocketCallBask.
 */
package com.obreno.kgd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obreno.kgd.R;
import com.obreno.kgd.utils.OnMultiClickListener;

/**
 * 六个步骤图标及其连线，按当前步骤高亮
 */
public class CommonMovieView extends LinearLayout {

    /**
     * Icons in step order; imgTow is the second one.
     */
    ImageView imgOne, imgTow ,imgThree ,imgFour ,imgFive ,imgSix ;
    /**
     * Connector views, one fewer than the icons; viewOne to viewFive are highlighted in order as
     * the step rises.
     */
    View viewOne,viewTwo,viewThree,viewFour,viewFive;
    /**
     * Null until setOnSocketCallBask is called; taps reach no one while it is null.
     */
    OnMovieClickListener onMovieClickListener;

    public CommonMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initToolbar(context, attrs);
    }
    /**
     * Takes the same step strings as the layout attribute, "1" to "6"; any other value, or null,
     * leaves every step in its default state.
     */
    public void setTvType(String type){
        setType(type);
    }


    /**
     * 初始化控件
     *
     * @param context 上下文
     * @param attrs   属性集合
     **/
    private void initToolbar(Context context, AttributeSet attrs) {
        // Inflating with this as parent attaches the layout's children directly to this
        // LinearLayout, so the ids are found under it.
        View root = LayoutInflater.from(context).inflate(R.layout.common_movie_layout, this);
        imgOne = (ImageView) root.findViewById(R.id.img_one);
        imgTow = (ImageView) root.findViewById(R.id.img_two);
        imgThree = (ImageView) root.findViewById(R.id.img_three);
        imgFour = (ImageView) root.findViewById(R.id.img_four);
        imgFive = (ImageView) root.findViewById(R.id.img_five);
        imgSix = (ImageView) root.findViewById(R.id.img_six);

        viewOne = root.findViewById(R.id.view_one);
        viewTwo = root.findViewById(R.id.view_two);
        viewThree = root.findViewById(R.id.view_three);
        viewFour = root.findViewById(R.id.view_four);
        viewFive = root.findViewById(R.id.view_five);
        // Reads the step from index 0 of the CommonProgram styleable; a missing attribute gives
        // null, which highlights nothing.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonProgram);
        setStats(typedArray.getString(0));

        // Each icon reports its position, so listeners get "1" for the first icon through "6" for
        // the sixth.
        imgOne.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(onMovieClickListener != null){
                    onMovieClickListener.setMovieClickListener("1");
                }
            }
        });
        imgTow.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(onMovieClickListener != null){
                    onMovieClickListener.setMovieClickListener("2");
                }
            }
        });
        imgThree.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(onMovieClickListener != null){
                    onMovieClickListener.setMovieClickListener("3");
                }
            }
        });
        imgFour.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(onMovieClickListener != null){
                    onMovieClickListener.setMovieClickListener("4");
                }
            }
        });
        imgFive.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(onMovieClickListener != null){
                    onMovieClickListener.setMovieClickListener("5");
                }
            }
        });
        imgSix.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(onMovieClickListener != null){
                    onMovieClickListener.setMovieClickListener("6");
                }
            }
        });
        // Recycled only after getString has been read; the array must not be used past this point.
        typedArray.recycle();
    }
    /**
     * Resets first so moving to an earlier step clears highlights left by a later one; each branch
     * then sets the full state for its step. For "4", connectors one to three get
     * movie_line_view_no and icons two to four get movie_title_view.
     */
    private void setStats(String type) {
        viewOne.setBackgroundResource(R.drawable.movie_line_view);
        viewTwo.setBackgroundResource(R.drawable.movie_line_view);
        viewThree.setBackgroundResource(R.drawable.movie_line_view);
        viewFour.setBackgroundResource(R.drawable.movie_line_view);
        viewFive.setBackgroundResource(R.drawable.movie_line_view);
        imgTow.setBackgroundResource(R.drawable.movie_title_view_no);
        imgThree.setBackgroundResource(R.drawable.movie_title_view_no);
        imgFour.setBackgroundResource(R.drawable.movie_title_view_no);
        imgFive.setBackgroundResource(R.drawable.movie_title_view_no);
        imgSix.setBackgroundResource(R.drawable.movie_title_view_no);
        // Reached icons use movie_title_view while passed connectors use movie_line_view_no, the
        // opposite suffix pattern from their defaults.
        if("2".equals(type)){
            viewOne.setBackgroundResource(R.drawable.movie_line_view_no);
            imgTow.setBackgroundResource(R.drawable.movie_title_view);
        }else if("3".equals(type)){
            viewOne.setBackgroundResource(R.drawable.movie_line_view_no);
            viewTwo.setBackgroundResource(R.drawable.movie_line_view_no);
            imgTow.setBackgroundResource(R.drawable.movie_title_view);
            imgThree.setBackgroundResource(R.drawable.movie_title_view);
        }else if("4".equals(type)){
            viewOne.setBackgroundResource(R.drawable.movie_line_view_no);
            viewTwo.setBackgroundResource(R.drawable.movie_line_view_no);
            viewThree.setBackgroundResource(R.drawable.movie_line_view_no);
            imgTow.setBackgroundResource(R.drawable.movie_title_view);
            imgThree.setBackgroundResource(R.drawable.movie_title_view);
            imgFour.setBackgroundResource(R.drawable.movie_title_view);
        }else if("5".equals(type)){
            viewOne.setBackgroundResource(R.drawable.movie_line_view_no);
            viewTwo.setBackgroundResource(R.drawable.movie_line_view_no);
            viewThree.setBackgroundResource(R.drawable.movie_line_view_no);
            viewFour.setBackgroundResource(R.drawable.movie_line_view_no);
            imgTow.setBackgroundResource(R.drawable.movie_title_view);
            imgThree.setBackgroundResource(R.drawable.movie_title_view);
            imgFour.setBackgroundResource(R.drawable.movie_title_view);
            imgFive.setBackgroundResource(R.drawable.movie_title_view);
        }else if("6".equals(type)){
            viewOne.setBackgroundResource(R.drawable.movie_line_view_no);
            viewTwo.setBackgroundResource(R.drawable.movie_line_view_no);
            viewThree.setBackgroundResource(R.drawable.movie_line_view_no);
            viewFour.setBackgroundResource(R.drawable.movie_line_view_no);
            viewFive.setBackgroundResource(R.drawable.movie_line_view_no);
            imgTow.setBackgroundResource(R.drawable.movie_title_view);
            imgThree.setBackgroundResource(R.drawable.movie_title_view);
            imgFour.setBackgroundResource(R.drawable.movie_title_view);
            imgFive.setBackgroundResource(R.drawable.movie_title_view);
            imgSix.setBackgroundResource(R.drawable.movie_title_view);
        }
    }

    private void setType(String type) {
        setStats(type);
        postInvalidate();
    }

    /**
     * Callback for icon taps; it receives the tapped icon's position as "1" to "6".
     */
    public interface OnMovieClickListener {
        void setMovieClickListener(String type);
    }

    /**
     * Replaces any earlier listener; passing null turns tap reporting off.
     */
    public void setOnSocketCallBask(OnMovieClickListener onMovieClickListener) {
        this.onMovieClickListener = onMovieClickListener;
    }

}
