/*
 * Follows the payment screens from the mobile account menu, using activity starts that Robolectric
 * records but does not run. follow reads each recorded start and builds the activity it names. The
 * voucher screen is checked for how it formats input, when it enables its button and how it
 * handles the server's refusal. The combo list is then laid out, and the PayPal page it links to
 * is fetched from the test server.
 */
package com.braradex.braradex.webtv.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.ServerTest;
import com.braradex.braradex.webtv.account.mobile.AccountMobileActivity;
import com.braradex.braradex.webtv.payment.ChoosePaymentActivity;
import com.braradex.braradex.webtv.payment.PaymentComboListActivity;
import com.braradex.braradex.webtv.payment.VoucherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Payment from the account menu: a voucher is refused, the combos are listed and their PayPal page says unpaid. */
public class PaymentTest extends ServerTest {

    /**
     * getNextStartedActivity removes the intent it returns, so each call reads the next start. The
     * intent's target is asserted, and then the activity is built with that intent and taken
     * through setup.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void voucherIsRefusedAndTheCombosPaymentPageSaysUnpaid() throws Exception {
        AccountMobileActivity account = AccountMobileTest.openAccount("alice", "alice123");
        AccountMobileTest.pick(account, "Payment");
        ChoosePaymentActivity choose = follow(account, ChoosePaymentActivity.class);

        choose.findViewById(R.id.voucher_code_btn).performClick();
        VoucherActivity voucher = follow(choose, VoucherActivity.class);
        EditText code = voucher.findViewById(R.id.voucher_code);
        View next = voucher.findViewById(R.id.voucher_next_button);
        // The field puts dashes between groups of four digits in place of the spaces.
        code.setText("1234 5678 1234");
        assertEquals("1234-5678-1234", code.getText().toString());
        // With 12 digits the button stays disabled; appending four more makes 16 and enables it.
        assertFalse(next.isEnabled());
        code.append("5678");
        assertTrue(next.isEnabled());
        // Clears earlier toasts, so the wait below matches only the answer to this click.
        ShadowToast.reset();
        next.performClick();
        waitFor("the server's answer", 10, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Voucher 1234567812345678 is not valid for alice", ShadowToast.getTextOfLatestToast());
        // After a refused voucher the screen stays open and starts nothing.
        assertFalse(voucher.isFinishing());
        assertNull(shadowOf(voucher).getNextStartedActivity());

        choose.findViewById(R.id.pay_pal_btn).performClick();
        PaymentComboListActivity combos = follow(choose, PaymentComboListActivity.class);
        RecyclerView list = combos.findViewById(R.id.combo_list_recycler);
        waitFor("combos", 10, () -> list.getAdapter() != null);
        // The list is laid out so both combo rows exist as children; child 1 is the premium combo.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getChildCount());
        View premium = list.getChildAt(1);
        assertEquals("Premium, 1 year", ((TextView) premium.findViewById(R.id.combo_title)).getText().toString());
        assertEquals("$ 99.00", ((TextView) premium.findViewById(R.id.combo_price)).getText().toString());
        premium.findViewById(R.id.combo_get_btn).performClick();

        // The page opens in the browser; fetched here as the browser would.
        Intent browser = shadowOf(combos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String url = browser.getDataString();
        // startsWith allows further query parameters after username, product and company; the URL
        // is passed as the failure message.
        assertTrue(url, url.startsWith(server.baseUrl() + "apiv2/payments/paypal?username=alice&product_id=premium_year&company_id=1"));
        // The page is fetched over a real connection to the test server.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("alice: unpaid, the subscription has ended."));
        }
    }
}
