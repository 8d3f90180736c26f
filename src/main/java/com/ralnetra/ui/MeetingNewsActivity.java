/*
 * Lists a conference's news items, marks the unopened ones with an unread icon and opens
 * DetailActivity for the tapped item. The items opened for a confId live in readedNews. onCreate
 * loads that list from AppConfig, each click saves it back, and the adapter checks every row
 * against it. The items come from one GET request. The adapter is created only in the success
 * listener, so clicks can occur only after a successful load.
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
import com.ralnetra.app.AppConfig;
import com.ralnetra.bean.NewsBean;
import com.ralnetra.net.GsonRequest;
import com.ralnetra.net.UrlHelper;
import com.ralnetra.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class MeetingNewsActivity extends BaseFragmentActivity {
    @Bind(R.id.guest_lv)
    ListView mNewsLv;
    private NewsAdapter mAdapter;
    private View emptyView;
    List<NewsBean> data = new ArrayList<>();
    /**
     * The empty list here is replaced in onCreate by the list AppConfig returns for confId.
     * contains() compares items through NewsBean.equals.
     */
    ArrayList<NewsBean> readedNews = new ArrayList<>();
    private String confId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_guest);
        ButterKnife.bind(this);
        confId = getIntent().getStringExtra("confId");
        // Must run after confId is read, because the saved list is keyed by it.
        readedNews = AppConfig.getReadedNews(confId);
        mTitle.setText(getIntent().getStringExtra("title"));
        emptyView = LayoutInflater.from(this).inflate(R.layout.conf_item_empty, null);
        ((ImageView) emptyView.findViewById(R.id.empty_image)).setImageResource(R.drawable.empty);
        ((TextView) emptyView.findViewById(R.id.empty_text)).setText(getString(R.string.data_empty,getIntent().getStringExtra("title")));
        ((ViewGroup) mNewsLv.getParent()).addView(emptyView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        mNewsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsBean bean = mAdapter.getItem(position);
                // Added even if it is already present, so tapping the same item twice stores it
                // twice. The whole list is saved on every tap.
                readedNews.add(bean);
                AppConfig.saveReadedNews(confId, readedNews);
                Intent intent = new Intent(getBaseContext(), DetailActivity.class);
                intent.putExtra("title",getIntent().getStringExtra("title"));
                intent.putExtra("data", bean);
                startActivity(intent);
                // The cast needs the row's tag to hold its ViewHolder. Hiding the icon here
                // updates the tapped row at once, without rebinding the list.
                ViewHolder holder = (ViewHolder) view.getTag();
                holder.getView(R.id.news_unread).setVisibility(View.INVISIBLE);
            }
        });
        // Both listeners dismiss it, so it closes on success and on failure.
        final Dialog dia = DialogHelper.showWhiteDialog(this, R.string.loading);
        dia.show();
        executeRequest(new GsonRequest<NewsBean>(UrlHelper.formatUrl(UrlHelper.NEWS,confId), Request.Method.GET, NewsBean.class, null,
                new Response.Listener<NewsBean>() {
                    @Override
                    public void onResponse(NewsBean bean) {
                        dia.dismiss();
                        // getData() must not return null, because ArrayList.addAll throws on null.
                        // An empty result shows emptyView instead.
                        data.addAll(bean.getData());
                        mAdapter = new NewsAdapter(getBaseContext(), data);
                        // Set before the adapter, so the ListView can switch to emptyView as soon
                        // as the adapter arrives.
                        mNewsLv.setEmptyView(emptyView);
                        mNewsLv.setAdapter(mAdapter);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dia.dismiss();
                // Errors mentioning BEGIN_ARRAY are not reported to the user
                if(volleyError != null && volleyError.getMessage() != null && volleyError.getMessage().contains("BEGIN_ARRAY")){
                }else {
                    Toast.makeText(MeetingNewsActivity.this,R.string.loading_failed,Toast.LENGTH_SHORT).show();
                }
            }
        }));

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    public class NewsAdapter extends SimpleBaseAdapter<NewsBean> {


        public NewsAdapter(Context context, List<NewsBean> data) {
            super(context, data);
        }

        @Override
        public int getViewLayout() {
            return R.layout.news_item;
        }

        @Override
        public View getItemView(View convertView, int position, ViewHolder holder) {
            ImageView mUnRead = holder.getView(R.id.news_unread);
            TextView mName = holder.getView(R.id.news_title);
            TextView mDate = holder.getView(R.id.news_date);

            NewsBean bean = data.get(position);
            // Example: if item 2 was opened earlier, its icon is INVISIBLE and keeps its space,
            // while items 1 and 3 show it. Both branches set visibility because a reused row may
            // still hold the other state.
            if (readedNews.contains(bean))
                mUnRead.setVisibility(View.INVISIBLE);
            else
                mUnRead.setVisibility(View.VISIBLE);
            mName.setText(bean.getTitle());
            mDate.setText(bean.getDate());
            // The date is filled in and then hidden with GONE, so it takes no space in the row.
            mDate.setVisibility(View.GONE);
            return convertView;
        }

        @Override
        public NewsBean getItem(int position) {
            // Typed override, so the click handler gets a NewsBean directly.
            return data.get(position);
        }
    }

}
