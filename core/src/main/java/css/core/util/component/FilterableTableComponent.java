package css.core.util.component;

import css.core.screens.tools.StatusBarListener;
import css.core.util.CssLogger;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The Generic TableComponent that is able to handle almost any filtering in almost any table
 *
 */
public class FilterableTableComponent extends JPanel {
    /**
     * Logger for the class
     */
    private static final CssLogger LOG = CssLogger.getCssLogger(FilterableTableComponent.class);

    /**
     * The default checkbox name for enable filtering
     */
    private static final String DEFAULT_FILTERING_CHECKBOX_NAME = "Enable Filtering";

    /**
     * The default checkbox tooltip for enable filtering
     */
    private static final String DEFAULT_FILTERING_CHECKBOX_TOOLTIP = "Select to Disable/Enable report filtering.";

    /**
     * The default label name for filtering text field
     */
    private static final String DEFAULT_FILTER_TEXT_LABEL_NAME = "Filter Text:";

    /**
     * The default label tooltip for filtering text field
     */
    private static final String DEFAULT_FILTER_TEXT_LABEL_TOOLTIP = "Filtering phrase to be searched within the report.";

    /**
     * The default border name for filtering pane
     */
    private static final String DEFAULT_FILTERING_OPTIONS_PANE_NAME = "Filtering Options";

    /**
     * The default delay before the filter is updated after the filter text changed
     */
    private static final int DEFAULT_FILTER_UPDATE_WAIT_TIMER = 300;

    /**
     * The quickest response to be made before updating filter state - this can be only used for immediate filtering state call
     */
    private static final int IMMEDIATE_FILTER_UPDATE_WAIT_TIMER = 50;

    /**
     * The serial version when class got serialized
     */
    private static final long serialVersionUID = 6082564051647552764L;

    /**
     * Holds the name of filtering label field
     */
    private String m_sFilteringFieldLabelName = FilterableTableComponent.DEFAULT_FILTER_TEXT_LABEL_NAME;

    /**
     * Holds the tooltip of filtering label field
     */
    private String m_sFilteringFieldLabelTooltip = FilterableTableComponent.DEFAULT_FILTER_TEXT_LABEL_TOOLTIP;

    /**
     * Holds the name of filtering options pane
     */
    protected String m_sFilteringPaneName = FilterableTableComponent.DEFAULT_FILTERING_OPTIONS_PANE_NAME;

    /**
     * Holds the name of filtering check box
     */
    protected String m_sFilteringCheckBoxName = FilterableTableComponent.DEFAULT_FILTERING_CHECKBOX_NAME;

    /**
     * Holds the tooltip of filtering check box
     */
    protected String m_sFilteringCheckBoxTooltip = FilterableTableComponent.DEFAULT_FILTERING_CHECKBOX_TOOLTIP;

    /**
     * Holds the preferred size for table
     */
    private Dimension m_oPreferredTableViewDimensions = new Dimension(450, 300);

    /**
     * Repository of filter text
     */
    JTextField m_voFilterText = null;

    /**
     * The table component
     */
    private JTable m_voTable = null;

    /**
     * oObserver that will be notified
     */
    FilterObservable m_oObservable = null;

    /**
     * The list of filtering columns (All columns)
     */
    HeaderRenderer[] m_tabFilteringColumns = null;

    /**
     * Filtering control flag
     */
    JCheckBox m_voEnableFiltering = null;

    /**
     * Holds the filtering field label component
     */
    private JLabel m_voFilterLabel = null;

    /**
     * The list of registered filtering listeners
     */
    private ArrayList m_listRegisteredFilteringListeners = null;

    /**
     * The filtering thread
     */
    private Timer m_oFilteringTimer = null;

    /**
     * The delay before the filter is updated after the filter text changed
     */
    private int m_nFilteringTimer = FilterableTableComponent.DEFAULT_FILTER_UPDATE_WAIT_TIMER;

    /**
     * Creates a new instance of FilterableTableComponent
     */
    public FilterableTableComponent() {
        FilterableTableComponent.LOG.enter("FilterableTableComponent");
        m_listRegisteredFilteringListeners = new ArrayList();
        FilterableTableComponent.LOG.exit("FilterableTableComponent");
    }

    /**
     * The init method for construction of the Table
     */
    protected void initGui() {
        FilterableTableComponent.LOG.enter("initGui");
        // A rebuild discards all previous children; with no table the panel stays empty.
        removeAll();

        if (null != m_voTable) {
            FilterableTableComponent.LOG.trace("initGui - m_voTable is not empty therefore GUI is going to be created");

            // A fresh observable per build; header renderers and the text field created below
            // report to this instance.
            m_oObservable = new FilterObservable(this);

            // Set the filter checkbox for each column header and select it
            // There is switch listener for filtering state which if selected/deselected would affect listener and
            // automaticly call filter updating

            m_voTable.setDoubleBuffered(true);

            Enumeration columns = m_voTable.getColumnModel().getColumns();
            // The header stays across rebuilds, so the mouse listeners of the renderers it
            // replaces come off it.
            for (int i = 0; (null != m_tabFilteringColumns) && (i < m_tabFilteringColumns.length); i++) {
                if (null != m_tabFilteringColumns[i]) {
                    m_voTable.getTableHeader().removeMouseListener(m_tabFilteringColumns[i].m_oListener);
                }
            }
            m_tabFilteringColumns = new HeaderRenderer[m_voTable.getColumnCount()];

            while (true == columns.hasMoreElements()) {
                TableColumn column = (TableColumn) columns.nextElement();

                HeaderRenderer filteringColumn = new HeaderRenderer(this, column.getModelIndex());
                filteringColumn.setName(column.getHeaderValue().toString());
                // Every column takes part in filtering by default.
                filteringColumn.setSelected(true);

                column.setHeaderRenderer(filteringColumn);

                // Each header checkbox is stored at its model index, not its view position, so
                // reordering columns on screen does not change which checkbox belongs to which
                // model column. Every model index must be below the table's column count, since
                // that count sizes the array.
                m_tabFilteringColumns[column.getModelIndex()] = filteringColumn;
            }

            // Set the new layout for the panel
            GridBagLayout layout = new GridBagLayout();
            this.setLayout(layout);

            // Add the JScrollPane
            JScrollPane pane = new JScrollPane(getTable());
            pane.setViewportView(getTable());

            // Register the model as observer
            m_oObservable.addObserver((FilterableTableModel) getTable().getModel());

            pane.setPreferredSize(m_oPreferredTableViewDimensions);

            GridBagConstraints constraints = new GridBagConstraints();
            constraints.fill = GridBagConstraints.BOTH;
            constraints.anchor = GridBagConstraints.NORTH;
            constraints.weightx = 1.0;
            // The table takes most of the extra height; the filter pane below gets a weight of 0
            // and keeps its preferred height.
            constraints.weighty = 0.9;
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.gridwidth = 3;
            constraints.gridheight = 5;
            layout.setConstraints(pane, constraints);

            // Add the table scroll pane
            this.add(pane);

            // Add the filter text pane
            GridBagLayout layout1 = new GridBagLayout();
            JPanel panel = new JPanel(layout1);
            panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(m_sFilteringPaneName),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));

            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.weightx = 1.0;
            constraints.weighty = 0.0;
            constraints.anchor = GridBagConstraints.SOUTHWEST;

            constraints.gridx = 0;
            constraints.gridwidth = 4;
            // RELATIVE places the filter pane below the table, spanning the full width.
            constraints.gridy = GridBagConstraints.RELATIVE;
            layout.setConstraints(panel, constraints);

            this.add(panel);

            // The flag specifying if filtering is enabled or disabled
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.weightx = 0.0;
            constraints.weighty = 0.0;
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.insets = new Insets(10, 5, 19, 5);
            constraints.gridwidth = 1;

            m_voEnableFiltering = new JCheckBox(m_sFilteringCheckBoxName);
            m_voEnableFiltering.setToolTipText(m_sFilteringCheckBoxTooltip);

            ItemListener listener = null;

            // The checkbox is recreated on every build, so listeners kept in the list are attached
            // again here; this is how they survive setModel.
            for (Iterator iterator = m_listRegisteredFilteringListeners.iterator(); true == iterator.hasNext();) {
                listener = (ItemListener) iterator.next();
                m_voEnableFiltering.addItemListener(listener);
            }

            // The registered listeners are attached before this call and the observable only after
            // it, so the initial unselected-to-selected change reaches the outside listeners but
            // does not schedule a filter update while the view is being built.
            m_voEnableFiltering.setSelected(true);
            m_voEnableFiltering.addItemListener(m_oObservable);

            layout1.setConstraints(m_voEnableFiltering, constraints);
            panel.add(m_voEnableFiltering);

            // The label for the filtering
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.weightx = 0.1;
            constraints.weighty = 0.0;
            constraints.gridx = GridBagConstraints.RELATIVE;
            constraints.gridy = 0;
            constraints.anchor = GridBagConstraints.SOUTHWEST;
            constraints.insets = new Insets(10, 5, 23, 5);
            constraints.gridwidth = 1;

            m_voFilterLabel = new JLabel(m_sFilteringFieldLabelName, SwingConstants.TRAILING);
            m_voFilterLabel.setToolTipText(m_sFilteringFieldLabelTooltip);

            layout1.setConstraints(m_voFilterLabel, constraints);
            panel.add(m_voFilterLabel);

            // Text field for filter
            constraints.weightx = 0.8;
            constraints.weighty = 0.0;
            constraints.gridx = GridBagConstraints.RELATIVE;
            constraints.gridy = 0;
            constraints.insets = new Insets(10, 5, 20, 5);
            constraints.gridwidth = 2;

            m_voFilterText = new JTextField();
            m_voFilterText.setPreferredSize(new Dimension(100, 21));
            // Insert, remove and attribute changes all restart the delay set by setFilteringTimer.
            m_voFilterText.getDocument().addDocumentListener(new DocumentListener() {
                public void changedUpdate(DocumentEvent event) {
                    m_oObservable.notifyModel(m_nFilteringTimer);
                }

                public void insertUpdate(DocumentEvent event) {
                    m_oObservable.notifyModel(m_nFilteringTimer);
                }

                public void removeUpdate(DocumentEvent event) {
                    m_oObservable.notifyModel(m_nFilteringTimer);
                }
            });

            m_voFilterLabel.setLabelFor(m_voFilterText);

            layout1.setConstraints(m_voFilterText, constraints);
            panel.add(m_voFilterText);

            m_voFilterText.requestFocus();
        }

        FilterableTableComponent.LOG.exit("initGui");
    }

    /**
     * Gets the specified component with Filterable Table Model
     */
    public void initComponent(JTable table) {
        FilterableTableComponent.LOG.enter("initComponent", new Object[] { table });
        // The table is stored before the model check, so it stays set even when the exception
        // below is thrown.
        m_voTable = table;

        if (null != m_voTable) {
            TableModel model = m_voTable.getModel();

            // A null table builds nothing; a model that is not a FilterableTableModel is rejected,
            // because initGui registers the model as an observer by casting it.
            if ((null != model) && (false == (model instanceof FilterableTableModel))) {
                UnsupportedOperationException e = new UnsupportedOperationException(
                    "Provided table doesn't support filtering operation");
                FilterableTableComponent.LOG.error("initComponent - Invalid model was provided", e);
                FilterableTableComponent.LOG.exit("initComponent");
                throw e;
            }

            initGui();
        }

        FilterableTableComponent.LOG.exit("initComponent");
    }

    /**
     * This will set a new model and reset the gui
     * 
     * @param model - the new model
     */
    public boolean setModel(FilterableTableModel model) {
        FilterableTableComponent.LOG.enter("setModel", new Object[] { model });
        boolean isSuccess = false;

        if ((null != model) && (null != m_voTable)) {
            // Returns false and changes nothing when the model is null or no table was given yet.
            // Otherwise the whole view is rebuilt: the filter text is cleared and every column
            // checkbox is selected again.
            m_voTable.setModel(model);

            initGui();

            isSuccess = true;
        }

        FilterableTableComponent.LOG.exit("setModel", Boolean.toString(isSuccess));
        return isSuccess;
    }

    /**
     * Returns the name of model filtering label field
     * 
     * @return
     */
    public String getFilteringFieldLabelName() {
        FilterableTableComponent.LOG.enter("getFilteringFieldLabelName");
        FilterableTableComponent.LOG.exit("getFilteringFieldLabelName", m_sFilteringFieldLabelName);
        return m_sFilteringFieldLabelName;
    }

    /**
     * This method will set the filtering field label name
     * 
     * @param name - the filtering field label name
     */
    public void setFilteringFieldLableName(String name) {
        FilterableTableComponent.LOG.enter("setFilteringFieldLableName", new Object[] { name });
        // Like the other name, tooltip and size setters, this only takes effect on the next build
        // through initComponent or setModel.
        m_sFilteringFieldLabelName = name;
        FilterableTableComponent.LOG.exit("setFilteringFieldLableName");
    }

    /**
     * Returns the name of model filtering label's tooltip
     * 
     * @return
     */
    public String getFilteringFieldLabelTooltip() {
        FilterableTableComponent.LOG.enter("getFilteringFieldLabelTooltip");
        FilterableTableComponent.LOG.exit("getFilteringFieldLabelTooltip", m_sFilteringFieldLabelTooltip);
        return m_sFilteringFieldLabelTooltip;
    }

    /**
     * This method will set the filtering field label tooltip
     * 
     * @param name - the filtering field label tooltip
     */
    public void setFilteringFieldLabelTooltip(String name) {
        FilterableTableComponent.LOG.enter("setFilteringFieldLabelTooltip", new Object[] { name });
        m_sFilteringFieldLabelTooltip = name;
        FilterableTableComponent.LOG.exit("setFilteringFieldLabelTooltip");
    }

    /**
     * Returns the table object
     * 
     * @return
     */
    public JTable getTable() {
        FilterableTableComponent.LOG.enter("getTable");
        FilterableTableComponent.LOG.exit("getTable", m_voTable);
        return m_voTable;
    }

    /**
     * This will return the filtering pane name
     * 
     * @return
     */
    public String getFilteringPaneName() {
        FilterableTableComponent.LOG.enter("getFilteringPaneName");
        FilterableTableComponent.LOG.exit("getFilteringPaneName", m_sFilteringPaneName);
        return m_sFilteringPaneName;
    }

    /**
     * This method will set the filtering pane name
     * 
     * @param name - new filtering pane name
     */
    public void setFilteringPaneName(String name) {
        FilterableTableComponent.LOG.enter("setFilteringPaneName", new Object[] { name });
        m_sFilteringPaneName = name;
        FilterableTableComponent.LOG.exit("setFilteringPaneName");
    }

    /**
     * This will return the filtering check box name
     * 
     * @return
     */
    public String getFilteringCheckBoxName() {
        FilterableTableComponent.LOG.enter("getFilteringCheckBoxName");
        FilterableTableComponent.LOG.exit("getFilteringCheckBoxName", m_sFilteringCheckBoxName);
        return m_sFilteringCheckBoxName;
    }

    /**
     * This method will set the filtering check box name
     * 
     * @param name - new filtering checkBox name
     */
    public void setFilteringCheckBoxName(String name) {
        FilterableTableComponent.LOG.enter("setFilteringCheckBoxName", new Object[] { name });
        m_sFilteringCheckBoxName = name;
        FilterableTableComponent.LOG.exit("setFilteringCheckBoxName");
    }

    /**
     * This will return the filtering check box tooltip
     * 
     * @return
     */
    public String getFilteringCheckBoxTooltip() {
        FilterableTableComponent.LOG.enter("getFilteringCheckBoxTooltip");
        FilterableTableComponent.LOG.exit("getFilteringCheckBoxTooltip", m_sFilteringCheckBoxTooltip);
        return m_sFilteringCheckBoxTooltip;
    }

    /**
     * This method will set the filtering check box tooltip
     * 
     * @param text - new filtering checkBox tooltip
     */
    public void setFilteringCheckBoxTooltip(String text) {
        FilterableTableComponent.LOG.enter("setFilteringCheckBoxTooltip", new Object[] { text });
        m_sFilteringCheckBoxTooltip = text;
        FilterableTableComponent.LOG.exit("setFilteringCheckBoxTooltip");
    }

    /**
     * This method will return the delay before updating filter values
     * 
     * @return timer
     */
    public int getFilteringTimer() {
        FilterableTableComponent.LOG.enter("getFilteringTimer");
        FilterableTableComponent.LOG.exit("getFilteringTimer", Integer.toString(m_nFilteringTimer));
        return m_nFilteringTimer;
    }

    /**
     * This method will set New Timer for delay for filter values update
     * 
     * @param timer - new timer
     */
    public void setFilteringTimer(int timer) {
        FilterableTableComponent.LOG.enter("setFilteringTimer", new Object[] { Integer.toString(timer) });
        // The delay is read on each text change, so a new value applies from the next edit. It
        // must not be negative, because Timer.schedule rejects a negative delay.
        m_nFilteringTimer = timer;
        FilterableTableComponent.LOG.exit("setFilteringTimer");
    }

    /**
     * This will enable/Disable automatic filtering
     * 
     * @param state
     */
    public void setFilteringState(boolean state) {
        FilterableTableComponent.LOG.enter("setFilteringState", new Object[] { Boolean.toString(state) });
        // Needs a built view, since the checkbox only exists after initComponent with a non-null
        // table. Changing the state fires an ItemEvent and schedules an update after 50 ms.
        m_voEnableFiltering.setSelected(state);
        FilterableTableComponent.LOG.exit("setFilteringState");
    }

    /**
     * This will enable/Disable the current filter component
     * 
     * @param state
     */
    @Override
    public void setEnabled(boolean state) {
        FilterableTableComponent.LOG.enter("setEnabled");
        super.setEnabled(state);

        // Like setFilteringState, this needs the components created by initGui; before that they
        // are null.
        m_voEnableFiltering.setEnabled(state);

        m_voFilterText.setEnabled(state);

        m_voTable.setEnabled(state);

        m_voFilterLabel.setEnabled(state);

        // Column checkboxes are disabled too, so header clicks cannot change the filtered columns
        // while the component is disabled.
        for (int i = 0; i < m_tabFilteringColumns.length; i++) {
            m_tabFilteringColumns[i].setEnabled(state);
        }

        FilterableTableComponent.LOG.exit("setEnabled");
    }

    /**
     * This will return the table preferred size
     * 
     * @return
     */
    public Dimension getPreferredTableViewDimensions() {
        FilterableTableComponent.LOG.enter("getPreferredTableViewDimensions");
        FilterableTableComponent.LOG.exit("getPreferredTableViewDimensions", m_oPreferredTableViewDimensions);
        return m_oPreferredTableViewDimensions;
    }

    /**
     * This method will set new table view dimensions
     * 
     * @param dimensions
     */
    public void setPreferredTableViewDimensions(Dimension dimensions) {
        FilterableTableComponent.LOG.enter("setPreferredTableViewDimensions", new Object[] { dimensions });
        m_oPreferredTableViewDimensions = dimensions;
        // The stored object itself is returned by the getter, so changing it also changes the size
        // used by the next build.
        FilterableTableComponent.LOG.exit("setPreferredTableViewDimensions");
    }

    /**
     * This method will register (If not registered) listener that is interested in filter state
     * 
     * @param listener - the listener
     */
    public void addEnableFilteringItemListener(ItemListener listener) {
        FilterableTableComponent.LOG.enter("addEnableFilteringItemListener", new Object[] { listener });

        // Register listener if available
        m_voEnableFiltering.addItemListener(listener);

        // The list keeps at most one entry per listener, while the checkbox itself receives the
        // listener on every call. The checkbox must already exist.
        if (false == m_listRegisteredFilteringListeners.contains(listener)) {
            m_listRegisteredFilteringListeners.add(listener);
        }

        FilterableTableComponent.LOG.exit("addEnableFilteringItemListener");
    }

    /**
     * This method will remove (If registered) listener that is interested in filter state
     * 
     * @param listener - the listener
     */
    public void removeEnableFilteringItemListener(ItemListener listener) {
        FilterableTableComponent.LOG.enter("removeEnableFilteringItemListener", new Object[] { listener });

        // Removes the listener from the current checkbox and from the list, so it is not
        // re-attached on the next build.
        m_voEnableFiltering.removeItemListener(listener);

        if (true == m_listRegisteredFilteringListeners.contains(listener)) {
            m_listRegisteredFilteringListeners.remove(listener);
        }

        FilterableTableComponent.LOG.exit("removeEnableFilteringItemListener");
    }

    /**
     * This method will add the specified focus listener to the filter text field. The listener will be registered to
     * the status bar
     * 
     * @param listener
     * @param statusInfo
     */
    public void addFocusListener(StatusBarListener listener, String statusInfo) {
        FilterableTableComponent.LOG.enter("addFocusListener", new Object[] { listener, statusInfo });

        if (null != listener) {
            FocusListener[] tabListeners = m_voFilterText.getFocusListeners();
            boolean bIsPresent = false;

            for (int i = 0; i < tabListeners.length; i++) {
                // Identity check against the field's current focus listeners keeps repeated calls
                // from registering the same listener again.
                if (tabListeners[i] == listener) {
                    bIsPresent = true;
                    break;
                }
            }

            if (false == bIsPresent) {

                listener.registerComponent(m_voFilterText, statusInfo);

            }
        } else {
            FilterableTableComponent.LOG.warn("StatusBarListener is null");
        }

        FilterableTableComponent.LOG.exit("addFocusListener");
    }

    /**
     * An inner class that will handle updates of given filter string
     * 
     */
    protected static class FilterObservable extends Observable implements ItemListener {
        /**
         * Logger for the class
         */
        private final CssLogger LOG = CssLogger.getCssLogger(FilterObservable.class);

        /**
         * Holds the value of filtered text
         */
        private String m_sValue;

        /**
         * The parent object
         */
        final FilterableTableComponent owner;

        /**
         * Creates a new instance of FilterObservable
         */
        protected FilterObservable(FilterableTableComponent owner) {
            this.owner = owner;
            m_sValue = null;
        }

        /**
         * This method is called through filtered text field that need to push the new value
         * 
         * @param value - the new value
         * @param tabFilteredColumns - the filtered columns
         */
        public void setValue(String value, boolean[] tabFilteredColumns) {
            LOG.enter("setValue", new Object[] { value, tabFilteredColumns });
            // The value is stored before notifying, so observers that call getValue during the
            // update see the new text. Observers receive the column flags as the notification
            // argument.
            m_sValue = value;

            // Observable ignores notifyObservers unless setChanged was called first.
            setChanged();
            notifyObservers(tabFilteredColumns);
            LOG.exit("setValue");
        }

        /**
         * Returns the filtered text by specifiec filter
         * 
         * @return filtered value
         */
        public String getValue() {
            LOG.enter("getValue");
            LOG.exit("getValue", m_sValue);
            return m_sValue;
        }

        /**
         * Invoked when an item has been selected or deselected. The code written for this method performs the duties
         * specified by clicking a CheckBox.
         * 
         * @param event - the event that characterizes the change.
         */
        public void itemStateChanged(ItemEvent event) {
            LOG.enter("itemStateChanged", new Object[] { event });

            // A change of the master checkbox always triggers an update, in either direction. A
            // change of a column checkbox triggers one only while filtering is enabled, because
            // with filtering off the table is already unfiltered.
            if (true == event.getSource().equals(owner.m_voEnableFiltering)) {
                // 50 ms instead of the typing delay, so checkbox changes feel immediate yet still
                // replace any pending text update.
                notifyModel(IMMEDIATE_FILTER_UPDATE_WAIT_TIMER); // Trigger the quickest response
            } else if (true == owner.m_voEnableFiltering.isSelected()) {
                // One of the Filter checkbox was slected, thus we can unfilter or filter
                notifyModel(IMMEDIATE_FILTER_UPDATE_WAIT_TIMER); // Trigger the quickest response
            }

            LOG.exit("itemStateChanged");
        }

        /**
         * Schedules the filter update after the given delay, canceling any pending update
         * 
         * @param timer - the delay in milliseconds
         */
        public void notifyModel(int timer) {
            LOG.enter("notifyModel", new Object[] { Integer.toString(timer) });

            if (null != owner.m_oFilteringTimer) {
                LOG.trace("notifyModel - canceling previous timer");
                owner.m_oFilteringTimer.cancel();

                owner.m_oFilteringTimer = null;
            }

            // Each change cancels the pending timer and starts a new one, so only the last change
            // within the delay filters the table. For example, five keystrokes 100 ms apart with
            // the default 300 ms delay give one update, 300 ms after the last key.
            // A daemon timer, so its thread does not keep the program alive.
            owner.m_oFilteringTimer = new Timer(true);
            owner.m_oFilteringTimer.schedule(new TimerTask() {
                /**
                 * Logger for the class
                 */
                private final CssLogger LOG = CssLogger.getCssLogger(TimerTask.class);

                public void run() {
                    LOG.enter("run");

                    // The task runs on the timer's own thread, not the event dispatch thread; the
                    // repaint below is posted back to the event dispatch thread for that reason.
                    if (true == owner.m_voEnableFiltering.isSelected()) {
                        // Entry i holds the state of the checkbox for model column i, because the
                        // header array is indexed by model index.
                        boolean[] tabFilters = new boolean[owner.m_tabFilteringColumns.length];

                        for (int i = 0; i < owner.m_tabFilteringColumns.length; i++) {
                            tabFilters[i] = owner.m_tabFilteringColumns[i].isSelected();
                        }

                        owner.m_oObservable.setValue(owner.m_voFilterText.getText(), tabFilters);
                    } else { // Unfilter!!!
                        LOG.trace("run - filtering was disabled: unfilter the table");
                        // An empty text with a null column array is the signal to observers that
                        // filtering is off and all rows should be shown.
                        owner.m_oObservable.setValue("", null);
                    }

                    // Repaint the component on the event dispatch thread
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            owner.repaint();
                        }
                    });

                    LOG.exit("run");
                }
            }, timer);
            LOG.exit("notifyModel");
        }
    }

    /**
     * An inner class for implementing the check box into table header
     * 
     */
    protected static class HeaderRenderer extends JCheckBox implements TableCellRenderer {
        /**
         * Logger for the class
         */
        private final CssLogger LOG = CssLogger.getCssLogger(HeaderRenderer.class);

        /**
         * The serial version when class got serialized
         */
        private static final long serialVersionUID = -170918248720002103L;

        /**
         * The column in the table
         */
        private int m_nColumn = -1;

        /**
         * The flag for mouse click began
         */
        private volatile boolean m_bMouseClicked = false;

        /**
         * Listener for mouse actions on header
         */
        private HeaderListener m_oListener = new HeaderListener(this);

        /**
         * The parent object
         */
        private final FilterableTableComponent owner;

        /**
         * Creates a new instance of HeaderRenderer
         * 
         * @param column
         */
        public HeaderRenderer(FilterableTableComponent owner, int column) {
            this.owner = owner;
            LOG.enter("HeaderRenderer", new Object[] { Integer.toString(column) });
            m_nColumn = column;
            LOG.exit("HeaderRenderer");
        }

        /*
         * Returns components used to display rendered cell
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int rowIndex, int columnIndex) {
            JTableHeader header = table.getTableHeader();

            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            setBorderPainted(true);
            setFont(header.getFont());
            setHorizontalAlignment(SwingConstants.CENTER);
            setHorizontalTextPosition(SwingConstants.LEFT);
            setText((null == value) ? "" : value.toString());

            // The cell is rendered again and again, so each listener is taken off before it is
            // added: each stays registered once.
            header.removeMouseListener(m_oListener);
            header.addMouseListener(m_oListener);
            removeItemListener(owner.m_oObservable);
            addItemListener(owner.m_oObservable);

            return this;
        }

        /**
         * This will toggle the check box when its column header was clicked once after a mouse press
         * 
         * @param event - the mouse event
         */
        protected void handleClickEvent(MouseEvent event) {
            // The flag is set by mousePressed and cleared here, so a click event is only acted
            // upon after a press was seen on the header.
            if (true == m_bMouseClicked) {
                LOG.trace("handleClickEvent - mouse was clicked");
                m_bMouseClicked = false;

                JTable table = ((JTableHeader) event.getSource()).getTable();
                TableColumnModel columnModel = table.getColumnModel();

                // A click to the right of the last column gives -1 from getColumnIndexAtX, and
                // convertColumnIndexToModel passes a negative index through unchanged.
                int nIndex = table.convertColumnIndexToModel(columnModel.getColumnIndexAtX(event.getX()));

                // One header listener is shared by all renderers of the header, so each renderer
                // toggles only when the click fell on its own model column. Double clicks are
                // ignored so they do not toggle twice.
                if ((nIndex == m_nColumn) && (1 == event.getClickCount()) && (-1 != nIndex)) {
                    LOG.trace("handleClickEvent - toggling the column checkbox");
                    // doClick toggles the selection and fires an ItemEvent, which reaches the
                    // observable and schedules an update.
                    doClick();
                }
            }
        }

        /**
         * Returns the column index
         * 
         * @return column index
         */
        public int getColumn() {
            return m_nColumn;
        }

        /**
         * An inner class for implementing mouse listener for the header of FilterTable View
         * 
         */
        protected static class HeaderListener extends MouseAdapter {
            /**
             * Owner render
             */
            private final HeaderRenderer renderer;

            /**
             * Creates a new instance of HeaderListener
             * 
             * @param owner - the header renderer
             */
            protected HeaderListener(HeaderRenderer owner) {
                this.renderer = owner;
            }

            /**
             * Invoked when a mouse button has been clicked on a component.
             * 
             * @param event - that characterizes the change.
             */

            public void mouseClicked(MouseEvent event) {
                renderer.LOG.enter("mouseClicked", new Object[] { event });
                // The renderer only stamps the header image, so the header must be repainted for
                // the toggled checkbox to show.
                renderer.handleClickEvent(event);
                ((JTableHeader) event.getSource()).repaint();
                renderer.LOG.exit("mouseClicked");
            }

            /**
             * Invoked when a mouse button has been pressed on a component.
             * 
             * @param event - that characterizes the change.
             */
            public void mousePressed(MouseEvent event) {
                renderer.LOG.enter("mousePressed", new Object[] { event });
                renderer.m_bMouseClicked = true;
                renderer.LOG.exit("mousePressed");
            }

        }
    }
}
