package com.github.florent37.runtimepermission.kotlin

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/*
 * Stand-in for florent37's runtime-permission library (not served). askPermission asks the given
 * permissions, or with none given every permission the manifest requests, and runs the accepted
 * block once all are granted or the declined blocks when any is refused.
 */

class PermissionResult(val accepted: List<String>, val denied: List<String>)

class KotlinRuntimePermission internal constructor(private val accepted: (PermissionResult) -> Unit) {
    private val declined = mutableListOf<(PermissionResult) -> Unit>()

    fun onDeclined(block: (PermissionResult) -> Unit): KotlinRuntimePermission {
        declined.add(block)
        return this
    }

    internal fun deliver(result: PermissionResult) {
        if (result.denied.isEmpty()) accepted(result) else declined.forEach { it(result) }
    }
}

/** Headless fragment that makes the request and hands the answer on. */
class PermissionFragment : Fragment() {
    internal var permissions: Array<String> = emptyArray()
    internal var request: KotlinRuntimePermission? = null

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        requestPermissions(permissions, 1)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Every permission not granted goes into denied, and so to the declined blocks. The
        // florent37 library's result also keeps apart permissions denied forever (the user chose
        // not to be asked again), but this stub never makes that split.
        val granted = permissions.filterIndexed { i, _ -> grantResults[i] == PackageManager.PERMISSION_GRANTED }
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        request?.deliver(PermissionResult(granted, permissions.filter { it !in granted }))
    }
}

fun FragmentActivity.askPermission(vararg permissions: String, acceptedblock: (PermissionResult) -> Unit): KotlinRuntimePermission {
    val wanted = if (permissions.isNotEmpty()) permissions.toList()
    else packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions?.toList() ?: emptyList()
    val request = KotlinRuntimePermission(acceptedblock)
    val missing = wanted.filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
    if (missing.isEmpty()) {
        request.deliver(PermissionResult(wanted, emptyList()))
    } else {
        val fragment = PermissionFragment()
        fragment.permissions = missing.toTypedArray()
        fragment.request = request
        supportFragmentManager.beginTransaction().add(fragment, "askPermission").commitAllowingStateLoss()
    }
    return request
}
