/**
 * Something that a testimony can wait on: a clue, a suspect, a script or another testimony.
 */
interface Discoverable {
    boolean isResolved();
}
