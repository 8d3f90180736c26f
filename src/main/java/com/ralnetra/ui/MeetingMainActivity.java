/*
 * Shows a conference's home screen for the confId taken from the launching intent. It fires three
 * requests: the menu, the news list and the conference info. The menu response builds a grid of
 * enabled entries sorted by sequence. The news response feeds an unread badge. The info response
 * fills the header, switches the language, loads the logo and records the conference. The badge
 * count and the TextView showing it are shared between setNewsCount and the adapter's bind, so the
 * badge appears whichever of the two runs last. Sharing stays inert until the info response has
 * set mConfInfo, and it reuses the logo file that the info response saved to external storage.
 */
package com.ralnetra.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ThemeShareCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralnetra.R;
import com.ralnetra.app.AppConfig;
import com.ralnetra.bean.ConfBean;
import com.ralnetra.bean.InfoBean;
import com.ralnetra.bean.MenuBean;
import com.ralnetra.bean.NewsBean;
import com.ralnetra.net.GsonRequest;
import com.ralnetra.net.UrlHelper;
import com.ralnetra.utils.DialogHelper;
import com.ralnetra.utils.FileUtils;
import com.ralnetra.utils.LanguageSetting;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeetingMainActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Read once in onCreate, then sent in every request URL and passed on to every screen opened
     * from the menu.
     */
    String confId;
    @Bind(R.id.meeting_menu)
    RecyclerView mRecyclerView;
    @Bind(R.id.meeting_bar)
    ImageView mMeetingBar;
    @Bind(R.id.meeting_date)
    TextView mMeetingDate;
    @Bind(R.id.meeting_logo)
    ImageView mMeetingLogo;
    @Bind(R.id.meeting_name)
    TextView mMeetingName;
    @Bind(R.id.meeting_location)
    TextView mMeetingLocation;
    /**
     * Null until the adapter binds the news menu item. onBindViewHolder sets it and
     * setNewsCount reads it.
     */
    private TextView mNewsCount;
    /**
     * Assigned only when the menu response arrives; the cells' click handler reads its data.
     */
    private MenuAdapter mMenuAdapter;
    /**
     * Conference info from the last successful info response. Sharing and the saved logo name both
     * rely on it.
     */
    private InfoBean mConfInfo;
    /**
     * The last unread count from setNewsCount, kept so a news cell bound later can still show the
     * badge.
     */
    private int newsCount = 0;
    /**
     * Starts empty, so a setNewsCount call from onResume before the news arrives gives a count of
     * 0.
     */
    private List<NewsBean> newsData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_main);
        ButterKnife.bind(this);

        // Null when the extra is absent. The value is then used as-is in the URLs and intents
        // below.
        confId = getIntent().getStringExtra("confId");

        mTitleLeft.setVisibility(View.VISIBLE);
        mTitleRight.setVisibility(View.VISIBLE);
        mTitleRight.setImageResource(R.drawable.ic_share);
        // Only the right title button is routed to onClick, which opens the share dialog.
        mTitleRight.setOnClickListener(this);
        mTitle.setText(R.string.app_name);
        mTitle.getPaint().setFakeBoldText(true);

        // The grid's column count comes from AppConfig.MENU_COLUMN.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, AppConfig.MENU_COLUMN);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // The three requests are independent. Each response handler writes only its own part of
        // the screen.
        loadData();
        loadNews();
        loadMeetingInfo();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the badge each time the screen returns, so the read-news list is applied as
        // it stands then.
        setNewsCount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                showShare();
                break;
        }
    }

    private void showShare() {
        // Nothing to share until the conference info has arrived.
        if (mConfInfo == null) {
            return;
        }
        // Three lines: name, time and detailed address. For Moments and Weibo the callback below
        // reuses these lines.
        final String shareContent = mConfInfo.getName() + "\n" + mConfInfo.getTime() + "\n" + mConfInfo.getDetailAddress();
        ShareSDK.initSDK(this);
        final OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setViewToShare(getWindow().getDecorView());
        oks.setTitle(getString(R.string.share));
        oks.setText(shareContent);
        // The image is the cached logo file, or a default written on demand. See getIconPath.
        oks.setImagePath(getIconPath());
        oks.setThemeShareCallback(new ThemeShareCallback() {
            @Override
            public void doShare(HashMap<Platform, HashMap<String, Object>> platFormHashMap) {
                // Edits each selected platform's parameters before sharing. Moments gets the
                // content as its title, and Weibo gets the content followed by two spaces and the
                // conference domain as its text.
                for (Map.Entry<Platform, HashMap<String, Object>> platformHashMapEntry : platFormHashMap.entrySet()) {
                    Platform platform = platformHashMapEntry.getKey();
                    String name = platform.getName();
                    if (name.equals("WechatMoments")) { //点击是微信朋友圈分享的回调
                        platformHashMapEntry.getValue().put("title", shareContent);
                    }
                    if (name.equals("SinaWeibo")) {
                        platformHashMapEntry.getValue().put("text", shareContent + "  " + mConfInfo.getDomain());
                    }
                }
                // The edited map is handed back so the share goes ahead with the changed
                // parameters.
                oks.share(platFormHashMap);
            }
        });
        oks.setUrl(mConfInfo.getDomain());
        oks.setLatitude(23.056082f);
        oks.setLongitude(113.38571f);
        oks.setDialogMode();
        oks.setSilent(false);
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                // Posted with runOnUiThread, so the toast is shown on the UI thread whatever
                // thread calls onComplete.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MeetingMainActivity.this, R.string.share_succ, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        oks.show(this);
    }

    /**
     * Picks the share image in three steps. First it tries the cached file named after the logo
     * URL, which the info response saves. Next it tries default_logo.jpg. As a last resort it
     * decodes the bundled logo drawable and writes it as default_logo.jpg. It returns the chosen
     * file's absolute path, or an empty string if an exception escapes before a path is set.
     */
    public String getIconPath() {
        String path = "";
        File tempFile = getShareIcon(FileUtils.getFileName(mConfInfo.getLogoImageUrl()));
        if (tempFile.exists()) {
            path = tempFile.getAbsolutePath();
        } else {
            tempFile = getShareIcon("default_logo.jpg");
            if (tempFile.exists()) {
                path = tempFile.getAbsolutePath();
            } else {
                try {
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                            R.drawable.logo);
                    saveIcon(bmp, tempFile);
                    path = tempFile.getAbsolutePath();
                } catch (Exception e) {

                }
            }
        }
        return path;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100, overwriting the file. A null bitmap or file does
     * nothing. The stream is closed in finally, so it is released even when compress or flush
     * throws.
     */
    public void saveIcon(Bitmap bmp, File tempFile) {
        if (bmp != null && tempFile != null) {
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(tempFile);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.flush();
            } catch (Exception e) {

            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Convenience overload that resolves the name to the cache file through getShareIcon before
     * writing.
     */
    public void saveIcon(Bitmap bmp, String fileName) {
        File tempFile = getShareIcon(fileName);
        saveIcon(bmp, tempFile);
    }

    /**
     * Maps a name to a .jpg under csp/cache on external storage. It creates that directory when
     * absent. A null name falls back to default_logo. Any extension is passed through
     * FileUtils.removeExtension before .jpg is appended, so different source formats share one
     * .jpg name.
     */
    public File getShareIcon(String fileName) {
        if (fileName == null) {
            fileName = "default_logo.jpg";
        }
        fileName = FileUtils.removeExtension(fileName);
        File dir = new File(Environment.getExternalStorageDirectory() + "/csp/cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File tempFile = new File(dir, fileName + ".jpg");
        return tempFile;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Opens a menu target screen with the conference id and the entry's display name as its title.
     */
    public void startActivity(Class<?> cls, String title) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("confId", confId);
        intent.putExtra("title", title);
        startActivity(intent);

    }

    /**
     * Both schedule entries open ScheduleActivity. The isMySchedule extra tells the two apart.
     */
    public void startScheduleActivity(boolean mySchedule, String title) {
        Intent intent = new Intent(this, ScheduleActivity.class);
        intent.putExtra("isMySchedule", mySchedule);
        intent.putExtra("confId", confId);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    public void loadData() {
        // The loading dialog is shown before the request and dismissed on both the success and the
        // error path.
        final Dialog dia = DialogHelper.showWhiteDialog(this, R.string.loading);
        dia.show();
        executeRequest(new GsonRequest<>(UrlHelper.formatUrl(UrlHelper.MENU, confId),
                GsonRequest.Method.GET,
                MenuBean.class,
                null,
                new Response.Listener<MenuBean>() {
                    @Override
                    public void onResponse(MenuBean menuResult) {

                        dia.dismiss();

                        List<MenuBean> data = new ArrayList<MenuBean>();

                        // Only enabled entries are kept. Disabled ones never reach the adapter.
                        for (MenuBean bean : menuResult.getData()) {
                            if (bean.isEnable()) {
                                data.add(bean);
                            }
                        }
                        // Ascending by sequence, for example 3, 1, 2 becomes 1, 2, 3.
                        // Collections.sort is stable, so equal sequences keep the server's order.
                        Collections.sort(data, new Comparator<MenuBean>() {
                            @Override
                            public int compare(MenuBean lhs, MenuBean rhs) {
                                return lhs.getSequence() < rhs.getSequence() ? -1 : lhs.getSequence() == rhs.getSequence() ? 0 : 1;
                            }
                        });

                        // A new adapter is built on each response. The holders' click handler
                        // reads its data through mMenuAdapter.
                        mMenuAdapter = new MenuAdapter(MeetingMainActivity.this, data);
                        mRecyclerView.setAdapter(mMenuAdapter);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dia.dismiss();
                // errors mentioning BEGIN_ARRAY are not reported to the user
                if (volleyError == null || volleyError.getMessage() == null || !volleyError.getMessage().contains("BEGIN_ARRAY"))
                    Toast.makeText(MeetingMainActivity.this, R.string.loading_failed, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    public void loadNews() {

        executeRequest(new GsonRequest<>(UrlHelper.formatUrl(UrlHelper.NEWS, confId),
                GsonRequest.Method.GET,
                NewsBean.class,
                null,
                new Response.Listener<NewsBean>() {
                    @Override
                    public void onResponse(NewsBean result) {
                        // Replaces the list wholesale. setNewsCount then removes the items already
                        // read from this list.
                        newsData = result.getData();
                        setNewsCount();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError == null || volleyError.getMessage() == null || !volleyError.getMessage().contains("BEGIN_ARRAY"))
                    Toast.makeText(MeetingMainActivity.this, R.string.loading_failed, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * Removes every item found in the read list, matched by NewsBean equality, and shows the rest
     * as the badge. For example, 5 news items with 2 read show "3", and zero hides the badge.
     * Before the news item is bound only the count is stored, and onBindViewHolder shows it
     * later.
     */
    public void setNewsCount() {
        // The read list is per conference, keyed by confId.
        ArrayList<NewsBean> readed = AppConfig.getReadedNews(confId);
        newsData.removeAll(readed);
        // The count is stored even when no badge view is bound yet, so onBindViewHolder can show
        // it later.
        newsCount = newsData.size();
        if (mNewsCount != null) {
            if (newsData.size() > 0) {
                mNewsCount.setVisibility(View.VISIBLE);
                mNewsCount.setText(String.valueOf(newsData.size()));
            } else {
                mNewsCount.setVisibility(View.GONE);
            }
        }
    }

    public void loadMeetingInfo() {
        executeRequest(new GsonRequest<>(UrlHelper.formatUrl(UrlHelper.INFO, confId),
                GsonRequest.Method.GET,
                InfoBean.class,
                null,
                new Response.Listener<InfoBean>() {
                    @Override
                    public void onResponse(InfoBean result) {

                        // Stored first so that sharing, and the logo callback below, can read the
                        // info.
                        mConfInfo = result;
                        mMeetingName.setText(result.getName());
                        mMeetingDate.setText(result.getTime());
                        mMeetingLocation.setText(result.getAddress());
                        // Applies the conference's default language to the base context.
                        LanguageSetting.changeLanguage(getBaseContext(), result.getDefaultLanguage());

                        loadIcon(mMeetingLogo, result.getLogoImageUrl(), R.drawable.default_mm_logo, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                // The downloaded logo is saved under the name getIconPath later
                                // looks for, so sharing can use it.
                                saveIcon(bitmap, FileUtils.getFileName(mConfInfo.getLogoImageUrl()));
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });

                        // Records the conference locally. A confId that is not an integer throws
                        // NumberFormatException, and the record is then skipped.
                        try {
                            ConfBean conf = new ConfBean();
                            conf.setId(Integer.valueOf(confId));
                            conf.setName(result.getName());
                            conf.setLogoUrl(result.getLogoImageUrl());
                            AppConfig.saveUserConf(conf);
                        } catch (NumberFormatException e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError == null || volleyError.getMessage() == null || !volleyError.getMessage().contains("BEGIN_ARRAY"))
                    Toast.makeText(MeetingMainActivity.this, R.string.loading_failed, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * Same as the four-argument form, with no loading listener.
     */
    public void loadIcon(ImageView imageView, String url, int defIconId) {
        loadIcon(imageView, url, defIconId, null);
    }

    public void loadIcon(ImageView imageView, String url, int defIconId, ImageLoadingListener listener) {
        // The same default drawable is shown while loading, for an empty URL and on failure.
        // Images fade in over 100 ms and are cached both in memory and on disk.
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(defIconId)
                .showImageForEmptyUri(defIconId)
                .showImageOnFail(defIconId)
                .displayer(new FadeInBitmapDisplayer(100))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, imageOptions, listener);
    }

    /**
     * Backs the menu grid with the filtered and sorted entries, one cell per entry, each showing
     * an icon, a name and, for news, a count badge.
     */
    public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

        private List<MenuBean> data;
        private LayoutInflater mInflater;

        public MenuAdapter(Context context, List<MenuBean> data) {
            this.data = data;
            mInflater = LayoutInflater.from(context);
        }

        public List<MenuBean> getData() {
            return data;
        }

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new MenuViewHolder(mInflater.inflate(R.layout.menu_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(MenuViewHolder menuViewHolder, int i) {
            MenuBean bean = data.get(i);
            // Each entry supplies its own default icon for the loading, empty and failure cases.
            loadIcon(menuViewHolder.imageView, bean.getIconUrl(), bean.getDefaultIcon());

            // The news entry's count view is captured so later setNewsCount calls can update the
            // badge.
            if (bean.getType() == MenuBean.TYPE_NEWS) {
                mNewsCount = menuViewHolder.mCount;
                // With a zero count the badge keeps the visibility it was inflated with.
                if (newsCount != 0) {
                    mNewsCount.setVisibility(View.VISIBLE);
                    mNewsCount.setText(String.valueOf(newsCount));
                }
            }

            menuViewHolder.textView.setText(bean.getName());

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Holds one cell's views, bound by ButterKnife in the constructor. Its click handler maps
         * the entry's type to a screen.
         */
        public class MenuViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.menu_item_image)
            ImageView imageView;
            @Bind(R.id.menu_item_text)
            TextView textView;
            @Bind(R.id.count)
            TextView mCount;

            public MenuViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getLayoutPosition();
                        // -1 while the list is being laid out: no entry to open
                        if (position < 0) {
                            return;
                        }
                        // The position indexes the adapter's own list, which has the same order
                        // the grid shows.
                        MenuBean bean = mMenuAdapter.getData().get(position);
                        // The schedule and my schedule open the same screen and differ only in the
                        // flag. Any other type does nothing on click.
                        switch (bean.getType()) {
                            case MenuBean.TYPE_SCHEDULE://会议日程
                                startScheduleActivity(false, bean.getName());
                                break;
                            case MenuBean.TYPE_NEWS://现场快报
                                startActivity(MeetingNewsActivity.class, bean.getName());
                                break;
                            case MenuBean.TYPE_GUEST://嘉宾信息
                                startActivity(MeetingGuestActivity.class, bean.getName());
                                break;
                            case MenuBean.TYPE_PARTNER://合作伙伴
                                startActivity(MeetingPartnerActivity.class, bean.getName());
                                break;
                            case MenuBean.TYPE_ORGANIZER://主办机构
                                startActivity(MeetingOrganizerActivity.class, bean.getName());
                                break;
                            case MenuBean.TYPE_MANUAL://资料手册
                                startActivity(MeetingManualActivity.class, bean.getName());
                                break;
                            case MenuBean.TYPE_INFO://大会通知
                                startActivity(MeetingInfoActivity.class, bean.getName());
                                break;
                            case MenuBean.TYPE_VENUE://会场定位
                                startActivity(MeetingVenueActivity.class, bean.getName());
                                break;
                            case MenuBean.TYPE_MY_SCHEDLUE://我的日程
                                startScheduleActivity(true, bean.getName());
                                break;
                        }
                    }
                });
            }
        }
    }
}
