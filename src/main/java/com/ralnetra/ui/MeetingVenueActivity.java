/*
 * Shows a conference's venues one at a time: the venue name in a sliding text header, its image in
 * a zoomable image switcher, with previous and next arrows and a drop-down list for jumping to any
 * other venue. onCreate reads confId and title from the intent, wires listeners and both
 * switchers, then loadData fetches the venue list with a Volley GET. Every change of venue (arrow
 * click or list tap) assigns currentVenue and then calls setCurrent, which updates both switchers
 * and enables the arrows by the venue's index. Tapping the header fills the list with every venue
 * except the current one and animates the container open by the list's measured height over a
 * fading shade.
 */
package com.ralnetra.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralnetra.R;
import com.ralnetra.adapter.SimpleBaseAdapter;
import com.ralnetra.adapter.ViewHolder;
import com.ralnetra.bean.VenueBean;
import com.ralnetra.custom.NetImageSwitcher;
import com.ralnetra.net.GsonRequest;
import com.ralnetra.net.UrlHelper;
import com.ralnetra.utils.DialogHelper;
import com.ralnetra.utils.SystemUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 会议场馆详情
 */
public class MeetingVenueActivity extends BaseFragmentActivity {

    @Bind(R.id.venue_image)
    ImageView mVenueImage;

    @Bind(R.id.filter_switcher)
    TextSwitcher mSwitcher;
    @Bind(R.id.filter_lv)
    ListView mFilterLv;
    @Bind(R.id.filter_container)
    View mFilterContainer;
    @Bind(R.id.filter_shade)
    View mFilterShade;

    @Bind(R.id.filter_previous)
    ImageButton mPrevious;
    @Bind(R.id.filter_next)
    ImageButton mNext;

    @Bind(R.id.venue_image_switcher)
    NetImageSwitcher mImageSwitcher;

    @Bind(R.id.empty)
    View mEmpty;
    @Bind(R.id.empty_image)
    ImageView mEmptyImage;
    @Bind(R.id.empty_text)
    TextView mEmptyText;
    /**
     * Memory and disk caching options, used only by loadVenueImage.
     */
    private DisplayImageOptions imageOptions;
    private String confId;
    /**
     * True while the drop-down list is open; the header click reads it to decide between opening
     * and closing.
     */
    boolean isShowFilterData = false;
    private VenueAdapter mVenueAdapter;
    /**
     * Every venue in server order; replaced wholesale by the response's list, so all index lookups
     * refer to that list.
     */
    private List<VenueBean> venues = new ArrayList<VenueBean>();
    /**
     * Null until a response with at least one venue arrives; setCurrent dereferences it.
     */
    private VenueBean currentVenue;
    /**
     * Backing list of the drop-down adapter; the same instance is handed to VenueAdapter, so it is
     * cleared and refilled in place and never reassigned.
     */
    private List<VenueBean> data = new ArrayList<VenueBean>();
    /**
     * Moves one step through venues from the current venue's indexOf position. For 3 venues with
     * the current one at index 1, previous selects index 0, and setCurrent then disables the
     * previous arrow.
     */
    @OnClick({R.id.filter_previous, R.id.filter_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_previous:
                int previousIndex = venues.indexOf(currentVenue);
                if (previousIndex != -1) {
                    currentVenue = venues.get(previousIndex - 1);
                    setCurrent();
                }
                break;
            case R.id.filter_next:
                int nextIndex = venues.indexOf(currentVenue);
                currentVenue = venues.get(nextIndex + 1);
                setCurrent();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.venue_detail);
        ButterKnife.bind(this);

        // confId is formatted into the request URL; the title appears in the header bar and in the
        // empty-state text.
        confId = getIntent().getStringExtra("confId");
        mTitle.setText(getIntent().getStringExtra("title"));
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

        // Collapsed height of the filter container, equal to the header's measured height;
        // filterHandler adds the list height on top of it.
        mFilterContainerHeight = SystemUtils.measureHeight(mSwitcher);
        // Position i indexes into data, which omits the current venue, not into venues.
        mFilterLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                hideFilterData();
                currentVenue = data.get(i);
                setCurrent();
            }

        });
        mFilterShade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFilterData();
            }
        });
        mVenueAdapter = new VenueAdapter(this, data);
        mFilterLv.setAdapter(mVenueAdapter);

        // The empty view stays hidden until a response arrives with no venues.
        mEmpty.setVisibility(View.GONE);
        mEmptyImage.setImageResource(R.drawable.empty);
        mEmptyText.setText(getString(R.string.data_empty, getIntent().getStringExtra("title")));

        initTextSwitcher();
        initImageSwitcher();

        // Runs after both switchers have factories, because setCurrent in the response callback
        // needs their child views.
        loadData();
    }

    /**
     * Each switcher child is a single-line, centred, ellipsized TextView; the size is read in
     * pixels and applied with COMPLEX_UNIT_PX so it is not scaled a second time. The new name
     * slides in from the bottom while the old one leaves at the top.
     */
    public void initTextSwitcher() {
        mSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getBaseContext());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                textView.setLayoutParams(layoutParams);
                textView.setGravity(Gravity.CENTER);
                textView.setMaxLines(1);
                textView.setTextColor(getResources().getColor(R.color.venue_select_text));
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.venue_select_text_size));
                return textView;
            }
        });
        Animation in = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        Animation out = AnimationUtils.loadAnimation(this, R.anim.slide_out_top);
        mSwitcher.setInAnimation(in);
        mSwitcher.setOutAnimation(out);
        // Does nothing until venues has entries. Opening rebuilds data as venues minus the current
        // venue and notifies the adapter before showFilterData, so the height measurement sees the
        // new rows.
        mSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!venues.isEmpty()) {
                    if (isShowFilterData) {
                        hideFilterData();
                    } else {
                        data.clear();
                        data.addAll(venues);
                        // remove(Object) drops the first element equal to the current venue.
                        data.remove(currentVenue);
                        mVenueAdapter.notifyDataSetChanged();
                        showFilterData();
                    }
                }
            }
        });
    }

    /**
     * Children are PhotoViews on a black_haze background; the theme-aware getColor is used from
     * API 23. A top margin equal to the header height places the image below the header.
     */
    public void initImageSwitcher() {
        mImageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                PhotoView photoView = new PhotoView(getBaseContext());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    photoView.setBackgroundColor(getResources().getColor(R.color.black_haze, getTheme()));
                else
                    photoView.setBackgroundColor(getResources().getColor(R.color.black_haze));
                photoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return photoView;
            }
        });

        Animation in = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        Animation out = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        mImageSwitcher.setInAnimation(in);
        mImageSwitcher.setOutAnimation(out);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = SystemUtils.measureHeight(mSwitcher);
        mImageSwitcher.setLayoutParams(params);
    }


    /**
     * A modal loading dialog is shown before the request, and both the success and error callbacks
     * dismiss it.
     */
    public void loadData() {
        final Dialog dia = DialogHelper.showWhiteDialog(this, R.string.loading);
        dia.show();
        executeRequest(new GsonRequest<VenueBean>(
                UrlHelper.formatUrl(UrlHelper.LOCATION, confId),
                Request.Method.GET,
                VenueBean.class,
                null,
                new Response.Listener<VenueBean>() {
                    @Override
                    public void onResponse(VenueBean response) {
                        dia.dismiss();
                        // A non-empty list shows its first venue; an empty one hides the filter
                        // container and shows the empty view.
                        venues = response.getData();
                        if (!venues.isEmpty()) {
                            currentVenue = venues.get(0);
                            setCurrent();
                        } else {
                            mFilterContainer.setVisibility(View.GONE);
                            mEmpty.setVisibility(View.VISIBLE);
                        }
                        // With zero or one venue both arrows are disabled; for one venue this
                        // repeats what setCurrent already set.
                        if (venues.size() <= 1){
                            mPrevious.setEnabled(false);
                            mNext.setEnabled(false);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dia.dismiss();
                        // An error whose message contains "BEGIN_ARRAY" shows nothing; every other
                        // error, including one with no message, shows the loading_failed toast.
                        if (error != null && error.getMessage() != null && error.getMessage().contains("BEGIN_ARRAY")){

                        } else{
                            Toast.makeText(MeetingVenueActivity.this, R.string.loading_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }


    /**
     * Needs currentVenue to be non-null and in venues. With 3 venues and the current one at index
     * 2, previous is enabled and next disabled; with a single venue, index 0 is also size - 1, so
     * both arrows are disabled.
     */
    public void setCurrent() {
        mSwitcher.setText(currentVenue.getName());
        mImageSwitcher.setImageUrl(currentVenue.getImageUrl());
        if (venues.indexOf(currentVenue) == 0){
            mPrevious.setEnabled(false);
        } else{
            mPrevious.setEnabled(true);
        }
        if (venues.indexOf(currentVenue) == venues.size() - 1){
            mNext.setEnabled(false);
        } else{
            mNext.setEnabled(true);
        }
    }

    /**
     * Displays url in mVenueImage with the cached options; the progress callback does nothing.
     */
    public void loadVenueImage(String url) {
        ImageLoader.getInstance().displayImage(url, mVenueImage, imageOptions, new SimpleImageLoadingListener(), new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String s, View view, int i, int i1) {

            }
        });
    }

    public void showFilterData() {
        isShowFilterData = true;
        filterHandler(true);
    }

    public void hideFilterData() {
        isShowFilterData = false;
        filterHandler(false);
    }

    /**
     * Animates the container height between the header height and the header plus the full list
     * height. For a 100 px header and a 300 px list, at interpolatedTime 0.5 opening gives 100 +
     * 150 = 250, and closing gives 100 + (300 - 150) = 250, ending at 100. When the measured list
     * height is zero nothing animates and the shade is left as it is.
     */
    public void filterHandler(final boolean isShow) {
        final int height = measureListViewHeight();
        if (height == 0) return;
        if (isShow) {
            mFilterShade.setVisibility(View.VISIBLE);
        }
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                params.height = (int) (mFilterContainerHeight + (isShow ? interpolatedTime * height : ((height - interpolatedTime * height))));
                mFilterContainer.setLayoutParams(params);
                // View.setAlpha exists from Honeycomb; older versions set the background
                // drawable's alpha on the 0 to 255 scale instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mFilterShade.setAlpha(isShow ? interpolatedTime : 1.0f - interpolatedTime);
                } else {
                    mFilterShade.getBackground().setAlpha((int) ((isShow ? interpolatedTime : 1.0f - interpolatedTime) * 255));
                }
                // The shade is hidden only when the close animation finishes, so it stays visible
                // while it fades out.
                if (interpolatedTime == 1f && !isShow)
                    mFilterShade.setVisibility(View.GONE);
            }
        };
        // 50 ms per row, so 4 rows open or close in 200 ms.
        int count = mFilterLv.getAdapter().getCount();
        animation.setDuration(count * 50);
        mFilterContainer.startAnimation(animation);
    }
    int mFilterContainerHeight;

    /**
     * Inflates every row afresh with a null convertView and sums their measured heights; returns 0
     * when there is no adapter or no rows, and its cost grows with the row count.
     */
    public int measureListViewHeight() {
        View view;
        int measureHeight = 0;
        ListAdapter adapter = mFilterLv.getAdapter();
        if (null != adapter) {
            // 如果list有条目，则遍历条目计算高度
            for (int i = 0; i < adapter.getCount(); i++) {
                view = adapter.getView(i, null, mFilterLv);
                int viewHeight = SystemUtils.measureHeight(view);
                measureHeight += viewHeight;
            }
        }
        return measureHeight;
    }

    /**
     * Rows use venue_switch_item and show each venue's name in switch_text; getItemView returns
     * the convertView it was given after setting that text.
     */
    public class VenueAdapter extends SimpleBaseAdapter<VenueBean>{

        public VenueAdapter(Context mContext, List<VenueBean> mList) {
            super(mContext, mList);
        }

        @Override
        public int getViewLayout() {
            return R.layout.venue_switch_item;
        }

        @Override
        public View getItemView(View convertView, int position, ViewHolder holder) {
            TextView mSwitchText = holder.getView(R.id.switch_text);
            mSwitchText.setText(getItem(position).getName());
            return convertView;
        }
    }

}
