/*
 * Dialog fragment with two single-choice lists: one for the input method, and one for the
 * preferred resolution whose container is shown only while Touch is chosen. onCreateView takes
 * each choice from saved instance state, or else from the default shared preferences. It then
 * builds the lists and checks the current entries. Row taps come back through the click listeners
 * into applyInputMethod and applyPreferredResolution, which update the fields and the checked
 * rows. Callers read the fields through getPrimaryResource and getSecondaryResource, and
 * onSaveInstanceState saves them; nothing here writes the preferences.
 */
package com.ixnevan.remotecontrollib.gui.inputmethod;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixnevan.commonresourcelib.gui.dialogfrag.BaseDialogFragment;
import com.ixnevan.commonresourcelib.gui.dialogfrag.DialogComponents;
import com.ixnevan.remotecontrollib.AnimationResources;
import com.ixnevan.remotecontrollib.LayoutIds;
import com.ixnevan.remotecontrollib.OptionResources;
import com.ixnevan.remotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.HtmlLogger;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.settings.InputMethod;
import com.ixnevan.teamviewerlib.settings.PreferredResolution;

public class InputMethodDialog extends BaseDialogFragment implements DialogComponents {

  private static final String TAG = "TVDialogInputMethod";
  private static final String KEY_IM = "KEY_IM";
  private static final String KEY_PR = "KEY_PR";

  private InputMethod inputMethod;
  private PreferredResolution preferredResolution;
  private View containerView;
  private ListView inputMethodList;
  private ListView resolutionList;

  /**
   * Both listeners hold this dialog and call back into it; they are created with the fragment,
   * before any view exists.
   */
  private AdapterView.OnItemClickListener inputMethodClickListener = new InputMethodClickListener(this);
  private AdapterView.OnItemClickListener resolutionClickListener = new PreferredResolutionClickListener(this);

  private void setupList(ListView listView, String[] elements,
      AdapterView.OnItemClickListener listener) {
    // TextColorAdapter recolours each row, and the single-choice layout gives each row a check
    // mark.
    ArrayAdapter<String> arrayAdapter =
      new TextColorAdapter(this, getActivity(), android.R.layout.simple_list_item_single_choice, android.R.id.text1, elements);

    listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
    listView.setAdapter(arrayAdapter);
    listView.setSelected(true);
    listView.setOnItemClickListener(listener);
  }

  /**
   * calculateAnimation only allows animation; it runs only if the new method differs from the old
   * one. For example, Mouse to Touch with true slides the resolution list in, while Touch to Touch
   * with true just re-checks the row.
   */
  void applyInputMethod(InputMethod inputMethod, boolean calculateAnimation) {
    boolean animate = calculateAnimation;
    synchronized (this.inputMethod) {
      //copy values, but remember old input method for later calculation
      InputMethod oldInputMethod = this.inputMethod;
      this.inputMethod = inputMethod;

      if (oldInputMethod == inputMethod) {
        animate = false;
      }
    }

    //fetch local copies
    View container = containerView;
    // Both views are set in onCreateView, so a call made before it only changes the field and logs
    // an error.
    ListView listView = inputMethodList;

    //only proceed if we actually have a container and a list
    if ((listView == null) || (container == null)) {
      HtmlLogger.error(TAG, "listview or container null");
      return;
    }

    switch (inputMethod) {
    case Touch:
      // The enum ordinal is used as the list position, so the options_InputMethod array must list
      // its entries in InputMethod declaration order.
      int indexTouch = InputMethod.Touch.ordinal();
      listView.setSelection(indexTouch);
      listView.setItemChecked(indexTouch, true);
      listView.setSelected(true);

      // Visibility is set before the slide-in starts so that the animation can be seen.
      container.setVisibility(View.VISIBLE);
      if (animate) {
        Context context = TVApplication.getContext();
        Animation animation = AnimationUtils.loadAnimation(context, AnimationResources.list_slide_in);
        container.startAnimation(animation);
      }

      break;

    case Mouse:
      int indexMouse = InputMethod.Mouse.ordinal();
      listView.setSelection(indexMouse);
      listView.setItemChecked(indexMouse, true);
      listView.setSelected(true);

      if (animate) {
        //animate list out
        Context mContext = TVApplication.getContext();
        Animation outAnimation = AnimationUtils.loadAnimation(mContext, AnimationResources.list_slide_out);
        // The container stays visible during the slide-out, and HideOnAnimationEnd hides it
        // afterwards; without animation it is hidden at once.
        outAnimation.setAnimationListener(new HideOnAnimationEnd(this, container));
        container.startAnimation(outAnimation);
      } else {
        container.setVisibility(View.INVISIBLE);
      }
      break;
    default:
      HtmlLogger.warning(TAG, "Unknwon enum value");

    }
  }

  /**
   * Stores the choice even when the list is missing, then checks its row. Custom is not expected
   * here, so it logs a warning and leaves index 0 checked.
   */
  void applyPreferredResolution(PreferredResolution preferredResolution) {
    this.preferredResolution = preferredResolution;

    int index = 0;
    switch (preferredResolution) {
    case BestFit:
      // As with input methods, ordinals double as positions in the options_PreferredResolution
      // list.
      index = PreferredResolution.BestFit.ordinal();
      break;
    case Custom:
      HtmlLogger.warning(TAG, "Enum value not expected here");
      break;
    case DontChange:
      index = PreferredResolution.DontChange.ordinal();
      break;
    default:
      HtmlLogger.warning(TAG, "Unknown enum value");
    }

    if (resolutionList != null ) {
      resolutionList.setSelection(index);
      resolutionList.setItemChecked(index, true);
      resolutionList.setSelected(true);
    } else  {
      HtmlLogger.error(TAG, "listview is null");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    setContentId(LayoutIds.dialog_fragment_input_method);
    View view = super.onCreateView(inflater, container, savedInstanceState);

    Resources resources = getResources();
    SharedPreferences preferences =
      PreferenceManager.getDefaultSharedPreferences(TVApplication.getContext());

    // Saved state takes precedence over preferences, so a recreated dialog keeps the choices made
    // before the rebuild.
    if (savedInstanceState != null) {
      inputMethod = (InputMethod) savedInstanceState.getSerializable(KEY_IM);
      preferredResolution = (PreferredResolution) savedInstanceState.getSerializable(KEY_PR);
    }

    containerView = view.findViewById(ViewIds.dialog_im_listview_pr_container);

    String[] preferredResolutionOptions =
      resources.getStringArray(OptionResources.options_PreferredResolution);

    resolutionList = (ListView) view.findViewById(ViewIds.dialog_im_listview_pr);
    setupList(resolutionList, preferredResolutionOptions, resolutionClickListener);

    // With no saved value the stored preference is used, defaulting to DontChange.
    if (preferredResolution == null) {
      String preferredResolutionString = preferences.getString("PREFERRED_RESOLUTION", PreferredResolution.DontChange.name());
      preferredResolution = PreferredResolution.parse(preferredResolutionString);
    }
    applyPreferredResolution(preferredResolution);

    String[] inputMethodOptions = resources.getStringArray(OptionResources.options_InputMethod);

    inputMethodList = (ListView) view.findViewById(ViewIds.dialog_im_listview_im);
    setupList(inputMethodList, inputMethodOptions, inputMethodClickListener);

    if (inputMethod == null) {
      // Defaults to Mouse, which leaves the resolution container hidden.
      String inputMethodString = preferences.getString("INPUT_METHOD", InputMethod.Mouse.name());
      inputMethod = InputMethod.parse(inputMethodString);
    }
    // Passing false keeps the initial state from animating. inputMethodList and containerView are
    // assigned above, since otherwise the call would only log an error.
    applyInputMethod(inputMethod, false);

    return view;
  }

  @Override
  public InputMethod getPrimaryResource() {
    return inputMethod;
  }

  @Override
  public PreferredResolution getSecondaryResource() {
    return preferredResolution;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Both choices survive recreation and are read back at the top of onCreateView.
    outState.putSerializable(KEY_IM, inputMethod);
    outState.putSerializable(KEY_PR, preferredResolution);

    super.onSaveInstanceState(outState);
  }

}
