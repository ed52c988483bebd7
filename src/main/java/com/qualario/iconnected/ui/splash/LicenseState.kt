/*
 * Enumerates license states: awaiting input, awaiting check, valid, invalid.
 */
package com.qualario.iconnected.ui.splash

enum class LicenseState {
    NeedInput,
    NeedCheck,
    Ok,
    Invalid
}
