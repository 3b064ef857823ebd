/*
 * Animation listener that hides a view once its animation finishes, so a slide-out stays visible
 * while it plays.
 */
package com.ixnevan.remotecontrollib.gui.inputmethod;

import android.view.View;
import android.view.animation.Animation;

class HideOnAnimationEnd implements Animation.AnimationListener {

  final InputMethodDialog dialog;
  final View view;

  HideOnAnimationEnd(InputMethodDialog dialog, View view) {
    this.dialog = dialog;
    this.view = view;
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // INVISIBLE rather than GONE keeps the view's layout space.
    view.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

}
