package vo;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Editor for columns whose values other code casts back (SyllableFeatures, Doubles): it never
 * starts an edit, so the values stay as they are.
 */
public class MyTableCellEditor extends AbstractCellEditor implements TableCellEditor
{
  private Object value;

  public boolean isCellEditable(EventObject e)
  {
    return false;
  }

  public Object getCellEditorValue()
  {
    return value;
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
  {
    this.value = value;
    return new JLabel(String.valueOf(value));
  }
}
