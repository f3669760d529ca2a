/*
 * Shows the leave requests the current user is to audit, as four LeaveAuditPageFragment pages in a
 * ViewPager with a tab strip. The pages are waiting, approved, rejected and all, each given its
 * "type" argument. onCreate builds the pages and registers UpdateReceiver for
 * "upload_todo_list_filter", and onDestroy unregisters it. When an audit is finished and
 * broadcast, the receiver removes the request from the waiting page, marks the approved or
 * rejected page and the all page to reload, and lowers the app-wide audit counter shown as the
 * badge on the first tab.
 */
package com.cyvonia.fp.android.phone.leave.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.cyvonia.fp.android.phone.leave.fragment.LeaveAuditPageFragment;

import java.util.ArrayList;
import java.util.List;

/***
 * 描述：审批请假单界面的整合
 * */

public class LeaveListAuditFragmentActivity extends FragmentActivity{

    public static final int REQUEST_CODE_ADD = 9797;
    /**
     * Titles by page index. The order must match the order of fragments, which is waiting,
     * approved, rejected, all.
     */
    private static final String[] TITLE = {"待审批", "已通过", "已驳回", "全部"};
    /**
     * Supplies pages to the adapter. The four page fields can point elsewhere after
     * instantiateItem runs, but this list keeps the instances made in initView.
     */
    private List<Fragment> fragments = new ArrayList<>();
    // 界面切换相关的成员
    private LeaveAuditPageFragment waitAuditLeaveListPageFragment;
    private LeaveAuditPageFragment passLeaveListPageFragment;
    private LeaveAuditPageFragment rejectLeaveListPageFragment;
    private LeaveAuditPageFragment allLeaveListPageFragment;

    private ViewPager leaveAudit_viewPager;
    private TabPageIndicator leaveAudit_tab;
    // 操作提示浮层
    private RelativeLayout baffle_layout;
    private RelativeLayout body_layout;
    private RelativeLayout noData_layout;
    private RelativeLayout title_layout;

    private FPApp app;
    private LayoutProportion lp;
    /**
     * Non-null only while registered. It guards against registering twice and against
     * unregistering twice.
     */
    private UpdateReceiver receiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        CheckHitUtil.initSystemBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaveauditfragment);
        initView();
        registerUploadBroad();
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    /**
     * 描述：初始化界面元素
     * */
    private void initView() {
        app = FPApp.getInstance();
        lp = app.getProportion();
        NavigationViewCommon navigationViewCommon = new NavigationViewCommon(this, new BackHandler(), null,"请假审批");
        WaitingForView waitingForView = new WaitingForView(this);
        NoDataView noDataView = new NoDataView(this);
        // The empty-state area is half the height left after two title-bar heights. For example,
        // screenH 1920 and titleH 120 give (1920 - 240) × 0.5 = 840 px.
        noDataView.setNoDataLayHeight((int) ((lp.screenH - lp.titleH * 2) * 0.5));

        title_layout = (RelativeLayout) findViewById(R.id.leavelistaudit_title_layout);
        body_layout = (RelativeLayout) findViewById(R.id.leavelistaudit_body_layout);
        baffle_layout = (RelativeLayout) findViewById(R.id.leavelistaudit_bafflte_layout);
        noData_layout = (RelativeLayout) findViewById(R.id.leavelistaudit_nodata_layout);

        leaveAudit_viewPager = (ViewPager) findViewById(R.id.leavelistaudit_viewpager);
        leaveAudit_tab = (TabPageIndicator) findViewById(R.id.leavelistaudit_tabpageindicator);

        title_layout.addView(navigationViewCommon);
        baffle_layout.addView(waitingForView);
        noData_layout.addView(noDataView);

        // 待审批列表
        waitAuditLeaveListPageFragment = new LeaveAuditPageFragment();
        Bundle waitAuditArgs = new Bundle();
        waitAuditArgs.putInt("type", Leave.STATE_WAIT);
        waitAuditLeaveListPageFragment.setArguments(waitAuditArgs);
        // 已通过列表
        passLeaveListPageFragment = new LeaveAuditPageFragment();
        Bundle passArgs = new Bundle();
        passArgs.putInt("type", Leave.STATE_PASS);
        passLeaveListPageFragment.setArguments(passArgs);
        // 已驳回列表
        rejectLeaveListPageFragment = new LeaveAuditPageFragment();
        Bundle rejectArgs = new Bundle();
        rejectArgs.putInt("type", Leave.STATE_REJECT);
        rejectLeaveListPageFragment.setArguments(rejectArgs);
        // 全部列表
        allLeaveListPageFragment = new LeaveAuditPageFragment();
        Bundle allArgs = new Bundle();
        allArgs.putInt("type", 3);
        allLeaveListPageFragment.setArguments(allArgs);

        fragments.add(waitAuditLeaveListPageFragment);
        fragments.add(passLeaveListPageFragment);
        fragments.add(rejectLeaveListPageFragment);
        fragments.add(allLeaveListPageFragment);

        // getItem is used only when the fragment manager has no page stored for a position. That
        // is why instantiateItem below takes the page it returns.
        leaveAudit_viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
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
                // After a recreation the pager hands back the restored pages without calling
                // getItem, so the receiver updates the pages on screen.
                Fragment f = (Fragment) super.instantiateItem(container, position);
                // Positions 0 to 3 follow the order of the fragments list. A reordered list needs
                // this switch and TITLE changed with it.
                switch (position) {
                    case 0:
                        waitAuditLeaveListPageFragment = (LeaveAuditPageFragment) f;
                        break;
                    case 1:
                        passLeaveListPageFragment = (LeaveAuditPageFragment) f;
                        break;
                    case 2:
                        rejectLeaveListPageFragment = (LeaveAuditPageFragment) f;
                        break;
                    case 3:
                        allLeaveListPageFragment = (LeaveAuditPageFragment) f;
                        break;
                }
                return f;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // With four titles and four pages, the modulo maps each position straight to its
                // own title.
                return TITLE[position % TITLE.length];
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                super.setPrimaryItem(container, position, object);
            }
        });
        leaveAudit_tab.setHasSubTitle(true);
        leaveAudit_tab.setViewPager(leaveAudit_viewPager);
    }

    /**
     * 描述：注册待办更新广播
     */
    private void registerUploadBroad() {
        IntentFilter progressFilter = new IntentFilter("upload_todo_list_filter");
        // Registration runs only when no receiver exists yet, so each instance registers once.
        if (receiver == null) {
            receiver = new UpdateReceiver();
            registerReceiver(receiver, progressFilter);
        }
    }

    /**
     * Only tab 0 (waiting) gets a badge here, and it takes its count from the app-wide audit
     * counter that UpdateReceiver lowers.
     */
    public void setTabBadge() {
        if (leaveAudit_tab != null) {
            leaveAudit_tab.setItemTodoCount(0, FPApp
                    .getInstance().getLeaveAuditApproval());
        }
    }

    /**
     * STATE_PASS marks the approved list and any other state marks the rejected list. The "all"
     * list is marked every time, and reloads at once when it is the page shown.
     */
    public void refreshListFragment(String id, int state) {
        // 1代表通过，2代表驳回
        if (state == Leave.STATE_PASS) {
            // A page that has not been created yet is skipped, so no mark is kept for it.
            if (passLeaveListPageFragment != null) {
                passLeaveListPageFragment.isNeedRefreshList = true;
            }
        } else {
            if (rejectLeaveListPageFragment != null) {
                rejectLeaveListPageFragment.isNeedRefreshList = true;
            }
        }
        if (allLeaveListPageFragment != null) {
            allLeaveListPageFragment.refreshWhenShown();
        }
    }

    /**
     * 描述：goback按钮点击监听
     */
    private class BackHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case NavigationViewCommon.BACK:
                    finish();
                    break;
            }
        }
    }

    /**
     * 待办更新广播接收器
     */
    private class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults: function -1 skips the list update, and a missing state counts as
            // approved.
            int function = intent.getIntExtra("function", -1);
            String id = intent.getStringExtra("id");
            int state = intent.getIntExtra("state", Leave.STATE_PASS);
            // Only function 1 changes the pages. Any other value, including a missing one, still
            // lowers the counter and updates the badge below.
            if (function == 1) {
                if (waitAuditLeaveListPageFragment != null) {
                    waitAuditLeaveListPageFragment.removeById(id);
                }
                refreshListFragment(id, state);
            }
            // The counter drops by one for every broadcast received. For example, 3 becomes 2, and
            // setTabBadge then shows 2 on the waiting tab.
            FPApp.getInstance().setLeaveAuditApproval(FPApp
                    .getInstance().getLeaveAuditApproval() - 1);
            setTabBadge();
        }
    }
}
