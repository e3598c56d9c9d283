package vo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class TableRendererLabel extends JLabel implements TableCellRenderer
{
  /**
   * Color de fondo y color de los labels para el renderizado de la tabla
   */
  private Color color = null;
  private Color back = null;
  /*
   * Alineación del contenido en la JLabel
   */
  public static int alignment;
  
  /**
   * Constructor de la clase
   * @param color
   */
  public TableRendererLabel(Color color)
  {
    super();
    this.color = color;
  }
  /**
   * The alignment argument goes only to the label. The static alignment field is left unchanged.
   */
  public TableRendererLabel(Color color, int alignment)
  {
    super("",alignment);
    this.color = color;
  }
  public TableRendererLabel(Color color, int alignment, Font font)
  {
    super("",alignment);
    this.color = color;
    this.setFont(font);
  }
  public TableRendererLabel(Color color, Font font)
  {
    super("");
    this.color = color;
    this.setFont(font);
  }
  public TableRendererLabel( Color color,Color back)
  {
    super("");
    this.color = color;
    this.back = back;
  }

  /**
   * getTableCellRendererComponent
   *
   * @param table JTable
   * @param value Object
   * @param isSelected boolean
   * @param hasFocus boolean
   * @param rowIndex int
   * @param vColIndex int
   * @return Component
   */
  public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex)
  {
    // Ignores the value passed in and reads the table's current value at the same view row and
    // column instead.
    value = table.getValueAt(rowIndex,vColIndex);
    
    // A null cell shows as empty text instead of failing.
    if(value == null)
      this.setText( "" );
    else
      this.setText( value.toString() );
    
    // With a null colour, the label keeps whatever foreground it last had, because the instance is
    // shared across cells.
    if (color != null) this.setForeground(color);
    if (back != null) { this.setOpaque(true); this.setBackground(back); }
    return this;
  }
}
