/*
 * Shows a technical support page: a title bar and a list of rows, each pairing a label from a
 * string array resource with the value at the same index in AppConfig.suportValues. onCreateView
 * binds the views through ButterKnife, rebuilds the row data and hands it to SupportAdapter, which
 * fills each row's two text views from its map. The title's left button is hidden and the right
 * button shown; tapping the right button opens the host activity's menu drawer or closes it when
 * it is visible. The host must be MainActivity, since onClick casts the activity to reach the
 * drawer.
 */
package com.ralnetra.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnetra.R;
import com.ralnetra.adapter.SimpleBaseAdapter;
import com.ralnetra.adapter.ViewHolder;
import com.ralnetra.app.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;

public class SupportFragment extends Fragment{
              private SupportAdapter mAdapter;
              /**
               * Each map holds one row under the keys "item" and "value", which getItemView reads
               * back.
               */
              List<Map<String,String>> data = new ArrayList<>();

              @Nullable
              @Override
              public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
                            View view  = inflater.inflate(R.layout.tech_support,null);
                            // Must run before mTitle, mSupportLv and the title buttons are used;
                            // they are null until bound.
                            ButterKnife.bind(this,view);
                            mTitle.setText(R.string.tech_support);

                             String[] items = getResources().getStringArray(R.array.suport_info);
                             // A recreated view of the same fragment starts from an empty list.
                             data.clear();
                            // The label at index i is paired with the value at index i, so
                            // suportValues needs at least as many entries as the array or get
                            // throws.
                            for(int i =0;i<items.length;i++){
                                          Map<String,String> map = new HashMap<String, String>();
                                          map.put("item",items[i]);
                                          map.put("value", AppConfig.suportValues.get(i));
                                          data.add(map);
                            }
                            mAdapter = new SupportAdapter(getActivity(),data);
                            mSupportLv.setAdapter(mAdapter);

                            // The left title button is made invisible but still takes its space;
                            // the right one opens the menu.
                            mTitleLeft.setVisibility(View.INVISIBLE);
                           mTitleRight.setVisibility(View.VISIBLE);
                            return  view;
              }

              @Bind(R.id.support_lv)
              ListView mSupportLv;

              @Bind(R.id.title_left)
              protected ImageButton mTitleLeft;

              @Bind(R.id.title_right)
              protected ImageButton mTitleRight;
              @Bind(R.id.title)
              protected TextView mTitle;

              @OnClick({R.id.title_right})
              public void onClick(View v){
                            // The cast requires the host activity to be MainActivity, else
                            // ClassCastException.
                            MenuDrawer mDrawer = ((MainActivity) getActivity()).getDrawer();
                            // Toggles the drawer: closes it when it is showing, opens it
                            // otherwise.
                            if (mDrawer.isMenuVisible()) {
                                          mDrawer.closeMenu();
                            } else {
                                          mDrawer.openMenu();
                            }
              }
              /**
               * Rows are filled from the fragment's data list by position, the same list passed in
               * here.
               */
              public class SupportAdapter extends SimpleBaseAdapter<Map<String,String>> {

                            public SupportAdapter(Context context, List<Map<String,String>> dataList) {
                                          super(context, dataList);
                            }

                            @Override
                            public int getViewLayout() {
                                          return R.layout.support_item;
                            }

                            @Override
                            public View getItemView(View convertView, int position, ViewHolder holder) {
                                          TextView mItem = holder.getView(R.id.suport_item);
                                          TextView mValue = holder.getView(R.id.support_value);
                                          Map<String,String> map = data.get(position);
                                          mItem.setText(map.get("item"));
                                          mValue.setText(map.get("value"));
                                          return convertView;
                            }
              }
}
