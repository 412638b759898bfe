// Stand-in for the material-dialogs library's DialogAction (the library is not served): which
// dialog button was pressed.
package unnamed;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
