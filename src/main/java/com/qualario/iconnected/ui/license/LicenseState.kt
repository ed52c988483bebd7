/*
 * Stages of the license check that LicenseActivity reacts to.
 */
package com.qualario.iconnected.ui.license

enum class LicenseState {
    NeedInput,
    NeedCheck,
    Ok,
    Invalid,
    NetworkProblem
}
