/*
 * Shows one asset's details in an AlertDialog. The Card passed in the arguments under ASSET_CARD
 * fills the title, subtitle, price and poster at once. A view-model request by the card's id then
 * fills the long description, type and back button when a successful response arrives. onResume
 * sizes the window to 80% of the screen width and centres it.
 */
package com.braradex.braradex.webtv.vod.bigscreen.ui.main;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.models.ActionButton;
import com.braradex.braradex.webtv.models.Card;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

import java.util.Objects;

public class AssetDetailsDialog extends DialogFragment {

    private BraradexViewModel braradexViewModel;
    /**
     * Bundle key for the Parcelable Card. The arguments bundle must be present, since
     * getArguments() is dereferenced without a null check.
     */
    public static String ASSET_CARD = "asset_card";
    Button asset_action_back;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // of(this) scopes the view model to this fragment, not to the host activity.
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.AssetsDialogFragment);
        // Get the layout inflater
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        // Null root because the AlertDialog supplies the parent through setView below.
        View view = inflater.inflate(R.layout.dialog_assets_detail, null);
        ImageView poster_path = view.findViewById(R.id.asset_poster_path);
        TextView asset_title = view.findViewById(R.id.asset_title);
        TextView asset_subtitle = view.findViewById(R.id.asset_subtitle);
        TextView asset_type = view.findViewById(R.id.asset_type);
        TextView asset_price = view.findViewById(R.id.asset_price);
        TextView asset_detail_descr = view.findViewById(R.id.asset_detail_descr);
        asset_action_back = view.findViewById(R.id.asset_action_back);
        Card item = getArguments().getParcelable(ASSET_CARD);
        if (item != null) {
            asset_title.setText(item.getTitle());
            asset_subtitle.setText(item.getShort_description());
            asset_price.setText(item.getPrice());
            Glide.with(this).load(item.getPosterPath()).into(poster_path);
            // The fragment is the lifecycle owner, so the callback only runs while the fragment is
            // started, and it runs again on each new emission.
            braradexViewModel.getAssetsDetailsObservable(item.getId()).observe(this, response -> {
                if (response != null && response.isSuccessful()) {
                    // Only the first item is read, so a successful response is expected to carry
                    // at least one.
                    Card item1 = response.getVodItems().get(0);
                    // API 24 and up takes an explicit legacy mode flag; older releases only offer
                    // the single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        asset_detail_descr.setText(Html.fromHtml(item1.getLong_description(), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        asset_detail_descr.setText(Html.fromHtml(item1.getLong_description()));
                    }
                    asset_type.setText(item1.getAssetDetailsType());
                    // Actions with other names are skipped. If several are named back, each pass
                    // relabels the same button, so the last label wins.
                    for (ActionButton button : item1.getActions()) {
                        if (button.getName().equals("back")) {
                            asset_action_back.setVisibility(View.VISIBLE);
                            asset_action_back.setText(button.getLabel());
                            // Takes focus so remote D-pad input lands on the button once it
                            // appears.
                            asset_action_back.requestFocus();
                            asset_action_back.setOnClickListener(v -> {
                                dismiss();
                            });
                        }
                    }
                }
            });
        }
        alertDialog.setView(view);
        AlertDialog alert = alertDialog.create();
        return alert;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog window exists by now. The display width read below gives 80%, for example
        // 1536 pixels on a 1920-pixel-wide screen, with the height wrapping the content.
        Window window = getDialog().getWindow();
        Point size = new Point();
        // Store dimensions of the screen in `size`
        Objects.requireNonNull(window).getWindowManager().getDefaultDisplay().getSize(size);
        // Set the width of the dialog proportional to the screen's width
        window.setLayout((int) (size.x * 0.80), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

    }
}
