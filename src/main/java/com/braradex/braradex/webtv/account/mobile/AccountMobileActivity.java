/*
 * Hosts the phone account screens in one fragment container. First it adds a menu fragment, or the
 * language fragment when the launching intent asks for it. Picking a menu item replaces the
 * container's contents with the matching screen and puts that change on the back stack. Each menu
 * entry string supplies both the toolbar title and a numeric id after a colon, and onItemSelected
 * uses that id to build a fragment, log out or open payment. Back handling depends on the last
 * chosen fragment: leaving languages restarts the activity, and leaving subscriptions hides the
 * toolbar upgrade button.
 */
package com.braradex.braradex.webtv.account.mobile;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.encryption.Encryption;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.payment.ChoosePaymentActivity;
import com.braradex.braradex.webtv.util.LocaleHelper;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

public class AccountMobileActivity extends AppCompatActivity implements MenuFragment.onItemSelectedListener {

    @BindView(R.id.account_toolbar) Toolbar account_toolbar;
    @BindView(R.id.toolbar_subscription_btn) Button toolbar_subscription_btn;

    private Fragment firstFragment;
    private BraradexViewModel braradexViewModel;
    /**
     * Holds the last screen chosen in onItemSelected, and onBackPressed uses its type to decide
     * how to leave. Nothing resets it when going back, so it always reflects the most recent
     * selection.
     */
    Fragment selectedFragment = null;
    private String TAG = this.getClass().getSimpleName();
    private int layout_mask;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the activity's resources use the locale LocaleHelper stored,
        // which is the value the language screen changes.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Global state is prepared before super.onCreate, so it is ready before any restored
        // fragment is created.
        Global.initializeGlobalVariables();
        super.onCreate(savedInstanceState);
        // Portrait screens are locked to portrait. Other screens are forced to landscape unless
        // screen rotation is enabled.
        if (Utils.isScreenPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if (!Utils.isScreenRotationEnabled()){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        setContentView(R.layout.activity_account_mobile);
        ButterKnife.bind(this);
        Utils.initUtil();
        // Records this activity's simple name as the running activity, but only when the shared
        // preference object exists.
        if(Global.shared_preference!=null){
            Global.shared_preference.setValue(BraradexCacheKey.RUNNING_ACTIVITY,this.getClass().getSimpleName());
        }

        // The first fragment is added only on a fresh start. After recreation the fragment manager
        // restores the fragments itself, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            initView();
        }

        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);

        // Toolbar navigation goes through onBackPressed, so it gets the same fragment-specific
        // handling as the system back button.
        account_toolbar.setNavigationOnClickListener(view -> onBackPressed());

    }

    @Override
    public void onItemSelected(int menuItemId) {

        Bundle selectedFragmentBundle = new Bundle();
        // Each entry has the form "Title:id". For example, "Settings:1" gives the title "Settings"
        // and the id 1. The id, not the list position, selects the branch below.
        String[] mMenuItems = this.getResources().getStringArray(R.array.personal_activity_menu_items);
        String strMenuId = mMenuItems[menuItemId].split(":")[1];
        int id = Integer.parseInt(strMenuId);
        String profileName;

        // The stored username is decrypted with a locally stored key. If decryption throws, "User"
        // is used instead.
        try {
            profileName = Encryption.Decrypt(PrefsHelper.getInstance().getString(BraradexCacheKey.USERNAME_ENCRYPTED, ""),
                    PrefsHelper.getInstance().getString(BraradexCacheKey.ENCRYPTED_LOCAL_ENCRYPTION_KEY, ""));
        } catch (Exception e) {
            e.printStackTrace();
            profileName = "User";
        }

        if (layout_mask > 2){
            mMenuItems[0] = profileName;
        }

        if (id == 0) {
            selectedFragment = new UserFragment();
        } else if (id == 1) {
            //Settings Fragment
            selectedFragment = new SettingsFragment();
            // The settings and channel screens receive their menu id under "position" in their
            // arguments.
            selectedFragmentBundle.putInt("position", id);
        } else if (id == 2) {
            //Subscription Fragment
            initSubscription();

        } else if (id == 3) {
            //Purchases Fragment
            selectedFragment = new PurchasesFragment();
        } else if (id == 4) {
            //Channels Fragment
            selectedFragment = new MychannelsFragment();
            selectedFragmentBundle.putInt("position", id);
        } else if (id == 5) {
            //Parenting Fragment
            selectedFragment = new ParentingFragment();
        } else if (id == 6) {
            //Language Fragment
            selectedFragment = new LanguageFragment();
        } else if (id == 8) {
            // Logging out shows no new screen, because the id != 8 check below skips the fragment
            // transaction.
            braradexViewModel.logoutUserObservable(this);
        } else if (id == 9) {
            // Payment opens as a separate activity and returns early, so no fragment transaction
            // runs and the toolbar title stays unchanged.
            Intent intent = new Intent(AccountMobileActivity.this, ChoosePaymentActivity.class);
            startActivity(intent);
            return;
        }

        // For the remaining ids, the toolbar takes the entry's title and the chosen fragment
        // replaces the container's contents. addToBackStack lets back return to the previous
        // screen.
        if (id != 8) {
            account_toolbar.setTitle(mMenuItems[menuItemId].split(":")[0]);
            selectedFragment.setArguments(selectedFragmentBundle);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.menu_fragment_container, selectedFragment);

            transaction.addToBackStack(null);

            transaction.commit();
        }

    }

    /**
     * Prepares the subscription screen and, for one client only, shows a toolbar button. The
     * button appends the username as a query parameter to the online payment URL and opens that
     * link with ACTION_VIEW. If no app can handle the link, the tap does nothing. onBackPressed
     * hides the button again.
     */
    private void initSubscription(){

        selectedFragment = new SubscriptionFragment();

        if (Utils.isClient(Client.YESNET)) {
            toolbar_subscription_btn.setVisibility(View.VISIBLE);
            toolbar_subscription_btn.setOnClickListener(view -> {
                String upgradeUrl = PrefsHelper.getInstance().getString(BraradexCacheKey.ONLINE_PAYMENT_URL) + "&username=" +
                        PrefsHelper.getInstance().getUsername();
                Intent upgradeIntent = new Intent(Intent.ACTION_VIEW);
                upgradeIntent.setData(Uri.parse(upgradeUrl));
                try {
                    startActivity(upgradeIntent);
                } catch (ActivityNotFoundException ignored) {
                }
            });
        }

    }

    @Override
    public void onBackPressed() {

        // Leaving the language screen finishes this activity and launches it again, so the locale
        // chosen there takes effect through attachBaseContext.
        if (selectedFragment instanceof LanguageFragment) {
            finish();
            startActivity(new Intent(AccountMobileActivity.this, AccountMobileActivity.class));
        } else if (selectedFragment instanceof SubscriptionFragment) {
            // The upgrade button belongs to the subscription screen only, so it is hidden before
            // the fragment is popped.
            toolbar_subscription_btn.setVisibility(View.GONE);
            super.onBackPressed();
        } else{
            // When rotation is disabled and the back stack is empty, landscape is requested before
            // back leaves the activity.
            if (!Utils.isScreenRotationEnabled()){
                if (getSupportFragmentManager().getBackStackEntryCount()==0){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
            super.onBackPressed();
        }
    }

    private void setupMenuFragments() {
        firstFragment = new MenuFragment();
        // The menu receives this activity's intent extras as its arguments. It is added without a
        // back stack entry, so it stays at the bottom of the container.
        firstFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.menu_fragment_container, firstFragment).commit();
    }

    private void initView(){

        // An intent flag opens the language screen directly instead of the menu. It is also added
        // without a back stack entry, and selectedFragment stays as it was.
        if (getIntent().getBooleanExtra(Utils.IS_MENU_LANGUAGE, false)) {
            firstFragment = new LanguageFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.menu_fragment_container, firstFragment).commit();
        } else {
            setupMenuFragments();
        }
    }

}
