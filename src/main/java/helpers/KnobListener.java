package helpers;

/**
 * Listener that RotVolMag.setKnobListener takes.
 */
public interface KnobListener {
}
