/*
 * Builds a leanback guided-step form for adding a channel. It has three editable text rows (title,
 * stream, description) and a category row whose sub-actions come from the categories stored in the
 * local database. Picking a sub-action records its id as genre_id and shows its name under the
 * category row. The create button checks that title and stream are filled, reads every field by
 * list position through getParameters, and sends them through the view model's
 * addChannelObservable, toasting the outcome.
 */
package com.braradex.braradex.webtv.account.tv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import androidx.lifecycle.ViewModelProviders;

import com.framework.utilityframe.log.log;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.ChannelCategoryObject;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GuidedStepAddChannelFragment extends GuidedStepSupportFragment {

  GuidedStepPersonalActivity activity;
  private static final String TAG = "GuidedStepAddChannelFragment";
  private int TITLE_ID = 1;
  private int STREAM_ID = 2;
  private int DESCRIPTION_ID = 3;
  private int CATEGORY_ID = 4;
  private int CATEGORY_SUBACTIONS_ID = 6;
  private int ADD_ID = 5;
  /**
   * Stays "0" until a category sub-action is clicked, so a channel created without choosing a
   * category is sent with genre id "0".
   */
  private String genre_id = "0";
  private Activity thisActivity;
  private ArrayList<ChannelCategoryObject> categories;
  private BraradexViewModel braradexViewModel;

  public GuidedStepAddChannelFragment() {

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    thisActivity = getActivity();
    activity = (GuidedStepPersonalActivity) getActivity();
    super.onCreate(savedInstanceState);
    braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
  }

  @Override
  public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
    // The title comes from the "fragment_title" argument that GuidedStepChannelsFragment sets
    // before adding this step; without arguments, getArguments() returns null and this line
    // throws.
    String fragTitle = getArguments().getString("fragment_title");
    return new GuidanceStylist.Guidance(fragTitle, "", "", null);
  }

  @Override
  public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
    log.i(TAG + " onCreateActions " + "actions: " + actions + " savedInstanceState: " + savedInstanceState + " size: " + getArguments());
    // Read each time the actions are created. Each category becomes a sub-action whose id is the
    // category id, so a click on one reports that id.
    categories = DatabaseQueries.getAllCategoriesObjects();

    List<GuidedAction> subActions = new ArrayList<GuidedAction>();
    for (ChannelCategoryObject category : categories) {
      subActions.add(new GuidedAction.Builder(getActivity()).title(category.name).id(category.id).build());
    }

    // Order matters: the click check and getParameters read these rows by position (0 title, 1
    // stream, 2 description), so inserting a row before them shifts every lookup.
    actions.add(new GuidedAction.Builder(getActivity())
        .title(getString(R.string.mychannels_frag_title))
        .descriptionEditable(true)
        .id(TITLE_ID)
        .build());

    actions.add(new GuidedAction.Builder(getActivity())
        .title(getString(R.string.mychannels_frag_stream))
        .descriptionEditable(true)
        .id(STREAM_ID)
        .build());

    actions.add(new GuidedAction.Builder(getActivity())
        .title(getString(R.string.mychannels_frag_description))
        .descriptionEditable(true)
        .id(DESCRIPTION_ID)
        .build());

    actions.add(new GuidedAction.Builder(getActivity())
        .title(getString(R.string.mychannels_frag_category))
        .id(CATEGORY_ID)
        .subActions(subActions)
        .description(" ")
        .build());
  }

  @Override
  public void onCreateButtonActions(List<GuidedAction> actions, Bundle savedInstanceState) {
    actions.add(new GuidedAction.Builder(getActivity())
        .title(getString(R.string.mychannels_frag_btnCreate))
        .id(ADD_ID)
        .build());
  }

  @Override
  public void onGuidedActionClicked(GuidedAction action) {
    if (action.getId() == ADD_ID) {
      // Title (position 0) and stream (position 1) must be non-empty. Description and category are
      // optional, and a missing description is sent as an empty string.
      if (getActions().get(0).getDescription() == null || getActions().get(0).getDescription().toString().length() == 0
          || getActions().get(1).getDescription() == null || getActions().get(1).getDescription().toString().length() == 0) {
        Toast.makeText(getActivity(), getString(R.string.requiredStream), Toast.LENGTH_LONG).show();
        return;
      }
      final ProgressDialog dialog = new ProgressDialog(getActivity());

      dialog.setMessage(getString(R.string.downloading));
      dialog.setIndeterminate(true);
      dialog.setCancelable(false);
      dialog.show();

      // getParameters is rebuilt for each of the five arguments, reading the current row
      // descriptions every time.
      braradexViewModel.addChannelObservable(getParameters().get("title"),
          getParameters().get("description"),
          getParameters().get("stream"),
          getParameters().get("icon_url"),
          getParameters().get("genre_id")
      ).observe(this, object -> {
        // Only a 200 status counts as success. Otherwise, a non-empty extra_data with a non-zero
        // status is shown together with its code, and everything else, including a null result,
        // falls back to the network message.
        if (object != null && object.status_code == 200) {
          Toast.makeText(thisActivity,"0" + " : " + getString(R.string.change_settings_successfully), Toast.LENGTH_LONG).show();
        } else {
          if (object != null && object.extra_data != null && !object.extra_data.equalsIgnoreCase("") && object.status_code != 0) {
            Toast.makeText(thisActivity, object.status_code + " : " + object.extra_data, Toast.LENGTH_LONG).show();
          }else{
            Toast.makeText(thisActivity, getString(R.string.network), Toast.LENGTH_LONG).show();
          }

        }
      });
      if (dialog.isShowing()) {
        dialog.dismiss();
      }
    }

  }

  @Override
  public void onGuidedActionEditCanceled(GuidedAction action) {
    log.i(TAG + " onGuidedActionEditCanceled " + action.getTitle() + " " + action.getDescription() + " " + action.getEditDescription());
    super.onGuidedActionEditCanceled(action);
    // Notifying the row after a cancelled edit makes the list redraw it with the action's current
    // description.
    int actionPosition = findActionPositionById(action.getId());
    notifyActionChanged(actionPosition);
  }

  @Override
  public boolean onSubGuidedActionClicked(GuidedAction action) {
    log.i(TAG + " onSubGuidedActionClicked " + action.getId() + " " + action.getTitle());

    // The sub-action id is the database category id, so a category with id 7 sets genre_id to "7".
    genre_id = action.getId() + "";
    GuidedAction adultFilterAction = findActionById(CATEGORY_ID);
    // Writes the chosen category name into the category row's description and redraws that row.
    adultFilterAction.setDescription(action.getTitle());
    notifyActionChanged(findActionPositionById(CATEGORY_ID));
    /*
     *  return true to close the sub actions list, false otherwise
     *  if false, please remember to close the list (collapse the sub actions) if the selected option it's the same
     *  otherwise, the title of the action will not change because title is sub action title for these cases
     */
    return true;
  }

  /**
   * Reads the form by list position. Title and stream are taken to be non-null because the ADD_ID
   * check runs first; icon_url is always empty, and genre_id holds the last sub-action click.
   */
  private HashMap<String, String> getParameters() {
    HashMap<String, String> params = new HashMap<>();

    params.put("title", getActions().get(0).getDescription().toString());
    params.put("description", (getActions().get(2).getDescription() != null) ? getActions().get(2).getDescription().toString() : "");
    params.put("stream", getActions().get(1).getDescription().toString());
    params.put("icon_url", "");
    params.put("genre_id", genre_id);

    log.i(TAG + " getParameters " + params);

    return params;
  }
}
