/*
 * Shows an image with a heading and optional text for a venue or manual bean passed as the "data"
 * extra. onCreate builds one cached DisplayImageOptions before dispatching, because both init
 * methods hand it to ImageLoader. A null extra matches neither instanceof check and leaves the
 * views unfilled.
 */
package com.ralnetra.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralnetra.R;
import com.ralnetra.bean.BaseBean;
import com.ralnetra.bean.ManualBean;
import com.ralnetra.bean.VenueBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageTextActivity extends BaseFragmentActivity {
    @Bind(R.id.topic)
    TextView mTopic;
    @Bind(R.id.text)
    TextView mText;
    @Bind(R.id.image)
    ImageView mImage;
    /**
     * Has no placeholder drawables, so mImage keeps its layout content while loading or after a
     * failed load.
     */
    private DisplayImageOptions imageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_text_layout);
        ButterKnife.bind(this);
        mTitle.setText(getIntent().getStringExtra("title"));
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        BaseBean bean = (BaseBean) getIntent().getSerializableExtra("data");
        if (bean instanceof VenueBean) {
            initVenue((VenueBean) bean);
        }
        if (bean instanceof ManualBean) {
            initManual((ManualBean) bean);
        }
    }

    public void initVenue(final VenueBean bean) {
        mTopic.setText(bean.getName());
        // Venues have no body text, so the text view is removed from the layout rather than left
        // empty.
        mText.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(bean.getImageUrl(), mImage, imageOptions);
    }

    public void initManual(final ManualBean bean) {
        mTopic.setText(bean.getTitle());
        mText.setText(bean.getContent());
        ImageLoader.getInstance().displayImage(bean.getPhotoUrl(), mImage, imageOptions);
    }

}
