/*
 * onCreateView sets up the WebView; its client catches the redirect and calls requestToken. That
 * request's Volley callbacks run later on the main thread, so they check that the fragment is
 * still attached. The title bar's left button is hidden, and the right one toggles MainActivity's
 * drawer.
 */
package com.ralnetra.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.ralnetra.bean.LoginBean;
import com.ralnetra.net.GsonRequest;
import com.ralnetra.net.RequestManager;
import com.ralnetra.net.UrlHelper;

import java.util.HashMap;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;

/**
 * Sign-in page: the OAuth page in a WebView. Its redirect to REDIRENT_URI carries a code, which is
 * exchanged for a token; the login is saved and the home page returns.
 */
public class SignInFragment extends Fragment {

    @Bind(R.id.title_left)
    protected ImageButton mTitleLeft;
    @Bind(R.id.title_right)
    protected ImageButton mTitleRight;
    @Bind(R.id.title)
    protected TextView mTitle;
    @Bind(R.id.sign_in_web)
    WebView mWebView;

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
        // With no parent given, the layout params of the XML root are not applied.
        View view = inflater.inflate(R.layout.sign_in, null);
        ButterKnife.bind(this, view);
        mTitleRight.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the left button's space in the bar.
        mTitleLeft.setVisibility(View.INVISIBLE);
        mTitle.setText(R.string.sign_in);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL with the redirect prefix is consumed, even one without a code, so the
                // WebView never loads the redirect target; other URLs load as usual.
                if (url.startsWith(UrlHelper.REDIRENT_URI)) {
                    String code = Uri.parse(url).getQueryParameter("code");
                    // A redirect without a code starts no request.
                    if (code != null) {
                        requestToken(code);
                    }
                    return true;
                }
                return false;
            }
        });
        mWebView.loadUrl(UrlHelper.getOAuthUrl(getActivity()));
        return view;
    }

    public void requestToken(String code) {
        Map<String, String> params = new HashMap<>();
        // An OAuth 2 authorization-code exchange; as a POST, GsonRequest sends these params as the
        // form body.
        params.put("grant_type", "authorization_code");
        params.put("code", code);
        params.put("client_id", UrlHelper.CLIENT_ID);
        params.put("redirect_uri", UrlHelper.REDIRENT_URI);
        RequestManager.addRequest(new GsonRequest<>(UrlHelper.RQUEST_TOKEN, Request.Method.POST, LoginBean.class, params,
                new Response.Listener<LoginBean>() {
                    @Override
                    public void onResponse(LoginBean response) {
                        AppConfig.saveLoginInfo(response);
                        // The answer may arrive after the fragment has left its activity, when
                        // getActivity is null; the login is saved either way.
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).switchHome();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.loading_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }), getClass().getName());
    }
}
