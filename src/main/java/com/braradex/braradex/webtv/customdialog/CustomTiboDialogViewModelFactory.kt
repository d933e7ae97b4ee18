/*
 * Lets a ViewModelProvider build CustomTiboDialogViewModel with the DialogData this factory was
 * given, which a default provider could not pass in.
 */
package com.braradex.braradex.webtv.customdialog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CustomTiboDialogViewModelFactory(private val dialogData: DialogData) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // This also matches a request for a supertype such as ViewModel, which then gets a
        // CustomTiboDialogViewModel.
        if (modelClass.isAssignableFrom(CustomTiboDialogViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return CustomTiboDialogViewModel(this.dialogData) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
