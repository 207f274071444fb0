/*
 * Lists the filters by name on the left and, through a card layout, shows the pane of the selected
 * one on the right, with an Apply button below. Each filter pane's card name is its index as a
 * string, so list rows and cards are matched by position. Apply only notifies the change
 * listeners. They then call getQuery, which ands the queries of the filters that are set, so an
 * unset filter adds no condition.
 */
package palio.application.filters;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import palio.application.util.CommonsLanguage;
import torn.omea.framework.core.Query;
import torn.omea.framework.queries.Queries;

/** A list of filters beside the pane of the chosen one; Apply tells the listeners to read getQuery(). */
public class FilterPane {
    private final Filter[] filters;
    private final JList<String> list;
    private final JScrollPane leftPane;
    private final CardLayout cards = new CardLayout();
    private final JPanel filterPanes = new JPanel(cards);
    private final JPanel pane = new JPanel(new BorderLayout(4, 4));
    private final EventListenerList listeners = new EventListenerList();

    public FilterPane(Filter[] filters) {
        this.filters = filters;
        String[] names = new String[filters.length];
        for (int i = 0; i < filters.length; i++) {
            names[i] = filters[i].getName();
            // The card key is the position i, the same index the list reports, so the list and the
            // cards both follow the order of the filters array.
            filterPanes.add(filters[i].getPane(), String.valueOf(i));
        }
        list = new JList<>(names);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setFixedCellWidth(100); // room for the titled border around the list
        list.addListSelectionListener(e -> cards.show(filterPanes, String.valueOf(list.getSelectedIndex())));
        // Selecting the first row shows its pane from the start; with an empty filters array there
        // is no row 0 and nothing is selected.
        list.setSelectedIndex(0);
        leftPane = new JScrollPane(list);
        JButton apply = new JButton(CommonsLanguage.getText("filters.apply"));
        apply.addActionListener(e -> flush());
        JPanel buttons = new JPanel(new BorderLayout());
        buttons.add(apply, BorderLayout.EAST);
        pane.add(leftPane, BorderLayout.WEST);
        pane.add(filterPanes, BorderLayout.CENTER);
        pane.add(buttons, BorderLayout.SOUTH);
    }

    public JComponent getPane() {
        return pane;
    }

    public JComponent getLeftPane() {
        return leftPane;
    }

    /** The and of the queries that are set, or null. */
    public Query getQuery() {
        // Example: with A set, B unset and C set this yields and(A, C); with none set it stays
        // null, meaning no condition.
        Query query = null;
        for (Filter filter : filters) {
            Query q = filter.getQuery();
            if (q != null) {
                query = query == null ? q : Queries.and(query, q);
            }
        }
        return query;
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(ChangeListener.class, listener);
    }

    public void clear() {
        for (Filter filter : filters) {
            filter.clear();
        }
    }

    /**
     * Matches by identity; a filter that is not in the array leaves the selection unchanged.
     */
    public void setActiveFilter(Filter filter) {
        for (int i = 0; i < filters.length; i++) {
            if (filters[i] == filter) {
                list.setSelectedIndex(i);
            }
        }
    }

    public void flush() {
        ChangeEvent event = new ChangeEvent(this);
        // getListeners returns an array, so a listener that adds another one while being called
        // does not disturb this loop.
        for (ChangeListener listener : listeners.getListeners(ChangeListener.class)) {
            listener.stateChanged(event);
        }
    }
}
