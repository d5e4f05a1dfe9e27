/*
 * Lets the user pick a server from a list and reports the choice to the caller. Server names and
 * URLs come from two resource arrays matched by index. The entry whose URL equals the current
 * distribute server address starts selected, and taps move the selection. The navbar areas go to
 * SwitchServerCancelListener and SwitchServerConfirmListener, and finishWithResult returns a
 * boolean "activityResult" extra with RESULT_OK.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.view.StatusBarUtil;
import com.brivaro.doorbell.ui.activity.base.BaseFragment;
import com.brivaro.doorbell.ui.view.Navbar;

public class SwitchServerActivity extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView serverList;
    /**
     * Parallel to the names array: index i in both arrays describes the same server.
     */
    String[] serverUrls;
    private ServerListAdapter serverAdapter;
    /**
     * Index into serverUrls of the chosen server; it starts at 0 and keeps that value when no URL
     * matches.
     */
    int selectedIndex;

    void finishWithResult(boolean status) {
        Intent intent = new Intent();
        intent.putExtra("activityResult", status);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 初始化列表
     */
    private void initList() {
        serverList = (ListView) findViewById(R.id.server_url_list);
    }

    /**
     * 读取服务器列表
     */
    private void loadServers() {
        String[] serverNames = getResources().getStringArray(R.array.server_array);
        serverUrls = getResources().getStringArray(R.array.url_array);
        String currentServerUrl = doorBellService.getDistributeServerIp();
        for (int i = 0; i < serverUrls.length; i++) {
            // The current address must not be null. Example: URLs A, B and C with current B select
            // index 1.
            if (currentServerUrl.equals(serverUrls[i])) {
                selectedIndex = i;
                break;
            }
        }
        serverAdapter =
                new ServerListAdapter(this, serverNames, selectedIndex);
        serverList.setAdapter(serverAdapter);
        serverList.setOnItemClickListener(this);
    }

    @Override
    public void initNavbar() {
        super.initNavbar();
        Navbar navbar = (Navbar) findViewById(R.id.navbar);
        TextView headerTitle = navbar.getTitleView();
        TextView leftSubtitle = navbar.getLeftSubtitle();
        navRightLayout = navbar.getRightLayout();
        leftSubtitle.setText(getString(R.string.title_back));
        headerTitle.setText(getString(R.string.titile_switch_server_addr));
        headerTitle.setTextColor(Color.WHITE);
        navbar.getLeftLayout().setOnClickListener(new SwitchServerCancelListener(this));
        navRightLayout.setOnClickListener(new SwitchServerConfirmListener(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling and passes false as the result flag.
        finishWithResult(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_switch_partner);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.toolbar_color), 100);
        // The list view must be found before loadServers attaches its adapter to it.
        initList();
        loadServers();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Updates both the adapter highlight and the stored index so the two stay in step.
        serverAdapter.setSelectedIndex(i);
        selectedIndex = i;
    }
}
