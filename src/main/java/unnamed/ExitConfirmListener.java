package unnamed;

/** The answer to ExitConfirmDialog. */
public interface ExitConfirmListener {
    void onConfirm();

    void onCancel();
}
