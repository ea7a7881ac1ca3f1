/*
 * Click callback carrying the clicked view and its adapter position.
 */
package com.jalbenex.pay.ui.adapter

import android.view.View

interface OnItemClickListener {
    fun onItemClick(view: View, position: Int)
}
