/*
 * Shows the current user's own leave requests as three LeaveListPageFragment pages in a ViewPager
 * with a tab strip. The pages are waiting, approved and rejected, selected by the "type" argument.
 * The title bar's right button starts LeaveDetailActivity for a result, and a RESULT_OK reply with
 * REQUEST_CODE_ADD reloads only the waiting page. Badges on the approved and rejected tabs come
 * from app-wide counters through setBadge. Selecting one of those tabs clears its badge on screen
 * only.
 */
package com.cyvonia.fp.android.phone.leave.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.app.FPApp;
import com.cyvonia.fp.android.phone.base.util.CheckHitUtil;
import com.cyvonia.fp.android.phone.base.util.LayoutProportion;
import com.cyvonia.fp.android.phone.home.util.pageindicator.TabPageIndicator;
import com.cyvonia.fp.android.phone.home.view.NavigationViewCommon;
import com.cyvonia.fp.android.phone.home.view.NoDataView;
import com.cyvonia.fp.android.phone.home.view.WaitingForView;
import com.cyvonia.fp.android.phone.leave.bean.Leave;
import com.cyvonia.fp.android.phone.leave.fragment.LeaveListPageFragment;

import java.util.ArrayList;
import java.util.List;

/***
 * 描述：我的请求的整合
 * */

public class LeaveListFragmentActivity extends FragmentActivity {

    /**
     * The request code for starting LeaveDetailActivity. onActivityResult acts only on replies
     * that carry it.
     */
    public static final int REQUEST_CODE_ADD = 9797;
    /**
     * Titles by page index. The order must match the order of fragments: waiting, approved,
     * rejected.
     */
    private static final String[] TITLE = {"待审批", "已通过", "已驳回"};
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * The page that onActivityResult reloads. After instantiateItem it points at the instance the
     * pager shows.
     */
    private LeaveListPageFragment waitAuditLeaveListPageFragment;
    private LeaveListPageFragment passLeaveListPageFragment;
    private LeaveListPageFragment rejectLeaveListPageFragment;
    private ViewPager leaveList_viewPager;
    private TabPageIndicator leaveList_tab;
    // 操作提示浮层
    private RelativeLayout baffle_layout;
    private RelativeLayout body_layout;
    private RelativeLayout nodata_layout;
    private FPApp app;
    private LayoutProportion lp;

    private RelativeLayout title_layout;

    private NoDataView noDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置状态栏主题
        CheckHitUtil.initSystemBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leavelistfragment);
        app = FPApp.getInstance();
        lp = app.getProportion();
        initView();
        initListener();
    }

    /**
     * 描述：初始化界面元素,标题栏，fragment界面切换，底部浮层
     * */
    private void initView() {
        // AddLeaveHandler handles this bar's messages: BACK closes the screen, RIGHT opens
        // LeaveDetailActivity.
        NavigationViewCommon navigationViewCommon = new NavigationViewCommon(this, new AddLeaveHandler(), null,"请假");
        noDataView = new NoDataView(this);
        WaitingForView waitingForView = new WaitingForView(this);

        title_layout = (RelativeLayout) findViewById(R.id.leavelist_title_layout);
        body_layout = (RelativeLayout) findViewById(R.id.leavelist_body_layout);
        leaveList_tab = (TabPageIndicator) findViewById(R.id.leavelist_tabpageindicator);
        leaveList_viewPager = (ViewPager) findViewById(R.id.leavelist_viewpager);
        baffle_layout = (RelativeLayout) findViewById(R.id.leavelist_bafflte_layout);
        nodata_layout = (RelativeLayout) findViewById(R.id.leavelist_nodata_layout);

        navigationViewCommon.showRightIv();
        title_layout.addView(navigationViewCommon);
        baffle_layout.addView(waitingForView);
        nodata_layout.addView(noDataView);

        waitAuditLeaveListPageFragment = new LeaveListPageFragment(); // 待审批
        Bundle waitAuditArgs = new Bundle();
        waitAuditArgs.putInt("type", Leave.STATE_WAIT);
        waitAuditLeaveListPageFragment.setArguments(waitAuditArgs);

        passLeaveListPageFragment = new LeaveListPageFragment(); // 已通过
        Bundle passArgs = new Bundle();
        passArgs.putInt("type", Leave.STATE_PASS);
        passLeaveListPageFragment.setArguments(passArgs);

        rejectLeaveListPageFragment = new LeaveListPageFragment(); // 已驳回
        Bundle rejectArgs = new Bundle();
        rejectArgs.putInt("type", Leave.STATE_REJECT);
        rejectLeaveListPageFragment.setArguments(rejectArgs);

        fragments.add(waitAuditLeaveListPageFragment);
        fragments.add(passLeaveListPageFragment);
        fragments.add(rejectLeaveListPageFragment);

        leaveList_viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After a recreation the pager hands back the restored page without calling
                // getItem, so the pending page refreshed below is the one on screen.
                Fragment f = (Fragment) super.instantiateItem(container, position);
                // Only position 0 is tracked, because only the waiting page is reloaded from here.
                // The other two fields keep the instances made in initView.
                if (position == 0) {
                    waitAuditLeaveListPageFragment = (LeaveListPageFragment) f;
                }
                return f;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // With three titles and three pages, the modulo maps each position straight to its
                // own title.
                return TITLE[position % TITLE.length];
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                super.setPrimaryItem(container, position, object);
            }
        });
        leaveList_tab.setHasSubTitle(true);
        leaveList_tab.setViewPager(leaveList_viewPager);
        // Page selection goes through LeaveListPagerListener, which clears the badge of the
        // approved or rejected tab when it is chosen.
        leaveList_tab.setOnPageChangeListener(new LeaveListPagerListener());
    }

    private void initListener() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. A cancelled or other reply leaves every page as it is.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case REQUEST_CODE_ADD:
                    // 只更新待审批列表
                    if (waitAuditLeaveListPageFragment != null) {
                        waitAuditLeaveListPageFragment.refresh();
                    }
                    break;
            }
        }

    }


    /**
     * Updates only the tab strip. The FPApp counters stay as they are, so a later setBadge shows
     * them again.
     */
    private void clearTodoBadge(int index) {
        if (leaveList_tab != null) {
            leaveList_tab.setItemTodoCount(index, 0);
        }
    }

    /**
     * Index 1 (approved) and index 2 (rejected) take the FPApp counters. The waiting tab's badge
     * is not set here.
     */
    public void setBadge() {
        if (leaveList_tab != null) {
            leaveList_tab.setItemTodoCount(1, FPApp
                    .getInstance().getLeaveAffirmApproval());
            leaveList_tab.setItemTodoCount(2, FPApp
                    .getInstance().getLeaveRejectApproval());
        }
    }


    private class AddLeaveHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case NavigationViewCommon.BACK:
                    finish();
                    break;
                case NavigationViewCommon.RIGHT:
                    Intent intent = new Intent(LeaveListFragmentActivity.this,LeaveDetailActivity.class);
                    intent.putExtra("from",0);
                    // The reply arrives in onActivityResult with REQUEST_CODE_ADD, where a
                    // RESULT_OK reloads the waiting page.
                    startActivityForResult(intent,REQUEST_CODE_ADD);
                    break;
            }
        }
    }

    private class LeaveListPagerListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The waiting tab's badge is never cleared here. For example, selecting 已驳回 (position
            // 2) sets that tab's count to 0.
            if (position != 0) {
                clearTodoBadge(position);
            }
        }
    }

}
