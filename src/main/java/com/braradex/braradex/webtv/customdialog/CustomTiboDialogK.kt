/*
 * Shows a dialog whose texts and button actions come from a DialogData stored in its arguments
 * under Utils.DIALOG_DATA_KEY. onCreateView builds a CustomTiboDialogViewModel through
 * CustomTiboDialogViewModelFactory, scoped to the hosting activity, and binds it to the inflated
 * layout. Other code in that activity gets the same view model, so it can observe its
 * pressedButton. onCreate must run before onCreateView so that currentAtivity is set even when the
 * no-argument constructor was used.
 */
package com.braradex.braradex.webtv.customdialog

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.framework.utilityframe.log.log
import com.braradex.braradex.webtv.R
import com.braradex.braradex.webtv.activities.GCMinfoActivity
import com.braradex.braradex.webtv.databinding.CustomTiboDialogBinding
import com.braradex.braradex.webtv.util.Utils

class CustomTiboDialogK(thisActivity : FragmentActivity?) : DialogFragment() {
    /** The fragment manager makes the dialog again through this one, for the activity it attaches to. */
    constructor() : this(null)

    private val TAG = "CustomTiboDialogK "
    private lateinit var viewModel: CustomTiboDialogViewModel
    private lateinit var binding: CustomTiboDialogBinding
    private lateinit var dialogData: DialogData
   /**
    * The activity given at construction. It is null after the no-argument constructor until
    * onCreate fills it in from the attached activity.
    */
   private  var currentAtivity: FragmentActivity? = thisActivity

    override fun onDetach() {
        super.onDetach()
        // A dialog shown from the notification activity closes that activity with it
        if (currentAtivity is GCMinfoActivity){
                activity!!.finish()
        }

    }

    /**
     * The width and height are in dp and are turned into pixels below. The padding values go to
     * setPadding unchanged, which reads them as pixels.
     */
    private var scheduleDialogWidth = 550f
    private var scheduleDialogHeight = 250f
    private var headerPadding15: Int = 15
    private var headerPadding10: Int = 10


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.custom_tibo_dialog, container, false)
        // Throws if the dialog was shown without a DialogData argument under this key.
        dialogData = arguments!!.getParcelable(Utils.DIALOG_DATA_KEY) !!

        log.i("${TAG}onCreateView${dialogData.toString()}")
        val customTiboDialogViewModelFactory  = CustomTiboDialogViewModelFactory(dialogData)
        // The factory runs only when the activity holds no CustomTiboDialogViewModel yet.
        // Otherwise the one already stored there is returned with its earlier data.
        viewModel =  ViewModelProviders.of(
            currentAtivity!!,
            customTiboDialogViewModelFactory
        ).get(CustomTiboDialogViewModel::class.java)
        binding.setDialogViewModel(viewModel)


        // With both a header and a description the dialog gets a bounded size and a padded header
        if (dialogData.header.isNotEmpty()){
            if(dialogData.description.isNotEmpty()) {
                // For example, at a density of 2.0 the 250 dp limit becomes a maximum height of
                // 500 px, and the 550 dp limit a maximum width of 1100 px.
                binding.mainLayout.maxHeight = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, scheduleDialogHeight, resources.displayMetrics
                ).toInt()
                binding.mainLayout.maxWidth = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, scheduleDialogWidth, resources.displayMetrics
                ).toInt()

                binding.headerOrEmptyView.layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                binding.headerOrEmptyView.layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                binding.headerOrEmptyView.setPadding(headerPadding15, headerPadding15, headerPadding15, headerPadding10)
            }
        }

        // Lets LiveData expressions in the layout follow this fragment's lifecycle.
        binding.lifecycleOwner = this
        return binding.root
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps an activity passed at construction and otherwise takes the attached one, so the !!
        // in onCreateView holds after the system recreates the dialog.
        currentAtivity = currentAtivity ?: activity
        activity!!.setTheme(R.style.CustomDialog)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog)
    }
}
