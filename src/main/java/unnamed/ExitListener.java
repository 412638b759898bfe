package unnamed;

/** The choice made in an ExitDialog. */
public interface ExitListener {
    void onSave();

    void onDiscard();
}
