package com.ixbetia.smarthiderapp.hidegallery.pro;

import android.content.Intent;
import android.view.View;

class delux_MoveVaultAct$MoveTask$2 implements View.OnClickListener
{
  final delux_MoveVaultAct.MoveTask task;

  delux_MoveVaultAct$MoveTask$2(delux_MoveVaultAct.MoveTask paramMoveTask)
  {
    this.task = paramMoveTask;
  }

  @Override
  public void onClick(View paramView)
  {
    // Lets the user pick an email app for the intent that prefs builds.
    this.task.this$0.startActivity(Intent.createChooser(this.task.this$0.prefs.getEmailIntent(), "Send message"));
  }
}
