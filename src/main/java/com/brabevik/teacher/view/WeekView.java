/*
 * Shows a week of courses as one day cell and one horizontal course row per day, built from the
 * same day list. The inflated layout supplies a tab strip, a container for day cells and a
 * container for course rows; setCourse fills both, so day cell i and row i share an index and a
 * scaled 60dp height. Day cells carry a badge counting status-0 entries, and row items open a
 * detail screen unless their status is 3. setTabData rebuilds the week tabs apart from the course
 * data.
 */
package com.brabevik.teacher.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.brabevik.teacher.R;
import com.brabevik.teacher.adapter.WeekCourseAdapter;
import com.brabevik.teacher.adapter.WeekDateAdapter;
import com.brabevik.teacher.course.CourseDetailActivity;
import com.brabevik.teacher.entity.CouseInfo;
import com.brabevik.teacher.entity.WeekTab;
import com.brabevik.teacher.utils.UIUtils;
import com.brabevik.teacher.utils.Utils;

import java.util.List;

/**
 * 按周展示课程的视图
 */

public class WeekView extends FrameLayout {
    private LinearLayout recycleContainer;
    private Context context;
    private View mView;
    private TabLayout tabLayout;
    private LinearLayout weekContainer;
    private WeekDateAdapter weekDateAdapter;
    private HorizontalScrollView scrollView;

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // lookups below search them.
        mView = LayoutInflater.from(context).inflate(R.layout.layout_week_view, this, true);
        recycleContainer = mView.findViewById(R.id.recycler_container);
        tabLayout = mView.findViewById(R.id.week_tab);
        weekContainer = mView.findViewById(R.id.week_container);
        scrollView = mView.findViewById(R.id.week_scroll);
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Existing tabs are removed first, so the strip mirrors the given list; each tab shows getWeek
     * and is selected on add when isSelect is true.
     */
    public void setTabData(List<WeekTab> list) {
        tabLayout.removeAllTabs();
        for (int i = 0; i < list.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(list.get(i).getWeek()), list.get(i).isSelect());
        }
    }

    /**
     * 按天展示日期与待领课数
     */
    private void setWeekContent(List<CouseInfo> infoList) {
        // The cell height uses the same 60dp times vertical scale as the rows in setCourse,
        // keeping each day cell level with its row.
        float scaleValue = UIUtils.getInstance(context).getVerticalScaleValue();
        int itemWidth = Utils.dp2px(context, 60);
        weekContainer.removeAllViews();
        for (CouseInfo info : infoList) {
            RelativeLayout relativeLayout = new RelativeLayout(context);
            // Counts this day's entries with status 0; e.g. statuses 0, 2, 0, 3 give a badge of 2.
            int needBeginClass = 0;
            for (CouseInfo.SyllabusInfoVosBean vosBean : info.getSyllabusInfoVos()) {
                // 0为待领课
                if (vosBean.getStatus() == 0) {
                    needBeginClass++;
                }
            }
            TextView weekDate = new TextView(context);
            weekDate.setGravity(Gravity.CENTER);
            weekDate.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ((int) (itemWidth * scaleValue))));
            weekDate.setText(info.getWeek() + "\n" + info.getDate());
            weekDate.setTextSize(Utils.sp2px(context, 5));

            TextView tvCount = new TextView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    Utils.dp2px(context, 16), Utils.dp2px(context, 16));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // These margins are raw pixels, unlike the 16dp badge size, so the inset varies with
            // screen density.
            params.setMargins(0, 16, 16, 0);
            tvCount.setLayoutParams(params);
            tvCount.setText(needBeginClass + "");
            tvCount.setGravity(Gravity.CENTER_HORIZONTAL);
            tvCount.setTextSize(Utils.sp2px(context, 4));

            // 今天的日期高亮显示
            if (info.getIfToday() == 1) {
                weekDate.setBackgroundColor(ContextCompat.getColor(context, R.color.toolbarBg));
                tvCount.setBackground(ContextCompat.getDrawable(context, R.drawable.white_solid_circle));
                tvCount.setTextColor(ContextCompat.getColor(context, R.color.toolbarBg));
                weekDate.setTextColor(Color.WHITE);
            } else {
                tvCount.setBackgroundResource(R.drawable.green_solid_circle);
                tvCount.setTextColor(Color.WHITE);
            }
            // 处理没有待领课数据的情况
            if (needBeginClass == 0) {
                // INVISIBLE hides the badge while keeping its slot in the cell's layout.
                tvCount.setVisibility(INVISIBLE);
            }
            relativeLayout.addView(weekDate);
            relativeLayout.addView(tvCount);
            weekContainer.addView(relativeLayout);
        }
    }

    public void setDateRecycle(List<CouseInfo> infoList) {
        setWeekContent(infoList);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 展示课程数据
     */
    public void setCourse(List<CouseInfo> infos) {
        // Day cells are rebuilt first from the same list, so cells and rows stay in step by index.
        setDateRecycle(infos);
        float scale = UIUtils.getInstance(context).getVerticalScaleValue();
        int height = Utils.dp2px(context, 60);
        int maxSize = 0;
        // Finds the longest course list among the days; e.g. sizes 2, 5, 3 give 5, and an empty
        // list leaves 0.
        for (CouseInfo info : infos) {
            if (maxSize > info.getSyllabusInfoVos().size()) {
                continue;
            }
            maxSize = info.getSyllabusInfoVos().size();
        }
        recycleContainer.removeAllViews();
        for (int i = 0; i < infos.size(); i++) {
            RecyclerView recyclerView = new RecyclerView(context);
            // Every row gets the same width, 400px per slot of the longest day, so all rows end at
            // the same edge; maxSize 5 gives 2000px.
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(
                    400 * maxSize, ((int) (height * scale))));
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager
                    .HORIZONTAL, false) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            });
            WeekCourseAdapter weekCourseAdapter = new WeekCourseAdapter(context, infos.get(i)
                    .getSyllabusInfoVos());
            weekCourseAdapter.setOnItemClickListener(new WeekCourseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // 空课程不可点击
                    if (weekCourseAdapter.getDataSource().get(position).getStatus() != 3) {
                        context.startActivity(new Intent(context, CourseDetailActivity.class)
                                .putExtra("item", weekCourseAdapter.getDataSource().get(position)));
                    }
                }
            });
            recyclerView.setAdapter(weekCourseAdapter);
            recycleContainer.addView(recyclerView);
        }

        // new Handler() binds to the calling thread's Looper, so setCourse needs a thread that has
        // one, such as the main thread; after 500ms the first row's height is logged, skipped when
        // there are no rows.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                View firstChild = recycleContainer.getChildAt(0);
                if (firstChild != null) {
                    Log.e("==", "height:" + firstChild.getHeight());
                }
            }
        }, 500);
    }
}
