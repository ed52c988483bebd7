/*
 * Gives a success and an error callback for each of the six commands of TermotelCommandFactory;
 * configureDoorAlarm reports through the DoorAlarm pair.
 */
package com.qualario.lib.agstermlib.command;

/**
 * Results of the one-shot commands of a TermotelCommandFactory.
 */
public interface TermotelCommandFactoryListener {
    void onResetCommandSuccess();

    void onResetCommandError();

    void onConfigureClockCommandSuccess();

    void onConfigureClockCommandError();

    void onConfigureProbeDescriptionCommandSuccess();

    void onConfigureProbeDescriptionCommandError();

    void onConfigureProbeAliasCommandSuccess();

    void onConfigureProbeAliasCommandError();

    void onConfigureLocationCommandSuccess();

    void onConfigureLocationCommandError();

    void onConfigureDoorAlarmSuccess();

    void onConfigureDoorAlarmError();
}
