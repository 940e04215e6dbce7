/*
 * Shows the current user's gift list for request type 1 in a pull-to-refresh list, with a fallback
 * panel for empty data and errors. onCreateView sets up the views and requests page 1. The
 * SpringView's pull-down calls initData and its pull-up calls loadMore, and both POST to the
 * gift-list URL with this fragment as the NetWorkCallback. The mark passed with each request
 * ("getMyGiftList" or "moreMyGiftList") decides whether onSuccess replaces or appends the list,
 * and whether onFailure rolls back the page counter.
 */
package com.ixtalor.paysdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtalor.paysdk.adapter.MyGiftExpiredAdapter;
import com.ixtalor.paysdk.base.XTBaseFragment;
import com.ixtalor.paysdk.bean.GiftBean;
import com.ixtalor.paysdk.bean.model.LoginUserModel;
import com.ixtalor.paysdk.http.HttpCom;
import com.ixtalor.paysdk.http.NetRequestURL;
import com.ixtalor.paysdk.interfaces.NetWorkCallback;
import com.ixtalor.paysdk.utils.LogUtils;
import com.ixtalor.paysdk.utils.TextUtils;
import com.ixtalor.paysdk.utils.ToastUtil;
import com.ixtalor.paysdk.view.spring.SimpleFooter;
import com.ixtalor.paysdk.view.spring.SimpleHeader;
import com.ixtalor.paysdk.view.spring.SpringView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 说明：我的礼包 已过期礼包fragment
 */

public class MyGiftExpiredFragment extends XTBaseFragment implements NetWorkCallback {
    private static String TAG = "MyGiftExpiredFragment";
    private SpringView springView;
    private ListView listView;
    /**
     * Panel swapped in for springView when there is nothing to list or a request fails; tvNoData
     * holds the text shown on it.
     */
    private RelativeLayout layoutNoDataRoot;
    private TextView tvNoData;

    private MyGiftExpiredAdapter giftExpiredAdapter;

    /**
     * Page number sent with the next list request. It starts at 1, initData resets it to 1, and
     * each loadMore raises it by one; a failed load-more takes it back.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and ids come from name lookups in the base class, and the layout name is the same
        // one the usable-gift fragment inflates.
        View view = inflater.inflate(getLayout("xt_fragment_my_gift"), container, false);
        // Views and the adapter must exist before initData sends a request, since every callback
        // writes to them.
        initView(view);
        initListener();
        initData();
        return view;
    }

    private void initData() {
        // A refresh after several load-mores starts again from page 1, and its response replaces
        // the list rather than appending to it.
        page = 1;
        LoginUserModel model = LoginUserModel.getInstance();
        // No request is made without a non-empty token; the user only sees a login toast.
        if (model != null && !TextUtils.isEmpty(model.getToken())) {
            Map<String, String> params = new HashMap<>();
            params.put("token", model.getToken());
            // Type 1 is what distinguishes this request from the usable-gift fragment's, which
            // sends type 2 to the same URL.
            params.put("type", "1");
            params.put("page", "" + page);
            HttpCom.POST(NetRequestURL.getMyGiftList, this, params, "getMyGiftList");
        } else {
            ToastUtil.show(getActivity(), "请先登录");
        }
    }

    /**
     * Nothing to do here, because the gesture listener is attached in initView.
     */
    private void initListener() {

    }

    private void initView(View view) {
        springView = view.findViewById(getId("xt_my_gift_spring"));
        listView = view.findViewById(getId("xt_my_gift_list"));
        layoutNoDataRoot = view.findViewById(getId("xt_layout_no_data_root"));
        tvNoData = view.findViewById(getId("xt_tv_no_data"));
        // Header and footer enable pull-down refresh and pull-up load-more, both handled by
        // onFreshListener.
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(onFreshListener);
        springView.setHeader(new SimpleHeader(getActivity()));
        springView.setFooter(new SimpleFooter(getActivity()));
        //创建Adapter
        giftExpiredAdapter = new MyGiftExpiredAdapter(getActivity());
        listView.setAdapter(giftExpiredAdapter);
    }

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            initData();
        }

        @Override
        public void onLoadmore() {
            loadMore();
        }
    };

    private void loadMore() {
        // Raised first so the request targets the next page. From page 2, this sends 3; a failure
        // or a non-1 code brings it back to 2.
        page += 1;
        LoginUserModel model = LoginUserModel.getInstance();
        if (model != null && !TextUtils.isEmpty(model.getToken())) {
            Map<String, String> params = new HashMap<>();
            params.put("token", model.getToken());
            params.put("type", "1");
            params.put("page", "" + page);
            HttpCom.POST(NetRequestURL.getMyGiftList, this, params, "moreMyGiftList");
        } else {
            ToastUtil.show(getActivity(), "请先登录");
        }
    }

    @Override
    public void onSuccess(String result, String mark) {
        // The animation is ended before the mark is checked, so it stops for both kinds of
        // request.
        springView.onFinishFreshAndLoad();
        if (mark.equals("getMyGiftList")) {
            LogUtils.logerI(TAG, "过期礼包数据:" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A code other than 1 shows the server's msg and changes nothing in the list.
                if (jsonObject.optInt("code") == 1) {
                    // A missing "data" object throws into the catch block, while a missing "list"
                    // gives null and takes the empty branch.
                    JSONArray gifts = jsonObject.getJSONObject("data").optJSONArray("list");
                    if (gifts != null && gifts.length() > 0) {
                        List<GiftBean> list = new ArrayList<>();
                        // Missing keys fall back to 0 for optInt fields and to an empty string for
                        // optString fields.
                        for (int i = 0; i < gifts.length(); i++) {
                            GiftBean gift = new GiftBean();
                            JSONObject item = gifts.optJSONObject(i);
                            gift.setId(item.optInt("id"));
                            gift.setName(item.optString("name"));
                            gift.setGame_icon(item.optString("icon"));
                            gift.setGame_name(item.optString("gamename"));
                            gift.setKey(item.optString("key"));
                            gift.setStarttime(item.optString("starttime"));
                            gift.setEndtime(item.optString("endtime"));
                            gift.setGame_id(item.optInt("game_id"));
                            gift.setInstructions(item.optString("Instructions"));
                            gift.setContent(item.optString("content"));
                            list.add(gift);
                        }
                        // setData is used for the first page, while addData below appends later
                        // pages.
                        giftExpiredAdapter.setData(list);
                        layoutNoDataRoot.setVisibility(View.GONE);
                        springView.setVisibility(View.VISIBLE);
                    } else {
                        layoutNoDataRoot.setVisibility(View.VISIBLE);
                        tvNoData.setText("暂无已使用礼包");
                        springView.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.show(getActivity(), jsonObject.optString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.e(TAG, mark + ":数据解析异常");
                layoutNoDataRoot.setVisibility(View.VISIBLE);
                tvNoData.setText("暂无已使用礼包");
                springView.setVisibility(View.GONE);
            }
        }
        // A separate check rather than an else; the marks are distinct, so only one branch runs
        // per response.
        if (mark.equals("moreMyGiftList")) {
            LogUtils.logerI(TAG, "更多过期礼包数据:" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.optInt("code") == 1) {
                    JSONArray gifts = jsonObject.getJSONObject("data").optJSONArray("list");
                    if (gifts != null && gifts.length() > 0) {
                        List<GiftBean> list = new ArrayList<>();
                        for (int i = 0; i < gifts.length(); i++) {
                            GiftBean gift = new GiftBean();
                            JSONObject item = gifts.optJSONObject(i);
                            gift.setId(item.optInt("id"));
                            gift.setName(item.optString("name"));
                            gift.setGame_icon(item.optString("icon"));
                            gift.setGame_name(item.optString("gamename"));
                            gift.setKey(item.optString("key"));
                            gift.setStarttime(item.optString("starttime"));
                            gift.setEndtime(item.optString("endtime"));
                            gift.setGame_id(item.optInt("game_id"));
                            gift.setInstructions(item.optString("Instructions"));
                            gift.setContent(item.optString("content"));
                            list.add(gift);
                        }
                        giftExpiredAdapter.addData(list);
                    } else {
                        ToastUtil.show(getActivity(), "没有更多了~");
                    }
                } else {
                    // Undoes loadMore's increment so the same page is requested on the next
                    // pull-up.
                    page -= 1;
                    ToastUtil.show(getActivity(), jsonObject.optString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.e(TAG, mark + ":数据解析异常");
            }
        }
    }

    @Override
    public void onFailure(String error, String mark) {
        springView.onFinishFreshAndLoad();
        LogUtils.e(TAG, mark + "--->:" + error);
        // The rollback applies only to load-more; a first-page request has already reset page to
        // 1.
        if (mark.equals("moreMyGiftList")) page -= 1;
        // Any failure, first page or load-more, hides the list and shows the network-error text.
        layoutNoDataRoot.setVisibility(View.VISIBLE);
        tvNoData.setText("网络异常");
        springView.setVisibility(View.GONE);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex, String mark) {
        // Cancellation stops the animation but does not undo a load-more's page increment.
        springView.onFinishFreshAndLoad();
        LogUtils.e(TAG, ":取消网络请求");
    }
}
