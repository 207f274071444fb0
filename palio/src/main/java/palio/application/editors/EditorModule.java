package palio.application.editors;

import java.awt.Component;

import javax.swing.event.ChangeListener;

import torn.util.ValidationException;
import torn.util.VetoException;

/**
 * One part of an entity editor: shows, checks and saves some of the data of the edited object.
 */
public interface EditorModule {
    String getName();

    Component getPane();

    void clearContent();

    void setContent(Object contentId) throws VetoException;

    void validate(Object contentId) throws ValidationException;

    void save(Object contentId) throws VetoException;

    /** The listeners are told each time the module's content changes. */
    void addContentChangeListener(ChangeListener listener);
}
