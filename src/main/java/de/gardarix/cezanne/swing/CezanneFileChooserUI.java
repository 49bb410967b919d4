/*
 * Lays out its own file chooser on top of Basic's file chooser logic. Basic keeps the directory
 * model, the actions and the texts, while this delegate builds the components and keeps them in
 * step with the chooser. It is its own property listener, so every chooser change reaches
 * propertyChange, which updates the combo boxes, the file name field, the buttons and the
 * accessory. Choosing a directory in the combo box sets the chooser's current directory, and the
 * resulting event rebuilds the directory model. The component fields are null outside the span
 * from installComponents to uninstallComponents.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesFileChooser;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicFileChooserUI;

/**
 * The Cezanne delegate for file choosers: a combo box of the current directory and its
 * ancestors with buttons to go up, home and to make a folder; the list of files; the file
 * name, a combo box of the file filters and the approve and cancel buttons.
 */
@ReflectionTarget
public class CezanneFileChooserUI extends BasicFileChooserUI implements CezanneUI<JFileChooser>,
        CezannePropertiesFileChooser, PropertyChangeListener {

    protected CezanneContext<JFileChooser> context;

    /**
     * Set by installComponents and cleared by uninstallComponents, like the other component fields
     * below.
     */
    protected DirectoryComboBoxModel directoryModel;
    protected JComboBox<Object> directoryComboBox;
    protected FilterComboBoxModel filterModel;
    protected JComboBox<Object> filterComboBox;

    protected JList<Object> fileList;
    protected JTextField fileNameField;

    protected JPanel buttonPanel;
    protected JButton approveButton;
    protected JButton cancelButton;

    @ReflectionTarget
    public static ComponentUI createUI(final JComponent c) {
        return new CezanneFileChooserUI((JFileChooser) c);
    }

    public CezanneFileChooserUI(final JFileChooser fc) {
        super(fc);
    }

    @Override
    public void installUI(final JComponent c) {
        // Created before super.installUI, whose installDefaults call updates the context's style.
        context = CezanneUtil.createContext(this, (JFileChooser) c);
        super.installUI(c);
    }

    @Override
    public void uninstallUI(final JComponent c) {
        super.uninstallUI(c);
        // Disposed only after super, because uninstallDefaults still uninstalls the style through
        // the context.
        context.dispose();
        context = null;
    }

    @Override
    protected void installDefaults(final JFileChooser fc) {
        super.installDefaults(fc);
        Border border = fc.getBorder();
        // An application's own border is kept; only a missing border or one from the defaults is
        // replaced.
        if (border == null || border instanceof UIResource) {
            fc.setBorder(new BorderUIResource.EmptyBorderUIResource(12, 12, 11, 11));
        }
        context.updateStyle();
    }

    @Override
    protected void uninstallDefaults(final JFileChooser fc) {
        getContext().uninstallStyle();
        // Only a UIResource border is removed, so a border the application set survives a change
        // of look and feel.
        if (fc.getBorder() instanceof UIResource) {
            fc.setBorder(null);
        }
        super.uninstallDefaults(fc);
    }

    @Override
    public PropertyChangeListener createPropertyChangeListener(final JFileChooser fc) {
        // Basic registers whatever this returns as the chooser's property listener, so all chooser
        // changes reach propertyChange below.
        return this;
    }

    @Override
    public void installStyle(final CezanneContext<JFileChooser> context, final boolean rebind) {
    }

    @Override
    @UnclarifiedRequirement
    public JFileChooser getJComponent() {
        return context.getComponent();
    }

    @Override
    public CezanneContext<JFileChooser> getContext() {
        return context;
    }

    @Override
    public int getRegionState() {
        return CezanneState.getComponentState(this);
    }

    @Override
    public CezanneDirection getRegionDirection() {
        return null;
    }

    @Override
    public void update(final Graphics g, final JComponent c) {
        getContext().refresh().paint(g, true, false);
    }

    @Override
    public void paint(final Graphics g, final JComponent c) {
        getContext().refresh().paint(g, false, false);
    }

    @Override
    public void paintContent(final CezanneContext<JFileChooser> context, final Graphics g) {
    }

    @Override
    public boolean isRollover() {
        return false;
    }

    @Override
    public boolean contains(final JComponent c, final int x, final int y) {
        return getContext().contains(x, y);
    }

    @Override
    public String getCustomStyleBindingValue() {
        return null;
    }

    /**
     * Returns the model of the directory combo box: the current directory and its ancestors,
     * with their depth below the file system root.
     */
    protected DirectoryComboBoxModel getDirectoryModel() {
        return directoryModel;
    }

    // === Parts ===

    @Override
    public void installComponents(final JFileChooser fc) {
        // The vertical gap of 11 separates the top row, the file list and the bottom panel.
        fc.setLayout(new BorderLayout(0, 11));

        // the directory combo box and the folder buttons
        JPanel topPanel = new JPanel();
        // A line axis puts the label, the combo box and the buttons in reading order, with the
        // given struts between them.
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.LINE_AXIS));
        topPanel.setOpaque(false);

        directoryModel = new DirectoryComboBoxModel();
        directoryComboBox = new JComboBox<Object>(directoryModel);
        directoryComboBox.setRenderer(new CezanneFileChooserRenderer(this));
        directoryComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Object selected = directoryComboBox.getSelectedItem();
                // Only a File selection changes the directory, and the resulting directory event
                // makes propertyChange rebuild this combo box's model.
                if (selected instanceof File) {
                    getFileChooser().setCurrentDirectory((File) selected);
                }
            }
        });

        JLabel lookInLabel = new JLabel(getText("FileChooser.lookInLabelText", "Look In:"));
        lookInLabel.setLabelFor(directoryComboBox);
        topPanel.add(lookInLabel);
        topPanel.add(Box.createHorizontalStrut(11));
        topPanel.add(directoryComboBox);
        topPanel.add(Box.createHorizontalStrut(4));
        topPanel.add(createFolderButton(getChangeToParentDirectoryAction(), upFolderIcon));
        topPanel.add(Box.createHorizontalStrut(2));
        topPanel.add(createFolderButton(getGoHomeAction(), homeFolderIcon));
        topPanel.add(Box.createHorizontalStrut(2));
        topPanel.add(createFolderButton(getNewFolderAction(), newFolderIcon));
        fc.add(topPanel, BorderLayout.NORTH);

        // the files
        fileList = new JList<Object>(getModel());
        // With VERTICAL_WRAP and a visible row count of -1, the list fills columns from top to
        // bottom and wraps as the available height allows.
        fileList.setLayoutOrientation(JList.VERTICAL_WRAP);
        fileList.setVisibleRowCount(-1);
        fileList.setCellRenderer(new FileRenderer());
        updateSelectionMode(fc);
        // Basic's listeners turn list selections into the chooser's selection, and a double click
        // opens a directory or approves a file.
        fileList.addListSelectionListener(createListSelectionListener(fc));
        fileList.addMouseListener(createDoubleClickListener(fc, fileList));
        JScrollPane scrollPane = new JScrollPane(fileList);
        scrollPane.setPreferredSize(new Dimension(420, 180));
        fc.add(scrollPane, BorderLayout.CENTER);

        // The accessory panel comes from Basic and receives the chooser's accessory, if there is
        // one; later changes are handled in propertyChange.
        JPanel accessoryPanel = getAccessoryPanel();
        if (fc.getAccessory() != null) {
            accessoryPanel.add(fc.getAccessory());
        }
        fc.add(accessoryPanel, BorderLayout.AFTER_LINE_ENDS);

        // the file name, the filters and the buttons
        JPanel bottomPanel = new JPanel(new GridBagLayout());
        bottomPanel.setOpaque(false);

        fileNameField = new JTextField();
        // Pressing Enter in the field approves the selection.
        fileNameField.addActionListener(getApproveSelectionAction());
        // Comes after the field exists, because setFileName does nothing while fileNameField is
        // null.
        File selected = fc.getSelectedFile();
        if (selected != null) {
            setFileName(getFileNameText(selected));
        }

        filterModel = new FilterComboBoxModel();
        filterComboBox = new JComboBox<Object>(filterModel);
        filterComboBox.setRenderer(new CezanneFileFilterRenderer());

        JLabel fileNameLabel = new JLabel(getText("FileChooser.fileNameLabelText", "File Name:"));
        fileNameLabel.setLabelFor(fileNameField);
        JLabel filesOfTypeLabel = new JLabel(getText("FileChooser.filesOfTypeLabelText", "Files of Type:"));
        filesOfTypeLabel.setLabelFor(filterComboBox);

        GridBagConstraints cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 0;
        cons.anchor = GridBagConstraints.LINE_START;
        // Labels sit in column 0 at the line start, 11 pixels from their fields and 6 above the
        // next row.
        cons.insets = new Insets(0, 0, 6, 11);
        bottomPanel.add(fileNameLabel, cons);
        cons.gridy = 1;
        bottomPanel.add(filesOfTypeLabel, cons);

        cons.gridx = 1;
        cons.gridy = 0;
        // Column 1 takes all extra width, so the field and the filter combo box stretch with the
        // chooser.
        cons.weightx = 1;
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.insets = new Insets(0, 0, 6, 0);
        bottomPanel.add(fileNameField, cons);
        cons.gridy = 1;
        bottomPanel.add(filterComboBox, cons);

        buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 0));
        buttonPanel.setOpaque(false);
        approveButton = new JButton();
        approveButton.addActionListener(getApproveSelectionAction());
        // Fills the button's text, tool tip and mnemonic from the chooser's dialog type or from
        // its custom approve settings.
        updateApproveButton(fc);
        cancelButton = new JButton(cancelButtonText);
        cancelButton.setToolTipText(cancelButtonToolTipText);
        cancelButton.setMnemonic(cancelButtonMnemonic);
        cancelButton.addActionListener(getCancelSelectionAction());
        buttonPanel.add(approveButton);
        buttonPanel.add(cancelButton);
        // Hidden rather than removed when the chooser shows no control buttons, so propertyChange
        // can toggle it.
        buttonPanel.setVisible(fc.getControlButtonsAreShown());

        cons.gridx = 0;
        cons.gridy = 2;
        // Spans both columns and keeps the horizontal fill and weight set above. The panel is
        // therefore as wide as the chooser, and its trailing flow puts the buttons at the trailing
        // edge.
        cons.gridwidth = 2;
        cons.insets = new Insets(5, 0, 0, 0);
        bottomPanel.add(buttonPanel, cons);
        fc.add(bottomPanel, BorderLayout.SOUTH);
    }

    @Override
    public void uninstallComponents(final JFileChooser fc) {
        // Removes everything installComponents added, including the accessory panel. The nulled
        // fields make propertyChange skip later events until the next install.
        fc.removeAll();
        directoryModel = null;
        directoryComboBox = null;
        filterModel = null;
        filterComboBox = null;
        fileList = null;
        fileNameField = null;
        buttonPanel = null;
        approveButton = null;
        cancelButton = null;
    }

    /**
     * Creates a button for a folder action that shows the icon, if the defaults have one, and
     * else the name of the action.
     */
    protected JButton createFolderButton(final Action action, final Icon icon) {
        JButton button = new JButton(action);
        // Example: with an icon from the defaults, the button shows the icon, hides the action's
        // name and uses the name as its tool tip. Without an icon, it shows the name as text.
        if (icon != null) {
            button.setIcon(icon);
            button.setHideActionText(true);
            button.setToolTipText((String) action.getValue(Action.NAME));
        }
        button.setMargin(new Insets(2, 4, 2, 4));
        return button;
    }

    /**
     * Returns a text of the defaults, or the fallback text if they have none.
     */
    protected String getText(final String key, final String fallback) {
        // Looked up for the chooser's locale; a missing entry yields the fallback.
        String text = UIManager.getString(key, getFileChooser().getLocale());
        return text != null ? text : fallback;
    }

    /** Lets the file list select several files if the chooser does. */
    protected void updateSelectionMode(JFileChooser fc) {
        fileList.setSelectionMode(fc.isMultiSelectionEnabled() ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
                : ListSelectionModel.SINGLE_SELECTION);
    }

    protected void updateApproveButton(final JFileChooser fc) {
        approveButton.setText(getApproveButtonText(fc));
        approveButton.setToolTipText(getApproveButtonToolTipText(fc));
        approveButton.setMnemonic(getApproveButtonMnemonic(fc));
    }

    /**
     * Returns the text the file name field shows for a file: the whole path when only
     * directories are chosen, else the name.
     */
    protected String getFileNameText(final File file) {
        JFileChooser fc = getFileChooser();
        // Example: for /home/user/docs, a chooser limited to directories shows /home/user/docs,
        // and every other mode shows docs.
        if (fc.isDirectorySelectionEnabled() && !fc.isFileSelectionEnabled()) {
            return file.getPath();
        }
        return file.getName();
    }

    @Override
    protected JButton getApproveButton(final JFileChooser fc) {
        // Basic's code reaches the approve button through this method, so it returns the button
        // built in installComponents, and null outside the install.
        return approveButton;
    }

    @Override
    public String getFileName() {
        return fileNameField != null ? fileNameField.getText() : null;
    }

    @Override
    public void setFileName(final String filename) {
        if (fileNameField != null) {
            fileNameField.setText(filename);
        }
    }

    @Override
    public void ensureFileIsVisible(final JFileChooser fc, final File f) {
        // indexOf gives -1 for a file that is not in the current listing, which leaves the list
        // unscrolled.
        int index = getModel().indexOf(f);
        if (index >= 0 && fileList != null) {
            fileList.ensureIndexIsVisible(index);
        }
    }

    @Override
    public void rescanCurrentDirectory(final JFileChooser fc) {
        // Makes Basic's directory model reload the listing of the current directory.
        getModel().validateFileCache();
    }

    // === Changes of the chooser ===

    @Override
    public void propertyChange(final PropertyChangeEvent e) {
        // Handled even when there are no components, because styling does not depend on them.
        if (CezanneUtil.isStyleChange(e)) {
            context.updateStyle();
        }
        if (fileList == null) {
            return;
        }
        JFileChooser fc = getFileChooser();
        String name = e.getPropertyName();
        if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(name)) {
            File dir = fc.getCurrentDirectory();
            // Rebuilds the directory combo box around the new directory and selects it.
            directoryModel.addItem(dir);
            fileList.clearSelection();
            // When only directories can be chosen, the field always shows the full path of the
            // current directory.
            if (dir != null && fc.isDirectorySelectionEnabled() && !fc.isFileSelectionEnabled()) {
                setFileName(dir.getPath());
            }
        } else if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(name)) {
            File file = (File) e.getNewValue();
            // Ignored under multiple selection, where the selected-files event fills the field,
            // and ignored for a directory unless directories can be chosen.
            if (file != null && !fc.isMultiSelectionEnabled()
                    && (!file.isDirectory() || fc.isDirectorySelectionEnabled())) {
                setFileName(getFileNameText(file));
            }
        } else if (JFileChooser.SELECTED_FILES_CHANGED_PROPERTY.equals(name)) {
            File[] files = (File[]) e.getNewValue();
            // Example: a.txt and b.txt give "a.txt" "b.txt", while a single file gives its name
            // without quotes. A null or empty array leaves the field unchanged.
            if (files != null && files.length > 0 && fc.isMultiSelectionEnabled()) {
                StringBuilder text = new StringBuilder();
                for (File file : files) {
                    if (text.length() > 0) {
                        text.append(' ');
                    }
                    text.append('"').append(getFileNameText(file)).append('"');
                }
                setFileName(files.length == 1 ? getFileNameText(files[0]) : text.toString());
            }
        } else if (JFileChooser.FILE_FILTER_CHANGED_PROPERTY.equals(name)
                || JFileChooser.CHOOSABLE_FILE_FILTER_CHANGED_PROPERTY.equals(name)) {
            // The filter model reads the chooser directly, so it only needs to announce the
            // change.
            filterModel.update();
        } else if (JFileChooser.MULTI_SELECTION_ENABLED_CHANGED_PROPERTY.equals(name)) {
            updateSelectionMode(fc);
        } else if (JFileChooser.APPROVE_BUTTON_TEXT_CHANGED_PROPERTY.equals(name)
                || JFileChooser.APPROVE_BUTTON_TOOL_TIP_TEXT_CHANGED_PROPERTY.equals(name)
                || JFileChooser.APPROVE_BUTTON_MNEMONIC_CHANGED_PROPERTY.equals(name)
                || JFileChooser.DIALOG_TYPE_CHANGED_PROPERTY.equals(name)) {
            updateApproveButton(fc);
        } else if (JFileChooser.CONTROL_BUTTONS_ARE_SHOWN_CHANGED_PROPERTY.equals(name)) {
            buttonPanel.setVisible(fc.getControlButtonsAreShown());
        } else if (JFileChooser.ACCESSORY_CHANGED_PROPERTY.equals(name)) {
            JPanel accessoryPanel = getAccessoryPanel();
            if (e.getOldValue() != null) {
                // The old accessory is taken out before the new one goes in, so the panel never
                // holds both.
                accessoryPanel.remove((Component) e.getOldValue());
            }
            if (e.getNewValue() != null) {
                accessoryPanel.add((Component) e.getNewValue());
            }
            // Revalidated because the new accessory can change the chooser's layout.
            fc.revalidate();
        }
    }

    // === Models and renderers ===

    /**
     * The model of the directory combo box: the file system roots, and below the root of the
     * current directory the directories on the way down to it, each with its depth.
     */
    protected class DirectoryComboBoxModel extends AbstractListModel<Object> implements ComboBoxModel<Object> {

        private static final long serialVersionUID = 1L;

        /**
         * Runs in parallel with depths: index i in both arrays describes the same entry.
         */
        protected final List<File> directories = new ArrayList<File>();

        protected int[] depths = new int[0];

        protected File selectedDirectory;

        public DirectoryComboBoxModel() {
            // Starts with the chooser's current directory; if that is null, the model stays empty.
            addItem(getFileChooser().getCurrentDirectory());
        }

        /**
         * Shows the directory with its ancestors and selects it.
         */
        protected void addItem(final File directory) {
            // A null directory keeps the previous listing and selection.
            if (directory == null) {
                return;
            }
            FileSystemView fsv = getFileChooser().getFileSystemView();
            int oldSize = directories.size();
            directories.clear();
            // Listeners hear of the removal before the list is refilled; an empty list fires
            // nothing.
            if (oldSize > 0) {
                fireIntervalRemoved(this, 0, oldSize - 1);
            }

            List<File> path = new ArrayList<File>();
            // Walks up through the file system view and inserts at the front, so path runs from
            // the top ancestor down to the directory itself.
            for (File f = directory; f != null; f = fsv.getParentDirectory(f)) {
                path.add(0, f);
            }

            List<Integer> depthList = new ArrayList<Integer>();
            boolean placed = false;
            // Example with the single root /: for /home/user, path is [/, /home, /home/user], and
            // the entries become / at depth 0, /home at 1 and /home/user at 2. With roots C:\ and
            // D:\ and the directory C:\a, the list is C:\ 0, C:\a 1, D:\ 0.
            for (File root : fsv.getRoots()) {
                directories.add(root);
                depthList.add(0);
                // Only the first root equal to the top of path gets the path listed below it.
                if (!placed && root.equals(path.get(0))) {
                    for (int i = 1; i < path.size(); i++) {
                        directories.add(path.get(i));
                        depthList.add(i);
                    }
                    placed = true;
                }
            }
            // When no root matches the top ancestor, the whole path follows the roots, with its
            // top at depth 0.
            if (!placed) {
                for (int i = 0; i < path.size(); i++) {
                    directories.add(path.get(i));
                    depthList.add(i);
                }
            }
            depths = new int[depthList.size()];
            for (int i = 0; i < depths.length; i++) {
                depths[i] = depthList.get(i);
            }
            // The directory itself is selected, never one of its ancestors.
            selectedDirectory = path.get(path.size() - 1);
            // directories cannot be empty here, because path holds at least the directory, so the
            // interval is valid.
            fireIntervalAdded(this, 0, directories.size() - 1);
            // The -1 range tells the combo box that the selected item changed.
            fireContentsChanged(this, -1, -1);
        }

        /**
         * Returns how deep the directory at the index lies below its root; 0 for the roots and
         * for the index -1 of the shown item.
         */
        public int getDepth(final int index) {
            // Out-of-range indexes, including -1, give 0 instead of failing.
            return index >= 0 && index < depths.length ? depths[index] : 0;
        }

        @Override
        public void setSelectedItem(final Object selected) {
            // Expects a File or null; the combo box's action listener then moves the chooser to
            // that directory.
            selectedDirectory = (File) selected;
            fireContentsChanged(this, -1, -1);
        }

        @Override
        public Object getSelectedItem() {
            return selectedDirectory;
        }

        @Override
        public int getSize() {
            return directories.size();
        }

        @Override
        public Object getElementAt(final int index) {
            return directories.get(index);
        }
    }

    /**
     * The model of the filter combo box: the choosable filters of the chooser; selecting one
     * makes it the chooser's filter.
     */
    protected class FilterComboBoxModel extends AbstractListModel<Object> implements ComboBoxModel<Object> {

        private static final long serialVersionUID = 1L;

        /**
         * No filter list is cached, because every call reads the chooser, so an update only has to
         * notify listeners.
         */
        protected void update() {
            fireContentsChanged(this, -1, -1);
        }

        @Override
        public void setSelectedItem(final Object filter) {
            if (filter instanceof FileFilter) {
                // Anything that is not a FileFilter is ignored; a filter becomes the chooser's
                // filter.
                getFileChooser().setFileFilter((FileFilter) filter);
            }
        }

        @Override
        public Object getSelectedItem() {
            return getFileChooser().getFileFilter();
        }

        @Override
        public int getSize() {
            return getFileChooser().getChoosableFileFilters().length;
        }

        @Override
        public Object getElementAt(final int index) {
            FileFilter[] filters = getFileChooser().getChoosableFileFilters();
            // Past the end of the chooser's filters, this answers null instead of failing.
            return index < filters.length ? filters[index] : null;
        }
    }

    /**
     * Shows a file of the list with the name and icon the chooser gives it.
     */
    protected class FileRenderer extends DefaultListCellRenderer {

        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(final JList<?> list, final Object value, final int index,
                final boolean isSelected, final boolean cellHasFocus) {
            // The super call sets the selection colours, font and border; for files, the text and
            // icon are then replaced.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof File) {
                File file = (File) value;
                // The name and the icon come from the chooser, which asks its file view, so a
                // custom view changes them here.
                setText(getFileChooser().getName(file));
                setIcon(getFileChooser().getIcon(file));
            }
            return this;
        }
    }
}
