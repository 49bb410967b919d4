/*
 * Puts an editor panel with a text field in the center and a south-pointing arrow button on the
 * east. The button toggles a popup menu. Each showPopup fills the menu with a new panel from
 * createPopupComponent and places it just below the box. The selected item lives only in the
 * editor, and setSelectedItem fires selectedItem changes.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ComboBoxEditor;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Stand-in for the commercial JIDE class com.jidesoft.combobox.AbstractComboBox (jide-grids),
 * which no registry serves: an editor and a popup button; the button shows the panel that the
 * subclass creates in a popup under the combo box. Only the members that the Cezanne code and
 * its example call; with the real JIDE library on the class path its class is used.
 */
public abstract class AbstractComboBox extends JPanel {

    private static final long serialVersionUID = 1L;

    private final EditorComponent _editor;

    private final AbstractButton _popupButton;

    private JPopupMenu _popup;

    public AbstractComboBox() {
        super(new BorderLayout());
        _editor = new EditorComponent();
        _popupButton = new BasicArrowButton(SwingConstants.SOUTH);
        _popupButton.setFocusable(false);
        _popupButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (isPopupVisible()) {
                    hidePopup();
                } else {
                    showPopup();
                }
            }
        });
        add(_editor, BorderLayout.CENTER);
        add(_popupButton, BorderLayout.EAST);
        // the editor takes its UI again now that it is in the combo box
        _editor.updateUI();
    }

    /**
     * Creates the panel the popup shows.
     */
    public abstract PopupPanel createPopupComponent();

    public AbstractButton getPopupButton() {
        return _popupButton;
    }

    public ComboBoxEditor getEditor() {
        return _editor;
    }

    public Object getSelectedItem() {
        return _editor.getItem();
    }

    public void setSelectedItem(Object item) {
        Object old = _editor.getItem();
        _editor.setItem(item);
        firePropertyChange("selectedItem", old, item);
    }

    public boolean isPopupVisible() {
        return _popup != null && _popup.isVisible();
    }

    public void showPopup() {
        _popup = new JPopupMenu();
        _popup.setLayout(new BorderLayout());
        _popup.add(createPopupComponent(), BorderLayout.CENTER);
        _popup.show(this, 0, getHeight());
    }

    public void hidePopup() {
        if (_popup != null) {
            _popup.setVisible(false);
            _popup = null;
        }
    }

    /**
     * The renderer of the selected item in a combo box that is not editable.
     */
    public static class DefaultRendererComponent extends JPanel {

        private static final long serialVersionUID = 1L;
    }

    /**
     * The editor of the combo box: a text field on a panel.
     */
    public class EditorComponent extends JPanel implements ComboBoxEditor {

        private static final long serialVersionUID = 1L;

        private final JTextField _field = new JTextField(10);

        private Object _item;

        public EditorComponent() {
            super(new BorderLayout());
            add(_field, BorderLayout.CENTER);
        }

        @Override
        public Component getEditorComponent() {
            return _field;
        }

        @Override
        public void setItem(Object item) {
            _item = item;
            _field.setText(item != null ? item.toString() : "");
        }

        @Override
        public Object getItem() {
            return _item;
        }

        @Override
        public void selectAll() {
            _field.selectAll();
        }

        @Override
        public void addActionListener(ActionListener l) {
            _field.addActionListener(l);
        }

        @Override
        public void removeActionListener(ActionListener l) {
            _field.removeActionListener(l);
        }

        @Override
        public Dimension getPreferredSize() {
            return _field.getPreferredSize();
        }
    }

}
