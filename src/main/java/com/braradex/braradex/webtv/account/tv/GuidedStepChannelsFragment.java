/*
 * Menu step with two actions: add a channel and view channels. A click creates the matching
 * guided-step fragment and passes the clicked action's title as its "fragment_title" argument,
 * which that fragment reads for its guidance title. It then shows that fragment through
 * GuidedStepSupportFragment.add on this fragment's manager.
 */
package com.braradex.braradex.webtv.account.tv;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.framework.utilityframe.log.log;
import com.braradex.braradex.webtv.R;

import java.util.List;

public class GuidedStepChannelsFragment extends GuidedStepSupportFragment {

  private static final String TAG = "GuidedStepChannelsFragment";
  private int ADD_CHANNEL_ID = 1;
  private int VIEW_CHANNELS_ID = 2;


  @Override
  public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
    log.i(TAG + " onCreateGuidance " + "savedInstanceState: " + savedInstanceState);
    // Needs a "fragment_title" argument from whoever adds this step; if getArguments() returns
    // null, this line throws.
    String fragTitle = getArguments().getString("fragment_title");

    return new GuidanceStylist.Guidance(fragTitle, "", "", null);
  }

  @Override
  public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {

    log.i(TAG + " onCreateActions " + "actions: " + actions + " savedInstanceState: " + savedInstanceState + " size: " + getArguments());

    actions.add(new GuidedAction.Builder(getActivity())
        .title(getResources().getString(R.string.add_new_channel))
        .id(ADD_CHANNEL_ID)
        .build());

    actions.add(new GuidedAction.Builder(getActivity())
        .title(getResources().getString(R.string.view_channels))
        .id(VIEW_CHANNELS_ID)
        .build());

  }

  @Override
  public void onGuidedActionClicked(GuidedAction action) {
    log.i(TAG + " onGuidedActionClicked " + " getActions: " + getActions().size());

    // The two ids differ, so at most one branch runs per click, and a click on any other id does
    // nothing.
    if (action.getId() == ADD_CHANNEL_ID) {
      FragmentManager fm = getFragmentManager();
      GuidedStepSupportFragment addChannelFragment = new GuidedStepAddChannelFragment();

      Bundle arguments = new Bundle();
      // The action title becomes the next step's heading; for example, clicking the add-channel
      // row titles GuidedStepAddChannelFragment with that same label.
      arguments.putString("fragment_title", action.getTitle().toString());
      addChannelFragment.setArguments(arguments);

      GuidedStepSupportFragment.add(fm, addChannelFragment);
    }
    if (action.getId() == VIEW_CHANNELS_ID) {
      FragmentManager fm = getFragmentManager();
      GuidedStepSupportFragment addChannelFragment = new GuidedStepMyChannelsFragment();

      Bundle arguments = new Bundle();
      arguments.putString("fragment_title", action.getTitle().toString());
      addChannelFragment.setArguments(arguments);

      GuidedStepSupportFragment.add(fm, addChannelFragment);
    }

  }
}
