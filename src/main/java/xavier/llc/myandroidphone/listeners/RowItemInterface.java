package xavier.llc.myandroidphone.listeners;

/** Marker interface for list row items. */
public interface RowItemInterface {
}
