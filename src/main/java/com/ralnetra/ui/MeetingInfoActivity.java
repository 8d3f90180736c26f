/*
 * Shows one conference's summary: name, time, address, description and a banner image, fetched
 * with a GET to the info endpoint for the confId extra. onCreate binds the views, sets the title,
 * sizes the banner from the screen width and starts the load under a loading dialog. When the
 * response has an empty time, address or description, the matching icon is hidden instead of
 * filling that text. The "more" view is hidden when the information count is zero. Tapping it
 * opens InformationActivity with the same confId and title.
 */
package com.ralnetra.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralnetra.R;
import com.ralnetra.bean.InfoBean;
import com.ralnetra.net.GsonRequest;
import com.ralnetra.net.UrlHelper;
import com.ralnetra.utils.DialogHelper;
import com.ralnetra.utils.SystemUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MeetingInfoActivity extends BaseFragmentActivity {

    @Bind(R.id.info_name)
    TextView mName;
    @Bind(R.id.info_time)
    TextView mTime;
    @Bind(R.id.info_city)
    TextView mCity;
    @Bind(R.id.info_desc)
    TextView mDesc;
    @Bind(R.id.info_background)
    ImageView mBackground;
    @Bind(R.id.info_more)
    View mInfoMore;
    @Bind(R.id.time_icon)
    View mTimeIcon;
    @Bind(R.id.city_icon)
    View mCityIcon;
    @Bind(R.id.desc_icon)
    View mDescIcon;

    /**
     * Set from the intent in onCreate before loadMeetingInfo runs. onClick forwards it unchanged.
     */
    private String confId;

    @OnClick(R.id.info_more)
    public void onClick(View v){
        Intent intent = new Intent(this, InformationActivity.class);
        intent.putExtra("confId", confId);
        intent.putExtra("title", getIntent().getStringExtra("title"));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_info);
        ButterKnife.bind(this);
        mTitle.setText(getIntent().getStringExtra("title"));
        confId = getIntent().getStringExtra("confId");

        // Banner height follows screen width: a 1080 px screen gives (int)(1080 / 2.6785715f) =
        // 403 px.
        int height = (int) (SystemUtils.getScreenWidth() / 2.6785715f);
        // LinearLayout params, so the banner's parent in meeting_info must be a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        mBackground.setLayoutParams(params);
        loadMeetingInfo();
    }

    /**
     * Public, so it can be called again. Each call shows its own dialog and refills the same
     * views.
     */
    public void loadMeetingInfo() {
        final Dialog dia = DialogHelper.showWhiteDialog(this, R.string.loading);
        dia.show();
        executeRequest(new GsonRequest<InfoBean>(UrlHelper.formatUrl(UrlHelper.INFO, confId), Request.Method.GET, InfoBean.class, null,
                new Response.Listener<InfoBean>() {
                    @Override
                    public void onResponse(InfoBean response) {
                        dia.dismiss();
                        mName.setText(response.getName());
                        // TextUtils.isEmpty is true for null or "". In that case only the icon is
                        // hidden, and the text view keeps whatever the layout gave it.
                        if (TextUtils.isEmpty(response.getDescribe())) {
                            mDescIcon.setVisibility(View.GONE);
                        } else {
                            mDesc.setText(response.getDescribe());
                        }

                        if (TextUtils.isEmpty(response.getAddress())) {
                            mCityIcon.setVisibility(View.GONE);
                        } else {
                            mCity.setText(response.getAddress());
                        }

                        if (TextUtils.isEmpty(response.getTime())) {
                            mTimeIcon.setVisibility(View.GONE);
                        } else {
                            mTime.setText(response.getTime());
                        }

                        // The "more" entry is shown only when the count is nonzero.
                        if (response.getInformationCount() == 0) {
                            mInfoMore.setVisibility(View.GONE);
                        }

                        // Caches the banner in memory and on disk, but sets no placeholder images,
                        // unlike the guest list.
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .cacheInMemory(true)
                                .cacheOnDisk(true)
                                .build();

                        ImageLoader.getInstance().displayImage(response.getBackgroundUrl(), mBackground, options);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dia.dismiss();
                        // Same rule as the guest screen: no toast when the error message contains
                        // BEGIN_ARRAY.
                        if (error == null || error.getMessage() == null || !error.getMessage().contains("BEGIN_ARRAY")) {
                            Toast.makeText(MeetingInfoActivity.this, R.string.loading_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

}
