package com.brabevio.viva.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabevio.viva.R;

/**
 * Configures the title bar and its settings button for all screens.
 */
public class TitleBarConfigurator {

   /**
    * Must be called after setContentView, because it looks up views in the activity's current
    * layout.
    */
   public static final void setupTitleBar(final Activity activity, int headerID) {
      TextView title = (TextView) activity.findViewById(R.id.titleBarTitle);
      if (title != null) {
         title.setTypeface(null, Typeface.BOLD);
      }

      /*
       * Tie the Header view to the parent activity so 
       * when the user taps it, the user is taken back to the TOP of the list.
       */
      RelativeLayout headerView = (RelativeLayout) activity.findViewById(headerID);
      if (headerView != null) {
         headerView.setOnClickListener(new View.OnClickListener() {

            // Tapping the header closes every screen except ListBusStops, which goes back to the
            // previous screen.
            public void onClick(View v) {
               /*
                * Finish the activity if not on the main ListBusStops screen.
                */
               if (activity instanceof ListBusStops) {
                  //good, no need to terminate the activity
               }
               else {
                  //otherwise terminate the child activity
                  activity.finish();
               }
            }
         });
      }

      /*
       * Tie the settings button to the Preferences activity
       */
      ImageView settingsButton = (ImageView) activity.findViewById(R.id.titleBarSettings);

      // The settings screen hides its own settings button so it cannot open another copy of
      // itself.
      if (activity instanceof NextBusPreferences) {
         /*
          * If on the Settings screen, don't show the settings button...
          */
         settingsButton.setVisibility(View.GONE);
      } else {
         // The width cap below uses the header height at the time this runs.
         settingsButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
               /*
                * Show the settings screen.
                */
               Intent showPrefs = new Intent(activity, NextBusPreferences.class);
               activity.startActivity(showPrefs);
            }
         });

         /*
          * Resize the settings icon to be a max of the container header height.
          */
         settingsButton.setMaxWidth(headerView.getHeight());
      }
   }
}
