package callbacks;

/** Mirrors the Material touch-exploration lambda that captures its DropdownMenuEndIconDelegate. */
public class TouchExplorationCallback {
    public Object target;
}
