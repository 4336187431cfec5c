/*
 * Launches the home screen the way the launcher would, then prints its class name and one numbered
 * line per theme row. Each line holds the theme's name and its sample caller's name and number.
 * Each row is scrolled into view and laid out first, because the list holds views only for
 * laid-out rows.
 */
package com.custom.phonecall;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the app under Robolectric and prints the home screen's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenExample {

    @Test
    public void start() throws Exception {
        Activity home = Screens.launchHome();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.main_recyclerView);
        System.out.println("Started " + home.getClass().getSimpleName());
        // Numbering is printed from 1 while row indexes start at 0.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Screens.row(list, i);
            System.out.println((i + 1) + ". " + Screens.text(row, R.id.img_item_name) + " - "
                    + Screens.text(row, R.id.img_item_caller_name) + " " + Screens.text(row, R.id.img_item_caller_number));
        }
    }
}
