/*
 * Base activity for these screens. onCreate reads the language setting and registers the activity
 * with AppManager, and onResume records it in AppContext and starts stats tracking. onPause and
 * onStop undo the per-visit parts. Requests sent through executeRequest are tagged with the
 * concrete class name, and onStop asks RequestManager to cancel that same tag, so pending work is
 * tied to the visible screen.
 */
package com.ralnetra.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Request;
import com.baidu.mobstat.StatService;
import com.ralnetra.R;
import com.ralnetra.app.AppContext;
import com.ralnetra.app.AppManager;
import com.ralnetra.net.RequestManager;
import com.ralnetra.utils.LanguageSetting;

/**
 * Activity基本类
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * Title bar fields are bound as optional views and stay null when a subclass layout lacks
     * them.
     */
    @Nullable
    @Bind(R.id.title_left)
    protected ImageButton mTitleLeft;
    @Nullable
    @Bind(R.id.title_right)
    protected ImageButton mTitleRight;
    @Nullable
    @Bind(R.id.title)
    protected TextView mTitle;
    String language;
    @Nullable
    @OnClick(R.id.title_left)
    public void onLeftClik() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        language=LanguageSetting.getLanguage(this);
        AppManager.getAppManger().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContext.getInstance().setCurrentRunningActivity(this);
        AppContext.getInstance().setActivity(this);

        StatService.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManger().finishActivity(this);
        super.onDestroy();
    }

    protected void executeRequest(Request<?> request) {
        RequestManager.addRequest(request, this.getClass().getName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the current-running slot only if it still points here. When moving to another
        // screen, the next activity's onResume runs before this onStop and may already have stored
        // itself.
        if (AppContext.getInstance().getCurrentRunningActivity() == this) {
            AppContext.getInstance().setCurrentRunningActivity(null);
        }
        RequestManager.cancelAll(this.getClass().getName());
    }
}
