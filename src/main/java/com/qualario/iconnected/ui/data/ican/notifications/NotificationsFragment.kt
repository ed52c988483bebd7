/*
 * Shows the notifications screen for the connected iCAN device. It ties the inflated layout to a
 * fragment-scoped NotificationsViewModel and writes each published device id into the title; the
 * disconnect icon simply goes back.
 */
package com.qualario.iconnected.ui.data.ican.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.qualario.iconnected.R

class NotificationsFragment : Fragment() {

    private lateinit var viewModel: NotificationsViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root  = inflater.inflate(R.layout.fragment_notifications, container, false)
        viewModel = ViewModelProvider(this).get(NotificationsViewModel::class.java)
        val ivDisconnect = root.findViewById<ImageView>(R.id.iv_disconnect)

        ivDisconnect.setOnClickListener{
            activity?.onBackPressed()
        }

        // LiveData delivers only while viewLifecycleOwner is started, so requireView() already has
        // this view when the observer runs, and updates stop once the view is destroyed.
        viewModel.titleIcan.observe(viewLifecycleOwner, Observer {
            val title = requireView().findViewById<TextView>(R.id.textTitle)
            title.text = "iCAN $it"
        })

        return root
    }
}
