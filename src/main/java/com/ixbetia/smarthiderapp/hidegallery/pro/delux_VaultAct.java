/*
 * Vault home screen, showing a grid of icons and titles read from preferences. Tapping the
 * picture, video or music icon opens the matching browser. onResume reloads the parallel images
 * and titles arrays from preferences and refreshes ImagesAdapter, which reads both arrays by
 * position and hands icons to delux_ImageLoaderAct. The options menu opens help or settings, or
 * starts a media scan with mReciever registered until onPause. At creation a low-priority thread
 * deletes a hidden temporary directory on external storage. The class also builds the plugin and
 * root-prompt dialogs.
 */
package com.ixbetia.smarthiderapp.hidegallery.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbetia.smarthiderapp.hidegallery.pro.audio.delux_FolderCreated;
import com.ixbetia.smarthiderapp.hidegallery.pro.fileutils.FileUtilsAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.misc.delux_HiddenAppsActivity;
import com.ixbetia.smarthiderapp.hidegallery.pro.misc.delux_SettingsActinaudio;
import com.ixbetia.smarthiderapp.hidegallery.pro.misc.delux_UserManualEntryAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.objects.SingleTon;
import com.ixbetia.smarthiderapp.hidegallery.pro.picture.PicsBrowserNew;
import com.ixbetia.smarthiderapp.hidegallery.pro.rate.delux_MarketRating;
import com.ixbetia.smarthiderapp.hidegallery.pro.updatecheker.delux_CheckUpdate;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.LogoutAct;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.PrefrenceManagerActivity;
import com.ixbetia.smarthiderapp.hidegallery.pro.util.SdcardUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class delux_VaultAct extends LogoutAct
{
  public static final int LOCKED_APP_REQUEST = 10;
  /**
   * Set from the launching intent's "isCaught" extra (false if absent) and mirrored into
   * SingleTon.isCaught.
   */
  public static boolean isCaught = false;
  private ImagesAdapter adapter;
  /**
   * Written by the root popup's checkbox and read when its positive button is pressed.
   */
  boolean doNotShowMsg = false;
  private IntentFilter intentFilter;
  /**
   * Empty until onResume, so the grid shows no cells before the first resume.
   */
  private Integer[] images = new Integer[0];
  private Resources resources;
  /**
   * Registered from the media-scanner menu item and unregistered in onPause. onReceive ignores
   * every broadcast.
   */
  private final BroadcastReceiver mReciever = new BroadcastReceiver()
  {
    public void onReceive(Context context, Intent intent)
    {
    }
  };
  /**
   * Parallel to images: titles[i] labels images[i], so both are reloaded together from the same
   * displayed options.
   */
  private String[] titles = new String[1];

  /**
   * Runs the delete on its own minimum-priority thread so onCreate does not wait on file I/O.
   */
  private void cleanupFiles()
  {
    Thread cleanupThread = new Thread()
    {
      public void run()
      {
        FileUtilsAct.IO.deleteDir(new File(Environment.getExternalStorageDirectory(), ".temp"));
      }
    };
    cleanupThread.setPriority(Thread.MIN_PRIORITY);
    cleanupThread.start();
  }

  /**
   * Copies the bookmarks.mp3 asset into an Extras folder under the vault location. The copy
   * happens only when the target file does not exist yet.
   */
  private void copyDataBase()
    throws IOException
  {
    String extrasPath = new File(this.prefs.getVaultLoc(), "Extras").getAbsolutePath();
    // mkdirs creates any missing parent folders. Its result is ignored, and a failed copy surfaces
    // as an IOException from FileOutputStream.
    new File(extrasPath).mkdirs();
    String bookmarksPath = new File(extrasPath, "bookmarks.mp3").getAbsolutePath();
    // An existing copy is kept as is, so the asset is written once.
    if (new File(bookmarksPath).exists())
      return;
    InputStream input = getAssets().open("bookmarks.mp3");
    FileOutputStream output = new FileOutputStream(bookmarksPath);
    byte[] buffer = new byte[8192];
    // Copies in 8 KB chunks until read returns -1 at the end of the asset.
    while (true)
    {
      int length = input.read(buffer);
      if (length <= 0)
        break;
      output.write(buffer, 0, length);
    }
    output.flush();
    output.close();
    input.close();
  }

  private void setBottomButton()
  {
  }

  /**
   * Builds the dialog without showing it. The positive button opens a chooser for a view intent of
   * the plugin page.
   */
  private Dialog showBrowserNotInstalledPopup()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setIcon(R.drawable.delux_plugin_browser);
    builder.setMessage(R.string.delux_vbrowser_promo);
    builder.setTitle(R.string.delux_vbrowser);
    builder.setPositiveButton(R.string.delux_get_plugin_free, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://plugins.example/plugins.html#vbrowser"));
        delux_VaultAct.this.startActivity(Intent.createChooser(viewIntent, delux_VaultAct.this.getString(R.string.delux_go)));
        dialog.dismiss();
      }
    });
    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        dialog.dismiss();
      }
    });
    return builder.create();
  }

  private Dialog showLockedAppsNotInstalledPopup()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.delux_app_locker_plugin);
    builder.setIcon(R.drawable.delux_plugin_locker);
    builder.setMessage(R.string.delux_app_locker_promo);
    builder.setPositiveButton(R.string.delux_get_plugin_free, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.protect"));
        delux_VaultAct.this.startActivity(Intent.createChooser(viewIntent, delux_VaultAct.this.getString(R.string.delux_go)));
        dialog.dismiss();
      }
    });
    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        dialog.dismiss();
      }
    });
    return builder.create();
  }

  /**
   * Uses the activity-managed dialog API. The id is handed to the activity's onCreateDialog.
   */
  private void showPopup(int id)
  {
    showDialog(id);
  }

  /**
   * Root prompt: the positive button saves the checkbox choice and opens the hidden-apps screen.
   */
  private Dialog showRootPopup()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(this.resources.getString(R.string.delux_vault_hide_apps_first));
    builder.setTitle(R.string.delux_got_root);
    CheckBox doNotShowCheckBox = new CheckBox(this);
    doNotShowCheckBox.setText(this.resources.getString(R.string.delux_do_not_show_this_message));
    doNotShowCheckBox.setChecked(false);
    doNotShowCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
      {
        delux_VaultAct.this.doNotShowMsg = isChecked;
      }
    });
    builder.setView(doNotShowCheckBox);
    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        // Stores the inverse of the checkbox. Checking "do not show" saves false under ROOT_POPUP,
        // and leaving it unchecked saves true.
        delux_VaultAct.this.prefs.switchers(PrefrenceManagerActivity.ROOT_POPUP, !delux_VaultAct.this.doNotShowMsg);
        dialog.dismiss();
        delux_VaultAct.this.startActivity(new Intent(delux_VaultAct.this.getApplicationContext(), delux_HiddenAppsActivity.class));
      }
    });
    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        dialog.dismiss();
      }
    });
    // Reset on each build, because the new checkbox always starts unchecked.
    this.doNotShowMsg = false;
    return builder.create();
  }

  /**
   * Static, so any activity can build this dialog.
   */
  public static Dialog showSMSPluginNotInstalledPopup(final Activity activity)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setIcon(R.drawable.delux_plugin_sms);
    builder.setMessage(R.string.delux_sms_and_call_blocker_promo);
    builder.setTitle(R.string.delux_sms_and_call_blocker);
    builder.setPositiveButton(R.string.delux_get_plugin_free, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.sms"));
        activity.startActivity(Intent.createChooser(viewIntent, activity.getString(R.string.delux_go)));
        dialog.dismiss();
      }
    });
    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        dialog.dismiss();
      }
    });
    return builder.create();
  }

  /**
   * Private overload that wraps a class in an explicit intent. Used by the grid click handler.
   */
  private void startActivity(Class activityClass)
  {
    startActivity(new Intent(this, activityClass));
  }

  /**
   * Writes the bookmarks file first, then starts whatever handles the custom action with the ad,
   * origin and picture-location extras.
   */
  private void startBrowserActivity()
  {
    System.out.println("bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
    try
    {
      System.out.println("bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb0000000000");
      copyDataBase();
      Intent browserIntent = new Intent("android.intent.vbrowser");
      browserIntent.putExtra("showAds", this.prefs.showAds());
      browserIntent.putExtra("fromHideItPro", true);
      browserIntent.putExtra("myPictures", this.prefs.getMyPictures());
      startActivity(browserIntent);
      return;
    }
    catch (Exception e)
    {
      // Reached on an IOException from the copy, or on ActivityNotFoundException when nothing
      // handles the action. Either way, dialog id 2 is requested.
      showPopup(2);
    }
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.delux_vault);
    if (SingleTon.isSMS)
      SingleTon.isSMS = false;
    // Relies on prefs, inherited from LogoutAct, being ready before this point.
    SdcardUtils.doVaultCheck(this.prefs);
    // Must be set here, since showRootPopup reads resources when it builds the dialog.
    this.resources = getResources();
    setTitle(R.string.delux_vault);
    // Chained assignment: the extra is written to SingleTon.isCaught, and that value is copied
    // into isCaught.
    isCaught = SingleTon.isCaught = getIntent().getBooleanExtra("isCaught", false);
    Button quickHelpButton = (Button)findViewById(R.id.delux_quick_help);
    quickHelpButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
        delux_VaultAct.this.startActivity(viewIntent);
      }
    });
    GridView gridView = (GridView)findViewById(R.id.delux_GridView01);
    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView parent, View view, int position, long id)
      {
        // Dispatches on the drawable id at the tapped position, not on the position itself, so the
        // preference-driven order does not matter. Other ids do nothing.
        switch (delux_VaultAct.this.images[position]) {
        default:
          return;
        case R.drawable.delux_vault_pic:
          delux_VaultAct.this.startActivity(PicsBrowserNew.class);
          return;
        case R.drawable.delux_vault_video:
          Intent videoIntent = new Intent(delux_VaultAct.this.getApplicationContext(), delux_FolderCreated.class);
          // The extra tells delux_FolderCreated which kind to show: 2 for the video icon, 3 for
          // music.
          videoIntent.putExtra("folderType", 2);
          delux_VaultAct.this.startActivity(videoIntent);
          return;
        case R.drawable.delux_vault_music:
          Intent musicIntent = new Intent(delux_VaultAct.this.getApplicationContext(), delux_FolderCreated.class);
          musicIntent.putExtra("folderType", 3);
          delux_VaultAct.this.startActivity(musicIntent);
          return;
        }
      }
    });
    this.intentFilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
    this.intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
    // An IntentFilter without a data scheme matches only intents that carry no data. Media-scanner
    // broadcasts carry a file: URI, so the scheme is required for a match.
    this.intentFilter.addDataScheme("file");
    // Both objects are created only for their constructors' effects. No references are kept.
    new delux_MarketRating(this, 10);
    new delux_CheckUpdate(this, delux_CheckUpdate.DEFAULT_UPDATE_INTERVAL);
    // The adapter reads images and titles live, so onResume only needs to swap the arrays and
    // notify it.
    this.adapter = new ImagesAdapter(this);
    gridView.setAdapter(this.adapter);
    cleanupFiles();
  }

  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.vault, menu);
    return super.onCreateOptionsMenu(menu);
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId()) {
    case R.id.delux_menu_help:
      startActivity(new Intent(this, delux_UserManualEntryAct.class));
      break;
    case R.id.delux_settings:
      startActivity(new Intent(this, delux_SettingsActinaudio.class));
      break;
    case R.id.delux_menu_vault_mediascanner:
      // Registration happens each time the item is chosen. onPause undoes it.
      registerReceiver(this.mReciever, this.intentFilter);
      this.prefs.scanMedia();
      break;
    default:
      break;
    }
    return super.onOptionsItemSelected(item);
  }

  public void onPause()
  {
    try
    {
      // Throws IllegalArgumentException when the receiver was never registered, as after a pause
      // with no scan. The catch absorbs that case.
      unregisterReceiver(this.mReciever);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    super.onPause();
  }

  public boolean onPrepareOptionsMenu(Menu menu)
  {
    // JELLY_BEAN_MR2 is API 18, so the media-scan item is hidden on Android 4.4 and later.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
      menu.findItem(R.id.delux_menu_vault_mediascanner).setVisible(false);
    return super.onPrepareOptionsMenu(menu);
  }

  public void onResume()
  {
    super.onResume();
    setBottomButton();
    Log.e("preferenceeee",this.prefs+"");
    // The same option list drives both titles and icons, which keeps the two arrays aligned by
    // position.
    Integer[] displayedOpts = this.prefs.getVaultDisplayedOpts();
    this.titles = this.prefs.getVaultTitles(this.resources, displayedOpts);
    this.images = this.prefs.getVaultIcons(displayedOpts);
    this.adapter.notifyDataSetChanged();
  }

  /**
   * Back finishes the activity. The loop body runs once, and the method always reports the key as
   * handled, whatever super returns.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      keyCode = 8;
      finish();
    }while (true)
    {
      super.onKeyDown(keyCode, event);
      return true;
    }
  }

  /**
   * Grid adapter over the activity's images and titles arrays. Each item is its position.
   */
  public class ImagesAdapter extends BaseAdapter
  {
    Activity act;
    delux_ImageLoaderAct loader;
    private LayoutInflater mInflater;

    public ImagesAdapter( Activity context)
    {
      this.mInflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
      // One image loader, and so one decode thread, per adapter.
      this.loader = new delux_ImageLoaderAct(context);
      this.act = context;
    }

    public int getCount()
    {
      System.out.println("--------------get Count----------------------" + delux_VaultAct.this.images.length);
      // Read live on each call, so notifyDataSetChanged after onResume changes the cell count.
      return delux_VaultAct.this.images.length;
    }

    public Object getItem(int position)
    {
      return Integer.valueOf(position);
    }

    public long getItemId(int position)
    {
      return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
      System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~!!!!ImageAdapter!!!!!!~~~~~~~~~~~~~~~~~~~~");
      ViewHolder holder;
      // Recycled views keep their ViewHolder in the tag, so findViewById runs only when a cell is
      // first inflated.
      if (convertView == null)
      {
        convertView = this.mInflater.inflate(R.layout.delux_vault_gridview, parent, false);
        holder = new ViewHolder();
        holder.tv = ((TextView)convertView.findViewById(R.id.delux_TextView01));
        holder.iv = ((ImageView)convertView.findViewById(R.id.delux_ImageView01));
        convertView.setTag(holder);
      }
      else
      {
        holder = (ViewHolder)convertView.getTag();
      }
      // Shows a cached bitmap now, or clears the icon and queues a background decode for this
      // recycled view.
      this.loader.DisplayImage(delux_VaultAct.this.images[position], this.act, holder.iv);
      // Requires titles to be at least as long as images, since both use the same position.
      holder.tv.setText(delux_VaultAct.this.titles[position]);
      return convertView;
    }
  }

  static class ViewHolder
  {
    ImageView iv;
    TextView tv;
  }
}
