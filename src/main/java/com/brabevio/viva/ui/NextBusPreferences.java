package com.brabevio.viva.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import com.brabevio.droid.preferences.ShowWebsiteClickListener;
import com.brabevio.droid.preferences.changelog.ChangeLogDialog1;
import com.brabevio.droid.preferences.changelog.ShowChangeLogClickListener;
import com.brabevio.viva.IConstants;
import com.brabevio.viva.R;
import com.brabevio.viva.VIVAChangeLogFactory;

/**
 * Screen to custom NextBus BusTime preferences.
 */
public class NextBusPreferences extends PreferenceActivity {

   protected ListView fPreferencesView;
   
   /**
    * The listener to update the summaries of each preference when
    * the value changes.
    */
   protected SharedPreferences.OnSharedPreferenceChangeListener updateSummariesListener = null;
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.preferences_layout);
      TitleBarConfigurator.setupTitleBar(this, R.id.title_header);

      addPreferencesFromResource(R.xml.preferences);

      /*
       * Bind the preference screen to the list view of the layout.
       */
      fPreferencesView = (ListView) findViewById(android.R.id.list);
      PreferenceScreen screen = getPreferenceScreen();
      // The screen uses a custom layout, so the preference screen is bound to that layout's list
      // by hand instead of the default list.
      screen.bind(fPreferencesView);
      fPreferencesView.setAdapter( screen.getRootAdapter() );
      setPreferenceScreen(screen);

      setupClickListeners();

      /*
       * Listener to update the summary strings when a value is changed.
       */
      updateSummariesListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

         // Any key change refreshes both summaries, not only the one for the changed key.
         public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            updateSummaries();
         }
      };
   }

   /**
    * Sets the click listeners of the rows that clear the settings, show the changelog and open
    * the author's web page. Called again whenever the rows are rebuilt.
    */
   protected void setupClickListeners() {
      /*
       * Handler to reset the preferences
       */
      Preference pref = findPreference(IConstants.PREF_RESET_PREFS);

      // Final reference so the anonymous listeners can use this activity as the dialog context.
      final Activity preferences = this;
      pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

         public boolean onPreferenceClick(Preference preference) {
            AlertDialog.Builder reset = new AlertDialog.Builder( preferences );
            reset.setMessage(R.string.prefs_clear_settings_confirm);

            reset.setPositiveButton(R.string.constant_OK, 
               new DialogInterface.OnClickListener()
               {
                 public void onClick(DialogInterface dialog, int id)
                 {
                    //clear all preferences
                    SharedPreferences prefs = PreferenceManager
                          .getDefaultSharedPreferences(preferences);
                    SharedPreferences.Editor prefsEditor = prefs.edit();
                    // Clears every key in the default preferences, including the "RecentBusStops"
                    // list used by the map screen, not just the rows on this screen.
                    prefsEditor.clear();
                    prefsEditor.commit();

                    //force reloading the preferences screen
                    PreferenceScreen screen = NextBusPreferences.this.
                       getPreferenceScreen();

                    // Rebuilding the rows makes them show the reset values. Without this they keep
                    // showing the values from before the clear.
                    screen.removeAll();
                    NextBusPreferences.this.addPreferencesFromResource(
                          R.xml.preferences);
                    // The rebuilt rows are new objects, so they need their listeners again.
                    NextBusPreferences.this.setupClickListeners();

                 }
               });

            reset.setNegativeButton(R.string.constant_CANCEL, 
               new DialogInterface.OnClickListener()
               {
                 public void onClick(DialogInterface dialog, int id)
                 {
                   //user cancelled, do nothing
                   dialog.dismiss();
                 }
                 
               });

            reset.show();
            // Returning true marks the click as handled.
            return (true);
         }

      });

      // Hook up the listener so changelog is displayed.
      Preference changelogPref = findPreference(IConstants.PREF_CHANGELOG);
      VIVAChangeLogFactory factory = new VIVAChangeLogFactory(IConstants.PACKAGE_NAME);
      // The changelog dialog is built once here and reused on every click.
      Dialog changeLogDialog = new ChangeLogDialog1(this, 
            getString(R.string.prefs_changelog_dialog_title),
            factory.getAllChangeLogs(this) );
      changelogPref.setOnPreferenceClickListener(
            new ShowChangeLogClickListener(this, changeLogDialog));
      
      // display web page about the author
      Preference aboutMePref = findPreference(IConstants.PREF_ABOUT_AUTHOR);
      aboutMePref.setOnPreferenceClickListener(
            new ShowWebsiteClickListener(this, 
               "http://www.author-site.example/") );
   }

   @Override
   protected void onResume() {
      super.onResume();
      //update any summaries/preferences that may have previously changed
      updateSummaries();
      // Registered on resume and unregistered on stop. The updateSummaries call just above covers
      // any changes made while the listener was not registered.
      PreferenceManager.getDefaultSharedPreferences(this)
            .registerOnSharedPreferenceChangeListener(updateSummariesListener);
   }

   @Override
   protected void onStop() {
      super.onStop();
      PreferenceManager.getDefaultSharedPreferences(this)
         .unregisterOnSharedPreferenceChangeListener(updateSummariesListener);
   }

   /**
    * Updates the summaries of the preferences to reflect their current values.
    */
   protected void updateSummaries() {
      //retrieve the preference values (in case they were changed)
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
      // These defaults apply when a key is absent, for example right after a reset clears
      // everything.
      Boolean isShowDirection = prefs.getBoolean(IConstants.PREF_SHOW_DIRECTION, IConstants.PREF_SHOW_DIRECTION_DEFAULT);
      Boolean isShow24HrClock = prefs.getBoolean(IConstants.PREF_IS_24HR_CLOCK, IConstants.PREF_IS_24HR_CLOCK_DEFAULT);
      
      /*
       * Update the Summary for each of the Preference rows based on 
       * the current application preference.
       */                  
      Preference pref = findPreference(IConstants.PREF_IS_24HR_CLOCK);
      pref.setSummary(isShow24HrClock ? R.string.prefs_display_24hrs_tip_on 
            : R.string.prefs_display_24hrs_tip_off);

      pref = findPreference(IConstants.PREF_SHOW_DIRECTION);
      pref.setSummary(isShowDirection ? R.string.prefs_display_direction_tip_on 
            : R.string.prefs_display_direction_tip_off);
   }
}
