/*
 * Value for the loading dialog: whether it shows, plus optional text.
 */
package com.gartevik.ecomic.ui.app

data class LoadingData(
    val isShow: Boolean = false,
    val message: String? = null
) {
   companion object{

   }
}
