/*
 * No-op implementation of every TermotelCommandFactoryListener callback, so a listener can extend
 * it and override only the outcomes it handles.
 */
package com.qualario.lib.agstermlib.command;

/**
 * Callbacks come in success/error pairs for reset, clock, probe description, probe alias, location
 * and door alarm, and each default here ignores the event.
 */
public class TermotelCommandFactoryAdapter implements TermotelCommandFactoryListener {
    @Override
    public void onResetCommandSuccess() {

    }

    @Override
    public void onResetCommandError() {

    }

    @Override
    public void onConfigureClockCommandSuccess() {

    }

    @Override
    public void onConfigureClockCommandError() {

    }

    @Override
    public void onConfigureProbeDescriptionCommandSuccess() {

    }

    @Override
    public void onConfigureProbeDescriptionCommandError() {

    }

    @Override
    public void onConfigureProbeAliasCommandSuccess() {

    }

    @Override
    public void onConfigureProbeAliasCommandError() {

    }

    @Override
    public void onConfigureLocationCommandSuccess() {

    }

    @Override
    public void onConfigureLocationCommandError() {

    }

    @Override
    public void onConfigureDoorAlarmSuccess() {

    }

    @Override
    public void onConfigureDoorAlarmError() {

    }
}
