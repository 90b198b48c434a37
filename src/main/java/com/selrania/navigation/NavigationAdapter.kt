/*
 * Renders NavigationItem entries as drawer rows by putting each item's title resource into the
 * row's text1 view and colouring the update entry red. The same list is the ArrayAdapter's backing
 * data and the source that getCount and getView read.
 */
package com.selrania.navigation

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.wdaawt.whatsdog.R

/**
 * Adapter to list navigation drawer items.
 */
class NavigationAdapter(context: Context, resource: Int, private val mNavigationDrawerItems: List<NavigationItem>)
    : ArrayAdapter<NavigationItem>(context, resource, mNavigationDrawerItems) {

    override fun getCount(): Int {
        return mNavigationDrawerItems.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        // With no convertView, ArrayAdapter inflates the row layout given as resource. That layout
        // needs an android.R.id.text1 view, or the text and colour steps are skipped.
        val row = convertView ?: super.getView(position, convertView, parent)

        val textView: TextView? = row.findViewById(android.R.id.text1)
        val item = mNavigationDrawerItems[position]

        textView?.setText(item.titleRes)

        if (item === NavigationItem.UPDATE_APP) {
            textView?.setTextColor(ContextCompat.getColor(context, R.color.red))
        } else {
            textView?.setTextColor(ContextCompat.getColorStateList(context, R.color.navigation_drawer_list_item_color))
        }

        return row
    }
}
