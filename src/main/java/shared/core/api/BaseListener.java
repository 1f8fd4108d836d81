package shared.core.api;

/**
 * Marker that the project's listener interfaces extend; it declares no members.
 */
public interface BaseListener {
}
