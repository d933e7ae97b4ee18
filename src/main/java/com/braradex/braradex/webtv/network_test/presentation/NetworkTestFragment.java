/*
 * Runs a network check screen with a status GIF and a retry button. Each check first asks
 * MerlinsBeard whether a network is connected and shows the router-error GIF if not. Otherwise it
 * asks whether the internet is reachable and shows the server success or error GIF. Every outcome
 * also shows a positive or negative message through NetworkStatusDisplayer on the fragment's root
 * view. onCreateView must run before any check, because it binds the views and creates
 * merlinsBeard and the displayer. onViewCreated then registers the Merlin callbacks and runs the
 * first check.
 */
package com.braradex.braradex.webtv.network_test.presentation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.braradex.braradex.webtv.BraradexApplication;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.network_test.display.NetworkStatusDisplayer;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.novoda.merlin.Bindable;
import com.novoda.merlin.Connectable;
import com.novoda.merlin.Disconnectable;
import com.novoda.merlin.Merlin;
import com.novoda.merlin.MerlinsBeard;
import com.novoda.merlin.NetworkStatus;

public class NetworkTestFragment extends MerlinFragment implements Connectable, Disconnectable, Bindable {
    /**
     * Asset URIs for the GIFs of the three outcomes, which Glide loads from the app's assets
     * folder.
     */
    private static final String URI_SUCCESS_SERVER = "file:///android_asset/gif/success_server.gif";
    private static final String URI_ERROR_ROUTER = "file:///android_asset/gif/error_router.gif";
    private static final String URI_ERROR_SERVER = "file:///android_asset/gif/error_server.gif";

    @BindView(R.id.networktest_gif)
    ImageView networkTestImageView;

    @BindView(R.id.btn_try)
    Button retryTestButton;

    private MerlinsBeard merlinsBeard;
    private NetworkStatusDisplayer networkStatusDisplayer;
    /**
     * Root view from onCreateView; displayer messages attach to it, and initNetworkListener only
     * starts a check once it is set.
     */
    private View viewToAttachDisplayerTo = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected Merlin createMerlin() {
        // Enables the three callback kinds that initNetworkListener registers this fragment for.
        return new Merlin.Builder().withConnectableCallbacks()
                .withDisconnectableCallbacks()
                .withBindableCallbacks()
                .build(getActivity());
    }

    private void initNetworkListener() {
        registerConnectable(this);
        registerDisconnectable(this);
        registerBindable(this);

        // onViewCreated sets this view just before calling here, so the first check runs as soon
        // as the view exists.
        if (viewToAttachDisplayerTo != null) {
            updateGif();
        }
    }

    private boolean isNetworkConnected() {
        return merlinsBeard.isConnected();
    }

    private void hasInternetAccess() {
        // The callback receives whether the internet is reachable and picks the GIF and the
        // message to match. Glide is tied to the application here, not to this fragment's
        // lifecycle.
        merlinsBeard.hasInternetAccess(isSuccess -> {



            Glide.with(BraradexApplication.get())
                    .load(isSuccess ? URI_SUCCESS_SERVER : URI_ERROR_SERVER)
                    .into(networkTestImageView);

            if (isSuccess) {
                networkStatusDisplayer.displayPositiveMessage(R.string.connected, viewToAttachDisplayerTo);
            } else {
                networkStatusDisplayer.displayNegativeMessage(R.string.disconnected, viewToAttachDisplayerTo);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.networktest_frag_new, container, false);
        ButterKnife.bind(this, view);
        // Stored early so the displayer has a view to attach to even before onViewCreated runs.
        viewToAttachDisplayerTo = view;

        final ImageView background = view.findViewById(R.id.background);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Disk-caches the background image; if the load fails, it shows space_2 on mobile and
        // space_1 otherwise.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(Utils.isMobile()?R.drawable.space_2:R.drawable.space_1);

        Glide.with(this).setDefaultRequestOptions(requestOptions)
                .load(PrefsHelper.getInstance().getString(BraradexCacheKey.MAIN_MENU_BACKGROUND_URL, "-"))
                .into(background);

        // Focus starts on the retry button so the user can rerun the test without moving focus
        // first.
        retryTestButton.requestFocus();

        // Both objects are created here, before onViewCreated triggers the first check that uses
        // them.
        merlinsBeard = new MerlinsBeard.Builder().build(getActivity());

        networkStatusDisplayer = new NetworkStatusDisplayer(getResources(), merlinsBeard);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewToAttachDisplayerTo = view;
        initNetworkListener();
    }

    @OnClick(R.id.btn_try)
    void onTryClick() {
        updateGif();
    }

    private void updateGif() {
        // Example: with no network at all, the router GIF and a negative message appear, and no
        // internet request is made.
        if (!isNetworkConnected()) {
            Glide.with(this)
                    .load(URI_ERROR_ROUTER)
                    .into(networkTestImageView);

            networkStatusDisplayer.displayNegativeMessage(R.string.disconnected, viewToAttachDisplayerTo);
        } else {
            hasInternetAccess();
        }
    }

    @Override
    public void onConnect() {
    }

    @Override
    public void onBind(NetworkStatus networkStatus) {
        // Only a status that is not available is handled, and it is forwarded to onDisconnect.
        if (!networkStatus.isAvailable()) {
            onDisconnect();
        }
    }

    @Override
    public void onDisconnect() {

    }

    /**
     * Puts focus back on the retry button for callers; retryTestButton is only set once
     * onCreateView has bound the views.
     */
    public void requestTestButtonFocus(){
        retryTestButton.requestFocus();
    }
}
