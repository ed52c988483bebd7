package com.qualario.lib.agstermlib.operation;

/**
 * End of a TermotelOperation run.
 */
public interface TermotelOperationListener {
    void onOperationCompleted(TermotelOperation operation);

    void onOperationError(TermotelOperation operation);
}
