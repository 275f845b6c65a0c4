/*
 * Counts app launches in the default shared preferences and shows a rating dialog on every launch
 * that is a multiple of APP_LAUNCH, unless the user has opted out. Each constructor reads the
 * stored count, adds one, writes it back and then calls showDialog, so creating an instance counts
 * as the launch. The opt-out flag is set by the positive button, which also opens the store page
 * for this package. It is also set by the negative button when the check box is ticked.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro.rate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.ixbetia.smarthiderapp.hidegallery.pro.R;

public class delux_MarketRating {
    /**
     * This is static, so a value passed to the two-argument constructor stays in force for later
     * instances in the same process, including ones made with the one-argument constructor.
     */
    private static int APP_LAUNCH =5;
    private final SharedPreferences prefs;
    private final Context context;
    Resources r;
    /**
     * Holds the count after this instance's increment, and showDialog tests it against APP_LAUNCH.
     */
    private int launchCount;

    public delux_MarketRating(Context context)
    {  System.out.println("Marketing Rating 1");
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        r = context.getResources();

        /*Increase app launch count by 1 and shot show marketing rating dialog*/
        launchCount= launchCount();
        // With a stored count of 4 and APP_LAUNCH 5, the count becomes 5, is saved, and the dialog
        // shows; at 6 through 9 it does not.
        launchCount+=1;
        launchCount(launchCount);


        showDialog();
    }

    public delux_MarketRating(Context context,int launch)
    {
        System.out.println("marketing Rating");
        this.context = context;
        APP_LAUNCH = launch;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        r = context.getResources();


        /*Increase app launch count by 1 and shot show marketing rating dialog*/
        launchCount= launchCount();
        launchCount+=1;
        launchCount(launchCount);

        showDialog();
    }



    public boolean hasUserRequestedNotToDisturb() {
        return prefs.getBoolean("marketRatingHasRequestedNotToDisturb", false);
    }

    public boolean hasUserRequestedNotToDisturb(boolean newValue) {
        // commit writes synchronously and returns whether the write succeeded.
        return prefs.edit().putBoolean("marketRatingHasRequestedNotToDisturb", newValue).commit();
    }

    public long lastDialogShown() {
        return prefs.getLong("marketRatingLastDialogShown", 0);
    }

    public boolean lastDialogShown(Long newValue) {
        return prefs.edit().putLong("marketRatingLastDialogShown", newValue).commit();
    }

    public int launchCount() {
        return prefs.getInt("launchCount", 0);
    }

    public boolean launchCount(int newValue) {
        return prefs.edit().putInt("launchCount", newValue).commit();
    }

    public void showDialog()

    {    System.out.println("------------show Dialog");

           // Once the opt-out flag is set, the dialog never appears again, whatever the count.
           if (hasUserRequestedNotToDisturb()) return;

        /*Show dailog only after App Lauched (APP_LAUNCH) times*/
           if(launchCount%APP_LAUNCH==0){

               final CheckBox checkBox=new CheckBox(context);


               checkBox.setText("Do not show this message again");
               checkBox.setChecked(false);

               AlertDialog alertDialog = new AlertDialog.Builder(context).setMessage(r.getString(R.string.delux_marketRatingMessage))
                       .setView(checkBox).setTitle("Like Us ?")
                       .setPositiveButton("Alright", new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int which) {
                               // The flag is set before leaving for the store, so the prompt is
                               // not repeated after the user agreed to rate.
                               hasUserRequestedNotToDisturb(true);
                               Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                               context.startActivity(Intent.createChooser(intent, "Lets Go"));
                               dialog.dismiss();
                           }
                       }).setNegativeButton("Later", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                        // Without the tick, Later only closes the dialog, and the prompt returns
                        // at the next multiple of APP_LAUNCH.
                        if (checkBox.isChecked())
                        {hasUserRequestedNotToDisturb(true);}

                        dialog.dismiss(); }
                    }).create();
            alertDialog.show();
           }

}
}
