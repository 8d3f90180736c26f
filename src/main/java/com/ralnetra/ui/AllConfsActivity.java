/*
 * Lists all conferences, filters them by name as the user types, and opens the one chosen.
 * loadConf fetches the full list once into allConfs. search rebuilds data, the same list object
 * the adapter renders, from allConfs and notifies the adapter. The text watcher runs search on
 * every edit, the clear button goes through it by emptying the box, and a row tap stores the
 * conference and starts MeetingMainActivity with its id.
 */
package com.ralnetra.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralnetra.R;
import com.ralnetra.app.AppConfig;
import com.ralnetra.bean.ConfBean;
import com.ralnetra.custom.WrapLinearLayoutManager;
import com.ralnetra.net.GsonRequest;
import com.ralnetra.net.UrlHelper;
import com.ralnetra.utils.DialogHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AllConfsActivity extends BaseFragmentActivity {

    @Bind(R.id.all_conf)
    RecyclerView mRecyclerView;
    @Bind(R.id.search_edit)
    EditText mSearchEdit;
    @Bind(R.id.edit_clear)
    View mEditClear;
    @Bind(R.id.search_empty)
    View mSearchEmpty;

    private ConfAdapter mAdapter;

    private DisplayImageOptions options;

    /**
     * Shared with mAdapter by reference, so it is only ever cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<ConfBean> data = new ArrayList<>();

    /**
     * Starts empty rather than null, so a search typed before the load finishes matches nothing
     * and shows the empty view.
     */
    private List<ConfBean> allConfs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.all_confs);

        // Must follow setContentView so the bound ids exist; mTitle is bound by the base binder.
        ButterKnife.bind(this);
        mTitle.setText(R.string.all_confs);

        // The launcher icon stands in while loading, for a missing URL and on failure; images are
        // cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_launcher)
                .showImageForEmptyUri(R.mipmap.ic_launcher)
                .showImageOnFail(R.mipmap.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        LinearLayoutManager manager = new WrapLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new ConfAdapter(this, data);
        mRecyclerView.setAdapter(mAdapter);


        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final int length = s.length();
                // Visibility changes only on a real transition, not on every keystroke; a clear
                // button left INVISIBLE is touched by neither branch.
                if(length > 0 && mEditClear.getVisibility() == View.GONE) {
                    mEditClear.setVisibility(View.VISIBLE);
                }
                if(length == 0 && mEditClear.getVisibility() == View.VISIBLE) {
                    mEditClear.setVisibility(View.GONE);
                }

                // The query is trimmed, so text made only of spaces restores the full list.
                AllConfsActivity.this.search(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the box fires onTextChanged with length 0, which hides this button and
                // restores the full list.
                mSearchEdit.setText("");
            }
        });


        loadConf();
    }


    public void search(String content) {
        if(allConfs != null) {
            if (content.isEmpty()) {
                data.clear();
                data.addAll(allConfs);
                mAdapter.notifyDataSetChanged();
                mSearchEmpty.setVisibility(View.GONE);
            } else {
                List<ConfBean> temp = new ArrayList<>();

                for(ConfBean entry : allConfs) {
                    // Matching is a case-sensitive substring test on the name: "Sum" matches
                    // "Annual Summit" but "sum" does not.
                    if(entry.getName().contains(content)) {
                        temp.add(entry);
                    }
                }

                data.clear();
                data.addAll(temp);
                mAdapter.notifyDataSetChanged();
                if(data.size() > 0) {
                    mSearchEmpty.setVisibility(View.GONE);
                } else {
                    mSearchEmpty.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    public void loadConf() {
        final Dialog dia = DialogHelper.showWhiteDialog(this, R.string.loading);
        dia.show();
        // executeRequest from the base class sends the GET; the dialog is dismissed on both the
        // success and the error path.
        executeRequest(new GsonRequest<ConfBean>(UrlHelper.formatUrl(UrlHelper.GET_CONF), GsonRequest.Method.GET, ConfBean.class,
                null, new Response.Listener<ConfBean>() {
            @Override
            public void onResponse(ConfBean resp) {
                dia.dismiss();
                // The full list is replaced, then copied into data, which is still empty after the
                // onCreate call. The current search text is not applied again until it next
                // changes.
                AllConfsActivity.this.allConfs = resp.getData();
                AllConfsActivity.this.data.addAll(AllConfsActivity.this.allConfs);
                mAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dia.dismiss();
                // a BEGIN_ARRAY parse error shows no toast
                if(error == null || error.getMessage() == null || !error.getMessage().contains("BEGIN_ARRAY")) {
                    // A null error or a null message also reaches this toast.
                    Toast.makeText(getBaseContext(), R.string.loading_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }


    /**
     * Renders the list it was given by reference; getItem returns null outside the valid range,
     * and the row click relies on that.
     */
    public class ConfAdapter extends RecyclerView.Adapter<ConfAdapter.NormalTextViewHolder> {
        private final Context mContext;
        private final LayoutInflater mLayoutInflater;
        private List<ConfBean> data;

        public ConfAdapter(Context context, List<ConfBean> data) {
            this.data = data;
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
        }


        @Override
        public NormalTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NormalTextViewHolder(mLayoutInflater.inflate(
                    R.layout.search_item, parent, false));
        }


        @Override
        public void onBindViewHolder(final ConfAdapter.NormalTextViewHolder holder, int position) {
            ConfBean info = data.get(position);

            TextView nameView = holder.getView(R.id.conf_name);
            nameView.setText(info.getName());

            TextView timeView = holder.getView(R.id.conf_time);
            timeView.setText(info.getStartDate());


            ImageView mIcon = holder.getView(R.id.conf_icon);

            // Loads the logo asynchronously with the activity's shared display options.
            ImageLoader.getInstance().displayImage(info.getLogoUrl(), mIcon, options);
        }


        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }


        public ConfBean getItem(int position) {
            if (position >= 0 && data.size() > position) return data.get(position);
            return null;
        }


        public class NormalTextViewHolder extends RecyclerView.ViewHolder {
            /**
             * Per-holder cache of child views by id, so each child that is found costs one
             * findViewById per holder.
             */
            public SparseArray<View> views = new SparseArray<>();
            private View convertView;

            NormalTextViewHolder(View itemView) {
                super(itemView);
                convertView = itemView;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getLayoutPosition can be RecyclerView.NO_POSITION (-1) while the layout
                        // is changing; getItem then returns null and the tap is ignored.
                        int position = getLayoutPosition();
                        ConfBean bean = getItem(position);
                        if(bean != null) {
                            AppConfig.saveUserConf(bean);
                            Intent intent = new Intent(getBaseContext(), MeetingMainActivity.class);
                            // The id travels as a String extra under the key confId.
                            intent.putExtra("confId", String.valueOf(getItem(position).getId()));
                            startActivity(intent);
                        }

                    }
                });
            }

            public <T extends View> T getView(int id) {
                View view = views.get(id);
                if (view == null) {
                    view = convertView.findViewById(id);
                    views.put(id, view);
                }
                // The cast is unchecked, so a wrong target type fails with ClassCastException
                // where the caller assigns the result.
                return (T) view;
            }
        }
    }
}
