/*
 * Drives the home screen: a horizontal list of the user's conferences, a horizontal list of
 * recommended ones, a search result list, pull-to-refresh, and a QR scanner inherited from the
 * capture fragment. createView builds the layout through MainView, binds the fields, and wires the
 * header's QR toggle and search box. It then calls initRecyclerView, which seeds both lists with a
 * placeholder tile, and initRefreshView, which starts the first load. A refresh runs loadUserConf
 * (only when logged in) and loadConf, and two loaded flags keep the spinner going until both have
 * answered. mUserConfsData is merged from saved conferences on resume, from the server, and from
 * item taps, with a single placeholder standing in when it would be empty.
 */
package com.ralnetra.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.ralnetra.R;
import com.ralnetra.app.AppConfig;
import com.ralnetra.app.AppContext;
import com.ralnetra.bean.ConfBean;
import com.ralnetra.bean.LoginBean;
import com.ralnetra.custom.WrapLinearLayoutManager;
import com.ralnetra.net.GsonRequest;
import com.ralnetra.net.RequestManager;
import com.ralnetra.net.UrlHelper;
import com.ralnetra.ui.view.MainView;
import com.ralnetra.utils.DialogHelper;
import com.ralnetra.utils.SystemUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zbar.CaptureFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;

public class HomePageFragment extends CaptureFragment {

    @Bind(R.id.recyclerView1)
    RecyclerView mUserRecyclerView;
    @Bind(R.id.recyclerView2)
    RecyclerView mRecommendConfs;
    @Bind(R.id.header_qrcode)
    View mQrCode;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @Bind(R.id.rqh__scroll_view)
    ScrollView mScrollView;
    @Bind(R.id.header_view)
    View mHeaderView;
    @Bind(R.id.search_empty)
    View mSearchEmpty;

    /**
     * The adapters keep these same list objects, so every change here must be followed by
     * notifyDataSetChanged on the matching adapter to be drawn.
     */
    private List<ConfBean> mRecomConfsData = new ArrayList<>();
    private List<ConfBean> mUserConfsData = new ArrayList<>();
    private List<ConfBean> mSearchData = new ArrayList<>();

    private ConfAdapter mUserConfsAdapter;
    private ConfAdapter mRecomAdapter;
    private ConfAdapter mSearchAdapter;

    private DisplayImageOptions options;
    private RoundedBitmapDisplayer.RoundedDrawable defaultDrawable;
    private RoundedBitmapDisplayer.RoundedDrawable defaultSearchDrawable;
    private MainView mainView;
    /**
     * Corner radius shared by the loaded logos and by both default drawables, so placeholders and
     * real images have the same shape.
     */
    public final int LOGO_RADIUS = 10;
    /**
     * A false flag means that request is still in flight. Both flags start true so the first
     * onRefresh passes its guard.
     */
    private boolean isUserConfHasLoaded = true;
    private boolean isRecomConfHasLoaded = true;

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout comes from MainView, and ButterKnife.bind must follow it so the bound fields
        // exist before the listeners below touch them.
        mainView = new MainView(getActivity());
        View rootView = mainView.createView();
        ButterKnife.bind(this, rootView);
        // Scanning and the QR panel are toggled together, so the camera scan stops whenever the
        // panel is hidden.
        mQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainView.isShowQrcode()) {
                    stopScan();
                    mainView.hideQrcode();
                } else {
                    startScan();
                    mainView.showQrcode();
                }
            }
        });
        // Tapping the header only closes an open scanner; it does not open one.
        mHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainView.isShowQrcode()) {
                    stopScan();
                    mainView.hideQrcode();
                }
            }
        });
        // Only the IME search action is handled. A blank or whitespace-only keyword shows an error
        // and returns false.
        mainView.getHeaderEdit().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = mainView.getHeaderEdit().getText().toString();
                    if ("".equals(keyword.trim())) {
                        mainView.getHeaderEdit().setError(getString(R.string.search_empty));
                    } else {
                        search(keyword);
                        handled = true;
                    }
                }
                return handled;
            }
        });
        // Once the box is emptied, old results are cleared and the no-results view is hidden.
        mainView.setmWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    mSearchData.clear();
                    mSearchAdapter.notifyDataSetChanged();
                    mSearchEmpty.setVisibility(View.GONE);
                }
            }
        });
        mSearchAdapter = new ConfAdapter(getActivity(), mSearchData);
        mSearchAdapter.setType(ConfAdapter.ITEM_SEARCH);
        mainView.getSearchRecyclerView().setAdapter(mSearchAdapter);

        // Loaded logos are rounded with LOGO_RADIUS and cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(LOGO_RADIUS))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The default drawables are decoded once here and reused by every row of every adapter.
        Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_mm_logo);
        defaultDrawable = new RoundedBitmapDisplayer.RoundedDrawable(defaultBitmap, LOGO_RADIUS, 0);
        Bitmap search_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        defaultSearchDrawable = new RoundedBitmapDisplayer.RoundedDrawable(search_bitmap, LOGO_RADIUS, 0);
        // initRecyclerView must run first, because the first refresh posted by initRefreshView
        // notifies the adapters created there.
        initRecyclerView();
        initRefreshView(rootView);
        return rootView;
    }

    @OnClick({R.id.switch_menu, R.id.all_confs})
    public void onClick(View v) {
        // While the QR panel is showing, these clicks are ignored.
        if (!mainView.isShowQrcode()) {
            switch (v.getId()) {
                case R.id.switch_menu:
                    // Assumes the host is MainActivity and toggles its drawer open or closed.
                    MenuDrawer mDrawer = ((MainActivity) getActivity()).getDrawer();
                    if (mDrawer.isMenuVisible()) {
                        mDrawer.closeMenu();
                    } else {
                        mDrawer.openMenu();
                    }
                    break;
                case R.id.all_confs:
                    Intent intent = new Intent(getContext(), AllConfsActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    public void initRecyclerView() {
        // Both lists start with the shared placeholder, so neither row is empty before data
        // arrives.
        addSimuData();
        mUserConfsAdapter = new ConfAdapter(getActivity(), mUserConfsData);
        LinearLayoutManager mLayoutManager = new WrapLinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        mUserRecyclerView.setLayoutManager(mLayoutManager);
        mUserRecyclerView.setAdapter(mUserConfsAdapter);
        mRecomAdapter = new ConfAdapter(getActivity(), mRecomConfsData);
        mRecomAdapter.setType(ConfAdapter.ITEM_RECOM);
        LinearLayoutManager mLayoutManager2 = new WrapLinearLayoutManager(getActivity());
        mLayoutManager2.setOrientation(OrientationHelper.HORIZONTAL);
        mRecommendConfs.setLayoutManager(mLayoutManager2);
        mRecommendConfs.setAdapter(mRecomAdapter);
        // One listener serves both horizontal lists. While either is being dragged, MainView's
        // scrolling is turned off; any other scroll state turns it back on, so a sideways swipe is
        // not taken over by the outer scroll.
        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mainView.setScrollable(false);
                } else {
                    mainView.setScrollable(true);
                }
            }
        };
        mUserRecyclerView.addOnScrollListener(listener);
        mRecommendConfs.addOnScrollListener(listener);
        mainView.addFooterDummy();
    }

    public void initRefreshView(View rootView) {
        final SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshes are ignored while either load is pending. When logged out,
                // isUserConfHasLoaded stays true, so only the recommended load holds the spinner.
                if (isUserConfHasLoaded && isRecomConfHasLoaded) {
                    if (AppConfig.isLogined()) {
                        isUserConfHasLoaded = false;
                        loadUserConf();
                    }
                    isRecomConfHasLoaded = false;
                    loadConf();
                }
            }
        };
        mSwipeRefresh.setOnRefreshListener(listener);
        // Posted so it runs after layout: the spinner is shown and the first load starts without a
        // user gesture.
        mSwipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setRefreshing(true);
                listener.onRefresh();
            }
        });
    }

    /**
     * Called from every success and error callback of both loads. For example, if the user load
     * returns first, isRecomConfHasLoaded is still false and the spinner keeps turning until
     * loadConf answers.
     */
    public void refreshComplete() {
        if (isRecomConfHasLoaded && isUserConfHasLoaded) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void handleDecode(String result) {
        super.handleDecode(result);
        try {
            // For a URL, only the text after the last slash is kept, so a link ending in /123
            // becomes 123.
            if (result.startsWith("http:") || result.startsWith("https:")) {
                result = result.substring(result.lastIndexOf("/") + 1);
            }
            // The parsed value is discarded; this only checks that the id is an int. Anything
            // non-numeric or out of int range throws and lands in the catch. The id is passed on
            // as the original string.
            Integer.valueOf(result);
            Intent intent = new Intent(getActivity(), MeetingMainActivity.class);
            intent.putExtra("confId", result);
            startActivity(intent);
            stopScan();
            mainView.hideQrcode();
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), R.string.qrcode_error, Toast.LENGTH_SHORT).show();
            // The scan restarts one second later on the main thread, so the error toast can be seen
            // before the next decode.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    restartScan();
                }
            }, 1000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Saved conferences are merged in on every resume, so ones added elsewhere appear here.
        List<ConfBean> userConfs = AppConfig.getUserConfs();
        // The placeholder is dropped only when there is something to replace it with.
        if (!userConfs.isEmpty() && mUserConfsData.size() == 1 && mUserConfsData.get(0).isSimu()) {
            mUserConfsData.clear();
        }
        // Entries already present (by equals) are removed from the incoming list first, so
        // repeated resumes add no duplicates.
        userConfs.removeAll(mUserConfsData);
        mUserConfsData.addAll(userConfs);
        // Null until createView has built the lists.
        if (null != mUserConfsAdapter) {
            mUserConfsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加初始化模拟数据
     */
    public void addSimuData() {
        // One instance is shared by both lists, and it stands for "no conference yet" (id SIMU,
        // empty name).
        ConfBean bean = new ConfBean();
        bean.setId(ConfBean.SIMU);
        bean.setName("");
        mRecomConfsData.add(bean);
        mUserConfsData.add(bean);
    }

    /**
     * Adds a fresh placeholder only when the given list is empty; the long-press delete uses it so
     * the user row is never blank.
     */
    public void addSimuData(List<ConfBean> data) {
        if (data.isEmpty()) {
            ConfBean bean = new ConfBean();
            bean.setId(ConfBean.SIMU);
            bean.setName("");
            data.add(bean);
        }
    }

    public void loadConf() {
        // Cached conferences from the previous load are shown at once, before the network answers.
        if (null != AppContext.getConfs()) {
            notifyConfs(AppContext.getConfs());
        }
        DialogHelper.showWhiteDialog(getActivity(), R.string.loading);
        executeRequest(new GsonRequest<>(UrlHelper.formatUrl(UrlHelper.GET_CONF), Request.Method.GET, ConfBean.class, null, new Response.Listener<ConfBean>() {
            @Override
            public void onResponse(ConfBean response) {
                // The flag is set before refreshComplete so that this load counts as finished.
                isRecomConfHasLoaded = true;
                refreshComplete();
                final List<ConfBean> data = response.getData();
                // Stored for the next loadConf, which shows it immediately.
                AppContext.setConfs(data);
                notifyConfs(data);
                // set() swaps in the fresh object without changing the list size, so iterating
                // while replacing does not fail. The server's own entries keep their copy, which
                // cannot be deleted.
                for (ConfBean b : mUserConfsData) {
                    // Only locally added (deletable) entries are swapped for the server's copy of
                    // the same conference.
                    if (b.isDeleteAble() && data.contains(b)) {
                        ConfBean conf = data.get(data.indexOf(b));
                        mUserConfsData.set(mUserConfsData.indexOf(conf), conf);
                    }
                }
                mUserConfsAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isRecomConfHasLoaded = true;
                refreshComplete();
                //数组解析异常（BEGIN_ARRAY）时不提示加载失败
                if (error == null || null == error.getMessage() || !error.getMessage().contains("BEGIN_ARRAY")) {
                    SystemUtils.toastShort(getActivity(), R.string.loading_failed);
                }
            }
        }));
    }

    public void loadUserConf() {
        // Only called when AppConfig reports a login, so login info is expected to be present.
        LoginBean loginInfo = AppConfig.getLoginInfo();
        Map<String, String> map = new HashMap<>();
        map.put("access_token", loginInfo.getAccessToken());
        executeRequest(new GsonRequest<>(UrlHelper.formatUrl(UrlHelper.GET_USER_CONF), Request.Method.GET, ConfBean.class, map, new Response.Listener<ConfBean>() {
            @Override
            public void onResponse(ConfBean response) {
                isUserConfHasLoaded = true;
                refreshComplete();
                List<ConfBean> data = response.getData();
                // The placeholder is replaced only when the server returns conferences.
                if (mUserConfsData.size() == 1 && mUserConfsData.get(0).isSimu() && !data.isEmpty()) {
                    mUserConfsData.clear();
                }
                // Server conferences are marked not deletable, so the long press never offers to
                // remove them.
                for (ConfBean bean : data) {
                    bean.setDeleteAble(false);
                }
                // Matching local copies are removed, then the server list is put in front. For
                // example, local [A, B] and server [B, C] give [B, C, A].
                mUserConfsData.removeAll(data);
                mUserConfsData.addAll(0, data);
                mUserConfsAdapter.notifyDataSetChanged();
                // Success reports true to MainActivity's switchMenu; an auth failure below reports
                // false.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).switchMenu(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isUserConfHasLoaded = true;
                refreshComplete();
                if (error instanceof AuthFailureError) {//token已经失效
                    // The stored login is cleared, so later refreshes skip the user load.
                    AppConfig.clearLoginInfo();
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).switchMenu(false);
                    }
                } else if (error == null || null == error.getMessage() || !error.getMessage().contains("BEGIN_ARRAY")) {
                    Toast.makeText(HomePageFragment.this.getActivity(), R.string.loading_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

    public void search(String keyword) {
        // The dialog is dismissed in both the success and error callbacks.
        final Dialog dialog = DialogHelper.showWhiteDialog(getActivity(), R.string.loading);
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("keyword", keyword);
        executeRequest(new GsonRequest<>(UrlHelper.formatUrl(UrlHelper.SEARCE_CONF), Request.Method.GET, ConfBean.class, map, new Response.Listener<ConfBean>() {
            @Override
            public void onResponse(ConfBean response) {
                dialog.dismiss();
                // An empty result shows the no-results view and leaves earlier results in the
                // list.
                if (response.getData().size() > 0) {
                    mSearchEmpty.setVisibility(View.GONE);
                    mSearchData.clear();
                    mSearchData.addAll(response.getData());
                    mSearchAdapter.notifyDataSetChanged();
                } else {
                    mSearchEmpty.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                if (error == null || null == error.getMessage() || !error.getMessage().contains("BEGIN_ARRAY")) {
                    Toast.makeText(HomePageFragment.this.getActivity(), R.string.loading_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

    public void notifyConfs(List<ConfBean> data) {
        // An empty list leaves the current recommendations unchanged.
        if (!data.isEmpty()) {
            // Sorts newest start date first. Entries whose date is null or unparseable go after
            // all dated ones, and two such entries compare as equal. For example, a conference
            // starting later sorts ahead of an earlier one.
            Collections.sort(data, new Comparator<ConfBean>() {
                @Override
                public int compare(ConfBean lhs, ConfBean rhs) {
                    int c = 1;
                    String lString = lhs.getStartDate();
                    String rString = rhs.getStartDate();
                    Date lDate = formatDate(lString);
                    if (null != lDate) {
                        Date rDate = formatDate(rString);
                        if (null == rDate) {
                            c = -1;
                        } else if (!lDate.before(rDate)) {
                            c = lDate.after(rDate) ? -1 : 0;
                        }
                    } else if (null == formatDate(rString)) {
                        c = 0;
                    }
                    return c;
                }
            });
            mRecomConfsData.clear();
            // Only the first RECOM_CONFS_COUNT after sorting are shown; for example, 25 conferences
            // give 10 tiles.
            if (data.size() > AppConfig.RECOM_CONFS_COUNT) {
                mRecomConfsData.addAll(data.subList(0, AppConfig.RECOM_CONFS_COUNT));
            } else {
                mRecomConfsData.addAll(data);
            }
            mRecomAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Parses yyyy-MM-dd. Returns null for null input or text that does not parse, because the
     * ParseException is swallowed. The comparator calls this up to twice per comparison.
     */
    public Date formatDate(String lString) {
        Date lDate = null;
        if (lString != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            try {
                lDate = sdf.parse(lString);
            } catch (ParseException e) {

            }
        }
        return lDate;

    }

    /**
     * The request URL doubles as the queue tag.
     */
    protected void executeRequest(Request<?> request) {
        RequestManager.addRequest(request, request.getUrl());
    }

    /**
     * Inner, non-static class, so it reads the fragment's image options, default drawables,
     * mainView and mUserConfsData. The user list keeps the default type 0, which uses conf_item
     * like the recommended list and is the only type that gets long-press deletion.
     */
    public class ConfAdapter extends RecyclerView.Adapter<ConfAdapter.NormalTextViewHolder> {

        public static final int ITEM_RECOM = 1;
        public static final int ITEM_SEARCH = 2;

        private List<ConfBean> data;
        private final Context mContext;
        private final LayoutInflater mLayoutInflater;
        private int type;

        public ConfAdapter(Context context, List<ConfBean> data) {
            this.data = data;
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
        }


        @Override
        public NormalTextViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new NormalTextViewHolder(mLayoutInflater.inflate(getLayoutId(), viewGroup, false));
        }

        /**
         * Search rows use their own layout; both other types share conf_item.
         */
        public int getLayoutId() {
            return type == ITEM_SEARCH ? R.layout.search_item : R.layout.conf_item;
        }

        @Override
        public void onBindViewHolder(NormalTextViewHolder holder, int position) {
            ConfBean item = data.get(position);
            TextView nameTV = holder.getView(R.id.conf_name);
            nameTV.setText(item.getName());
            TextView timeTV = holder.getView(R.id.conf_time);
            timeTV.setText(item.getStartDate());
            final ImageView logoImageView = holder.getView(R.id.conf_icon);
            // The default logo is set before the request, so a recycled row does not briefly show
            // the logo of the previous item. A failed load or a null bitmap puts the default back.
            setDefaultDrawable(logoImageView);
            ImageLoader.getInstance().displayImage(item.getLogoUrl(), logoImageView, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    setDefaultDrawable(view);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage == null) {
                        setDefaultDrawable(view);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
            // Only conf_item rows have conf_add. A placeholder shows the add view in place of the
            // logo.
            if (type != ITEM_SEARCH) {
                View addView = holder.getView(R.id.conf_add);
                if (item.isSimu()) {
                    addView.setVisibility(View.VISIBLE);
                    logoImageView.setVisibility(View.GONE);
                } else {
                    addView.setVisibility(View.GONE);
                    logoImageView.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Search rows use the app logo as their default; the other lists use the default
         * conference logo.
         */
        public void setDefaultDrawable(View logoImageView) {
            Drawable drawable;
            if (type == ITEM_SEARCH) {
                drawable = defaultSearchDrawable;
            } else {
                drawable = defaultDrawable;
            }
            ((ImageView) logoImageView).setImageDrawable(drawable);
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        public ConfBean getItem(int position) {
            return data.get(position);
        }

        public void setType(int type) {
            this.type = type;
        }

        public class NormalTextViewHolder extends RecyclerView.ViewHolder {
            private View convertView;
            /**
             * Caches each looked-up child by id, so findViewById runs once per id per holder.
             */
            public SparseArray<View> views = new SparseArray<>();

            NormalTextViewHolder(View view) {
                super(view);
                convertView = view;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getLayoutPosition();
                        // -1 while the list is being laid out: no conference to open
                        if (!mainView.isShowQrcode() && position >= 0) {
                            // Tapping the placeholder opens the full conference list. Any other
                            // tap, from any of the three lists, saves the conference and adds it
                            // to the user row if it is absent, replacing a lone placeholder, then
                            // opens the meeting screen.
                            final ConfBean bean = getItem(position);
                            if (bean.isSimu()) {
                                Intent intent = new Intent(getContext(), AllConfsActivity.class);
                                startActivity(intent);
                            } else {
                                AppConfig.saveUserConf(bean);
                                if (mUserConfsData.size() == 1 && mUserConfsData.get(0).isSimu()) {
                                    mUserConfsData.clear();
                                }
                                if (!mUserConfsData.contains(bean)) {
                                    mUserConfsData.add(bean);
                                    mUserConfsAdapter.notifyDataSetChanged();
                                }
                                Intent intent = new Intent(getActivity(), MeetingMainActivity.class);
                                intent.putExtra("confId", String.valueOf(getItem(position).getId()));
                                startActivity(intent);
                            }
                        }
                    }
                });
                // Long press is attached only to user-list rows.
                if (type != ITEM_SEARCH && type != ITEM_RECOM) {
                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            int position = getLayoutPosition();
                            if (!mainView.isShowQrcode() && position >= 0) {
                                final ConfBean bean = getItem(position);
                                // Only deletable entries, those not marked by the server load,
                                // show the confirm dialog.
                                if (bean.isDeleteAble()) {
                                    new AlertView(
                                            getString(R.string.notify),
                                            getString(R.string.dele_conf)
                                            , getString(R.string.cancel), null,
                                            new String[]{getString(R.string.sure)},
                                            getActivity(),
                                            AlertView.Style.Alert, new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(Object o, int position) {
                                            // -1 is the cancel button
                                            if (position != -1) {
                                                // The conference is removed from storage and from
                                                // the list, and a placeholder is added back if the
                                                // list is now empty.
                                                AppConfig.removeUserConf(bean);
                                                mUserConfsData.remove(bean);
                                                addSimuData(mUserConfsData);
                                                mUserConfsAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }).show();
                                }

                            }
                            // The long press is consumed even when no dialog is shown.
                            return true;
                        }
                    });
                }
            }

            /**
             * Unchecked cast: the caller's expected type must match the view found for the id.
             */
            public <T extends View> T getView(int id) {
                View view = views.get(id);
                if (view == null) {
                    view = convertView.findViewById(id);
                    views.put(id, view);
                }
                return (T) view;
            }
        }
    }
}
