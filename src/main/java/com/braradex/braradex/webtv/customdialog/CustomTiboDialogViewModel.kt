/*
 * Holds the dialog's texts and button actions, copied once from DialogData when it is built, for
 * the layout binding to read. buttonPressed records the chosen action in a LiveData that observers
 * read through pressedButton.
 */
package com.braradex.braradex.webtv.customdialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.braradex.braradex.webtv.util.Utils

class CustomTiboDialogViewModel(dialogData: DialogData) : ViewModel() {
    val TAG = "CustomTiboDialogViewModel "

    private val _header: String = dialogData.header
    private val _title: String = dialogData.title
    private val _description: String = dialogData.description
    private val _leftButtonText: String = dialogData.leftButtonText
    private val _leftButtonAction: Utils.CustomDialogActions = dialogData.leftAction
    private val _rightButtonText: String = dialogData.rightButtonText
    private val _rightButtonAction: Utils.CustomDialogActions = dialogData.rightAction
    /**
     * Only this class writes it, and others see it as read-only LiveData. It has no value until a
     * button is pressed.
     */
    private val _pressedButton = MutableLiveData<Utils.CustomDialogActions>()

    val header: String
        get() = _header
    val title: String
        get() = _title
    val description: String
        get() = _description
    val leftButtonText: String
        get() = _leftButtonText
    val leftButtonAction: Utils.CustomDialogActions
        get() = _leftButtonAction
    val rightButtonText: String
        get() = _rightButtonText
    val rightButtonAction: Utils.CustomDialogActions
        get() = _rightButtonAction
    val pressedButton: LiveData<Utils.CustomDialogActions>
        get() = _pressedButton

    fun buttonPressed(action: Utils.CustomDialogActions) {
        // Setting value must happen on the main thread. Pressing the same button again delivers
        // the action again to active observers.
        _pressedButton.value = action
    }
}
