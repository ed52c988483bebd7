package com.qualario.iconnected.utils

import android.content.Intent
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Gives each tab its own NavHostFragment (one per navigation graph, in containerId) and shows the
 * one of the selected tab; a graph's id is its menu item's id. The returned LiveData holds the
 * controller of the selected tab. A deep link in intent is handed to every graph.
 */
fun BottomNavigationView.setupWithNavController(
    navGraphIds: List<Int>,
    fragmentManager: FragmentManager,
    containerId: Int,
    intent: Intent
): LiveData<NavController> {
    val selectedNavController = MutableLiveData<NavController>()
    val graphIdToTag = mutableMapOf<Int, String>()

    navGraphIds.forEachIndexed { index, navGraphId ->
        val tag = "bottomNavigation#$index"
        val host = fragmentManager.findFragmentByTag(tag) as NavHostFragment?
            ?: NavHostFragment.create(navGraphId).also {
                fragmentManager.beginTransaction().add(containerId, it, tag).commitNow()
            }
        host.navController.handleDeepLink(intent)
        graphIdToTag[host.navController.graph.id] = tag
    }

    fun select(graphId: Int) {
        val transaction = fragmentManager.beginTransaction()
        graphIdToTag.forEach { (id, tag) ->
            val host = fragmentManager.findFragmentByTag(tag)!!
            if (id == graphId) transaction.attach(host).setPrimaryNavigationFragment(host) else transaction.detach(host)
        }
        transaction.commitNow()
        selectedNavController.value = (fragmentManager.findFragmentByTag(graphIdToTag[graphId]) as NavHostFragment).navController
    }

    select(selectedItemId)
    setOnNavigationItemSelectedListener { item ->
        select(item.itemId)
        true
    }
    return selectedNavController
}
