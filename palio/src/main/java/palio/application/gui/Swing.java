package palio.application.gui;

import java.awt.Component;

import javax.swing.JSplitPane;

/** Swing helpers. */
public final class Swing {
    private Swing() {
    }

    /** The top component above the bottom one, with a divider between them. */
    public static JSplitPane splitVertical(Component top, Component bottom) {
        // The split pane becomes the parent of both components, taking them from any previous
        // container.
        return new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, bottom);
    }
}
