/*
 * Builds a table cell editor whose editing component is a centered, opaque check box of the nested
 * cell component type.
 */
package de.gardarix.cezanne.swing.table;

import de.gardarix.cezanne.CezanneCellComponent;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

public class CheckBoxCellEditor extends DefaultCellEditor
{
	public static class CheckBoxEditorComponent extends JCheckBox implements CezanneCellComponent
	{
		private static final long	serialVersionUID	= 1L;
	}

	public CheckBoxCellEditor()
	{
		super(new CheckBoxEditorComponent());
		// The cast holds because the superclass returns the component passed to its constructor.
		CheckBoxEditorComponent component = (CheckBoxEditorComponent)getComponent();
		component.setHorizontalAlignment(SwingConstants.CENTER);
		component.setOpaque(true);
	}

	private static final long	serialVersionUID	= 1L;
}
