/*
 * About screen: inflates its layout, binds the title bar through ButterKnife, and uses the right
 * title button to open or close the drawer owned by the host activity.
 */
package com.ralnetra.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnetra.R;

import net.simonvt.menudrawer.MenuDrawer;

public class AboutFragment extends Fragment {

    /**
     * Bound fields cannot be private, because the generated binder in this package assigns them
     * directly.
     */
    @Bind(R.id.title_left)
    protected ImageButton mTitleLeft;
    @Bind(R.id.title_right)
    protected ImageButton mTitleRight;
    @Bind(R.id.title)
    protected TextView mTitle;

    @OnClick(R.id.title_right)
    public void onClick(View view) {
        // The cast means the fragment must be hosted by MainActivity; any other activity throws
        // ClassCastException here.
        MenuDrawer mDrawer = ((MainActivity)getActivity()).getDrawer();
        if (mDrawer.isMenuVisible()) {
            mDrawer.closeMenu();
        } else {
            mDrawer.openMenu();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about, null);
        ButterKnife.bind(this, view);

        mTitleRight.setVisibility(View.VISIBLE);
        mTitleLeft.setVisibility(View.INVISIBLE);

        mTitle.setText(R.string.about);

        return view;
    }
}
