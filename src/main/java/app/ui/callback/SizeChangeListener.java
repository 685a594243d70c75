/*
 * Single callback carrying two ints; implementers tell the event apart by id before reading state.
 */
package app.ui.callback;

/**
 * Told of the billing state of a subscription page (SubscriptionManager): id 1 = the store's
 * product details arrived (state 0), id 2 = a purchase failed (state = the billing response code).
 */
public interface SizeChangeListener {
    void onSizeChanged(int id, int state);
}
