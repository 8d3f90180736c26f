/*
 * Lists a conference's organizers with photo, name and position, and opens DetailActivity for the
 * tapped organizer. onCreate builds an empty-state view beside the list, then fetches the
 * organizers for the intent's confId with one GET request while a loading dialog shows. On success
 * the items are appended to data, and OrganizerAdapter is created and attached. On failure the
 * dialog closes and a toast may appear. The adapter fills each row's photo through ImageLoader
 * with placeholder and caching options.
 */
package com.ralnetra.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralnetra.R;
import com.ralnetra.adapter.SimpleBaseAdapter;
import com.ralnetra.adapter.ViewHolder;
import com.ralnetra.bean.OrganizerBean;
import com.ralnetra.net.GsonRequest;
import com.ralnetra.net.UrlHelper;
import com.ralnetra.utils.DialogHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MeetingOrganizerActivity extends BaseFragmentActivity {
    @Bind(R.id.guest_lv)
    ListView mOrganizerLv;
    private OrganizerAdapter mAdapter;
    private View emptyView;
    /**
     * Handed to OrganizerAdapter by reference and filled once, from the single response.
     */
    List<OrganizerBean> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_guest);
        // Must come after setContentView so that guest_lv can be found.
        ButterKnife.bind(this);
        mTitle.setText(getIntent().getStringExtra("title"));
        // Inflated without a parent and placed in the ListView's parent at full size, so it takes
        // the list's area. Its message puts the title into data_empty.
        emptyView = LayoutInflater.from(this).inflate(R.layout.conf_item_empty, null);
        ((ImageView) emptyView.findViewById(R.id.empty_image)).setImageResource(R.drawable.empty);
        ((TextView) emptyView.findViewById(R.id.empty_text)).setText(getString(R.string.data_empty,getIntent().getStringExtra("title")));
        ((ViewGroup) mOrganizerLv.getParent()).addView(emptyView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        mOrganizerLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrganizerBean bean = mAdapter.getItem(position);
                Intent intent = new Intent(getBaseContext(), DetailActivity.class);
                intent.putExtra("title",getIntent().getStringExtra("title"));
                // putExtra needs OrganizerBean to be Serializable or Parcelable.
                intent.putExtra("data", bean);
                startActivity(intent);
            }
        });

        // Kept local, since it is only used to build the request URL.
        String confId = getIntent().getStringExtra("confId");
        // Dismissed in both listeners, so it never stays open after the request ends.
        final Dialog dia = DialogHelper.showWhiteDialog(this, R.string.loading);
        dia.show();
        executeRequest(new GsonRequest<OrganizerBean>(UrlHelper.formatUrl(UrlHelper.ORGANIZER,confId), Request.Method.GET, OrganizerBean.class, null,
                new Response.Listener<OrganizerBean>() {
                    @Override
                    public void onResponse(OrganizerBean bean) {
                        dia.dismiss();
                        // getData() must not return null, because ArrayList.addAll throws on null.
                        // An empty result leaves the list empty and emptyView shows.
                        data.addAll(bean.getData());
                        mAdapter = new OrganizerAdapter(getBaseContext(), data);
                        // Set before setAdapter, so the empty-or-rows choice is made as soon as
                        // the adapter arrives.
                        mOrganizerLv.setEmptyView(emptyView);
                        mOrganizerLv.setAdapter(mAdapter);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dia.dismiss();
                // Errors mentioning BEGIN_ARRAY are not reported to the user
                if(volleyError != null && volleyError.getMessage() != null && volleyError.getMessage().contains("BEGIN_ARRAY")){
                }else {
                    Toast.makeText(MeetingOrganizerActivity.this,R.string.loading_failed,Toast.LENGTH_SHORT).show();
                }
            }
        }));

    }


    public class OrganizerAdapter extends SimpleBaseAdapter<OrganizerBean> {

        public OrganizerAdapter(Context context, List<OrganizerBean> data) {
            super(context, data);
        }

        @Override
        public int getViewLayout() {
            return R.layout.guest_item;
        }

        /**
         * One options object per adapter. sponsor_default shows while loading, for a null or empty
         * URL and on failure. Images are cached in memory and on disk, so rows scrolled back into
         * view can reuse them.
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.sponsor_default)
                .showImageForEmptyUri(R.drawable.sponsor_default)
                .showImageOnFail(R.drawable.sponsor_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();


        @Override
        public View getItemView(View convertView, int position, ViewHolder holder) {
            ImageView mHead = holder.getView(R.id.guest_head);
            TextView mName = holder.getView(R.id.guest_name);
            // This local mTitle shadows the activity's mTitle field, so setting it changes the
            // row's position text, not the screen header.
            TextView mTitle = holder.getView(R.id.guest_title);

            OrganizerBean bean = data.get(position);
            // ImageLoader must be initialised before rows render. The load is asynchronous, so the
            // placeholder shows until the photo arrives.
            ImageLoader.getInstance().displayImage(bean.getPhotoUrl(),mHead,options);
            mName.setText(bean.getName());
            mTitle.setText(bean.getPosition());
            return convertView;
        }

        @Override
        public OrganizerBean getItem(int position) {
            // Typed override, so the click listener gets an OrganizerBean without a cast.
            return data.get(position);
        }
    }

}
