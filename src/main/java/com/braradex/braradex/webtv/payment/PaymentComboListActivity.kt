/*
 * Shows the payment combos delivered by the view model's paymentComboList LiveData and opens a
 * payment page in a browser when one is chosen. A successful response is stored in comboList and
 * given to a ComboAdapter, with this activity as the click listener. A failed response shows its
 * extra_data in a toast. A click builds a URL from the server host, the username, the combo's
 * product_id and the company id. When control returns from the browser, Client.PES clients are
 * sent to MainMenuLinkvue and this activity finishes.
 */
package com.braradex.braradex.webtv.payment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.braradex.braradex.webtv.R
import com.braradex.braradex.webtv.linkvue.MainMenuLinkvue
import com.braradex.braradex.webtv.models.Client
import com.braradex.braradex.webtv.models.ComboClass
import com.braradex.braradex.webtv.models.OnRecyclerItemClickListener
import com.braradex.braradex.webtv.util.Server
import com.braradex.braradex.webtv.util.Utils
import com.braradex.braradex.webtv.vod.components.BraradexViewModel

class PaymentComboListActivity : AppCompatActivity(), OnRecyclerItemClickListener {

    private lateinit var braradexViewModel: BraradexViewModel
    private lateinit var comboList: MutableList<ComboClass>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_combo_list)

        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel::class.java)

        // A null response is ignored. comboList is set only on success, so onItemClick needs a
        // successful load to have happened before any tap.
        braradexViewModel.paymentComboList.observe(this, Observer { response ->
            response?.let {
                if (it.isSuccessful) {
                    findViewById<RecyclerView>(R.id.combo_list_recycler).layoutManager = LinearLayoutManager(this)

                    comboList = it.response_object
                    findViewById<RecyclerView>(R.id.combo_list_recycler).adapter = ComboAdapter(it.response_object, this)
                } else {
                    Toast.makeText(this, it.extra_data, Toast.LENGTH_LONG).show()
                }
            }
        })


    }


    override fun onItemClick(view: View, position: Int) {
        // Open the payment page for the selected combo in an external browser
        val url = "${Server.AppHost}/apiv2/payments/paypal?username=${Utils.getUsername()}&product_id=${comboList[position].product_id}&company_id=${Utils.getCompanyId()}"
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        // onActivityResult does not compare against request code 1, so any returning result runs
        // the client check.
        startActivityForResult(intent, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Other clients stay on this list after returning from the browser.
        if (Utils.isClient(Client.PES)) {
            val intent = Intent(this, MainMenuLinkvue::class.java)

            startActivity(intent)
            finish()
        }
    }

}
