/*
 * Shows a conference's manual entries as a list of titles and opens ImageTextActivity for the
 * tapped entry. onCreate reads confId and title from the launching intent and builds an
 * empty-state view. It then sends one GET request while a loading dialog shows. The success
 * listener appends the items to data and only then creates and attaches ManualAdapter. Clicks read
 * through mAdapter, so they can only happen after a successful load.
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
import com.ralnetra.bean.ManualBean;
import com.ralnetra.net.GsonRequest;
import com.ralnetra.net.UrlHelper;
import com.ralnetra.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class MeetingManualActivity extends BaseFragmentActivity {
    @Bind(R.id.guest_lv)
    ListView mManualLv;
    private ManualAdapter mAdapter;
    private View emptyView;
    /**
     * Shared with ManualAdapter by reference; it is filled once, from the single response.
     */
    List<ManualBean> data = new ArrayList<>();
    private String confId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_guest);
        // Must follow setContentView, because binding looks up guest_lv in the content view that
        // was just set.
        ButterKnife.bind(this);
        confId = getIntent().getStringExtra("confId");
        mTitle.setText(getIntent().getStringExtra("title"));
        // Inflated without a parent, then added to the ListView's parent at match-parent size so
        // it covers the list's area. Its text puts the title into the data_empty string.
        emptyView = LayoutInflater.from(this).inflate(R.layout.conf_item_empty, null);
        ((ImageView) emptyView.findViewById(R.id.empty_image)).setImageResource(R.drawable.empty);
        ((TextView) emptyView.findViewById(R.id.empty_text)).setText(getString(R.string.data_empty,getIntent().getStringExtra("title")));
        ((ViewGroup) mManualLv.getParent()).addView(emptyView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        mManualLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ManualBean bean = mAdapter.getItem(position);
                Intent intent = new Intent(getBaseContext(), ImageTextActivity.class);
                // putExtra takes the bean only if ManualBean is Serializable or Parcelable; the
                // title extra is passed on unchanged.
                intent.putExtra("data", bean);
                intent.putExtra("title",getIntent().getStringExtra("title"));
                startActivity(intent);
            }
        });
        // Both listeners dismiss it, so it closes whether the request succeeds or fails.
        final Dialog dia = DialogHelper.showWhiteDialog(this, R.string.loading);
        dia.show();
        executeRequest(new GsonRequest<ManualBean>(UrlHelper.formatUrl(UrlHelper.MANUAL,confId), Request.Method.GET, ManualBean.class, null,
                new Response.Listener<ManualBean>() {
                    @Override
                    public void onResponse(ManualBean bean) {
                        dia.dismiss();
                        // getData() must not return null, because ArrayList.addAll throws on null.
                        // An empty result leaves data empty, so emptyView shows in place of the
                        // list.
                        data.addAll(bean.getData());
                        mAdapter = new ManualAdapter(getBaseContext(), data);
                        // Set before the adapter, so the ListView chooses between rows and
                        // emptyView as soon as the adapter arrives.
                        mManualLv.setEmptyView(emptyView);
                        mManualLv.setAdapter(mAdapter);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dia.dismiss();
                // Errors mentioning BEGIN_ARRAY are not reported to the user
                if(volleyError != null && volleyError.getMessage() != null && volleyError.getMessage().contains("BEGIN_ARRAY")){
                }else {
                    Toast.makeText(MeetingManualActivity.this,R.string.loading_failed,Toast.LENGTH_SHORT).show();
                }
            }
        }));

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    public class ManualAdapter extends SimpleBaseAdapter<ManualBean> {

        public ManualAdapter(Context context, List<ManualBean> data) {
            super(context, data);
        }

        @Override
        public int getViewLayout() {
            return R.layout.manual_item;
        }

        @Override
        public View getItemView(View convertView, int position, ViewHolder holder) {
            TextView mName = holder.getView(R.id.manual_title);

            // Row n shows the title of item n in data; for example, position 0 shows the first
            // entry's title.
            ManualBean bean = data.get(position);
            mName.setText(bean.getTitle());
            return convertView;
        }

        @Override
        public ManualBean getItem(int position) {
            return data.get(position);
        }
    }

}
