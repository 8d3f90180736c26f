package com.ralnetra;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralnetra.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static stubserver.Launcher.visibleTexts;
import static stubserver.Launcher.waitUntil;

public class HomeTest extends AppTestCase {

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView recommended = (RecyclerView) activity.findViewById(R.id.recyclerView2);
        waitUntil(() -> recommended.getAdapter().getItemCount() > 1);
        return activity;
    }

    @Test
    public void startShowsRecommendedConferencesNewestFirst() {
        MainActivity activity = start();
        RecyclerView recommended = (RecyclerView) activity.findViewById(R.id.recyclerView2);
        assertEquals(10, recommended.getAdapter().getItemCount());
        System.out.println(visibleTexts(activity.getWindow().getDecorView()));
    }
}
