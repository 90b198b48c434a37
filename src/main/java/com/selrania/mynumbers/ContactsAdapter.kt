/*
 * Binds each PhoneNumber to a contact_row, reusing the recycled row when the ListView offers one;
 * taps on the rest of the row are left to the ListView's item listener.
 */
package com.selrania.mynumbers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.example.database_and_network.model.PhoneNumber
import com.wdaawt.whatsdog.R

/**
 * Lists the user's numbers: each row the number and its pay control, which calls onPay.
 */
class ContactsAdapter(context: Context, numbers: List<PhoneNumber>, private val onPay: (PhoneNumber) -> Unit)
    : ArrayAdapter<PhoneNumber>(context, R.layout.contact_row, numbers) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row = convertView ?: LayoutInflater.from(context).inflate(R.layout.contact_row, parent, false)
        val number = getItem(position)!!
        row.findViewById<TextView>(R.id.number).text = number.number
        // A recycled row still carries the listener of the number it showed before, so the
        // listener is replaced on every bind.
        row.findViewById<View>(R.id.pay_button).setOnClickListener { onPay(number) }
        return row
    }
}
