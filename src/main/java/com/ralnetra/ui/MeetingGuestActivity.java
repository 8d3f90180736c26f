/*
 * Shows the guests of one conference as a list. onCreate reads the "title" and "confId" extras,
 * puts an empty-state view beside the list, and sends a GET to the guest endpoint while a loading
 * dialog is shown. On success, the response entries are appended to the data field, and an adapter
 * reading that same field is attached along with the empty view. On failure a toast appears,
 * except when the error message mentions BEGIN_ARRAY. Tapping a row opens DetailActivity with the
 * title and the tapped GuestBean.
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
import com.ralnetra.bean.GuestBean;
import com.ralnetra.net.GsonRequest;
import com.ralnetra.net.UrlHelper;
import com.ralnetra.utils.DialogHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MeetingGuestActivity extends BaseFragmentActivity {

    @Bind(R.id.guest_lv)
    ListView mGuestLv;
    /**
     * Stays null until the request succeeds. Before that the list has no adapter and therefore no
     * rows to click.
     */
    private GuestAdapter mAdapter;
    private View emptyView;
    /**
     * Shared list: the request appends to it, and GuestAdapter reads from it through
     * MeetingGuestActivity.this.data rather than from its constructor argument.
     */
    List<GuestBean> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_guest);
        ButterKnife.bind(this);
        mTitle.setText(getIntent().getStringExtra("title"));

        // Inflated with no parent. Its size comes from the MATCH_PARENT params given when it is
        // added to the list's parent.
        emptyView = LayoutInflater.from(this).inflate(R.layout.conf_item_empty, null);
        ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.empty_image);
        emptyImage.setImageResource(R.drawable.empty);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
        // data_empty is a format string that receives the screen title as its argument.
        emptyText.setText(getString(R.string.data_empty, getIntent().getStringExtra("title")));

        ((ViewGroup)mGuestLv.getParent()).addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mGuestLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Goes through GuestAdapter.getItem, which reads the activity's data list at the
                // same position.
                GuestBean data = mAdapter.getItem(position);
                Intent intent = new Intent(getBaseContext(), DetailActivity.class);
                intent.putExtra("title", getIntent().getStringExtra("title"));
                // This putExtra overload compiles only because GuestBean is Serializable or
                // Parcelable.
                intent.putExtra("data", data);
                startActivity(intent);
            }
        });

        String confId = getIntent().getStringExtra("confId");
        final Dialog dia = DialogHelper.showWhiteDialog(this, R.string.loading);
        dia.show();
        executeRequest(new GsonRequest<GuestBean>(UrlHelper.formatUrl(UrlHelper.GUEST, confId), Request.Method.GET, GuestBean.class, null,
                new Response.Listener<GuestBean>() {
                    @Override
                    public void onResponse(GuestBean response) {
                        dia.dismiss();
                        // Appends rather than replaces, so a second successful load would add the
                        // rows again.
                        data.addAll(response.getData());
                        mAdapter = new GuestAdapter(getBaseContext(), data);
                        // Once set, ListView itself shows emptyView when the adapter has zero
                        // items, and hides it otherwise.
                        mGuestLv.setEmptyView(emptyView);
                        mGuestLv.setAdapter(mAdapter);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dia.dismiss();
                        // The dialog is always dismissed first. A toast follows when the error or
                        // its message is null, or when the message lacks BEGIN_ARRAY. A Gson
                        // message like "Expected BEGIN_OBJECT but was BEGIN_ARRAY" therefore stays
                        // silent.
                        if (error == null || error.getMessage() == null || !error.getMessage().contains("BEGIN_ARRAY")) {
                            Toast.makeText(MeetingGuestActivity.this, R.string.loading_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * Row adapter for guests. It supplies the row layout id and fills each row through a
     * ViewHolder handed in by SimpleBaseAdapter.
     */
    public class GuestAdapter extends SimpleBaseAdapter<GuestBean>{

        /**
         * guest_default is shown while loading, for a null or empty URL, and on failure. Images
         * are cached in memory and on disk.
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.guest_default) // resource or drawable
                .showImageForEmptyUri(R.drawable.guest_default) // resource or drawable
                .showImageOnFail(R.drawable.guest_default) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        public GuestAdapter(Context context, List<GuestBean> data) {
            super(context, data);
        }

        @Override
        public int getViewLayout() {
            return R.layout.guest_item;
        }

        @Override
        public View getItemView(View convertView, int position, ViewHolder mHolder) {
            ImageView mHead = mHolder.getView(R.id.guest_head);
            TextView mName = mHolder.getView(R.id.guest_name);
            // This local mTitle is the row's position text and shadows the activity's title view.
            TextView mTitle = mHolder.getView(R.id.guest_title);
            GuestBean item = MeetingGuestActivity.this.data.get(position);

            // Loads asynchronously, so the placeholder shows until the photo arrives.
            ImageLoader.getInstance().displayImage(item.getPhotoUrl(), mHead, options);
            mName.setText(item.getName());
            mTitle.setText(item.getPosition());
            return convertView;
        }

        /**
         * Reads the outer activity's list, keeping clicks and rows consistent with the data the
         * request filled.
         */
        @Override
        public GuestBean getItem(int position) {
            return MeetingGuestActivity.this.data.get(position);
        }
    }

}
