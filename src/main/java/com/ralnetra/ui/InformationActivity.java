/*
 * Lists information entries for the confId given in the Intent and opens a tapped entry in
 * DetailActivity. onCreate reads the "title" and "confId" extras, attaches an adapter that shares
 * mInformationData by reference, then calls loadInformation. That GET request replaces the list's
 * contents and notifies the adapter. Each row's click handler maps its layout position back to the
 * list through getItem.
 */
package com.ralnetra.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralnetra.R;
import com.ralnetra.bean.InformationBean;
import com.ralnetra.custom.WrapLinearLayoutManager;
import com.ralnetra.net.GsonRequest;
import com.ralnetra.net.UrlHelper;

import java.util.ArrayList;
import java.util.List;

public class InformationActivity extends BaseFragmentActivity {
    @Bind(R.id.info_information)
    RecyclerView mInformationRecyclerView;
    private InformationAdapter mInfoAdapter;
    /**
     * The adapter holds this same instance, so it must be changed in place (clear, addAll) for the
     * adapter to see new rows.
     */
    private List<InformationBean> mInformationData = new ArrayList<InformationBean>();
    private String confId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_lay);
        ButterKnife.bind(this);
        mTitle.setText(getIntent().getStringExtra("title"));
        confId=getIntent().getStringExtra("confId");
        mInfoAdapter = new InformationAdapter(this, mInformationData);
        LinearLayoutManager mLayoutManager = new WrapLinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mInformationRecyclerView.setLayoutManager(mLayoutManager);
        mInformationRecyclerView.setAdapter(mInfoAdapter);
        loadInformation();
    }


    public void loadInformation() {
        // The URL is built from UrlHelper.INFORMATION and confId. The response parses into one
        // InformationBean whose getData() list holds the row items.
        GsonRequest<InformationBean> request=new GsonRequest<InformationBean>(UrlHelper.formatUrl(UrlHelper.INFORMATION,confId),Request.Method.GET,InformationBean.class,null,new Response.Listener<InformationBean>() {
            @Override
            public void onResponse(InformationBean bean) {
                // Clearing before addAll makes each response replace rather than append, so a
                // repeated load does not duplicate rows.
                mInformationData.clear();
                mInformationData.addAll(bean.getData());
                mInfoAdapter.notifyDataSetChanged();
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        // Tagged with this class name, so the base onStop asks RequestManager to cancel it if the
        // screen stops first.
        executeRequest(request);
    }

    public class InformationAdapter extends RecyclerView.Adapter<InformationAdapter.InfoViewHodler> {
        private LayoutInflater mInflater;
        private List<InformationBean> data;

        public InformationAdapter(Context context, List<InformationBean> data) {
            mInflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public InfoViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
            return new InfoViewHodler(mInflater.inflate(R.layout.information_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        public InformationBean getItem(int position) {
            // Out-of-range positions, including -1 reported for a row not yet laid out, return
            // null instead of throwing.
            if (position < 0 || position >= data.size()) {
                return null;
            } else {
                return data.get(position);
            }
        }

        @Override
        public void onBindViewHolder(InfoViewHodler holder, int position) {
            InformationBean bean = data.get(position);
            holder.title.setText(bean.getTitle());
        }

        /**
         * Inner class of an inner adapter, so the click handler can call the activity's getIntent,
         * getBaseContext and startActivity directly.
         */
        public class InfoViewHodler extends RecyclerView.ViewHolder {
            @Bind(R.id.information_title)
            TextView title;

            public InfoViewHodler(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For example, a tap on the third row gives position 2 and the third bean,
                        // while a position of -1 yields null and the tap is ignored.
                        int position = getLayoutPosition();
                        InformationBean bean = getItem(position);
                        if (bean != null) {
                            Intent intent = new Intent(getBaseContext(), DetailActivity.class);
                            // Passes on this screen's title; the bean is an InformationBean, so
                            // DetailActivity routes it to initInformation.
                            intent.putExtra("title", getIntent().getStringExtra("title"));
                            intent.putExtra("data", bean);
                            startActivity(intent);
                        }
                    }
                });
            }
        }
    }
}
