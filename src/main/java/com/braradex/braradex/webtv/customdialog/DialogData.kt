/*
 * Carries the dialog's texts and two button actions inside a Bundle as a Parcelable. writeToParcel
 * and createFromParcel must use the same order: header, title, description, left text, left
 * action, right text, right action. Each action travels as its enum name and is turned back into
 * the enum with valueOf.
 */
package com.braradex.braradex.webtv.customdialog

import android.os.Parcel
import android.os.Parcelable
import com.braradex.braradex.webtv.util.Utils

data class DialogData (
        val header: String,
        val title: String,
        val description: String,
        val leftButtonText: String,
        val leftAction: Utils.CustomDialogActions,
        val rightButtonText: String,
        val rightAction: Utils.CustomDialogActions
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<DialogData> {
        override fun createFromParcel(parcel: Parcel): DialogData {
            // Reads the fields in the order writeToParcel wrote them. A null string throws at !!,
            // and an unknown action name makes valueOf throw IllegalArgumentException.
            return DialogData(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    Utils.CustomDialogActions.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    Utils.CustomDialogActions.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<DialogData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        // Zero means the parcel holds no file descriptors.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(header)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(leftButtonText)
        parcel.writeString(leftAction.name)
        parcel.writeString(rightButtonText)
        parcel.writeString(rightAction.name)
    }

}
