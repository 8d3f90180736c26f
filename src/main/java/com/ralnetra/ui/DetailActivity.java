/*
 * Shows one detail record passed in the launching Intent. onCreate binds the layout, sets the
 * title bar from the "title" extra and routes the "data" extra to an init method chosen by its
 * runtime bean type. Each init method fills topic and content, then fills or hides the location
 * row and image using the GONE action over the bound view lists. Partner, organizer and guest
 * records also load a photo through ImageLoader with a type-specific placeholder. Views the chosen
 * method does not touch keep their layout state.
 */
package com.ralnetra.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralnetra.R;
import com.ralnetra.bean.BaseBean;
import com.ralnetra.bean.GuestBean;
import com.ralnetra.bean.InformationBean;
import com.ralnetra.bean.NewsBean;
import com.ralnetra.bean.OrganizerBean;
import com.ralnetra.bean.PartnerBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class DetailActivity extends BaseFragmentActivity {
    @Bind(R.id.topic)
    TextView mTopic;
    @Bind(R.id.position)
    TextView mPosition;
    @Bind(R.id.location)
    TextView mLocation;
    @Bind(R.id.content)
    TextView mContent;
    @Bind(R.id.detail_image)
    ImageView mImage;
    /**
     * Hides every view in a list passed to ButterKnife.apply; the index argument is ignored.
     */
    static final ButterKnife.Action<View> GONE = new ButterKnife.Action<View>() {
        @Override
        public void apply(View view, int index) {
            view.setVisibility(View.GONE);
        }
    };
    @Bind({R.id.split, R.id.split1, R.id.location_lay, R.id.position_lay, R.id.detail_image})
    List<View> mNewsGone;
    @Bind({R.id.split1, R.id.location_lay})
    List<View> mLocationGone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail);
        ButterKnife.bind(this);
        mTitle.setText(getIntent().getStringExtra("title"));
        // A missing "data" extra skips every init method, leaving topic, content and image as the
        // layout defines them. A present value that is not a BaseBean throws ClassCastException on
        // the cast below.
        Serializable ser = getIntent().getSerializableExtra("data");
        if (ser != null) {
            BaseBean bean = (BaseBean) ser;
            // These checks are independent ifs, so a bean matching more than one type would run
            // each matching init in this order.
            if (bean instanceof PartnerBean) {
                initPartner((PartnerBean) bean);
            }
            if (bean instanceof OrganizerBean) {
                initOrganizer((OrganizerBean) bean);
            }
            if (bean instanceof NewsBean) {
                initNews((NewsBean) bean);
            }
            if (bean instanceof GuestBean) {
                initGuest((GuestBean) bean);
            }
            if (bean instanceof InformationBean) {
                initInformation((InformationBean) bean);
            }
        }
    }

    /**
     * The bean's position is written into the location row, and mPosition is left as laid out. For
     * example, an empty position hides split1 and location_lay, while "Hall A" is shown in
     * mLocation.
     */
    public void initPartner(final PartnerBean bean) {
        mTopic.setText(bean.getName());
        if (bean.getPosition().isEmpty()) {
            ButterKnife.apply(mLocationGone, GONE);
        } else {
            mLocation.setText(bean.getPosition());
        }
        mContent.setText(bean.getContent());
        // The same sponsor_default drawable covers loading, an empty URL and a failed load, and
        // the result is cached in memory and on disk.
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.sponsor_default)
                .showImageForEmptyUri(R.drawable.sponsor_default)
                .showImageOnFail(R.drawable.sponsor_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(bean.getPhotoUrl(), mImage, imageOptions);
    }

    /**
     * Same steps as initPartner, applied to an OrganizerBean.
     */
    public void initOrganizer(final OrganizerBean bean) {
        mTopic.setText(bean.getName());
        if (bean.getPosition().isEmpty()) {
            ButterKnife.apply(mLocationGone, GONE);
        } else {
            mLocation.setText(bean.getPosition());
        }
        mContent.setText(bean.getContent());
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.sponsor_default)
                .showImageForEmptyUri(R.drawable.sponsor_default)
                .showImageOnFail(R.drawable.sponsor_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(bean.getPhotoUrl(), mImage, imageOptions);
    }

    public void initNews(final NewsBean bean) {
        // News hides both separators, both info rows and the image, so only topic and content
        // remain and no image load starts.
        ButterKnife.apply(mNewsGone, GONE);
        mTopic.setText(bean.getTitle());
        mContent.setText(bean.getContent());
    }

    public void initInformation(final InformationBean bean) {
        // Information records hide only the image. The location check uses TextUtils.isEmpty, so a
        // null or empty location both hide split1 and location_lay.
        mImage.setVisibility(View.GONE);
        mTopic.setText(bean.getTitle());
        mContent.setText(bean.getContent());
        if (TextUtils.isEmpty(bean.getLocation())) {
            ButterKnife.apply(mLocationGone, GONE);
        } else {
            mLocation.setText(bean.getLocation());
        }

    }

    /**
     * Like initPartner, but it uses guest_default as the placeholder and TextUtils.isEmpty, so a
     * null position also hides the location row.
     */
    public void initGuest(GuestBean bean) {
        mTopic.setText(bean.getName());
        if (TextUtils.isEmpty(bean.getPosition())) {
            ButterKnife.apply(mLocationGone, GONE);
        } else {
            mLocation.setText(bean.getPosition());
        }
        mContent.setText(bean.getContent());
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.guest_default)
                .showImageForEmptyUri(R.drawable.guest_default)
                .showImageOnFail(R.drawable.guest_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(bean.getPhotoUrl(), mImage, imageOptions);
    }


}
