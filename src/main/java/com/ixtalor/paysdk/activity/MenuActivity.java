/*
 * Menu screen. The header shows the account's nickname, or the username when the nickname is
 * empty. Two tab labels each swap a new gift fragment into xt_menu_container and recolour both
 * labels, and the usable tab opens first.
 */
package com.ixtalor.paysdk.activity;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixtalor.paysdk.bean.model.LoginUserModel;
import com.ixtalor.paysdk.fragment.MyGiftBeUsedFragment;
import com.ixtalor.paysdk.fragment.MyGiftExpiredFragment;
import com.ixtalor.paysdk.utils.TextUtils;
import com.ixtalor.paysdk.utils.XTInflaterUtils;

/**
 * The floating ball's menu: the account's name and its gifts, usable and expired, in two tabs.
 */
public class MenuActivity extends Activity {
    /**
     * Compared by identity in showTab to pick the highlighted label.
     */
    private TextView tabUsable, tabExpired;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layouts and ids are looked up by resource name through XTInflaterUtils, not through R.
        setContentView(XTInflaterUtils.getLayout(this, "xt_activity_menu"));
        LoginUserModel user = LoginUserModel.getInstance();
        TextView account = findViewById(XTInflaterUtils.getId(this, "xt_menu_account"));
        account.setText(TextUtils.isEmpty(user.getNickname()) ? user.getUsername() : user.getNickname());
        tabUsable = findViewById(XTInflaterUtils.getId(this, "xt_menu_tab_usable"));
        tabExpired = findViewById(XTInflaterUtils.getId(this, "xt_menu_tab_expired"));
        tabUsable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(tabUsable, new MyGiftBeUsedFragment());
            }
        });
        tabExpired.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(tabExpired, new MyGiftExpiredFragment());
            }
        });
        // Initial state: the usable tab is highlighted and its fragment is shown.
        showTab(tabUsable, new MyGiftBeUsedFragment());
    }

    private void showTab(TextView tab, Fragment fragment) {
        // The chosen tab gets #FF6600 and the other gets #666666.
        tabUsable.setTextColor(tab == tabUsable ? Color.parseColor("#FF6600") : Color.parseColor("#666666"));
        tabExpired.setTextColor(tab == tabExpired ? Color.parseColor("#FF6600") : Color.parseColor("#666666"));
        // replace drops the container's previous fragment, so each click builds a fresh list.
        getFragmentManager().beginTransaction()
                .replace(XTInflaterUtils.getId(this, "xt_menu_container"), fragment).commit();
    }
}
