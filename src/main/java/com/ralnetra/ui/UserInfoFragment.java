/*
 * When its view is created, fetches the signed-in user with the saved access token and fills four
 * text fields. The answer goes into AppContext.user and through AppConfig before any view is
 * touched, so it is kept even if the fragment's views are gone. The right title button toggles
 * MainActivity's drawer.
 */
package com.ralnetra.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralnetra.R;
import com.ralnetra.app.AppConfig;
import com.ralnetra.app.AppContext;
import com.ralnetra.bean.UserInfo;
import com.ralnetra.net.GsonRequest;
import com.ralnetra.net.RequestManager;
import com.ralnetra.net.UrlHelper;

import java.util.HashMap;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;

/**
 * The signed-in user's details, fetched with the saved access token.
 */
public class UserInfoFragment extends Fragment {

    @Bind(R.id.title_left)
    protected ImageButton mTitleLeft;
    @Bind(R.id.title_right)
    protected ImageButton mTitleRight;
    @Bind(R.id.title)
    protected TextView mTitle;
    @Bind(R.id.user_name)
    TextView mUserName;
    @Bind(R.id.user_title)
    TextView mUserTitle;
    @Bind(R.id.user_institution)
    TextView mInstitution;
    @Bind(R.id.user_phone)
    TextView mPhone;

    @OnClick(R.id.title_right)
    public void onClick(View view) {
        // The host must be MainActivity, or the cast fails.
        MenuDrawer mDrawer = ((MainActivity) getActivity()).getDrawer();
        if (mDrawer.isMenuVisible()) {
            mDrawer.closeMenu();
        } else {
            mDrawer.openMenu();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_detail, null);
        ButterKnife.bind(this, view);
        mTitleRight.setVisibility(View.VISIBLE);
        mTitleLeft.setVisibility(View.INVISIBLE);
        mTitle.setText(R.string.user_info);
        // Runs after bind, so the fields exist when an answer arrives, unless they have since been
        // unbound.
        loadUserInfo();
        return view;
    }

    public void loadUserInfo() {
        Map<String, String> params = new HashMap<>();
        // Needs a saved login, as SignInFragment stores it; since this is a GET, GsonRequest puts
        // the token into the query string as access_token.
        params.put("access_token", AppConfig.getLoginInfo().getAccessToken());
        // The path goes through UrlHelper.formatUrl, and the class-name tag lets cancelAll drop
        // the request.
        RequestManager.addRequest(new GsonRequest<>(UrlHelper.formatUrl(UrlHelper.USER_INFO), Request.Method.GET, UserInfo.class, params,
                new Response.Listener<UserInfo>() {
                    @Override
                    public void onResponse(UserInfo response) {
                        AppContext.user = response;
                        AppConfig.saveUserInfo(response);
                        // mUserName is checked on behalf of all four fields: it is null whenever
                        // the views are not bound.
                        if (mUserName != null) {
                            showUser(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No toast is shown once the fragment is detached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.loading_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }), getClass().getName());
    }

    private void showUser(UserInfo user) {
        // A null getter result shows as empty text, because TextView.setText treats null that way.
        mUserName.setText(user.getUserName());
        mUserTitle.setText(user.getTitle());
        mInstitution.setText(user.getInstitution());
        mPhone.setText(user.getPhone());
    }
}
